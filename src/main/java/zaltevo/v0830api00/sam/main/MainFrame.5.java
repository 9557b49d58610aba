package zaltevo.v0830api00.sam.main;

import zaltevo.shared.ManagementAppV2;
import zaltevo.v0830api00.sam.PreferenceStoreProvider;
import zaltevo.v0830api00.sam.jal.StorageArrayListener;
import zaltevo.v0830api00.sam.util.LaunchPopupListener;
import zaltevo.v0830api00.sam.util.NoFocusJMenu;
import zaltevo.v0830api00.sam.util.SelectionListener;
import zaltevo.v0830api00.sam.util.WorkaroundJLabel;
import java.awt.Image;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import javax.swing.ButtonGroup;
import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.border.MatteBorder;
import javax.swing.event.ChangeListener;

/**
 * The frame is its own listener for selection, storage array, popup launch and change events, and
 * it also serves as the preference store provider.
 */
public class MainFrame
    extends JFrame implements ManagementAppV2, SelectionListener, StorageArrayListener, LaunchPopupListener, PreferenceStoreProvider, ChangeListener
{
     /*** MainFrame Menubar variables ***/
    MenuAndToolBarListener m_MenuAndToolBarListener;
    
    /*** MainFrame Menubar variables ***/
    JMenuBar m_JMenuBar;
 
    /*** Popup Menu Related Variables ***/
    // Class to handle the removal of sub-menus
    RemoveSubmenus  m_RemoveSubmenuListener     =   new RemoveSubmenus();
    
    // While set, createImage returns null so that no offscreen image is created
    private boolean m_NoRepaint                 =   false;

    
    /*** Local copies of Popup Volume Menu ***/
    NoFocusJMenu        m_PopupMenuVolumeSegmentSize;
    /**
     * These volume items are reassigned on every call to createLocalMirrorVolumePopupMenu, so they
     * always refer to the items of the most recently built mirror volume menu.
     */
    JMenuItem           m_PopupMenuItemVolumeModificationPriority;
    JMenuItem           m_PopupMenuItemVolumeCacheSettings;
    JMenuItem           m_PopupMenuItemVolumeMediaScanSettings;
    NoFocusJMenu           m_PopupMenuVolumeControllerOwnership;
    JRadioButtonMenuItem   m_PopupMenuItemVolumeControllerA;
    JRadioButtonMenuItem   m_PopupMenuItemVolumeControllerB;
    ButtonGroup         m_VolumeControllerGroup;
    JMenuItem           m_PopupMenuItemVolumeIncreaseCapacity;
    JMenuItem           m_PopupMenuItemVolumeCreateSnapshotVolume;
    JMenuItem           m_PopupMenuItemVolumeDelete;
    JMenuItem           m_PopupMenuItemVolumeRename;
    
    /*** Local copies of Popup Mirror Volume Menu ****/
    NoFocusJMenu        m_PopupMenuMirrorVolume;
    NoFocusJMenu        m_PopupMenuMirrorVolumeChange;
    JMenuItem           m_PopupMenuItemMirrorChangeModeToPrimary;
    JMenuItem           m_PopupMenuItemMirrorChangeModeToSecondary;
    JMenuItem           m_PopupMenuItemMirrorChangeSyncPriority;
    JMenuItem           m_PopupMenuItemMirrorRemoveMirrorRelationship;
    JMenuItem           m_PopupMenuItemLocalMirrorVolumeProperties;
    JMenuItem           m_PopupMenuItemLocalMirrorVolumeViewComponents;


    /*** Local copies of Popup Controller Menu ***/
    NoFocusJMenu        m_PopupMenuController;
    JMenuItem           m_PopupMenuItemControllerComponents;
    NoFocusJMenu           m_PopupMenuControllerPlace;
    JMenuItem           m_PopupMenuItemControllerOnline;
    JMenuItem           m_PopupMenuItemControllerOffline;
    NoFocusJMenu           m_PopupMenuControllerDataTransfer;
    JMenuItem           m_PopupMenuItemControllerEnable;
    JMenuItem           m_PopupMenuItemControllerDisable;
    ButtonGroup         m_PopupMenuControllerDataTransferGroup;
    NoFocusJMenu           m_PopupMenuControllerChange;
    JMenuItem           m_PopupMenuItemControllerModeToActive;
    JMenuItem           m_PopupMenuItemControllerPreferredID;
    JMenuItem           m_PopupMenuItemControllerRunDiagnostics;
    JMenuItem           m_PopupMenuItemControllerProperties;

    /*** Local copies of Popup Drive Menu ***/
    NoFocusJMenu        m_PopupMenuDrive;
    JMenuItem           m_PopupMenuItemDriveComponents;
    JMenuItem           m_PopupMenuItemDriveCreateVol;
    NoFocusJMenu           m_PopupMenuDriveLocate;
    JMenuItem           m_PopupMenuItemLocateDrive;
    JMenuItem           m_PopupMenuItemLocateDriveTray;
    NoFocusJMenu           m_PopupMenuDriveHotSpare;
    JMenuItem           m_PopupMenuItemDriveHotSpareAssign;
    JMenuItem           m_PopupMenuItemDriveHotSpareUnassign;
    JMenuItem           m_PopupMenuItemDriveFail;
    JMenuItem           m_PopupMenuItemDriveRevive;
    JMenuItem           m_PopupMenuItemDriveReconstruct;
    JMenuItem           m_PopupMenuItemDriveInitialize;
    JMenuItem           m_PopupMenuItemDriveProperties;    

    /*** Company Logo Related Variables ***/
    // Company Logo
    JLabel    m_LogoLabel = null;
    
    // Size of the logo label including its border
    int m_LogoWidth;
    int m_LogoHeight;
    
    /**
     * This method loads the Company Logo from the Resource File and adds
     * them to the Logo Label (m_LogoLabel).
     *
     */
    void connectCompanyLogo()
    {
        // When the logo icon cannot be loaded, no label is created and no resize listener is
        // installed, so m_LogoLabel stays null and nothing is drawn in the corner.
        Icon logo = Resource.getIcon(getClass(), "ICON_LOGO_EMW_AMW");
        if(logo == null) return;
        m_LogoLabel = new WorkaroundJLabel(logo);
        // Reads m_JMenuBar, so this method must run after the menu bar has been created, or the
        // call throws a NullPointerException.
        m_LogoLabel.setBackground(m_JMenuBar.getBackground());
        m_LogoLabel.setOpaque(true);
        m_LogoLabel.setBorder(new MatteBorder(1, 3, 0, 3, m_JMenuBar.getBackground()));
        // Adds the border's left and right widths (3 + 3) and its top width (1) to the preferred
        // size. For example, a preferred size of 120x30 gives a 126x31 label.
        m_LogoWidth = m_LogoLabel.getPreferredSize().width + 3 + 3;
        m_LogoHeight = m_LogoLabel.getPreferredSize().height + 1;
        m_LogoLabel.setSize(m_LogoWidth, m_LogoHeight);
        // One layer above DEFAULT_LAYER places the label over the content pane and menu bar, which
        // JRootPane keeps in the lower FRAME_CONTENT_LAYER.
        getLayeredPane().add(m_LogoLabel, new Integer(JLayeredPane.DEFAULT_LAYER.intValue() + 1));

        // The layered pane does not lay out this label, so its bounds must be recomputed on every
        // resize or the logo would stay at its first position.
        getLayeredPane().addComponentListener(
            new ComponentAdapter()
            {
                public void componentResized(ComponentEvent evt)
                {
                    // place logo at upper right corner, obey limits
                    int top = m_JMenuBar.getHeight();
                    int right = evt.getComponent().getWidth();  // works for desktop

                    int width = m_LogoWidth;
                    // When the pane is narrower than the logo, right becomes 0 and width is
                    // clamped to 0, which hides the label. For example, an 80-wide pane with a
                    // 126-wide logo gives bounds (0, top, 0, height).
                    if(right < width)
                    {
                        right = 0;
                        width = m_LogoWidth;
                        if(right < width)
                            width = right;
                    }
                    int height = m_LogoHeight;
                    // If the menu bar is shorter than the logo, the logo starts at y = 0 and
                    // overlaps the menu bar. Otherwise it sits directly below the menu bar.
                    if(top < height)
                        top = 0;

                    // For example, with an 800-wide pane and a 126-wide logo, left is 674, so the
                    // logo is flush with the right edge.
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

        m_PopupMenuController = new NoFocusJMenu();
        // The shared m_RemoveSubmenuListener receives this popup's show and hide events. The same
        // instance is registered on the drive popup as well.
        m_PopupMenuController.getPopupMenu().addPopupMenuListener(m_RemoveSubmenuListener);

        // Prep menu items
        m_PopupMenuItemControllerComponents = createMenuItem(Resource.getString("MENU_CONTROLLER_VIEW_ASSOCIATED_COMPONENTS"));
        m_PopupMenuController.add(m_PopupMenuItemControllerComponents);
        m_PopupMenuController.add(new JSeparator());

        // Place Menu
        m_PopupMenuControllerPlace = createMenu(Resource.getString("MENU_CONTROLLER_PLACE"));
        // Submenus are filled after being added to the parent. Display order follows the order of
        // the add calls, separators included.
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

        m_PopupMenuItemControllerEnable = createMenuItem(Resource.getString("MENU_ITEM_UNQUIESCE_CTRL"));
        m_PopupMenuControllerDataTransfer.add(m_PopupMenuItemControllerEnable);
        m_PopupMenuItemControllerDisable = createMenuItem(Resource.getString("MENU_ITEM_QUIESCE_CTRL"));
        m_PopupMenuControllerDataTransfer.add(m_PopupMenuItemControllerDisable);

        // Enable and Disable are AbstractButtons, so the ButtonGroup lets at most one of them be
        // selected at a time.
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

        return m_PopupMenuController;
    }

    /**
     * This method creates the popup menu for a drive.
     */
    private JMenu createDrivePopupMenu() {

        // The drive popup is rebuilt from scratch on each call, and all m_PopupMenuItemDrive
        // fields are replaced.
        m_PopupMenuDrive = new NoFocusJMenu();
        m_PopupMenuDrive.getPopupMenu().addPopupMenuListener(m_RemoveSubmenuListener);

        // Prep menu items
        m_PopupMenuItemDriveComponents = createMenuItem(Resource.getString("MENU_DRIVE_VIEW_ASSOCIATED_COMPONENTS"));
        m_PopupMenuDrive.add(m_PopupMenuItemDriveComponents);
        m_PopupMenuDrive.add(new JSeparator());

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
        // While m_NoRepaint is set, every caller of createImage gets null instead of an offscreen
        // image and must cope with that.
        if(m_NoRepaint == true)
            return null;

        else
            return super.createImage(_width, _height);
    }


    /**
     * This method creates the popup menu for a local mirror volume.
     */
    private JMenu createLocalMirrorVolumePopupMenu(int role) {

        // A new menu is built on each call, so items from a previous mirror volume menu are not
        // reused.
        m_PopupMenuMirrorVolume = new NoFocusJMenu();

        // Prep menu items
        m_PopupMenuItemLocalMirrorVolumeViewComponents = createMenuItem(Resource.getString("MENU_ITEM_POPUP_ASSOCIATED_COMPONENTS"));
        m_PopupMenuMirrorVolume.add(m_PopupMenuItemLocalMirrorVolumeViewComponents);        
        m_PopupMenuMirrorVolume.add(new JSeparator());

        // Change Menu
        m_PopupMenuMirrorVolumeChange = createMenu(Resource.getString("MENU_ITEM_REMOTE_MIRRORING_CHANGE"));
        m_PopupMenuMirrorVolume.add(m_PopupMenuMirrorVolumeChange);

        m_PopupMenuItemVolumeModificationPriority = createMenuItem(Resource.getString("MENU_ITEM_MODIFY_PRIORITY"));
        m_PopupMenuMirrorVolumeChange.add(m_PopupMenuItemVolumeModificationPriority);
        m_PopupMenuItemVolumeCacheSettings = createMenuItem(Resource.getString("MENU_ITEM_CACHE_SETTINGS"));
        m_PopupMenuMirrorVolumeChange.add(m_PopupMenuItemVolumeCacheSettings);
        m_PopupMenuItemVolumeMediaScanSettings = createMenuItem(Resource.getString("MENU_ITEM_MEDIA_SCAN"));
        m_PopupMenuMirrorVolumeChange.add(m_PopupMenuItemVolumeMediaScanSettings);
        
        m_PopupMenuVolumeControllerOwnership = createMenu(Resource.getString("MENU_CHANGE_OWNERSHIP"));
        m_PopupMenuMirrorVolumeChange.add(m_PopupMenuVolumeControllerOwnership);        
        // This separator divides the common volume settings from the mirror role and sync priority
        // items added below it.
        m_PopupMenuMirrorVolumeChange.add(new JSeparator());
        
        m_PopupMenuItemVolumeControllerA = createRadioMenuItem(Resource.getString("MENU_ITEM_SLOTA"));
        m_PopupMenuVolumeControllerOwnership.add(m_PopupMenuItemVolumeControllerA);
        m_PopupMenuItemVolumeControllerB = createRadioMenuItem(Resource.getString("MENU_ITEM_SLOTB"));
        m_PopupMenuVolumeControllerOwnership.add(m_PopupMenuItemVolumeControllerB);
        // A and B form one group, so only one ownership choice can be selected at a time.
        m_VolumeControllerGroup = new ButtonGroup();
        m_VolumeControllerGroup.add(m_PopupMenuItemVolumeControllerA);
        m_VolumeControllerGroup.add(m_PopupMenuItemVolumeControllerB);
        
        // role 0: primary, role 1: secondary
        if(role == 0)
        {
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

        m_PopupMenuVolumeSegmentSize = createMenu(Resource.getString("MENU_SEGMENT_SIZE"));
        m_PopupMenuMirrorVolume.add(m_PopupMenuVolumeSegmentSize);
        
        m_PopupMenuMirrorVolume.add(new JSeparator());
        
        // Called only after m_PopupMenuVolumeSegmentSize refers to the menu created in this call
        // and has been added to the popup.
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
        // Menus get no action listener; only the leaf items built by createMenuItem are wired to
        // m_MenuAndToolBarListener.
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
        // The char overload maps lowercase letters a to z to their uppercase key codes, so 'f' and
        // 'F' give the same mnemonic.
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
        // Every item shares m_MenuAndToolBarListener. It must be set before any menu is built,
        // because adding a null listener is ignored, and such items would then fire to no one.
        aMenuItem.addActionListener(m_MenuAndToolBarListener);
        // Turns off input method support, so key events reach the item directly instead of going
        // through an input method.
        aMenuItem.enableInputMethods(false);
        return aMenuItem;
    }

}
