package zaltevo.v0830api00.sam.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static zaltevo.v0830api00.sam.main.ArrayWindowFixture.click;
import static zaltevo.v0830api00.sam.main.ArrayWindowFixture.dialog;
import static zaltevo.v0830api00.sam.main.ArrayWindowFixture.gone;
import static zaltevo.v0830api00.sam.main.ArrayWindowFixture.press;

import zaltevo.testsupport.StandIn;
import zaltevo.v0830api00.sam.SpinBox;
import zaltevo.v0830api00.sam.jal.ControllerInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.sam.util.HostTypeLabelTranslator;

import java.awt.Window;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

/**
 * The Storage Array menu of the array window, driven through its own menu items against the
 * stand-in.
 */
public class StorageArrayMenuTest
{
    private MainFrame m_Frame;

    @After
    public void closeWindow() throws Exception
    {
        ArrayWindowFixture.close(m_Frame);
    }

    @Test
    public void locatesTheArrayAndADriveChannelAndStopsAllIndications() throws Exception
    {
        ArrayWindowFixture.reset();
        m_Frame = ArrayWindowFixture.open(0);

        click(m_Frame.m_MenuItemSALocate);
        Window box = dialog(m_Frame, "Locate Storage Array");
        press(box, "OK");
        gone(box);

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

    @Test
    public void changesNameSettingsAndPasswordAndRedistributesVolumes() throws Exception
    {
        ArrayWindowFixture.reset();
        m_Frame = ArrayWindowFixture.open(1);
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

        StorageArrayFacade other = ArrayWindowFixture.facade(1);
        StorageArrayInfo info = other.getStorageArrayInfo();
        assertEquals("Renamed-Array", info.getUserAssignedLabel());
        assertEquals(21, info.getMediaScanPeriod());
        assertEquals(90, info.getCache().getDemandFlushThreshold());
        assertEquals(30, info.getCache().getDemandFlushAmount());
        assertEquals(chosen[0], HostTypeLabelTranslator.getTranslatedLabel(
            info.getHostPortType()[info.getDefaultHostPortTypeIndex()].getValue()));

        // a volume moved off its preferred controller goes back when volumes are redistributed
        VolumeInfo volume = ArrayWindowFixture.volume(other, "Volume-1");
        ControllerInfo[] controllers = info.getControllerInfos();
        ControllerInfo away = controllers[0];
        if (same(away, volume.getPreferredManager()))
        {
            away = controllers[1];
        }
        other.assignVolumeOwnership(volume, away);
        other.reloadObjectGraph();
        assertFalse(same(ArrayWindowFixture.volume(other, "Volume-1").getCurrentManager(),
                         volume.getPreferredManager()));
        Thread.sleep(5000);
        for (ControllerInfo c : frame.m_StorageArrayInfo.getControllerInfos()) System.err.println("DBG active " + c.getActive());
        for (VolumeInfo v : frame.m_StorageArrayInfo.getVolumeInfos()) System.err.println("DBG " + v.getUserAssignedLabel() + " cur=" + v.getCurrentManagerInfo() + " pref=" + v.getPreferredManagerInfo()+ " eq=" + v.getCurrentManagerInfo().equals(v.getPreferredManagerInfo()));
        click(frame.m_MenuItemRedistVolumes);
        box = dialog(frame, "Redistribute");
        press(box, "Yes");
        gone(box);
        final StorageArrayFacade check = other;
        final VolumeInfo moved = volume;
        ArrayWindowFixture.waitFor("volume back on its preferred controller", () -> {
            check.reloadObjectGraph();
            return same(ArrayWindowFixture.volume(check, "Volume-1").getCurrentManager(), moved.getPreferredManager());
        });

        // password: set one, then clear it again with it (which fails unless it was set)
        password("", "secret");
        password("secret", "");
        other.close();
    }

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

    private static boolean same(Object a, Object b)
    {
        return String.valueOf(a).equals(String.valueOf(b));
    }
}
