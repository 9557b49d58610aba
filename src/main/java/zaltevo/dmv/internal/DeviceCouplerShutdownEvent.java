package zaltevo.dmv.internal;

import zaltevo.shared.DeviceCoupler;

import java.util.EventObject;

/**
 * The event carries a SADeviceNode together with the device coupler that is being shutdown.
 * The isNewManagementClassAvailable() flag tells whether a new management class is
 * available for the node.
 */
public class DeviceCouplerShutdownEvent extends EventObject {
    /**
     * The old device coupler which is just being shutdown.
     */
    DeviceCoupler m_TheOldCoupler = null;
    
    /** 
     * It is true if a new management class is available for this SADeviceNode.
     */
    private boolean m_HasNewManagementClass;
    
    /**
     * Constructor
     */
    DeviceCouplerShutdownEvent(SADeviceNode theNode, DeviceCoupler theCoupler) {
        // The node becomes the event source. EventObject rejects a null source with
        // IllegalArgumentException.
        super(theNode);
        
        m_TheOldCoupler = theCoupler;
    }

    /**
     * @return the old device coupler which is just being shutdown.
     */
    public DeviceCoupler getDeviceCoupler() {
        return m_TheOldCoupler;
    }

    /**
     * @return whether a new management class is available.
     */
    public boolean isNewManagementClassAvailable() {
        return m_HasNewManagementClass;
    }
    
    /**
     * Indicates whether a new management class is available on the box.
     */
    public void setManagementClassAvailable(boolean isAvailable) {
        // The constructor does not set this flag, so it stays false until this method is called.
        m_HasNewManagementClass = isAvailable;
    }

    /**
     * String represetnation of this event
     */
    public String toString() {
        StringBuffer retValue = new StringBuffer(getClass().getName());
        // The cast always holds, because the constructor only accepts an SADeviceNode as the
        // source.
        retValue.append(new StringBuffer(" \nThe event is for the SADeviceNode:\n").append((SADeviceNode)getSource()).toString());
        retValue.append(new StringBuffer("The old device coupler is:").append(m_TheOldCoupler).toString());
        return retValue.toString();
    }
}
