/*
 * Pairs an NVSRAM region identifier with that region's raw bytes as one XDR record, with the id
 * first and the data after it as variable-length opaque.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class NVSRAMRegion implements XDRType, SYMbolAPIConstants {
    private NVSRAMRegionId regionId = new NVSRAMRegionId();
    private byte[] regionData;
    
    /** Empty constructor */
    public NVSRAMRegion() { super(); }
    
    /** Copy constructor */
    public NVSRAMRegion(NVSRAMRegion region) {
        // Shares the source's id object and data array, so writing into getRegionData() on either
        // object changes both.
        super();
        this.regionId = region.regionId;
        this.regionData = region.regionData;
    }
    
    public byte[] getRegionData() { return regionData; }
    public NVSRAMRegionId getRegionId() { return regionId; }
    
    public void setRegionData(byte[] _x) {
        regionData = _x;
    }
    
    public void setRegionId(NVSRAMRegionId _x) {
        regionId = _x;
    }
    
    public void xdrDecode(XDRInputStream _xdr) throws RPCError {
        regionId.xdrDecode(_xdr);
        // Each decode replaces regionData with a fresh array, while regionId is decoded in place.
        regionData = _xdr.getVariableOpaque();
    }
    
    public void xdrEncode(XDROutputStream _xdr) throws RPCError {
        regionId.xdrEncode(_xdr);
        _xdr.putVariableOpaque(regionData);
    }
}
