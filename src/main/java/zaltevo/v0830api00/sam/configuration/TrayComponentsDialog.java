/*
 * Builds a dialog that shows one tray's components as icon rows on the left and a detail card for
 * the selected row on the right. The constructor gathers this tray's components into
 * m_TrayComponents. Each createCardFor method scans that vector, appends a summary JLabel to
 * m_IconsForJList and adds its card to m_CardsPanel under that label's index, so TrayListListener
 * shows card i for row i. Only the tray card is added unconditionally. Battery reset buttons open
 * a ConfirmationBox whose listeners start a reset thread and, once it closes with m_IsBatteryReset
 * set, rebuild the battery and tray texts.
 */
package zaltevo.v0830api00.sam.configuration;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.ConfirmationBox;
import zaltevo.v0830api00.sam.Locate;
import zaltevo.v0830api00.sam.ParentModalDialog;
import zaltevo.v0830api00.sam.Profile;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.jal.ComponentInfo;
import zaltevo.v0830api00.sam.jal.ControllerInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.TrayInfo;
import zaltevo.v0830api00.sam.util.WorkaroundJLabel;
import zaltevo.v0830api00.symbol.BatteryInfo;
import zaltevo.v0830api00.symbol.ControllerGBICInfo;
import zaltevo.v0830api00.symbol.ControllerSFPInfo;
import zaltevo.v0830api00.symbol.GBICInfo;
import zaltevo.v0830api00.symbol.MinihubInfo;
import zaltevo.v0830api00.symbol.SFPInfo;
import zaltevo.v0830api00.symbol.TrayRef;
import zaltevo.v0830api00.symbol.PowerSupplyInfo;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListCellRenderer;
import javax.swing.UIManager;
import javax.swing.border.BevelBorder;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Acts as the ActionListener for the Locate, Close and both reset buttons; actionPerformed tells
 * them apart by comparing the event source with each button field.
 */
public class TrayComponentsDialog extends ParentModalDialog implements ActionListener 
{
	/**
	 * Used by the Locate action; the constructor also reads m_StorageArrayInfo from it once.
	 */
	StorageArrayFacade		  m_StorageArrayFacade = null;
	/**
	 * Array-wide data read for the component list, controller lookups, profile text and the
	 * refreshed tray info after a battery reset.
	 */
	StorageArrayInfo		  m_StorageArrayInfo   = null;
	/**
	 * Its reference filters m_TrayComponents, and its type value selects the title, the tray card
	 * branch, the ESM count wording and which transceiver builder runs.
	 */
	TrayInfo		 		  m_TrayInfo;
	/**
	 * A battery text area exists only once createCardForBatteries has found a battery for it;
	 * setBatteryStatusText skips a null area, so a tray with one battery leaves the second area
	 * null.
	 */
	JTextArea				  m_Battery1StatusTextArea, 
							  m_Battery2StatusTextArea,
							  m_TrayTextArea;
	/**
	 * Null until createCardForBatteries creates them; the constructor builds the focus chain
	 * according to which of the two exist.
	 */
	JButton			 		  m_ResetButton1, 
							  m_ResetButton2;
	/**
	 * m_BatteryWorkingOn is cleared at the start of every action and set to the battery behind the
	 * pressed reset button. m_Battery1 and m_Battery2 are reassigned by setBatteryStatusText in
	 * slot-name order, so each matches the text area it fills.
	 */
	ComponentInfo			
							  m_BatteryWorkingOn = null,
							  m_Battery1         = null, 
							  m_Battery2         = null;
	/**
	 * Summary labels that become list rows; every one except m_TrayLabel stays null when its card
	 * builder finds nothing to show.
	 */
	JLabel					  m_FansLabel               = null, 
							  m_PowerSupplyLabel        = null, 
							  m_MiniHubLabel            = null,
							  m_TemperatureLabel        = null, 
							  m_EsmCardStatusLabel      = null, 
							  m_UpsLabel                = null, 
							  m_TransceiverLabel        = null, 
							  m_TrayLabel               = null;
	JPanel					  m_ButtonPanel;
	JButton			 		  m_LocateButton, 
							  m_CloseButton;
	/**
	 * Scratch MessageFormat argument arrays shared across methods; each use overwrites the slots,
	 * so a value must be stored immediately before the format call that reads it.
	 */
	Object[]		  		  m_OneArgument = new Object[1], 
							  m_TwoArguments = new Object[2], 
							  m_ThreeArguments = new Object[3];
	ConfirmationBox			  m_ResetMessageBox;
	/**
	 * When true, setBatteryStatusText reloads m_TrayComponents first, and ResetWindowListener
	 * refreshes the texts and then sets it back to false.
	 */
	boolean 		  		  m_IsBatteryReset = false;
	int				  		  m_CurrentBatteryStatus = 1;
	/**
	 * Replaced in the constructor by a JList built on m_IconsForJList after every card exists.
	 */
	JList 					  m_JListOfComponents = new JList();
	/**
	 * JLabels in row order; the label at index i pairs with the card added to m_CardsPanel under
	 * the name Integer.toString(i).
	 */
	Vector 					  m_IconsForJList = new Vector();
	CardLayout				  m_Cards = new CardLayout();
	/**
	 * Card names are "0", "1" and so on, matching list indices; for example, with tray, fan and
	 * battery cards present, the battery card is named "2".
	 */
	JPanel 					  m_CardsPanel = new JPanel(m_Cards);
	/**
	 * ComponentInfo objects whose physical location is this tray, in the array's order; every card
	 * builder and both add*Information helpers search it.
	 */
	Vector 					  m_TrayComponents = new Vector();
	/**
	 * Set by the transceiver builders, even for components later rejected for the wrong side;
	 * together they choose GBIC-only, SFP-only or combined wording for the transceiver label and
	 * count.
	 */
	boolean 				  m_GBICsFound = false, m_SFPsFound = false;
	
	/**
	 * Compared with an ESM's physical slot to choose the left or right wording; any other slot
	 * value gives the unknown-location text.
	 */
	private static final int  LOCATION_LEFT = 1;
	private static final int  LOCATION_RIGHT = 2;
	
    /** 
     * Class constructor
	 * 
	 *  @param parent A Window that indicates the parent for this dialog
	 *  @param arrayFacade The storage array the tray belongs to
	 *  @param trayInfo The tray whose components are shown
     */
	
	public TrayComponentsDialog(Window parent, StorageArrayFacade arrayFacade, TrayInfo trayInfo)
	{
		super(parent);
		// Stays empty when the tray id is -1, so the title pattern then gets an empty argument;
		// otherwise it holds the id as text, for example "3" for id 3.
		String				  titleString = "";
		final int 		 	  RIGHT_PAD = 15;
		JPanel			 	  rightPanel = new JPanel(new BorderLayout());
		JPanel panelForJList = new JPanel(new BorderLayout());
		
		m_StorageArrayFacade = arrayFacade;
		m_StorageArrayInfo = arrayFacade.getStorageArrayInfo();
		m_TrayInfo = trayInfo;
		getContentPane().setLayout(new BorderLayout());
		// Keeps the dialog hidden while it is assembled.
		setVisible(false);
		
		// Create the panel for the cards and put a line around it
		m_ButtonPanel = new JPanel(new FlowLayout(FlowLayout.CENTER, 20, RIGHT_PAD));
		// Lowered bevel borders outline the card area and the button row so they read as separate
		// regions.
		m_CardsPanel.setBorder(new BevelBorder(BevelBorder.LOWERED));
		panelForJList.setBorder(new BevelBorder(BevelBorder.LOWERED));
		m_ButtonPanel.setBorder(new BevelBorder(BevelBorder.LOWERED));
		
		// Set the dialog title
		if( trayInfo.getTrayId() != -1 )
		{
			titleString += Integer.toString(trayInfo.getTrayId());
		}
		
		// The id string is the only argument each title pattern below receives.
		m_OneArgument[0] = titleString;
		
		// Type values 1 and 7 pick the controller title pattern, 2 and 6 the drive pattern, 3 and
		// 8 the TRAY_COMPONENTS_TITLE_2772 pattern, and any other value the generic pattern with a
		// trace line.
		switch( m_TrayInfo.getType().getValue() )
		{
			case 1: 
			case 7:
			{
				titleString = java.text.MessageFormat.format(Resource.getString("TRAY_COMPONENTS_TITLE_CONTROLLER"), m_OneArgument);

				break;
			}
			case 2:
			case 6:
			{
				titleString = java.text.MessageFormat.format(Resource.getString("TRAY_COMPONENTS_TITLE_DRIVE"), m_OneArgument);

				break;
			}
			case 3:
			case 8:
			{
				titleString = java.text.MessageFormat.format(Resource.getString("TRAY_COMPONENTS_TITLE_2772"), m_OneArgument);

				break;
			}
			default:
			{
				Trace.println(9, "Dialog title set for a generic tray");
				titleString = java.text.MessageFormat.format(Resource.getString("TRAY_COMPONENTS_TITLE_GENERIC"), m_OneArgument);
				break;
			}
		}

		setTitle(titleString);
		
		// Locate Button
		m_LocateButton = new JButton();
		m_LocateButton.setText(Resource.getString("LOCATE_TRAY"));
		m_LocateButton.setMnemonic(Resource.getChar("LOCATE_MNEMONIC"));
		m_LocateButton.addActionListener(this);
		m_ButtonPanel.add(m_LocateButton);
		
		// Close button
		m_CloseButton = new JButton();
		m_CloseButton.setText(Resource.getString("CLOSE"));
		m_CloseButton.setMnemonic(Resource.getChar("CLOSE_MNEMONIC"));
		m_CloseButton.addActionListener(this);
		m_ButtonPanel.add(m_CloseButton);
		super.setInitialFocusTo(m_CloseButton);
		
		// Create the cards for the dialog
		createListOfComponents();

		// Add the list of each of the components to display
		createCardForTray();
		// m_TrayComponents was filled just above, and every builder below scans it. The call order
		// fixes the list order: the tray card is row 0, and each later builder takes the next
		// index only if it adds a card, so with no fans the battery card becomes row 1.
		createCardForFans();
		// Creates the reset buttons that the focus chain further down depends on, so it must run
		// before that chain is built.
		createCardForBatteries();
		createCardForPowerSupplies();
		createCardForTemperature();
		createCardForEsms();
		createCardForUps();
		createCardForMinihubs();
		
		// Get the array type and create the right transceiver card
		if( ((m_TrayInfo.getType().getValue() == 2 ) || (m_TrayInfo.getType().getValue() == 6)) )
		{
		    createCardForDriveTrayTransceivers();
		}
		else
		{
		    createCardForControllerTrayTransceivers();
		}
		
		// Add the list
     	m_JListOfComponents = new JList(m_IconsForJList);
		// The list just created holds every label appended by the builders, so each row has a
		// matching card; single selection means one card shows at a time.
		m_JListOfComponents.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
		m_JListOfComponents.addListSelectionListener(new TrayListListener());
		m_JListOfComponents.setBackground(m_CardsPanel.getBackground());
		// The renderer draws each JLabel from m_IconsForJList with its icon above its text.
		m_JListOfComponents.setCellRenderer(new ComponentCellRenderer(this));
		JScrollPane scrollpane = new JScrollPane(m_JListOfComponents);
		getContentPane().add("West", scrollpane);
		// Selecting row 0 fires TrayListListener, which shows card "0", the tray card. The list is
		// never empty because createCardForTray adds its label on every construction.
		m_JListOfComponents.setSelectedIndex(0);

		// Set focus traversal
        m_JListOfComponents.setNextFocusableComponent(m_LocateButton);
		m_LocateButton.setNextFocusableComponent(m_CloseButton);
		super.setInitialFocusTo(m_JListOfComponents);

		// Reset buttons join the tab chain only when they exist, and the chain loops back to the
		// list; with one battery it runs list, Locate, Close, first reset, list.
		if( (m_ResetButton1 != null) && (m_ResetButton2 != null) )
		{
			m_LocateButton.setNextFocusableComponent(m_CloseButton);
			m_CloseButton.setNextFocusableComponent(m_ResetButton1);
			m_ResetButton1.setNextFocusableComponent(m_ResetButton2);
			m_ResetButton2.setNextFocusableComponent(m_JListOfComponents);
		}
		else if( m_ResetButton1 != null )
		{
			m_LocateButton.setNextFocusableComponent(m_CloseButton);
			m_CloseButton.setNextFocusableComponent(m_ResetButton1);
			m_ResetButton1.setNextFocusableComponent(m_JListOfComponents);		
		}
		else if( m_ResetButton2 != null )
		{
			m_LocateButton.setNextFocusableComponent(m_CloseButton);
			m_CloseButton.setNextFocusableComponent(m_ResetButton2);
			m_ResetButton2.setNextFocusableComponent(m_JListOfComponents);
		}
		
		// Adding panel with all cards and button panel to the content pane of tray components dialog
		rightPanel.add("Center", m_CardsPanel);
		rightPanel.add("South",m_ButtonPanel);
		getContentPane().add("Center", rightPanel);

		// Fixed initial size; cards larger than their area scroll inside their JScrollPane.
		setSize(600, 400); 
	}
	
