/*
 * Discovers controllers reachable through the SYMbol RPC client and builds DomainNode and Edge
 * graph pieces for the NodeProvider, either for one address (discoverDevices, refreshNode) or for
 * every host that answers a broadcast (startAutoDiscovery). Auto-discovery runs three kinds of
 * threads in sequence. A BroadCaster queues each replying address once, a BroadCasterConsumer
 * drains that queue into up to 30 concurrent DiscoveryThreads, and each DiscoveryThread merges its
 * result into the provider's graph. A daemon LinkMonitor walks the device edges in round-robin,
 * probing each SALinkPathImpl and firing edge state events when an edge's status changes. The
 * threads share the factory's queues, tables and vectors, mostly guarded by m_AutoDiscoveryLock.
 * stop() sets a flag before killing the threads so the monitor does not respawn itself.
 */
package zaltevo.dmv.internal;

import zaltevo.dmv.DMVLogEvent;
import zaltevo.dmv.NetworkLinkPath;
import zaltevo.shared.LinkPath;
import zaltevo.trace.Trace;
import zaltevo.v0830api00.jrpc.RPCBroadcastReplyHandler;
import zaltevo.v0830api00.jrpc.RPCClientBroadcast;
import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRType;
import zaltevo.v0830api00.jrpc.XDRvoid;
import zaltevo.v0830api00.symbol.AccessibleController;
import zaltevo.v0830api00.symbol.ControllerDescriptor;
import zaltevo.v0830api00.symbol.DiscoveryResponse;
import zaltevo.v0830api00.symbol.ReturnCode;
import zaltevo.v0830api00.symbol.SAInfo;
import zaltevo.v0830api00.symbol.SYMbolAPIClientV1;

import java.net.InetAddress;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Owns all discovery and monitoring state for one NodeProvider; the nested thread classes are
 * static and reach that state through an explicit outer reference, so every thread created here
 * must be given this factory instance.
 */
public class SYMbolDeviceFactory implements DeviceFactory
{
    /**
     * Result pair returned by checkLinkPath: the SAInfo is only filled when the whole bind, ping
     * and query sequence succeeded, and is null in every failure case.
     */
    class LinkAndControllerState
    {
        boolean mI_IsLinkUp = false;
        SAInfo mI_SAInfo = null;

        LinkAndControllerState(boolean isLinkUp, SAInfo saInfo)
        {
            mI_IsLinkUp = isLinkUp;
            mI_SAInfo = saInfo;
        }
    }

    /**
     * Total auto-discovery window in milliseconds; the broadcaster splits it across its two
     * broadcast rounds and the consumer uses it to scale progress percentages and its 450 ms tick.
     */
    public static final long  AUTO_DISCOVERY_TIMEOUT                = 45000;
    /**
     * Duration of the first broadcast round; integer division by 1000 turns 3000 ms into a 3
     * second client timeout.
     */
    public static final long  AUTO_DISCOVERY_TIMEOUT_FIRST_BROADCAST = 3000;
    /**
     * Head start given to the broadcaster before the consumer looks at the replied-address queue,
     * so early replies can accumulate first.
     */
    public static final long  AUTO_DISCOVERY_CONSUMER_DELAY         = 5000;
    /**
     * Period for one full pass over the monitored edges; LinkMonitor divides it by the edge count
     * to pace individual checks, and sleeps this long when it has no edges.
     */
    public static final long  TIME_BETWEEN_LINK_CHECKS              = 300000;
    
    /**
     * Fixed progress percentages fired by refreshNode after connecting, querying and processing;
     * failures there are reported as 100 with status 2 instead.
     */
    private static final int PROGRESS_CONNECTION_DONE    = 60;
    private static final int PROGRESS_QUERY_DONE         = 70;
    private static final int PROGRESS_RESULTS_DONE       = 80;

    /**
     * Upper bound on live DiscoveryThreads; when reached, the consumer leaves the next address
     * queued and retries after a tick.
     */
    private static final int DISCOVERY_THREADPOOL_SIZE = 30;
    
    private static final String BROADCASTER_THREAD_NAME = "Np_auto_broadcaster";
    private static final String BROADCASTERCONSUMER_THREAD_NAME = "Np_auto_Consumer";
    private static final String LINK_MONITOR_THREAD_NAME = "Np_Link_Monitor";
    private static final String DISCOVERY_THREAD_NAME = "Np_Auto_Discovery";
    /**
     * Static counters shared by all factory instances; each is post-incremented when a thread is
     * created so names such as Np_Link_Monitor0, Np_Link_Monitor1 stay distinct across restarts.
     */
    private static int m_BroadcasterThreadCounter = 0;
    private static int m_BroadcasterConsumerThreadCounter = 0;        
    private static int m_LinkMonitorThreadCounter = 0;
    private static int m_DiscoveryThreadCounter = 0;
    /**
     * Edges returned by mergeGraph during the current auto-discovery; appended by DiscoveryThreads
     * under m_AutoDiscoveryLock, copied out by startAutoDiscovery and cleared at the start of the
     * next run.
     */
    private Vector  m_AutoDiscoveredEdges = null;
    /**
     * Edges whose from-node is an SADeviceNode, polled by LinkMonitor; addLinkEdge keeps entries
     * unique by equals.
     */
    private Vector m_LinkEdgeV = null;
    /**
     * Guards the replied-address queue, the seen-address table, the discovered-edge list, the
     * consumer's pool check and the DiscoveryThreads' final self-removal from the pool.
     */
    private Object m_AutoDiscoveryLock = new Object();
    /**
     * Held only by LinkMonitor while it reads the edge list size and picks the next edge, so the
     * size, clamp and element fetch are done as one step.
     */
    private Object m_LinkMonitorLock = new Object();
    private BroadCaster m_BroadCasterThread = null;
    private BroadCasterConsumer m_BroadCasterConsumerThread = null;
    private LinkMonitor m_LinkMonitorThread = null;
    private NodeProvider m_TheNodeProvider = null;
    /**
     * Used as a set of every address that has replied in the current run (key and value are the
     * same address), so repeated replies from one host are queued only once.
     */
    private Hashtable m_SYmbolServerIPHashtable = null;
    /**
     * FIFO of addresses awaiting discovery: processReply appends at the end, the consumer takes
     * from the front and removes an address only once a thread for it has started.
     */
    private Vector m_RepliedInetAddressQ = null;
    /**
     * Live DiscoveryThreads; the consumer adds each thread before starting it and every thread
     * removes itself on each exit path, so size() tracks concurrency for the 30-thread cap.
     */
    private Vector m_DiscoveryThreadPool = null;
    /**
     * Set by stop() and never cleared here; LinkMonitor.run reads it to decide whether to replace
     * itself after the loop dies.
     */
    private boolean m_IsStopped = false;

    /**
     * Only allocates empty collections and stores the provider; no threads run until start() or
     * startAutoDiscovery() is called.
     */
    public SYMbolDeviceFactory(NodeProvider theNodeProvider)
    {
        Trace.println( 19, "Entering SYMbolDeviceFactory.SYMbolDeviceFactory()");
        m_LinkEdgeV = new Vector();
        m_RepliedInetAddressQ = new Vector();
        m_AutoDiscoveredEdges = new Vector();
        m_DiscoveryThreadPool = new Vector();
        m_SYmbolServerIPHashtable = new Hashtable();
        m_TheNodeProvider = theNodeProvider;
        Trace.println( 19, "Exiting SYMbolDeviceFactory.SYMbolDeviceFactory()");
    }

    /**
     * Duplicate check uses Vector.contains, i.e. Edge.equals, so the same edge reported by
     * setUpEdgeList and later by a DiscoveryThread is monitored once.
     */
    void addLinkEdge(Edge edge)
    {
        if(!m_LinkEdgeV.contains(edge))
            m_LinkEdgeV.addElement(edge);
    }

