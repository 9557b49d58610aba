package zaltevo.v0830api00.sam.main;

import zaltevo.shared.ManagementAppV2;
import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.FeatureBrokerInterface;
import zaltevo.v0830api00.sam.PreferenceStoreProvider;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.configuration.ConfigurationView;
import zaltevo.v0830api00.sam.jal.ControllerInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayListener;
import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.sam.mapping.MappingView;
import zaltevo.v0830api00.sam.util.IconFrameHelpBroker;
import zaltevo.v0830api00.sam.util.LaunchPopupListener;
import zaltevo.v0830api00.sam.util.NoFocusJMenu;
import zaltevo.v0830api00.sam.util.SelectionListener;
import zaltevo.v0830api00.sam.volume.IncreaseCapacityDialog;
import zaltevo.v0830api00.symbol.SegmentSizeTransition;
import java.awt.Cursor;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.event.ChangeListener;

/**
 * Main frame holding the configuration and mapping views as tabs; it enables menu items from the
 * selected volume and listens for storage array events.
 */
public class MainFrame extends JFrame implements ManagementAppV2, SelectionListener, StorageArrayListener, LaunchPopupListener, PreferenceStoreProvider, ChangeListener {
  /**
   * Starts as a value that matches neither view name, so the first switch to a view is never
   * skipped.
   */
  String m_CurrentView = " ";
  JMenuBar m_JMenuBar;
  JMenuItem m_MenuItemLogicalPhysical;
  JMenuItem m_MenuItemViewMappings;
  JMenuItem m_MenuItemAssociatedComponents;
  NoFocusJMenu m_MenuVolume;
  JMenuItem m_MenuItemCreateVol;
  NoFocusJMenu m_MenuVolChangeOwnership;
  JRadioButtonMenuItem m_MenuVolItemSlotA;
  JRadioButtonMenuItem m_MenuVolItemSlotB;
  NoFocusJMenu m_MenuSegmentSize;
  JMenuItem m_MenuItemFormatVol;
  JMenuItem m_MenuItemCreateSnapshot;
  JMenuItem m_MenuItemDisableSnapshot;
  JMenuItem m_MenuItemReCreateSnapshot;
  JMenuItem m_MenuItemIncreaseCapVol;
  JToolBar m_ToolBar;

  FeatureBrokerInterface m_FeatureBroker = null;

  NoFocusJMenu m_PopupMenuVolumeSegmentSize;
  NoFocusJMenu m_PopupMenuVolume;
  JMenuItem m_PopupMenuItemVolumeViewComponents;
  NoFocusJMenu m_PopupMenuVolumeControllerOwnership;
  JRadioButtonMenuItem m_PopupMenuItemVolumeControllerA;
  JRadioButtonMenuItem m_PopupMenuItemVolumeControllerB;
  JMenuItem m_PopupMenuItemVolumeIncreaseCapacity;
  JMenuItem m_PopupMenuItemVolumeCreateSnapshotVolume;
  JMenuItem m_PopupMenuItemVolumeInitialize;
  VolumeInfo m_VolumeInfo;

  /**
   * A radio menu item that carries the segment size it stands for; size menus are matched against
   * the volume by this value.
   */
  static class SegmentSizeMenuItem  extends javax.swing.JRadioButtonMenuItem
  {
    final private MainFrame mainFrame;
    int m_Size;
    public SegmentSizeMenuItem(MainFrame pMainFrame, String pLabel, int pSize){
      super(pLabel);
      mainFrame = pMainFrame;
      m_Size = pSize;
    }

    public int getSegmentSize() {
      return m_Size;
    }
  }

