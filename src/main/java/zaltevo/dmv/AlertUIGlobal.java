/*
 * Modal dialog that edits the alert manager's global mail settings: the mail server name and the
 * sender address. The constructor builds two text fields capped at 50 characters and pre-filled
 * from the alert manager, adds OK, Cancel and Help buttons, wires one action listener to OK and
 * Cancel, and wires one key listener to both fields. Clicking OK and releasing Enter in either
 * field both lead to setGlobalEntries. That method validates the fields, pushes them into the
 * alert manager, asks it to write its globals, and closes the dialog by dispatching a window
 * event. Blank fields, an unknown mail host and a failed write each show a message box; depending
 * on the case and the user's response, the dialog either stays open or still closes.
 */
package zaltevo.dmv;

import zaltevo.dmv.internal.DataStore;
import zaltevo.dmv.internal.DataStoreException;
import zaltevo.dmv.internal.InternalResource;
import zaltevo.dmv.util.MessageBox;
import zaltevo.dmv.util.ParentModalDialog;
import zaltevo.trace.Trace;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.net.UnknownHostException;
import java.text.MessageFormat;

import javax.help.DefaultHelpBroker;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.EmptyBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

    public class AlertUIGlobal extends ParentModalDialog
    {

	/**
	 * Dispatches on the event source, so one instance serves both OK and Cancel; any other source
	 * is ignored.
	 */
	private  class GlobalButtonListener implements ActionListener
	    {

		GlobalButtonListener ()
		    {
		    }

		public void actionPerformed (ActionEvent event)
		    {
			Object   obj = event. getSource ();
			if ( obj == m_OKButton )
			    // force the default button action
			    {
				setGlobalEntries ();
			    }
			else if ( obj == m_CancelButton )
			    // cancel the dialog
			    {
				// Cancel closes without touching the alert manager: it posts window event 201 to
				// this dialog, the same event that setGlobalEntries posts at its end.
				dispatchEvent ( new WindowEvent ( AlertUIGlobal. this, 201 ));
			    }
		    }
	    }

	/**
	 * Static nested class, so it holds an explicit reference to its dialog; only a release of the
	 * Enter key acts, running the same save path as the OK button.
	 */
	private static class GlobalKeyListener extends KeyAdapter
	{
            private final AlertUIGlobal owner;

	    GlobalKeyListener (  AlertUIGlobal owner )
	    {
                this.owner = owner;
		return;
	    }

	    public void keyReleased ( KeyEvent  evt )
	    {
		int  keyCode      =  evt. getKeyCode ();
		switch ( keyCode )
		    {
		    case KeyEvent.VK_ENTER:
			owner. setGlobalEntries ();
			break;
		    }
	    }
	}

	/**
	 * Caps the field length: an insertion that would push the total past the limit is rejected
	 * whole with a beep, rather than being truncated.
	 */
	private static class LimitedLengthPlainDocument extends PlainDocument
	    {
		private int m_MaxLength;
                private final AlertUIGlobal owner;

		public LimitedLengthPlainDocument (AlertUIGlobal owner, int maxLength)
		    {
			super ();
                        this.owner = owner;
			m_MaxLength = maxLength;
		    }
		
		public void insertString (int offs, String str, AttributeSet atr)
		    throws BadLocationException
		    {
			// A null string is ignored silently, without a beep.
			if ( str == null )
			    return;

			// With a limit of 50, a 3-character paste into 48 characters gives 51, so nothing is
			// inserted; a 2-character paste gives exactly 50 and is accepted.
			int textLength = getLength ();
			textLength = textLength + str.length ();

			if ( textLength > m_MaxLength)
			    Toolkit. getDefaultToolkit ().beep ();
			else
			    super.insertString (offs, str, atr);
		    }
	    }
        

    /**
     * These three fields are static, so every instance shares them and each new dialog's
     * constructor overwrites them; setGlobalEntries reads them.
     */
    private static AlertManager  			m_TheAlertManager;
    private static JTextField    			m_MailServerTextField;
    private static JTextField    			m_MailSenderTextField;
    private JButton                    		m_OKButton;
    private JButton                    		m_CancelButton;
    private GlobalButtonListener       		m_GlobalButtonListener;
    private GlobalKeyListener       		m_GlobalKeyListener;
    private ModalSupportHelpBroker       	m_Broker ;
	
	
    /**
     * The help broker may be null, in which case neither the Help button nor the help key is
     * wired. The alert manager must be non-null, because its current values are read here to fill
     * the fields.
     */
    public AlertUIGlobal ( ModalSupportHelpBroker theBroker, Applet parent, AlertManager am )
	{
		super ( parent );

		JPanel globalPanel = new JPanel ();
		m_Broker = theBroker;
		m_TheAlertManager = am;
		
		getContentPane ().setLayout ( new BorderLayout ( 0, 0 ));

		setTitle (  SalsaResource. getString ( "ALERT_GLOBAL_SETTINGS" ));
		setSize ( 310,200);
	
		globalPanel = new JPanel ();
		globalPanel.setLayout ( new BoxLayout ( globalPanel, BoxLayout. Y_AXIS ));
		getContentPane ().add ( "Center", globalPanel );

		JLabel     mailServerLabel    = new JLabel ();
		mailServerLabel.setAlignmentX ( Component.LEFT_ALIGNMENT );
		mailServerLabel.setDisplayedMnemonic ( SalsaResource. getChar ( "ALERT_MAILSERVER_MNEMONIC" ));

		m_MailServerTextField = new JTextField ();
		// Each field gets its own limiting document, so the 50-character cap applies to each field
		// separately.
		m_MailServerTextField.setDocument ( new LimitedLengthPlainDocument ( this, 50 ));
		m_MailServerTextField.setMargin (  new Insets ( 0, 3 , 0, 0 ));
		m_MailServerTextField.setAlignmentX ( Component.LEFT_ALIGNMENT );

		mailServerLabel.setLabelFor ( m_MailServerTextField );
				
		// The text is inserted through the limiting document, so a stored value longer than 50
		// characters is rejected and the field starts empty.
		m_MailServerTextField.setText ( m_TheAlertManager.getMailServerName ());

		final EmptyBorder       globalEmptyBorder1 = new EmptyBorder ( 10, 10, 10, 10 );

		globalPanel.add ( mailServerLabel );
		globalPanel.add ( Box.createVerticalStrut ( 5 ));
		globalPanel.add ( m_MailServerTextField );
		
		JLabel     mailSenderLabel    = new JLabel ();
		mailSenderLabel.setAlignmentX ( Component.LEFT_ALIGNMENT );
		mailSenderLabel.setDisplayedMnemonic ( SalsaResource. getChar ( "ALERT_MAILSENDER_MNEMONIC" ));
		
		m_MailSenderTextField = new JTextField ();
		m_MailSenderTextField.setDocument ( new LimitedLengthPlainDocument ( this, 50 ));
		m_MailSenderTextField.setMargin (  new Insets ( 0, 3 , 0, 0 ));
		m_MailSenderTextField.setAlignmentX ( Component.LEFT_ALIGNMENT );

		mailSenderLabel.setLabelFor ( m_MailSenderTextField );
				
		m_MailSenderTextField.setText ( m_TheAlertManager.getMailSenderAddr ());

		globalPanel.add ( Box.createVerticalStrut ( 20 ));
		globalPanel.add ( mailSenderLabel );
		globalPanel.add ( Box.createVerticalStrut ( 5 ));
		globalPanel.add ( m_MailSenderTextField );

		globalPanel.add ( Box.createVerticalStrut ( 20 ));
		globalPanel.setBorder ( globalEmptyBorder1 );
		
		JPanel globalButtonPanel = new JPanel ();

		globalButtonPanel.setLayout ( new FlowLayout ( FlowLayout.CENTER, 20, 10));

		getContentPane().add ( "South",  globalButtonPanel );

		globalPanel.add ( Box.createVerticalGlue () );
		m_OKButton = new JButton();
		globalButtonPanel.add ( m_OKButton );

		m_CancelButton = new JButton ();
		globalButtonPanel.add ( m_CancelButton );

		JButton  helpButton = new JButton ();
		helpButton.setMnemonic ( SalsaResource. getChar ( "ALERT_GUI_HELP_MNEMONIC" ));
		globalButtonPanel.add ( helpButton );

		// enable helpButton
		//
		if  ( m_Broker != null )
		   	((DefaultHelpBroker) m_Broker).enableHelpOnButton ( helpButton , "alert_global", null );

                // localization string load
		mailServerLabel.setText(SalsaResource.getString("SMTP_MAILSERVER_TEXT"));
		mailSenderLabel.setText(SalsaResource.getString("SMTP_SENDER_ADDRESS"));
		m_OKButton.setText(SalsaResource.getString("BUTTON_OK"));
		m_CancelButton.setText(SalsaResource.getString("BUTTON_CANCEL"));
		helpButton.setText(SalsaResource.getString("BUTTON_HELP"));


		// set the initial focus
		super.setInitialFocusTo (  m_MailServerTextField );
		// create listeners
		//
		m_GlobalButtonListener    =  new GlobalButtonListener ();
		m_GlobalKeyListener       =  new GlobalKeyListener ( this );
		// add listeners
		//
		m_OKButton.addActionListener ( m_GlobalButtonListener );
		m_CancelButton.addActionListener ( m_GlobalButtonListener );

		m_MailServerTextField.addKeyListener ( m_GlobalKeyListener );
		m_MailSenderTextField.addKeyListener ( m_GlobalKeyListener );

		// enable the help key
		//
		if  ( m_Broker!= null )
			((DefaultHelpBroker) m_Broker). enableHelpKey ( getRootPane (), "alert_global", null );

		// determine if a resize is necessary
		//
		Dimension dialogPreferredSize = getPreferredSize ();
		// Grows the dialog but never shrinks it: from the initial 310 by 200, a preferred width of
		// 340 makes the width 350, while a preferred height of 180 leaves the height at 200.
		Dimension dialogCurrentSize = getSize ();

		if ( dialogCurrentSize.width < dialogPreferredSize.width )
			dialogCurrentSize.width = dialogPreferredSize. width +10;

		if ( dialogCurrentSize.height < dialogPreferredSize.height )
			dialogCurrentSize.height = dialogPreferredSize. height +10;

		setSize ( dialogCurrentSize );

	} // AlertUIGlobal constructor
	
	/**
	 * Reads and trims both fields, treating blank input as null, hands the values to the alert
	 * manager, then asks it to write its globals. Every path either returns early with the dialog
	 * still open or reaches the close event at the end.
	 */
	private void setGlobalEntries ()
		{
		    MessageBox   messageBox    =  null;
		
		    String  mailServerName     = null;
		    String  mailSenderAddr     = null;
		    
		    int     msgResponse     = 0;
		    int     style           = 0;

		    boolean retryDataStore  = false;

		    if ( retryDataStore == false )
			{
			    mailServerName = null;
			    mailSenderAddr = null;

			    // get the mail server name & mail sender address
			    //
			    mailServerName = m_MailServerTextField.getText (  );
			    mailServerName = mailServerName.trim ();

			    if ( mailServerName. length () == 0 )
				mailServerName = null;

			    mailSenderAddr = m_MailSenderTextField.getText (  );
			    mailSenderAddr = mailSenderAddr.trim ();
		    
			    if ( mailSenderAddr. length () == 0 )
				mailSenderAddr = null;

			    // A blank field raises a prompt. Response 17 returns to the dialog with focus on
			    // the first blank field, checking the server before the sender; any other response
			    // continues, and the null value is passed on to the alert manager.
			    if ( mailServerName == null || mailSenderAddr == null )
				{
				    messageBox = new MessageBox ( this,
								  SalsaResource. getString ( "ALERT_NO_GLOBAL_INPUT_TITLE" ),
								  SalsaResource. getString ( "ALERT_NO_GLOBAL_INPUT_OPTIONS" ),
								  2,
								  9,
								  11, true );
				    messageBox. setVisible ( true );

				    msgResponse = messageBox. getResponse ();

				    if ( msgResponse == 17 )
					{
					    // set focus to the given field that is empty and return
					    // to the dialog
					    //
					    if ( mailServerName == null )
						m_MailServerTextField. requestFocus ();
					    else if ( mailSenderAddr == null )
						m_MailSenderTextField. requestFocus ();

					    return;
					}
				}

	    
			    // An unresolvable server name keeps the dialog open with focus on the server
			    // field, and in that case the sender address is not stored.
			    try
				{
				    m_TheAlertManager. setMailServerName ( mailServerName );
				}
			    catch ( UnknownHostException e )
				{
				    messageBox = new MessageBox ( this,
								  SalsaResource. getString ( "ALERT_GLOBAL_SETTINGS" ),
								  SalsaResource. getString ( "SMTP_MAILSERVER_UNKNOWNHOST" ),
								  2,
								  6,
								  11, true );

				    messageBox. setVisible ( true );
			    
				    // return focus to the invalid server name
				    //
				    m_MailServerTextField. requestFocus ();
				    return;
				}

			    m_TheAlertManager. setMailSenderAddr ( mailSenderAddr);
			}

		    // Reached only after both setters have succeeded.
		    try
			{
			    // perform the dataStore write here, inside the dialog.
			    //
			    m_TheAlertManager. setAlertGlobals ();
			}
		    catch ( DataStoreException dataStoreException)
			{
			    Object[] args = new Object[2];
			    String errorString = "";

			    Trace. printStackTrace ( 7, dataStoreException );

			    // the data store on disk is newer than the one being written
			    if ( dataStoreException. getErrorCode () == 16 )
				{
				    // For this error code no response is read, so the dialog closes afterwards.
				    errorString = SalsaResource. getString ( "MESSAGE_DATASTORE_TIMESTAMP_NEWER" );
				    style       = 19;

				    messageBox    = new MessageBox ( this,
									 SalsaResource. getString ( "TITLE_DATASTORE_WRITE_ERROR" ),
									 errorString,
									 style,
									 21,
									 11, true);

				    messageBox. setVisible ( true );
				}
			    else
				{
				    // Other error codes fill the DATA_STORE_ERROR pattern, with the data store's
				    // file name as argument 0 and its backup file name as argument 1.
				    args [0] = DataStore. getFileName ();
				    args [1] = DataStore. getBackupFileName ();
				    errorString = MessageFormat. format ( InternalResource. getString ( "DATA_STORE_ERROR" ), args );
				    style       = 19;
				    messageBox    = new MessageBox ( this,
									 SalsaResource. getString ( "TITLE_DATASTORE_WRITE_ERROR" ),
									 errorString,
									 style,
									 22,
									 11, true);

				    messageBox. setVisible ( true );
				    msgResponse  = messageBox. getResponse ();
				    
				    // retry the write by pressing OK again
				    if ( msgResponse == 23 )
					{
					    // A retry re-enters setGlobalEntries through a programmatic OK click,
					    // which re-reads and re-sets both fields before writing again; this call
					    // then returns so the dialog does not close. Any other response falls
					    // through and closes the dialog.
					    retryDataStore = true;
					    m_OKButton. requestFocus ();
					    m_OKButton. doClick ();
					    return;
					}
				}
			}

		    // Reached on success, after the newer-on-disk message, and after a write error the
		    // user chose not to retry.
		    dispatchEvent ( new WindowEvent ( this, 201 ));
		}

    }
