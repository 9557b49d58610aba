/*
 * Wraps a single RemoteVolRef and serializes it by handing both decode and encode to that
 * reference, adding no fields of its own.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class RemoteVolNoArray implements XDRType, SYMbolAPIConstants {
    private RemoteVolRef remoteVolume = new RemoteVolRef();

    public RemoteVolNoArray () {
    }

    /**
     * The copy shares the same RemoteVolRef object with the source, so changes through one are
     * seen by the other, and decoding fills that object in place.
     */
    public RemoteVolNoArray (RemoteVolNoArray that) {
        this.remoteVolume = that.remoteVolume;
    }

    public RemoteVolRef getRemoteVolume() { return remoteVolume; }

    public void setRemoteVolume (RemoteVolRef _x) { this.remoteVolume = _x; }

    public void xdrDecode (XDRInputStream _xdr) throws RPCError {
        remoteVolume.xdrDecode(_xdr);
    }

    public void xdrEncode (XDROutputStream _xdr) throws RPCError {
        remoteVolume.xdrEncode(_xdr);
    }
}
