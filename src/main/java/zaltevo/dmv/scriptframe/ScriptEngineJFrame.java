package zaltevo.dmv.scriptframe;

import zaltevo.dmv.ModalSupportHelpBroker;
import zaltevo.dmv.PreferenceStore;
import zaltevo.dmv.SalsaResource;
import zaltevo.dmv.VersionStamp;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.internal.NodeProviderException;
import zaltevo.dmv.internal.NodeStateChangeEvent;
import zaltevo.dmv.internal.NodeStateChangeListener;
import zaltevo.dmv.internal.SADeviceNode;
import zaltevo.dmv.util.BackgroundTask;
import zaltevo.dmv.util.BackgroundTaskComplete;
import zaltevo.dmv.util.BusyWindow;
import zaltevo.dmv.util.DmvUtilities;
import zaltevo.dmv.util.ExtensionFileFilter;
import zaltevo.dmv.util.MessageBox;
import zaltevo.shared.ScriptEngineControl;
import zaltevo.shared.ScriptExceptionControl;
import zaltevo.trace.Trace;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.text.MessageFormat;

import javax.help.CSH;
import javax.help.DefaultHelpBroker;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.Highlighter;

/** ScriptEngineJFrame implements the ScriptEngine frame.
 *
 */
public class ScriptEngineJFrame extends JFrame {
    /** The ScriptEngine that will be used to parse commands in the script.
     */
    private ScriptEngineControl m_ScriptEngine = null;

    /** The DeviceNode representation of the device that the script will run on.
     */
    private SADeviceNode m_DeviceNode = null;

    /** The NodeProvider that reports state changes of the device node.
     */
    private NodeProvider m_NodeProvider = null;

    private OutputAreaUpdater m_Updater = null;
    /**
     * Holds the most recently started parser thread; each run replaces it.
     */
    private ScriptParserThread m_ParserThread = null;

    /** The file the current script was loaded from or last saved to.
     */
    private File m_CurrentFile = null;

    /** Document for the script editor.
     */
    private Document m_ScriptEditorDoc;

    /**
     * Shared by loading, syntax checking and the engine request; only the most recently created
     * busy window is reachable through it.
     */
    private BusyWindow m_BusyWindow = null;

    /**
     * Set by any document change and cleared by New, a save and the start of a load. While set,
     * New, Load, Exit, Escape and window close first ask about losing changes.
     */
    private boolean m_IsScriptModified = false;

    /** Indicates whether the current script has passed a syntax check.
     */
    private boolean m_SyntaxValid = false;
    /**
     * One-shot flag. Set by Execute Only and restartScript(), and cleared by the parser thread
     * once it has decided whether to check.
     */
    private boolean m_SkipSyntaxCheck = false;

    /** The cancel dialog shown while a script executes.  It is a member
     *  variable because it is disposed of when execution ends or when a
     *  new script engine cannot be obtained.
     */
    MessageBox m_CancelMessageBox = null;

    /** The writer the script engine sends its output to.
     */
    private OutputAreaWriter m_OutputWriter = new OutputAreaWriter(this);

    /** This is the BufferedReader that is used to read a script string from a
     *  StringReader.
     */
    private BufferedReader m_BufferedScriptReader;

    /** Listens for events from all of the menu items.
     */
    private MenuActionListener m_MenuListener = new MenuActionListener();
    private EscapeListener m_EscapeKeyListener = new EscapeListener();
    private ScriptWindowAdapter m_WindowAdapter = new ScriptWindowAdapter(this);
    private NodeListener m_NodeListener = new NodeListener();

    /** The JTextAreas on the frame.
     */
    private JSplitPane m_DisplayJSplitPane;
    private JScrollPane m_TopPane;
    JTextArea m_EditTextArea;
    private JScrollPane m_BottomPane;
    private JTextArea m_OutputTextArea;

    /**
     * The text area Cut, Copy, Paste and Select All act on. It starts as the script editor and is
     * switched by the caret listeners.
     */
    private JTextArea m_FocusedTextArea;

    /** The JMenuBar that will hold all of the JMenus.
     */
    private JMenuBar m_MenuBar;

    /** JMenus that make up the menu bar for this frame.
     */
    JMenu m_MenuFile;
    JMenu m_MenuEdit;
    JMenu m_MenuTools;
    JMenu m_MenuHelp;

    /** The JMenuItems that make up the JMenus on this frame.
     */
    private JMenuItem m_MenuItemNew;
    private JMenuItem m_MenuItemSaveScript;
    private JMenuItem m_MenuItemSaveScriptAs;
    private JMenuItem m_MenuSaveOutput;
    private JMenuItem m_MenuItemLoad;
    private JMenuItem m_MenuExit;

    private JMenuItem m_MenuCut;
    private JMenuItem m_MenuCopy;
    private JMenuItem m_MenuPaste;
    private JMenuItem m_MenuClearScript;
    private JMenuItem m_MenuClearOutput;
    private JMenuItem m_MenuSelectAll;

    private JMenuItem m_MenuVerify;
    private JMenuItem m_MenuExecuteOnly;
    private JMenuItem m_MenuExecute;

    private JMenuItem m_MenuOverview;
    private JMenuItem m_MenuCommandReference;

    /** The JFrame that is the parent of the component.  This is applied to the
     *  dialogs that are displayed from this component.
     */
    private Frame m_ParentFrame;

    /** False when the frame was opened through loadConfiguration() to load
     *  a configuration file.
     */
    private boolean m_IsScriptEngine = true;
    /**
     * Limits the edit-or-execute dialog to the first successful load in configuration mode.
     */
    private boolean m_EditOrExecuteDialogShowed = false;
    /**
     * Set when Execute is chosen in the edit-or-execute dialog before the script engine arrives.
     */
    private boolean m_ExecuteWhenEngineReady = false;

    private ModalSupportHelpBroker m_HelpBroker;

    private OutputAreaCaretListener m_OutputAreaCaretListener;
    private ScriptAreaCaretListener m_ScriptAreaCaretListener;
    private OutputAreaMouseAdapter m_OutputAreaMouseAdapter;
    private ScriptEditorDocumentListener m_ScriptEditorDocumentListener;

