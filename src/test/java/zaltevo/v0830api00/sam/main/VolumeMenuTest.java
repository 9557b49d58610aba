/*
 * Tests the Volume menu of the array window through the shared fixture. Each test selects a volume
 * by its tree label, clicks a menu item, works the dialog, and polls the array through volume().
 * Each call to volume() reloads m_Other before looking the label up. apply() holds the OK, Yes,
 * Completed sequence that every settings dialog shares. selectAsTheWindowHoldsIt waits between
 * settings changes until the window's own facade and selection carry the change just made.
 * segmentItem picks the segment size menu entry by its size in bytes.
 */
package zaltevo.v0830api00.sam.main;

import static org.junit.Assert.assertTrue;

import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.sam.util.SelectionEvent;

import java.awt.Window;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JRadioButton;
import javax.swing.JSlider;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * The Volume menu of the array window, with a volume selected in the logical view, driven
 * through its own menu items against the stand-in.
 */
public class VolumeMenuTest extends ArrayWindowFixture
{
    @Test
    public void changesModificationPriorityCacheAndMediaScan() throws Exception
    {
        openWindow(0);

        // the fast end of the slider is priority 0
        ArrayWindowFixture.select(m_Frame, "Volume-1");
        click(m_Frame.m_MenuItemVolChangeModifyPriority);
        final Window priority = dialog(m_Frame, "Change Modification Priority");
        // Slider value 4 is set on the event thread; the wait below expects it to become priority
        // 0.
        ArrayWindowFixture.onEdt(() -> ((JSlider)ArrayWindowFixture.find(priority, JSlider.class, 0)).setValue(4));
        apply(priority);
        waitFor("priority 0", () -> volume().getReconPriority() == 0);

        // read caching off
        selectAsTheWindowHoldsIt(v -> v.getReconPriority() == 0);
        click(m_Frame.m_MenuItemVolChangeCacheSettings);
        final Window cache = dialog(m_Frame, "Change Cache Settings");
        ArrayWindowFixture.onEdt(() -> ((JCheckBox)ArrayWindowFixture.find(cache, JCheckBox.class, 0)).setSelected(false));
        apply(cache);
        waitFor("read cache off", () -> !volume().getCache().getReadCacheEnable());

        // media scan with redundancy check
        selectAsTheWindowHoldsIt(v -> !v.getCache().getReadCacheEnable());
        click(m_Frame.m_MenuItemVolChangeMediaScan);
        final Window scan = dialog(m_Frame, "Change Media Scan Settings");
        // The first radio button is clicked on the event thread. The wait checks the redundancy
        // check flag, and the assertion checks that media scan itself is on.
        ArrayWindowFixture.onEdt(() -> ((JRadioButton)ArrayWindowFixture.find(scan, JRadioButton.class, 0)).doClick(0));
        apply(scan);
        waitFor("media scan with redundancy check", () -> volume().getMediaScan().getParityValidationEnable());
        assertTrue(volume().getMediaScan().getEnable());
    }

    @Test
    public void changesOwnershipAndSegmentSizeRenamesAndShowsProperties() throws Exception
    {
        openWindow(1);

        ArrayWindowFixture.select(m_Frame, "Volume-1");
        click(m_Frame.m_MenuVolItemSlotB);
        confirm("Change Ownership", "Yes");
        confirm("ownership was changed", "OK");
        // Slot 2 is read as the slot B controller.
        waitFor("owned by slot B", () -> volume().getCurrentManagerInfo().getPhysicalLocation().getSlot() == 2);

        // 64 KB to the next size up
        ArrayWindowFixture.select(m_Frame, "Volume-1");
        // segmentItem(128) looks for 128 * 1024 = 131072 bytes, the same value the wait checks
        // with getSegmentSize.
        click(segmentItem(128));
        confirm("Change Segment Size", "Yes");
        waitFor("128 KB segments", () -> volume().getSegmentSize() == 131072);

        ArrayWindowFixture.select(m_Frame, "Volume-1");
        click(m_Frame.m_MenuItemRenameVol);
        Window box = dialog(m_Frame, "Rename Volume");
        // The new name goes into the first text field of the rename dialog.
        ArrayWindowFixture.setText(box, JTextField.class, 0, "Data-1");
        press(box, "OK");
        gone(box);
        // A null lookup means no volume carries the label yet, so the wait runs until the array
        // knows the new name.
        waitFor("renamed", () -> volume("Data-1") != null);
        waitFor("new name in the logical view", () -> ArrayWindowFixture.treeText(m_Frame).contains("Data-1"));

        ArrayWindowFixture.select(m_Frame, "Data-1");
        click(m_Frame.m_MenuItemPropertiesVol);
        box = dialog(m_Frame, "Volume Properties");
        // Lower-casing lets the checks ignore case. The properties text must show all three
        // earlier changes: the new name, slot B ownership and the 128 KB segment size.
        String text = ArrayWindowFixture.allText(box).toLowerCase();
        assertTrue(text, text.contains("data-1") && text.contains("owner: controller in slot b") && text.contains("segment size: 128"));
        press(box, "Close");
        gone(box);
    }

