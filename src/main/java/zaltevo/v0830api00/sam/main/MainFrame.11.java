package zaltevo.v0830api00.sam.main;

import zaltevo.shared.ManagementAppV2;
import zaltevo.v0830api00.sam.PreferenceStoreProvider;
import zaltevo.v0830api00.sam.configuration.ConfigurationView;
import zaltevo.v0830api00.sam.jal.FreeExtentInfo;
import zaltevo.v0830api00.sam.jal.GhostVolumeInfo;
import zaltevo.v0830api00.sam.jal.MirrorProxyVolumeInfo;
import zaltevo.v0830api00.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayListener;
import zaltevo.v0830api00.sam.jal.VolumeGroupInfo;
import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.sam.util.LaunchPopupListener;
import zaltevo.v0830api00.sam.util.NoFocusJMenu;
import zaltevo.v0830api00.sam.util.SelectionListener;
import zaltevo.v0830api00.sam.volume.IncreaseCapacityDialog;
import zaltevo.v0830api00.symbol.VolumeGroupRef;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.event.ChangeListener;

public class MainFrame extends JFrame implements ManagementAppV2,
                                                 SelectionListener,
						 StorageArrayListener,
						 LaunchPopupListener,
                 PreferenceStoreProvider,
                                                 ChangeListener

