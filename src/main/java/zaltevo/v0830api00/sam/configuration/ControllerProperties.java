package zaltevo.v0830api00.sam.configuration;

import zaltevo.v0830api00.sam.Profile;
import zaltevo.v0830api00.sam.jal.ControllerInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.util.WorkaroundJLabel;
import zaltevo.v0830api00.symbol.FibreInterfaceInfo;
import zaltevo.v0830api00.symbol.IOInterfaceType;
import zaltevo.v0830api00.symbol.IOInterfaceTypeData;
import zaltevo.v0830api00.symbol.SCSIInterfaceInfo;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.event.ListSelectionEvent;

/**
 * Properties dialog with a Base tab built from the profile text and an Interface tab listing drive
 * and host interfaces.
 */
public class ControllerProperties extends FibreHostInterfaceDialog implements ActionListener
{

	// panel level components
	private JPanel m_TabPanel;
	private JPanel m_BasePanel;
	private JPanel m_InterfacePanel;
	private JTabbedPane m_TabbedPane;
	private JPanel m_ButtonsPanel;
	private JPanel m_DriveInterfacePanel;

	private JLabel m_DriveInterfaceLabel;

	private Vector m_DriveColumnHeadings;
	private Vector m_DriveTableData;

	private JButton m_CloseButton;
	private JButton m_HelpButton;
	private GridBagConstraints m_Gbc;
	private ChangeLoopIdDialog m_ChangeIDDialog;

	/**
	 * This is the only public constructor for this class.  It sets the dialog
	 * title and creates and adds the sub-panels to the dialog.
	 *
	 * @see zaltevo.v0830api00.sam.jal.ControllerInfo
	 */
	public ControllerProperties( Window parent, StorageArrayFacade facade, ControllerInfo controller, HelpBroker helpBroker )
	{
		// The create calls below must keep this order. The tabbed pane must exist before either
		// tab is added, and createDriveInterfacePanel reuses the m_Gbc created by the earlier
		// steps.
		super(parent, facade, controller, helpBroker);

		// set the dialog title
		setTitle( Resource.getString( "CONTROLLER_PROPERTIES_TITLE" ) );

		// create the tabbed pane and add it to the dialog
		createTabbedPane();

		// create the base tab panel
		createBaseTabPanel();

		// create the interface tab panel
		createInterfaceTabPanel();

		// create the button panel
		createButtonPanel();
	}

