/*
 * Discovers storage array (SA) devices, prints them with their alert destinations, builds a
 * DeviceCoupler for one chosen array, and edits per-node and global alert settings, all through a
 * NodeProvider built on a single DataStore. Most public methods start from the NodeProvider's node
 * array and filter it down to SADeviceNode, ServerNode or DMVHostNode entries. getDeviceCoupler
 * stores the requested SA name or world wide name in fields, and later calls to displayAlerts and
 * displayDevices keep filtering by that stored SA name. Discovery, alert edits and mail server
 * changes set a change flag, which notifyMonitor reads and clears after it has told the monitor.
 * Failures reach callers as CLIException with a numeric code.
 */
package zaltevo.cli;

import zaltevo.dmv.AlertManager;
import zaltevo.dmv.SMTPAlertSetting;
import zaltevo.dmv.SNMPAlertSetting;
import zaltevo.dmv.SalsaResource;
import zaltevo.dmv.internal.AlertSetting;
import zaltevo.dmv.internal.DMVHostNode;
import zaltevo.dmv.internal.DataStore;
import zaltevo.dmv.internal.DataStoreException;
import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.Edge;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.internal.NodeProviderException;
import zaltevo.dmv.internal.OperationProgressEvent;
import zaltevo.dmv.internal.OperationProgressListener;
import zaltevo.dmv.internal.SADeviceNode;
import zaltevo.dmv.internal.SALinkPathImpl;
import zaltevo.dmv.internal.SANicAndLocationInfo;
import zaltevo.dmv.internal.SYMbolDeviceFactory;
import zaltevo.dmv.internal.ServerNode;
import zaltevo.dmv.pm.PMClient;
import zaltevo.shared.DeviceCoupler;
import zaltevo.shared.DeviceCouplerCreationException;
import zaltevo.shared.LinkPath;
import zaltevo.shared.SALinkPath;
import zaltevo.v0830api00.symbol.ControllerDescriptor;
import zaltevo.v0830api00.symbol.ControllerRef;
import zaltevo.v0830api00.symbol.SAIdentifier;
import zaltevo.v0830api00.symbol.SAInfo;
import zaltevo.v0830api00.symbol.SYMbolAPIClientV1;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Vector;

// Reads and modifies the device and alert configuration held in the DataStore
public class ConfigurationFiles {
    /**
     * Set only by getDeviceCoupler; while non-null, displayAlerts and displayDevices show only SA
     * nodes whose name equals it exactly, case included.
     */
    private String m_SAName;
    /**
     * Set by getDeviceCoupler only when no SA name was given; used there to match a node's world
     * wide name when m_SAName is null.
     */
    private String m_WWName;
    private DataStore m_DataStore;
    private NodeProvider m_NodeProvider;
    /**
     * Filled only by loadSAInfo after a successful controller bind, and returned by getSAInfo;
     * null until getDeviceCoupler has found a device.
     */
    private SAInfo m_SAInfo;
    /**
     * Set true by discovery, alert edits and setMailServerData; notifyMonitor returns at once
     * while it is false and clears it only after a successful notifyUpdate.
     */
    private boolean m_IsDataStoreChanged = false;
    /**
     * A new client is created on each notifyMonitor call that gets past the change-flag check.
     */
    private PMClient m_PMClient = null;

    private final String BLANK_STRING = "";
    /**
     * Platform line separator, used to put each failed address on its own line in the aggregated
     * exception text.
     */
    private final String NEW_LINE = System.getProperty( "line.separator" );

    /**
     * The NodeProvider is built on the same DataStore that every AlertManager in this class later
     * receives along with it.
     */
    public ConfigurationFiles() throws NodeProviderException, DataStoreException{
        m_DataStore = new DataStore( false );
        m_NodeProvider = new NodeProvider( m_DataStore );

    }

    /**
     * Converts one host name or address into a one-element vector for the Vector overload; a null
     * argument leaves the vector empty, which makes that overload run auto-discovery instead. A
     * name that cannot be resolved becomes CLIException code 4.
     */
    public void discoverDevices( String hostInet ) throws CLIException {
        Vector hostInetAddresses = new Vector( 1, 1 );
        Object[] args = new Object[ 1 ];
        StringBuffer buff = new StringBuffer();

        try {
            if( hostInet != null ) {
                hostInetAddresses.addElement( InetAddress.getByName( hostInet ) );
            }
            discoverDevices( hostInetAddresses );
        } catch (UnknownHostException e) {
            throw new CLIException( 4 );
        }
    }

