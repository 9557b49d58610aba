package zaltevo.dmv.pm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileOutputStream;
import java.io.SyncFailedException;
import java.net.InetAddress;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import zaltevo.dmv.AlertManager;
import zaltevo.dmv.SMTPAlertSetting;
import zaltevo.dmv.SNMPAlertSetting;
import zaltevo.dmv.internal.AlertSetting;
import zaltevo.dmv.internal.DMVHostNode;
import zaltevo.dmv.internal.DataStoreSynchProxy;
import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.NodeAlertEvent;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.internal.SALinkAlertInfo;
import zaltevo.dmv.internal.SYMbolDeviceFactory;
import zaltevo.dmv.pm.PMTestSupport.Monitor;
import zaltevo.dmv.pm.PMTestSupport.SmtpListener;
import zaltevo.dmv.pm.PMTestSupport.UdpListener;
import zaltevo.pmlauncher.GenericLauncher;
import zaltevo.pmlauncher.unix.PMUNIXLauncher;
import zaltevo.testsupport.StandIn;
import zaltevo.v0830api00.sam.jal.DiscoveredController;
import zaltevo.v0830api00.sam.jal.DriveInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.symbol.AccessibleController;
import zaltevo.v0830api00.symbol.ControllerRef;
import zaltevo.v0830api00.symbol.DiscoveryResponse;
import zaltevo.v0830api00.symbol.SAIdentifier;
import zaltevo.v0830api00.symbol.SYMbolAPIClientV1;

/**
 * The persistent monitor, started as its launchers start it, watching the arrays of the stand-in:
 * a critical event becomes mail and SNMP traps, and a notice from the enterprise window or the
 * command line makes it re-read the data store.
 */
public class MonitorTest
{
    private static final String SENDER = "monitor@example.com";

    private Monitor m_Monitor;
    // Opened once for the class: the operating system may not free a fixed port between two tests.
    private static SmtpListener m_Mail;
    private static UdpListener m_GlobalTraps;
    private static UdpListener m_ArrayTraps;
    private static UdpListener m_OtherArrayTraps;
    private File m_Dir;

    @BeforeClass
    public static void openListeners() throws Exception
    {
        m_Mail = new SmtpListener(PMTestSupport.address(25));
        m_GlobalTraps = new UdpListener(PMTestSupport.address(30), 162);
        m_ArrayTraps = new UdpListener(PMTestSupport.address(31), 162);
        m_OtherArrayTraps = new UdpListener(PMTestSupport.address(32), 162);
    }

    @AfterClass
    public static void closeListeners() throws Exception
    {
        if (m_Mail != null)
        {
            m_Mail.close();
        }
        if (m_GlobalTraps != null)
        {
            m_GlobalTraps.close();
            m_ArrayTraps.close();
            m_OtherArrayTraps.close();
        }
    }

    @Before
    public void setUp() throws Exception
    {
        m_Mail.clear();
        m_GlobalTraps.clear();
        m_ArrayTraps.clear();
        m_OtherArrayTraps.clear();
        StandIn.reset();
        m_Dir = StandIn.dataDir();
    }

    @After
    public void tearDown() throws Exception
    {
        if (m_Monitor != null)
        {
            m_Monitor.kill();
        }
    }

    /**
     * Writes the data store as the enterprise window does: both arrays of the stand-in, the mail
     * server and sender, the global alert destinations (on the host node) and those of each array.
     */
    private static void writeStore(AlertSetting[] global, AlertSetting[] array0, AlertSetting[] array1) throws Exception
    {
        DataStoreSynchProxy store = new DataStoreSynchProxy(false);
        NodeProvider provider = new NodeProvider(store);
        provider.addDeviceFactory(new SYMbolDeviceFactory(provider));
        provider.discoverDevices(InetAddress.getByName(StandIn.address(0, 0)));
        provider.discoverDevices(InetAddress.getByName(StandIn.address(1, 0)));

        DomainNode[] nodes = provider.getNodes();
        for (int i = 0; i < nodes.length; i++)
        {
            if (nodes[i] instanceof DMVHostNode)
            {
                nodes[i].setAlertSettings(global);
            }
            else if (StandIn.arrayName(0).equals(nodes[i].getName()))
            {
                nodes[i].setAlertSettings(array0);
            }
            else if (StandIn.arrayName(1).equals(nodes[i].getName()))
            {
                nodes[i].setAlertSettings(array1);
            }
        }
        AlertManager alerts = new AlertManager(store, provider);
        alerts.setMailServerName(PMTestSupport.address(25));
        alerts.setMailSenderAddr(SENDER);
        alerts.setAlertGlobals();
        provider.flush();
        alerts.stop();
        provider.stop();
    }

