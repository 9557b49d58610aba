package zaltevo.v0830api00.jrpc;

/**
 * Mutable holder for one int, starting at 0. It is encoded as four bytes, most significant byte
 * first.
 */
public class XDRint implements XDRType {
	private int m_Value = 0;

	/**
	 * Convenience method to get the int value contained in the xdr type.
	 */
	public int getValue() {
		return m_Value;
	}

	/**
	 * Convenience method to set the int value contained in the xdr type.
	 */
	public void setValue(int value) {
		this.m_Value = value;
	}

	/**
	 * Call this convenience method to decode an int.
	 */
	public void xdrDecode(XDRInputStream stream) throws RPCError {
		m_Value = stream.getInt();
	}

	/**
	 * Call this convenience method to encode an int.
	 */
	public void xdrEncode(XDROutputStream stream) {
		stream.putInt(m_Value);
	}
}
