/*
 * Sends an array of PortInfo as an XDR count followed by that many entries, and rebuilds it the
 * same way on decode.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class PortInfoList implements XDRType, SYMbolAPIConstants {
    private PortInfo[]  ports;

    public PortInfoList() {}

    public PortInfoList(PortInfoList source) {
	this.ports = source.ports;
    }

    public PortInfo[] getPorts() { return this.ports; }
    public void setPorts(PortInfo[] ports) { this.ports = ports; }

    public void xdrDecode(XDRInputStream xdr) throws RPCError  {
	// Each entry gets a new PortInfo, so decoded entries never share objects with earlier ones.
	int len0 = xdr.getInt();
	this.ports = new PortInfo[len0];
	for (int i = 0; i < len0; i++) {
          this.ports[i] = new PortInfo();
          this.ports[i].xdrDecode(xdr);
	}
    }
    public void xdrEncode(XDROutputStream xdr) throws RPCError {
	// A null list is written as count 0 and then decodes as an empty, non-null array.
	int len0 = (ports == null) ? 0 : ports.length;
	xdr.putInt(len0);
	for (int i = 0; i < len0; i++) {
          ports[i].xdrEncode(xdr);
	}
    }
}
