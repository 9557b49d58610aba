package zaltevo.dmv.internal;

import zaltevo.dmv.DMVLogEvent;
import zaltevo.dmv.DMVLogListener;
import zaltevo.dmv.NetworkLinkPath;
import zaltevo.trace.Trace;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class provides the functionality to fetch the topology of devices,
 * keep the domain information persistent using cache and data store services,
 * provide listeners for domain change events
 */
public class NodeProvider {

  // Variables to store the SYMbol specific key
  static public final String DATASTORE_NODES_KEY = "SYMSM7_DATASTORE_NODES_KEY";

  static public final String DATASTORE_EDGES_KEY = "SYMSM7_DATASTORE_EDGES_KEY";

  // This is a static variable that represents this host.
  private static DMVHostNode m_DMVClientHost = null;

  private Vector m_Edges = null;

  /**
   * getNodeFromGraph, getNodes and start lock this Vector, while mergeGraph and removeEdgeP change
   * it under the provider's lock.
   */
  private Vector m_DomainNodes = null;

  private Vector m_DomainChangeListeners = null;

  private Vector m_EdgeStateChangeListeners = null;

  private Vector m_NodeStateChangeListeners = null;

  private Vector m_NodeAlertListeners = null;

  private Vector m_DMVLogListeners = null;

  private Vector m_OperationProgressListeners = null;

  private Vector m_DeviceCouplerShutdownListeners = null;

  private Vector m_DeviceFactories = null;

  private DataStore m_CachedDataStore = null;

  private EMWServiceBroker m_ServiceBroker = null;

  // This is a flag to indicate if an auto-discovery is in
  // progress. While it is set, a TIMESTAMP_IS_NEWER error
  // from the DataStore is ignored.
  private boolean m_IsAutoDiscoveryInProgress = false;

  /**
   * This constructor loads up the edges and nodes information from the
   * given data store. If it does not find information in the data store,
   * it creates only one node to represent the localhost
   *
   * @param theDataStore Reference to the data store from which the Edge
   *                     and Node information will be fetched
   * @exception   NodeProviderException
   */

  public NodeProvider(DataStore theDataStore) throws NodeProviderException, DataStoreException {

    DMVHostNode oldDMVHostNode = null;
    int size = 0;
    int index = 0;
    DomainNode currentNode = null;
    Edge currentEdge = null;
    DomainNode serverNode = null;
    int vectorSize = 0;
    InetAddress oldServerIp = null;
    InetAddress newServerIp = null;

    Connectivity dmvHostNodeConnectivity = new Connectivity(null, null);

    m_CachedDataStore = theDataStore;

    // Create DMV host Node
    try {
      // m_DMVClientHost is static, so each new provider replaces the host node seen by all
      // instances. Later edges are attached to whichever instance is current.
      m_DMVClientHost = new DMVHostNode();
    } catch (UnknownHostException e) { 
      // The address of this host could not be retrieved
      throw new NodeProviderException(7);
    }

    // Set the connectivity of the DMV Host node
    m_DMVClientHost.setConnectivity(dmvHostNodeConnectivity);

    m_DomainChangeListeners = new Vector();
    m_EdgeStateChangeListeners = new Vector();
    m_NodeAlertListeners = new Vector();
    m_DomainChangeListeners = new Vector();
    m_OperationProgressListeners = new Vector();
    m_DMVLogListeners = new Vector();
    m_DeviceFactories = new Vector();
    m_NodeStateChangeListeners = new Vector();
    m_DeviceCouplerShutdownListeners = new Vector();

    // The broker receives this while m_DomainNodes and m_Edges are still null.
    m_ServiceBroker = new EMWServiceBroker(this);

    // Check if the DataStore already has the Node Information
    m_DomainNodes = (Vector)m_CachedDataStore.get(DATASTORE_NODES_KEY);

    if (m_DomainNodes == null) {
      // There is no stored data available. This means that the
      // persistent information is not available. Hence start from scratch.
      m_DomainNodes = new Vector();
      m_DomainNodes.addElement(m_DMVClientHost);
      try {
        m_CachedDataStore.put(DATASTORE_NODES_KEY, m_DomainNodes);
        // Update the persistent store
        flush();
      } catch (DataStoreException dataStoreException) {
        Trace.printStackTrace(19, dataStoreException);
        throw dataStoreException;
      }
    } else {

      // Look up the stored DMV host node, if there is one
      oldDMVHostNode = (DMVHostNode)(getNodeFromGraph(m_DMVClientHost));

      // Update the states of the node
      if(oldDMVHostNode != null){
        // The stored host node is kept and the freshly built one only lends its states. After the
        // next line, the static field refers to the object inside m_DomainNodes.
        oldDMVHostNode.updateStates(m_DMVClientHost);
        m_DMVClientHost = oldDMVHostNode;

        // All the devices that currently exist will provide the
        // ip address of the dmv host node.
        // We need to add the necessary edges
        size = m_DomainNodes.size();

        Edge[] outEdges = null;
        Edge tmpEdge = null;
        // This is read after the swap, so it is the stored node's connectivity.
        Connectivity hostConnectivity = m_DMVClientHost.getConnectivity();

        for (index = 0; index < size; index++) {
          currentNode = (DomainNode)(m_DomainNodes.elementAt(index));

          // Calculate the outedges
          outEdges = currentNode.getConnectivity().getOutEdges();

          int outEdgeSize = outEdges.length;
          for (int edgeIndex = 0; edgeIndex < outEdgeSize; edgeIndex++) {

            // When the target's node type is 0, the out edge itself is used. Otherwise the first
            // out edge of the target is taken, so that target must have at least one out edge.
            if (outEdges[edgeIndex].getToNode().getNodeType() == 0) {
              tmpEdge = outEdges[edgeIndex];
            } else {
              tmpEdge = outEdges[edgeIndex].getToNode().getConnectivity().getOutEdges()[0];
            }

            // This check keeps the same edge from being added to the host twice when the store is
            // loaded again.
            if (!hostConnectivity.isInInEdges(tmpEdge)){
              if (tmpEdge != null){
                tmpEdge.setNodeProvider(this);
                hostConnectivity.addInEdge(tmpEdge);
                m_DMVClientHost.setConnectivity(hostConnectivity);
                // No DMV log listener can be registered yet inside the constructor, so a failed
                // flush here only reaches the trace.
                flushStoreAndLogError();
              }
            }
          }
        }

        // Since this is a domain already present in the DataStore
        // make sure that the provider is set for those nodes
        for (index = 0; index < size; index++) {
          currentNode = (DomainNode)(m_DomainNodes.elementAt(index));
          currentNode.setNodeProvider(this);
        }
      } else {

        // Something went wrong with the stored data.
        // Since there is no information about this host
        // it is likely that the stored data is corrupted.
        // So, we start from scratch

        m_CachedDataStore = new DataStore(true);
    
        // Initialize the Domain Nodes Vector
        m_DomainNodes = new Vector();
        m_DomainNodes.addElement(m_DMVClientHost);
        try {
          m_CachedDataStore.put(DATASTORE_NODES_KEY, m_DomainNodes);
          // Update the persistent store
          flush();
        } catch (DataStoreException dataStoreException) {
          Trace.printStackTrace(19, dataStoreException);
          throw dataStoreException;
        }
      }
    }

    // Check if the DataStore already has the edge information
    m_Edges = (Vector)m_CachedDataStore.get(DATASTORE_EDGES_KEY);

    if (m_Edges != null) {
      // Set this provider on every stored edge
      size = m_Edges.size();
      for (index = 0; index < size; index++) {
        currentEdge = (Edge)m_Edges.elementAt(index);
        currentEdge.setNodeProvider(this);
      }
    } else {
      // There is no stored data available. This means that the
      // persistent information is not available. Hence start from scratch.
      m_Edges = new Vector();
      try {
        m_CachedDataStore.put(DATASTORE_EDGES_KEY, m_Edges);
        // Update the persistent store
        flush();
      } catch (DataStoreException dataStoreException) {
        Trace.printStackTrace(19, dataStoreException);
        throw dataStoreException;
      }
    }
  }