    /** Performs the autodiscover for this SYMbol connection.
     * Discovers the devices at the given addresses, or starts auto-discovery when no address is given.
     */
    public void discoverDevices( Vector ipAddresses ) throws CLIException{
        // Reset for each address so that one failure does not mark the addresses after it as
        // failed.
        boolean error = false;
        InetAddress currentDevice = null;
        Object[] args = new Object[ 1 ];
        StringBuffer buff = new StringBuffer();

        // Add a SYMbol factory to the NodeProvider.
        SYMbolDeviceFactory theSYMbolDeviceFactory = new SYMbolDeviceFactory( m_NodeProvider );
        // The factory is registered before either discovery path runs.
        m_NodeProvider.addDeviceFactory( theSYMbolDeviceFactory );

        // IP list supplied, then discover each of the given ip addresses
        if( ipAddresses.size() > 0 ) {
            Enumeration addresses = ipAddresses.elements();
            while( addresses.hasMoreElements() ) {
                error = false;
                // the IP Address of the current device
                currentDevice = (InetAddress)addresses.nextElement();
                // The dotted address string fills the {0} slot of the success and failure messages
                // printed for this address.
                args[ 0 ] = currentDevice.getHostAddress();
                // Call the nodeprovider method to discover the devices at this address.
                try{
                    m_NodeProvider.discoverDevices( currentDevice );
                } catch( NodeProviderException ne ){
                    // A failure is recorded and the loop goes on, so every address gets a
                    // discovery attempt and a printed result.
                    error = true;
                    buff.append( MessageFormat.format( CLIResource.getString( "NO_DEVICE_DISCOVERED" ), args ) );
                    buff.append( NEW_LINE );
                }

                if( error == true ){
                    if( args[ 0 ] == null ){
                        args[ 0 ] = CLIResource.getString( "NO_ERROR_MESSAGE_RETURNED" );
                    }
                    System.out.println( MessageFormat.format( CLIResource.getString( "AUTO_DISCOVERY_UNSUCCESSFUL" ), args ) );
                } else {
                    System.out.println( MessageFormat.format( CLIResource.getString( "DEVICE_DISCOVERED" ), args ) );
                }
            }

            // Failures are raised only after all addresses were tried; for example, with three
            // addresses where only the second fails, two success lines and one failure line are
            // printed, and then code 4 is thrown with one line of text.
            if( buff.length() > 0 ){
                throw new CLIException( 4, buff.toString() );
            }
        } else{
            // IP list not supplied, then start the auto discovery
            class ProgressListener implements OperationProgressListener {

                /**
                 * Prints the progress indicator without a newline for each event whose type is not
                 * 2; a type 2 event ends that line and prints the success message.
                 */
                public void operationProgressed( OperationProgressEvent event ) {
                    if ( event.getEventType() != 2 ) {
                        System.out.print( CLIResource.getString( "PROGRESS_INDICATOR" ) );
                    } else {
                        System.out.println();
                        System.out.println( CLIResource.getString( "AUTO_DISCOVERY_SUCCESSFUL" ) );
                    }
                }
            }
            ProgressListener progressListener = new ProgressListener();
            // Attached only for the duration of startAutoDiscovery; the finally block detaches it
            // on both success and failure.
            m_NodeProvider.addOperationProgressListener( progressListener );
            System.out.println( CLIResource.getString( "AUTO_DISCOVERY_STARTING" ) );
            try{
                m_NodeProvider.startAutoDiscovery();
            } catch( Exception e ){
            	throw new CLIException( 4 );
            } finally {
                m_NodeProvider.removeOperationProgressListener( progressListener );
            }
        }

        // Reached only when no exception was thrown, so a failed discovery leaves the change flag
        // as it was.
        m_IsDataStoreChanged = true;
    }

    public void displayAlerts(  boolean displayIP,  boolean displayWWN ) throws CLIException{
        // Counts SA nodes that pass the name filter; it drives both the print-globals-once check
        // and the final no-match error.
        int numNodes = 0;
        Edge[] outEdges = null;
        DomainNode[] topoNodes = null;
        DomainNode toNode = null;
        StringBuffer displayLine = null;
        StringBuffer alertDisplay = null;

        topoNodes = m_NodeProvider.getNodes();
        // A null or empty node array is reported as code 2 before any output is printed.
        if( topoNodes == null || topoNodes.length < 1 ){
            throw new CLIException( 2 );
        }
        for( int i=0; i < topoNodes.length; i++ ){
            if( !( topoNodes[ i ] instanceof SADeviceNode ) ){ // non SA skip
                continue;
            }
            if ( m_SAName != null && ! m_SAName.equals( topoNodes[ i ].getName() ) ) {
                // requested SA name does not match this node name, so we don't care about it
                continue;
            }
            numNodes++;
            // The mail server and global alert section are printed just before the first matching
            // SA node, so nothing is printed when no node matches.
            if( numNodes == 1 ){ // print out global information only once
                displayLine = new StringBuffer( getMailServer() );
                System.out.println( displayLine );
                displayLine = new StringBuffer( getGlobalAlertSettings() );
                System.out.println( displayLine );
                displayLine = new StringBuffer( );
                displayLine.append( SalsaResource.getString( "ALERT_LOCAL_HEADER" ) );
                System.out.println( displayLine );
            }
            // Prints one line for each out edge of the SA node, which means one line per
            // connection path to it.
            outEdges = topoNodes[ i ].getConnectivity().getOutEdges();
            for ( int j=0; j < outEdges.length; j++) {
                displayLine = new StringBuffer( displayNodeAddress( outEdges[ j ], topoNodes[ i ], displayIP, displayWWN ) );
                alertDisplay = new StringBuffer();
                toNode = outEdges[ j ].getToNode();
                // A direct edge to the host node shows only the SA's own destinations; an edge
                // through a ServerNode shows the SA's destinations and then the server's. An edge
                // to any other node type shows none.
                if( toNode instanceof DMVHostNode ){
                    alertDisplay.append( getAlertSettings( topoNodes[ i ] ) );
                } else if( toNode instanceof ServerNode ){
                    alertDisplay.append( getAlertSettings( topoNodes[ i ] ) );
                    alertDisplay.append( getAlertSettings( toNode ) );
                }

                // An empty result from getAlertSettings is replaced by a tab-indented NONE, so
                // every edge line has at least one destination line.
                if( alertDisplay.length() == 0 ){
                    alertDisplay.append( new StringBuffer( "\n\t" ).append( SalsaResource.getString( "NONE" ) ).toString() );
                }
                alertDisplay.append( "\n" );
                displayLine.append( alertDisplay );
                System.out.println( displayLine );
            }
        }
        // Nodes were present but none was an SA passing the name filter; this gives the same code
        // 2 as an empty topology.
        if ( numNodes == 0 ) {
            // there were DMV nodes, but none matched requested SA name
            throw new CLIException( 2 );
        }
    }