	public void actionPerformed(ActionEvent event)
	{
		// locateDriveTray takes an array of tray references; here it holds only this tray's
		// reference.
		TrayRef []				  refs = new TrayRef[1];	

		// Cleared first so that only a reset button press leaves a battery selected and reaches
		// the confirmation step below.
		m_BatteryWorkingOn = null;
		
		// Close button
		if( event.getSource() == m_CloseButton)
		{
		   // Dispatching WINDOW_CLOSING routes the close through the same window listeners as the
		   // title-bar close control instead of disposing directly.
		   dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
		}
		else if( event.getSource() == m_LocateButton )
		{
			refs[0] = m_TrayInfo.getTrayRef();

			// createCardForTray hides the Locate button for type values 1 and 7, so only other
			// trays expose this action.
			new Locate(this, m_StorageArrayFacade).locateDriveTray(refs);
		}
		else if( event.getSource() == m_ResetButton1 )
		{
			m_BatteryWorkingOn = m_Battery1;
		}
		else if( event.getSource() == m_ResetButton2 )
		{
			m_BatteryWorkingOn = m_Battery2;
		}

		// If a reset button was pressed, display the message dialog
		if( m_BatteryWorkingOn != null )
		{
			// The box is kept in m_ResetMessageBox because ResetBatteryListener hands it to the
			// reset thread; the trailing numbers are passed unchanged to ConfirmationBox.
			m_ResetMessageBox = new ConfirmationBox(this, Resource.getString("TRAY_COMPONENTS_CONFIRM_RESET_TITLE"), Resource.getString("TRAY_COMPONENTS_CONFIRM_RESET_TEXT"), 3,
				8, 11);

			m_ResetMessageBox.setActionListener(new ResetBatteryListener());
			// ResetWindowListener refreshes the battery and tray text after this box closes, if a
			// reset was recorded meanwhile.
			m_ResetMessageBox.addWindowListener(new ResetWindowListener(this));
			m_ResetMessageBox.setVisible(true);
		}
		
		return;
	}
	/**
	 * Appends one GBIC's description to textArea and returns true only when it was written. With
	 * parent type 2, the controller GBIC type decides the side: 1 is host side and anything else
	 * is drive side, and a side differing from hostSide returns false with nothing appended.
	 * Otherwise m_TrayComponents is searched for the parent by reference. An ESM parent (component
	 * type 5) is described without checking hostSide, a minihub parent (type 7) treats minihub
	 * type 1 as host side, and any other parent gives the unknown-location text. No matching
	 * parent returns false.
	 */
	private boolean addGBICInformation(ComponentInfo GBICComponent, JTextArea textArea, boolean hostSide)
	{
		ControllerInfo		  controllerInfo;

		GBICInfo			   GBIC = GBICComponent.getComponentData().getGbic();
		ControllerGBICInfo	   controllerGBICInfo;
		
		if( GBIC.getParentData().getGbicParentType().getValue() == 2 )
		{
			controllerGBICInfo = GBIC.getParentData().getControllerGBICInfo();
			// Get the controller information
			if( controllerGBICInfo.getControllerGBICType().getValue() == 1 )
			{
				if( hostSide == true )
				{
					// The parent controller's slot name fills the host GBIC pattern after the
					// status line.
					controllerInfo = m_StorageArrayInfo.getControllerInfoFor(controllerGBICInfo.getParentController());

					m_OneArgument[0] = Profile.getComponentStatusString(GBICComponent.getStatus().getValue());
					textArea.append(java.text.MessageFormat.format(Resource.getString("TRAY_COMPONENTS_GBIC_STATUS"),
						m_OneArgument));
					textArea.append("\n");
					m_OneArgument[0] = controllerInfo.getControllerSlotName();
					textArea.append(java.text.MessageFormat.format(Resource.getString("TRAY_COMPONENTS_CONTROLLER_HOST_GBIC"), 
						m_OneArgument));
					textArea.append("\n");
				}
				else
				{
					return false;
				}
			}
			else
			{
				if( hostSide == false )
				{
					controllerInfo = m_StorageArrayInfo.getControllerInfoFor(controllerGBICInfo.getParentController());
		
					m_OneArgument[0] = Profile.getComponentStatusString(GBICComponent.getStatus().getValue());
					textArea.append(java.text.MessageFormat.format(Resource.getString("TRAY_COMPONENTS_GBIC_STATUS"),
						m_OneArgument));
					textArea.append("\n");

					m_OneArgument[0] = controllerInfo.getControllerSlotName();
					textArea.append(java.text.MessageFormat.format(Resource.getString("TRAY_COMPONENTS_CONTROLLER_DRIVE_GBIC"), 
						m_OneArgument));
					textArea.append("\n");
				}
				else
				{
					return false;
				}
			}
		
			// Port 1 appends the IN text and port 2 the OUT text; any other port appends nothing,
			// but the following newline is still added.
			switch( GBIC.getGbicPort().getValue() )
			{
				case 1:
				{
					textArea.append(Resource.getString("TRAY_COMPONENTS_ESM_GBIC_IN"));
					break;
				}
				case 2:
				{
					textArea.append(Resource.getString("TRAY_COMPONENTS_ESM_GBIC_OUT"));
					break;
				}
			}
			
			textArea.append("\n");
			// Type line plus a blank line; the parent-component path below ends after its type
			// line without that extra blank line.
			m_OneArgument[0] = Profile.getGBICTypeString(GBIC.getGbicType().getValue());
			textArea.append(java.text.MessageFormat.format( Resource.getString("TRAY_COMPONENTS_GBIC_TYPE"), m_OneArgument));
			textArea.append("\n");
			textArea.append("\n");

			return true;
		}
		else
		{
			// Get the esm information and the slot location
			for(int i = 0; i < m_TrayComponents.size(); i++)
			{
				// Linear search: the first component whose reference equals the GBIC's parent
				// reference decides both the output and the return value.
				ComponentInfo			return_component = (ComponentInfo) m_TrayComponents.elementAt(i);
	
				if( return_component.getReference().equals(GBIC.getParentData().getParentComponent()) )
				{
					// If this component is the ESM
				    switch( return_component.getComponentData().getComponentType().getValue() )
				    {
						case 5:
						{
							m_OneArgument[0] = Profile.getComponentStatusString(GBICComponent.getStatus().getValue());
							textArea.append(java.text.MessageFormat.format(Resource.getString("TRAY_COMPONENTS_GBIC_STATUS"), m_OneArgument));
							textArea.append("\n");

							// Slot 1 gives the left text, slot 2 the right text, and any other
							// slot the unknown-location text.
							if( return_component.getPhysicalLocation().getSlot() == LOCATION_LEFT )
							{
								textArea.append(Resource.getString("TRAY_COMPONENTS_ESM_GBIC_LEFT"));	 
							}
							else if( return_component.getPhysicalLocation().getSlot() == LOCATION_RIGHT )
							{
								textArea.append(Resource.getString("TRAY_COMPONENTS_ESM_GBIC_RIGHT"));
							}
							else
							{
								textArea.append(Resource.getString("TRAY_COMPONENTS_GBIC_LOCATION_UNKNOWN"));
							}
							
							textArea.append("\n");
							
							switch( GBIC.getGbicPort().getValue() )
							{
								case 1:
								{
									textArea.append(Resource.getString("TRAY_COMPONENTS_ESM_GBIC_IN"));
									textArea.append("\n");
									break;
								}
								case 2:
								{
									textArea.append(Resource.getString("TRAY_COMPONENTS_ESM_GBIC_OUT"));
									textArea.append("\n");
									break;
								}
							}
							
							break;
						}
						// If parent is a minihub
						case 7:
						{
							MinihubInfo		   miniHubInfo;
			
							miniHubInfo = return_component.getComponentData().getMinihub();
							// Minihub type 1 counts as host side and any other type as drive side;
							// the side that does not match hostSide returns false before anything
							// is appended.
							if( miniHubInfo.getMinihubData().getMinihubType().getValue() == 1 )
							{
								if( hostSide == true )
								{
									m_OneArgument[0] = Profile.getComponentStatusString(GBICComponent.getStatus().getValue());
									textArea.append(java.text.MessageFormat.format(Resource.getString("TRAY_COMPONENTS_GBIC_STATUS"), m_OneArgument));
									textArea.append("\n");

									controllerInfo = m_StorageArrayInfo.getControllerInfoFor(miniHubInfo.getMinihubData().getParentController());

									// The arguments are the parent controller's slot name and the
									// minihub channel as text, for example "2" for channel 2.
									m_TwoArguments[0] = controllerInfo.getControllerSlotName();
									m_TwoArguments[1] = Integer.toString(miniHubInfo.getChannel());
									textArea.append(java.text.MessageFormat.format(Resource.getString("TRAY_COMPONENTS_HOST_MINIHUB_GBIC"), m_TwoArguments));
									textArea.append("\n");

									switch( GBIC.getGbicPort().getValue() )
									{
										case 1:
										{
											textArea.append(Resource.getString("TRAY_COMPONENTS_ESM_GBIC_IN"));
											textArea.append("\n");
											break;
										}
										case 2:
										{
											textArea.append(Resource.getString("TRAY_COMPONENTS_ESM_GBIC_OUT"));
											textArea.append("\n");
											break;
										}
									}
									
									break;
								}
								else
								{
									return false;
								}
							}
							else
							{
								if( hostSide == false )
								{
									m_OneArgument[0] = Profile.getComponentStatusString(GBICComponent.getStatus().getValue());
									textArea.append(java.text.MessageFormat.format(Resource.getString("TRAY_COMPONENTS_GBIC_STATUS"), m_OneArgument));
									textArea.append("\n");

									m_OneArgument[0] = Integer.toString(miniHubInfo.getChannel());
									textArea.append(java.text.MessageFormat.format(Resource.getString("TRAY_COMPONENTS_DRIVE_MINIHUB_GBIC"), m_OneArgument));
									textArea.append("\n");

									switch( GBIC.getGbicPort().getValue() )
									{
										case 1:
										{
											textArea.append(Resource.getString("TRAY_COMPONENTS_ESM_GBIC_IN"));
											textArea.append("\n");
											break;
										}
										case 2:
										{
											textArea.append(Resource.getString("TRAY_COMPONENTS_ESM_GBIC_OUT"));
											textArea.append("\n");
											break;
										}
									}
									
									break;
								}
								else
								{
									return false;
								}
							}
						}
						
						default:
						{
							// Reached for a parent that is neither ESM nor minihub; only the
							// unknown-location text is written, with no status line, before the
							// type line below.
							textArea.append(Resource.getString("TRAY_COMPONENTS_GBIC_LOCATION_UNKNOWN"));
							break;
						}
				    }
					
					// Every matched parent path that did not return false ends here, with the GBIC
					// type line and a true result.
					m_OneArgument[0] = Profile.getGBICTypeString(GBIC.getGbicType().getValue());
					textArea.append(java.text.MessageFormat.format( Resource.getString("TRAY_COMPONENTS_GBIC_TYPE"), m_OneArgument));
					textArea.append("\n");
					
					return true;
				}
			}
		}

		// No component in this tray carries the GBIC's parent reference, so nothing was appended
		// after the search.
		return false;
	}
	
	/**
	 * SFP counterpart of addGBICInformation with the same side rules. A controller parent (type 2)
	 * uses controller SFP type 1 as host side, an ESM parent ignores hostSide, and a minihub
	 * parent uses minihub type 1 as host side. Instead of status and type lines, each accepted
	 * path appends the block from Profile.getSFPStrings once.
	 */
	private boolean addSFPInformation(ComponentInfo SFPComponent, JTextArea textArea, boolean hostSide)
	{
		ControllerInfo		  controllerInfo;

		SFPInfo				  SFP               = SFPComponent.getComponentData().getSfp();
		ControllerSFPInfo	  controllerSFPInfo = null;
		// Passed as 0 to both Profile SFP calls and never changed in this method.
		int                   SfpManufacturerDate = 0;
				
		// Appended before the side check, so a false return can still leave this text in textArea;
		// both callers then drop that text area without adding it to the card.
		textArea.append(Profile.getSFPStatus(SFPComponent,SfpManufacturerDate));
		
		if( SFP.getParentData().getSfpParentType().getValue() == 2 )
		{
			controllerSFPInfo = SFP.getParentData().getControllerSFPInfo();
			// Get the controller information
			if( controllerSFPInfo.getControllerSFPType().getValue() == 1 )
			{
				if( hostSide == true )
				{
					controllerInfo = m_StorageArrayInfo.getControllerInfoFor(controllerSFPInfo.getParentController());

					m_OneArgument[0] = controllerInfo.getControllerSlotName();
					textArea.append(java.text.MessageFormat.format(Resource.getString("TRAY_COMPONENTS_CONTROLLER_HOST_SFP"),
						m_OneArgument));
					textArea.append("\n");
				}
				else
				{
					return false;
				}
			}
			else
			{
				if( hostSide == false )
				{
					controllerInfo = m_StorageArrayInfo.getControllerInfoFor(controllerSFPInfo.getParentController());
		
					m_OneArgument[0] = controllerInfo.getControllerSlotName();
					textArea.append(java.text.MessageFormat.format(Resource.getString("TRAY_COMPONENTS_CONTROLLER_DRIVE_SFP"), 
						m_OneArgument));
					textArea.append("\n");
				}
				else
				{
					return false;
				}
			}
			
			textArea.append(Profile.getSFPStrings(SFPComponent,SfpManufacturerDate));
			
			return true;
		}
		else
		{
			// Get the esm information and the slot location
			for(int i = 0; i < m_TrayComponents.size(); i++)
			{
				// As in the GBIC helper, the first component whose reference matches the SFP's
				// parent decides the result.
				ComponentInfo		return_component = (ComponentInfo) m_TrayComponents.elementAt(i);

				if( return_component.getReference().equals(SFP.getParentData().getParentComponent()) )
				{
					// If this component is the ESM
				    switch( return_component.getComponentData().getComponentType().getValue() )
				    {
						case 5:
						{
							// ESM parent: slot 1 gives left, slot 2 right, and any other slot
							// unknown. Each branch adds the SFP details itself and returns at
							// once, skipping the common append at the end.
							if( return_component.getPhysicalLocation().getSlot() == LOCATION_LEFT )
							{
								textArea.append(Resource.getString("TRAY_COMPONENTS_ESM_SFP_LEFT"));                
								textArea.append(Profile.getSFPStrings(SFPComponent,SfpManufacturerDate));
							}
							else if( return_component.getPhysicalLocation().getSlot() == LOCATION_RIGHT )
							{
								textArea.append(Resource.getString("TRAY_COMPONENTS_ESM_SFP_RIGHT"));                
								textArea.append(Profile.getSFPStrings(SFPComponent,SfpManufacturerDate));
							}
							else
							{
								textArea.append(Resource.getString("TRAY_COMPONENTS_SFP_LOCATION_UNKNOWN"));
								textArea.append(Profile.getSFPStrings(SFPComponent,SfpManufacturerDate));
							} 
							
							return true;
						}
						// If parent is a minihub
						case 7:
						{
							MinihubInfo		   miniHubInfo;
			
							miniHubInfo = return_component.getComponentData().getMinihub();
							// A host minihub (type 1) accepts only hostSide true and writes slot
							// name plus channel; any other minihub type accepts only hostSide
							// false and writes the channel alone. Each break leads to the common
							// SFP detail append below.
							if( miniHubInfo.getMinihubData().getMinihubType().getValue() == 1 )
							{
								if( hostSide == true )
								{
									controllerInfo = m_StorageArrayInfo.getControllerInfoFor(miniHubInfo.getMinihubData().getParentController());

									m_TwoArguments[0] = controllerInfo.getControllerSlotName();
									m_TwoArguments[1] = Integer.toString(miniHubInfo.getChannel());
									textArea.append(java.text.MessageFormat.format(Resource.getString("TRAY_COMPONENTS_HOST_MINIHUB_SFP"), m_TwoArguments));
									textArea.append("\n");
									
									break;
								}
								else
								{
									return false;
								}
							}
							else
							{
								if( hostSide == false )
								{
									
									m_OneArgument[0] = Integer.toString(miniHubInfo.getChannel());
									textArea.append(java.text.MessageFormat.format(Resource.getString("TRAY_COMPONENTS_DRIVE_MINIHUB_SFP"), m_OneArgument));
									textArea.append("\n");
									
									break;
								}
								else
								{
									return false;
								}
							}
						}
						
						default:
						{
							// Neither ESM nor minihub: the unknown-location text, then the common
							// detail block after the switch.
							textArea.append(Resource.getString("TRAY_COMPONENTS_SFP_LOCATION_UNKNOWN"));
							break;
						}
				    }
					
					textArea.append(Profile.getSFPStrings(SFPComponent,SfpManufacturerDate));					
					
					return true;
				}	
			}
		}
		
		return false;
	}
	
