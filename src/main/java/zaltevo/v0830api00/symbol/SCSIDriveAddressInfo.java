package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

/**
 * SCSI drive channel and ID information so a hotSpareInvoke or componentFailRepairInvoke can be
 * performed on that drive.
 */
public class SCSIDriveAddressInfo implements XDRType, SYMbolAPIConstants
{
    /**
     *  What channel this drive is on.
     */
    private int channel;
    /**
     *  The SCSI ID address of the drive.
     */
    private int id;

    public SCSIDriveAddressInfo()
    {
    }

    /**
     * Both fields are plain ints, so the copy is independent of old.
     */
    public SCSIDriveAddressInfo(SCSIDriveAddressInfo old)
    {
        this.channel = old.channel;
        this.id = old.id;
    }

    public int getChannel()
    {
        return channel;
    }

    public int getId()
    {
        return id;
    }

    public void setChannel(int _x)
    {
        this.channel = _x;
    }

    public void setId(int _x)
    {
        this.id = _x;
    }

    /**
     * channel is read before id, and xdrEncode writes them in the same order. Swapping the order
     * on one side swaps the two values on the other end.
     */
    public void xdrDecode(XDRInputStream _xdr) throws RPCError
    {
        channel = _xdr.getInt();
        id = _xdr.getInt();
    }

    public void xdrEncode(XDROutputStream _xdr) throws RPCError
    {
        _xdr.putInt(channel);
        _xdr.putInt(id);
    }

}
