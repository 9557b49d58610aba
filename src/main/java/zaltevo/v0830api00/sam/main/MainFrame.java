/*
 * Builds the main window for one storage array from a facade's model: a menu bar, a toolbar,
 * status labels, the configuration and mapping views in tabs, and optional help and feature
 * brokers. Selection events from the views reach actionPerformed, which first disables whole menus
 * and then re-enables items through the setEnabled... helpers. performPopup builds context menus
 * and runs the same helpers on fields saved from the last selection. Facade refresh events reach
 * notify, which swaps the model and posts the screen update to the event thread, while
 * m_IsNotifyRunning holds back overlapping updates. start(Hashtable) loads preferences and bounds
 * and shows the frame; closing saves the bounds, and dispose() detaches listeners and drops
 * references.
 */
package zaltevo.v0830api00.sam.main;

import zaltevo.shared.ManagementAppV2;
import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.FeatureBrokerInterface;
import zaltevo.v0830api00.sam.MessageBox;
import zaltevo.v0830api00.sam.PreferenceStore;
import zaltevo.v0830api00.sam.PreferenceStoreProvider;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.configuration.ConfigViewExecutor;
import zaltevo.v0830api00.sam.configuration.ConfigurationView;
import zaltevo.v0830api00.sam.jal.ControllerInfo;
import zaltevo.v0830api00.sam.jal.DiscoveredController;
import zaltevo.v0830api00.sam.jal.DriveInfo;
import zaltevo.v0830api00.sam.jal.FreeExtentInfo;
import zaltevo.v0830api00.sam.jal.GhostVolumeInfo;
import zaltevo.v0830api00.sam.jal.ManagementObjectReference;
import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.jal.MappableVolumeKey;
import zaltevo.v0830api00.sam.jal.MirrorProxyVolumeInfo;
import zaltevo.v0830api00.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayEvent;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayListener;
import zaltevo.v0830api00.sam.jal.TrayInfo;
import zaltevo.v0830api00.sam.jal.VolumeGroupInfo;
import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.sam.mapping.MappingExecutor;
import zaltevo.v0830api00.sam.mapping.MappingView;
import zaltevo.v0830api00.sam.util.IconFrameHelpBroker;
import zaltevo.v0830api00.sam.util.LaunchPopupEvent;
import zaltevo.v0830api00.sam.util.LaunchPopupListener;
import zaltevo.v0830api00.sam.util.NoFocusJMenu;
import zaltevo.v0830api00.sam.util.SelectionEvent;
import zaltevo.v0830api00.sam.util.SelectionListener;
import zaltevo.v0830api00.sam.util.WorkaroundJLabel;
import zaltevo.v0830api00.sam.volume.IncreaseCapacityDialog;
import zaltevo.v0830api00.symbol.AbstractVolRef;
import zaltevo.v0830api00.symbol.IOInterfaceType;
import zaltevo.v0830api00.symbol.IOInterfaceTypeData;
import zaltevo.v0830api00.symbol.SegmentSizeTransition;
import zaltevo.v0830api00.symbol.VolumeGroupRef;
import zaltevo.v0830api00.symbol.VolumeRef;
import zaltevo.v0830api00.symbol.VolumeStatus;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.TreeMap;

import javax.help.DefaultHelpBroker;
import javax.help.HelpSet;
import javax.help.HelpSetException;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.MenuElement;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.MatteBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

/**
 * Main window of the application. It takes selection, storage-array, popup-launch and change
 * events through the interfaces it implements, and it supplies a PreferenceStore. Its Swing
 * members follow the usual Swing rule of being touched on the event dispatch thread.
 * <p>
 * It holds the configuration and mapping views as tabs, and owns the menus, toolbar and popups
 * whose listeners dispose() detaches. The setEnabled...MenuItems methods keep the menus and their
 * popup counterparts in step with the state of the selected object.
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
     * Two matches the two tabs the constructor adds and the two panels getPanels returns.
     */
    static final int NUM_PANELS = 2; // number of views
    /**
     * Has the same text as the "Configuration View" literals that actionPerformed, notify and
     * showConfigurationView compare m_CurrentView with. Java interns equal compile-time string
     * constants, so the literal and this constant are one object. That is why the == test in
     * showConfigurationView matches whenever m_CurrentView was last assigned that literal.
     */
    static final String CONFIGURATION_VIEW = "Configuration View";
    /**
     * Has the same text as the "Mapping View" literals used for m_CurrentView. The interning note
     * on CONFIGURATION_VIEW applies here too, and showMappingView relies on it for its == test.
     */
    static final String MAPPING_VIEW = "Mapping View";

    /**
     * The status panel spaces its labels with struts of 4 pixels, which the constructor writes as
     * literals.
     */
    static final int STATUS_ICON_OFFSET = 4;

    /**
     * Matches the key that start(Hashtable) reads and SymWindow.windowClosing writes. The stored
     * value is the frame's bounds Rectangle, so a window started again with the same preferences
     * gets back its last position and size.
     */
    static final String WINDOW_BOUNDS_KEY = "zaltevo.v0830api00.sam.main.MainFrame_BOUNDS";

    /**
     * notify polls m_IsNotifyRunning at this interval, which it writes as the literal 500
     * milliseconds, and adds the same amount to its wait total on each pass.
     */
    static final long SLEEP_TIME = 500;

    /**
     * The ownership code compares getPhysicalLocation().getSlot() with 1 for slot A and 2 for slot
     * B, which are these two values.
     */
    static final int CONTROLLER_A = 1;
    static final int CONTROLLER_B = 2;

    /**
     * Thirty thousand milliseconds, the same limit notify writes as 30000. Once its accumulated
     * wait passes this, notify stops waiting for the previous update and goes on with its own.
     */
    static final int MAX_NOTIFY_WAIT = 30 * 1000;

    /**
     * connectCompanyLogo uses these values as literals. It gives the logo a MatteBorder of 1 on
     * top and 3 on each side, adds 3 + 3 to the logo's width and adds 1 to its height.
     */
    static final int LOGO_TOP_OFFSET = 1;
    static final int LOGO_RIGHT_OFFSET = 3;
    static final int LOGO_LEFT_OFFSET = 3;
    /**
     * notify sets this before it posts an update, and the event thread clears it when that update
     * ends. showConfigurationView and showMappingView also hold it while they push the model into
     * a view. A later notify waits while it is true.
     */
    boolean m_IsNotifyRunning = false;

    /**
     * Shown during notify's screen update and during view switches, then replaced by the default
     * cursor. dispose() drops it.
     */
    Cursor m_WaitCursor = Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR);

    /**
     * Holds the tab pane in its center. After the constructor moves it there, it also holds the
     * status panel at its south edge.
     */
    JPanel m_MiddlePanel;
    JSplitPane m_SplitPane;
    /**
     * Created with the frame. The configuration view is added as the first tab and the mapping
     * view as the second. stateChanged maps any selected index other than the configuration view's
     * to the mapping view.
     */
    JTabbedPane m_TabPane = new JTabbedPane();

    /**
     * Public and null until a facade is assigned, so callers from outside the class must be ready
     * to find null.
     *
     * Set once, from the constructor argument.
     *
     * The back-end facade through which the storage array will be managed.
     */
    public StorageArrayFacade m_StorageArrayFacade = null;
    /**
     * This stays null until it is assigned. The status panel and free-extent selections dereference
     * it directly, and so do the popup and mapping builders; createRootMenu dereferences it
     * unguarded, so it must be set before the root menu is built.
     *
     * The model for this main frame.
     */
    StorageArrayInfo m_StorageArrayInfo = null;
    /**
     * A copy of the array passed to setDiscoveredControllers. It stays null until then.
     */
    DiscoveredController[] m_ControllerList = null;
    /**
     * setEnabled(true) reads this to restore the Active and quiesce radio selections. While it is
     * null, that step is skipped.
     */
    ControllerInfo m_SelectedController = null;

    /**
     * The segment size group
     */
    //Button groups
    ButtonGroup m_SegmentSizeGroup = new ButtonGroup();
    ButtonGroup m_RaidLevelGroup;
    ButtonGroup m_ControllerModeGroup;
    /**
     * Makes the quiesce and unquiesce radio items of the Controller menu exclusive.
     * setEnabledControllerMenuItems selects one of them from the controller's quiesced flag.
     */
    ButtonGroup m_ControllerDataTransModeGroup;

    /**
     * Starts true, while m_IsNotifyRunning starts false.
     *
     * Indicates whether the application is still running.
     */
    boolean m_IsRunning = true;
    /**
     * Stays null if the help set cannot be loaded.
     *
     * Application's primary help system.
     */
    IconFrameHelpBroker m_MainHelpBroker = null;
    boolean m_ComponentsAdjusted = false;

    /**
     * Must be assigned before any create method runs. Swing ignores a null action listener, so
     * items built earlier would silently get none.
     *
     * Obtain and handle events for the menus/toolbar/actions of the main window.
     */
    MenuAndToolBarListener m_MenuAndToolBarListener;

    /**
     * Created in the constructor with this frame and the facade. The frame registers itself for
     * its selection and popup events, and showConfigurationView and notify push the model into it.
     */
    ConfigurationView m_ConfigurationView;
    /**
     * Executor for the configuration view.
     */
    ConfigViewExecutor m_ConfigExecutor;
    /**
     * Current selection.
     */
    SelectionEvent m_CurrentSelection = null;

    /**
     * Public, so other classes can reach it. dispose() sets it to null, so anything that reads it
     * after disposal finds null.
     */
    public MappingView m_MappingView;
    /**
     * Taken from the mapping view in the constructor. dispose() drops it.
     */
    MappingExecutor m_MappingExecutor;

    /**
     * A single space matches neither CONFIGURATION_VIEW nor MAPPING_VIEW, so comparing it with
     * either name gives false until a view is set. Until then notify updates no view, and the
     * first switch to a view is never skipped.
     */
    String m_CurrentView = " ";

    //popup menu related stuff
    JPopupMenu m_CurrentPopupMenu;


    /**
     * Full set of menus.
     */
    //Menu Bar
    JMenuBar m_JMenuBar;

    //Storage Array menu
    NoFocusJMenu m_MenuStorageArray;
    NoFocusJMenu m_MenuSALocate;
    /**
     * The "Locate > Array" item. Its copies in the root menu and the storage array popup are
     * m_MappingMenuItemSALocate and m_PopupMenuItemSALocate.
     */
    JMenuItem m_MenuItemSALocate;
    NoFocusJMenu m_MenuDriveChannels;
    /**
     * The last entry of the Locate submenu, placed after the submenu that holds the per-channel
     * items.
     */
    JMenuItem m_MenuItemLocateStop;
    // Configure
    NoFocusJMenu m_MenuConfigure;
    /**
     * enableMiscellanousMenus enables it when the array has free extents. With no free extents, it
     * enables it when at least one drive reports itself available.
     */
    JMenuItem m_MenuItemAutoConfig;
    JMenuItem m_MenuItemSaveConfiguration;
    JMenuItem m_MenuItemClearConfig;

    //Feature
    NoFocusJMenu m_MenuFeature;
    JMenuItem m_MenuItemFeatureEnable;
    /**
     * enableMiscellanousMenus turns it on only while at least one premium feature is enabled, and
     * updates its root and popup copies the same way.
     */
    JMenuItem m_MenuItemFeatureDisable;
    JMenuItem m_MenuItemFeatureList;

    //Remote Mirroring
    NoFocusJMenu m_MenuSARemoteMirroring;
    /**
     * setEnabledStorageArrayRemoteMirroringMenuItems enables this when mirroring is enabled but
     * not yet active. m_MenuItemSARemoteMirrorDeactivate below is its opposite and is on while
     * mirroring is active.
     */
    JMenuItem m_MenuItemSARemoteMirrorActivate;
    JMenuItem m_MenuItemSARemoteMirrorDeactivate;

    /**
     * enableMiscellanousMenus enables it only when the first drive whose interface drive type is 1
     * or 2 has type 2.
     */
    JMenuItem m_MenuRLSData;
    JMenuItem m_MenuItemRecoverSA;
    JMenuItem m_MenuItemPerfMon;
    NoFocusJMenu m_MenuDownload;
    JMenuItem m_MenuItemDownloadFirmware;
    JMenuItem m_MenuItemDownloadNVSram;

    //Change item
    NoFocusJMenu m_MenuStorageArrayChange;
    /**
     * Enabled only when every controller is active and at least one volume's current controller
     * differs from its preferred controller.
     */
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
    /**
     * showMappingView enables it and showConfigurationView disables it, so it offers a switch only
     * to the view not being shown.
     */
    JMenuItem m_MenuItemLogicalPhysical;
    /**
     * The mirror of m_MenuItemLogicalPhysical: enabled while the configuration view shows and
     * disabled while the mapping view shows.
     */
    JMenuItem m_MenuItemViewMappings;
    JMenuItem m_MenuItemAssociatedComponents;
    JMenuItem m_MenuItemFind;
    /**
     * Bound to F3. It stays disabled until enableFindNextMenuItem runs.
     */
    JMenuItem m_MenuItemFindNext;
    NoFocusJMenu m_MenuViewGoto;
    /**
     * The repository handlers enable this for both the volume and the ghost form. The snapshot and
     * mirror repository handlers disable it, and actionPerformed resets it on every selection.
     */
    JMenuItem m_MenuItemViewGotoSnapshotVolume;
    /**
     * Enabled by the snapshot handler, so the user can go from a snapshot to its repository.
     */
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
    /**
     * For a mapping selection of type 15, it is enabled unless the mapping's type is 0. Case 14
     * and every case that empties the Change submenu turn it off.
     */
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
    /**
     * Radio items for volume group ownership. setEnabledVolumeGroupMenuItems selects the slot that
     * currently owns every volume and swaps the preferred slot's label.
     */
    JRadioButtonMenuItem m_MenuItemSlotA;
    JRadioButtonMenuItem m_MenuItemSlotB;
    ButtonGroup m_ControllerSlot;
    NoFocusJMenu m_MenuChangeRaidLevel;
    /**
     * setEnabledVolumeGroupMenuItems selects this when the group's RAID level value is 0. That
     * level also disables the redundancy check item.
     */
    JRadioButtonMenuItem m_MenuItemRaid0;
    JRadioButtonMenuItem m_MenuItemRaid1;
    JRadioButtonMenuItem m_MenuItemRaid3;
    JRadioButtonMenuItem m_MenuItemRaid5;
    /**
     * Disabled unless every volume in the group is optimal, the group is online and at least one
     * drive in the array is available.
     */
    JMenuItem m_MenuItemAddFreeCap;
    JMenuItem m_MenuItemDefragment;

    //Volume Group Place menu
    NoFocusJMenu m_MenuVolumeGroupPlace;
    JMenuItem m_MenuItemOnlineVG;
    JMenuItem m_MenuItemOfflineVG;
    JMenuItem m_MenuItemInitVG;
    /**
     * Stays enabled only when the group is online and holds at least one volume with status 3.
     */
    JMenuItem m_MenuItemReviveVG;
    /**
     * Stays enabled only when at least one volume in the group has status 1 and the RAID level
     * value is not 0.
     */
    JMenuItem m_MenuItemRedundancyVG;

    /**
     * Disabled for an offline group, and for an online group whose volumes all have volume type 3.
     */
    JMenuItem m_MenuItemDeleteVG;

    //Volume related menus
    NoFocusJMenu m_MenuVolume;
    JMenuItem m_MenuItemCreateVol;

    //Remote Mirroring Operations
    NoFocusJMenu m_MenuRemoteMirroring;
    /**
     * Menu item that creates a mirror relationship.
     */
    JMenuItem m_MenuItemRMCreate;

    //Remote Mirroring Change Menu
    NoFocusJMenu m_MenuRMChange;
    /**
     * enableMirrorModificationMenus drives the mirror mode items from the local role and the base
     * volume's status.
     */
    JMenuItem m_MenuItemRMChangeModeToPrimary;
    JMenuItem m_MenuItemRMChangeModeToSecondary;
    JMenuItem m_MenuItemRMChangeSyncPriority;
    /**
     * Enabled exactly when enableMirrorModificationMenus receives enabled = true.
     */
    JMenuItem m_MenuItemRMRemoveMirrorRelationship;

    //Volume Change Menu
    NoFocusJMenu m_MenuVolumeChange;
    JMenuItem m_MenuItemVolChangeModifyPriority;
    JMenuItem m_MenuItemVolChangeMediaScan;
    JMenuItem m_MenuItemVolChangeCacheSettings;

    //Volume Change Ownership menu
    NoFocusJMenu m_MenuVolChangeOwnership;
    /**
     * Volume ownership radio items. The preferred slot's label is swapped for the "preferred"
     * text, and the current owner's item is selected.
     */
    JRadioButtonMenuItem m_MenuVolItemSlotA;
    JRadioButtonMenuItem m_MenuVolItemSlotB;
    ButtonGroup m_VolControllerSlot;

    //Volume Change SegSize menu
    NoFocusJMenu m_MenuSegmentSize;
    /**
     * Disabled for volumes with status 3, for volumes whose permissions forbid formatting and for
     * local mirror volumes, among other cases.
     */
    JMenuItem m_MenuItemFormatVol;
    JMenuItem m_MenuItemDeleteVol;
    JMenuItem m_MenuItemRenameVol;

    NoFocusJMenu m_MenuVolumeSnapshot;
    /**
     * Needs snapshot permission on the volume and premium feature 12. It is disabled for status 3
     * volumes and for mirror volumes with role 1.
     */
    JMenuItem m_MenuItemCreateSnapshot;
    JMenuItem m_MenuItemDisableSnapshot;
    JMenuItem m_MenuItemReCreateSnapshot;

    JMenuItem m_MenuItemPropertiesVol;
    /**
     * Disabled when the volume group's state is not 0, or when no drive is free and the group has
     * no free extents.
     */
    JMenuItem m_MenuItemIncreaseCapVol;


    //Controller menu
    NoFocusJMenu m_MenuController;

    //Controller Place sub-menu
    NoFocusJMenu m_MenuControllerPlace;
    /**
     * Enabled for a controller with status 2 and disabled for status 1.
     */
    JMenuItem m_MenuItemOnlineCtrl;
    JMenuItem m_MenuItemOfflineCtrl;

    //Controller Data Transfer menu
    NoFocusJMenu m_MenuControllerState;
    /**
     * Exactly one of these two radio items is selected from the controller's quiesced flag. The
     * selected one is also disabled, so only the change is offered.
     */
    JRadioButtonMenuItem m_MenuItemQuiesceCtrl;
    JRadioButtonMenuItem m_MenuItemUnQuiesceCtrl;

    //Controller Change sub-menu
    NoFocusJMenu m_MenuControllerChange;
    /**
     * A plain menu item that is still selected and deselected as a marker of the controller's
     * active state. While the controller is active, it is also disabled.
     */
    JMenuItem m_MenuItemActive;
    /**
     * For a controller with status 1, it is enabled when the first host interface has type value 2
     * and disabled for type value 1.
     */
    JMenuItem m_MenuItemControllerLoopID;

    /**
     * After the status checks, setEnabledControllerMenuItems enables it for an active controller
     * and disables it for an inactive one.
     */
    JMenuItem m_MenuItemRunDiagCtrl;
    JMenuItem m_MenuItemPropertiesCtrl;

    //Drive menu
    NoFocusJMenu m_MenuDrive;
    NoFocusJMenu m_MenuDriveLocate;
    /**
     * Disabled for a drive that reports itself offline.
     */
    JMenuItem m_MenuItemLocateDrive;
    JMenuItem m_MenuItemLocateDriveTray;
    NoFocusJMenu m_MenuDriveHotSpare;
    /**
     * Enabled for a drive that is not a hot spare. It is disabled again when the drive is offline,
     * not available, or has a status other than 1.
     */
    JMenuItem m_MenuItemSetSpareDrive;
    JMenuItem m_MenuItemUnsetSpareDrive;
    JMenuItem m_MenuItemFailDrive;
    JMenuItem m_MenuItemReviveDrive;
    JMenuItem m_MenuItemReconstructDrive;
    /**
     * Kept only for a drive that is offline, whose status is not 3 and that is not a hot spare.
     */
    JMenuItem m_MenuItemInitializeDrive;
    JMenuItem m_MenuItemPropertiesDrive;

    //Help Menu
    NoFocusJMenu m_MenuHelp;
    JMenuItem m_MenuItemContents;
    JMenuItem m_MenuItemRecoveryProcedures;
    JMenuItem m_MenuItemAbout;

    //popup menu for free capacity element
    NoFocusJMenu m_FreeCapacityPopup;
    /**
     * Enabled for free extent selections when capability 6 is on and the group is online, for
     * selection type 6, and when the array-level check finds free capacity.
     */
    JMenuItem m_FreeCapacityPopupCreateVolume;

    //Popup for unconfigured capacity
    NoFocusJMenu m_UnconfiguredPopup;
    /**
     * The only item in the unconfigured capacity popup, which performPopup case 6 shows.
     */
    JMenuItem m_UnconfiguredCreateVolume;

    /**
     * A single shared instance. RemoveSubmenus holds no fields, so the same object can be added to
     * any number of popup menus. Created with the frame so it exists before any popup is built.
     *
     * Popup menu listener shared by the menus and popup menus.
     */
    // Class to handle the removal of sub-menus
    RemoveSubmenus m_RemoveSubmenuListener = new RemoveSubmenus();

    /**
     * Full set of toggle buttons.
     */
    JToolBar m_ToolBar;
    JButton m_ButtonCreateVolume;
    JButton m_ButtonEventLog;
    JButton m_ButtonPerfMon;
    /**
     * Alternates between its two icons while the array needs attention. enableMiscellanousMenus
     * starts or stops it on every selection and on some popups.
     */
    TwoStateAnimatedButton m_ButtonRecover;
    JButton m_ButtonFind;
    JToggleButton m_ButtonConfigView;
    JToggleButton m_ButtonMappingView;
    ButtonGroup m_ViewGroup = new ButtonGroup();

    /**
     * The properties for this application.
     */
    PreferenceStore m_PreferenceStore;


    /**
     * configureStatusPanel sets the icons, tooltips and partition text of the four status labels
     * during construction and again on each refresh.
     */
    JLabel m_StorPartLicenseLabel;
    JLabel m_SnapshotLicenseLabel;
    /**
     * Shows the maximum and defined partition counts through the PARTITION_COUNT_LABEL pattern.
     */
    JLabel m_PartitionCountLabel;
    JLabel m_RemoteMirroringLicenseLabel;

    /**
     * UI support for optional features of the application.
     */
    FeatureBrokerInterface m_FeatureBroker = null;
    /**
     * Built during field initialization, with this frame passed in before the constructor body
     * runs. The listener only stores the reference.
     *
     * Mouse listener on the glass pane.
     */
    GlassMouseListener m_GlassMouseListener = new GlassMouseListener(this);
    /**
     * Both flags start false and are private to this class.
     *
     * Set once the main frame has been disposed.
     *
     * Once true, imageUpdate refuses further image notifications.
     */
    private boolean m_MainFrameDisposed = false;
    // While set, createImage returns null so that no offscreen image is created
    private boolean m_NoRepaint = false;