    /**
     * Probes one link path with a fresh client: bind to the path's controller, ping it, then fetch
     * SAInfo, closing the client before returning. Any exception or any return code other than 1
     * yields a down state with null SAInfo; only a full success returns up with the fetched
     * SAInfo. LinkMonitor calls this for every SALinkPathImpl on the edge it is checking.
     */
    LinkAndControllerState checkLinkPath(SALinkPathImpl thePath)
    {
        LinkAndControllerState retValue = null;
        SYMbolAPIClientV1 theSymbolServer = null;
        ReturnCode retCode = null;
        SAInfo saInfo = null;
        InetAddress ip = thePath.getIPAddress();
        ControllerDescriptor ctlDes = thePath.getCtlDes();
        Trace.println( 20, "Entering SYMbolDeviceFactory.checkLinkPath(SALinkPath) " + thePath);
        try
        {
            Trace.println( 20, "Checking the status for the given SALinkPath object" + thePath);
            // A new client is opened for each probe rather than reused, so each check reflects the
            // current reachability of the path's address.
            theSymbolServer = new SYMbolAPIClientV1(ip, 2463, true);
            //Bind to the AccessibleController specified by ctlDes
            retCode = theSymbolServer.bindToController(ctlDes);
        }
        catch(Exception e)
        {
            Trace.printStackTrace(20, e);
            closeClient(theSymbolServer);
            retValue = new LinkAndControllerState(false, null);
            return retValue;
        }
        // Only a return code of 1 lets the probe continue; every other value is treated the same
        // as an exception.
        if(retCode.getValue() != 1)
        {
            Trace.println(20, "Could not bind to the controller"); 
            closeClient(theSymbolServer);
            retValue = new LinkAndControllerState(false, null);
            return retValue;
        }
        try
        {
            retCode = theSymbolServer.pingController();
        }
        catch(Exception e)
        {
            Trace.printStackTrace(20, e);
            closeClient(theSymbolServer);
            retValue = new LinkAndControllerState(false, null);
            return retValue;
        }
        if(retCode.getValue() != 1)
        {
            Trace.println(20, "Could not ping to the controller");
            closeClient(theSymbolServer);
            retValue = new LinkAndControllerState(false, null);
            return retValue;
        }
        try
        {
            // A failure here, after bind and ping already succeeded, still reports the link as
            // down.
            saInfo = theSymbolServer.getSAInfo();
        }
        catch(Exception e)
        {
            Trace.printStackTrace(20, e);
            closeClient(theSymbolServer);
            retValue = new LinkAndControllerState(false, null);
            return retValue;
        }
        // Close failures are ignored because the probe has already succeeded; the link is reported
        // up regardless.
        try
        {
            theSymbolServer.close();
        }
        catch(Exception e)
        {
        }
        retValue = new LinkAndControllerState(true, saInfo);
        Trace.println( 19, "Exiting SYMbolDeviceFactory.checkLinkPath(SALinkPath) ");
        return retValue;
    }

    /**
     * Null-tolerant close that swallows every exception, so failure paths can call it without
     * replacing the exception they are about to throw.
     */
    private void closeClient(SYMbolAPIClientV1 client)
    {
        try
        {
            if(client != null)
                client.close();
        }
        catch(Exception e)
        {
        }
    }

    /**
     * Opens a client for the given address; an RPCError becomes NodeProviderException code 2 and
     * any other exception code 1. The caller owns the returned client and must close it.
     */
    SYMbolAPIClientV1 createSYMbolclient(InetAddress ip) throws NodeProviderException
    {
        SYMbolAPIClientV1 retValue = null;
        Trace.println(19, "Entering SYMbolDeviceFactory.createSYMbolclient()");
        try
        {
            Trace.println(19, "Attempting to contact RPC server at " +   ip.getHostAddress() );
            retValue = new SYMbolAPIClientV1(ip, 2463, true);
        }
        catch(RPCError e)
        {
            Trace.printStackTrace(19, e);
            throw (new NodeProviderException(2));
        }
        catch(Exception e)
        {
            Trace.printStackTrace(19, e);
            throw (new NodeProviderException(1));
        }
        Trace.println(19, "Exiting SYMbolDeviceFactory.createSYMbolclient()");
        return(retValue);
    }

    /**
     * Single-address discovery: connect, query, then turn the response into nodes. Once the client
     * exists, each exit path closes it, either in the catch after a failed query or in the finally
     * around processResponse. Exceptions from processResponse propagate unchanged after the close.
     */
    public DomainNode[]discoverDevices(InetAddress ip)
        throws NodeProviderException
    {
        SYMbolAPIClientV1 theSymbolServer = null;
        DiscoveryResponse discoveryResponse = null;
        DomainNode[] retNodes = null;
        Trace.println(19, "Entering SYMbolDeviceFactory.discoverDevices()");
        try
        {
            theSymbolServer = createSYMbolclient(ip);
        }
        catch(NodeProviderException ne)
        {
            Trace.printStackTrace(19, ne);
            throw ne;
        }

        try
        {
            discoveryResponse = queryResponse(theSymbolServer);
        }
        catch(NodeProviderException ne)
        {
            Trace.printStackTrace(19, ne);
            closeClient(theSymbolServer);
            throw ne;
        }

        try
        {
            retNodes = processResponse(theSymbolServer, discoveryResponse, ip);
        }
        finally
        {
            closeClient(theSymbolServer);
        }

        Trace.println(19, "Exiting SYMbolDeviceFactory.discoverDevices()");
        return(retNodes);
    }

    /**
     * Fetches SAInfo for one controller at a device address by first running a discovery query on
     * a new client, then binding to the given descriptor and reading SAInfo. The query result is
     * only checked for null and otherwise not used; binding failures and non-1 return codes become
     * code 3.
     */
    SAInfo getSAInfo(InetAddress deviceIp, ControllerDescriptor descriptor)
        throws NodeProviderException
    {
        SYMbolAPIClientV1 theSymbolServer = null;
        DiscoveryResponse discoveryResponse = null;
        ReturnCode retCode = null;
        SAInfo saInfo = null;
        DomainNode[] retNodes = null;
        Trace.println(19, "Entering SYMbolDeviceFactory.getDiscoveryResponse()");
        try
        {
            theSymbolServer = createSYMbolclient(deviceIp);
            discoveryResponse = queryResponse(theSymbolServer);
        }
        catch(NodeProviderException ne)
        {
            Trace.printStackTrace(19, ne);
            closeClient(theSymbolServer);
            throw ne;
        }

        // A null query result is raised as InternalError, which is an Error rather than a
        // NodeProviderException, so callers that only catch NodeProviderException will not
        // intercept it.
        if(discoveryResponse == null)
        {
            Trace.println( 19, "Query Response from " + deviceIp.getHostAddress() + " was null");
            closeClient(theSymbolServer);
            InternalError ie = new InternalError("SYMbol call discoverControllers() returns null discoveryResponse" + deviceIp.getHostAddress());
            Trace.printStackTrace(19, ie);
            throw ie;
        }

        try
        {
            retCode = theSymbolServer.bindToController(descriptor);
        }
        catch(Exception e)
        {
            closeClient(theSymbolServer);
            throw(new NodeProviderException(3));
        }


        // Only return code 1 proceeds; any other code closes the client and reports code 3.
        switch(retCode.getValue())
        {
        case 1:
            break;
        default:
            closeClient(theSymbolServer);
            throw(new NodeProviderException(3));
        }

        // The finally closes the client whether SAInfo was read or the call threw, so no path from
        // here leaks it.
        try
        {
            saInfo = theSymbolServer.getSAInfo();
        }
        catch(Exception e)
        {
            throw(new NodeProviderException(3));
        }
        finally
        {
            closeClient(theSymbolServer);
        }
        Trace.println(19, "Exiting getSAInfo(InetAddress deviceIp, ControllerRef theRef)");
        return(saInfo);
    }

