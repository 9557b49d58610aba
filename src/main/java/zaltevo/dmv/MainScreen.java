package zaltevo.dmv;

import zaltevo.dmv.internal.DataStoreException;
import zaltevo.dmv.internal.DataStoreSynchProxy;
import zaltevo.dmv.internal.DomainChangeEvent;
import zaltevo.dmv.internal.DomainChangeListener;
import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.Edge;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.internal.SADeviceNode;
import zaltevo.dmv.internal.SYMbolDeviceFactory;
import zaltevo.dmv.internal.ServerNode;
import zaltevo.dmv.pm.DataStoreWriteEvent;
import zaltevo.dmv.pm.DataStoreWriteListener;
import zaltevo.dmv.pm.PMClient;
import zaltevo.dmv.scriptframe.ScriptEngineJFrame;
import zaltevo.dmv.util.BackgroundTask;
import zaltevo.dmv.util.BackgroundTaskComplete;
import zaltevo.dmv.util.BusyWindow;
import zaltevo.dmv.util.MessageBox;
import zaltevo.dmv.util.MessageBoxWithTraceHook;
import zaltevo.trace.Trace;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.FileNotFoundException;
import java.net.URL;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.help.HelpSet;
import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JApplet;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JToolBar;
import javax.swing.JTree;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * The enterprise management window: a tree and a table of the storage arrays this station
 * manages, with their health, and the actions on them. It is an applet hosted in a frame that
 * its own <code>main</code> creates; it creates and joins the data store, the node provider with
 * its device factory, the alert manager, the log and coupler shutdown listeners and the help
 * broker, and synchronises the persistent monitor after each write of the data store.
 * <p>
 * The actions are numbered (AUTO_DISCOVER ... EXIT). <code>enableAction(group, mask)</code> sets
 * the actions of a group on or off by the bits of the mask (bit i for the i-th action of the
 * group); group 4 holds every action in number order, group 5 the two script actions. An action
 * is enabled when its bit is on and it applies to the selected node.
 */
public class MainScreen extends JApplet
{
    /** Action: automatic discovery. */
    static final int AUTO_DISCOVER = 0;
    /** Action: rescan the selected host agent. */
    static final int RESCAN = 1;
    /** Action: add a device by name or address. */
    static final int ADD_DEVICE = 2;
    /** Action: remove the selected device. */
    static final int REMOVE_DEVICE = 3;
    /** Action: open the array window of the selected storage array. */
    static final int MANAGE = 4;
    /** Action: edit the comment of the selected storage array. */
    static final int EDIT_COMMENT = 5;
    /** Action: alert destinations of the selected node. */
    static final int CONFIGURE_ALERTS = 6;
    /** Action: mail server and sender. */
    static final int MAIL_SERVER = 7;
    /** Action: open the script window of the selected storage array. */
    static final int EXECUTE_SCRIPT = 8;
    /** Action: load a configuration file into the selected storage array. */
    static final int LOAD_CONFIGURATION = 9;
    /** Action: exit. */
    static final int EXIT = 10;

    /** The actions of each group, by group number (groups 0 to 3 are not used). */
    private static final int[][] ACTION_GROUPS = {
        {}, {}, {}, {},
        {AUTO_DISCOVER, RESCAN, ADD_DEVICE, REMOVE_DEVICE, MANAGE, EDIT_COMMENT, CONFIGURE_ALERTS,
         MAIL_SERVER, EXECUTE_SCRIPT, LOAD_CONFIGURATION, EXIT},
        {EXECUTE_SCRIPT, LOAD_CONFIGURATION}
    };

    /** Mask of group 4 that leaves off discovery, rescan, add and remove. */
    private static final int NO_DISCOVERY_MASK = -16;

    /** The resource key of each action's name. */
    private static final String[] ACTION_KEYS = {
        "ACTION_AUTO_DISCOVER", "ACTION_RESCAN", "ACTION_ADD_DEVICE", "ACTION_REMOVE_DEVICE",
        "ACTION_MANAGE_DEVICE", "ACTION_EDIT_COMMENT", "ACTION_CONFIGURE_ALERTS", "ACTION_MAIL_SERVER",
        "ACTION_EXECUTE_SCRIPT", "ACTION_LOAD_CONFIGURATION", "ACTION_EXIT"
    };

    /** The help set that the window loads. */
    private static final String HELP_SET_NAME = "zaltevo/dmv/help/dmv.hs";

    /** Preference key of the window bounds. */
    private static final String BOUNDS_KEY = "zaltevo.dmv.MainScreen_BOUNDS";

