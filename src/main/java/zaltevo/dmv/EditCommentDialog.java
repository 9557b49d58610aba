/*
 * A modal dialog for editing a node's description in a text field that holds at most 60
 * characters. Pressing OK, or Enter in the field, writes the text into the node, closes the dialog
 * and then starts a background task that flushes the node provider. Cancel only closes the dialog.
 * If the flush fails, FlushThreadComplete picks an error message and shows it in a message box
 * over the parent applet.
 */
package zaltevo.dmv;

import zaltevo.dmv.internal.DataStore;
import zaltevo.dmv.internal.DataStoreException;
import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.util.BackgroundTask;
import zaltevo.dmv.util.BackgroundTaskComplete;
import zaltevo.dmv.util.MessageBox;
import zaltevo.dmv.util.ParentModalDialog;
import zaltevo.trace.Trace;

import java.applet.Applet;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

class EditCommentDialog extends ParentModalDialog {

	/**
	 * Its description fills the text field in the constructor and is overwritten when OK is
	 * pressed.
	 */
	private DomainNode m_Node;
	
	// The textfield that allows users to type in the comment that they want associated
	// with this storage array.
	private JTextField m_CommentTextField;
	
	/**
	 * Kept so the flush error message box can still have a parent after this dialog has closed.
	 */
	private Applet m_Parent;
	
   /**
    * Its flush() runs on a background task after OK, so that the changed description is written
    * out.
    */
   NodeProvider m_NodeProvider;

   // Document that beeps and rejects any insert that would exceed the maximum length.
   private class LimitedLengthPlainDocument extends PlainDocument {
      private int m_MaxLength;

      public LimitedLengthPlainDocument(int MaxLength) {
         m_MaxLength = MaxLength;
      }

      /**
       * The whole document's length plus the new text is compared with the limit, so an insert
       * that would overflow is refused as a whole rather than cut short. For example, with 58
       * characters present, inserting "abc" gives 61 > 60, so it beeps and inserts nothing.
       */
      public void insertString(int offset, String str, AttributeSet a) 
                                       throws BadLocationException {
         // A null string is ignored without a beep.
         if (str != null) {
            if ((getLength() + str.length()) > m_MaxLength) {
               Toolkit.getDefaultToolkit().beep();
            }
            
            else {
               super.insertString(offset, str, a);
            }
         }
      }
   }
   
