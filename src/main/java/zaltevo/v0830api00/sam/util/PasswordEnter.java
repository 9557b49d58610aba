package zaltevo.v0830api00.sam.util;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.FixedLengthDocument;
import zaltevo.v0830api00.sam.ParentModalDialog;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.jal.PasswordEntry;
import zaltevo.v0830api00.symbol.SYMbolAPIConstants;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.WindowEvent;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;

/**
 * The <code>PasswordEnter</code> dialog is designed to facilitate password
 * entry. 
 */
public class PasswordEnter extends ParentModalDialog 
                        implements PasswordEntry, SYMbolAPIConstants,
                                   ActionListener
{

  /** The entered password, or null if the dialog was cancelled. */
  private String m_CurrentPassword;

  /** The text area instruction. */
  private JTextArea m_Instructions;
  
  /** The instruction text. */
  private String m_InstructionText = "";

  /** The re-enter instruction text. */
  private String m_ReEnterString = "";

  /** The current password text field. */
  JPasswordField m_CurrentPasswordField;

  /** The ok push button. */
  private JButton m_OkButton;

  /** The cancel push button. */
  private JButton m_CancelButton;

 /** The focus listener for this class, which passes the focus on to the
  *  password text field. */
  private FocusListener m_FocusListener;


  /**
   * Default constructor: the title, instructions and label are taken from
   * the resource bundle.
   */
  public PasswordEnter()
  {
      // The null icon makes the dialog use the ICON_PASSWORD resource.
      this( Resource.getString("PASSWORD_ENTER_TITLE"),
            Resource.getString("PASSWORD_ENTER_INSTRUCTIONS"),
            Resource.getString("PASSWORD_ENTER_FAILED_INSTRUCTIONS"),
            Resource.getString("PASSWORD_ENTER_LABEL"),
            null);
  }

  /**
   * Construct a <code>PasswordEnter</code> object.
   *
   * @param title Use a description of the action that resulted in the
   *        password request.
   * @param instruction A description of what to do when the dialog is
   *        first presented.
   * @param reEnterInstruction A description of what to do if the
   *        <code>enterPassword(false)</code> is called.
   * @param label Text that will appear next to the password text field.
   * @param icon An <code>Icon</code> to display on the dialog, set to null
   *        to use the Key icon.
   */
  public PasswordEnter( String title, String instruction, 
                 String reEnterInstruction, String label, Icon icon )
  {
    // enterPassword reads the result right after setVisible(true). The value is therefore only
    // meaningful once that call returns after OK or Cancel.
    super(null, true);
    Trace.println( 8, "PasswordEnter - creating instance" );

    m_InstructionText = instruction;
    m_ReEnterString = reEnterInstruction;

    // Only a starting size. It is replaced by the preferred size at the end of the constructor.
    setSize(350, 175);
    setResizable(false);
    getContentPane().setLayout( new BorderLayout() );
 
    // Put the image on the left side, instructions on the right

    JPanel passwordPanel = new JPanel(new GridBagLayout());
    GridBagConstraints gbc = null;

    javax.swing.JLabel passwordIcon = null;
    if (icon == null)
    {
      passwordIcon = new WorkaroundJLabel( 
                                Resource.getIcon(getClass(), "ICON_PASSWORD") );
    }
    else
    {
      passwordIcon = new WorkaroundJLabel( icon );
    }

    gbc = new GridBagConstraints();
    gbc.gridx = GridBagConstraints.RELATIVE;
    // Weightx for passwordIcon has to be > 0 to prevent disappearing
    // on resize.
    gbc.weightx = .001;
    gbc.weighty = 1;
    // NONE keeps the icon at its natural size however much space its cell gets.
    gbc.fill = gbc.NONE;
    gbc.insets = new Insets(15,15,5,0);
    ((GridBagLayout)passwordPanel.getLayout()).setConstraints(passwordIcon, gbc);
    passwordPanel.add(passwordIcon);

    // Set up the text area
    m_Instructions = new NoFocusJTextArea(this);
    m_Instructions.setText(m_InstructionText);
    m_Instructions.setSize(275, 50);
    m_Instructions.setLineWrap(true);
    m_Instructions.setWrapStyleWord(true);
    m_Instructions.setEditable(false);
    // Matching the pane's background and font makes the read-only area look like a label.
    m_Instructions.setBackground(getContentPane().getBackground());
    m_Instructions.setFont(getContentPane().getFont());

    gbc = new GridBagConstraints();
    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.weightx = 1;
    gbc.weighty = 1;
    gbc.fill = gbc.BOTH;
    // REMAINDER ends the row. The icon and instructions share the first row, and the label and
    // field each get a row of their own.
    gbc.gridwidth = GridBagConstraints.REMAINDER; 
    gbc.insets = new Insets(15, 15, 0, 15);
    ((GridBagLayout)passwordPanel.getLayout()).setConstraints(m_Instructions, gbc);
    passwordPanel.add(m_Instructions);
   
    // Set up the label for password field
    JLabel currentPasswordLabel = new WorkaroundJLabel();
    currentPasswordLabel.setBackground(getContentPane().getBackground());
    currentPasswordLabel.setBackground(m_Instructions.getBackground());
    currentPasswordLabel.setText(label);
    gbc = new GridBagConstraints();
    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.weightx = 1;
    gbc.weighty = 1;
    gbc.fill = gbc.BOTH;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.insets = new Insets(15,15,0,15);
    ((GridBagLayout)passwordPanel.getLayout()).setConstraints(currentPasswordLabel, gbc);
    passwordPanel.add(currentPasswordLabel);

    // The given document replaces the field's default one; 30 is the column width.
    m_CurrentPasswordField = new JPasswordField( 
                                new FixedLengthDocument(30), "", 30 );
    m_CurrentPasswordField.setMargin(new Insets(2,5,2,5));
    gbc = new GridBagConstraints();
    gbc.gridx = GridBagConstraints.RELATIVE;
    gbc.weightx = 1;
    // Zero vertical weight keeps the field at its own height. The rows above take any extra
    // height.
    gbc.weighty = 0;
    gbc.fill = gbc.BOTH;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.insets = new Insets(0, 15, 0, 15);
    ((GridBagLayout)passwordPanel.getLayout()).setConstraints(m_CurrentPasswordField, gbc);
    passwordPanel.add(m_CurrentPasswordField);

    getContentPane().add("Center", passwordPanel);

    // Set up the buttons 
    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 12));
    getContentPane().add("South", buttonPanel);
    m_OkButton = new JButton( SamResource.getGlobalString("OK") );
    m_CancelButton = new JButton( SamResource.getGlobalString("CANCEL") );
    buttonPanel.add(m_OkButton);
    buttonPanel.add(m_CancelButton);

    // Add listeners for buttons
    m_CancelButton.setNextFocusableComponent(m_CurrentPasswordField);
    setTitle(title);
    m_OkButton.addActionListener(this);
    m_CancelButton.addActionListener(this);
    // Pressing Enter in the field fires an action that actionPerformed treats like OK.
    m_CurrentPasswordField.addActionListener(this);
    super.setInitialFocusTo( m_CurrentPasswordField );

    // Focus that lands on the dialog itself is handed on to the password field.
    m_FocusListener = new FocusAdapter()
                      {
                        public void focusGained(FocusEvent e)
                        {
                           m_CurrentPasswordField.requestFocus();
                        }
                      };
    addFocusListener( m_FocusListener );

    // Final size from the layout, overriding the 350 x 175 set earlier.
    setSize( getPreferredSize() );
  }


  /**
   * Process the button press events.
   *
   * @param event <code>ActionEvent</code> to process. 
   */
  public void actionPerformed(ActionEvent event) 
  {
    Object object = event.getSource();
    // The OK button and Enter in the field go through the same path.
    if ( (object == m_OkButton) || (object == m_CurrentPasswordField) )
    {
      okButtonPressed();
    }
    else if (object == m_CancelButton)
    {
      cancelButtonPressed();
    }
  }

  /**
   * Process a press of the cancel button.  Set the current password
   * to null and close the window.
   *
   */
  public void cancelButtonPressed()
  {
    // null marks a cancel. OK with an empty field gives "" instead, so callers can tell the two
    // apart.
    m_CurrentPassword = null;
    // close this panel
    dispatchEvent( new WindowEvent(this, WindowEvent.WINDOW_CLOSING) );
  }
  
  /**
   * Close this window.
   *
   */
  protected void closeWindow()
  {
    // Only hides the dialog. Listeners are removed in dispose().
    setVisible(false);
  }

  /**
   * Remove the listeners and nulls objects which would otherwise have to wait
   * for the calling class to be garbage collected. <br>
   *
   */
  public void dispose()
  {
    // After this the buttons and Enter no longer reach actionPerformed, so enterPassword must not
    // be called again.
    super.dispose();
    m_OkButton.removeActionListener(this);
    m_CancelButton.removeActionListener(this);
    m_CurrentPasswordField.removeActionListener(this);
    removeFocusListener( m_FocusListener );
    m_FocusListener = null;
  }

  
  /**
   * Call this method to prompt for a password.
   *
   * @param firstAttempt Set to <code>true</code> if this is first attempt,
   *                     set to <code>false</code> if the password is
   *                     being asked for again.
   * @return A string that contains the password entered.
   */
  public String enterPassword(boolean firstAttempt)
  {
    Trace.println( 8, "PasswordEnter - enterPassword("
                    + firstAttempt + ")" );

    // Clears the last attempt, so neither its result nor its typed text carries over.
    m_CurrentPassword = null;
    m_CurrentPasswordField.setText("");
    m_CurrentPasswordField.setCaretPosition(0);

    // false selects the re-enter text and true the first-time text. The area is cleared before the
    // new text is inserted.
    if (firstAttempt == false)
    {
      m_Instructions.setText(null);
      m_Instructions.insert(m_ReEnterString, 0);
    }
    else
    {
      m_Instructions.setText(null);
      m_Instructions.insert(m_InstructionText, 0);
    }
    
    setVisible(true);

    // null if cancelled or closed without OK, otherwise the field contents, which may be "".
    return m_CurrentPassword;
  }


  /**
   * Process a press of the ok button.  Store the entered password and
   * close the window.
   *
   */
  public void okButtonPressed()
  {
    // getPassword() gives a char array; it is copied into a new String here.
    m_CurrentPassword = new String( m_CurrentPasswordField.getPassword() );
    Trace.println( 8, "PasswordEnter - password entered" );

    // close this window
    dispatchEvent( new WindowEvent( this, WindowEvent.WINDOW_CLOSING) );
  }

  /**
   * Set the Instruction text that appears on the dialog.
   *
   * @param instruction A description of what to do when the dialog is
   *        first presented.
   */
  public void setInstruction( String instruction )
  {
     // Only stores the text. It is shown on the next enterPassword(true), not at once.
     m_InstructionText = instruction;
  }

  /**
   * Read-only instruction area kept out of focus traversal, so Tab moves between the field and the
   * buttons.
   */
  static class NoFocusJTextArea extends JTextArea
  {
    NoFocusJTextArea(PasswordEnter passwordEnter)
    {
      this.passwordEnter = passwordEnter;
    }

    public boolean isFocusTraversable()
    {
      return false;
    }

    private final PasswordEnter passwordEnter;
  } // end class NoFocusJTextArea
} // end class PasswordEnter
