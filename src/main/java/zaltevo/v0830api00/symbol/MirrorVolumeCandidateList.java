/*
 * Holds a list of MirrorVolumeCandidate entries, a return code and a remote configuration
 * generation number in one XDR record. The array is sent as a count followed by each entry.
 * Decoding builds a fresh array of newly created entries, while the return code is decoded in
 * place into its existing object.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class MirrorVolumeCandidateList implements XDRType, SYMbolAPIConstants {
    private MirrorVolumeCandidate[] mirrorVolumeCandidate;
    private ReturnCode returnCode = new ReturnCode();
    private long remoteCfgGeneration;
    
    /** Empty constructor */
    public MirrorVolumeCandidateList() { super(); }
    
    /** Copy constructor */
    public MirrorVolumeCandidateList(MirrorVolumeCandidateList list) {
        super();
        this.mirrorVolumeCandidate = list.mirrorVolumeCandidate;
        this.returnCode = list.returnCode;
        this.remoteCfgGeneration = list.remoteCfgGeneration;
    }
    
    public MirrorVolumeCandidate[] getMirrorVolumeCandidate() { return mirrorVolumeCandidate; }
    public long getRemoteCfgGeneration() { return remoteCfgGeneration; }
    public ReturnCode getReturnCode() { return returnCode; }
    
    public void setMirrorVolumeCandidate(MirrorVolumeCandidate[] _x) {
        mirrorVolumeCandidate = _x;
    }
    
    public void setRemoteCfgGeneration(long _x) {
        remoteCfgGeneration = _x;
    }
    
    public void setReturnCode(ReturnCode _x) {
        returnCode = _x;
    }
    
    public void xdrDecode(XDRInputStream _xdr) throws RPCError {
        // A negative count from the stream makes the array allocation throw
        // NegativeArraySizeException before any entry is read.
        int _len1 = _xdr.getInt();
        mirrorVolumeCandidate = new MirrorVolumeCandidate[_len1];
        for(int _i0 = 0; _i0 < _len1; _i0++) {
            mirrorVolumeCandidate[_i0] = new MirrorVolumeCandidate();
            mirrorVolumeCandidate[_i0].xdrDecode(_xdr);
        }
        returnCode.xdrDecode(_xdr);
        remoteCfgGeneration = _xdr.getLong();
    }
    
    public void xdrEncode(XDROutputStream _xdr) throws RPCError {
        // A null array is sent as a count of 0, so it decodes back as an empty array rather than
        // null; a null element inside the array would throw NullPointerException.
        int _len0 = (mirrorVolumeCandidate == null) ? 0 : mirrorVolumeCandidate.length;
        _xdr.putInt(_len0);
        for(int _i0 = 0; _i0 < _len0; _i0++) {
            mirrorVolumeCandidate[_i0].xdrEncode(_xdr);
        }
        returnCode.xdrEncode(_xdr);
        _xdr.putLong(remoteCfgGeneration);
    }
}
