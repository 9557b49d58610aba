/*
 * Wraps a single MirrorProxyRef and encodes or decodes nothing but that reference, so its XDR
 * bytes are identical to the reference's own. DualMirrorSecondary has the same layout, so which of
 * the two a message carries is decided by the surrounding code, not by anything in the bytes.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class DualMirrorPrimary implements XDRType, SYMbolAPIConstants {

    private MirrorProxyRef mirrorVolume = new MirrorProxyRef();

    public DualMirrorPrimary() {
    }

    public DualMirrorPrimary(DualMirrorPrimary source) {
        this.mirrorVolume = source.mirrorVolume;
    }

    public MirrorProxyRef getMirrorVolume() {
        return mirrorVolume;
    }

    public void setMirrorVolume(MirrorProxyRef value) {
        mirrorVolume = value;
    }

    @Override
    public void xdrDecode(XDRInputStream xdrInputStream) throws RPCError {
        mirrorVolume.xdrDecode(xdrInputStream);
    }

    @Override
    public void xdrEncode(XDROutputStream xdrOutputStream) throws RPCError {
        mirrorVolume.xdrEncode(xdrOutputStream);
    }
}
