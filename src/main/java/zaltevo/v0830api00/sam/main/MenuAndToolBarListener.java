/*
 * Routes menu, toolbar and popup actions of the main storage-array window to dialogs, frames and
 * the frame's configuration and mapping executors. actionPerformed shows a wait cursor (except for
 * the Exit item), runs handleActionPerformed, traces any Exception and then restores the saved
 * cursor. handleActionPerformed matches the event source by identity against the frame's component
 * fields and usually acts on the frame's current selection. setMainFrameAndHelpBroker must run
 * before the first event, and stop disposes the long-lived windows, detaches them from the facade
 * and clears the references. Three confirmation boxes report to one shared listener.
 */
package zaltevo.v0830api00.sam.main;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.ConfirmationBox;
import zaltevo.v0830api00.sam.Locate;
import zaltevo.v0830api00.sam.MessageBox;
import zaltevo.v0830api00.sam.MessageBoxWithTraceHook;
import zaltevo.v0830api00.sam.VersionStamp;
import zaltevo.v0830api00.sam.configuration.AssociatedComponentsDialog;
import zaltevo.v0830api00.sam.configuration.ControllerChangePreferredID;
import zaltevo.v0830api00.sam.configuration.ControllerProperties;
import zaltevo.v0830api00.sam.configuration.DriveProperties;
import zaltevo.v0830api00.sam.configuration.GlobalCacheSettingsDialog;
import zaltevo.v0830api00.sam.configuration.GlobalMediaScanSettingsDialog;
import zaltevo.v0830api00.sam.configuration.GlobalMirrorSyncPriorityDialog;
import zaltevo.v0830api00.sam.configuration.GlobalModificationPriorityDialog;
import zaltevo.v0830api00.sam.configuration.TrayOrderDialog;
import zaltevo.v0830api00.sam.configuration.VolumeComponentsDialog;
import zaltevo.v0830api00.sam.controllerdownload.DownloadMainScreenDialog;
import zaltevo.v0830api00.sam.eventviewer.EventViewerJDialog;
import zaltevo.v0830api00.sam.jal.ControllerInfo;
import zaltevo.v0830api00.sam.jal.DriveInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.VolumeGroupInfo;
import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.sam.performancemonitor.PerformanceMonitorJFrame;
import zaltevo.v0830api00.sam.recoveryguru.RecGuruJFrame;
import zaltevo.v0830api00.sam.rlsdata.RLSDiagDialog;
import zaltevo.v0830api00.sam.saveconfig.SaveConfigUI;
import zaltevo.v0830api00.sam.util.ConfirmationDialog;
import zaltevo.v0830api00.sam.util.DefaultHostTypeDialog;
import zaltevo.v0830api00.sam.util.SelectionEvent;
import zaltevo.v0830api00.sam.volume.RemoveMirrorRelationshipDialog;
import zaltevo.v0830api00.sam.volume.RepositoryIncreaseCapacityDialog;
import zaltevo.v0830api00.sam.volume.VolumeIncreaseCapacityDialog;
import zaltevo.v0830api00.symbol.TrayRef;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.ArrayList;

import javax.help.HelpBroker;
import javax.swing.Timer;
import javax.swing.UIManager;

/**
 * Listen for menu selections and perform the required functionality.
 */
class MenuAndToolBarListener implements ActionListener
{
   /**
    * Set by setMainFrameAndHelpBroker and cleared by stop. Every handler reads the menu item
    * fields and the current selection through it, so it must be set before the first event reaches
    * actionPerformed.
    */
   MainFrame m_MainFrame;

   /**
    * Refreshed from the frame at the start of each handleActionPerformed, so helpers called from
    * there use the frame's current facade. stop also relies on it to detach the long-lived
    * windows.
    */
   StorageArrayFacade m_StorageArrayFacade;
   /**
    * Help broker handed to most dialogs opened here; it is set together with the frame and cleared
    * by stop.
    */
   HelpBroker m_MainHelpBroker;

   /**
    * A new confirmation box is built on every request, and each one reports to
    * m_ConfirmationBoxListener. The field holds the most recent instance.
    */
   ConfirmationBox m_MbSetControllerClocks = null;
   ConfirmationBox m_MbAutomaticConfig = null;

   ConfirmationDialog m_MbResetConfig = null;
   ConfirmationBox m_MbRunTimeDiagnostics = null;

   /**
    * The modeless windows are kept so that a repeat request can raise the open window instead of
    * stacking a second one. stop detaches and disposes the event viewer, the performance monitor
    * and the recovery guru; it disposes the find dialog.
    */
   EventViewerJDialog m_EventViewerJDialog = null;
   RecGuruJFrame m_RecGuruJFrame = null;
   PerformanceMonitorJFrame m_PerformanceMonitorFrame = null;
   FindDialog m_FindDialog = null;
   /**
    * Replaced with a new dialog each time startSetDefaultHostOSType runs.
    */
   DefaultHostTypeDialog m_DefaultHostOSTypeDialog = null;
   PasswordChange m_PasswordChangeDialog = null;

   //create class variables for passing necessary information around
   int m_ScanRate = 0;
   /**
    * Last segment size read from a SegmentSizeMenuItem; it is stored here just before it is passed
    * to setSegmentSize.
    */
   int m_SegmentSize = 0;
   String m_NewName = "";
   VolumeGroupInfo m_VolumeGroup = null;
   VolumeInfo m_Volume = null;
   ControllerInfo m_NewGroupOwner = null;

   /**
    * Shared listener for the automatic-configuration, set-clocks and reset-configuration boxes. It
    * is given the frame and this instance in setMainFrameAndHelpBroker.
    */
   ConfirmationBoxListener m_ConfirmationBoxListener;

   /**
    * Cursor saved by actionPerformed before the wait cursor is set; null means there is nothing to
    * restore.
    */
   Cursor m_SaveCursor = null;
   /**
    * Holds the last array built by getTrayRefsFromDriveList.
    */
   TrayRef[] m_TrayRefs;

   /**
    * Main constructor for the class.
    */
   public MenuAndToolBarListener()
   {
       // Created in the constructor because setMainFrameAndHelpBroker calls setMainAndMenuListener
       // on it, so it must already exist at that point.
       m_ConfirmationBoxListener = new ConfirmationBoxListener();
   }

   /**
    * Action handler for the menu items.
    * 
    * @param event an ActionEvent
    */
   public void actionPerformed(ActionEvent event)
   {
      // For Exit no cursor is saved, so the restore step at the end is skipped and the frame's
      // cursor is never touched after the close request has been dispatched.
      if (event.getSource() != m_MainFrame.m_MenuItemExit)
      {
         // The current cursor is saved before it is replaced, so the restore step returns the
         // frame to whatever cursor it had, which need not be the default one.
         m_SaveCursor = m_MainFrame.getCursor();
         m_MainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
      }

      // Any Exception thrown by a handler or a dialog constructor is caught here, so the cursor
      // restore below still runs for the failed action.
      try
      {
         handleActionPerformed(event);
      }
      // Catch exceptions so we can set the cursor back.
      catch (Exception exc)
      {   
         // The exception is written to the trace log and then dropped; this method shows nothing
         // to the user for it.
         Trace.println(8, "Caught the following exception handling a menu item selection:");
         Trace.printStackTrace(8, exc);
      }
      // Restore the cursor that was saved before the action was handled.
      if (m_SaveCursor != null)
      {
         // The null check covers the Exit path, where nothing was saved. Clearing the field
         // afterwards stops a later Exit event from restoring a stale cursor.
         m_MainFrame.setCursor(m_SaveCursor);
         m_SaveCursor = null;
      }
   }

   /**
    * automaticConfig() -  Perform the actions for the menu item Console->Automatic Configuration.
    **/
   private void automaticConfig()
   {
      // The user's answer is not read here. It goes to m_ConfirmationBoxListener, which
      // setMainFrameAndHelpBroker linked to this instance and to the frame. The numeric arguments
      // are passed through unchanged.
      m_MbAutomaticConfig = new ConfirmationBox(m_MainFrame, Resource.getString("MB_AUTO_CONFIG_DIALOG_TITLE"),
         Resource.getString("MB_AUTO_CONFIG_DIALOG_TEXT"),
         Resource.getIcon(this.getClass(),"MB_ICON_AUTO_CONFIG"),
            8, 11);

      // The listener is attached before setVisible, so it is in place by the time the box can be
      // answered.
      m_MbAutomaticConfig.setActionListener(m_ConfirmationBoxListener);
      m_MbAutomaticConfig.setVisible(true);
   }

