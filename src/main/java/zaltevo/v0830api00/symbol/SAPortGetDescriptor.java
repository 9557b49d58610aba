/*
 * Names one controller port by a controller reference and an integer port id, and carries both
 * over XDR with the reference first. The no-argument constructor creates the reference object
 * because xdrDecode fills it in place.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

/**
 * Descriptor of a particular controller port.
 */
public class SAPortGetDescriptor implements XDRType, SYMbolAPIConstants
{
    /**
     *  The controller reference of the controller which has this port.
     */
    private ControllerRef controllerRef;
    /**
     *  The port identifier to returns information about.
     */
    private int portId;

    public SAPortGetDescriptor()
    {
        controllerRef = new ControllerRef();
    }

    /**
     * Shares the original's ControllerRef object rather than copying it, so a change made through
     * either instance shows in both.
     */
    public SAPortGetDescriptor(SAPortGetDescriptor old)
    {
        this.controllerRef = old.controllerRef;
        this.portId = old.portId;
    }

    public ControllerRef getControllerRef()
    {
        return controllerRef;
    }

    public int getPortId()
    {
        return portId;
    }

    public void setControllerRef(ControllerRef _x)
    {
        this.controllerRef = _x;
    }

    public void setPortId(int _x)
    {
        this.portId = _x;
    }

    /**
     * A null controllerRef, for example after setControllerRef(null), makes this throw before
     * portId is read.
     */
    public void xdrDecode(XDRInputStream _xdr) throws RPCError
    {
        controllerRef.xdrDecode(_xdr);
        portId = _xdr.getInt();
    }

    public void xdrEncode(XDROutputStream _xdr) throws RPCError
    {
        controllerRef.xdrEncode(_xdr);
        _xdr.putInt(portId);
    }

}
