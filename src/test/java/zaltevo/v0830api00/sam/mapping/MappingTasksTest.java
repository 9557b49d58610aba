/*
 * Tests mapping topology and LUN mapping jobs by calling the window's MappingExecutor through
 * later(), then working the dialog each call opens with the Gui helpers. After each job the test
 * polls the array through Gui.info(0) until the change appears. open() must run first: it opens
 * the window, reads the executor from the frame's field, switches to the mappings view and closes
 * the start-up help. The lookups group, host, port and mapping scan by label and return null when
 * nothing matches, which the waits read as "not yet". shown() waits until the window's own facade
 * holds an object before a SelectionEvent is built from it.
 */
package zaltevo.v0830api00.sam.mapping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.function.Function;

import javax.swing.JComboBox;
import javax.swing.JList;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import zaltevo.v0830api00.sam.MessageBox;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.jal.ClusterInfo;
import zaltevo.v0830api00.sam.jal.HostInfo;
import zaltevo.v0830api00.sam.jal.Convert;
import zaltevo.v0830api00.sam.jal.HostPortInfo;
import zaltevo.v0830api00.sam.jal.LunMappingInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.sam.main.MainFrame;
import zaltevo.v0830api00.sam.tasktest.Gui;
import zaltevo.v0830api00.sam.util.SelectionEvent;
import zaltevo.v0830api00.sam.util.VolumeOperationProgressDialog;
import zaltevo.v0830api00.symbol.RAIDLevel;

/**
 * The mappings view's topology and mapping jobs against the stand-in, through the window's
 * MappingExecutor as its menus call it: define host group, host and host port, change the host
 * port type, move host and host port, replace a host port, show host ports, rename, delete; the
 * storage partitioning wizard, an additional mapping, change and delete a mapping.
 */
public class MappingTasksTest
{
    /**
     * Set by open() and closed by close() after each test.
     */
    private MainFrame m_Frame;
    /**
     * Read from the frame's m_MappingExecutor field by name; its methods are the same entry points
     * the window's menus call.
     */
    private MappingExecutor m_Executor;

    @After
    public void close()
    {
        Gui.close(m_Frame);
    }

    private void open() throws Exception
    {
        m_Frame = Gui.open(0);
        // Gui.field reads the field by its name string, so renaming the field breaks this lookup.
        m_Executor = (MappingExecutor) Gui.field(m_Frame, "m_MappingExecutor");
        // The mappings view, where the user picks these jobs.
        Gui.click((javax.swing.AbstractButton) Gui.field(m_Frame, "m_MenuItemViewMappings"));
        // The mappings tree is read from the executor's m_ClientTree field; the view counts as
        // shown once the tree is showing, checked on the event thread.
        javax.swing.JTree tree = (javax.swing.JTree) Gui.field(m_Executor, "m_ClientTree");
        Gui.waitFor("mappings view", () -> Gui.edt(() -> tree.isShowing()));
        // The start-up help comes up while the array has no hosts.
        for (java.awt.Window w : java.awt.Window.getWindows())
            if (w instanceof MappingStartUpHelp && Gui.edt(w::isShowing))
                Gui.closeBox(w);
    }

    /** The window's own view of the array once it shows what the test is waiting for. */
    private StorageArrayInfo shown(String what, Function<StorageArrayInfo, Object> lookup)
    {
        // The lookup runs on the window's facade, not on Gui.info(0). The info is read again after
        // the wait, so the returned object may be a newer snapshot than the one the lookup first
        // passed on.
        Gui.waitFor(what, () -> lookup.apply(m_Frame.m_StorageArrayFacade.getStorageArrayInfo()) != null);
        return m_Frame.m_StorageArrayFacade.getStorageArrayInfo();
    }

    static ClusterInfo group(StorageArrayInfo info, String label)
    {
        // Returns the first group with this label, or null. label.equals keeps an unlabelled group
        // from throwing.
        for (ClusterInfo c : info.getClusterInfos())
            if (label.equals(c.getClusterLabel()))
                return c;
        return null;
    }

