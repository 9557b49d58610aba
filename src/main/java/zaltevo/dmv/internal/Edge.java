package zaltevo.dmv.internal;

import zaltevo.dmv.DMVLogEvent;
import zaltevo.shared.LinkPath;
import zaltevo.trace.Trace;

import java.io.Serializable;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Joins a from node and a to node through a list of LinkPath objects. Direction matters, and
 * equality uses only the two nodes. The provider, the status and the permanent flag are transient,
 * so a deserialized Edge has no provider, is not permanent, and has status 0 (EDGE_STATUS_UNKNOWN)
 * until updateEdgeStatus runs.
 */
public class Edge implements Serializable
{
    // An Edge object belongs to one NodeProvider
    protected transient NodeProvider m_TheNodeProvider = null;
    public static final int EDGE_STATUS_UNKNOWN      = 0;
    public static final int EDGE_STATUS_OPTIMAL      = 1;
    public static final int EDGE_STATUS_PARTIAL_DOWN = 2;
    public static final int EDGE_STATUS_DOWN         = 3;
    // m_From and m_To are the two DomainNodes in this Edge.
    // m_LinkPaths stands for the all the LinkPath object connecting to the two Nodes in this Edge.
    private DomainNode m_From       = null;
    private DomainNode m_To         = null;
    private Vector     m_LinkPaths  = null;
    private static final long serialVersionUID = -7244091774087878697L;

    /**
     * Only newly constructed edges start as OPTIMAL, because transient initializers do not run on
     * deserialization.
     */
    private transient int     m_EdgeStatus = EDGE_STATUS_OPTIMAL;
    private transient boolean m_IsPermanent = false;

    private int m_Version = 1;

    public Edge(NodeProvider theNodeProvider, DomainNode from, DomainNode to) 
    {
        Trace.println(19,"Entering Edge.Edge(DomainNode,DomainNode)");

        // initialize.
        m_LinkPaths = new Vector();

        m_From  = from;
        m_To    = to;
        m_TheNodeProvider = theNodeProvider;

        Trace.println(19,"Exiting Edge.Edge(DomainNode,DomainNode)");
    }

    public Edge(NodeProvider theNodeProvider, DomainNode from, DomainNode to, LinkPath[] linkPaths) 
    {
        this(theNodeProvider, from, to);

        // A null linkPaths array throws NullPointerException. Duplicates are kept in order.
        for(int index = 0; index < linkPaths.length; index++)
        {
            m_LinkPaths.addElement(linkPaths[index]);
        }

    }
    
    /**
     * Appends without a duplicate check. updateStates calls hasLinkPath first.
     */
    void addLinkPath(LinkPath linkPath) 
    {
        m_LinkPaths.addElement(linkPath);

        // node has been changed (node type 2 is an SA device node)
        if(m_From.getNodeType() == 2)
        {
            ((SADeviceNode)m_From).edgeChanged(true);
        }
    }

    /**
     * Throws InternalError instead of returning false when the other edge lacks a node. B to A is
     * not equal to A to B.
     */
    public boolean equals(Object edge) 
    {
        boolean retValue = false;

        if (edge != null && edge instanceof Edge) 
        {
            // an Edge object must have both the two Nodes.
            if(((Edge)edge).getToNode() == null)
            {
                throw new InternalError("An Edge object with null ToNode");
            }
            if(((Edge)edge).getFromNode() == null)
            {
                throw new InternalError("An Edge object with null FromNode");
            }
            retValue = ((Edge)edge).getToNode().equals(m_To)
                    && ((Edge)edge).getFromNode().equals(m_From);
        }
        return retValue;
    }

    /**
     * Recomputes first, so the value reflects the current path statuses.
     */
    public int getEdgeStatus() 
    {
        updateEdgeStatus();
        return m_EdgeStatus;
    }

    public DomainNode getFromNode() 
    {
        return m_From;
    }

    // Returns null if this Edge has no LinkPath objects
    public LinkPath[] getLinkPath()
    {
        // Callers get null, not an empty array, when there are no paths.
        LinkPath[] retPaths = null;

        Trace.println(19,"Entering Edge.getLinkPath()");

        // Holding the Vector's lock keeps other threads from changing it between size() and
        // copyInto, so the array length matches.
        synchronized(m_LinkPaths)
        {
            // Vector.size() will never return negative int number
            if(m_LinkPaths.size() > 0)
            {
                retPaths = new LinkPath[m_LinkPaths.size()];
                m_LinkPaths.copyInto(retPaths);
            }
        }
        Trace.println(19,"Exiting Edge.getLinkPath()");

        return retPaths;
    }

