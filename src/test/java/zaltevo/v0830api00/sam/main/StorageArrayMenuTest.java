/*
 * Drives the array window's Storage Array menu items. Each step clicks an item, finds the dialog
 * owned by the frame by its text, presses a button and waits for the dialog to close. Results are
 * checked in those dialogs or by reading the array back through a facade from Gui.facade. Only the
 * first test uses array 0, and it only locates and stops indications. The others change array 1's
 * name, settings, password and configuration.
 */
package zaltevo.v0830api00.sam.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import zaltevo.testsupport.StandIn;
import zaltevo.v0830api00.sam.SpinBox;
import zaltevo.v0830api00.sam.jal.ControllerInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.sam.tasktest.Gui;
import zaltevo.v0830api00.sam.util.HostTypeLabelTranslator;

import java.awt.Window;
import java.io.File;
import java.nio.file.Files;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * The Storage Array menu of the array window, driven through its own menu items against the
 * stand-in.
 */
public class StorageArrayMenuTest extends ArrayWindowFixture
{
    @Test
    public void locatesTheArrayAndADriveChannelAndStopsAllIndications() throws Exception
    {
        openWindow(0);

        click(m_Frame.m_MenuItemSALocate);
        Window box = dialog(m_Frame, "Locate Storage Array");
        press(box, "OK");
        gone(box);

        // The first entry of the drive channels submenu is used, and its message must name channel
        // 1.
        click((AbstractButton)m_Frame.m_MenuDriveChannels.getMenuComponent(0));
        box = dialog(m_Frame, "channel 1");
        press(box, "OK");
        gone(box);

        click(m_Frame.m_MenuItemLocateStop);
        box = dialog(m_Frame, "Stop All Indications");
        assertFalse(ArrayWindowFixture.allText(box), ArrayWindowFixture.allText(box).contains("Error"));
        press(box, "OK");
        gone(box);
    }

    /**
     * The settings are changed in the window first, then all are checked together through a second
     * facade on array 1.
     */
    @Test
    public void changesNameSettingsAndPasswordAndRedistributesVolumes() throws Exception
    {
        openWindow(1);
        final MainFrame frame = m_Frame;

        // rename
        click(frame.m_MenuItemRenameSA);
        Window box = dialog(frame, "Rename Storage Array");
        ArrayWindowFixture.setText(box, JTextField.class, 0, "Renamed-Array");
        press(box, "OK");
        gone(box);
        ArrayWindowFixture.waitFor("new title", () -> frame.getTitle().contains("Renamed-Array"));

        // media scan duration
        click(frame.m_MenuItemMediaScan);
        box = dialog(frame, "Change Media Scan Settings");
        final Window mediaScan = box;
        // doClick toggles the box, so it is clicked only when media scan is not already enabled.
        // The spin box then sets the period later checked as 21.
        ArrayWindowFixture.onEdt(() -> {
            JCheckBox enable = (JCheckBox)ArrayWindowFixture.find(mediaScan, JCheckBox.class, 0);
            if (!enable.isSelected())
            {
                enable.doClick(0);
            }
            ((SpinBox)ArrayWindowFixture.find(mediaScan, SpinBox.class, 0)).setPosition(21);
        });
        press(box, "OK");
        gone(box);

        // cache flushing
        click(frame.m_MenuItemCacheSettings);
        box = dialog(frame, "Change Cache Settings");
        final Window cache = box;
        ArrayWindowFixture.onEdt(() -> {
            ((SpinBox)ArrayWindowFixture.find(cache, SpinBox.class, 0)).setPosition(90);
            ((SpinBox)ArrayWindowFixture.find(cache, SpinBox.class, 1)).setPosition(30);
        });
        press(box, "OK");
        gone(box);

        // default host type: the next type in the list
        click(frame.m_MenuChangeHostType);
        box = dialog(frame, "Default Host Type");
        final Window hostType = box;
        final String[] chosen = new String[1];
        ArrayWindowFixture.onEdt(() -> {
            JComboBox types = (JComboBox)ArrayWindowFixture.find(hostType, JComboBox.class, 0);
            // Picks the next host type, wrapping around: with 4 types and index 3 selected, (3 +
            // 1) % 4 gives 0. The chosen label is kept to compare with the translated default
            // type.
            types.setSelectedIndex((types.getSelectedIndex() + 1) % types.getItemCount());
            chosen[0] = String.valueOf(types.getSelectedItem());
        });
        press(box, "OK");
        gone(box);

        // controller clocks
        click(frame.m_MenuItemSetClock);
        box = dialog(frame, "Set Controller Clocks");
        press(box, "OK");
        gone(box);

        StorageArrayFacade other = Gui.facade(1);
        StorageArrayInfo info = other.getStorageArrayInfo();
        assertEquals("Renamed-Array", info.getUserAssignedLabel());
        assertEquals(21, info.getMediaScanPeriod());
        assertEquals(90, info.getCache().getDemandFlushThreshold());
        assertEquals(30, info.getCache().getDemandFlushAmount());
        assertEquals(chosen[0], HostTypeLabelTranslator.getTranslatedLabel(
            info.getHostPortType()[info.getDefaultHostPortTypeIndex()].getValue()));

        // volumes left on the other controller after a failover go back when redistributed
        VolumeInfo volume = ArrayWindowFixture.volume(other, "Volume-1");
        // owner is the controller equal to the volume's preferred manager. It is failed and
        // reactivated through the facade before Redistribute is clicked.
        ControllerInfo owner = null;
        ControllerInfo[] controllers = info.getControllerInfos();
        for (int i = 0; i < controllers.length; i++)
        {
            if (controllers[i].equals(volume.getPreferredManagerInfo()))
            {
                owner = controllers[i];
            }
        }
        other.setControllerToFailed(owner);
        other.setControllerToActive(owner);
        click(frame.m_MenuItemRedistVolumes);
        box = dialog(frame, "Redistribute");
        press(box, "Yes");
        gone(box);
        final StorageArrayFacade check = other;
        // Each poll reloads the graph before comparing the current and preferred managers.
        ArrayWindowFixture.waitFor("volume back on its preferred controller", () -> {
            check.reloadObjectGraph();
            VolumeInfo v = ArrayWindowFixture.volume(check, "Volume-1");
            return v.getCurrentManagerInfo().equals(v.getPreferredManagerInfo());
        });
        confirm("2 of 2 volumes done", "OK");

        // password: set one, then clear it again with it (which fails unless it was set)
        password("", "secret");
        password("secret", "");
        other.close();
    }

