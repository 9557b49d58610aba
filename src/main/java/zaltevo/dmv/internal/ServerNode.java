/*
 * Models a server host in the domain, known by one or more IP addresses and an agent id whose hex
 * form is its world wide name and identity for equals. A cold start runs updateSelf once on a
 * named thread, re-resolving each stored address, and stop ends that thread. updateStates merges
 * the first address of an equal node into this one and rebuilds the display name list.
 * m_IpAddressesV also serves as the lock for the name buffer and for address snapshots. The host
 * name is resolved lazily on a background thread from the last stored address.
 */
package zaltevo.dmv.internal;

import zaltevo.dmv.SalsaResource;
import zaltevo.trace.Trace;

import java.net.InetAddress;
import java.util.Vector;

public class ServerNode extends DomainNode 
{
	/**
	 * Never empty, since the constructor adds the first address; toString relies on element 0
	 * existing.
	 */
	private Vector m_IpAddressesV = new Vector();
	/**
	 * Display name shown by getName; updateStates replaces it while holding the m_IpAddressesV
	 * lock.
	 */
	private StringBuffer m_ServerNames = new StringBuffer();
	private byte[]	m_AgentId = null;
	private static final String SERVER_NODE_START_THREAD_NAME = "Server_Start_thread_for_";
	/**
	 * Non-null while a start thread is tracked; start creates a new thread only when this is null,
	 * and stop resets it.
	 */
	private transient Thread m_InitThread = null;
	private int		m_Version = 1;
	private transient boolean m_IsRetrievingHostName = false;
	private static final long serialVersionUID = -5545613199672711837L;
	
	
	ServerNode(NodeProvider theNodeProvider, InetAddress ip, String hostName, byte[] agentId)
	{
		super(theNodeProvider);
		
	    m_IpAddressesV.addElement(ip);	
		m_AgentId = agentId;
		m_ServerNames.append(hostName);
		setHostName(hostName);
	}
	
	/**
	 * Equality depends only on the agent id hex string, so two nodes reached through different IP
	 * addresses count as the same server; updateStates relies on this to merge them.
	 */
	public boolean equals(Object target)
	{
	   boolean retValue = false;
	   
       if (target != null)
       {
       	if (target instanceof ServerNode)
       	   	retValue = getWorldWideName().equals(((DomainNode)target).getWorldWideName());
       }
	   return (retValue);
	}


	public AlertSetting[] getAllAlertSettings()
	{
		return (null);
	}

	
	/**
	 * Same lazy pattern as the link path: returns "" and starts one resolver thread when no name
	 * is cached. Here the flag is checked without a lock.
	 */
	public String getHostName()
	{
		if (m_HostName != null)
		{
			return (m_HostName);
		}
	    else
	    {
	    	if (!m_IsRetrievingHostName)
	    	{
	    		m_IsRetrievingHostName = true;
	    		Thread serverHostNameUpdateThread = new Thread(new UpdateServerHostNameRunnable(this));
	    		serverHostNameUpdateThread.start();
	    	}
	    	return("");
	    }
	}

	
	/**
	 * Reads under the address-list lock because updateStates swaps m_ServerNames inside that lock.
	 */
	public String getName()
	{
		 String s=null;
		 synchronized (m_IpAddressesV)
		 {
			 s= m_ServerNames.toString();
		 }
		 return s;
	}
	
	/**
	 * Copies the list into a new InetAddress array under the lock, so callers get a snapshot they
	 * can cast back to InetAddress[].
	 */
	public Object[] getNodeInfo()
	{
		InetAddress[] retIpAddresses = null;

		synchronized(m_IpAddressesV)
		{
			retIpAddresses = new InetAddress[m_IpAddressesV.size()];
	        m_IpAddressesV.trimToSize();
			m_IpAddressesV.copyInto(retIpAddresses);
		}
		return (retIpAddresses);
	}


	public int getNodeType()
	{
		return (1);
	}


	public String getOptimalIconName()
	{
		return (SalsaResource.getString("ICON_SERVER"));
	}
	
	public int getStatus()
	{
		return (3);
	}

	
	public String getWorldWideName()
	{
		return (BytesToHexString.getHexString(m_AgentId));
	}

	
	/**
	 * Servers are not manageable, matching isManageable, so launching a management application
	 * always fails with this exception.
	 */
	public void invokeManagementApp() throws NodeProviderException
	{
		throw (new NodeProviderException(6));
	}
	
