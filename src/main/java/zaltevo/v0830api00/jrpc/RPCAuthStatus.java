package zaltevo.v0830api00.jrpc;

/** Class which represents the authentication status of a received message.
 */

public class RPCAuthStatus implements XDRType,RPCMsgConstants {

	/**
	 * These are the integer codes sent as one XDR int. Decoded values are not checked against this
	 * list.
	 */
	public static final int AUTH_OK = 0;
	public static final int AUTH_BADCRED = 1;
	public static final int AUTH_REJECTEDCRED = 2;
	public static final int AUTH_BADVERF = 3;
	public static final int AUTH_REJECTEDVERF = 4;
	public static final int AUTH_TOOWEAK = 5;
	public static final int AUTH_INVALIDRESP = 6;
	public static final int AUTH_FAILED = 7;

	/**
	 * The default is 0, which equals AUTH_OK.
	 */
	private int value;


	/** Constructs a default RPCAuthStatus object.
	 */

	public RPCAuthStatus() {
	}


	/** Constructs an RPCAuthStatus object with the specified initial value.
	 *  @param initialValue the initial value for the status.
	 */

	public RPCAuthStatus(int initialValue) {
		value = initialValue;
	}


	/** Constructs an RPCAuthStatus object as a copy of the specified RPCAuthStatus object.
	 */

	public RPCAuthStatus(RPCAuthStatus status) {
		value = status.value;
	}


	/** Returns the value for this RPCAuthStatus.
	 */

	public int getValue() {
		return value;
	}


	/** Sets the value of this RPCAuthStatus object.
	 *  @param _x the new value.
	 */

	public void setValue(int _x) {
		value = _x;
	}


	/** Decodes a received XDR packet into an RPCAuthStatus object.
	 *  @param stream the input stream to decode into an RPCAuthStatus object.
	 *  @exception RPCError thrown if any decoding error occurs.
	 */

	public void xdrDecode(XDRInputStream stream) throws RPCError {
		// Any int is stored as read, with no range check.
		value = stream.getInt();
	}


	/** Encodes the RPCAuthStatus object into an XDR packet for transmission.
	 *  @param stream the output stream to encode into an RPCAuthStatus object.
	 *  @exception RPCError thrown if any encoding error occurs.
	 */

	public void	xdrEncode(XDROutputStream stream) throws RPCError {
		stream.putInt(value);
	}
}