    public void displayDevices(  boolean displayIP,  boolean displayWWN ) throws CLIException{
        // Same selection rules as displayAlerts, but prints only the address line for each out
        // edge.
        int numNodes = 0;
        Edge[] outEdges = null;
        DomainNode[] topoNodes = null;
        DomainNode toNode = null;
        StringBuffer displayLine = null;

        topoNodes = m_NodeProvider.getNodes();
        if( topoNodes == null || topoNodes.length < 1 ){
            throw new CLIException( 2 );
        }
        for( int i=0; i < topoNodes.length; i++ ){
            if( !( topoNodes[ i ] instanceof SADeviceNode ) ){ // non SA skip
                continue;
            }
            if ( m_SAName != null && ! m_SAName.equals( topoNodes[ i ].getName() ) ) {
                // requested SA name does not match this node name, so we don't care about it
                continue;
            }
            numNodes++;
            outEdges = topoNodes[ i ].getConnectivity().getOutEdges();
            for ( int j=0; j < outEdges.length; j++) {
                displayLine = new StringBuffer( displayNodeAddress( outEdges[ j ], topoNodes[ i ], displayIP, displayWWN ) );
                System.out.println( displayLine );
            }
        }

        if ( numNodes == 0 ) {
            // there were DMV nodes, but none matched requested SA name
            throw new CLIException( 2 );
        }
    }

    // display address for Node name, World Wide Name, IP Address/hostname
    private String displayNodeAddress( Edge edge, DomainNode sa, boolean displayIP, boolean displayWWN ){
        // Builds a tab-separated line: SA name, then the world wide name if requested, then one
        // address per entry. For example, a direct-attached SA with two NICs and displayIP set
        // gives "name<TAB>ip1<TAB>ip2".
        StringBuffer node = new StringBuffer( sa.getName() );
        InetAddress[] ip = null;
        SANicAndLocationInfo[] nicInfo = null;
        DomainNode toNode = edge.getToNode();

        if( displayWWN ){
            node.append( new StringBuffer( "\t" ).append( sa.getWorldWideName() ).toString() );
        } 
        
        if( toNode instanceof DMVHostNode ){
            // For a direct edge, the addresses come from the SA node's own NIC records, so the
            // node info must hold SANicAndLocationInfo entries.
            nicInfo = (SANicAndLocationInfo[])sa.getNodeInfo(); // from SA Direct to DMV
            for( int k=0; k < nicInfo.length; k++ ){
                if( displayIP ){
                    node.append( new StringBuffer( "\t" ).append( nicInfo[ k ].getNicIp().getHostAddress() ).toString() );
                } else { // display names
                    node.append( new StringBuffer( "\t" ).append( nicInfo[ k ].getHostName() ).toString() );
                }
            }
        } else if( toNode instanceof ServerNode ){ // from SA through Agent to DMV
            // For an edge through a ServerNode, the addresses are the agent host's InetAddress
            // array, not the SA's NICs.
            ip = (InetAddress[])toNode.getNodeInfo();
            for( int k=0; k < ip.length; k++ ){ // all the Agent's addresses
                if( displayIP ){
                    node.append( new StringBuffer( "\t" ).append( ip[ k ].getHostAddress()  ).toString() );
                } else { // display names
                    // InetAddress.getHostName may perform a reverse name lookup, so the names view
                    // can be slower than the IP view.
                    node.append( new StringBuffer( "\t" ).append( ip[ k ].getHostName()  ).toString() );
                }
            }
        }

        return node.toString();
    }


