package zaltevo.v0830api00.sam.configuration;

import zaltevo.services.sa.ServiceBroker;
import zaltevo.shared.DeviceCoupler;
import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.jal.GhostVolumeInfo;
import zaltevo.v0830api00.sam.jal.MirrorProxyVolumeInfo;
import zaltevo.v0830api00.sam.jal.RemoteVolumeInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.sam.util.SamUtilities;
import zaltevo.v0830api00.sam.util.TextAreaNoFocus;
import zaltevo.v0830api00.symbol.MirrorProxyStatus;
import zaltevo.v0830api00.symbol.MirrorSyncPriority;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.text.MessageFormat;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * The MirrorVolumeProperties class provides a dialog for viewing mirror volume information.
 */

public class MirrorVolumeProperties extends VolumeProperties
{
    /** Flag indicating whether this is for displaying info for a local volume or remote volume. */
    private boolean               m_IsLocalVolume = true;
    /** The mirror volume info object. */
    private MirrorProxyVolumeInfo m_MirrorVolumeInfo;
    /** The parent passed in from the caller. */
    private Window                m_Parent;
    /** The local help broker instance. */
    private HelpBroker            m_HelpBroker;
    /** The array of objects used to format the message strings. */
    private Object []             m_MessageParameters = new Object[2];
    /** The remote volume info object in the mirror volume info. */
    private RemoteVolumeInfo      m_RemoteVolumeInfo;
    /** The panel containing the synchronization progress bar for mirror actions. */
    private JPanel                m_SynchronizationProgressPanel;
    /** The synchronization progress bar. */
    private JProgressBar          m_SynchronizationProgressBar;
    /**
     * Percent last read from the array after clamping. It is written by the checker thread and
     * read by the UI runnables.
     */
    private int                   m_SynchronizationPercentComplete = VolumeProperties.DEFAULT_PROGRESS;
    /**
     * Title text currently shown for synchronization. It starts null, so the first
     * updateProgressBar call always configures the panel.
     */
    private String                m_SynchronizationProgressText;
    /**
     * Set when the array reports the synchronization action. Cleared by checkProgressForVolume
     * when it completes, fails or runs for the remote view.
     */
    private boolean               m_SynchronizationInProgress      = false;

    /**
     * The MirrorVolumeProperties constructor for a remote volume. Build the visual components of this class.
     * 
     * @param parent
     *        The parent dialog or frame to which the property dialog is placed on top of.
     * @param array
     *        The storage array facade.
     * @param mirrorVolume
     *        the mirror volume proxy info object.
     * @param helpBroker
     *        the help broker.
     */
    public MirrorVolumeProperties(Window parent, StorageArrayFacade array, MirrorProxyVolumeInfo mirrorVolume,
            HelpBroker helpBroker)
    {

        // No base volume is passed, so m_Volume stays null and updateProgressBar skips the array
        // lookup. The fields below must be set before buildDialog, which reads them.
        super(parent, array, null);
        m_Parent = parent;
        m_HelpBroker = helpBroker;
        m_MirrorVolumeInfo = mirrorVolume;
        m_IsLocalVolume = false;
        buildDialog();
        // Registered after buildDialog, so the components are in place before any array
        // notification is handled.
        m_Array.addStorageArrayListener(this);

        if (m_HelpBroker != null)
        {
            // attach the help dialog to the property help button
            m_HelpBroker.enableHelpKey(getRootPane(), "volume_properties", null);
            m_HelpBroker.enableHelpOnButton(m_HelpButton, "volume_properties", null);
        }
    }

    /**
     * The MirrorVolumeProperties constructor. Build the visual components of this class.
     * 
     * @param parent
     *        The parent dialog or frame to which the property dialog is placed on top of.
     * @param array
     *        The storage array facade.
     * @param mirrorVolume
     *        the mirror volume proxy info object.
     * @param helpBroker
     *        the help broker.
     * @param isLocal
     *        set to true to show info as for a local volume.
     */
    public MirrorVolumeProperties(Window parent, StorageArrayFacade array, MirrorProxyVolumeInfo mirrorVolume,
            HelpBroker helpBroker, boolean isLocal)
    {

        // mirrorVolume must not be null, and its base volume info must be a VolumeInfo here. Any
        // other type, such as a GhostVolumeInfo, makes this cast throw.
        super(parent, array, (VolumeInfo) mirrorVolume.getBaseVolumeInfo());
        m_Parent = parent;
        m_HelpBroker = helpBroker;
        m_MirrorVolumeInfo = mirrorVolume;
        // Set before buildDialog, which picks the local or remote layout from it.
        m_IsLocalVolume = isLocal;
        buildDialog();
        m_Array.addStorageArrayListener(this);

        if (m_HelpBroker != null)
        {
            // attach the help dialog to the property help button
            m_HelpBroker.enableHelpKey(getRootPane(), "volume_properties", null);
            m_HelpBroker.enableHelpOnButton(m_HelpButton, "volume_properties", null);
        }
    }

