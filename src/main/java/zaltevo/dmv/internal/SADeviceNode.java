/*
 * Represents one storage array in the node graph and manages the links, events and management
 * objects tied to it. The node records identity, label, management class, firmware versions and
 * controllers from array info; its transient state is the device coupler, the status monitor, the
 * link path list and reachability. The coupler is loaded by reflection from the management class
 * name, under a shared lock, either by the start thread or lazily when a script engine or
 * management application is requested. The monitor calls informed(), and polling code calls
 * updateNodeStatus() or updateStates(), to keep status, label and class name current. Changes go
 * to the node provider as node, edge, alert, log and shutdown events, and persisted fields are
 * written through flushDataStore().
 */
package zaltevo.dmv.internal;

import zaltevo.dmv.DMVLogEvent;
import zaltevo.dmv.PreferenceStore;
import zaltevo.dmv.SalsaResource;
import zaltevo.dmv.VersionStamp;
import zaltevo.shared.AlertInfo;
import zaltevo.shared.DeviceCoupler;
import zaltevo.shared.IndicationEvent;
import zaltevo.shared.IndicationListener;
import zaltevo.shared.LinkPath;
import zaltevo.shared.ManagementApp;
import zaltevo.shared.ManagementAppV2;
import zaltevo.shared.MonitorControl;
import zaltevo.shared.SALinkPath;
import zaltevo.shared.ScriptEngineControl;
import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.jal.Convert;
import zaltevo.v0830api00.symbol.AccessibleController;
import zaltevo.v0830api00.symbol.SAInfo;
import zaltevo.v0830api00.symbol.UnicodeTranslator;
import zaltevo.v0830api00.symbol.ControllerDescriptor;
import zaltevo.v0830api00.symbol.ControllerRef;

import java.io.Reader;
import java.io.Serializable;
import java.io.Writer;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.Calendar;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

/**
 * Only the non-transient fields (WWN, label, management class, controllers, versions, preferences)
 * survive serialization; deserialization runs no field initializers for this class, so transient
 * fields come back as null, false or 0 and are rebuilt by the start thread and
 * checkTransientFields().
 */
public class SADeviceNode extends DomainNode implements IndicationListener, Serializable {
    /**
     * Shared by every instance and reassigned each time a reachability alert is built under a
     * default locale outside US, UM and VI; it always holds the Locale.US copy of the internal
     * strings bundle.
     */
    private static ResourceBundle m_USASCIIResource = null;
    
    // max retries to reload the script engine
    private static final int RELOAD_SCRIPTENGINE_MAX_TRY = 3;
    /**
     * The array's display name is appended to this prefix when SANodeStartThread is constructed.
     */
    private static final String DEVICE_NODE_START_THREAD_NAME = "Np_SA_Start_for_";

    /**
     * Fully qualified name of the DeviceCoupler class that loadDeviceCoupler() instantiates with
     * Class.forName; it is replaced when the array reports a different class and then persisted
     * with flushDataStore().
     */
    private String m_ManagementClassName = null;
    private String m_StorageArrayLabel = null;
    /**
     * Hex form of the array's world wide name; equals() compares it, and getAllAlertSettings()
     * uses it as the key for this node.
     */
    private String m_WWN = null;
    
    /**
     * Values follow the mapping in toString(): 1 fixing, 2 needs attention, 3 optimal, 4
     * unresponsive; getStatus() reports 0 or 4 around this value depending on init and
     * reachability.
     */
    private transient int m_Status=3;
    
    // This is not a transient filed.    
    private ControllerInfo [] m_Controllers = null;
    
    /**
     * Null until loadDeviceCoupler() succeeds, and again after stop() or during a reload; while
     * null after init, getStatus() reports 4.
     */
    private transient DeviceCoupler m_TheCoupler = null;
    private transient MonitorControl m_TheMonitor = null;
    /**
     * Rebuilt by updateLinkPathList() from the link paths of every outgoing edge; the coupler is
     * initialized with it, and the poll loops walk it in order.
     */
    private transient SALinkPathImpl [] m_LinkPathList = null;
    private transient Object m_UserObject1 = null;
    /**
     * Guards creation and replacement of the coupler; every caller of loadDeviceCoupler() in this
     * class holds it, except the chain that starts in getScriptEngine(force) and
     * reloadScriptEngine(), which also holds it.
     */
    private transient Object m_DeviceCouplerLock = null;
    private transient SANodeStartThread m_StartThread = null;
    /**
     * Cleared when no link answers a poll and set again by any monitor event or successful poll;
     * getStatus() reports 4 while it is false.
     */
    private transient boolean m_IsReachable = true;
    /**
     * Set only by the start thread after its first coupler load; until then getStatus() returns 0
     * and edgeChanged() skips the coupler update.
     */
    private transient boolean m_IsInitFinished = false;
    /**
     * Tells the start thread whether edgeChanged() already pushed the link paths to the coupler,
     * so it only replays that call when it has not.
     */
    private transient boolean m_IsSecondControllerAdded = false;
    /**
     * Set by stop() while the start thread is still alive; the thread checks it at the end of
     * run() and then shuts down the monitor and coupler itself.
     */
    private transient boolean m_StartThreadStopped=false;
    /**
     * Class loaded in place of m_ManagementClassName whenever the system property named by
     * m_DevelopmentModeProperty is set.
     */
    private String m_ForcedDeviceManager="zaltevo.v0830api00.Manager";

    /**
     * Holds the name of a system property, not its value; any non-null value of that property
     * switches both getManagementClassName() and loadDeviceCoupler() to m_ForcedDeviceManager.
     */
    private String m_DevelopmentModeProperty = 
                           SalsaResource.getString("FORCE_PROPERTY");
    
    // This is not a transient fild
    private int m_Version =1;
    
    
    private static final long serialVersionUID = -3651230745665239620L;
    
    private String m_FWVersion;
    private String m_AppVersion;
    
    /**
     * Created on the first invokeManagementApp() that gets a ManagementAppV2; it is passed whole
     * to that application's start().
     */
    private Hashtable m_DeviceNodePreferences;

    
    /**
     * Builds the node from the discovery result of one reachable controller; only that controller
     * is known, so the other controller slots start empty.
     */
    SADeviceNode (NodeProvider theNodeProvider, SAandControllerInfo saController) {
        super(theNodeProvider);
        SAInfo saInfo;
        AccessibleController accessibleController;
        ControllerInfo thisController = null;
        
        accessibleController = saController.getAccessibleController();
        saInfo = saController.getSAInfo();
        
        m_IsReachable=true;
        m_DeviceCouplerLock = new Object();
        // The world wide name bytes are turned into hex so the identity can be compared with
        // String.equals.
        m_WWN = BytesToHexString.getHexString(saInfo.getSaId().getWorldWideName());
        m_StorageArrayLabel =  UnicodeTranslator.getString(saInfo.getStorageArrayLabel().getValue());
        m_ManagementClassName = saInfo.getManagementClassName();
        
        // init nodeSA Controllers
        m_Controllers = new ControllerInfo[accessibleController.getAllControllers().length];
        
        thisController = new ControllerInfo(accessibleController.getTrayId(), 
                               accessibleController.getSlot(), 
                               accessibleController.getThisController(),
                               true);
        
        // This trace is printed after the fields above are set; the entry and exit traces both
        // bracket only the status and version steps.
        Trace.println(19,"Entering SADeviceNode.SADeviceNode(AccessibleController)");
        
        m_Controllers[0] = thisController;
        // Needs attention wins over fixing: an array reporting both gets status 2, and 3 is used
        // only when neither flag is set.
        if ( saInfo.getNeedsAttention()){
            m_Status = 2;
        }else if (saInfo.getFixing() ){
            m_Status = 1;
        }else{
            // Optimal
            m_Status = 3;
        }
        // Stored as version strings so checkFWVersion() can compare later reports
        // case-insensitively.
        m_FWVersion = Convert.toVersionString(saInfo.getFwVersion());
        m_AppVersion= Convert.toVersionString(saInfo.getAppVersion());
        Trace.println(19,"Exiting SADeviceNode.SADeviceNode(AccessibleController)");
    }
    
    /**
     * Compares the reported firmware and application versions with the stored ones, treats a null
     * stored value as changed, and writes the store at most once even when both differ; for
     * example stored "07.10" and reported "07.15" triggers one flush.
     */
    private void checkFWVersion(SAInfo info) {
        String newFWVersion = null;
        String newAppVersion = null;
        boolean doFlush = false;
        
        newFWVersion =  Convert.toVersionString(info.getFwVersion());
        newAppVersion = Convert.toVersionString(info.getAppVersion());
        
        if (m_FWVersion ==null || !m_FWVersion.equalsIgnoreCase(newFWVersion) ) {
            m_FWVersion = newFWVersion;
            doFlush = true;
        }
        if (m_AppVersion==null || !m_AppVersion.equalsIgnoreCase(newAppVersion)){
            m_AppVersion = newAppVersion;
            doFlush = true;
        }
        // One flush covers both version changes, so a report that changes both values writes the
        // store once instead of twice.
        if (doFlush) {
            flushDataStore();
        }

    }
    
