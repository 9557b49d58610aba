/*
 * Groups a host port reference, an 8-byte host port name and a user-assigned label into one record
 * that is serialized member by member through XDR. Decode and encode visit the members in the same
 * order (reference, name, label), so the wire layout comes from that order, and changing it in one
 * method alone would misalign the stream.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class HostPortRenameDescriptor implements XDRType, SYMbolAPIConstants {
    private HostPortRef hostPortRef;
    private HostPortName hostPortName;
    private UserAssignedLabel label;

    public HostPortRenameDescriptor() {
        // xdrDecode decodes into these existing objects rather than creating new ones, so each
        // member must be non-null before decoding.
        this.hostPortRef = new HostPortRef();
        this.hostPortName = new HostPortName();
        this.label = new UserAssignedLabel();
    }

    public HostPortRenameDescriptor(HostPortRenameDescriptor val) {
        // The member objects are shared with the source, so decoding into either copy changes
        // both.
        this.hostPortRef = val.hostPortRef;
        this.hostPortName = val.hostPortName;
        this.label = val.label;
    }

    public HostPortName getHostPortName() {
        return this.hostPortName;
    }

    public HostPortRef getHostPortRef() {
        return this.hostPortRef;
    }

    public UserAssignedLabel getLabel() {
        return this.label;
    }

    public void setHostPortName(HostPortName _x) {
        this.hostPortName = _x;
    }

    public void setHostPortRef(HostPortRef _x) {
        this.hostPortRef = _x;
    }

    public void setLabel(UserAssignedLabel _x) {
        this.label = _x;
    }

    public void xdrDecode(XDRInputStream xdr) throws RPCError {

        this.hostPortRef.xdrDecode(xdr);
        this.hostPortName.xdrDecode(xdr);
        this.label.xdrDecode(xdr);

    }

    public void xdrEncode(XDROutputStream xdr) throws RPCError {

        this.hostPortRef.xdrEncode(xdr);
        this.hostPortName.xdrEncode(xdr);
        this.label.xdrEncode(xdr);

    }
}
