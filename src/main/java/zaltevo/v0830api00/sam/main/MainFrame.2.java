package zaltevo.v0830api00.sam.main;

import zaltevo.shared.ManagementAppV2;
import zaltevo.v0830api00.sam.PreferenceStoreProvider;
import zaltevo.v0830api00.sam.jal.DriveInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayListener;
import zaltevo.v0830api00.sam.util.LaunchPopupListener;
import zaltevo.v0830api00.sam.util.NoFocusJMenu;
import zaltevo.v0830api00.sam.util.SelectionListener;
import java.util.TreeMap;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.event.ChangeListener;

/**
 * Extends JFrame, so its menus and items are Swing components and should be read and changed only
 * on the event dispatch thread.
 */
public class MainFrame extends JFrame 	implements 	ManagementAppV2,				// App lets us know what window to bring up
														SelectionListener,				// SubApps let us know what is (de)selected
														StorageArrayListener,			// Continuous event reporting of arrays
														LaunchPopupListener,			// Request from a SubApp to show a simple popup panel
														PreferenceStoreProvider,
														ChangeListener
{

	// The drive popup menu items
	JMenuItem m_PopupMenuItemDriveReconstruct;
	/**
	 * Every menu and item field stays null until it is created. Enabling, disabling or adding a
	 * listener to one before then throws NullPointerException.
	 */
	JMenuItem m_PopupMenuItemDriveInitialize;
	JMenuItem m_PopupMenuItemDriveProperties;


	/**
	 * Null until assigned, so code that reads it must allow for that.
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
	JMenuItem m_MappingMenuItemSALocate;
	// Locate Channels Menu
	NoFocusJMenu m_MappingMenuDriveChannels;
	JMenuItem m_MappingMenuItemLocateStop;

	// Storage Array Menu Configure
	NoFocusJMenu	m_MenuSAConfigure;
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
	JMenuItem m_MenuItemSARLSData;
	JMenuItem m_MenuItemSARename;
	// Exit
	JMenuItem m_MenuItemSAExit;

	// the Storage Array Popup Menu items
	// View Profile
	NoFocusJMenu m_PopupMenuSA;
    /**
     * These popup items are objects apart from the menu bar items above. A Swing component has
     * only one parent, so adding one item to both menus would take it out of the first.
     */
    JMenuItem m_PopupMenuItemSAViewProfile;
    // Locate Drive Menu
    NoFocusJMenu m_PopupMenuSALocate;
    JMenuItem m_PopupMenuItemSALocate;
    // Locate Channels Menu
    NoFocusJMenu m_PopupMenuDriveChannels;
    JMenuItem m_PopupMenuItemLocateStop;
    // Create Volume
    JMenuItem m_PopupMenuItemSACreateVolume;
    // Remote Mirroring
    NoFocusJMenu m_PopupMenuSARemoteMirroring;
    JMenuItem m_PopupMenuItemSARemoteMirroringActivate;
    JMenuItem m_PopupMenuItemSARemoteMirroringDeactivate;
    // Configuration
    NoFocusJMenu m_PopupMenuSAConfiguration;
    JMenuItem m_PopupMenuItemSAConfigurationAutomatic;
    JMenuItem m_PopupMenuItemSAConfigurationSave;
    JMenuItem m_PopupMenuItemSAConfigurationReset;
    // Features
    NoFocusJMenu m_PopupMenuSAFeatures;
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

    // The number of hardware drive channels in the array
    int m_NumberOfDriveChannels;

	// static Logo
	JLabel			m_LogoLabel = null;
	/**
	 * Both stay 0 until assigned, just as m_LogoLabel stays null until then.
	 */
	int 			m_LogoWidth;
	int 			m_LogoHeight;

	// This map orders a volume set by name
	private TreeMap m_SortedMappableVolumes=new TreeMap();

}
