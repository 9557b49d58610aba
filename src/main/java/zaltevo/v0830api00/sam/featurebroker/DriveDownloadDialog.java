package zaltevo.v0830api00.sam.featurebroker;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.MessageBox;
import zaltevo.v0830api00.sam.ParentModalDialog;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.SortableJTable;
import zaltevo.v0830api00.sam.SortableTableModel;
import zaltevo.v0830api00.sam.jal.DriveInfo;
import zaltevo.v0830api00.sam.jal.JALReturnCode;
import zaltevo.v0830api00.sam.jal.ManagementObjectReference;
import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.jal.StorageArrayEvent;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayListener;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.sam.util.BackgroundTaskComplete;
import zaltevo.v0830api00.sam.util.ConfirmationDialog;

import java.awt.BorderLayout;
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
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

/**
 * Dialog that sends one firmware or mode page file to the selected drives, one drive at a time on
 * a background thread. It shows each drive's status in a sortable table and refreshes the firmware
 * column on storage array events.
 */
public class DriveDownloadDialog extends ParentModalDialog implements ActionListener, ListSelectionListener, TableModelListener, StorageArrayListener
{

    private StorageArrayFacade       m_Facade;
    private StorageArrayInfo         m_SArrayInfo;
    private boolean                  m_IsModePageDownload;
    /**
     * These are the rows of the drive table, one six-element Vector per drive. populateTable
     * replaces this empty Vector in the constructor.
     */
    private Vector                   m_TableData = new Vector();
    private Vector                   m_ColumnHeadings = new Vector();
    private BackgroundTask           m_DriveDownloadTask;
    /**
     * This is created in a field initializer, before the constructor body sets m_TableData and the
     * headings. It reads both fields only when it is called.
     */
    private DriveTableModel          m_DriveTableModel = new DriveTableModel(this);
    private SortableTableModel       m_Model;
    private SortableJTable           m_Table;
    private JLabel                   m_MessageLabel;
    private JButton                  m_CancelButton;
    private JButton                  m_StartButton;
    private JButton                  m_BrowseButton;
    private JButton                  m_SelectAllButton;
    private JTextField               m_FileTextArea;
    private Window                   m_Parent;
    private ConfirmationDialog       m_StartDownloadConfirmDialog;
    private boolean                  m_DownloadCanceled;
    private boolean                  m_AllDrivesSameMfg = false;
    private File                     m_FirmwareFile;

    /**
     * These are column positions in each row Vector. They must match the element order in
     * populateTable and the heading order in the constructor. Column 0, the manufacturer, is read
     * by position in areSelectedDrivesSameMfg.
     */
    private final int COL_STATUS = 5;
    private final int COL_LOCATION = 4;
    private final int COL_VERSION = 2;


