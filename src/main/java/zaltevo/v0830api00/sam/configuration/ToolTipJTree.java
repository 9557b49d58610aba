/*
 * A Swing tree of a storage array's logical view that shows a status tooltip for the node under
 * the mouse, built from the node's type code and its attached info object. The constructor sets
 * single selection, read-only nodes and 25-pixel rows, installs a renderer given the same facade,
 * and keeps that facade. When Swing asks for a tooltip, getToolTipText finds the hovered node and
 * dispatches on its type to private helpers. These map status, action, role and mirror-state codes
 * to localized strings and fill MessageFormat patterns with them. The facade is the only shared
 * state; the ghost and remote mirror helpers use it for lookups.
 */
package zaltevo.v0830api00.sam.configuration;

import zaltevo.services.sa.ServiceBroker;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.jal.GhostVolumeInfo;
import zaltevo.v0830api00.sam.jal.MirrorProxyVolumeInfo;
import zaltevo.v0830api00.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.VolumeGroupInfo;
import zaltevo.v0830api00.symbol.RemoteVolumeState;
import zaltevo.v0830api00.symbol.SAInfo;
import zaltevo.v0830api00.sam.jal.VolumeInfo;

import java.awt.event.MouseEvent;
import java.text.MessageFormat;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

class ToolTipJTree extends JTree
{
    /**
     * Assigned once at the end of the constructor; getGhostMirrorVolumeTooltip and
     * getRemoteMirrorVolumeTooltip read it on every hover, so it must be non-null before tooltips
     * are requested.
     */
    private StorageArrayFacade m_SAFacade;

    public ToolTipJTree(DefaultTreeModel model, StorageArrayFacade facade)
    {
        super(model);
        // A non-null tooltip text registers the tree with Swing's ToolTipManager, which is what
        // makes it call the overridden getToolTipText(MouseEvent); the empty text itself is never
        // shown.
        setToolTipText("");
        // A fresh selection model replaces the default one before single-path selection is set on
        // it.
        setSelectionModel(new DefaultTreeSelectionModel());
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        setEditable(false);
        setShowsRootHandles(true);
        setRowHeight(25);
        // set the cell renderer
        setCellRenderer(new SamaTreeCellRenderer(facade));
        m_SAFacade = facade;
    }

    /**
     * Resolves the mirror proxy for the ghost's volume reference; if the array has none, null is
     * returned and passed straight out of getToolTipText, so no tooltip appears.
     */
    private String getGhostMirrorVolumeTooltip(GhostVolumeInfo ghostVolumeInfo)
    {
        MirrorProxyVolumeInfo proxyVolumeInfo = 
            m_SAFacade.getStorageArrayInfo().getMirrorProxyVolumeInfoFor(ghostVolumeInfo.getVolumeRef());
        
        String mirrorTooltip = null;

        if(proxyVolumeInfo != null)
            mirrorTooltip = getLocalMirrorVolumeTooltip(proxyVolumeInfo, true);

        return mirrorTooltip;
    }