    static HostInfo host(StorageArrayInfo info, String label)
    {
        for (HostInfo h : info.getHostInfos())
            if (label.equals(h.getHostLabel()))
                return h;
        return null;
    }

    static HostPortInfo port(StorageArrayInfo info, String label)
    {
        for (HostPortInfo p : info.getHostPortInfos())
            if (label.equals(p.getHostPortLabel()))
                return p;
        return null;
    }

    /** Selects the node of the mappings tree with this label, as the user does before a menu. */
    private void select(String label)
    {
        javax.swing.JTree tree = (javax.swing.JTree) Gui.field(m_Executor, "m_ClientTree");
        // Every row is expanded first. getRowCount is read again on each pass, so rows added by
        // one expansion are expanded too. The node is then matched by the toString of its last
        // path component, and the whole check is retried until it matches.
        Gui.waitFor("tree node " + label, () -> Gui.edt(() -> {
            for (int i = 0; i < tree.getRowCount(); i++)
                tree.expandRow(i);
            for (int i = 0; i < tree.getRowCount(); i++)
            {
                javax.swing.tree.TreePath path = tree.getPathForRow(i);
                if (String.valueOf(path.getLastPathComponent()).equals(label))
                {
                    tree.setSelectionPath(path);
                    return true;
                }
            }
            return false;
        }), () -> Gui.edt(() -> {
            StringBuilder b = new StringBuilder();
            for (int i = 0; i < tree.getRowCount(); i++)
                b.append(tree.getPathForRow(i).getLastPathComponent()).append(" | ");
            return b.toString();
        }));
    }

    private static void later(Runnable r)
    {
        // invokeLater returns at once, so the test thread goes on to find and work the dialog the
        // job opens even when that dialog is modal.
        SwingUtilities.invokeLater(r);
    }

    /** Types a name into the dialog's name field and adds it, then closes the dialog. */
    private static void addAndClose(Class<? extends java.awt.Window> type, String name)
    {
        java.awt.Window dialog = Gui.window(type, null);
        // The name goes into the first showing, editable text field. ADD submits it, CLOSE shuts
        // the dialog, and gone waits until no window of that type remains.
        Gui.type(Gui.find(dialog, JTextField.class, f -> f.isShowing() && f.isEditable()), name);
        Gui.click(dialog, Resource.getString("ADD"));
        Gui.click(dialog, Resource.getString("CLOSE"));
        Gui.gone(type);
    }

