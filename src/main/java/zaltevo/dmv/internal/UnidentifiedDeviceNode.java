package zaltevo.dmv.internal;

import zaltevo.dmv.SalsaResource;
import zaltevo.trace.Trace;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Vector;

/**
 * UnidentifiedDeviceNode is a node class we create for an IP address we cannot discover any device with SNMP protocol. 
 * Note that <b>the only diffrence</b> between it and <b>UnmanagableDomainNode</b> is thatusually the latter behaves as 
 * enitity which is identified but some of its capabilities have to be disabled.
 *
 */
public class UnidentifiedDeviceNode extends DomainNode
{
	/**
	 * Retry interval in milliseconds: 180000 ms = 180 s = 3 minutes between discovery attempts in
	 * DeviceFinderThread.
	 */
	public static final long UNIDENTIFIED_DEVICE_NODE_RETRY_INTERVAL = 180000; // 3 min
	public static final String DEVICE_FINDER_THREAD_NAME = "UDN_Retry_for_";

	/**
	 * We hold all <b>names</b> as strings in this vector, which is in the order added.
	 * Each time we update states, we check whether the newly-add name is in the vector
	 *  or not. If it is not, we are going to add it to our name-vector, in order to
     * generate new node string.
     * For example, a iSCSI may have 3 ports, with 3 different IP address. The key to
     * establish a discover hyper-edge is that we recognize this iSCSI has 3 ports.
     * This is a interesting algorithm for connectivity analysis so that we hide it from
     * user.
	 */
    private Vector<String> m_NameV = new Vector<String>();
    /**
     * Display name; it starts as the host name, and updateStates() rebuilds it by joining the
     * entries of m_NameV with spaces.
     */
    private String m_NodeNameString = null;
    /**
     * Serves both as identity (getWorldWideName) and as the discovery target; updateSelf() may
     * replace it when the host name resolves to another address.
     */
    private InetAddress m_IpAddress = null;
	private int m_Version = 1;

    /**
     * Transient, so a deserialized node has no finder thread and start() creates a new one.
     */
    private transient DeviceFinderThread m_DeviceFinder = null;

	private static final long serialVersionUID = 3904624985361502948L;

	/**
	 * Constructs with a given NodeProvider and host name or address.
	 * @param theNodeProvider the node provider.
	 * @param name a given host name or address.
	 */
    public UnidentifiedDeviceNode(NodeProvider theNodeProvider, String name) throws UnknownHostException
	{
		super(theNodeProvider);		
        InetAddress ip = null;
        // An unresolvable name throws UnknownHostException out of the constructor, so no node is
        // built for it.
        ip = InetAddress.getByName(name);
        m_IpAddress = ip;
        m_NodeNameString = ip.getHostName();
        // push the first name string into the name vector.
        m_NameV.addElement(m_NodeNameString);
    }

	/**
	 * Constructs with a given NodeProvider and Internet address.
	 * @param theNodeProvider the node provider.
	 * @param ip a given internet address.
	 */
	public UnidentifiedDeviceNode(NodeProvider theNodeProvider, InetAddress ip)
	{
        super(theNodeProvider);
        m_IpAddress = ip;
        // getHostName() may do a reverse lookup; if that fails it yields the textual address
        // instead.
        m_NodeNameString = ip.getHostName();
        // push the first name string into the name vector.
        m_NameV.addElement(ip.getHostName());
	}

	/**
	 * Constructs with a given NodeProvider,internet address and a instance of Connectivity.
	 * @param theNodeProvider the node provider.
	 * @param ip a given internet address.
	 * @param theConnectivity a instance of Connectivity.
	 */
	public UnidentifiedDeviceNode(NodeProvider theNodeProvider, InetAddress ip, Connectivity theConnectivity)
	{
		// Delegating first guarantees the address and first name are set before the connectivity
		// is attached.
		this(theNodeProvider,ip);

		setConnectivity(theConnectivity);
	}