    /** 
     * Checks the transient fields.
     */
     private void checkTransientFields() {
        // Polls the array over every link path through the device factory and applies the answer
        // to status, label, management class and versions; a link that fails is marked down and
        // edge events are fired, and if no link answers the node is marked unreachable.
        int index = 0;
        boolean hasNewResponse = false;
        InetAddress currentIp = null;
        ControllerDescriptor currentDes = null;
        SAInfo info = null;
        SAInfo info1 = null;
        SYMbolDeviceFactory symDeviceFactory = null;
        NodeStateChangeEvent theEvent = null;
        SALinkPathImpl currentLink = null;
        String hisManagementClassName = null;
        String hisArrayLabel = null;
        String errorString = null;
        DMVLogEvent dmvLogEvent = null;
        Edge [] theEdges = null;
        EdgeStateChangeEvent edgeStateChangeEvent = null;
 
        Trace.println(21,"Entering SADeviceNode.checkTransientFields()");
        
        // init Node status
        m_Status = 3;
        m_IsReachable = true;
        
        symDeviceFactory = m_TheNodeProvider.getSYMbolDeviceFactory();

        // The list is rebuilt first so links added or removed since the last call are polled.
        updateLinkPathList();
        
        for (index = 0 ; index < m_LinkPathList.length ; index++){
            // Set per link so that one failed link does not hide the answer of a later one.
            hasNewResponse = true;
            currentLink = m_LinkPathList[index];
            currentIp = currentLink.getIPAddress();
            zaltevo.v0830api00.symbol.ControllerDescriptor ctlDes = currentLink.getCtlDes();
            
            if (Trace.isTracing(21)) {
                Trace.println(21,
                    new StringBuffer("getSAInfo from the location: IP -").
                    append(currentIp).
                    append(" ConRef --").append(Trace.bytesToString(ctlDes.getControllerRef().getRefToken())).toString());
            }
            try {
                info1 = symDeviceFactory.getSAInfo(currentIp, ctlDes);
            } catch (NodeProviderException ne) {
                Trace.println(21,
                    "getSAInfo failed due to:");
                Trace.printStackTrace(21,ne);
                hasNewResponse = false;
                // Move this link off
                Trace.println(20,"SADeviceNode - setting LinkPath to down");
                // Only the failing link is marked with status 1, but an edge event with type 0 is
                // fired for every outgoing edge, not only for the edge that owns this link.
                m_LinkPathList[index].setLinkPathStatus(1);
                theEdges = m_Connectivity.getOutEdges();
                for (int i=0; i<theEdges.length; i++) {
                   edgeStateChangeEvent = 
                      new EdgeStateChangeEvent(0,theEdges[i] );
	           m_TheNodeProvider.fireEdgeStateChangeEvent(edgeStateChangeEvent);
                }
                
            }
            // When several links answer, the last answering link in list order supplies the info
            // used below.
            if (hasNewResponse ) {
                Trace.println(21,"get SAInfo ");
                info = info1;
                
            } 
        }
        // A single answering controller is enough to treat the whole array as reachable.
        if (info != null) {
            // update node status as any of the controllers is working.
            if (info.getNeedsAttention() ) {
                Trace.println(21,new StringBuffer("Array:").append(getName()).append(" moves to need attention").toString());
                m_Status = 2;
            } else if ( info.getFixing() ) {
                Trace.println(21,new StringBuffer("Array:").append(getName()).append(" moves to FIXING").toString());
                m_Status = 1;
            } else {
                Trace.println(21,new StringBuffer("Array:").append(getName()).append(" moves to OPTIMAL").toString());
                m_Status = 3;
            }

            // update array label
            hisManagementClassName =  info.getManagementClassName();
            hisArrayLabel = UnicodeTranslator.getString(info.getStorageArrayLabel().getValue());
            // A new label is reported with node event type 1, the same type informed() uses for a
            // name change, and is persisted at once.
            if (!hisArrayLabel.equals(m_StorageArrayLabel)) {
                Trace.println(21,new StringBuffer("device label changed -- new label ").append(hisArrayLabel).toString());
                m_StorageArrayLabel = hisArrayLabel;
                theEvent = new NodeStateChangeEvent(1, this);
                m_TheNodeProvider.fireNodeStateChangeEvent(theEvent);

                // flush data store
                flushDataStore();

            }

            // update Management class name
            if (!hisManagementClassName.equals(m_ManagementClassName)) {
                Trace.println(21,new StringBuffer("Device management class changed -- new class= ").append(hisManagementClassName).toString());
                m_ManagementClassName = hisManagementClassName;
                flushDataStore();
            }
            // May flush the store a second time when the versions also changed.
            checkFWVersion(info);        

        } else{
            m_IsReachable = false;
            // node status is unresponsive
            Trace.println(21,"SADeviceNode.checkTransientFields():move m_IsReachable to false");
            
            
        }
        
        Trace.println(21,"Exiting SADeviceNode.checkTransientFields()");
        
    }
    
    /**
     * Reacts to an edge being added or removed. After init it rebuilds the link list and hands it
     * to the existing coupler; before init it clears m_IsSecondControllerAdded so the start thread
     * replays this step. On removal it nulls every controller that no remaining link path reaches.
     */
    void edgeChanged(boolean isAdd) {
        Hashtable ctrlHash = new Hashtable();
        Edge [] outEdges = null;
        Edge currentEdge = null;
        int linkPathIndex = 0;
        int index = 0;
        int edgeIndex = 0;
        ControllerRef currentControllerRef = null;
        Object hashValue = null;
        SALinkPathImpl currentLinkPath = null;
        LinkPath [] linkPaths = null;
        
        if (m_IsInitFinished) {
            // Taken so the coupler cannot be replaced between the null check and
            // addLinkPathList(); the start thread calls this method while already holding the same
            // lock, which Java monitors allow.
            synchronized (m_DeviceCouplerLock) {
                if (m_TheCoupler != null ) {
                    updateLinkPathList();
                    m_TheCoupler.addLinkPathList(m_LinkPathList);                
                    m_IsSecondControllerAdded = true;
                    Trace.println(21,"Exiting SADeviceNode.setDeviceCouplerLinkPaths()");
                }
            }
        } else {
            m_IsSecondControllerAdded = false;
        }
        
        if (!isAdd) {
            // Builds the set of controller tokens still reachable through any outgoing edge;
            // tokens are keyed as hex strings because byte arrays hash by identity and would never
            // match in the Hashtable.
            outEdges = m_Connectivity.getOutEdges();
            for (edgeIndex =0; edgeIndex<outEdges.length; edgeIndex++) {
                currentEdge = outEdges[edgeIndex];
                linkPaths = currentEdge.getLinkPath();
                for (linkPathIndex=0; linkPathIndex<linkPaths.length; linkPathIndex++) {
                    currentLinkPath = (SALinkPathImpl)linkPaths[linkPathIndex];
                    ctrlHash.put(BytesToHexString.getHexString(currentLinkPath.getControllerRefObj().getRefToken() ), "YES");
                }
            }
            
            // Example: controllers A and B with only A's link paths left on the edges leaves B's
            // slot null, so hasIncompletePath() then returns true.
            for (index =0; index<m_Controllers.length; index++) {
                if (m_Controllers[index] != null) {
                    hashValue = ctrlHash.get(BytesToHexString.getHexString(m_Controllers[index].getControllerRef().getRefToken() ));
                    if (hashValue == null) {
                        // we miss one controller
                        m_Controllers[index] = null;
                    }
                }
            }
        }
        
    }
    
    /*
     * Two nodes are equal when their world wide names match.
     * It is not synchronized.
     */
    public boolean equals(Object target) {
        // Two nodes are equal only when the target is an SADeviceNode with the same world wide
        // name string; a null target gives false.
        boolean retValue=false;
        
        if (target != null){
            if (target instanceof SADeviceNode){
                retValue = m_WWN.equals(((DomainNode)target).getWorldWideName());
            }
        }
        return retValue;
        
    }
    
    /**
     * Writes the provider's data store and turns a DataStoreException into a DMV log event, so
     * callers never see the failure; error code 16 gets the timestamp-newer message at level 20,
     * any other code gets a message naming the data store file and its backup at level 7.
     */
    private void flushDataStore() {
        String errorString = null;
        DMVLogEvent dmvLogEvent = null;
        Object [] args = new Object [2];
        try {
            m_TheNodeProvider.flush();
        } catch (DataStoreException dataStoreException) {
            Trace.printStackTrace(7, dataStoreException);
            if (dataStoreException.getErrorCode() == 16 ) {
                errorString = InternalResource.getString("MESSAGE_DATASTORE_TIMESTAMP_NEWER");
                dmvLogEvent = new DMVLogEvent(this, errorString, 20);
            } else  {
                args[0] = DataStore.getFileName();
                args[1] = DataStore.getBackupFileName();
                errorString = MessageFormat.format(InternalResource.getString("DATA_STORE_ERROR"), args); 
                dmvLogEvent = new DMVLogEvent(this, errorString, 7);
            }
            // fire DMV log event
            m_TheNodeProvider.fireDMVLogEvent(dmvLogEvent);
        }

    }
    
