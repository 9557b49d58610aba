package zaltevo.v0830api00.jrpc;

/**
 *  General exception which is used by the generic jRPC implementation.  It
 *  may be thrown by this library when malformed messages or other consistency
 *  checks fail.   It may also be thrown by RPC implementations when their
 *  normal operation cannot be completed.
 */
public class RPCError
    extends Exception
{

    /**
     * Each code becomes the exception message, so getMessage() returns one of these names.
     */
    public static final String  INTERNAL_ERROR = "INTERNAL_ERROR";
    public static final String  XDR_UNDERFLOW = "XDR_UNDERFLOW";
    public static final String  XDR_MAX_LENGTH = "XDR_MAX_LENGTH";
    public static final String  XDR_BAD_LENGTH = "XDR_BAD_LENGTH";
    /**
     * Raised when a reply's xid does not match or its type is not REPLY.
     */
    public static final String  PROTOCOL_ERROR = "PROTOCOL_ERROR";
    /**
     * Raised for any reply the server did not accept.
     */
    public static final String  REQUEST_REJECTED = "REQUEST_REJECTED";
    public static final String  BAD_VERIFIER = "BAD_VERIFIER";
    public static final String  PROG_NOT_REGISTERED = "PROG_NOT_REGISTERED";
    /**
     * PROG_UNAVAILABLE through ARGS_REJECTED correspond to accepted-reply statuses 1 to 4. Any
     * other non-zero status gives SYSTEM_ERROR.
     */
    public static final String  PROG_UNAVAILABLE = "PROG_UNAVAILABLE";
    public static final String  PROG_MISMATCH = "PROG_MISMATCH";
    public static final String  ARGS_REJECTED = "ARGS_REJECTED";
    public static final String  PROC_UNAVAILABLE = "PROC_UNAVAILABLE";
    public static final String  SYSTEM_ERROR = "SYSTEM_ERROR";
    public static final String  PORTMAP_UNAVAILABLE = "PORTMAP_UNAVAILABLE";
    public static final String  PORTMAP_INIT_ERROR = "PORTMAP_INIT_ERROR";
    /**
     * Raised by the UDP client when no matching reply arrives before the deadline.
     */
    public static final String  TIMEOUT = "TIMEOUT";
    public static final String  UDP_SERVER_ACTIVE = "UDP_SERVER_ACTIVE";
    public static final String  TCP_SERVER_ACTIVE = "TCP_SERVER_ACTIVE";
    public static final String  CONNECTION_LOST = "CONNECTION_LOST";
    public static final String  SUPPRESS_REPLY = "SUPPRESS_REPLY";
    public static final String  AUTH_ALGORITHM = "AUTH_ALGORITHM";

/**
 *  The RPCError receives the error message in the constructor.
 *
 *  <P>
 *  <P>
 *
 *  <strong>Parameters:</strong>
 *
 *  <P>
 *
 *  <em>errorMessage</em> - human readable error message.
 *
 *  <P>
 */
    public RPCError( String errorMessage )
    {
        super( errorMessage );
    }
}
