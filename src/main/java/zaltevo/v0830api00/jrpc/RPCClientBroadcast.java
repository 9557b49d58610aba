package zaltevo.v0830api00.jrpc;

import zaltevo.trace.Trace;

import java.io.IOException;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.Date;
import java.util.Vector;

/**
 * Sends one call to the broadcast address through one UDP channel per local address and passes
 * each reply to a handler.
 */
public class RPCClientBroadcast extends RPCClientGeneric {

        /**
         * In seconds; m_Timeout below holds milliseconds, so the default is 25000.
         */
        private static final int DEFAULT_TIMEOUT = 25;
        private static final long DELAY_BETWEEN_BROADCAST = 1500; // milliseconds

	/**
	 * Static, so thread names are numbered across all instances. It is used only for naming.
	 */
	private static int m_ThreadCounter = 0;

        private long m_Timeout = DEFAULT_TIMEOUT*1000;
        private InetAddress[] m_ServerAddresses;
	private int m_ServerPort;
        private UDPChannel[] m_AllChannels = null;
	/**
	 * The xid is set at construction and replaced on each broadcast() call.
	 */
	private int m_Xid;

	/**
	 * Replaced on each broadcast() call. The threads add to it concurrently, and Vector's methods
	 * are synchronized.
	 */
	private Vector m_Exceptions = null;


	class BroadcastOnSocket implements Runnable {

		private UDPChannel m_UdpChannel;
		private RPCBroadcastReplyHandler m_Handler;
                private XDRType m_Arg;
                private XDRType m_Result;
		private int m_Proc;
                // ----------------------------------------------------------------
		BroadcastOnSocket(UDPChannel udpChannel, int proc, XDRType arg, XDRType result,RPCBroadcastReplyHandler handler) {
			m_UdpChannel = udpChannel;
			m_Handler = handler;
                        m_Arg = arg;
                        // The same result object is decoded into for every reply and shared by all
                        // threads, so a handler must copy what it needs before returning.
                        m_Result = result;
			m_Proc = proc;
		}

                // ----------------------------------------------------------------
		public void run() {
			boolean done = false;
			XDRMessageIOV callMsg = null;
			UDPMessageBundle outBundle = null;
			UDPMessageBundle inBundle = null;
                        XDRMessageIOV iov;

			try {
				// The request is built once, and the same message is sent to every address.
				iov = buildRequestMsg(m_Proc,m_Xid,m_Arg);
			} catch (RPCError e) {
				m_Exceptions.addElement(e);
				return;
			}

			// Send a copy of the message to each address on the list
                	for (int i = 0; i < m_ServerAddresses.length; i++) {
                        	Trace.printf(4, "Sending RPC broadcast to %o\n", m_ServerAddresses[i]);
                        	UDPMessageBundle bundle = new UDPMessageBundle(iov, m_ServerAddresses[i], m_ServerPort);
                        	try {
                                	m_UdpChannel.sendMsg(bundle);
                        	} catch (Exception ioe) {
                                	m_Exceptions.addElement(ioe);
                                	// The first send failure ends this channel's task, so later
                                	// addresses get nothing and no replies are read.
                                	return;
                        	}
                	}

			// Receive replies (or timeout)
			Date startTime = new Date();
			while (!done) {
				// Adjust the receive timeout to a value that will
				// work out so that the total timeout for this
				// socket is no more than m_Timeout milliseconds.
				if (m_Timeout > 0) {
					Date nowTime = new Date();
					long timeWaited = nowTime.getTime() - startTime.getTime();
					if (timeWaited > m_Timeout)
						// We have waited at least m_Timeout msec.
						done = true;
					else {
						try {
							// For example, with m_Timeout 25000 and 24000 already waited, the
							// socket timeout becomes 1001. The +1 keeps it at least 1, since a
							// socket timeout of 0 blocks without limit.
							m_UdpChannel.setTimeout((int)(m_Timeout-timeWaited)+1);
						} catch (IOException ioe) {
						}
					}
				}
				if (!done) {
					try {
						// A receive timeout or a bad reply is caught below, and the loop goes back
						// to recheck the elapsed time.
						UDPMessageBundle bundle = m_UdpChannel.receiveMsg();
						Trace.printf(4, "Broadcast reply from %o\n", bundle.getAddress());
						synchronized (m_Result) {
							processReplyMsg(bundle.getMsg(), m_Xid, m_Result);
							// Call the handler only if an exception has not been thrown
							m_Handler.processReply(bundle.getAddress(), m_Result);
						}
					} catch (Exception ioe) {
					}
				}
			}
		}
	}

	/** Sends a broadcast RPC on all sockets and collects as many responses as possible
         *  @param proc the procedure number to call
	 *  @param arg the arguments to the call
         *  @param result the result from the server
         *  @param handler this handler will be called once for each response from the server
         *  @exception RPCError thrown if a protocol or encoding error occurs
         *  @exception IOException thrown if an I/O error occurs
         */

