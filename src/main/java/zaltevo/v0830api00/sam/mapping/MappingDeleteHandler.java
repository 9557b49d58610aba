/*
 * Deletes a host group, host, host port or LUN mapping chosen in a mapping tree, after the user
 * confirms in a dialog. A confirm method records the target in m_SelectedClient or
 * m_SelectedMapping, clears the other one and opens a confirmation box or dialog with this handler
 * as its listener. actionPerformed then starts the matching background deletion. When the task
 * finishes, done() or handleException() updates the tree selection, refreshes state and reports
 * errors. The selection path is captured in the constructor, so the handler should be built while
 * the node to delete is selected.
 */
package zaltevo.v0830api00.sam.mapping;

import zaltevo.v0830api00.sam.ConfirmationBox;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.jal.ClusterInfo;
import zaltevo.v0830api00.sam.jal.GhostVolumeInfo;
import zaltevo.v0830api00.sam.jal.HostInfo;
import zaltevo.v0830api00.sam.jal.HostPortInfo;
import zaltevo.v0830api00.sam.jal.LunMappingInfo;
import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.TopologyElement;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.sam.util.BackgroundTaskComplete;
import zaltevo.v0830api00.sam.util.ConfirmationDialog;
import zaltevo.v0830api00.sam.util.SelectionEvent;
import zaltevo.v0830api00.sam.MessageBox;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.swing.JTree;
import javax.swing.UIManager;
import javax.swing.tree.TreePath;

//------------------------------------------------------------------------------
/**
 * Handles deleting various elements of the mapping tree.
 */
class MappingDeleteHandler implements ActionListener, BackgroundTaskComplete
{
   // Members
   //-----------------------------------
   StorageArrayFacade m_Facade = null;
   /**
    * Snapshot of array state used to pick confirmation messages; done() replaces it with fresh
    * state from the facade after a mapping deletion.
    */
   private StorageArrayInfo m_SaInfo = null;
   /**
    * Holds the host group, host or host port to delete; non-null only after confirmDeleteClient,
    * which actionPerformed and done() use to choose their branch.
    */
   Object m_SelectedClient = null;
   /**
    * Holds the mapping to delete; each confirm method clears the field it does not use, so
    * normally only one of this and m_SelectedClient is set.
    */
   LunMappingInfo m_SelectedMapping = null;
   private ConfirmationBox m_ConfBox = null;
   private Window m_Window;
   private String m_SpecialMessage;
   JTree m_OwningTree;
   /**
    * Path selected at construction time; done() uses it to select the deleted node's parent.
    */
   private TreePath m_CurrentSelectionPath;
   private ConfirmationDialog m_ConfDialog = null;
   /**
    * True while the confirmation comes from m_ConfBox; false once a ConfirmationDialog is used,
    * which changes how actionPerformed filters events and how done() and handleException() report
    * back.
    */
   private boolean m_IsConfBox = true;

   //-----------------------------------
   /**
    * Constructor
    */
   //-----------------------------------
   public MappingDeleteHandler(Window window, StorageArrayFacade Facade, StorageArrayInfo SaInfo, JTree tree)
   {
      m_Facade = Facade;
      m_SaInfo = SaInfo;
      m_Window = window;
      m_SpecialMessage = null;
      m_OwningTree = tree;
      // Read now rather than in done(), because by completion the tree selection may already have
      // changed.
      m_CurrentSelectionPath = m_OwningTree.getSelectionPath();
   }

   //-----------------------------------
   /**
    * ActionListener method hopefully called by confirmation box.
    */
   //-----------------------------------
   public void actionPerformed(ActionEvent e)
   {
      // A ConfirmationBox event is accepted whatever its command, but a ConfirmationDialog event
      // must carry the "Confirmed" command; anything else, such as a cancel, leaves without
      // deleting.
      if ( m_IsConfBox == false && e.getActionCommand().compareTo("Confirmed") != 0)
      {
         return;
      }
      
      // The client type decides which facade delete runs; any other object type is ignored.
      if ( m_SelectedClient != null )
      {
         if (m_SelectedClient instanceof ClusterInfo)
         {
            deleteCluster();
         }
         else if (m_SelectedClient instanceof HostInfo)
         {
            deleteHost();
         }
         else if (m_SelectedClient instanceof HostPortInfo)
         {
            deleteHostPort();
         }
      }
      if ( m_SelectedMapping != null )
      {
         // Handle deleting a mapping
         //--------------------------
         deleteMapping();
      }
   }

