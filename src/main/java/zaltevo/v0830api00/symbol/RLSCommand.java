/*
 * Holds one int command code that selects what an RLS request covers; decode and encode each read
 * or write just that int.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class RLSCommand implements XDRType, SYMbolAPIConstants {
    /**
     * Defaults to 0, which matches none of the three constants, and RLSCommandDescriptor treats
     * such a value as having no extra payload.
     */
    private int value;

    public static final int RLS_GET_ALL = 1;
    public static final int RLS_GET_CHANNELS = 2;
    public static final int RLS_GET_DEVICES = 3;

    public RLSCommand () {
    }

    public RLSCommand (int initialValue) {
        this.value = initialValue;
    }

    public RLSCommand (RLSCommand that) {
        this.value = that.value;
    }

    public int getValue() { return value; }
    public void setValue (int _x) { this.value = _x; }

    public void xdrDecode (XDRInputStream _xdr) throws RPCError {
        value = _xdr.getInt();
    }

    public void xdrEncode (XDROutputStream _xdr) throws RPCError {
        _xdr.putInt(value);
    }
}
