/*
 * Renders each row of a JTree as a panel holding two labels: a west label with a status icon and a
 * center label with the row's text and, for associated nodes, a second icon. Every icon is looked
 * up once in the constructor and kept in a field, so rendering a row only picks among existing
 * icons. For each row, getTreeCellRendererComponent resets fonts, text and colors, then, for
 * LogicalViewTreeNode values, switches on the node type. Some types map straight to an icon;
 * others go to private helpers that read status codes from the node's info object. The same panel
 * is returned for every row, and getPreferredSize widens the layout size using the west label's
 * current icon.
 */
package zaltevo.v0830api00.sam.configuration;

import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.jal.MirrorProxyVolumeInfo;
import zaltevo.v0830api00.sam.jal.RemoteVolumeInfo;
import zaltevo.v0830api00.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.VolumeGroupInfo;
import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.sam.util.WorkaroundJLabel;
import zaltevo.v0830api00.symbol.MirrorProxyRole;
import zaltevo.v0830api00.symbol.MirrorProxyStatus;
import zaltevo.v0830api00.symbol.Volume;
import zaltevo.v0830api00.symbol.VolumeStatus;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreeCellRenderer;

/**
 * One instance paints every row: each call reconfigures this panel and returns it. Any label
 * property that a call does not set keeps whatever value the previous row left there.
 */
public class SamaTreeCellRenderer extends JPanel implements TreeCellRenderer {

    /**
     * Selection flag from the most recent render call; it decides whether the normal or the
     * highlight colors are applied.
     */
    boolean                                m_Selected;
    /**
     * Gives the storage array state for the root node (type 0). It is dereferenced without a null
     * check when such a node is rendered, so it must be non-null by then.
     */
    StorageArrayFacade                     m_Facade                                      = null;
    /**
     * Tree passed to the most recent render call.
     */
    JTree                                  m_Tree                                        = null;
    /**
     * Holds the status icon chosen per node; its preferred width feeds getPreferredSize whenever
     * it has an icon.
     */
    JLabel                                 m_WestLabel;
    /**
     * Shows the value's toString() text, plus the association icon for associated nodes.
     */
    JLabel                                 m_CenterLabel;
    /**
     * Loaded by the field initializer, before the constructor body runs. It is placed on the
     * center label of any LogicalViewTreeNode whose isAssociated() returns true.
     */
    final Icon                             m_AssociatedIcon                              = Resource
                                                                                                 .getIcon(
                                                                                                         getClass(),
                                                                                                         "ICON_ASSOCIATION");

    /**
     * Chosen for node type 0 from the facade's needs-attention and fixing flags, in that priority.
     */
    Icon                                   m_SAOptimal;
    Icon                                   m_SANeedsAttention;
    Icon                                   m_SAFixing;

    /**
     * Volume icons for node type 1. The long-operation icon is also returned by the repository and
     * mirror helpers when an action is in progress.
     */
    Icon                                   m_VolumeOptimal;
    Icon                                   m_VolumeOffline;
    Icon                                   m_VolumeDegraded;
    Icon                                   m_VolumeFailed;
    Icon                                   m_VolumeImparied;
    Icon                                   m_VolumeLongOperation;

    /**
     * Chosen for node type 2 from the group's offline flag first, then its getVolumeGroupState
     * value.
     */
    Icon                                   m_VolumeGroupOptimal;
    Icon                                   m_VolumeGroupDegraded;
    Icon                                   m_VolumeGroupFailed;
    Icon                                   m_VolumeGroupOffline;

    /**
     * Repository icons for node type 6. The full and warning variants apply only when the status
     * is 1.
     */
    Icon                                   m_RepositoryOptimal;
    Icon                                   m_RepositoryOffline;
    Icon                                   m_RepositoryDegraded;
    Icon                                   m_RepositoryFailed;
    Icon                                   m_RepositoryFull;
    Icon                                   m_RepositoryWarning;

    /**
     * Ghost volume serves node types 7, 9, 10, 15, 16 and 18; ghost volume group serves type 8.
     * Neither reads an info object.
     */
    Icon                                   m_GhostVolume;
    Icon                                   m_GhostVolumeGroup;

    /**
     * Snapshot icons for node types 5 and 11, picked only from the snapshot's own status code.
     */
    Icon                                   m_SnapshotOptimal;
    Icon                                   m_SnapshotDisabled;
    Icon                                   m_SnapshotOffline;
    Icon                                   m_SnapshotFailed;

