package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

/**
 * Identifies a run-time diagnostics test, or all of them.
 */
public class RuntimeDiagTestID implements XDRType, SYMbolAPIConstants
{
    private int value;

    public RuntimeDiagTestID()
    {
    }

    public RuntimeDiagTestID(int initialValue)
    {
        this.value = initialValue;
    }

    public int getValue()
    {
        return value;
    }

    public void setValue(int _x)
    {
        this.value = _x;
    }

    public void xdrDecode(XDRInputStream _xdr) throws RPCError
    {
        value = _xdr.getInt();
    }

    public void xdrEncode(XDROutputStream _xdr) throws RPCError
    {
        _xdr.putInt(value);
    }

}
