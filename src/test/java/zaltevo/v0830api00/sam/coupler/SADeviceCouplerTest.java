/*
 * Takes the Manager device coupler through its life cycle against the StandIn arrays:
 * initialization from link paths built by discovery, a shared monitor whose indications a second
 * facade triggers, and shutdown. linkPaths turns each discovered controller into a link path, and
 * await polls a listener-filled Vector under its own lock until an indication of the wanted type
 * shows up. A second test checks that the coupler refuses work before initialization and fails its
 * creation when its only path leads nowhere. StandIn is started before each test and reset in the
 * first test's finally block.
 */
package zaltevo.v0830api00.sam.coupler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.InetAddress;
import java.util.Vector;

import org.junit.Before;
import org.junit.Test;

import zaltevo.dmv.internal.SALinkPathImpl;
import zaltevo.services.sa.ServiceBrokerSupport;
import zaltevo.shared.DeviceCoupler;
import zaltevo.shared.DeviceCouplerCreationException;
import zaltevo.shared.IndicationEvent;
import zaltevo.shared.IndicationListener;
import zaltevo.shared.MonitorControl;
import zaltevo.shared.SALinkPath;
import zaltevo.testsupport.StandIn;
import zaltevo.v0830api00.sam.jal.DiscoveredController;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayFacadeTest;
import zaltevo.v0830api00.symbol.ControllerDescriptor;
import zaltevo.v0830api00.symbol.MelEntry;

/**
 * The coupler of a storage array as the enterprise window, the command line and the monitor use
 * it, against the storage array stand-in.
 */
public class SADeviceCouplerTest
{
    /**
     * Each test needs the StandIn arrays running to discover and connect.
     */
    @Before
    public void startStandIn() throws Exception
    {
        StandIn.start();
    }

    /**
     * One link path per controller the address reaches, as discovery builds them.
     */
    public static SALinkPath[] linkPaths(String address) throws Exception
    {
        // Every controller discovery reports at this address becomes one path whose descriptor
        // pairs that controller's reference with the array's SAIdentifier.
        DiscoveredController[] controllers = StorageArrayFacadeTest.discover(address);
        SALinkPath[] paths = new SALinkPath[controllers.length];

        for (int i = 0; i < controllers.length; i++)
        {
            ControllerDescriptor descriptor = new ControllerDescriptor();
            descriptor.setControllerRef(controllers[i].getControllerRef());
            descriptor.setSaId(controllers[i].getSaId());
            paths[i] = new SALinkPathImpl(InetAddress.getByName(address), address, descriptor, 0, false);
        }
        return paths;
    }

    private static IndicationEvent await(Vector events, int type) throws InterruptedException
    {
        // One 15-second deadline for all passes of the loop.
        long end = System.currentTimeMillis() + 15000;

        // Holding the Vector's lock keeps the listener from adding during a scan; wait(200)
        // releases it so the listener can add, and its notifyAll can wake this loop early.
        synchronized (events)
        {
            while (System.currentTimeMillis() < end)
            {
                for (int i = 0; i < events.size(); i++)
                {
                    // Returns the first event of the wanted type; events of other types stay in
                    // the Vector.
                    if (((IndicationEvent) events.elementAt(i)).getIndicationEventType() == type)
                    {
                        return (IndicationEvent) events.elementAt(i);
                    }
                }
                events.wait(200);
            }
        }
        // fail throws, so the return below is never reached.
        fail("no indication of type " + type);
        return null;
    }

