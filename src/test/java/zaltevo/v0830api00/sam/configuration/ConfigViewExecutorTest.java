package zaltevo.v0830api00.sam.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.net.InetAddress;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JTree;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultMutableTreeNode;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import zaltevo.dmv.internal.SALinkPathImpl;
import zaltevo.shared.SALinkPath;
import zaltevo.testsupport.StandIn;
import zaltevo.v0830api00.Manager;
import zaltevo.v0830api00.sam.MessageBox;
import zaltevo.v0830api00.sam.jal.ComponentInfo;
import zaltevo.v0830api00.sam.jal.DriveInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.VolumeGroupInfo;
import zaltevo.v0830api00.sam.main.MainFrame;
import zaltevo.v0830api00.sam.util.SelectionEvent;
import zaltevo.v0830api00.symbol.AccessibleController;
import zaltevo.v0830api00.symbol.ControllerDescriptor;
import zaltevo.v0830api00.symbol.DiscoveryResponse;
import zaltevo.v0830api00.symbol.SYMbolAPIClientV1;

/**
 * The array window's configuration jobs, run by its ConfigViewExecutor as the menus run them and
 * answered in their dialogs, reach the stand-in array: the facade's next StorageArrayInfo shows
 * the change, and a job the array refuses is reported.
 */
public class ConfigViewExecutorTest
{
    private static final long TIMEOUT = 15000;

    private static Manager s_Coupler;
    private static MainFrame s_Frame;
    private static ConfigurationView s_View;
    private static ConfigViewExecutor s_Executor;
    private static StorageArrayFacade s_Facade;

    @BeforeClass
    public static void openWindow() throws Exception
    {
        StandIn.start();
        StandIn.dataDir();
        s_Coupler = new Manager();
        s_Coupler.initialization(paths(StandIn.address(0, 0), StandIn.address(0, 1)));
        s_Frame = (MainFrame) s_Coupler.createManagementApp();
        SwingUtilities.invokeAndWait(() -> s_Frame.start(new Hashtable()));
        s_View = edt(() -> find(s_Frame, ConfigurationView.class, v -> true));
        s_Executor = s_View.getConfigExecutor();
        s_Facade = s_Executor.m_StorageArrayFacade;
    }

    @AfterClass
    public static void closeWindow() throws Exception
    {
        if (s_Coupler != null)
            SwingUtilities.invokeAndWait(() -> s_Coupler.shutdown());
    }

    /** The logical view names the array and its volume groups and volumes, the physical view its drives. */
    @Test
    public void viewsShowTheArray() throws Exception
    {
        StorageArrayInfo info = info();
        String tree = edt(() -> {
            StringBuffer text = new StringBuffer();
            for (Enumeration e = ((DefaultMutableTreeNode) find(s_View, JTree.class, t -> true).getModel().getRoot())
                .preorderEnumeration(); e.hasMoreElements();)
                text.append(e.nextElement()).append('\n');
            return text.toString();
        });
        assertTrue(tree, tree.startsWith("Storage array " + StandIn.arrayName(0)));
        assertTrue(tree, tree.contains("Volume group " + info.getVolumeGroupInfos()[0].getSequenceNum() + " (RAID "));
        assertTrue(tree, tree.contains(info.getVolumeInfos()[0].getUserAssignedLabel() + " ("));
        int drives = edt(() -> all(s_View, PhysicalDrive.class));
        assertEquals(info.getDriveInfos().length, drives);
    }

    /** Hot spare assign and unassign, fail and revive of an unassigned drive. */
    @Test
    public void driveJobsReachTheArray() throws Exception
    {
        DriveInfo drive = unassignedDrive(info());
        SelectionEvent event = new SelectionEvent(this, new DriveInfo[] { drive }, 3);

        later(() -> s_Executor.setHotSpareDrive(event));
        DriveInfo spare = waitForDrive(drive, d -> d.getHotSpare());
        settled();

        SelectionEvent spareEvent = new SelectionEvent(this, new DriveInfo[] { spare }, 3);
        later(() -> s_Executor.unsetHotSpare(spareEvent));
        answerBox("Unassign Hot Spare");
        waitForDrive(drive, d -> !d.getHotSpare());
        settled();

        later(() -> s_Executor.failDrive(event));
        confirmDestructive("Fail Drive");
        DriveInfo failed = waitForDrive(drive, d -> d.getStatus().getValue() == 2);
        settled();
        waitFor("physical view shows the failed drive", () -> edt(() -> find(s_View, PhysicalDrive.class,
            p -> p.getDriveInfo() != null && p.getDriveInfo().getReference().equals(drive.getReference())
                && p.getDriveInfo().getStatus().getValue() == 2) != null));

        later(() -> s_Executor.reviveDrive(new SelectionEvent(this, new DriveInfo[] { failed }, 3)));
        confirmDestructive("Revive Drive");
        waitForDrive(drive, d -> d.getStatus().getValue() == 1);
        settled();
    }