    /**
     * Builds one bordered panel per battery, each with a status text area and a reset button. The
     * first battery found gets the first reset button and text area (setBatteryStatusText then
     * pairs m_Battery1 and m_Battery2 with the text areas in slot name order); every later
     * battery takes the second set. Any status other than 1 turns the list icon to failed. With no
     * batteries nothing is registered and both reset buttons stay null.
     */
    private void createCardForBatteries()
    {
		JTextArea 				  batteryText = null;
		String 					  statusString = "";
		JButton 				  resetButton;
		JLabel					  batteryLabel;
		final int 				  RIGHT_PAD = 15, SIDE_PAD = 15;
		// panelForBatteries stacks one bordered battery panel per row, because each panel gets
		// gridwidth REMAINDER.
		JPanel 					  batteryPanel, panelForBatteries = new JPanel(new GridBagLayout());
		GridBagLayout 			  layout;
		GridBagConstraints 		  constraints;
		boolean					  hasBatteries = false;
		boolean					  firstBattery = true;
		boolean 				  batteryFailed = false;

		batteryLabel = new WorkaroundJLabel();
		batteryLabel.setText("Batteries");

		// Create a panel for the batteries on this tray
		for( int i=0; i < m_TrayComponents.size(); i++ )
		{
			ComponentInfo component = (ComponentInfo)m_TrayComponents.elementAt(i);

			// Component type 2 is handled as a battery, matching the filter in
			// setBatteryStatusText.
			if( component.getComponentData().getComponentType().getValue() == 2 )
			{
				// A battery was found so display the button. Keep track of the batteries
				hasBatteries = true;

				// Look at the status
				if( component.getStatus().getValue() != 1 )
				{
					batteryFailed = true;
				}

				batteryPanel = new JPanel(new GridBagLayout());

				// Add a constraints object
				constraints = new GridBagConstraints();
				constraints.gridx = GridBagConstraints.RELATIVE;
				constraints.weightx = 1.0;
				constraints.weighty = 0.1;
				constraints.fill = GridBagConstraints.HORIZONTAL;
				constraints.gridwidth =	GridBagConstraints.REMAINDER;
				// 15 pixels on top, left and right and none below, so consecutive battery panels
				// are separated by the top inset only.
				constraints.insets = new Insets(SIDE_PAD, SIDE_PAD, 0, SIDE_PAD);
				layout = (GridBagLayout)panelForBatteries.getLayout();
				layout.setConstraints(batteryPanel, constraints);
				panelForBatteries.add(batteryPanel);

				if( firstBattery == true )
				{
					m_ResetButton1 = new JButton();
					resetButton = m_ResetButton1;
					m_Battery1 = component;
					firstBattery = false;
					m_Battery1StatusTextArea = new JTextArea();
					batteryText = m_Battery1StatusTextArea;
				}
				else
				{
					m_ResetButton2 = new JButton();
					resetButton = m_ResetButton2;
					m_Battery2 = component;
					m_Battery2StatusTextArea = new JTextArea("");
					batteryText = m_Battery2StatusTextArea;
				}

				resetButton.setText(Resource.getString("TRAY_COMPONENTS_RESET"));
				resetButton.setMnemonic(Resource.getChar("TRAY_COMPONENTS_RESET_MNEMONIC"));
				resetButton.addActionListener(this);
				
				batteryText.setLineWrap(true);
				batteryText.setWrapStyleWord(true);
				batteryText.setEditable(false);
				// Borrows the default label font from batteryLabel so the status text does not use
				// the text area's own default font.
				batteryText.setFont(batteryLabel.getFont());
				batteryText.setBackground(batteryPanel.getBackground());
				// new Color(0) is black; setting it as the disabled colour keeps the disabled,
				// read-only text readable instead of greyed out.
				batteryText.setDisabledTextColor(new Color(0));
				batteryText.setEnabled(false);

				// Add a constraints object
				constraints = new GridBagConstraints();
				// The text sits in column 1 and fills both directions, taking the spare space
				// above the reset button's row.
				constraints.gridx = 1;
				constraints.weightx = 1.0;
				constraints.weighty = 1.0;
				constraints.fill = GridBagConstraints.BOTH;
				constraints.gridwidth =	GridBagConstraints.REMAINDER;
				constraints.insets = new Insets(0, SIDE_PAD, 0, SIDE_PAD);
				layout = (GridBagLayout)batteryPanel.getLayout();
				layout.setConstraints(batteryText, constraints);
				batteryPanel.add(batteryText);

				// Add a constraints object
				constraints = new GridBagConstraints();
				constraints.gridx = GridBagConstraints.RELATIVE;
				constraints.weightx = 1.0;
				constraints.weighty = 1.0;
				constraints.fill = GridBagConstraints.NONE;
				// The reset button keeps its preferred size at the right edge of its own row below
				// the text; RIGHT_PAD/3 gives 5 pixels above and below it.
				constraints.anchor = GridBagConstraints.EAST;
				constraints.gridwidth =	GridBagConstraints.REMAINDER;
				constraints.insets = new Insets(RIGHT_PAD/3, SIDE_PAD, RIGHT_PAD/3, SIDE_PAD);
				layout = (GridBagLayout)batteryPanel.getLayout();
				layout.setConstraints(resetButton, constraints);
				batteryPanel.add(resetButton);

				// Put a line around the panel
				TitledBorder border = new TitledBorder(" " + Resource.getString("TRAY_COMPONENTS_BORDER_BATTERY") + " ");
				border.setTitlePosition(TitledBorder.TOP);
				border.setTitleJustification(TitledBorder.LEFT);
				border.setTitleColor(Color.black);

				batteryPanel.setBorder(border);
			}
		}

		if( hasBatteries == false )
		{
			return;
		}

		// Called after the loop so that every text area which will exist is already created before
		// it is filled.
		setBatteryStatusText();

       	if( batteryFailed == true )
		{
			batteryLabel.setIcon(Resource.getIcon(getClass(), "ICON_BATTERY_FAILED"));
		}
		else
		{
			batteryLabel.setIcon(Resource.getIcon(getClass(), "ICON_BATTERY_OPTIMAL"));
		}
		
		m_IconsForJList.addElement(batteryLabel);
		
		// The card name is the index of the label just appended, for example "2" when the tray and
		// fan rows precede it.
		m_CardsPanel.add(Integer.toString(m_IconsForJList.size() - 1), new JScrollPane(panelForBatteries));

		return;
    }

