package zaltevo.v0830api00.sam.mapping;

import zaltevo.v0830api00.sam.FixedLengthDocument;
import zaltevo.v0830api00.sam.MessageBox;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.jal.Convert;
import zaltevo.v0830api00.sam.jal.HostPortInfo;
import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.sam.util.EtchedSeparator;
import zaltevo.v0830api00.sam.util.WorkaroundJLabel;

import java.awt.Color;
import java.awt.Component;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog for replacing the identifier and label of a host port.
 */
class ReplaceHostPortDialog extends MappingModalDialog implements ActionListener
{
	//=======================================================
	// Data members
	//=======================================================

	/**
	 *  The storage array facade
	 */
	StorageArrayFacade m_Facade;

	/**
	 * The host port dropdown
	 */
	JComboBox m_PortIDCombo;

	/**
	 * The host port label
	 */
	JTextField m_PortLabelField;

	/**
	 * The apply button
	 */
	JButton m_OkButton;

	/**
	 * The cancel button 
	 */	
	JButton m_CancelButton;

	/**
	 * The help button 
	 */	
	JButton m_HelpButton;
	
	/**
	 *  The selected host port
	 */
	HostPortInfo m_SelectedHostPort;

	/**
	 *  The host port number binary
	 */
	byte[] m_HostPortIdentifier;
	
	//==========================================================
	// Constructor
	//===========================================================