    /**
     * Converts a discovery response into nodes. For an agent response the first element is a
     * ServerNode whose out edge has a null destination, and each controller's device node gets an
     * edge into that server. For a direct response each device gets its own edge to a null
     * destination. Per-controller bind or query failures are remembered and thrown only if nothing
     * at all was found. For example, an agent reply listing three controllers where one bind fails
     * returns [server, device, device] and drops the error, and because the server is always added
     * first an agent response never reaches the deferred throw. With zero controllers and no error
     * the result is null.
     */
    DomainNode[]processResponse(SYMbolAPIClientV1 theSymbolServer, DiscoveryResponse discoveryResponse, InetAddress ip)
        throws NodeProviderException
    {
        AccessibleController[] symbolControllerList = null;
        AccessibleController dmInfo = null;
        SADeviceNode theDeviceNode = null;
        SAandControllerInfo saController = null;
        SAInfo saInfo = null;
        boolean fromAgent = false;
        ServerNode theServer = null;
        byte[] agentId = null;
        Connectivity theConnectivity = null;
        Edge[] outEdge = null;
        NetworkLinkPath serverLink = null;
        Edge theServerEdge = null;
        // dynamic list for storing discovered devices and agents
        Vector discoveredDevicesFound = new Vector();
        int numSymbolServers = 0;
        //multi-usage data
        int index = 0;
        ReturnCode retCode = null;
        ControllerDescriptor thisCtlDes = null;
        String hostName = ip.getHostName();
        NodeProviderException deferedException = null;
        Edge theEdge = null;
        DomainNode[] retValue = null;
        Enumeration nodeList = null;
        Trace.println( 19, "Entering SYMbolDeviceFactory.processResponse()");
        //Process a discovery response from a probe
        // Check whether discovery was performed on an agent or on a server
        fromAgent = discoveryResponse.getResponseFromAgent();
        // if the response was from an agent, add a server node and put the devices below the server
        if (fromAgent)
        {
            Trace.println( 19, "Query Response was from an a Server.");
            // get agent id
            agentId = discoveryResponse.getAgentId();
            // build a server node
            theServer = new ServerNode(m_TheNodeProvider, ip,hostName,agentId);
            // build a link path for this server node
            serverLink = new NetworkLinkPath(ip,0);
            // build an edge between server node & abstract root
            theServerEdge = new Edge  (m_TheNodeProvider, theServer, null);
            // The server's only out edge carries a network link path for the queried address and
            // has no destination yet; DiscoveryThread later re-points the first node's first out
            // edge.
            theServerEdge.addLinkPath(serverLink);
            outEdge = new Edge[1];
            outEdge[0] = theServerEdge;
            // The server starts with no in edges; device edges are appended to its connectivity
            // one by one as controllers are processed.
            theConnectivity = new Connectivity(null,outEdge);
            // set connectivity on server
            theServer.setConnectivity(theConnectivity);
            // add server to the discovered nodes
            discoveredDevicesFound.addElement(theServer);
        }

        // get symbol controller array list
        symbolControllerList = discoveryResponse.getControllers();
        numSymbolServers =    symbolControllerList.length;
        // process controller references
        for(index = 0; index < numSymbolServers; index++)
        {
            // get data management info.
            dmInfo = symbolControllerList[index];
            // A fresh descriptor built from the controller's SA id and controller reference is
            // what the client binds to, and it is also stored in the link path so LinkMonitor can
            // bind to the same controller later.
            thisCtlDes = new ControllerDescriptor();
            thisCtlDes.setSaId(dmInfo.getSaId());
            thisCtlDes.setControllerRef(dmInfo.getThisController());
            Trace.println( 19, "Processing the AccessibleController structure for " + ip.getHostAddress()
                + "\n\tSaId: " + BytesToHexString.getHexString(dmInfo.getSaId().getWorldWideName())
                + "\n\tControllerRef: " + BytesToHexString.getHexString(dmInfo.getThisController().getRefToken())
                );


            //Try to bind to dmInfo
            try
            {
                retCode = theSymbolServer.bindToController(thisCtlDes);
            }
            catch(Exception ioe)
            {
                Trace.printStackTrace(19, ioe);
                deferedException = new NodeProviderException(3);
                // Skipping to the next controller keeps discovery going; only the most recent
                // failure is kept in deferedException.
                continue;
            }
            // Only return code 1 lets this controller be queried; any other code is recorded as a
            // code 3 failure and the controller is skipped.
            switch(retCode.getValue())
            {
            case 1:
                //continue
                break;
            default:
                deferedException = new NodeProviderException(3);
                continue;
            }

            // get the controller information
            try
            {
                // Only RPCError and IOException are caught here; any other exception from
                // getSAInfo ends the whole method.
                saInfo = theSymbolServer.getSAInfo();
            }
            catch(RPCError e)
            {
                Trace.printStackTrace(19, e);
                deferedException = new NodeProviderException(3);
                continue;
            }
            catch(java.io.IOException ioe)
            {
                Trace.printStackTrace(19, ioe);
                deferedException = new NodeProviderException(3);
                continue;
            }
            saController = new SAandControllerInfo(saInfo,dmInfo);
            // Build a SADeviceNode using SAandControllerInfo
            theDeviceNode = new SADeviceNode(m_TheNodeProvider,saController);
            // add edge to device node
            if(fromAgent) // from an agent
            {
                boolean isNewNode = true;
                // The final argument distinguishes agent-reached paths (true) from direct paths
                // (false); both use the queried address and host name.
                SALinkPathImpl SALink = new SALinkPathImpl(ip,  hostName, thisCtlDes, 0, true);
                Trace.println( 19, "From an agent.. Created link path:" + SALink.toString());
                nodeList = discoveredDevicesFound.elements();
                while (nodeList.hasMoreElements())
                {
                    DomainNode currentNode = (DomainNode)nodeList.nextElement();
                    // Two controllers can describe the same device; matching uses
                    // DomainNode.equals, and the existing node absorbs the new node's states
                    // through updateStates instead of being added twice.
                    if(currentNode.equals(theDeviceNode))
                    {
                        currentNode.updateStates(theDeviceNode);
                        isNewNode = false;
                        Trace.println( 19, "An existing node...");
                        break;
                    }
                }
                // The edge is built from the freshly made node even when a matching node already
                // exists, and it is added to the server's in edges in both cases, so the server
                // gets one in edge per controller while the result holds one node per distinct
                // device.
                theEdge = new Edge (m_TheNodeProvider,theDeviceNode, theServer); // add an edge with destination as server node
                theEdge.addLinkPath(SALink);
                theServer.getConnectivity().addInEdge(theEdge);
                if(isNewNode)
                {
                    // Set connectivity for device
                    outEdge = new Edge[1];
                    outEdge[0] = theEdge; // since theEdge is an out edge as well
                    theConnectivity = new Connectivity(null,outEdge);
                    theDeviceNode.setConnectivity(theConnectivity);
                    //add device node to retVal
                    discoveredDevicesFound.addElement(theDeviceNode);
                    Trace.println( 19, "A new SADeviceNode: " + theDeviceNode);
                }
            }
            else // from a direct-sa i.e. not from an agent
            {
                SALinkPathImpl SALink = new SALinkPathImpl(ip,  hostName, thisCtlDes,0, false);
                Trace.println( 19, "Not from agent -- Create linkPath: " + SALink.toString());
                theEdge = new Edge(m_TheNodeProvider,theDeviceNode, null); // add an edge with destination as abstract root
                theEdge.addLinkPath(SALink);
                // Set connectivity for device
                outEdge = new Edge[1];
                outEdge[0] = theEdge; // since theEdge is an out edge as well
                theConnectivity = new Connectivity(null,outEdge);
                theDeviceNode.setConnectivity(theConnectivity);
                //add device node to retVal
                discoveredDevicesFound.addElement(theDeviceNode);
            }
        }  // end for processing controller refs
        // Both the array length and the deferred-exception decision depend on the element count,
        // not on how many controllers were listed.
        discoveredDevicesFound.trimToSize();
        if (discoveredDevicesFound.size() > 0)
        {
            retValue = new DomainNode[discoveredDevicesFound.size()];
            discoveredDevicesFound.copyInto(retValue);
        }
        else if(deferedException != null)
        {
            //Nothing has been discovered.  Throw the defered exception
            // if we make it here.
            Trace.printStackTrace(19, deferedException);
            // Reached only when no node was built and at least one controller failed, so partial
            // success is returned without an error.
            throw deferedException;
        }

        Trace.println( 19, "Exiting SYMbolDeviceFactory.processResponse()");
        return retValue;
    }

