package zaltevo.v0830api00.sam.configuration;

import static org.junit.Assert.assertFalse;

import java.awt.Window;
import java.util.Arrays;

import javax.swing.SwingUtilities;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import zaltevo.v0830api00.sam.MessageBox;
import zaltevo.v0830api00.sam.jal.DriveInfo;
import zaltevo.v0830api00.sam.main.MainFrame;
import zaltevo.v0830api00.sam.tasktest.Gui;
import zaltevo.v0830api00.sam.util.SelectionEvent;

/**
 * The array window's ConfigViewExecutor, as the menus run it (the jobs that reach the array are
 * tested through the menus in sam.main): a job the array refuses is reported.
 */
public class ConfigViewExecutorTest
{
    private static MainFrame s_Frame;
    private static ConfigViewExecutor s_Executor;

    @BeforeClass
    public static void openWindow() throws Exception
    {
        s_Frame = Gui.open(0);
        s_Executor = Gui.find(s_Frame, ConfigurationView.class, v -> true).getConfigExecutor();
    }

    @AfterClass
    public static void closeWindow()
    {
        Gui.close(s_Frame);
    }

    /** A job the array refuses shows the error and changes nothing. */
    @Test
    public void refusedJobIsReported() throws Exception
    {
        DriveInfo[] drives = Gui.info(0).getDriveInfos();
        DriveInfo assigned = null;
        for (int i = 0; assigned == null; i++)
            if (!drives[i].getAvailable() && !drives[i].getHotSpare())
                assigned = drives[i];
        SelectionEvent event = new SelectionEvent(this, new DriveInfo[] { assigned }, 3);

        // Only an unassigned drive can become a hot spare.
        SwingUtilities.invokeLater(() -> s_Executor.setHotSpareDrive(event));
        Gui.click(Gui.window(MessageBox.class, "Error"), "OK");
        settled();
        DriveInfo drive = assigned;
        assertFalse(Arrays.stream(Gui.info(0).getDriveInfos())
            .filter(d -> d.getReference().equals(drive.getReference())).findFirst().get().getHotSpare());
    }

    /**
     * Waits until the job has finished in the window too: no dialog or busy window left and the
     * frame enabled again, and the events that closing them queued have run.
     */
    private static void settled()
    {
        Gui.waitFor("window settled", () -> Gui.edt(() -> {
            for (Window w : Window.getWindows())
                if (w.isShowing() && w != s_Frame)
                    return false;
            return s_Frame.isEnabled();
        }));
        Gui.sync();
    }
}
