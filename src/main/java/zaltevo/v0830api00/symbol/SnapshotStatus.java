/*
 * Wraps one int status code for a snapshot volume and carries it over XDR as a single integer. The
 * named constants give codes 1 to 4, but the field takes any int, and neither the setter nor
 * decoding checks the value.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class SnapshotStatus implements XDRType, SYMbolAPIConstants {
    // enumeration SnapshotStatus
    public final static int SNAP_STATUS_ACTIVE =			1;
    public final static int SNAP_STATUS_FAILED =			2;
    public final static int SNAP_STATUS_DISABLED =			3;
    public final static int SNAP_STATUS_OFFLINE =			4;

    /**
     * Left at 0 by the default constructor, which matches none of the named codes until a value is
     * set or decoded.
     */
    private int value;

    /** Default constructor */
    public SnapshotStatus() {}

    /** Constructor with initial value */
    public SnapshotStatus(int _v) { this.value = _v; }

    /** Copy constructor */
    public SnapshotStatus(SnapshotStatus that) { this.value = that.value; }

    //=========================================================================================
    // Register accessors
    //=========================================================================================
    public int getValue() { return value; }

    public void setValue(int _x) { this.value = _x; }

    //=========================================================================================
    // XDR transfer
    //=========================================================================================
    /** Handle xdr input stream */
    @Override
    public void xdrDecode(XDRInputStream _xdr) throws RPCError
    {
        // Reads exactly one XDR int, the same single value xdrEncode writes.
        value = _xdr.getInt(); 
    }
    
    /** Handle xdr output stream */
    @Override
    public void xdrEncode(XDROutputStream _xdr) throws RPCError
    {
        _xdr.putInt(value); 
    }
    
}