    /**
     * Makes two passes over m_TrayComponents for component types 8 and 9, handling 8 as a GBIC and
     * 9 as an SFP: the first pass asks the helpers for host-side rows, the second for drive-side
     * rows. A row whose helper returns false is dropped by continue, but its status has already
     * been counted and its GBIC or SFP flag set. Rows stack under a bold count label. The list
     * icon is failed when any status 5 or 7 was counted, needs attention for status 9, and optimal
     * otherwise.
     */
    private void createCardForControllerTrayTransceivers()
	{
		final int 									  RIGHT_PAD = 10, SIDE_PAD = 20;
		JPanel 							              tranceiversCard = null, cardCenterPanel = null, innerPanel = null;
		JLabel 							              detectedCountLabel = null, tranceiversLabel;		
		Box 								          verticalBox = null, horizontalBox = null;
		JTextArea						              textArea;
		ComponentInfo					              component;
		int   							              totalTransceiverCount = 0, failedTransceiverCount = 0,
											          removedTransceiverCount = 0, unknownTransceiverCount = 0;

		// Find the host side transceivers on this tray
		for(int i = 0; i < m_TrayComponents.size(); i++)
		{
			component = (ComponentInfo) m_TrayComponents.elementAt(i);

			if( (component.getComponentData().getComponentType().getValue() == 8) ||
				(component.getComponentData().getComponentType().getValue() == 9))
			{
				// The card is built lazily on the first transceiver; detectedCountLabel must exist
				// before any row, since each row's text area copies its font.
				if( tranceiversCard == null )
				{
					// Create a panel for the transceivers on this tray
					tranceiversCard = new JPanel(new BorderLayout());
					tranceiversCard.add(Box.createHorizontalStrut(SIDE_PAD), "West");
					verticalBox = Box.createVerticalBox();
					// RIGHT_PAD*2 gives a 20-pixel gap above the count label.
					verticalBox.add(Box.createVerticalStrut(RIGHT_PAD*2));
					verticalBox.add(Box.createHorizontalStrut(SIDE_PAD));
	
					// Add a label to describe the panel
					detectedCountLabel = new WorkaroundJLabel();
					verticalBox.add(detectedCountLabel);
					tranceiversCard.add(verticalBox, "North");
					
					cardCenterPanel = new JPanel(new BorderLayout());
					// verticalBox now refers to the centre box, so later rows stack there while
					// the count label stays in the north box.
					verticalBox = Box.createVerticalBox();
					cardCenterPanel.add(verticalBox, "North");
					tranceiversCard.add(cardCenterPanel, "Center");
				}

				innerPanel = new JPanel(new BorderLayout());
				horizontalBox = Box.createHorizontalBox();
				tranceiversLabel = new WorkaroundJLabel();
				textArea = new JTextArea();
				textArea.setSize(100,10);
				textArea.setEditable(false);
				textArea.setFont(detectedCountLabel.getFont());
				textArea.setBackground(tranceiversCard.getBackground());
				textArea.setDisabledTextColor(new Color(0));
				textArea.setEnabled(false);
								
				if( component.getComponentData().getComponentType().getValue() == 8 )
				{
					m_GBICsFound = true;
					component.getComponentData().getGbic();

					// Set the status of the GBIC.
					switch( component.getStatus().getValue() )
					{				
						// Status 5 counts as failed and 7 as removed, both with the failed icon; 9
						// counts as unknown with the needs-attention icon; any other status shows
						// as optimal.
						case 5:
						{
							failedTransceiverCount++;
							tranceiversLabel.setIcon(Resource.getIcon(getClass(), "ICON_GBIC_FAILED"));
							break;
						}
						case 7:
						{
							// A missing GBIC is really really failed. Show it as failed.                   
							removedTransceiverCount++;
							tranceiversLabel.setIcon(Resource.getIcon(getClass(), "ICON_GBIC_FAILED"));
							break;
						}
						case 9:
						{
							unknownTransceiverCount++;
							tranceiversLabel.setIcon(Resource.getIcon(getClass(), "ICON_GBIC_NEEDS_ATTENTION"));
							break;
						}
						default:
						{
							tranceiversLabel.setIcon(Resource.getIcon(getClass(), "ICON_GBIC_OPTIMAL"));
							break;
						}
					}
					
					// The side check comes after the icon and counters, so a rejected GBIC still
					// affects the summary counts.
					if( addGBICInformation(component, textArea, true) == true )
					{
						totalTransceiverCount++;
					}
					else
					{
						// Continue if this was not on the host side
						continue;
					}
				}
				else
				{
					m_SFPsFound = true;
					component.getComponentData().getSfp();             

					// Set the status of the SFP.
					switch( component.getStatus().getValue() )
					{				
						case 5:
							failedTransceiverCount++;
							tranceiversLabel.setIcon(Resource.getIcon(getClass(), "ICON_GBIC_FAILED"));
							break;
						case 7:
							removedTransceiverCount++;
							tranceiversLabel.setIcon(Resource.getIcon(getClass(), "ICON_GBIC_FAILED"));
							break;
						case 9:
							unknownTransceiverCount++;
							tranceiversLabel.setIcon(Resource.getIcon(getClass(), "ICON_GBIC_NEEDS_ATTENTION"));
							break;
						default:
							tranceiversLabel.setIcon(Resource.getIcon(getClass(), "ICON_GBIC_OPTIMAL"));
							break;
					}
					
					if( addSFPInformation(component, textArea, true) == true )
					{
						totalTransceiverCount++;
					}
					else
					{
						// Continue if this was not on the host side
						continue;
					}
				}

				// Row layout: icon, a 10-pixel gap, then text. Placing the row at North of
				// innerPanel keeps it at its preferred height, and each row is preceded by a
				// 20-pixel gap.
				horizontalBox.add(tranceiversLabel);
				horizontalBox.add(Box.createHorizontalStrut(RIGHT_PAD));
				horizontalBox.add(textArea);
				innerPanel.add(horizontalBox, "North");
				verticalBox.add(Box.createVerticalStrut(SIDE_PAD));
				verticalBox.add(innerPanel);		
			}
		}
	
		// Find the drive side transceivers on this tray
		for(int i = 0; i < m_TrayComponents.size(); i++)
		{
			// The second pass repeats the first with hostSide false, appending drive-side rows
			// after the host-side ones on the same card; if the first pass built the card, the
			// same centre box is reused.
			component = (ComponentInfo) m_TrayComponents.elementAt(i);
	
			if( (component.getComponentData().getComponentType().getValue() == 8) ||
				(component.getComponentData().getComponentType().getValue() == 9))
			{
				if( tranceiversCard == null )
				{
					// Create a panel for the transceivers on this tray. If the card is null create it
					tranceiversCard = new JPanel(new BorderLayout());
					tranceiversCard.add(Box.createHorizontalStrut(SIDE_PAD), "West");
					verticalBox = Box.createVerticalBox();
					verticalBox.add(Box.createVerticalStrut(RIGHT_PAD*2));
					verticalBox.add(Box.createHorizontalStrut(SIDE_PAD));
					
					// Add a label to describe the panel
					detectedCountLabel = new WorkaroundJLabel();
					verticalBox.add(detectedCountLabel);
					tranceiversCard.add(verticalBox, "North");
					
					cardCenterPanel = new JPanel(new BorderLayout());
					verticalBox = Box.createVerticalBox();
					cardCenterPanel.add(verticalBox, "North");
					tranceiversCard.add(cardCenterPanel, "Center");
				}
				
				innerPanel = new JPanel(new BorderLayout());
				horizontalBox = Box.createHorizontalBox();
				tranceiversLabel = new WorkaroundJLabel();
				textArea = new JTextArea();
				textArea.setSize(100,10);
				textArea.setEditable(false);
				textArea.setFont(detectedCountLabel.getFont());
				textArea.setBackground(tranceiversCard.getBackground());
				textArea.setDisabledTextColor(new Color(0));
				textArea.setEnabled(false);
				
				if( component.getComponentData().getComponentType().getValue() == 8 )
				{
					m_GBICsFound = true;
					component.getComponentData().getGbic();

					// Set the status of the GBIC.
					switch( component.getStatus().getValue() )
					{				
						case 5:
						{
							failedTransceiverCount++;
							tranceiversLabel.setIcon(Resource.getIcon(getClass(), "ICON_GBIC_FAILED"));
							break;
						}
						case 7:
						{
							// A missing GBIC is really really failed. Show it as failed.
							removedTransceiverCount++;
							tranceiversLabel.setIcon(Resource.getIcon(getClass(), "ICON_GBIC_FAILED"));
							break;
						}
						case 9:
						{
							unknownTransceiverCount++;
							tranceiversLabel.setIcon(Resource.getIcon(getClass(), "ICON_GBIC_NEEDS_ATTENTION"));
							break;
						}
						default:
						{
							tranceiversLabel.setIcon(Resource.getIcon(getClass(), "ICON_GBIC_OPTIMAL"));
							break;
						}
					}
					
					// If this is a GBIC
					if( addGBICInformation(component, textArea, false) == true )
					{
						totalTransceiverCount++;
					}
					else
					{
						// If this was not on the drive side, continue
						continue;
					}
				}
				else
				{
				    m_SFPsFound = true;
					component.getComponentData().getSfp();             

					// Set the status of the SFP.
					switch( component.getStatus().getValue() )
					{
						case 5:
							failedTransceiverCount++;
							tranceiversLabel.setIcon(Resource.getIcon(getClass(), "ICON_GBIC_FAILED"));
							break;
						case 7:
							removedTransceiverCount++;
							tranceiversLabel.setIcon(Resource.getIcon(getClass(), "ICON_GBIC_FAILED"));
							break;
						case 9:
							unknownTransceiverCount++;
							tranceiversLabel.setIcon(Resource.getIcon(getClass(), "ICON_GBIC_NEEDS_ATTENTION"));
							break;
						default:
							tranceiversLabel.setIcon(Resource.getIcon(getClass(), "ICON_GBIC_OPTIMAL"));
							break;
					}
					
					if( addSFPInformation(component, textArea, false) == true )
					{
						totalTransceiverCount++;
					}
					else
					{
						// If this was not on the drive side, continue
						continue;
					}
				}                     
				
				horizontalBox.add(tranceiversLabel);
				horizontalBox.add(Box.createHorizontalStrut(RIGHT_PAD));
				horizontalBox.add(textArea);
				innerPanel.add(horizontalBox, "North");
				verticalBox.add(Box.createVerticalStrut(SIDE_PAD));
				verticalBox.add(innerPanel);
			}
		}

		// With no accepted row, nothing is registered even if rejected rows were counted, and
		// m_TransceiverLabel stays null.
		if( totalTransceiverCount == 0 )
		{
			return;
		}
	
		tranceiversCard.setSize(getPreferredSize());

		m_TransceiverLabel = new WorkaroundJLabel();
		
		// The flags choose the wording; for example, one GBIC and one SFP found gives the combined
		// GBIC_AND_SFP text, and the count label below follows the same rule.
		if(m_GBICsFound && !m_SFPsFound)
		{
			m_TransceiverLabel.setText(Resource.getString("TRAY_COMPONENTS_GBIC"));
		}
		else if(m_SFPsFound && !m_GBICsFound)
		{
			m_TransceiverLabel.setText(Resource.getString("TRAY_COMPONENTS_SFP"));
		}
		else
		{
			m_TransceiverLabel.setText(Resource.getString("TRAY_COMPONENTS_GBIC_AND_SFP"));
		}
		
		// Counts accepted rows from both passes only; for example, 4 transceivers of which 3 pass
		// the side checks give "3".
		m_OneArgument[0] = Integer.toString(totalTransceiverCount);


		setFontToBold(detectedCountLabel);
		
		if(m_GBICsFound && !m_SFPsFound)
		{
			detectedCountLabel.setText(java.text.MessageFormat.format(Resource.getString("TRAY_COMPONENTS_GBIC_COUNT"), m_OneArgument));
		}
		else if(m_SFPsFound && !m_GBICsFound)
		{
			detectedCountLabel.setText(java.text.MessageFormat.format(Resource.getString("TRAY_COMPONENTS_SFP_COUNT"), m_OneArgument));
		}
		else
		{
			detectedCountLabel.setText(java.text.MessageFormat.format(Resource.getString("TRAY_COMPONENTS_GBIC_AND_SFP_COUNT"), m_OneArgument));
		}
		
		// Priority: any failed or removed transceiver beats unknown, which beats optimal.
		if( (failedTransceiverCount > 0) || (removedTransceiverCount > 0) )
		{
			m_TransceiverLabel.setIcon(Resource.getIcon(getClass(), "ICON_GBIC_FAILED"));
		}
		else if( unknownTransceiverCount > 0 )
		{
			m_TransceiverLabel.setIcon(Resource.getIcon(getClass(), "ICON_GBIC_NEEDS_ATTENTION"));
		}
		else
		{
			m_TransceiverLabel.setIcon(Resource.getIcon(getClass(), "ICON_GBIC_OPTIMAL"));
		}

		m_IconsForJList.addElement(m_TransceiverLabel);
		JScrollPane scrollPane = new JScrollPane(tranceiversCard);
	
		scrollPane.setSize(scrollPane.getPreferredSize());

		m_CardsPanel.add(Integer.toString(m_IconsForJList.size() - 1), scrollPane);
	
		return;
	}

 /**
  * Create the transceiver card for drive trays
  *
  */
	private void createCardForDriveTrayTransceivers()
	{
		// Builds the same rows and summary as the controller tray builder, but in a single pass
		// that gives hostSide true to the helpers. Only transceivers those helpers accept for that
		// side get rows.
		final int 						  RIGHT_PAD = 10, SIDE_PAD = 20;
		JPanel 						      tranceiversCard = null, cardCenterPanel = null, innerPanel = null;
		JLabel 						      detectedCountLabel = null, tranceiversLabel;		
		Box 							  verticalBox = null, horizontalBox = null;
		JTextArea						  textArea;
		ComponentInfo					  component;
		int   							  totalTransceiverCount = 0, failedTransceiverCount = 0,
										  removedTransceiverCount = 0, unknownTransceiverCount = 0;

		// Find any transceivers that are on this tray
		for(int i = 0; i < m_TrayComponents.size(); i++)
		{
			component = (ComponentInfo) m_TrayComponents.elementAt(i);

			if( (component.getComponentData().getComponentType().getValue() == 8) ||
				(component.getComponentData().getComponentType().getValue() == 9))
			{
				// Created on the first type 8 or 9 component even if that component is later
				// rejected; if no row is accepted, the method returns before the card is used.
				if( tranceiversCard == null )
				{
					// Create a panel for the transceivers on this tray
					tranceiversCard = new JPanel(new BorderLayout());
					tranceiversCard.add(Box.createHorizontalStrut(SIDE_PAD), "West");
					verticalBox = Box.createVerticalBox();
					verticalBox.add(Box.createVerticalStrut(RIGHT_PAD*2));
					verticalBox.add(Box.createHorizontalStrut(SIDE_PAD));
					
					// Add a label to describe the panel
					detectedCountLabel = new WorkaroundJLabel();
					verticalBox.add(detectedCountLabel);
					tranceiversCard.add(verticalBox, "North");
					
					cardCenterPanel = new JPanel(new BorderLayout());
					verticalBox = Box.createVerticalBox();
					cardCenterPanel.add(verticalBox, "North");
					tranceiversCard.add(cardCenterPanel, "Center");
				}
				
				innerPanel = new JPanel(new BorderLayout());
				horizontalBox = Box.createHorizontalBox();
				tranceiversLabel = new WorkaroundJLabel();
				textArea = new JTextArea();
				textArea.setSize(100,10);
				textArea.setEditable(false);
				textArea.setFont(detectedCountLabel.getFont());
				textArea.setBackground(tranceiversCard.getBackground());
				textArea.setDisabledTextColor(new Color(0));
				textArea.setEnabled(false);
								
				if( component.getComponentData().getComponentType().getValue() == 8 )
				{
				    m_GBICsFound = true;
					component.getComponentData().getGbic();

					// Set the status of the GBIC.
					switch( component.getStatus().getValue() )
					{				
						case 5:
						{
							failedTransceiverCount++;
							tranceiversLabel.setIcon(Resource.getIcon(getClass(), "ICON_GBIC_FAILED"));
							break;
						}
						case 7:
						{
							// A missing GBIC is really really failed. Show it as failed.                   
							removedTransceiverCount++;
							tranceiversLabel.setIcon(Resource.getIcon(getClass(), "ICON_GBIC_FAILED"));
							break;
						}
						case 9:
						{
							unknownTransceiverCount++;
							tranceiversLabel.setIcon(Resource.getIcon(getClass(), "ICON_GBIC_NEEDS_ATTENTION"));
							break;
						}
						default:
						{
							tranceiversLabel.setIcon(Resource.getIcon(getClass(), "ICON_GBIC_OPTIMAL"));
							break;
						}
					}
					
					// Rejected components have still moved the status counters and flags above,
					// which can affect the summary icon and wording when other rows are accepted.
					if( addGBICInformation(component, textArea, true) == true )
					{
						totalTransceiverCount++;
					}
					else
					{
						// Continue if this was not on the host side
						continue;
					}
				}
				else
				{
					m_SFPsFound = true;
					component.getComponentData().getSfp();             

					// Set the status of the SFP.
					switch( component.getStatus().getValue() )
					{				
						case 5:
							failedTransceiverCount++;
							tranceiversLabel.setIcon(Resource.getIcon(getClass(), "ICON_GBIC_FAILED"));
							break;
						case 7:
							removedTransceiverCount++;
							tranceiversLabel.setIcon(Resource.getIcon(getClass(), "ICON_GBIC_FAILED"));
							break;
						case 9:
							unknownTransceiverCount++;
							tranceiversLabel.setIcon(Resource.getIcon(getClass(), "ICON_GBIC_NEEDS_ATTENTION"));
							break;
						default:
							tranceiversLabel.setIcon(Resource.getIcon(getClass(), "ICON_GBIC_OPTIMAL"));
							break;
					}
					
					if( addSFPInformation(component, textArea, true) == true )
					{
						totalTransceiverCount++;
					}
					else
					{
						// Continue if this was not on the host side
						continue;
					}
				}

				horizontalBox.add(tranceiversLabel);
				horizontalBox.add(Box.createHorizontalStrut(RIGHT_PAD));
				horizontalBox.add(textArea);
				innerPanel.add(horizontalBox, "North");
				verticalBox.add(Box.createVerticalStrut(SIDE_PAD));
				verticalBox.add(innerPanel);		   
			}
		}

		// No accepted row: no list entry, no card, and m_TransceiverLabel stays null.
		if( totalTransceiverCount == 0 )
		{
			return;
		}

		tranceiversCard.setSize(getPreferredSize());
			
		m_TransceiverLabel = new WorkaroundJLabel();
		
		if(m_GBICsFound && !m_SFPsFound)
		{
			m_TransceiverLabel.setText(Resource.getString("TRAY_COMPONENTS_GBIC"));
		}
		else if(m_SFPsFound && !m_GBICsFound)
		{
			m_TransceiverLabel.setText(Resource.getString("TRAY_COMPONENTS_SFP"));
		}
		else
		{
			m_TransceiverLabel.setText(Resource.getString("TRAY_COMPONENTS_GBIC_AND_SFP"));
		}

		// Count of accepted rows, for example "2" for two accepted SFPs.
		m_OneArgument[0] = Integer.toString(totalTransceiverCount);

		setFontToBold(detectedCountLabel);
		
		if(m_GBICsFound && !m_SFPsFound)
		{
			detectedCountLabel.setText(java.text.MessageFormat.format(Resource.getString("TRAY_COMPONENTS_GBIC_COUNT"), m_OneArgument));
		}
		else if(m_SFPsFound && !m_GBICsFound)
		{
			detectedCountLabel.setText(java.text.MessageFormat.format(Resource.getString("TRAY_COMPONENTS_SFP_COUNT"), m_OneArgument));
		}
		else
		{
			detectedCountLabel.setText(java.text.MessageFormat.format(Resource.getString("TRAY_COMPONENTS_GBIC_AND_SFP_COUNT"), m_OneArgument));
		}
		
		if( (failedTransceiverCount > 0) || (removedTransceiverCount > 0) )
		{
			m_TransceiverLabel.setIcon(Resource.getIcon(getClass(), "ICON_GBIC_FAILED"));
		}
		else if( unknownTransceiverCount > 0 )
		{
			m_TransceiverLabel.setIcon(Resource.getIcon(getClass(), "ICON_GBIC_NEEDS_ATTENTION"));
		}
		else
		{
			m_TransceiverLabel.setIcon(Resource.getIcon(getClass(), "ICON_GBIC_OPTIMAL"));
		}

		m_IconsForJList.addElement(m_TransceiverLabel);
		JScrollPane scrollPane = new JScrollPane(tranceiversCard);
	
		scrollPane.setSize( scrollPane.getPreferredSize());

		m_CardsPanel.add(Integer.toString(m_IconsForJList.size() - 1), scrollPane);

		return;
	}
	
