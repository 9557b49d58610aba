package zaltevo.v0830api00.sam.main;

import static org.junit.Assert.assertEquals;
import static zaltevo.v0830api00.sam.main.ArrayWindowFixture.click;
import static zaltevo.v0830api00.sam.main.ArrayWindowFixture.dialog;
import static zaltevo.v0830api00.sam.main.ArrayWindowFixture.gone;
import static zaltevo.v0830api00.sam.main.ArrayWindowFixture.press;

import zaltevo.v0830api00.sam.jal.DriveInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.VolumeGroupInfo;

import java.awt.Window;

import javax.swing.JTextField;

import org.junit.After;
import org.junit.Test;

/**
 * The Volume Group menu's place, revive, initialize and delete items, on the stand-in's second
 * array.
 */
public class VolumeGroupPlaceMenuTest
{
    private MainFrame m_Frame;
    private StorageArrayFacade m_Other;

    @After
    public void closeWindow() throws Exception
    {
        ArrayWindowFixture.close(m_Frame);
        if (m_Other != null)
        {
            m_Other.close();
        }
    }

    private VolumeGroupInfo group() throws Exception
    {
        m_Other.reloadObjectGraph();
        VolumeGroupInfo[] groups = m_Other.getStorageArrayInfo().getVolumeGroupInfos();
        return groups.length == 0 ? null : groups[0];
    }

    @Test
    public void placesOfflineAndOnlineRevivesInitializesAndDeletes() throws Exception
    {
        ArrayWindowFixture.reset();
        m_Other = ArrayWindowFixture.facade(1);
        m_Frame = ArrayWindowFixture.open(1);
        final MainFrame frame = m_Frame;

        ArrayWindowFixture.select(frame, "Volume group 1");
        click(frame.m_MenuItemOfflineVG);
        Window box = dialog(frame, "Place Volume Group Offline");
        press(box, "Yes");
        ArrayWindowFixture.waitFor("offline", () -> group().getOffline());

        ArrayWindowFixture.select(frame, "Volume group 1");
        click(frame.m_MenuItemOnlineVG);
        ArrayWindowFixture.waitFor("online", () -> !group().getOffline());

        // two failed drives fail the RAID 5 group; revive brings it back
        DriveInfo[] drives = m_Other.getStorageArrayInfo().getDriveInfosInVolGroup(group().getVolumeGroupRef());
        m_Other.setDriveToFailed(drives[0]);
        m_Other.setDriveToFailed(drives[1]);
        ArrayWindowFixture.select(frame, "Volume group 1");
        click(frame.m_MenuItemReviveVG);
        box = dialog(frame, "Revive");
        ArrayWindowFixture.answer(box);
        ArrayWindowFixture.waitFor("drives optimal again", () -> {
            DriveInfo[] members = m_Other.getStorageArrayInfo().getDriveInfosInVolGroup(group().getVolumeGroupRef());
            for (int i = 0; i < members.length; i++)
            {
                if (members[i].getStatus().getValue() != 1)
                {
                    return false;
                }
            }
            return true;
        });

        ArrayWindowFixture.select(frame, "Volume group 1");
        click(frame.m_MenuItemInitVG);
        box = dialog(frame, "Initialize Volume Group");
        ArrayWindowFixture.setText(box, JTextField.class, 0, "yes");
        press(box, "OK");
        gone(box);

        ArrayWindowFixture.select(frame, "Volume group 1");
        click(frame.m_MenuItemDeleteVG);
        box = dialog(frame, "Delete Volume Group");
        ArrayWindowFixture.setText(box, JTextField.class, 0, "yes");
        press(box, "OK");
        ArrayWindowFixture.waitFor("no volume group", () -> group() == null);
        assertEquals(0, m_Other.getStorageArrayInfo().getVolumeInfos().length);
    }
}
