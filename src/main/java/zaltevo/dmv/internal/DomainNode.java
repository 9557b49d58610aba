package zaltevo.dmv.internal;

import zaltevo.trace.Trace;

import java.io.Serializable;
import java.util.Vector;

/**
 * DomainNode is the base class of all kinds of domain nodes.
 */

public abstract class DomainNode implements Serializable {

    /** the type of server nodes */
    public static final int NODE_TYPE_SERVER_NODE = 1;
    /** the type of SADevice nodes */
    public static final int NODE_TYPE_SADEVICE_NODE = 2;
    /** the type of UnIdentifiedDevices nodes */
    public static final int NODE_TYPE_UNIDENTIFIEDDEVICE_NODE = 3;
    /** the type of the node on which DMV is running */
    public static final int NODE_TYPE_DMVHOST_NODE = 0;
    
    /** Status: node is Optimal */
    public static final int NODE_STATUS_OPTIMAL = 3;
    /** Status: node is at least need attention */
    public static final int NODE_STATUS_NEEDATTENTION = 2;
    /** Node is UnResponsive*/
    public static final int NODE_STATUS_UNRESPONSIVE = 4;
    /** Notifies that there is fixing going on */
    public static final int NODE_STATUS_FIXING = 1;
    /** Status: node is initializing */
    public static final int NODE_STATUS_INITIALIZING = 0;
    /** Status: node is unknown */
    public static final int NODE_STATUS_UNKNOWN = 5;

    /**
     * The connectivity of the node.  The connectivity is used to model the links between the nodes.
     */
    protected Connectivity m_Connectivity = null;

    /**
     * An array of <code>AlertSettings</code> for the node.
     */
    private AlertSetting[] m_AlertSettings = null;

    /**
     * A description of this node
     */
    protected String m_Description = null;

    /**
     * The <code>NodeProvider</code>. 
     */
    protected transient NodeProvider m_TheNodeProvider = null;

    /**
     * A data version of the node.
     */
    private int m_Version = 1;

    /** the Version of all Nodes **/
    private static final long serialVersionUID = -3280281403136660420L;

    /** the host name */
    protected String m_HostName = null;

    // ---- Constructor ----------------------------------------------------------
    /**
     * Constructor 
     */
    DomainNode() {}

    /**
     * Constructor
     * @param theNodeProvider The NodeProvider.
     */
    DomainNode(NodeProvider theNodeProvider) {
        // The provider is transient. After deserialization it is null until setNodeProvider is
        // called again.
        m_TheNodeProvider = theNodeProvider;
    }

    /**
     * Constructor that used to be able to construct a node with a given <code>Connectivity</code> and <code>NodeProvider</code>.
     * @param theNodeProvider The NodeProvider.
     * @param connectivity The connectivity of the node.
     */
    DomainNode(NodeProvider theNodeProvider, Connectivity connectivity) {
        m_TheNodeProvider = theNodeProvider;
        m_Connectivity = connectivity;
    }

    // ---- Public and Package Private methods -----------------------------------
    /**
     * Retrieves the alerts setting.
     * @return The alert setting of the node.
     */
    public AlertSetting[] getAlertSettings() {
        // The stored array itself is returned, not a copy. It is null until setAlertSettings has
        // been called.
        return m_AlertSettings;
    }

    /**
     * This method retrieves the common info for all the alerts configured on this node.
     * This info is used to populate the common panel that is used to configure
     * the alerts.
     * @return the array of common alerts info (i.e. description of the 
     *   alert). Each Object in the array will represent a new 
     *   row that acts as the common info for a given alert.
     */
    public abstract AlertSetting[] getAllAlertSettings();

    /**
     * Retrieves the connectivity.
     * @return The Connectivity of the node.
     */
    public Connectivity getConnectivity() {
        return m_Connectivity;
    }

    /**
     * Method that used to be able to retrieve the node's description.  The description data could be null.
     * @return The node's description.
     */
    public String getDescription() {
        return m_Description;
    }

    /**
     * @return the host name.
     */
    public String getHostName() {
        return m_HostName;
    }

    /**
     * Method that used to be able to retrieve the node's name.
     * @return The node's name.
     */
    public abstract String getName();

    /**
     * This method retrieves the info of the node and populate the nodePropertiesDialog with this info.
     * @return the array of info of this node. The info   are in the order of NodeProperties panel
     *   fields.
     */
    public abstract Object[] getNodeInfo();

    /**
     * Getter method that used to be able to retrieve the node's type.  The type is declared as a static final filed
     * within this class.
     * @return The node's type.
     */
    public abstract int getNodeType();
    
