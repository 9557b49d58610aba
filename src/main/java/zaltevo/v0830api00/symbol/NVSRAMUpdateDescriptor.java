/*
 * Groups an NVSRAM region id, an int offset and a byte array into one XDR record, in that wire
 * order.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class NVSRAMUpdateDescriptor implements XDRType, SYMbolAPIConstants {
    private NVSRAMRegionId regionId = new NVSRAMRegionId();
    /**
     * Carried as a signed 32-bit XDR int; nothing here checks it against the length of regionData
     * or of the region.
     */
    private int offset;
    private byte[] regionData;
    
    /** Empty constructor */
    public NVSRAMUpdateDescriptor() { super(); }
    
    /** Copy constructor */
    public NVSRAMUpdateDescriptor(NVSRAMUpdateDescriptor descriptor) {
        // Shares the regionId object and the data array with the source; only offset is copied by
        // value.
        super();
        this.regionId = descriptor.regionId;
        this.offset = descriptor.offset;
        this.regionData = descriptor.regionData;
    }
    
    public int getOffset() { return offset; }
    public byte[] getRegionData() { return regionData; }
    public NVSRAMRegionId getRegionId() { return regionId; }
    
    public void setOffset(int _x) {
        offset = _x;
    }
    
    public void setRegionData(byte[] _x) {
        regionData = _x;
    }
    
    public void setRegionId(NVSRAMRegionId _x) {
        regionId = _x;
    }
    
    public void xdrDecode(XDRInputStream _xdr) throws RPCError {
        regionId.xdrDecode(_xdr);
        offset = _xdr.getInt();
        // The data comes last as variable-length opaque, so its length is taken from the stream
        // rather than from offset.
        regionData = _xdr.getVariableOpaque();
    }
    
    public void xdrEncode(XDROutputStream _xdr) throws RPCError {
        regionId.xdrEncode(_xdr);
        _xdr.putInt(offset);
        _xdr.putVariableOpaque(regionData);
    }
}
