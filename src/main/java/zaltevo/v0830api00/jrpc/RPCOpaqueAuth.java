/*
 * Holds an RPC credential or verifier as a type word followed by variable-length opaque bytes,
 * encoded and decoded in that order. RPCClientGeneric builds one with type 0 and empty info as its
 * verifier and encodes a final credential over the initial one in each call.
 */
package zaltevo.v0830api00.jrpc;

public class RPCOpaqueAuth
    implements XDRType, RPCMsgConstants
{
    // private members
    private RPCAuthType type;
    private byte info[];


    // public methods
    public RPCOpaqueAuth()
    {
        // info is left null here; the shown callers call setInfo before this object is encoded.
        type = new RPCAuthType();
    }

    public RPCOpaqueAuth(RPCOpaqueAuth initialValue)
    {
        type = initialValue.type;
        info = initialValue.info;
    }
    
    public byte[] getInfo()
    {
        return info;
    }
    public RPCAuthType getType()
    {
        return type;
    }

    // set methods...
    public void setInfo(byte[] _x)
    {
        info = _x;
    }
    public void setType(RPCAuthType _x)
    {
        type = _x;
    }


    // xdr methods for encoding and decoding

    public void xdrDecode( XDRInputStream inputStream )
    throws RPCError
    {
        type.xdrDecode( inputStream );

        info = inputStream.getVariableOpaque();
    }

    public void xdrEncode( XDROutputStream outputStream )
    throws RPCError
    {
        type.xdrEncode( outputStream );

        outputStream.putVariableOpaque( info );
    }
};