  public void addDMVLogListener(DMVLogListener listener) {
    // Duplicates are allowed, so a listener added twice gets every event twice. Each remove call
    // drops one occurrence.
    m_DMVLogListeners.addElement(listener);
  }

  public void addDeviceCouplerShutdownListener(DeviceCouplerShutdownListener listener) {
    Trace.println(19, "Entering NodeProvider.addDeviceCouplerShutdownLisener()");
    m_DeviceCouplerShutdownListeners.addElement(listener);

    Trace.println(19, "Exiting NodeProvider.addDeviceCouplerShutdownLisener()");
  }

  public void addDeviceFactory(DeviceFactory factory) {
    m_DeviceFactories.addElement(factory);
  }

  public void addDomainChangeListener(DomainChangeListener listener) {

    Trace.println(19, "Entering NodeProvider.addDomainChangeListener()");

    m_DomainChangeListeners.addElement(listener);

    Trace.println(19, "Exiting NodeProvider.addDomainChangeListener()");
  }

  public void addEdgeStateChangeListener(EdgeStateChangeListener listener) {
    m_EdgeStateChangeListeners.addElement(listener);
  }

  public void addNodeAlertListener(NodeAlertListener listener) {
    m_NodeAlertListeners.addElement(listener);
  }

  public void addNodeStateChangeListener(NodeStateChangeListener listener) {
    m_NodeStateChangeListeners.addElement(listener);
  }

  public void addOperationProgressListener(OperationProgressListener listener) {
    Trace.println(19, "Entering NodeProvider.addOperationProgressLisener()");

    m_OperationProgressListeners.addElement(listener);

    Trace.println(19, "Exiting NodeProvider.addOperationProgressLisener()");
  }