	/**
	 * Compares the specified object with this UnidentifiedDeviceNode for the equality, which
	 * simply compares their world-wide names.
	 * @param target an object to be compared
	 * @return whether a target object is an UnidentifiedDeviceNode, and the worldwide names are equal.
	 */
	public boolean equals(Object target)
	{
		boolean retValue = false;

		if(target != null && target instanceof UnidentifiedDeviceNode)
		{
			// Equality rests on the host address only, so two nodes for the same IP under
			// different host names are equal.
			retValue = getWorldWideName().equals(((DomainNode)target).getWorldWideName());
		}	

		return retValue;
	}

	/**
	 * We do not check AlertSetting. Since an UnidentifiedDeviceNode is useless for UI in the current DMV, 
	 * it does not need SnmpTrap.
	 */
	public AlertSetting[] getAllAlertSettings()
	{
		// Returns null, not an empty array; callers must check for null.
		return null;
	}

	/**
	 * Returns the "name" of this UnidentifiedDeviceNode, for counter computation.
	 * @return the "name" of this UnidentifiedDeviceNode, for counter computation.
	 */
	public String getName()
	{
		return m_NodeNameString;
	}

	/**
	 * @return An Internet address array. We assume there is only one element.
	 */
	public Object[] getNodeInfo()
	{
		InetAddress[] retValue = new InetAddress[1];

		// Always exactly one element: the current address, which updateSelf() may have changed.
		retValue[0] = m_IpAddress;

		return retValue;
	}

	/**
	 * Returns type of this discovered domain object.
	 * @return type of this discovered domain object.
	 */
	public int getNodeType()
	{
		return 3;
	}

	/**
	 * Returns the correct icon for this UnidentifiedDeviceNode.
	 * @return the correct icon for this UnidentifiedDeviceNode.
	 */
	public String getOptimalIconName()
	{
		return SalsaResource.getString("ICON_UNIDENTIFIED_DEVICE"); 
	}

	/**
	 * Returns the status of this UnidentifiedDeviceNode.
	 * @return the status of this UnidentifiedDeviceNode.
	 */
	public int getStatus()
	{
		return 5;
	}

	/**
	 * Returns the WWN of this UnidentifiedDeviceNode.
	 * @return the WWN of this UnidentifiedDeviceNode.
	 */
	public String getWorldWideName()
	{
		return m_IpAddress.getHostAddress();
	}

	/**
	 * There is no management-application for an UnidentifiedDeviceNode. We should throw an 
	 * exception.
	 * @throw NodeProviderException
	 */
	public void invokeManagementApp() throws NodeProviderException
	{
		// Always throws; there is no management application to launch.
		throw new NodeProviderException(6);
	}

	/**
	 * Returns whether this UnidentifiedDeviceNode is manageable. Return false in the coming 
	 * implemenation.
	 * @return  whether this UnidentifiedDeviceNode is manageable. Return false in the coming
	 * implemenation.
	 */
	public boolean isManageable()
	{
		return false;
	}

	/**
	 * Starts a new thread to keep finding its services. In the coming implementation, we use the same interval
	 * (3 min) for all unidentified devices.
	 */
	public void start(boolean cold)
	{
		// Guard so repeated start() calls do not spawn a second finder thread; the cold flag is
		// not used.
		if(m_DeviceFinder == null)
		{
			m_DeviceFinder = new DeviceFinderThread(this,new StringBuffer(DEVICE_FINDER_THREAD_NAME).append(getWorldWideName()).toString());
			// Daemon thread, so it does not keep the JVM alive on shutdown.
			m_DeviceFinder.setDaemon(true);
			m_DeviceFinder.start();
		}
	}

	/**
	 * Interrupts to stop its self-managegent.
	 */
	public void stop()
	{
		if(m_DeviceFinder != null && m_DeviceFinder.isAlive())
		{
			// When called from the finder thread itself, the thread is not stopped; it is left to
			// finish run() on its own.
			if(m_DeviceFinder.equals(Thread.currentThread()))
			{
				Trace.println(19,"UnidentifiedDeviceNode.stop(). Running thread tries to stop itself");
			}
			else
			{
				m_DeviceFinder.stop();	
			} // end if-else
		} // end if

		// Cleared in every case, so a later start() creates a fresh thread.
		m_DeviceFinder = null;
	}

