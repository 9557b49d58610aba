/*
 * Opens the event log viewer dialog on array 0 and checks it against counts read through a second
 * facade: the critical-only view it starts in, the full view, the details pane and saving the
 * selection. The first test makes sure the log holds both critical and other entries by failing a
 * drive and initializing it again, then compares both counts with the table rows. The second test
 * leaves a comma-separated file in place so Save As meets the overwrite prompt, declines it and
 * saves in the log format instead. Controls are found by the viewer's own resource strings and
 * filter descriptions.
 */
package zaltevo.v0830api00.sam.eventviewer;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JFileChooser;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Test;

import zaltevo.v0830api00.sam.MessageBox;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.jal.DriveInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.main.MainFrame;
import zaltevo.v0830api00.sam.tasktest.Gui;
import zaltevo.v0830api00.symbol.MelExtent;

/**
 * The event log viewer on the stand-in's event log: all events, only the critical ones, the
 * details of one, and the selected events saved to a file.
 */
public class EventViewerTest
{
    /**
     * Opened by each test and closed after it.
     */
    private MainFrame m_Frame;

    @After
    public void close()
    {
        Gui.close(m_Frame);
    }

    /**
     * Looks up a label in the util/EventStrings resources so clicks match the text the viewer
     * shows.
     */
    private static String text(String key)
    {
        return Gui.text("util/EventStrings", key);
    }

    @Test
    public void showsAllAndCriticalEventsTheirDetailsAndSavesThem() throws Exception
    {
        m_Frame = Gui.open(0);
        // A facade apart from the window's, used to change the array and read the log directly.
        StorageArrayFacade reader = Gui.facade(0);
        // A drive failure logs a critical event; the drive is initialized again at once.
        DriveInfo drive = null;
        // Keeps the last available drive in the list; the test relies on at least one existing.
        for (DriveInfo d : reader.getStorageArrayInfo().getDriveInfos())
            if (d.getAvailable())
                drive = d;
        reader.setDriveToFailed(drive);
        // Reloading makes the failed drive's fresh DriveInfo, found by matching reference, the one
        // initializeDrive receives.
        reader.reloadObjectGraph();
        for (DriveInfo d : reader.getStorageArrayInfo().getDriveInfos())
            if (d.getReference().equals(drive.getReference()))
                reader.initializeDrive(d);
        MelExtent extent = reader.getMelExtent();
        int all = reader.getMelEntries(extent).length;
        int critical = reader.getCriticalMelEntries(extent).length;
        // The full log must hold more entries than the critical view, or switching views could not
        // be told apart.
        assertTrue(all > critical && critical > 0);

        // Opened as the window's Storage Array menu opens it.
        SwingUtilities.invokeLater(() -> new EventViewerJDialog(m_Frame, m_Frame.m_StorageArrayFacade,
            m_Frame.m_StorageArrayFacade.getStorageArrayInfo().getUserAssignedLabel(), Gui.helpBroker(m_Frame)).setVisible(true));
        EventViewerJDialog viewer = Gui.window(EventViewerJDialog.class, null);
        JTable events = (JTable) Gui.field(viewer, "m_SummaryJTable");
        // It opens on the critical events.
        Gui.waitFor("critical events", () -> Gui.edt(() -> events.getRowCount()) == critical);
        // Clicking the critical-only box clears it.
        Gui.click(viewer, text("EV_CHECK_BOX_LABEL_VIEW_ONLY_CRIT_EVENTS"));
        // The table shows at most 50 events: 73 logged would give 50 rows, 12 would give 12.
        Gui.waitFor("all events", () -> Gui.edt(() -> events.getRowCount()) == Math.min(all, 50));

        Gui.click(viewer, text("EV_CHECK_BOX_LABEL_VIEW_DETAILS"));
        // Selecting the first row on the event dispatch thread fills the details pane.
        Gui.edt(() -> events.setRowSelectionInterval(0, 0));
        JTextComponent details = (JTextComponent) Gui.field(viewer, "m_DetailJTextPane");
        // The last column holds the description the details must repeat.
        String description = String.valueOf(events.getValueAt(0, events.getColumnCount() - 1));
        Gui.waitFor("details", () -> Gui.edt(() -> details.getText().contains(text("EV_DETAIL_HEADER_DESCRIPTION"))
            && details.getText().contains(description)));

        File file = new File(Files.createTempDirectory("events").toFile(), "events");
        Gui.click(viewer, text("EV_BUTTON_LABEL_SELECT_ALL"));
        Gui.click(viewer, text("EV_BUTTON_LABEL_SAVE_AS"));
        Gui.chooseFile(file);
        // The viewer appends the log extension to the chosen name.
        File saved = new File(file.getPath() + "." + text("EV_FILE_FILTER_EXT"));
        Gui.waitFor("saved", () -> saved.length() > 0);
        Gui.waitFor("every event saved", () -> {
            try
            {
                String content = new String(Files.readAllBytes(saved.toPath()), "UTF-8");
                // Splitting with limit -1 keeps trailing empty pieces, so pieces minus one counts
                // every header: three headers give four pieces. One header per event means every
                // shown event was saved.
                return content.split(java.util.regex.Pattern.quote(text("EV_DETAIL_HEADER_DESCRIPTION")), -1).length - 1
                    == Math.min(all, 50);
            }
            catch (java.io.IOException e)
            {
                return false;
            }
        });
    }