  /**
   * This method creates an unidentified device node with the given name
   * and connects it to the DMV client host.
   * @param name The name of the unidentified device
   * @return The new edge, or null if a node by this name already exists
   */
  public Edge createUnidentifiedNode(String name) throws NodeProviderException, DataStoreException {

    UnidentifiedDeviceNode theUnidentifiedDeviceNode = null;
    UnidentifiedDeviceNode existingNode = null;
    DomainChangeEvent dcEvent = null;
    NetworkLinkPath nwLinkPath = null;
    Edge theNewEdge = null;
    Connectivity theConnectivity = null;
    InetAddress[] nodeIp = null;
    Edge[] outEdges = null;
    Edge[] retValues = null;

    // Create a unidentified node using the given name
    Trace.println(19, "Entering NodeProvider.createNode(String)");
    
    try {
      // Building the node resolves the name. Later code uses nodeIp[0], so at least one address is
      // expected.
      theUnidentifiedDeviceNode = new UnidentifiedDeviceNode(this, name);
      nodeIp = (InetAddress[])theUnidentifiedDeviceNode.getNodeInfo();
    } catch (UnknownHostException e) { 
      // The address of the node could not be retrieved
      throw new NodeProviderException(7);
    }

    // Check if there is already an entry by this name
    existingNode = (UnidentifiedDeviceNode)(getNodeFromGraph(theUnidentifiedDeviceNode));
     
    // A duplicate is matched by equals. Its states are merged, no event is fired, and the caller
    // gets null instead of an edge.
    if (existingNode != null) {
      // There is already a unidentified node by this name.
      // Only its states are updated.
      existingNode.updateStates(theUnidentifiedDeviceNode);
      return null;
    }

    // Create network link path
    nwLinkPath = new NetworkLinkPath(nodeIp[0], 1);

    // Create edge from the unidentified node to the DMV client host
    // end point of an edge needs to be a DomainNode
    theNewEdge = new Edge(this, theUnidentifiedDeviceNode, m_DMVClientHost);
    theNewEdge.addLinkPath(nwLinkPath);

    // Create connectivity for the newly discovered unidentified node
    outEdges = new Edge[1];
    outEdges[0] = theNewEdge;
    theConnectivity = new Connectivity(null, outEdges);
    theUnidentifiedDeviceNode.setConnectivity(theConnectivity);

    // Add an incoming edge to the DMV client host node
    m_DMVClientHost.getConnectivity().addInEdge(theNewEdge);

    // Now add all nodes and edges to the internal map
    m_DomainNodes.addElement(theUnidentifiedDeviceNode);
    theNewEdge.setToPermanent(true);
    m_Edges.addElement(theNewEdge);

    // Fire domain change event
    retValues = new Edge[1];
    retValues[0] = theNewEdge;
    // Listeners see the node before it is started and before the store is written.
    dcEvent = new DomainChangeEvent(this, 6, retValues, null, nodeIp[0], this);
    fireDomainChangeEvent(dcEvent);

    // Start the new node
    theUnidentifiedDeviceNode.start(false);

    // Update the persistent storage
    flushStoreAndLogError();

    Trace.println(19, "Exiting NodeProvider.createNode(String)");

    // UnidentifiedDeviceNode has only one outedge
    return retValues[0];
  }

  public Edge[] discoverDevices(InetAddress ip) throws NodeProviderException {
    
    DomainNode[] factoryDiscoveredNodes = null;
    Edge[] newEdges = null;
    DomainChangeEvent newDomainChangeEvent = null;
    int index = 0;
    Edge currentEdge = null;
    Enumeration factoryList = m_DeviceFactories.elements();
    DeviceFactory theFactory;
    Edge outEdge = null;

    Trace.println(19, "Entering NodeProvider.discoverDevices(InetAddress)");

    while (factoryList.hasMoreElements()) {
      theFactory = (DeviceFactory)factoryList.nextElement();
      // Each factory must return at least one node whose first out edge exists. Only element 0 is
      // used.
      factoryDiscoveredNodes = theFactory.discoverDevices(ip);

      outEdge = factoryDiscoveredNodes[0].getConnectivity().getOutEdges()[0];

      // Fix the network link path
      outEdge.setToNode(m_DMVClientHost);

      // Generate the domain change event in steps. First, generate event to indicate 
      // that an operation started
      newDomainChangeEvent = new DomainChangeEvent(this, 3, null, null, ip, this);
      fireDomainChangeEvent(newDomainChangeEvent);

      newEdges = mergeGraph(factoryDiscoveredNodes[0]);
      
      if((newEdges == null) || (newEdges.length == 0)){
        // Generate event to indicate that the operation
        // did not change the devices topology
        newDomainChangeEvent = new DomainChangeEvent(this, 4, null, null, ip, this);
        fireDomainChangeEvent(newDomainChangeEvent);
      } else {

        // Generate event to indicate that a new edge was added
        // due to the addition of a new device  
        flushStoreAndLogError();
        newDomainChangeEvent = new DomainChangeEvent(this, 6, newEdges, null, ip, this);
        fireDomainChangeEvent(newDomainChangeEvent);

        for (index = 0; index < newEdges.length; index++) {
          currentEdge = (Edge)(newEdges[index]);
          // Only edges leaving an SADeviceNode go to addLinkEdge. The factory that produced them
          // must then be a SYMbolDeviceFactory, or the cast throws.
          if (currentEdge.getFromNode() instanceof SADeviceNode) {
            ((SYMbolDeviceFactory)theFactory).addLinkEdge(currentEdge);
          }
        }
      }
    }
    
    // newEdges holds only the result of the last factory in the list.
    if ((newEdges == null) || (newEdges.length == 0)) {
      return null;
    }

    Trace.println(19, "Exiting NodeProvider.discoverDevices(InetAddress)");
    return newEdges;
  }

  /**
   * This matches start() except that no join threads are started.
   */
  public void fastStart() {

    DeviceFactory currentFactory = null;
    DomainNode currentNode = null;
    DomainNode[] nodesCopy = null;

    int index = 0;
    int size = 0;
    
    Trace.println(19, "Entering NodeProvider.start()");

    size = m_DeviceFactories.size();
    for (index = 0; index < size; index++) {
      currentFactory = (DeviceFactory)(m_DeviceFactories.elementAt(index));
      currentFactory.start();
    }

    size = m_DomainNodes.size();
    for (index = 0; index < size; index++) {
      currentNode = (DomainNode)(m_DomainNodes.elementAt(index));
      currentNode.start(true);
    }

    Trace.println(19, "Exiting NodeProvider.fastStart()");
  }

