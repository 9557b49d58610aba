/*
 * Builds and maintains a Swing panel that shows a storage array's mapping topology as a tree on
 * the left and, on the right, a sortable table of the LUN mappings that apply to the selected tree
 * node. notify rebuilds the tree from a new StorageArrayInfo in three steps: it marks every node
 * inactive, re-adds nodes so that matching inactive ones are reused, and then removes whatever
 * stayed inactive. Tree and table selections are turned into SelectionEvent objects, stored as the
 * current selection and sent to registered listeners. Right-clicks open a popup menu chosen by
 * node type, and the chosen item is passed with the current selection to a MappingExecutor. The
 * table model reads the view's shared m_SelectedMappings vector, which showAssociatedMappings
 * refills whenever a tree node is selected.
 */
package zaltevo.v0830api00.sam.mapping;

import zaltevo.v0830api00.sam.FindCriteria;
import zaltevo.v0830api00.sam.MessageBox;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.SortableJTable;
import zaltevo.v0830api00.sam.SortableTableModel;
import zaltevo.v0830api00.sam.jal.AccessVolumeInfo;
import zaltevo.v0830api00.sam.jal.ClusterInfo;
import zaltevo.v0830api00.sam.jal.GhostVolumeInfo;
import zaltevo.v0830api00.sam.jal.HostInfo;
import zaltevo.v0830api00.sam.jal.HostPortInfo;
import zaltevo.v0830api00.sam.jal.LunMappingInfo;
import zaltevo.v0830api00.sam.jal.ManagementObjectReference;
import zaltevo.v0830api00.sam.jal.MappableVolumeKey;
import zaltevo.v0830api00.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.TopologyElement;
import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.sam.main.MainFrame;
import zaltevo.v0830api00.sam.util.LaunchPopupEvent;
import zaltevo.v0830api00.sam.util.LaunchPopupListener;
import zaltevo.v0830api00.sam.util.SelectionEvent;
import zaltevo.v0830api00.sam.util.SelectionListener;
import zaltevo.v0830api00.sam.util.WorkaroundImageIcon;
import zaltevo.v0830api00.sam.util.WorkaroundJLabel;
import zaltevo.v0830api00.symbol.AbstractVolRef;
import zaltevo.v0830api00.symbol.RAIDLevel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.Vector;

import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.ToolTipManager;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.DefaultTreeSelectionModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Acts as the ActionListener of every popup item, since createMenuItem registers this instance on
 * each one; actionPerformed then tells the items apart by object identity.
 */
public class MappingView extends JPanel implements ActionListener
{

// Fields
   static final int VOLUME_NAME_COLUMN = 0;
   static final int SCOPE_COLUMN = 1;
   static final int LUN_COLUMN = 2;
   static final int VOLUME_CAPACITY_COLUMN = 3;
   static final int VOLUME_TYPE_COLUMN = 4;

// Constants
   static final int CONVERT_TO_MS = 1000;
   public static final int ONE_MAPPING_LEFT = 1;
   public static final   int DEFAULT_CLUSTER_ROW_INDEX  = 1;
   /**
    * The value JTable.getSelectedRow and the selection model's getMinSelectionIndex return when no
    * row is selected.
    */
   public static final int NO_SELECTION_ROW = -1;
   public static final int STORAGE_PARTITION_MODE = 1;
   public static final int VIEW_PARTITION_MODE = 2;

// Instance Variables
   private boolean m_HasBeenNotified = false;
   /**
    * Column headings, also used to find columns: setInitialTableWidths looks up each TableColumn
    * by its heading text, so the headings need to be distinct.
    */
   private final String[] m_ColumnHeadings = {Resource.getString("MAPPING_HEADER_VOLUMENAME"), Resource.getString("MAPPING_HEADER_SCOPE"), Resource.getString("MAPPING_HEADER_LUN"), Resource.getString("MAPPING_HEADER_VOLUMECAPACITY"), Resource.getString("MAPPING_HEADER_VOLUMETYPE") };
   private JTree m_ClientTree;
   private DefaultTreeModel m_MappingTreeModel;
   private JTable m_MappingTable;
   private MappingView.MappingTableModel m_MappingTableModel;
   private StorageArrayFacade m_Facade;
   private StorageArrayInfo m_SaInfo;
   /**
    * Mappings shown in the table, in model order; the table model reads rows straight from this
    * vector and showAssociatedMappings refills it, so a selected view row must be translated
    * through the sortable model before indexing here.
    */
   private Vector m_SelectedMappings;
   /**
    * Records whether the tree or the table was selected last; handleClientSelection,
    * handleMappingSelection, notify and postCurrentSelection branch on it to decide whose
    * selection to keep or replay.
    */
   private JComponent m_LastFocusedComponent = null;
   private HelpBroker m_HelpBroker;
   private JLabel m_MappingTableLabel;
   private JSplitPane m_SplitPane;
   private FindCriteria m_FindCriteria;
   /**
    * Last known tree selection; enableTopologyMenus and notify dereference it, so the constructor
    * sets it right after selecting row 0, and the tree focus handler saves it again when focus
    * leaves.
    */
   private TreePath m_SelectedTreePath;
   private MappingTreeNode m_SelectedTreeNode;
   /**
    * Table row, as a view index, to restore when the table regains focus or after notify; reset to
    * 0 when a tree selection happens while the table was not the last focused component.
    */
   private int m_SelectedTableRow = 0;
   private int m_DirectedDialogMode = 0;
   /**
    * Size of the mappable-volume map at the last populateTree; canCreatePartitions and
    * canDefineMappings treat a positive count as there being something left to map.
    */
   private int m_NumMappableVolumes = 0;

   /* Popup menu to be displayed whenever the user right-clicks
   * on a Mappable Volume node.
   */