    /**
     * Lists each component of type 5 as an icon beside text lines from Profile.getESMProperties.
     * Status 5, 7 and 9 map to failed, removed and unknown. Any other status checks the ESM's
     * non-redundant access first, then its tray's ESM version mismatch and this tray's ID mismatch
     * or miswire flags. The summary icon ranks failed or removed first, then lost redundancy, then
     * needs attention or unknown, and optimal otherwise.
     */
    private void createCardForEsms()
    {
		final int 						  RIGHT_PAD = 10, SIDE_PAD = 20;
		JPanel 						      esmCard = null, cardCenterPanel = null, innerPanel = null;
		JLabel 						      esmLabel = null;
		JTextArea						  textArea;
		JTextArea                         countTextArea = null;
		ComponentInfo					  component;
		Box 							  verticalBox = null, horizontalBox = null;
		int   							  totalEsmCount = 0, removedEsmCount = 0, failedEsmCount = 0, unknownEsmCount = 0; 
		boolean 						  cardLostRedundancy = false, esmNeedsAttention = false;
		Vector							  esmProfileData;
		
		// Find any ESMs that are on this tray
		for(int i = 0; i < m_TrayComponents.size(); i++)
		{
			component = (ComponentInfo) m_TrayComponents.elementAt(i);

			// Get the esm information and the slot location
			if( component.getComponentData().getComponentType().getValue() == 5 )
			{
				totalEsmCount++;
				
				if( esmCard == null )
				{
					// Create a panel for the ESMs on this tray
					esmCard = new JPanel(new BorderLayout());
					esmCard.add(Box.createHorizontalStrut(SIDE_PAD), "West");
					verticalBox = Box.createVerticalBox();
					verticalBox.add(Box.createVerticalStrut(RIGHT_PAD*2));
					verticalBox.add(Box.createHorizontalStrut(SIDE_PAD));
					
					// Add a label to describe the panel
					countTextArea = new JTextArea();
					countTextArea.setLineWrap(true);
					countTextArea.setWrapStyleWord(true);
					countTextArea.setEditable(false);
					countTextArea.setMargin(new Insets(0, 20, 0, 20));
                    countTextArea.setDisabledTextColor(new Color(0));
                    countTextArea.setEnabled(false);
					verticalBox.add(countTextArea);
					esmCard.add(verticalBox, "North");
						
					cardCenterPanel = new JPanel(new BorderLayout());
					verticalBox = Box.createVerticalBox();
					cardCenterPanel.add(verticalBox, "North");
					esmCard.add(cardCenterPanel, "Center");
				}
				
				innerPanel = new JPanel(new BorderLayout());
				horizontalBox = Box.createHorizontalBox();
				esmLabel = new WorkaroundJLabel();
				textArea = new JTextArea();
				textArea.setSize(100,10);
				textArea.setEditable(false);
				textArea.setFont(esmLabel.getFont());
				textArea.setBackground(esmCard.getBackground());
				textArea.setDisabledTextColor(new Color(0));
				textArea.setEnabled(false);
				
				switch( component.getStatus().getValue() )
				{
					// Set the icon based on the component status
					case 5:
						failedEsmCount++;
						esmLabel.setIcon(Resource.getIcon(getClass(), "ICON_ESM_CARD_FAILED"));
						break;
					case 7:
						removedEsmCount++;
						esmLabel.setIcon(Resource.getIcon(getClass(), "ICON_ESM_CARD_FAILED"));
						break;
					case 9:
						unknownEsmCount++;
						esmLabel.setIcon(Resource.getIcon(getClass(), "ICON_ESM_CARD_NEEDS_ATTENTION"));
						break;
					default:
						// Non-redundant access is checked before the mismatch flags, so an ESM
						// with both shows only the loss-of-redundancy icon.
						if( component.getComponentData().getEsm().getNonRedundantAccess() )
						{
							cardLostRedundancy = true;
							esmLabel.setIcon(Resource.getIcon(getClass(), "ICON_ESM_CARD_LOSS_REDUNDANCY"));
						}
						else if(component.getLocationInfo().getTrayInfo().getEsmVersionMismatch() ||
								m_TrayInfo.getTrayIDMismatch() || m_TrayInfo.getEsmMiswire() )
						{
							esmNeedsAttention = true;
							esmLabel.setIcon(Resource.getIcon(getClass(), "ICON_ESM_CARD_NEEDS_ATTENTION"));
						}
						else
						{
							esmLabel.setIcon(Resource.getIcon(getClass(), "ICON_ESM_CARD_OPTIMAL"));
						}
						break;
				}
				
				// Profile returns a Vector of display lines for this ESM.
				esmProfileData = Profile.getESMProperties(component, m_StorageArrayInfo);
				
				// Starts at index 1, so the first element of the property vector is not shown.
				for(int j = 1; j < esmProfileData.size(); j++ )
				{
					textArea.append((esmProfileData.elementAt(j).toString() + "\n"));
				}
				
				// Free the ESM profile data
				esmProfileData.removeAllElements();
				
				horizontalBox.add(esmLabel);
				horizontalBox.add(Box.createHorizontalStrut(RIGHT_PAD));
				horizontalBox.add(textArea);
				innerPanel.add(horizontalBox, "North");
				verticalBox.add(Box.createVerticalStrut(SIDE_PAD));
				verticalBox.add(innerPanel);		   
			}
		}
		
		if( totalEsmCount == 0 )
		{
			return;
		}
		
		m_EsmCardStatusLabel = new WorkaroundJLabel();
		
		m_EsmCardStatusLabel.setText(Resource.getString("TRAY_COMPONENTS_ESM"));
		
		m_OneArgument[0] = Integer.toString(totalEsmCount);
		
		// Font and background are copied from the last ESM row label, then setFontToBold makes the
		// text bold and two points larger.
		countTextArea.setFont(esmLabel.getFont());
		countTextArea.setBackground(esmLabel.getBackground());
		setFontToBold(countTextArea);
		
		m_OneArgument[0] = Integer.toString(totalEsmCount);
		
		// Only tray type 2 uses the ONE_CANISTER pattern; every other type, 6 included, uses
		// ESM_COUNT. Both receive the ESM count, for example "2".
		if( m_TrayInfo.getType().getValue() == 2 )
		{
			countTextArea.setText(java.text.MessageFormat.format(Resource.getString("TRAY_COMPONENTS_ESM_ONE_CANISTER"),m_OneArgument));
		}
		else
		{
			countTextArea.setText(java.text.MessageFormat.format(Resource.getString("TRAY_COMPONENTS_ESM_COUNT"),m_OneArgument));
		}
		
		// Set the icon for the panel
		if( (failedEsmCount > 0) || (removedEsmCount > 0) )
		{
			m_EsmCardStatusLabel.setIcon(Resource.getIcon(getClass(), "ICON_ESM_CARD_FAILED"));
		}
		else
		{
			if( cardLostRedundancy == true )
			{
				m_EsmCardStatusLabel.setIcon(Resource.getIcon(getClass(), "ICON_ESM_CARD_LOSS_REDUNDANCY"));
			}
			else if( esmNeedsAttention == true || unknownEsmCount > 0 )
			{
				m_EsmCardStatusLabel.setIcon(Resource.getIcon(getClass(), "ICON_ESM_CARD_NEEDS_ATTENTION"));
			}
			else
			{
				m_EsmCardStatusLabel.setIcon(Resource.getIcon(getClass(), "ICON_ESM_CARD_OPTIMAL"));
			}
		}
		
		esmCard.setSize(getPreferredSize());
		JScrollPane scrollpane = new JScrollPane(esmCard);
		scrollpane.setSize(scrollpane.getPreferredSize());
		m_IconsForJList.addElement(m_EsmCardStatusLabel);
		m_CardsPanel.add(Integer.toString(m_IconsForJList.size() - 1), scrollpane);

		return;
    }

    /**
     * Component type 1 rows are plain labels whose text is FAN_STATUS filled with a status word:
     * FAILED for 5, REMOVED for 7, UNKNOWN for 9 and OPTIMAL otherwise. The summary icon is failed
     * if any fan failed or was removed, needs attention if any is unknown, and optimal otherwise.
     * With no fans, nothing is registered.
     */
    private void createCardForFans()
    {
		JPanel 						      fanCard = null;
		JLabel 						      fanPanelLabel = null;
		final int 						  SIDE_PAD = 20;
		ComponentInfo					  component;
		Box 							  verticalBox = null;
		int   							  totalFanCount = 0, failedFanCount = 0, removedFanCount = 0, unknownFanCount = 0;
		
		// Find any fans that are on this tray
		for(int i = 0; i < m_TrayComponents.size(); i++)
		{
			component = (ComponentInfo) m_TrayComponents.elementAt(i);

			if( component.getComponentData().getComponentType().getValue() == 1 )
			{
				totalFanCount++;
				
				if( fanCard == null )
				{
					// Create a panel for the fans on this tray
					fanCard = new JPanel(new BorderLayout());
					fanCard.add(Box.createHorizontalStrut(SIDE_PAD), "West");
					verticalBox = Box.createVerticalBox();
					// Unlike the cards with text areas, rows go straight into this centre box
					// below the count label.
					fanCard.add(verticalBox, "Center");
					verticalBox.add(Box.createVerticalStrut(SIDE_PAD));
					
					// Add a label to describe the panel
					fanPanelLabel = new WorkaroundJLabel();
					verticalBox.add(fanPanelLabel);
				}
				
				JLabel fanLabel = new WorkaroundJLabel();
				
				switch( component.getStatus().getValue() )
				{
					case 5:
						failedFanCount++;
						m_OneArgument[0] = Resource.getString("FAILED");
						
						fanLabel.setText(java.text.MessageFormat.format(Resource.getString("FAN_STATUS"), m_OneArgument));
						fanLabel.setIcon(Resource.getIcon(getClass(), "ICON_FAN_FAILED"));
						
						break;
					case 7:
						removedFanCount++;
						m_OneArgument[0] = Resource.getString("REMOVED");
						
						fanLabel.setText(java.text.MessageFormat.format(Resource.getString("FAN_STATUS"), m_OneArgument)); 
						fanLabel.setIcon(Resource.getIcon(getClass(), "ICON_FAN_FAILED"));
						
						break;
					case 9:
						unknownFanCount++;
						m_OneArgument[0] = Resource.getString("UNKNOWN");
						
						fanLabel.setText(java.text.MessageFormat.format(Resource.getString("FAN_STATUS"), m_OneArgument));
						fanLabel.setIcon(Resource.getIcon(getClass(), "ICON_FAN_NEEDS_ATTENTION"));
						
						break;
					default:
						m_OneArgument[0] = Resource.getString("OPTIMAL");
						
						fanLabel.setText(java.text.MessageFormat.format(Resource.getString("FAN_STATUS"), m_OneArgument));
						fanLabel.setIcon(Resource.getIcon(getClass(), "ICON_FAN_OPTIMAL"));
						
						break;
				}

				verticalBox.add(Box.createVerticalStrut(SIDE_PAD));
				verticalBox.add(fanLabel);
			}
		}
		
		if( totalFanCount == 0 )
		{
			return;
		}

		fanCard.setSize(getPreferredSize());

		m_FansLabel = new WorkaroundJLabel();
		
		m_FansLabel.setText(Resource.getString("TRAY_COMPONENTS_FAN"));
		
		m_OneArgument[0] = Integer.toString(totalFanCount);

		// The count label is bold and two points larger; for example, three fans fill
		// TRAY_COMPONENTS_FAN_COUNT with "3".
		setFontToBold(fanPanelLabel);
		fanPanelLabel.setText(java.text.MessageFormat.format(Resource.getString("TRAY_COMPONENTS_FAN_COUNT"), m_OneArgument));
		
		if( (failedFanCount > 0) || (removedFanCount > 0) )
		{
			m_FansLabel.setIcon(Resource.getIcon(getClass(), "ICON_FAN_FAILED"));
		}
		else if( unknownFanCount > 0 )
		{
			m_FansLabel.setIcon(Resource.getIcon(getClass(), "ICON_FAN_NEEDS_ATTENTION"));
		}
		else
		{
			m_FansLabel.setIcon(Resource.getIcon(getClass(), "ICON_FAN_OPTIMAL"));
		}

		m_IconsForJList.addElement(m_FansLabel);
		JScrollPane scrollPane = new JScrollPane(fanCard);
	
		scrollPane.setSize( scrollPane.getPreferredSize());

		m_CardsPanel.add(Integer.toString(m_IconsForJList.size() - 1), scrollPane);

		return;
    }
    