	public boolean isManageable()
	{
		return false;
	}
	
	
	/**
	 * A warm start does nothing; a cold start creates the thread only if none is tracked, naming
	 * it with the prefix plus the current display name.
	 */
	public void start(boolean cold)
	{
		if (cold)
		{
			if (m_InitThread == null)
			{
		    	m_InitThread = new Thread(new Runnable() 
		    	{
		    		public void run() 
		    		{
		    			updateSelf();
		    		}
		    	}, new StringBuffer(SERVER_NODE_START_THREAD_NAME).append(getName()).toString());	
		    	m_InitThread.start();
			}
		}
	}

		
    /**
     * Ends a running start thread and drops the reference so a later cold start can create a fresh
     * one.
     */
    public void stop()
	{
    	if (m_InitThread != null)
    	{
    		if (m_InitThread.isAlive())
    			m_InitThread.stop();
    	}
    	m_InitThread = null;		
	}		
	
	
	public String toString()
	{
		StringBuffer retValue = new StringBuffer("ServerNode -- Node name: ");
	    AlertSetting[] alertSettings = null;
		
		retValue.append(getName());
		retValue.append("\n");
		retValue.append("Server Ip addresses: ");
		
		// With several addresses they are joined with ", "; with one, element 0 is printed on its
		// own.
		if (m_IpAddressesV.size() > 1)
		{
			for (int index = 0; index < m_IpAddressesV.size(); ++index)
				retValue.append((index > 0 ? ", " : "") + ((InetAddress)m_IpAddressesV.elementAt(index)).getHostAddress());
		}
		else
			retValue.append(((InetAddress)m_IpAddressesV.elementAt(0)).getHostAddress());
		
		retValue.append("\n");
		retValue.append("My AgentRef: ");
		retValue.append(BytesToHexString.getHexString(m_AgentId));
		retValue.append("\n");
		if (m_Description == null)
			retValue.append("My Description: Null\n");
		else
			retValue.append("My Description: "+m_Description+"\n");

		retValue.append("My AlertSettings: ");
		alertSettings = getAlertSettings();
		if (alertSettings != null)
		{
			for (int i=0; i<alertSettings.length; ++i)
				retValue.append("\t "+i+alertSettings[i]+"\n");
		}			
		else
			retValue.append(" Null\n");
		retValue.append("My Connectivity: ");
		retValue.append(m_Connectivity.toString());
		return (retValue.toString());
	}
	
	/**
	 * For each stored address, resolves its host name forward again and swaps in the result at the
	 * same index if it differs. Lookup failures are ignored and the old address is kept.
	 */
	void updateSelf()
	{
		int index = 0;
		int size = 0;
		InetAddress oldIp = null;
		InetAddress newIp = null;
		
		Trace.println(19, "Entering ServerNode.updateSelf()");
		
		size = m_IpAddressesV.size();
		for(index=0;index<size;index++)
		{
			oldIp = (InetAddress)m_IpAddressesV.elementAt(index);
			try
			{
				newIp = InetAddress.getByName(oldIp.getHostName());
				if(!oldIp.equals(newIp)) //changed
				{
					m_IpAddressesV.setElementAt(newIp,index);
				}
			}
			catch(Exception e)
			{
			}
		}
		Trace.println(19, "Exiting ServerNode.updateSelf()");
	}
	
	/**
	 * Acts only when otherNode is an equal ServerNode. Its first address is appended if it is new,
	 * and then every name is rebuilt by reverse-resolving every stored address. For example, [a,
	 * b] plus c gives "name(a) SEP name(b) SEP name(c)", with the separator taken from resources
	 * and not added after the last name.
	 */
	void updateStates(DomainNode otherNode)
	{
		InetAddress[] hisIpList = null;
		InetAddress currentIp = null;
		
		int size = 0;
		int index = 0;
		
		Trace.println(19, "Entering ServerNode.updateStates(DomainNode otherNode)");
		if (otherNode instanceof ServerNode && otherNode.equals(this))
		{
			hisIpList = (InetAddress[])otherNode.getNodeInfo();
			size = hisIpList.length;
			currentIp = hisIpList[0];
			
			synchronized(m_IpAddressesV)
			{
				if(!m_IpAddressesV.contains(currentIp) )
				{
					//add this new ipaddress to list
				    m_IpAddressesV.addElement(currentIp);
				    m_ServerNames = null;
					m_ServerNames = new StringBuffer();
					size = m_IpAddressesV.size();
				    for(index=0; index<size; index++)
				    {
						if(index < size-1)
							m_ServerNames.append(((InetAddress)m_IpAddressesV.elementAt(index)).getHostName()+
				  									InternalResource.getString("SERVER_NAME_SEPERATOR"));
						else
							m_ServerNames.append(((InetAddress)m_IpAddressesV.elementAt(index)).getHostName());
				    }
				}
			}			//sync block
		}
		Trace.println(19, "Exiting ServerNode.updateStates(DomainNode otherNode)");
	}
	
	
	/**
	 * Resolves the last address in a snapshot, the most recently merged one, sets it as the host
	 * name, then clears the lookup flag.
	 */
	private class UpdateServerHostNameRunnable implements Runnable
	{
		private ServerNode m_ServerUpdateNode;
		
		public UpdateServerHostNameRunnable(ServerNode aServerNode)
		{
			m_ServerUpdateNode = aServerNode;
		}
		
		public void run()
		{
			InetAddress[] serverAddresses = (InetAddress[])m_ServerUpdateNode.getNodeInfo();
			m_ServerUpdateNode.setHostName(serverAddresses[serverAddresses.length-1].getHostName());
	    	m_IsRetrievingHostName = false;
		}
	}
	
}
