package zaltevo.dmv.internal;

import java.net.InetAddress;
import java.util.EventObject;

/**
 * An event to model a change on the model domain.  Note that the model domain is
 * changed when new nodes and connectivities are discovered.
 */
public class DomainChangeEvent extends EventObject {
    /** Unknown event that is initialized by the type field */
    public final static int UNKNOWN_EVENT = 0;
    /** A event that indicates the auto discovery is finished.  The <code>m_EventType</code> field should hold this value. */
    public final static int AUTO_DISCOVERY_FINISHED_EVENT = 1;
    /** A event that indicates there are some new nodes autodiscovered, and the edges are ready to be retrieved from <code>getDiscoveredEdges()</code> */
    public final static int NODES_AUTO_DISCOVERED_EVENT = 2;
    /** A event that indicates there are some new nodes discovered, and the edges are ready to be retrieved from <code>getDiscoveredEdges()</code> */
    public final static int NODES_DISCOVERED_EVENT = 3;
    /** A event that indicates that no new nodes discovered */
    public final static int NO_NEW_NODE_DISCOVERED_EVENT = 4;
    /** A event that indicates that nodes were removed from the model */
    public final static int NODE_REMOVED_EVENT = 5;
    /** A event that indicates the normal node discovery is finished.  The <code>m_EventType</code> field should hold this value. */
    public final static int NODE_DISCOVERED_FINISHED_EVENT = 6;

    /**
     * Every field may be null. The arrays are stored as passed and the getters return the same
     * arrays, so a change made through any holder is seen by all.
     */
    private InetAddress m_InetAddress = null;
    private Edge[] m_TheEdges = null;
    private Edge[] m_TheRemovedEdges = null;
    private Object m_Initiator = null;
    /**
     * The type is not validated. A value outside the constants prints as UNKNOWN TYPE.
     */
    private int m_EventType = UNKNOWN_EVENT;

    /**
     * Constructor to construct for the normal discovery.
     */
    DomainChangeEvent(Object source, int eventType, Edge[] newEdges, Edge[] theRemovedEdges, InetAddress ip, Object initiator) {
        // EventObject rejects a null source with IllegalArgumentException.
        super(source);
        m_EventType = eventType;
        m_TheEdges = newEdges;
        m_TheRemovedEdges = theRemovedEdges;
        m_InetAddress = ip;
        m_Initiator = initiator;
    }

    /**
     * Retrieves the edges that were added as a result of this event
     * @return The edges that were added as a result of this event
     */
    public Edge[] getDiscoveredEdges() {
        // The result may be null. toString reports that case as having no new edges.
        return m_TheEdges;
    }

    /**
     * Retrieves the event type.  It is a constant define in this class.
     */
    public int getEventType() {
        return m_EventType;
    }

    /**
     * Retrieves the inet address.
     * @return The <code>InetAddress</code> 
     */
    public InetAddress getIPAddress() {
        return m_InetAddress;
    }

    /**
     * Retrieves the initiator of this action event. It could be a key for reference.
     * @return The initiator of this event when the initiator called the method to fire this event.
     */
    public Object getInitiator() {
        return m_Initiator;
    }

    /**
     * Retrieves the edges that were removed as a result of this event
     * @return The edges that were removed as a result of this event
     */
    public Edge[] getRemovedEdges() {
        return m_TheRemovedEdges;
    }

    /**
     * Retrieves the source.
     * @return The source of this event object.  It could be a key for a reference.
     */
    public Object getSource() {
        // The source field of EventObject is transient, so after deserialization this returns
        // null.
        return source;
    }

    /**
     * Retrieves the <code>String</code> representation of this object.
     * @return The <code>String</code> representation of this object.
     */
    public String toString() {
        StringBuffer retValue = new StringBuffer();
        int index = 0;

        switch (m_EventType) {
        case AUTO_DISCOVERY_FINISHED_EVENT:
            retValue.append("  AUTO_DISCOVERY_FINISHED_EVENT");
            break;
        case NODES_AUTO_DISCOVERED_EVENT:
            retValue.append("  NODES_AUTO_DISCOVERED_EVENT");
            break;
        case NODES_DISCOVERED_EVENT:
            retValue.append("  NODES_DISCOVERED_EVENT");
            break;
        case NO_NEW_NODE_DISCOVERED_EVENT:
            retValue.append("  NO_NEW_NODE_DISCOVERED_EVENT");
            break;
        case NODE_REMOVED_EVENT:
            retValue.append("  NODE_REMOVED_EVENT");
            break;
        case NODE_DISCOVERED_FINISHED_EVENT:
            retValue.append("  NODE_DISCOVERED_FINISHED_EVENT");
            break;
        default:
            retValue.append("  UNKNOWN TYPE");
        }

        if (m_InetAddress != null) {
            retValue.append("\n");
            retValue.append("The IP address: ");
            retValue.append(m_InetAddress.getHostAddress());
        } else {
            retValue.append("null InetAddress \n");
        }

        if (m_TheEdges != null) {
            retValue.append("New Edges: ");
            // Entries are numbered from 0. Every entry must be non-null, because toString is
            // called on each one.
            for (index = 0; index < m_TheEdges.length; index++) {
                retValue.append("\n");
                retValue.append(new StringBuffer(String.valueOf(index)).append(": ").toString());
                retValue.append(m_TheEdges[index].toString());
            }
        } else {
            retValue.append("No new discovered edges \n");
        }

        if (m_TheRemovedEdges != null) {
            retValue.append("\n");
            retValue.append("removed Edges: ");
            // The same non-null rule applies to the removed edges.
            for (index = 0; index < m_TheRemovedEdges.length; index++) {
                retValue.append("\n");
                retValue.append(new StringBuffer(String.valueOf(index)).append(": ").toString());
                retValue.append(m_TheRemovedEdges[index].toString());
            }
        } else {
            retValue.append("No removed Edges \n");
        }

        return retValue.toString();
    }
}
