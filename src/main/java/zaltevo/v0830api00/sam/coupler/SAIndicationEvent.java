/*
 * Carries one monitor notification: an event type code plus whichever of alert info, device name,
 * device status or new management class name that kind of event needs. Each constructor sets only
 * its own fields, and the rest keep their defaults: null alert and name, Integer.MIN_VALUE status,
 * and an empty class name. toString renders type codes 1 to 5 and status codes 1 to 4 by name, and
 * prints any other value as a raw number.
 */
package zaltevo.v0830api00.sam.coupler;

import zaltevo.shared.AlertInfo;
import zaltevo.shared.IndicationEvent;
import zaltevo.shared.MonitorControl;

// This class implements StorageArrayFacade Indication Event.
public class SAIndicationEvent extends IndicationEvent
{
    protected AlertInfo m_AlertInfo = null;
    protected String m_DeviceName = null;
    protected int m_DeviceStatus = Integer.MIN_VALUE;
    /**
     * Every constructor overwrites this, so the default of 5, which toString prints as the unknown
     * type, is never what callers see.
     */
    protected int m_EventType = 5;
    /**
     * An empty string rather than null, so getNewManagementClassName returns non-null unless a
     * null is passed to the class-name constructor.
     */
    protected String m_ManagementClassName = "";

    public SAIndicationEvent(MonitorControl monitor, int eventType ){
        super(monitor);
        m_EventType = eventType;
    }


    /**
     * The status comes before the event type here, so swapping two int arguments compiles but
     * stores the values in the wrong fields.
     */
    public SAIndicationEvent(MonitorControl monitor, int deviceStatus, int eventType ){
        super(monitor);
        m_EventType = eventType;
        m_DeviceStatus = deviceStatus;
    }


    /**
     * This constructor and the one taking a device name differ only in argument order: a String
     * after the int is a management class name, while a String before the int is a device name.
     */
    public SAIndicationEvent(MonitorControl monitor, int eventType, String newMgmtClassName){
        super(monitor);
        m_EventType = eventType;
        m_ManagementClassName = newMgmtClassName;
    }


    public SAIndicationEvent(MonitorControl monitor, AlertInfo alertInfo, int eventType ){
        super(monitor);
        m_AlertInfo = alertInfo;
        m_EventType = eventType;
    }


    public SAIndicationEvent(MonitorControl monitor, AlertInfo alertInfo, String deviceName, int deviceStatus, int eventType ){
        super(monitor);
        m_AlertInfo = alertInfo;
        m_EventType = eventType;
        m_DeviceName = deviceName;
        m_DeviceStatus = deviceStatus;
    }


    public SAIndicationEvent(MonitorControl monitor, String deviceName, int eventType ){
        super(monitor);
        m_EventType = eventType;
        m_DeviceName = deviceName;
    }
    // This event will return associated AlertInfo value.
    public AlertInfo getAlertInfo(){
        return m_AlertInfo;
    }


    // This event will return it's event type.
    public int getIndicationEventType(){
        return m_EventType;
    }


    // This event will return Storage Arrary Label.
    public String getName(){
        return m_DeviceName;
    }


    // This event will return New Management Class name.
    public String getNewManagementClassName(){
        return m_ManagementClassName;
    }


    // This event will return Storage Array Instance related status.
    public int  getStatus(){
        return m_DeviceStatus;
    }


    /**
     * Builds a multi-line description keyed on the event type. For example, type 2 with status 3
     * yields the class name, then "Event Type:INDICATIONEVENT_NODESTATE_EVENT", then "Device
     * Status:" followed by a tab and DEVICE_STATUS_OPTIMAL.
     */
    public String toString(){
        StringBuffer  retValue = new StringBuffer("\n" + getClass().getName());
        retValue.append("\nEvent Type:");

        switch(m_EventType){
            case 1:
                retValue.append("INDICATIONEVENT_ALERT_EVENT");
                // The alert is appended through its own toString.
                if(m_AlertInfo != null){
                    retValue.append("\n alertInfo:" + m_AlertInfo);
                } else{
                    retValue.append("Null AlertInfo");
                }
                break;

            case 2:
                retValue.append("INDICATIONEVENT_NODESTATE_EVENT");
                retValue.append("\nDevice Status:");

                // Only the node-state case shows the status. An event whose constructor never set
                // a status prints it as the unknown value -2147483648.
                switch(m_DeviceStatus){
                    case 1:
                        retValue.append("\t DEVICE_STATUS_FIXING \n");
                        break;

                    case 2:
                        retValue.append("\t DEVICE_STATUS_NEEDATTENTION \n");
                        break;

                    case 3:
                        retValue.append("\t DEVICE_STATUS_OPTIMAL \n");
                        break;

                    case 4:
                        retValue.append("\t DEVICE_STATUS_UNRESPONSIVE \n");
                        break;

                    default:
                        retValue.append("\t Unkown status -- value:" + m_DeviceStatus + "\n");
                }
                break;

            case 3:
                retValue.append("INDICATIONEVENT_NODE_NAME_CHANGED_EVENT");
                retValue.append("\n\tNew Device Name:");
                // A null name prints as the literal "Null Device Name".
                if(m_DeviceName != null){
                    retValue.append(m_DeviceName + "\n");
                } else{
                    retValue.append("Null Device Name\n");
                }
                break;

            case 4:
                retValue.append("INDICATIONEVENT_FIRMWARE_VERSION_CHANGED_EVENT");
                break;

            case 5:
                retValue.append("INDICATIONEVENT_EVENT_TYPE_UNKNOWN");
                break;

            default:
                // Any code outside 1 to 5 is printed with its raw value, so an unexpected type
                // still produces readable output.
                retValue.append("No such type-- value =" + m_EventType);
                break;
        }
        return retValue.toString();
    }
}