   private JPopupMenu m_PopupMenuUndefinedMapping;
   private JMenuItem m_PopupItemUndefinedSANStoragePartition;
   private JMenuItem m_PopupItemUndefinedAdditionalPartition;
   private JPopupMenu m_PopupMenuUndefinedMappingIndividual;
   private JMenuItem m_PopupMenuItemUndefinedMappingIndividual;
   private JPopupMenu m_DefaultClusterPopup;
   private JMenuItem m_DefaultClusterCreateClusterPopupItem;
   private JMenuItem m_DefaultClusterCreateHostPopupItem;
   private JMenuItem m_DefaultClusterSANPartitionPopupItem;
   private JMenuItem m_DefaultClusterDefineMappingPopupItem;
   private JMenuItem m_DefaultClusterShowHostPortInfoPopupItem;
   private JPopupMenu m_ClusterPopup;
   private JMenuItem m_ClusterCreateHostPopupItem;
   private JMenuItem m_HostGroupSANPartitionPopupItem;
   private JMenuItem m_ClusterDefineMappingPopupItem;
   private JMenuItem m_ClusterDeletePopupItem;
   private JMenuItem m_ClusterRenamePopupItem;
   private JPopupMenu m_HostPopup;
   private JMenuItem m_CreateHostPortPopupItem;
   private JMenuItem m_HostSANPartitionPopupItem;
   private JMenuItem m_HostDefineMappingPopupItem;
   private JMenuItem m_MoveHostPopupItem;
   private JMenuItem m_HostDeletePopupItem;
   private JMenuItem m_HostRenamePopupItem;
   private JPopupMenu m_HostPortGroupPopup;
   private JMenuItem m_PopupMenuItemHostPortGroupDefineHostPort;
   private JMenuItem m_HostPortGroupShowHostPortInfoPopupItem;
   private JPopupMenu m_HostPortPopup;
   private JMenuItem m_MoveHostPortPopupItem;
   private JMenuItem m_ReplaceHostPortPopupItem;
   private JMenuItem m_ChangeHostPortTypePopupItem;
   private JMenuItem m_HostPortDeletePopupItem;
   private JMenuItem m_HostPortRenamePopupItem;
   private JMenuItem m_HostPortShowHostPortInfoPopupItem;
   private JPopupMenu m_MappingPopup;
   private JMenuItem m_ChangeMappingPopupItem;
   private JMenuItem m_MappingDeletePopupItem;
   private MainFrame m_Parent;
   private MappingTreeNode m_RootNode;
   private MappingTreeNode m_MappableVolumes;
   /**
    * Listener lists for selection and popup-launch events; the add methods skip a listener already
    * present, so each one is called once per event.
    */
   private Vector m_SelectionListeners = new Vector(1);
   MappingExecutor m_MappingExecutor;
   /**
    * Most recent event posted by postSelectionEvent; popup actions and the Delete key hand it to
    * the executor, and actionPerformed does nothing while it is null.
    */
   SelectionEvent m_CurrentSelection = null;
   Vector m_LaunchPopupListeners = new Vector(1);
   /**
    * Icon drawn in the first table column; the table row height is derived from its height.
    */
   private Icon m_MappingIcon = Resource.getIcon(getClass(), "ICON_MAPPED_VOLUME_NODE");
   /**
    * Start-up help window opened by validateTopologyExists(Frame); kept so closeMappingStartUpHelp
    * and dispose can close it.
    */
   private MappingStartUpHelp m_MappingInformationFrame = null;

// Constructor
   public MappingView(StorageArrayFacade facade, MainFrame owner, HelpBroker helpBroker, int mode) {

         Object[] arrayNameArgument = new Object[1];
         m_Parent = owner;
         m_Facade = facade;
         // m_SaInfo is the array data the tree is built from and notify replaces it; several
         // checks further down ask the facade for its current info instead.
         m_SaInfo = m_Facade.getStorageArrayInfo();
         m_SelectedMappings = new Vector();
         m_HelpBroker = helpBroker;
         m_DirectedDialogMode = mode;

         // Binds the help key on this panel to the main-screen help topic, and only when a help
         // broker was supplied.
         if (m_HelpBroker != null)
            m_HelpBroker.enableHelpKey(this, "spool_main_screen", null);

         /*
          * create default cluster popup menu.
          */
         m_DefaultClusterPopup = new JPopupMenu();
         m_DefaultClusterCreateClusterPopupItem = addPopupItem(m_DefaultClusterPopup, Resource.getString("POPUP_MENU_ITEM_DEFAULT_GROUP_DEFINE_CLUSTER"));
         m_DefaultClusterCreateHostPopupItem = addPopupItem(m_DefaultClusterPopup, Resource.getString("POPUP_MENU_ITEM_DEFINE_HOST"));
         m_DefaultClusterPopup.add(new JSeparator());
         m_DefaultClusterSANPartitionPopupItem = addPopupItem(m_DefaultClusterPopup, Resource.getString("POPUP_MENU_ITEM_SAN_STORAGE_PARTITION"));
         m_DefaultClusterPopup.add(new JSeparator());
         m_DefaultClusterDefineMappingPopupItem = addPopupItem(m_DefaultClusterPopup, Resource.getString("POPUP_MENU_ITEM_ADDITIONAL_MAPPING"));
         m_DefaultClusterPopup.add(new JSeparator());
         m_DefaultClusterShowHostPortInfoPopupItem = addPopupItem(m_DefaultClusterPopup, Resource.getString("POPUP_MENU_ITEM_SHOW_HOST_PORT"));

         /*
          *  create cluster popup menu
          */
         m_ClusterPopup = new JPopupMenu();
         m_ClusterCreateHostPopupItem = addPopupItem(m_ClusterPopup, Resource.getString("POPUP_MENU_ITEM_DEFINE_HOST"));
         m_ClusterPopup.add(new JSeparator());
         m_HostGroupSANPartitionPopupItem = addPopupItem(m_ClusterPopup, Resource.getString("POPUP_MENU_ITEM_SAN_STORAGE_PARTITION"));
         m_ClusterPopup.add(new JSeparator());
         m_ClusterDefineMappingPopupItem = addPopupItem(m_ClusterPopup, Resource.getString("POPUP_MENU_ITEM_ADDITIONAL_MAPPING"));
         m_ClusterPopup.add(new JSeparator());
         m_ClusterDeletePopupItem = addPopupItem(m_ClusterPopup, Resource.getString("MENU_ITEM_DELETE"));
         m_ClusterRenamePopupItem = addPopupItem(m_ClusterPopup, Resource.getString("MENU_ITEM_RENAME"));

         /*
          *  create host popup menu
          */
         m_HostPopup = new JPopupMenu();
         m_CreateHostPortPopupItem = addPopupItem(m_HostPopup, Resource.getString("POPUP_MENU_ITEM_DEFINE_HOST_PORT"));
         m_HostPopup.add(new JSeparator());
         m_HostSANPartitionPopupItem = addPopupItem(m_HostPopup, Resource.getString("POPUP_MENU_ITEM_SAN_STORAGE_PARTITION"));
         m_HostPopup.add(new JSeparator());
         m_HostDefineMappingPopupItem = addPopupItem(m_HostPopup, Resource.getString("POPUP_MENU_ITEM_ADDITIONAL_MAPPING"));
         m_HostPopup.add(new JSeparator());
         m_MoveHostPopupItem = addPopupItem(m_HostPopup, Resource.getString("POPUP_MENU_ITEM_MOVE"));
         m_HostPopup.add(new JSeparator());
         m_HostDeletePopupItem = addPopupItem(m_HostPopup, Resource.getString("MENU_ITEM_DELETE"));
         m_HostRenamePopupItem = addPopupItem(m_HostPopup, Resource.getString("MENU_ITEM_RENAME"));

         /*
          * create host port group popup menu
          */

         m_HostPortGroupPopup = new JPopupMenu();
         m_PopupMenuItemHostPortGroupDefineHostPort = addPopupItem(m_HostPortGroupPopup, Resource.getString("POPUP_MENU_ITEM_DEFINE_HOST_PORT"));
         m_HostPortGroupPopup.add(new JSeparator());
         m_HostPortGroupShowHostPortInfoPopupItem = addPopupItem(m_HostPortGroupPopup, Resource.getString("POPUP_MENU_ITEM_SHOW_HOST_PORT"));

         /*
          *  create host port popup menu
          */

         m_HostPortPopup = new JPopupMenu();
         m_MoveHostPortPopupItem = addPopupItem(m_HostPortPopup, Resource.getString("POPUP_MENU_ITEM_MOVE"));
         m_ReplaceHostPortPopupItem = addPopupItem(m_HostPortPopup, Resource.getString("POPUP_MENU_ITEM_HOST_PORT_REPLACE"));
         m_ChangeHostPortTypePopupItem = addPopupItem(m_HostPortPopup, Resource.getString("POPUP_MENU_ITEM_HOST_PORT_CHANGE_HOST_PORT_TYPE"));
         m_HostPortPopup.add(new JSeparator());
         m_HostPortDeletePopupItem = addPopupItem(m_HostPortPopup, Resource.getString("MENU_ITEM_DELETE"));
         m_HostPortRenamePopupItem = addPopupItem(m_HostPortPopup, Resource.getString("MENU_ITEM_RENAME"));
         m_HostPortPopup.add(new JSeparator());
         m_HostPortShowHostPortInfoPopupItem = addPopupItem(m_HostPortPopup, Resource.getString("POPUP_MENU_ITEM_SHOW_HOST_PORT"));

         /*
          * create the mapping popup.
          */
         m_MappingPopup = new JPopupMenu();
         m_ChangeMappingPopupItem = addPopupItem(m_MappingPopup, Resource.getString("MENU_ITEM_CHANGE_MAPPING"));
         m_MappingPopup.add(new JSeparator());
         m_MappingDeletePopupItem = addPopupItem(m_MappingPopup, Resource.getString("MENU_ITEM_DELETE"));

         /*
          * create mappable volume popup
          */
         m_PopupMenuUndefinedMapping = new JPopupMenu();
         m_PopupItemUndefinedSANStoragePartition = addPopupItem(m_PopupMenuUndefinedMapping,
                 Resource.getString("POPUP_MENU_ITEM_SAN_STORAGE_PARTITION"));
         m_PopupMenuUndefinedMapping.add(new JSeparator());
         m_PopupItemUndefinedAdditionalPartition = addPopupItem(m_PopupMenuUndefinedMapping,
                 Resource.getString("POPUP_MENU_ITEM_ADDITIONAL_MAPPING"));

         /*
          * create individual mappable volume popup
          */

         m_PopupMenuUndefinedMappingIndividual = new JPopupMenu();
         m_PopupMenuItemUndefinedMappingIndividual = addPopupItem(m_PopupMenuUndefinedMappingIndividual,
                 Resource.getString("POPUP_MENU_ITEM_ADDITIONAL_MAPPING"));

         // The model is wrapped in a SortableTableModel, so a row index seen in the table may
         // differ from the index into m_SelectedMappings; handleMappingSelection converts it with
         // getTrueRowIndex.
         m_MappingTableModel = new MappingTableModel(this);
         m_MappingTable = new SortableJTable(new SortableTableModel(m_MappingTableModel));
         // Widths are measured with the table's standard Object renderer, because
         // MappingTableRenderer is installed only a few lines later.
         setInitialTableWidths();
         // Two pixels taller than the mapping icon, so the icon drawn in column 0 fits inside each
         // row.
         m_MappingTable.setRowHeight(m_MappingIcon.getIconHeight()+2);
         m_MappingTable.setBackground(Color.white);
         m_MappingTable.setShowGrid(false);
         m_MappingTable.setDefaultRenderer(Object.class, new MappingTableRenderer(this) );
         // Single selection: handleMappingSelection reads only the minimum selection index, and a
         // second selected row would be ignored.
         m_MappingTable.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

         m_MappingTable.setSelectionBackground(UIManager.getColor("textHighlight"));
         m_MappingTable.setSelectionForeground(UIManager.getColor("textHighlightText"));

         // The root starts with an empty label and type 0 (storage array); createRootNode and
         // populateTree later give it the array's name through update.
         m_RootNode = new MappingTreeNode("");
         m_RootNode.setType(0);
         m_MappingTreeModel = new DefaultTreeModel(m_RootNode);
         m_ClientTree = new JTree(m_MappingTreeModel);
         m_ClientTree.setBackground(Color.white);
         m_ClientTree.setCellRenderer(new MappingTreeCellRenderer(m_Facade));
         m_ClientTree.setSelectionModel(new DefaultTreeSelectionModel());
         // The tree also allows one selected node at a time; the handlers read a single path from
         // it.
         m_ClientTree.getSelectionModel().setSelectionMode(DefaultTreeSelectionModel.SINGLE_TREE_SELECTION);
         m_ClientTree.addTreeSelectionListener(new MappingTreeSelectionListener());
         m_ClientTree.addFocusListener(new MappingTreeFocusHandler());
         m_ClientTree.addMouseListener(new MappingTreeMouseListener(this));
         m_ClientTree.setEditable(false);
         m_ClientTree.setShowsRootHandles(false);
         m_ClientTree.setRowHeight(25);
         // Large-model mode works with the fixed 25-pixel row height set just above.
         m_ClientTree.setLargeModel(true);
         // Registering with the shared ToolTipManager is what lets tooltips from the tree's cell
         // renderer appear.
         ToolTipManager.sharedInstance().registerComponent(m_ClientTree);

         // Keypad plus expands the selected node; with no selection the key does nothing.
         ActionListener plusKeyTreeListener = new ActionListener()
         {
            public void actionPerformed(ActionEvent evt){
               TreePath path = m_ClientTree.getSelectionPath();
               if(path != null) {
                  m_ClientTree.expandPath(path);
               }
            }
         };
         m_ClientTree.registerKeyboardAction(plusKeyTreeListener, KeyStroke.getKeyStroke(KeyEvent.VK_ADD, 0, false), 
            JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

         // Keypad minus collapses the selected node; with no selection the key does nothing.
         ActionListener minusKeyTreeListener = new ActionListener()
         {
            public void actionPerformed(ActionEvent evt){
               TreePath path = m_ClientTree.getSelectionPath();
               if(path != null) {
                  m_ClientTree.collapsePath(path);
               }
            }
         };
         m_ClientTree.registerKeyboardAction(minusKeyTreeListener, KeyStroke.getKeyStroke(KeyEvent.VK_SUBTRACT, 0, false), 
            JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

         // Enter toggles the selected node and then re-runs handleClientSelection with a synthetic
         // event for the same path, so the table, the menus and the listeners are refreshed even
         // though the selection itself did not change.
         ActionListener enterKeyTreeListener = new ActionListener()
         {
            public void actionPerformed(ActionEvent evt){
               TreePath path = m_ClientTree.getSelectionPath();
               if(path != null) {
                  if (m_ClientTree.isExpanded(path)) {
                     m_ClientTree.collapsePath(path);
                  }
                  else {
                     m_ClientTree.expandPath(path);
                  }
                  MappingView.this.handleClientSelection(new TreeSelectionEvent(m_ClientTree, path, false, null, path));
               }
            }
         };
         m_ClientTree.registerKeyboardAction(enterKeyTreeListener, KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), 
            JComponent.WHEN_FOCUSED);

         // Table selection changes go to handleMappingSelection, right-clicks to the table popup,
         // and focus changes save and restore the selected row.
         m_MappingTable.getSelectionModel().addListSelectionListener(new MappingTableListener());
         m_MappingTable.addMouseListener(new MappingTableMouseListener(this));
         m_MappingTable.addFocusListener(new MappingTableFocusHandler());
         JPanel tablePane = new JPanel();
         tablePane.setLayout(new BorderLayout());
         m_MappingTableLabel = new WorkaroundJLabel();
         updateMappingTableLabel(m_SaInfo);
         m_MappingTableLabel.setOpaque(true);
         m_MappingTableLabel.setBorder(new EmptyBorder(0, 2, 0, 0));
         tablePane.add(m_MappingTableLabel, BorderLayout.NORTH);
         tablePane.add(new JScrollPane(m_MappingTable), BorderLayout.CENTER);
         tablePane.setBackground(m_MappingTable.getBackground());

         JPanel treePane = new JPanel();
         treePane.setLayout(new BorderLayout());
         JLabel tableLabel = new WorkaroundJLabel(Resource.getString("MAPPING_TREE_LABEL"));
         tableLabel.setOpaque(true);
         tableLabel.setBorder(new EmptyBorder(0, 2, 0, 0));
         treePane.add(tableLabel, BorderLayout.NORTH);
         treePane.add(new JScrollPane(m_ClientTree), BorderLayout.CENTER);
         setLayout(new BorderLayout());
         // Tree on the left, table on the right; doThisBeforeVisible places the divider.
         m_SplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT,
                                         treePane, tablePane);
         add(m_SplitPane, BorderLayout.CENTER);

         // Delete is bound for the whole window and passes the current selection, tree node or
         // mapping, to deleteSelectedNode.
         registerKeyboardAction(new DeleteListener(), KeyStroke.getKeyStroke(KeyEvent.VK_DELETE, 0, false), WHEN_IN_FOCUSED_WINDOW);
      // At this point the tree holds only the root, so this only relabels it; the other nodes
      // appear when notify calls populateTree.
      createRootNode();

    // Selecting row 0, the root, fills m_SelectedTreePath before enableTopologyMenus, which
    // dereferences it.
    m_ClientTree.setSelectionRow(0);
    m_SelectedTreePath = m_ClientTree.getSelectionPath();
    disableAllMenuItems();
    enableTopologyMenus();
    // Popup actions and the Delete binding send their work to this executor along with the current
    // selection; it is given the same tree this view shows.
    m_MappingExecutor = new MappingExecutor(m_Facade, m_Parent, m_HelpBroker, m_ClientTree);
}

