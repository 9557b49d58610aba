package zaltevo.dmv.internal;

import java.net.InetAddress;

/** SANicAndLocationInfo contains IP address, host name and location information on a NIC.
 */
public class SANicAndLocationInfo
{
    /**
     * Set once by the constructor and never changed. toString calls getHostAddress, so ip must be
     * non-null for a dump.
     */
    private InetAddress m_InetAddress = null;
    private String m_HostName = null;
    private int m_TrayId, m_Slot;

    /** Create a SANicAndLocationInfo object.
    @param ip a java.net.InetAddress object that represents the IP address of a Storage Array
    @param hostName the host name associated with the IP address
    @param trayId the tray ID of a Storage Array
    @param slot the slot ID of a Storage Array
    */
	public SANicAndLocationInfo(InetAddress ip, String hostName, int trayId, int slot)
	{
		m_InetAddress = ip;
		m_HostName = hostName;
		m_TrayId = trayId;
		m_Slot = slot;
	}

    /** get the host name associated with this SANicAndLocationInfo object
    @return the host name associated with this SANicAndLocationInfo object
    */
	public String getHostName()
	{
		return (m_HostName);
	}

    /** get the IP address associated with this SANicAndLocationInfo object
    @return the IP address associated with this SANicAndLocationInfo object
    */
	public InetAddress getNicIp()
	{
		return (m_InetAddress);
	}

    /** get the slot ID of this SANicAndLocationInfo object
    @return the slot ID of this SANicAndLocationInfo object
    */
	public int getSlot()
	{
		return (m_Slot);
	}

    /** get the tray ID of this SANicAndLocationInfo object
    @return the tray ID of this SANicAndLocationInfo object
    */
	public int getTrayId()
	{
		return (m_TrayId);
	}

    /** Returns a string containing the information about this SANicAndLocationinfo.  Format of the string should
    allow the string to be printed in a dump for debugging purpose.
    @return a string representing this SANicAndLocationInfo object
    */
	public String toString()
	{
		// The dump holds the address, tray and slot only. The host name is left out.
		StringBuffer retValue = new StringBuffer("SANicAndLocationInfo:\n");

		retValue.append(new String("IP address :" + m_InetAddress.getHostAddress() + "\n"));
		retValue.append(new String(" Trap Id :" + m_TrayId + "   Slot: " + m_Slot + "\n"));

		return(retValue.toString());
	}
}
