/*
 * Drives the array window's Controller and Drive menus and the tray components dialog. Each test
 * checks the result by reading the array back through m_Other. Every step follows the same order:
 * select the object in the physical view, click a menu item, answer the dialog that opens, then
 * poll with waitFor. The helpers controller, drive and youngestBattery reload the object graph
 * before reading, so each poll sees the array's current state. The waits treat status value 2 as
 * failed and 1 as optimal.
 */
package zaltevo.v0830api00.sam.main;

import static org.junit.Assert.assertTrue;

import zaltevo.v0830api00.sam.SpinBox;
import zaltevo.v0830api00.sam.configuration.PhysicalDrive;
import zaltevo.v0830api00.sam.configuration.PhysicalTray;
import zaltevo.v0830api00.sam.jal.ComponentInfo;
import zaltevo.v0830api00.sam.jal.ControllerInfo;
import zaltevo.v0830api00.sam.jal.DriveInfo;
import zaltevo.v0830api00.sam.jal.VolumeGroupInfo;
import zaltevo.v0830api00.sam.tasktest.Gui;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JList;
import javax.swing.JTable;

import org.junit.Test;

/**
 * The Controller and Drive menus of the array window, with the controller or drive selected in
 * the physical view, and the tray components dialog, driven against the stand-in.
 */
public class ControllerAndDriveMenuTest extends ArrayWindowFixture
{
    /**
     * Takes the controller in slot 2 through offline, online, active, quiesced and unquiesced. It
     * then sets the preferred loop ID of that controller's first host interface to 17 and opens
     * its properties. After the controller goes online, the wait also requires it to be passive
     * before Change to Active is tried.
     */
    @Test
    public void placesAControllerOfflineOnlineAndActiveQuiescesItAndChangesItsLoopId() throws Exception
    {
        openWindow(0);

        selectController(2);
        click(m_Frame.m_MenuItemOfflineCtrl);
        confirm("Place Controller Offline", "Yes");
        waitFor("controller B failed", () -> controller(2).getStatus().getValue() == 2);

        selectController(2);
        click(m_Frame.m_MenuItemOnlineCtrl);
        confirm("Place Controller Online", "Yes");
        waitFor("controller B optimal and passive", () -> controller(2).getStatus().getValue() == 1 && !controller(2).getActive());
        selectController(2);
        click(m_Frame.m_MenuItemActive);
        confirm("Change Controller to Active", "Yes");
        waitFor("controller B active", () -> controller(2).getActive());

        // data transfer off and on again
        selectController(2);
        // Quiescing is answered through destructive, while unquiescing only needs its result
        // message acknowledged with OK.
        click(m_Frame.m_MenuItemQuiesceCtrl);
        destructive("Quiesce Controller");
        waitFor("controller B quiesced", () -> controller(2).getQuiesced());
        selectController(2);
        click(m_Frame.m_MenuItemUnQuiesceCtrl);
        confirm("was unquiesced", "OK");
        waitFor("controller B not quiesced", () -> !controller(2).getQuiesced());

        // preferred loop ID of its first host interface
        selectController(2);
        click(m_Frame.m_MenuItemControllerLoopID);
        // The loop ID dialog lists host interfaces in a table, and row 0 is the first one, which
        // is the interface checked at the end.
        final Window ids = dialog(m_Frame, "Change Preferred Loop ID");
        ArrayWindowFixture.onEdt(() -> ((JTable)ArrayWindowFixture.find(ids, JTable.class, 0)).setRowSelectionInterval(0, 0));
        press(ids, "Change");
        // The spin box dialog is found by its content, as a window owned by ids that holds a
        // SpinBox, not by its title.
        final Window change = ArrayWindowFixture.dialogWith(ids, SpinBox.class);
        ArrayWindowFixture.onEdt(() -> ((SpinBox)ArrayWindowFixture.find(change, SpinBox.class, 0)).setPosition(17));
        press(change, "OK");
        // OK on the spin box brings up a message owned by the main frame. The spin box dialog is
        // expected to be gone only after that message is dismissed.
        Window done = dialog(m_Frame, "takes effect");
        press(done, "OK");
        gone(change);
        press(ids, "Close");
        gone(ids);
        waitFor("loop ID 17", () -> controller(2).getHostInterfaces()[0].getFibre().getLoopID() == 17);

        selectController(2);
        click(m_Frame.m_MenuItemPropertiesCtrl);
        Window box = dialog(m_Frame, "Controller Properties");
        press(box, "Close");
        gone(box);
    }

