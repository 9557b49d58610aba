/*
 * Hands out one shared auth with type 0 and zero-length info as both the initial and the final
 * credential, ignoring the message, so RPCClientGeneric rewrites identical bytes at its auth
 * offset.
 */
package zaltevo.v0830api00.jrpc;

public class RPCNullAuthGenerator implements RPCAuthGenerator
{
    private RPCOpaqueAuth       m_NullAuth;

    public RPCNullAuthGenerator()
    {
        m_NullAuth = new RPCOpaqueAuth();
        m_NullAuth.getType().setValue( 0 );
        m_NullAuth.setInfo( new byte[0] );
    }

    public RPCOpaqueAuth getFinalAuthData( RPCOpaqueAuth initialAuthData, XDRMessageIOV message )
    {
        return( m_NullAuth );
    }

    public RPCOpaqueAuth getInitialAuthData()
    {
        return( m_NullAuth );
    }
}
