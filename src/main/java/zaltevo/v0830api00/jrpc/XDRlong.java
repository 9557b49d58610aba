package zaltevo.v0830api00.jrpc;

/**
 * Mutable holder for one long, starting at 0. It is encoded as eight bytes, most significant byte
 * first.
 */
public class XDRlong implements XDRType {
	private long m_Value = 0;

	/**
	 * Convenience method to get the long value contained in the xdr type.
	 */
	public long getValue() {
		return m_Value;
	}

	/**
	 * Convenience method to set the long value contained in the xdr type.
	 */
	public void setValue(long value) {
		this.m_Value = value;
	}

	/**
	 * Call this convenience method to decode a long.
	 */
	public void xdrDecode(XDRInputStream stream) throws RPCError {
		m_Value = stream.getLong();
	}

	/**
	 * Call this convenience method to encode a long.
	 */
	public void xdrEncode(XDROutputStream stream) {
		stream.putLong(m_Value);
	}
}