    /**
     * Fixed icons for node type 3 (free extent) and type 4 (unconfigured capacity).
     */
    Icon                                   m_FreeExtent;
    Icon                                   m_UnconfiguredCapacity;

    /**
     * Primary mirror icons form a grid: a base-volume row (optimal for status 1, degraded 2,
     * failed 3, or offline) and a sync column. Mirror status 0 or 3 selects the Synchronized
     * column, 2 Synchronizing and 1 Unsynchronized. Role 0 selects this family.
     */
    Icon                                   m_PrimaryMirrorOptimalSynchronized;
    Icon                                   m_PrimaryMirrorOptimalSynchronizing;
    Icon                                   m_PrimaryMirrorOptimalUnsynchronized;

    Icon                                   m_PrimaryMirrorDegradedSynchronized;
    Icon                                   m_PrimaryMirrorDegradedSynchronizing;
    Icon                                   m_PrimaryMirrorDegradedUnsynchronized;

    Icon                                   m_PrimaryMirrorFailedSynchronized;
    Icon                                   m_PrimaryMirrorFailedSynchronizing;
    Icon                                   m_PrimaryMirrorFailedUnsynchronized;

    Icon                                   m_PrimaryMirrorOfflineSynchronized;
    Icon                                   m_PrimaryMirrorOfflineSynchronizing;
    Icon                                   m_PrimaryMirrorOfflineUnsynchronized;

    /**
     * Same grid as the primary family, selected when the mirror role value is 1.
     */
    Icon                                   m_SecondaryMirrorOptimalSynchronized;
    Icon                                   m_SecondaryMirrorOptimalSynchronizing;
    Icon                                   m_SecondaryMirrorOptimalUnsynchronized;

    Icon                                   m_SecondaryMirrorDegradedSynchronized;
    Icon                                   m_SecondaryMirrorDegradedSynchronizing;
    Icon                                   m_SecondaryMirrorDegradedUnsynchronized;

    Icon                                   m_SecondaryMirrorFailedSynchronized;
    Icon                                   m_SecondaryMirrorFailedSynchronizing;
    Icon                                   m_SecondaryMirrorFailedUnsynchronized;

    Icon                                   m_SecondaryMirrorOfflineSynchronized;
    Icon                                   m_SecondaryMirrorOfflineSynchronizing;
    Icon                                   m_SecondaryMirrorOfflineUnsynchronized;

    /**
     * Chosen for node type 14 from getRemoteVolState: 0 selects optimal, 4 initializing, any other
     * value unresponsive.
     */
    Icon                                   m_RemoteSecondaryMirrorOptimal;
    Icon                                   m_RemoteSecondaryMirrorInitializing;
    Icon                                   m_RemoteSecondaryMirrorUnresponsive;

    /**
     * Mirror repository icons for node type 17, picked from the offline flag, then the status
     * code.
     */
    Icon                                   m_MirrorRepositoryOptimal;
    Icon                                   m_MirrorRepositoryDegraded;
    Icon                                   m_MirrorRepositoryFailed;
    Icon                                   m_MirrorRepositoryOffline;