    /** Builds the script editor frame with its text areas and menus.
     *
     *  @param devNode This is the DeviceNode representation of the device
     *                 currently being managed.
     *
     *  @param parent This is the parent frame of this JFrame.
     *
     *  @param theNodeProvider This is the NodeProvider associated with the
     *                         device.  It is used to listen for state changes
     *                         of the device node.
     *
     *  @param helpBroker The help broker used for the help menu items.
     */
    public ScriptEngineJFrame(SADeviceNode devNode, Frame parent, NodeProvider theNodeProvider, ModalSupportHelpBroker helpBroker) {
        Trace.println(15, "Creating ScriptEngineJFrame.");

        /** This is the frame's content pane that everything is added to.
         */
        Container ivjContentPane = null;

        m_DeviceNode = devNode;
        m_ParentFrame = parent;
        m_NodeProvider = theNodeProvider;
        m_HelpBroker = helpBroker;

        ivjContentPane = getContentPane();
        ivjContentPane.setLayout(new BorderLayout(0,0));

        // Goes through the overridden setVisible(); with false it skips the busy window and the
        // script engine request.
        setVisible(false);
        setSize(581, 444);

        m_TopPane = new JScrollPane();
        m_TopPane.setOpaque(true);
        m_TopPane.setBounds(12, 12, 538, 108);

        m_EditTextArea = new JTextArea();
        // Cut, Copy, Paste and Select All act on the script editor until a caret listener sees the
        // output area focused.
        m_FocusedTextArea = m_EditTextArea;
        m_EditTextArea.setMargin(new Insets(3,3,3,3));
        m_EditTextArea.setBounds(12, 12, 517, 92);
        m_EditTextArea.setBackground(Color.white);
        m_EditTextArea.setLineWrap(true);
        m_EditTextArea.setWrapStyleWord(true);

        m_ScriptEditorDoc = m_EditTextArea.getDocument();
        m_ScriptEditorDocumentListener = new ScriptEditorDocumentListener();
        m_ScriptEditorDoc.addDocumentListener(m_ScriptEditorDocumentListener);

        m_ScriptAreaCaretListener = new ScriptAreaCaretListener();
        m_EditTextArea.addCaretListener(m_ScriptAreaCaretListener);
        m_TopPane.getViewport().setBackground(Color.white);
        m_TopPane.getViewport().add( m_EditTextArea );

        m_BottomPane = new JScrollPane();
        m_BottomPane.getViewport().setBackground(Color.white);

        m_BottomPane.setOpaque(true);
        m_BottomPane.setBounds(12, 156, 532, 125);

        m_OutputTextArea = new JTextArea();
        m_OutputTextArea.setBackground(Color.white);
        m_OutputTextArea.setMargin(new Insets(3,3,3,3));
        m_OutputTextArea.setBounds(12, 12, 515, 110);
        m_OutputTextArea.setLineWrap(true);
        m_OutputTextArea.setWrapStyleWord(true);
        m_OutputAreaCaretListener = new OutputAreaCaretListener();
        m_OutputTextArea.addCaretListener(m_OutputAreaCaretListener);
        m_OutputAreaMouseAdapter = new OutputAreaMouseAdapter(this);
        m_OutputTextArea.addMouseListener(m_OutputAreaMouseAdapter);

        /** The m_OutputTextArea is read-only; only the script engine writes
         *  to it.
         */
        m_OutputTextArea.setEditable(false);
        m_OutputTextArea.setAutoscrolls( true );
        m_BottomPane.getViewport().add( m_OutputTextArea );

        /** Build the menu bar from the selected menus and menu items.
         */
        m_MenuBar = new JMenuBar();
        setJMenuBar( m_MenuBar );

        /** The Script Engine File Menu
         */
        m_MenuFile = new JMenu( Resource.getString( "SE_MENU_FILE" ) );
        m_MenuFile.setHorizontalTextPosition( SwingConstants.LEFT );
        m_MenuFile.setMnemonic( Resource.getChar( "SE_MENU_FILE_MNEUMONIC" ) );
        m_MenuBar.add( m_MenuFile );
        m_MenuItemNew = new JMenuItem( Resource.getString( "SE_MENU_NEW" ) );
        m_MenuItemNew.setHorizontalTextPosition( SwingConstants.LEFT );
        m_MenuItemNew.addActionListener( m_MenuListener );
        m_MenuFile.add( m_MenuItemNew );
        m_MenuItemSaveScript = new JMenuItem( Resource.getString( "SE_MENU_SAVE" ) );
        m_MenuItemSaveScript.setHorizontalTextPosition( SwingConstants.LEFT );
        m_MenuItemSaveScript.addActionListener( m_MenuListener );
        m_MenuItemSaveScript.setEnabled( false );
        m_MenuFile.add( m_MenuItemSaveScript );
        m_MenuItemSaveScriptAs = new JMenuItem( Resource.getString( "SE_MENU_SAVE_SCRIPT_AS" ) );
        m_MenuItemSaveScriptAs.setHorizontalTextPosition( SwingConstants.LEFT );
        m_MenuItemSaveScriptAs.addActionListener( m_MenuListener );
        m_MenuFile.add( m_MenuItemSaveScriptAs );
        m_MenuSaveOutput = new JMenuItem( Resource.getString( "SE_MENU_SAVE_OUTPUT_AS" ) );
        m_MenuSaveOutput.setHorizontalTextPosition( SwingConstants.LEFT );
        m_MenuFile.add( m_MenuSaveOutput );
        m_MenuSaveOutput.addActionListener( m_MenuListener );
        m_MenuFile.addSeparator();
        m_MenuItemLoad = new JMenuItem( Resource.getString( "SE_MENU_LOAD_SCRIPT" ) );
        m_MenuItemLoad.setHorizontalTextPosition( SwingConstants.LEFT );
        m_MenuItemLoad.addActionListener( m_MenuListener );
        m_MenuFile.add( m_MenuItemLoad );
        m_MenuFile.addSeparator();
        m_MenuExit = new JMenuItem( Resource.getString( "SE_MENU_EXIT" ) );
        m_MenuExit.setHorizontalTextPosition( SwingConstants.LEFT );
        m_MenuExit.addActionListener( m_MenuListener );
        m_MenuFile.add( m_MenuExit );

        /** The Script Engine Edit Menu
         */
        m_MenuEdit = new JMenu( Resource.getString( "SE_MENU_EDIT" ) );
        m_MenuEdit.setHorizontalTextPosition( SwingConstants.LEFT );
        m_MenuEdit.setMnemonic( Resource.getChar( "SE_MENU_EDIT_MNEUMONIC" ) );
        m_MenuBar.add( m_MenuEdit );
        m_MenuCut = new JMenuItem( Resource.getString( "SE_MENU_CUT" ) );
        m_MenuCut.setHorizontalTextPosition( SwingConstants.LEFT );
        m_MenuCut.addActionListener( m_MenuListener );
        m_MenuCut.setEnabled( false );
        m_MenuEdit.add( m_MenuCut );
        m_MenuCopy = new JMenuItem( Resource.getString( "SE_MENU_COPY" ) );
        m_MenuCopy.setHorizontalTextPosition( SwingConstants.LEFT );
        m_MenuCopy.addActionListener( m_MenuListener );
        m_MenuCopy.setEnabled( false );
        m_MenuEdit.add( m_MenuCopy );
        m_MenuPaste = new JMenuItem( Resource.getString( "SE_MENU_PASTE" ) );
        m_MenuPaste.setHorizontalTextPosition( SwingConstants.LEFT );
        m_MenuPaste.addActionListener( m_MenuListener );
        m_MenuEdit.add( m_MenuPaste );
        m_MenuEdit.addSeparator();
        m_MenuClearScript = new JMenuItem( Resource.getString( "SE_MENU_CLEAR_SCRIPT" ) );
        m_MenuClearScript.setHorizontalTextPosition( SwingConstants.LEFT );
        m_MenuClearScript.addActionListener( m_MenuListener );
        m_MenuEdit.add( m_MenuClearScript );
        m_MenuClearOutput = new JMenuItem( Resource.getString( "SE_MENU_CLEAR_OUTPUT" ) );
        m_MenuClearOutput.setHorizontalTextPosition( SwingConstants.LEFT );
        m_MenuClearOutput.addActionListener( m_MenuListener );
        m_MenuEdit.add( m_MenuClearOutput );
        m_MenuEdit.addSeparator();
        m_MenuSelectAll = new JMenuItem( Resource.getString( "SE_MENU_SELECT_ALL" ) );
        m_MenuSelectAll.setHorizontalTextPosition( SwingConstants.LEFT );
        m_MenuSelectAll.addActionListener( m_MenuListener );
        m_MenuEdit.add( m_MenuSelectAll );

        /** The Script Engine Tools Menu
         */
        m_MenuTools = new JMenu( Resource.getString( "SE_MENU_TOOLS" ) );
        m_MenuTools.setHorizontalTextPosition( SwingConstants.LEFT );
        m_MenuTools.setMnemonic( Resource.getChar( "SE_MENU_TOOLS_MNEUMONIC" ) );
        m_MenuBar.add( m_MenuTools );
        m_MenuVerify = new JMenuItem( Resource.getString( "SE_MENU_VERIFY" ) );
        m_MenuVerify.setHorizontalTextPosition( SwingConstants.LEFT );
        m_MenuVerify.addActionListener( m_MenuListener );
        m_MenuVerify.setEnabled( false );
        m_MenuTools.add( m_MenuVerify );
        m_MenuExecute = new JMenuItem( Resource.getString( "SE_MENU_EXECUTE" ) );
        m_MenuExecute.setHorizontalTextPosition( SwingConstants.LEFT );
        m_MenuExecute.addActionListener( m_MenuListener );
        m_MenuExecute.setEnabled( false );
        m_MenuTools.add( m_MenuExecute );
        m_MenuExecuteOnly = new JMenuItem( Resource.getString( "SE_MENU_EXECUTE_ONLY" ) );
        m_MenuExecuteOnly.setHorizontalTextPosition( SwingConstants.LEFT );
        m_MenuExecuteOnly.addActionListener( m_MenuListener );
        m_MenuExecuteOnly.setEnabled( false );
        m_MenuTools.add( m_MenuExecuteOnly );

        /** The Script Engine Help Menu
         */
        m_MenuHelp = new JMenu( Resource.getString( "SE_MENU_HELP" ) );
        m_MenuHelp.setHorizontalTextPosition( SwingConstants.LEFT );
        m_MenuHelp.setMnemonic( Resource.getChar( "SE_MENU_HELP_MNEUMONIC" ) );
        m_MenuBar.add( m_MenuHelp );
        m_MenuOverview = new JMenuItem( Resource.getString( "SE_MENU_OVERVIEW" ) );
        m_MenuOverview.setHorizontalTextPosition( SwingConstants.LEFT );
        m_MenuOverview.addActionListener( m_MenuListener );
        m_MenuHelp.add( m_MenuOverview );
        m_MenuCommandReference = new JMenuItem( Resource.getString( "SE_MENU_COMMAND_REFERENCE" ) );
        m_MenuCommandReference.setHorizontalTextPosition( SwingConstants.LEFT );
        m_MenuCommandReference.addActionListener( m_MenuListener );
        m_MenuHelp.add( m_MenuCommandReference );

        // The broker must be a DefaultHelpBroker at runtime or these casts throw
        // ClassCastException. Without a broker the help IDs below are still set, but the menu
        // items get no help action.
        if( helpBroker != null ) {
            ((DefaultHelpBroker)helpBroker).enableHelpOnButton( m_MenuOverview, "script_engine", null );
            ((DefaultHelpBroker)helpBroker).enableHelpOnButton( m_MenuCommandReference, "use_script_commands", null );
            ((DefaultHelpBroker)helpBroker).enableHelpKey(getRootPane(), "script_engine", null);
        }

        CSH.setHelpIDString(m_MenuOverview, "script_engine");
        CSH.setHelpIDString(m_MenuCommandReference, "use_script_commands");

        /** m_DisplayJSplitPane holds the two JScrollPanes.  The divider can
         *  be moved so that the script textArea or the output textArea can
         *  be easily viewed by the user.
         *  The VERTICAL_SPLIT setting of this constructor displays the two
         *  supplied components on top of each other.
         */
        m_DisplayJSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, m_TopPane, m_BottomPane);

        /** The split pane is added to the content pane in the CENTER position.
         */
        m_DisplayJSplitPane.setDividerLocation(225);
        m_DisplayJSplitPane.setBounds(0, 24, 550, 350);
        ivjContentPane.add( m_DisplayJSplitPane, BorderLayout.CENTER );

        // Closing is routed through ScriptWindowAdapter. There unsaved changes are offered for
        // saving, and a running script's cancel dialog blocks the close.
        setDefaultCloseOperation( JFrame.DO_NOTHING_ON_CLOSE );
        addWindowListener( m_WindowAdapter );