    @Test
    public void hostTopology() throws Exception
    {
        open();

        // Host groups, a host in the first, a host port on the host.
        later(() -> m_Executor.displayCreateClusterDialog());
        addAndClose(CreateClusterDialog.class, "Group-A");
        later(() -> m_Executor.displayCreateClusterDialog());
        addAndClose(CreateClusterDialog.class, "Group-B");
        // Waiting for Group-B, the later of the two, means Group-A is present in the same
        // snapshot.
        ClusterInfo groupA = group(shown("groups", i -> group(i, "Group-B")), "Group-A");

        later(() -> m_Executor.displayCreateHostDialog(new SelectionEvent(this, groupA)));
        addAndClose(CreateHostDialog.class, "Host-A");
        later(() -> m_Executor.displayCreateHostDialog(new SelectionEvent(this, groupA)));
        addAndClose(CreateHostDialog.class, "Host-B");
        StorageArrayInfo info = shown("hosts", i -> host(i, "Host-B"));
        // Gui.info(0) reads the array apart from the window, so this checks the array itself, not
        // the window's view of it.
        assertEquals("Group-A", host(Gui.info(0), "Host-A").getClusterInfo().getClusterLabel());

        HostInfo hostA = host(info, "Host-A");
        later(() -> m_Executor.displayCreateHostPortDialog(new SelectionEvent(this, hostA)));
        HostPortCreateDialog create = Gui.window(HostPortCreateDialog.class, null);
        // The port identifier is typed into the editor of the editable combo: 16 hex digits, or 8
        // bytes.
        Gui.type((JTextField) create.m_PortIDCombo.getEditor().getEditorComponent(), "1122334455667788");
        Gui.edt(() -> create.m_PortTypeCombo.setSelectedIndex(1));
        Gui.type(create.m_PortNameText, "Port-A");
        Gui.click(create, Resource.getString("ADD"));
        Gui.click(create, Resource.getString("CLOSE"));
        Gui.gone(HostPortCreateDialog.class);
        HostPortInfo portA = port(shown("host port", i -> port(i, "Port-A")), "Port-A");
        assertEquals("Host-A", port(Gui.info(0), "Port-A").getHostInfo().getHostLabel());

        // Change the host port type to the next one of the list.
        int type = port(Gui.info(0), "Port-A").getHostPortTypeIndex();
        select(text("PORT_NODE_LABEL", "Port-A"));
        later(() -> m_Executor.changeHostPortType(new SelectionEvent(this, portA)));
        ChangeHostPortTypeDialog change = Gui.window(ChangeHostPortTypeDialog.class, null);
        // The next index wraps modulo the item count: with 3 types and index 2 selected, index 0
        // is chosen. The result differs from the current type whenever the list has more than one
        // entry.
        Gui.edt(() -> change.m_HostTypeCombo.setSelectedIndex(
            (change.m_HostTypeCombo.getSelectedIndex() + 1) % change.m_HostTypeCombo.getItemCount()));
        Gui.click(change, Resource.getString("OK"));
        Gui.waitFor("host type changed", () -> port(Gui.info(0), "Port-A").getHostPortTypeIndex() != type);

        // Move Host-A to Group-B, and the port to Host-B.
        select(text("HOST_NODE_LABEL", "Host-A"));
        later(() -> m_Executor.moveHostOrHostPort(new SelectionEvent(this, hostA)));
        MoveHostDialog moveHost = Gui.window(MoveHostDialog.class, null);
        JComboBox groups = moveHost.m_ClusterCombo;
        Gui.edt(() -> {
            // Items are matched with contains, so a label showing extra text still matches; the
            // last matching item wins.
            for (int i = 0; i < groups.getItemCount(); i++)
                if (String.valueOf(groups.getItemAt(i)).contains("Group-B"))
                    groups.setSelectedIndex(i);
        });
        Gui.click(moveHost, Resource.getString("OK"));
        // Moving a host raises a confirmation box, while moving a port below does not.
        answerYes();
        Gui.waitFor("host moved", () -> "Group-B".equals(host(Gui.info(0), "Host-A").getClusterInfo().getClusterLabel()));

        // The port is fetched again from the window's facade after the host move, and that object,
        // not portA, goes into the event.
        HostPortInfo movedPort = port(shown("port", i -> port(i, "Port-A")), "Port-A");
        select(text("PORT_NODE_LABEL", "Port-A"));
        later(() -> m_Executor.moveHostOrHostPort(new SelectionEvent(this, movedPort)));
        MoveHostPortDialog movePort = Gui.window(MoveHostPortDialog.class, null);
        JComboBox hosts = movePort.m_HostCombo;
        Gui.edt(() -> {
            for (int i = 0; i < hosts.getItemCount(); i++)
                if (String.valueOf(hosts.getItemAt(i)).contains("Host-B"))
                    hosts.setSelectedIndex(i);
        });
        Gui.click(movePort, Resource.getString("OK"));
        Gui.waitFor("port moved", () -> "Host-B".equals(port(Gui.info(0), "Port-A").getHostInfo().getHostLabel()));

        // Replace the port's identifier.
        HostPortInfo replaced = port(shown("port", i -> port(i, "Port-A")), "Port-A");
        select(text("PORT_NODE_LABEL", "Port-A"));
        later(() -> m_Executor.replaceHostPort(new SelectionEvent(this, replaced)));
        ReplaceHostPortDialog replace = Gui.window(ReplaceHostPortDialog.class, null);
        // The identifier is both typed into the editor and set as the selected item, so the combo
        // holds it either way the dialog reads it.
        Gui.type((JTextField) replace.m_PortIDCombo.getEditor().getEditorComponent(), "99aabbccddeeff00");
        Gui.edt(() -> replace.m_PortIDCombo.setSelectedItem("99aabbccddeeff00"));
        Gui.click(replace, Resource.getString("OK"));
        Gui.waitFor("identifier replaced", () -> port(Gui.info(0), "Port-A").getHostPortIdentifier()
            .equalsIgnoreCase("99aabbccddeeff00"));

        // Show the host ports: the port is listed with its new identifier and its name.
        shown("replaced port", i -> port(i, "Port-A").getHostPortIdentifier().equalsIgnoreCase("99aabbccddeeff00") ? i : null);
        later(() -> m_Executor.showHostPortInfo());
        HostPortInfoDialog show = Gui.window(HostPortInfoDialog.class, null);
        JTable ports = Gui.find(show, JTable.class, t -> t.isShowing());
        Gui.waitFor("port row", () -> Gui.edt(() -> {
            // The identifier cell is lower-cased and stripped of colons before matching, so a
            // shown form such as 99:AA:BB:CC:DD:EE:FF:00 still matches.
            for (int r = 0; r < ports.getRowCount(); r++)
                if ("Port-A".equals(String.valueOf(ports.getValueAt(r, HostPortInfoDialog.PORT_LABEL_COLUMN)))
                    && String.valueOf(ports.getValueAt(r, HostPortInfoDialog.PORT_ID_COLUMN)).toLowerCase()
                        .replace(":", "").contains("99aabbccddeeff00"))
                    return true;
            return false;
        }), () -> Gui.edt(() -> {
            StringBuilder b = new StringBuilder();
            for (int r = 0; r < ports.getRowCount(); r++)
            {
                for (int c = 0; c < ports.getColumnCount(); c++)
                    b.append(ports.getValueAt(r, c)).append(" | ");
                b.append("\n");
            }
            return b.toString();
        }));
        Gui.click(show, Resource.getString("CLOSE"));

        // Rename Host-B, then delete Group-A.
        HostInfo hostB = host(shown("host", i -> host(i, "Host-B")), "Host-B");
        select(text("HOST_NODE_LABEL", "Host-B"));
        later(() -> m_Executor.renameSelectedNode(new SelectionEvent(this, hostB)));
        RenameDialog rename = Gui.window(RenameDialog.class, null);
        Gui.type(Gui.find(rename, JTextField.class, f -> f.isShowing()), "Host-C");
        Gui.click(rename, Resource.getString("OK"));
        Gui.waitFor("renamed", () -> host(Gui.info(0), "Host-C") != null);

        ClusterInfo deleted = group(shown("group", i -> group(i, "Group-A")), "Group-A");
        select(text("CLUSTER_NODE_LABEL", "Group-A"));
        later(() -> m_Executor.deleteSelectedNode(new SelectionEvent(this, deleted)));
        // Deleting a group asks for confirmation.
        answerYes();
        Gui.waitFor("deleted", () -> group(Gui.info(0), "Group-A") == null);
        assertNotNull(group(Gui.info(0), "Group-B"));
        // Host-B is gone by its old name, and the checks below show that the group's host and port
        // went with it.
        assertNull(host(Gui.info(0), "Host-B"));
        // The group's host (Host-B renamed Host-C) and its port went with it.
        assertNull(host(Gui.info(0), "Host-C"));
        assertNull(port(Gui.info(0), "Port-A"));
    }

