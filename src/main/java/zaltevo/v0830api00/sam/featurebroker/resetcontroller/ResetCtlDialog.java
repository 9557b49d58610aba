/*
 * Shows a warning and asks the user which one of two controllers to reset. On OK it closes itself
 * and opens ResetCntrlProgressDialog with the choice. The constructor stores the parent window,
 * facade and help broker, then builds every component in setUpGUI. An inner RadioListener turns
 * the radio selection into two opposite boolean flags. actionPerformed handles only OK and Cancel
 * and reads those flags when OK is pressed. Controller A is the default in both the flags and the
 * preselected radio button, so the two must be changed together.
 */
package zaltevo.v0830api00.sam.featurebroker.resetcontroller;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.ParentModalDialog;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;

import java.awt.Color;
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
import java.awt.event.WindowEvent;

import javax.help.HelpBroker;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 *  Pops up the dialog box to ask user for which controller to reset to begin
 * the process of resetting a controller in the storage array.
 *
 * @see
 * ParentModalDialog
 */

public class ResetCtlDialog extends ParentModalDialog implements ActionListener
{
    //////////////////////
    // Static Constants //
    //////////////////////
    private static final String BLANK_STRING = "";

    //////////////////////
    // Member Variables //
    //////////////////////
    private Window          m_ParentWindow     = null;
    /**
     * Not used inside the dialog itself; it is passed unchanged to the progress dialog when OK is
     * pressed.
     */
    private StorageArrayFacade  m_Facade       = null;
    /**
     * May be null. In that case the Help button is still shown but has no listener, because help
     * is attached only through the broker.
     */
    private HelpBroker            m_HelpBroker = null;
    // Membership Variables for GUI Components
    private JRadioButton    m_SetCtlARadioButton;
    private JRadioButton    m_SetCtlBRadioButton;
    private JButton         m_OKButton;
    private JButton         m_CancelCloseButton;
    private JButton         m_HelpButton;
    /**
     * Exactly one of these two flags is true. They start as A to match the radio button created
     * selected, and RadioListener flips them as a pair.
     */
    private boolean         m_ResetCntlA = true;
    private boolean         m_ResetCntlB = false;


    //////////////////
    // Constructors //
    //////////////////

    /**
     * Public constructor just sets instance vars and calls setupGUI to
     * populate the GUI for the dialog.
     *
     * @param   parent - the parent window
     * @param   facade - the facade
     * @param   helpBroker - the help broker, may be null
     */
    public ResetCtlDialog(Window parent, StorageArrayFacade facade,
                          HelpBroker helpBroker)
    {
        super(parent);

        // Kept so the progress dialog can be owned by the original parent window rather than by
        // this dialog, which is closed first.
        m_ParentWindow = parent;
        m_Facade = facade;
        m_HelpBroker = helpBroker;

        // Must run after the fields above are assigned, because setUpGUI reads m_HelpBroker to
        // decide whether to wire up help.
        setUpGUI();

    } // end of public constructor


    //////////////////
    // Public Methods
    /////////////////

    /**
     * Handles the OK and Cancel buttons.
     *
     * @param   event - The <code>ActionEvent</code> generated.
     */
    public void actionPerformed(ActionEvent event)
    {
        // Matched by reference against the button fields. Other sources, such as the Help button,
        // which never registers this listener, fall through both branches.
        Object object = event.getSource();

        if(object == m_CancelCloseButton)
        {
            Trace.println(60, "Cancel button is selected");
            // Closes by dispatching a WINDOW_CLOSING event, so whatever close handling is
            // registered on the dialog runs just as it would for the title-bar close box.
            dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
        }
        else if(object == m_OKButton)
        {
            Trace.println(60, new StringBuffer("Starting Reset cntrl Progress " +
                                                             "dialog Reset A?:").append(m_ResetCntlA).
                                                             append(" Reset B?:").append(m_ResetCntlB).toString());
            // The selection dialog is sent its close event before the progress dialog is created,
            // and the flags are read at this moment, so later radio changes cannot reach the
            // reset.
            dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
            new ResetCntrlProgressDialog(m_ParentWindow, m_Facade, m_ResetCntlA, m_ResetCntlB).setVisible(true);
        }

    } // end of actionPerformed()


    ///////////////////
    // Private Methods
    ///////////////////