    /**
     * Fills three arguments: role, volume state and a third slot. The third slot normally holds
     * the sync status. A non-ghost whose base volume has an action running returns early with the
     * generic three-argument volume pattern, putting the action in the third slot. Example: role 1
     * and action 3 give the secondary-role text, the base volume status and the initializing text.
     */
    private String getLocalMirrorVolumeTooltip(MirrorProxyVolumeInfo proxyVolumeInfo, boolean isGhost)
    {
        int localRole = proxyVolumeInfo.getLocalRole().getValue();
        VolumeInfo baseVol = null;
        int localStatus = proxyVolumeInfo.getLocalMirrorStatus().getValue();

        String[] args = new String[3];

        // 0 = primary, 1 = secondary, 2 = invalid
        switch(localRole){
            case 0:
                args[0] = SamResource.getGlobalString("MIRROR_PRIMARY_ROLE");
                break;
            case 1:
                args[0] = SamResource.getGlobalString("MIRROR_SECONDARY_ROLE");
                break;
            case 2:
                args[0] = SamResource.getGlobalString("MIRROR_INVALID_ROLE");
                break;
            default:
                args[0] = "";
                break;
        }

        if (!isGhost) {
            zaltevo.v0830api00.sam.jal.VolumeInfo baseVolumeInfo =
                (zaltevo.v0830api00.sam.jal.VolumeInfo) proxyVolumeInfo.getBaseVolumeInfo();
            // action 1 means no action in progress
            if((baseVolumeInfo.getAction()).getValue() != 1){
                args[1] = getVolumeStatus(baseVolumeInfo);
                args[2] = getVolumeAction(baseVolumeInfo);
                // This early return skips the sync-status switch, so a running action replaces the
                // sync status in the tooltip while the role stays in the first slot.
                return(MessageFormat.format(Resource.getString("TOOLTIP_VOLUME_THREE_ARGUMENTS"), (Object[]) args));
            } else
                args[1] = getVolumeStatus(baseVolumeInfo);
        } else
            args[1] = SamResource.getGlobalString("GHOST_DESCRIPTION");
        
        // Only 0 and 2 have their own text; every other code, including 1, is shown as
        // unsynchronized.
        switch (localStatus){
            case 0:
                args[2] = SamResource.getGlobalString("MIRROR_STATUS_OPTIMAL");
                break;
            case 2:
                args[2] = SamResource.getGlobalString("MIRROR_STATUS_SYNCHRONIZATION_IN_PROGRESS");
                break;
            default:
                args[2] = SamResource.getGlobalString("MIRROR_STATUS_UNSYNCHRONIZED");
                break;
        }
    
        return(MessageFormat.format(Resource.getString("TOOLTIP_MIRROR_VOLUME_ROLE_VOLSTATUS_SYNCSTATUS_ARGUMENTS"), (Object[]) args));

    }

    /**
     * The offline flag is checked before the status code. Codes 2, 3 and 4 give degraded, failed
     * and impaired, and any other code falls back to optimal, the same mapping getVolumeStatus
     * uses.
     */
    private String getMirrorRepositoryVolumeTooltip(zaltevo.v0830api00.sam.jal.VolumeInfo volume)
    {
        String tooltip = Resource.getString("TOOLTIP_MIRROR_REPOSITORY_STATUS_ARGUMENT");
        String[] args = new String[1];

        if (volume.getOffline()) {
            args[0] = Resource.getString("STATUS_OFFLINE");
        } else {
            switch(volume.getStatus().getValue()) {
                case 2:
                    args[0] = Resource.getString("STATUS_DEGRADED");
                    break;
                case 3:
                    args[0] = Resource.getString("STATUS_FAILED");
                    break;
                case 4:
                    args[0] = Resource.getString("STATUS_IMPAIRED");
                    break;
                default:
                    args[0] = Resource.getString("STATUS_OPTIMAL");
                    break;

            }
        }
        return MessageFormat.format(tooltip, (Object[]) args);
    }


    /**
     * Uses the same pattern as the repository tooltip, with the status fixed to missing; this
     * serves type 18 nodes, which carry no volume to inspect.
     */
    private String getMissingMirrorRepositoryVolumeTooltip()
    {
        String tooltip = Resource.getString("TOOLTIP_MIRROR_REPOSITORY_STATUS_ARGUMENT");
        String[] args = new String[1];
        args[0] = Resource.getString("STATUS_MISSING");
        return MessageFormat.format(tooltip, (Object[]) args);
    }