    /**
     * A comma-separated save declined at the overwrite prompt and then chosen in the log format
     * gets the log extension.
     */
    @Test
    public void logSaveAfterDeclinedCommaSaveGetsTheLogExtension() throws Exception
    {
        m_Frame = Gui.open(0);
        SwingUtilities.invokeLater(() -> new EventViewerJDialog(m_Frame, m_Frame.m_StorageArrayFacade,
            m_Frame.m_StorageArrayFacade.getStorageArrayInfo().getUserAssignedLabel(), Gui.helpBroker(m_Frame)).setVisible(true));
        EventViewerJDialog viewer = Gui.window(EventViewerJDialog.class, null);
        JTable events = (JTable) Gui.field(viewer, "m_SummaryJTable");
        Gui.click(viewer, text("EV_CHECK_BOX_LABEL_VIEW_ONLY_CRIT_EVENTS"));
        Gui.waitFor("all events", () -> Gui.edt(() -> events.getRowCount()) > 0);
        File file = new File(Files.createTempDirectory("events").toFile(), "events");
        // A one-byte file with the comma-separated extension already exists, so saving there
        // raises the overwrite prompt.
        Files.write(new File(file.getPath() + "." + text("EV_FILE_COMMADELIMIT_FILTER_EXT")).toPath(), new byte[] { 'x' });

        Gui.click(viewer, text("EV_BUTTON_LABEL_SAVE_AS"));
        chooseFilter(text("EV_FILE_COMMADELIMIT_FILTER_DESC"));
        Gui.chooseFile(file);
        // Declining the overwrite goes back to the file chooser instead of saving.
        Gui.click(Gui.window(MessageBox.class, text("EV_DEFAULT_WINDOW_TITLE")), SamResource.getGlobalString("NO"));
        chooseFilter(text("EV_FILE_FILTER_DESC"));
        Gui.chooseFile(file);
        // The same base name saved with the log filter gets the log extension, not the comma one.
        Gui.waitFor("saved in the log format", () -> new File(file.getPath() + "." + text("EV_FILE_FILTER_EXT")).exists());
    }

    /** Selects the file filter of this description in the showing file chooser. */
    private static void chooseFilter(String description)
    {
        JFileChooser chooser = Gui.fileChooser();
        Gui.edt(() -> {
            // Runs on the event dispatch thread; if several filters have the description the last
            // wins, and if none does the filter stays as it was.
            for (javax.swing.filechooser.FileFilter f : chooser.getChoosableFileFilters())
                if (f.getDescription().equals(description))
                    chooser.setFileFilter(f);
        });
    }
}