    /**
     * Build the basic volume properties panel.
     * 
     * @return the basic volume properties panel.
     */
    protected JPanel buildBasePanel()
    {

        JPanel thisPanel;
        GridBagLayout bagLayout = new GridBagLayout();
        GridBagConstraints bagConstraints = null;
        String label = "";
        Object[] args = new Object[2];
        m_Array.getServiceBroker();

        // The local view reuses the ordinary volume base tab unchanged.
        if (m_IsLocalVolume)
        {
            return super.buildBasePanel();
        }

        // Remote view: the remote volume info must be present, since its capacity and state fill
        // this tab.
        RemoteVolumeInfo remoteVolumeInfo = m_MirrorVolumeInfo.getRemoteVolumeInfo();
        long actualCapacity = remoteVolumeInfo.getRemoteVolCapacity();

        // create the base properties panel
        thisPanel = new JPanel();
        thisPanel.setLayout(new BoxLayout(thisPanel, BoxLayout.Y_AXIS));
        thisPanel.add(Box.createVerticalStrut(VolumeProperties.PROPERTIES_TOP_MARGIN));
        m_BaseProperties = new JPanel();
        m_BaseProperties.setLayout(bagLayout);

        SamUtilities.byteToString(m_MirrorVolumeInfo.getRemoteVolWWN(), false);
        // add the remote volume name
        args[0] = m_MirrorVolumeInfo.getRemoteUserLabel();
        addJLabel(m_BaseProperties, "VOLUME_BASE_VOLUME_NAME", args);

        // build the volume WWN label and add it to the base properties panel
        args[0] = SamUtilities.byteToString(m_MirrorVolumeInfo.getRemoteVolWWN(), false);
        label = MessageFormat.format(SamResource.getString("PROFILE_MIRROR_WW_NAME"), args);
        addJLabel(m_BaseProperties, label, null);

        // State 0 shows optimal and state 4 shows contacting. States 1, 2, 3 and 5 show
        // unresponsive plus a reason. Any other value adds an empty row.
        switch (remoteVolumeInfo.getRemoteVolState().getValue())
        {
            case 0:
                args[0] = Resource.getString("OPTIMAL");
                label = MessageFormat.format(Resource.getString("MIRROR_STATUS_ONE_ARG"), args);
                break;

            case 1:
                args[0] = Resource.getString("MIRROR_REMOTE_STATE_UNRESPONSIVE");
                args[1] = Resource.getString("MIRROR_REMOTE_STATUS_NO_LUN");
                label = MessageFormat.format(Resource.getString("MIRROR_STATUS_TWO_ARG"), args);
                break;

            case 2:
                args[0] = Resource.getString("MIRROR_REMOTE_STATE_UNRESPONSIVE");
                args[1] = Resource.getString("MIRROR_REMOTE_STATUS_NO_ARRAY");
                label = MessageFormat.format(Resource.getString("MIRROR_STATUS_TWO_ARG"), args);
                break;

            case 3:
                args[0] = Resource.getString("MIRROR_REMOTE_STATE_UNRESPONSIVE");
                args[1] = Resource.getString("MIRROR_REMOTE_STATUS_NO_FABRIC");
                label = MessageFormat.format(Resource.getString("MIRROR_STATUS_TWO_ARG"), args);
                break;

            case 4:
                args[0] = Resource.getString("MIRROR_REMOTE_STATE_CONTACTING_DEVICE");
                label = MessageFormat.format(Resource.getString("MIRROR_STATUS_ONE_ARG"), args);
                break;

            case 5:
                args[0] = Resource.getString("MIRROR_REMOTE_STATE_UNRESPONSIVE");
                args[1] = Resource.getString("MIRROR_REMOTE_STATUS_WWN_CHANGE_FAILED");
                label = MessageFormat.format(Resource.getString("MIRROR_STATUS_TWO_ARG"), args);
                break;

            default:
                label = "";
                break;
        }
        addJLabel(m_BaseProperties, label, null);

        // format the capacity
        args[0] = SamResource.createCapacityString(actualCapacity);
        label = MessageFormat.format(SamResource.getString("PROFILE_VOL_CAPACITY"), args);
        addJLabel(m_BaseProperties, label, null);

        // now get the remote volume mirror role and storage array name
        args[0] = Resource.getString("MIRROR_SECONDARY_ROLE");
        args[1] = getRemoteStorageArrayName();
        addJLabel(m_BaseProperties, "MIRROR_VOLUME_ROLE_AND_STORAGE_ARRAY", args);
        // bag constraints for filling with glue
        bagConstraints = new GridBagConstraints();
        bagConstraints.gridx = GridBagConstraints.RELATIVE;
        bagConstraints.weightx = 0.01;
        bagConstraints.weighty = 1.0;
        bagConstraints.anchor = GridBagConstraints.WEST;
        bagConstraints.fill = GridBagConstraints.VERTICAL;
        bagConstraints.gridheight = GridBagConstraints.REMAINDER;
        bagConstraints.insets = m_Insets;
        // add the glue to fill to the bottom
        Component glue = Box.createVerticalGlue();
        ((GridBagLayout) (m_BaseProperties.getLayout())).setConstraints(glue, bagConstraints);
        m_BaseProperties.add(glue);
        thisPanel.add(m_BaseProperties);

        return thisPanel;
    }

