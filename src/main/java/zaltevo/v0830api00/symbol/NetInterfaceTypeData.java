/*
 * Encodes a tagged union: the interface-type code is written first, and the EthernetInterfaceInfo
 * follows only when that code equals NET_IF_ETHERNET. Encode and decode take the same branch, so
 * the tag must come before the payload on the wire.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class NetInterfaceTypeData implements XDRType, SYMbolAPIConstants {
    private NetInterfaceType interfaceType = new NetInterfaceType();
    private EthernetInterfaceInfo ethernet = new EthernetInterfaceInfo();

    public NetInterfaceTypeData() {}

    /**
     * The copy shares the same nested objects as the source, so decoding into one changes the
     * other.
     */
    public NetInterfaceTypeData(NetInterfaceTypeData source) {
	this.interfaceType = source.interfaceType;
	this.ethernet = source.ethernet;
    }

    public EthernetInterfaceInfo getEthernet() { return this.ethernet; }
    public NetInterfaceType getInterfaceType() { return this.interfaceType; }
    public void setEthernet(EthernetInterfaceInfo ethernet) { this.ethernet = ethernet; }
    public void setInterfaceType(NetInterfaceType interfaceType) { this.interfaceType = interfaceType; }

    public void xdrDecode(XDRInputStream xdr) throws RPCError  {
	interfaceType.xdrDecode(xdr);
	// Any code other than 1 reads nothing more, and ethernet keeps whatever it held before.
	switch (interfaceType.getValue()) {
	  case NetInterfaceType.NET_IF_ETHERNET:
	    ethernet.xdrDecode(xdr);
            break;
        }
    }
    public void xdrEncode(XDROutputStream xdr) throws RPCError {
	interfaceType.xdrEncode(xdr);
	switch (interfaceType.getValue()) {
	  case NetInterfaceType.NET_IF_ETHERNET:
	    ethernet.xdrEncode(xdr);
            break;
        }
    }
}
