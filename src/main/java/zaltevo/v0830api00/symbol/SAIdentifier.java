package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

/**
 * The identifier of a storage array.
 */
public class SAIdentifier implements XDRType, SYMbolAPIConstants
{
    /**
     *  The world wide unique identifier of the storage array that is comprised of the vendor OUI which makes up
     *  the first 24 bits in the array.<BR> 
     *       24 bits vendor identifier (OUI) is highest order then.<BR> 
     *     
     * 
     *                   36 bits unique identifier for the vendor.
     */
    private byte[] worldWideName;

    public SAIdentifier()
    {
    }

    public SAIdentifier(SAIdentifier old)
    {
        // The copy shares the same byte array as old, so an element change in one shows in the
        // other.
        this.worldWideName = old.worldWideName;
    }

    public byte[] getWorldWideName()
    {
        return worldWideName;
    }

    public void setWorldWideName(byte[] _x)
    {
        this.worldWideName = _x;
    }

    public void xdrDecode(XDRInputStream _xdr) throws RPCError
    {
        // The name is read as variable-length opaque, so its length comes from the stream and is
        // not checked against the bit layout described above.
        worldWideName = _xdr.getVariableOpaque();
    }

    public void xdrEncode(XDROutputStream _xdr) throws RPCError
    {
        _xdr.putVariableOpaque(worldWideName);
    }

}
