/*
 * Holds an 8-byte opaque value and moves it through an XDR stream as fixed-length opaque data in
 * both directions, so decode and encode agree on the size.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class HostPortName implements XDRType, SYMbolAPIConstants {

    private byte value[];

    public HostPortName() {

    }

    public HostPortName(HostPortName val) {
        // The array is shared with the source, not copied.
        this.value = val.value;
    }

    public byte[] getValue() {
        return this.value;
    }

    public void setValue(byte _x[]) {
        this.value = _x;
    }

    public void xdrDecode(XDRInputStream xdr) throws RPCError {

        this.value = xdr.getFixedOpaque(8);

    }

    public void xdrEncode(XDROutputStream xdr) throws RPCError {

        xdr.putFixedOpaque(this.value, 8);

    }
}
