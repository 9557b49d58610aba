package zaltevo.v0830api00.sam.main;

import zaltevo.shared.ManagementAppV2;
import zaltevo.v0830api00.sam.PreferenceStoreProvider;
import zaltevo.v0830api00.sam.jal.ControllerInfo;
import zaltevo.v0830api00.sam.jal.DriveInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayListener;
import zaltevo.v0830api00.sam.jal.VolumeGroupInfo;
import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.sam.util.LaunchPopupListener;
import zaltevo.v0830api00.sam.util.NoFocusJMenu;
import zaltevo.v0830api00.sam.util.SelectionListener;
import zaltevo.versioned.symbol.IOInterfaceType;
import zaltevo.versioned.symbol.IOInterfaceTypeData;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.event.ChangeListener;

/**
 * Main window. The methods shown keep the controller and drive menus, and their popup
 * counterparts, in step with the state of the selected object.
 */
public class MainFrame extends JFrame implements ManagementAppV2, SelectionListener, StorageArrayListener, LaunchPopupListener, PreferenceStoreProvider, ChangeListener
{
	//===========================
	// FIELD DECLARATIONS
	//===========================
	StorageArrayInfo m_StorageArrayInfo = null;
	
	JMenuItem m_MenuItemAssociatedComponents;
	JMenuItem m_MenuItemVGCreateVolume;
	JMenuItem m_MenuItemCreateVol;
	
	NoFocusJMenu m_MenuController;
	NoFocusJMenu m_MenuControllerPlace;
	JMenuItem m_MenuItemOnlineCtrl;
	JMenuItem m_MenuItemOfflineCtrl;
	NoFocusJMenu m_MenuControllerState;
	JRadioButtonMenuItem m_MenuItemQuiesceCtrl;
	JRadioButtonMenuItem m_MenuItemUnQuiesceCtrl;
	NoFocusJMenu m_MenuControllerChange;
	JMenuItem m_MenuItemActive;
	JMenuItem m_MenuItemControllerLoopID;
	
	JMenuItem m_MenuItemRunDiagCtrl;
	JMenuItem m_MenuItemPropertiesCtrl;

	NoFocusJMenu m_MenuDrive;
	JMenuItem m_MenuItemLocateDrive;
	JMenuItem m_MenuItemSetSpareDrive;
	JMenuItem m_MenuItemUnsetSpareDrive;
	JMenuItem m_MenuItemFailDrive;
	JMenuItem m_MenuItemReviveDrive;
	JMenuItem m_MenuItemReconstructDrive;
	JMenuItem m_MenuItemInitializeDrive;
	JMenuItem m_MenuItemPropertiesDrive;
	
	JButton m_ButtonCreateVolume;
	
	NoFocusJMenu m_PopupMenuController;
	JMenuItem m_PopupMenuItemControllerComponents;
	NoFocusJMenu m_PopupMenuControllerPlace;
	JMenuItem m_PopupMenuItemControllerOnline;
	JMenuItem m_PopupMenuItemControllerOffline;
	NoFocusJMenu m_PopupMenuControllerDataTransfer;
	JMenuItem m_PopupMenuItemControllerEnable;
	JMenuItem m_PopupMenuItemControllerDisable;
	NoFocusJMenu m_PopupMenuControllerChange;
	JMenuItem m_PopupMenuItemControllerModeToActive;
	JMenuItem m_PopupMenuItemControllerPreferredID;
	JMenuItem m_PopupMenuItemControllerRunDiagnostics;
	JMenuItem m_PopupMenuItemControllerProperties;

	NoFocusJMenu m_PopupMenuDrive;
	JMenuItem m_PopupMenuItemDriveComponents;
	JMenuItem m_PopupMenuItemDriveCreateVol;
	JMenuItem m_PopupMenuItemLocateDrive;
	JMenuItem m_PopupMenuItemDriveHotSpareAssign;
	JMenuItem m_PopupMenuItemDriveHotSpareUnassign;
	JMenuItem m_PopupMenuItemDriveFail;
	JMenuItem m_PopupMenuItemDriveRevive;
	JMenuItem m_PopupMenuItemDriveReconstruct;
	JMenuItem m_PopupMenuItemDriveInitialize;
	JMenuItem m_PopupMenuItemDriveProperties;
	
	//==========================
	// METHOD DECLARATIONS
	//==========================

