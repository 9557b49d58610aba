package zaltevo.dmv.pm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.net.Socket;
import java.util.Date;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

import zaltevo.shared.SystemLogger;
import zaltevo.testsupport.StandIn;

/**
 * The monitor's loopback server: the port file and the requests it refuses.
 */
public class PMServerTest
{
    /** Keeps what the server logs, as "priority text" lines. */
    private static class Log implements SystemLogger
    {
        Vector m_Lines = new Vector();

        public synchronized void log(String message, int priority)
        {
            m_Lines.addElement(priority + " " + message);
        }
    }

    private PMServer m_Server;

    @After
    public void tearDown()
    {
        if (m_Server != null)
        {
            m_Server.shutdown();
        }
    }

    /**
     * Port 0 (or no file) makes the server take a free loopback port and save it; the next server
     * takes the saved port. Without a data folder the server does not start (code 27).
     */
    @Test
    public void portFile() throws Exception
    {
        File dir = StandIn.dataDir();
        PMTestSupport.savePort(dir, 0);
        Log log = new Log();

        m_Server = new PMServer(new EventMonitor(log), log);
        int port = PMTestSupport.savedPort(dir);
        assertTrue(port > 0);
        new Socket(InetAddress.getByName("127.0.0.1"), port).close();
        m_Server.shutdown();

        m_Server = new PMServer(new EventMonitor(log), log);
        assertEquals(port, m_Server.m_MonitorPort);
        new Socket(InetAddress.getByName("127.0.0.1"), port).close();
        m_Server.shutdown();
        m_Server = null;

        System.clearProperty("zaltevo.datadir");
        try
        {
            new PMServer(new EventMonitor(log), log);
            fail("started without a data folder");
        }
        catch (EventMonitorException e)
        {
            assertEquals(27, e.getErrorCode());
        }
        finally
        {
            System.setProperty("zaltevo.datadir", dir.getPath());
        }
    }

    /**
     * Sends one object to the server and returns its answer.
     */
    private static int request(int port, Object message) throws Exception
    {
        Socket socket = new Socket(InetAddress.getByName("127.0.0.1"), port);
        try
        {
            ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
            ObjectInputStream in = new ObjectInputStream(socket.getInputStream());
            out.writeObject(message);
            out.flush();
            socket.setSoTimeout(5000);
            return ((PMEMWMsg) in.readObject()).getMessage();
        }
        finally
        {
            socket.close();
        }
    }

    /**
     * A message other than 8 and an object of another class are answered with 7 and logged at
     * priority 3, without a reload.
     */
    @Test
    public void refusedRequests() throws Exception
    {
        StandIn.dataDir();
        Log log = new Log();
        m_Server = new PMServer(new EventMonitor(log), log);
        m_Server.start();

        assertEquals(7, request(m_Server.m_MonitorPort, new PMEMWMsg(6)));
        assertEquals(7, request(m_Server.m_MonitorPort, new Date()));
        long end = System.currentTimeMillis() + 5000;
        while (log.m_Lines.size() < 4 && System.currentTimeMillis() < end)
        {
            Thread.sleep(20);
        }
        assertEquals("[3 " + PMResource.getString("MONITOR_INVALID_REQUEST_ERROR")
                     + ", 3 " + PMResource.getString("MONITOR_UPDATE_MONITOR_FAILED")
                     + ", 3 " + PMResource.getString("MONITOR_INPUT_STREAM_ERROR")
                     + ", 3 " + PMResource.getString("MONITOR_UPDATE_MONITOR_FAILED") + "]",
                     log.m_Lines.toString());
    }
}
