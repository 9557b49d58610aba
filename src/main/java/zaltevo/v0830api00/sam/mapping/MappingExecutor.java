/*
 * Turns popup-menu commands on the mapping tree into dialogs for the one storage array held by the
 * facade. Each public method takes a SelectionEvent (or nothing), usually picks the object it
 * needs by the event's numeric selection type, and opens the matching dialog or message box. The
 * parent window, facade, help broker and client tree are fixed at construction and passed on to
 * whichever dialogs take them. The define and change mapping paths read the dialog's LUN and
 * volume error boxes after setVisible returns and show any that are set. Host and cluster mapping
 * can instead go through a confirmation box, whose DefineMappingConfirmation listener opens the
 * define dialog only when the box fires its action.
 */
package zaltevo.v0830api00.sam.mapping;

import zaltevo.v0830api00.sam.ConfirmationBox;
import zaltevo.v0830api00.sam.MessageBox;
import zaltevo.v0830api00.sam.jal.ClusterInfo;
import zaltevo.v0830api00.sam.jal.Convert;
import zaltevo.v0830api00.sam.jal.HostInfo;
import zaltevo.v0830api00.sam.jal.HostPortInfo;
import zaltevo.v0830api00.sam.jal.LunMappingInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.util.SelectionEvent;
import zaltevo.v0830api00.symbol.Cluster;
import zaltevo.v0830api00.symbol.Host;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

import javax.help.HelpBroker;
import javax.swing.JTree;

/**
 * Executes has helper methods that help with functions executed from this
 * modules jpopup menu commands.
 */
public class MappingExecutor
{
   /**
    * Set once by the constructor and never reassigned in this class; each command method passes
    * these on to the dialogs it creates.
    */
   HelpBroker m_HelpBroker;
   Window m_Parent;
   StorageArrayFacade m_Facade;
   JTree m_ClientTree;
   public static boolean m_UndefinedMappingsSelected = false;


   /** Create a Mapping executor specific to the given array. */
   public MappingExecutor(StorageArrayFacade facade, Window parent,
      HelpBroker helpBroker, JTree tree)
   {
      m_HelpBroker = helpBroker;
      m_Parent = parent;
      m_Facade = facade;
      m_ClientTree = tree;
   }

   /** Displays the Change Host Port Type Dialog. */
   public void changeHostPortType(SelectionEvent event)
   {
      // The host port is read before the feature check but is used only when the change dialog is
      // built.
      HostPortInfo hostPort = event.getHostPort();

      // A port type can only be changed while the array reports a partitions feature enabled;
      // otherwise only an explanatory message box is shown and no dialog is created.
      boolean featureEnabled =
         m_Facade.getStorageArrayInfo().isAnyPartitionsFeatureEnabled();

      if (!featureEnabled)
      {
         MessageBox messageBox = new MessageBox(m_Parent,
            Resource.getString("DEFAULT_HOST_PORT_TYPE_NOT_ALLOWED_TITLE"),
            Resource.getString("HOST_PORT_TYPE_CHANGE_NOT_ALLOWED_MESSAGE"),
            18,
            4,
            10);
         messageBox.setVisible(true);
      }
      else
      {
         ChangeHostPortTypeDialog hostPortTypeDialog =
            new ChangeHostPortTypeDialog(m_Parent,
               m_Facade,
               m_Facade.getStorageArrayInfo(),
               m_ClientTree,
               hostPort,
               m_HelpBroker);

         hostPortTypeDialog.setVisible(true);
      }
   }

   public void changeMapping(SelectionEvent event)
   {
      // The mapping carried by the event is handed to the dialog, and its LUN error box is only
      // checked after setVisible returns, so an error the dialog recorded is shown afterwards.
      ChangeMappingDialog cmd = new ChangeMappingDialog(m_Parent, m_Facade,
         m_Facade.getStorageArrayInfo(), m_ClientTree, event.getMapping(),
         m_HelpBroker);

      cmd.setVisible(true);

      if( cmd.m_LunErrorMessageBox != null )
         cmd.m_LunErrorMessageBox.setVisible(true);
   }//changeMapping