    /**
     * Centers a component over the main frame
     * at the maximum possible window size.
     * 
     * @param w the Window to be centered over main.
     */
    private void centerComponentOverMain(Window w){
        //length and width of invoking
        //component and the dimensions of the dialog
        int ww,wh,dw,dh;
        //location on screen
        int wx, wy, dx, dy;
        // Computes a top-left corner that centers w on the main frame, then pulls it back inside
        // the screen. Only the location changes; the size of w is kept.
        Dimension window_size = m_MainFrame.getSize();
        Point window_location = m_MainFrame.getLocationOnScreen();
        Rectangle   dialog_size   = w.getBounds();

        ww = window_size.width;
        wh = window_size.height;
        wx = window_location.x;
        wy = window_location.y;

        dw = dialog_size.width;
        dh = dialog_size.height;

        // A halved difference gives equal margins. For example, with the frame at x=100 and 800
        // wide and a dialog 400 wide: dx = 100 + (400>>1) = 300. If the dialog is wider than the
        // frame, the arithmetic shift keeps the sign (-200>>1 = -100), so the dialog overhangs
        // both sides equally.
        dx = wx + ((ww-dw)>>1);
        dy = wy + ((wh-dh)>>1);

        Dimension ss = w.getToolkit().getScreenSize();
        // When the bottom edge would go off screen, the window is lifted to sit on the screen
        // bottom and moved beside the frame. On a 1280-wide screen with the frame at wx=100 (less
        // than 640) and 800 wide, it goes right: dx=900. With the frame at wx=700, it goes left:
        // dx=700-dw.
        if ((dy+dh) > ss.height){
            //not fully on the screen, move it up so its
            //bottom edge meets the bottom of the screen
            dy = ss.height-dh;
            //place it beside the main window on the side with the most room
            if (wx < (ss.width>>1)){
                dx = wx + ww;
            } else {
                dx = wx - dw;
            }
        }
        // The right-edge clamp runs after the side is chosen. For example, dx=900 with dw=500 on a
        // 1280-wide screen gives dx=780.
        if ((dx+dw) > ss.width){
            //again, might need to move it over
            dx = ss.width-dw;
        }

        // These final clamps keep the top-left corner on screen. A window wider or taller than the
        // screen ends up at 0 and extends past the opposite edge. A negative dy can come from the
        // lift above when dh exceeds the screen height.
        if (dx < 0){
            dx=0;
        }
        if (dy < 0){
            dy=0;
        }
        w.setLocation(dx,dy);
    }

   /**
    * clearConfig() -  Perform the actions for the menu item Console->Reset Configuration.
    **/
   private void clearConfig()
   {
       // The task number is set on the shared listener before this dialog is shown. Of the three
       // confirmation paths, only this one sets it here.
       m_ConfirmationBoxListener.m_CurrentTask = 2;
       // A two-message confirmation with the standard Swing warning icon. Its help button opens
       // the "reset_config" topic through the main help broker.
       m_MbResetConfig = new ConfirmationDialog(m_MainFrame, Resource.getString("RESET_CONFIG_DIALOG_TITLE"),
           Resource.getString("MB_RESET_CONFIG_DIALOG_TEXT1"),
          Resource.getString("MB_DESTRUCTIVE_OP_CONFIRM_MSG"),
          UIManager.getIcon("OptionPane.warningIcon"),
           "reset_config",
          m_MainHelpBroker);
       // The listener is attached before showing, as in automaticConfig.
       m_MbResetConfig.setActionListener(m_ConfirmationBoxListener);
       m_MbResetConfig.setVisible(true);
   }
   
   /**
    * Loops through a list of DriveInfo objects and returns an array of 
    * TrayRef's for each tray that contains one or more of the drives.
    * @param drives an array of DriveInfo objects
    * @return an array of TrayRef objects
    */
   private TrayRef[] getTrayRefsFromDriveList(DriveInfo[] drives)
   {
       // A raw list is used. contains relies on TrayRef.equals, so each equal tray is kept once,
       // in the order it is first seen. For example, drives in trays A, B, A give [A, B].
       ArrayList trayRefList = new ArrayList();
       TrayRef trayRef = null;
       for(int i=0; i<drives.length; i++)
       {
           // The tray is read through each drive's physical location. An exception thrown here
           // propagates to actionPerformed, which traces it.
           trayRef = drives[i].getPhysicalLocation().getTrayRef();
           if(!trayRefList.contains(trayRef))
           {
               trayRefList.add(trayRef);
           }
       }
       // The result is stored in m_TrayRefs as well as returned. An empty drive array yields a
       // zero-length array, and locateDriveTray then receives no trays.
       m_TrayRefs = new TrayRef[trayRefList.size()];
       trayRefList.toArray(m_TrayRefs);
       return m_TrayRefs;
   }

