package zaltevo.v0830api00.jrpc;

/**
 * The XDRInputStream class is similar to java.io.DataInputStream in that
 * it provides decoding for simple types, but it can also process opaque
 * and string data, and has awareness of XDR message fragmentation.
 * Methods are provided for decoding XDR opaque and string data types as
 * well as for simple data types such as integers and strings
 */

public class XDRInputStream
{
	private static final int XDR_UNIT_SIZE = 4; // the size of a single XDR "element"
	
	private XDRMessageIOV	m_Msg;
	private int				m_TotalBytes;
	private int				m_TotalConsumed;
	private int				m_NextBuf;
	private byte[]			m_Buf;
	private int				m_BufSize;
	private int				m_Pos;

	/**
	 * Constructor
	 * 
	 * @param rawMsg	A XDRMessageIOV object that mimics a SUN RPC scatter/gather array
	 */

	public XDRInputStream(XDRMessageIOV rawMsg)
	{
		super();
		m_Msg = rawMsg;
		m_TotalBytes = m_Msg.getMessageSize();
		m_TotalConsumed = 0;
		m_NextBuf = 0;
		m_Buf = null;
		m_BufSize = 0;
		m_Pos = 0;
	}

	/*
	 * Calculates the length of "pad bytes" needed after the specified amount of
	 * data to bring the total to a multiple of four bytes.
	 */

	private int calculatePad(int amt)
	{
		int pad = 0;
		int residual;
		
		if ((residual = (amt % XDR_UNIT_SIZE)) != 0)
		{
			pad = XDR_UNIT_SIZE - residual;
		}
		
		return pad;
	}

	/*
	 * Fetches a string value from the byte stream.  Note that this is a helper method
	 * for the public methods getString() and getString(int length).
	 */

	private String fetchString(int length) throws RPCError
	{
		if (length < 0 || length > getRemainingLength()) throw new RPCError("XDR_UNDERFLOW");
		int pad = calculatePad(length);
		char workBuf[] = new char[length];
		
		int i;
		
		for (i = 0; i < length; i++)
		{
			workBuf[i] = (char)getByte();
		}
		
		// read all pad bytes
		
		for (i = 0; i < pad; i++)
		{
			getByte();
		}
		
		return String.copyValueOf(workBuf);
	}
		
	/**
	 * Gets the next boolean (data type) from the byte stream.
	 * 
	 * @return A boolean value
	 */

	public boolean getBoolean() throws RPCError
	{
		// only the last byte of the element is examined; a zero byte is
		// false, anything else is true
		
		boolean result;

		getByte();
		getByte();
		getByte();
		
		if (getByte() == 0)
		{
			result = false;
		}
		else
		{
			result = true;
		}
		
		return result;
	}

	/*
	 *	Returns the next byte from the byte stream, moving on to the next buffer
	 *  of the message when the current one is used up.
	 */

	private byte getByte() throws RPCError
	{
		if (m_Pos >= m_BufSize)
		{
			// need a new buffer; first check for an underflow
			
			if (m_TotalConsumed >= m_TotalBytes)
			{
				// no more data available!  it's an underflow error
				
				throw new RPCError("XDR_UNDERFLOW");
			}
			
			// pick up the next buffer
			
			m_Buf = m_Msg.getBuffer(m_NextBuf++);
			m_Pos = 0;
			
			// calculate the buffer length, allowing for the fact that extra
			// bytes may be present at the end of a buffer that need to be
			// ignored
			
			m_BufSize = Math.min(m_Buf.length, m_TotalBytes - m_TotalConsumed);
		}
		
		m_TotalConsumed++;
		return m_Buf[m_Pos++];
	}
			
	/**
	 * Gets the next character (data type) from the byte stream.  The character is
	 * assumed to consist of the last byte of a four-byte element in the byte stream.
	 * 
	 * @return	A character value
	 */

	public char getChar() throws RPCError
	{
		// treat a char as a single unit in XDR, even though it's pretty
		// inefficient...
		
		getByte();
		getByte();
		getByte();
		return (char)getByte();
	}

