/*
 * Shows a modal dialog in which the user types the current password, a new password and the new
 * password again, then sends the change to the storage array through the facade. The constructor
 * builds the layout and makes this dialog the listener for the fields and the OK and Cancel
 * buttons, so actionPerformed can route Enter presses and clicks. okButtonPressed checks that the
 * new and confirmed passwords match, shows a busy window and starts a BackgroundTask whose
 * performOp calls setSAPassword. This dialog is passed to that task as its BackgroundTaskComplete,
 * so done or handleException later hides the busy window and reports the result. On success, a
 * confirmation box closes the dialog once it is dismissed; on failure the dialog stays open with
 * its entries.
 */
package zaltevo.v0830api00.sam.main;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.BusyWindow;
import zaltevo.v0830api00.sam.FixedLengthDocument;
import zaltevo.v0830api00.sam.MessageBox;
import zaltevo.v0830api00.sam.ParentModalDialog;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.sam.util.BackgroundTaskComplete;
import zaltevo.v0830api00.sam.util.WorkaroundJLabel;
import zaltevo.v0830api00.symbol.SYMbolAPIConstants;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextArea;

/**
 * The same instance receives the field and button events and the completion callbacks, so the busy
 * window and the fields are shared between the event path and the callback path.
 */
public class PasswordChange extends ParentModalDialog implements ActionListener,
                                                          SYMbolAPIConstants,
                                                          BackgroundTaskComplete
{
    /**
     * Given by the caller and not checked for null here; it is only dereferenced inside the task
     * body when the password change is sent.
     */
    StorageArrayFacade m_SAF;

    /**
     * Each password field is built with a FixedLengthDocument(30) and 30 columns, and each has
     * this dialog as its action listener, so Enter in any of them reaches actionPerformed.
     */
    protected JPasswordField m_CurrentPasswordField;
    protected JPasswordField m_NewPasswordField;
    protected JPasswordField m_ConfirmPasswordField;

    /**
     * Created anew for each accepted OK press just before the task starts, then hidden and
     * disposed by whichever callback runs; the null checks there guard the case where none was
     * created.
     */
    private BusyWindow m_BusyWindow = null;

    private JButton m_OkButton;
    /**
     * No listener from this class is attached to Help; its behaviour comes from enableHelpOnButton
     * when a broker is supplied, plus the context-sensitive help ID set on it.
     */
    private JButton m_HelpButton;
    private JButton m_CancelButton;

    // **********************************************************
    //        constructor for PasswordChange
    // **********************************************************
    public PasswordChange(Window parent, StorageArrayFacade aSAF,
                          HelpBroker helpBroker)
    {
        super(parent);
        m_SAF = aSAF;

        // Provisional size only; once every component has been added, the last statement of the
        // constructor replaces it with the preferred size.
        setSize(350, 300);
        setTitle(Resource.getString("PASSWORD_CHANGE_TITLE"));
        setResizable(false);

        /**
         *  content pane
         */
        getContentPane().setLayout(new BorderLayout());

        /**
         * - help key
         */
        if (helpBroker != null)
            helpBroker.enableHelpKey(this.getRootPane(), "change_password",
                                     null);

        /** password icon
         */
        JLabel passwordIcon = new WorkaroundJLabel(Resource.getIcon(getClass(),
                "ICON_PASSWORD"));

        /** create a JPanel
         *  - use GridBagLayout
         *  - add the above objects to the JPanel
         */
        JPanel passwordPanel = new JPanel(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();

        gbc.gridx = 0;
        // A weight of 0.001 against 1.0 for the instructions gives nearly all spare width to
        // column 1; for example, of 100 extra pixels the icon column gets about 0.1.
        gbc.weightx = 0.001;
        // The top row is the only one with vertical weight, so any extra height goes to the icon
        // and instructions, while the labels and fields below keep their natural height.
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.NONE;
        gbc.insets = new Insets(0, 15, 0, 0);
        ((GridBagLayout)passwordPanel.getLayout()).setConstraints(passwordIcon,
                                                                  gbc);
        passwordPanel.add(passwordIcon);

        /* Instructions
         */
        JTextArea instructions = new NoFocusJTextArea(this);
        instructions.setText(Resource.getString("PASSWORD_CHANGE_INSTRUCTIONS"));

        instructions.setLineWrap(true);
        instructions.setWrapStyleWord(true);
        instructions.setEditable(false);
        // Matching the content pane background makes the text area read as a label rather than an
        // input box.
        instructions.setBackground(getContentPane().getBackground());
        instructions.setMargin(new Insets(10, 10, 10, 10));
        instructions.setFont(passwordPanel.getFont());
        // Gives the wrapping text area a width before layout, which it needs to work out how many
        // lines, and so what preferred height, the wrapped text takes.
        instructions.setSize(275, 50);
        // new Color(0) is opaque black; the area is disabled below, so this keeps its text black
        // instead of the greyed disabled colour.
        instructions.setDisabledTextColor(new Color(0));
        instructions.setEnabled(false);

        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        // REMAINDER ends the first row after the instructions, so every later component starts a
        // new row.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(0, 15, 0, 15);
        ((GridBagLayout)passwordPanel.getLayout()).setConstraints(instructions,
                                                                  gbc);
        passwordPanel.add(instructions);
        // END instructions
        /////////////////////////////////////////////////////////////// 

        /* Current Password label
         */
        JLabel currentPasswordLabel = new WorkaroundJLabel(Resource.getString("PASSWORD_CHANGE_CURRENT_LABEL"));
        currentPasswordLabel.setBackground(getContentPane().getBackground());

        gbc = new GridBagConstraints();
        // RELATIVE together with REMAINDER puts each label and field on a row of its own, spanning
        // the full width under the icon as well.
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        // Labels get a 15 pixel top gap, while fields get none, so each field sits right under its
        // own label and the three pairs read as separate groups.
        gbc.insets = new Insets(15, 15, 0, 15);
        ((GridBagLayout)passwordPanel.getLayout()).
            setConstraints(currentPasswordLabel, gbc);
        passwordPanel.add(currentPasswordLabel);
        // END currentPasswordLabel
        ///////////////////////////////////////////////////////////////

        /** Current password field
         */
        m_CurrentPasswordField = new JPasswordField(
                new FixedLengthDocument(30), "", 30);
        m_CurrentPasswordField.setMargin(new Insets(2, 5, 2, 5));
        // Enter in this field fires an action event, which actionPerformed turns into a focus move
        // to the new password field.
        m_CurrentPasswordField.addActionListener(this);

        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(0, 15, 0, 15);
        ((GridBagLayout)passwordPanel.getLayout()).
            setConstraints(m_CurrentPasswordField, gbc);
        passwordPanel.add(m_CurrentPasswordField);
        // END Current password field
        ///////////////////////////////////////////////////////////////

        /* New Password label
         */
        JLabel newPasswordLabel =
            new WorkaroundJLabel(Resource.getString("PASSWORD_CHANGE_NEW_LABEL"));
        newPasswordLabel.setBackground(getContentPane().getBackground());

        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(15, 15, 0, 15);
        ((GridBagLayout)passwordPanel.getLayout()).
            setConstraints(newPasswordLabel, gbc);
        passwordPanel.add(newPasswordLabel);
        // END newPasswordLabel
        ///////////////////////////////////////////////////////////////

        /** New password field
         */
        m_NewPasswordField = new JPasswordField(
                new FixedLengthDocument(30), "", 30);
        m_NewPasswordField.setMargin(new Insets(2, 5, 2, 5));
        // Enter here moves focus on to the confirmation field.
        m_NewPasswordField.addActionListener(this);

        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(0, 15, 0, 15);
        ((GridBagLayout)passwordPanel.getLayout()).
            setConstraints(m_NewPasswordField, gbc);
        passwordPanel.add(m_NewPasswordField);
        // END New password field
        ///////////////////////////////////////////////////////////////

        /* Confirm Password label
         */
        JLabel confirmPasswordLabel = new WorkaroundJLabel(Resource.
                                                  getString("PASSWORD_CHANGE_CONFIRM_LABEL"));
        confirmPasswordLabel.setBackground(getContentPane().getBackground());

        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(15, 15, 0, 15);
        ((GridBagLayout)passwordPanel.getLayout()).
            setConstraints(confirmPasswordLabel, gbc);
        passwordPanel.add(confirmPasswordLabel);
        // END confirmPasswordLabel
        ///////////////////////////////////////////////////////////////

        /** Confirm password field
         */
        m_ConfirmPasswordField = new JPasswordField(
                new FixedLengthDocument(30), "", 30);
        m_ConfirmPasswordField.setMargin(new Insets(2, 5, 2, 5));
        // Enter in the confirmation field is handled exactly like pressing OK.
        m_ConfirmPasswordField.addActionListener(this);

        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1.0;
        gbc.weighty = 0.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(0, 15, 0, 15);
        ((GridBagLayout)passwordPanel.getLayout()).
            setConstraints(m_ConfirmPasswordField, gbc);
        passwordPanel.add(m_ConfirmPasswordField);
        // END Confirm password field
        ///////////////////////////////////////////////////////////////

        getContentPane().add("Center", passwordPanel);

        /** add buttons to the dialog panel -- in order of creation
         */
        JPanel buttonPanel = new JPanel();
        // Buttons are centred with 20 pixels between them and 12 pixels above and below.
        buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 12));
        getContentPane().add("South", buttonPanel);

        // create the OK button
       m_OkButton = new JButton();
       m_OkButton.setText(SamResource.getGlobalString("OK"));
       buttonPanel.add(m_OkButton);

       // create the Cancel button
       m_CancelButton = new JButton();
       m_CancelButton.setText(SamResource.getGlobalString("CANCEL"));
       buttonPanel.add(m_CancelButton);

       // create the Help button
       m_HelpButton = new JButton();
       m_HelpButton.setText(SamResource.getGlobalString("HELP"));
       // Only the Help button gets a mnemonic.
       m_HelpButton.setMnemonic(SamResource.
                                getGlobalChar("HELP_MNEMONIC"));
       buttonPanel.add(m_HelpButton);
       if (helpBroker != null)
           helpBroker.enableHelpOnButton(m_HelpButton, "change_password", null);
       // The help ID is set whether or not a broker was supplied; the key and button bindings
       // above only exist when one was.
       CSH.setHelpIDString(m_HelpButton, "change_password");

       // Only OK and Cancel are routed to actionPerformed; the Help button is left to the help
       // system.
       m_OkButton.addActionListener(this);
       m_CancelButton.addActionListener(this);
       // moving focus past the help button goes to the current password field
       m_HelpButton.setNextFocusableComponent(m_CurrentPasswordField);

       getContentPane().add("South", buttonPanel);

       // Focus starts on the current password field, the first entry of the Enter chain.
       super.setInitialFocusTo(m_CurrentPasswordField);

       /** size dialog according to its preferred size
        */
       setSize(getPreferredSize());
    }

    // **********************************************************
    //        event processing
    // **********************************************************
    public void actionPerformed(ActionEvent event)
    {
        // Routing is by identity of the event source: Enter moves current to new to confirmation,
        // Enter in the confirmation field or an OK click submits, Cancel closes, and any other
        // source is ignored.
        Object object = event.getSource();

        if (object == m_OkButton)
            okButtonPressed();
        else if (object == m_ConfirmPasswordField)
            okButtonPressed();
        else if (object == m_CurrentPasswordField)
            m_NewPasswordField.requestFocus();
        else if (object == m_NewPasswordField)
            m_ConfirmPasswordField.requestFocus();
        else if (object == m_CancelButton)
            cancelButtonPressed();
    }

    // **********************************************************
    //        cancelButtonPressed
    //
    //        - close the dialog
    // **********************************************************
    public void cancelButtonPressed()
    {
        closeWindow();
    }

    // **********************************************************
    //        closeWindow
    //
    //        - close window
    // **********************************************************
    protected void closeWindow()
    {
        // Only delegates to the parent dialog; both Cancel and the success confirmation's listener
        // close the dialog through here.
        super.closeWindow();
    }

    // **********************************************************
    //        displayPasswordChangedBox
    //
    //        - show confirmation, close dialog when it is closed
    // **********************************************************
    public void displayPasswordChangedBox()
    {
        // The confirmation box is owned by this dialog, so it appears over the password dialog
        // rather than over the parent window.
        MessageBox box = 
            new MessageBox(this, Resource.getString("PASSWORD_CHANGED_TITLE"),
                           Resource.getString("PASSWORD_CHANGED_TEXT"),
                           3,
                           4,
                           10);
        // windowClosed is used rather than windowClosing so the password dialog closes only after
        // the confirmation box itself has been closed.
        box.addWindowListener(new WindowAdapter() {
                public void windowClosed(WindowEvent e)
                {
                    closeWindow();
                    // Removing the listener after its first run means closeWindow is called once
                    // for this box.
                    e.getWindow().removeWindowListener(this);
                }
            });
        box.setVisible(true);
    }

    // **********************************************************
    //        done() -- From the Background Task Interface
    //
    //        This is the callback function that reports the
    //        completion of the background tasks.
    // **********************************************************
    public void done()
    {
        Trace.println(8, "PasswordChange - Background task done (password change successful)");
        if (m_BusyWindow != null)
        {
            // The busy window is taken down before the confirmation appears, so it never sits over
            // the message.
            m_BusyWindow.setVisible(false);
            m_BusyWindow.dispose();
        }
        // Success is the only path that closes the dialog, and only after the confirmation box is
        // dismissed.
        displayPasswordChangedBox();
    }

    // **********************************************************
    //        handleException() -- From the Background Task Interface
    //
    //        This is the callback function that reports exceptions that
    //        occured during the background tasks.
    // **********************************************************
    public void handleException(Exception exception)
    {
        Trace.println(8, "PasswordChange - setSAPassword background task exception");
        if (m_BusyWindow != null)
        {
            // The busy window is removed on every failure, so the dialog is usable again whatever
            // the exception type.
            m_BusyWindow.setVisible(false);
            m_BusyWindow.dispose();
        }
        if (exception instanceof ManagementOperationFailedException)
        {
            ManagementOperationFailedException e =
                (ManagementOperationFailedException)exception;
            // return code 14 is not reported to the user
            if (e.getJALReturnCode().getValue() != 14)
            {
                new MessageBox(this, SamResource.getGlobalString("ERROR"),
                               SamResource.getErrorString(e.getJALReturnCode()),
                               18, 4, 
                               10).setVisible(true);
            }
        }
        else
        {
            // Exceptions of any other type are only written to the trace at level 8; the user gets
            // no message box for them.
            Trace.printStackTrace(8, exception);
        }
    }
    
    // **********************************************************
    //        okButtonPressed
    //
    //      - verify password
    //      - submit password
    // **********************************************************
    public void okButtonPressed()
    {
        // Converted to String and declared final because the anonymous task below captures both
        // values; confirmPassword is only compared here, so it is not captured.
        final String currentPassword =
            new String(m_CurrentPasswordField.getPassword());
        final String newPassword =
            new String(m_NewPasswordField.getPassword());
        String confirmPassword =
            new String(m_ConfirmPasswordField.getPassword());

        Trace.println(8, "PasswordChange - okButtonPressed");

        // if the new password and conform password aren't the same
        if (newPassword.equals(confirmPassword) == false)
        {
            new MessageBox(this, Resource.getString("PASSWORD_CHANGE_CONFIRM"),
                           Resource.getString("PASSWORD_CHANGE_CONFIRM_TEXT"),
                           18, 4,
                           10).setVisible(true);
        }
        //    else execute background task to send the setSAPassword
        else
        {
            // Shown before the task starts, so it is already visible for the whole time the change
            // is being sent.
            m_BusyWindow = new BusyWindow(this);
            m_BusyWindow.setVisible(true);
            BackgroundTask task =
                new BackgroundTask(this)
                {
                    // This body is the only place the facade is called; an exception thrown here
                    // is reported through handleException rather than to okButtonPressed.
                    public void performOp()
                        throws ManagementOperationFailedException
                    {
                        Trace.println(8,
                                      "PasswordChange - sending setSAPassword to Facade");
                        m_SAF.setSAPassword(currentPassword, newPassword);
                    }
                };
            // The result of the change is not returned here; it comes back through done or
            // handleException.
            task.start();
        }
    }
    
    // **********************************************************
    //          NoFocusJTextArea static inner class
    // **********************************************************
    static class NoFocusJTextArea extends JTextArea
    {
        private final PasswordChange owner;

        NoFocusJTextArea(PasswordChange owner)
        {
            super();
            this.owner = owner;
        }
        
        /**
         * Returning false keeps the instructions out of the Tab order, so focus passes between the
         * password fields and buttons without stopping on the text.
         */
        public boolean isFocusTraversable()
        {
            return false;
        }
    }
    // END NoFocusJTextArea inner class
}