   public void deleteSelectedNode(SelectionEvent event)
   {
      // Selection type 15 is deleted as the event's mapping; every other type goes to
      // confirmDeleteClient with the whole event.
      if (event.getSelectionType() == 15)
      {
         LunMappingInfo mapping = event.getMapping();
         MappingDeleteHandler dh = new MappingDeleteHandler(m_Parent, m_Facade,
            m_Facade.getStorageArrayInfo(), m_ClientTree);
         dh.confirmDeleteMapping(mapping);
      }
      else
      {
         MappingDeleteHandler dh = new MappingDeleteHandler(m_Parent, m_Facade,
            m_Facade.getStorageArrayInfo(), m_ClientTree);
         dh.confirmDeleteClient(event);
      }
   }

   public void displayCreateClusterDialog()
   {
      new CreateClusterDialog(m_Parent, m_Facade, m_HelpBroker).
         setVisible(true);
   }

   public void displayCreateHostDialog(SelectionEvent event)
   {
      ClusterInfo clusterInfo = event.getHostGroup();
      // A null host group is allowed: the create-host dialog then receives null instead of a
      // cluster.
      if (clusterInfo != null)
      {
         new CreateHostDialog(m_Parent, m_Facade, clusterInfo,
            m_HelpBroker).setVisible(true);
      }
      else if (clusterInfo == null)
      {
         new CreateHostDialog(m_Parent, m_Facade, null,
            m_HelpBroker).setVisible(true);
      }
   }

   public void displayCreateHostPortDialog(SelectionEvent event)
   {
      HostInfo hostInfo = event.getHost();
      new HostPortCreateDialog(m_Parent, m_Facade,
         m_Facade.getStorageArrayInfo(), hostInfo, m_HelpBroker).setVisible(
         true);
   }

   public void displayCreateMappingDialog(SelectionEvent event)
   {
      // Routes by selection type: 8, 11, 12, 13 and 20 go to displayDefineMappingDialog, and 17,
      // 18 and 19 go to displayCreateVolumeMappingDialog; any other type opens nothing.
      switch (event.getSelectionType())
      {
         case 8:
         case 11:
         case 12:
         case 13:
         case 20:
            displayDefineMappingDialog(event);
            break;
         case 17:
         case 18:
         case 19:
            displayCreateVolumeMappingDialog(event);
            break;
      }//switch
   }//displayCreateMappingDialog(event)

   /**
    * The wizard is refused once the defined partition count reaches the feature's maximum; for
    * example, with a maximum of 4 and 4 already defined, 4 >= 4 shows the error box instead.
    */
   public void displayCreateSANPartitionWiz()
   {
      //check that we haven't reached the max partition count
      if (m_Facade.getStorageArrayInfo().getDefinedPartitionCount() >=
          m_Facade.getStorageArrayInfo().getFeatureParameters().
            getMaxPartitionCount())
      {
         // x partitions already created - cannot create another
         Object[] args =
         {
            Convert.toHexNoSpaces(m_Facade.getStorageArrayInfo().
               getSafeId().getWorldWideName())
         };

         // The array's world-wide name, as hex without spaces, is the single argument formatted
         // into the error text.
         MessageBox pwiz = new MessageBox(m_Parent,
            Resource.getString("MB_MAXIMUM_PARTITIONS_TITLE"),
            MessageFormat.format(
               Resource.getString("PARTITION_WIZARD_SP_ERROR"), args),
            18,
            4,
            10);
         pwiz.setVisible(true);
      }
      else
      {
         // The wizard is built only while the partition count is still below the limit.
         StoragePartitionWizard cpwiz =
            new StoragePartitionWizard(m_Parent, m_Facade, m_HelpBroker);
         cpwiz.setVisible(true);
      }//else
   }//displayCreateSANPartitionWiz()

