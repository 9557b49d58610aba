package zaltevo.v0830api00.jrpc;

import java.io.IOException;
import java.io.InputStream;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.Socket;

/**
 * The TCPChannel class implements RPC communications over a TCP socket.
 * 
 * This class is used by the RPCServer class.  It has little general
 * use outside of that context.
 */

public class TCPChannel
{
	private Socket			m_Sock = null;
	private OutputStream	m_Out = null;
	private InputStream		m_In = null;

	/**
	 * Constructor
	 * 
	 * @param sock The Java Socket to use for communications
	 */

	public TCPChannel(Socket sock) throws IOException
	{
		super();
		
		m_Sock = sock;
		m_Out = m_Sock.getOutputStream();
		m_In = m_Sock.getInputStream();
	}
	
	/**
	 * Closes the channel.
	 */

	public void close() throws IOException
	{
		m_In.close();
		m_In = null;
		
		m_Out.close();
		m_Out = null;
		
		m_Sock.close();
		m_Sock = null;
	}
	
	protected void finalize() throws Throwable
	{
		if (m_In != null)
		{
			m_In.close();
		}
		
		if (m_Out != null)
		{
			m_Out.close();
		}
		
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
	
	/*
	 *	This method is used when reading from a socket.  A `read` call on a TCP
	 *	socket has no awareness of message fragmentation or TCP packet boundaries,
	 *	so that unless the message is small and fits neatly into a TCP packet,
	 *	the `read' call may complete without reading the entire message.  This method
	 *	loops until the entire requested amount of data has been received.
	 */

	private void readFully(byte[] buf, int off, int amt) throws RPCError, IOException
	{
		int done = 0;
		int n;
		
		while (done < amt)
		{
			try
			{
				n = m_In.read(buf, off + done, amt - done);
			}
			catch (InterruptedIOException ex)
			{
				throw new RPCError("TIMEOUT");
			}
			
			if (n <= 0)
			{
				throw new RPCError("CONNECTION_LOST");
			}
			
			done += n;
		}
	}
		
	/**
	 * Receives a message from the channel.
	 * 
	 * @return A XDRMessageIOV object that mimics a SUN RPC scatter-gather array
	 * 
	 * @exception RPCError if the message could not be received
	 */

	public XDRMessageIOV receiveMsg() throws RPCError, IOException
	{
		int amt = 0;
		XDRMessageIOV iov = new XDRMessageIOV();
		byte[] buf;
		byte[] header = new byte[4];
		boolean done = false;
		int chunkSize = Math.max(1, m_Sock.getReceiveBufferSize());
		
		// read message fragments until done...
		
		while (! done)
		{
			readFully(header, 0, header.length);
			
			int lengthCode = ((header[0] & 0xFF) << 24) +
							 ((header[1] & 0xFF) << 16) +
							 ((header[2] & 0xFF) << 8) +
							  (header[3] & 0xFF);
						
			amt = lengthCode & 0x7FFFFFFF;
			done = ((lengthCode & 0x80000000) != 0);
			
			// take in the fragment piece by piece, so that buffers are only
			// allocated for data that has actually arrived
			
			while (amt > 0)
			{
				int chunk = Math.min(amt, chunkSize);
				buf = new byte[chunk];
				readFully(buf, 0, chunk);
				iov.addFullBuffer(buf);
				amt -= chunk;
			}
		}
		
		return iov;	
	}

	/**
	 * Sends a message over the channel
	 * 
	 * @param iov	A XDRMessageIOV object that mimics a SUN RPC scatter-gather array;
	 * 				this object holds the message to send
	 * 
	 * @exception IOException if the message could not be sent
	 */

	public void sendMsg(XDRMessageIOV iov) throws RPCError, IOException
	{
		int totalSize = iov.getMessageSize();
		int amtDone = 0;
		int amt = 0;
		int nextBuf = 0;
		byte[] buf;
		int lengthCode = 0;
		byte[] header = new byte[4];
		
		// write message fragments one at a time...
		
		while (amtDone < totalSize)
		{
			buf = iov.getBuffer(nextBuf++);
			amt = Math.min(buf.length, totalSize - amtDone);
			
			lengthCode = amt;
			
			if ((amtDone + amt) >= totalSize)
			{
				// it's the last fragment in the message
				
				lengthCode |= 0x80000000;
			}
			
			header[0] = (byte)(lengthCode >>> 24);
			header[1] = (byte)(lengthCode >>> 16);
			header[2] = (byte)(lengthCode >>> 8);
			header[3] = (byte)lengthCode;
			
			m_Out.write(header);
			m_Out.write(buf, 0, amt);
			amtDone += amt;
		}
		
		m_Out.flush();
	}

	/**
	 * Sets the socket timeout for receiving messages.
	 * 
	 * @param seconds	The timeout in seconds
	 * 
	 * @exception IOException if the timeout cannot be set
	 * 
	 * @see #receiveMsg
	 */

	public void setTimeout(int seconds) throws IOException
	{
		m_Sock.setSoTimeout(1000 * seconds);
	}
}
