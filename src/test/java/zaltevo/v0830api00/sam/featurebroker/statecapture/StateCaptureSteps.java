package zaltevo.v0830api00.sam.featurebroker.statecapture;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.text.MessageFormat;

import zaltevo.v0830api00.sam.tasktest.Gui;

/**
 * Drives the state capture dialog: names the output file, starts, waits for the end.
 */
public class StateCaptureSteps
{
    /** Captures into the file and checks that every controller answered the first command. */
    public static void capture(File file) throws Exception
    {
        StateCaptureUI dialog = Gui.window(StateCaptureUI.class, null);
        Gui.typeKeys(dialog.m_FileTextField, file.getAbsolutePath());
        Gui.click(dialog, Resource.getString("START_BUTTON_TEXT_START"));
        Gui.click(dialog, Resource.getString("START_BUTTON_TEXT_DONE"));
        Gui.gone(StateCaptureUI.class);
        String content = new String(Files.readAllBytes(file.toPath()), "UTF-8");
        for (String slot : new String[] { "A", "B" })
        {
            String header = MessageFormat.format(Resource.getString("CMD_HEADER"),
                new Object[] { Resource.getString("MODULE_LIST_DESCRIPTION"), slot });
            assertTrue(content, content.contains(header));
        }
    }
}