    /**
     * Fails the first drive of the array's volume group through a facade of the test's own, as the
     * array window does; the array logs a critical event.
     */
    private static void failDrive(int array) throws Exception
    {
        DiscoveredController[] controllers = new DiscoveredController[2];
        for (int c = 0; c < 2; c++)
        {
            InetAddress ip = InetAddress.getByName(StandIn.address(array, c));
            DiscoveryResponse response = new SYMbolAPIClientV1(ip, 2463, true).discoverControllers();
            AccessibleController controller = response.getControllers()[0];
            ControllerRef ref = new ControllerRef();
            ref.setRefToken(controller.getThisController().getRefToken());
            SAIdentifier id = new SAIdentifier();
            id.setWorldWideName(controller.getSaId().getWorldWideName());
            controllers[c] = new DiscoveredController(ref, id, new InetAddress[] {ip});
        }
        StorageArrayFacade facade = new StorageArrayFacade(controllers);
        facade.reloadObjectGraph();
        DriveInfo[] drives = facade.getStorageArrayInfo().getDriveInfos();
        for (int i = 0; i < drives.length; i++)
        {
            if (drives[i].getVolumeGroupInfo() != null)
            {
                facade.setDriveToFailed(drives[i]);
                return;
            }
        }
        fail("no assigned drive");
    }

    /**
     * A failed drive on array 0 becomes one mail to the global and the array's addresses through
     * the configured mail server (with ~/userdata.txt and the array profile) and a trap to the
     * global and the array's trap destinations, none to those of the other array.
     */
    @Test
    public void criticalEventSendsMailAndTraps() throws Exception
    {
        writeStore(new AlertSetting[] {new SMTPAlertSetting("all@example.com"),
                                       new SNMPAlertSetting("public", PMTestSupport.address(30))},
                   new AlertSetting[] {new SMTPAlertSetting("array0@example.com"),
                                       new SNMPAlertSetting("public", PMTestSupport.address(31))},
                   new AlertSetting[] {new SNMPAlertSetting("public", PMTestSupport.address(32))});
        File home = new File(m_Dir, "home");
        home.mkdir();
        FileOutputStream userData = new FileOutputStream(new File(home, "userdata.txt"));
        userData.write("Site: test lab, rack 7\n".getBytes());
        userData.close();

        m_Monitor = new Monitor(PMUNIXLauncher.class, m_Dir, home, new String[] {"-trace", "-force"});
        waitForMonitoring(2);
        failDrive(0);

        String name = StandIn.arrayName(0);
        assertTrue(m_Mail.text().toString(), PMTestSupport.waitFor(m_Mail.text(), "QUIT", PMTestSupport.WAIT));
        String mail = m_Mail.text().toString();
        assertTrue(mail, mail.indexOf("MAIL FROM: " + SENDER) >= 0);
        assertTrue(mail, mail.indexOf("RCPT TO: all@example.com") >= 0);
        assertTrue(mail, mail.indexOf("RCPT TO: array0@example.com") >= 0);
        assertTrue(mail, mail.indexOf("Subject: Critical Alert Message For " + name) >= 0);
        assertTrue(mail, mail.indexOf("Site: test lab, rack 7") >= 0);
        assertTrue(mail, mail.indexOf("PROFILE") >= 0);

        assertTrue(PMTestSupport.waitFor(m_GlobalTraps.text(), name, PMTestSupport.WAIT));
        assertTrue(PMTestSupport.waitFor(m_ArrayTraps.text(), name, PMTestSupport.WAIT));
        assertEquals(0x30, ((byte[]) m_ArrayTraps.packets().firstElement())[0]);
        assertTrue(m_ArrayTraps.text().indexOf("public") >= 0);
        assertEquals(0, m_OtherArrayTraps.packets().size());
    }

