package zaltevo.v0830api00.jrpc;

import java.util.Vector;

/**
 * The XDRMessageIOV class is used by the RPC classes to pass communication
 * data over a network.  It manages a set of byte arrays and mimics a
 * RPC scatter-gather list for data communication.
 * 
 * @see	XDRInputStream
 * @see	XDROutputStream
 */

public class XDRMessageIOV
{
	private static final int INITIAL_BUFS = 32;
	private static final int INCREMENTAL_BUFS = 32;
	
	private Vector			m_Buffers = new Vector(INITIAL_BUFS, INCREMENTAL_BUFS);
	private int				m_TotalSize = 0;
	
	/**
	 * Constructor
	 */

	public XDRMessageIOV()
	{
		super();
	}
	
	/**
	 * Adds a full buffer to the end the message
	 * 
	 * @param buf	A byte[] representing a full buffer of data
	 */
	
	public void addFullBuffer(byte[] buf)
	{
		m_Buffers.addElement(buf);
		m_TotalSize += buf.length;
	}
	
	/**
	 * Adds the last buffer to the end the message
	 * 
	 * @param buf	A byte[] representing the last buffer of data
	 * @param amt	The amount of message data in the buffer
	 */

	public void addLastBuffer(byte[] buf, int amt)
	{
		m_Buffers.addElement(buf);
		m_TotalSize += amt;
	}
	
	/**
	 * Copies all data held in the message into a single buffer.  Each part
	 * of the data is copied into the buffer in the order in which it was
	 * added.
	 * 
	 * @param dest	A byte[] buffer to accept the message data
	 */

	public void copyData(byte[] dest)
	{
		int	amt = 0;
		int	amtDone = 0;
		int nextBuf = 0;
		byte[] iovBuf;
		
		while (amtDone < m_TotalSize)
		{
			iovBuf = getBuffer(nextBuf++);
			amt = Math.min(iovBuf.length, m_TotalSize - amtDone);
			System.arraycopy(iovBuf, 0, dest, amtDone, amt);
			amtDone += amt;
		}
	}
	
	/**
	 * Returns the byte[] buffer at the specified position
	 * 
	 * @param bufIndex	The index of the buffer
	 * 
	 * @return A byte[] buffer
	 * 
	 * @see #getMessageSize
	 */

	public byte[] getBuffer(int bufIndex)
	{
		return (byte[])m_Buffers.elementAt(bufIndex);
	}

	/**
	 * Returns a byte[] buffer that holds all message data in "contiguous" memory.
	 * If the first buffer holds the whole message then a reference to that buffer is
	 * returned without copying data.  Otherwise a new byte[] is created to hold all
	 * data in the message.
	 * 
	 * @return A byte[] buffer
	 * 
	 * @see #copyData
	 */

	public byte[] getContiguousBuffer()
	{
		byte[] iovBuf = getBuffer(0);
		byte[] buf;
		
		if (iovBuf.length >= m_TotalSize)
		{
			// it fits all in one buffer
			buf = iovBuf;
		}
		else
		{
			// we'll need a buffer of our own
			buf = new byte[m_TotalSize];
			copyData(buf);
		}
		
		return buf;
	}

	/**
	 * Returns the size of the entire message (total amount of message data
	 * held in all buffers).
	 * 
	 * @return An integer size value
	 */

	public int getMessageSize()
	{
		return m_TotalSize;
	}
}