    /**
     * Build the mirror properties dialog.
     */
    protected void buildDialog()
    {

        JTabbedPane tabbedPane = getTabbedPane();
        JPanel thisPanel;
        JPanel buttonPanel;
        GridBagConstraints gbConstraints;

        setTitle(Resource.getString("MIRROR_VOLUME_PROPERTIES_DIALOG_TITLE"));
        getContentPane().setLayout(new BorderLayout());

        // Place the tabbed pane in the base panel.
        thisPanel = new JPanel();
        thisPanel.setLayout(new GridBagLayout());
        gbConstraints = new GridBagConstraints();
        gbConstraints.gridx = GridBagConstraints.RELATIVE;
        gbConstraints.weightx = 1.0;
        gbConstraints.weighty = 1.0;
        gbConstraints.fill = GridBagConstraints.BOTH;
        gbConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gbConstraints.insets = new Insets(MARGIN_RIGHT_LEFT, MARGIN_RIGHT_LEFT, MARGIN_RIGHT_LEFT,
                MARGIN_RIGHT_LEFT);

        ((GridBagLayout) thisPanel.getLayout()).setConstraints(tabbedPane, gbConstraints);
        thisPanel.add(tabbedPane);

        // build the base properties panel
        JPanel basePanel = buildBasePanel();
        tabbedPane.addTab(Resource.getString("VOLUME_PROP_BASE_TITLE"), basePanel);

        // build the mirror properties panel
        JPanel mirrorPropertiesPanel = buildMirrorPropertiesPanel();
        tabbedPane.addTab(Resource.getString("MIRROR_VOLUME_PROPERTIES_TAB_TITLE"), mirrorPropertiesPanel);

        getContentPane().add("North", thisPanel);

        // Build the button panel
        buttonPanel = buildButtonPanel();
        getContentPane().add("South", buttonPanel);

        if (m_IsLocalVolume)
        {
            // The progress panel starts hidden. updateProgressBar shows it only when a
            // synchronization is found.
            m_SynchronizationProgressPanel.setVisible(false);
        }
        else if (m_RemoteVolumeInfo.getRemoteVolState().getValue() != 0)
        {
            // disable the mirror properties when looking from the remote side and not in ideal
            // state.
            tabbedPane.setEnabledAt(tabbedPane.indexOfTab(Resource.getString("MIRROR_VOLUME_PROPERTIES_TAB_TITLE")),
                    false);
        }

        // Runs after both tabs exist, since it reads the progress bar and panel. The dialog size
        // is adjusted last, once visibility is settled.
        updateProgressBar();
        adjustDialogSize();

    }