    /** Volume group offline through its confirmation box and back online at once, and a RAID level change. */
    @Test
    public void volumeGroupJobsReachTheArray() throws Exception
    {
        VolumeGroupInfo group = info().getVolumeGroupInfos()[0];

        later(() -> s_Executor.placeVolumeGroupOffline(new SelectionEvent(this, group)));
        answerBox("Place Volume Group Offline");
        VolumeGroupInfo offline = waitForGroup(group, g -> g.getOffline());
        settled();

        later(() -> s_Executor.placeVolumeGroupOnline(new SelectionEvent(this, offline)));
        VolumeGroupInfo online = waitForGroup(group, g -> !g.getOffline());
        settled();

        int level = online.getRaidLevel().getValue() == 5 ? 3 : 5;
        later(() -> s_Executor.setRaidLevel(new SelectionEvent(this, online), level));
        answerBox("Change RAID Level");
        waitForGroup(group, g -> g.getRaidLevel().getValue() == level);
        settled();
    }

    /** The tray components dialog, opened from the physical view, resets the age of a battery. */
    @Test
    public void trayComponentsResetBatteryAge() throws Exception
    {
        PhysicalTray tray = edt(() -> find(s_View, PhysicalTray.class, t -> true));
        later(tray.m_ComponentsButton::doClick);
        JDialog dialog = window(TrayComponentsDialog.class, "Tray " + tray.getTrayId() + " Components");
        JList list = edt(() -> find(dialog, JList.class, l -> true));
        // Pick the entry of the component list whose card holds a battery's reset button.
        waitFor("battery card", () -> edt(() -> {
            for (int i = 0; i < list.getModel().getSize(); i++)
            {
                list.setSelectedIndex(i);
                if (find(dialog, AbstractButton.class, b -> "Reset".equals(b.getText()) && b.isShowing()) != null)
                    return true;
            }
            return false;
        }));
        click(dialog, "Reset");
        answerBox("Reset Battery Age");
        waitFor("battery age reset", () -> {
            ComponentInfo[] components = read().getComponentInfos();
            for (int i = 0; i < components.length; i++)
                if (components[i].getComponentData().getComponentType().getValue() == 2
                    && components[i].getComponentData().getBattery().getBatteryAge() == 0)
                    return true;
            return false;
        });
        gone("Reset Battery Age");
        click(dialog, "Close");
        settled();
    }

    /** A job the array refuses shows the error and changes nothing. */
    @Test
    public void refusedJobIsReported() throws Exception
    {
        DriveInfo[] drives = info().getDriveInfos();
        DriveInfo assigned = null;
        for (int i = 0; assigned == null; i++)
            if (!drives[i].getAvailable() && !drives[i].getHotSpare())
                assigned = drives[i];
        SelectionEvent event = new SelectionEvent(this, new DriveInfo[] { assigned }, 3);

        // Only an unassigned drive can become a hot spare.
        later(() -> s_Executor.setHotSpareDrive(event));
        click(window(MessageBox.class, "Error"), "OK");
        settled();
        assertFalse(findDrive(info(), assigned).getHotSpare());
    }

    // ---- the array ----

    /** Link paths to the array's controllers, found as the enterprise window finds them. */
    private static SALinkPath[] paths(String... addresses) throws Exception
    {
        Vector list = new Vector();
        for (int i = 0; i < addresses.length; i++)
        {
            InetAddress ip = InetAddress.getByName(addresses[i]);
            DiscoveryResponse response = new SYMbolAPIClientV1(ip, 2463, true).discoverControllers();
            AccessibleController[] controllers = response.getControllers();
            for (int j = 0; j < controllers.length; j++)
            {
                ControllerDescriptor descriptor = new ControllerDescriptor();
                descriptor.setControllerRef(controllers[j].getThisController());
                descriptor.setSaId(controllers[j].getSaId());
                list.addElement(new SALinkPathImpl(ip, addresses[i], descriptor, 0, false));
            }
        }
        SALinkPath[] paths = new SALinkPath[list.size()];
        list.copyInto(paths);
        return paths;
    }

    /** The array's configuration as the facade reads it next. */
    private static StorageArrayInfo info() throws Exception
    {
        s_Facade.refresh();
        return s_Facade.getStorageArrayInfo();
    }

    private static DriveInfo unassignedDrive(StorageArrayInfo info)
    {
        DriveInfo[] drives = info.getDriveInfos();
        for (int i = 0; i < drives.length; i++)
            if (drives[i].getAvailable() && !drives[i].getHotSpare() && drives[i].getStatus().getValue() == 1)
                return drives[i];
        throw new AssertionError("no unassigned drive");
    }