	public synchronized void broadcast(int proc, XDRType arg, XDRType result, RPCBroadcastReplyHandler handler) throws RPCError,IOException {
		BroadcastOnSocket[] broadcastTasks = null;
		Thread[] broadcastThreads = null;
		String threadName = null;	

		// A fresh list per call, so errors from an earlier broadcast are not reported again.
		m_Exceptions = new Vector();
		m_Xid = getNextXid();

		// If there are multiple interfaces, then we send out the broadcast packet on
		// all found interfaces using Threads.
		if (m_AllChannels.length != 1) {
			broadcastTasks = new BroadcastOnSocket[m_AllChannels.length];
			broadcastThreads = new Thread[m_AllChannels.length];

			for (int i = 0; i < m_AllChannels.length; i++) {
				broadcastTasks[i] = new BroadcastOnSocket(m_AllChannels[i], proc, arg, result, handler);
				// For example, "zaltevo.v0830api00.jrpc.RPCClientBroadcast_0" for the first thread.
				threadName = new StringBuffer(getClass().getName()).append("_").append(m_ThreadCounter).toString();
				broadcastThreads[i] = new Thread(broadcastTasks[i],threadName);
				m_ThreadCounter++;
				broadcastThreads[i].start();
				// Pause between starting the broadcasts on consecutive interfaces.
				if (i < m_AllChannels.length-1) {
					try {
						// With three channels, starting the threads takes 3000 ms, since there is
						// no pause after the last one.
						Thread.currentThread().sleep(DELAY_BETWEEN_BROADCAST);
					}
				 	catch (InterruptedException ie) {
					}
				}
			}
			for (int i = 0; i < m_AllChannels.length; i++) {
				try {
					// This waits for every channel's receive loop. With the default timeout the
					// call takes about 25 s plus the start-up pauses.
					broadcastThreads[i].join(); 
				}
				catch (InterruptedException ie) {
					Thread.currentThread().interrupt();
				}
			}
		}
		else { // only 1 interface
			broadcastTasks = new BroadcastOnSocket[1];
                        broadcastTasks[0] = new BroadcastOnSocket(m_AllChannels[0], proc, arg, result, handler);
			// Runs on the caller's thread.
			broadcastTasks[0].run();
		}
		if (!m_Exceptions.isEmpty()) {
			// Only the first recorded error is rethrown, and only if it is an IOException or
			// an RPCError.
			if (m_Exceptions.firstElement() instanceof IOException)
               			throw (IOException)m_Exceptions.firstElement();
			else if (m_Exceptions.firstElement() instanceof RPCError)
				throw (RPCError)m_Exceptions.firstElement();
		}
	}


	public RPCClientBroadcast(int prog, int vers, int port) throws RPCError, IOException {
		super(prog, vers);
		// One channel is opened for each address the local host name resolves to.
		String localHostName = InetAddress.getLocalHost().getHostName();
		InetAddress[] hostAddresses = InetAddress.getAllByName(localHostName);
		m_Xid = getNextXid();
		m_ServerPort = port;	
		m_AllChannels = new UDPChannel[hostAddresses.length];
		
		// With several addresses, each socket is bound to an ephemeral port on its own address. A
		// single address gets an unbound socket.
		if (hostAddresses.length != 1) 
			for (int i = 0; i < hostAddresses.length; i++)
				m_AllChannels[i] = new UDPChannel(new DatagramSocket(0,hostAddresses[i]));
		else
			m_AllChannels[0] = new UDPChannel(new DatagramSocket());

		// The broadcast address is 255.255.255.255
		m_ServerAddresses = new InetAddress[1];
		// The limited broadcast address. setAddress or setAddresses replaces it.
		m_ServerAddresses[0] = InetAddress.getByName("255.255.255.255");
	}


	/**
	 *  @see RPCClientGeneric#close
	 */

	public void	close() throws IOException {
		for (int i = 0; i < m_AllChannels.length; i++) {
			try {
				// Errors are ignored so that every channel gets a close attempt.
				m_AllChannels[i].close();
				m_AllChannels[i] = null;
			} catch (Exception e) {}
		}
		// After this, broadcast, close and getLocalAddress fail on the null array. finalize checks
		// for it.
		m_AllChannels = null;
	}

	
	/**
	 *  @see Object#finalize
	 */

	protected void finalize() throws Throwable {

		// Close all channels during object finalization
		if (m_AllChannels != null) {
			for (int i = 0; i < m_AllChannels.length; i++)
				if (m_AllChannels[i] != null)
					m_AllChannels[i].close();
		}
	}


	/**
	 *  @see RPCClientGeneric#getLocalAddress
	 */

	public InetAddress getLocalAddress() {
		// Only the first channel's address is reported, even when several are open.
		return m_AllChannels[0].getLocalAddress();
	}


	/** Sets the address of the server with which to communicate.
	 *  @param address the address of the server
	 */
	public void setAddress(InetAddress address) {
		m_ServerAddresses = new InetAddress[1];
		m_ServerAddresses[0] = address;
	}


	public void setAddresses(InetAddress[] addresses) {
		// The array is stored as given, not copied, so later changes by the caller affect the next
		// broadcast.
		m_ServerAddresses = addresses;
	}


	/** Sets the timeout in seconds for delays in receiving replies.
	 *  @param seconds the length of the timeout in seconds
	 *  @exception IOException thrown if an I/O error occurs
	 */

	public void setTimeout(int seconds) throws IOException {
		// For example, 30 seconds becomes 30000 ms. Values above 2147483 seconds overflow the int
		// multiplication.
		m_Timeout = seconds * 1000;
		if (seconds == 0) {
			// If specified timeout is 0, then set the timeout on all
			// the sockets as 0 (infinite).
			for (int i = 0; i < m_AllChannels.length; i++)
				m_AllChannels[i].setTimeout(0);
		}
		// Non-zero timeouts are enforced in the receive loop.
	}


	/** Sends a message to the server for the current channel.
	 *  Not used in this implementation.
	 */

	public XDRMessageIOV transact(XDRMessageIOV iov, int xid) throws RPCError,IOException {
		// This client only supports broadcast(), so this always throws.
		throw new RPCError("INTERNAL_ERROR");
	}
}