{

    /**
     * A radio item that carries its segment size, so the entry matching a volume's
     * getSegmentSize() can be found and selected.
     */
    private class SegmentSizeMenuItem extends JRadioButtonMenuItem
    {

        int m_Size;

        public SegmentSizeMenuItem(String key, int size)
        {
            super(key);
            m_Size = size;
        }

        public int getSegmentSize()
        {
            return m_Size;
        }

    }

    StorageArrayInfo m_StorageArrayInfo = null;
    JMenuItem m_MenuItemAssociatedComponents;    
    JMenuItem m_MenuItemViewGotoSnapshotVolume;
    JMenuItem m_MenuItemViewGotoRepositoryVolume;

    JMenuItem m_MenuItemVGCreateVolume;

    NoFocusJMenu m_MenuVolume;
    JMenuItem m_MenuItemCreateVol;
    NoFocusJMenu m_MenuVolumeChange;
    NoFocusJMenu m_MenuVolChangeOwnership;
    JRadioButtonMenuItem m_MenuVolItemSlotA; 
    JRadioButtonMenuItem m_MenuVolItemSlotB;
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

    JMenuItem m_FreeCapacityPopupCreateVolume;
    JButton m_ButtonCreateVolume;

    NoFocusJMenu m_PopupMenuVolumeSegmentSize;
    NoFocusJMenu m_PopupMenuVolume;
    NoFocusJMenu m_PopupMenuVolumeControllerOwnership; 
    JMenuItem  m_PopupMenuItemVolumeCreateSnapshotVolume;
    JMenuItem  m_PopupMenuItemVolumeInitialize;
    JMenuItem  m_PopupMenuItemRemoteMirrorVolumeViewComponents;

    NoFocusJMenu m_PopupMenuSnapshot;
    JMenuItem  m_PopupMenuItemSnapshotViewComponents;
    JMenuItem  m_PopupMenuItemSnapshotGotoRepositoryVol;
    JMenuItem  m_PopupMenuItemSnapshotDelete;
    JMenuItem  m_PopupMenuItemSnapshotRename;
    JMenuItem  m_PopupMenuItemSnapshotDisable;
    JMenuItem  m_PopupMenuItemSnapshotRecreate;
    JMenuItem  m_PopupMenuItemSnapshotProperties;
    SnapshotVolumeInfo m_SnapshotInfo;
    NoFocusJMenu m_PopupMenuRepository;
    JMenuItem m_PopupMenuItemRepositoryComponents; 
    JMenuItem m_PopupMenuItemRepositoryGotoSnapshotVol;
    JMenuItem m_PopupMenuItemRepositoryIncreaseCapacity;

    private VolumeInfo m_RepositoryVol;
    private GhostVolumeInfo m_GhostVol; 
    private MirrorProxyVolumeInfo m_MirrorVolume;



    private void setEnabledLocalMirrorVolumeMenuItems(MirrorProxyVolumeInfo proxyVolumeInfo)
    {
       int mirrorRole = proxyVolumeInfo.getLocalRole().getValue();
       boolean enableMirrorModificationFlag=false;
       VolumeInfo volumeInfo = (VolumeInfo)proxyVolumeInfo.getBaseVolumeInfo();
       m_MirrorVolume = proxyVolumeInfo;

       // The base volume rules are applied first, and the mirror rules below then turn items off
       // on top of them. Swapping the order would let the plain-volume rules re-enable snapshot
       // and ownership items. The base volume must be a VolumeInfo, or the cast above throws.
       setEnabledVolumeMenuItems(volumeInfo);

       // Role value 1 additionally blocks snapshot creation and ownership change. Other roles keep
       // whatever the base volume rules set.
       if(mirrorRole == 1)
       {
           m_MenuItemCreateSnapshot.setEnabled(false);

           // Popup menu fields may be null, so each popup use is guarded while the main menu items
           // are used directly.
           if(m_PopupMenuItemVolumeCreateSnapshotVolume != null) 
               m_PopupMenuItemVolumeCreateSnapshotVolume.setEnabled(false);

           m_MenuVolChangeOwnership.setEnabled(false);

           if(m_PopupMenuVolumeControllerOwnership != null) 
               m_PopupMenuVolumeControllerOwnership.setEnabled(false);
       }

       m_MenuItemFormatVol.setEnabled(false);

       if(m_PopupMenuItemVolumeInitialize != null) 
    	   m_PopupMenuItemVolumeInitialize.setEnabled(false);

       m_MenuItemAssociatedComponents.setEnabled(true);

       if(m_PopupMenuItemRemoteMirrorVolumeViewComponents != null) 
    	   m_PopupMenuItemRemoteMirrorVolumeViewComponents.setEnabled(true);

       // A volume that is already mirrored never offers mirror creation. Modification depends on
       // the role, the array's remote mirroring flag and the base volume status.
       enableMirrorCreationMenus(false);
       enableMirrorModificationFlag = m_StorageArrayInfo.getRemoteMirroringActive();

       enableMirrorModificationMenus(mirrorRole, enableMirrorModificationFlag,
                                     volumeInfo.getStatus());
       
    }


    private void setEnabledMirrorRepositoryMenuItems(VolumeInfo vol)
    {
        m_RepositoryVol = vol;
        // For this volume only Properties stays enabled in the main menu. Both go-to items are
        // disabled, and the popup volume menu is not touched.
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
        // For a remote mirror volume only Associated Components and Properties are offered. The
        // popup menu is cleared only when it exists.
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
        m_GhostVol = volumeInfo;

        // Only the repository popup is cleared before the go-to-snapshot and components items are
        // re-enabled. Other main menu items keep their state.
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
        m_RepositoryVol = vol;
        m_MenuItemAssociatedComponents.setEnabled(true);
        m_MenuItemViewGotoSnapshotVolume.setEnabled(true);
        m_MenuItemViewGotoRepositoryVolume.setEnabled(false);

	if(! m_RepositoryVol.getVolumeGroupInfo().getOffline())
        {
   	    m_MenuVolumeChange.setEnabled(true);
            setAllMenuItems(m_MenuVolumeChange, true);

            m_MenuVolChangeOwnership.setEnabled(true);
            setAllMenuItems(m_MenuVolChangeOwnership, false);

            m_MenuSegmentSize.setEnabled(true);
            setAllMenuItems(m_MenuSegmentSize, false);



	    // Increase Capacity is enabled here and then withdrawn by the two checks below. It is
	    // withdrawn when the group is not optimal, or when there is no free drive and no free
	    // extent in the group.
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

            // The labels are reset first so that a "preferred" marker from a previously selected
            // volume does not remain. Only slots 1 and 2 map to A and B. Any other slot leaves
            // both plain labels and selects neither item.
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
        
	    // This only ever selects an item and never clears one. With an owner slot other than 1 or
	    // 2, the previous selection stays.
	    if ( ownerCtrlSlot == 1)
	    {
	        m_MenuVolItemSlotA.setSelected(true);
	    }
	    else if (ownerCtrlSlot == 2)
	    {
	        m_MenuVolItemSlotB.setSelected(true);
	    }
        
            for(int i=0; i < m_MenuSegmentSize.getItemCount(); i++)
	    {
		m_MenuSegmentSize.getItem(i).setEnabled(false);
	    }

	    int segmentSize = m_RepositoryVol.getSegmentSize();

            // Every item in m_MenuSegmentSize must be a SegmentSizeMenuItem, or this cast throws.
            // The loop only selects the matching size and never re-enables an item, so all segment
            // sizes stay disabled after the loop above.
            for(int i=0; i < m_MenuSegmentSize.getItemCount() ; i++)
	    {
		SegmentSizeMenuItem menuItem = 
                 (SegmentSizeMenuItem)m_MenuSegmentSize.getItem(i);
		if ( menuItem.getSegmentSize() == segmentSize)
		{
		    menuItem.setSelected(true);
		    segmentSizeFound = true;
		    break;
		}
	    }

	    // When no item matches the volume's segment size, the whole submenu is disabled. This
	    // overrides the enabling done by the failed-status check above.
	    if (!segmentSizeFound )
	    {
		m_MenuSegmentSize.setEnabled(false);
	    }

            // The permission and premium-feature checks come last so they override the earlier
            // enabling. Moving them above the enable calls would let a volume without snapshot
            // permission or without feature 12 offer Create Snapshot.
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
            // When the volume group is offline, only the components popup item is re-enabled. The
            // main menu items are left as they were.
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
        m_SnapshotInfo = snapshot;
	        	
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
	    // Delete is still offered here unless the repository volume itself is offline. A base or
	    // repository volume that is not a VolumeInfo counts the same as an offline one.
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
            m_MenuItemDeleteVol.setEnabled(true);
	    m_MenuVolumeSnapshot.setEnabled(true);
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
	    // Disable is offered only for snapshots whose status is not 3.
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
            // The premium feature check runs after the permission check so that it can turn Create
            // Snapshot back off.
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

	// Properties and the popup view items are enabled on every path, including after everything
	// was disabled above.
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
      VolumeGroupInfo[] volumeGroups = m_StorageArrayInfo.getVolumeGroupInfos();
      VolumeGroupRef[] volGroupRefs = new VolumeGroupRef[volumeGroups.length];

      // A group counts as free capacity only when it is online, in state 0 and has at least one
      // free extent. A null extent array counts as none. For example, with one offline group
      // holding 2 extents and one optimal group with 0 extents, the result is false.
      for (int i=0; i < volumeGroups.length; i++)
      {
          volGroupRefs[i] = volumeGroups[i].getVolumeGroupRef();
          FreeExtentInfo[] freeDrives = m_StorageArrayInfo.
		getFreeExtentInfosInVolGroup(volGroupRefs[i]);
          if (freeDrives != null)
          {
              if((!volumeGroups[i].getOffline()) &&
              (volumeGroups[i].getVolumeGroupState() == 0)
              && freeDrives.length > 0)
                 hasFreeCapacity = true;
          }
      }

      // This method only enables items and never disables them. If neither unconfigured nor free
      // capacity exists, the buttons keep their previous state.
      if(ConfigurationView.m_HasUnconfiguredCapacity || hasFreeCapacity)
      {


          m_ButtonCreateVolume.setEnabled(true);
          m_FreeCapacityPopupCreateVolume.setEnabled(true);
          m_MenuItemVGCreateVolume.setEnabled(true);
          
          m_MenuItemCreateVol.setEnabled(true);
      }
    }


}