    /**
     * Build the mirror properties panel.
     * 
     * @return the fully formed mirror properties panel
     */
    private JPanel buildMirrorPropertiesPanel()
    {
        JPanel thisPanel;
        GridBagConstraints gbConstraints;
        String localRoleString = "";
        String peerRoleString = "";
        String mirrorStatusString = "";
        String mirrorSyncPriorityString = "";
        MirrorSyncPriority localPriority;
        int localRole;
        int peerRole;
        MirrorProxyStatus localMirrorStatus;
        String peerVolumeName;
        String peerVolumeWWN;
        String peerStorageArrayName = null;
        long actualCapacity;
        long usableCapacity = m_MirrorVolumeInfo.getUsableCapacity();

        m_Array.getServiceBroker();
        Object thisObject = m_MirrorVolumeInfo.getBaseVolumeInfo();
        m_RemoteVolumeInfo = m_MirrorVolumeInfo.getRemoteVolumeInfo();

        if (m_IsLocalVolume)
        {
            // In the remote view the peer priority is the shown volume's own priority.
            localPriority = m_MirrorVolumeInfo.getLocalPriority();
        }
        else
        {
            localPriority = m_MirrorVolumeInfo.getPeerPriority();
        }

        // create the base properties panel
        thisPanel = new JPanel();
        thisPanel.setLayout(new BoxLayout(thisPanel, BoxLayout.Y_AXIS));
        thisPanel.add(Box.createVerticalStrut(VolumeProperties.PROPERTIES_TOP_MARGIN));
        JPanel mirrorPropertiesPanel = new JPanel();
        mirrorPropertiesPanel.setLayout(new GridBagLayout());

        // In the remote view the "local" variables hold the remote side's values and the "peer"
        // variables hold this array's. The same rows then read from the shown volume's point of
        // view.
        if (m_IsLocalVolume)
        {
            localMirrorStatus = m_MirrorVolumeInfo.getLocalMirrorStatus();
            actualCapacity = ((VolumeInfo) thisObject).getCapacity();
            localRole = m_MirrorVolumeInfo.getLocalRole().getValue();
            peerRole = m_MirrorVolumeInfo.getRemoteRole().getValue();
            peerVolumeName = m_MirrorVolumeInfo.getRemoteUserLabel();
            peerVolumeWWN = SamUtilities.byteToString(m_MirrorVolumeInfo.getRemoteVolWWN(), false);
            peerStorageArrayName = getRemoteStorageArrayName();
        }
        else
        {
            // get some remote data that we need to display
            localMirrorStatus = m_MirrorVolumeInfo.getRemoteMirrorStatus();
            actualCapacity = m_RemoteVolumeInfo.getRemoteVolCapacity();
            localRole = m_MirrorVolumeInfo.getRemoteRole().getValue();
            peerRole = m_MirrorVolumeInfo.getLocalRole().getValue();

            // From the remote side the base volume may be a GhostVolumeInfo, which has no user
            // label. Its WWN string is used and the name shows as unknown.
            if (thisObject instanceof VolumeInfo)
            {
                peerVolumeName = ((VolumeInfo) thisObject).getUserAssignedLabel();
                peerVolumeWWN = SamUtilities.byteToString((((VolumeInfo) thisObject).getWorldWideName()), false);
            }
            else
            {
                peerVolumeName = Resource.getString("UNKNOWN");
                peerVolumeWWN = ((GhostVolumeInfo) thisObject).getWorldWideNameString();
            }
            peerStorageArrayName = m_Array.getStorageArrayInfo().getUserAssignedLabel();
        }

        // process the local role into our string to display
        switch (localRole)
        {
            // Role 0 is primary and 1 is secondary. Role 2 is traced as invalid, and any other
            // value shows unknown without a trace.
            case 0:
                localRoleString = Resource.getString("MIRROR_PRIMARY_ROLE");
                break;

            case 1:
                localRoleString = Resource.getString("MIRROR_SECONDARY_ROLE");
                break;

            case 2:
                localRoleString = Resource.getString("MIRROR_UNKNOWN_ROLE");
                Trace.println(64, "MirrorVolumeProperties display - Invalid local mirror role.");
                break;

            default:
                localRoleString = Resource.getString("MIRROR_UNKNOWN_ROLE");
                break;
        }

        // build the role string
        m_MessageParameters[0] = localRoleString;
        // m_MessageParameters is shared by every row, so slots set for an earlier row stay filled.
        // Each message only uses the slots it refers to.
        addJLabel(mirrorPropertiesPanel, "MIRROR_VOLUME_ROLE", m_MessageParameters);

        // convert our mirror status to a string
        switch (localMirrorStatus.getValue())
        {
            case 0:
                mirrorStatusString = Resource.getString("MIRROR_STATUS_OPTIMAL");
                break;

            case 1:
                mirrorStatusString = Resource.getString("MIRROR_STATUS_UNSYNCHRONIZED");
                break;

            case 2:
                mirrorStatusString = Resource.getString("MIRROR_STATUS_SYNCHRONIZING");
                break;

            default:
                // An unlisted status leaves the status text empty.
                break;
        }

        // only display the mirror status if this is for the local volume
        if (m_IsLocalVolume)
        {
            // format the status into the message and add it to the panel
            m_MessageParameters[0] = mirrorStatusString;
            addJLabel(mirrorPropertiesPanel, "MIRROR_VOLUME_STATUS", m_MessageParameters);
        }

        // build the string for actual and usable capacity
        m_MessageParameters[0] = SamResource.createCapacityString(actualCapacity);
        m_MessageParameters[1] = SamResource.createCapacityString(usableCapacity);
        addJLabel(mirrorPropertiesPanel, "MIRROR_VOLUME_ACTUAL_USABLE_CAPACITY", m_MessageParameters);

        // get the priority level
        switch (localPriority.getValue())
        {
            case 0:
                mirrorSyncPriorityString = SamResource.getString("MIRROR_SYNCHRONIZATION_PRIORITY_0");
                break;

            case 1:
                mirrorSyncPriorityString = SamResource.getString("MIRROR_SYNCHRONIZATION_PRIORITY_1");
                break;

            case 2:
                mirrorSyncPriorityString = SamResource.getString("MIRROR_SYNCHRONIZATION_PRIORITY_2");
                break;

            case 3:
                mirrorSyncPriorityString = SamResource.getString("MIRROR_SYNCHRONIZATION_PRIORITY_3");
                break;

            case 4:
                mirrorSyncPriorityString = SamResource.getString("MIRROR_SYNCHRONIZATION_PRIORITY_4");
                break;

            default:
                mirrorSyncPriorityString = SamResource.getString("NOT_AVAILABLE");
                break;
        }

        // build the string for the priority
        m_MessageParameters[0] = mirrorSyncPriorityString;
        addJLabel(mirrorPropertiesPanel, "MIRROR_VOLUME_SYNCHRONIZATION_PRIORITY", m_MessageParameters);

        // get the remote role of the volume
        switch (peerRole)
        {
            case 0:
                peerRoleString = Resource.getString("MIRROR_REMOTE_PRIMARY_ROLE");
                break;

            case 1:
                peerRoleString = Resource.getString("MIRROR_REMOTE_SECONDARY_ROLE");
                break;

            default:
                // When the peer role is neither 0 nor 1, it is inferred as the opposite of the
                // local role. Local 0 gives remote secondary, local 1 gives remote primary, and
                // anything else gives unknown.
                if (localRole == 0)
                {
                    peerRoleString = Resource.getString("MIRROR_REMOTE_SECONDARY_ROLE");
                }
                else
                {
                    if (localRole == 1)
                    {
                        peerRoleString = Resource.getString("MIRROR_REMOTE_PRIMARY_ROLE");
                    }
                    else
                    {
                        peerRoleString = Resource.getString("MIRROR_REMOTE_UNKNOWN_ROLE");
                    }
                }
                break;
        }

        // display the mirror remote volume information if the remote volume state is optimal,
        // otherwise the unresponsive information.
        if (m_RemoteVolumeInfo.getRemoteVolState().getValue() == 0)
        {
            m_MessageParameters[0] = peerRoleString;
            m_MessageParameters[1] = peerVolumeName;
            addJLabel(mirrorPropertiesPanel, "MIRROR_VOLUME_ROLE_AND_NAME", m_MessageParameters);

            m_MessageParameters[0] = peerRoleString;
            m_MessageParameters[1] = peerVolumeWWN;
            addJLabel(mirrorPropertiesPanel, "MIRROR_VOLUME_ROLE_AND_WWN", m_MessageParameters);

            m_MessageParameters[0] = peerRoleString;
            m_MessageParameters[1] = peerStorageArrayName;
            addJLabel(mirrorPropertiesPanel, "MIRROR_VOLUME_ROLE_AND_STORAGE_ARRAY", m_MessageParameters);
        }
        else
        {

            m_MessageParameters[0] = peerVolumeName;
            addJLabel(mirrorPropertiesPanel, "MIRROR_UNRESPONSIVE_VOLUME_ARG", m_MessageParameters);

            m_MessageParameters[0] = peerVolumeWWN;
            addJLabel(mirrorPropertiesPanel, "MIRROR_UNRESPONSIVE_VOLUME_WWN_ARG", m_MessageParameters);

            m_MessageParameters[0] = peerStorageArrayName;
            addJLabel(mirrorPropertiesPanel, "MIRROR_UNRESPONSIVE_STORAGE_ARRAY_ARG", m_MessageParameters);

            // determine the last known reason
            switch (m_RemoteVolumeInfo.getRemoteVolState().getValue())
            {
                case 1:
                    m_MessageParameters[0] = Resource.getString("MIRROR_REMOTE_STATUS_NO_LUN");
                    break;

                case 2:
                    m_MessageParameters[0] = Resource.getString("MIRROR_REMOTE_STATUS_NO_ARRAY");
                    break;

                case 3:
                    m_MessageParameters[0] = Resource.getString("MIRROR_REMOTE_STATUS_NO_FABRIC");
                    break;

                case 4:
                    m_MessageParameters[0] = Resource.getString("MIRROR_REMOTE_STATUS_INITIALIZING");
                    break;

                default:
                    // State 5 and any unlisted value fall to the default reason here.
                    m_MessageParameters[0] = Resource.getString("MIRROR_REMOTE_STATUS_DEFAULT");
                    break;
            }
            addJLabel(mirrorPropertiesPanel, "MIRROR_LAST_KNOWN_DATA_ARG", m_MessageParameters);
        }

        // this makes the panel align to the top
        gbConstraints = new GridBagConstraints();
        gbConstraints.gridx = GridBagConstraints.RELATIVE;
        gbConstraints.weightx = 0.01;
        gbConstraints.weighty = 1.0;
        gbConstraints.anchor = GridBagConstraints.WEST;
        gbConstraints.fill = GridBagConstraints.VERTICAL;
        gbConstraints.gridheight = GridBagConstraints.REMAINDER;
        gbConstraints.insets = m_Insets;
        // add the glue to fill to the bottom
        Component glue = Box.createVerticalGlue();
        ((GridBagLayout) (mirrorPropertiesPanel.getLayout())).setConstraints(glue, gbConstraints);
        mirrorPropertiesPanel.add(glue);
        thisPanel.add(mirrorPropertiesPanel);

        // create the synchronization progress bar
        if (m_IsLocalVolume)
        {

            // Only the local view gets a progress panel. For the remote view
            // m_SynchronizationProgressPanel and the bar stay null, which is why the progress
            // methods return early when m_IsLocalVolume is false.
            m_SynchronizationProgressPanel = buildSynchronizationProgressPanel();
            thisPanel.add(m_SynchronizationProgressPanel);
        }

        return thisPanel;
    }

