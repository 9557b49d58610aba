package zaltevo.dmv.util;

import zaltevo.dmv.ModalSupportHelpBroker;
import zaltevo.dmv.SalsaResource;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.help.DefaultHelpBroker;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.UIManager;

/**
 * This class implements a modal dialog with an icon, a text area, and a series of buttons.
 * It is sized to fit the text, with a minimum height of 105 pixels.  The user can specify
 * which icon is displayed or not display an icon.  Also the user can specify which series
 * of buttons are displayed.
 */
public class MessageBox extends ParentModalDialog
{
    public static final int ICON_NONE = 0;
    public static final int ICON_QUESTION = 1;
    public static final int ICON_WARNING = 2;
    public static final int ICON_INFORMATION = 3;
    public static final int ICON_RESCAN = 4;
    public static final int ICON_AUTO_DISCOVER_CONFIRM = 5;

    // The following are some of the currently supported button configurations.
    // Use any of the listed to implement those configurations.
    public static final int MB_OK = 6;
    public static final int MB_OK_HELP = 7;
    public static final int MB_OKCANCEL = 8;
    public static final int MB_YESNO = 9;
    public static final int MB_YESDOTNO = 10;
    public static final int DEF_BUTTON1 = 11;
    public static final int DEF_BUTTON2 = 12;
    public static final int DEF_BUTTON3 = 13;


    public static final int ID_OK = 14;
    public static final int ID_YES = 15;
    public static final int ID_CANCEL = 16;
    public static final int ID_NO = 17;
    public static final int ID_HELP = 18;

    /**
     * The numbering continues across the ICON_, MB_, DEF_ and ID_ groups, so every constant has
     * its own value. A group's values are not one contiguous range, so they cannot be checked with
     * a range test.
     */
    public static final int ICON_ERROR = 19;
    public static final int MB_YESNOCANCEL = 20;
    public static final int MB_CANCEL = 21;
    public static final int MB_RETRY_CANCEL = 22;
    public static final int ID_RETRY = 23;
    public static final int MB_YES_NO_HELP = 24;
    public static final int MB_EDIT_EXECUTE = 25;
    public static final int ID_EDIT = 26;
    public static final int ID_EXECUTE = 27;

    // The user's response; until a button is pressed it holds the value used when
    // the dialog is closed without a button.
    int m_Response = ID_CANCEL;

    // The button configuration, one of the MB_ values.
    int m_buttonConfig = -1;

    // Which button gets the focus when the dialog opens, one of the DEF_BUTTON values.
    int m_defaultButton = -1;
    boolean m_firstFocus = true;

    // This layout manager is used to position and manage the icon image, the logo image,
    // and text area of the dialog.
    GridBagLayout m_IconTextPanelLayout = new GridBagLayout();
    Insets m_IconLabelInsets = new Insets(15, 15, 0, 5);
    Insets m_LogoLabelInsets = new Insets(15, 15, 0, 5);
    Insets m_TextAreaInsets = new Insets(15, 15, 0, 15);


    // This panel is used to hold the icon label/logo label and text area of the dialog.
    JPanel m_IconTextPanel;

    // This label is used to hold the icon image.
    protected JLabel m_IconLabel;
    protected JLabel m_LogoLabel;

    // This area is used to post the specified text.
    JTextArea m_Text;

    // This panel holds all of the buttons.
    JPanel m_ButtonPanel;
    JButton m_OkButton;
    JButton m_CancelButton;
    JButton m_YesButton;
    JButton m_NoButton;
    JButton m_HelpButton;
    JButton m_RetryButton;
    JButton m_EditButton;
    JButton m_ExecuteButton;

    ButtonListener m_ButtonListener = new ButtonListener();

    // This member is used for the Help button on the dialog.
    ModalSupportHelpBroker m_HelpBroker = null;
    String m_HelpID;

    /**
     * Records the response for the pressed button and closes the dialog, unless the
     * Help button was pressed.
     */
    private class ButtonListener implements ActionListener
    {
        ButtonListener()
        {
        }//end Constructor