    /**
     * Runs the discovery RPC on an already bound client; RPCError maps to code 3 and IOException
     * to code 4. The response itself may be null, and each caller handles that case in its own
     * way.
     */
    DiscoveryResponse queryResponse(SYMbolAPIClientV1 theSymbolServer)
        throws NodeProviderException
    {
        DiscoveryResponse retValue = null;
        Trace.println( 19, "Entering SYMbolDeviceFactory.queryResponse()");
        try
        {
            Trace.println( 19, "Attempting to get the discoveryResponse from " + theSymbolServer );
            retValue =  theSymbolServer.discoverControllers();
        }
        catch(RPCError e)
        {
            Trace.printStackTrace(19, e);
            throw(new NodeProviderException(3));
        }
        catch(java.io.IOException ioe)
        {
            Trace.printStackTrace(19, ioe);
            throw(new NodeProviderException(4));
        }
        Trace.println( 19, "Exiting SYMbolDeviceFactory.queryResponse()");
        return retValue;
    }

    /**
     * Re-discovers an agent by trying each address registered on the server node in order; the
     * first address that connects and yields a non-null response decides the result. Connection or
     * query failures move on to the next address, and only the last address's failure fires
     * progress 100 with status 2 and is rethrown. For example, with two addresses where the first
     * refuses the connection, the second produces the 60, 70 and 80 progress events. If every
     * address answers with a null response the method returns null without any failure event.
     */
    public DomainNode[] refreshNode(DomainNode serverNode)
        throws NodeProviderException
    {
        DomainNode[] retValue = null;
        int index = 0;
        InetAddress[] serverIps = null;
        InetAddress currentIp = null;
        SYMbolAPIClientV1 theSymbolServer = null;
        DiscoveryResponse discoveryResponse = null;
        OperationProgressEvent progressEvent = null;
        Trace.println( 19, "Entering SYMbolDeviceFactory.refreshNode()");
        // The casts require a ServerNode whose node info is an InetAddress array; any other node
        // makes this throw ClassCastException.
        serverIps = (InetAddress[])((ServerNode)serverNode).getNodeInfo();

        for (index = 0; index < serverIps.length;  index++)
        {
            currentIp = serverIps[index];

            try
            {
                theSymbolServer = createSYMbolclient(currentIp);
            }
            catch(NodeProviderException ne)
            {
                // Earlier addresses fail silently; the error is only surfaced once there is no
                // later address to try.
                if(index + 1 < serverIps.length)
                {
                    //Try the next IP address.
                    continue;
                }
                //We tried all of the agent's registered ips.. now the error must be thrown.
                progressEvent = new OperationProgressEvent(serverNode, 100, 2);
                m_TheNodeProvider.fireOperationProgressEvent(progressEvent);
                throw(ne);
            }
            progressEvent = new OperationProgressEvent(serverNode, PROGRESS_CONNECTION_DONE, 1);
            m_TheNodeProvider.fireOperationProgressEvent(progressEvent);
            try
            {
                discoveryResponse = queryResponse(theSymbolServer);
            }
            catch(NodeProviderException ne)
            {
                closeClient(theSymbolServer);
                //Try the next IP address if there is one.
                if(index + 1 < serverIps.length)
                {
                    continue;
                }
                progressEvent = new OperationProgressEvent(serverNode, 100, 2);
                m_TheNodeProvider.fireOperationProgressEvent(progressEvent);
                throw(ne);
            }
            if (discoveryResponse != null)
            {
                progressEvent = new OperationProgressEvent(serverNode, PROGRESS_QUERY_DONE, 1);
                m_TheNodeProvider.fireOperationProgressEvent(progressEvent);
                try
                {
                    // An exception from processResponse propagates after the finally closes the
                    // client, and in that case no 100 progress event is fired.
                    retValue = processResponse(theSymbolServer, discoveryResponse, currentIp);
                }
                finally
                {
                    closeClient(theSymbolServer);
                }
                progressEvent = new OperationProgressEvent(serverNode, PROGRESS_RESULTS_DONE, 1);
                m_TheNodeProvider.fireOperationProgressEvent(progressEvent);
                Trace.println( 19, "Exiting SYMbolDeviceFactory.refreshNode()");
                return retValue;
            }
            // A null response is not an error here: the client is closed and the next address is
            // tried.
            closeClient(theSymbolServer);
            Trace.println( 19, "Query Response from " + currentIp.getHostAddress() + " was null");
        }
        Trace.println( 19, "Exiting SYMbolDeviceFactory.refreshNode()");
        return retValue;
    }

    /**
     * Returns true only if an equal edge was present; LinkMonitor will stop checking it from its
     * next pass.
     */
    boolean removeLinkEdge(Edge edge)
    {
        return(m_LinkEdgeV.removeElement(edge));
    }

    /**
     * Kills a live thread with Thread.stop, which raises ThreadDeath inside it; null or finished
     * threads are ignored, and the calling thread is never asked to stop itself.
     */
    private void safeStop(Thread theThread)
    {
        Trace.println( 19, "Entering SYMbolDeviceFactory.safeStop() ");
        if(theThread != null)
        {
            if(theThread.isAlive())
            {
                if(theThread.equals(Thread.currentThread()))
                    Trace.println(19, "SYMbolDeviceFactory.stop(). Running thread tries to stop itself: " + theThread);
                else
                {
                    Trace.println(19, "Stop the Thread " + theThread);
                    theThread.stop();
                }
            }
        }
        Trace.println( 19, "Exiting SYMbolDeviceFactory.safeStop()");
    }

    /**
     * Seeds the monitored edge list from the provider's current graph, keeping only edges that
     * start at an SADeviceNode, since only those carry SALinkPathImpl paths that LinkMonitor
     * probes.
     */
    private void setUpEdgeList()
    {
        Edge[] graphEdges = null;
        Edge currentEdge = null;
        int index = 0 ;
        graphEdges = m_TheNodeProvider.getEdges();
        Trace.println(20, "Entering SYMbolDeviceFactory.setUpEdgeList()");
        if(graphEdges != null)
        {
            for(index = 0; index < graphEdges.length; ++index)
            {
                currentEdge = graphEdges[index];
                if(currentEdge.getFromNode() instanceof SADeviceNode)
                    addLinkEdge(currentEdge);
            }
        }
        Trace.println( 19, "Exiting SYMbolDeviceFactory.setUpEdgeList()");
    }

    /**
     * The first call seeds the edge list and starts the monitor as a daemon so it does not keep
     * the JVM alive; later calls only replace a monitor that has died and do not reseed, leaving
     * edges added since then in place.
     */
    public void start()
    {
        Trace.println( 19, "Entering SYMbolDeviceFactory.start()");
        if(m_LinkMonitorThread == null)
        {
            setUpEdgeList();
            m_LinkMonitorThread = new LinkMonitor(this, LINK_MONITOR_THREAD_NAME + m_LinkMonitorThreadCounter++);
            m_LinkMonitorThread.setDaemon(true);
            m_LinkMonitorThread.start();
        }
        else if(! m_LinkMonitorThread.isAlive())
        {
            m_LinkMonitorThread = new LinkMonitor(this, LINK_MONITOR_THREAD_NAME + m_LinkMonitorThreadCounter++);
            m_LinkMonitorThread.setDaemon(true);
            m_LinkMonitorThread.start();
        }
	        Trace.println( 19, "Exiting SYMbolDeviceFactory.start()");
    }

