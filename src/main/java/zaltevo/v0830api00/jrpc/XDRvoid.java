package zaltevo.v0830api00.jrpc;

/**
 * The XDR void type: it holds nothing and takes no bytes on the wire.
 */
public class XDRvoid implements XDRType {

	/**
	 * Nothing to decode.
	 */
	public void xdrDecode(XDRInputStream stream) throws RPCError {
	}

	/**
	 * Nothing to encode.
	 */
	public void xdrEncode(XDROutputStream stream) {
	}
}