// Right-Click Menu Items
    NoFocusJMenu m_PopupMenuVolumeSegmentSize;
    /**
     * updatePopupVolumeSegmentSizeMenuItems replaces this with a new group each time it runs.
     */
    ButtonGroup m_PopupVolumeSegmentSizeGroup;


    /**
     * createVolumePopupMenu rebuilds this each time a volume popup opens, so its items are new
     * objects for every popup.
     */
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
    /**
     * Enabled when premium feature 13 is on and the volume's status is 1. For mirror volumes it is
     * turned off.
     */
    JMenuItem m_PopupMenuItemVolumeCreateMirrorVolume;
    JMenuItem m_PopupMenuItemVolumeCreateSnapshotVolume;
    JMenuItem m_PopupMenuItemVolumeInitialize;
    JMenuItem m_PopupMenuItemVolumeDelete;
    JMenuItem m_PopupMenuItemVolumeRename;
    JMenuItem m_PopupMenuItemVolumeProperties;
    /**
     * Set by setEnabledVolumeMenuItems(VolumeInfo). performPopup case 1 passes it back, so a
     * volume popup reflects the last volume selected.
     */
    VolumeInfo m_VolumeInfo;

    //Mirror Volume Op
    NoFocusJMenu m_PopupMenuMirrorVolume;

    //Remote Mirroring Change Menu
    NoFocusJMenu m_PopupMenuMirrorVolumeChange;
    /**
     * Only createLocalMirrorVolumePopupMenu creates these items: role 0 creates the to-secondary
     * item and role 1 creates the to-primary item.
     */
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
    /**
     * Set by setEnabledSnapshotMenuItems. performPopup case 7 reuses it.
     */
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
     * Set by the repository volume handler and the mirror repository handler. performPopup cases 8
     * and 17 read it.
     */
    private VolumeInfo m_RepositoryVol;
    /**
     * Set by the ghost volume handlers for volume and repository selections. performPopup cases 10
     * and 11 pass it back.
     */
    private GhostVolumeInfo m_GhostVol;
    /**
     * Saved by setEnabledVolumeGroupMenuItems for performPopup case 4.
     */
    private VolumeGroupInfo m_VolumeGroup;
    /**
     * Saved by setEnabledLocalMirrorVolumeMenuItems, and read back by performPopup cases 12 and
     * 13.
     */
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
    /**
     * Groups the enable and disable items of the controller popup's data transfer submenu, so
     * selecting one clears the other.
     */
    ButtonGroup m_PopupMenuControllerDataTransferGroup;

    //Controller Change sub-menu
    NoFocusJMenu m_PopupMenuControllerChange;
    JMenuItem m_PopupMenuItemControllerModeToActive;
    /**
     * The controller popup's copy of m_MenuItemControllerLoopID. It is set by the same host
     * interface test.
     */
    JMenuItem m_PopupMenuItemControllerPreferredID;
    JMenuItem m_PopupMenuItemControllerRunDiagnostics;
    JMenuItem m_PopupMenuItemControllerProperties;

    /**
     * Set from controller selections in actionPerformed. performPopup case 3 builds the controller
     * popup against it.
     */
    ControllerInfo m_ControllerInfo;

    NoFocusJMenu m_PopupMenuDrive;
    /**
     * setEnabledDriveMenuItems disables it when several drives are selected.
     */
    JMenuItem m_PopupMenuItemDriveComponents;
    /**
     * setEnabledDriveMenuItems disables this for a drive that is not available and otherwise
     * leaves it as created.
     */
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

	// The drive popup menu items
	JMenuItem m_PopupMenuItemDriveReconstruct;
	/**
	 * Follows m_MenuItemInitializeDrive: only an offline drive whose status is not 3 and that is
	 * not a hot spare keeps it enabled.
	 */
	JMenuItem m_PopupMenuItemDriveInitialize;
	/**
	 * Disabled when more than one drive is selected.
	 */
	JMenuItem m_PopupMenuItemDriveProperties;


	/**
	 * Null until assigned, so code that reads it must allow for that.
	 *
	 * This holds the drives from the last drive selection and may hold several drives.
	 */
	DriveInfo[] m_DriveInfo;
	// The root menu items
	NoFocusJMenu m_RootMenu;
	// Create Volume Group
	JMenuItem m_RootCreateClusterPopupItem;
	// Create Host
	JMenuItem m_RootCreateHostPopupItem;
	// Storage Partitions
	JMenuItem m_RootSANStoragePartitionPopupItem;
	// Show Host Port Info
	JMenuItem m_RootShowHostPortInfoPopupItem;


	// the Storage Array Menu items
	// View Profile
	JMenuItem m_MenuItemSAViewProfile;
	// Locate Drive Menu
	NoFocusJMenu m_MappingMenuSALocate;
	/**
	 * The root menu's copy of the array Locate item. createRootMenu creates it together with a
	 * full set of channel items.
	 */
	JMenuItem m_MappingMenuItemSALocate;
	// Locate Channels Menu
	NoFocusJMenu m_MappingMenuDriveChannels;
	JMenuItem m_MappingMenuItemLocateStop;

	// Storage Array Menu Configure
	NoFocusJMenu	m_MenuSAConfigure;
	/**
	 * The root menu's automatic configuration item. Once the root menu exists,
	 * enableMiscellanousMenus updates it together with the main menu's item.
	 */
	JMenuItem	m_MenuItemSAConfigureAuto;
	JMenuItem	m_MenuItemSAConfigureSave;
	JMenuItem	m_MenuItemSAConfigureReset;
	// Storage Array Menu Feature
	NoFocusJMenu	m_MenuSAFeature;
	JMenuItem	m_MenuItemSAFeatureEnable;
	JMenuItem	m_MenuItemSAFeatureDisable;
	JMenuItem	m_MenuItemSAFeatureList;
	JMenuItem	m_MenuItemSARecoveryGuru;
	JMenuItem	m_MenuItemSAPerfMon;
	// Storage Array Menu Download
	NoFocusJMenu m_MenuSADownload;
	JMenuItem m_MenuItemSADownloadFirmware;
	JMenuItem m_MenuItemSADownloadNVSram;
	// Storage Array Menu Change
	NoFocusJMenu m_MenuSAChange;
	JMenuItem m_MenuItemSAChangePassword;
	JMenuItem m_MenuItemSAChangeHostType;
	JMenuItem m_MenuItemSAChangeTrayOrder;
	JMenuItem m_MenuItemSAChangeCacheSettings;
	JMenuItem m_MenuItemSAChangeMediaScanSettings;
	JMenuItem m_MenuItemSASetClock;
	JMenuItem m_MenuItemSARedistVolumes;
	/**
	 * The root menu's copy of the read link status item, enabled by the same drive type test as
	 * m_MenuRLSData.
	 */
	JMenuItem m_MenuItemSARLSData;
	JMenuItem m_MenuItemSARename;
	// Exit
	JMenuItem m_MenuItemSAExit;

	// the Storage Array Popup Menu items
	// View Profile
	NoFocusJMenu m_PopupMenuSA;
    /**
     * The first item of the storage array popup that createSAPopupMenu builds.
     */
    JMenuItem m_PopupMenuItemSAViewProfile;
    // Locate Drive Menu
    NoFocusJMenu m_PopupMenuSALocate;
    /**
     * Each createSAPopupMenu call creates these storage array popup fields anew. The enabling code
     * tests them for null because they stay null until the first storage array popup.
     */
    JMenuItem m_PopupMenuItemSALocate;
    // Locate Channels Menu
    NoFocusJMenu m_PopupMenuDriveChannels;
    JMenuItem m_PopupMenuItemLocateStop;
    // Create Volume
    JMenuItem m_PopupMenuItemSACreateVolume;
    // Remote Mirroring
    NoFocusJMenu m_PopupMenuSARemoteMirroring;
    /**
     * A given popup holds at most one of these two items, depending on whether mirroring is
     * active.
     */
    JMenuItem m_PopupMenuItemSARemoteMirroringActivate;
    JMenuItem m_PopupMenuItemSARemoteMirroringDeactivate;
    // Configuration
    NoFocusJMenu m_PopupMenuSAConfiguration;
    /**
     * Updated by enableMiscellanousMenus together with the main menu's automatic configuration
     * item.
     */
    JMenuItem m_PopupMenuItemSAConfigurationAutomatic;
    JMenuItem m_PopupMenuItemSAConfigurationSave;
    JMenuItem m_PopupMenuItemSAConfigurationReset;
    // Features
    NoFocusJMenu m_PopupMenuSAFeatures;
    /**
     * enableMiscellanousMenus drives only the disable item, using the same premium feature test as
     * the main menu.
     */
    JMenuItem m_PopupMenuItemSAFeaturesEnable;
    JMenuItem m_PopupMenuItemSAFeaturesDisable;
    JMenuItem m_PopupMenuItemSAFeaturesList;
    // Recovery Guru
    JMenuItem m_PopupMenuItemSARecoveryGuru;
    // Monitor Performance
    JMenuItem m_PopupMenuItemSAMonitorPerf;
    // Download
    NoFocusJMenu m_PopupMenuSADownload;
    JMenuItem m_PopupMenuItemSADownloadFirmware;
    JMenuItem m_PopupMenuItemSADownloadNVSram;
    // Change
    NoFocusJMenu m_PopupMenuSAChange;
    JMenuItem m_PopupMenuItemSAChangePassword;
    JMenuItem m_PopupMenuItemSAChangeHostType;
    JMenuItem m_PopupMenuItemSAChangeTrayOrder;
    JMenuItem m_PopupMenuItemSAChangeCacheSettings;
    JMenuItem m_PopupMenuItemSAChangeMediaScan;
    // Set Controller Clock
    JMenuItem m_PopupMenuItemSASetClock;
    // Redistribute Volumes
    JMenuItem m_PopupMenuItemSARedistVolumes;
    //RLS Diagnostics
    JMenuItem m_PopupMenuItemSARLSDiag;
    // Rename Storage Array
    JMenuItem m_PopupMenuItemSARename;
    // Exit Storage Array Management
    JMenuItem m_PopupMenuItemSAExit;

    /**
     * Read only when the root menu is built. A value of 0 or less leaves the drive channel submenu
     * empty.
     */
    // The number of hardware drive channels in the array
    int m_NumberOfDriveChannels;

	// static Logo
	JLabel			m_LogoLabel = null;
	/**
	 * Both stay 0 until assigned, just as m_LogoLabel stays null until then.
	 */
	// Size of the logo label including its border
	int 			m_LogoWidth;
	/**
	 * The resize listener in connectCompanyLogo places the logo using these two sizes. The strut
	 * at the end of the menu bar uses the width, so the last menus do not sit under the logo.
	 */
	int 			m_LogoHeight;

	/**
	 * createSortedMappableVolumesMap is called on each handled event, and the getter returns this live
	 * map, not a copy.
	 */
	// This map orders a volume set by name
	private TreeMap m_SortedMappableVolumes=new TreeMap();
    
          
    /**
     * Constructor for the MainFrame object.
     *
     * @param saf
     *            the storage array facade to use
     */
    public MainFrame(StorageArrayFacade saf) {
        // The window adapter that saves bounds and disposes the frame when the window closes. It
        // is registered below, once the two flags are set.
        SymWindow symWindow = new SymWindow(this);
        
        // Stays null if the help set cannot be loaded.
        HelpSet main_HelpSet = null;
        
        // Built here and filled after the views exist. See the placement note further down, where
        // it ends up in the middle panel.
        JPanel statusAreaPanel = new JPanel();
        new JPanel();
              
        // The facade must not be null. Its model is read right away, and the views, the title and
        // the status panel all depend on it.
        m_StorageArrayFacade = saf;
        // A snapshot of the array model. notify replaces it on each refresh event, so the helpers
        // read the latest model that has arrived.
        m_StorageArrayInfo = m_StorageArrayFacade.getStorageArrayInfo();
        // Reads controller 0, so the array must report at least one controller. Its drive
        // interface count sets how many numbered items each Locate > Drive Channels submenu gets;
        // for example, 4 interfaces give items 1 to 4.
        m_NumberOfDriveChannels = m_StorageArrayInfo.getControllerInfos()[0].getDriveInterfaces().length;
        
        getContentPane().setLayout(new BorderLayout());
        setVisible(false);
        // The same 620 by 400 size that start(Hashtable) uses for its default bounds.
        setSize(620, 400);
         
        // Needs m_StorageArrayInfo, which is why it runs after the model is read.
        updateTitle();
        m_MainFrameDisposed = false;
        m_NoRepaint = false;
        // From here on, a window closing event runs SymWindow.windowClosing, which saves the
        // bounds and disposes this frame.
        addWindowListener(symWindow);

        // add the help broker
        //
        try {
            // The help set is found through MainFrame's class loader, so the help files must be
            // reachable from the same classpath as this class.
            ClassLoader isl = MainFrame.class.getClassLoader();
            // findHelpSet looks up the named help set through the given class loader.
            URL hsURL = HelpSet.findHelpSet(isl,"zaltevo/v0830api00/sam/help/sam");                                                                           
            main_HelpSet = new HelpSet(isl,hsURL);
            // Registers IconFrameHelpBroker as the broker class in the help set's registry.
            // createHelpBroker then returns an instance of it, and the cast below holds.
            main_HelpSet.setKeyData(HelpSet.implRegistry,"helpBroker/class","zaltevo.v0830api00.sam.util.IconFrameHelpBroker");
            m_MainHelpBroker = (IconFrameHelpBroker)main_HelpSet.createHelpBroker();                                                                        
            // Prepares the help window so it can appear at once when help is asked for.
            m_MainHelpBroker.initPresentation();
        } catch (HelpSetException hse) {
            // On failure, the user sees a message box and the frame carries on without help.
            // m_MainHelpBroker then stays null, which is why every later use of it is guarded.
            Trace.println(8,"MainFrame - caught HelpSetException getting help set");
            MessageBox eMsgDialog = new MessageBox(this,Resource.getString("MB_HELPSET_EXCEPTION_TITLE"),Resource.getString("MB_HELPSET_EXCEPTION_TEXT"),2,4,10,true);
            eMsgDialog.setVisible(true);
        }

        // Enables the help key on the root pane, opening the "mainscreen" topic.
        if (m_MainHelpBroker != null) {
            ((javax.help.DefaultHelpBroker)m_MainHelpBroker).enableHelpKey(getRootPane(),"mainscreen",null);
        }
                
	            
		// Instantiate the listeners for the menu and tool bar buttons.
	    m_MenuAndToolBarListener = new MenuAndToolBarListener(); 
	     
	    // Create menu bar.
	    m_JMenuBar = new JMenuBar();
	    
	    
	    // Create a Storage Array menu
	    m_MenuStorageArray =
	        createMenu(Resource.getString("MENU_STORAGE_ARRAY"),
	                   Resource.getChar("MENU_STORAGE_ARRAY_MNEMONIC"));
	    // The Storage Array menu and the Volume Group, Volume, Controller and Drive menus get the
	    // shared RemoveSubmenus listener, so their open submenus close when they close.
	    m_JMenuBar.add(m_MenuStorageArray);
        m_MenuStorageArray.getPopupMenu().addPopupMenuListener(m_RemoveSubmenuListener);

	    //   Create a Storage Array menu -> Locate menu
	    m_MenuSALocate =  createMenu(Resource.getString("LOCATE"));
	    m_MenuStorageArray.add(m_MenuSALocate);

	    //   Create a Storage Array menu -> Locate menu -> Array menu item
	    m_MenuItemSALocate =
		    createMenuItem(Resource.getString("MENU_ITEM_STORAGE_ARRAY"));
	    m_MenuSALocate.add(m_MenuItemSALocate);
        
        //   Create a Storage Array menu -> Locate menu -> Drive Channels menu item
        m_MenuDriveChannels =
	            createMenu(Resource.getString("MENU_DRIVE_CHANNELS"));
        m_MenuSALocate.add(m_MenuDriveChannels);
			        
		// Create the channel menu items for the Locate Drive Channel menu
		for (int i = 1; i <= m_NumberOfDriveChannels; i++) {
			// Each item carries its 1-based channel number, which MenuAndToolBarListener reads
			// through getChannelId.
			DriveChannelIdMenuItem driveChannelIdMenuItem = new DriveChannelIdMenuItem(this, i);
            driveChannelIdMenuItem.addActionListener(m_MenuAndToolBarListener);
            m_MenuDriveChannels.add(driveChannelIdMenuItem);
		}
        		
        //  Create a Storage Array menu -> Locate menu -> Stop Locate menu item
	    m_MenuItemLocateStop =
	    	createMenuItem(Resource.getString("MENU_ITEM_STOP_LOCATE"));
	    // Added after the loop, so it follows the Drive Channels submenu.
	    m_MenuSALocate.add(m_MenuItemLocateStop);
			
		// Add a separator between Storage Array menu items
		m_MenuStorageArray.add(new JSeparator());

		// Create a Configure menu        
		m_MenuConfigure = createMenu(Resource.getString("MENU_CONFIGURE"));
		m_MenuStorageArray.add(m_MenuConfigure);

		// create a Configure menu -> Auto configure menu item
		m_MenuItemAutoConfig =
			createMenuItem(Resource.getString("MENU_ITEM_AUTO_CONFIG"));
		m_MenuConfigure.add(m_MenuItemAutoConfig);

		// Add a separator between Configure menu items
		m_MenuConfigure.add(new JSeparator());    
        
		// create a Configure menu -> Save configure menu item
		m_MenuItemSaveConfiguration =
		    createMenuItem(Resource.getString("MENU_ITEM_SAVE_CONFIG"));
		m_MenuConfigure.add(m_MenuItemSaveConfiguration);
        
        // Add a separator between Configure menu items
        m_MenuConfigure.add(new JSeparator());    

		// create a Configure menu -> Clear Configuration menu item
		m_MenuItemClearConfig =
			createMenuItem(Resource.getString("MENU_ITEM_CLEAR_CONFIG"));
			// The last item of the Configure submenu. Separators sit between its three items.
			m_MenuConfigure.add(m_MenuItemClearConfig);
        

        // Add a separator between Storage Array menu items
        m_MenuStorageArray.add(new JSeparator());    
        
		
		
		 // Create a Storage Array menu -> Feature menu
		m_MenuFeature =  
			createMenu(Resource.getString("MENU_PREMIUM_FEATURES"));
		
		// Empty when added. Its three items are added a few lines further down, after the
		// mirroring submenu.
		m_MenuStorageArray.add(m_MenuFeature);
		// Create a Storage Array menu -> Remote Mirroring menu
		m_MenuSARemoteMirroring =
			createMenu(Resource.getString("MENU_REMOTE_MIRRORING"));
		
		// Its two items get their enabled states from
		// setEnabledStorageArrayRemoteMirroringMenuItems.
		m_MenuStorageArray.add(m_MenuSARemoteMirroring);
		// Create a Storage Array menu -> Remote Mirroring -> Activate menu item
		m_MenuItemSARemoteMirrorActivate =
				createMenuItem(Resource.getString("MENU_ITEM_REMOTE_MIRRORING_ACTIVATE"));
			
		m_MenuSARemoteMirroring.add(m_MenuItemSARemoteMirrorActivate);
        
     // Create a Storage Array menu -> Remote Mirroring -> Deactivate menu item
		m_MenuItemSARemoteMirrorDeactivate = 
				createMenuItem(Resource.getString("MENU_ITEM_REMOTE_MIRRORING_DEACTIVATE"));
			
		m_MenuSARemoteMirroring.add(m_MenuItemSARemoteMirrorDeactivate);
        
		// Add a separator between Storage Array menu items
		m_MenuStorageArray.add(new JSeparator());

            // create a Storage Array menu -> Feature menu -> Enable feature
        m_MenuItemFeatureEnable =
            createMenuItem(Resource.getString("MENU_ITEM_PREMIUM_ENABLE"));
        m_MenuFeature.add(m_MenuItemFeatureEnable);
        
        // create a Storage Array menu -> Feature menu -> Disable feature
        m_MenuItemFeatureDisable =
            createMenuItem(Resource.getString("MENU_ITEM_PREMIUM_DISABLE"));
        m_MenuFeature.add(m_MenuItemFeatureDisable);
        
         // create a Storage Array menu -> Feature  List 
        m_MenuItemFeatureList =
            createMenuItem(Resource.getString("MENU_ITEM_PREMIUM_LIST"));
        m_MenuFeature.add(m_MenuItemFeatureList);

    
		// create a Storage Array menu -> Recover Storage Array menu item
		m_MenuItemRecoverSA = 
			createMenuItem(Resource.getString("MENU_ITEM_RECOVER_SA"));
		
		// Same action as the toolbar's animated recover button.
		m_MenuStorageArray.add(m_MenuItemRecoverSA);

		// Add a separator between Storage Array menu items
		m_MenuStorageArray.add(new JSeparator());
      
		// create a Storage Array menu -> Performance Monitor menu item
		m_MenuItemPerfMon =
			createMenuItem(Resource.getString("MENU_ITEM_PERF_MON"));
		m_MenuStorageArray.add(m_MenuItemPerfMon);

		// Add a separator between Storage Array menu items
		m_MenuStorageArray.add(new JSeparator());

		// Create a Storage Array menu -> Download menu
		m_MenuDownload =
			createMenu(Resource.getString("MENU_DOWNLOAD"));
		// Its Firmware and NVSRAM items are added after the Change submenu has been placed.
		m_MenuStorageArray.add(m_MenuDownload);  
        
        // Add a separator between Storage Array menu items
        m_MenuStorageArray.add(new JSeparator());
      
        // Create a Storage Array menu -> Storage Array Change menu
        m_MenuStorageArrayChange =
            createMenu(Resource.getString("MENU_STORAGE_ARRAY_CHANGE"));
        m_MenuStorageArray.add(m_MenuStorageArrayChange);  
		       

		// Create a Storage Array menu -> Download -> Download Firmware menu item
		m_MenuItemDownloadFirmware=
			createMenuItem(Resource.getString("MENU_ITEM_FIRMWARE"));
			m_MenuDownload.add(m_MenuItemDownloadFirmware);
       
        // Create a Storage Array menu -> Download -> Download NVSRAM menu item
        m_MenuItemDownloadNVSram =
            createMenuItem(Resource.getString("MENU_ITEM_NVSRAM"));
        m_MenuDownload.add(m_MenuItemDownloadNVSram);
        
        // Create a Storage Array menu -> Change SA Password menu item
        m_MenuChangePassword=
            createMenuItem(Resource.getString("MENU_ITEM_PASSWORD"));
        m_MenuStorageArrayChange.add(m_MenuChangePassword);
        
        // Create a Storage Array menu -> Storage Array Host Type menu item
        m_MenuChangeHostType=
            createMenuItem(Resource.getString("MENU_ITEM_STORAGE_ARRAY_HOST_TYPE"));
        m_MenuStorageArrayChange.add(m_MenuChangeHostType);

        // Create a Storage Array menu -> Tray Order menu item
        m_MenuItemTrayOrder=
            createMenuItem(Resource.getString("MENU_ITEM_TRAY_ORDER"));
        m_MenuStorageArrayChange.add(m_MenuItemTrayOrder);
        
		// Create a Storage Array menu -> cache settings menu item
		m_MenuItemCacheSettings =
			createMenuItem(Resource.getString("MENU_ITEM_CACHE_SETTINGS"));
		m_MenuStorageArrayChange.add(m_MenuItemCacheSettings);
        
		// create a Storage Array menu -> Media Scan menu item
		m_MenuItemMediaScan=
			createMenuItem(Resource.getString("MENU_ITEM_MEDIA_SCAN"));
		m_MenuStorageArrayChange.add(m_MenuItemMediaScan);
        
        
        // Add a separator between Storage Array menu items
        m_MenuStorageArray.add(new JSeparator());
        
        // create a Storage Array menu -> Storage Array Set Clock menu item
        m_MenuItemSetClock =
            createMenuItem(Resource.getString("MENU_ITEM_SET_CLOCK"));
        // Set clock sits directly in the Storage Array menu, not in the Change submenu.
        m_MenuStorageArray.add(m_MenuItemSetClock);
        
        // Create a Storage Array menu -> Redistribute Volumes menu item
        m_MenuItemRedistVolumes =
            createMenuItem(Resource.getString("MENU_ITEM_REDIST_VOLUMES"));
        m_MenuStorageArray.add(m_MenuItemRedistVolumes);        

        // Add a separator between Storage Array menu items
        m_MenuStorageArray.add(new JSeparator());
        
        // create a Storage Array menu -> Run RLS Diagnostics menu item
        m_MenuRLSData =
            createMenuItem(Resource.getString("RLS_DIAGNOSTICS"));
        m_MenuStorageArray.add(m_MenuRLSData);

        // Add a separator between Storage Array menu items
        m_MenuStorageArray.add(new JSeparator());
        
        // create a Storage Array menu -> Storage Array Rename menu item
        m_MenuItemRenameSA =
            createMenuItem(Resource.getString("MENU_ITEM_RENAME_ARRAY"));
        m_MenuStorageArray.add(m_MenuItemRenameSA);
        
        // Add a separator between Storage Array menu items
    	m_MenuStorageArray.add(new JSeparator());

    	// create a Storage Array menu -> exit menu item
    	m_MenuItemExit =
    		createMenuItem(Resource.getString("MENU_ITEM_EXIT"));
    		// Exit is the last entry of the Storage Array menu.
    		m_MenuStorageArray.add(m_MenuItemExit);

	            
	    // ----------------------------------------------------------------------------------------------
	    //
	    // Create a View menu
	    m_MenuView =
	        createMenu(Resource.getString("MENU_VIEW"), Resource.getChar("MENU_VIEW_MNEMONIC"));
	    
	    // View sits to the right of Storage Array, because menu bar order follows the order of the
	    // add calls.
	    m_JMenuBar.add(m_MenuView);

		//     View Menu -> View Logical/Physical Items
		m_MenuItemLogicalPhysical =
			createMenuItem(Resource.getString("MENU_ITEM_VIEW_LOGICAL"));
		m_MenuView.add(m_MenuItemLogicalPhysical);

        //     View Menu -> View Mappings
        m_MenuItemViewMappings =
            createMenuItem(Resource.getString("MENU_ITEM_VIEW_MAPPINGS"));
        m_MenuView.add(m_MenuItemViewMappings);

	    // Add a separator between View menu items
	    m_MenuView.add(new JSeparator());	

		//     View Menu -> View Associated Components
		m_MenuItemAssociatedComponents =
			createMenuItem(Resource.getString("MENU_ITEM_ASSOCIATED_COMPONENTS"));
		m_MenuView.add(m_MenuItemAssociatedComponents);
	
	    // Add a separator between View menu items
	    m_MenuView.add(new JSeparator());	
		
	    //     View Menu -> Find item 
	    m_MenuItemFind = 
		    createMenuItem(Resource.getString("MENU_ITEM_FIND"));
		// Ctrl+F opens find from anywhere in the frame and fires on key press.
		m_MenuItemFind.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, 
		        ActionEvent.CTRL_MASK, false));
		m_MenuView.add(m_MenuItemFind);

        //     View Menu -> Find Next item 
        m_MenuItemFindNext = 
            createMenuItem(Resource.getString("MENU_ITEM_FIND_NEXT"));
        // F3 with no modifier runs Find Next.
        m_MenuItemFindNext.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 
                0, false));
        m_MenuItemFindNext.setEnabled(false); // disabled initially
        // enableFindNextMenuItem turns this on. A disabled item ignores its accelerator, so until
        // then F3 does nothing.
        m_MenuView.add(m_MenuItemFindNext);

	
	    // Add a separator between View menu items
	    m_MenuView.add(new JSeparator());	
	    
	    //     View Menu -> View Goto Menu
        m_MenuViewGoto =  createMenu(Resource.getString("MENU_VIEW_GOTO"));
        m_MenuView.add(m_MenuViewGoto);
        
        //            Goto Menu -> Snapshot Volume
        m_MenuItemViewGotoSnapshotVolume = 
            createMenuItem(Resource.getString("MENU_ITEM_VIEW_GOTO_SNAPSHOT_VOLUME"));
        m_MenuViewGoto.add(m_MenuItemViewGotoSnapshotVolume);
        // Both Goto items start disabled. The snapshot and repository handlers enable whichever
        // one applies.
        m_MenuItemViewGotoSnapshotVolume.setEnabled(false);

        //            Goto Menu -> Repository Volume
        m_MenuItemViewGotoRepositoryVolume =  
            createMenuItem(Resource.getString("MENU_ITEM_VIEW_GOTO_REPOSITORY_VOLUME"));
        m_MenuViewGoto.add(m_MenuItemViewGotoRepositoryVolume);
        m_MenuItemViewGotoRepositoryVolume.setEnabled(false);
	    // Add a separator between View menu items
	    m_MenuView.add(new JSeparator());	
	    
		// View Menu -> View Event Log.
		m_MenuItemViewLog =
			createMenuItem(Resource.getString("MENU_ITEM_VIEW_LOG"));
		m_MenuView.add(m_MenuItemViewLog);

	    // Add a separator between View menu items
	    m_MenuView.add(new JSeparator());	
	    
		// View Menu -> Profile.
		m_MenuItemProfile =
			createMenuItem(Resource.getString("MENU_ITEM_PROFILE"));
		m_MenuView.add(m_MenuItemProfile);
		
		//----------------------------------------------------------------------------------------------
		//
	    //     Create a Mappings menu
	    m_MenuMappings =
	        createMenu(Resource.getString("MENU_MAPPINGS"), Resource.getChar("MENU_MAPPINGS_MNEMONIC"));
	    // actionPerformed resets the Mappings menu items on every selection and re-enables them
	    // per mapping selection type.
	    m_JMenuBar.add(m_MenuMappings);

        // Mappings Menu -> Define Menu
        m_MenuDefineMappings =
            createMenu(Resource.getString("MENU_DEFINE_MAPPINGS"));
        m_MenuMappings.add(m_MenuDefineMappings);

        //                Define Menu -> Host Group
        m_MenuItemHostGroup =
            createMenuItem(Resource.getString("MENU_ITEM_HOST_GROUP"));
        m_MenuDefineMappings.add(m_MenuItemHostGroup);
        
        //                Define Menu -> Single host
        m_MenuItemHost=
            createMenuItem(Resource.getString("MENU_ITEM_HOST"));
        m_MenuDefineMappings.add(m_MenuItemHost);

        //                Define Menu -> Single Host port
        m_MenuItemHostPort =
            createMenuItem(Resource.getString("MENU_ITEM_HOST_PORT"));
        m_MenuDefineMappings.add(m_MenuItemHostPort);

        // Add a separator between Define sub menu items
        m_MenuDefineMappings.add(new JSeparator());

        //                Define Menu -> SAN Partition map
        m_MenuItemSANPartition =
            createMenuItem(Resource.getString("MENU_ITEM_SAN_PARTITION"));
        // In the mapping view, actionPerformed enables this only when the mapping view reports
        // that it can create partitions.
        m_MenuDefineMappings.add(m_MenuItemSANPartition);

        // Add a separator between Define sub menu items
        m_MenuDefineMappings.add(new JSeparator());

        //                Define Menu -> Additional mapping
        m_MenuItemAdditionalMapping =
                  createMenuItem(Resource.getString("MENU_ITEM_ADDITIONAL_MAPPING"));
        // Several mapping cases enable this only when the mapping view reports that mappings can
        // be defined.
        m_MenuDefineMappings.add(m_MenuItemAdditionalMapping);
        
        // Mappings Menu -> Change Menu
        m_MenuMappingsChange =
            createMenu(Resource.getString("MENU_MAPPINGS_CHANGE"));
        m_MenuMappings.add(m_MenuMappingsChange);
        
        //                Change Menu -> Change Mapping
        m_MenuItemMappingsChangeMapping =
            createMenuItem(Resource.getString("MENU_ITEM_CHANGE_MAPPING"));
        m_MenuMappingsChange.add(m_MenuItemMappingsChangeMapping);
        
        // Add a separator between Change sub menu items
        m_MenuMappingsChange.add(new JSeparator());

        //                Change Menu -> Change Host Type
        m_MenuItemMappingsChangeHostType=
            createMenuItem(Resource.getString("MENU_ITEM_PORT_HOST_TYPE"));
        // actionPerformed enables it before the selection cases. Case 15, and every case that
        // empties the Change submenu, turn it off again.
        m_MenuMappingsChange.add(m_MenuItemMappingsChangeHostType);   
                 
                 
        // Add a separator between Mapping menu items
        m_MenuMappings.add(new JSeparator());

        //             Mappings Menu -> Move Mapping
        m_MenuItemMappingsMove = 
            createMenuItem(Resource.getString("MENU_ITEM_MOVE"));
        m_MenuMappings.add(m_MenuItemMappingsMove);

        // Add a separator between Mapping menu items
        m_MenuMappings.add(new JSeparator());

        //             Mappings Menu -> Replace Host Port
        m_MenuItemReplaceHostPort = 
            createMenuItem(Resource.getString("MENU_ITEM_REPLACE_HOST_PORT"));
        // actionPerformed enables this only for selection type 14.
        m_MenuMappings.add(m_MenuItemReplaceHostPort);
        
        //             Mappings Menu -> Show Host Ports
        m_MenuItemShowHostPort = 
            createMenuItem(Resource.getString("MENU_ITEM_SHOW_HOST_PORT"));
        m_MenuMappings.add(m_MenuItemShowHostPort);

        // Add a separator between Mapping menu items
        m_MenuMappings.add(new JSeparator());

        //             Mappings Menu -> Delete Mappings
        m_MenuItemMappingDelete =
            createMenuItem(Resource.getString("MENU_ITEM_MAPPINGS_DELETE"));
        m_MenuMappings.add(m_MenuItemMappingDelete);
        
        //             Mappings Menu -> Rename
        m_MenuItemMappingRename =
            createMenuItem(Resource.getString("MENU_ITEM_MAPPINGS_RENAME"));
        m_MenuMappings.add(m_MenuItemMappingRename);

        //----------------------------------------------------------------------------------------------

        //
	    // Create a Volume Group menu
	    m_MenuVolumeGroup =
	        createMenu(Resource.getString("MENU_VOLUME_GROUP"),
	                   Resource.getChar("MENU_VOLUME_GROUP_MNEMONIC"));
	    m_JMenuBar.add(m_MenuVolumeGroup);
        // The same listener object is added to several menus; it keeps no state, so it can be
        // shared. dispose() removes it from this menu and from the Volume, Controller and Drive
        // menus.
        m_MenuVolumeGroup.getPopupMenu().addPopupMenuListener(m_RemoveSubmenuListener);

	    //   Create a Volume Group menu -> Create Volume menu item
	    m_MenuItemVGCreateVolume = 
	    	createMenuItem(Resource.getString("MENU_ITEM_VOLUME_GROUP_CREATE_VOLUME"));
	    m_MenuVolumeGroup.add(m_MenuItemVGCreateVolume);

        // Add a separator between the sub menu items
        m_MenuVolumeGroup.add(new JSeparator());


          //   Create a Volume Group menu -> locate menu item 
          m_MenuItemLocateVG = 
              createMenuItem(Resource.getString("LOCATE"));
          m_MenuVolumeGroup.add(m_MenuItemLocateVG);

		//    Add a separator between Volume Group menu items
	    m_MenuVolumeGroup.add(new JSeparator());			        

	    //    create a Volume Group menu -> Change Menu
        m_MenuVolumeGroupChange = 
        	createMenu(Resource.getString("MENU_CHANGE_VG"));
        m_MenuVolumeGroup.add(m_MenuVolumeGroupChange);        	

        //        Create a Volume Group menu -> Change -> Change Ownership
        m_MenuChangeOwnership =
             createMenu(Resource.getString("MENU_CHANGE_OWNERSHIP"));
        m_MenuVolumeGroupChange.add(m_MenuChangeOwnership);

        //           Change Ownership menu -> Slot A radio button.
        m_MenuItemSlotA =
             createRadioMenuItem(Resource.getString("MENU_ITEM_SLOTA"));
        m_MenuChangeOwnership.add(m_MenuItemSlotA);

        //           Change Ownership menu -> Slot B radio button.
        m_MenuItemSlotB =
             createRadioMenuItem(Resource.getString("MENU_ITEM_SLOTB"));
        m_MenuChangeOwnership.add(m_MenuItemSlotB);
        
        //           Change Ownership menu -> Group member radio buttons.
        m_ControllerSlot = new ButtonGroup();
        // Putting both slot items in one ButtonGroup means selecting one clears the other.
        m_ControllerSlot.add(m_MenuItemSlotA);
        m_ControllerSlot.add(m_MenuItemSlotB);
        
        //         Change menu -> Change RAID level
        m_MenuChangeRaidLevel =
             createMenu(Resource.getString("MENU_CHANGE_RAID_LEVEL"));
        m_MenuVolumeGroupChange.add(m_MenuChangeRaidLevel);

        //            Change RAID level menu -> RAID 0 radio button.
        m_MenuItemRaid0 =
             createRadioMenuItem(Resource.getString("MENU_ITEM_RAID0"));
        m_MenuChangeRaidLevel.add(m_MenuItemRaid0);
        
        //            Change RAID level menu -> RAID 1 radio button.
        m_MenuItemRaid1 =
             createRadioMenuItem(Resource.getString("MENU_ITEM_RAID1"));
        m_MenuChangeRaidLevel.add(m_MenuItemRaid1);
        
        //            Change RAID level menu -> RAID 3 radio button.
        m_MenuItemRaid3 =
             createRadioMenuItem(Resource.getString("MENU_ITEM_RAID3"));
        m_MenuChangeRaidLevel.add(m_MenuItemRaid3);
        
        //            Change RAID level menu -> RAID 5 radio button.
        m_MenuItemRaid5 =
             createRadioMenuItem(Resource.getString("MENU_ITEM_RAID5"));
        m_MenuChangeRaidLevel.add(m_MenuItemRaid5);
        
        
        //            Change RAID level menu -> RAID level radio buttons.
        m_RaidLevelGroup = new ButtonGroup();
        // With all four RAID items in one group, at most one of them can be selected.
        m_RaidLevelGroup.add(m_MenuItemRaid0);
        m_RaidLevelGroup.add(m_MenuItemRaid1);
        m_RaidLevelGroup.add(m_MenuItemRaid3);
        m_RaidLevelGroup.add(m_MenuItemRaid5);

        //    Add a separator between Volume Group menu items
        m_MenuVolumeGroup.add(new JSeparator());

        
	    //   Create a Volume Group menu -> Add Free capacity menu item
	    m_MenuItemAddFreeCap = 
	    	createMenuItem(Resource.getString("MENU_ITEM_ADD_FREE_CAP"));
	    m_MenuVolumeGroup.add(m_MenuItemAddFreeCap);

        //   Create a Volume Group menu -> Defragment menu item
        m_MenuItemDefragment =
            createMenuItem(Resource.getString("MENU_ITEM_DEFRAGMENT"));
        m_MenuVolumeGroup.add(m_MenuItemDefragment);


        // Add a separator between the sub menu items
        m_MenuVolumeGroup.add(new JSeparator());


          //   Create a Volume Group menu -> Place menu
          m_MenuVolumeGroupPlace = 
          	createMenu(Resource.getString("MENU_PLACE_VG"));
          m_MenuVolumeGroup.add(m_MenuVolumeGroupPlace);


          //         Volume Group Place menu -> Online menu item
          m_MenuItemOnlineVG = 
        	createMenuItem(Resource.getString("MENU_ITEM_ONLINE_VG"));
          // The group's offline flag decides between Online and Offline: an offline group offers
          // only Online, and an online group only Offline.
          m_MenuVolumeGroupPlace.add(m_MenuItemOnlineVG);

          //         Volume Group Place menu -> Offline menu item
          m_MenuItemOfflineVG = 
        	createMenuItem(Resource.getString("MENU_ITEM_OFFLINE_VG"));
          m_MenuVolumeGroupPlace.add(m_MenuItemOfflineVG);

          //    Add a separator between Volume Group menu items
          m_MenuVolumeGroup.add(new JSeparator());			        
         

          //   Create a Volume Group menu -> Initialize menu item 	
          m_MenuItemInitVG = 
          	createMenuItem(Resource.getString("MENU_ITEM_INIT_VG"));
          m_MenuVolumeGroup.add(m_MenuItemInitVG);
          

          //   Create a Volume Group menu -> Revive menu item 	
          m_MenuItemReviveVG = 
          	createMenuItem(Resource.getString("MENU_ITEM_REVIVE_VG"));
          m_MenuVolumeGroup.add(m_MenuItemReviveVG);

          //   Create a Volume Group menu -> Redundancy check menu item 	
          m_MenuItemRedundancyVG = 
          	createMenuItem(Resource.getString("MENU_ITEM_REDUNDANCY_VG"));
          m_MenuVolumeGroup.add(m_MenuItemRedundancyVG);

          //    Add a separator between Volume Group menu items
          m_MenuVolumeGroup.add(new JSeparator());			        

          
          //   Create a Volume Group menu -> Delete menu item 	
          m_MenuItemDeleteVG = 
          	createMenuItem(Resource.getString("MENU_ITEM_DELETE_VG"));
          // Disabled for offline groups, and for groups that hold only mirror repositories.
          m_MenuVolumeGroup.add(m_MenuItemDeleteVG);
          
	    //
		//----------------------------------------------------------------------------------------------
	    //
	    // Create a Volume menu
	    m_MenuVolume =
	        createMenu(Resource.getString("MENU_VOLUME"), Resource.getChar("MENU_VOLUME_MNEMONIC"));
	    m_JMenuBar.add(m_MenuVolume);
        // The Volume menu's popup listener; see the note on the Volume Group menu.
        m_MenuVolume.getPopupMenu().addPopupMenuListener(m_RemoveSubmenuListener);

	    //   Create a Volume  menu -> Create Volume menu item
	    m_MenuItemCreateVol = 
	    	createMenuItem(Resource.getString("MENU_ITEM_VOLUME_CREATE"));
	    m_MenuVolume.add(m_MenuItemCreateVol);
        
		// Add a separator between Volume menu items
		m_MenuVolume.add(new JSeparator());

		//    create a Volume  menu -> Change  Menu
		m_MenuVolumeChange = 
			createMenu(Resource.getString("MENU_VOLUME_CHANGE"));
		m_MenuVolume.add(m_MenuVolumeChange);  

		//    Volume  menu -> Change menu -> Modify Priority
		m_MenuItemVolChangeModifyPriority =
			createMenuItem(Resource.getString("MENU_ITEM_MODIFY_PRIORITY"));
		m_MenuVolumeChange.add(m_MenuItemVolChangeModifyPriority);

		//    Volume  menu -> Change menu -> Cache Settings
		m_MenuItemVolChangeCacheSettings =
			createMenuItem(Resource.getString("MENU_ITEM_CACHE_SETTINGS"));
		m_MenuVolumeChange.add(m_MenuItemVolChangeCacheSettings);

        //    Volume  menu -> Change menu -> Media Scan
        m_MenuItemVolChangeMediaScan =
            createMenuItem(Resource.getString("MENU_ITEM_MEDIA_SCAN"));
        m_MenuVolumeChange.add(m_MenuItemVolChangeMediaScan);

		// Add a separator between Change menu items
		m_MenuVolumeChange.add(new JSeparator());
		
		//        Volume  menu -> Change -> Change Ownership
		m_MenuVolChangeOwnership =
			 createMenu(Resource.getString("MENU_CHANGE_OWNERSHIP"));
        
		//           Change Ownership menu -> Slot A radio button.
		m_MenuVolItemSlotA =
             createRadioMenuItem(Resource.getString("MENU_ITEM_SLOTA"));
		 // The ownership submenu is filled before it is added to the Change submenu at the end of
		 // this block.
		 m_MenuVolChangeOwnership.add(m_MenuVolItemSlotA);

		//           Change Ownership menu -> Slot B radio button.
		m_MenuVolItemSlotB =
             createRadioMenuItem(Resource.getString("MENU_ITEM_SLOTB"));
		 m_MenuVolChangeOwnership.add(m_MenuVolItemSlotB);
	        
		//           Change Ownership menu -> Group member radio buttons.
		m_VolControllerSlot = new ButtonGroup();
        m_VolControllerSlot.add(m_MenuVolItemSlotA);
        m_VolControllerSlot.add(m_MenuVolItemSlotB);
        
        // Placed inside Change, so setAllMenuItems on the Volume menu does not reach it.
        // setEnabledVolumeMenuItems and the repository handler enable it explicitly.
        m_MenuVolumeChange.add(m_MenuVolChangeOwnership);

		// Add a separator between Volume changes  menu items
		m_MenuVolumeChange.add(new JSeparator());
		
		//Volume  menu -> Segment Size
        m_MenuSegmentSize =  
        	createMenu(Resource.getString("MENU_SEGMENT_SIZE"));
        // Starts empty. updateSegmentSizeMenuItems fills it with one radio item per standard
        // segment size before a volume's items are enabled.
        m_MenuVolumeChange.add(m_MenuSegmentSize);

		// Add a separator between Volume menu items
		m_MenuVolume.add(new JSeparator());

	    //      Create a Volume  menu -> Increase Capacity menu item
	    m_MenuItemIncreaseCapVol =
	    	createMenuItem(Resource.getString("MENU_ITEM_INCREASE_CAP_VOL"));
	    m_MenuVolume.add(m_MenuItemIncreaseCapVol);
	    
        // Add a separator between Volume menu items
        m_MenuVolume.add(new JSeparator());

   
        //      Create a Volume  menu -> Format menu item
         m_MenuItemFormatVol =
        	createMenuItem(Resource.getString("MENU_ITEM_FORMAT_VOL"));
         // Format is disabled for status 3 volumes, for volumes without format permission and for
         // local mirror volumes.
         m_MenuVolume.add(m_MenuItemFormatVol);
 
		// Add a separator between Volume menu items
		m_MenuVolume.add(new JSeparator());

		//       Create a Volume  menu -> Delete
		m_MenuItemDeleteVol =
			createMenuItem(Resource.getString("MENU_ITEM_DELETE_VOL"));
		m_MenuVolume.add(m_MenuItemDeleteVol);

		//     Create a Volume menu -> Rename menu item
		m_MenuItemRenameVol =
			createMenuItem(Resource.getString("MENU_ITEM_RENAME_VOL"));
		m_MenuVolume.add(m_MenuItemRenameVol);

		//     Add a separator between Volume menu items
		m_MenuVolume.add(new JSeparator());
		
					
		//     Create a Volume  menu -> Remote Mirroring
	    m_MenuRemoteMirroring =
		createMenu(Resource.getString("MENU_REMOTE_MIRRORING"));
		m_MenuVolume.add(m_MenuRemoteMirroring);

		//         Create a Volume menu -> 
		//                Remote Mirroring -> Create 
		m_MenuItemRMCreate =

		createMenuItem(Resource.getString("MENU_ITEM_REMOTE_MIRRORING_CREATE"));

	    // enableMirrorCreationMenus drives Create mirror.
	    m_MenuRemoteMirroring.add(m_MenuItemRMCreate);
	    
	    //     Volume menu -> Remote Mirroring -> Change Menu
		m_MenuRMChange = createMenu(Resource.getString("MENU_ITEM_REMOTE_MIRRORING_CHANGE"));
		// enableMirrorModificationMenus drives the items in this Change submenu.
		m_MenuRemoteMirroring.add(m_MenuRMChange);       
	    
		//     Volume menu -> Remote Mirroring -> Change Menu -> ToPrimary  	
		m_MenuItemRMChangeModeToPrimary = createMenuItem(Resource.getString("MENU_ITEM_REMOTE_MIRRORING_CHANGE_TO_PRIMARY"));
		m_MenuRMChange.add(m_MenuItemRMChangeModeToPrimary);
		
		//     Volume menu -> Remote Mirroring -> Change Menu -> ToSecondary 
		m_MenuItemRMChangeModeToSecondary =  createMenuItem(Resource.getString("MENU_ITEM_REMOTE_MIRRORING_CHANGE_TO_SECONDARY"));
		m_MenuRMChange.add(m_MenuItemRMChangeModeToSecondary);
		
		//     Volume menu -> Remote Mirroring -> Change Menu -> Sync Prio  
		m_MenuItemRMChangeSyncPriority = createMenuItem(Resource.getString("MENU_ITEM_REMOTE_MIRRORING_CHANGE_SYNC_PRIORITY"));
		m_MenuRMChange.add(m_MenuItemRMChangeSyncPriority);
		
		//     Volume menu -> Remote Mirroring -> Remove Mirror Relationship 
		m_MenuItemRMRemoveMirrorRelationship = createMenuItem(Resource.getString("MENU_ITEM_REMOTE_MIRRORING_REMOVE_MIRROR_RELATIONSHIP"));
		m_MenuRemoteMirroring.add(m_MenuItemRMRemoveMirrorRelationship);
		
		//   Volume  menu -> Snapshot Manager Menu
		m_MenuVolumeSnapshot =
			createMenu(Resource.getString("MENU_SNAPSHOT"));
		m_MenuVolume.add(m_MenuVolumeSnapshot);
		
		//   Volume menu -> Snapshot Manager Menu -> Create Menu
		m_MenuItemCreateSnapshot =
			createMenuItem(Resource.getString("MENU_ITEM_CREATE_SNAPSHOT"));
		// The snapshot items need premium feature 12; creation also needs the volume's snapshot
		// permission.
		m_MenuVolumeSnapshot.add(m_MenuItemCreateSnapshot);
		
		//      Volume menu -> Snapshot Manager Menu -> Disable Menu
		m_MenuItemDisableSnapshot =
			createMenuItem(Resource.getString("MENU_ITEM_DISABLE_SNAPSHOT"));
		m_MenuVolumeSnapshot.add(m_MenuItemDisableSnapshot);
		
		//    Volume  menu -> Snapshot Manager Menu -> Recreate Menu
		m_MenuItemReCreateSnapshot =
			createMenuItem(Resource.getString("MENU_ITEM_RECREATE_SNAPSHOT"));
		m_MenuVolumeSnapshot.add(m_MenuItemReCreateSnapshot);
	    
		//     Add a separator between Volume menu items
		m_MenuVolume.add(new JSeparator());
		
		//     Create a Volume  menu -> Change/View Properties menu item
		m_MenuItemPropertiesVol =
			createMenuItem(Resource.getString("MENU_ITEM_PROPERTIES_VOL"));
		m_MenuVolume.add(m_MenuItemPropertiesVol);
			 
		//----------------------------------------------------------------------------------------------
		
		//
	    // Create a Controller menu
	    m_MenuController =
	        createMenu(Resource.getString("MENU_CONTROLLER"),
	                   Resource.getChar("MENU_CONTROLLER_MNEMONIC"));
	    m_JMenuBar.add(m_MenuController);
        // The Controller menu's popup listener; see the note on the Volume Group menu.
        m_MenuController.getPopupMenu().addPopupMenuListener(m_RemoveSubmenuListener);
	        
        //   Controller menu -> Place Menu
        m_MenuControllerPlace =
    	    createMenu(Resource.getString("MENU_CONTROLLER_PLACE"));
        m_MenuController.add(m_MenuControllerPlace);

        // Controller Menu -> Place Menu -> Online menu item
        m_MenuItemOnlineCtrl =
            createMenuItem(Resource.getString("MENU_ITEM_ONLINE_CTRL"));
        m_MenuControllerPlace.add(m_MenuItemOnlineCtrl);

        // Controller Menu -> Place Menu -> Offline menu item
        m_MenuItemOfflineCtrl =
            createMenuItem(Resource.getString("MENU_ITEM_OFFLINE_CTRL"));
        m_MenuControllerPlace.add(m_MenuItemOfflineCtrl);

        // Add a separator between menu items
        m_MenuController.add(new JSeparator());
	  
                
        //    Controller Menu -> Data Transfer Menu
        m_MenuControllerState =  
        	createMenu(Resource.getString("MENU_CONTROLLER_STATE"));
        m_MenuController.add(m_MenuControllerState);
        
        // Controller Menu -> Data Transfer menu Unquiesced radio button
        m_MenuItemUnQuiesceCtrl =
             createRadioMenuItem(Resource.getString("MENU_ITEM_UNQUIESCE_CTRL"));
        // Unquiesce is added before Quiesce, so it is the upper item.
        m_MenuControllerState.add(m_MenuItemUnQuiesceCtrl);
        
        // Controller Menu ->Data Transfer menu quiesce radio button
        m_MenuItemQuiesceCtrl =
             createRadioMenuItem(Resource.getString("MENU_ITEM_QUIESCE_CTRL"));
        m_MenuControllerState.add(m_MenuItemQuiesceCtrl);

        // Add a separator between menu items
        m_MenuController.add(new JSeparator());

        
        //    Controller Menu ->  Data Transfer menu group member radio buttons
        m_ControllerDataTransModeGroup = new ButtonGroup();
        // One group holds the two data transfer radio items, so exactly one of them can show as
        // selected.
        m_ControllerDataTransModeGroup.add(m_MenuItemUnQuiesceCtrl);
        m_ControllerDataTransModeGroup.add(m_MenuItemQuiesceCtrl);
        
        //    Controller  Menu -> Change Menu
        m_MenuControllerChange = 
        	createMenu(Resource.getString("MENU_CONTROLLER_CHANGE"));

        m_MenuController.add(m_MenuControllerChange);

        // Controller Menu -> Change menu Activate/Reactivate ctrl menu item
        m_MenuItemActive =     
        	createMenuItem(Resource.getString("MENU_ITEM_ACTIVE"));
        m_MenuControllerChange.add(m_MenuItemActive);
                                    
        // Add a separator between Controller menu items
        m_MenuController.add(new JSeparator());

        //    Controller Menu -> Change -> Controller Loop Id menu item
        m_MenuControllerChange.add(new JSeparator());
        // A separator is added to the Change submenu before the loop ID item, dividing it from the
        // Active item.
        m_MenuItemControllerLoopID = 
        		createMenuItem(Resource.getString("MENU_CONTROLLER_LOOPID"));
        m_MenuControllerChange.add(m_MenuItemControllerLoopID);

       
     	// Controller Menu -> Run diagnostics menu item
         m_MenuItemRunDiagCtrl =
             createMenuItem(Resource.getString("MENU_ITEM_RUN_DIAGNOSTICS_CTRL"));
         m_MenuController.add(m_MenuItemRunDiagCtrl);

		// Add a separator between Controller menu items
		m_MenuController.add(new JSeparator());
		
		// Controller Menu -> Properties menu item
		m_MenuItemPropertiesCtrl =
			createMenuItem(Resource.getString("MENU_ITEM_PROPERTIES_CTRL"));
		m_MenuController.add(m_MenuItemPropertiesCtrl);
		
		//
	    // Create a Drive menu
	    //      
	    m_MenuDrive =
	        createMenu(Resource.getString("MENU_DRIVE"), Resource.getChar("MENU_DRIVE_MNEMONIC"));
	    m_JMenuBar.add(m_MenuDrive);
        // The Drive menu's popup listener; see the note on the Volume Group menu.
        m_MenuDrive.getPopupMenu().addPopupMenuListener(m_RemoveSubmenuListener);
		
		// Drive Menu -> Locate Menu
		m_MenuDriveLocate =
			createMenu(Resource.getString("LOCATE"));
		m_MenuDrive.add(m_MenuDriveLocate);

		// Drive Menu -> Locate Menu -> Locate Drive Menu
		m_MenuItemLocateDrive =
			createMenuItem(Resource.getString("MENU_ITEM_LOCATE_DRIVE"));
		// The two locate items act on the selected drive and on its tray.
		m_MenuDriveLocate.add(m_MenuItemLocateDrive);
		
		// Drive Menu -> Locate Menu -> Locate Drive Tray Menu
		m_MenuItemLocateDriveTray =
			createMenuItem(Resource.getString("MENU_ITEM_LOCATE_DRIVE_TRAY"));
		m_MenuDriveLocate.add(m_MenuItemLocateDriveTray);
		
		// Add a separator between drive menu items
		m_MenuDrive.add(new JSeparator());
		
		
		// Drive Menu -> Hot Spare menu
		m_MenuDriveHotSpare = createMenu(Resource.getString("MENU_DRIVE_HOT_SPARE"));
		m_MenuDrive.add(m_MenuDriveHotSpare);
		
		// Drive menu -> Hot Spare Menu -> Set as Spare
		m_MenuItemSetSpareDrive =
			createMenuItem(Resource.getString("MENU_ITEM_SET_SPARE_DRIVE"));
		m_MenuDriveHotSpare.add(m_MenuItemSetSpareDrive);
		

		// Drive menu -> Hot Spare Menu -> Unset as Spare
		m_MenuItemUnsetSpareDrive =
			createMenuItem(Resource.getString("MENU_ITEM_UNSET_SPARE_DRIVE"));
		m_MenuDriveHotSpare.add(m_MenuItemUnsetSpareDrive);
		
		// Add a separator between drive menu items
		m_MenuDrive.add(new JSeparator());
		
		// Drive Menu -> Fail menu
		m_MenuItemFailDrive =
			createMenuItem(Resource.getString("MENU_ITEM_FAIL_DRIVE"));
		m_MenuDrive.add(m_MenuItemFailDrive);
		
		// Drive Menu -> Revive menu 
		m_MenuItemReviveDrive =
			createMenuItem(Resource.getString("MENU_ITEM_REVIVE_DRIVE"));
		m_MenuDrive.add(m_MenuItemReviveDrive);
		
		// Drive Menu -> Reconstruct menu
		m_MenuItemReconstructDrive = 
			createMenuItem(Resource.getString("MENU_ITEM_RECONSTRUCT_DRIVE"));
		m_MenuDrive.add(m_MenuItemReconstructDrive); 
		
		// Drive Menu -> Initialize menu
		m_MenuItemInitializeDrive  = 
			createMenuItem(Resource.getString("MENU_ITEM_INIT_DRIVE"));
		// setEnabledDriveMenuItems keeps Initialize only for an offline drive whose status is not
		// 3.
		m_MenuDrive.add(m_MenuItemInitializeDrive);
		
		// Add a separator between drive menu items
		m_MenuDrive.add(new JSeparator());
		
		// Drive Menu -> Properties menu item
		m_MenuItemPropertiesDrive =
			createMenuItem(Resource.getString("MENU_ITEM_PROPERTIES_DRIVE"));
		m_MenuDrive.add(m_MenuItemPropertiesDrive);
		
        //
        // Create a Help menu
        //      
        m_MenuHelp = createMenu(Resource.getString("MENU_HELP"), Resource.getChar("MENU_HELP_MNEMONIC"));
        
        // The Help menu is filled now, but it is added to the menu bar only at the end of the
        // constructor, after any feature broker menus.
        m_MenuItemContents =
            createMenuItem(Resource.getString("MENU_ITEM_CONTENTS"));
        m_MenuHelp.add(m_MenuItemContents);
        
        m_MenuHelp.addSeparator();

        m_MenuItemRecoveryProcedures =
            createMenuItem(Resource.getString("MENU_ITEM_REC_PROCS"));
        m_MenuHelp.add(m_MenuItemRecoveryProcedures);

        m_MenuHelp.addSeparator();
        
		m_MenuItemAbout =
			createMenuItem(Resource.getString("MENU_ITEM_ABOUT"));
		m_MenuHelp.add(m_MenuItemAbout);

        // Both help items open their topics directly through the broker, so they work only when
        // the help set has loaded.
        if (m_MainHelpBroker != null) {
	        ((javax.help.DefaultHelpBroker)m_MainHelpBroker).enableHelpOnButton(m_MenuItemRecoveryProcedures,"rec_procedures",null);
            ((javax.help.DefaultHelpBroker)m_MainHelpBroker).enableHelpOnButton(m_MenuItemContents,"use_help_SAM",null);
        }

        // The menu bar must be in place before connectCompanyLogo runs, because the logo copies
        // its background and is placed by its height.
        setJMenuBar(m_JMenuBar);
	    
		//----------------------------------------------------------------------------------------------

        connectCompanyLogo();

	    //
	    // Create tool bar
	    //
        m_ToolBar = new JToolBar();
        // Not floatable, so the toolbar cannot be dragged off the frame.
        m_ToolBar.setFloatable(false);
        m_ToolBar.setBorder(new EmptyBorder(5,1,5,1));
    

        //    create volume
        m_ButtonCreateVolume = new JButton();
        m_ToolBar.add(m_ButtonCreateVolume);
        // Toolbar buttons use global icons and report to the same listener as the menu items.
        m_ButtonCreateVolume.setIcon(SamResource.getGlobalIcon("ICON_VOLUME_CREATE"));
        m_ButtonCreateVolume.setToolTipText(Resource.getString("BUTTON_CREATE_VOLUME_TOOLTIP"));
        m_ButtonCreateVolume.addActionListener(m_MenuAndToolBarListener);
        m_ButtonCreateVolume.setBorderPainted(true);
        m_ButtonCreateVolume.setBorder(new BevelBorder(BevelBorder.RAISED));

    
    
        // add a separator
        m_ToolBar.addSeparator();


        // storage array -> view event log
        m_ButtonEventLog = new JButton();
        m_ToolBar.add(m_ButtonEventLog);
        m_ButtonEventLog.setIcon(SamResource.getGlobalIcon("ICON_VIEW_EVENT_LOG"));
        m_ButtonEventLog.setToolTipText(Resource.getString("BUTTON_EVENT_LOG_TOOLTIP"));
        m_ButtonEventLog.addActionListener(m_MenuAndToolBarListener);
        m_ButtonEventLog.setBorderPainted(true);
        m_ButtonEventLog.setBorder(new BevelBorder(BevelBorder.RAISED));


        // add a separator
        m_ToolBar.addSeparator();

    
        // storage array -> view performance monitor
        m_ButtonPerfMon = new JButton();
        m_ToolBar.add(m_ButtonPerfMon);
        m_ButtonPerfMon.setIcon(SamResource.getGlobalIcon("ICON_PERFORMANCE_MONITOR"));
        m_ButtonPerfMon.setToolTipText(Resource.getString("BUTTON_PERF_MONITOR_TOOLTIP"));
        m_ButtonPerfMon.addActionListener(m_MenuAndToolBarListener);
        m_ButtonPerfMon.setBorderPainted(true);
        m_ButtonPerfMon.setBorder(new BevelBorder(BevelBorder.RAISED));
        

		// add a separator
		m_ToolBar.addSeparator();
		
		// add the recovery guru button
		m_ButtonRecover = new TwoStateAnimatedButton(this, SamResource.getGlobalIcon("ICON_RECOVERY_GURU_OPTIMAL"), SamResource.getGlobalIcon("ICON_RECOVERY_GURU_NEEDS_ATTENTION"));
		// The recover button starts with the optimal icon. enableMiscellanousMenus starts its
		// animation when the array needs attention.
		m_ToolBar.add(m_ButtonRecover);
		m_ButtonRecover.setToolTipText(Resource.getString("BUTTON_RECOVERY_GURU_TOOLTIP"));
		m_ButtonRecover.addActionListener(m_MenuAndToolBarListener);
		m_ButtonRecover.setBorderPainted(true);
		m_ButtonRecover.setBorder(new BevelBorder(BevelBorder.RAISED));
		
		// add a separator
		m_ToolBar.addSeparator();
		
		// add the find button
		m_ButtonFind = new JButton();
		m_ToolBar.add(m_ButtonFind);
		m_ButtonFind.setIcon(SamResource.getGlobalIcon("ICON_FIND"));
		m_ButtonFind.setToolTipText(Resource.getString("BUTTON_FIND_TOOLTIP"));
		m_ButtonFind.addActionListener(m_MenuAndToolBarListener);
		m_ButtonFind.setBorderPainted(true);
		m_ButtonFind.setBorder(new BevelBorder(BevelBorder.RAISED));

        // glue at right
        m_ToolBar.add(Box.createHorizontalGlue());
		
		//
		//----------------------------------------------------------------------------------------------
	    //
	    // Assemble the parts of the JFrame.
	    //
        getContentPane().add(m_ToolBar, BorderLayout.NORTH);

	    // The configuration view needs this frame and the facade. Its executor is kept in a field.
	    m_ConfigurationView = new ConfigurationView(this, m_StorageArrayFacade);
	    m_ConfigExecutor = m_ConfigurationView.getConfigExecutor();
        // This frame receives the view's selection events in actionPerformed and its popup
        // requests in performPopup.
        m_ConfigurationView.addSelectionListener(this);
        m_ConfigurationView.addLaunchPopupListener(this);
        m_ConfigurationView.setBorder(BorderFactory.createEmptyBorder());
        
        m_MiddlePanel = new JPanel();
        m_MiddlePanel.setLayout(new BorderLayout(0,0));
        getContentPane().add(BorderLayout.CENTER, m_MiddlePanel);
        
        // tab labels use the panel's font, in bold
        Font tpFont = new Font(m_MiddlePanel.getFont().getName(),Font.BOLD,m_MiddlePanel.getFont().getSize());
        m_TabPane.setFont(tpFont);
        
        // The change listener is added before the first tab. Adding the first tab to an empty
        // JTabbedPane selects it and fires a change event. stateChanged therefore calls
        // showConfigurationView during construction, while m_MappingView is still null and the
        // frame is not visible.
        m_TabPane.addChangeListener(this);
        
        // The first tab is the configuration view. stateChanged compares the selected index
        // against this tab's index.
        m_TabPane.addTab(
            Resource.getString("LABEL_LOGICAL_PHYSICAL"),
            Resource.getIcon(this.getClass(),"ICON_CONFIG_VIEW_TAB"),
            m_ConfigurationView,
            Resource.getString("LOGICAL_PHYSICAL_TAB_TOOLTIP"));
            

        // MappingView 
        m_MappingView = 
            new MappingView(m_StorageArrayFacade, this, m_MainHelpBroker, 1);
        // Created after the configuration tab exists. It shares the facade and the help broker.
        m_MappingExecutor = m_MappingView.getMappingExecutor();
        // Like the configuration view, it reports selections and popup requests to this frame.
        m_MappingView.addSelectionListener(this);
        m_MappingView.addLaunchPopupListener(this);
        m_MappingView.setBorder(BorderFactory.createEmptyBorder());

        // Puts the tab pane into the middle panel's center.
        m_MiddlePanel.add(BorderLayout.CENTER,m_TabPane);
        m_MappingView.setBorder(BorderFactory.createEmptyBorder());

        // Adding a second tab does not change the selected tab, so the configuration view stays
        // selected.
        m_TabPane.addTab(
            Resource.getString("LABEL_MAPPINGS"),
            Resource.getIcon(this.getClass(),"ICON_MAPPING_VIEW_TAB"),
            m_MappingView,
            Resource.getString("MAPPINGS_TAB_TOOLTIP"));
            

		//---------------------------------------------
		// Status/License Area Panel
		//
		statusAreaPanel.setLayout(new BoxLayout(statusAreaPanel, BoxLayout.X_AXIS));
		// A lowered bevel frames the status row.
		statusAreaPanel.setBorder(new BevelBorder(BevelBorder.LOWERED));

		statusAreaPanel.add(Box.createHorizontalStrut(4));

        m_StorPartLicenseLabel = new WorkaroundJLabel();
		// The labels are separated by 4-pixel struts. Glue before the partition count label pushes
		// that label to the right edge.
		statusAreaPanel.add(m_StorPartLicenseLabel);
        
        m_SnapshotLicenseLabel = new WorkaroundJLabel();
		statusAreaPanel.add(Box.createHorizontalStrut(4));
		statusAreaPanel.add(m_SnapshotLicenseLabel);
        
        m_RemoteMirroringLicenseLabel = new WorkaroundJLabel();
        statusAreaPanel.add(Box.createHorizontalStrut(4));
        statusAreaPanel.add(m_RemoteMirroringLicenseLabel);

		statusAreaPanel.add(Box.createHorizontalGlue());
				
		m_PartitionCountLabel = new WorkaroundJLabel();
		statusAreaPanel.add(m_PartitionCountLabel);
        
		statusAreaPanel.add(Box.createHorizontalStrut(4));

        // Sets icons, tooltips and partition text from the current model. notify calls it again on
        // each refresh.
        configureStatusPanel();
        // A component has only one parent, so the second add below moves the status panel out of
        // the content pane and into the middle panel's south edge, beneath the tabs.
        getContentPane().add(statusAreaPanel, BorderLayout.SOUTH);
        m_MiddlePanel.add(BorderLayout.SOUTH, statusAreaPanel);

        //The following popup menu is used when the user clicks the right mouse button
		//on space available.
        
		m_FreeCapacityPopup = new NoFocusJMenu();
		// The free capacity popup holds a single Create Volume item. actionPerformed disables it
		// first and enables it for selections that offer free space.
		m_FreeCapacityPopupCreateVolume =
		    createMenuItem(Resource.getString("MENU_ITEM_FREE_CREATE_VOLUME")); 
        m_FreeCapacityPopup.add(m_FreeCapacityPopupCreateVolume);
        
        // Create popup menu that shows up for unconfigured capacity node
        m_UnconfiguredPopup = new NoFocusJMenu();
        m_UnconfiguredCreateVolume =
            createMenuItem(Resource.getString("MENU_ITEM_UNCONFIGURED_CREATE_VOLUME")); 
        // The unconfigured popup's item is created enabled, and actionPerformed does not touch it.
        m_UnconfiguredPopup.add(m_UnconfiguredCreateVolume);
        
        // Runs after the menu bar and toolbar exist, because a feature broker may append menus and
        // buttons to them.
        setupFeatureBroker();
		
		//Add the Help Menu to the main menu.
		m_JMenuBar.add(m_MenuHelp);
		// Help is added just before this, after any feature broker menus. The final strut has the
		// logo's width, which is 0 when no logo loaded, and reserves room at the right end of the
		// menu bar.
		m_JMenuBar.add(Box.createHorizontalStrut(m_LogoWidth));
		
    }
        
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

        // While the mapping view is current, only events with view type 100 pass; the test above
        // lets only type 101 through for the configuration view. Before any view is current,
        // m_CurrentView is a single space and both tests let every event through.
        if ( m_CurrentView.equals( "Mapping View" )
                && ( event.getViewType() != 100 ))
            return;

        // save it...
        m_CurrentSelection = event;


        // Initialize menu items to Disabled/Unchecked states

        // turn off all other menu items
        setAllMenuItems( m_MenuViewGoto, false);

        // setAllMenuItems reaches only the direct children of each menu. A disabled submenu blocks
        // access to its own items without changing their state.
        setAllMenuItems( m_MenuVolume, false);
        setAllMenuItems( m_MenuVolumeGroup, false);

        setAllMenuItems( m_MenuController, false);
        setAllMenuItems( m_MenuDrive, false);

        setAllMenuItems(m_MenuMappings,false);
        setAllMenuItems(m_MenuDefineMappings,false);
        setAllMenuItems(m_MenuMappingsChange,false);

        // The create volume controls are switched off here. Only the branches that find room for a
        // volume turn them back on.
        m_ButtonCreateVolume.setEnabled(false);
        m_FreeCapacityPopupCreateVolume.setEnabled(false);

        // The array-wide items are recomputed from the model on every selection: auto configure,
        // read link status, redistribute, feature disable, mirroring and the recover button.
        enableMiscellanousMenus();

        if(m_CurrentView.equals("Mapping View"))
        {
            // The partitions item is reset to the mapping view's answer before the selection
            // branches, some of which set it again.
            m_MenuItemSANPartition.setEnabled(m_MappingView.canCreatePartitions());
        }
        
        // Associated components starts disabled. The volume, drive, controller, snapshot and
        // repository handlers enable it where it applies.
        m_MenuItemAssociatedComponents.setEnabled(false);
        // Host type change is enabled by default. Case 15, and the cases that empty the Change
        // submenu, turn it off.
        m_MenuItemMappingsChangeHostType.setEnabled( true);


        // And re-enable according to selection

        int selectionType = event.getSelectionType();

        // Each case either hands the selected object to a helper or enables a fixed set of items.
        // A type that is not listed reaches default and keeps the reset state from above.
        switch(selectionType)
        {
            default:
                break;

            case 1:
                // The segment size submenu is rebuilt when the number of standard sizes differs
                // from its item count. This happens before the volume helper marks the current
                // size.
                updateSegmentSizeMenuItems();
                setEnabledVolumeMenuItems( event.getVolume() );
                break;

            // Volume group selections keep the group in m_VolumeGroup for a later popup.
            case 2:
                setEnabledVolumeGroupMenuItems( event.getVolumeGroup() );
                break;

            // Cases 9 and 27 both carry a snapshot.
            case 9:
            case 27:
                setEnabledSnapshotMenuItems( event.getSnapshot() );
                break;

            case 10:
                updateSegmentSizeMenuItems();
                setEnabledRepositoryMenuItems( event.getVolume() );
                break;

            // These four cases carry a ghost volume. The GhostVolumeInfo overload leaves only
            // delete enabled, plus associated components for type 25.
            case 16:
            case 25:
            case 31:
            case 32:
                setEnabledVolumeMenuItems( event.getGhostVolume() );
                break;

            case 26:
                setEnabledRepositoryMenuItems( event.getGhostVolume() );
                break;

            // Keeping the controller lets performPopup case 3 build the controller popup for it.
            case 4:
                m_ControllerInfo = event.getController();
                setEnabledControllerMenuItems( event.getController() );
                break;

            // The array of selected drives is kept for performPopup case 2. It may hold more than
            // one drive.
            case 3:
                m_DriveInfo = event.getDrives();
                setEnabledDriveMenuItems( event.getDrives() );
                break;

            // The item text is reset. The create items are then enabled only when capability 6 is
            // on and the extent's volume group is online.
            case 5:
                // free extent
                m_MenuItemCreateVol.setText(Resource.getString("MENU_ITEM_VOLUME_CREATE"));
                FreeExtentInfo freeExtent = event.getFreeExtent();
                if(m_StorageArrayInfo.isCapabilityEnabled(6)
                   && !freeExtent.getVolumeGroupInfo().getOffline())
                {
                    m_MenuItemCreateVol.setEnabled(true);
                    m_ButtonCreateVolume.setEnabled(true);
                    m_FreeCapacityPopupCreateVolume.setEnabled(true);
                }
                break;

            // Case 6 enables the create items without checking the model.
            case 6:
                m_ButtonCreateVolume.setEnabled( true );
                m_FreeCapacityPopupCreateVolume.setEnabled( true );
                m_MenuItemVGCreateVolume.setEnabled( true );
                m_MenuItemRMCreate.setEnabled( true );
                m_MenuItemCreateVol.setEnabled(true);
                break;

            case 7:

                // Storage array selections close any popup still showing before the array-level
                // create and mirroring items are refreshed.
                closeAnyVisiblePopupMenu();

                setEnabledStorageArrayCreateVolumeMenuItem();
                setEnabledStorageArrayRemoteMirroringMenuItems();
                break;

            // Mapping cases enable the Define and Change submenus themselves but disable every
            // item in Change, then enable single items that fit the selection.
            case 8:
                m_MenuDefineMappings.setEnabled( true );
                m_MenuItemHost.setEnabled( true );
                m_MenuItemHostGroup.setEnabled( true );

                m_MenuMappingsChange.setEnabled( true );
                setAllMenuItems(m_MenuMappingsChange, false);

                m_MenuItemShowHostPort.setEnabled( true );
                break;

            case 13:
                m_MenuDefineMappings.setEnabled( true );
                m_MenuItemHost.setEnabled( true );
                m_MenuItemHostGroup.setEnabled( true );
                // Additional mapping depends on the mapping view, which decides whether another
                // mapping can be defined.
                m_MenuItemAdditionalMapping.setEnabled( m_MappingView.canDefineMappings() );
                m_MenuItemShowHostPort.setEnabled( true );

                m_MenuMappingsChange.setEnabled( true );
                setAllMenuItems(m_MenuMappingsChange, false);

                // Every mapping case except 20 clears this static flag, and case 20 sets it.
                // MappingExecutor reads it from outside this frame.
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

            // Define stays open, but all its items are disabled before partitions and host port
            // are enabled again.
            case 24:
                m_MenuDefineMappings.setEnabled( true );
                setAllMenuItems(m_MenuDefineMappings, false);

                m_MenuItemSANPartition.setEnabled( m_MappingView.canCreatePartitions() );
                m_MenuItemHostPort.setEnabled( true );

                m_MenuMappingsChange.setEnabled( true );
                setAllMenuItems(m_MenuMappingsChange, false);

                m_MenuItemShowHostPort.setEnabled( true );

                MappingExecutor.m_UndefinedMappingsSelected = false;
                break;


            // Case 14 enables the host port actions and keeps Change open with Change Mapping
            // turned off.
            case 14:
                m_MenuItemReplaceHostPort.setEnabled( true );
                m_MenuItemShowHostPort.setEnabled( true );
                m_MenuItemMappingsMove.setEnabled( true );
                m_MenuItemMappingDelete.setEnabled(true);
                m_MenuItemMappingRename.setEnabled(true);

                // menu items on second level deactivating

                m_MenuMappingsChange.setEnabled(true);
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

            // Case 20 is the only case that sets the undefined mappings flag to true.
            case 20:
                m_MenuDefineMappings.setEnabled(true);
                m_MenuItemAdditionalMapping.setEnabled( m_MappingView.canDefineMappings());

                m_MenuMappingsChange.setEnabled( true );
                setAllMenuItems(m_MenuMappingsChange, false);

                MappingExecutor.m_UndefinedMappingsSelected = true;
                break;

            case 15:
                m_MenuMappingsChange.setEnabled( true );

                // Reads the mapping from the saved selection. A mapping of type 0 cannot be
                // changed; any other type can.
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

            // Both local mirror cases pass the proxy volume to the mirror helper, which runs the
            // volume helper on its base volume first.
            case 28:
            case 29:
                updateSegmentSizeMenuItems();
                setEnabledLocalMirrorVolumeMenuItems( event.getMirrorProxyVolumeInfo() );
                break;

            // Remote mirror volumes get only associated components and properties.
            case 30:
                setEnabledRemoteMirrorVolumeMenuItems();
                break;

            // Mirror repository selections get only the properties item.
            case 33:
                updateSegmentSizeMenuItems();
                setEnabledMirrorRepositoryMenuItems( event.getVolume() );
                break;

            // Case 1000 only closes open popups; the menus keep the reset state from above.
            case 1000:
                closeAnyVisiblePopupMenu();
                break;
        }
    }

    /*****************************************************************************
    /* GOTO MENU
    /*****************************************************************************/
    private JMenuItem addPopupItem(JPopupMenu thePopupMenu, String theMenuText)
    {
        JMenuItem newItem;

        // Unlike createMenuItem, this adds no action listener, so the returned item reports
        // nothing until the caller adds one.
        newItem = new JMenuItem( theMenuText );
        thePopupMenu.add( newItem );

        return newItem;
    }

