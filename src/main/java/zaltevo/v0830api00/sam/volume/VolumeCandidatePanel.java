/*
 * Swing panel for choosing how a new volume is laid out on a storage array: the user either picks
 * one of the array's automatically proposed volume candidates or selects drives by hand and asks
 * the array which candidates those drives allow. One JTable serves both modes. Its model is
 * swapped between a candidate model narrowed to the combo box RAID level and a drive-selection
 * model, each time wrapped in a fresh SortableTableModel. Data arrives only through
 * populateTables; it and the Apply button run array queries through BackgroundTask objects while a
 * BusyWindow is shown, and done then branches on m_CurrentTask to finish the work. Outside
 * listeners get a ListSelectionEvent from the panel when the chosen candidate may have changed,
 * and they read the candidate back through getVolumeCandidate.
 */
package zaltevo.v0830api00.sam.volume;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.BusyWindow;
import zaltevo.v0830api00.sam.MessageBox;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.SortableJTable;
import zaltevo.v0830api00.sam.SortableTableModel;
import zaltevo.v0830api00.sam.jal.DriveInfo;
import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.VolumeCandidateInfo;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.sam.util.BackgroundTaskComplete;
import zaltevo.v0830api00.sam.util.RAIDLevelJComboBox;
import zaltevo.v0830api00.sam.util.SamUtilities;
import zaltevo.v0830api00.sam.util.WorkaroundJLabel;
import zaltevo.v0830api00.symbol.RAIDLevel;
import zaltevo.v0830api00.symbol.VolumeCandidate;
import zaltevo.v0830api00.symbol.DriveTypeData;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class VolumeCandidatePanel
        extends JPanel
        implements ActionListener, ItemListener, ListSelectionListener, BackgroundTaskComplete {

    /**
     * Level with value -1, passed as the level argument to both facade candidate queries; the
     * table models then pick out results for the combo box level through setRaidLevel and
     * getVolumeCandidateInfoFor.
     */
    static final RAIDLevel ALL_RAID_LEVELS = new RAIDLevel((int)-1);
    /**
     * Values for m_CurrentTask; done() uses them to tell the initial load apart from a manual
     * drive query.
     */
    static final int TASK_GET_AUTOMATIC_CANDIDATES = 1;
    static final int TASK_GET_MANUAL_SELECTION_CANDIDATES = 2;
    /**
     * Minimum number of drives permitted for each RAID level during manual drive selection
     */
    private static final int MIN_DRIVES_RAID5 = 3;
    private static final int MIN_DRIVES_RAID3 = 3;
    private static final int MIN_DRIVES_RAID1 = 2;
    private static final int MIN_DRIVES_RAID0 = 1;
    /**
     * Set only by overrideDefaultRAIDLevel. done() applies m_OverrideRAIDLevel to the combo box
     * after the initial load, after the default candidate level and any drive-count level have
     * been set, so the override wins.
     */
    private boolean m_OverrideDefaultRAIDLevel = false;
    private RAIDLevel m_OverrideRAIDLevel;

    /**
     * Levels offered in the combo box and given to the automatic candidate table model.
     */
    private RAIDLevel[] m_SupportedRAIDLevels;
    /**
     * Which background query is in flight; it is set just before each task starts so that done()
     * finishes the right one.
     */
    private int m_CurrentTask = TASK_GET_AUTOMATIC_CANDIDATES;
    // Controller/Drive Information
    StorageArrayFacade m_StorageArrayFacade;
    StorageArrayInfo m_StorageArrayInfo;
    // JTables
    private Vector m_SelectionListeners = new Vector(1);
    /**
     * Sorting wrapper around whichever model the table shows. It is rebuilt on every model switch
     * and turns visible, sorted row numbers back into rows of the wrapped model through
     * getTrueRowIndex.
     */
    private SortableTableModel m_Sorter;
    private DriveInfo[] m_DriveInfos;
    /**
     * Drives handed in by setUserDefinedDrives; after the initial load, selectManualDrives
     * preselects them in manual mode. Null or empty leaves the panel in the mode the load chose.
     */
    private DriveInfo[] m_UserSelectedDriveInfos;
    private SortableJTable m_VolumeCreationJTable;
    /**
     * Result of the populateTables background query, read when done() builds the candidate table
     * model.
     */
    VolumeCandidateInfo[] m_AutomaticVolumeCandidates;
    /**
     * Candidates for the drives chosen at the last Apply. GetCandidatesTask stores them here and
     * also hands them to the drive selection model, which is where raidLevelChangedAction looks
     * them up.
     */
    private VolumeCandidateInfo[] m_ManualSelectionVolumeCandidates;
    private VolumeCandidateJTableModel m_VolumeCandidateTableModel;
    private ManualDriveSelectionJTableModel m_DriveSelectionTableModel;
    // JTable panel components
    private JRadioButton m_AutomaticRadioButton = new JRadioButton();
    private JRadioButton m_ManualRadioButton = new JRadioButton();
    private RAIDLevelJComboBox m_RaidLevelComboBox;
    /**
     * Numeric value of the combo box level. It is refreshed at the start of raidLevelChangedAction
     * and read by getMinimumDriveCount, and it starts at 5 before any change.
     */
    private int m_CurrentRaidLevel = 5;
    // Manual drive selection information panel components
    private VolumeCandidate m_VolumeCandidate = null;
    private JButton m_ApplyButton = new JButton();
    private JLabel m_RAIDLevelAndCapacityLabel = new WorkaroundJLabel();
    private JLabel m_ChannelProtectionLabel = new WorkaroundJLabel();
    private JLabel m_DriveCountLabel = new WorkaroundJLabel();
    private Window m_Parent;
    private ListSelectionModel m_ListSelectionModel;
    /**
     * Recreated for each background query and closed in both done() and handleException.
     */
    private BusyWindow m_BusyWindow;
    private JPanel m_VolumeCandidateInfoPanel = new JPanel();
    // Flag to keep events from firing during processing
    private boolean m_ModifyingModel = false;
    /**
     * Kept as a field so selectManualDrives can scroll its viewport to a preselected drive row.
     */
    private JScrollPane m_JTableScrollPane;

    /**
     * Constructor with default RAID levels
     */
    public VolumeCandidatePanel(StorageArrayFacade storageArrayFacade, Window parent) {
        this(storageArrayFacade, parent, CreateVolumeConstants.SUPPORTED_RAID_LEVELS);
    }

    /**
     * Constructor with list of RAID levels
     *
     * @param storageArrayFacade StorageArrayFacade object
     * @param parent             Parent Window object
     * @param raidLevels         RAIDLevel[] array
     */
    public VolumeCandidatePanel(StorageArrayFacade storageArrayFacade, Window parent, RAIDLevel[] raidLevels) {
        // Builds a single-column GridBag stack. Each component with gridwidth REMAINDER ends its
        // own row, so components appear top to bottom in the order they are added.
        super();
        JLabel groupCapacityLabel = new WorkaroundJLabel();
        JLabel raidLabel = new WorkaroundJLabel();
        ButtonGroup buttonGroup = new ButtonGroup();
        setLayout(new GridBagLayout());
        m_StorageArrayFacade = storageArrayFacade;
        // Read here only to decide on the channel protection label; the populateTables background
        // query replaces it with fresh data.
        m_StorageArrayInfo = storageArrayFacade.getStorageArrayInfo();
        m_Parent = parent;
        m_SupportedRAIDLevels = raidLevels;
        // Upper RAID level choice panel
        raidLabel.setText(Resource.getString("VOLUME_CANDIDATE_PANEL_RAID_LEVEL"));
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1.0;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 0, 0, 0);
        ((GridBagLayout) getLayout()).setConstraints(raidLabel, gbc);
        add(raidLabel);
        // RAID level choice dropdown
        m_RaidLevelComboBox = new RAIDLevelJComboBox(raidLevels);
        m_RaidLevelComboBox.addItemListener(this);
        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1.0;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.WEST;
        // The 300-pixel right inset keeps the stretched combo box from spanning the full panel
        // width.
        gbc.insets = new Insets(0, 0, 0, 300);
        ((GridBagLayout) getLayout()).setConstraints(m_RaidLevelComboBox, gbc);
        add(m_RaidLevelComboBox);
        // Drive choice radio buttons
        groupCapacityLabel.setText(Resource.getString("VOLUME_CANDIDATE_PANEL_DRIVE_CHOICES"));
        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1.0;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(15, 0, 0, 0);
        ((GridBagLayout) getLayout()).setConstraints(groupCapacityLabel, gbc);
        add(groupCapacityLabel);
        // drive choice radio button #1
        m_AutomaticRadioButton.setText(Resource.getString("VOLUME_CANDIDATE_PANEL_AUTOMATIC"));
        m_AutomaticRadioButton.setMnemonic(Resource.getChar("VOLUME_CANDIDATE_PANEL_AUTOMATIC_MNEMONIC"));
        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1.0;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 0, 0, 0);
        ((GridBagLayout) getLayout()).setConstraints(m_AutomaticRadioButton, gbc);
        add(m_AutomaticRadioButton);
        // drive choice radio button #2
        m_ManualRadioButton.setText(Resource.getString("VOLUME_CANDIDATE_PANEL_MANUAL"));
        m_ManualRadioButton.setMnemonic(Resource.getChar("VOLUME_CANDIDATE_PANEL_MANUAL_MNEMONIC"));
        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1.0;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 0, 0, 0);
        ((GridBagLayout) getLayout()).setConstraints(m_ManualRadioButton, gbc);
        add(m_ManualRadioButton);
        // Automatic mode is the starting state; the ButtonGroup below keeps the two buttons
        // mutually exclusive.
        m_AutomaticRadioButton.setSelected(true);
        m_ManualRadioButton.setSelected(false);
        buttonGroup.add(m_AutomaticRadioButton);
        buttonGroup.add(m_ManualRadioButton);
        // JTable(s)
        // [ Select Volume Configuration*|Select Drive*]
        m_VolumeCreationJTable = new SortableJTable();
        m_VolumeCreationJTable.setBounds(10, 0, 510, 185);
        m_VolumeCreationJTable.setAutoResizeMode(JTable.AUTO_RESIZE_ALL_COLUMNS);
        m_VolumeCreationJTable.setAutoCreateColumnsFromModel(true);
        // Whole rows are selected. Single selection fits choosing one candidate, and the manual
        // path switches to multiple interval selection so several drives can be chosen.
        m_VolumeCreationJTable.setColumnSelectionAllowed(false);
        m_VolumeCreationJTable.setRowSelectionAllowed(true);
        m_VolumeCreationJTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_VolumeCreationJTable.setShowVerticalLines(false);
        m_VolumeCreationJTable.setShowHorizontalLines(false);
        m_VolumeCreationJTable.setEnabled(true);
        m_JTableScrollPane = new JScrollPane(m_VolumeCreationJTable);
        m_JTableScrollPane.setOpaque(true);
        // Equal minimum and preferred sizes hold the table area at 500x120, while weighty 1 below
        // lets it take any extra vertical space.
        m_JTableScrollPane.setMinimumSize(new Dimension(500, 120));
        m_JTableScrollPane.setPreferredSize(new Dimension(500, 120));
        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1.0;
        gbc.weighty = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(0, 0, 0, 0);
        ((GridBagLayout) getLayout()).setConstraints(m_JTableScrollPane, gbc);
        add(m_JTableScrollPane);
        // Apply button
        m_ApplyButton.setText(Resource.getString("VOLUME_CANDIDATE_PANEL_APPLY"));
        m_ApplyButton.setMnemonic(Resource.getChar("VOLUME_CANDIDATE_PANEL_APPLY_MNEMONIC"));
        // Apply starts disabled. valueChanged enables it only when drives are selected in manual
        // mode, and done() disables it again after each manual query.
        m_ApplyButton.setEnabled(false);
        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.gridheight = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.BOTH;
        // RELATIVE width makes the Apply button the next-to-last cell of its row, so the info
        // panel placed at gridx 1 with REMAINDER sits to its right.
        gbc.gridwidth = GridBagConstraints.RELATIVE;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(10, 0, 20, 10);
        ((GridBagLayout) getLayout()).setConstraints(m_ApplyButton, gbc);
        add(m_ApplyButton);
        // panel that appears after manual drive selection is specified
        m_VolumeCandidateInfoPanel.setLayout(new BoxLayout(m_VolumeCandidateInfoPanel, 1));
        // Needs the combo box created above, because the RAID level label text is formatted from
        // the combo's current selection.
        disableDriveSelectionLabels();
        m_VolumeCandidateInfoPanel.add(m_RAIDLevelAndCapacityLabel);
        m_VolumeCandidateInfoPanel.add(m_DriveCountLabel);
        // This section makes the panel come up properly, in case the SCSI
        // channel protection label is not appropriate for this panel.
        DriveInfo[] drives = m_StorageArrayInfo.getDriveInfos();
        // The channel protection label is added only when the first drive reports drive type value
        // 1, the same test addDataFromControllerToTables uses to pick
        // ManualScsiDriveSelectionJTableModel. Otherwise, including when there are no drives, the
        // label is still updated but never displayed.
        if ((drives.length > 0)
                && (drives[0].getInterfaceType().getDriveType().getValue() == 1)) {
            m_VolumeCandidateInfoPanel.add(m_ChannelProtectionLabel);
        }
        drives = null;
        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridheight = GridBagConstraints.REMAINDER;
        gbc.weightx = 1.0;
        gbc.weighty = 0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.insets = new Insets(5, 0, 0, 0);
        ((GridBagLayout) getLayout()).setConstraints(m_VolumeCandidateInfoPanel, gbc);
        add(m_VolumeCandidateInfoPanel);
        // Button and table selection listeners are attached only after every component exists; the
        // table's selection model reports to valueChanged.
        m_ApplyButton.addActionListener(this);
        m_AutomaticRadioButton.addActionListener(this);
        m_ManualRadioButton.addActionListener(this);
        m_ListSelectionModel = m_VolumeCreationJTable.getSelectionModel();
        m_ListSelectionModel.addListSelectionListener(this);
        // Starts hidden to match automatic mode.
        showInformationPanel(false);
    }

    /**
     * Handle radio button changes
     */
    public void actionPerformed(ActionEvent actionEvent) {
        Object actionObject = actionEvent.getSource();
        // Choosing automatic mode goes straight to raidLevelChangedAction, which itself swaps the
        // candidate model back in and selects its first row.
        if (actionObject == m_AutomaticRadioButton) {
            raidLevelChangedAction();
        } else if (actionObject == m_ManualRadioButton) {
            // Manual mode puts the drive model into the table behind a new sorter and allows
            // several drives to be selected at once.
            m_Sorter = new SortableTableModel(m_DriveSelectionTableModel);
            m_VolumeCreationJTable.setModel(m_Sorter);
            m_VolumeCreationJTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            m_VolumeCreationJTable.sizeColumnsToFit(JTable.AUTO_RESIZE_ALL_COLUMNS);
            showInformationPanel(true);
            // Remove any residual data from the panel
            m_DriveSelectionTableModel.setVolumeCandidateInfos(null);
            raidLevelChangedAction();
        } else if (actionObject == m_ApplyButton) {
            applyButtonPressed();
        }
    }

    /**
     * Add data to JTables and setup JTable
     */
    private void addDataFromControllerToTables() {
        zaltevo.v0830api00.sam.jal.DriveInfo firstDriveInfo = null;
        DriveTypeData firstDriveInfoTypeData = null;
        int firstDriveInfoDriveType = 1;
        JTableCellRenderer cellRenderer = new JTableCellRenderer();
        Class currentColumnClass = null;

        Trace.println(10, "addDataFromControllerToTables() - called");
        // Volume JTable
        m_VolumeCandidateTableModel = new VolumeCandidateJTableModel(m_AutomaticVolumeCandidates, m_SupportedRAIDLevels);
        // Fix the default display RAID level
        if (m_VolumeCandidateTableModel.getDefaultVolumeCandidateInfo() != null) {
            setComboBoxRaidLevel();

        }
        // Drive JTable
        m_DriveInfos = m_StorageArrayInfo.getDriveInfos();

        // With no drives the type stays 1, so the SCSI variant of the drive model is used.
        if (m_DriveInfos.length > 0) {
            firstDriveInfoDriveType = m_DriveInfos[0].getInterfaceType().getDriveType().getValue();
        }
        if (firstDriveInfoDriveType == 1) {
            m_DriveSelectionTableModel = new ManualScsiDriveSelectionJTableModel(m_DriveInfos);
        } else {
            m_DriveSelectionTableModel = new ManualDriveSelectionJTableModel(m_DriveInfos);
        }
        // Automatic mode is kept whenever the candidate model has at least one row, and its first
        // visible row is selected.
        if (m_VolumeCandidateTableModel.getRowCount() > 0) {
            m_Sorter = new SortableTableModel(m_VolumeCandidateTableModel);
            m_VolumeCreationJTable.setModel(m_Sorter);
            m_VolumeCreationJTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            m_VolumeCreationJTable.sizeColumnsToFit(JTable.AUTO_RESIZE_ALL_COLUMNS);
            m_AutomaticRadioButton.setSelected(true);
            m_ManualRadioButton.setSelected(false);
            showInformationPanel(false);
            selectFirstRowInTable();
        } else {

            // No automatic candidates: the panel opens in manual drive selection instead, with the
            // drive model installed, the manual button selected, and Apply and the info panel
            // shown.
            m_Sorter = new SortableTableModel(m_DriveSelectionTableModel);
            m_VolumeCreationJTable.setModel(m_Sorter);
            m_VolumeCreationJTable.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
            m_VolumeCreationJTable.sizeColumnsToFit(JTable.AUTO_RESIZE_ALL_COLUMNS);
            m_AutomaticRadioButton.setSelected(false);
            m_ManualRadioButton.setSelected(true);
            showInformationPanel(true);
        }
        // Set explicit renderers
        for (int i = 0; i < m_VolumeCandidateTableModel.getColumnCount(); i++) {
            currentColumnClass = m_VolumeCandidateTableModel.getColumnClass(i);
            m_VolumeCreationJTable.setDefaultRenderer(currentColumnClass, new JTableCellRenderer());
        }
        for (int i = 0; i < m_DriveSelectionTableModel.getColumnCount(); i++) {
            currentColumnClass = m_DriveSelectionTableModel.getColumnClass(i);
            m_VolumeCreationJTable.setDefaultRenderer(currentColumnClass, new JTableCellRenderer());
        }
    }

    /**
     * Add an interested listener for ListSelection events
     * Note that the event fired is a JDK event, not a JAL event.
     */
    public void addListSelectionListener(ListSelectionListener l) {
        // Duplicate registrations are ignored, so a listener is notified once per event.
        if (!m_SelectionListeners.contains(l)) {
            m_SelectionListeners.addElement(l);
        }
    }

    /**
     * Method handler when the apply button for a user-specified volume candidate is pressed.
     */
    private void applyButtonPressed() {
        DriveInfo[] selectedDrives = null;
        int[] selectedDriveIndices = null;
        int[] unsortedSelectedDriveIndices = null;
        int numDrivesSelected = -1;
        boolean driveSpaceAllSame = true;

        selectedDriveIndices = m_VolumeCreationJTable.getSelectedRows();   // ordered set of model row indices
        // convert the table drive model indices to the unsorted model indices
        numDrivesSelected = selectedDriveIndices.length;
        // Selected rows are visible positions in the sorted table. Each one is mapped through the
        // sorter to the drive model's own row before its drive is looked up.
        unsortedSelectedDriveIndices = new int[numDrivesSelected];
        for (int index = 0; index < numDrivesSelected; index++) {
            unsortedSelectedDriveIndices[index] = m_Sorter.getTrueRowIndex(selectedDriveIndices[index]);
        }

        // grab the selected drives
        selectedDrives = new DriveInfo[numDrivesSelected];

        for (int i = 0; i < numDrivesSelected; i++) {
            selectedDrives[i] = m_DriveSelectionTableModel.getDriveInfoFor(unsortedSelectedDriveIndices[i]);
            // If any drive size is more than 10 percent different from the previous one, raise a warning
            if ((i > 0) && driveSpaceAllSame) {
                // Only neighbouring drives in selection order are compared, and only until the
                // first mismatch. Example: capacities A, B and C are checked as A against B, then
                // B against C; A is never compared with C directly.
                if (!zaltevo.v0830api00.sam.util.SamUtilities.diffWithin10Percent(selectedDrives[i].getUsableCapacity(),
                        selectedDrives[i - 1].getUsableCapacity())) {
                    driveSpaceAllSame = false;
                }
            }
        }
        // notify user about drive capacity mismatches when necessary
        if (!driveSpaceAllSame) {
            // The capacity warning is shown before the busy window, and the query below proceeds
            // with the same drives whatever the user answers.
            new MessageBox(m_Parent,
                    Resource.getString("DRIVE_CAPACITY_IS_MIX_TITLE"),
                    Resource.getString("DRIVE_CAPACITY_IS_MIX_TEXT"),
                    3,
                    4,
                    10, true).setVisible(true);
        }

        // The busy window stays up until done() or handleException dispatches a closing event to
        // it.
        m_BusyWindow = new BusyWindow(m_Parent);
        m_BusyWindow.setVisible(true);
        m_BusyWindow.toFront();
        // Set before the task starts so that done() takes the manual branch.
        m_CurrentTask = TASK_GET_MANUAL_SELECTION_CANDIDATES;

        // The panel is both the object the task writes results into and its completion callback.
        new GetCandidatesTask(this, this, selectedDrives).start();
    }

    /**
     * Disable the drive selection labels
     */
    private void disableDriveSelectionLabels() {
        MessageFormat messageFormat = null;
        Object[] messageArguments = new Object[1];

        // The combo's display string fills the single placeholder, so the disabled label still
        // names the chosen level, without a capacity.
        messageArguments[0] = m_RaidLevelComboBox.getSelectedRAIDLevelsDisplayString();
        messageFormat = new MessageFormat(Resource.getString("ONE_PARAMETER_RAID_LEVEL_AND_CAPACITY_LABEL_STRING"));
        m_RAIDLevelAndCapacityLabel.setText(messageFormat.format(messageArguments));
        m_RAIDLevelAndCapacityLabel.setEnabled(false);
        m_ChannelProtectionLabel.setText(Resource.getString("EMPTY_CHANNEL_PROTECTION_LABEL_STRING"));
        m_ChannelProtectionLabel.setIcon(null);
        m_ChannelProtectionLabel.setEnabled(false);
        m_DriveCountLabel.setText(Resource.getString("DRIVE_COUNT_LABEL_STRING"));
        m_DriveCountLabel.setEnabled(false);
    }

    /**
     * Called by a background thread when processing is complete.
     */
    public void done() {
        // Closes the busy window by sending it a WINDOW_CLOSING event, before the results are
        // used.
        if (m_BusyWindow != null) {
            m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow, WindowEvent.WINDOW_CLOSING));
        }
        switch (m_CurrentTask) {
            case TASK_GET_AUTOMATIC_CANDIDATES: {
                // Initial load: build the models, then preselect any user drives, which may switch
                // to manual mode and set the level from the drive count. A caller's override level
                // is applied last so it takes precedence, and listeners are notified once at the
                // end.
                addDataFromControllerToTables();
                selectManualDrives();
                if (m_OverrideDefaultRAIDLevel) {
                    m_RaidLevelComboBox.setStartupRAIDLevel(m_OverrideRAIDLevel);
                }
                fireListSelectionEvent();
                break;
            }
            case TASK_GET_MANUAL_SELECTION_CANDIDATES: {
                // Manual query finished. Apply is disabled until the selection changes again, and
                // raidLevelChangedAction reads the new candidates from the drive model to fill in
                // the capacity, drive count and channel protection labels.
                m_ApplyButton.setEnabled(false);
                raidLevelChangedAction();
                break;
            }
        }
    }

    /**
     * Internal JDK event firing method.
     */
    private void fireListSelectionEvent() {
        // Returns silently while m_ModifyingModel is set. Nothing is queued, so the code that set
        // the flag must fire again after clearing it, as raidLevelChangedAction does.
        if (m_ModifyingModel) {
            return;
        }
        // The panel is the source, and the fixed 0..0 bounds say nothing about which rows changed;
        // the chosen candidate is read through getVolumeCandidate.
        ListSelectionEvent e = new ListSelectionEvent(this, 0, 0, false);
        for (int i = 0; i < m_SelectionListeners.size(); i++) {
            ((ListSelectionListener) m_SelectionListeners.elementAt(i)).valueChanged(e);
        }
    }

    /**
     * Get the minimum number of drives allowed for the specified RAID level
     */
    private int getMinimumDriveCount() {
        // Starts at the RAID 0 count, so a level outside 0, 1, 3 and 5 also yields 1. Example:
        // RAID 5 gives 3 and RAID 1 gives 2.
        int minDriveCount = MIN_DRIVES_RAID0;
        switch (m_CurrentRaidLevel) {
            case 0: {
                minDriveCount = MIN_DRIVES_RAID0;
                break;
            }
            case 1: {
                minDriveCount = MIN_DRIVES_RAID1;
                break;
            }
            case 3: {
                minDriveCount = MIN_DRIVES_RAID3;
                break;
            }
            case 5: {
                minDriveCount = MIN_DRIVES_RAID5;
                break;
            }
        }
        return minDriveCount;
    }

    /**
     * Get the displayed VolumeCandidateInfo from this panel.
     */
    public VolumeCandidate getVolumeCandidate() {
        return m_VolumeCandidate;
    }

    /**
     * Called by a background thread when processing fails.
     */
    public void handleException(Exception e) {
        if (m_BusyWindow != null) {
            m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow, WindowEvent.WINDOW_CLOSING));
        }
        // Array management failures are shown with the message mapped from their JAL return code;
        // any other exception is shown through its toString text.
        if (e instanceof ManagementOperationFailedException) {
            ManagementOperationFailedException MOFE = (ManagementOperationFailedException) e;
            new MessageBox(m_Parent,
                    SamResource.getGlobalString("ERROR"),
                    SamResource.getErrorString(MOFE.getJALReturnCode()),
                    18,
                    4,
                    10).setVisible(true);
        } else {
            new MessageBox(m_Parent,
                    SamResource.getGlobalString("ERROR"),
                    e.toString(),
                    18,
                    4,
                    10).setVisible(true);
        }
    }

    public void itemStateChanged(ItemEvent e) {
        // A combo box change can report the old item's deselection as well as the new item's
        // selection; acting only on SELECTED runs raidLevelChangedAction once per change.
        if (e.getStateChange() != ItemEvent.SELECTED) {
            return;
        }
        raidLevelChangedAction();
    }

    /**
     * Override the default RAID level on startup.
     */
    public void overrideDefaultRAIDLevel(RAIDLevel raid) {
        // Only records the level. It takes effect in done() after the next populateTables load, so
        // it must be called before that load finishes.
        m_OverrideDefaultRAIDLevel = true;
        m_OverrideRAIDLevel = raid;
    }

    /**
     * Get the controller and drive data and fill in JTables
     */
    public void populateTables() {
        // Clearing a previous selection first means a reload starts with no stale rows selected.
        if ((m_VolumeCreationJTable != null) && (m_VolumeCreationJTable.getRowCount() > 0)) {
            // Reset the table selections
            m_VolumeCreationJTable.clearSelection();
        }
        m_BusyWindow = new BusyWindow(m_Parent);
        m_BusyWindow.setVisible(true);
        m_BusyWindow.toFront();
        // Marks this as the initial load for done().
        m_CurrentTask = TASK_GET_AUTOMATIC_CANDIDATES;
        new BackgroundTask(this) {

            // Fresh array info is fetched first because the candidate query is given it; both
            // results are stored on the panel for done() to read.
            public void performOp() throws ManagementOperationFailedException {
                m_StorageArrayInfo = m_StorageArrayFacade.getStorageArrayInfo();
                m_AutomaticVolumeCandidates = m_StorageArrayFacade.getVolumeCandidatesByDriveCount(ALL_RAID_LEVELS, m_StorageArrayInfo);
            }
        }.start();
    }

    /**
     * Handle a change in RAID level
     */
    private void raidLevelChangedAction() {
        MessageFormat messageFormat = null;
        Object[] messageArguments = new Object[3];
        long capacity = 0;

        // Shared by the combo box, both radio buttons, setComboBoxRaidLevel and done(). It
        // refreshes the manual button caption, then either narrows the automatic table to the new
        // level or looks up the manual candidate for it.
        RAIDLevel currentRAIDLevel = m_RaidLevelComboBox.getSelectedRAIDLevel();
        Trace.println(10, "raidLevelChangedAction() - called");
        m_CurrentRaidLevel = currentRAIDLevel.getValue();
        // Example: RAID 0 has a minimum of 1 and gets the single-drive caption; RAID 5 has 3,
        // which is formatted into the plural caption.
        if (getMinimumDriveCount() == 1) {
            m_ManualRadioButton.setText(Resource.getString("VOLUME_CANDIDATE_PANEL_MANUAL_DRIVE"));
        } else {
            messageArguments[0] = new Integer(getMinimumDriveCount());
            m_ManualRadioButton.setText(MessageFormat.format(Resource.getString("VOLUME_CANDIDATE_PANEL_MANUAL_DRIVES"), messageArguments));
        }
        if (m_AutomaticRadioButton.isSelected()) {
            // Set while the model is swapped, so the selection events raised by setModel and
            // selectFirstRowInTable do not each reach outside listeners; one event is fired once
            // the flag is cleared.
            m_ModifyingModel = true;
            // The level is set on the candidate model before it is wrapped in a new sorter, so the
            // first visible row, which becomes m_VolumeCandidate, belongs to that level.
            m_VolumeCandidateTableModel.setRaidLevel(m_CurrentRaidLevel);
            m_Sorter = new zaltevo.v0830api00.sam.SortableTableModel(m_VolumeCandidateTableModel);
            m_VolumeCreationJTable.setModel(m_Sorter);
            m_VolumeCreationJTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
            m_VolumeCreationJTable.sizeColumnsToFit(JTable.AUTO_RESIZE_ALL_COLUMNS);
            showInformationPanel(false);
            selectFirstRowInTable();
            m_ModifyingModel = false;
            fireListSelectionEvent();
        } else {
            // Manual mode: the candidate comes from the results of the last Apply query held by
            // the drive model. It is null if those results were cleared since, or if none matches
            // the level.
            m_VolumeCandidate = m_DriveSelectionTableModel.getVolumeCandidateInfoFor(currentRAIDLevel);
            messageArguments[0] = m_RaidLevelComboBox.getSelectedRAIDLevelsDisplayString();
            // RAID level label
            if (m_VolumeCandidate != null) {

                // The capacity is converted to a GB string plus a unit, so the formatted text
                // carries the level name, the number and the unit in its three placeholders.
                capacity = m_VolumeCandidate.getUsableSize();
                messageArguments[1] = CapacityConverter.convertToGBString(capacity);
                messageArguments[2] = CapacityConverter.getGBCapacityUnitAsString();
                m_RAIDLevelAndCapacityLabel.setEnabled(true);
                m_RAIDLevelAndCapacityLabel.setText(MessageFormat.format(Resource.getString("RAID_LEVEL_AND_CAPACITY_LABEL_STRING"), messageArguments));
                m_DriveCountLabel.setEnabled(true);
                // The count shown is the number of rows selected in the table now, not a count
                // taken from the candidate.
                m_DriveCountLabel.setText(new StringBuffer(String.valueOf(Resource.getString("DRIVE_COUNT_LABEL_STRING"))).append
                        (m_VolumeCreationJTable.getSelectedRows().length).toString());
                // channel protection label
                Icon iconChannelProtection = null;
                // The same pattern string is used either way; only the inserted wording and the
                // icon follow the candidate's channel protection. messageArguments[0] is reused
                // here, replacing the level string.
                if (m_VolumeCandidate.getChannelProtection()) {
                    messageFormat = new MessageFormat(Resource.getString("CHANNEL_PROTECTION_LABEL_STRING"));
                    messageArguments[0] = new String(Resource.getString("CHANNEL_PROTECTION_STRING"));
                    iconChannelProtection = Resource.getIcon(this.getClass(), Resource.getString("CHANNEL_PROTECTION_ICON"));
                } else {
                    messageFormat = new MessageFormat(Resource.getString("CHANNEL_PROTECTION_LABEL_STRING"));
                    messageArguments[0] = new String(Resource.getString("NO_CHANNEL_PROTECTION_STRING"));
                    iconChannelProtection = Resource.getIcon(this.getClass(), Resource.getString("NO_CHANNEL_PROTECTION_ICON"));
                }
                m_ChannelProtectionLabel.setEnabled(true);
                m_ChannelProtectionLabel.setText(messageFormat.format(messageArguments));
                m_ChannelProtectionLabel.setHorizontalTextPosition(JLabel.LEFT);
                m_ChannelProtectionLabel.setIcon(iconChannelProtection);
            } else {
                // No candidate for this level, so the labels go back to their disabled text.
                disableDriveSelectionLabels();
                // This only shows a message if a valid candidate was previously selected
                if ((m_VolumeCreationJTable.getSelectedRowCount() != 0) && (!m_ApplyButton.isEnabled())) {
                    // The warning appears only when drives are selected and Apply is disabled,
                    // which is the state done() leaves after a manual query. In that state it
                    // reports that the last query produced no candidate for the chosen level.
                    new MessageBox(m_Parent,
                            Resource.getString("NO_VOLUME_CANDIDATES_AVAILABLE_TITLE"),
                            Resource.getString("NO_VOLUME_CANDIDATES_AVAILABLE_TEXT"),
                            18,
                            4,
                            10, true).setVisible(true);
                }
            }
            // Listeners are notified in manual mode even when no candidate was found, so they see
            // the null.
            fireListSelectionEvent();
        }
    }

    /**
     * Remove an interested listener for ListSelection events
     * Note that the event fired is a JDK event, not a JAL event.
     */
    public void removeListSelectionListener(ListSelectionListener l) {
        // Removing a listener that was never added does nothing.
        m_SelectionListeners.removeElement(l);
    }

    /**
     * Select the first row in the JTable that is visible, which may or may not be row 0.
     */
    private void selectFirstRowInTable() {
        // Row 0 of the view is the first row in sorted order, so the sorter maps it back to the
        // model row before the candidate is read. Example: if sorting puts model row 4 on top, the
        // candidate at 4 is chosen.
        if (m_AutomaticRadioButton.isSelected() && (m_VolumeCreationJTable.getRowCount() > 0)) {
            // Force the event to fire
            m_VolumeCreationJTable.setRowSelectionInterval(0, 0);
            int trueRow = m_Sorter.getTrueRowIndex(0);
            m_VolumeCandidate = m_VolumeCandidateTableModel.getVolumeCandidateInfoAt(trueRow);
        } else {
            // In manual mode, or with an empty table, nothing stays selected and no candidate is
            // reported.
            m_VolumeCreationJTable.clearSelection();
            m_VolumeCandidate = null;
        }
    }

    /**
     * Select the drives in the Manual drive selection table the user passed in.
     */
    private void selectManualDrives() {
        int rowIndex = -1;
        int driveRowIndex = -1;
        int driveCount = 0;

        // If the user didn't select drives, leave without changing anything.
        if ((m_UserSelectedDriveInfos == null) || (m_UserSelectedDriveInfos.length == 0)) {
            Trace.println(10, "No drives selected by the user");
            return;
        }

        // Turn the selected drive reference numbers into a keyed record.
        Hashtable hash = new Hashtable();
        // Drives are keyed by their reference so each table row can be matched with one lookup;
        // two entries with the same reference collapse into one.
        for (int i = 0; i < m_UserSelectedDriveInfos.length; i++) {
            hash.put(m_UserSelectedDriveInfos[i].getReference(), m_UserSelectedDriveInfos[i]);
        }

        // Select the manual drive choice panel
        m_ManualRadioButton.doClick();

        // Select the drives.  The logic uses sorted row indices
        for (int i = 0; i < m_DriveSelectionTableModel.getRowCount(); i++) {
            // The doClick above has already run actionPerformed for the manual button, so m_Sorter
            // now wraps the drive model. i is the visible row used for selection and scrolling,
            // while rowIndex is the model row used to read the drive.
            rowIndex = m_Sorter.getTrueRowIndex(i);
            if (hash.containsKey(m_DriveSelectionTableModel.getDriveInfoFor(rowIndex).getReference())) {
                // Hold on to the last drive entry
                driveRowIndex = i;
                // Select the row
                m_VolumeCreationJTable.addRowSelectionInterval(i, i);
                // Count the selected drives
                driveCount++;
            }
        }

        // Scroll to a selected drive, if applicable
        if (driveRowIndex != -1) {
            // Scrolls to the last matched row in visible order; column 1 only supplies that row's
            // rectangle.
            Rectangle rowRect = m_VolumeCreationJTable.getCellRect(driveRowIndex, 1, false);
            m_JTableScrollPane.getViewport().scrollRectToVisible(rowRect);
        }

        // Set the raid level based on the drives selected.
        RAIDLevel raid;
        // Example: four matched drives choose RAID 5, two choose RAID 1, and one, or none when no
        // reference matched, choose RAID 0.
        if (driveCount >= 3) {
            raid = new RAIDLevel(5);
        } else if (driveCount == 2) {
            raid = new RAIDLevel(1);
        } else {
            raid = new RAIDLevel(0);
        }
        m_RaidLevelComboBox.setStartupRAIDLevel(raid);
    }

    /**
     * Set the combo box RAID level from the default volume candidate.
     */
    private void setComboBoxRaidLevel() {
        RAIDLevel startupRAIDLevel;
        // Callers must check that a default candidate exists. Its level is applied to the model
        // first, then to the combo box, and raidLevelChangedAction then refreshes the table and
        // captions for it.
        startupRAIDLevel = m_VolumeCandidateTableModel.getDefaultVolumeCandidateInfo().getRaidLevel();
        m_VolumeCandidateTableModel.setRaidLevel(startupRAIDLevel.getValue());
        m_RaidLevelComboBox.setStartupRAIDLevel(startupRAIDLevel);
        raidLevelChangedAction();
    }

    /**
     * Pass in a list of drives this panel should attempt to select
     */
    public void setUserDefinedDrives(DriveInfo[] driveInfos) {
        // Only stored; the drives are matched after the next populateTables load completes.
        m_UserSelectedDriveInfos = driveInfos;
    }

    /**
     * Show or hide the manual drive selection information panel
     */
    private void showInformationPanel(boolean visible) {
        // The Apply button and info panel are shown only in manual mode; revalidate makes the
        // layout reflow once they appear or vanish.
        m_ApplyButton.setVisible(visible);
        m_VolumeCandidateInfoPanel.setVisible(visible);
        revalidate();
    }

    /**
     * Handle a change in the selected item in the Jtable
     */
    public void valueChanged(ListSelectionEvent listSelectionEvent) {
        Object listSelectionObject = listSelectionEvent.getSource();

        // Intermediate events while a selection is still being adjusted are skipped, so only the
        // final selection is handled.
        if (listSelectionEvent.getValueIsAdjusting() == true) {
            return;
        }
        int[] selectedRows = m_VolumeCreationJTable.getSelectedRows();

        // Cleared first so that in manual mode the panel reports no candidate until Apply produces
        // one.
        m_VolumeCandidate = null;
        if (m_AutomaticRadioButton.isSelected()) {
            if (selectedRows.length > 0) {
                int trueRow = m_Sorter.getTrueRowIndex(selectedRows[0]);
                m_VolumeCandidate = m_VolumeCandidateTableModel.getVolumeCandidateInfoAt(trueRow);
            } else {
                // An empty selection in automatic mode is replaced by the first row, so a
                // candidate stays chosen whenever the table has rows.
                selectFirstRowInTable();
            }
        } else {
            // Any change to the drive selection discards the last query's candidates and resets
            // the labels; Apply is enabled as soon as at least one drive is selected.
            disableDriveSelectionLabels();
            m_DriveSelectionTableModel.setVolumeCandidateInfos(null);
            if (selectedRows.length > 0) {
                m_ApplyButton.setEnabled(true);
            } else {
                m_ApplyButton.setEnabled(false);
            }
        }
        // Fired in both modes; during a model swap it is held back by m_ModifyingModel.
        fireListSelectionEvent();
    }

    /**
     * Get possible volume candidates created from the selected drives.
     */
    private static class GetCandidatesTask extends BackgroundTask {

        /**
         * Holds the panel explicitly because the class is static; results are written into the
         * panel's fields and its drive model.
         */
        private final VolumeCandidatePanel panel;
        DriveInfo[] m_SelectedDrives;

        public GetCandidatesTask(VolumeCandidatePanel panel, BackgroundTaskComplete complete, DriveInfo[] selectedDrives) {
            super(complete);
            this.panel = panel;
            m_SelectedDrives = selectedDrives;
        }

        /**
         * Queries candidates for exactly the drives chosen at Apply time, using the panel's stored
         * array info. It then hands them to the drive model so that raidLevelChangedAction can
         * pick one per level in done().
         */
        public void performOp() throws ManagementOperationFailedException {
            panel.m_ManualSelectionVolumeCandidates = panel.m_StorageArrayFacade.getVolumeCandidatesBySelectedDrives(m_SelectedDrives, ALL_RAID_LEVELS, panel.m_StorageArrayInfo);
            panel.m_DriveSelectionTableModel.setVolumeCandidateInfos(panel.m_ManualSelectionVolumeCandidates);
        }
    }
}