   /**
    * Routes a popup item to the matching MappingExecutor call. Several items share one call: for
    * example, the four SAN-partition items all open the partition wizard, and the delete items of
    * cluster, host, host port and mapping all go to deleteSelectedNode with the current selection.
    */
   public void actionPerformed(ActionEvent e) {
      Object object = e.getSource();

      // Menu actions are only expected while something is selected;
      // ignore them otherwise.
      if(m_CurrentSelection == null)
         return;

      /*
       * action to bring up host dialog
       */
      if (object == m_DefaultClusterCreateHostPopupItem
          || object == m_ClusterCreateHostPopupItem)
         m_MappingExecutor.displayCreateHostDialog(m_CurrentSelection);

      /*
       * action to bring up cluster dialog
       */
      else if (object == m_DefaultClusterCreateClusterPopupItem)
         m_MappingExecutor.displayCreateClusterDialog();

      /*
       * action to bring up host port dialog
       */
      else if(object == m_CreateHostPortPopupItem 
              || object == m_PopupMenuItemHostPortGroupDefineHostPort)
         m_MappingExecutor.displayCreateHostPortDialog(m_CurrentSelection);

      else if (object == m_PopupItemUndefinedSANStoragePartition
                   || object == m_DefaultClusterSANPartitionPopupItem
                   || object == m_HostGroupSANPartitionPopupItem
                   || object == m_HostSANPartitionPopupItem){
         m_MappingExecutor.displayCreateSANPartitionWiz();
      }

      else if (object == m_MoveHostPortPopupItem 
               || object == m_MoveHostPopupItem)
         m_MappingExecutor.moveHostOrHostPort(m_CurrentSelection);

      else if(object == m_ChangeHostPortTypePopupItem)
         m_MappingExecutor.changeHostPortType(m_CurrentSelection);

      else if (object == m_ClusterDeletePopupItem
               || object == m_HostDeletePopupItem
               || object == m_HostPortDeletePopupItem
               || object == m_MappingDeletePopupItem)
         m_MappingExecutor.deleteSelectedNode(m_CurrentSelection);

      else if (object == m_DefaultClusterDefineMappingPopupItem
               || object == m_ClusterDefineMappingPopupItem
               || object == m_HostDefineMappingPopupItem
               || object == m_PopupItemUndefinedAdditionalPartition
               || object == m_PopupMenuItemUndefinedMappingIndividual)
         m_MappingExecutor.displayCreateMappingDialog(m_CurrentSelection);

      else if (object == m_ChangeMappingPopupItem)
         m_MappingExecutor.changeMapping(m_CurrentSelection);

      else if (object == m_ReplaceHostPortPopupItem)
        m_MappingExecutor.replaceHostPort(m_CurrentSelection);

      else if (object == m_ClusterRenamePopupItem
               || object == m_HostRenamePopupItem
               || object == m_HostPortRenamePopupItem)
         m_MappingExecutor.renameSelectedNode(m_CurrentSelection);

      else if (object == m_DefaultClusterShowHostPortInfoPopupItem
               || object == m_HostPortGroupShowHostPortInfoPopupItem
               || object == m_HostPortShowHostPortInfoPopupItem)
         m_MappingExecutor.showHostPortInfo();
   }

// This method constructs nodes corresponding to the HostPorts on a Host, creates
// a host port group node, and associates all mappings on the host
// with the Host Port Group.
   private void addHostPortsToHosts(MappingTreeNode hostNode)
   {
      // Port node labels are formatted with PORT_NODE_LABEL, whose one argument is the port's own
      // label.
      Object[] oneArgument = new Object[1];
      Vector tmpHostPorts = new Vector();
      MappingTreeNode tempNode = null;
      MappingTreeNode hostPort;
      String label = null;
      LunMappingInfo[] lunMappings = hostNode.getLunMappings();

      MappingTreeNode hostPortGroup = null;
      // Ports are matched to this host by comparing the host's reference with each port's host
      // reference through equals.
      ManagementObjectReference reference = ((HostInfo)hostNode.getInfoObject()).getReference();
      HostPortInfo[] hostPortInfos = m_SaInfo.getHostPortInfos();
      for (int i = 0; i < hostPortInfos.length; i++) {
         if (reference.equals(hostPortInfos[i].getHostRef())) {
            oneArgument[0] = hostPortInfos[i].getHostPortLabel();
            label = MessageFormat.format((String)Resource.getString("PORT_NODE_LABEL"), (Object[])oneArgument);
            hostPort = new MappingTreeNode(label);
            hostPort.setType(3); // host port
            hostPort.setInfoObject(hostPortInfos[i]);
            tmpHostPorts.addElement(hostPort);
         }
      }
      // A host with no ports gets no host port group node and the method returns here, so such a
      // host has no type-9 child.
      if (tmpHostPorts.size() > 0) {
         hostPortGroup = new MappingTreeNode(Resource.getString("NODE_HOST_PORT_GROUP"));
         hostPortGroup.setType(9); // host port group
         hostPortGroup.setHostOnHostPortGroup((HostInfo)hostNode.getInfoObject());
         hostPortGroup = addNodeToDataModel(hostNode, hostPortGroup);

         // The group receives every mapping already on the host node, inherited ones included,
         // because addHostsToHostGroup runs addVolumesToNode for the host before calling this
         // method.
         for (int i = 0; i < lunMappings.length; i++) {
            hostPortGroup.addMappedVolume(lunMappings[i]);
         }
      }
      else {
         return;
      }
      MappingTreeNode[] nodes = new MappingTreeNode[tmpHostPorts.size()];
      tmpHostPorts.copyInto(nodes);
      for (int i = 0; i < nodes.length; i++) {

         // Ports go under the group, not the host; showAssociatedMappings therefore shows a port's
         // mappings through the group it sits under.
         tempNode = addNodeToDataModel(hostPortGroup, nodes[i]);
         if (tempNode.equals(nodes[i]))
            m_ClientTree.scrollPathToVisible(new TreePath(nodes[i].getPath()));
      }
   }

// This method constructs nodes corresponding to hosts in the StorageArrayInfo.
// and calls the method to add HostPorts and HostPortGroup nodes to the hosts.

// It is called for the default group, for the root node and for each cluster.

   private void addHostsToHostGroup(MappingTreeNode parentNode,
                                    HostInfo[] infos)
   {
      MappingTreeNode hostNode;
      MappingTreeNode tempNode;
      Object[] oneArgument = new Object[1];
      String label;
      ClusterInfo info = null;

      // Only a cluster node (type 1) carries a ClusterInfo; for the root and the default group
      // info stays null, so only hosts without a cluster pass the check below.
      if (parentNode.getType() == 1) {
         info = (ClusterInfo)parentNode.getInfoObject();
      }
      else {
         info = (ClusterInfo)null;
      }

      for (int i = 0; i < infos.length; i++) {
         // Cluster membership is checked by reference (==). For example, a host with no cluster
         // and getIsSAControlled true passes for the default group (type 4) but not for the root,
         // while a host in cluster C passes only when parentNode holds C.
         HostInfo hostInfo = infos[i];
         // If the host is in the same group as the parent node being added, add it.
         // This will be true either when
         // (1) the host is in a cluster and we are adding to that cluster OR
         // (2) the host is SA-controlled and we are adding to the default
         // cluster OR
         // (3) the host is not SA-controlled and we are adding to
         // the root node.

         if (info == hostInfo.getClusterInfo()
            && ((parentNode.getType() == 1)
            || (parentNode.getType() == 4 && hostInfo.getIsSAControlled())
            || (parentNode.getType() == 0 && !hostInfo.getIsSAControlled() ) ) ) {
            oneArgument[0] = infos[i].getHostLabel();
            label = MessageFormat.format((String)Resource.getString("HOST_NODE_LABEL"), (Object[])oneArgument);
            hostNode = new MappingTreeNode(label);
            hostNode.setType(2); // host
            hostNode.setInfoObject(hostInfo);
            tempNode = addNodeToDataModel(parentNode, hostNode);
            if (tempNode.equals(hostNode))
               m_ClientTree.scrollPathToVisible(new TreePath(hostNode.getPath()));
            // Volumes must be added before host ports, because addHostPortsToHosts copies the host
            // node's mappings into the new host port group.
            addVolumesToNode(tempNode);
            addHostPortsToHosts(tempNode);
         }
      }
   }

   public void addLaunchPopupListener(LaunchPopupListener listener) {
      if (!m_LaunchPopupListeners.contains(listener)) {
         m_LaunchPopupListeners.addElement(listener);
      }
   }

// This method retrieves a sorted map of the mappable volumes.
// It then creates nodes for each of these volumes
// and adds them to the Mappable Volumes Node.
   private void addMappableVolumes(MappingTreeNode rootNode) {

      // Only args[0] is filled: NODE_VOLUME_SINGLE_MAPPING is formatted with the key's user label.
      Object[] args = new Object[3];

      String nodeLabel;
      MappingTreeNode mappableVolume = null;
      MappableVolumeKey key;

      // The map is iterated by key, so volume nodes are appended in the TreeMap's key order.
      TreeMap sortedMappableVolumes = m_Parent.getSortedMappableVolumes();
      m_SaInfo.getFeatureParameters().getMaxMappingsPerVolume();
      m_MappableVolumes = new MappingTreeNode(Resource.getString("NODE_MAPPABLE_VOLUMES"));
      m_MappableVolumes.setType(5); // mappable volumes
      // On a refresh this returns the existing inactive Mappable Volumes node, which is
      // reactivated instead of replaced; m_MappableVolumes then points at the node that is
      // actually in the tree.
      m_MappableVolumes = addNodeToDataModel(rootNode, m_MappableVolumes);

      // The count is taken from the map size before any volume node is added.
      m_NumMappableVolumes = sortedMappableVolumes.size();
      Iterator mappableInfosIterator = sortedMappableVolumes.keySet().iterator();

      while (mappableInfosIterator.hasNext()) {
         key = (MappableVolumeKey)mappableInfosIterator.next();
         args[0] = key.getUserLabel();
         nodeLabel = MessageFormat.format((String)Resource.getString("NODE_VOLUME_SINGLE_MAPPING"), (Object[])args);
         mappableVolume = new MappingTreeNode(nodeLabel);

         // A key of type 0 becomes a standard-volume node (20) and any other key type a
         // snapshot-volume node (21), so no node of type 22 is created here.
         if (key.getType() == 0) {
            mappableVolume.setType(20); // mappable standard volume
         }
         else {
            mappableVolume.setType(21); // mappable snapshot volume
         }
         mappableVolume.setInfoObject(key.getInfoObject());
         addNodeToDataModel(m_MappableVolumes, mappableVolume);
      }
   }

   /**
    * Adds node under parent, or reuses an inactive child that equals it. A reused child takes the
    * new node's data through update and is marked active, and the model is told of a change only
    * when isDifferent reports one. Callers must continue with the returned node, because the node
    * they passed in may not be the one placed in the tree.
    */
   private MappingTreeNode addNodeToDataModel(MappingTreeNode parent,
                             MappingTreeNode node) {
      MappingTreeNode childNode = null;

      for (int i = 0; i < parent.getChildCount(); i++) {
            childNode = (MappingTreeNode)parent.getChildAt(i);
            // Only inactive children are candidates, so within one refresh a child that has
            // already been reactivated is not matched a second time.
            if (!childNode.isActive() && childNode.equals(node)) {
               childNode.update(node);
               childNode.setActive(true);
               if (childNode.isDifferent(node))
                  m_MappingTreeModel.nodeChanged(childNode);
               return childNode;
            }
      }

      // With no match, the node is appended as the last child through the model, which fires the
      // insertion event the JTree needs to show it.
      m_MappingTreeModel.insertNodeInto(node, parent, parent.getChildCount());
      return node;
   }

   /**
    * Creates an item wired to this view's actionPerformed and appends it to menu; the returned
    * item is kept in a field so actionPerformed can identify it.
    */
   private JMenuItem addPopupItem(JPopupMenu menu, String label)
   {
      JMenuItem newItem = createMenuItem(label);

      menu.add(newItem);
      return newItem;
   }

   public void addSelectionListener(SelectionListener listener) {
      if (!m_SelectionListeners.contains(listener)) {
         m_SelectionListeners.addElement(listener);
      }
   }

// This method is used to add mappings to a tree node.  It is called by
// populateTree and addHostsToHostGroup.  The mappings of the node's
// ancestors are added first, followed by the node's own mappings.