    /**
     * Stores the facade, builds the two-label layout and loads every icon up front so that no icon
     * lookup happens while rows are painted.
     */
    public SamaTreeCellRenderer( StorageArrayFacade facade ) {

        m_Facade = facade;

        setSize( 10, 10 );
        setBackground( Color.white );
        // The 3-pixel horizontal gap sits between the west and center labels; getPreferredSize
        // adds another 3 pixels on top of the layout's width.
        setLayout( new BorderLayout( 3, 0 ) );

        // Both labels are WorkaroundJLabel instances added with BorderLayout's string constraints:
        // the status icon goes west and the text center.
        m_WestLabel = new WorkaroundJLabel();
        add( "West", m_WestLabel );
        m_CenterLabel = new WorkaroundJLabel();
        add( "Center", m_CenterLabel );

        // Some icons come from the global SamResource lookup by key; the rest are resolved by
        // Resource.getIcon relative to this class.
        m_SAOptimal = SamResource.getGlobalIcon( "ICON_STORAGE_ARRAY_OPTIMAL" );
        m_SANeedsAttention = SamResource.getGlobalIcon( "ICON_STORAGE_ARRAY_NEEDS_ATTENTION" );
        m_SAFixing = SamResource.getGlobalIcon( "ICON_STORAGE_ARRAY_FIXING" );

        m_VolumeLongOperation = Resource.getIcon( getClass(), "ICON_VOLUME_LONG_OPERATION" );

        m_VolumeOptimal = SamResource.getGlobalIcon( "ICON_VOLUME_OPTIMAL" );
        m_VolumeOffline = SamResource.getGlobalIcon( "ICON_VOLUME_OFFLINE" );
        m_VolumeDegraded = SamResource.getGlobalIcon( "ICON_VOLUME_DEGRADED" );
        m_VolumeFailed = SamResource.getGlobalIcon( "ICON_VOLUME_FAILED" );
        m_VolumeImparied = SamResource.getGlobalIcon( "ICON_VOLUME_IMPAIRED" );

        m_VolumeGroupOptimal = Resource.getIcon( getClass(), "ICON_VOLUME_GROUP_OPTIMAL" );
        m_VolumeGroupDegraded = Resource.getIcon( getClass(), "VOLUME_GROUP_DEGRADED" );
        m_VolumeGroupFailed = Resource.getIcon( getClass(), "ICON_VOLUME_GROUP_FAILED" );
        m_VolumeGroupOffline = Resource.getIcon( getClass(), "ICON_VOLUME_GROUP_OFFLINE_LVIEW" );
        m_VolumeGroupDegraded = Resource.getIcon( getClass(), "ICON_VOLUME_GROUP_DEGRADED" );

        m_RepositoryOptimal = SamResource.getGlobalIcon( "ICON_REPOSITORY_OPTIMAL" );
        m_RepositoryOffline = Resource.getIcon( getClass(), "ICON_REPOSITORY_OFFLINE" );
        m_RepositoryDegraded = Resource.getIcon( getClass(), "ICON_REPOSITORY_DEGRADED" );
        m_RepositoryFailed = Resource.getIcon( getClass(), "ICON_REPOSITORY_FAILED" );
        m_RepositoryFull = Resource.getIcon( getClass(), "ICON_REPOSITORY_FULL" );
        m_RepositoryWarning = Resource.getIcon( getClass(), "ICON_REPOSITORY_WARNING" );

        m_GhostVolume = SamResource.getGlobalIcon( "ICON_GHOST_VOLUME" );
        m_GhostVolumeGroup = Resource.getIcon( getClass(), "ICON_GHOST_VOLUME_GROUP" );

        m_FreeExtent = Resource.getIcon( getClass(), "ICON_FREE_CAPACITY_LVIEW" );
        m_UnconfiguredCapacity = Resource.getIcon( getClass(), "ICON_UNCONFIGURED_CAPACITY" );

        m_SnapshotOptimal = SamResource.getGlobalIcon( "ICON_SNAPSHOT_OPTIMAL" );
        m_SnapshotDisabled = Resource.getIcon( getClass(), "ICON_SNAPSHOT_DISABLED" );
        m_SnapshotOffline = Resource.getIcon( getClass(), "ICON_SNAPSHOT_OFFLINE" );
        m_SnapshotFailed = Resource.getIcon( getClass(), "ICON_SNAPSHOT_FAILED" );

        // Twenty-four mirror icons follow: primary then secondary, each with four base-volume
        // states times three sync states, one key per field.
        m_PrimaryMirrorOptimalSynchronized = Resource.getIcon( getClass(),
                                                               "ICON_PRIMARY_MIRROR_VOLUME_OPTIMAL_SYNCHRONIZED" );
        m_PrimaryMirrorOptimalSynchronizing = Resource.getIcon( getClass(),
                                                                "ICON_PRIMARY_MIRROR_VOLUME_OPTIMAL_SYNCHRONIZING" );
        m_PrimaryMirrorOptimalUnsynchronized = Resource.getIcon( getClass(),
                                                                 "ICON_PRIMARY_MIRROR_VOLUME_OPTIMAL_UNSYNCHRONIZED" );

        m_PrimaryMirrorDegradedSynchronized = Resource.getIcon( getClass(),
                                                                "ICON_PRIMARY_MIRROR_VOLUME_DEGRADED_SYNCHRONIZED" );
        m_PrimaryMirrorDegradedSynchronizing = Resource.getIcon( getClass(),
                                                                 "ICON_PRIMARY_MIRROR_VOLUME_DEGRADED_SYNCHRONIZING" );
        m_PrimaryMirrorDegradedUnsynchronized = Resource.getIcon( getClass(),
                                                                  "ICON_PRIMARY_MIRROR_VOLUME_DEGRADED_UNSYNCHRONIZED" );

        m_PrimaryMirrorFailedSynchronized = Resource.getIcon( getClass(),
                                                              "ICON_PRIMARY_MIRROR_VOLUME_FAILED_SYNCHRONIZED" );
        m_PrimaryMirrorFailedSynchronizing = Resource.getIcon( getClass(),
                                                               "ICON_PRIMARY_MIRROR_VOLUME_FAILED_SYNCHRONIZING" );
        m_PrimaryMirrorFailedUnsynchronized = Resource.getIcon( getClass(),
                                                                "ICON_PRIMARY_MIRROR_VOLUME_FAILED_UNSYNCHRONIZED" );

        m_PrimaryMirrorOfflineSynchronized = Resource.getIcon( getClass(),
                                                               "ICON_PRIMARY_MIRROR_VOLUME_OFFLINE_SYNCHRONIZED" );
        m_PrimaryMirrorOfflineSynchronizing = Resource.getIcon( getClass(),
                                                                "ICON_PRIMARY_MIRROR_VOLUME_OFFLINE_SYNCHRONIZING" );
        m_PrimaryMirrorOfflineUnsynchronized = Resource
                                                       .getIcon(
                                                                 getClass(),
                                                                 "ICON_PRIMARY_MIRROR_VOLUME_OFFLINE_UNSYNCHRONIZED" );

        m_SecondaryMirrorOptimalSynchronized = Resource.getIcon( getClass(),
                                                                 "ICON_SECONDARY_MIRROR_VOLUME_OPTIMAL_SYNCHRONIZED" );
        m_SecondaryMirrorOptimalSynchronizing = Resource.getIcon( getClass(),
                                                                  "ICON_SECONDARY_MIRROR_VOLUME_OPTIMAL_SYNCHRONIZING" );
        m_SecondaryMirrorOptimalUnsynchronized = Resource
                                                         .getIcon(
                                                                   getClass(),
                                                                   "ICON_SECONDARY_MIRROR_VOLUME_OPTIMAL_UNSYNCHRONIZED" );

        m_SecondaryMirrorDegradedSynchronized = Resource
                                                        .getIcon(
                                                                  getClass(),
                                                                  "ICON_SECONDARY_MIRROR_VOLUME_DEGRADED_SYNCHRONIZED" );
        m_SecondaryMirrorDegradedSynchronizing = Resource
                                                         .getIcon(
                                                                   getClass(),
                                                                   "ICON_SECONDARY_MIRROR_VOLUME_DEGRADED_SYNCHRONIZING" );
        m_SecondaryMirrorDegradedUnsynchronized = Resource
                                                          .getIcon(
                                                                    getClass(),
                                                                    "ICON_SECONDARY_MIRROR_VOLUME_DEGRADED_UNSYNCHRONIZED" );

        m_SecondaryMirrorFailedSynchronized = Resource
                                                      .getIcon( getClass(),
                                                                "ICON_SECONDARY_MIRROR_VOLUME_FAILED_SYNCHRONIZED" );
        m_SecondaryMirrorFailedSynchronizing = Resource
                                                       .getIcon( getClass(),
                                                                 "ICON_SECONDARY_MIRROR_VOLUME_FAILED_SYNCHRONIZING" );
        m_SecondaryMirrorFailedUnsynchronized = Resource.getIcon( getClass(),
                                                                  "ICON_SECONDARY_MIRROR_VOLUME_FAILED_UNSYNCHRONIZED" );

        m_SecondaryMirrorOfflineSynchronized = Resource
                                                       .getIcon( getClass(),
                                                                 "ICON_SECONDARY_MIRROR_VOLUME_OFFLINE_SYNCHRONIZED" );
        m_SecondaryMirrorOfflineSynchronizing = Resource
                                                        .getIcon( getClass(),
                                                                  "ICON_SECONDARY_MIRROR_VOLUME_OFFLINE_SYNCHRONIZING" );
        m_SecondaryMirrorOfflineUnsynchronized = Resource
                                                         .getIcon(
                                                                   getClass(),
                                                                   "ICON_SECONDARY_MIRROR_VOLUME_OFFLINE_UNSYNCHRONIZED" );

        // Remote-side icons used only by getIconForRemoteMirrorVolume.
        m_RemoteSecondaryMirrorOptimal = Resource.getIcon( getClass(), "ICON_SECONDARY_MIRROR_REMOTE_VOLUME_OPTIMAL" );
        m_RemoteSecondaryMirrorInitializing = Resource.getIcon( getClass(),
                                                                "ICON_SECONDARY_MIRROR_REMOTE_VOLUME_INITIALIZING" );
        m_RemoteSecondaryMirrorUnresponsive = Resource.getIcon( getClass(),
                                                                "ICON_SECONDARY_MIRROR_REMOTE_VOLUME_UNRESPONSIVE" );

        // Mirror repository icons used only by getIconForMirrorRepository.
        m_MirrorRepositoryOptimal = Resource.getIcon( getClass(), "ICON_MIRROR_REPOSITORY_VOLUME_OPTIMAL" );
        m_MirrorRepositoryDegraded = Resource.getIcon( getClass(), "ICON_MIRROR_REPOSITORY_VOLUME_DEGRADED" );
        m_MirrorRepositoryFailed = Resource.getIcon( getClass(), "ICON_MIRROR_REPOSITORY_VOLUME_FAILED" );
        m_MirrorRepositoryOffline = Resource.getIcon( getClass(), "ICON_MIRROR_REPOSITORY_VOLUME_OFFLINE" );
    }

