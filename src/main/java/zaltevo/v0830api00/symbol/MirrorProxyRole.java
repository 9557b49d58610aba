package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

/**
 * Role of one volume in a mirror pair: 0 is primary, 1 is secondary, 2 is not yet assigned.
 */
public class MirrorProxyRole
	implements XDRType, SYMbolAPIConstants
{
    /**
     * The volume is designated as the primary volume
     */
    public static final int MIRROR_PRIMARY = 0;

    /**
     * The volume is designated as the secondary volume
     */
    public static final int MIRROR_SECONDARY = 1;

    /**
     * Not yet assigned
     */
    public static final int MIRROR_INVALID = 2;

    /**
     * The no-argument constructor leaves this at 0, which reads as MIRROR_PRIMARY, not
     * MIRROR_INVALID. An unassigned role must be constructed with MIRROR_INVALID explicitly.
     */
    private int value;

    /**
     * Initialize a MirrorProxyRole instance.
     */
    public MirrorProxyRole()
    {
    }

    /**
     * Initialize a MirrorProxyRole instance.
     * @param _initial The initial value.
     */
    public MirrorProxyRole(int _initial)
    {
	this.value = _initial;
    }

    /**
     * Initialize a MirrorProxyRole instance.
     * @param _o The MirrorProxyRole to copy.
     */
    public MirrorProxyRole(MirrorProxyRole _o)
    {
	this.value = _o.value;
    }

    /**
     * Gets the value of the MirrorProxyRole.
     * @return The current value.
     */
    public int getValue()
    {
	return value;
    }
    /**
     * Sets the value of the MirrorProxyRole.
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
	// Any int is accepted, and values outside 0 to 2 pass through unchanged.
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
