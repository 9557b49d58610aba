/*
 * Pairs a long cfgGen with a digest byte array, written as the long followed by a fixed 20-byte
 * opaque field with no length prefix.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class RemoteMirrorAuthenticator implements XDRType, SYMbolAPIConstants {
    private long cfgGen;
    private byte digest[];

    public RemoteMirrorAuthenticator () {
    }

    public RemoteMirrorAuthenticator (RemoteMirrorAuthenticator that) {
        this.cfgGen = that.cfgGen;
        this.digest = that.digest;
    }

    public long getCfgGen() { return cfgGen; }
    public byte[] getDigest() { return digest; }

    public void setCfgGen (long _x) { this.cfgGen = _x; }
    public void setDigest (byte[] _x) { this.digest = _x; }

    public void xdrDecode (XDRInputStream _xdr) throws RPCError {
        cfgGen = _xdr.getLong();
        // The 20 here must match the 20 in xdrEncode, since no length is sent and the reader
        // relies on the fixed size.
        digest = _xdr.getFixedOpaque(20);
    }

    public void xdrEncode (XDROutputStream _xdr) throws RPCError {
        _xdr.putLong(cfgGen);
        _xdr.putFixedOpaque(digest, 20);
    }
}
