package zaltevo.v0830api00.jrpc;

import java.net.InetAddress;

/**
 * Per-request details handed to a service. There are no setters, so the fields stay as
 * constructed, but the RPCMsg inside remains mutable.
 */
public class RPCRequestDetails {
    // Members.
    private RPCMsg      m_CallMsg;
    private InetAddress m_CallerIpAddress;
    private int         m_CallerPort;
    private boolean     m_StreamConnection;   // Applicable only for TCP

/**
 *  Package-private constructor used to construct the details of an rpc call request.
 *  These objects are only created by rpc listeners (servers) prior to dispatching
 *  call requests to individual implementations of their services.
 */
    RPCRequestDetails( RPCMsg callMsg, InetAddress callerIpAddress, int callerPort, boolean streamConnection ) {
        // Save the RPC call message.
        m_CallMsg = callMsg;
        // Save the remote caller's host ip address.
        m_CallerIpAddress = callerIpAddress;
        // Save the port number from which the request came.
        m_CallerPort = callerPort;
        // Save the type of communication (to reflect dispatch type...).
        m_StreamConnection = streamConnection;
    }

    /**
     *  Obtains the RPC call message being issued to this service.
     */
    public RPCMsg getCallMsg() {
        // Returns the same RPCMsg the listener passed in, not a copy.
        return( m_CallMsg );
    }

    /**
     *  Obtain the IP address used by the caller to access the provider.
     */
    public InetAddress getCallerIpAddress() {
        return( m_CallerIpAddress );
    }

    /**
     *  Returns the port used by the caller to access this provider
     */
    public int getCallerPort() {
        // The caller's source port, paired with getCallerIpAddress to identify the sender.
        return( m_CallerPort );
    }

    /**
     *  Boolean indication as to whether the RPC call occurred over
     *  a stream connection (TCP) or connectionless network channel (UDP).
     */
    public boolean isStreamConnection() {
        return( m_StreamConnection );
    }
}