    /**
     * Gets the remote array's display name from the service broker by the remote array ID, falling
     * back to NOT_AVAILABLE when the broker knows no such device. It then picks a pattern from the
     * remote volume state.
     */
    private String getRemoteMirrorVolumeTooltip(MirrorProxyVolumeInfo proxyVolumeInfo)
    {
        RemoteVolumeState remoteVolState = proxyVolumeInfo.getRemoteVolumeInfo().getRemoteVolState();
        String temp = null;
        String[] arg = new String[1];
        ServiceBroker emwServiceBroker = null;
        String remoteArrayName = null;

        // The broker is dereferenced without a null check, so the facade must supply one whenever
        // a type 14 node is hovered.
        emwServiceBroker = m_SAFacade.getServiceBroker();
        if (emwServiceBroker.getDeviceWithWWN(proxyVolumeInfo.getRemoteSAID()) == null)
            remoteArrayName = Resource.getString("NOT_AVAILABLE");
        else
            remoteArrayName = emwServiceBroker.getDeviceName(emwServiceBroker.getDeviceWithWWN(proxyVolumeInfo.getRemoteSAID()));

        // States 0 and 4 embed the remote array name. States 1, 2, 3 and 5 share the unresponsive
        // pattern and put a reason in place of the name. Any other state leaves temp null, so no
        // tooltip is shown.
        switch (remoteVolState.getValue()) {
            case 4:
                arg [0] = remoteArrayName;
                temp = Resource.getString("TOOLTIP_MIRROR_VOLUME_REMOTE_SECONDARY_INITIALIZING");
                temp = MessageFormat.format(temp, (Object[]) arg);
                break;
            case 0:
                arg [0] = remoteArrayName;
                temp = Resource.getString("TOOLTIP_MIRROR_VOLUME_REMOTE_SECONDARY_OPTIMAL");
                temp = MessageFormat.format(temp, (Object[]) arg);
                break;
            case 1:
                arg [0] = Resource.getString("MIRROR_REMOTE_STATUS_NO_LUN");
                temp = Resource.getString("TOOLTIP_MIRROR_VOLUME_REMOTE_SECONDARY_UNRESPONSIVE_STATUS_ARGUMENT");
                temp = MessageFormat.format(temp, (Object[]) arg);
                break;
            case 2:
                arg [0] = Resource.getString("MIRROR_REMOTE_STATUS_NO_ARRAY");
                temp = Resource.getString("TOOLTIP_MIRROR_VOLUME_REMOTE_SECONDARY_UNRESPONSIVE_STATUS_ARGUMENT");
                temp = MessageFormat.format(temp, (Object[]) arg);
                break;
            case 3:
                arg [0] = Resource.getString("MIRROR_REMOTE_STATUS_NO_FABRIC");
                temp = Resource.getString("TOOLTIP_MIRROR_VOLUME_REMOTE_SECONDARY_UNRESPONSIVE_STATUS_ARGUMENT");
                temp = MessageFormat.format(temp, (Object[]) arg);
                break;
            case 5:
                arg [0] = Resource.getString("MIRROR_REMOTE_STATUS_WWN_CHANGE_FAILED");
                temp = Resource.getString("TOOLTIP_MIRROR_VOLUME_REMOTE_SECONDARY_UNRESPONSIVE_STATUS_ARGUMENT");
                temp = MessageFormat.format(temp, (Object[]) arg);
                break;
        }
   
        return temp;
    }

    /**
     * The first argument is always the snapshot label. Status 1 to 4 map to optimal, failed,
     * disabled and offline, codes that differ from the regular-volume mapping in getVolumeStatus,
     * where 3 is failed. Any other status returns null.
     */
    private String getSnapshotVolumeTooltip(SnapshotVolumeInfo volume)
    {
        Object[] tempArray = new Object[2];
        int status = -1;
        String result = null;

        // Volume Status (Optimal, Failed, Disabled, Offline)
        tempArray[0] = Resource.getString("SNAPSHOT_VOLUME");
        status = volume.getStatus().getValue();

        switch (status) {
            case 1:
                tempArray[1] = Resource.getString("STATUS_OPTIMAL");
                result = Resource.getString("TOOLTIP_VOLUME_TWO_ARGUMENTS");
                result = MessageFormat.format(result, tempArray);
                break;
            case 2:
                tempArray[1] = Resource.getString("STATUS_FAILED");
                result = Resource.getString("TOOLTIP_VOLUME_TWO_ARGUMENTS");
                result = MessageFormat.format(result, tempArray);
                break;
            case 3:
                tempArray[1] = Resource.getString("STATUS_DISABLED");
                result = Resource.getString("TOOLTIP_VOLUME_TWO_ARGUMENTS");
                result = MessageFormat.format(result, tempArray);
                break;
            case 4:
                tempArray[1] = Resource.getString("STATUS_OFFLINE");
                result = Resource.getString("TOOLTIP_VOLUME_TWO_ARGUMENTS");
                result = MessageFormat.format(result, tempArray);
                break;
        }

        return result;
    }

