package zaltevo.dmv.internal;

import java.net.InetAddress;

/** SAPathInfo contains the name, IP address, tray ID and slot ID information about 
a device.
*/
public class SAPathInfo
{
    /**
     * A tray or slot of -1 means unknown, and toString prints "Not Available" in its place. A null
     * IP address is shown the same way.
     */
    public static final int TRAYID_UNKNOWN = -1;
    public static final int SLOT_UNKNOWN = -1;
    
    private String m_StorageArrayName;
    private InetAddress m_IpAddress;
    private int m_Tray;
    private int m_Slot;
    private String m_HostName;

    /** Create a SAPathInfo object.
    @param name the name of the Storage Array
    @param ipAddress the IP address of the Storage Array
    @param hostName the host name of the Storage Array
    @param tray one of the possible tray ID's of the Storage Array
    @param slot the slot ID corresponding to the tray ID
    */
	public SAPathInfo(String name, InetAddress ipAddress, String hostName, int tray, int slot)
	{
		// Values are stored as given. A null name prints as "null" in toString, and the host name
		// never appears in the dump.
		m_StorageArrayName = name;
		m_IpAddress = ipAddress;
		m_HostName = hostName;
		m_Tray = tray;
		m_Slot = slot;
	}

    /** get the host name associated with this SAPathInfo object
    @return the host name associated with this SAPathInfo object
    */
	public String getHostName()
	{
		return (m_HostName);
	}

    /** get the IP address associated with this SAPathInfo object
    @return the IP address associated with this SAPathInfo object
    */
	public InetAddress getIpAddress()
	{
		return (m_IpAddress);
	}

    /** get the name of the Storage Array associated with this SAPathInfo object
    @return the name of the Storage Array associated with this SAPathInfo object
    */
	public String getSAName()
	{
		return (m_StorageArrayName);
	}

    /** get the slot ID of this SAPathInfo object
    @return the slot ID of this SAPathInfo object
    */
	public int getSlot()
	{
		return (m_Slot);
	}

    /** get the tray ID of this SAPathInfo object
    @return the tray ID of this SAPathInfo object
    */
	public int getTray()
	{
		return (m_Tray);
	}

    /** Returns a string containing the information about this SAPathInfo.  Format of the string should
    allow the string to be printed in a dump for debugging purpose.
    @return a string representing this SAPathInfo object
    */
	public String toString()
	{
		StringBuffer retValue = new StringBuffer("SAPathInfo:\n");
		
		retValue.append("Array Name: ");
		retValue.append(m_StorageArrayName);
		retValue.append("\nIP address:");
		if(m_IpAddress == null)
			retValue.append("Not Available\n");
		else
		{
			retValue.append(m_IpAddress.getHostAddress());
			retValue.append("\n");
		}
		
		retValue.append("Tray ID :");
		if(m_Tray == SAPathInfo.TRAYID_UNKNOWN)
			retValue.append("Not Available\n");
		else
		{
			retValue.append(m_Tray);
			retValue.append("\n");
		}
		
		retValue.append("Slot :");
		if(m_Slot == SAPathInfo.SLOT_UNKNOWN)
			retValue.append("Not Available\n");
		else
		{
			retValue.append(m_Slot);
			retValue.append("\n");
		}

		return(retValue.toString());
	}
}