    /**
     * Collects the alert settings of this node and of every node returned by getToNodes(), and
     * returns null when none of them has any.
     */
    public AlertSetting [] getAllAlertSettings(){
        Hashtable parentNodesH = new Hashtable();
        DomainNode [] parentNodesA = null;
        Vector alertsV = null;
        AlertSetting [] retValues = null;
        AlertSetting [] alertSettings = null;
        AlertSetting currentSetting = null;
        DomainNode currentNode = null;
        int index;
        int aIndex;
        Enumeration nodeList = null;
        
        Trace.println(19,"Entering SADeviceNode.getAllAlertSettings()");
        
        // since user wants to get all alert settings, I pretend that I am
        // a server.
        parentNodesH.put(m_WWN, this);
        
        
        alertsV = new Vector();
        
        // first find out all the servers that can see this SA
        parentNodesA = getToNodes();
        
        for (index = 0; index < parentNodesA.length; index++) {
            currentNode = parentNodesA[index];
            parentNodesH.put(currentNode.getWorldWideName(), currentNode);
        }
        
        // now I have all knowns alerts.
        nodeList = parentNodesH.elements();
        
        // Order follows Hashtable enumeration, not insertion; for example a server with two
        // settings, another with one, and this node with one yields four entries in no fixed
        // order.
        while (nodeList.hasMoreElements()) {
            currentNode = (DomainNode) nodeList.nextElement();
            alertSettings = currentNode.getAlertSettings();
            
            if ((alertSettings != null) && (alertSettings.length > 0)) {
                for (aIndex = 0; aIndex < alertSettings.length; aIndex++) {
                    currentSetting = alertSettings[aIndex];
                    alertsV.addElement(currentSetting);
                }
            }
        }
        
        // An empty result returns null instead of a zero-length array.
        if (!alertsV.isEmpty()) {
            retValues = new AlertSetting[alertsV.size()];
            alertsV.copyInto(retValues);
        }
        
        Trace.println(19,"Exiting SADeviceNode.getAllAlertSettings()");
        
        return retValues;
    }
    
    /**
     * A null version, which the stored value never becomes once a report is applied, is shown as
     * the localized unknown-version string.
     */
    public String getAppVersion()
    {
        if ( m_AppVersion == null) {
            return InternalResource.getString("FW_VERSION_UNKNOWN");   
        }
        return m_AppVersion;
    }

    /**
     * Returns the node's own array, not a copy, so updateStates(DomainNode) on another node reads
     * this node's current controller slots.
     */
    public ControllerInfo[] getControllers() {
        return m_Controllers;
    }

    
    /**
     * Gives the raw stored status without the init and reachability adjustments of getStatus();
     * updateStates(DomainNode) copies this value from the other node.
     */
    synchronized int getDeviceStatus() {
        return m_Status;
    }

    
    public String getFWVersion() {
        if (m_FWVersion == null) {
            return InternalResource.getString("FW_VERSION_UNKNOWN");
        }
        return m_FWVersion;
    }

    /**
     * Returns null when every controller slot is filled; otherwise one entry per known link path
     * with its address, host and controller tray and slot, plus one entry with null address, null
     * host and tray and slot -1 for each empty slot. For example two link paths and one empty slot
     * give three entries.
     */
    SAPathInfo [] getIncompletePath(){
        SAPathInfo [] retValue = null;
        Vector pathInfoV = null;
        Edge [] outEdges = null;
        LinkPath [] linkPaths = null;
        SALinkPathImpl currentLinkPath = null;
        SAPathInfo currentSAPathInfo = null;
        Edge currentEdge = null;
        int edgeIndex = 0;
        int linkPathIndex = 0;
        ControllerInfo currentController = null;
        InetAddress currentIp = null;
        String currentHostName = null;
        ControllerRef currentControllerRef = null;
        int tray = 0;
        int slot = 0;
        int index = 0;
        
        Trace.println(19,"Entering SADeviceNode.getIncompletePath()");
        if (hasIncompletePath()) {
            Trace.println(19,"Has InCompletePath ");
            pathInfoV = new Vector();
            outEdges = m_Connectivity.getOutEdges();
            
            for (edgeIndex = 0; edgeIndex < outEdges.length; edgeIndex++) {
                currentEdge = outEdges[edgeIndex];
                linkPaths = currentEdge.getLinkPath();
                
                for (linkPathIndex = 0; linkPathIndex < linkPaths.length;
                         linkPathIndex++) {
                    currentLinkPath = (SALinkPathImpl) linkPaths[linkPathIndex];
                    currentIp = currentLinkPath.getIPAddress();
                    currentHostName = currentLinkPath.getHostName();
                    currentController = refToController(currentLinkPath.getControllerRefObj());
                    
                    // Every link path's controller reference has to match a known controller
                    // through refToController(); a path to an unknown controller ends the call
                    // with an InternalError.
                    if (currentController == null){
                        throw new InternalError("SADeviceNode.getIncompletePath() -- wrong ControllerRef");
                    }
                    
                    tray = currentController.getTrayId();
                    slot = currentController.getSlot();
                    
                    
                    currentSAPathInfo = new SAPathInfo(getName(), currentIp, currentHostName, tray, slot);
                    pathInfoV.addElement(currentSAPathInfo);
                }
            }
            
            // add the unknown path to the list.
            for (index = 0; index < m_Controllers.length; index++){
                if (m_Controllers[index] == null){
                    currentSAPathInfo = new SAPathInfo(getName(), null,null, 
                            -1, -1);
                    pathInfoV.addElement(currentSAPathInfo);
                }
            }
            
            if (pathInfoV.size() > 0){
                pathInfoV.trimToSize();
                retValue = new SAPathInfo[pathInfoV.size()];
                pathInfoV.copyInto(retValue);
            }
        }
        Trace.println(19,"Exiting SADeviceNode.getIncompletePath()");
        return retValue;
    }
    
    /**
     * Returns the class that loadDeviceCoupler() would load: the forced class when the development
     * property is set, otherwise the stored name; any exception from reading the property leaves
     * the stored name.
     */
    public String getManagementClassName() {
   
        String couplerClassName = null;
        couplerClassName = m_ManagementClassName;
        try {
            if (System.getProperty(m_DevelopmentModeProperty) !=null) {
                couplerClassName = m_ForcedDeviceManager;
            }
        }catch (Exception e){
        }
        return couplerClassName;

    }

    /**
     * An empty or null label is shown as the localized unnamed-node string.
     */
    public String getName() {
        if ((m_StorageArrayLabel == null) || 
                (m_StorageArrayLabel.length() == 0)) {
            return SalsaResource.getString("NODE_UNNAMED_NAME");
        } else {
            return m_StorageArrayLabel;
        }
    }

    /**
     * Returns address, host name, tray and slot for each link path that is not a server link, in
     * link-list order, or null when there is none; each path's controller has to be in
     * m_Controllers for its tray and slot to be read.
     */
    public Object [] getNodeInfo(){
        SANicAndLocationInfo [] retValue = null;
        Vector theSANicInfoV = new Vector();
        SALinkPathImpl currentLinkPath = null;
        SANicAndLocationInfo currentNicInfo = null;
        ControllerInfo currentController = null;
        InetAddress theIp = null;
        String hostName = null;
        ControllerRef theRef = null;
        int slot = 0;
        int tray = 0;
        int index = 0;
        
        Trace.println(19,"Entering SADeviceNode.getNodeInfo()");
        
        // The list is rebuilt first so paths from recently added edges are included.
        updateLinkPathList();

        for (index = 0; index < m_LinkPathList.length; index++) {
            currentLinkPath = m_LinkPathList[index];
            if (!currentLinkPath.isServerLink()) {
                theIp = currentLinkPath.getIPAddress();
                hostName = currentLinkPath.getHostName();
                currentController = refToController(currentLinkPath.getControllerRefObj());
                slot = currentController.getSlot();
                tray = currentController.getTrayId();
                currentNicInfo = 
                    new SANicAndLocationInfo(theIp, hostName, tray, slot);
                theSANicInfoV.addElement(currentNicInfo);
            }
        }
        if (!theSANicInfoV.isEmpty()) {
            theSANicInfoV.trimToSize();
            retValue = new SANicAndLocationInfo[theSANicInfoV.size()];
            theSANicInfoV.copyInto(retValue);
        }
        
        Trace.println(19,"Exiting SADeviceNode.getNodeInfo()");
        return retValue;
    }


    public int getNodeType() {
        return 2;
    }

    public String getOptimalIconName() {
        return SalsaResource.getString("ICON_STORAGE_ARRAY_OPTIMAL");
    }


    /**
     * Without force, returns an engine from the current coupler, loading the coupler first if
     * there is none; with force, polls the array and may reload the coupler through
     * reloadScriptEngine(). A coupler that yields no engine ends the call with
     * NodeProviderException(9).
     */
    public ScriptEngineControl getScriptEngine (Reader reader,
                            Writer writer, 
                            boolean force) 
                throws NodeProviderException {
        ScriptEngineControl retValue = null;
        DeviceCoupler newCoupler = null;
                                
        Trace.println(21,new StringBuffer("Entering SADeviceNode.getScriptEngine()-- force:").append(force).toString());

        if (!force) {
            // give me existing script engine
            
            synchronized (m_DeviceCouplerLock) {
                if (m_TheCoupler == null) {
                    // need to create DeviceCoupler
                    Trace.println(21,"No DeviceCoupler");
                    
                    // With fireLogEvent false a load failure throws instead of returning null, and
                    // needsGetSAInfo true polls the array first; the new coupler is read back
                    // through m_TheCoupler, which the load sets.
                    newCoupler = loadDeviceCoupler(false, false, true);
                }
                
                retValue = m_TheCoupler.createScriptEngine(reader, writer);
                if (retValue == null) {
                    Trace.println(21,"Exitinging SADeviceNode.getScriptEngine()-- The DeviceCoupler could not create ScriptEngine");
                    throw new NodeProviderException(9);
                }
            }
        
        } else {
            retValue = reloadScriptEngine(reader, writer);
        }
        
        Trace.println(21,"Exiting getScriptEngine()");
        return retValue;
    }
    