  void fireDMVLogEvent(DMVLogEvent event) {

    Enumeration listenerList = m_DMVLogListeners.elements();
    DMVLogListener theListener = null;

    while (listenerList.hasMoreElements()) {
      theListener = (DMVLogListener)listenerList.nextElement();
      theListener.doDMVLog(event);
    }
  }

  void fireDeviceCouplerShutdownEvent(DeviceCouplerShutdownEvent event) {
    DeviceCouplerShutdownListener theListener = null;
    Enumeration listenerList = m_DeviceCouplerShutdownListeners.elements();

    while (listenerList.hasMoreElements()) {
      theListener = (DeviceCouplerShutdownListener)listenerList.nextElement();
      theListener.deviceCouplerShutdown(event);
    }
  }

  void fireDomainChangeEvent(DomainChangeEvent event) {

    DomainChangeListener theListener = null;
    Enumeration listenerList = m_DomainChangeListeners.elements();

    // Listeners run on the caller's thread in order of registration. An exception from one stops
    // delivery to the rest, and adding or removing listeners during a callback changes the live
    // list being enumerated.
    while (listenerList.hasMoreElements()) {
      theListener = (DomainChangeListener)listenerList.nextElement();
      theListener.domainChanged(event);
    }
  }

  void fireEdgeStateChangeEvent(EdgeStateChangeEvent event) {

    Enumeration listenerList = m_EdgeStateChangeListeners.elements();
    EdgeStateChangeListener theListener = null;

    while (listenerList.hasMoreElements()) {
      theListener = (EdgeStateChangeListener)listenerList.nextElement();
      theListener.edgeStateChanged(event);
    }
  }

  void fireNodeAlertEvent(NodeAlertEvent event) {

    Enumeration listenerList = m_NodeAlertListeners.elements();
    NodeAlertListener theListener = null;
    
    while (listenerList.hasMoreElements()) {
      theListener = (NodeAlertListener)listenerList.nextElement();
      theListener.nodeAlerted(event);
    }
  }

  void fireNodeStateChangeEvent(NodeStateChangeEvent event) {

    Enumeration listenerList = m_NodeStateChangeListeners.elements();
    NodeStateChangeListener theListener = null;
    
    while (listenerList.hasMoreElements()) {
      theListener = (NodeStateChangeListener)listenerList.nextElement();
      theListener.nodeStateChanged(event);
    }
  }

  void fireOperationProgressEvent(OperationProgressEvent event) {

    OperationProgressListener theListener = null;

    Enumeration listenerList = m_OperationProgressListeners.elements();
    while (listenerList.hasMoreElements()) {
      theListener = (OperationProgressListener)listenerList.nextElement();
      theListener.operationProgressed(event);
    }
  }

  /**
   * Only code 16 while auto-discovery is in progress is swallowed. Every other failure propagates
   * to the caller.
   */
  public void flush() throws DataStoreException {
    try {
        m_CachedDataStore.flush();
    } catch (DataStoreException dataStoreException){
        // We only ignore the TIMESTAMP_IS_NEWER error when
        // an auto-discovery is in progress. Otherwise,
        // we will throw the exception to the callers

        if ((dataStoreException.getErrorCode() != 16) ||
            !m_IsAutoDiscoveryInProgress) {
            throw dataStoreException;
        } else {
            // Give a debugging message.
            if (Trace.isTracing(19)) {
                Trace.println(19,
                    "Igore TIMESTAMP_IS_NEWER exception because auto-discovery is in progress");
            }

            Trace.printStackTrace(7, dataStoreException);
        }
    }

  }

  /**
   * This never throws a DataStoreException. Failures reach the DMV log listeners, or only the
   * trace when code 16 arrives during auto-discovery.
   */
  private void flushStoreAndLogError() {

    String errorString = null;
    DMVLogEvent dmvLogEvent = null;

    try {
      flush();
    } catch (DataStoreException dataStoreException) {
      Object[] args = new Object[2];
      Trace.printStackTrace(7, dataStoreException);
      // flush() rethrows code 16 only while the flag is off, so the else branch below runs only if
      // the flag was set between the two checks.
      if (dataStoreException.getErrorCode() == 16) {
        // Check whether an auto-discovery is in progress. If yes
        // we do not care and we should ignore the event
        if (!m_IsAutoDiscoveryInProgress) {
          errorString = InternalResource.getString("MESSAGE_DATASTORE_TIMESTAMP_NEWER");
          dmvLogEvent = new DMVLogEvent(this, errorString, 20);
          fireDMVLogEvent(dmvLogEvent);
        } else {
          // Give a debugging message
          if (Trace.isTracing(19)) {
            Trace.println(19, "Ignore TIMESTAMP_IS_NEWER Exception because auto-discovery is in progress");
          }
        }
      } else {
        // These fill placeholders {0} and {1} of the DATA_STORE_ERROR message.
        args[0] = DataStore.getFileName();
        args[1] = DataStore.getBackupFileName();
        errorString = MessageFormat.format(InternalResource.getString("DATA_STORE_ERROR"), args);
        dmvLogEvent = new DMVLogEvent(this, errorString, 7);
        fireDMVLogEvent(dmvLogEvent);
      }
    }
  }

