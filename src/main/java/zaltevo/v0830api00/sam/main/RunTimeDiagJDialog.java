/*
 * Presents a dialog where the user picks read, write and loopback diagnostics for one controller,
 * optionally loads a custom loopback pattern from a file, and appends colored results to a text
 * pane. Start validates the inputs, disables the buttons and opens a ConfirmationDialog that
 * reports back to this dialog's actionPerformed. On "Confirmed", a busy window appears and
 * RunTimeDiagnosticsTask quiesces the controller, calls runDiagnostics and unquiesces it.
 * RunTimeDiagComplete then re-enables the buttons and scrolls to the new output. The listeners
 * keep the boolean test flags, m_SelectedChannel and m_Pattern current, and the task reads them
 * through its dialog reference.
 */
package zaltevo.v0830api00.sam.main;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.BusyWindow;
import zaltevo.v0830api00.sam.MessageBox;
import zaltevo.v0830api00.sam.ParentModalDialog;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.jal.ControllerInfo;
import zaltevo.v0830api00.sam.jal.Convert;
import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.sam.util.BackgroundTaskComplete;
import zaltevo.v0830api00.sam.util.ConfirmationDialog;
import zaltevo.v0830api00.sam.util.WorkaroundJLabel;
import zaltevo.v0830api00.symbol.ControllerRef;
import zaltevo.v0830api00.symbol.FibreInterfaceInfo;
import zaltevo.v0830api00.symbol.RuntimeDiagResults;
import zaltevo.v0830api00.symbol.RuntimeDiagTestID;
import zaltevo.v0830api00.symbol.RuntimeDiagTestResults;
import zaltevo.v0830api00.symbol.SCSIInterfaceInfo;
import zaltevo.v0830api00.symbol.IOInterfaceType;
import zaltevo.v0830api00.symbol.IOInterfaceTypeData;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.Vector;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.UIManager;
import javax.swing.border.CompoundBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.border.TitledBorder;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

/**
 * Run Time Diagnostics Dialog class
 */
public class RunTimeDiagJDialog extends ParentModalDialog implements ActionListener
{
    // private data members
    private StorageArrayFacade m_Facade;
    /**
     * Fetched once from the facade in the constructor.
     */
    private StorageArrayInfo m_SArrayInfo;

    // Components
    private JPanel m_ButtonsPanel;
    private JButton m_StartButton;
    private JButton m_CancelCloseButton;
    private JButton m_HelpButton;
    private JPanel m_TopPanel;
    private JPanel m_RWPanel;

    /**
     * Handles Start, Cancel/Close, Browse, the two pattern radio buttons and Enter in the file
     * field. The check boxes have their own listener.
     */
    private ButtonListener m_ButtonListener = new ButtonListener();
    private CheckBoxListener m_CheckBoxListener = new CheckBoxListener();
    private Window m_Parent;

    private JTextPane m_TextPane;               // this is our results text pane
    private JPanel m_TextPanePanel;
    private JLabel m_FileLabel;
    private JTextField m_FileTextField;
    private JButton m_BrowseButton;
    /**
     * Document end offset recorded when Start is pressed. The completion handlers scroll from here
     * so the output of the latest run comes into view.
     */
    private int m_CurrentTextPosition;  
    private ControllerRef m_ControllerRef;

    private JCheckBox m_ReadTestCheckBox;
    private JCheckBox m_WriteTestCheckBox;
    private JCheckBox m_LpBackTestCheckBox;
    private JPanel m_LpBackPanel;
    private JPanel m_ParaPanel;
    private JComboBox m_ChannelComboBox;
    private JRadioButton m_DefaultPatternRadioButton;
    private JRadioButton m_CustomPatternRadioButton;
    /**
     * These four flags mirror the check boxes and radio buttons. runDiagnostics reads the flags
     * rather than the widgets, so every listener that changes a widget must also update its flag.
     */
    private boolean m_UseDefaultPattern;
    private boolean m_ReadTestChecked;
    private boolean m_WriteTestChecked;
    private boolean m_LpBackTestChecked;

    private ConfirmationDialog m_RunTimeConfirmDialog;
    /**
     * Created anew for each confirmed run. The completion handler asks it for its state, and
     * Cancel checks whether it is still running.
     */
    private RunTimeDiagnosticsTask m_RunTimeDiagnosticsTask;

    /**
     * Null when no busy window is shown. closeBusyWindow resets it, so the next showBusyWindow
     * builds a fresh one.
     */
    private BusyWindow m_BusyWindow;

    /**
     * Combo box index at Start time. Index 0 ("all channels") is replaced by -1 before the task
     * runs.
     */
    private int m_SelectedChannel;
    /**
     * Always 64 bytes when the task runs: all zeros for the default pattern, or the output of
     * getPattern for a custom one.
     */
    private byte[] m_Pattern;

    private final static int PARA_PANEL_LEFT_INSET = 30;
    private final static int PARA_PANEL_RIGHT_INSET = 0;
    private final static int PARA_PANEL_TOP_INSET = 10;
    private final static int PARA_PANEL_BOTTOM_INSET = 10;

    private final static int UPPER_PANEL_LEFT_INSET = 20;
    private final static int UPPER_PANEL_RIGHT_INSET = 20;
    private final static int UPPER_PANEL_TOP_INSET = 10;
    private final static int UPPER_PANEL_BOTTOM_INSET = 5;

    // test ids in reporting order: read, write, loopback
    private static final int[] orderOfTests = { 1, 3, 2 };

    private final static int RW_PANEL_SIDE_INSET = 15;
    private final static int BORDER_SIDE_INSET = 10;
    private final static int LP_BACK_PANEL_TOP_INSET = 5;
    private final static int LP_BACK_PANEL_BOTTOM_INSET = 5;
    private final static int TEXT_PANE_BOTTOM_INSET = 10;

