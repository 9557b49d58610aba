package zaltevo.v0830api00.jrpc;

/** Class which represents the authentication type of a received message.
 */

public class RPCAuthType implements XDRType,RPCMsgConstants {

	/**
	 * Code 2 has no constant here. Decoding still accepts it, or any other int.
	 */
	public static final int AUTH_NONE = 0;
	public static final int AUTH_UNIX = 1;	/* aka AUTH_SYS */
	public static final int AUTH_DES = 3;

	/**
	 * The default is 0, which equals AUTH_NONE.
	 */
	private int value;


	/** Constructs a default RPCAuthType object.
	 */

	public RPCAuthType() {
	}


	/** Constructs an RPCAuthType object with the specified initial value.
	 *  @param initialValue the initial value for the type.
	 */

	public RPCAuthType(int initialValue) {
		value = initialValue;
	}


	/** Constructs an RPCAuthType object as a copy of the specified RPCAuthType object.
	 */

	public RPCAuthType(RPCAuthType type) {
		value = type.value;
	}


	/** Returns the value for this RPCAuthType.
	 */

	public int getValue() {
		return value;
	}


	/** Sets the value of this RPCAuthType object.
	 *  @param _x the new value.
	 */

	public void setValue(int _x) {
		value = _x;
	}


	/** Decodes a received XDR packet into an RPCAuthType object.
	 *  @param stream the input stream to decode into an RPCAuthType object.
	 *  @exception RPCError thrown if any decoding error occurs.
	 */

	public void xdrDecode(XDRInputStream stream) throws RPCError {
		// The value is stored as read and is not checked against the constants above.
		value = stream.getInt();
	}


	/** Encodes the RPCAuthType object into an XDR packet for transmission.
	 *  @param stream the output stream to encode into an RPCAuthType object.
	 *  @exception RPCError thrown if any encoding error occurs.
	 */

	public void	xdrEncode(XDROutputStream stream) throws RPCError {
		stream.putInt(value);
	}
}