    /** The busy window of the operation running, or null. */
    BusyWindow m_BusyWindow = null;

    /** While true the monitor synchronisation leaves the busy window to the operation running. */
    boolean m_KeepBusyWindowUp = false;

    /** True while an automatic discovery or a rescan runs. */
    private boolean m_DiscoveryRunning = false;

    /** The open script window of each storage array (SADeviceNode to ScriptEngineJFrame). */
    Hashtable m_ScriptEngineForStorageArrayMap = new Hashtable();

    /** The node selected in the table, or null. */
    DomainNode m_SelectedTableNode = null;

    /** The node selected in the tree (the root when nothing else is). */
    DeviceTreeNode m_SelectedTreeNode = null;

    /** Loading a configuration file is offered. */
    final boolean ENABLE_LOAD_CONFIGURATION = true;

    /** The label of the operation in progress. */
    DMVProgressLabel m_ProcessLabel = null;

    /** The logo at the right edge of the tool bar. */
    JLabel m_LogoLabel = null;

    /** The width of the logo label. */
    int m_LogoWidth = 0;

    private JFrame m_Frame = null;
    private DataStoreSynchProxy m_DataStore = null;
    private NodeProvider m_NodeProvider = null;
    private AlertManager m_AlertManager = null;
    private MainLogListener m_LogListener = null;
    private ModalSupportHelpBroker m_HelpBroker = null;
    private DMVProgressBar m_ProgressBar = null;
    private OverallHealthStatusPanel m_HealthPanel = null;
    private DeviceTreeNode m_RootNode = null;
    private DeviceTreeModel m_TreeModel = null;
    private JTree m_Tree = null;
    private DeviceTableModel m_TableModel = null;
    private SortableTableModel m_SortableTableModel = null;
    private SortableJTable m_Table = null;
    private Action[] m_Actions = new Action[ACTION_KEYS.length];
    private boolean[] m_ActionOn = new boolean[ACTION_KEYS.length];

    /**
     * Starts the enterprise window: the splash screen, the data store and the window, then the
     * monitoring of the known devices (and the automatic discovery prompt when there is none).
     */
    public static void main(String[] args)
    {
        final MainScreen mainScreen = new MainScreen();
        final JFrame frame = new JFrame(SalsaResource.getString("TITLE_MAIN_WINDOW"));
        mainScreen.m_Frame = frame;

        new SplashScreen(frame).display();
        mainScreen.init();
        try
        {
            SwingUtilities.invokeAndWait(new Runnable()
            {
                public void run()
                {
                    Rectangle bounds = (Rectangle)PreferenceStore.getInstance().get(BOUNDS_KEY);
                    frame.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
                    frame.addWindowListener(new MainScreenCloseListener(mainScreen));
                    frame.getContentPane().add(mainScreen, BorderLayout.CENTER);
                    if (bounds != null)
                        frame.setBounds(bounds);
                    else
                        frame.setSize(760, 520);
                    frame.setVisible(true);
                }
            });
        }
        catch (Exception e)
        {
            Trace.printStackTrace(38, e);
        }
        mainScreen.start();
    }

    /**
     * Opens the data store and creates the node provider, the alert manager, the help broker and
     * the window's components.
     */
    public void init()
    {
        try
        {
            try
            {
                m_DataStore = new DataStoreSynchProxy(false);
            }
            catch (DataStoreException dse)
            {
                int code = dse.getErrorCode();
                showStartError(dse.getDisplayString());
                // A data store that cannot be read is started afresh; other errors end the program.
                if (code != DataStoreException.BACKUP_RESTORE_ERROR && code != DataStoreException.PERSISTENT_DATA_CLASS_MISMATCH
                    && code != DataStoreException.DEVICE_FILE_NOT_FOR_DMV && code != DataStoreException.DEVICE_FILE_READ_ERROR)
                    System.exit(1);
                m_DataStore = new DataStoreSynchProxy(true);
            }
            PreferenceStore.initializePreferenceStore(m_DataStore);
            m_NodeProvider = new NodeProvider(m_DataStore);
        }
        catch (Exception e)
        {
            Trace.printStackTrace(38, e);
            showStartError(e instanceof DataStoreException ? ((DataStoreException)e).getDisplayString()
                           : SalsaResource.getString("MESSAGE_START_ERROR"));
            System.exit(1);
        }
        m_NodeProvider.addDeviceFactory(new SYMbolDeviceFactory(m_NodeProvider));
        m_AlertManager = new AlertManager(m_DataStore, m_NodeProvider);

        try
        {
            URL url = HelpSet.findHelpSet(getClass().getClassLoader(), HELP_SET_NAME);
            m_HelpBroker = new ModalSupportHelpBroker(new HelpSet(getClass().getClassLoader(), url));
        }
        catch (Exception e)
        {
            Trace.println(38, "MainScreen: help set " + HELP_SET_NAME + " not loaded: " + e);
        }

        try
        {
            SwingUtilities.invokeAndWait(new Runnable()
            {
                public void run()
                {
                    createComponents();
                }
            });
        }
        catch (Exception e)
        {
            Trace.printStackTrace(38, e);
        }

        m_LogListener = new MainLogListener(this, m_NodeProvider, m_AlertManager, m_HelpBroker);
        new MainCouplerShutdownListener(this, m_NodeProvider);
        m_NodeProvider.addDomainChangeListener(new MainDomainChangeListener());
        m_DataStore.addDSWriteListener(new SynchronizePMListener());
    }

