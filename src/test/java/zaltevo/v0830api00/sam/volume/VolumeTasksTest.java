/*
 * Drives the create volume wizard and the increase capacity dialog in the array window on array 0,
 * checking the results through Gui.info. One wizard session creates three volumes in a row. The
 * first is on unconfigured capacity with the drives chosen automatically. The second is on the
 * free capacity of that new group, reached through the success dialog's "create another" answer.
 * The third is on unconfigured capacity with three drives picked by hand, so the array ends with
 * two more volume groups. finish handles the parameters card and the success dialog shared by all
 * three steps.
 */
package zaltevo.v0830api00.sam.volume;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import javax.swing.AbstractButton;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import zaltevo.v0830api00.sam.DecimalSpinBox;
import zaltevo.v0830api00.sam.MessageBox;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.configuration.ConfigViewExecutor;
import zaltevo.v0830api00.sam.configuration.ConfigurationView;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.sam.main.MainFrame;
import zaltevo.v0830api00.sam.tasktest.Gui;
import zaltevo.v0830api00.sam.util.DefaultHostTypeDialog;
import zaltevo.v0830api00.sam.util.SelectionEvent;

/**
 * Volume jobs of the array window against the stand-in: the create volume wizard on unconfigured
 * capacity (automatic and manual drive choice) and on free capacity, and increase volume capacity.
 */
public class VolumeTasksTest
{
    private MainFrame m_Frame;

    @After
    public void close()
    {
        Gui.close(m_Frame);
    }

    /**
     * Opens the window and keeps it in m_Frame so the after method can close it; anything that
     * uses m_Frame must come after this call.
     */
    private ConfigViewExecutor executor() throws Exception
    {
        m_Frame = Gui.open(0);
        return Gui.find(m_Frame, ConfigurationView.class, v -> true).getConfigExecutor();
    }

    private static VolumeInfo volume(StorageArrayInfo info, String label)
    {
        for (VolumeInfo v : info.getVolumeInfos())
            if (label.equals(v.getUserAssignedLabel()))
                return v;
        return null;
    }

    /** Waits until the candidate panel's background query is done. */
    private static void idle(Object panel)
    {
        // The panel's busy window is read by reflection on the event thread; the query counts as
        // done when that field is null or the window is hidden.
        Gui.waitFor("candidates", () -> Gui.edt(() -> {
            java.awt.Window busy = (java.awt.Window) Gui.field(panel, "m_BusyWindow");
            return busy == null || !busy.isShowing();
        }));
    }

    /** Names the volume on the parameters card and finishes; answers "create another" as asked. */
    private static void finish(CreateVolumeWizard wizard, String name, double gigabytes, boolean another,
                               boolean otherGroup)
    {
        // The card is recognised by its title, because the steps before it can take different
        // numbers of pages.
        Gui.waitFor("parameters card", () -> Gui.title(wizard).equals(Resource.getString("CREATE_VOLUME_PARAMETERS_CARD_TITLE")));
        // Zero or less keeps the spin box's default capacity, as ManualVolume does with 0.
        if (gigabytes > 0)
            Gui.edt(() -> ((DecimalSpinBox) Gui.field(wizard, "m_CapacitySpinBox")).setPosition(gigabytes));
        // Only a showing field whose class is exactly JTextField is taken, so showing subclasses
        // of it are skipped.
        Gui.type(Gui.find(wizard, JTextField.class, f -> f.isShowing() && f.getClass() == JTextField.class), name);
        Gui.click(wizard, Gui.text("util/UtilStrings", "FINISH"));
        SuccessfulDialog success = Gui.window(SuccessfulDialog.class, null);
        if (another)
        {
            // With another set, the same-group or different-group choice is clicked and then Yes;
            // otherwise No ends the session.
            Gui.click(success, Resource.getString(otherGroup ? "SUCCESS_DIALOG_DIFFERENT_GROUP" : "SUCCESS_DIALOG_SAME_GROUP"));
            Gui.click(success, SamResource.getGlobalString("YES"));
        }
        else
        {
            Gui.click(success, SamResource.getGlobalString("NO"));
        }
        Gui.gone(SuccessfulDialog.class);
    }