   /**
    * Displays the define mapping dialog for the access volume, volume or
    * snapshot carried by the selection event.
    */
   public void displayCreateVolumeMappingDialog(SelectionEvent event)
   {
      // The branches differ only in which event getter supplies the dialog's fifth argument; the
      // fourth, the selected client, is null in all three. Selection types other than 17, 18 and
      // 19 open nothing.
      if (event.getSelectionType() == 18)
      {
         DefineMappingDialog defineDlg = new DefineMappingDialog(m_Parent,
            m_Facade,
            m_Facade.getStorageArrayInfo(), null, event.getAccessVolume(),
            m_HelpBroker);

         defineDlg.setVisible(true);

         // Error boxes are read after setVisible returns and are shown in order, LUN first and
         // then volume.
         if( defineDlg.m_LunErrorMessageBox != null )
            defineDlg.m_LunErrorMessageBox.setVisible(true);
         if( defineDlg.m_VolumeErrorMessageBox != null )
            defineDlg.m_VolumeErrorMessageBox.setVisible(true);

      }
      else if (event.getSelectionType() == 17)
      {
         DefineMappingDialog defineDlg = new DefineMappingDialog(m_Parent,
            m_Facade,
            m_Facade.getStorageArrayInfo(), null, event.getVolume(),
            m_HelpBroker);

         defineDlg.setVisible(true);

         if( defineDlg.m_LunErrorMessageBox != null )
            defineDlg.m_LunErrorMessageBox.setVisible(true);
         if( defineDlg.m_VolumeErrorMessageBox != null )
            defineDlg.m_VolumeErrorMessageBox.setVisible(true);
      }
      else if (event.getSelectionType() == 19)
      {
         DefineMappingDialog defineDlg = new DefineMappingDialog(m_Parent,
            m_Facade,
            m_Facade.getStorageArrayInfo(), null, event.getSnapshot(),
            m_HelpBroker);

         defineDlg.setVisible(true);

         if( defineDlg.m_LunErrorMessageBox != null )
            defineDlg.m_LunErrorMessageBox.setVisible(true);
         if( defineDlg.m_VolumeErrorMessageBox != null )
            defineDlg.m_VolumeErrorMessageBox.setVisible(true);
      }
   }//displayCreateVolumeMappingDialog(selectedObj)

   /**
    * Displays the define mapping dialog for volume, host or cluster nodes.
    */
   public void displayDefineMappingDialog(SelectionEvent event)
   {
      // For a type without a case, such as 8 or 20 routed here by displayCreateMappingDialog,
      // displayConfirmation stays false and selectedObject stays null, so the define dialog opens
      // directly with a null client.
      boolean displayConfirmation = false;
      Object selectedObject = null;

      switch(event.getSelectionType())
      {
         case 11:
            selectedObject = event.getHostGroup();
            // The host group is cast to Cluster to read its confirmation flag, so for type 11 the
            // event must return a Cluster or the cast throws ClassCastException.
            displayConfirmation =
               ((Cluster)selectedObject).getConfirmLUNMappingCreation();
            break;
         case 12:
            selectedObject = event.getHost();
            // The same cast rule applies to type 12, whose event object must be a Host.
            displayConfirmation =
               ((Host)selectedObject).getConfirmLUNMappingCreation();
            break;
         case 13:
            // Type 13 opens the define dialog with neither a client nor a volume and returns, so
            // it skips the confirmation logic below.
            DefineMappingDialog defineDlg = new DefineMappingDialog(m_Parent,
               m_Facade, m_Facade.getStorageArrayInfo(), null, null,
               m_HelpBroker);

            defineDlg.setVisible(true);

            if( defineDlg.m_LunErrorMessageBox != null )
               defineDlg.m_LunErrorMessageBox.setVisible(true);
            if( defineDlg.m_VolumeErrorMessageBox != null )
               defineDlg.m_VolumeErrorMessageBox.setVisible(true);
            return;
      }

      if (displayConfirmation)
      {
         // When the client asks for confirmation, nothing else opens yet;
         // DefineMappingConfirmation creates the define dialog later, when the box fires its
         // action.
         ConfirmationBox dialog = new ConfirmationBox(m_Parent,
            Resource.getString("DEFINE_MAPPING_DIALOG_TITLE"),
            Resource.getString("DEFINE_MAPPING_CONFIRMATION"),
            2, 7,
            11);

         dialog.setActionListener(
            new DefineMappingConfirmation(selectedObject, dialog));

         dialog.setVisible(true);
      }
      else //show the dialog straight away
      {
         DefineMappingDialog defineDlg = new DefineMappingDialog(m_Parent,
            m_Facade, m_Facade.getStorageArrayInfo(), selectedObject, null,
            m_HelpBroker);

         defineDlg.setVisible(true);

         if( defineDlg.m_LunErrorMessageBox != null )
            defineDlg.m_LunErrorMessageBox.setVisible(true);
         if( defineDlg.m_VolumeErrorMessageBox != null )
            defineDlg. m_VolumeErrorMessageBox.setVisible(true);
      }
   }//displayDefineMappingDialog

