/*
 * Tests the Volume Group menu of the array window through the shared fixture. Each test opens the
 * window, selects the group by its tree label before each menu click, and answers the dialogs the
 * item raises. It then polls the fixture's facade m_Other, reloaded inside each check, until the
 * array shows the change. The steps within a test run in order and rely on what earlier steps
 * left: the group is placed offline, then brought online before it is initialized, and its failed
 * drives are revived before it is deleted.
 */
package zaltevo.v0830api00.sam.main;

import zaltevo.v0830api00.sam.jal.DriveInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.VolumeGroupInfo;
import zaltevo.v0830api00.sam.jal.VolumeInfo;

import java.awt.Window;

import javax.swing.JTable;

import org.junit.Test;

/**
 * The Volume Group menu of the array window, with the volume group selected in the logical
 * view, driven through its own menu items against the stand-in.
 */
public class VolumeGroupMenuTest extends ArrayWindowFixture
{
    /**
     * Label of the group in the logical view; select finds the node by this text, and the last
     * check of the second test looks for its absence in the tree text.
     */
    private static final String GROUP = "Volume group 1";

    @Test
    public void locatesChangesOwnershipRaidLevelDefragmentsAndChecksRedundancy() throws Exception
    {
        openWindow(0);
        ArrayWindowFixture.select(m_Frame, GROUP);

        // Locate only raises a box to dismiss, so the test checks nothing on the array for it.
        click(m_Frame.m_MenuItemLocateVG);
        Window box = dialog(m_Frame, "Locate");
        press(box, "OK");
        gone(box);

        // ownership to the controller in slot B
        click(m_Frame.m_MenuItemSlotB);
        confirm("Change Ownership", "Yes");
        confirm("ownership was changed", "OK");
        // Slot 2 is read as the slot B controller. The check fails on the first volume still owned
        // elsewhere, and it also needs exactly two volumes, so a partly reloaded or empty list
        // keeps the poll going.
        waitFor("volumes owned by slot B", () -> {
            m_Other.reloadObjectGraph();
            VolumeInfo[] volumes = m_Other.getStorageArrayInfo().getVolumeInfos();
            for (int i = 0; i < volumes.length; i++)
            {
                if (volumes[i].getCurrentManagerInfo().getPhysicalLocation().getSlot() != 2)
                {
                    return false;
                }
            }
            return volumes.length == 2;
        });

        // RAID 5 to RAID 3
        ArrayWindowFixture.select(m_Frame, GROUP);
        click(m_Frame.m_MenuItemRaid3);
        confirm("Change RAID Level", "Yes");
        waitFor("RAID 3", () -> {
            m_Other.reloadObjectGraph();
            // RAID level value 3 means the change from RAID 5 has taken effect.
            return group(m_Other).getRaidLevel().getValue() == 3;
        });

        ArrayWindowFixture.select(m_Frame, GROUP);
        click(m_Frame.m_MenuItemDefragment);
        // Defragmentation is driven only as far as its confirmation; no array state is checked
        // afterwards.
        confirm("Defragment Volume Group", "Yes");

        // redundancy check: every volume of the group passes
        ArrayWindowFixture.select(m_Frame, GROUP);
        click(m_Frame.m_MenuItemRedundancyVG);
        box = dialog(m_Frame, "Check Redundancy");
        press(box, "Yes...");
        gone(box);
        // Yes... in the check box opens a second dialog, found by the text Start, whose Start
        // button begins the scan.
        final Window scan = dialog(m_Frame, "Start");
        press(scan, "Start");
        waitFor("both volumes passed", () -> {
            final JTable table = (JTable)ArrayWindowFixture.find(scan, JTable.class, 0);
            int passed = 0;
            for (int row = 0; row < table.getRowCount(); row++)
            {
                // Column 1 of the result table holds each volume's outcome; the poll counts the
                // rows reading Passed until both volumes of the group have passed.
                passed += "Passed".equals(String.valueOf(table.getValueAt(row, 1))) ? 1 : 0;
            }
            return passed == 2;
        });
        press(scan, "OK");
        gone(scan);
    }

