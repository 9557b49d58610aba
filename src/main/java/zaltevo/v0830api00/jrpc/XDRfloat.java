package zaltevo.v0830api00.jrpc;

/**
 * Mutable holder for one float, starting at 0. It is sent as its IEEE 754 bits in four bytes, high
 * byte first.
 */
public class XDRfloat implements XDRType {
	private float m_Value = 0;

	/**
	 * Convenience method to get the float value contained in the xdr type.
	 */
	public float getValue() {
		return m_Value;
	}

	/**
	 * Convenience method to set the float value contained in the xdr type.
	 */
	public void setValue(float value) {
		this.m_Value = value;
	}

	/**
	 * Call this convenience method to decode a float.
	 */
	public void xdrDecode(XDRInputStream stream) throws RPCError {
		m_Value = stream.getFloat();
	}

	/**
	 * Call this convenience method to encode a float.
	 */
	public void xdrEncode(XDROutputStream stream) {
		stream.putFloat(m_Value);
	}
}
