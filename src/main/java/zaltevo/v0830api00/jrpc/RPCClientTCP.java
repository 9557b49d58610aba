package zaltevo.v0830api00.jrpc;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;

/**
 * TCP client. The socket is opened in the constructor, and each client keeps one connection for
 * all of its calls.
 */
class RPCClientTCP extends RPCClientGeneric
{
    /**
     * The read timeout, in seconds, is applied as soon as the connection is made.
     */
    private static final int    DEFAULT_TIMEOUT = 25;

    private TCPChannel          m_Channel = null;

    // RPC client which connects over TCP to a known server port.
    RPCClientTCP( InetAddress server, int prog, int vers, int port )
    throws RPCError,
           IOException
    {
        // Obtain program, version, xid and auth generator from generic implementation.
        super( prog, vers );
        // Setup to connect to the known destination.
        prepareConnection( server, port );
    }

    /**
     * The channel is null afterwards, so this client cannot make further calls.
     */
    public void close()
    throws IOException
    {
        // Close the network connection.
        m_Channel.close();
        // Forget the socket object to allow finalization and garbage collection.
        m_Channel = null;
    }

    /**
     * The channel is closed here only when close was never called.
     */
    protected void finalize()
    throws Throwable
    {
        if ( m_Channel != null )
            m_Channel.close();
    }

    public InetAddress getLocalAddress()
    {
        return( m_Channel.getLocalAddress() );
    }

    private void prepareConnection( InetAddress server, int port )
    throws IOException
    {
        // Create the channel and connection.
        m_Channel = new TCPChannel( new Socket( server, port ) );
        // Set the default read timeout.
        setTimeout( DEFAULT_TIMEOUT );
    }

    public void setTimeout( int timeoutInSeconds )
    throws IOException
    {
        m_Channel.setTimeout( timeoutInSeconds );
    }

    /**
     * Replies are taken in stream order. A reply to another xid, such as the late reply to a call
     * that timed out, is passed over.
     */
    public XDRMessageIOV transact( XDRMessageIOV callMsg, int xid )
    throws RPCError,
           IOException
    {
        XDRMessageIOV replyMsg = null;

        // Send the message.
        m_Channel.sendMsg( callMsg );
        // Obtain an answer to our call.
        do
        {
            replyMsg = m_Channel.receiveMsg();
        }
        while ( new XDRInputStream( replyMsg ).getInt() != xid );

        return( replyMsg );
   }
}
