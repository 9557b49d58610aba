package zaltevo.v0830api00.sam.configuration;

import zaltevo.v0830api00.sam.ParentModalDialog;
import zaltevo.v0830api00.sam.Profile;
import zaltevo.v0830api00.sam.jal.StorageArrayEvent;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayListener;
import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.sam.util.TextAreaNoFocus;
import zaltevo.v0830api00.sam.util.WorkaroundJLabel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Vector;

import javax.help.HelpBroker;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.TitledBorder;

/**
 * Properties dialog for one volume. While the volume reports a running action, a progress bar is
 * shown and polled on a background thread. Closing the window through any path runs
 * WindowCloseListener, which unregisters from the array and stops the poller.
 */
public class VolumeProperties extends ParentModalDialog
                              implements ActionListener,
                                         StorageArrayListener
{

    static int  MARGIN_RIGHT_LEFT = 15;
    static int  PROPERTIES_PROGRESS_BAR_SPACER = 15;//padding around the progress bar 
    /**
     * Milliseconds ProgressChecker sleeps between polls. It is also roughly how long a stop
     * request can take to be noticed.
     */
    static int  PROGRESS_CHECK_INTERVAL = 5000; // 5 seconds 
    /**
     * Floor for the bar value, so a just-started action still shows a sliver instead of an empty
     * bar.
     */
    static int  DEFAULT_PROGRESS = 3;
    static int  INIT_HEIGHT = 500;

    static int  PROPERTIES_TOP_MARGIN = 15;
    static int  PROPERTIES_BOTTOM_MARGIN = 15;

    /**
     * Written by the ProgressChecker thread and read later inside invokeLater runnables, so the
     * bar shows whatever value is current when the runnable runs.
     */
    int         m_PercentComplete = 3;

    StorageArrayFacade      m_Array = null;
    VolumeInfo              m_Volume = null;


    JPanel                  m_BaseProperties;
    JPanel                  m_ButtonPanel;
    JPanel                  m_LabelPanel;
    JPanel                  m_ProgressPanel;
    JButton                 m_CloseButton;
    JButton                 m_HelpButton;
    Insets                  m_Insets = new Insets(1, 20, 1, 20);
    JProgressBar            m_ProgressBar = null;
    String                  m_ProgressText = "";
    ProgressChecker         m_ProgressChecker = null;

    // tabbed pane where embedded tabs are contained.
    private JTabbedPane     m_TabbedPane = new JTabbedPane();

    /**
     * Does not build any components or register with the array. Callers using this constructor
     * must call buildDialog() and addStorageArrayListener themselves.
     */
    protected
    VolumeProperties(Window parent, StorageArrayFacade array, VolumeInfo volume) {

        // call base class
        super(parent);

        // Both must be non-null; buildDialog, updateProgressBar and the close listener dereference
        // them without checks.
        m_Array = array;
        m_Volume = volume;

        // add window listener
        addWindowListener(new WindowCloseListener(VolumeProperties.this));
    }

    /**
    * VolumeProperties Constructor
    */
    public
    VolumeProperties(Window parent, StorageArrayFacade array, VolumeInfo volume, HelpBroker helpBroker) {

        // call other constructor.
        this(parent, array, volume);

        // build dialog box.
        buildDialog();

        // add the listener.
        m_Array.addStorageArrayListener(this);

        // register the help requests.
        if (helpBroker != null) {

            // register the volume properties help
            helpBroker.enableHelpKey(getRootPane(), "volume_properties", null);

            // register the help button
            helpBroker.enableHelpOnButton(m_HelpButton, "volume_properties", null);
        }
    }

    /**
    * Handles button clicks
    */
    public void
    actionPerformed(ActionEvent e) {

        // close the dialog
        dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
    }

    /**
    * Adds the JLabel and GridBagConstraints to the JPanel in the parameter
    */
    protected void
    addJLabel(JPanel panel, String keyString, Object[] args) {

        // build the label
        if (args != null) {
            // With args the key is looked up and formatted. Without args the string is used as the
            // label text itself, which is how Profile property strings are shown verbatim.
            keyString = MessageFormat.format(Resource.getString(keyString), args);
        }

        // The panel passed in must use GridBagLayout, or the cast below throws ClassCastException.
        JLabel tempLabel = new WorkaroundJLabel(keyString);

        // build the grid bag.
        GridBagConstraints      gbc = new GridBagConstraints();

        // build the grid bag for the label.
        gbc.gridx = GridBagConstraints.RELATIVE;

        // small horizontal weight
        gbc.weightx = 0.01;

        // no extra vertical space
        gbc.weighty = 0.0;

        // set the anchor to west
        gbc.anchor = GridBagConstraints.WEST;

        // fill horizontally
        gbc.fill = GridBagConstraints.HORIZONTAL;

        // set the width to REMAINDER since this is the last 
        // component in this row
        gbc.gridwidth = GridBagConstraints.REMAINDER;

        // set the insets
        gbc.insets = m_Insets;

        // set the constraint
        ((GridBagLayout)panel.getLayout()).setConstraints(tempLabel, gbc);

        // add the label
        panel.add(tempLabel);

    }

    /**
    * Adjusts the dialog size based on GUI preferred sizes of its components.
    */
    protected void
    adjustDialogSize() {

        // Tabs report their preferred size; the dialog grows to the largest tab plus margins. For
        // a 400x300 tab that is at least 430 wide (400 + 2*15) and 330 high (300 + 15 + 15).
        int desiredPanelWidth = 0;
        int desiredPanelHeight = 0;

        int dialogWidth  = getPreferredSize().width;
        int dialogHeight  = getPreferredSize().height;

        int tabCount = getTabbedPane().getTabCount();
        Component tabComponent;
        for (int i = 0; i < tabCount; i++) {
            tabComponent = getTabbedPane().getComponentAt(i);

            desiredPanelWidth = Math.max(tabComponent.getPreferredSize().width, desiredPanelWidth);
            desiredPanelHeight = Math.max(tabComponent.getPreferredSize().height, desiredPanelHeight);
        }

        // With no tabs, a visible progress panel forces at least INIT_HEIGHT (500). The base
        // properties panel's height then sizes the dialog instead.
        if ((tabCount == 0) && (m_ProgressPanel != null) && (m_ProgressPanel.isVisible())) {
            dialogHeight = Math.max(dialogHeight, INIT_HEIGHT);
            desiredPanelHeight = m_BaseProperties.getPreferredSize().height;
        }

        dialogHeight = Math.max(desiredPanelHeight + PROPERTIES_TOP_MARGIN+PROPERTIES_BOTTOM_MARGIN, dialogHeight);

        dialogWidth = Math.max(desiredPanelWidth + (2 * MARGIN_RIGHT_LEFT), dialogWidth);

        // Only grows past the preferred size, never shrinks below it.
        setSize(dialogWidth, dialogHeight);
    }

    /**
    * Builds the volume properties panel
    */
    protected JPanel
    buildBasePanel() {

        // get the grid bag
        GridBagLayout    fbl = new GridBagLayout();

        // One slot reused for each formatted label.
        Object[]           args = new Object[1];


        // get the panel
        JPanel panel = new JPanel();
        // Vertical stack: top margin strut, then the grid of property labels.
        panel.setLayout(new BoxLayout(panel,BoxLayout.Y_AXIS));
        panel.add(Box.createVerticalStrut(PROPERTIES_TOP_MARGIN));

        // create the base panel
        m_BaseProperties = new JPanel();

        // set the layout (GridBagLayout)
        m_BaseProperties.setLayout(fbl);

        // add the volume name
        args[0] = m_Volume.getUserAssignedLabel();
        addJLabel(m_BaseProperties, "VOLUME_BASE_VOLUME_NAME", args);

        // variables for loop.
        Vector          properties;
        int             propertiesSize;


        // add the volume base properties
        properties = Profile.getVolumeBaseProperties(m_Volume);

        // get the number of properties
        propertiesSize = properties.size();

        // loop through the properties
        for (int i=0; i<propertiesSize; i++) {

            // add the label
            addJLabel(m_BaseProperties, properties.elementAt(i).toString(), null);
        }

        // add the additional volume properties
        properties = Profile.getAdditionalVolumeProperties(m_Volume);

        // get the number of properties
        propertiesSize = properties.size();

        // loop through the properties
        for (int i=0; i<propertiesSize; i++) {

            // add the label
            addJLabel(m_BaseProperties, properties.elementAt(i).toString(), null);
        }

        // The progress panel is built for every volume but hidden until updateProgressBar finds an
        // action in progress.
        m_ProgressPanel = new JPanel();
        
        m_ProgressPanel.setLayout(new BorderLayout());

        m_ProgressBar = new JProgressBar();
        m_ProgressBar.setMinimum(0);
        m_ProgressBar.setMaximum(100);
        m_ProgressPanel.add("North", m_ProgressBar);

        Box                 box = new Box(BoxLayout.Y_AXIS);

        box.add(Box.createVerticalStrut(PROPERTIES_PROGRESS_BAR_SPACER));

        m_ProgressPanel.add("Center", box);

        JTextArea progressNoteArea = new TextAreaNoFocus();
        progressNoteArea.setText(Resource.getString("VOLUME_PROP_PROGRESS_NOTE"));
        progressNoteArea.setLineWrap(true);
        progressNoteArea.setWrapStyleWord(true);
        progressNoteArea.setEditable(false);
        progressNoteArea.setFont((Font)UIManager.get("Label.font"));
        // Matches the panel background so the read-only note looks like a label.
        progressNoteArea.setBackground(m_ProgressPanel.getBackground());
        progressNoteArea.setSize(getPreferredSize());
        m_ProgressPanel.add("South", progressNoteArea);

        // build the grid bag.
        GridBagConstraints      gbc = new GridBagConstraints();

        // build the grid bag for the progress panel.
        gbc.gridx = GridBagConstraints.RELATIVE;

        // set the weight so that it uses all of the space
        gbc.weightx = 1.0;

        // no extra vertical space
        gbc.weighty = 0.0;

        // fill horizontally
        gbc.fill = GridBagConstraints.HORIZONTAL;

        // set the anchor to west
        gbc.anchor = GridBagConstraints.WEST;

        // set the width to REMAINDER since this is the last 
        // component in this row
        gbc.gridwidth = GridBagConstraints.REMAINDER;

        // set the insets
        gbc.insets = m_Insets;

        // set the constraint
        fbl.setConstraints(m_ProgressPanel, gbc);

        // add the progress panel
        m_BaseProperties.add(m_ProgressPanel);

        // Hidden at build time; shown only by updateProgressBar.
        m_ProgressPanel.setVisible(false);

        panel.add(m_BaseProperties);

        // return the panel
        return(panel);
    }

    /**
    * Builds the button panel
    */
    protected JPanel
    buildButtonPanel() {

        // create the button panel
        JPanel buttonPanel = new JPanel();

        // add a flow layout
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 12));

        // add the close dialog button
        m_CloseButton = new JButton(Resource.getString("CLOSE"));
        // The close button is the only component wired to actionPerformed, so that method treats
        // every event as a close.
        m_CloseButton.setMnemonic(Resource.getChar("CLOSE_MNEMONIC"));
        m_CloseButton.addActionListener(this);
        buttonPanel.add(m_CloseButton);

        // add the help button
        m_HelpButton = new JButton(Resource.getString("HELP"));
        // No ActionListener here. The button works only when a HelpBroker was passed to the public
        // constructor.
        m_HelpButton.setMnemonic(Resource.getChar("HELP_MNEMONIC"));
        buttonPanel.add(m_HelpButton);

        // return the panel
        return(buttonPanel);
    }

    /**
     * Builds the dialog box.
     */
    protected void
    buildDialog() {

        // set the title
        setTitle(Resource.getString("VOLUME_PROPERTIES_TITLE"));

        // Content pane holds the property panel in the center and the buttons in the south.
        getContentPane().setLayout(new BorderLayout());


        // build the base panel
        JPanel basePanel = buildBasePanel();

        // add the component to the dialog
        getContentPane().add("Center", basePanel);


        // build the button panel
        JPanel buttonPanel = buildButtonPanel();

        // add the button panel to the dialog
        getContentPane().add("South", buttonPanel);

        // Must run after the panels exist, since it touches m_ProgressBar and m_ProgressPanel. It
        // must also run before adjustDialogSize, so a visible progress panel is counted in the
        // size.
        updateProgressBar();
        // adjust the dialog to fit the components
        adjustDialogSize();

    }

    /**
     * Checks on the progress on the volume 
     */
    protected boolean
    checkProgressForVolume() {

        // Runs on the ProgressChecker thread, not the Swing thread. All component changes below go
        // through invokeLater. Returns true only while the action is still running.
        boolean retval = false; // start as false, turn on if needed.

        try {

            // get the percent complete
            m_PercentComplete = m_Array.getVolumeActionPercentComplete(m_Volume);

            // A negative percentage is treated as finished (100), which ends polling.
            if (m_PercentComplete < 0) {
                m_PercentComplete = 100;
            }
            else if (m_PercentComplete < 3) {
                // Values 0..2 are raised to DEFAULT_PROGRESS, matching the initial bar value.
                m_PercentComplete = 3;
            }

            // call the runable to update the gui.
            SwingUtilities.invokeLater(new Runnable() {
                public void run()
                {
                    // update the volume progress bar
                    m_ProgressBar.setValue(m_PercentComplete);
                }
            });

            // check to see if complete
            if (m_PercentComplete == 100) {       

                // call the runable to update the gui.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run()
                    {
                        Object[] args = new Object[1];
                        args[0] = m_ProgressText;

                        // update the progress panel title
                        m_ProgressPanel.setBorder(new TitledBorder(
                            MessageFormat.format(Resource.getString("VOLUME_PROP_COMPLETE"), args)));
                    }
                });
            }
            else {

                // if there is an outstanding request
                retval = true;
            }
        }
        catch (Exception e) {

            // call the runable to update the gui.
            SwingUtilities.invokeLater(new Runnable() {
                public void run()
                {
                    Object[] args = new Object[1];
                    args[0] = m_ProgressText;

                    // update the progress panel title
                    m_ProgressPanel.setBorder(new TitledBorder(
                            MessageFormat.format(Resource.getString("VOLUME_PROP_NO_PROGRESS"), args)));

                    // reset the volume progress bar
                    m_ProgressBar.setValue(0);
                }
            });
        }

        // False on completion or on any exception, which ends the ProgressChecker loop.
        return(retval);
    }

    /**
    * getTabbedPane
    */
    protected JTabbedPane
    getTabbedPane() {

        return(m_TabbedPane);
    }     

    /**
    * Notify the panel that there is an event
    */
    public void
    notify(StorageArrayEvent event)
    {
        // get the type
        int type = event.getEventType();

        // check to see if this is an array change event (type 0)
        if (type == 0)
        {
            // update the volume progress bar
            // call the runable to update the gui.
            SwingUtilities.invokeLater(new Runnable() {
                public void run()
                {
                    // Deferred to the Swing thread because updateProgressBar changes components
                    // and may resize the dialog.
                    updateProgressBar();
                }
            });
        }
    }


    /**
    * Updates the GUI with the fresh volume information.
    * This should be called only by the swing thread.
    */
    protected void
    updateProgressBar()
    {
        boolean actionInProgress = false;
        Object[] args = new Object[1];
        String progressText = "";

        // get the current volume information
        m_Volume = m_Array.getStorageArrayInfo().getVolumeInfoFor(m_Volume.getVolumeRef());

        // set based on the action.
        switch ((m_Volume.getAction()).getValue()) {

            // Each listed action code selects a progress title and marks an action as in progress.
            // Any other code hides the panel.
            case 2: // copyback
                progressText = Resource.getString("VOLUME_PROP_COPYBACK");
                actionInProgress = true;
                break;

            case 3: // initialization
                progressText = Resource.getString("VOLUME_PROP_INITIALIZATION");
                actionInProgress = true;
                break;

            case 4: // reconstruction
                progressText = Resource.getString("VOLUME_PROP_RECONSTRUCTION");
                actionInProgress = true;
                break;

            case 5: // DCE modification
                progressText = Resource.getString("VOLUME_PROP_MODIFICATION_DCE");
                actionInProgress = true;
                break;

            case 6: // DRM modification
                progressText = Resource.getString("VOLUME_PROP_MODIFICATION_DRM");
                actionInProgress = true;
                break;

            case 7: // DCE/DRM modification
                progressText = Resource.getString("VOLUME_PROP_MODIFICATION_DCEDRM");
                actionInProgress = true;
                break;

            case 8: // DSEG modification
                progressText = Resource.getString("VOLUME_PROP_MODIFICATION_DSEG");
                actionInProgress = true;
                break;

            case 9: // DVE modification
                progressText = Resource.getString("VOLUME_PROP_MODIFICATION_DVE");
                actionInProgress = true;
                break;

            case 10: // DCE/DVE modification
                progressText = Resource.getString("VOLUME_PROP_MODIFICATION_DCEDVE");
                actionInProgress = true;
                break;

            case 11: // move modification
                progressText = Resource.getString("VOLUME_PROP_MODIFICATION_MOVE");
                actionInProgress = true;
                break;

            case 12: // defragmentation
                progressText = Resource.getString("VOLUME_PROP_MODIFICATION_DEFRAG");
                actionInProgress = true;
                break;

            // Reported with the same text as initialization.
            case 13: // shown as initialization
                progressText = Resource.getString("VOLUME_PROP_INITIALIZATION");
                actionInProgress = true;
                break;

            default:
                break;
        }

        // check to see if there is changed information
        if (!progressText.equals(m_ProgressText)) {

            // set the new text
            m_ProgressText = progressText;

            // The block below runs only when the action text differs from the last one. Repeated
            // events for the same action neither restart the bar nor start another checker.
            if (actionInProgress) {

                // Starts from the floor value until the first poll reports a real percentage.
                m_ProgressBar.setValue(DEFAULT_PROGRESS);
                args[0] = m_ProgressText;
                m_ProgressPanel.setBorder(
                    new TitledBorder(MessageFormat.format(Resource.getString("VOLUME_PROP_PROGRESS"), args)));
                m_ProgressPanel.setVisible(true);

                // Resize and relayout after showing the panel so it is not clipped.
                adjustDialogSize();
                validate();

                if (m_ProgressChecker != null) {
                    m_ProgressChecker.stopThread();
                }
                // now create the progress checker and var to stop.
                m_ProgressChecker = new ProgressChecker(VolumeProperties.this);
                // Polling begins immediately and runs until completion, an error, or the window
                // closes.
                m_ProgressChecker.start();
            }
            else {

                m_ProgressText = "";
                m_ProgressPanel.setVisible(false);
            }
        }
    }


    /**
    * This class checks for volume progress periodically by calling
    * checkProgressForVolume() on the parent class.
    */
    static class ProgressChecker extends Thread
    {
        /**
         * Strong reference to the dialog, which is kept reachable while the thread runs.
         */
        private final VolumeProperties volumeProperties;

        volatile boolean m_StopThread;

        ProgressChecker(VolumeProperties volumeProperties) {
            this.volumeProperties = volumeProperties;
            m_StopThread = false;
        }

        public void
        run() {
            boolean needsToCheck = true;

            // Exits when stopThread was called or the last check reported no outstanding work.
            for (;m_StopThread == false && needsToCheck == true;) {
                try {

                    yield();

                    // check for progress.
                    needsToCheck = volumeProperties.checkProgressForVolume();

                    // sleep only if another check is needed.
                    if (needsToCheck) {
                        // An interrupt during the sleep is swallowed and the loop simply polls
                        // again.
                        Thread.sleep(PROGRESS_CHECK_INTERVAL);
                    }
                }
                catch (InterruptedException e) {
                }
            }
        }

        public void
        stopThread() {
            // Not immediate: the loop sees the flag only after the current poll and sleep finish.
            m_StopThread = true;
        }
    }

    /**
    * Stops the listening thread and removes the storage array listener 
    * for this window
    */
    static class WindowCloseListener extends WindowAdapter {
        private final VolumeProperties volumeProperties;

        WindowCloseListener(VolumeProperties volumeProperties) {
            this.volumeProperties = volumeProperties;
        }

        /**
        * Window closing callback.
        */
        public void windowClosing(WindowEvent e) {

            // remove this as a listener for the array.
            volumeProperties.m_Array.removeStorageArrayListener(volumeProperties);

            // stop the progress listener if it was checking..
            if (volumeProperties.m_ProgressChecker != null && volumeProperties.m_ProgressChecker.isAlive()) {
                // Skipped when no action was ever shown or polling has already ended on its own.
                volumeProperties.m_ProgressChecker.stopThread();
            }
        }
    }
}