    /**
     * Runs one full auto-discovery on the caller's thread and blocks until both the broadcaster
     * and the consumer have finished, roughly the 45 second broadcast window plus time to drain
     * the queue. Returns null if a previous broadcaster is still running or if no edges were
     * collected. DiscoveryThreads are not joined, so edges they merge after the consumer exits are
     * reported through DomainChangeEvents but are not in the returned array.
     */
    public Edge[] startAutoDiscovery()
    {
        Edge[] newEdges = null;
        Trace.println( 19, "Entering SYMbolDeviceFactory.startAutoDiscovery()");
        if(m_BroadCasterThread != null)
        {
            if(m_BroadCasterThread.isAlive())
                //The thread still alive(In the AutoDiscovery). Return null;
                return null;
            else
            {
                //Null out pointers to the BroadCaster and Consumer.
                m_BroadCasterThread = null;
                m_BroadCasterConsumerThread = null;
            }
        }
        // Per-run state is reset before the new threads exist, so replies from a previous run
        // cannot be queued or deduplicated into this one.
        if(!m_AutoDiscoveredEdges.isEmpty())
            m_AutoDiscoveredEdges.removeAllElements();
        if(!m_RepliedInetAddressQ.isEmpty())
            m_RepliedInetAddressQ.removeAllElements();
       //Clear the hashtable from the last AutoDiscovery.
        m_SYmbolServerIPHashtable.clear();
        //Clear the Discovery threadpool.
        synchronized(m_DiscoveryThreadPool)
        {
            if(!m_DiscoveryThreadPool.isEmpty())
            {
                m_DiscoveryThreadPool.removeAllElements();
            }
        }
        m_BroadCasterThread = new BroadCaster(this, BROADCASTER_THREAD_NAME + m_BroadcasterThreadCounter++);
        m_BroadCasterConsumerThread =new BroadCasterConsumer(this, BROADCASTERCONSUMER_THREAD_NAME  + m_BroadcasterConsumerThreadCounter++);

        try 
        {
            // Raising the priority may fail under a security manager; the failure is logged and
            // the broadcaster runs at its default priority.
            m_BroadCasterThread.setPriority(Thread.MAX_PRIORITY);
        }
        catch(Exception ex)
        {
            Trace.printStackTrace(19, ex);
        }
        m_BroadCasterThread.start();
        m_BroadCasterConsumerThread.start();

        try
        {

            // The broadcaster is joined first because its cleanUp is what lets the consumer
            // finish; an interrupt ends the wait early and whatever has been collected so far is
            // returned.
            m_BroadCasterThread.join();
            m_BroadCasterConsumerThread.join();
        }
        catch(InterruptedException e)
        {
        }

        // Copying under the lock keeps a DiscoveryThread from appending while the array size and
        // contents are being taken.
        synchronized(m_AutoDiscoveryLock)
        {
            if(m_AutoDiscoveredEdges.size() > 0)
            {
                newEdges = new Edge[m_AutoDiscoveredEdges.size()];
                m_AutoDiscoveredEdges.copyInto(newEdges);
            }
        }
        Trace.println( 19, "Exiting SYMbolDeviceFactory.startAutoDiscovery()");
        return newEdges;
    }

    /**
     * The stop flag is set before any thread is killed because the ThreadDeath raised in
     * LinkMonitor is caught by its run method, which would otherwise start a replacement monitor.
     */
    public void stop()
    {
        int index = 0;
        int size = 0;
        m_IsStopped = true;
        Trace.println( 19, "Entering SYMbolDeviceFactory.stop()");
        safeStop(m_LinkMonitorThread);
        safeStop(m_BroadCasterThread);
        safeStop(m_BroadCasterConsumerThread);
        // Vector methods synchronize on the vector itself, so holding its monitor here keeps
        // DiscoveryThreads from removing themselves and shrinking the list while it is being
        // walked.
        synchronized(m_DiscoveryThreadPool)
        {
            size = m_DiscoveryThreadPool.size();
            if(size>0)
            {
                for(index = 0; index < size; ++index)
                    safeStop(  (Thread) m_DiscoveryThreadPool.elementAt(index) );
            }
        }
        m_LinkMonitorThread = null;
        m_DiscoveryThreadPool.removeAllElements();
        m_LinkMonitorThread = null;
        m_BroadCasterThread = null;
        m_BroadCasterConsumerThread = null;
        Trace.println( 19, "Exiting SYMbolDeviceFactory.stop()");
    }

    /**
     * Sends two RPC broadcast rounds and receives each reply through processReply; when it
     * finishes or fails it calls cleanUp so the consumer can end.
     */
    static class BroadCaster extends Thread implements RPCBroadcastReplyHandler
    {
        private RPCClientBroadcast mI_TheClient;
        private final SYMbolDeviceFactory outer;

        BroadCaster(SYMbolDeviceFactory outer, String name)
        {
            super(name);
            this.outer = outer;
            mI_TheClient = null;
        }

        /**
         * Null-tolerant close used on failure paths, ignoring any exception from the client.
         */
        private void closeBroadcastClient()
        {
            try
            {
                if(mI_TheClient != null)
                    mI_TheClient.close();
            }
            catch(Exception e)
            {
            }
        }

        /**
         * Sets the consumer's done flag under the auto-discovery lock; the consumer still drains
         * every queued address before its loop ends.
         */
        void cleanUp()
        {
            //Tell the consumer to finish once the replied addresses have been processed.
            int index = 0;
            DiscoveryThread currentDiscoveryThread = null;
            synchronized (outer.m_AutoDiscoveryLock)
            {
                outer.m_BroadCasterConsumerThread.shutDown();
            }
        }

        /**
         * Reply callback used by the broadcast client for each responding host, and called once
         * directly for the local host. Each address is queued at most once per run because the
         * seen-address table is checked and filled under the same lock as the queue.
         */
        public void processReply(InetAddress server, XDRType type)
        {
            int endIndex = 0;
            synchronized(outer.m_AutoDiscoveryLock)
            {
                Trace.println(19, "Auto-Discovery Reply: FROM " + server.getHostAddress());
                if(!outer.m_SYmbolServerIPHashtable.containsKey(server))
                {

                    Trace.println(19, "SYMbolDeviceFactory$BroadCaster.processReply()-- Add the server: " + server.getHostAddress() + " to the RepliedInetAddressQ");
                    outer.m_SYmbolServerIPHashtable.put(server, server);
                    // Inserting at index size() appends to the end, keeping the queue in reply
                    // order.
                    endIndex = outer.m_RepliedInetAddressQ.size();
                    outer.m_RepliedInetAddressQ.insertElementAt(server, endIndex);
                }
            }
        }

