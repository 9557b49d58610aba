/*
 * Builds on startWithArray, which answers the discovery prompt No, adds array 0 by both controller
 * addresses and leaves it selected for the menu actions that follow. The test opens the array
 * window, edits the comment, then restarts on the same folder to read the comment back.
 */
package zaltevo.dmv;

import static org.junit.Assert.assertEquals;

import java.awt.Frame;
import java.io.File;

import javax.swing.JTextField;

import org.junit.Test;

import zaltevo.dmv.util.MessageBox;
import zaltevo.testsupport.StandIn;

/**
 * Manage Device opens the array window of the selected storage array; Edit Comment sets the
 * comment shown in the table and kept in the data store.
 */
public class ManageTest
{
    /** Starts the window on a new data folder and adds array 0, as first configured, by both controllers. */
    static Frame startWithArray(File dir)
    {
        StandIn.reset();
        Frame frame = Ui.start(dir, StandIn.discoveryAddress());
        Ui.click(Ui.window(MessageBox.class, "Automatic Discovery"), "No");
        Ui.menu(frame, "Add Device...");
        AddDeviceDialog add = Ui.window(AddDeviceDialog.class, "Add Device");
        // The first controller alone gives "incomplete path." feedback; the second completes the
        // array and gives "was added.".
        AddRemoveTest.addAddress(add, StandIn.address(0, 0));
        AddRemoveTest.waitForFeedback(add, "incomplete path.");
        AddRemoveTest.addAddress(add, StandIn.address(0, 1));
        AddRemoveTest.waitForFeedback(add, "was added.");
        Ui.click(add, "Close");
        Ui.gone(add);
        // The array is left selected because the actions callers use next, such as Manage Device,
        // Edit Comment and Remove Device, act on the selected node.
        Ui.selectNode(frame, StandIn.arrayName(0));
        return frame;
    }

    @Test
    public void manageAndEditComment()
    {
        File dir = Ui.tempDir();
        Frame frame = startWithArray(dir);

        Ui.menu(frame, "Manage Device");
        Frame arrayWindow = Ui.window(Frame.class, StandIn.arrayName(0));
        // The array window is found by its title, the array name, and must be the MainFrame class
        // of the v0830 package.
        assertEquals("zaltevo.v0830api00.sam.main.MainFrame", arrayWindow.getClass().getName());
        Ui.edt(arrayWindow::dispose);

        Ui.menu(frame, "Edit Comment...");
        EditCommentDialog comment = Ui.window(EditCommentDialog.class, "Edit Comment");
        JTextField field = Ui.find(comment, JTextField.class, f -> true);
        Ui.edt(() -> field.setText("Rack 7"));
        Ui.click(comment, "OK");
        Ui.gone(comment);
        // The table updates after the dialog closes, so the description cell is polled.
        Ui.waitFor("comment in the table", () -> "Rack 7".equals(Ui.tableValue(frame, StandIn.arrayName(0), DeviceTableModel.DESCRIPTION_COLUMN)));
        Ui.exit(frame);

        // Restarting on the same folder shows the comment as read back from the data store.
        Frame again = Ui.start(dir, StandIn.discoveryAddress());
        Ui.waitForNode(again, StandIn.arrayName(0), Ui.TIMEOUT);
        assertEquals("Rack 7", Ui.tableValue(again, StandIn.arrayName(0), DeviceTableModel.DESCRIPTION_COLUMN));
        Ui.exit(again);
    }
}
