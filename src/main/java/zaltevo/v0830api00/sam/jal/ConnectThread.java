package zaltevo.v0830api00.sam.jal;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.symbol.SYMbolAPIClientV1;

import java.io.IOException;
import java.net.InetAddress;
import java.util.Date;

/**
 * A thread to hold the async wait for connect to timeout
 */
public class ConnectThread extends Thread {
    /**
     * Poll period in ms. connectionComplete does not notify, so the waiter rechecks completion and
     * the deadline at this rate.
     */
    public static final int WAIT_TIME = 500; // 1/2 seconds
    InetAddress m_InetAddress = null;
    SYMbolAPIClientV1 m_ManagementPath = null;
    IOException m_IOException = null;
    RPCError m_RPCError = null;
    boolean m_TimeoutOccurred = false;
    boolean m_ConnectionIsComplete = false;  // implies undeterminate state without connection
    Thread m_ParentThread = null;

    //==========================================================================
    /**
     * Constructor
     *
     * @param inetAddress address of Controller for connection
     * @param parentThread thread originating the connection
     */
    public ConnectThread(InetAddress inetAddress, Thread parentThread) {
        m_InetAddress = inetAddress;
        m_ParentThread = parentThread;
    }

    //==========================================================================
    /**
     * called by run() when the connection attempt to the controller has ended; if
     * a timeout occurred then this closes a late completing connection
     */
    private synchronized void connectionComplete() {
        if (m_TimeoutOccurred) {
            Trace.println(1,
                "ConnectThread - connectionComplete saw timeoutOccurred.");

            //if managementPath was created, then close it before going away
            if (m_ManagementPath != null) {
                Trace.println(1,
                    "ConnectThread - connectionComplete closing ManagementPath.");
                try {
                    m_ManagementPath.close();
                } catch (IOException ioe) {
                }
            }
        } else {
            m_ConnectionIsComplete = true;
        }
    }

    //==========================================================================
    /**
     * Runs the connect thread.
     */
    public void run () {
        try {
            // Port 2463 is passed to the client. A failure is stored in a field for the waiting
            // thread to rethrow.
            m_ManagementPath = new SYMbolAPIClientV1
                (m_InetAddress, 2463, true);
        } catch (IOException ioe) {
            Trace.println(1,
                "ConnectThread run() caught IOException");
            m_IOException = ioe;
        } catch (RPCError re) {
            Trace.println(1,
                "ConnectThread run() caught RPCError");
            m_RPCError = re;
        }
        // Runs after failures too. Completion is then marked true, and the waiter checks the
        // stored errors before returning the path.
        connectionComplete();
    }

    //==========================================================================
    /**
     * Waits for a given amount of time for a connection to be made.
     *
     * @param timeout Amount of time in milliseconds to wait for the connection
     * @return the connection, or null if the timeout expired first
     */
    public synchronized  SYMbolAPIClientV1 waitForConnection (long timeout)
        throws RPCError, IOException {
        long startTime = (new Date()).getTime();
        long endTime = startTime + timeout;
        long currentTime = startTime;
        long originalTimeout = timeout;

        // wait until the connection completes or the timeout expires
        while (currentTime < endTime && !m_ConnectionIsComplete) {
            Trace.println(1,
                "ConnectThread - parent waiting for connection");

            try {
                // wait releases the monitor so connectionComplete can run on the connect thread.
                wait(WAIT_TIME);
            } catch (InterruptedException ie) {
                // The interrupt is logged and the flag restored. Waiting stops and the attempt is
                // treated as timed out.
                Trace.println(1,
                    "ConnectThread - waitForConnection was interrupted "
                       + "and an InterruptedException was caught");
                Thread.currentThread().interrupt();
                break;
            }

            if (m_ConnectionIsComplete) {
                Trace.println(1,
                    "ConnectThread - breaking out of waitForConnection - "
                       + "connectionComplete() completed");
                break;
            }

            if (m_IOException != null) {
                throw m_IOException;
            }

            if (m_RPCError != null) {
                throw m_RPCError;
            }

            currentTime = (new Date()).getTime();
            timeout = endTime - currentTime;
        }

        // Errors are checked before completion because a failed attempt also marks the connection
        // complete.
        if (m_IOException != null) {
            throw m_IOException;
        }

        if (m_RPCError != null) {
            throw m_RPCError;
        }

        if (!m_ConnectionIsComplete) {
            Trace.println(1,
                "ConnectThread - wait exceeded timeout value without "
                    + "connection. timeout value was : " + originalTimeout);
            // Set under the lock, so a connection that finishes later is closed by
            // connectionComplete instead of leaking.
            m_TimeoutOccurred = true;
            return null;
        }
        return m_ManagementPath;
    }
}