   private void addVolumesToNode(MappingTreeNode hostNode)
   {
      // infos holds mappings inherited from ancestors and starts empty, so a node type that
      // inherits nothing adds only its own mappings.
      LunMappingInfo[] mappings = null;
      LunMappingInfo[] infos = new LunMappingInfo[0];
      String nodeLabel = null;

      Object[] oneArgument = new Object[1];
      Object[] twoArguments = new Object[2];
      Vector tempMappings = new Vector();
      MappingTreeNode tempNode;
      ClusterInfo infoObject;

      // The partition flag is recomputed on every refresh, because a reused node may have been
      // marked a partition before.
      hostNode.setPartitionNode(false);

      switch (hostNode.getType()) {
         case 1: // cluster
            infoObject = (ClusterInfo)hostNode.getInfoObject();
            // An SA-controlled cluster sits under the default group node, so it inherits that
            // node's mappings; a cluster under the root inherits none.
            if (infoObject.getIsSAControlled())
               infos = ((MappingTreeNode)hostNode.getParent()).getLunMappings(); 

            mappings = infoObject.getMappings(m_SaInfo);
            break;
         case 2: // host
            mappings = ((HostInfo)hostNode.getInfoObject()).getMappings(m_SaInfo);
            // Get all the mappings on the host's parents

            // tempMappings makes sure we don't
            // add a volume as a mapping twice.

            tempNode = (MappingTreeNode)hostNode.getParent();
            // Walks up to the storage array node (type 0), collecting each ancestor's mappings;
            // for a host in a cluster under the default group that means the cluster and then the
            // default group.
            while (tempNode.getType() != 0) {

               LunMappingInfo[] lunMappings = tempNode.getLunMappings();
               for (int i = 0; i < lunMappings.length; i++) {
                  // contains compares with equals, so a mapping present on two ancestors is added
                  // once.
                  if (!tempMappings.contains(lunMappings[i])) {
                     tempMappings.addElement(lunMappings[i]);
                  }
               }
               tempNode = (MappingTreeNode)tempNode.getParent();
            }

            infos = new LunMappingInfo[tempMappings.size()];
            tempMappings.copyInto(infos);
            break;
         case 4: // default group
            mappings = LunMappingInfo.getDefaultMappings(m_SaInfo);
            break;
         default:

            return;
      }

      // Add all parent mappings, so we have one complete set, then we add this
      // node's mappings.  This way, a client won't have to check all
      // mappings on all ancestors.

      for (int i = 0; i < infos.length; i++) {
         hostNode.addMappedVolume(infos[i]);
      }

      // Any mapping other than a single access volume mapping makes the node a partition
      for (int i = 0; i < mappings.length; i++) {
         // The test runs only on the first mapping but looks at the whole array. For example, a
         // host with exactly one mapping of type 2 stays a non-partition, while one with two
         // mappings, or with one mapping of any other type, becomes a partition; the default group
         // (type 4) is never marked.
         if (i == 0 && hostNode.getType() != 4 && (mappings.length > 1 || (mappings.length == 1 && mappings[i].getMappingType() != 2))) {
            hostNode.setPartitionNode(true);
         }
         hostNode.addMappedVolume(mappings[i]);
      }
   }

   // Returns true if any mappable volume has no mappings yet, or if a
   // mappable volume is mapped neither to the host port nor to its cluster
   // (or, when info is null, is not mapped to the default group).
   private boolean canCreateMappings(HostPortInfo info)
   {
      Object tempObject;
      AbstractVolRef ref = null;
      boolean hostPortCanMapVolume;
      // Reads the children of the Mappable Volumes node, so populateTree must have run first; the
      // first volume that passes ends the search with true.
      for (int i = 0; i < m_MappableVolumes.getChildCount(); i++) {
         tempObject = ((MappingTreeNode)m_MappableVolumes.getChildAt(i)).getInfoObject();
         // a volume without any mapping can always be mapped
         if ( (tempObject instanceof VolumeInfo
               && ((VolumeInfo)tempObject).getNumMappings() == 0)
               ||
            ( tempObject instanceof SnapshotVolumeInfo
            && ((SnapshotVolumeInfo)tempObject).getNumMappings() == 0)) {

            return true;
         }
         else if (tempObject instanceof VolumeInfo) {
            ref = ((VolumeInfo)tempObject).getVolumeRef();
         }
         else if (tempObject instanceof SnapshotVolumeInfo) {
            ref = ((SnapshotVolumeInfo)tempObject).getSnapshotRef();
         }

         // hasVolumeMapping is asked with the facade's current StorageArrayInfo, not with
         // m_SaInfo, both for the port and for the cluster of its host.
         if (info != null) {
            hostPortCanMapVolume =  !info.hasVolumeMapping(m_Facade.getStorageArrayInfo(), ref);
            hostPortCanMapVolume = hostPortCanMapVolume
                                   && ((info.getHostInfo().getClusterInfo() == null)  //means no parent
                                     || ( info.getHostInfo().getClusterInfo() != null
                                          && !info.getHostInfo().getClusterInfo().hasVolumeMapping(m_Facade.getStorageArrayInfo(), ref)));  // means no mapping to the parent

         }
         else {
            hostPortCanMapVolume = !LunMappingInfo.hasDefaultGroupVolumeMapping(m_Facade.getStorageArrayInfo(), ref);
         }

         if (hostPortCanMapVolume) {
            return true;
         }
      }
      return false;
   }

   /*
    * method used to determine if a storage partition can be defined. this determines whether the pop up menu
    * items for defining a storage partition are enabled.
    */

   public boolean canCreatePartitions() {
      // For example, with the partitions feature on, 3 partitions defined, a maximum of 4 and 5
      // mappable volumes, the host ports are examined; at 4 of 4, or with no mappable volumes, the
      // answer is false without looking at any port.
      StorageArrayInfo arrayInfo = m_Facade.getStorageArrayInfo();

      if (arrayInfo.isAnyPartitionsFeatureEnabled()
          && (arrayInfo.getDefinedPartitionCount() <
              arrayInfo.getFeatureParameters().getMaxPartitionCount()) &&
          m_NumMappableVolumes > 0) {

         HostPortInfo[] hostPortInfos = arrayInfo.getHostPortInfos();
         boolean hostPortCanBePartition;
         HostInfo hostInfo;
         for (int i = 0; i < hostPortInfos.length; i++) {
            // An SA-controlled host port is enough on its own to allow a new partition.
            if (hostPortInfos[i].getIsSAControlled()) {
               return true;
            }
            hostInfo = hostPortInfos[i].getHostInfo();

            // see if the host can be a partition
            hostPortCanBePartition = ( (hostInfo.getMappings(arrayInfo).length < 1)
                                       || ( hostInfo.getMappings(arrayInfo).length == 1
                                            && hostInfo.getMappings(arrayInfo)[0].getMappingType() == 2));
            // check if we can map any of our mappable volumes, through the host
            if (hostPortCanBePartition && canCreateMappings(hostPortInfos[i])) {
               return true;
            }

            // If the host cannot be a partition, its cluster is tried next: the cluster qualifies
            // when it exists and has no mappings or only a single type-2 mapping, which matches
            // the rule addVolumesToNode uses to mark partitions.
            ClusterInfo clusterInfo = hostInfo.getClusterInfo();

            // answer no if there is no cluster or the cluster cannot be a partition
            hostPortCanBePartition = !(clusterInfo == null
                                       || clusterInfo.getMappings(arrayInfo).length > 1
                                       || (clusterInfo.getMappings(arrayInfo).length == 1
                                          && clusterInfo.getMappings(arrayInfo)[0].getMappingType() != 2));


            // check if we can map any of our mappable volumes, through the cluster
            if (hostPortCanBePartition && canCreateMappings(hostPortInfos[i])) {
               return true;
            }
         }

         return false;
      }
      else {
         return false;
      }
   }

   /*
    * method used to determine if there are any mappable volumes. this determines whether the pop up menu
    * items add mapping are enabled.
    */
   public boolean canDefineMappings() {
      // Any mappable volume is enough. Otherwise only an access volume is left to map, so the
      // default group (null) is checked first and then each host port until one can take it.
      HostPortInfo[] hostPortInfos = m_Facade.getStorageArrayInfo().getHostPortInfos();

      if (m_NumMappableVolumes > 0) {
         return true;
      }

      boolean lunStillMappable = canMapAccessVolume(null);

      for (int i = 0; !lunStillMappable && i < hostPortInfos.length; i++) {
         lunStillMappable = canMapAccessVolume(hostPortInfos[i] );
      }
      return lunStillMappable;

   }
   /*
    * This method is used to determine if an Access Volume mapping
    * to the specified host can be made.  If info is null, the Default Group
    * is checked. If it is not-null, the host port's host or cluster is checked.
    */
   private boolean canMapAccessVolume(HostPortInfo info){
      // Asks only whether a mapping reported by hasUTMMapping already exists at the relevant
      // level; a default-group one counts only when the host or cluster is SA-controlled.
      boolean alreadyMapped;
      boolean defaultHasMapping = LunMappingInfo.hasDefaultGroupUTMMapping(m_Facade.getStorageArrayInfo());

      if ( info == null ){
          alreadyMapped = defaultHasMapping;
      }
      else if (info.getHostInfo().getClusterInfo() != null){
         ClusterInfo clusterInfo = info.getHostInfo().getClusterInfo();
         alreadyMapped = false;
         // For a clustered host, such a mapping on any host of the cluster, or on the cluster
         // itself, already blocks a new one.
         for (int i = 0; i < clusterInfo.getChildCount(m_Facade.getStorageArrayInfo()); i++){
            if (clusterInfo.getChild(m_Facade.getStorageArrayInfo(), i).hasUTMMapping(m_Facade.getStorageArrayInfo())){
               alreadyMapped = true;
               break;
            }
         }
         alreadyMapped = alreadyMapped || (clusterInfo.hasUTMMapping(m_Facade.getStorageArrayInfo())
                 || (defaultHasMapping && clusterInfo.getIsSAControlled()));
      } else {
         // An unclustered host is blocked by its own mapping, or by the default group's when the
         // host is SA-controlled.
         alreadyMapped = (info.getHostInfo().hasUTMMapping(m_Facade.getStorageArrayInfo()) || (defaultHasMapping && info.getHostInfo().getIsSAControlled()) );
      }
      return (!alreadyMapped);
   }

   /**
    * Disposes the help window if one is open and clears the field, so a second call does nothing.
    */
   public void closeMappingStartUpHelp() {
      if (m_MappingInformationFrame != null) {
         m_MappingInformationFrame.dispose();
         m_MappingInformationFrame = null;
      }
   }

   private JMenu createMenu(String displayText) {
      JMenu aMenu = new JMenu(displayText);
      aMenu.setAlignmentY(0);
      return aMenu;
   }

   private JMenuItem createMenuItem(String displayText) {
      JMenuItem aMenuItem = new JMenuItem(displayText);
      aMenuItem.addActionListener(this);
      return aMenuItem;
   }

   /*
    * updates the label of the root node of the tree based on the StorageArrayInfo object.
    */
   private void createRootNode() {
      // Relabels the root in place with update and nodeChanged rather than replacing it, because
      // the root is the object the tree model was built on.
      Object[] twoArguments = new Object[2];
      Object[] oneArgument = new Object[1];
      MappingTreeNode rootNode;
      MappingTreeNode tempNode;

      // Marks every node, the root included, inactive.
      setChildNodesInactive(null);
      String storageArrayLabel = m_SaInfo.getUserAssignedLabel();
      oneArgument[0] = storageArrayLabel;

      // An empty user label is replaced with the UNKNOWN_ARRAY_NAME text before
      // ROOT_NODE_STORAGE_ARRAY is formatted.
      if (((String)oneArgument[0]).length() < 1) {
         oneArgument[0] = Resource.getString("UNKNOWN_ARRAY_NAME");
      }

      tempNode = new MappingTreeNode( MessageFormat.format(Resource.getString("ROOT_NODE_STORAGE_ARRAY"), (Object[])oneArgument));
      tempNode.setType(0); // storage array
      rootNode = (MappingTreeNode)m_MappingTreeModel.getRoot();
      rootNode.update(tempNode);
      m_MappingTreeModel.nodeChanged(rootNode);

   }

