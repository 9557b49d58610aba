/*
 * A monitoring window for array 0 is driven through its settings dialog, a run, a save and a
 * controller outage, with every Swing call made on the event thread. openMonitor opens the main
 * window and then the monitor on top of it, and each test starts there. The first test sets a
 * 4-second poll over every device, waits for a totals row with a positive count, stops the run and
 * checks the saved log. The second test halts a controller between polls, then checks that each
 * later poll reports the error again until the user answers NO.
 */
package zaltevo.v0830api00.sam.performancemonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import standin.SymbolServer;
import zaltevo.testsupport.StandIn;
import zaltevo.v0830api00.sam.MessageBox;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.SpinBox;
import zaltevo.v0830api00.sam.main.MainFrame;
import zaltevo.v0830api00.sam.tasktest.Gui;

/**
 * The performance monitor on the stand-in: its settings, a monitoring run, and the data saved.
 */
public class PerformanceMonitorTest
{
    /**
     * Opened in each test and closed after it by close(), whether the test passed or failed.
     */
    private MainFrame m_Frame;

    @After
    public void close()
    {
        Gui.close(m_Frame);
    }

    /** Opens the array window of array 0 and its performance monitor. */
    private PerformanceMonitorJFrame openMonitor() throws Exception
    {
        m_Frame = Gui.open(0);
        // The monitor is built and shown on the Swing event thread and then found as a window. It
        // is given the window's own facade and help broker, so it polls array 0 through the frame
        // just opened.
        SwingUtilities.invokeLater(() -> new PerformanceMonitorJFrame(m_Frame, m_Frame.m_StorageArrayFacade,
            Gui.helpBroker(m_Frame)).setVisible(true));
        return Gui.window(PerformanceMonitorJFrame.class, null);
    }

    @Test
    public void settingsRunAndSave() throws Exception
    {
        PerformanceMonitorJFrame monitor = openMonitor();

        // Settings: every device, polled every 4 seconds.
        Gui.click(monitor, Resource.getString("SETTINGS_BUTTON_TEXT"));
        PerfMonSettingsJDialog settings = Gui.window(PerfMonSettingsJDialog.class, null);
        // The spin box is a private field, reached by name, and it is set on the event thread like
        // every other Swing call here.
        Gui.edt(() -> ((SpinBox) Gui.field(settings, "m_PollIntervalSpinBox")).setPosition(4));
        Gui.click(settings, Resource.getString("SETTINGS_SELECTALL_BUTTON_TEXT"));
        Gui.click(settings, SamResource.getGlobalString("OK"));
        Gui.gone(PerfMonSettingsJDialog.class);
        // After OK, the interval reaches the monitor's m_PollingInterval field.
        // Integer.valueOf(4).equals is false for null or any other value, so the wait lasts until
        // the field holds exactly 4.
        Gui.waitFor("polling interval", () -> Integer.valueOf(4).equals(Gui.edt(() -> Gui.field(monitor, "m_PollingInterval"))));

        // A run: the table gets a row per controller and volume and the totals.
        JTable table = Gui.find(monitor, JTable.class, t -> t.isShowing());
        Gui.click(monitor, Resource.getString("START_BUTTON_TEXT"));
        // The totals row, last, counts the I/Os of the first poll.
        Gui.waitFor("data", () -> Gui.edt(() -> table.getRowCount() > 1
            && Resource.getString("ARRAY_TOTALS_LABEL").equals(String.valueOf(table.getValueAt(table.getRowCount() - 1, 0)))
            && ((Number) table.getValueAt(table.getRowCount() - 1, 1)).longValue() > 0));
        // The run is stopped before saving, so the saved data is that of a finished run.
        Gui.click(monitor, Resource.getString("STOP_BUTTON_TEXT"));

        File file = new File(Files.createTempDirectory("perf").toFile(), "run");
        Gui.click(monitor, SamResource.getGlobalString("SAVE_AS"));
        Gui.chooseFile(file);
        // The save appends the log extension to the chosen name, so the test reads "run." plus
        // that extension and not the bare name.
        File saved = new File(file.getPath() + "." + Resource.getString("SAVE_FILTER_LOG"));
        Gui.waitFor("saved", () -> saved.length() > 0);
        List<String> lines = Files.readAllLines(saved.toPath());
        // The first saved line must end with the array's user label, which is read from the same
        // facade the monitor uses.
        assertTrue(lines.get(0), lines.get(0).endsWith(m_Frame.m_StorageArrayFacade.getStorageArrayInfo().getUserAssignedLabel()));
        assertTrue(lines.stream().anyMatch(l -> l.startsWith(Resource.getString("ARRAY_TOTALS_LABEL"))));
    }

    @Test
    public void continueAfterUnreachableControllerKeepsMonitoring() throws Exception
    {
        PerformanceMonitorJFrame monitor = openMonitor();
        Gui.click(monitor, Resource.getString("START_BUTTON_TEXT"));
        Gui.waitFor("first poll done", () -> {
            // Once the thread exists and is waiting, the first poll has finished and the thread
            // sits between polls. The controller halt below therefore lands in a pause and not in
            // the middle of a poll.
            PerformanceMonitorJFrame.MonitorThread thread = (PerformanceMonitorJFrame.MonitorThread) Gui.field(monitor, "m_MonitorThread");
            return thread != null && thread.isWaiting();
        });

        // StandIn keeps its instance in a private static field, so reflection reads it with
        // get(null). The instance's m_Servers vector holds the servers, and element 0 is the one
        // halted.
        Field standIn = StandIn.class.getDeclaredField("m_StandIn");
        standIn.setAccessible(true);
        try
        {
            // Controller A (the stand-in's first server) goes away; Update polls at once, and the
            // user continues monitoring.
            ((SymbolServer) ((Vector) Gui.field(standIn.get(null), "m_Servers")).elementAt(0)).halt();
            Gui.click(monitor, Resource.getString("UPDATE_BUTTON_TEXT"));
            MessageBox first = Gui.window(MessageBox.class, Resource.getString("ERROR_RETRIEVING_DATA_TITLE"));
            Gui.click(first, SamResource.getGlobalString("YES"));
            // The box must be gone before the next lookup, or Gui.window could return this same
            // error box again.
            Gui.waitFor("error answered", () -> !Gui.edt(first::isShowing));

            // The next poll, a full interval later, meets controller A's error again, not a busy thread.
            MessageBox next = Gui.window(MessageBox.class, null);
            assertEquals(Resource.getString("ERROR_RETRIEVING_DATA_TITLE"), Gui.title(next));
            Gui.click(next, SamResource.getGlobalString("NO"));
            // NO ends monitoring, which turns the start/stop button back to its start text.
            Gui.waitFor("stopped", () -> Resource.getString("START_BUTTON_TEXT").equals(Gui.edt(monitor.m_StartButton::getText)));
        }
        finally
        {
            // StandIn is reset in finally, so the halted server does not carry over into later
            // tests even when an assertion fails.
            StandIn.reset();
        }
    }
}
