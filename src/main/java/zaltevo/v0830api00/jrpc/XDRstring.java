package zaltevo.v0830api00.jrpc;

/**
 * Mutable holder for one String, starting empty. Encoding sends a length word, one byte per char
 * and zero padding, so the value must not be null.
 */
public class XDRstring implements XDRType {
	private String m_Value = new String();

	/**
	 * Convenience method to get the String value contained in the xdr type.
	 */
	public String getValue() {
		return m_Value;
	}

	/**
	 * Convenience method to set the String value contained in the xdr type.
	 */
	public void setValue(String value) {
		this.m_Value = value;
	}

	/**
	 * Call this convenience method to decode a String.
	 */
	public void xdrDecode(XDRInputStream stream) throws RPCError {
		m_Value = stream.getString();
	}

	/**
	 * Call this convenience method to encode a String.
	 */
	public void xdrEncode(XDROutputStream stream) {
		stream.putString(m_Value);
	}
}
