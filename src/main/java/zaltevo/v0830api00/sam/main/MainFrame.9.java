package zaltevo.v0830api00.sam.main;

import zaltevo.shared.ManagementAppV2;
import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.PreferenceStore;
import zaltevo.v0830api00.sam.PreferenceStoreProvider;
import zaltevo.v0830api00.sam.configuration.ConfigurationView;
import zaltevo.v0830api00.sam.jal.ControllerInfo;
import zaltevo.v0830api00.sam.jal.DiscoveredController;
import zaltevo.v0830api00.sam.jal.DriveInfo;
import zaltevo.v0830api00.sam.jal.GhostVolumeInfo;
import zaltevo.v0830api00.sam.jal.MirrorProxyVolumeInfo;
import zaltevo.v0830api00.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayEvent;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayListener;
import zaltevo.v0830api00.sam.jal.VolumeGroupInfo;
import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.sam.mapping.MappingView;
import zaltevo.v0830api00.sam.util.LaunchPopupEvent;
import zaltevo.v0830api00.sam.util.LaunchPopupListener;
import zaltevo.v0830api00.sam.util.NoFocusJMenu;
import zaltevo.v0830api00.sam.util.SelectionEvent;
import zaltevo.v0830api00.sam.util.SelectionListener;
import zaltevo.v0830api00.symbol.AbstractVolRef;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Image;
import java.util.TreeMap;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;