    /**
     * Field 0 takes the current password, and fields 1 and 2 take the new one twice. The success
     * message is then acknowledged.
     */
    private void password(String current, String next) throws Exception
    {
        click(m_Frame.m_MenuChangePassword);
        Window box = dialog(m_Frame, "Change Password");
        ArrayWindowFixture.setText(box, JPasswordField.class, 0, current);
        ArrayWindowFixture.setText(box, JPasswordField.class, 1, next);
        ArrayWindowFixture.setText(box, JPasswordField.class, 2, next);
        press(box, "OK");
        Window done = dialog(m_Frame, "The password has been changed.");
        press(done, "OK");
        gone(done);
    }

    /**
     * On array 1, saves the profile to a file and confirms tray order. It then resets the
     * configuration and rebuilds it with automatic configuration.
     */
    @Test
    public void savesTheProfileResetsAndAutomaticallyConfigures() throws Exception
    {
        openWindow(1);
        final MainFrame frame = m_Frame;

        // profile, saved to a file
        click(frame.m_MenuItemProfile);
        final Window profile = dialog(frame, "Volume-2");
        assertTrue(ArrayWindowFixture.allText(profile).contains(StandIn.arrayName(1)));
        press(profile, "Save As...");
        final Window save = ArrayWindowFixture.dialogWith(frame, JFileChooser.class);
        // The chooser is filled and approved on the event thread. The test waits for the file to
        // have content before reading it as UTF-8.
        final File file = new File(StandIn.dataDir(), "profile.txt");
        ArrayWindowFixture.onEdt(() -> {
            JFileChooser chooser = (JFileChooser)ArrayWindowFixture.find(save, JFileChooser.class, 0);
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
        ArrayWindowFixture.waitFor("profile file", () -> file.length() > 0);
        gone(save);
        String text = new String(Files.readAllBytes(file.toPath()), "UTF-8");
        assertTrue(text, text.contains("Volume-1") && text.contains(StandIn.arrayName(1)));
        press(profile, "Close");
        gone(profile);

        // tray order
        click(frame.m_MenuItemTrayOrder);
        Window box = dialog(frame, "Tray Order");
        press(box, "OK");
        gone(box);

        // reset the configuration: every volume and group goes
        click(frame.m_MenuItemClearConfig);
        box = dialog(frame, "Reset Configuration");
        // The reset is confirmed by typing yes into the dialog's first text field before OK.
        ArrayWindowFixture.setText(box, JTextField.class, 0, "yes");
        press(box, "OK");
        final StorageArrayFacade other = Gui.facade(1);
        // The reset must show both on the array, with no volume groups, and in the window's tree,
        // which no longer shows Volume-1.
        ArrayWindowFixture.waitFor("no volume groups", () -> {
            other.reloadObjectGraph();
            return other.getStorageArrayInfo().getVolumeGroupInfos().length == 0;
        });
        ArrayWindowFixture.waitFor("empty logical view", () -> !ArrayWindowFixture.treeText(frame).contains("Volume-1"));

        // automatic configuration puts volume groups on the unassigned drives again
        click(frame.m_MenuItemAutoConfig);
        box = dialog(frame, "Automatic Configuration");
        press(box, "Yes");
        ArrayWindowFixture.waitFor("volume groups again", () -> {
            other.reloadObjectGraph();
            return other.getStorageArrayInfo().getVolumeGroupInfos().length > 0
                && other.getStorageArrayInfo().getVolumeInfos().length > 0;
        });
        // The dialog is checked for closing only after groups and volumes exist again.
        gone(box);
        other.close();
    }
}
