package zaltevo.v0830api00.sam.main;

import zaltevo.shared.ManagementAppV2;
import zaltevo.v0830api00.sam.PreferenceStoreProvider;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.jal.ControllerInfo;
import zaltevo.v0830api00.sam.jal.DriveInfo;
import zaltevo.v0830api00.sam.jal.FreeExtentInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayListener;
import zaltevo.v0830api00.sam.mapping.MappingExecutor;
import zaltevo.v0830api00.sam.mapping.MappingView;
import zaltevo.v0830api00.sam.util.LaunchPopupListener;
import zaltevo.v0830api00.sam.util.NoFocusJMenu;
import zaltevo.v0830api00.sam.util.SelectionEvent;
import zaltevo.v0830api00.sam.util.SelectionListener;
import java.text.MessageFormat;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.event.ChangeListener;

public class MainFrame extends JFrame
   implements ManagementAppV2, SelectionListener, StorageArrayListener,
              LaunchPopupListener, PreferenceStoreProvider, ChangeListener
{

    /**
     * This stays null until it is assigned. The status panel and free-extent selections
     * dereference it directly.
     */
    StorageArrayInfo m_StorageArrayInfo = null;

    /*****************************************************************************/
    SelectionEvent m_CurrentSelection = null;

    private boolean m_NoRepaint = false;

    /**
     * This is used whenever the current view is "Mapping View" and in the mapping selection cases.
     */
    public MappingView m_MappingView;

/*****************************************************************************/
/*                        Implements SelectionListener                       */
/*****************************************************************************/

    String m_CurrentView = " ";
        
    /**
     * Updates the enabled state of the menus for the given selection.
     * @param event the event
     */
    public void actionPerformed( SelectionEvent event )
    {
        //
        // Prevent events from being processed if they're
        // from the Mappings view while we're not in the 
        // Mappings view or are from Configuration view
        // while we're not in the Configuration view
        //

        if ( m_CurrentView.equals( "Configuration View" )
                && ( event.getViewType() != 101 ))
            return;

        // Only "Configuration View" and "Mapping View" filter events. Any other value, including
        // the initial single space, lets every view type through.
        if ( m_CurrentView.equals( "Mapping View" )
                && ( event.getViewType() != 100 ))
            return;

        // save it...
        m_CurrentSelection = event;


        // Initialize menu items to Disabled/Unchecked states

        // turn off all other menu items
        setAllMenuItems( m_MenuViewGoto, false);

        // Every menu is disabled first so the switch below only has to enable items. A selection
        // type with no case leaves everything off.
        setAllMenuItems( m_MenuVolume, false);
        setAllMenuItems( m_MenuVolumeGroup, false);

        setAllMenuItems( m_MenuController, false);
        setAllMenuItems( m_MenuDrive, false);

        setAllMenuItems(m_MenuMappings,false);
        setAllMenuItems(m_MenuDefineMappings,false);
        setAllMenuItems(m_MenuMappingsChange,false);

        // The toolbar button and the free-capacity popup item are reset on their own because the
        // menu resets above do not cover them. Cases 5 and 6 enable them together with the
        // create-volume menu items.
        m_ButtonCreateVolume.setEnabled(false);
        m_FreeCapacityPopupCreateVolume.setEnabled(false);

        // This runs after the blanket disable, so anything it enables stays on unless a case below
        // turns it off.
        enableMiscellanousMenus();

        if(m_CurrentView.equals("Mapping View"))
        {
            // In Mapping View the SAN partition item follows the mapping view before any selection
            // is looked at. Several cases set it again from the same source.
            m_MenuItemSANPartition.setEnabled(m_MappingView.canCreatePartitions());
        }
        
        m_MenuItemAssociatedComponents.setEnabled(false);
        // Changing host type is on by default for every selection. Case 15 turns it off again.
        m_MenuItemMappingsChangeHostType.setEnabled( true);


        // And re-enable according to selection

        int selectionType = event.getSelectionType();

        switch(selectionType)
        {
            // Unknown selection types keep the all-disabled state set above.
            default:
                break;

            case 1:
                // The segment-size items are refreshed before the volume items for plain,
                // repository, local mirror and mirror repository volumes. Ghost volumes skip this
                // step.
                updateSegmentSizeMenuItems();
                setEnabledVolumeMenuItems( event.getVolume() );
                break;

            case 2:
                setEnabledVolumeGroupMenuItems( event.getVolumeGroup() );
                break;

            case 9:
            case 27:
                setEnabledSnapshotMenuItems( event.getSnapshot() );
                break;

            case 10:
                updateSegmentSizeMenuItems();
                setEnabledRepositoryMenuItems( event.getVolume() );
                break;

            // These selection types carry a ghost volume instead of a volume, but they share the
            // volume menu rules.
            case 16:
            case 25:
            case 31:
            case 32:
                setEnabledVolumeMenuItems( event.getGhostVolume() );
                break;

            case 26:
                setEnabledRepositoryMenuItems( event.getGhostVolume() );
                break;

            case 4:
                // The selected controller is kept after the event. It changes only when another
                // controller selection arrives.
                m_ControllerInfo = event.getController();
                setEnabledControllerMenuItems( event.getController() );
                break;

            case 3:
                // The selected drives are kept as an array after the event. They change only when
                // another drive selection arrives.
                m_DriveInfo = event.getDrives();
                setEnabledDriveMenuItems( event.getDrives() );
                break;

            case 5:
                // free extent
                m_MenuItemCreateVol.setText(Resource.getString("MENU_ITEM_VOLUME_CREATE"));
                // The create-volume label is reset on every free-extent selection. The item is
                // enabled only if capability 6 is on and the extent's volume group is not offline.
                FreeExtentInfo freeExtent = event.getFreeExtent();
                if(m_StorageArrayInfo.isCapabilityEnabled(6)
                   && !freeExtent.getVolumeGroupInfo().getOffline())
                {
                    m_MenuItemCreateVol.setEnabled(true);
                    m_ButtonCreateVolume.setEnabled(true);
                    m_FreeCapacityPopupCreateVolume.setEnabled(true);
                }
                break;

            case 6:
                m_ButtonCreateVolume.setEnabled( true );
                m_FreeCapacityPopupCreateVolume.setEnabled( true );
                m_MenuItemVGCreateVolume.setEnabled( true );
                m_MenuItemRMCreate.setEnabled( true );
                m_MenuItemCreateVol.setEnabled(true);
                break;

            case 7:

                // Storage array selections and type 1000 close one visible popup before menus are
                // updated.
                closeAnyVisiblePopupMenu();

                setEnabledStorageArrayCreateVolumeMenuItem();
                setEnabledStorageArrayRemoteMirroringMenuItems();
                break;

            case 8:
                m_MenuDefineMappings.setEnabled( true );
                m_MenuItemHost.setEnabled( true );
                m_MenuItemHostGroup.setEnabled( true );

                m_MenuMappingsChange.setEnabled( true );
                // The Change submenu is enabled but all its items are turned off. It can still be
                // opened, but every entry is greyed out.
                setAllMenuItems(m_MenuMappingsChange, false);

                m_MenuItemShowHostPort.setEnabled( true );
                break;

            case 13:
                m_MenuDefineMappings.setEnabled( true );
                m_MenuItemHost.setEnabled( true );
                m_MenuItemHostGroup.setEnabled( true );
                // Additional mappings are offered only when the mapping view allows defining them.
                // The host and host-group items are on unconditionally.
                m_MenuItemAdditionalMapping.setEnabled( m_MappingView.canDefineMappings() );
                m_MenuItemShowHostPort.setEnabled( true );

                m_MenuMappingsChange.setEnabled( true );
                setAllMenuItems(m_MenuMappingsChange, false);

                // A plain mapping selection clears the undefined-mappings flag for the mapping
                // executor.
                MappingExecutor.m_UndefinedMappingsSelected = false;
                break;

            case 11:
                m_MenuDefineMappings.setEnabled( true );
                m_MenuItemHost.setEnabled( true );
                m_MenuItemMappingDelete.setEnabled( true );
                m_MenuItemMappingRename.setEnabled( true );
                m_MenuItemAdditionalMapping.setEnabled(  m_MappingView.canDefineMappings() );

                m_MenuMappingsChange.setEnabled( true );
                setAllMenuItems(m_MenuMappingsChange, false);

                MappingExecutor.m_UndefinedMappingsSelected = false;
                break;

            case 12:
                m_MenuDefineMappings.setEnabled(true);

                m_MenuItemHostPort.setEnabled( true );
                m_MenuItemMappingsMove.setEnabled( true );
                m_MenuItemMappingDelete.setEnabled(true);
                m_MenuItemMappingRename.setEnabled(true);

                m_MenuItemAdditionalMapping.setEnabled(m_MappingView.canDefineMappings());

                m_MenuMappingsChange.setEnabled( true );
                setAllMenuItems(m_MenuMappingsChange, false);

                MappingExecutor.m_UndefinedMappingsSelected = false;
                break;

            case 24:
                m_MenuDefineMappings.setEnabled( true );
                // The Define submenu stays openable, but every item in it is turned off. Only
                // partition and host-port items come back on.
                setAllMenuItems(m_MenuDefineMappings, false);

                m_MenuItemSANPartition.setEnabled( m_MappingView.canCreatePartitions() );
                m_MenuItemHostPort.setEnabled( true );

                m_MenuMappingsChange.setEnabled( true );
                setAllMenuItems(m_MenuMappingsChange, false);

                m_MenuItemShowHostPort.setEnabled( true );

                MappingExecutor.m_UndefinedMappingsSelected = false;
                break;


            case 14:
                m_MenuItemReplaceHostPort.setEnabled( true );
                m_MenuItemShowHostPort.setEnabled( true );
                m_MenuItemMappingsMove.setEnabled( true );
                m_MenuItemMappingDelete.setEnabled(true);
                m_MenuItemMappingRename.setEnabled(true);

                // menu items on second level deactivating

                m_MenuMappingsChange.setEnabled(true);
                // Only the change-mapping item is turned off here. The other Change items keep the
                // state left by the blanket reset above.
                m_MenuItemMappingsChangeMapping.setEnabled(false);

                m_MenuDefineMappings.setEnabled( true );
                setAllMenuItems(m_MenuDefineMappings, false);

                m_MenuItemSANPartition.setEnabled( m_MappingView.canCreatePartitions() );

                MappingExecutor.m_UndefinedMappingsSelected = false;
                break;

            case 17:
                m_MenuDefineMappings.setEnabled(true);
                m_MenuItemAdditionalMapping.setEnabled( m_MappingView.canDefineMappings());

                m_MenuMappingsChange.setEnabled( true );
                setAllMenuItems(m_MenuMappingsChange, false);

                MappingExecutor.m_UndefinedMappingsSelected = false;
                break;

            case 18:
            case 19:
                m_MenuDefineMappings.setEnabled(true);
                m_MenuItemAdditionalMapping.setEnabled( m_MappingView.canDefineMappings());
                MappingExecutor.m_UndefinedMappingsSelected = false;
                break;

            case 20:
                m_MenuDefineMappings.setEnabled(true);
                m_MenuItemAdditionalMapping.setEnabled( m_MappingView.canDefineMappings());

                m_MenuMappingsChange.setEnabled( true );
                setAllMenuItems(m_MenuMappingsChange, false);

                // Only this case sets the shared MappingExecutor flag to true. Cases 11 through
                // 19, 13 and 24 clear it. Every other selection type leaves it as it was, so a
                // volume or drive selection keeps whatever value the last mapping selection set.
                MappingExecutor.m_UndefinedMappingsSelected = true;
                break;

            case 15:
                m_MenuMappingsChange.setEnabled( true );

                // This reads the saved selection, which is the same event being handled. A mapping
                // type of 0 leaves the change-mapping item disabled.
                if (m_CurrentSelection.getMapping().getMappingType()
                   ==  0)
                {
                    m_MenuItemMappingsChangeMapping.setEnabled(false);
                }
                else
                {
                    m_MenuItemMappingsChangeMapping.setEnabled(true);
                }

                m_MenuItemMappingsChangeHostType.setEnabled(false);
                m_MenuItemMappingDelete.setEnabled( true );
                m_MenuDefineMappings.setEnabled( true );
                setAllMenuItems(m_MenuDefineMappings, false);

                m_MenuItemSANPartition.setEnabled( m_MappingView.canCreatePartitions() );

                MappingExecutor.m_UndefinedMappingsSelected = false;
                break;

            case 28:
            case 29:
                updateSegmentSizeMenuItems();
                setEnabledLocalMirrorVolumeMenuItems( event.getMirrorProxyVolumeInfo() );
                break;

            case 30:
                setEnabledRemoteMirrorVolumeMenuItems();
                break;

            case 33:
                updateSegmentSizeMenuItems();
                setEnabledMirrorRepositoryMenuItems( event.getVolume() );
                break;

            case 1000:
                closeAnyVisiblePopupMenu();
                break;
        }
    }

    /*****************************************************************************
    /* VIEW
    /*****************************************************************************/
    JMenuItem m_MenuItemAssociatedComponents; // View: Associated Components

    /*****************************************************************************
    /* GOTO MENU
    /*****************************************************************************/
    private JMenuItem addPopupItem(JPopupMenu thePopupMenu, String theMenuText)
    {
        // The new item is appended at the end of the popup. It is returned so the caller can keep
        // it and toggle it later.
        JMenuItem newItem;

        newItem = new JMenuItem( theMenuText );
        thePopupMenu.add( newItem );

        return newItem;
    }

    NoFocusJMenu m_MenuViewGoto;

    /*****************************************************************************
    /* MAPPINGS MENU / DEFINE SUBMENU / CHANGE
    /*****************************************************************************/
    NoFocusJMenu m_MenuMappings,
        m_MenuDefineMappings,
        m_MenuMappingsChange;

    JMenuItem  m_MenuItemHostGroup,
        m_MenuItemHost,
        m_MenuItemHostPort,
        m_MenuItemSANPartition,
        m_MenuItemAdditionalMapping,
        m_MenuItemMappingsMove,
        m_MenuItemMappingsChangeHostType,
        m_MenuItemMappingsChangeMapping,
        m_MenuItemReplaceHostPort,
        m_MenuItemShowHostPort,
        m_MenuItemMappingDelete,
        m_MenuItemMappingRename;

    /*****************************************************************************/
    /* VOLUME MENU AND SUBMENUS                                                  
    /*   m_MenuVolumeGroup                                                       
    /*   m_MenuVolume                                                            
    /*****************************************************************************/
    // Menu Volume Group
    NoFocusJMenu m_MenuVolumeGroup;
    JMenuItem m_MenuItemVGCreateVolume;

    // Menu Volume
    NoFocusJMenu m_MenuVolume;

    JMenuItem m_MenuItemCreateVol;
    JMenuItem m_MenuItemRMCreate;

    /*****************************************************************************/
    /* Controller and drive menus
    /*****************************************************************************/
    NoFocusJMenu m_MenuController;
    NoFocusJMenu m_MenuDrive;
    NoFocusJMenu  m_FreeCapacityPopup;
    /**
     * This item mirrors the toolbar create-volume button. Both are enabled and disabled together.
     */
    JMenuItem         m_FreeCapacityPopupCreateVolume;
    NoFocusJMenu m_UnconfiguredPopup;

    JButton m_ButtonCreateVolume;

    /********************************************************
    /* Status panel items
    /********************************************************/
    JLabel m_StorPartLicenseLabel,
        m_SnapshotLicenseLabel,
        m_PartitionCountLabel,
        m_RemoteMirroringLicenseLabel;

/*****************************************************************************/
/*                Support for closing popup menus if necessary               */
/*****************************************************************************/

    /**
     * Looks through all possible visible popup menus (there is an instance variable
     * for each possible popup menu) and closes the first visible one.
     */
    private void closeAnyVisiblePopupMenu()
    {
        // This is an else-if chain, so each call closes at most the first visible popup in this
        // order. Menu bar menus are checked before context popups.
        if ( m_MenuVolumeGroup.getPopupMenu() != null
            && m_MenuVolumeGroup.getPopupMenu().isVisible() )
            m_MenuVolumeGroup.getPopupMenu().setVisible( false );

        else if ( m_MenuVolume.getPopupMenu() != null
        && m_MenuVolume.getPopupMenu().isVisible() )
            m_MenuVolume.getPopupMenu().setVisible( false );

        else if ( m_MenuController.getPopupMenu() != null
        && m_MenuController.getPopupMenu().isVisible() )
            m_MenuController.getPopupMenu().setVisible( false );

        else if ( m_MenuDrive.getPopupMenu() != null
        && m_MenuDrive.getPopupMenu().isVisible() )
            m_MenuDrive.getPopupMenu().setVisible( false );

        else if ( m_PopupMenuVolume != null
        && m_PopupMenuVolume.getPopupMenu().isVisible() )
            m_PopupMenuVolume.getPopupMenu().setVisible( false );

        else if ( m_PopupMenuSnapshot != null
        && m_PopupMenuSnapshot.getPopupMenu().isVisible() )
            m_PopupMenuSnapshot.getPopupMenu().setVisible( false );

        else if ( m_PopupMenuRepository != null
        && m_PopupMenuRepository.getPopupMenu().isVisible() )
            m_PopupMenuRepository.getPopupMenu().setVisible( false );

        else if ( m_PopupMenuMirrorRepository != null
        && m_PopupMenuMirrorRepository.getPopupMenu().isVisible() )
            m_PopupMenuMirrorRepository.getPopupMenu().setVisible( false );

        else if ( m_PopupMenuMirrorVolume != null
        && m_PopupMenuMirrorVolume.getPopupMenu().isVisible() )
            m_PopupMenuMirrorVolume.getPopupMenu().setVisible( false );

        else if ( m_PopupMenuController != null
        && m_PopupMenuController.getPopupMenu().isVisible() )
            m_PopupMenuController.getPopupMenu().setVisible( false );

        else if ( m_PopupMenuDrive != null
        && m_PopupMenuDrive.getPopupMenu().isVisible() )
            m_PopupMenuDrive.getPopupMenu().setVisible( false );

        else if ( m_PopupMenuSA != null
              && m_PopupMenuSA.getPopupMenu().isVisible() )
            m_PopupMenuSA.getPopupMenu().setVisible( false );

        else if ( m_PopupMenuVolumeSegmentSize!= null
         && m_PopupMenuVolumeSegmentSize.getPopupMenu().isVisible() )
          m_PopupMenuVolumeSegmentSize.getPopupMenu().setVisible( false );

        else if ( m_UnconfiguredPopup != null
        && m_UnconfiguredPopup.getPopupMenu().isVisible() )
            m_UnconfiguredPopup.getPopupMenu().setVisible( false );

        else if ( m_FreeCapacityPopup != null
        && m_FreeCapacityPopup.getPopupMenu().isVisible() )
            m_FreeCapacityPopup.getPopupMenu().setVisible( false );
    }

/*****************************************************************************/
/*          Support for keeping status panel up to date                      */
/*****************************************************************************/

    private void configureStatusPanel()
    {
        // The counts are passed as strings so MessageFormat prints them without locale grouping.
        // For example, 1024 partitions shows as "1024" rather than "1,024".
        Object[] twoArguments = new Object[2];
        // Partition state comes from any partitions feature, while snapshots and remote mirroring
        // are each checked by a single premium feature id.
        boolean storPartEnabled           = m_StorageArrayInfo.isAnyPartitionsFeatureEnabled();
        boolean snapshotsEnabled          = m_StorageArrayInfo.isPremiumFeatureEnabled( 12 );
        boolean remoteMirroringEnabled    = m_StorageArrayInfo.isPremiumFeatureEnabled( 13 );
        boolean remoteMirroringActivated  = m_StorageArrayInfo.getRemoteMirroringActive();

        if ( storPartEnabled )
        {
            m_StorPartLicenseLabel.setToolTipText(
                Resource.getString( "STOR_PART_LICENSE_ENABLED_TOOLTIP" ) );
            // Storage partition icons come from the global icon set. The snapshot and mirroring
            // icons are looked up relative to this class.
            m_StorPartLicenseLabel.setIcon( SamResource.getGlobalIcon(
                "STOR_PART_LICENSE_ENABLED_ICON" ) );
        }
        else
        {
            m_StorPartLicenseLabel.setToolTipText(
                Resource.getString( "STOR_PART_LICENSE_DISABLED_TOOLTIP" ) );
            m_StorPartLicenseLabel.setIcon( SamResource.getGlobalIcon(
                "STOR_PART_LICENSE_DISABLED_ICON" ) );
        }

        // Argument 0 is the maximum partition count and argument 1 is the defined count, matching
        // the placeholders in PARTITION_COUNT_LABEL.
        twoArguments[0] = Integer.toString(
            m_StorageArrayInfo.getFeatureParameters().getMaxPartitionCount() );

        twoArguments[1] = Integer.toString(
            m_StorageArrayInfo.getDefinedPartitionCount() );

        m_PartitionCountLabel.setText( MessageFormat.format(
            Resource.getString( "PARTITION_COUNT_LABEL" ), twoArguments ));

        if ( snapshotsEnabled )
        {
            m_SnapshotLicenseLabel.setToolTipText(
                Resource.getString( "SNAPSHOT_LICENSE_ENABLED_TOOLTIP" ) );
            m_SnapshotLicenseLabel.setIcon( Resource.getIcon(
                getClass(), "SNAPSHOT_LICENSE_ENABLED_ICON" ) );
        }
        else
        {
            m_SnapshotLicenseLabel.setToolTipText(
                Resource.getString( "SNAPSHOT_LICENSE_DISABLED_TOOLTIP" ) );
            m_SnapshotLicenseLabel.setIcon( Resource.getIcon(
                getClass(), "SNAPSHOT_LICENSE_DISABLED_ICON" ) );
        }

        // Each of the four combinations of license state and activation has its own tooltip and
        // icon. Mirroring can be reported as activated even while the license is disabled.
        if ( remoteMirroringEnabled )
        {
            if( remoteMirroringActivated )
            {
                m_RemoteMirroringLicenseLabel.setToolTipText(
                    Resource.getString( "REMOTE_MIRRORING_LICENSE_ENABLED_ACTIVATED_TOOLTIP" ) );
                m_RemoteMirroringLicenseLabel.setIcon( Resource.getIcon(
                    getClass(), "REMOTE_MIRRORING_LICENSE_ENABLED_ACTIVATED_ICON" ) );
            }
            else
            {
                m_RemoteMirroringLicenseLabel.setToolTipText(
                    Resource.getString( "REMOTE_MIRRORING_LICENSE_ENABLED_DEACTIVATED_TOOLTIP" ) );
                m_RemoteMirroringLicenseLabel.setIcon( Resource.getIcon(
                    getClass(), "REMOTE_MIRRORING_LICENSE_ENABLED_DEACTIVATED_ICON" ) );
            }
        }
        else
        {
            if( remoteMirroringActivated )
            {
                m_RemoteMirroringLicenseLabel.setToolTipText(
                    Resource.getString( "REMOTE_MIRRORING_LICENSE_DISABLED_ACTIVATED_TOOLTIP" ) );
                m_RemoteMirroringLicenseLabel.setIcon( Resource.getIcon(
                    getClass(), "REMOTE_MIRRORING_LICENSE_DISABLED_ACTIVATED_ICON" ) );
            }
            else
            {
                m_RemoteMirroringLicenseLabel.setToolTipText(
                    Resource.getString( "REMOTE_MIRRORING_LICENSE_DISABLED_DEACTIVATED_TOOLTIP" ) );
                m_RemoteMirroringLicenseLabel.setIcon( Resource.getIcon(
                    getClass(), "REMOTE_MIRRORING_LICENSE_DISABLED_DEACTIVATED_ICON" ) );
            }
        }
    }


    /***********************************************************************************************
     * Variables defined for Controller and drive selection
     **********************************************************************************************/
    NoFocusJMenu m_PopupMenuVolumeSegmentSize;
    /*****************************************************************************/
    /*                        Popup Menus                                        */
    /*****************************************************************************/
    NoFocusJMenu m_PopupMenuVolume;
    NoFocusJMenu m_PopupMenuMirrorVolume;
    NoFocusJMenu m_PopupMenuSnapshot;
    NoFocusJMenu m_PopupMenuRepository;
    NoFocusJMenu m_PopupMenuMirrorRepository;
    NoFocusJMenu m_PopupMenuController;
    /**
     * This holds the last controller selected and is set only by controller selection events.
     */
    ControllerInfo m_ControllerInfo;
    NoFocusJMenu m_PopupMenuDrive;
    /**
     * This holds the drives from the last drive selection and may hold several drives.
     */
    DriveInfo[] m_DriveInfo;
    NoFocusJMenu m_PopupMenuSA;
}
