/*
 * Exercises the create snapshot wizard and the snapshot tasks of the array window opened on array
 * 0. Each test takes the first volume of the window's configuration as the base. The first test
 * takes the simple path, then disables, re-creates and grows the repository. The second enters the
 * advanced path, picks unconfigured capacity, goes back, and checks that the simple path still
 * puts the repository in the base volume's group. Results are read by polling Gui.info, the test's
 * own facade, until array 0 reports them.
 */
package zaltevo.v0830api00.sam.volume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import zaltevo.v0830api00.sam.DecimalSpinBox;
import zaltevo.v0830api00.sam.MessageBox;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.configuration.ConfigViewExecutor;
import zaltevo.v0830api00.sam.configuration.ConfigurationView;
import zaltevo.v0830api00.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.sam.main.MainFrame;
import zaltevo.v0830api00.sam.tasktest.Gui;
import zaltevo.v0830api00.sam.util.SelectionEvent;

/**
 * Snapshot jobs of the array window against the stand-in: the create snapshot wizard, disable,
 * re-create, and increase of the repository capacity.
 */
public class SnapshotTasksTest
{
    /**
     * Set by each test and closed by the after method through Gui.close.
     */
    private MainFrame m_Frame;

    @After
    public void close()
    {
        Gui.close(m_Frame);
    }

    /**
     * Returns the snapshot with this label, or null when there is none.
     */
    private static SnapshotVolumeInfo snapshot(StorageArrayInfo info, String label)
    {
        for (SnapshotVolumeInfo s : info.getSnapshotVolumeInfos())
            if (label.equals(s.getUserAssignedLabel()))
                return s;
        return null;
    }

    @Test
    public void createDisableRecreateAndGrowTheRepository() throws Exception
    {
        m_Frame = Gui.open(0);
        ConfigViewExecutor executor = Gui.find(m_Frame, ConfigurationView.class, v -> true).getConfigExecutor();
        // The base is whatever volume comes first in the window's configuration when the test
        // starts.
        VolumeInfo base = m_Frame.m_StorageArrayFacade.getStorageArrayInfo().getVolumeInfos()[0];
        String next = Gui.text("util/UtilStrings", "NEXT");

        // The wizard, simple path: names, repository capacity, preview, finish.
        SwingUtilities.invokeLater(() -> executor.createSnapshot(new SelectionEvent(this, base)));
        CreateSnapshotWizard wizard = Gui.window(CreateSnapshotWizard.class, null);
        // The operating system warning comes up empty here (its shared owner frame disposes it
        // before it shows, see the report); it is closed with its close box.
        Gui.closeBox(Gui.window(MessageBox.class, Resource.getString("SS_TITLE_WARNING")));
        // This Next leaves the introduction with the simple path selected, which is the card
        // nameAndFinish expects to find.
        Gui.click(wizard, next);
        nameAndFinish(wizard, next, "Snap-A");

        // Read through the test's own facade, so the check does not depend on the window having
        // refreshed.
        SnapshotVolumeInfo created = snapshot(Gui.info(0), "Snap-A");
        assertNotNull(created);
        assertEquals(base.getUserAssignedLabel(), ((VolumeInfo) created.getBaseVolumeInfo()).getUserAssignedLabel());
        VolumeInfo repository = (VolumeInfo) created.getRepositoryVolumeInfo();
        // The repository's name is the second text field typed by nameAndFinish, so "Snap-A" gives
        // "Snap-A-Repository".
        assertEquals("Snap-A-Repository", repository.getUserAssignedLabel());

        // Disable, then re-create, each confirmed by typing the confirmation word.
        SnapshotVolumeInfo shown = snapshot(m_Frame.m_StorageArrayFacade.getStorageArrayInfo(), "Snap-A");
        // The task receives the window's snapshot object, not the one read through Gui.info; both
        // confirmations type the confirmation word and press OK.
        SwingUtilities.invokeLater(() -> executor.disableSnapshot(
            new SelectionEvent(this, shown, SelectionEvent.SELECTION_VIEW_CONFIGURATION)));
        Gui.confirm();
        // The test waits for status value 3 after disabling and 1 after re-creating; each wait
        // finishes before the next task starts.
        Gui.waitFor("disabled", () -> snapshot(Gui.info(0), "Snap-A").getStatus().getValue() == 3);
        SwingUtilities.invokeLater(() -> executor.recreateSnapshot(
            new SelectionEvent(this, shown, SelectionEvent.SELECTION_VIEW_CONFIGURATION)));
        Gui.confirm();
        Gui.waitFor("re-created", () -> snapshot(Gui.info(0), "Snap-A").getStatus().getValue() == 1);

        // The repository grows by one gigabyte from the free capacity of its volume group.
        long before = repository.getCapacity();
        // The dialog is given the window's repository object, while the starting capacity was read
        // earlier from the test's facade.
        VolumeInfo windowRepository = (VolumeInfo) snapshot(m_Frame.m_StorageArrayFacade.getStorageArrayInfo(), "Snap-A")
            .getRepositoryVolumeInfo();
        SwingUtilities.invokeLater(() -> new RepositoryIncreaseCapacityDialog(m_Frame, m_Frame.m_StorageArrayFacade,
            windowRepository, Gui.helpBroker(m_Frame)).setVisible(true));
        RepositoryIncreaseCapacityDialog dialog = Gui.window(RepositoryIncreaseCapacityDialog.class, null);
        // The spin box position is in gigabytes: 1.0 should add 1L << 30 = 1073741824 bytes to the
        // starting capacity.
        Gui.edt(() -> ((DecimalSpinBox) Gui.field(dialog, "m_CapacitySpinBox")).setPosition(1.0));
        Gui.click(dialog, SamResource.getGlobalString("OKDOT"));
        Gui.confirm();
        Gui.waitFor("larger repository", () -> ((VolumeInfo) snapshot(Gui.info(0), "Snap-A").getRepositoryVolumeInfo())
            .getCapacity() == before + (1L << 30));
    }

