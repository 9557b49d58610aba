/*
 * Creates a snapshot of Volume-1 through a facade before the window opens. It then drives the View
 * menu: the mappings view and back, finding volumes by name, associated components, and moving
 * between the snapshot and its repository. The waits poll selected, which reads the selection from
 * the logical tree.
 */
package zaltevo.v0830api00.sam.main;

import zaltevo.v0830api00.sam.jal.FreeExtentInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.tasktest.Gui;
import zaltevo.v0830api00.symbol.DriveRef;
import zaltevo.v0830api00.symbol.RepositoryFullPolicy;
import zaltevo.v0830api00.symbol.VolumeCandidate;

import java.awt.Window;

import javax.swing.JCheckBox;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * The View menu of the array window: switching views, finding volumes, associated components
 * and going between a snapshot and its repository.
 */
public class ViewMenuTest extends ArrayWindowFixture
{
    @Test
    public void switchesViewsFindsVolumesAndShowsTheirComponents() throws Exception
    {
        // The window is opened with Gui.open only after the snapshot has been made and the facade
        // closed.
        ArrayWindowFixture.reset();
        // a snapshot of Volume-1 on the group's free capacity, made beside the window
        StorageArrayFacade other = Gui.facade(0);
        FreeExtentInfo extent = other.getStorageArrayInfo().getFreeExtentInfos()[0];
        VolumeCandidate candidate = new VolumeCandidate();
        candidate.getRaidLevel().setValue(5);
        candidate.getFreeExtentRef().setRefToken(extent.getFreeExtentRef().getRefToken());
        candidate.getDriveRefList().setDriveRef(new DriveRef[0]);
        candidate.getCandidateSelectionType().setValue(1);
        RepositoryFullPolicy policy = new RepositoryFullPolicy();
        policy.setValue(1);
        // The repository size uses long arithmetic: 2L * 1024 * 1024 * 1024 is 2147483648, which
        // an int product would overflow.
        other.createSnapshot(ArrayWindowFixture.volume(other, "Volume-1"), candidate, "Snap-1", "Repo-1",
                             2L * 1024 * 1024 * 1024, 50, 0, 0, policy, true);
        other.close();

        m_Frame = Gui.open(0);
        final MainFrame frame = m_Frame;

        // mappings view and back
        click(frame.m_MenuItemViewMappings);
        ArrayWindowFixture.waitFor("mappings view", () -> frame.m_TabPane.getSelectedComponent() == frame.m_MappingView);
        // Other windows are closed once the mappings view shows, before switching back to the
        // logical view.
        ArrayWindowFixture.closeOtherWindows(frame);
        click(frame.m_MenuItemLogicalPhysical);
        ArrayWindowFixture.waitFor("logical view", () -> frame.m_TabPane.getSelectedComponent() == frame.m_ConfigurationView);

        // find by name, then find next
        click(frame.m_MenuItemFind);
        final Window find = dialog(frame, "Find Next");
        ArrayWindowFixture.onEdt(() -> {
            JCheckBox byName = (JCheckBox)ArrayWindowFixture.find(find, JCheckBox.class, 0);
            if (!byName.isSelected())
            {
                byName.doClick(0);
            }
        });
        // Volume- matches both volumes. Find Next in the dialog selects Volume-1, and the Find
        // Next menu item later moves to Volume-2.
        ArrayWindowFixture.setText(find, JTextField.class, 0, "Volume-");
        press(find, "Find Next");
        ArrayWindowFixture.waitFor("Volume-1 found", () -> selected(frame).contains("Volume-1"));
        ArrayWindowFixture.onEdt(() -> find.dispose());

        // associated components of the selected base volume
        click(frame.m_MenuItemAssociatedComponents);
        Window components = dialog(frame, "Volume-1");
        ArrayWindowFixture.onEdt(() -> components.dispose());

        click(frame.m_MenuItemFindNext);
        ArrayWindowFixture.waitFor("Volume-2 found", () -> selected(frame).contains("Volume-2"));

        // snapshot to repository and back
        ArrayWindowFixture.select(frame, "Snap-1");
        click(frame.m_MenuItemViewGotoRepositoryVolume);
        ArrayWindowFixture.waitFor("repository selected", () -> selected(frame).contains("Repo-1"));
        click(frame.m_MenuItemViewGotoSnapshotVolume);
        ArrayWindowFixture.waitFor("snapshot selected", () -> selected(frame).contains("Snap-1"));
    }

    /**
     * Reads the last component of the logical tree's selection path on the event thread. With no
     * selection it returns the string null, which matches no volume name.
     */
    private static String selected(final MainFrame frame) throws Exception
    {
        final String[] text = new String[1];
        ArrayWindowFixture.onEdt(() -> text[0] = String.valueOf(
            ArrayWindowFixture.logicalTree(frame).getSelectionPath() == null ? null
                : ArrayWindowFixture.logicalTree(frame).getSelectionPath().getLastPathComponent()));
        return text[0];
    }
}
