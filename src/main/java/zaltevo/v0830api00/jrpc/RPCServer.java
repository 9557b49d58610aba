package zaltevo.v0830api00.jrpc;

import zaltevo.trace.Trace;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Hashtable;
import java.util.Vector;

/**
 * This class implements a server that listens for SUN RPC calls and
 * passes them to an application.
 */

public abstract class RPCServer
{
	private int					m_Program = 0;
	private int					m_Version = 0;
	private int					m_TcpTimeout = 0;

	
	private boolean				m_UdpStarted = false;
	private boolean				m_TcpStarted = false;
	
	private Thread				m_UdpThread = null;
	private Thread				m_TcpListenerThread = null;

	private ThreadGroup			m_ThreadGroup = null;
	private boolean				m_RunAsDaemon = false;

	private Hashtable			m_ReqDetailsTable = new Hashtable();

	private InetAddress			m_BindAddress = null;
	private ServerSocket		m_TcpSocket = null;
	private DatagramSocket		m_UdpSocket = null;
	private Vector				m_TcpChannels = new Vector();

	/**
	 * Constructor
	 * 
	 * @param prog	The RPC program number to handle
	 * @param vers	The RPC program version number to handle
	 */

	public RPCServer(int prog, int vers)
	{
		super();
		m_Program = prog;
		m_Version = vers;
		m_ThreadGroup = new ThreadGroup(this.toString());
	}

	/**
	 * This method is called by the RPCServer to determine whether connections
	 * from a particular client host should be allowed.  This method may be
	 * overridden to reject connections from specific hosts.
	 * 
	 * @param client The InetAddress object of the client host
	 * 
	 * @return true if the connection should be allowed
	 */

	public boolean allowConnection(InetAddress client)
	{
		return true;		// accept connections from any address by default
	}
	
	/**
	 * This method is called by the RPCServer when an exception occurs.  The
	 * default is to trace the exception and its stack trace and then return.
	 * This method may be overridden to provide specific behavior.
	 * 
	 * @param ex The exception thrown
	 */

	protected void exceptionHandler(Exception ex)
	{
		Trace.println(4, "Exception in RPC server: " + ex.toString());
		Trace.printStackTrace(4, ex);
	}
	
	/**
	 * Returns a RPCRequestDetails object holding information about the current request
	 * being handled.  The current request means the request associated with the thread
	 * that makes this call.  In other words, this method can only be called from within
	 * the <i>processCall()</i> method.
	 * 
	 * @return a RPCRequestDetails object
	 */
	
	public RPCRequestDetails getRequestDetails()
	{
		return (RPCRequestDetails)m_ReqDetailsTable.get(Thread.currentThread());
	}

	/**
	 * Gets the current timeout for TCP connections.
	 * 
	 * @return The timeout in seconds
	 */
	
	public synchronized int getTcpTimeout()
	{
		return m_TcpTimeout;
	}
	
	/**
	 * Stops the processing of all listener and connection threads.
	 */

	public synchronized void halt()
	{
		try
		{
			// Interrupted, not stopped: a stop would also kill any JDK thread that a server
			// thread started in this group (the JVM ends when that is its cleaner thread). The
			// threads end when their sockets are closed below.
			m_ThreadGroup.interrupt();
		}
		catch (Exception ex)
		{
			;		// ignore any exceptions
		}

		// close the sockets, so the ports are free again and blocked threads wake up
		try
		{
			if (m_TcpSocket != null)
				m_TcpSocket.close();
			if (m_UdpSocket != null)
				m_UdpSocket.close();
			Object[] channels = m_TcpChannels.toArray();
			for (int i = 0; i < channels.length; i++)
				((TCPChannel)channels[i]).close();
		}
		catch (Exception ex)
		{
			;		// ignore any exceptions
		}
	}

	/**
	 * Handler for the NULL procedure.  By default it does nothing, but it may be
	 * overridden to provide specific functionality.
	 */

	public void nullHandler() throws RPCError
	{ }
	
	/**
	 * This method is expected to be overridden by RPCServer subclasses, thus
	 * providing RPC-specific functionality to the received call.
	 * 
	 * @param procNo  The RPC procedure number being called
	 * @param args    The arguments of the procedure
	 * 
	 * @return The return arguments, or null if the procedure is unavailable
	 * 
	 * Note: Normally an RPCError thrown from this method will cause a GARBAGE_ARGS RPC	
	 *       response to be sent to the client.  This behavior may be suppressed by throwing
	 *       an RPCError("SUPPRESS_REPLY").  When this is done, this server will simply
	 *       not reply at all.
	 */