    /**
     * Creates the dialog box GUI.  Dialog box cannot be resized.
     */
    private void setUpGUI()
    {
        // Member Variables for GUI Components
        JTextArea warningText                   = null;
        JPanel buttonsPanel                     = null;
        JPanel iconTextPanel                    = null;
        JPanel cntrlSelectionPanel              = null;
        JLabel warningIconLabel                 = null;
        GridBagConstraints topgbc               = null;
        // Every panel added to the content pane uses gridwidth REMAINDER, so the three panels
        // stack in rows: icon and text, then the radio buttons, then the buttons.
        GridBagLayout topGBL                    = new GridBagLayout();
        // Insets for members of icon/text panel
        Insets warningIconLabelInsets   = new Insets(15,15,0,5);
        GridBagLayout iconTextPanelLayout = new GridBagLayout();
        Insets textAreaInsets = new Insets(15,15,0,15);
        // A button group for radio buttons
        ButtonGroup selctionButtongroup = new ButtonGroup();
        // Radio button listener
        RadioListener listener = new RadioListener();
        // Temporary values to hold the window height and width
        Dimension messageBoxDim = getSize();
        int textAreaWidth = 0;
        int iconWidthAndInsets = 0;
        int buttonHeightAndInsets = 0;

        getContentPane().setLayout(topGBL);
        // Kept hidden while components are added; the caller decides when to show the dialog.
        setVisible(false);
        setResizable(false);
        // This 350 by 200 size is what getSize returns at the sizing step below, so it is the
        // space the warning text is fitted into.
        setSize(350,200);

        iconTextPanel = new JPanel();
        iconTextPanel.setLayout(iconTextPanelLayout);
        iconTextPanel.setBounds(0,0,350,50);
        // Warning Icon Label
        warningIconLabel = new JLabel();
        warningIconLabel.setText(BLANK_STRING);
        // Uses the current look-and-feel warning icon. If that returns null, the icon's width is
        // left out of the width sum later.
        warningIconLabel.setIcon(UIManager.getIcon("OptionPane.warningIcon"));
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        // A zero x-weight keeps the icon at its natural width, so all extra horizontal space goes
        // to the text area, which has weightx 1.
        gbc.weightx = 0;
        gbc.weighty = 1;
        gbc.anchor = GridBagConstraints.CENTER;
        gbc.insets = warningIconLabelInsets;
        iconTextPanelLayout.setConstraints(warningIconLabel, gbc);
        iconTextPanel.add(warningIconLabel);
        warningText = new JTextArea();
        warningText.setText(BLANK_STRING); // Blanking text
        warningText.setMargin(new Insets(0,0,0,0));
        warningText.setLineWrap(true);
        warningText.setWrapStyleWord(true);
        // Color(0) is black. Because the area is disabled, the disabled colour is what actually
        // draws the text, so it stays black instead of greyed out.
        warningText.setSelectionColor(new Color(0));
        warningText.setDisabledTextColor(new Color(0));
        warningText.setFont(new Font("SansSerif", 0, 12));
        warningText.setEditable(false);
        warningText.setEnabled(false);
        gbc = new GridBagConstraints();
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1;
        gbc.weighty = 1;
        gbc.fill = GridBagConstraints.BOTH;
        gbc.anchor = GridBagConstraints.WEST;
        // REMAINDER ends the row after the text, so the icon and the text share a single row.
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = textAreaInsets;
        iconTextPanelLayout.setConstraints(warningText, gbc);
        iconTextPanel.add(warningText);
        // Matching the panel background makes the read-only text area look like a plain label.
        warningText.setBackground(iconTextPanel.getBackground());

        topgbc = new GridBagConstraints();
        topgbc.anchor = GridBagConstraints.NORTH;
        topgbc.gridwidth = GridBagConstraints.REMAINDER;
        topGBL.setConstraints(iconTextPanel, topgbc);
        getContentPane().add(iconTextPanel);

        // for selection of controllers
        cntrlSelectionPanel = new JPanel();
        // Created selected to agree with the initial m_ResetCntlA true.
        m_SetCtlARadioButton = new JRadioButton(Resource.getString("RESET_CONTROLLER_A"), true);
        m_SetCtlARadioButton.setMnemonic(Resource.getChar("CONTROLLER_A_MNEMONIC"));
        m_SetCtlBRadioButton = new JRadioButton(Resource.getString("RESET_CONTROLLER_B"), false);
        m_SetCtlBRadioButton.setMnemonic(Resource.getChar("CONTROLLER_B_MNEMONIC"));
        // The ButtonGroup keeps only one of the two buttons selected, which is what lets
        // RadioListener treat "not A" as "B".
        selctionButtongroup.add(m_SetCtlARadioButton);
        selctionButtongroup.add(m_SetCtlBRadioButton);
        m_SetCtlARadioButton.addActionListener(listener);
        m_SetCtlBRadioButton.addActionListener(listener);

        GridBagLayout gbl = new GridBagLayout();
        cntrlSelectionPanel.setLayout(gbl);
        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.NORTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbl.setConstraints(m_SetCtlARadioButton, gbc);
        cntrlSelectionPanel.add(m_SetCtlARadioButton);
        gbc = new GridBagConstraints();
        gbc.anchor = GridBagConstraints.SOUTH;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbl.setConstraints(m_SetCtlBRadioButton, gbc);
        cntrlSelectionPanel.add(m_SetCtlBRadioButton);

        topgbc = new GridBagConstraints();
        topgbc.gridwidth = GridBagConstraints.REMAINDER;
        topGBL.setConstraints(cntrlSelectionPanel, topgbc);
        getContentPane().add(cntrlSelectionPanel);

        // for the button panel
        buttonsPanel = new JPanel();
        // Centred buttons with 20 pixels between them and 12 pixels above and below.
        buttonsPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 12));
        m_OKButton = new JButton();
        m_OKButton.setText(SamResource.getGlobalString("OK"));
        buttonsPanel.add(m_OKButton);
        // Only OK and Cancel report to this dialog's actionPerformed; Help is driven solely by the
        // help broker.
        m_OKButton.addActionListener(this);
        m_CancelCloseButton = new JButton();
        m_CancelCloseButton.setText(SamResource.getGlobalString("CANCEL"));
        buttonsPanel.add(m_CancelCloseButton);
        m_CancelCloseButton.addActionListener(this);
        m_HelpButton = new JButton();
        m_HelpButton.setText(SamResource.getGlobalString("HELP"));
        m_HelpButton.setMnemonic(Resource.getChar("HELP_MNEMONIC"));
        buttonsPanel.add(m_HelpButton);
        // Setup the help ID for this dialog
        if (m_HelpBroker != null)
        {
            // The help key on the root pane and the Help button both open the same
            // "reset_controller" help ID.
            m_HelpBroker.enableHelpKey(getRootPane(),
                                                      "reset_controller", null);
            m_HelpBroker.enableHelpOnButton(m_HelpButton,
                                                               "reset_controller", null);
        }

        topgbc = new GridBagConstraints();
        topgbc.insets = new Insets(4,4,4,4);
        topgbc.anchor = GridBagConstraints.SOUTH;
        topgbc.gridwidth = GridBagConstraints.REMAINDER;
        topGBL.setConstraints(buttonsPanel, topgbc);
        getContentPane().add(buttonsPanel);

        // Set up the dialog size based on the text size.
        messageBoxDim = getSize();
        // Calculating the icon width and insets
        if(warningIconLabel != null && warningIconLabel.getIcon() != null)
        {
            // Width sum for a 32-pixel icon: 32 + 15 + 5 for the icon and its insets, then + 15 +
            // 15 for the text insets, giving 82. That leaves 350 - 82 = 268 pixels for the text.
            iconWidthAndInsets += warningIconLabel.getPreferredSize().width;
            iconWidthAndInsets += warningIconLabelInsets.left;
            iconWidthAndInsets += warningIconLabelInsets.right;
        }

        iconWidthAndInsets += textAreaInsets.left;
        iconWidthAndInsets += textAreaInsets.right;

        Rectangle textAreaBounds =  warningText.getBounds();
        // Calculate the height and width insets
        buttonHeightAndInsets += cntrlSelectionPanel.getPreferredSize().height;
        buttonHeightAndInsets += textAreaInsets.top;
        buttonHeightAndInsets += textAreaInsets.bottom;
        buttonHeightAndInsets += buttonsPanel.getPreferredSize().height;
        textAreaBounds.height = messageBoxDim.height - buttonHeightAndInsets;
        textAreaBounds.width = messageBoxDim.width - iconWidthAndInsets;
        // Bounds are assigned before the message text is set, so the wrapping text area already
        // has its width when the text is laid out.
        warningText.setBounds(textAreaBounds);
        warningText.setText(Resource.getString("RESET_CONTROLLER_WARNING_MSG"));
        textAreaBounds = warningText.getBounds();
        // The final height is at least 105. For example, a preferred height of 90 gives 105 and a
        // preferred height of 180 gives 185. The width switches from the fixed 350 to the
        // preferred width.
        if(getPreferredSize().height < 100)
        {
            setSize(getPreferredSize().width, 105);
        }
        else
        {
            setSize(getPreferredSize().width, getPreferredSize().height + 5);
        }
        setTitle(Resource.getString("RESET_SELECTION_TITLE_BAR"));
        setInitialFocusTo(m_CancelCloseButton);

    } // end of setUpGUI()


    // Inner Classes

    class RadioListener implements ActionListener
    {
        /**
         * Any source other than the A button counts as B. This is correct only while exactly these
         * two buttons share the listener.
         */
        public void actionPerformed(ActionEvent e)
        {
            Object selectedO = e.getSource();

            if(selectedO == m_SetCtlARadioButton)
            {
                m_ResetCntlA = true;
                m_ResetCntlB = false;
            }
            else
            {
                m_ResetCntlA = false;
                m_ResetCntlB = true;
            }
            Trace.println(60, new StringBuffer("Reset A?:").
                                append(m_ResetCntlA).append(" Reset B?:").
                                append(m_ResetCntlB).toString());
        }
    } // end of RadioListener inner class

} //  end of ResetCtlDialog class
