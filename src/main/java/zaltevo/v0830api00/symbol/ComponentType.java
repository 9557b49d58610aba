package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class ComponentType implements XDRType, SYMbolAPIConstants {
    private int value;

    /**
     * These values are the tags ComponentTypeData switches on. 0 is the default from the empty
     * constructor, so a fresh ComponentTypeData encodes only its tag.
     */
    public final static int
    COMP_TYPE_UNKNOWN=0,
    COMP_TYPE_FAN=1,
    COMP_TYPE_BATTERY=2,
    COMP_TYPE_POWER_SUPPLY=3,
    COMP_TYPE_THERMAL_SENSOR=4,
    COMP_TYPE_ESM=5,
    COMP_TYPE_UPS=6,
    COMP_TYPE_MINIHUB=7,
    COMP_TYPE_GBIC=8,
    COMP_TYPE_SFP=9
    ;

    /**
     * Empty constructor
     */
    public ComponentType() {}

    /**
     * Initializing constructor
     * @param initialValue int value to use to initialize value.
     */
    public ComponentType(int initialValue) {
        value=initialValue;
    }

    /**
     * Initializing constructor
     * @param other ComponentType object to use to initialize value.
     */
    public ComponentType(ComponentType other) {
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
        // Any int is accepted. Values outside the list select no body in ComponentTypeData.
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
