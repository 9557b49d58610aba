/*
 * Wraps a single remote volume reference as an XDR value, so its wire form is exactly the encoded
 * RemoteVolRef with nothing before or after it. Encoding and decoding both hand the stream
 * straight to that reference.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

/**
 * Remote volume with no fabric.
 */
public class RemoteVolNoFabric implements XDRType, SYMbolAPIConstants {

    private RemoteVolRef remoteVolume;

    public RemoteVolNoFabric() {
        remoteVolume = new RemoteVolRef();
    }

    public RemoteVolNoFabric(RemoteVolNoFabric that)
    {
        // Shares the same RemoteVolRef object with the source, so decoding into either copy
        // changes both.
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
