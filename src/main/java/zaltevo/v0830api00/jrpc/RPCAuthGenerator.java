package zaltevo.v0830api00.jrpc;

/**
 * Makes the credential of an outgoing call: a placeholder before the call is encoded and the
 * final credential once the encoded message is known.
 */
public interface RPCAuthGenerator {

	/**
	 * Returns the credential encoded into the call before its arguments are known.
	 */
	public RPCOpaqueAuth getInitialAuthData() throws RPCError;

	/**
	 * Returns the credential that replaces the initial one in the encoded message; it must encode
	 * to the same length.
	 */
	public RPCOpaqueAuth getFinalAuthData(RPCOpaqueAuth initialAuthData, XDRMessageIOV message) throws RPCError;
}
