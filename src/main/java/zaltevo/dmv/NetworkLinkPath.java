/*
 * Pairs an IP address with an integer link status that can be changed after construction; equality
 * and hashing depend on the address alone, so two paths to one address count as the same path
 * whatever their statuses.
 */
package zaltevo.dmv;

import zaltevo.shared.LinkPath;

import java.io.Serializable;
import java.net.InetAddress;

///////////////////////////////////////////////////////////////////////////
//
// Class:  NetworkLinkPath
//
public class NetworkLinkPath implements LinkPath, Serializable
{
    private InetAddress m_ipAddress = null;
    private int m_LinkStatus = 2;
    private int m_Version = 1;
    
    private static final long serialVersionUID = 8422185802490082724L;

    public NetworkLinkPath (InetAddress ip, int status)
    {
        m_ipAddress = ip;
        m_LinkStatus = status;
    }
    
    public boolean equals (Object obj)
    {
        boolean retValue = false;

        if (obj instanceof NetworkLinkPath)
        {
            // Only the addresses are compared, so the status is ignored here, matching hashCode
            // below.
            retValue = m_ipAddress.equals (((NetworkLinkPath)obj).getIPAddress());
        }

        return retValue;
    }   //  end equals()

    public int hashCode ()
    {
        // A null address hashes to 0.
        return (m_ipAddress == null) ? 0 : m_ipAddress.hashCode ();
    }   //  end hashCode()
    
    public InetAddress getIPAddress ()
    {
        return m_ipAddress;
    }
    
    public int getLinkPathStatus ()
    {
        return m_LinkStatus;
    }
    
    public void setLinkPathStatus (int newStatus)
    {
        m_LinkStatus = newStatus;
    }
    
    public String toString ()
    {
        // The text holds only the address, followed by a newline; the status is left out.
        StringBuffer retValue = new StringBuffer ("NetworkLinkPath -- My IP Address: ");
        
        retValue.append (m_ipAddress + "\n");
        
        return retValue.toString ();
    }   //  end toString()
    
}   //  end class NetworkLinkPath...
