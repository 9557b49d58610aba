package zaltevo.pmlauncher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;

import org.junit.After;
import org.junit.Test;

import zaltevo.dmv.pm.PMTestSupport;
import zaltevo.dmv.pm.PMTestSupport.Monitor;
import zaltevo.dmv.pm.PMTestSupport.UdpListener;
import zaltevo.pmlauncher.unix.PMUNIXLauncher;
import zaltevo.testsupport.StandIn;

/**
 * Starts the persistent monitor from each launcher, as its start command does, and checks where
 * it logs, its options and how it stops.
 */
public class LauncherTest
{
    private Monitor m_Monitor;
    private UdpListener m_Syslog;

    @After
    public void tearDown() throws Exception
    {
        if (m_Monitor != null)
        {
            m_Monitor.kill();
        }
        if (m_Syslog != null)
        {
            m_Syslog.close();
        }
    }

    /**
     * The UNIX launcher logs to the syslog port of the local host under its tag: start at
     * priority 6, errors at priority 3 (here a damaged data store); -trace traces to standard
     * output; a port 0 in PMServer.properties is replaced by the port the monitor took.
     */
    @Test
    public void unixLauncherLogsToSyslog() throws Exception
    {
        File dir = StandIn.dataDir();
        FileOutputStream store = new FileOutputStream(new File(dir, "dmvdata.ser"));
        store.write("not a data store".getBytes());
        store.close();
        PMTestSupport.savePort(dir, 0);
        m_Syslog = new UdpListener(InetAddress.getLocalHost().getHostAddress(), 514);

        m_Monitor = new Monitor(PMUNIXLauncher.class, dir, dir, new String[] {"-trace", "-force"});

        // facility 3 (daemon): <3*8+6> for information, <3*8+3> for errors
        assertTrue(m_Syslog.text().toString(),
                   PMTestSupport.waitFor(m_Syslog.text(), "<30>SMmonitor: The persistent monitor has started.", PMTestSupport.WAIT));
        assertTrue(m_Syslog.text().toString(),
                   PMTestSupport.waitFor(m_Syslog.text(), "<27>SMmonitor: The persistent monitor cannot use the data store", PMTestSupport.WAIT));
        assertTrue(PMTestSupport.waitFor(m_Monitor.out(), "Loading resource bundle zaltevo/dmv/pm/PMStrings", PMTestSupport.WAIT));
        assertTrue(PMTestSupport.savedPort(dir) > 0);
    }

    /**
     * The generic launcher logs to the console (start on standard output), takes its data folder
     * from -home, and ends with "stop" after logging the stop.
     */
    @Test
    public void genericLauncherHomeAndStop() throws Exception
    {
        File dir = StandIn.dataDir();

        m_Monitor = new Monitor(GenericLauncher.class, null, dir, new String[] {"-home", dir.getPath()});

        assertTrue(m_Monitor.err().toString(),
                   PMTestSupport.waitFor(m_Monitor.out(), "Type stop to exit.", PMTestSupport.WAIT));
        assertTrue(PMTestSupport.waitFor(m_Monitor.out(), "The persistent monitor has started.", PMTestSupport.WAIT));
        assertTrue(PMTestSupport.savedPort(dir) > 0);
        m_Monitor.type("stop");
        assertEquals(0, m_Monitor.waitExit(PMTestSupport.WAIT));
        assertTrue(m_Monitor.out().toString(), m_Monitor.out().indexOf("The persistent monitor has stopped.") >= 0);
    }

    /**
     * The NetWare launcher also logs to the console and takes -home.
     */
    @Test
    public void netWareLauncherStarts() throws Exception
    {
        File dir = StandIn.dataDir();

        m_Monitor = new Monitor(NetWareLauncher.class, null, dir, new String[] {"-home", dir.getPath(), "-force"});

        assertTrue(m_Monitor.err().toString(),
                   PMTestSupport.waitFor(m_Monitor.out(), "The persistent monitor has started.", PMTestSupport.WAIT));
        assertTrue(PMTestSupport.savedPort(dir) > 0);
    }

    /**
     * An unknown option prints the launcher's usage and ends with -1.
     */
    @Test
    public void unknownOptionPrintsUsage() throws Exception
    {
        File dir = StandIn.dataDir();

        m_Monitor = new Monitor(GenericLauncher.class, dir, dir, new String[] {"-bogus"});
        assertEquals(255, m_Monitor.waitExit(PMTestSupport.WAIT));
        assertTrue(m_Monitor.out().toString(), PMTestSupport.waitFor(m_Monitor.out(), "Usage: GenericLauncher", 2000));

        m_Monitor = new Monitor(PMUNIXLauncher.class, dir, dir, new String[] {"-bogus"});
        assertEquals(255, m_Monitor.waitExit(PMTestSupport.WAIT));
        assertTrue(m_Monitor.out().toString(), PMTestSupport.waitFor(m_Monitor.out(), "Usage: PMUNIXLauncher", 2000));
    }

    /**
     * -home as the last argument, with no folder after it, prints the usage and ends with -1.
     */
    @Test
    public void homeWithoutFolderPrintsUsage() throws Exception
    {
        File dir = StandIn.dataDir();

        m_Monitor = new Monitor(GenericLauncher.class, dir, dir, new String[] {"-home"});
        assertEquals(255, m_Monitor.waitExit(PMTestSupport.WAIT));
        assertTrue(m_Monitor.out().toString(), PMTestSupport.waitFor(m_Monitor.out(), "Usage: GenericLauncher", 2000));
    }
}
