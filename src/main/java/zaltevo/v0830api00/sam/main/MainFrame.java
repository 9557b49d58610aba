package zaltevo.v0830api00.sam.main;

import zaltevo.shared.ManagementAppV2;
import zaltevo.v0830api00.sam.FeatureBrokerInterface;
import zaltevo.v0830api00.sam.PreferenceStore;
import zaltevo.v0830api00.sam.PreferenceStoreProvider;
import zaltevo.v0830api00.sam.configuration.ConfigViewExecutor;
import zaltevo.v0830api00.sam.configuration.ConfigurationView;
import zaltevo.v0830api00.sam.jal.ControllerInfo;
import zaltevo.v0830api00.sam.jal.DiscoveredController;
import zaltevo.v0830api00.sam.jal.GhostVolumeInfo;
import zaltevo.v0830api00.sam.jal.MirrorProxyVolumeInfo;
import zaltevo.v0830api00.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayListener;
import zaltevo.v0830api00.sam.jal.VolumeGroupInfo;
import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.sam.mapping.MappingExecutor;
import zaltevo.v0830api00.sam.mapping.MappingView;
import zaltevo.v0830api00.sam.util.IconFrameHelpBroker;
import zaltevo.v0830api00.sam.util.LaunchPopupListener;
import zaltevo.v0830api00.sam.util.NoFocusJMenu;
import zaltevo.v0830api00.sam.util.SelectionEvent;
import zaltevo.v0830api00.sam.util.SelectionListener;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.MenuElement;
import javax.swing.event.ChangeListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Main window of the application. It takes selection, storage-array, popup-launch and change
 * events through the interfaces it implements, and it supplies a PreferenceStore. Its Swing
 * members follow the usual Swing rule of being touched on the event dispatch thread.
 */
