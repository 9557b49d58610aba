/*
 * A modal dialog where the user types a host address and asks the node provider to discover
 * devices at it. Add trims the address, shows a ConnectingDialog and starts CreateDeviceThread,
 * which resolves the address and calls discoverDevices; this dialog is that thread's completion
 * callback, so done and handleException dismiss the connecting dialog. Results arrive separately
 * through domainChanged, which rewrites the feedback line and icon. When discovery fails with a
 * NodeProviderException, a confirmation box can start CreateUnidentifiedDeviceNodeTask, which
 * shows a BusyWindow that its own completion handler closes. m_Lock and m_CurrentFocusComponent
 * are shared by FocusRecoder and AddDeviceDialogWindowAdapter to restore focus when the window is
 * reactivated.
 */
package zaltevo.dmv;

import zaltevo.dmv.internal.DataStoreException;
import zaltevo.dmv.internal.DomainChangeEvent;
import zaltevo.dmv.internal.DomainChangeListener;
import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.Edge;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.internal.NodeProviderException;
import zaltevo.dmv.internal.SADeviceNode;
import zaltevo.dmv.internal.SAPathInfo;
import zaltevo.dmv.util.BackgroundTask;
import zaltevo.dmv.util.BackgroundTaskComplete;
import zaltevo.dmv.util.BusyWindow;
import zaltevo.dmv.util.ConfirmationBox;
import zaltevo.dmv.util.MessageBox;
import zaltevo.dmv.util.ParentModalDialog;
import zaltevo.trace.Trace;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.MessageFormat;

import javax.help.DefaultHelpBroker;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRootPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Listens to the node provider from construction until cancelButton_Action unregisters it, and
 * serves as the BackgroundTaskComplete passed to every CreateDeviceThread it starts.
 */