    /**
     * Starts the monitoring of the known devices in the background; when no storage array is
     * known, asks whether to run the automatic discovery.
     */
    public void start()
    {
        new Thread("MainScreen.start")
        {
            public void run()
            {
                m_NodeProvider.start();
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        m_HealthPanel.showInitializationLabel(false);
                        m_HealthPanel.updateOverallHealthStatusDisplay();
                        if (m_RootNode.getChildCount() == 0)
                            showAutoDiscoveryPrompt();
                    }
                });
            }
        }.start();
    }

    /**
     * Shows an error of the start before the window exists, and waits until it is closed.
     */
    private void showStartError(String text)
    {
        MessageBox box = new MessageBox(m_Frame, SalsaResource.getString("TITLE_MAIN_WINDOW"), text, 19, 6, 11, true);
        box.setVisible(true);
    }

    /**
     * Creates the menus, the tool bar, the tree, the table and the status line.
     */
    private void createComponents()
    {
        for (int i = 0; i < m_Actions.length; i++)
        {
            if (i == EXECUTE_SCRIPT)
                m_Actions[i] = new ExecuteScriptAction(this);
            else if (i == LOAD_CONFIGURATION)
                m_Actions[i] = new LoadConfigAction(this);
            else
                m_Actions[i] = new MainAction(i);
            m_Actions[i].putValue(Action.NAME, SalsaResource.getString(ACTION_KEYS[i]));
            m_ActionOn[i] = true;
        }

        JMenuBar menuBar = new JMenuBar();
        JMenu fileMenu = new JMenu(SalsaResource.getString("MENU_FILE"));
        fileMenu.add(m_Actions[EXIT]);
        menuBar.add(fileMenu);
        JMenu editMenu = new JMenu(SalsaResource.getString("MENU_EDIT"));
        editMenu.add(m_Actions[ADD_DEVICE]);
        editMenu.add(m_Actions[REMOVE_DEVICE]);
        editMenu.add(m_Actions[EDIT_COMMENT]);
        editMenu.addSeparator();
        editMenu.add(m_Actions[CONFIGURE_ALERTS]);
        editMenu.add(m_Actions[MAIL_SERVER]);
        menuBar.add(editMenu);
        JMenu toolsMenu = new JMenu(SalsaResource.getString("MENU_TOOLS"));
        toolsMenu.add(m_Actions[AUTO_DISCOVER]);
        toolsMenu.add(m_Actions[RESCAN]);
        toolsMenu.addSeparator();
        toolsMenu.add(m_Actions[MANAGE]);
        toolsMenu.add(m_Actions[EXECUTE_SCRIPT]);
        toolsMenu.add(m_Actions[LOAD_CONFIGURATION]);
        menuBar.add(toolsMenu);
        JMenu helpMenu = new JMenu(SalsaResource.getString("MENU_HELP"));
        JMenuItem contentsItem = new JMenuItem(SalsaResource.getString("MENU_HELP_CONTENTS"));
        if (m_HelpBroker != null)
        {
            m_HelpBroker.enableHelpOnButton(contentsItem, "enterprise_window", null);
            m_HelpBroker.enableHelpKey(getRootPane(), "enterprise_window", null);
        }
        helpMenu.add(contentsItem);
        JMenuItem aboutItem = new JMenuItem(new AbstractAction(SalsaResource.getString("MENU_HELP_ABOUT"))
        {
            public void actionPerformed(ActionEvent e)
            {
                showAbout();
            }
        });
        helpMenu.add(aboutItem);
        menuBar.add(helpMenu);
        setJMenuBar(menuBar);

        JToolBar toolBar = new JToolBar();
        toolBar.setFloatable(false);
        toolBar.add(m_Actions[AUTO_DISCOVER]);
        toolBar.add(m_Actions[RESCAN]);
        toolBar.add(m_Actions[ADD_DEVICE]);
        toolBar.add(m_Actions[REMOVE_DEVICE]);
        toolBar.add(m_Actions[MANAGE]);
        m_LogoLabel = new JLabel(SalsaResource.getIcon(getClass(), "LOGO_IMAGE"));
        m_LogoWidth = m_LogoLabel.getPreferredSize().width;
        JPanel banner = new JPanel(null);
        Dimension toolBarSize = toolBar.getPreferredSize();
        toolBar.setBounds(0, 0, toolBarSize.width, toolBarSize.height);
        m_LogoLabel.setBounds(0, 1, m_LogoWidth, m_LogoLabel.getPreferredSize().height);
        banner.add(toolBar);
        banner.add(m_LogoLabel);
        banner.setPreferredSize(new Dimension(toolBarSize.width + m_LogoWidth,
            Math.max(toolBarSize.height, m_LogoLabel.getPreferredSize().height + 1)));
        banner.addComponentListener(new LogoResizeListener(this));

        DomainNode[] nodes = m_NodeProvider.getNodes();
        for (int i = 0; i < nodes.length; i++)
        {
            if (nodes[i].getNodeType() == 0)
                m_RootNode = new DeviceTreeNode(nodes[i]);
        }
        addChildren(m_RootNode);
        m_TreeModel = new DeviceTreeModel(m_RootNode, m_NodeProvider);
        m_Tree = new JTree(m_TreeModel);
        m_Tree.setCellRenderer(new DeviceTreeCellRenderer());
        m_Tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        m_Tree.addTreeSelectionListener(new TreeSelectionListener()
        {
            public void valueChanged(TreeSelectionEvent e)
            {
                treeSelectionChanged();
            }
        });

        m_Table = new SortableJTable();
        m_Table.setDefaultRenderer(Integer.class, new DeviceTableStatusRenderer());
        m_Table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        m_Table.getSelectionModel().addListSelectionListener(new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                tableSelectionChanged();
            }
        });

        JSplitPane splitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(m_Tree),
                                              new JScrollPane(m_Table));
        splitPane.setDividerLocation(220);

        m_ProcessLabel = new DMVProgressLabel();
        m_ProcessLabel.addMouseListener(new ProcessLabelClickListener(this));
        m_ProgressBar = new DMVProgressBar(new Dimension(120, 16));
        m_HealthPanel = new OverallHealthStatusPanel(m_Frame, m_NodeProvider);
        m_HealthPanel.showInitializationLabel(true);
        m_HealthPanel.updateOverallHealthStatusDisplay();
        JPanel statusPanel = new JPanel(new BorderLayout(5, 0));
        statusPanel.add(m_HealthPanel, BorderLayout.WEST);
        statusPanel.add(m_ProcessLabel, BorderLayout.CENTER);
        statusPanel.add(m_ProgressBar, BorderLayout.EAST);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(banner, BorderLayout.NORTH);
        getContentPane().add(splitPane, BorderLayout.CENTER);
        getContentPane().add(statusPanel, BorderLayout.SOUTH);

        m_Tree.setSelectionPath(new TreePath(m_RootNode.getPath()));
        expandTree();
    }

    /**
     * Adds a tree node for each device with an edge to the given node (its children in the
     * tree), and below the host agents their devices.
     */
    private void addChildren(DeviceTreeNode parent)
    {
        DomainNode parentNode = (DomainNode)parent.getUserObject();
        Edge[] inEdges = parentNode.getConnectivity().getInEdges();
        for (int i = 0; inEdges != null && i < inEdges.length; i++)
        {
            DeviceTreeNode child = new DeviceTreeNode(inEdges[i].getFromNode(), inEdges[i].getEdgeStatus());
            parent.add(child);
            if (parentNode.getNodeType() == 0 && inEdges[i].getFromNode().getNodeType() == 1)
                addChildren(child);
        }
    }

    /**
     * Builds the tree again from the node provider's graph, keeping the selected node.
     */
    private void refreshTree()
    {
        DomainNode selected = (DomainNode)m_SelectedTreeNode.getUserObject();
        m_RootNode.removeAllChildren();
        addChildren(m_RootNode);
        m_TreeModel.nodeStructureChanged(m_RootNode);
        expandTree();
        DeviceTreeNode toSelect = m_RootNode;
        Enumeration e = m_RootNode.depthFirstEnumeration();
        while (e.hasMoreElements())
        {
            DeviceTreeNode node = (DeviceTreeNode)e.nextElement();
            if (node.getUserObject().equals(selected))
                toSelect = node;
        }
        m_SelectedTreeNode = null;
        m_Tree.setSelectionPath(new TreePath(toSelect.getPath()));
        if (m_SelectedTreeNode == null)
            treeSelectionChanged();
    }

    /**
     * Shows every node of the tree.
     */
    private void expandTree()
    {
        for (int row = 0; row < m_Tree.getRowCount(); row++)
            m_Tree.expandRow(row);
    }

    /**
     * Shows in the table the storage arrays below the node selected in the tree.
     */
    private void treeSelectionChanged()
    {
        TreePath path = m_Tree.getSelectionPath();
        m_SelectedTreeNode = path == null ? m_RootNode : (DeviceTreeNode)path.getLastPathComponent();
        if (m_TableModel != null)
            m_TableModel.dispose();
        m_TableModel = new DeviceTableModel(m_SelectedTreeNode, m_NodeProvider);
        m_SortableTableModel = new SortableTableModel(m_TableModel);
        m_Table.setModel(m_SortableTableModel);
        m_SelectedTableNode = null;
        updateActions();
    }

    /**
     * Notes the storage array selected in the table.
     */
    private void tableSelectionChanged()
    {
        int row = m_Table.getSelectedRow();
        m_SelectedTableNode = row < 0 ? null : m_TableModel.getDomainNode(m_SortableTableModel.getTrueRowIndex(row));
        updateActions();
    }

    /**
     * @return the node the actions apply to: the one selected in the table, else in the tree.
     */
    /**
     * Creates the script window of the selected storage array, with the listener that clears it
     * from the map when it closes.
     */
    private ScriptEngineJFrame openScriptFrame(WindowAdapter closeListener)
    {
        SADeviceNode node = (SADeviceNode)getSelectedNode();
        ScriptEngineJFrame frame = new ScriptEngineJFrame(node, m_Frame, m_NodeProvider, m_HelpBroker);
        m_ScriptEngineForStorageArrayMap.put(node, frame);
        frame.addWindowListener(closeListener);
        updateActions();
        return frame;
    }

    private DomainNode getSelectedNode()
    {
        if (m_SelectedTableNode != null)
            return m_SelectedTableNode;
        return m_SelectedTreeNode == null ? null : (DomainNode)m_SelectedTreeNode.getUserObject();
    }

    /**
     * Sets the actions of a group on or off.
     *
     * @param group the group (4: every action, 5: the script actions)
     * @param mask  bit i on enables the i-th action of the group
     */
    public void enableAction(int group, int mask)
    {
        int[] actions = ACTION_GROUPS[group];
        for (int i = 0; i < actions.length; i++)
            m_ActionOn[actions[i]] = (mask & (1 << i)) != 0;
        updateActions();
    }

    /**
     * Enables each action that is on and applies to the selected node.
     */
    private void updateActions()
    {
        DomainNode node = getSelectedNode();
        int type = node == null ? -1 : node.getNodeType();
        for (int i = 0; i < m_Actions.length; i++)
        {
            boolean applies;
            switch (i)
            {
            case RESCAN:
                applies = type == 1;
                break;
            case REMOVE_DEVICE:
                applies = type > 0;
                break;
            case MANAGE:
            case EDIT_COMMENT:
                applies = type == 2;
                break;
            case CONFIGURE_ALERTS:
                applies = type >= 0 && type <= 2;
                break;
            case EXECUTE_SCRIPT:
            case LOAD_CONFIGURATION:
                applies = type == 2 && !m_ScriptEngineForStorageArrayMap.containsKey(node);
                break;
            default:
                applies = true;
            }
            m_Actions[i].setEnabled(m_ActionOn[i] && applies);
        }
    }

    /**
     * Performs one of the window's actions.
     */
    private void performAction(int action)
    {
        DomainNode node = getSelectedNode();
        switch (action)
        {
        case AUTO_DISCOVER:
            showAutoDiscoveryPrompt();
            break;
        case RESCAN:
            m_DiscoveryRunning = true;
            enableAction(4, NO_DISCOVERY_MASK);
            m_HealthPanel.showInitializationLabel(true);
            m_HealthPanel.updateOverallHealthStatusDisplay();
            new RescanThread(m_ProcessLabel, m_ProgressBar, this, (ServerNode)node, m_NodeProvider).start();
            break;
        case ADD_DEVICE:
            new AddDeviceDialog(m_HelpBroker, m_ProcessLabel, this, m_NodeProvider).setVisible(true);
            break;
        case REMOVE_DEVICE:
            removeDevice(node);
            break;
        case MANAGE:
            manageDevice((SADeviceNode)node);
            break;
        case EDIT_COMMENT:
            EditCommentDialog commentDialog = new EditCommentDialog(m_HelpBroker, this, node, m_NodeProvider);
            commentDialog.addWindowListener(new WindowAdapter()
            {
                public void windowClosed(WindowEvent e)
                {
                    e.getWindow().removeWindowListener(this);
                    m_TableModel.fireTableDataChanged();
                }
            });
            commentDialog.setVisible(true);
            break;
        case CONFIGURE_ALERTS:
            new AlertUIDialog(m_HelpBroker, this, node, m_AlertManager).setVisible(true);
            break;
        case MAIL_SERVER:
            new AlertUIGlobal(m_HelpBroker, this, m_AlertManager).setVisible(true);
            break;
        case EXIT:
            exitDMV();
            break;
        default:
            break;
        }
    }

    /**
     * Asks whether to run the automatic discovery; the answer Yes starts it.
     */
    private void showAutoDiscoveryPrompt()
    {
        MessageBox prompt = new MessageBox(this, SalsaResource.getString("TITLE_AUTO_DISCOVERY"),
                                           SalsaResource.getString("MESSAGE_AUTO_DISCOVERY_PROMPT"), 5, 9, 11, false);
        prompt.setHelpID(m_HelpBroker, "auto_discovery");
        prompt.addWindowListener(new AutoDiscoveryCloseListener(this));
        prompt.setVisible(true);
    }

    /**
     * Starts the automatic discovery in the background.
     */
    public void startAutoDiscoveryThread()
    {
        m_DiscoveryRunning = true;
        enableAction(4, NO_DISCOVERY_MASK);
        m_HealthPanel.showInitializationLabel(true);
        m_HealthPanel.updateOverallHealthStatusDisplay();
        new AutoDiscoveryThread(m_ProcessLabel, m_ProgressBar, this, m_NodeProvider).start();
    }

    /**
     * Called by the automatic discovery thread when it has ended.
     */
    public void autoDiscoveryCompleted()
    {
        SwingUtilities.invokeLater(new OperationCompleted());
    }

    /**
     * Called by the rescan thread when it has ended.
     */
    public void rescanCompleted()
    {
        SwingUtilities.invokeLater(new OperationCompleted());
    }

    /**
     * Shows the incomplete paths of the storage arrays after a discovery or rescan, if there are
     * any; Add More opens the add device dialog.
     */
    private void showIncompletePaths()
    {
        if (!m_NodeProvider.hasIncompletePaths())
            return;
        final IncompletePathDialog dialog = new IncompletePathDialog(m_HelpBroker, this,
                                                                     m_NodeProvider.getIncompletePath(), false);
        dialog.addWindowListener(new WindowAdapter()
        {
            public void windowClosed(WindowEvent e)
            {
                dialog.removeWindowListener(this);
                if (dialog.getResult() == IncompletePathDialog.ID_ADDMORE)
                    performAction(ADD_DEVICE);
            }
        });
        dialog.setVisible(true);
    }

    /**
     * Removes the selected device (its edges to its parents in the tree) after a confirmation.
     */
    private void removeDevice(DomainNode node)
    {
        Vector edges = new Vector();
        Vector parents = new Vector();
        if (m_SelectedTableNode != null)
        {
            DomainNode[] tableParents = m_TableModel.getParentNodeInTree(
                m_SortableTableModel.getTrueRowIndex(m_Table.getSelectedRow()));
            for (int i = 0; tableParents != null && i < tableParents.length; i++)
                parents.addElement(tableParents[i]);
        }
        else if (m_SelectedTreeNode.getParent() != null)
        {
            parents.addElement(((DeviceTreeNode)m_SelectedTreeNode.getParent()).getUserObject());
        }
        Edge[] outEdges = node.getConnectivity().getOutEdges();
        for (int i = 0; outEdges != null && i < outEdges.length; i++)
        {
            if (parents.contains(outEdges[i].getToNode()))
                edges.addElement(outEdges[i]);
        }
        if (edges.isEmpty())
            return;

        Object[] args = {node.getName()};
        MessageBox confirm = new MessageBox(this, SalsaResource.getString("TITLE_REMOVE_DEVICE"),
                                            MessageFormat.format(SalsaResource.getString("MESSAGE_REMOVE_DEVICE_CONFIRM"), args),
                                            1, 9, 12, true);
        confirm.setVisible(true);
        if (confirm.getResponse() == 15)
        {
            enableAction(4, 0);
            new RemoveEdgeTask(this, edges).start();
        }
    }

    /**
     * Opens the array window of a storage array in the background.
     */
    private void manageDevice(final SADeviceNode node)
    {
        m_ProcessLabel.setMessage(MessageFormat.format(SalsaResource.getString("GUI_STARTING_MANAGEMENT"),
                                                       new Object[] {node.getName()}));
        new BackgroundTask(new BackgroundTaskComplete()
        {
            public void done()
            {
                m_ProcessLabel.clearLabel();
            }

            public void handleException(Exception e)
            {
                m_ProcessLabel.clearLabel();
                Trace.printStackTrace(38, e);
                Object[] args = {node.getName()};
                new MessageBox(MainScreen.this, SalsaResource.getString("TITLE_MANAGE_DEVICE"),
                               MessageFormat.format(SalsaResource.getString("MESSAGE_MANAGE_DEVICE_ERROR"), args),
                               19, 6, 11, false).setVisible(true);
            }
        })
        {
            public void performOp() throws Exception
            {
                node.invokeManagementApp();
            }
        }.start();
    }

    /**
     * Shows the About box (Ctrl+T in it opens the trace dialog).
     */
    private void showAbout()
    {
        Object[] args = {VersionStamp.getVersion(), VersionStamp.getBuildTime()};
        new MessageBoxWithTraceHook(m_Frame, SalsaResource.getString("TITLE_ABOUT"),
                                    MessageFormat.format(SalsaResource.getString("MESSAGE_ABOUT"), args),
                                    SalsaResource.getIcon(getClass(), "LOGO_IMAGE"), 6, 11).setVisible(true);
    }

    /**
     * Closes the busy window and enables this window again.
     */
    void closeBusyWindow()
    {
        if (m_BusyWindow != null)
        {
            m_BusyWindow.dispose();
            m_BusyWindow = null;
        }
        setEnabled(true);
    }

    /**
     * Ends the program: stops the monitoring, writes the data store and closes the window.
     */
    public void exitDMV()
    {
        if (!m_Actions[EXIT].isEnabled())
            return;
        enableAction(4, 0);
        new ExitDMVTask(this).start();
    }

    /**
     * Ends an automatic discovery or a rescan on the event thread: enables the actions again,
     * updates the health panel and shows incomplete paths.
     */
    private class OperationCompleted implements Runnable
    {
        public void run()
        {
            m_DiscoveryRunning = false;
            if (!m_Frame.isDisplayable())
                return;
            enableAction(4, -1);
            m_HealthPanel.showInitializationLabel(false);
            m_HealthPanel.updateOverallHealthStatusDisplay();
            refreshTree();
            showIncompletePaths();
        }
    }

    /**
     * One action of the window.
     */
    private class MainAction extends AbstractAction
    {
        private int m_Action;

        MainAction(int action)
        {
            m_Action = action;
        }

        public void actionPerformed(ActionEvent e)
        {
            performAction(m_Action);
        }
    }

    /**
     * Builds the tree again when devices are discovered or removed.
     */
    private class MainDomainChangeListener implements DomainChangeListener
    {
        public void domainChanged(DomainChangeEvent event)
        {
            switch (event.getEventType())
            {
            case 1:
            case 2:
            case 5:
            case 6:
                SwingUtilities.invokeLater(new Runnable()
                {
                    public void run()
                    {
                        refreshTree();
                    }
                });
                break;
            default:
                break;
            }
        }
    }

    /**
     * Starts the monitor synchronisation after each write of the data store.
     */
    private class SynchronizePMListener implements DataStoreWriteListener
    {
        public void dataStoreProxyEvent(DataStoreWriteEvent event)
        {
            if (event.getEventType() == 41)
                new SynchronizePMTask(MainScreen.this).start();
        }
    }

    /**
     * Removes edges (a device) from the graph in the background, under a busy window.
     */
    static class RemoveEdgeTask extends Thread
    {
        final MainScreen mainScreen;
        private Vector m_Edges;

        RemoveEdgeTask(MainScreen mainScreen, Vector edges)
        {
            super("RemoveEdgeTask");
            this.mainScreen = mainScreen;
            m_Edges = edges;
        }

        public void run()
        {
            mainScreen.m_KeepBusyWindowUp = true;
            SwingUtilities.invokeLater(new RemoveEdgeBusyWindowRunnable(this));
            try
            {
                for (int i = 0; i < m_Edges.size(); i++)
                    mainScreen.m_NodeProvider.removeEdge((Edge)m_Edges.elementAt(i), mainScreen);
            }
            catch (Exception e)
            {
                Trace.printStackTrace(38, e);
            }
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    mainScreen.m_KeepBusyWindowUp = false;
                    mainScreen.closeBusyWindow();
                    mainScreen.enableAction(4, -1);
                    mainScreen.refreshTree();
                }
            });
        }
    }

    /**
     * Ends the program in the background, under a busy window.
     */
    static class ExitDMVTask extends Thread
    {
        final MainScreen mainScreen;

        ExitDMVTask(MainScreen mainScreen)
        {
            super("ExitDMVTask");
            this.mainScreen = mainScreen;
        }

        public void run()
        {
            mainScreen.m_KeepBusyWindowUp = true;
            SwingUtilities.invokeLater(new ExitDMVBusyWindowRunnable(this));
            PreferenceStore.getInstance().put(BOUNDS_KEY, mainScreen.m_Frame.getBounds());
            Enumeration frames = mainScreen.m_ScriptEngineForStorageArrayMap.elements();
            while (frames.hasMoreElements())
                ((ScriptEngineJFrame)frames.nextElement()).dispose();
            mainScreen.m_LogListener.shutdown();
            mainScreen.m_AlertManager.stop();
            mainScreen.m_NodeProvider.stop();
            try
            {
                SwingUtilities.invokeAndWait(new Runnable()
                {
                    public void run()
                    {
                        mainScreen.closeBusyWindow();
                        mainScreen.m_Frame.dispose();
                    }
                });
            }
            catch (Exception e)
            {
                Trace.printStackTrace(38, e);
            }
            System.exit(0);
        }
    }

    /**
     * Tells the persistent monitor that the data store changed, when a monitor is set up in the
     * data folder (PMServer.properties).
     */
    static class SynchronizePMTask extends Thread
    {
        final MainScreen mainScreen;

        SynchronizePMTask(MainScreen mainScreen)
        {
            super("SynchronizePMTask");
            this.mainScreen = mainScreen;
        }

        public void run()
        {
            PMClient client = null;
            try
            {
                client = new PMClient();
            }
            catch (FileNotFoundException e)
            {
                Trace.println(46, "MainScreen: no monitor is set up in the data folder");
                return;
            }
            catch (Exception e)
            {
                Trace.printStackTrace(46, e);
                return;
            }
            SwingUtilities.invokeLater(new SynchronizePMBusyWindowRunnable(this));
            try
            {
                client.connectToPM();
                client.notifyUpdate();
            }
            catch (Exception e)
            {
                Trace.println(46, "MainScreen: the monitor was not synchronised: " + e);
            }
            finally
            {
                client.closeConnectionSocket();
            }
            SwingUtilities.invokeLater(new Runnable()
            {
                public void run()
                {
                    if (!mainScreen.m_KeepBusyWindowUp)
                    {
                        mainScreen.closeBusyWindow();
                        mainScreen.enableAction(4, mainScreen.m_DiscoveryRunning ? NO_DISCOVERY_MASK : -1);
                    }
                }
            });
        }
    }

    /**
     * Opens the script window of the selected storage array.
     */
    static class ExecuteScriptAction extends AbstractAction
    {
        final MainScreen mainScreen;

        ExecuteScriptAction(MainScreen mainScreen)
        {
            this.mainScreen = mainScreen;
        }

        public void actionPerformed(ActionEvent e)
        {
            mainScreen.openScriptFrame(new ScriptFrameCloseListener(this)).setVisible(true);
        }
    }

    /**
     * Loads a configuration file into the selected storage array through a script window.
     */
    static class LoadConfigAction extends AbstractAction
    {
        final MainScreen mainScreen;

        LoadConfigAction(MainScreen mainScreen)
        {
            this.mainScreen = mainScreen;
        }

        public void actionPerformed(ActionEvent e)
        {
            mainScreen.openScriptFrame(new LoadConfigFrameCloseListener(this)).loadConfiguration();
        }
    }
}