	/**
	 * This method processes button presses from the user.
	 * <br>
	 * It performs the following tasks:<br>
	 * <li><b>Close</b> - closes the dialog.
	 *
	 * @see java.awt.event.ActionEvent
	 */
	public void actionPerformed( ActionEvent event )
	{
		Object object;      // event object
		int newValue = 0;
		int selectedRow = 0;
		LoopID id;
		byte[] portName = null;

		object = event.getSource();
		// Only the Close button is handled. The Help button is driven by the help broker.
		if ( object == m_CloseButton )
		{
			// close the dialog
			this.dispatchEvent( new WindowEvent( this, WindowEvent.WINDOW_CLOSING ) );
		}
	}
	/**
	 * This method creates and adds the Base tab panel.  This panel
	 * has all  the information for the Base tab.
	 * <br>
	 *
	 * @see zaltevo.v0830api00.sam.Profile
	 * @see zaltevo.v0830api00.sam.jal.ControllerInfo
	 */
	private void createBaseTabPanel()
	{
		int numberOfRows = 0;
		// create the base tab panel
		m_BasePanel = new JPanel();
		m_BasePanel.setLayout( new GridBagLayout() );
		// create the layout constraints
		createGridBagConstraints();

		// set the insets and add the label panel to the base panel
		m_Gbc.insets = new Insets( 15, 15, 10, 15 );
		JPanel labelsPanel = new JPanel();
		// Starts as 1 by 1 and is corrected once the labels are counted. Seven profile entries
		// give a 7 by 1 grid. With none, rows become 0, which GridLayout accepts because there is
		// still one column.
		labelsPanel.setLayout( new GridLayout( 1, 1 ) );
		m_BasePanel.add( labelsPanel, m_Gbc );

		Vector controllerData = Profile.getControllerProperties( m_Controller );

		for ( int j = 0; j < controllerData.size(); j++ )
		{
			// Every element of the profile vector must be a StringBuffer, or this cast throws
			// ClassCastException.
			StringBuffer stringBuffer = ( StringBuffer ) controllerData.elementAt( j );

			labelsPanel.add( new WorkaroundJLabel( stringBuffer.toString() ) );
			++numberOfRows;
		}

		// update the number of labels in the labels panel
		((GridLayout) labelsPanel.getLayout()).setRows( numberOfRows );

		// add the base panel as the base tab
		m_TabbedPane.addTab( Resource.getString( "BASE_TAB_LABEL" ), m_BasePanel );
	}
	/**
	 * This method creates and adds the button panel with the Close
	 * and Help buttons.
	 *
	 */
	private void createButtonPanel()
	{

		m_ButtonsPanel = new JPanel();
		m_ButtonsPanel.setLayout( new FlowLayout( FlowLayout.CENTER, 20, 12 ) );

		// add the panel to the content pane
		getContentPane().add( BorderLayout.SOUTH, m_ButtonsPanel );

		// create and add the close button
		m_CloseButton = new JButton();
		m_CloseButton.setText( Resource.getString( "CLOSE" ) );
		m_CloseButton.setMnemonic( Resource.getChar( "CLOSE_MNEMONIC" ) );
		m_CloseButton.addActionListener( this );
		m_ButtonsPanel.add( m_CloseButton );

		// create and add the help button
		m_HelpButton = new JButton();
		m_HelpButton.setText( Resource.getString( "HELP" ) );
		m_HelpButton.setMnemonic( Resource.getChar( "HELP_MNEMONIC" ) );
		m_ButtonsPanel.add( m_HelpButton );

		// The help broker is optional. The help ID string below is set either way.
		if ( m_HelpBroker != null )
		{
			m_HelpBroker.enableHelpOnButton( m_HelpButton, "cntrl_properties", null );
		}
		CSH.setHelpIDString( m_HelpButton, "cntrl_properties" );
	}
	/**
	 * This method creates and adds the drive interface panel.
	 * <br>
	 * The drive interface panel will include the label "Drive Interfaces",
	 * and a table with the drive interface data.
	 *
	 * @see FibreHostInterfaceDialog.ControllerPropertiesTableModel
	 *
	 */
	private void createDriveInterfacePanel()
	{

		m_DriveInterfacePanel = new JPanel( new GridBagLayout() );

		// The label starts with the SCSI text and must exist before getDriveInterfaces runs,
		// because that method sets its final text.
		m_DriveInterfaceLabel = new WorkaroundJLabel( Resource.getString( "DRIVE_INTERFACE_TABLE_LABEL_SCSI" ) );

		// add the label
		m_Gbc.insets = new Insets( 0, 0, 0, 0 );
		m_DriveInterfacePanel.add( m_DriveInterfaceLabel, m_Gbc );

		// build the column headings and table
		getDriveInterfaces();
		// The headings and rows come from the vectors that getDriveInterfaces has just rebuilt.
		ControllerPropertiesTableModel model = new ControllerPropertiesTableModel( this, m_DriveTableData, m_DriveColumnHeadings );
		JTable1 driveInterfaceTable = new JTable1( this );
		driveInterfaceTable.setModel( model );
		driveInterfaceTable.setColumnSelectionAllowed( false );
		driveInterfaceTable.setRowSelectionAllowed( false );

		// build a scroll pane table to hold it in the panel
		JScrollPane driveTableScrollPane = new JScrollPane();
		// Preferred, minimum and maximum are all 150 by 70, so the drive table keeps that size and
		// scrolls when there are more rows.
		driveTableScrollPane.setPreferredSize( new Dimension( 150, 70 ) );
		driveTableScrollPane.setMinimumSize( new Dimension( 150, 70 ) );
		driveTableScrollPane.setMaximumSize( new Dimension( 150, 70 ) );
		driveTableScrollPane.getViewport().add( driveInterfaceTable );

		// add the table
		m_Gbc.insets = new Insets( 0, 0, 10, 0 );
		m_DriveInterfacePanel.add( driveTableScrollPane, m_Gbc );

		// set up tabbing order
		driveInterfaceTable.setNextFocusableComponent( m_HostInterfaceTable );

	}
	/**
	 * This method creates the layout contstraints used to add the panels to
	 * the dialog.  It keeps it simple by using a grid constraints of 1 column
	 * and centered alignment with the "weight" set at 1.0 in each direction.
	 *
	 */
	private void createGridBagConstraints()
	{
		m_Gbc = new GridBagConstraints();

		m_Gbc.gridx = GridBagConstraints.RELATIVE;
		m_Gbc.gridwidth = 0;
		m_Gbc.fill = GridBagConstraints.BOTH;
		m_Gbc.weightx = 1.0;
		m_Gbc.weighty = 1.0;
	}
	/**
	 * This method creates and adds the Interface tab panel.  This panel
	 * has all of the panels that contain information concerning drive
	 * and host interfaces.
	 * <br>
	 *
	 * @see javax.swing.JPanel
	 * @see #createDriveInterfacePanel()
	 */
	private void createInterfaceTabPanel()
	{
		// create the interface tab panel
		m_InterfacePanel = new JPanel();
		m_InterfacePanel.setLayout( new GridBagLayout() );

		// create the drive inteface panel
		createDriveInterfacePanel();
		// Insets are reset here because createDriveInterfacePanel left m_Gbc with its own insets.
		m_Gbc.insets = new Insets( 5, 20, 0, 20 );
		m_InterfacePanel.add( m_DriveInterfacePanel, m_Gbc );

		// add the host interface panel
		m_Gbc.insets = new Insets( 5, 20, 5, 20 );
		m_InterfacePanel.add( m_HostInterfacePanel, m_Gbc );
		// if it is fiber created in the super class.  Else, do it here
		if ( !isFibreHostInterface() )
		{
			// For SCSI the host table gets its model here. For fibre the superclass fills the
			// table.
			setSCSIHostInterfaceTable();
		}

		// add the tabs
		m_TabbedPane.addTab( Resource.getString( "INTERFACE_TAB_LABEL" ), m_InterfacePanel );
	}
	/**
	 * This method creates and adds the tabbed pane to the dialog.  This
	 * dialog has 2 different tabs.
	 * <b>Base</b> - It has information for the basic properties of the
	 * controller.<br>
	 * <b>Interface</b> - It has information about all of the host and
	 * drive interfaces.
	 *
	 * @see javax.swing.JTabbedPane
	 */
	private void createTabbedPane()
	{
		m_TabPanel = new JPanel( new GridBagLayout() );
		getContentPane().add( BorderLayout.CENTER, m_TabPanel );

		if ( m_HelpBroker != null )
		{
			m_HelpBroker.enableHelpKey( getRootPane(), "cntrl_properties", null );
		}

		m_TabbedPane = new JTabbedPane();
		// create the layout constraints
		createGridBagConstraints();
		m_Gbc.insets = new Insets( 15, 15, 10, 15 );
		m_TabPanel.add( m_TabbedPane, m_Gbc );
	}
	/**
	 * This method gets the information for the drive interfaces
	 * from the controller.  It then creates the column headings
	 * and data for the drive interface table in the Interface Tab
	 * panel, according to what media type the controller supports
	 * (SCSI or Fibre).
	 *
	 * @see zaltevo.v0830api00.symbol.IOInterfaceTypeData
	 * @see zaltevo.v0830api00.symbol.IOInterfaceType
	 * @see zaltevo.v0830api00.symbol.SCSIInterfaceInfo
	 * @see zaltevo.v0830api00.symbol.FibreInterfaceInfo
	 */
	private void getDriveInterfaces()
	{
		Vector rowData;
		IOInterfaceTypeData[] driveInterfaceList = null;
		IOInterfaceTypeData data;
		IOInterfaceType type = null;
		SCSIInterfaceInfo scsi;
		FibreInterfaceInfo fibre;

		m_DriveColumnHeadings = new Vector();
		m_DriveTableData = new Vector();
		m_DriveColumnHeadings.addElement( Resource.getString( "COLUMN_HEADING_CHANNEL" ) );
		m_DriveColumnHeadings.addElement( Resource.getString( "COLUMN_HEADING_CURRENT_ID" ) );

		driveInterfaceList = m_Controller.getDriveInterfaces();
		for ( int i  = 0; i < driveInterfaceList.length; i++ )
		{
			rowData = new Vector();
			data = ( IOInterfaceTypeData ) driveInterfaceList[ i ];
			type = data.getInterfaceType();
			// Type value 2 is fibre and 1 is SCSI. Any other type still adds a row, but that row
			// is empty.
			if ( type.getValue() == 2 )  // fibre
			{
                fibre = data.getFibre();
				rowData.addElement( new Integer( fibre.getChannel() ) );
				rowData.addElement( formatLoopID( fibre.getLoopID() ) );
			}
			else if ( type.getValue() == 1 )  // SCSI
			{
				scsi = data.getScsi();
				rowData.addElement( new Integer( scsi.getChannel() ) );
				rowData.addElement( new Integer( scsi.getScsiID() ) );
			}
			m_DriveTableData.addElement( rowData );
		}
		// The label follows only the last interface's type. An empty list leaves type null and
		// keeps the SCSI label set when the label was created.
		if ( type != null )
		{
			if ( type.getValue() == 2 )  // fibre
			{
				m_DriveInterfaceLabel.setText( Resource.getString( "DRIVE_INTERFACE_TABLE_LABEL_FIBRE" ) );
			}
			else
			{
				m_DriveInterfaceLabel.setText( Resource.getString( "DRIVE_INTERFACE_TABLE_LABEL_SCSI" ) );
			}
		}
	}
	/**
	 * This method tests to see if the controller supports fibre host
	 * interfaces or not.
	 *
	 * @see zaltevo.v0830api00.symbol.IOInterfaceType
	 * @see zaltevo.v0830api00.symbol.IOInterfaceTypeData
	 */
	private boolean isFibreHostInterface()
	{
		zaltevo.v0830api00.symbol.IOInterfaceType interfaceType = null;
		boolean isFibreHostInterface = false;
		IOInterfaceType interfaceType1;
		// Only the first host interface is checked. An empty list throws
		// ArrayIndexOutOfBoundsException, and types other than 1 or 2 count as not fibre.
		interfaceType1 = m_HostInterfaceList[ 0 ].getInterfaceType();

		if ( interfaceType1.getValue() == 2 )  // fibre
		{
			isFibreHostInterface = true;
		}
		else if ( interfaceType1.getValue() == 1 )  // SCSI
		{
			isFibreHostInterface = false;
		}
		return isFibreHostInterface;
	}
	/**
	 * This method checks the width of each tab and sets the width
	 * of the dialog to the widest tab plus the inter-panel space.
	 *
	 * @return  an integer representing the width to add to the dialog to accommodate the panels
	 */
	private int setDialogWidth()
	{
		int extraWidth = 0;
		int panelWidth;
		// Returns how far the widest tab exceeds the current width less 45. For example, a width
		// of 500 allows 455; a Base panel of 480 and an Interface panel of 470 give 25. It returns
		// 0 when both tabs fit.
		int dialogWidth = ( ( int ) getSize().getWidth() ) - 45;

		// Base Tab
		panelWidth = ( int ) m_BasePanel.getPreferredSize().getWidth();
		// The second test keeps extraWidth at the larger overflow of the two tabs.
		if ( ( dialogWidth < panelWidth ) && ( extraWidth < ( panelWidth - dialogWidth ) ) )
		{
			extraWidth = ( int ) ( ( double ) panelWidth - ( double ) dialogWidth );
		}
		// Interface Tab
		panelWidth = ( int ) m_InterfacePanel.getPreferredSize().getWidth();
		if ( ( dialogWidth < panelWidth ) && ( extraWidth < ( panelWidth - dialogWidth ) ) )
		{
			extraWidth = ( int ) ( ( double ) panelWidth - ( double ) dialogWidth );
		}
		return extraWidth;
	}
	/**
	 * This method makes a new table for the host interface table
	 * and replaces the default model with a new one with different
	 * dimensions.
	 * <br>
	 * This method also sets the label text according to the value of the
	 * media type of the controller.
	 *
	 * @see zaltevo.v0830api00.symbol.IOInterfaceTypeData
	 * @see zaltevo.v0830api00.symbol.SCSIInterfaceInfo
	 *
	 */
	private void setSCSIHostInterfaceTable()
	{

		// create the table model for SCSI
		SCSIInterfaceInfo scsi;
		Vector scsiData = new Vector();
		Vector scsiColumnHeadings = new Vector();
		Vector scsiRowData = new Vector();
		JLabel SCSIHostInterfaceLabel = new WorkaroundJLabel();

		// The channel and ID are read from the first host interface only. Each loop pass appends
		// that same pair to one single row.
		scsi = m_HostInterfaceList[ 0 ].getScsi();

		// for SCSI, just make one row of table, they are all the same
		for ( int i = 0; i < m_HostInterfaceList.length; i++ )
		{
			scsiRowData.addElement( new Integer( scsi.getChannel() ) );
			scsiRowData.addElement( new Integer( scsi.getScsiID() ) );
		}
		scsiData.addElement( scsiRowData );
		scsiColumnHeadings.addElement( Resource.getString( "COLUMN_HEADING_CHANNEL" ) );
		scsiColumnHeadings.addElement( Resource.getString( "COLUMN_HEADING_CURRENT_ID" ) );
		SCSIHostInterfaceLabel.setText( Resource.getString( "HOST_INTERFACE_TABLE_LABEL_SCSI" ) );

		ControllerPropertiesTableModel model = new ControllerPropertiesTableModel( this, scsiData, scsiColumnHeadings );
		// This replaces the model on the host table that the superclass created.
		m_HostInterfaceTable.setModel( model );

	}
	/**
	 * This method sets the value of the associated component or retrieves the
	 * information necessary to do so, depending on the value of the passed
	 * parameter.
	 * <br>
	 * If the passed value is <b>true</b>, the host interface table values are set.
	 * Otherwise, the parent class's setVisible method is called to hide
	 * the dialog.
	 *
	 * @param b a boolean indicating whether the window should be made visible
	 */
	public void setVisible( boolean b )
	{
		if ( b )
		{
			// Fibre controllers load their host interfaces first. SCSI controllers already built
			// their table in the constructor, so they show at once.
			if ( isFibreHostInterface() )
			{
				getHostInterfaces();
			}
			else
			{
				showDialog();
			}
		}
		else
		{
			super.setVisible( b );
		}
	}
	/**
	 * This method performs the actual display of the dialog.  If the controller
	 * supports SCSI, it is invoked by its own setVisible() method.  It sets the
	 * dimensions of the dialog and invokes the parent's setVisible()
	 *
	 */
	protected void showDialog()
	{
		// resize the dialog according to the width of the panels
		this.setSize( ( int ) ( ( double ) getSize().getWidth() + setDialogWidth() ), ( int ) getSize().getHeight() );

		// The dialog is widened before it is shown, so it first appears at its final width.
		super.setVisible( true );
		// Focus is requested only after the dialog is showing, so it lands on the tabbed pane.
		m_TabbedPane.requestFocus();
	}
	/**
	 * Row selection needs no handling in this dialog.
	 *
	 * @param  e  the event object describing the ListSelectionEvent
	 * @see    javax.swing.event.ListSelectionEvent
	 */
	public void valueChanged( ListSelectionEvent e )
	{
	}
}
