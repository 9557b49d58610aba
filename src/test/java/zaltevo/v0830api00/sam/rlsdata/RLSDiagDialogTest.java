package zaltevo.v0830api00.sam.rlsdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.JTable;

import org.junit.After;
import org.junit.Test;

import zaltevo.v0830api00.sam.MessageBox;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.main.MainFrame;
import zaltevo.v0830api00.sam.tasktest.Gui;
import zaltevo.v0830api00.symbol.RLSResults;

/**
 * Read link status diagnostics from the array window: the counts of every controller and drive
 * link, a new baseline, and the rows saved as a CSV file.
 */
public class RLSDiagDialogTest
{
    private MainFrame m_Frame;

    @After
    public void close()
    {
        Gui.close(m_Frame);
    }

    @Test
    public void showsTheLinkCountsSetsABaselineAndSavesThem() throws Exception
    {
        m_Frame = Gui.open(0);
        StorageArrayFacade reader = Gui.facade(0);
        RLSResults before = reader.getReadLinkStatusDiagnostics();

        Gui.click((JMenuItem) Gui.field(m_Frame, "m_MenuRLSData"));
        RLSDiagDialog dialog = Gui.window(RLSDiagDialog.class, null);
        JTable table = Gui.find(dialog, JTable.class, t -> true);
        Gui.waitFor("rows", () -> Gui.edt(() -> table.getRowCount() > 0));
        // A row per controller and drive link that names a known device, plus a heading per channel.
        int links = before.getControllers().length + before.getDrives().length;
        assertTrue(Gui.edt(() -> table.getRowCount()) >= links);

        long pressed = System.currentTimeMillis() / 1000;
        if (before.getControllers()[0].getBaselineTime() >= pressed)
        {
            Thread.sleep(1000);
            pressed++;
        }
        Gui.click(dialog, Resource.getString("RLS_BASELINE_BUTTON"));
        MessageBox confirm = Gui.window(MessageBox.class, Resource.getString("RLS_BASELINE_CONFIRM_TITLE"));
        Gui.click(confirm, SamResource.getGlobalString("YES"));
        long since = pressed;
        Gui.waitFor("new baseline", () -> {
            try
            {
                return reader.getReadLinkStatusDiagnostics().getDrives()[0].getBaselineTime() >= since;
            }
            catch (Exception e)
            {
                throw new RuntimeException(e);
            }
        });

        File file = new File(Files.createTempDirectory("rls").toFile(), "links");
        Gui.click(dialog, Resource.getString("RLS_SAVE_BUTTON"));
        Gui.chooseFile(file);
        File saved = new File(file.getPath() + ".csv");
        Gui.waitFor("file written", () -> saved.length() > 0);
        List<String> lines = Files.readAllLines(saved.toPath());
        // The title, two blank lines, the column headings, then one line per row of the table.
        assertEquals(4 + Gui.edt(() -> table.getRowCount()).intValue(), lines.size());
        assertTrue(lines.get(4), lines.get(4).startsWith("\"" + table.getValueAt(0, 0) + "\""));
    }
}