   public void moveHostOrHostPort(SelectionEvent event)
   {
      // Only selection type 12, moved using the event's host, and type 14, moved using its host
      // port, are handled; any other type does nothing.
      if(event.getSelectionType() == 12)
      {
         HostInfo hostInfo = event.getHost();
         new MoveHostDialog(m_Parent, m_Facade, m_Facade.getStorageArrayInfo(),
            m_ClientTree, event.getHost(), m_HelpBroker).setVisible(true);
      }
      else if(event.getSelectionType() == 14)
      {
         HostPortInfo hpInfo = event.getHostPort();
         new MoveHostPortDialog(m_Parent, m_Facade,
            m_Facade.getStorageArrayInfo(),
            m_ClientTree, event.getHostPort(), m_HelpBroker).setVisible(true);
      }
   }

   public void renameSelectedNode(SelectionEvent event)
   {
      Object objectToRename = null;
      // Types other than 11, 12 and 14 leave objectToRename null, and the null check below then
      // skips the dialog; it is also skipped if the matching getter returns null.
      switch(event.getSelectionType())
      {
         case 11:
            objectToRename = event.getHostGroup();
            break;
         case 12:
            objectToRename = event.getHost();
            break;
         case 14:
            objectToRename = event.getHostPort();
            break;
      }

      if (objectToRename != null)
      {
         RenameDialog td = new RenameDialog(m_Parent, m_Facade, objectToRename,
            m_HelpBroker);
         td.setVisible(true);
      }
   }

   public void replaceHostPort(SelectionEvent event)
   {
      ReplaceHostPortDialog rpd = new ReplaceHostPortDialog(m_Parent,
         m_Facade, event.getHostPort(), m_HelpBroker);
      rpd.setVisible(true);
   }

   public void showHostPortInfo()
   {
      new HostPortInfoDialog(m_Parent, m_Facade, m_HelpBroker).setVisible(true);
   }

   /**
    * Non-static inner class, so it reads the enclosing executor's parent, facade and help broker
    * at the moment it fires.
    */
   class DefineMappingConfirmation implements ActionListener {
      Object m_SelectedObject;
      ConfirmationBox m_MessageBox;

      public DefineMappingConfirmation(Object selectedObject,
            ConfirmationBox messBox) {
         m_SelectedObject = selectedObject;
         m_MessageBox = messBox;
      }

      public void actionPerformed(ActionEvent e)
      {
        // The confirmation box is finished through done() before the define dialog is created with
        // the client captured when the box was built.
        m_MessageBox.done();
        DefineMappingDialog defineDlg = new DefineMappingDialog(m_Parent,
           m_Facade, m_Facade.getStorageArrayInfo(), m_SelectedObject, null,
           m_HelpBroker);

        defineDlg.setVisible(true);

        if( defineDlg.m_LunErrorMessageBox != null )
           defineDlg.m_LunErrorMessageBox.setVisible(true);
        if( defineDlg.m_VolumeErrorMessageBox != null )
           defineDlg.m_VolumeErrorMessageBox.setVisible(true);
      }
   }
}
