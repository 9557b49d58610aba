package zaltevo.v0830api00.jrpc;

import zaltevo.trace.Trace;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Date;

/**
 * Base RPC client. It encodes each call, leaves sending and receiving to the subclass through
 * transact, and then checks the reply against the call's xid.
 */
public abstract class RPCClientGeneric
{
    private int                 m_Program;
    private int                 m_Version;
    private int                 m_NextXid;
    private RPCAuthGenerator    m_AuthGenerator;
    private RPCOpaqueAuth       m_NullVerifier;

    /**
     * Six 4-byte XDR words come before the credential: xid, message type, RPC version, program,
     * version and procedure, so 6 × 4 = 24.
     */
    private static final int    CLIENT_AUTH_OFFSET = 24;

    public RPCClientGeneric( int program, int version )
    {
        m_Program = program;
        m_Version = version;
        // Seeding from the current time in seconds makes a restarted client begin at a different
        // xid than the run before it.
        m_NextXid = (int)( new Date().getTime() / 1000 );
        m_AuthGenerator = new RPCNullAuthGenerator();
        m_NullVerifier = new RPCOpaqueAuth();
        // The verifier is auth type 0 with an empty body, and every call uses this same object.
        m_NullVerifier.getType().setValue( 0 );
        m_NullVerifier.setInfo( new byte[0] );
    }

    /**
     * The initial credential is encoded as a placeholder. The generator then sees the complete
     * message and returns the final credential, which is written over the placeholder at offset
     * 24. The final credential must encode to the same length as the initial one, because the
     * verifier and arguments after it are not moved.
     */
    protected XDRMessageIOV buildRequestMsg( int proc, int xid, XDRType args )
    throws RPCError
    {
        XDRMessageIOV message = null;
        XDROutputStream xdrOut = new XDROutputStream();
        RPCMsg msg = new RPCMsg();
        RPCOpaqueAuth initialAuth = null, finalAuth = null;

        // Build the RPC portion of the message.
        msg.setXid( xid );
        msg.getBody().getMsgType().setValue( RPCMsgType.CALL );
        msg.getBody().getCallMsg().setRpcVersion( 2 );
        msg.getBody().getCallMsg().setProgramNo( m_Program );
        msg.getBody().getCallMsg().setVersionNo( m_Version );
        msg.getBody().getCallMsg().setProcedure( proc );
        msg.getBody().getCallMsg().setVerifier( m_NullVerifier );
        // Get valid credential information for this call.
        initialAuth = m_AuthGenerator.getInitialAuthData();
        msg.getBody().getCallMsg().setCredential( initialAuth );
        // Encode RPC message body into output stream.
        msg.xdrEncode( xdrOut );

        // Build the procedure specific payload.
        args.xdrEncode( xdrOut );
        // Request an io vector containing the entire call message.
        message = xdrOut.getMessage();

        // Update authentication data based upon contents of the message.
        finalAuth = m_AuthGenerator.getFinalAuthData( initialAuth, message );
        // Seek to opaque auth data.
        xdrOut.setPosition( CLIENT_AUTH_OFFSET );
        // Update the credential info in the output message.
        finalAuth.xdrEncode( xdrOut );

        // Output a trace of the RPC call message.
        Trace.printf( 4, "Sending call message; xid=%d, proc=%d size=%d\n", new Integer( xid ), new Integer( proc ), new Integer( message.getMessageSize() ) );
        // A full byte dump happens only at trace level 6; level 4 gets the one-line summary.
        if ( Trace.isTracing( 6 ) )
            RPCDebug.dumpIOV( 6, message );

        // Return the io vector for this message.
        return( message );
    }

    /**
     * This is synchronized, so a client runs one call at a time and a generator swap cannot land
     * between building a call and reading its reply.
     */
    public synchronized void call( int proc, XDRType args, XDRType results )
    throws RPCError,
           IOException
    {
        XDRMessageIOV callMsg = null, replyMsg = null;
        int xid = getNextXid();

        callMsg = buildRequestMsg( proc, xid, args );
        replyMsg = transact( callMsg, xid );
        processReplyMsg( replyMsg, xid, results );
    }

    public abstract void close()
    throws IOException;

    public abstract InetAddress getLocalAddress();

    /**
     * Post-increment returns the current xid. After Integer.MAX_VALUE it wraps to
     * Integer.MIN_VALUE.
     */
    protected synchronized int getNextXid()
    {
        return( m_NextXid++ );
    }

    /**
     * A reply whose xid differs or whose type is not REPLY raises PROTOCOL_ERROR. A denied reply
     * raises REQUEST_REJECTED without its reject details being examined. A non-zero verifier type
     * raises BAD_VERIFIER.
     */
    protected void processReplyMsg( XDRMessageIOV replyMsg, int xid, XDRType results )
    throws RPCError
    {
        XDRInputStream xdrIn = null;
        RPCMsg message = new RPCMsg();

        // Dump reply message content.
        Trace.printf( 4, "Processing reply message for xid=%d size=%d \n", new Integer( xid ), new Integer( replyMsg.getMessageSize() ) );
        if ( Trace.isTracing( 5 ) )
            RPCDebug.dumpIOV( 5, replyMsg );

        // Setup an input stream for the reply message.
        xdrIn = new XDRInputStream( replyMsg );
        // Decode basic message fields.
        message.xdrDecode( xdrIn );
        // Make sure we have a rpc reply message.
        if ( message.getXid() == xid && message.getBody().getMsgType().getValue() == RPCMsgType.REPLY )
        {
            // Did the server reject us?
            if ( message.getBody().getReplyMsg().getStatus().getValue() != RPCReplyStatus.MSG_ACCEPTED )
                throw new RPCError( RPCError.REQUEST_REJECTED );
            // Did the server provide us with bad verification data?
            if ( message.getBody().getReplyMsg().getAcceptedReply().getVerifier().getType().getValue() != 0 )
                throw new RPCError( RPCError.BAD_VERIFIER );
            // Check accepted reply status.
            switch( message.getBody().getReplyMsg().getAcceptedReply().getBody().getStatus().getValue() )
            {
                // Only status 0 decodes results, reading them from the bytes that follow the reply
                // header.
                case 0:
                    // Continue decoding message contents.
                    results.xdrDecode( xdrIn );
                    // Successfully decoded.
                    break;
                case 1:
                    throw new RPCError( RPCError.PROG_UNAVAILABLE );
                case 2:
                    throw new RPCError( RPCError.PROG_MISMATCH );
                case 3:
                    throw new RPCError( RPCError.PROC_UNAVAILABLE );
                case 4:
                    throw new RPCError( RPCError.ARGS_REJECTED );
                // Every other status value, known or not, becomes SYSTEM_ERROR.
                default:
                    throw new RPCError( RPCError.SYSTEM_ERROR );
            }
        }
        else
            throw new RPCError( RPCError.PROTOCOL_ERROR );
    }

    /**
     * The generator takes effect on the next call. This shares the monitor used by call, so it
     * waits for any call in progress.
     */
    synchronized void setAuthGenerator( RPCAuthGenerator newGenerator )
    {
        m_AuthGenerator = newGenerator;
    }

    public abstract void setTimeout( int timeoutSeconds )
    throws IOException;

    /**
     * The xid is passed so a transport that can receive stray replies is able to discard them.
     */
    public abstract XDRMessageIOV transact( XDRMessageIOV callMsg, int xid )
    throws RPCError,
           IOException;
}
