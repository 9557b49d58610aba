package zaltevo.v0830api00.sam.mapping;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.FixedLengthDocument;
import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.sam.util.BackgroundTaskComplete;
import zaltevo.v0830api00.sam.util.TextAreaNoFocus;
import zaltevo.v0830api00.sam.util.WorkaroundJLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

/**
 * Dialog for entering a new cluster name. The Add button and the Enter key both start a background
 * create and then clear the field so further names can be entered.
 */
class CreateClusterDialog extends MappingModalDialog implements BackgroundTaskComplete, ActionListener
{

  private final static int	WIDTH_PADDING	= 10;
  private final static int	HEIGHT_PADDING	= 15;
  private final static int	TEXTAREA_WIDTH	= 325;
  private final static int 	TEXTAREA_HEIGHT	= 70;

  StorageArrayFacade	m_Facade;
  JTextField		m_NameField;
  TextAreaNoFocus	m_TextArea;
  JButton           m_AddButton;
  JButton		    m_CloseButton;
  JButton		    m_HelpButton;
  JLabel            m_Label;

  public CreateClusterDialog (Window window, StorageArrayFacade facade, HelpBroker helpBroker)
  {
    // The facade must be non-null, since its array info is read before anything else.
    super(window, facade.getStorageArrayInfo());

    GridBagConstraints gbc 	= new GridBagConstraints();
    JPanel dataPanel 		= new JPanel(new GridBagLayout());
    JPanel buttonPanel 		= new JPanel(new FlowLayout());

    setTitle(Resource.getString("CREATE_CLUSTER_DIALOG_TITLE"));

    getContentPane().setLayout(new BorderLayout());

    // A null broker leaves the help key unset, but the Help button still gets its help ID below.
    if(helpBroker != null)
      helpBroker.enableHelpKey(super.getRootPane(), "spool_def_cluster", null);

    // Add message text area
    // ----------------------

    m_TextArea = new TextAreaNoFocus();

    m_TextArea.setText(Resource.getString("CREATE_CLUSTER_INTRO"));
    m_TextArea.setLineWrap(true);
    m_TextArea.setWrapStyleWord(true);
    m_TextArea.setSelectionColor(new Color(0));
    // The area is disabled below, so its disabled text colour is set to black to keep the intro
    // readable like normal text.
    m_TextArea.setDisabledTextColor(new Color(0));
    m_TextArea.setBackground(getContentPane().getBackground());
    m_TextArea.setFont(new Font("SansSerif", Font.PLAIN, 12));
    m_TextArea.setEditable(false);
    m_TextArea.setEnabled(false);
    m_TextArea.setSize(new Dimension(TEXTAREA_WIDTH, TEXTAREA_HEIGHT));

    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(10, 15, 0, 15);
    ((GridBagLayout)dataPanel.getLayout()).setConstraints(m_TextArea, gbc);
    dataPanel.add(m_TextArea);

    // add the label

    m_Label = new WorkaroundJLabel(Resource.getString("CREATE_CLUSTER_CLUSTER_LABEL"));

    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.weightx = 1.0;
    gbc.weighty = 0.0;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(15, 15, 0, 15);
    ((GridBagLayout)dataPanel.getLayout()).setConstraints(m_Label, gbc);
    dataPanel.add(m_Label);


    // add the name field

    m_NameField = new JTextField();
    // Enter triggers a create and Escape closes the dialog through this listener.
    m_NameField.setMargin(new Insets(0, 5, 0, 5));
    m_NameField.addKeyListener(new EnterKeyListener(this));
    // Limit the name field to at most 30 characters.
    m_NameField.setDocument(new FixedLengthDocument(30));
    // Added after setDocument, because a listener left on the replaced document would never fire.
    m_NameField.getDocument().addDocumentListener(new NameDocumentListener());
    setInitialFocus(m_NameField);

    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.weightx = 1.0;
    gbc.weighty = 1.0;
    gbc.fill = GridBagConstraints.BOTH;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.insets = new Insets(5, 15, 0, 15);
    ((GridBagLayout)dataPanel.getLayout()).setConstraints(m_NameField, gbc);
    dataPanel.add(m_NameField);

    m_AddButton = new JButton(Resource.getString("ADD"));
    m_AddButton.addActionListener(this);
    m_AddButton.setMnemonic(Resource.getChar("ADD_MNEMONIC"));
    // The document listener enables Add as soon as the field holds a non-space character.
    m_AddButton.setEnabled(false);    // Disable the button until the new cluster's name is entered.
    buttonPanel.add(m_AddButton);

    m_CloseButton = new JButton(Resource.getString("CLOSE"));
    m_CloseButton.setMnemonic(Resource.getChar("CLOSE_MNEMONIC"));
    m_CloseButton.addActionListener(this);
    buttonPanel.add(m_CloseButton);

    m_HelpButton = new JButton(Resource.getString("HELP"));
    m_HelpButton.setMnemonic(Resource.getChar("HELP_MNEMONIC"));
    if(helpBroker != null)
	helpBroker.enableHelpOnButton(m_HelpButton, "spool_def_cluster", null);
    CSH.setHelpIDString(m_HelpButton, "spool_def_cluster");
    buttonPanel.add(m_HelpButton);

    getContentPane().add(dataPanel, BorderLayout.NORTH);
    getContentPane().add(buttonPanel, BorderLayout.SOUTH);

    getInsets();

    Dimension size = getPreferredSize();
    // The padding is added to the preferred size. For example, a preferred 300 x 120 gives a 310 x
    // 135 dialog.
    setSize(WIDTH_PADDING+size.width, HEIGHT_PADDING+size.height);

    m_CloseAfterOperation = false;
    m_Facade = facade;
    // Set the focus id to the name field.
    m_NameField.requestFocus();
    setResizable(false);

  }

