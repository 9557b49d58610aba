/*
 * Tests StorageArrayFacade end to end against StandIn, which the @Before method starts for each
 * test. Each test builds facades from the controllers that discover reports at one or both
 * addresses of an array, and connect records every facade so closeFacades can close it afterward.
 * Tests that change the array set m_ArrayChanged before making the change, so the configuration is
 * reset even when an assertion fails midway. Events reach a shared Vector through collect, and
 * awaitEvent polls that Vector under the same monitor.
 */
package zaltevo.v0830api00.sam.jal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.net.InetAddress;
import java.util.Vector;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import zaltevo.testsupport.StandIn;
import zaltevo.v0830api00.symbol.AccessibleController;
import zaltevo.v0830api00.symbol.MelEntry;
import zaltevo.v0830api00.symbol.MelExtent;
import zaltevo.v0830api00.symbol.SYMbolAPIClientV1;

/**
 * The array access layer against the storage array stand-in: connecting, reading the
 * configuration, following changes, the event log and the password.
 */
public class StorageArrayFacadeTest
{
    /**
     * Every facade made by connect or the dead-path test, in creation order; closeFacades closes
     * each one.
     */
    private Vector m_Facades = new Vector();
    /**
     * Set before any change to the array, so that StandIn.reset restores the configuration for the
     * next test.
     */
    private boolean m_ArrayChanged = false;

    @Before
    public void startStandIn() throws Exception
    {
        StandIn.start();
    }

    @After
    public void closeFacades() throws Exception
    {
        // Facades are closed first; the array is reset afterward, and only if a test marked it as
        // changed.
        for (int i = 0; i < m_Facades.size(); i++)
        {
            ((StorageArrayFacade) m_Facades.elementAt(i)).close();
        }
        if (m_ArrayChanged)
        {
            StandIn.reset();
        }
    }

    /**
     * Asks the controller at the address for the controllers it reaches, as discovery does.
     */
    public static DiscoveredController[] discover(String address) throws Exception
    {
        InetAddress ip = InetAddress.getByName(address);
        SYMbolAPIClientV1 client = new SYMbolAPIClientV1(ip, 2463, true);

        // The client is closed in finally, so a failing discovery does not leave it open.
        try
        {
            AccessibleController[] controllers = client.discoverControllers().getControllers();
            DiscoveredController[] result = new DiscoveredController[controllers.length];

            for (int i = 0; i < controllers.length; i++)
            {
                // Each result lists only the address that was asked as its path, so its path array
                // holds exactly one entry.
                result[i] = new DiscoveredController(controllers[i].getThisController(),
                                                     controllers[i].getSaId(), new InetAddress[] { ip });
            }
            return result;
        }
        finally
        {
            client.close();
        }
    }

    /**
     * A facade over both controllers of the array.
     */
    private StorageArrayFacade connect(int array) throws Exception
    {
        DiscoveredController[] a = discover(StandIn.address(array, 0));
        DiscoveredController[] b = discover(StandIn.address(array, 1));
        // Holds a's entries followed by b's; a controller reported by both addresses appears once
        // for each.
        DiscoveredController[] both = new DiscoveredController[a.length + b.length];

        System.arraycopy(a, 0, both, 0, a.length);
        System.arraycopy(b, 0, both, a.length, b.length);

        StorageArrayFacade facade = new StorageArrayFacade(both);
        // Registered before returning, so closeFacades closes it even if the test fails afterward.
        m_Facades.addElement(facade);
        return facade;
    }

    @Test
    public void connectsFromBothControllersAndReadsTheWholeConfiguration() throws Exception
    {
        StorageArrayInfo info = connect(0).getStorageArrayInfo();

        assertEquals(StandIn.arrayName(0), info.getUserAssignedLabel());
        assertEquals(2, info.getControllerInfos().length);
        assertEquals(1, info.getTrayInfos().length);
        assertEquals(14, info.getDriveInfos().length);
        assertEquals(1, info.getVolumeGroupInfos().length);
        assertEquals(2, info.getVolumeInfos().length);
        assertNotNull(info.getAccessVolumeInfo());

        // The object graph links each object to those it refers to.
        VolumeGroupInfo group = info.getVolumeGroupInfos()[0];
        int assigned = 0;
        for (int i = 0; i < info.getDriveInfos().length; i++)
        {
            DriveInfo drive = info.getDriveInfos()[i];
            // Uses == rather than equals: the graph must return the same TrayInfo instance, not an
            // equal copy.
            assertTrue(drive.getLocationInfo().getTrayInfo() == info.getTrayInfos()[0]);
            if (drive.getVolumeGroupInfo() != null)
            {
                assertTrue(drive.getVolumeGroupInfo() == group);
                assigned++;
            }
        }
        // The group holds some but not all of the 14 drives; for example, 5 assigned leaves 9
        // free.
        assertTrue(assigned > 0 && assigned < 14);
        assertTrue(info.getVolumeInfos()[0].getVolumeGroupInfo() == group);
    }

