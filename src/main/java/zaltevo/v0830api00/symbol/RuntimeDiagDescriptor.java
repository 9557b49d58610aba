/*
 * Holds a request to run diagnostics on one controller and carries it across an XDR stream.
 * xdrEncode and xdrDecode handle the same five fields in the same order, and the reader matches
 * them by position only, so a field added or moved in one method must be moved in the other too.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

/**
 * Request to run run-time diagnostics on a controller: the test, the channel and the optional
 * test pattern.
 */
public class RuntimeDiagDescriptor implements XDRType, SYMbolAPIConstants
{
    private ControllerRef controllerRef;
    private RuntimeDiagTestID runtimeDiagTestID;
    private int channel;
    private boolean usePattern;
    /**
     * Sent as a variable-length opaque; null is sent as an empty one.
     */
    private byte[] pattern;

    public RuntimeDiagDescriptor()
    {
        // The two nested fields are decoded in place, so they must exist before xdrDecode runs;
        // channel starts at 0, usePattern false and pattern null.
        controllerRef = new ControllerRef();
        runtimeDiagTestID = new RuntimeDiagTestID();
    }

    public RuntimeDiagTestID getRuntimeDiagTestID()
    {
        return runtimeDiagTestID;
    }

    public int getChannel()
    {
        return channel;
    }

    public void setControllerRef(ControllerRef _x)
    {
        this.controllerRef = _x;
    }

    public void setRuntimeDiagTestID(RuntimeDiagTestID _x)
    {
        this.runtimeDiagTestID = _x;
    }

    public void setChannel(int _x)
    {
        this.channel = _x;
    }

    public void setUsePattern(boolean _x)
    {
        this.usePattern = _x;
    }

    public void setPattern(byte[] _x)
    {
        this.pattern = _x;
    }

    public void xdrDecode(XDRInputStream _xdr) throws RPCError
    {
        controllerRef.xdrDecode(_xdr);
        runtimeDiagTestID.xdrDecode(_xdr);
        channel = _xdr.getInt();
        usePattern = _xdr.getBoolean();
        // The pattern is read whatever usePattern holds, matching xdrEncode, which always writes
        // it.
        pattern = _xdr.getVariableOpaque();
    }

    public void xdrEncode(XDROutputStream _xdr) throws RPCError
    {
        controllerRef.xdrEncode(_xdr);
        runtimeDiagTestID.xdrEncode(_xdr);
        _xdr.putInt(channel);
        _xdr.putBoolean(usePattern);
        _xdr.putVariableOpaque(pattern);
    }

}