    private DomainNode[] getAgentAttachSubsetWithIPs( DomainNode[] topoNodes,  Vector ipAddresses ){
        // Keeps SA nodes that are managed by any of the given agent addresses, as decided by
        // isAgentManaged.
        ArrayList compatibleIPs = new ArrayList();

        for( int i=0; i < topoNodes.length; i++ ){
            if ( topoNodes[ i ] instanceof SADeviceNode ){
                if( isAgentManaged( topoNodes[ i ], ipAddresses ) ){
                    compatibleIPs.add( topoNodes[ i ] );
                }
            }
        }

        if( compatibleIPs.size() > 0 ){
            return (DomainNode[])compatibleIPs.toArray( new DomainNode[ compatibleIPs.size() ] );
        } else {
            // Returns null instead of an empty array when nothing matches; getSANode tests for
            // null to choose its next step.
            return null;
        }
    }

    // return the alert destinations of the Node
    private String getAlertSettings( DomainNode topoNode ){
        // Returns one "\n\t"-prefixed line per destination, or an empty string when the node has
        // no settings; callers rely on the empty string to decide to print NONE.
        StringBuffer str = new StringBuffer();
        AlertSetting[] managerSMs = topoNode.getAlertSettings();
        if (managerSMs != null) {
            for (int si =0; si < managerSMs.length; si++) {
                str.append( new StringBuffer( "\n\t" ).append( managerSMs[ si ].getDestinationDisplay() ).toString() );
            }
        }
        return str.toString();
    }

    // utility method to return the default DMVHostNode from topologynodes array
    private DomainNode getDefaultHostNode(  DomainNode[] topoNodes ) throws CLIException {

        // Returns the first DMVHostNode in array order; this is the node whose settings act as the
        // global alert settings.
        DomainNode retVal = null;
        DomainNode currentNode = null;
        boolean hostFound = false;
        int len = topoNodes.length;
        for(int i=0; i<len; i++){
            currentNode = topoNodes[ i ];
            if((currentNode instanceof DMVHostNode)){
                retVal = currentNode;
                hostFound = true;
                break;
            }
        }

        // note: the DMVHostNode should always be present in the topology -- if it isn't, then that is an error
        if(!hostFound){
            // A topology without any DMVHostNode is reported as code 4.
            throw new CLIException( 4 );
        } else {
            return retVal;
        }
    }

    // returns the appropriate DeviceCoupler to access the array specified by the arguments.
    public DeviceCoupler getDeviceCoupler( String saName, String wwName ) throws
                                                                             CLIException,
                                                                             ClassNotFoundException,
                                                                             InstantiationException,
                                                                             IllegalAccessException,
                                                                             DeviceCouplerCreationException {
        // Resolves exactly one SA node, connects to its controller and loads the management class
        // named by that controller.
        DeviceCoupler deviceCoupler;
        DomainNode[] topoNodes;
        LinkPath[] coupledLinkPaths;
        SALinkPath[] coupledSALinkPaths;
        boolean alreadyFound = false;
        int numNodes = 0;
        Class deviceCouplerClass = null;
        String deviceCouplerClassName = null;
        DeviceCoupler retVal = null;
        topoNodes = null;
        coupledLinkPaths = null;

        // A given SA name takes precedence and a world wide name is then ignored; an empty name is
        // replaced by the resource text for unnamed nodes. Both fields stay set on the object
        // after this call returns.
        if( saName != null ){
            if ( saName.equals( "" ) ) {
                // user specified an argument to provide an SA name with a length of 0
                m_SAName = SalsaResource.getString( "NODE_UNNAMED_NAME" );
            } else {
                m_SAName = saName;
            }
        } else if( wwName != null ){
            m_WWName = wwName;
        }

        topoNodes = m_NodeProvider.getNodes();
        for( int i=0; i < topoNodes.length; i++ ){

            if( !(topoNodes[ i ] instanceof SADeviceNode) ){ // look for SA nodes
                continue;
            }

            numNodes++;

            // Matches by exact, case-sensitive SA name if one is set, otherwise by world wide
            // name, otherwise every SA node matches. With no identifiers, two SA nodes therefore
            // end in code 1 when the second one is reached.
            if(   m_SAName != null ?  m_SAName.equals(topoNodes[ i ].getName())
                                    : m_WWName != null ? m_WWName.equals(topoNodes[ i ].getWorldWideName())
                                                       : true        ){
                if(alreadyFound){
                    throw new CLIException( 1 );
                }
                alreadyFound = true;
                // only the first out edge is used
                coupledLinkPaths = topoNodes[ i ].getConnectivity().getOutEdges()[0].getLinkPath();
                // Must run before the class name is read, because it replaces m_SAInfo or throws
                // code 4 when no link path binds.
                loadSAInfo(coupledLinkPaths);
                deviceCouplerClassName = m_SAInfo.getManagementClassName();
            }
        }

        // Code 2 when the topology holds no SA nodes; with no identifier given and at least one SA
        // node, alreadyFound is always true at this point.
        if ( numNodes == 0 ) {
            throw new CLIException( 2 );
        }

        if( ! alreadyFound ){
            if ( m_SAName != null ) {
                throw new CLIException( 3 );
            } else {
                // there is no third condition
                throw new CLIException( 5 );
            }
        }
        // create device coupler (based on returned name)
        coupledSALinkPaths = new SALinkPath[coupledLinkPaths.length];
             for( int i=0; i < coupledLinkPaths.length; i++ ){
               coupledSALinkPaths[i] = (SALinkPath)coupledLinkPaths[i];
             }
        // The class named by the array is loaded and created through its no-argument constructor;
        // reflection errors and DeviceCouplerCreationException reach the caller unchanged.
        deviceCouplerClass = Class.forName( deviceCouplerClassName );
        deviceCoupler = (DeviceCoupler)deviceCouplerClass.newInstance();
        // The coupler receives every link path of the first out edge, not only the one that bound
        // in loadSAInfo.
        deviceCoupler.initialization(coupledSALinkPaths);
        retVal = deviceCoupler;
        return retVal;
    }