/*****************************************************************************/
/*                Support for closing popup menus if necessary               */
/*****************************************************************************/

    /**
     * Looks through all possible visible popup menus (there is an instance variable
     * for each possible popup menu) and closes the first visible one.
     */
    private void closeAnyVisiblePopupMenu()
    {
        // The tests form one else-if chain, so each call hides at most one popup: the first
        // visible one in this order. The popup menu fields stay null until their popup has been
        // built, hence the null checks.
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
        Object[] twoArguments = new Object[2];
        // Partitions count as licensed when any partitions feature is enabled. Premium features 12
        // and 13 drive the snapshot and mirroring labels.
        boolean storPartEnabled           = m_StorageArrayInfo.isAnyPartitionsFeatureEnabled();
        boolean snapshotsEnabled          = m_StorageArrayInfo.isPremiumFeatureEnabled( 12 );
        boolean remoteMirroringEnabled    = m_StorageArrayInfo.isPremiumFeatureEnabled( 13 );
        boolean remoteMirroringActivated  = m_StorageArrayInfo.getRemoteMirroringActive();

        if ( storPartEnabled )
        {
            m_StorPartLicenseLabel.setToolTipText(
                Resource.getString( "STOR_PART_LICENSE_ENABLED_TOOLTIP" ) );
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

        // Both counts are turned into strings first, so MessageFormat inserts them as plain text
        // and applies no locale number grouping. For example, a maximum of 64 and 3 defined fill
        // {0} and {1} with "64" and "3".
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

        // Mirroring has four icon and tooltip pairs, chosen by two flags: enabled or not, and
        // activated or not. The label can show mirroring as activated even when the feature is not
        // enabled.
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
    
    /**
     * This method loads the Company Logo from the Resource File and adds
     * them to the Logo Label (m_LogoLabel).
     *
     */
    void connectCompanyLogo()
    {
        Icon logo = Resource.getIcon(getClass(), "ICON_LOGO_EMW_AMW");
        // With no logo icon, the method returns early: no label is made, no resize listener is
        // added, and m_LogoWidth and m_LogoHeight stay 0, so the menu bar strut takes no room.
        if(logo == null) return;
        m_LogoLabel = new WorkaroundJLabel(logo);
        // The opaque label takes the menu bar's background, so it blends in with the bar.
        m_LogoLabel.setBackground(m_JMenuBar.getBackground());
        m_LogoLabel.setOpaque(true);
        m_LogoLabel.setBorder(new MatteBorder(1, 3, 0, 3, m_JMenuBar.getBackground()));
        // The preferred size already includes the matte border, and the extra 3 + 3 widen it
        // further. A 100 by 20 icon gives a preferred size of 106 by 21, so m_LogoWidth is 112 and
        // m_LogoHeight is 22.
        m_LogoWidth = m_LogoLabel.getPreferredSize().width + 3 + 3;
        m_LogoHeight = m_LogoLabel.getPreferredSize().height + 1;
        m_LogoLabel.setSize(m_LogoWidth, m_LogoHeight);
        // One layer above the layered pane's default layer, so the logo paints over the frame's
        // menu bar and content.
        getLayeredPane().add(m_LogoLabel, new Integer(JLayeredPane.DEFAULT_LAYER.intValue() + 1));

        // The listener places the logo again every time the layered pane is resized.
        getLayeredPane().addComponentListener(
            new ComponentAdapter()
            {
                public void componentResized(ComponentEvent evt)
                {
                    // place logo at upper right corner, obey limits
                    int top = m_JMenuBar.getHeight();
                    // right is the layered pane's width, which is the x coordinate of its right
                    // edge.
                    int right = evt.getComponent().getWidth();  // works for desktop

                    int width = m_LogoWidth;
                    // When the pane is narrower than the logo, right becomes 0 and so does width.
                    // A 112-pixel logo in an 80-pixel pane gets width 0 at x 0, so it vanishes
                    // instead of spilling off to the left.
                    if(right < width)
                    {
                        right = 0;
                        width = m_LogoWidth;
                        if(right < width)
                            width = right;
                    }
                    int height = m_LogoHeight;
                    // If the menu bar is shorter than the logo, the logo moves up to y 0 and
                    // overlaps the bar. Otherwise it sits just below the bar, at the bar's height.
                    if(top < height)
                        top = 0;

                    // left places the logo's right edge at the pane's right edge. A 112-pixel logo
                    // in a 600-pixel pane starts at x 488.
                    int left = right - width; // left relative to right
                    if(left < 0)
                        left = 0;

                    // place at upper right corner
                    m_LogoLabel.setBounds(left, top, width, height);
                }
            }
        );
    }

    /*** Popup Menu Related Methods ***/
    /**
     * This method creates the popup menu for a controller.
     */
    private JMenu createControllerPopupMenu() {

        // A new menu is built for every controller popup, so the m_PopupMenuItemController...
        // fields point at the newest one. The enabling helpers check these fields for null because
        // they stay null before the first controller popup.
        m_PopupMenuController = new NoFocusJMenu();
        // When this popup closes, its open submenus close too.
        m_PopupMenuController.getPopupMenu().addPopupMenuListener(m_RemoveSubmenuListener);

        // Prep menu items
        m_PopupMenuItemControllerComponents = createMenuItem(Resource.getString("MENU_CONTROLLER_VIEW_ASSOCIATED_COMPONENTS"));
        m_PopupMenuController.add(m_PopupMenuItemControllerComponents);
        m_PopupMenuController.add(new JSeparator());

        // Place Menu
        m_PopupMenuControllerPlace = createMenu(Resource.getString("MENU_CONTROLLER_PLACE"));
        m_PopupMenuController.add(m_PopupMenuControllerPlace);
        m_PopupMenuController.add(new JSeparator());

        m_PopupMenuItemControllerOnline = createMenuItem(Resource.getString("MENU_ITEM_ONLINE_CTRL"));
        m_PopupMenuControllerPlace.add(m_PopupMenuItemControllerOnline);
        m_PopupMenuItemControllerOffline = createMenuItem(Resource.getString("MENU_ITEM_OFFLINE_CTRL"));
        m_PopupMenuControllerPlace.add(m_PopupMenuItemControllerOffline);

        // State Menu
        m_PopupMenuControllerDataTransfer = createMenu(Resource.getString("MENU_CONTROLLER_STATE"));
        m_PopupMenuController.add(m_PopupMenuControllerDataTransfer);
        m_PopupMenuController.add(new JSeparator());

        // Plain menu items in a ButtonGroup: selecting one deselects the other, just like the
        // radio items of the main Controller menu.
        m_PopupMenuItemControllerEnable = createMenuItem(Resource.getString("MENU_ITEM_UNQUIESCE_CTRL"));
        m_PopupMenuControllerDataTransfer.add(m_PopupMenuItemControllerEnable);
        m_PopupMenuItemControllerDisable = createMenuItem(Resource.getString("MENU_ITEM_QUIESCE_CTRL"));
        m_PopupMenuControllerDataTransfer.add(m_PopupMenuItemControllerDisable);

        m_PopupMenuControllerDataTransferGroup = new ButtonGroup();
        m_PopupMenuControllerDataTransferGroup.add(m_PopupMenuItemControllerEnable);
        m_PopupMenuControllerDataTransferGroup.add(m_PopupMenuItemControllerDisable);

        // Change Menu
        m_PopupMenuControllerChange = createMenu(Resource.getString("MENU_CONTROLLER_CHANGE"));
        m_PopupMenuController.add(m_PopupMenuControllerChange);
        m_PopupMenuController.add(new JSeparator());

        m_PopupMenuItemControllerModeToActive = createMenuItem(Resource.getString("MENU_ITEM_ACTIVE"));
        m_PopupMenuControllerChange.add(m_PopupMenuItemControllerModeToActive);

        m_PopupMenuItemControllerPreferredID = createMenuItem(Resource.getString("MENU_CONTROLLER_LOOPID"));
        m_PopupMenuControllerChange.add(m_PopupMenuItemControllerPreferredID);

        m_PopupMenuItemControllerRunDiagnostics = createMenuItem(Resource.getString("MENU_ITEM_RUN_DIAGNOSTICS_CTRL"));
        m_PopupMenuController.add(m_PopupMenuItemControllerRunDiagnostics);
        
        m_PopupMenuController.add(new JSeparator());        

        m_PopupMenuItemControllerProperties = createMenuItem(Resource.getString("MENU_ITEM_PROPERTIES_CTRL"));
        m_PopupMenuController.add(m_PopupMenuItemControllerProperties);

        // performPopup shows the JPopupMenu behind this menu, not the menu itself.
        return m_PopupMenuController;
    }

    /**
     * This method creates the popup menu for a drive.
     */
    private JMenu createDrivePopupMenu() {

        // Rebuilt for each drive popup. setEnabledDriveMenuItems then sets its items from
        // m_DriveInfo.
        m_PopupMenuDrive = new NoFocusJMenu();
        m_PopupMenuDrive.getPopupMenu().addPopupMenuListener(m_RemoveSubmenuListener);

        // Prep menu items
        m_PopupMenuItemDriveComponents = createMenuItem(Resource.getString("MENU_DRIVE_VIEW_ASSOCIATED_COMPONENTS"));
        m_PopupMenuDrive.add(m_PopupMenuItemDriveComponents);
        m_PopupMenuDrive.add(new JSeparator());

        // The drive helper can only disable this item; otherwise it stays enabled as created.
        m_PopupMenuItemDriveCreateVol = createMenuItem(Resource.getString("MENU_ITEM_CREATE_VOLUME"));
        m_PopupMenuDrive.add(m_PopupMenuItemDriveCreateVol);
        m_PopupMenuDrive.add(new JSeparator());

        m_PopupMenuDriveLocate = createMenu(Resource.getString("LOCATE"));
        m_PopupMenuDrive.add(m_PopupMenuDriveLocate);

        m_PopupMenuItemLocateDrive = createMenuItem(Resource.getString("MENU_ITEM_LOCATE_DRIVE"));
        m_PopupMenuDriveLocate.add(m_PopupMenuItemLocateDrive);

        m_PopupMenuItemLocateDriveTray = createMenuItem(Resource.getString("MENU_ITEM_LOCATE_DRIVE_TRAY"));
        m_PopupMenuDriveLocate.add(m_PopupMenuItemLocateDriveTray);
        m_PopupMenuDrive.add(new JSeparator());

        m_PopupMenuDriveHotSpare = createMenu(Resource.getString("MENU_DRIVE_HOT_SPARE"));
        m_PopupMenuDrive.add(m_PopupMenuDriveHotSpare);
        m_PopupMenuDrive.add(new JSeparator());

        m_PopupMenuItemDriveHotSpareAssign = createMenuItem(Resource.getString("MENU_ITEM_SET_SPARE_DRIVE"));
        m_PopupMenuDriveHotSpare.add(m_PopupMenuItemDriveHotSpareAssign);

        m_PopupMenuItemDriveHotSpareUnassign = createMenuItem(Resource.getString("MENU_ITEM_UNSET_SPARE_DRIVE"));
        m_PopupMenuDriveHotSpare.add(m_PopupMenuItemDriveHotSpareUnassign);

        m_PopupMenuItemDriveFail = createMenuItem(Resource.getString("MENU_ITEM_FAIL_DRIVE"));
        m_PopupMenuDrive.add(m_PopupMenuItemDriveFail);

        m_PopupMenuItemDriveRevive = createMenuItem(Resource.getString("MENU_ITEM_REVIVE_DRIVE"));
        m_PopupMenuDrive.add(m_PopupMenuItemDriveRevive);

        m_PopupMenuItemDriveReconstruct = createMenuItem(Resource.getString("MENU_ITEM_RECONSTRUCT_DRIVE"));
        m_PopupMenuDrive.add(m_PopupMenuItemDriveReconstruct);

        m_PopupMenuItemDriveInitialize = createMenuItem(Resource.getString("MENU_ITEM_INIT_DRIVE"));
        m_PopupMenuDrive.add(m_PopupMenuItemDriveInitialize);

        m_PopupMenuDrive.add(new JSeparator());

        m_PopupMenuItemDriveProperties = createMenuItem(Resource.getString("MENU_ITEM_PROPERTIES_DRIVE"));
        m_PopupMenuDrive.add(m_PopupMenuItemDriveProperties);

        return m_PopupMenuDrive;
    }


    /**
     *  Returns no image while repainting is suppressed.
     */
    public Image createImage(int _width, int _height)
    {
        // SymWindow.windowClosing sets m_NoRepaint before it disposes the frame, so once the
        // window is closing no new offscreen image is made for it.
        if(m_NoRepaint == true)
            return null;

        else
            return super.createImage(_width, _height);
    }


    /**
     * This method creates the popup menu for a local mirror volume.
     */
    private JMenu createLocalMirrorVolumePopupMenu(int role) {

        // Shares m_PopupMenuMirrorVolume with the remote mirror popup; the field holds whichever
        // of the two was built last.
        m_PopupMenuMirrorVolume = new NoFocusJMenu();

        // Prep menu items
        m_PopupMenuItemLocalMirrorVolumeViewComponents = createMenuItem(Resource.getString("MENU_ITEM_POPUP_ASSOCIATED_COMPONENTS"));
        m_PopupMenuMirrorVolume.add(m_PopupMenuItemLocalMirrorVolumeViewComponents);        
        m_PopupMenuMirrorVolume.add(new JSeparator());

        // Change Menu
        m_PopupMenuMirrorVolumeChange = createMenu(Resource.getString("MENU_ITEM_REMOTE_MIRRORING_CHANGE"));
        m_PopupMenuMirrorVolume.add(m_PopupMenuMirrorVolumeChange);

        // The Change items reuse the volume popup's fields, so setEnabledVolumeMenuItems, which
        // the mirror helper runs, reaches them here as well.
        m_PopupMenuItemVolumeModificationPriority = createMenuItem(Resource.getString("MENU_ITEM_MODIFY_PRIORITY"));
        m_PopupMenuMirrorVolumeChange.add(m_PopupMenuItemVolumeModificationPriority);
        m_PopupMenuItemVolumeCacheSettings = createMenuItem(Resource.getString("MENU_ITEM_CACHE_SETTINGS"));
        m_PopupMenuMirrorVolumeChange.add(m_PopupMenuItemVolumeCacheSettings);
        m_PopupMenuItemVolumeMediaScanSettings = createMenuItem(Resource.getString("MENU_ITEM_MEDIA_SCAN"));
        m_PopupMenuMirrorVolumeChange.add(m_PopupMenuItemVolumeMediaScanSettings);
        
        m_PopupMenuVolumeControllerOwnership = createMenu(Resource.getString("MENU_CHANGE_OWNERSHIP"));
        m_PopupMenuMirrorVolumeChange.add(m_PopupMenuVolumeControllerOwnership);        
        m_PopupMenuMirrorVolumeChange.add(new JSeparator());
        
        // The two slot radio items form their own group, so only one owner can show as selected.
        m_PopupMenuItemVolumeControllerA = createRadioMenuItem(Resource.getString("MENU_ITEM_SLOTA"));
        m_PopupMenuVolumeControllerOwnership.add(m_PopupMenuItemVolumeControllerA);
        m_PopupMenuItemVolumeControllerB = createRadioMenuItem(Resource.getString("MENU_ITEM_SLOTB"));
        m_PopupMenuVolumeControllerOwnership.add(m_PopupMenuItemVolumeControllerB);
        m_VolumeControllerGroup = new ButtonGroup();
        m_VolumeControllerGroup.add(m_PopupMenuItemVolumeControllerA);
        m_VolumeControllerGroup.add(m_PopupMenuItemVolumeControllerB);
        
        // role 0: primary, role 1: secondary
        if(role == 0)
        {
            // Only the mode change that applies is built: a role 0 volume can move to secondary
            // and a role 1 volume to primary. Any other role gets neither item.
            m_PopupMenuItemMirrorChangeModeToSecondary = createMenuItem(Resource.getString("MENU_ITEM_REMOTE_MIRRORING_CHANGE_TO_SECONDARY"));
            m_PopupMenuMirrorVolumeChange.add(m_PopupMenuItemMirrorChangeModeToSecondary);
        }
        else if(role == 1)
        {
            m_PopupMenuItemMirrorChangeModeToPrimary = createMenuItem(Resource.getString("MENU_ITEM_REMOTE_MIRRORING_CHANGE_TO_PRIMARY"));
            m_PopupMenuMirrorVolumeChange.add(m_PopupMenuItemMirrorChangeModeToPrimary);
        }
        m_PopupMenuItemMirrorChangeSyncPriority = createMenuItem(Resource.getString("MENU_ITEM_REMOTE_MIRRORING_CHANGE_SYNC_PRIORITY"));
        m_PopupMenuMirrorVolumeChange.add(m_PopupMenuItemMirrorChangeSyncPriority);
        
        m_PopupMenuMirrorVolume.add(new JSeparator());
        
        m_PopupMenuItemMirrorRemoveMirrorRelationship = createMenuItem(Resource.getString("MENU_ITEM_REMOTE_MIRRORING_REMOVE_MIRROR_RELATIONSHIP"));
        m_PopupMenuMirrorVolume.add(m_PopupMenuItemMirrorRemoveMirrorRelationship);
        m_PopupMenuMirrorVolume.add(new JSeparator());

        // Here the segment size submenu sits at the top level of the popup, while the volume popup
        // nests it under Change.
        m_PopupMenuVolumeSegmentSize = createMenu(Resource.getString("MENU_SEGMENT_SIZE"));
        m_PopupMenuMirrorVolume.add(m_PopupMenuVolumeSegmentSize);
        
        m_PopupMenuMirrorVolume.add(new JSeparator());
        
        // The submenu is new and empty, so the helper fills it in every case except when the
        // controllers list zero standard sizes.
        updatePopupVolumeSegmentSizeMenuItems();
                
        m_PopupMenuItemVolumeIncreaseCapacity = createMenuItem(Resource.getString("MENU_ITEM_INCREASE_CAP_VOL"));
        m_PopupMenuMirrorVolume.add(m_PopupMenuItemVolumeIncreaseCapacity);
        m_PopupMenuMirrorVolume.add(new JSeparator());

        m_PopupMenuItemVolumeCreateSnapshotVolume = createMenuItem(Resource.getString("MENU_ITEM_CREATE_SNAPSHOT_VOLUME"));
        m_PopupMenuMirrorVolume.add(m_PopupMenuItemVolumeCreateSnapshotVolume);
        m_PopupMenuMirrorVolume.add(new JSeparator());

        m_PopupMenuItemVolumeDelete = createMenuItem(Resource.getString("MENU_ITEM_DELETE_VOL"));
        m_PopupMenuMirrorVolume.add(m_PopupMenuItemVolumeDelete);
        m_PopupMenuItemVolumeRename = createMenuItem(Resource.getString("MENU_ITEM_RENAME_VOL"));
        m_PopupMenuMirrorVolume.add(m_PopupMenuItemVolumeRename);  
        m_PopupMenuMirrorVolume.add(new JSeparator());

        m_PopupMenuItemLocalMirrorVolumeProperties = createMenuItem(Resource.getString("MENU_ITEM_PROPERTIES_VOL"));
        m_PopupMenuMirrorVolume.add(m_PopupMenuItemLocalMirrorVolumeProperties);

        // performPopup shows the popup of the returned menu.
        return m_PopupMenuMirrorVolume;
    }

    /**
     * Creates a menu with the given text.
     * @param s The displayable string to use for this menu.
     */
    private NoFocusJMenu createMenu(String s)
    {
        // Create the menu
        NoFocusJMenu aMenu = new NoFocusJMenu(s);
        // Menus are created without a listener; only menu items report actions.
        return aMenu;
    }

    /**
     * Creates a menu with the given text and mnemonic.
     * @param s The displayable string to use for this menu.
     * @param m The mnemonic to use for this menu.
     */
    private NoFocusJMenu createMenu(String s, char m)
    {
        // Create the menu
        NoFocusJMenu aMenu = new NoFocusJMenu(s);
        // The mnemonic lets the menu open from the menu bar with the platform's mnemonic modifier
        // key plus this character.
        aMenu.setMnemonic(m);
        return aMenu;
    }

    /**
     * Creates a menu item for the pop-up menu, taking care to specify the listener.
     * @param s The displayable string to use for this menu item.
     */
    private JMenuItem createMenuItem(String s)
    {
        // Create the menu item
        JMenuItem aMenuItem = new JMenuItem(s);
        // Every item reports to the one shared MenuAndToolBarListener, so that listener must exist
        // before any item is made.
        aMenuItem.addActionListener(m_MenuAndToolBarListener);
        // Input methods are turned off for the item.
        aMenuItem.enableInputMethods(false);
        return aMenuItem;
    }

		/**
		 * Holds only a properties item. setEnabledMirrorRepositoryMenuItems sets its state when
		 * the popup opens.
		 */
		private JMenu createMirrorRepositoryPopupMenu()
	{
		m_PopupMenuMirrorRepository = new NoFocusJMenu();
		m_PopupMenuMirrorRepository.getPopupMenu().addPopupMenuListener(m_RemoveSubmenuListener);

		m_PopupMenuItemMirrorRepositoryProperties = createMenuItem(Resource.getString("MENU_ITEM_REPOSITORY_PROPERTIES"));
		m_PopupMenuMirrorRepository.add(m_PopupMenuItemMirrorRepositoryProperties);

		return m_PopupMenuMirrorRepository;
	}

	/**
	 * Unlike createMenuItem, this leaves input methods on for radio items.
	 */
	private JRadioButtonMenuItem createRadioMenuItem(String displayText)
	{
		JRadioButtonMenuItem aMenuItem = new JRadioButtonMenuItem(displayText);
		aMenuItem.addActionListener(m_MenuAndToolBarListener);
		return aMenuItem;
	}

	/**
	 * The remote mirror popup offers only associated components and properties.
	 */
	private JMenu createRemoteMirrorVolumePopupMenu()
	{
		m_PopupMenuMirrorVolume = new NoFocusJMenu();

		m_PopupMenuItemRemoteMirrorVolumeViewComponents = createMenuItem(Resource.getString("MENU_ITEM_POPUP_ASSOCIATED_COMPONENTS"));
		m_PopupMenuMirrorVolume.add(m_PopupMenuItemRemoteMirrorVolumeViewComponents);
		m_PopupMenuMirrorVolume.add(new JSeparator());
		m_PopupMenuItemRemoteMirrorVolumeProperties = createMenuItem(Resource.getString("MENU_ITEM_REMOTE_MIRRORING_PROPERTIES"));
		m_PopupMenuMirrorVolume.add(m_PopupMenuItemRemoteMirrorVolumeProperties);

		return m_PopupMenuMirrorVolume;
	}

	/**
	 * Used for both repository volumes and ghost repositories. The caller picks which helper sets
	 * the items.
	 */
	private JMenu createRepositoryPopupMenu()
	{
		m_PopupMenuRepository = new NoFocusJMenu();
		m_PopupMenuRepository.getPopupMenu().addPopupMenuListener(m_RemoveSubmenuListener);

		m_PopupMenuItemRepositoryComponents = createMenuItem(Resource.getString("MENU_ITEM_REPOSITORY_VIEW_ASSOCIATED_COMPONENTS"));
		m_PopupMenuRepository.add(m_PopupMenuItemRepositoryComponents);
		m_PopupMenuRepository.add(new JSeparator());
		m_PopupMenuItemRepositoryGotoSnapshotVol = createMenuItem(Resource.getString("MENU_ITEM_REPOSITORY_GO_TO_SNAPSHOT_VOLUME"));
		m_PopupMenuRepository.add(m_PopupMenuItemRepositoryGotoSnapshotVol);
		m_PopupMenuRepositoryChange = createMenu(Resource.getString("MENU_REPOSITORY_CHANGE"));
		m_PopupMenuRepository.add(m_PopupMenuRepositoryChange);
		m_PopupMenuRepository.add(new JSeparator());
			m_PopupMenuItemRepositoryModificationPriority = createMenuItem(Resource.getString("MENU_ITEM_REPOSITORY_MODIFY_PRIORITY"));
			m_PopupMenuRepositoryChange.add(m_PopupMenuItemRepositoryModificationPriority);
			m_PopupMenuItemRepositoryCacheSettings = createMenuItem(Resource.getString("MENU_ITEM_REPOSITORY_CACHE_SETTINGS"));
			m_PopupMenuRepositoryChange.add(m_PopupMenuItemRepositoryCacheSettings);
			m_PopupMenuItemRepositoryMediaScanSettings = createMenuItem(Resource.getString("MENU_ITEM_REPOSITORY_MEDIA_SCAN"));
			m_PopupMenuRepositoryChange.add(m_PopupMenuItemRepositoryMediaScanSettings);
		m_PopupMenuItemRepositoryIncreaseCapacity = createMenuItem(Resource.getString("MENU_ITEM_REPOSITORY_INCREASE_CAPACITY"));
		m_PopupMenuRepository.add(m_PopupMenuItemRepositoryIncreaseCapacity);
		m_PopupMenuRepository.add(new JSeparator());
		m_PopupMenuItemRepositoryRename = createMenuItem(Resource.getString("MENU_ITEM_REPOSITORY_RENAME"));
		m_PopupMenuRepository.add(m_PopupMenuItemRepositoryRename);
		m_PopupMenuRepository.add(new JSeparator());
		m_PopupMenuItemRepositoryProperties = createMenuItem(Resource.getString("MENU_ITEM_REPOSITORY_PROPERTIES"));
		m_PopupMenuRepository.add(m_PopupMenuItemRepositoryProperties);

		return m_PopupMenuRepository;
	}

	/**
	 * Needs m_MappingView, whose answer sets the partition item's state, and m_StorageArrayInfo,
	 * which decides the mirroring submenu.
	 */
	private JMenu createRootMenu()
	{
		m_RootMenu = createMenu(Resource.getString("MENU_ROOT"));

		m_RootCreateClusterPopupItem = createMenuItem(Resource.getString("POPUP_MENU_ITEM_ROOT_DEFINE_CLUSTER"));
		m_RootMenu.add(m_RootCreateClusterPopupItem);

		m_RootCreateHostPopupItem = createMenuItem(Resource.getString("POPUP_MENU_ITEM_ROOT_DEFINE_HOST"));
		m_RootMenu.add(m_RootCreateHostPopupItem);

		m_RootMenu.add(new JSeparator());

		m_RootSANStoragePartitionPopupItem = createMenuItem(Resource.getString("POPUP_MENU_ITEM_ROOT_SAN_STORAGE_PARTITION"));
		m_RootMenu.add(m_RootSANStoragePartitionPopupItem);
		// Partition creation is offered only when the mapping view reports that it can create
		// partitions.
		m_RootSANStoragePartitionPopupItem.setEnabled(m_MappingView.canCreatePartitions());

		m_RootMenu.add(new JSeparator());

		m_RootShowHostPortInfoPopupItem = createMenuItem(Resource.getString("POPUP_MENU_ITEM_ROOT_SHOW_HOST_PORT"));
		m_RootMenu.add(m_RootShowHostPortInfoPopupItem);

		m_RootMenu.add(new JSeparator());

		m_MenuItemSAViewProfile = createMenuItem(Resource.getString("POPUP_MENU_ROOT_VIEW_PROFILE"));
		m_RootMenu.add(m_MenuItemSAViewProfile);

		m_RootMenu.add(new JSeparator());

		m_MappingMenuSALocate = createMenu(Resource.getString("LOCATE"));
		m_RootMenu.add(m_MappingMenuSALocate);
			m_MappingMenuItemSALocate = createMenuItem(Resource.getString("MENU_ITEM_STORAGE_ARRAY"));
			m_MappingMenuSALocate.add(m_MappingMenuItemSALocate);
			m_MappingMenuDriveChannels = createMenu(Resource.getString("MENU_DRIVE_CHANNELS"));
			m_MappingMenuSALocate.add(m_MappingMenuDriveChannels);
				// Numbered the same way as the main Locate menu: one item per drive channel,
				// starting at 1.
				for (int i = 1; i <= m_NumberOfDriveChannels; ++i)
				{
					DriveChannelIdMenuItem channelItem = new DriveChannelIdMenuItem(this, i);
					channelItem.addActionListener(m_MenuAndToolBarListener);
					m_MappingMenuDriveChannels.add(channelItem);
				}
			m_MappingMenuItemLocateStop = createMenuItem(Resource.getString("MENU_ITEM_STOP_LOCATE"));
			m_MappingMenuSALocate.add(m_MappingMenuItemLocateStop);

		m_RootMenu.add(new JSeparator());

		m_MenuSAConfigure = createMenu(Resource.getString("POPUP_MENU_ROOT_CONFIGURATION"));
		m_RootMenu.add(m_MenuSAConfigure);
			// This separator, and the one after the Download submenu, go into the root menu
			// itself, right after the submenu.
			m_RootMenu.add(new JSeparator());
			m_MenuItemSAConfigureAuto = createMenuItem(Resource.getString("POPUP_MENU_ITEM_CONFIGURATION_AUTOMATIC"));
			m_MenuSAConfigure.add(m_MenuItemSAConfigureAuto);
			m_MenuSAConfigure.add(new JSeparator());
			m_MenuItemSAConfigureSave = createMenuItem(Resource.getString("POPUP_MENU_ITEM_CONFIGURATION_SAVE"));
			m_MenuSAConfigure.add(m_MenuItemSAConfigureSave);
			m_MenuSAConfigure.add(new JSeparator());
			m_MenuItemSAConfigureReset = createMenuItem(Resource.getString("POPUP_MENU_ITEM_CONFIGURATION_RESET"));
			m_MenuSAConfigure.add(m_MenuItemSAConfigureReset);

		m_MenuSAFeature = createMenu(Resource.getString("POPUP_MENU_ROOT_FEATURES"));
		m_RootMenu.add(m_MenuSAFeature);
			m_MenuItemSAFeatureEnable = createMenuItem(Resource.getString("POPUP_MENU_ITEM_FEATURES_ENABLE"));
			m_MenuSAFeature.add(m_MenuItemSAFeatureEnable);
			m_MenuItemSAFeatureDisable = createMenuItem(Resource.getString("POPUP_MENU_ITEM_FEATURES_DISABLE"));
			m_MenuSAFeature.add(m_MenuItemSAFeatureDisable);
			m_MenuItemSAFeatureList = createMenuItem(Resource.getString("POPUP_MENU_ITEM_FEATURES_LIST"));
			m_MenuSAFeature.add(m_MenuItemSAFeatureList);

			// premium feature 13: remote mirroring
			if (m_StorageArrayInfo.isPremiumFeatureEnabled(13))
			{
				// With the feature enabled, inactive mirroring offers Activate and active
				// mirroring offers Deactivate. With the feature not enabled, a submenu holding
				// Deactivate appears only while mirroring is active; otherwise no mirroring
				// submenu is added.
				m_PopupMenuSARemoteMirroring = createMenu(Resource.getString("POPUP_MENU_SA_REMOTE_MIRRORING"));
				if (!m_StorageArrayInfo.getRemoteMirroringActive())
				{
					m_PopupMenuItemSARemoteMirroringActivate = createMenuItem(Resource.getString("POPUP_MENU_ITEM_SA_REMOTE_MIRRORING_ACTIVATE"));
					m_PopupMenuSARemoteMirroring.add(m_PopupMenuItemSARemoteMirroringActivate);
				}
				else // active
				{
					m_PopupMenuItemSARemoteMirroringDeactivate = createMenuItem(Resource.getString("POPUP_MENU_ITEM_SA_REMOTE_MIRRORING_DEACTIVATE"));
					m_PopupMenuSARemoteMirroring.add(m_PopupMenuItemSARemoteMirroringDeactivate);
				}
				m_RootMenu.add(m_PopupMenuSARemoteMirroring);
			}
			else	// not enabled
			{
				if (m_StorageArrayInfo.getRemoteMirroringActive())
				{
					m_PopupMenuSARemoteMirroring = createMenu(Resource.getString("POPUP_MENU_SA_REMOTE_MIRRORING"));
					m_PopupMenuItemSARemoteMirroringDeactivate = createMenuItem(Resource.getString("POPUP_MENU_ITEM_SA_REMOTE_MIRRORING_DEACTIVATE"));
					m_PopupMenuSARemoteMirroring.add(m_PopupMenuItemSARemoteMirroringDeactivate);
					m_RootMenu.add(m_PopupMenuSARemoteMirroring);
				}
			}

		m_RootMenu.add(new JSeparator());

		m_MenuItemSARecoveryGuru = createMenuItem(Resource.getString("POPUP_MENU_ITEM_ROOT_RECOVERY_GURU"));
		m_RootMenu.add(m_MenuItemSARecoveryGuru);

		m_RootMenu.add(new JSeparator());

		m_MenuItemSAPerfMon = createMenuItem(Resource.getString("POPUP_MENU_ITEM_ROOT_MONITOR_PERFORMANCE"));
		m_RootMenu.add(m_MenuItemSAPerfMon);

		m_RootMenu.add(new JSeparator());

		m_MenuSADownload = createMenu(Resource.getString("POPUP_MENU_ROOT_DOWNLOAD"));
		m_RootMenu.add(m_MenuSADownload);
			m_RootMenu.add(new JSeparator());
			m_MenuItemSADownloadFirmware = createMenuItem(Resource.getString("POPUP_MENU_ITEM_DOWNLOAD_FIRMWARE"));
			m_MenuSADownload.add(m_MenuItemSADownloadFirmware);
			m_MenuItemSADownloadNVSram = createMenuItem(Resource.getString("POPUP_MENU_ITEM_DOWNLOAD_NVSRAM"));
			m_MenuSADownload.add(m_MenuItemSADownloadNVSram);

		m_MenuSAChange = createMenu(Resource.getString("POPUP_MENU_ROOT_CHANGE"));
		m_RootMenu.add(m_MenuSAChange);
			m_MenuItemSAChangePassword = createMenuItem(Resource.getString("POPUP_MENU_ITEM_CHANGE_PASSWORD"));
			m_MenuSAChange.add(m_MenuItemSAChangePassword);
			m_MenuItemSAChangeHostType = createMenuItem(Resource.getString("POPUP_MENU_ITEM_CHANGE_HOST_TYPE"));
			m_MenuSAChange.add(m_MenuItemSAChangeHostType);
			m_MenuItemSAChangeTrayOrder = createMenuItem(Resource.getString("POPUP_MENU_ITEM_CHANGE_TRAY_ORDER"));
			m_MenuSAChange.add(m_MenuItemSAChangeTrayOrder);
			m_MenuItemSAChangeCacheSettings = createMenuItem(Resource.getString("POPUP_MENU_ITEM_CHANGE_CACHE_SETTINGS"));
			m_MenuSAChange.add(m_MenuItemSAChangeCacheSettings);
			m_MenuItemSAChangeMediaScanSettings = createMenuItem(Resource.getString("POPUP_MENU_ITEM_CHANGE_MEDIA_SCAN_SETTINGS"));
			m_MenuSAChange.add(m_MenuItemSAChangeMediaScanSettings);

		m_RootMenu.add(new JSeparator());

		m_MenuItemSASetClock = createMenuItem(Resource.getString("POPUP_MENU_ITEM_ROOT_SET_CONTROLLER_CLOCKS"));
		m_RootMenu.add(m_MenuItemSASetClock);

		m_MenuItemSARedistVolumes = createMenuItem(Resource.getString("POPUP_MENU_ITEM_ROOT_REDISTRIBUTE_VOLUMES"));
		m_RootMenu.add(m_MenuItemSARedistVolumes);

		m_RootMenu.add(new JSeparator());

		m_MenuItemSARLSData = createMenuItem(Resource.getString("POPUP_MENU_ITEM_ROOT_RUN_READ_LINK_STATUS"));
		m_RootMenu.add(m_MenuItemSARLSData);

		m_RootMenu.add(new JSeparator());

		m_MenuItemSARename = createMenuItem(Resource.getString("POPUP_MENU_ITEM_ROOT_RENAME"));
		m_RootMenu.add(m_MenuItemSARename);

		m_RootMenu.add(new JSeparator());

		m_MenuItemSAExit = createMenuItem(Resource.getString("POPUP_MENU_ITEM_ROOT_EXIT"));
		m_RootMenu.add(m_MenuItemSAExit);

		return m_RootMenu;
	}

	private JMenu createSAPopupMenu() {

		// Rebuilt for each storage array popup. performPopup then runs enableMiscellanousMenus, so
		// the new items get their state.
		m_PopupMenuSA = new NoFocusJMenu();
 		m_PopupMenuSA.getPopupMenu().addPopupMenuListener(m_RemoveSubmenuListener);

  		m_PopupMenuItemSAViewProfile = createMenuItem(Resource.getString("POPUP_MENU_ITEM_SA_VIEW_PROFILE"));
 		m_PopupMenuSA.add(m_PopupMenuItemSAViewProfile);

		m_PopupMenuSA.add(new javax.swing.JSeparator());

		m_PopupMenuSALocate = createMenu(Resource.getString("LOCATE"));
		m_PopupMenuSA.add(m_PopupMenuSALocate);
		m_PopupMenuItemSALocate = createMenuItem(Resource.getString("MENU_ITEM_STORAGE_ARRAY"));
		m_PopupMenuSALocate.add(m_PopupMenuItemSALocate);
		m_PopupMenuDriveChannels = createMenu(Resource.getString("MENU_DRIVE_CHANNELS"));
		m_PopupMenuSALocate.add(m_PopupMenuDriveChannels);

		// one menu item per drive channel, numbered from 1
		for (int i = 1; i <= m_NumberOfDriveChannels; i++) {
			// Channel items are numbered from 1 up to the channel count read in the constructor.
			DriveChannelIdMenuItem driveChannelItem = new DriveChannelIdMenuItem(this, i);
			driveChannelItem.addActionListener(m_MenuAndToolBarListener);
			m_PopupMenuDriveChannels.add(driveChannelItem);
		}

		m_PopupMenuItemLocateStop = createMenuItem(Resource.getString("POPUP_MENU_ITEM_SA_LOCATE_STOP"));
		m_PopupMenuSALocate.add(m_PopupMenuItemLocateStop);

		m_PopupMenuSA.add(new javax.swing.JSeparator());

		m_PopupMenuItemSACreateVolume= createMenuItem(Resource.getString("POPUP_MENU_ITEM_SA_CREATE_VOLUME"));
		m_PopupMenuSA.add(m_PopupMenuItemSACreateVolume);

		m_PopupMenuSA.add(new javax.swing.JSeparator());

		m_PopupMenuSAConfiguration = createMenu(Resource.getString("POPUP_MENU_SA_CONFIGURATION"));
		m_PopupMenuSA.add(m_PopupMenuSAConfiguration);

		m_PopupMenuSA.add(new javax.swing.JSeparator());

		m_PopupMenuItemSAConfigurationAutomatic = createMenuItem(Resource.getString("POPUP_MENU_ITEM_SA_CONFIGURATION_AUTOMATIC"));
		m_PopupMenuSAConfiguration.add(m_PopupMenuItemSAConfigurationAutomatic);

		m_PopupMenuSAConfiguration.add(new javax.swing.JSeparator());

		m_PopupMenuItemSAConfigurationSave = createMenuItem(Resource.getString("POPUP_MENU_ITEM_SA_CONFIGURATION_SAVE"));
		m_PopupMenuSAConfiguration.add(m_PopupMenuItemSAConfigurationSave);

		m_PopupMenuSAConfiguration.add(new javax.swing.JSeparator());

		m_PopupMenuItemSAConfigurationReset = createMenuItem(Resource.getString("POPUP_MENU_ITEM_SA_CONFIGURATION_RESET"));
		m_PopupMenuSAConfiguration.add(m_PopupMenuItemSAConfigurationReset);

		// The Features submenu is filled before it is added to the popup.
		m_PopupMenuSAFeatures = createMenu(Resource.getString("POPUP_MENU_SA_PREMIUM_FEATURES"));

  		m_PopupMenuItemSAFeaturesEnable = createMenuItem(Resource.getString("POPUP_MENU_ITEM_SA_PREMIUM_FEATURES_ENABLE"));
 		m_PopupMenuSAFeatures.add(m_PopupMenuItemSAFeaturesEnable);

  		m_PopupMenuItemSAFeaturesDisable = createMenuItem(Resource.getString("POPUP_MENU_ITEM_SA_PREMIUM_FEATURES_DISABLE"));
 		m_PopupMenuSAFeatures.add(m_PopupMenuItemSAFeaturesDisable);

  		m_PopupMenuItemSAFeaturesList = createMenuItem(Resource.getString("POPUP_MENU_ITEM_SA_PREMIUM_FEATURES_LIST"));
 		m_PopupMenuSAFeatures.add(m_PopupMenuItemSAFeaturesList);

		m_PopupMenuSA.add(m_PopupMenuSAFeatures);

		// If the remote mirroring premium feature (13) is enabled you're allowed to Remote Mirror
		// If you don't, but you have active remote mirrors, you'll see deactivate menu item
		if (m_StorageArrayInfo.isPremiumFeatureEnabled(13)){
			// Same mirroring rule as createRootMenu: the submenu holds exactly one of Activate or
			// Deactivate, or is left out.
			m_PopupMenuSARemoteMirroring = createMenu(Resource.getString("POPUP_MENU_SA_REMOTE_MIRRORING"));

			if(!m_StorageArrayInfo.getRemoteMirroringActive()){
				m_PopupMenuItemSARemoteMirroringActivate = createMenuItem(Resource.getString("POPUP_MENU_ITEM_SA_REMOTE_MIRRORING_ACTIVATE"));
				m_PopupMenuSARemoteMirroring.add(m_PopupMenuItemSARemoteMirroringActivate);
			}else{
				m_PopupMenuItemSARemoteMirroringDeactivate = createMenuItem(Resource.getString("POPUP_MENU_ITEM_SA_REMOTE_MIRRORING_DEACTIVATE"));
				m_PopupMenuSARemoteMirroring.add(m_PopupMenuItemSARemoteMirroringDeactivate);
			}
			m_PopupMenuSA.add(m_PopupMenuSARemoteMirroring);

		// If you don't have remote mirroring premium feature, but remote mirroring is active,
		// Activate won't show, but Deactivate does
		}else if(m_StorageArrayInfo.getRemoteMirroringActive()){
			m_PopupMenuSARemoteMirroring = createMenu(Resource.getString("POPUP_MENU_SA_REMOTE_MIRRORING"));
			m_PopupMenuItemSARemoteMirroringDeactivate = createMenuItem(Resource.getString("POPUP_MENU_ITEM_SA_REMOTE_MIRRORING_DEACTIVATE"));
			m_PopupMenuSARemoteMirroring.add(m_PopupMenuItemSARemoteMirroringDeactivate);
			m_PopupMenuSA.add(m_PopupMenuSARemoteMirroring);
		}

		m_PopupMenuSA.add(new javax.swing.JSeparator());

  		m_PopupMenuItemSARecoveryGuru = createMenuItem(Resource.getString("POPUP_MENU_ITEM_SA_RECOVERY_GURU"));
 		m_PopupMenuSA.add(m_PopupMenuItemSARecoveryGuru);

		m_PopupMenuSA.add(new javax.swing.JSeparator());

  		m_PopupMenuItemSAMonitorPerf = createMenuItem(Resource.getString("POPUP_MENU_ITEM_SA_MONITOR_PERFORMANCE"));
 		m_PopupMenuSA.add(m_PopupMenuItemSAMonitorPerf);

		m_PopupMenuSA.add(new javax.swing.JSeparator());

		m_PopupMenuSADownload = createMenu(Resource.getString("POPUP_MENU_SA_DOWNLOAD"));

  		m_PopupMenuItemSADownloadFirmware = createMenuItem(Resource.getString("POPUP_MENU_ITEM_SA_DOWNLOAD_FIRMWARE"));
 		m_PopupMenuSADownload.add(m_PopupMenuItemSADownloadFirmware);

  		m_PopupMenuItemSADownloadNVSram = createMenuItem(Resource.getString("POPUP_MENU_ITEM_SA_DOWNLOAD_NVSRAM"));
 		m_PopupMenuSADownload.add(m_PopupMenuItemSADownloadNVSram);

 		m_PopupMenuSA.add(m_PopupMenuSADownload);

		m_PopupMenuSA.add(new javax.swing.JSeparator());

		m_PopupMenuSAChange = createMenu(Resource.getString("POPUP_MENU_SA_CHANGE"));

		m_PopupMenuItemSAChangePassword = createMenuItem(Resource.getString("POPUP_MENU_ITEM_SA_CHANGE_PASSWORD"));
		m_PopupMenuSAChange.add(m_PopupMenuItemSAChangePassword);

		m_PopupMenuItemSAChangeHostType = createMenuItem(Resource.getString("POPUP_MENU_ITEM_SA_CHANGE_HOST_TYPE"));
		m_PopupMenuSAChange.add(m_PopupMenuItemSAChangeHostType);

		m_PopupMenuItemSAChangeTrayOrder = createMenuItem(Resource.getString("POPUP_MENU_ITEM_SA_CHANGE_TRAY_ORDER"));
		m_PopupMenuSAChange.add(m_PopupMenuItemSAChangeTrayOrder);

		m_PopupMenuItemSAChangeCacheSettings = createMenuItem(Resource.getString("POPUP_MENU_ITEM_SA_CHANGE_CACHE_SETTINGS"));
		m_PopupMenuSAChange.add(m_PopupMenuItemSAChangeCacheSettings);

		m_PopupMenuItemSAChangeMediaScan = createMenuItem(Resource.getString("POPUP_MENU_ITEM_SA_CHANGE_MEDIA_SCAN_SETTINGS"));
		m_PopupMenuSAChange.add(m_PopupMenuItemSAChangeMediaScan);

		m_PopupMenuSA.add(m_PopupMenuSAChange);

		m_PopupMenuSA.add(new javax.swing.JSeparator());

		m_PopupMenuItemSASetClock = createMenuItem(Resource.getString("POPUP_MENU_ITEM_SA_SET_CONTROLLER_CLOCKS"));
		m_PopupMenuSA.add(m_PopupMenuItemSASetClock);

		m_PopupMenuItemSARedistVolumes = createMenuItem(Resource.getString("POPUP_MENU_ITEM_SA_REDISTRIBUTE_VOLUMES"));
		m_PopupMenuSA.add(m_PopupMenuItemSARedistVolumes);

		m_PopupMenuSA.add(new javax.swing.JSeparator());

		m_PopupMenuItemSARLSDiag = createMenuItem(Resource.getString("POPUP_MENU_ITEM_SA_RUN_READ_LINK_STATUS_DIAGNOSTICS"));
		m_PopupMenuSA.add(m_PopupMenuItemSARLSDiag);

		m_PopupMenuSA.add(new javax.swing.JSeparator());

  		m_PopupMenuItemSARename = createMenuItem(Resource.getString("POPUP_MENU_ITEM_SA_RENAME"));
 		m_PopupMenuSA.add(m_PopupMenuItemSARename);

		m_PopupMenuSA.add(new javax.swing.JSeparator());

		m_PopupMenuItemSAExit = createMenuItem(Resource.getString("POPUP_MENU_ITEM_SA_EXIT"));
		m_PopupMenuSA.add(m_PopupMenuItemSAExit);

		return m_PopupMenuSA;
	}

	private JMenu createSnapshotPopupMenu() {
		m_PopupMenuSnapshot = new NoFocusJMenu();
		m_PopupMenuSnapshot.getPopupMenu().addPopupMenuListener(m_RemoveSubmenuListener);

  		m_PopupMenuItemSnapshotViewComponents = createMenuItem(Resource.getString("MENU_ITEM_SNAPSHOT_VIEW_ASSOCIATED_COMPONENTS"));
 		m_PopupMenuSnapshot.add(m_PopupMenuItemSnapshotViewComponents);

		m_PopupMenuSnapshot.add(new javax.swing.JSeparator());

  		m_PopupMenuItemSnapshotGotoRepositoryVol = createMenuItem(Resource.getString("MENU_ITEM_SNAPSHOT_GO_TO_REPOSITORY_VOLUME"));
 		m_PopupMenuSnapshot.add(m_PopupMenuItemSnapshotGotoRepositoryVol);
  		m_PopupMenuItemSnapshotDelete = createMenuItem(Resource.getString("MENU_ITEM_SNAPSHOT_DELETE"));
 		m_PopupMenuSnapshot.add(m_PopupMenuItemSnapshotDelete);
  		m_PopupMenuItemSnapshotRename = createMenuItem(Resource.getString("MENU_ITEM_SNAPSHOT_RENAME"));
 		m_PopupMenuSnapshot.add(m_PopupMenuItemSnapshotRename);

		m_PopupMenuSnapshot.add(new javax.swing.JSeparator());

  		m_PopupMenuItemSnapshotDisable = createMenuItem(Resource.getString("MENU_ITEM_DISABLE_SNAPSHOT"));
 		m_PopupMenuSnapshot.add(m_PopupMenuItemSnapshotDisable);
  		m_PopupMenuItemSnapshotRecreate = createMenuItem(Resource.getString("MENU_ITEM_RECREATE_SNAPSHOT"));
 		m_PopupMenuSnapshot.add(m_PopupMenuItemSnapshotRecreate);

		m_PopupMenuSnapshot.add(new javax.swing.JSeparator());

  		m_PopupMenuItemSnapshotProperties = createMenuItem(Resource.getString("MENU_ITEM_SNAPSHOT_PROPERTIES"));
 		m_PopupMenuSnapshot.add(m_PopupMenuItemSnapshotProperties);

		return m_PopupMenuSnapshot;
	}

	private void createSortedMappableVolumesMap() {

		// Reads the current model, so it must run after notify has swapped m_StorageArrayInfo.
		VolumeInfo[] volumeInfos = m_StorageArrayInfo.getVolumeInfos();
		SnapshotVolumeInfo[] snapshotVolumeInfos = m_StorageArrayInfo.getSnapshotVolumeInfos();
		// Volumes that already have this many mappings are left out. With a maximum of 8, a volume
		// with 7 mappings is listed and one with 8 is not.
		int maxMappingsPerVolume = m_StorageArrayInfo.getFeatureParameters().getMaxMappingsPerVolume();

		// The map is emptied and refilled in place, so anyone holding it from
		// getSortedMappableVolumes sees the new contents.
		m_SortedMappableVolumes.clear();

		for (int i = 0; i < volumeInfos.length; i++) {

			// A volume is mappable when its permissions allow LUN mapping and it has room for one
			// more mapping.
			if (volumeInfos[i].getPerms().getMapToLUN() && (volumeInfos[i].getNumMappings() < maxMappingsPerVolume)) {

				MappableVolumeKey key = new MappableVolumeKey(volumeInfos[i]);
				// The key is also the value. TreeMap orders entries by the key's comparison, and a
				// key that compares equal to one already present replaces that entry.
				m_SortedMappableVolumes.put(key, key);
			}
		}

		// Snapshot volumes go into the same map under the same rule, so they sort together with
		// ordinary volumes.
		for (int i = 0; i < snapshotVolumeInfos.length; i++) {

			if (snapshotVolumeInfos[i].getPerms().getMapToLUN() && (snapshotVolumeInfos[i].getNumMappings() < maxMappingsPerVolume)) {

				MappableVolumeKey key = new MappableVolumeKey(snapshotVolumeInfos[i]);
				m_SortedMappableVolumes.put(key, key);
			}
		}
	}



	/**
	 * Creates the volume popup menu.
	 * @return the volume popup menu
	 */
	private JMenu createVolumePopupMenu()
	{
		// A fresh volume popup for each request. Its listener closes the submenus when it hides.
		m_PopupMenuVolume = new NoFocusJMenu();
		m_PopupMenuVolume.getPopupMenu().addPopupMenuListener( m_RemoveSubmenuListener );

		m_PopupMenuItemVolumeViewComponents =
			createMenuItem( Resource.getString( "MENU_ITEM_POPUP_ASSOCIATED_COMPONENTS" ) );
		m_PopupMenuVolume.add( m_PopupMenuItemVolumeViewComponents );
		m_PopupMenuVolume.add( new JSeparator() );



		/** Change Menu Item. */
		m_PopupMenuVolumeChange =
			createMenu( Resource.getString( "MENU_POPUP_CHANGE" ) );
		m_PopupMenuVolume.add( m_PopupMenuVolumeChange );
		m_PopupMenuVolume.add( new JSeparator() );

		/** Change Modification Priority. */
		m_PopupMenuItemVolumeModificationPriority =
			createMenuItem( Resource.getString( "MENU_ITEM_MODIFY_PRIORITY" ) );
		m_PopupMenuVolumeChange.add( m_PopupMenuItemVolumeModificationPriority );

		/** Change cache settings. */
		m_PopupMenuItemVolumeCacheSettings =
		 createMenuItem( Resource.getString( "MENU_ITEM_CACHE_SETTINGS" ) );
		m_PopupMenuVolumeChange.add( m_PopupMenuItemVolumeCacheSettings );

		/** Change media scan settings. */
		m_PopupMenuItemVolumeMediaScanSettings =
		 createMenuItem( Resource.getString( "MENU_ITEM_MEDIA_SCAN" ) );
		m_PopupMenuVolumeChange.add( m_PopupMenuItemVolumeMediaScanSettings );
		m_PopupMenuVolumeChange.add( new JSeparator() );

		/** Change Volume Ownership. */
		m_PopupMenuVolumeControllerOwnership =
			createMenu( Resource.getString( "MENU_CHANGE_OWNERSHIP" ) );
		m_PopupMenuVolumeChange.add( m_PopupMenuVolumeControllerOwnership );
		m_PopupMenuVolumeChange.add( new JSeparator() );

		m_PopupMenuItemVolumeControllerA =
					createRadioMenuItem( Resource.getString( "MENU_ITEM_SLOTA" ) );
		m_PopupMenuVolumeControllerOwnership.add( m_PopupMenuItemVolumeControllerA );

		m_PopupMenuItemVolumeControllerB =
				createRadioMenuItem( Resource.getString( "MENU_ITEM_SLOTB" ) );
		m_PopupMenuVolumeControllerOwnership.add( m_PopupMenuItemVolumeControllerB );

		// The slot radio items get their own group, separate from the main menu's group.
		m_VolumeControllerGroup =  new ButtonGroup();
		m_VolumeControllerGroup.add( m_PopupMenuItemVolumeControllerA );
		m_VolumeControllerGroup.add( m_PopupMenuItemVolumeControllerB );

		/** Segment Size Menu Item */
		m_PopupMenuVolumeSegmentSize =
			createMenu( Resource.getString( "MENU_SEGMENT_SIZE" ) );
		// Nested under Change here, unlike in the local mirror popup.
		m_PopupMenuVolumeChange.add(  m_PopupMenuVolumeSegmentSize );

		// Fills the new, empty submenu. The helper's early return cannot apply unless the
		// controllers list zero standard sizes.
		updatePopupVolumeSegmentSizeMenuItems();

		/** Increase Capacity Menu Item. */
		m_PopupMenuItemVolumeIncreaseCapacity =
				createMenuItem( Resource.getString( "MENU_ITEM_INCREASE_CAP_VOL" ) );
		m_PopupMenuVolume.add( m_PopupMenuItemVolumeIncreaseCapacity );
		m_PopupMenuVolume.add( new JSeparator() );

		/** Create Mirror Volume Menu Item. */
		m_PopupMenuItemVolumeCreateMirrorVolume =
					createMenuItem( Resource.getString( "POPUP_MENU_ITEM_CREATE_MIRROR_VOLUME" ) );
		// Only the volume popup has a Create Mirror item. enableMirrorCreationMenus sets it when
		// it exists.
		m_PopupMenuVolume.add( m_PopupMenuItemVolumeCreateMirrorVolume );

		/** Create Snapshot Volume Menu Item. */
		m_PopupMenuItemVolumeCreateSnapshotVolume =
				createMenuItem( Resource.getString( "MENU_ITEM_CREATE_SNAPSHOT_VOLUME" ) );
		m_PopupMenuVolume.add( m_PopupMenuItemVolumeCreateSnapshotVolume );
		m_PopupMenuVolume.add( new JSeparator() );

		/** Initialize Volume Menu Item. */
		m_PopupMenuItemVolumeInitialize =
					createMenuItem( Resource.getString( "MENU_ITEM_FORMAT_VOL" ) );
		m_PopupMenuVolume.add( m_PopupMenuItemVolumeInitialize );
		m_PopupMenuVolume.add( new JSeparator() );

		/** Delete Menu Item */
		m_PopupMenuItemVolumeDelete =
					createMenuItem( Resource.getString( "MENU_ITEM_DELETE_VOL" ) );
		m_PopupMenuVolume.add( m_PopupMenuItemVolumeDelete );

		/** Rename Volume Menu Item. */
		m_PopupMenuItemVolumeRename =
					createMenuItem( Resource.getString( "MENU_ITEM_RENAME_VOL" ) );
		m_PopupMenuVolume.add( m_PopupMenuItemVolumeRename );
		m_PopupMenuVolume.add( new JSeparator() );

		/** Properties Menu Item. */
		m_PopupMenuItemVolumeProperties =
			createMenuItem( Resource.getString( "MENU_ITEM_PROPERTIES_VOL" ) );
		m_PopupMenuVolume.add( m_PopupMenuItemVolumeProperties );

		return m_PopupMenuVolume;
	}




	/**
	 * Tears the frame down in a fixed order: first it stops the event sources, then removes
	 * components, detaches from the facade, releases references, and finally calls the superclass
	 * dispose.
	 */
	public void dispose()
	{
        Container contentPane = this.getContentPane();

		// Remove glass pane.
		JComponent glassPane = (JComponent)getRootPane().getGlassPane();
		// The glass pane may still carry this listener if the frame was left disabled, so it is
		// removed before the field is cleared.
		glassPane.removeMouseListener( m_GlassMouseListener );
		m_GlassMouseListener = null;

		if ( m_MenuAndToolBarListener != null )
		{
		    // The shared listener is stopped before anything it might act on is torn down.
		    m_MenuAndToolBarListener.stop();
		}

		// Removing the tabs below changes the selected tab; this frame must not switch views then.
		m_TabPane.removeChangeListener( this );

		if ( contentPane != null )
		{
	        // Strips every component from the content pane, depth first.
	        removeGUIComponents( contentPane );
        }

        if ( m_StorageArrayFacade != null )
        {
            // Turns lazy update back on, as setVisible(false) would, and stops this frame from
            // receiving further refresh events.
            m_StorageArrayFacade.setEnabledLazyUpdate( true );
            m_StorageArrayFacade.removeStorageArrayListener( this );
            m_StorageArrayFacade = null;
        }


		// The shared submenu listener is removed from each menu and popup that received it, where
		// they exist.
		m_MenuVolumeGroup.getPopupMenu().removePopupMenuListener( m_RemoveSubmenuListener );
		m_MenuVolume.getPopupMenu().removePopupMenuListener( m_RemoveSubmenuListener );
		m_MenuController.getPopupMenu().removePopupMenuListener( m_RemoveSubmenuListener );
		m_MenuDrive.getPopupMenu().removePopupMenuListener( m_RemoveSubmenuListener );

		if ( m_PopupMenuVolume != null )
		    m_PopupMenuVolume.getPopupMenu().removePopupMenuListener( m_RemoveSubmenuListener );

		if ( m_PopupMenuSnapshot != null )
		    m_PopupMenuSnapshot.getPopupMenu().removePopupMenuListener( m_RemoveSubmenuListener );

		if ( m_PopupMenuRepository != null )
		    m_PopupMenuRepository.getPopupMenu().removePopupMenuListener( m_RemoveSubmenuListener );



		if ( m_PopupMenuController != null )
		    m_PopupMenuController.getPopupMenu().removePopupMenuListener( m_RemoveSubmenuListener );

		if ( m_PopupMenuDrive != null )
			m_PopupMenuDrive.getPopupMenu().removePopupMenuListener( m_RemoveSubmenuListener );

		if ( m_PopupMenuSA != null )
			m_PopupMenuSA.getPopupMenu().removePopupMenuListener( m_RemoveSubmenuListener );

		m_RemoveSubmenuListener = null;



        if ( m_FeatureBroker != null )
        {
        	// The broker's parent window is cleared before the reference is dropped.
        	m_FeatureBroker.setParentWindow( null );
        	m_FeatureBroker = null;
        }



		// Removing item 0 until the menu is empty unhooks every segment size item from the
		// listener and the group. Each removal shifts the rest down, so index 0 always holds the
		// next item.
		while ( m_MenuSegmentSize.getItemCount() > 0 )
		{
			m_MenuSegmentSize.getItem( 0 ).removeActionListener( m_MenuAndToolBarListener );
			m_SegmentSizeGroup.remove( m_MenuSegmentSize.getItem( 0 ) );
			m_MenuSegmentSize.remove( 0 );
        }
        m_SegmentSizeGroup = null;

        // The popup's segment size items are cleared the same way, item 0 at a time.
        if ( m_PopupMenuVolumeSegmentSize != null )
        {
			while ( m_PopupMenuVolumeSegmentSize.getItemCount() > 0 )
			{
				m_PopupMenuVolumeSegmentSize.getItem( 0 ).removeActionListener( m_MenuAndToolBarListener );
				if(m_PopupVolumeSegmentSizeGroup != null)
				{
					m_PopupVolumeSegmentSizeGroup.remove( m_PopupMenuVolumeSegmentSize.getItem( 0 ) );
				}
				m_PopupMenuVolumeSegmentSize.remove( 0 );
			}
        }
        if(m_PopupVolumeSegmentSizeGroup != null)
        {
        	m_PopupVolumeSegmentSizeGroup = null;
        }

        // getPreferenceStore returns null after this.
        m_PreferenceStore = null;




		m_MenuAndToolBarListener = null;

		m_MiddlePanel = null;

		m_SplitPane = null;

		m_StorageArrayFacade = null;

		m_StorageArrayInfo = null;

        // Hides the help window before disposing the broker.
        if ( m_MainHelpBroker != null )
        {
            ((DefaultHelpBroker)m_MainHelpBroker).setDisplayed( false );
            m_MainHelpBroker.dispose();
            m_MainHelpBroker = null;
        }

		m_ConfigurationView = null;

		m_ConfigExecutor = null;

		m_MappingView = null;

		m_MappingExecutor = null;

		m_ToolBar = null;

		m_ButtonCreateVolume = null;

		m_ButtonConfigView = null;

		m_ButtonMappingView = null;

		// Stops the recover button's timer so it fires no further ticks.
		m_ButtonRecover.dispose();

		m_ViewGroup = null;


		m_CurrentSelection = null;

		m_WaitCursor = null;

		m_JMenuBar = null;

		// Release references to the model objects.
		m_ControllerInfo = null;

		m_DriveInfo = null;

		m_VolumeInfo = null;

		m_SnapshotInfo = null;

		m_RepositoryVol = null;

		m_GhostVol = null;

		m_VolumeGroup = null;



		// The superclass dispose runs before the two flags are set. Once m_MainFrameDisposed is
		// true, imageUpdate refuses further notifications and isRunning reports false.
		super.dispose();
		m_MainFrameDisposed = true;
		m_IsRunning = false;
	}




    void enableFindNextMenuItem()
    {
        // Once enabled, it stays enabled: no other code in this class disables it again.
        m_MenuItemFindNext.setEnabled( true );
    }



	private void enableMirrorCreationMenus( boolean enabled )
	{
		// The popup item exists only after a volume popup has been built, hence the null check.
		m_MenuItemRMCreate.setEnabled( enabled );
		if ( m_PopupMenuItemVolumeCreateMirrorVolume != null )
		    m_PopupMenuItemVolumeCreateMirrorVolume.setEnabled( enabled );
	}




	private void enableMirrorModificationMenus(	int localRole,
												boolean enabled,
												VolumeStatus status )
	{
		// All flags start false, and each becomes true only through the tests below.
		boolean modeToPrimaryEnabled = false;
		boolean modeToSecondaryEnabled = false;
		boolean synchronizationEnabled = false;
		boolean syncPriorityEnabled = false;


		// The Change submenu follows the enabled flag alone.
		m_MenuRMChange.setEnabled( enabled );

		// Role 0 is primary, role 1 is secondary.
		if ( enabled && status.getValue() == 1 )
		{
			// A mode change is offered only when enabled and the status value is 1: role 0 gets
			// the to-secondary item and role 1 the to-primary item. setEnabledVolumeMenuItems
			// passes role 2 with enabled false, which turns both off.
			if ( localRole == 0 )
			{
				modeToSecondaryEnabled = true;
			}
			else if ( localRole == 1 )
			{
				modeToPrimaryEnabled = true;
			}
		}



		// Each main menu item is paired with its popup copy, which is set only if that popup item
		// has been built.
		m_MenuItemRMChangeModeToPrimary.setEnabled( modeToPrimaryEnabled );
		if ( m_PopupMenuItemMirrorChangeModeToPrimary != null )
		    m_PopupMenuItemMirrorChangeModeToPrimary.setEnabled( modeToPrimaryEnabled );

		m_MenuItemRMChangeModeToSecondary.setEnabled( modeToSecondaryEnabled );
		if ( m_PopupMenuItemMirrorChangeModeToSecondary != null )
		    m_PopupMenuItemMirrorChangeModeToSecondary.setEnabled( modeToSecondaryEnabled );

		// Sync priority needs enabled and role 0. For example, role 0 with status 2 still gets
		// sync priority and remove, but no mode change.
		if ( enabled && localRole == 0 )
		    syncPriorityEnabled = true;
		m_MenuItemRMChangeSyncPriority.setEnabled( syncPriorityEnabled );
		if ( m_PopupMenuItemMirrorChangeSyncPriority != null )
		    m_PopupMenuItemMirrorChangeSyncPriority.setEnabled( syncPriorityEnabled );

		// Remove relationship follows the enabled flag alone.
		m_MenuItemRMRemoveMirrorRelationship.setEnabled( enabled );
		if ( m_PopupMenuItemMirrorRemoveMirrorRelationship != null )
		    m_PopupMenuItemMirrorRemoveMirrorRelationship.setEnabled( enabled );

		if ( enabled && m_MirrorVolume.getLocalMirrorStatus().getValue() != 0
				&& m_MirrorVolume.getLocalRole().getValue() == 0 )
		    synchronizationEnabled = true;
	}
    
    
    private void enableMiscellanousMenus() {
        boolean          enabled = true;
        zaltevo.v0830api00.sam.jal.VolumeInfo[] volumes = null;
        int              count;
        ControllerInfo[] controllers;
        int              j;

        // The controllers are read once here for the redistribute check further down.
        controllers = m_StorageArrayInfo.getControllerInfos();

        // Auto configure and its two copies start disabled, and one of the branches below may
        // enable them. The copies exist only after the root menu or the storage array popup has
        // been built.
        m_MenuItemAutoConfig.setEnabled (false);
        if (m_MenuItemSAConfigureAuto != null) {
            m_MenuItemSAConfigureAuto.setEnabled(false);
        }
        if (m_PopupMenuItemSAConfigurationAutomatic != null) {
            m_PopupMenuItemSAConfigurationAutomatic.setEnabled(false);
        }
        
        // With no free extents, one available drive is enough. With free extents, auto configure
        // is enabled directly.
        if ( m_StorageArrayInfo.getFreeExtentInfos().length <= 0 ) {
            DriveInfo[] drives =  m_StorageArrayInfo.getDriveInfos();

            for ( j = 0; j < drives.length; j++ ) {
                if ( drives[j].getAvailable() ) {
                    m_MenuItemAutoConfig.setEnabled (true);
                    if (m_MenuItemSAConfigureAuto != null) {
                        m_MenuItemSAConfigureAuto.setEnabled(true);
                    }
                    if (m_PopupMenuItemSAConfigurationAutomatic != null) {
                        m_PopupMenuItemSAConfigurationAutomatic.setEnabled(true);
                    }
                    break;
                }
            }
        } else {
            m_MenuItemAutoConfig.setEnabled (true);
            if (m_MenuItemSAConfigureAuto != null) {
                m_MenuItemSAConfigureAuto.setEnabled(true);
            }
            if (m_PopupMenuItemSAConfigurationAutomatic != null) {
                m_PopupMenuItemSAConfigurationAutomatic.setEnabled(true);
            }
        }

        // Create Volume in the storage array popup follows whether the model reports free space.
        if (m_StorageArrayInfo.containsFreeSpace()) {
              if (m_PopupMenuItemSACreateVolume != null) {
                  m_PopupMenuItemSACreateVolume.setEnabled(true);
              }
          } else {
              if (m_PopupMenuItemSACreateVolume != null) {
                  m_PopupMenuItemSACreateVolume.setEnabled(false);
              }
          }
        
        // The three read link status items start disabled.
        if (m_MenuRLSData != null) {
            m_MenuRLSData.setEnabled (false);
        }
        if (m_MenuItemSARLSData != null) {
            m_MenuItemSARLSData.setEnabled(false);
        }
        if (m_PopupMenuItemSARLSDiag != null) {
            m_PopupMenuItemSARLSDiag.setEnabled(false);
        }
        DriveInfo drives[] = m_StorageArrayInfo.getDriveInfos();
        if (drives.length > 0) {
            for (j = 0; j < drives.length; j++) {
                // The scan stops at the first drive whose type is 1 or 2: type 2 enables the
                // items, type 1 leaves them off, and other types are skipped. Drive types [3, 2]
                // enable them; [1, 2] do not.
                int driveInfoDriveType = drives[j].getInterfaceType().getDriveType().getValue();
                if (driveInfoDriveType == 2) {
                    if (m_MenuRLSData != null) {
                        m_MenuRLSData.setEnabled(true);
                    }
                    if (m_MenuItemSARLSData != null) {
                        m_MenuItemSARLSData.setEnabled(true);
                    }
                    if (m_PopupMenuItemSARLSDiag != null) {
                        m_PopupMenuItemSARLSDiag.setEnabled(true);
                    }
                    
                    break;
                } else if (driveInfoDriveType == 1) {
                    break;
                }
            }
        }
        
        // Redistribute starts disabled in all three places.
        m_MenuItemRedistVolumes.setEnabled (false);
        if (m_MenuItemSARedistVolumes != null) {
            m_MenuItemSARedistVolumes.setEnabled(false);
        }
        if (m_PopupMenuItemSARedistVolumes != null) {
            m_PopupMenuItemSARedistVolumes.setEnabled(false);
        }
        VolumeInfo[] volumeInfos = m_StorageArrayInfo.getVolumeInfos();
        // A single inactive controller is enough to keep redistribute off.
        for (count = 0; count < controllers.length; count++) {
            if (!controllers[count].getActive()) {
                enabled = false;
                break;
            }
        }

        if (enabled) {
            for (count = 0; count < volumeInfos.length; count++) {
                // Redistribute is offered as soon as one volume's current controller differs from
                // its preferred one; the scan stops there.
                if (!(volumeInfos[count].getCurrentManagerInfo().equals (
                                    volumeInfos[count].getPreferredManagerInfo()))) {
                    m_MenuItemRedistVolumes.setEnabled (true);
                    if (m_MenuItemSARedistVolumes != null) {
                        m_MenuItemSARedistVolumes.setEnabled(true);
                    }
                    if (m_PopupMenuItemSARedistVolumes != null) {
                        m_PopupMenuItemSARedistVolumes.setEnabled(true);
                    }
                    break;
                }
            }
        }

        // Feature disable is enabled in all three places only while at least one premium feature
        // is enabled.
        m_MenuItemFeatureDisable.setEnabled (false);
        if (m_MenuItemSAFeatureDisable != null) {
            m_MenuItemSAFeatureDisable.setEnabled(false);
        }
        if (m_PopupMenuItemSAFeaturesDisable != null) {
            m_PopupMenuItemSAFeaturesDisable.setEnabled(false);
        }
        if ( m_StorageArrayInfo.areAnyPremiumFeaturesEnabled() ) {
            m_MenuItemFeatureDisable.setEnabled (true);
            if (m_MenuItemSAFeatureDisable != null) {
                m_MenuItemSAFeatureDisable.setEnabled(true);
            }
            if (m_PopupMenuItemSAFeaturesDisable != null) {
                m_PopupMenuItemSAFeaturesDisable.setEnabled(true);
            }                
            // The mirroring items are refreshed here only while some premium feature is enabled.
            // Otherwise they keep their earlier state.
            setEnabledStorageArrayRemoteMirroringMenuItems();
        }
            
        // The recover button animates while the array needs attention and shows its first icon
        // otherwise.
        if (m_StorageArrayInfo.getSaInfo().getNeedsAttention()) {
           m_ButtonRecover.startAnimation();
        } else {
           m_ButtonRecover.stopAnimation();
        }
    }
    
    /*************************************************************************************************
     *
     * finalize - overriden from super class
     *
     ************************************************************************************************/
    protected void finalize () throws Throwable
    {
       // Traces at level 8 when the frame is collected, then defers to the superclass.
       Trace.println (8, "MainFrame finalize called");
       super.finalize ();
    }
    
    public void findNext() {
        // A saved selection with view type 100 sends the search to the mapping view. Type 101, or
        // no selection at all, sends it to the configuration view. Nothing happens until that view
        // has find criteria.
        if (m_CurrentSelection != null && m_CurrentSelection.getViewType() == 100) {
            if (m_MappingView.getFindCriteria()!= null) {
                m_MappingView.find();
            }
        } else if (m_CurrentSelection == null || m_CurrentSelection.getViewType() == 101) {
            if (m_ConfigurationView.getFindCriteria() != null) {
                m_ConfigurationView.find();
            }
        }
    }
    
    /**
     * findVolume - Looks up the volume related to the current snapshot, volume or ghost volume
     *              selection and passes it to the configuration view.
     */
    public void findVolume() {
        // aRef stays null for any selection type not listed, and the configuration view then
        // receives null.
        AbstractVolRef aRef = null;

        // Needs m_CurrentSelection to be set, since it reads it without a null check.
        switch ( m_CurrentSelection.getSelectionType() ) {
        // For a repository volume, the snapshot that uses it is found through the model and its
        // reference is passed on.
        case 10:
            aRef = m_StorageArrayInfo.getSnapshotVolumeInfoFor(m_CurrentSelection.getVolume().getVolumeRef()).getSnapshotRef();
            break;
        // For a snapshot, the target is its repository volume.
        case 9:
        case 27:
            aRef = m_CurrentSelection.getSnapshot().getRepositoryVolume();
            break;
        // For a ghost repository, the snapshot is found the same way as for type 10.
        case 26:
            aRef = m_StorageArrayInfo.getSnapshotVolumeInfoFor(m_CurrentSelection.getGhostVolume().getVolumeRef()).getSnapshotRef();
            break;
        }

        m_ConfigurationView.findVolume(aRef);
    }
    
    SelectionEvent getCurrentSelection() {
        return m_CurrentSelection;
    }
    
    /**
     * Gets the panels from all the views and returns them as an array of JPanels
     * @return An array of JPanels representing all the views
     */
    JPanel[] getPanels() {
        // Builds a new array on each call, with the configuration view first and the mapping view
        // second.
        JPanel[] returnPanels = new JPanel [] {m_ConfigurationView, m_MappingView};
        
        return returnPanels;
    }

    // Implementation of PreferenceStoreProvider
    public PreferenceStore getPreferenceStore() {
        // Null until start(Hashtable) creates the store, and null again after dispose.
        return m_PreferenceStore;
    }
    
    public TreeMap getSortedMappableVolumes() {
        // Returns the live map, which is refilled in place on each refresh event.
        return m_SortedMappableVolumes;
    }
    
    public boolean imageUpdate(Image img, int infoflags, int x, int y,
                            int w, int h) {
        // Returning false tells the image producer that this observer wants no more updates for
        // that image.
        if ( m_MainFrameDisposed )
            return false;
        else
            return super.imageUpdate( img, infoflags, x, y, w, h );
    }
    
    public boolean isRunning() {
        // True from construction until dispose finishes.
        return m_IsRunning;
    }

    /**
     * Updates the main screen after getting a notification from the StorageArrayFacade. 
     * 
     * @param event The event indicating what happened.
     */
    public void notify(StorageArrayEvent event) {
        // The accumulated wait time, in milliseconds.
        long delayTime = 0;
        
        // Only event type 0 triggers an update. start(Hashtable) sends one of that type as the
        // first refresh.
        if (event.getEventType() != 0) {
            return;          
        }

        if ( Trace.isTracing (8) )
        	Trace.println (8, "Updating SAM's main screen after receiving a REFRESH event from the facade.");

        // Wait for a previous notify to finish its update, but give up after 30 seconds.
        while (m_IsNotifyRunning) {
            // The loop gives an earlier update time to finish. It adds 500 ms per pass and gives
            // up on the pass where the total goes past 30 000; that is the 61st pass, about 30.5
            // seconds in.
            try {
                // An interrupted sleep is swallowed and still counts as 500 ms.
                Thread.sleep(500);
            } catch (Exception e) {}
            delayTime += 500;
            if (delayTime > 30000) {
            	Trace.println (8, "Previous notify thread took too long. Calling notify without waiting.");
            	break;
            }
        }

        // The flag is raised before the model is swapped, so a notify that arrives now waits for
        // this update's screen work.
        m_IsNotifyRunning = true;
        // The model is swapped on the calling thread. The posted task reads the field when it runs
        // rather than capturing this value.
        m_StorageArrayInfo = m_StorageArrayFacade.getStorageArrayInfo();
        
        // Refilled right after the swap, so the mappable list matches the new model.
        createSortedMappableVolumesMap();
        
        // All the Swing updates run later, on the event dispatch thread.
        SwingUtilities.invokeLater(new Runnable() {
            public void run(){
                try {
                    setCursor(m_WaitCursor);
                    // The status labels and the title are redrawn before the current view is
                    // updated.
                    configureStatusPanel();
                    updateTitle();
                    // Only the current view gets the new model. The other view is marked not
                    // notified, so a later switch to it makes showConfigurationView or
                    // showMappingView push the model then.
                    if (m_CurrentView.equals ("Configuration View") ) {
                        m_ConfigurationView.notify( m_StorageArrayInfo );
                        m_ConfigurationView.setNotified(true);
                        m_MappingView.setNotified(false);
                    } else if (m_CurrentView.equals ("Mapping View")) {
                        m_MappingView.notify (m_StorageArrayInfo);
                        m_ConfigurationView.setNotified(false);
                        m_MappingView.setNotified(true);
                        // Posting the mapping view's selection again runs actionPerformed again,
                        // so the menus match the new model.
                        m_MappingView.postCurrentSelection();
                    }
                } catch ( Exception e ) {
                    // Any exception is traced at level 8 and the rest of the update is abandoned.
                    // The steps after the catch still run.
                    Trace.println (8, "Got an exception updating the SAM's main screen");
                    Trace.printStackTrace (8, e);
                } 
                // Restores the cursor and clears the flag even after an exception, so later
                // notifies are not held back.
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                m_IsNotifyRunning = false;
            }
        });    
    }

    // Implementation of LaunchPopupListener
    public void performPopup (LaunchPopupEvent event) {
        JPopupMenu popupMenu;
        Component menuInvoker = null;
        
        // Each case builds or picks a popup and sets its items from the object saved by the last
        // matching selection, so a popup reflects what actionPerformed last stored.
        switch (event.m_Type) {
            // -1 hides the popup shown last and forgets it; nothing new is shown.
            case -1:
                popupMenu = null;
                if ( m_CurrentPopupMenu != null ) {
                    m_CurrentPopupMenu.setVisible(false);
                    m_CurrentPopupMenu = null;
                }
                break;
            // The storage array popup is built first, so enableMiscellanousMenus finds its items
            // non-null and can set them.
            case 0:
                JMenu createSAPopupMenu = this.createSAPopupMenu();
                popupMenu = createSAPopupMenu.getPopupMenu();
                enableMiscellanousMenus();
                setEnabledStorageArrayCreateVolumeMenuItem();
                break;
            case 1:
                // Uses m_VolumeInfo, which stays null until a volume has been selected.
                popupMenu = createVolumePopupMenu().getPopupMenu();
                setEnabledVolumeMenuItems( m_VolumeInfo );
                break;
            // The drive helper reads m_DriveInfo's length, so a drive selection must have arrived
            // first.
            case 2:
                popupMenu = createDrivePopupMenu().getPopupMenu();
                this.setEnabledDriveMenuItems( m_DriveInfo );
                break;
            case 3:
                popupMenu = createControllerPopupMenu().getPopupMenu();
                this.setEnabledControllerMenuItems( m_ControllerInfo );
                break;
            // Shows the popup of the main Volume Group menu itself, not a copy, after setting its
            // items for m_VolumeGroup.
            case 4:
                popupMenu = m_MenuVolumeGroup.getPopupMenu();
                setEnabledVolumeGroupMenuItems (m_VolumeGroup);
                break;
            // The free capacity and unconfigured popups are built once, in the constructor. Their
            // items keep whatever state actionPerformed left.
            case 5:
                popupMenu = m_FreeCapacityPopup.getPopupMenu();
                break;
            case 6:
                popupMenu = m_UnconfiguredPopup.getPopupMenu();
                break;
            case 7:
                JMenu createSnapshotPopupMenu = this.createSnapshotPopupMenu();
                popupMenu = createSnapshotPopupMenu.getPopupMenu();
                setEnabledSnapshotMenuItems (m_SnapshotInfo);
                break;
            case 8:
                JMenu createRepositoryPopupMenu = createRepositoryPopupMenu();
                popupMenu = createRepositoryPopupMenu.getPopupMenu();
                setEnabledRepositoryMenuItems (m_RepositoryVol);
                break;
            // The root menu is rebuilt for each request, and enableMiscellanousMenus then sets its
            // array-wide items.
            case 9:
                popupMenu = this.createRootMenu().getPopupMenu();
                this.enableMiscellanousMenus();
                break;
            // Ghost repository: the same popup as case 8, set from m_GhostVol.
            case 10:
                JMenu createRepositoryPopupMenu2 = createRepositoryPopupMenu();
                popupMenu = createRepositoryPopupMenu2.getPopupMenu();
                this.setEnabledRepositoryMenuItems (m_GhostVol);
                break;
            case 11:
                JMenu createVolumePopupMenu = createVolumePopupMenu();
                popupMenu = createVolumePopupMenu.getPopupMenu();
                setEnabledVolumeMenuItems( m_GhostVol );
                break;
            // Cases 12 and 13 build the local mirror popup for role 0 and role 1.
            case 12:
                popupMenu = createLocalMirrorVolumePopupMenu (0).getPopupMenu ();
                setEnabledLocalMirrorVolumeMenuItems (m_MirrorVolume);
                break;
            case 13:
                popupMenu = createLocalMirrorVolumePopupMenu (1).getPopupMenu ();
                setEnabledLocalMirrorVolumeMenuItems (m_MirrorVolume);
                break;
            case 14:
                popupMenu = createRemoteMirrorVolumePopupMenu().getPopupMenu();
                setEnabledRemoteMirrorVolumeMenuItems();
                break;
            // The mirror repository popup, set from m_RepositoryVol.
            case 17:
                 popupMenu = createMirrorRepositoryPopupMenu ().getPopupMenu ();
                 setEnabledMirrorRepositoryMenuItems (m_RepositoryVol);
                 break;
            // Types that are not listed, such as 15 and 16, show nothing.
            default:
                popupMenu = null;
        }
        
        if ( popupMenu != null ) {
            // The invoker is read before show and put back after it. For case 4 this is the Volume
            // Group menu, which must stay the invoker for the menu bar to keep working.
            menuInvoker = popupMenu.getInvoker();
            // Shows the popup at the event's coordinates, relative to the component that raised
            // the event.
            popupMenu.show(event.m_Source, event.m_X, event.m_Y);
            // The JPopupMenu for some reason reset the menuInvoker to the menuParent. This method resets the 
            // menuInvoker back to the original thing.
            popupMenu.setInvoker(menuInvoker);
            // Saved so that a later -1 request can hide it.
            m_CurrentPopupMenu = popupMenu;
        }
    }

    /**
     * This method recurses through the components of a container and removes all the 
     * non-null components from the source container. It can be used, for example, to 
     * remove all the non-null components from a JFrame, JDialog, etc.
     * 
     * @param cont The container from which the components will be removed
     */
    private void removeGUIComponents(Container cont) {
        // getComponents returns an array, so removing children during the loop skips none of them.
        Component[] components = cont.getComponents();
        for (int i=0; i<components.length; i++) {
            Component comp = components[i];
            if (comp == null) {
                continue;
            }
            // Each child is removed from its parent before its own children are removed, so the
            // tree is cleared from the top down.
            cont.remove(comp);
            if (comp instanceof Container) {
                removeGUIComponents((Container)comp);
            }
        }
    }

    /**
     * Sets the state of all the menu items beneath this menu.
     *
     *
     * @param state the new state of the menu items.
     */
    private void setAllMenuItems (JMenu menu, boolean state) {
        int             count;
        int             nComponents;
        Component       component;

        // The count includes separators, which the type test skips.
        nComponents = menu.getMenuComponentCount ();

        for (count = 0; count < nComponents; count++) {
            component = menu.getMenuComponent (count);

            // JMenu is a JMenuItem, so a submenu is switched as a whole while the items inside it
            // keep their own state.
            if (component instanceof JMenuItem) {
                component.setEnabled (state);
            }
        }
    }

    public void setDiscoveredControllers (DiscoveredController[] controllerList) {
        // A null list is ignored, and any earlier list is kept.
        if (controllerList == null) {
            return;
        }

        // Copies the references into a new array, so later changes to the caller's array do not
        // affect this one.
        m_ControllerList = new DiscoveredController [controllerList.length];
        for (int count = 0; count < controllerList.length; count++)  {
            m_ControllerList[count] = controllerList[count];
        }
    }
    
    public void setEnabled (boolean enable) {
        // The glass pane blocks the frame while it is disabled.
        JComponent jc = (JComponent)getRootPane().getGlassPane();
        
        if (enable) {
            // Re-enabling hides the glass pane and removes its click-swallowing listener.
            jc.removeMouseListener(m_GlassMouseListener);
            jc.setVisible(false);
            // When a controller is remembered, its active and quiesce states are shown again in
            // the radio items of the main menu and, if it has been built, the controller popup.
            if ( m_SelectedController != null ) {
                if (m_SelectedController.getActive()) {
                    m_MenuItemActive.setSelected (true);
                    if (m_PopupMenuItemControllerModeToActive != null) { 
                        m_PopupMenuItemControllerModeToActive.setSelected (true);
                    }
                }
                if (m_SelectedController.getQuiesced()) {
                    m_MenuItemQuiesceCtrl.setSelected (true);
                    if (m_PopupMenuItemControllerDisable != null) {
                        m_PopupMenuItemControllerDisable.setSelected(true);
                    }
                } else {
                    m_MenuItemUnQuiesceCtrl.setSelected (true);
                    if (m_PopupMenuItemControllerEnable != null) {
                        m_PopupMenuItemControllerEnable.setSelected(true);
                    }
                }
            }
        } else {
            // Disabling shows the glass pane over the whole frame, and its listener consumes
            // clicks.
            jc.addMouseListener(m_GlassMouseListener);
            jc.setVisible(true);
        }

        // The superclass call runs last, after the glass pane has been set.
        super.setEnabled (enable);
    }
	
	//==========================
	// METHOD DECLARATIONS
	//==========================

	private void setEnabledControllerMenuItems(ControllerInfo controller)
	{
		// Status value 3 disables the whole Controller menu and the controller popup and returns
		// early, skipping the active, quiesce and place steps below.
		if (controller.getStatus().getValue() == 3)
		{
			setAllMenuItems(m_MenuController, false);
			
			if (m_PopupMenuController != null)
				setAllMenuItems(m_PopupMenuController, false);
				
			//NOTE: Need to investigate further to see if all menu items can be disabled.
				m_MenuItemAssociatedComponents.setEnabled(false);
			
			// Even for status 3, Active shows as selected if this controller currently owns any
			// volume. The scan stops at the first such volume.
			VolumeInfo cavInfos[] = m_StorageArrayInfo.getVolumeInfos();
			
			for (int i=0; i < cavInfos.length; i++)
			{
				if (cavInfos[i].getCurrentManagerInfo().getReference().equals( controller.getReference() ) )
				{
					m_MenuItemActive.setSelected(true);
					
					if (m_PopupMenuItemControllerModeToActive != null)
						m_PopupMenuItemControllerModeToActive.setSelected(true);
					
					break;
				}
			}
			return;
		}
		
		else if (controller.getStatus().getValue() == 1)
		{
			// Status value 1: Offline and the Change submenu are offered, Online is not.
			IOInterfaceTypeData hostInterfaceList[] = null;
			IOInterfaceType iot = null;
			
			m_MenuItemOnlineCtrl.setEnabled(false);
			
			if (m_PopupMenuItemControllerOnline != null)
				m_PopupMenuItemControllerOnline.setEnabled(false);
			
			m_MenuItemOfflineCtrl.setEnabled(true);
			
			if (m_PopupMenuItemControllerOffline != null)
				m_PopupMenuItemControllerOffline.setEnabled(true);
			
			m_MenuControllerChange.setEnabled(true);
			
			if (m_PopupMenuControllerChange != null)
				m_PopupMenuControllerChange.setEnabled(true);
			
			// Reads the first host interface, so the controller must report at least one.
			zaltevo.v0830api00.symbol.IOInterfaceType hostInterfaceType = controller.getHostInterfaces()[0].getInterfaceType();
			
			// Loop ID is enabled for host interface type 2 and disabled for type 1. Any other type
			// leaves it unchanged.
			if (hostInterfaceType.getValue() == 2)
			{
				m_MenuItemControllerLoopID.setEnabled(true);
				
				if (m_PopupMenuItemControllerPreferredID != null)
					m_PopupMenuItemControllerPreferredID.setEnabled(true);
			}
			
			else if ( hostInterfaceType.getValue() == 1)
			{
			
				m_MenuItemControllerLoopID.setEnabled(false);
				
				if (m_PopupMenuItemControllerPreferredID != null)
					m_PopupMenuItemControllerPreferredID.setEnabled(false);
			}
		
			// Diagnostics, data transfer and associated components are enabled here. The active
			// test below may turn diagnostics off again.
			m_MenuItemRunDiagCtrl.setEnabled(true);
			
			m_MenuControllerState.setEnabled(true);
			
			if (m_PopupMenuItemControllerRunDiagnostics != null)
				m_PopupMenuItemControllerRunDiagnostics.setEnabled(true);
			
			if (m_PopupMenuControllerDataTransfer != null)
				m_PopupMenuControllerDataTransfer.setEnabled(true);
			
			m_MenuItemAssociatedComponents.setEnabled(true);
			
			if (m_PopupMenuItemControllerComponents != null)
				m_PopupMenuItemControllerComponents.setEnabled(true);
		}
		
		else if (controller.getStatus().getValue() == 2)
		{
			// Status value 2: Online is offered, while Offline, data transfer, Active,
			// diagnostics, loop ID and associated components are turned off.
			m_MenuItemOnlineCtrl.setEnabled(true);
			
			if (m_PopupMenuItemControllerOnline != null)
				m_PopupMenuItemControllerOnline.setEnabled(true);
			
			m_MenuItemOfflineCtrl.setEnabled(false);
			
			if (m_PopupMenuItemControllerOffline != null)
				m_PopupMenuItemControllerOffline.setEnabled(false);
			
			m_MenuControllerState.setEnabled(false);

			m_MenuItemActive.setEnabled(false);
			
			if (m_PopupMenuItemControllerModeToActive != null)
				m_PopupMenuItemControllerModeToActive.setEnabled(false);
			
			m_MenuItemRunDiagCtrl.setEnabled(false);
			
			if (m_PopupMenuItemControllerRunDiagnostics != null)
				m_PopupMenuItemControllerRunDiagnostics.setEnabled(false);
			
			m_MenuItemControllerLoopID.setEnabled(false);
			
			if (m_PopupMenuItemControllerPreferredID != null)
				m_PopupMenuItemControllerPreferredID.setEnabled(false);
			
			m_MenuItemAssociatedComponents.setEnabled(false);
			
			if (m_PopupMenuItemControllerComponents != null)
				m_PopupMenuItemControllerComponents.setEnabled(false);
			
			if (m_PopupMenuItemControllerEnable != null)
				m_PopupMenuItemControllerEnable.setEnabled(false);
			
			if (m_PopupMenuItemControllerDisable != null)
				m_PopupMenuItemControllerDisable.setEnabled(false);
			
			if (m_PopupMenuControllerDataTransfer != null)
				m_PopupMenuControllerDataTransfer.setEnabled(false);
			
			if (m_PopupMenuControllerChange != null)
				m_PopupMenuControllerChange.setEnabled(false);
		}
		
		// The active flag is applied after the status branch, so it has the last word on Active
		// and Run Diagnostics for every status except 3. An active controller gets Active selected
		// and disabled and diagnostics enabled.
		if (controller.getActive() == true)
		{
    		m_MenuItemActive.setSelected(true);
    		m_MenuItemActive.setEnabled(false);
			
    		if (m_PopupMenuItemControllerModeToActive != null)
    		{
    			m_PopupMenuItemControllerModeToActive.setSelected(true);
    			m_PopupMenuItemControllerModeToActive.setEnabled(false);
    		}
    		
    		m_MenuItemRunDiagCtrl.setEnabled(true);
    		
    		if (m_PopupMenuItemControllerRunDiagnostics != null)
    			m_PopupMenuItemControllerRunDiagnostics.setEnabled(true);
		}
		else
		{
    		m_MenuItemActive.setSelected(false);
    		m_MenuItemActive.setEnabled(true);
    		
    		if (m_PopupMenuItemControllerModeToActive != null)
    		{
    			m_PopupMenuItemControllerModeToActive.setSelected(false);
    			m_PopupMenuItemControllerModeToActive.setEnabled(true);
    		}
    		
    		m_MenuItemRunDiagCtrl.setEnabled(false);
    		
    		if (m_PopupMenuItemControllerRunDiagnostics != null)
    			m_PopupMenuItemControllerRunDiagnostics.setEnabled(false);
		}
		
		// The current quiesce state is selected and disabled, and the other radio item is enabled,
		// so only the change is offered.
		if (controller.getQuiesced() == true)
		{
    		m_MenuItemQuiesceCtrl.setSelected(true);
    		m_MenuItemUnQuiesceCtrl.setSelected(false);
    		m_MenuItemQuiesceCtrl.setEnabled(false);
    		m_MenuItemUnQuiesceCtrl.setEnabled(true);
    		
    		if (m_PopupMenuItemControllerDisable != null)
    			m_PopupMenuItemControllerDisable.setSelected(true);
    		
    		if (m_PopupMenuItemControllerEnable != null)
    			m_PopupMenuItemControllerEnable.setSelected(false);
    		
    		if (m_PopupMenuItemControllerDisable != null)
	    		m_PopupMenuItemControllerDisable.setEnabled(false);
			
    		if (m_PopupMenuItemControllerEnable != null)
	    		m_PopupMenuItemControllerEnable.setEnabled(true);
		}
		
		else
		{
    		m_MenuItemQuiesceCtrl.setSelected(false);
    		m_MenuItemUnQuiesceCtrl.setSelected(true);
    		m_MenuItemQuiesceCtrl.setEnabled(true);
    		m_MenuItemUnQuiesceCtrl.setEnabled(false);
    		
    		if (m_PopupMenuItemControllerDisable != null)
    			m_PopupMenuItemControllerDisable.setSelected(false);
    		
    		if (m_PopupMenuItemControllerEnable != null)
    			m_PopupMenuItemControllerEnable.setSelected(true);
    		
    		if (m_PopupMenuItemControllerDisable != null)
    			m_PopupMenuItemControllerDisable.setEnabled(true);
    		
    		if (m_PopupMenuItemControllerEnable != null)
    			m_PopupMenuItemControllerEnable.setEnabled(false);
		}
		
		// Place and Properties end up enabled for every status except 3.
		m_MenuControllerPlace.setEnabled( true );
		
		m_MenuItemPropertiesCtrl.setEnabled(true);
		
		if (m_PopupMenuControllerPlace != null)
		    m_PopupMenuControllerPlace.setEnabled(true);
		
		if (m_PopupMenuItemControllerProperties != null)
		    m_PopupMenuItemControllerProperties.setEnabled(true);
	}
	
	private void setEnabledDriveMenuItems(DriveInfo[] driveInfo)
	{
		VolumeGroupInfo vgInfo = null;
		VolumeInfo[] vInfo = null;
		
		// Starts with every direct Drive menu item enabled, then switches items off per drive. The
		// popup copies are only ever disabled here.
		setAllMenuItems(m_MenuDrive, true);
		
		// With several drives selected, properties, fail and associated components are off, since
		// they apply to a single drive.
		if (driveInfo.length > 1)
		{
			m_MenuItemPropertiesDrive.setEnabled(false);
			m_MenuItemFailDrive.setEnabled(false);
			m_MenuItemAssociatedComponents.setEnabled(false);
			
			if (m_PopupMenuItemDriveComponents != null)
				m_PopupMenuItemDriveComponents.setEnabled(false);
			
			if (m_PopupMenuItemDriveFail != null)
				m_PopupMenuItemDriveFail.setEnabled(false);
			
			if (m_PopupMenuItemDriveProperties != null)
				m_PopupMenuItemDriveProperties.setEnabled(false);
		}
		else
			m_MenuItemAssociatedComponents.setEnabled(true);
		
		// Each drive can only narrow what the others allowed, apart from the few items a later
		// drive turns back on: set spare, unset spare and the create volume controls.
		for (int x = 0; x < driveInfo.length; x++)
		{
			// if drive was pulled and sitting in array then just return after menu is disabled
			if (driveInfo[x] == null || driveInfo[x].getRemoved() == true)
			{
				// A null or removed drive disables the whole Drive menu and popup and ends the
				// method.
				setAllMenuItems(m_MenuDrive, false);

				if (m_PopupMenuDrive != null)
					setAllMenuItems(m_PopupMenuDrive, false);

				return;
			}

			else if (driveInfo[x].getHotSpare() == true)
			{
				// A hot spare can be unassigned, unless it already belongs to a volume group. It
				// cannot be set as spare or initialized.
				m_MenuItemUnsetSpareDrive.setEnabled(true);
				m_MenuItemSetSpareDrive.setEnabled(false);
				m_MenuItemInitializeDrive.setEnabled(false);
				
				if (m_PopupMenuItemDriveHotSpareAssign != null)
					m_PopupMenuItemDriveHotSpareAssign.setEnabled(false);
				
				if (m_PopupMenuItemDriveInitialize != null)
					m_PopupMenuItemDriveInitialize.setEnabled(false);
				
				if (driveInfo[x].getVolumeGroupInfo() != null)
				{
					m_MenuItemUnsetSpareDrive.setEnabled(false);
					
					if (m_PopupMenuItemDriveHotSpareUnassign != null)
						m_PopupMenuItemDriveHotSpareUnassign.setEnabled(false);
				}
			}

			else
			{
				m_MenuItemSetSpareDrive.setEnabled(true);

				m_MenuItemUnsetSpareDrive.setEnabled(false);
				
				if (m_PopupMenuItemDriveHotSpareUnassign != null)
					m_PopupMenuItemDriveHotSpareUnassign.setEnabled(false);
			}

			// Status 1 rules out reconstruct and revive. Status 3 rules out set as spare. Any
			// other status rules out set as spare and fail.
			if (driveInfo[x].getStatus().getValue() == 1)
			{
				m_MenuItemReconstructDrive.setEnabled(false);
				m_MenuItemReviveDrive.setEnabled(false);
				
				if (m_PopupMenuItemDriveReconstruct != null)
					m_PopupMenuItemDriveReconstruct.setEnabled(false);
				
				if (m_PopupMenuItemDriveRevive != null)
					m_PopupMenuItemDriveRevive.setEnabled(false);
			}

			else if (driveInfo[x].getStatus().getValue() == 3)
			{
				m_MenuItemSetSpareDrive.setEnabled(false);
				
				if (m_PopupMenuItemDriveHotSpareAssign != null)
					m_PopupMenuItemDriveHotSpareAssign.setEnabled(false);
			}

			else
			{
				m_MenuItemSetSpareDrive.setEnabled(false);
				m_MenuItemFailDrive.setEnabled(false);
				
				if (m_PopupMenuItemDriveHotSpareAssign != null)
					m_PopupMenuItemDriveHotSpareAssign.setEnabled(false);
				
				if (m_PopupMenuItemDriveFail != null)
					m_PopupMenuItemDriveFail.setEnabled(false);
			}
			
			// An offline drive cannot be located, spared, unspared or reconstructed.
			if (driveInfo[x].getOffline() == true)
			{
				m_MenuItemLocateDrive.setEnabled(false);
				m_MenuItemSetSpareDrive.setEnabled(false);
				m_MenuItemUnsetSpareDrive.setEnabled(false);
				m_MenuItemReconstructDrive.setEnabled(false);
				
				if (m_PopupMenuItemLocateDrive != null)
					m_PopupMenuItemLocateDrive.setEnabled(false);
				
				if (m_PopupMenuItemDriveHotSpareAssign != null)
					m_PopupMenuItemDriveHotSpareAssign.setEnabled(false);
				
				if (m_PopupMenuItemDriveHotSpareUnassign != null)
					m_PopupMenuItemDriveHotSpareUnassign.setEnabled(false);
				
				if (m_PopupMenuItemDriveReconstruct != null)
					m_PopupMenuItemDriveReconstruct.setEnabled(false);
			}

			// An available drive enables the create volume controls and rules out reconstruct. An
			// unavailable drive disables create volume and set as spare.
			if (driveInfo[x].getAvailable() == true)
			{
				m_MenuItemReconstructDrive.setEnabled(false);
				
				if (m_PopupMenuItemDriveReconstruct != null)
					m_PopupMenuItemDriveReconstruct.setEnabled(false);
				
				m_MenuItemVGCreateVolume.setEnabled(true);
				m_MenuItemCreateVol.setEnabled(true);
				m_ButtonCreateVolume.setEnabled(true);
			}

			else
			{
				m_MenuItemSetSpareDrive.setEnabled(false);
				m_MenuItemCreateVol.setEnabled(false);
				
				if (m_PopupMenuItemDriveCreateVol != null)
					m_PopupMenuItemDriveCreateVol.setEnabled(false);
				
				m_ButtonCreateVolume.setEnabled(false);
			
				if (m_PopupMenuItemDriveHotSpareAssign != null)
					m_PopupMenuItemDriveHotSpareAssign.setEnabled(false);
			}
			
			// Initialize is only allowed for an offline drive that has not failed
			if ((driveInfo[x].getOffline() != true) || driveInfo[x].getStatus().getValue() == 3)
			{
				// This condition keeps Initialize only for a drive that is offline and whose
				// status is not 3.
				m_MenuItemInitializeDrive.setEnabled(false);
				
				if (m_PopupMenuItemDriveInitialize != null)
					m_PopupMenuItemDriveInitialize.setEnabled(false);
			}
			
			// disable reconstruct if there is a failed volume in this volume group
			vgInfo = driveInfo[x].getVolumeGroupInfo();
			
			// Reconstruct needs the drive to belong to a volume group with no volume of status 3.
			// A drive outside any group cannot be reconstructed.
			if (vgInfo != null)
			{
				vInfo = m_StorageArrayInfo.getVolumeInfosInVolGroup(vgInfo.getVolumeGroupRef());
				
				if (vInfo != null)
				{
					for (int y = 0; y < vInfo.length; y++)
					{
						// One status 3 volume in the group is enough, and the scan stops there.
						if (vInfo[y].getStatus().getValue() == 3)
						{
							m_MenuItemReconstructDrive.setEnabled(false);
							
							if (m_PopupMenuItemDriveReconstruct != null)
								m_PopupMenuItemDriveReconstruct.setEnabled(false);
							
							break;
						}
					}
				}
			}
			else
			{
				m_MenuItemReconstructDrive.setEnabled(false);
				
				if (m_PopupMenuItemDriveReconstruct != null)
					m_PopupMenuItemDriveReconstruct.setEnabled(false);
			}
		}
	}



    private void setEnabledLocalMirrorVolumeMenuItems(MirrorProxyVolumeInfo proxyVolumeInfo)
    {
       int mirrorRole = proxyVolumeInfo.getLocalRole().getValue();
       boolean enableMirrorModificationFlag=false;
       // The proxy's base volume is cast to VolumeInfo, so it must be one.
       VolumeInfo volumeInfo = (VolumeInfo)proxyVolumeInfo.getBaseVolumeInfo();
       // Saved before the volume helper runs, for performPopup cases 12 and 13.
       m_MirrorVolume = proxyVolumeInfo;

       // The volume helper runs first. Unless it returns early for an offline volume, it ends by
       // turning every mirror modification item off, and the calls below then set them for the
       // mirror.
       setEnabledVolumeMenuItems(volumeInfo);

       // A role 1 volume cannot get snapshots or change ownership.
       if(mirrorRole == 1)
       {
           m_MenuItemCreateSnapshot.setEnabled(false);

           if(m_PopupMenuItemVolumeCreateSnapshotVolume != null) 
               m_PopupMenuItemVolumeCreateSnapshotVolume.setEnabled(false);

           m_MenuVolChangeOwnership.setEnabled(false);

           if(m_PopupMenuVolumeControllerOwnership != null) 
               m_PopupMenuVolumeControllerOwnership.setEnabled(false);
       }

       // Mirror volumes cannot be initialized from these menus.
       m_MenuItemFormatVol.setEnabled(false);

       if(m_PopupMenuItemVolumeInitialize != null) 
    	   m_PopupMenuItemVolumeInitialize.setEnabled(false);

       m_MenuItemAssociatedComponents.setEnabled(true);

       if(m_PopupMenuItemRemoteMirrorVolumeViewComponents != null) 
    	   m_PopupMenuItemRemoteMirrorVolumeViewComponents.setEnabled(true);

       // A volume already in a mirror cannot start another one.
       enableMirrorCreationMenus(false);
       // Mirror changes are offered only while mirroring is active on the array.
       enableMirrorModificationFlag = m_StorageArrayInfo.getRemoteMirroringActive();

       enableMirrorModificationMenus(mirrorRole, enableMirrorModificationFlag,
                                     volumeInfo.getStatus());
       
    }


    private void setEnabledMirrorRepositoryMenuItems(VolumeInfo vol)
    {
        // Saved for performPopup case 17.
        m_RepositoryVol = vol;
        // Only Properties stays usable in the Volume menu. The Goto items are switched off in the
        // menu and in the popups.
        setAllMenuItems(m_MenuVolume, false);

        m_MenuItemAssociatedComponents.setEnabled(false);

        m_MenuItemPropertiesVol.setEnabled(true);

        m_MenuItemViewGotoRepositoryVolume.setEnabled(false);

        if(m_PopupMenuItemRepositoryGotoSnapshotVol != null) 
            m_PopupMenuItemRepositoryGotoSnapshotVol.setEnabled(false);
        m_MenuItemViewGotoSnapshotVolume.setEnabled(false);
        if(m_PopupMenuItemSnapshotGotoRepositoryVol != null) 
            m_PopupMenuItemSnapshotGotoRepositoryVol.setEnabled(false);
    }


    private void setEnabledRemoteMirrorVolumeMenuItems()
    {
        // Everything in the Volume menu and, if it has been built, the volume popup is turned off
        // except associated components and properties.
        setAllMenuItems(m_MenuVolume, false);
        if (m_PopupMenuVolume != null)
            setAllMenuItems(m_PopupMenuVolume, false);

       m_MenuItemAssociatedComponents.setEnabled(true);
       if(m_PopupMenuItemRemoteMirrorVolumeViewComponents != null) 
    	   m_PopupMenuItemRemoteMirrorVolumeViewComponents.setEnabled(true);

       m_MenuItemPropertiesVol.setEnabled(true);
    }

    private void setEnabledRepositoryMenuItems(GhostVolumeInfo volumeInfo)
    {
        // Saved for performPopup case 10. Every repository popup item is turned off except Goto
        // snapshot and associated components.
        m_GhostVol = volumeInfo;

        if(m_PopupMenuRepository != null)
            setAllMenuItems(m_PopupMenuRepository, false);
	
        m_MenuItemAssociatedComponents.setEnabled(true);
        m_MenuItemViewGotoSnapshotVolume.setEnabled(true);
        m_MenuItemViewGotoRepositoryVolume.setEnabled(false);

        if(m_PopupMenuItemRepositoryGotoSnapshotVol != null) 
            m_PopupMenuItemRepositoryGotoSnapshotVol.setEnabled(true);
        if(m_PopupMenuItemRepositoryComponents != null) 
            m_PopupMenuItemRepositoryComponents.setEnabled(true);
    }

    private void setEnabledRepositoryMenuItems(VolumeInfo vol)
    {
        boolean enableHalf = false;
        boolean enableDouble = false;
        boolean segmentSizeFound = false;
        boolean popupSegmentSizeFound = false;
        m_StorageArrayInfo.getControllerInfos();
        // Saved for performPopup case 8.
        m_RepositoryVol = vol;
        m_MenuItemAssociatedComponents.setEnabled(true);
        // From a repository the user can go to its snapshot; the Goto repository item is off.
        m_MenuItemViewGotoSnapshotVolume.setEnabled(true);
        m_MenuItemViewGotoRepositoryVolume.setEnabled(false);

	// An offline volume group leaves only associated components usable in the repository popup.
	if(! m_RepositoryVol.getVolumeGroupInfo().getOffline())
        {
   	    // Enables every direct item of Change. The two nested submenus are then enabled, with all
   	    // their items disabled.
   	    m_MenuVolumeChange.setEnabled(true);
            setAllMenuItems(m_MenuVolumeChange, true);

            m_MenuVolChangeOwnership.setEnabled(true);
            setAllMenuItems(m_MenuVolChangeOwnership, false);

            m_MenuSegmentSize.setEnabled(true);
            setAllMenuItems(m_MenuSegmentSize, false);



	    // Increase capacity, rename and properties start enabled, and the tests below may turn
	    // increase capacity off.
	    m_MenuItemIncreaseCapVol.setEnabled(true);
            m_MenuItemRenameVol.setEnabled(true);
            m_MenuItemPropertiesVol.setEnabled(true);

	    // volume group state 0 is the optimal state
	    if(vol.getVolumeGroupInfo().getVolumeGroupState() != 0)
            {
                m_MenuItemIncreaseCapVol.setEnabled(false);

                if(m_PopupMenuItemRepositoryIncreaseCapacity != null) 
                    m_PopupMenuItemRepositoryIncreaseCapacity.setEnabled(false);

	    }

            // Increase capacity needs either a free drive somewhere in the array or a free extent
            // in this volume's group.
            if ( ! IncreaseCapacityDialog.isAnyDriveFree(m_StorageArrayInfo) &&
                   m_StorageArrayInfo.getFreeExtentInfosInVolGroup(vol.getVolumeGroupInfo().
                        getVolumeGroupRef()).length == 0)
	    {
                m_MenuItemIncreaseCapVol.setEnabled(false);

                if(m_PopupMenuItemRepositoryIncreaseCapacity != null) 
                    m_PopupMenuItemRepositoryIncreaseCapacity.setEnabled(false);
            }
		

	    // status value 3 marks a failed volume
	    if ( m_RepositoryVol.getStatus().
		getValue()== 3)
	    {
	        // A repository with status 3 cannot be formatted, and its segment size cannot change.
	        m_MenuItemFormatVol.setEnabled(false);
                m_MenuSegmentSize.setEnabled(false);
                if ( m_PopupMenuVolumeSegmentSize != null)
                    m_PopupMenuVolumeSegmentSize.setEnabled(false);
	    }
	    else
	    {
                m_MenuSegmentSize.setEnabled(true);
                if(m_PopupMenuVolumeSegmentSize != null) 
                    m_PopupMenuVolumeSegmentSize.setEnabled(true);
	   }

            // The labels are reset before the preferred slot's label is swapped, so a marker left
            // by an earlier selection does not linger.
            m_MenuVolItemSlotA.setText( Resource.getString("MENU_ITEM_SLOTA"));
            m_MenuVolItemSlotB.setText( Resource.getString("MENU_ITEM_SLOTB"));

            int ctrlSlot = m_RepositoryVol.getPreferredManagerInfo().
		    getPhysicalLocation().getSlot();

            if ( ctrlSlot == 1)
            {
	        m_MenuVolItemSlotA.setText( 
			Resource.getString("MENU_ITEM_SLOTA_PREFERRED"));
            }
            else if ( ctrlSlot == 2)
            {
	        m_MenuVolItemSlotB.setText( 
			Resource.getString("MENU_ITEM_SLOTB_PREFERRED"));
            }
	    int ownerCtrlSlot = m_RepositoryVol.getCurrentManagerInfo().
		    getPhysicalLocation().getSlot();
        
	    // The current owner's slot radio is selected. A slot other than 1 or 2 selects nothing.
	    if ( ownerCtrlSlot == 1)
	    {
	        m_MenuVolItemSlotA.setSelected(true);
	    }
	    else if (ownerCtrlSlot == 2)
	    {
	        m_MenuVolItemSlotB.setSelected(true);
	    }
        
            // Every segment size item is disabled. The item matching the repository's size is only
            // selected, never enabled.
            for(int i=0; i < m_MenuSegmentSize.getItemCount(); i++)
	    {
		m_MenuSegmentSize.getItem(i).setEnabled(false);
	    }

	    int segmentSize = m_RepositoryVol.getSegmentSize();

            for(int i=0; i < m_MenuSegmentSize.getItemCount() ; i++)
	    {
		// The cast holds because only SegmentSizeMenuItem objects are ever added to this submenu.
		SegmentSizeMenuItem menuItem = 
                 (SegmentSizeMenuItem)m_MenuSegmentSize.getItem(i);
		if ( menuItem.getSegmentSize() == segmentSize)
		{
		    menuItem.setSelected(true);
		    segmentSizeFound = true;
		    break;
		}
	    }

	    // If the repository's size is not among the listed standard sizes, the whole submenu is
	    // disabled.
	    if (!segmentSizeFound )
	    {
		m_MenuSegmentSize.setEnabled(false);
	    }

            // Snapshot creation and formatting follow the repository's permissions, and both
            // snapshot items also need premium feature 12.
            if( ! m_RepositoryVol.getPerms().getSnapShot())
            {
                m_MenuItemCreateSnapshot.setEnabled(false);
            }
            if( ! m_RepositoryVol.getPerms().getFormat())
            {
                m_MenuItemFormatVol.setEnabled(false);
            }
            // premium feature 12 is the snapshot feature
            if (! m_StorageArrayInfo.isPremiumFeatureEnabled(12)) 
            {
                m_MenuItemReCreateSnapshot.setEnabled(false);
                m_MenuItemCreateSnapshot.setEnabled(false);
            }
	}
	else
	{
            if(m_PopupMenuRepository != null)
                setAllMenuItems(m_PopupMenuRepository, false);

            if(m_PopupMenuItemRepositoryComponents != null) 
                m_PopupMenuItemRepositoryComponents.setEnabled(true);


	}
	
    }
        
    private void setEnabledSnapshotMenuItems(SnapshotVolumeInfo snapshot)
    {
        boolean repVolOffline = false;
        boolean baseVolOffline = false;
        // Saved for performPopup case 7.
        m_SnapshotInfo = snapshot;
	        	
	// instanceof is false for null, so a missing repository or base volume is treated the same as
	// one that is not a plain VolumeInfo.
	if(snapshot.getRepositoryVolumeInfo() instanceof VolumeInfo) 
	{
            repVolOffline = 
		((VolumeInfo)(snapshot.getRepositoryVolumeInfo())).getOffline();
	}

	if(snapshot.getBaseVolumeInfo() instanceof VolumeInfo) 
	{
	    baseVolOffline = 
		((VolumeInfo)(snapshot.getBaseVolumeInfo())).getOffline();
	}

        // From a snapshot the user can go to its repository; the Goto snapshot item is off.
        m_MenuItemAssociatedComponents.setEnabled(true);
        m_MenuItemViewGotoSnapshotVolume.setEnabled(false);
        m_MenuItemViewGotoRepositoryVolume.setEnabled(true);


        // If the base or repository volume is offline or not a plain
        // volume, only delete stays possible (unless the repository
        // volume is offline).
	
	if(repVolOffline || baseVolOffline ||
	  !(snapshot.getBaseVolumeInfo() instanceof VolumeInfo) ||
	  !(snapshot.getRepositoryVolumeInfo() instanceof VolumeInfo))
	{
	    // Any offline or non-plain base or repository volume shuts the Volume menu and the
	    // snapshot popup. Delete comes back only when the repository volume is online.
	    setAllMenuItems(m_MenuVolume, false);
            if(m_PopupMenuSnapshot != null) 
		setAllMenuItems(m_PopupMenuSnapshot, false);
	    if(!repVolOffline)  
	    {
	      m_MenuItemDeleteVol.setEnabled(true);
              if(m_PopupMenuItemSnapshotDelete != null) 
                  m_PopupMenuItemSnapshotDelete.setEnabled(true);
	    }
	}
	else
	{ 
            // With both volumes online and plain, delete, the snapshot submenu, recreate and
            // rename are offered.
            m_MenuItemDeleteVol.setEnabled(true);
	    m_MenuVolumeSnapshot.setEnabled(true);
            // Create snapshot follows the snapshot's own snapshot permission.
            if(snapshot.getPerms().getSnapShot())
            {
                m_MenuItemCreateSnapshot.setEnabled(true);
            }
            else
            {
                m_MenuItemCreateSnapshot.setEnabled(false);
            }
            m_MenuItemReCreateSnapshot.setEnabled(true);
            if(m_PopupMenuItemSnapshotRecreate != null) 
                m_PopupMenuItemSnapshotRecreate.setEnabled(true);
	    // A snapshot with status 3 cannot be disabled; any other status can.
	    if(snapshot.getStatus().getValue() != 3)
	    {
                m_MenuItemDisableSnapshot.setEnabled(true);
                if(m_PopupMenuItemSnapshotDisable != null) 
                    m_PopupMenuItemSnapshotDisable.setEnabled(true);
	    }
	    else
	    {
                m_MenuItemDisableSnapshot.setEnabled(false);
                if(m_PopupMenuItemSnapshotDisable != null) 
                    m_PopupMenuItemSnapshotDisable.setEnabled(false);
	    }
            // Without premium feature 12, recreate and create stay off even when the checks above
            // allowed them.
            if (! m_StorageArrayInfo.isPremiumFeatureEnabled(12)) 
            {
               m_MenuItemReCreateSnapshot.setEnabled(false);
                if(m_PopupMenuItemSnapshotRecreate != null) 
                    m_PopupMenuItemSnapshotRecreate.setEnabled(false);
               m_MenuItemCreateSnapshot.setEnabled(false);
            }
	    m_MenuItemRenameVol.setEnabled(true);
            if(m_PopupMenuItemSnapshotRename != null) 
                m_PopupMenuItemSnapshotRename.setEnabled(true);
	}

	// Properties, associated components and Goto repository end up enabled in every case.
	m_MenuItemPropertiesVol.setEnabled(true);
        if(m_PopupMenuItemSnapshotViewComponents != null) 
            m_PopupMenuItemSnapshotViewComponents.setEnabled(true);
        if(m_PopupMenuItemSnapshotProperties != null) 
            m_PopupMenuItemSnapshotProperties.setEnabled(true);
        if(m_PopupMenuItemSnapshotGotoRepositoryVol  != null) 
            m_PopupMenuItemSnapshotGotoRepositoryVol.setEnabled(true);
    }


    private void setEnabledStorageArrayCreateVolumeMenuItem()
    {

      // Iterate through the volume groups and find
      // out the free capacity. If free capacity
      // is found, then it is possible to create a volume
      // without creating a volume group, so enable the
      // create volume options.

      boolean hasFreeCapacity = false;
      // This method never disables anything. When actionPerformed calls it, the create items have
      // already been switched off.
      VolumeGroupInfo[] volumeGroups = m_StorageArrayInfo.getVolumeGroupInfos();
      VolumeGroupRef[] volGroupRefs = new VolumeGroupRef[volumeGroups.length];

      for (int i=0; i < volumeGroups.length; i++)
      {
          volGroupRefs[i] = volumeGroups[i].getVolumeGroupRef();
          FreeExtentInfo[] freeDrives = m_StorageArrayInfo.
		getFreeExtentInfosInVolGroup(volGroupRefs[i]);
          if (freeDrives != null)
          {
              // A group counts as having free capacity when it is online, in state 0 and has at
              // least one free extent. Groups whose free extent list is null are skipped.
              if((!volumeGroups[i].getOffline()) &&
              (volumeGroups[i].getVolumeGroupState() == 0)
              && freeDrives.length > 0)
                 hasFreeCapacity = true;
          }
      }

      // The static flag from ConfigurationView counts as well, so unconfigured capacity alone is
      // enough to offer volume creation.
      if(ConfigurationView.m_HasUnconfiguredCapacity || hasFreeCapacity)
      {


          m_ButtonCreateVolume.setEnabled(true);
          m_FreeCapacityPopupCreateVolume.setEnabled(true);
          m_MenuItemVGCreateVolume.setEnabled(true);
          
          m_MenuItemCreateVol.setEnabled(true);
      }
    }



	/**
	 * Enables menu items for storage array remote mirroring
	 */
	private void setEnabledStorageArrayRemoteMirroringMenuItems() {

		// 13 = remote mirroring premium feature
		boolean remoteMirroringEnabled = m_StorageArrayInfo.isPremiumFeatureEnabled(13);
		boolean remoteMirroringActivated = m_StorageArrayInfo.getRemoteMirroringActive();

		// With mirroring active, Deactivate is on and Activate off. Enabled but inactive gives the
		// reverse. Neither enabled nor active turns both off.
		if (remoteMirroringActivated || remoteMirroringEnabled) {

			m_MenuItemSARemoteMirrorActivate.setEnabled(!remoteMirroringActivated);
			
			if (m_PopupMenuItemSARemoteMirroringActivate != null) {
				m_PopupMenuItemSARemoteMirroringActivate.setEnabled(!remoteMirroringActivated);
			}

			m_MenuItemSARemoteMirrorDeactivate.setEnabled(remoteMirroringActivated);
			
			if (m_PopupMenuItemSARemoteMirroringDeactivate != null) {
				m_PopupMenuItemSARemoteMirroringDeactivate.setEnabled(remoteMirroringActivated);
			}
		}
		else {

			m_MenuItemSARemoteMirrorActivate.setEnabled(false);
			
			if (m_PopupMenuItemSARemoteMirroringActivate != null) {
				m_PopupMenuItemSARemoteMirroringActivate.setEnabled(false);
			}

			m_MenuItemSARemoteMirrorDeactivate.setEnabled(false);
			
			if (m_PopupMenuItemSARemoteMirroringDeactivate != null) {
				m_PopupMenuItemSARemoteMirroringDeactivate.setEnabled(false);
			}
		}
	}

	
	//
	// Enables/Disables the volume group menu items for the given volume group.
	//
	private void setEnabledVolumeGroupMenuItems(VolumeGroupInfo group) {

		boolean allVolumesOptimal = true;
		boolean oneOrMoreVolumesOptimal = false;
		boolean availableDrives = false;
		boolean hasDeadVolumes = false;
		// The drive list is read here and again before the available drive check.
		DriveInfo[] drives = m_StorageArrayInfo.getDriveInfos();

		ControllerInfo controllerInfos[] = m_StorageArrayInfo.getControllerInfos();
		zaltevo.v0830api00.sam.jal.FreeExtentInfo[] freeExtentInfos = null;
		ControllerInfo managerInfo = null;
		ManagementObjectReference managerRef = null;
		boolean differentManagers = false;
		VolumeRef volumeRef = null;
		zaltevo.v0830api00.sam.jal.SnapshotVolumeInfo[] snapshots = null;
		boolean isInitVGAllowed = true;
		// Flag to check if the VG contains only mirror repository volumes
		boolean hasOnlyMirrorRepositories = true;

		// Maintain a copy of the VolumeGroupInfo
		m_VolumeGroup = group;

		// Every direct item of the Volume Group menu starts enabled. The checks below switch items
		// off, and the ownership and RAID radio items inside submenus are set explicitly.
		setAllMenuItems(m_MenuVolumeGroup, true);

		VolumeInfo[] volumeInfosInVolGroup = m_StorageArrayInfo.getVolumeInfosInVolGroup(group.getVolumeGroupRef());

		FreeExtentInfo[] freeExtentInfosInVolGroup = m_StorageArrayInfo.getFreeExtentInfosInVolGroup(group.getVolumeGroupRef());

		// Create volume in the group needs capability 6, an online group and at least one free
		// extent in it. Otherwise only the group's own create item is disabled, and the other two
		// create items keep the state they had.
		if (m_StorageArrayInfo.isCapabilityEnabled(6) && (!group.getOffline()) && (freeExtentInfosInVolGroup != null && freeExtentInfosInVolGroup.length != 0)) {
			m_MenuItemCreateVol.setEnabled(true);
			m_ButtonCreateVolume.setEnabled(true);
			m_MenuItemVGCreateVolume.setEnabled(true);
		}
		else {
			m_MenuItemVGCreateVolume.setEnabled(false);
		}

		// One pass over the group's volumes gathers the init, optimal, dead-volume and
		// mirror-repository-only flags.
		for (int i = 0; i < volumeInfosInVolGroup.length; i++) {

			// Volume type 3 is a mirror repository
			if (volumeInfosInVolGroup[i].getVolumeType() != 3)
				hasOnlyMirrorRepositories = false;

			// Initializing the VG is not allowed if a volume in it is a
			// repository
			if (isInitVGAllowed && volumeInfosInVolGroup[i].isRepository()) {
				// isInitVGAllowed turns false at the first volume that forbids initialization, and
				// the later checks are skipped once it is false.
				isInitVGAllowed = false;
				m_MenuItemInitVG.setEnabled(false);
			}

			// Volume types 4, 5 and 3 do not allow init of the VG
			if (isInitVGAllowed && (volumeInfosInVolGroup[i].getVolumeType() == 4 || 
					volumeInfosInVolGroup[i].getVolumeType() == 5 || volumeInfosInVolGroup[i].getVolumeType() == 3)) {
				isInitVGAllowed = false;
				m_MenuItemInitVG.setEnabled(false);
			}

			//If the volume type is base volume then check if there are any SnapShots for this base volume already
			// then do not allow init operation
			if (isInitVGAllowed && volumeInfosInVolGroup[i].isBaseVolume()) {
				// A base volume blocks initialization only if at least one snapshot is built on
				// it.
				zaltevo.v0830api00.symbol.VolumeRef baseVolumeRef = volumeInfosInVolGroup[i].getVolumeRef();
				if (m_StorageArrayInfo.getSnapshotVolumeInfosInVolume(baseVolumeRef).length > 0) {
					isInitVGAllowed = false;
					m_MenuItemInitVG.setEnabled(false);
				}
			}

			// Status 1 is optimal, 3 is failed
			int volumeStatus = volumeInfosInVolGroup[i].getStatus().getValue();
			// Any volume whose status is not 1 makes the group not all optimal. A status of 3 also
			// counts as a dead volume.
			if (volumeStatus == 1) {
				oneOrMoreVolumesOptimal = true;
			}
			else {
				allVolumesOptimal = false;
			}

			if (volumeStatus == 3) {
				hasDeadVolumes = true;
			}

		}

		// If not all volumes are optimal, RAID change, add free capacity and defragment are turned
		// off. If all are optimal, RAID change is turned on.
		if (!allVolumesOptimal) {
			m_MenuChangeRaidLevel.setEnabled(false);
			m_MenuItemAddFreeCap.setEnabled(false);
			m_MenuItemDefragment.setEnabled(false);
		}
		else if (allVolumesOptimal) {
			m_MenuChangeRaidLevel.setEnabled(true);
		}

		// The redundancy check needs at least one optimal volume, and revive needs at least one
		// dead one.
		if (!oneOrMoreVolumesOptimal) {
			m_MenuItemRedundancyVG.setEnabled(false);
		}

		if (!hasDeadVolumes) {
			m_MenuItemReviveVG.setEnabled(false);
		}

		// An offline group offers Online and little else. An online group offers Offline and
		// ownership change, and cannot be deleted if it holds only mirror repositories.
		if (group.getOffline()) {
			m_MenuChangeRaidLevel.setEnabled(false);
			m_MenuChangeOwnership.setEnabled(false);
			m_MenuItemAddFreeCap.setEnabled(false);
			m_MenuItemDefragment.setEnabled(false);
			m_MenuItemOfflineVG.setEnabled(false);
			m_MenuItemOnlineVG.setEnabled(true);
			m_MenuItemInitVG.setEnabled(false);
			m_MenuItemReviveVG.setEnabled(false);
			m_MenuItemDeleteVG.setEnabled(false);
			
		}
		else {
			m_MenuItemOnlineVG.setEnabled(false);
			m_MenuItemOfflineVG.setEnabled(true);
			m_MenuChangeOwnership.setEnabled(true);
			
			if (hasOnlyMirrorRepositories) m_MenuItemDeleteVG.setEnabled(false);
		}

		/******************************************************************************************/
		/* Determine the current and preferred owner of the volume group. */
		/******************************************************************************************/
		m_MenuItemSlotA.setText(Resource.getString("MENU_ITEM_SLOTA"));
		// The slot labels and selections are reset before the owner and preferred tests below.
		m_MenuItemSlotB.setText(Resource.getString("MENU_ITEM_SLOTB"));
		m_MenuItemSlotA.setSelected(false);
		m_MenuItemSlotB.setSelected(false);

		// Check if the current owner is same for all volumes
		managerInfo = volumeInfosInVolGroup[0].getCurrentManagerInfo();
		// Reads element 0, so the group must hold at least one volume.
		zaltevo.v0830api00.sam.jal.ManagementObjectReference managerReference = managerInfo.getReference();

		// When every volume has the same current controller, that controller's slot is selected.
		// Otherwise neither slot radio is selected.
		for (int i = 1; i < volumeInfosInVolGroup.length && differentManagers == false; i++) {

			if (!volumeInfosInVolGroup[i].getCurrentManagerInfo().getReference().equals(managerReference)) {
				differentManagers = true;
				break;
			}
		}

		// Slot 1 is slot A, slot 2 is slot B
		if (differentManagers == false) {

			int controllerSlot = managerInfo.getPhysicalLocation().getSlot();
			if (controllerSlot == 1) {
				m_MenuItemSlotA.setSelected(true);
			}
			else if (controllerSlot == 2) {
				m_MenuItemSlotB.setSelected(true);
			}
		}

		//
		// Check if the preferred owner is same for all the volumes
		// Highlight the preferred owner with the text (Preferred)
		differentManagers = false;

		// The same test on the preferred controllers decides which slot label carries the
		// preferred text.
		managerInfo = volumeInfosInVolGroup[0].getPreferredManagerInfo();
		zaltevo.v0830api00.sam.jal.ManagementObjectReference preferredManagerReference = managerInfo.getReference();

		for (int i = 1; i < volumeInfosInVolGroup.length && differentManagers == false; i++) {
			if (!volumeInfosInVolGroup[i].getPreferredManagerInfo().getReference().equals(preferredManagerReference)) {
				differentManagers = true;
				break;
			}
		}

		if (differentManagers == false) {

			int controllerSlot = managerInfo.getPhysicalLocation().getSlot();
			if (controllerSlot == 1) {
				m_MenuItemSlotA.setText(Resource.getString("MENU_ITEM_SLOTA_PREFERRED"));
			}
			else if (controllerSlot == 2) {
				m_MenuItemSlotB.setText(Resource.getString("MENU_ITEM_SLOTB_PREFERRED"));
			}
		}

		// Both slot items start disabled. Each is enabled only when a usable controller is found
		// in its slot.
		m_MenuItemSlotA.setEnabled(false);
		m_MenuItemSlotB.setEnabled(false);

		// Ownership can only be changed when every controller is in slot A or
		// slot B, optimal (status 1) and active.

		for (int i = 0; i < controllerInfos.length; i++) {

			// The scan stops at the first controller that is not an optimal, active controller in
			// slot 1 or 2, and disables the ownership submenu. With slot A usable and slot B
			// offline, Slot A ends enabled, Slot B disabled and the submenu disabled.
			if (controllerInfos[i].getPhysicalLocation().getSlot() == 1 && controllerInfos[i].getStatus().getValue() == 1 && controllerInfos[i].getActive() == true) {
				m_MenuItemSlotA.setEnabled(true);
			}
			else if (controllerInfos[i].getPhysicalLocation().getSlot() == 2 && controllerInfos[i].getStatus().getValue() == 1 && controllerInfos[i].getActive() == true) {
				m_MenuItemSlotB.setEnabled(true);
			}
			else {
				m_MenuChangeOwnership.setEnabled(false);
				break;
			}
		}
		/******************************************************************************************/

		// Determine the RAID Level of the volume group.
		int raidLevel = group.getRaidLevel().getValue();

		// The radio item matching the group's RAID level value is selected. Other values leave the
		// earlier selection in place.
		switch (raidLevel) {

		case 0:
			m_MenuItemRaid0.setSelected(true);
			// RAID level 0 has no redundancy to check.
			m_MenuItemRedundancyVG.setEnabled(false);
			break;

		case 1:
			m_MenuItemRaid1.setSelected(true);
			break;

		case 3:
			m_MenuItemRaid3.setSelected(true);
			break;

		case 5:
			m_MenuItemRaid5.setSelected(true);
			break;

		default:
			break;
		}

		//
		// Check if there are any available drives.  If not then disable the Add Free Capacity menu.
		//
		availableDrives = false;
		drives = m_StorageArrayInfo.getDriveInfos();

		// Any available drive in the array keeps Add Free Capacity enabled. With none, it is
		// disabled.
		for (int i = 0; i < drives.length; i++) {

			if (drives[i].getAvailable()) {
				availableDrives = true;
				break;
			}
		}

		if (!availableDrives) {
			m_MenuItemAddFreeCap.setEnabled(false);
		}

	}

	//
	// Enables/Disables the volume menu items for the given ghost volume.
	//
	private void setEnabledVolumeMenuItems(GhostVolumeInfo volume) {

		// Maintain a copy of the GhostVolumeInfo object.
		m_GhostVol = volume;

		// Everything in the Volume menu and the volume popup is turned off except Delete.
		setAllMenuItems(m_MenuVolume, false);

		if (m_PopupMenuVolume != null) {
			setAllMenuItems(m_PopupMenuVolume, false);
		}

		m_MenuItemDeleteVol.setEnabled(true);
		
		if (m_PopupMenuItemVolumeDelete != null) {
			m_PopupMenuItemVolumeDelete.setEnabled(true);
		}
		
		// Enable associated components for selection type 25
		if (m_CurrentSelection.getSelectionType() == 25) {
				
			// Associated components is offered only when the saved selection has type 25, so
			// m_CurrentSelection must be set.
			m_MenuItemAssociatedComponents.setEnabled(true);
			
			if (m_PopupMenuItemVolumeViewComponents != null) {
				m_PopupMenuItemVolumeViewComponents.setEnabled(true);
			}
		}

	}

  private void setEnabledVolumeMenuItems(VolumeInfo volume) {
    boolean enableHalf = false;
    boolean enableDouble = false;
    boolean segmentSizeFound = false;
    boolean popupSegmentSizeFound = false;
    boolean enableMirrorCreationFlag = false;
    // The controllers are read once, for the ownership checks below.
    ControllerInfo[] controllerInfos = m_StorageArrayInfo.getControllerInfos();

    // Every direct Volume menu item starts enabled, and associated components and create snapshot
    // are turned on. Disable snapshot and recreate start off.
    setAllMenuItems(m_MenuVolume, true);
    m_MenuItemAssociatedComponents.setEnabled(true);
    m_MenuItemDisableSnapshot.setEnabled(false);
    m_MenuItemReCreateSnapshot.setEnabled(false);
    m_MenuItemCreateSnapshot.setEnabled(true);

    // Associated components can only be viewed for base volumes and repositories
    m_VolumeInfo = volume;
    // Associated components is offered only for base volumes and repositories.
    if (!m_VolumeInfo.isBaseVolume() && !m_VolumeInfo.isRepository()) {
      m_MenuItemAssociatedComponents.setEnabled(false);
      if (m_PopupMenuItemVolumeViewComponents != null) {
        m_PopupMenuItemVolumeViewComponents.setEnabled(false);
      }
    }

    // Disable expansion unless the volume group is in state 0.
    if (volume.getVolumeGroupInfo().getVolumeGroupState() != 0) {
      // Increase capacity needs the volume group to be in state 0.
      m_MenuItemIncreaseCapVol.setEnabled(false);
      if (m_PopupMenuItemVolumeIncreaseCapacity != null) { m_PopupMenuItemVolumeIncreaseCapacity.setEnabled(false); }
    }

    // Without a free drive or free extents nothing can be created or expanded
    if(!IncreaseCapacityDialog.isAnyDriveFree(m_StorageArrayInfo) && !volume.getVolumeGroupInfo().getContainsFreeExtents()) {
      // With no free drive and no free extent in the group, create and increase capacity are both
      // turned off.
      m_MenuItemCreateVol.setEnabled(false);
      m_MenuItemIncreaseCapVol.setEnabled(false);
      if (m_PopupMenuItemVolumeIncreaseCapacity != null) { m_PopupMenuItemVolumeIncreaseCapacity.setEnabled(false); }
    }

    // An offline volume turns off the Volume menu and the volume popup, then returns. Segment
    // size, ownership and mirror items keep the state they had.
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
      // A volume with status 3 cannot be initialized, cannot change its segment size and cannot be
      // snapshotted.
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
      // The segment size submenu sits inside Change, beyond setAllMenuItems' reach, so it is
      // enabled explicitly for a volume whose status is not 3.
      m_MenuSegmentSize.setEnabled(true);
      if (m_PopupMenuVolumeSegmentSize != null) { m_PopupMenuVolumeSegmentSize.setEnabled(true); }
    }

    // Label the controller ownership items, marking the preferred controller
    m_MenuVolItemSlotA.setText(Resource.getString("MENU_ITEM_SLOTA"));
    // The slot labels are reset in the menu and the popup before the preferred slot's label is
    // swapped.
    if (m_PopupMenuItemVolumeControllerA != null) {
      m_PopupMenuItemVolumeControllerA.setText(Resource.getString("MENU_ITEM_SLOTA"));
    }
    m_MenuVolItemSlotB.setText(Resource.getString("MENU_ITEM_SLOTB"));
    if (m_PopupMenuItemVolumeControllerB != null) {
      m_PopupMenuItemVolumeControllerB.setText(Resource.getString("MENU_ITEM_SLOTB"));
    }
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

    // The current owner's slot radio is selected in the menu and the popup.
    int controllerSlot = volume.getCurrentManagerInfo().getPhysicalLocation().getSlot();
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
    // The slot items start disabled and are enabled for each usable controller found.
    m_MenuVolItemSlotB.setEnabled(false);
    if (m_PopupMenuItemVolumeControllerA != null) {
      m_PopupMenuItemVolumeControllerA.setEnabled(false);
    }
    if (m_PopupMenuItemVolumeControllerB != null) {
      m_PopupMenuItemVolumeControllerB.setEnabled(false);
    }
    // Same rule as for volume groups: the scan stops at the first controller that is not an
    // optimal, active controller in slot 1 or 2, and disables the ownership submenus.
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
        m_MenuVolChangeOwnership.setEnabled(false);
        if (m_PopupMenuVolumeControllerOwnership != null) {
          m_PopupMenuVolumeControllerOwnership.setEnabled(false);
        }
        break;
      }
    }
    // The ownership submenu sits inside Change, so setAllMenuItems(m_MenuVolume, true) never
    // reaches it. This line enables it again once both slot items are usable, undoing a disable
    // left over from an earlier selection or loop pass.
    if (m_MenuVolItemSlotA.isEnabled() && m_MenuVolItemSlotB.isEnabled()) {
      m_MenuVolChangeOwnership.setEnabled(true);
    }

    // Now enable the proper segment size menu items

    SegmentSizeTransition[] segTransitions = m_StorageArrayInfo.getFeatureParameters().getSegTransitions();
    // Transition value 1 allows moving to the previous listed size, and value 2 to the next one.
    for (int i = 0; i < segTransitions.length; i++) {
      if (segTransitions[i].getValue() == 1) {
        enableHalf = true;
      }
      else if(segTransitions[i].getValue() == 2) {
        enableDouble = true;
      }
    }

    // All size items are disabled first. Only the current size and its allowed neighbours come
    // back on.
    for (int i = 0; i < m_MenuSegmentSize.getItemCount(); i++) {
      m_MenuSegmentSize.getItem(i).setEnabled(false);
    }
    if (m_PopupMenuVolumeSegmentSize != null) {
      for (int i = 0; i < m_PopupMenuVolumeSegmentSize.getItemCount(); i++) {
        m_PopupMenuVolumeSegmentSize.getItem(i).setEnabled(false);
      }
    }

    int segmentSize = volume.getSegmentSize();
    // The cast holds because the submenu holds only SegmentSizeMenuItem objects. With items 16K,
    // 32K, 64K and 128K and a current size of 64K at index 2, value 1 also enables index 1 and
    // value 2 enables index 3.
    for (int i = 0; i < m_MenuSegmentSize.getItemCount(); i++) {
      SegmentSizeMenuItem item = (SegmentSizeMenuItem)m_MenuSegmentSize.getItem(i);
      if (item.getSegmentSize() == segmentSize) {
        item.setSelected(true);
        item.setEnabled(true);
        // The bounds checks keep neighbours inside the list: the first item has no previous item
        // and the last has no next.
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

    // The popup copy is set the same way, if a volume popup has been built.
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

    // If the volume's size is not among the listed sizes, the submenu is disabled.
    if (!segmentSizeFound) {
      m_MenuSegmentSize.setEnabled(false);
    }
    if (!popupSegmentSizeFound && (m_PopupMenuVolumeSegmentSize != null)) {
      m_PopupMenuVolumeSegmentSize.setEnabled(false);
    }

    // Snapshot creation needs the volume's snapshot permission and formatting needs its format
    // permission. Both snapshot items also need premium feature 12.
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
    // Mirror creation needs premium feature 13 and volume status 1.
    enableMirrorCreationMenus(enableMirrorCreationFlag);

    // Role 2 with enabled false turns off every mirror modification item. For mirror volumes, the
    // local mirror helper sets them again afterwards.
    enableMirrorModificationMenus(2, false, volume.getStatus());

  }
  public void setVisible(boolean b) {
    // The frame icon is set on every call, whether showing or hiding, when the icon exists.
    Icon theIcon = SamResource.getGlobalIcon("ICON_STORAGE_ARRAY_OPTIMAL");
    if (theIcon != null) {
      setIconImage(((ImageIcon)theIcon).getImage());
    }
    if (b) {
      // On show, the layout is validated and the listener gets this frame and the help broker
      // before the views are prepared.
      validate();
      m_MenuAndToolBarListener.setMainFrameAndHelpBroker(this, m_MainHelpBroker);

      // Both views prepare themselves before the configuration view is made current.
      m_ConfigurationView.doThisBeforeVisible();
      m_MappingView.doThisBeforeVisible();
      // Show the Configuration view first
      showConfigurationView();

      // The frame registers for facade refresh events each time it is shown.
      m_StorageArrayFacade.addStorageArrayListener(this);
    }

    // The superclass call sits between the two facade calls, so the frame is shown or hidden
    // before lazy update changes.
    super.setVisible(b);

    if (m_StorageArrayFacade != null) {
      // Lazy update is off while the frame is visible and on while it is hidden. The null check
      // covers calls made after dispose dropped the facade.
      m_StorageArrayFacade.setEnabledLazyUpdate(!b);
    }
  }

  private void setupFeatureBroker() {
    // The broker class is looked up by name and may be absent; the frame works without it.
    try {
      // The feature broker is optional and loaded by name
      Class fbClass = Class.forName("zaltevo.v0830api00.sam.featurebroker.FeatureBroker");
      // The class needs a public no-argument constructor. Any failure from here on lands in the
      // general catch.
      FeatureBrokerInterface featureBroker = (FeatureBrokerInterface)fbClass.newInstance();
      featureBroker.setStorageArrayFacade(m_StorageArrayFacade);
      featureBroker.setParentWindow(this);

      // A help set from the broker is merged into the main help set when both exist.
      javax.help.HelpSet helpSet = featureBroker.getHelpSetToMerge();
      if (helpSet != null && m_MainHelpBroker != null) {
        ((javax.help.DefaultHelpBroker) m_MainHelpBroker).getHelpSet().add(helpSet);
      }
      featureBroker.setHelpBroker(m_MainHelpBroker);

      // Broker menus are appended to the menu bar now, before the constructor adds Help, so Help
      // stays to their right.
      JMenu[] menus = featureBroker.getMenus();
      if (menus != null) {
        for (int i = 0; i < menus.length; i++) {
          m_JMenuBar.add(menus[i]);
        }
      }

      JButton[] buttons = featureBroker.getButtons();
      if (buttons != null) {
        // A separator goes before the broker buttons only when there is at least one button.
        if (buttons.length > 0) {
          m_ToolBar.addSeparator();
        }
        for (int i = 0; i < buttons.length; i++) {
          m_ToolBar.add(buttons[i]);
        }
      }
      // The field is set only after every step has succeeded, so dispose() detaches only a broker
      // that was fully wired.
      m_FeatureBroker = featureBroker;
    }
    catch (ClassNotFoundException cnfe) {
      // A missing broker class is traced at level 8 and otherwise ignored.
      Trace.println(8, "MainFrame - no feature broker class found.");
    }
    catch (Exception e) {
      Trace.println(8, "MainFrame - Exception setting up feature broker.");
      Trace.printStackTrace(8, e);
    }
  }
  void showConfigurationView(){
    // The == test works because m_CurrentView is only ever assigned string literals, which Java
    // interns. A repeated call therefore returns at once.
    if (m_CurrentView == "Configuration View") {
      return;
    }

    setCursor(m_WaitCursor);
    // Set before the selection is posted again below, so actionPerformed accepts the configuration
    // view's events.
    m_CurrentView = "Configuration View";
    // While the frame is hidden, the view is not given the model; a later visible switch or a
    // notify does that. The flag is raised around the push, so a facade notify that arrives then
    // waits.
    if (isVisible() && (m_ConfigurationView.getNotified() == false)) {
      m_IsNotifyRunning = true;
      m_ConfigurationView.notify(m_StorageArrayInfo);
      m_ConfigurationView.setNotified(true);
      m_IsNotifyRunning = false;
    }
    // If this changes the selected index, stateChanged fires, calls this method again and returns
    // at the guard above.
    m_TabPane.setSelectedIndex(m_TabPane.indexOfComponent(m_ConfigurationView));
    // Only the menu item for the other view stays enabled.
    m_MenuItemLogicalPhysical.setEnabled(false);
    m_MenuItemViewMappings.setEnabled(true);
    // Posts the view's current selection again, so the menus are rebuilt for it.
    m_ConfigurationView.postCurrentSelection();
    // The null check covers the call made during construction, before the mapping view exists.
    if (m_MappingView != null){
        m_MappingView.closeMappingStartUpHelp();
    }
    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }

  void showMappingView(){
    // Same interning-based guard as in showConfigurationView.
    if (m_CurrentView == "Mapping View") {
      return;
    }

    setCursor(m_WaitCursor);

    m_CurrentView = "Mapping View";
    // The mapping view gets the model only if it missed the last refresh and the frame is visible.
    if (isVisible() && (m_MappingView.getNotified() == false)) {
      m_IsNotifyRunning = true;
      m_MappingView.notify(m_StorageArrayInfo);
      m_MappingView.setNotified(true);
      m_IsNotifyRunning = false;
    }

    // If this changes the selected index, stateChanged calls back into this method and stops at
    // the guard.
    m_TabPane.setSelectedIndex(m_TabPane.indexOfComponent(m_MappingView));
    m_MenuItemViewMappings.setEnabled(false);
    m_MenuItemLogicalPhysical.setEnabled(true);
    // Posting the selection again rebuilds the menus; then the mapping view checks its topology,
    // with this frame as the parent.
    m_MappingView.postCurrentSelection();
    m_MappingView.validateTopologyExists(this);
    setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
  }

  public void start(int i,int j) {
    // Does nothing if the frame is already visible. Otherwise it moves and shows the frame without
    // loading preferences.
    if (!isVisible()) {
      setLocation(i,j);
      setVisible(true);
    }
  }



    /**
     * Start this window with the stored preferences.
     * @param storedPreferences (Hashtable)
     * @see ManagementAppV2
     */
    public void start(Hashtable storedPreferences)
    {
	Rectangle bounds = null;
	// The default bounds are 620 by 400 at (50,50), or 710 wide when the largest tray has exactly
	// 14 drive slots.
	Rectangle tenDrives = new Rectangle(50,50, 620, 400);
	Rectangle fourteenDrives = new Rectangle(50,50, 710, 400);
	// Creates the store that getPreferenceStore returns and that SymWindow writes the bounds into
	// on close.
	m_PreferenceStore = new PreferenceStore(storedPreferences);

        StorageArrayInfo sai           = null;
        TrayInfo         tray          = null;
        TrayInfo[]       trays         = null;
        int              i             = 0;
        int              numSlots      = 0;
        int              maxSlots      = 0;


        // The help broker restores its own preferences from the same store.
        if (m_MainHelpBroker != null) {
            m_MainHelpBroker.setPreferenceStore(m_PreferenceStore);
            m_MainHelpBroker.restorePreferences();
        }

        // Everything below runs only for a frame that is not yet shown.
        if (!isVisible()) {
            try {                           // We need to load the bundle for AMW.
                // A failed reload is traced, and start goes on with the model the facade already
                // holds.
                m_StorageArrayFacade.reloadObjectGraph();
            } catch (ManagementOperationFailedException e) {
                Trace.println(8, "MainFrame - Initial load bundle for AMW fails.");
            }
            // Sends the first refresh directly, with event type 0, so the views and the status
            // panel are filled before the frame appears.
            notify( new StorageArrayEvent(0, m_StorageArrayFacade.getLastKnownConfigGeneration(),
                    "") ); // Our initial notification.

            // Saved bounds take priority; without them, the defaults below apply.
            bounds = (Rectangle)m_PreferenceStore.get("zaltevo.v0830api00.sam.main.MainFrame_BOUNDS");
            if (bounds != null) {
                setBounds(bounds);
            }
            else {
                // Set the initial bounds based on trays attached
                setBounds(tenDrives);
                if (m_StorageArrayFacade != null) {
                    sai   = m_StorageArrayFacade.getStorageArrayInfo();
                }
                if (sai != null) {
                    zaltevo.v0830api00.sam.jal.TrayInfo[] trayInfos = sai.getTrayInfos();
                    if (trayInfos != null) {
                        // Finds the largest slot count over all trays. Trays of 12 and 14 slots
                        // give 14 and the wider bounds, while 16 slots keep the 620-pixel width.
                        for (i=0; i<trayInfos.length; i++) {
                            numSlots = trayInfos[i].getNumDriveSlots();
                            if (numSlots > maxSlots) {
                                maxSlots = numSlots;
                            }
                        }
                        if (maxSlots == 14) {
                            setBounds(fourteenDrives);
                        }
                    }
                }
            }

            // Showing the frame registers it with the facade and turns off lazy update.
            setVisible(true);
        }
    }

    /**
     * Called by ChangeEvent.
     * @see ChangeListener
     */
    public void stateChanged(ChangeEvent evt)
    {
    	JTabbedPane tabPane = (JTabbedPane)evt.getSource();
    	// Any selected index other than the configuration view's tab shows the mapping view.
    	if (tabPane.getSelectedIndex() == m_TabPane.indexOfComponent(m_ConfigurationView))
    	{
    		showConfigurationView();
    	}
    	else
    	{
    		showMappingView();
    	}
    }

    /**
     * Stop this window.
     * Note: Dispose() is called at the end of WindowEvent(WINDOW_CLOSING).
     * @see ManagementAppV2
     */
    public void stop()
    {
        // Only a visible frame is stopped; a hidden one is left as it is.
        if (isVisible()) {
            m_MenuAndToolBarListener.stop();
            // dispatchEvent delivers the closing event at once, so SymWindow saves the bounds and
            // disposes the frame before stop returns.
            dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
        }
    }

    /**
     * Fill the popup Volume's segment size menu with what the controllers support.
     * 
     * WARNING: This routine uses a trick in that we look at how many standard
     * items exist in a menu. This means that NO OTHER automatic items can be put
     * into the menu or call this method.
     */
    private void updatePopupVolumeSegmentSizeMenuItems()
    {
        JMenuItem menuItem = null;
        Object[] oneArgument = new Object[1];
        String menuTitle = null;
        // A new group is made on each call, before the early return.
        m_PopupVolumeSegmentSizeGroup = new ButtonGroup();

        // Only the first getNumStandardSegSizes entries of the supported list are shown.
        int[] segmentSizes = m_StorageArrayInfo.getFeatureParameters().getSupportedSegSizes();
        int numberOfStandardSegmentSizes = m_StorageArrayInfo.getFeatureParameters().getNumStandardSegSizes();

        // Menu -- Volume -- segment size --> 64k 128k 256k ...

        // Easy optimize -- if # of items the same, then skip the replacement part.
        if (numberOfStandardSegmentSizes == m_PopupMenuVolumeSegmentSize.getItemCount()) {
            return;
        }

        // Clear the menu and group before we replace the items.
        while (m_PopupMenuVolumeSegmentSize.getItemCount() > 0) {
            // Each old item is unhooked from the listener and the group, then removed. The removal
            // shifts the next item to index 0.
            m_PopupMenuVolumeSegmentSize.getItem(0).removeActionListener(m_MenuAndToolBarListener);
            m_PopupVolumeSegmentSizeGroup.remove(m_PopupMenuVolumeSegmentSize.getItem(0));
            m_PopupMenuVolumeSegmentSize.remove(0);
        }

        // For as many implemented segment sizes, add the display string.
        for (int i=0; i<numberOfStandardSegmentSizes; i++) {
            int ss   = segmentSizes[i];
            // The label shows the size divided by 1024, while the item keeps the raw value. A size
            // of 65536 shows as 64 through the MENU_ITEM_SEGMENT_SIZE pattern.
            ss       /= 1024;
            oneArgument[0] = Integer.toString(ss);
            menuTitle = MessageFormat.format(Resource.getString("MENU_ITEM_SEGMENT_SIZE"), oneArgument);
            // The item stores the unscaled size, which the volume helpers compare with
            // getSegmentSize.
            menuItem = new SegmentSizeMenuItem(this, menuTitle, segmentSizes[i]);
            menuItem.addActionListener(m_MenuAndToolBarListener);
            m_PopupMenuVolumeSegmentSize.add(menuItem);
            // Grouped so that selecting one size clears the others.
            m_PopupVolumeSegmentSizeGroup.add(menuItem);
        }
    }



    /**
     * Fill the segment size menu with what the controllers support.
     * 
     * WARNING: This routine uses a trick in that we look at how many standard
     * items exist in a menu. This means that NO OTHER automatic items can be put
     * into the menu or call this method.
     */
     private void updateSegmentSizeMenuItems()
    {
        JMenuItem menuItem   = null;
        Object[] oneArgument = new Object[1];
        String menuTitle     = null;

        // The main menu keeps its items between calls, unlike the popup copy.
        int[] segmentSizes               = m_StorageArrayInfo.getFeatureParameters().getSupportedSegSizes();
        int numberOfStandardSegmentSizes = m_StorageArrayInfo.getFeatureParameters().getNumStandardSegSizes();

        // Menu -- Volume -- segment size --> 64k 128k 256k ...

        // Easy optimize -- if # of items the same, then skip the replacement part.
        if (numberOfStandardSegmentSizes == m_MenuSegmentSize.getItemCount()) {
            // The menu is rebuilt only when the number of standard sizes differs from the item
            // count. If the sizes change but their number stays the same, the old items remain.
            return;
        }

        // Clear the menu and group before we replace the items.
        while (m_MenuSegmentSize.getItemCount() > 0) {
            m_MenuSegmentSize.getItem(0).removeActionListener(m_MenuAndToolBarListener);
            // Each old item leaves the listener and the long-lived m_SegmentSizeGroup before it is
            // removed.
            m_SegmentSizeGroup.remove(m_MenuSegmentSize.getItem(0));
            m_MenuSegmentSize.remove(0);
        }

        // For as many implemented segment sizes, add the display string.
        for (int i=0; i<numberOfStandardSegmentSizes; i++) {
            int ss   = segmentSizes[i];
            ss       /= 1024;
            oneArgument[0] = Integer.toString(ss);
            menuTitle = MessageFormat.format(Resource.getString("MENU_ITEM_SEGMENT_SIZE"), oneArgument);
            // Labelled the same way as in the popup: the display divides by 1024 and the item
            // keeps the raw value.
            menuItem = new SegmentSizeMenuItem(this, menuTitle, segmentSizes[i]);
            menuItem.addActionListener(m_MenuAndToolBarListener);
            m_MenuSegmentSize.add(menuItem);
            m_SegmentSizeGroup.add(menuItem);
        }
    }



    /**
     * Update the title.
     */
    private void updateTitle()
    {
        // Build the title text.
        Object[] arrayNameArgument = new Object[1];
        // The label is cast to String and its length is read, so it must not be null.
        arrayNameArgument[0] = m_StorageArrayInfo.getUserAssignedLabel();
        // An empty label is replaced with the UNKNOWN_ARRAY_NAME text.
        if ( ((String)arrayNameArgument[0]).length() < 1) {  // see if array is named
            arrayNameArgument[0] = Resource.getString("UNKNOWN_ARRAY_NAME");
        }
        // The name fills {0} of the MAIN_FRAME_TITLE pattern.
        setTitle(MessageFormat.format(Resource.getString("MAIN_FRAME_TITLE"), arrayNameArgument));
    }
    // Swallows mouse clicks on the glass pane
    static class GlassMouseListener extends MouseAdapter{
        /**
         * Holds the frame it was built for, which the field initializer supplies.
         */
        private final MainFrame mainFrame;
        GlassMouseListener(MainFrame mainFrame){this.mainFrame=mainFrame;}
        public void mouseClicked(MouseEvent event){
            // Consuming the click stops it from being acted on further while the glass pane covers
            // the disabled frame.
            event.consume();
        }
    }

    // Hides open submenus when a popup menu goes away
    class RemoveSubmenus implements PopupMenuListener{
        public void popupMenuCanceled(PopupMenuEvent event){}
        /**
         * When a popup is about to hide, the popup of each submenu it contains is hidden too, so
         * no submenu stays open on screen after its parent closes.
         */
        public void popupMenuWillBecomeInvisible(PopupMenuEvent event){
            // Only the popup's direct sub-elements are examined.
            MenuElement[] elements = ((JPopupMenu)event.getSource()).getSubElements();
            for (int i = 0; i< elements.length; i++){
                if (elements[i] instanceof JMenu){
                    JMenu theMenu = (JMenu)elements[i];
                    theMenu.getPopupMenu().setVisible(false);
                }
            }
        }

        /**
         * Nothing needs doing when a popup opens or is cancelled.
         */
        public void popupMenuWillBecomeVisible(PopupMenuEvent event){}
    }



    /**
     * This class represents a menu item showing a drive channel id. MenuAndToolBarListener
     * handles this type of menu item.
     */
    static class DriveChannelIdMenuItem extends JMenuItem
    {
        private final MainFrame mainFrame;
        int m_ChannelId;

        /**
         * Constructor.
         * @param mainFrame The mainFrame object container for this class
         * @param driveChannelId The drive channel id this menu item represents.
         */
        public DriveChannelIdMenuItem(final MainFrame mainFrame, int driveChannelId)
        {
            // The label is the channel number itself, so channel 3 shows as "3".
            super(Integer.toString(driveChannelId));
            this.mainFrame = mainFrame;
            m_ChannelId = driveChannelId;
        }

        /**
         * MenuAndToolBarListener reads this to learn which channel was picked.
         */
        public int getChannelId() { return m_ChannelId; }
    }



    /**
     * This class represents a menu item in the segment size menu.
     */
    static class SegmentSizeMenuItem extends JRadioButtonMenuItem
    {
        private final MainFrame mainFrame;
        /**
         * The unscaled segment size; the label shows it divided by 1024.
         */
        int m_Size;

        /**
         * Constructor.
         * @param mainFrame The mainFrame object container for this class
         * @param displayText The name to display in the menu
         * @param segmentSize The segment size this menu item represents.
         */
        public SegmentSizeMenuItem(final MainFrame mainFrame, final String displayText, final int segmentSize)
        {
            super(displayText);
            this.mainFrame = mainFrame;
            // Stored for getSegmentSize, which the volume and repository helpers compare with a
            // volume's size.
            m_Size = segmentSize;
        }

        /**
         * Return the size this menu item represents.
         * @return int size.
         */
        public int getSegmentSize() { return m_Size; }
    }

    static class SymWindow extends WindowAdapter
    {
        private final MainFrame mainFrame;
	/**
	 * Constructor.
	 * @param mainFrame The mainFrame object container for this class
	 */
	SymWindow(final MainFrame mainFrame) {
		 this.mainFrame = mainFrame;
	}
	/**
	 * Acts only on closing events whose source is this frame.
	 */
	public void windowClosing(WindowEvent event)
        {
            Object         object = event.getSource();
            Window         window = event.getWindow();
	    Rectangle     bounds = null;

            if (object == mainFrame) {
                // The bounds are read before hiding and saved when a preference store exists, so
                // the next start can restore them.
                bounds = window.getBounds();
                if (mainFrame.m_PreferenceStore != null) {
                    mainFrame.m_PreferenceStore.put("zaltevo.v0830api00.sam.main.MainFrame_BOUNDS", bounds);
                }
                // Hides first, then sets m_NoRepaint, so createImage returns null from this point
                // on.
                mainFrame.setVisible(false);
                mainFrame.m_NoRepaint = true;   // never do a repaint again.
                // Now fill our offscreen buffer with a blank, so that the repaint code does not
                // cause a NullPointerException.
                RepaintManager.currentManager(mainFrame).getOffscreenBuffer(mainFrame, bounds.width, bounds.height);
                // Now that we have filled the offscreen buffer with an empty pixmap, remove ourselves
                // from the window queue, to prevent further exposures.
                window.removeWindowListener(this);
                // The listener was removed just above, so a repeated closing event does not run
                // this again. dispose() then detaches the rest.
                mainFrame.dispose();
            }
        }
    }



    /**
     * This class is an animation manager for the execute button.
     */
    static class TwoStateAnimatedButton extends JButton implements ActionListener
    {
        /**
         * Holds the frame the button belongs to.
         */
        private final MainFrame mainFrame;
        /** Define a constant for how fast our button animates. 1 Hz is easiest
         *  to observe.
         */
        static final int ANIMATION_CYCLE_TIME = 500;

        /**
         * The icon shown at rest, and restored when the animation stops.
         */
        Icon   m_InitialIcon;
        Icon   m_AlternateIcon;

        /**
         * While running, it calls actionPerformed every 500 ms, and each tick swaps the icon.
         */
        Timer  m_ActionTimer;



        /*************************************************************
         * Constructor. Setup the button and register this for action
         * callbacks.
         *************************************************************/
        public TwoStateAnimatedButton(final MainFrame mainFrame, Icon initialIcon, Icon alternateIcon)
        {
            this.mainFrame = mainFrame;

            m_InitialIcon   = null;
            m_AlternateIcon = null;
            // The timer is made with this button as its listener, but it does not start until
            // startAnimation.
            m_ActionTimer   = new Timer(ANIMATION_CYCLE_TIME, this);
            
            m_InitialIcon   = initialIcon;
            m_AlternateIcon = alternateIcon;
            
            setIcon(m_InitialIcon);
        }



        /*************************************************************
         * Toggle between the initial and the alternate icon.
         *************************************************************/
        public void actionPerformed(ActionEvent ev)
        {
            // The icon is compared by identity: the initial icon is swapped for the alternate one,
            // and anything else goes back to the initial one.
            if (getIcon() == m_InitialIcon) {
                setIcon(m_AlternateIcon);
            }
            else {
                setIcon(m_InitialIcon);
            }
        }



        /*************************************************************
         * Called to clean up the button.
         *************************************************************/
        public void dispose()
        {
            // Stops the timer and detaches the button, so the timer holds no reference to it.
            m_ActionTimer.stop();
            m_ActionTimer.removeActionListener(this);
        }



        /*************************************************************
         * This method is called to cause our animation to begin.
         *************************************************************/
        public void startAnimation() { m_ActionTimer.start(); }



        /*************************************************************
         * This method is called to cause our animation to stop.
         *************************************************************/
        public void stopAnimation()
        {
            // Stopping also resets the icon, so the button never stays on the alternate icon.
            m_ActionTimer.stop();
            setIcon(m_InitialIcon);
        }


    }
}
