/*
 * Wraps a port type code as one XDR int, with constants for GBIC, DB9 and SFP ports; PortInfo
 * carries one of these.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class PortType implements XDRType, SYMbolAPIConstants {
    /**
     * Defaults to 0, outside the declared 1 to 3; decoded values are stored unchecked, so a caller
     * must handle codes it does not know.
     */
    private int      value;

    public static final int PORT_TYPE_GBIC = 1;
    public static final int PORT_TYPE_DB9 = 2;
    public static final int PORT_TYPE_SFP = 3;

    public PortType() {}

    public PortType(int value) {
	this.value = value;
    }

    public PortType(PortType source) {
	this.value = source.value;
    }

    public int getValue() { return this.value; }
    public void setValue(int value) { this.value = value; }

    public void xdrDecode(XDRInputStream xdr) throws RPCError  {
        value = xdr.getInt();
    }
    public void xdrEncode(XDROutputStream xdr) throws RPCError {
        xdr.putInt(value);
    }
}
