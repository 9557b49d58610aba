package zaltevo.dmv;

import static org.junit.Assert.assertTrue;

import java.awt.Frame;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;

import org.junit.Test;

import zaltevo.dmv.util.MessageBox;
import zaltevo.testsupport.StandIn;

/**
 * Automatic discovery from the start prompt (the broadcast goes to the stand-in's discovery
 * address); a host agent added by address and rescanned.
 */
public class DiscoveryTest
{
    @Test
    public void discoverAutomatically()
    {
        StandIn.start();
        Frame frame = Ui.start(Ui.tempDir(), StandIn.discoveryAddress());
        Ui.click(Ui.window(MessageBox.class, "Automatic Discovery"), "Yes");
        // Either text counts, because the label may already report a result when the first poll
        // runs.
        DMVProgressLabel label = Ui.screen(frame).m_ProcessLabel;
        Ui.waitFor("discovery running", () -> Ui.edt(() -> label.getText().startsWith("Performing automatic discovery")
                                                              || label.getText().startsWith("Discovered")));
        // Both arrays answer the broadcast and appear below the management station. The discovery
        // goes on listening for its full time (45 seconds); exit stops it.
        Ui.waitForNode(frame, StandIn.arrayName(0), Ui.TIMEOUT);
        Ui.waitForNode(frame, StandIn.arrayName(1), Ui.TIMEOUT);
        // Checked on the event thread after both arrays are shown; the root needs at least two
        // children, not exactly two.
        assertTrue(Ui.edt(() -> ((TreeNode) Ui.find(frame, JTree.class, t -> true).getModel().getRoot()).getChildCount() >= 2));
        Ui.exit(frame);
    }

    @Test
    public void addAndRescanHostAgent()
    {
        StandIn.start();
        Frame frame = Ui.start(Ui.tempDir(), StandIn.discoveryAddress());
        Ui.click(Ui.window(MessageBox.class, "Automatic Discovery"), "No");

        Ui.menu(frame, "Add Device...");
        AddDeviceDialog add = Ui.window(AddDeviceDialog.class, "Add Device");
        // The agent's address is added like an array's; the host node and both arrays then appear
        // once the dialog is closed.
        AddRemoveTest.addAddress(add, StandIn.agentAddress());
        AddRemoveTest.waitForFeedback(add, "was added.");
        Ui.click(add, "Close");
        Ui.gone(add);
        Ui.waitForNode(frame, "Host ", Ui.TIMEOUT);
        Ui.waitForNode(frame, StandIn.arrayName(0), Ui.TIMEOUT);
        Ui.waitForNode(frame, StandIn.arrayName(1), Ui.TIMEOUT);

        // "Host " matches the agent's node by its start; Rescan acts on the selected node.
        Ui.selectNode(frame, "Host ");
        Ui.menu(frame, "Rescan");
        DMVProgressLabel label = Ui.screen(frame).m_ProcessLabel;
        // Which text ends the wait depends on whether the rescan found devices not yet listed.
        Ui.waitFor("rescan ended", () -> Ui.edt(() -> label.getText().equals("No new devices were found.")
                                                        || label.getText().equals("Rescan completed.")));
        // Exit waits until the Rescan button is enabled again, so no rescan is still running.
        Ui.waitFor("actions enabled again", () -> Ui.edt(() -> Ui.button(frame, "Rescan").isEnabled()));
        Ui.exit(frame);
    }
}