   /**
    * handleActionPerformed() -- Version of actionPerformed that can throw an
    * exception.
    * @param event -- An action event we are to process.
    **/
    private void handleActionPerformed(ActionEvent event)
    {
        // Sources are compared by reference, so one action can be reached from the main menu, a
        // view-specific menu, a popup or a toolbar button. The first matching branch wins, and a
        // source that matches nothing is ignored.
        Object object = event.getSource();
        // Read again on every event, so this method and the helpers it calls use the facade the
        // frame holds right now.
        m_StorageArrayFacade = m_MainFrame.m_StorageArrayFacade;

        if ((object == m_MainFrame.m_MenuItemSALocate) || (object == m_MainFrame.m_MappingMenuItemSALocate) || (object == m_MainFrame.m_PopupMenuItemSALocate))
        {
            // A new Locate is built for each request; no locate object is kept between actions.
            Locate locate = new Locate(m_MainFrame, m_StorageArrayFacade);
            locate.locateStorageArray();
        }
        else if (object instanceof MainFrame.DriveChannelIdMenuItem)
        {
            // Locate the drive channel carried by the selected menu item
            int id = ((MainFrame.DriveChannelIdMenuItem)object).getChannelId();
            // One branch serves every channel item, because the id travels on the item itself.
            Locate locate = new Locate(m_MainFrame, m_StorageArrayFacade);
            locate.locateDriveChannel(id);
        }
        else if ((object == m_MainFrame.m_MenuItemLocateStop) || (object == m_MainFrame.m_MappingMenuItemLocateStop) || (object == m_MainFrame.m_PopupMenuItemLocateStop))
        {
            Locate locate = new Locate(m_MainFrame, m_StorageArrayFacade);
            // Stops all indications, whatever earlier locate request started them.
            locate.stopAllIndications();
        }
        else if ((object == m_MainFrame.m_MenuItemProfile) || (object == m_MainFrame.m_PopupMenuItemSAViewProfile) || (object == m_MainFrame.m_MenuItemSAViewProfile))
        {
            // Dialogs like this one are built fresh on every selection and are not kept, unlike
            // the modeless windows held in fields.
            ProfileDialog pDialog = new ProfileDialog(m_MainFrame, m_MainFrame.m_StorageArrayFacade, m_MainHelpBroker);
            pDialog.setVisible(true);
        }
        else if ((object == m_MainFrame.m_MenuItemSaveConfiguration) || (object == m_MainFrame.m_MenuItemSAConfigureSave) || (object == m_MainFrame.m_PopupMenuItemSAConfigurationSave))
        {
            // A confirmation box is shown first; the save itself starts only from that box's close
            // handler.
            verifySaveConfiguration();
        }
        else if ((object == m_MainFrame.m_MenuChangePassword) || (object == m_MainFrame.m_MenuItemSAChangePassword) || (object == m_MainFrame.m_PopupMenuItemSAChangePassword))
        {
            PasswordChange pwDialog = new PasswordChange(m_MainFrame, m_MainFrame.m_StorageArrayFacade, m_MainHelpBroker);
            pwDialog.setVisible(true);
        }
        else if ((object == m_MainFrame.m_MenuItemFeatureEnable) || (object == m_MainFrame.m_MenuItemSAFeatureEnable) || (object == m_MainFrame.m_PopupMenuItemSAFeaturesEnable))
        {
            FeatureEnableFileChooser enableFileDlg = new FeatureEnableFileChooser(m_MainFrame, m_MainFrame.m_StorageArrayFacade);
            // The file chooser is shown with the frame as parent and an approve-button label taken
            // from the resources.
            enableFileDlg.showDialog(m_MainFrame, Resource.getString("OK"));
        }
        else if ((object == m_MainFrame.m_MenuItemFeatureDisable) || (object == m_MainFrame.m_MenuItemSAFeatureDisable) || (object == m_MainFrame.m_PopupMenuItemSAFeaturesDisable))
        {
            FeatureDisableDialog disDlg = new FeatureDisableDialog(m_MainFrame, m_StorageArrayFacade, m_MainHelpBroker);
            disDlg.setVisible(true);
        }
        else if ((object == m_MainFrame.m_MenuItemFeatureList) || (object == m_MainFrame.m_MenuItemSAFeatureList) || (object == m_MainFrame.m_PopupMenuItemSAFeaturesList))
        {
            FeatureListDialog listDlg = new FeatureListDialog(m_MainFrame, m_StorageArrayFacade, m_MainHelpBroker);
            listDlg.setVisible(true);
        }
        else if ((object == m_MainFrame.m_MenuItemDownloadFirmware) || (object == m_MainFrame.m_MenuItemSADownloadFirmware) || (object == m_MainFrame.m_PopupMenuItemSADownloadFirmware))
        {
            // The firmware and NVSRAM entries open the same dialog and differ only in the third
            // constructor argument: 1 here, 0 for NVSRAM.
            DownloadMainScreenDialog downloadDlg = new DownloadMainScreenDialog(m_MainFrame, m_MainFrame.m_StorageArrayFacade, 1, m_MainHelpBroker);
            downloadDlg.setVisible(true);
        }
        else if ((object == m_MainFrame.m_MenuItemDownloadNVSram) || (object == m_MainFrame.m_MenuItemSADownloadNVSram) || (object == m_MainFrame.m_PopupMenuItemSADownloadNVSram))
        {
            DownloadMainScreenDialog downloadDlg = new DownloadMainScreenDialog(m_MainFrame, m_MainFrame.m_StorageArrayFacade, 0, m_MainHelpBroker);
            downloadDlg.setVisible(true);
        }
        else if ((object == m_MainFrame.m_MenuItemViewLog) || (object == m_MainFrame.m_ButtonEventLog))
        {
                // Reuses the open viewer when there is one; see startEventViewer.
                startEventViewer();
        }
        else if ((object == m_MainFrame.m_MenuItemPerfMon) || (object == m_MainFrame.m_ButtonPerfMon) || (object == m_MainFrame.m_MenuItemSAPerfMon) || (object == m_MainFrame.m_PopupMenuItemSAMonitorPerf))
        {
            // Reachable from the toolbar as well as from both menus.
            startPerformanceMonitor();
        }
        else if ((object == m_MainFrame.m_MenuItemSetClock) || (object == m_MainFrame.m_MenuItemSASetClock) || (object == m_MainFrame.m_PopupMenuItemSASetClock))
        {
            setControllerClocks();
        }
        else if ((object == m_MainFrame.m_MenuItemMediaScan) || (object == m_MainFrame.m_MenuItemSAChangeMediaScanSettings) || (object == m_MainFrame.m_PopupMenuItemSAChangeMediaScan))
        {
            MediaScanDialog msDialog = new MediaScanDialog(m_MainFrame, m_StorageArrayFacade, m_MainHelpBroker);
            msDialog.setVisible(true);
        }
        else if ((object == m_MainFrame.m_MenuItemCacheSettings) || (object == m_MainFrame.m_MenuItemSAChangeCacheSettings) || (object == m_MainFrame.m_PopupMenuItemSAChangeCacheSettings))
        {
            CacheSettings csDialog = new CacheSettings(m_MainFrame, m_StorageArrayFacade, m_MainHelpBroker);
            csDialog.setVisible(true);
        }
        else if ((object == m_MainFrame.m_MenuItemRedistVolumes) || (object == m_MainFrame.m_MenuItemSARedistVolumes) || (object == m_MainFrame.m_PopupMenuItemSARedistVolumes))
        {
            // Delegated to the configuration executor, which handles the confirmation step itself.
            m_MainFrame.m_ConfigExecutor.confirmRedistributeVolumes();
        }
        else if ((object == m_MainFrame.m_MenuItemRecoverSA) || (object == m_MainFrame.m_ButtonRecover) || (object == m_MainFrame.m_MenuItemSARecoveryGuru) || (object == m_MainFrame.m_PopupMenuItemSARecoveryGuru))
        {
            startRecoveryGuru();
        }
        else if ((object == m_MainFrame.m_MenuItemVolChangeModifyPriority) || (object == m_MainFrame.m_PopupMenuItemVolumeModificationPriority) ||
            (object == m_MainFrame.m_PopupMenuItemRepositoryModificationPriority))
        {
            // The volume-level dialogs read the volume from the frame's m_CurrentSelection field.
            // The same dialog serves the volume popup and the repository popup.
            GlobalModificationPriorityDialog modDialog = new GlobalModificationPriorityDialog(m_MainFrame, m_MainFrame.m_StorageArrayFacade, m_MainFrame.m_CurrentSelection.getVolume(), m_MainHelpBroker);
            modDialog.setVisible(true);
        }
        else if ((object == m_MainFrame.m_MenuItemVolChangeMediaScan) || (object == m_MainFrame.m_PopupMenuItemVolumeMediaScanSettings) || (object == m_MainFrame.m_PopupMenuItemRepositoryMediaScanSettings))
        {
            GlobalMediaScanSettingsDialog msDialog = new GlobalMediaScanSettingsDialog(m_MainFrame, m_MainFrame.m_StorageArrayFacade, m_MainFrame.m_CurrentSelection.getVolume(), m_MainHelpBroker);
            msDialog.setVisible(true);
        }
        else if ((object == m_MainFrame.m_MenuItemVolChangeCacheSettings) || (object == m_MainFrame.m_PopupMenuItemVolumeCacheSettings) || (object == m_MainFrame.m_PopupMenuItemRepositoryCacheSettings))
        {
            GlobalCacheSettingsDialog csDialog = new GlobalCacheSettingsDialog(m_MainFrame, m_MainFrame.m_StorageArrayFacade, m_MainFrame.m_CurrentSelection.getVolume(), m_MainHelpBroker);
            csDialog.setVisible(true);
        }
        else if ((object == m_MainFrame.m_MenuItemRenameSA) || (object == m_MainFrame.m_MenuItemSARename) || (object == m_MainFrame.m_PopupMenuItemSARename))
        {
            // The array-level Rename uses the constructor without a volume or snapshot; the volume
            // branches further down pass one.
            Rename renDialog = new Rename(m_MainFrame, m_MainFrame.m_StorageArrayFacade, m_MainHelpBroker);
            renDialog.setVisible(true);
        }
        else if ((object == m_MainFrame.m_MenuItemExit) || (object == m_MainFrame.m_MenuItemSAExit) || (object == m_MainFrame.m_PopupMenuItemSAExit) )
        {
            // Exit is turned into a WINDOW_CLOSING event on the frame, so the frame's own window
            // listeners decide how shutdown proceeds.
            m_MainFrame.dispatchEvent(new WindowEvent(m_MainFrame, WindowEvent.WINDOW_CLOSING));
        }
        else if ((object == m_MainFrame.m_MenuItemAutoConfig) || (object == m_MainFrame.m_MenuItemSAConfigureAuto) || (object == m_MainFrame.m_PopupMenuItemSAConfigurationAutomatic))
        {
            automaticConfig();
        }
        else if ((object == m_MainFrame.m_MenuItemClearConfig) || (object == m_MainFrame.m_MenuItemSAConfigureReset) || (object == m_MainFrame.m_PopupMenuItemSAConfigurationReset) )
        {
            clearConfig();
        }
        else if ((object == m_MainFrame.m_MenuItemCreateVol) || (object == m_MainFrame.m_MenuItemVGCreateVolume) || (object == m_MainFrame.m_ButtonCreateVolume) || (object == m_MainFrame.m_FreeCapacityPopupCreateVolume) || (object == m_MainFrame.m_UnconfiguredCreateVolume) || (object == m_MainFrame.m_PopupMenuItemDriveCreateVol) || (object == m_MainFrame.m_PopupMenuItemSACreateVolume))
        {
            // Seven sources lead here, including the free-capacity and unconfigured-capacity
            // popups; the executor receives the whole current selection.
            m_MainFrame.m_ConfigExecutor.createVolume(m_MainFrame.getCurrentSelection());
        }
        else if ((object == m_MainFrame.m_MenuItemTrayOrder) || (object == m_MainFrame.m_MenuItemSAChangeTrayOrder) || (object == m_MainFrame.m_PopupMenuItemSAChangeTrayOrder))
        {
            TrayOrderDialog tcDialog = new TrayOrderDialog(m_MainFrame, m_MainFrame.m_StorageArrayFacade, m_MainHelpBroker);
            tcDialog.setVisible(true);
        }
        else if (object == m_MainFrame.m_MenuItemHostGroup) {
            // The mapping-view items hand their work to the frame's mapping executor; most of them
            // pass the current selection.
            m_MainFrame.m_MappingExecutor.displayCreateClusterDialog();
        }
        else if (object == m_MainFrame.m_MenuItemHost) {
            m_MainFrame.m_MappingExecutor.displayCreateHostDialog(m_MainFrame.getCurrentSelection());
        }
        else if (object == m_MainFrame.m_MenuItemHostPort) {
            m_MainFrame.m_MappingExecutor.displayCreateHostPortDialog(m_MainFrame.getCurrentSelection());
        }
        else if (object == m_MainFrame.m_MenuItemAdditionalMapping) {
            m_MainFrame.m_MappingExecutor.displayCreateMappingDialog(m_MainFrame.getCurrentSelection());
        }
        else if (object == m_MainFrame.m_MenuItemSANPartition) {
            m_MainFrame.m_MappingExecutor.displayCreateSANPartitionWiz();
        }
        else if (object == m_MainFrame.m_MenuItemMappingsMove) {
            m_MainFrame.m_MappingExecutor.moveHostOrHostPort(m_MainFrame.getCurrentSelection());
        }
        else if ((object == m_MainFrame.m_MenuChangeHostType) || (object == m_MainFrame.m_MenuItemSAChangeHostType) || (object == m_MainFrame.m_PopupMenuItemSAChangeHostType))
        {
            // The array-wide default host type has its own dialog; the mappings-menu host-type
            // item further down goes through the mapping executor.
            startSetDefaultHostOSType();
        }
        else if (object == m_MainFrame.m_MenuItemMappingsChangeHostType) {
            m_MainFrame.m_MappingExecutor.changeHostPortType(m_MainFrame.getCurrentSelection());
        }
        else if (object == m_MainFrame.m_MenuItemMappingsChangeMapping) {
            m_MainFrame.m_MappingExecutor.changeMapping(m_MainFrame.getCurrentSelection());
        }
        else if (object == m_MainFrame.m_MenuItemReplaceHostPort) {
            m_MainFrame.m_MappingExecutor.replaceHostPort(m_MainFrame.getCurrentSelection());
        }
        else if (object == m_MainFrame.m_MenuItemShowHostPort) {
            m_MainFrame.m_MappingExecutor.showHostPortInfo();
        }
        else if (object == m_MainFrame.m_MenuItemMappingDelete) {
            m_MainFrame.m_MappingExecutor.deleteSelectedNode(m_MainFrame.getCurrentSelection());
        }
        else if (object == m_MainFrame.m_MenuItemMappingRename) {
            m_MainFrame.m_MappingExecutor.renameSelectedNode(m_MainFrame.getCurrentSelection());
        }
        else if (object == m_MainFrame.m_MenuItemLocateVG) {
             Locate locate = new Locate(m_MainFrame, m_StorageArrayFacade);
             // The volume group is taken from the current selection.
             locate.locateVolumeGroup(m_MainFrame.getCurrentSelection().getVolumeGroup());
        }

        //menus with constants
        else if (object == m_MainFrame.m_MenuItemRaid0) {
          // Each RAID menu item maps to a fixed level passed as a plain int: 0, 1, 3 or 5.
          m_MainFrame.m_ConfigExecutor.setRaidLevel(m_MainFrame.getCurrentSelection(), 0);
        }
        else if (object == m_MainFrame.m_MenuItemRaid1) {
         m_MainFrame.m_ConfigExecutor.setRaidLevel(m_MainFrame.getCurrentSelection(), 1);
        }
        else if (object == m_MainFrame.m_MenuItemRaid3) {
         m_MainFrame.m_ConfigExecutor.setRaidLevel(m_MainFrame.getCurrentSelection(), 3);
        }
        else if (object == m_MainFrame.m_MenuItemRaid5) {
         m_MainFrame.m_ConfigExecutor.setRaidLevel(m_MainFrame.getCurrentSelection(), 5);
        }
        else if (object == m_MainFrame.m_MenuItemSlotA) {
         // Slot A passes 1 and slot B passes 2, here and for the volume-ownership items below.
         m_MainFrame.m_ConfigExecutor.changeVolumeGroupOwnership(1, m_MainFrame.getCurrentSelection());
        }
        else if (object == m_MainFrame.m_MenuItemSlotB) {
         m_MainFrame.m_ConfigExecutor.changeVolumeGroupOwnership(2, m_MainFrame.getCurrentSelection());
        }
        else if (object == m_MainFrame.m_MenuItemAddFreeCap) {
          // Add-capacity works on the selected volume group.
          AddCapacity addCap = new AddCapacity(m_MainFrame, m_StorageArrayFacade,
                                                 m_MainFrame.getCurrentSelection().getVolumeGroup(), m_MainHelpBroker);
          addCap.setVisible(true);
        }
        else if (object == m_MainFrame.m_MenuItemDefragment) {
          m_MainFrame.m_ConfigExecutor.startDefragment(m_MainFrame.getCurrentSelection());
        }
        else if (object == m_MainFrame.m_MenuItemOnlineVG) {
          m_MainFrame.m_ConfigExecutor.placeVolumeGroupOnline(m_MainFrame.getCurrentSelection());
        }
        else if (object == m_MainFrame.m_MenuItemOfflineVG) {
            m_MainFrame.m_ConfigExecutor.placeVolumeGroupOffline(m_MainFrame.getCurrentSelection());
        }
        else if (object == m_MainFrame.m_MenuItemInitVG) {
            m_MainFrame.m_ConfigExecutor.initVolumeGroup(m_MainFrame.getCurrentSelection());
        }
        else if (object == m_MainFrame.m_MenuItemReviveVG) {
            m_MainFrame.m_ConfigExecutor.reviveVolumeGroup(m_MainFrame.getCurrentSelection());
        }
        else if (object == m_MainFrame.m_MenuItemRedundancyVG) {
            m_MainFrame.m_ConfigExecutor.redundancyCheck(m_MainFrame.getCurrentSelection());
        }
        else if (object == m_MainFrame.m_MenuItemDeleteVG) {
            m_MainFrame.m_ConfigExecutor.deleteGroup(m_MainFrame.getCurrentSelection());
        }
        else if ((object == m_MainFrame.m_MenuVolItemSlotA) || (object == m_MainFrame.m_PopupMenuItemVolumeControllerA)) {
            m_MainFrame.m_ConfigExecutor.changeVolumeOwnership(1, m_MainFrame.getCurrentSelection());
        }
        else if ((object == m_MainFrame.m_MenuVolItemSlotB) || (object == m_MainFrame.m_PopupMenuItemVolumeControllerB)) {
            m_MainFrame.m_ConfigExecutor.changeVolumeOwnership(2, m_MainFrame.getCurrentSelection());
        }

        //handle the selection of a particular segment size by looking at the segment size menu item
        else if (object instanceof MainFrame.SegmentSizeMenuItem)
        {
          // The size is read from the item itself, so one branch serves any number of segment-size
          // items.
          m_SegmentSize =  ((MainFrame.SegmentSizeMenuItem)object).getSegmentSize();
          // The configuration view posts its selection first, and the selection read on the next
          // line is taken after that call.
          m_MainFrame.m_ConfigurationView.postCurrentSelection();
          m_MainFrame.m_ConfigExecutor.setSegmentSize(m_SegmentSize, m_MainFrame.getCurrentSelection());
        }
        else if ((object == m_MainFrame.m_MenuItemIncreaseCapVol) || (object == m_MainFrame.m_PopupMenuItemVolumeIncreaseCapacity) || (object == m_MainFrame.m_PopupMenuItemRepositoryIncreaseCapacity))
        {
            // increaseCapacity picks the repository or the volume dialog from the selected volume.
            increaseCapacity(m_MainFrame.getCurrentSelection());
        }
        else if ((object == m_MainFrame.m_MenuItemFormatVol) || (object == m_MainFrame.m_PopupMenuItemVolumeInitialize)) {
            m_MainFrame.m_ConfigExecutor.formatVolume(m_MainFrame.getCurrentSelection());
        }
        else if ((object == m_MainFrame.m_MenuItemDeleteVol) || (object == m_MainFrame.m_PopupMenuItemVolumeDelete))
        {
            // Deletion is chosen by selection type. Each listed code goes to the matching executor
            // call, and a type not listed falls through with no action.
            if (m_MainFrame.getCurrentSelection().getSelectionType() == 1)
            {
                m_MainFrame.m_ConfigExecutor.deleteVolume(m_MainFrame.getCurrentSelection());
            }
            else if (m_MainFrame.getCurrentSelection().getSelectionType() == 28 ||
                     m_MainFrame.getCurrentSelection().getSelectionType() == 29 ||
                     m_MainFrame.getCurrentSelection().getSelectionType() == 31 ||
                     m_MainFrame.getCurrentSelection().getSelectionType() == 32)
            {
                m_MainFrame.m_ConfigExecutor.deleteVolumeWithMirrorRelationship(m_MainFrame.getCurrentSelection());
            }
            else if (m_MainFrame.getCurrentSelection().getSelectionType() == 9 ||
                     m_MainFrame.getCurrentSelection().getSelectionType() == 27) {
                m_MainFrame.m_ConfigExecutor.deleteSnapshotVolume(m_MainFrame.getCurrentSelection());
            }
            else if (m_MainFrame.getCurrentSelection().getSelectionType() == 16 ||
                        m_MainFrame.getCurrentSelection().getSelectionType() == 25) {
                m_MainFrame.m_ConfigExecutor.deleteGhostVolume(m_MainFrame.getCurrentSelection());
            }
        }
        else if (object == m_MainFrame.m_PopupMenuItemSnapshotDelete) {
            m_MainFrame.m_ConfigExecutor.deleteSnapshotVolume(m_MainFrame.getCurrentSelection());
        }
        else if ((object == m_MainFrame.m_MenuItemRenameVol) || (object == m_MainFrame.m_PopupMenuItemVolumeRename) ||
                 (object == m_MainFrame.m_PopupMenuItemRepositoryRename) || (object == m_MainFrame.m_MenuItemRenameVol)) {
            // Selection type 9 renames the snapshot; every other type renames the selected volume.
            if (m_MainFrame.getCurrentSelection().getSelectionType() == 9) {
                Rename renDlg = new Rename(m_MainFrame, m_MainFrame.getCurrentSelection().getSnapshot(), m_MainFrame.m_StorageArrayFacade, m_MainHelpBroker);
                renDlg.setVisible(true);
            }
            else {
                Rename renDlg = new Rename(m_MainFrame, m_MainFrame.getCurrentSelection().getVolume(), m_MainFrame.m_StorageArrayFacade, m_MainHelpBroker);
                renDlg.setVisible(true);
            }
        }
        else if ((object == m_MainFrame.m_PopupMenuItemSnapshotRename)) {
            // The snapshot popup always renames the snapshot, without checking the selection type.
            Rename renDlg = new Rename(m_MainFrame, m_MainFrame.getCurrentSelection().getSnapshot(), m_MainFrame.m_StorageArrayFacade, m_MainHelpBroker);
            renDlg.setVisible(true);
        }
        else if (object == m_MainFrame.m_MenuItemCreateSnapshot ||
                  object == m_MainFrame.m_PopupMenuItemVolumeCreateSnapshotVolume) {
             // Snapshot creation, disabling and re-creation all pass the whole selection to the
             // executor.
             m_MainFrame.m_ConfigExecutor.createSnapshot(m_MainFrame.getCurrentSelection());
        }
        else if (object == m_MainFrame.m_MenuItemDisableSnapshot ||
                 object == m_MainFrame.m_PopupMenuItemSnapshotDisable) {
             m_MainFrame.m_ConfigExecutor.disableSnapshot(m_MainFrame.getCurrentSelection());
        }
        else if (object == m_MainFrame.m_MenuItemReCreateSnapshot ||
                 object == m_MainFrame.m_PopupMenuItemSnapshotRecreate) {
             m_MainFrame.m_ConfigExecutor.recreateSnapshot(m_MainFrame.getCurrentSelection());
        }
        else if ((object == m_MainFrame.m_MenuItemPropertiesVol) || (object == m_MainFrame.m_PopupMenuItemVolumeProperties) ||
                 (object == m_MainFrame.m_PopupMenuItemSnapshotProperties) || (object == m_MainFrame.m_PopupMenuItemRepositoryProperties) ||
                 (object == m_MainFrame.m_PopupMenuItemLocalMirrorVolumeProperties) || (object == m_MainFrame.m_PopupMenuItemRemoteMirrorVolumeProperties) ||
                 (object == m_MainFrame.m_PopupMenuItemMirrorRepositoryProperties))
        {
             // One properties call covers plain volumes, snapshots, repositories and mirror
             // volumes; the executor receives the selection and works out the kind.
             m_MainFrame.m_ConfigExecutor.showVolumeProperties(m_MainFrame.getCurrentSelection());
        }
        else if ((object == m_MainFrame.m_MenuItemOnlineCtrl) || (object == m_MainFrame.m_PopupMenuItemControllerOnline)) {
            m_MainFrame.m_ConfigExecutor.setControllerOnline(m_MainFrame.getCurrentSelection());
        }
        else if ((object == m_MainFrame.m_MenuItemActive) || (object == m_MainFrame.m_PopupMenuItemControllerModeToActive)) {
            m_MainFrame.m_ConfigExecutor.setControllerActive(m_MainFrame.getCurrentSelection());
        }
        else if ((object == m_MainFrame.m_MenuItemQuiesceCtrl) || (object == m_MainFrame.m_PopupMenuItemControllerDisable)) {
            m_MainFrame.m_ConfigExecutor.quiesceController(m_MainFrame.getCurrentSelection());
        }
        else if ((object == m_MainFrame.m_MenuItemUnQuiesceCtrl) || (object == m_MainFrame.m_PopupMenuItemControllerEnable)) {
            m_MainFrame.m_ConfigExecutor.unQuiesceController(m_MainFrame.getCurrentSelection());
        }
        else if ((object == m_MainFrame.m_MenuItemFind) || (object == m_MainFrame.m_ButtonFind)) {
            // Opens or raises the find dialog; Find Next below searches through the frame
            // directly.
            startFindDialog();
        }
        else if ((object == m_MainFrame.m_MenuItemFindNext)) {
            m_MainFrame.findNext();
        }
        else if ((object == m_MainFrame.m_MenuItemControllerLoopID) || (object == m_MainFrame.m_PopupMenuItemControllerPreferredID)) {
            // The controller dialogs take the selected controller.
            ControllerChangePreferredID chgPrefId = new ControllerChangePreferredID(m_MainFrame, m_StorageArrayFacade,
                                                                         m_MainFrame.getCurrentSelection().getController(), m_MainHelpBroker);
            chgPrefId.setVisible(true);
        }
        else if ((object == m_MainFrame.m_MenuItemPropertiesCtrl) || (object == m_MainFrame.m_PopupMenuItemControllerProperties)) {
            ControllerProperties prop = new ControllerProperties(m_MainFrame, m_StorageArrayFacade,
                                                                  m_MainFrame.getCurrentSelection().getController(), m_MainHelpBroker);
            prop.setVisible(true);
        }
        else if ((object == m_MainFrame.m_MenuItemRunDiagCtrl) || (object == m_MainFrame.m_PopupMenuItemControllerRunDiagnostics)) {
            // Opens the diagnostics dialog for the selected controller; see runRunTimeDiagnostics.
            runRunTimeDiagnostics();
        }
        else if ((object == m_MainFrame.m_MenuItemOfflineCtrl) || (object == m_MainFrame.m_PopupMenuItemControllerOffline)) {
             m_MainFrame.m_ConfigExecutor.setControllerOffline(m_MainFrame.getCurrentSelection());
        }
        else if ((object == m_MainFrame.m_MenuItemLocateDrive) || (object == m_MainFrame.m_PopupMenuItemLocateDrive)) {
            Locate locate = new Locate(m_MainFrame, m_StorageArrayFacade);
            // The whole selected drive array is passed to locateDrive.
            locate.locateDrive(m_MainFrame.getCurrentSelection().getDrives());
        }
        else if ((object == m_MainFrame.m_MenuItemLocateDriveTray) || (object == m_MainFrame.m_PopupMenuItemLocateDriveTray)) {
            Locate locate = new Locate(m_MainFrame, m_StorageArrayFacade);
            // The selected drives are reduced to a distinct tray list before the locate call, so a
            // tray holding several selected drives is passed only once.
            locate.locateDriveTray(getTrayRefsFromDriveList(m_MainFrame.getCurrentSelection().getDrives()));
        } 
        else if ((object == m_MainFrame.m_MenuItemUnsetSpareDrive) || (object == m_MainFrame.m_PopupMenuItemDriveHotSpareUnassign)) {
            m_MainFrame.m_ConfigExecutor.unsetHotSpare(m_MainFrame.getCurrentSelection());
        }
        else if ((object == m_MainFrame.m_MenuItemSetSpareDrive) || (object == m_MainFrame.m_PopupMenuItemDriveHotSpareAssign)) {
            m_MainFrame.m_ConfigExecutor.setHotSpareDrive(m_MainFrame.getCurrentSelection());
        }
        else if ((object == m_MainFrame.m_MenuItemFailDrive) || (object == m_MainFrame.m_PopupMenuItemDriveFail)) {
            m_MainFrame.m_ConfigExecutor.failDrive(m_MainFrame.getCurrentSelection());
        }
        else if ((object == m_MainFrame.m_MenuItemReviveDrive) || (object == m_MainFrame.m_PopupMenuItemDriveRevive)) {
            m_MainFrame.m_ConfigExecutor.reviveDrive(m_MainFrame.getCurrentSelection());
        }
        else if ((object == m_MainFrame.m_MenuItemReconstructDrive) || (object == m_MainFrame.m_PopupMenuItemDriveReconstruct)) {
            m_MainFrame.m_ConfigExecutor.reconstructDrive(m_MainFrame.getCurrentSelection());
        }
        else if ((object == m_MainFrame.m_MenuItemInitializeDrive) || (object == m_MainFrame.m_PopupMenuItemDriveInitialize)) {
            m_MainFrame.m_ConfigExecutor.initializeDrive(m_MainFrame.getCurrentSelection());
        }
        else if ((object == m_MainFrame.m_MenuItemPropertiesDrive) || (object == m_MainFrame.m_PopupMenuItemDriveProperties)) {
            // Only the first selected drive is shown. An empty drive array would throw here, and
            // actionPerformed would trace the exception.
            DriveProperties propDialog = new DriveProperties(m_MainFrame, m_MainFrame.getCurrentSelection().getDrives()[0], m_MainHelpBroker);
            propDialog.setVisible(true);
        }
        else if (object == m_MainFrame.m_MenuItemAbout) {
            showAboutBox();
        }
        else if ((object == m_MainFrame.m_ButtonConfigView) || (object == m_MainFrame.m_MenuItemLogicalPhysical)) {
            // The toolbar buttons and the view menu items switch the frame between its
            // configuration view and its mapping view.
            m_MainFrame.showConfigurationView();
        }
        else if ((object == m_MainFrame.m_ButtonMappingView) || (object == m_MainFrame.m_MenuItemViewMappings)) {
            m_MainFrame.showMappingView();
        }
        else if ((object == m_MainFrame.m_MenuItemAssociatedComponents) || (object == m_MainFrame.m_PopupMenuItemVolumeViewComponents) ||
        (object == m_MainFrame.m_PopupMenuItemSnapshotViewComponents) || (object == m_MainFrame.m_PopupMenuItemRepositoryComponents) ||
        (object == m_MainFrame.m_PopupMenuItemControllerComponents) || (object == m_MainFrame.m_PopupMenuItemDriveComponents)
        || (object == m_MainFrame.m_PopupMenuItemLocalMirrorVolumeViewComponents) || (object == m_MainFrame.m_PopupMenuItemRemoteMirrorVolumeViewComponents)) {
            // Every components entry ends in showAssociatedComponentsDialog, which picks the
            // dialog from the selection type.
            showAssociatedComponentsDialog(m_MainFrame.getCurrentSelection());
        }
        else if ((object == m_MainFrame.m_MenuRLSData) || (object == m_MainFrame.m_MenuItemSARLSData) || (object == m_MainFrame.m_PopupMenuItemSARLSDiag)) {
            RLSDiagDialog rlsDiagDialog = new RLSDiagDialog(m_MainFrame, m_StorageArrayFacade, m_MainHelpBroker);
            rlsDiagDialog.setVisible(true);
        }
        else if ((object == m_MainFrame.m_MenuItemViewGotoSnapshotVolume) ||
                  object == m_MainFrame.m_MenuItemViewGotoRepositoryVolume   ||
                  object == m_MainFrame.m_PopupMenuItemSnapshotGotoRepositoryVol ||
                  object == m_MainFrame.m_PopupMenuItemRepositoryGotoSnapshotVol) {
            // Both the snapshot-to-repository and repository-to-snapshot items call the same frame
            // method.
            m_MainFrame.findVolume();
        }

        // Root Node pop-up menu items:
        else if (object == m_MainFrame.m_RootCreateClusterPopupItem) {
            // The root-node popup items repeat actions of the mapping menu above.
            m_MainFrame.m_MappingExecutor.displayCreateClusterDialog();
        }
        else if (object == m_MainFrame.m_RootCreateHostPopupItem) {
            m_MainFrame.m_MappingExecutor.displayCreateHostDialog(m_MainFrame.m_CurrentSelection);
        }
        else if (object == m_MainFrame.m_RootSANStoragePartitionPopupItem) {
            m_MainFrame.m_MappingExecutor.displayCreateSANPartitionWiz();
        }
        else if (object == m_MainFrame.m_RootShowHostPortInfoPopupItem) {
            m_MainFrame.m_MappingExecutor.showHostPortInfo();
        }

        else if ((object == m_MainFrame.m_MenuItemSARemoteMirrorActivate) || (object == m_MainFrame.m_PopupMenuItemSARemoteMirroringActivate))
        {
            // Mirroring activation and deactivation pass the current selection to the executor.
            m_MainFrame.m_ConfigExecutor.activateMirroring(m_MainFrame.getCurrentSelection());
        }
        else if ((object == m_MainFrame.m_MenuItemSARemoteMirrorDeactivate) || (object == m_MainFrame.m_PopupMenuItemSARemoteMirroringDeactivate)) {
            m_MainFrame.m_ConfigExecutor.deactivateMirroring(m_MainFrame.getCurrentSelection());
        }
        else if ((object == m_MainFrame.m_MenuItemRMCreate) || (object == m_MainFrame.m_PopupMenuItemVolumeCreateMirrorVolume)) {
            m_MainFrame.m_ConfigExecutor.createRVM(m_MainFrame.getCurrentSelection());
        }
        else if ((object == m_MainFrame.m_MenuItemRMChangeModeToPrimary) || (object == m_MainFrame.m_PopupMenuItemMirrorChangeModeToPrimary)) {
            // The role is passed as an int: 0 for the primary entries and 1 for the secondary
            // entries.
            m_MainFrame.m_ConfigExecutor.changeRole(m_MainFrame.getCurrentSelection(), 0);
        }
        else if ((object == m_MainFrame.m_MenuItemRMChangeModeToSecondary) || (object == m_MainFrame.m_PopupMenuItemMirrorChangeModeToSecondary)) {
            m_MainFrame.m_ConfigExecutor.changeRole(m_MainFrame.getCurrentSelection(), 1);
        }
        else if ((object == m_MainFrame.m_MenuItemRMChangeSyncPriority) || (object == m_MainFrame.m_PopupMenuItemMirrorChangeSyncPriority))
        {
            // The mirror dialogs work on the mirror proxy volume info from the current selection.
            GlobalMirrorSyncPriorityDialog mirrorSyncPriorityDialog = new GlobalMirrorSyncPriorityDialog(m_MainFrame, m_MainFrame.m_StorageArrayFacade, m_MainFrame.m_CurrentSelection.getMirrorProxyVolumeInfo(), m_MainHelpBroker);
            mirrorSyncPriorityDialog.setVisible(true);
        }
        else if ((object == m_MainFrame.m_MenuItemRMRemoveMirrorRelationship) || (object == m_MainFrame.m_PopupMenuItemMirrorRemoveMirrorRelationship))
        {
            RemoveMirrorRelationshipDialog removeMirrorRelationshipDialog = new RemoveMirrorRelationshipDialog(m_MainFrame, m_StorageArrayFacade, m_MainFrame.getCurrentSelection().getMirrorProxyVolumeInfo(), m_MainHelpBroker);
            removeMirrorRelationshipDialog.setVisible(true);
        }
   }

