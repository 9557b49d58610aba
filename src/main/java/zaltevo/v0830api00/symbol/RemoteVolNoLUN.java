/*
 * Wraps one remote volume reference as an XDR value whose wire form is only the encoded
 * RemoteVolRef. Encoding and decoding both delegate to that reference.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

/**
 * LUN not available.
 */
public class RemoteVolNoLUN implements XDRType, SYMbolAPIConstants {

    private RemoteVolRef remoteVolume;

    public RemoteVolNoLUN() {
        remoteVolume = new RemoteVolRef();
    }

    public RemoteVolNoLUN(RemoteVolNoLUN that)
    {
        // Shares the source's RemoteVolRef instead of copying it, so decoding into one object also
        // changes the other.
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
