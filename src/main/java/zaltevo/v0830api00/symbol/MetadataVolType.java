package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

/**
 * Specifies the type of metadata volume to create
 */
public class MetadataVolType
	implements XDRType, SYMbolAPIConstants
{
    /**
     * Metadata volume is a remote mirror
     */
    public static final int REMOTE_MIRROR = 1;

    /**
     * Raw wire value. The no-argument constructor leaves it at 0, which matches no constant here,
     * since REMOTE_MIRROR is 1. Neither setValue nor xdrDecode checks the range.
     */
    private int value;

    /**
     * Initialize a MetadataVolType instance.
     */
    public MetadataVolType()
    {
    }

    /**
     * Initialize a MetadataVolType instance.
     * @param _initial The initial value.
     */
    public MetadataVolType(int _initial)
    {
	this.value = _initial;
    }

    /**
     * Initialize a MetadataVolType instance.
     * @param _o The MetadataVolType to copy.
     */
    public MetadataVolType(MetadataVolType _o)
    {
	this.value = _o.value;
    }

    /**
     * Gets the value of the MetadataVolType.
     * @return The current value.
     */
    public int getValue()
    {
	return value;
    }
    /**
     * Sets the value of the MetadataVolType.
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
	// Encoded as one XDR int, so this type takes exactly 4 bytes on the wire.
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