    @Test
    public void createVolumeWizardOnUnconfiguredAndFreeCapacity() throws Exception
    {
        ConfigViewExecutor executor = executor();
        // The group count from before lets the end check expect exactly two new groups.
        int groups = Gui.info(0).getVolumeGroupInfos().length;

        SwingUtilities.invokeLater(() -> executor.createVolume(new SelectionEvent(this, 0)));
        CreateVolumeWizard wizard = Gui.window(CreateVolumeWizard.class, null);
        // The host type dialog comes up with the wizard and is answered before any wizard button
        // is used.
        Gui.click(Gui.window(DefaultHostTypeDialog.class, null), SamResource.getGlobalString("OK"));
        String next = Gui.text("util/UtilStrings", "NEXT");

        // Unconfigured capacity, drives chosen automatically: the first candidate of the list.
        Gui.click(wizard, Resource.getString("UNCONFIGURED_RADIO_BUTTON"));
        Gui.click(wizard, next);
        JTable candidates = Gui.find(wizard, JTable.class, t -> t.isShowing() && t.getRowCount() > 0);
        Gui.edt(() -> candidates.setRowSelectionInterval(0, 0));
        Gui.click(wizard, next);
        // 10 gigabytes and the same-group answer: the next volume goes on the free capacity of the
        // group this volume creates.
        finish(wizard, "AutoVolume", 10, true, false);

        // Free capacity left on that new volume group, once the wizard has picked it.
        Gui.waitFor("free capacity picked", () -> Gui.edt(() -> (Integer) Gui.field(wizard, "m_CurrentTask")) == 1);
        // The wait above polls m_CurrentTask until it is 1 before this card is filled; the
        // different-group answer then leads back to the capacity choice.
        finish(wizard, "FreeVolume", 1, true, true);

        // Unconfigured capacity again, the drives chosen by hand.
        Gui.click(wizard, Resource.getString("UNCONFIGURED_RADIO_BUTTON"));
        Gui.click(wizard, next);
        // The candidate panel runs its query in the background, so it must be idle before the
        // manual radio button is clicked and again after Apply.
        Object panel = Gui.field(wizard, "m_VolumeCandidatePanel");
        idle(panel);
        Gui.click((AbstractButton) Gui.field(panel, "m_ManualRadioButton"));
        JTable drives = Gui.find(wizard, JTable.class, t -> t.isShowing() && t.getRowCount() >= 3);
        // Rows 0 through 2 inclusive are three drives, which is why the table must have at least
        // three rows.
        Gui.edt(() -> drives.setRowSelectionInterval(0, 2));
        Gui.click(wizard, Resource.getString("VOLUME_CANDIDATE_PANEL_APPLY"));
        idle(panel);
        Gui.click(wizard, next);
        // No "create another" here, so the volume-created box follows and the wizard closes.
        finish(wizard, "ManualVolume", 0, false, false);
        MessageBox done = Gui.window(MessageBox.class, Resource.getString("VOLUME_CREATED_TITLE"));
        Gui.click(done, SamResource.getGlobalString("OK"));
        Gui.gone(CreateVolumeWizard.class);

        StorageArrayInfo info = Gui.info(0);
        VolumeInfo auto = volume(info, "AutoVolume");
        VolumeInfo free = volume(info, "FreeVolume");
        VolumeInfo manual = volume(info, "ManualVolume");
        assertNotNull(auto);
        assertNotNull(free);
        assertNotNull(manual);
        // AutoVolume and ManualVolume each made a group, while FreeVolume used AutoVolume's, so
        // the count grows by 2.
        assertEquals(groups + 2, info.getVolumeGroupInfos().length);
        assertEquals(auto.getVolumeGroupInfo().getSequenceNum(), free.getVolumeGroupInfo().getSequenceNum());
        assertTrue(manual.getVolumeGroupInfo().getSequenceNum() != auto.getVolumeGroupInfo().getSequenceNum());
        // 10L << 30 is 10737418240 bytes, the 10 gigabytes set on the spin box; 1L << 30 is
        // 1073741824.
        assertEquals(10L << 30, auto.getCapacity());
        assertEquals(1L << 30, free.getCapacity());
    }

    @Test
    public void increaseVolumeCapacityFromFreeCapacity() throws Exception
    {
        m_Frame = Gui.open(0);
        // The volume comes from the window's facade because the dialog works on the window's
        // objects; its capacity before the change is kept for the check.
        VolumeInfo volume = volume(m_Frame.m_StorageArrayFacade.getStorageArrayInfo(), "Volume-1");
        long before = volume.getCapacity();

        SwingUtilities.invokeLater(() -> new VolumeIncreaseCapacityDialog(m_Frame, m_Frame.m_StorageArrayFacade,
            volume, Gui.helpBroker(m_Frame)).setVisible(true));
        VolumeIncreaseCapacityDialog dialog = Gui.window(VolumeIncreaseCapacityDialog.class, null);
        // Position 2.0 means 2 gigabytes, so the wait expects the starting capacity plus 2L << 30
        // = 2147483648 bytes.
        Gui.edt(() -> ((DecimalSpinBox) Gui.field(dialog, "m_CapacitySpinBox")).setPosition(2.0));
        Gui.click(dialog, SamResource.getGlobalString("OKDOT"));
        Gui.confirm();
        Gui.waitFor("larger volume", () -> volume(Gui.info(0), "Volume-1").getCapacity() == before + (2L << 30));
    }
}
