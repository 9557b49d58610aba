package zaltevo.v0830api00.jrpc;

/** Class which represents the data in a call message.
 */

public class RPCCallMsg implements XDRType,RPCMsgConstants {

	/**
	 * The four ints default to 0 and are written in this field order, ahead of the credential and
	 * the verifier.
	 */
	private int rpcVersion;
	private int programNo;
	private int versionNo;
	private int procedure;
	/**
	 * The auth objects start non-null so that xdrDecode can fill them in place.
	 */
	private RPCOpaqueAuth credential = new RPCOpaqueAuth();
	private RPCOpaqueAuth verifier = new RPCOpaqueAuth();


	/** Constructs a default RPCCallMsg object.
	 */

	public RPCCallMsg() {
	}


	/** Constructs a copy of the specified RPCCallMsg object.
	 */

	public RPCCallMsg(RPCCallMsg msg) {
		// The ints are copied, but the credential and verifier objects are shared with the source
		// message.
		rpcVersion = msg.rpcVersion;
		programNo = msg.programNo;
		versionNo = msg.versionNo;
		procedure = msg.procedure;
		credential = msg.credential;
		verifier = msg.verifier;
	}


	/** Returns the credential.
	 */

	public RPCOpaqueAuth getCredential() {
		return credential;
	}


	/** Returns the procedure value for this RPCCallMsg.
	 */

	public int getProcedure() {
		return procedure;
	}


	/** Returns the program to use for this RPCCallMsg.
	 */

	public int getProgramNo() {
		return programNo;
	}


	/** Returns the RPC version for this RPCCallMsg.
	 */

	public int getRpcVersion() {
		return rpcVersion;
	}


	/** Returns the verifier.
	 */

	public RPCOpaqueAuth getVerifier() {
		return verifier;
	}


	/** Returns the program version number.
	 */

	public int getVersionNo() {
		return versionNo;
	}


	/** Sets the credential of this RPCCallMsg object.
	 *  @param _x the credential.
	 */

	public void setCredential(RPCOpaqueAuth _x) {
		credential = _x;
	}


	/** Sets the procedure of this RPCCallMsg object.
	 *  @param _x the procedure.
	 */

	public void setProcedure(int _x) {
		procedure = _x;
	}


	/** Sets the program of this RPCCallMsg object.
	 *  @param _x the program number.
	 */

	public void setProgramNo(int _x) {
		programNo = _x;
	}


	/** Sets the RPC version of this RPCCallMsg object.
	 *  @param _x the version.
	 */

	public void setRpcVersion(int _x) {
		rpcVersion = _x;
	}


	/** Sets the verifier of this RPCCallMsg object.
	 *  @param _x the verifier.
	 */

	public void setVerifier(RPCOpaqueAuth _x) {
		verifier = _x;
	}


	/** Sets the program version number in this RPCCallMsg object.
	 *  @param _x the version number.
	 */

	public void setVersionNo(int _x) {
		versionNo = _x;
	}


	/** Decodes a received XDR packet into an RPCCallMsg object.
	 *  @param stream the input stream to decode into an RPCCallMsg object.
	 *  @exception RPCError thrown if any decoding error occurs.
	 */

	public void xdrDecode(XDRInputStream stream) throws RPCError {
		// The read order is the wire layout: rpcVersion, programNo, versionNo, procedure,
		// credential, verifier. xdrEncode must match it exactly.
		rpcVersion = stream.getInt();
		programNo = stream.getInt();
		versionNo = stream.getInt();
		procedure = stream.getInt();
		credential.xdrDecode(stream);
		verifier.xdrDecode(stream);
	}


	/** Encodes the RPCCallMsg object into an XDR packet for transmission.
	 *  @param stream the output stream to encode into an RPCCallMsg object.
	 *  @exception RPCError thrown if any encoding error occurs.
	 */

	public void	xdrEncode(XDROutputStream stream) throws RPCError {
		// This must mirror xdrDecode field for field. Reordering breaks compatibility with the
		// peer.
		stream.putInt(rpcVersion);
		stream.putInt(programNo);
		stream.putInt(versionNo);
		stream.putInt(procedure);
		credential.xdrEncode(stream);
		verifier.xdrEncode(stream);
	}
}
