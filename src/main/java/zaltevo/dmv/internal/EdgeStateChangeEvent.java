/*
 * Event that an Edge hands to its NodeProvider. Edge.updateStates builds one with
 * EDGE_STATE_CHANGED_EVENT when the recomputed edge status differs from the status before the
 * update. The Edge is kept as the EventObject source, and the type code picks the label that
 * toString writes.
 */
package zaltevo.dmv.internal;

import java.util.EventObject;

public class EdgeStateChangeEvent extends EventObject
{
    public static final int EDGE_STATE_CHANGED_EVENT = 0;
    public static final int LINKPATH_CHANGED_EVENT = 1;

    private int m_EventType;
    /**
     * Package-private, so only classes in this package create these events; the type code is
     * stored without any check.
     */
    EdgeStateChangeEvent(int eventType, Edge theSource)
    {
        super(theSource);

        m_EventType = eventType;
    }

    public int getEventType()
    {
        return m_EventType;
    }

    // return the source as an Edge Object.
    public Object getSource()
    {
        return source;
    }

    public String toString()
    {
        StringBuffer retValue = new StringBuffer(source.toString());
        retValue.append("Object -- EdgeStateChangeEvent:\n");

        switch(m_EventType)
        {
        case EDGE_STATE_CHANGED_EVENT:
            retValue.append("   EDGE_STATE_CHANGED_EVENT");
            break;
        case LINKPATH_CHANGED_EVENT:
            retValue.append("   LINKPATH_CHANGED_EVENT");
            break;
        default:
            retValue.append("   UNKNOWN TYPE");
            break;
        }

        retValue.append("the Source is: ");
        retValue.append(source.toString());
        return retValue.toString();
    }
}