	/** 
	 * Constructor
	 */
	public ReplaceHostPortDialog( Window parent, StorageArrayFacade facade, HostPortInfo hostPort, HelpBroker helpBroker )
	{
		//The storage array info
		super( parent, facade.getStorageArrayInfo() );
		
		//Local constants
		Object[ ] oneArgument = new Object[ 1 ];
		// Fixed size in pixels, applied at the end in place of the preferred size; the dialog
		// cannot be resized.
		final int width = 370;
		final int height = 210;
			
		m_Facade = facade;
		m_SelectedHostPort = hostPort;
		setTitle( Resource.getString( "REPLACE_HOST_PORT_TITLE" ) );
		
		//Initialize the layout managers
		getContentPane().setLayout( new BoxLayout( getContentPane(), BoxLayout.X_AXIS ) );
		getContentPane().add( Box.createHorizontalStrut( 20 ) );

		// Register these dialogs with the HelpBroker		
		if( helpBroker != null ) {
			helpBroker.enableHelpKey( getRootPane(), "spool_replace_hostport", null );
		}	
		
		Box vertBox = Box.createVerticalBox();
		
		vertBox.add( Box.createVerticalStrut( 10 ) );
		
		Box horizBox = Box.createHorizontalBox();
		
		//Add the label showing the current host port identifier
		oneArgument[0] = hostPort.getHostPortIdentifier();
		// Shows the port's current identifier so the user can compare it with the replacement.
		horizBox.add( new WorkaroundJLabel( MessageFormat.format( Resource.getString( "REPLACE_HOST_PORT_CUR_ID" ), oneArgument ) ) );
		horizBox.add( Box.createHorizontalGlue() );
		
		vertBox.add( horizBox );
		vertBox.add( Box.createVerticalStrut( 10 ) );
		
		horizBox = Box.createHorizontalBox();
		
		//Add the label & separator for the replacement
		horizBox.add( new WorkaroundJLabel( Resource.getString( "REPLACE_HOST_PORT_REPLACEMENT" ) ) );
		horizBox.add( new EtchedSeparator() );
		
		vertBox.add( horizBox );
		vertBox.add( Box.createVerticalStrut( 10 ) );
		
		// Add the label for this combo box
		JLabel comboLabel = new WorkaroundJLabel( Resource.getString( "REPLACE_HOST_PORT_NEW_ID" ) );
		comboLabel.setAlignmentX( Component.LEFT_ALIGNMENT );
		
		// Create the host port identifiers combo box
		m_PortIDCombo = new JComboBox();
		m_PortIDCombo.setAlignmentX( Component.LEFT_ALIGNMENT );
		// Editable so that an identifier missing from the list can be typed.
		m_PortIDCombo.setEditable( true );
		// Four rows show before the list scrolls. The casts that follow assume the editor
		// component is a JTextField, as with the default Swing combo editor. The 16-character
		// limit is 8 bytes at two hex digits each, matching toBin(..., 8) below.
		m_PortIDCombo.setMaximumRowCount( 4 );
		( ( JTextField )m_PortIDCombo.getEditor().getEditorComponent() ).addKeyListener( new EnterKeyListener( this ) );
		( ( JTextField )m_PortIDCombo.getEditor().getEditorComponent() ).setDocument( new FixedLengthDocument( 16 ) );
		( ( JTextField )m_PortIDCombo.getEditor().getEditorComponent() ).setBackground( Color.white );
		// The starting entry is an 8-byte value in hex, so it has the same 16-digit width that the
		// editor accepts.
		m_PortIDCombo.addItem( Convert.toHexNoSpaces( new byte[ 8 ] ) );
		// Focus goes to the editor's text field rather than to the combo, so typing starts at
		// once.
		setInitialFocus( ( JComponent )m_PortIDCombo.getEditor().getEditorComponent() );
				
		JLabel labelLabel = new WorkaroundJLabel( Resource.getString("REPLACE_HOST_PORT_PORT_LABEL") );
		labelLabel.setAlignmentX( Component.LEFT_ALIGNMENT );
		
		// The label for this host port
		m_PortLabelField = new JTextField();
		m_PortLabelField.setAlignmentX( Component.LEFT_ALIGNMENT );
		m_PortLabelField.setEditable( true );
		m_PortLabelField.setBackground( Color.white );
		m_PortLabelField.setColumns( 15 );
		// The document is replaced before the current label is set, because setDocument afterwards
		// would drop the text.
		m_PortLabelField.setDocument( new FixedLengthDocument( 30 ) );
		m_PortLabelField.setText( hostPort.getHostPortLabel( ) );
		
		JPanel inputPanel = new JPanel( );
		inputPanel.setLayout( new GridBagLayout( ) );
		
		GridBagConstraints gbc = new GridBagConstraints( );
		// Two-column grid: column 0 holds the identifier label over the combo, and column 1 holds
		// the port-label label over the text field. Both columns have weight 1.0, so extra width
		// is split evenly.
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.gridwidth = 1;
		gbc.gridheight = 1;
		gbc.ipadx = 0;
		gbc.ipady = 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.insets = new Insets( 0, 0, 5, 10 );
		
		inputPanel.add( comboLabel, gbc );
		gbc.gridx = 0;
		gbc.gridy = 1;
		inputPanel.add( m_PortIDCombo, gbc );
		
		gbc.gridx = 1;
		gbc.gridy = 0;
		gbc.insets = new Insets( 0, 0, 5, 5 );
		inputPanel.add( labelLabel, gbc );			
		gbc.gridx = 1;
		gbc.gridy = 1;
		inputPanel.add( m_PortLabelField, gbc );
							
		vertBox.add( inputPanel );
		vertBox.add( Box.createVerticalStrut( 10 ) );
										
		
		horizBox = Box.createHorizontalBox();

		//Create OK button
		m_OkButton = new JButton( Resource.getString( "OK" ) );
		m_OkButton.addActionListener( this );
		horizBox.add( m_OkButton );
		horizBox.add(Box.createHorizontalStrut( 10 ) );
		
		//Create cancel button
		m_CancelButton = new JButton( Resource.getString( "CANCEL" ) );
		m_CancelButton.addActionListener( this );
		horizBox.add( m_CancelButton, null );
		horizBox.add(Box.createHorizontalStrut( 10 ) );
		
		//Create help button
		m_HelpButton = new JButton( Resource.getString( "HELP" ) );
		m_HelpButton.setMnemonic( Resource.getChar( "HELP_MNEMONIC" ) );
		horizBox.add( m_HelpButton );
	
		// Enable help from the button.
		if( helpBroker != null ) {
			helpBroker.enableHelpOnButton( m_HelpButton, "spool_replace_hostport", null );
		}
		CSH.setHelpIDString( m_HelpButton, "spool_replace_hostport" );

		vertBox.add( horizBox );
		vertBox.add( Box.createVerticalStrut( 10 ) );

		//Add the vertical box to the contents
		getContentPane().add( vertBox );

		//Seperate the edges of the dialog by a small amount
		getContentPane().add( Box.createHorizontalStrut( 20 ) );

		createEscapeListener( m_PortIDCombo );

		// Set the dialog size
		setSize( width, height );
										
		//Make sure the user cannot resize the dialog
		setResizable( false );
				
	}
	
