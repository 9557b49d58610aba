package zaltevo.v0830api00.sam.jal;

import zaltevo.v0830api00.symbol.ControllerRef;
import zaltevo.v0830api00.symbol.SAIdentifier;

import java.io.Serializable;
import java.net.InetAddress;

/**
* This class contains data about a storage subsystem controller that may be 
* manageable by this API.
*/


public class DiscoveredController implements Serializable {

    /** The SAM SAR for this controller. */
    private SAIdentifier               m_SaId;
    
    /** The ControllerRef for this controller, as returned by the controller.*/
    private ControllerRef              m_ControllerRef;
    
    /** A list of IP addresses that the controller reports to be its own. */
    private InetAddress[]              m_InetAddress;

    /**
    * Constructor.
    *
    * @param controllerRef A {@link zaltevo.v0830api00.symbol.ControllerRef}
    *  object returned by the controller.
    * @param saId A {@link SAIdentifier} reference for this controller.
    * @param inetAddress An array of IP addresses for this controller.
    */
    public DiscoveredController(ControllerRef controllerRef, SAIdentifier saId,
      InetAddress[] inetAddress) {
    
        // Everything is stored as given, not copied. getIPAddresses returns the same array the
        // caller passed in, so changes on either side are visible to the other.
        m_ControllerRef = controllerRef;
        m_SaId = saId;
        m_InetAddress = inetAddress;
    }
    
    /**
    * Obtains a ControllerRef for this controller. 
    *
    * @return This controller's reference.
    */    
    public ControllerRef getControllerRef() {
        return(m_ControllerRef);
    }
    
    /**
    * Obtains a list of IP address for this controller.
    *
    * @return A list of IP addresses that the controller reports to be its own.
    */        
    public InetAddress[] getIPAddresses() {
        return m_InetAddress;
    }
    
    /**
    * Obtains a SAM SAR for this controller.
    *
    * @return This controller's SAM SAR.
    */
    public SAIdentifier getSaId() {
        return m_SaId;
    }
    
    /**
    * Determine whether this controller can be managed by this API.
    *
    * @return True if this can be managed. False otherwise. 
    */
    public boolean isManageable() {
        boolean result = true;
        
        // Manageable means at least one reported IP address. A null address array throws
        // NullPointerException here rather than returning false.
        if(m_InetAddress.length < 1)  
            result = false;
            
        return result;
    }
}
