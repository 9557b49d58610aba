/*
 * Combines an NVSRAM region id with an int host index in one XDR record, encoded as the id's int
 * followed by the index.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class NVSRAMRegionIdAndHostIndex implements XDRType, SYMbolAPIConstants {
    private NVSRAMRegionId regionId = new NVSRAMRegionId();
    private int hostIndex;
    
    /** Empty constructor */
    public NVSRAMRegionIdAndHostIndex() { super(); }
    
    /** Copy constructor */
    public NVSRAMRegionIdAndHostIndex(NVSRAMRegionIdAndHostIndex index) {
        // Copies hostIndex by value but shares the regionId object with the source.
        super();
        this.regionId = index.regionId;
        this.hostIndex = index.hostIndex;
    }
    
    public int getHostIndex() { return hostIndex; }
    public NVSRAMRegionId getRegionId() { return regionId; }
    
    public void setHostIndex(int _x) {
        hostIndex = _x;
    }
    
    public void setRegionId(NVSRAMRegionId _x) {
        regionId = _x;
    }
    
    /**
     * The order must match xdrEncode: region id first, then host index. regionId must be non-null,
     * since it is decoded in place.
     */
    public void xdrDecode(XDRInputStream _xdr) throws RPCError {
        regionId.xdrDecode(_xdr);
        hostIndex = _xdr.getInt();
    }
    
    public void xdrEncode(XDROutputStream _xdr) throws RPCError {
        regionId.xdrEncode(_xdr);
        _xdr.putInt(hostIndex);
    }
}
