package zaltevo.v0830api00.sam.mapping;

import zaltevo.v0830api00.sam.FixedLengthDocument;
import zaltevo.v0830api00.sam.jal.ClusterInfo;
import zaltevo.v0830api00.sam.jal.HostInfo;
import zaltevo.v0830api00.sam.jal.HostPortInfo;
import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.sam.util.WorkaroundJLabel;
import zaltevo.v0830api00.symbol.Cluster;
import zaltevo.v0830api00.symbol.Host;
import zaltevo.v0830api00.symbol.HostPort;

import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Modal dialog that edits the user label of a cluster, host or host port, picked by the runtime
 * type of the client passed in.
 */
class RenameDialog extends MappingModalDialog implements ActionListener
{
	//===========================================================
	//  Data members
	//===========================================================

	/**
	 *  The storage array facade used for renaming
	 */
	StorageArrayFacade m_Facade;
	
	/**
	 *  The new name field
	 */
	JTextField m_NameField;

	/**
	 * The rename button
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
	 *  The selected client to rename
	 */
	Object m_SelectedClient;

	/**
	 * The label
	 */
	JLabel m_Label;
		
	//===========================================================
	//  Construction
	//===========================================================

	/** 
	 * Constructor
	 */
	public RenameDialog( Window parent, StorageArrayFacade facade, Object client, HelpBroker helpBroker )
	{
		//The storage array info
		super( parent, facade.getStorageArrayInfo() );
					
		m_Facade = facade;
		m_SelectedClient = client;
		setTitle( Resource.getString( "RENAME_TITLE" ) );
		
		//Initialize the layout managers
		getContentPane().setLayout( new BoxLayout( getContentPane(), BoxLayout.X_AXIS ) );
		// Twenty-pixel struts on both sides keep the content off the dialog edges; the right-hand
		// one is added last.
		getContentPane().add( Box.createHorizontalStrut( 20 ) );
		
		// Register these dialogs with the HelpBroker		
		if( helpBroker != null ) {
			// The same help ID is used here for the help key and below for the help button.
			helpBroker.enableHelpKey( getRootPane(), "spool_rename", null );
		}	
		
		Box vertBox = Box.createVerticalBox();
		
		vertBox.add( Box.createVerticalStrut( 15 ) );
		
		Box horizBox = Box.createHorizontalBox();
		
		//Add the label
		m_Label = new WorkaroundJLabel( Resource.getString( "RENAME_LABEL" ) );

		horizBox.add( m_Label );
		horizBox.add( Box.createHorizontalGlue() );

		vertBox.add( horizBox );
		horizBox = Box.createHorizontalBox();
		
		// The text field for entering the name
		m_NameField = new JTextField();
		// The document is replaced before the current label is set, because setDocument afterwards
		// would discard the text already in the field.
		m_NameField.setDocument(new FixedLengthDocument(30));
		m_NameField.setMargin(new Insets(0, 5, 0, 5));
		
		// Set the current label in the text field
		
		if( client instanceof Cluster ){
			// A client of none of these three types leaves the field empty.
			m_NameField.setText(((ClusterInfo) m_SelectedClient).getClusterLabel());
		}
		else if( client instanceof Host ){
			m_NameField.setText(((HostInfo) m_SelectedClient).getHostLabel());
		}
		else if( client instanceof HostPort ){
		    m_NameField.setText( ( (HostPortInfo)m_SelectedClient ).getHostPortLabel( ) );
		}
			
		vertBox.add( m_NameField );
		setInitialFocus( m_NameField );		
		// Enter in the field acts like OK and Escape like Cancel.
		m_NameField.addKeyListener( new EnterKeyListener( this ) );

		vertBox.add( Box.createVerticalStrut( 10 ) );

		//Create OK button
		m_OkButton = new JButton( Resource.getString( "OK" ) );
		m_OkButton.addActionListener( this );
		horizBox.add( m_OkButton );
		horizBox.add(Box.createHorizontalStrut( 10 ) );

		//Create cancel button
		m_CancelButton = new JButton( Resource.getString( "CANCEL" ) );
		m_CancelButton.addActionListener( this );
		horizBox.add( m_CancelButton );
		horizBox.add(Box.createHorizontalStrut( 10 ) );

		//Create help button
		m_HelpButton = new JButton( Resource.getString( "HELP" ) );
		m_HelpButton.setMnemonic( Resource.getChar( "HELP_MNEMONIC" ) );
		horizBox.add( m_HelpButton );
		
		// Enable help from the button.
		if( helpBroker != null ) {
			helpBroker.enableHelpOnButton( m_HelpButton, "spool_rename", null );
		}
		CSH.setHelpIDString( m_HelpButton, "spool_rename" );
		
		vertBox.add( horizBox );
		vertBox.add( Box.createVerticalStrut( 10 ) );

		//Add the vertical box to the contents
		getContentPane().add( vertBox );

		//Seperate the edges of the dialog by a small amount
		getContentPane().add( Box.createHorizontalStrut( 20 ) );

		// Set the dialog size
		setSize( getPreferredSize( ) );
										
		//Make sure the user cannot resize the dialog
		setResizable( false );

	}
	
