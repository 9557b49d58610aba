package zaltevo.v0830api00.jrpc;

/** Class which represents the reply message to a received message.
 */

public class RPCAcceptedReply implements XDRType,RPCMsgConstants {

	/**
	 * Both parts start non-null so that a default-constructed reply can be decoded into directly.
	 */
	private RPCOpaqueAuth verifier = new RPCOpaqueAuth();
	private RPCAcceptedReplyBody body = new RPCAcceptedReplyBody();


	/** Constructs a default RPCAcceptedReply object.
	 */

	public RPCAcceptedReply() {
	}


	/** Constructs a copy of the specified RPCAcceptedReply object.
	 */

	public RPCAcceptedReply(RPCAcceptedReply reply) {
		// The parts are shared, not deep-copied, so decoding into or mutating either reply's parts
		// changes both.
		verifier = reply.verifier;
		body = reply.body;
	}


	/** Returns the body of this RPCAcceptedReply object as an RPCAcceptedReplyBody object.
	 */

	public RPCAcceptedReplyBody getBody() {
		return body;
	}


	/** Returns the verifier of this RPCAcceptedReply object as an RPCOpaqueAuth object.
	 */

	public RPCOpaqueAuth getVerifier() {
		return verifier;
	}


	/** Sets the body of this RPCAcceptedReply object using the specified RPCAcceptedReplyBody object.
	 *  @param _x the reply body.
	 */

	public void setBody(RPCAcceptedReplyBody _x) {
		body = _x;
	}


	/** Sets the verifier of this RPCAcceptedReply object using the specified RPCOpaqueAuth object.
	 *  @param _x the reply verifier.
	 */

	public void setVerifier(RPCOpaqueAuth _x) {
		verifier = _x;
	}


	/** Decodes a received XDR packet into an RPCAcceptedReply object.
	 *  @param stream the input stream to decode into an RPCAcceptedReply object.
	 *  @exception RPCError thrown if any decoding error occurs.
	 */

	public void xdrDecode(XDRInputStream stream) throws RPCError {
		// The verifier comes first on the wire, then the body. xdrEncode must keep the same order.
		verifier.xdrDecode(stream);
		body.xdrDecode(stream);
	}


	/** Encodes the RPCAcceptedReply object into an XDR packet for transmission.
	 *  @param stream the output stream to encode into an RPCAcceptedReply object.
	 *  @exception RPCError thrown if any encoding error occurs.
	 */

	public void	xdrEncode(XDROutputStream stream) throws RPCError {
		verifier.xdrEncode(stream);
		body.xdrEncode(stream);
	}
}
