package zaltevo.dmv;

import java.awt.Frame;
import java.io.ByteArrayInputStream;

import org.junit.Test;

import zaltevo.dmv.util.MessageBox;
import zaltevo.testsupport.StandIn;
import zaltevo.v0830api00.sam.jal.DiscoveredController;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayFacadeTest;

/**
 * Firmware-change notice: after controller firmware of another version (08.40, managed by a
 * class this build does not hold) was downloaded beside the window, the window tells that the
 * array's management software is not installed.
 */
public class FirmwareNoticeTest
{
    @Test
    public void firmwareOfAnotherVersionIsNoticed() throws Exception
    {
        Frame frame = ManageTest.startWithArray(Ui.tempDir());
        Ui.waitForStarted(frame);

        DiscoveredController[] both = {StorageArrayFacadeTest.discover(StandIn.address(0, 0))[0],
                                       StorageArrayFacadeTest.discover(StandIn.address(0, 1))[0]};
        StorageArrayFacade facade = new StorageArrayFacade(both);
        try
        {
            facade.loadControllerFirmware(new ByteArrayInputStream(new byte[1024]), 1024, new byte[] {8, 40, 0, 0}, null);
            facade.close();

            MessageBox notice = Ui.messageBox("zaltevo.v0840api00.Manager");
            Ui.click(notice, "OK");
            Ui.gone(notice);
            Ui.exit(frame);
        }
        finally
        {
            StandIn.reset();
        }
    }
}
