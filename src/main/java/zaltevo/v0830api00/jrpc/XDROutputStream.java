/*
 * Encodes primitives, strings and opaque data as big-endian, four-byte-aligned XDR, sending every
 * byte through putByte into 1024-byte buffers collected by an XDRMessageIOV. Filled buffers are
 * handed to the message as writing grows. getMessage or setPosition appends the partial last
 * buffer and switches the stream to overwrite mode. In that mode setPosition seeks to an absolute
 * offset and later puts replace bytes already written.
 */
package zaltevo.v0830api00.jrpc;

public class XDROutputStream {
	private static final int XDR_BUFFER_SIZE = 1024;
	private static final int XDR_UNIT_SIZE = 4;

	private XDRMessageIOV m_Msg = new XDRMessageIOV();
	private byte[] m_Buf = new byte[XDR_BUFFER_SIZE];
	private int m_Pos = 0;
	private int m_BufNum;
	private boolean m_Growing = true;

	/**
	 * Number of zero bytes needed to pad amt up to a multiple of the XDR unit size.
	 */
	private int calculatePad(int amt) {
		int residual;
		int pad = 0;

		// For amt 5 the residual is 1 and the pad is 3, making 8 bytes; a multiple of 4 gives a
		// pad of 0.
		if ((residual = amt % XDR_UNIT_SIZE) != 0) {
			pad = XDR_UNIT_SIZE - residual;
		}

		return pad;
	}

	private void finishMessage() {
		if (m_Growing && (m_Pos > 0)) {
			// Taken before addLastBuffer, so it counts only the buffers already handed over;
			// getPosition multiplies it back in overwrite mode.
			m_BufNum = m_Msg.getMessageSize() / XDR_BUFFER_SIZE;
			m_Msg.addLastBuffer(m_Buf, m_Pos);
			m_Buf = null;
			m_Growing = false;
		}
	}

	/**
	 * Return a iovec encoded with the stream of bytes written to the
	 * output stream.
	 */
	public XDRMessageIOV getMessage() {
		finishMessage();
		return m_Msg;
	}

	public int getPosition() {
		if (!m_Growing) {
			return m_BufNum * XDR_BUFFER_SIZE + m_Pos;
		}
		return m_Msg.getMessageSize() + m_Pos;
	}

	public void putBoolean(boolean value) {
		putByte(0);
		putByte(0);
		putByte(0);
		putByte((value ? 1 : 0));
	}

	private void putByte(int value) {
		// When the buffer is full, growing mode passes it to the message and starts a new one;
		// after a seek the message's next stored buffer is fetched and overwritten instead.
		if (m_Pos >= XDR_BUFFER_SIZE) {
			if (m_Growing) {
				m_Msg.addFullBuffer(m_Buf);
				m_Buf = new byte[XDR_BUFFER_SIZE];
				m_Pos = 0;
			}
			else {
				m_BufNum++;
				m_Pos = 0;
				m_Buf = m_Msg.getBuffer(m_BufNum);
			}
		}
		// The cast keeps only the low 8 bits, which is why callers shift without masking.
		m_Buf[m_Pos++] = (byte)value;
	}

	public void putChar(char value) {
		putByte(0);
		putByte(0);
		putByte(0);
		putByte(value);
	}

	public void putDouble(double value) {
		putLong(Double.doubleToLongBits(value));
	}

	public void putFixedOpaque(byte[] value, int length) throws RPCError {
		int amt = value.length;
		int pad;

		if (amt != length) {
			throw new RPCError("XDR_MAX_LENGTH");
		}

		pad = calculatePad(amt);

		for (int i = 0; i < amt; i++) {
			putByte(value[i]);
		}

		for (int i = 0; i < pad; i++) {
			putByte(0);
		}
	}

	public void putFloat(float value) {
		putInt(Float.floatToIntBits(value));
	}

	public void putInt(int value) {
		putByte(value >>> 24);
		putByte(value >>> 16);
		putByte(value >>> 8);
		putByte(value & 0x00FF);
	}

	public void putLong(long value) {
		putByte((int)(value >>> 56));
		putByte((int)(value >>> 48));
		putByte((int)(value >>> 40));
		putByte((int)(value >>> 32));
		putByte((int)(value >>> 24));
		putByte((int)(value >>> 16));
		putByte((int)(value >>> 8));
		putByte((int)(value & 0x00000000000000ff));
	}

	public void putShort(short value) {
		putByte(0);
		putByte(0);
		// Two zero bytes, then the short's high and low bytes; -2 gives 00 00 FF FE.
		putByte(value >>> 8);
		putByte(value & 0x00FF);
	}

	public void putString(String value) {
		int amt = value.length();
		int pad;

		// The prefix counts chars and each char is reduced to its low 8 bits, so "abcde" takes 4 +
		// 5 + 3 pad = 12 bytes.
		putInt(amt);
		pad = calculatePad(amt);

		for (int i = 0; i < amt; i++) {
			putByte((int)value.charAt(i));
		}

		for (int i = 0; i < pad; i++) {
			putByte(0);
		}

	}

	public void putString(String value, int maxLength) throws RPCError {
		if (value.length() > maxLength) {
			throw new RPCError("XDR_MAX_LENGTH");
		}
		else {
			putString(value);
		}
	}

	public void putVariableOpaque(byte[] value) throws RPCError {
		int len;

		// A null array is written as a bare zero length with no body.
		if (value == null) {
			len = 0;
		}
		else {
			len = value.length;
		}

		putInt(len);

		if (len > 0) {
			putFixedOpaque(value, len);
		}
	}

	public void putVariableOpaque(byte[] value, int maxLength)
			throws RPCError {
		if (value.length > maxLength) {
			throw new RPCError("XDR_MAX_LENGTH");
		}

		putVariableOpaque(value);
	}

	public void setPosition(int offset) {
		finishMessage();
		// Offset 2050 selects buffer 2 at byte 2.
		m_BufNum = offset / XDR_BUFFER_SIZE;
		m_Pos = offset % XDR_BUFFER_SIZE;
		m_Buf = m_Msg.getBuffer(m_BufNum);
	}
}
