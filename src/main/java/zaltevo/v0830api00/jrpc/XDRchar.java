package zaltevo.v0830api00.jrpc;

/**
 * Mutable holder for one char, starting as a space. Only its low byte is sent, after three zero
 * bytes.
 */
public class XDRchar implements XDRType {
	private char m_Value = ' ';

	/**
	 * Convenience method to get the char value contained in the xdr type.
	 */
	public char getValue() {
		return m_Value;
	}

	/**
	 * Convenience method to set the char value contained in the xdr type.
	 */
	public void setValue(char value) {
		this.m_Value = value;
	}

	/**
	 * Call this convenience method to decode a char.
	 */
	public void xdrDecode(XDRInputStream stream) throws RPCError {
		m_Value = stream.getChar();
	}

	/**
	 * Call this convenience method to encode a char.
	 */
	public void xdrEncode(XDROutputStream stream) {
		stream.putChar(m_Value);
	}
}
