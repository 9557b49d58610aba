/*
 * Holds a diagnostic test outcome as a single int and carries it over XDR as one integer; the
 * constants name the known outcomes, but any int is stored, encoded and decoded without being
 * checked against them.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class RuntimeDiagTestStatus implements XDRType, SYMbolAPIConstants
{
    /**
     *  Invalid
     */
    public static final int DIAG_NONE = -1;
    /**
     *  The test was successful.
     */
    public static final int DIAG_SUCCESS = 0;
    /**
     *  The test failed.
     */
    public static final int DIAG_FAILURE = 1;
    private int value;

    /**
     * Leaves value at 0, so a new instance reads as DIAG_SUCCESS rather than DIAG_NONE until it is
     * set or decoded.
     */
    public RuntimeDiagTestStatus()
    {
    }

    public RuntimeDiagTestStatus(int initialValue)
    {
        this.value = initialValue;
    }

    public RuntimeDiagTestStatus(RuntimeDiagTestStatus old)
    {
        this.value = old.value;
    }

    public int getValue()
    {
        return value;
    }

    public void setValue(int _x)
    {
        this.value = _x;
    }

    /**
     * Overwrites value in place with the next integer from the stream.
     */
    public void xdrDecode(XDRInputStream _xdr) throws RPCError
    {
        value = _xdr.getInt();
    }

    public void xdrEncode(XDROutputStream _xdr) throws RPCError
    {
        _xdr.putInt(value);
    }

}