    private DomainNode[]  getDirectAttachSubsetWithIPs( DomainNode[] topoNodes,  Vector ipAddresses ){
        // Keeps SA nodes whose own addresses match the given list exactly, using isMatchingIP;
        // returns null when none do.
        ArrayList compatibleIPs = new ArrayList();

        for( int i=0; i < topoNodes.length; i++ ){
            if ( topoNodes[ i ] instanceof SADeviceNode ){
                if( isMatchingIP( topoNodes[ i ], ipAddresses ) ){
                    compatibleIPs.add( topoNodes[ i ] );
                }
            }
        }

        if( compatibleIPs.size() > 0 ){
            return (DomainNode[])compatibleIPs.toArray( new DomainNode[ compatibleIPs.size() ] );
        } else {
            return null;
        }
    }

    // get list of global alert recipients
    private String getGlobalAlertSettings(){
        // The global section lists the destinations of the first DMVHostNode and returns as soon
        // as that node is found; with no host node, or a null node array, it shows NONE.
        DomainNode topoNodes[] = m_NodeProvider.getNodes();
        StringBuffer str = new StringBuffer( "\n" );
        str.append( SalsaResource.getString( "ALERT_GLOBAL_HEADER" ) );
        StringBuffer alertDisplay = null;

        if (topoNodes != null) {
            alertDisplay = new StringBuffer();
            for( int i=0; i < topoNodes.length; i++ ){
                 if ( topoNodes[ i ] instanceof DMVHostNode ){
                   alertDisplay.append( getAlertSettings( topoNodes[ i ] ) );
                   if( alertDisplay.length() == 0 ){
                       alertDisplay.append( new StringBuffer( "\n\t" ).append( SalsaResource.getString( "NONE" ) ).toString() );
                   }
				   str.append( alertDisplay.append( "\n" ) );
                   return str.toString();
                }
            }
        }

        str.append( new StringBuffer( "\n\t" ).append( SalsaResource.getString( "NONE" ) ).toString() );

        return str.toString();
    }

    private String getMailServer(){
        // NONE is shown only when both the server name and the sender address are null; if only
        // one is set, StringBuffer.append writes the other as the text "null".
        StringBuffer str = new StringBuffer(SalsaResource.getString( "MAIL_SERVER_HEADER" ));
        AlertManager alertManager = new AlertManager( m_DataStore, m_NodeProvider );
        if( alertManager == null || ( alertManager.getMailServerName() == null && alertManager.getMailSenderAddr() == null ) ){
            str.append( new StringBuffer( "\n\t" ).append( SalsaResource.getString( "NONE" ) ).toString() );
        } else {
            str.append( new StringBuffer( "\n" ).append( alertManager.getMailServerName() ).append( " " ).append( alertManager.getMailSenderAddr() ).toString() );;
        }
        return str.toString();
    }

    /**
     * trapAddress does not take part in node selection here.
     */
    private  DomainNode getNodeToModify( Vector inetAddresses,  String trapAddress, String saName, String hostName, String wwName) throws CLIException {
        DomainNode[] topoNodes;
        DomainNode nodeToModify = null;

        topoNodes = m_NodeProvider.getNodes();
        if( topoNodes == null || topoNodes.length < 1 ){
            throw new CLIException( 2 );
        }

        // some DMV node identification information was specified
        if( ( inetAddresses != null  && inetAddresses.size() >= 1 ) ||
            ( saName != null && saName.length() >= 1 )  ||
            ( hostName != null && hostName.length() >= 1 ) ||
            ( wwName != null && wwName.length() >= 1 )
           ){
            if(hostName != null){
                nodeToModify = getServerNode( inetAddresses, topoNodes, hostName );
            } else {
                nodeToModify = getSANode( inetAddresses, topoNodes, saName, wwName );
            }
        } else { // they wanted to change global settings, so use the DMVHostNode
            nodeToModify = getDefaultHostNode( topoNodes );
        }
        return nodeToModify;
    }

  public SAInfo getSAInfo(){
    // Holds the result of the most recent successful loadSAInfo, or null if none has succeeded.
    return m_SAInfo;
  }

