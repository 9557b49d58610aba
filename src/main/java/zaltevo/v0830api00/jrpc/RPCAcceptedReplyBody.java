package zaltevo.v0830api00.jrpc;

/** Class which represents the reply body of the reply message to a received message.
 */

public class RPCAcceptedReplyBody implements XDRType,RPCMsgConstants {

	/**
	 * Both parts start non-null so that decoding can fill them in place.
	 */
	private RPCAcceptedStatus status = new RPCAcceptedStatus();
	private RPCVersionRange versions = new RPCVersionRange();


	/** Constructs a default RPCAcceptedReplyBody object.
	 */

	public RPCAcceptedReplyBody() {
	}


	/** Constructs a copy of the specified RPCAcceptedReplyBody object.
	 */

	public RPCAcceptedReplyBody(RPCAcceptedReplyBody body) {
		// The status and versions objects are shared with the source, not copied.
		status = body.status;
		versions = body.versions;
	}


	/** Returns the status of this RPCAcceptedReplyBody object as an RPCAcceptedStatus object.
	 */

	public RPCAcceptedStatus getStatus() {
		return status;
	}


	/** Returns the versions of this RPCAcceptedReplyBody object as an RPCVersionRange object.
	 */

	public RPCVersionRange getVersions() {
		return versions;
	}


	/** Sets the status of this RPCAcceptedReplyBody object using the specified RPCAcceptedStatus object.
	 *  @param _x the reply status.
	 */

	public void setStatus(RPCAcceptedStatus _x) {
		status = _x;
	}


	/** Sets the versions of this RPCAcceptedReplyBody object using the specified RPCVersionRange object.
	 *  @param _x the reply versions.
	 */

	public void setVersions(RPCVersionRange _x) {
		versions = _x;
	}


	/** Decodes a received XDR packet into an RPCAcceptedReplyBody object.
	 *  @param stream the input stream to decode into an RPCAcceptedReplyBody object.
	 *  @exception RPCError thrown if any decoding error occurs.
	 */

	public void xdrDecode(XDRInputStream stream) throws RPCError {
		status.xdrDecode(stream);
		// Only PROG_MISMATCH carries a version range. For every other status nothing follows, and
		// versions keeps whatever it held before.
		switch (status.getValue()) {
		case RPCAcceptedStatus.PROG_MISMATCH :
			versions.xdrDecode(stream);
			break;
		}
	}


	/** Encodes the RPCAcceptedReplyBody object into an XDR packet for transmission.
	 *  @param stream the output stream to encode into an RPCAcceptedReplyBody object.
	 *  @exception RPCError thrown if any encoding error occurs.
	 */

	public void	xdrEncode(XDROutputStream stream) throws RPCError {
		status.xdrEncode(stream);
		// The encoding must branch exactly like xdrDecode, or the two sides disagree on how many
		// bytes follow the status.
		switch (status.getValue()) {
		case RPCAcceptedStatus.PROG_MISMATCH :
			versions.xdrEncode(stream);
			break;
		}
	}
}