    @Test
    public void theManagerConnectsMonitorsTheArrayAndShutsDown() throws Exception
    {
        // Loaded by the class name the array names, as its callers do.
        DeviceCoupler coupler = (DeviceCoupler) Class.forName("zaltevo.v0830api00.Manager").newInstance();
        // Paths from both controller addresses of array 0 are joined so the coupler gets every
        // path to the array.
        SALinkPath[] first = linkPaths(StandIn.address(0, 0));
        SALinkPath[] second = linkPaths(StandIn.address(0, 1));
        SALinkPath[] all = new SALinkPath[first.length + second.length];
        System.arraycopy(first, 0, all, 0, first.length);
        System.arraycopy(second, 0, all, first.length, second.length);

        StorageArrayFacade other = null;
        try
        {
            coupler.initialization(all);
            // The device name must be array 0's name as StandIn reports it.
            assertEquals(StandIn.arrayName(0), ((ServiceBrokerSupport) coupler).getDeviceName());

            MonitorControl monitor = coupler.createMonitor();
            // A second createMonitor returns the same monitor, not a new one.
            assertSame(monitor, coupler.createMonitor());
            final Vector events = new Vector();
            monitor.addIndicationListener(new IndicationListener()
            {
                public void informed(IndicationEvent event)
                {
                    synchronized (events)
                    {
                        // notifyAll wakes await, which waits on the same Vector.
                        events.addElement(event);
                        events.notifyAll();
                    }
                }
            });

            // Changes made on the array by another client.
            other = new StorageArrayFacade(StorageArrayFacadeTest.discover(StandIn.address(0, 0)));
            // A separate facade renames the array; the monitor must report the new name in a
            // node-name-changed indication.
            other.setSAUserLabel("Watched");
            assertEquals("Watched", await(events, IndicationEvent.INDICATIONEVENT_NODE_NAME_CHANGED_EVENT).getName());

            // Failing drive 0 logs a critical event; the alert's error code must equal the event
            // type of the last critical MEL entry.
            other.setDriveToFailed(other.getStorageArrayInfo().getDriveInfos()[0]);
            IndicationEvent alert = await(events, IndicationEvent.INDICATIONEVENT_ALERT_EVENT);
            MelEntry[] critical = other.getCriticalMelEntries(other.getMelExtent());
            assertEquals(critical[critical.length - 1].getEventType(), alert.getAlertInfo().getErrorCode());
            assertTrue(alert.getAlertInfo().getASCIIDescription().length() > 0);
        }
        finally
        {
            // Done in finally so a failed assertion still shuts the coupler down, closes the
            // second facade and resets StandIn for the next test.
            coupler.shutdown();
            if (other != null)
            {
                other.close();
            }
            StandIn.reset();
        }

        // After shutdown the coupler holds nothing until it is initialized again.
        assertFalse(coupler.isManagementAppRunning());
        // After shutdown createMonitor must throw IllegalStateException.
        try
        {
            coupler.createMonitor();
            fail("a monitor without a connection");
        }
        catch (IllegalStateException e)
        {
        }
    }

    @Test
    public void anArrayThatCannotBeReachedFailsTheCouplersCreation() throws Exception
    {
        // Created directly, not by class name; nothing is initialized yet.
        DeviceCoupler coupler = new zaltevo.v0830api00.Manager();
        DiscoveredController controller = StorageArrayFacadeTest.discover(StandIn.address(0, 0))[0];
        // The array's controller, at a loopback address where nothing answers.
        String dead = StandIn.address(0, 0).replaceAll("\\.\\d+$", ".7");
        // dead swaps the last dot-number group of the controller's address for 7, while the
        // descriptor comes from the real controller, so only the address is wrong.
        ControllerDescriptor descriptor = new ControllerDescriptor();
        descriptor.setControllerRef(controller.getControllerRef());
        descriptor.setSaId(controller.getSaId());

        try
        {
            // Before initialization createScriptEngine must throw IllegalStateException.
            coupler.createScriptEngine(null, null);
            fail("a script engine before initialization");
        }
        catch (IllegalStateException e)
        {
        }
        try
        {
            // The single path points where nothing answers, so initialization must throw
            // DeviceCouplerCreationException with a message.
            coupler.initialization(new SALinkPath[] { new SALinkPathImpl(InetAddress.getByName(dead), dead, descriptor, 0, false) });
            fail("initialized without a path to the array");
        }
        catch (DeviceCouplerCreationException e)
        {
            assertNotNull(e.getMessage());
        }
    }
}
