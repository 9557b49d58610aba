/*
 * Represents the local machine as a DomainNode of type 0. The constructor resolves the local host
 * name to all its addresses and takes the host name and dotted address text from the first one;
 * getName and getWorldWideName return these. It offers no alert settings and no management
 * application, its start and stop do nothing, and it reports a fixed status of 3. updateStates
 * refreshes the addresses from another host node.
 */
package zaltevo.dmv.internal;

import zaltevo.dmv.SalsaResource;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class DMVHostNode extends DomainNode
{
    
    private String m_NodeName = null;

    private InetAddress[] m_IpAddresses = null;
    
    private String m_NameinIP = null;
    
    private int m_Version = 1;
    
    private static final long serialVersionUID = 1966096998301618743L;

    /**
     * Throws UnknownHostException if either lookup fails. On success getAllByName returns at least
     * one address, so element 0 exists.
     */
    public DMVHostNode()throws UnknownHostException
    {
        InetAddress localHost = null;
        localHost = InetAddress.getLocalHost();
        m_IpAddresses = InetAddress.getAllByName(localHost.getHostName());
        m_NodeName = (m_IpAddresses[0]).getHostName();
        m_NameinIP = (m_IpAddresses[0]).getHostAddress();
    }
    
    /**
     * Any DMVHostNode equals any other, whatever its addresses. Null or another node type gives
     * false, because instanceof is false for null.
     */
    public boolean equals(Object node)
    {
        boolean retValue = false;
        if(node instanceof DMVHostNode)
        {
            retValue = true;
        }
        return retValue;
    }
    
    public AlertSetting[] getAllAlertSettings()
    {
        return null;
    }
    
    public String getName()
    {
        return m_NodeName;
    }
    
    /**
     * Returns the address array itself rather than a copy; updateStates on another host node reads
     * it through this method.
     */
    public Object[] getNodeInfo()
    {
        return m_IpAddresses;
    }
    
    public int getNodeType()
    {
        return 0;
    }
    
    public String getOptimalIconName()
    {
        return SalsaResource.getString("ICON_DMV_CLIENT");
    }
    
    public int getStatus()
    {
        return 3;
    }
    
    public String getWorldWideName()
    {
        return m_NameinIP;
    }
    
    /**
     * Always throws, with code 6, because the host node has no management application.
     */
    public void invokeManagementApp() throws NodeProviderException
    {
    	throw new NodeProviderException(6); 
    }
    
    public boolean isManageable()
    {
        return false;
    }
    
    public void start(boolean cold)
    {
        
    }
    
    public void stop()
    {
        
    }
    
    public String toString()
    {        
        StringBuffer retValue = new StringBuffer("DHMHostNode -- Node name: ");
        AlertSetting[] alertSettings = null;

        retValue.append(getName());
        retValue.append("\n");
        retValue.append("Server Ip addresses: ");
        for(int i = 0; i < m_IpAddresses.length; i++)
        {
            retValue.append("\t" + m_IpAddresses[i].getHostAddress() + "\n");
        }
        retValue.append("\n");
        // m_Description, getAlertSettings and m_Connectivity are inherited from DomainNode.
        if(m_Description == null)
        {
            retValue.append("My Description: Null\n");
        }
        else
        {
	        retValue.append("My Description: " + m_Description + "\n");
        }
        retValue.append("My AlertSettings: ");
        alertSettings = getAlertSettings();
	    if(alertSettings != null)
	    {
		    for(int i = 0; i < alertSettings.length; i++)
		    {
		        retValue.append("\t " + i + alertSettings[i] + "\n");
		    }
	    }
	    else
	    {
	        retValue.append(" Null\n");
	    }
	    retValue.append("My Connectivity: ");
	    if(m_Connectivity != null)
	    {
	        retValue.append(m_Connectivity.toString());
	    }
	    
        return (retValue.toString());
    }
    
    /**
     * Nodes of any other type are ignored. For a host node, the name and address text are
     * recomputed from the first of its addresses.
     */
    void updateStates(DomainNode otherNode)
    {
        if(otherNode instanceof DMVHostNode)
        {
            m_IpAddresses = (InetAddress[])otherNode.getNodeInfo();
            m_NodeName = (m_IpAddresses[0]).getHostName();
            m_NameinIP = (m_IpAddresses[0]).getHostAddress();
        }
    }

}
