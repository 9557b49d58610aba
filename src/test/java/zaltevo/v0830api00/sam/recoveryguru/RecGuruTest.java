/*
 * A drive of array 0 is marked failed before the main window opens, and the recovery guru is then
 * opened on that window. The test selects the failed-drive entry in the summary list and waits
 * until the details name the drive's slot and the procedure shows the failed drive page. It then
 * checks that the HTML file saved by Save As holds both. close() closes the windows and
 * initializes the same drive through a new facade, so other tests see it unfailed.
 */
package zaltevo.v0830api00.sam.recoveryguru;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JEditorPane;
import javax.swing.JList;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Test;

import zaltevo.v0830api00.sam.RecoveryUtil;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.jal.DriveInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.main.MainFrame;
import zaltevo.v0830api00.sam.tasktest.Gui;
import zaltevo.v0830api00.symbol.FailureTypeEntry;

/**
 * The recovery guru on a stand-in array with a failed drive: the failure in the summary, its
 * details and recovery procedure, and both saved to a file.
 */
public class RecGuruTest
{
    private MainFrame m_Frame;
    private StorageArrayFacade m_Reader;
    /**
     * Stays null until the test picks a drive, so close() repairs nothing if the test failed
     * before that point.
     */
    private DriveInfo m_Failed;

    @After
    public void close() throws Exception
    {
        Gui.close(m_Frame);
        // The drive is made an optimal unassigned drive again.
        StorageArrayFacade repair = Gui.facade(0);
        for (DriveInfo d : repair.getStorageArrayInfo().getDriveInfos())
            if (m_Failed != null && d.getReference().equals(m_Failed.getReference()))
                repair.initializeDrive(d);
        Gui.close(null);
    }

    @Test
    public void showsTheFailedDriveWithDetailsAndSavesThem() throws Exception
    {
        m_Reader = Gui.facade(0);
        // Each available drive overwrites m_Failed, so the loop keeps the last available drive,
        // not the first.
        for (DriveInfo d : m_Reader.getStorageArrayInfo().getDriveInfos())
            if (d.getAvailable())
                m_Failed = d;
        // The drive is failed before the window opens, so the guru sees the failure on its first
        // read of the array.
        m_Reader.setDriveToFailed(m_Failed);
        m_Frame = Gui.open(0);

        SwingUtilities.invokeLater(() -> new RecGuruJFrame(m_Frame, m_Frame.m_StorageArrayFacade, Gui.helpBroker(m_Frame)).setVisible(true));
        RecGuruJFrame guru = Gui.window(RecGuruJFrame.class, null);
        JList summary = Gui.find(guru, JList.class, l -> l.isShowing());
        // On the event thread, the summary model is scanned for the entry whose failure type maps
        // to "FAILED_DRIVE", and that entry is selected. The details and procedure panes checked
        // below are read only after this selection. The scan returns false, and the wait goes on,
        // until such an entry is listed.
        Gui.waitFor("failed drive listed", () -> Gui.edt(() -> {
            for (int i = 0; i < summary.getModel().getSize(); i++)
            {
                FailureTypeEntry entry = (FailureTypeEntry) summary.getModel().getElementAt(i);
                if ("FAILED_DRIVE".equals(RecoveryUtil.failureTypeToString(entry.getRecFailureType().getValue())))
                {
                    summary.setSelectedIndex(i);
                    return true;
                }
            }
            return false;
        }));

        // The details name the drive's slot; the procedure is the failed drive page.
        JTextComponent details = (JTextComponent) Gui.field(guru, "m_DetailedInfoJTextPane");
        JEditorPane procedure = (JEditorPane) Gui.field(guru, "m_RecoveryTextJEditorPane");
        // The slot label is joined to the slot number, for example the label followed by 7 for a
        // drive in slot 7.
        String slot = RecGuruResource.getString("DRIVE_SLOT_LABEL") + m_Failed.getPhysicalLocation().getSlot();
        Gui.waitFor("details", () -> Gui.edt(() -> details.getText().contains(slot)));
        Gui.waitFor("procedure", () -> Gui.edt(() -> procedure.getText().contains("Failed Drive")));

        File file = new File(Files.createTempDirectory("guru").toFile(), "failure");
        Gui.click(guru, SamResource.getGlobalString("SAVE_AS"));
        Gui.chooseFile(file);
        // The save appends the HTML extension to the chosen name, so "failure" is read back as
        // "failure." plus that extension.
        File saved = new File(file.getPath() + "." + RecGuruResource.getString("HTML_EXTENSION"));
        Gui.waitFor("saved", () -> saved.length() > 0);
        String content = new String(Files.readAllBytes(saved.toPath()), "UTF-8");
        assertTrue(content, content.contains(slot) && content.contains("Failed Drive"));
    }
}