public class MainFrame extends JFrame implements ManagementAppV2, SelectionListener, StorageArrayListener,
        LaunchPopupListener, PreferenceStoreProvider, ChangeListener {

    /**
     * Kept true while one notify update is pending or running, so that overlapping notifications
     * wait for it.
     */
    boolean                    m_IsNotifyRunning = false;
    Cursor                     m_WaitCursor      = Cursor.getPredefinedCursor (Cursor.WAIT_CURSOR);

    public StorageArrayFacade  m_StorageArrayFacade = null;
    StorageArrayInfo           m_StorageArrayInfo   = null;

    DiscoveredController[]     m_ControllerList     = null;
    ControllerInfo             m_SelectedController = null;

    boolean                    m_IsRunning         = true;
    ConfigurationView          m_ConfigurationView;
    SelectionEvent             m_CurrentSelection   = null;
    public MappingView         m_MappingView;
    /**
     * The initial value matches neither view name, so notify updates no view until a view name is
     * stored here.
     */
    String                     m_CurrentView = " ";
    JPopupMenu                 m_CurrentPopupMenu;
    
    JMenuItem                  m_MenuItemAutoConfig;
    JMenuItem                  m_MenuItemFeatureDisable;
    JMenuItem                  m_MenuRLSData;
    JMenuItem                  m_MenuItemRedistVolumes;
    NoFocusJMenu               m_MenuVolumeGroup;
    JRadioButtonMenuItem       m_MenuItemQuiesceCtrl;
    JRadioButtonMenuItem       m_MenuItemUnQuiesceCtrl;
    JMenuItem                  m_MenuItemActive;
    NoFocusJMenu               m_FreeCapacityPopup;

    NoFocusJMenu               m_UnconfiguredPopup;
    TwoStateAnimatedButton     m_ButtonRecover;
    
    PreferenceStore            m_PreferenceStore;
    
    GlassMouseListener         m_GlassMouseListener     = new GlassMouseListener(this);
    /**
     * Once true, imageUpdate refuses further image notifications.
     */
    private boolean            m_MainFrameDisposed      = false;

    VolumeInfo                 m_VolumeInfo;
    SnapshotVolumeInfo         m_SnapshotInfo;
    private VolumeInfo         m_RepositoryVol;
    private GhostVolumeInfo    m_GhostVol;
    private VolumeGroupInfo    m_VolumeGroup;
    private MirrorProxyVolumeInfo m_MirrorVolume;
    JMenuItem                  m_PopupMenuItemControllerEnable;
    JMenuItem                  m_PopupMenuItemControllerDisable;
    JMenuItem                  m_PopupMenuItemControllerModeToActive;
    ControllerInfo             m_ControllerInfo;
    DriveInfo[]                m_DriveInfo;
    
    JMenuItem                  m_MenuItemSAConfigureAuto;
    JMenuItem                  m_MenuItemSAFeatureDisable;
    JMenuItem                  m_MenuItemSARedistVolumes;

    JMenuItem                  m_MenuItemSARLSData;
    JMenuItem m_PopupMenuItemSACreateVolume;
    JMenuItem m_PopupMenuItemSAConfigurationAutomatic;
    JMenuItem m_PopupMenuItemSAFeaturesDisable;
    JMenuItem m_PopupMenuItemSARedistVolumes;
    
    JMenuItem                  m_PopupMenuItemSARLSDiag;    
    
    /**
     * createSortedMappableVolumesMap is called on each handled event, and the getter returns this
     * live map, not a copy.
     */
    private TreeMap            m_SortedMappableVolumes = new TreeMap<>();
    
    
    private void enableMiscellanousMenus() {
        boolean          enabled = true;
        zaltevo.versioned.sam.jal.VolumeInfo[] volumes = null;
        int              count;
        ControllerInfo[] controllers;
        int              j;

        // Needs m_StorageArrayInfo to be set, so it can run only after the first notify.
        controllers = m_StorageArrayInfo.getControllerInfos();

        // The main menu items and m_ButtonRecover are used without a null check, so they must
        // exist before this runs. The SA and popup items may be null and are skipped.
        m_MenuItemAutoConfig.setEnabled (false);
        if (m_MenuItemSAConfigureAuto != null) {
            m_MenuItemSAConfigureAuto.setEnabled(false);
        }
        if (m_PopupMenuItemSAConfigurationAutomatic != null) {
            m_PopupMenuItemSAConfigurationAutomatic.setEnabled(false);
        }
        
        // Auto configuration is enabled when there is any free extent. With none, at least one
        // available drive is needed; no drives at all leaves it disabled.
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

        if (m_StorageArrayInfo.containsFreeSpace()) {
              if (m_PopupMenuItemSACreateVolume != null) {
                  m_PopupMenuItemSACreateVolume.setEnabled(true);
              }
          } else {
              if (m_PopupMenuItemSACreateVolume != null) {
                  m_PopupMenuItemSACreateVolume.setEnabled(false);
              }
          }
        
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
        // The scan stops at the first drive whose type value is 1 or 2, and only 2 enables the RLS
        // items. Drive order matters: types [1, 2] leave them disabled, [2, 1] enable them. Drives
        // with other values are passed over.
        if (drives.length > 0) {
            for (j = 0; j < drives.length; j++) {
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
        
        m_MenuItemRedistVolumes.setEnabled (false);
        if (m_MenuItemSARedistVolumes != null) {
            m_MenuItemSARedistVolumes.setEnabled(false);
        }
        if (m_PopupMenuItemSARedistVolumes != null) {
            m_PopupMenuItemSARedistVolumes.setEnabled(false);
        }
        VolumeInfo[] volumeInfos = m_StorageArrayInfo.getVolumeInfos();
        // Redistribution is considered only when every controller is active; an empty controller
        // list counts as all active.
        for (count = 0; count < controllers.length; count++) {
            if (!controllers[count].getActive()) {
                enabled = false;
                break;
            }
        }

        if (enabled) {
            // Enabled as soon as one volume's current manager is not equal to its preferred
            // manager.
            for (count = 0; count < volumeInfos.length; count++) {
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
            // The remote mirroring items are updated only when some premium feature is enabled;
            // otherwise they keep their previous state.
            setEnabledStorageArrayRemoteMirroringMenuItems();
        }
            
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
       // Only traces at level 8, then defers to JFrame.
       Trace.println (8, "MainFrame finalize called");
       super.finalize ();
    }
    
    public void findNext() {
        // View type 100 searches the mapping view. A null selection or type 101 searches the
        // configuration view, and any other type does nothing. A search runs only once criteria
        // have been set.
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
        AbstractVolRef aRef = null;

        // m_CurrentSelection must not be null. Any selection type other than 10, 9, 27 or 26
        // passes a null reference on to the configuration view.
        switch ( m_CurrentSelection.getSelectionType() ) {
        case 10:
            // The snapshot lookup must return non-null for this selection's volume.
            aRef = m_StorageArrayInfo.getSnapshotVolumeInfoFor(m_CurrentSelection.getVolume().getVolumeRef()).getSnapshotRef();
            break;
        case 9:
        case 27:
            aRef = m_CurrentSelection.getSnapshot().getRepositoryVolume();
            break;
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
        // A new array on each call, with the configuration view first and the mapping view second.
        JPanel[] returnPanels = new JPanel [] {m_ConfigurationView, m_MappingView};
        
        return returnPanels;
    }

    // Implementation of PreferenceStoreProvider
    public PreferenceStore getPreferenceStore() {
        return m_PreferenceStore;
    }
    
    public TreeMap getSortedMappableVolumes() {
        return m_SortedMappableVolumes;
    }
    
    public boolean imageUpdate(Image img, int infoflags, int x, int y,
                            int w, int h) {
        // Returning false tells the image producer, under the ImageObserver contract, that this
        // frame wants no more updates once disposed.
        if ( m_MainFrameDisposed )
            return false;
        else
            return super.imageUpdate( img, infoflags, x, y, w, h );
    }
    
    public boolean isRunning() {
        return m_IsRunning;
    }

    /**
     * Updates the main screen after getting a notification from the StorageArrayFacade. 
     * 
     * @param event The event indicating what happened.
     */
    public void notify(StorageArrayEvent event) {
        long delayTime = 0;
        
        // Only event type 0 updates the screen; every other type returns at once.
        if (event.getEventType() != 0) {
            return;          
        }

        if ( Trace.isTracing (8) )
        	Trace.println (8, "Updating SAM's main screen after receiving a REFRESH event from the facade.");

        // Wait for a previous notify to finish its update, but give up after 30 seconds.
        while (m_IsNotifyRunning) {
            try {
                Thread.sleep(500);
            } catch (Exception e) {}
            delayTime += 500;
            // The previous update gets 500 ms sleeps until delayTime passes 30000, that is 61
            // sleeps or about 30.5 seconds; after that this update goes ahead while the earlier
            // one may still be running.
            if (delayTime > 30000) {
            	Trace.println (8, "Previous notify thread took too long. Calling notify without waiting.");
            	break;
            }
        }

        // Set before the fetch so that a later notify waits here. It is cleared only at the end of
        // the Swing runnable, which runs on the event thread, not this one.
        m_IsNotifyRunning = true;
        m_StorageArrayInfo = m_StorageArrayFacade.getStorageArrayInfo();
        
        createSortedMappableVolumesMap();
        
        // The runnable reads m_StorageArrayInfo when it runs, so it sees whatever value the latest
        // notify stored, not necessarily the one fetched just above.
        SwingUtilities.invokeLater(new Runnable() {
            public void run(){
                try {
                    setCursor(m_WaitCursor);
                    configureStatusPanel();
                    updateTitle();
                    // Only the view named by m_CurrentView receives the new data, and the other is
                    // marked not notified. A name matching neither view updates neither view and
                    // leaves both flags unchanged.
                    if (m_CurrentView.equals ("Configuration View") ) {
                        m_ConfigurationView.notify( m_StorageArrayInfo );
                        m_ConfigurationView.setNotified(true);
                        m_MappingView.setNotified(false);
                    } else if (m_CurrentView.equals ("Mapping View")) {
                        m_MappingView.notify (m_StorageArrayInfo);
                        m_ConfigurationView.setNotified(false);
                        m_MappingView.setNotified(true);
                        m_MappingView.postCurrentSelection();
                    }
                } catch ( Exception e ) {
                    Trace.println (8, "Got an exception updating the SAM's main screen");
                    Trace.printStackTrace (8, e);
                } 
                setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
                // Reached even when the view update throws, because the catch above takes every
                // Exception; later notify calls depend on this to stop waiting.
                m_IsNotifyRunning = false;
            }
        });    
    }

    // Implementation of LaunchPopupListener
    public void performPopup (LaunchPopupEvent event) {
        JPopupMenu popupMenu;
        Component menuInvoker = null;
        
        switch (event.m_Type) {
            // Type -1 hides and forgets the menu shown last. It shows nothing new.
            case -1:
                popupMenu = null;
                if ( m_CurrentPopupMenu != null ) {
                    m_CurrentPopupMenu.setVisible(false);
                    m_CurrentPopupMenu = null;
                }
                break;
            // Each of these menus is built first and its items enabled afterwards, so the enable
            // calls act on the menu just built. Types 5 and 6 reuse prebuilt menus and enable
            // nothing.
            case 0:
                JMenu createSAPopupMenu = this.createSAPopupMenu();
                popupMenu = createSAPopupMenu.getPopupMenu();
                enableMiscellanousMenus();
                setEnabledStorageArrayCreateVolumeMenuItem();
                break;
            case 1:
                popupMenu = createVolumePopupMenu().getPopupMenu();
                setEnabledVolumeMenuItems( m_VolumeInfo );
                break;
            case 2:
                popupMenu = createDrivePopupMenu().getPopupMenu();
                this.setEnabledDriveMenuItems( m_DriveInfo );
                break;
            case 3:
                popupMenu = createControllerPopupMenu().getPopupMenu();
                this.setEnabledControllerMenuItems( m_ControllerInfo );
                break;
            case 4:
                popupMenu = m_MenuVolumeGroup.getPopupMenu();
                setEnabledVolumeGroupMenuItems (m_VolumeGroup);
                break;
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
            case 9:
                popupMenu = this.createRootMenu().getPopupMenu();
                this.enableMiscellanousMenus();
                break;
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
            case 17:
                 popupMenu = createMirrorRepositoryPopupMenu ().getPopupMenu ();
                 setEnabledMirrorRepositoryMenuItems (m_RepositoryVol);
                 break;
            default:
                popupMenu = null;
        }
        
        if ( popupMenu != null ) {
            // The invoker is read before show, since show changes it; the existing note explains
            // the reset.
            menuInvoker = popupMenu.getInvoker();
            popupMenu.show(event.m_Source, event.m_X, event.m_Y);
            // The JPopupMenu for some reason reset the menuInvoker to the menuParent. This method resets the 
            // menuInvoker back to the original thing.
            popupMenu.setInvoker(menuInvoker);
            // Kept so that a later type -1 event can hide this menu. Unknown types leave the
            // previous menu in place.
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
        // The child array is taken before removal starts, so removing children does not shift the
        // indices being walked.
        Component[] components = cont.getComponents();
        for (int i=0; i<components.length; i++) {
            Component comp = components[i];
            if (comp == null) {
                continue;
            }
            // Each child is detached from its parent before its own children are removed.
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

        nComponents = menu.getMenuComponentCount ();

        // Only direct children are set. A nested JMenu is itself a JMenuItem, so it is enabled or
        // disabled, but its own items are not visited.
        for (count = 0; count < nComponents; count++) {
            component = menu.getMenuComponent (count);

            if (component instanceof JMenuItem) {
                component.setEnabled (state);
            }
        }
    }

    public void setDiscoveredControllers (DiscoveredController[] controllerList) {
        // A null list keeps the previous list. Otherwise the array is copied element by element;
        // the controller objects themselves are shared.
        if (controllerList == null) {
            return;
        }

        m_ControllerList = new DiscoveredController [controllerList.length];
        for (int count = 0; count < controllerList.length; count++)  {
            m_ControllerList[count] = controllerList[count];
        }
    }
    
    public void setEnabled (boolean enable) {
        JComponent jc = (JComponent)getRootPane().getGlassPane();
        
        if (enable) {
            jc.removeMouseListener(m_GlassMouseListener);
            jc.setVisible(false);
            // When enabled again, the controller radio items are set from the selected controller.
            // Active is only ever selected here, never cleared, and nothing happens when no
            // controller is selected.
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
            // When disabled, the glass pane is shown with a mouse listener so that it receives
            // mouse events over the frame's content.
            jc.addMouseListener(m_GlassMouseListener);
            jc.setVisible(true);
        }

        // Runs after the glass pane change in both directions.
        super.setEnabled (enable);
    }    
    
}
