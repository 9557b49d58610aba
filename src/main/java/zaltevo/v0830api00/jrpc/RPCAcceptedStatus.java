package zaltevo.v0830api00.jrpc;

/** Class which represents the status of a received message.
 */

public class RPCAcceptedStatus implements XDRType,RPCMsgConstants {

	/**
	 * These are the integer codes written on the wire. No code checks that a decoded value is one
	 * of them.
	 */
	public static final int SUCCESS = 0;
	public static final int PROG_UNAVAIL = 1;
	public static final int PROG_MISMATCH = 2;
	public static final int PROC_UNAVAIL = 3;
	public static final int GARBAGE_ARGS = 4;
	public static final int SYSTEM_ERR = 5;

	/**
	 * The default is 0, which equals SUCCESS.
	 */
	private int value;


	/** Constructs a default RPCAcceptedStatus object.
	 */

	public RPCAcceptedStatus() {
	}


	/** Constructs an RPCAcceptedStatus object with the specified initial value.
	 *  @param initialValue the initial value for the accepted status.
	 */

	public RPCAcceptedStatus(int initialValue) {
		value = initialValue;
	}


	/** Constructs an RPCAcceptedStatus object as a copy of the specified RPCAcceptedStatus object.
	 */

	public RPCAcceptedStatus(RPCAcceptedStatus status) {
		value = status.value;
	}


	/** Returns the value for this RPCAcceptedStatus.
	 */

	public int getValue() {
		return value;
	}


	/** Sets the value of this RPCAcceptedStatus object.
	 *  @param _x the new value.
	 */

	public void setValue(int _x) {
		value = _x;
	}


	/** Decodes a received XDR packet into an RPCAcceptedStatus object.
	 *  @param stream the input stream to decode into an RPCAcceptedStatus object.
	 *  @exception RPCError thrown if any decoding error occurs.
	 */

	public void xdrDecode(XDRInputStream stream) throws RPCError {
		// Any int is accepted here, including codes that have no constant above.
		value = stream.getInt();
	}


	/** Encodes the RPCAcceptedStatus object into an XDR packet for transmission.
	 *  @param stream the output stream to encode into an RPCAcceptedStatus object.
	 *  @exception RPCError thrown if any encoding error occurs.
	 */

	public void	xdrEncode(XDROutputStream stream) throws RPCError {
		stream.putInt(value);
	}
}
