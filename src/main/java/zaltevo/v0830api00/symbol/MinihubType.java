package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

/**
 * Wire enumeration of minihub kinds: 1 is host side and 2 is drive side.
 */
public class MinihubType
	implements XDRType, SYMbolAPIConstants
{
    /**
     * Minihub is kind that is located on host side of controller
     */
    public static final int MINIHUB_TYPE_HOSTSIDE = 1;

    /**
     * Minihub is kind that is located on drive side of controller
     */
    public static final int MINIHUB_TYPE_DRIVESIDE = 2;

    /**
     * This is 0 after the no-argument constructor, which is neither constant, so MinihubTypeData
     * then encodes no parent controller. Neither setValue nor xdrDecode checks the range.
     */
    private int value;

    /**
     * Initialize a MinihubType instance.
     */
    public MinihubType()
    {
    }

    /**
     * Initialize a MinihubType instance.
     * @param _initial The initial value.
     */
    public MinihubType(int _initial)
    {
	this.value = _initial;
    }

    /**
     * Initialize a MinihubType instance.
     * @param _o The MinihubType to copy.
     */
    public MinihubType(MinihubType _o)
    {
	this.value = _o.value;
    }

    /**
     * Gets the value of the MinihubType.
     * @return The current value.
     */
    public int getValue()
    {
	return value;
    }
    /**
     * Sets the value of the MinihubType.
     * @param _v The new value.
     */
    public void setValue(int _v)
    {
	this.value = _v;
    }

    /**
     * Deserializes this object from the specified input stream.
     * @param _xdr The source XDR data stream.
     * @exception zaltevo.v0830api00.jrpc.RPCError An error occurred
     * during deserialization.
     */
    public void xdrDecode(XDRInputStream _xdr)
	    throws zaltevo.v0830api00.jrpc.RPCError
    {
	// Exactly one 4-byte XDR int on the wire.
	value = _xdr.getInt();
    }

    /**
     * Serializes this object using the specified output stream.
     * @param _xdr The destination XDR data stream.
     * @exception zaltevo.v0830api00.jrpc.RPCError An error occurred
     * during serialization.
     */
    public void xdrEncode(XDROutputStream _xdr)
	    throws zaltevo.v0830api00.jrpc.RPCError
    {
	_xdr.putInt(value);
    }
}