    public DomainNode getToNode() 
    {
        return m_To;
    }

    public boolean hasLinkPath(LinkPath linkPath) 
    {
        boolean retValue = false;
        LinkPath currentPath = null;
        Enumeration pathList = m_LinkPaths.elements(); 

        Trace.println(19,"Entering Edge.hasLinkPath(LinkPath)");
        while(pathList.hasMoreElements())
        {
            currentPath = (LinkPath)pathList.nextElement();
            if(currentPath.equals(linkPath))
            {
                retValue = true;
                break;
            }
        }
        Trace.println(19,"Exiting Edge.hasLinkPath(LinkPath)");

        return retValue;
    }

    /**
        * This method SHOULD NOT be called by users.
        * It is for NodeProvider to call when determine the from node
        */
    void setFromNode(DomainNode theNode)
    {
        // QUESTION: should we check whether the new node 
        // is the same as toNode in this Edge

        m_From = theNode;
    }

    /**
     * A deserialized Edge needs this call before updateStates can flush or fire events.
     */
    void setNodeProvider(NodeProvider theNodeProvider)
    {
        m_TheNodeProvider = theNodeProvider;
    }
    /**
        * This method SHOULD NOT be called by users.
        * It is for NodeProvider to call when determine the to node
        */
    void setToNode(DomainNode theNode)
    {
        // QUESTION: should we check whether the new node
        // is the same as fromNode in this Edge

        m_To = theNode;
    }

    /**
     * Only permanent edges flush the data store when updateStates adds a path.
     */
    void setToPermanent(boolean perm)
    {
        m_IsPermanent = perm;
    }

    public String toString()
    {
        Enumeration pathList     = m_LinkPaths.elements(); 
        StringBuffer retValue   = new StringBuffer("From Node: ");
        LinkPath currentPath = null;

        retValue.append(m_From.getName());
        retValue.append(" To Node: ");
        retValue.append(m_To.getName()+ "\n");
        retValue.append("\t My Status : ");
        //in toString the status might or might not have been updated.
        this.getEdgeStatus();
        switch(m_EdgeStatus)
        {
        case EDGE_STATUS_OPTIMAL:
            retValue.append("  EDGE_STATUS_OPTIMAL");
            break;
        case EDGE_STATUS_PARTIAL_DOWN:
            retValue.append("  EDGE_STATUS_PARTIAL_DOWN");
            break;
        case EDGE_STATUS_DOWN:
            retValue.append("  EDGE_STATUS_DOWN");
            break;
        case EDGE_STATUS_UNKNOWN:
        default:
            retValue.append("  EDGE_STATUS_UNKNOWN");
            break;
        }
        retValue.append("\n\t My Links :");

        while(pathList.hasMoreElements())
        {
           currentPath = (LinkPath)pathList.nextElement();
           retValue.append(currentPath.toString() + "\n\t\t   ");
        }

        return retValue.toString();
    }

    /**
        * Derives the edge status from the status of all its LinkPath objects.
        * If no link is up or down, the previous status is kept.
        */
    synchronized void updateEdgeStatus()
    {
        boolean anyDown = false;
        boolean anyUp   = false;
        LinkPath currentPath = null;
        Enumeration linkList = null;

        Trace.println(19,"Entering Edge.updateEdgeStatus()");

        linkList = m_LinkPaths.elements();


       while(linkList.hasMoreElements())
        {

            currentPath = (LinkPath)linkList.nextElement();

            // link path status 0 means up, 1 means down
            if(currentPath.getLinkPathStatus() == 0)
            {
                anyUp     = true;
            }
            else if(currentPath.getLinkPathStatus() == 1)
            {
                anyDown   = true;
            }
        }

        // Paths with any status other than 0 or 1 count neither way. Examples: {0,1} gives
        // PARTIAL_DOWN, {0,0} gives OPTIMAL and {1} gives DOWN. An empty list, or {5}, leaves
        // m_EdgeStatus as it was.
        if(anyUp && anyDown)
        {
            m_EdgeStatus = EDGE_STATUS_PARTIAL_DOWN;
        }
        else if (anyUp && !anyDown)
        {
            m_EdgeStatus = EDGE_STATUS_OPTIMAL;
        }
        else if (!anyUp && anyDown)
        {
            m_EdgeStatus = EDGE_STATUS_DOWN;
        }

        Trace.println(19,"Exiting Edge.updateEdgeStatus()");
    }

