/*
 * Shows a window that lists a storage array's failures, with details and an HTML recovery
 * procedure for the selected one, and lets the user save, recheck or close. buildSummaryList runs
 * a BackgroundTask behind a busy window. The task pings controllers for memory parity errors,
 * fetches the array's failure list and filters it into m_FilteredFailureList. Then
 * updateRecGuruJFrame either reports that there are no failures or builds or refreshes the window.
 * Selecting a row fills the details pane from DetailedInfo and loads the matching HTML page.
 * setVisible(true) only starts a refresh; the frame itself appears once a non-empty list arrives.
 */
package zaltevo.v0830api00.sam.recoveryguru;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.BusyWindow;
import zaltevo.v0830api00.sam.MessageBox;
import zaltevo.v0830api00.sam.PreferenceStoreProvider;
import zaltevo.v0830api00.sam.RecoveryUtil;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.jal.ControllerInfo;
import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.jal.StorageArrayEvent;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayListener;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.sam.util.BackgroundTaskComplete;
import zaltevo.v0830api00.sam.util.ExtensionFileFilter;
import zaltevo.v0830api00.sam.util.SamUtilities;
import zaltevo.v0830api00.symbol.FailureTypeEntry;
import zaltevo.v0830api00.symbol.RecoveryFailureType;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Vector;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextPane;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.TitledBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;

/**
 * Serves as the summary list's selection listener and as a storage array listener. It is
 * registered on the facade in the constructor and removed only in the windowClosing handler.
 */
public class RecGuruJFrame extends JFrame implements ListSelectionListener, StorageArrayListener {

    /**
     * Internal action commands set on the four buttons and matched in ButtonListener; the visible
     * button text comes from resources instead.
     */
    private static final String ACTION_SAVE_AS = "Save As";
    private static final String ACTION_RECHECK = "Recheck";
    private static final String ACTION_CLOSE = "Close";
    private static final String ACTION_HELP = "Help";


    /**
     * Created in buildDialog, so it stays null until the first refresh that returns a non-empty
     * list.
     */
    JList m_SummaryJList;
    /**
     * The JList is created over this Vector, and each refresh fills a new Vector here before the
     * list data is reset.
     */
    Vector m_FilteredFailureList = new Vector();
    /**
     * Name and size of the summary list's default font, read in buildDialog; the focus listener
     * reuses them so the redrawn titled borders keep the same bold font.
     */
    String m_FontName;
    int m_FontSize;

    /**
     * Non-null only while a refresh is running: buildSummaryList uses it as a guard against
     * overlapping refreshes, and BuildSummaryListComplete clears it.
     */
    private BusyWindow m_BusyWindow = null;
    private JScrollPane m_SummaryJScrollPane;
    /**
     * These initial scroll panes are replaced with ones that wrap the real text panes in
     * buildDialog.
     */
    private JScrollPane m_RecoveryTextJScrollPane = new JScrollPane();
    private JScrollPane m_DetailedInfoJScrollPane = new JScrollPane();
    StorageArrayFacade m_StorageArrayFacade;
    private MyJEditorPane m_RecoveryTextJEditorPane;
    private MyJTextPane m_DetailedInfoJTextPane;
    private JPanel m_ButtonJPanel;
    private JButton m_SaveAsJButton;
    private JButton m_RecheckJButton;
    private JButton m_CloseJButton;
    private JButton m_HelpJButton;

    /**
     * Each listener instance is created once and shared by every component it is attached to.
     */
    private ButtonListener m_ButtonListener = new ButtonListener();
    private MyKeyListener m_MyKeyListener = new MyKeyListener(this);
    private MyFocusListener m_MyFocusListener = new MyFocusListener(this);

    /**
     * A single document object: it is rebuilt for each selected failure, shown in the details
     * pane, and also asked by saveFile for its HTML form.
     */
    private DetailedInfo m_DetailedInfo = new DetailedInfo();
    private MessageBox m_MessageBox;
    /**
     * Starts as the caller's frame, because this frame is not yet displayed; buildDialog switches
     * it to this frame, so busy windows from later rechecks belong to this window.
     */
    private JFrame m_BusyWindowParent;
    /**
     * Set at the end of buildDialog; updateRecGuruJFrame reads it to choose between building and
     * refreshing, and to decide whether an empty result should close the window.
     */
    private boolean m_RecGuruJFrameBuilt = false;
    private HelpBroker m_HelpBroker = null;
    private PreferenceStoreProvider m_PreferenceStoreProvider;