    static String text(String key, String argument)
    {
        // MessageFormat fills the {0} placeholder of the resource pattern with the label, giving
        // the text the tree shows for that node.
        return java.text.MessageFormat.format(Resource.getString(key), new Object[] { argument });
    }

    /** Answers the confirmation box that comes up with Yes. */
    static void answerYes()
    {
        // YES comes from the global strings, not from this package's Resource.
        Gui.click(Gui.window(MessageBox.class, null), SamResource.getGlobalString("YES"));
    }

    static LunMappingInfo mapping(StorageArrayInfo info, String volume)
    {
        // Mappings without a volume are skipped; the first mapping of a volume with this label is
        // returned, or null.
        for (LunMappingInfo m : info.getLunMappingInfos())
            if (m.getVolumeInfo() != null && volume.equals(m.getVolumeInfo().getUserAssignedLabel()))
                return m;
        return null;
    }

    @Test
    public void storagePartitionAndMappings() throws Exception
    {
        // A host with a port, and two volumes mapped to nothing yet, made beside the window.
        StorageArrayFacade setup = Gui.facade(0);
        setup.createHost("Host-M", null);
        // The reload makes the new host visible to the host lookup on the next line; each volume
        // is likewise created on freshly reloaded info.
        setup.reloadObjectGraph();
        // Convert.toBin turns the 16 hex digits into 8 bytes.
        setup.createHostPort(Convert.toBin("aabbccdd00112233", 8), "Port-M", 0, host(setup.getStorageArrayInfo(), "Host-M"));
        for (String name : new String[] { "Map-Vol-1", "Map-Vol-2" })
        {
            setup.reloadObjectGraph();
            StorageArrayInfo info = setup.getStorageArrayInfo();
            // Each volume takes the first controller and the first free extent candidate; 1L << 30
            // is 1073741824.
            setup.createVolume(info.getControllerInfos()[0], setup.getFreeExtentVolumeCandidates(new RAIDLevel(-1), info)[0],
                name, 1L << 30, 65536, 1, false, true);
        }
        open();

        // The storage partitioning wizard: the host, then Map-Vol-1 at the offered LUN.
        later(() -> m_Executor.displayCreateSANPartitionWiz());
        StoragePartitionWizard wizard = Gui.window(StoragePartitionWizard.class, null);
        // Next and Finish labels come from the util/UtilStrings bundle, the partition labels from
        // this package's Resource.
        String next = Gui.text("util/UtilStrings", "NEXT");
        Gui.click(wizard, next);
        Gui.click(wizard, Resource.getString("PARTITION_HOSTS_RADIO_BUTTON"));
        // The host list is the first showing JList with items; the volume list on the next page is
        // found the same way.
        JList hosts = Gui.find(wizard, JList.class, l -> l.isShowing() && l.getModel().getSize() > 0);
        // setSelectedValue matches by equals against the host from the window's facade.
        Gui.edt(() -> hosts.setSelectedValue(host(m_Frame.m_StorageArrayFacade.getStorageArrayInfo(), "Host-M"), true));
        Gui.click(wizard, next);
        JList volumes = Gui.find(wizard, JList.class, l -> l.isShowing() && l.getModel().getSize() > 0);
        Gui.edt(() -> {
            for (int i = 0; i < volumes.getModel().getSize(); i++)
                if (volumes.getModel().getElementAt(i) instanceof VolumeInfo
                    && "Map-Vol-1".equals(((VolumeInfo) volumes.getModel().getElementAt(i)).getUserAssignedLabel()))
                    volumes.setSelectedIndex(i);
        });
        Gui.click(wizard, Resource.getString("PARTITION_WIZARD_ADD_BUTTON"));
        Gui.click(wizard, Gui.text("util/UtilStrings", "FINISH"));
        // Finish opens a progress dialog, dismissed with its OK.
        Gui.click(Gui.window(VolumeOperationProgressDialog.class, null), SamResource.getGlobalString("OK"));
        Gui.waitFor("partition", () -> mapping(Gui.info(0), "Map-Vol-1") != null);
        // The mapping's topology element is cast to HostInfo, so it must be the host, not a group.
        assertEquals("Host-M", ((HostInfo) mapping(Gui.info(0), "Map-Vol-1").getTopologyElement()).getHostLabel());

        // An additional mapping of Map-Vol-2 to the same host.
        HostInfo host = host(shown("host", i -> mapping(i, "Map-Vol-1")), "Host-M");
        select(text("HOST_NODE_LABEL", "Host-M"));
        later(() -> m_Executor.displayDefineMappingDialog(new SelectionEvent(this, host)));
        DefineMappingDialog define = Gui.window(DefineMappingDialog.class, null);
        JTable candidates = Gui.find(define, JTable.class, t -> t.isShowing() && t.getRowCount() > 0);
        // A row chosen and then deselected leaves Add disabled.
        Gui.edt(() -> {
            candidates.setRowSelectionInterval(0, 0);
            candidates.clearSelection();
        });
        javax.swing.AbstractButton add = Gui.button(define, Resource.getString("ADD"));
        assertFalse(Gui.edt(() -> add.isEnabled()));
        Gui.edt(() -> {
            for (int r = 0; r < candidates.getRowCount(); r++)
                if ("Map-Vol-2".equals(String.valueOf(candidates.getValueAt(r, 0))))
                    candidates.setRowSelectionInterval(r, r);
        });
        Gui.click(define, Resource.getString("ADD"));
        // After Add the dialog stays open until CLOSE is pressed.
        Gui.waitFor("additional mapping", () -> mapping(Gui.info(0), "Map-Vol-2") != null);
        Gui.click(define, Resource.getString("CLOSE"));
        Gui.gone(DefineMappingDialog.class);

        // Change the LUN of the Map-Vol-2 mapping.
        LunMappingInfo mapped = mapping(shown("mapping", i -> mapping(i, "Map-Vol-2")), "Map-Vol-2");
        int lun = mapped.getLun();
        later(() -> m_Executor.changeMapping(new SelectionEvent(this, mapped)));
        ChangeMappingDialog change = Gui.window(ChangeMappingDialog.class, null);
        // The LUN combo is found as a showing combo with more than one item whose first item is
        // all digits.
        JComboBox luns = Gui.find(change, JComboBox.class, c -> c.isShowing() && c.getItemCount() > 1
            && String.valueOf(c.getItemAt(0)).matches("[0-9]+"));
        // Toggling between index 0 and 1 always picks a different entry: with index 0 selected, 1
        // is chosen; with any other index, 0.
        Gui.edt(() -> luns.setSelectedIndex(luns.getSelectedIndex() == 0 ? 1 : 0));
        Gui.click(change, Resource.getString("OK"));
        answerYes();
        // The LUN read before the change lets the wait detect the new value.
        Gui.waitFor("LUN changed", () -> mapping(Gui.info(0), "Map-Vol-2").getLun() != lun);

        // Opened again, the dialog offers the mapping's current LUN, not the lowest free one.
        Gui.gone(ChangeMappingDialog.class);
        LunMappingInfo moved = mapping(shown("mapping", i -> mapping(i, "Map-Vol-2")), "Map-Vol-2");
        later(() -> m_Executor.changeMapping(new SelectionEvent(this, moved)));
        ChangeMappingDialog again = Gui.window(ChangeMappingDialog.class, null);
        JComboBox againLuns = Gui.find(again, JComboBox.class, c -> c.isShowing() && c.getItemCount() > 1
            && String.valueOf(c.getItemAt(0)).matches("[0-9]+"));
        // Both sides are compared as strings, since the combo item and the LUN int may differ in
        // type.
        assertEquals(String.valueOf(moved.getLun()), Gui.edt(() -> String.valueOf(againLuns.getSelectedItem())));
        Gui.click(again, Resource.getString("CANCEL"));
        Gui.gone(ChangeMappingDialog.class);

        // Delete the Map-Vol-1 mapping.
        LunMappingInfo doomed = mapping(shown("mapping", i -> mapping(i, "Map-Vol-1")), "Map-Vol-1");
        // deleteSelectedNode takes a mapping event here, just as it takes a group event in the
        // topology test.
        later(() -> m_Executor.deleteSelectedNode(new SelectionEvent(this, doomed)));
        answerYes();
        Gui.waitFor("mapping deleted", () -> mapping(Gui.info(0), "Map-Vol-1") == null);
    }
}