        public void actionPerformed(ActionEvent event)
        {
            Object object = event.getSource();
            if (object == m_OkButton)
            {
                m_Response = MessageBox.ID_OK;
            } else if (object == m_CancelButton)
            {
                m_Response = MessageBox.ID_CANCEL;
            } else if (object == m_YesButton)
            {
                m_Response = MessageBox.ID_YES;
            } else if (object == m_NoButton)
            {
                m_Response = MessageBox.ID_NO;
            } else if (object == m_RetryButton)
            {
                m_Response = MessageBox.ID_RETRY;
            } else if (object == m_ExecuteButton)
            {
                m_Response = MessageBox.ID_EXECUTE;
            } else if (object == m_EditButton)
            {
                m_Response = MessageBox.ID_EDIT;
            }
            // Help is the one button that neither sets a response nor closes the dialog; its topic
            // is shown by the help broker attached in setHelpID, so the dialog must stay open.
            // Every other button raises the same WINDOW_CLOSING event that the window's own close
            // control produces, so both ways of closing share one path.
            if (object != m_HelpButton)
                dispatchEvent(new WindowEvent(MessageBox.this, WindowEvent.WINDOW_CLOSING));

        }//end actionPerformed()

    }//end class ButtonListener


    /**
     * Constructor for the MessageBox class.
     */
    public MessageBox(Applet parent, String title, String message,
                      int iconType, int buttonConfig, int defaultButton, boolean isSystemModal)
    {
        super(parent, isSystemModal);

        // setupMessageBox must run first, because it creates the panels and labels that setIcon
        // and setTextAreaBounds use.
        setupMessageBox(title, message, buttonConfig, defaultButton);

        // Set the icon type
        setIcon(iconType);

        // Set the text area bounds
        setTextAreaBounds(message);

    }//end Constructor

    /**
     * Constructor for the MessageBox class.
     */
    public MessageBox(Applet parent, String title, String message,
                      Icon icon, int buttonConfig, int defaultButton, boolean isSystemModal)
    {
        super(parent, isSystemModal);

        setupMessageBox(title, message, buttonConfig, defaultButton);

        // Set the specified icon
        m_IconLabel.setIcon(icon);

        // Set the text area bounds
        setTextAreaBounds(message);

    }//end Constructor


    /**
     * Constructor for the MessageBox class.
     */
    public MessageBox(Window parent, String title, String message, int iconType,
                      int buttonConfig, int defaultButton)
    {
        super(parent);

        setupMessageBox(title, message, buttonConfig, defaultButton);
        // Set the icon type
        setIcon(iconType);
        // Set the text area bounds
        setTextAreaBounds(message);

    }//end Constructor

    /**
     * Constructor for the MessageBox class.
     */
    public MessageBox(Window parent, String title, String message, int iconType,
                      int buttonConfig, int defaultButton, boolean isSystemModal)
    {
        super(parent, isSystemModal);

        setupMessageBox(title, message, buttonConfig, defaultButton);

        // Set the icon type
        setIcon(iconType);

        // Set the text area bounds
        setTextAreaBounds(message);

    }//end Constructor

    /**
     * Constructor for the MessageBox class.
     */
    public MessageBox(Window parent, String title, String message, Icon icon,
                      int buttonConfig, int defaultButton)
    {
        super(parent);
        setupMessageBox(title, message, buttonConfig, defaultButton);

        // Set the specified icon
        m_IconLabel.setIcon(icon);

        // Set the text area bounds
        setTextAreaBounds(message);

    }//end Constructor

    /**
     * Constructor for the MessageBox class.
     */
    public MessageBox(Window parent, String title, String message, Icon icon,
                      int buttonConfig, int defaultButton, boolean isSystemModal)
    {
        super(parent, isSystemModal);
        setupMessageBox(title, message, buttonConfig, defaultButton);

        // Set the specified icon
        m_IconLabel.setIcon(icon);

        // Set the text area bounds
        setTextAreaBounds(message);

    }//end Constructor

    public MessageBox(Window parent, String title, String message, Icon icon, Icon logo,
                      int buttonConfig, int defaultButton)
    {
        super(parent);
        setupMessageBox(title, message, buttonConfig, defaultButton);

        // Set the specified icon
        m_IconLabel.setIcon(icon);

        // The logo is shown in the row below the icon, in the same column.
        m_LogoLabel.setIcon(logo);

        // Set the text area bounds
        setTextAreaBounds(message);

    }//end Constructor


    protected void closeWindow()
    {
        super.closeWindow();
    }

    DialogWindowListener m_DialogWindowListener;