        public void run()
        {
            XDRvoid rvoid = new XDRvoid();
            int index = 0;
            DiscoveryThread currentDiscoveryThread = null;
            DiscoveryThread[] threadPoolArray = null;
            DMVLogEvent dmvLogEvent = null;
            String errorString = null;
            Trace.println(19, "Entering SYMbolDeviceFactory$BroadCaster.run() ");
            InetAddress localHost = null;
            XDRvoid anXdrVoid = null;
            //Add the IP address of this machine to the replied Inetaddresses queue
            anXdrVoid = new XDRvoid();
            try
            {
                // The local machine is queued before any broadcast so it is probed even if it does
                // not answer the broadcast; a failure to resolve it is ignored.
                localHost = InetAddress.getLocalHost();
                processReply(localHost, anXdrVoid);                 			
            }
            catch(Exception ex)
            {
                //Failures here are ignored.
            }

            try
            {
                // If the client cannot be created or the configured discovery address cannot be
                // resolved, the run ends early after logging an AUTO_DISCOVERY_SOCKET_ERROR event.
                mI_TheClient = new RPCClientBroadcast(1398361410, 1, 2463);
                // The discovery target (System property zaltevo.discovery.address) replaces the
                // limited broadcast address when it is set.
                if (System.getProperty("zaltevo.discovery.address") != null)
                    mI_TheClient.setAddress(InetAddress.getByName(System.getProperty("zaltevo.discovery.address")));
            }
            catch(Exception e)
            {
                // cleanUp is required on this path too; without it the consumer's loop would never
                // see the done flag and the join in startAutoDiscovery would not return.
                Trace.println(19, "SYMbolDeviceFactory$BroadCaster.run() terminated because of exeception");
                closeBroadcastClient();
                Trace.printStackTrace(19, e);
                cleanUp();
                errorString = InternalResource.getString("AUTO_DISCOVERY_SOCKET_ERROR");
                dmvLogEvent = new DMVLogEvent(this, errorString, 16);
                outer.m_TheNodeProvider.fireDMVLogEvent(dmvLogEvent);
                return;
            }
            try
            {
                Trace.println( 19, "Set RPCClientBroadcast time out " + (int) (AUTO_DISCOVERY_TIMEOUT_FIRST_BROADCAST / 1000) + "seconds");
                // 3000 / 1000 gives a 3 second first round.
                mI_TheClient.setTimeout((int) (AUTO_DISCOVERY_TIMEOUT_FIRST_BROADCAST / 1000));
            }
            catch(java.io.IOException ioe)
            {
                cleanUp();
                closeBroadcastClient();
                Trace.printStackTrace(19, ioe);
                errorString = InternalResource.getString("AUTO_DISCOVERY_SOCKET_ERROR");
                dmvLogEvent = new DMVLogEvent(this, errorString, 16);
                outer.m_TheNodeProvider.fireDMVLogEvent(dmvLogEvent);
                return;
            }	
            try
            {
                Trace.println( 19, "Start the first Broadcasting " + new Date() );
                // Errors in the first round are only traced so the second, longer round still
                // runs.
                mI_TheClient.broadcast(0, rvoid, rvoid, this);
                Trace.println( 19, "Finish the first Broadcasting " + new Date() );
            }
            catch(RPCError e)
            {
                Trace.printStackTrace(19, e);
            }
            catch(java.io.IOException ioe)
            {
                Trace.printStackTrace(19, ioe);
            }
            try
            {
                Trace.println( 19, "Set RPCClientBroadcast time out " + (int) ((AUTO_DISCOVERY_TIMEOUT - AUTO_DISCOVERY_TIMEOUT_FIRST_BROADCAST) / 1000) + "seconds");
                // (45000 - 3000) / 1000 gives 42 seconds, so the two rounds together span the 45
                // second AUTO_DISCOVERY_TIMEOUT.
                mI_TheClient.setTimeout((int) ((AUTO_DISCOVERY_TIMEOUT - AUTO_DISCOVERY_TIMEOUT_FIRST_BROADCAST) / 1000));
            }
            catch(java.io.IOException ioe)
            {
                cleanUp();
                closeBroadcastClient();
                Trace.printStackTrace(19, ioe);
                errorString = InternalResource.getString("AUTO_DISCOVERY_SOCKET_ERROR");
                dmvLogEvent = new DMVLogEvent(this, errorString, 16);
                outer.m_TheNodeProvider.fireDMVLogEvent(dmvLogEvent);
                return;
            }	
            try
            {
                Trace.println( 19, "Start the second Broadcasting " + new Date() );
                mI_TheClient.broadcast(0, rvoid, rvoid, this);
                Trace.println( 19, "Finish the second Broadcasting " + new Date() );
            }
            catch(Exception e)
            {
                Trace.printStackTrace(19, e);
            }
            // The consumer is released before the client is closed; replies already queued are
            // still processed.
            cleanUp();
            // release RPC resources associated with the client broadcast.
            try
            {
                mI_TheClient.close();
            }
            catch(Exception e)
            { // catches RPCError and IOException
            }
            Trace.println( 19, "Exiting SYMbolDeviceFactory$BroadCaster.run() ");
        }
    }

    /**
     * Drains the replied-address queue into DiscoveryThreads, capping concurrency at
     * DISCOVERY_THREADPOOL_SIZE and firing progress events while it works.
     */
    static class BroadCasterConsumer extends Thread
    {
        /**
         * Set only through shutDown by the broadcaster; the loop keeps running while this is false
         * or the queue still holds addresses.
         */
        boolean mI_IsDone;
        private final SYMbolDeviceFactory outer;

        BroadCasterConsumer(SYMbolDeviceFactory outer, String name)
        {
            super(name);
            this.outer = outer;
            mI_IsDone = false;
        }

        public void run()
        {
            // Both times are taken before the 5 second head start, so progress counts that delay:
            // right after the sleep, 5000 * 100 / 45000 gives 11 percent.
            long currentTime = System.currentTimeMillis();
            long startTime = System.currentTimeMillis();
            long nextTime;
            // 45000 / 100 = 450 ms, used both as the progress event interval and as the idle
            // sleep.
            long ticks = AUTO_DISCOVERY_TIMEOUT/100;
            int percentValue = 0;
            InetAddress currentServerIp = null;
            DiscoveryThread discoveryThread = null;
            boolean shouldSleep;
            OperationProgressEvent theProgressEvent = null;
            
            Trace.println( 19, "Entering SYMbolDeviceFactory$BroadCasterConsumer.run() ");

            // An initial 0 percent event with status 0 is fired before any work, and later events
            // during the run use status 1.
            theProgressEvent = new OperationProgressEvent(outer.m_TheNodeProvider, 0, 0);
            outer.m_TheNodeProvider.fireOperationProgressEvent(theProgressEvent);

            //Before we do any real work, give the broadcaster a head start.
            try
            {
                Thread.sleep(AUTO_DISCOVERY_CONSUMER_DELAY);
            }
            catch(Exception e)
            {
            }
            nextTime = currentTime + ticks;

            //The broadcaster isn't done, or it is done but we still have more
            //work to do.
            while(!mI_IsDone || !outer.m_RepliedInetAddressQ.isEmpty())
            {
                shouldSleep = false;
                synchronized(outer.m_AutoDiscoveryLock)
                {
                    if(!outer.m_RepliedInetAddressQ.isEmpty())
                    {
                        currentServerIp = (InetAddress)outer.m_RepliedInetAddressQ.firstElement();
                        Trace.println( 19, "SYMbolDeviceFactory$BroadCasterConsumer.run() Discovers Device from the IP:" + currentServerIp.getHostAddress());
                        // When 30 threads are live the address stays at the head of the queue and
                        // the consumer sleeps one tick before checking again.
                        if(outer.m_DiscoveryThreadPool.size() < DISCOVERY_THREADPOOL_SIZE)
                        {
                            // The address leaves the queue only when its thread is about to start,
                            // so a full pool never drops an address.
                            outer.m_RepliedInetAddressQ.removeElement(currentServerIp);		
                            discoveryThread = new DiscoveryThread(outer, currentServerIp, DISCOVERY_THREAD_NAME + m_DiscoveryThreadCounter++);
                            outer.m_DiscoveryThreadPool.addElement(discoveryThread);
                            discoveryThread.start();
                            // A thread started after shutDown means the address was queued before
                            // the broadcast ended and is still being processed after the window.
                            if(mI_IsDone)
                                Trace.println( 19, "Auto-discovery time out.the device " + currentServerIp.getHostAddress() + " is being processing");
                        }
                        else
                        {
                            shouldSleep = true;
                        }
                    }
                    else
                    {
                        shouldSleep = true;
                        Trace.println( 19, "BroadCasterConsumer.run() m_RepliedInetAddressQ is empty:" + 
                         outer.m_RepliedInetAddressQ.size());
                    }
                }
                
                //Now fire the progress event
                currentTime = System.currentTimeMillis();
                if (currentTime > nextTime)
                {
                    nextTime = currentTime + ticks;
                    // For example, 22500 ms elapsed gives 22500 * 100 / 45000 = 50 percent; the
                    // value can pass 100 when queue draining outlasts the window.
                    percentValue = (int)(((currentTime - startTime) * 100) / AUTO_DISCOVERY_TIMEOUT);
                    //Don't fire if we are at or near 100% complete
                    if(percentValue < 99)
                    {
                        theProgressEvent = new OperationProgressEvent(outer.m_TheNodeProvider, percentValue, 1);
                        outer.m_TheNodeProvider.fireOperationProgressEvent(theProgressEvent);
                    }
                }
                // The consumer sleeps only when it started nothing this pass, so a backlog is
                // turned into threads without pauses until the cap is reached.
                if(shouldSleep)
                {
                    try
                    {
                        sleep(ticks);
                    }
                    catch(Exception e) // InterruptedException
                    {
                    }
                }
            }//end while(!mI_IsDone || !outer.RepliedInetAddressQ.isEmpty())
            Trace.println( 19, "Exiting SYMbolDeviceFactory$BroadCasterConsumer.run() ");
        }