	public EditCommentDialog(ModalSupportHelpBroker theBroker, Applet parent, DomainNode node, NodeProvider theNodeProvider)  {
		super(parent);
		
		m_Node = node;
		m_Parent = parent;
		m_NodeProvider = theNodeProvider;
		
		Container contentPane = getContentPane();
		contentPane.setLayout(new GridBagLayout());
		setSize(290, 110);
		setTitle(SalsaResource.getString("TITLE_EDIT_COMMENT_DIALOG"));
		
		JLabel commentLabel = new JLabel(SalsaResource.getString("LABEL_EDIT_COMMENT_FIELD"), JLabel.LEFT);
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridy = 0;
		gbc.gridx = 0;
		gbc.gridheight = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(15, 15, 0, 15);
		((GridBagLayout)contentPane.getLayout()).setConstraints(commentLabel, gbc);
		contentPane.add(commentLabel);
		
		m_CommentTextField  = new JTextField();
		// The limited document is installed before setText, so the node's initial description also
		// goes through insertString. A description longer than 60 characters is refused with a
		// beep and leaves the field empty.
		m_CommentTextField.setDocument(new LimitedLengthPlainDocument(60));
		m_CommentTextField.setText(node.getDescription());
		m_CommentTextField.setMargin(new Insets(0, 3, 0 , 3));
		
		gbc = new GridBagConstraints();
		// RELATIVE places the field in the row after the label.
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridx = 0;
		gbc.gridheight = GridBagConstraints.RELATIVE;		
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.insets = new Insets(5, 15, 3, 15);
		((GridBagLayout)contentPane.getLayout()).setConstraints(m_CommentTextField, gbc);
		contentPane.add(m_CommentTextField);
		
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 12, 12));
		contentPane.add(buttonPanel);
	    JButton okButton = new JButton();
	    okButton.setText(SalsaResource.getString("BUTTON_OK"));
	    buttonPanel.add(okButton);
	    JButton cancelButton = new JButton();
	    cancelButton.setText(SalsaResource.getString("BUTTON_CANCEL"));
	    buttonPanel.add(cancelButton);
	    JButton helpButton = new JButton();
	    helpButton.setText(SalsaResource.getString("BUTTON_HELP"));
	    helpButton.setMnemonic(SalsaResource.getChar("BUTTON_HELP_MNEMONIC"));
	    
	    // Without a broker the Help button is still shown but has no action.
	    if (theBroker != null) {
		   theBroker.enableHelpOnButton(helpButton, "add_sarray_comment", null);
	    }
	    
	    gbc = new GridBagConstraints();
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridx = 0;
		gbc.gridheight = 0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weighty = 1.0;
		gbc.insets = new Insets(5, 10, 10, 10);
		
		((GridBagLayout)contentPane.getLayout()).setConstraints(buttonPanel, gbc);
	    buttonPanel.add(helpButton);
	    
	    /* Make the comment text field have the initial focus */
		super.setInitialFocusTo(m_CommentTextField);
	    
	    if (theBroker != null) {
		theBroker.enableHelpKey(getRootPane(), "add_sarray_comment", null);
	    }
	    
	    okButton.addActionListener(new java.awt.event.ActionListener() {
			  public void actionPerformed(java.awt.event.ActionEvent event) {
				  okButton_Action();
			  }
	    });
	    
	    cancelButton.addActionListener(new java.awt.event.ActionListener() {
			  public void actionPerformed(java.awt.event.ActionEvent event) {
				  cancelButton_Action();
			  }
	    });
		
    // Enter in the field takes the same path as the OK button.
    m_CommentTextField.addKeyListener(new SymKeyListener(this) );
	    
		// The preferred size replaces the fixed 290x110 set earlier.
		setSize(getPreferredSize());
	}
	
	void cancelButton_Action() {
		// The node is not touched, so the typed text is discarded.
		super.closeWindow();
	}
	
	void okButton_Action() {
		// The node is changed in memory first, and it keeps the new description even if the flush
		// below fails.
		m_Node.setDescription(m_CommentTextField.getText());
		Trace.printf(37, "Setting comment to \"%s\"\n", m_CommentTextField.getText());

 		// The dialog closes before the flush starts, so the user is not held up by the write.
 		// Errors arrive later through FlushThreadComplete.
 		super.closeWindow();
 
      (new BackgroundTask(new FlushThreadComplete()) {
         // Any exception thrown here is passed to FlushThreadComplete.handleException.
         public void performOp() throws Exception {
            m_NodeProvider.flush();
         }
      }).start();
	}

   /**
    * Callback for the background flush. Success needs no action, so done is empty.
    */
   private class FlushThreadComplete implements BackgroundTaskComplete {
      public void done() {
      }
      
      public void handleException(java.lang.Exception e) {
         String errorString = "";
         // Two slots are filled with the data store's file name and its backup file name, for the
         // placeholders in the formatted message.
         Object[] args = new Object[2];
            
         /* Flushing the node data failed, so tell the user about the error. */
         if (e instanceof DataStoreException) {
            DataStoreException dataStoreException = (DataStoreException)e;
            // Let the user know that we were not able to write the information
            // to the datastore since its time stamp is newer.
            switch (dataStoreException.getErrorCode()) {
               // Error code 16 gets its own message, with no arguments.
               case 16:
                  errorString = 
                  SalsaResource.getString("MESSAGE_DATASTORE_TIMESTAMP_NEWER");
                  break;
               // Every other error code, and every exception that is not a DataStoreException,
               // gets the same message naming the data store file and its backup.
               default:
                  args[0] = DataStore.getFileName();
                  args[1] = DataStore.getBackupFileName();
                  errorString = 
                     MessageFormat.format(SalsaResource.getString("MESSAGE_DATASTORE_COMMENT_ERROR"), args);
                  break;
            }
         }
         else {
            args[0] = DataStore.getFileName();
            args[1] = DataStore.getBackupFileName();
            // Let the user know that the write to the datastore file has failed.
            errorString = 
               MessageFormat.format(SalsaResource.getString("MESSAGE_DATASTORE_COMMENT_ERROR"), args);
         }

         // The parent applet is used because this dialog is already closed by the time the flush
         // fails.
         MessageBox errMsg = new MessageBox(m_Parent,
            SalsaResource.getString("TITLE_DATASTORE_WRITE_ERROR"),
            errorString,
            19,
            6,
            11,
            true);
         errMsg.setVisible(true);
      }
   }              

    /**
     * Static, so it holds its dialog through the field below and not through an implicit outer
     * reference.
     */
    static class SymKeyListener extends java.awt.event.KeyAdapter {
		private final EditCommentDialog dialog; 
		
		SymKeyListener(EditCommentDialog dialog) {
			this.dialog = dialog;
		}
		
	    public void keyPressed(java.awt.event.KeyEvent event) {
			int keyCode = event.getKeyCode();
			// Only Enter is acted on. Other keys reach the text field as usual.
			if (keyCode == KeyEvent.VK_ENTER)
			    dialog.okButton_Action();
		    }
		}
}