    /**
     * Returns the name of the icon to be used to provide status at 3rd level
     * @return a string with icon name
     */
    public abstract String getOptimalIconName();

    /**
     * Getter method that used to be able to retrieve the node's status.  The status is declared as a static final filed
     * within this class.
     * @return The node's status.
     */
    public abstract int getStatus();

    /**
     * DomainNode[] getToNode(); returns the toNodes adjacent to the DomainNode,
     * and their toNodes, all the way down the connectivity.
     * @return DomainNode[]. null if no toNodes are found
     */
    DomainNode[] getToNodes() {
        // The result is null when nothing is reachable, never a zero-length array.
        DomainNode[] retNodes = null;
        Vector allToNodesV = new Vector();

        Edge[] myOutEdges = null;
        DomainNode[] tmpNodes = null;
        Edge theEdge = null;
        DomainNode toNode = null;
        DomainNode tmpN = null;

        Trace.println(19, new StringBuffer("Entering DomainNode.getToNodes() ").append(getName()).toString());

        //if it's a dmv host node, skip to find its toNode.
        if (getNodeType() != DomainNode.NODE_TYPE_DMVHOST_NODE) {
            // Every node that is not the DMV host must have a connectivity set, or this line
            // throws NullPointerException.
            myOutEdges = m_Connectivity.getOutEdges();

            if (myOutEdges != null && myOutEdges.length > 0) {
                for (int index = 0; index < myOutEdges.length; index++) {
                    tmpNodes = null;
                    theEdge = myOutEdges[index];
                    // The walk is depth-first, and each child is followed by its own descendants.
                    // For example, with edges A to B and B to C, A yields [B, C]. The recursion
                    // only ends if the out-edges form no cycle.
                    toNode = theEdge.getToNode();
                    // The result is not de-duplicated. A node reachable along two paths appears
                    // once for each path.
                    allToNodesV.addElement(toNode);
                    // A child that is the DMV host is added itself but contributes none of its
                    // descendants.
                    tmpNodes = toNode.getToNodes();
                    if (tmpNodes != null) {
                        for (int tmpIndex = 0; tmpIndex < tmpNodes.length; tmpIndex++) {
                            tmpN = tmpNodes[tmpIndex];
                            allToNodesV.addElement(tmpN);
                        }
                    }
                }
            }
        }

        if (allToNodesV.size() > 0) {
            retNodes = new DomainNode[allToNodesV.size()];
            allToNodesV.copyInto(retNodes);
        }

        Trace.println(19, new StringBuffer("Exiting DomainNode.getToNodes() ").append(getName()).toString());
        return retNodes;
    }

    /**
     * Method that used to be able to retrieve the node's world wide name.
     * @return The node's world wide name.
     */
    public abstract String getWorldWideName();

    /**
     * Method to invoke the respective Management App. on this node.
     * @throws NodeProviderException exception
     */    
    public abstract void invokeManagementApp() throws NodeProviderException;
    
    /**
     * Method that used to determine whether the node is manageable or not.
     * @return Whether the node is manageable or not.
     */
    public abstract boolean isManageable();


    /**
     * Setter method that used to set the alerts of this node.
     * @param alerts Alerts for this node.
     */
    public void setAlertSettings(AlertSetting[] alerts) {
        // The array is kept by reference. Later changes to the caller's array show up in
        // getAlertSettings.
        m_AlertSettings = alerts;
    }

    /**
     * Setter method that used to update the connectivity of this node.
     */
    void setConnectivity(Connectivity connectivity) {
        m_Connectivity = connectivity;
    }

    /**
     * Setter method that used to set the node's description.
     * @param comment The node's description.
     */
    public void setDescription(String comment) {
        m_Description = comment;
    }

    /**
     * Setter method that used to set the node's host name.
     * @param hostName The node's hostname.
     */
    public void setHostName(String hostName) {
        m_HostName = hostName;
    }

    /**
     * Setter method that used to set the node's provider. 
     * @param theNodeProvider The node's provider.
     */
    void setNodeProvider(NodeProvider theNodeProvider) {
        // This is how the transient provider is restored after the node has been deserialized.
        m_TheNodeProvider = theNodeProvider;
    }

    /**
     * Starts this node.
     * @param repeatPolling
     */
    public abstract void start(boolean repeatPolling);

    /**
     * Stops this node.
     */
    public abstract void stop();


    // ---- Package Private Helper method to understand the current states  ----------------------
    /**
     * Assign the the statues to this object.
     */
    abstract void updateStates(DomainNode other);

}
