package zaltevo.dmv;

import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.internal.NodeStateChangeEvent;
import zaltevo.dmv.internal.NodeStateChangeListener;
import zaltevo.trace.Trace;

import java.util.Enumeration;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.table.AbstractTableModel;

/**
 * There is one row for each distinct DomainNode of tree type 2 under the selected node. A
 * DomainNode reached through several tree parents becomes one row that lists all of those parents.
 */
public class DeviceTableModel extends AbstractTableModel {

    /**
     *  Vector of DeviceTableModelEntry entries, each of which represents
     *  a row in the table model.
     */
    private Vector m_DeviceList = new Vector(0);

    /**
     *  Handle to the node provider. Used to register and remove
     *  the change listener.
     */
    private NodeProvider m_NodeProvider = null;

    /**
     *  Handle to the node state change listener. Used for the
     *  purpose of unregistering changes to the domain in the
     *  disposal method.
     */
    private DeviceTableNodeStateChangeListener m_NodeStateListener = null;

   /*
    *  Number of Columns in each Row.
    */
   public final static int MAX_COLUMNS = 4;


   /*
    *  String Column Indicies
    */
    public final static int DESCRIPTION_COLUMN = 3;
    public final static int SERVER_COLUMN = 2;
    public final static int STATUS_COLUMN = 1;
    public final static int NAME_COLUMN = 0;


    /**
    *   Each entry in the table model keeps a handle to the tree
    *   (DomainNode) node that it's displaying.
    */
    private class DeviceTableModelEntry {

       /**
        * Reference to the node that this row represents
        */
        private DomainNode m_GraphNode = null;

        /**
        * Vector of DomainNode entries, each of which represents
        * a parent for the node that this row object represents.
        */
        private Vector m_ParentNodes = new Vector();

        /**
         * Instantiates a node for the status pane table.
         *
         * @param treeNode the node that needs to be tracked by this
         * status table pane row.
         */
        DeviceTableModelEntry(DeviceTreeNode
            treeNode) {

            DeviceTreeNode parentTreeNode = null;

            m_ParentNodes.removeAllElements();

            if (treeNode == null) {
                Trace.println(32, "Attempted to create " +
                    "row for empty tree node");
            } else {
                Trace.printf(32,
                    "Creating row for tree node \"%s\"\n",
                    treeNode.getDisplayName());
                m_GraphNode = (DomainNode)treeNode.getUserObject();

                // The tree parent becomes the row's first parent. With no parent the list stays
                // empty, and getServerNames then shows NODE_NULL_NAME.
                parentTreeNode = (DeviceTreeNode)(treeNode.getParent());
                if (parentTreeNode != null) {
                    m_ParentNodes.addElement(
                        (DomainNode)parentTreeNode.getUserObject());
                }
            }

        }


        /**
         * Adds a parent to the domain node that this row represents.
         * If a parent exists multiple times, only the first occurence
         * will be added.
         *
         * @param parentNode the parent node to be added.
         */
        void addParent(DomainNode parentNode) {

            boolean isFound = false;

            if (parentNode != null) {

                Trace.printf(32,
                    "Adding parent \"%s\" to row for \"%s\"\n",
                    parentNode.getName(),
                    m_GraphNode.getName());

                // Check to see if this parent already exists in vector
                for (int i=0; i<m_ParentNodes.size(); i++) {

                    // Parents are compared with equals, so a repeated parent is dropped and the
                    // first insertion order is kept.
                    if (parentNode.equals(
                        (DomainNode)m_ParentNodes.elementAt(i))) {
                            isFound = true;
                            break;
                    }
                }

                //
                // If not found, we can add it
                //
                if (!isFound) {
                    m_ParentNodes.addElement(parentNode);
                }
            } else {
                Trace.printf(32,
                   "Attempting to add null parent to row for \"%s\"\n",
                   m_GraphNode.getName());
            }
        }

        /**
         * Returns the device's description.
         *
         * @return the device's description.
         */
        String getDescription()
        {
            return m_GraphNode.getDescription();
        }

        /**
         * Returns the domain node that this row model represents.
         *
         * @return the domain node that this row model represents.
         */
        DomainNode getGraphNode() {
            return m_GraphNode;
        }