    /**
     * Narrows the candidates in stages: SA name (case-insensitive), then world wide name, then
     * addresses. The addresses prefer an exact direct-attach match and fall back to agent-attached
     * devices, and the stage is skipped when no addresses are given.
     */
    private DomainNode getSANode( Vector inetAddresses, DomainNode[] topoNodes, String saName, String wwName ) throws CLIException {
        DomainNode retVal;
        // Starts from the full node array, so when only addresses are given, non-SA nodes are
        // removed by the address subset methods.
        DomainNode[] compatibleNodes = topoNodes;
        DomainNode[] currentCompatibleNodes = null;

            if(saName != null){
                currentCompatibleNodes = getSubsetWithName( compatibleNodes, saName );
                if( currentCompatibleNodes == null ){
                    // did not find any matching SA name
                    throw new CLIException( 3 );
                } else {
                    // some nodes with matching names
                    compatibleNodes = currentCompatibleNodes;
                }
            }

            if(wwName != null){
                currentCompatibleNodes = getSubsetWithWWN( compatibleNodes, wwName );
                if( currentCompatibleNodes == null ){
                    // did not find any matching world wide name
                    throw new CLIException( 5 );
                } else {
                    // some nodes with matching world wide names
                    compatibleNodes = currentCompatibleNodes;
                }
            }

        // filter down to those devices attached to the particular Agent IP's supplied
        if( inetAddresses != null && inetAddresses.size() > 0 ){
            // A direct-attach match replaces the candidates and the agent check is skipped; the
            // agent check runs only when no node's own addresses match.
            currentCompatibleNodes = getDirectAttachSubsetWithIPs( compatibleNodes, inetAddresses );
            if( currentCompatibleNodes != null ){
                compatibleNodes = currentCompatibleNodes;
            } else {
                currentCompatibleNodes = getAgentAttachSubsetWithIPs( compatibleNodes, inetAddresses );
                if( currentCompatibleNodes != null ){
                    compatibleNodes = currentCompatibleNodes;
                } else {
                    // The error code names the most specific identifier that was given: code 6
                    // when a world wide name was given, code 7 for an SA name only, and code 11
                    // when only addresses were given.
                    if ( wwName != null ) {
                        // throw exeption found no matching agents for given WWN
                        throw new CLIException( 6 );
                    } else if( saName != null ){
                        // throw exeption found no matching agents for given SA
                        throw new CLIException( 7 );
                    } else {
                        // throw exeption found no matching agents
                        throw new CLIException( 11 );
                    }
                }
            }
        }

        // More than one candidate left is reported as code 1; for example, two SAs named "A"
        // ignoring case and no addresses fail here.
        if( compatibleNodes.length > 1 ){
            // throw further specify parameters exeption still too broad
            throw new CLIException( 1 );
        } else {
            retVal = compatibleNodes[ 0 ];
        }

        return retVal;
    }

    /**
     * Finds the first ServerNode whose name equals hostName ignoring case, and checks its address
     * only when exactly one address was given.
     */
    private  DomainNode getServerNode( Vector inetAddresses, DomainNode[] topoNodes, String hostName ) throws CLIException {
        DomainNode retVal = null;
        DomainNode currentNode = null;
        boolean hostFound = false;
        int len = topoNodes.length;
        for(int i=0; i<len; i++){
            currentNode = topoNodes[ i ];
            if((currentNode instanceof ServerNode) && currentNode.getName().equalsIgnoreCase(hostName)){
                hostFound = true;
                retVal = currentNode;
                break;
            }
        }

        // note: the Agent card host should always be present in the topology -- if it isn't, then it was an
        // incorrectly specified parameter
        if(hostFound && inetAddresses != null && inetAddresses.size() == 1 && !isMatchingIP(retVal, inetAddresses)){
          // Specified Host name/IP address does not match a known Agent Host
          throw new CLIException( 9 );
        } else if(!hostFound){
            throw new CLIException( 9 );
        } else {
            return retVal;
        }
    }

    // Returns subset of SA nodes which match saName
    // case-insenstive name comparison
    private  DomainNode[] getSubsetWithName( DomainNode[] topoNodes, String saName ){
        // Name comparison ignores case, unlike the exact match in getDeviceCoupler and the display
        // filters, so both "Array1" and "ARRAY1" match "array1" here.
        ArrayList compatibleNames = new ArrayList();

        for( int i=0; i < topoNodes.length; i++ ){
            if( topoNodes[ i ] instanceof SADeviceNode ){
                if( topoNodes[ i ].getName().equalsIgnoreCase( saName ) ){
                    compatibleNames.add( topoNodes[ i ] );
                }
            }
        }

        if( compatibleNames.size() > 0 ){
            return (DomainNode[])compatibleNames.toArray( new DomainNode[ compatibleNames.size() ] );
        } else {
            // no matching names
            return null;
        }
    }

