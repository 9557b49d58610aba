/*
 * Describes one storage array port by three reference objects and an integer port id, and writes
 * or reads them over XDR in a fixed order: port reference, group reference, controller reference,
 * then port id. The no-argument constructor creates the three reference objects so that xdrDecode
 * can fill them in place, which needs each of them to be non-null. The copy constructor shares
 * those reference objects with the original instead of duplicating them.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

/**
 * Contains information on a particular storage array port.
 */
public class SAPort implements XDRType, SYMbolAPIConstants
{
    /**
     *  The storage array port reference.
     */
    private SAPortRef saPortRef;
    /**
     *  The storage array port group reference.
     */
    private SAPortGroupRef saPortGroupRef;
    /**
     *  The controller reference of the controller which has this port.
     */
    private ControllerRef controllerRef;
    /**
     *  The port identifier.
     */
    private int portId;

    public SAPort()
    {
        saPortRef = new SAPortRef();
        saPortGroupRef = new SAPortGroupRef();
        controllerRef = new ControllerRef();
    }

    /**
     * Shallow copy: decoding into this instance or the original also changes the references the
     * other one sees.
     */
    public SAPort(SAPort old)
    {
        this.saPortRef = old.saPortRef;
        this.saPortGroupRef = old.saPortGroupRef;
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

    public SAPortGroupRef getSaPortGroupRef()
    {
        return saPortGroupRef;
    }

    public SAPortRef getSaPortRef()
    {
        return saPortRef;
    }

    public void setControllerRef(ControllerRef _x)
    {
        this.controllerRef = _x;
    }

    public void setPortId(int _x)
    {
        this.portId = _x;
    }

    public void setSaPortGroupRef(SAPortGroupRef _x)
    {
        this.saPortGroupRef = _x;
    }

    public void setSaPortRef(SAPortRef _x)
    {
        this.saPortRef = _x;
    }

    /**
     * Reads must follow the same order as xdrEncode, because XDR carries no field names or tags to
     * match values to fields.
     */
    public void xdrDecode(XDRInputStream _xdr) throws RPCError
    {
        saPortRef.xdrDecode(_xdr);
        saPortGroupRef.xdrDecode(_xdr);
        controllerRef.xdrDecode(_xdr);
        portId = _xdr.getInt();
    }

    public void xdrEncode(XDROutputStream _xdr) throws RPCError
    {
        saPortRef.xdrEncode(_xdr);
        saPortGroupRef.xdrEncode(_xdr);
        controllerRef.xdrEncode(_xdr);
        _xdr.putInt(portId);
    }

}