    @Test
    public void simplePathAfterChoosingUnconfiguredCapacity() throws Exception
    {
        m_Frame = Gui.open(0);
        ConfigViewExecutor executor = Gui.find(m_Frame, ConfigurationView.class, v -> true).getConfigExecutor();
        VolumeInfo base = m_Frame.m_StorageArrayFacade.getStorageArrayInfo().getVolumeInfos()[0];
        String next = Gui.text("util/UtilStrings", "NEXT");
        String back = Gui.text("util/UtilStrings", "BACK");

        // Unconfigured capacity chosen on the advanced path, then back to the introduction and the
        // simple path, which puts the repository in the free capacity of the base volume's group.
        SwingUtilities.invokeLater(() -> executor.createSnapshot(new SelectionEvent(this, base)));
        CreateSnapshotWizard wizard = Gui.window(CreateSnapshotWizard.class, null);
        Gui.closeBox(Gui.window(MessageBox.class, Resource.getString("SS_TITLE_WARNING")));
        // Advanced, then Next twice, reaches the allocate card, which is recognised by its title
        // before the unconfigured choice is clicked.
        Gui.click((AbstractButton) Gui.field(wizard, "m_AdvancedJRadioButton"));
        Gui.click(wizard, next);
        Gui.click(wizard, next);
        Gui.waitFor("allocate card", () -> Gui.title(wizard).equals(Resource.getString("SS_TITLE_ALLOCATE_CAP")));
        Gui.click((AbstractButton) Gui.field(wizard, "m_UnconfiguredCapacityJRadioButton"));
        // Two Backs return to the introduction; choosing simple there must drop the unconfigured
        // choice, which the group check at the end proves.
        Gui.click(wizard, back);
        Gui.click(wizard, back);
        Gui.click((AbstractButton) Gui.field(wizard, "m_SimpleJRadioButton"));
        Gui.click(wizard, next);
        nameAndFinish(wizard, next, "Snap-B");

        SnapshotVolumeInfo created = snapshot(Gui.info(0), "Snap-B");
        assertNotNull(created);
        // Groups are compared by sequence number: the repository has to be in the base volume's
        // group, not in a new group on unconfigured capacity.
        assertEquals(base.getVolumeGroupInfo().getSequenceNum(),
            ((VolumeInfo) created.getRepositoryVolumeInfo()).getVolumeGroupInfo().getSequenceNum());
    }

    /** Names the snapshot and its repository on the simple path, passes the preview and finishes. */
    private static void nameAndFinish(CreateSnapshotWizard wizard, String next, String name) throws Exception
    {
        // The snapshot name and the repository name are the first and second showing text fields,
        // in the order Gui.all returns them.
        List<JTextField> names = Gui.all(wizard, JTextField.class, f -> f.isShowing());
        Gui.type(names.get(0), name);
        Gui.type(names.get(1), name + "-Repository");
        // The two Nexts pass the repository capacity card and the preview, with their defaults
        // kept.
        Gui.click(wizard, next);
        Gui.click(wizard, next);
        Gui.click(wizard, Gui.text("util/UtilStrings", "FINISH"));
        Gui.click(Gui.window(MessageBox.class, Resource.getString("SS_TITLE_CREATE_SUCCESS")), SamResource.getGlobalString("OK"));
        // The wizard has to be fully gone before the caller reads the array or starts the next
        // task.
        Gui.gone(CreateSnapshotWizard.class);
    }
}