   /**
    * Resets the items that depend on a specific selection. The SAN-partition and mappable-volume
    * items are not touched here; enableTopologyMenus assigns them a computed value whenever their
    * node type is selected.
    */
   void disableAllMenuItems() {
        m_ClusterRenamePopupItem.setEnabled(false);
        m_HostRenamePopupItem.setEnabled(false);
        m_HostPortRenamePopupItem.setEnabled(false);

        m_ClusterDeletePopupItem.setEnabled(false);
        m_HostDeletePopupItem.setEnabled(false);
        m_HostPortDeletePopupItem.setEnabled(false);
        m_MappingDeletePopupItem.setEnabled(false);

        m_DefaultClusterCreateClusterPopupItem.setEnabled(false);
        m_DefaultClusterCreateHostPopupItem.setEnabled(false);
        m_ClusterCreateHostPopupItem.setEnabled(false);
        m_CreateHostPortPopupItem.setEnabled(false);
        m_MoveHostPopupItem.setEnabled(false);
        m_MoveHostPortPopupItem.setEnabled(false);
        m_ReplaceHostPortPopupItem.setEnabled(false);
        m_ChangeHostPortTypePopupItem.setEnabled(false);

        m_DefaultClusterDefineMappingPopupItem.setEnabled(false);
        m_ClusterDefineMappingPopupItem.setEnabled(false);
        m_HostDefineMappingPopupItem.setEnabled(false);

        m_ChangeMappingPopupItem.setEnabled(false);

        m_HostPortShowHostPortInfoPopupItem.setEnabled(false);
        m_HostPortGroupShowHostPortInfoPopupItem.setEnabled(false);
    }

