/*
 * Wraps a port status code as one XDR int; the two declared constants mark a port as bypassed or
 * not bypassed.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class PortStatus implements XDRType, SYMbolAPIConstants {
    /**
     * Starts at 0, which is neither constant; xdrDecode stores any incoming int without checking
     * it against 1 or 2.
     */
    private int      value;

    public static final int PORT_STATUS_BYPASSED = 1;
    public static final int PORT_STATUS_NOT_BYPASSED = 2;

    public PortStatus() {}

    public PortStatus(int value) {
	this.value = value;
    }

    public PortStatus(PortStatus source) {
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