   //-----------------------------------
   /**
    * Confirm deleting a client (host group, host or host port) associated with
    * mappings that will be removed.
    */
   //-----------------------------------
   public void confirmDeleteClient(SelectionEvent event )
   {
      // Make sure m_SelectedMapping is set to null
      //-------------------------------------------
      m_SelectedMapping = null;

      String msg;
      // Selection type 11 takes the host group, 12 the host and 14 the host port; any other type
      // returns without showing a dialog or changing m_SelectedClient.
      switch (event.getSelectionType())
      {
      case 11:
         m_SelectedClient = event.getHostGroup();
         ClusterInfo cluster = (ClusterInfo)m_SelectedClient;
         if (cluster.getIsSAControlled())
         {
            msg = Resource.getString("DELETE_CONFIRM_CLUSTER_SACONTROLLED");
         }
         else
         {
            msg = Resource.getString("DELETE_CONFIRM_CLUSTER_HOSTCONTROLLED");
         }
         m_ConfBox = new ConfirmationBox(m_Window, Resource
               .getString("DELETE_CONFIRM_TITLE"), msg, 3,
               8, 11);
         break;
      case 12:
         m_SelectedClient = event.getHost();
         HostInfo host = (HostInfo)m_SelectedClient;
         if (host.getIsSAControlled())
         {
            msg = Resource.getString("DELETE_CONFIRM_HOST_SACONTROLLED");
         }
         else
         {
            msg = Resource.getString("DELETE_CONFIRM_HOST_HOSTCONTROLLED");
         }
         m_ConfBox = new ConfirmationBox(m_Window, Resource
               .getString("DELETE_CONFIRM_TITLE"), msg, 3,
               8, 11);
         break;
      case 14:
         m_SelectedClient = event.getHostPort();
         HostPortInfo hostPort = (HostPortInfo)m_SelectedClient;
         if (hostPort.getIsSAControlled())
         {
            msg = Resource.getString("DELETE_CONFIRM_HOSTPORT_SACONTROLLED");
            m_ConfBox = new ConfirmationBox(m_Window, Resource
                  .getString("DELETE_CONFIRM_TITLE"), msg, 3,
                  8, 11);
         }
         else
         {
            msg = Resource.getString("DELETE_CONFIRM_HOSTPORT_HOSTCONTROLLED");
            // A host-controlled host port uses a ConfirmationDialog instead of a ConfirmationBox,
            // so the flag is cleared here and the shared box display below is skipped.
            m_IsConfBox = false;
            m_ConfDialog = new ConfirmationDialog(m_Window, 
            		Resource.getString("DELETE_CONFIRM_TITLE"),
            		msg,
            		SamResource.getString("CD_GENERIC_CONFIRM_MSG"),
            		UIManager.getIcon("OptionPane.warningIcon"));
            m_ConfDialog.setActionListener(this);
            m_ConfDialog.setVisible(true);
         }
         break;
      default:
         return;
      }
      // Only the box cases reach this point with a new box; the dialog case has already shown
      // itself.
      if ( m_IsConfBox == true )
      {
         m_ConfBox.setActionListener(this);
         m_ConfBox.setVisible(true);
      }
   }

