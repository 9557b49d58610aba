package zaltevo.v0830api00.jrpc;

/**
 * A value that can be written to and read from an XDR stream.
 */
public interface XDRType {

	/**
	 * Decodes this value from the stream.
	 */
	public void xdrDecode(XDRInputStream stream) throws RPCError;

	/**
	 * Encodes this value into the stream.
	 */
	public void xdrEncode(XDROutputStream stream) throws RPCError;
}