   /**
    * Removes the keyboard bindings for Delete, Escape and keypad plus and minus from the panel,
    * table and tree, and closes the start-up help window.
    */
   public void dispose() {
      unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_DELETE,0, false));
      unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false));
      m_MappingTable.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false));
      m_ClientTree.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false));
      m_ClientTree.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ADD, 0, false));
      m_ClientTree.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_SUBTRACT, 0, false));
      closeMappingStartUpHelp();
   }

   /**
    * Gives the tree the focus, places the divider 300 pixels from the left edge of the split pane
    * and removes the split pane's border.
    */
   public void doThisBeforeVisible() {
      m_SaInfo.isAnyPartitionsFeatureEnabled();

      m_ClientTree.requestFocus();
      m_SplitPane.setDividerLocation(300);
      m_SplitPane.setBorder(BorderFactory.createEmptyBorder());
   }

   /**
    * Enables delete and change in the mapping popup when a table row is selected; without a
    * selection every selection-dependent item is disabled.
    */
   void enableMappingMenus() {
        if (m_MappingTable.getSelectedRow() != NO_SELECTION_ROW) {
            m_MappingDeletePopupItem.setEnabled(true);
            m_ChangeMappingPopupItem.setEnabled(true);
        }
        else {
            disableAllMenuItems();
        }
    }

    /**
     * Enables the items of the popup that belongs to the selected node's type. Items whose action
     * needs more than a selection, such as new partitions and new mappings, get the result of
     * canCreatePartitions or canDefineMappings; the rest are simply switched on. Requires
     * m_SelectedTreePath to be non-null.
     */
    void enableTopologyMenus() {
        MappingTreeNode selectedNode = (MappingTreeNode)m_SelectedTreePath.getLastPathComponent();
        if (selectedNode == null) {
            disableAllMenuItems();
            return;
        }

        switch (selectedNode.getType()) {
            case 1: // cluster
                m_HostGroupSANPartitionPopupItem.setEnabled(canCreatePartitions());
                m_ClusterDefineMappingPopupItem.setEnabled(canDefineMappings());
                m_ClusterCreateHostPopupItem.setEnabled(true);
                m_ClusterRenamePopupItem.setEnabled(true);
                m_ClusterDeletePopupItem.setEnabled(true);
                break;

            case 2: // host
                m_HostSANPartitionPopupItem.setEnabled(canCreatePartitions());
                m_HostDefineMappingPopupItem.setEnabled(canDefineMappings());
                m_CreateHostPortPopupItem.setEnabled(true);
                m_MoveHostPopupItem.setEnabled(true);
                m_HostRenamePopupItem.setEnabled(true);
                m_HostDeletePopupItem.setEnabled(true);
                break;

            case 3: // host port
                m_MoveHostPortPopupItem.setEnabled(true);
                m_ReplaceHostPortPopupItem.setEnabled(true);
                m_ChangeHostPortTypePopupItem.setEnabled(true);
                m_HostPortRenamePopupItem.setEnabled(true);
                m_HostPortDeletePopupItem.setEnabled(true);
                m_HostPortShowHostPortInfoPopupItem.setEnabled(true);
                break;

            case 4: // default group
                m_DefaultClusterSANPartitionPopupItem.setEnabled(canCreatePartitions());
                m_DefaultClusterDefineMappingPopupItem.setEnabled(canDefineMappings());
                m_DefaultClusterCreateClusterPopupItem.setEnabled(true);
                m_DefaultClusterCreateHostPopupItem.setEnabled(true);
                m_DefaultClusterShowHostPortInfoPopupItem.setEnabled(true);
                break;

            case 5: // mappable volumes
                m_PopupItemUndefinedSANStoragePartition.setEnabled(canCreatePartitions());
                m_PopupItemUndefinedAdditionalPartition.setEnabled(canDefineMappings());
                break;

            case 9: // host port group
               m_HostPortGroupShowHostPortInfoPopupItem.setEnabled(true);
               break;
            case 20: // individual mappable volumes
            case 21:
            case 22:
                m_PopupMenuItemUndefinedMappingIndividual.setEnabled(canDefineMappings());
                break;

            default:
                break;
        }
    }

   /**
    * Expands row by row until the row count stops changing, because expanding a row inserts new
    * rows below it. For example, 3 rows that grow to 7 after one pass cause another pass over 7
    * rows, and a pass that adds nothing ends the loop. Mappable Volumes nodes are left as they are
    * and host port groups are collapsed.
    */
   private void expandAllNodes(){
      /* we need to expand every node on the tree, with the exception of mappable volumes
         and host port group nodes
       */
      int rows = 0;
      int newRows = 0; 
      rows =  m_ClientTree.getRowCount();
      int i = 0;
      Object treeNode = null;
      MappingTreeNode mappingNode = null;
      // newRows keeps the count at the start of the pass, and the loop repeats while the count
      // after the pass differs from it.
      do{
         newRows = rows;
         for (i = 0; i < rows; i++){
            treeNode = m_ClientTree.getPathForRow(i).getLastPathComponent();
            if(treeNode instanceof MappingTreeNode){
            mappingNode = (MappingTreeNode) treeNode;
               if(mappingNode.getType() == 5){
                  continue;
               } else if (mappingNode.getType() == 9){
                  // force a collapse of this if necessary
                  if(m_ClientTree.isExpanded(i)){
                     // Collapsing removes rows, so the pass stops here; the count then differs
                     // from newRows and the loop starts over with fresh row numbers.
                     m_ClientTree.collapseRow(i);

                     // since we collapsed a row, redetermine the row number
                     break;
                  }
                  continue;
               }
            }
            if(!m_ClientTree.isExpanded(i)){
               m_ClientTree.expandRow(i);
            }
         }
          rows = m_ClientTree.getRowCount();
      }while( rows != newRows);
   }

   /**
    * Searches forward from the selected node in preorder and wraps around. For example, with
    * preorder A, B, C, D and B selected, C and D are checked first, then A and B. With no
    * selection, the search starts at the root.
    */
   public void find() {
      boolean itemFound = false;
      MappingTreeNode rootNode = (MappingTreeNode)m_MappingTreeModel.getRoot();
      Enumeration treeNodes = rootNode.preorderEnumeration();
      TreePath selectedPath = m_ClientTree.getSelectionPath();
      MappingTreeNode currentNode = rootNode;
      Vector nodesToSearch = new Vector();
      Object[] paths;

      if (selectedPath != null) {
         paths = selectedPath.getPath();
      }
      else {
         selectedPath = new TreePath(rootNode);
         paths = new Object[1];
         paths[0] = rootNode;
      }

      MappingTreeNode selectedNode = (MappingTreeNode)paths[paths.length-1];
      try {
         // Nodes up to and including the selection are saved for the wrap-around pass; every node
         // after it is tested directly.
         currentNode = (MappingTreeNode)treeNodes.nextElement();
         while(treeNodes.hasMoreElements() && currentNode != selectedNode) { 
            nodesToSearch.addElement(currentNode);
            currentNode = (MappingTreeNode)treeNodes.nextElement();
         }

         nodesToSearch.addElement(currentNode);

         while(treeNodes.hasMoreElements()) {
            currentNode = (MappingTreeNode)treeNodes.nextElement();
            if (matchesCriteria(currentNode)) {
               itemFound = true;
               break;
            }
         }
      }
      catch(Exception e) {
      }

      // Runs only when the forward pass found nothing, and ends with the selected node itself.
      for (int i = 0; i < nodesToSearch.size() && !itemFound; i++) {
         currentNode = (MappingTreeNode)nodesToSearch.elementAt(i);
         if (matchesCriteria(currentNode)) {
            itemFound = true;
            break;
         }
      }

      // When nothing matches, a message box is shown and the selection stays. Otherwise the match
      // is selected, which runs handleClientSelection through the tree's selection listener when
      // the path changes, and is scrolled into view.
      if (!itemFound) {
         new MessageBox(m_Parent, Resource.getString("MB_NO_NODE_FOUND_TITLE"),
                                 Resource.getString("MB_NO_NODE_FOUND_TEXT"),
                                 2, 4, 10).setVisible(true);
      }
      else {
         m_ClientTree.setSelectionPath(new TreePath(currentNode.getPath()));
         m_ClientTree.scrollPathToVisible(new TreePath(currentNode.getPath()));
      }
   }

   public FindCriteria getFindCriteria() {
      return m_FindCriteria;
   }

   public MappingExecutor getMappingExecutor() {
      return m_MappingExecutor;
   }

   public boolean getNotified() {
      return m_HasBeenNotified;
   }

   /**
    * Turns a tree selection into a table refresh, a SelectionEvent for listeners and new menu
    * states. Menus are disabled first and re-enabled at the end by enableTopologyMenus, so items
    * enabled for a previous selection do not stay active.
    */
   public void handleClientSelection(TreeSelectionEvent event) {
      SelectionEvent selectionEvent = null;
      TreePath path = event.getPath();

      disableAllMenuItems();

      // A remembered table row is kept only while the table was the last thing selected.
      if(m_LastFocusedComponent != m_MappingTable) {
         m_SelectedTableRow = 0;
      }

      if (path != null && !m_ClientTree.isSelectionEmpty()) {
         m_SelectedTreeNode = (MappingTreeNode)path.getLastPathComponent();
         // The table selection is cleared when the tree takes over from the table or the selected
         // node changes; re-selecting the same node from the tree keeps it.
         if (m_LastFocusedComponent != m_ClientTree || m_SelectedTreePath == null || m_SelectedTreeNode != m_SelectedTreePath.getLastPathComponent()) {
            m_MappingTable.clearSelection();
            m_LastFocusedComponent = m_ClientTree;
         }

         m_SelectedTreePath = path;
         m_MappingTableModel.showAssociatedMappings(m_SelectedTreeNode);
      }

      if (path == null) {
         return;
      }

      // The path is read again here because a cleared tree selection still delivers a path; in
      // that case the table is not refreshed, but listeners still get an event for that node.
      m_SelectedTreeNode = (MappingTreeNode)path.getLastPathComponent();

      switch (m_SelectedTreeNode.getType()) {
         case 0: // storage array
            selectionEvent = new SelectionEvent(m_ClientTree, 8, 100);
            break;

         case 1: // cluster
            ClusterInfo infoObject = (ClusterInfo)m_SelectedTreeNode.getInfoObject();
            selectionEvent = new SelectionEvent(m_ClientTree, infoObject);
            break;

         case 2: // host
            HostInfo infoObject1 = (HostInfo)m_SelectedTreeNode.getInfoObject();
            selectionEvent = new SelectionEvent(m_ClientTree, infoObject1);
            break;

         case 3: // host port
            HostPortInfo infoObject2 = (HostPortInfo)m_SelectedTreeNode.getInfoObject();
            selectionEvent = new SelectionEvent(m_ClientTree, infoObject2);
            break;

         case 4: // default group
            selectionEvent = new SelectionEvent(m_ClientTree, 13, 100);
            break;

         case 9: // host port group
            HostInfo hostOnHostPortGroup = (HostInfo)m_SelectedTreeNode.getHostOnHostPortGroup();
            selectionEvent = new SelectionEvent(m_ClientTree, hostOnHostPortGroup, 24, 100);
            break;

         case 5: // mappable volumes
            selectionEvent = new SelectionEvent(m_ClientTree, 20, 100);
            break;

         case 20: // mappable standard volume
            VolumeInfo infoObject3 = (VolumeInfo)m_SelectedTreeNode.getInfoObject();
            selectionEvent = new SelectionEvent(m_ClientTree, 17, infoObject3, 100);
            break;

         case 21: // mappable snapshot volume
            SnapshotVolumeInfo infoObject4 = (SnapshotVolumeInfo)m_SelectedTreeNode.getInfoObject();
            selectionEvent = new SelectionEvent(m_ClientTree, 19, infoObject4, 100);
            break;

         case 22: // mappable access volume
            AccessVolumeInfo infoObject5 = (AccessVolumeInfo)m_SelectedTreeNode.getInfoObject();
            selectionEvent = new SelectionEvent(m_ClientTree, 18, infoObject5, 100);
            break;

         default:
            break;
      }

      // Node types without a case still produce an event, built with 1000, so listeners are told
      // of every tree selection.
      if (selectionEvent == null) {
         selectionEvent = new SelectionEvent(m_ClientTree, 1000, 100);
      }

      postSelectionEvent(selectionEvent);
      enableTopologyMenus();
   }

   /**
    * Posts the mapping under the selected table row as the current selection. Adjusting events
    * during a drag are ignored, and a cleared selection (-1) posts nothing.
    */
   public void handleMappingSelection(ListSelectionEvent event) {
      int selectedRow;
      int viewIndex;
      SelectionEvent selectionEvent = null;
      LunMappingInfo info;

      disableAllMenuItems();

      if (!event.getValueIsAdjusting()) {
         viewIndex = m_MappingTable.getSelectionModel().getMinSelectionIndex();
         if (viewIndex != NO_SELECTION_ROW) {
            // The tree selection is cleared before the mapping event is posted, so even if
            // clearing makes the tree post its own event, the mapping event is the one left in
            // m_CurrentSelection.
            if (m_LastFocusedComponent != m_MappingTable) {
               m_ClientTree.clearSelection();
            }

            m_LastFocusedComponent = m_MappingTable;
            m_SelectedTableRow = m_MappingTable.getSelectedRow();
            // Converts the view row to a model row; with the table sorted, view row 0 may be, say,
            // model row 3, and the model row is the index used in m_SelectedMappings.
            selectedRow = ((SortableTableModel)m_MappingTable.getModel())
               .getTrueRowIndex(m_SelectedTableRow);
            info = (LunMappingInfo)m_SelectedMappings.elementAt(selectedRow);
            selectionEvent = new SelectionEvent(m_MappingTable, info);
            postSelectionEvent(selectionEvent);
            enableMappingMenus();
         }
      }
   }

   /**
    * Tests one node against m_FindCriteria. Label, RAID level and capacity are each filled only
    * for node types that have them; other types keep a null label, a null level and capacity -1,
    * and so cannot satisfy those parts.
    */
   private boolean matchesCriteria(MappingTreeNode node) {
      boolean userLabelMatch = false;
      boolean raidLevelMatch = false;
      boolean capacityMatch = false;
      boolean retval = false;
      long nodeCapacity = -1;
      int findCapacityOperator = m_FindCriteria.getCapacityOperator();

      Object nodeInfo = node.getInfoObject();
      RAIDLevel raidLevel = m_FindCriteria.getRaidLevel();
      RAIDLevel level = null;
      String findUserLabel = m_FindCriteria.getUserLabel();
      String nodeUserLabel = null;
      long findCapacity = m_FindCriteria.getVolumeCapacity();

      switch (node.getType()) {
         case 1: // cluster
            // Labels are lowercased here and the search text is lowercased below, so matching
            // ignores case.
            nodeUserLabel = ((ClusterInfo)nodeInfo).getClusterLabel().toLowerCase();
            break;

         case 2: // host
            nodeUserLabel = ((HostInfo)nodeInfo).getHostLabel().toLowerCase();
            break;

         case 3: // host port
            nodeUserLabel = ((HostPortInfo)nodeInfo).getHostPortLabel().toLowerCase();
            break;

         case 20: // mappable standard volume
            nodeCapacity = ((VolumeInfo)nodeInfo).getCapacity();
            level = ((VolumeInfo)nodeInfo).getRaidLevel();
            nodeUserLabel = ((VolumeInfo)nodeInfo).getUserAssignedLabel().toLowerCase();
            break;
         case 21: // mappable snapshot volume
                     // A snapshot takes capacity and RAID level from its base volume, and only
                     // when the base is a VolumeInfo; otherwise only its label can match.
                     Object object = ((SnapshotVolumeInfo) nodeInfo).getBaseVolumeInfo();
                     if (object instanceof VolumeInfo) {
                        nodeCapacity = ((VolumeInfo) object).getCapacity();
                        level = ((VolumeInfo) object).getRaidLevel();
                     }
            nodeUserLabel = ((SnapshotVolumeInfo)nodeInfo).getUserAssignedLabel().toLowerCase();
            break;
         case 22: // mappable access volume
            nodeUserLabel = Resource.getString("ACCESS_VOLUME").toLowerCase();
            break;
         default:
            break;
      }

      // Substring test: the search text "db" matches a host labelled "MyDBHost", because
      // "mydbhost" contains "db".
      userLabelMatch = (findUserLabel != null && nodeUserLabel != null && nodeUserLabel.indexOf(findUserLabel.toLowerCase()) >= 0);
      raidLevelMatch = (raidLevel != null && level != null && raidLevel.getValue() == level.getValue());

      // A negative search capacity means no capacity criterion. Operator 0 needs the node to be
      // smaller and operator 1 larger; with any other operator capacityMatch stays false.
      if (findCapacity >= 0 && nodeCapacity >= 0) {
         switch (findCapacityOperator) {
            case 0: // less than
               capacityMatch = nodeCapacity < findCapacity;
               break;
            case 1: // greater than
               capacityMatch = nodeCapacity > findCapacity;
               break;
            default:
               break;
         }
      }

      // Each term is one accepted combination: an unset criterion (null label, null RAID level,
      // negative capacity) is absent from it, and every set one must match. For example, label
      // "db" with capacity 100 and operator 1 needs both the substring and a capacity above 100.
      retval = ((findUserLabel != null && userLabelMatch && raidLevel == null && findCapacity < 0) ||
                (findUserLabel != null && userLabelMatch && raidLevel != null && raidLevelMatch && findCapacity < 0) ||
                (findUserLabel != null && userLabelMatch && raidLevel == null && findCapacity >= 0 && capacityMatch) ||
                (findUserLabel == null && raidLevel != null && raidLevelMatch && findCapacity < 0) ||
                (findUserLabel == null && raidLevel == null && findCapacity >= 0 && capacityMatch));

      return retval;
   }

   /**
    * Entry point for new array data: it stores the data, rebuilds the tree, and refreshes the
    * table from the current tree path and the partition label. It then restores menus and
    * selection for whichever component was used last.
    */
   public void notify(StorageArrayInfo storageArrayInfo) {
      m_SaInfo = storageArrayInfo;
      populateTree();

    // Rebuilding may remove the selected node and leave the tree without a selection; in that case
    // row DEFAULT_CLUSTER_ROW_INDEX (1) is selected.
    if (m_LastFocusedComponent == m_ClientTree) {
		if (m_ClientTree.getSelectionPath() == null)
				m_ClientTree.setSelectionRow(DEFAULT_CLUSTER_ROW_INDEX);
	}
      // Uses m_SelectedTreePath, which handleClientSelection has already updated if the rebuild
      // moved the selection.
      m_MappingTableModel.showAssociatedMappings((MappingTreeNode)m_SelectedTreePath.getLastPathComponent());

      updateMappingTableLabel(m_SaInfo);

      // if the tree was focused, update its menus
      if (m_LastFocusedComponent == m_ClientTree) {
        enableTopologyMenus();
      }
      else {
         enableMappingMenus();
         // if the mapping table had the focus, restore the row selection
         if (m_MappingTable.hasFocus()) {
            // The remembered row is restored only if it still exists; for example, with row 4
            // remembered and 3 rows left, the selection is cleared instead.
            if (m_MappingTable.getRowCount() > m_SelectedTableRow) {
               m_MappingTable.setRowSelectionInterval(m_SelectedTableRow, m_SelectedTableRow);
            }
            else {
               m_MappingTable.clearSelection();
            }
         }
         // if the mapping table didn't have the focus, set it
         else {
            // Requesting focus lets MappingTableFocusHandler.focusGained restore the remembered
            // row.
            m_MappingTable.requestFocus();
         }
      }
   }

   // This is called from notify.  It populates the tree with nodes representing
   // mappings and mapping-related topology components (like hosts and hostports).
   private void populateTree() {

      // Rebuilds in a fixed order: root label, Mappable Volumes, then the Default Group with its
      // SA-controlled clusters and hosts. After that come the other clusters under the root, and
      // finally the hosts that have neither a cluster nor SA control. Every add goes through
      // addNodeToDataModel, so unchanged nodes keep their place in the tree, and nodes not
      // revisited are removed at the end.
      Object[] twoArguments = new Object[2];
      Object[] oneArgument = new Object[1];
      MappingTreeNode tempNode;
      MappingTreeNode rootNode;
      MappingTreeNode clusterNode;
      String label;

      // Mark step: every node becomes inactive and stays so unless it is re-added below.
      setChildNodesInactive(null);
      String storageArrayLabel = m_SaInfo.getUserAssignedLabel();
      oneArgument[0] = storageArrayLabel;

      if (((String)oneArgument[0]).length() < 1) {
         oneArgument[0] = Resource.getString("UNKNOWN_ARRAY_NAME");
      }


      tempNode = new MappingTreeNode( MessageFormat.format(
         Resource.getString("ROOT_NODE_STORAGE_ARRAY"),
                 (Object[])oneArgument));

      tempNode.setType(0); // storage array
      rootNode = (MappingTreeNode)m_MappingTreeModel.getRoot();
      rootNode.update(tempNode);
      m_MappingTreeModel.nodeChanged(rootNode);

      // First look at all the volumes without mappings
      addMappableVolumes(rootNode);

      // Add the Default Group to the root node.

      MappingTreeNode defaultGroupNode = new MappingTreeNode(Resource.getString("TREE_DEFAULT_CLUSTER"));
      // The default group node is placed before its clusters are built, since addVolumesToNode for
      // an SA-controlled cluster reads this node's mappings as its parent's.
      defaultGroupNode.setType(4); // default group
      defaultGroupNode = addNodeToDataModel(rootNode, defaultGroupNode);
      // Yields the processor between build stages; it does not change what is built.
      Thread.yield();
      addVolumesToNode(defaultGroupNode);

      //Get cluster data
      HostInfo[] hostInfos = m_SaInfo.getHostInfos();
      ClusterInfo[] clusterInfos = m_SaInfo.getClusterInfos();
      // SA-controlled clusters go under the default group; each gets its mappings before its
      // hosts, so the hosts can inherit them.
      for (int i = 0; i < clusterInfos.length; i++) {
         if (clusterInfos[i].getIsSAControlled()) {
            oneArgument[0] = clusterInfos[i].getClusterLabel();
            label = MessageFormat.format((String)Resource.getString("CLUSTER_NODE_LABEL"), (Object[])oneArgument);
            clusterNode = new MappingTreeNode(label);
            clusterNode.setType(1); // cluster
            clusterNode.setInfoObject(clusterInfos[i]);

            tempNode = addNodeToDataModel(defaultGroupNode, clusterNode);
            if (tempNode.equals(clusterNode))
               m_ClientTree.scrollPathToVisible(new TreePath(clusterNode.getPath()));

            addVolumesToNode(tempNode);
            addHostsToHostGroup(tempNode, hostInfos);
         }
      }
      Thread.yield();
      // Add the hosts that belong directly to the default group
      addHostsToHostGroup(defaultGroupNode, hostInfos);

      // Clusters without SA control hang directly under the root.
      for (int i = 0; i < clusterInfos.length; i++) {
         if (!clusterInfos[i].getIsSAControlled()) {
            oneArgument[0] = clusterInfos[i].getClusterLabel();
            label = MessageFormat.format((String)Resource.getString("CLUSTER_NODE_LABEL"), (Object[])oneArgument);
            clusterNode = new MappingTreeNode(label);
            clusterNode.setType(1); // cluster
            clusterNode.setInfoObject(clusterInfos[i]);
            clusterNode = addNodeToDataModel(rootNode, clusterNode);
            addVolumesToNode(clusterNode);
            addHostsToHostGroup(clusterNode, hostInfos);
         }
      }

      Thread.yield();
      // With the root as parent, only hosts that have no cluster and no SA control are added.
      addHostsToHostGroup(rootNode, hostInfos);
      Thread.yield();
      // Sweep step: anything still inactive was not present in the new data and is removed.
      removeInactiveChildNodes(null);

   }
   /**
    * Replays the selection of the last used component through the normal handler, so listeners,
    * the table and the menus are brought up to date without a user action; if neither component
    * has been used yet, nothing happens.
    */
   public void postCurrentSelection() {
      TreeSelectionEvent treeSelectionEvent = null;
      ListSelectionEvent listSelectionEvent = null;

      if (m_LastFocusedComponent == m_ClientTree) {
         treeSelectionEvent = new TreeSelectionEvent(m_ClientTree,
                                                     m_ClientTree.getSelectionPath(), true,
                                                     m_ClientTree.getLeadSelectionPath(),
                                                     m_ClientTree.getLeadSelectionPath());
         handleClientSelection(treeSelectionEvent);
      }
      else if (m_LastFocusedComponent == m_MappingTable) {
         listSelectionEvent = new ListSelectionEvent(m_MappingTable,
                                                     m_MappingTable.getSelectedRow(),
                                                     m_MappingTable.getSelectedRow(),
                                                     false);
         handleMappingSelection(listSelectionEvent);
      }
   }

   /**
    * Listeners are called in registration order on the calling thread.
    */
   private void postLaunchPopupEvent(LaunchPopupEvent event) {
      for (int i = 0;i < m_LaunchPopupListeners.size(); i++) {
         ((LaunchPopupListener)m_LaunchPopupListeners.elementAt(i)).performPopup(event);
      }
   }

   /**
    * The event is stored as the current selection before any listener runs, so an action started
    * by a listener already sees it.
    */
   private void postSelectionEvent(SelectionEvent event) {
      m_CurrentSelection = event;

      for (int i = 0; i < m_SelectionListeners.size(); i++) {
         ((SelectionListener)m_SelectionListeners.elementAt(i)).actionPerformed(event);
      }
   }

   // This method is called at the end of populateTree.
   // Once the structures to be kept have been visited,
   // any node still marked inactive is no longer needed,
   // so it is removed from the tree.

   private void removeInactiveChildNodes(MappingTreeNode node) {
      // Recursive sweep. Called with null, it starts at the root, which is never removed; children
      // are visited from the last index down, so removing one does not shift the indices still to
      // be visited.
      int parentRow;
      int childCount;
      int selectedRow;
      TreePath parentPath;
      TreeNode parentNode;


      MappingTreeNode childNode = null;

      if (node == null) {
         node = (MappingTreeNode)m_MappingTreeModel.getRoot();
         // NOTE: the children of a node are processed first, so that a node
         // is not removed before its children have been processed.
         for (int i = m_MappingTreeModel.getChildCount(node) - 1; i > -1; i--) {
            childNode = (MappingTreeNode)m_MappingTreeModel.getChild(node, i);
            removeInactiveChildNodes(childNode);
         }
     return;
      }


      /*
      * An active node is kept and its children are processed.
      * An inactive node is removed together with all its descendants.
      */

      if (node.isActive()) {
         for (int i = m_MappingTreeModel.getChildCount(node) - 1; i > -1; i--) {
            childNode = (MappingTreeNode)m_MappingTreeModel.getChild(node, i);
            removeInactiveChildNodes(childNode);
         }
     return;
      }

          // If the node being removed is the selected one, a new selection is chosen after
          // removal: the row at the parent's row plus the parent's remaining child count, or the
          // parent itself when that row does not exist.
          if (m_SelectedTreePath != null && node == m_SelectedTreeNode) {
         parentPath = m_SelectedTreePath.getParentPath();
         parentRow = m_ClientTree.getRowForPath(parentPath);
         parentNode = node.getParent();
         m_MappingTreeModel.removeNodeFromParent(node);
         childCount = parentNode.getChildCount();
         // For example, a parent at row 3 with two children left gives row 5, which is its last
         // remaining child when the parent is expanded and those children are collapsed.
         selectedRow = parentRow + childCount;
         if (selectedRow < m_ClientTree.getRowCount()) {
            m_ClientTree.setSelectionRow(selectedRow);
         }
         else {
            m_ClientTree.setSelectionPath(parentPath);
         }
          }
          else {
             m_MappingTreeModel.removeNodeFromParent(node);
          }
   }

   public void removeSelectionListener(SelectionListener listener)
   {
      m_SelectionListeners.removeElement(listener);
   }

   /**
    * Marks node and its whole subtree inactive, starting at the root when node is null; run before
    * a rebuild so addNodeToDataModel can tell reused nodes from stale ones.
    */
   private void setChildNodesInactive(MappingTreeNode node) {

      MappingTreeNode childNode = null;

      if (node == null)
         node = (MappingTreeNode)m_MappingTreeModel.getRoot();
      node.setActive(false);
      for (int i = 0; i < node.getChildCount(); i++){
         childNode = (MappingTreeNode)node.getChildAt(i);
         setChildNodesInactive(childNode);
      }
  }

   public void setFindCriteria(FindCriteria find) {
      m_FindCriteria = find;
   }

   // This method is called once, when the view is created.  It sets the initial
   // widths of the Mapping Table columns to a minimum width based on their
   // contents.
   private void setInitialTableWidths() {
      // Each column's preferred width is the rendered width of a sample text: the heading itself,
      // except for the scope column, which uses the default-group label. sizeWidthToFit then
      // resizes the column to its header.
      TableCellRenderer renderer;
      TableColumn column = null;

      renderer = m_MappingTable.getDefaultRenderer(Object.class);

      // set the preferred width from the sample text, then shrink the
      // column to fit it

      column = m_MappingTable.getColumn(m_ColumnHeadings[VOLUME_NAME_COLUMN]); // user label
      column.setPreferredWidth( renderer.getTableCellRendererComponent(m_MappingTable, m_ColumnHeadings[VOLUME_NAME_COLUMN], false, false, 0, 0).getPreferredSize().width);
      column.sizeWidthToFit();

      column = m_MappingTable.getColumn(m_ColumnHeadings[SCOPE_COLUMN]);
      column.setPreferredWidth(renderer.getTableCellRendererComponent(m_MappingTable, Resource.getString("TREE_DEFAULT_CLUSTER"), false, false, 0, 0).getPreferredSize().width);
      column.sizeWidthToFit();

      column = m_MappingTable.getColumn(m_ColumnHeadings[LUN_COLUMN]); // lun
      column.setPreferredWidth(renderer.getTableCellRendererComponent(m_MappingTable, m_ColumnHeadings[LUN_COLUMN], false, false, 0, 0).getPreferredSize().width);
      column.sizeWidthToFit();

      column = m_MappingTable.getColumn(m_ColumnHeadings[VOLUME_CAPACITY_COLUMN]);
      column.setPreferredWidth(renderer.getTableCellRendererComponent(m_MappingTable, m_ColumnHeadings[VOLUME_CAPACITY_COLUMN], false, false, 0, 0).getPreferredSize().width);
      column.sizeWidthToFit();

      column = m_MappingTable.getColumn(m_ColumnHeadings[VOLUME_TYPE_COLUMN]); //volume type
      column.setPreferredWidth(renderer.getTableCellRendererComponent(m_MappingTable, m_ColumnHeadings[VOLUME_TYPE_COLUMN], false, false, 0, 0).getPreferredSize().width);
      column.sizeWidthToFit();
   }

   public void setNotified(boolean value) {
      m_HasBeenNotified = value;
   }

   /**
    * For example, a maximum of 8 partitions with 3 defined formats MAPPING_TABLE_LABEL with {0}=8
    * and {1}=3.
    */
   private void updateMappingTableLabel(StorageArrayInfo saInfo) {
      Object[] twoArguments = new Object[2];
      twoArguments[0] = new Integer(saInfo.getFeatureParameters().getMaxPartitionCount());
      twoArguments[1] = new Integer(saInfo.getDefinedPartitionCount());
      m_MappingTableLabel.setText(MessageFormat.format(Resource.getString("MAPPING_TABLE_LABEL"), (Object[])twoArguments));
   }

   /**
    * Returns false only when the array has no hosts and no clusters and the partitions feature is
    * enabled; the counts come from m_SaInfo and the feature flag from the facade's current info.
    */
   public boolean validateTopologyExists() {
      if (( (m_SaInfo.getHostInfos().length == 0))
          && (m_SaInfo.getClusterInfos().length == 0)
          && (m_Facade.getStorageArrayInfo().isAnyPartitionsFeatureEnabled()))
         return false;
      else
         return true;
   }

   public void validateTopologyExists(Frame callingFrame)
      {
         if (( (m_SaInfo.getHostInfos().length == 0))
             && (m_SaInfo.getClusterInfos().length == 0)
             && (m_Facade.getStorageArrayInfo().isAnyPartitionsFeatureEnabled())) {
            // In the same case a start-up help window is opened, centred over callingFrame and
            // kept in m_MappingInformationFrame.
            m_MappingInformationFrame = new MappingStartUpHelp(
                         new WorkaroundImageIcon(((ImageIcon)SamResource.getGlobalIcon("ICON_MINIMIZED_AMW_HELP_IMAGE")).getImage()),
                         Resource.getString("DIALOG_MAPPING_INFORMATION"),
                         Resource.getString("PARTITION_WIZARD_NO_HOSTS") );
            m_MappingInformationFrame.centerOverWindow(callingFrame);
            m_MappingInformationFrame.setVisible(true);
         }
      }