    /**
     * The offline flag is checked first and overrides any status. Status 2 gives degraded, 3 gives
     * failed, and every other value, including 1, gives optimal. Unlike the repository and volume
     * helpers, the action value is not consulted, so this never returns the long-operation icon.
     */
    private Icon getIconForMirrorRepository( VolumeInfo info ) {
        if ( info.getOffline() )
            return ( m_MirrorRepositoryOffline );
        switch ( info.getStatus().getValue() ) {
        case 2:
            return ( m_MirrorRepositoryDegraded );
        case 3:
            return ( m_MirrorRepositoryFailed );
        default:
            return ( m_MirrorRepositoryOptimal );
        }
    }

    /**
     * Looks only at the base volume's action first. An action value other than 1 yields the
     * long-operation icon at once. Otherwise the role picks the primary or secondary family, the
     * offline flag or base status picks the row, and the mirror status picks the column. Unmatched
     * combinations return null, which leaves the west label without an icon.
     */
    private Icon getIconForMirrorVolume( LogicalViewTreeNode node,
                                         MirrorProxyVolumeInfo info ) {

        Icon statusIcon = null;
        // Status is read before the action check but used only on the action-1 path, so it does
        // not affect the long-operation result.
        Volume baseVolumeInfo = (VolumeInfo)info.getBaseVolumeInfo();
        VolumeStatus status = baseVolumeInfo.getStatus();

        if ( baseVolumeInfo.getAction().getValue() == 1 ) {

            MirrorProxyStatus remoteMirrorStatus = null;
            MirrorProxyRole remoteRole = null;

            // Mirror volume nodes (types 12 and 13) use the local role and status
            if (( node.getType() == 12 ) ||
                ( node.getType() == 13 )) {
                remoteMirrorStatus = info.getLocalMirrorStatus();
                remoteRole = info.getLocalRole();
            } else {
                // For node types 12 and 13 these two variables hold the local role and status
                // despite their names; only other node types read the remote values.
                remoteMirrorStatus = info.getRemoteMirrorStatus();
                remoteRole = info.getRemoteRole();
            }

            // Role 0 selects the primary icons and role 1 the secondary icons. Any other role
            // value skips both branches and the method returns null.
            if (remoteRole.getValue() == 0 ) {

                // Offline is tested before status, so an offline base volume gets an offline icon
                // whatever its status code.
                if ( baseVolumeInfo.getOffline() ) {
                    
                    // Mirror status 0 and 3 share the synchronized icon, 2 maps to synchronizing
                    // and 1 to unsynchronized. Example: offline primary with mirror status 3 gives
                    // m_PrimaryMirrorOfflineSynchronized. A value outside 0–3 leaves the icon
                    // null.
                    switch ( remoteMirrorStatus.getValue() ) {
                    case 0:
                    case 3:
                        statusIcon = m_PrimaryMirrorOfflineSynchronized;
                        break;
                    case 2:
                        statusIcon = m_PrimaryMirrorOfflineSynchronizing;
                        break;
                    case 1:
                        statusIcon = m_PrimaryMirrorOfflineUnsynchronized;
                        break;
                    default:
                        break;
                    }
                    
                } else {
                    
                    // Base status 1, 2 and 3 choose the optimal, degraded and failed rows.
                    // Example: status 2 with mirror status 2 gives
                    // m_PrimaryMirrorDegradedSynchronizing. Any other status leaves the icon null.
                    switch ( status.getValue() ) {
                    case 1:
                        switch ( remoteMirrorStatus.getValue() ) {
                        case 0:
                        case 3:
                            statusIcon = m_PrimaryMirrorOptimalSynchronized;
                            break;
                        case 2:
                            statusIcon = m_PrimaryMirrorOptimalSynchronizing;
                            break;
                        case 1:
                            statusIcon = m_PrimaryMirrorOptimalUnsynchronized;
                            break;
                        default:
                            break;
                        }

                        break;
                    case 2:
                        switch ( remoteMirrorStatus.getValue() ) {
                        case 0:
                        case 3:
                            statusIcon = m_PrimaryMirrorDegradedSynchronized;
                            break;
                        case 2:
                            statusIcon = m_PrimaryMirrorDegradedSynchronizing;
                            break;
                        case 1:
                            statusIcon = m_PrimaryMirrorDegradedUnsynchronized;
                            break;
                        default:
                            break;
                        }

                        break;
                    case 3:
                        switch ( remoteMirrorStatus.getValue() ) {
                        case 0:
                        case 3:
                            statusIcon = m_PrimaryMirrorFailedSynchronized;
                            break;
                        case 2:
                            statusIcon = m_PrimaryMirrorFailedSynchronizing;
                            break;
                        case 1:
                            statusIcon = m_PrimaryMirrorFailedUnsynchronized;
                            break;
                        default:
                            break;
                        }

                        break;
                    default:
                        break;
                    }
                }

            } else if ( remoteRole.getValue() == 1 ) {

                // The secondary branch repeats the primary logic exactly, with offline first, then
                // status rows, then the same sync columns, only swapping in the secondary icon
                // set.
                if ( baseVolumeInfo.getOffline() ) {
                    
                    switch ( remoteMirrorStatus.getValue() ) {
                    case 0:
                    case 3:
                        statusIcon = m_SecondaryMirrorOfflineSynchronized;
                        break;
                    case 2:
                        statusIcon = m_SecondaryMirrorOfflineSynchronizing;
                        break;
                    case 1:
                        statusIcon = m_SecondaryMirrorOfflineUnsynchronized;
                        break;
                    default:
                        break;
                    }
                    
                } else {
                    
                    switch ( status.getValue() ) {
                    case 1:
                        switch ( remoteMirrorStatus.getValue() ) {
                        case 0:
                        case 3:
                            statusIcon = m_SecondaryMirrorOptimalSynchronized;
                            break;
                        case 2:
                            statusIcon = m_SecondaryMirrorOptimalSynchronizing;
                            break;
                        case 1:
                            statusIcon = m_SecondaryMirrorOptimalUnsynchronized;
                            break;
                        default:
                            break;
                        }

                        break;
                    case 2:
                        switch ( remoteMirrorStatus.getValue() ) {
                        case 0:
                        case 3:
                            statusIcon = m_SecondaryMirrorDegradedSynchronized;
                            break;
                        case 2:
                            statusIcon = m_SecondaryMirrorDegradedSynchronizing;
                            break;
                        case 1:
                            statusIcon = m_SecondaryMirrorDegradedUnsynchronized;
                            break;
                        default:
                            break;
                        }

                        break;
                    case 3:
                        switch ( remoteMirrorStatus.getValue() ) {
                        case 0:
                        case 3:
                            statusIcon = m_SecondaryMirrorFailedSynchronized;
                            break;
                        case 2:
                            statusIcon = m_SecondaryMirrorFailedSynchronizing;
                            break;
                        case 1:
                            statusIcon = m_SecondaryMirrorFailedUnsynchronized;
                            break;
                        default:
                            break;
                        }

                        break;
                    default:
                        break;
                    }
                }
            }

        } else {
            // Any in-progress action on the base volume shows the long-operation icon, regardless
            // of role, offline flag or status.
            statusIcon = m_VolumeLongOperation;
        }

        return ( statusIcon );
    }

