package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

/**
 * User assigned label : User-assigned ASCII label of this host port.
 */
public class UserAssignedLabel implements XDRType, SYMbolAPIConstants {
	/**
	 * Raw bytes rather than a Java String; decode and encode both pass the same 60-byte bound.
	 */
	private byte[] value; // 8-bit unsigned integer (variable len opaque)

	public UserAssignedLabel() {}

	public UserAssignedLabel(UserAssignedLabel orig) {
		this.value = orig.value;
	}

	/**
	 * Get the byte array representing the user assigned label.
	 *
	 * @return byte array
	 */
	public byte[] getValue() {
		return value;
	}

	/**
	 * Set the byte array representing the user assigned label.
	 *
	 * @param newValue byte array
	 */
	public void setValue(byte[] newValue) {
		value = newValue;
	}

	/**
	 * XDR decoding
	 */
	public void xdrDecode(XDRInputStream xdr) throws RPCError {
		// 60 is the length bound for this opaque and must stay equal to the limit in xdrEncode.
		value = xdr.getVariableOpaque(60);
	}

	/**
	 * XDR encoding
	 */
	public void xdrEncode(XDROutputStream xdr) throws RPCError {
		xdr.putVariableOpaque(value, 60);
	}
}