    //=========================================================================
    public DriveDownloadDialog(Window parent, StorageArrayFacade facade, HelpBroker helpBroker, boolean isModePageDownload)
    {
        super(parent);
        JPanel gridBagPanel;
        JPanel filePanel;
        JButton helpButton;
        GridBagConstraints gbc;
        JScrollPane tableScrollPane = new JScrollPane();

        m_Parent = parent;
        m_Facade = facade;
        m_SArrayInfo = m_Facade.getStorageArrayInfo();
        // This flag selects the help topic and title, and it is passed to every
        // downloadDriveFirmware call. The table and the download flow are the same in both modes.
        m_IsModePageDownload = isModePageDownload;

        Trace.println(45, "Creating drive firmware download dialog.");

        getContentPane().setLayout(new BorderLayout());

        setVisible(false);
        setSize(650, 400);
        setResizable(true);

        // Create the panel that houses the various panels and other components
        JPanel buttonsPanel = new JPanel();
        buttonsPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 12));
        getContentPane().add("South", buttonsPanel);

        // Create the start button.
        m_StartButton = new JButton();
        m_StartButton.setText(Resource.getString("START_BUTTON_TEXT"));
        m_StartButton.setMnemonic(Resource.getChar("START_BUTTON_MNEUMONIC"));
        // Start stays disabled until a path is entered and the selected drives share one
        // manufacturer.
        m_StartButton.setEnabled(false);
        buttonsPanel.add(m_StartButton);
        m_StartButton.addActionListener(this);

        // Create the select all button.
        m_SelectAllButton = new JButton();
        m_SelectAllButton.setText(Resource.getString("SELECT_ALL_BUTTON_TEXT"));
        m_SelectAllButton.setMnemonic(Resource.getChar("SELECT_ALL_BUTTON_MNEUMONIC"));
        buttonsPanel.add(m_SelectAllButton);
        m_SelectAllButton.addActionListener(this);

        // Create the dismiss button
        m_CancelButton = new JButton();
        m_CancelButton.setText(SamResource.getGlobalString("CANCEL"));
        buttonsPanel.add(m_CancelButton);
        m_CancelButton.addActionListener(this);

        // Create the help button and enable help
        helpButton = new JButton();
        helpButton.setText(SamResource.getGlobalString("HELP"));
        helpButton.setMnemonic(SamResource.getGlobalChar("HELP_MNEMONIC"));
        if (helpBroker != null)
        {
            if (m_IsModePageDownload)
            {
                helpBroker.enableHelpKey(getRootPane(), "download_mode_page", null);
                helpBroker.enableHelpOnButton(helpButton, "download_mode_page", null);
            }
            else
            {
                helpBroker.enableHelpKey(getRootPane(), "drive_firmware", null);
                helpBroker.enableHelpOnButton(helpButton, "drive_firmware", null);
            }
        }

        buttonsPanel.add(helpButton);


        // Create the main panel that houses the table and file selection panel
        gridBagPanel = new JPanel();
        gridBagPanel.setLayout(new GridBagLayout());
        getContentPane().add("Center", gridBagPanel);

        // Add column headings to the drive table panel
        m_ColumnHeadings.addElement(Resource.getString("COL_HEADINGS_MANUFACTURER"));
        m_ColumnHeadings.addElement(Resource.getString("COL_HEADINGS_PRODUCT_ID"));
        m_ColumnHeadings.addElement(Resource.getString("COL_HEADINGS_FIRMWARE_REV"));
        m_ColumnHeadings.addElement(Resource.getString("COL_HEADINGS_SERIAL_NUM"));
        m_ColumnHeadings.addElement(Resource.getString("COL_HEADINGS_LOCATION"));
        m_ColumnHeadings.addElement(Resource.getString("COL_HEADINGS_STATUS"));

        // Populate the table
        m_TableData = populateTable();
        m_Model = new SortableTableModel( m_DriveTableModel );
        m_Model.sortOnUpdateEvent(false);

    	m_Table = new SortableJTable(m_Model) {

			/* (non-Javadoc)
			 * @see zaltevo.v0830api00.sam.SortableJTable#setPreferredJColumnWidths()
			 */
			protected void setPreferredJColumnWidths() {
				// Only the status column gets a fixed width, capped at 100; the other columns
				// share the rest of the space.
				TableColumn college = getColumnModel().getColumn( COL_STATUS );
            	college.setPreferredWidth(100);
            	college.setMaxWidth(100);
			}

			/* (non-Javadoc)
			 * @see zaltevo.v0830api00.sam.SortableJTable#dealWithColumnWidthsOnColumnResize(int, int)
			 */
			protected void dealWithColumnWidthsOnColumnResize(int os, int ns) {
				// Column resizing needs no extra handling.
			}

			/* (non-Javadoc)
			 * @see zaltevo.v0830api00.sam.SortableJTable#loadDefaultJColumnWidths()
			 */
			protected void loadDefaultJColumnWidths() {

				TableColumn college = getColumnModel().getColumn( COL_STATUS );
            	college.setPreferredWidth(100);
            	college.setMaxWidth(100);
			}
    	};
        m_Table.setColumnSelectionAllowed(false);
        m_Table.setRowSelectionAllowed(true);
        // Resizing a column takes or gives space only to the last column, the status column.
        m_Table.setAutoResizeMode(JTable.AUTO_RESIZE_LAST_COLUMN);
        m_Table.getSelectionModel().addListSelectionListener(this);
        // Every row update reaches tableChanged, including each status change posted during a
        // download, and tableChanged clears the selection. The download thread therefore copies
        // the selected rows once at its start and never reads the selection again.
        m_Model.addTableModelListener(this);

        // Add keyboard listener to drive download dialog
        m_Table.addKeyListener(
            new KeyAdapter()
            {
                public void keyReleased(KeyEvent e)
                {
                    // Escape goes through the window-closing path rather than hiding the dialog
                    // directly. During a download it therefore stops the download instead of
                    // closing the dialog.
                    if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
                        dispatchEvent(new WindowEvent(DriveDownloadDialog.this, WindowEvent.WINDOW_CLOSING));
                }
            }
        );

        helpButton.setNextFocusableComponent(m_Table);

        // Add the table to the scroll pane
        tableScrollPane.setPreferredSize(new Dimension(600, 200));
        tableScrollPane.setMinimumSize(new Dimension(600, 200));
        tableScrollPane.getViewport().add(m_Table);
        tableScrollPane.setBorder(new TitledBorder(Resource.getString("DRIVE_TABLE_BORDER_LABEL")));

        // Add the scroll pane to the main panel
        gridBagPanel.add(tableScrollPane);

        // Set the constraints for the scroll pane
        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.weightx = 1.0f;
        gbc.weighty = 3.0f;
        gbc.insets = new Insets(10, 20, 5, 20);
        ((GridBagLayout)gridBagPanel.getLayout()).setConstraints(tableScrollPane, gbc);

        // Create the file selection panel
        filePanel = new JPanel();
        filePanel.setLayout(new GridBagLayout());
        filePanel.setPreferredSize(new Dimension(600, 60));
        filePanel.setBorder(new TitledBorder(Resource.getString("FILE_SELECTION_BORDER_LABEL")));

        // Add the file selection panel to the main panel
        gridBagPanel.add(filePanel);

        // Create the constraints for the file select panel
        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weighty = 1.0f;
        gbc.insets = new Insets(5, 20, 5, 20);
        ((GridBagLayout)gridBagPanel.getLayout()).setConstraints(filePanel, gbc);

        // Add a text area where user can enter the path and file name
        // associated with the firmware file to be downloaded
        m_FileTextArea = new JTextField();
        m_FileTextArea.setPreferredSize(new Dimension(100, 30));
        m_FileTextArea.addActionListener(this);
        m_FileTextArea.addKeyListener(new TextFieldListener(this));
        filePanel.add(m_FileTextArea);

        // Set the constraints for the text area
        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 5.0f;
        gbc.insets = new Insets(5, 10, 10, 20);
        ((GridBagLayout)filePanel.getLayout()).setConstraints(m_FileTextArea, gbc);

        // Add the Browse button
        m_BrowseButton = new JButton(Resource.getString("BROWSE_BUTTON_TEXT"));
        m_BrowseButton.setMnemonic(Resource.getChar("BROWSE_BUTTON_MNEUMONIC"));
        m_BrowseButton.addActionListener(this);
        filePanel.add(m_BrowseButton);

        // Set the constraints for the Browse button
        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(5, 20, 10, 15);
        ((GridBagLayout)filePanel.getLayout()).setConstraints(m_BrowseButton, gbc);

        // Add the message label
        m_MessageLabel = new JLabel();

        gridBagPanel.add(m_MessageLabel) ;
        gbc = new GridBagConstraints() ;
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(5,25,0,20);
        ((GridBagLayout)gridBagPanel.getLayout()).setConstraints(m_MessageLabel, gbc) ;

        m_MessageLabel.setText( Resource.getString("INITIAL_MESSAGE") );
        setInitialFocusTo(m_Table);
        // Let us known when the storage array refreshes.
        m_Facade.addStorageArrayListener(this);

        if (m_IsModePageDownload)
        {
            setTitle(Resource.getString("DRIVE_MODE_PAGE_DIALOG_TITLE"));
        }
        else
        {
            setTitle(Resource.getString("DRIVE_DOWNLOAD_DIALOG_TITLE"));
        }
    }   // constructor


    //=========================================================================
    public void actionPerformed(ActionEvent event)
    {
        Object source = event.getSource() ;

        getCursor();
        if (source == m_CancelButton)
        {
            dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
        }
        else if (source == m_StartButton)
        {
            // One button serves as both Start and Stop, and its label is the only record of which
            // mode it is in. Every mode check compares the label with the START_BUTTON_TEXT
            // resource, so the label must change exactly when the mode changes.
            if (m_StartButton.getText().equals(Resource.getString("START_BUTTON_TEXT")))
            {
                startDownload();
            }
            else     // stop button
            {
                m_DownloadCanceled = true;
                m_MessageLabel.setText(Resource.getString("DOWNLOAD_CANCELING_MESSAGE"));
                // Stopping only raises the flag, and the background task keeps running until it
                // reaches the next drive. The button is disabled and relabeled Start here, and
                // DownloadComplete resets the rest of the dialog when the task ends.
                m_StartButton.setEnabled(false);
                m_StartButton.setText(Resource.getString("START_BUTTON_TEXT"));
            }
        }
        else if (source == m_BrowseButton)
        {
            // Launch a file chooser dialog
            JFileChooser chooser = new JFileChooser();
            chooser.setDialogTitle(Resource.getString("FILE_CHOOSER_TITLE_DRIVE"));
            chooser.setDialogType(JFileChooser.OPEN_DIALOG);
            chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
            int retVal = chooser.showOpenDialog(this);

            if (retVal == JFileChooser.APPROVE_OPTION)
            {
                // The chosen file is kept as a File and also shown as its absolute path. Typing in
                // the field afterwards discards the File.
                m_FirmwareFile = chooser.getSelectedFile();
                m_FileTextArea.setText(m_FirmwareFile.getAbsolutePath());

                // Choosing a file enables Start only if the current selection already shares one
                // manufacturer. Otherwise valueChanged enables it once the selection qualifies.
                if (m_AllDrivesSameMfg)
                {
                    m_StartButton.setEnabled(true);
                    m_MessageLabel.setText(Resource.getString("SELECT_START_MESSAGE"));
                }
            }
        }
        else if (source == m_SelectAllButton)
        {
            m_Table.selectAll();
        }
        else if (source == m_FileTextArea)
        {
            // Press the start button
            if (m_StartButton.getText().equals(Resource.getString("START_BUTTON_TEXT")))
                m_StartButton.doClick();
        }
        else if (source == m_StartDownloadConfirmDialog)
        {
            // Bring this dialog back to the front.
            this.requestFocus();
            // user confirmed the download operation.
            if ("Confirmed".equals(event.getActionCommand()))
            {
                // Change the start button text so user can stop the download
                // if necessary
                m_StartButton.setText(Resource.getString("STOP_BUTTON_TEXT"));

                // Turn off cancel flag
                m_DownloadCanceled = false;

                // Disable the cancel button to force user to press the stop
                // button.
                m_CancelButton.setEnabled(false);

                // Disable Select All button
                m_SelectAllButton.setEnabled(false);

                // Set the status for all drives to blank.
                m_DriveTableModel.clearStatusColumn();

                // Start the background thread to perform the download.
                m_DriveDownloadTask = new BackgroundTask(new DownloadComplete())
                {
                    // This runs on the task's own thread; table and label changes from it are
                    // posted with SwingUtilities.invokeLater. The outcome goes to
                    // DownloadComplete.
                    public void performOp() throws Exception
                    {
                    	performDriveDownload();
                    }
                };
                m_DriveDownloadTask.start();
            }
        }
    }   // actionPerformed


    //=========================================================================
    private boolean areSelectedDrivesSameMfg(int[] selectedRows)
    {
        // Check the manufacturer for all selected drives to verify that
        // they are the same
        if (selectedRows.length < 1)
        {
            // An empty selection counts as not matching, so Start can never be enabled with no
            // drives selected. A single selected drive always matches.
            return false;
        }

        // Get the manufacturer of the first selected drive
        String firstMfg = (String)m_DriveTableModel.getValueAt(m_Model.getTrueRowIndex(selectedRows[0]), 0);

        // Check to see whether the other selected drives have the same manu-
        // facturer.  Return as soon as we discover a drive with a different
        // manufacturer.
        for (int i = 1; i < selectedRows.length; i++)
        {
            String currentMfg = (String)m_DriveTableModel.getValueAt(m_Model.getTrueRowIndex(selectedRows[i]), 0);

            // Manufacturer names are compared ignoring case, and the first mismatch ends the
            // check.
            if (!firstMfg.equalsIgnoreCase(currentMfg))
            {
                return false;
            }
        }

        // All selected drives have the same manufacturer.
        return true;
    }

    //=========================================================================
    public void notify(StorageArrayEvent event)
    {

        // Only events of type 0 refresh the firmware column; every other event type is ignored.
        if (event.getEventType() == 0)
        {
            // Refresh storage array info data member
            Trace.println(45, "Storage array refresh event received in drive download.");

            // Update firmware version column
            updateFwVer();
        }
    }   // notify


    //=========================================================================
    /**
     * Since this function is a long running operation, run it is a background thread
     * so that the AWT thread does not block on it.
     */
    final void performDriveDownload() throws Exception
    {
        Object[] messageArgs;
        FileInputStream inputStream;
        File firmwareFile = m_FirmwareFile;
        // The selection is read once, here. Status updates clear it as soon as they reach the
        // table, so it cannot be consulted later in the loop.
        int selectedRowIndexes[] = m_Table.getSelectedRows();
        int trueRowIndexes[] = new int[ selectedRowIndexes.length ];

        // Prepare message args and trace label
        messageArgs = new Object[1];

        for (int i = 0; i < selectedRowIndexes.length; i++ )
        {
        	//Load true row indexes. Save selected row indexes upon selections and convert them to
        	//true row indexes in case user sorts the table while performing drive download operations.
        	trueRowIndexes[i] = m_Model.getTrueRowIndex( selectedRowIndexes[ i ] );
        }

        // Loop through all the selected drives and set the status
        // to "Pending".
        for (int i = 0; i < trueRowIndexes.length; i++)
        {
            // All selected rows show Pending before the first download begins. Posted updates run
            // in the order they were posted, so each later status for a row replaces its Pending.
            SwingUtilities.invokeLater(new TableUpdater(Resource.getString("STATUS_PENDING"), trueRowIndexes[i], COL_STATUS));
        }

        // Download to the selected drives one at a time
        for (int i = 0; i < trueRowIndexes.length; i++)
        {
            // The cancel flag is checked only before each drive. A drive that is already
            // downloading runs to completion, and only the drives after it are marked Canceled.
            // Each pass opens its own stream on the file, so every drive is given the file from
            // its start.
            if (!m_DownloadCanceled)
            {
                // Load the firmware image and size from the give file
                inputStream = new FileInputStream(firmwareFile);

                // The downloadDriveFirmware Jal command takes an int parameter, in case
                // there is more then 2^31 bytes, the argument is truncated to an integer
                int size = (int)firmwareFile.length();

                // Change the status of the currently selected drive in the
                // table  to "Downloading"
                SwingUtilities.invokeLater(new TableUpdater(Resource.getString("STATUS_DOWNLOADING"), trueRowIndexes[i], COL_STATUS));

                // Change the message to indicate which device we are
                // currently downloading to
                // Download firmware to the selected drive
                TableDriveInfo tableDriveInfo = (TableDriveInfo)m_DriveTableModel.getValueAt(trueRowIndexes[i], COL_LOCATION);
                // The location cell is a TableDriveInfo. Its toString gives the tray and slot text
                // used in the message and the trace.
                messageArgs[0] = tableDriveInfo;
                SwingUtilities.invokeLater(new LabelUpdater( MessageFormat.format(Resource.getString("DOWNLOADING_DRIVE_AT_MESSAGE"), messageArgs)));
                Trace.printf(45, "Beginning download to drive at %s.", messageArgs[0]);
                try
                {
                    // If this throws, the current drive is marked Failed and every later drive is
                    // marked Canceled. The exception is then rethrown so
                    // DownloadComplete.handleException reports it. The wait, refresh and firmware
                    // column update that follow the loop are skipped in that case.
                    m_Facade.downloadDriveFirmware(tableDriveInfo.getDriveInfo(), inputStream,
                                                              size, m_IsModePageDownload);
                }
                catch (Exception e)
                {
                    // Record failure
                    SwingUtilities.invokeLater(new TableUpdater(Resource.getString("STATUS_FAILED"), trueRowIndexes[i], COL_STATUS));

                    // Mark that other drives (those that have not been downloaded
                    // to) as canceled.
                    for (int j = i + 1; j < trueRowIndexes.length; j++)
                    {
                        // The rethrow ends the loop before these drives are tried, so they are
                        // marked Canceled now.
                        SwingUtilities.invokeLater(new TableUpdater(Resource.getString("STATUS_CANCELED"), trueRowIndexes[j], COL_STATUS));
                    }
                    //Rethrow..
                    throw e;
                }
                // Set the status of the drive to "Complete"
                SwingUtilities.invokeLater(new TableUpdater(Resource.getString("STATUS_COMPLETE"), trueRowIndexes[i], COL_STATUS));
            }
            else     // Download was canceled by user
            {
                // Mark current row status as canceled
                SwingUtilities.invokeLater(new TableUpdater(Resource.getString("STATUS_CANCELED"), trueRowIndexes[i], COL_STATUS));
            }
        }

        // The Jal async calls need time to complete. We wait an additional
        // amount of time so the storage data is more accurate.
        Thread.sleep(10000);

        // Refresh the storage array after downloading the firmware to one of
        // more drives.  This should clear the pending operation lock so we're
        // able to update the code version on the devices.
        m_Facade.refresh();

        // Update firmware version column.  We do this here because each device
        // notifies about the refresh at different times.  The formula unit
        // updates the code version in between refreshes of the system, so we
        // need to check for updates after the system (storage array) refreshes.
        updateFwVer();

        // Change message back to "Download complete".
        SwingUtilities.invokeLater(new LabelUpdater(Resource.getString("DOWNLOAD_COMPLETE_MESSAGE")));
    }


    //=========================================================================
    private Vector populateTable()
    {
        DriveInfo[] driveInfos = m_SArrayInfo.getDriveInfos();
        Vector rowData = new Vector();
        Vector columnData = new Vector();

        // Null entries, removed drives and drives with status value 2 get no row. Table row i
        // therefore does not correspond to driveInfos[i], which is why updateFwVer matches drives
        // by reference.
        for (int i = 0; i < driveInfos.length; i++)
        {
            // Status value 2 marks a drive that is not present
            if (driveInfos[i] != null && driveInfos[i].getRemoved() != true &&
                driveInfos[i].getStatus().getValue() != 2)
            {
                // begin a new row Vector
                rowData = new Vector();
                DriveInfo drive = driveInfos[i];

                rowData.addElement(drive.getManufacturer());
                rowData.addElement(drive.getProductID());
                rowData.addElement(drive.getSoftwareVersion());
                rowData.addElement(drive.getSerialNumber());
                // The location cell holds a TableDriveInfo rather than a string. The table shows
                // its toString text, and performDriveDownload and updateFwVer cast it back to
                // reach the DriveInfo.
                rowData.addElement(new TableDriveInfo(drive));
                rowData.addElement("");

                // Add the rowData vector to the columnData so we can
                // send it to the AbstractTableModel constructor
                columnData.addElement(rowData);
            }
        }

        // This is empty when no drive qualifies. The table then has no rows, and Start can never
        // be enabled.
        return columnData;
    }


    //=========================================================================
    protected void processWindowEvent(WindowEvent e)
    {
        // Disable window closing if downloads are in progress
        if (e.getID() == WindowEvent.WINDOW_CLOSING)
        {
            // While the download task is alive, a close request from the window, the Cancel button
            // or Escape becomes a stop request and the dialog stays open. Once the task has ended,
            // closing proceeds normally.
            if ((m_DriveDownloadTask != null) && m_DriveDownloadTask.isAlive())
            {
                Trace.println(45, "Drive download canceled by user action.");

                // Flag the download as canceled.
                m_DownloadCanceled = true;
                m_MessageLabel.setText(Resource.getString("DOWNLOAD_CANCELING_MESSAGE"));

                // Disable the download button
                m_StartButton.setEnabled(false);
                // Restore drive download dialog to state before progress dialog
                // was launched
                m_StartButton.setText(Resource.getString("START_BUTTON_TEXT"));
            }
            else
            {
                super.processWindowEvent(e);
            }
        }
        else
        {
            super.processWindowEvent(e);
        }
    }


    //=========================================================================
    private void startDownload()
    {
        // Browse sets m_FirmwareFile, and every keystroke in the path field clears it. A null
        // value therefore means the typed path is used.
        if (m_FirmwareFile == null)
        {
            m_FirmwareFile = new File(m_FileTextArea.getText());
        }

        // Make sure a valid file was specified.
        if (!m_FirmwareFile.exists() || !m_FirmwareFile.isFile() ||
            m_FirmwareFile.length() == 0)
        {
            // Display message box indicating that file source has not been
            // specified
            MessageBox errorDialog = new MessageBox(this,
                                                          Resource.getString("FILE_SELECTION_ERROR_TITLE"),
                                                          Resource.getString("FILE_SELECTION_ERROR"),
                                                          2,
                                                          4,
                                                          10,
                                                          true);
            // Reached when the path does not exist, names a directory, or has length 0. The dialog
            // stays in Start mode and no confirmation is shown.
            errorDialog.setVisible(true);
            return;
        }

		m_StartDownloadConfirmDialog = new ConfirmationDialog(this,
                                                             Resource.getString("CONFIRM_DOWNLOAD_TITLE"),
                                                             Resource.getString("CONFIRM_DOWNLOAD_MESSAGE"),
                                                             Resource.getString("CONFIRMATION_CONFIRM_MSG"),
                                                             UIManager.getIcon("OptionPane.warningIcon"));

       	// The answer arrives later in actionPerformed, with this confirmation dialog as the event
       	// source. The download starts only on the Confirmed command.
       	m_StartDownloadConfirmDialog.setActionListener(this);
        m_StartDownloadConfirmDialog.setVisible(true);

    }


    //=========================================================================
     public void tableChanged(TableModelEvent e)
    {
        // Clear any selections when the table is updated.
        m_Table.clearSelection();

        // If we are in the middle of a download operation and the table is
        // updated, enable the stop button.
        if (m_StartButton.getText().equals(Resource.getString("STOP_BUTTON_TEXT")))
        {
            // Clearing the selection above triggers valueChanged, which leaves the button alone in
            // Stop mode. Re-enabling it here keeps Stop clickable while status updates arrive.
            m_StartButton.setEnabled(true);
        }
    }   // tableChanged


    //=========================================================================
    private void updateFwVer()
    {
        // Now update the table with the updated drive info.  Update each row one
        // at a time.
        m_SArrayInfo = m_Facade.getStorageArrayInfo();
        // Reload the array snapshot so later reads see the refreshed drive list.
        DriveInfo[] driveInfos = m_SArrayInfo.getDriveInfos();

        // Update each row one at a time
        for (int i = 0; i < m_TableData.size(); i++)
        {

            // Get the current row data
            Vector rowData = (Vector)m_TableData.elementAt(i);

            // Get the drive info data member from the row vector
            DriveInfo tableDriveInfo = ((TableDriveInfo)rowData.elementAt(COL_LOCATION)).getDriveInfo();

            // Now find the associated drive in the new drive info list
            ManagementObjectReference objectRef = tableDriveInfo.getReference();
            for (int j = 0; j < driveInfos.length; j++)
            {
                if (driveInfos[j] == null || !objectRef.equals(driveInfos[j].getReference()))
                    continue;

                // We found the new drive info that corresponds to the drive
                // info that we currently have in the table.  Update the table
                // with the new software version.
                String oldFwVersion = (String)rowData.elementAt(COL_VERSION);
                String newFwVersion = driveInfos[j].getSoftwareVersion();

                // Only changed versions are posted. A refresh that changes nothing causes no row
                // updates, and therefore no selection clearing.
                if (!oldFwVersion.equals(newFwVersion))
                {
                    // Software version changed; update the table row
                    Trace.printf(45, "Updating firmware revision for drive at row %d.", new Integer(i));
                    // Row i indexes m_TableData, the unsorted model rows, and TableUpdater writes
                    // through DriveTableModel. The update therefore lands on the right drive
                    // whatever the view's sort order. It is posted with invokeLater because this
                    // method is also called from the download thread.
                    SwingUtilities.invokeLater(new TableUpdater(newFwVersion, i, COL_VERSION));
                }
                // Stop at the first matching reference. A row whose drive is no longer listed
                // keeps its old version.
                break;
            }
        }
    }   // updateFwVer


    //=========================================================================
    public void valueChanged(ListSelectionEvent e)
    {
        // Only row selection changes on the table itself are handled; events from other selection
        // models are ignored.
        if (e.getSource() != m_Table.getSelectionModel())
            return;

        // Get the selected rows
        int[] selectedRows = m_Table.getSelectedRows();

        // Check to see whether any of the drives selected are from a different
        // manufacturer than the others.
        m_AllDrivesSameMfg = areSelectedDrivesSameMfg(selectedRows);

        // Start needs a non-empty path and a non-empty selection that shares one manufacturer. The
        // path is only checked for being non-empty here; startDownload checks that the file exists
        // and is not empty.
        if (m_AllDrivesSameMfg && m_FileTextArea.getText().length() != 0)
        {
            // If all selected drives are from the same manufacturer and user
            // has already specified a file, enable the start button.
            m_StartButton.setEnabled(true);
            m_MessageLabel.setText(Resource.getString("SELECT_START_MESSAGE"));
        }
        else if (m_StartButton.getText().equals(Resource.getString("START_BUTTON_TEXT")))
        {
            // If the Start/Stop button is in the start mode, disable it and
            // change the message so it indicates the start button is disabled.
            m_StartButton.setEnabled(false);
            // In Stop mode this branch is skipped and the button keeps its state, so a running
            // download can still be stopped.
            m_MessageLabel.setText(Resource.getString("INITIAL_MESSAGE"));
        }
    }   // valueChanged


    //=========================================================================
    //-Private Classes----------------------------------------------------

    //=========================================================================
    private class DownloadComplete implements BackgroundTaskComplete
    {
        DownloadComplete()
        {
        }

        //=========================================================================
        public void handleException(Exception e)
        {
            // The failure is mapped to a message. Management failures show the text for their
            // return code, file errors show a read-error box, and anything else only writes a
            // stack trace to the trace file.
            m_MessageLabel.setText(Resource.getString("DOWNLOAD_FAILED_MESSAGE"));
            Trace.println(45, new StringBuffer("Download drive operation failed. Exception = ").append(e).toString());

            // View dialog that indicates the reason for the download error
            if (e instanceof ManagementOperationFailedException)
            {
                // Get the return token from the exception
                ManagementOperationFailedException mgmtException = (ManagementOperationFailedException)e;
                JALReturnCode returnCode = mgmtException.getJALReturnCode();
                String message = SamResource.getErrorString(returnCode);

                // Create the message box indicating the operation failed.
                MessageBox errorDialog = new MessageBox(DriveDownloadDialog.this,
                                                              Resource.getString("FAILURE_DIALOG_TITLE"),
                                                              message,
                                                              18,
                                                              4,
                                                              10,
                                                              true);

                // Displays download failure dialog
                errorDialog.setVisible(true);
            }
            else if (e instanceof IOException || e instanceof FileNotFoundException)
            {
                // Display message box indicating the firmware file could not be read
                MessageBox errorDialog = new MessageBox(DriveDownloadDialog.this,
                                                              Resource.getString("FILE_READ_ERROR_TITLE"),
                                                              Resource.getString("FILE_READ_ERROR"),
                                                              18,
                                                              4,
                                                              10,
                                                              true);
                errorDialog.setVisible(true);
            }
            else
            {
                // Display stack trace information to the trace file.
                Trace.printStackTrace(45, e);
            }

            // Disable the download button
            m_StartButton.setEnabled(false);
            // Restore drive download dialog to state before progress dialog
            // was launched
            m_SelectAllButton.setEnabled(true);
            // The dialog returns to Start mode with Start disabled. A later selection or path
            // change enables it again.
            m_CancelButton.setEnabled(true);
            m_StartButton.setText(Resource.getString("START_BUTTON_TEXT"));

        }   // handleException


        //=========================================================================
        public void done()
        {
            // Check to see if the download was canceled
            if (m_DownloadCanceled)
            {
                // Update the message to indicate download was canceled
                m_MessageLabel.setText(Resource.getString("DOWNLOAD_CANCELED_MESSAGE"));
            }
            else
            {
                // Update the message to indicate download was complete
                m_MessageLabel.setText(Resource.getString("DOWNLOAD_COMPLETE_MESSAGE"));
            }

            // Reset the state of the dialog
            m_StartButton.setEnabled(false);
            // This is the same reset as after a failure. The final message depends only on whether
            // a stop was requested, even if every drive had already finished.
            m_SelectAllButton.setEnabled(true);
            m_CancelButton.setEnabled(true);
            m_StartButton.setText(Resource.getString("START_BUTTON_TEXT"));

        }

    }   // inner class DownloadComplete


	//=========================================================================
    private class TableUpdater implements Runnable
    {

        String m_Status;
        int m_Row;
        int m_Col;

        public TableUpdater(String status, int row, int col)
        {
            m_Status = status;
            m_Row = row;
            m_Col = col;
        }   // constructor


        //=========================================================================
        public void run()
        {
            // This goes through DriveTableModel.setValueAt, so a row update event fires. Callers
            // post it with invokeLater so the model is changed on the event thread.
            m_DriveTableModel.setValueAt(m_Status, m_Row, m_Col);
        }   // run

    }   // inner class TableUpdater


	//=========================================================================
    private class LabelUpdater implements Runnable
    {

        String m_Label;

        public LabelUpdater(String label)
        {
            m_Label = label;
        }   // constructor


        //=========================================================================
        public void run()
        {
            m_MessageLabel.setText(m_Label);
        }   // run

    }   // inner class LabelUpdater


	//=========================================================================
    private class TableDriveInfo
    {

        DriveInfo m_DriveInfo;
        String m_Location;

        public TableDriveInfo(DriveInfo drive)
        {
            Object[] twoArguments = new Object[2];

            m_DriveInfo = drive;
            // The location text is built from the tray ID and slot using the DRIVE_LOCATION
            // pattern. Both values are passed as strings, so MessageFormat applies no number
            // grouping; tray 1000 stays "1000" rather than "1,000".
            twoArguments[0] = Integer.toString(drive.getLocationInfo().getTrayInfo().getTrayId());
            twoArguments[1] = Integer.toString(drive.getLocationInfo().getSlot());
            m_Location = MessageFormat.format(Resource.getString("DRIVE_LOCATION"), twoArguments);
        }   // TableDriveInfo constructor


        //=========================================================================
        public DriveInfo getDriveInfo()
        {
            return m_DriveInfo;
        }   // getDriveInfo


        //=========================================================================
        public String toString()
        {
            // This text is what the location cell displays.
            return m_Location;
        }   // toString

    }   // inner class TableDriveInfo


	//=========================================================================
    private static class DriveTableModel extends AbstractTableModel
    {
        /**
         * The class is static and holds an explicit dialog reference. Every call reads the
         * dialog's current m_TableData and m_ColumnHeadings, so reassigning those fields changes
         * what the model reports.
         */
        private final DriveDownloadDialog dialog;


        //=========================================================================
        DriveTableModel(DriveDownloadDialog dialog)
        {
            super();
            this.dialog = dialog;
        }


        //=========================================================================
        public void clearStatusColumn()
        {
            for (Enumeration e = dialog.m_TableData.elements(); e.hasMoreElements();)
            {
                Vector v = (Vector)e.nextElement();
                // No table event fires here, so tableChanged does not run and the selection is
                // kept. The emptied cells appear the next time their rows are updated or
                // repainted.
                v.setElementAt("", dialog.COL_STATUS);
            }
        }


        //=========================================================================
        public int getColumnCount()
        {
            // The column count follows the heading list, so each row Vector must have at least
            // that many elements.
            return dialog.m_ColumnHeadings.size();
        }


        //=========================================================================
        public String getColumnName(int col)
        {
            return (String)dialog.m_ColumnHeadings.elementAt(col);
        }


        //=========================================================================
        public int getRowCount()
        {
            return dialog.m_TableData.size();
        }


        //=========================================================================
        public Object getValueAt(int row, int col)
        {
            Vector rowData = (Vector)dialog.m_TableData.elementAt(row);

            return rowData.elementAt(col);
        }


        //=========================================================================
        public void setValueAt(Object value, int row, int col)
        {
            Vector rowData = (Vector)dialog.m_TableData.elementAt(row);

            rowData.setElementAt(value, col);
            // This fires an update for just this row, and the dialog's tableChanged then clears
            // the selection.
            fireTableRowsUpdated(row, row);
        }   // setValueAt

    }   // inner class DriveTableModel


   	//=========================================================================
    private static class TextFieldListener extends KeyAdapter
    {
        private final DriveDownloadDialog dialog;


        //=========================================================================
        TextFieldListener(DriveDownloadDialog dialog)
        {
            super();
            this.dialog = dialog;
        }


        //=========================================================================
        public void keyReleased (KeyEvent e)
        {
            // Clear the firmware file member variable because the user has typed
            // a new path to a possible firmware file
            dialog.m_FirmwareFile = null;

            // Any key release clears the chosen file, so startDownload rebuilds it from the typed
            // path. Start is disabled only in Start mode, when the path is empty or the selection
            // does not share one manufacturer. In Stop mode the else branch keeps the button
            // enabled.
            if (dialog.m_StartButton.getText().equals(Resource.getString("START_BUTTON_TEXT")) &&
                (!dialog.m_AllDrivesSameMfg || dialog.m_FileTextArea.getText().length() == 0))
            {
                // If the text area is empty or if all the drive selected are
                // not from the same manufacturer and the button's text indi-
                // cates "Start", disable the button.
                dialog.m_StartButton.setEnabled(false);
                dialog.m_MessageLabel.setText(Resource.getString("INITIAL_MESSAGE"));
            }
            else
            {
                // If all other situations, enable the button.
                dialog.m_StartButton.setEnabled(true);

                // The prompt changes only in Start mode, so typing during a download leaves the
                // progress message alone.
                if (dialog.m_StartButton.getText().equals(Resource.getString("START_BUTTON_TEXT")))
                    dialog.m_MessageLabel.setText(Resource.getString("SELECT_START_MESSAGE"));
            }
        }   // keyReleased

    }   // static inner class TextFieldListener
}   // class DriveDownloadDialog
