/*
 * Wraps an integer interface-type code and sends it through XDR as a single int. Two values are
 * named: IO_IF_SCSI (1) and IO_IF_FC (2). The setter and the int constructor do no checking.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class IOInterfaceType implements XDRType, SYMbolAPIConstants {
    public static final int IO_IF_SCSI = 1;
    public static final int IO_IF_FC = 2;

    /**
     * Defaults to 0, which matches neither named constant.
     */
    private int value;

    public IOInterfaceType() {

    }

    public IOInterfaceType(int value) {
        this.value = value;
    }

    public IOInterfaceType(IOInterfaceType val) {
        this.value = val.value;
    }

    public int getValue() {
        return this.value;
    }

    public void setValue(int _x) {
        this.value = _x;
    }

    public void xdrDecode(XDRInputStream xdr) throws RPCError {

        this.value = xdr.getInt();

    }

    public void xdrEncode(XDROutputStream xdr) throws RPCError {

        xdr.putInt(this.value);

    }
}