  /**
   * This is a linear search by equals that returns the stored instance. The lock on m_Edges keeps
   * the list from changing during the scan.
   */
  Edge getEdgeFromGraph(Edge edge) {
    Edge retEdge = null;
    Edge currentEdge;
    Trace.println(19, "Entering NodeProvider.getEdgeFromGraph()");

    Enumeration edgeList = null;

    // Search the edges while holding the lock on m_Edges
    synchronized (m_Edges) {
      edgeList = m_Edges.elements();
      while (edgeList.hasMoreElements()) {
        currentEdge = (Edge)(edgeList.nextElement());
        if (currentEdge.equals(edge)) {
          retEdge = currentEdge;
          break;
        }
      }
    }

    Trace.println(19, "Exiting NodeProvider.getEdgeFromGraph()");
    return retEdge;
  }

  public Edge[] getEdges() {
    Edge[] retEdges = null;
    Trace.printf(19, 
                "Entering NodeProvider.getEdges() --",
                 new StringBuffer(" Number of Edge objects =").append(m_Edges.size()).toString());

    // Copy the edges while holding the lock on m_Edges
    synchronized (m_Edges) {
      // The returned array is a snapshot. Later graph changes do not show in it, and changing the
      // array does not change the graph.
      m_Edges.trimToSize();
      retEdges = new Edge[m_Edges.size()];
      m_Edges.copyInto(retEdges);
    }

    Trace.println(19, "Exiting NodeProvider.getEdges()");
    return retEdges;
  }

  public SAPathInfo[] getIncompletePath()
  {
    // Collect the incomplete path information of all the
    // SADeviceNode objects. Returns null if there is none.
    //
    // No filtering is performed on the information
    Vector pathV = new Vector();
    SAPathInfo[] retValue = null;
    DomainNode theNode = null;
    SAPathInfo[] pathList = null;
    Enumeration nodeList = m_DomainNodes.elements();
    int index;

    while (nodeList.hasMoreElements()){
      theNode = (DomainNode)(nodeList.nextElement());
      if (theNode instanceof SADeviceNode) {
        pathList = ((SADeviceNode)theNode).getIncompletePath();
        if (pathList != null){
          for(index = 0; index < pathList.length; index++) {
            pathV.addElement(pathList[index]);
          }
        }
      }
    }

    // Copy the elements of the Vector object into an array
    pathV.trimToSize();
    // This returns null rather than an empty array when no path is incomplete.
    if (pathV.size() > 0) {
      retValue = new SAPathInfo[pathV.size()];
      pathV.copyInto(retValue);
    }

    return retValue;
  }

  /**
   * This returns the stored instance equal to the argument, not the argument itself. Callers then
   * update the object the graph already holds.
   */
  DomainNode getNodeFromGraph(DomainNode node) {
    DomainNode retNode = null;
    DomainNode currentNode;
    Trace.println(19, "Entering NodeProvider.getNodeFromGraph()");

    synchronized (m_DomainNodes) {
      if (m_DomainNodes.contains(node)) {
        Enumeration nodeList = m_DomainNodes.elements();
        while (nodeList.hasMoreElements()) {
          currentNode = (DomainNode)(nodeList.nextElement());
          if (currentNode.equals(node)) {
            retNode = currentNode;
            break;
          }
        }
      } else {
        Trace.println(19, "Exiting NodeProvider.getNodeFromGraph() -- No such Node");
        retNode = null;
      }
    } // synchronized m_DomainNodes

    Trace.println(19, "Exiting NodeProvider.getNodeFromGraph()");
    return retNode;
  }

  public DomainNode[] getNodes() {
    DomainNode[] retDomainNodes = null;
    Trace.println(19, 
                 new StringBuffer("Entering NodeProvider.getNodes() Number of DomainNodes=").
                                  append(m_DomainNodes.size()).
                                  toString());

    synchronized(m_DomainNodes) {
      m_DomainNodes.trimToSize();
      retDomainNodes = new DomainNode[m_DomainNodes.size()];
      m_DomainNodes.copyInto(retDomainNodes);
    }

    Trace.println(19, "Exiting NodeProvider.getNodes()");
    return retDomainNodes;
  }

  /**
   * The first matching factory wins. With none, an InternalError is thrown, which a catch of
   * Exception does not catch.
   */
  SYMbolDeviceFactory getSYMbolDeviceFactory() {

    DeviceFactory retValue = null;
    int index = 0;
    
    Trace.println(19, "Entering NodeProvider.getSYMbolDeviceFactory()");
    
    // Search the Vector that holds all DeviceFactory objects
    // for the first SYMbolDeviceFactory
    for (index = 0; index < m_DeviceFactories.size(); index++) {
      retValue = (DeviceFactory)(m_DeviceFactories.elementAt(index));
      if (retValue instanceof SYMbolDeviceFactory) {
        break;
      }
      else {
        // This reset keeps a non-matching last factory from passing the null check below.
        retValue = null;
      }
    }

    if (retValue == null) {
      InternalError ie = new InternalError("The NodeProvider has no SYMbolDeviceFactory");
      Trace.printStackTrace(19, ie);
      throw ie;
    }

    Trace.println(19, "Entering NodeProvider.getSYMbolDeviceFactory()");
    return (SYMbolDeviceFactory)retValue;
  }

  public EMWServiceBroker getServiceBroker() {
    return m_ServiceBroker;
  }

  /**
   * A non-null but empty array counts as incomplete here, while getIncompletePath returns null for
   * it.
   */
  public boolean hasIncompletePaths()
  {
    // Returns true as soon as one SADeviceNode object
    // reports incomplete path information.

    boolean retValue = false;
    DomainNode theNode = null;
    SAPathInfo[] pathList = null;
    Enumeration nodeList = m_DomainNodes.elements();

    while (nodeList.hasMoreElements()){
      theNode = (DomainNode)(nodeList.nextElement());
      if (theNode instanceof SADeviceNode) {
        pathList = ((SADeviceNode)theNode).getIncompletePath();
        if (pathList != null){
          return true;
        }
      }
    }

    return retValue;
  }