public class MainFrame extends JFrame
    implements
        ManagementAppV2,
        SelectionListener,
        StorageArrayListener,
        LaunchPopupListener,
        PreferenceStoreProvider,
        ChangeListener
{
    /**
     * Kept equal to the number of view names below, which is two.
     */
    static final int NUM_PANELS = 2; // number of views
    static final String CONFIGURATION_VIEW = "Configuration View";
    static final String MAPPING_VIEW = "Mapping View";

    static final int STATUS_ICON_OFFSET = 4;

    /**
     * The key spells out the package and class name as fixed text. Renaming the class leaves it
     * unchanged, but editing the string means values stored under the old text are no longer
     * found.
     */
    static final String WINDOW_BOUNDS_KEY = "zaltevo.v0830api00.sam.main.MainFrame_BOUNDS";

    static final long SLEEP_TIME = 500;

    /**
     * Slot ids start at 1 and are distinct, so 0 matches neither controller.
     */
    static final int CONTROLLER_A = 1;
    static final int CONTROLLER_B = 2;

    /**
     * 30 * 1000 = 30000, which is 30 seconds if read as milliseconds. It is an int, so a larger
     * factor must stay below the int limit of about 2.1 billion.
     */
    static final int MAX_NOTIFY_WAIT = 30 * 1000;

    static final int LOGO_TOP_OFFSET = 1;
    static final int LOGO_RIGHT_OFFSET = 3;
    static final int LOGO_LEFT_OFFSET = 3;
    boolean m_IsNotifyRunning = false;

    /**
     * Fetched once and reused. Cursor.getPredefinedCursor hands back a shared cursor, so no new
     * object is made for each use.
     */
    Cursor m_WaitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);

    JPanel m_MiddlePanel;
    JSplitPane m_SplitPane;
    /**
     * Created at field initialization, so it already exists before the constructor body runs.
     */
    JTabbedPane m_TabPane = new JTabbedPane();

    /**
     * Public and null until a facade is assigned, so callers from outside the class must be ready
     * to find null.
     */
    public StorageArrayFacade m_StorageArrayFacade = null;
    StorageArrayInfo m_StorageArrayInfo = null;
    DiscoveredController[] m_ControllerList = null;
    ControllerInfo m_SelectedController = null;

    //Button groups
    ButtonGroup m_SegmentSizeGroup = new ButtonGroup();
    /**
     * Unlike m_SegmentSizeGroup above, these groups start null and must be assigned before any
     * button is added to them.
     */
    ButtonGroup m_RaidLevelGroup;
    ButtonGroup m_ControllerModeGroup;
    ButtonGroup m_ControllerDataTransModeGroup;

    /**
     * Starts true, while m_IsNotifyRunning starts false.
     */
    boolean m_IsRunning = true;
    IconFrameHelpBroker m_MainHelpBroker = null;
    boolean m_ComponentsAdjusted = false;

    MenuAndToolBarListener m_MenuAndToolBarListener;

    ConfigurationView m_ConfigurationView;
    ConfigViewExecutor m_ConfigExecutor;
    SelectionEvent m_CurrentSelection = null;

    public MappingView m_MappingView;
    MappingExecutor m_MappingExecutor;

    /**
     * A single space matches neither CONFIGURATION_VIEW nor MAPPING_VIEW, so comparing it with
     * either name gives false until a view is set.
     */
    String m_CurrentView = " ";

    //popup menu related stuff
    JPopupMenu m_CurrentPopupMenu;


    //Menu Bar
    JMenuBar m_JMenuBar;

    //Storage Array menu
    NoFocusJMenu m_MenuStorageArray;
    NoFocusJMenu m_MenuSALocate;
    JMenuItem m_MenuItemSALocate;
    NoFocusJMenu m_MenuDriveChannels;
    JMenuItem m_MenuItemLocateStop;
    // Configure
    NoFocusJMenu m_MenuConfigure;
    JMenuItem m_MenuItemAutoConfig;
    JMenuItem m_MenuItemSaveConfiguration;
    JMenuItem m_MenuItemClearConfig;

    //Feature
    NoFocusJMenu m_MenuFeature;
    JMenuItem m_MenuItemFeatureEnable;
    JMenuItem m_MenuItemFeatureDisable;
    JMenuItem m_MenuItemFeatureList;

    //Remote Mirroring
    NoFocusJMenu m_MenuSARemoteMirroring;
    JMenuItem m_MenuItemSARemoteMirrorActivate;
    JMenuItem m_MenuItemSARemoteMirrorDeactivate;

    JMenuItem m_MenuRLSData;
    JMenuItem m_MenuItemRecoverSA;
    JMenuItem m_MenuItemPerfMon;
    NoFocusJMenu m_MenuDownload;
    JMenuItem m_MenuItemDownloadFirmware;
    JMenuItem m_MenuItemDownloadNVSram;

    //Change item
    NoFocusJMenu m_MenuStorageArrayChange;
    JMenuItem m_MenuItemRedistVolumes;
    JMenuItem m_MenuItemSetClock;

    //Properties item
    NoFocusJMenu m_MenuStorageArrayProperties;
    JMenuItem m_MenuItemCacheSettings;
    JMenuItem m_MenuItemMediaScan;
    JMenuItem m_MenuChangePassword;
    JMenuItem m_MenuChangeHostType;
    JMenuItem m_MenuItemTrayOrder;
    JMenuItem m_MenuItemRenameSA;
    JMenuItem m_MenuItemExit;
    //View Menu
    NoFocusJMenu m_MenuView;
    JMenuItem m_MenuItemLogicalPhysical;
    JMenuItem m_MenuItemViewMappings;
    JMenuItem m_MenuItemAssociatedComponents;
    JMenuItem m_MenuItemFind;
    JMenuItem m_MenuItemFindNext;
    NoFocusJMenu m_MenuViewGoto;
    JMenuItem m_MenuItemViewGotoSnapshotVolume;
    JMenuItem m_MenuItemViewGotoRepositoryVolume;
    JMenuItem m_MenuItemViewLog;
    JMenuItem m_MenuItemProfile;

    //Mappings
    NoFocusJMenu m_MenuMappings;
    NoFocusJMenu m_MenuDefineMappings;
    JMenuItem m_MenuItemHostGroup;
    JMenuItem m_MenuItemHost;
    JMenuItem m_MenuItemHostPort;
    JMenuItem m_MenuItemSANPartition;
    JMenuItem m_MenuItemAdditionalMapping;
    JMenuItem m_MenuItemMappingsMove;
    NoFocusJMenu m_MenuMappingsChange;
    JMenuItem m_MenuItemMappingsChangeHostType;
    JMenuItem m_MenuItemMappingsChangeMapping;
    JMenuItem m_MenuItemReplaceHostPort;
    JMenuItem m_MenuItemShowHostPort;
    JMenuItem m_MenuItemMappingDelete;
    JMenuItem m_MenuItemMappingRename;

    //Volume Group menu
    NoFocusJMenu m_MenuVolumeGroup;
    JMenuItem m_MenuItemVGCreateVolume;
    JMenuItem m_MenuItemLocateVG;

    //Volume Group Change menu
    NoFocusJMenu m_MenuVolumeGroupChange;
    NoFocusJMenu m_MenuChangeOwnership;
    JRadioButtonMenuItem m_MenuItemSlotA;
    JRadioButtonMenuItem m_MenuItemSlotB;
    /**
     * A ButtonGroup lets at most one of its added items be selected. Adding both slot items here
     * keeps slot A and slot B from showing as selected at the same time.
     */
    ButtonGroup m_ControllerSlot;
    NoFocusJMenu m_MenuChangeRaidLevel;
    JRadioButtonMenuItem m_MenuItemRaid0;
    JRadioButtonMenuItem m_MenuItemRaid1;
    JRadioButtonMenuItem m_MenuItemRaid3;
    JRadioButtonMenuItem m_MenuItemRaid5;
    JMenuItem m_MenuItemAddFreeCap;
    JMenuItem m_MenuItemDefragment;

    //Volume Group Place menu
    NoFocusJMenu m_MenuVolumeGroupPlace;
    JMenuItem m_MenuItemOnlineVG;
    JMenuItem m_MenuItemOfflineVG;
    JMenuItem m_MenuItemInitVG;
    JMenuItem m_MenuItemReviveVG;
    JMenuItem m_MenuItemRedundancyVG;

    JMenuItem m_MenuItemDeleteVG;

    //Volume related menus
    NoFocusJMenu m_MenuVolume;
    JMenuItem m_MenuItemCreateVol;

    //Remote Mirroring Operations
    NoFocusJMenu m_MenuRemoteMirroring;
    JMenuItem m_MenuItemRMCreate;

    //Remote Mirroring Change Menu
    NoFocusJMenu m_MenuRMChange;
    JMenuItem m_MenuItemRMChangeModeToPrimary;
    JMenuItem m_MenuItemRMChangeModeToSecondary;
    JMenuItem m_MenuItemRMChangeSyncPriority;
    JMenuItem m_MenuItemRMRemoveMirrorRelationship;

    //Volume Change Menu
    NoFocusJMenu m_MenuVolumeChange;
    JMenuItem m_MenuItemVolChangeModifyPriority;
    JMenuItem m_MenuItemVolChangeMediaScan;
    JMenuItem m_MenuItemVolChangeCacheSettings;

    //Volume Change Ownership menu
    NoFocusJMenu m_MenuVolChangeOwnership;
    JRadioButtonMenuItem m_MenuVolItemSlotA;
    JRadioButtonMenuItem m_MenuVolItemSlotB;
    /**
     * Gives the volume ownership items the same one-of-two selection rule as the volume group slot
     * items.
     */
    ButtonGroup m_VolControllerSlot;

    //Volume Change SegSize menu
    NoFocusJMenu m_MenuSegmentSize;
    JMenuItem m_MenuItemFormatVol;
    JMenuItem m_MenuItemDeleteVol;
    JMenuItem m_MenuItemRenameVol;

    NoFocusJMenu m_MenuVolumeSnapshot;
    JMenuItem m_MenuItemCreateSnapshot;
    JMenuItem m_MenuItemDisableSnapshot;
    JMenuItem m_MenuItemReCreateSnapshot;

    JMenuItem m_MenuItemPropertiesVol;
    JMenuItem m_MenuItemIncreaseCapVol;


    //Controller menu
    NoFocusJMenu m_MenuController;

    //Controller Place sub-menu
    NoFocusJMenu m_MenuControllerPlace;
    JMenuItem m_MenuItemOnlineCtrl;
    JMenuItem m_MenuItemOfflineCtrl;

    //Controller Data Transfer menu
    NoFocusJMenu m_MenuControllerState;
    JRadioButtonMenuItem m_MenuItemQuiesceCtrl;
    JRadioButtonMenuItem m_MenuItemUnQuiesceCtrl;

    //Controller Change sub-menu
    NoFocusJMenu m_MenuControllerChange;
    JMenuItem m_MenuItemActive;
    JMenuItem m_MenuItemControllerLoopID;

    JMenuItem m_MenuItemRunDiagCtrl;
    JMenuItem m_MenuItemPropertiesCtrl;

    //Drive menu
    NoFocusJMenu m_MenuDrive;
    NoFocusJMenu m_MenuDriveLocate;
    JMenuItem m_MenuItemLocateDrive;
    JMenuItem m_MenuItemLocateDriveTray;
    NoFocusJMenu m_MenuDriveHotSpare;
    JMenuItem m_MenuItemSetSpareDrive;
    JMenuItem m_MenuItemUnsetSpareDrive;
    JMenuItem m_MenuItemFailDrive;
    JMenuItem m_MenuItemReviveDrive;
    JMenuItem m_MenuItemReconstructDrive;
    JMenuItem m_MenuItemInitializeDrive;
    JMenuItem m_MenuItemPropertiesDrive;

    //Help Menu
    NoFocusJMenu m_MenuHelp;
    JMenuItem m_MenuItemContents;
    JMenuItem m_MenuItemRecoveryProcedures;
    JMenuItem m_MenuItemAbout;

    //popup menu for free capacity element
    NoFocusJMenu m_FreeCapacityPopup;
    JMenuItem m_FreeCapacityPopupCreateVolume;

    //Popup for unconfigured capacity
    NoFocusJMenu m_UnconfiguredPopup;
    JMenuItem m_UnconfiguredCreateVolume;

    /**
     * A single shared instance. RemoveSubmenus holds no fields, so the same object can be added to
     * any number of popup menus.
     */
    RemoveSubmenus m_RemoveSubmenuListener = new RemoveSubmenus();

    JToolBar m_ToolBar;
    JButton m_ButtonCreateVolume;
    JButton m_ButtonEventLog;
    JButton m_ButtonPerfMon;
    TwoStateAnimatedButton m_ButtonRecover;
    JButton m_ButtonFind;
    JToggleButton m_ButtonConfigView;
    JToggleButton m_ButtonMappingView;
    /**
     * At most one button added here can be selected at a time, so toggle buttons in it behave like
     * radio buttons.
     */
    ButtonGroup m_ViewGroup = new ButtonGroup();

    PreferenceStore m_PreferenceStore;


    JLabel m_StorPartLicenseLabel;
    JLabel m_SnapshotLicenseLabel;
    JLabel m_PartitionCountLabel;
    JLabel m_RemoteMirroringLicenseLabel;

    FeatureBrokerInterface m_FeatureBroker = null;
    // Swallows mouse clicks on the glass pane
    static class GlassMouseListener extends MouseAdapter{
        private final MainFrame mainFrame;
        GlassMouseListener(MainFrame mainFrame){this.mainFrame=mainFrame;}
        /**
         * Only clicks are consumed. Presses, releases, drags and moves fall through to the empty
         * MouseAdapter defaults. Consuming marks the event, so later listeners that check
         * isConsumed can skip it.
         */
        public void mouseClicked(MouseEvent event){
            event.consume();
        }
    }
    /**
     * Built during field initialization, with this frame passed in before the constructor body
     * runs. The listener only stores the reference.
     */
    GlassMouseListener m_GlassMouseListener = new GlassMouseListener(this);
    /**
     * Both flags start false and are private to this class.
     */
    private boolean m_MainFrameDisposed = false;
    private boolean m_NoRepaint = false;

    // Hides open submenus when a popup menu goes away
    class RemoveSubmenus implements PopupMenuListener{
        public void popupMenuCanceled(PopupMenuEvent event){}
        /**
         * Hides the popup of every JMenu that is a direct child of the closing menu, so an open
         * submenu does not stay on screen after its parent is gone. Only direct children are
         * visited; deeper levels are not walked here. The event source must be a JPopupMenu, or
         * the cast throws ClassCastException.
         */
        public void popupMenuWillBecomeInvisible(PopupMenuEvent event){
            MenuElement[] elements = ((JPopupMenu)event.getSource()).getSubElements();
            for (int i = 0; i< elements.length; i++){
                if (elements[i] instanceof JMenu){
                    JMenu theMenu = (JMenu)elements[i];
                    theMenu.getPopupMenu().setVisible(false);
                }
            }
        }

        public void popupMenuWillBecomeVisible(PopupMenuEvent event){}
    }

