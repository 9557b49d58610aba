package zaltevo.v0830api00.sam.main;

import zaltevo.shared.ManagementAppV2;
import zaltevo.v0830api00.sam.PreferenceStoreProvider;
import zaltevo.v0830api00.sam.jal.MappableVolumeKey;
import zaltevo.v0830api00.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayListener;
import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.sam.util.LaunchPopupListener;
import zaltevo.v0830api00.sam.util.NoFocusJMenu;
import zaltevo.v0830api00.sam.util.SelectionListener;
import java.util.TreeMap;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSeparator;
import javax.swing.event.ChangeListener;

public class MainFrame extends JFrame implements
		ManagementAppV2,
		SelectionListener,
		StorageArrayListener,
		LaunchPopupListener,
		PreferenceStoreProvider,
		ChangeListener
{

	/**
	 * Stays null until an array is assigned; the popup and mapping builders dereference it without
	 * a check.
	 */
	StorageArrayInfo m_StorageArrayInfo = null;

	MenuAndToolBarListener m_MenuAndToolBarListener;

	RemoveSubmenus				m_RemoveSubmenuListener	= new RemoveSubmenus();

	/*
	 * Snapshot popup menu.
	 */
	NoFocusJMenu 	m_PopupMenuSnapshot;
	JMenuItem		m_PopupMenuItemSnapshotViewComponents;
	JMenuItem		m_PopupMenuItemSnapshotGotoRepositoryVol;
	JMenuItem		m_PopupMenuItemSnapshotDelete;
	JMenuItem		m_PopupMenuItemSnapshotRename;
	JMenuItem		m_PopupMenuItemSnapshotDisable;
	JMenuItem		m_PopupMenuItemSnapshotRecreate;
	JMenuItem		m_PopupMenuItemSnapshotProperties;

	/*
	 * SA popup menu.
	 */
	NoFocusJMenu	m_PopupMenuSA;
	JMenuItem		m_PopupMenuItemSAViewProfile;
	NoFocusJMenu	m_PopupMenuSALocate;
	JMenuItem		m_PopupMenuItemSALocate;
	NoFocusJMenu	m_PopupMenuDriveChannels;
	JMenuItem		m_PopupMenuItemLocateStop;
	JMenuItem		m_PopupMenuItemSACreateVolume;
	NoFocusJMenu	m_PopupMenuSARemoteMirroring;
	JMenuItem		m_PopupMenuItemSARemoteMirroringActivate;
	JMenuItem		m_PopupMenuItemSARemoteMirroringDeactivate;
	NoFocusJMenu	m_PopupMenuSAConfiguration;
	JMenuItem		m_PopupMenuItemSAConfigurationAutomatic;
	JMenuItem		m_PopupMenuItemSAConfigurationSave;
	JMenuItem		m_PopupMenuItemSAConfigurationReset;
	NoFocusJMenu	m_PopupMenuSAFeatures;
	JMenuItem		m_PopupMenuItemSAFeaturesEnable;
	JMenuItem		m_PopupMenuItemSAFeaturesDisable;
	JMenuItem		m_PopupMenuItemSAFeaturesList;
	JMenuItem		m_PopupMenuItemSARecoveryGuru;
	JMenuItem		m_PopupMenuItemSAMonitorPerf;
	NoFocusJMenu	m_PopupMenuSADownload;
	JMenuItem		m_PopupMenuItemSADownloadFirmware;
	JMenuItem		m_PopupMenuItemSADownloadNVSram;
	NoFocusJMenu	m_PopupMenuSAChange;
	JMenuItem		m_PopupMenuItemSAChangePassword;
	JMenuItem		m_PopupMenuItemSAChangeHostType;
	JMenuItem		m_PopupMenuItemSAChangeTrayOrder;
	JMenuItem		m_PopupMenuItemSAChangeCacheSettings;
	JMenuItem		m_PopupMenuItemSAChangeMediaScan;
	JMenuItem		m_PopupMenuItemSASetClock;
	JMenuItem		m_PopupMenuItemSARedistVolumes;
	JMenuItem		m_PopupMenuItemSARLSDiag;
	JMenuItem		m_PopupMenuItemSARename;
	JMenuItem		m_PopupMenuItemSAExit;

	/*
	 * Drive Channels that the SA supports
	 */
	int						m_NumberOfDriveChannels;

	/*
	 * Volumes that can be mapped to LUN, sorted by key.
	 */
	private TreeMap m_SortedMappableVolumes = new TreeMap();

	/**
	 * Menu item that carries the id of a drive channel.
	 */
	class DriveChannelIdMenuItem extends JMenuItem {

	    /**
	     * Channel ids start at 1, matching the loop that creates these items.
	     */
	    int m_ChannelId;

	    public DriveChannelIdMenuItem (int channelId) {
	    	super(Integer.toString(channelId));
	    	m_ChannelId = channelId;
	    }

	    public int getChannelId(){
	    	return m_ChannelId;
	    }
	}

	/**
	 * Builds a fresh SA popup on every call and overwrites all SA popup fields. m_StorageArrayInfo
	 * must be non-null, and m_NumberOfDriveChannels and m_MenuAndToolBarListener must be set
	 * first, because both are read here.
	 */
	private JMenu createSAPopupMenu() {

		m_PopupMenuSA = new NoFocusJMenu();
 		// The same RemoveSubmenus instance is registered on both the SA and snapshot popups.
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
			// The label is just the channel number; a count of zero or less leaves the Drive
			// Channels submenu empty.
			DriveChannelIdMenuItem driveChannelItem = new DriveChannelIdMenuItem(i);
			// Drive channel items are wired to the listener here, so the listener can read the
			// channel from getChannelId() instead of parsing the label.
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

		// This separator goes into the top-level popup after the Configuration submenu. The
		// separators below go inside that submenu.
		m_PopupMenuSA.add(new javax.swing.JSeparator());

		m_PopupMenuItemSAConfigurationAutomatic = createMenuItem(Resource.getString("POPUP_MENU_ITEM_SA_CONFIGURATION_AUTOMATIC"));
		m_PopupMenuSAConfiguration.add(m_PopupMenuItemSAConfigurationAutomatic);

		m_PopupMenuSAConfiguration.add(new javax.swing.JSeparator());

		m_PopupMenuItemSAConfigurationSave = createMenuItem(Resource.getString("POPUP_MENU_ITEM_SA_CONFIGURATION_SAVE"));
		m_PopupMenuSAConfiguration.add(m_PopupMenuItemSAConfigurationSave);

		m_PopupMenuSAConfiguration.add(new javax.swing.JSeparator());

		m_PopupMenuItemSAConfigurationReset = createMenuItem(Resource.getString("POPUP_MENU_ITEM_SA_CONFIGURATION_RESET"));
		m_PopupMenuSAConfiguration.add(m_PopupMenuItemSAConfigurationReset);

		m_PopupMenuSAFeatures = createMenu(Resource.getString("POPUP_MENU_SA_PREMIUM_FEATURES"));

  		m_PopupMenuItemSAFeaturesEnable = createMenuItem(Resource.getString("POPUP_MENU_ITEM_SA_PREMIUM_FEATURES_ENABLE"));
 		m_PopupMenuSAFeatures.add(m_PopupMenuItemSAFeaturesEnable);

  		m_PopupMenuItemSAFeaturesDisable = createMenuItem(Resource.getString("POPUP_MENU_ITEM_SA_PREMIUM_FEATURES_DISABLE"));
 		m_PopupMenuSAFeatures.add(m_PopupMenuItemSAFeaturesDisable);

  		m_PopupMenuItemSAFeaturesList = createMenuItem(Resource.getString("POPUP_MENU_ITEM_SA_PREMIUM_FEATURES_LIST"));
 		m_PopupMenuSAFeatures.add(m_PopupMenuItemSAFeaturesList);

		// The Premium Features submenu takes its place in the popup from this add, not from where
		// it was created, so it follows the separator added after Configuration.
		m_PopupMenuSA.add(m_PopupMenuSAFeatures);

		// If the remote mirroring premium feature (13) is enabled you're allowed to Remote Mirror
		// If you don't, but you have active remote mirrors, you'll see deactivate menu item
		if (m_StorageArrayInfo.isPremiumFeatureEnabled(13)){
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

	/**
	 * Like the SA popup, this builds a new menu on each call and replaces the snapshot popup
	 * fields. Unlike it, the result does not depend on array state.
	 */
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

	/**
	 * Rebuilds the map of volumes and snapshot volumes that may still be mapped to a LUN. A volume
	 * qualifies only if its permissions allow mapping and it has fewer mappings than the
	 * array-wide limit. With a limit of 4, a volume with 3 mappings is kept and one with 4 is left
	 * out; a limit of 0 leaves the map empty.
	 */
	private void createSortedMappableVolumesMap() {

		// All three reads happen before the clear below, so if any of them throws, the previous
		// map contents stay in place.
		VolumeInfo[] volumeInfos = m_StorageArrayInfo.getVolumeInfos();
		SnapshotVolumeInfo[] snapshotVolumeInfos = m_StorageArrayInfo.getSnapshotVolumeInfos();
		// A single limit applies to both ordinary and snapshot volumes.
		int maxMappingsPerVolume = m_StorageArrayInfo.getFeatureParameters().getMaxMappingsPerVolume();

		// Cleared first so volumes that are gone or no longer qualify drop out.
		m_SortedMappableVolumes.clear();

		for (int i = 0; i < volumeInfos.length; i++) {

			if (volumeInfos[i].getPerms().getMapToLUN() && (volumeInfos[i].getNumMappings() < maxMappingsPerVolume)) {

				// The key is stored as both key and value, so the map acts as a sorted set.
				// TreeMap orders by MappableVolumeKey's natural ordering, so keys built from
				// volumes and from snapshots must be comparable with each other. A key that
				// compares equal to an existing one replaces it.
				MappableVolumeKey key = new MappableVolumeKey(volumeInfos[i]);
				m_SortedMappableVolumes.put(key, key);
			}
		}

		for (int i = 0; i < snapshotVolumeInfos.length; i++) {

			if (snapshotVolumeInfos[i].getPerms().getMapToLUN() && (snapshotVolumeInfos[i].getNumMappings() < maxMappingsPerVolume)) {

				MappableVolumeKey key = new MappableVolumeKey(snapshotVolumeInfos[i]);
				m_SortedMappableVolumes.put(key, key);
			}
		}
	}


}
