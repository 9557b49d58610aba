/*
 * Wraps a single mirror proxy reference as an XDR record whose encoding is exactly that
 * reference's encoding, with nothing added.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class MirrorUnsynchronized implements XDRType, SYMbolAPIConstants {
    /**
     * Created eagerly so xdrDecode can fill it in place; setting it to null makes both decode and
     * encode throw NullPointerException.
     */
    private MirrorProxyRef mirrorVolume = new MirrorProxyRef();
    
    /** Empty constructor */
    public MirrorUnsynchronized() { super(); }
    
    /** Copy constructor */
    public MirrorUnsynchronized(MirrorUnsynchronized unsynchronized) {
        super();
        this.mirrorVolume = unsynchronized.mirrorVolume;
    }
    
    public MirrorProxyRef getMirrorVolume() { return mirrorVolume; }
    
    public void setMirrorVolume(MirrorProxyRef _x) {
        mirrorVolume = _x;
    }
    
    public void xdrDecode(XDRInputStream _xdr) throws RPCError {
        mirrorVolume.xdrDecode(_xdr);
    }
    
    public void xdrEncode(XDROutputStream _xdr) throws RPCError {
        mirrorVolume.xdrEncode(_xdr);
    }
}