    /** 
        * Parameter otherEdge MUST be equal to this edge, but has 
        * different LinkPath objects. For each LinkPath in the otherEdge, it will 
        * be tried to be added or updated
        *
        */
    public void updateStates(Edge otherEdge)
    {
        LinkPath[] hisPathList = null;
        LinkPath currentLinkPath = null;
        String errorString = null;
        DMVLogEvent dmvLogEvent = null;
        // for loop index
        int index = 0;
        int indA  = 0;
        // This is the last stored status, not a fresh one, so the comparison below catches any
        // change caused by this merge or left over since the last update.
        int prevStatus = m_EdgeStatus;
        EdgeStateChangeEvent theEvent = null;
        Object[] args = new Object[2];

        Trace.println(19, "Entering Edge.updateStates(Edge)");

        // Merging paths between edges with different end nodes is rejected after the stack trace
        // is logged.
        if(!this.equals(otherEdge))
        {
            InternalError ie = new InternalError("Try to update an Edge object that are not eqaul");

            // log the error message
            Trace.printStackTrace(19,ie);

            throw ie;
        }

        hisPathList = otherEdge.getLinkPath();

        // A null list means the other edge has no paths. Null entries are skipped.
        for(index=0; hisPathList != null && index<hisPathList.length; index++)
        {
            currentLinkPath = hisPathList[index];

            if(currentLinkPath == null)
            {
                continue;
            }
            
            // A known path keeps this edge's own LinkPath object and takes only the other's
            // status.
            if(this.hasLinkPath(currentLinkPath))
            {
                // Update an LinkPath object with the same then ones in the other node
                for(indA=0; indA<m_LinkPaths.size(); indA++)
                {
                    if(currentLinkPath.equals(m_LinkPaths.elementAt(indA)))
                    {
                        ((LinkPath)m_LinkPaths.elementAt(indA)).setLinkPathStatus(currentLinkPath.getLinkPathStatus());
                        break;
                    }
                }
            }
            else
            {
                // A new path is added as the other edge's own object, so both edges hold the same
                // reference.
                this.addLinkPath(currentLinkPath);
                // MUST Flush the DataStore immediately to save node setting
                if(m_IsPermanent)
                {
                    try
                    {
                        // Each new path flushes on its own, so n new paths cause n flushes. A
                        // failed flush is reported as a log event and the loop goes on.
                        m_TheNodeProvider.flush();
                    }
                    catch(DataStoreException dataStoreException)
                    {

                        Trace.println(19,
                                      "NodeProvider.removeEdge()=Exception During saving flush DataStore");
                        Trace.printStackTrace(7,dataStoreException);

                        // error code 16: the data store timestamp is newer
                        if(dataStoreException.getErrorCode() == 16)
                        {
                            errorString = InternalResource.getString("MESSAGE_DATASTORE_TIMESTAMP_NEWER");
                            dmvLogEvent =  new DMVLogEvent(this, errorString, 20);

                        }
                        else
                        {
                            // These fill the two placeholders of the DATA_STORE_ERROR message.
                            args[0] = DataStore.getFileName();
                            args[1] = DataStore.getBackupFileName();

                            errorString = MessageFormat.format(
                                    InternalResource.getString("DATA_STORE_ERROR"),args);
                            dmvLogEvent = new  DMVLogEvent(this,errorString, 7);
                        }
                        m_TheNodeProvider.fireDMVLogEvent(dmvLogEvent);

                    }
                }
            }
        }

        // Status is derived once, after all paths are merged, so a call fires at most one
        // EdgeStateChangeEvent.
        updateEdgeStatus();

        if(prevStatus != m_EdgeStatus)
        {
            theEvent = new EdgeStateChangeEvent(EdgeStateChangeEvent.EDGE_STATE_CHANGED_EVENT, this);

            m_TheNodeProvider.fireEdgeStateChangeEvent(theEvent);
        }
        Trace.println(19,"Exiting Edge.updateStates(Edge)");

    }

}