  /**
   * Handle an action event from the Add or Close button.
   * @param e ActionEvent object.
   */
  public void actionPerformed(ActionEvent e)
  {
    Object object=e.getSource();
    if (object == m_AddButton)
    {
       m_CloseAfterOperation = false;
       // Put up the busy cursor.
       showBusyWindow();
       // The name is read before the task starts, so clearing the field afterwards cannot hand
       // the task an empty name.
       createClient();
       try
       {
         Thread.sleep(100);
       }
       catch(InterruptedException ie)
       {
       }
       // Clear the text field.
       m_NameField.setText("");
       m_NameField.requestFocus();
    }
    else if(object == m_CloseButton)
    {
       // Force the dialog to close by sending a WINDOW_CLOSING event.
       dispatchEvent(new WindowEvent(CreateClusterDialog.this, WindowEvent.WINDOW_CLOSING));
    }
  }

  /**
   * createClient() - performs the host or cluster creation.
   **/
  public void createClient()
  {
       // The name is read when the task is created, on the calling thread.
       final String name = getNameFieldText();
       BackgroundTask bt = new BackgroundTask(this)
         {
             public void performOp()
                 throws ManagementOperationFailedException
                 {
                     m_Facade.createCluster(name);
                 }
         };

       bt.start();

  }

  /**
   * Get the text of the name field.
   * @return string -- the name of the host/cluster
   */
  public String getNameFieldText()
  {
       // Leading and trailing whitespace never reaches the facade.
       return m_NameField.getText().trim();
  }

  /**
   *  Set the string used in the label.
   * @param text -- the string to display.
   */
  public void setLabelText(String text)
  {
	m_Label.setText(text);
  }

  /**
   *  Set the string used for the text area.
   * @param text -- the string to display.
   */
  public void setTextAreaText(String text)
  {
	m_TextArea.setText(text);
  }

  /**
   * EnterKeyListener:
   *     KeyAdapter which fires when the user hits the Enter
   *     key in the text field in the CreateClusterDialog
   *     instead of clicking on the Add button, or the Escape
   *     key to close the dialog.
   **/
  private static class EnterKeyListener extends KeyAdapter
  {
        /**
         * A static class that holds the dialog explicitly, so it reaches the dialog's fields
         * through this reference.
         */
        private final CreateClusterDialog dialog;

        /**
         * Constructor
         * @param dialog - CreateClusterDialog associated with
         *                 of this KeyListener
         */
        EnterKeyListener(CreateClusterDialog dialog)
        {
            this.dialog = dialog;
        }
        /**
          * Override keyPressed so that a check can be done
          *  for an Enter key and issue the action of the
          *  'Add' button.
          */
        public void keyPressed(KeyEvent e)
        {
		if (e.getKeyCode() == KeyEvent.VK_ENTER && dialog.m_AddButton.isEnabled())
		{
	           // Same steps as the Add branch of actionPerformed, including the pause before the
	           // field is cleared. Keep the two in step.
	           dialog.m_CloseAfterOperation 	= false;
        	   dialog.showBusyWindow();
	           dialog.createClient();
        	   try
	           {
	                 Thread.sleep(100);
               	   }
		   catch(InterruptedException ie)
	           {
        	   }
                   dialog.m_NameField.setText("");
	           dialog.m_NameField.requestFocus();
		}
                else if (e.getKeyCode() == KeyEvent.VK_ESCAPE)
		{
		   // Force the dialog to close by sending a WINDOW_CLOSING event.
        	   dialog.dispatchEvent(new WindowEvent(dialog, WindowEvent.WINDOW_CLOSING));
		}
         }
  }

  /**
   *	A Document listener which checks to see if the name field text component
   *    contains any non-blank characters.
   */
  class NameDocumentListener implements DocumentListener
  {
     /**
      * Do nothing.
      *
      * @param e Ignored.
      */
     public void changedUpdate(DocumentEvent e) {}

    /**
    * Check the length of the document to make sure that the empty string
    *  isn't entered by itself or some other characters used to make an
    *  empty string.
    */
    private void checkLength()
    {
	 int 		nameDocLength 	= 0;
	 boolean	nameBlank	= true;
	 String  	name 		= null;

         nameDocLength = m_NameField.getDocument().getLength();
         try
         {
        	 name = m_NameField.getDocument().getText(0, nameDocLength);
    	 }
    	 catch(BadLocationException ble)
    	 {
    		 Trace.println(8, "CreateClusterDialog: " +
    			 "checkLength - bad location excep.");
    	 }
    	 // Search through the String; if a non-blank character is found,
    	 //  then set the nameBlank flag to false.
    	 for(int i=0; i < name.length(); i++)
    	 {
    		 // Only the space character counts as blank. Any other character, tabs included,
    		 // enables Add.
    		 if(name.charAt(i) != ' ')
    		 {
    			 nameBlank = false;
    			 break;
    		 }
    	 }
   	 // If the name is not a blank string, then enable the 'ADD'
    	 //  button, other disable it.
   	 if(nameBlank)
    		 m_AddButton.setEnabled(false);
    	 else
    		 m_AddButton.setEnabled(true);

   }
    /**
     * Check the length of the document when a character is added
     *  to the name field (i.e. name.)
     * @param e DocumentEvent which caused the insert update to get
     *          fired.
     */
    public void insertUpdate(DocumentEvent e)
    {
 	  checkLength();

  }
    /**
     * Check the length of the document when a character is removed
     *  from the name field (i.e. name.)
     * @param e DocumentEvent which caused the remove update to get
     *          fired.
     */
    public void removeUpdate(DocumentEvent e)
    {
 	  checkLength();

   }

} //end class NameDocumentListener

}