        void shutDown()
        {
            mI_IsDone = true;
        }
    }

    /**
     * Runs discoverDevices for one replied address, merges the first returned node into the
     * provider's graph, and records the resulting edges for startAutoDiscovery and the link
     * monitor.
     */
    static class DiscoveryThread extends Thread
    {
        InetAddress mI_ServerIp;
        boolean mI_NeedProcessing;
        /**
         * Cleared once merging begins; in the shown code it is only read by setNeedProcessing to
         * trace whether a cancel came in time.
         */
        boolean mI_CanCancel;
        Object mI_Lock;
        private final SYMbolDeviceFactory outer;

        DiscoveryThread(SYMbolDeviceFactory outer, InetAddress server, String name)
        {
            super(name);
            this.outer = outer;
            mI_ServerIp = null;
            // Results are merged only if this is still true when discovery returns;
            // setNeedProcessing(false) before that point discards them.
            mI_NeedProcessing = true;//unless interrupted this will be true
            mI_CanCancel = true;
            mI_Lock = new Object();
            mI_ServerIp = server;
        }

        public void run()
        {
            DomainChangeEvent domainChangeEvent = null;
            DomainNode[] discoveredNodes = null;
            Edge[] discoveredEdges = null;
            Edge outEdge = null;
            int index = 0;
            boolean needProcessing = false;
            
            Trace.println( 19, "Entering SYMbolDeviceFactory$DiscoveryThread.run() IP =" + mI_ServerIp.getHostAddress());
            try
            {
                // On a NodeProviderException the thread removes itself from the pool and ends
                // without touching the graph.
                discoveredNodes = outer.discoverDevices(mI_ServerIp);
            }
            catch(NodeProviderException ne)
            {
                Trace.println(19, "SYMbolDeviceFactory$DiscoveryThread.run() -error in discovery");
                Trace.printStackTrace(19, ne);
                outer.m_DiscoveryThreadPool.removeElement(this);
                return;
            }
            synchronized(mI_Lock)
            {
                needProcessing = mI_NeedProcessing;
            }
            // The result is used only if no cancel arrived during the network work; once past this
            // point the merge cannot be cancelled.
            if(needProcessing)
            {
                mI_CanCancel = false;

                //Finished discovery...add any edges returned to the domain.
                if(discoveredNodes == null || discoveredNodes.length == 0)
                {
                    outer.m_DiscoveryThreadPool.removeElement(this);
                    InternalError ie = new InternalError("SYMbol Server/Agent returns a null discoveredNodes object");
                    Trace.printStackTrace(19, ie);
                    throw ie;
                }
                // Only the first node is merged: the ServerNode for an agent response (whose in
                // edges reach the devices) or the first device for a direct response. Its first
                // out edge is re-pointed from null to the provider's first node before merging.
                outEdge = discoveredNodes[0].getConnectivity().getOutEdges()[0];
                outEdge.setToNode(outer.m_TheNodeProvider.getNodes()[0]);
                discoveredEdges = outer.m_TheNodeProvider.mergeGraph(discoveredNodes[0]);
                // A null or empty merge result fires no domain change event and adds nothing to
                // the returned edges.
                if(discoveredEdges != null && discoveredEdges.length > 0)
                {
                    synchronized(outer.m_AutoDiscoveryLock)
                    {
                        for (index = 0; index < discoveredEdges.length; index++)
                        {
                            outer.m_AutoDiscoveredEdges.addElement(discoveredEdges[index]);
                            // Device edges join the link monitor's list at once, so newly
                            // discovered devices are checked without waiting for start() to be
                            // called again.
                            if(discoveredEdges[index].getFromNode() instanceof SADeviceNode)
                            {
                               // Add device edges to the link monitor's edge list
                               outer.addLinkEdge(discoveredEdges[index]);
                             }
                        }
                    }               
                    // The event carries all merged edges, including server edges that are not
                    // added to the monitor list.
                    domainChangeEvent = new DomainChangeEvent(this, 2, discoveredEdges, null, null, outer);
                    outer.m_TheNodeProvider.fireDomainChangeEvent(domainChangeEvent);
                }
            }
            // This removal runs under the same lock as the consumer's pool size check, so the
            // check sees either the thread or its absence, not a partial update.
            synchronized(outer.m_AutoDiscoveryLock)
            {
                outer.m_DiscoveryThreadPool.removeElement(this);
            }
            Trace.println( 19, "Exiting SYMbolDeviceFactory$DiscoveryThread.run() IP =" + mI_ServerIp.getHostAddress());
        }

        /**
         * Takes effect only if called before run reads the flag; after that the result is merged
         * regardless.
         */
        void setNeedProcessing(boolean needProcessing)
        {
            synchronized(mI_Lock)
            {
                if(mI_CanCancel)
                    Trace.println(19, "DiscoveryThread " + Thread.currentThread() + "is cancelable");
                else
                    Trace.println(19, "DiscoveryThread "  + Thread.currentThread() + "is not cancelable");
                mI_NeedProcessing = needProcessing;
            }
        }
    }

    /**
     * Checks one monitored edge per pass in round-robin order, pacing passes so a full cycle over
     * all edges takes about TIME_BETWEEN_LINK_CHECKS.
     */
    static class LinkMonitor extends Thread
    {
        /**
         * The round-robin position survives between passes and is clamped when the edge list
         * shrinks.
         */
        int mI_CurrentPosition;
        int mI_VectorSize;
        Edge mI_CurrentEdge;
        LinkPath[] mI_CurrentLinkPaths;
        private final SYMbolDeviceFactory outer;

        LinkMonitor(SYMbolDeviceFactory outer, String name)
        {
            super(name);
            this.outer = outer;
            mI_CurrentPosition = 0;
            mI_VectorSize = 0;
            mI_CurrentEdge = null;
            mI_CurrentLinkPaths = null;
        }