    /**
     * Returns the IP address of the first server link, or null if there is none.
     */
    public InetAddress getServerHostIp() {
        // The first server link is the first in m_LinkPathList, whose order is outgoing-edge order
        // and then each edge's link-path order.
        InetAddress retValue = null;
        SALinkPath currentLinkPath = null;
        int index = 0;
        
        Trace.println(19,"Entering SADeviceNode.getServerHostIp()");

        updateLinkPathList(); // just in case
        for (index = 0 ; index < m_LinkPathList.length ; index++){
            currentLinkPath = m_LinkPathList[index];
            if (currentLinkPath.isServerLink()) {
                retValue = currentLinkPath.getIPAddress();
                return retValue;
            }
        }

        Trace.println(19,"Exiting SADeviceNode.getServerHostIp() -- returned null");
        return retValue;
    } 


    /**
     * Returns every server link address in link-list order, or null instead of an empty array when
     * there is none.
     */
    public InetAddress [] getServerIPs(){
        InetAddress [] returnList = null;
        Vector addressVector = new Vector();
        SALinkPathImpl currentLinkPath = null;
        int index = 0;
        
        Trace.println(19,"Entering SADeviceNode.getServerIPs()");
        updateLinkPathList(); // just in case

        for (index = 0 ; index < m_LinkPathList.length ; index++){
            currentLinkPath = m_LinkPathList[index];
            if (currentLinkPath.isServerLink()) {
                addressVector.addElement(currentLinkPath.getIPAddress());
            }
        }
        
        if (!addressVector.isEmpty()){
            addressVector.trimToSize();
            returnList = new InetAddress[addressVector.size()];
            addressVector.copyInto(returnList);
            
        }
        
        Trace.println(19,"Exiting SADeviceNode.getServerIPs()");
        
        return returnList;

    }
    
    /**
     * Reports 0 until the start thread has finished its first load, then 4 when there is no
     * coupler or no link answered, and otherwise the stored status; for example init done, coupler
     * loaded, reachable and m_Status 2 gives 2, while a coupler that failed to load gives 4.
     */
    public int getStatus() {
        int retValue = 0;
        
        if (!m_IsInitFinished) {
            retValue = 0;
        }
        else {
            if ((m_TheCoupler != null) && m_IsReachable) {
                retValue = m_Status;
            }
            else {
                retValue =  4;
            }
        }
        return retValue;
    }

    /**
     * Opaque value kept for callers; it is transient and so is not kept across serialization.
     */
    public Object getUserObject1() {
        return m_UserObject1;
    }
    
    public String getWorldWideName() {
        return m_WWN;
    }
    
    /**
     * The loop does not stop at the first empty slot, so the result is true when any slot is null,
     * whichever position it has.
     */
    public boolean hasIncompletePath(){
        boolean retValue = false;
        int index = 0;
        
        Trace.println(19,"Entering SADeviceNode.hasIncompletePath()");
        for (index = 0; index < m_Controllers.length; index++){
            if (m_Controllers[index] == null ){
                retValue = true;
            }
        }
        Trace.println(19,new StringBuffer("Exiting SADeviceNode.hasIncompletePath(): returns ").append(retValue).toString());
        return retValue;
    }

   
    /**
     * Called by the status monitor. Every known event type marks the node reachable; type 1
     * forwards the alert, type 2 updates status, type 3 updates the label, and type 4 reloads the
     * coupler when the management class changed. Repeated values fire nothing, and an unknown type
     * throws InternalError.
     */
    public void informed(IndicationEvent event){
        NodeAlertEvent nodeAlertEvent = null;
        NodeStateChangeEvent stateChangeEvent = null;
        String newArrayLabel = null;
        AlertInfo theAlertInfo = null;
        String newManagementClassName = null;
        SYMbolDeviceFactory symDeviceFactory = null;
        zaltevo.v0830api00.symbol.SAInfo saInfo = null;
        
        
        
        if  (event == null ) {
            Trace.println(21,"SA Status monitor sends a null IndicationEvent");
            return;
                
        }
        
        Trace.println(21,new StringBuffer("Entering SADeviceNode.informed(IndicationEvent event)").append(event).toString());
        
        switch (event.getIndicationEventType()) {
               
        case 1:
            m_IsReachable = true;
            Trace.println(21,"SADeviceNode.informed -- received ALERT_EVENT");
            theAlertInfo = event.getAlertInfo();
            
            if (theAlertInfo == null){
                Trace.println(21,"The SA Status monitor sends Alert event but the AlertInfo object is null");
                break;
            }
                
            nodeAlertEvent = new NodeAlertEvent(theAlertInfo, this);
            m_TheNodeProvider.fireNodeAlertEvent(nodeAlertEvent);
            
            break;
        case 2:
                m_IsReachable=true;
            Trace.println(21,"SADeviceNode.informed -- received NODESTATE_EVENT");
            // A state event with the current status fires nothing, so duplicate monitor reports do
            // not cause extra node events.
            if (event.getStatus() != m_Status ) {
                    m_Status = event.getStatus();
                stateChangeEvent = new NodeStateChangeEvent(2, this);
                m_TheNodeProvider.fireNodeStateChangeEvent(stateChangeEvent);
            }
            else  {
                Trace.println(21,"SADeviceNode.informed -- monitor sends a state change event but not state change");
            }
            break;
        case 3:
                m_IsReachable=true;
            newArrayLabel = event.getName();
            Trace.println(21,"SADeviceNode.informed -- received INDICATIONEVENT_NODE_NAME_CHANGED_EVENT");
                
            // A null name is treated as an empty label, which getName() then shows as the
            // unnamed-node string.
            if (newArrayLabel == null) {
                Trace.println(21,"The monitor sends Name Changed event but the new array name is null");
                newArrayLabel = "";
            }
            if (!newArrayLabel.equals(m_StorageArrayLabel)) {
                m_StorageArrayLabel = newArrayLabel;
                
                stateChangeEvent = new NodeStateChangeEvent(1, this);
                m_TheNodeProvider.fireNodeStateChangeEvent(stateChangeEvent);
                flushDataStore();
            }
            else  {
                Trace.println(21,"SADeviceNode.informed() -- monitor sends a node name changed event BUT node name was not changed");
            }    
            break;
        case 4 :
                Trace.println(21,"SADeviceNode.informed() -- received FIRMWARE_VERSION_CHANGED_EVENT");
                m_IsReachable=true;
            newManagementClassName = event.getNewManagementClassName();
            if (newManagementClassName == null){
                Trace.println(21,"IndicationEvent.getNewManagementClassName() retruns null");
                break;
            }
                
            // The array is polled again through checkTransientFields(), which may overwrite the
            // class name with the value it reports, before the store is written and the coupler is
            // force-reloaded with log events; exceptions from the reload are discarded.
            if ( !newManagementClassName.equals(m_ManagementClassName)) {
                Trace.println(21,new StringBuffer("The new management class is ").append(newManagementClassName).append(". Start reload the new device coupler...").toString());
                m_ManagementClassName = newManagementClassName;
                
                // reset transient fields
                checkTransientFields();
                flushDataStore();
                synchronized (m_DeviceCouplerLock) {
                    try {
                        loadDeviceCoupler(true, true, false);
                    } catch (Exception e) {
                    } 
                    
                }
            }else {
                        Trace.println(21,"ManagementClassName does not get changed");
                    }
            break;
            
        default:
            Trace.println(21,"SADeviceNode.informed() -- received a unknown event");
            throw new InternalError(
                                        new StringBuffer("get a unknown type of IndicationEvent: ").append(event.getIndicationEventType()).toString());
        }
        
        Trace.println(19,"Exiting SADeviceNode.informed(IndicationEvent event)");
    }
    
    
    /**
     * Starts the management application at coordinates 0,0.
     */
    public void invokeManagementApp() 
            throws NodeProviderException {
        
        Trace.println(19,"Entering SADeviceNode.invokeManagementApp()");
        
        invokeManagementApp(0,0);
        
        Trace.println(19,"Exiting SADeviceNode.invokeManagementApp()");
    }

