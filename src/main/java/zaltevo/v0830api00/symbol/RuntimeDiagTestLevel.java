package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

/**
 * The level of diagnostics that a test is to perform. The values are as follows:
 */
public class RuntimeDiagTestLevel implements XDRType, SYMbolAPIConstants
{
    /**
     *  diagLevelInternal test should only perform tests, with the knowledge of product internals.
     */
    public static final int DIAG_LEVEL_INTERNAL = 0;
    /**
     *  diagLevelExternal test should only exercise the documented external interfaces.
     */
    public static final int DIAG_LEVEL_EXTERNAL = 1;
    /**
     * Holds one of the DIAG_LEVEL_ constants, but any int is accepted here and by xdrDecode. A
     * default-built level holds 0, which equals DIAG_LEVEL_INTERNAL.
     */
    private int value;

    public RuntimeDiagTestLevel()
    {
    }

    public RuntimeDiagTestLevel(int initialValue)
    {
        this.value = initialValue;
    }

    public RuntimeDiagTestLevel(RuntimeDiagTestLevel old)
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
     * Reads exactly one int, the same single int xdrEncode writes, so the two must stay symmetric.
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
