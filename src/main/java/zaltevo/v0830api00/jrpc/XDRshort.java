package zaltevo.v0830api00.jrpc;

/**
 * Mutable holder for one short, starting at 0. It is widened to a four-byte unit whose top two
 * bytes are zero.
 */
public class XDRshort implements XDRType {
	private short m_Value = 0;

	/**
	 * Convenience method to get the short value contained in the xdr type.
	 */
	public short getValue() {
		return m_Value;
	}

	/**
	 * Convenience method to set the short value contained in the xdr type.
	 */
	public void setValue(short value) {
		this.m_Value = value;
	}

	/**
	 * Call this convenience method to decode a short.
	 */
	public void xdrDecode(XDRInputStream stream) throws RPCError {
		m_Value = stream.getShort();
	}

	/**
	 * Call this convenience method to encode a short.
	 */
	public void xdrEncode(XDROutputStream stream) {
		stream.putShort(m_Value);
	}
}
