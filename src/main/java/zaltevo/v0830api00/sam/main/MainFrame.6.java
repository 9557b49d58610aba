package zaltevo.v0830api00.sam.main;

import zaltevo.shared.ManagementAppV2;
import zaltevo.v0830api00.sam.PreferenceStoreProvider;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayListener;
import zaltevo.v0830api00.sam.mapping.MappingView;
import zaltevo.v0830api00.sam.util.LaunchPopupListener;
import zaltevo.v0830api00.sam.util.NoFocusJMenu;
import zaltevo.v0830api00.sam.util.SelectionListener;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.event.ChangeListener;

public class MainFrame extends JFrame implements ManagementAppV2, SelectionListener, StorageArrayListener, LaunchPopupListener, PreferenceStoreProvider, ChangeListener
{
	/**
	 * Null until assigned; createRootMenu dereferences it unguarded, so it must be set before the
	 * root menu is built.
	 */
	StorageArrayInfo m_StorageArrayInfo = null;

	/**
	 * Must be assigned before any create method runs. Swing ignores a null action listener, so
	 * items built earlier would silently get none.
	 */
	MenuAndToolBarListener m_MenuAndToolBarListener;

	public MappingView m_MappingView;

	/**
	 * Created with the frame so it exists before any popup is built. The same instance is attached
	 * to several popups.
	 */
	RemoveSubmenus m_RemoveSubmenuListener = new RemoveSubmenus();
	NoFocusJMenu m_PopupMenuMirrorVolume;
	JMenuItem	m_PopupMenuItemRemoteMirrorVolumeProperties;
	JMenuItem	m_PopupMenuItemRemoteMirrorVolumeViewComponents;

	NoFocusJMenu m_PopupMenuRepository;
	JMenuItem	m_PopupMenuItemRepositoryComponents;
	JMenuItem	m_PopupMenuItemRepositoryGotoSnapshotVol;
		NoFocusJMenu m_PopupMenuRepositoryChange;
		JMenuItem	m_PopupMenuItemRepositoryModificationPriority;
		JMenuItem	m_PopupMenuItemRepositoryCacheSettings;
		JMenuItem	m_PopupMenuItemRepositoryMediaScanSettings;
	JMenuItem	m_PopupMenuItemRepositoryIncreaseCapacity;
	JMenuItem	m_PopupMenuItemRepositoryRename;
	JMenuItem	m_PopupMenuItemRepositoryProperties;

	NoFocusJMenu m_PopupMenuMirrorRepository;
	JMenuItem	m_PopupMenuItemMirrorRepositoryProperties;

	NoFocusJMenu m_RootMenu;
		JMenuItem	m_RootCreateClusterPopupItem;
		JMenuItem	m_RootCreateHostPopupItem;
		JMenuItem	m_RootSANStoragePartitionPopupItem;
		JMenuItem	m_RootShowHostPortInfoPopupItem;
		JMenuItem	m_MenuItemSAViewProfile;
		NoFocusJMenu m_MappingMenuSALocate;
			JMenuItem	m_MappingMenuItemSALocate;
			NoFocusJMenu m_MappingMenuDriveChannels;
			JMenuItem	m_MappingMenuItemLocateStop;
		NoFocusJMenu m_MenuSAConfigure;
			JMenuItem	m_MenuItemSAConfigureAuto;
			JMenuItem	m_MenuItemSAConfigureSave;
			JMenuItem	m_MenuItemSAConfigureReset;
		NoFocusJMenu m_MenuSAFeature;
			JMenuItem	m_MenuItemSAFeatureEnable;
			JMenuItem	m_MenuItemSAFeatureDisable;
			JMenuItem	m_MenuItemSAFeatureList;
		JMenuItem	m_MenuItemSARecoveryGuru;
		JMenuItem	m_MenuItemSAPerfMon;
		NoFocusJMenu m_MenuSADownload;
			JMenuItem	m_MenuItemSADownloadFirmware;
			JMenuItem	m_MenuItemSADownloadNVSram;
		NoFocusJMenu m_MenuSAChange;
			JMenuItem 	m_MenuItemSAChangePassword;
			JMenuItem 	m_MenuItemSAChangeHostType;
			JMenuItem 	m_MenuItemSAChangeTrayOrder;
			JMenuItem 	m_MenuItemSAChangeCacheSettings;
			JMenuItem 	m_MenuItemSAChangeMediaScanSettings;
		JMenuItem 	m_MenuItemSASetClock;
		JMenuItem 	m_MenuItemSARedistVolumes;
		JMenuItem 	m_MenuItemSARLSData;
		JMenuItem 	m_MenuItemSARename;
		JMenuItem 	m_MenuItemSAExit;

