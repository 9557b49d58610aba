/*
 * Wraps one int code for an interface speed and carries it over XDR as a single int. The named
 * constants run from 1 to 5, but a no-argument instance holds 0, which matches none of them until
 * setValue or xdrDecode fills it.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class InterfaceSpeed
implements XDRType, SYMbolAPIConstants {
    public static final int SPEED_UNKNOWN = 1;
    public static final int SPEED_1GIG = 2;
    public static final int SPEED_2GIG = 3;
    public static final int SPEED_4GIG = 4;
    public static final int SPEED_10GIG = 5;

    private int value;

    public InterfaceSpeed() {
        super();
    }

    public InterfaceSpeed(int value) {
        super();
        this.value = value;
    }

    public InterfaceSpeed(InterfaceSpeed other) {
        super();
        this.value = other.value;
    }

    public int getValue() {
        return this.value;
    }
    public void setValue(int value) {
        this.value = value;
    }

    /**
     * Any int read is kept as is, including a code outside 1 to 5, and callers get it back
     * unchanged from getValue.
     */
    public void xdrDecode(final XDRInputStream xdr)
        throws RPCError {
        
        this.value = xdr.getInt();
    }

    public void xdrEncode(final XDROutputStream xdr)
        throws RPCError {
        
        xdr.putInt(this.value);
    }

}