    /**
     * Keeps SA nodes whose world wide name equals wwName ignoring case; returns null when none do,
     * which getSANode turns into code 5.
     */
    private  DomainNode[] getSubsetWithWWN( DomainNode[] topoNodes, String wwName ){
        ArrayList compatibleWWNs = new ArrayList();

        for( int i=0; i < topoNodes.length; i++ ){
            if( topoNodes[ i ] instanceof SADeviceNode ){
                if( topoNodes[ i ].getWorldWideName().equalsIgnoreCase( wwName ) ){
                    compatibleWWNs.add( topoNodes[ i ] );
                }
            }
        }

        if( compatibleWWNs.size() > 0 ){
            return (DomainNode[])compatibleWWNs.toArray( new DomainNode[ compatibleWWNs.size() ] );
        } else {
            // no matching world wide names
            return null;
        }
    }

    // return true if IP address in agentIPs matches one of devices managing Agents IP address
    private boolean isAgentManaged( DomainNode node, Vector agentIPs ){
        // True when any one of the SA's managing server addresses appears in agentIPs;
        // Vector.contains uses InetAddress.equals, which compares addresses, not host names.
        InetAddress[] deviceIPs;
        int numMatchedIps = 0;
        // Non-SA nodes and SA nodes without server addresses are never agent-managed.
        if( !( node instanceof SADeviceNode ) ){
            return false;
        }

        SADeviceNode device = (SADeviceNode)node;
        deviceIPs = device.getServerIPs();
        if( deviceIPs == null ){
            return false;
        }

        for( int i=0; i < deviceIPs.length; i++ ){
            if( agentIPs.contains( (Object)deviceIPs[ i ] ) ){
                return true;
            }
        }

        return false;
    }

    // return true if the node's own IP addresses match the given IP addresses
    private boolean isMatchingIP( DomainNode node, Vector agentIPs ){
        // Counts node addresses equal to the first given address, or, when exactly two are given,
        // to the second. It then requires exactly one match for one address and exactly two for
        // two addresses.
        InetAddress currentIP;
        int numMatchedIps = 0;

        Object[] deviceIPs = node.getNodeInfo();
        // The element type depends on the node: ServerNode info holds InetAddress objects, and SA
        // node info holds SANicAndLocationInfo records whose NIC address is compared.
        for( int i=0; deviceIPs != null && i<deviceIPs.length; i++ ){
            if  (node instanceof ServerNode){
                currentIP = (InetAddress)deviceIPs[ i ];
            } else { // SA node
                currentIP = ((SANicAndLocationInfo)deviceIPs[ i ]).getNicIp(); // ? could be null
            }

            // agentIPs must not be empty, because elementAt(0) throws on an empty Vector; both
            // callers check the size first. With three or more entries, only the first is
            // compared.
            if( currentIP.equals( (InetAddress)agentIPs.elementAt( 0 ) ) ){
                numMatchedIps++;
            } else if( ( agentIPs.size() == 2 ) && ( currentIP.equals( (InetAddress)agentIPs.elementAt( 1 ) ) ) ){
                // this is the second possible address -- as well
                numMatchedIps++;
            }
        }

        // the IP addresses must match EXACTLY, as given
        if( agentIPs.size() == 2 ){
            return numMatchedIps == 2;
        } else {
            return numMatchedIps == 1;
        }
    }

    /**
     * Tries each link path in order until one controller binds, then stores that controller's
     * SAInfo; m_SAInfo is left unchanged when this method throws.
     */
    private void loadSAInfo( LinkPath[] coupledLinkPaths ) throws CLIException{
        SYMbolAPIClientV1 symClient = null;

        SAInfo saInfo = null;
        SALinkPathImpl currentLinkPath;
        for(int i=0; i<coupledLinkPaths.length; i++){
         // Implementor of LinkPath is expected to be SALinkPathImpl at all times.
            currentLinkPath = (SALinkPathImpl)coupledLinkPaths[i];
            try{
               // Opens a SYMbol client to this path's IP address on port 2463.
               symClient = new SYMbolAPIClientV1( currentLinkPath.getIPAddress(), 2463 , true );
               ControllerRef tmpRef = new ControllerRef();
               tmpRef.setRefToken(currentLinkPath.getControllerRef());
               SAIdentifier tmpSAId = new SAIdentifier();
               tmpSAId.setWorldWideName(currentLinkPath.getSAId());
               ControllerDescriptor conDescriptor = new ControllerDescriptor();
               conDescriptor.setControllerRef(tmpRef);
               conDescriptor.setSaId(tmpSAId);
               // A bind result value of 1 is taken as success; any other value, or any exception,
               // moves on to the next link path.
               if(symClient.bindToController( conDescriptor ).getValue() == 1){
                 // save results
                 saInfo = symClient.getSAInfo();
                 break;
               }
            } catch( Exception e ){
               // try the next link path
            }
        }
        // Code 4 when no link path bound or SAInfo was never obtained.
        if(saInfo == null){
            throw new CLIException( 4 );
        }

        m_SAInfo = saInfo;
    }

