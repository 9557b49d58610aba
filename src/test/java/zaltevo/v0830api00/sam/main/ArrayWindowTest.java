package zaltevo.v0830api00.sam.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import zaltevo.testsupport.StandIn;
import zaltevo.v0830api00.sam.configuration.PhysicalDrive;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.VolumeInfo;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The array window as the coupler opens it on the stand-in: its views show the array's
 * configuration and follow changes made beside it.
 */
public class ArrayWindowTest
{
    private MainFrame m_Frame;

    @BeforeClass
    public static void startStandIn()
    {
        StandIn.start();
    }

    @After
    public void closeWindow() throws Exception
    {
        ArrayWindowFixture.close(m_Frame);
    }

    @Test
    public void opensOnTheArrayAndFollowsItsChanges() throws Exception
    {
        ArrayWindowFixture.reset();
        m_Frame = ArrayWindowFixture.open(0);
        final MainFrame frame = m_Frame;

        assertTrue(frame.getTitle(), frame.getTitle().contains(StandIn.arrayName(0)));
        String tree = ArrayWindowFixture.treeText(frame);
        assertTrue(tree, tree.contains(StandIn.arrayName(0)));
        assertTrue(tree, tree.contains("Volume-1"));
        assertTrue(tree, tree.contains("Volume-2"));
        assertEquals(14, ArrayWindowFixture.count(frame, PhysicalDrive.class));

        // a change made beside the window shows up in its logical view
        StorageArrayFacade other = ArrayWindowFixture.facade(0);
        VolumeInfo volume = null;
        VolumeInfo[] volumes = other.getStorageArrayInfo().getVolumeInfos();
        for (int i = 0; i < volumes.length; i++)
        {
            if ("Volume-2".equals(volumes[i].getUserAssignedLabel()))
            {
                volume = volumes[i];
            }
        }
        other.setVolumeUserLabel(volume, "Renamed-2");
        other.close();
        ArrayWindowFixture.waitFor("renamed volume in the tree", new Callable<Boolean>()
        {
            public Boolean call() throws Exception
            {
                String text = ArrayWindowFixture.treeText(frame);
                return text.contains("Renamed-2") && !text.contains("Volume-2");
            }
        });
    }
}