	/**
	 * Returns information of this UnidentifiedDeviceNode. We print the following members:
	 * m_NodeNameString, ip address, description, alert-settings, and connectivity
	 * @return information of this UnidentifiedDeviceNode.
	 */
	public String toString()
	{
		AlertSetting[] alertSettings = null;
		StringBuffer retValue = new StringBuffer("UnidentifedDeviceNode -- Node Name:");

		retValue.append(new StringBuffer("") .append(getName()).append("\n").toString());

		// print ip-address
		retValue.append(new StringBuffer("My Ip Address: ").append(m_IpAddress.getHostAddress()).append("\n").toString());

		// print description
		if(m_Description == null)
		{
			retValue.append(new StringBuffer("My Description: Null\n"));
		}
		else
		{
			retValue.append(new StringBuffer("My Description: ").append(m_Description).append("\n").toString());
		} // end if-else

		retValue.append(new StringBuffer("My AlertSettings: "));

		alertSettings = getAlertSettings();

		if(alertSettings != null)
		{
			for(int i = 0; i < alertSettings.length; i++)
			{
				retValue.append(new StringBuffer("\t ").append(i).append(alertSettings[i]).append("\n"));
			} // end for
		}
		else
		{
			retValue.append(new StringBuffer(" Null\n"));
		} // end if-else

		// print connectivity
		retValue.append(new StringBuffer("My Connectivity: "));
		// Requires a connectivity to be set; the reference is used without a null check.
		retValue.append(m_Connectivity.toString());

		return retValue.toString();
	}

	/**
	 * Retrieves IP address and tries to discover its capabilities when its thread is alive
	 */
	synchronized void updateSelf()
	{
        
	    int index = 0;
        int size = 0;
		InetAddress oldIp = null;
        InetAddress newIp = null;

		Trace.println(19,"Entering UnidentifiedDeviceNode.updateSelf()");

		// Re-resolves the current host name; on any failure the old address is kept.
		oldIp = m_IpAddress;
		
        // We only check whether the old IP is changed or not
		try
        {
            // get new IP address
            newIp = InetAddress.getByName(oldIp.getHostName());

            // Check whether the new IP is the same as the existing one
            if(!oldIp.equals(newIp))
            {
                if(Trace.isTracing(19))
                {
                    Trace.println(19,new StringBuffer("UnidentifiedDeviceNode.updateSelf()")
                    								    .append("-- IP changed: old IP ")
                                                        .append(oldIp)
                    									.append(" New IP ")
                                                        .append(newIp).toString());
                } // end if
                
                // Only the address is replaced; m_NodeNameString and m_NameV keep their names.
                m_IpAddress = newIp;    
            } // end if
        } // end try
        catch (Exception e)
        {
            // use old IP address
        } // end catch
		
		Trace.println(19,"Exiting UnidentifiedDeviceNode.updateSelf()");
	}

	/**
	 * Updates new-detected properties in in this node. We update only names, since now this node is 
	 * a private node.
	 * 
	 */
	void updateStates(DomainNode otherNode)
	{
		String hisName = null;
		int index = 0;
		int size = 0;
		String myName = null;

        StringBuffer nameBuffer = new StringBuffer();
		
		if(otherNode != null)
		{
            // Names are compared by exact string equality; a duplicate returns without any change.
            hisName = otherNode.getName();

            // check whether the name is already in names
			for(index = 0; index < m_NameV.size(); index++)
			{
				myName = (String)m_NameV.elementAt(index);
				
				if(myName.equals(hisName))
				{
					// A name has been in this entity, we do nothing
					return;	
				} // end if
			} // end for

            // a new name found
			m_NameV.addElement(hisName);

            /* we need new node name */
			synchronized(m_NameV)
			{
				// Names "a", "b", "c" give "a b c"; a single name gives just that name. The
				// duplicate check and the add happen outside this lock.
				size = m_NameV.size();

				// For example, store contains 3 disks, 3 gbics, 3 switches
				// He name string will be the combination of all store. Mean time
				// we put one space between the names. for the first one we have simple Node Name.
				// The current algorithm cannot distingush the co-name disks, so it does
				// not help for the problem the co-name disks which are found at the same time.
				for(index = 0; index < size; index++)
				{
					if(index < size - 1)
					{
						nameBuffer.append(new StringBuffer("") .append(m_NameV.elementAt(index)).append(" ").toString());
					}
					else
					{
						nameBuffer.append(m_NameV.elementAt(index));
					} // end if-else
				} // end for
                
                // then set new node name 
                m_NodeNameString = nameBuffer.toString();
			} // end sync
		} // end if
	}