    /**
     * Rebuilds the node's alert list without the destinations that equal the given one, then
     * appends the new setting when adding. Adding an existing destination therefore replaces it
     * instead of duplicating it, and removing drops every matching entry.
     */
    private void modifyAlertSettings( boolean add,  DomainNode nodeToModify, AlertSetting alertSetting ) throws DataStoreException, CLIException {
        boolean hasFound = false;
        AlertManager alertManager = new AlertManager( m_DataStore, m_NodeProvider );

        AlertSetting[] settings = nodeToModify.getAlertSettings();
        String alertDest = BLANK_STRING;
        Object dest = alertSetting.getDestination();

        // A node with no settings can only be added to: adding stores a one-element array and
        // flushes, and removing fails with code 14.
        if( settings == null || settings.length < 1 ){
            if( add ){ // adding
                settings = new AlertSetting[ 1 ];
                settings[0] = alertSetting;
                nodeToModify.setAlertSettings(settings);
                m_NodeProvider.flush();
                return;
            } else { // deleting, so not found
                // alert to remove not found
                throw new CLIException( 14 );
            }
        }

        Vector newSettings = new Vector(0, 1);
        for(int si=0; si < settings.length; si++){
            // Entries count as equal only when their destinations have the same class; String
            // destinations compare ignoring case, and others use equals. For example, removing
            // "Trap1" also removes an entry with destination "TRAP1".
            if(dest.getClass() == settings[si].getDestination().getClass()){
                if(dest instanceof String){ // string destinations compare case-insensitively
                    if(!((String)dest).equalsIgnoreCase((String)settings[si].getDestination())){
                        newSettings.addElement(settings[si]);
                    } else {
                        hasFound = true;
                    }
                } else if(!dest.equals(settings[si].getDestination())){
                    newSettings.addElement(settings[si]);
                } else {
                    hasFound = true;
                }
            } else {
                newSettings.addElement(settings[si]);
            }
        }

        // if deleting, must be found in list
        if( !add ){
            // Removing a destination that is not in the list gives code 14 and changes nothing,
            // because setAlertSettings is not reached.
            if( !hasFound ){ // deleting, so not found
                // alert to remove not found
                throw new CLIException( 14 );
            }
        } else {
            newSettings.addElement(alertSetting);
        }
        settings = new AlertSetting[newSettings.size()];
        newSettings.copyInto(settings);
        // The node's list is replaced as a whole and then flushed, on both the add and the remove
        // path.
        nodeToModify.setAlertSettings(settings);
        m_NodeProvider.flush();
    }

    public void modifyEmailAlerts( boolean add, String emailAddress,   Vector inetAddresses, String saName, String hostName, String wwName ) throws DataStoreException, CLIException {
        DomainNode nodeToModify;
        // Email alerts have no trap address, so null is passed.
        nodeToModify = getNodeToModify( inetAddresses, null, saName, hostName, wwName );
        AlertSetting alertSetting = new SMTPAlertSetting( emailAddress );
        modifyAlertSettings( add,  nodeToModify, alertSetting );
        m_IsDataStoreChanged = true;
    }

    public void modifySnmpTraps( boolean add,  String community, String destinationInet,  Vector inetAddresses, String saName, String hostName, String wwName) throws DataStoreException, CLIException {
        DomainNode nodeToModify;
        // The SNMP destination is used both as the trap address argument and as the new setting's
        // destination.
        nodeToModify = getNodeToModify( inetAddresses, destinationInet, saName, hostName, wwName );
        AlertSetting alertSetting = new SNMPAlertSetting( community, destinationInet );
        modifyAlertSettings( add,  nodeToModify, alertSetting );
        m_IsDataStoreChanged = true;
    }

    public void notifyMonitor() throws CLIException {
        // Does nothing unless this object has changed the store since the last successful
        // notification.
        if (!m_IsDataStoreChanged) {
            return;
        }
        try {
            m_PMClient = new PMClient();
        } catch (FileNotFoundException ex) {
            return;
        } catch (IOException ex) {
            throw new CLIException( 12 );
        } catch (NumberFormatException ex) {
            throw new CLIException( 12 );
        }
        try {
            // A connection failure also returns quietly with the flag still set, so a later call
            // tries again.
            m_PMClient.connectToPM();
        } catch (Exception e) {
            return;
        }
        try {
            m_PMClient.notifyUpdate();
        } catch (Exception e) {

            throw new CLIException( 13 );

        } finally {
            // The socket is closed whether notifyUpdate succeeds or fails with code 13.
            m_PMClient.closeConnectionSocket();
        }
        // Cleared only after a successful notifyUpdate.
        m_IsDataStoreChanged = false;
    }

    /**
     * Both values are set on a new AlertManager and then applied with setAlertGlobals; if any of
     * these steps throws, the change flag is not set.
     */
    public void setMailServerData(String mailServerName, String mailSenderAddr) throws UnknownHostException, DataStoreException {
        AlertManager alertManager = new AlertManager( m_DataStore, m_NodeProvider );
        alertManager.setMailServerName(mailServerName);
        alertManager.setMailSenderAddr(mailSenderAddr);
        alertManager.setAlertGlobals();
        m_IsDataStoreChanged = true;
    }
}
