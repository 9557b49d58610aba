package zaltevo.v0830api00.jrpc;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Date;

/**
 * UDP client on an unconnected datagram socket. The total wait per call is enforced in transact.
 */
class RPCClientUDP extends RPCClientGeneric
{
    private static final int    DEFAULT_TIMEOUT = 25;

    private InetAddress         m_ServerAddress;
    private int                 m_ServerPort;
    private UDPChannel          m_Channel = null;
    /**
     * Stored in milliseconds: 25 s gives 25000.
     */
    private long                m_Timeout = ( DEFAULT_TIMEOUT * 1000 );

    // RPC client which sends datagrams to a known server port.
    RPCClientUDP( InetAddress server, int prog, int vers, int port )
    throws RPCError,
           IOException
    {
        // Obtain program, version, xid and auth generator from generic implementation.
        super( prog, vers );

        // Save the server address.
        m_ServerAddress = server;
        m_ServerPort = port;

        // Create the channel.
        m_Channel = new UDPChannel( new DatagramSocket() );
    }

    public void close()
    throws IOException
    {
        // Close the network connection.
        m_Channel.close();
        // Forget the socket object to allow finalization and garbage collection.
        m_Channel = null;
    }

    /**
     * Reads the leading xid big-endian from the first buffer, so bytes 00 00 01 02 give 258. It
     * returns -1 when that buffer holds fewer than 4 bytes.
     */
    private int fetchXid( XDRMessageIOV msg )
    {
        byte buffer[] = msg.getBuffer( 0 );
        int xid = -1;

        if ( buffer.length < 4 )
            return( xid );
        xid = ( ( buffer[0] & 0xFF ) << 24 ) | ( ( buffer[1] & 0xFF ) << 16 ) |
              ( ( buffer[2] & 0xFF ) << 8 )  | ( buffer[3] & 0xFF );

        return( xid );
    }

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

    /**
     * Seconds are converted to milliseconds in int arithmetic, so inputs above 2147483 overflow. A
     * non-zero value is only stored and is applied in transact. Zero means no deadline and is
     * passed straight to the channel.
     */
    public void setTimeout( int timeoutInSeconds )
    throws IOException
    {
        m_Timeout = ( timeoutInSeconds * 1000 );
        if ( timeoutInSeconds == 0 )
            m_Channel.setTimeout( 0 );
    }

    /**
     * The call is sent once with no retransmission. Datagrams are read until one carries the
     * matching xid, and the others are dropped.
     */
    public XDRMessageIOV transact( XDRMessageIOV callMsg, int xid )
    throws RPCError,
           IOException
    {
        boolean         done = false;
        UDPMessageBundle outBundle = null;
        UDPMessageBundle inBundle = null;
        XDRMessageIOV   replyMsg = null;

        // Send the message.
        outBundle = new UDPMessageBundle( callMsg, m_ServerAddress, m_ServerPort );
        m_Channel.sendMsg( outBundle );

        // Obtain an answer to our call.
        Date    time1 = new Date();

        while( !done )
        {
            // If we have a timeout, adjust the UDP read timeout for this call.
            if ( m_Timeout > 0 )
            {
                Date    time2 = new Date();
                long    deltaTime = ( time2.getTime() - time1.getTime() );

                // The comparison is strict, so exactly m_Timeout elapsed still allows one more
                // read.
                if ( deltaTime > m_Timeout )
                    throw new RPCError( RPCError.TIMEOUT );

                // The +1 keeps the value above 0, which setTimeout uses to mean no timeout. With
                // 25000 ms set and 25000 ms elapsed, the read gets 1 ms.
                m_Channel.setTimeout( (int)( m_Timeout - deltaTime ) + 1 );
            }

            // Attempt to receive a message.
            inBundle = m_Channel.receiveMsg();
            // Verify that this is not a different call reply (same port).
            replyMsg = inBundle.getMsg();
            if ( fetchXid( replyMsg ) == xid )
                done = true;
            else
                replyMsg = null;
        }

        return( replyMsg );
    }
}
