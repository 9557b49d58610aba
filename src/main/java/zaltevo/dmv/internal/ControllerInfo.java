/*
 * Records a controller's tray ID, slot, reachability and reference, and identifies the controller
 * by the reference's token bytes. The ControllerRef and the reachable flag are transient, so
 * serialization keeps only the token bytes. After deserialization m_MyRef is null, and each method
 * that needs it rebuilds it from those bytes on first use, while isReachable reads false.
 */
package zaltevo.dmv.internal;

import zaltevo.v0830api00.sam.util.SamUtilities;
import zaltevo.v0830api00.symbol.ControllerRef;

import java.io.Serializable;
import java.util.Arrays;

public class ControllerInfo implements Serializable
{
    
    /**
     * The -1 defaults never survive construction, because the only constructor overwrites them.
     */
    private int m_TrayId = -1;
    
    private int m_Slot = -1;
    
    private transient ControllerRef m_MyRef = null;
    
    private byte[] m_ControllerRefByte = null;
    
    private transient boolean m_Reachable = false;
    
    private int m_Version = 1;
    
    private static final long serialVersionUID = -708441444950017614L;
    
    
    public ControllerInfo(int trayId, int slot, ControllerRef myRef, boolean reachable)
    {
		m_TrayId = trayId;
		
		m_Slot = slot;
		
		m_MyRef = myRef;
		
		m_Reachable = reachable;
		
		// myRef must not be null. The token captured here is the only part of the reference that
		// serialization preserves.
		m_ControllerRefByte = myRef.getRefToken();
    }
    
    /**
     * Compares against a bare ControllerRef by token bytes; a null argument gives false.
     */
    public boolean equals(ControllerRef theRef)
    {
        boolean retValue = false;
        if(theRef != null)
        {
            if(m_MyRef == null)
            {
                m_MyRef = new ControllerRef();
                m_MyRef.setRefToken(m_ControllerRefByte);
            }
            retValue = SamUtilities.areByteArraysEqual(m_MyRef.getRefToken(), theRef.getRefToken());
        }
        return retValue;
    }
    
    public boolean equals(Object target)
    {
        boolean retValue = false;
        if((target != null) && (target instanceof ControllerInfo))
        {
            if(m_MyRef == null)
            {
                m_MyRef = new ControllerRef();
                m_MyRef.setRefToken(m_ControllerRefByte);
            }        
            // The target's getControllerRef rebuilds its own reference the same lazy way, so two
            // deserialized instances still compare by their token bytes.
            retValue = SamUtilities.areByteArraysEqual(m_MyRef.getRefToken(), ((ControllerInfo)target).getControllerRef().getRefToken());
        }
        return retValue;
    }
    
    /**
     * Hashes only the token bytes, matching equals.
     */
    public int hashCode()
    {
        return Arrays.hashCode(getControllerRef().getRefToken());
    }
    
    /**
     * Rebuilds the transient reference from the stored token when it is missing, e.g. after
     * deserialization.
     */
    public ControllerRef getControllerRef()
    {
        if(m_MyRef == null)
        {
            m_MyRef = new ControllerRef();
            m_MyRef.setRefToken(m_ControllerRefByte);
        }        
        return(m_MyRef);
    }
    
    public int getSlot()
    {
        return(m_Slot);
    }
    
    public int getTrayId()
    {
        return(m_TrayId);
    }
    
    public boolean isReachable()
    {
        return(m_Reachable);
    }
    
    public String toString()
    {
        StringBuffer retValue = new StringBuffer("My controller Ref: ");
        if(m_MyRef == null)
        {
            m_MyRef = new ControllerRef();
            m_MyRef.setRefToken(m_ControllerRefByte);
        }        
        // The token prints as two lowercase hex digits per byte via BytesToHexString; for example,
        // bytes 0x0A and 0xFF print as "0aff".
        retValue.append("\t " + BytesToHexString.getHexString(m_MyRef.getRefToken()));
        retValue.append("\n\t My tray ID: ");
        retValue.append(m_TrayId);
        retValue.append("\n\t My slot ID: ");
        retValue.append(m_Slot);
        retValue.append("\n\t Am I reachable: ");
        retValue.append(m_Reachable);
        return retValue.toString();
    }

}
