/*
 * Pairs an AlertInfo with the DomainNode it concerns; the node serves as the event source.
 */
package zaltevo.dmv.internal;

import zaltevo.shared.AlertInfo;

import java.util.Date;
import java.util.EventObject;

public class NodeAlertEvent extends EventObject
{
    private AlertInfo m_AlertInfo =  null;

    public NodeAlertEvent(AlertInfo alertInfo, DomainNode theNode)
    {
        super(theNode);
        m_AlertInfo = alertInfo;
    }

    public AlertInfo getAlertInfo()
    {
        return m_AlertInfo;
    }

    public Object getSource()
    {
        return source;
    }

    public String toString()
    {
        StringBuffer retValue = new StringBuffer("The Source Node: ");
        retValue.append(((DomainNode)source).getName());
        retValue.append("The Date: ");
        // The date is taken when toString runs, not when the event was made, so two calls can
        // print different times.
        retValue.append(new Date().toString());
        retValue.append(" AlertInfo: ");
        retValue.append(m_AlertInfo);

        return retValue.toString();
    }

}