    /**
     * Builds the progress bar panel used to show overall mirror synchronization progress.
     * 
     * @return A panel with a progress bar and describing note.
     */
    private JPanel buildSynchronizationProgressPanel()
    {
        JPanel progressPanel = null;
        Border progressPanelBorder = null;
        JTextArea progressNoteArea = null;

        // Build the vertical panel that contains the progress panel,
        // the text area, and some whitespace spacers.

        progressPanel = new JPanel();
        progressPanel.setLayout(new BoxLayout(progressPanel, BoxLayout.Y_AXIS));

        progressPanelBorder = BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(), Resource
                .getString("MIRROR_VOLUME_SYNCHRONIZATION_PROGRESS_BAR_TITLE"));
        progressPanel.setBorder(progressPanelBorder);

        // Build a horizontal progress bar for the overall
        // progress information.

        m_SynchronizationProgressBar = new JProgressBar();
        // The range is 0 to 100, so the polled percentage is set directly as the bar value.
        m_SynchronizationProgressBar.setMinimum(0);
        m_SynchronizationProgressBar.setMaximum(100);
        progressPanel.add(m_SynchronizationProgressBar);

        progressPanel.add(Box.createVerticalStrut(VolumeProperties.PROPERTIES_PROGRESS_BAR_SPACER));

