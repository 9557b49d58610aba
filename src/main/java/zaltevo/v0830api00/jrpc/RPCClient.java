package zaltevo.v0830api00.jrpc;

import java.io.IOException;
import java.net.InetAddress;

/** Class which represents the client end of an RPC connection. Use this class
 *  to set up or open a connection to a host, use the various methods to
 *  query, set and get information about the connection, and to close it.
 *  @see RPCClientGeneric
 *  @see RPCClientTCP
 *  @see RPCClientUDP
 */

public class RPCClient {

	private RPCClientGeneric m_Client;


	/** Constructs a client RPC connection according to the specified characteristics.
	 *  <p>
	 *  You must obtain a server and a program number.
	 *  @param server the server to which a connection is to be made
	 *  @param program the program number
	 *  @param version the version number
	 *  @param port the port number
	 *  @param stream true if this is a streaming connection
	 *  @exception RPCError if an RPC error occurs while trying to make the connection
	 *  @exception IOException if an I/O error occurs while trying to make the connection
	 *  @see RPCClientGeneric
	 *  @see RPCClientTCP
	 *  @see RPCClientUDP
	 */

	public RPCClient(InetAddress server, int program, int version, int port, boolean stream) throws RPCError,IOException {
		// A streaming connection uses TCP, otherwise UDP. Both get the same server, program,
		// version and port.
		if (stream)
			m_Client = new RPCClientTCP(server,program,version,port);
		else
			m_Client = new RPCClientUDP(server,program,version,port);
	}


	/** Sends a non-batched call to the server at the client end of the RPC connection.
	 *  @param proc the procedure number to call
	 *  @param arg the arguments to the call
	 *  @param result the result from the server
	 *  @exception RPCError thrown if a protocol or encoding error occurs
	 *  @exception IOException thrown if an I/O error occurs
	 */

	public void	call(int proc, XDRType arg, XDRType result) throws RPCError,IOException {
		// The call is handed to whichever transport the constructor chose, with no extra handling
		// here.
		m_Client.call(proc,arg,result);
	}


	/** Closes the client end of the RPC connection when activity on the connection is complete.
	 *  @exception IOException thrown if an I/O error occurs
	 */

	public void	close() throws IOException {
		m_Client.close();
		// After close the client cannot be reused. Any later call, including a second close, hits
		// the null reference.
		m_Client = null;
	}


	/** Returns the local address of this client.
	 */

	public InetAddress getLocalAddress() {
		// This is the local address reported by the underlying transport.
		return m_Client.getLocalAddress();
	}


	/** Sets the authentication generator for this client to the specified generator.
	 *  @param generator the new authentication generator to use
	 */

	public void setAuthGenerator(RPCAuthGenerator generator) {
		m_Client.setAuthGenerator(generator);
	}

	/** Sets the timeout in seconds for delays in receiving replies.
	 *  @param seconds the new timeout value in seconds
	 *  @exception IOException thrown if an I/O error occurs while setting the new timeout
	 */

	public void	setTimeout(int seconds) throws IOException {
		// Interpretation of the seconds value is left to the chosen transport.
		m_Client.setTimeout(seconds);
	}
}
