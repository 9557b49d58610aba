package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

/**
 * Wire layout is the channel type tag, then index, then controllerSlot. The matching calls in
 * xdrEncode write them in the same order.
 */
public class ChannelLocation implements XDRType, SYMbolAPIConstants {
    private ChannelType channelType = new ChannelType();
    private int index;
    private int controllerSlot;

    /**
     * Empty constructor
     */
    public ChannelLocation() {}

    /**
     * Initializing constructor
     * @param other ChannelLocation object to use to initialize values.
     */
    public ChannelLocation(ChannelLocation other) {
        // channelType is shared with other, not copied. index and controllerSlot are copied by
        // value.
        channelType = other.channelType;
        index       = other.index;
        controllerSlot = other.controllerSlot;
    }

    /**
     * Get channelType
     * @return ChannelType channelType
     */
    public ChannelType getChannelType() {
        return channelType;
    }

    /**
     * Get controllerSlot
     * @return int controllerSlot
     */
    public int getControllerSlot() {
        return controllerSlot;
    }

    /**
     * Get index
     * @return int index
     */
    public int getIndex() {
        return index;
    }

    /**
     * Set channelType
     * @param channelType ChannelType channelType
     */
    public void setChannelType(ChannelType channelType) {
        this.channelType=channelType;
    }

    /**
     * Set controllerSlot
     * @param controllerSlot int controllerSlot
     */
    public void setControllerSlot(int controllerSlot) {
        this.controllerSlot=controllerSlot;
    }

    /**
     * Set index
     * @param index int index.
     */
    public void setIndex(int index) {
        this.index=index;
    }

    /**
     * Decode this object in XDR format from stream
     * @param xdr XDRInputStream
     * @see zaltevo.v0830api00.jrpc.RPCError
     * @see zaltevo.v0830api00.jrpc.XDRInputStream
     */
    public void xdrDecode(XDRInputStream xdr) throws RPCError {
        // Fills the existing channelType in place, so it must not be null. The read order must
        // match xdrEncode, or index and controllerSlot land in the wrong fields.
        channelType.xdrDecode(xdr);
        index=xdr.getInt();
        controllerSlot=xdr.getInt();
    }

    /**
     * Encode this object in XDR format into a stream.
     * @param xdr XDROutputStream.
     * @see zaltevo.v0830api00.jrpc.RPCError
     * @see zaltevo.v0830api00.jrpc.XDROutputStream
     */
    public void xdrEncode(XDROutputStream xdr) throws RPCError {
        channelType.xdrEncode(xdr);
        xdr.putInt(index);
        xdr.putInt(controllerSlot);
    }

}