    /**
     * Shows the increase capacity dialog for the selected volume or repository.
     * 
     * @param event the selected volume
     */
    private void increaseCapacity(SelectionEvent event)
    {
        // Both dialogs take the same arguments; isRepository on the selected volume is the only
        // thing that decides between them.
        if (event.getVolume().isRepository())
        {
            RepositoryIncreaseCapacityDialog icDialog = new RepositoryIncreaseCapacityDialog(m_MainFrame, m_StorageArrayFacade, event.getVolume(), m_MainHelpBroker);
            icDialog.setVisible(true);
        }
        else
        {
            VolumeIncreaseCapacityDialog icDialog = new VolumeIncreaseCapacityDialog(m_MainFrame, m_StorageArrayFacade, event.getVolume(), m_MainHelpBroker);
            icDialog.setVisible(true);
        }
    }

   /**
    * runRunTimeDiagnostics() -  Perform the actions for the menu item Run Run Time Diagnostics.
    **/
   private void runRunTimeDiagnostics()
   {
        // A new diagnostics dialog is built for the selected controller on every request.
        RunTimeDiagJDialog diagDialog = new RunTimeDiagJDialog(m_MainFrame, m_StorageArrayFacade, m_MainFrame.getCurrentSelection().getController(), m_MainHelpBroker);
        diagDialog.setVisible(true);
   }