  /**
   * This runs recursively under the provider's lock. It returns the new edges of theNode and of
   * every node reached through its in edges, depth first. The returned array is never null,
   * because retEdges is always allocated.
   */
  synchronized Edge[] mergeGraph(DomainNode theNode) {

    Edge[] retEdges = null;
    Vector newEdgesV = new Vector();
    Edge[] inEdges = null;
    Edge[] newEdges = null;
    Edge theEdge = null;
    Edge[] outEdges = null;
    Edge newEdge = null;
    Edge oldEdge = null;
    Edge[] retNewEdges = null;
    Edge aInEdge = null;

    Trace.println(19, "Entering NodeProvider.mergeGraph(DomainNode)");

    DomainNode oldNode = getNodeFromGraph(theNode);
    DomainNode thisNode;

    if (oldNode == null) {
      thisNode = theNode;
      newEdges = theNode.getConnectivity().getOutEdges();

      // The node is added before its in edges are walked, so a recursive lookup of the same node
      // finds it and takes the update branch.
      m_DomainNodes.addElement(theNode);

      // Only the first outgoing edge of the new node is used
      theEdge = newEdges[0];

      DomainNode  toNode = theEdge.getToNode();
     
      // Add to the internal DM database the edges that are outgoing edges
      toNode.getConnectivity().addInEdge(theEdge);
      theEdge.setToPermanent(true);
      m_Edges.addElement(theEdge);
      newEdgesV.addElement(theEdge);

      theNode.start(false);


    } else {

      // The stored instance is kept and receives the fresh node's states, so the graph holds one
      // object per node.
      oldNode.updateStates(theNode);
      thisNode = oldNode;

      outEdges = theNode.getConnectivity().getOutEdges();
      // Only the first outgoing edge of the node is used
      newEdge = outEdges[0];
      oldEdge = getEdgeFromGraph(newEdge);

      if (oldEdge == null) {
        // The fresh edge is moved onto the stored node before it is linked, so no edge points at
        // the discarded instance.
        newEdge.setFromNode(oldNode);
        oldNode.getConnectivity().addOutEdge(newEdge);
        DomainNode toNode = newEdge.getToNode();
     
        // Add to the internal DM database the edges that are outgoing edges
        toNode.getConnectivity().addInEdge(newEdge);

        newEdgesV.addElement(newEdge);
        newEdge.setToPermanent(true);
        m_Edges.addElement(newEdge);

      } else {
        // A known edge only gets its states refreshed and is not reported as new.
        oldEdge.updateStates(newEdge);
      }
    }

    // The in edges come from the fresh node, not the stored one, so only the discovery result
    // drives the recursion.
    inEdges = theNode.getConnectivity().getInEdges();
    // Add all of the in edges.
    // Here we are assuming that if the device represented by the fromNode
    // has any incoming edges then we can not just transfer those edges
    // to the thisNode. This assumption is NOT TRUE for all the devices.
    // Currently, we are keeping this assumption.

    int index = 0;
    for (index = 0; index < inEdges.length; index++) {
      aInEdge = inEdges[index];
      // The in edge is retargeted to the stored node before recursing, so the recursive call adds
      // it to the right node's in edges.
      aInEdge.setToNode(thisNode);
      retNewEdges = mergeGraph(aInEdge.getFromNode());

      int returnedIndex = 0;
      for (returnedIndex = 0; returnedIndex < retNewEdges.length; returnedIndex++) {
        newEdgesV.addElement(retNewEdges[returnedIndex]);
      }

    }
    
    retEdges = new Edge[newEdgesV.size()];

    newEdgesV.copyInto(retEdges);

    Trace.println(19, "Exiting NodeProvider.mergeGraph(DomainNode)");
    return retEdges;
  }
  
  /**
   * Method to refresh the given serverNode and update the domain topology
   * accordingly.
   * @param serverNode Reference of the ServerNode that has to be refreshed
   */
  public Edge[] refreshNode(ServerNode serverNode) throws NodeProviderException {
    Edge[] retValue = null;
    Edge outEdge = null;
    DomainNode[] factoryDiscoveredNodes = null;
    Edge[] newEdges = null;
    DomainChangeEvent newDomainChangeEvent = null;
    int index = 0;
    Edge currentEdge = null;
    OperationProgressEvent theProgressEvent = null;
    Enumeration factoryList = null;
    DeviceFactory theFactory = null;

    Trace.println(19, "Entering NodeProvider.refreshNode(ServerNode)");

    // Broadcast the operation in progress
    theProgressEvent = new OperationProgressEvent(serverNode, 0, 0);
    fireOperationProgressEvent(theProgressEvent);

    factoryList = m_DeviceFactories.elements();

    while (factoryList.hasMoreElements()) {
      theFactory = (DeviceFactory)factoryList.nextElement();

      try {
        factoryDiscoveredNodes = theFactory.refreshNode(serverNode);
      } catch (NodeProviderException e) {
        throw e;
      }

      outEdge = factoryDiscoveredNodes[0].getConnectivity().getOutEdges()[0];

      // Fix the network link path
      outEdge.setToNode(m_DMVClientHost);

      newEdges = mergeGraph(factoryDiscoveredNodes[0]);

      // Report 90% progress
      theProgressEvent = new OperationProgressEvent(serverNode, 90, 1);
      fireOperationProgressEvent(theProgressEvent);

      if ((newEdges == null) || (newEdges.length == 0)) {
        // No address is given because the refresh is identified by the node, not by an IP.
        newDomainChangeEvent = new DomainChangeEvent(this, 4, null, null, null, this);
        fireDomainChangeEvent(newDomainChangeEvent);
      } else {
        flushStoreAndLogError();
        newDomainChangeEvent = new DomainChangeEvent(this, 6, newEdges, null, null, this);
        fireDomainChangeEvent(newDomainChangeEvent);

        for (index = 0; index < newEdges.length; index++) {
          currentEdge = (Edge)(newEdges[index]);
          if (currentEdge.getFromNode() instanceof SADeviceNode) {
            ((SYMbolDeviceFactory)theFactory).addLinkEdge(currentEdge);
          }
        }
      }
    }

    theProgressEvent = new OperationProgressEvent(serverNode, 100, 2);
    fireOperationProgressEvent(theProgressEvent);

    if ((newEdges == null) || (newEdges.length == 0)) {
      return null;
    }

    Trace.println(19, "Exiting NodeProvider.refreshNode(ServerNode)");
    
    return newEdges;
  }