	public abstract XDRType processCall(int procNo, XDRInputStream args) throws RPCError;
	
	/**
	 * Sets the local address the server listens on; null (the default) listens on all addresses.
	 * 
	 * @param address The local address to bind to
	 * 
	 * Note: this method must be called prior to starting any communications channels
	 *       (via the startXXX() methods) in order to have effect.
	 */

	public void setBindAddress(InetAddress address)
	{
		m_BindAddress = address;
	}

	/**
	 * Gives the server the capability to run its threads as daemon threads.
	 * This is useful to allow the Java virtual machine to exit with servers running.
	 * 
	 * @param daemons If true, run the threads as daemons
	 * 
	 * Note: this method must be called prior to starting any communications channels
	 *       (via the startXXX() methods) in order to have effect.
	 */

	public void setDaemon(boolean daemons)
	{
		m_RunAsDaemon = daemons;
	}
	
	/**
	 * Sets the timeout value to be used for TCP connections.
	 * 
	 * @param seconds	The timeout in seconds
	 */

	public synchronized void setTcpTimeout(int seconds)
	{
		m_TcpTimeout = seconds;
	}
	
	/**
	 * Start listening to a specific TCP port
	 * 
	 * @param port The port to listen on, or zero to pick a free port
	 * 
	 * @return The port number that was actually used (useful if port number
	 *         zero was passed in, for example)
	 * 
	 * @exception RPCError if the server is already started.
	 * @exception IOException if the specified port couldn't be reserved for any reason.
	 */

	public synchronized int startTCP(int port) throws RPCError, IOException
	{
		if (m_TcpStarted)
		{
			throw new RPCError("TCP_SERVER_ACTIVE");
		}
		
		ServerSocket sock = new ServerSocket(port, 50, m_BindAddress);
		m_TcpSocket = sock;
		
		port = sock.getLocalPort();
		
		// create a thread to listen on the specified port
		
		m_TcpListenerThread = new Thread(m_ThreadGroup, new TCPListenerThread(sock));
		m_TcpListenerThread.setDaemon(m_RunAsDaemon);
		m_TcpListenerThread.start();
		
		m_TcpStarted = true;
		return port;
	}
	
	/*
	 *	Invoked by the TCPListenerThread for an incoming connection.
	 */
	
	private synchronized void startTcpHandler(Socket sock) throws IOException
	{
		Thread newThread = null;
		
		if (! allowConnection(sock.getInetAddress()))
		{
			sock.close();
		}
		else
		{
			// create a thread to handle the new connection
			
			try
			{
				newThread = new Thread(m_ThreadGroup, new TCPConnectionThread(sock));
			}
			catch (IOException ex)
			{
				// this connection could not be set up; drop it and keep listening
				exceptionHandler(ex);
				try
				{
					sock.close();
				}
				catch (IOException closeEx)
				{ }
				return;
			}
			newThread.setDaemon(m_RunAsDaemon);
			newThread.start();
		}
	}

	/**
	 * Start listening to a specific UDP port
	 * 
	 * @param port The port to listen on, or zero to pick a free port
	 * 
	 * @return The port number that was actually used (useful if port number
	 *         zero was passed in, for example)
	 * 
	 * @exception RPCError if the server is already started.
	 * @exception IOException if the specified port couldn't be reserved for any reason.
	 */

	public synchronized int startUDP(int port) throws RPCError, IOException
	{
		if (m_UdpStarted)
		{
			throw new RPCError("UDP_SERVER_ACTIVE");
		}

		DatagramSocket sock = null;
		
		if (port != 0)
		{
			sock = new DatagramSocket(port, m_BindAddress);
		}
		else
		{
			sock = new DatagramSocket(0, m_BindAddress);
			port = sock.getLocalPort();
		}
		m_UdpSocket = sock;
		
		// create a thread to listen on the specified port
		
		m_UdpThread = new Thread(m_ThreadGroup, new UDPThread(sock));
		m_UdpThread.setDaemon(m_RunAsDaemon);
		m_UdpThread.start();
		
		m_UdpStarted = true;
		return port;
	}
	
	/*
	 *	This is the RPC transaction engine which can be called for either UDP
	 *	or TCP connections.  It expects a byte stream in XDR format; a matching
	 *  response stream is generated and returned.
	 */
	