	//===========================================================
	//  Operations
	//===========================================================
	
	/** 
	 *  Perform the desired operation
	 */
	public void actionPerformed( ActionEvent e )
	{
		Object object = e.getSource();
	
		if( object == m_OkButton ){
			performRename();
		}
		else if( object == m_CancelButton ){
			// Cancel raises WINDOW_CLOSING so it goes through the same close handling as the
			// window's own close control.
			dispatchEvent( new WindowEvent( RenameDialog.this, WindowEvent.WINDOW_CLOSING ) );
		}
	}

	/**
	 *  Perform the rename
	 */
	public void performRename()
	{
		showBusyWindow();

		// Set before the branches, so it is also set when a blank name just closes the dialog.
		m_CloseAfterOperation = true;
		
		//Nothing has been typed in, close dialog
		if ( m_NameField.getText().trim().length( ) == 0 ){
			dispatchEvent( new WindowEvent( RenameDialog.this, WindowEvent.WINDOW_CLOSING ) );
		}
		else if( m_SelectedClient instanceof HostPortInfo){
			
			//Perform the rename user label operation in the background
			new BackgroundTask( this )
				{
					public void performOp() throws ManagementOperationFailedException
					{
						// The current port name is passed back unchanged, so only the label is
						// replaced. The text is read and trimmed when performOp runs, not when the
						// task is created.
						m_Facade.renameHostPort( ( (HostPortInfo)m_SelectedClient ), ( (HostPortInfo)m_SelectedClient ).getHostPortName().getValue(), m_NameField.getText().trim() ); 
					}
				}.start();
		}
		else if( m_SelectedClient instanceof HostInfo){
			
			//Perform the rename user label operation in the background
			new BackgroundTask( this )
			{
				public void performOp() throws ManagementOperationFailedException
				{
					m_Facade.renameHost( ( (HostInfo)m_SelectedClient ), m_NameField.getText().trim() ); 
				}
			}.start();
		}
		else if( m_SelectedClient instanceof ClusterInfo){
			
			//Perform the rename user label operation in the background
			new BackgroundTask( this )
			{
				public void performOp() throws ManagementOperationFailedException
				{
					m_Facade.renameCluster( ( (ClusterInfo)m_SelectedClient ), m_NameField.getText().trim() ); 
				}
			}.start();
		}	
	}

	//============================================================
	// Internal Classes
	//============================================================

	/**
	 * Handles the ENTER key
	 */
	private static class EnterKeyListener extends KeyAdapter{
	    
	    private final RenameDialog dialog;
	    
	    EnterKeyListener(RenameDialog dialog){
	        this.dialog = dialog;
	    }
	    
		/**
		 * Enter calls performRename directly, so the blank-name rule applies to it as well.
		 */
		public void keyPressed( KeyEvent e )
		{
			if( e.getKeyCode( ) == KeyEvent.VK_ENTER ) {
				dialog.performRename( );
			}
			else if( e.getKeyCode( ) == KeyEvent.VK_ESCAPE ) {
				dialog.dispatchEvent( new WindowEvent( dialog, WindowEvent.WINDOW_CLOSING ) );
			}
		}
	}
}
