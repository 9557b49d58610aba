/*
 * Holds one int code for a network interface type and reads or writes it as a single XDR int;
 * NetInterfaceTypeData tests this code to decide whether Ethernet details follow.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class NetInterfaceType implements XDRType, SYMbolAPIConstants {
    /**
     * Defaults to 0, which matches no declared constant; decoding stores whatever int arrives
     * without checking it.
     */
    private int      value;

    public static final int NET_IF_ETHERNET = 1;

    public NetInterfaceType() {}

    public NetInterfaceType(int value) {
	this.value = value;
    }

    public NetInterfaceType(NetInterfaceType source) {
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
