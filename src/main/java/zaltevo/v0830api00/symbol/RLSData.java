/*
 * Describes one RLS entry for a device: a SYMbolRef identifying it, a channel, a loop map index,
 * its RLSCount counters and a long baseline time. Encode and decode walk the fields in the same
 * order, nesting the reference's and counters' own XDR forms between the plain ints and the
 * trailing long.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class RLSData implements XDRType, SYMbolAPIConstants {
    private SYMbolRef device = new SYMbolRef();

    private int channel;
    private int loopMapIndex;
    private RLSCount rlsCount = new RLSCount();
    private long baselineTime;

    public RLSData () {
    }

    /**
     * Shares the device reference and counter objects with the source; only the ints and the long
     * are copied by value.
     */
    public RLSData (RLSData that) {
        this.device = that.device;
        this.channel = that.channel;
        this.loopMapIndex = that.loopMapIndex;
        this.rlsCount = that.rlsCount;
        this.baselineTime = that.baselineTime;
    }

    public long getBaselineTime() { return baselineTime; }
    public int getChannel() { return channel; }
    public SYMbolRef getDevice() { return device; }
    public int getLoopMapIndex() { return loopMapIndex; }
    public RLSCount getRlsCount() { return rlsCount; }

    public void setBaselineTime (long _x) { this.baselineTime = _x; }
    public void setChannel (int _x) { this.channel = _x; }
    public void setDevice (SYMbolRef _x) { this.device = _x; }
    public void setLoopMapIndex (int _x) { this.loopMapIndex = _x; }
    public void setRlsCount (RLSCount _x) { this.rlsCount = _x; }

    public void xdrDecode (XDRInputStream _xdr) throws RPCError {
        // Decodes into the objects created at construction, so device and rlsCount must be
        // non-null before decoding.
        device.xdrDecode(_xdr);
        channel = _xdr.getInt();
        loopMapIndex = _xdr.getInt();
        rlsCount.xdrDecode(_xdr);
        baselineTime = _xdr.getLong();
    }

    public void xdrEncode (XDROutputStream _xdr) throws RPCError {
        device.xdrEncode(_xdr);
        _xdr.putInt(channel);
        _xdr.putInt(loopMapIndex);
        rlsCount.xdrEncode(_xdr);
        _xdr.putLong(baselineTime);
    }
}
