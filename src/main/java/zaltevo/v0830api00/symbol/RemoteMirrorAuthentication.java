/*
 * Bundles an SAIdentifier, a long cfgGen and a volWwn byte array, serialized in that order. The
 * array goes through the stream's variable-opaque methods, so its length travels with it rather
 * than being fixed.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class RemoteMirrorAuthentication implements XDRType, SYMbolAPIConstants {
    private SAIdentifier arrayId = new SAIdentifier();
    private long cfgGen;
    private byte volWwn[];

    public RemoteMirrorAuthentication () {
    }

    /**
     * Shares arrayId and the volWwn array with the source instead of copying them.
     */
    public RemoteMirrorAuthentication (RemoteMirrorAuthentication that) {
        this.arrayId = that.arrayId;
        this.cfgGen = that.cfgGen;
        this.volWwn = that.volWwn;
    }

    public SAIdentifier getArrayId() { return arrayId; }
    public long getCfgGen() { return cfgGen; }
    public byte[] getVolWwn() { return volWwn; }

    public void setArrayId (SAIdentifier _x) { this.arrayId = _x; }
    public void setCfgGen (long _x) { this.cfgGen = _x; }
    public void setVolWwn (byte[] _x) { this.volWwn = _x; }

    public void xdrDecode (XDRInputStream _xdr) throws RPCError {
        // arrayId is decoded in place and so must be non-null before decoding.
        arrayId.xdrDecode(_xdr);
        cfgGen = _xdr.getLong();
        volWwn = _xdr.getVariableOpaque();
    }

    public void xdrEncode (XDROutputStream _xdr) throws RPCError {
        arrayId.xdrEncode(_xdr);
        _xdr.putLong(cfgGen);
        _xdr.putVariableOpaque(volWwn);
    }
}