		NoFocusJMenu m_PopupMenuSARemoteMirroring;
		JMenuItem	m_PopupMenuItemSARemoteMirroringActivate;
		JMenuItem	m_PopupMenuItemSARemoteMirroringDeactivate;

	/**
	 * Carries its channel number so the one shared listener can tell which channel item fired,
	 * through getChannelId.
	 */
	static class DriveChannelIdMenuItem extends JMenuItem
	{
		private final MainFrame mainFrame;
		int m_ChannelId;

		// use MenuAndToolBarListener to handle this type of menu item
		public DriveChannelIdMenuItem(MainFrame mainFrame, int channelId)
		{
			// The label is the decimal channel number, so channel 3 shows as "3".
			super(Integer.toString(channelId));
			this.mainFrame = mainFrame;

			m_ChannelId = channelId;
		}

		public int getChannelId() { return m_ChannelId; }
	}

	/**
	 * Read only when the root menu is built. A value of 0 or less leaves the drive channel submenu
	 * empty.
	 */
	int m_NumberOfDriveChannels;

		/**
		 * This popup has a single Properties item and shares the submenu-removal listener with the
		 * repository popup.
		 */
		private JMenu createMirrorRepositoryPopupMenu()
	{
		m_PopupMenuMirrorRepository = new NoFocusJMenu();
		m_PopupMenuMirrorRepository.getPopupMenu().addPopupMenuListener(m_RemoveSubmenuListener);

		m_PopupMenuItemMirrorRepositoryProperties = createMenuItem(Resource.getString("MENU_ITEM_REPOSITORY_PROPERTIES"));
		m_PopupMenuMirrorRepository.add(m_PopupMenuItemMirrorRepositoryProperties);

		return m_PopupMenuMirrorRepository;
	}

	private JRadioButtonMenuItem createRadioMenuItem(String displayText)
	{
		JRadioButtonMenuItem aMenuItem = new JRadioButtonMenuItem(displayText);
		aMenuItem.addActionListener(m_MenuAndToolBarListener);
		return aMenuItem;
	}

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

	private JMenu createRepositoryPopupMenu()
	{
		m_PopupMenuRepository = new NoFocusJMenu();
		m_PopupMenuRepository.getPopupMenu().addPopupMenuListener(m_RemoveSubmenuListener);

		m_PopupMenuItemRepositoryComponents = createMenuItem(Resource.getString("MENU_ITEM_REPOSITORY_VIEW_ASSOCIATED_COMPONENTS"));
		m_PopupMenuRepository.add(m_PopupMenuItemRepositoryComponents);
		m_PopupMenuRepository.add(new JSeparator());
		m_PopupMenuItemRepositoryGotoSnapshotVol = createMenuItem(Resource.getString("MENU_ITEM_REPOSITORY_GO_TO_SNAPSHOT_VOLUME"));
		m_PopupMenuRepository.add(m_PopupMenuItemRepositoryGotoSnapshotVol);
		// The submenu takes its place in the repository popup when added, so the separator after
		// it stays below it even though its items are filled in afterwards.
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
	 * Needs m_MappingView, m_StorageArrayInfo, m_NumberOfDriveChannels and
	 * m_MenuAndToolBarListener set first, since all are read while the menu is built. Each call
	 * creates new items and overwrites the root menu fields.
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
		// Enabled state comes from the mapping view once, when the menu is built. m_MappingView
		// must be non-null here.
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
				// Channel ids are 1-based, so 4 channels give items labelled "1" to "4".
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
			// This separator is added to the root menu, not to the Configure submenu, so it sits
			// between Configure and Features.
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
				// With the feature not enabled, an active mirroring still gets a Deactivate entry
				// so it can be turned off. When it is neither enabled nor active, no remote
				// mirroring submenu is added at all.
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
			// Like the one after Configure, this separator goes into the root menu, between
			// Download and Change, not into the Download submenu.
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

}
