package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class ChannelType implements XDRType, SYMbolAPIConstants {
    /**
     * The empty constructor leaves this at 0, which is CHANNEL_TYPE_HOSTSIDE.
     */
    private int value;

    /**
     * Known values of this int wrapper. Nothing checks against them: any int that is set or
     * decoded is kept as is.
     */
    public final static int
    CHANNEL_TYPE_HOSTSIDE=0,
    CHANNEL_TYPE_DRIVESIDE=1
    ;

    /**
     * Empty constructor
     */
    public ChannelType() {}

    /**
     * Initializing constructor
     * @param initialValue int value to use to initialize value.
     */
    public ChannelType(int initialValue) {
        value=initialValue;
    }

    /**
     * Initializing constructor
     * @param other ChannelType object to use to initialize value.
     */
    public ChannelType(ChannelType other) {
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
        // Read as a single XDR int, so the full int range is accepted.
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
