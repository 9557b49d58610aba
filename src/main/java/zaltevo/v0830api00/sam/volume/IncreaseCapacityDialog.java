package zaltevo.v0830api00.sam.volume;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.BusyWindow;
import zaltevo.v0830api00.sam.DecimalSpinBox;
import zaltevo.v0830api00.sam.MessageBox;
import zaltevo.v0830api00.sam.ParentModalDialog;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.jal.DriveInfo;
import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.sam.util.BackgroundTaskComplete;
import zaltevo.v0830api00.sam.util.ConfirmationDialog;
import zaltevo.v0830api00.sam.util.WorkaroundJLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Generic dialog for asking user for capacity additions. For use with Dynamic
 * Volume Expansion dialogs.
 */
public abstract class IncreaseCapacityDialog extends ParentModalDialog implements ActionListener, ChangeListener,
        BackgroundTaskComplete {

    /**
     * Used as the spinner minimum, in display units, whenever free capacity is non-zero, so the
     * user cannot confirm an increase of zero.
     */
    final static double NON_ZERO_MINIMUM = 0.001; // smallest non-zero capacity
                                                  // that should be allowed
    final static double CAPACITY_EQUALITY_THRESHHOLD = 1024D * 1024D; // threshhold
                                                                      // for
                                                                      // determining
                                                                      // equality
                                                                      // of
                                                                      // capacities
                                                                      // (to
                                                                      // avoid
                                                                      // floating
                                                                      // point
                                                                      // errors)
    protected long m_FreeCapInBytes;
    protected long m_CurrentCapInBytes;
    protected double m_FinalCapInBytes;
    /**
     * Set only once, from the first completed capacity calculation in done();
     * m_IsOrigFinalCapValid guards this.
     */
    protected double m_OrigFinalCapInBytes; // Original value of final
                                            // capacity (for user's reference)
    protected VolumeInfo m_SelectedVolume;
    /**
     * May be null; buildDriveLocationString then shows the "none" text, and both background tasks
     * receive it as it is.
     */
    protected DriveInfo[] m_DriveInfos; // Array of drives to be used
    protected JLabel m_FreeCapValueLabel;
    protected JLabel m_CurrentCapValueLabel;
    protected JLabel m_FinalCapValueLabel;
    protected String m_MessageString;
    /**
     * Absolute target capacity sent by ExpansionTask, current capacity plus the increase. Only the
     * constructor and stateChanged assign it.
     */
    long m_NewCapacityInBytes;
    /**
     * Spinner value in bytes, kept so that a change of units can put the spinner back at the same
     * amount.
     */
    private long m_SpinnerCapInBytes;
    /**
     * Written by MaxCapacityTask and read in done(), where the free capacity is derived from it.
     */
    long m_MaxCapInBytes;
    private double m_FreeCapInDisplayUnits;

    private JButton m_OKButton;
    protected JButton m_HelpButton;
    private JButton m_AddDrivesButton;
    private JButton m_CancelButton;

    private JLabel m_DrivesInfoLabel; // label showing the drives chosen by the
                                      // user

    StorageArrayFacade m_Array;
    protected StorageArrayInfo m_StorageArrayInfo;

    private DecimalSpinBox m_CapacitySpinBox;
    private BusyWindow m_BusyWindow;
    private HelpBroker m_HelpBroker; // data member that ensures help remains
                                     // functional
    private boolean m_IsFinalRequest; // true once the expansion request has
                                      // been started
    private boolean m_IsOrigFinalCapValid; // is OrigFinalCapInBytes valid yet?

    /**
     * Created by a field initializer, before the constructor body runs, so the listener and
     * spinner setup below can read its unit and divisor.
     */
    protected CapacityUnitsJComboBox m_CapacityUnitsComboBox = new CapacityUnitsJComboBox();

    private Window m_Parent;

    /**
     * Public constructor.
     * 
     * @param parent The resource parent of the dialog.
     * @param storageArray The storage array of interest.
     * @param selectedVolume The volume to be expanded.
     * @param helpBroker The resource responsible for help in this dialog.
     */
    public IncreaseCapacityDialog(Window parent, StorageArrayFacade storageArray, VolumeInfo selectedVolume,
            HelpBroker helpBroker) {
        super(parent);

        DriveInfo[] groupDrives = null;
        JPanel mainPanel = new JPanel(new BorderLayout());
        JPanel changePanel = new JPanel();
        JPanel attributePanel = null;
        JPanel buttonPanel = new JPanel();
        Box infoBox = new Box(BoxLayout.Y_AXIS);
        Box inputBox = new Box(BoxLayout.X_AXIS);
        Box finalCapBox = new Box(BoxLayout.X_AXIS);
        JTextArea driveAdvice = new JTextArea();
        JLabel drivesLabel = new WorkaroundJLabel(Resource.getString("INCREASE_CAP_DRIVES_TO_ADD"));
        JLabel capIncreaseLabel = new WorkaroundJLabel(Resource
                .getString("INCREASE_CAP_INCREASE_CAP_LABEL"));
        JLabel finalCapLabel = new WorkaroundJLabel(Resource.getString("INCREASE_CAP_FINAL_CAP_LABEL"));

        GridBagLayout layout = new GridBagLayout();
        GridBagConstraints constraints = new GridBagConstraints();

        m_Array = storageArray; // Save current storage array in use
        m_StorageArrayInfo = m_Array.getStorageArrayInfo(); // Get info about
                                                            // the array
        m_SelectedVolume = selectedVolume; // Init the selectedVolume variable
                                           // with selected volume to be
                                           // expanded
        m_HelpBroker = helpBroker;
        m_IsFinalRequest = false;

        // setVisible parents the first busy window to this window, because this dialog is not yet
        // shown when the first calculation runs.
        m_Parent = parent; // cache parent in case of multiple calls later on.

        // Set current and final volume capacities
        m_CurrentCapInBytes = m_SelectedVolume.getCapacity(); // Current volume
                                                              // capacity
        m_NewCapacityInBytes = m_FreeCapInBytes + m_CurrentCapInBytes;

        // A change of units reconverts the spinner maximum from the free bytes and its position
        // from m_SpinnerCapInBytes, so the chosen amount survives the switch. This class never
        // creates m_CurrentCapValueLabel or m_FreeCapValueLabel, so they must exist before the
        // units can change.
        m_CapacityUnitsComboBox.addItemListener(new ItemListener() {

            public void itemStateChanged(ItemEvent e) {
                // Set the units to the new units
                m_CapacitySpinBox.setMaximum(CapacityConverter.convertToUnit(m_FreeCapInBytes, m_CapacityUnitsComboBox
                        .getUnit()));
                m_CapacitySpinBox.setPosition(CapacityConverter.convertToUnit(m_SpinnerCapInBytes,
                        m_CapacityUnitsComboBox.getUnit()));
                updateCurrentCapValueLabel();
                updateFreeCapValueLabel();
                updateFinalCapValueLabel();
                updateVolumeTypeSpecificLabels();
            }
        });

        //
        // Border around the entire dialog window
        //
        mainPanel.setBorder(new EmptyBorder(15, 14, 7, 14));

        //
        // Display the volume and subclass-specific attributes (broken out for
        // simplicity)
        //
        attributePanel = createAttributePanel();

        // createAttributePanel runs inside this constructor, before any subclass field
        // initializers, so it cannot rely on them.
        infoBox.add(attributePanel);

        //
        // Dialog to select and allocate additional drive capacities
        //

        //
        // Create a titled border for our capacity attributes
        //
        changePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), Resource
                .getString("INCREASE_CAP_CAP_BORDER_TEXT")));
        //
        // Give the capacity panel a grid bag layout manager
        //
        changePanel.setLayout(layout);

        //
        // Setup the grid bag constraints
        //
        constraints.gridx = 0;
        constraints.gridy = 0;
        constraints.gridwidth = 10;
        constraints.gridheight = 1;
        constraints.weightx = 10;
        constraints.weighty = 10;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.insets = new Insets(0, 0, 10, 0);

        driveAdvice.setText(Resource.getString("INCREASE_CAP_CHOOSE_FREE_DRIVES"));
        driveAdvice.setFont(changePanel.getFont());
        driveAdvice.setForeground(mainPanel.getForeground());
        driveAdvice.setSize(300, 50);
        driveAdvice.setLineWrap(true);
        driveAdvice.setWrapStyleWord(true);
        driveAdvice.setBackground(mainPanel.getBackground());
        driveAdvice.setEditable(false);
        // Non-editable, disabled, black text on the panel background makes the advice read like a
        // wrapped label that takes no focus or input.
        driveAdvice.setDisabledTextColor(new Color(0));
        driveAdvice.setEnabled(false);

        changePanel.add(driveAdvice, constraints);

        // Rows 1, 4 and 7 stay empty, and GridBagLayout gives empty rows no height, so the gaps
        // only fix the order.
        constraints.gridy = 2;
        constraints.gridwidth = 2;
        constraints.insets = new Insets(0, 0, 0, 0);
        changePanel.add(drivesLabel, constraints);

        constraints.gridy = 3;
        constraints.insets = new Insets(0, 0, 10, 0);
        // While free capacity is zero this shows the "none" text; done() rebuilds it.
        m_DrivesInfoLabel = new WorkaroundJLabel(buildDriveLocationString());
        changePanel.add(m_DrivesInfoLabel, constraints);

        constraints.gridy = 5;
        constraints.insets = new Insets(0, 0, 3, 0);
        changePanel.add(capIncreaseLabel, constraints);

        constraints.gridy = 6;
        constraints.gridwidth = 2;
        constraints.fill = GridBagConstraints.NONE;
        constraints.anchor = GridBagConstraints.WEST;
        constraints.insets = new Insets(0, 0, 10, 0);

        //
        // Spinner box.
        //
        m_CapacitySpinBox = new DecimalSpinBox();
        m_CapacitySpinBox.setPreferredSize(new Dimension(100, 28));
        // Nothing in this constructor assigns m_FreeCapInBytes, so unless createAttributePanel
        // did, the range and position start at zero. updateSpinBox sets the real range once the
        // maximum capacity arrives.
        m_CapacitySpinBox.setMaximum(m_FreeCapInBytes / m_CapacityUnitsComboBox.getDivisor());
        if (m_FreeCapInBytes == 0) {
            m_CapacitySpinBox.setMinimum(0);
        } 
        else {
            m_CapacitySpinBox.setMinimum(NON_ZERO_MINIMUM);
        }
        m_CapacitySpinBox.setPosition(m_FreeCapInBytes / m_CapacityUnitsComboBox.getDivisor());
        m_CapacitySpinBox.addChangeListener(this);

        inputBox.add(m_CapacitySpinBox);

        // add space between spinner box and capacity combo box
        inputBox.add(Box.createHorizontalStrut(15));
        inputBox.add(m_CapacityUnitsComboBox);

        changePanel.add(inputBox, constraints);

        //
        // Final labels
        //
        constraints.gridy = 8;
        constraints.fill = GridBagConstraints.HORIZONTAL;
        // finalCapBox is added below without constraints, so these registered constraints are the
        // ones it gets.
        layout.setConstraints(finalCapBox, constraints);

        finalCapBox.add(finalCapLabel);
        // Must run before the label is built, because it fills m_FinalCapInBytes and
        // m_SpinnerCapInBytes from the spinner.
        updateFinalCapValue();
        m_FinalCapValueLabel = new WorkaroundJLabel(new StringBuffer(String.valueOf(CapacityConverter.convertToString(
                m_FinalCapInBytes, m_CapacityUnitsComboBox.getUnit()))).append(" ").append(
                m_CapacityUnitsComboBox.getCapacityUnitsAsString()).toString());
        finalCapBox.add(m_FinalCapValueLabel);
        changePanel.add(finalCapBox);

        infoBox.add(Box.createVerticalStrut(10));
        infoBox.add(changePanel);
        mainPanel.add(infoBox, BorderLayout.CENTER);

        //
        // Dialog buttons
        //
        infoBox.add(Box.createVerticalStrut(10));
        new BoxLayout(buttonPanel, BoxLayout.X_AXIS);
        m_OKButton = new JButton(SamResource.getGlobalString("OKDOT"));
        m_HelpButton = new JButton(SamResource.getGlobalString("HELP"));
        m_HelpButton.setMnemonic(SamResource.getGlobalChar("HELP_MNEMONIC"));
        m_AddDrivesButton = new JButton(Resource.getString("INCREASE_CAP_ADD_DRIVES_BUTTON"));
        m_AddDrivesButton.setMnemonic(KeyEvent.VK_A);
        m_CancelButton = new JButton(SamResource.getGlobalString("CANCEL"));
        m_CancelButton.setMnemonic(KeyEvent.VK_ESCAPE);
        buttonPanel.add(m_OKButton);
        buttonPanel.add(Box.createHorizontalStrut(5));
        buttonPanel.add(m_CancelButton);
        buttonPanel.add(Box.createHorizontalStrut(5));
        buttonPanel.add(m_AddDrivesButton);
        buttonPanel.add(Box.createHorizontalStrut(5));
        buttonPanel.add(m_HelpButton);
        // The help key and help button need a broker; the CSH help ID below is set either way.
        if (helpBroker != null) {
            // set help for this dialog
            helpBroker.enableHelpKey(getRootPane(), "increase_vol_capacity", null);
        }
        if (helpBroker != null) {
            helpBroker.enableHelpOnButton(m_HelpButton, "increase_vol_capacity", null);
        }
        
        CSH.setHelpIDString(m_HelpButton, "increase_vol_capacity");
        // hook up job action listeners
        m_OKButton.addActionListener(this);
        m_HelpButton.addActionListener(this);
        m_AddDrivesButton.addActionListener(this);
        m_CancelButton.addActionListener(this);
        mainPanel.add(buttonPanel, BorderLayout.SOUTH);

        setContentPane(mainPanel);

        //
        // disable OK if there is no free space available, and add drives if
        // there are no drives left to add
        //
        if (m_FreeCapInBytes == 0) {
            m_OKButton.setEnabled(false);
            m_OKButton.repaint();
        }
        // Add Drives is enabled only when the filter finds drives for this volume group, and the
        // advice text changes to match.
        if (DVEAddDrivesDialog.buildFilteredDriveList(m_Array, m_SelectedVolume.getVolumeGroupInfo()).length > 0) {
            m_AddDrivesButton.setEnabled(true);
            driveAdvice.setText(Resource.getString("INCREASE_CAP_CHOOSE_FREE_DRIVES"));
        } else {
            m_AddDrivesButton.setEnabled(false);
            driveAdvice.setText(Resource.getString("INCREASE_CAP_NO_FREE_DRIVES"));
        }
        setSize(getPreferredSize());

        super.setInitialFocusTo(m_CapacitySpinBox);
        // Tabbing from Help, the last button, wraps back to the spinner.
        m_HelpButton.setNextFocusableComponent(m_CapacitySpinBox);

        Trace.println(61, "Finishing constructor execution");

    }

    /**
     * Generic callback for action listeners.
     * 
     * @param event The action event received.
     */
    public void actionPerformed(ActionEvent event) {
        Object source = event.getSource();

        if (source == m_CancelButton) {
            // The setVisible override ignores false, so the window is actually closed by
            // closeWindow.
            setVisible(false);
            super.closeWindow();
        } else if (source == m_OKButton) {
            // Expansion starts only when the confirmation reports "Confirmed"; any other command
            // leaves this dialog open.
            ConfirmationDialog dialog =
                    new ConfirmationDialog(this, getSubClassTitle(), buildConfirmMsg(), SamResource
                            .getString("CD_GENERIC_CONFIRM_MSG"), UIManager.getIcon("OptionPane.warningIcon"));
            dialog.setVisible(true);
            class confirmBoxListener implements ActionListener {

                confirmBoxListener() {
                } // default constructor

                public void actionPerformed(ActionEvent e) {
                    if ("Confirmed".equals(e.getActionCommand()))
                        expandVolume();
                }
            }
            dialog.setActionListener(new confirmBoxListener());
        } else if (source == m_AddDrivesButton) {
            new DVEAddDrivesDialog(this, m_Array, m_SelectedVolume.getVolumeGroupInfo(), m_HelpBroker).setVisible(true);
        }
    }

    /**
     * Populates confirmation dialog.
     * 
     * @return confirmation message.
     */
    protected abstract String buildConfirmMsg();

    /**
     * Builds a list of drive locations from the contents of the internal array
     * of DriveInfos.
     * 
     * @return A localized String with drive locations.
     */
    protected String buildDriveLocationString() {
        // Zero free capacity shows the "none" text even when drives are chosen. Each drive adds
        // its tray and slot through the bracket format plus a space, so a non-empty list ends with
        // a space.
        StringBuffer returnString = new StringBuffer();
        Object[] msgFormatArgs = new Object[2];

        // Get all the drive locations in the array of drives, and display them
        // in a space-delimited list
        // If we've run out of free space, just use the "none" string
        if (m_DriveInfos != null && m_FreeCapInBytes != 0) {
            for (int i = 0; i < m_DriveInfos.length; i++) {
                msgFormatArgs[0] = Integer.toString(m_DriveInfos[i].getLocationInfo().getTrayInfo().getTrayId());
                msgFormatArgs[1] = Integer.toString(m_DriveInfos[i].getLocationInfo().getSlot());
                returnString.append(new StringBuffer(String.valueOf(MessageFormat.format(Resource
                        .getString("INCREASE_CAP_ASSOC_COMPONENTS_BRACKETS"), msgFormatArgs))).append(" ").toString());
            }
        } else
            returnString.append(Resource.getString("INCREASE_CAP_NONE"));

        return returnString.toString();
    }

    /**
     * Called when the chosen drives change.
     */
    protected void changeDrives() {
        // Calculate the maximum volume capacity for a DVE operation for these
        // drives
        // the free capacity is then treated as the maximum minus the current
        // capacity
        updateMaxCapValue(this);
        // Update labels
        updateFreeCapValueLabel();
        // These run with the old free capacity. done() refreshes the same labels and the spinner
        // when the new maximum arrives.
        updateSpinBox();
        m_DrivesInfoLabel.setText(buildDriveLocationString());
        m_DrivesInfoLabel.revalidate();
    }

    /**
     * Convenience method for closing the modal busy window.
     */
    private void closeBusyWindow() {
        if (m_BusyWindow != null) {
            // Dispatching a closing event lets the busy window's closing listeners and default
            // close operation apply. Clearing the field makes a second call do nothing.
            m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow, WindowEvent.WINDOW_CLOSING));
            m_BusyWindow = null;
        }
    }

    /**
     * Create panel for derived class specific attributes.
     * 
     * @return JPanel with derived class specific attributes.
     */
    protected abstract JPanel createAttributePanel();

    /**
     * Callback from BackgroundTask when it completes.
     */
    public void done() {
        // Finish the Busy window
        closeBusyWindow();

        // Display the re-sized dialog
        if (!m_IsFinalRequest) {

            // A remainder of 1,048,576 bytes (1024 × 1024) or less, including a negative one,
            // counts as none. Example: a maximum of 10,737,999,999 and a current capacity of
            // 10,737,418,240 leave 581,759, so free becomes 0 and updateSpinBox disables OK.
            if ((m_MaxCapInBytes - m_CurrentCapInBytes) > IncreaseCapacityDialog.CAPACITY_EQUALITY_THRESHHOLD)
                m_FreeCapInBytes = (m_MaxCapInBytes - m_CurrentCapInBytes);
            else {
                // a remainder below the threshold counts as no free capacity
                m_FreeCapInBytes = 0;
                m_CapacitySpinBox.setMinimum(0);
            }

            updateFreeCapValueLabel();
            // Resets the spinner to all of the free capacity, so an earlier choice is dropped
            // after every recalculation.
            updateSpinBox();
            updateFinalCapValueLabel();
            m_DrivesInfoLabel.setText(buildDriveLocationString());
            m_DrivesInfoLabel.revalidate();

            // Only the first completed calculation sets the reference final capacity.
            if (!m_IsOrigFinalCapValid) {
                m_IsOrigFinalCapValid = true;
                m_OrigFinalCapInBytes = m_FinalCapInBytes;
            }

            Trace.startGroup(61);
            Trace.println(61, new StringBuffer("calculateDVECapacity() returned max volume capacity of: ").append(
                    m_MaxCapInBytes).append(" bytes").toString());
            Trace.println(61, "calculateDVECapacity() background task completing.");
            Trace.endGroup(61);

            // Calls super.setVisible to skip this class's override, which would start another
            // calculation. This is where the dialog first appears after setVisible(true) started
            // the task.
            if (!isVisible())
                super.setVisible(true);
        } else {
            Trace.println(61, "startVolumeExpansion() background task completing.");
            // handleException sets m_IsFinalRequest back to false, so after a failed expansion
            // later completions update the capacity again.
            super.closeWindow();
        }
    }

    /**
     * Initiate the volume expansion operation.
     */
    private void expandVolume() {
        // The busy window is shown and m_IsFinalRequest is set before the task starts, so done()
        // treats this completion as the expansion and closes the dialog.
        Trace.println(61, "startVolumeExpansion() starting in background task to launch expansion.");

        // Show busy window before starting the background task.
        m_BusyWindow = new BusyWindow(this);
        m_BusyWindow.setVisible(true);
        m_BusyWindow.toFront();

        //
        // Start the dynamic expansion task in a background thread
        //
        m_IsFinalRequest = true;
        (new ExpansionTask(this, this)).start();
    }

    /**
     * Retrieves subclass-specific dialog title. Used in constructor.
     * 
     * @return Localized subclass-specific dialog title.
     */
    protected abstract String getSubClassTitle();

    /**
     * Handle general exception case.
     * 
     * @param e Exception instance with root cause.
     */
    public void handleException(Exception e) {
        closeBusyWindow();
        m_IsFinalRequest = false;

        // Popup a message to the user indicating that the operation failed
        String errorString;
        // A management failure is mapped to a localized message through its return code; any other
        // exception shows its toString().
        if (e instanceof ManagementOperationFailedException)
            errorString =
                    SamResource.getErrorString(((ManagementOperationFailedException)e).getJALReturnCode());
        else
            errorString = e.toString();

        // Send the error text to the user
        MessageBox messageBox =
                new MessageBox(this, SamResource.getGlobalString("ERROR"), errorString, 18,
                        4, 10);

        messageBox.setVisible(true);
    }

    /**
     * Static utility for determining whether any drive is currently free in a
     * given storage array.
     * 
     * @param sAInfo Storage array record of interest.
     * 
     * @return true if at least one free drive exists in sAInfo, else false.
     */
    public static boolean isAnyDriveFree(StorageArrayInfo sAInfo) {

        // Returns false when the array has no drives, and stops at the first available drive.
        DriveInfo[] drives = sAInfo.getDriveInfos();
        boolean returnValue = false;

        for (int i = 0; i < drives.length; i++)
            if (drives[i].getAvailable()) {
                returnValue = true;
                break;
            }
        return returnValue;
    }

    /**
     * Shows a a modal busy dialog while calculating Max Volume Capacity before
     * displaying the Increase Capacity dialog.
     * 
     * @param b true if the window should be set visible, false otherwise.
     */
    public void setVisible(boolean b) { // override to calc max vol cap before
                                        // showing
        if (b) {

            // Only true is acted on. With free extents in the volume group, done() shows the
            // dialog later. Without any, it is shown at once and free capacity keeps its current
            // value.
            if (m_StorageArrayInfo.getFreeExtentInfosInVolGroup(m_SelectedVolume.getVolumeGroupRef()).length != 0) {

                // Calculate the maximum volume capacity for a DVE operation for
                // these drives
                // the free capacity is then treated as the maximum minus the
                // current capacity
                updateMaxCapValue(m_Parent);

            } else {
                // No free extent available: show the dialog without
                // calculating the capacity
                if (!isVisible()) {
                    // Calls super to avoid re-entering this override.
                    super.setVisible(true);
                }
            }
        }
    }

    //
    // ChangeListener implementation
    //

    /**
     * Method to update the max, current, final capacity labels, plus all
     * dependent labels, based on how the user moves the combo's spinner.
     * 
     * @param event The change event passed in.
     */
    public void stateChanged(ChangeEvent event) {

        // Get the current selection from the combo
        double spinnerValue = m_CapacitySpinBox.getValue();
        // Set the new capacity.
        m_NewCapacityInBytes =
                m_CurrentCapInBytes
                        + CapacityConverter.convertFromCapacityUnits(spinnerValue, m_CapacityUnitsComboBox
                                .getSelectedIndex());
        // Update final capacity label
        updateFinalCapValueLabel();
    }

    /**
     * Updates the current volume capacity label.
     */
    void updateCurrentCapValueLabel() {
        // Update the capacity display text
        m_CurrentCapValueLabel.setText(new StringBuffer(String.valueOf(CapacityConverter.convertToString(
                m_CurrentCapInBytes, m_CapacityUnitsComboBox.getUnit()))).append(" ").append(
                m_CapacityUnitsComboBox.getCapacityUnitsAsString()).toString());
        m_CurrentCapValueLabel.revalidate();
    }

    /**
     * Utility method to update final capacity value.
     */
    private void updateFinalCapValue() {

        // Get the current selection from the combo
        m_SpinnerCapInBytes = (long)(m_CapacityUnitsComboBox.getDivisor() * (double)m_CapacitySpinBox.getValue());
        // add the size of the spinner to the current capacity
        m_FinalCapInBytes = m_CurrentCapInBytes + m_SpinnerCapInBytes;
    }

    /**
     * Updates the final volume capacity label.
     */
    void updateFinalCapValueLabel() {

        // Converts divisor × spinner value to bytes, truncating toward zero. Example: a divisor of
        // 1024 and a value of 0.001 give 1.024, stored as 1 byte.
        updateFinalCapValue();

        // Update the capacity display text
        m_FinalCapValueLabel.setText(new StringBuffer(String.valueOf(CapacityConverter.convertToString(
                m_FinalCapInBytes, m_CapacityUnitsComboBox.getUnit()))).append(" ").append(
                m_CapacityUnitsComboBox.getCapacityUnitsAsString()).toString());

        m_FinalCapValueLabel.revalidate();
    }

    /**
     * Updates the free capacity label.
     */
    private void updateFreeCapValueLabel() {

        // Update the capacity display text
        m_FreeCapValueLabel.setText(new StringBuffer(String.valueOf(CapacityConverter.convertToString(m_FreeCapInBytes,
                m_CapacityUnitsComboBox.getUnit()))).append(" ").append(
                m_CapacityUnitsComboBox.getCapacityUnitsAsString()).toString());

        m_FreeCapValueLabel.revalidate();
    }

    /**
     * Updates the value of the m_MaxCap* data members by popping a modal dialog
     * and doing a background task to get the info.
     * 
     * @param parent The parent business window.
     */
    private void updateMaxCapValue(Window parent) {

        // The parent chooses which window owns the busy window. Completion is reported back to
        // this dialog as the BackgroundTaskComplete.
        Trace.println(61, "calculateDVECapacity() starting in background task to get max volume capacity.");

        // Show busy window before starting the background task.
        m_BusyWindow = new BusyWindow(parent);
        m_BusyWindow.setVisible(true);
        m_BusyWindow.toFront();

        new MaxCapacityTask(this, this).start();
    }

    /**
     * Updates the properties of the capacity spinner based on new free capacity
     * info.
     */
    private void updateSpinBox() {

        m_CapacitySpinBox.setMaximum(CapacityConverter.convertToUnit(m_FreeCapInBytes, m_CapacityUnitsComboBox
                .getUnit()));
        m_CapacitySpinBox.setPosition(CapacityConverter.convertToUnit(m_FreeCapInBytes, m_CapacityUnitsComboBox
                .getUnit()));
        // With zero free capacity the minimum is zero and OK is disabled. Otherwise the minimum is
        // NON_ZERO_MINIMUM and OK is enabled.
        if (m_FreeCapInBytes == 0) {
            m_CapacitySpinBox.setMinimum(0);
            // no free capacity left, disable
            m_OKButton.setEnabled(false);
            m_OKButton.repaint();
        } else {
            m_CapacitySpinBox.setMinimum(NON_ZERO_MINIMUM);
            // make sure OK is enabled when there is free capacity
            m_OKButton.setEnabled(true);
            m_OKButton.repaint();
        }
        m_CapacitySpinBox.revalidate();
    }

    /**
     * Implemented in child classes. Used in super class update methods.
     */
    protected abstract void updateVolumeTypeSpecificLabels();
}