// Right-Click Menu Items
    NoFocusJMenu m_PopupMenuVolumeSegmentSize;
    ButtonGroup m_PopupVolumeSegmentSizeGroup;


    NoFocusJMenu m_PopupMenuVolume;
    JMenuItem m_PopupMenuItemVolumeViewComponents;

   //Volume Change Menu
    NoFocusJMenu m_PopupMenuVolumeChange;
    JMenuItem m_PopupMenuItemVolumeModificationPriority;
    JMenuItem m_PopupMenuItemVolumeCacheSettings;
    JMenuItem m_PopupMenuItemVolumeMediaScanSettings;

    //Volume Change Ownership menu
    NoFocusJMenu m_PopupMenuVolumeControllerOwnership;
    JRadioButtonMenuItem m_PopupMenuItemVolumeControllerA;
    JRadioButtonMenuItem m_PopupMenuItemVolumeControllerB;
    ButtonGroup m_VolumeControllerGroup;
    JMenuItem m_PopupMenuItemVolumeIncreaseCapacity;
    JMenuItem m_PopupMenuItemVolumeCreateMirrorVolume;
    JMenuItem m_PopupMenuItemVolumeCreateSnapshotVolume;
    JMenuItem m_PopupMenuItemVolumeInitialize;
    JMenuItem m_PopupMenuItemVolumeDelete;
    JMenuItem m_PopupMenuItemVolumeRename;
    JMenuItem m_PopupMenuItemVolumeProperties;
    /**
     * Holds one selected volume, which the volume popup items act on.
     */
    VolumeInfo m_VolumeInfo;

    //Mirror Volume Op
    NoFocusJMenu m_PopupMenuMirrorVolume;

    //Remote Mirroring Change Menu
    NoFocusJMenu m_PopupMenuMirrorVolumeChange;
    JMenuItem m_PopupMenuItemMirrorChangeModeToPrimary;
    JMenuItem m_PopupMenuItemMirrorChangeModeToSecondary;
    JMenuItem m_PopupMenuItemMirrorChangeSyncPriority;
    JMenuItem m_PopupMenuItemMirrorRemoveMirrorRelationship;
    JMenuItem m_PopupMenuItemLocalMirrorVolumeProperties;
    JMenuItem m_PopupMenuItemRemoteMirrorVolumeProperties;
    JMenuItem m_PopupMenuItemLocalMirrorVolumeViewComponents;
    JMenuItem m_PopupMenuItemRemoteMirrorVolumeViewComponents;

    //Snapshot Volume op
    NoFocusJMenu m_PopupMenuSnapshot;
    JMenuItem m_PopupMenuItemSnapshotViewComponents;
    JMenuItem m_PopupMenuItemSnapshotGotoRepositoryVol;
    JMenuItem m_PopupMenuItemSnapshotDelete;
    JMenuItem m_PopupMenuItemSnapshotRename;
    JMenuItem m_PopupMenuItemSnapshotDisable;
    JMenuItem m_PopupMenuItemSnapshotRecreate;
    JMenuItem m_PopupMenuItemSnapshotProperties;
    SnapshotVolumeInfo m_SnapshotInfo;

    //RepositoryVolume Op
    NoFocusJMenu m_PopupMenuRepository;
    JMenuItem m_PopupMenuItemRepositoryComponents;
    JMenuItem m_PopupMenuItemRepositoryGotoSnapshotVol;
    NoFocusJMenu m_PopupMenuRepositoryChange;
    JMenuItem m_PopupMenuItemRepositoryModificationPriority;
    JMenuItem m_PopupMenuItemRepositoryCacheSettings;
    JMenuItem m_PopupMenuItemRepositoryMediaScanSettings;
    JMenuItem m_PopupMenuItemRepositoryIncreaseCapacity;
    JMenuItem m_PopupMenuItemRepositoryRename;
    JMenuItem m_PopupMenuItemRepositoryProperties;
    /**
     * These private references sit beside the popup menus for repository, ghost, volume group and
     * mirror volumes. They are null until assigned.
     */
    private VolumeInfo m_RepositoryVol;
    private GhostVolumeInfo m_GhostVol;
    private VolumeGroupInfo m_VolumeGroup;
    private MirrorProxyVolumeInfo m_MirrorVolume;

   //Mirror Repository Operations sub-menu

    NoFocusJMenu m_PopupMenuMirrorRepository;
    JMenuItem m_PopupMenuItemMirrorRepositoryProperties;

    //Controller Operations
    NoFocusJMenu m_PopupMenuController;
    JMenuItem m_PopupMenuItemControllerComponents;

    //Controller Place sub-menu
    NoFocusJMenu m_PopupMenuControllerPlace;
    JMenuItem m_PopupMenuItemControllerOnline;
    JMenuItem m_PopupMenuItemControllerOffline;

    //Controller Data Transfer menu
    NoFocusJMenu m_PopupMenuControllerDataTransfer;
    JMenuItem m_PopupMenuItemControllerEnable;
    JMenuItem m_PopupMenuItemControllerDisable;
    ButtonGroup m_PopupMenuControllerDataTransferGroup;

    //Controller Change sub-menu
    NoFocusJMenu m_PopupMenuControllerChange;
    JMenuItem m_PopupMenuItemControllerModeToActive;
    JMenuItem m_PopupMenuItemControllerPreferredID;
    JMenuItem m_PopupMenuItemControllerRunDiagnostics;
    JMenuItem m_PopupMenuItemControllerProperties;

    ControllerInfo m_ControllerInfo;

    NoFocusJMenu m_PopupMenuDrive;
    JMenuItem m_PopupMenuItemDriveComponents;
    JMenuItem m_PopupMenuItemDriveCreateVol;

    //Drive Locate
    NoFocusJMenu m_PopupMenuDriveLocate;
    JMenuItem m_PopupMenuItemLocateDrive;
    JMenuItem m_PopupMenuItemLocateDriveTray;
    NoFocusJMenu m_PopupMenuDriveHotSpare;
    JMenuItem m_PopupMenuItemDriveHotSpareAssign;
    JMenuItem m_PopupMenuItemDriveHotSpareUnassign;
    JMenuItem m_PopupMenuItemDriveFail;
    JMenuItem m_PopupMenuItemDriveRevive;

}
