/*
 * Holds an array of NVSRAMRegion records, encoded in XDR as an int count followed by each region
 * in turn.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class NVSRAMRegionList implements XDRType, SYMbolAPIConstants {
    private NVSRAMRegion[] nvsram;
    
    /** Empty constructor */
    public NVSRAMRegionList() { super(); }
    
    /** Copy constructor */
    public NVSRAMRegionList(NVSRAMRegionList list) {
        super();
        this.nvsram = list.nvsram;
    }
    
    public NVSRAMRegion[] getNvsram() { return nvsram; }
    
    public void setNvsram(NVSRAMRegion[] _x) {
        nvsram = _x;
    }
    
    public void xdrDecode(XDRInputStream _xdr) throws RPCError {
        // Each decode builds a new array and new region objects; a negative count throws
        // NegativeArraySizeException.
        int _len1 = _xdr.getInt();
        nvsram = new NVSRAMRegion[_len1];
        for(int _i0 = 0; _i0 < _len1; _i0++) {
            nvsram[_i0] = new NVSRAMRegion();
            nvsram[_i0].xdrDecode(_xdr);
        }
    }
    
    public void xdrEncode(XDROutputStream _xdr) throws RPCError {
        // A null array goes out as a count of 0 and decodes back as an empty array. Null elements
        // are not skipped and would throw NullPointerException.
        int _len0 = (nvsram == null) ? 0 : nvsram.length;
        _xdr.putInt(_len0);
        for(int _i0 = 0; _i0 < _len0; _i0++) {
            nvsram[_i0].xdrEncode(_xdr);
        }
    }
}