  private void setEnabledVolumeMenuItems(VolumeInfo volume) {
    boolean enableHalf = false;
    boolean enableDouble = false;
    boolean segmentSizeFound = false;
    boolean popupSegmentSizeFound = false;
    boolean enableMirrorCreationFlag = false;
    ControllerInfo[] controllerInfos = m_StorageArrayInfo.getControllerInfos();

    // Enabling everything first means each later rule only switches items off. Popup items may be
    // null when no popup menu was built, hence the checks throughout.
    setAllMenuItems(m_MenuVolume, true);
    m_MenuItemAssociatedComponents.setEnabled(true);
    m_MenuItemDisableSnapshot.setEnabled(false);
    m_MenuItemReCreateSnapshot.setEnabled(false);
    // Create snapshot stays enabled unless status 3, missing snapshot permission or a disabled
    // premium feature 12 turns it off below.
    m_MenuItemCreateSnapshot.setEnabled(true);

    // Associated components can only be viewed for base volumes and repositories
    m_VolumeInfo = volume;
    if (!m_VolumeInfo.isBaseVolume() && !m_VolumeInfo.isRepository()) {
      m_MenuItemAssociatedComponents.setEnabled(false);
      if (m_PopupMenuItemVolumeViewComponents != null) {
        m_PopupMenuItemVolumeViewComponents.setEnabled(false);
      }
    }

    // Disable expansion unless the volume group is in state 0.
    if (volume.getVolumeGroupInfo().getVolumeGroupState() != 0) {
      m_MenuItemIncreaseCapVol.setEnabled(false);
      if (m_PopupMenuItemVolumeIncreaseCapacity != null) { m_PopupMenuItemVolumeIncreaseCapacity.setEnabled(false); }
    }

    // Without a free drive or free extents nothing can be created or expanded
    if(!IncreaseCapacityDialog.isAnyDriveFree(m_StorageArrayInfo) && !volume.getVolumeGroupInfo().getContainsFreeExtents()) {
      m_MenuItemCreateVol.setEnabled(false);
      m_MenuItemIncreaseCapVol.setEnabled(false);
      if (m_PopupMenuItemVolumeIncreaseCapacity != null) { m_PopupMenuItemVolumeIncreaseCapacity.setEnabled(false); }
    }

    // Returning here skips the ownership, segment size, permission and mirror steps below.
    if (volume.getOffline()) {
      // Disable all of the volume menu items, except viewing associated components in the popup.
      setAllMenuItems(m_MenuVolume, false);
      if (m_PopupMenuVolume != null) {
        setAllMenuItems(m_PopupMenuVolume, false);
        if (m_PopupMenuItemVolumeViewComponents != null) {
          m_PopupMenuItemVolumeViewComponents.setEnabled(true);
        }
      }
      return;
    }

    // Status 3: disable initialize
    if (volume.getStatus().getValue() == 3) {
      m_MenuItemFormatVol.setEnabled(false);
      if (m_PopupMenuItemVolumeInitialize != null) {
        m_PopupMenuItemVolumeInitialize.setEnabled(false);
      }

      // Disable segment size
      m_MenuSegmentSize.setEnabled(false);
      if (m_PopupMenuVolumeSegmentSize != null) { m_PopupMenuVolumeSegmentSize.setEnabled(false); }

      // Disable creating snapshot
      m_MenuItemCreateSnapshot.setEnabled(false);
      if (m_PopupMenuItemVolumeCreateSnapshotVolume != null) { m_PopupMenuItemVolumeCreateSnapshotVolume.setEnabled(false); }
    }
    else {
      // The submenu may still be disabled further down if no size item matches.
      m_MenuSegmentSize.setEnabled(true);
      if (m_PopupMenuVolumeSegmentSize != null) { m_PopupMenuVolumeSegmentSize.setEnabled(true); }
    }

    // Label the controller ownership items, marking the preferred controller
    m_MenuVolItemSlotA.setText(Resource.getString("MENU_ITEM_SLOTA"));
    if (m_PopupMenuItemVolumeControllerA != null) {
      m_PopupMenuItemVolumeControllerA.setText(Resource.getString("MENU_ITEM_SLOTA"));
    }
    m_MenuVolItemSlotB.setText(Resource.getString("MENU_ITEM_SLOTB"));
    if (m_PopupMenuItemVolumeControllerB != null) {
      m_PopupMenuItemVolumeControllerB.setText(Resource.getString("MENU_ITEM_SLOTB"));
    }
    // Texts were reset to plain labels just above, so a preferred marker from an earlier volume
    // never lingers. Slot 1 maps to A, slot 2 to B, and any other slot marks neither.
    int preferredSlot = volume.getPreferredManagerInfo().getPhysicalLocation().getSlot();
    if (preferredSlot == 1) {
      m_MenuVolItemSlotA.setText(Resource.getString("MENU_ITEM_SLOTA_PREFERRED"));
      if (m_PopupMenuItemVolumeControllerA != null) {
        m_PopupMenuItemVolumeControllerA.setText(Resource.getString("MENU_ITEM_SLOTA_PREFERRED"));
      }
    }
    else if (preferredSlot == 2) {
      m_MenuVolItemSlotB.setText(Resource.getString("MENU_ITEM_SLOTB_PREFERRED"));
      if (m_PopupMenuItemVolumeControllerB != null) {
        m_PopupMenuItemVolumeControllerB.setText(Resource.getString("MENU_ITEM_SLOTB_PREFERRED"));
      }
    }

    int controllerSlot = volume.getCurrentManagerInfo().getPhysicalLocation().getSlot();
    // Slots other than 1 or 2 select neither ownership item.
    if (controllerSlot == 1) {
      m_MenuVolItemSlotA.setSelected(true);
      if (m_PopupMenuItemVolumeControllerA != null) {
        m_PopupMenuItemVolumeControllerA.setSelected(true);
      }
    }
    else if (controllerSlot == 2) {
      m_MenuVolItemSlotB.setSelected(true);
      if (m_PopupMenuItemVolumeControllerB != null) {
        m_PopupMenuItemVolumeControllerB.setSelected(true);
      }
    }

    // Now determine if Ownership can be changed
    // Check each controller's status and whether it is active
    m_MenuVolItemSlotA.setEnabled(false);
    m_MenuVolItemSlotB.setEnabled(false);
    if (m_PopupMenuItemVolumeControllerA != null) {
      m_PopupMenuItemVolumeControllerA.setEnabled(false);
    }
    if (m_PopupMenuItemVolumeControllerB != null) {
      m_PopupMenuItemVolumeControllerB.setEnabled(false);
    }
    for (int i = 0; i < controllerInfos.length; i++) {
      // Get the controller physical location
      if ((controllerInfos[i].getPhysicalLocation().getSlot() == 1) &&
          (controllerInfos[i].getStatus().getValue() == 1) &&
          controllerInfos[i].getActive()) {
        m_MenuVolItemSlotA.setEnabled(true);
        if (m_PopupMenuItemVolumeControllerA != null) {
          m_PopupMenuItemVolumeControllerA.setEnabled(true);
        }
      }
      else if ((controllerInfos[i].getPhysicalLocation().getSlot() == 2) &&
          (controllerInfos[i].getStatus().getValue() == 1) &&
          controllerInfos[i].getActive()) {
        m_MenuVolItemSlotB.setEnabled(true);
        if (m_PopupMenuItemVolumeControllerB != null) {
          m_PopupMenuItemVolumeControllerB.setEnabled(true);
        }
      }
      else {
        // Any controller that is not an active slot 1 or slot 2 controller with status 1 disables
        // the whole ownership submenu and stops the scan.
        m_MenuVolChangeOwnership.setEnabled(false);
        if (m_PopupMenuVolumeControllerOwnership != null) {
          m_PopupMenuVolumeControllerOwnership.setEnabled(false);
        }
        break;
      }
    }
    // The submenu is enabled only when both slot items qualified; otherwise it keeps the state
    // left by the loop or the earlier steps.
    if (m_MenuVolItemSlotA.isEnabled() && m_MenuVolItemSlotB.isEnabled()) {
      m_MenuVolChangeOwnership.setEnabled(true);
    }

    // Now enable the proper segment size menu items

    SegmentSizeTransition[] segTransitions = m_StorageArrayInfo.getFeatureParameters().getSegTransitions();
    for (int i = 0; i < segTransitions.length; i++) {
      if (segTransitions[i].getValue() == 1) {
        enableHalf = true;
      }
      else if(segTransitions[i].getValue() == 2) {
        enableDouble = true;
      }
    }

    // All size items are switched off first, so items enabled for an earlier volume never stay
    // enabled.
    for (int i = 0; i < m_MenuSegmentSize.getItemCount(); i++) {
      m_MenuSegmentSize.getItem(i).setEnabled(false);
    }
    if (m_PopupMenuVolumeSegmentSize != null) {
      for (int i = 0; i < m_PopupMenuVolumeSegmentSize.getItemCount(); i++) {
        m_PopupMenuVolumeSegmentSize.getItem(i).setEnabled(false);
      }
    }

    int segmentSize = volume.getSegmentSize();
    for (int i = 0; i < m_MenuSegmentSize.getItemCount(); i++) {
      // Every item in this submenu must be a SegmentSizeMenuItem or the cast throws.
      SegmentSizeMenuItem item = (SegmentSizeMenuItem)m_MenuSegmentSize.getItem(i);
      if (item.getSegmentSize() == segmentSize) {
        item.setSelected(true);
        item.setEnabled(true);
        // Half enables the item just before the current size and double the one just after. With
        // four items and the current size at index 2, half opens index 1 and double opens index 3;
        // at index 0 there is no smaller item.
        if (enableHalf && ((i - 1) > -1)) {
          m_MenuSegmentSize.getItem(i - 1).setEnabled(true);
        }
        if (enableDouble && ((i + 1) < m_MenuSegmentSize.getItemCount())) {
          m_MenuSegmentSize.getItem(i + 1).setEnabled(true);
        }
        segmentSizeFound = true;
        break;
      }
    }

    if (m_PopupMenuVolumeSegmentSize != null) {
      for (int i = 0; i < m_PopupMenuVolumeSegmentSize.getItemCount(); i++) {
        SegmentSizeMenuItem item = (SegmentSizeMenuItem)m_PopupMenuVolumeSegmentSize.getItem(i);
        if (item.getSegmentSize() == segmentSize) {
          item.setSelected(true);
          item.setEnabled(true);
          if (enableHalf && ((i - 1) > -1)) {
            m_PopupMenuVolumeSegmentSize.getItem(i - 1).setEnabled(true);
          }
          if (enableDouble && ((i + 1) < m_PopupMenuVolumeSegmentSize.getItemCount())) {
            m_PopupMenuVolumeSegmentSize.getItem(i + 1).setEnabled(true);
          }
          popupSegmentSizeFound = true;
          break;
        }
      }
    }

    // When no item matches the volume's segment size, the whole submenu is disabled.
    if (!segmentSizeFound) {
      m_MenuSegmentSize.setEnabled(false);
    }
    if (!popupSegmentSizeFound && (m_PopupMenuVolumeSegmentSize != null)) {
      m_PopupMenuVolumeSegmentSize.setEnabled(false);
    }

    if (!volume.getPerms().getSnapShot()) {
      m_MenuItemCreateSnapshot.setEnabled(false);
      if (m_PopupMenuItemVolumeCreateSnapshotVolume != null) {
        m_PopupMenuItemVolumeCreateSnapshotVolume.setEnabled(false);
      }
    }

    if (!volume.getPerms().getFormat()) {
      m_MenuItemFormatVol.setEnabled(false);
      if (m_PopupMenuItemVolumeInitialize != null) {
        m_PopupMenuItemVolumeInitialize.setEnabled(false);
      }
    }

    // Without premium feature 12, both recreating and creating snapshots are disabled.
    if (!m_StorageArrayInfo.isPremiumFeatureEnabled(12)) {
      m_MenuItemReCreateSnapshot.setEnabled(false);
      if (m_PopupMenuItemSnapshotRecreate != null) {
        m_PopupMenuItemSnapshotRecreate.setEnabled(false);
      }

      m_MenuItemCreateSnapshot.setEnabled(false);
      if (m_PopupMenuItemVolumeCreateSnapshotVolume != null) {
        m_PopupMenuItemVolumeCreateSnapshotVolume.setEnabled(false);
      }

      // skipping m_MenuItemDisableSnapshot since this menu item is disabled above unconditionally.

    }
      // The mirror creation menus are available if the feature is enabled and the volume status is 1.
    enableMirrorCreationFlag = m_StorageArrayInfo.isPremiumFeatureEnabled(13)
            && volume.getStatus().getValue() == 1;
    enableMirrorCreationMenus(enableMirrorCreationFlag);

    // Mirror modification menus are always passed false here, whatever the volume.
    enableMirrorModificationMenus(2, false, volume.getStatus());

  }