    /**
     * An alert whose description has the component type label but no location label still sends
     * its trap, with the whole description as the error text.
     */
    @Test
    public void alertWithoutLocationLabelSendsTrap() throws Exception
    {
        DataStoreSynchProxy store = new DataStoreSynchProxy(false);
        NodeProvider provider = new NodeProvider(store);
        provider.addDeviceFactory(new SYMbolDeviceFactory(provider));
        provider.discoverDevices(InetAddress.getByName(StandIn.address(0, 0)));
        AlertManager alerts = new AlertManager(store, provider);
        try
        {
            DomainNode[] nodes = provider.getNodes();
            for (int i = 0; i < nodes.length; i++)
            {
                if (StandIn.arrayName(0).equals(nodes[i].getName()))
                {
                    nodes[i].setAlertSettings(new AlertSetting[] {new SNMPAlertSetting("public", PMTestSupport.address(31))});
                    String text = "Drive failed Component type Drive";
                    alerts.nodeAlerted(new NodeAlertEvent(new SALinkAlertInfo(text, text, 0, 0, null), nodes[i]));
                    assertTrue(PMTestSupport.waitFor(m_ArrayTraps.text(), text, PMTestSupport.WAIT));
                    return;
                }
            }
            fail("no array node");
        }
        finally
        {
            alerts.stop();
            provider.stop();
        }
    }

    /**
     * Waits until the monitor (started with -trace) has connected to the arrays the given number
     * of times since it started, so that it sees the events that follow.
     */
    private void waitForMonitoring(int times) throws Exception
    {
        String text = "Exiting SADeviceNode.loadDeviceCoupler()";
        StringBuffer out = m_Monitor.out();
        long end = System.currentTimeMillis() + PMTestSupport.WAIT;
        int found = 0;
        while (System.currentTimeMillis() < end)
        {
            found = 0;
            for (int at = out.indexOf(text); at >= 0; at = out.indexOf(text, at + 1))
            {
                found++;
            }
            if (found >= times)
            {
                return;
            }
            Thread.sleep(50);
        }
        fail("the monitor connected " + found + " times");
    }

    /**
     * The notice of the enterprise window and the command line (PMClient) makes the monitor re-read
     * the data store and answer 6: a trap destination added after its start then receives the
     * alert. When the store cannot be read, the answer is 7 (SyncFailedException) and the error is
     * logged at priority 3 (standard error of the console logger).
     */
    @Test
    public void reloadOnNotice() throws Exception
    {
        writeStore(new AlertSetting[0], new AlertSetting[0], new AlertSetting[0]);
        m_Monitor = new Monitor(GenericLauncher.class, m_Dir, m_Dir, new String[] {"-trace"});
        waitForMonitoring(2);

        writeStore(new AlertSetting[0],
                   new AlertSetting[] {new SNMPAlertSetting("public", PMTestSupport.address(31))},
                   new AlertSetting[0]);
        PMClient client = new PMClient();
        client.connectToPM();
        client.notifyUpdate();
        client.closeConnectionSocket();
        assertTrue(PMTestSupport.waitFor(m_Monitor.out(), "The persistent monitor reloaded the data store.", PMTestSupport.WAIT));
        waitForMonitoring(4);
        failDrive(0);
        assertTrue(PMTestSupport.waitFor(m_ArrayTraps.text(), StandIn.arrayName(0), PMTestSupport.WAIT));

        FileOutputStream store = new FileOutputStream(new File(m_Dir, "dmvdata.ser"));
        store.write("not a data store".getBytes());
        store.close();
        new File(m_Dir, "dmvdata.bak").delete();
        client = new PMClient();
        client.connectToPM();
        try
        {
            client.notifyUpdate();
            fail("the monitor read a damaged store");
        }
        catch (SyncFailedException e)
        {
        }
        finally
        {
            client.closeConnectionSocket();
        }
        assertTrue(m_Monitor.err().toString(),
                   PMTestSupport.waitFor(m_Monitor.err(), "The persistent monitor could not reload the data store.", PMTestSupport.WAIT));
        assertTrue(m_Monitor.err().indexOf("The persistent monitor cannot use the data store") >= 0);
    }
}