   /**
    * setControllerClocks() -  Perform the actions for the menu item Controller->Set Clocks.
    **/
   private void setControllerClocks()
   {
       // Same pattern as automaticConfig: a new box is created, the shared listener handles the
       // answer, and the numeric arguments are passed through unchanged.
       m_MbSetControllerClocks= new ConfirmationBox(m_MainFrame, Resource.getString("MB_SET_CLOCKS_DIALOG_TITLE"),
         Resource.getString("MB_SET_CLOCKS_DIALOG_TEXT"),
         Resource.getIcon(this.getClass(), "MB_ICON_SET_CLOCKS"),
            7, 10);
       m_MbSetControllerClocks.setActionListener(m_ConfirmationBoxListener);
       m_MbSetControllerClocks.setVisible(true);
   }

   /**
    * setMainFrameAndHelpBroker() -- Set the reference to the main frame and the help broker.
    *
    * @param mainFrame a reference to the MainFrame
    * @param mainHelpBroker a reference to the Main help broker.
    */
   public void setMainFrameAndHelpBroker(MainFrame mainFrame, HelpBroker mainHelpBroker) {
       // This must be called before the first action event. It also passes the frame and this
       // instance to the shared confirmation listener.
       m_MainFrame = mainFrame;
       m_MainHelpBroker = mainHelpBroker;
       m_ConfirmationBoxListener.setMainAndMenuListener(mainFrame, this);
   }