  boolean m_IsNotifyRunning = false;
  Cursor m_WaitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);
  JTabbedPane m_TabPane =  new JTabbedPane();
  public StorageArrayFacade m_StorageArrayFacade = null;
  StorageArrayInfo m_StorageArrayInfo = null;
  IconFrameHelpBroker m_MainHelpBroker = null;
  JMenuItem m_PopupMenuItemSnapshotRecreate;
  public void setVisible(boolean b) {
    Icon theIcon = SamResource.getGlobalIcon("ICON_STORAGE_ARRAY_OPTIMAL");
    if (theIcon != null) {
      setIconImage(((ImageIcon)theIcon).getImage());
    }
    if (b) {
      validate();
      m_MenuAndToolBarListener.setMainFrameAndHelpBroker(this, m_MainHelpBroker);

      m_ConfigurationView.doThisBeforeVisible();
      m_MappingView.doThisBeforeVisible();
      // Show the Configuration view first
      showConfigurationView();

      // Showing the frame requires m_StorageArrayFacade to be set, since the listener is added
      // without a null check.
      m_StorageArrayFacade.addStorageArrayListener(this);
    }

    super.setVisible(b);

    if (m_StorageArrayFacade != null) {
      // Lazy updates are switched on while the frame is hidden and off while it is shown.
      m_StorageArrayFacade.setEnabledLazyUpdate(!b);
    }
  }

  MenuAndToolBarListener m_MenuAndToolBarListener;

  private void setupFeatureBroker() {
    try {
      // The feature broker is optional and loaded by name
      Class fbClass = Class.forName("zaltevo.v0830api00.sam.featurebroker.FeatureBroker");
      FeatureBrokerInterface featureBroker = (FeatureBrokerInterface)fbClass.newInstance();
      featureBroker.setStorageArrayFacade(m_StorageArrayFacade);
      featureBroker.setParentWindow(this);

      javax.help.HelpSet helpSet = featureBroker.getHelpSetToMerge();
      if (helpSet != null) {
        ((javax.help.DefaultHelpBroker) m_MainHelpBroker).getHelpSet().add(helpSet);
      }
      featureBroker.setHelpBroker(m_MainHelpBroker);

      JMenu[] menus = featureBroker.getMenus();
      if (menus != null) {
        for (int i = 0; i < menus.length; i++) {
          m_JMenuBar.add(menus[i]);
        }
      }

      JButton[] buttons = featureBroker.getButtons();
      if (buttons != null) {
        if (buttons.length > 0) {
          // The separator is added only when at least one button follows.
          m_ToolBar.addSeparator();
        }
        for (int i = 0; i < buttons.length; i++) {
          m_ToolBar.add(buttons[i]);
        }
      }
      // Assigned last, so m_FeatureBroker stays null unless every step succeeded; menus or buttons
      // added before an exception remain in place.
      m_FeatureBroker = featureBroker;
    }
    catch (ClassNotFoundException cnfe) {
      Trace.println(8, "MainFrame - no feature broker class found.");
    }
    catch (Exception e) {
      Trace.println(8, "MainFrame - Exception setting up feature broker.");
      Trace.printStackTrace(8, e);
    }
  }

  ConfigurationView m_ConfigurationView;
  public MappingView m_MappingView;
  void showConfigurationView(){
    // Returns early when this view is already current, skipping the wait cursor and notify.
    if (m_CurrentView == "Configuration View") {
      return;
    }

    setCursor(m_WaitCursor);
    m_CurrentView = "Configuration View";
    // Each view is notified at most once, and only while the frame is visible; m_IsNotifyRunning
    // is true only during that call.
    if (isVisible() && (m_ConfigurationView.getNotified() == false)) {
      m_IsNotifyRunning = true;
      m_ConfigurationView.notify(m_StorageArrayInfo);
      m_ConfigurationView.setNotified(true);
      m_IsNotifyRunning = false;
    }
    m_TabPane.setSelectedIndex(m_TabPane.indexOfComponent(m_ConfigurationView));
    m_MenuItemLogicalPhysical.setEnabled(false);
    m_MenuItemViewMappings.setEnabled(true);
    m_ConfigurationView.postCurrentSelection();
    if (m_MappingView != null){
        // The mapping start-up help is closed whenever the configuration view is shown.
        m_MappingView.closeMappingStartUpHelp();
    }
    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }

  void showMappingView(){
    if (m_CurrentView == "Mapping View") {
      return;
    }

    setCursor(m_WaitCursor);

    m_CurrentView = "Mapping View";
    if (isVisible() && (m_MappingView.getNotified() == false)) {
      m_IsNotifyRunning = true;
      m_MappingView.notify(m_StorageArrayInfo);
      m_MappingView.setNotified(true);
      m_IsNotifyRunning = false;
    }

    m_TabPane.setSelectedIndex(m_TabPane.indexOfComponent(m_MappingView));
    m_MenuItemViewMappings.setEnabled(false);
    m_MenuItemLogicalPhysical.setEnabled(true);
    m_MappingView.postCurrentSelection();
    // Checked on every switch to the mapping view, after its selection is posted.
    m_MappingView.validateTopologyExists(this);
    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }

  public void start(int i,int j) {
    // Location and visibility are applied only on the first call; later calls while visible do
    // nothing.
    if (!isVisible()) {
      setLocation(i,j);
      setVisible(true);
    }
  }
}
