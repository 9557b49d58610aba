package zaltevo.v0830api00.jrpc;

/**
 * Mutable holder for one boolean, starting false. It is sent as a four-byte unit whose last byte
 * is 0 or 1.
 */
public class XDRboolean implements XDRType {
	private boolean m_Value = false;

	/**
	 * Convenience method to get the boolean value contained in the xdr type.
	 */
	public boolean getValue() {
		return m_Value;
	}

	/**
	 * Convenience method to set the boolean value contained in the xdr type.
	 */
	public void setValue(boolean value) {
		this.m_Value = value;
	}

	/**
	 * Call this convenience method to decode a boolean.
	 */
	public void xdrDecode(XDRInputStream stream) throws RPCError {
		m_Value = stream.getBoolean();
	}

	/**
	 * Call this convenience method to encode a boolean.
	 */
	public void xdrEncode(XDROutputStream stream) {
		stream.putBoolean(m_Value);
	}
}