        /**
         * Returns the name of the domain node that this row model
         * represents.
         *
         * @return the name of the domain node that this row model
         *         represents, including a string constant if the name is unnamed or null.
         */
        String getName()
        {
            String name = m_GraphNode.getName();

            if (name == null) {
                return SalsaResource.getString("NODE_NULL_NAME");
            } else if (name.equals("")) {
                return SalsaResource.getString("NODE_UNNAMED_NAME");
            } else {
                return name;
            }
        }


        /**
          * Returns an array of DomainNode entries, each of which represent a parent
          * for the node that this row object represents.
          *
          * @return the parent nodes of the node that's tracked by this table row.
          */
        public DomainNode[] getParentDomainNode()
        {   
            DomainNode[] parentArray = null;

            m_ParentNodes.trimToSize();

            // Each call returns a new array, so changing it does not change the row's parent list.
            parentArray = new DomainNode[m_ParentNodes.size()];
            m_ParentNodes.copyInto(parentArray);

            return parentArray;
        }


        /**
         * Returns a string describing the
         * host-agents that are connected to the domain node
         * that this row model represents.
         *
         * @return a string describing the
         * host-agents that are connected to the domain node
         * that this row model represents.
         */
        String getServerNames()
        {
            // Parents of type 0 add the net-attached text once, however many there are. Any other
            // type counts as a host agent, but only type 1 adds a host name. For example, [type 0,
            // type 1 "a", type 1 "b"] gives NET_ATTACHED + SEPARATOR + HOST_AGENT_ATTACHED + START
            // + "a" + ADDRESS_SEPARATOR + "b" + END.
            String serverNameList = "";
            int hostAgentCount = 0;
            int directAttachedCount = 0;
            int currentHostCount = 0;

            if (!m_ParentNodes.isEmpty()) {
                for (int i=0; i < m_ParentNodes.size(); i++) {

                    DomainNode parentNode = (DomainNode)m_ParentNodes.elementAt(i);
                    if (parentNode.getNodeType() == 0) {
                        if (directAttachedCount == 0) {
                            serverNameList += SalsaResource.getString("NODE_NET_ATTACHED");
                        }
                        directAttachedCount++;
                    } else {
                        hostAgentCount++;
                    }
                }

                if ((directAttachedCount > 0) && (hostAgentCount > 0)) {
                    serverNameList += SalsaResource.getString("SERVER_NAME_LIST_SEPARATOR");
                }

                if (hostAgentCount > 0) {
                    serverNameList += SalsaResource.getString("NODE_HOST_AGENT_ATTACHED");

                    serverNameList += SalsaResource.getString("INET_ADDRESS_LIST_START");
                    for (int i=0; i < m_ParentNodes.size(); i++) {
                        DomainNode parentNode = (DomainNode)m_ParentNodes.elementAt(i);
                        if (parentNode.getNodeType() == 1) {
                            // Separate host names only between consecutive host entries
                            if ((currentHostCount > 0) && (currentHostCount < hostAgentCount)) {
                                serverNameList  += SalsaResource.getString("INET_ADDRESS_LIST_SEPARATOR");
                            }
                            currentHostCount++;
                            serverNameList += parentNode.getHostName();
                        }

                    }
                    serverNameList += SalsaResource.getString("INET_ADDRESS_LIST_END");

                }

            } else {
                serverNameList  = SalsaResource.getString("NODE_NULL_NAME");
            }

            return serverNameList;
        }

        /**
         * Returns the status of the node that this row displays.
         *
         * @return the status of the node that this row displays.
         */
        Integer getStatus() {
            // A boxed Integer matches the Integer class that getColumnClass reports for the status
            // column.
            Integer retValue = new Integer(m_GraphNode.getStatus());
            return retValue;
        }

        /**
         * Returns the drive's world-wide name.
         *
         * @return the drive's world-wide name.
         */
        String getWorldWideName() {
            String wwn = m_GraphNode.getWorldWideName();
            return wwn;
        }

    }

    /**
     *  Constructor for creating the data model for the device table.
     *
     *  @param selectedNode the node to use to construct the table model.
     *  @param theNodeProvider the provider to listen to for node state changes.
     */
    public DeviceTableModel(DeviceTreeNode selectedNode,
                            NodeProvider theNodeProvider) {

        Enumeration treeEnumeration = null;
        DeviceTreeNode node = null;

        m_DeviceList.removeAllElements();
        m_NodeProvider = theNodeProvider;

        if (m_NodeProvider != null) {

            /*
             *  Register node state change listener with node provider
             */
            m_NodeStateListener = new DeviceTableNodeStateChangeListener();
            // The provider holds this listener until dispose is called, so each model must be
            // disposed to stop receiving state changes.
            m_NodeProvider.addNodeStateChangeListener(m_NodeStateListener);
        }

        //
        // Step thru tree and add devices of node type 2 to list
        //
        treeEnumeration = selectedNode.depthFirstEnumeration();
        while (treeEnumeration.hasMoreElements()) {
            node = (DeviceTreeNode)treeEnumeration.nextElement();
            if (node != null) {
                if (node.getType() == 2) {
                    addModelElement(node);
                }
            }
        }

    }