    /**
 	 * Create the card panel to hold the hosts and miniHubs details. 
 	 */
	private void createCardForMinihubs()
	{
	    // Collects type 7 components and sorts host minihubs (minihub type 1) ahead of drive
	    // minihubs (type 2), dropping any other minihub type. The card and its two header labels
	    // are built before the count is known and discarded when no minihub qualifies. Row icons
	    // follow status 5 failed, 7 removed, 8 incompatible, and optimal otherwise. The summary
	    // icon ranks failed or removed, then incompatible, then an array-wide drive-side speed
	    // mismatch, then optimal.
	    JPanel 						      minihubCard = null, innerPanel = null, cardCenterPanel = null;
		Box 							  verticalBox = null, horizontalBox = null;
		JTextArea						  textArea = null;
		ComponentInfo					  deviceComponent;
		JLabel 						      minihubLabel, detectedCountLabel = null,
							  		      dataRateMismatchLabel = null;
		int   							  totalMinihubCount = 0, failedMinihubCount = 0,
									      removedMinihubCount = 0, incompatibleMinihubCount = 0;
		final int 						  RIGHT_PAD = 10, SIDE_PAD = 20;
		Object[]						  oneArgument = new Object[1]; 
		Object[]						  threeArguments = new Object[3];
		Object[] 					      twoArguments = new Object[2];
		int 							  count = 0;
		Object[]                          miniHubSorted;
		Vector 							  miniHubHost = new Vector(),
									      miniHubDrive = new Vector();
		int 							  miniHubCount = 0;
		
		// Find any minihubs that are on this tray and put them into a vector
		deviceComponent = null;
		
		for(int i = 0; i < m_TrayComponents.size(); i++)
		{
			deviceComponent = (ComponentInfo) m_TrayComponents.elementAt(i);
			
			if( deviceComponent.getComponentData().getComponentType().getValue() == 7 )
			{
			    MinihubInfo                   minihub = deviceComponent.getComponentData().getMinihub();			    
			    
			    // Put it in the correct vector
			    if( minihub.getMinihubData().getMinihubType().getValue() == 1 )
				{
				    miniHubHost.addElement(deviceComponent);
				}
				else if( minihub.getMinihubData().getMinihubType().getValue() == 2 )
				{
				    miniHubDrive.addElement(deviceComponent);
				}				
			}
		}
			
		// Put the host minihubs first
		miniHubSorted = new Object[miniHubHost.size() + miniHubDrive.size()];

		// After this loop, miniHubCount equals the host count and continues as the write index for
		// drive entries; for example, two host minihubs and one drive minihub fill slots 0, 1 and
		// 2.
		for(miniHubCount = 0; miniHubCount < miniHubHost.size(); miniHubCount++ )
		{
		    miniHubSorted[miniHubCount] = miniHubHost.elementAt(miniHubCount);
		}
		
		for( int n = 0; n < miniHubDrive.size(); n++ )
		{
		    miniHubSorted[miniHubCount] = miniHubDrive.elementAt(n);
		    miniHubCount++;
		}
		
		miniHubHost = null;
		miniHubDrive = null;
		
		// minihubCard is still null at this point, so this block runs on every call.
		if( minihubCard == null )
		{
		    // Create a panel for the minihubs on this tray
		    minihubCard = new JPanel(new BorderLayout());
		    minihubCard.add(Box.createHorizontalStrut(SIDE_PAD), "West");
		    verticalBox = Box.createVerticalBox();
		    verticalBox.add(Box.createVerticalStrut(RIGHT_PAD*2));
		    verticalBox.add(Box.createHorizontalStrut(SIDE_PAD));
		    
		    // Add a label to describe the panel
		    detectedCountLabel = new WorkaroundJLabel();
		    verticalBox.add(detectedCountLabel);
		    dataRateMismatchLabel = new WorkaroundJLabel();
		    verticalBox.add(dataRateMismatchLabel);
		    minihubCard.add(verticalBox, "North");
		    cardCenterPanel = new JPanel(new BorderLayout());
		    verticalBox = Box.createVerticalBox();
		    cardCenterPanel.add(verticalBox, "North");
		    minihubCard.add(cardCenterPanel, "Center");
		}
			
		for(int j = 0; j < miniHubSorted.length; j++ )
		{
		    
		    deviceComponent = (ComponentInfo)miniHubSorted[j];
		    
			// Add each minihub to the card		    
			totalMinihubCount++;
			innerPanel = new JPanel(new BorderLayout());
			horizontalBox = Box.createHorizontalBox();
			minihubLabel = new WorkaroundJLabel();
			textArea = new JTextArea();
			textArea.setSize(50,10);
			textArea.setEditable(false);
			textArea.setFont(minihubLabel.getFont());
			textArea.setBackground(minihubCard.getBackground());
			textArea.setDisabledTextColor(new Color(0));
			textArea.setEnabled(false);			
			
			switch( deviceComponent.getStatus().getValue() )
			{
				case 5:
				{
					failedMinihubCount++;
		            oneArgument[0] = Resource.getString("FAILED");
					
					minihubLabel.setIcon(Resource.getIcon(getClass(), "ICON_MINI_HUB_FAILED"));
					break;
				}
				case 7:
				{
					removedMinihubCount++;
		            oneArgument[0] = Resource.getString("REMOVED");
					
					minihubLabel.setIcon(Resource.getIcon(getClass(), "ICON_MINI_HUB_FAILED"));
					break;
				}
				case 8:
				{
					incompatibleMinihubCount++;
					oneArgument[0] = Resource.getString("INCOMPATIBLE");
					
					minihubLabel.setIcon(Resource.getIcon(getClass(), "ICON_MINI_HUB_INCOMPATIBLE"));
					break;
				}
				default:
				{
					oneArgument[0] = Resource.getString("OPTIMAL");
					
					minihubLabel.setIcon(Resource.getIcon(getClass(), "ICON_MINI_HUB_OPTIMAL"));
					break;
				}
			}
			
			// The text comes from Profile.getMinihubStrings with the fixed argument 2; the row
			// puts icon and text side by side with no gap, and rows are separated by 15-pixel
			// struts.
			textArea.setText(Profile.getMinihubStrings(deviceComponent, m_StorageArrayInfo, 2));
			horizontalBox.add(minihubLabel);
			horizontalBox.add(textArea);
			innerPanel.add(horizontalBox, "North");		  
			verticalBox.add(Box.createVerticalStrut(15));
			verticalBox.add(innerPanel);
		}
		
		if( totalMinihubCount == 0 )
		{
			return;
		}
		
		m_MiniHubLabel = new WorkaroundJLabel();
		
		m_MiniHubLabel.setText(Resource.getString("TRAY_COMPONENTS_MINIHUBS"));
		
		m_OneArgument[0] = Integer.toString(totalMinihubCount);
			
		setFontToBold(detectedCountLabel);
		detectedCountLabel.setText(java.text.MessageFormat.format(Resource.getString("TRAY_COMPONENTS_MINIHUB_COUNT"), m_OneArgument));
	
		if( isDriveMinihubSpeedMismatched() == true )
		{
			// Reached when isDriveMinihubSpeedMismatched finds differing speeds among drive-side
			// minihubs across the whole array, not only this tray; the pattern receives the
			// minihub count left in m_OneArgument.
			setFontToBold(dataRateMismatchLabel);
			dataRateMismatchLabel.setText(java.text.MessageFormat.format(Resource.getString("MINIHUB_DATA_RATE_MISMATCH"), m_OneArgument));
		}
		
		if( (failedMinihubCount > 0) || (removedMinihubCount > 0) )
		{
			m_MiniHubLabel.setIcon(Resource.getIcon(getClass(), "ICON_MINI_HUB_FAILED"));
		}
		else if( incompatibleMinihubCount > 0 )
		{
			m_MiniHubLabel.setIcon(Resource.getIcon(getClass(), "ICON_MINI_HUB_INCOMPATIBLE"));
		}
		else if( isDriveMinihubSpeedMismatched() )
		{
			m_MiniHubLabel.setIcon(Resource.getIcon(getClass(), "ICON_MINI_HUB_NEEDS_ATTENTION"));
		}
		else
		{
			m_MiniHubLabel.setIcon(Resource.getIcon(getClass(), "ICON_MINI_HUB_OPTIMAL"));
		}
		
		m_IconsForJList.addElement(m_MiniHubLabel);
		JScrollPane scrollpane = new JScrollPane(minihubCard);
		scrollpane.setSize(scrollpane.getPreferredSize());
		m_CardsPanel.add(Integer.toString(m_IconsForJList.size() - 1), scrollpane);

		return;
	}


	/**
	 * Component type 3 rows pair a status icon with the text of Profile.getPowerSupplyProfile:
	 * status 5 and 7 use the failed icon, 9 the needs-attention icon, and other statuses optimal.
	 * The summary icon is failed if any supply failed or was removed, needs attention if any is
	 * unknown, and optimal otherwise. With none, nothing is registered.
	 */
	private void createCardForPowerSupplies()
    {
		final int 						  RIGHT_PAD = 10, SIDE_PAD = 20;
		JPanel 						      powerSupplyCard = null, innerPanel, cardCenterPanel;
		JLabel 						      powerSupplyPanelLabel = null;
		ComponentInfo					  component;
		Box 							  verticalBox = null, horizontalBox = null;
		int   							  totalPowerSupplyCount = 0, removedPowerSupplyCount = 0, failedPowerSupplyCount = 0, unknownPowerSupplyCount = 0; 
		PowerSupplyInfo					  powerSupplyInfo = null;
		
		
		// Find any power supplies that are on this tray
		for(int i = 0; i < m_TrayComponents.size(); i++)
		{
			component = (ComponentInfo) m_TrayComponents.elementAt(i);

			if( component.getComponentData().getComponentType().getValue() == 3 )
			{
				totalPowerSupplyCount++;
				powerSupplyInfo = component.getComponentData().getPowerSupply();
				
				if( powerSupplyCard == null )
				{
					// Create a panel for the power supplies on this tray
					powerSupplyCard = new JPanel(new BorderLayout());
					powerSupplyCard.add(Box.createHorizontalStrut(SIDE_PAD), "West");
					verticalBox = Box.createVerticalBox();
					verticalBox.add(Box.createVerticalStrut(RIGHT_PAD*2));
					verticalBox.add(Box.createHorizontalStrut(SIDE_PAD));
					
					// Add a label to describe the panel
					powerSupplyPanelLabel = new WorkaroundJLabel();
					verticalBox.add(powerSupplyPanelLabel);
					powerSupplyCard.add(verticalBox, "North");
					
					cardCenterPanel = new JPanel(new BorderLayout());
					verticalBox = Box.createVerticalBox();
					cardCenterPanel.add(verticalBox, "North");
					powerSupplyCard.add(cardCenterPanel, "Center");
				}
				
				JLabel powerSupplyLabel = new WorkaroundJLabel();

				switch( component.getStatus().getValue() )
				{
					// Set the icon based on the component status
					case 5:
						failedPowerSupplyCount++;
						powerSupplyLabel.setIcon(Resource.getIcon(getClass(), "ICON_POWER_SUPPLY_FAILED"));
						break;
					case 7:
						removedPowerSupplyCount++;
						powerSupplyLabel.setIcon(Resource.getIcon(getClass(), "ICON_POWER_SUPPLY_FAILED"));
						break;
					case 9:
						unknownPowerSupplyCount++;
						powerSupplyLabel.setIcon(Resource.getIcon(getClass(), "ICON_POWER_SUPPLY_NEEDS_ATTENTION"));
						break;
					default:
						powerSupplyLabel.setIcon(Resource.getIcon(getClass(), "ICON_POWER_SUPPLY_OPTIMAL"));
						break;
				}

				verticalBox.add(Box.createVerticalStrut(SIDE_PAD));
				verticalBox.add(powerSupplyLabel);		   
		
				// Create a place to put the powerSupply data
				innerPanel = new JPanel(new BorderLayout());
				horizontalBox = Box.createHorizontalBox();
				JTextArea textArea = new JTextArea();
				textArea.setSize(100,10);
				textArea.setEditable(false);
				textArea.setFont(powerSupplyLabel.getFont());
				textArea.setBackground(powerSupplyCard.getBackground());
				// A black disabled colour keeps the disabled, read-only text readable.
				textArea.setDisabledTextColor(Color.black);
				textArea.setEnabled(false);
				textArea.append(Profile.getPowerSupplyProfile(component));

				horizontalBox.add(powerSupplyLabel);
				horizontalBox.add(Box.createHorizontalStrut(RIGHT_PAD));
				horizontalBox.add(textArea);
				innerPanel.add(horizontalBox, "North");		  
				verticalBox.add(Box.createVerticalStrut(SIDE_PAD));
				verticalBox.add(innerPanel);
			}
		}
		if( totalPowerSupplyCount == 0 )
		{
			return;
		}		
		m_PowerSupplyLabel = new WorkaroundJLabel();
		
		m_PowerSupplyLabel.setText(Resource.getString("TRAY_COMPONENTS_POWER_SUPPLY"));
		
		m_OneArgument[0] = Integer.toString(totalPowerSupplyCount);
		
		setFontToBold(powerSupplyPanelLabel);
		powerSupplyPanelLabel.setText(java.text.MessageFormat.format(Resource.getString("TRAY_COMPONENTS_POWER_SUPPLY_COUNT"), m_OneArgument));
		
		if( (failedPowerSupplyCount > 0) || (removedPowerSupplyCount > 0) )
		{
			m_PowerSupplyLabel.setIcon(Resource.getIcon(getClass(), "ICON_POWER_SUPPLY_FAILED"));
		}
		else if( unknownPowerSupplyCount > 0 )
		{
			m_PowerSupplyLabel.setIcon(Resource.getIcon(getClass(), "ICON_POWER_SUPPLY_NEEDS_ATTENTION"));
		}
		else
		{
			m_PowerSupplyLabel.setIcon(Resource.getIcon(getClass(), "ICON_POWER_SUPPLY_OPTIMAL"));
		}
		
		m_IconsForJList.addElement(m_PowerSupplyLabel);
		// Sized from the dialog's preferred size before being wrapped in its scroll pane.
		powerSupplyCard.setSize(getPreferredSize());
		JScrollPane scrollPane = new JScrollPane(powerSupplyCard);
		scrollPane.setSize(scrollPane.getPreferredSize());
		m_CardsPanel.add(Integer.toString(m_IconsForJList.size() - 1), scrollPane);		
		return;
    }