    public String getToolTipText(MouseEvent evt)
    {
        // Checking the row first guarantees getPathForLocation below returns a path, so
        // getLastPathComponent cannot be called on null.
        if (getRowForLocation(evt.getX(), evt.getY()) == -1)
            return null;

        TreePath currPath = getPathForLocation(evt.getX(), evt.getY());
        // Assumes every node in the model is a LogicalViewTreeNode; the cast of getInfoObject in
        // each case also assumes the info class matches the node type.
        LogicalViewTreeNode selectedNode = (LogicalViewTreeNode) currPath.getLastPathComponent();

        String toolTipText = "Null tool tip";
        
        switch(selectedNode.getType()) {
            case 1:
            // Types 1 and 6 share the plain volume tooltip.
            case 6:
                {
                    toolTipText = getVolumeTooltip 
                        ((zaltevo.v0830api00.sam.jal.VolumeInfo) selectedNode.getInfoObject());

                    break;
                }

            case 2:
                {
                    VolumeGroupInfo volGroupInfo = (VolumeGroupInfo) selectedNode.getInfoObject();
                    // Offline overrides the group state. The state switch returns directly,
                    // mapping 0 to online, 1 to degraded, 2 to failed and anything else to
                    // unknown, so the break below is reached only on the offline path.
                    if (volGroupInfo.getOffline()) {
                        toolTipText = Resource.getString("OFFLINE");
                    } else {
                        switch(volGroupInfo.getVolumeGroupState()) {
                            case 2:
                                toolTipText = Resource.getString("FAILED");
                                return toolTipText;
                            case 1:
                                toolTipText = Resource.getString("DEGRADED");
                                return toolTipText;
                            case 0:
                                toolTipText = Resource.getString("ONLINE");
                                return toolTipText;
                            default:
                                toolTipText = Resource.getString("UNKNOWN");
                                return toolTipText;
                        }
                    }
                    break;

                }

            case 0:
                {
                    SAInfo saInfo = (SAInfo) selectedNode.getInfoObject();
                    // Needs-attention is tested before fixing, so an array with both flags set
                    // shows the needs-attention text.
                    if (saInfo.getNeedsAttention())
                        toolTipText = SamResource.getString("NEEDS_ATTENTION_TOOLTIP");
                    else if (saInfo.getFixing())
                        toolTipText = SamResource.getString("FIXING_TOOLTIP");
                    else
                        toolTipText = SamResource.getString("OPTIMAL");
                    break;

                }

            case 3:
                toolTipText = Resource.getString("TREE_NODE_FREE_CAPACITY_TOOLTIP");
                break;

            case 4:
                toolTipText = Resource.getString("TREE_NODE_UNCONFIGURED_CAPACITY_TOOLTIP");
                break;

            case 5:
                {
                    toolTipText = getSnapshotVolumeTooltip
                        ((SnapshotVolumeInfo) selectedNode.getInfoObject());
                    break;
                }

            case 7:
                toolTipText = SamResource.getGlobalString("GHOST_VOLUME");
                break;

            // Types 15 and 16 are ghost mirror nodes, 12 and 13 local mirror proxies (non-ghost),
            // and 14 the remote side of a mirror.
            case 15:
            case 16:
                toolTipText = getGhostMirrorVolumeTooltip((GhostVolumeInfo) selectedNode.getInfoObject());
                break;
            case 12:
            case 13:
                toolTipText = getLocalMirrorVolumeTooltip((MirrorProxyVolumeInfo) selectedNode.getInfoObject(), false);
                break;    
            case 14:
                toolTipText = getRemoteMirrorVolumeTooltip((MirrorProxyVolumeInfo) selectedNode.getInfoObject());
                break; 
            case 17:
                toolTipText = getMirrorRepositoryVolumeTooltip
                    ((zaltevo.v0830api00.sam.jal.VolumeInfo) selectedNode.getInfoObject());
                break;
            case 18:
                toolTipText = getMissingMirrorRepositoryVolumeTooltip();
                break;
            default:
                {
                    // Unrecognized node types yield null, which Swing treats as no tooltip.
                    toolTipText = null;
                    break;
                }
        }
        return toolTipText;
    }