    /**
     * On array 1, picks an unassigned drive and locates it and its tray. It then makes the drive a
     * hot spare and undoes that, fails and revives it, and opens its properties.
     */
    @Test
    public void locatesAssignsHotSpareFailsRevivesAndShowsAnUnassignedDrive() throws Exception
    {
        openWindow(1);
        final DriveInfo drive = unassignedDrive();

        selectDrive(drive);
        click(m_Frame.m_MenuItemLocateDrive);
        confirm("Locate Drive", "OK");
        // Locate Tray is clicked without reselecting, because the drive selected for Locate Drive
        // is still the selection.
        click(m_Frame.m_MenuItemLocateDriveTray);
        confirm("Locate Tray", "OK");

        click(m_Frame.m_MenuItemSetSpareDrive);
        waitFor("hot spare", () -> drive(drive).getHotSpare());
        selectDrive(drive);
        click(m_Frame.m_MenuItemUnsetSpareDrive);
        confirm("Unassign Hot Spare", "Yes");
        waitFor("no hot spare", () -> !drive(drive).getHotSpare());

        selectDrive(drive);
        click(m_Frame.m_MenuItemFailDrive);
        destructive("Fail Drive");
        waitFor("drive failed", () -> drive(drive).getStatus().getValue() == 2);
        // Besides the array's own status, this wait requires a PhysicalDrive with the same
        // reference and status 2, so the window itself must show the failure.
        waitFor("physical view shows the failed drive", () -> !Gui.all(m_Frame, PhysicalDrive.class, p -> p.getDriveInfo() != null
            && p.getDriveInfo().getReference().equals(drive.getReference()) && p.getDriveInfo().getStatus().getValue() == 2).isEmpty());
        selectDrive(drive);
        click(m_Frame.m_MenuItemReviveDrive);
        destructive("Revive Drive");
        waitFor("drive optimal", () -> drive(drive).getStatus().getValue() == 1);

        selectDrive(drive);
        click(m_Frame.m_MenuItemPropertiesDrive);
        Window box = dialog(m_Frame, "Drive Properties");
        String text = ArrayWindowFixture.allText(box);
        assertTrue(text, text.contains(drive.getSerialNumber().trim()));
        press(box, "Close");
        gone(box);
    }

    /**
     * Fails drives of the first volume group through m_Other and repairs them through the window.
     * The first drive is reconstructed while its group is degraded. The second is initialized
     * after the group is set offline.
     */
    @Test
    public void reconstructsAndInitializesDrivesOfAVolumeGroup() throws Exception
    {
        openWindow(0);
        VolumeGroupInfo group = m_Other.getStorageArrayInfo().getVolumeGroupInfos()[0];
        final DriveInfo[] drives = m_Other.getStorageArrayInfo().getDriveInfosInVolGroup(group.getVolumeGroupRef());

        // a failed drive of the degraded group is reconstructed
        m_Other.setDriveToFailed(drives[0]);
        selectDrive(drives[0]);
        click(m_Frame.m_MenuItemReconstructDrive);
        confirm("Reconstruct Drive", "Yes");
        waitFor("drive reconstructed", () -> drive(drives[0]).getStatus().getValue() == 1);

        // a failed drive of an offline group is initialized
        m_Other.setVolumeGroupToOffline(group);
        m_Other.setDriveToFailed(drives[1]);
        selectDrive(drives[1]);
        click(m_Frame.m_MenuItemInitializeDrive);
        destructive("Initialize Drive");
        waitFor("drive initialized", () -> drive(drives[1]).getStatus().getValue() == 1);
    }

    /**
     * The first assert requires every battery to start above age 0. After Reset, the test waits
     * until some battery reports age 0.
     */
    @Test
    public void resetsTheBatteryAgeInTheTrayComponents() throws Exception
    {
        openWindow(0);
        assertTrue(youngestBattery() > 0);

        // The components button is a JButton whose parent is a PhysicalTray; when several match,
        // the last one found is kept. An AtomicReference carries it out of the lambda, because
        // lambdas may capture only effectively final locals.
        final AtomicReference<JButton> components = new AtomicReference<JButton>();
        ArrayWindowFixture.onEdt(() -> {
            for (Component c : ArrayWindowFixture.all(m_Frame))
            {
                if (c instanceof JButton && c.getParent() instanceof PhysicalTray)
                {
                    components.set((JButton)c);
                }
            }
        });
        click(components.get());
        final Window box = dialog(m_Frame, "Components");
        ArrayWindowFixture.onEdt(() -> {
            JList list = (JList)ArrayWindowFixture.find(box, JList.class, 0);
            for (int i = 0; i < list.getModel().getSize(); i++)
            {
                if (String.valueOf(list.getModel().getElementAt(i)).contains("Batter"))
                {
                    list.setSelectedIndex(i);
                }
            }
        });
        press(box, "Reset");
        confirm("Reset Battery Age", "Yes");
        // youngestBattery returns the smallest age, e.g. batteries aged 365 and 120 give 120
        // before the reset and 0 after it.
        waitFor("a battery of age 0", () -> youngestBattery() == 0);
        press(box, "Close");
        gone(box);
    }