  public boolean removeDMVLogListener(DMVLogListener listener) {
    return m_DMVLogListeners.removeElement(listener);
  }

  public boolean removeDeviceCouplerShutdownListener(DeviceCouplerShutdownListener listener) {
    return m_DeviceCouplerShutdownListeners.removeElement(listener);
  }

  public boolean removeDeviceFactory(DeviceFactory factory) {
    return m_DeviceFactories.removeElement(factory);
  }

  public boolean removeDomainChangeListener(DomainChangeListener listener) {
    return m_DomainChangeListeners.removeElement(listener);
  }

  /**
   * This method will remove the given edge from the map.
   * If the the from node of an Edge is the last outgoing edge
   * of the node, then the node is also destroyed from the hash
   * map.
   * @param theEdge the edge to be removed
   * @param initiator the initiator reported in the domain change event
   */
  public synchronized Edge[] removeEdge(Edge theEdge, Object initiator) {
    Edge[] retValue = null;
    DomainChangeEvent dmcEvent = null;
    int index = 0;
    DomainNode fromNode = null;
    Edge currentEdge = null;
    Enumeration factoryList = null;
    DeviceFactory theFactory = null;

    Trace.println(19, new StringBuffer("Entering NodeProvider.removeEdge()").append(theEdge).toString());

    // Recursively remove the edges
    retValue = removeEdgeP(theEdge);

    Trace.println(19, new StringBuffer("NodeProvider.removeEdge() -- removed the following Edges ").append(retValue).toString());
    if ((retValue != null) && (retValue.length != 0)) {
      // Update the persistent storage
      flushStoreAndLogError();
    }

    // First notify device factories  
    for (index = 0; index < retValue.length; index++) {
      currentEdge = retValue[index];
      fromNode = currentEdge.getFromNode();
      if (fromNode instanceof SADeviceNode) {
        // Every registered factory is cast to SYMbolDeviceFactory here whenever a removed edge
        // leaves an SADeviceNode.
        factoryList = m_DeviceFactories.elements();
        while (factoryList.hasMoreElements()) {
          theFactory = (DeviceFactory)factoryList.nextElement();
          ((SYMbolDeviceFactory)theFactory).removeLinkEdge(currentEdge);
        }
      }
    }

    // Calculate the event to be generated.
    dmcEvent = new DomainChangeEvent(this, 5, null, retValue, null, initiator);
    fireDomainChangeEvent(dmcEvent);

    Trace.println(19, new StringBuffer("Exing NodeProvider.removeEdge()-- The returned values").append(retValue).toString());

    return retValue;
  }

  /**
   * This method will do the actual removal. It will try to recursively remove
   * all the in edges, if theEdge itself was the last out edge for the device
   * represented by the from node.
   */
  private synchronized Edge[] removeEdgeP(Edge theEdge) {

    int index = 0;
    Edge[] retValues = null;
    Edge[] tmpEdges = null;
    Vector removedEdgesV = new Vector();
    Edge[] fromNodeOutEdges = null;
    Edge[] inEdges = null;
    Edge beingRemoved = null;

    // Update the nodes
    // First we get the to and from nodes
    DomainNode toNode = theEdge.getToNode();
    toNode.getConnectivity().removeInEdge(theEdge);

    DomainNode fromNode = theEdge.getFromNode();
    fromNode.getConnectivity().removeOutEdge(theEdge);

    // Remove the edges from the internal model
    m_Edges.removeElement(theEdge);
    // theEdge is always the first element, so the returned array is never null and never empty.
    removedEdgesV.addElement(theEdge);

    // Now remove the fromNode, if there are no more OutEdges.
    // Then check for the in edges. For each incoming edge, 
    // call the same routine with that edge as the parameter

    fromNodeOutEdges = fromNode.getConnectivity().getOutEdges();
    if ((fromNodeOutEdges == null) || (fromNodeOutEdges.length == 0)){
      inEdges = fromNode.getConnectivity().getInEdges();

      Trace.println(19, new StringBuffer("NodeProvider.removeEdgeP() -- remove the Node ").append(fromNode).toString());

      if ((inEdges != null) && (inEdges.length >= 1)) {
        Trace.println(19,new StringBuffer("NodeProvider.removeEdgeP()--remove inEdgesLength").append(inEdges.length).toString());
        for (index = 0; index < inEdges.length; index++) {
          beingRemoved = inEdges[index];
          tmpEdges = removeEdgeP(beingRemoved);
          int indexInner = 0;
          for (indexInner = 0; indexInner < tmpEdges.length; indexInner++) {
            removedEdgesV.addElement(tmpEdges[indexInner]);
          }
        }
      }
      else {
        Trace.printf(19, "NodeProvider.removeEdgeP() -- The node has"," a null InEdge list");
      }

      // The node is stopped only after all its in edges are handled, so upstream nodes are stopped
      // before downstream ones.
      fromNode.stop();
      m_DomainNodes.removeElement(fromNode);
    }

    retValues = new Edge[removedEdgesV.size()];
    removedEdgesV.copyInto(retValues);

    Trace.println(19, "Existing NodeProvider.removeEdgeP()");
    return retValues;
  }