    /**
     * Loads the coupler if needed, then starts its management application; a ManagementAppV2 gets
     * this node's preference table including the global application preferences, while other
     * applications get the starting coordinates. The V2 path does not use the coordinates.
     */
    public void invokeManagementApp(int startingX, int startingY) 
            throws NodeProviderException {
        ManagementApp managementApp = null;
        
        Trace.println(21,
            new StringBuffer("Entering SADeviceNode.invokeManagementApp(int,int) startingX: ").append(startingX).append(" StartingY: ").append(startingY).toString());
        Trace.println(21,new StringBuffer("Current SADeviceNode Info: ").append(this).toString());
        
       synchronized (m_DeviceCouplerLock) {
        if (m_TheCoupler == null) {
            Trace.println(21,"SADeviceNode.invokeManagementApp -- no DeviceCoupler. Recreate it");
            // With fireLogEvent false a load failure throws NodeProviderException rather than
            // leaving m_TheCoupler null.
            loadDeviceCoupler(false, false, true);
        }

                managementApp = m_TheCoupler.createManagementApp();
                if (null == managementApp) {
                    Trace.println(21,"invokeManagementApp -- DeviceCoupler could not create management app");
                    throw new NodeProviderException(5);
                }
               
                if (managementApp instanceof ManagementAppV2){
                    
                    if (m_DeviceNodePreferences==null){
                        m_DeviceNodePreferences = new Hashtable();
                    }
                    
                    // The global application preferences are stored under the same key in the node
                    // table each time; Hashtable rejects null values, so the global store has to
                    // hold this key.
                    m_DeviceNodePreferences.put("Application_Preferences",
                            (Hashtable)PreferenceStore.getInstance().get("Application_Preferences"));
                    
                    ((ManagementAppV2)managementApp).start(m_DeviceNodePreferences);
                }else{
                    managementApp.start(startingX,startingY);
                }
        }
       
        managementApp = null;
        
        Trace.println(21,"Exiting SADeviceNode.invokeManagementApp(int,int)");
        
    }
    
    public boolean isManageable() {
        return true;
    }
    
    public boolean isManagementAppRunning() {
        // The field is read once into a local so a concurrent stop() that nulls it cannot take
        // effect between the check and the call.
        DeviceCoupler coupler = m_TheCoupler;
        if (coupler == null) {
            Trace.println(21,"No DeviceCoupler for the array");
            return false;
        } else {
            return coupler.isManagementAppRunning();
        }
    }
    
    
   /**
    *  Returns the existing device coupler unless reLoad is true or there is none.
    *  Otherwise stops the current monitor, instantiates a new device coupler
    *  using the management class name, initializes it with the link paths,
    *  and creates a monitor.
    *      
    *  If needsGetSAInfo is true, the transient fields are refreshed first.
    *  If fireLogEvent is true and the management class cannot be found,
    *     a DMVLogEvent with message MANAGEMENT_CLASS_NOT_FOUND is fired and null
    *     is returned; if the coupler cannot be created, null is returned.
    *  If fireLogEvent is false, a NodeProviderException is thrown instead.
   */
    DeviceCoupler loadDeviceCoupler (
                             boolean reLoad,
                             boolean fireLogEvent,
                             boolean needsGetSAInfo) 
            throws NodeProviderException {
        
                                 
        // The steps run in this order: refresh links, note the old status, return the existing
        // coupler when not reloading, stop the old monitor, prepare the shutdown event, clear both
        // fields, optionally poll, resolve the class, fire the shutdown event, instantiate and
        // initialize, connect services, create the monitor, then fire a status event if
        // getStatus() changed.
        String couplerClassName = null;
        Class SADeviceCouplerClass = null;
        DMVLogEvent logEvent = null;
        NodeStateChangeEvent theNodeStateChangeEvent = null;
        String errorString = null;
        Object [] errorFormatOb = new Object[5];
        DeviceCouplerShutdownEvent deviceCouplerShutdownEvent = null;
        NodeProviderException npe = null;
        int prevNodeStatus = 0;
        boolean fireShutdownCouplerEvent = false;
        
        Trace.println(21,new StringBuffer("Entering SADeviceNode.loadDeviceCoupler() reload?").append(reLoad).toString());

        // The new coupler is initialized with m_LinkPathList, so the list has to be current before
        // any instantiation.
        updateLinkPathList();
        
        // Captured before the fields are cleared; comparing it at the end means a successful load
        // from an unresponsive node, 4 to 3 for example, fires one status event.
        prevNodeStatus = getStatus();
        
        if (!reLoad) {
            if (m_TheCoupler != null) {
                Trace.println(21,"Exiting SADeviceNode.loadDeviceCoupler() -- returned existing DeviceCoupler");
                return m_TheCoupler;
            }
        }
        
        // The listener is removed before stopping so the old monitor cannot call informed() during
        // the replacement.
        if (m_TheMonitor!=null && reLoad) {
            Trace.println(21,"SADeviceNode.loadDeviceCoupler -- stop the current SADeviceMonitor");
            m_TheMonitor.removeIndicationListener(this);
            m_TheMonitor.stop();
        }
        
        // The old coupler is passed to the provider in a shutdown event instead of being shut down
        // here; the event is fired only once it is known whether the new class can be found.
        if ( m_TheCoupler != null && reLoad) {
            Trace.println(21,"SADeviceNode.loadDeviceCoupler -- soft-shutdown the current DeviceCoupler");
            deviceCouplerShutdownEvent  = new DeviceCouplerShutdownEvent(this ,m_TheCoupler);
            fireShutdownCouplerEvent = true;
        }
        
        // From here until a new coupler is set, getStatus() reports 4 for an initialized node.
        m_TheMonitor = null;
        m_TheCoupler = null;   
        if( needsGetSAInfo) {
            checkTransientFields();
        }
        
        
        try {
            couplerClassName = m_ManagementClassName;
            try {
                if (System.getProperty(m_DevelopmentModeProperty) !=null) {
                    couplerClassName = m_ForcedDeviceManager;
                }
            }catch (Exception e) {
            }
            
                // The name may be the forced development class; any failure to resolve it,
                // including a null name, lands in the catch below.
                SADeviceCouplerClass =
                         Class.forName(couplerClassName);
        
        } catch (Exception e) {
            // Class not found: the shutdown event marks the class unavailable, a status event is
            // fired, and then the caller gets either a log event with the version, array name,
            // firmware, application version and class name plus a null return, or
            // NodeProviderException(10).
            Trace.printStackTrace(21,e);
            
            if (fireShutdownCouplerEvent) {
                deviceCouplerShutdownEvent.setManagementClassAvailable(false);
                m_TheNodeProvider.fireDeviceCouplerShutdownEvent(deviceCouplerShutdownEvent);
            }
            
            m_TheCoupler = null;
            
            theNodeStateChangeEvent = new NodeStateChangeEvent(
                                                  2,
                                                  this);
            
            m_TheNodeProvider.fireNodeStateChangeEvent(theNodeStateChangeEvent);
            
            
            if (fireLogEvent) {
                errorFormatOb[0] = VersionStamp.getVersion();
                errorFormatOb[1] = getName();
                errorFormatOb[2] = getFWVersion();
                errorFormatOb[3] = getAppVersion();
                errorFormatOb[4] = couplerClassName;
                
                errorString =
                  MessageFormat.format(
                           InternalResource.getString("MANAGEMENT_CLASS_NOT_FOUND"),
                           errorFormatOb);
                logEvent = new DMVLogEvent(this, errorString, 0);
                m_TheNodeProvider.fireDMVLogEvent(logEvent);
                return null;
                
            } else {
                npe = new NodeProviderException(
                      10);
                   
                throw npe;
            }
        }
        
        // The class resolved, so the old coupler's shutdown event says the class is available, and
        // it is fired before the new instance is created.
        if (fireShutdownCouplerEvent) {
            deviceCouplerShutdownEvent.setManagementClassAvailable(true);
            m_TheNodeProvider.fireDeviceCouplerShutdownEvent(deviceCouplerShutdownEvent);
        }
        try {
            
            // Instantiation, initialization with the link paths and service connection are all
            // inside one catch of Throwable, so any failure, errors included, leaves m_TheCoupler
            // null.
            m_TheCoupler = (DeviceCoupler) SADeviceCouplerClass.newInstance();
            m_TheCoupler.initialization(m_LinkPathList);
            
            // connect services
            m_TheNodeProvider.getServiceBroker().connectCouplerServices(m_TheCoupler);
            
        } catch ( Throwable e) {
            
            Trace.println(21,"Got DeviceCouplerCreationException");
    
            m_TheCoupler = null;
            
            theNodeStateChangeEvent = new NodeStateChangeEvent(
                                                  2,
                                                  this);
            
            m_TheNodeProvider.fireNodeStateChangeEvent(theNodeStateChangeEvent);

            // With fireLogEvent false the failure becomes NodeProviderException(5); otherwise null
            // is returned without a log event, unlike the class-not-found case.
            if (!fireLogEvent) {
                    npe = new NodeProviderException(5);
                  throw npe;
            }else{
               return null;
            }
        }
        
        // try to create a monitor  
        
        m_TheMonitor = m_TheCoupler.createMonitor();
        // A coupler that returns no monitor is still kept, but the node then receives no
        // indication events and relies on polling for updates.
        if (m_TheMonitor != null ) {
            m_TheMonitor.addIndicationListener(this);
            
        } else {
            Trace.println(21,new StringBuffer("The device coupler: ").append(m_TheCoupler.getClass().getName()).append(" returns a null status monitor").toString());
        }
        
        if (prevNodeStatus != getStatus()){
            theNodeStateChangeEvent = new NodeStateChangeEvent(
                                                    2,
                                                      this);
            
            m_TheNodeProvider.fireNodeStateChangeEvent(theNodeStateChangeEvent);
        }
        
        Trace.println(21,"Exiting SADeviceNode.loadDeviceCoupler()");
        return m_TheCoupler;
    }
    
    
    /**
     * Finds the known controller matching a controller reference through ControllerInfo.equals,
     * skipping empty slots, and returns null when none matches.
     */
    private ControllerInfo refToController(zaltevo.v0830api00.symbol.ControllerRef ref){
        ControllerInfo retValue = null;
        int index = 0;
        
        Trace.println(19,"Entering SADeviceNode.refToController(ControllerRef theRef)");
        
        
        for (index = 0; index < m_Controllers.length; index++) {
            retValue = m_Controllers[index];
            if (retValue != null) {
                if (retValue.equals(ref)) {
                    Trace.println(19,"Exiting SADeviceNode.refToController(ControllerRef theRef)");
                    return retValue;
                }
            }
        }
        retValue = null;
        
        Trace.println(19,"Exiting SADeviceNode.refToController(ControllerRef theRef)");
        
        return retValue;
    }
    

    
   /**
    * After a firmware download, this method will attempt to reach the array
    * repeatedly and reload the Device Coupler if needed.  It will throw a
    * NodeProviderException if no controller answers within three tries.    
    */
    private ScriptEngineControl reloadScriptEngine (Reader reader, Writer writer)
               throws NodeProviderException{
        // Polls the array in rounds of up to three, stopping at the first link that answers, then
        // either reuses or creates the coupler when the management class is unchanged, or records
        // the new class, persists it and force-reloads; the versions are updated last.
        ScriptEngineControl retValue = null;
        boolean done = false;
        SAInfo info = null;
        int index = 0;
        InetAddress currentIp = null;
        int tryTimes = 0;
        boolean hasNewResponse = false;
        String newManagementClassName = null;
        ControllerDescriptor currentDes = null;
        DeviceCoupler newDeviceCoupler = null;
        
        Trace.println(21,"Enterting SADeviceNode.reloadScriptEngine()");
        
        SYMbolDeviceFactory symDeviceFactory = 
                            m_TheNodeProvider.getSYMbolDeviceFactory();
        
        // get exiting linkpath
        updateLinkPathList();
        
        // Each round tries the links in list order and stops at the first answer; the rounds
        // follow each other with no delay.
        while (!done) {
            for (index = 0 ; index < m_LinkPathList.length ; index++){
                hasNewResponse = true;
                currentIp = m_LinkPathList[index].getIPAddress();
                zaltevo.v0830api00.symbol.ControllerDescriptor ctlDes = m_LinkPathList[index].getCtlDes();
                
                Trace.println(21,
                    new StringBuffer("getSAInfo from the location: IP -").
                    append(currentIp).
                    append(" ConRef --").append(Trace.bytesToString(ctlDes.getControllerRef().getRefToken())).toString());
                try {
                
                    info = symDeviceFactory.getSAInfo(currentIp, ctlDes);
                } catch (NodeProviderException ne) {
                    Trace.println(21,
                        "getSAInfo failed due to:");
                    Trace.printStackTrace(21,ne);
                    hasNewResponse = false;
                }
                
                if (hasNewResponse ) {
                    Trace.println(21,"get SAInfo ");
                    done = true;
                    break;
                }
            }
         
           tryTimes++;
         
           // For example links failing in rounds one and two and answering in round three leaves
           // tryTimes at 3 but done true, so no exception; three failed rounds throw
           // NodeProviderException(6).
           if (tryTimes >= RELOAD_SCRIPTENGINE_MAX_TRY && (!done)) {
                Trace.println(21,"SADeviceNode.reloadScriptEngine -- exceeds the max tries");
                throw new NodeProviderException(6);
            }
        }
        
        if (info == null ) {
            // should not come here
            Trace.println(21,"SADeviceNode.reloadScriptEngine-- get Null SAInfo object ");
            throw new NodeProviderException
                            (6);
        }
            
        newManagementClassName  = info.getManagementClassName();
        
        if (newManagementClassName.equals(m_ManagementClassName) ){
            Trace.println(21,"The names of management classes are the same after a firmware done load");
            
            synchronized (m_DeviceCouplerLock) {
                if (m_TheCoupler == null) {
                        // With fireLogEvent false a failed load throws, so when this returns
                        // m_TheCoupler is set.
                        newDeviceCoupler = loadDeviceCoupler(false, false, false);
                }
                
                retValue = m_TheCoupler.createScriptEngine(reader, writer);
                if (retValue == null) {
                    Trace.println(21,"SADeviceNode.reloadScriptEngine -- DeviceCoupler could not create a ScriptEngine");
                    throw new NodeProviderException(6);
                } 
            }
            
        } else {
            
            // Create new device coupler
            Trace.println(21,new StringBuffer("The new management class name is ").append(newManagementClassName).append(". The current manangement class name is ").append(m_ManagementClassName).toString());
            // assign the new value
            m_ManagementClassName = newManagementClassName;
            // The new class name is persisted before the reload, so it is kept even if the reload
            // throws.
            flushDataStore();
            synchronized (m_DeviceCouplerLock) {
                 // Force reload: the old monitor is stopped, the old coupler is handed to the
                 // provider, and the class named by the new value is loaded.
                 newDeviceCoupler = loadDeviceCoupler (true, false, false);
                 if (newDeviceCoupler == null) {
                     Trace.println(21,"SADeviceNode.reloadScriptEngine -- could not load the DeviceCoupler");
                     throw new NodeProviderException(6);
                 } 
                 
                 retValue = newDeviceCoupler.createScriptEngine(reader, writer);
                 if (retValue == null) {
                      Trace.println(21,"SADeviceNode.reloadScriptEngine --DeviceCoupler could not create a ScriptEngine");
                      throw new NodeProviderException(6);
                 } 
            }     
        }  
        // Versions are updated only after an engine was obtained; any exception above leaves the
        // old versions in place.
        checkFWVersion(info);
        Trace.println(21,"Exiting reloadScriptEngine()");
        return retValue;
    }
    
    
    /**
     * Stores an opaque caller value; see m_UserObject1.
     */
    public void setUserObject1(java.lang.Object userObject1) {
        m_UserObject1 = userObject1;
    }
    