   //-----------------------------------
   /**
    * Confirm deleting a mapping.
    */
   //-----------------------------------
   public void confirmDeleteMapping(LunMappingInfo lunMapping)
   {
      boolean isSaControlled = false;
      String msg;
      
      // Save selected mapping
      //----------------------
      m_SelectedMapping = lunMapping;
      m_SelectedClient = null;
      
      // A null topology element is treated as a default mapping and counted as SA-controlled; an
      // element that is neither a cluster nor a host leaves isSaControlled false.
      TopologyElement client = lunMapping.getTopologyElement();
      if (client instanceof ClusterInfo)
      {
         // Indicate deleting a cluster mapping
         //------------------------------------
         isSaControlled = ((ClusterInfo)client).getIsSAControlled();
      }
      else if (client instanceof HostInfo)
      {
         // Indicate deleting a host mapping
         //---------------------------------
         isSaControlled = ((HostInfo)client).getIsSAControlled();
      }
      else if (client == null)
      {
         //Indicate deleting a default mapping
         //------------------------------------
         isSaControlled = true;
      }
      
      
      // True only for a mapping of type 0 whose ghost volume has no snapshot volumes and exactly
      // one mapping, e.g. a ghost volume with one mapping gives true and one with two gives false.
      boolean lastGhostAssociation = false;
      
      if(lunMapping.getMappingType() == 0)
      {
         if (m_SaInfo.getSnapshotVolumeInfosInVolume(lunMapping.getGhostVolumeInfo().getVolumeRef()).length == 0)
         {
            LunMappingInfo[] mappings = m_SaInfo.getLunMappingInfoFor(lunMapping.getGhostVolumeInfo().getVolumeRef());
            if (mappings.length == 1)
            {
               lastGhostAssociation = true;
            }
         }
      }
      // The first message set is used when the client is not SA-controlled and has at most one
      // mapping, i.e. the mapping being removed is its last; otherwise the no-change messages are
      // used.
      if (!isSaControlled && ( client == null || client.getMappings(m_SaInfo).length <= 1))
      {
         // Host-controlled and it is the last mapping
         //-------------------------------------------
         if (lastGhostAssociation)
         {
    	     // The ghost volume's world wide name fills the message's placeholder through
    	     // MessageFormat.
    	     Object[] args = {lunMapping.getGhostVolumeInfo().getWorldWideNameString()};
    	     msg = MessageFormat.format(Resource.getString("DELETE_CONFIRM_LAST_GHOST_ASSOCIATION_SACONTROLLED"), args);
         }
         else
         {
             // Because && binds tighter than ||, this is true for type 0, or for type 3 when the
             // snapshot's base or repository volume is a ghost volume.
             if(lunMapping.getMappingType() == 0 || 
                lunMapping.getMappingType() == 3 && (lunMapping.getSnapshotVolumeInfo().getBaseVolumeInfo() instanceof GhostVolumeInfo
                 || lunMapping.getSnapshotVolumeInfo().getRepositoryVolumeInfo() instanceof GhostVolumeInfo))
             {
            	 msg = Resource.getString("DELETE_CONFIRM_GHOST_MAPPING_SACONTROLLED");
             }
             else
             {
                msg = Resource.getString("DELETE_CONFIRM_MAPPING_SACONTROLLED");
             }
         }
      }
      else
      {
         if (lastGhostAssociation)
         {
        	 Object[] args = {lunMapping.getGhostVolumeInfo().getWorldWideNameString()};
             msg = MessageFormat.format(Resource.getString("DELETE_CONFIRM_LAST_GHOST_ASSOCIATION_NO_CHANGE"),args);
         }
         else
         {
           // Same ghost test as in the branch above, selecting the no-change wording.
           if(lunMapping.getMappingType() == 0 ||
              lunMapping.getMappingType() == 3 && (lunMapping.getSnapshotVolumeInfo().getBaseVolumeInfo() instanceof GhostVolumeInfo
               || lunMapping.getSnapshotVolumeInfo().getRepositoryVolumeInfo() instanceof GhostVolumeInfo))
           {
        	   msg = Resource.getString("DELETE_CONFIRM_GHOST_MAPPING_NOCHANGE");
           }
           else
           {
              msg = Resource.getString("DELETE_CONFIRM_MAPPING_NOCHANGE");
           }
         }
      }
      m_ConfBox = new ConfirmationBox(m_Window, Resource
            .getString("DELETE_CONFIRM_TITLE"), msg, 3,
            8, 11);
      // The box reports the user's answer to actionPerformed.
      m_ConfBox.setActionListener(this);
      m_ConfBox.setVisible(true);
   }

   //-----------------------------------
   /**
    * Delete a host group or cluster.
    */
   //-----------------------------------
   public void deleteCluster()
   {
      // The task gets this handler as its completion target, so done() or handleException()
      // follows the operation.
      BackgroundTask task = new BackgroundTask(this) {
         public void performOp() throws ManagementOperationFailedException
         {
            // m_SelectedClient is read when the operation runs, not when the task is created.
            m_Facade.deleteCluster((ClusterInfo)m_SelectedClient);
         }
      };
      task.start();
   }

   //-----------------------------------
   /**
    * Delete a host.
    */
   //-----------------------------------
   public void deleteHost()
   {
      // Run the operation in the background
      //------------------------------------
      BackgroundTask task = new BackgroundTask(this) {
         public void performOp() throws ManagementOperationFailedException
         {
            // Cast is valid because actionPerformed only reaches here when m_SelectedClient is a
            // HostInfo.
            m_Facade.deleteHost((HostInfo)m_SelectedClient);
         }
      };
      task.start();
   }

   //-----------------------------------
   /**
    * Delete a host port.
    */
   //-----------------------------------
   public void deleteHostPort()
   {
      // Run the operation in the background
      //------------------------------------
      BackgroundTask task = new BackgroundTask(this) {
         public void performOp() throws ManagementOperationFailedException
         {
            // Cast is valid because actionPerformed only reaches here when m_SelectedClient is a
            // HostPortInfo.
            m_Facade.deleteHostPort((HostPortInfo)m_SelectedClient);
         }
      };
      task.start();
   }