        // dispose() unregisters this same keystroke from the root pane.
        getRootPane().registerKeyboardAction(m_EscapeKeyListener, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false),JComponent.WHEN_IN_FOCUSED_WINDOW );
    }

    /** This method removes the listeners and the components of the frame
     *  before disposing of it.
     */
    public void dispose() {
        JRootPane rootPane = getRootPane();
        Container contentPane = null;

        // Detaches the node, caret, mouse, document and window listeners before the components are
        // removed and the frame is disposed.
        m_NodeProvider.removeNodeStateChangeListener(m_NodeListener);
        m_NodeListener = null;
        m_OutputTextArea.removeCaretListener(m_OutputAreaCaretListener);
        m_OutputAreaCaretListener = null;
        m_OutputTextArea.removeMouseListener(m_OutputAreaMouseAdapter);
        m_OutputAreaMouseAdapter = null;
        m_EditTextArea.removeCaretListener(m_ScriptAreaCaretListener);
        m_ScriptAreaCaretListener = null;
        m_ScriptEditorDoc.removeDocumentListener(m_ScriptEditorDocumentListener);
        m_ScriptEditorDocumentListener = null;
        removeWindowListener( m_WindowAdapter );
        m_WindowAdapter = null;

        if( rootPane != null ) {
            rootPane.unregisterKeyboardAction( KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false) );
            m_EscapeKeyListener = null;

            contentPane = rootPane.getContentPane();
            if( contentPane != null ) {
                removeComponents( contentPane );
            }
        }

        super.dispose();
    }

    /** This method enables or disables the Tools menu items depending on
     *  whether the script editor contains any text.
     *
     *  @param newState Defines the state the menus will be set to, if true all
     *  of the menu items will be enabled.
     */
    private void enableDisableToolItems( boolean newState ) {
        m_MenuVerify.setEnabled( newState );
        m_MenuExecute.setEnabled( newState );
        m_MenuExecuteOnly.setEnabled( newState );
    }

    /** This method creates a new parser thread and begins the execution of
     *  a script.
     */
    final void executeScript() {
        // A new thread is made for every run, since a Thread cannot be started twice.
        m_ParserThread = new ScriptParserThread( this );
        m_ParserThread.setSyntaxCheckOnly( false );

        // The previous run has consumed the reader, so a fresh one over the current editor text is
        // built before initialize().
        initializeScriptReader();

        m_ScriptEngine.initialize( m_BufferedScriptReader );
        Trace.println(15, "Starting parser thread from executeScript().");
        m_ParserThread.start();
    }

    /** This method accesses the device node attached to this frame.
     *
     *  @return   SADeviceNode This is the DevNode representation of this
     *                         frame's device.
     */
    public SADeviceNode getDeviceNode() {
        return m_DeviceNode;
    }

    /** This method formats the title used for the dialogs of this frame.
     *
     *  @return String The window title formatted with the device name.
     */
    final String getSubWindowTitle() {
        Object[] args1 = new Object[1];

        args1[0]               = m_DeviceNode.getName();

        return( MessageFormat.format(Resource.getString("SE_DEFAULT_WINDOW_TITLE"), args1) );
    }

    /** This method creates or recreates BufferedReader needed by the
     *  m_ScriptEngine.
     */
    private void initializeScriptReader() {
        StringReader reader = new StringReader( m_EditTextArea.getText() );
        m_BufferedScriptReader = new BufferedReader( reader );
    }

    /** This method checks to see if the frame is the script engine or not.
     *
     *  @return boolean true if the frame is a script engine.
     */
    public boolean isScriptEngineFrame() {
        return m_IsScriptEngine;
    }

    /** This method displays a dialog when the frame is used to load a
     *  configuration file.
     */
    public void loadConfiguration() {
        m_IsScriptEngine = false;
        MessageBox initialDialog = new MessageBox(m_ParentFrame,
                Resource.getString("INITIAL_DIALOG_TITLE"),
                Resource.getString("INITIAL_DIALOG_MESSAGE"),
                3, 24, 11);

        initialDialog.setHelpID(m_HelpBroker, "load_config");

        initialDialog.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                MessageBox mb = (MessageBox)e.getSource();

                // Only response 15 goes on to the configuration file chooser. Any other way of
                // closing the dialog closes the frame. The listener removes itself afterwards, so
                // it runs once.
                if( mb.getResponse() == 15 ) {
                    /** Only configuration files are offered in the chooser.
                     */
                    ExtensionFileFilter cfgFileFilter = new ExtensionFileFilter(
                            Resource.getString("CFG_FILE_DEFAULT_EXTENTION"),
                            Resource.getString("FILE_FILTER_DESCRIPTION") );

                    loadFile( cfgFileFilter );
                } else {
                    dispatchEvent( new WindowEvent( ScriptEngineJFrame.this, WindowEvent.WINDOW_CLOSING ) );
                }

                e.getWindow().removeWindowListener( this );
            }
        });

        initialDialog.setVisible( true );
    }

    /** This method displays an open file dialog that is customized to accept
     *  only the type of file specified in the filter as the parameter.
     *
     *  @param filter This is an extension file filter object that only accepts
     *                files of the type specifed in the constructor of the
     *                object passed as a parameter.
     */
    public void loadFile( ExtensionFileFilter filter )
    {
        MessageBox messageBox = null;
        Cursor saveCursor = getCursor();
        // Before the frame is shown, as when loadConfiguration() opens the chooser, dialogs are
        // parented to the parent frame instead.
        Window parent = isVisible() ? (Window)this : m_ParentFrame;

        setCursor( new Cursor( Cursor.WAIT_CURSOR ) );

        File savedDir = (File)
                PreferenceStore.getInstance().get( "zaltevo.dmv.scriptframe.ScriptEngineJFrameLoad_DIR" );
        JFileChooser chooser = new JFileChooser( savedDir );
        chooser.setDialogTitle( Resource.getString( "SE_LOAD_SCRIPT_TITLE" ) );
        ExtensionFileFilter logFilter = filter;
        chooser.setDialogType( JFileChooser.OPEN_DIALOG );
        chooser.addChoosableFileFilter( logFilter );
        chooser.setFileSelectionMode( JFileChooser.FILES_ONLY );
        chooser.setFileFilter( logFilter );

        int retval = chooser.showOpenDialog( parent );

        // Only an approved choice loads anything. Cancelling in configuration mode closes the
        // frame; in script mode it changes nothing.
        if( retval == JFileChooser.APPROVE_OPTION ) {
            parent.repaint();

            File theFile = chooser.getSelectedFile();
            // The chooser's directory is stored even when the selection turns out to be null, so
            // the next open starts there.
            PreferenceStore.getInstance().
                    put("zaltevo.dmv.scriptframe.ScriptEngineJFrameLoad_DIR", chooser.getCurrentDirectory() );

            if( theFile == null ) {
                messageBox = new MessageBox( parent,
                        getSubWindowTitle(),
                        Resource.getString( "ERROR_OPENING_FILE" ),
                        2,
                        6,
                        11,
                        true );
                messageBox.setVisible( true );
            }
            else {
                m_BusyWindow = new BusyWindow( ScriptEngineJFrame.this );
                m_BusyWindow.setVisible( true );
                m_BusyWindow.toFront();
                parent.repaint();

                LoadFileTaskComplete loadTaskComplete = new LoadFileTaskComplete();
                LoadFileTask loadTask = new LoadFileTask( this, loadTaskComplete, theFile );
                loadTask.start();

                // Cleared as soon as the load task is started, before the file has been read.
                m_IsScriptModified = false;
            }
        } else if( !m_IsScriptEngine ) {
            // close this frame
            dispatchEvent( new WindowEvent( ScriptEngineJFrame.this, WindowEvent.WINDOW_CLOSING ) );
        }

        setCursor( saveCursor );
    }

    /** This method reads the file opened by the file chooser into the script
     *  text area and updates the title bar and menus.
     *
     *  @param theFile This is the file obtained by the JFileChooser.
     */
    public void loadFileAction( File theFile ) throws Exception {
        // Called from LoadFileTask.performOp(). Any exception ends in
        // LoadFileTaskComplete.handleException, which clears m_CurrentFile and reports the error.
        FileReader fr = new FileReader( theFile );
        try {
            BufferedReader br = new BufferedReader( fr );
            m_EditTextArea.read( br, null );
        } finally {
            fr.close();
        }

        m_CurrentFile = theFile;
        // The newly loaded text has not passed a syntax check.
        m_SyntaxValid = false;

        updateTitleBar();

        // JTextArea.read() installs a new Document, so the listener attached in the constructor no
        // longer sees edits. The new document is fetched and given its own listener. The listener
        // is added after reading, so loading does not mark the script modified.
        m_ScriptEditorDoc = m_EditTextArea.getDocument();
        m_ScriptEditorDoc.addDocumentListener( new ScriptEditorDocumentListener() );

        m_MenuItemSaveScript.setEnabled( true );

        // The Tools items follow the loaded length, so an empty file leaves Verify and Execute
        // disabled.
        if( m_ScriptEditorDoc.getLength() > 0 ) {
            enableDisableToolItems( true );
        }
        else {
            enableDisableToolItems( false );
        }
    }

    /** This method displays the lose changes dialog with a Save, Do Not
     *  Save, and Cancel button.  The method returns true if the flow
     *  needs to continue.  If the user selects cancel on the dialog then
     *  the flow must stop, and the method returns false.
     *
     *  @return boolean if true flow must continue, false the flow must stop.
     */
    private boolean loseChanges() {
        MessageBox messageBox = null;
        Object[] args1 = new Object[1];
        String fileName = Resource.getString("SE_DEFAULT_SCRIPT_NAME");
        // Returns true only after a successful save or response 17. Response 16, a cancelled or
        // failed save, or any other response returns false, and the caller must then stop. Saving
        // always goes through the Save As chooser, even when m_CurrentFile is set.
        int response = 15;
        boolean isFileSaved = false;
        boolean returnVal = false;

        if( m_CurrentFile != null ) {
            fileName = m_CurrentFile.getName();
        }

        args1[0] = fileName;

        messageBox = new MessageBox(  ScriptEngineJFrame.this, getSubWindowTitle(),
                MessageFormat.format(Resource.getString("SE_LOSE_CHANGES"), args1),
                3,
                20,
                11, true );

        messageBox.setVisible( true );

        response = messageBox.getResponse();

        if( response == 15 ) {
            isFileSaved = saveFileAs( 0 );
            this.toFront();
            if( isFileSaved ) {
                returnVal = true;
            }
        } else if( response == 17 ) {
            this.toFront();
            returnVal = true;
        } else if( response == 16 ) {
            returnVal = false;
        }

        return( returnVal );
    }

    private void newScript() {
        m_CurrentFile = null;
        updateTitleBar();
        m_MenuItemSaveScript.setEnabled( false );
        m_EditTextArea.setText( "" );
        m_OutputTextArea.setText( "" );
        // Cleared after setText(), because setText() fires the document listener, which marks the
        // script modified.
        m_IsScriptModified = false;
    }

    /** This method recursively removes all components from the given
     *  container.
     *
     *  @param cont The container whose components are removed.
     */
    private void removeComponents( Container cont )
    {
        Component[] components = cont.getComponents();
        int i;

        // getComponents() returns a copy, so removing children while iterating skips none. Each
        // child is detached first and then emptied in turn, depth first.
        for( i = 0; i < components.length; i++ ) {
            Component comp = components[i];
            if( comp != null ) {
                cont.remove( comp );
                if( comp instanceof Container ) {
                    removeComponents( (Container)comp );
                }
            }
        }
    }

    /** This method restarts script execution in a new parser thread after a
     *  download was encountered, skipping the syntax check.
     */
    private void restartScript() {
        // The reader was already repositioned by reinitialize() in ScriptParserThread. Unlike
        // executeScript(), this neither rebuilds the reader nor repeats the syntax check.
        m_SkipSyntaxCheck = true;

        m_ParserThread = new ScriptParserThread( this );
        m_ParserThread.setSyntaxCheckOnly( false );
        Trace.println( 15,"Starting parser thread from restartScript()." );
        m_ParserThread.start();
    }

    /**
     * Writes the script to the given file without a chooser. Returns false after reporting an
     * IOException.
     */
    private boolean saveFile( File file ) {
        MessageBox messageBox = null;
        try {
            FileWriter fw = new FileWriter( file );
            try {
                BufferedWriter bw = new BufferedWriter( fw );
                m_EditTextArea.write( bw );
            } finally {
                fw.close();
            }

            m_IsScriptModified = false;

            return true;
        } catch( IOException e ) {
            messageBox = new MessageBox( ScriptEngineJFrame.this, getSubWindowTitle(),
                    Resource.getString( "ERROR_WRITING_FILE" ),
                    2,
                    6,
                    11,
                    true );
            messageBox.setVisible( true );
        }

        return false;
    }

    /** This method does the heavy lifting for both the "Save Script As"
     *  and "Save Output As" menu selections.  The parameter that is passed
     *  in the method defines what element is being saved.
     *
     *  @param areaToSave This parameter identifies whether the Script (CONSTANT 0)
     *             is being saved, or the Output (CONSTANT 1).
     *
     *  @return boolean true if the file was written.
     */
    private boolean saveFileAs( int areaToSave )
    {
        MessageBox messageBox = null;
        boolean selectAgain = true;
        boolean fileExists = false;
        boolean returnVal = false;
        Cursor saveCursor = this.getCursor();
        String scriptFileExtension = Resource.getString("SE_SCRIPT_FILE_FILTER_EXT");
        String outputFileExtension = Resource.getString("SE_OUTPUT_FILE_FILTER_EXT");
        String defaultExtension = "";
        this.setCursor( new Cursor( Cursor.WAIT_CURSOR ) );

        File savedDir = (File)
                PreferenceStore.getInstance().
                    get( "zaltevo.dmv.scriptframe.ScriptEngineJFrameSave_DIR" );
        JFileChooser chooser = new JFileChooser( savedDir );

        // 0 saves the script and makes the written file current. Any other value saves the output
        // area and leaves m_CurrentFile unchanged.
        if( areaToSave == 0 ) {
            defaultExtension = scriptFileExtension;

            if( m_CurrentFile == null ) {
                chooser.setSelectedFile( new File( Resource.getString("SE_DEFAULT_SCRIPT_NAME") ) );
            } else {
                chooser.setSelectedFile( m_CurrentFile );
            }

            chooser.setDialogTitle( Resource.getString( "SE_SAVE_SCRIPT_TITLE" ) );

            ExtensionFileFilter scriptFilter =
                    new ExtensionFileFilter( scriptFileExtension,
                    Resource.getString( "SE_SCRIPT_FILE_FILTER_DESCRIPTION" ) );
            chooser.setDialogType( JFileChooser.SAVE_DIALOG );
            chooser.addChoosableFileFilter( scriptFilter );
            chooser.setFileSelectionMode( JFileChooser.FILES_ONLY );
            chooser.setFileFilter( scriptFilter );
        } else {
            defaultExtension = outputFileExtension;

            chooser.setDialogTitle( Resource.getString( "SE_SAVE_OUTPUT_TITLE" ) );

            ExtensionFileFilter textFilter =
                    new ExtensionFileFilter( outputFileExtension,
                    Resource.getString( "SE_OUTPUT_FILE_FILTER_DESCRIPTION" ) );
            chooser.setDialogType( JFileChooser.SAVE_DIALOG );
            chooser.addChoosableFileFilter( textFilter );
            chooser.setFileSelectionMode( JFileChooser.FILES_ONLY );
            chooser.setFileFilter( textFilter );
        }

        int retval = chooser.showSaveDialog( ScriptEngineJFrame.this );

        // Repeats while the user declines to overwrite an existing file: each refusal reopens the
        // chooser, and cancelling it ends the loop with false. A null selection reports an error
        // and also ends the loop.
        while( selectAgain && (retval == JFileChooser.APPROVE_OPTION) ) {
            File theFile = chooser.getSelectedFile();
            PreferenceStore.getInstance().
                    put( "zaltevo.dmv.scriptframe.ScriptEngineJFrameSave_DIR", chooser.getCurrentDirectory() );

            if( theFile == null ) {
                messageBox = new MessageBox( ScriptEngineJFrame.this,
                        getSubWindowTitle(),
                        Resource.getString( "ERROR_OPENING_FILE" ),
                        2,
                        6,
                        11,
                        true );
                messageBox.setVisible( true );
                selectAgain = false;
            } else {
                // The existence check and the write both use the name returned by
                // addExtensionIfNeeded, not the raw selection.
                theFile = new File( DmvUtilities.addExtensionIfNeeded( chooser.getSelectedFile().getAbsolutePath(),
                        defaultExtension) );

                /** The file to be saved will be checked for existence first.
                 *  If it does currently exist a question dialog will be
                 *  displayed giving the user the opportunity to overwrite the
                 *  existing file, or else choose a different filename.
                 */
                fileExists = theFile.exists();

                if( fileExists ) {
                    messageBox = new MessageBox( ScriptEngineJFrame.this, getSubWindowTitle(),
                        Resource.getGlobalString("FILE_OVERWRITE_CONFIRM"),
                        3,
                        9,
                        11, true );
                    messageBox.setVisible( true );
                }

                // messageBox is read only when fileExists is true, which is exactly when it was
                // just created and shown.
                if( !fileExists || (messageBox.getResponse() == 15) ) {
                    selectAgain = false;

                    try {
                        FileWriter fw = new FileWriter( theFile );
                        try {
                            BufferedWriter bw = new BufferedWriter( fw );

                            if( areaToSave == 0 ) {
                                m_EditTextArea.write( bw );
                                m_CurrentFile = theFile;
                                updateTitleBar();
                                m_MenuItemSaveScript.setEnabled( true );

                                m_IsScriptModified = false;
                            } else {
                                m_OutputTextArea.write( bw );
                            }

                            bw.flush();
                        } finally {
                            fw.close();
                        }
                        returnVal = true;
                    } catch( IOException e )
                    {
                        messageBox = new MessageBox( ScriptEngineJFrame.this, getSubWindowTitle(),
                                Resource.getString( "ERROR_WRITING_FILE" ),
                                2,
                                6,
                                11,
                                true );
                        messageBox.setVisible( true );
                    }
                } else {
                    retval = chooser.showSaveDialog( ScriptEngineJFrame.this );
                }
            }
        }

        setCursor( saveCursor );

        return returnVal;
    }

    /** This method is called when the ScriptEngineJFrame receives a window
     *  event indicating that is is time to close.
     */
    void scriptEngineWindowClosing() {
        // While the script's cancel dialog is up the frame is not closed; the dialog is raised
        // instead.
        if( (m_CancelMessageBox != null) && m_CancelMessageBox.isVisible() ) {
            m_CancelMessageBox.toFront();
        } else {
            Trace.println(15, "ScriptEngineJFrame closing.");

            // A busy window left from loading, checking or the engine request is closed along with
            // the frame.
            if( m_BusyWindow != null ) {
                m_BusyWindow.dispatchEvent( new WindowEvent( m_BusyWindow, WindowEvent.WINDOW_CLOSING ) );
            }

            setVisible( false );
            dispose();
        }
    }

   /** This method enables, or disables the output and editing capabilities
    *  of the JTextArea components on the front of the window.  This is used
    *  both when executing a script, and when performing a syntax check on
    *  a script.
    *
    *  @param toggleState The editable state of the text areas and the
    *                     enabled state of the menus.
    */
    final void setScriptModificationEnabled( final boolean toggleState ) {
        // Both text areas and all menus follow the same flag, locked while a check or execution
        // runs and unlocked when it ends.
        m_EditTextArea.setEditable( toggleState );
        m_OutputTextArea.setEditable( toggleState );
        m_MenuBar.setEnabled( toggleState );
        m_MenuFile.setEnabled( toggleState );
        m_MenuEdit.setEnabled( toggleState );
        m_MenuTools.setEnabled( toggleState );
        m_MenuHelp.setEnabled( toggleState );
    }

   /** This method makes the frame visible and creates a task
    *  which allows the busy icon to be displayed during
    *  communications with the managed device.
    *
    *  @param b This is the flag that determines if the frame should be
    *           made visible on the screen or not.  A value of true will
    *           show the frame.
    */
   public void setVisible(boolean b) {
        // Every call with true creates a busy window and requests a new script engine. With false
        // only the superclass runs.
        if (b) {
            m_BusyWindow = new BusyWindow(ScriptEngineJFrame.this);
            m_BusyWindow.setVisible(true);
            m_BusyWindow.toFront();
            new GetScriptEngineTask( this,
                                     new GetScriptEngineComplete() ).start();

            if (m_ParentFrame != null) {
                Rectangle parentRectangle = m_ParentFrame.getBounds();
                // Centres the frame on the parent. A parent at (100, 50) of 800 x 600 and a frame
                // of 581 x 444 give x = 100 + 400 - 290 = 210 and y = 50 + 300 - 222 = 128. A
                // negative result falls back to the parent's own corner on that axis.
                int x = parentRectangle.x + (parentRectangle.width / 2);
                int y = parentRectangle.y + (parentRectangle.height / 2);
                Dimension dialogDimension = getSize();
                x -= dialogDimension.width / 2;
                y -= dialogDimension.height / 2;

                if (x < 0) {
                    x = parentRectangle.x;
                }

                if (y < 0) {
                    y = parentRectangle.y;
                }

                setLocation(x, y);
            }
        }

        super.setVisible(b);
    }

    /** This method displays a modal dialog stating that no script engine has
     *  been returned.
     *
     *  @param e This is the NodeProviderException that was thrown when
     *           trying to obtain the script engine.
     */
    private void showDialogNoScriptEngine( NodeProviderException e ) {
        int response = 15;
        Object[] args1 = new Object[1];
        Object[] args5 = new Object[5];
        MessageBox messageBox = null;
        String fileName = Resource.getString("SE_DEFAULT_SCRIPT_NAME");

        args5[0] = VersionStamp.getVersion();
        args5[1] = m_DeviceNode.getName();
        args5[2] = m_DeviceNode.getFWVersion();
        args5[3] = m_DeviceNode.getAppVersion();
        args5[4] = m_DeviceNode.getManagementClassName();

        String errorString = MessageFormat.format(Resource.getString("SE_ERROR_OBTAINING_ENGINE2"), args5);
        messageBox = new MessageBox( this,
                Resource.getString("SE_DEFAULT_WINDOW_TITLE"),
                errorString,
                19,
                6,
                11,
                true );
        messageBox.setVisible( true );

        // After the error, unsaved edits are offered for saving, to m_CurrentFile when set and
        // otherwise through Save As. Only response 15 saves.
        if( m_IsScriptModified ) {
            if( m_CurrentFile != null ) {
               fileName = m_CurrentFile.getName();
            }

            args1[0] = fileName;

            messageBox = new MessageBox(  ScriptEngineJFrame.this, getSubWindowTitle(),
                MessageFormat.format(Resource.getString("SE_LOSE_CHANGES"), args1),
                3,
                9,
                11, true );
            messageBox.setVisible( true );

            response = messageBox.getResponse();

            if( response == 15 ) {
                if( m_CurrentFile != null ) {
                    saveFile( m_CurrentFile );
                } else {
                    saveFileAs( 0 );
                }
            }
        }
    }

    /** This method displays an edit or execute dialog to allow the user to choose
     *  whether to execute the showing script, or edit it in the Script Editor.
     */
    private void showEditOrExecuteDialog() {
        // Showing the frame also starts GetScriptEngineTask through setVisible(true).
        // executeScript() below needs the m_ScriptEngine that task assigns.
        setVisible( true );

        MessageBox editOrExecuteDialog = new MessageBox(ScriptEngineJFrame.this,
                Resource.getString("EDIT_OR_EXECUTE_DIALOG_TITLE"),
                Resource.getString("EDIT_OR_EXECUTE_DIALOG_MESSAGE"),
                3,
                25,
                11);

        editOrExecuteDialog.addWindowListener( new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                MessageBox mb = (MessageBox)e.getSource();

                // The menus disabled below while this dialog is open are enabled again however it
                // closes. Response 27 executes the loaded script and 16 closes the frame. Any
                // other response leaves the frame open for editing.
                m_MenuFile.setEnabled( true );
                m_MenuEdit.setEnabled( true );
                m_MenuTools.setEnabled( true );
                m_MenuHelp.setEnabled( true );

                if( mb.getResponse() == 27 ) {
                    if( m_ScriptEngine != null ) {
                        executeScript();
                    } else {
                        m_ExecuteWhenEngineReady = true;
                    }
                } else if( mb.getResponse() == 16 ) {
                    dispatchEvent(new WindowEvent( ScriptEngineJFrame.this, WindowEvent.WINDOW_CLOSING ));
                }
            }
        });

        m_MenuFile.setEnabled( false );
        m_MenuEdit.setEnabled( false );
        m_MenuTools.setEnabled( false );
        m_MenuHelp.setEnabled( false );
        editOrExecuteDialog.setVisible( true );
        editOrExecuteDialog.toFront();
    }

    /** This method adds a listener that updates the title bar when the state
     *  of the SADeviceNode changes, and sets the frame icon.
     */
    private void showScriptEngineJFrame() {
        // The node listener is added only once an engine was obtained; dispose() removes it.
        m_NodeProvider.addNodeStateChangeListener(m_NodeListener);

        updateTitleBar();

        final Icon icon = SalsaResource.getIcon(getClass(), "ICON_MINIMIZED_DMV_IMAGE");
        if (icon != null) {
            setIconImage(((ImageIcon) icon).getImage());
        }
    }

    /** This method creates a new parser thread and begins the execution of
     *  a script in a syntax check only mode.
     */
    private void syntaxCheck() {
        m_ParserThread = new ScriptParserThread( this );
        m_ParserThread.setSyntaxCheckOnly( true );

        initializeScriptReader();

        // The engine is initialized with the new reader before the thread starts, so the check
        // reads the text as it is at this moment.
        m_ScriptEngine.initialize( m_BufferedScriptReader );
        Trace.println(15, "Starting parser thread from syntaxCheck().");
        m_ParserThread.start();
    }

    /** This method sets the string to be displayed in the title bar of the
     *  frame of the ScriptEngineJFrame.
     */
    private void updateTitleBar()
    {
        Object[] args2 = new Object[2];

        args2[0]       = m_DeviceNode.getName();

        if( m_CurrentFile == null ) {
            args2[1]   = Resource.getString("SE_DEFAULT_SCRIPT_NAME") ;
        } else {
            args2[1]   = m_CurrentFile.getName();
        }

        setTitle( MessageFormat.format(Resource.getString("SE_TITLE_BAR"), args2) );
    }

    /** ActionListener for the menu bar item selections.
     *
     */
    private class MenuActionListener implements ActionListener {
        MenuActionListener() {
            super();
        }

        public void actionPerformed(ActionEvent e) {
            Object actionObject = e.getSource();

            if( actionObject.equals( m_MenuItemNew ) ) {
                if( m_IsScriptModified ) {
                    if( loseChanges() ) {
                        newScript();
                    }
                } else {
                    newScript();
                }
            } else if( actionObject.equals( m_MenuItemSaveScript ) ) {
               // Falls back to Save As when there is no file yet, or the file no longer exists on
               // disk.
               if( (m_CurrentFile != null) &&
                    m_CurrentFile.exists()  ) {
                    saveFile( m_CurrentFile );
                } else {
                    saveFileAs( 0 );
                }
            } else if( actionObject.equals( m_MenuItemSaveScriptAs ) ) {
                saveFileAs( 0 );
            } else if( actionObject.equals( m_MenuSaveOutput ) ) {
                saveFileAs( 1 );
            } else if( actionObject.equals( m_MenuItemLoad ) ) {
                if( m_IsScriptModified ) {
                    if( loseChanges() ) {
                        loadFile( new ExtensionFileFilter(
                            Resource.getString("SE_SCRIPT_FILE_FILTER_EXT"),
                            Resource.getString("SE_SCRIPT_FILE_FILTER_DESCRIPTION")) );
                    }
                } else {
                    loadFile( new ExtensionFileFilter(
                        Resource.getString("SE_SCRIPT_FILE_FILTER_EXT"),
                        Resource.getString("SE_SCRIPT_FILE_FILTER_DESCRIPTION")) );
                }
            } else if( actionObject.equals( m_MenuExit ) ) {
                if( m_IsScriptModified ) {
                    if( loseChanges() ) {
                        scriptEngineWindowClosing();
                    }
                } else {
                    scriptEngineWindowClosing();
                }
            } else if( actionObject.equals( m_MenuCut ) ) {
                m_FocusedTextArea.cut();
            } else if( actionObject.equals( m_MenuCopy ) ) {
                m_FocusedTextArea.copy();
            } else if( actionObject.equals( m_MenuPaste ) ) {
                m_FocusedTextArea.paste();
            } else if( actionObject.equals( m_MenuClearScript ) ) {
                m_EditTextArea.setText("");
            } else if( actionObject.equals( m_MenuClearOutput ) ) {
                m_OutputTextArea.setText( "" );
            } else if( actionObject.equals( m_MenuSelectAll ) ) {
                m_FocusedTextArea.selectAll();
            } else if( actionObject.equals( m_MenuVerify ) ) {
                syntaxCheck();
            } else if( actionObject.equals( m_MenuExecute ) ) {
                executeScript();
            } else if( actionObject.equals( m_MenuExecuteOnly ) ) {
                // Execute Only sets the one-shot skip flag; the parser thread reads it and then
                // clears it.
                m_SkipSyntaxCheck = true;
                executeScript();
            } else {
               Trace.println(15, "Action performed on unknown object in ScriptEngineJFrame.");
            }
        }
    }

    /** This class represents a thread that parses and executes script in DMV.
     *  It can be used to execute a full scripting session, or to perform a
     *  syntax check only on a script.
     */
    static class ScriptParserThread extends Thread {
        final ScriptEngineJFrame scriptFrame;

        /** Determines if this thread will be used to strictly execute the script
         *  or if it will be used to simply perform a syntax check.
         */
        boolean m_SyntaxCheckOnly;
        boolean m_StopOnError;
        String m_Password;

        ScriptParserThread(ScriptEngineJFrame scriptFrame) {
            this.scriptFrame = scriptFrame;
            // Defaults to check-only; executeScript(), syntaxCheck() and restartScript() each set
            // the mode explicitly.
            m_SyntaxCheckOnly = true;
            m_StopOnError = false;
            m_Password = null;
        }

        /** Perform either a syntax check, or an execution of the script.
         *
         *  If the device firmware was downloaded then a new ScriptEngine is
         *  obtained and the script is restarted.  This method uses nested
         *  runnables for sending messages to the Swing Event thread.
        */
        public void run() {
            int returnCode = 0;
            boolean isNewScriptEngineObtained = true;

            // Posted, not waited for, so the syntax check or execution may begin before the editor
            // is locked.
            SwingUtilities.invokeLater( new Runnable() {
                public void run() {
                    scriptFrame.setScriptModificationEnabled( false );
                }
            });

            this.setName( "ScriptParserThread" );

            try {
                Trace.printf(15, "m_SyntaxCheckOnly = %b", new Boolean( m_SyntaxCheckOnly ) );

                Trace.printf(15, "m_SyntaxValid = %b", new Boolean( scriptFrame.m_SyntaxValid ) );
                Trace.printf(15, "m_SkipSyntaxCheck = %b", new Boolean( scriptFrame.m_SkipSyntaxCheck ) );

                // The check runs when only checking was asked for. Before an execution it also
                // runs when the current text has not passed a check and the one-shot skip flag is
                // clear. Execute Only and a restart after a download set that flag, so they go
                // straight to execution.
                if( ( m_SyntaxCheckOnly ) ||
                  (!scriptFrame.m_SyntaxValid && !scriptFrame.m_SkipSyntaxCheck) ) {

                    SwingUtilities.invokeLater( scriptFrame.new ShowBusyWindow() );

                    // The busy window is shown on the event thread without waiting for it. This
                    // thread only pauses 800 ms before writing the first message and starting the
                    // check.
                    try {
                        Thread.sleep( 800 );
                    } catch( InterruptedException e ) {
                    }

                    scriptFrame.m_OutputWriter.write( Resource.getString( "SE_PERFORMING_SYNTAX_CHECK" ) );

                    Trace.println(15, "Beginning syntax check.");
                    scriptFrame.m_ScriptEngine.execute( true );
                    // Set only when execute(true) returns without throwing. Any edit clears it
                    // again through ScriptEditorDocumentListener, so a later Execute on unchanged
                    // text skips the check.
                    scriptFrame.m_SyntaxValid = true;
                    SwingUtilities.invokeLater( scriptFrame.new CloseBusyWindow() );
                    scriptFrame.m_OutputWriter.write( Resource.getString( "SE_SYNTAX_CHECK_COMPLETE" ) );

                    Trace.println(15, "Reinitializing script reader.");
                    // execute(true) has read the reader to its end. A fresh reader over the
                    // current editor text is therefore built and handed to the engine before
                    // execution starts.
                    scriptFrame.initializeScriptReader();
                    scriptFrame.m_ScriptEngine.initialize( scriptFrame.m_BufferedScriptReader );
                }

                // The skip flag lasts for one run only. Clearing it here means the next Execute on
                // unverified text is checked again.
                scriptFrame.m_SkipSyntaxCheck = false;

                if( !m_SyntaxCheckOnly ) {
                    // The cancel dialog is built on the event thread. Execution below starts
                    // without waiting for it to appear.
                    SwingUtilities.invokeLater( new Runnable() {
                        public void run() {
                            scriptFrame.m_CancelMessageBox = new MessageBox( scriptFrame,
                                    scriptFrame.getSubWindowTitle(),
                                    Resource.getString("SE_CANCEL_SCRIPT"),
                                    new ImageIcon( getClass().getResource( Resource.getString("SE_ICON_SCRIPT_EXECUTING") ) ),
                                     21,
                                     11,
                                     false );

                            // Wraps the dialog's own parent listener. Closing the frame while the
                            // script runs then raises the dialog instead of closing the frame.
                            CancelDialogParentListener theParentWindowListener = scriptFrame.new CancelDialogParentListener(
                                    scriptFrame.m_CancelMessageBox.getParentListener() );
                            scriptFrame.m_CancelMessageBox.setParentListener( theParentWindowListener );

                            scriptFrame.m_CancelMessageBox.addWindowListener( new CancelDialogListener( scriptFrame ) );
                            scriptFrame.m_CancelMessageBox.setVisible( true );
                            scriptFrame.setEnabled( true );
                        }
                    });

                    scriptFrame.m_OutputWriter.write( Resource.getString( "SE_EXECUTING_SCRIPT" ) );
                    Trace.println( 15, "Beginning script execution." );

                    returnCode = scriptFrame.m_ScriptEngine.execute( false );

                    Trace.printf( 15, "Script execution return code = %d", new Integer( returnCode ) );

                    if( returnCode == 0 ) {
                        scriptFrame.m_OutputWriter.write( Resource.getString( "SE_EXECUTING_SCRIPT_COMPLETE" ) );
                    } else if( returnCode == 1 ) {
                        scriptFrame.m_OutputWriter.write( Resource.getString( "SE_EXECUTING_SCRIPT_CANCELED" ) );
                    }
                }
            } catch( ScriptExceptionControl d ) {
                Trace.printf( 15, "Caught script exception type = %d", new Integer( d.getType() ) );

                SwingUtilities.invokeLater( scriptFrame.new CloseBusyWindow() );

                // Type 0 marks the text as not valid, so the next Execute repeats the check. Type
                // 1 starts the download handling below. Any other type only reports that execution
                // halted.
                if( d.getType() == 0 ) {
                    scriptFrame.m_SyntaxValid = false;
                    scriptFrame.m_OutputWriter.write( d.getMessage() );
                } else
                if( d.getType() == 1 ) {
                    m_Password = d.getPassword();
                    m_StopOnError = d.isStopOnErrorSet();
                    scriptFrame.m_OutputWriter.write( Resource.getString( "SE_DOWNLOAD_ENCOUNTERED" ) );

                    try {
                        Trace.println( 15, "Attempting to obtain new script engine." );
                        // The new engine gets the existing reader and output writer. The true
                        // argument differs from the first request in GetScriptEngineTask, which
                        // passes false.
                        scriptFrame.m_ScriptEngine = scriptFrame.m_DeviceNode.getScriptEngine(
                            scriptFrame.m_BufferedScriptReader, scriptFrame.m_OutputWriter, true );
                    } catch( NodeProviderException e ) {
                        Trace.printf( 15, "NodeProviderException obtaining script engine, type = %d", new Integer( e.getErrorCode() ) );
                        isNewScriptEngineObtained = false;
                        // The error dialog is shown on the event thread, which then closes the
                        // frame.
                        SwingUtilities.invokeLater( scriptFrame.new HandleNodeException( e ) );
                    }

                    if( isNewScriptEngineObtained ) {
                        Trace.println( 15, "Script engine obtained restarting script." );
                        // The stop-on-error setting and password travel in the exception. They are
                        // copied onto the new engine before it resumes.
                        scriptFrame.m_ScriptEngine.setStopOnError( m_StopOnError );

                        if( m_Password != null ) {
                            scriptFrame.m_ScriptEngine.usePassword( m_Password );
                        }

                        // Resumes at the line and column carried by the exception instead of the
                        // start of the script. For that reason restartScript() does not rebuild
                        // the reader as executeScript() does.
                        scriptFrame.m_ScriptEngine.reinitialize(scriptFrame.m_BufferedScriptReader, d.getLine(), d.getColumn());
                        scriptFrame.m_OutputWriter.write( Resource.getString( "SE_RESTARTING_SCRIPT" ) );
                        // The old cancel dialog is removed without cancelling the new engine. The
                        // new thread shows its own dialog and unlocks the editor when it ends.
                        try {
                            SwingUtilities.invokeAndWait( new Runnable() {
                                public void run() {
                                    if( scriptFrame.m_CancelMessageBox != null ) {
                                        for( WindowListener l : scriptFrame.m_CancelMessageBox.getWindowListeners() ) {
                                            if( l instanceof CancelDialogListener ) {
                                                scriptFrame.m_CancelMessageBox.removeWindowListener( l );
                                            }
                                        }
                                        scriptFrame.m_CancelMessageBox.setVisible( false );
                                        scriptFrame.m_CancelMessageBox.dispose();
                                    }
                                }
                            });
                        } catch( InvocationTargetException | InterruptedException ie ) {
                        }
                        scriptFrame.restartScript();
                        return;
                    } else {
                        // HandleNodeException closes the frame on the event thread after its dialogs.
                    }
                } else {
                    scriptFrame.m_OutputWriter.write( Resource.getString( "SE_EXECUTING_SCRIPT_HALTED" ) );
                }
            }

            // Posted whatever happened above, except after a restart, whose new thread posts its
            // own, so the text areas and menus locked at the
            // start of run() are enabled again. Disposing the cancel dialog here also fires its
            // windowClosed, which reaches CancelDialogListener.
            SwingUtilities.invokeLater( new Runnable() {
                public void run() {
                    scriptFrame.setScriptModificationEnabled( true );
                    scriptFrame.m_EditTextArea.requestFocus();

                    if( scriptFrame.m_CancelMessageBox != null ) {
                        scriptFrame.m_CancelMessageBox.setVisible( false );
                        scriptFrame.m_CancelMessageBox.dispose();
                        scriptFrame.m_EditTextArea.requestFocus();
                        scriptFrame.toFront();
                    }

                    scriptFrame.repaint();
                }
            });
        }

        public void setSyntaxCheckOnly( boolean flag ) {
            m_SyntaxCheckOnly = flag;
        }
    }

    /** This class determines the action taken when the user closes the
     *  ScriptEngine.
     */
    static class ScriptWindowAdapter extends WindowAdapter {

        private final ScriptEngineJFrame scriptFrame;

        ScriptWindowAdapter(ScriptEngineJFrame scriptFrame) {
            this.scriptFrame = scriptFrame;
        }

        @Override
        public void windowClosing(WindowEvent event) {
            Object object = event.getSource();

            // Reacts to closing events whose source is this frame or its parent frame; any other
            // source is ignored.
            if( ( object == (Object)scriptFrame ) ||
                ( object == (Object)scriptFrame.m_ParentFrame) ) {
                if( !scriptFrame.m_IsScriptModified ) {
                    scriptFrame.scriptEngineWindowClosing();
                } else {
                    if( scriptFrame.loseChanges() ) {
                        scriptFrame.scriptEngineWindowClosing();
                    }
                }
            }
        }
    }

    static class CancelDialogListener extends WindowAdapter {

        private final ScriptEngineJFrame scriptFrame;

        CancelDialogListener(ScriptEngineJFrame scriptFrame) {
            this.scriptFrame = scriptFrame;
        }

        @Override
        public void windowClosed(WindowEvent event) {
           // Called whenever the cancel dialog closes. That includes the dispose at the end of
           // ScriptParserThread.run() and in HandleNodeException, not only a user cancel.
           scriptFrame.m_ScriptEngine.cancel();
        }
    }

    /** This listener replaces the parent listener of the running script
     *  cancel dialog box.
     *
     *  All events are forwarded to the default listener with the exception
     *  of the windowClosing event, which is handled here: while the cancel
     *  dialog is visible it is brought to the front, otherwise the busy
     *  window is closed.
     */
    class CancelDialogParentListener implements WindowListener {
        private WindowListener m_DefaultParentListener = null;

        public CancelDialogParentListener( WindowListener defaultParentListener ) {
            m_DefaultParentListener = defaultParentListener;
        }

        public void windowActivated( WindowEvent e ) {
            m_DefaultParentListener.windowActivated( e );
        }

        public void windowClosed( WindowEvent e ) {
            m_DefaultParentListener.windowClosed( e );
        }

        /**
         * Not forwarded to the wrapped listener. While the cancel dialog is visible the frame
         * refuses to close and raises the dialog. Otherwise only the busy window is closed and the
         * frame stays open.
         */
        public void windowClosing( WindowEvent e ) {
            if( (m_CancelMessageBox != null) && m_CancelMessageBox.isVisible() ) {
                m_CancelMessageBox.toFront();
            } else {
                Trace.println(15, "ScriptEngineJFrame closing.");

                if( m_BusyWindow != null ) {
                    m_BusyWindow.dispatchEvent( new WindowEvent( m_BusyWindow, WindowEvent.WINDOW_CLOSING ) );
                }
            }
        }

        public void windowDeactivated( WindowEvent e ) {
            m_DefaultParentListener.windowDeactivated( e );
        }

        public void windowDeiconified( WindowEvent e ) {
            m_DefaultParentListener.windowDeiconified( e );
        }

        public void windowIconified( WindowEvent e ) {
            m_DefaultParentListener.windowIconified( e );
        }

        public void windowOpened( WindowEvent e ) {
            m_DefaultParentListener.windowOpened( e );
        }
    }

    class ScriptEditorDocumentListener implements DocumentListener {
        public void changedUpdate( DocumentEvent e ) {
            // Any change to the text invalidates the last syntax check and marks the script
            // unsaved.
            m_SyntaxValid = false;
            m_IsScriptModified = true;
        }

        public void insertUpdate( DocumentEvent e ) {
            Document doc = ((Document)e.getDocument());
            // The Tools items are enabled only while the editor holds at least one character.
            // Clearing the script disables them.
            if( doc.getLength() > 0 ) {
                enableDisableToolItems( true );
            }
            else {
                enableDisableToolItems( false );
            }

            m_SyntaxValid = false;
            m_IsScriptModified = true;
        }

        public void removeUpdate( DocumentEvent e ) {
            Document doc = ((Document)e.getDocument());
            if( doc.getLength() > 0 ) {
                enableDisableToolItems( true );
            }
            else {
                enableDisableToolItems( false );
            }

            m_SyntaxValid = false;
            m_IsScriptModified = true;
        }
    }

    private class OutputAreaCaretListener implements CaretListener {
        OutputAreaCaretListener() {
            super();
        }

        public void caretUpdate( CaretEvent e ) {
            Highlighter highlighter = null;

            // m_FocusedTextArea, the target of Cut, Copy, Paste and Select All, changes only when
            // the area whose caret moved has focus.
            if( m_OutputTextArea.hasFocus() ) {
                m_FocusedTextArea = m_OutputTextArea;

                m_MenuCut.setEnabled( false );
                m_MenuPaste.setEnabled( false );

                // Dot equal to mark means no selection, so Copy is enabled only when text is
                // selected. Cut and Paste are always disabled while the output area has focus.
                if( e.getDot() == e.getMark() ) {
                    m_MenuCopy.setEnabled( false );
                } else {
                    m_MenuCopy.setEnabled( true );
                }

                // Removes all highlights from the script area when the output area takes the
                // caret, and the script listener does the reverse.
                highlighter = m_EditTextArea.getHighlighter();
                highlighter.removeAllHighlights();
            }
        }
    }

    private class ScriptAreaCaretListener implements CaretListener {
        ScriptAreaCaretListener() {
            super();
        }

        public void caretUpdate( CaretEvent e ) {
            Highlighter highlighter = null;
            // Paste is enabled on any caret move in the script area, whether or not it has focus.
            m_MenuPaste.setEnabled( true );
            if( m_EditTextArea.hasFocus() ) {
                m_FocusedTextArea = m_EditTextArea;

                if( e.getDot() == e.getMark() ) {
                    m_MenuCopy.setEnabled( false );
                    m_MenuCut.setEnabled( false );
                } else {
                    m_MenuCopy.setEnabled( true );
                    m_MenuCut.setEnabled( true );
                }

                highlighter = m_OutputTextArea.getHighlighter();
                highlighter.removeAllHighlights();
            }
        }
    }

    /** Selects the script line referenced by an error message when the
     *  user double-clicks that message in the output area.
     */
    private static class OutputAreaMouseAdapter extends MouseAdapter {
        private final ScriptEngineJFrame scriptFrame;

        OutputAreaMouseAdapter(ScriptEngineJFrame scriptFrame) {
            this.scriptFrame = scriptFrame;
        }

        public void mouseClicked( MouseEvent e ) {
            String locatorString = Resource.getString("SE_ERROR_LINE_LOCATOR_STRING");
            int locatorLength = locatorString.length();
            int pos = 0, start = 0, end = 0, line = 0, length = 0;
            String outputString = null;
            int lineNumOffset = -1, multiplier, value;
            char[] charArray = null;

            // A double click takes the output line under the caret and looks for the locator text.
            // The decimal digits right after it are read as a 1-based script line number. For a
            // locator followed by "12", editor line index 11 is selected. No locator, no digits,
            // or 0 selects nothing.
            if( e.getClickCount() == 2 ) {
                pos = scriptFrame.m_OutputTextArea.getCaretPosition();

                try {
                    line = scriptFrame.m_OutputTextArea.getLineOfOffset( pos );
                    start = scriptFrame.m_OutputTextArea.getLineStartOffset( line );
                    end = scriptFrame.m_OutputTextArea.getLineEndOffset( line );
                    length = end - start;
                    outputString = scriptFrame.m_OutputTextArea.getText( start, length );

                    lineNumOffset = outputString.indexOf( locatorString );

                    if( lineNumOffset < 0 ) {
                        return;
                    }

                    outputString = outputString.substring( lineNumOffset + locatorLength );
                    charArray = outputString.toCharArray();

                    multiplier = 1;
                    value = 0;

                    for( int i = 0;
                        (i < charArray.length) && Character.isDigit( charArray[i] );
                         i++ ) {
                        // Each digit shifts the value one decimal place: "305" gives 0*10+3 = 3,
                        // 3*10+0 = 30, 30*10+5 = 305. Digits beyond the range of int wrap around.
                        value *= 10;
                        value += Character.getNumericValue( charArray[i] );
                    }

                    if( value > 0 ) {
                        line = value - 1;
                        start = scriptFrame.m_EditTextArea.getLineStartOffset( line );
                        end = scriptFrame.m_EditTextArea.getLineEndOffset( line );
                        scriptFrame.m_EditTextArea.setSelectionStart( start );
                        // A number past the last script line makes getLineStartOffset throw
                        // BadLocationException. It is ignored, so nothing is selected.
                        scriptFrame.m_EditTextArea.setSelectionEnd( end );
                    }
                } catch( BadLocationException e1 ) {
                }
            }
        }
    }

    /** This class appends text to the m_OutputTextArea within the
     *  ScriptEngineJFrame.  It is run on the Swing Event thread so as not
     *  to corrupt the output display.
     */
    private class OutputAreaUpdater implements Runnable {
        String displayString = null;

        /** Default and only constructor for the class, it sets the text
         *  to be appended.
         */
        public OutputAreaUpdater( String message ) {
            displayString = message;
        }

        /** This method appends the content of the displayString member to
         *  the m_OutputTextArea.
         */
        public void run() {
            // Runs on the event thread through invokeAndWait, so the append does not race other
            // event-thread access to the text area.
            m_OutputTextArea.append( displayString );
        }

    }

    /** This class is responsible for showing the output messages near the bottom
     *  of the ScriptEngineJFrame window.
     */
    static class OutputAreaWriter extends Writer {

        private final ScriptEngineJFrame scriptFrame;
        OutputAreaUpdater m_TextAreaUpdater;

        /** Default constructor for the class, it stores the frame whose
         *  output area is written to.
         */
        OutputAreaWriter(ScriptEngineJFrame scriptFrame) {
            this.scriptFrame = scriptFrame;
            m_TextAreaUpdater = null;
        }

        /** Closing the OutputAreaWriter does nothing.  Displaying output is
         *  done with the expectation that further writes from this writer
         *  will be made.
         */
        public void close() throws IOException {
        }

       /** Flushing the OutputAreaWriter does nothing, every write is
        *  displayed immediately.
        */
        public void flush() throws IOException {
        }

       /** This method runs the given updater on the Swing Event thread and
        *  waits for it, ignoring any exception.
        *
        *  @param updater This is the class that takes care of putting
        *         content on the output textarea.
        */
        private void invoke( OutputAreaUpdater updater ) {
            try {
                // invokeAndWait blocks the calling thread until the text is appended, so output
                // appears in write order. It throws an Error if called on the event dispatch
                // thread, so this writer must only be written from other threads, such as
                // ScriptParserThread. Interruptions and exceptions from the append are dropped,
                // and that text is lost without notice.
                SwingUtilities.invokeAndWait( updater );
            } catch(InvocationTargetException | InterruptedException targetException ) {
            }
        }

        /** This method writes a single character to the TextArea.
         *
         *  @param c The character to write
         *
         *  @exception IOException
         *                 If an I/O error occurs.
         */
        public void write(int c) throws IOException {

            char[] chars = new char[1];
            // The cast keeps only the low 16 bits of c, as Writer.write(int) specifies; 65 appends
            // "A".
            chars[0] = (char)c;
            m_TextAreaUpdater = scriptFrame.new OutputAreaUpdater( new String(chars) );
            invoke( m_TextAreaUpdater );
        }

        /** This method writes a string to the TextArea.
         *
         *  @param str A String.
         */
        public void write(String str) {
            m_TextAreaUpdater = scriptFrame.new OutputAreaUpdater( str );
            invoke( m_TextAreaUpdater );
        }

        /** This method writes a portion of a string to the TextArea.
         *
         *  @param str A String.
         *
         *  @param off Offset from which to start writing characters.
         *
         *  @param len Number of characters to write.
         *
         *  @exception IOException
         *                 If an I/O error occurs.
         */
        public void write(String str, int off, int len) throws IOException {
            // off and len count from the start of str: "abcdef" with off 2 and len 3 appends
            // "cde". Out-of-range values throw StringIndexOutOfBoundsException.
            m_TextAreaUpdater = scriptFrame.new OutputAreaUpdater(  str.substring( off, off + len ) );
            invoke( m_TextAreaUpdater );
        }

        /** This method writes an array of characters to the TextArea.
         *
         *  @param cbuf An array of characters.
         *
         *  @exception IOException
         *                 If an I/O error occurs.
         */
        public void write(char[] cbuf) throws IOException {
            m_TextAreaUpdater = scriptFrame.new OutputAreaUpdater( new String( cbuf ) );
            invoke( m_TextAreaUpdater );
        }

        /** This method writes a portion of an array of characters to the TextArea.
         *
         *  @param cbuf An array of characters.
         *
         *  @param off Offset from which to start writing characters.
         *
         *  @param len Number of characters to write.
         *
         *  @exception IOException
         *                 If an I/O error occurs.
         */
        public void write(char[] cbuf, int off, int len) throws IOException {
            m_TextAreaUpdater = scriptFrame.new OutputAreaUpdater( new String( cbuf, off, len ) );
            invoke( m_TextAreaUpdater );
        }
    }

    class EscapeListener implements ActionListener {

        public void actionPerformed(ActionEvent e) {
            // Escape follows the same unsaved-changes prompt as Exit and closing the window.
            if (!m_IsScriptModified) {
                scriptEngineWindowClosing();
            } else {
                if (loseChanges()) {
                    scriptEngineWindowClosing();
                }
            }
        }
    }

    private class NodeListener implements NodeStateChangeListener
    {
        NodeListener() {
            super();
        }

       /** This method updates the title bar when a state change event is
        *  received for this frame's device node.
        *
        *  @param e This is the NodeStateChangeEvent representing the event
        *           that occured and was received by this class.
        */
        public void nodeStateChanged( NodeStateChangeEvent e ) {
            // Only type 1 events for this frame's own device node refresh the title. Events for
            // other nodes are ignored.
            if( (e.getEventType() == 1) &&
                m_DeviceNode.equals(e.getSource()) ) {
                updateTitleBar();
            }
        }
    }

    private static class GetScriptEngineTask extends BackgroundTask {

        private final ScriptEngineJFrame scriptFrame;

        public GetScriptEngineTask( ScriptEngineJFrame scriptFrame, BackgroundTaskComplete caller ) {
                super( caller );
            this.scriptFrame = scriptFrame;
        }

        /** This method is the code that is to be performed
         *  in the background thread.
         */
        public void performOp() throws Exception {
            Trace.println( 15, "In background thread requesting script engine." );
            // m_BufferedScriptReader is still null on the first request. executeScript() and
            // syntaxCheck() give the engine its reader through initialize() before each run.
            scriptFrame.m_ScriptEngine = scriptFrame.m_DeviceNode.getScriptEngine(scriptFrame.m_BufferedScriptReader, scriptFrame.m_OutputWriter, false );
            Trace.println( 15, "In background thread requesting node provider." );
        }
    }

   /** This class processes the result of the GetScriptEngineTask.  It closes
    *  the busy window and either finishes showing the frame or reports the
    *  error and closes the frame.
    */
    private class GetScriptEngineComplete implements BackgroundTaskComplete {

        GetScriptEngineComplete() {
            super();
        }

        /** This method is called when the
         * BackgroundTask completes successfully.
         */
        public void done() {
            Trace.println( 15, "Script engine obtained displaying ScriptEngineJFrame." );

            if( m_BusyWindow != null ) {
                m_BusyWindow.dispatchEvent( new WindowEvent( m_BusyWindow, WindowEvent.WINDOW_CLOSING ) );
            }

            showScriptEngineJFrame();
            ScriptEngineJFrame.this.repaint();

            if( m_ExecuteWhenEngineReady ) {
                m_ExecuteWhenEngineReady = false;
                executeScript();
            }
        }

        /** This method is called when an Exception is thrown by the
         * BackgroundTask implementation.
         *
         * @param e     Exception   The exception that was thrown.
         */
        public void handleException( Exception e ) {
            String errorString = null;
            Object[] args = new Object[5];

            // Closes the busy window first, then shows the error and closes the frame through
            // scriptEngineWindowClosing().
            if( m_BusyWindow != null ) {
                m_BusyWindow.dispatchEvent( new WindowEvent( m_BusyWindow, WindowEvent.WINDOW_CLOSING ) );
            }

            if (e instanceof NodeProviderException) {
                args[0] = VersionStamp.getVersion();
                args[1] = m_DeviceNode.getName();
                args[2] = m_DeviceNode.getFWVersion();
                args[3] = m_DeviceNode.getAppVersion();
                args[4] = m_DeviceNode.getManagementClassName();
                errorString = MessageFormat.format(Resource.getString("SE_ERROR_OBTAINING_ENGINE"), args);
            } else {
                errorString = Resource.getString("SE_ERROR_OBTAINING_ENGINE3");
            }

            MessageBox messageBox = new MessageBox( m_ParentFrame,
                getSubWindowTitle(),
                errorString, 19,
                6,
                11,
                true );
            messageBox.setVisible( true );

            scriptEngineWindowClosing();
        }
    }

   /** This runnable creates and shows the m_BusyWindow on the Swing Event
    *  thread.
    */
    private class ShowBusyWindow implements Runnable {
        ShowBusyWindow() {
            super();
        }

        public void run() {
            m_BusyWindow = new BusyWindow( ScriptEngineJFrame.this );
            m_BusyWindow.setVisible( true );
            m_BusyWindow.toFront();
        }
    }

   /** This runnable closes the m_BusyWindow on the Swing Event thread and
    *  brings the frame to the front.
    */
    private class CloseBusyWindow implements Runnable {
        CloseBusyWindow() {
            super();
        }

        public void run() {
            // Nothing happens if no busy window was ever created. Otherwise the frame is also
            // raised after the busy window closes.
            if( m_BusyWindow != null ) {
                m_BusyWindow.dispatchEvent( new WindowEvent( m_BusyWindow, WindowEvent.WINDOW_CLOSING ) );
                ScriptEngineJFrame.this.toFront();
                ScriptEngineJFrame.this.repaint();
            }
        }
    }

    private class HandleNodeException implements Runnable {

        NodeProviderException m_NodeException;

        public HandleNodeException( NodeProviderException e )
        {
            super();
            m_NodeException = e;
        }

       /** This method calls the showDialogNoScriptEngine() method of
        *  the ScriptEngineJFrame (the enclosing class's frame). The need for
        *  this runnable is to ensure that the error dialog is displayed, and
        *  the frame then closed, from within the Swing Event Thread.
        */
        public void run() {
            // Disposing the cancel dialog also triggers CancelDialogListener, which calls cancel()
            // on the engine still held in m_ScriptEngine.
            if( m_CancelMessageBox != null ) {
                m_CancelMessageBox.dispose();
            }

            ScriptEngineJFrame.this.toFront();

            showDialogNoScriptEngine( m_NodeException );

            scriptEngineWindowClosing();
        }
    }

    /** This class is the background task that loads the selected file
     *  into the script editor.
     */
    private static class LoadFileTask extends BackgroundTask {
        private final ScriptEngineJFrame scriptFrame;
        private File m_File;

        public LoadFileTask( ScriptEngineJFrame scriptFrame, LoadFileTaskComplete complete, File theFile ) {
            super( complete );
            this.scriptFrame = scriptFrame;
            m_File = theFile;
        }

        public void performOp() throws Exception {
            scriptFrame.loadFileAction( m_File );
        }
    }

    /** This class processes the results of the LoadFileTask object.
     */
    private class LoadFileTaskComplete implements BackgroundTaskComplete {
        LoadFileTaskComplete() {
            super();
        }

        public void done() {
            if( m_BusyWindow != null ) {
                m_BusyWindow.dispatchEvent( new WindowEvent( m_BusyWindow, WindowEvent.WINDOW_CLOSING ) );
            }

            // In configuration mode the edit-or-execute choice is offered once per frame, after
            // the first successful load. Later loads from the File menu go straight to the editor.
            if( !m_IsScriptEngine &&
                !m_EditOrExecuteDialogShowed  ) {
                m_EditOrExecuteDialogShowed = true;
                showEditOrExecuteDialog();
            }
        }

        public void handleException( Exception e ) {
            MessageBox messageBox = null;
            Window parent = isVisible() ? (Window)ScriptEngineJFrame.this : m_ParentFrame;

            m_CurrentFile = null;
            updateTitleBar();
            m_MenuItemSaveScript.setEnabled( false );

            if( m_BusyWindow != null ) {
                m_BusyWindow.dispatchEvent( new WindowEvent( m_BusyWindow, WindowEvent.WINDOW_CLOSING ) );
            }

            messageBox = new MessageBox( parent, ScriptEngineJFrame.this.getSubWindowTitle(),
                    Resource.getString("ERROR_OPENING_FILE"),
                    2,
                    6,
                    11,
                    true );
            messageBox.setVisible( true );

            // In configuration mode, a load that fails before the frame is shown closes the frame.
            // Once visible, the frame stays open showing the default script name.
            if( !m_IsScriptEngine && !ScriptEngineJFrame.this.isVisible() ) {
                // dismiss the ScriptEngineJFrame
                dispatchEvent( new WindowEvent( ScriptEngineJFrame.this, WindowEvent.WINDOW_CLOSING ) );
            }
        }
    }
}