    /**
     * Starts the start thread once; further calls do nothing until stop() clears m_StartThread. A
     * cold start also polls the array before loading the coupler.
     */
    public void start(boolean cold) {
        Trace.println(21,"Entering SADeviceNode.start()");
        
        if (m_StartThread == null) {
            m_StartThread = new SANodeStartThread(this, cold);
            m_StartThread.start();
        }
        Trace.println(21,"Exiting SADeviceNode.start()");
        
    }

   /* 
    * If a thread is running start(), call this method to return
    * after that thread completes.
    */
   void startThreadJoin() {
      // Returns once the start thread ends; an interrupt while waiting ends the wait early without
      // raising anything.
      if (m_StartThread != null ) {
         try {
	    m_StartThread.join();
         } catch ( java.lang.InterruptedException e ) {
         }
      }
   }
	
    /**
     * Releases the monitor and coupler, removes this node's link edges from the device factory and
     * clears the transient references; while the start thread is still running it only sets the
     * stop flag and returns.
     */
    public void stop(){
        Edge [] outEdges = null;
        Edge currentEdge = null;
        SYMbolDeviceFactory symDeviceFactory = null;
        int index = 0;
        
        Trace.println(21,"Entering SADeviceNode.stop()");
        
        // While the start thread is still running, only mark it as stopped;
        // it shuts down the monitor and the coupler when it finishes.
        if ((m_StartThread != null ) &&
		                        (m_StartThread.isAlive()) ) {
            m_StartThreadStopped=true;
            return;
	}

        // The listener is removed first so the monitor being stopped cannot call informed(); any
        // throwable here is discarded so the coupler is still shut down.
        if (m_TheMonitor != null) {
            Trace.println(21,"Monitor is not null");
            try {
                m_TheMonitor.removeIndicationListener(this);
                m_TheMonitor.stop();
            } catch (Throwable e) {
            }
        }
            
        // Services are disconnected before shutdown so the broker no longer hands out the coupler
        // while it shuts down.
        if (m_TheCoupler != null) {
            Trace.println(21,"Coupler is not null");
            try {
                Trace.println(21,new StringBuffer("shutdown the Device Coupler for device ").append(getName()).toString());
                m_TheNodeProvider.getServiceBroker().disconnectCouplerServices(m_TheCoupler);

                m_TheCoupler.shutdown();
            } catch (Throwable e) {
            }
        }
            
        symDeviceFactory = m_TheNodeProvider.getSYMbolDeviceFactory();
        // remover SALinkEdge in SYMbol Device Factory
        outEdges = m_Connectivity.getOutEdges();
            
        // Each outgoing edge is removed from the device factory one by one.
        for (index = 0; index < outEdges.length; index++) {
            currentEdge = outEdges[index];
            symDeviceFactory.removeLinkEdge(currentEdge);
        }
        
            if (m_StartThread != null) {
            
            Trace.println(21,"Start Thread is not null");
            if (m_StartThread.isAlive()) {
                Trace.println(21,"Start Thread is alive");
                m_StartThread.stop();
            }
        }
            
        // With m_StartThread null again, a later start() can create a new start thread.
        m_TheMonitor = null;
        m_StartThread = null;
        m_TheCoupler = null;
        
        Trace.println(21,"Exiting SADeviceNode.stop()");
        
    }

