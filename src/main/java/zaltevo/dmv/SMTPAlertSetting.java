package zaltevo.dmv;

import zaltevo.dmv.internal.AlertSetting;

import java.io.Serializable;

/**
 * Holds an email address used as an SMTP alert destination.
 */
public class SMTPAlertSetting implements Serializable, AlertSetting {

    /** Email address for holding SMTP email destinations */
    private String m_EmailAddr;
    
    /** Class identifier. */
    private static final long serialVersionUID = -6536143814421382095L;

    /** Version identifier. */
    private int m_Version = 1;
    
    /**
     * Class constructor.
     */
    public SMTPAlertSetting(String emailAddr)
    {
	    // The address is fixed here because setDestination ignores its argument. A null address is
	    // accepted.
	    m_EmailAddr = emailAddr;
    }
    
    
    /**
     * Interface method getDestination
     * ( see AlertSetting )
     */   
    public Object getDestination()
    {
        return m_EmailAddr;
    }
    
    
    /**
     * Interface method getDestinationDisplay
     * ( see AlertSetting )
     */   
    public String getDestinationDisplay()
    {
        // A null address is shown as the four-letter text null, so callers always get a non-null
        // string.
        if (m_EmailAddr == null)
            return "null";
        else
            return m_EmailAddr;
    }
    
    /**
     * Interface method getType
     * ( see AlertSetting )
     */   
    public int getType()
    {
        // Every instance of this class reports type 0.
        return 0;
    }
    
    
    /**
     * Interface method setDestination
     * ( see AlertSetting )
     */  
    public void setDestination(Object des)
    {
        // Intentionally does nothing; the address is set at construction
    }
    
    
    /**
     * Override of the Object default method,
     * to display object information when printed
     *
     * @return String The object's state
     */
    public String toString()
    {
        // Format the objects details
        StringBuffer s = new StringBuffer(getClass().getName());
        s.append(": Email Destination Address = ");
        // A null address is appended as the text null.
        s.append(m_EmailAddr);
        
        return s.toString();
    }
}
