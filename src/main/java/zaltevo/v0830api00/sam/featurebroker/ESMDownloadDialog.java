package zaltevo.v0830api00.sam.featurebroker;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.MessageBox;
import zaltevo.v0830api00.sam.ParentModalDialog;
import zaltevo.v0830api00.sam.PreferenceStoreProvider;
import zaltevo.v0830api00.sam.Profile;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.SortableJTable;
import zaltevo.v0830api00.sam.SortableTableModel;
import zaltevo.v0830api00.sam.jal.ComponentInfo;
import zaltevo.v0830api00.sam.jal.ManagementObjectReference;
import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.jal.StorageArrayEvent;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayListener;
import zaltevo.v0830api00.sam.jal.TrayInfo;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.sam.util.BackgroundTaskComplete;
import zaltevo.v0830api00.sam.util.ConfirmationDialog;
import zaltevo.v0830api00.sam.util.MultiLineTableRenderer;
import zaltevo.v0830api00.symbol.ESMInfo;
import zaltevo.v0830api00.symbol.TrayRef;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

import javax.help.HelpBroker;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

/** The ESMDownloadDialog class allows the user to download ESM firmware
 *  to trays in the storage array.
 */
public class ESMDownloadDialog extends    ParentModalDialog
                               implements ActionListener, ListSelectionListener, TableModelListener, StorageArrayListener
{
    // Trace level used for all trace output of this dialog.
    private static final int TRACE_LEVEL = 45;

    // Column indexes
    private final int COL_STATUS          = 7;
    /**
     * These indexes must match both the heading order in the constructor and the element order in
     * populateTable: 0 location, 1 max data rate, 2 manufacturer, 3 and 5 firmware A and B, 4 and
     * 6 product IDs, 7 status.
     */
    private final int COL_LOCATION        = 0;
    private final int COL_VERSIONA        = 3;
    private final int COL_VERSIONB        = 5;
    private final int COL_MANUFACTURER    = 2;
    private final int COL_MAX_DATA_RATE   = 1;

    // Source data
    private StorageArrayFacade m_Facade;
    private StorageArrayInfo   m_SArrayInfo;

    // Table data
    private Vector m_TableData      = new Vector();
    private Vector m_ColumnHeadings = new Vector();

    // Background operations
    private BackgroundTask m_ESMDownloadTask;

    // Widgets
    private ESMTableModel m_ESMTableModel = new ESMTableModel(this);
    private SortableTableModel m_Model;
    private SortableJTable               m_Table;                      // ESM select table.
    private JButton                      m_CancelButton;               // Cancels the operation in progress and closes the dialog. 
    private JButton                      m_BrowseButton;               // The button to invoke the file chooser dialog.
    private JButton                      m_SelectAllButton;            // The button to select ALL table rows.
    private Window                       m_Parent;
    private MessageBox                   m_ConfirmationBox;

    // Flags
    private boolean                      m_DownloadCanceled;           // True while canceling firmware download.
    private boolean 					 m_AllEsmsSameMaxDataRate = false;

    // Modal widgets
    private FileChooserJDialog   		 m_FileChooserJDialog;
    private String                       m_ESMVersion = "";

    /// The dialog that comes up when asking to confirm or cancel the download operation.
    ConfirmationDialog m_StartDownloadConfirmDialog;

    /// The file selected by the user for download.
    protected File m_FirmwareFile = null;

    /// The label that displays the file being downloaded.
    protected JLabel m_MessageLabel;

    /// The text field that displays the filename being downloaded.
    protected JTextField m_FileTextArea;

    /// The flag that indicates if all ESM in the tables have the same Mfg.
    protected boolean m_AllEsmsSameMfg = false;

    /// The flag that indicates if all selected ESM in the tables have the same max data rate.
    protected boolean m_SelectedEsmsSameMaxDataRate = false;

    /// The button that starts the operation and changes to "Stop" button during download.
    protected JButton m_StartButton;
	
    /// The flag that tells that the warning message was displayed and nothing has changed since.
    protected boolean m_DisplayedWarningMessage = false;

    /// The text color that can be changed to red for warning messages.
    protected Color m_TextColor;


    /** The constructor to create the ESM download dialog.
     *  @param parent        The parent of the dialog.
     *  @param facade        The storage array facade to get firmware download and configuration info.
     *  @param helpBroker    The help broker used for context help, may be null.
     */

    public ESMDownloadDialog( Window parent, StorageArrayFacade facade, HelpBroker helpBroker)

    {
        super(parent);
        
		JScrollPane tableScrollPane = new JScrollPane();
        m_Parent    = parent;
        m_Facade    = facade;
        // This snapshot is replaced on every refresh event in notify.
        m_SArrayInfo = m_Facade.getStorageArrayInfo();

        Trace.println(TRACE_LEVEL, "Creating ESM firmware download dialog.");

        // Dialog setup
        getContentPane().setLayout(new BorderLayout());
        setVisible(false);
        setSize(670, 390);
        setResizable(false);
        
        // Buttons panel
        JPanel buttonsPanel = new JPanel();
        buttonsPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 12));
        getContentPane().add("South", buttonsPanel);
        m_StartButton = new JButton();
        m_StartButton.setText(Resource.getString("START_BUTTON_TEXT"));
        m_StartButton.setMnemonic(Resource.getChar("START_BUTTON_MNEUMONIC"));
        m_StartButton.setEnabled(false);
        buttonsPanel.add( m_StartButton );
        m_StartButton.addActionListener(this);
        
        m_SelectAllButton = new JButton();
        m_SelectAllButton.setText(Resource.getString("SELECT_ALL_BUTTON_TEXT"));
        m_SelectAllButton.setMnemonic(Resource.getChar("SELECT_ALL_BUTTON_MNEUMONIC"));
        m_SelectAllButton.setEnabled(false);
        buttonsPanel.add( m_SelectAllButton);
        m_SelectAllButton.addActionListener(this);
        
        m_CancelButton = new JButton();
        m_CancelButton.setText(SamResource.getGlobalString("CANCEL"));
        buttonsPanel.add(m_CancelButton);
        m_CancelButton.addActionListener(this);
        
        // Help button, wired to JavaHelp if a help broker is available
        JButton helpButton = new JButton();
        helpButton.setText(SamResource.getGlobalString("HELP"));
        helpButton.setMnemonic(SamResource.getGlobalChar("HELP_MNEMONIC"));              
        if (helpBroker != null) {
            helpBroker.enableHelpKey(getRootPane(), "ESM_firmware", null);
            helpBroker.enableHelpOnButton(helpButton, "ESM_firmware", null);
        }
        buttonsPanel.add( helpButton );

        // Grid bag panel for the center components of the dialog
        JPanel gridBagPanel = new JPanel();
        gridBagPanel.setLayout(new GridBagLayout());
        getContentPane().add("Center", gridBagPanel);
        
        // Fill the table
        m_ColumnHeadings.addElement(Resource.getString("COL_HEADINGS_TRAY_ID"));
        m_ColumnHeadings.addElement(Resource.getString("COL_HEADINGS_MAX_DATA_RATE"));
        m_ColumnHeadings.addElement(Resource.getString("COL_HEADINGS_CARD_MANUFACTURER"));
        m_ColumnHeadings.addElement(Resource.getString("COL_HEADINGS_FIRMWARE_REV_A"));
        m_ColumnHeadings.addElement(Resource.getString("COL_HEADINGS_PRODUCT_ID_A"));
        m_ColumnHeadings.addElement(Resource.getString("COL_HEADINGS_FIRMWARE_REV_B"));
        m_ColumnHeadings.addElement(Resource.getString("COL_HEADINGS_PRODUCT_ID_B"));
        m_ColumnHeadings.addElement(Resource.getString("COL_HEADINGS_STATUS"));
        
        // This needs m_SArrayInfo set above, and must run before the table is created because the
        // model reads m_TableData.
        m_TableData = populateTable();
        
        m_Model = new SortableTableModel(m_ESMTableModel);
        m_Model.sortOnUpdateEvent(false);
		m_Table = new SortableJTable(m_Model)
		{
			public TableCellRenderer getCellRenderer(int row, int col) {
				// Column 2 is the manufacturer column. A new multi-line renderer is made on every
				// call.
				if(col == 2){
					MultiLineTableRenderer renderer = new MultiLineTableRenderer();
					return renderer;
				}
				else
					return super.getCellRenderer(row, col);
			}
		};

        m_Table.setColumnSelectionAllowed(false);
        m_Table.setRowSelectionAllowed(true);
        m_Table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        m_Table.getSelectionModel().addListSelectionListener(this);
        
        // One of the headers is multi-lined so set the renderer.
        MultiLineTableRenderer renderer  = new MultiLineTableRenderer();
        // Columns are found by their heading text, so every heading string must be distinct or a
        // column misses its renderer.
        for( int col = 0; col < m_ColumnHeadings.size(); col++)
            m_Table.getColumn( m_ColumnHeadings.elementAt(col)).setHeaderRenderer( renderer);
        // Sorting by max data rate puts trays that can be downloaded together next to each other.
        m_Table.sortOnColumn(COL_MAX_DATA_RATE);
        m_Model.addTableModelListener(this);
        
        // This is worked out once, from the rows loaded at construction. Select All is offered
        // only when every row has the same rate, because a mixed-rate selection disables Browse
        // and Start.
        m_AllEsmsSameMaxDataRate = areAllESMsSameMaxDataRate();
        if (m_AllEsmsSameMaxDataRate){
        	m_SelectAllButton.setEnabled( true);
        }

        /* This to make sure Esc key closes this dialog */
        m_Table.addKeyListener( new KeyAdapter() {
            public void keyReleased( KeyEvent e) {
                if( e.getKeyCode() == KeyEvent.VK_ESCAPE)
                    ESMDownloadDialog.this.dispatchEvent( new WindowEvent( ESMDownloadDialog.this, WindowEvent.WINDOW_CLOSING));
            }
        });

        helpButton.setNextFocusableComponent(m_Table);

        // Scroll pane that contains the ESM table.
        tableScrollPane.setPreferredSize( new Dimension( 600, 200));
        tableScrollPane.setMinimumSize( new Dimension( 600, 200));
        tableScrollPane.getViewport().add(m_Table);
        tableScrollPane.setBorder(new TitledBorder( Resource.getString("ESM_TABLE_BORDER_LABEL")));
        gridBagPanel.add( tableScrollPane);
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx       = GridBagConstraints.RELATIVE;
        gbc.gridwidth   = GridBagConstraints.REMAINDER;
        gbc.fill        = GridBagConstraints.BOTH;
        gbc.weightx     = 1;
        gbc.weighty     = 3;
        gbc.insets      = new Insets( 10, 20, 5, 20);
        ((GridBagLayout)gridBagPanel.getLayout()).setConstraints(tableScrollPane, gbc);

        // Panel containing the file name and browse button
        JPanel filePanel = new JPanel();
        filePanel.setLayout(new GridBagLayout());
        filePanel.setPreferredSize( new Dimension( 600, 60));
        filePanel.setBorder(new TitledBorder( Resource.getString("FILE_SELECTION_BORDER_LABEL")));
        gridBagPanel.add( filePanel);
        gbc = new GridBagConstraints();
        gbc.gridx       = GridBagConstraints.RELATIVE;
        gbc.gridwidth   = GridBagConstraints.REMAINDER;
        gbc.fill        = GridBagConstraints.HORIZONTAL;
        gbc.weighty     = 1;
        gbc.insets      = new Insets( 5, 20, 5, 20);
        ((GridBagLayout)gridBagPanel.getLayout()).setConstraints(filePanel, gbc);

        // File name component
        m_FileTextArea = new JTextField();
        m_FileTextArea.setPreferredSize( new Dimension( 100, 30));
        m_FileTextArea.addActionListener( this);
        m_FileTextArea.addKeyListener( new TextFieldListener( this));
        filePanel.add( m_FileTextArea);
        gbc = new GridBagConstraints();
        gbc.gridx       = GridBagConstraints.RELATIVE;
        gbc.fill        = GridBagConstraints.HORIZONTAL;
        gbc.weightx     = 5;
        gbc.insets      = new Insets(5, 10, 10, 20);
        ((GridBagLayout)filePanel.getLayout()).setConstraints(m_FileTextArea, gbc);

        // Button to show file selector dialog.
        m_BrowseButton = new JButton( Resource.getString("BROWSE_BUTTON_TEXT"));
        m_BrowseButton.setMnemonic( Resource.getChar("BROWSE_BUTTON_MNEUMONIC"));
        m_BrowseButton.addActionListener( this);
        m_BrowseButton.setEnabled(false);
        filePanel.add( m_BrowseButton);
        gbc = new GridBagConstraints();
        gbc.gridx       = GridBagConstraints.RELATIVE;
        gbc.fill        = GridBagConstraints.NONE;
        gbc.insets      = new Insets(5, 20, 10, 15);
        ((GridBagLayout)filePanel.getLayout()).setConstraints(m_BrowseButton, gbc);

        // Message label
        m_MessageLabel = new JLabel();
        // The default label color is saved so that messages can be restored after the red rate
        // warning.
        m_TextColor = m_MessageLabel.getForeground();
        gridBagPanel.add( m_MessageLabel);
        gbc = new GridBagConstraints();
        gbc.gridx       = GridBagConstraints.RELATIVE;
        gbc.gridwidth   = GridBagConstraints.REMAINDER;
        gbc.fill        = GridBagConstraints.HORIZONTAL;
        gbc.insets      = new Insets( 5, 25, 0, 20);
        ((GridBagLayout)gridBagPanel.getLayout()).setConstraints(m_MessageLabel, gbc);
        m_MessageLabel.setText( Resource.getString("ESM_INITIAL_MESSAGE"));
        
       
        setInitialFocusTo(m_Table);
		// The listener is registered last because notify reads m_TableData and m_Table, which must
		// exist first.
		m_Facade.addStorageArrayListener(this);    
       
	   setTitle( Resource.getString("ESM_DOWNLOAD_DIALOG_TITLE"));

    }


    /** This method processes the ActionEvents that occur in this dialog.
     *
     *  Parameters:
     *
     *      event       The action event to process.
     */

    public void actionPerformed( ActionEvent event)

    {
        Object        eventSource   = event.getSource();
        Cursor        currentCursor = getCursor();
		boolean selectAgain = true;


        if( eventSource == m_CancelButton)                                              // Close dialog
            dispatchEvent(new WindowEvent( this, WindowEvent.WINDOW_CLOSING));

        else if( eventSource == m_StartButton){                                         // Start or stop firmware download
            // The Start button doubles as the Stop button, and its text decides which mode it is
            // in, so every way out of a download has to set the text back to START_BUTTON_TEXT.
            if( m_StartButton.getText().equals( Resource.getString("START_BUTTON_TEXT"))){
                startDownload();
            }
            else
            {
                // Cancelling only sets this flag, which performESMDownload checks before each
                // tray, so a tray that is already downloading finishes and only the trays after it
                // are marked canceled.
                m_DownloadCanceled = true;                                              // This allows the download operation to stop.
                m_MessageLabel.setText( Resource.getString("DOWNLOAD_CANCELING_MESSAGE"));
				m_MessageLabel.setForeground(m_TextColor);
                m_StartButton.setEnabled(false);
                m_StartButton.setText( Resource.getString("START_BUTTON_TEXT"));
            }
        }
        else if( eventSource == m_BrowseButton) {                                         // Show file selector dialog
        	// The filter is built from the version of the first selected row at the moment Browse
        	// is pressed.
        	CompatibleESMFilter filter = new CompatibleESMFilter(this, this.m_ESMVersion);        	
            m_FileChooserJDialog = new FileChooserJDialog( this, /*client*/ 
                                                           this, /*parent*/
                                                           m_Parent,/*prefStoreProvider*/ 
                                                           filter);
            m_FileChooserJDialog.setLocationRelativeTo(this);
            m_FileChooserJDialog.setVisible(true);
        }
        else if( eventSource == m_SelectAllButton) {
        	m_Table.selectAll();
        }

        else if( eventSource == m_FileTextArea) {                                       // File name field, treat return as start button.
            // Enter in the file field acts as Start, but never as Stop.
            if( m_StartButton.getText().equals( Resource.getString("START_BUTTON_TEXT")))
                m_StartButton.doClick();
        }

        else if( eventSource == m_StartDownloadConfirmDialog){                                   // The confirmation dialog to start the operation.
        	requestFocus();
            // Only a confirmation starts the download, and it counts as the warning having been
            // shown.
            if( "Confirmed".equals(event.getActionCommand()))
            {
                m_DisplayedWarningMessage = true;
                m_StartButton.setText(Resource.getString("STOP_BUTTON_TEXT"));
                m_DownloadCanceled = false;
                // Cancel and Select All stay disabled while downloading so the dialog cannot close
                // and the selection cannot be widened; DownloadComplete enables them again.
                m_CancelButton.setEnabled(false);
                m_SelectAllButton.setEnabled(false);
                // Setup the download operation to run as a background task.
                m_ESMDownloadTask = new BackgroundTask( new DownloadComplete() ) {
                    public void performOp() throws Exception {
                        performESMDownload();
                    }
                };

                m_ESMDownloadTask.start();
            }
            // since "Cancelled" is also returned when the Message box is closed by pressing Esc 
            else {
            	// Any other command, Esc included, clears the flag so the next Start shows the
            	// warning again.
            	m_DisplayedWarningMessage=false;
            }
        }
    }
    
    /** This method returns true if the maximum data rate of all trays in the table are the same.
     */

    private boolean areAllESMsSameMaxDataRate() {

        String firstMaxDataRate;
        String currentMaxDataRate;

        // An empty table returns false, so Select All stays disabled.
        if (m_Table.getRowCount() == 0) {
        	  Trace.println(TRACE_LEVEL, "Table has no row.");
        	return false;
        }
        
        firstMaxDataRate = (String)m_Table.getValueAt(0, COL_MAX_DATA_RATE);
        // Rates are compared case-insensitively against the first row.
        for( int i = 1; i < m_Table.getRowCount(); ++i ){
            currentMaxDataRate = (String)m_Table.getValueAt(i, COL_MAX_DATA_RATE);
            if( !firstMaxDataRate.equalsIgnoreCase( currentMaxDataRate))
                return false;   // Not all ESMs in the table have the same max data rate.
        }

        return true;    // All ESMs in the table have the same max data rate.
    }

    /** This method returns true if all the selected ESMs in the table have the same max data rate.
     *
     *  Parameters:
     *
     *      selectedRows    The list of selected row indexes.
     */

    private boolean areSelectedESMsSameMaxDataRate( int[] selectedRows) 

    {
        String firstMaxDataRate;
        String currentMaxDataRate;
        
        // An empty selection returns false, which keeps Start and Browse disabled.
        if (selectedRows.length < 1) return false;
        		
        firstMaxDataRate = (String)m_Table.getValueAt(selectedRows[0], COL_MAX_DATA_RATE);
        for( int i = 1; i < selectedRows.length; i++){
            currentMaxDataRate = (String)m_Table.getValueAt(selectedRows[i], COL_MAX_DATA_RATE);
            if( !firstMaxDataRate.equalsIgnoreCase( currentMaxDataRate))
                return false;   // Not all ESMs in selected Trays have the same max data rate.
        }

        return true;    // All ESMs in selected Trays have the same max data rate.
    }


    /** This method returns true if all the selected ESMs in the table have the same
     *  manufacturer.
     *
     *  Parameters:
     *
     *      selectedRows    The list of selected row indexes.
     */

    private boolean areSelectedTraysSameMfg( int[] selectedRows) 

    {
        String firstMfg;
        String currentMfg;
        
        // An empty selection returns false.
        if (selectedRows.length < 1) return false;
        		
        firstMfg = (String)m_Table.getValueAt(selectedRows[0], COL_MANUFACTURER);
        for( int i = 1; i < selectedRows.length; i++){
            currentMfg = (String)m_Table.getValueAt(selectedRows[i], COL_MANUFACTURER);
            if( !firstMfg.equalsIgnoreCase( currentMfg))
                return false;   // Not all Trays in selected ESM have the same mfg.
        }

        return true;    // All Trays in selected ESM have the same mfg.
    }
    
    /**
     * This scans every component of the array and returns the ESMs of one tray in the order the
     * array info lists them. Index 0 is shown as side A and index 1 as side B. The result is empty
     * when the tray has none.
     */
    private ComponentInfo[] getESMComponents(ManagementObjectReference token){
    	ComponentInfo[] componentInfos = m_SArrayInfo.getComponentInfos();
    	// Collect the ESM components located in the given tray
    	Vector esmVector = new Vector();
        TrayRef          trayRef;
	    int componentType;
		for (int i=0; i<componentInfos.length; i++){
	    	trayRef = componentInfos[i].getPhysicalLocation().getTrayRef();
		    componentType = componentInfos[i].getComponentData().getComponentType().getValue();
			if (token.equals(trayRef) &&
			    componentType == 5 ){    // ESM component type
			   esmVector.addElement(componentInfos[i]);
			}
		}
		ComponentInfo [] espm_array = new ComponentInfo[esmVector.size()]; 
		esmVector.copyInto(espm_array);
		return espm_array;
    }
    /**
     * One ESMInfo per ESM component, in the same order as getESMComponents.
     */
    public ESMInfo[] getESMInfos(ManagementObjectReference token){
		ComponentInfo componentInfos[] = getESMComponents(token);
		ESMInfo[] espmInfos = new ESMInfo[componentInfos.length];
		for (int i=0; i<componentInfos.length; i++){
			espmInfos[i] = componentInfos[i].getComponentData().getEsm();
		}
		return espmInfos;
    }
	

    /**
     * Only the first selected row is used, and an empty selection gives an empty string. The local
     * constants have the same values as the fields of the same names.
     */
    private String getSelectedESMsVersion( int[] selectedRows)

    {
        final int COL_VERSIONA = 3;
        final int COL_VERSIONB = 5;
        
        if (selectedRows.length < 1) return "";

        String version = "";
        
        version = (String)m_Table.getValueAt(selectedRows[0], COL_VERSIONA);
        // if version in the A side is empty, get the version from B side.
        if (version.length() == 0) 
            version = (String)m_Table.getValueAt(selectedRows[0], COL_VERSIONB);
        
        return version;
    }

    /** This method receives StorageArrayEvents. In our case only the refresh
     *  event is of interest. This event will trigger a refresh of the firmware versions in the table.
     */

    public void notify( StorageArrayEvent event) {  
        
    	if( event.getEventType() == 0 ){    // storage array refreshed
            Trace.println(TRACE_LEVEL, "Storage array refresh event received in ESM download.");
            m_SArrayInfo = m_Facade.getStorageArrayInfo();
            // Check if the ESM firmware versions have changed.
            TrayInfo[] trayInfos = m_SArrayInfo.getTrayInfos();
            // Only rows built at construction are checked. Trays added later get no row, and a row
            // whose tray is no longer reported keeps its old values.
            for( int row = 0; row < m_TableData.size(); row++){
                Vector rowData = (Vector)m_TableData.elementAt( row);               // The data for this row.
                TableTrayInfo tableTrayInfo = (TableTrayInfo)rowData.elementAt( COL_LOCATION);
                ManagementObjectReference token = tableTrayInfo.getTrayInfo().getReference();
                
				// Search tray information for this row
	            for( int i = 0; i < trayInfos.length; i++){
	            	if (token.equals(trayInfos[i].getReference())){
	                    ESMInfo[] esmInfos = getESMInfos(trayInfos[i].getReference());
	                    // update table
	                    for( int esmIdx = 0; esmIdx < esmInfos.length; ++esmIdx){
				            String newFwVersion = esmInfos[esmIdx].getSoftwareVersion();
				            String oldFwVersion;
				            if (esmIdx==0){
				                // col 3
				                oldFwVersion = (String)rowData.elementAt( COL_VERSIONA);
				                if( !oldFwVersion.equals( newFwVersion)){
				                    Trace.printf( TRACE_LEVEL, "Updating firmware revision for ESM A in tray at row %d.", 
				                            new Integer(row));
				                    // Table writes are queued onto the Swing event thread rather
				                    // than made here.
				                    SwingUtilities.invokeLater( new TableUpdater(newFwVersion, row, COL_VERSIONA));
				                }
				            }	            		
				            else if (esmIdx==1){
				                // col 5
				                oldFwVersion = (String)rowData.elementAt( COL_VERSIONB);
				                if( !oldFwVersion.equals( newFwVersion)){
				                    Trace.printf( TRACE_LEVEL, "Updating firmware revision for ESM B in tray at row %d.", 
				                            new Integer(row));
				                    SwingUtilities.invokeLater( new TableUpdater(newFwVersion, row, COL_VERSIONB));
				                }
				            }
	                    }
	                    // Tray references are unique, so the search stops at the first match.
	                    break;
	            	}
	            }
            }
        }

    }

    /** This method performs the ESM firmware download operation to all selected trays in the table.
     * This code assumes only one ESM per tray.
     */

    final void performESMDownload() throws Exception

    {
        Object[] oneArg   = new Object[1];

        // Create 2 arrays of same size: one for selected rows and the other for their true index in the model.
        int[] selectedRows = m_Table.getSelectedRows();
        int[] trueRowIndexes = new int[selectedRows.length];
        for (int i = 0; i < selectedRows.length; i++) {
        	trueRowIndexes[i] = m_Model.getTrueRowIndex(selectedRows[i]);
        }
        
        // Update all selected rows' status first.
        for( int i = 0; i < trueRowIndexes.length; i++){
            // Every selected tray shows as pending before the first download starts. TableUpdater
            // takes model row indexes, which is why the true indexes are used.
            SwingUtilities.invokeLater( new TableUpdater( Resource.getString("STATUS_PENDING"), trueRowIndexes[i], COL_STATUS));
        }
                    
        for( int i = 0; i < trueRowIndexes.length; i++){
        	// Check if download operation was canceled by the user.
            if( m_DownloadCanceled == false){
                TableTrayInfo tableTrayInfo;
                
                // A new stream is opened for every tray because each download reads its stream to
                // the end.
                FileInputStream fileStream = new FileInputStream(m_FirmwareFile);
                // The length is cast to int, so it matches the file size only for files smaller
                // than 2^31 bytes.
                int             streamLength = (int)m_FirmwareFile.length();
                SwingUtilities.invokeLater( new TableUpdater( Resource.getString("STATUS_DOWNLOADING"), trueRowIndexes[i], COL_STATUS));

                tableTrayInfo = (TableTrayInfo)m_ESMTableModel.getValueAt(trueRowIndexes[i], 0);
                oneArg[0] = (Object)tableTrayInfo;
                SwingUtilities.invokeLater( new LabelUpdater( MessageFormat.format( Resource.getString("DOWNLOADING_TRAY_AT_MESSAGE"), oneArg)));
                Trace.printf(TRACE_LEVEL, "Beginning download to %s.", oneArg[0]);
                try{
                    // On failure this tray is marked failed, every later selected tray is marked
                    // canceled, and the exception is rethrown so the task ends and
                    // DownloadComplete.handleException reports it.
                    m_Facade.downloadESMFirmware( tableTrayInfo.getTrayInfo(), fileStream, streamLength);
                }
                catch( Exception ex){
                    SwingUtilities.invokeLater( new TableUpdater( Resource.getString("STATUS_FAILED"), trueRowIndexes[i], COL_STATUS));
                    // Mark the remaining selected trays as canceled
                    for( int j = i+1; j < trueRowIndexes.length; j++){
                        SwingUtilities.invokeLater( new TableUpdater( Resource.getString("STATUS_CANCELED"), trueRowIndexes[j], COL_STATUS));
                    }
                    throw ex;
                }
                SwingUtilities.invokeLater( new TableUpdater( Resource.getString("STATUS_COMPLETE"), trueRowIndexes[i], COL_STATUS));
            }
            else{   // download canceled by user action.
                SwingUtilities.invokeLater( new TableUpdater( Resource.getString("STATUS_CANCELED"), trueRowIndexes[i], COL_STATUS));
            }
        }

        // DownloadComplete.done sets the final label again afterwards, with the canceled text if
        // the download was canceled.
        SwingUtilities.invokeLater( new LabelUpdater( Resource.getString("DOWNLOAD_COMPLETE_MESSAGE")));
    }

    /** This method fills the table with tray info showing which trays have what type of ESM installed.
     */

    private Vector populateTable()

    {
        // create table with ESM status & ESM description
        TrayInfo[] trayInfos = m_SArrayInfo.getTrayInfos();
        Vector     rowData = new Vector();
        Vector     tableData = new Vector();
      
        for( int i = 0; i < trayInfos.length; i++)
        {
            int[] esmStatus;
            ESMInfo[] esmInfos;
            ESMInfo esmInfo;

            TrayInfo trayInfo = trayInfos[i];
            ManagementObjectReference tokenTray = trayInfo.getReference();
            ComponentInfo[] componentInfos= getESMComponents(tokenTray);
            
            esmInfos   = new ESMInfo[componentInfos.length];
            esmStatus  = new int[componentInfos.length];
            
            for (int z=0; z<componentInfos.length; z++){
                esmInfos[z] = componentInfos[z].getComponentData().getEsm();
                esmStatus[z] = componentInfos[z].getStatus().getValue();
            }
            
            // Trays with no ESM components get no row.
            if (esmInfos.length == 0) // some trays do not have ESM
                continue;
            
            // status 7: ESM removed
            if (trayInfo.getNonRedundantAccess() && (esmStatus.length >= 2) && (esmStatus[0] != 7) && (esmStatus[1] != 7))
            {
                Trace.println(TRACE_LEVEL, "Tray loss of redundancy, both ESMs available.");
                // Do not add this tray info to the table
                continue;
            }
            
            // status 5: ESM failed
            if ((esmStatus[0] == 5) ||
                ((esmStatus.length >= 2) && (esmStatus[1] == 5)))
            {
                Trace.println(TRACE_LEVEL, "One of the ESMs fails");
                // Do not add this tray info to the table
                continue;
            }
            int activeEsmIdx; 
            // The active ESM is B only when A is removed. It supplies the max data rate and
            // manufacturer shown, while the version and product columns always come from ESMs 0
            // and 1.
            if (esmStatus[0] == 7){
                Trace.println(TRACE_LEVEL, "ESM[0] is removed.");
                activeEsmIdx=1;            	
            }
            else
            	activeEsmIdx=0;            
            esmInfo = esmInfos[activeEsmIdx];
            
            // Create table row: object
            rowData = new Vector();
            // Row elements are added in column order; changing the order here means changing the
            // COL_ constants and the headings too.
            rowData.addElement(new TableTrayInfo(trayInfo));
    
            rowData.addElement(Profile.getInterfaceSpeedString(esmInfo.getMaxSpeed().getValue()));
            rowData.addElement(esmInfo.getManufacturer());
            rowData.addElement(esmInfos[0].getSoftwareVersion());
            rowData.addElement(esmInfos[0].getPartNumber());
            if (esmInfos.length >= 2)
            {
                rowData.addElement(esmInfos[1].getSoftwareVersion());
                rowData.addElement(esmInfos[1].getPartNumber());
            }
            else
            {
                rowData.addElement(Resource.getString("ESM_DATA_NA"));
                rowData.addElement(Resource.getString("ESM_DATA_NA"));
            }
            // The status cell starts empty and is only filled during a download.
            rowData.addElement("");
            tableData.addElement(rowData);
            
        }

        return tableData;
    }


    /** This method processes window events for the dialog we are in. In this case we override
     *  the method to disallow the user from closing the dialog while a download is in process.
     */

    protected void processWindowEvent(WindowEvent e)
    {
        // Cancel, Escape on the table and the window close box all arrive here as WINDOW_CLOSING.
        // While a download runs, the close turns into a cancel and the dialog stays open.
        if( e.getID() == WindowEvent.WINDOW_CLOSING)
        {
            // If download in progress then cancel it and post message.
            if( (m_ESMDownloadTask != null) && m_ESMDownloadTask.isAlive())
            {
                Trace.println(TRACE_LEVEL, "ESM download canceled by user action.");
                m_DownloadCanceled = true;
                m_MessageLabel.setText( Resource.getString("DOWNLOAD_CANCELING_MESSAGE"));
				m_MessageLabel.setForeground(m_TextColor);
                m_StartButton.setEnabled(false);
                m_StartButton.setText( Resource.getString("START_BUTTON_TEXT"));

            }
            else
                super.processWindowEvent(e);
        }
        else
            super.processWindowEvent(e);
    }


    private void startDownload()
    {
        m_FirmwareFile = new File( m_FileTextArea.getText());

        // If the entered value in the edit control corresponds to an existing, non-zero length
        // file then we are good else no go.
        if( !m_FirmwareFile.exists() || !m_FirmwareFile.isFile() || (m_FirmwareFile.length() == 0L)) {
            MessageBox mBox = new MessageBox(this, Resource.getString("FILE_SELECTION_ERROR_TITLE"), 
                                                   Resource.getString("FILE_SELECTION_ERROR"), 
                                                   2, 
                                                   4,
                                                   10, true);
            mBox.setVisible(true);
        }
        else {// Bring up confirmation dialog directly if the warning was already displayed
        	// or the selected file is a compatible ESM file; otherwise warn first.
            if (!m_DisplayedWarningMessage &&
                   !m_FirmwareFile.getName().startsWith(Resource.getString("ESM_FIRMWARE_FILE") + m_ESMVersion.substring(0,2))) {
                MessageBox mBox = new MessageBox(this, Resource.getString("FILE_FILTER_WARNING_TITLE"),
                		                               Resource.getString("FILE_FILTER_WARNING_MESSAGE"),
                		                               2,
                		                               7,
                		                               10);
                mBox.addWindowListener( new WindowAdapter() {
                    public void windowClosed(WindowEvent e){
                        MessageBox mBox = (MessageBox)e.getSource();
                        // Only a response of 13 leads on to the confirmation dialog. Any other
                        // response ends the start request with nothing changed.
                        if(mBox.getResponse() == 13) {
                            // The warning box is closed first and the confirmation dialog is brought up separately.
                            m_StartDownloadConfirmDialog = new ConfirmationDialog(
                                                                   ESMDownloadDialog.this,
                                                                   Resource.getString("CONFIRM_DOWNLOAD_TITLE"),
                                                                   Resource.getString("CONFIRM_ESM_DOWNLOAD_MESSAGE"),
                                                                   Resource.getString("CONFIRMATION_CONFIRM_MSG"),
                                                                   UIManager.getIcon("OptionPane.warningIcon"));
                            m_StartDownloadConfirmDialog.setActionListener( ESMDownloadDialog.this);
                            m_StartDownloadConfirmDialog.setVisible(true);
                        }
                    }
                });
                mBox.setVisible(true);
            }
            else { // warning message was already displayed or the selected file is a compatible ESM file. 
                m_StartDownloadConfirmDialog = new ConfirmationDialog(
                                                       this,
                                                       Resource.getString("CONFIRM_DOWNLOAD_TITLE"),
                                                       Resource.getString("CONFIRM_ESM_DOWNLOAD_MESSAGE"),
                                                       Resource.getString("CONFIRMATION_CONFIRM_MSG"),
                                                       UIManager.getIcon("OptionPane.warningIcon"));
                m_StartDownloadConfirmDialog.setActionListener( this);
                m_StartDownloadConfirmDialog.setVisible(true);
            }
       }
    }


    /** This method is called by the model when the table changes. It clears the
     *  selection and re-enables the stop button while a download is running.
     *
     *  Parameters:
     *
     *      e           The table model event that occurred.
     */

    public void tableChanged( TableModelEvent e)
    {
        // Every status update fires a model event, so the selection is cleared many times during a
        // download. Start is enabled again here while it reads "Stop", so the user can still stop
        // the download.
        m_Table.clearSelection();
        if (m_StartButton.getText().equals(Resource.getString("STOP_BUTTON_TEXT")))
        	m_StartButton.setEnabled(true);
    }


    /** This method is called when the use selection changes.
     */

    public void valueChanged( ListSelectionEvent e)

    {
        if( e.getSource() == m_Table.getSelectionModel())
        {
            int[] selectedRows = m_Table.getSelectedRows();

            // Any selection change means a file that does not match has to be warned about again.
            m_DisplayedWarningMessage = false;
            m_AllEsmsSameMfg = areSelectedTraysSameMfg( selectedRows);
            m_SelectedEsmsSameMaxDataRate = areSelectedESMsSameMaxDataRate( selectedRows);
            // Start needs a selection with one manufacturer and one max data rate, plus a
            // non-empty file name.
            if( m_AllEsmsSameMfg && (m_FileTextArea.getText().length() != 0) && m_SelectedEsmsSameMaxDataRate)
            {
                m_StartButton.setEnabled(true);
                m_MessageLabel.setText( Resource.getString("SELECT_START_MESSAGE"));
				m_MessageLabel.setForeground(m_TextColor);
            }
            else if( m_StartButton.getText().equals( Resource.getString("START_BUTTON_TEXT")))
            {
                m_StartButton.setEnabled(false);
                m_MessageLabel.setText( Resource.getString("ESM_INITIAL_MESSAGE"));
				m_MessageLabel.setForeground(m_TextColor);
            }
            
            m_ESMVersion = getSelectedESMsVersion( selectedRows);
            // Browse is enabled only for a non-empty selection with a single max data rate, so the
            // compatible filter always gets a version from a selected row.
            if( m_SelectedEsmsSameMaxDataRate && selectedRows.length > 0){
                m_BrowseButton.setEnabled(true);
            }
            else if( !m_SelectedEsmsSameMaxDataRate && selectedRows.length > 0) {
            	m_BrowseButton.setEnabled(false);
                m_MessageLabel.setText( Resource.getString("SELECT_TRAYS_SAME_MAX_DATA_RATE"));
				// The current color is kept so later messages can go back from red.
				m_TextColor = m_MessageLabel.getForeground();
				m_MessageLabel.setForeground(Color.red);
            }
            else
                m_BrowseButton.setEnabled(false);
        }

    }


    /** This class is used in the background processing. When the operation is
     *  complete this code executes. The label in the panel is updated and other state set.
     */

    private class DownloadComplete implements BackgroundTaskComplete
    {
        DownloadComplete()
        {}

        public void done()
        {
            if( m_DownloadCanceled)
            {
                m_MessageLabel.setText( Resource.getString("DOWNLOAD_CANCELED_MESSAGE"));
				m_MessageLabel.setForeground(m_TextColor);
            }
            else
            {
                m_MessageLabel.setText( Resource.getString("DOWNLOAD_COMPLETE_MESSAGE"));
				m_MessageLabel.setForeground(m_TextColor);
            }
            m_StartButton.setEnabled(false);
            // Select All comes back only if it was offered at construction.
            if (m_AllEsmsSameMaxDataRate)
            	m_SelectAllButton.setEnabled( true);
            m_CancelButton.setEnabled(true);

            // Clear file name since a file needs to be reselected for future downloads
            m_StartButton.setText( Resource.getString("START_BUTTON_TEXT"));
            m_FileTextArea.setText("");
            m_FirmwareFile = null;
        }

        public void handleException( Exception ex)
        {
            m_MessageLabel.setText( Resource.getString("DOWNLOAD_FAILED_MESSAGE"));
			m_MessageLabel.setForeground(m_TextColor);
            Trace.println(TRACE_LEVEL, "Download ESM operation failed. Exception = " + ex);
            // Array failures show the error text for their return code. File errors get a file
            // read message, and anything else is only traced.
            if( ex instanceof ManagementOperationFailedException){
                ManagementOperationFailedException jalEx
                            = (ManagementOperationFailedException)ex;
                String errorText = SamResource.getErrorString(jalEx.getJALReturnCode());
                MessageBox mBox = new MessageBox(ESMDownloadDialog.this, Resource.getString("FAILURE_DIALOG_TITLE"), errorText, 18, 4, 10, true);
                mBox.setVisible(true);
            }
            else if( (ex instanceof IOException) || (ex instanceof FileNotFoundException)){
                MessageBox mBox = new MessageBox(ESMDownloadDialog.this, Resource.getString("FILE_READ_ERROR_TITLE"), Resource.getString("FILE_READ_ERROR"), 18, 4, 10, true);
                mBox.setVisible(true);
            }
            else
                Trace.printStackTrace( TRACE_LEVEL, ex);
            // The end state matches done(): Start reads "Start" but is disabled and the file is
            // cleared.
            m_StartButton.setEnabled(false);
            if (m_AllEsmsSameMaxDataRate)
            	m_SelectAllButton.setEnabled( true);
            m_CancelButton.setEnabled(true);
            m_StartButton.setText( Resource.getString("START_BUTTON_TEXT"));
            m_FileTextArea.setText("");
            m_FirmwareFile = null;
        }

    }


    /** This class is a runnable object that is used as an event dispatch queue
     *  object. It sets a label to the string passed in when the constructor was called.
     */

    private class LabelUpdater implements Runnable
    {
        String m_Label;

        /**
         * The text is fixed when the object is built and applied later on the event thread.
         */
        public LabelUpdater( String label)
        {
            m_Label = label;
        }

        public void run()
        {
            m_MessageLabel.setText( m_Label);
			m_MessageLabel.setForeground(m_TextColor);
        }
    }


    /** This class is a runnable object that is used as an event dispatch queue
     *  object. It sets a text column specified to the string passed in when the
     *  constructor was called.
     */

    private class TableUpdater implements Runnable
    {
        String m_Status;
        int    m_Row;
        int    m_Col;

        /**
         * row is a model row index, not a view row.
         */
        public TableUpdater( String status, int row, int col)
        {
            m_Status = status;
            m_Row    = row;
            m_Col    = col;
        }

        public void run()
        {
            // setValueAt fires a row update, which runs tableChanged.
            m_ESMTableModel.setValueAt( m_Status, m_Row, m_Col);
        }
    }


    private class TableTrayInfo
    {
        TrayInfo m_TrayInfo;
        String   m_Location;

        public TableTrayInfo( TrayInfo tray)
        {
            Object[] oneArgument = new Object[ 1];

            m_TrayInfo = tray;
            // The id is turned into a String first so MessageFormat puts it in as is, with no
            // number formatting (1000 stays "1000", not "1,000").
            oneArgument[ 0] = Integer.toString(tray.getTrayId());
            m_Location = MessageFormat.format( Resource.getString("TRAY_LOCATION"), oneArgument);
        }

        public TrayInfo getTrayInfo()
        {
            return m_TrayInfo;
        }

        /**
         * This location text is what the table shows in column 0 and what goes into the
         * downloading message.
         */
        public String toString()
        {
            return m_Location;
        }
    }


    /**
     * The model reads the dialog's row and heading Vectors directly, so changes to them show up
     * without copying.
     */
    private static class ESMTableModel extends AbstractTableModel
    {
		private final ESMDownloadDialog dialog;

		ESMTableModel(ESMDownloadDialog dialog) {
			this.dialog = dialog;
		}

		/**
		 * This only blanks the cells and fires no event.
		 */
		public void clearStatusColumn(){
            Enumeration rowEnum = dialog.m_TableData.elements();
            while( rowEnum.hasMoreElements())
            {
                Vector rowData = (Vector)rowEnum.nextElement();
                // Each row Vector is laid out in the order of the COL_ constants, so index 7 is
                // always the status cell.
                rowData.setElementAt( "", dialog.COL_STATUS);     // Clear the status column
            }
		}

		public int getColumnCount()
        {
            return dialog.m_ColumnHeadings.size();
        }

        public String getColumnName( int column)
        {
            return (String)dialog.m_ColumnHeadings.elementAt(column);
        }

        public int getRowCount()
        {
            return dialog.m_TableData.size();
        }

        public Object getValueAt( int row, int column)
        {
            Vector rowData = (Vector)dialog.m_TableData.elementAt(row);
            return rowData.elementAt( column);
        }

        public void setValueAt( Object newValue, int row, int column)
        {
            Vector rowData = (Vector)dialog.m_TableData.elementAt( row);
            rowData.setElementAt( newValue, column);
            fireTableRowsUpdated( row, row);
        }

    }
    

    private static class TextFieldListener extends KeyAdapter
    {
		private final ESMDownloadDialog dialog;
    	
		TextFieldListener(ESMDownloadDialog dialog) {
			this.dialog = dialog;
		}

		/**
		 * Start and the message are recomputed on every key. The else branch also runs during a
		 * download, where it keeps Stop enabled.
		 */
		public void keyReleased( KeyEvent e)
    	{
            if( dialog.m_StartButton.getText().equals( Resource.getString("START_BUTTON_TEXT")) &&
                !(dialog.m_AllEsmsSameMfg && dialog.m_SelectedEsmsSameMaxDataRate
                		                  && (dialog.m_FileTextArea.getText().length() != 0)))
            {
                dialog.m_StartButton.setEnabled(false);
                dialog.m_MessageLabel.setText( Resource.getString("ESM_INITIAL_MESSAGE"));
                dialog.m_MessageLabel.setForeground(dialog.m_TextColor);
            }
            else
            {
                dialog.m_StartButton.setEnabled(true);
                if (dialog.m_StartButton.getText().equals( Resource.getString("START_BUTTON_TEXT")))
                {
                    dialog.m_MessageLabel.setText( Resource.getString("SELECT_START_MESSAGE"));
    				dialog.m_MessageLabel.setForeground(dialog.m_TextColor);
                }
            }
    	}
    }
    
    public static class FileChooserJDialog extends ParentModalDialog implements ActionListener
    {
		private final ESMDownloadDialog dialog;

		static final int FILE_FILTER_1G  = 1;
        static final int FILE_FILTER_2G  = 2;
        static final int FILE_FILTER_ALL = 3;

        private Window       m_PrefStoreProvider;
        private JFileChooser m_FileChooser;     
    	
        public FileChooserJDialog( ESMDownloadDialog dialog, Window parent, Window prefStoreProvider, CompatibleESMFilter filter){
            super( parent);

            this.dialog = dialog;

            // Once the user has selected a directory once, we'll save it as a preference for
            // subsequent file selections.
            //
            m_PrefStoreProvider = prefStoreProvider;
            JPanel fileChooserPanel = new JPanel();
            // The last directory used is stored in the parent's preference store. With no stored
            // value, JFileChooser opens at the user's default directory.
            m_FileChooser = new JFileChooser((File)((PreferenceStoreProvider)m_PrefStoreProvider).getPreferenceStore().getApplicationPreference("zaltevo.v0830api00.sam.featurebroker.ESMDownload_DIR"));
            m_FileChooser.setDialogType(JFileChooser.OPEN_DIALOG);
            m_FileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            m_FileChooser.addChoosableFileFilter(filter);
            m_FileChooser.addChoosableFileFilter( new AllESMFilter(dialog));
            // The compatible filter is the default, and the all-files filter is the other choice.
            m_FileChooser.setFileFilter(filter);      
            m_FileChooser.addActionListener(this);
            fileChooserPanel.add(m_FileChooser);
            getContentPane().add(fileChooserPanel);
            setSize(fileChooserPanel.getPreferredSize());
            setTitle( Resource.getString("FILE_CHOOSER_TITLE_ESM"));
        }
    	
    	
		public void actionPerformed( ActionEvent event)
		{
			String actionCommand = event.getActionCommand();
	        JFileChooser fileChooser = (JFileChooser)event.getSource();
	        if( actionCommand.equals("ApproveSelection"))
	        {
	            FileFilter filter = fileChooser.getFileFilter();
	            // The chosen file is checked against the active filter again, since a typed name
	            // need not match it.
	            if( filter.accept( fileChooser.getSelectedFile()))
	            {
	            	// A file picked with the all-files filter needs a warning, and the filter is
	            	// recognised by its description text.
	            	if (!filter.getDescription().equals(Resource.getString("COMPATIBLE_FIRMWARE_FILES"))) {
	            		MessageBox box = new MessageBox(this, Resource.getString("FILE_FILTER_WARNING_TITLE"), 
			                        Resource.getString("FILE_FILTER_WARNING_MESSAGE"), 
			                        2, 
			                        7, 
			                        10);                      
	            		box.addWindowListener( new WindowAdapter() {
							public void windowClosed(WindowEvent windowEvent){
	                            MessageBox box = (MessageBox)windowEvent.getSource();
	                            if(box.getResponse() == 13) {
	                                setMembersAndCloseFileChooser();
	                            }
	                            else{ // Unhide file choose dialog in case warning dialog was closed by cross.
	                            	FileChooserJDialog.this.setVisible(true);
	                            	FileChooserJDialog.this.repaint();
	                            	FileChooserJDialog.this.toFront();
	                            	FileChooserJDialog.this.requestFocus();
	                            }
							}
						});
	            		box.setVisible(true);
	            		// This marks the warning as shown so startDownload does not warn again for
	            		// the same selection.
	            		dialog.m_DisplayedWarningMessage=true;
	            	}
	            	else {
	            		setMembersAndCloseFileChooser();  
	            	}
	            }
	            else {
		            MessageBox box = new MessageBox(this, Resource.getString("FILE_SELECTION_ERROR_TITLE"), 
		                                                  Resource.getString("FILE_SELECTION_ERROR"), 
		                                                  2, 
		                                                  4, 
		                                                  10);
		            box.setVisible(true);
	            	
	            }  
	        }
	        else if( actionCommand.equals("CancelSelection"))
	        {
	            dispatchEvent(new WindowEvent( this, WindowEvent.WINDOW_CLOSING));
	        }
			
		}
		
		final void setMembersAndCloseFileChooser() {
	        // This fills the text field, which is where startDownload takes the path from.
	        dialog.m_FileTextArea.setText(m_FileChooser.getSelectedFile().getAbsolutePath());
	        ((PreferenceStoreProvider)m_PrefStoreProvider).getPreferenceStore().putApplicationPreference("zaltevo.v0830api00.sam.featurebroker.ESMDownload_DIR",m_FileChooser.getCurrentDirectory());             
	        // If all selected Trays have the sames mfg. and all ESMs in the selected Tray have the same 
	        // max data rate, activate Start button and move focus there.
	        if( dialog.m_AllEsmsSameMfg && dialog.m_SelectedEsmsSameMaxDataRate){
	            dialog.m_StartButton.setEnabled(true);
	            dialog.m_StartButton.requestFocus();
				dialog.m_MessageLabel.setText( Resource.getString("SELECT_START_MESSAGE"));
				dialog.m_MessageLabel.setForeground(dialog.m_TextColor);
	        }
	        // The chooser is closed the same way as Cancel.
	        dispatchEvent(new WindowEvent( this, WindowEvent.WINDOW_CLOSING));
		}
    }
    
    public static class ESMFilterUtil {

    	/**
    	 * This returns the lowercased text after the last dot, or null when there is no dot, the
    	 * name starts with its only dot, or the name ends with a dot. For example, "fw.DLP" gives
    	 * "dlp".
    	 */
    	public static String getExtension(File f) {
    		String ext = null;
    		String file = null;
    		file = f.getName();
    		int i = file.lastIndexOf('.');

    		if (i > 0 &&  i < file.length() - 1) {
    			ext = file.substring(i+1).toLowerCase();
    		}
    		return ext;
    	}

    }

    public static class AllESMFilter extends FileFilter {
		private final ESMDownloadDialog dialog;

		public AllESMFilter(ESMDownloadDialog dialog) {
			this.dialog = dialog;
		}

		/*
		 * Accepts directories and any ESM firmware file.
		 */
		public boolean accept(File file) {
			String fileName=null;
			String fileExt=null;
			// Directories are accepted so the chooser can browse into them.
			if (file.isDirectory()){ return true;}
			// Get file name and extension
			fileName = file.getName();

			fileExt = ESMFilterUtil.getExtension(file);
			if (fileName != null && fileExt != null) {
				// The extension has been lowercased, so only a lowercase extension resource can
				// match.
				if ((fileName.startsWith(Resource.getString("ESM_FIRMWARE_FILE")))
						&& fileExt.equals(Resource.getString("ESM_FILE_EXTENSION")))
					return true;
				else
					return false;
			}
			return false;
		}

		public String getDescription() {
			return Resource.getString("ALL_FIRMWARE_FILES");
		}
    }
	
    public static class CompatibleESMFilter extends FileFilter {
		private final ESMDownloadDialog dialog;
                                
        String m_FileName;
        public CompatibleESMFilter(ESMDownloadDialog dialog, String filename){
        	this.dialog = dialog;

        	m_FileName = null;
            m_FileName = filename;
        }
    	/*
    	 * Accepts directories and ESM firmware files whose name matches the
    	 * first two characters of the selected ESM version.
    	 */
    	public boolean accept(File file) {
    		String fileName=null;
    		String fileExt=null;
    		if (file.isDirectory()){ return true;}
    		// Get file name and extension
    		fileName = file.getName();
    		
    		fileExt = ESMFilterUtil.getExtension(file);
    		if (fileName != null && fileExt != null) {
    			// m_FileName must hold at least two characters, and this is checked for every file
    			// shown.
    			if ((fileName.startsWith(Resource.getString("ESM_FIRMWARE_FILE")+m_FileName.substring(0,2)))
    					&& fileExt.equals(Resource.getString("ESM_FILE_EXTENSION"))) 
    					return true; 
    			else 
    				return false;  	        	  
    		}
    		return false;
    	}
    	
    	public String getDescription() {
    		return Resource.getString("COMPATIBLE_FIRMWARE_FILES");
    	}

    }
    
}
