/*
 * The array window's Save Configuration menu item writes array 0's configuration to a file, after
 * the confirmation box is answered YES. The test checks that the file sets the array's user label
 * and names each non-repository volume by its label. It then feeds the file back to a script
 * engine from the array's coupler in a check-only run, which must return 0.
 */
package zaltevo.v0830api00.sam.saveconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileReader;
import java.io.StringWriter;
import java.nio.file.Files;

import javax.swing.JMenuItem;

import org.junit.After;
import org.junit.Test;

import zaltevo.v0830api00.sam.MessageBox;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.sam.main.MainFrame;
import zaltevo.v0830api00.sam.tasktest.Gui;

/**
 * Save configuration from the array window's menu: the array's configuration is written as a
 * script that the script engine reads without a syntax error.
 */
public class SaveConfigTest
{
    /**
     * Opened by the test and closed in close() whatever the result.
     */
    private MainFrame m_Frame;

    @After
    public void close()
    {
        Gui.close(m_Frame);
    }

    @Test
    public void savesTheConfigurationAsAScript() throws Exception
    {
        m_Frame = Gui.open(0);
        Gui.click((JMenuItem) Gui.field(m_Frame, "m_MenuItemSaveConfiguration"));
        // The save asks for confirmation first, and the file chooser appears only after YES.
        Gui.click(Gui.window(MessageBox.class, null), SamResource.getGlobalString("YES"));
        File file = new File(Files.createTempDirectory("config").toFile(), "array");
        Gui.chooseFile(file);
        // The default configuration extension is appended to the chosen name, so "array" is read
        // back as "array." plus that extension.
        File saved = new File(file.getPath() + "." + Resource.getString("CFG_FILE_DEFAULT_EXTENSION"));
        Gui.waitFor("saved", () -> saved.length() > 0);

        String script = new String(Files.readAllBytes(saved.toPath()), "UTF-8");
        StorageArrayInfo info = Gui.info(0);
        assertTrue(script, script.contains("set storageArray userLabel=\"" + info.getUserAssignedLabel() + "\";"));
        // Repository volumes are skipped, so only the other volumes must have their userLabel in
        // the script.
        for (VolumeInfo volume : info.getVolumeInfos())
            if (!volume.isRepository())
                assertTrue(volume.getUserAssignedLabel(), script.contains("userLabel=\"" + volume.getUserAssignedLabel() + "\""));

        // The script engine of the array reads the whole script in a check-only run.
        StringWriter output = new StringWriter();
        // execute(true) checks the whole script without running it. Any output the engine writes
        // becomes the failure message, so a syntax error shows up in the report.
        assertEquals(output.toString(), 0, Gui.coupler(0).createScriptEngine(new FileReader(saved), output).execute(true));
    }
}
