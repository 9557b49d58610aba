/*
 * Lets a user edit the alert destinations of one domain node: email addresses on one tab and SNMP
 * trap destinations (community plus destination) on another. The constructor reads the node's
 * stored alert settings into two vectors, uses them to fill a list model and a table model, builds
 * both tabs, and then registers its listeners. Key, selection and component listeners keep the
 * text fields, the selected-row fields and the Add/Replace/Delete/Validate buttons in step.
 * Validate opens a message box whose window listener starts a test-notify thread once the box is
 * open. OK copies both models into a SetAlertEntryThread, which writes the merged list to the node
 * and flushes the node provider; the dialog passes itself as that thread's BackgroundTaskComplete,
 * and done() and handleException() then decide whether the dialog closes.
 */
package zaltevo.dmv;

import zaltevo.dmv.internal.AlertSetting;
import zaltevo.dmv.internal.DataStore;
import zaltevo.dmv.internal.DataStoreException;
import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.InternalResource;
import zaltevo.dmv.util.BackgroundTask;
import zaltevo.dmv.util.BackgroundTaskComplete;
import zaltevo.dmv.util.MessageBox;
import zaltevo.dmv.util.ParentModalDialog;

import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.TimeZone;
import java.util.Vector;

import javax.help.DefaultHelpBroker;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Modal over the applet through ParentModalDialog. It implements BackgroundTaskComplete so the
 * dialog itself can be handed to the save thread as its completion target.
 */
public class AlertUIDialog extends ParentModalDialog implements BackgroundTaskComplete { 
	// Used to widen the dialog when a tab panel needs more room than the dialog's client area
	private final static int MARGIN = 10;
	private final static String SPACE_CHAR = " ";
	
	// Default SNMP community name
	private static final String PUBLIC_COMM = "public"; 
    private JPanel		  m_EmailPanel;
    private JPanel		  m_SNMPPanel;
    private JTabbedPane   m_TabbedPane;        
    private JTable        m_SNMPTable;
    /**
     * Built over the SNMP destinations read from the node; rows are read back with getAlert(row)
     * wherever the fields are refilled or the list is saved.
     */
    private SNMPTableModel m_SNMPTableModel;
    /**
     * Kept so add, replace and delete can clear the table selection directly after changing the
     * model.
     */
    private ListSelectionModel m_SNMPListSelectionModel; 
    private JList		  m_EmailAddressList;
    /**
     * Created with the field, so the constructor can fill it from the stored settings before the
     * JList that shows it exists.
     */
    private DefaultListModel m_EmailListModel = new DefaultListModel();    
    private JTextField	  m_EmailAddressTextField;
    private JTextField	  m_SNMPCommunityTextField;
    private JTextField	  m_SNMPDestinationTextField;
    
    private JButton	  	m_DialogOKButton;
    private JButton	    m_DialogCancelButton;
    private JButton	    m_DialogHelpButton;
    private JButton      m_EmailAddButton;
    private JButton      m_EmailReplaceButton;
    private JButton      m_EmailDeleteButton;
    private JButton      m_EmailValidateButton;
    private JButton      m_SNMPAddButton;
    private JButton      m_SNMPReplaceButton;
    private JButton      m_SNMPDeleteButton;
    private JButton      m_SNMPValidateButton;
        
    private AlertManager			m_TheAlertManager = null;
    private DomainNode         m_ThisNode = null;
    private String             	m_NodeNameStr = null;
    /**
     * Set by the email add, replace and validate actions; SMTPMsgBoxListener reads it when the
     * test message box opens, so it must hold the address under test before that box is made
     * visible.
     */
    private String 				m_EmailAddr;
    /**
     * Test message body built by validateEmailAlert and read by the SMTP message box listener when
     * it starts the test thread.
     */
    private String              m_MailContentStr;
    /**
     * Trap destination under test, set by validateSNMPAlert and read by the SNMP message box
     * listener when it starts the test thread.
     */
    private String              m_TrapDest;
   
    private AlertDialogButtonListener m_AlertDialogButtonListener  = null;
    private AlertUIKeyListener        m_AlertUIKeyListener         = null;
    private AlertUIComponentListener  m_AlertUIComponentListener   = null;
    /**
     * Raw array returned by the node; callGetAlertSettings splits it by type into the two vectors
     * below.
     */
    private AlertSetting[]            m_AlertSettings              = null;
    private ModalSupportHelpBroker                         m_Broker = null;

    private SetAlertEntryThread       m_SetAlertEntryThread = null;
    /**
     * Email destinations (Strings) read from the node. The constructor copies them into the list
     * model, dropping repeats.
     */
    private Vector                    m_SMTPDestV = new Vector();
    /**
     * SNMP destinations (SNMPDestination objects) read from the node and handed to the table
     * model.
     */
    private Vector                    m_SNMPDestV = new Vector();
    private Vector                    m_NewAlertsV = new Vector();
    	
    /**
     * Contents of the test trap. The same table is reused for every SNMP validation, and each
     * validation overwrites its four keys before the test thread starts.
     */
    private Hashtable 		 		m_SNMPContents = new Hashtable();
    private MessageBox              m_SNMPMessageBox = null;
    private MessageBox              m_SMTPMessageBox = null;

    /**
     * Index of the email row the buttons act on, or -1 for none. The selection and key listeners
     * set it; delete, replace and validate read it.
     */
    private int          			m_SelectedEmailRow = -1;
    /**
     * Index of the SNMP row the buttons act on, or -1 for none. The component listener also
     * refreshes it from the table's real selection each time the SNMP tab is shown.
     */
    private int          			m_SelectedSNMPRow = -1;
    
    private boolean      m_AnyAlertChanges = false;
    /**
     * Starts true. When a test message box closes while this is true, its listener stops a
     * still-running test thread; the listener then sets it back to true, so a false value from
     * setCancelledByUser lasts for one close only.
     */
    private boolean      m_CancelledByUser = true;
    /**
     * One-shot flag. The key listener sets it just before clearing the table selection, so the
     * SNMP selection listener skips refilling the fields for that event and then clears the flag.
     */
    private boolean      m_NoTextFieldUpdate = false;