// Inner Classes
// * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *

   static class MappingTableModel extends AbstractTableModel {

// Fields
      private final MappingView view;

// Constructor
      MappingTableModel(MappingView v) {
         // Table model over the enclosing view's m_SelectedMappings and m_ColumnHeadings; it holds
         // no rows of its own, so the row count follows the vector, and showAssociatedMappings
         // fires a data change after refilling it.
         view = v;
      }

// Public methods
      public int getColumnCount() {
         return view.m_ColumnHeadings.length;
      }

      public String getColumnName(int column) {
         return view.m_ColumnHeadings[column];
      }

      public int getRowCount() {
         return view.m_SelectedMappings.size();
      }

      // Mapping types: 0 ghost volume, 1 standard volume, 2 access volume, 3 snapshot volume
      public Object getValueAt(int row, int col) {
         // Rows are looked up by model index; the sortable wrapper maps view rows to these.
         LunMappingInfo info = (LunMappingInfo)view.m_SelectedMappings.elementAt(row);
         TopologyElement topologyElement = info.getTopologyElement();
         Object[] oneArgument = new Object[1];

         switch (col) {
            case VOLUME_NAME_COLUMN:
               switch (info.getMappingType()) {
                  case 1:
                     if (info.getVolumeInfo() != null) {
                        return info.getVolumeInfo().getUserAssignedLabel();
                     }
                     // fall through
                  case 2:
                     return Resource.getString("ACCESS_VOLUME");

                  case 0:
                     return info.getGhostVolumeInfo().getWorldWideNameString();
                  case 3:
                     if (info.getSnapshotVolumeInfo() != null) {
                        return info.getSnapshotVolumeInfo().getUserAssignedLabel();
                     }
            }
            break;
         // Scope names the cluster or host the mapping belongs to; a mapping with no topology
         // element belongs to the default group.
         case SCOPE_COLUMN:
            if (topologyElement instanceof ClusterInfo) {
               oneArgument[0] = ((ClusterInfo)topologyElement).getClusterLabel();
               return MessageFormat.format((String)Resource.getString("MAPPING_SCOPE_CLUSTER"), (Object[])oneArgument);
            }
            else if (topologyElement instanceof HostInfo) {
               oneArgument[0] = ((HostInfo)topologyElement).getHostLabel();
               return MessageFormat.format((String)Resource.getString("MAPPING_SCOPE_HOST"), (Object[])oneArgument);
            }
            else if (topologyElement == null)
               return Resource.getString("MAPPING_SCOPE_DEFAULT_CLUSTER");
            break;

         case LUN_COLUMN:
            // The LUN shown as text, so LUN 5 appears as "5".
            return String.valueOf(info.getLun());

         case VOLUME_CAPACITY_COLUMN:
            // If volume, return capacity
            // If ghost volume, return "unknown"
            // If snapshot volume, return its extent size
            switch (info.getMappingType()) {
               case 1:
                  if (info.getVolumeInfo() != null) {
                     return Resource.createCapacityString(info.getVolumeInfo().getCapacity());
                  }
               case 0:
                  if (info.getGhostVolumeInfo() != null) {
                     return Resource.getString("UNKNOWN");
                  }
               case 3:
                  if (info.getSnapshotVolumeInfo() != null) {
                     return Resource.createCapacityString(info.getSnapshotVolumeInfo().getExtentSize());
                  }
            }
            return "";

         case VOLUME_TYPE_COLUMN:
            switch (info.getMappingType()) {
               case 2:
                  return Resource.getString("ACCESS_VOLUME");
               case 3:
                  SnapshotVolumeInfo snapshotInfo = info.getSnapshotVolumeInfo();
                  // A snapshot whose base volume or repository volume is a ghost is labelled as
                  // missing.
                  if (snapshotInfo != null && ((snapshotInfo.getBaseVolumeInfo() instanceof GhostVolumeInfo) ||
                      (snapshotInfo.getRepositoryVolumeInfo() instanceof GhostVolumeInfo))) {
                     return Resource.getString("MISSING_SNAPSHOT_VOLUME");
                  }
                  return Resource.getString("SNAPSHOT_VOLUME");
               case 0:
                  return Resource.getString("GHOST_VOLUME");
               case 1:
                  return Resource.getString("STANDARD_VOLUME");
               default:
                  return "";
            }
          default:
            break;
      }
      // Reached for cells that have no value, such as a scope whose topology element is neither a
      // cluster, a host nor null; the renderer then shows an empty cell.
      return null;
   }

      // Internal methods
      public void showAssociatedMappings(MappingTreeNode node) {
         // Clears and refills the shared vector for the chosen node, then fires a data change so
         // the table re-reads every row. Nodes that hold mappings contribute the mappings gathered
         // in the tree, and the storage array node shows every LUN mapping of the array; other
         // types leave the table empty.
         LunMappingInfo[] infos = null;
         view.m_SelectedMappings.removeAllElements();

         if (node != null) {
            switch (node.getType()) {
               case 0: // storage array
                  infos = view.m_SaInfo.getLunMappingInfos();
                  break;

               case 1: // cluster
                  infos = node.getLunMappings();
                  break;

               case 2: // host
                  infos = node.getLunMappings();
                  break;

               case 3: // host port
                  // A host port shows its parent's mappings, which belong to the host port group
                  // it sits under.
                  infos = ((MappingTreeNode)node.getParent()).getLunMappings();
                  break;

               case 4: // default group
                  infos = node.getLunMappings();
                  break;

               case 9: // host port group
                  infos = node.getLunMappings();
                  break;

         default:
             break;
               }


            if (infos != null) {
               for (int i = 0;i < infos.length; i++)
               view.m_SelectedMappings.addElement(infos[i]);
            }

            // When the node has nothing to show, focus is handed back to the tree.
            if (view.m_SelectedMappings.size() == 0)
               view.m_ClientTree.requestFocus();
         }

         fireTableDataChanged();

         // if its a storage array node, sort the mappings by scope
         if (node != null && node.getType() == 0) {
            ((SortableJTable)view.m_MappingTable).sortOnColumn(SCOPE_COLUMN, true);
         }
      } //end showAssociatedMappings

   }       // end MappingTableModel


   class MappingTableListener implements ListSelectionListener {

      public void valueChanged(ListSelectionEvent event) {
         handleMappingSelection(event);
      }

   }

   /**
    * After the selection is handled, the popups are hidden, so a menu opened for the previous node
    * is no longer shown.
    */
   class MappingTreeSelectionListener implements TreeSelectionListener {

      public void valueChanged(TreeSelectionEvent event) {
         handleClientSelection(event);
         m_DefaultClusterPopup.setVisible(false);
         m_ClusterPopup.setVisible(false);
         m_HostPopup.setVisible(false);
         m_HostPortPopup.setVisible(false);
         m_MappingPopup.setVisible(false);
         m_PopupMenuUndefinedMapping.setVisible(false);
         m_PopupMenuUndefinedMappingIndividual.setVisible(false);

      }

   }
   /**
    * Keeps the table row across focus changes: the row is saved when focus leaves and re-selected
    * when focus returns, if that row still exists.
    */
   class MappingTableFocusHandler implements FocusListener{
      public void focusGained(FocusEvent event){
         if (m_MappingTable.getRowCount() > 0 && m_MappingTable.getRowCount() > m_SelectedTableRow) {
            m_MappingTable.setRowSelectionInterval(m_SelectedTableRow, m_SelectedTableRow);
         }

      }

      public void focusLost(FocusEvent event){
         m_SelectedTableRow = m_MappingTable.getSelectedRow();
      }
   }

   /**
    * Restores the saved tree path when focus arrives, or selects row 0 if none was saved; the path
    * is saved again when focus leaves.
    */
   class MappingTreeFocusHandler implements FocusListener{
      public void focusGained(FocusEvent event){
         if (m_SelectedTreePath != null) {
            m_ClientTree.setSelectionPath(m_SelectedTreePath);
         }
         else {
            m_ClientTree.setSelectionRow(0);
         }
      }

      public void focusLost(FocusEvent event){
         m_SelectedTreePath = m_ClientTree.getSelectionPath();
      }
   }


   static class MappingTableMouseListener extends MouseAdapter {
      private final MappingView view;

      MappingTableMouseListener(MappingView v) {
         view = v;
      }

      public void mousePressed(MouseEvent event)
      {
         int selectedRow;

         // Depending on the platform, the popup trigger arrives on press or on release, so both
         // handlers call this method, and it returns at once for any other event.
         if (!event.isPopupTrigger())
           return;

         view.m_MappingTable.requestFocus();
         selectedRow = view.m_MappingTable.rowAtPoint(event.getPoint());
         // Selecting the row runs handleMappingSelection, which sets m_CurrentSelection to this
         // mapping before getMapping is read below.
         view.m_MappingTable.setRowSelectionInterval(selectedRow, selectedRow);

         // ghost volume mappings cannot be changed
         if (view.m_CurrentSelection.getMapping().getMappingType() == 0) {
            view.m_ChangeMappingPopupItem.setEnabled(false);
         }
         else {
            view.m_ChangeMappingPopupItem.setEnabled(true);
         }

         view.m_MappingPopup.show(view.m_MappingTable, event.getX(), event.getY());
      }

      public void mouseReleased(MouseEvent event) {
         mousePressed(event);
      }
   }     //End MappingTableMouseListener


   static class MappingTreeMouseListener extends MouseAdapter {
      private final MappingView view;

      MappingTreeMouseListener(MappingView v) {
         view = v;
      }

      public void mousePressed(MouseEvent event)
      {
         LaunchPopupEvent popupEvent = null;
         TreePath selPath;

         // As in the table listener, press and release both end up here, and only the
         // popup-trigger event goes further.
         if (!event.isPopupTrigger())
            return;

         view.m_ClientTree.requestFocus();
         // The node under the pointer is selected first, so m_CurrentSelection refers to it when a
         // menu item is chosen.
         selPath = view.m_ClientTree.getPathForLocation(event.getX(), event.getY());

         if (selPath != null) {
            view.m_ClientTree.setSelectionPath(selPath);

            switch (((MappingTreeNode)selPath.getLastPathComponent()).getType())
            {
               case 0: // storage array
                  // The storage array node has no popup of its own here; a LaunchPopupEvent is
                  // sent to the registered listeners instead.
                  popupEvent = new LaunchPopupEvent(view.m_ClientTree, event.getX(), event.getY(), 9);
                  break;

               case 1: // cluster
                  view.m_ClusterPopup.show(view.m_ClientTree, event.getX(), event.getY());
                  break;

               case 2: // host
                  view.m_HostPopup.show(view.m_ClientTree, event.getX(), event.getY());
                  break;

               case 3: // host port
                  view.m_HostPortPopup.show(view.m_ClientTree, event.getX(), event.getY());
                  break;

               case 4: // default group
                  view.m_DefaultClusterPopup.show(view.m_ClientTree, event.getX(), event.getY());
                  break;

               case 5: // mappable volumes
                  view.m_PopupMenuUndefinedMapping.show(view.m_ClientTree, event.getX(), event.getY());
                  break;

               case 20: // mappable standard volume
               case 21: // mappable snapshot volume
                  view.m_PopupMenuUndefinedMappingIndividual.show(view.m_ClientTree, event.getX(), event.getY());
                  break;

                case 9: // host port group
                  view.m_HostPortGroupPopup.show(view.m_ClientTree, event.getX(), event.getY());
                  break;

               default:
                  break;
         }    //End switch

            if (popupEvent != null) {
               view.postLaunchPopupEvent(popupEvent);
            }
         } //End if selPath != null

      }  //End mousePressed

      public void mouseReleased(MouseEvent event) {
         mousePressed(event);
      }

   }     //End MappingTreeMouseListener

   /**
    * Delete-key handler; acts on whatever selection was posted last, tree node or mapping.
    */
   class DeleteListener implements ActionListener {
      public void actionPerformed(ActionEvent event){
         m_MappingExecutor.deleteSelectedNode(m_CurrentSelection);
      }
   }

   static class MappingTableRenderer extends DefaultTableCellRenderer {
      private final MappingView view;

      MappingTableRenderer(MappingView v){
         view = v;
      }

      /**
       * Returns the shared renderer component after the superclass has set its text and colours:
       * column 0 gets the mapping icon and left alignment, other columns no icon and centred text.
       * The icon is set on every call because the same component renders every cell.
       */
      public Component getTableCellRendererComponent (JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {

         // hasFocus is passed as false so no focus border is drawn
         super.getTableCellRendererComponent(table, value, isSelected, false, row, column);
         if (column == 0) {
            setIcon (view.m_MappingIcon);
            setHorizontalAlignment ((SwingConstants.LEFT));
         }
         else {
            setIcon(null);
            setHorizontalAlignment(SwingConstants.CENTER);
         }

        return this;

      }
   }
}