    /**
     * Every RemoteVolState value maps to an icon, with unknown values treated as unresponsive, so
     * the result is one of the three loaded remote icons.
     */
    private Icon getIconForRemoteMirrorVolume( RemoteVolumeInfo info ) {
        Icon statusIcon = null;

        switch ( info.getRemoteVolState().getValue() ) {
        case 0:
            statusIcon = m_RemoteSecondaryMirrorOptimal;
            break;
        case 4:
            statusIcon = m_RemoteSecondaryMirrorInitializing;
            break;
        default:
            statusIcon = m_RemoteSecondaryMirrorUnresponsive;
            break;
        }

        return ( statusIcon );
    }

    /**
     * The long-operation check runs before the offline check here, the reverse of
     * getIconForVolume. Example: action 2 and status 3 skips it and, if online, shows failed. An
     * offline repository with action 2 and status 1 shows long operation, not offline.
     */
    private Icon getIconForRepository( VolumeInfo info ) {

        if (( info.getAction().getValue() != 1 ) && ( info.getStatus().getValue() != 3 ))
            return ( m_VolumeLongOperation );

        if ( info.getOffline() )
            return ( m_RepositoryOffline );

        switch ( info.getStatus().getValue() ) {
        case 2:
            return ( m_RepositoryDegraded );
        case 3:
            return ( m_RepositoryFailed );
        // For status 1 the full icon wins over the warning icon. A repository that is both full
        // and past its warning threshold shows m_RepositoryFull, and only a repository that is
        // neither shows optimal.
        case 1:
            if ( info.isFull() )
                return ( m_RepositoryFull );
            else if ( info.isWarningThresholdReached() )
                return ( m_RepositoryWarning );
            else
                return ( m_RepositoryOptimal );
        // Status values other than 1, 2 and 3 fall back to the plain optimal icon, without the
        // full or warning checks.
        default:
            return ( m_RepositoryOptimal );
        }
    }

