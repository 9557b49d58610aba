package zaltevo.v0830api00.jrpc;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

/**
 * The UDPChannel class implements RPC communications over a UDP socket.
 * 
 * This class is used by the RPCServer class.  It has little general
 * use outside of that context.
 * 
 */

class UDPChannel
{
	/**
	 * The maximum number of bytes that can be received in a single UDP message.
	 */

	private static final int	MAX_MSG_SIZE = 8800;
	
	private DatagramSocket		m_Sock = null;		// the Java socket to use

	/**
	 * Constructor
	 * 
	 * @param sock	The Java Socket to use for communications
	 */

	UDPChannel(DatagramSocket sock)
	{
		super();
		
		m_Sock = sock;
	}
	
	/**
	 * Closes the channel.
	 * 
	 */
	
	void close() throws IOException
	{
		m_Sock.close();
		m_Sock = null;
	}
	
	protected void finalize() throws Throwable
	{
		if (m_Sock != null)
		{
			m_Sock.close();
		}
	}
	
	/**
	 * Returns the address that the channel is bound to locally.
	 * 
	 * @return An InetAddress object
	 */
	
	public InetAddress getLocalAddress()
	{
		return m_Sock.getLocalAddress();
	}
	
	/**
	 * Receives a message from the channel.
	 * 
	 * @return A UDPMessageBundle object holding the message and its sender
	 * 
	 * @exception IOException if the message could not be received
	 */

	UDPMessageBundle receiveMsg() throws RPCError, IOException
	{
		XDRMessageIOV iov = new XDRMessageIOV();
		byte[] buf = new byte[MAX_MSG_SIZE];
		DatagramPacket pkt = new DatagramPacket(buf, MAX_MSG_SIZE);
		
		m_Sock.receive(pkt);
		
		iov.addLastBuffer(buf, pkt.getLength());
		
		return new UDPMessageBundle(iov, pkt.getAddress(), pkt.getPort());
	}

	/**
	 * Sends a message over the channel
	 * 
	 * @param msg	A UDPMessageBundle object holding the message to send
	 * 
	 * @exception IOException if the message could not be sent
	 */

	void sendMsg(UDPMessageBundle msg) throws RPCError, IOException
	{
		XDRMessageIOV iov = msg.getMsg();
		int totalSize = iov.getMessageSize();
		DatagramPacket pkt = null; 
		byte[] buf;
		
		buf = iov.getContiguousBuffer();
		
		pkt = new DatagramPacket(buf, totalSize, msg.getAddress(), msg.getPort());
		
		m_Sock.send(pkt);
	}

	/**
	 * Sets the socket timeout for receiving messages.
	 * 
	 * @param millisec The timeout in milliseconds
	 * 
	 * @exception IOException if the requested timeout cannot be set
	 * 
	 * @see #receiveMsg
	 */

	void setTimeout(int millisec) throws IOException
	{
		m_Sock.setSoTimeout(millisec);
	}
}
