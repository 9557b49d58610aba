package zaltevo.v0830api00.jrpc;

import java.net.InetAddress;

/**
 * The UDPMessageBundle class pairs a message with the address and port
 * of the remote host it came from or is going to.
 */

class UDPMessageBundle
{
	private XDRMessageIOV		m_Msg = null;
	private InetAddress		m_IpAddr = null;
	private int					m_Port = 0;
	
	/*
	 * Constructor
	 * 
	 * @param msg		A XDRMessageIOV object that mimics a SUN RPC scatter-gather array;
	 * 					this object holds the message
	 * @param ipAddr	The InetAddress of the remote host
	 * @param port		The port number on the remote host
	 */

	UDPMessageBundle(XDRMessageIOV msg, InetAddress ipAddr, int port)
	{
		m_Msg = msg;
		m_IpAddr = ipAddr;
		m_Port = port;
	}
	
	/*
	 * Returns the InetAddress of the UDPMessageBundle.
	 * 
	 * @return The InetAddress
	 */

	InetAddress getAddress()
	{
		return m_IpAddr;
	}
	
	/*
	 * Returns the XDRMessageIOV object that holds the message.
	 * 
	 * @return A XDRMessageIOV object
	 */

	XDRMessageIOV getMsg()
	{
		return m_Msg;
	}
	
	/*
	 * Returns the port number of the UDPMessageBundle.
	 * 
	 * @return The port number
	 */

	int getPort()
	{
		return m_Port;
	}
}
