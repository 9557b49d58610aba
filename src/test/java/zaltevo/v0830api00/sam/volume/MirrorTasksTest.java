/*
 * Drives the whole remote-mirroring cycle from the array window opened on array 0, with array 1 as
 * the remote side. Each task starts on the event thread with invokeLater, so the test thread
 * returns at once and can find and answer the dialogs that task opens. Each change is checked by
 * polling the test's own facades through Gui.info until both arrays report it. Where a later step
 * uses the window's objects, it also waits until the window's facade reports the change.
 * Activation comes before creation, and the relationship is removed before mirroring is
 * deactivated.
 */
package zaltevo.v0830api00.sam.volume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import javax.swing.JList;
import javax.swing.JSlider;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import zaltevo.dmv.internal.EMWServiceBroker;
import zaltevo.v0830api00.sam.ConfirmationBox;
import zaltevo.v0830api00.sam.MessageBox;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.configuration.ConfigViewExecutor;
import zaltevo.v0830api00.sam.configuration.ConfigurationView;
import zaltevo.v0830api00.sam.configuration.GlobalMirrorSyncPriorityDialog;
import zaltevo.v0830api00.sam.jal.MirrorProxyVolumeInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.sam.main.MainFrame;
import zaltevo.v0830api00.sam.tasktest.Gui;
import zaltevo.v0830api00.sam.util.SelectionEvent;
import zaltevo.v0830api00.sam.util.VolumeOperationProgressDialog;
import zaltevo.v0830api00.symbol.RAIDLevel;

/**
 * Remote mirroring from the array window against the two arrays of the stand-in: activate,
 * create a mirror to the other array (wizard), change role, synchronization priority,
 * synchronize, remove the relationship and deactivate.
 */
public class MirrorTasksTest
{
    /**
     * Set by the test; Gui.close in the after method disposes the other windows, shuts down every
     * coupler, including the one made for array 1, and closes every facade opened through Gui.
     */
    private MainFrame m_Frame;

    @After
    public void close()
    {
        Gui.close(m_Frame);
    }

    /**
     * Returns the first volume with this label, or null when there is none; calling equals on the
     * label keeps unlabelled volumes from throwing.
     */
    private static VolumeInfo volume(StorageArrayInfo info, String label)
    {
        for (VolumeInfo v : info.getVolumeInfos())
            if (label.equals(v.getUserAssignedLabel()))
                return v;
        return null;
    }

    /**
     * Returns the first mirror proxy, or null when the array has none; the test makes only one
     * relationship, so null or not null is what it waits on.
     */
    private static MirrorProxyVolumeInfo mirror(StorageArrayInfo info)
    {
        MirrorProxyVolumeInfo[] mirrors = info.getMirrorProxyVolumeInfos();
        return mirrors.length == 0 ? null : mirrors[0];
    }

    /** Answers a yes/no box with Yes. */
    private static void yes(Class<? extends MessageBox> type, String title)
    {
        Gui.click(Gui.window(type, title), SamResource.getGlobalString("YES"));
    }