    /**
     * Uses only the snapshot's status code, with no offline flag or action check. 2 gives failed,
     * 3 disabled, 4 offline, and any other value optimal. These codes map differently from the
     * volume helpers, where 3 gives failed.
     */
    private Icon getIconForSnapshot( SnapshotVolumeInfo info ) {
        switch ( info.getStatus().getValue() ) {
        case 2:
            return ( m_SnapshotFailed );
        case 3:
            return ( m_SnapshotDisabled );
        case 4:
            return ( m_SnapshotOffline );
        default:
            return ( m_SnapshotOptimal );
        }
    }

    /**
     * Order matters: offline first, then the long-operation test, then the status map. Example:
     * online, action 0, status 2 gives long operation. Online, action 1, status 4 gives impaired.
     * Action 0 with status 3 skips the long-operation test and gives failed.
     */
    private Icon getIconForVolume( VolumeInfo info ) {

        if ( info.getOffline() )
            return ( m_VolumeOffline );

        // Status 3 exempts the volume from the long-operation icon so that a failed volume shows
        // as failed even while an action is running.
        if (( info.getAction().getValue() != 1 ) && ( info.getStatus().getValue() != 3 ))
            return ( m_VolumeLongOperation );

        switch ( info.getStatus().getValue() ) {
        case 1:
            return ( m_VolumeOptimal );
        case 2:
            return ( m_VolumeDegraded );
        case 3:
            return ( m_VolumeFailed );
        case 4:
            return ( m_VolumeImparied );
        default:
            return ( m_VolumeOptimal );
        }
    }

