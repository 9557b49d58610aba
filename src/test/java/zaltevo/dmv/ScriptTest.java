/*
 * Opens the script window for array 0 from the main window's menu and drives it through its
 * menu-item fields, reading the editor and output text areas directly. The first test checks every
 * way the array's status shows: the table's status column, the health panel label, the tree
 * renderer's icon, and an SNMP trap received on m_Traps and parsed by AlertsTest.trapValues. The
 * second test writes a configuration file, loads it from the main window and checks that the
 * script window runs it.
 */
package zaltevo.dmv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Container;
import java.awt.Frame;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileWriter;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import zaltevo.dmv.scriptframe.ScriptEngineJFrame;
import zaltevo.dmv.util.MessageBox;
import zaltevo.testsupport.StandIn;

/**
 * The script window of a storage array (verify; execute; a failed drive shown live in the tree, the
 * table and the health panel, and sent as an SNMP alert; execute only; jump to an error line; save
 * script and output; new; load; cancel), and loading a configuration file.
 */
public class ScriptTest
{
    private DatagramSocket m_Traps;

    @After
    public void close()
    {
        if (m_Traps != null)
            m_Traps.close();
    }

    @Test
    public void scriptWindowAndLiveStatus() throws Exception
    {
        File dir = Ui.tempDir();
        Frame frame = ManageTest.startWithArray(dir);
        Ui.waitForStarted(frame);
        // The status column holds Integer values; these waits take 3 as optimal.
        Ui.waitFor("array optimal", () -> Integer.valueOf(3).equals(Ui.tableValue(frame, StandIn.arrayName(0), DeviceTableModel.STATUS_COLUMN)));

        // An SNMP trap destination for the array: the alert of the failed drive is sent there.
        m_Traps = new DatagramSocket(162, InetAddress.getByName(StandIn.PREFIX + ".41"));
        // Makes the receive below fail after the timeout instead of blocking.
        m_Traps.setSoTimeout((int) Ui.TIMEOUT);
        Ui.menu(frame, "Configure Alerts...");
        AlertUIDialog alerts = Ui.window(AlertUIDialog.class, "Configure Alerts");
        // Only the destination is set; the community field is left as the dialog shows it, and the
        // trap read below must carry "public".
        Ui.edt(() -> {
            ((JTabbedPane) Ui.field(alerts, "m_TabbedPane")).setSelectedIndex(1);
            ((JTextField) Ui.field(alerts, "m_SNMPDestinationTextField")).setText(StandIn.PREFIX + ".41");
            ((JButton) Ui.field(alerts, "m_SNMPAddButton")).setEnabled(true);
        });
        Ui.click((JButton) Ui.field(alerts, "m_SNMPAddButton"));
        Ui.click(alerts, "OK");
        Ui.gone(alerts);

        Ui.menu(frame, "Execute Script");
        ScriptEngineJFrame script = Ui.window(ScriptEngineJFrame.class, "Script Editor");
        // The engine field is filled after the window shows, so the menu actions wait for it.
        Ui.waitFor("script engine", () -> Ui.field(script, "m_ScriptEngine") != null);
        JTextArea editor = (JTextArea) Ui.field(script, "m_EditTextArea");
        JTextArea output = (JTextArea) Ui.field(script, "m_OutputTextArea");

        // Verify, then execute a script that fails a drive: the array needs attention.
        Ui.edt(() -> editor.setText("show \"hello\";\nset drive [1,14] driveState=failed;\n"));
        menu(script, "m_MenuVerify");
        waitForOutput(output, "The script syntax is correct.");
        menu(script, "m_MenuExecute");
        waitForOutput(output, "The script has run to its end.");
        assertTrue(Ui.edt(() -> output.getText()).contains("hello"));
        // After drive [1,14] is failed, status 2 is the needs-attention value.
        Ui.waitFor("array needs attention", () -> Integer.valueOf(2).equals(Ui.tableValue(frame, StandIn.arrayName(0), DeviceTableModel.STATUS_COLUMN)));
        // The health panel label is found by its tooltip; get(0) fails the test if no such label
        // exists.
        JLabel attention = Ui.all(frame, JLabel.class, l -> "One or more storage arrays need attention".equals(l.getToolTipText())).get(0);
        Ui.waitFor("health panel", () -> Ui.edt(attention::isVisible));
        Ui.waitFor("tree icon", () -> treeIcon(frame, StandIn.arrayName(0), "m_NeedsAttnImage"));
        DatagramPacket trap = new DatagramPacket(new byte[4096], 4096);
        m_Traps.receive(trap);
        // The trap must carry community public and specific trap 1, with the array's name as the
        // first variable.
        String values = AlertsTest.trapValues(trap, "public", 1);
        assertTrue(values, values.startsWith(StandIn.arrayName(0) + "|"));

        // Execute only: the drive is revived and the array is optimal again.
        Ui.edt(() -> editor.setText("set drive [1,14] driveState=optimal;\n"));
        // Execute only skips the verify pass; reviving the drive brings the status back to 3 and
        // hides the attention label.
        menu(script, "m_MenuExecuteOnly");
        Ui.waitFor("array optimal again", () -> Integer.valueOf(3).equals(Ui.tableValue(frame, StandIn.arrayName(0), DeviceTableModel.STATUS_COLUMN)));
        Ui.waitFor("health panel optimal", () -> Ui.edt(() -> !attention.isVisible()));
        Ui.waitFor("tree icon optimal", () -> treeIcon(frame, StandIn.arrayName(0), "m_ArrayImage"));

        // A syntax error: a double click on its output line selects the script line.
        Ui.edt(() -> {
            // Clearing the output first keeps the wait below from matching text left by an earlier
            // run.
            output.setText("");
            editor.setText("show \"a\";\nthis is wrong;\n");
        });
        menu(script, "m_MenuVerify");
        waitForOutput(output, "script line 2");
        Ui.edt(() -> {
            // The caret is put on the error text and a synthetic click with click count 2 at (5,5)
            // is dispatched; the editor selection must then be the second script line.
            output.setCaretPosition(output.getText().indexOf("script line 2"));
            output.dispatchEvent(new MouseEvent(output, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0, 5, 5, 2, false));
        });
        assertEquals("this is wrong;", Ui.edt(() -> editor.getSelectedText().trim()));

        // Save the script and the output, start a new script, load the saved one.
        File scriptFile = new File(dir, "test.scr");
        // Each save or load menu item opens a file chooser, which Ui.chooseFile answers with the
        // given file.
        menu(script, "m_MenuItemSaveScriptAs");
        Ui.chooseFile(scriptFile);
        Ui.waitFor("script saved", scriptFile::isFile);
        File outputFile = new File(dir, "out.txt");
        menu(script, "m_MenuSaveOutput");
        Ui.chooseFile(outputFile);
        Ui.waitFor("output saved", () -> outputFile.isFile() && read(outputFile).contains("script line 2"));
        menu(script, "m_MenuItemNew");
        Ui.waitFor("new script", () -> Ui.edt(() -> editor.getText()).isEmpty());
        menu(script, "m_MenuItemLoad");
        Ui.chooseFile(scriptFile);
        Ui.waitFor("script loaded", () -> Ui.edt(() -> editor.getText()).contains("this is wrong;"));

        // A long script cancelled while it runs.
        StringBuilder many = new StringBuilder();
        // 20000 show lines keep the script running long enough for the message box with Cancel to
        // appear.
        for (int i = 0; i < 20000; i++)
            many.append("show \"line ").append(i).append("\";\n");
        Ui.edt(() -> {
            output.setText("");
            editor.setText(many.toString());
        });
        menu(script, "m_MenuExecuteOnly");
        // Cancel in that box stops the run, and the output then reports the cancellation.
        Ui.click(Ui.messageBox("Select Cancel to stop it"), "Cancel");
        waitForOutput(output, "The script was cancelled.");

        menu(script, "m_MenuExit");
        // The editor no longer matches the saved file, so exit asks about the change; No discards
        // it.
        Ui.click(Ui.messageBox("has changed"), "No");
        Ui.gone(script);
        // The screen's map of script engines per array is emptied when the window closes.
        Ui.waitFor("script action enabled again", () -> Ui.edt(() -> Ui.screen(frame).m_ScriptEngineForStorageArrayMap.isEmpty()));
        Ui.exit(frame);
    }

