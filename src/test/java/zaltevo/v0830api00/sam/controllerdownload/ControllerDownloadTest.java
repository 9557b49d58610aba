package zaltevo.v0830api00.sam.controllerdownload;


import java.io.File;
import java.nio.file.Files;

import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

import zaltevo.v0830api00.sam.MessageBox;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.main.MainFrame;
import zaltevo.testsupport.StandIn;
import zaltevo.v0830api00.sam.tasktest.Gui;

/**
 * Controller firmware and NVSRAM downloads from the array window to the stand-in: the file is
 * chosen, the download confirmed, its progress shown to completion, and the array reports the
 * new versions.
 */
public class ControllerDownloadTest
{
    private MainFrame m_Frame;

    @After
    public void close()
    {
        Gui.close(m_Frame);
    }

    /** Chooses the file in the download dialog, confirms, and waits for the download to complete. */
    private void download(int firmware, File file, String task)
    {
        SwingUtilities.invokeLater(() -> new DownloadMainScreenDialog(m_Frame, m_Frame.m_StorageArrayFacade, firmware,
            Gui.helpBroker(m_Frame)).setVisible(true));
        Gui.window(DownloadMainScreenDialog.class, null);
        Gui.chooseFile(file);
        Gui.click(Gui.window(MessageBox.class, Resource.getString("DOWNLOAD_CONFIRMATION_DIALOG_TITLE")),
            SamResource.getGlobalString("YES"));
        // The progress dialog ends with the completion message and its Done button.
        ProgressAndCompletionStatusDialog progress = Gui.window(ProgressAndCompletionStatusDialog.class, null);
        String completed = java.text.MessageFormat.format(Resource.getString("DOWNLOAD_SUCCESSFUL"), new Object[] { task });
        Gui.find(progress, javax.swing.JLabel.class, l -> l.isShowing() && completed.equals(l.getText()));
        Gui.click(Gui.button(progress, Resource.getString("DONE_BUTTON_LABEL")));
        Gui.gone(ProgressAndCompletionStatusDialog.class);
    }

    @Test
    public void downloadsFirmwareAndNvsram() throws Exception
    {
        m_Frame = Gui.open(0);
        File dir = Files.createTempDirectory("cdm").toFile();

        download(1, StandIn.writePackage(new File(dir, "fw.dlp"), "FIRMWARE", new byte[] { 8, 30, 0, 3 }, "08.30.00.03"),
            Resource.getString("FIRMWARE"));
        Gui.waitFor("new firmware", () -> java.util.Arrays.equals(new byte[] { 8, 30, 0, 3 }, Gui.info(0).getSaInfo().getFwVersion()));

        download(0, StandIn.writePackage(new File(dir, "nvsram.dlp"), "NVSRAM", new byte[] { 0, 0, 0, 3 }, "N5300-540-003"),
            Resource.getString("NVSRAM"));
        Gui.waitFor("new NVSRAM", () -> "N5300-540-003".equals(Gui.info(0).getSaInfo().getNvsramVersion()));
    }
}
