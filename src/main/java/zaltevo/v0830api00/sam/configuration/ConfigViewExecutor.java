package zaltevo.v0830api00.sam.configuration;

import zaltevo.services.sa.ServiceBroker;
import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.BusyWindow;
import zaltevo.v0830api00.sam.ConfirmationBox;
import zaltevo.v0830api00.sam.MessageBox;
import zaltevo.v0830api00.sam.ParentModalDialog;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.jal.ControllerInfo;
import zaltevo.v0830api00.sam.jal.GhostVolumeInfo;
import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.jal.MirrorProxyVolumeInfo;
import zaltevo.v0830api00.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.sam.util.BackgroundTaskComplete;
import zaltevo.v0830api00.sam.util.ConfirmationDialog;
import zaltevo.v0830api00.sam.util.SamUtilities;
import zaltevo.v0830api00.sam.util.SelectionEvent;
import zaltevo.v0830api00.sam.util.VolumeLimitChecker;
import zaltevo.v0830api00.sam.util.VolumeOperationProgressDialog;
import zaltevo.v0830api00.sam.util.VolumeOperationThread;
import zaltevo.v0830api00.sam.volume.ActivateRVMWizard;
import zaltevo.v0830api00.sam.volume.CreateRVMWizard;
import zaltevo.v0830api00.sam.volume.CreateSnapshotWizard;
import zaltevo.v0830api00.sam.volume.CreateVolumeWizard;
import zaltevo.v0830api00.symbol.RAIDLevel;
import zaltevo.v0830api00.symbol.VolumeGroupRef;
import zaltevo.v0830api00.sam.jal.FreeExtentInfo;
import zaltevo.v0830api00.symbol.VolumeRef;

import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.help.HelpBroker;
import javax.swing.JFrame;
import javax.swing.UIManager;

/**
 * Class used to hold running actions, typically based on user selections in the
 * SAM tree.
 */
