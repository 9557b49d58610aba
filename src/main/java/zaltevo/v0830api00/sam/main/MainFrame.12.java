package zaltevo.v0830api00.sam.main;

import zaltevo.shared.ManagementAppV2;
import zaltevo.v0830api00.sam.PreferenceStoreProvider;
import zaltevo.v0830api00.sam.jal.ControllerInfo;
import zaltevo.v0830api00.sam.jal.DriveInfo;
import zaltevo.v0830api00.sam.jal.FreeExtentInfo;
import zaltevo.v0830api00.sam.jal.GhostVolumeInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayListener;
import zaltevo.v0830api00.sam.jal.VolumeGroupInfo;
import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.sam.util.LaunchPopupListener;
import zaltevo.v0830api00.sam.util.NoFocusJMenu;
import zaltevo.v0830api00.sam.util.SelectionEvent;
import zaltevo.v0830api00.sam.util.SelectionListener;
import zaltevo.versioned.sam.jal.ManagementObjectReference;
import zaltevo.versioned.symbol.VolumeRef;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.event.ChangeListener;

/**
 * The main window of the SAM application.
 */
public class MainFrame extends JFrame implements ManagementAppV2, SelectionListener, StorageArrayListener, LaunchPopupListener, PreferenceStoreProvider, ChangeListener {

	// Various information gatherers
	StorageArrayInfo m_StorageArrayInfo = null;
	SelectionEvent m_CurrentSelection = null;

	// StorageArray specific menu items and buttons
	JMenuItem m_MenuItemSARemoteMirrorActivate;
	JMenuItem m_MenuItemSARemoteMirrorDeactivate;


	// Popup specific menu items and buttons
	JMenuItem m_PopupMenuItemSARemoteMirroringActivate;
	JMenuItem m_PopupMenuItemSARemoteMirroringDeactivate;
	
	JMenuItem m_MenuItemAssociatedComponents;

	// VG specific menu items and buttons
	NoFocusJMenu m_MenuVolumeGroup;

	JMenuItem m_MenuItemVGCreateVolume;

	NoFocusJMenu m_MenuChangeOwnership;

	JRadioButtonMenuItem m_MenuItemSlotA;
	JRadioButtonMenuItem m_MenuItemSlotB;

	NoFocusJMenu m_MenuChangeRaidLevel;

	JRadioButtonMenuItem m_MenuItemRaid0;
	JRadioButtonMenuItem m_MenuItemRaid1;
	JRadioButtonMenuItem m_MenuItemRaid3;
	JRadioButtonMenuItem m_MenuItemRaid5;

	JMenuItem m_MenuItemAddFreeCap;
	JMenuItem m_MenuItemDefragment;
	JMenuItem m_MenuItemOnlineVG;
	JMenuItem m_MenuItemOfflineVG;
	JMenuItem m_MenuItemInitVG;
	JMenuItem m_MenuItemReviveVG;
	JMenuItem m_MenuItemRedundancyVG;
	JMenuItem m_MenuItemDeleteVG;

	// Volume specific menu items and buttons
	NoFocusJMenu m_MenuVolume;

	JMenuItem m_MenuItemCreateVol;
	JMenuItem m_MenuItemDeleteVol;

	JButton m_ButtonCreateVolume;

	// Popup menu for the volume information
	//
	NoFocusJMenu m_PopupMenuVolume;
	JMenuItem m_PopupMenuItemVolumeViewComponents;
	JMenuItem m_PopupMenuItemVolumeDelete;

	// Other class level vars
	private GhostVolumeInfo m_GhostVol;
	private VolumeGroupInfo m_VolumeGroup;



