package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

/**
 * Single int enum wrapper. Encode and decode are one XDR int each.
 */
public class ComponentStatus implements XDRType, SYMbolAPIConstants {
    private int value;

    /**
     * The known status values start at 1. The empty constructor leaves value at 0, which matches
     * none of them, until it is set or decoded.
     */
    public final static int
    COMP_STAT_OPTIMAL=1,
    COMP_STAT_BATTERY_NEAR_EXPIRATION=2,
    COMP_STAT_NOMINAL_TEMP_EXCEED=3,
    COMP_STAT_MAX_TEMP_EXCEED=4,
    COMP_STAT_FAILED=5,
    COMP_STAT_UPS_ON_BATTERY=6,
    COMP_STAT_REMOVED=7,
    COMP_STAT_UNSUPPORTED=8,
    COMP_STAT_UNKNOWN=9
    ;

    /**
     * Empty constructor
     */
    public ComponentStatus() {}

    /**
     * Initializing constructor
     * @param initialValue int value to use to initialize value.
     */
    public ComponentStatus(int initialValue) {
        value=initialValue;
    }

    /**
     * Initializing constructor
     * @param other ComponentStatus object to use to initialize value.
     */
    public ComponentStatus(ComponentStatus other) {
        value=other.value;
    }

    /**
     * Get enum value
     * @return int value
     */
    public int getValue() {
        return value;
    }

    /**
     * Set enum value
     * @param value of enum
     */
    public void setValue(int value) {
        this.value=value;
    }

    /**
     * Decode this object in XDR format from stream
     * @param xdr XDRInputStream
     * @see zaltevo.v0830api00.jrpc.RPCError
     * @see zaltevo.v0830api00.jrpc.XDRInputStream
     */
    public void xdrDecode(XDRInputStream xdr) throws RPCError {
        // Any int from the stream is kept, including values outside this list. Callers comparing
        // against the constants need a fallback.
        value = xdr.getInt();
    }

    /**
     * Encode this object in XDR format into a stream.
     * @param xdr XDROutputStream.
     * @see zaltevo.v0830api00.jrpc.RPCError
     * @see zaltevo.v0830api00.jrpc.XDROutputStream
     */
    public void xdrEncode(XDROutputStream xdr) throws RPCError {
        xdr.putInt(value);
    }

}
