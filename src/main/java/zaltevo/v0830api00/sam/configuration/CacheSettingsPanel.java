package zaltevo.v0830api00.sam.configuration;

import zaltevo.v0830api00.sam.SpinBox;
import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.sam.util.GlobalPropertiesPanel;
import zaltevo.v0830api00.sam.util.WorkaroundJLabel;
import zaltevo.v0830api00.symbol.VolumeCache;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

/**
 * Holds the four cache checkboxes and the read-ahead multiplier spin box. getProperties returns
 * their current on-screen values in an array laid out by the index constants below.
 */
public class CacheSettingsPanel
extends JPanel
implements ActionListener, GlobalPropertiesPanel {

    /**
     * The array size must stay in step with the index constants. They run 0 to 4 and are the
     * positions getProperties fills.
     */
    public static final int NUMBER_OF_PROPERTIES = 5;
    public static final int READCACHEENABLED = 0;
    public static final int WRITECACHEENABLED = 1;
    public static final int WRITECACHEMIRRORINGENABLED = 2;
    public static final int WRITECACHENOBATTERYENABLED = 3;
    public static final int MULTIPLIER = 4;

    /**
     * Reset values used by initializeProperties. Because the not-active flags reset to false,
     * every warning icon and the legend end up hidden after a reset.
     */
    private static final boolean INIT_BOOL = false;
    private static final boolean INIT_ACTIVE = false;
    private static final int INIT_VAL = 0;
    
    private boolean m_ReadCacheEnabled;
    private boolean m_WriteCacheEnabled;
    private boolean m_WriteCacheMirroring;
    private boolean m_WriteCacheNoBattery;
    
    /**
     * Each flag is true when a setting is enabled but not active. It drives the visibility of that
     * row's icon and of the shared legend.
     */
    private boolean m_ReadCacheNotActive;
    private boolean m_WriteCacheNotActive;
    private boolean m_MirrorNotActive;
    
    private int m_Multiplier;
    private int m_MaxMultiplier;

    private JCheckBox m_ReadCacheCBox;
    private JCheckBox m_WriteCacheCBox;
    private JCheckBox m_WriteCacheMirroringCBox;
    private JCheckBox m_WriteCacheNoBatteryCBox;
    private JLabel m_LegendLabel;
    private JLabel m_ReadCacheNotActiveIcon;
    private JLabel m_WriteCacheNotActiveIcon;
    private JLabel m_MirrorNotActiveIcon;
    private SpinBox m_MultiplierSpinBox;
    
    /**
     * Constructor
     
     * @param readCacheEnabled boolean Reflects state of read cache enabled or not
     * @param writeCacheEnabled boolean Reflects state of write cache enabled or not
     * @param writeCacheMirroring boolean Reflects state of write cache mirroring enabled or not
     * @param writeCacheNoBattery boolean Reflects state of write cache no battery enabled or not
     * @param multiplier int Reflects the read ahead multiplier value
     * @param maxMultiplier int The max value for the multiplier
     * @param readCacheNotActive boolean Reflects read cache enabled but not active
     * @param writeCacheNotActive boolean Reflects write cache enabled but not active
     * @param mirrorNotActive boolean Reflects write cache mirror enabled but not active
    */
    public CacheSettingsPanel(boolean readCacheEnabled, boolean writeCacheEnabled, boolean writeCacheMirroring, 
        boolean writeCacheNoBattery, int multiplier, int maxMultiplier, boolean readCacheNotActive, 
        boolean writeCacheNotActive, boolean mirrorNotActive) {

        // All fields must be assigned before buildPanel runs, because it reads them to set the
        // initial checkbox states, icon visibility and spin box range.
        m_ReadCacheEnabled = readCacheEnabled;
        m_WriteCacheEnabled = writeCacheEnabled;
        m_WriteCacheMirroring = writeCacheMirroring;
        m_WriteCacheNoBattery = writeCacheNoBattery;
        m_ReadCacheNotActive = readCacheNotActive;
        m_WriteCacheNotActive = writeCacheNotActive;
        m_MirrorNotActive = mirrorNotActive;
        m_Multiplier = multiplier;
        m_MaxMultiplier = maxMultiplier;

        buildPanel();
    }

    /**
     * Called when the write cache checkbox is toggled; the mirroring and
     * no battery checkboxes are only enabled while write cache is selected.
     * @param actionEvent ActionEvent
    */
    public void actionPerformed(ActionEvent actionEvent) {
        // Same rule as at the end of buildPanel. Only the enable state changes, so the mirroring
        // and no-battery selections are kept while disabled. This is the only ActionListener
        // registered, and it is on the write cache box.
        m_WriteCacheMirroringCBox.setEnabled(m_WriteCacheCBox.isSelected());
        m_WriteCacheNoBatteryCBox.setEnabled(m_WriteCacheCBox.isSelected());
    }
    
    /** 
     * Create a JPanel with a checkbox label that contains an icon and put it in the panel
     * 
     * @param keyString String holding the key value for checkbox text
     * @param state boolean holding the initial state of the checkbox
     * @param iconLabel JLabel holding the initially created label with icon
     * @param addExtraInsets boolean holding a value if extra insets should be added
     */
    private JCheckBox addJCheckBox(String keyString, boolean state, JLabel iconLabel, boolean addExtraInsets) {
        String line = "";
        GridBagConstraints gridConstraints = new GridBagConstraints();

        JPanel newPanel = new JPanel(new GridBagLayout());
        JCheckBox newCheckBox = new JCheckBox(Resource.getString(keyString), state);
        
        gridConstraints = new GridBagConstraints();
        gridConstraints.gridx = GridBagConstraints.RELATIVE;
        gridConstraints.weightx = 0.01;
        gridConstraints.weighty = 0.0;
        gridConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridConstraints.gridwidth = GridBagConstraints.RELATIVE;
        ((GridBagLayout)newPanel.getLayout()).setConstraints(newCheckBox, gridConstraints);
        newPanel.add(newCheckBox);
        
        // With a null label the row holds only the checkbox, as for the no-battery row.
        if (iconLabel != null) {
            iconLabel.setIcon(Resource.getIcon(getClass(), "ICON_VOL_PROP_LEGEND"));
            
            gridConstraints = new GridBagConstraints();
            gridConstraints.gridx = GridBagConstraints.RELATIVE;
            gridConstraints.weightx = 1.00;
            gridConstraints.weighty = 0.0;
            gridConstraints.fill = GridBagConstraints.HORIZONTAL;
            gridConstraints.anchor = GridBagConstraints.WEST;
            gridConstraints.gridwidth = GridBagConstraints.REMAINDER;
            ((GridBagLayout)newPanel.getLayout()).setConstraints(iconLabel, gridConstraints);
            newPanel.add(iconLabel);
            // Starts hidden. Callers set visibility afterwards from the not-active flags.
            iconLabel.setVisible(false);
        }
        
        // The wrapper goes into this panel's own GridBagLayout, so setLayout must already have
        // been called. Each call appends one full-width row, in call order.
        gridConstraints = new GridBagConstraints();
        gridConstraints.gridx = GridBagConstraints.RELATIVE;
        gridConstraints.weightx = 0.01;
        gridConstraints.weighty = 0.0;
        gridConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridConstraints.gridwidth = GridBagConstraints.REMAINDER;
        // Only the first row asks for the 13-pixel top inset, which separates it from the titled
        // border. Other rows use 1.
        if (addExtraInsets)
        	gridConstraints.insets = new Insets(13,20,1,20);
        else
        	gridConstraints.insets = new Insets(1,20,1,20);
        
        ((GridBagLayout)getLayout()).setConstraints(newPanel, gridConstraints);
        add(newPanel);
        
        return newCheckBox;
    }

    /**
     * Build this JPanel.
    */
    public void buildPanel() {
	// Order matters: the layout is set first, then rows are added top to bottom, and the listener
	// is attached last.
	GridBagLayout gridBagLayout = new GridBagLayout();
	boolean checkBoxState = true;
	String legendString = "**";
	boolean showLegend = false;
	GridBagConstraints gridConstraints = new GridBagConstraints();
	Object[] messageArguments = new Object[1];
               
        setLayout(gridBagLayout);
	    
        // Add checkboxes
        m_ReadCacheNotActiveIcon = new WorkaroundJLabel();
        // Rows appear in the order read, write, mirroring, no battery. Only the first row gets the
        // extra top inset.
        m_ReadCacheCBox = addJCheckBox("VOLUME_CACHE_ENABLE_READ", m_ReadCacheEnabled, m_ReadCacheNotActiveIcon, true);
        m_ReadCacheCBox.setMnemonic(Resource.getChar("VOLUME_CACHE_ENABLE_READ_MNEMONIC"));
        
        m_WriteCacheNotActiveIcon = new WorkaroundJLabel();
        m_WriteCacheCBox = addJCheckBox("VOLUME_CACHE_ENABLE_WRITE", m_WriteCacheEnabled, m_WriteCacheNotActiveIcon, false);
        m_WriteCacheCBox.setMnemonic(Resource.getChar("VOLUME_CACHE_ENABLE_WRITE_MNEMONIC"));
        
        m_MirrorNotActiveIcon = new WorkaroundJLabel();
        m_WriteCacheMirroringCBox = addJCheckBox("VOLUME_CACHE_WITH_MIRRORING", m_WriteCacheMirroring, m_MirrorNotActiveIcon, false);
        m_WriteCacheMirroringCBox.setMnemonic(Resource.getChar("VOLUME_CACHE_WITH_MIRRORING_MNEMONIC"));
        
        // No icon for this row, since no not-active flag exists for the no-battery setting.
        m_WriteCacheNoBatteryCBox = addJCheckBox("VOLUME_CACHE_WITHOUT_BATTERIES", m_WriteCacheNoBattery, null, false);
        m_WriteCacheNoBatteryCBox.setMnemonic(Resource.getChar("VOLUME_CACHE_NO_BATTERIES_MNEMONIC"));
        
        // Add the legend
        m_LegendLabel = new WorkaroundJLabel(Resource.getString("VOLUME_PROP_LEGEND"));
        m_LegendLabel.setIcon(Resource.getIcon(getClass(), "ICON_VOL_PROP_LEGEND"));
        m_LegendLabel.setVisible(false);
        
        gridConstraints = new GridBagConstraints();
        gridConstraints.gridx = GridBagConstraints.RELATIVE;
        gridConstraints.weightx = 0.01;
        gridConstraints.weighty = 0.0;
        gridConstraints.anchor = GridBagConstraints.WEST;
        gridConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridConstraints.insets = new Insets(1,20,1,20);
        gridBagLayout.setConstraints(m_LegendLabel, gridConstraints);
        add(m_LegendLabel);
        
        // Show / Hide icons
        m_ReadCacheNotActiveIcon.setVisible(m_ReadCacheNotActive);
        m_WriteCacheNotActiveIcon.setVisible(m_WriteCacheNotActive);
        m_MirrorNotActiveIcon.setVisible(m_MirrorNotActive);
        // The legend explains the icon, so it shows whenever at least one icon is visible.
        m_LegendLabel.setVisible(m_ReadCacheNotActive || m_WriteCacheNotActive || m_MirrorNotActive);
        
        // Update mirroring and no battery checkbox enables
        m_WriteCacheMirroringCBox.setEnabled(m_WriteCacheCBox.isSelected());
        m_WriteCacheNoBatteryCBox.setEnabled(m_WriteCacheCBox.isSelected());
    
        // Add the Multiplier UI
        m_MultiplierSpinBox = new SpinBox();
	// Bounds are set before the initial position is applied. The range runs from 0 to the caller's
	// maximum, in steps of 1.
	m_MultiplierSpinBox.setMinimum(0);
	m_MultiplierSpinBox.setMaximum(m_MaxMultiplier);
	m_MultiplierSpinBox.setPosition(m_Multiplier);
	m_MultiplierSpinBox.setIncrement(1);
	m_MultiplierSpinBox.setMaximumLength(5);
	
	gridConstraints = new GridBagConstraints();
        gridConstraints.gridx = GridBagConstraints.RELATIVE;
        gridConstraints.weightx = 0.0;
        gridConstraints.weighty = 0.0;
        gridConstraints.fill = GridBagConstraints.NONE;
        gridConstraints.anchor = GridBagConstraints.WEST;
        // RELATIVE here and REMAINDER on the following label put the spin box and its label on one
        // row.
        gridConstraints.gridwidth = GridBagConstraints.RELATIVE;
        gridConstraints.insets = new Insets(15,20,13,0);
        gridBagLayout.setConstraints(m_MultiplierSpinBox, gridConstraints);
        add(m_MultiplierSpinBox);

        // The maximum is substituted into the label text. For example, a maximum of 3 fills the
        // {0} placeholder with "3".
        messageArguments[0] = Integer.toString(m_MaxMultiplier);
        JLabel tempLabel = new WorkaroundJLabel(MessageFormat.format(Resource.getString("VOLUME_PROP_CACHE_MULTIPLIER"), messageArguments));
	
	gridConstraints = new GridBagConstraints();
        gridConstraints.gridx = GridBagConstraints.RELATIVE;
        gridConstraints.weightx = 0.01;
        gridConstraints.weighty = 0.0;
        gridConstraints.anchor = GridBagConstraints.WEST;
        gridConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridConstraints.insets = new Insets(15,5,13,20);
	gridBagLayout.setConstraints(tempLabel, gridConstraints);
        add(tempLabel);

        // Add a border to the JPanel so it looks separated from the dialog
	setBorder(new TitledBorder(Resource.getString("GLOBAL_VOLUME_PROP_CACHE_BORDER")));
	
        // Attached after setup, so the construction steps above fire no actionPerformed calls.
        m_WriteCacheCBox.addActionListener(this);
    }

    /**
     * Get the current size of this JPanel.
     * @return Dimension of the panel's dimensions.
    */
    public Dimension getPanelSize() {
        return getPreferredSize();
    }

    /**
     * Get the current properties of this panel. 
     * @return Object array containing the panel's configurable properties.
    */
    public Object[] getProperties() {
        // Values come from the widgets, not the m_ fields, so user edits are included. The
        // multiplier is read from the spin box, not from m_Multiplier.
        Object[] properties = new Object[NUMBER_OF_PROPERTIES];
        
        properties[READCACHEENABLED] = new Boolean(m_ReadCacheCBox.isSelected());
        properties[WRITECACHEENABLED] = new Boolean(m_WriteCacheCBox.isSelected());
        properties[WRITECACHEMIRRORINGENABLED] = new Boolean(m_WriteCacheMirroringCBox.isSelected());
        properties[WRITECACHENOBATTERYENABLED] = new Boolean(m_WriteCacheNoBatteryCBox.isSelected());
        properties[MULTIPLIER] = new Integer(m_MultiplierSpinBox.getValue());
        
        return properties;
    }

    /** 
     * Initialize the current properties of this panel. 
    */
    public void initializeProperties() {
        // m_MaxMultiplier is not reset, so the spin box range and its label keep their constructor
        // values.
        m_ReadCacheEnabled = INIT_BOOL;
        m_WriteCacheEnabled = INIT_BOOL;
        m_WriteCacheMirroring = INIT_BOOL;
        m_WriteCacheNoBattery = INIT_BOOL;
        m_Multiplier = INIT_VAL;
        m_ReadCacheNotActive = INIT_ACTIVE;
        m_WriteCacheNotActive = INIT_ACTIVE;
        m_MirrorNotActive = INIT_ACTIVE;

        refreshPropertiesUI();
    }
    
    /**
     * method to update the UI according to what m_ variables set
     * this should to be called after m_ variables are set and rather than write same set code 
     * repeatedly
    */
    private void refreshPropertiesUI() {
        m_ReadCacheCBox.setSelected(m_ReadCacheEnabled);
        // doClick is used instead of setSelected so that actionPerformed runs and updates the
        // mirroring and no-battery enables. Because a click toggles, it is called only when the
        // state differs.
        if (m_WriteCacheEnabled != m_WriteCacheCBox.isSelected())
            m_WriteCacheCBox.doClick();  // Use doClick to get actionPerformed called
        // These are set even while the boxes are disabled, so they show the volume's values
        // whatever the write cache state.
        m_WriteCacheMirroringCBox.setSelected(m_WriteCacheMirroring);
        m_WriteCacheNoBatteryCBox.setSelected(m_WriteCacheNoBattery);
        m_MultiplierSpinBox.setPosition(m_Multiplier);
        m_ReadCacheNotActiveIcon.setVisible(m_ReadCacheNotActive);
        m_WriteCacheNotActiveIcon.setVisible(m_WriteCacheNotActive);
        m_MirrorNotActiveIcon.setVisible(m_MirrorNotActive);
        m_LegendLabel.setVisible(m_ReadCacheNotActive || m_WriteCacheNotActive || m_MirrorNotActive);
    }
    
    /**
     * When the selected volume changes this panel may be reset with new values.
     * @param selectedVolumeObject Object
    */
    public void updateProperties( Object selectedVolumeObject ) {
        VolumeInfo volume;
        VolumeCache volumeCache;
       
        // The argument must be a VolumeInfo, otherwise the cast throws ClassCastException. A null
        // argument fails with NullPointerException at getCache.
        volume = (VolumeInfo)selectedVolumeObject;
        volumeCache = volume.getCache();
        
        m_ReadCacheEnabled = volumeCache.getReadCacheEnable();
        m_WriteCacheEnabled = volumeCache.getWriteCacheEnable();
        m_WriteCacheMirroring = volumeCache.getMirrorEnable();
        m_WriteCacheNoBattery = volumeCache.getCwob();
        m_Multiplier = volumeCache.getReadAheadMultiplier();
        
        // Not active means enabled but not active. For example, read cache enabled with read cache
        // inactive shows the icon, while disabled shows nothing.
        m_ReadCacheNotActive = (volumeCache.getReadCacheEnable() && !volumeCache.getReadCacheActive());
        m_WriteCacheNotActive = (volumeCache.getWriteCacheEnable() && !volumeCache.getWriteCacheActive());
        // Mirroring is flagged only when write cache is also enabled, because the mirroring box is
        // disabled otherwise.
        m_MirrorNotActive = (volumeCache.getMirrorEnable() && !volumeCache.getMirrorActive() && volumeCache.getWriteCacheEnable());

        refreshPropertiesUI();
    }

}