	/**
	 * Gets the next double value from the byte stream.
	 * 
	 * @return	A double value
	 */
	
	public double getDouble() throws RPCError
	{
		long bits = getLong();
		return Double.longBitsToDouble(bits);
	}

	/**
	 * Gets the next fixedOpaque value from the byte stream.
	 * 
	 * @param len	The length of the fixedOpaque value
	 * 
	 * @return	A byte array containing the fixedOpaque value
	 */

	public byte[] getFixedOpaque(int len) throws RPCError
	{
		if (len < 0 || len > getRemainingLength()) throw new RPCError("XDR_UNDERFLOW");
		int pad = calculatePad(len);
		byte[] result = new byte[len];
		
		int i;
		
		for (i = 0; i < len; i++)
		{
			result[i] = getByte();
		}
		
		// read all pad bytes
		
		for (i = 0; i < pad; i++)
		{
			getByte();
		}
		
		return result;
	}
	
	/**
	 * Gets the next float value from the byte stream.
	 * 
	 * @return	A float value
	 */

	public float getFloat() throws RPCError
	{
		int bits = getInt();
		return Float.intBitsToFloat(bits);
	}

	/**
	 * Gets the next integer value from the byte stream.
	 * 
	 * @return	An integer value
	 */

	public int getInt() throws RPCError
	{
		int b1 = (int)getByte() & 0xff;
		int b2 = (int)getByte() & 0xff;
		int b3 = (int)getByte() & 0xff;
		int b4 = (int)getByte() & 0xff;
		
		return (b1 << 24) + (b2 << 16) + (b3 << 8) + b4;
	}

	/**
	 * Gets the next long value from the byte stream.
	 * 
	 * @return	A long value
	 */
	
	public long getLong() throws RPCError
	{
		long msHalf = getInt();
		long lsHalf = getInt();
		
		return ((long)msHalf << 32) + ((long)lsHalf & 0xffffffffL);
	}

	/*
	 * Get the number of bytes remaining in the xdr stream
	 */

	int getRemainingLength()
	{
		return (m_TotalBytes - m_TotalConsumed);
	}

	/**
	 * Gets the next short value from the byte stream.
	 * 
	 * @return	A short value
	 */
	
	public short getShort() throws RPCError
	{
		// treat a short as a single unit in XDR, even though it's pretty
		// inefficient...
		
		int value = getInt() & (short)0xffff;
		
		return (short)value;
	}

	/**
	 * Gets the next string value from the byte stream.
	 * 
	 * @return	A string value
	 */
	
	public String getString() throws RPCError
	{
		int length = getInt();
		return fetchString(length);
	}

	/**
	 * Gets the next string value from the byte stream, given a maximum
	 * length value.
	 * 
	 * @param maxLength	The maximum allowable length of the string value
	 * 
	 * @return	A string value
	 * 
	 * @exception RPCError if the string value exceeds the max length
	 */
	
	public String getString(int maxLength) throws RPCError
	{
		int length = getInt();
		
		if (length > maxLength) throw new RPCError("XDR_MAX_LENGTH");
		
		return fetchString(length);
	}
	
	/**
	 * Gets the next variableOpaque value from the byte stream
	 * 
	 * @return	A byte[] containing the variableOpaque data
	 */

	public byte[] getVariableOpaque() throws RPCError
	{
		int len = getInt();
		return getFixedOpaque(len);
	}

	/**
	 * Gets the next variableOpaque value from the byte stream
	 * 
	 * @param maxLength	The maximum allowable length of the variableOpaque value
	 * 
	 * @return	A byte[] containing the variableOpaque data
	 * 
	 * @exception RPCError if the variableOpaque data exceeds the max length
	 */

	public byte[] getVariableOpaque(int maxLength) throws RPCError
	{
		int len = getInt();
		
		if (len > maxLength) throw new RPCError("XDR_MAX_LENGTH");
		
		return getFixedOpaque(len);
	}
}