    /**
     * Builds a multi-line debug description; the status section uses getStatus(), so it shows
     * initializing or unresponsive even when the stored status is different.
     */
    public java.lang.String toString() {
        StringBuffer retValue = new StringBuffer("SADeviceNode object:");
        AlertSetting [] alertSettings = null;
        
        retValue.append(m_StorageArrayLabel);
        retValue.append("\n");
        retValue.append(" ManagementClass Name : ");
        retValue.append(m_ManagementClassName);
        retValue.append("\n");
        retValue.append(" WWN: ");
        retValue.append(m_WWN);
        retValue.append("\n");
        
        if (m_FWVersion == null) {
            retValue.append("FW Version: not available\n");
        } else {
            retValue.append(new StringBuffer("FW Version: ").append(m_FWVersion).append("\n").toString());
        }
        
        retValue.append(" my Status ");
        switch (getStatus()) {
          case 0:
              retValue.append("  NODE_STATUS_INITIALIZING");
            break;
        case 1:
            retValue.append("  NODE_STATUS_FIXING");
            break;
        case 2:
            retValue.append("  NODE_STATUS_NEEDATTENTION");
            break;
        case 3:
            retValue.append("  NODE_STATUS_OPTIMAL");
            break;
        case 4:
            retValue.append("  NODE_STATUS_UNRESPONSIVE");
            break;
        default:
            retValue.append("  UNKNOWN STATUS");
            break;
        }
        
        retValue.append("\n"); 
        retValue.append(new StringBuffer("My Internal State: Node_Reachable: ").append(m_IsReachable).toString());

        retValue.append(" My controllers :\n");
        for (int i = 0; i < m_Controllers.length; i++) {
            retValue.append(i);
            retValue.append("    : ");
            if ( m_Controllers[i] == null ){
                retValue.append("missed controller");
            } else {
                retValue.append(m_Controllers[i].toString());
            }
            retValue.append("\n");
        }

        if ( m_Description == null) {
            retValue.append("My Description: Null\n");
        } else {
            retValue.append(new StringBuffer("My Description: ").append(m_Description).append("\n").toString());
        }
        
        retValue.append("My AlertSettings: ");
        // Only this node's own settings are listed, not those gathered by getAllAlertSettings().
        alertSettings = getAlertSettings();
        if ( alertSettings != null ) {
            for (int i =0; i < alertSettings.length; i++) {
                retValue.append(new StringBuffer("\t ").append(i).append(alertSettings[i]).append("\n").toString());
            }
        } else {
            retValue.append(" Null\n");
        }
        retValue.append(" My connectivity: ");
        retValue.append("\n");
        retValue.append(m_Connectivity.toString());
        
        if (m_TheCoupler == null) {
            retValue.append("\n\t The device coupler = NULL\n");
        } else {
            retValue.append(new StringBuffer("\n\t My device coupler: ").append(m_TheCoupler).toString());
        }
        return retValue.toString();
    }
    
    /**
     * Flattens the link paths of all outgoing edges into m_LinkPathList, edge by edge; with no
     * paths at all the previous array is left as it was, and copyInto throws ArrayStoreException
     * if any path is not an SALinkPathImpl.
     */
    void updateLinkPathList() {
        Vector thePathV = new Vector();
        LinkPath [] linkPaths = null;
        Edge[] outEdges = null;
        Edge currentEdge = null;
        int indexA = 0;
        int indexB = 0;
        
        Trace.println(19,"Entering SADeviceNode.getLinkPathList()");
        
        outEdges = m_Connectivity.getOutEdges();
        for (indexA = 0; indexA < outEdges.length; indexA++) {
            currentEdge = outEdges[indexA];
            linkPaths = currentEdge.getLinkPath();
            for (indexB = 0; indexB < linkPaths.length; indexB++) {
                thePathV.addElement((SALinkPath) linkPaths[indexB]);
            }
        }

        if (!thePathV.isEmpty()) {
            thePathV.trimToSize();
            m_LinkPathList = new SALinkPathImpl[thePathV.size()];
            thePathV.copyInto(m_LinkPathList);
        }
            
        Trace.println(19,"Exiting SADeviceNode.getLinkPathList()");

    }

    /**
     * Applies one poll result; non-null info means the array answered and null means it did not.
     * On answer after being unreachable it raises a reachable alert, applies label and class, and
     * loads a missing coupler; with a coupler it recomputes status. On no answer with every edge
     * at status 3 it marks the node unreachable and raises an alert once.
     */
    synchronized void updateNodeStatus(SAInfo info) {
        int index = 0;
        int currentStatus = 0;
        Edge [] outEdgeList = null;
        Edge  currentEdge = null;
        NodeStateChangeEvent theEvent = null;
        boolean anyLinkUp = false;
        SALinkAlertInfo linkAlertInfo = null;
        String USASCIIAlertStr = null;
        String CommonAlertStr = null;
        Object [] args = new Object[1];
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        
                                
        Trace.println(20,"Entering SADeviceNode.updateNodeStatus()");
        
        outEdgeList = m_Connectivity.getOutEdges();
            
        
        if (info != null) {
             if( !m_IsReachable ) {
                Trace.println(20,"Moves IsReachable to true.");
                m_IsReachable = true;
                try {
                    // If the local host name cannot be found, args[0] stays null and MessageFormat
                    // prints "null" in the message.
                    args[0] = InetAddress.getLocalHost().getHostName();
                } catch (UnknownHostException e) {
                }
                CommonAlertStr = MessageFormat.format(InternalResource.getString("MESSAGE_SA_REACHABLE"), args );
                // Outside the US, UM and VI countries the alert carries a US-English copy next to
                // the localized text; in those countries both fields get the same localized
                // string.
                if (!country.equals("US") && !country.equals("UM") && !country.equals("VI")) {
                    m_USASCIIResource = ResourceBundle.getBundle("zaltevo.dmv.internal.InternalStrings", Locale.US);
                    USASCIIAlertStr = MessageFormat.format(m_USASCIIResource.getString("MESSAGE_SA_REACHABLE"), args );
                    // The timestamp is in whole seconds since the epoch; for example 5250
                    // milliseconds becomes 5.
                    linkAlertInfo = new SALinkAlertInfo(USASCIIAlertStr, CommonAlertStr, Calendar.getInstance().getTime().getTime()/1000L, 0, null);
                } else {
                    linkAlertInfo = new SALinkAlertInfo(CommonAlertStr, CommonAlertStr, Calendar.getInstance().getTime().getTime()/1000L, 0, null);
                }

                m_TheNodeProvider.fireNodeAlertEvent(new NodeAlertEvent(linkAlertInfo, this));
                updateStates(info);

                synchronized (m_DeviceCouplerLock) {
                    if (m_TheCoupler == null) {
                        try {
                            loadDeviceCoupler(false, true, false);
                        } catch (Exception e) { } 
                    }
                }
            }

            // Taken before recomputing; because getStatus() adjusts for init and reachability, a
            // stored status equal to the new one can still fire an event here when the reported
            // status was 0 or 4.
            currentStatus = getStatus();

            // Without a coupler the stored status is left alone, since getStatus() reports 4 for
            // the node anyway.
            if (m_TheCoupler != null){     
                if (info.getNeedsAttention() ) {
                    m_Status = 2;
                } else if ( info.getFixing() ) {
                    m_Status = 1;
                } else {
                    m_Status = 3;
                }
                
                if (currentStatus != m_Status ) {
                    theEvent = new NodeStateChangeEvent(2, this);
                    m_TheNodeProvider.fireNodeStateChangeEvent(theEvent);
            
                }
            } 
        } else {
            // An edge whose status is anything but 3 counts as a live link, and one is enough to
            // keep the node reachable; a node already unreachable skips the scan and stays
            // unreachable.
            if (m_IsReachable) {  // otherwise the node is already unresponsive
            // check all the outgoing edges
                for (index = 0; index < outEdgeList.length; index++) {
                    currentEdge = outEdgeList[index];
                    if (currentEdge.getEdgeStatus() != 3) {
                        anyLinkUp = true;
                        break;        
                    }        
                }
            }

            if ( !anyLinkUp ) {
                m_IsReachable = false;
                Trace.println(20,"Moves IsReachable to false.");
                // The alert and status event fire only on the move to 4, so repeated failed polls
                // raise no repeated alerts.
                if ( m_Status != 4 ) {
                    m_Status = 4;
                    try {
                        args[0] = InetAddress.getLocalHost().getHostName();
                    } catch (UnknownHostException e) {
                    }
                    CommonAlertStr = MessageFormat.format(InternalResource.getString("MESSAGE_SA_UNREACHABLE"), args );
                    if (!country.equals("US") && !country.equals("UM") && !country.equals("VI")) {
                        m_USASCIIResource = ResourceBundle.getBundle("zaltevo.dmv.internal.InternalStrings", Locale.US);
                        USASCIIAlertStr = MessageFormat.format(m_USASCIIResource.getString("MESSAGE_SA_UNREACHABLE"), args );
                        linkAlertInfo = new SALinkAlertInfo(USASCIIAlertStr, CommonAlertStr, Calendar.getInstance().getTime().getTime()/1000L, 0, null);
                    } else {
                        linkAlertInfo = new SALinkAlertInfo(CommonAlertStr, CommonAlertStr, Calendar.getInstance().getTime().getTime()/1000L, 0, null);
                    }
                
                    m_TheNodeProvider.fireNodeAlertEvent(new NodeAlertEvent(linkAlertInfo, this));
                    theEvent = new NodeStateChangeEvent(2, this);
                    m_TheNodeProvider.fireNodeStateChangeEvent(theEvent);
                }
            }
        }
            
        Trace.println(20,"Exiting SADeviceNode.updateNodeStatus()");
    }
    