   /**
    * showAboutBox() --  Create a message box that displays version information.
    **/
   private void showAboutBox() {
      // MessageFormat fills {0} in the MB_ABOUT_TEXT pattern with the version and {1} with the
      // build time.
      Object [] twoArgument = new Object[2];
      twoArgument[0] = VersionStamp.getVersion();
      twoArgument[1] = VersionStamp.getBuildTime();
      String displayString = MessageFormat.format(Resource.getString("MB_ABOUT_TEXT"), twoArgument);

      // A new box is built on every request. Despite its m_ prefix, this is a local variable, not
      // a field.
      MessageBoxWithTraceHook m_MbAbout = new MessageBoxWithTraceHook(
         m_MainFrame, Resource.getString("MB_ABOUT_TITLE"),
            displayString, Resource.getIcon(this.getClass(),
            "ICON_ABOUT_BOX"), Resource.getIcon(this.getClass(), "ICON_LOGO_ABOUT"),
            4, 10);
      m_MbAbout.setVisible(true);
   }

   /**
    * showAssociatedComponentsDialog() -- Show the associated components dialog for the specified volume.
    * @param event -- The selection event that determines the associated components dialog to be displayed.
    */
    private void showAssociatedComponentsDialog(SelectionEvent event) {
        // The dialog is chosen by selection type, and a type not listed here shows nothing. Most
        // cases pass the frame's m_StorageArrayInfo; the mirror cases pass the facade and the type
        // instead.
        switch (event.getSelectionType()) {
            case 1: //flow through
            case 10:
                VolumeComponentsDialog vcDialog = new VolumeComponentsDialog(m_MainFrame, m_MainFrame.m_StorageArrayInfo, event.getVolume());
                vcDialog.setVisible(true);
                break;
            case 3:
                // Returns silently when no drive is selected; otherwise it shows the first drive.
                if (event.getDrives() == null || event.getDrives().length == 0) return;
                AssociatedComponentsDialog acDialog = new AssociatedComponentsDialog(m_MainFrame, m_MainFrame.m_StorageArrayInfo, event.getDrives()[0]);
                acDialog.setVisible(true);
                break;
            case 4:
                AssociatedComponentsDialog cacDialog = new AssociatedComponentsDialog(m_MainFrame, m_MainFrame.m_StorageArrayInfo, event.getController());
                cacDialog.setVisible(true);
                break;
            case 9: //flow through
            case 27:
                VolumeComponentsDialog vc2Dialog = new VolumeComponentsDialog(m_MainFrame, m_MainFrame.m_StorageArrayInfo, event.getSnapshot());
                vc2Dialog.setVisible(true);
                break;
            case 25: //flow through
            case 26:
                VolumeComponentsDialog vc3Dialog = new VolumeComponentsDialog(m_MainFrame, m_MainFrame.m_StorageArrayInfo, event.getGhostVolume());
                vc3Dialog.setVisible(true);
                break;
            case 28:
            case 29:
            case 30:
                // The three mirror types share one constructor that also receives the selection
                // type, so one dialog class covers all three.
                VolumeComponentsDialog vc4Dialog = new VolumeComponentsDialog(m_MainFrame, m_MainFrame.m_StorageArrayFacade,
                    event.getMirrorProxyVolumeInfo(), event.getSelectionType());
                vc4Dialog.setVisible(true);
                break;
        }
    }