    @Test
    public void mirrorBetweenTheTwoArrays() throws Exception
    {
        // The remote array has mirroring active and is known to the service broker, as the
        // enterprise window makes it known.
        StorageArrayFacade remote = Gui.facade(1);
        // The remote setup runs only when mirroring is not yet active there: a metadata volume
        // goes on the first free-extent candidate, and only then is mirroring activated.
        if (!remote.getStorageArrayInfo().getRemoteMirroringActive())
        {
            remote.createMetadataVolume(remote.getFreeExtentVolumeCandidates(new RAIDLevel(-1),
                remote.getStorageArrayInfo())[0]);
            remote.activateMirroring();
        }
        // The broker gets array 1's coupler here and array 0's coupler inside Gui.open, so the
        // window can reach the remote array.
        EMWServiceBroker broker = new EMWServiceBroker(null);
        broker.connectCouplerServices(Gui.coupler(1));
        m_Frame = Gui.open(0, broker);
        // The predicate accepts any view, so the first ConfigurationView found supplies the
        // executor for every task below.
        ConfigViewExecutor executor = Gui.find(m_Frame, ConfigurationView.class, v -> true).getConfigExecutor();
        // Button texts come from the resource bundle, not literals, so the clicks match whatever
        // text the bundle holds.
        String next = Gui.text("util/UtilStrings", "NEXT");
        String finish = Gui.text("util/UtilStrings", "FINISH");

        // Activate: the mirror repositories on free capacity, then the preview.
        SwingUtilities.invokeLater(() -> executor.activateMirroring(new SelectionEvent(this, 0)));
        ActivateRVMWizard activate = Gui.window(ActivateRVMWizard.class, null);
        Gui.click(activate, next);
        Gui.click(activate, finish);
        Gui.click(Gui.window(MessageBox.class, Resource.getString("ACTIVATE_MIRRORING_COMPLETE_TITLE")),
            SamResource.getGlobalString("OK"));
        Gui.gone(ActivateRVMWizard.class);
        Gui.waitFor("mirroring active", () -> Gui.info(0).getRemoteMirroringActive());
        // The window keeps its own facade, read here on the event thread; the create step reads
        // the primary volume from it, so it must already show mirroring active.
        Gui.waitFor("window knows", () -> Gui.edt(() -> m_Frame.m_StorageArrayFacade.getStorageArrayInfo().getRemoteMirroringActive()));

        // Create: the other array, its first candidate, the default priority.
        VolumeInfo primary = volume(m_Frame.m_StorageArrayFacade.getStorageArrayInfo(), "Volume-2");
        SwingUtilities.invokeLater(() -> executor.createRVM(new SelectionEvent(this, primary)));
        CreateRVMWizard create = Gui.window(CreateRVMWizard.class, null);
        Gui.click(create, next);
        JList arrays = Gui.find(create, JList.class, l -> l.isShowing() && l.getModel().getSize() > 0);
        Gui.edt(() -> arrays.setSelectedIndex(0));
        Gui.click(create, next);
        JTable secondaries = Gui.find(create, JTable.class, t -> t.isShowing() && t.getRowCount() > 0);
        Gui.edt(() -> secondaries.setRowSelectionInterval(0, 0));
        Gui.click(create, next);
        Gui.click(create, finish);
        // The success box is answered No; a second box, the completion one, follows and is
        // answered OK before the wizard is gone.
        Gui.click(Gui.window(MessageBox.class, Resource.getString("SS_CREATE_RVM_SUCCESSFUL_MESSAGE_TITLE")),
            SamResource.getGlobalString("NO"));
        Gui.click(Gui.window(MessageBox.class, Resource.getString("SS_CREATE_RVM_COMPLETE_MESSAGE_TITLE")),
            SamResource.getGlobalString("OK"));
        Gui.gone(CreateRVMWizard.class);
        // The relationship has to appear on both arrays, so the wait reads both; the primary
        // volume's array reports local role 0 and the remote array reports 1.
        Gui.waitFor("mirror", () -> mirror(Gui.info(0)) != null && mirror(Gui.info(1)) != null);
        assertEquals(0, mirror(Gui.info(0)).getLocalRole().getValue());
        assertEquals(1, mirror(Gui.info(1)).getLocalRole().getValue());

        // The selection event is built from the window's proxy, not the test facade's, and is
        // reused for the synchronize and role-change tasks.
        Gui.waitFor("window sees the mirror", () -> Gui.edt(() -> mirror(m_Frame.m_StorageArrayFacade.getStorageArrayInfo()) != null));
        MirrorProxyVolumeInfo shown = mirror(m_Frame.m_StorageArrayFacade.getStorageArrayInfo());
        SelectionEvent event = new SelectionEvent(this, SelectionEvent.SELECTION_PRIMARY_MIRROR_VOLUME, shown,
            SelectionEvent.SELECTION_VIEW_CONFIGURATION);

        // Synchronization priority.
        int priority = mirror(Gui.info(0)).getLocalPriority().getValue() == 4 ? 0 : 4;
        // The target priority is 0 when the current one is 4, and 4 otherwise, so it always
        // differs from the present value: current 2 gives 4, current 4 gives 0.
        SwingUtilities.invokeLater(() -> new GlobalMirrorSyncPriorityDialog(m_Frame, m_Frame.m_StorageArrayFacade,
            shown, Gui.helpBroker(m_Frame)).setVisible(true));
        GlobalMirrorSyncPriorityDialog dialog = Gui.window(GlobalMirrorSyncPriorityDialog.class, null);
        JSlider slider = Gui.find(dialog, JSlider.class, s -> s.isShowing());
        Gui.edt(() -> slider.setValue(priority));
        Gui.click(dialog, SamResource.getGlobalString("OK"));
        yes(MessageBox.class, null);
        // The array shows the new priority before the progress dialog is answered; the dialog is
        // then closed and awaited so the next task starts with no progress window left.
        Gui.waitFor("priority", () -> mirror(Gui.info(0)).getLocalPriority().getValue() == priority);
        Gui.click(Gui.window(VolumeOperationProgressDialog.class, null), SamResource.getGlobalString("OK"));
        Gui.gone(VolumeOperationProgressDialog.class);

        // Synchronize.
        SwingUtilities.invokeLater(() -> executor.synchronizeMirror(event));
        // Here the confirmation box is matched by its title from ConfigStrings; the other
        // confirmations are matched by type alone.
        yes(ConfirmationBox.class, Gui.text("configuration/ConfigStrings", "CB_SYNCHRONIZE_MIRROR_TITLE"));
        Gui.gone(ConfirmationBox.class);
        // tasksDone waits until no live thread is named after the executor's class, then syncs the
        // event queue, so the synchronization has finished before the role change starts.
        Gui.tasksDone(executor);

        // Change role to secondary, and the remote side becomes the primary.
        SwingUtilities.invokeLater(() -> executor.changeRole(event, 1));
        yes(ConfirmationBox.class, null);
        // The roles swap on both sides: array 0 goes from 0 to 1 and array 1 from 1 to 0, and the
        // wait needs both.
        Gui.waitFor("roles changed", () -> mirror(Gui.info(0)).getLocalRole().getValue() == 1
            && mirror(Gui.info(1)).getLocalRole().getValue() == 0);

        // Remove the relationship, then deactivate.
        SwingUtilities.invokeLater(() -> new RemoveMirrorRelationshipDialog(m_Frame, m_Frame.m_StorageArrayFacade,
            shown, Gui.helpBroker(m_Frame)).setVisible(true));
        RemoveMirrorRelationshipDialog remove = Gui.window(RemoveMirrorRelationshipDialog.class, null);
        // Selecting all pairs covers the one relationship, and the confirmation box follows OK.
        Gui.click(remove, Resource.getString("REMOVE_MIRROR_RELATIONSHIP_SELECT_ALL"));
        Gui.click(remove, SamResource.getGlobalString("OKDOT"));
        yes(MessageBox.class, Resource.getString("REMOVE_MIRROR_RELATIONSHIP_CONFIRM"));
        Gui.waitFor("relationship removed", () -> mirror(Gui.info(0)) == null && mirror(Gui.info(1)) == null);
        Gui.click(Gui.window(VolumeOperationProgressDialog.class, null), SamResource.getGlobalString("OK"));

        // Deactivation starts only once the window's own facade shows no mirror proxy, so the
        // executor acts on a configuration without the relationship.
        Gui.waitFor("window sees no mirror", () -> Gui.edt(() -> mirror(m_Frame.m_StorageArrayFacade.getStorageArrayInfo()) == null));
        SwingUtilities.invokeLater(() -> executor.deactivateMirroring(new SelectionEvent(this, 0)));
        yes(ConfirmationBox.class, null);
        Gui.waitFor("mirroring inactive", () -> !Gui.info(0).getRemoteMirroringActive());
        assertFalse(Gui.info(0).getRemoteMirroringActive());
    }
}