    /**
     * Merges the controllers of another node for the same array into this node
     * and takes over its status when this node has a device coupler.
     */
    public void updateStates(DomainNode otherNode) {
        ControllerInfo [] otherControllers = null;
        ControllerInfo currentController = null;
        int index = 0;
        int indexA = 0;
        boolean foundNew = true;
        boolean errorCondition = true;
        int hisStatus = 0;
        NodeStateChangeEvent theEvent = null;
        ControllerInfo [] tmpArray = null;
        // Taken before any merge so the comparison below uses the reported status before this
        // update.
        int prevStatus = getStatus();
        
        Trace.println(19,"Entering SADeviceNode.updateStates(DomainNode otherNode)");
        
        // equals() also requires an SADeviceNode, so the casts below only run on one.
        if (!equals(otherNode)) {
           InternalError ie = 
            new InternalError("updates SADeviceNode with a no-SADeviceNode object");
           Trace.printStackTrace(19,ie);
           throw ie;
        }
    
        // Compare controllers    
        otherControllers = ((SADeviceNode) otherNode).getControllers();
            
        // Each non-null controller of the other node not already known is added: into the first
        // empty slot, or by growing the array by one. For example [A, null] merged with [A, B]
        // gives [A, B], and [A] merged with [B] gives a new array [A, B].
        for (indexA = 0; indexA < otherControllers.length; indexA++) {
            foundNew = true;
            errorCondition = true;
            currentController = otherControllers[indexA];
            if (currentController != null) {
                for (index = 0; index < m_Controllers.length; index++) {
                    if (m_Controllers[index] != null) {
                        if (m_Controllers[index].equals(currentController)) {
                            foundNew = false;
                            break; // breaks for-index
                        }
                    }
                }
                if (foundNew ) { // not found in the current list
                    foundnew:
		    {
                    for (index = 0; index < m_Controllers.length; index++) {
                        if (m_Controllers[index] == null) {
                            m_Controllers[index] = currentController;
                            errorCondition = false;
                            break foundnew; // breaks the labeled block.
                        }
                    }
                    if (errorCondition ) {
                        // add one more element
                        tmpArray = m_Controllers;
                        m_Controllers = new ControllerInfo[tmpArray.length + 1];
                        System.arraycopy(tmpArray,0,m_Controllers,0,tmpArray.length);
                        m_Controllers[tmpArray.length] =  currentController;
                    }      
           	    }
		} // end if(foundnew) 
            }
        }
        
        // Update Initiate States
        if (!m_IsReachable && m_IsInitFinished){
          m_IsReachable = true;
          Trace.println(19,"updateStates():Moves IsReachable to true.");
                synchronized (m_DeviceCouplerLock) {
                        if (m_TheCoupler == null) {
                            try {
                                loadDeviceCoupler(false, true, false);
                            } catch (Exception e) {
                            } 
                        }
                }
        }
        hisStatus = ((SADeviceNode) otherNode).getDeviceStatus();
        
        // The other node's raw status is taken only when this node has a coupler, since without
        // one getStatus() reports 4 anyway.
        if (hisStatus != prevStatus) {
            if(m_TheCoupler != null) {
                m_Status = hisStatus;
                theEvent = new NodeStateChangeEvent(2, this);
                m_TheNodeProvider.fireNodeStateChangeEvent(theEvent);
            }
        }
        
        // Refreshed last so edges added alongside the merged controllers are in the list.
        updateLinkPathList();
            
        Trace.println(19,"Exiting SADeviceNode.updateStates(DomainNode otherNode)");
    }

    /**
     * This updates some of the SAInfo information in this SA device.  In particular, it
     * updates the array label and the management class name in this SA by comparing
     * them to the indicated SAInfo object, <code>info</code>, and reloads the device
     * coupler when the management class changed.
     */
    synchronized void updateStates(SAInfo info) {
        String hisManagementClassName = null;
        String hisArrayLabel = null;
           
        Trace.println(19, "Entering SADeviceNode.updateStates(DiscoveryResponse)");
        
        // A null info is an InternalError rather than a silent return.
        if ( info == null ) {
            Trace.println(19, "SADeviceNode.updateStates(saInfo) null input");
            throw new InternalError("SADeviceNode.updateStates(saInfo) null input");
        }
            

        hisManagementClassName = info.getManagementClassName();
        hisArrayLabel = UnicodeTranslator.getString(info.getStorageArrayLabel().getValue());
        // A new label fires node event type 1 and is persisted straight away.
        if (!hisArrayLabel.equals(m_StorageArrayLabel)) {
            Trace.println(21,new StringBuffer("device label changed -- new label ").append(hisArrayLabel).toString());
            m_StorageArrayLabel = hisArrayLabel;
            NodeStateChangeEvent theNodeStateChangeEvent = new NodeStateChangeEvent(1, this);
            m_TheNodeProvider.fireNodeStateChangeEvent(theNodeStateChangeEvent);
            flushDataStore();
        }
        if (!hisManagementClassName.equals(m_ManagementClassName)) {
            Trace.println(21,new StringBuffer("Device management class changed -- new class= ").append(hisManagementClassName).toString());
            m_ManagementClassName = hisManagementClassName;
            flushDataStore();

            // This method holds the node's own monitor and then takes the coupler lock; the reload
            // uses log events, and its exceptions are discarded.
            synchronized (m_DeviceCouplerLock) {
                Trace.println(21,"Start reload device coupler");
                try {
                    loadDeviceCoupler(true, true, false);
                } catch (Exception e) {
                } 
            }
        }
        checkFWVersion(info);
        Trace.println(19, "Exiting SADeviceNode.updateStates(saInfo)");
    }

    /**
     * Runs the first coupler load off the caller's thread, marks the node initialized, replays a
     * pending link update, fires the initial status event and, if stop() was called meanwhile,
     * tears down what it created.
     */
    static class SANodeStartThread extends Thread {
        private final SADeviceNode node;
        boolean mI_IsColdStart;
    
        SANodeStartThread(SADeviceNode node, boolean cold) {
            super(new StringBuffer(DEVICE_NODE_START_THREAD_NAME).append(node.getName()).toString());
            this.node = node;
            mI_IsColdStart = false;

            // After deserialization the transient lock is null, so it is created here before run()
            // synchronizes on it.
            if (node.m_DeviceCouplerLock == null) {
                node.m_DeviceCouplerLock = new Object();
            }
            mI_IsColdStart = cold;
        }
    
        public void run() {
            int prevStatus = 0;
            NodeStateChangeEvent theNodeStateChangeEvent = null;

            // For a first start m_IsInitFinished is false, so this reads 0 and the check after
            // loading fires an event for whatever status results.
            prevStatus = node.getStatus();
            
            // A cold start polls the array first so status, label and class name are fresh before
            // the class is loaded.
            if (mI_IsColdStart) {
                synchronized (node.m_DeviceCouplerLock) {
                    node.checkTransientFields();
                    try {
                        // With fireLogEvent true a failure is logged and returns null rather than
                        // throwing, and the thread still marks init finished so getStatus()
                        // reports 4.
                        node.loadDeviceCoupler(false, true, false);
                    } catch (Exception e) {
                    } 
                    // Set inside the lock so the edgeChanged() call below takes its after-init
                    // branch and pushes the link list to the coupler.
                    node.m_IsInitFinished = true;
                    
                    // Replays a link update that edgeChanged() could not apply before init; when
                    // an update already reached the coupler after init, it is skipped.
                    if (!node.m_IsSecondControllerAdded) {
                        node.edgeChanged(true);
                    }
                }
            }else{
                synchronized (node.m_DeviceCouplerLock) {
                    try {
                        node.loadDeviceCoupler(false, true, false);
                    } catch (Exception e) {
                    } 
                    
                    node.m_IsInitFinished = true;
                    
                    if (!node.m_IsSecondControllerAdded) {
                        node.edgeChanged(true);
                    }
                }
            }

            // For example a first start whose coupler failed goes from 0 to 4, and a successful
            // one from 0 to the stored status, so one status event fires in both cases.
            if (prevStatus != node.getStatus()) {
                Trace.println(20, new StringBuffer(
                    "firing theNodeStateChangeEvent from SADeviceNode: ").append(node).toString());
                theNodeStateChangeEvent = new NodeStateChangeEvent(
                    2, node);
                node.m_TheNodeProvider.fireNodeStateChangeEvent(theNodeStateChangeEvent);
            }                        
            
            // The stop request made while this thread ran is carried out here: listener removed,
            // monitor stopped, services disconnected and coupler shut down, with throwables traced
            // instead of rethrown.
            if (node.m_StartThreadStopped) {
                if (node.m_TheMonitor != null) {
                    try {
                        node.m_TheMonitor.removeIndicationListener(node);
                        node.m_TheMonitor.stop();
                    } catch (Throwable e) {
                        Trace.printStackTrace(21, e);
                    }
                }
                if (node.m_TheCoupler != null) {
                    Trace.println(21, "Coupler is not null");
                    try {
                        node.m_TheNodeProvider.getServiceBroker().disconnectCouplerServices(node.m_TheCoupler);
                        node.m_TheCoupler.shutdown();
                    } catch (Throwable e) {
                        Trace.println(21, 
                            new StringBuffer(node.m_TheCoupler.getClass().getName())
                            .append(" threw a unchecked exception").toString());
                        Trace.printStackTrace(21, e);
                    }
                }
            }
        }
    }
}