	/**
	 * Just used inner DeviceFinderThread
	 *
	 */
    static class DeviceFinderThread extends Thread
    {
		private final UnidentifiedDeviceNode owner;

		DeviceFinderThread(UnidentifiedDeviceNode owner, String name)
		{
			super(name);
			// The thread keeps a hard reference to its node and reads its fields directly.
			this.owner = owner;
		}

        /**
         * Keeps discovering in every 3 min. If it finds any new devices, destroys itself. Soon, Topology will
         * recalculate the discovered hyper-edge, add the edge, and update this hyper-edge.
         */
        public void run()
        {
            Edge[] discoveredEdges = null;
            Edge[] outEdges = null;
            boolean found = true;

            Trace.println(19,"Entering DeviceFinderThread.run()");	
            
            // We kept trying to invoke discoverDevices() method in NodeProvider. 
            // The while-loop will exit till we have the discovered results.
            while(true)
            {
                // Reset each pass; only a throw from discoverDevices clears it, so any normal
                // return, even null or empty, ends the loop.
                found = true;
				Trace.println(19,"UnidentifiedDeviceNode$DeviceFindThread.run(): loops in while");

                // Try to find self info
				owner.updateSelf();

                try
                {
                    // Uses the owner's address after updateSelf(), so a changed IP is the one
                    // probed.
                    discoveredEdges = owner.m_TheNodeProvider.discoverDevices(owner.m_IpAddress);
                } // end try
                catch(ThreadDeath td)
                {
                    // The node is being stopped; let the thread end.
                    throw td;
                } // end catch
                catch(Throwable e)
                {
                    // We have exceptions, we neither found edges nor devices.    
                    found   = false;
                } // end catch

                // stop-criteria: We could find some devices or some edges or not attached to 
                // anywhere
                // 1. Some devices are found. Not effect on topology; only rebuilding of one edge.
                // 2. Some edges are found or removed. May effect on topology; rebuilding of 
                // topology.
                // If no devices are found, no rebuilding will be necessary.
                if(found == true)
                {
					// We have been attached to some devices, we can break this while-loop
					// and continue to destory itself.
                    outEdges = owner.m_Connectivity.getOutEdges();

					Trace.println(19,new StringBuffer("UnidentifiedDeviceNode$DeviceFindThread.run(): the edges should be removed ").append(outEdges).toString());	
				
	                // Exactly one out edge is expected; otherwise nothing is removed, it is only
	                // traced, and the loop still ends.
	                if(outEdges.length != 1)
	                {
	                    // this is not a normal case; We should write warning msg
	                    // we create nodes for such ips, so each times we create each one.
	                    if(Trace.isTracing(19))
	                    {
	                        Trace.println(19,new StringBuffer("Error Error -- Multi").append("-out-Edges in an UnidentifiedDeviceNode object")
	                                                            .append(owner.m_IpAddress).toString());
	                    }
	                } // end if 
					else
					{
						// the target edge should be removed
						Trace.println(19,new StringBuffer("UnidentifiedDeviceNode$DeviceFindThread.run()")
										.append(" removes Edge ").append(outEdges[0]).toString());	

						// Removing this node's single out edge happens once, right before the
						// thread exits.
						owner.m_TheNodeProvider.removeEdge(outEdges[0], owner);
					} // end if-else

					// exit while-loop
                    break;
                } // end if 
                else
                {
                    // If nothing was found, sleep 3min and try again
                    try
                    {
                        // InterruptedException is swallowed, so an interrupt only shortens the
                        // wait and the loop retries; it does not end the thread.
                        sleep(UNIDENTIFIED_DEVICE_NODE_RETRY_INTERVAL);                
                    } // end try
                    catch (InterruptedException e)
                    {
                    } // end catch
                } // end else

            } // end while

            Trace.println(19,"Exiting DeviceFinderThread.run()");	
        } // end run()
    } // end inner class	
}
