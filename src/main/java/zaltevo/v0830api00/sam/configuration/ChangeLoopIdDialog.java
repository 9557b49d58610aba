/*
 * Shows a dialog for choosing a controller's preferred loop ID. The choice is either a number from
 * 0 to 125 in a spin box, or one of two special codes, 126 or 127, picked with radio buttons. The
 * constructor lays out the widgets and preselects the choice that matches the current value.
 * ButtonListener keeps m_SelectedValue in step with the clicks. On OK, an unchanged value just
 * closes the dialog. A changed one may first need confirmation, then goes to the facade's
 * setHostInterfaceParams through a BackgroundTask while a busy window is shown.
 * UpdateLoopIDComplete records the result for getValue and closes the dialog, or reports the
 * failure.
 */
package zaltevo.v0830api00.sam.configuration;

import zaltevo.v0830api00.sam.BusyWindow;
import zaltevo.v0830api00.sam.MessageBox;
import zaltevo.v0830api00.sam.ParentModalDialog;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.SpinBox;
import zaltevo.v0830api00.sam.jal.ControllerInfo;
import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.sam.util.BackgroundTaskComplete;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class ChangeLoopIdDialog extends zaltevo.v0830api00.sam.ParentModalDialog
{
    /**
     * Both special codes sit just above the spin box's 0-125 range, so one int can hold either a
     * numeric ID or one of these choices without collision.
     */
    private final int	N_PORT_ONLY = 126;
    private final int	SET_DURING_INITIALIZATION = 127;
    

	StorageArrayFacade	m_Facade;
	ControllerInfo 	m_Controller;
	private JPanel	m_ButtonsPanel;
	private JPanel	m_RadioButtonPanel;
	private JButton	m_OkButton;
	private JButton	m_CancelButton;
	private JButton	m_HelpButton;
	private JRadioButton	m_NormalButton;
	private JRadioButton	m_NPortButton;
	private JRadioButton	m_SetDuringLoopButton;
	private ButtonGroup		m_ButtonGroup;	
	private SpinBox		m_SpinBox;
	/**
	 * Pending choice. It starts equal to the current value and is what OK compares and sends to
	 * the controller.
	 */
	int					m_SelectedValue;
	
	private ButtonListener m_ButtonListener = new ButtonListener();
	/**
	 * Value in effect. Only UpdateLoopIDComplete.done changes it, after a successful update, and
	 * getValue returns it.
	 */
	private int						m_CurrentValue;
	private int 					m_ValueChangedTo;
	private BusyWindow 	m_BusyWindow;
	private Window		m_Parent;
	/**
	 * Handed unchanged to setHostInterfaceParams together with m_Controller.
	 */
	byte[]				m_ioInterface;
	
	public ChangeLoopIdDialog( Window parent, StorageArrayFacade facade, 
				ControllerInfo controller, byte[] ioInterface, int currentSelection, HelpBroker helpBroker )
	{
		super(parent);
		m_Parent = parent;
		m_Facade = facade;
		m_Controller = controller;
		m_ioInterface = ioInterface;
		m_CurrentValue = currentSelection;
		m_SelectedValue = currentSelection;
		
		getContentPane().setLayout( new BorderLayout() );
		setVisible( false );
		setSize(300, 210);
		setResizable( false );

		m_ButtonsPanel = new JPanel();
		
		m_ButtonsPanel.setLayout( new FlowLayout( FlowLayout.CENTER, 20, 12 ) );
		getContentPane().add( "South", m_ButtonsPanel );

		if( helpBroker != null )
		{
			helpBroker.enableHelpKey( getRootPane(), "change_preferred_ID", null );
		}
		
		m_OkButton = new JButton();
		
		m_OkButton.setText(Resource.getString("OK"));
		m_ButtonsPanel.add( m_OkButton );
		m_OkButton.addActionListener(m_ButtonListener);

		m_CancelButton = new JButton();
		
		m_CancelButton.setText(Resource.getString("CANCEL"));
		m_ButtonsPanel.add( m_CancelButton );
		m_CancelButton.addActionListener(m_ButtonListener);

		m_HelpButton = new JButton();
		m_HelpButton.setText( Resource.getString("HELP") );
		m_HelpButton.setMnemonic( Resource.getChar("HELP_MNEMONIC") );
		m_ButtonsPanel.add( m_HelpButton );
		if( helpBroker != null )
		{
			helpBroker.enableHelpOnButton( m_HelpButton, "change_preferred_ID", null );
		}
		CSH.setHelpIDString( m_HelpButton, "change_preferred_ID" );
		
		m_RadioButtonPanel = new JPanel( new GridBagLayout() );
		getContentPane().add( "Center", m_RadioButtonPanel );
		
		m_NormalButton = new JRadioButton( Resource.getString( "RADIO_BUTTON_NORMAL_LABEL" ) );

		m_NormalButton.setMnemonic( Resource.getChar( "RADIO_BUTTON_NORMAL_LABEL_MNEMONIC" ) );
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets( 15, 15, 5, 15 );

		((GridBagLayout)m_RadioButtonPanel.getLayout()).setConstraints( m_NormalButton, gbc );
		m_RadioButtonPanel.add( m_NormalButton );	

		m_NormalButton.addActionListener(m_ButtonListener);

		m_SpinBox = new SpinBox();
		
		m_SpinBox.setMinimum( 0 );
		m_SpinBox.setMaximum( 125 );
		// Zero is only a default; the preselection below overwrites it when the current value is a
		// numeric ID.
		m_SpinBox.setPosition( 0 );
		m_SpinBox.setMaximumLength( 3 );
		m_SpinBox.setMinimumSize( new Dimension( 45, 23 ) );
		m_SpinBox.setMaximumSize( new Dimension( 45, 23 ) );
		m_SpinBox.setPreferredSize( new Dimension( 45, 23 ) );
		
		gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.NONE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets( 0, 35, 10, 15 );
		gbc.anchor = GridBagConstraints.NORTHWEST;

		((GridBagLayout)m_RadioButtonPanel.getLayout()).setConstraints( m_SpinBox, gbc );
		m_RadioButtonPanel.add( m_SpinBox );	

		m_NPortButton = new JRadioButton( Resource.getString( 
											"RADIO_BUTTON_NPORT_LABEL" ) );
		m_NPortButton.setMnemonic( Resource.getChar( 
											"RADIO_BUTTON_NPORT_LABEL_MNEMONIC" ) );
		
		gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets( 10, 15, 10, 15 );

		((GridBagLayout)m_RadioButtonPanel.getLayout()).setConstraints( m_NPortButton, gbc );
		m_RadioButtonPanel.add( m_NPortButton );	

		m_NPortButton.addActionListener(m_ButtonListener);

		m_SetDuringLoopButton = new JRadioButton( Resource.getString( 
										"RADIO_BUTTON_SET_DURING_LIP_LABEL" ) );
		
		m_SetDuringLoopButton.setMnemonic( Resource.getChar( 
								"RADIO_BUTTON_SET_DURING_LIP_LABEL_MNEMONIC" ) );

		gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.REMAINDER;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets( 10, 15, 15, 15 );

		((GridBagLayout)m_RadioButtonPanel.getLayout()).setConstraints( 
				m_SetDuringLoopButton, gbc );
		m_RadioButtonPanel.add( m_SetDuringLoopButton );	

		m_SetDuringLoopButton.addActionListener( m_ButtonListener );

		// The group makes the three radio buttons mutually exclusive, so once the preselection
		// below runs exactly one choice is marked.
		m_ButtonGroup = new ButtonGroup();
		m_ButtonGroup.add( m_NormalButton );
		m_ButtonGroup.add( m_NPortButton );
		m_ButtonGroup.add( m_SetDuringLoopButton );		

		// Maps the current value onto the controls. For example, 126 selects the N-port radio and
		// greys out the spin box, while 42 moves the spin box to 42 and selects the first radio.
		if( currentSelection == N_PORT_ONLY )
		{
			m_NPortButton.setSelected( true );
			m_SpinBox.setEnabled( false );
		}
		else if( currentSelection == SET_DURING_INITIALIZATION )
		{
			m_SetDuringLoopButton.setSelected( true );
			m_SpinBox.setEnabled( false );
		}
		else
		{
			m_SpinBox.setPosition( currentSelection );
			m_NormalButton.setSelected( true );
			m_SpinBox.setEnabled( true );
		}

		setTitle( Resource.getString( "CHANGE_LOOP_ID_TITLE" ) );
		
		super.setInitialFocusTo( m_CancelButton );
	}
	
	/**
	 * Returns the value set by the last successful update, or the constructor's value if none
	 * succeeded, so callers can read what actually took effect after the dialog closes.
	 */
	public int getValue()
	{
		return m_CurrentValue;
	}
	
	private void updatePreferredLoopID()
	{
		String 	errorString = null;
		boolean okToUpdate = true;
	
		// Only the two special codes need confirmation; a plain numeric ID goes straight to the
		// update.
		if( m_SelectedValue == N_PORT_ONLY )
			errorString = Resource.getString("NPORT_ONLY_WARNING");
	
		else if( m_SelectedValue == SET_DURING_INITIALIZATION )
			errorString = Resource.getString("SOFT_ADDRESSING_WARNING");

		if( errorString != null )
		{
			MessageBox box = new MessageBox( this, 
										Resource.getString("CHANGE_LOOP_ID_CONFIRM_TITLE"),
										errorString, 2, 
										8,
										11, 
										true );
		
			box.setVisible( true );
		
			// Any response other than 14 drops the update and leaves the dialog open with its
			// choice as it was.
			if( box.getResponse() != 14 )
				okToUpdate = false;
		}

		if( okToUpdate )
		{
			// The busy window stays up until UpdateLoopIDComplete closes it, in either done or
			// handleException.
			m_BusyWindow = new BusyWindow( this );
			m_BusyWindow.setVisible( true );
			m_BusyWindow.toFront();
		
			new BackgroundTask( new UpdateLoopIDComplete() )
			{
				// Sends the pending choice; the outcome comes back through the
				// UpdateLoopIDComplete passed to the task's constructor.
				public void performOp() throws ManagementOperationFailedException
				{
					m_Facade.setHostInterfaceParams( m_Controller, m_ioInterface, m_SelectedValue );
				}
			}.start();
		}
	}
	
    /**
     * One listener serves all six buttons. It tells them apart by event source and keeps
     * m_SelectedValue matched to the selected radio.
     */
    class ButtonListener implements ActionListener
    {
		public void actionPerformed (ActionEvent event)
		{
			Object	object = event.getSource();

			if (object == m_CancelButton)
			{
				// Dispatching WINDOW_CLOSING closes the dialog through its normal window-closing
				// handling rather than simply hiding it.
				dispatchEvent( new WindowEvent( ChangeLoopIdDialog.this, 
												WindowEvent.WINDOW_CLOSING ) ); 
				m_Parent.repaint();
			}

			if (object == m_OkButton)
			{
				// Checking if user has entered a new value
				if( m_NormalButton.isSelected() )
					m_SelectedValue = m_SpinBox.getValue();
					
				// The spin box is read again at OK time because it can change after the Normal
				// radio was clicked. Example: with current value 126, Normal chosen and the spin
				// box at 5, 5 differs from 126 and an update starts. Pressing OK on the already
				// selected special code closes without contacting the controller.
				if( m_SelectedValue == m_CurrentValue )
					dispatchEvent( new WindowEvent( ChangeLoopIdDialog.this, 
													WindowEvent.WINDOW_CLOSING ) );	
				else
					updatePreferredLoopID();
			}
			else if( object == m_NormalButton )
			{
				m_SpinBox.setEnabled( true );
				// Takes whatever the spin box holds now, which may differ from the current value.
				m_SelectedValue = m_SpinBox.getValue();
			}
			else if( object == m_NPortButton )
			{
				m_SpinBox.setEnabled( false );
				m_SelectedValue = N_PORT_ONLY;
			}
			else if( object == m_SetDuringLoopButton )
			{
				m_SpinBox.setEnabled( false );
				m_SelectedValue = SET_DURING_INITIALIZATION;
			}
		}
    }

	/**
	 * Completion callback for the update task. Both of its paths close the busy window first and
	 * then the dialog itself.
	 */
	private class UpdateLoopIDComplete implements BackgroundTaskComplete
	{
		UpdateLoopIDComplete()
		{
		}

		public void done()
		{
			// Commits the choice so getValue reports it once the dialog has closed.
			m_CurrentValue = m_SelectedValue;
			
			if( m_BusyWindow != null )
				m_BusyWindow.dispatchEvent( new WindowEvent( m_BusyWindow, WindowEvent.WINDOW_CLOSING ) );
			// A confirmation message is shown before the dialog closes.
			new MessageBox( ChangeLoopIdDialog.this, 
									Resource.getString( "CHANGE_LOOP_ID_TITLE" ),
									Resource.getString( "CHANGE_LOOP_ID_MSG" ),
									3,
									4,
									10,
									true).setVisible( true );
							
			ChangeLoopIdDialog.this.dispatchEvent( new WindowEvent( ChangeLoopIdDialog.this,
												WindowEvent.WINDOW_CLOSING ) );
			m_Parent.repaint();
		}

		public void handleException( Exception e )
		{
			if( m_BusyWindow != null )
				m_BusyWindow.dispatchEvent( new WindowEvent( m_BusyWindow, WindowEvent.WINDOW_CLOSING ) );

			// Other exception types close the dialog without a message. m_CurrentValue is not
			// touched, so getValue still returns the old value.
			if( e instanceof ManagementOperationFailedException )
			{
				ManagementOperationFailedException e1 = ( ManagementOperationFailedException )e;
				// The error text is looked up from the return code carried by the exception.
				new MessageBox( ChangeLoopIdDialog.this,
								Resource.getString("CONTROLLER_PROPERTIES_TITLE"),
								SamResource.getErrorString( e1.getJALReturnCode() ),
								18, 4, 10, true ).setVisible( true );
			}
			
			ChangeLoopIdDialog.this.dispatchEvent( new WindowEvent( ChangeLoopIdDialog.this,
												WindowEvent.WINDOW_CLOSING ) );
		}
	}
}
