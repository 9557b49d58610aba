package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

/**
 * Synchronization state of a mirror pair, carried as a raw int on the wire.
 */
public class MirrorProxyStatus
	implements XDRType, SYMbolAPIConstants
{
    /**
     * Primary and secondary volumes are properly mirrored
     */
    public static final int MIRROR_STATUS_OPTIMAL = 0;

    /**
     * Primary and secondary volumes are non- synchronized
     */
    public static final int MIRROR_STATUS_UNSYNCHRONIZED = 1;

    /**
     * Primary and secondary volumes are undergoing mirror synchronization
     */
    public static final int MIRROR_STATUS_SYNCHRONIZING = 2;

    /**
     * Mirror has been initialized but it is not ready yet.
     */
    public static final int MIRROR_STATUS_NOTREADY = 3;

    /**
     * Defaults to 0, which is MIRROR_STATUS_OPTIMAL, so a newly constructed instance reports a
     * properly mirrored pair until it is set or decoded.
     */
    private int value;

    /**
     * Initialize a MirrorProxyStatus instance.
     */
    public MirrorProxyStatus()
    {
    }

    /**
     * Initialize a MirrorProxyStatus instance.
     * @param _initial The initial value.
     */
    public MirrorProxyStatus(int _initial)
    {
	this.value = _initial;
    }

    /**
     * Initialize a MirrorProxyStatus instance.
     * @param _o The MirrorProxyStatus to copy.
     */
    public MirrorProxyStatus(MirrorProxyStatus _o)
    {
	this.value = _o.value;
    }

    /**
     * Gets the value of the MirrorProxyStatus.
     * @return The current value.
     */
    public int getValue()
    {
	return value;
    }
    /**
     * Sets the value of the MirrorProxyStatus.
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
	// No range check: values other than 0 to 3 are kept and encoded back unchanged, so code that
	// switches on the value needs a default branch.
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