  public boolean removeEdgeStateChangeListener(EdgeStateChangeListener listener) {
    return m_EdgeStateChangeListeners.removeElement(listener);
  }

  public boolean removeNodeAlertListener(NodeAlertListener listener) {
    return m_NodeAlertListeners.removeElement(listener);
  }

  public boolean removeNodeStateChangeListener(NodeStateChangeListener listener) {
    return m_NodeStateChangeListeners.removeElement(listener);
  }

  public boolean removeOperationProgressListener(OperationProgressListener listener) {
    return m_OperationProgressListeners.removeElement(listener);
  }

  public void start() {

    DeviceFactory currentFactory = null;
    DomainNode currentNode = null;
    DomainNode[] nodesCopy = null;

    int index = 0;
    int size = 0;
    
    Trace.println(19, "Entering NodeProvider.start()");

    // Factories are started before the nodes.
    size = m_DeviceFactories.size();
    for (index = 0; index < size; index++) {
      currentFactory = (DeviceFactory)(m_DeviceFactories.elementAt(index));
      currentFactory.start();
    }

    size = m_DomainNodes.size();
    for (index = 0; index < size; index++) {
      currentNode = (DomainNode)(m_DomainNodes.elementAt(index));
      currentNode.start(true);
    }

    // Work on a copy of the node list taken under the lock,
    // then start the join threads of the SADeviceNode objects

    synchronized (m_DomainNodes) {
      size = m_DomainNodes.size();
      nodesCopy = new DomainNode[size];
      m_DomainNodes.copyInto(nodesCopy);
    } 

    for (index = 0; index < size; index++) {
      currentNode = (DomainNode)(nodesCopy[index]);
      if ((currentNode instanceof SADeviceNode)) {
        ((SADeviceNode)currentNode).startThreadJoin();
      }
    }     

    Trace.println(19, "Exiting NodeProvider.start()");
  }

  public Edge[] startAutoDiscovery() {
    Edge[] changedAndNewEdges = null;
    OperationProgressEvent oppe = null;
    DeviceFactory theFactory = null;
    DomainChangeEvent newDomainChangeEvent = null;

    // We should set the flag that an auto-discovery is in progress.
    m_IsAutoDiscoveryInProgress = true;

    Enumeration factoryList = m_DeviceFactories.elements();

    Trace.println(19, "Entering NodeProvider.startAutoDiscovery()");

    while (factoryList.hasMoreElements()) {
      theFactory = (DeviceFactory)factoryList.nextElement();
      // Each factory's result replaces the previous one, so only the last factory's edges are
      // reported and returned.
      changedAndNewEdges = theFactory.startAutoDiscovery();
    }

    // Send a connectivity change event with the changed and new edges
    newDomainChangeEvent = new DomainChangeEvent(this, 1, changedAndNewEdges, null, null, this);
    fireDomainChangeEvent(newDomainChangeEvent);

    Trace.println(19, "Exiting NodeProvider.startAutoDiscovery()");

    // Update the persistent storage, if there is at least one changed or new edge
    if ((changedAndNewEdges != null) && (changedAndNewEdges.length > 0))
      flushStoreAndLogError();

    // Broadcast that the operation has finished
    oppe = new OperationProgressEvent(this, 100, 2);
    fireOperationProgressEvent(oppe);

    // We can now post the autoDiscovery to be finished
    m_IsAutoDiscoveryInProgress = false;
    
    Trace.println(19,
                  new StringBuffer("NodeProvider.startAutoDiscovery()--after auto-discovery size of Edges").
                                   append(m_Edges.size()).
                                   append(" size of DomainNodes ").
                                   append(m_DomainNodes.size()).
                                   toString());

    Trace.println(19, new StringBuffer("Exiting NodeProvider.startAutoDiscovery()-- New Edges: ").append(changedAndNewEdges).toString());

    return changedAndNewEdges;
  }

  public void stop() {

    int index = 0;
    int size = 0;
    DeviceFactory currentFactory = null;
    DomainNode currentNode = null;

    Trace.println(19, "Entering NodeProvider.stop()");
    
    // Factories are stopped before the nodes. A failed final flush is only traced, never thrown or
    // logged to listeners.
    size = m_DeviceFactories.size();
    for (index = 0; index < size; index++) {
      currentFactory = (DeviceFactory)(m_DeviceFactories.elementAt(index));
      currentFactory.stop();
    }

    size = m_DomainNodes.size();
    for (index = 0; index < size; index++) {
      currentNode = (DomainNode)(m_DomainNodes.elementAt(index));
      currentNode.stop();
    }

    Trace.println(19, "Exiting NodeProvider.stop()");

    try {
        flush();
    } catch (DataStoreException dataStoreException)
    {
        Trace.printStackTrace(7, dataStoreException);
    }
  }
}