    @Test
    public void initializesAndDeletesAVolume() throws Exception
    {
        openWindow(0);

        ArrayWindowFixture.select(m_Frame, "Volume-2");
        click(m_Frame.m_MenuItemFormatVol);
        destructive("Initialize Volume");

        ArrayWindowFixture.select(m_Frame, "Volume-2");
        click(m_Frame.m_MenuItemDeleteVol);
        destructive("Delete Volume");
        // Volume-1 must still exist, so a delete that took both volumes fails the wait.
        waitFor("Volume-2 deleted", () -> volume("Volume-2") == null && volume("Volume-1") != null);
        waitFor("Volume-2 gone from the logical view", () -> !ArrayWindowFixture.treeText(m_Frame).contains("Volume-2"));
    }

    /** Presses OK in a volume properties dialog, confirms, and closes the progress dialog. */
    private void apply(Window properties) throws Exception
    {
        press(properties, "OK");
        // The confirmation and then the progress box are found by the texts Yes and Completed; the
        // change is applied only after Yes.
        Window sure = dialog(m_Frame, "Yes");
        press(sure, "Yes");
        Window progress = dialog(m_Frame, "Completed");
        press(progress, "OK");
        gone(progress);
    }

    /**
     * Selects Volume-1 once the window's facade holds the last change and its logical view shows
     * that volume: the settings dialogs select the volume among the facade's by equals.
     */
    private void selectAsTheWindowHoldsIt(Predicate<VolumeInfo> changed) throws Exception
    {
        waitFor("Volume-1 selected as the window holds it", () -> {
            ArrayWindowFixture.select(m_Frame, "Volume-1");
            // The volume is read from the window's facade, not from m_Other, because that is the
            // copy the dialogs match against the selection.
            VolumeInfo held = ArrayWindowFixture.volume(m_Frame.m_StorageArrayFacade, "Volume-1");
            SelectionEvent selection = m_Frame.m_CurrentSelection;
            // held must carry the change and equal the volume of the current selection; the whole
            // check, select included, is retried until both hold.
            return changed.test(held) && selection != null && held.equals(selection.getVolume());
        });
    }

    private AbstractButton segmentItem(int kb)
    {
        // Each item of the segment size menu is cast to SegmentSizeMenuItem, whose size is in
        // bytes, so kb is scaled by 1024 before comparing. An AssertionError follows when no item
        // matches.
        for (int i = 0; i < m_Frame.m_MenuSegmentSize.getItemCount(); i++)
        {
            if (((MainFrame.SegmentSizeMenuItem)m_Frame.m_MenuSegmentSize.getItem(i)).getSegmentSize() == kb * 1024)
            {
                return m_Frame.m_MenuSegmentSize.getItem(i);
            }
        }
        throw new AssertionError("no segment size item " + kb);
    }

    /** Volume-1 as the array holds it now. */
    private VolumeInfo volume() throws Exception
    {
        return volume("Volume-1");
    }

    private VolumeInfo volume(String label) throws Exception
    {
        // Every call reloads first, so each poll reads the array as it is now.
        m_Other.reloadObjectGraph();
        return ArrayWindowFixture.volume(m_Other, label);
    }
}
