package zaltevo.v0830api00.jrpc;

/**
 * Mutable holder for one double, starting at 0. It is sent as its IEEE 754 bits in eight bytes,
 * high byte first.
 */
public class XDRdouble implements XDRType {
	private double m_Value = 0;

	/**
	 * Convenience method to get the double value contained in the xdr type.
	 */
	public double getValue() {
		return m_Value;
	}

	/**
	 * Convenience method to set the double value contained in the xdr type.
	 */
	public void setValue(double value) {
		this.m_Value = value;
	}

	/**
	 * Call this convenience method to decode a double.
	 */
	public void xdrDecode(XDRInputStream stream) throws RPCError {
		m_Value = stream.getDouble();
	}

	/**
	 * Call this convenience method to encode a double.
	 */
	public void xdrEncode(XDROutputStream stream) {
		stream.putDouble(m_Value);
	}
}
