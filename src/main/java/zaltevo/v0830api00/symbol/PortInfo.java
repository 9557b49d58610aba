/*
 * Describes one port as its status code, its type code and two reserved byte areas, read and
 * written over XDR in that fixed order; PortInfoList sends a sequence of these.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class PortInfo implements XDRType, SYMbolAPIConstants {
    private PortStatus portStatus = new PortStatus();
    private PortType portType = new PortType();
    /**
     * Exactly 12 bytes on the wire with no length prefix; null after default construction until
     * set or decoded.
     */
    private byte[]   reserved1;

    /**
     * Length-prefixed, so its size may vary between messages.
     */
    private byte[]   reserved2;

    public PortInfo() {}

    /**
     * Shallow copy: status, type and both byte arrays are shared with the source.
     */
    public PortInfo(PortInfo source) {
	this.portStatus = source.portStatus;
	this.portType = source.portType;
	this.reserved1 = source.reserved1;
	this.reserved2 = source.reserved2;
    }

    public PortStatus getPortStatus() { return this.portStatus; }
    public PortType getPortType() { return this.portType; }
    public byte[] getReserved1() { return this.reserved1; }
    public byte[] getReserved2() { return this.reserved2; }
    public void setPortStatus(PortStatus portStatus) { this.portStatus = portStatus; }
    public void setPortType(PortType portType) { this.portType = portType; }
    public void setReserved1(byte[] reserved1) { this.reserved1 = reserved1; }
    public void setReserved2(byte[] reserved2) { this.reserved2 = reserved2; }

    public void xdrDecode(XDRInputStream xdr) throws RPCError  {
	portStatus.xdrDecode(xdr);
	portType.xdrDecode(xdr);
	reserved1 = xdr.getFixedOpaque(12);
	reserved2 = xdr.getVariableOpaque();
    }
    public void xdrEncode(XDROutputStream xdr) throws RPCError {
	portStatus.xdrEncode(xdr);
	portType.xdrEncode(xdr);
	xdr.putFixedOpaque(reserved1, 12);
	xdr.putVariableOpaque(reserved2);
    }
}
