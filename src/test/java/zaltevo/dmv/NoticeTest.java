package zaltevo.dmv;

import java.awt.Frame;
import java.io.File;

import org.junit.Test;

import zaltevo.dmv.internal.DataStore;
import zaltevo.dmv.util.MessageBox;
import zaltevo.testsupport.StandIn;

/**
 * Error notice: when another program (here a second data store) wrote the data store after the
 * window, the window's next write is refused and the log listener shows the notice; its Retry
 * writes the change over the other program's.
 */
public class NoticeTest
{
    @Test
    public void newerDataStoreIsNoticed() throws Exception
    {
        File dir = Ui.tempDir();
        Frame frame = ManageTest.startWithArray(dir);

        DataStore other = new DataStore(false);
        other.put("written by another program", "yes");
        Thread.sleep(20);
        other.flush();

        Ui.menu(frame, "Remove Device");
        Ui.click(Ui.window(MessageBox.class, "Remove Device"), "Yes");
        MessageBox notice = Ui.messageBox("Another program changed the device list");
        Ui.click(notice, "Retry");
        Ui.gone(notice);
        Ui.waitFor("array removed", () -> Ui.treeNodes(frame).stream().noneMatch(n -> n.contains(StandIn.arrayName(0))));
        Ui.waitFor("removal written over the other change", () -> {
            try {
                return new DataStore(false).get("written by another program") == null;
            } catch (Exception e) {
                return false;
            }
        });
        Ui.exit(frame);
    }
}