    @Test
    public void loadConfigurationFile() throws Exception
    {
        File dir = Ui.tempDir();
        // The file is written before the window starts, because startWithArray uses the same
        // folder.
        File config = new File(dir, "array.cfg");
        try (FileWriter w = new FileWriter(config))
        {
            w.write("show \"configured\";\n");
        }
        Frame frame = ManageTest.startWithArray(dir);

        Ui.menu(frame, "Load Configuration...");
        // The first box is confirmed, then the chooser gets the file, then Execute runs it in a
        // new script window.
        Ui.click(Ui.window(MessageBox.class, "Load Configuration"), "Yes");
        Ui.chooseFile(config);
        Ui.click(Ui.messageBox("Select Execute"), "Execute");
        ScriptEngineJFrame script = Ui.window(ScriptEngineJFrame.class, "Script Editor");
        JTextArea output = (JTextArea) Ui.field(script, "m_OutputTextArea");
        waitForOutput(output, "The script has run to its end.");
        assertTrue(Ui.edt(() -> output.getText()).contains("configured"));
        menu(script, "m_MenuExit");
        Ui.gone(script);
        Ui.exit(frame);
    }

    /** Whether the tree shows the array's node with the renderer's icon of that name. */
    private static boolean treeIcon(Frame frame, String array, String iconField)
    {
        JTree tree = Ui.find(frame, JTree.class, t -> true);
        return Ui.edt(() -> {
            for (int row = 0; row < tree.getRowCount(); row++)
            {
                Object node = tree.getPathForRow(row).getLastPathComponent();
                if (((DeviceTreeNode) node).getDisplayName().contains(array))
                {
                    // Builds the renderer component for the row, not selected and not focused; its
                    // first child is the label whose icon marks the state.
                    Container c = (Container) tree.getCellRenderer().getTreeCellRendererComponent(tree, node, false, false, true, row, false);
                    JLabel decorator = (JLabel) c.getComponent(0);
                    // The icon is compared by identity with the renderer's own field of that name;
                    // if no row's name contains the array, the result is false.
                    return decorator.getIcon() == Ui.field(tree.getCellRenderer(), iconField);
                }
            }
            return false;
        });
    }

    /** Chooses a menu item of the script window. */
    private static void menu(ScriptEngineJFrame script, String field)
    {
        JMenuItem item = (JMenuItem) Ui.field(script, field);
        Ui.waitFor("enabled " + field, () -> Ui.edt(item::isEnabled));
        // The click is posted with invokeLater rather than run and awaited, so a modal dialog it
        // opens, such as a file chooser or a message box, does not hold this thread.
        SwingUtilities.invokeLater(item::doClick);
        Ui.sync();
    }

    private static void waitForOutput(JTextArea output, String text)
    {
        // Polls the output text on the event thread until it contains the given text.
        Ui.waitFor("output " + text, () -> Ui.edt(() -> output.getText()).contains(text));
    }

    private static String read(File f)
    {
        try
        {
            // Decoded with the platform default charset.
            return new String(Files.readAllBytes(f.toPath()));
        }
        catch (Exception e)
        {
            // An unreadable file gives "", so a waitFor on its content keeps polling.
            return "";
        }
    }
}