	private XDRMessageIOV transact(XDRMessageIOV reqBytes, boolean	streamConnection, InetAddress remoteAddress, int	remotePort) throws RPCError
	{
		XDRMessageIOV	replyBytes = null;
		XDRInputStream	args = new XDRInputStream(reqBytes);
		XDROutputStream results = null;
		RPCMsg			replyMsg = new RPCMsg();
		RPCMsg			callMsg = new RPCMsg();
		XDRType			returnVal = null;
		boolean			badArgs = false;
		boolean			suppressReply = false;
		Thread			thisThread = Thread.currentThread();
		RPCAcceptedReply ar = replyMsg.getBody().getReplyMsg().getAcceptedReply();
		RPCAcceptedStatus as = ar.getBody().getStatus();
				
		Trace.println(4, "Received call from " + remoteAddress);
		if (Trace.isTracing(5))
			zaltevo.v0830api00.jrpc.RPCDebug.dumpIOV(5, reqBytes);
		
		callMsg.xdrDecode(args);
		
		if ((callMsg.getBody().getMsgType().getValue() != 0) ||		// CALL
			(callMsg.getBody().getCallMsg().getRpcVersion() != 2))
		{
			// Either not a call, or not SUN-RPC version 2 -- don't process it
		}
		else
		{
			replyMsg.setXid(callMsg.getXid());
			replyMsg.getBody().getMsgType().setValue(1);		// REPLY
			as.setValue(0);		// SUCCESS
			
			ar.setVerifier(callMsg.getBody().getCallMsg().getVerifier());
			
			if (callMsg.getBody().getCallMsg().getProgramNo() != m_Program)
			{
				as.setValue(1);		// PROG_UNAVAIL
			}
			else if (callMsg.getBody().getCallMsg().getVersionNo() != m_Version)
			{
				as.setValue(2);		// PROG_MISMATCH

				ar.getBody().getVersions().setLow(m_Version);
				ar.getBody().getVersions().setHigh(m_Version);
			}
			else
			{
				// record current client data, call procedure, and clean up client data
				
				RPCRequestDetails reqDetails = new RPCRequestDetails(callMsg, remoteAddress, remotePort, streamConnection);
				m_ReqDetailsTable.put(thisThread, reqDetails);
				
				try
				{
					badArgs = false;
					suppressReply = false;
					returnVal = processCall(callMsg.getBody().getCallMsg().getProcedure(), args);
				}
				catch (RPCError ex)
				{
					if (ex.getMessage().equals("SUPPRESS_REPLY"))
					{
						suppressReply = true;
					}
					else
					{
						badArgs = true;
					}
				}
				finally
				{
					m_ReqDetailsTable.remove(thisThread);
				}
				
				if (! suppressReply)
				{
					if (badArgs)
					{
						as.setValue(4);		// GARBAGE_ARGS
					}
					else if (returnVal == null)
					{
						as.setValue(3);		// PROC_UNAVAIL
					}
					else
					{
						as.setValue(0);		// SUCCESS
					}
				}
			}
			
			if (! suppressReply)
			{
				results = new XDROutputStream();
				replyMsg.xdrEncode(results);
				
				if (returnVal != null)
				{
					returnVal.xdrEncode(results);
				}
				
				// construct the raw reply message
				
				replyBytes = results.getMessage();
				
				Trace.println(4, "Sending reply to " + remoteAddress);
				if (Trace.isTracing(6))
					zaltevo.v0830api00.jrpc.RPCDebug.dumpIOV(6, replyBytes);
			}
		}
		
		return replyBytes;
	}
		
	/*
	 *	Defines the operations of a TCP connection thread.  A TCP connection thread is started
	 *  when connection requests come in from clients.
	 */
	
	class TCPConnectionThread implements Runnable
	{
		private TCPChannel	m_Channel = null;
		private InetAddress	m_RemoteAddress = null;
		private int			m_RemotePort;
		
		TCPConnectionThread(Socket sock) throws IOException
		{
			super();
			m_RemoteAddress = sock.getInetAddress();
			m_RemotePort = sock.getPort();
			
			m_Channel = new TCPChannel(sock);
			m_Channel.setTimeout(getTcpTimeout());
			m_TcpChannels.addElement(m_Channel);
		}
		
		protected void finalize() throws Throwable
		{
			if (m_Channel != null)
			{
				m_Channel.close();
			}
		}
		
