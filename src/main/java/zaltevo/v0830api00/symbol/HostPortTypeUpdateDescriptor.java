/*
 * Pairs a host port reference with an integer host port type index and serializes them through
 * XDR, the reference first and then the index as one XDR int. Decoding reads them back in that
 * same order.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class HostPortTypeUpdateDescriptor implements XDRType,
        SYMbolAPIConstants {
    private HostPortRef hostPortRef;
    private int hostPortTypeIndex;

    public HostPortTypeUpdateDescriptor() {
        this.hostPortRef = new HostPortRef();
    }

    public HostPortTypeUpdateDescriptor(HostPortTypeUpdateDescriptor val) {
        // The reference object is shared with the source, so decoding into either copy changes
        // both; only the index is independent.
        this.hostPortRef = val.hostPortRef;
        this.hostPortTypeIndex = val.hostPortTypeIndex;
    }

    public HostPortRef getHostPortRef() {
        return this.hostPortRef;
    }

    public int getHostPortTypeIndex() {
        return this.hostPortTypeIndex;
    }

    public void setHostPortRef(HostPortRef _x) {
        this.hostPortRef = _x;
    }

    public void setHostPortTypeIndex(int _x) {
        this.hostPortTypeIndex = _x;
    }

    public void xdrDecode(XDRInputStream xdr) throws RPCError {

        this.hostPortRef.xdrDecode(xdr);
        this.hostPortTypeIndex = xdr.getInt();

    }

    public void xdrEncode(XDROutputStream xdr) throws RPCError {

        this.hostPortRef.xdrEncode(xdr);
        xdr.putInt(this.hostPortTypeIndex);

    }
}