    @Test
    public void placesOfflineAndOnlineInitializesRevivesAndDeletes() throws Exception
    {
        openWindow(1);
        ArrayWindowFixture.select(m_Frame, GROUP);

        click(m_Frame.m_MenuItemOfflineVG);
        confirm("Place Volume Group Offline", "Yes");
        waitFor("group offline", () -> {
            m_Other.reloadObjectGraph();
            return group(m_Other).getOffline();
        });

        ArrayWindowFixture.select(m_Frame, GROUP);
        click(m_Frame.m_MenuItemOnlineVG);
        waitFor("group online", () -> {
            m_Other.reloadObjectGraph();
            return !group(m_Other).getOffline();
        });

        ArrayWindowFixture.select(m_Frame, GROUP);
        click(m_Frame.m_MenuItemInitVG);
        destructive("Initialize Volume Group");

        // two failed drives fail the RAID 5 group; revive brings it back
        VolumeGroupInfo group = group(m_Other);
        // drives[0] and drives[1] need at least two drives in the group; the failures are set
        // straight through m_Other, not through the window.
        DriveInfo[] drives = m_Other.getStorageArrayInfo().getDriveInfosInVolGroup(group.getVolumeGroupRef());
        m_Other.setDriveToFailed(drives[0]);
        m_Other.setDriveToFailed(drives[1]);
        ArrayWindowFixture.select(m_Frame, GROUP);
        click(m_Frame.m_MenuItemReviveVG);
        destructive("Revive Volume Group");
        waitFor("volumes optimal", () -> {
            m_Other.reloadObjectGraph();
            VolumeInfo[] volumes = m_Other.getStorageArrayInfo().getVolumeInfos();
            // A status value of 1 on both volumes counts as optimal again after the revive.
            return volumes[0].getStatus().getValue() == 1 && volumes[1].getStatus().getValue() == 1;
        });

        ArrayWindowFixture.select(m_Frame, GROUP);
        click(m_Frame.m_MenuItemDeleteVG);
        destructive("Delete Volume Group");
        // Deletion raises a further Completed box after the destructive confirmation.
        confirm("Completed", "OK");
        waitFor("no volume group", () -> {
            m_Other.reloadObjectGraph();
            // The count of groups is checked instead of calling group(), which reads index 0 and
            // would throw once no group is left.
            return m_Other.getStorageArrayInfo().getVolumeGroupInfos().length == 0;
        });
        waitFor("group gone from the logical view", () -> !ArrayWindowFixture.treeText(m_Frame).contains(GROUP));
    }

    @Test
    public void addsFreeCapacity() throws Exception
    {
        openWindow(0);
        // The drive count is taken before the dialog opens, so the last wait can compare against
        // it plus one; for example, 3 drives before must become 4.
        final int before = m_Other.getStorageArrayInfo().getDriveInfosInVolGroup(group(m_Other).getVolumeGroupRef()).length;
        ArrayWindowFixture.select(m_Frame, GROUP);

        click(m_Frame.m_MenuItemAddFreeCap);
        final Window box = dialog(m_Frame, "Add Free Capacity");
        // Selects the first row of the candidate table on the event thread;
        // setRowSelectionInterval needs the table to have at least one row.
        ArrayWindowFixture.onEdt(() -> ((JTable)ArrayWindowFixture.find(box, JTable.class, 0)).setRowSelectionInterval(0, 0));
        press(box, "Add");
        // The confirmation is found by its Yes text, and the Add dialog closes only after it is
        // answered.
        Window sure = dialog(m_Frame, "Yes");
        press(sure, "Yes");
        gone(box);
        waitFor("one more drive in the group", () -> {
            m_Other.reloadObjectGraph();
            return m_Other.getStorageArrayInfo().getDriveInfosInVolGroup(group(m_Other).getVolumeGroupRef()).length == before + 1;
        });
    }

    /** The first volume group as the facade knows it. */
    static VolumeGroupInfo group(StorageArrayFacade facade)
    {
        // Index 0 makes this throw ArrayIndexOutOfBoundsException when the array has no volume
        // group.
        return facade.getStorageArrayInfo().getVolumeGroupInfos()[0];
    }
}