	//============================================================
	// Operations
	//============================================================
    
	/**
	 *  Do the operation
	 */
	public void actionPerformed( ActionEvent e )
	{
		Object object = e.getSource();
	
		if( object == m_OkButton ){
		    // Enter in the editor sets the same flag itself; see EnterKeyListener.
		    m_CloseAfterOperation = true;
			replaceHostPort();
		}
		else if( object == m_CancelButton ){
			dispatchEvent( new WindowEvent( ReplaceHostPortDialog.this, WindowEvent.WINDOW_CLOSING ) );
		}
	}

	/**
	 * Load the comboBoxes 
	 */
	public void loadComboBoxes( )
	{
		// Called on every setVisible(true); the initializer is given the combo to fill.
		new PortComboInitializer( this, m_Facade, m_PortIDCombo );
	}
	
	/**
	 * Replace the selected host port
	 */
	public void replaceHostPort()
	{
		//Argument for the error message
		Object[ ] oneArgument = new Object[ 1 ];
		
		//Parse the host port identifier into binary.  If an error occurs, inform the user.
		try{
			// Parsing happens before the busy window appears, so a bad identifier shows an error
			// and returns with the dialog still editable.
			m_HostPortIdentifier = Convert.toBin( ( String )m_PortIDCombo.getSelectedItem(), 8 );
		}
		catch( NumberFormatException e ){
			// 16 is the digit count reported to the user: 8 bytes at 2 hex digits each.
			oneArgument[ 0 ] = String.valueOf( 16 );
			MessageBox messageBox = new MessageBox( this, SamResource.getGlobalString( "ERROR" ),  MessageFormat.format( Resource.getString( "CREATE_HOST_PORT_INVALID_IDENTIFIER" ), oneArgument ), 18, 4, 10 );
			messageBox.setVisible(true);
			return;
		}
				
		//Indicate to the user we are doing something in the background
		showBusyWindow();
		
		//Perform the replace host port operation in the background
		new BackgroundTask( this )
		{
			public void performOp() throws ManagementOperationFailedException
			{
				// The parsed bytes are kept in a field for the task to read. The label is sent as
				// typed, without trimming.
				m_Facade.renameHostPort( m_SelectedHostPort, m_HostPortIdentifier, m_PortLabelField.getText() ); 
			}
		}.start();
	}

	/*
	 * @see Window#setVisible()
	 */
	public void setVisible( boolean visible )
	{
		// The combo is loaded only after the superclass call returns, and only when showing.
		super.setVisible( visible );
		
		//Load the boxes after we finish setting visible
		if( visible ){
			loadComboBoxes( );
		}
	}	

	//============================================================
	// Internal Classes
	//============================================================

	/**
	 * Handles the ENTER key
	 */
	private static class EnterKeyListener extends KeyAdapter
	{
	    private final ReplaceHostPortDialog dialog;
	    
	    EnterKeyListener( ReplaceHostPortDialog dialog ){
	        this.dialog = dialog;
	    }
	    
		public void keyPressed( KeyEvent e )
		{
			if( e.getKeyCode( ) == KeyEvent.VK_ENTER ) {
			    // Enter bypasses actionPerformed, so it sets the close flag itself before
			    // replacing.
			    dialog.m_CloseAfterOperation = true;
			    dialog.replaceHostPort( );
			}
			else if( e.getKeyCode( ) == KeyEvent.VK_ESCAPE ) {
				dialog.dispatchEvent( new WindowEvent( dialog, WindowEvent.WINDOW_CLOSING ) );
			}
		}
	}
}

// End of File