   //-----------------------------------
   /**
    * Delete lun mapping
    */
   //-----------------------------------
   public void deleteMapping()
   {
      // Run the operation in the background
      //------------------------------------
      BackgroundTask task = new BackgroundTask(this) {
         public void performOp() throws ManagementOperationFailedException
         {
            // The refresh after deleting lets done() read updated state through
            // getStorageArrayInfo; the client deletions do not refresh.
            m_Facade.deleteLUNMapping(m_SelectedMapping);
            m_Facade.refresh();
         }
      };
      task.start();
   }

   //-----------------------------------
   /**
    * Called when background operation completes
    */
   //-----------------------------------
   public void done()
   {    
   	// Declared but not assigned below; only the two booleans carry the before and after controlled
   	// state.
   	zaltevo.v0830api00.sam.jal.TopologyElement parentClientOld = null;
       zaltevo.v0830api00.sam.jal.TopologyElement parentClientNew = null;
       boolean isSaControlled = false;
       boolean parentIsSaControlled = false;
       MessageBox msgBox = null;
      // Indicate operation is done
      //---------------------------
      if (m_IsConfBox == true)
      {
         // Lets the confirmation box know the background work has finished; skipped when a
         // ConfirmationDialog was used instead.
         m_ConfBox.done();
      }
      if (m_SelectedClient != null)
      {
         // The selected node has been deleted, so select its parent node instead
         Object[] path = m_CurrentSelectionPath.getPath();
         // Drops the last element to get the parent, e.g. a path of root, hosts, host A becomes
         // root, hosts.
         Object[] parentPath = new Object[path.length-1];
         
         for (int i = 0; i < path.length - 1; i++)
         {
        	 parentPath[i] = path[i];
         }
         m_OwningTree.setSelectionPath(new TreePath(parentPath));
      }
      
      if ( m_SelectedMapping != null)
      {
         // Determine mapping type and set focus to tree
         //---------------------------------------------
         TopologyElement client = m_SelectedMapping.getTopologyElement();
         // This count uses the array state from before the deletion, so 1 means the removed
         // mapping was the client's only one and focus goes back to the tree.
         if (client != null && client.getMappings(m_SaInfo).length == 1)
         {
            m_OwningTree.requestFocus();
         }
         
         // Show message box if last mapping just switched from host-controlled to SANtricity-controlled
         //--------------------------------------------------------------------------------------------
         m_SaInfo = m_Facade.getStorageArrayInfo();
         if (client instanceof ClusterInfo)
         {
           // Looks up the same cluster by its reference in the fresh state; the old client object
           // still holds the flag from before the deletion.
           isSaControlled = ((ClusterInfo)m_SaInfo.getClusterInfoFor(((ClusterInfo)client).getClusterRef())).getIsSAControlled();
           parentIsSaControlled = ((ClusterInfo)client).getIsSAControlled();
         }
         else if (client instanceof HostInfo)
         {
           isSaControlled = ((HostInfo)m_SaInfo.getHostInfoFor(((HostInfo)client).getHostRef())).getIsSAControlled();
           parentIsSaControlled = ((HostInfo)client).getIsSAControlled();
         }
         // Shows the message only when the client was not SA-controlled before and is after, e.g.
         // false before and true after.
         if (!parentIsSaControlled && isSaControlled)
         {
           zaltevo.v0830api00.sam.MessageBox box = new zaltevo.v0830api00.sam.MessageBox(m_Window, Resource.getString("DELETE_MAPPING_MSG_TITLE"), Resource.getString("CHANGE_MAPPING_MOVE_TO_DEFAULT_MESSAGE"), 3, 4, 10);
           box.addWindowListener(new WindowAdapter()
           {
             // Runs once the message box is closed, after the user has read the message.
             public void windowClosed(WindowEvent e)
             {
               //select default groups node 
               m_OwningTree.setSelectionRow(1);
             }
           });
           box.setVisible(true);
        }
      }
   }

   //-----------------------------------
   /**
    * Handle any exceptions that occur.
    */
   //-----------------------------------
   public void handleException(Exception e)
   {
      // With a ConfirmationBox the error goes to the box itself; with a ConfirmationDialog a
      // separate MessageBox is shown.
      if (m_IsConfBox == true)
      {
         m_ConfBox.handleException(e);
      }
      else
      {
         String errorText = e.toString();
         if (e instanceof ManagementOperationFailedException)
         {
            // Management failures are shown through the text for their return code; other
            // exceptions fall back to toString().
            errorText = SamResource.getErrorString(((ManagementOperationFailedException)e).getJALReturnCode());
         }
         new MessageBox(m_Window, SamResource.getGlobalString("ERROR"), errorText, 18, 4, 10).setVisible(true);
      }
   }
}