    /** Selects the controller in the given slot in the physical view, as a click on it does. */
    private void selectController(final int slot) throws Exception
    {
        // waitFor repeats the body until it returns true, so a press that has not yet taken effect
        // is retried. A one-element array carries the result out of the event-thread lambda.
        waitFor("controller in slot " + slot, () -> {
            final boolean[] done = new boolean[1];
            ArrayWindowFixture.onEdt(() -> {
                for (Component c : ArrayWindowFixture.all(m_Frame))
                {
                    // The controller view is matched by class name and package name, then by the
                    // slot of its ControllerInfo. Its methods are reached through call, since the
                    // test holds no typed reference to that class.
                    if (c.getClass().getName().endsWith("Controller") && c.getClass().getPackage().getName().endsWith("configuration") && call(c, "getControllerInfo") != null
                        && ((ControllerInfo)call(c, "getControllerInfo")).getPhysicalLocation().getSlot() == slot)
                    {
                        if (!Boolean.TRUE.equals(call(c, "isSelected")))
                        {
                            // A press is sent only while the object is unselected, and done
                            // records whether the selection has taken.
                            pressOn((java.awt.Container)c);
                        }
                        done[0] = Boolean.TRUE.equals(call(c, "isSelected"));
                    }
                }
            });
            return done[0];
        });
    }

    /** Selects the drive in the physical view, as a click on it does. */
    private void selectDrive(final DriveInfo drive) throws Exception
    {
        waitFor("drive " + drive.getSerialNumber(), () -> {
            final boolean[] done = new boolean[1];
            ArrayWindowFixture.onEdt(() -> {
                for (Component c : ArrayWindowFixture.all(m_Frame))
                {
                    // Drives are matched by equal getReference values, so the DriveInfo passed in
                    // may come from an earlier read of the array.
                    if (c instanceof PhysicalDrive && ((PhysicalDrive)c).getDriveInfo() != null
                        && ((PhysicalDrive)c).getDriveInfo().getReference().equals(drive.getReference()))
                    {
                        if (!((PhysicalDrive)c).isSelected())
                        {
                            pressOn((PhysicalDrive)c);
                        }
                        done[0] = ((PhysicalDrive)c).isSelected();
                    }
                }
            });
            return done[0];
        });
    }

    /** Calls a public method of a physical view object (a class of its package alone). */
    private static Object call(Component c, String method)
    {
        try
        {
            // getMethod finds only public methods, inherited ones included. Any failure to find or
            // invoke the method becomes an AssertionError that fails the test.
            java.lang.reflect.Method m = c.getClass().getMethod(method);
            m.setAccessible(true);
            return m.invoke(c);
        }
        catch (Exception e)
        {
            throw new AssertionError(e);
        }
    }

    /** A left mouse press on the icon button of a physical view object. */
    private static void pressOn(java.awt.Container object)
    {
        // The last JButton among the object's direct children is taken as its icon button.
        Component button = null;
        for (Component c : object.getComponents())
        {
            if (c instanceof JButton)
            {
                button = c;
            }
        }
        // dispatchEvent delivers the left-button press straight to the button at point (5, 5) with
        // click count 1.
        button.dispatchEvent(new MouseEvent(button, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
            InputEvent.BUTTON1_DOWN_MASK, 5, 5, 1, false, MouseEvent.BUTTON1));
    }

    /**
     * Reloads, then returns the first controller whose physical slot matches; if none does, the
     * test fails.
     */
    private ControllerInfo controller(int slot) throws Exception
    {
        m_Other.reloadObjectGraph();
        ControllerInfo[] controllers = m_Other.getStorageArrayInfo().getControllerInfos();
        for (int i = 0; i < controllers.length; i++)
        {
            if (controllers[i].getPhysicalLocation().getSlot() == slot)
            {
                return controllers[i];
            }
        }
        throw new AssertionError("no controller in slot " + slot);
    }

    /**
     * Reloads and returns the current info of the drive with the same reference; if none matches,
     * the test fails.
     */
    private DriveInfo drive(DriveInfo drive) throws Exception
    {
        m_Other.reloadObjectGraph();
        DriveInfo[] drives = m_Other.getStorageArrayInfo().getDriveInfos();
        for (int i = 0; i < drives.length; i++)
        {
            if (drives[i].getReference().equals(drive.getReference()))
            {
                return drives[i];
            }
        }
        throw new AssertionError("no drive " + drive.getSerialNumber());
    }

    /**
     * Reads the info as last loaded, without reloading, and returns the first drive with no volume
     * group and no hot spare flag.
     */
    private DriveInfo unassignedDrive()
    {
        DriveInfo[] drives = m_Other.getStorageArrayInfo().getDriveInfos();
        for (int i = 0; i < drives.length; i++)
        {
            if (drives[i].getVolumeGroupInfo() == null && !drives[i].getHotSpare())
            {
                return drives[i];
            }
        }
        throw new AssertionError("no unassigned drive");
    }

    /** The smallest age of the array's batteries. */
    private int youngestBattery() throws Exception
    {
        // Components whose type value is 2 supply a battery age. The minimum starts at
        // Integer.MAX_VALUE, which is also the result when no component matches.
        m_Other.reloadObjectGraph();
        ComponentInfo[] components = m_Other.getStorageArrayInfo().getComponentInfos();
        int age = Integer.MAX_VALUE;
        for (int i = 0; i < components.length; i++)
        {
            if (components[i].getComponentData().getComponentType().getValue() == 2)
            {
                age = Math.min(age, components[i].getComponentData().getBattery().getBatteryAge());
            }
        }
        return age;
    }
}
