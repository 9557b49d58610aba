/*
 * Holds a drive's fibre channel number and loop ID and moves them through XDR as two ints, channel
 * first, so xdrDecode and xdrEncode must keep that same order for the wire format to round-trip.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

/**
 * Fibre Drive Address
 */
public class FibreDriveAddressInfo
    implements XDRType, SYMbolAPIConstants
{
    private int channel;
    private int loopID;

    public FibreDriveAddressInfo() { }

    /**
     * Copies both int fields, so the new object is fully independent of src.
     */
    public FibreDriveAddressInfo(FibreDriveAddressInfo src)
    {
        channel = src.channel;
        loopID = src.loopID;
    }

    public int getChannel() { return channel; }

    public int getLoopID() { return loopID; }

    public void setChannel(int value)
    {
        channel = value;
    }

    public void setLoopID(int value)
    {
        loopID = value;
    }

    /**
     * Reads exactly two XDR ints, eight bytes in all, and nothing more from the stream.
     */
    public void xdrDecode(XDRInputStream xdr)
        throws RPCError
    {
        channel = xdr.getInt();
        loopID = xdr.getInt();
    }

    public void xdrEncode(XDROutputStream xdr)
        throws RPCError
    {
        xdr.putInt(channel);
        xdr.putInt(loopID);
    }

}