   /**
    * startEventViewer() -- Put up the event viewer. Modeless.
    **/
   private void startEventViewer()
   {
      // Has three states. A visible viewer is raised. A hidden one is disposed and replaced. A
      // missing one is created. New viewers read the array label at creation time and are centered
      // before they are first shown.
      if (m_EventViewerJDialog != null && m_EventViewerJDialog.isVisible()) {
            m_EventViewerJDialog.toFront();
            m_EventViewerJDialog.requestFocus();
      } else if (m_EventViewerJDialog != null && !m_EventViewerJDialog.isVisible()) {
            m_EventViewerJDialog.dispose();
            // The label is read again here, so a re-created viewer shows the array's current
            // user-assigned label.
            m_EventViewerJDialog = new EventViewerJDialog(m_MainFrame, m_StorageArrayFacade, m_MainFrame.m_StorageArrayInfo.getUserAssignedLabel(),
                                                         m_MainHelpBroker);
            centerComponentOverMain(m_EventViewerJDialog);
            m_EventViewerJDialog.setVisible(true);
      } else if (m_EventViewerJDialog == null) {
         m_EventViewerJDialog = new EventViewerJDialog(m_MainFrame, m_StorageArrayFacade, m_MainFrame.m_StorageArrayInfo.getUserAssignedLabel(), m_MainHelpBroker);
         centerComponentOverMain(m_EventViewerJDialog);
         m_EventViewerJDialog.setVisible(true);
      }
   }

