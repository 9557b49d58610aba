/*
 * Progress report for a long operation. The source can be any object, the event type marks start,
 * progress or finish, and the percent travels with it.
 */
package zaltevo.dmv.internal;

import java.util.EventObject;

public class OperationProgressEvent extends EventObject
{
    public static final int OPERATION_STARTED = 0;
    public static final int OPERATION_PROGRESSING = 1;
    public static final int OPERATION_FINISHED = 2;

    private int m_Percent;
    private int m_EventType;

    /**
     * Neither percent nor type is checked. A percent of 150 or a type of 7 is stored as given, and
     * toString then shows that type as UNKNOWN.
     */
    public OperationProgressEvent(Object theSource,
                                     int percent,
                                     int eventType)
    {
        super(theSource);
        m_Percent = percent;
        m_EventType = eventType;
    }

    public int getEventType()
    {
        return m_EventType;
    }

    public int getPercent()
    {
        return m_Percent;
    }

    public Object getSource()
    {
        return source;
    }

    public String toString()
    {
        // The text is the runtime class name, then a line with the type label, then the percent
        // after a tab.
        StringBuffer retValue = new StringBuffer(this.getClass().getName() + "\n");

        switch(m_EventType)
        {
        case OPERATION_STARTED:
            retValue.append("Evet Type: OPERATION_STARTED");
            break;
        case OPERATION_PROGRESSING:
            retValue.append("Evet Type: OPERATION_PROGRESSING");
            break;
        case OPERATION_FINISHED:
            retValue.append("Evet Type: OPERATION_FINISHED");
            break;
        default:
            retValue.append("Evet Type: UNKNOWN");
            break;
        }
        retValue.append("\t Percent value: "+m_Percent+"\n");
        return retValue.toString();
    }

}
