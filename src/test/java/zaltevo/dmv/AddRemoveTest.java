package zaltevo.dmv;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.io.File;
import java.util.List;

import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.Test;

import zaltevo.dmv.util.MessageBox;
import zaltevo.testsupport.StandIn;

/**
 * Add Device by address (both controllers of one array, one controller of the other, and an
 * address that does not answer, which becomes an unidentified device), the incomplete path shown
 * when the dialog closes, Remove Device, and exit with the devices kept for the next start.
 */
public class AddRemoveTest
{
    @Test
    public void addIncompleteUnidentifiedRemoveAndKeep()
    {
        StandIn.start();
        File dir = Ui.tempDir();
        Frame frame = Ui.start(dir, StandIn.discoveryAddress());
        Ui.click(Ui.window(MessageBox.class, "Automatic Discovery"), "No");

        Ui.menu(frame, "Add Device...");
        AddDeviceDialog add = Ui.window(AddDeviceDialog.class, "Add Device");
        addAddress(add, StandIn.address(0, 0));
        Ui.waitForNode(frame, StandIn.arrayName(0), Ui.TIMEOUT);
        waitForFeedback(add, "incomplete path.");
        addAddress(add, StandIn.address(0, 1));
        waitForFeedback(add, "was added.");
        addAddress(add, StandIn.address(1, 0));
        Ui.waitForNode(frame, StandIn.arrayName(1), Ui.TIMEOUT);

        // An address where nothing answers: added as an unidentified device when confirmed.
        String silent = StandIn.PREFIX + ".20";
        addAddress(add, silent);
        Ui.click(Ui.window(MessageBox.class, "Connection Failed"), "Yes");
        Ui.waitForNode(frame, "Unidentified " + silent, Ui.TIMEOUT);

        // Closing the dialog lists the paths of the array still managed through one controller.
        Ui.click(add, "Close");
        IncompletePathDialog paths = Ui.window(IncompletePathDialog.class, "Incomplete Paths");
        JTable pathTable = Ui.find(paths, JTable.class, t -> true);
        String rows = rows(pathTable);
        assertTrue(rows, rows.contains(StandIn.address(1, 0) + " | " + StandIn.arrayName(1) + " | Controller A"));
        assertFalse(rows, rows.contains(StandIn.arrayName(0)));
        Ui.click(paths, "Close");
        Ui.gone(add);

        // Remove array 1 after the confirmation.
        Ui.selectNode(frame, StandIn.arrayName(1));
        Ui.menu(frame, "Remove Device");
        Ui.click(Ui.window(MessageBox.class, "Remove Device"), "Yes");
        Ui.waitFor("array 1 removed", () -> Ui.treeNodes(frame).stream().noneMatch(n -> n.contains(StandIn.arrayName(1))));

        Ui.exit(frame);

        // The next start shows the devices kept, without the discovery prompt.
        Frame again = Ui.start(dir, StandIn.discoveryAddress());
        Ui.waitForNode(again, StandIn.arrayName(0), Ui.TIMEOUT);
        List<String> nodes = Ui.treeNodes(again);
        assertTrue(nodes.toString(), nodes.stream().anyMatch(n -> n.contains(silent)));
        assertFalse(nodes.toString(), nodes.stream().anyMatch(n -> n.contains(StandIn.arrayName(1))));
        Ui.waitForStarted(again);
        assertTrue(Ui.edt(() -> java.util.Arrays.stream(java.awt.Window.getWindows())
            .noneMatch(w -> w.isShowing() && Ui.title(w).contains("Automatic Discovery"))));
        Ui.exit(again);
    }

    /** The cells of a table as text. */
    static String rows(JTable table)
    {
        return Ui.edt(() -> {
            StringBuilder b = new StringBuilder();
            for (int r = 0; r < table.getRowCount(); r++)
            {
                for (int c = 0; c < table.getColumnCount(); c++)
                    b.append(table.getValueAt(r, c)).append(c + 1 < table.getColumnCount() ? " | " : "\n");
            }
            return b.toString();
        });
    }

    /** Types the address into the add device dialog and presses Add. */
    static void addAddress(AddDeviceDialog add, String address)
    {
        JTextField field = Ui.find(add, JTextField.class, JTextField::isEditable);
        Ui.edt(() -> {
            field.setText(address);
            add.m_AddButton.setEnabled(true);
        });
        Ui.click(add, "Add");
    }

    /** Waits for the feedback line of the add device dialog. */
    static void waitForFeedback(AddDeviceDialog add, String part)
    {
        Ui.waitFor("feedback " + part, () -> !Ui.all(add, JTextField.class,
            f -> !f.isEditable() && f.getText().endsWith(part)).isEmpty());
    }
}