class AddDeviceDialog extends ParentModalDialog
    implements DomainChangeListener, BackgroundTaskComplete
{
    /**
     * Attached to the connection-failure ConfirmationBox; it holds the address passed in when the
     * box was built rather than reading the text field when the action fires.
     */
    private class ConnectionErrorActionListener
        implements ActionListener
    {

        private String m_UserEnteredAddress;

        /**
         * Each action starts a fresh task and hands it the confirmation box so the task can close
         * it.
         */
        public void actionPerformed(ActionEvent ae)
        {
            (new CreateUnidentifiedDeviceNodeTask(AddDeviceDialog.this, new CreateUnidentifiedDeviceNodeTaskComplete(), AddDeviceDialog.this.m_NodeProvider, AddDeviceDialog.this.m_ConnectionErrorDialog, m_UserEnteredAddress)).start();
        }

        public ConnectionErrorActionListener(String userEnteredAddress)
        {
            m_UserEnteredAddress = null;
            m_UserEnteredAddress = userEnteredAddress;
        }
    }


    /**
     * Completion handler for CreateUnidentifiedDeviceNodeTask; both outcomes first close the busy
     * window, which that task stores on the dialog.
     */
    private class CreateUnidentifiedDeviceNodeTaskComplete
        implements BackgroundTaskComplete
    {

        public void done()
        {
            // Event id 201 is WindowEvent.WINDOW_CLOSING, so the busy window is closed through its
            // own close handling; the null check skips this while no busy window has been
            // assigned.
            if(AddDeviceDialog.this.m_BusyWindow != null)
                AddDeviceDialog.this.m_BusyWindow.dispatchEvent(new WindowEvent(AddDeviceDialog.this.m_BusyWindow, 201));
        }

        public void handleException(Exception e)
        {
            if(AddDeviceDialog.this.m_BusyWindow != null)
                AddDeviceDialog.this.m_BusyWindow.dispatchEvent(new WindowEvent(AddDeviceDialog.this.m_BusyWindow, 201));
            // The exception type only selects the message text: NodeProviderException and
            // DataStoreException get specific texts, and any other exception gets the
            // unknown-error text.
            if(e instanceof NodeProviderException)
            {
                (new MessageBox(AddDeviceDialog.this, SalsaResource.getString("TITLE_NODE_CREATION_ERROR_DIALOG"), SalsaResource.getString("MESSAGE_NODE_CREATION_DIALOG_NODE_PROVIDER_EXCEPTION"), 2, 6, 11, false)).setVisible(true);
            } else
            if(e instanceof DataStoreException)
            {
                (new MessageBox(AddDeviceDialog.this, SalsaResource.getString("TITLE_NODE_CREATION_ERROR_DIALOG"), SalsaResource.getString("MESSAGE_NODE_CREATION_DIALOG_DATA_STORE_EXCEPTION"), 2, 6, 11, false)).setVisible(true);
            } else
            {
                (new MessageBox(AddDeviceDialog.this, SalsaResource.getString("TITLE_NODE_CREATION_ERROR_DIALOG"), SalsaResource.getString("MESSAGE_NODE_CREATION_DIALOG_UNKNOWN_EXCEPTION"), 2, 6, 11, false)).setVisible(true);
            }
        }

        CreateUnidentifiedDeviceNodeTaskComplete()
        {
        }

    }


    /**
     * Static task that closes the confirmation box, shows a busy window and asks the node provider
     * to create an unidentified node for the captured address.
     */
    static class CreateUnidentifiedDeviceNodeTask extends BackgroundTask
    {

        final AddDeviceDialog dialog;
        private NodeProvider m_NodeProvider;
        ConfirmationBox m_ConnectionErrorDialog;
        private String m_UserEnteredAddress;

        public void performOp()
            throws Exception
        {
            // The UI steps are queued with invokeLater, and createUnidentifiedNode is called right
            // after queuing them without waiting for them to run.
            SwingUtilities.invokeLater(new Runnable() {

                public void run()
                {
                    m_ConnectionErrorDialog.done();
                    // Stored on the dialog rather than in the task so that
                    // CreateUnidentifiedDeviceNodeTaskComplete can find and close it.
                    dialog.m_BusyWindow = new BusyWindow(dialog);
                    dialog.m_BusyWindow.setVisible(true);
                    dialog.m_BusyWindow.toFront();
                }

            }
);
            m_NodeProvider.createUnidentifiedNode(m_UserEnteredAddress);
        }

        public CreateUnidentifiedDeviceNodeTask(AddDeviceDialog dialog, CreateUnidentifiedDeviceNodeTaskComplete caller, NodeProvider nodeProvider, ConfirmationBox connectionErrorDialog, String userEnteredAddress)
        {
            super(caller);
            this.dialog = dialog;
            m_NodeProvider = nodeProvider;
            m_ConnectionErrorDialog = connectionErrorDialog;
            m_UserEnteredAddress = userEnteredAddress;
        }
    }


    /**
     * Keeps the Add button's enabled state in step with whether the address field holds any text,
     * checked after each key release.
     */
    private static class SymKeyListener extends KeyAdapter
    {

        private final AddDeviceDialog dialog;

        public void keyReleased(KeyEvent keyevent)
        {
            // Example: typing "a" into an empty field gives length 1, so a disabled Add button is
            // enabled; deleting it gives length 0, so Add is disabled again.
            boolean textFieldHasEntry = dialog.m_AddressTextField.getText().length() > 0;
            if(textFieldHasEntry)
            {
                // Nothing happens while Add is already enabled, so ordinary typing does not move
                // focus.
                if(!dialog.m_AddButton.isEnabled())
                {
                    dialog.m_AddButton.setEnabled(true);
                    // Focus goes to the Add button and back to the field, then the selection start
                    // is put at the end of the text.
                    dialog.m_AddButton.requestFocus();
                    dialog.m_AddressTextField.requestFocus();
                    dialog.m_AddressTextField.setSelectionStart(dialog.m_AddressTextField.getDocument().getLength());
                }
            } else
            if(dialog.m_AddressTextField.isEnabled())
            {
                dialog.m_AddButton.setEnabled(false);
                dialog.m_CloseButton.requestFocus();
                dialog.m_AddressTextField.requestFocus();
                dialog.m_AddressTextField.setSelectionStart(dialog.m_AddressTextField.getDocument().getLength());
            }
        }

        SymKeyListener(AddDeviceDialog dialog)
        {
            this.dialog = dialog;
        }
    }


    // Drops control characters from inserted text, beeping for each one
    private static class ReplacingDocument extends PlainDocument
    {

        private final AddDeviceDialog dialog;

        /**
         * Example: inserting "a\tb" stores "ab" and beeps once; a null string inserts nothing, and
         * an all-control string inserts an empty string.
         */
        public void insertString(int offs, String str, AttributeSet a)
            throws BadLocationException
        {
            String newString = "";
            if(str != null)
            {
                for(int i = 0; i < str.length(); i++)
                    if(!Character.isISOControl(str.charAt(i)))
                        newString = (new StringBuilder(String.valueOf(newString))).append(str.charAt(i)).toString();
                    else
                        Toolkit.getDefaultToolkit().beep();

                super.insertString(offs, newString, a);
            }
        }

        ReplacingDocument(AddDeviceDialog dialog)
        {
            this.dialog = dialog;
        }
    }


    /**
     * Attached to each ConnectingDialog so that closing it ends a discovery thread that is still
     * running.
     */
    private static class ConnectingDialogListener extends WindowAdapter
    {

        private final AddDeviceDialog dialog;

        public void windowClosing(WindowEvent windowevent)
        {
            if(dialog.m_CreateDeviceThread != null && dialog.m_CreateDeviceThread.isAlive())
            {
                Trace.println(35, "&-> Stopping add thread...");
                // Thread.stop ends the discovery thread at whatever point it has reached.
                dialog.m_CreateDeviceThread.stop();
            }
        }

        ConnectingDialogListener(AddDeviceDialog dialog)
        {
            this.dialog = dialog;
        }
    }


    /**
     * Reads the dialog's m_UserEnteredAddress when performOp runs, so it uses the value
     * addButton_Action stored just before starting it.
     */
    private static class CreateDeviceThread extends BackgroundTask
    {

        private final AddDeviceDialog dialog;
        private InetAddress m_Ip;

        public void performOp()
            throws Exception
        {
            // Name resolution failure throws UnknownHostException and a provider failure can throw
            // NodeProviderException; AddDeviceDialog.handleException treats these two differently.
            m_Ip = InetAddress.getByName(dialog.m_UserEnteredAddress);
            dialog.m_NodeProvider.discoverDevices(m_Ip);
        }

        public CreateDeviceThread(AddDeviceDialog dialog, BackgroundTaskComplete btc)
        {
            super(btc);
            this.dialog = dialog;
        }
    }


    private NodeProvider m_NodeProvider;
    private DMVProgressLabel m_PLabel;
    private ModalSupportHelpBroker m_Broker;
    private String m_UserEnteredAddress;
    private ConnectingDialog m_ConnectingDialog;
    private DomainNode m_Devices[];
    JTextField m_AddressTextField;
    private CreateDeviceThread m_CreateDeviceThread;
    JButton m_AddButton;
    JButton m_CloseButton;
    private JButton m_HelpButton;
    private JTextField m_FeedbackTextField;
    private EscapeKeyListener m_EscapeKeyListener;
    /**
     * Last of the four controls to gain focus while m_Lock was 0; AddDeviceDialogWindowAdapter
     * gives focus back to it when the window is activated.
     */
    JComponent m_CurrentFocusComponent;
    private FocusRecoder m_FocusListener;
    /**
     * Zero means FocusRecoder records focus changes; windowActivated lowers it during its own
     * focus moves and raises it again afterwards.
     */
    int m_Lock;
    private ConfirmationBox m_ConnectionErrorDialog;
    /**
     * Assigned by CreateUnidentifiedDeviceNodeTask on the event thread and closed by
     * CreateUnidentifiedDeviceNodeTaskComplete.
     */
    BusyWindow m_BusyWindow;
    private JLabel m_IconLabel;
    private SymKeyListener m_AddressTextFieldKeyListener;
    /**
     * Set at the end of dispose so imageUpdate stops asking for repaints.
     */
    private boolean m_AddDeviceDialogDisposed;

    public AddDeviceDialog(ModalSupportHelpBroker theBroker, DMVProgressLabel theLabel, Applet parent, NodeProvider nodeProvider)
    {
        super(parent);
        m_EscapeKeyListener = new EscapeKeyListener();
        m_CurrentFocusComponent = null;
        m_FocusListener = new FocusRecoder(this);
        m_Lock = 0;
        m_ConnectionErrorDialog = null;
        m_BusyWindow = null;
        new JLabel("");
        Object templatePassedToFormat[] = new Object[1];
        m_Broker = theBroker;
        m_PLabel = theLabel;
        m_NodeProvider = nodeProvider;
        m_UserEnteredAddress = "";
        // Registered here and removed only in cancelButton_Action, so a dialog closed any other
        // way stays registered with the provider.
        m_NodeProvider.addDomainChangeListener(this);
        m_AddDeviceDialogDisposed = false;
        getContentPane().setLayout(new BorderLayout());
        setTitle(SalsaResource.getString("TITLE_ADD_DEVICE_DIALOG"));
        BorderJPanel mainPanel = new BorderJPanel(this);
        mainPanel.setLayout(new BorderLayout());
        m_IconLabel = new JLabel(SalsaResource.getIcon(getClass(), "ICON_ADD_CONFIRM"));
        mainPanel.add(m_IconLabel, "West");
        BorderJPanel centerPanel = new BorderJPanel(this);
        centerPanel.setInsets(new Insets(10, 20, 0, 10));
        centerPanel.setLayout(new BorderLayout());
        JTextArea infoMsgArea = new JTextArea(SalsaResource.getString("LABEL_ADD_DEVICE_DIALOG")) {

            public boolean isRequestFocusEnabled()
            {
                return false;
            }

        };
        infoMsgArea.setBackground(UIManager.getColor("control"));
        // The info text is sized to the width of a long partial-add message
        templatePassedToFormat[0] = "abcdefghijklmnopqrstuvwxyzabcd";
        JTextField textFieldForCalDialogWidth = new JTextField(MessageFormat.format(SalsaResource.getString("GUI_DISCOVERY_ADDED_PARTIALY"), templatePassedToFormat));
        infoMsgArea.setBounds(0, 0, textFieldForCalDialogWidth.getPreferredSize().width - 30, 10);
        infoMsgArea.setFont(centerPanel.getFont());
        infoMsgArea.setEditable(false);
        infoMsgArea.setHighlighter(null);
        infoMsgArea.setLineWrap(true);
        infoMsgArea.setWrapStyleWord(true);
        centerPanel.add(infoMsgArea, "Center");
        m_AddressTextField = new JTextField();
        // Every insert into the address field goes through ReplacingDocument, so typed or pasted
        // control characters never reach the field.
        m_AddressTextField.setDocument(new ReplacingDocument(this));
        m_AddressTextField.setMargin(new Insets(0, 5, 0, 5));
        // Enter on an empty field acts like Close; otherwise it starts an add only when no
        // discovery thread is alive, so Enter pressed while one is running is ignored.
        m_AddressTextField.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ae)
            {
                if(m_AddressTextField.getText() == null || m_AddressTextField.getText().equals(""))
                {
                    cancelButton_Action();
                    return;
                }
                if(m_CreateDeviceThread == null || !m_CreateDeviceThread.isAlive())
                {
                    addButton_Action();
                    return;
                } else
                {
                    return;
                }
            }

        }
);
        // Focus is recorded as starting in the address field before any focus event arrives.
        m_CurrentFocusComponent = m_AddressTextField;
        centerPanel.add(m_AddressTextField, "South");
        mainPanel.add(centerPanel, "Center");
        getContentPane().add(mainPanel, "Center");
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new FlowLayout(1, 20, 5));
        Box bottomBox = Box.createVerticalBox();
        bottomBox.add(buttonPanel);
        Box horizBox = Box.createHorizontalBox();
        // The strut is the icon width plus 25, so the feedback text starts under the text column
        // rather than under the icon.
        horizBox.add(Box.createHorizontalStrut(25 + m_IconLabel.getPreferredSize().width));
        m_FeedbackTextField = new JTextField();
        m_FeedbackTextField.setEditable(false);
        m_FeedbackTextField.setBackground(UIManager.getColor("control"));
        m_FeedbackTextField.setFont(centerPanel.getFont());
        m_FeedbackTextField.setBorder(new EmptyBorder(0, 0, 5, 0));
        horizBox.add(m_FeedbackTextField);
        bottomBox.add(horizBox);
        m_AddButton = new JButton();
        m_AddButton.setText(SalsaResource.getString("BUTTON_ADD"));
        m_AddButton.setMnemonic(SalsaResource.getChar("BUTTON_ADD_MNEMONIC"));
        // Starts disabled; SymKeyListener enables it once the field has text.
        m_AddButton.setEnabled(false);
        buttonPanel.add(m_AddButton);
        m_CloseButton = new JButton();
        m_CloseButton.setText(SalsaResource.getString("BUTTON_CLOSE"));
        m_CloseButton.setMnemonic(SalsaResource.getChar("BUTTON_CLOSE_MNEMONIC"));
        buttonPanel.add(m_CloseButton);
        m_HelpButton = new JButton();
        m_HelpButton.setText(SalsaResource.getString("BUTTON_HELP"));
        m_HelpButton.setMnemonic(SalsaResource.getChar("BUTTON_HELP_MNEMONIC"));
        m_HelpButton.setNextFocusableComponent(m_AddressTextField);
        // Help is wired only when a broker is given, and the broker is cast to DefaultHelpBroker
        // for it.
        if(m_Broker != null)
        {
            ((DefaultHelpBroker)m_Broker).enableHelpOnButton(m_HelpButton, "add_device", null);
            ((DefaultHelpBroker)m_Broker).enableHelpKey(getRootPane(), "add_device", null);
        }
        buttonPanel.add(m_HelpButton);
        getContentPane().add(bottomBox, "South");
        super.setInitialFocusTo(m_AddressTextField);
        // Close operation 0 is DO_NOTHING_ON_CLOSE, so closing the window runs
        // AddDeviceDialogWindowAdapter.windowClosing, which goes through cancelButton_Action.
        setDefaultCloseOperation(0);
        removeAllListeners();
        // Key code 27 is Escape and condition 2 is WHEN_IN_FOCUSED_WINDOW, so Escape anywhere in
        // the dialog acts like Close.
        getRootPane().registerKeyboardAction(m_EscapeKeyListener, KeyStroke.getKeyStroke(27, 0, false), 2);
        addWindowListener(new AddDeviceDialogWindowAdapter(this));
        m_AddButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ae)
            {
                addButton_Action();
            }

        }
);
        m_CloseButton.addActionListener(new ActionListener() {

            public void actionPerformed(ActionEvent ae)
            {
                cancelButton_Action();
            }

        }
);
        m_AddressTextField.addFocusListener(m_FocusListener);
        m_AddButton.addFocusListener(m_FocusListener);
        m_CloseButton.addFocusListener(m_FocusListener);
        m_HelpButton.addFocusListener(m_FocusListener);
        m_AddressTextFieldKeyListener = new SymKeyListener(this);
        m_AddressTextField.addKeyListener(m_AddressTextFieldKeyListener);
        // Keeps the current location and applies the preferred size computed from the finished
        // layout.
        Rectangle preferredBounds = getBounds();
        Dimension preferredSize = getPreferredSize();
        preferredBounds.width = preferredSize.width;
        preferredBounds.height = preferredSize.height;
        setBounds(preferredBounds);
    }

    /**
     * Starts one discovery for the trimmed address; an address that trims to empty, such as "   ",
     * clears the field and disables Add instead.
     */
    private void addButton_Action()
    {
        m_FeedbackTextField.setText("");
        m_UserEnteredAddress = m_AddressTextField.getText().trim();
        if(m_UserEnteredAddress != null)
        {
            m_UserEnteredAddress = m_UserEnteredAddress.trim();
            if(!m_UserEnteredAddress.equals(""))
            {
                // The connecting dialog is shown before the thread starts, so
                // dismissConnectingDialog always finds it set when done or handleException runs.
                m_ConnectingDialog = new ConnectingDialog(this, m_UserEnteredAddress, m_NodeProvider);
                m_ConnectingDialog.addWindowListener(new ConnectingDialogListener(this));
                m_ConnectingDialog.setVisible(true);
                // This dialog is passed as the completion callback, so done and handleException
                // below receive the thread's outcome.
                m_CreateDeviceThread = new CreateDeviceThread(this, this);
                m_CreateDeviceThread.setName("CreateDeviceThread");
                m_CreateDeviceThread.start();
            } else
            {
                m_AddressTextField.setText("");
                m_AddButton.setEnabled(false);
            }
        }
    }

    /**
     * Close is shared by the Close button, Escape, Enter on an empty field and window closing.
     */
    private void cancelButton_Action()
    {
        SAPathInfo saPathInfo[] = m_NodeProvider.getIncompletePath();
        // When the provider reports incomplete paths they are listed first; result 1 keeps this
        // dialog open and returns focus to the address field.
        if(saPathInfo != null && saPathInfo.length != 0)
        {
            IncompletePathDialog incompletePathDialog = new IncompletePathDialog(m_Broker, this, saPathInfo);
            incompletePathDialog.setVisible(true);
            if(incompletePathDialog.getResult() == 1)
            {
                m_AddressTextField.requestFocus();
                return;
            }
        }
        // Unregistering before closing stops domainChanged from touching this dialog after it
        // closes.
        m_NodeProvider.removeDomainChangeListener(this);
        closeWindow();
    }

    /**
     * Dismisses only a visible dialog but always clears the reference, so a second call does
     * nothing.
     */
    private void dismissConnectingDialog()
    {
        if(m_ConnectingDialog != null)
        {
            if(m_ConnectingDialog.isVisible())
            {
                Trace.println(35, "&-> Dismissing ConnectingDialog from AddDeviceDialog.");
                m_ConnectingDialog.dismissDialog();
            }
            m_ConnectingDialog = null;
        }
    }

    /**
     * Detaches the key listener and Escape binding and empties the content pane before the
     * superclass disposes the window.
     */
    public void dispose()
    {
        JRootPane rootPane = getRootPane();
        m_AddressTextField.removeKeyListener(m_AddressTextFieldKeyListener);
        m_AddressTextFieldKeyListener = null;
        if(rootPane != null)
        {
            rootPane.unregisterKeyboardAction(KeyStroke.getKeyStroke(27, 0, false));
            Container contentPane = rootPane.getContentPane();
            if(contentPane != null)
                removeComponents(contentPane);
            m_EscapeKeyListener = null;
        }
        super.dispose();
        // The flag is set after super.dispose, so imageUpdate calls made during disposal still go
        // to the superclass.
        m_AddDeviceDialogDisposed = true;
    }

    /**
     * Handles only event types 4 and 6; any other type returns without changes.
     */
    public void domainChanged(DomainChangeEvent event)
    {
        DomainNode domainNode[] = null;
        Edge theEdges[] = null;
        int counter = 0;
        // Type 4 resets the address field and shows the success text with the confirm icon.
        if(event.getEventType() == 4)
        {
            m_AddressTextField.setText("");
            m_AddButton.setEnabled(false);
            m_FeedbackTextField.setText(SalsaResource.getString("GUI_DISCOVERY_ADDED_SUCCESSFULLY"));
            m_IconLabel.setIcon(SalsaResource.getIcon(getClass(), "ICON_ADD_CONFIRM"));
            m_FeedbackTextField.invalidate();
            validate();
            pack();
            return;
        }
        if(event.getEventType() != 6)
            return;
        // Type 6 walks every discovered edge and judges it by the node types of its from and to
        // nodes.
        theEdges = event.getDiscoveredEdges();
        counter = theEdges.length;
        Trace.println(35, (new StringBuilder()).append("***Add device counter is :").append(counter).toString());
        // Example: two edges, the first from a type 1 node and the second from a type 2 node to a
        // type 0 node with no incomplete path; the progress label gets the server text then the
        // device text, and the feedback field ends with the device text.
        domainNode = new DomainNode[counter];
        for(int index = 0; index < counter; index++)
        {
            domainNode[index] = theEdges[index].getFromNode();
            int nodeType = domainNode[index].getNodeType();
            // Each matching edge overwrites the feedback text and icon, so only the last matching
            // edge stays visible; edges matching neither branch change nothing but the layout.
            if(nodeType == 1)
            {
                Object templatePassedToFormat[] = new Object[1];
                templatePassedToFormat[0] = domainNode[index].getName();
                String feedbackMsg = MessageFormat.format(SalsaResource.getString("GUI_DISCOVERY_ADDED_SERVER"), templatePassedToFormat);
                m_PLabel.setMessage(feedbackMsg);
                m_FeedbackTextField.setText(feedbackMsg);
                m_IconLabel.setIcon(SalsaResource.getIcon(getClass(), "ICON_ADD_CONFIRM"));
            } else
            if(nodeType == 2 && theEdges[index].getToNode().getNodeType() == 0)
            {
                Object templatePassedToFormat[] = new Object[1];
                templatePassedToFormat[0] = domainNode[index].getName();
                String feedbackMsg = MessageFormat.format(SalsaResource.getString("GUI_DISCOVERY_ADDED_DEVICE"), templatePassedToFormat);
                m_PLabel.setMessage(feedbackMsg);
                // The cast requires that a from node of type 2 in this case is an SADeviceNode.
                if(((SADeviceNode)domainNode[index]).hasIncompletePath())
                {
                    m_FeedbackTextField.setText(MessageFormat.format(SalsaResource.getString("GUI_DISCOVERY_ADDED_PARTIALY"), templatePassedToFormat));
                    m_IconLabel.setIcon(SalsaResource.getIcon(getClass(), "ICON_INCOMPLETE_PATH"));
                } else
                {
                    m_FeedbackTextField.setText(feedbackMsg);
                    m_IconLabel.setIcon(SalsaResource.getIcon(getClass(), "ICON_ADD_CONFIRM"));
                }
            }
            // Relayout and pack run once per edge so the dialog resizes to the feedback text.
            m_FeedbackTextField.invalidate();
            validate();
            pack();
        }

        // The field is cleared and Add disabled after the loop even when the event carried no
        // edges.
        m_AddressTextField.setText("");
        m_AddButton.setEnabled(false);
    }

    /**
     * Success only closes the connecting dialog; what was found is shown through domainChanged.
     */
    public void done()
    {
        dismissConnectingDialog();
    }

    /**
     * The connecting dialog is closed first for every failure. Exceptions other than the two
     * handled here show the generic error text.
     */
    public void handleException(Exception e)
    {
        dismissConnectingDialog();
        // UnknownHostException comes from resolving the address and gets a plain error box;
        // NodeProviderException opens the confirmation box that can create an unidentified node.
        if(e instanceof UnknownHostException)
        {
            MessageBox errorMessage = null;
            Trace.println(35, (new StringBuilder()).append("UnknownHostException connecting to ").append(m_UserEnteredAddress).toString());
            errorMessage = new MessageBox(this, SalsaResource.getString("TITLE_CONNECTION_ERROR"), SalsaResource.getString("MESSAGE_CONNECTION_ERROR"), 2, 6, 11, false);
            errorMessage.setVisible(true);
        } else
        if(e instanceof NodeProviderException)
            showConnectErrorDialog(m_UserEnteredAddress);
        else
            (new MessageBox(this, SalsaResource.getString("TITLE_NODE_CREATION_ERROR_DIALOG"), SalsaResource.getString("MESSAGE_NODE_CREATION_DIALOG_UNKNOWN_EXCEPTION"), 2, 6, 11, false)).setVisible(true);
    }

    /**
     * Returning false tells AWT no further updates are wanted for the image once the dialog is
     * disposed.
     */
    public boolean imageUpdate(Image img, int infoflags, int x, int y, int w, int h)
    {
        if(m_AddDeviceDialogDisposed)
            return false;
        else
            return super.imageUpdate(img, infoflags, x, y, w, h);
    }

    /**
     * Removes each child from its parent and then recurses into it, depth first; the array
     * returned by getComponents is not affected by the removals.
     */
    private void removeComponents(Container cont)
    {
        Component components[] = cont.getComponents();
        for(int i = 0; i < components.length; i++)
        {
            Component comp = components[i];
            if(comp != null)
            {
                cont.remove(comp);
                if(comp instanceof Container)
                    removeComponents((Container)comp);
            }
        }

    }

    private void showConnectErrorDialog(String userEnteredAddress)
    {
        // Stored in a field so CreateUnidentifiedDeviceNodeTask can close it; each connection
        // failure replaces the previous box.
        m_ConnectionErrorDialog = new ConfirmationBox(this, SalsaResource.getString("TITLE_CONNECTION_FAILED"), SalsaResource.getString("MESSAGE_CONNECTION_FAILED"), 2, 9, 12);
        m_ConnectionErrorDialog.setActionListener(new ConnectionErrorActionListener(userEnteredAddress));
        m_ConnectionErrorDialog.setVisible(true);
    }


    /**
     * Bound to Escape in the constructor and released in dispose.
     */
    class EscapeKeyListener
        implements ActionListener
    {

        public void actionPerformed(ActionEvent event)
        {
            cancelButton_Action();
        }

    }


    // Remembers which control last had focus while m_Lock is 0
    private static class FocusRecoder extends FocusAdapter
    {

        private final AddDeviceDialog dialog;

        public void focusGained(FocusEvent focusevent)
        {
            // Focus gained by any other component leaves the recorded value unchanged.
            if(dialog.m_Lock == 0)
                if(focusevent.getComponent().equals(dialog.m_AddressTextField))
                    dialog.m_CurrentFocusComponent = dialog.m_AddressTextField;
                else
                if(focusevent.getComponent().equals(dialog.m_AddButton))
                    dialog.m_CurrentFocusComponent = dialog.m_AddButton;
                else
                if(focusevent.getComponent().equals(dialog.m_CloseButton))
                    dialog.m_CurrentFocusComponent = dialog.m_CloseButton;
                else
                if(focusevent.getComponent().equals(dialog.m_HelpButton))
                    dialog.m_CurrentFocusComponent = dialog.m_HelpButton;
        }

        FocusRecoder(AddDeviceDialog dialog)
        {
            this.dialog = dialog;
        }
    }


    /**
     * Restores keyboard focus to the last recorded control when the window is activated, and
     * routes window closing through cancelButton_Action.
     */
    static class AddDeviceDialogWindowAdapter extends WindowAdapter
    {

        final AddDeviceDialog dialog;

        public void windowActivated(WindowEvent e)
        {
            SwingUtilities.invokeLater(new Runnable() {

                public void run()
                {
                    // Lowering m_Lock from 0 stops FocusRecoder from recording the focus moves
                    // made below.
                    dialog.m_Lock--;
                    // Focus first goes to a button other than the recorded control: Add or Close
                    // when the field is empty, Close or Add otherwise. Example: empty field and
                    // recorded Close gives focus to Add, then back to Close.
                    if(dialog.m_AddressTextField.getText() == null || dialog.m_AddressTextField.getText().equals(""))
                    {
                        if(dialog.m_CurrentFocusComponent.equals(dialog.m_CloseButton))
                            dialog.m_AddButton.requestFocus();
                        else
                            dialog.m_CloseButton.requestFocus();
                    } else
                    if(dialog.m_CurrentFocusComponent.equals(dialog.m_AddButton))
                        dialog.m_CloseButton.requestFocus();
                    else
                        dialog.m_AddButton.requestFocus();
                    // The recorded control is then focused; for the address field the selection
                    // start is also moved to the end of its text.
                    if(dialog.m_CurrentFocusComponent.equals(dialog.m_AddressTextField))
                    {
                        dialog.m_AddressTextField.requestFocus();
                        dialog.m_AddressTextField.setSelectionStart(dialog.m_AddressTextField.getDocument().getLength());
                    } else
                    {
                        dialog.m_CurrentFocusComponent.requestFocus();
                    }
                    // Restores m_Lock so that later user focus changes are recorded again.
                    dialog.m_Lock++;
                }

            }
);
        }

        public void windowClosing(WindowEvent event)
        {
            dialog.cancelButton_Action();
        }

        /**
         * Focus goes to the address field once the window is first opened.
         */
        public void windowOpened(WindowEvent e)
        {
            dialog.m_AddressTextField.requestFocus();
        }

        AddDeviceDialogWindowAdapter(AddDeviceDialog dialog)
        {
            this.dialog = dialog;
        }
    }


    /**
     * Panel whose getInsets returns the stored Insets object, 10 on each side unless setInsets
     * replaces it as the center panel does.
     */
    private static class BorderJPanel extends JPanel
    {

        private Insets m_pInsets;
        private final AddDeviceDialog dialog;

        public Insets getInsets()
        {
            return m_pInsets;
        }

        public void setInsets(Insets insets)
        {
            m_pInsets = insets;
        }

        BorderJPanel(AddDeviceDialog dialog)
        {
            this.dialog = dialog;
            m_pInsets = new Insets(10, 10, 10, 10);
        }
    }

}