	private void setEnabledControllerMenuItems(ControllerInfo controller)
	{
		// Sets the controller menu items from the controller's status, active flag and quiesce
		// flag. Main menu items are used without null checks, so they must exist before this runs.
		// Popup items are checked each time. Status 3 disables everything and returns early, so
		// the active, quiesce and place steps below are skipped. A status other than 1, 2 or 3
		// matches no branch, and only the later steps apply.
		if (controller.getStatus().getValue() == 3)
		{
			setAllMenuItems(m_MenuController, false);
			
			if (m_PopupMenuController != null)
				setAllMenuItems(m_PopupMenuController, false);
				
			//NOTE: Need to investigate further to see if all menu items can be disabled.
				m_MenuItemAssociatedComponents.setEnabled(false);
			
			VolumeInfo cavInfos[] = m_StorageArrayInfo.getVolumeInfos();
			
			// Only the first volume whose current manager is this controller matters. If none is
			// found, the active item keeps its previous selection.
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
			
			// Only the first host interface is examined, and an empty interface array throws here.
			// Type 2 enables the loop ID items, type 1 disables them, and any other type leaves
			// them as they were.
			zaltevo.v0830api00.symbol.IOInterfaceType hostInterfaceType = controller.getHostInterfaces()[0].getInterfaceType();
			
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
		
		// This runs after the status branches. So for status 1 or 2, the run diagnostics items end
		// up following the active flag alone, whatever the branch set.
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
		
		// The quiesce pair act as radio items: the one matching the current state is selected and
		// disabled, and the other is offered. The popup disable and enable items mirror quiesce
		// and unquiesce.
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
		
		// Reached for every status except 3, so place and properties are then always enabled.
		m_MenuControllerPlace.setEnabled( true );
		
		m_MenuItemPropertiesCtrl.setEnabled(true);
		
		if (m_PopupMenuControllerPlace != null)
		    m_PopupMenuControllerPlace.setEnabled(true);
		
		if (m_PopupMenuItemControllerProperties != null)
		    m_PopupMenuItemControllerProperties.setEnabled(true);
	}
	
	/**
	 * Sets the drive menu items for one or more selected drives. Only the main drive menu is reset
	 * to enabled first; popup items are only ever disabled here. Each drive then narrows the
	 * items. A few enables inside the loop (set spare, unset spare, create volume) can undo a
	 * disable left by an earlier drive. An empty array skips the loop and leaves the main menu
	 * fully enabled.
	 */
	private void setEnabledDriveMenuItems(DriveInfo[] driveInfo)
	{
		VolumeGroupInfo vgInfo = null;
		VolumeInfo[] vInfo = null;
		
		setAllMenuItems(m_MenuDrive, true);
		
		// Properties, fail and associated components apply to a single drive only.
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
		
		// A null or removed drive anywhere in the selection disables both drive menus and returns,
		// whatever the other drives allowed.
		for (int x = 0; x < driveInfo.length; x++)
		{
			// if drive was pulled and sitting in array then just return after menu is disabled
			if (driveInfo[x] == null || driveInfo[x].getRemoved() == true)
			{
				setAllMenuItems(m_MenuDrive, false);

				if (m_PopupMenuDrive != null)
					setAllMenuItems(m_PopupMenuDrive, false);

				return;
			}

			else if (driveInfo[x].getHotSpare() == true)
			{
				m_MenuItemUnsetSpareDrive.setEnabled(true);
				m_MenuItemSetSpareDrive.setEnabled(false);
				m_MenuItemInitializeDrive.setEnabled(false);
				
				if (m_PopupMenuItemDriveHotSpareAssign != null)
					m_PopupMenuItemDriveHotSpareAssign.setEnabled(false);
				
				if (m_PopupMenuItemDriveInitialize != null)
					m_PopupMenuItemDriveInitialize.setEnabled(false);
				
				// A hot spare that belongs to a volume group cannot be unassigned.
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
				// Status 3 leaves fail and reconstruct as they are but blocks spare assignment.
				m_MenuItemSetSpareDrive.setEnabled(false);
				
				if (m_PopupMenuItemDriveHotSpareAssign != null)
					m_PopupMenuItemDriveHotSpareAssign.setEnabled(false);
			}

			else
			{
				// Any status other than 1 or 3 blocks both spare assignment and fail.
				m_MenuItemSetSpareDrive.setEnabled(false);
				m_MenuItemFailDrive.setEnabled(false);
				
				if (m_PopupMenuItemDriveHotSpareAssign != null)
					m_PopupMenuItemDriveHotSpareAssign.setEnabled(false);
				
				if (m_PopupMenuItemDriveFail != null)
					m_PopupMenuItemDriveFail.setEnabled(false);
			}
			
			// An offline drive cannot be located, have its spare role changed or be reconstructed.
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

			// An available drive is not reconstructed but can take a new volume.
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
				// An unavailable drive cannot become a spare or hold a new volume. The volume
				// group create volume item is not changed here.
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
				m_MenuItemInitializeDrive.setEnabled(false);
				
				if (m_PopupMenuItemDriveInitialize != null)
					m_PopupMenuItemDriveInitialize.setEnabled(false);
			}
			
			// disable reconstruct if there is a failed volume in this volume group
			vgInfo = driveInfo[x].getVolumeGroupInfo();
			
			if (vgInfo != null)
			{
				vInfo = m_StorageArrayInfo.getVolumeInfosInVolGroup(vgInfo.getVolumeGroupRef());
				
				if (vInfo != null)
				{
					for (int y = 0; y < vInfo.length; y++)
					{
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
				// A drive outside any volume group is never offered reconstruct.
				m_MenuItemReconstructDrive.setEnabled(false);
				
				if (m_PopupMenuItemDriveReconstruct != null)
					m_PopupMenuItemDriveReconstruct.setEnabled(false);
			}
		}
	}
};