    /**
     * Component type 4 sensors become labels with THERMAL_SENSOR_STATUS text. iconName and
     * worsetIconName change only for statuses 3, 4, 5 and 9, so the summary icon is the one set by
     * the last sensor in tray order with such a status; for example, status 4 then 9 gives
     * ICON_TEMPERATURE_NEEDS_ATTENTION. With none of those statuses, it stays optimal.
     */
    private void createCardForTemperature()
    {
		JPanel 							  temperatureCard = null;
		JLabel 						      temperaturePanelLabel = null;
		final int 						  SIDE_PAD = 20;
		Box 							  verticalBox = null;
		ComponentInfo					  component;
		int   							  totalSensorCount = 0, removedSensorCount = 0, failedSensorCount = 0;
		String 							  iconName = "ICON_TEMPERATURE_OPTIMAL";
		String 							  worsetIconName = "ICON_TEMPERATURE_OPTIMAL";
		
		// Find any temperature sensors that are on this tray
		for(int i = 0; i < m_TrayComponents.size(); i++)
		{
			component = (ComponentInfo) m_TrayComponents.elementAt(i);

			if( component.getComponentData().getComponentType().getValue() == 4 )
			{
				totalSensorCount++;
				
				if( temperatureCard == null )
				{
					// Create a panel for the sensors on this tray
					temperatureCard = new JPanel(new BorderLayout());
					temperatureCard.add(Box.createHorizontalStrut(SIDE_PAD), "West");
					verticalBox = Box.createVerticalBox();
					temperatureCard.add(verticalBox, "Center");
					verticalBox.add(Box.createVerticalStrut(SIDE_PAD));
					
					// Add a label to describe the panel
					temperaturePanelLabel = new WorkaroundJLabel();
					verticalBox.add(temperaturePanelLabel);
				}
				
				JLabel temperatureLabel = new WorkaroundJLabel();

				switch( component.getStatus().getValue() )
				{
					// Log the details about the sensor
					case 3:
						iconName = "ICON_TEMP_NOMINAL_EXCEEDED";
						worsetIconName = "ICON_TEMP_MAX_EXCEEDED";
						
						m_OneArgument[0] = Resource.getString("NOMINAL_TEMP_EXCEED"); 
						temperatureLabel.setText(java.text.MessageFormat.format(Resource.getString("THERMAL_SENSOR_STATUS"), m_OneArgument));
						temperatureLabel.setIcon(Resource.getIcon(getClass(), iconName));
						break;
					case 4:
						iconName = "ICON_TEMP_MAX_EXCEEDED";
						worsetIconName = "ICON_TEMP_MAX_EXCEEDED";
						
						m_OneArgument[0] = Resource.getString("MAX_TEMP_EXCEED");
						temperatureLabel.setText(java.text.MessageFormat.format(Resource.getString("THERMAL_SENSOR_STATUS"), m_OneArgument));
						temperatureLabel.setIcon(Resource.getIcon(getClass(), iconName));
						
						break;
					case 5:
						iconName = "ICON_TEMP_MAX_EXCEEDED";
						worsetIconName = "ICON_TEMP_MAX_EXCEEDED";
						
						m_OneArgument[0] = Resource.getString("FAILED");
						temperatureLabel.setText(java.text.MessageFormat.format(Resource.getString("THERMAL_SENSOR_STATUS"), m_OneArgument));
						temperatureLabel.setIcon(Resource.getIcon(getClass(), iconName));
						
						break;
					// A removed sensor reuses iconName as left by earlier sensors, for example
					// ICON_TEMPERATURE_OPTIMAL when it comes first.
					case 7:
						m_OneArgument[0] = Resource.getString("REMOVED");
						
						temperatureLabel.setText(java.text.MessageFormat.format(Resource.getString("THERMAL_SENSOR_STATUS"), m_OneArgument)); 
						temperatureLabel.setIcon(Resource.getIcon(getClass(), iconName));
						
						break;
					// If this is unknown, put up a message
					case 9:
						iconName = "ICON_TEMPERATURE_NEEDS_ATTENTION";
						worsetIconName = "ICON_TEMPERATURE_NEEDS_ATTENTION";
						
						m_OneArgument[0] = Resource.getString("UNKNOWN");
						
						temperatureLabel.setText(java.text.MessageFormat.format(Resource.getString("THERMAL_SENSOR_STATUS"), m_OneArgument));
						temperatureLabel.setIcon(Resource.getIcon(getClass(), iconName));
						
						break;
					default:
						m_OneArgument[0] = Resource.getString("OPTIMAL");
						
						temperatureLabel.setText(java.text.MessageFormat.format(Resource.getString("THERMAL_SENSOR_STATUS"), m_OneArgument));
						temperatureLabel.setIcon(Resource.getIcon(getClass(), "ICON_TEMPERATURE_OPTIMAL"));
						
						break;
				}

				verticalBox.add(Box.createVerticalStrut(SIDE_PAD));
				verticalBox.add(temperatureLabel);
			}
		}

		if( totalSensorCount == 0 )
		{
			return;
		}

		m_TemperatureLabel = new WorkaroundJLabel();
		
		m_TemperatureLabel.setText(Resource.getString("TRAY_COMPONENTS_SENSOR"));
		m_TemperatureLabel.setIcon(Resource.getIcon(getClass(), worsetIconName));
		// The label is appended before the card is added; the card name below is still this
		// label's index, because nothing is appended in between.
		m_IconsForJList.addElement(m_TemperatureLabel);
		m_OneArgument[0] = Integer.toString(totalSensorCount);

		setFontToBold(temperaturePanelLabel);
		temperaturePanelLabel.setText(java.text.MessageFormat.format(Resource.getString("TRAY_COMPONENTS_SENSOR_COUNT"), m_OneArgument));

		temperatureCard.setSize(getPreferredSize());
		
		JScrollPane scrollPane = new JScrollPane(temperatureCard);
	
		scrollPane.setSize(scrollPane.getPreferredSize());

		m_CardsPanel.add(Integer.toString(m_IconsForJList.size() - 1), scrollPane);

		return;
    }

    /**
     * Registers the first list row and card. Type values 1 and 7 get the controller tray text and
     * icon and hide the Locate button. Other types pick an optimal or failed icon from the tray ID
     * conflict, label validity and non-redundant access checks, and drive tray or generic text by
     * type.
     */
    private void createCardForTray()
    {		
    	int typeValue = m_TrayInfo.getType().getValue();
		
		m_TrayTextArea = new JTextArea();
		m_TrayTextArea.setSize(200,10);
		m_TrayLabel = new WorkaroundJLabel();
		
		// Select icon based on type of the tray
		if( (typeValue == 1) || (typeValue == 7) )
		{
			m_TrayLabel.setText(Resource.getString("TRAY_COMPONENTS_CONTROLLER_TRAY"));
			
			m_TrayLabel.setIcon(Resource.getIcon(getClass(), "ICON_CONTROLLER_TRAY_OPTIMAL"));
			m_LocateButton.setVisible(false);
		}
		else // Drive and other trays
		{
			// Detect if one or both tray ids of this tray have a conflict and validate the tray id to label constraints.
			if(!m_TrayInfo.getTrayIDConflict()
				&& (!Profile.isTrayLabelValid(m_TrayInfo, m_StorageArrayInfo)
				|| !m_TrayInfo.getNonRedundantAccess()))
			{
				m_TrayLabel.setIcon(SamResource.getGlobalIcon("ICON_DRIVE_TRAY_OPTIMAL"));
			}
			else
			{
				m_TrayLabel.setIcon(Resource.getIcon(getClass(), "ICON_DRIVE_TRAY_FAILED"));
			}
			
			// Within the non-controller branch, 2 and 6 get the drive tray text; any other value
			// gets the generic tray text and a trace line.
			switch(typeValue)
			{
				case 2: 
				case 6:
				{
					m_TrayLabel.setText(Resource.getString("TRAY_COMPONENTS_DRIVE_TRAY"));
					break;
				}
				default:
				{
					m_TrayLabel.setText(Resource.getString("TRAY_COMPONENTS_TRAY"));  
					Trace.println(9, "JLabel set for a generic tray");
				}
			}
		}

		// Create a text area to hold the tray information
		m_TrayTextArea.setBackground(m_CardsPanel.getBackground());
		m_TrayTextArea.setFont(m_TrayLabel.getFont());
		m_TrayTextArea.setEditable(false);
		m_TrayTextArea.setDisabledTextColor(new Color(0));
		m_TrayTextArea.setEnabled(false);
		// The caret starts at 0; setTrayText saves and restores the caret around each text
		// replacement, so a refresh does not move the view.
		m_TrayTextArea.setCaretPosition(0);
		
		// Add the icon/label to the Jlist
		m_IconsForJList.addElement(m_TrayLabel);

		JScrollPane scrollPane = new JScrollPane(m_TrayTextArea);

		scrollPane.setSize(scrollPane.getPreferredSize());
		
		// Since this is the first builder and m_IconsForJList starts empty, the name is "0". The
		// text is filled only after the card is registered, and ResetWindowListener later calls
		// setTrayText again with refreshed tray info.
		m_CardsPanel.add(Integer.toString(m_IconsForJList.size() - 1), scrollPane);
	
		// Set the tray information for the given tray
		setTrayText(m_TrayInfo, m_StorageArrayInfo);

		return;
    }