        /**
         * Loops forever and only ends through a Throwable, which run catches to decide whether to
         * start a replacement monitor.
         */
        void linkMonitorLoop()
        {
            int index = 0;
            LinkPath thePath = null;
            boolean isLinkUp = false;
            LinkAndControllerState   linkAndControllerState = null;
            boolean edgeIsServerLink = false;
            int newEdgeStatus = 0;
            int oldEdgeStatus = 0;
            InetAddress newIpAddress = null;
            InetAddress oldIpAddress = null;
            EdgeStateChangeEvent theEdgeStateChangeEvent = null;
            String errorString = null;
            DMVLogEvent dmvLogEvent = null;
            long idealSleepTime = 0;
            long timeSpend = 0;
            long timeBeforeChecking = 0;
            long  timeAfterChecking = 0;
            boolean linkEdgeEmpty = false;
            // an Object array that will be filled out in some
            // of the inner exception capture blocks
            Object[] args = new Object[2];
            Trace.println( 20, "Entering SYMbolDeviceFactory$LinkMonitor.run()");
            // infinite loop
            for(;;)
            {
                synchronized(outer.m_LinkMonitorLock)
                {
                    linkEdgeEmpty = outer.m_LinkEdgeV.isEmpty();
                    if(!linkEdgeEmpty)
                    {
                        // For example, 4 edges give 300000 / 4 = 75000 ms per edge, so each edge
                        // is checked about every 300 seconds.
                        mI_VectorSize = outer.m_LinkEdgeV.size();
                        // ideal sleep time = total time between link checks / vector size
                        idealSleepTime = SYMbolDeviceFactory.TIME_BETWEEN_LINK_CHECKS / mI_VectorSize;
                        // If edges were removed since the last pass, the position is pulled back
                        // to the last element: with the list shrunk to 3 and position 4, it
                        // becomes 2.
                        if(mI_CurrentPosition > mI_VectorSize - 1)
                            mI_CurrentPosition = mI_VectorSize - 1;
                        mI_CurrentEdge = (Edge)outer.m_LinkEdgeV.elementAt(mI_CurrentPosition);
                        // increment the position pointer if we haven't reached the end of list
                        if(mI_CurrentPosition < mI_VectorSize - 1)
                        {
                            mI_CurrentPosition++;
                        }
                        else
                        {
                            // reset position to beginning
                            mI_CurrentPosition = 0;
                        }
                    }
                }
                // An empty list sleeps a full period before looking again, so edges added
                // meanwhile wait up to 300 seconds for their first check.
                if(linkEdgeEmpty)
                {
                    //The edge List for the LinkMonitor is empty, the LinkMonitor should check the status every
                    // TIME_BETWEEN_LINK_CHECKS
                    try
                    {
                        sleep(SYMbolDeviceFactory.TIME_BETWEEN_LINK_CHECKS);
                    }
                    catch(InterruptedException  e)
                    {
                    }
                }
                else
                {
                    // get the edge and see if it leads to a server. if so, get the ipaddress and try re-setting it
                    edgeIsServerLink = false; // init to false
                    // Only edges that lead to a server get the host name re-resolution step below.
                    if(mI_CurrentEdge.getToNode() instanceof ServerNode)
                    {
                        edgeIsServerLink = true;
                    }
                    // get all the paths in this edge
                    mI_CurrentLinkPaths = mI_CurrentEdge.getLinkPath();
                    // Timing covers every probe on this edge so the sleep afterwards can subtract
                    // it.
                    timeBeforeChecking = System.currentTimeMillis();
                    //Check the status of all the LinkPaths for the current edge
                    for (index = 0; index < mI_CurrentLinkPaths.length; index++)
                    {
                        thePath = mI_CurrentLinkPaths[index];
                        //Check if the link path is an instance of SALinkPath class
                        if(thePath instanceof SALinkPathImpl)
                        {

                           Trace.println( 19, "Check linkpath +at time" + new Date() +  thePath);
                            // first try re-setting the ipaddress and check the status
                            ///this is only for edges leading to servers and dev status is down
                            
                            if(edgeIsServerLink && thePath.getLinkPathStatus() == 1)
                            {
                                try
                                {
                                    oldIpAddress = ((SALinkPathImpl)thePath).getIPAddress();
                                    // get the host name and re-resolove it for address
                                    newIpAddress = InetAddress.getByName(oldIpAddress.getHostName());
                                    // if the new ipaddress differs from old, set the new one
                                    if(! oldIpAddress.equals(newIpAddress))
                                    {
                                        ((SALinkPathImpl)thePath).setIPAddress(newIpAddress);
                                        Trace.println( 19, "IP address changed for the link: " + thePath + " the Old IP " + oldIpAddress.getHostAddress() +
                                             " the New IP " + newIpAddress.getHostAddress());
                                        // call flush on dmv
                                        try
                                        {
                                           outer.m_TheNodeProvider.flush();
                                        }
                                        catch(DataStoreException e)
                                        {
                                            Trace.printStackTrace(7, e);
                                            // check the error code
                                            if(e.getErrorCode() == 16)
                                            {
                                                // send a specific error message
                                                errorString = InternalResource.getString("MESSAGE_DATASTORE_TIMESTAMP_NEWER");
                                                dmvLogEvent = new DMVLogEvent(outer, errorString, 20);
                                            }
                                            else
                                            {
                                                // send a generic error message
                                                args[0] = DataStore.getFileName();
                                                args[1] = DataStore.getBackupFileName();
                                                // compile the message
                                                errorString = MessageFormat.format(InternalResource.getString("DATA_STORE_ERROR"),args);
                                                dmvLogEvent = new DMVLogEvent(outer, errorString, 7);
                                            }
                                            outer.m_TheNodeProvider.fireDMVLogEvent(dmvLogEvent);
                                        }
                                    }
                                }
                                catch(Exception e)
                                {
                                    // catch all the exceptions relating to trying to set the ipaddress. just ignore it
                                }
                            }
                            //The link path is an instance of SALinkPath, check the status of LinkPath first, and then of ControllerRef
                            linkAndControllerState = outer.checkLinkPath((SALinkPathImpl)thePath);
                            isLinkUp = linkAndControllerState.mI_IsLinkUp;
                            if(isLinkUp) // a success to ping to the Controller
                            {
                                // only perform this if the link path is marked off-line
                                if(thePath.getLinkPathStatus() == 1)
                                {
                                    oldEdgeStatus = mI_CurrentEdge.getEdgeStatus();
                                    thePath.setLinkPathStatus(0); // Update the LinkPath status
                                    Trace.println( 20, "After Modified  linkpath " + thePath );
                                    // update the edge status
                                    mI_CurrentEdge.updateEdgeStatus();
                                    newEdgeStatus = mI_CurrentEdge.getEdgeStatus();
                                    //If the edge status changes, fire an edge state change event.
                                    if(oldEdgeStatus != newEdgeStatus)
                                    {
                                        theEdgeStateChangeEvent = new EdgeStateChangeEvent(0, mI_CurrentEdge);
                                        outer.m_TheNodeProvider.fireEdgeStateChangeEvent(theEdgeStateChangeEvent);
                                        ((SADeviceNode)mI_CurrentEdge.getFromNode()).updateNodeStatus(linkAndControllerState.mI_SAInfo);
                                    }
                                }
                            }
                            else
                            {
                                //If the current LinkPath status is "On-line", Change it to "Off-line" and go on dealing other object in the link path vector
                                if(thePath.getLinkPathStatus() == 0) // Not already off-line
                                {
                                    oldEdgeStatus = mI_CurrentEdge.getEdgeStatus();
                                    thePath.setLinkPathStatus(1); // Update the LinkPath status
                                    Trace.println( 20, "After Modified  linkpath " + thePath );
                                    //If the edge status changes, fire an edge state change event.
                                    mI_CurrentEdge.updateEdgeStatus();
                                    newEdgeStatus = mI_CurrentEdge.getEdgeStatus();
                                    if(oldEdgeStatus != newEdgeStatus)
                                    {
                                        theEdgeStateChangeEvent = new EdgeStateChangeEvent(0, mI_CurrentEdge);
                                        ((SADeviceNode)mI_CurrentEdge.getFromNode()).updateNodeStatus(null);
                                        outer.m_TheNodeProvider.fireEdgeStateChangeEvent(theEdgeStateChangeEvent);
                                    }
                               }
                            }                               
                        } // if(thePath instanceof SALinkPath )
                    }
                    //  wait for the appropriate amount of time before checking the next edge
                    timeAfterChecking = System.currentTimeMillis();
                    timeSpend = timeAfterChecking - timeBeforeChecking;
                    Trace.println(19, "time Spend " + timeSpend + " cueenet time ");
                    // If probing took longer than the per-edge budget, the next edge is checked at
                    // once with no sleep.
                    if(timeSpend < idealSleepTime)
                    {
                        try
                        {            
                            sleep(idealSleepTime - timeSpend);
                        }
                        catch(Exception e) // InterruptedException
                        {
                        }
                    }
                }             
            }    // for(;;)
        }

        /**
         * A Throwable from the loop, including the ThreadDeath raised by stop, starts a
         * replacement monitor unless the factory is stopped. The replacement keeps the factory's
         * edge list but begins its round-robin at position 0.
         */
        public void run()
        {
            try
            {
                linkMonitorLoop();
            }
            catch(Throwable e)
            {
                //Start a new link monitor unless the factory has been stopped.
                if(!outer.m_IsStopped)
                {
                    outer.m_LinkMonitorThread = null;
                    outer.m_LinkMonitorThread = new LinkMonitor(outer, LINK_MONITOR_THREAD_NAME + m_LinkMonitorThreadCounter++);
                    outer.m_LinkMonitorThread.setDaemon(true);
                    outer.m_LinkMonitorThread.start();	
                }
            }
        }
    }

}