    public AlertUIDialog( ModalSupportHelpBroker theBroker,
    		              Applet             parent,
                          DomainNode         thisNode,
                          AlertManager			am
                         ) {              
    	// The steps below run in a set order. The settings must be loaded before the list and
    	// table models are filled, every component must exist before setAlertDialogListeners
    	// registers on it, and the width check must come last because it measures the finished
    	// panels.
    	super(parent);
		// Grows to the largest amount by which either tab panel is wider than the dialog's usable
		// width.
		int extraWidth = 0;
		m_ThisNode = thisNode;
		m_Broker = theBroker;

		m_TheAlertManager = am;			
		// The node must not be null, since its name is read here and its settings are read by
		// callGetAlertSettings.
		m_NodeNameStr = m_ThisNode.getName();
		setTitle(SalsaResource.getString("TITLE_ADD_EDIT_ALERTS_DIALOG"));
		getContentPane().setLayout(new BorderLayout());                        
		// Base size. The width may be increased at the end of the constructor; the height stays
		// 450.
		setSize(450, 450);
		JPanel tabPanel = new JPanel(new GridBagLayout());
		getContentPane().add("Center", tabPanel);
		
		// Without a broker, F1 help is not enabled and the Help button gets no action, because the
		// button listener does not handle it. The cast requires the broker to be a
		// DefaultHelpBroker.
		if (m_Broker != null) 
		{
		    // enable help on the Alert GUI objects.
		
		    ((DefaultHelpBroker)m_Broker).enableHelpKey(getRootPane(), "alert_edit", null);
	    }
	    m_TabbedPane = new JTabbedPane();
	    GridBagConstraints gbc = new GridBagConstraints();   
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		// The tabbed pane fills the centre with a 15-pixel margin on three sides and 10 at the
		// bottom.
		gbc.insets = new Insets(15, 15, 10, 15);
		((GridBagLayout)tabPanel.getLayout()).setConstraints(m_TabbedPane, gbc);
	    tabPanel.add(m_TabbedPane);
	    	
	    // First, create an Email panel and add it to the tabbed pane
		m_EmailPanel = new JPanel();																																				
	    m_EmailPanel.setLayout(new GridBagLayout());
	    m_TabbedPane.addTab(SalsaResource.getString("TAB_EMAIL"), m_EmailPanel);	  
	    
	    JLabel emailNodeNameLabel = new JLabel(SalsaResource.getString("NODE_NAME") + " " + m_NodeNameStr);
		gbc = new GridBagConstraints();   
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = new Insets(10, 20, 0, 20);
		((GridBagLayout)m_EmailPanel.getLayout()).setConstraints(emailNodeNameLabel, gbc);
	    m_EmailPanel.add(emailNodeNameLabel);
	    	    
		JLabel emailAddressListLabel = new JLabel(SalsaResource.getString("CONFIGURED_EMAIL_ADDRESS"));
		gbc = new GridBagConstraints();   
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = new Insets(10, 20, 0, 20);
		((GridBagLayout)m_EmailPanel.getLayout()).setConstraints(emailAddressListLabel, gbc);
	    m_EmailPanel.add(emailAddressListLabel);
	    
	    // Load the stored alert settings of the node and pass the email
	    // destinations into the list.
	    
	    callGetAlertSettings();

	    // Repeated addresses in the stored settings are dropped. For example, stored entries a@x,
	    // b@x, a@x give a two-row list, and only those two are saved on OK.
	    for (Enumeration smtpDestVList = m_SMTPDestV.elements(); smtpDestVList.hasMoreElements(); )	{
		   String toAddrStr = (String)smtpDestVList.nextElement();
		   if (!m_EmailListModel.contains(toAddrStr)) {
		   	  m_EmailListModel.addElement(toAddrStr);
		   }
	    }
	    m_EmailAddressList = new JList(m_EmailListModel);
	    // With single selection, one list index maps directly to m_SelectedEmailRow.
	    m_EmailAddressList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
	    m_EmailAddressList.addListSelectionListener(new EmailListSelectionListener());
	    emailAddressListLabel.setDisplayedMnemonic(SalsaResource.getChar("EMAIL_CONFIGURED_ALERTS_MNEMONIC"));
		emailAddressListLabel.setLabelFor(m_EmailAddressList);
	    
	    JScrollPane emailScrollPane = new JScrollPane(m_EmailAddressList);
	    // Equal preferred, minimum and maximum sizes keep the list area at 400x100 whatever the
	    // dialog size; the vertical scroll bar is always shown, so the width does not change when
	    // rows are added.
	    emailScrollPane.setPreferredSize(new Dimension(400, 100));
	    emailScrollPane.setMinimumSize(new Dimension(400, 100));
	    emailScrollPane.setMaximumSize(new Dimension(400, 100));
	    emailScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
	    emailScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
	    emailScrollPane.setAlignmentX(Component.LEFT_ALIGNMENT);
	    
	    gbc = new GridBagConstraints();   
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = new Insets(3, 20, 10, 20);
		((GridBagLayout)m_EmailPanel.getLayout()).setConstraints(emailScrollPane, gbc);
	    m_EmailPanel.add(emailScrollPane);
	    //  create a label and textfield below
	    
	    JLabel emailTextFieldLabel = new JLabel(SalsaResource.getString("EMAIL_ADDRESS"));
	    gbc = new GridBagConstraints();   
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = new Insets(5, 20, 0, 20);
		((GridBagLayout)m_EmailPanel.getLayout()).setConstraints(emailTextFieldLabel, gbc);
	    m_EmailPanel.add(emailTextFieldLabel);
	    
	    m_EmailAddressTextField = new JTextField();
	    // Limits typed or pasted text to 50 characters, as enforced by
	    // LimitedLengthPlainDocument.insertString.
	    m_EmailAddressTextField.setDocument(new LimitedLengthPlainDocument(this, 50));
	    m_EmailAddressTextField.setMargin( new Insets( 0, 3, 0, 0 ) );
	    gbc = new GridBagConstraints();   
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = new Insets(3, 20, 0, 20);
		((GridBagLayout)m_EmailPanel.getLayout()).setConstraints(m_EmailAddressTextField, gbc);
	    m_EmailPanel.add(m_EmailAddressTextField);
	    emailTextFieldLabel.setDisplayedMnemonic(SalsaResource.getChar("EMAIL_ADDRESS_LABEL_MNEMONIC"));
		emailTextFieldLabel.setLabelFor(m_EmailAddressTextField);

		// Read-only text area given the panel's background and the label's font and colour, so
		// wrapped text in it reads like a label.
		JTextArea emailGlobalStaticTextArea = new JTextArea();      
      	emailGlobalStaticTextArea.setLineWrap(true);
      	emailGlobalStaticTextArea.setWrapStyleWord(true);
      	emailGlobalStaticTextArea.setEditable(false);
      	emailGlobalStaticTextArea.setBackground(m_EmailPanel.getBackground());
      	emailGlobalStaticTextArea.setForeground(emailTextFieldLabel.getForeground());
      	emailGlobalStaticTextArea.setFont(emailTextFieldLabel.getFont());
      	gbc = new GridBagConstraints();   
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = new Insets(15, 20, 0, 20);
		((GridBagLayout)m_EmailPanel.getLayout()).setConstraints(emailGlobalStaticTextArea, gbc);
      	m_EmailPanel.add(emailGlobalStaticTextArea);

	    JPanel emailButtonsPanel = new JPanel();
	    emailButtonsPanel.setLayout(new FlowLayout ( FlowLayout.CENTER, 20, 12 ));   
	    
	    m_EmailAddButton  = new JButton();
		m_EmailAddButton.setMnemonic(SalsaResource.getChar("ALERT_ADD_BUTTON_MNEMONIC"));    
	    // All four email buttons start disabled. The key and selection listeners enable them once
	    // there is text or a selected row.
	    m_EmailAddButton.setEnabled(false);   
	    m_EmailReplaceButton = new JButton();
	    m_EmailReplaceButton.setMnemonic(SalsaResource.getChar("ALERT_REPLACE_BUTTON_MNEMONIC"));    
	    m_EmailReplaceButton.setEnabled(false);
	    m_EmailDeleteButton = new JButton();
	    m_EmailDeleteButton.setMnemonic(SalsaResource.getChar("ALERT_DELETE_BUTTON_MNEMONIC"));
	    m_EmailDeleteButton.setEnabled(false);
	    m_EmailValidateButton = new JButton();
	    m_EmailValidateButton.setMnemonic(SalsaResource.getChar("ALERT_VALIDATE_BUTTON_MNEMONIC"));
	    m_EmailValidateButton.setEnabled(false);
	    gbc = new GridBagConstraints();   
		gbc.gridx = GridBagConstraints.RELATIVE;
		// Unlike the rows above, the button row has zero vertical weight, so extra height goes to
		// the labels and fields instead of stretching the buttons.
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.insets = new Insets(10, 20, 10, 20);
		((GridBagLayout)m_EmailPanel.getLayout()).setConstraints(emailButtonsPanel, gbc);
	    emailButtonsPanel.add(m_EmailAddButton);
	    emailButtonsPanel.add(m_EmailReplaceButton);	    
	    emailButtonsPanel.add(m_EmailDeleteButton);
	    emailButtonsPanel.add(m_EmailValidateButton);
	    
	    m_EmailAddButton.setText(SalsaResource.getString("BUTTON_ADD"));
	    m_EmailDeleteButton.setText(SalsaResource.getString("BUTTON_DELETE"));
	    m_EmailReplaceButton.setText(SalsaResource.getString("BUTTON_REPLACE"));
	    m_EmailValidateButton.setText(SalsaResource.getString("BUTTON_VALIDATE"));
	    m_EmailPanel.add(emailButtonsPanel);

	    // Next, create a SNMP panel and add it to the tabbed pane
	    m_SNMPPanel = new JPanel();
	    m_SNMPPanel.setLayout(new GridBagLayout());	    
	    m_TabbedPane.addTab(SalsaResource.getString("TAB_SNMP"), m_SNMPPanel);
	    JLabel snmpNodeNameLabel = new JLabel(SalsaResource.getString("NODE_NAME") + " " + m_NodeNameStr);
	    // The label is added before its constraints are set. This still works because
	    // GridBagLayout looks up each component's constraints when it lays out, not when the
	    // component is added.
	    m_SNMPPanel.add(snmpNodeNameLabel);
		gbc = new GridBagConstraints();   
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = new Insets(10, 20, 0, 20);
		((GridBagLayout)m_SNMPPanel.getLayout()).setConstraints(snmpNodeNameLabel, gbc);
		
		JLabel snmpTableLabel = new JLabel(SalsaResource.getString("CONFIGURED_SNMP_ADDRESS"));
		gbc = new GridBagConstraints();   
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = new Insets(10, 20, 0, 20);
		((GridBagLayout)m_SNMPPanel.getLayout()).setConstraints(snmpTableLabel, gbc);
		m_SNMPPanel.add(snmpTableLabel);

		// Create a tablemodel, set its data, create a table and insert the tablemodel
		// into the table; set the table into the scrollpane

		m_SNMPTableModel = new SNMPTableModel( m_SNMPDestV );
		// Returning false from isManagingFocus lets Tab move focus out of the table to the next
		// component instead of stepping between cells.
		m_SNMPTable      = new JTable( m_SNMPTableModel ){
			// The table does not manage focus itself
			public boolean isManagingFocus( ) {
				return false;
			}
		};
		m_SNMPTable.setBackground( Color.white );
		m_SNMPTable.setShowGrid( false );
		m_SNMPTable.setRowSelectionAllowed( true );
		m_SNMPTable.setColumnSelectionAllowed( false );		
		m_SNMPTable.setSelectionMode( ListSelectionModel.SINGLE_SELECTION );
		m_SNMPListSelectionModel = m_SNMPTable.getSelectionModel();
		m_SNMPListSelectionModel.addListSelectionListener(new SNMPListSelectionListener());
		
		JScrollPane snmpScrollPane = new JScrollPane( m_SNMPTable );
		snmpScrollPane.setBackground( Color.white );
		
		snmpScrollPane.setPreferredSize(new Dimension(400, 100));
		snmpScrollPane.setMinimumSize(new Dimension(400, 100));
		snmpScrollPane.setMaximumSize(new Dimension(400, 100));		
		snmpScrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_ALWAYS);
		snmpScrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER );		
		snmpTableLabel.setDisplayedMnemonic(SalsaResource.getChar("SNMP_CONFIGURED_ALERTS_MNEMONIC"));
		snmpTableLabel.setLabelFor(m_SNMPTable);
		
		// A white panel behind the scroll pane keeps the table area white when there are fewer
		// rows than the visible height.
		JPanel tableBackground = new JPanel( new BorderLayout() );
		tableBackground.setBackground( Color.white );
		tableBackground.add(snmpScrollPane, BorderLayout.CENTER);

		gbc = new GridBagConstraints();   
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = new Insets(3, 20, 10, 20);
		((GridBagLayout)m_SNMPPanel.getLayout()).setConstraints(tableBackground, gbc);
		m_SNMPPanel.add(tableBackground);

	    //  third row
	    
	    JLabel snmpCommunityNameLabel = new JLabel(SalsaResource.getString("COMMUNITY_NAME"));
	    gbc = new GridBagConstraints();   
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = new Insets(5, 20, 0, 20);
		((GridBagLayout)m_SNMPPanel.getLayout()).setConstraints(snmpCommunityNameLabel, gbc);
	    m_SNMPPanel.add(snmpCommunityNameLabel);
	    snmpCommunityNameLabel.setDisplayedMnemonic(SalsaResource.getChar("COMMUNITY_LABEL_MNEMONIC"));
	    m_SNMPCommunityTextField = new JTextField();
		snmpCommunityNameLabel.setLabelFor(m_SNMPCommunityTextField);
	    // The community field accepts at most 20 characters.
	    m_SNMPCommunityTextField.setDocument(new LimitedLengthPlainDocument(this, 20));	    
	    m_SNMPCommunityTextField.setMargin( new Insets( 0, 3, 0, 0 ) );
	    gbc = new GridBagConstraints();   
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = new Insets(3, 20, 10, 20);
		((GridBagLayout)m_SNMPPanel.getLayout()).setConstraints(m_SNMPCommunityTextField, gbc);
	    // Prefilled with the default community, the same value add, replace and delete reset the
	    // field to.
	    m_SNMPCommunityTextField.setText(PUBLIC_COMM);
	    m_SNMPPanel.add(m_SNMPCommunityTextField);

	    //  now for label and text field for the snmp trap destination
	    
	    JLabel snmpDestinationLabel = new JLabel(SalsaResource.getString("TRAP_DESTINATION"));
	    gbc = new GridBagConstraints();   
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = new Insets(5, 20, 0, 20);
		((GridBagLayout)m_SNMPPanel.getLayout()).setConstraints(snmpDestinationLabel, gbc);
	    m_SNMPPanel.add(snmpDestinationLabel);
	    m_SNMPDestinationTextField = new JTextField();
	    
	    m_SNMPDestinationTextField.setDocument(new LimitedLengthPlainDocument(this, 50));
	    m_SNMPDestinationTextField.setMargin( new Insets( 0, 3, 0, 0 ) );
	    gbc = new GridBagConstraints();   
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.insets = new Insets(3, 20, 0, 20);
		((GridBagLayout)m_SNMPPanel.getLayout()).setConstraints(m_SNMPDestinationTextField, gbc);
	    // The destination starts empty, so the SNMP Add and Validate buttons stay off until a
	    // destination is typed.
	    m_SNMPDestinationTextField.setText("");
	    m_SNMPPanel.add(m_SNMPDestinationTextField);
	    
	    // Place the keyboard Mnemonic on the label like above and use setLabelFor on it to
	    // associate it with the given TextField. 
	    
	    snmpDestinationLabel.setDisplayedMnemonic(SalsaResource.getChar("DESTINATION_LABEL_MNEMONIC"));
		snmpDestinationLabel.setLabelFor(m_SNMPDestinationTextField);
	    
	    // now create a FlowLayout for another horizontal row of buttons
	    
	    JPanel snmpButtonsPanel = new JPanel();
	    snmpButtonsPanel.setLayout(new FlowLayout ( FlowLayout.CENTER, 20, 12 ));	    
	    m_SNMPAddButton = new JButton();
	    m_SNMPAddButton.setMnemonic(SalsaResource.getChar("ALERT_ADD_BUTTON_MNEMONIC"));
	    m_SNMPAddButton.setEnabled(false);
	    m_SNMPReplaceButton = new JButton();
	    m_SNMPReplaceButton.setMnemonic(SalsaResource.getChar("ALERT_REPLACE_BUTTON_MNEMONIC"));
	    m_SNMPReplaceButton.setEnabled(false);
	    m_SNMPDeleteButton = new JButton();
	    m_SNMPDeleteButton.setMnemonic(SalsaResource.getChar("ALERT_DELETE_BUTTON_MNEMONIC"));
	    m_SNMPDeleteButton.setEnabled(false);
	    m_SNMPValidateButton = new JButton();
	    m_SNMPValidateButton.setMnemonic(SalsaResource.getChar("ALERT_VALIDATE_BUTTON_MNEMONIC"));
	    m_SNMPValidateButton.setEnabled(false);
	    gbc = new GridBagConstraints();   
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridy = GridBagConstraints.RELATIVE;
		gbc.gridwidth = 1;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.insets = new Insets(10, 20, 10, 20);
		((GridBagLayout)m_SNMPPanel.getLayout()).setConstraints(snmpButtonsPanel, gbc);
	    snmpButtonsPanel.add(m_SNMPAddButton);
	    snmpButtonsPanel.add(m_SNMPReplaceButton);
	    snmpButtonsPanel.add(m_SNMPDeleteButton);
	    snmpButtonsPanel.add(m_SNMPValidateButton);
	    
	    m_SNMPAddButton.setText(SalsaResource.getString("BUTTON_ADD"));
	    m_SNMPDeleteButton.setText(SalsaResource.getString("BUTTON_DELETE"));
	    m_SNMPReplaceButton.setText(SalsaResource.getString("BUTTON_REPLACE"));
	    m_SNMPValidateButton.setText(SalsaResource.getString("BUTTON_VALIDATE"));	    
	    m_SNMPPanel.add(snmpButtonsPanel);
	    
	    // This panel holds the dialog's OK, Cancel and Help buttons
	    
	    JPanel dialogButtonsPanel = new JPanel();
	    dialogButtonsPanel.setLayout(new FlowLayout ( FlowLayout.CENTER, 20, 12 ));	    
	    // OK, Cancel and Help sit below the tabs and are shared by both tabs; each tab's focus
	    // order routes through them.
	    getContentPane().add(dialogButtonsPanel, BorderLayout.SOUTH);

	    m_DialogOKButton = new JButton();
	    dialogButtonsPanel.add(m_DialogOKButton);
	    
	    m_DialogCancelButton = new JButton();
	    dialogButtonsPanel.add(m_DialogCancelButton);	    
        
        m_DialogHelpButton = new JButton();
        m_DialogHelpButton.setMnemonic(SalsaResource.getChar("ALERT_GUI_HELP_MNEMONIC"));
        dialogButtonsPanel.add(m_DialogHelpButton);
        
        // Without a broker the Help button is added but does nothing.
        if (m_Broker != null) {
        	((DefaultHelpBroker)m_Broker).enableHelpOnButton(m_DialogHelpButton, "alert_edit", null);
        } 

        // Get strings from the resource bundle and set for components
       
        m_DialogOKButton.setText(SalsaResource.getString("BUTTON_OK"));
        m_DialogCancelButton.setText(SalsaResource.getString("BUTTON_CANCEL"));
        m_DialogHelpButton.setText(SalsaResource.getString("BUTTON_HELP"));
                
        // Must follow creation of every button, list, table and field above, since each one is
        // registered on here.
        setAlertDialogListeners();         
        // Widen the dialog if either tab panel needs more room than is available
        int dialogWidth = getSize().width - (MARGIN * 3);
        int desiredPanelWidth = m_EmailPanel.getPreferredSize().width;
        // The second test keeps the larger shortfall when both panels are too wide.
        if ((dialogWidth < desiredPanelWidth) && (extraWidth < (desiredPanelWidth - dialogWidth))) {
        	extraWidth = desiredPanelWidth - dialogWidth;
        }
        
        desiredPanelWidth = m_SNMPPanel.getPreferredSize().width;
        if ((dialogWidth < desiredPanelWidth) && (extraWidth < (desiredPanelWidth - dialogWidth))) {
        	extraWidth = desiredPanelWidth - dialogWidth;
        }  
        setSize(getSize().width + extraWidth, getSize().height);
    }

	///////////////////////////////////////////////////////////////////
	// Private Objects
	///////////////////////////////////////////////////////////////////

	private class AlertDialogButtonListener implements ActionListener	{
		AlertDialogButtonListener() {		
		}

		/**
		 * The event source is compared against each button. Email buttons are handled in the first
		 * chain; SNMP, OK and Cancel are handled in the second. Because OK and Cancel are
		 * else-branches of the SNMP chain, they are reached only when the source is not an SNMP
		 * button. Help is not handled here.
		 */
		public void actionPerformed( ActionEvent event )
		{
             // the OK button starts a background thread
 
             Object object = event.getSource();

             if( object == m_EmailAddButton )
             {
                 addEmailAlert();			              
             }
             else if ( object == m_EmailReplaceButton )
             {
                 replaceEmailAlert();
             }
             else if ( object == m_EmailDeleteButton )
             {
                 deleteEmailAlert();
             }
             else if ( object == m_EmailValidateButton )
             {
			     validateEmailAlert();
             }
             
             if( object == m_SNMPAddButton )
             {
                 addSNMPAlert();
             }
             else if ( object == m_SNMPReplaceButton )
             {
                 replaceSNMPAlert();
             }
             else if ( object == m_SNMPDeleteButton )
             {
                 deleteSNMPAlert();
             }
             else if ( object == m_SNMPValidateButton )
             {
			     validateSNMPAlert();
             }

             else if( object == m_DialogOKButton )
             {
                 handleOkButton();
             }
             else if( object == m_DialogCancelButton )
             {
                 handleCancelButton();
             }
        } // actionPerformed
    } // e class
    
	/**
	 * Static nested class that holds an explicit reference to the dialog and reads and writes its
	 * private fields directly. The same instance is registered on the email list, the email field,
	 * the SNMP table and both SNMP fields.
	 */
	private static class AlertUIKeyListener extends KeyAdapter {
		private final AlertUIDialog dialog;
        AlertUIKeyListener(AlertUIDialog dialog) {
        	this.dialog = dialog;
        }
                                                                           
        /**
         * Runs on key release, so the list or table selection has already moved and the field text
         * already includes the keystroke. Escape closes the dialog. Up and Down copy the selected
         * row into the fields. Any other key in a text field recomputes which buttons are enabled.
         */
        public void keyReleased(KeyEvent evt)
        {
            String keyString = "";
            int    sIndex = 0;
            int    maxIndex = 0;
            Object source = evt.getSource();
            
            // Escape from any of the five registered components goes through the same
            // WINDOW_CLOSING path as Cancel, so nothing is saved.
            if(evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
				dialog.callClose();
            }
                
            else if(evt.getKeyCode() == KeyEvent.VK_UP) {
				// get whichever list it is
                
				if(source == dialog.m_EmailAddressList) {					
					// A return of -1 means the list has no selection; the keystroke is then
					// ignored.
					sIndex = dialog.m_EmailAddressList.getSelectedIndex( );
					if (sIndex == -1) {
						return;
					} 
					dialog.m_SelectedEmailRow = sIndex;
					keyString = dialog.m_EmailAddressList.getSelectedValue().toString();
					dialog.m_EmailAddressTextField.setText(keyString);
					dialog.m_EmailAddButton.setEnabled(false);
					dialog.m_EmailReplaceButton.setEnabled(false);
					dialog.m_EmailDeleteButton.setEnabled(true);
					dialog.m_EmailValidateButton.setEnabled(true);
				}
				else if(source == dialog.m_SNMPTable) {
					sIndex = dialog.m_SNMPTable.getSelectedRow( );					
					if (sIndex == -1) {
						return;
					}
					
					dialog.m_SelectedSNMPRow = sIndex;
					// Fills both SNMP fields from the row now selected in the table model.
					dialog.m_SNMPCommunityTextField.setText( dialog.m_SNMPTableModel.getAlert( dialog.m_SelectedSNMPRow ).getCommunity());
					dialog.m_SNMPDestinationTextField.setText( dialog.m_SNMPTableModel.getAlert( dialog.m_SelectedSNMPRow ).getTrapDestination());
				}
            }
        
            else if(evt.getKeyCode() == KeyEvent.VK_DOWN) {
				// get whichever list it is
                
				if(source == dialog.m_EmailAddressList) {
					sIndex = dialog.m_EmailAddressList.getSelectedIndex( );
					if (sIndex == -1) {
						return;
					}
					dialog.m_SelectedEmailRow = sIndex;
					keyString = dialog.m_EmailAddressList.getSelectedValue().toString();
					dialog.m_EmailAddressTextField.setText(keyString);
					dialog.m_EmailAddButton.setEnabled(false);
					dialog.m_EmailReplaceButton.setEnabled(false);
					dialog.m_EmailDeleteButton.setEnabled(true);
					dialog.m_EmailValidateButton.setEnabled(true);
				}
				else if(source == dialog.m_SNMPTable) {					
					sIndex = dialog.m_SNMPTable.getSelectedRow( );
					if (sIndex == -1) {
						return;
					}
					dialog.m_SelectedSNMPRow = sIndex;
					dialog.m_SNMPCommunityTextField.setText( dialog.m_SNMPTableModel.getAlert( dialog.m_SelectedSNMPRow ).getCommunity());
					dialog.m_SNMPDestinationTextField.setText( dialog.m_SNMPTableModel.getAlert( dialog.m_SelectedSNMPRow ).getTrapDestination());
					// Sets the same button state as the selection listener for a selected row: Add
					// and Replace off, Delete and Validate on.
					dialog.m_SNMPAddButton.setEnabled(false);
					dialog.m_SNMPReplaceButton.setEnabled(false);
					dialog.m_SNMPDeleteButton.setEnabled(true);
					dialog.m_SNMPValidateButton.setEnabled(true);
				}
            }
            else {
                source = evt.getSource( );                
                if(source == dialog.m_EmailAddressTextField) {                	
                    // The button state depends on whether a row is selected and whether the
                    // trimmed text is empty. With no row: empty text turns everything off; any
                    // text enables Add and Validate only. With a row: empty text turns everything
                    // off and drops the selection; any text enables all four buttons.
                    sIndex   = dialog.m_EmailAddressList.getSelectedIndex( );
                    keyString = dialog.m_EmailAddressTextField.getText();
                    keyString = keyString.trim();                    
	                if(sIndex == -1) {
                        if( keyString.length() == 0) {                        	
	                        dialog.m_EmailAddButton.setEnabled(false);
	                        dialog.m_EmailReplaceButton.setEnabled(false);
		                    dialog.m_EmailDeleteButton.setEnabled(false);
		                    dialog.m_EmailValidateButton.setEnabled(false);
	                    }
                        else {                        	
	                        dialog.m_EmailAddButton.setEnabled(true);
	                        dialog.m_EmailReplaceButton.setEnabled(false);
		                    dialog.m_EmailDeleteButton.setEnabled(false);
		                    dialog.m_EmailValidateButton.setEnabled(true);
	                    }
                    }
                    else {
                    	if( keyString.length() == 0) {                    		
	                        dialog.m_EmailAddButton.setEnabled(false);
	                        dialog.m_EmailReplaceButton.setEnabled(false);
		                    dialog.m_EmailDeleteButton.setEnabled(false);
		                    dialog.m_EmailValidateButton.setEnabled(false);
		                    // Clearing the selection sends the email selection listener an index
		                    // of -1, which it ignores, so the now-empty field is not refilled.
		                    dialog.m_EmailAddressList.clearSelection(); 
                    	}
                    	else {                    		
	                        dialog.m_EmailAddButton.setEnabled(true);
	                        dialog.m_EmailReplaceButton.setEnabled(true);
		                    dialog.m_EmailDeleteButton.setEnabled(true);
		                    dialog.m_EmailValidateButton.setEnabled(true);
                    	}
                    }
                    dialog.m_SelectedEmailRow = sIndex;
                }                
                else if(source == dialog.m_SNMPCommunityTextField ||
                		source == dialog.m_SNMPDestinationTextField) {
                	sIndex   = dialog.m_SNMPTable.getSelectedRow( );
                	// Only the trimmed destination decides the SNMP buttons, even when the key was
                	// typed in the community field. A blank community is accepted because add,
                	// replace and validate fall back to the default community.
                	keyString = dialog.m_SNMPDestinationTextField.getText();
                	keyString = keyString.trim();
	                if(sIndex == -1) {
	                	
                        if( keyString.length() == 0) {
	                        dialog.m_SNMPAddButton.setEnabled(false);
	                        dialog.m_SNMPReplaceButton.setEnabled(false);
		                    dialog.m_SNMPDeleteButton.setEnabled(false);
		                    dialog.m_SNMPValidateButton.setEnabled(false);
	                    }
                        else {
	                        dialog.m_SNMPAddButton.setEnabled(true);
	                        dialog.m_SNMPReplaceButton.setEnabled(false);
		                    dialog.m_SNMPDeleteButton.setEnabled(false);
		                    dialog.m_SNMPValidateButton.setEnabled(true);
	                    }
                    }
                    else {
                    	if( keyString.length() == 0) {
	                        dialog.m_SNMPAddButton.setEnabled(false);
	                        dialog.m_SNMPReplaceButton.setEnabled(false);
		                    dialog.m_SNMPDeleteButton.setEnabled(false);
		                    dialog.m_SNMPValidateButton.setEnabled(false);
				            // Set before clearSelection, because clearing fires the SNMP selection
				            // listener immediately; the flag makes that one event skip refilling
				            // the fields the user just emptied.
				            dialog.m_NoTextFieldUpdate = true;
		                    dialog.m_SNMPTable.clearSelection();
                    	}
                    	else {
	                        dialog.m_SNMPAddButton.setEnabled(true);
	                        dialog.m_SNMPReplaceButton.setEnabled(true);
		                    dialog.m_SNMPDeleteButton.setEnabled(true);
		                    dialog.m_SNMPValidateButton.setEnabled(true);                    		                    
                    	}
                    }
                    dialog.m_SelectedSNMPRow = sIndex;
                }
            }
        }
	}
		                
	private class EmailListSelectionListener implements ListSelectionListener
	{         
	    EmailListSelectionListener() {  
	    }

	    /**
	     * Acts only when there is a selection; an index of -1 from clearSelection leaves the field
	     * and buttons as the caller set them. It also runs on adjusting events, which rewrite the
	     * same values.
	     */
	    public void valueChanged( ListSelectionEvent e ) {
			int    aIndex = 0;			
			String fillString = null;	
            
            if((aIndex = m_EmailAddressList.getSelectedIndex( )) != -1) {
            	m_SelectedEmailRow = aIndex;
            	fillString = m_EmailAddressList.getSelectedValue().toString();
            	m_EmailAddressTextField.setText(fillString);            		
                m_EmailAddButton.setEnabled(false);
                m_EmailReplaceButton.setEnabled(false);
                m_EmailDeleteButton.setEnabled(true);
                m_EmailValidateButton.setEnabled(true);
            }
		}
	} // e class


	/**
	 * Mirrors the email listener for the SNMP table, but can be told to skip one event through
	 * m_NoTextFieldUpdate.
	 */
	private class SNMPListSelectionListener implements ListSelectionListener
	{         
	    SNMPListSelectionListener() {  
	    }

	    public void valueChanged( ListSelectionEvent e ) {
			int    		aIndex = 0;							
            
            // skip the text field update once after the key listener cleared the selection
            if (!m_NoTextFieldUpdate) {
	            if((aIndex = m_SNMPTable.getSelectedRow( )) != -1) { 				
					m_SelectedSNMPRow = aIndex;
					m_SNMPCommunityTextField.setText( m_SNMPTableModel.getAlert( m_SelectedSNMPRow ).getCommunity());
					m_SNMPDestinationTextField.setText( m_SNMPTableModel.getAlert( m_SelectedSNMPRow ).getTrapDestination());
					m_SNMPAddButton.setEnabled(false);
					m_SNMPReplaceButton.setEnabled(false);
					m_SNMPDeleteButton.setEnabled(true);
					m_SNMPValidateButton.setEnabled(true);
	            }
            }
            // Cleared after every event, so a set flag suppresses exactly one selection event.
            m_NoTextFieldUpdate = false;
		}
	} // e class

	/**
	 * The email tab is added first and is therefore the one showing when the dialog opens; its
	 * focus order is set here.
	 */
	private static class AlertUIWindowListener extends WindowAdapter {
		private final AlertUIDialog dialog;
        AlertUIWindowListener(AlertUIDialog dialog) {
        	this.dialog = dialog;
        }
            
	    public void windowOpened(WindowEvent e) {        	
			dialog.setEmailTabOrder(); 
	    }
	} // e class
	
	/**
	 * JTabbedPane shows and hides its panels as tabs change, so componentShown fires for the panel
	 * that has just become visible. The listener restores or creates a selection on that panel and
	 * rebuilds the focus chain for it.
	 */
	private static class AlertUIComponentListener extends ComponentAdapter {
		private final AlertUIDialog dialog;
        AlertUIComponentListener(AlertUIDialog dialog) {
        	this.dialog = dialog;
        }
            
	   public void componentShown(ComponentEvent ce) {
			Object object = ce.getComponent();
						                     			
			if (object == dialog.m_EmailPanel) {
				if (dialog.m_SelectedEmailRow != -1) {
					// Reselects the remembered email row, or row 0 if none is remembered and the
					// list has entries. The resulting selection event makes
					// EmailListSelectionListener fill the field and buttons.
					dialog.m_EmailAddressList.setSelectedIndex(dialog.m_SelectedEmailRow);
				}
				else if (!dialog.m_EmailListModel.isEmpty()) {
					dialog.m_EmailAddressList.setSelectedIndex(0);
				}
				dialog.setEmailTabOrder();
			}
			else if (object == dialog.m_SNMPPanel) {
				// Reads the table's actual selection rather than the stored index, so the stored
				// index reflects what the table shows.
				dialog.m_SelectedSNMPRow = dialog.m_SNMPTable.getSelectedRow();
				
				if (dialog.m_SelectedSNMPRow != -1 ) {
					// then a row must already have been selected, set the
					// alert's text into the fields and highlight that row
					dialog.m_SNMPTable.setRowSelectionInterval( dialog.m_SelectedSNMPRow, dialog.m_SelectedSNMPRow);
					
					dialog.m_SNMPCommunityTextField.setText( dialog.m_SNMPTableModel.getAlert( dialog.m_SelectedSNMPRow ).getCommunity());
					dialog.m_SNMPDestinationTextField.setText( dialog.m_SNMPTableModel.getAlert( dialog.m_SelectedSNMPRow ).getTrapDestination());
					// Only Add and Replace are set here; Delete and Validate keep their current
					// state.
					dialog.m_SNMPAddButton.setEnabled(false);
					dialog.m_SNMPReplaceButton.setEnabled(false);
				}
				else if ( dialog.m_SNMPTableModel.getRowCount() != 0)	{
					// then there is stuff in the table but none has been selected,
					// mark the first row as selected in the table
					dialog.m_SelectedSNMPRow = 0;
					// Selecting row 0 fires SNMPListSelectionListener, which fills the fields and
					// sets the buttons.
					dialog.m_SNMPTable.setRowSelectionInterval( dialog.m_SelectedSNMPRow, dialog.m_SelectedSNMPRow);
				}
				dialog.setSNMPTabOrder();
			}
	    }

	} // e class
	
	/**
	 * A new listener is created for each SNMP validation. Opening the message box starts the test
	 * thread, so the test begins only once the box is on screen; closing the box stops a
	 * still-running thread when m_CancelledByUser is true.
	 */
	private static class SNMPMsgBoxListener extends WindowAdapter {
		private final AlertUIDialog dialog;
		SNMPTestNotifyThread 	m_SNMPTestNotifyThread;

        SNMPMsgBoxListener(AlertUIDialog dialog) {
        	this.dialog = dialog;
        	m_SNMPTestNotifyThread = null;
        }
            
		 public void windowClosed( WindowEvent event )
		 {
		 	MessageBox mBox = (MessageBox) event.getSource();
			 
		 	if (dialog.m_CancelledByUser) {
		 		if(m_SNMPTestNotifyThread != null && m_SNMPTestNotifyThread.isAlive()) {
		 			m_SNMPTestNotifyThread.stop();
		 		}
		 	}		 
            // Reset after every close, so the next validation starts with the default again.
            dialog.m_CancelledByUser = true;
		 }

	    public void windowOpened(WindowEvent event) {
			SNMPTestNotifyComplete  snmpTestNotifyComplete	= null;

			snmpTestNotifyComplete = new SNMPTestNotifyComplete( dialog, dialog.m_SNMPMessageBox );
		
			// m_TrapDest and m_SNMPContents are read at this moment; validateSNMPAlert sets both
			// before it shows the box.
			m_SNMPTestNotifyThread  = new SNMPTestNotifyThread(  dialog.m_TrapDest,
		                                                dialog.m_SNMPContents,
		                                                snmpTestNotifyComplete,
		                                                dialog.m_TheAlertManager );

			m_SNMPTestNotifyThread.start();
            
	    }
	} // e class
	
	/**
	 * Same lifecycle as SNMPMsgBoxListener, for the email test.
	 */
	private static class SMTPMsgBoxListener extends WindowAdapter {
		private final AlertUIDialog dialog;
		SMTPTestNotifyThread 	m_SMTPTestNotifyThread;

        SMTPMsgBoxListener(AlertUIDialog dialog) {
        	this.dialog = dialog;
        	m_SMTPTestNotifyThread = null;
        }
            
		 public void windowClosed( WindowEvent event )
		 {
		 	MessageBox mBox = (MessageBox) event.getSource();
			 
		 	if (dialog.m_CancelledByUser) {
		 		if(m_SMTPTestNotifyThread != null && m_SMTPTestNotifyThread.isAlive()) {
		 			m_SMTPTestNotifyThread.stop();
		 		}
		 	}		 
            dialog.m_CancelledByUser = true;
		 }

	    public void windowOpened(WindowEvent event) {
			SMTPTestNotifyComplete  smtpTestNotifyComplete	= null;

			smtpTestNotifyComplete = new SMTPTestNotifyComplete( dialog, dialog.m_SMTPMessageBox );
			// The sender address and mail server come from static fields of AlertManager; the
			// recipient and message body come from the dialog fields set by validateEmailAlert.
			m_SMTPTestNotifyThread  = new SMTPTestNotifyThread(  AlertManager.m_MailSenderAddr,
					                                             dialog.m_EmailAddr,
					                                             dialog.m_MailContentStr,
		                                                         AlertManager.m_MailServerIP,
		                                                         smtpTestNotifyComplete,
		                                                         dialog.m_TheAlertManager );
            m_SMTPTestNotifyThread.start();
            
	    }
	} // e class
	
	/**
	 * The constructor runs on the event thread from handleOkButton and copies both models. The
	 * background performOp therefore works on a snapshot taken when OK was clicked, and later
	 * edits to the live models do not change what is saved. The copies hold the same String and
	 * SNMPDestination objects as the models.
	 */
	private static class SetAlertEntryThread extends BackgroundTask {		
		private final AlertUIDialog dialog;
		private final DefaultListModel m_EmailCopy = new DefaultListModel();
		private final SNMPTableModel m_SNMPCopy;
		public SetAlertEntryThread( AlertUIDialog dialog, BackgroundTaskComplete btc ) {
			super( btc );
			this.dialog = dialog;
			for (int i = 0; i < dialog.m_EmailListModel.size(); i++ ) {
				m_EmailCopy.addElement( dialog.m_EmailListModel.elementAt( i ) );
			}
			Vector snmpV = new Vector();
			for (int i = 0; i < dialog.m_SNMPTableModel.getRowCount(); i++ ) {
				snmpV.addElement( dialog.m_SNMPTableModel.getAlert( i ) );
			}
			m_SNMPCopy = new SNMPTableModel( snmpV );
		}
		
		/**
		 * Rebuilds the node's complete alert list from copies of the two models taken when OK is
		 * clicked, email entries first, then
		 * SNMP rows. The array is sized to the exact total, so nextIndex ends at its length. With
		 * both models empty, an empty array is still passed to setAlertSettings before the flush.
		 */
		public void performOp() throws Exception {
			int nextIndex = 0;			
			AlertSetting[] newAlertBuff = new AlertSetting[ m_EmailCopy.size() +
											                m_SNMPCopy.getRowCount() ];
			nextIndex = 0;						
			int i;
			for (i = 0; i < m_EmailCopy.size(); i++ ) {
				// Email entries are written first and SNMP rows second, whatever order the node
				// originally returned them in.
				newAlertBuff[nextIndex++] = new SMTPAlertSetting( (String)m_EmailCopy.elementAt( i ) );
			}

			for (i = 0; i < m_SNMPCopy.getRowCount(); i++ ) {
				newAlertBuff[nextIndex++] = new SNMPAlertSetting( m_SNMPCopy.getAlert( i ));
			}
			dialog.m_ThisNode.setAlertSettings(newAlertBuff);
			// The node is updated first and the provider is flushed afterwards. An exception from
			// either call leaves performOp, since it is declared to throw Exception.
			AlertManager.m_NodeProvider.flush();
		}		

	} // e class
	
	/**
	 * Rejects any insertion that would take the text past m_MaxLength. The whole insertion is
	 * refused, not truncated: with a limit of 20 and 18 characters present, pasting 3 characters
	 * beeps and inserts nothing, while pasting 2 gives exactly 20. The limit also applies to text
	 * the dialog sets itself with setText.
	 */
	private static class LimitedLengthPlainDocument extends PlainDocument {
		private final AlertUIDialog dialog;
		private int m_MaxLength;

	    public LimitedLengthPlainDocument(AlertUIDialog dialog, int length) {
	        super();
	        this.dialog = dialog;
		    m_MaxLength=length; 
	    }
    
	    public void insertString(int offs, String str, AttributeSet a) throws BadLocationException {
		   // A null insertion is ignored.
		   if (str == null) return;
			// See if we are longer then maximum length...
		   if ((getLength() + str.length()) > m_MaxLength) {
		      Toolkit.getDefaultToolkit().beep();
		   }
		   else {
		     super.insertString(offs, str, a);
		   }
	    }
	} // e class

	///////////////////////////////////////////////////////////////////
	// Private Routines
	///////////////////////////////////////////////////////////////////

	private void addEmailAlert() {
		// The key listener enables Add only when the trimmed text is non-empty. An address already
		// in the list is silently skipped, but the field is still cleared and the buttons reset.
		m_EmailAddr = m_EmailAddressTextField.getText();
		m_EmailAddr = m_EmailAddr.trim();				
		if (!m_EmailListModel.contains(m_EmailAddr)) {
			m_EmailListModel.addElement( m_EmailAddr );		
		}
		m_EmailAddButton.setEnabled(false);
		m_EmailReplaceButton.setEnabled(false);
		m_EmailDeleteButton.setEnabled(false);
		m_EmailValidateButton.setEnabled(false);
		// Clearing fires the email selection listener with -1, which it ignores, so the field is
		// left as set on the next line.
		m_EmailAddressList.clearSelection();		
		m_EmailAddressTextField.setText("");
	}

	/**
	 * Adds the field values as a new row; no duplicate check is made here. The fields are then
	 * reset to the default community and an empty destination, and focus returns to the community
	 * field for the next entry.
	 */
	private void addSNMPAlert() 
	{   
	    int			msgResp = 0;
	    MessageBox	messageBox = null;
	    
		String communityName = m_SNMPCommunityTextField.getText();
		communityName = communityName.trim();
		
 		// A blank community becomes the default community.
 		if (communityName.length() == 0) {
			// Then the user forgot to put in a community string
			// default to "public"
			communityName = PUBLIC_COMM;
		}

		String trapDest = m_SNMPDestinationTextField.getText();
	    trapDest = trapDest.trim();

	    m_SNMPTableModel.addSNMPAlert( new SNMPDestination(communityName, trapDest ) );		
		m_SNMPListSelectionModel.clearSelection();
		m_SNMPCommunityTextField.setText(PUBLIC_COMM);
		m_SNMPDestinationTextField.setText("");
	    m_SNMPCommunityTextField.requestFocus();
	    m_SNMPAddButton.setEnabled(false);
		m_SNMPReplaceButton.setEnabled(false);
		m_SNMPDeleteButton.setEnabled(false);
		m_SNMPValidateButton.setEnabled(false);
	}

	/**
	 * Sends WINDOW_CLOSING instead of disposing directly, so Escape, Cancel, done() and the
	 * exception paths all close through the dialog's normal close handling.
	 */
	private void callClose() {
	  	dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING)); 
	}

	/**
	 * Fills m_SMTPDestV and m_SNMPDestV from the node's settings; both are only appended to. Null
	 * or empty settings leave both empty. Type 0 entries must hold a String and type 1 entries an
	 * SNMPDestination, or the cast throws; any other type is skipped.
	 */
	private void callGetAlertSettings()
	{
		int    aIndex = 0;
		int    thisAlertType = 0;
				
		m_AlertSettings = m_ThisNode.getAlertSettings();
		
		if ((m_AlertSettings == null) || (m_AlertSettings.length == 0))	{
			return;
		}
		                                                                              
		for (aIndex = 0; aIndex < m_AlertSettings.length; aIndex++)	{
			thisAlertType = m_AlertSettings[aIndex].getType();
			
			switch (thisAlertType)	{
				
			case 0:
				// email destination
				Object newSMTPObject = m_AlertSettings[aIndex].getDestination();				
				m_SMTPDestV.addElement((String)newSMTPObject);
				
				break;
			
			case 1:
				// SNMP trap destination
				Object newSNMPObject = m_AlertSettings[aIndex].getDestination();				
				m_SNMPDestV.addElement((SNMPDestination)newSNMPObject);
			
				break;
			
			}
		}
	}

    /**
     * Removes the remembered row, then steps the remembered index back by one. Deleting row 3
     * leaves it at 2, so when the email tab is shown again the entry above is reselected. Deleting
     * row 0 leaves -1, and the component listener then selects row 0 if the list is not empty.
     */
    private void deleteEmailAlert()
	{   
 		if (m_SelectedEmailRow == -1) {
             // no row is selected
             m_EmailAddressTextField.requestFocus();
        }        
 		else {
			m_EmailListModel.removeElementAt(m_SelectedEmailRow);
                 
			m_EmailAddressTextField.setText("");
            m_EmailAddressTextField.requestFocus();
			m_EmailAddButton.setEnabled(false);
			m_EmailReplaceButton.setEnabled(false);
			m_EmailDeleteButton.setEnabled(false);
			m_EmailValidateButton.setEnabled(false);
			m_EmailAddressList.clearSelection();
            m_SelectedEmailRow--;
        }
	}
	
	/**
	 * Removes the remembered table row and resets the fields. m_SelectedSNMPRow itself is not
	 * changed here; the component listener reloads it from the table the next time the SNMP tab is
	 * shown.
	 */
	private void deleteSNMPAlert()
	{
  		if (m_SelectedSNMPRow == -1)
  		{
	        // no row is selected
	        m_SNMPCommunityTextField.requestFocus();
        }
        else
        {
        	m_SNMPTableModel.deleteSNMPAlert( m_SelectedSNMPRow );        	
        	m_SNMPCommunityTextField.setText(PUBLIC_COMM);
    		m_SNMPDestinationTextField.setText("");
 	        m_SNMPCommunityTextField.requestFocus();
        	m_SNMPListSelectionModel.clearSelection();
        	m_SNMPAddButton.setEnabled(false);
    		m_SNMPReplaceButton.setEnabled(false);
    		m_SNMPDeleteButton.setEnabled(false);
    		m_SNMPValidateButton.setEnabled(false);
		}
	}

	/**
	 * Public handler of the BackgroundTaskComplete interface. If any email destinations are
	 * configured and the alert manager has no mail server or no sender address, a message box is
	 * shown first. The dialog then closes in every case.
	 */
	public void done( )
	{		
           if (m_EmailListModel.size() != 0) {
	           String mailServer = m_TheAlertManager.getMailServerName();
			   String mailSender = m_TheAlertManager.getMailSenderAddr();
      	       if (mailServer == null || mailSender == null)
               {
           	        MessageBox messageBox = new MessageBox(this, SalsaResource.getString("ALERT_NEED_GLOBAL_SETTINGS_TITLE"), 
           	                         SalsaResource.getString("ALERT_NEED_GLOBAL_SETTINGS_MSG"), 2, 6, 
                                     11, true);
                   messageBox.setVisible(true);
               }
           }
           callClose();		
	}

	/**
	 * Current time formatted in the default locale's date-time style and the default time zone.
	 * Used for both date fields of the test email and for the DateTimeKey of the test trap.
	 */
	private String getAlertSentTime() {
	    Date     dateTime = new Date();
	    DateFormat dateTimeFormat = null;
	    TimeZone	timeZone  = TimeZone.getDefault();
	    String   dateTimeStr = null;
	    dateTimeFormat = DateFormat.getDateTimeInstance();
	    dateTimeFormat.setTimeZone(timeZone);
	    dateTimeStr = dateTimeFormat.format(dateTime);
	    return dateTimeStr;
  }

	/**
	 * Closes without saving; only the OK path writes to the node, so the edits in the models are
	 * discarded.
	 */
	private void handleCancelButton()
	{
		callClose();                                             
	}

	/**
	 * Only a DataStoreException produces a message. Any other exception is passed over with no
	 * message and the dialog stays open.
	 */
	public void handleException(Exception e)
	{
		int msgResponse = 0;
		Object args[] = new Object[2];
		String errorString = "";
		
		if (e instanceof DataStoreException) {
			DataStoreException dataStoreException = (DataStoreException)e;
			
			// the stored data is newer than ours
			if (dataStoreException.getErrorCode() == 16) {
				errorString =
					SalsaResource.getString("MESSAGE_DATASTORE_TIMESTAMP_NEWER");	                
				MessageBox messageBox = new MessageBox(this, SalsaResource.getString("TITLE_DATASTORE_WRITE_ERROR"), errorString, 
		                 19, 21, 11, true);
				messageBox.setVisible(true);
			
				// A response of 16 closes the dialog; any other response leaves it open with the
				// edits intact.
				if (messageBox.getResponse() == 16) {
	           	   callClose();
				}
            }
            else {				
				// The data-store file name and backup file name become arguments {0} and {1} of
				// the DATA_STORE_ERROR message pattern.
				args[0] = DataStore.getFileName();
				args[1] = DataStore.getBackupFileName();
				errorString = MessageFormat.format(InternalResource.getString("DATA_STORE_ERROR"), args);		
				MessageBox messageBox = new MessageBox(this, SalsaResource.getString("TITLE_DATASTORE_WRITE_ERROR"), errorString, 
			                                    19, 22, 11, true);
				messageBox.setVisible(true);
				msgResponse = messageBox.getResponse();
								
				// A response of 23 clicks OK again, which starts a fresh SetAlertEntryThread from
				// the current models; if that attempt fails as well, control comes back here. Any
				// other response closes the dialog.
				if (msgResponse == 23) {
					m_DialogOKButton.requestFocus();
					m_DialogOKButton.doClick();
				}
				else {
					callClose();
				}
		    }
		}
	}

	/**
	 * Each click starts a new save thread. The dialog stays open until the completion handlers
	 * close it.
	 */
	private void handleOkButton() {
		// store the edited alerts into the node on a background thread
		m_SetAlertEntryThread = new SetAlertEntryThread(this, this);
		// The name makes the thread identifiable among the running threads.
		m_SetAlertEntryThread.setName("SetAlertEntryThread");
		
		m_SetAlertEntryThread.start();		
	}

	/**
	 * Overwrites the selected row with the trimmed text. If that text is already anywhere in the
	 * list, the row is left unchanged, but the field and buttons are still reset; for example,
	 * with [a, b] and row 1 selected, replacing with "a" changes nothing. With no selected row,
	 * nothing happens at all and the field keeps its text.
	 */
	private void replaceEmailAlert() {
		m_EmailAddr = m_EmailAddressTextField.getText();
		m_EmailAddr = m_EmailAddr.trim();
			
 		if (m_SelectedEmailRow != -1) {
         	// is a row already selected?
			if (!m_EmailListModel.contains(m_EmailAddr)) {
				m_EmailListModel.setElementAt( m_EmailAddr, m_SelectedEmailRow );
			}
			m_EmailAddButton.setEnabled(false);
			m_EmailReplaceButton.setEnabled(false);
			m_EmailDeleteButton.setEnabled(false);
			m_EmailValidateButton.setEnabled(false);
			m_EmailAddressList.clearSelection();
			m_EmailAddressTextField.setText("");
		}  
	}
	
	/**
	 * Reads and trims both fields before checking the selection. With no selected row, it only
	 * moves focus. Otherwise the row is replaced and the fields are reset to their defaults.
	 */
	private void replaceSNMPAlert( )
	{
		int			repMsgResp = 0;        
        MessageBox	messageBox = null;
        
        String communityName = m_SNMPCommunityTextField.getText();
		communityName = communityName.trim();
		
		if (communityName.length() == 0) {
			// Then the user forgot to put in a community string
			// default to "public"
			communityName = PUBLIC_COMM;
		}

		String trapDest = m_SNMPDestinationTextField.getText();
		
		trapDest = trapDest.trim();
		if (m_SelectedSNMPRow == -1){
 			// no row is selected
 			m_SNMPCommunityTextField.requestFocus();   
		}       
 		else {
 	 		m_SNMPTableModel.replaceSNMPAlert( new SNMPDestination(communityName, trapDest), m_SelectedSNMPRow );      
 	 		m_SNMPListSelectionModel.clearSelection();
			m_SNMPCommunityTextField.setText(PUBLIC_COMM);
			m_SNMPDestinationTextField.setText("");
		    m_SNMPCommunityTextField.requestFocus();
		    m_SNMPAddButton.setEnabled(false);
			m_SNMPReplaceButton.setEnabled(false);
			m_SNMPDeleteButton.setEnabled(false);
			m_SNMPValidateButton.setEnabled(false);			
		}
	}
                     
	/**
	 * The Help button gets no listener here; only the help broker acts on it.
	 */
	private void setAlertDialogListeners() {
		m_AlertDialogButtonListener  = new AlertDialogButtonListener();
		m_AlertUIKeyListener         = new AlertUIKeyListener(this);
		m_AlertUIComponentListener   = new AlertUIComponentListener(this);
	
		m_DialogOKButton.addActionListener(m_AlertDialogButtonListener);
		m_DialogCancelButton.addActionListener(m_AlertDialogButtonListener);
		
		m_EmailAddButton.addActionListener(m_AlertDialogButtonListener);
		m_EmailReplaceButton.addActionListener(m_AlertDialogButtonListener);
		m_EmailDeleteButton.addActionListener(m_AlertDialogButtonListener);
		m_EmailValidateButton.addActionListener(m_AlertDialogButtonListener);
			
		m_SNMPAddButton.addActionListener(m_AlertDialogButtonListener);
		m_SNMPReplaceButton.addActionListener(m_AlertDialogButtonListener);
		m_SNMPDeleteButton.addActionListener(m_AlertDialogButtonListener);
		m_SNMPValidateButton.addActionListener(m_AlertDialogButtonListener);

		// The same key listener serves the list, the table and the three text fields, telling them
		// apart by event source.
		m_EmailAddressList.addKeyListener(m_AlertUIKeyListener);
		m_EmailAddressTextField.addKeyListener(m_AlertUIKeyListener);
		m_SNMPTable.addKeyListener(m_AlertUIKeyListener);
		m_SNMPCommunityTextField.addKeyListener(m_AlertUIKeyListener);
		m_SNMPDestinationTextField.addKeyListener(m_AlertUIKeyListener);
		
		addWindowListener(new AlertUIWindowListener(this));		
 		m_EmailPanel.addComponentListener(m_AlertUIComponentListener);
		m_SNMPPanel.addComponentListener(m_AlertUIComponentListener);
	}
	
	/**
	 * The message box listeners set the flag back to true after every close, so a false value
	 * affects only the next close of a test message box.
	 */
	public void setCancelledByUser(boolean cancelFlag) {
		m_CancelledByUser = cancelFlag;
	}

	/**
	 * Focus starts on the list when it has entries, otherwise on the address field. The links form
	 * a cycle: field, Add, Replace, Delete, Validate, OK, Cancel, Help, the tabbed pane and back
	 * to the list. OK, Cancel and Help are shared with the SNMP tab, so this chain is rebuilt each
	 * time the email tab is shown.
	 */
	private void setEmailTabOrder() {
		if (m_EmailListModel.isEmpty()) {
			m_EmailAddressTextField.requestFocus();
		}
		else {
			m_EmailAddressList.requestFocus();
			m_EmailAddressList.setNextFocusableComponent(m_EmailAddressTextField);
		}
		
		m_EmailAddressTextField.setNextFocusableComponent(m_EmailAddButton);
		m_EmailAddButton.setNextFocusableComponent(m_EmailReplaceButton);
		m_EmailReplaceButton.setNextFocusableComponent(m_EmailDeleteButton);
		m_EmailDeleteButton.setNextFocusableComponent(m_EmailValidateButton);
		m_EmailValidateButton.setNextFocusableComponent(m_DialogOKButton);
		m_DialogOKButton.setNextFocusableComponent(m_DialogCancelButton);
		m_DialogCancelButton.setNextFocusableComponent(m_DialogHelpButton);
		m_DialogHelpButton.setNextFocusableComponent(m_TabbedPane);
		m_TabbedPane.setNextFocusableComponent(m_EmailAddressList);
	}

	/**
	 * Same cycle for the SNMP tab: community, destination, the four SNMP buttons, OK, Cancel,
	 * Help, the tabbed pane and back to the table. Focus starts on the table when it has rows,
	 * otherwise on the community field.
	 */
	private void setSNMPTabOrder() {
		if (m_SNMPTableModel.getRowCount() == 0) {
			m_SNMPCommunityTextField.requestFocus();
		}
		else {
			m_SNMPTable.requestFocus();
			m_SNMPTable.setNextFocusableComponent(m_SNMPCommunityTextField);
		}
		
		m_SNMPCommunityTextField.setNextFocusableComponent(m_SNMPDestinationTextField);
		m_SNMPDestinationTextField.setNextFocusableComponent(m_SNMPAddButton);
		m_SNMPAddButton.setNextFocusableComponent(m_SNMPReplaceButton);
		m_SNMPReplaceButton.setNextFocusableComponent(m_SNMPDeleteButton);
		m_SNMPDeleteButton.setNextFocusableComponent(m_SNMPValidateButton);		
		m_SNMPValidateButton.setNextFocusableComponent(m_DialogOKButton);
		m_DialogOKButton.setNextFocusableComponent(m_DialogCancelButton);
		m_DialogCancelButton.setNextFocusableComponent(m_DialogHelpButton);
		m_DialogHelpButton.setNextFocusableComponent(m_TabbedPane);
		m_TabbedPane.setNextFocusableComponent(m_SNMPTable);
	}

	/**
	 * An empty trimmed address returns without any message. Otherwise the test message is built
	 * and stored in m_MailContentStr before the message box is shown, because the box's listener
	 * reads the recipient and body when the box opens. Afterwards the buttons are set by whether a
	 * row is remembered.
	 */
	private void validateEmailAlert()
	{
	    SMTPMsgPackager     smtpTestMsgPackager = new SMTPMsgPackager();
	    String              alertDate           = null;
	    String              fromAddr            = null;
	    String              toAddr              = null;
	    String              nodeName            = null;
	    String              asciiMsg            = null;
		
 		m_EmailAddr = m_EmailAddressTextField.getText();
		m_EmailAddr = m_EmailAddr.trim();
		if (m_EmailAddr.length() == 0) {
		         // no address entered
		         m_EmailAddressTextField.requestFocus();
		         return;
		 }   
		/* build the test mail message */
	    alertDate = getAlertSentTime();
	    fromAddr = AlertManager.m_MailSenderAddr;
		toAddr = m_EmailAddr;				
		nodeName = m_ThisNode.getName();
		asciiMsg = SalsaResource.getString("ALERT_TEST_MESSAGE");
		// The same sent time is passed for both date arguments of the test message.
		m_MailContentStr = smtpTestMsgPackager.buildSMTPTestMsg( alertDate, fromAddr, toAddr, nodeName,
		                                                         alertDate, asciiMsg );

		// the message box's listener starts the test when it opens
		m_SMTPMessageBox = new MessageBox(this,  SalsaResource.getString("ALERT_VALIDATION_STARTED_TITLE"),
                SalsaResource.getString("ALERT_VALIDATION_STARTED"), 3, 21, 11);
		m_SMTPMessageBox.addWindowListener(new SMTPMsgBoxListener(this));
		m_SMTPMessageBox.setVisible(true);		
		m_EmailAddressTextField.requestFocus();
		
		// Add stays enabled even with a row selected, so the tested address can be added as a new
		// entry.
		if (m_SelectedEmailRow != -1) {
			m_EmailAddButton.setEnabled(true);
			m_EmailReplaceButton.setEnabled(true);
			m_EmailDeleteButton.setEnabled(true);
			m_EmailValidateButton.setEnabled(true);
		}
		else {
			m_EmailAddButton.setEnabled(true);
			m_EmailReplaceButton.setEnabled(false);
			m_EmailDeleteButton.setEnabled(false);
			m_EmailValidateButton.setEnabled(true);
		}
	}
	
	/**
	 * A blank destination shows an error box and returns. A blank community falls back to the
	 * default community, as in add and replace. The trap contents are stored under four fixed keys
	 * before the message box opens, since its listener passes them to the test thread when the box
	 * opens.
	 */
	private void validateSNMPAlert() {
		String						testStr = null;
	    int							validTest = 0;
	    int							messageResponse = 0;
	    
		m_TrapDest = m_SNMPDestinationTextField.getText();
		m_TrapDest = m_TrapDest.trim();
		/* a trap destination is needed for the test */
			
		if (m_TrapDest.length() == 0) {
            MessageBox messageBox = new MessageBox(this, SalsaResource.getString("ALERT_ADDRENTRY_ERROR_TITLE"),
                        SalsaResource.getString("SNMP_ADDRENTRY_ERROR"), 2, 6, 11, true);
            messageBox.setVisible(true);
			m_SNMPDestinationTextField.requestFocus();			
			return;
		}
		/* set up the contents of the hashtable for the test trap */
			
		testStr = m_SNMPCommunityTextField.getText();
		testStr = testStr.trim();
		if (testStr.length() == 0) {
			testStr = PUBLIC_COMM;
		}

		m_SNMPContents.put( "CommunityKey", testStr);				
		testStr = m_ThisNode.getName();
		m_SNMPContents.put( "NodeNameKey", testStr);
		testStr = getAlertSentTime();
		m_SNMPContents.put( "DateTimeKey", testStr);
		testStr = SalsaResource.getString("ALERT_TEST_MESSAGE");
		m_SNMPContents.put( "MessageKey", testStr);
		
		// the message box's listener starts the test when it opens
 		m_SNMPMessageBox = new MessageBox(this,  SalsaResource.getString("ALERT_VALIDATION_STARTED_TITLE"),
                SalsaResource.getString("ALERT_VALIDATION_STARTED"), 3, 21, 11);
		// A new listener, and so a new test thread, is attached for each validation.
		m_SNMPMessageBox.addWindowListener(new SNMPMsgBoxListener(this));
		m_SNMPMessageBox.setVisible(true);
		
		m_SNMPCommunityTextField.requestFocus();
		
		// As for email, Add stays enabled after a validation so the tested destination can be
		// added as a new row.
		if (m_SelectedSNMPRow != -1) {
			m_SNMPAddButton.setEnabled(true);
			m_SNMPReplaceButton.setEnabled(true);
			m_SNMPDeleteButton.setEnabled(true);
			m_SNMPValidateButton.setEnabled(true);
		}
		else {
			m_SNMPAddButton.setEnabled(true);
			m_SNMPReplaceButton.setEnabled(false);
			m_SNMPDeleteButton.setEnabled(false);
			m_SNMPValidateButton.setEnabled(true);
		}
	}

}
