package zaltevo.v0830api00.sam.configuration;

import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.sam.util.GlobalPropertiesPanel;
import zaltevo.v0830api00.sam.util.TextAreaNoFocus;
import zaltevo.v0830api00.symbol.VolumeMediaScanParams;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.border.TitledBorder;

/**
	 Media Scan Settings Panel is a JPanel, which displays Media Scan Settings.
*/
public class MediaScanSettingsPanel extends JPanel implements ActionListener, GlobalPropertiesPanel
{
	/**
	 * initializeProperties resets both flags to this value.
	 */
	private static final boolean			INIT_VALUE			= false;

	private boolean							m_MediaScanEnabled;
	private boolean							m_RedundancyCheckEnabled;
	private int								m_SAMediaScanSetting;

	private JCheckBox						m_MediaScanCBox;
	private JRadioButton					m_WithRedundancyCheck;
	private JRadioButton					m_WithoutRedundancyCheck;

	// Properties Array
	public static final int	NUMBER_OF_PROPERTIES		= 2;

	/**
	 * These are the indices into the array returned by getProperties, which has
	 * NUMBER_OF_PROPERTIES entries.
	 */
	public static final int	MEDIASCANENABLED			= 0;
	public static final int	REDUNDANCYCHECKENABLED		= 1;


	/**
		Constructor.
		@param mediaScan sets Media scan value for the panel.
		@param redundancyCheck sets Redundancy Check value for the panel.
		@param scanPeriod sets the scan period for the panel.
	*/
	public MediaScanSettingsPanel( boolean mediaScan, boolean redundancyCheck, int scanPeriod )
	{
		m_MediaScanEnabled		= mediaScan;
		m_RedundancyCheckEnabled   = redundancyCheck;
		m_SAMediaScanSetting		= scanPeriod;
		buildPanel();
	}

	/**
		Event handler for the Media Scan CheckBox.
		@param e is the ActionEvent
	*/
	public void actionPerformed( ActionEvent e )
	{
		// Redundancy choices can be changed only while the scan box is ticked. The chosen radio
		// button stays selected while disabled.
		m_WithRedundancyCheck.setEnabled( m_MediaScanCBox.isSelected() );
		m_WithoutRedundancyCheck.setEnabled( m_MediaScanCBox.isSelected() );
	}

