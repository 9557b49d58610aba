package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

/**
 * This is information about an arbitrary set of ports that
 * are specified by the storage array vendor for various
 * purposes (for example, the scope of a drill-down test).
 */
public class SAPortGroup implements XDRType, SYMbolAPIConstants
{
    /**
     *  The storage array port group reference.
     */
    private SAPortGroupRef saPortGroupRef;
    /**
     *  The user assigned label for this object.
     */
    private UserAssignedLabel label;

    /**
     * Both members are built here because xdrDecode decodes into them in place. If a setter
     * replaces one with null, decode throws NullPointerException.
     */
    public SAPortGroup()
    {
        saPortGroupRef = new SAPortGroupRef();
        label = new UserAssignedLabel();
    }

    /**
     * The copy shares both objects with old, so decoding into either one changes the other.
     */
    public SAPortGroup(SAPortGroup old)
    {
        this.saPortGroupRef = old.saPortGroupRef;
        this.label = old.label;
    }

    public UserAssignedLabel getLabel()
    {
        return label;
    }

    public SAPortGroupRef getSaPortGroupRef()
    {
        return saPortGroupRef;
    }

    public void setLabel(UserAssignedLabel _x)
    {
        this.label = _x;
    }

    public void setSaPortGroupRef(SAPortGroupRef _x)
    {
        this.saPortGroupRef = _x;
    }

    public void xdrDecode(XDRInputStream _xdr) throws RPCError
    {
        saPortGroupRef.xdrDecode(_xdr);
        label.xdrDecode(_xdr);
    }

    public void xdrEncode(XDROutputStream _xdr) throws RPCError
    {
        saPortGroupRef.xdrEncode(_xdr);
        label.xdrEncode(_xdr);
    }

}