    /**
     * Adds an element to the device table model.
     *
     * @param node the node to add.
     */
    private void addModelElement(DeviceTreeNode node) {

        DeviceTableModelEntry entry = null;

        if (node != null) {
            Trace.printf(32, "Adding element \"%s\" to model",
                                                                node.getDisplayName());
        } else {
            Trace.println(32,
                                "Attempting to add null element to model");
        }

        boolean isFound = false;

        // Check to see if this drive node already exists in the vector
        DomainNode graphNode = (DomainNode)node.getUserObject();

        for (int i=0; i<m_DeviceList.size(); i++) {
            entry = (DeviceTableModelEntry)m_DeviceList.elementAt(i);
            // Rows are matched with DomainNode.equals. A later occurrence only adds its tree
            // parent, so the row count is the number of distinct nodes.
            if (graphNode.equals(entry.getGraphNode())) {

                // Entry exists. Well set found flag, and then break
                isFound = true;
                break;
            }
        }

        //
        // If found, we can add to parent list
        //
        if (isFound) {
            // addParent ignores a null parent and one already listed.
            DeviceTreeNode parentTreeNode =(DeviceTreeNode)(node.getParent());
            entry.addParent((DomainNode)parentTreeNode.getUserObject());
        }
        //
        // Otherwise we can add a new entry to the model
        //
        else {
            m_DeviceList.addElement(new DeviceTableModelEntry(node));

        }


        Trace.printf(32, "Model size = %d\n",
                     new Integer(m_DeviceList.size()));
    }

    /**
     * Returns the Class for the named class and propagates
     * the class not found exception as a NoClassDefFoundError.
     */
    static Class loadClass(String className) {
     // The checked ClassNotFoundException is turned into NoClassDefFoundError, so callers need no
     // try block.
     try {
        return Class.forName(className);
     } catch (ClassNotFoundException e) {
        throw new NoClassDefFoundError(e.getMessage());
        }
    }

    /**
     * Cleans up object references and listeners.
     */
    public void dispose() {

        // deregister the listeners
        if ((m_NodeStateListener != null) && (m_NodeProvider != null)) {
            m_NodeProvider.removeNodeStateChangeListener(
                                                   m_NodeStateListener);
        }
    }


    //---------------------------------------------------
    // Interface Implementation - TableModel
    //---------------------------------------------------
    static Class integerClass;
    static Class stringClass;
    
    /**
     * The classes are cached in static fields. If two threads race, each loads the same class, so
     * the result is unchanged.
     */
    public Class getColumnClass(int columnIndex) {

        // The status column holds Integers, all others Strings;
        // the classes are loaded lazily and cached.
        if (columnIndex == STATUS_COLUMN) {
            return (integerClass != null ?
                    integerClass :
                    (integerClass = loadClass("java.lang.Integer")));
        } else {
            return (stringClass != null ?
                    stringClass :
                    (stringClass = loadClass("java.lang.String")));
        }
    }



    public int getColumnCount() {
        return MAX_COLUMNS;
    }

    public String getColumnName(int column) {
        switch (column) {
        case NAME_COLUMN:
            return SalsaResource.getString("COLUMN_HEADING_NAME");
        case STATUS_COLUMN:
            return SalsaResource.getString("COLUMN_HEADING_STATUS");
        case SERVER_COLUMN:
            return SalsaResource.getString("COLUMN_HEADING_SERVER");
        case DESCRIPTION_COLUMN:
            return SalsaResource.getString("COLUMN_HEADING_DESCRIPTION");
        // An unknown column gets an error heading instead of an exception.
        default:
            return SalsaResource.getString("COLUMN_HEADING_ERROR");
        }
    }