    /**
     * Constructor.
     */
    public RunTimeDiagJDialog(Window parent, StorageArrayFacade facade, ControllerInfo info, HelpBroker helpBroker)
    {
        // ParentModalDialog receives only the parent window; every component below is built after
        // this call.
        super(parent);

        // Reused as the single MessageFormat argument for each channel label.
        Object[] oneArgument = new Object[1];
        JPanel textPanel = new JPanel();
        JPanel upperPanel = new JPanel();
        JPanel filePanel = new JPanel();
        Vector allChannels = new Vector();
        String[] channelStr = null;
        IOInterfaceTypeData[] driveInterfaceList = null;

        Trace.println(8,"building RunTimeDiagJDialog.");

        // All three tests start checked. The loopback flag is corrected at the end of the
        // constructor according to the drive interface type.
        m_UseDefaultPattern = true;
        m_ReadTestChecked = true;
        m_WriteTestChecked = true;
        m_LpBackTestChecked = true;

        m_Parent = parent;
        m_Facade = facade;
        // The facade and controller reference are kept so the background task can quiesce, run
        // diagnostics on and unquiesce this exact controller.
        m_SArrayInfo = m_Facade.getStorageArrayInfo();
        m_ControllerRef = info.getControllerRef();

        // set a vector of all channels in the system
        getAllChannels(info, allChannels);

        // One slot per channel found by getAllChannels, plus slot 0 for "all channels". Labels are
        // numbered by position, not by the channel value. For example, a fibre interface on
        // channel 4 and a SCSI interface on channel 1 give "all", channel 1, channel 2.
        channelStr = new String[allChannels.size()+1];
        channelStr[0] = Resource.getString("RUNTIME_ALL_CHANNELS");
        for (int i=1; i<channelStr.length; i++)
        {
            oneArgument[0] = new Integer(i);
            channelStr[i] = MessageFormat.format(Resource.getString("RUNTIME_CHANNEL_STR"),oneArgument);
        }

        getContentPane().setLayout(new BorderLayout());
        // The overridden setVisible touches no component when passed false, so this call is safe
        // before m_StartButton exists.
        setVisible(false);

        // The size is fixed and not resizable, so the layout below must fit within 420 by 540
        // pixels.
        setSize(420,540);
        setResizable(false);

        // Without a help broker, F1 help is not wired up; the Help button is still added further
        // down.
        if (helpBroker != null)
            helpBroker.enableHelpKey(getRootPane(),"runtime_diagnostics",null);

        // Init the check boxes
        m_ReadTestCheckBox = new JCheckBox(Resource.getString("RUNTIME_CHCKBOX_READ_TEST"),true);
        // Read and write check boxes are stacked vertically. The horizontal glue in each Box keeps
        // them left-aligned in the BoxLayout.
        m_WriteTestCheckBox = new JCheckBox(Resource.getString("RUNTIME_CHCKBOX_WRITE_TEST"),true);

        m_RWPanel = new JPanel();
        m_RWPanel.setBorder(BorderFactory.createEmptyBorder(0,RW_PANEL_SIDE_INSET,0,RW_PANEL_SIDE_INSET));
        m_RWPanel.setLayout(new BoxLayout(m_RWPanel, BoxLayout.Y_AXIS));

        Box box = new Box(BoxLayout.X_AXIS);
        box.add(m_ReadTestCheckBox);
        box.add(Box.createHorizontalGlue());
        m_RWPanel.add(box);

        box = new Box(BoxLayout.X_AXIS);
        box.add(m_WriteTestCheckBox);
        box.add(Box.createHorizontalGlue());
        m_RWPanel.add(box);

        m_LpBackTestCheckBox = new JCheckBox(Resource.getString("RUNTIME_CHCKBOX_LOOPBACK_TEST"),true);
        m_ChannelComboBox = new JComboBox(channelStr);
        // Index 0 is "all channels"; at Start that index becomes channel -1.
        m_ChannelComboBox.setSelectedIndex(0);             // default to all channels
        m_DefaultPatternRadioButton = new JRadioButton(Resource.getString("RUNTIME_DEFAULT_PATTERN_STR"));
        m_DefaultPatternRadioButton.addActionListener(m_ButtonListener);
        m_CustomPatternRadioButton = new JRadioButton(Resource.getString("RUNTIME_CUSTOM_PATTERN_STR"));
        m_CustomPatternRadioButton.addActionListener(m_ButtonListener);
        ButtonGroup     group = new ButtonGroup();
        group.add(m_DefaultPatternRadioButton);
        group.add(m_CustomPatternRadioButton);
        // The default pattern is selected at first, matching m_UseDefaultPattern = true. For that
        // reason the file field, label and Browse button begin disabled on the next line.
        m_DefaultPatternRadioButton.setSelected(true);
        m_FileLabel = new WorkaroundJLabel(Resource.getString("RUNTIME_FILE_LABEL"));
        m_FileLabel.setBorder(BorderFactory.createEmptyBorder(0,20,0,0));
        m_FileTextField = new JTextField();
        m_FileTextField.addActionListener(m_ButtonListener); 
        m_BrowseButton = new JButton(Resource.getString("RUNTIME_BROWSE_BUTTON"));
        m_BrowseButton.setMnemonic(Resource.getChar("RUNTIME_BROWSE_BUTTON_MNEMONIC"));
        m_BrowseButton.addActionListener(m_ButtonListener);
        // The file components are enabled again only when loopback is checked and the custom
        // pattern radio button is selected; see setEnabledLoopBackComponents.
        setEnabledFilenameComponents(false);

        filePanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
        filePanel.setBorder(BorderFactory.createEmptyBorder(0,20,0,0));
        filePanel.setLayout(new BoxLayout(filePanel, BoxLayout.X_AXIS));
        filePanel.add(m_FileTextField);
        filePanel.add(Box.createRigidArea(new Dimension(20,0)));
        filePanel.add(m_BrowseButton);

        m_ParaPanel = new JPanel();
        // Indents the loopback parameters under the loopback check box.
        m_ParaPanel.setBorder(BorderFactory.createEmptyBorder(PARA_PANEL_TOP_INSET, PARA_PANEL_LEFT_INSET, PARA_PANEL_BOTTOM_INSET, 0));
        m_ParaPanel.setLayout(new BoxLayout(m_ParaPanel, BoxLayout.Y_AXIS));

        box = new Box(BoxLayout.X_AXIS);
        box.add(m_ChannelComboBox);
        box.add(Box.createHorizontalGlue());
        m_ParaPanel.add(box);
        m_ParaPanel.add(Box.createRigidArea(new Dimension(0,20)));

        box = new Box(BoxLayout.X_AXIS);
        box.add(m_DefaultPatternRadioButton);
        box.add(Box.createHorizontalGlue());
        m_ParaPanel.add(box);

        box = new Box(BoxLayout.X_AXIS);
        box.add(m_CustomPatternRadioButton);
        box.add(Box.createHorizontalGlue());
        m_ParaPanel.add(box);

        box = new Box(BoxLayout.X_AXIS);
        box.add(m_FileLabel);
        box.add(Box.createHorizontalGlue());
        m_ParaPanel.add(box);

        box = new Box(BoxLayout.X_AXIS);
        box.add(filePanel);
        box.add(Box.createHorizontalGlue());
        m_ParaPanel.add(box);

        // Loop Back Panel contains the channel combo box, default pattern radio, custom pattern radio button, label and file text field with browse button
        m_LpBackPanel = new JPanel();
        // The titled loopback group holds the check box at the top and m_ParaPanel below it, so
        // disabling the parameters leaves the check box itself usable.
        m_LpBackPanel.setBorder(new CompoundBorder(new TitledBorder(Resource.getString("RUNTIME_LP_BACK_PANEL_LABEL")),
           new EmptyBorder(LP_BACK_PANEL_TOP_INSET,BORDER_SIDE_INSET,LP_BACK_PANEL_BOTTOM_INSET,BORDER_SIDE_INSET)));
        m_LpBackPanel.setLayout(new BoxLayout(m_LpBackPanel, BoxLayout.Y_AXIS));

        box = new Box(BoxLayout.X_AXIS);
        box.add(m_LpBackTestCheckBox);
        box.add(Box.createHorizontalGlue());
        m_LpBackPanel.add(box);
        m_LpBackPanel.add(m_ParaPanel);

        m_TopPanel = new JPanel();
        m_TopPanel.setLayout(new BoxLayout(m_TopPanel, BoxLayout.Y_AXIS));
        m_TopPanel.add(m_RWPanel);
        m_TopPanel.add(m_LpBackPanel);

        // Set the check box action listener
        m_ReadTestCheckBox.addActionListener(m_CheckBoxListener);
        // All three check boxes share one listener, which also decides whether Start stays
        // enabled.
        m_WriteTestCheckBox.addActionListener(m_CheckBoxListener);
        m_LpBackTestCheckBox.addActionListener(m_CheckBoxListener);

        // Text Panel
        textPanel.setLayout(new BoxLayout(textPanel,BoxLayout.Y_AXIS));
        textPanel.setBorder(new CompoundBorder(new TitledBorder(Resource.getString("RUNTIME_TEXT_PANE_LABEL")),
           new EmptyBorder(0,BORDER_SIDE_INSET,TEXT_PANE_BOTTOM_INSET,BORDER_SIDE_INSET)));

        m_TextPane = new JTextPane();
        // The results pane is read-only. Text enters only through showMsg.
        m_TextPane.setEditable(false);
        textPanel.add(new JScrollPane(m_TextPane));

        // The Panel containing the top panel and text panel
        upperPanel.setLayout(new BorderLayout());
        upperPanel.setBorder(BorderFactory.createEmptyBorder(UPPER_PANEL_TOP_INSET, UPPER_PANEL_LEFT_INSET,
                                                                           UPPER_PANEL_BOTTOM_INSET, UPPER_PANEL_RIGHT_INSET));
        // The test selection sits at the top, and the results pane takes the remaining height.
        upperPanel.add("North", m_TopPanel);
        upperPanel.add("Center", textPanel);
        getContentPane().add("Center", upperPanel);

        // Init and layout dialog buttons in a panel 
        m_ButtonsPanel = new JPanel();
        // Start, Cancel and Help sit centered in a row along the bottom of the dialog.
        m_ButtonsPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 12));
        getContentPane().add("South", m_ButtonsPanel);

        m_StartButton = new JButton();
        m_StartButton.setText(Resource.getString("RUNTIME_START_BUTTON"));
        m_StartButton.setMnemonic(Resource.getChar("RUNTIME_START_BUTTON_MNEMONIC"));
        m_ButtonsPanel.add(m_StartButton);
        m_StartButton.addActionListener(m_ButtonListener);

        m_CancelCloseButton = new JButton();
        // This button reads Cancel until the first run completes. RunTimeDiagComplete then
        // relabels it Close; either way it closes the dialog.
        m_CancelCloseButton.setText(SamResource.getGlobalString("CANCEL"));
        m_ButtonsPanel.add(m_CancelCloseButton);
        m_CancelCloseButton.addActionListener(m_ButtonListener);

        m_HelpButton = new JButton();
        m_HelpButton.setText(SamResource.getGlobalString("HELP"));
        m_HelpButton.setMnemonic(Resource.getChar("HELP_MNEMONIC"));
        m_HelpButton.setEnabled(true);

        // Help on the button also requires a broker, while the CSH help ID below is set
        // regardless.
        if (helpBroker != null)
        {
            helpBroker.enableHelpOnButton(m_HelpButton, "runtime_diagnostics", null);
        }

        CSH.setHelpIDString(m_HelpButton, "runtime_diagnostics");
        m_ButtonsPanel.add(m_HelpButton);

        // Tab from Browse goes straight to Start.
        m_BrowseButton.setNextFocusableComponent(m_StartButton);
        setTitle(Resource.getString("RUNTIME_TITLE"));

        // enable the loopback test only if the first drive interface is fibre (type 2)

        zaltevo.v0830api00.symbol.IOInterfaceTypeData[] driveInterfaces = info.getDriveInterfaces();

        // The loopback test is offered only when the first drive interface reports type value 2,
        // the value getAllChannels treats as fibre. Any other type, or an empty interface list,
        // disables the check box and all loopback parameters and clears the loopback flag.
        if(  (  driveInterfaces.length > 0)
                   && (driveInterfaces[0].getInterfaceType().getValue() == 2 )) 
        {
            m_LpBackTestCheckBox.setSelected(true);
            m_LpBackTestCheckBox.setEnabled(true);
            m_LpBackTestChecked = true;
            setEnabledLoopBackComponents(true);
        }
        else    // don't allow selection of loop back component if we don't have Fibre interface
        {
            m_LpBackTestCheckBox.setSelected(false);
            m_LpBackTestCheckBox.setEnabled(false);
            m_LpBackTestChecked = false;
            setEnabledLoopBackComponents(false);
        }
    }

    // ActionListener interface methods
    /**
     * Called when an action (button click) occurs.
     */
    public void actionPerformed(ActionEvent event)
    {
        // This listener on the dialog itself only reacts to events from the confirmation dialog.
        // Every other source is ignored here.
        Object object = event.getSource();

        Trace.println(8,"enter actionPerformed().");

        // Check to see if the call is from the ConfirmDialog
        if (object == m_RunTimeConfirmDialog)
        {
            Trace.println(8,"object is ConfirmDialog");
            // Gives focus back to this dialog once the confirmation dialog has answered.
            this.requestFocus();
            if ("Confirmed".equals(event.getActionCommand()))
            {
                Trace.println(8,"getActionCommand() is Confirm");
                // Create and run the RunTime Diag Task Thread
                showBusyWindow();
                // A new task is created for each run. It reads m_SelectedChannel and m_Pattern,
                // which Start set before opening the confirmation.
                m_RunTimeDiagnosticsTask = new RunTimeDiagnosticsTask(this, new RunTimeDiagComplete());
                m_RunTimeDiagnosticsTask.start();
            }
            else if ("Closed".equals(event.getActionCommand()))
            {
                // Declining the confirmation re-enables the buttons that Start disabled, without
                // running anything.
                Trace.println(8,"getActionCommand() is Closed");
                m_StartButton.setEnabled(true);
                m_CancelCloseButton.setEnabled(true);
            }
        }
    }    
    /**
     * Closes the busy window by sending it a window-closing event, then drops the reference. This
     * makes repeated calls harmless: only the first call after showBusyWindow has any effect.
     */
    private void closeBusyWindow()
    {
        Trace.println(8, "closeBusyWindow()");
        if( m_BusyWindow != null )
            m_BusyWindow.dispatchEvent( new WindowEvent( m_BusyWindow, WindowEvent.WINDOW_CLOSING ));
        m_BusyWindow = null;
    }
    /**
     * Gets a vector of all channels in the controller
     */
    private void getAllChannels(ControllerInfo info, Vector allChannels)
    {
        // Appends one Integer per drive interface of type 2 (fibre) or type 1 (SCSI), taken from
        // that interface's channel. Other types add nothing. The constructor uses only the count
        // of entries, not their values.
        IOInterfaceTypeData[] driveInterfaceList = null;
        IOInterfaceType interfaceType = null;

        zaltevo.v0830api00.symbol.IOInterfaceTypeData[] driveInterfaces = info.getDriveInterfaces();

        for (int i = 0; i < driveInterfaces.length; i++)
        {
            FibreInterfaceInfo fibre;
            SCSIInterfaceInfo scsi;

            zaltevo.v0830api00.symbol.IOInterfaceTypeData data = driveInterfaces[i];
            zaltevo.v0830api00.symbol.IOInterfaceType interfaceType1 = data.getInterfaceType();
            // The type value selects which accessor holds the channel: getFibre for 2, getScsi for
            // 1.
            if (interfaceType1.getValue() == 2)         // fibre
            {
                fibre = data.getFibre();
                allChannels.addElement(new Integer(fibre.getChannel()));
            }
            else if (interfaceType1.getValue() == 1)    // SCSI
            {
                scsi = data.getScsi();
                allChannels.addElement(new Integer(scsi.getChannel()));
            }
        }
    }
    /**
     *
     * Get the file content which is a test pattern.
     * The file holds two-digit hex values separated by single spaces or
     * line breaks, e.g. "AB CD EF". The values are repeated and truncated
     * to 128 hex digits (64 bytes).
     */
    private byte[] getPattern()
    {
        // Returns a 64-byte pattern, or null after showing an error box. A null result makes Start
        // abort before any confirmation or task.
        BufferedReader reader = null;
        StringBuffer strBuff = new StringBuffer();
        String line = new String();
        // This is the default message for every format error. It is replaced only when the pattern
        // is longer than 128 hex digits.
        String errStr = Resource.getString("RUNTIME_ILLEGAL_HEX_ERR");
        char delimitor = ' ';
        byte[] pattern = null;

        // An empty or blank file name is reported as missing, without touching the file system.
        String fileName = m_FileTextField.getText().trim();
        if (fileName.length() == 0)
        {
            new MessageBox(this, Resource.getString("RUNTIME_TITLE"),
                           Resource.getString("RUNTIME_NO_FILENAME_MSG"),
                           2, 4,
                           10,
                           true).setVisible(true);
            return null;
        }

        File inputFile = new File(fileName);
        // The file must exist, be a regular file and be readable before any attempt to open it.
        if (!inputFile.exists() || !inputFile.isFile() || !inputFile.canRead())
        {
            new MessageBox(this, Resource.getString("RUNTIME_TITLE"),
                           Resource.getString("RUNTIME_FILE_OPEN_ERR"),
                           2, 4,
                           10,
                           true).setVisible(true);
            return null;
        }

     try {
        // Each line is trimmed and followed by one space, so values on separate lines join with a
        // single space. For example, "AB CD" and "EF" become "AB CD EF ".
        reader = new BufferedReader(new FileReader(fileName));

        while ((line = reader.readLine()) != null)
        {
            // Trimming removes leading and trailing blanks on each line. A blank line still adds a
            // second space, which later breaks the three-character grouping and is rejected.
            line = line.trim();
            strBuff.append(line);
            strBuff.append(delimitor);
        }
     }
     catch (java.io.IOException e) {
        Trace.println(8,"Exception reading pattern file.");
        if (reader != null) {
            try {
               reader.close();
            }
            catch (java.io.IOException ioe) {
            }
        }
        // A read failure returns null after only a trace line; no message box is shown in this
        // case.
        return null;
     }

        try {
            reader.close();
        }
        catch (java.io.IOException ioe) { }

        // The final trim drops the trailing space added after the last line.
        String hexStr = strBuff.toString().trim();
        try
        {
            // An empty file is reported with the illegal-hex message through the shared catch.
            if (hexStr.length() == 0)
                throw new NumberFormatException();
            Trace.println(8,"custom pattern:" + hexStr);

            char[] oldHexChars = hexStr.toCharArray();
            // The string must be groups of two hex characters, each followed by one space. That
            // means one in three characters is dropped. For "AB CD EF" (8 chars), 8 - 8/3 = 6
            // slots remain for "ABCDEF".
            char[] newHexChars = new char[oldHexChars.length - (oldHexChars.length/3)];
            for (int i=0,j=0; i < oldHexChars.length; i++)
            {
                // Positions 2, 5, 8 and so on must hold the single-space delimiter; anything else
                // is rejected. For "AB  CD", position 5 holds 'D', so it fails.
                if ((i % 3) == 2)
                {
                    if (oldHexChars[i] != delimitor)  
                    {
                        Trace.println(8,"the " + i + "th char is " + oldHexChars[i]);
                        throw new NumberFormatException();
                    }
                    else
                    {
                        ;  // skip all spaces
                    }
                }
        else
                {
                    // Only the characters at positions 0 and 1 of each group are kept; their hex
                    // validity is left to Convert.toBin.
                    newHexChars[j++] = oldHexChars[i];
                }
            }
            hexStr = new String(newHexChars);
            Trace.println(8,hexStr+"length="+hexStr.length());
            // An odd count means the last group has only one character. For example, "AB C" keeps
            // "ABC", which is 3 characters and rejected.
            if ((hexStr.length() % 2 ) != 0)
            {
                Trace.println(8,"odd # of chars, last entry has only one char?");
                throw new NumberFormatException();
            }

            // 128 hex digits fill the 64-byte pattern. A longer file is refused rather than
            // truncated.
            if (hexStr.length() > 128 )
            {
                errStr = Resource.getString("RUNTIME_LONG_HEX_ERR");
                Trace.println(8,"custom pattern is too long.");
                throw new NumberFormatException();
            }

            strBuff = new StringBuffer(hexStr);
            // The base string plus numRepeat more copies always exceeds 128 characters, so the
            // substring below cannot fail. For "ABCDEF": 128/6 = 21 extra copies, giving 22*6 =
            // 132 characters, cut to 128 (ending in "AB").
            int numRepeat = 128 / hexStr.length();
            Trace.println(8,"repeat times="+numRepeat);
            for (int i = 0; i < numRepeat; i++)
            {
                strBuff.append(hexStr);
            }

            // Truncate hexStr to exactly 128 HEX digits or 64 bytes
            hexStr = strBuff.toString().substring(0, 128);
            // The 128 digits are handed to Convert.toBin with a target length of 64 bytes.
            Trace.println(8,"before convert:"+hexStr);
            // convert hexString to byte array
            pattern = Convert.toBin(hexStr,64);
            return pattern;
        }
        catch (NumberFormatException e)
        {
            // Each validation failure above raises NumberFormatException, so this single handler
            // reports errStr and returns null.
            Trace.println(8, errStr);
            new MessageBox(this, Resource.getString("RUNTIME_TITLE"),
                           errStr,
                           2, 4,
                           10,
                           true).setVisible(true);
            return null;
        }
    }
    /**
     * Runs on the background task's thread while the controller is quiesced. The channel is -1 for
     * all channels or a combo position, and pattern is always 64 bytes. When all three tests are
     * checked, one call with test ID 0 runs them together; otherwise there is one facade call per
     * checked test, in read, write, loopback order. Each call appends a status line, then per-test
     * details, to the text pane.
     */
    private void runDiagnostics( int channel, byte[] pattern) throws ManagementOperationFailedException
    {
            Object[] oneArgument = new Object[1];
            String tempString = null;
            int testID = -1;
            boolean usePattern = false;
            Vector testsVector = new Vector();
        String errorString = new String();
        // Test IDs sent to the controller: 0 runs all tests, 1 is read, 3 is write, 2 is loopback.
        Integer allTests = new Integer(0);
        Integer readTest = new Integer(1);
        Integer writeTest = new Integer(3);
        Integer lpBackTest = new Integer(2);

        // if no tests are selected then just return, startButton should 
        // of been disabled if no tests are selected.
        if (!m_LpBackTestChecked && !m_WriteTestChecked && !m_ReadTestChecked)
        {
            // The busy window is still closed here, so an early return does not leave it open.
            Trace.println(8,"No tests selected - returning.");
            closeBusyWindow();
            return;
        }
        
        // Fill the vector with tests to run
        if (m_ReadTestChecked)
            testsVector.addElement(readTest);
        if (m_WriteTestChecked)
            testsVector.addElement(writeTest);
        if (m_LpBackTestChecked)
            testsVector.addElement(lpBackTest);
        // All three checked collapses the list to the single entry 0, giving one facade call
        // instead of three.
        if (testsVector.contains(readTest) && testsVector.contains(writeTest) && testsVector.contains(lpBackTest))
        {
            testID = 0;
            testsVector.setSize(1);
            testsVector.setElementAt(allTests, 0);
        }
            
        for (int i=0; i<testsVector.size(); i++)
            {
            // Once testID is 0 it stays 0, so the collapsed single entry is sent as test 0.
            if (testID != 0)
                testID = ((Integer)testsVector.elementAt(i)).intValue();    

            // The pattern is always passed, but the controller is told to use it only when the
            // custom radio button is selected.
            usePattern = !m_UseDefaultPattern;

            Trace.println(8,"Running RunTime Diagnostics: Test: " + testID 
                            + " Channel: " + channel 
                            + " Use Pattern: " + usePattern 
                            + " Pattern: " + pattern);
            // A facade failure throws ManagementOperationFailedException out of this method. The
            // task's state is then RUN_DIAG, which makes the completion handler unquiesce the
            // controller.
            RuntimeDiagResults results = m_Facade.runRunTimeDiagnostics(m_ControllerRef, new RuntimeDiagTestID(testID),
                                        channel, usePattern, pattern);

            int overallStatus = results.getStatusCode().getValue();
            // Closed after the first result arrives; later iterations find it already null.
            closeBusyWindow();

            // Status 1 means all passed, and 109 to 113 are specific failures shown in red. Any
            // other code is shown as unknown, with its number.
            switch (overallStatus)
            {
                case 1:
                    Trace.println(8,"All Diagnostics Tests Passed.");
                    showInfo(Resource.getString("RUNTIME_ALL_TESTS_PASSED"));
                    break;
                case 109:
                    Trace.println(8,"Read Error during diagnostics.");
                    showError(Resource.getString("RUNTIME_READ_TEST_ERROR"));
                    break;
                case 110:
                    Trace.println(8,"Source Link Down during diagnostics.");
                    showError(Resource.getString("RUNTIME_SOURCE_LINK_DOWN_ERROR"));
                    break;
                case 111:
                    Trace.println(8,"Write Error during diagnostics.");
                    showError(Resource.getString("RUNTIME_WRITE_TEST_ERROR"));
                    break;
                case 112:
                    Trace.println(8,"LoopBack Error during diagnostics.");
                    showError(Resource.getString("RUNTIME_LOOP_BACK_ERROR"));
                    break;
                case 113:
                    Trace.println(8,"Timeout during diagnostics.");
                    showError(Resource.getString("RUNTIME_TIMEOUT_ERROR"));
                    break;
                default:
                    errorString = "Unknown status code from Diagnostics: " + overallStatus;
                    Trace.println(8,errorString);
                    oneArgument[0] = Integer.toString(overallStatus);
                    showError(MessageFormat.format(Resource.getString("RUNTIME_DIAG_STATUS_UNKNOWN"),oneArgument));
                    break;
            }

            // The controller may return more slots than tests run. Unused slots carry test status
            // -1.
            RuntimeDiagTestResults[] testResults = results.getTestResults();

            // Only look at valid results: stop at the first result with test status -1.

            int numberOfTests = testResults.length;

            // numberOfTests stops at the first -1 status, so any valid entries after it are
            // ignored. For example, statuses {0, 1, -1, 0} give 2.
            for (int j = 0; j < testResults.length; j++)
            {
                if (testResults[j].getTestStatus().getValue() == -1)
                {
                    numberOfTests = j;
                    break;
                }
            }

            // Sized to the valid count; the loop below fills it in orderOfTests order.
            RuntimeDiagTestResults[] orderedResults = new RuntimeDiagTestResults[numberOfTests];

            // Order the tests according to the order of tests constant...

            int x = 0;
            for (int k = 0; k < orderOfTests.length; k++)
            {
                for (int j = 0; j < numberOfTests; j++)
                {
                    // Each pass of k picks out every result with that test ID, producing read,
                    // write, loopback order whatever order the controller used.
                    if (    (testResults[j].getTestID().getValue() == orderOfTests[k])
                             && (testResults[j].getTestStatus().getValue() != -1) )
                    {
                        orderedResults[x] = testResults[j];
                        x++;
                    }
                }
            }

            RuntimeDiagTestResults[] reportResults = orderedResults;
            // Per-test details are printed only for the recognized status codes. An unknown status
            // gets only the error line above.
            if ((overallStatus == 1)
                     || (overallStatus == 109)
                     || (overallStatus == 111)
                     || (overallStatus == 112)
                     || (overallStatus == 110)
                     || (overallStatus == 113))
            {
                for (int j = 0; j < reportResults.length; j++)
                {
                    if (reportResults[j].getTestStatus().getValue() != -1)
                    {
                        // If a test ID, level or status matches no case, tempString keeps the text
                        // from the previous lookup.
                        switch (reportResults[j].getTestID().getValue())
                        {
                            case 1:
                                tempString = Resource.getString("RUNTIME_TEST_READ");
                                break;
                            case 2:
                                tempString = Resource.getString("RUNTIME_TEST_LOOPBACK");
                                break;
                            case 3:
                                tempString = Resource.getString("RUNTIME_TEST_WRITE");
                                break;
                        }
                        oneArgument[0] = tempString;
                        showInfo(MessageFormat.format(Resource.getString("RUNTIME_TEST_ID_TEXT"),oneArgument));

                        // The channel argument is shared by both formats below: loopback results
                        // are labeled as a channel, and read and write as a port.
                        oneArgument[0] = new Integer(reportResults[j].getChannel());
  
                        if ((reportResults[j].getTestID().getValue()) == 2)
                        {
                            showInfo(MessageFormat.format(Resource.getString("RUNTIME_TEST_CHANNEL_TEXT"),oneArgument));
                        }
                        else
                        {
                            showInfo(MessageFormat.format(Resource.getString("RUNTIME_TEST_PORT_TEXT"),oneArgument));
                        }
        
                        // Level 0 is reported as internal and 1 as external.
                        switch (reportResults[j].getTestLevel().getValue())
                        {
                            case 0:
                                tempString = Resource.getString("RUNTIME_TEST_INTERNAL");
                                break;
                            case 1:
                                tempString = Resource.getString("RUNTIME_TEST_EXTERNAL");
                                break;
                        }
                        oneArgument[0] = tempString;
                        showInfo(MessageFormat.format(Resource.getString("RUNTIME_TEST_LEVEL_TEXT"),oneArgument));
        
                        // Per-test status 0 is success and 1 is failure.
                        switch (reportResults[j].getTestStatus().getValue())
                        {
                            case 0:
                                tempString = Resource.getString("RUNTIME_TEST_STATUS_SUCCESS");
                                break;
                            case 1:
                                tempString = Resource.getString("RUNTIME_TEST_STATUS_FAILURE");
                                break;
                        }
                        oneArgument[0] = tempString;
                        showInfo(MessageFormat.format(Resource.getString("RUNTIME_TEST_STATUS_TEXT"),oneArgument));
                    }
                }
            } // End test reporting - test reports are sent back in order as they ran.
        } // The Big for loop running the diag on all tests.
    }
    
    /**
     * Let user select a file
     */
    private String selectFile()
    {
        // The parent must be a MainFrame, since its preference store supplies the last directory
        // used. A different Window type makes this cast fail.
        JFileChooser chooser = new JFileChooser((File)((MainFrame)m_Parent).getPreferenceStore().getApplicationPreference("zaltevo.v0830api00.sam.eventviewer.RunTimeDiagJDialog_DIR"));
        chooser.setDialogTitle(Resource.getString("RUNTIME_TITLE"));
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);

        // Only an approved selection updates the stored directory and returns a path.
        int retval = chooser.showOpenDialog(this);
        if (retval == JFileChooser.APPROVE_OPTION)
        {
            File theFile = chooser.getSelectedFile();
            // Save the current directory to be used again later.
            ((MainFrame)m_Parent).getPreferenceStore().putApplicationPreference("zaltevo.v0830api00.sam.eventviewer.RunTimeDiagJDialog_DIR", chooser.getCurrentDirectory());
            // Returns the absolute path, or "" on cancel or no selection. The Browse handler
            // leaves the text field unchanged for "".
            if(theFile != null)
                return(theFile.getAbsolutePath());
        }

        return("");
    }
    /**
     * Enables or disables the file name label, text field and Browse button together.
     */
    private void setEnabledFilenameComponents(boolean val)
    {
        m_FileTextField.setEnabled(val);
        m_BrowseButton.setEnabled(val);
        m_FileLabel.setEnabled(val);
    }
    /**
     * Turns the channel combo and pattern radio buttons on or off. The file components follow only
     * when loopback is on and the custom pattern is selected, so switching loopback back on
     * restores the file field only for a custom pattern.
     */
    private void setEnabledLoopBackComponents(boolean val)
    {
        m_ChannelComboBox.setEnabled(val);
        m_DefaultPatternRadioButton.setEnabled(val);
        m_CustomPatternRadioButton.setEnabled(val);
        if (val && m_CustomPatternRadioButton.isSelected())
            setEnabledFilenameComponents(true);
        else
            setEnabledFilenameComponents(false);
    }
    /**
     * Common routine for displaying the dialog
     */
    public void setVisible(boolean b)
    {
        // Focus moves to Start only when the dialog is being shown.
        super.setVisible(b);
        if(b)
            m_StartButton.requestFocus();
    }
    
    /**
     * Display progress of the task.
     */
    void showBusyWindow()
    {
        // Reuses an existing busy window if one is already open, instead of creating a second one.
        Trace.println(8, "showBusyWindow()");
        if (m_BusyWindow == null)
            m_BusyWindow = new BusyWindow( this );
        m_BusyWindow.setVisible(true);
        m_BusyWindow.toFront();
    }

    /**
     * Error message display for our text pane
     */
    private void showError(String msg)
    {
        // Errors appear in red and information in blue. Both go through showMsg, which appends
        // each message to the end of the pane.
        SimpleAttributeSet attrs = new SimpleAttributeSet();
        StyleConstants.setForeground(attrs, Color.red);
        showMsg(msg, attrs);
    }

    /**
     * Default message display for our text pane
     */
    private void showInfo(String msg)
    {
        SimpleAttributeSet attrs = new SimpleAttributeSet();
        StyleConstants.setForeground(attrs, Color.blue);
        showMsg(msg, attrs);
    }

    /**
     * General text message display for our text pane
     */
    private void showMsg(String msg, AttributeSet attrs)
    {
        // Each message becomes its own line, appended at the current end of the document.
        Document doc = m_TextPane.getDocument();
        msg = msg + "\n";
        try
        {
            // Inserting at getLength() is always within the document's range. The catch only
            // traces.
            doc.insertString(doc.getLength(), msg, attrs );
        }
        catch (BadLocationException e) 
        {
            Trace.println(8, "Exception inserting message.");
        }
    }

    /**
     * The thread class which quiesces the controller, runs the diagnostics
     * and unquiesces the controller
     */
    static class RunTimeDiagnosticsTask extends BackgroundTask
    {
        /**
         * Gives the task access to the dialog's private facade, controller reference, selected
         * channel and pattern.
         */
        private final RunTimeDiagJDialog dialog;
        /**
         * Records how far performOp has progressed. handleException reads it to decide whether the
         * controller needs unquiescing.
         */
        private int state;
        private int QUIESCING = 1;
        private int RUN_DIAG = 2;
        private int UNQUIESCING = 3;

        public RunTimeDiagnosticsTask(RunTimeDiagJDialog dialog, RunTimeDiagComplete complete)
        {
            super(complete);
            this.dialog = dialog;
            // Starts in QUIESCING, so a failure before performOp changes the state is treated as
            // happening before the controller was quiesced.
            state = QUIESCING;
        }
        /**
         * Read by RunTimeDiagComplete, whose QUIESCING, RUN_DIAG and UNQUIESCING values must stay
         * equal to the ones here for its comparisons to match.
         */
        public int getTaskState() { return state; }
        
        /**
         * Run the diagnostics with the controller quiesced
         */
      
        public void performOp() throws ManagementOperationFailedException
        {
          // The three steps must run in this order. Each state is set before its call, so a
          // failure leaves the state naming the step that failed.
          state = QUIESCING;
          dialog.m_Facade.quiesceController(dialog.m_ControllerRef);
          state = RUN_DIAG;
            dialog.runDiagnostics(dialog.m_SelectedChannel, dialog.m_Pattern);
          // Reached only when runDiagnostics returns normally. If it throws, this unquiesce is
          // skipped and handleException performs it instead.
          state = UNQUIESCING;
          dialog.m_Facade.unQuiesceController(dialog.m_ControllerRef);
        }
    }

    /**
     * Object used to complete the task on the event thread after the
     * performOp() method of the RunTimeDiagnosticsTask class is called on the
     * worker thread.
     */
    private class RunTimeDiagComplete implements BackgroundTaskComplete
    {
        /**
         * These must match RunTimeDiagnosticsTask's values, since handleException compares
         * getTaskState() against them.
         */
        private int QUIESCING = 1;
        private int RUN_DIAG = 2;
        private int UNQUIESCING = 3;

        RunTimeDiagComplete() { }

        /**
         * Called after a successful run.
         */
        public void done() 
        {
            // Scroll to the end of the info
            try {
               // Scrolls so that the text added since Start comes into view. It takes the
               // rectangle at the saved offset and extends it by one visible-area height. If that
               // fails, it scrolls to the saved offset alone.
               Rectangle rect = m_TextPane.modelToView(m_CurrentTextPosition);
               rect.height += m_TextPane.getVisibleRect().height;
               m_TextPane.scrollRectToVisible(rect);
            }
            catch (BadLocationException b) {
                try {
                   m_TextPane.scrollRectToVisible(m_TextPane.modelToView(m_CurrentTextPosition));
                }
                catch (BadLocationException b1) {
                }
            }
            // Start is re-enabled for another run. Cancel is relabeled Close, since nothing
            // remains to cancel.
            m_StartButton.setEnabled(true);
            m_StartButton.requestFocus();
            m_CancelCloseButton.setText(Resource.getString("RUNTIME_CLOSE_BUTTON"));
            m_CancelCloseButton.setMnemonic(Resource.getChar("CLOSE_MNEMONIC"));
            m_CancelCloseButton.setEnabled(true);
        }

        /**
         * Closes the busy window and reports the failure. The controller is unquiesced again only
         * when the task failed in RUN_DIAG: a failure while quiescing left it unquiesced, and a
         * failure while unquiescing already tried that step.
         */
        public void handleException(Exception e) 
        {
            if (e instanceof ManagementOperationFailedException)
            {
                ManagementOperationFailedException e1 = (ManagementOperationFailedException)e;
                // The message text comes from the return code carried by the exception.
                String errorString = SamResource.getErrorString(e1.getJALReturnCode());

                closeBusyWindow();
                showError(SamResource.getErrorString(e1.getJALReturnCode()));

                // Only a trace line is written here, because quiescing did not complete.
                if (m_RunTimeDiagnosticsTask.getTaskState() == QUIESCING)
                {
                    Trace.println(8, "RunTime Diagnostics Exception in Quiescing State: " + errorString);
                }
                else if (m_RunTimeDiagnosticsTask.getTaskState() == RUN_DIAG)
                {
                    Trace.println(8, "RunTime Diagnostics Exception in Run Diagnostics State: " + errorString);
                    try {
                      // A second failure here is only traced, so the dialog still restores its
                      // buttons below.
                      m_Facade.unQuiesceController(m_ControllerRef);
                    } catch (ManagementOperationFailedException x) {
                       Trace.println(8, "RunTime Diagnostics Exception in Handle Exception Run Diagnostics State: " + x.toString());
                    }
                }
                else if (m_RunTimeDiagnosticsTask.getTaskState() == UNQUIESCING)
                {
                    // Status is UNQUIESCING due to error
                    Trace.println(8, "RunTime Diagnostics Exception in UnQuiescing State: " + errorString);
                }
            }
            else
            {
                 // Other exception types only go to the trace, not to the text pane.
                 Trace.println(8, "Non-mof excpetion: " + e);
                 closeBusyWindow();
                 // As above, only a failure in RUN_DIAG leaves the controller quiesced.
                 if (m_RunTimeDiagnosticsTask.getTaskState() == RUN_DIAG)
                 {
                    // Same rule as above: only a failure during the diagnostics step triggers an
                    // unquiesce.
                    try {
                      m_Facade.unQuiesceController(m_ControllerRef);
                    } catch (ManagementOperationFailedException x) {
                       Trace.println(8, "RunTime Diagnostics Exception in Handle Exception Run Diagnostics State: " + x.toString());
                    }
                 }
            }

            // Scroll to the end of the info
            try {
               // The same scroll-and-restore sequence as done(), so the buttons come back after a
               // failure as well.
               Rectangle rect = m_TextPane.modelToView(m_CurrentTextPosition);
               rect.height += m_TextPane.getVisibleRect().height;
               m_TextPane.scrollRectToVisible(rect);
            }
            catch (BadLocationException b) {
                try {
                   m_TextPane.scrollRectToVisible(m_TextPane.modelToView(m_CurrentTextPosition));
                }
                catch (BadLocationException b1) {
                }
            }
            m_StartButton.setEnabled(true);
            m_StartButton.requestFocus();
            m_CancelCloseButton.setText(Resource.getString("RUNTIME_CLOSE_BUTTON"));
            m_CancelCloseButton.setMnemonic(Resource.getChar("CLOSE_MNEMONIC"));
            m_CancelCloseButton.setEnabled(true);
        }

    }

    class ButtonListener implements ActionListener
    {
        public void actionPerformed(ActionEvent event)
        {
            // Every branch is chosen by which component fired the event.
            Object object = event.getSource();

            // pressing Enter in the file text field acts as a click on Start
            if (object == m_FileTextField)
            {
                // Pressing Enter in the file field acts as a click on Start.
                m_StartButton.doClick();
            }
            else if (object == m_DefaultPatternRadioButton)
            {
                // Choosing the default pattern always disables the file components.
                m_UseDefaultPattern = true;
                setEnabledFilenameComponents(false);
            }
            else if (object == m_CustomPatternRadioButton)
            {
                m_UseDefaultPattern = false;
                // The file components open only if loopback is also checked, which keeps them
                // disabled when the loopback group is off.
                if (m_LpBackTestChecked)
                    setEnabledFilenameComponents(true);
            }
            else if( object == m_CancelCloseButton)
            {
                // if we have started the diagnostics task, we should stop it !!!
                if( m_RunTimeDiagnosticsTask != null && m_RunTimeDiagnosticsTask.isAlive() )
                    m_RunTimeDiagnosticsTask.stop();
                // Closing goes through a window-closing event, so the dialog's normal close
                // handling applies to both Cancel and Close.
                dispatchEvent( new WindowEvent( RunTimeDiagJDialog.this, WindowEvent.WINDOW_CLOSING ));
            }
            else if (object == m_BrowseButton)
            {
                // An empty result means the chooser was cancelled, and the current text is kept.
                String fileName = selectFile();
                if (fileName.length() != 0)
                    m_FileTextField.setText(fileName);
            }
            else if (object == m_StartButton)
            {
                // This is a combo position, not a channel value: 0 is "all channels", and 1 to n
                // follow the interface order from getAllChannels.
                m_SelectedChannel = m_ChannelComboBox.getSelectedIndex();
                // A zero-filled buffer serves as the pattern when the default pattern is used or
                // loopback is off.
                m_Pattern = new byte[64];

                // index 0 is "all channels"
                if (m_SelectedChannel == 0)
                    m_SelectedChannel = -1;

                // The file is read only when the custom pattern actually matters. A null result
                // cancels Start before the buttons are disabled.
                if (m_LpBackTestChecked && !m_UseDefaultPattern)
                {
                    m_Pattern = getPattern();
                    if (m_Pattern == null)
                    {
                        return;
                    }
                }
                // The buttons stay disabled until the confirmation is declined or the task
                // completes.
                m_StartButton.setEnabled(false);
                m_CancelCloseButton.setEnabled(false);
                //Must use an offset
                m_CurrentTextPosition = m_TextPane.getDocument().getEndPosition().getOffset();

                // Must bring up a dialog to confirm the diagnostics task
                m_RunTimeConfirmDialog = new ConfirmationDialog(RunTimeDiagJDialog.this,                       // parent
                                                                Resource.getString("RUNTIME_CONFIRMATION_TITLE"),
                                                                Resource.getString("RUNTIME_CONFIRMATION_CAUTION_MSG"),
                                                                Resource.getString("RUNTIME_CONFIRMATION_CONFIRM_MSG"),
                                                                UIManager.getIcon("OptionPane.warningIcon"));

                // Request notification from the generic confirmation dialog
                m_RunTimeConfirmDialog.setActionListener(RunTimeDiagJDialog.this);
                // The answer arrives asynchronously in the dialog's actionPerformed as "Confirmed"
                // or "Closed".
                m_RunTimeConfirmDialog.setVisible(true);
            }
        }
    }

    /**
     * Mirrors each check box into its flag, and toggles the loopback parameter widgets with the
     * loopback box.
     */
    class CheckBoxListener implements ActionListener
    {
        public void actionPerformed(ActionEvent event)
        {
            // Only the flag of the box that fired changes; the other flags keep their values.
            Object object = event.getSource();
            if (object == m_LpBackTestCheckBox)
            {
                if (m_LpBackTestCheckBox.isSelected())
                {
                    m_LpBackTestChecked = true;
                    setEnabledLoopBackComponents(true);
                }
                else
                {
                    m_LpBackTestChecked = false;
                    setEnabledLoopBackComponents(false);
                }
            }
            else if (object == m_ReadTestCheckBox)
            {
                if (m_ReadTestCheckBox.isSelected())
                {
                    m_ReadTestChecked = true;
                }
                else
                {
                    m_ReadTestChecked = false;
                }
            }
            else if (object == m_WriteTestCheckBox)
            {
                if (m_WriteTestCheckBox.isSelected())
                {
                    m_WriteTestChecked = true;
                }
                else
                {
                    m_WriteTestChecked = false;
                }
            }

            // Start stays enabled only while at least one test is checked, matching the early
            // return in runDiagnostics.
            if (!m_WriteTestChecked && !m_ReadTestChecked && !m_LpBackTestChecked)
                m_StartButton.setEnabled(false);
            else
                m_StartButton.setEnabled(true);
        }
    }
}