    /**
     * Waits until the listener has received an event of the given type.
     */
    private static StorageArrayEvent awaitEvent(Vector events, int type) throws InterruptedException
    {
        // The deadline is 10 seconds from the call, not from the last event.
        long end = System.currentTimeMillis() + 10000;

        synchronized (events)
        {
            while (System.currentTimeMillis() < end)
            {
                // Scans the whole vector on every pass, so an event delivered before awaitEvent
                // was called is still found.
                for (int i = 0; i < events.size(); i++)
                {
                    if (((StorageArrayEvent) events.elementAt(i)).getEventType() == type)
                    {
                        return (StorageArrayEvent) events.elementAt(i);
                    }
                }
                // wait releases the monitor so the listener can add and notifyAll; the 200 ms
                // timeout rechecks the deadline even when no notify comes.
                events.wait(200);
            }
        }
        fail("no event of type " + type);
        // Never reached, because fail throws; the return is there only for the compiler.
        return null;
    }

    private static StorageArrayListener collect(final Vector events)
    {
        return new StorageArrayListener()
        {
            public void notify(StorageArrayEvent event)
            {
                // Uses the same monitor as awaitEvent, so an addition cannot slip in between its
                // scan and its wait.
                synchronized (events)
                {
                    events.addElement(event);
                    events.notifyAll();
                }
            }
        };
    }

    @Test
    public void aChangeMadeOnTheArrayReachesAStorageArrayListener() throws Exception
    {
        StorageArrayFacade watcher = connect(0);
        Vector events = new Vector();
        watcher.addStorageArrayListener(collect(events));

        m_ArrayChanged = true;
        // The change goes through a second facade, so the watcher can learn of it only through its
        // listener and the REFRESH event.
        connect(0).setSAUserLabel("Renamed");

        awaitEvent(events, StorageArrayEvent.REFRESH);
        assertEquals("Renamed", watcher.getStorageArrayInfo().getUserAssignedLabel());
    }

    @Test
    public void readsTheEventLogAllAndCriticalEntries() throws Exception
    {
        StorageArrayFacade facade = connect(0);
        Vector events = new Vector();
        facade.addStorageArrayListener(collect(events));

        m_ArrayChanged = true;
        DriveInfo drive = facade.getStorageArrayInfo().getDriveInfos()[0];
        // Failing a drive adds a new critical entry to the event log.
        facade.setDriveToFailed(drive);
        // A new critical entry is announced to the listeners as well.
        awaitEvent(events, StorageArrayEvent.ERROR_LOG);

        MelExtent extent = facade.getMelExtent();
        MelEntry[] all = facade.getMelEntries(extent);
        MelEntry[] critical = facade.getCriticalMelEntries(extent);

        // The extent's ending sequence number is one past the newest entry.
        assertEquals(extent.getEndingSeqNum() - extent.getStartingSeqNum(), all.length);
        // Worked example: an extent from 10 to 15 must yield 5 entries, and the newest of them is
        // number 14.
        assertEquals(extent.getEndingSeqNum() - 1, all[all.length - 1].getSequenceNumber());
        // Critical entries must be a strict, non-empty subset of all entries.
        assertTrue(critical.length > 0 && critical.length < all.length);
        boolean driveFailure = false;
        for (int i = 0; i < critical.length; i++)
        {
            assertEquals(0, critical[i].getPriority().getValue());
            // The |= keeps the flag set once any critical entry has component type value 1.
            driveFailure |= critical[i].getComponentType().getValue() == 1;
        }
        assertTrue(driveFailure);
    }