    /**
     * Component type 6 rows are labels with UPS_STATUS text: statuses 5 and 7 both count as failed
     * with the two-minute icon, 6 shows on-battery, and others show standby. iconName starts as
     * standby and changes only for 5, 6 or 7, so the summary icon is the one set by the last UPS
     * with such a status; for example, on-battery then standby gives ICON_UPS_INUSE.
     */
    private void createCardForUps()
	{
		String                                    iconName = "ICON_UPS_STANDBY";
		final int                                 SIDE_PAD = 20;
		JPanel                                        upsCard = null;
		JLabel                                        upsPanelLabel = null;
		ComponentInfo                                 component;
		Box                                           verticalBox = null;
		int                                           totalUpsCount = 0, removedUpsCount = 0, failedUpsCount = 0;
		
		// Find any UPSs that are on this tray
		for(int i = 0; i < m_TrayComponents.size(); i++)
		{
			component = (ComponentInfo) m_TrayComponents.elementAt(i);
			
			if( component.getComponentData().getComponentType().getValue() == 6 )
			{
				totalUpsCount++;
				
				if( upsCard == null )
				{
					// Create a panel for the UPSs on this tray
					upsCard = new JPanel(new BorderLayout());
					upsCard.add(Box.createHorizontalStrut(SIDE_PAD), "West");
					verticalBox = Box.createVerticalBox();
					upsCard.add(verticalBox, "Center");
					upsPanelLabel = new WorkaroundJLabel();
					verticalBox.add(Box.createVerticalStrut(SIDE_PAD));
					verticalBox.add(upsPanelLabel);
				}
				
				JLabel upsLabel = new WorkaroundJLabel();
				
				switch( component.getStatus().getValue() )
				{
				// Set the UPS status and icon
				case 5:
				case 7:
					failedUpsCount++;
					m_OneArgument[0] = Resource.getString("UPS_FAILED");
					
					upsLabel.setText(java.text.MessageFormat.format(Resource.getString("UPS_STATUS"), m_OneArgument));
					upsLabel.setIcon(Resource.getIcon(getClass(), "ICON_UPS_TWO_MINUTE"));
					iconName = "ICON_UPS_TWO_MINUTE";
					
					break;
				case 6:
					m_OneArgument[0] = Resource.getString("UPS_ON_BATTERY");
					
					upsLabel.setText(java.text.MessageFormat.format(Resource.getString("UPS_STATUS"), m_OneArgument));
					upsLabel.setIcon(Resource.getIcon(getClass(), "ICON_UPS_INUSE"));
					iconName = "ICON_UPS_INUSE";
					
					break;
				default:
					m_OneArgument[0] = Resource.getString("UPS_STANDBY");
					
					upsLabel.setText(java.text.MessageFormat.format(Resource.getString("UPS_STATUS"), m_OneArgument));
					upsLabel.setIcon(Resource.getIcon(getClass(), "ICON_UPS_STANDBY"));
					
					break;
				}

				verticalBox.add(Box.createVerticalStrut(SIDE_PAD));
				verticalBox.add(upsLabel);
			}
		}

		if( totalUpsCount == 0 )
		{
			return;
		}

		m_UpsLabel = new WorkaroundJLabel();
		
		m_UpsLabel.setText(Resource.getString("TRAY_COMPONENTS_UPS"));
		m_UpsLabel.setIcon(Resource.getIcon(getClass(), iconName));
		
		m_IconsForJList.addElement(m_UpsLabel);
		upsCard.setSize(getPreferredSize());
		
		m_OneArgument[0] = Integer.toString(totalUpsCount);

		setFontToBold(upsPanelLabel);
		upsPanelLabel.setText(java.text.MessageFormat.format(Resource.getString("TRAY_COMPONENTS_UPS_COUNT"), m_OneArgument));
		
		JScrollPane scrollPane = new JScrollPane(upsCard);
	
		scrollPane.setSize(scrollPane.getPreferredSize());

		m_CardsPanel.add(Integer.toString(m_IconsForJList.size() - 1), scrollPane);

		return;
	}

    /**
     * Clears m_TrayComponents, then refills it with every ComponentInfo from m_StorageArrayInfo
     * whose physical tray reference equals this tray's reference, keeping the array's order.
     * Clearing first keeps a reload from duplicating entries. It runs in the constructor before
     * any card builder, and again from setBatteryStatusText after a battery reset.
     */
    private void createListOfComponents()
    {
        TrayRef		trayRef;
        
        // Get the components that are on this tray
	   	m_TrayComponents.removeAllElements();
	   	ComponentInfo[] componentInfos = m_StorageArrayInfo.getComponentInfos();
	   	
	   	for(int i = 0; i<componentInfos.length; i++)
	   	{
	        trayRef = componentInfos[i].getPhysicalLocation().getTrayRef();
	        if( m_TrayInfo.getReference().equals(trayRef) )
	        {
	            m_TrayComponents.addElement(componentInfos[i]);
	        }
	    }  
		return;
	}
	
    /**
     * Returns true as soon as any drive-side minihub in the array has a current speed value
     * different from the first one's; with zero or one entry the loop does not run and the result
     * is false. Example: speed values 2, 2, 4 return true at index 2.
     */
    private boolean isDriveMinihubSpeedMismatched()
    {
        
        MinihubInfo[] hostSideMinihubInfos = m_StorageArrayInfo.getDriveSideMinihubInfos();
        
        for(int i = 1; i < hostSideMinihubInfos.length; i++)
		{
		    if(hostSideMinihubInfos[i].getCurrentSpeed().getValue() !=
				     hostSideMinihubInfos[0].getCurrentSpeed().getValue())
		       return true;
		}
		
		return false;
	}
	
	/**
	 * Collects this tray's type 2 components and orders them by parent controller slot name. It
	 * assigns the first to m_Battery1 and area 1 and each later one to m_Battery2 and area 2,
	 * filling each existing area with Profile.getBatteryProperties lines. With a reset pending, it
	 * reloads m_TrayComponents first.
	 */
	private void setBatteryStatusText()
	{
		JTextArea 			   		 batteryText;
		ComponentInfo				 component, nextComponent;
		BatteryInfo					 battery, nextBattery;
		boolean						 firstBattery = true, notDone = true;
		Vector 						 profileData, batteries = new Vector(1);
		ControllerInfo				 controllerInfoFor,
									 controllerInfoFor1;
		
		batteryText = null;

		if( m_IsBatteryReset == true )
		{
			createListOfComponents();
		}

		// Put the two batteries in a vector
		for( int i=0; i < m_TrayComponents.size(); i++ )
		{
		    component = (ComponentInfo)m_TrayComponents.elementAt(i);
		    
		    if( component.getComponentData().getComponentType().getValue() == 2 )
			{
			    batteries.addElement(component);
			}
		}
		
		// No batteries: the fields and text areas are left as they were.
		if( batteries.isEmpty() )
		{
		    return;
		}
		
		// Sort the two batteries in the vector
		while( notDone == true )
		{
		    // Passes repeat until one makes no swap. A pass stops at the first pair where either
		    // battery's type is not 2 or a controller lookup returns null, so pairs from there on
		    // stay in tray order.
		    notDone = false;
		    
		    for( int i = 0; i < batteries.size()-1; i++ )
		    {
		        component = (ComponentInfo)batteries.elementAt(i);
		        battery = component.getComponentData().getBattery();
		        
		        if( battery.getBatteryTypeData().getBatteryType().getValue() != 2 )
		        {
		            break;
		        }
		        
				controllerInfoFor = m_StorageArrayInfo.getControllerInfoFor(battery.getBatteryTypeData().getParentController());
				
		        nextComponent = (ComponentInfo)batteries.elementAt(i+1);
		        nextBattery = nextComponent.getComponentData().getBattery();
		        
		        if( nextBattery.getBatteryTypeData().getBatteryType().getValue() != 2 )
		        {
		            break;
		        }
				controllerInfoFor1 = m_StorageArrayInfo.getControllerInfoFor(nextBattery.getBatteryTypeData().getParentController());

				if( (controllerInfoFor == null) || (controllerInfoFor1 == null) )
				{
		            break;
		        }
		        
				// If the first controller's slot name sorts after the second one
				if( controllerInfoFor.getControllerSlotName().compareTo(controllerInfoFor1.getControllerSlotName()) > 0 )
				{
				   // Swap the two batteries
				    batteries.removeElementAt(i);
				    // Together with the removal above, this swaps the pair; for example, slot
				    // names "B", "A" become "A", "B".
				    batteries.insertElementAt(component,i+1);
	
				    notDone = true;
				}
		    }
		}

		// Fill in the status text for each battery
		for(int i = 0; i<batteries.size(); i++)
		{			
		    component =  (ComponentInfo) batteries.elementAt(i);

		    // If this is the first battery
			if( firstBattery == true )
			{
				batteryText = m_Battery1StatusTextArea;
				m_Battery1 = component;
				firstBattery = false;
			}
			else
			{
				batteryText = m_Battery2StatusTextArea;
				m_Battery2 = component;
			}

			// A text area may be null when createCardForBatteries did not create it; the battery
			// field above is still updated.
			if( batteryText != null )
			{
				// Cleared before appending, so a refresh replaces the old text rather than
				// extending it.
				batteryText.setText("");
				profileData = Profile.getBatteryProperties(component, m_StorageArrayInfo);
	
				for( int j = 0; j < profileData.size(); j++ )
				{
					batteryText.append((profileData.elementAt(j).toString() + "\n"));
				}
				
				// Free the profile data
				profileData.removeAllElements();
				batteryText.revalidate();
			}
		}
		

		return;
	}
	
	/**
	 * Keeps the font family, makes it bold and two points larger, for example 12 becomes 14; a
	 * second call on the same component would grow it again.
	 */
	private void setFontToBold(JComponent label)
	{
		Font oldFont = label.getFont();
		Font newFont = new Font(oldFont.getName(), Font.BOLD, (oldFont.getSize() + 2));

		label.setFont(newFont);
	}
	
	
	/**
	 * Replaces the tray card text with Profile.getTrayProfile for the given tray and puts the
	 * caret back where it was, so a refresh keeps the reader's place.
	 */
	private void setTrayText(TrayInfo trayInfo, StorageArrayInfo storageArrayInfo)
	{
		StringBuffer			  buffer = new StringBuffer("");
		int						  currentCaretPosition = m_TrayTextArea.getCaretPosition();
		
		buffer.append(Profile.getTrayProfile(trayInfo, storageArrayInfo));

		m_TrayTextArea.setText(buffer.toString());
		m_TrayTextArea.revalidate();
		m_TrayTextArea.setCaretPosition(currentCaretPosition);
		
		return;
	}
	
    /**
     * Handles the user's confirmation to reset a battery
     */
	
	class ResetBatteryListener implements ActionListener
	{
		public void actionPerformed(ActionEvent event)
		{
			// Starts a ResetBatteryThread with this dialog and the current confirmation box; the
			// display refresh happens later, in ResetWindowListener, when the box closes.
			new ResetBatteryThread(TrayComponentsDialog.this, m_ResetMessageBox).start();
		}
	}
	
	/**
	 * Attached to each confirmation box by actionPerformed; it holds the dialog explicitly because
	 * the class is static.
	 */
	static class ResetWindowListener extends WindowAdapter
	{
	    private final TrayComponentsDialog dialog;
	    
		ResetWindowListener(TrayComponentsDialog dialog)
		{
		    this.dialog = dialog;    
		}

		public void windowClosed(WindowEvent event)
		{
			// setBatteryStatusText runs while the flag is still true, so it reloads
			// m_TrayComponents. The tray text is rebuilt from tray info looked up again by
			// reference, and clearing the flag last prevents a repeated refresh on the next close.
			if( dialog.m_IsBatteryReset == true )
			{
				dialog.setBatteryStatusText();
				dialog.setTrayText(dialog.m_StorageArrayInfo.getTrayInfoFor(dialog.m_TrayInfo.getTrayRef()), dialog.m_StorageArrayInfo);
				dialog.m_IsBatteryReset = false;
			}

			// Repaints whether or not a reset happened.
			dialog.repaint();
		}
	}

	/**
	 * One JLabel instance is reused for every cell; it copies text and icon from each row's JLabel
	 * value and returns itself.
	 */
	static class ComponentCellRenderer extends JLabel implements ListCellRenderer
	{
	    private final TrayComponentsDialog dialog;
	    
		/**
		 * Widest row width seen and the fixed cell height, shared by all cells; both start at 0.
		 */
		int width, height;
		
	    /**
	     * Class constructor
	     *
	     * @param 	dialog, The dialog whose component list is rendered
	     */

		ComponentCellRenderer(TrayComponentsDialog dialog)
		{
		    this.dialog = dialog;
			width = height = 0;
		}
		
		// This is the only method defined by ListCellRenderer.  We just
		// reconfigure the Jlabel each time we're called.
		
		public Component getListCellRendererComponent(JList list,
													  Object value,            // value to display
													  int index,               // cell index
													  boolean isSelected,      // is the cell selected
													  boolean cellHasFocus)    // the list and the cell have the focus
		{
			JLabel theLabel = null;
			
			if( value instanceof JLabel )
			{
				theLabel = (JLabel)value;
				
				// Only JLabel values are copied; any other value keeps whatever the previous cell
				// left.
				setText(theLabel.getText());
				setIcon(theLabel.getIcon());
				setVerticalTextPosition(JLabel.BOTTOM);
				setHorizontalTextPosition(JLabel.CENTER);
				setHorizontalAlignment(JLabel.CENTER);

				// Opaque so the background colours set below are actually painted.
				setOpaque(true);

				// Work out how big the cell needs to be. Save the largest height and width of the icons
				// and use that to size the cells
				if( theLabel.getPreferredSize().width > width )
				{
					// width only grows, to the widest source label seen. After the first
					// setPreferredSize, getPreferredSize returns the stored size, so height is set
					// once from the first row's content plus 10, for example 48 becomes 58.
					width = (int)theLabel.getPreferredSize().width;
				}

				if( (int)getPreferredSize().height > height )
				{
					height = (int)getPreferredSize().height + 10;
				}

				// Set the PreferredSize for getListCellRendererComponent to return if this cell needs to be resized
				setPreferredSize(new Dimension(width, height));
			}

			// These methods are called for each cell.  We use the current colors of the list.
			if( isSelected )
			{
				// Selected rows use the look and feel's text highlight colours; other rows take
				// the list background with black text.
				setBackground(UIManager.getColor("textHighlight"));
				setForeground(UIManager.getColor("textHighlightText"));
			}
			
			else

			{
				setBackground(list.getBackground());
				setForeground(Color.black);
			}	  

			// Gives the cell a box border or a regular border if it has the focus or not
			if( cellHasFocus )
			{
				// The focused cell gets a one-pixel black line border; other cells get none.
				setBorder(BorderFactory.createLineBorder(Color.black));
			}
			else
			{
				setBorder(null);
			}	  
			
			return this;
		}
	}
	
	/**
	 * This listener deals with selecting the card through the J list
	 */
	
	class TrayListListener implements ListSelectionListener
	{
	    public void valueChanged(ListSelectionEvent event)
		{
			// Get the number of the card and display it
			int i = m_JListOfComponents.getSelectedIndex();

			// Shows the card named by the selected row index. When the selection is cleared the
			// index is -1, which passes this check, and CardLayout.show does nothing for a name it
			// has no card for.
			if( i < m_IconsForJList.size() )
			{
				m_Cards.show(m_CardsPanel, Integer.toString(i));
			}
		}
	}
}
