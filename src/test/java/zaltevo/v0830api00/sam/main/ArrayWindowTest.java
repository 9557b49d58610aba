package zaltevo.v0830api00.sam.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import zaltevo.testsupport.StandIn;
import zaltevo.v0830api00.sam.configuration.PhysicalDrive;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;

import org.junit.Test;

/**
 * The array window as the coupler opens it on the stand-in: its views show the array's
 * configuration and follow changes made beside it.
 */
public class ArrayWindowTest extends ArrayWindowFixture
{
    @Test
    public void opensOnTheArrayAndFollowsItsChanges() throws Exception
    {
        openWindow(0);
        final MainFrame frame = m_Frame;
        StorageArrayInfo info = m_Other.getStorageArrayInfo();

        assertTrue(frame.getTitle(), frame.getTitle().contains(StandIn.arrayName(0)));
        String tree = ArrayWindowFixture.treeText(frame);
        assertTrue(tree, tree.startsWith("Storage array " + StandIn.arrayName(0)));
        assertTrue(tree, tree.contains("Volume group " + info.getVolumeGroupInfos()[0].getSequenceNum() + " (RAID "));
        assertTrue(tree, tree.contains("Volume-1 ("));
        assertTrue(tree, tree.contains("Volume-2 ("));
        assertEquals(14, info.getDriveInfos().length);
        assertEquals(14, ArrayWindowFixture.count(frame, PhysicalDrive.class));

        // a change made beside the window shows up in its logical view
        m_Other.setVolumeUserLabel(ArrayWindowFixture.volume(m_Other, "Volume-2"), "Renamed-2");
        ArrayWindowFixture.waitFor("renamed volume in the tree", () -> {
            String text = ArrayWindowFixture.treeText(frame);
            return text.contains("Renamed-2") && !text.contains("Volume-2");
        });
    }
}