    private static DriveInfo findDrive(StorageArrayInfo info, DriveInfo drive)
    {
        DriveInfo[] drives = info.getDriveInfos();
        for (int i = 0; i < drives.length; i++)
            if (drives[i].getReference().equals(drive.getReference()))
                return drives[i];
        throw new AssertionError("drive gone");
    }

    private static DriveInfo waitForDrive(DriveInfo drive, Predicate<DriveInfo> test) throws Exception
    {
        AtomicReference<DriveInfo> found = new AtomicReference<DriveInfo>();
        waitFor("drive state", () -> {
            found.set(findDrive(read(), drive));
            return test.test(found.get());
        });
        return found.get();
    }

    private static VolumeGroupInfo waitForGroup(VolumeGroupInfo group, Predicate<VolumeGroupInfo> test)
    {
        AtomicReference<VolumeGroupInfo> found = new AtomicReference<VolumeGroupInfo>();
        waitFor("volume group state", () -> {
            VolumeGroupInfo[] groups = read().getVolumeGroupInfos();
            for (int i = 0; i < groups.length; i++)
                if (groups[i].getReference().equals(group.getReference()))
                    found.set(groups[i]);
            return found.get() != null && test.test(found.get());
        });
        return found.get();
    }

    private static StorageArrayInfo read()
    {
        try
        {
            return info();
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    // ---- the window ----

    /** Types the confirmation word into the destructive-operation dialog and presses OK. */
    private static void confirmDestructive(String title)
    {
        JDialog dialog = window(JDialog.class, title);
        JTextField field = edt(() -> find(dialog, JTextField.class, f -> f.isEditable()));
        edt(() -> {
            field.setText("yes");
            return null;
        });
        click(dialog, "OK");
    }

    /** Presses Yes in a confirmation box. */
    private static void answerBox(String title)
    {
        click(window(MessageBox.class, title), "Yes");
    }

    private static void later(Runnable r)
    {
        SwingUtilities.invokeLater(r);
    }

    private static void click(Container in, String text)
    {
        AtomicReference<AbstractButton> button = new AtomicReference<AbstractButton>();
        waitFor("button " + text, () -> edt(() -> {
            button.set(find(in, AbstractButton.class, b -> text.equals(b.getText())));
            return button.get() != null && button.get().isShowing() && button.get().isEnabled();
        }));
        later(button.get()::doClick);
    }

    /** Waits for a showing dialog of this type whose title ends with the text. */
    private static <T extends Window> T window(Class<T> type, String title)
    {
        AtomicReference<T> found = new AtomicReference<T>();
        waitFor("window " + title, () -> edt(() -> {
            for (Window w : Window.getWindows())
                if (type.isInstance(w) && w.isShowing() && w instanceof JDialog
                    && ((JDialog) w).getTitle().endsWith(title))
                {
                    found.set(type.cast(w));
                    return true;
                }
            return false;
        }));
        return found.get();
    }

    private static void gone(String title)
    {
        waitFor(title + " closed", () -> edt(() -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w instanceof JDialog && title.equals(((JDialog) w).getTitle()))
                    return false;
            return true;
        }));
    }

    /**
     * Waits until the job has finished in the window too: no dialog or busy window left and the
     * frame enabled again, and the events that closing them queued have run.
     */
    private static void settled()
    {
        waitFor("window settled", () -> edt(() -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w != s_Frame)
                    return false;
            return s_Frame.isEnabled();
        }));
        edt(() -> null);
    }

    private static <T> T find(Container in, Class<T> type, Predicate<T> test)
    {
        for (Component c : in.getComponents())
        {
            if (type.isInstance(c) && test.test(type.cast(c)))
                return type.cast(c);
            if (c instanceof Container)
            {
                T found = find((Container) c, type, test);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    private static <T> int all(Container in, Class<T> type)
    {
        int count = 0;
        for (Component c : in.getComponents())
            count += (type.isInstance(c) ? 1 : 0) + (c instanceof Container ? all((Container) c, type) : 0);
        return count;
    }

    private static void waitFor(String what, BooleanSupplier condition)
    {
        long end = System.currentTimeMillis() + TIMEOUT;
        while (!condition.getAsBoolean())
        {
            assertFalse("timed out waiting for " + what, System.currentTimeMillis() > end);
            try
            {
                Thread.sleep(50);
            }
            catch (InterruptedException e)
            {
                throw new RuntimeException(e);
            }
        }
    }

    private static <T> T edt(Callable<T> c)
    {
        AtomicReference<T> result = new AtomicReference<T>();
        try
        {
            SwingUtilities.invokeAndWait(() -> {
                try
                {
                    result.set(c.call());
                }
                catch (Exception e)
                {
                    throw new RuntimeException(e);
                }
            });
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
        return result.get();
    }
}
