package zaltevo.v0830api00.sam.main;

import zaltevo.shared.ManagementAppV2;
import zaltevo.v0830api00.sam.FeatureBrokerInterface;
import zaltevo.v0830api00.sam.PreferenceStore;
import zaltevo.v0830api00.sam.PreferenceStoreProvider;
import zaltevo.v0830api00.sam.configuration.ConfigViewExecutor;
import zaltevo.v0830api00.sam.configuration.ConfigurationView;
import zaltevo.v0830api00.sam.jal.ControllerInfo;
import zaltevo.v0830api00.sam.jal.DriveInfo;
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
import zaltevo.v0830api00.symbol.VolumeStatus;
import java.awt.Container;
import java.awt.Cursor;

import javax.help.DefaultHelpBroker;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;
import javax.swing.event.ChangeListener;

/**
 * Main application window. It listens for selection, storage array, popup launch and change
 * events, and owns the menus, toolbar and popups whose listeners dispose() detaches.
 */
public class MainFrame extends JFrame implements ManagementAppV2,
											SelectionListener, StorageArrayListener,
											LaunchPopupListener,
											PreferenceStoreProvider, ChangeListener
{
	Cursor m_WaitCursor = Cursor.getPredefinedCursor( Cursor.WAIT_CURSOR );

	JPanel m_MiddlePanel;

	JSplitPane m_SplitPane;

	/** The back-end facade through which the storage array will be managed. */
	public StorageArrayFacade m_StorageArrayFacade = null;

	/** The model for this main frame. */
	StorageArrayInfo m_StorageArrayInfo = null;

	/** The segment size group*/
	ButtonGroup m_SegmentSizeGroup = new ButtonGroup();

	/** Indicates whether the application is still running. */
	boolean m_IsRunning = true;

	/** Application's primary help system. */
	IconFrameHelpBroker m_MainHelpBroker = null;

	/** Obtain and handle events for the menus/toolbar/actions of the main window. */
	MenuAndToolBarListener m_MenuAndToolBarListener;

	ConfigurationView m_ConfigurationView;

	/** Executor for the configuration view. */
	ConfigViewExecutor m_ConfigExecutor;

	/** Current selection. */
	SelectionEvent m_CurrentSelection = null;

	public MappingView m_MappingView;

	MappingExecutor m_MappingExecutor;


	/** Full set of menus. */
	JMenuBar m_JMenuBar;

	JMenuItem m_MenuItemFindNext;

	NoFocusJMenu m_MenuVolumeGroup;

	NoFocusJMenu m_MenuVolume;



	/** Menu item that creates a mirror relationship. */
	JMenuItem m_MenuItemRMCreate;

	NoFocusJMenu m_MenuRMChange;

	JMenuItem m_MenuItemRMChangeModeToPrimary;

	JMenuItem m_MenuItemRMChangeModeToSecondary;

	JMenuItem m_MenuItemRMChangeSyncPriority;

	JMenuItem m_MenuItemRMRemoveMirrorRelationship;



	NoFocusJMenu m_MenuSegmentSize;

	NoFocusJMenu m_MenuController;

	NoFocusJMenu m_MenuDrive;

	/** Popup menu listener shared by the menus and popup menus. */
	RemoveSubmenus m_RemoveSubmenuListener = new RemoveSubmenus();

	/** Full set of toggle buttons. */
	JToolBar m_ToolBar;

	JButton m_ButtonCreateVolume;

	TwoStateAnimatedButton m_ButtonRecover;

	JToggleButton m_ButtonConfigView;

	JToggleButton m_ButtonMappingView;

	ButtonGroup m_ViewGroup = new ButtonGroup();




	/** The properties for this application. */
	PreferenceStore m_PreferenceStore;

	/** UI support for optional features of the application. */
	FeatureBrokerInterface m_FeatureBroker = null;



	/** Mouse listener on the glass pane. */
	GlassMouseListener m_GlassMouseListener = new GlassMouseListener( this );

	/** Set once the main frame has been disposed. */
	private boolean m_MainFrameDisposed = false;

	NoFocusJMenu m_PopupMenuVolumeSegmentSize;

	ButtonGroup m_PopupVolumeSegmentSizeGroup;

	NoFocusJMenu m_PopupMenuVolume;

	JMenuItem m_PopupMenuItemVolumeViewComponents;

	NoFocusJMenu m_PopupMenuVolumeChange;

	JMenuItem m_PopupMenuItemVolumeModificationPriority;

	JMenuItem m_PopupMenuItemVolumeCacheSettings;

	JMenuItem m_PopupMenuItemVolumeMediaScanSettings;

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

	VolumeInfo m_VolumeInfo;



	JMenuItem m_PopupMenuItemMirrorChangeModeToPrimary;

	JMenuItem m_PopupMenuItemMirrorChangeModeToSecondary;

	JMenuItem m_PopupMenuItemMirrorChangeSyncPriority;

	JMenuItem m_PopupMenuItemMirrorRemoveMirrorRelationship;

	NoFocusJMenu m_PopupMenuSnapshot;

	SnapshotVolumeInfo m_SnapshotInfo;


	NoFocusJMenu m_PopupMenuRepository;

	private VolumeInfo m_RepositoryVol;

	private GhostVolumeInfo m_GhostVol;

	private VolumeGroupInfo m_VolumeGroup;



	private MirrorProxyVolumeInfo m_MirrorVolume;


	NoFocusJMenu m_PopupMenuController;

	ControllerInfo m_ControllerInfo;



	NoFocusJMenu m_PopupMenuDrive;

	DriveInfo [] m_DriveInfo;


	NoFocusJMenu m_PopupMenuSA;



	/**
	 * Creates the volume popup menu.
	 * @return the volume popup menu
	 */
	private JMenu createVolumePopupMenu()
	{
		// Each call builds a new volume popup and stores it in the field, replacing any earlier
		// one.
		m_PopupMenuVolume = new NoFocusJMenu();
		// The same listener is shared by every menu and popup; dispose() removes it from each.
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

		// Grouping the two radio items lets only one controller be selected at a time.
		m_VolumeControllerGroup =  new ButtonGroup();
		m_VolumeControllerGroup.add( m_PopupMenuItemVolumeControllerA );
		m_VolumeControllerGroup.add( m_PopupMenuItemVolumeControllerB );

		/** Segment Size Menu Item */
		m_PopupMenuVolumeSegmentSize =
			createMenu( Resource.getString( "MENU_SEGMENT_SIZE" ) );
		m_PopupMenuVolumeChange.add(  m_PopupMenuVolumeSegmentSize );

		// Runs only after the segment size submenu has been created and attached. dispose() later
		// drains this submenu's items and detaches them from m_PopupVolumeSegmentSizeGroup.
		updatePopupVolumeSegmentSizeMenuItems();

		/** Increase Capacity Menu Item. */
		m_PopupMenuItemVolumeIncreaseCapacity =
				createMenuItem( Resource.getString( "MENU_ITEM_INCREASE_CAP_VOL" ) );
		m_PopupMenuVolume.add( m_PopupMenuItemVolumeIncreaseCapacity );
		m_PopupMenuVolume.add( new JSeparator() );

		/** Create Mirror Volume Menu Item. */
		m_PopupMenuItemVolumeCreateMirrorVolume =
					createMenuItem( Resource.getString( "POPUP_MENU_ITEM_CREATE_MIRROR_VOLUME" ) );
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




	public void dispose()
	{
        // The content pane is read before any field is cleared, so all GUI components below it can
        // be removed in one call.
        Container contentPane = this.getContentPane();

		// Remove glass pane.
		JComponent glassPane = (JComponent)getRootPane().getGlassPane();
		glassPane.removeMouseListener( m_GlassMouseListener );
		m_GlassMouseListener = null;

		if ( m_MenuAndToolBarListener != null )
		{
		    // The listener is only stopped here; its reference is kept until the segment size
		    // items below have been detached from it.
		    m_MenuAndToolBarListener.stop();
		}

		if ( contentPane != null )
		{
	        removeGUIComponents( contentPane );
        }

        if ( m_StorageArrayFacade != null )
        {
            // The facade is switched back to lazy update before this frame stops listening and
            // drops its reference.
            m_StorageArrayFacade.setEnabledLazyUpdate( true );
            m_StorageArrayFacade.removeStorageArrayListener( this );
            m_StorageArrayFacade = null;
        }


		// These four menu bar menus are dereferenced without a null check, so the menu bar must
		// have been built before dispose() is called.
		m_MenuVolumeGroup.getPopupMenu().removePopupMenuListener( m_RemoveSubmenuListener );
		m_MenuVolume.getPopupMenu().removePopupMenuListener( m_RemoveSubmenuListener );
		m_MenuController.getPopupMenu().removePopupMenuListener( m_RemoveSubmenuListener );
		m_MenuDrive.getPopupMenu().removePopupMenuListener( m_RemoveSubmenuListener );

		// Popup menus are null-checked because they exist only once their create method has run.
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

		// Cleared only after every menu and popup above has had it removed, since each removal
		// needs this same instance.
		m_RemoveSubmenuListener = null;



        if ( m_FeatureBroker != null )
        {
        	m_FeatureBroker.setParentWindow( null );
        	m_FeatureBroker = null;
        }



		// Each pass removes index 0, because removing an item shifts the rest down; the loop ends
		// only when the menu is empty. Each item has the action listener and its button group
		// membership detached before it leaves the menu. This must run before
		// m_MenuAndToolBarListener is nulled further down, or removeActionListener would be handed
		// null and the items would keep the listener.
		while ( m_MenuSegmentSize.getItemCount() > 0 )
		{
			m_MenuSegmentSize.getItem( 0 ).removeActionListener( m_MenuAndToolBarListener );
			m_SegmentSizeGroup.remove( m_MenuSegmentSize.getItem( 0 ) );
			m_MenuSegmentSize.remove( 0 );
        }
        m_SegmentSizeGroup = null;

        if ( m_PopupMenuVolumeSegmentSize != null )
        {
			// The popup group may be null even when the submenu has items, so group removal is
			// guarded separately.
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

        m_PreferenceStore = null;




		m_MenuAndToolBarListener = null;

		m_MiddlePanel = null;

		m_SplitPane = null;

		m_StorageArrayFacade = null;

		m_StorageArrayInfo = null;

        // The cast requires the help broker to be a DefaultHelpBroker; any other
        // IconFrameHelpBroker would throw ClassCastException. The help window is hidden before the
        // broker is disposed.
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

		// The recover button is disposed, not just dropped, and it is dereferenced without a null
		// check.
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



		// The frame is disposed first; the disposed and running flags change only after
		// super.dispose() returns.
		super.dispose();
		m_MainFrameDisposed = true;
		m_IsRunning = false;
	}




    /**
     * Only ever enables the item; nothing here disables it again.
     */
    void enableFindNextMenuItem()
    {
        m_MenuItemFindNext.setEnabled( true );
    }



	/**
	 * Keeps the menu bar item and the popup item in step. The popup item is skipped while the
	 * volume popup has not been built.
	 */
	private void enableMirrorCreationMenus( boolean enabled )
	{
		m_MenuItemRMCreate.setEnabled( enabled );
		if ( m_PopupMenuItemVolumeCreateMirrorVolume != null )
		    m_PopupMenuItemVolumeCreateMirrorVolume.setEnabled( enabled );
	}




	/**
	 * Updates both the menu bar items and, where built, the matching popup items for an existing
	 * mirror relationship. status is read only when enabled is true, so it may be null when
	 * enabled is false.
	 */
	private void enableMirrorModificationMenus(	int localRole,
												boolean enabled,
												VolumeStatus status )
	{
		boolean modeToPrimaryEnabled = false;
		boolean modeToSecondaryEnabled = false;
		boolean synchronizationEnabled = false;
		boolean syncPriorityEnabled = false;


		m_MenuRMChange.setEnabled( enabled );

		// Role 0 is primary, role 1 is secondary.
		if ( enabled && status.getValue() == 1 )
		{
			if ( localRole == 0 )
			{
				modeToSecondaryEnabled = true;
			}
			else if ( localRole == 1 )
			{
				modeToPrimaryEnabled = true;
			}
		}



		m_MenuItemRMChangeModeToPrimary.setEnabled( modeToPrimaryEnabled );
		// Popup items are null until the volume popup has been built; menu bar items are always
		// updated.
		if ( m_PopupMenuItemMirrorChangeModeToPrimary != null )
		    m_PopupMenuItemMirrorChangeModeToPrimary.setEnabled( modeToPrimaryEnabled );

		m_MenuItemRMChangeModeToSecondary.setEnabled( modeToSecondaryEnabled );
		if ( m_PopupMenuItemMirrorChangeModeToSecondary != null )
		    m_PopupMenuItemMirrorChangeModeToSecondary.setEnabled( modeToSecondaryEnabled );

		// Sync priority follows only enabled and a primary role; the volume status is not checked.
		if ( enabled && localRole == 0 )
		    syncPriorityEnabled = true;
		m_MenuItemRMChangeSyncPriority.setEnabled( syncPriorityEnabled );
		if ( m_PopupMenuItemMirrorChangeSyncPriority != null )
		    m_PopupMenuItemMirrorChangeSyncPriority.setEnabled( syncPriorityEnabled );

		// Removing the relationship is allowed whenever the change menu is enabled, whatever the
		// role or status.
		m_MenuItemRMRemoveMirrorRelationship.setEnabled( enabled );
		if ( m_PopupMenuItemMirrorRemoveMirrorRelationship != null )
		    m_PopupMenuItemMirrorRemoveMirrorRelationship.setEnabled( enabled );

		if ( enabled && m_MirrorVolume.getLocalMirrorStatus().getValue() != 0
				&& m_MirrorVolume.getLocalRole().getValue() == 0 )
		    synchronizationEnabled = true;
	}

}