	/**
	 * Enables menu items for storage array remote mirroring
	 */
	private void setEnabledStorageArrayRemoteMirroringMenuItems() {

		// 13 = remote mirroring premium feature
		boolean remoteMirroringEnabled = m_StorageArrayInfo.isPremiumFeatureEnabled(13);
		boolean remoteMirroringActivated = m_StorageArrayInfo.getRemoteMirroringActive();

		// Activate and Deactivate are mutually exclusive while the feature is enabled or already
		// active. Otherwise both are disabled.
		if (remoteMirroringActivated || remoteMirroringEnabled) {

			m_MenuItemSARemoteMirrorActivate.setEnabled(!remoteMirroringActivated);
			
			// The popup items are checked for null before use, and the menu-bar items are not.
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
		DriveInfo[] drives = m_StorageArrayInfo.getDriveInfos();

		ControllerInfo controllerInfos[] = m_StorageArrayInfo.getControllerInfos();
		zaltevo.versioned.sam.jal.FreeExtentInfo[] freeExtentInfos = null;
		ControllerInfo managerInfo = null;
		ManagementObjectReference managerRef = null;
		boolean differentManagers = false;
		VolumeRef volumeRef = null;
		zaltevo.versioned.sam.jal.SnapshotVolumeInfo[] snapshots = null;
		boolean isInitVGAllowed = true;
		// Flag to check if the VG contains only mirror repository volumes
		boolean hasOnlyMirrorRepositories = true;

		// Maintain a copy of the VolumeGroupInfo
		m_VolumeGroup = group;

		// Every group item is enabled first, and the checks below only ever disable, except where
		// noted, so this call must come before them.
		setAllMenuItems(m_MenuVolumeGroup, true);

		VolumeInfo[] volumeInfosInVolGroup = m_StorageArrayInfo.getVolumeInfosInVolGroup(group.getVolumeGroupRef());

		FreeExtentInfo[] freeExtentInfosInVolGroup = m_StorageArrayInfo.getFreeExtentInfosInVolGroup(group.getVolumeGroupRef());

		// Creating a volume needs capability 6, an online group and at least one free extent. On
		// failure only the group's own item is disabled, and the volume menu item and toolbar
		// button keep their state.
		if (m_StorageArrayInfo.isCapabilityEnabled(6) && (!group.getOffline()) && (freeExtentInfosInVolGroup != null && freeExtentInfosInVolGroup.length != 0)) {
			m_MenuItemCreateVol.setEnabled(true);
			m_ButtonCreateVolume.setEnabled(true);
			m_MenuItemVGCreateVolume.setEnabled(true);
		}
		else {
			m_MenuItemVGCreateVolume.setEnabled(false);
		}

		for (int i = 0; i < volumeInfosInVolGroup.length; i++) {

			// Volume type 3 is a mirror repository
			if (volumeInfosInVolGroup[i].getVolumeType() != 3)
				hasOnlyMirrorRepositories = false;

			// Initializing the VG is not allowed if a volume in it is a
			// repository
			if (isInitVGAllowed && volumeInfosInVolGroup[i].isRepository()) {
				// Once init is ruled out, the later checks skip their tests, so the snapshot
				// lookup runs only while init is still possible.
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
				zaltevo.v0830api00.symbol.VolumeRef baseVolumeRef = volumeInfosInVolGroup[i].getVolumeRef();
				// A base volume that already has snapshots blocks init. The lookup result is read
				// for its length without a null check.
				if (m_StorageArrayInfo.getSnapshotVolumeInfosInVolume(baseVolumeRef).length > 0) {
					isInitVGAllowed = false;
					m_MenuItemInitVG.setEnabled(false);
				}
			}

			// Status 1 is optimal, 3 is failed
			int volumeStatus = volumeInfosInVolGroup[i].getStatus().getValue();
			// Any status other than 1 clears allVolumesOptimal. Only status 3 also marks a dead
			// volume, which is what keeps Revive enabled.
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

		if (!allVolumesOptimal) {
			m_MenuChangeRaidLevel.setEnabled(false);
			m_MenuItemAddFreeCap.setEnabled(false);
			m_MenuItemDefragment.setEnabled(false);
		}
		else if (allVolumesOptimal) {
			m_MenuChangeRaidLevel.setEnabled(true);
		}

		if (!oneOrMoreVolumesOptimal) {
			m_MenuItemRedundancyVG.setEnabled(false);
		}

		if (!hasDeadVolumes) {
			m_MenuItemReviveVG.setEnabled(false);
		}

		// This runs after the optimal-status checks, so an offline group loses Change RAID Level
		// even when every volume is optimal.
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
			// Ownership is enabled here for an online group, but the controller loop further down
			// can disable it again.
			m_MenuChangeOwnership.setEnabled(true);
			
			// An online group whose volumes are all mirror repositories (type 3) cannot be
			// deleted.
			if (hasOnlyMirrorRepositories) m_MenuItemDeleteVG.setEnabled(false);
		}

		/******************************************************************************************/
		/* Determine the current and preferred owner of the volume group. */
		/******************************************************************************************/
		m_MenuItemSlotA.setText(Resource.getString("MENU_ITEM_SLOTA"));
		m_MenuItemSlotB.setText(Resource.getString("MENU_ITEM_SLOTB"));
		m_MenuItemSlotA.setSelected(false);
		m_MenuItemSlotB.setSelected(false);

		// Check if the current owner is same for all volumes
		managerInfo = volumeInfosInVolGroup[0].getCurrentManagerInfo();
		// Reading element 0 needs the group to hold at least one volume. The current owner counts
		// as shared only if every volume's manager reference equals this one.
		zaltevo.v0830api00.sam.jal.ManagementObjectReference managerReference = managerInfo.getReference();

		for (int i = 1; i < volumeInfosInVolGroup.length && differentManagers == false; i++) {

			if (!volumeInfosInVolGroup[i].getCurrentManagerInfo().getReference().equals(managerReference)) {
				differentManagers = true;
				break;
			}
		}

		// Slot 1 is slot A, slot 2 is slot B
		if (differentManagers == false) {

			// Slot 1 selects A and slot 2 selects B. Any other slot leaves both unselected, since
			// both were cleared above.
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

		managerInfo = volumeInfosInVolGroup[0].getPreferredManagerInfo();
		zaltevo.v0830api00.sam.jal.ManagementObjectReference preferredManagerReference = managerInfo.getReference();

		for (int i = 1; i < volumeInfosInVolGroup.length && differentManagers == false; i++) {
			if (!volumeInfosInVolGroup[i].getPreferredManagerInfo().getReference().equals(preferredManagerReference)) {
				differentManagers = true;
				break;
			}
		}

		if (differentManagers == false) {

			// The owner is marked as preferred only when every volume names the same preferred
			// manager. For example, if volumes split between slots 1 and 2, both labels stay
			// plain.
			int controllerSlot = managerInfo.getPhysicalLocation().getSlot();
			if (controllerSlot == 1) {
				m_MenuItemSlotA.setText(Resource.getString("MENU_ITEM_SLOTA_PREFERRED"));
			}
			else if (controllerSlot == 2) {
				m_MenuItemSlotB.setText(Resource.getString("MENU_ITEM_SLOTB_PREFERRED"));
			}
		}

		// Both slots start disabled and each healthy controller enables its own slot. The first
		// controller that is outside slots 1 and 2, not optimal or not active disables the whole
		// ownership menu and stops the loop. Slots enabled before that stay enabled.
		m_MenuItemSlotA.setEnabled(false);
		m_MenuItemSlotB.setEnabled(false);

		// Ownership can only be changed when every controller is in slot A or
		// slot B, optimal (status 1) and active.

		for (int i = 0; i < controllerInfos.length; i++) {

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

		switch (raidLevel) {

		case 0:
			m_MenuItemRaid0.setSelected(true);
			// RAID 0 has no redundancy, so the redundancy check is disabled even when some volume
			// is optimal.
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
		// Add Free Capacity stays enabled only if at least one drive reports available.
		drives = m_StorageArrayInfo.getDriveInfos();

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

		// Every volume item in the menu bar and the popup starts disabled. Only Delete, and View
		// Components for selection type 25, are turned back on.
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
				
			m_MenuItemAssociatedComponents.setEnabled(true);
			
			if (m_PopupMenuItemVolumeViewComponents != null) {
				m_PopupMenuItemVolumeViewComponents.setEnabled(true);
			}
		}

	}


}