    /**
     * Returns the DomainNode object of the specified row from the
     * table model.
     *
     * @param rowIndex The row index from which the data is desired.
     **/
    public DomainNode getDomainNode( int rowIndex){

        DomainNode theNode = null;

        // If invalid rowIndex
        if ( (rowIndex < 0) || (rowIndex >= m_DeviceList.size())) {
            return null;
        }

        DeviceTableModelEntry tableEntry = (DeviceTableModelEntry)m_DeviceList.elementAt(rowIndex);
        if(tableEntry == null)
            return null;
        else {
            theNode = tableEntry.getGraphNode();
            return theNode;
        }
    }


    /**
     * Returns the the domain objects of the parent-nodes in the tree map.
     *
     * @param rowIndexOfTable row index in the table.
     */
    public DomainNode[] getParentNodeInTree(int rowIndexOfTable){

        DomainNode[] theNodes = null;

        // If invalid rowIndex
        if ( (rowIndexOfTable < 0) || (rowIndexOfTable >= m_DeviceList.size())) {
            return null;
        }

        DeviceTableModelEntry tableEntry = (DeviceTableModelEntry)m_DeviceList.elementAt(rowIndexOfTable);
        if(tableEntry == null)
            return null;
        else {
            theNodes = tableEntry.getParentDomainNode();
            return theNodes;
        }

    }


    public int getRowCount() {
        return m_DeviceList.size();
    }

    /**
      * Returns the value for the cell in the model described by the row column indexes.
      *
      * @param row Row index into the model
      * @param column Column index for the given row
      *
      * @return Object Value of the cell at the indicated index
      */
     public Object getValueAt(int row, int column) {

        // Guard against asking for information on non-existing entry
        if(row >= m_DeviceList.size())
            return null;

        DeviceTableModelEntry entry = (DeviceTableModelEntry)m_DeviceList.elementAt(row);

        switch (column) {
        case NAME_COLUMN:
            return entry.getName();
        case STATUS_COLUMN:
            return entry.getStatus();
        case SERVER_COLUMN:
            return entry.getServerNames();
        case DESCRIPTION_COLUMN:
            return entry.getDescription();
        default:
            // An unknown column gets an error text as its cell value.
            return SalsaResource.getString("ERROR_INVALID_COLUMN_INDEX");
        }

     }


     /**
      * Returns true if the cell at rowIndex and columnIndex is editable.
      * Otherwise, setValueAt on the cell will not change the value of
      * that cell.
      *
      * @param rowIndex the row whose value to be queried
      * @param columnIndex the column whose value to be queried
      * @return true if the cell is editable
      */
     public boolean isCellEditable(int rowIndex, int columnIndex) {

         // Every cell is read-only, so a JTable never starts an edit that would call setValueAt.
         return false;

     }


     /**
      * Remove a specific element in the model.
      *
      * @param row Row index of the element to be removed.
      */
     public void removeModelElementAt(int row) {
	     // Vector throws ArrayIndexOutOfBoundsException for an invalid row. No table event is
	     // fired, so the caller must notify the table listeners.
	     m_DeviceList.removeElementAt(row);
     }


     /**
      * Sets the value in the cell at columnIndex and rowIndex to aValue.
      *
      * @param aValue the new value
      * @param row the row whose value is to be changed
      * @param column the column whose value is to be changed
      */
     public void setValueAt(Object aValue, int row, int column) {

         // Only the description column of an existing entry is considered;
         // all other values are 'non-editable', so we do nothing
         if ((row < m_DeviceList.size()) && (column == DESCRIPTION_COLUMN)) {
             DeviceTableModelEntry entry = (DeviceTableModelEntry)
                                                m_DeviceList.elementAt(row);

             String text = (String)aValue;
             return;
         }

     }

     //---------------------------------------------------
     //  Private class implementing the nodeStateListener
     //---------------------------------------------------

     /**
      * Receives node state change events and forces the table
      * to repaint itself.
      *
      */

     private class DeviceTableNodeStateChangeListener implements NodeStateChangeListener
     {
         /**
          * Constructor for the NodeStateChangeListener.
          *
          */
         DeviceTableNodeStateChangeListener() {
         }


         /**
          * Events can arrive on any thread, so the refresh is posted to the event thread. The
          * whole table is refreshed because the event is not mapped to a row. Cells read the
          * DomainNode each time, so they show the current state.
          */
         public void nodeStateChanged(NodeStateChangeEvent e)
         {
             Trace.println(25, "Table received node state change");

             SwingUtilities.invokeLater(
                 new Runnable()
                 {
                     public void run()
                     {
                         fireTableDataChanged();
                     }
                 }
             );
         }
     }
}
