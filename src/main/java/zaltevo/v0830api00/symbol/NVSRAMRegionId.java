/*
 * Wraps one int that names an NVSRAM region and writes it as a single XDR int.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class NVSRAMRegionId implements XDRType, SYMbolAPIConstants {
    /**
     * These are named codes for the value field. -1 is sent as the signed int -1, and the other
     * codes are sparse; for example, there is no 0xeb or 0xef. Nothing checks value against this
     * set.
     */
    public static final int REGION_ALL_REGIONS = -1;
    public static final int REGION_SUBSYSTEM_ID = 0xe8;
    public static final int REGION_SUBSYSTEM_FAULT_DATA = 0xe9;
    public static final int REGION_DRIVE_FAULT_DATA = 0xea;
    public static final int REGION_HOST_MANAGED_DATA = 0xec;
    public static final int REGION_HOST_INTERFACE_DATA = 0xed;
    public static final int REGION_USER_CONFIG_DATA = 0xee;
    public static final int REGION_BOOTP_DATA = 0xf0;
    public static final int REGION_EXT_USER_CONFIG_DATA = 0xf1;
    public static final int REGION_HOST_TYPE_DEPENDENT_DATA = 0xf2;
    /**
     * Starts at 0, which matches none of the named regions, until it is set or decoded.
     */
    private int value;
    
    /** Empty constructor */
    public NVSRAMRegionId() { super(); }
    
    /** Value constructor */
    public NVSRAMRegionId(int initialValue) { super(); value = initialValue; }
    
    /** Copy constructor */
    public NVSRAMRegionId(NVSRAMRegionId id) {
        super();
        this.value = id.value;
    }
    
    public int getValue() { return value; }
    
    public void setValue(int _x) {
        value = _x;
    }
    
    /**
     * Any int from the stream is accepted as is.
     */
    public void xdrDecode(XDRInputStream _xdr) throws RPCError {
        value = _xdr.getInt();
    }
    
    public void xdrEncode(XDROutputStream _xdr) throws RPCError {
        _xdr.putInt(value);
    }
}
