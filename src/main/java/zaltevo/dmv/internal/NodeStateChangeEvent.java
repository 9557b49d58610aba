/*
 * Event whose source is a DomainNode and whose type tells a name change (1) from a state change
 * (2).
 */
package zaltevo.dmv.internal;

import java.util.EventObject;

public class NodeStateChangeEvent extends EventObject
{
    public static final int NODE_NAME_CHANGE_EVENT  = 1;
    public static final int NODE_STATE_CHANGE_EVENT = 2;

    private int m_EventType;

    /**
     * Package-private, so only classes in this package create these events; the type is stored
     * unchecked.
     */
    NodeStateChangeEvent(int eventType, DomainNode theNode)
    {
        super(theNode);

        m_EventType = eventType;
    }

    public int getEventType()
    {
        return m_EventType;
    }

    public Object getSource()
    {
        return source;
    }

    public String toString()
    {
        // The text starts with the node's own toString, then the type label. Any type other than 1
        // or 2 is shown as UNKNOWN TYPE.
        StringBuffer retValue = new StringBuffer(source.toString());

        switch(m_EventType)
        {
        case NODE_NAME_CHANGE_EVENT :
            retValue.append("    NODE_NAME_CHANGE_EVENT");
            break;
        case NODE_STATE_CHANGE_EVENT:
            retValue.append("    NODE_STATE_CHANGE_EVENT");
            break;
        default:
            retValue.append("    UNKNOWN TYPE");
            break;
        }

        return retValue.toString();
    }
}