    /**
     * The parent must also implement PreferenceStoreProvider, or the cast below throws
     * ClassCastException. No components are built here; buildDialog creates them on the first
     * non-empty refresh.
     */
    public RecGuruJFrame(JFrame parent, StorageArrayFacade storageArrayFacade,
            HelpBroker helpBroker) {
        m_BusyWindowParent = parent;
        m_PreferenceStoreProvider = (PreferenceStoreProvider)parent;
        m_StorageArrayFacade = storageArrayFacade;

        m_HelpBroker = helpBroker;

        setSize(700, 550);
        m_StorageArrayFacade.addStorageArrayListener(this);
        // Both the title-bar close and destroyRecGuruJFrame lead here, so the facade listener is
        // removed in one place before the frame is disposed.
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent event) {
                Object object = event.getSource();
                if (object == RecGuruJFrame.this) {
                    m_StorageArrayFacade.removeStorageArrayListener(RecGuruJFrame
                            .this);
                    RecGuruJFrame.this.setVisible(false);
                    RecGuruJFrame.this.dispose();
                }
            }
        });
    }

    /**
     * Called once, from updateRecGuruJFrame, when the first non-empty list arrives. It puts the
     * buttons in the south and, in the center, a vertical split: a horizontal split of summary
     * list and details above, and the recovery procedure below.
     */
    private void buildDialog() {
        Object[] arrayNameArgument = new Object[1];

		// get the content pane to set up the layout
        getContentPane().setLayout(new BorderLayout());

        // set the title bar icon and text
        Icon titleIcon = SamResource.getGlobalIcon("ICON_RECOVERY_GURU_OPTIMAL");

        if (titleIcon != null) {
            setIconImage(((ImageIcon) titleIcon).getImage());
        }

        arrayNameArgument[0] =
            m_StorageArrayFacade.getStorageArrayInfo().getUserAssignedLabel();

        // An empty user label falls back to the resource name, so the title never shows a blank
        // array name.
        if (((String) arrayNameArgument[0]).length() < 1) {
            arrayNameArgument[0] =
                RecGuruResource.getString("UNKNOWN_ARRAY_NAME");
        }

        setTitle(MessageFormat.format(RecGuruResource.getString("WINDOW_TITLE"),
                arrayNameArgument));

        // The F1 help key on the root pane is wired only when a help broker was supplied.
        if (m_HelpBroker != null) {
            m_HelpBroker.enableHelpKey(getRootPane(), "recovery_guru", null);
        }

        // Create Button panel
        m_ButtonJPanel = new JPanel();
        m_ButtonJPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 25, 15));
        getContentPane().add("South", m_ButtonJPanel);

        // Create buttons and add to button panel
        m_SaveAsJButton = new JButton();
        m_SaveAsJButton.setText(SamResource.getGlobalString("SAVE_AS"));
        m_SaveAsJButton.setMnemonic(SamResource.getGlobalChar("SAVE_AS_MNEMONIC"));
        m_SaveAsJButton.setActionCommand(ACTION_SAVE_AS);
        m_ButtonJPanel.add(m_SaveAsJButton);

        m_RecheckJButton = new JButton();
        m_RecheckJButton.setText(RecGuruResource.getString("RECHECK"));
        m_RecheckJButton.setMnemonic(RecGuruResource.getChar("RECHECK_MNEMONIC"));
        m_RecheckJButton.setActionCommand(ACTION_RECHECK);
        m_ButtonJPanel.add(m_RecheckJButton);

        m_CloseJButton = new JButton();
        m_CloseJButton.setText(SamResource.getGlobalString("CLOSE"));
        m_CloseJButton.setMnemonic(SamResource.getGlobalChar("CLOSE_MNEMONIC"));
        m_CloseJButton.setActionCommand(ACTION_CLOSE);
        m_ButtonJPanel.add(m_CloseJButton);

        m_HelpJButton = new JButton();
        m_HelpJButton.setText(SamResource.getGlobalString("HELP"));
        m_HelpJButton.setMnemonic(SamResource.getGlobalChar("HELP_MNEMONIC"));
        m_HelpJButton.setActionCommand(ACTION_HELP);
        m_ButtonJPanel.add(m_HelpJButton);

        if (m_HelpBroker != null) {
            m_HelpBroker.enableHelpOnButton(m_HelpJButton, "recovery_guru", null);
        }

        CSH.setHelpIDString(m_HelpJButton, "recovery_guru");

		// Add List to CENTER of borderlayout
        m_SummaryJList = new JList(m_FilteredFailureList);
        m_SummaryJList.setCellRenderer(new SummaryListCellRenderer());
        m_SummaryJList.addListSelectionListener(this);
        m_SummaryJList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

        m_SummaryJScrollPane = new JScrollPane(m_SummaryJList);
        // The font is read after the list exists so the border titles match the list's font.
        m_FontName = m_SummaryJList.getFont().getName();
        m_FontSize = m_SummaryJList.getFont().getSize();

        m_SummaryJScrollPane.setBorder(BorderFactory.createTitledBorder(
            BorderFactory.createLineBorder(Color.gray),
            RecGuruResource.getString("SUMMARY"), TitledBorder.LEFT,
            TitledBorder.ABOVE_TOP, new Font(m_FontName,
                        Font.BOLD, m_FontSize)));
        m_DetailedInfoJTextPane = new MyJTextPane(this);

        ((JTextPane) m_DetailedInfoJTextPane).setEditable(false);
        m_DetailedInfoJScrollPane = new JScrollPane(m_DetailedInfoJTextPane);
        m_DetailedInfoJScrollPane.setBorder(BorderFactory.createTitledBorder(
            BorderFactory.createLineBorder(Color.gray),
            RecGuruResource.getString("DETAILS"), TitledBorder.LEFT,
            TitledBorder.ABOVE_TOP, new Font(m_FontName,
                        Font.BOLD, m_FontSize)));
        m_RecoveryTextJEditorPane = new MyJEditorPane(this);
        m_RecoveryTextJEditorPane.setEditable(false);
        m_RecoveryTextJEditorPane.addHyperlinkListener(new MyHyperlinkListener());
        m_RecoveryTextJScrollPane = new JScrollPane(m_RecoveryTextJEditorPane);
        m_RecoveryTextJScrollPane.setBorder(BorderFactory.createTitledBorder(
            BorderFactory.createLineBorder(Color.gray),
            RecGuruResource.getString("RECOVERY_PROCEDURE"),
            TitledBorder.LEFT, TitledBorder.ABOVE_TOP,
            new Font(m_FontName, Font.BOLD, m_FontSize)));

		// Build SplitPanels, and add to the CENTER of the borderlayout
        JSplitPane m_TopSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
             m_SummaryJScrollPane, m_DetailedInfoJScrollPane);

        // Divider positions are in pixels within the 700x550 frame: the summary list gets 295
        // pixels of width, and the top split gets 165 pixels of height.
        m_TopSplitPane.setDividerLocation(295);

        JSplitPane m_MainSplitPane =
            new JSplitPane(JSplitPane.VERTICAL_SPLIT, m_TopSplitPane,
                      m_RecoveryTextJScrollPane);

        m_MainSplitPane.setDividerLocation(165);

        getContentPane().add("Center", m_MainSplitPane);

		//add listeners to the buttons
        m_SaveAsJButton.addActionListener(m_ButtonListener);
        m_CloseJButton.addActionListener(m_ButtonListener);
        m_RecheckJButton.addActionListener(m_ButtonListener);
        m_HelpJButton.addActionListener(m_ButtonListener);

		//add key listeners to the buttons
        m_SaveAsJButton.addKeyListener(m_MyKeyListener);
        m_CloseJButton.addKeyListener(m_MyKeyListener);
        m_RecheckJButton.addKeyListener(m_MyKeyListener);
        m_HelpJButton.addKeyListener(m_MyKeyListener);
        m_SummaryJList.addKeyListener(m_MyKeyListener);
        m_RecoveryTextJEditorPane.addKeyListener(m_MyKeyListener);
        m_DetailedInfoJTextPane.addKeyListener(m_MyKeyListener);

		// add focus listeners for text panes
        m_RecoveryTextJEditorPane.addFocusListener(m_MyFocusListener);
        m_DetailedInfoJTextPane.addFocusListener(m_MyFocusListener);

		// redirect tabs
        m_SummaryJList.setNextFocusableComponent(m_DetailedInfoJTextPane);
        m_DetailedInfoJTextPane.setNextFocusableComponent(m_RecoveryTextJEditorPane);
        m_RecoveryTextJEditorPane.setNextFocusableComponent(m_SaveAsJButton);
        m_HelpJButton.setNextFocusableComponent(m_SummaryJList);

        m_RecGuruJFrameBuilt = true;

        // Now that the JFrame is up and running, use this as the parent frame for busy window
        m_BusyWindowParent = this;
    }

    /**
     * Runs inside the background task. It assigns a fresh Vector first, so checkMemoryParityError
     * inserts into the new list, and its entries stay at the front ahead of the appended failures.
     * Example: types [1,3,1,2,2] with one parity error give [11,1,3,2].
     */
    final void buildFilteredList(FailureTypeEntry[] entrys) {
        boolean fanFound = false;
        boolean powerSupplyFound = false;

        m_FilteredFailureList = new Vector();

        // check for memory parity errors
        checkMemoryParityError();

        // An empty input array leaves only the parity entries, if there are any.
        for (int i = 0; i < entrys.length; i++) {
            int failureType = entrys[i].getRecFailureType().getValue();

            // check for more than one of the same simple failures
            if (failureType == 1) {
                // Only the first type-1 entry and the first type-2 entry survive. Entries of any
                // other type are all kept, repeats included.
                if (fanFound) {
                    continue;
                }
                fanFound = true;
            } else if (failureType == 2) {
                if (powerSupplyFound) {
                    continue;
                }
                powerSupplyFound = true;
            }

            m_FilteredFailureList.addElement(entrys[i]);
        }
    }

    /**
     * A call made while m_BusyWindow is set returns at once, so pressing Recheck during a refresh
     * is ignored rather than queued.
     */
    public void buildSummaryList() {

        // Start the Background task using the Background Task class;
        // the BuildSummaryListComplete class (below) implementing the BackgroundTaskComplete
        // interface will be called when the task completes.

        if (m_BusyWindow != null) {
        	Trace.println(14, "buildSummaryList: Exiting because a refresh is already in progress");
        	return;
        }

        // show the busy window while the list is retrieved
        m_BusyWindow = new BusyWindow(m_BusyWindowParent);
        m_BusyWindow.setVisible(true);

        // performOp does the slow work through BackgroundTask.start(); success goes to
        // BuildSummaryListComplete.done and failures to handleException.
        new BackgroundTask(new BuildSummaryListComplete()) {
            public void performOp() throws Exception {

                // retrieve the failure list from the storage array facade
                FailureTypeEntry[] recoveryFailureList =
                    m_StorageArrayFacade.getRecoveryFailureList();

                // build the filtered list from the failure type list returned
                buildFilteredList(recoveryFailureList);
                Trace.println(14, "buildSummaryList: retrieving recovery failure list");
            }
        }.start();
    }

    /**
     * Only controllers whose status value is 1 are pinged. A successful ping adds nothing, and
     * other return codes are traced in hex and skipped. Each parity entry is inserted at index 0,
     * so with two affected controllers the later one ends up first. Other exception types
     * propagate to the background task.
     */
    private void checkMemoryParityError() {
        FailureTypeEntry entry;
        ControllerInfo[] controllerInfos =
            m_StorageArrayFacade.getStorageArrayInfo().getControllerInfos();

        for (int i = 0; i < controllerInfos.length; i++) {
            if (controllerInfos[i].getStatus().getValue() == 1) {
                try {
                    m_StorageArrayFacade.pingController(controllerInfos[i]);
                } catch (ManagementOperationFailedException e) {
                    // return code 31 reports a memory parity error
                    if (e.getJALReturnCode().getValue() == 31) {
                        entry = new FailureTypeEntry();
                        // A synthetic failure of type 11 that carries the controller reference
                        // rather than coming from the array's failure list.
                        entry.setRecFailureType(new
                            RecoveryFailureType(11));
                        entry.setMemParityError(controllerInfos[i].getControllerRef());
                        m_FilteredFailureList.insertElementAt(entry, 0);
                    } else {
                        Trace.printf(14, "pingController exception %x detected on controller %s\n",
                        new Integer(e.getJALReturnCode()
                                       .getValue()),
                        controllerInfos[i].getSerialNumber());
                    }
                }
            }
        }
    }

    public void destroyRecGuruJFrame() {
        // Sends a closing event instead of calling dispose directly, so the windowClosing handler
        // also unregisters the facade listener.
        dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
    }

    public void notify(StorageArrayEvent event) {
        // Only event type 0 is acted on. The title update is queued onto the Swing event thread
        // with invokeLater.
        if (event.getEventType() == 0) {
            SwingUtilities.invokeLater(
    			new Runnable() {
    				public void run() {
    					updateWindowTitle(m_StorageArrayFacade.getStorageArrayInfo());
    				}
    			}
    		);
        }
    }

    /**
     * Loops until the user cancels or a file is written; declining an overwrite reopens the
     * chooser. The output is the details as HTML followed by the recovery pane's text, encoded
     * with the platform default charset by getBytes.
     */
    private void saveFile() {
        FileOutputStream outStream = null;
        boolean displayFileChooser = true;
        boolean fileExists = false;
        String defaultExtension = RecGuruResource.getString("HTML_EXTENSION");
        String description = RecGuruResource.getString("FILTER_DESCRIPTION");
        ExtensionFileFilter filter =
            new ExtensionFileFilter(defaultExtension, description);
	    // The last directory is kept in the application preferences under the class name plus
	    // "Save_DIR"; when none is stored, the chooser opens in its default directory.
	    File savedDir = (File)m_PreferenceStoreProvider.getPreferenceStore().getApplicationPreference(RecGuruJFrame.class.getName() + "Save_DIR");
        JFileChooser fileChooser = new JFileChooser(savedDir);

        fileChooser.setDialogTitle(RecGuruResource.getString("SAVE_DIALOG_TITLE"));
        fileChooser.addChoosableFileFilter(filter);
        fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fileChooser.setFileFilter(filter);

        // get user selection from JFileChooser
        int retVal = fileChooser.showSaveDialog(this);

        while (displayFileChooser && (retVal == JFileChooser.APPROVE_OPTION)) {
            // ensure extension exists on filename
            File file =
                new File(SamUtilities.addExtensionIfNeeded(fileChooser.getSelectedFile()
                                        .getAbsolutePath(), defaultExtension));

            // determine if file already exists
            fileExists = file.exists();

		    // save dir for next select.
		    m_PreferenceStoreProvider.getPreferenceStore().putApplicationPreference(RecGuruJFrame.class.getName() + "Save_DIR", fileChooser.getCurrentDirectory());

            // if file exists, ask user to approve overwrite
            if (fileExists) {
                m_MessageBox = new MessageBox(this,
                        RecGuruResource.getString("ERROR_WINDOW_TITLE"),
                        SamResource.getGlobalString("FILE_OVERWRITE_CONFIRM"),
                        3,
                        8,
                        10,
                        true);
                m_MessageBox.setVisible(true);
            }

            // m_MessageBox is read only when the file exists, so it is always the overwrite
            // confirmation just shown; only response 14 goes ahead with the write.
            if (!fileExists || m_MessageBox.getResponse() == 14) {
                displayFileChooser = false;

                // create the file
                try {
                    // displayFileChooser is already false, so a write error shows the error box
                    // and then ends the loop instead of reopening the chooser.
                    outStream = new FileOutputStream(file);

                    String output =
                        m_DetailedInfo.buildHTMLDetailedInfo() +
                        m_RecoveryTextJEditorPane.getText();

                    outStream.write(output.getBytes());
                    outStream.close();
                } catch (IOException e) {
                    m_MessageBox = new MessageBox(this,
                            RecGuruResource.getString("ERROR_WINDOW_TITLE"),
                            SamResource.getGlobalString("ERROR_WRITING_FILE"),
                            2,
                            4,
                            10);
                    m_MessageBox.setVisible(true);
                } finally {
                    // Closes the stream again in case write threw before the close inside the try
                    // ran.
                    if (outStream != null) {
                        try {
                            outStream.close();
                        } catch (IOException closeException) {
                            Trace.println(14, "saveFile: unable to close file");
                        }
                    }
                }
            } else {
                // if user declined the overwrite, display dialog again
                retVal = fileChooser.showSaveDialog(this);
            }
        }
    }

    /**
     * true never shows the frame directly; it starts a refresh, and updateRecGuruJFrame shows the
     * frame. false hides it normally, which the windowClosing handler relies on.
     */
    public void setVisible(boolean b) {
        if (b) {
            buildSummaryList();
        } else {
            super.setVisible(b);
        }
    }

    private void updateRecGuruJFrame() {
        Object[] arrayNameArgument = new Object[1];

        // With no failures, an information box is shown. A built window is then closed; one that
        // was never built is never displayed.
        if (m_FilteredFailureList.isEmpty()) {
            arrayNameArgument[0] =
                m_StorageArrayFacade.getStorageArrayInfo().getUserAssignedLabel();

            if (((String) arrayNameArgument[0]).length() < 1) {
                arrayNameArgument[0] =
                    RecGuruResource.getString("UNKNOWN_ARRAY_NAME");
            }

            m_MessageBox = new MessageBox(this,
                    RecGuruResource.getString("ERROR_WINDOW_TITLE"),
                    RecGuruResource.getString("NO_FAILURES_DETECTED"),
                    3,
                    4,
                    10,
                    false);
            m_MessageBox.setVisible(true);

            // Only a window that is already on screen is closed here.
            if (m_RecGuruJFrameBuilt) {
                destroyRecGuruJFrame();
            }
        } else {
            if (m_RecGuruJFrameBuilt) {
                // refresh the JList
                m_SummaryJList.setListData(m_FilteredFailureList);
            } else {
                // build and show main RecGuruJFrame
                buildDialog();
                super.setVisible(true);
            }

            // Selecting row 0 fires valueChanged, which fills the details and procedure panes for
            // the first entry; the focus request puts the keyboard on the list.
            m_SummaryJList.setSelectedIndex(0);
            m_SummaryJList.requestFocus();
            repaint();
        }
    }

    /**
     * Uses the same fallback to UNKNOWN_ARRAY_NAME as buildDialog when the label is empty.
     */
    private void updateWindowTitle(StorageArrayInfo info) {
        Object[] arrayNameArgument = new Object[1];
        arrayNameArgument[0] = info.getUserAssignedLabel();

        if (((String) arrayNameArgument[0]).length() < 1) {
            arrayNameArgument[0] =
                RecGuruResource.getString("UNKNOWN_ARRAY_NAME");
        }

        setTitle(MessageFormat.format(RecGuruResource.getString("WINDOW_TITLE"),
                arrayNameArgument));
    }

    /**
     * Events with the value still adjusting are ignored. For a final selection a wait cursor is
     * shown, and the saved cursor is restored afterwards.
     */
    public void valueChanged(ListSelectionEvent e) {
        Cursor saveCursor = getCursor();

        if (e.getValueIsAdjusting() == false) {
            //set cursor to wait
            setCursor(new Cursor(Cursor.WAIT_CURSOR));

            JList summaryList = (JList) e.getSource();

            if (summaryList.getSelectedIndex() != -1) {
                // select summary item
                summaryList.setSelectedIndex(summaryList.getSelectedIndex());
            }

            FailureTypeEntry selectedValue =
                (FailureTypeEntry) summaryList.getSelectedValue();

            // The selection is null when nothing is selected, for instance right after
            // setListData; both panes then keep their previous content.
            if (selectedValue != null) {
                RecoveryFailureType recFailureType = selectedValue.getRecFailureType();

                // retrieve detailed info
                m_DetailedInfo.buildInfo(selectedValue, m_StorageArrayFacade);
                m_DetailedInfoJTextPane.setDocument(m_DetailedInfo);
                m_DetailedInfoJTextPane.setCaretPosition(0);

                // retrieve recovery procedures
                String failureString =
                    RecoveryUtil.failureTypeToString(recFailureType.getValue());
                String htmlString = failureString + "_HTML";
                // The lookup runs in a chain: type value, then RecoveryUtil name, then that name
                // plus "_HTML" as a resource key, then the resource path that key holds.
                // getResource resolves a relative path against this class's package.
                String urlString = RecGuruResource.getString(htmlString);
                URL url = getClass().getResource(urlString);

                // A page that fails to load with IOException is only traced; no message reaches
                // the user.
                try {
                    m_RecoveryTextJEditorPane.setPage(url);
                } catch (IOException IOE) {
                    Trace.printf(14, "Unable to find the recovery procedure HTML file %s\n", urlString);
                }
            }
            //set cursor back to normal
            setCursor(saveCursor);
        }
    }

    /**
     * Both callbacks close the busy window and clear m_BusyWindow before doing anything else, so
     * the next buildSummaryList call is no longer blocked.
     */
    private class BuildSummaryListComplete implements BackgroundTaskComplete {

        BuildSummaryListComplete() {

        }

        public void done() {

            if (m_BusyWindow != null) {
                m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow, WindowEvent.WINDOW_CLOSING));
                m_BusyWindow = null;
            }

            updateRecGuruJFrame();
        }

        /**
         * Only ManagementOperationFailedException gets a message from its return code; for any
         * other exception the box shows an empty message.
         */
        public void handleException(Exception e) {
            String exceptionMessage = "";

            // close the busy window
            if (m_BusyWindow != null) {
                m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow, WindowEvent.WINDOW_CLOSING));
                m_BusyWindow = null;
            }

            if (e instanceof ManagementOperationFailedException) {
                exceptionMessage = SamResource.getErrorString(((ManagementOperationFailedException) e).getJALReturnCode());
                Trace.printf(14, "handleException: Background task error %s\n", exceptionMessage);
            }

            // set error message
            MessageBox messageBox = new MessageBox(RecGuruJFrame.this,
                    RecGuruResource.getString("ERROR_WINDOW_TITLE"),
                    exceptionMessage, 2,
                    4, 10, true);
            messageBox.setVisible(true);
        }
    }

    /**
     * Help only traces here; the help display comes from enableHelpOnButton in buildDialog, which
     * is registered only when a broker was given.
     */
    class ButtonListener implements ActionListener {
        public void actionPerformed(ActionEvent e) {

            if (e.getActionCommand().equals(ACTION_CLOSE)) {
                destroyRecGuruJFrame();
            } else if (e.getActionCommand().equals(ACTION_RECHECK)) {
                buildSummaryList();
            } else if (e.getActionCommand().equals(ACTION_SAVE_AS)) {
                saveFile();
            } else if (e.getActionCommand().equals(ACTION_HELP)) {
                Trace.println(14, "Help button selected");
            }
        }
    }

    /**
     * Marks the focused text pane with a 2-pixel black border and restores the 1-pixel gray one on
     * focus loss. The titles and fonts repeat those from buildDialog, so only the line changes.
     */
    static class MyFocusListener extends FocusAdapter {
    	
    	private final RecGuruJFrame frame;
    	
    	MyFocusListener(RecGuruJFrame frame) {
    		this.frame = frame;
    	}
    	
        public void focusGained(FocusEvent e) {
            if (e.getComponent().equals(frame.m_DetailedInfoJTextPane)) {
                frame.m_DetailedInfoJScrollPane.setBorder(BorderFactory.createTitledBorder(
                        BorderFactory.createLineBorder(Color.black, 2),
                        RecGuruResource.getString("DETAILS"), TitledBorder.LEFT,
                        TitledBorder.ABOVE_TOP, new Font(frame.m_FontName,
                                Font.BOLD, frame.m_FontSize)));
            } else if (e.getComponent().equals(frame.m_RecoveryTextJEditorPane)) {
                frame.m_RecoveryTextJScrollPane.setBorder(BorderFactory.createTitledBorder(
                        BorderFactory.createLineBorder(Color.black, 2),
                        RecGuruResource.getString("RECOVERY_PROCEDURE"),
                        TitledBorder.LEFT, TitledBorder.ABOVE_TOP,
                        new Font(frame.m_FontName, Font.BOLD, frame.m_FontSize)));
            }
        }

        public void focusLost(FocusEvent e) {
            if (e.getComponent().equals(frame.m_DetailedInfoJTextPane)) {
                frame.m_DetailedInfoJScrollPane.setBorder(BorderFactory.createTitledBorder(
                        BorderFactory.createLineBorder(Color.gray),
                        RecGuruResource.getString("DETAILS"), TitledBorder.LEFT,
                        TitledBorder.ABOVE_TOP, new Font(frame.m_FontName,
                                Font.BOLD, frame.m_FontSize)));
            } else if (e.getComponent().equals(frame.m_RecoveryTextJEditorPane)) {
                frame.m_RecoveryTextJScrollPane.setBorder(BorderFactory.createTitledBorder(
                        BorderFactory.createLineBorder(Color.gray),
                        RecGuruResource.getString("RECOVERY_PROCEDURE"),
                        TitledBorder.LEFT, TitledBorder.ABOVE_TOP,
                        new Font(frame.m_FontName, Font.BOLD, frame.m_FontSize)));
            }
        }
    }

    /**
     * Escape, on key release in any component that has this listener, focuses Close and clicks it,
     * which goes through ButtonListener to destroyRecGuruJFrame.
     */
    static class MyKeyListener extends KeyAdapter {
    	
    	private final RecGuruJFrame frame;
    	
    	MyKeyListener(RecGuruJFrame frame) {
    		this.frame = frame;
    	}
    	
        public void keyReleased(KeyEvent e) {
            if (e.getKeyCode() == KeyEvent.VK_ESCAPE) {
                frame.m_CloseJButton.requestFocus();
                frame.m_CloseJButton.doClick();
            }
        }
    }

    /**
     * isManagingFocus returning false makes Tab and Shift-Tab move focus rather than being handled
     * by the pane, which the tab chain in buildDialog depends on.
     */
    static class MyJEditorPane extends JEditorPane {
    	
    	private final RecGuruJFrame frame;
    	
    	MyJEditorPane(RecGuruJFrame frame) {
    		this.frame = frame;
    	}
    	
        public boolean isManagingFocus() {
            return false;
        }
    }

    /**
     * Same focus override as MyJEditorPane, used for the read-only details pane.
     */
    static class MyJTextPane extends JTextPane {
    	
    	private final RecGuruJFrame frame;
    	
    	MyJTextPane(RecGuruJFrame frame) {
    		this.frame = frame;
    	}
    	
        public boolean isManagingFocus() {
            return false;
        }
    }

    /**
     * Links that target a frame are passed to the HTMLDocument to handle. Any other activated link
     * replaces the recovery pane's page with the link's URL, and a load failure is only traced.
     */
    class MyHyperlinkListener implements HyperlinkListener {
    	
        public void hyperlinkUpdate(HyperlinkEvent e) {
            if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
                JEditorPane	pane = (JEditorPane) e.getSource();

                // let the document handle frame hyperlink events
                if (e instanceof HTMLFrameHyperlinkEvent) {
                    HTMLFrameHyperlinkEvent event = (HTMLFrameHyperlinkEvent) e;
                    HTMLDocument document = (HTMLDocument) pane.getDocument();
                    document.processHTMLFrameHyperlinkEvent(event);
                } else {
                    try {
                        Trace.println(14, "hyperlinkUpdate: setPage");
                        pane.setPage(e.getURL());
                    } catch (IOException io) {
                        Trace.printf(14, "hyperlinkUpdate: Unable to load recovery procedure HTML file %s\n", e.getURL());
                    }
                }
            }
        }

    }
}