    @Test
    public void aCommandThatNeedsThePasswordSucceedsOnlyWithTheRightOne() throws Exception
    {
        // Set first, because the password given to array 1 must be undone for later tests.
        m_ArrayChanged = true;
        // The new password travels encrypted under the old one (none yet).
        connect(1).setSAPassword("", "secret");

        StorageArrayFacade facade = connect(1);
        // No PasswordEntry is set yet, so the wrong password leads straight to a failure with
        // return code 30.
        facade.specifyPassword("wrong");
        try
        {
            facade.setSAUserLabel("Guarded");
            fail("a wrong password was accepted");
        }
        catch (ManagementOperationFailedException e)
        {
            assertEquals(30, e.getJALReturnCode().getValue());
        }

        // On refusal the password entry is asked until it gives the right one.
        final Vector asked = new Vector();
        facade.setPasswordEntry(new PasswordEntry()
        {
            public String enterPassword(boolean firstAttempt)
            {
                asked.addElement(Boolean.valueOf(firstAttempt));
                // The first call gets true and returns the wrong text; that refusal leads to a
                // second call with false, which returns the right one, leaving two entries.
                return asked.size() == 1 ? "still wrong" : "secret";
            }
        });
        facade.setSAUserLabel("Guarded");
        assertEquals(2, asked.size());
        assertEquals(Boolean.TRUE, asked.elementAt(0));
        assertEquals(Boolean.FALSE, asked.elementAt(1));
        // The info is fetched again before the new label is read.
        facade.fetchSAInfo();
        assertEquals("Guarded", facade.getStorageArrayInfo().getUserAssignedLabel());

        // Changing the password needs the old one; the entry is not asked for it.
        try
        {
            facade.setSAPassword("wrong", "other");
            fail("the password was changed without the old one");
        }
        catch (ManagementOperationFailedException e)
        {
            assertEquals(30, e.getJALReturnCode().getValue());
        }
        // The count is unchanged, which shows the refused setSAPassword never called the entry.
        assertEquals(2, asked.size());
    }

    /**
     * The controller of the array that the discovery at the address names first, and the other
     * one, reached at the second address.
     */
    private static DiscoveredController[] controllerPair(int array) throws Exception
    {
        DiscoveredController first = discover(StandIn.address(array, 0))[0];
        DiscoveredController[] second = discover(StandIn.address(array, 1));

        for (int i = 0; i < second.length; i++)
        {
            // Rewraps the token from the second address so that equals compares it with the first
            // controller's reference; the first entry that differs is taken.
            if (!new ManagementObjectReference(second[i].getControllerRef().getRefToken()).equals(first.getControllerRef()))
            {
                return new DiscoveredController[] { first, second[i] };
            }
        }
        fail("the second address does not reach the other controller");
        return null;
    }

    @Test
    public void aDeadPathFallsBackToTheOtherControllerAndNoPathFailsTheConnection() throws Exception
    {
        DiscoveredController[] pair = controllerPair(0);
        // Nothing answers at this loopback address.
        InetAddress[] dead = { InetAddress.getByName(StandIn.address(0, 0).replaceAll("\\.\\d+$", ".7")) };
        // Keeps the first controller's identity but gives it only the dead address; replaceAll
        // swaps the last dotted number, so w.x.y.12 becomes w.x.y.7.
        DiscoveredController unreachable = new DiscoveredController(pair[0].getControllerRef(), pair[0].getSaId(), dead);

        // The second controller is reachable, so the connection succeeds and the label can be
        // read.
        StorageArrayFacade facade = new StorageArrayFacade(new DiscoveredController[] { unreachable, pair[1] });
        m_Facades.addElement(facade);
        assertEquals(StandIn.arrayName(0), facade.getStorageArrayInfo().getUserAssignedLabel());

        try
        {
            // The facade is added to m_Facades only if the constructor returns, and fail then
            // reports that case.
            m_Facades.addElement(new StorageArrayFacade(new DiscoveredController[] { unreachable }));
            fail("connected without a path");
        }
        catch (ManagementOperationFailedException e)
        {
            // The controller's slot is not known yet, so it is reported as controller A.
            assertEquals(JALReturnCode.RETCODE_CNTLR_A_UNREACHABLE, e.getJALReturnCode().getValue());
        }
    }

    @Test
    public void aVersionByteFrom128UpReadsAsItsNumber()
    {
        // (byte) 200 is -56 as a signed byte; the expected text shows it read as 200, with the
        // later parts written as two digits.
        assertEquals("200.02.10", Convert.toVersionString(new byte[] { (byte) 200, 2, 10 }));
    }
}
