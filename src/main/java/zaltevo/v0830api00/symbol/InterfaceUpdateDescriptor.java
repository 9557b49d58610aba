/*
 * Carries a controller reference, a preferred ID and an 8-byte port name, and xdrEncode and
 * xdrDecode move them over XDR in that fixed order. xdrDecode fills the nested ControllerRef in
 * place rather than replacing it, so that object must be present, and the no-argument constructor
 * creates one for that reason.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class InterfaceUpdateDescriptor
implements XDRType, SYMbolAPIConstants {
    private ControllerRef controllerRef;
    private int preferredID;
    private byte[] portName;

    public InterfaceUpdateDescriptor() {
        super();
        this.controllerRef = new ControllerRef();
    }

    /**
     * Copies field by field, so the new descriptor shares the same ControllerRef and portName
     * array with other, and a change made through one shows in both.
     */
    public InterfaceUpdateDescriptor(InterfaceUpdateDescriptor other) {
        super();
        this.controllerRef = other.controllerRef;
        this.preferredID = other.preferredID;
        this.portName = other.portName;
    }

    public ControllerRef getControllerRef() {
        return this.controllerRef;
    }

    public byte[] getPortName() {
        return this.portName;
    }

    public int getPreferredID() {
        return this.preferredID;
    }

    public void setControllerRef(final ControllerRef controllerRef) {
        this.controllerRef = controllerRef;
    }

    public void setPortName(final byte[] portName) {
        this.portName = portName;
    }

    public void setPreferredID(final int preferredID) {
        this.preferredID = preferredID;
    }

    public void xdrDecode(final XDRInputStream xdr)
        throws RPCError {
        
        this.controllerRef.xdrDecode(xdr);
        this.preferredID = xdr.getInt();
        // The port name is read as a fixed opaque of length 8, so both ends must use that same
        // size to stay aligned.
        this.portName = xdr.getFixedOpaque(8);
    }

    public void xdrEncode(final XDROutputStream xdr)
        throws RPCError {
        
        this.controllerRef.xdrEncode(xdr);
        xdr.putInt(this.preferredID);
        xdr.putFixedOpaque(this.portName, 8);
    }

}