    /**
     * Widens the layout's preferred size, leaving the height unchanged. It adds 3 pixels when the
     * west label has no icon, and otherwise also adds that label's preferred width. Example:
     * layout width 120, west label 16 wide with an icon, result 139. The result depends on the
     * icon left by the last render call.
     */
    public Dimension getPreferredSize() {

        Dimension retDimension = super.getPreferredSize();

        // The null test guards the arithmetic below, since a null dimension is returned unchanged.
        if ( retDimension != null ) {
            if ( m_WestLabel.getIcon() == null ) {
                retDimension = new Dimension( retDimension.width + 3, retDimension.height );
            } else {
                int labelWidth = m_WestLabel.getPreferredSize().width;
                retDimension = new Dimension( retDimension.width + labelWidth + 3, retDimension.height );
            }
        }

        return ( retDimension );
    }

    /**
     * Called by the JTree for each row to be painted. It mutates and returns this shared panel.
     * value must be non-null because toString() is called on it unconditionally.
     */
    public Component getTreeCellRendererComponent( JTree tree,
                                                   Object value,
                                                   boolean sel,
                                                   boolean expanded,
                                                   boolean leaf,
                                                   int row,
                                                   boolean hasFocus ) {

        Icon westIcon = null;

        m_Tree = tree;
        m_Selected = sel;

        // Fonts are copied from the tree on every call so that a font change on the tree reaches
        // the labels without rebuilding the renderer.
        m_WestLabel.setFont( tree.getFont() );
        m_CenterLabel.setFont( tree.getFont() );
        m_CenterLabel.setText( value.toString() );
        // Clears any association icon left from the previous row; it is set again below only for
        // associated LogicalViewTreeNode values.
        m_CenterLabel.setIcon( null );

        // Set colors first...
        if ( !m_Selected ) {
            // Unselected rows use the tree's background with black text on both labels.
            setBackground( tree.getBackground() );
            m_CenterLabel.setForeground( Color.black );
            m_WestLabel.setForeground( Color.black );
        } else {
            // Selected rows take the look-and-feel highlight colors from the UIManager keys
            // textHighlight and textHighlightText.
            setBackground( UIManager.getColor( "textHighlight" ) );
            m_CenterLabel.setForeground( UIManager.getColor( "textHighlightText" ) );
            m_WestLabel.setForeground( UIManager.getColor( "textHighlightText" ) );
        }

        // Values of other classes get text and colors only, and no icon in the center label. The
        // west label's icon is not set for them.
        if ( value instanceof LogicalViewTreeNode ) {

            LogicalViewTreeNode node = (LogicalViewTreeNode)value;

            // Pick the status icon by node type
            switch ( node.getType() ) {
            case 3:
                westIcon = m_FreeExtent;
                break;
            case 4:
                westIcon = m_UnconfiguredCapacity;
                break;
            case 7:
            case 9:
            case 10:
            case 15:
            case 16:
            case 18:
                westIcon = m_GhostVolume;
                break;
            case 8:
                westIcon = m_GhostVolumeGroup;
                break;
            case 6:
                // Each case casts the info object to the type its helper expects. A node whose
                // info object has another class throws ClassCastException here.
                westIcon = getIconForRepository( (VolumeInfo)node.getInfoObject() );
                break;
            case 5:
            case 11:
                westIcon = getIconForSnapshot( (SnapshotVolumeInfo)node.getInfoObject() );
                break;
            case 1:
                westIcon = getIconForVolume( (VolumeInfo)node.getInfoObject() );
                break;
            case 2:
                // Offline takes priority. Otherwise a volume group state of 1 gives degraded, 2
                // gives failed, and any other value gives optimal.
                VolumeGroupInfo infoObject = (VolumeGroupInfo)node.getInfoObject();
                if ( infoObject.getOffline() ) {
                    westIcon = m_VolumeGroupOffline;
                } else {
                    switch ( infoObject.getVolumeGroupState() ) {
                    case 1:
                        westIcon = m_VolumeGroupDegraded;
                        break;
                    case 2:
                        westIcon = m_VolumeGroupFailed;
                        break;
                    default:
                        westIcon = m_VolumeGroupOptimal;
                        break;
                    }
                }
                break;
            case 0:
                // The root icon comes from the facade, not from the node's info object.
                // Needs-attention wins over fixing: if both flags are true, m_SANeedsAttention is
                // shown.
                if ( m_Facade.getStorageArrayInfo().getSaInfo().getNeedsAttention() ) {
                    westIcon = m_SANeedsAttention;
                } else if ( m_Facade.getStorageArrayInfo().getSaInfo().getFixing() ) {
                    westIcon = m_SAFixing;
                } else {
                    westIcon = m_SAOptimal;
                }
                break;
            case 12:
            case 13:
                // The node itself is passed so the helper can choose local rather than remote role
                // and status for these two types.
                westIcon = getIconForMirrorVolume( node, (MirrorProxyVolumeInfo)node.getInfoObject() );
                break;
            case 14:
                // Type 14 also carries a MirrorProxyVolumeInfo, but its icon depends only on the
                // remote volume info obtained from it.
                westIcon = getIconForRemoteMirrorVolume( ((MirrorProxyVolumeInfo)node.getInfoObject()).getRemoteVolumeInfo() );
                break;
            case 17:
                westIcon = getIconForMirrorRepository( (VolumeInfo)node.getInfoObject() );
                break;
            // Unlisted node types leave westIcon null. Setting null below then clears the west
            // label, and getPreferredSize adds only the 3-pixel gap.
            default:
                break;
            }

            // The association marker goes on the center label, next to the text, independent of
            // the status icon.
            if ( node.isAssociated() )
                m_CenterLabel.setIcon( m_AssociatedIcon );

            // Set after the switch even when null, so a row never inherits the previous row's
            // status icon.
            m_WestLabel.setIcon( westIcon );
        }

        // The same panel is returned for every row; Swing paints it immediately, before the next
        // call reconfigures it.
        return ( this );
    }
}
