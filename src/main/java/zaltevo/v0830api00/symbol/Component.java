/*
 * Component holds one hardware component record and moves it to and from XDR. Nested values are
 * handled by their own xdrDecode and xdrEncode, and the strings and opaques by the stream, in one
 * fixed field order that both directions share. Decoding fills the existing nested objects in
 * place rather than creating new ones.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class Component implements XDRType, SYMbolAPIConstants {
    private ComponentRef componentRef = new ComponentRef();
    private ComponentStatus status = new ComponentStatus();
    private Location physicalLocation = new Location();
    private String serialNumber;
    private ComponentTypeData componentData = new ComponentTypeData();
    /**
     * reserved1 is carried as fixed opaque of 12 bytes; reserved2 is variable-length opaque, so
     * its length travels with it.
     */
    private byte[] reserved1;
    private byte[] reserved2;

    public Component() {}

    /**
     * Fields are copied by reference, so the copy and the source share nested objects and arrays;
     * a later xdrDecode on either rewrites the shared componentRef, status, physicalLocation and
     * componentData.
     */
    public Component(Component other) {
        this.componentRef       = other.componentRef;
        this.status             = other.status;
        this.physicalLocation   = other.physicalLocation;
        this.serialNumber       = other.serialNumber;
        this.componentData      = other.componentData;
        this.reserved1          = other.reserved1;
        this.reserved2          = other.reserved2;
    }

    public void setComponentRef(ComponentRef componentRef) {
        this.componentRef = componentRef;
    }

    public void setStatus(ComponentStatus status) {
        this.status = status;
    }

    public void setPhysicalLocation(Location physicalLocation) {
        this.physicalLocation = physicalLocation;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setComponentData(ComponentTypeData componentData) {
        this.componentData = componentData;
    }

    public void setReserved1(byte[] reserved1) {
        this.reserved1 = reserved1;
    }

    public void setReserved2(byte[] reserved2) {
        this.reserved2 = reserved2;
    }

    public ComponentRef getComponentRef() {
        return componentRef;
    }

    public ComponentStatus getStatus() {
        return status;
    }

    public Location getPhysicalLocation() {
        return physicalLocation;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public ComponentTypeData getComponentData() {
        return componentData;
    }

    public byte[] getReserved1() {
        return reserved1;
    }

    public byte[] getReserved2() {
        return reserved2;
    }

    /**
     * The read order must match xdrEncode exactly, since XDR carries no field tags. Nested objects
     * are decoded in place, so a null set through a setter makes this throw NullPointerException.
     */
    public void xdrDecode(XDRInputStream in) throws RPCError {
        componentRef.xdrDecode(in);
        status.xdrDecode(in);
        physicalLocation.xdrDecode(in);
        serialNumber = in.getString();
        componentData.xdrDecode(in);
        reserved1 = in.getFixedOpaque(12);
        reserved2 = in.getVariableOpaque();
    }

    public void xdrEncode(XDROutputStream out) throws RPCError {
        componentRef.xdrEncode(out);
        status.xdrEncode(out);
        physicalLocation.xdrEncode(out);
        out.putString(serialNumber);
        componentData.xdrEncode(out);
        // The length 12 must stay equal to the getFixedOpaque(12) in xdrDecode, or the fields
        // after it shift.
        out.putFixedOpaque(reserved1, 12);
        out.putVariableOpaque(reserved2);
    }
}
