package zaltevo.v0830api00.sam.main;

import zaltevo.shared.ManagementAppV2;
import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.MessageBox;
import zaltevo.v0830api00.sam.PreferenceStoreProvider;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.configuration.ConfigViewExecutor;
import zaltevo.v0830api00.sam.configuration.ConfigurationView;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayListener;
import zaltevo.v0830api00.sam.mapping.MappingExecutor;
import zaltevo.v0830api00.sam.mapping.MappingView;
import zaltevo.v0830api00.sam.util.IconFrameHelpBroker;
import zaltevo.v0830api00.sam.util.LaunchPopupListener;
import zaltevo.v0830api00.sam.util.NoFocusJMenu;
import zaltevo.v0830api00.sam.util.SelectionListener;
import zaltevo.v0830api00.sam.util.WorkaroundJLabel;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.net.URL;

import javax.help.HelpSet;
import javax.help.HelpSetException;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.JSeparator;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;
import javax.swing.KeyStroke;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeListener;

/**
 * This class represents the Main window of the Storage Array Manager application. It is the main frame and the lifeline of the application.
 */
public class MainFrame
    extends JFrame
    implements ManagementAppV2, SelectionListener, StorageArrayListener, LaunchPopupListener,
               PreferenceStoreProvider, ChangeListener
{   
    JPanel m_MiddlePanel;
	/**
	 * Created when the field is initialised, so the tab pane already exists before the constructor
	 * body runs.
	 */
	JTabbedPane m_TabPane = new JTabbedPane();
    
    /**
     * Set once, from the constructor argument.
     */
    public StorageArrayFacade m_StorageArrayFacade = null;
    StorageArrayInfo m_StorageArrayInfo = null;
    
    ButtonGroup m_RaidLevelGroup;
    ButtonGroup m_ControllerDataTransModeGroup;
	
     /**
      * Stays null if the help set cannot be loaded.
      */
     IconFrameHelpBroker m_MainHelpBroker = null;
    
    
    //Listener Code
    MenuAndToolBarListener m_MenuAndToolBarListener;
    
    ConfigurationView m_ConfigurationView;
    ConfigViewExecutor m_ConfigExecutor;
    public MappingView m_MappingView;
    MappingExecutor m_MappingExecutor;
    JMenuBar m_JMenuBar;
    NoFocusJMenu m_MenuStorageArray;
    NoFocusJMenu m_MenuSALocate;
    JMenuItem m_MenuItemSALocate;
    NoFocusJMenu m_MenuDriveChannels;
    JMenuItem m_MenuItemLocateStop;
    NoFocusJMenu m_MenuConfigure;
    JMenuItem m_MenuItemAutoConfig;
    JMenuItem m_MenuItemSaveConfiguration;
    JMenuItem m_MenuItemClearConfig;
    NoFocusJMenu m_MenuFeature;
    JMenuItem m_MenuItemFeatureEnable;
    JMenuItem m_MenuItemFeatureDisable;
    JMenuItem m_MenuItemFeatureList;
    NoFocusJMenu m_MenuSARemoteMirroring;
    JMenuItem m_MenuItemSARemoteMirrorActivate;
    JMenuItem m_MenuItemSARemoteMirrorDeactivate;
    JMenuItem m_MenuRLSData;
    JMenuItem m_MenuItemRecoverSA;
    JMenuItem m_MenuItemPerfMon;
    NoFocusJMenu m_MenuDownload;
    JMenuItem m_MenuItemDownloadFirmware;
    JMenuItem m_MenuItemDownloadNVSram;
    NoFocusJMenu m_MenuStorageArrayChange;
    JMenuItem m_MenuItemRedistVolumes;
    JMenuItem m_MenuItemSetClock;
    JMenuItem m_MenuItemCacheSettings;
    JMenuItem m_MenuItemMediaScan;
    JMenuItem m_MenuChangePassword;
    JMenuItem m_MenuChangeHostType;
    JMenuItem m_MenuItemTrayOrder;
    JMenuItem m_MenuItemRenameSA;
    JMenuItem m_MenuItemExit;
    NoFocusJMenu m_MenuView;
    JMenuItem m_MenuItemLogicalPhysical;
    JMenuItem m_MenuItemViewMappings;
    JMenuItem m_MenuItemAssociatedComponents;
    JMenuItem m_MenuItemFind;
    JMenuItem m_MenuItemFindNext;
    NoFocusJMenu m_MenuViewGoto;
    JMenuItem m_MenuItemViewGotoSnapshotVolume;
    JMenuItem m_MenuItemViewGotoRepositoryVolume;
    JMenuItem m_MenuItemViewLog;
    JMenuItem m_MenuItemProfile;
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
    JMenuItem m_MenuItemMappingsChangeMapping;
    JMenuItem m_MenuItemReplaceHostPort;
    JMenuItem m_MenuItemShowHostPort;
    JMenuItem m_MenuItemMappingDelete;
    JMenuItem m_MenuItemMappingRename;
    NoFocusJMenu m_MenuVolumeGroup;
    JMenuItem m_MenuItemVGCreateVolume;
    JMenuItem m_MenuItemLocateVG;
    NoFocusJMenu m_MenuVolumeGroupChange;
    NoFocusJMenu m_MenuChangeOwnership;
    JRadioButtonMenuItem m_MenuItemSlotA;
    JRadioButtonMenuItem m_MenuItemSlotB;
    ButtonGroup m_ControllerSlot;
    NoFocusJMenu m_MenuChangeRaidLevel;
    JRadioButtonMenuItem m_MenuItemRaid0;
    JRadioButtonMenuItem m_MenuItemRaid1;
    JRadioButtonMenuItem m_MenuItemRaid3;
    JRadioButtonMenuItem m_MenuItemRaid5;
    JMenuItem m_MenuItemAddFreeCap;
    JMenuItem m_MenuItemDefragment;
    NoFocusJMenu m_MenuVolumeGroupPlace;
    JMenuItem m_MenuItemOnlineVG;
    JButton m_ButtonFind;
    
          
    /**
     * Constructor for the MainFrame object.
     *
     * @param saf
     *            the storage array facade to use
     */
    public MainFrame(StorageArrayFacade saf) {
        // The constructor builds the frame while it is hidden. The array info is read first
        // because the drive-channel count shapes the Locate menu. Then come the menus, the tool
        // bar, the two view tabs, the status area and the popups. The caller must show the frame.
        SymWindow symWindow = new SymWindow(this);
        
        HelpSet main_HelpSet = null;
        
        JPanel statusAreaPanel = new JPanel();
        new JPanel();
              
        m_StorageArrayFacade = saf;
        m_StorageArrayInfo = m_StorageArrayFacade.getStorageArrayInfo();
        // Takes the drive-channel count from the first controller only, so the array must report
        // at least one controller. An empty controller array throws here, before any UI is built.
        // This count decides how many Locate > Drive Channels items are created below.
        m_NumberOfDriveChannels = m_StorageArrayInfo.getControllerInfos()[0].getDriveInterfaces().length;
        
        getContentPane().setLayout(new BorderLayout());
        // The frame stays hidden here; nothing in this constructor makes it visible.
        setVisible(false);
        // This is the initial window size in pixels, 620 wide and 400 high.
        setSize(620, 400);
         
        // Runs after the facade and array info are set.
        updateTitle();
        m_MainFrameDisposed = false;
        m_NoRepaint = false;
        // The window listener is attached only after the disposed and repaint flags are reset.
        addWindowListener(symWindow);

        // add the help broker
        //
        try {
            // Resolves the Class for MainFrame once and caches it in the static field, then takes
            // that class's loader. The help set is found through this loader, so the help files
            // must be reachable from the same classpath as this class.
            ClassLoader isl = (class$zaltevo$versioned$sam$main$MainFrame != null ? class$zaltevo$versioned$sam$main$MainFrame : (class$zaltevo$versioned$sam$main$MainFrame = class$("zaltevo.v0830api00.sam.main.MainFrame"))).getClassLoader();
            URL hsURL = HelpSet.findHelpSet(isl,"zaltevo/v0830api00/sam/help/sam");                                                                           
            main_HelpSet = new HelpSet(isl,hsURL);
            main_HelpSet.setKeyData(HelpSet.implRegistry,"helpBroker/class","zaltevo.v0830api00.sam.util.IconFrameHelpBroker");
            // The cast holds only because the helpBroker/class key was set on the line above,
            // which makes createHelpBroker build an IconFrameHelpBroker. If that key is dropped,
            // the broker is created from the default class and this cast throws
            // ClassCastException.
            m_MainHelpBroker = (IconFrameHelpBroker)main_HelpSet.createHelpBroker();                                                                        
            m_MainHelpBroker.initPresentation();
        } catch (HelpSetException hse) {
            Trace.println(8,"MainFrame - caught HelpSetException getting help set");
            MessageBox eMsgDialog = new MessageBox(this,Resource.getString("MB_HELPSET_EXCEPTION_TITLE"),Resource.getString("MB_HELPSET_EXCEPTION_TEXT"),2,4,10,true);
            eMsgDialog.setVisible(true);
        }

        // m_MainHelpBroker stays null when the help set fails to load, and every help binding is
        // then skipped. The cast requires the broker to be a DefaultHelpBroker.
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
	    m_JMenuBar.add(m_MenuStorageArray);
        // The same popup listener goes on the Storage Array, Volume Group, Volume, Controller and
        // Drive menus. The View, Mappings and Help menus don't get it.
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
			DriveChannelIdMenuItem driveChannelIdMenuItem = new DriveChannelIdMenuItem(this, i);
            driveChannelIdMenuItem.addActionListener(m_MenuAndToolBarListener);
            m_MenuDriveChannels.add(driveChannelIdMenuItem);
		}
        		
        //  Create a Storage Array menu -> Locate menu -> Stop Locate menu item
	    m_MenuItemLocateStop =
	    	createMenuItem(Resource.getString("MENU_ITEM_STOP_LOCATE"));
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
			m_MenuConfigure.add(m_MenuItemClearConfig);
        

        // Add a separator between Storage Array menu items
        m_MenuStorageArray.add(new JSeparator());    
        
		
		
		 // Create a Storage Array menu -> Feature menu
		m_MenuFeature =  
			createMenu(Resource.getString("MENU_PREMIUM_FEATURES"));
		
		m_MenuStorageArray.add(m_MenuFeature);
		// Create a Storage Array menu -> Remote Mirroring menu
		m_MenuSARemoteMirroring =
			createMenu(Resource.getString("MENU_REMOTE_MIRRORING"));
		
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
        // The Feature menu was placed above Remote Mirroring earlier. Filling it now does not move
        // it, because menu order follows the order of the add calls on the parent.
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
			// The Download and Change submenus are already placed in the Storage Array menu; their
			// items are added afterwards.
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
    		m_MenuStorageArray.add(m_MenuItemExit);

	            
	    // ----------------------------------------------------------------------------------------------
	    //
	    // Create a View menu
	    m_MenuView =
	        createMenu(Resource.getString("MENU_VIEW"), Resource.getChar("MENU_VIEW_MNEMONIC"));
	    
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
		// Ctrl+F fires on key press, since the last argument is false. CTRL_MASK has the same
		// value as InputEvent.CTRL_MASK.
		m_MenuItemFind.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F, 
		        ActionEvent.CTRL_MASK, false));
		m_MenuView.add(m_MenuItemFind);

        //     View Menu -> Find Next item 
        m_MenuItemFindNext = 
            createMenuItem(Resource.getString("MENU_ITEM_FIND_NEXT"));
        // F3 with no modifier fires Find Next on key press. It has no effect while the item is
        // disabled.
        m_MenuItemFindNext.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_F3, 
                0, false));
        m_MenuItemFindNext.setEnabled(false); // disabled initially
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
        // The Goto items start disabled.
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
        m_MenuDefineMappings.add(m_MenuItemSANPartition);

        // Add a separator between Define sub menu items
        m_MenuDefineMappings.add(new JSeparator());

        //                Define Menu -> Additional mapping
        m_MenuItemAdditionalMapping =
                  createMenuItem(Resource.getString("MENU_ITEM_ADDITIONAL_MAPPING"));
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
        // The ButtonGroup makes Slot A and Slot B mutually exclusive. Neither is selected at
        // start.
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
        // Only one of the four RAID levels can be selected at a time, and none is selected at
        // start.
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
          m_MenuVolumeGroup.add(m_MenuItemDeleteVG);
          
	    //
		//----------------------------------------------------------------------------------------------
	    //
	    // Create a Volume menu
	    m_MenuVolume =
	        createMenu(Resource.getString("MENU_VOLUME"), Resource.getChar("MENU_VOLUME_MNEMONIC"));
	    m_JMenuBar.add(m_MenuVolume);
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
		 m_MenuVolChangeOwnership.add(m_MenuVolItemSlotA);

		//           Change Ownership menu -> Slot B radio button.
		m_MenuVolItemSlotB =
             createRadioMenuItem(Resource.getString("MENU_ITEM_SLOTB"));
		 m_MenuVolChangeOwnership.add(m_MenuVolItemSlotB);
	        
		//           Change Ownership menu -> Group member radio buttons.
		m_VolControllerSlot = new ButtonGroup();
        m_VolControllerSlot.add(m_MenuVolItemSlotA);
        m_VolControllerSlot.add(m_MenuVolItemSlotB);
        
        // Unlike the Volume Group ownership menu, this submenu is added to its parent after its
        // radio items are in place. The end result is the same.
        m_MenuVolumeChange.add(m_MenuVolChangeOwnership);

		// Add a separator between Volume changes  menu items
		m_MenuVolumeChange.add(new JSeparator());
		
		//Volume  menu -> Segment Size
        m_MenuSegmentSize =  
        	createMenu(Resource.getString("MENU_SEGMENT_SIZE"));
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

	    m_MenuRemoteMirroring.add(m_MenuItemRMCreate);
	    
	    //     Volume menu -> Remote Mirroring -> Change Menu
		m_MenuRMChange = createMenu(Resource.getString("MENU_ITEM_REMOTE_MIRRORING_CHANGE"));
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
        m_MenuControllerState.add(m_MenuItemUnQuiesceCtrl);
        
        // Controller Menu ->Data Transfer menu quiesce radio button
        m_MenuItemQuiesceCtrl =
             createRadioMenuItem(Resource.getString("MENU_ITEM_QUIESCE_CTRL"));
        m_MenuControllerState.add(m_MenuItemQuiesceCtrl);

        // Add a separator between menu items
        m_MenuController.add(new JSeparator());

        
        //    Controller Menu ->  Data Transfer menu group member radio buttons
        m_ControllerDataTransModeGroup = new ButtonGroup();
        // Unquiesced and Quiesced are mutually exclusive, and neither is selected at start.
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
        m_MenuDrive.getPopupMenu().addPopupMenuListener(m_RemoveSubmenuListener);
		
		// Drive Menu -> Locate Menu
		m_MenuDriveLocate =
			createMenu(Resource.getString("LOCATE"));
		m_MenuDrive.add(m_MenuDriveLocate);

		// Drive Menu -> Locate Menu -> Locate Drive Menu
		m_MenuItemLocateDrive =
			createMenuItem(Resource.getString("MENU_ITEM_LOCATE_DRIVE"));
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
        
        // The Help menu is filled here but added to the menu bar only at the very end of the
        // constructor.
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

        // The Recovery Procedures and Contents items open help only when a broker exists. Without
        // one they do nothing on their own.
        if (m_MainHelpBroker != null) {
	        ((javax.help.DefaultHelpBroker)m_MainHelpBroker).enableHelpOnButton(m_MenuItemRecoveryProcedures,"rec_procedures",null);
            ((javax.help.DefaultHelpBroker)m_MainHelpBroker).enableHelpOnButton(m_MenuItemContents,"use_help_SAM",null);
        }

        // The bar is installed here, but the Help menu and the logo strut are appended to this
        // same bar object at the end of the constructor. Help therefore still ends up last, after
        // the Drive menu.
        setJMenuBar(m_JMenuBar);
	    
		//----------------------------------------------------------------------------------------------

        connectCompanyLogo();

	    //
	    // Create tool bar
	    //
        m_ToolBar = new JToolBar();
        // The tool bar cannot be dragged out of the frame.
        m_ToolBar.setFloatable(false);
        // The insets are top, left, bottom, right: 5 pixels above and below the buttons and 1
        // pixel at the sides.
        m_ToolBar.setBorder(new EmptyBorder(5,1,5,1));
    

        //    create volume
        m_ButtonCreateVolume = new JButton();
        m_ToolBar.add(m_ButtonCreateVolume);
        m_ButtonCreateVolume.setIcon(SamResource.getGlobalIcon("ICON_VOLUME_CREATE"));
        m_ButtonCreateVolume.setToolTipText(Resource.getString("BUTTON_CREATE_VOLUME_TOOLTIP"));
        m_ButtonCreateVolume.addActionListener(m_MenuAndToolBarListener);
        m_ButtonCreateVolume.setBorderPainted(true);
        // Each tool bar button gets a raised bevel, and setBorderPainted(true) keeps it drawn.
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
		// This button gets its two icons through the constructor instead of setIcon. The first
		// icon is the optimal state and the second is needs-attention.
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

	    // Built only after the menus exist. This frame receives its selection and popup events,
	    // and its executor is taken from the view.
	    m_ConfigurationView = new ConfigurationView(this, m_StorageArrayFacade);
	    m_ConfigExecutor = m_ConfigurationView.getConfigExecutor();
        m_ConfigurationView.addSelectionListener(this);
        m_ConfigurationView.addLaunchPopupListener(this);
        m_ConfigurationView.setBorder(BorderFactory.createEmptyBorder());
        
        m_MiddlePanel = new JPanel();
        m_MiddlePanel.setLayout(new BorderLayout(0,0));
        getContentPane().add(BorderLayout.CENTER, m_MiddlePanel);
        
        // tab labels use the panel's font, in bold
        Font tpFont = new Font(m_MiddlePanel.getFont().getName(),Font.BOLD,m_MiddlePanel.getFont().getSize());
        m_TabPane.setFont(tpFont);
        
        // Registered before the first addTab, so stateChanged on this frame already runs while the
        // Logical/Physical tab is added. An empty JTabbedPane selects its first tab on insert. At
        // that point m_MappingView is still null, because it is assigned further down.
        m_TabPane.addChangeListener(this);
        
        m_TabPane.addTab(
            Resource.getString("LABEL_LOGICAL_PHYSICAL"),
            Resource.getIcon(this.getClass(),"ICON_CONFIG_VIEW_TAB"),
            m_ConfigurationView,
            Resource.getString("LOGICAL_PHYSICAL_TAB_TOOLTIP"));
            

        // MappingView 
        m_MappingView = 
            new MappingView(m_StorageArrayFacade, this, m_MainHelpBroker, 1);
        // The mapping executor comes from the view, and this frame listens to the view's selection
        // and popup events just like the configuration view.
        m_MappingExecutor = m_MappingView.getMappingExecutor();
        m_MappingView.addSelectionListener(this);
        m_MappingView.addLaunchPopupListener(this);
        m_MappingView.setBorder(BorderFactory.createEmptyBorder());

        // The tab pane fills the center of the middle panel, and the status area takes its south
        // edge.
        m_MiddlePanel.add(BorderLayout.CENTER,m_TabPane);
        m_MappingView.setBorder(BorderFactory.createEmptyBorder());

        m_TabPane.addTab(
            Resource.getString("LABEL_MAPPINGS"),
            Resource.getIcon(this.getClass(),"ICON_MAPPING_VIEW_TAB"),
            m_MappingView,
            Resource.getString("MAPPINGS_TAB_TOOLTIP"));
            

		//---------------------------------------------
		// Status/License Area Panel
		//
		statusAreaPanel.setLayout(new BoxLayout(statusAreaPanel, BoxLayout.X_AXIS));
		// The lowered bevel sets the status strip apart from the views above.
		statusAreaPanel.setBorder(new BevelBorder(BevelBorder.LOWERED));

		// The 4-pixel struts keep the labels apart and away from the edges.
		statusAreaPanel.add(Box.createHorizontalStrut(4));

        m_StorPartLicenseLabel = new WorkaroundJLabel();
		statusAreaPanel.add(m_StorPartLicenseLabel);
        
        m_SnapshotLicenseLabel = new WorkaroundJLabel();
		statusAreaPanel.add(Box.createHorizontalStrut(4));
		statusAreaPanel.add(m_SnapshotLicenseLabel);
        
        m_RemoteMirroringLicenseLabel = new WorkaroundJLabel();
        statusAreaPanel.add(Box.createHorizontalStrut(4));
        statusAreaPanel.add(m_RemoteMirroringLicenseLabel);

		// The glue pushes the partition count label to the right. The three license labels stay on
		// the left.
		statusAreaPanel.add(Box.createHorizontalGlue());
				
		m_PartitionCountLabel = new WorkaroundJLabel();
		statusAreaPanel.add(m_PartitionCountLabel);
        
		statusAreaPanel.add(Box.createHorizontalStrut(4));

        // Called only after all four status labels exist.
        configureStatusPanel();
        getContentPane().add(statusAreaPanel, BorderLayout.SOUTH);
        // A Swing component has only one parent. Adding statusAreaPanel to m_MiddlePanel moves it
        // out of the content pane, so it ends up at the south of the middle panel, below the tabs.
        m_MiddlePanel.add(BorderLayout.SOUTH, statusAreaPanel);

        //The following popup menu is used when the user clicks the right mouse button
		//on space available.
        
		m_FreeCapacityPopup = new NoFocusJMenu();
		// These popups are NoFocusJMenu objects that are never added to the menu bar. Each holds a
		// single Create Volume item.
		m_FreeCapacityPopupCreateVolume =
		    createMenuItem(Resource.getString("MENU_ITEM_FREE_CREATE_VOLUME")); 
        m_FreeCapacityPopup.add(m_FreeCapacityPopupCreateVolume);
        
        // Create popup menu that shows up for unconfigured capacity node
        m_UnconfiguredPopup = new NoFocusJMenu();
        m_UnconfiguredCreateVolume =
            createMenuItem(Resource.getString("MENU_ITEM_UNCONFIGURED_CREATE_VOLUME")); 
        m_UnconfiguredPopup.add(m_UnconfiguredCreateVolume);
        
        setupFeatureBroker();
		
		//Add the Help Menu to the main menu.
		m_JMenuBar.add(m_MenuHelp);
		// Adds a strut m_LogoWidth wide after Help, at the right end of the bar. It uses
		// m_LogoWidth as it stands at the end of the constructor, after connectCompanyLogo() has
		// run.
		m_JMenuBar.add(Box.createHorizontalStrut(m_LogoWidth));
		
    }
}
