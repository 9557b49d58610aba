/*
 * Describes one connection record and serializes it through XDR. It holds its own reference, a
 * source host id, a host port reference, an SA port reference and an online flag. Decode and
 * encode follow that same field order, which fixes the wire layout. The three reference members
 * are created up front because decoding fills them in place.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class HostSAConnection implements XDRType, SYMbolAPIConstants {
    private HostSAConnectionRef hostSAConnectionRef;
    private int srcHostId;
    private HostPortRef hostPortRef;
    private SAPortRef saPortRef;
    private boolean online;

    public HostSAConnection() {
        // The int and boolean need no setup; only the object members must exist before xdrDecode
        // runs.
        this.hostSAConnectionRef = new HostSAConnectionRef();
        this.hostPortRef = new HostPortRef();
        this.saPortRef = new SAPortRef();
    }

    public HostSAConnection(HostSAConnection val) {
        // The reference members are shared with the source, not copied, while srcHostId and online
        // are copied by value.
        this.hostSAConnectionRef = val.hostSAConnectionRef;
        this.srcHostId = val.srcHostId;
        this.hostPortRef = val.hostPortRef;
        this.saPortRef = val.saPortRef;
        this.online = val.online;
    }

    public HostPortRef getHostPortRef() {
        return this.hostPortRef;
    }

    public HostSAConnectionRef getHostSAConnectionRef() {
        return this.hostSAConnectionRef;
    }

    public boolean getOnline() {
        return this.online;
    }

    public SAPortRef getSaPortRef() {
        return this.saPortRef;
    }

    public int getSrcHostId() {
        return this.srcHostId;
    }

    public void setHostPortRef(HostPortRef _x) {
        this.hostPortRef = _x;
    }

    public void setHostSAConnectionRef(HostSAConnectionRef _x) {
        this.hostSAConnectionRef = _x;
    }

    public void setOnline(boolean _x) {
        this.online = _x;
    }

    public void setSaPortRef(SAPortRef _x) {
        this.saPortRef = _x;
    }

    public void setSrcHostId(int _x) {
        this.srcHostId = _x;
    }

    public void xdrDecode(XDRInputStream xdr) throws RPCError {

        this.hostSAConnectionRef.xdrDecode(xdr);
        this.srcHostId = xdr.getInt();
        this.hostPortRef.xdrDecode(xdr);
        this.saPortRef.xdrDecode(xdr);
        this.online = xdr.getBoolean();

    }

    public void xdrEncode(XDROutputStream xdr) throws RPCError {

        this.hostSAConnectionRef.xdrEncode(xdr);
        xdr.putInt(this.srcHostId);
        this.hostPortRef.xdrEncode(xdr);
        this.saPortRef.xdrEncode(xdr);
        xdr.putBoolean(this.online);

    }
}