	/**
		Builds the Panel.
	*/
	public void buildPanel()
	{
		GridBagLayout				bagLayout		= new GridBagLayout();
		GridBagConstraints			bagConstraint;

		boolean						group			= true;

		ButtonGroup					buttonGroup		= new ButtonGroup();

		JTextArea					staticTextArea	= new TextAreaNoFocus();

		// Set layout of the panel
		setLayout( bagLayout );

		// Media scan CheckBox
		m_MediaScanCBox	= new JCheckBox( (Resource.getString("VOLUME_PROP_BACKGROUND_SCAN")), m_MediaScanEnabled );
		m_MediaScanCBox.setMnemonic( Resource.getChar("VOLUME_PROP_BACKGROUND_SCAN_MNEMONIC") );

		bagConstraint					= new GridBagConstraints();
		bagConstraint.gridx				= GridBagConstraints.RELATIVE;
		bagConstraint.weightx			= 0.01;
		bagConstraint.weighty			= 0.0;
		bagConstraint.fill				= GridBagConstraints.HORIZONTAL;
		bagConstraint.gridwidth			= GridBagConstraints.REMAINDER;
		bagConstraint.insets			= new Insets( 13, 20, 1, 20 );
		bagLayout.setConstraints( m_MediaScanCBox, bagConstraint );
		add( m_MediaScanCBox );

		// Creating the RadioButtons:
		//		 With Reduncdancy Check and Without Redundancy check

		m_WithRedundancyCheck		= new JRadioButton( (Resource.getString("VOLUME_PROP_WITH_CHECK")) );
		m_WithRedundancyCheck.setMnemonic(Resource.getChar("VOLUME_PROP_WITH_CHECK_MNEMONIC"));

		bagConstraint				= new GridBagConstraints();
		bagConstraint.gridx			= GridBagConstraints.RELATIVE;
		bagConstraint.weightx		= 1.0d;
		bagConstraint.weighty		= 0.0d;
		bagConstraint.fill			= GridBagConstraints.NONE;
		bagConstraint.anchor		= GridBagConstraints.WEST;
		bagConstraint.gridwidth		= GridBagConstraints.REMAINDER;
		bagConstraint.insets		= new Insets( 1, 40, 1, 20 );
		bagLayout.setConstraints( m_WithRedundancyCheck, bagConstraint );
		add( m_WithRedundancyCheck );

		m_WithoutRedundancyCheck	= new JRadioButton (Resource.getString("VOLUME_PROP_WITHOUT_CHECK"));
		m_WithoutRedundancyCheck.setMnemonic(Resource.getChar("VOLUME_PROP_WITHOUT_CHECK_MNEMONIC"));

		// GridBagLayout stores a copy of the constraints, so the same object can be reused for the
		// second button.
		bagLayout.setConstraints( m_WithoutRedundancyCheck, bagConstraint );
		add( m_WithoutRedundancyCheck );

		// Invoke the correct redundancy check option button, if it is enabled
		if( m_RedundancyCheckEnabled )
		{
			// Exactly one button is selected before both join the group, so the group keeps that
			// selection.
			m_WithRedundancyCheck.setSelected(true);
		}
		else
		{
			m_WithoutRedundancyCheck.setSelected(true);
		}

		// Create button group to group the redundancy check radio buttons no matter whether it is enabled or disabled
		buttonGroup.add(m_WithRedundancyCheck);
		buttonGroup.add(m_WithoutRedundancyCheck);

		// Set the status of the redundancy check radio buttons on the selection state of the associated CheckBox
		m_WithRedundancyCheck.setEnabled( m_MediaScanCBox.isSelected() );
		m_WithoutRedundancyCheck.setEnabled( m_MediaScanCBox.isSelected() );

		// Add ActionListener for the components
		m_MediaScanCBox.addActionListener( this );

		// Creation of the Static Info. text box
		bagConstraint				= new GridBagConstraints();
		bagConstraint.gridx			= GridBagConstraints.RELATIVE;
		bagConstraint.weightx		= 1.0d;
		bagConstraint.weighty		= 1.0d;
		bagConstraint.fill			= GridBagConstraints.BOTH;
		bagConstraint.anchor		= GridBagConstraints.WEST;
		bagConstraint.gridwidth		= GridBagConstraints.REMAINDER;
		bagConstraint.insets		= new Insets( 21, 20, 11, 20 );
		bagLayout.setConstraints( staticTextArea, bagConstraint );
		add( staticTextArea );

		// Append extra static text when the scan period setting is 0
		String staticText	= Resource.getString("VOLUME_PROP_STATIC_TEXT");

		// The scan period is read only while the panel is built. Later updates do not change this
		// text.
		if( m_SAMediaScanSetting == 0 )
		{
			staticText	+= Resource.getString("VOLUME_PROP_STATIC_TEXT2");
		}

		staticTextArea.setText( staticText );

		staticTextArea.setLineWrap( true );
		staticTextArea.setWrapStyleWord( true );
		staticTextArea.setEditable( false );
		staticTextArea.setBackground( getBackground() );
		staticTextArea.setFont( m_MediaScanCBox.getFont() );
		staticTextArea.setSize( getPreferredSize() );
		// The text area is disabled so it cannot be edited or focused. A disabled text colour of
		// black keeps it readable.
		staticTextArea.setDisabledTextColor( new Color( 0 ) );
		staticTextArea.setEnabled( false );

		//
		// Put Border around this panel
		//
		setBorder( new TitledBorder( Resource.getString("GLOBAL_VOLUME_PROP_MEDIA_SCAN_BORDER") ) );
	}

	//------------------------------------------------------------------------
	// Methods from implementing GlobalPropertiesPanel
	//------------------------------------------------------------------------

	/**
		Get the size of the panel.
		@return reference to the size of the panel.
	*/
	public Dimension getPanelSize()
	{
		return getPreferredSize();
	}

	/**
		Get the values of the properties from the panel.
		@return values of the properties.
	*/
	public Object[] getProperties()
	{
		Object[] properties		= new Object[NUMBER_OF_PROPERTIES];
		properties[MEDIASCANENABLED]			= new Boolean( m_MediaScanCBox.isSelected() );
		// Reports the radio choice even when the scan box is unticked, so this can be true while
		// scanning is off.
		properties[REDUNDANCYCHECKENABLED]		= new Boolean( m_WithRedundancyCheck.isSelected() );
		return properties;
	}

	/**
		Initialize the properties.
	*/
	public void initializeProperties()
	{
		m_MediaScanEnabled		= INIT_VALUE;
		m_RedundancyCheckEnabled   = INIT_VALUE;

		refreshPropertiesUI();
	}

	/**
		"Refresh" the "view" of the values of the properties.
	*/
	private void refreshPropertiesUI()
	{
		if( m_RedundancyCheckEnabled )
		{
			m_WithRedundancyCheck.setSelected( true );
		}
		else
		{
			m_WithoutRedundancyCheck.setSelected( true );
		}

		// check if we need to update the MediaScanEnable property
		if( m_MediaScanEnabled != m_MediaScanCBox.isSelected() )
		{
			// doClick is used instead of setSelected because it fires actionPerformed, which keeps
			// the radio buttons' enabled state in step.
			m_MediaScanCBox.doClick();
		}
	}

	/**
		Update the properties from the selected volume.
		@param selectedItem is the object selected in the property dialog.
	*/
	public void updateProperties( Object selectedItem )
	{
		// selectedItem must be a VolumeInfo, or the cast throws.
		VolumeMediaScanParams mscanparams	= ((VolumeInfo)selectedItem).getMediaScan();

		m_MediaScanEnabled		= mscanparams.getEnable();
		m_RedundancyCheckEnabled	= mscanparams.getParityValidationEnable();

		refreshPropertiesUI();
	}

}