    /**
     * Maps the volume's action code to a localized phrase. Code 1 yields an empty string. Any code
     * not listed, such as 12 or anything above 13, gets the generic modification text. The cases
     * are not in numeric order, which does not affect matching.
     */
    private String getVolumeAction(zaltevo.v0830api00.sam.jal.VolumeInfo volume)
    {
        String result = "";

        // If there's such an action being done, get it.
        // Else do nothing
        switch (volume.getAction().getValue()) {
            case 1:
                result = "";
                break;
            case 2:
                result = Resource.getString("TOOLTIP_VOLUME_COPYBACK");
                break;
            case 3:
                result = Resource.getString("TOOLTIP_VOLUME_INITIALIZING");
                break;
            case 4:
                result = Resource.getString("TOOLTIP_VOLUME_RECONSTRUCTING");
                break;
            case 5:
                result = Resource.getString("TOOLTIP_VOLUME_REMAPPING_DCE");
                break;
            case 7:
                result = Resource.getString("TOOLTIP_VOLUME_REMAPPING_DCEDRM");
                break;
            case 10:
                result = Resource.getString("TOOLTIP_VOLUME_REMAPPING_DCEDVE");
                break;
            case 6:
                result = Resource.getString("TOOLTIP_VOLUME_REMAPPING_DRM");
                break;
            case 8:
                result = Resource.getString("TOOLTIP_VOLUME_REMAPPING_DSEG");
                break;
            case 9:
                result = Resource.getString("TOOLTIP_VOLUME_REMAPPING_DVE");
                break;
            case 11:
                result = Resource.getString("TOOLTIP_VOLUME_REMAPPING_MOVE");
                break;
            case 13:
                result = Resource.getString("TOOLTIP_VOLUME_FORMATTING");
                break;
            default:
                result = Resource.getString("TOOLTIP_VOLUME_MODIFICATION");
                break;
        }  // end switch
        
        return result;
    }

    private String getVolumeStatus(zaltevo.v0830api00.sam.jal.VolumeInfo volume)
    {
        String result = "";

        // Volume Status (Optimal, Degraded, Impaired, Failed, Offline)
        if (volume.getOffline())
            result = Resource.getString("STATUS_OFFLINE");
        else {
            switch (volume.getStatus().getValue()) {
                // Default is written first but still only matches codes 2, 3 and 4 fail to match,
                // so any code other than those reads as optimal.
                default:
                    result = Resource.getString("STATUS_OPTIMAL");
                    break;
                case 2:
                    result = Resource.getString("STATUS_DEGRADED");
                    break;
                case 4:
                    result = Resource.getString("STATUS_IMPAIRED");
                    break;
                case 3:
                    result = Resource.getString("STATUS_FAILED");
                    break;
            } // end switch (volume.getStatus().getValue())
        }
        
        return result;
    }

    /**
     * Labels the volume as repository or standard, then picks between a two-argument status-only
     * pattern and a three-argument pattern that adds the action. Two arrays are kept because each
     * pattern needs its own length. Example: a standard volume with status 2 and action 4 gives
     * the three-argument text with standard, degraded and reconstructing.
     */
    private String getVolumeTooltip(zaltevo.v0830api00.sam.jal.VolumeInfo volume)
    {
        String tooltip = null;
        Object[] tempArray = new Object[2];
        Object[] volumeArray = new Object[3];

        // Volume type
        if(volume.isRepository()) {
            tempArray[0] = Resource.getString("REPOSITORY_VOLUME");
            volumeArray[0] = Resource.getString("REPOSITORY_VOLUME");
        } else {
            tempArray[0] = Resource.getString("STANDARD_VOLUME");
            volumeArray[0] = Resource.getString("STANDARD_VOLUME");
        }

        // no action in progress (1) or failed volume (3): show status only
        if (volume.getAction().getValue() == 1 || volume.getStatus().getValue() == 3 ) {
            tempArray[1] = getVolumeStatus(volume);
            tooltip = Resource.getString("TOOLTIP_VOLUME_TWO_ARGUMENTS");
            tooltip = MessageFormat.format(tooltip, tempArray);
        } else {
            volumeArray[1] = getVolumeStatus(volume);
            volumeArray[2] = getVolumeAction(volume);
            tooltip = Resource.getString("TOOLTIP_VOLUME_THREE_ARGUMENTS");
            tooltip = MessageFormat.format(tooltip, volumeArray);
        }

        return tooltip;
    }
}