public class ConfigViewExecutor implements ActionListener,
    BackgroundTaskComplete
{

    // task target constants
    static final int UNKNOWN_TASK                         = -1;

    /**
     * Task codes only need to be distinct. They select the branch in actionPerformed, done,
     * handleException and GetOkListener.
     */
    static final int TASK_UNQUIESCE_CONTROLLER            = 6;

    static final int TASK_DELETE_VOLUME                   = 7;

    static final int TASK_SET_VOLUME_SEGMENT_SIZE         = 8;

    static final int TASK_FORMAT_VOLUME                   = 9;

    static final int TASK_CHANGE_VOLUME_OWNERSHIP         = 10;

    static final int TASK_SET_RAID_LEVEL                  = 11;

    static final int TASK_DEFRAG_VOLUME_GROUP             = 12;

    static final int TASK_PLACE_VOLUME_GROUP_ONLINE       = 13;

    static final int TASK_PLACE_VOLUME_GROUP_OFFLINE      = 14;

    static final int TASK_INIT_VOLUME_GROUP               = 15;

    static final int TASK_REVIVE_VOLUME_GROUP             = 16;

    static final int TASK_DELETE_VOLUME_GROUP             = 17;

    static final int TASK_CHANGE_VOLUME_GROUP_OWNERSHIP   = 18;

    static final int TASK_SET_CONTROLLER_ONLINE           = 19;

    static final int TASK_REDISTRIBUTE_VOLUMES            = 20;

    static final int TASK_SET_CONTROLLER_ACTIVE           = 21;

    static final int TASK_QUIESCE_CONTROLLER              = 22;

    static final int TASK_SET_CONTROLLER_OFFLINE          = 24;

    static final int TASK_RECONSTRUCT_DRIVE               = 26;

    static final int TASK_UNSET_HOT_SPARE                 = 27;

    static final int TASK_INITIALIZE_DRIVE               = 28;

    static final int TASK_SET_HOT_SPARE                   = 29;

    static final int TASK_FAIL_DRIVE                      = 30;

    static final int TASK_REVIVE_DRIVE                    = 31;

    static final int TASK_DISABLE_SNAPSHOT                = 33;

    static final int TASK_RECREATE_SNAPSHOT               = 34;

    static final int TASK_DELETE_SNAPSHOT_VOLUME          = 35;

    static final int TASK_DELETE_GHOST_VOLUME             = 36;

    static final int TASK_CHANGE_ROLE_UNFORCE             = 37;

    static final int TASK_CHANGE_ROLE_FORCE               = 38;

    static final int TASK_DELETE_VOLUME_WITH_MIRROR_RELATIONSHIP = 39;

    static final int TASK_DEACTIVATE_MIRRORING            = 40;

    static final int TASK_SYNCHRONIZE_MIRROR              = 41;

    static final int TASK_ACTIVATE_HELPER                 = 42;

    static final int TASK_SET_CONTROLLER_CLOCKS           = 43;


    /**
     * These fields hold the state of a single pending task. Every prompting method overwrites
     * them, and background threads read them later, so one executor carries one task at a time.
     */
    int                       m_CurrentTask            = UNKNOWN_TASK;

    SelectionEvent            m_CurrentEvent           = null;

    VolumeInfo                m_Volume                 = null;
    VolumeInfo[]              m_Volumes;
    /**
     * The requested size is stored by setSegmentSize(int, SelectionEvent) and compared with the
     * volume again when the change runs.
     */
    int                       m_SegmentSize            = 0;
    private BusyWindow        m_BusyWindow;
    RAIDLevel                 m_RaidLevel              = new RAIDLevel();
    /**
     * Stays -1 until setRaidLevel stores the requested level; changeRaidLevel copies it into
     * m_RaidLevel.
     */
    private int               m_NewRaidLevel           = -1;
    /**
     * 2 matches neither case of the role switch in changeRole, so a role change runs only after
     * changeRole has stored a role.
     */
    int                       m_ToRole                 = 2;
    MirrorProxyVolumeInfo     m_MirrorInfo             = null;
    /**
     * When true, done and handleException show the local-only mirror message instead of their
     * usual finish.
     */
    boolean                   m_OnlyLocalMirrorRemoved;

    JFrame                m_Parent;
    StorageArrayFacade       m_StorageArrayFacade;
    /**
     * The box most recently shown. done and handleException close whichever box is stored here,
     * so a new prompt replaces the one they will close.
     */
    ConfirmationBox           m_CurrentConfirmationBox = null;
    /**
     * Target controller for both the volume and the volume group ownership changes, found by slot
     * number.
     */
    ControllerInfo            m_NewGroupOwner          = null;
    HelpBroker                m_HelpBroker;


    /**
     * Creates new configuration event executor.
     *
     * @param frame the main application frame.
     * @param facade the communications facade for the storage array.
     * @param hb the help broker for the dialogs.
     */
    public ConfigViewExecutor( JFrame frame,
        StorageArrayFacade facade, HelpBroker hb )
    {
        m_StorageArrayFacade = facade;
        m_Parent = frame;
        m_HelpBroker = hb;
    }


    /**
     * Process custom event call-backs from selectable tasks (dialogs, etc).
     * This is event is received, for example, when the user clicks the OK
     * button of one of the initiated task dialogs.
     *
     * @param e the event posted from the custom task.
     */
    public void actionPerformed( ActionEvent e )
    {
        // Any command other than "Closed", compared ignoring letter case, counts as confirmation
        // of the pending task.
        if ( e.getActionCommand().equalsIgnoreCase( "Closed" ) )
        {
            return;
        }

        // Dispatch goes by m_CurrentTask, not by the event source. Each prompting method must
        // therefore set m_CurrentTask before showing its dialog, and a later prompt overwrites a
        // pending one. Tasks with no case here, such as TASK_REDISTRIBUTE_VOLUMES,
        // TASK_SET_HOT_SPARE or TASK_PLACE_VOLUME_GROUP_ONLINE, are started elsewhere.
        switch ( m_CurrentTask )
        {
            case TASK_DELETE_VOLUME:
                deleteVolume();
                break;

            case TASK_SET_VOLUME_SEGMENT_SIZE:
                setSegmentSize();
                break;

            case TASK_FORMAT_VOLUME:
                formatVolume();
                break;

            case TASK_CHANGE_VOLUME_OWNERSHIP:
                changeVolumeOwnership();
                break;

            case TASK_SET_RAID_LEVEL:
                changeRaidLevel();
                break;

            case TASK_DEFRAG_VOLUME_GROUP:
                defragmentVolumeGroup();
                break;

            case TASK_PLACE_VOLUME_GROUP_OFFLINE:
                placeVolumeGroupOffline();
                break;

            case TASK_INIT_VOLUME_GROUP:
                initVolumeGroup();
                break;

            case TASK_REVIVE_VOLUME_GROUP:
                reviveVolumeGroup();
                break;

            case TASK_DELETE_VOLUME_GROUP:
                deleteGroup();
                break;

            case TASK_CHANGE_VOLUME_GROUP_OWNERSHIP:
                changeVolumeGroupOwnership();
                break;

            case TASK_SET_CONTROLLER_ONLINE:
                setControllerOnline();
                break;

            case TASK_SET_CONTROLLER_ACTIVE:
                setControllerActive();
                break;

            case TASK_QUIESCE_CONTROLLER:
                quiesceController();
                break;

            case TASK_SET_CONTROLLER_OFFLINE:
                setControllerOffline();
                break;

            case TASK_RECONSTRUCT_DRIVE:
                reconstructDrive();
                break;

            case TASK_UNSET_HOT_SPARE:
                unsetHotSpare();
                break;

            case TASK_INITIALIZE_DRIVE:
                initializeDrive();
                break;

            case TASK_FAIL_DRIVE:
                failDrive();
                break;

            case TASK_REVIVE_DRIVE:
                reviveDrive();
                break;

            case TASK_DISABLE_SNAPSHOT:
                disableSnapshot();
                break;

            case TASK_RECREATE_SNAPSHOT:
                recreateSnapshot();
                break;

            // Snapshot and ghost deletions reuse the plain volume delete, whose task picks the
            // volume, ghost or snapshot to delete by the event's selection type.
            case TASK_DELETE_SNAPSHOT_VOLUME:
                deleteVolume();
                break;

            case TASK_DELETE_GHOST_VOLUME:
                deleteVolume();
                break;

            case TASK_CHANGE_ROLE_UNFORCE:
                changeRoleUnforce();
                break;

            case TASK_CHANGE_ROLE_FORCE:
                changeRoleForce();
                break;

            case TASK_DELETE_VOLUME_WITH_MIRROR_RELATIONSHIP:
                deleteVolumeWithMirrorRelationship();
                break;

            case TASK_DEACTIVATE_MIRRORING:
                deactivateMirroring();
                break;

            case TASK_SYNCHRONIZE_MIRROR:
                synchronizeMirror();
                break;

            case TASK_ACTIVATE_HELPER:
                // The helper prompt is closed first, then the wizard opens with the event kept by
                // createRVM.
                m_CurrentConfirmationBox.done();
                activateMirroring(m_CurrentEvent);
                break;

            default:
                break;
        }
    }


    /**
     * Activate the RVM helper to allow the user to activate RVM feature.
     *
     * @param event the selection of the item that caused activation.
     */
    public void activateMirroring( SelectionEvent event )
    {
        ParentModalDialog d = new ActivateRVMWizard(m_Parent, m_StorageArrayFacade, m_HelpBroker);
        // Centering reads the dialog's bounds, so it must run after construction and before
        // setVisible.
        centerComponentOverMain(d);
        d.setVisible(true);
    }


    /**
     * Auto configure the storage array after user responds positively via
     * confirmation dialog.
     *
     * @param confirmBox the source dialog containing response.
     */
    private void autoConfig( final ConfirmationBox confirmBox )
    {
        new ConfigViewExecutor$3( this, confirmBox ).start();
    }


    /**
     * Center given component over the main application window.
     *
     * @param c the component to center over the main application window.
     */
    private void centerComponentOverMain( Window c )
    {
        // Example: a parent at (100, 50) sized 800x600 and a 400x300 dialog give x = 100 + (400 >>
        // 1) = 300 and y = 50 + (300 >> 1) = 200. getLocationOnScreen needs the main frame to be
        // showing; AWT throws IllegalComponentStateException otherwise.
        Dimension d = m_Parent.getSize(); // invoker size
        Point p = m_Parent.getLocationOnScreen(); // invoker location
        Rectangle r = c.getBounds(); // our bounds
        // centered on invoker
        int x = p.x + ( ( d.width - r.width ) >> 1 );
        // The shift halves the difference. When the dialog is larger than the parent the
        // difference is negative and the shift rounds down, e.g. -5 >> 1 = -3.
        int y = p.y + ( ( d.height - r.height ) >> 1 );
        Dimension ss = c.getToolkit().getScreenSize(); // screen size

        // don't go off screen vertically
        if ( y + r.height > ss.height )
        {
            // When the centered dialog would run past the screen bottom, it is pinned to the
            // bottom edge and moved beside the parent. It goes to the parent's right when the
            // parent's left edge is in the left half of the screen, otherwise to its left.
            // Example: on a 1280-wide screen a parent at x = 100 and 800 wide puts the dialog at x
            // = 900, which the next check pulls back to 1280 - 400 = 880.
            y = ss.height - r.height;
            if ( p.x < ss.width >> 1 )
            {
                x = p.x + d.width;
            }
            else
            {
                x = p.x - r.width;
            }
        }
        // These clamps run after the side move so that move cannot leave the dialog off screen. A
        // dialog larger than the screen ends at 0, showing its top-left corner.
        if ( x + r.width > ss.width )
        {
            x = ss.width - r.width;
        }
        if ( x < 0 )
        {
            x = 0;
        }
        if ( y < 0 )
        {
            y = 0;
        }
        c.setLocation( x, y );
    }


    /**
     * Requests a RAID level change to the currently selected volume group based
     * on user input via the confirmation dialog.
     */
    private void changeRaidLevel()
    {
        // start executor in a new thread so the GUI is not blocked.
        m_RaidLevel.setValue( m_NewRaidLevel );
        // m_RaidLevel was set just above, before the thread starts, so the worker sends the level
        // chosen in setRaidLevel.
        new StartRaidMigrationTask( this, this ).start();
    }

    /**
     * Requests to change the role of the mirror currently selected. Pops up a
     * dialog to make sure the user indeed wants to change roles
     *
     * @param event the valid mirrored volume.
     * @param toRole the role to change to: 0 for primary, 1 for secondary,
     *            whichever is opposite to the current role.
     */
    public void changeRole( SelectionEvent event, int toRole )
    {
        String title;
        String text;
        String helpId;
        Object params[] = new Object[1];

        // Always starts as the unforced change. handleException switches to the forced change and
        // asks again when the array rejects it with certain return codes.
        Trace.println( 64,
            "Entering ConfigViewExecutor::changeRole." );

        m_CurrentEvent = event;
        m_CurrentTask = TASK_CHANGE_ROLE_UNFORCE;
        m_ToRole = toRole;
        m_MirrorInfo = event.getMirrorProxyVolumeInfo();

        // demoting a base volume to secondary needs a destructive-operation
        // confirmation that names its snapshot count
        if((toRole == 1) && event.getVolume().isBaseVolume())
        {
            // Demoting a base volume to secondary asks through a destructive-operation dialog
            // whose text carries that volume's snapshot count, e.g. 3. No role-specific box is
            // shown and the method returns here. MessageFormat formats the Integer by locale, so a
            // count of 1000 prints with a grouping separator.
            params[0] = new Integer(m_StorageArrayFacade.getStorageArrayInfo().getSnapshotVolumeInfosInVolume(event.getVolume().getVolumeRef()).length);
            m_CurrentConfirmationBox = null;
            ConfirmationDialog d =
                new ConfirmationDialog( m_Parent,
                        Resource.getString( "MB_TO_SECONDARY_SNAPSHOT_TITLE" ),
                        MessageFormat.format(Resource.getString( "MB_TO_SECONDARY_UNFORCE_SNAPSHOT_TEXT" ), params),
                        Resource.getString( "MB_DESTRUCTIVE_OP_CONFIRM_MSG" ),
                        UIManager.getIcon( "OptionPane.warningIcon" ) );
            d.setActionListener( this );
            d.setVisible( true );
            return;
        }

        // Only 0 (primary) and 1 (secondary) are accepted. Any other value is traced and no prompt
        // appears, while m_CurrentTask and m_ToRole keep the values set above.
        switch ( m_ToRole )
        {
            case 0: // primary
                title = Resource.getString( "MB_TO_PRIMARY_TITLE" );
                text = Resource.getString( "MB_TO_PRIMARY_UNFORCE_TEXT" );
                helpId = "change_to_primary";
                break;

            case 1: // secondary
                title = Resource.getString( "MB_TO_SECONDARY_TITLE" );
                text = Resource.getString( "MB_TO_SECONDARY_UNFORCE_TEXT" );
                helpId = "change_to_secondary";
                break;

            default:
                Trace.println( 64,
                        "Wrong mirror role to change to." );
                return;
        }

        m_CurrentConfirmationBox = new ConfirmationBox( m_Parent, title, text,
                2,
                23,
                11 );
        m_CurrentConfirmationBox.setActionListener( this );
        m_CurrentConfirmationBox.setHelpID( m_HelpBroker, helpId );
        m_CurrentConfirmationBox.setVisible( true );
    }


    /**
     * Forces the role change of the selected mirror after the user confirmed.
     */
    private void changeRoleForce()
    {
        new ConfigViewExecutor$31( this, this ).start();
    }


    /**
     * Changes the role of the selected mirror, without forcing, after the user
     * confirmed.
     */
    private void changeRoleUnforce()
    {
        // This worker does not close the confirmation box. done closes it on success and
        // handleException on failure, both keyed on TASK_CHANGE_ROLE_UNFORCE.
        new ConfigViewExecutor$30( this, this ).start();
    }


    /**
     * Changes the owner of all the Volumes in the currently selected Volume
     * Group after the user confirmed.
     */
    private void changeVolumeGroupOwnership()
    {
        new ConfigViewExecutor$14( this, this ).start();
    }


    /**
     * Changes ownership of all the Volumes in the currently selected volume
     * group.
     *
     * @param newOwner the new owner of the volume.
     * @param event the selection of the item that caused activation.
     */
    public void changeVolumeGroupOwnership( int newOwner,
        SelectionEvent event )
    {
        // Slots 1 and 2 are taken as the two controller slots. The prompt is skipped only when
        // every volume already sits on its preferred controller in the requested slot.
        ControllerInfo currentController = null;
        VolumeInfo volumes[] = null;
        int currentSlot = 0;
        int slotACount = 0;
        int slotBCount = 0;
        int nonPreferredCount = 0;
        int slotA = 1;
        int slotB = 2;
        int tmpSlot = 0;
        int preferredSlot = 0;
        boolean containsMirrorVolume = false;
        String confirmationString;
        m_CurrentTask = TASK_CHANGE_VOLUME_GROUP_OWNERSHIP;
        m_CurrentEvent = event;
        VolumeGroupRef volumeGroupRef = event.getVolumeGroup().getVolumeGroupRef();


        //===========================================================
        // Count the volumes owned by their preferred controller in
        // each slot.
        //===========================================================
        volumes = m_StorageArrayFacade.getStorageArrayInfo().getVolumeInfosInVolGroup( volumeGroupRef );
        // Each volume counts once. It counts for slot A or B only when its current and preferred
        // slots both equal that slot, otherwise as non-preferred. Example: volumes (current 1,
        // preferred 1), (1, 1) and (2, 1) give slotACount 2 and nonPreferredCount 1.
        for ( int i = 0; i < volumes.length; i++ )
        {
            // The mirror lookup stops after the first mirror is found, since only whether one
            // exists matters.
            if (!containsMirrorVolume)
            {
                //
                // Check for Mirror Volume.
                //
                MirrorProxyVolumeInfo mirrorProxyVolumeInfo = m_StorageArrayFacade.getStorageArrayInfo().getMirrorProxyVolumeInfoFor(volumes[i]);
                if (mirrorProxyVolumeInfo != null)
                {
                    containsMirrorVolume = true;
                }
            }
            tmpSlot = volumes[i].getCurrentManagerInfo().getPhysicalLocation().getSlot();
            preferredSlot = volumes[i].getPreferredManagerInfo().getPhysicalLocation().getSlot();

            if ( ( tmpSlot == slotA ) && ( preferredSlot == slotA ) )
            {
                ++slotACount;
            }
            else if ( ( tmpSlot == slotB ) && ( preferredSlot == slotB ) )
            {
                ++slotBCount;
            }
            else
            {
                ++nonPreferredCount;
            }
        }

        //=====================================================================
        // If they currently all belong to a site and that is the one that
        // is about to take ownership then skip it.
        //=====================================================================
        if ( ( nonPreferredCount == 0 ) && ( slotBCount == 0 )
            && ( slotACount > 0 ) && ( newOwner == slotA ) )
        {
            // Example: three volumes all on slot 1 and preferring it, with newOwner 1, end here
            // without a prompt. An empty group gives all counts 0 and still gets the prompt.
            return;
        }
        if ( ( nonPreferredCount == 0 ) && ( slotACount == 0 )
            && ( slotBCount > 0 ) && ( newOwner == slotB ) )
        {
            return;
        }

        //=====================================================================
        // Find the controller that becomes the new owner of the Volumes in
        // the currently selected Volume Group.
        //=====================================================================
        m_NewGroupOwner = null;
        // m_NewGroupOwner was cleared above, so it stays null when no controller reports the
        // requested slot. The first match wins.
        ControllerInfo[] controllerInfos = m_StorageArrayFacade.getStorageArrayInfo().getControllerInfos();
        for ( int i = 0; i < controllerInfos.length; i++ )
        {
            if ( newOwner == controllerInfos[ i ].getPhysicalLocation().getSlot() )
            {
                m_NewGroupOwner = controllerInfos[ i ];
                break;
            }
        }

        // A group holding any mirror volume gets the mirror-specific wording.
        if (containsMirrorVolume)
        {
            confirmationString = Resource.getString( "MB_CHANGE_MIRROR_OWNER_GROUP_TEXT" );
        }
        else
        {
            confirmationString = Resource.getString( "MB_CHANGE_OWNER_GROUP_TEXT" );
        }

        m_CurrentConfirmationBox = new ConfirmationBox( m_Parent,
            Resource.getString( "MB_CHANGE_OWNER_GROUP_TITLE" ),
                confirmationString, Resource.getIcon( getClass(),
                    "MB_ICON_CHANGE_OWNER_DIALOG" ),
            8, 11 );

        m_CurrentConfirmationBox.setActionListener( this );
        m_CurrentConfirmationBox.setVisible( true );
    }


    /**
     * Closes the confirmation after a successful volume group ownership change
     * and, if the array has capability 5 enabled, shows the success note.
     */
    private void changeVolumeGroupOwnershipSuccessful()
    {
        // Runs from done on the event thread. The confirmation box is always closed, but the
        // success note is shown only when capability 5 is enabled.
        m_CurrentConfirmationBox.done();
        if(m_StorageArrayFacade.getStorageArrayInfo().isCapabilityEnabled(5))
        {
            new MessageBox( m_Parent,
                Resource.getString( "MB_CHANGE_OWNER_GROUP_SUCCESS_TITLE" ),
                Resource.getString( "MB_CHANGE_OWNER_GROUP_SUCCESS_TEXT" )
                    + Resource.getString( "MB_CHANGE_OWNER_NOTE" ), 3, 4, 10 ).setVisible( true );
        }
    }


    /**
     * Changes the owner of the currently selected volume after the user
     * confirmed.
     */
    private void changeVolumeOwnership()
    {
        // This is the single-volume form of the group change. The box is closed by done or
        // handleException, not here.
        new ConfigViewExecutor$1( this, this ).start();
    }


    /**
     * Changes ownership of the currently selected volume.
     *
     * @param newOwner the new owner of the volume.
     * @param event the selection of the item that caused activation.
     */
    public void changeVolumeOwnership( int newOwner,
        SelectionEvent event )
    {
        ControllerInfo currentController = null;
        ControllerInfo preferredController = null;
        m_CurrentEvent = event;
        m_CurrentTask = TASK_CHANGE_VOLUME_OWNERSHIP;
        m_CurrentEvent = event;
        currentController = event.getVolume().getCurrentManagerInfo();
        preferredController = event.getVolume().getPreferredManagerInfo();

        // Returns without a prompt only when the new owner is both the current and the preferred
        // controller. Example: current 2, preferred 1 and newOwner 1 still prompts.
        if ( ( newOwner == currentController.getPhysicalLocation().getSlot() )
            && ( newOwner == preferredController.getPhysicalLocation().getSlot() ) )
        {
            return;
        }

        ControllerInfo[] controllerInfos = m_StorageArrayFacade.getStorageArrayInfo().getControllerInfos();
        for ( int i = 0; i < controllerInfos.length; i++ )
        {
            if ( newOwner == controllerInfos[ i ].getPhysicalLocation().getSlot() )
            {
                m_NewGroupOwner = controllerInfos[ i ];
                break;
            }
        }

        MirrorProxyVolumeInfo mirrorProxyVolumeInfo = m_StorageArrayFacade.getStorageArrayInfo().getMirrorProxyVolumeInfoFor(event.getVolume());
        // Local role value 0 selects the mirror-specific warning; in changeRole, 0 means primary.
        if (mirrorProxyVolumeInfo != null && mirrorProxyVolumeInfo.getLocalRole().getValue() == 0)
        {
            m_CurrentConfirmationBox = new ConfirmationBox( m_Parent,
                Resource.getString( "MB_CHANGE_OWNER_GROUP_TITLE" ),
                    Resource.getString( "MB_CHANGE_MIRROR_OWNER_TEXT" ),
                    Resource.getIcon( getClass(), "MB_ICON_CHANGE_OWNER_DIALOG" ),
                8, 11 );

            m_CurrentConfirmationBox.setActionListener( this );
            m_CurrentConfirmationBox.setVisible( true );
        }
        else
        {
            m_CurrentConfirmationBox = new ConfirmationBox( m_Parent,
                Resource.getString( "MB_CHANGE_OWNER_GROUP_TITLE" ),
                    Resource.getString( "MB_CHANGE_OWNER_GROUP_TEXT" ),
                    Resource.getIcon( getClass(), "MB_ICON_CHANGE_OWNER_DIALOG" ),
                8, 11 );

            m_CurrentConfirmationBox.setActionListener( this );
            m_CurrentConfirmationBox.setVisible( true );
        }
    }


    /**
     * Closes the confirmation after a successful volume ownership change and,
     * if the array has capability 5 enabled, shows the success note.
     */
    private void changeVolumeOwnershipSuccessful()
    {
        // Same finish as the group change, with the volume wording.
        m_CurrentConfirmationBox.done();
        if(m_StorageArrayFacade.getStorageArrayInfo().isCapabilityEnabled(5))
        {
            new MessageBox( m_Parent,
                Resource.getString( "MB_CHANGE_OWNER_VOLUME_SUCCESS_TITLE" ),
                Resource.getString( "MB_CHANGE_OWNER_VOLUME_SUCCESS_TEXT" )
                    + Resource.getString( "MB_CHANGE_OWNER_NOTE" ), 3, 4, 10 ).setVisible( true );
        }
    }


    /**
     * Confirms to redistribute all Volumes in the Storage array.
     */
    public void confirmRedistributeVolumes()
    {
        m_CurrentTask = TASK_REDISTRIBUTE_VOLUMES;
        MessageBox mb = new MessageBox(
            m_Parent,
            Resource.getString( "MB_REDISTRIBUTE_VOLUMES_TITLE" ),
            Resource.getString( "MB_REDISTRIBUTE_VOLUMES_TEXT" ),
            Resource.getIcon( getClass(), "MB_ICON_REDISTRIBUTE_VOLUMES" ),
            8, 11 );
        // The MessageBox reports its answer when its window closes, so GetOkListener starts the
        // redistribution from windowClosed; actionPerformed has no case for this task.
        mb.addWindowListener( new GetOkListener( this ) );
        mb.setVisible( true );
    }

    /**
     * Starts the create-mirror wizard, or offers to activate remote mirroring
     * first if it is not active yet.
     *
     * @param event the selection of the item that caused activation.
     */
    public void createRVM( SelectionEvent event )
    {
        // Two guards run before the wizard: mirroring must be active, and the array must hold
        // fewer mirrors than its maximum.
        StorageArrayInfo info = m_StorageArrayFacade.getStorageArrayInfo();

        // see if the mirroring feature is active
        if(!info.getRemoteMirroringActive())
        {
            // The event is kept so actionPerformed can hand it to activateMirroring after the user
            // accepts the helper.
            m_CurrentEvent = event;
            m_CurrentTask = TASK_ACTIVATE_HELPER;
            m_CurrentConfirmationBox = new ConfirmationBox( m_Parent,
                Resource.getString( "MB_ACTIVATE_HELPER_TITLE" ),
                Resource.getString( "MB_ACTIVATE_HELPER_TEXT" ),
                Resource.getString( "MB_ACTIVATE_HELPER_BUTTON" ),
                2, 25, 10 );

            m_CurrentConfirmationBox.setActionListener( this);
            m_CurrentConfirmationBox.setVisible( true );
            return;
        }

        // see if we exceed the maximum number of mirrors allowed
        if(info.getMirrorProxyVolumeInfos().length >=
            info.getFeatureParameters().getMaxMirrors())
        {
            // Example: with a maximum of 8 and 8 mirrors already defined, the wizard is refused.
            new MessageBox( m_Parent,
                Resource.getString( "MB_MAX_RVM_TITLE" ),
                Resource.getString( "SS_CREATE_RVM_MAX_MIRRORS_EXISTING_MESSAGE" ),
                18, 4, 10 ).setVisible( true );
            return;
        }

        // create the wizard
        ParentModalDialog d = new CreateRVMWizard(
            m_Parent, m_StorageArrayFacade, event.getVolume(), m_HelpBroker );
        centerComponentOverMain(d);
        d.setVisible( true );
    }

    /**
     * Pop-up the create a new Snapshot wizard against the volume represented by
     * the <code>event</code> parameter.
     *
     * @param event the selected event node (should be a volume).
     */
    public void createSnapshot( SelectionEvent event )
    {
        Object[] params = new Object[1];
        StorageArrayInfo info = m_StorageArrayFacade.getStorageArrayInfo();
        SnapshotVolumeInfo[] snapshotInfos = m_StorageArrayFacade.getStorageArrayInfo().getSnapshotVolumeInfos();
        int snapshotsPerBasegrpcnt = 0;

        // The checks run in order: the volume soft limit against all volumes, then the array-wide
        // snapshot maximum, then the per-base maximum. The first that fails shows its message and
        // ends the method.
        VolumeLimitChecker volumeLimitChecker = new VolumeLimitChecker(info);
        int volumeSoftLimit = volumeLimitChecker.getLimit();
        // Reaching the limit already refuses: a limit of 256 with 256 volumes shows the message.
        if (volumeSoftLimit <= info.getVolumeInfos().length)
        {
            params[0] = new Integer(volumeSoftLimit);
            new MessageBox( m_Parent, Resource.getString( "MB_VOLUME_SOFTLIMIT_EXCEEDED_TITLE"),
                            MessageFormat.format(Resource.getString("MB_SNAPSHOT_SOFTLIMIT_EXCEEDED"), params),
                                18, 4, 10 ).setVisible(true);
            return;
        }
        // see if exceeding the total supported snapshots
        if(info.getSnapshotVolumeInfos().length >=
            info.getFeatureParameters().getMaxSnapshots())
        {
            params[0] = new Integer(info.getFeatureParameters().getMaxSnapshots());

            new MessageBox(
                m_Parent,
                Resource.getString( "MB_MAX_SNAPSHOTS_TITLE" ),
                MessageFormat.format(Resource.getString( "MB_MAX_SNAPSHOTS_CREATED" ), params),
                18, 4, 10).setVisible( true );
            return;
        }

        // see if we exceed the maximum number of Snapshots each Volume can support
        for (int index = 0; index < snapshotInfos.length; index++)
        {
            // Only snapshots whose base is a VolumeInfo are counted, matched by reference to the
            // selected volume. Snapshots with other base kinds never count.
            Object baseVolumeInfo = snapshotInfos[index].getBaseVolumeInfo();
            if(baseVolumeInfo instanceof VolumeInfo)
            {
                if(((VolumeInfo)baseVolumeInfo).getReference().equals(event.getVolume().getReference()))
                {
                    snapshotsPerBasegrpcnt++;
                }
            }
        }

        // Example: a per-base maximum of 4 with 4 snapshots of this volume refuses a fifth.
        if(snapshotsPerBasegrpcnt >=
           info.getFeatureParameters().getMaxSnapshotsPerBase())
        {
            new MessageBox(m_Parent, Resource.getString( "MB_MAX_SNAPSHOTS_FOR_VOLUME_TITLE" ),
                           MessageFormat.format(Resource.getString("MB_MAX_SNAPSHOTS_FOR_VOLUME"),
                                                new Object[] {new Integer(info.getFeatureParameters().getMaxSnapshotsPerBase())}),
                                18, 4, 10 ).setVisible( true );
            return;
        }
        // create the wizard
        CreateSnapshotWizard d = new CreateSnapshotWizard(
            m_Parent, m_StorageArrayFacade, event.getVolume(), m_HelpBroker );
        centerComponentOverMain(d);
        d.setVisible( true );
    }


    /**
     * Construct a Create Volume wizard.
     *
     * @param event user selection event containing meta-data for creation.
     */
    public void createVolume( SelectionEvent event )
    {
        long   maxCapacity   = 0;
        int    mostCapacity  = 0;
        FreeExtentInfo[] freeExtents = null;
        CreateVolumeWizard d = null;



        StorageArrayInfo info = m_StorageArrayFacade.getStorageArrayInfo();
        Object[] params = new Object[1];

        VolumeLimitChecker volumeLimitChecker = new VolumeLimitChecker(info);
        int volumeSoftLimit = volumeLimitChecker.getLimit();
        // Same soft-limit rule as createSnapshot: an equal count already refuses.
        if (volumeSoftLimit <= info.getVolumeInfos().length)
        {
            params[0] = new Integer(volumeSoftLimit);
            new MessageBox( m_Parent, Resource.getString( "MB_VOLUME_SOFTLIMIT_EXCEEDED_TITLE"),
                            MessageFormat.format(Resource.getString("MB_VOLUME_SOFTLIMIT_EXCEEDED"), params),
                                18, 4, 10 ).setVisible(true);
            return;
        }
        // see if exceeding the total supported volumes
        if(info.getVolumeInfos().length >=
            info.getFeatureParameters().getMaxVolumes())
        {

            params[0] = new Integer(info.getFeatureParameters().getMaxVolumes());
            new MessageBox(m_Parent,
                           Resource.getString( "MB_MAX_VOLUMES_TITLE" ),
                           MessageFormat.format(Resource.getString( "MB_MAX_VOLUMES_CREATED" ), params),
                           18, 4, 10).setVisible( true );
            return;
        }

        // create the wizard
        switch ( event.getSelectionType() )
        {
            // Case 2 needs at least one free extent in the group. The largest by raw capacity is
            // used, and ties keep the earliest because only a strictly larger value replaces it.
            // Example: capacities 10, 40, 40 pick index 1; all zero picks index 0.
            case 2: // volume group
                // Find the free extent with most available capacity in
                // selected volume group.
                zaltevo.v0830api00.sam.jal.FreeExtentInfo[] extents =
                    m_StorageArrayFacade.getStorageArrayInfo().getFreeExtentInfosInVolGroup(
                        event.getVolumeGroup().getVolumeGroupRef() );
                for ( int i = 0; i < extents.length; i++ )
                {
                    if ( extents[ i ].getRawCapacity() > maxCapacity )
                    {
                        maxCapacity = extents[ i ].getRawCapacity();
                        mostCapacity = i;
                    }
                }
                d = new CreateVolumeWizard( m_Parent, m_StorageArrayFacade, extents[mostCapacity], m_HelpBroker );
                break;

            case 3: // unassigned drives
                    d = new CreateVolumeWizard( m_Parent, m_StorageArrayFacade, event.getDrives(), m_HelpBroker );
                break;

            case 5: // free extent
                    d = new CreateVolumeWizard( m_Parent, m_StorageArrayFacade,
                        event.getFreeExtent(), m_HelpBroker );
                break;

            // Any other selection opens the wizard with no preselected source.
            default:
                    d = new CreateVolumeWizard( m_Parent, m_StorageArrayFacade, m_HelpBroker );
                break;
        }
        // Centering reads the wizard's bounds, so it comes after construction and before the
        // wizard is shown.
        centerComponentOverMain(d);
        d.setVisible( true );
    }


    /**
     * Requests to deactivate the mirroring between the two mirrored volumes
     * currently selected.
     */
    private void deactivateMirroring()
    {
        new ConfigViewExecutor$24( this, this ).start();
    }


    /**
     * Requests to deactivate the mirroring between two mirrored Volumes. Pops
     * up a dialog to make sure the user wants to deactivate the mirroring.
     *
     * @param event the valid mirrored volume.
     */
    public void deactivateMirroring( SelectionEvent event )
    {
        // track our state
        m_CurrentEvent = event;
        m_CurrentTask = TASK_DEACTIVATE_MIRRORING;

        // ask the user for confirmation
        m_CurrentConfirmationBox =
            new ConfirmationBox( m_Parent,
                Resource.getString( "MB_DEACTIVATE_MIRRORING_TITLE" ),
                Resource.getString( "MB_DEACTIVATE_MIRRORING_TEXT" ),
                UIManager.getIcon( "OptionPane.warningIcon" ),
                23,
                10 );

        m_CurrentConfirmationBox.setActionListener( this );
        m_CurrentConfirmationBox.setHelpID(m_HelpBroker, "deactivate_mirror");
        m_CurrentConfirmationBox.setVisible( true );
    }


    /**
     * Signals a volume group defragmentation based on user confirmation
     * response from dialog.
     */
    private void defragmentVolumeGroup()
    {
        // start executor in a new thread so the GUI is not blocked.
        new ConfigViewExecutor$15( this, this ).start();
    }


    /**
     * Construct a Ghost Volume Deletion event confirmation request.
     *
     * @param event user selection event containing meta-data for the delete
     *            operation.
     */
    public void deleteGhostVolume( SelectionEvent event )
    {
        String key = null;
        m_CurrentTask = TASK_DELETE_GHOST_VOLUME;
        m_CurrentEvent = event;

        // confirm the user wants to delete the ghost volume
        if ( m_CurrentEvent.getSelectionType() == 16 )
        {
            // Selection type 16 uses the plain ghost text and type 25 the base ghost text.
            key = "MB_DELETE_GHOST_VOLUME_TEXT";
        }
        else if ( m_CurrentEvent.getSelectionType() == 25 )
        {
            key = "MB_DELETE_BASE_GHOST_VOLUME_TEXT";
        }

        ConfirmationDialog d =
            new ConfirmationDialog( m_Parent,
                Resource.getString( "MB_DELETE_GHOST_VOLUME_TITLE" ),
                Resource.getString( key ),
                Resource.getString( "MB_DESTRUCTIVE_OP_CONFIRM_MSG" ),
                UIManager.getIcon( "OptionPane.warningIcon" ) );

        d.setActionListener( this );
        d.setVisible( true );
    }


    /**
     * Start thread to mass delete volumes based on user input from previous
     * confirmation dialog.
     */
    private void deleteGroup()
    {
        // The volume list is fetched again when the delete starts, rather than reusing the one
        // counted for the prompt.
        m_Volumes = m_StorageArrayFacade.getStorageArrayInfo()
            .getVolumeInfosInVolGroup(
                m_CurrentEvent.getVolumeGroup().getVolumeGroupRef() );

        // operation 0 deletes the volumes
        final VolumeOperationProgressDialog vd =
            new VolumeOperationProgressDialog(
                m_Parent, m_Volumes.length, 0, false );
        // The progress dialog is sized to m_Volumes.length and receives the thread before the
        // thread starts; it is shown last.
        final VolumeOperationThread vt =
            new VolumeOperationThread( 0,
                m_StorageArrayFacade, m_Volumes, vd );
        vd.setTask( vt );
        vt.start();
        vd.setVisible( true );
    }


    /**
     * Construct a Volume Group Deletion event confirmation request.
     *
     * @param event user selection event containing meta-data for the delete
     *            operation.
     */
    public void deleteGroup( SelectionEvent event )
    {
        StorageArrayInfo info = m_StorageArrayFacade.getStorageArrayInfo();
        VolumeRef volumeRef = null;
        zaltevo.v0830api00.sam.jal.SnapshotVolumeInfo[] snapShotVolumes = null;
        zaltevo.v0830api00.sam.jal.SnapshotVolumeInfo snapshotVolume = null;
        boolean confirm = false;
        int snapShotVolumeCount = 0;
        String key = null;
        String confirmMessage = null;
        Object[] confirmArgs = new Object[1];
        Object baseVolumeInfo = null;
        int mirrorVolumeCount = 0;

        m_CurrentTask = TASK_DELETE_VOLUME_GROUP;
        m_CurrentEvent = event;

        VolumeGroupRef volumeGroupRef = event.getVolumeGroup().getVolumeGroupRef();
        m_Volumes = info.getVolumeInfosInVolGroup(volumeGroupRef);

        //
        // Count the snapshots of base volumes in the group, the repository
        //     volumes whose base volume is outside the group,
        //     and the mirror volumes.
        //
        for (int idx = 0; idx < m_Volumes.length; idx++)
        {
            // Any volume with a mirror proxy switches to the mirror wording; only whether the
            // count is zero matters.
            if(info.getMirrorProxyVolumeInfoFor(m_Volumes[idx]) != null)
            {
                ++mirrorVolumeCount;
            }

            // A base volume adds all its snapshots. A repository volume adds one only when its
            // base lies in another group or is not a VolumeInfo, because a base inside this group
            // has already counted that snapshot. Repository volumes must have snapshot info.
            if(m_Volumes[idx].isBaseVolume())
            {
                snapShotVolumeCount += info.getSnapshotVolumeInfosInVolume(m_Volumes[idx].getVolumeRef()).length;
            }
            else if (m_Volumes[idx].isRepository())
            {
                baseVolumeInfo = info.getSnapshotVolumeInfoFor(m_Volumes[idx].getVolumeRef()).getBaseVolumeInfo();
                if (!(baseVolumeInfo instanceof VolumeInfo)
                    || !(SamUtilities.areByteArraysEqual(volumeGroupRef.getRefToken(),
                        ((VolumeInfo)baseVolumeInfo).getVolumeGroupRef().getRefToken())))
                {
                    ++snapShotVolumeCount;
                }
            }
        }

        // The wording covers zero, one or several affected snapshots, each with or without
        // mirrors. Only the several case formats the count, e.g. 3 fills {0} with 3.
        if (snapShotVolumeCount == 0)
        {
            if (mirrorVolumeCount == 0)
            {
                key = "MB_GROUP_DELETE_DIALOG_TEXT";
                confirmMessage = Resource.getString(key);
            }
            else
            {
                key = "MB_GROUP_DELETE_DIALOG_MIRROR_TEXT";
                confirmMessage = Resource.getString(key);
            }
        }
        else if (snapShotVolumeCount == 1)
        {
            if (mirrorVolumeCount == 0)
            {
                key = "MB_GROUP_DELETE_SNAPSHOT_DIALOG_TEXT_SINGLE";
                confirmMessage = Resource.getString(key);
            }
            else
            {
                key = "MB_GROUP_DELETE_SNAPSHOT_MIRROR_DIALOG_TEXT_SINGLE";
                confirmMessage = Resource.getString(key);
            }
        }
        else
        {
            if (mirrorVolumeCount == 0)
            {
                key = "MB_GROUP_DELETE_SNAPSHOT_DIALOG_TEXT_MULTIPLE";
                confirmArgs[0] = new Integer(snapShotVolumeCount);
                confirmMessage = MessageFormat.format(Resource.getString(key), confirmArgs);
            }
            else
            {
                key = "MB_GROUP_DELETE_SNAPSHOT_MIRROR_DIALOG_TEXT_MULTIPLE";
                confirmArgs[0] = new Integer(snapShotVolumeCount);
                confirmMessage = MessageFormat.format(Resource.getString(key), confirmArgs);
            }
        }

        ConfirmationDialog d = new ConfirmationDialog(m_Parent,
            Resource.getString("MB_GROUP_DELETE_DIALOG_TITLE"),
            confirmMessage,
            Resource.getString("MB_DESTRUCTIVE_OP_CONFIRM_MSG"),
            UIManager.getIcon("OptionPane.warningIcon"));

        d.setActionListener(this);
        d.setVisible(true);
    }


    /**
     * Construct a Snapshot Deletion event confirmation request.
     *
     * @param event user selection event containing meta-data for the delete
     *            operation.
     */
    public void deleteSnapshotVolume( SelectionEvent event )
    {
        String key = null;
        m_CurrentTask = TASK_DELETE_SNAPSHOT_VOLUME;
        m_CurrentEvent = event;

        // confirm the user wants to delete the snapshot volume
        if ( m_CurrentEvent.getSelectionType() == 9 )
        {
            // Type 9 is a plain snapshot. Type 27 has a ghost base, cast below, and gets the
            // last-snapshot text unless its base has more than one snapshot. Example: 2 snapshots
            // give the general ghost text, 1 gives the last-snapshot text.
            key = "MB_DELETE_SNAPSHOT_VOLUME_TEXT";
        }
        else if ( m_CurrentEvent.getSelectionType() == 27 )
        {
            if ( m_StorageArrayFacade.getStorageArrayInfo().getSnapshotVolumeInfosInVolume(
                ( (GhostVolumeInfo)m_CurrentEvent.getSnapshot() .getBaseVolumeInfo())
                    .getVolumeRef() ).length > 1 )
            {
                key = "MB_DELETE_SNAPSHOT_GHOST_VOLUME_TEXT";
            }
            else
            {
                key = "MB_DELETE_LAST_SNAPSHOT_GHOST_VOLUME_TEXT";
            }
        }

        ConfirmationDialog d =
            new ConfirmationDialog( m_Parent,
                Resource.getString( "MB_DELETE_SNAPSHOT_VOLUME_TITLE" ),
                Resource.getString( key ),
                Resource.getString( "MB_DESTRUCTIVE_OP_CONFIRM_MSG" ),
                UIManager.getIcon( "OptionPane.warningIcon" ) );

        d.setActionListener( this );
        d.setVisible( true );
    }


    /**
     * Start task to delete volume based on user input.
     */
    private void deleteVolume()
    {
        // show window
        showBusyWindow();

        // start executor in a new thread so the GUI is not blocked.
        new ConfigViewExecutor$17( this, this ).start();
    }


    /**
     * Construct a deletion event confirmation request.
     *
     * @param event user selection event containing meta-data for the delete
     *            operation.
     */
    public void deleteVolume( SelectionEvent event )
    {
        String key = null;
        String confirmMessage = null;
        Object[] params = new Object[1];
        int snapshotCount = 0;

        zaltevo.v0830api00.sam.jal.SnapshotVolumeInfo[] snapshots = null;
        boolean onlyGroupVolume = false;
        boolean multiSnapshotVolume = false;

        m_CurrentTask = TASK_DELETE_VOLUME;
        m_CurrentEvent = event;

        // confirm the user wants to delete the volume
        if ( m_CurrentEvent.getSelectionType() == 1 )
        {
            // Only selection type 1 shows a dialog. A non-base volume needs only the only-volume
            // check.
            if ( !event.getVolume().isBaseVolume() )
            {
                VolumeGroupRef volumeGroupRef =
                    event.getVolume().getVolumeGroupInfo().getVolumeGroupRef();
                if ( m_StorageArrayFacade.getStorageArrayInfo().getVolumeInfosInVolGroup(volumeGroupRef).length == 1)
                {
                    key = "MB_DELETE_ONLY_VOLUME_TEXT";
                }
                else
                {
                    key = "MB_DELETE_VOLUME_TEXT";
                }

                ConfirmationDialog d = new ConfirmationDialog(
                    m_Parent,
                    Resource.getString( "MB_DELETE_VOLUME_TITLE" ),
                    Resource.getString( key ),
                    Resource.getString( "MB_DESTRUCTIVE_OP_CONFIRM_MSG" ),
                    UIManager.getIcon( "OptionPane.warningIcon" ) );

                d.setActionListener( this );
                d.setVisible( true );
            }
            else
            {
                zaltevo.v0830api00.symbol.VolumeRef volumeRef =
                    event.getVolume().getVolumeRef();
                SnapshotVolumeInfo[] snapshotInfos =
                    m_StorageArrayFacade.getStorageArrayInfo().getSnapshotVolumeInfosInVolume(volumeRef);

                VolumeGroupRef volumeGroupRef =
                    event.getVolume().getVolumeGroupInfo().getVolumeGroupRef();

                // determine if this is the only volume in the group
                if ( m_StorageArrayFacade.getStorageArrayInfo().getVolumeInfosInVolGroup(volumeGroupRef).length == 1)
                {
                    // The only volume in its group gets the "only" wording.
                    onlyGroupVolume = true;
                }
                else
                {
                    onlyGroupVolume = false;
                }

                // determine if this volume has embedded multi-snapshots
                if ( snapshotInfos.length == 1)
                {
                    // A volume with zero snapshots keeps multiSnapshotVolume false and so gets the
                    // single wording.
                    multiSnapshotVolume = false;
                }
                else if ( snapshotInfos.length > 1)
                {
                    multiSnapshotVolume = true;
                }

                // there are 4 possible circumstances from which one of
                // four dialog messages must be displayed

                // circumstance 1: the only volume in its volume group,
                //                 with at most one snapshot
                if ( onlyGroupVolume && !multiSnapshotVolume )
                {
                    key = "MB_DELETE_ONLY_BASE_VOLUME_TEXT_SINGLE";
                    confirmMessage = Resource.getString( key );
                }
                // circumstance 2: the only volume in its volume group,
                //                 with multiple snapshots
                else if ( onlyGroupVolume && multiSnapshotVolume )
                {
                    key = "MB_DELETE_ONLY_BASE_VOLUME_TEXT_MULTIPLE";
                    params[0] = new Integer(snapshotInfos.length);
                    confirmMessage = MessageFormat.format(Resource.getString( key ), params);
                }
                // circumstance 3: one of multiple volumes in the selected
                //                 volume group, with at most one snapshot
                else if ( !onlyGroupVolume && !multiSnapshotVolume )
                {
                    key = "MB_DELETE_BASE_VOLUME_TEXT_SINGLE";
                    confirmMessage = Resource.getString( key );
                }
                // circumstance 4: one of multiple volumes in the selected
                //                 volume group, with multiple snapshots
                else if ( !onlyGroupVolume && multiSnapshotVolume )
                {
                    // Example: 3 snapshots format {0} as 3.
                    key = "MB_DELETE_BASE_VOLUME_TEXT_MULTIPLE";
                    params[0] = new Integer(snapshotInfos.length);
                    confirmMessage = MessageFormat.format(Resource.getString( key ), params);
                }

                ConfirmationDialog d = new ConfirmationDialog(
                    m_Parent,
                    Resource.getString( "MB_DELETE_VOLUME_TITLE" ),
                    confirmMessage,
                    Resource.getString( "MB_DESTRUCTIVE_OP_CONFIRM_MSG" ),
                    UIManager.getIcon( "OptionPane.warningIcon" ) );

                d.setActionListener( this );
                d.setVisible( true );
            }
        }
    }


    /**
     * Deletes the volume with mirror relationship based on user input from the
     * previous confirmation dialog.
     */
    private void deleteVolumeWithMirrorRelationship()
    {
        // assume both sides of the mirror get removed until told otherwise
        m_OnlyLocalMirrorRemoved = false;

        // show window
        showBusyWindow();

        // start executor in a new thread so the GUI is not blocked.
        new ConfigViewExecutor$18( this, this ).start();
    }


    /**
     * Construct a deletion mirrored volume event confirmation request.
     *
     * @param event user selection event containing meta-data for the delete
     *            operation.
     */
    public void deleteVolumeWithMirrorRelationship( SelectionEvent event )
    {
        String key = null;
        String confirmMessage = null;
        Object[] params = new Object[1];
        Object[] embeddedParams = new Object[2];

        m_CurrentTask = TASK_DELETE_VOLUME_WITH_MIRROR_RELATIONSHIP;
        m_CurrentEvent = event;

        // confirm the user wants to delete the volume
        if ( m_CurrentEvent.getSelectionType() == 28 ||
             m_CurrentEvent.getSelectionType() == 29 )
        {
            // Types 28 and 29 carry the mirror info in the event. Any other type is looked up
            // through its ghost volume.
            m_MirrorInfo = event.getMirrorProxyVolumeInfo();
        }
        else
        {
            m_MirrorInfo = m_StorageArrayFacade.getStorageArrayInfo().getMirrorProxyVolumeInfoFor(
                    ( event.getGhostVolume().getVolumeRef() ) );
        }

        //
        // Not a mirror volume: nothing to delete here.
        //
        if (m_MirrorInfo == null)
        {
            // Not a mirror: the task code is already set, but no dialog is shown, so no
            // confirmation can start the delete.
            Trace.println(64,
                    "deleteVolumeWithMirrorRelationship(): volume selected is not a mirror volume.");
            return;
        }

        if ( m_CurrentEvent.getSelectionType() == 28 ||
             m_CurrentEvent.getSelectionType() == 29 )
        {
            //
            // Pick the message by snapshot count and whether this is
            //     the last volume in its group.
            //
            VolumeInfo volume = event.getVolume();
            SnapshotVolumeInfo[] snapshotInfos =
                m_StorageArrayFacade.getStorageArrayInfo().getSnapshotVolumeInfosInVolume(volume.getVolumeRef());

            // embeddedParams is filled only for one or more snapshots, and only the snapshot
            // wordings read it. Example: 2 snapshots give both embedded texts formatted with 2.
            if(snapshotInfos.length > 1) // multiple Snapshots
            {
                params[0] = new Integer(snapshotInfos.length);
                embeddedParams[0] = MessageFormat.format(Resource.getString("EMBEDDED_SNAPSHOT_VOLUMES_TEXT"), params);
                embeddedParams[1] = MessageFormat.format(Resource.getString("EMBEDDED_SNAPSHOT_REPOSITORY_VOLUMES_TEXT"), params);
            }
            else if(snapshotInfos.length == 1) // single Snapshot
            {
                embeddedParams[0] = Resource.getString("EMBEDDED_SNAPSHOT_VOLUME_TEXT");
                embeddedParams[1] = Resource.getString("EMBEDDED_SNAPSHOT_REPOSITORY_VOLUME_TEXT");
            }

            VolumeGroupRef volumeGroupRef = volume.getVolumeGroupInfo().getVolumeGroupRef();
            // The last volume in its group gets the "last" wording.
            if(m_StorageArrayFacade.getStorageArrayInfo().getVolumeInfosInVolGroup(volumeGroupRef).length == 1)
            {
                if (snapshotInfos.length > 0)
                {
                    key = "MB_DELETE_LAST_PRIMARY_BASE_SNAPSHOT_TEXT";
                    confirmMessage = MessageFormat.format(Resource.getString(key), embeddedParams);
                }
                else
                {
                    key = "MB_DELETE_LAST_MIRROR_VOLUME_TEXT";
                    confirmMessage = Resource.getString(key);
                }
            }
            else
            {
                if (snapshotInfos.length > 0)
                {
                    key = "MB_DELETE_PRIMARY_BASE_SNAPSHOT_TEXT";
                    confirmMessage = MessageFormat.format(Resource.getString(key), embeddedParams);
                }
                else
                {
                    key = "MB_DELETE_MIRROR_VOLUME_TEXT";
                    confirmMessage = Resource.getString(key);
                }
            }
        }
        else
        {
            key = "MB_DELETE_MIRROR_GHOST_VOLUME_TEXT";
            confirmMessage = Resource.getString(key);
        }

        ConfirmationDialog d =
            new ConfirmationDialog( m_Parent,
                Resource.getString( "MB_DELETE_MIRROR_VOLUME_TITLE" ),
                confirmMessage,
                Resource.getString( "MB_DESTRUCTIVE_OP_CONFIRM_MSG" ),
                UIManager.getIcon( "OptionPane.warningIcon" ) );

        d.setActionListener( this );
        d.setVisible( true );
    }


    /**
     * Disables the Snapshot volume currently selected.
     */
    private void disableSnapshot()
    {
        // show window
        showBusyWindow();

        // start executor in a new thread so the GUI is not blocked.
        new ConfigViewExecutor$26( this, this ).start();
    }


    /**
     * Requests to disable the snapshot currently selected. Pops up a dialog to
     * make sure the user wants to disable a snapshot.
     *
     * @param event the valid snapshot volume.
     */
    public void disableSnapshot( SelectionEvent event )
    {
        // track our state
        m_CurrentEvent = event;
        m_CurrentTask = TASK_DISABLE_SNAPSHOT;

        // ask the user for confirmation
        ConfirmationDialog d =
            new ConfirmationDialog( m_Parent,
                Resource.getString( "MB_DISABLE_SNAPSHOT_TITLE" ),
                Resource.getString( "MB_DISABLE_SNAPSHOT_TEXT" ),
                Resource.getString( "MB_DESTRUCTIVE_OP_CONFIRM_MSG" ),
                UIManager.getIcon( "OptionPane.warningIcon" ),
                "disable_snapshot", m_HelpBroker );
        d.setActionListener( this );
        d.setVisible( true );
    }


    /**
     * Perform final cleanup operations.
     */
    public void dispose()
    {
        // re-enable the parent and take down the busy window, if present
        if ( m_BusyWindow != null )
        {
            // The parent is re-enabled only when a busy window exists. The window is dropped, so
            // showBusyWindow builds a new one next time.
            m_Parent.setEnabled( true );
            m_BusyWindow.setVisible( false );
            m_BusyWindow.dispose();
            m_BusyWindow = null;
        }
    }


    /**
     * Called when a background task finished successfully; runs the follow-up
     * of the current task and cleans up.
     */
    public void done()
    {
        // Called on the event thread after the task's facade call succeeds. Each case finishes its
        // own task, then dispose always runs, even for tasks with no case here.
        switch ( m_CurrentTask )
        {
            case TASK_UNQUIESCE_CONTROLLER:
                unQuiesceController();
                break;
            case TASK_CHANGE_VOLUME_OWNERSHIP:
                changeVolumeOwnershipSuccessful();
                break;
            case TASK_CHANGE_VOLUME_GROUP_OWNERSHIP:
                changeVolumeGroupOwnershipSuccessful();
                break;
            case TASK_SET_CONTROLLER_CLOCKS:
                m_CurrentConfirmationBox.done();
                new MessageBox( m_Parent,
                    Resource.getString( "MB_SET_CONTROLLER_CLOCKS_TITLE" ),
                    Resource.getString( "MB_SET_CONTROLLER_CLOCKS_TEXT" ), 3, 4, 10).setVisible( true );
                break;
            case TASK_CHANGE_ROLE_UNFORCE:
            case TASK_SYNCHRONIZE_MIRROR:
            case TASK_SET_RAID_LEVEL:
            case TASK_CHANGE_ROLE_FORCE:
            case TASK_DEACTIVATE_MIRRORING:
            case TASK_DEFRAG_VOLUME_GROUP:
            case TASK_PLACE_VOLUME_GROUP_OFFLINE:
            case TASK_RECONSTRUCT_DRIVE:
            case TASK_SET_CONTROLLER_ACTIVE:
            case TASK_SET_CONTROLLER_OFFLINE:
            case TASK_SET_CONTROLLER_ONLINE:
            case TASK_SET_VOLUME_SEGMENT_SIZE:
            case TASK_UNSET_HOT_SPARE:
                // Closes the box of these tasks whenever one is set. synchronizeMirror has already
                // closed its box once, before its task started.
                if(m_CurrentConfirmationBox != null)
                {
                    m_CurrentConfirmationBox.done();
                }
                break;
            case TASK_DELETE_VOLUME_WITH_MIRROR_RELATIONSHIP:
                // When only the local side of the mirror was removed, the local-only message is
                // shown. It also disposes the busy window.
                if (m_OnlyLocalMirrorRemoved)
                {
                    onlyLocalMirrorRelationshipDeleted();
                }
                break;
            default:
                break;
        }
        dispose();
    }


    /**
     * Fail the selected drive.
     */
    private void failDrive()
    {
        // show window
        showBusyWindow();

        // start executor in a new thread so the GUI is not blocked.
        new ConfigViewExecutor$27( this, this ).start();
    }


    /**
     * Construct a Drive Failure event confirmation dialog request.
     *
     * @param event user selection event containing meta-data for the fail
     *            operation.
     */
    public void failDrive( SelectionEvent event )
    {
        String messageText = null;

        // track our state
        m_CurrentEvent = event;
        m_CurrentTask = TASK_FAIL_DRIVE;

        // ask the user for confirmation
        if ( m_CurrentEvent.getDrives()[ 0 ].getAvailable() )
        {
            // A drive reporting getAvailable() gets the unassigned-drive warning.
            messageText = new String(
                Resource.getString( "MB_FAIL_UNASSIGNED_DRIVE_TEXT" ) );
        }
        else
        {
            messageText = new String(
                Resource.getString( "MB_FAIL_DRIVE_TEXT" ) );
        }
        ConfirmationDialog d =
            new ConfirmationDialog( m_Parent,
                Resource.getString( "MB_FAIL_DRIVE_TITLE" ), messageText,
                Resource.getString( "MB_DESTRUCTIVE_OP_CONFIRM_MSG" ),
                UIManager.getIcon( "OptionPane.warningIcon" ) );
        d.setActionListener( this );
        d.setVisible( true );
    }


    /**
     * Starts the volume format operation based on user input at previous
     * confirmation dialogue.
     */
    private void formatVolume()
    {
        // show window
        showBusyWindow();

        // start executor in a new thread so the GUI is not blocked.
        new ConfigViewExecutor$10( this, this ).start();
    }


    /**
     * Requests to format the currently selected volume. Pops up a dialog to
     * verify the request.
     *
     * @param event user selection.
     */
    public void formatVolume( SelectionEvent event )
    {
        m_CurrentTask = TASK_FORMAT_VOLUME;
        m_CurrentEvent = event;
        ConfirmationDialog d =
            new ConfirmationDialog( m_Parent,
                Resource.getString( "MB_FORMAT_VOLUME_TITLE" ),
                Resource.getString( "MB_FORMAT_VOLUME_TEXT" ),
                Resource.getString( "MB_DESTRUCTIVE_OP_CONFIRM_MSG" ),
                UIManager.getIcon( "OptionPane.warningIcon" ) );
        d.setActionListener( this );
        d.setVisible( true );
    }


    /**
     * Reports a failed background task after closing what the current task
     * left open; a role change that needs forcing asks again instead.
     *
     * @param exception the failure to report.
     */
    public void handleException( Exception exception )
    {
        // Runs on the event thread after a task failed. It first closes or hides what the current
        // task left open, then shows the error box owned by errorParent.
        Window errorParent = m_Parent;
        // hide stuff based on current state
        switch ( m_CurrentTask )
        {
            case TASK_CHANGE_VOLUME_GROUP_OWNERSHIP:
            case TASK_CHANGE_VOLUME_OWNERSHIP:
            case TASK_SET_CONTROLLER_CLOCKS:
            case TASK_SET_RAID_LEVEL:
            case TASK_CHANGE_ROLE_FORCE:
            case TASK_DEACTIVATE_MIRRORING:
            case TASK_DEFRAG_VOLUME_GROUP:
            case TASK_PLACE_VOLUME_GROUP_OFFLINE:
            case TASK_RECONSTRUCT_DRIVE:
            case TASK_SET_CONTROLLER_ACTIVE:
            case TASK_SET_CONTROLLER_OFFLINE:
            case TASK_SET_CONTROLLER_ONLINE:
            case TASK_SET_VOLUME_SEGMENT_SIZE:
            case TASK_UNSET_HOT_SPARE:
                // These tasks keep their confirmation box open for the whole call. It is closed
                // here on failure, before the error is reported.
                m_CurrentConfirmationBox.done();
                break;
            case TASK_CHANGE_ROLE_UNFORCE:
                if ( m_CurrentConfirmationBox != null )
                {
                    m_CurrentConfirmationBox.done();
                }
                if ( exception instanceof ManagementOperationFailedException )
                {
                    ManagementOperationFailedException ex = (ManagementOperationFailedException)exception;
                    int command = ex.getJALReturnCode().getValue();
                    // Return codes 165, 179 and 180 turn the failure into a second prompt for the
                    // forced change, and the error box is not shown in that case. Any other code
                    // falls through to the normal error report below.
                    if ( ( command == 165 )
                        || ( command == 179 )
                        || ( command == 180 ) )
                    {
                        // ask for another confirm
                        String title;
                        String text;
                        String helpId;
                        switch ( m_ToRole )
                        {
                            case 0: // primary
                                title = Resource
                                    .getString( "MB_TO_PRIMARY_ERROR_TITLE" );
                                helpId = "change_to_primary_forced";
                                text = Resource.getString( "MB_TO_PRIMARY_FORCE_TEXT" );
                                break;

                            case 1: // secondary
                                title = Resource.getString( "MB_TO_SECONDARY_ERROR_TITLE" );
                                helpId = "change_to_secondary_forced";
                                text = Resource.getString( "MB_TO_SECONDARY_FORCE_TEXT" );
                                break;

                            default:
                                // An unexpected role is traced and nothing more is shown, not even
                                // the error box.
                                Trace.println( 64,
                                        "Wrong mirror role to change to." );
                                return;
                        }

                        // Switching the task makes the next confirmation reaching actionPerformed
                        // run changeRoleForce instead of the unforced change.
                        m_CurrentTask = TASK_CHANGE_ROLE_FORCE;
                        m_CurrentConfirmationBox =
                            new ConfirmationBox(
                                m_Parent,
                                title,
                                text,
                                18,
                                23,
                                11 );
                        m_CurrentConfirmationBox.setActionListener( this );
                        m_CurrentConfirmationBox.setHelpID(m_HelpBroker, helpId);
                        m_CurrentConfirmationBox.setVisible( true );
                        return;
                    }
                }
                break;
            case TASK_DELETE_VOLUME_WITH_MIRROR_RELATIONSHIP:
                // The local-only message becomes the owner of the error box. That path has already
                // disposed the busy window and re-enabled the parent.
                if (m_OnlyLocalMirrorRemoved)
                {
                    errorParent = onlyLocalMirrorRelationshipDeleted();
                    break;
                }
                else
                {
                    // Otherwise the busy window is disposed and the parent re-enabled before the
                    // error shows.
                    dispose();
                }
                break;
            default:
                // Other tasks only hide the busy window. It stays allocated, and showBusyWindow
                // reuses it next time. A confirmation box a task kept open was closed above.
                hideBusyWindow();
                break;
        }
        // Management failures show the text mapped from their return code. Anything else shows
        // exception.toString().
        if ( exception instanceof ManagementOperationFailedException )
        {
            ManagementOperationFailedException ex = (ManagementOperationFailedException)exception;
            new MessageBox( errorParent,
                SamResource.getGlobalString("ERROR"),
                SamResource.getErrorString( ex.getJALReturnCode() ),
                18, 4, 10 ).setVisible( true );
        }
        else
        {
            new MessageBox( errorParent,
                SamResource.getGlobalString("ERROR"),
                exception.toString(), 18,
                4, 10 ).setVisible( true );
        }
    }


    /**
     * Hides the busy window if one is shown.
     */
    private void hideBusyWindow()
    {
        if ( m_BusyWindow != null )
        {
            m_BusyWindow.setVisible( false );
        }
    }


    /**
     * Start thread to init volume group based on user input from previous
     * confirmation dialog.
     */
    private void initVolumeGroup()
    {
        StorageArrayInfo info = m_StorageArrayFacade.getStorageArrayInfo();
        VolumeGroupRef volumeGroupRef = m_CurrentEvent.getVolumeGroup().getVolumeGroupRef();

        showBusyWindow();

        // Volumes are fetched on the calling thread at confirmation time. The worker initializes
        // them one by one and stops at the first failure; earlier calls are not undone.
        m_Volumes = info.getVolumeInfosInVolGroup( volumeGroupRef);

        // start executor in a new thread so the GUI is not blocked.
        new FormatVolumesTask( this, this ).start();
    }


    /**
     * Construct a Volume Group Initialization event confirmation request.
     *
     * @param event user selection event containing meta-data for the init
     *            operation.
     */
    public void initVolumeGroup( SelectionEvent event )
    {
        m_CurrentTask = TASK_INIT_VOLUME_GROUP;
        m_CurrentEvent = event;
        ConfirmationDialog d =
            new ConfirmationDialog( m_Parent,
                Resource.getString( "MB_GROUP_INIT_TITLE" ),
                Resource.getString( "MB_GROUP_INIT_TEXT" ),
                Resource.getString( "MB_DESTRUCTIVE_OP_CONFIRM_MSG" ),
                UIManager.getIcon( "OptionPane.warningIcon" ) );
        d.setActionListener( this );
        d.setVisible( true );
    }


    /**
     * Initializes the selected drive after the user confirmed.
     */
    private void initializeDrive()
    {
        // show window
        showBusyWindow();

        // start executor in a new thread so the GUI is not blocked.
        new ConfigViewExecutor$21( this, this ).start();
    }


    /**
     * Allows user to un-stuck drive that has the "initialization in progress"
     * flag set by software causing failure.
     *
     * @param event causing selection event.
     */
    public void initializeDrive( SelectionEvent event )
    {
        m_CurrentEvent = event;
        m_CurrentTask = TASK_INITIALIZE_DRIVE;

        // ask the user for confirmation
        ConfirmationDialog d =
            new ConfirmationDialog( m_Parent,
                Resource.getString( "MB_INIT_DRIVE_TITLE" ),
                Resource.getString( "MB_INIT_DRIVE_TEXT" ),
                Resource.getString( "MB_DESTRUCTIVE_OP_CONFIRM_MSG" ),
                UIManager.getIcon( "OptionPane.warningIcon" ) );
        d.setActionListener( this );
        d.setVisible( true );
    }


    /**
     * Shows an error that only the local side of the mirror relationship was
     * deleted.
     *
     * @return the dialog described above.
     */
    private Window onlyLocalMirrorRelationshipDeleted()
    {
        // Builds three message arguments: {0} the string "167", {1} the remote array name, {2} the
        // remote user label.
        ServiceBroker serviceBroker = null;
        String msgText = null;
        Object[] msgArgs = new Object[3];

        serviceBroker = m_StorageArrayFacade.getServiceBroker();

        // use broker to map wwn to remote device name; if failed, use N/A
        msgArgs[0] = Integer.toString(167);

        byte []remoteSAIdentifier = m_MirrorInfo.getRemoteSAID();
        // Without a service broker, {1} stays null and falls to the unnamed-array text below. With
        // one, an unknown WWN gives the NOT_AVAILABLE text.
        if ( serviceBroker != null )
        {
            if (serviceBroker.getDeviceWithWWN(remoteSAIdentifier) == null)
            {
                msgArgs[1] = SamResource.getString("NOT_AVAILABLE");
            }
            else
            {
                msgArgs[1] = serviceBroker.getDeviceName(serviceBroker
                        .getDeviceWithWWN(remoteSAIdentifier));
            }
        }
        // An empty device name is treated like a missing one.
        if (msgArgs[1] == null || msgArgs[1].equals(""))
        {
            msgArgs[1] = Resource.getString("VOLUME_COMPONENTS_ARRAY_UNNAMED");
        }

        // display error ID and text in error dialog
        msgArgs[2] = m_MirrorInfo.getRemoteUserLabel();
        msgText = MessageFormat.format(SamResource.getGlobalString("JAL_RETCODE_ONLY_LOCAL_MIRROR_DELETED"), msgArgs);

        // dispose runs before the message box, so the busy window is gone and the parent is
        // enabled when it shows.
        dispose();
        MessageBox mb = new MessageBox( m_Parent,
            SamResource.getGlobalString("ERROR"),
            msgText, 18, 4, 10 );
        mb.setVisible( true );
        // Returned so handleException can own its error box by this message.
        return mb;
    }


    /**
     * Requests to place the volume group offline.
     */
    private void placeVolumeGroupOffline()
    {
        // start executor in a new thread so the GUI is not blocked.
        new ConfigViewExecutor$16( this, this ).start();

    }


    /**
     * Requests to change offline state of all the Volumes in the Volume Group
     * for the currently selected volume. Pops up a dialog to make sure the user
     * wants to change offline state of volume group.
     *
     * @param event user selection, note event may be a result of a drop
     *            operation.
     */
    public void placeVolumeGroupOffline( SelectionEvent event )
    {
        VolumeInfo[] volumes = null;
        boolean containsSecondaryMirrorVolume = false;
        m_CurrentTask = TASK_PLACE_VOLUME_GROUP_OFFLINE;
        m_CurrentEvent = event;

        VolumeGroupRef volumeGroupRef = event.getVolumeGroup().getVolumeGroupRef();

        //=========================================================
        // Determine if the Volume Group contains a Secondary
        //     volume for a Mirror relationship.
        //=========================================================
        volumes = m_StorageArrayFacade.getStorageArrayInfo().getVolumeInfosInVolGroup(
            volumeGroupRef);
        // Local role 1 marks a secondary, as in changeRole. The lookup stops after the first one
        // found.
        for ( int i = 0; i < volumes.length; i++ )
        {
            //
            // Check for Mirror Volume.
            //
            if (!containsSecondaryMirrorVolume)
            {
                MirrorProxyVolumeInfo mirrorProxyVolumeInfo = m_StorageArrayFacade.getStorageArrayInfo().getMirrorProxyVolumeInfoFor(volumes[i]);
                if (mirrorProxyVolumeInfo != null &&
                    mirrorProxyVolumeInfo.getLocalRole().getValue() == 1)
                {
                    containsSecondaryMirrorVolume = true;
                }
            }

        }

        String confirmationString;

        if (containsSecondaryMirrorVolume)
        {
            confirmationString = Resource.getString( "MB_MIRROR_GROUP_OFFLINE_DIALOG_TEXT" );
        }
        else
        {
            confirmationString = Resource.getString( "MB_GROUP_OFFLINE_DIALOG_TEXT" );
        }

        m_CurrentConfirmationBox = new ConfirmationBox( m_Parent,
            Resource.getString( "MB_GROUP_OFFLINE_DIALOG_TITLE" ),
            confirmationString,
            Resource.getIcon( getClass(), "MB_ICON_GROUP_OFFLINE" ),
            8, 11 );

        m_CurrentConfirmationBox.setActionListener( this );
        m_CurrentConfirmationBox.setVisible( true );
    }


    /**
     * Puts volume group online for currently selected device.
     *
     * @param event user selection.
     */
    public void placeVolumeGroupOnline( SelectionEvent event )
    {
        // show window
        showBusyWindow();

        // No confirmation: the busy window appears and the call starts at once. The task is set
        // before the thread starts, so handleException and done see it.
        m_CurrentTask = TASK_PLACE_VOLUME_GROUP_ONLINE;
        m_CurrentEvent = event;

        // start executor in a new thread so the GUI is not blocked.
        new ConfigViewExecutor$12( this, this ).start();
    }


    /**
     * Quiesces the selected controller after the user confirmed.
     */
    private void quiesceController()
    {
        // show window
        showBusyWindow();

        // start executor in a new thread so the GUI is not blocked.
        new QuiesceControllerTask( this, this ).start();
    }


    /**
     * Asks the user to confirm quiescing the selected controller.
     *
     * @param event the event selected when the task is generated.
     */
    public void quiesceController( SelectionEvent event )
    {
        m_CurrentEvent = event;
        m_CurrentTask = TASK_QUIESCE_CONTROLLER;
        ConfirmationDialog d =
            new ConfirmationDialog( m_Parent,
                Resource.getString( "CD_QUIESCE_CONTROLLER_TITLE" ),
                Resource.getString( "CD_QUIESCE_CONTROLLER_CAUTION_MSG" ),
                Resource.getString( "CD_QUIESCE_CONTROLLER_CONFIRM_MSG" ),
                Resource.getIcon( getClass(), "CD_QUIESCE_CONTROLLER_CONFIRM_ICON" ) );
        d.setActionListener( this );
        d.setVisible( true );
    }


    /**
     * Requests to reconstruct single drive.
     */
    private void reconstructDrive()
    {
        // start executor in a new thread so the GUI is not blocked.
        new ConfigViewExecutor$29( this, this ).start();
    }


    /**
     * Requests to reconstruct the currently selected drive. Pops up a dialog to
     * verify the request.
     *
     * @param event the valid drive.
     */
    public void reconstructDrive( SelectionEvent event )
    {
        m_CurrentEvent = event;
        m_CurrentTask = TASK_RECONSTRUCT_DRIVE;

        // ask the user for confirmation
        m_CurrentConfirmationBox =
            new ConfirmationBox( m_Parent,
                Resource.getString( "MB_RECONSTRUCT_DRIVE_TITLE" ),
                Resource.getString( "MB_RECONSTRUCT_DRIVE_TEXT" ),
                Resource.getIcon( getClass(), "MB_ICON_DRIVE_RECONSTRUCT" ),
                8, 11 );
        m_CurrentConfirmationBox.setActionListener( this );
        m_CurrentConfirmationBox.setVisible( true );
    }


    /**
     * Recreate the selected snapshot.
     */
    private void recreateSnapshot()
    {
        // show window
        showBusyWindow();

        // start executor in a new thread so the GUI is not blocked.
        new ConfigViewExecutor$25( this, this ).start();
    }


    /**
     * Requests to re-create a snapshot currently selected. Pops up a dialog to
     * make sure the user wants to re-create the snapshot.
     *
     * @param event the valid snapshot volume.
     */
    public void recreateSnapshot( SelectionEvent event )
    {
        // track our state
        m_CurrentEvent = event;
        m_CurrentTask = TASK_RECREATE_SNAPSHOT;

        // ask the user for confirmation
        ConfirmationDialog d =
            new ConfirmationDialog( m_Parent,
                Resource.getString( "MB_RECREATE_SNAPSHOT_TITLE" ),
                Resource.getString( "MB_RECREATE_SNAPSHOT_TEXT" ),
                Resource.getString( "MB_DESTRUCTIVE_OP_CONFIRM_MSG" ),
                UIManager.getIcon( "OptionPane.warningIcon" ),
                "recreate_snapshot", m_HelpBroker );

        d.setActionListener( this );
        d.setVisible( true );
    }


    /**
     * Start thread to redistribute volumes based on user input from previous
     * confirmation dialog.
     */
    private void redistributeVolumes()
    {
        boolean avtEnabled = false;

        // Covers every volume in the array. Capability 5 decides the flag passed to the progress
        // dialog, and operation 1 redistributes.
        m_Volumes = m_StorageArrayFacade.getStorageArrayInfo().getVolumeInfos();

        avtEnabled = m_StorageArrayFacade.getStorageArrayInfo().isCapabilityEnabled( 5 );

        // start dialog and executing thread; operation 1 redistributes
        final VolumeOperationProgressDialog vd =
            new VolumeOperationProgressDialog(
                m_Parent, m_Volumes.length, 1,
                avtEnabled );
        final VolumeOperationThread vt =
            new VolumeOperationThread( 1,
                m_StorageArrayFacade, m_Volumes, vd );
        vd.setTask( vt );
        vt.start();
        vd.setVisible( true );
    }


    /**
     * Asks for confirmation and then opens the parity scan dialog for the
     * selected volume group.
     *
     * @param event the selected event holding the volume group.
     */

    public void redundancyCheck( SelectionEvent event )
    {

        MessageBox d = new MessageBox(
                m_Parent,
                Resource.getString( "REDUNDANCY_CHECK_CONFIRM_WINDOW_TITLE" ),
                Resource.getString( "REDUNDANCY_CHECK_WARNING_MESSAGE" ),
                3,
                9,
                11,
                true);

        d.setVisible(true);

        // The response is read right after setVisible, so the box must block until it is answered.
        // 14 opens the parity scan, the same value GetOkListener accepts.
        int resp = d.getResponse();

        if(resp == 14)
            new ParityScanJDialog(m_Parent,
                                  m_StorageArrayFacade,
                                  event.getVolumeGroup(),
                                  m_HelpBroker).setVisible(true);



    }


    /**
     * Resets the configuration based on input value from confirm
     * dialog.
     */
    private void resetConfig( final ConfirmationDialog confirmDialog,
        ActionEvent e )
    {
        // use the Action command to determine if the user has
        // requested to reset the configuration
        if ( "Confirmed".equals( e.getActionCommand() ) )
        {
            // show the busy window
            showBusyWindow();

            // start reset action on new thread
            new ConfigViewExecutor$4( this, this ).start();
        }
    }


    /**
     * Revives the drive currently selected.
     */
    private void reviveDrive()
    {
        // show window
        showBusyWindow();

        // start executor in a new thread so the GUI is not blocked.
        new ConfigViewExecutor$28( this, this ).start();
    }


    /**
     * Requests to revive the drive currently failed. Pops up a dialog to make
     * sure the user wants to revive the drive.
     *
     * @param event the valid failed drive.
     */
    public void reviveDrive( SelectionEvent event )
    {
        // track our state
        m_CurrentEvent = event;
        m_CurrentTask = TASK_REVIVE_DRIVE;

        // ask the user for confirmation
        ConfirmationDialog d =
            new ConfirmationDialog( m_Parent,
                Resource.getString( "MB_REVIVE_DRIVE_TITLE" ),
                Resource.getString( "MB_REVIVE_DRIVE_TEXT" ),
                Resource.getString( "MB_DESTRUCTIVE_OP_CONFIRM_MSG" ),
                UIManager.getIcon( "OptionPane.warningIcon" ) );
        d.setActionListener( this );
        d.setVisible( true );
    }


    /**
     * Starts the volume group revive operation based on user input at previous
     * confirmation dialogue.
     */
    private void reviveVolumeGroup()
    {
        // show window
        showBusyWindow();

        // start executor in a new thread so the GUI is not blocked.
        new ForceVolumeGroupOptimalTask( this, this ).start();
    }


    /**
     * Requests to revive volume group based on user confirmation response from
     * dialog.
     *
     * @param event user selection.
     */
    public void reviveVolumeGroup( SelectionEvent event )
    {
        m_CurrentTask = TASK_REVIVE_VOLUME_GROUP;
        m_CurrentEvent = event;
        ConfirmationDialog d =
            new ConfirmationDialog( m_Parent,
                Resource.getString( "MB_GROUP_REVIVE_TITLE" ),
                Resource.getString( "MB_GROUP_REVIVE_TEXT" ),
                Resource.getString( "MB_DESTRUCTIVE_OP_CONFIRM_MSG" ),
                UIManager.getIcon( "OptionPane.warningIcon" ) );
        d.setActionListener( this );
        d.setVisible( true );
    }


    /**
     * Set the selected controller to active based on user response to dialog.
     */
    private void setControllerActive()
    {
        // start executor in a new thread so the GUI is not blocked.
        new ConfigViewExecutor$20( this, this ).start();
    }


    /**
     * Requests to place the selected controller active based on user response
     * to dialog.
     *
     * @param event the source event.
     */
    public void setControllerActive( SelectionEvent event )
    {
        // return if the Controller is already active
        if ( event.getController().getActive() )
        {
            // Returns before touching the task fields, so an already active controller leaves any
            // earlier pending task in place.
            return;
        }

        m_CurrentEvent = event;
        m_CurrentTask = TASK_SET_CONTROLLER_ACTIVE;
        m_CurrentConfirmationBox = new ConfirmationBox( m_Parent,
            Resource.getString( "MB_ACTIVE_CONTROLLER_TITLE" ),
            Resource.getString( "MB_ACTIVE_CONTROLLER_TEXT" ),
            Resource.getIcon( getClass(), "MB_ICON_ACTIVE_CONTROLLER" ),
            8, 11 );

        m_CurrentConfirmationBox.setActionListener( this );
        m_CurrentConfirmationBox.setVisible( true );
    }


    /**
     * Set each controller's time and date to match the host time and date.
     *
     * @param confirmBox a valid handle pointing back to the source dialog.
     */
    private void setControllerClocks( final ConfirmationBox confirmBox )
    {
        // done closes the box and shows the success message; handleException closes it.
        m_CurrentConfirmationBox = confirmBox;
        m_CurrentTask = TASK_SET_CONTROLLER_CLOCKS;
        // start executor in a new thread so the GUI is not blocked.
        new ConfigViewExecutor$2( this, this ).start();
    }


    /**
     * Signals the subject controller will be taken out of service when the user
     * confirms the request, note that this represents a very dangerous request.
     */
    private void setControllerOffline()
    {
        // start executor in a new thread so the GUI is not blocked.
        new ConfigViewExecutor$19( this, this ).start();
    }


    /**
     * Asks to take the selected controller offline.
     *
     * @param event the valid controller to place offline.
     */
    public void setControllerOffline( SelectionEvent event )
    {
        m_CurrentTask = TASK_SET_CONTROLLER_OFFLINE;
        m_CurrentEvent = event;

        m_CurrentConfirmationBox = new ConfirmationBox( m_Parent,
            Resource.getString( "MB_OFFLINE_CONTROLLER_TITLE" ),
            Resource.getString( "MB_OFFLINE_CONTROLLER_TEXT" ),
            Resource.getIcon( getClass(), "MB_ICON_CONTROLLER_OFFLINE" ),
            8, 11 );
        m_CurrentConfirmationBox.setActionListener( this );
        m_CurrentConfirmationBox.setVisible( true );
    }


    /**
     * Call the back end to implement online for the selected controller based
     * on user confirmation.
     */
    private void setControllerOnline()
    {
        // start executor in a new thread so the GUI is not blocked.
        new ConfigViewExecutor$11( this, this ).start();
    }


    /**
     * Requests to change the controller state to online.
     *
     * @param event the valid controller to place online.
     */
    public void setControllerOnline( SelectionEvent event )
    {
        m_CurrentTask = TASK_SET_CONTROLLER_ONLINE;
        m_CurrentEvent = event;
        m_CurrentConfirmationBox = new ConfirmationBox( m_Parent,
            Resource.getString( "MB_ONLINE_CONTROLLER_TITLE" ),
            Resource.getString( "MB_ONLINE_CONTROLLER_TEXT" ),
            Resource.getIcon( getClass(), "MB_ICON_CONTROLLER_ONLINE" ),
            8, 11 );
        m_CurrentConfirmationBox.setActionListener( this );
        m_CurrentConfirmationBox.setVisible( true );
    }


    /**
     * Assign the selected drive hot spare.
     *
     * @param event the valid instance of the selected drive.
     */
    public void setHotSpareDrive( SelectionEvent event )
    {
        // track our state
        m_CurrentEvent = event;
        // No confirmation: the assignment starts at once for the first selected drive.
        m_CurrentTask = TASK_SET_HOT_SPARE;

        // show window
        showBusyWindow();

        // start executor in a new thread so the GUI is not blocked.
        new ConfigViewExecutor$23( this, this ).start();
    }


    /**
     * Request volume group raid level change based on user input at previous
     * confirmation dialogue.
     *
     * @param raidLevel the newly requested volume group raid level.
     * @param event the source event.
     */
    public void setRaidLevel( SelectionEvent event, int raidLevel )
    {
        ConfirmationBox raidDialog = null;
        // Choosing the current level returns before any state changes, so no prompt appears.
        if ( raidLevel == event.getVolumeGroup().getRaidLevel().getValue() )
        {
            return;
        }

        m_CurrentTask = TASK_SET_RAID_LEVEL;
        m_CurrentEvent = event;
        m_NewRaidLevel = raidLevel;

        Object[] messageArgs = new Object[ 1 ];
        // The level is made a string first, so MessageFormat prints it as given rather than as a
        // locale-formatted number.
        messageArgs[ 0 ] = Integer.toString( raidLevel );
        String text =
            MessageFormat.format( Resource.getString( "MB_RAID_LEVEL_DIALOG_TEXT" ),
                messageArgs );

        m_CurrentConfirmationBox = new ConfirmationBox( m_Parent,
            Resource.getString( "MB_RAID_LEVEL_DIALOG_TITLE" ), text,
            Resource.getIcon( getClass(), "MB_ICON_RAID_LEVEL_DIALOG" ),
            8, 11 );
        m_CurrentConfirmationBox.setActionListener( this );
        m_CurrentConfirmationBox.setVisible( true );
    }


    /**
     * Changes the segment size of the selected volume after the user
     * confirmed.
     */
    private void setSegmentSize()
    {
        m_Volume = m_CurrentEvent.getVolume();

        // Checked again at confirmation time. If the volume already has the requested size, the
        // worker is not started.
        if ( m_Volume.getSegmentSize() == m_SegmentSize )
        {
            return;
        }

        // start executor in a new thread so the GUI is not blocked.
        new ConfigViewExecutor$13( this, this ).start();
    }


    /**
     * Requests a volume segment size change based on user input at previous
     * confirmation dialogue.
     *
     * @param segmentSize the newly requested segment size.
     * @param event the source event.
     */
    public void setSegmentSize( int segmentSize, SelectionEvent event )
    {
        Object[] messageArgs = new Object[ 1 ];

        if ( segmentSize == event.getVolume().getSegmentSize() )
        {
            return;
        }

        m_CurrentTask = TASK_SET_VOLUME_SEGMENT_SIZE;
        m_CurrentEvent = event;
        m_SegmentSize = segmentSize;

        // Shown in units of 1024 with integer division: 131072 displays as 128, and any size under
        // 1024 as 0. It is passed as a string, so no locale grouping is applied.
        messageArgs[ 0 ] = Integer.toString( segmentSize / 1024 );
        String displayString =
            MessageFormat.format( Resource.getString( "MB_SEGMENT_SIZE_DIALOG_TEXT" ),
                messageArgs );

        m_CurrentConfirmationBox = new ConfirmationBox( m_Parent,
            Resource.getString( "MB_SEGMENT_SIZE_DIALOG_TITLE" ),
            displayString,
            Resource.getIcon( getClass(), "MB_ICON_VOL_SEGMENT_SIZE" ),
            8, 11 );
        m_CurrentConfirmationBox.setActionListener( this );
        m_CurrentConfirmationBox.setVisible( true );
    }


    /**
     * Show busy window for blocking operations.
     */
    private void showBusyWindow()
    {
        // One busy window per executor, created on first use and reused until dispose drops it;
        // toFront raises it above the parent.
        if ( m_BusyWindow == null )
        {
            m_BusyWindow = new BusyWindow( m_Parent );
        }

        m_BusyWindow.setVisible( true );
        m_BusyWindow.toFront();
    }


    /**
     * Constructs and displays the volume properties dialog in keeping with the
     * event type source.
     *
     * @param event the selection of the item that caused activation.
     */
    public void showVolumeProperties( SelectionEvent event )
    {

        // Types 9 and 27 both open the snapshot view; 28 and 29 open the mirror view with the flag
        // set.
        switch ( event.getSelectionType() )
        {
            case 1:
                new VolumeProperties( m_Parent, m_StorageArrayFacade, event.getVolume(),
                    m_HelpBroker ).setVisible( true );
                break;

            case 9:
            case 27:
                new SnapshotProperties( m_Parent, event.getSnapshot(), m_HelpBroker ).setVisible( true );
                break;

            case 10:
                new RepositoryVolumeProperties( m_Parent, m_StorageArrayFacade,
                    event.getVolume(), m_HelpBroker ).setVisible( true );
                break;

            case 28:
            case 29:
                new MirrorVolumeProperties( m_Parent, m_StorageArrayFacade,
                    event.getMirrorProxyVolumeInfo(), m_HelpBroker, true ).setVisible( true);
                break;

            case 30:
                // For type 30 the flag is false when the mirror's base is a VolumeInfo; other
                // bases use the constructor without the flag.
                if((event.getMirrorProxyVolumeInfo()).getBaseVolumeInfo()
                        instanceof VolumeInfo)
                {
                    new MirrorVolumeProperties( m_Parent, m_StorageArrayFacade,
                        event.getMirrorProxyVolumeInfo(), m_HelpBroker, false ).setVisible( true);
                }
                else
                {
                    new MirrorVolumeProperties( m_Parent, m_StorageArrayFacade,
                        event.getMirrorProxyVolumeInfo(), m_HelpBroker ).setVisible( true);
                }
                break;

            case 33:
                new MirrorRepositoryVolumeProperties( m_Parent, m_StorageArrayFacade,
                        event.getVolume(), m_HelpBroker ).setVisible( true );
                break;
            default:
                break;
        }
   }


    /**
     * Asks the user to confirm defragmenting the selected volume group.
     *
     * @param event the source event.
     */
    public void startDefragment( SelectionEvent event )
    {
        m_CurrentTask = TASK_DEFRAG_VOLUME_GROUP;
        m_CurrentEvent = event;
        m_CurrentConfirmationBox =
            new ConfirmationBox( m_Parent,
                Resource.getString( "MB_DEFRAGMENT_DIALOG_TITLE" ),
                Resource.getString( "MB_DEFRAGMENT_DIALOG_TEXT" ),
                Resource.getIcon( getClass(), "MB_ICON_DEFRAGMENT" ),
                8, 11 );
        m_CurrentConfirmationBox.setActionListener( this );
        m_CurrentConfirmationBox.setVisible( true );
    }


    /**
     * Synchronize an out of sync mirror relationship or restart full
     * synchronization if the initial mirror baseline was interrupted.
     */
    private void synchronizeMirror()
    {
        // The box is closed before the call starts, and m_MirrorInfo is taken from the event at
        // confirmation time. done and handleException finish the rest.
        m_CurrentConfirmationBox.done();
        m_MirrorInfo = m_CurrentEvent.getMirrorProxyVolumeInfo();
        // start executor in a new thread so the GUI is not blocked.
        new ConfigViewExecutor$32( this, this ).start();
    }


    /**
     * Asks the user to confirm synchronizing the selected mirror.
     *
     * @param event the source event.
     */
    public void synchronizeMirror( SelectionEvent event )
    {
        // track our state
        m_CurrentEvent = event;
        m_CurrentTask = TASK_SYNCHRONIZE_MIRROR;

        // ask the user for confirmation
        m_CurrentConfirmationBox =
            new ConfirmationBox( m_Parent,
                Resource.getString( "CB_SYNCHRONIZE_MIRROR_TITLE" ),
                Resource.getString( "CB_SYNCHRONIZE_MIRROR_TEXT" ),
                Resource.getIcon( getClass(), "CB_ICON_SYNCHRONIZE_MIRROR" ),
                8, 11 );
        m_CurrentConfirmationBox.setActionListener( this );
        m_CurrentConfirmationBox.setVisible( true );
    }


    /**
     * Tells the user the controller was unquiesced.
     */
    private void unQuiesceController()
    {
        // hide window
        hideBusyWindow();
        MessageBox d =
            new MessageBox( m_Parent,
                Resource.getString( "MB_UNQUIESCE_CONTROLLER_DIALOG_TITLE" ),
                Resource.getString( "MB_UNQUIESCE_CONTROLLER_DIALOG_TEXT" ),
                3, 4, 10 );
        d.setVisible( true );
    }


    /**
     * Requests to unquiesce the controller.
     *
     * @param event user unselect event causing the request.
     */
    public void unQuiesceController( SelectionEvent event )
    {
        m_CurrentEvent = event;
        m_CurrentTask = TASK_UNQUIESCE_CONTROLLER;

        // show window
        showBusyWindow();

        // start executor in a new thread so the GUI is not blocked.
        new UnquiesceControllerTask( this, this ).start();
    }


    /**
     * Deletes the hot spare drive currently selected.
     */
    private void unsetHotSpare()
    {
        // start executor in a new thread so the GUI is not blocked.
        new ConfigViewExecutor$22( this, this ).start();
    }


    /**
     * Asks the user to confirm removing the hot spare assignment of the
     * selected drive.
     *
     * @param event the source event.
     */
    public void unsetHotSpare( SelectionEvent event )
    {
        m_CurrentEvent = event;
        m_CurrentTask = TASK_UNSET_HOT_SPARE;
        m_CurrentConfirmationBox = new ConfirmationBox( m_Parent,
            Resource.getString( "MB_UNSET_HOTSPARE_TITLE" ),
            Resource.getString( "MB_UNSET_HOTSPARE_TEXT" ),
            Resource.getIcon( getClass(), "MB_ICON_UNSET_HOTSPARE" ),
            8, 11 );
        m_CurrentConfirmationBox.setActionListener( this );
        m_CurrentConfirmationBox.setVisible( true );
    }


    /**
     * Window listener for the redistribute volumes confirmation; starts the
     * redistribution when the user answered OK.
     */
    static class GetOkListener extends WindowAdapter
    {
        private final ConfigViewExecutor executor;
        GetOkListener( ConfigViewExecutor executor )
        {
            this.executor = executor;
        }

        /**
         * Acts on windowClosed, so only after the box is gone. The task is read at that moment, so
         * a different pending task starts nothing.
         */
        public void windowClosed( WindowEvent e )
        {
            // The source is the MessageBox this listener was added to; 14 is the response that
            // starts the redistribution.
            if ( ( (MessageBox)e.getSource() ).getResponse() == 14 )
            {
                switch ( executor.m_CurrentTask )
                {
                    case TASK_REDISTRIBUTE_VOLUMES:
                        executor.redistributeVolumes();
                        break;
                    default:
                        break;
                }
            }
        }
    }
}
