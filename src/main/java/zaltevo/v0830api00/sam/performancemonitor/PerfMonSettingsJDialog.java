package zaltevo.v0830api00.sam.performancemonitor;

import zaltevo.v0830api00.sam.ParentModalDialog;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.SpinBox;

import java.awt.Component;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.AbstractListModel;
import javax.swing.Box;
import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

//******************************************************************************
// DRIVE ARRAY SETTINGS DIALOG
//******************************************************************************

/** A dialog which allows the user to set settings that are retained for
 *  one instance of Performance Monitor.  These settings are not retained between
 *  instances of the management software.
 *
 *  The Performance Monitor maintains a database of drive array objects
 *  being monitored.  A selection of objects from this database can be monitored
 *  from the table in the main dialog.  This settings dialog is used to display
 *  the database of objects, and select(deselect) them to be displayed (not be displayed)
 *  in the main dialog table.  Also, the polling interval at which the perf mon table is updated
 *  (and data retrieved) is set using this dialog.
 */
class PerfMonSettingsJDialog
    extends ParentModalDialog
{
    //*********************
    // INSTANCE DATA MEMBERS
    //*********************
    //------------------
    private static final int SPIN_BOX_INCREMENT = 1;       // Minimal incrementing value for the Spin Box's
    /**
     * The allowed range is 3 to 3600 seconds. It is enforced only through the spin box minimum and
     * maximum below.
     */
    public static final int MINIMUM_POLL_INTERVAL = 3;     // Minimum poll interval 3 seconds
    private static final int MAXIMUM_POLL_INTERVAL = 3600; // Maximum poll interval = one hour = 3600 seconds
    private static final int MAXIMUM_CHARS_POLL_INTERVAL = 5; 
    public static final int SETTINGS_CHANGED = 1;          // Indicates that the settings were changed
    public static final int SETTINGS_UNCHANGED = 0;        // Indicates that the settings were not changed
    //-------------------
    private RowData[] m_NewSelection = null;               // The new selection for the JList
    private SelectDeviceListModel m_SelectListModel = null;
    private SelectDeviceListRenderer m_SelectListRenderer = null;

    /**
     * Only SpinBoxChangeListener assigns this field, so it holds whatever value the spin box last
     * reported through a change event.
     */
    private int m_PollingInterval; 

    //--------------------------------------
    // These are the GUI Objects in the dialog
    //--------------------------------------
    private Box m_TopLevelBox;                           // The top level container
    private JList m_SelectDeviceList;                    // The scrolling select device list box
    private JScrollPane m_SelectScrollPane;              // The scroll pane for the select device list box
    private JButton m_SelectAllButton;                   // The "Select All" button
    private JLabel m_PollIntervalJLabel;                 // The "Update every n seconds" label
    private SpinBox m_PollIntervalSpinBox;               // The "Update every n seconds" spin box
    private JButton m_OKButton;                          // The "OK" button
    private JButton m_CancelButton;                      // The "Cancel" button
    private JButton m_HelpButton;                        // The "Help" button
    private JLabel m_SelectDevicesLabel;                 // The Select devices to monitor label
    private JLabel m_SettingsNotSavedLabel;              // The settings not retained between sessions
    private Box m_SettingsBox;                           // The box which contains components within the dialog

    // These are the listeners associated with their GUI Objects in the dialog
    private ButtonListener m_ButtonListener = new ButtonListener();
    private SpinBoxChangeListener m_SpinBoxListener = new SpinBoxChangeListener();
    private int m_SettingsChangedState;                  //Flag to indicate if any setting has been changed
    private ControllerSpecifier[] m_Specifiers;

    //****************************
    // CONSTRUCTORS
    //****************************
    //---------------

    /** Constructor
     */
    public PerfMonSettingsJDialog(Window parent, HelpBroker helpBroker)
    {
        // Call the superclass constructor
        super(parent);
        setTitle(Resource.getString("SETTINGS_DIALOG_TITLE"));
        setResizable(false);
        // A default GridLayout has one row and one column, so the single top-level box fills the
        // whole content pane.
        getContentPane().setLayout(new GridLayout());

        //-------------------------------------
        // Build the main visual window dialog
        // The JDialog will look like:
        //                                              top of dialog
        // 
        //       Select Devices to Monitor              <- JLabel
        //       +-----------------------+
        //       | All Volumes           |
        //       | Controller A          |              <- JList
        //       | Controller B          |
        //       | Array Totals          |
        //       +-----------------------+
        //       [ Select All ]                         <- JButton
        //
        //       | 00 | Update every n seconds          <- SpinBox, JLabel
        //
        //       Settings not retained between session
        //
        //             [ OK ]  [ Cancel ]  [ Help ]     <- JButtons
        //
        //                                              bottom of dialog
        //-------------------------------------
        //------------------
        // Create the top level container
        // This box is of a vertical orientation, so when components are added they
        // are added in a downward order.
        //------------------
        m_TopLevelBox = Box.createVerticalBox();
        getContentPane().add(m_TopLevelBox);
        m_TopLevelBox.add(Box.createVerticalStrut(20));

        //------------------
        // Set the contextual help id for this dialog
        //------------------
        if (helpBroker != null)
        {
            // Without a help broker, neither the help key nor the Help button is wired to the help
            // system.
            helpBroker.enableHelpKey(getRootPane(), "perfmon_settings", null);
        }

        //------------------
        // Set up the "Select Devices to Monitor" label
        //------------------
        // Create a settings box within the top level box
        m_SettingsBox = Box.createHorizontalBox();
        m_SettingsBox.add(Box.createHorizontalStrut(30));
        // Create the "Select Devices" label
        m_SelectDevicesLabel = new JLabel(Resource.getString("SETTINGS_SELECTDEVICES_LABEL_TEXT"));
        m_SettingsBox.add(m_SelectDevicesLabel);
        m_SettingsBox.add(Box.createHorizontalGlue());
        // Add this settings box to the top level box
        m_TopLevelBox.add(m_SettingsBox);
        m_TopLevelBox.add(Box.createVerticalStrut(2));

        //------------------
        // Set up the "Select Device List Box"
        //------------------
        m_SettingsBox = Box.createHorizontalBox();
        m_SettingsBox.add(Box.createHorizontalStrut(30));
        // Create the Select Device List
        m_SelectDeviceList = new JList();
        // Register the JList with a scroll pane
        m_SelectScrollPane = new JScrollPane(m_SelectDeviceList);
        m_SettingsBox.add(m_SelectScrollPane);
        m_SettingsBox.add(Box.createHorizontalStrut(30));
        m_TopLevelBox.add(m_SettingsBox);
        m_TopLevelBox.add(Box.createVerticalStrut(10));

        //------------------
        // Set up the "Select All" button
        //------------------
        m_SettingsBox = Box.createHorizontalBox();
        m_SettingsBox.add(Box.createHorizontalStrut(30));
        m_SettingsBox.add(Box.createHorizontalGlue());
        // Create the Select All button
        m_SelectAllButton = new JButton(Resource.getString("SETTINGS_SELECTALL_BUTTON_TEXT"));
        m_SelectAllButton.setMnemonic(Resource.getChar("SETTINGS_SELECTALL_BUTTON_MNEMONIC"));
        m_SelectAllButton.addActionListener(m_ButtonListener);
        m_SettingsBox.add(m_SelectAllButton);
        m_SettingsBox.add(Box.createHorizontalGlue());
        m_SettingsBox.add(Box.createHorizontalStrut(30));
        m_TopLevelBox.add(m_SettingsBox);
        m_TopLevelBox.add(Box.createVerticalStrut(20));

        //------------------
        // Set up the "Update every n seconds" settings
        //------------------
        m_SettingsBox = Box.createHorizontalBox();
        // A vertical strut inside a horizontal box keeps this row at least 25 pixels tall.
        m_SettingsBox.add(Box.createVerticalStrut(25));
        m_SettingsBox.add(Box.createHorizontalStrut(30));
        // Create the spin box
        m_PollIntervalSpinBox = new SpinBox();
        m_PollIntervalSpinBox.setIncrement(SPIN_BOX_INCREMENT);
        m_PollIntervalSpinBox.setMinimum(MINIMUM_POLL_INTERVAL);
        m_PollIntervalSpinBox.setMaximum(MAXIMUM_POLL_INTERVAL);
        // The maximum of 3600 needs 4 characters, within this 5-character limit.
        m_PollIntervalSpinBox.setMaximumLength(MAXIMUM_CHARS_POLL_INTERVAL);
        m_PollIntervalSpinBox.addChangeListener(m_SpinBoxListener);
        m_SettingsBox.add(m_PollIntervalSpinBox);
        m_SettingsBox.add(Box.createHorizontalStrut(10));
        // Create the label accompanying the spin box
        m_PollIntervalJLabel = new JLabel(Resource.getString("SETTINGS_POLLINTERVAL_LABEL_TEXT1")+MINIMUM_POLL_INTERVAL+Resource.getString("SETTINGS_POLLINTERVAL_LABEL_TEXT2") +MAXIMUM_POLL_INTERVAL+ Resource.getString("SETTINGS_POLLINTERVAL_LABEL_TEXT3"));
        m_SettingsBox.add(m_PollIntervalJLabel);
        m_SettingsBox.add(Box.createHorizontalStrut(75));
        m_TopLevelBox.add(m_SettingsBox);
        m_TopLevelBox.add(Box.createVerticalStrut(20));

        //------------------
        // Set up the "Settings not retained between sessions" label
        //------------------
        m_SettingsBox = Box.createHorizontalBox();
        m_SettingsBox.add(Box.createHorizontalStrut(30));
        m_SettingsNotSavedLabel = new JLabel(Resource.getString("SETTINGS_NOT_RETAINED_TEXT"));
        // Modify the font into bold
        m_SettingsNotSavedLabel.setFont(new Font (m_SettingsNotSavedLabel.getFont().getName(), Font.BOLD, m_SettingsNotSavedLabel.getFont().getSize()));
        // CENTER_ALIGNMENT is 0.5f, and the int cast gives 0, which is the value of
        // SwingConstants.CENTER.
        m_SettingsNotSavedLabel.setHorizontalAlignment((int)Component.CENTER_ALIGNMENT);
        m_SettingsBox.add(m_SettingsNotSavedLabel);
        m_SettingsBox.add(Box.createHorizontalStrut(30));
        m_TopLevelBox.add(m_SettingsBox);
        m_TopLevelBox.add(Box.createVerticalStrut(20));

        //------------------
        // Set up the "OK" "Cancel" and "Help" buttons
        //------------------
        m_SettingsBox = Box.createHorizontalBox();
        m_SettingsBox.add(Box.createHorizontalGlue());
        m_OKButton = new JButton(SamResource.getGlobalString("OK"));
        m_OKButton.addActionListener(m_ButtonListener);
        m_SettingsBox.add(m_OKButton);
        m_SettingsBox.add(Box.createHorizontalStrut(20));
        m_CancelButton = new JButton(SamResource.getGlobalString("CANCEL"));
        m_CancelButton.addActionListener(m_ButtonListener);
        m_SettingsBox.add(m_CancelButton);
        m_SettingsBox.add(Box.createHorizontalStrut(20));
        m_HelpButton = new JButton(SamResource.getGlobalString("HELP"));
        m_HelpButton.setMnemonic(SamResource.getGlobalChar("HELP_MNEMONIC"));
        m_HelpButton.addActionListener(m_ButtonListener);
        if (helpBroker != null)
        {
            helpBroker.enableHelpOnButton(m_HelpButton, "perfmon_settings", null);
        }
        // The help ID is set even when no broker is given.
        CSH.setHelpIDString(m_HelpButton, "perfmon_settings"); 
        m_SettingsBox.add(m_HelpButton);
        m_SettingsBox.add(Box.createHorizontalGlue());

        // Add this settings box to the top level box
        m_TopLevelBox.add(m_SettingsBox);
        m_TopLevelBox.add(Box.createVerticalStrut(10));
        //-------------------------------------
        // Finished building the main visual window dialog
        //-------------------------------------

        //-------------------------------------
        // Set up the SelectJList elements
        //-------------------------------------
        // Create and initialize the select device list
        m_SelectListRenderer = new SelectDeviceListRenderer(this);
        m_SelectDeviceList.setCellRenderer(m_SelectListRenderer);

        // Set the number of rows displayed in the list.
        m_SelectDeviceList.setVisibleRowCount(10);
        // Set the prototype cell value based upon the display renderer.  The
        // width of this should be the width of a long volume name displayed
        // by the renderer.
        VolumeRowData volumeRowData = new VolumeRowData(null, 0, Resource.getString("VOLUME_LABEL")+"999"+Resource.getString("VOLUME_LABEL_SEPARATOR")+"VeryLongVolumeNameToThirtyChar");
        // The prototype value fixes every row's width and height to this one rendered label, so
        // the list does not measure each row. The "999" and 30-character name stand for the
        // longest expected volume label. The renderer must already be installed, because the fixed
        // size is measured through the current cell renderer.
        m_SelectDeviceList.setPrototypeCellValue(volumeRowData);
        // Add the ListSelectionListener
        m_SelectDeviceList.addListSelectionListener(new SelectDeviceListListener());
        //-------------------------------------
        // Finished building the SelectJList elements
        //-------------------------------------

        //-------------------------------------
        // Set the visible size of the dialog
        //-------------------------------------
        setSize(getPreferredSize());

    }

    //****************************
    // METHODS
    //****************************
    //---------------
    /** This method is invoked when the user presses the Cancel button.
     */
    private void cancelButtonPressed()
    {
        // Pressing the cancel button has the logical equivalent function
        // of pressing the x button in the window frame.  Call our parent
        // setVisible then cause a window closing event.
        setVisible(false);
        // Cancel hides the dialog and posts the same closing event as the frame's close box, so
        // window listeners handle both the same way. The state stays SETTINGS_UNCHANGED from
        // showDialog.
        dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
    }

    /** @return the controller specifiers associated with this dialog */
    public ControllerSpecifier[] getControllerSpecifiers()
    {
        // This returns the same array passed to showDialog.
        return m_Specifiers;
    }

    /** @return the new polling interval set by the user */
    public int getPollingInterval()
    {
        return m_PollingInterval;
    }

    /** @return the new selection set by the user */
    public RowData[] getRowData()
    {
        // This is null after Cancel, or until OK is pressed with a selection.
        return m_NewSelection;
    }

    /**
     * @return The settings changed dialog state
     * @see #SETTINGS_CHANGED
     * @see #SETTINGS_UNCHANGED
     */
    public int getSettingsChangedState()
    {
        return m_SettingsChangedState;
    }

    /** This is a stub which will be called when the user presses the
     *  Help button.
     */
    private void helpButtonPressed()
    {
    }

    /** This method initializes the select device list
     *  @param controllers the controllers to add to the list
     */
    private void initSelectJList(ControllerSpecifier[] controllers)
    {
        // Get the default select device data
        RowData[] rowData = RowData.buildDefaultRowData(controllers);
        m_SelectListModel = new SelectDeviceListModel(this, rowData);
        m_SelectDeviceList.setModel(m_SelectListModel);
    }

    /** This method is called when the OK button is pressed */
    private void okButtonPressed()
    {
        // Get the selected items and dismiss the dialog
        int[] selectedIndexes = m_SelectDeviceList.getSelectedIndices();
        // An empty selection leaves m_NewSelection null, as reset by showDialog. The list listener
        // disables OK whenever the selection is empty, so a press normally has at least one row.
        if ((selectedIndexes != null) && (selectedIndexes.length > 0))
        {
            // Assign the selected rows to the member data
            m_NewSelection = new RowData[selectedIndexes.length];
            for (int i = 0; i < selectedIndexes.length; i++)
            {
                // The indexes from getSelectedIndices are in ascending list order, so the new
                // selection follows list order.
                m_NewSelection[i] = (RowData)m_SelectListModel.getRowDataAt(selectedIndexes[i]);
            }
        }

        // Just dismiss the dialog
        setVisible(false);
        // This is set on every OK press, even when the selection and interval equal what was
        // passed in. It is set before the closing event so listeners of that event already see it.
        m_SettingsChangedState = SETTINGS_CHANGED;
        dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
    }

    /** This method is called when the select all button is pressed. */
    private void selectAllButtonPressed()
    {
        // This selects from the first row to the last; with 4 rows it selects 0 through 3.
        m_SelectDeviceList.setSelectionInterval(0, m_SelectListModel.getSize()-1);
    }

    /** Set the select devices
     *  @param rowData the list of RowData objects
     */
    private void setSelectedDevices(RowData[] rowData)
    {
        int[] selectedIndexes = new int[0];
        int selectedIndexesCounter = 0;
        RowData rowDataAt = null;

        if (rowData != null)
        {
            // Loop through the select device list, finding the correct entry.
            // For each RowData argument we have, see if it is in the select 
            // device list, using equals() to compare the elements between
            // our list and the selection we have.
            selectedIndexes = new int[rowData.length];
            // The outer loop walks the list, so the collected indexes come out ascending in list
            // order, whatever the order of rowData.
            for (int i = 0; i < m_SelectListModel.getSize(); i++)
            {
                // Compare this entry with the RowData we provided to the
                // dialog
                rowDataAt = m_SelectListModel.getRowDataAt(i);
                for (int j = 0; j < rowData.length; j++)
                {
                    // Compare this entry with the previous selected entry
                    if (rowDataAt.equals(rowData[j]))
                    {
                        // Is a match, so add to our selected indexes
                        // array the index of the device\array
                        selectedIndexes[selectedIndexesCounter] = i;
                        selectedIndexesCounter++;
                        // We can break out of the loop because we had a match.
                        break;
                    }
                }
            }
            // Keep only the indexes that were actually matched
            if (selectedIndexesCounter < selectedIndexes.length)
            {
                int[] matchedIndexes = new int[selectedIndexesCounter];
                System.arraycopy(selectedIndexes, 0, matchedIndexes, 0, selectedIndexesCounter);
                selectedIndexes = matchedIndexes;
            }
        }
        m_SelectDeviceList.setSelectedIndices(selectedIndexes);
    }

    //----------------------------------------------------------------------------
    /** Show the GUI Dialog
    */
    public void showDialog(RowData[] rowData, ControllerSpecifier[] controllers, int pollInterval)
    {
        // The dialog is reused across showings, so the result state and the previous selection are
        // reset before it is shown. A Cancel then leaves SETTINGS_UNCHANGED and a null row
        // selection.
        m_SettingsChangedState = SETTINGS_UNCHANGED;
        m_NewSelection = null;
        m_PollIntervalSpinBox.setPosition(pollInterval);
        m_Specifiers = controllers;
        // The list model is rebuilt from the controllers on every showing, so it reflects the
        // controllers passed in this time.
        initSelectJList(controllers);
        // This must run after initSelectJList, because the matching reads the freshly built list
        // model. Run first, it would match against the previous showing's rows.
        setSelectedDevices(rowData);

        // Show the dialog
        setVisible(true);
        // Focus goes to the list so the keyboard selects devices right away.
        m_SelectDeviceList.requestFocus();
    }

    //*******************************************************************
    //*******************************************************************
    //*******************************************************************
    //**  INNER CLASSES
    //*******************************************************************
    //*******************************************************************
    //*******************************************************************

    //*******************************************************************
    // BUTTON LISTENER CLASS
    //*******************************************************************
    /** An action listener class for the dialog.  This action listener will
     *  handle all button press events for the Select All, OK, Cancel, and
     *  Help buttons.
     */
    class ButtonListener implements ActionListener
    {
        //---------------
        /** This method, from the ActionListener interface, is invoked when
         *  various buttons are pressed.
         *  @param ae the ActionEvent propagated by the button
         */
        public void actionPerformed(ActionEvent ae)
        {
            // Buttons are told apart by their source object. Events from any other source are
            // ignored.
            Object actionObject = ae.getSource();
            if (actionObject.equals(m_SelectAllButton))
                selectAllButtonPressed();
            else if (actionObject.equals(m_OKButton))
                okButtonPressed();
            else if (actionObject.equals(m_CancelButton))
                cancelButtonPressed();
            else if (actionObject.equals(m_HelpButton))
                helpButtonPressed();
        }
    }

    //*******************************************************************
    // SPINBOX LISTENER CLASS
    //*******************************************************************
    /** A listener for the "Update every n seconds" spin box.  This is used specifically
     *  to determine when the user presses the up or down buttons in the spin box and
     *  to get the new value that the spin box was set to.
     */
    class SpinBoxChangeListener implements ChangeListener
    {
        /** This method is called when the appropriate spin button is pressed
         *  in the spin box.
         */
        public void stateChanged(ChangeEvent ce)
        {
            Object eventGenerator = ce.getSource();
            // Change events from any other source leave the interval untouched.
            if (eventGenerator == m_PollIntervalSpinBox)
                m_PollingInterval = m_PollIntervalSpinBox.getValue();
        }
    }

    //*******************************************************************
    // SELECT DEVICE LIST MODEL CLASS
    //*******************************************************************
    static class SelectDeviceListModel extends AbstractListModel
    {
        //----------------
        // INSTANCE DATA MEMBERS
        //----------------
        private RowData[] m_RowData = null;

        //----------------
        // CONSTRUCTORS
        //----------------
        /** Constructor
         */
        public SelectDeviceListModel(PerfMonSettingsJDialog dialog, RowData[] rowData)
        {
            m_RowData = null;
            // The model keeps the array it is given, not a copy. A null array gives a size of 0.
            m_RowData = rowData;
        }

        //----------------
        // METHODS
        //----------------
        public Object getElementAt(int index)
        {
            Object returnObject = null;
            // A null array yields null. An index outside the array throws
            // ArrayIndexOutOfBoundsException.
            if (m_RowData != null)
                returnObject = m_RowData[index];
            return returnObject;
        }
        
        public RowData getRowDataAt(int index)
        {
            RowData rowData = null;
            if (m_RowData != null)
                rowData = m_RowData[index];
            return rowData;
        }

        public int getSize()
        {
            int returnSize = 0;
            if (m_RowData != null)
                returnSize = m_RowData.length;
            return returnSize;
        }
    }

    //*******************************************************************
    // SELECT DEVICE LIST RENDERER CLASS
    //*******************************************************************
    /** Renders each list entry as a label with an icon chosen by the
     *  type of the row (volume, controller or array totals).
     */
    static class SelectDeviceListRenderer extends DefaultListCellRenderer
    {
        //---------------
        // INSTANCE DATA MEMBERS
        //---------------
        private Icon m_VolumeLabelIcon;
        private Icon m_ControllerLabelIcon;
        private Icon m_ArrayTotalsLabelIcon;

        //---------------
        // CONSTRUCTOR
        //---------------
        /** Constructor.
         */
        public SelectDeviceListRenderer(PerfMonSettingsJDialog dialog)
        {
            // Set the volume and storage array icon member data
            m_VolumeLabelIcon = SamResource.getGlobalIcon("ICON_VOLUME_OPTIMAL");
            m_ArrayTotalsLabelIcon = SamResource.getGlobalIcon("ICON_STORAGE_ARRAY_OPTIMAL");
            // The controller icon is loaded relative to this class, unlike the two global icons.
            m_ControllerLabelIcon = Resource.getIcon(getClass(), "CONTROLLER_LABEL_ICON");
        }

        //---------------
        // METHODS
        //---------------
        //---------------
        /** This method sets the icon and the text for each object displayed
         *  in the JList, applying the selection settings from the JList to
         *  this renderer.
         */
        public Component getListCellRendererComponent (JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
        {
            // Assign default colors and border.
            Component renderedComponent = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            // The icon is chosen by RowData subclass. Any other type keeps the icon set by the
            // superclass, which is none for non-Icon values.
            if (value instanceof VolumeRowData)
                ((JLabel)renderedComponent).setIcon(m_VolumeLabelIcon);
            else if (value instanceof ControllerRowData)
                ((JLabel)renderedComponent).setIcon(m_ControllerLabelIcon);
            else if (value instanceof ArrayTotalsRowData)
                ((JLabel)renderedComponent).setIcon(m_ArrayTotalsLabelIcon);
            // The text is replaced by the device name rather than the value's toString. The cast
            // requires every list element to be a RowData.
            setText(((RowData)value).getDeviceName());
            return renderedComponent;
        }
    }

    //*******************************************************************
    // SELECT DEVICE LIST SELECTION LISTENER CLASS
    //*******************************************************************
    /** A listener for the Select Devices List.  This listener is used specifically
     *  by the ListSelectionModel attached to the list to determine when the user
     *  selects or unselects elements in the list.  If no elements are selected, then
     *  we disable the OK button.
     */
    class SelectDeviceListListener implements ListSelectionListener
    {
        /** This method, from the ListSelectionListener, is called when the user 
         *  selects or unselects rows in the selection list.  If no rows are
         *  selected, the OK button is disabled.
         */
        public void valueChanged(ListSelectionEvent ev)
        {
            // This listener is what keeps OK from being pressed with nothing selected.
            if (m_SelectDeviceList.isSelectionEmpty())
            {
                // User deselected all rows
                m_OKButton.setEnabled(false);
            }
            else
            {
                // User selected at least one row
                m_OKButton.setEnabled(true);
            }
        }
    }
}