    /**
     * Dispose of yourself and your children.
     */
    public void dispose()
    {
        JRootPane rp = getRootPane();
        Container cont = null;
        if (rp != null)
        {
            // This removes the F1 help key that enableHelpKey bound to the root pane in setHelpID.
            rp.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_F1, 0, false));
            cont = rp.getContentPane();
            if (cont != null)
                getRootPane().getContentPane().removeAll();
        }
      // The listener holds a reference back to this dialog, so it is removed and dropped along
      // with the buttons' listener before the dialog is disposed.
      removeWindowListener(m_DialogWindowListener);
      m_DialogWindowListener = null;
        removeButtonListeners();
        m_ButtonListener = null;
        // m_Response is never cleared here, so getResponse still returns the user's choice after
        // dispose.
        setRootPane(null);
        super.dispose();
    }

    /**
     * This method returns the user's response to the MessageBox.  The return value will
     * always be one of ID_OK, ID_CANCEL, ID_YES, ID_NO, ID_RETRY, ID_EDIT, or ID_EXECUTE.
     */
    public int getResponse()
    {
        return m_Response;
    }

    /**
     * This is a convenience method for removing the inner class button listener from
     * all the buttons.
     */
    public void removeButtonListeners()
    {
        if (m_OkButton != null)
        {
            m_OkButton.removeActionListener(m_ButtonListener);
            m_OkButton = null;
        }
        if (m_CancelButton != null)
        {
            m_CancelButton.removeActionListener(m_ButtonListener);
            m_CancelButton = null;
        }
        if (m_YesButton != null)
        {
            m_YesButton.removeActionListener(m_ButtonListener);
            m_YesButton = null;
        }
        if (m_NoButton != null)
        {
            m_NoButton.removeActionListener(m_ButtonListener);
            m_NoButton = null;
        }
        if (m_HelpButton != null)
        {
            m_HelpButton.removeActionListener(m_ButtonListener);
            m_HelpButton = null;
        }
        if (m_RetryButton != null)
        {
            m_RetryButton.removeActionListener(m_ButtonListener);
            m_RetryButton = null;
        }
        if (m_EditButton != null)
        {
          m_EditButton.removeActionListener(m_ButtonListener);
          m_EditButton = null;
        }
        if (m_ExecuteButton != null)
        {
            m_ExecuteButton.removeActionListener(m_ButtonListener);
            m_ExecuteButton = null;
        }
    }

    void setButtonFocus()
    {
        JButton button = null;

        // In the two-button sets any default other than DEF_BUTTON1 focuses the second button. In
        // the three-button sets anything other than DEF_BUTTON1 or DEF_BUTTON2 focuses the third.
        // MB_OK and MB_CANCEL ignore the default.
        switch (m_buttonConfig)
        {
            case MB_OK:
                button = m_OkButton;
                break;
            case MB_OK_HELP:
                if (m_defaultButton == DEF_BUTTON1)
                    button = m_OkButton;
                else
                    button = m_HelpButton;
                break;
            case MB_OKCANCEL:
                if (m_defaultButton == DEF_BUTTON1)
                    button = m_OkButton;
                else
                    button = m_CancelButton;
                break;
            case MB_YESNO:
            case MB_YESDOTNO:
                if (m_defaultButton == DEF_BUTTON1)
                    button = m_YesButton;
                else
                    button = m_NoButton;
                break;
            case MB_CANCEL:
                button = m_CancelButton;
                break;
            case MB_YESNOCANCEL:
                if (m_defaultButton == DEF_BUTTON1)
                    button = m_YesButton;
                else if (m_defaultButton == DEF_BUTTON2)
                    button = m_NoButton;
                else
                    button = m_CancelButton;
                break;
            case MB_RETRY_CANCEL:
                if (m_defaultButton == DEF_BUTTON1)
                    button = m_RetryButton;
                else
                    button = m_CancelButton;
                break;
            case MB_YES_NO_HELP:
                if (m_defaultButton == DEF_BUTTON1)
                    button = m_YesButton;
                else if (m_defaultButton == DEF_BUTTON2)
                    button = m_NoButton;
                else
                    button = m_HelpButton;
                break;
            case MB_EDIT_EXECUTE:
                if (m_defaultButton == DEF_BUTTON1)
                  button = m_EditButton;
                else if (m_defaultButton == DEF_BUTTON2)
                    button = m_ExecuteButton;
                else
                    button = m_CancelButton;
                break;
        }
        // A configuration not listed above leaves button null, so no focus is requested.
        if (button != null)
            button.requestFocus();
    }

    /**
     * This method creates the buttons for the button configuration and sets the
     * initial response.
     */
    void setButtons()
    {
        switch (m_buttonConfig)
        {
            case MB_OK:
                m_OkButton = new JButton();
                m_OkButton.setText(SalsaResource.getString("BUTTON_OK"));
                m_ButtonPanel.add(m_OkButton);
                m_OkButton.addActionListener(m_ButtonListener);
                // Each configuration sets the response it returns if the dialog is closed without
                // pressing a button: ID_OK when OK is the only way to accept, ID_NO for the Yes/No
                // sets, ID_CANCEL otherwise. Changing these changes what callers see when the user
                // closes the window.
                m_Response = ID_OK;
                break;

            case MB_OK_HELP:
                m_OkButton = new JButton();
                m_OkButton.setText(SalsaResource.getString("BUTTON_OK"));
                m_ButtonPanel.add(m_OkButton);

                m_HelpButton = new JButton();
                m_HelpButton.setText(SalsaResource.getString("BUTTON_HELP"));
                m_HelpButton.setMnemonic((int) SalsaResource.getChar("BUTTON_HELP_MNEMONIC"));
                m_ButtonPanel.add(m_HelpButton);

                m_OkButton.addActionListener(m_ButtonListener);
                m_HelpButton.addActionListener(m_ButtonListener);
                m_Response = ID_OK;
                break;

            case MB_OKCANCEL:
                m_OkButton = new JButton();
                m_OkButton.setText(SalsaResource.getString("BUTTON_OK"));
                m_ButtonPanel.add(m_OkButton);

                m_CancelButton = new JButton();
                m_CancelButton.setText(SalsaResource.getString("BUTTON_CANCEL"));
                m_ButtonPanel.add(m_CancelButton);

                m_OkButton.addActionListener(m_ButtonListener);
                m_CancelButton.addActionListener(m_ButtonListener);
                m_Response = ID_CANCEL;
                break;

            case MB_YESNO:
                m_YesButton = new JButton();
                m_YesButton.setText(SalsaResource.getString("BUTTON_YES"));
                m_YesButton.setMnemonic((int) SalsaResource.getChar("BUTTON_YES_MNEMONIC"));
                m_ButtonPanel.add(m_YesButton);

                m_NoButton = new JButton();
                m_NoButton.setText(SalsaResource.getString("BUTTON_NO"));
                m_NoButton.setMnemonic((int) SalsaResource.getChar("BUTTON_NO_MNEMONIC"));
                m_ButtonPanel.add(m_NoButton);

                m_YesButton.addActionListener(m_ButtonListener);
                m_NoButton.addActionListener(m_ButtonListener);
                m_Response = ID_NO;
                break;

            case MB_YESDOTNO:
                m_YesButton = new JButton();
                m_YesButton.setText(SalsaResource.getString("BUTTON_YESDOT"));
                m_YesButton.setMnemonic((int) SalsaResource.getChar("BUTTON_YESDOT_MNEMONIC"));
                m_ButtonPanel.add(m_YesButton);

                m_NoButton = new JButton();
                m_NoButton.setText(SalsaResource.getString("BUTTON_NO"));
                m_NoButton.setMnemonic((int) SalsaResource.getChar("BUTTON_NO_MNEMONIC"));
                m_ButtonPanel.add(m_NoButton);

                m_YesButton.addActionListener(m_ButtonListener);
                m_NoButton.addActionListener(m_ButtonListener);
                m_Response = ID_NO;
                break;

            case MB_YESNOCANCEL:
                m_YesButton = new JButton();
                m_YesButton.setText(SalsaResource.getString("BUTTON_YES"));
                m_YesButton.setMnemonic((int) SalsaResource.getChar("BUTTON_YES_MNEMONIC"));
                m_ButtonPanel.add(m_YesButton);

                m_NoButton = new JButton();
                m_NoButton.setText(SalsaResource.getString("BUTTON_NO"));
                m_NoButton.setMnemonic((int) SalsaResource.getChar("BUTTON_NO_MNEMONIC"));
                m_ButtonPanel.add(m_NoButton);

                m_CancelButton = new JButton();
                m_CancelButton.setText(SalsaResource.getString("BUTTON_CANCEL"));
                m_ButtonPanel.add(m_CancelButton);

                m_YesButton.addActionListener(m_ButtonListener);
                m_NoButton.addActionListener(m_ButtonListener);
                m_CancelButton.addActionListener(m_ButtonListener);
                m_Response = ID_CANCEL;
                break;

            case MB_CANCEL:
                m_CancelButton = new JButton();
                m_CancelButton.setText(SalsaResource.getString("BUTTON_CANCEL"));
                m_ButtonPanel.add(m_CancelButton);

                m_CancelButton.addActionListener(m_ButtonListener);
                m_Response = ID_CANCEL;
                break;

            case MB_RETRY_CANCEL:
                m_RetryButton = new JButton();
                m_RetryButton.setText(SalsaResource.getString("BUTTON_RETRY"));
                m_RetryButton.setMnemonic((int) SalsaResource.getChar("BUTTON_RETRY_MNEMONIC"));
                m_ButtonPanel.add(m_RetryButton);

                m_CancelButton = new JButton();
                m_CancelButton.setText(SalsaResource.getString("BUTTON_CANCEL"));
                m_ButtonPanel.add(m_CancelButton);

                m_RetryButton.addActionListener(m_ButtonListener);
                m_CancelButton.addActionListener(m_ButtonListener);
                m_Response = ID_CANCEL;

                break;

            case MB_YES_NO_HELP:
                m_YesButton = new JButton();
                m_YesButton.setText(SalsaResource.getString("BUTTON_YES"));
                m_YesButton.setMnemonic((int) SalsaResource.getChar("BUTTON_YES_MNEMONIC"));
                m_ButtonPanel.add(m_YesButton);

                m_NoButton = new JButton();
                m_NoButton.setText(SalsaResource.getString("BUTTON_NO"));
                m_NoButton.setMnemonic((int) SalsaResource.getChar("BUTTON_NO_MNEMONIC"));
                m_ButtonPanel.add(m_NoButton);

                m_HelpButton = new JButton();
                m_HelpButton.setText(SalsaResource.getString("BUTTON_HELP"));
                m_HelpButton.setMnemonic((int) SalsaResource.getChar("BUTTON_HELP_MNEMONIC"));
                m_ButtonPanel.add(m_HelpButton);

                m_YesButton.addActionListener(m_ButtonListener);
                m_NoButton.addActionListener(m_ButtonListener);
                m_HelpButton.addActionListener(m_ButtonListener);
                m_Response = ID_NO;

                break;

            case MB_EDIT_EXECUTE:
                m_EditButton = new JButton();
                m_EditButton.setText(SalsaResource.getString("BUTTON_EDIT"));
                m_EditButton.setMnemonic((int) SalsaResource.getChar("BUTTON_EDIT_MNEMONIC"));
                m_ButtonPanel.add(m_EditButton);

                m_ExecuteButton = new JButton();
                m_ExecuteButton.setText(SalsaResource.getString("BUTTON_EXECUTE"));
                m_ExecuteButton.setMnemonic((int)SalsaResource.getChar("BUTTON_EXECUTE_MNEMONIC"));
                m_ButtonPanel.add(m_ExecuteButton);

                m_CancelButton = new JButton();
                m_CancelButton.setText(SalsaResource.getString("BUTTON_CANCEL"));
                m_CancelButton.setMnemonic((int) SalsaResource.getChar("BUTTON_CANCEL_MNEMONIC"));
                m_ButtonPanel.add(m_CancelButton);

                m_EditButton.addActionListener(m_ButtonListener);
                m_ExecuteButton.addActionListener(m_ButtonListener);
                m_CancelButton.addActionListener(m_ButtonListener);
                m_Response = ID_CANCEL;

                break;

            // Any unlisted configuration gets OK and Cancel buttons with a Cancel response, the
            // same as MB_OKCANCEL.
            default:
                m_OkButton = new JButton();
                m_OkButton.setText(SalsaResource.getString("BUTTON_OK"));
                m_ButtonPanel.add(m_OkButton);

                m_CancelButton = new JButton();
                m_CancelButton.setText(SalsaResource.getString("BUTTON_CANCEL"));
                m_ButtonPanel.add(m_CancelButton);

                m_OkButton.addActionListener(m_ButtonListener);
                m_CancelButton.addActionListener(m_ButtonListener);
                m_Response = ID_CANCEL;
                break;
        }
    }

    /**
     * This method sets the help ID that will be used to display the help topic for
     * this dialog.
     */
    public void setHelpID(ModalSupportHelpBroker theBroker, String helpID)
    {
        // This only has an effect when both a broker is given and the configuration created a Help
        // button (MB_OK_HELP or MB_YES_NO_HELP). Otherwise no help ID or broker is stored.
        if (theBroker != null && m_HelpButton != null)
        {
            m_HelpID = helpID;
            m_HelpBroker = theBroker;
            ((DefaultHelpBroker)theBroker).enableHelpOnButton(m_HelpButton, helpID, null);
            ((DefaultHelpBroker)theBroker).enableHelpKey(getRootPane(), helpID, null);
        }
    }

    /**
     * This method will set the dialog with the appropriate icon.
     */
    protected void setIcon(int type)
    {
        switch (type)
        {
            case ICON_NONE:
                // ICON_NONE removes both labels from the panel and nulls the fields. Any later use
                // of m_IconLabel or m_LogoLabel on such a dialog must check for null first.
                m_IconTextPanel.remove(m_IconLabel);
                m_IconTextPanel.remove(m_LogoLabel);
                m_IconLabel = null;
                m_LogoLabel = null;

                break;

            case ICON_QUESTION:
                m_IconLabel.setIcon(UIManager.getIcon("OptionPane.questionIcon"));
                break;

            case ICON_WARNING:
                m_IconLabel.setIcon(UIManager.getIcon("OptionPane.warningIcon"));
                break;

            case ICON_INFORMATION:
                m_IconLabel.setIcon(UIManager.getIcon("OptionPane.informationIcon"));
                break;

            case ICON_RESCAN:
                m_IconLabel.setIcon(SalsaResource.getIcon(this.getClass(), "ICON_RESCAN_CONFIRM"));
                break;

            case ICON_AUTO_DISCOVER_CONFIRM:
                m_IconLabel.setIcon(SalsaResource.getIcon(this.getClass(), "ICON_AUTO_DISCOVER_CONFIRM"));
                break;

            case ICON_ERROR:
                m_IconLabel.setIcon(UIManager.getIcon("OptionPane.errorIcon"));
                break;

            default:
                // Unknown icon types also remove both labels but keep the fields, so later calls
                // that set an icon on them do not fail, though nothing new is shown.
                m_IconTextPanel.remove(m_IconLabel);
                m_IconTextPanel.remove(m_LogoLabel);
                break;
        }
    }

    /**
     * This method sets the bounds of the text area for dialog.
     */
    private void setTextAreaBounds(String message)
    {
        // Start from the current dialog size
        Dimension messageBoxDim = getSize();
        int textAreaWidth = 0, iconWidthAndInsets = 0, buttonHeightAndInsets = 0;

        // Subtract the necessary insets from dialog to get the text area width
        if (m_IconLabel != null && m_IconLabel.getIcon() != null)
        {
            iconWidthAndInsets += m_IconLabel.getPreferredSize().width;
            iconWidthAndInsets += m_IconLabelInsets.left;
            iconWidthAndInsets += m_IconLabelInsets.right;
        }

        iconWidthAndInsets += m_TextAreaInsets.left;
        iconWidthAndInsets += m_TextAreaInsets.right;

        // Get the text area bounds and set height and width
        Rectangle rect = m_Text.getBounds();

        // Subtract the necessary insets from dialog to get the text area height
        buttonHeightAndInsets += m_ButtonPanel.getPreferredSize().height;
        buttonHeightAndInsets += m_TextAreaInsets.top;
        buttonHeightAndInsets += m_TextAreaInsets.bottom;

        // The button panel's preferred height plus the text area's top and bottom insets (15 and
        // 0) are taken off the dialog height.
        rect.height = messageBoxDim.height - buttonHeightAndInsets;
        // Worked example: from the 400 x 200 starting size, a 32 pixel wide icon gives 32 + 15 + 5
        // + 15 + 15 = 82 pixels of insets and icon, leaving a text width of 318.
        rect.width = messageBoxDim.width - iconWidthAndInsets;

        // The width is set before the text so that the wrapped text is measured against it and the
        // preferred height covers every wrapped line.
        m_Text.setBounds(rect);
        m_Text.setText(message);
        // Size the dialog to its preferred size, keeping it at least 105 pixels high.
        if (getPreferredSize().height < 100)
            setSize(getPreferredSize().width, 105);
        else
            setSize(getPreferredSize().width, getPreferredSize().height + 5);
    }

    /**
     * This method lays out the icon, logo, text area and button panel of the dialog.
     */
    private void setupMessageBox(String title, String message, int buttonConfig, int defaultButton)
    {
        BorderLayout dialogLayout = new BorderLayout(0, 0);
        getContentPane().setLayout(dialogLayout);
        setResizable(false);
        // setTextAreaBounds starts from this 400 x 200 size. Because the dialog cannot be resized,
        // the size it computes there is final.
        setSize(400, 200);

        m_IconTextPanel = new JPanel();
        m_IconTextPanel.setLayout(m_IconTextPanelLayout);

        // Initialize the icon label
        m_IconLabel = new JLabel();
        m_IconLabel.setText("");
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 0;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        // The icon is anchored to the bottom of row 0 and the logo to the top of row 1, so the two
        // meet at the vertical middle beside the text.
        gbc.anchor = GridBagConstraints.SOUTH;
        gbc.insets = m_IconLabelInsets;
        m_IconTextPanelLayout.setConstraints(m_IconLabel, gbc);
        m_IconTextPanel.add(m_IconLabel);

        // Initialize the logo label
        m_LogoLabel = new JLabel();
        m_LogoLabel.setText("");
        gbc = new GridBagConstraints();
        gbc.gridx = 0;
        gbc.gridy = 1;
        gbc.gridheight = 1;
        gbc.gridwidth = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.insets = m_LogoLabelInsets;
        m_IconTextPanelLayout.setConstraints(m_LogoLabel, gbc);
        m_IconTextPanel.add(m_LogoLabel);

        m_Text = new JTextArea();
        m_Text.setText("");
        m_Text.setBorder(null);
        m_Text.setMargin(new Insets(0, 0, 0, 0));
        m_Text.setLineWrap(true);
        m_Text.setWrapStyleWord(true);
        m_Text.setSelectionColor(new Color(0));
        // The text area is disabled and not editable so it cannot take focus or be changed. Its
        // disabled text colour is set to black so the message still reads as normal text.
        m_Text.setDisabledTextColor(new Color(0));
        m_Text.setFont(new Font("SansSerif", Font.PLAIN, 12));
        m_Text.setEditable(false);
        m_Text.setEnabled(false);

        gbc = new GridBagConstraints();
        gbc.gridx = 1;
        gbc.gridy = 0;
        gbc.gridheight = 2;
        gbc.gridwidth = 1;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.WEST;
        // REMAINDER overrides the gridwidth of 1 set above, so the text takes the rest of the row
        // and spans both the icon and logo rows.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = m_TextAreaInsets;
        m_IconTextPanelLayout.setConstraints(m_Text, gbc);
        m_IconTextPanel.add(m_Text);

        // Initialize the button panel and button actions
        m_ButtonPanel = new JPanel();
        // The buttons are centred with 20 pixels between them and 12 pixels above and below. That
        // gap is part of the panel's preferred height, which setTextAreaBounds subtracts.
        FlowLayout flowLayout1 = new FlowLayout(FlowLayout.CENTER, 20, 12);
        m_ButtonPanel.setLayout(flowLayout1);
        getContentPane().add("Center", m_IconTextPanel);
        getContentPane().add("South", m_ButtonPanel);

        // Set the member variables for the button configuration and the button's
        // screen appearance
        m_buttonConfig = buttonConfig;
        m_defaultButton = defaultButton;

        // Set the title
        setTitle(title);

        // Set the buttons
        setButtons();
        // The listener sets the background and default focus when the window opens.
        m_DialogWindowListener = new DialogWindowListener(this);
        // Add the window listener that sets up the dialog when it opens
        addWindowListener(m_DialogWindowListener);

    }//end setupMessageBox()

    static class DialogWindowListener extends WindowAdapter
  {
    private final MessageBox messageBox;

    DialogWindowListener(MessageBox messageBox)
      {
        this.messageBox = messageBox;
      }

    /**
     * The following implementation sets the background color of the dialog and
     * its text area from the m_IconTextPanel, then gives the default button the focus.
     */
    public void windowOpened(WindowEvent e)
    {
      // The text area is disabled, so it is given the panel's background here to blend in with it.
      messageBox.setBackground(messageBox.m_IconTextPanel.getBackground());
      messageBox.m_Text.setBackground(messageBox.m_IconTextPanel.getBackground());
      // Focus is requested only once the window has opened, because the buttons cannot take the
      // focus before the dialog is showing.
      messageBox.setButtonFocus();
    }
  }

}//end class MessageBox
