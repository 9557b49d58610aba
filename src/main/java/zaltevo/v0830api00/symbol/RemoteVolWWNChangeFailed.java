/*
 * Carries the reference of the remote volume as an XDR value and adds no fields of its own, so its
 * wire form is just the encoded RemoteVolRef.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

/**
 * WWN change of remote volume failed.
 */
public class RemoteVolWWNChangeFailed implements XDRType,
        SYMbolAPIConstants {

   private RemoteVolRef remoteVolume;

    public RemoteVolWWNChangeFailed() {
        // Created here because xdrDecode fills this object in place; a null set through the setter
        // would make decode and encode throw.
        remoteVolume = new RemoteVolRef();
    }

    public RemoteVolWWNChangeFailed(RemoteVolWWNChangeFailed that) {
        this.remoteVolume = that.remoteVolume;
    }

    public RemoteVolRef getRemoteVolume() {
        return remoteVolume;
    }

    public void setRemoteVolume(RemoteVolRef _x) {
        this.remoteVolume = _x;
    }

    public void xdrDecode(XDRInputStream _xdr) throws RPCError {
        remoteVolume.xdrDecode(_xdr);
    }

    public void xdrEncode(XDROutputStream _xdr) throws RPCError {
        remoteVolume.xdrEncode(_xdr);
    }
}