		public void run()
		{
			boolean done = false;
			XDRMessageIOV reqBytes;
			XDRMessageIOV replyBytes = null;
			StringBuffer threadName = new StringBuffer();
		
			threadName.append(this.getClass().getName());
			threadName.append("[" + m_RemoteAddress.toString() + ":" + m_RemotePort + "]");
			Thread.currentThread().setName(threadName.toString());
			
			Trace.println(4, "Server TCP thread started");
						
			while (! done)
			{
				try
				{
					reqBytes = m_Channel.receiveMsg();
					replyBytes = transact(reqBytes, true, m_RemoteAddress, m_RemotePort);
					
					if (replyBytes != null)
					{
						m_Channel.sendMsg(replyBytes);
						replyBytes = null;
					}
				}
				catch (Exception ex)
				{
					// we had trouble; log the exception and shutdown
					exceptionHandler(ex);
					done = true;
				}
			}
			
			Trace.println(4, "Server TCP thread exiting");

			try
			{
				m_TcpChannels.removeElement(m_Channel);
				m_Channel.close();
				m_Channel = null;
			}
			catch (Exception ex)
			{ }
		}
	}
	
	/*
	 *	A listener thread monitors a TCP port for incoming connections.  When a connection
	 *  is received, the thread spawns a TCPConnectionThread to handle all communication
	 *  on that connection.  The listener thread can then go back to listening for more
	 *  connections.
	 */
	
	class TCPListenerThread implements Runnable
	{
		private ServerSocket m_Sock;
		
		TCPListenerThread(ServerSocket sock)
		{
			super();
			m_Sock = sock;
		}
		
		protected void finalize() throws Throwable
		{ }
		
		public void run()
		{
			boolean done = false;
			StringBuffer threadName = new StringBuffer();
			Socket newSock;
			int port = m_Sock.getLocalPort();
		
			threadName.append(this.getClass().getName());
			threadName.append("[" + port + "]");
			Thread.currentThread().setName(threadName.toString());

			Trace.printf(4, "Server TCP listener running on port %d", new Integer(port));
									
			while (! done)
			{
				try
				{
					newSock = m_Sock.accept();
					startTcpHandler(newSock);
				}
				catch (IOException ex)
				{
					// Failed to accept a new connection. This may be because
					// the socket was shut down. Close the socket in any case
					// and exit this thread.
					
					exceptionHandler(ex);
					done = true;
				}
			}
			
			try
			{
				m_Sock.close();
			}
			catch (IOException ex)
			{ }
		}
	}
	
	/*
	 *	Defines the operations of a UDP connection thread.  Since UDP is a stateless protocol,
	 *  a single thread can handle requests from all clients.
	 */
	
	class UDPThread implements Runnable
	{
		private UDPChannel	m_Channel = null;
		private int			m_Port;
		
		UDPThread(DatagramSocket sock)
		{
			super();
			m_Channel = new UDPChannel(sock);
			m_Port = sock.getLocalPort();
		}
		
		protected void finalize() throws Throwable
		{
			if (m_Channel != null)
			{
				m_Channel.close();
			}
		}
		
		public void run()
		{
			UDPMessageBundle inBundle;
			UDPMessageBundle outBundle = null;
			XDRMessageIOV callMsg = null;
			XDRMessageIOV replyMsg = null;
			StringBuffer threadName = new StringBuffer();
		
			threadName.append(this.getClass().getName());
			threadName.append("[" + m_Port + "]");
			Thread.currentThread().setName(threadName.toString());
			
			Trace.printf(4, "Server UDP thread running on port %d", new Integer(m_Port));
						
			while (true)	// runs until the socket is closed (see halt)
			{
				try
				{
					inBundle = m_Channel.receiveMsg();
					callMsg = inBundle.getMsg();
					
					replyMsg = transact(callMsg, false, inBundle.getAddress(), inBundle.getPort());
					
					if (replyMsg != null)
					{
						outBundle = new UDPMessageBundle(replyMsg, inBundle.getAddress(), inBundle.getPort());
						m_Channel.sendMsg(outBundle);
						outBundle = null;
					}
				}
				catch (Exception ex)
				{
					// a closed socket (see halt) ends this thread
					if (m_UdpSocket.isClosed())
						return;

					// we had trouble; log the exception and carry on
					exceptionHandler(ex);
				}
			}
		}
	}
}