   /**
    * startFindDialog() -- Put up the find dialog. Modeless.
    **/
    private void startFindDialog() {
        // A visible find dialog is raised, a hidden one is disposed and replaced, and a missing
        // one is created.
        if (m_FindDialog != null && m_FindDialog.isVisible()) {
            m_FindDialog.toFront();
            m_FindDialog.requestFocus();
        } else if (m_FindDialog != null && !m_FindDialog.isVisible()) {
            m_FindDialog.dispose();
            m_FindDialog = new FindDialog(m_MainFrame, m_MainHelpBroker);
        } else if (m_FindDialog == null) {
            m_FindDialog = new FindDialog(m_MainFrame, m_MainHelpBroker);
        }
    }
    
    /**
    * startPerformanceMonitor() -- Put up the perform monitor. Modeless.
     * A newly created monitor is not shown from here directly; a one-shot
     * timer makes it visible 20 milliseconds later.
    **/
    private void startPerformanceMonitor()
    {
        // The Swing Timer runs its listener on the event dispatch thread. The listener reads
        // m_PerformanceMonitorFrame when it fires, not when the timer is built.
        Timer stickyMenuFix = new Timer(20, 
            new ActionListener()
            {
                public void actionPerformed(ActionEvent e) {
                    m_PerformanceMonitorFrame.setVisible(true);
                }
            }
        );
        // Makes the timer fire once; with repeats left on, the frame would be shown again every 20
        // ms.
        stickyMenuFix.setRepeats(false);
        
        // A visible monitor is raised and the timer is never started. A hidden one is disposed and
        // set to null, so the block below builds a fresh one.
        if (m_PerformanceMonitorFrame != null)
        {
            if (m_PerformanceMonitorFrame.isVisible()) {
                m_PerformanceMonitorFrame.toFront();
                m_PerformanceMonitorFrame.requestFocus();
            }
            else {
                m_PerformanceMonitorFrame.dispose();
                m_PerformanceMonitorFrame = null;
            }
        }
        if (m_PerformanceMonitorFrame == null) {
            m_PerformanceMonitorFrame = new PerformanceMonitorJFrame(m_MainFrame, m_StorageArrayFacade, m_MainHelpBroker);
            // The frame is centered before the timer starts, so it is already placed when the
            // timer makes it visible.
            centerComponentOverMain(m_PerformanceMonitorFrame);
            stickyMenuFix.start();
        }
    }
    
    /**
    * startRecoveryGuru() --  Put up the recovery guru. Modeless.
    **/
    private void startRecoveryGuru() 
    {
        // Same three-state handling as startEventViewer, applied to the recovery guru frame.
        if (m_RecGuruJFrame != null && m_RecGuruJFrame.isVisible()) {
            m_RecGuruJFrame.toFront();
            m_RecGuruJFrame.requestFocus();
        } else if (m_RecGuruJFrame != null && !m_RecGuruJFrame.isVisible()) {
            m_RecGuruJFrame.dispose();
            m_RecGuruJFrame = new RecGuruJFrame(m_MainFrame, m_StorageArrayFacade, m_MainHelpBroker);
            centerComponentOverMain(m_RecGuruJFrame);
            m_RecGuruJFrame.setVisible(true);
        } else if (m_RecGuruJFrame == null) {
            m_RecGuruJFrame = new RecGuruJFrame(m_MainFrame, m_StorageArrayFacade, m_MainHelpBroker);
            centerComponentOverMain(m_RecGuruJFrame);
            m_RecGuruJFrame.setVisible(true);
        }        
    }

   /**
    * startSetDefaultHostOSType() -- Start the dialog that sets the default host OS type for the storage array.
    **/
   private void startSetDefaultHostOSType()
   {
        // This dialog takes the array info from the facade's getStorageArrayInfo, not from the
        // frame's m_StorageArrayInfo field.
        m_DefaultHostOSTypeDialog = new DefaultHostTypeDialog(m_MainFrame, m_MainFrame.m_StorageArrayFacade,
                                                              m_MainFrame.m_StorageArrayFacade.getStorageArrayInfo(), m_MainHelpBroker);
        m_DefaultHostOSTypeDialog.setVisible(true);
   }

   /**
    * stop() -- Make sure the any potentially non modal dialogs which we instantiated have
    *           actually disposed of themselves. Also help prevent the possibility of
    *           a memory leak. 
    **/
   public void stop() {
        // Each window is removed from the facade's listeners before it is hidden and disposed. A
        // non-null window means handleActionPerformed has run, so m_StorageArrayFacade is set by
        // then.
        if (m_EventViewerJDialog != null) {
            m_StorageArrayFacade.removeStorageArrayListener(m_EventViewerJDialog);
            m_EventViewerJDialog.setVisible(false);
            m_EventViewerJDialog.dispose();
            m_EventViewerJDialog = null;
        }
        if (m_PerformanceMonitorFrame != null)
        {
            m_StorageArrayFacade.removeStorageArrayListener(m_PerformanceMonitorFrame);
            m_PerformanceMonitorFrame.setVisible(false);
            m_PerformanceMonitorFrame.dispose();
            m_PerformanceMonitorFrame = null;
        }
        if (m_RecGuruJFrame != null) {
            m_StorageArrayFacade.removeStorageArrayListener(m_RecGuruJFrame);
            m_RecGuruJFrame.setVisible(false);
            m_RecGuruJFrame.dispose();
            m_RecGuruJFrame = null;
        }
        // The find dialog is hidden and disposed only; it is not removed as a facade listener.
        if (m_FindDialog != null)
        {
            m_FindDialog.setVisible(false);
            m_FindDialog.dispose();
            m_FindDialog = null;
        }
        // After this, actionPerformed must not be called again, because its first line reads
        // m_MainFrame outside the try block.
        m_MainFrame = null;
        m_MainHelpBroker = null;
        m_ConfirmationBoxListener = null;
   }
   
   /** verifySaveConfiguration() Displays a message asking user if they are sure
    * they want to save the configuration, if user clicks yes, then the
    * save configuration dialog is launched.
    */
   private void verifySaveConfiguration()
   {
       // The numeric arguments are passed through unchanged. The help button opens the
       // "save_config" topic.
       MessageBox mb = new MessageBox(m_MainFrame, Resource.getString("SAVE_CONFIG_CONFIRMATION_DIALOG_TITLE"), 
           Resource.getString("SAVE_CONFIG_CONFIRMATION_DIALOG_MESSAGE"), 3, 
           23, 10);
       mb.setHelpID(m_MainHelpBroker, "save_config");
       // The answer is read when the box has closed, not after setVisible returns; windowClosed is
       // delivered once the window is disposed.
       mb.addWindowListener(new WindowAdapter()
       {
           public void windowClosed(WindowEvent event)
           {
               // The box is read back from the event source; this local variable shadows the outer
               // mb.
               MessageBox mb = (MessageBox) event.getSource();
               // Only response 14 leads on to the save; any other response value does nothing.
               if(mb.getResponse() == 14)
               {
                  // The SaveConfigUI instance is not stored; constructing it is the only step
                  // taken.
                  new SaveConfigUI(m_MainFrame, m_MainFrame.m_StorageArrayFacade);
               }   
           }
       });
       // The window listener is added before the box is shown, so the close event cannot be
       // missed.
       mb.setVisible(true);
   }

}
