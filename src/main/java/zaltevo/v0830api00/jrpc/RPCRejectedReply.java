/*
 * Holds the body of a denied RPC reply: a status word followed, depending on it, by either a
 * version range or an auth status. All three parts are created up front, and only the one matching
 * the status is read or written, so the other keeps whatever it held before.
 */
package zaltevo.v0830api00.jrpc;

public class RPCRejectedReply
    implements XDRType, RPCMsgConstants
{
    // private members
    private RPCRejectedStatus status;
    private RPCVersionRange versions;
    private RPCAuthStatus authStatus;

    // public methods
    public RPCRejectedReply()
    {
        status = new RPCRejectedStatus();
        versions = new RPCVersionRange();
        authStatus = new RPCAuthStatus();
    }

    public RPCRejectedReply(RPCRejectedReply initialValue)
    {
        status = initialValue.status;
        versions = initialValue.versions;
        authStatus = initialValue.authStatus;
    }
    
    public RPCAuthStatus getAuthStatus()
    {
        return authStatus;
    }
    public RPCRejectedStatus getStatus()
    {
        return status;
    }
    public RPCVersionRange getVersions()
    {
        return versions;
    }

    // set methods...
    public void setAuthStatus(RPCAuthStatus _x)
    {
        authStatus = _x;
    }
    public void setStatus(RPCRejectedStatus _x)
    {
        status = _x;
    }
    public void setVersions(RPCVersionRange _x)
    {
        versions = _x;
    }


    // xdr methods for encoding and decoding

    public void xdrDecode( XDRInputStream inputStream )
    throws RPCError
    {
        status.xdrDecode( inputStream );

        // RPC_MISMATCH (0) reads the version range and AUTH_ERROR (1) reads the auth status; any
        // other status reads nothing further, leaving the stream just past the status word.
        switch ( status.getValue() )
        {
            case RPCRejectedStatus.RPC_MISMATCH:
                versions.xdrDecode( inputStream );
                break;
            case RPCRejectedStatus.AUTH_ERROR:
                authStatus.xdrDecode( inputStream );
                break;
            default:
                break;
        }
    }

    public void xdrEncode( XDROutputStream outputStream )
    throws RPCError
    {
        status.xdrEncode( outputStream );

        // Mirrors decode, so the bytes written here decode back to the same parts; with status
        // AUTH_ERROR only authStatus is written even if versions was filled in.
        switch ( status.getValue() )
        {
            case RPCRejectedStatus.RPC_MISMATCH:
                versions.xdrEncode( outputStream );
                break;
            case RPCRejectedStatus.AUTH_ERROR:
                authStatus.xdrEncode( outputStream );
                break;
            default:
                break;
        }
    }
};