        // Build a text area containing the note.

        progressNoteArea = new TextAreaNoFocus();
        progressNoteArea.setText(Resource.getString("MIRROR_VOLUME_SYNCHRONIZATION_PROGRESS_BAR_DESCRIPTION"));
        progressNoteArea.setLineWrap(true);
        progressNoteArea.setWrapStyleWord(true);
        progressNoteArea.setEditable(false);
        progressNoteArea.setFont((Font) UIManager.get("Label.font"));
        // Matches the panel background so the note reads like a label.
        progressNoteArea.setBackground(progressPanel.getBackground());
        // A wrapped text area needs a width to break lines, so it starts at the dialog's preferred
        // size.
        progressNoteArea.setSize(getPreferredSize());
        progressPanel.add(progressNoteArea);

        return progressPanel;
    }

    /**
     * Asks the storage array's mirror synchronization state for the percent completion of this
     * window's mirror synchronization activity. Updates the progress bar as needed.
     * <p>
     * When using this method, make sure to check the return value. If it returns false, you should
     * exit the calling thread immediately.
     * 
     * @return true if action still in progress, false otherwise.
     */
    protected boolean checkProgressForVolume()
    {
        boolean retval;

        // When no mirror synchronization is being tracked, progress reporting falls back to the
        // base volume's action.
        if (!m_SynchronizationInProgress)
        {
            return (super.checkProgressForVolume());
        }

        // The remote view has no progress bar or panel, so the check ends at once.
        if (!m_IsLocalVolume)
        {
            m_SynchronizationInProgress = false;
            return (false);
        }

        try
        {
            m_SynchronizationPercentComplete = m_Array.getMirrorActionPercentComplete(m_MirrorVolumeInfo);

            // Worked values: -1 becomes 100 and ends the check. 0, 1 or 2 become 3 so the bar
            // shows some movement. 57 is kept as is.
            if (m_SynchronizationPercentComplete < 0)
            {
                // An invalid value from the storage array is treated as complete.
                m_SynchronizationPercentComplete = 100;
            }
            else if (m_SynchronizationPercentComplete < 3)
            {
                // Very small values are raised to a minimum of 3 percent.
                m_SynchronizationPercentComplete = 3;
            }

            // This method runs on the checker thread, so Swing components are touched only through
            // invokeLater. The runnable reads the field when it runs, so it shows the latest
            // polled value.
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    m_SynchronizationProgressBar.setValue(m_SynchronizationPercentComplete);
                }
            });

            // Only exactly 100 ends the check, and the clamping above sends negative values here
            // too.
            if (m_SynchronizationPercentComplete == 100)
            {
                // If the synchronization action is complete, return false.

                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        Object[] args = new Object[1];
                        args[0] = m_SynchronizationProgressText;
                        m_SynchronizationProgressPanel.setBorder(new TitledBorder(MessageFormat.format(
                                Resource.getString("VOLUME_PROP_COMPLETE"), args)));
                    }
                });

                retval = false;
            }
            else
            {
                // If the synchronization action is still in progress, return true.

                retval = true;
            }
        }
        catch (Exception e)
        {
            // Any failure to read the percentage ends the check. The bar returns to 0 and the
            // title shows the no-progress text.
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    Object[] args = new Object[1];
                    args[0] = m_SynchronizationProgressText;
                    m_SynchronizationProgressPanel.setBorder(new TitledBorder(MessageFormat.format(Resource
                            .getString("VOLUME_PROP_NO_PROGRESS"), args)));
                    m_SynchronizationProgressBar.setValue(0);
                }
            });

            retval = false;
        }

        // Clearing this flag on completion or failure makes the next call delegate to the base
        // class.
        m_SynchronizationInProgress = retval;
        return (retval);
    }

    /**
     * private method for retrieving the remote peers storage array name
     * 
     * @return the remote peer storage array name.
     */
    private String getRemoteStorageArrayName()
    {
        DeviceCoupler deviceCoupler = null;
        String peerStorageArrayName;
        byte[] peerStorageArrayIdentifier = m_MirrorVolumeInfo.getRemoteSAID();
        ServiceBroker emwServiceBroker = m_Array.getServiceBroker();

        if (peerStorageArrayIdentifier != null)
        {
            deviceCoupler = emwServiceBroker.getDeviceWithWWN(peerStorageArrayIdentifier);
            // An unknown device falls back to the identifier bytes as text. A null identifier
            // shows as unknown.
            if (deviceCoupler != null)
            {
                peerStorageArrayName = emwServiceBroker.getDeviceName(deviceCoupler);
            }
            else
            {
                peerStorageArrayName = SamUtilities.byteToString(peerStorageArrayIdentifier, false);
            }
        }
        else
        {
            peerStorageArrayName = Resource.getString("UNKNOWN");
        }

        return peerStorageArrayName;
    }

    /**
     * Set the progress bar's current value, and sets the border title, as necessary. Starts a
     * ProgressChecker thread, if it appears that the storage array is performing a mirror
     * synchronization on this volume.
     */
    protected void updateProgressBar()
    {
        boolean actionInProgress = false;
        String progressText = "";
        Object[] args = new Object[1];
        MirrorProxyVolumeInfo mirrorVolume;

        // m_Volume is null when built with the remote-only constructor. In that case no mirror
        // action is looked up and the base progress is not updated.
        if (m_Volume != null)
        {
            // Update this instance's VolumeInfo object from the storage array info.
            m_Volume = m_Array.getStorageArrayInfo().getVolumeInfoFor(m_Volume.getVolumeRef());

            // Get the storage array's idea of the pending mirror action,
            // if any.

            mirrorVolume = m_Array.getStorageArrayInfo().getMirrorProxyVolumeInfoFor(m_Volume);

            switch (mirrorVolume.getAction().getValue())
            {
                // Action 14 is the one this dialog treats as mirror synchronization. Any other
                // action leaves the synchronization display idle.
                case 14:
                    progressText = Resource.getString("MIRROR_VOLUME_SYNCHRONIZATION_PROGRESS_BAR_TITLE");
                    actionInProgress = true;
                    m_SynchronizationInProgress = true;

                    // This also happens when the bar was never built, as in the remote view.
                    // Returning here skips super.updateProgressBar, while
                    // m_SynchronizationInProgress stays set.
                    if (m_SynchronizationProgressBar == null)
                    {
                        // Just in case we get an action in progress
                        // before the progress bar even exists. For now
                        // we just don't start.
                        return;
                    }
                    break;

                default:
                    actionInProgress = false;
                    break;
            }
            // get the base progress as well
            super.updateProgressBar();
        }

        if (!m_IsLocalVolume)
        {
            return;
        }

        // The first call compares against a null field, so it always enters. After that, the panel
        // is reconfigured and a checker started only when the text changes, for example from the
        // completion text to the synchronization title.
        if (progressText.equals(m_SynchronizationProgressText) == false)
        {
            m_SynchronizationProgressText = progressText;

            if (actionInProgress)
            {
                // The bar is reset to the default value before the checker's first poll.
                m_SynchronizationProgressBar.setValue(VolumeProperties.DEFAULT_PROGRESS);
                args[0] = m_SynchronizationProgressText;
                m_SynchronizationProgressPanel.setBorder(new TitledBorder(MessageFormat.format(Resource
                        .getString("VOLUME_PROP_PROGRESS"), args)));
                m_SynchronizationProgressPanel.setVisible(true);
                // A new checker is started on each change into synchronization; the one running
                // before it is stopped first.
                if (m_ProgressChecker != null)
                {
                    m_ProgressChecker.stopThread();
                }
                m_ProgressChecker = new ProgressChecker(this);
                m_ProgressChecker.start();
            }
            else
            {
                // Storing the completion text instead of the empty string means every idle refresh
                // ("" against this text) runs this branch again and keeps the panel hidden. The
                // next in-progress refresh then always differs and starts a checker.
                m_SynchronizationProgressText = Resource.getString("MIRROR_VOLUME_SYNCHRONIZATION_PROGRESS_COMPLETE_ARG");
                m_SynchronizationProgressPanel.setVisible(false);
            }
        }
    }

}
