package zaltevo.v0830api00.sam.featurebroker;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Test;

import zaltevo.testsupport.StandIn;
import zaltevo.v0830api00.sam.jal.ComponentInfo;
import zaltevo.v0830api00.sam.jal.ControllerInfo;
import zaltevo.v0830api00.sam.jal.DriveInfo;
import zaltevo.v0830api00.sam.main.MainFrame;
import zaltevo.v0830api00.sam.main.RunTimeDiagJDialog;
import zaltevo.v0830api00.sam.tasktest.Gui;
import zaltevo.v0830api00.symbol.SYMbolAPIClientV1;

/**
 * The Diagnostics menu the array window takes from the feature broker, against the stand-in:
 * drive firmware and mode page downloads, ESM firmware download, state capture to a file and a
 * controller reset; and the run-time diagnostics of a controller.
 */
public class DiagnosticsTest
{
    private MainFrame m_Frame;

    @After
    public void close()
    {
        Gui.close(m_Frame);
    }

    private void menu(String key)
    {
        Gui.click(Gui.menuItem(m_Frame, Resource.getString(key)));
    }

    /** Selects the first row, browses to the image, starts and confirms; waits for the message. */
    private static void download(java.awt.Window dialog, File image, String doneKey)
    {
        JTable table = Gui.find(dialog, JTable.class, t -> t.isShowing() && t.getRowCount() > 0);
        Gui.edt(() -> table.setRowSelectionInterval(0, 0));
        Gui.click(dialog, Resource.getString("BROWSE_BUTTON_TEXT"));
        Gui.chooseFile(image);
        Gui.click(dialog, Resource.getString("START_BUTTON_TEXT"));
        Gui.confirm();
        Gui.find(dialog, JLabel.class, l -> l.isShowing() && Resource.getString(doneKey).equals(l.getText()));
    }

    @Test
    public void driveAndEsmDownloads() throws Exception
    {
        m_Frame = Gui.open(0);
        File dir = Files.createTempDirectory("diag").toFile();

        // Drive firmware: the first drive of the list takes the image's version.
        menu("MENU_ITEM_DOWNLOAD_DRIVES");
        DriveDownloadDialog drives = Gui.window(DriveDownloadDialog.class, Resource.getString("DRIVE_DOWNLOAD_DIALOG_TITLE"));
        download(drives, StandIn.writeImage(new File(dir, "drive.img"), "D007"), "DOWNLOAD_COMPLETE_MESSAGE");
        Gui.waitFor("drive firmware", () -> {
            for (DriveInfo d : Gui.info(0).getDriveInfos())
                if ("D007".equals(d.getSoftwareVersion()))
                    return true;
            return false;
        });
        Gui.closeBox(drives);

        // Drive mode pages: the same dialog, its download completes.
        menu("MENU_ITEM_DOWNLOAD_DRIVE_MODE_PAGES");
        DriveDownloadDialog pages = Gui.window(DriveDownloadDialog.class, Resource.getString("DRIVE_MODE_PAGE_DIALOG_TITLE"));
        download(pages, StandIn.writeImage(new File(dir, "modepage.img"), "M001"), "DOWNLOAD_COMPLETE_MESSAGE");
        Gui.closeBox(pages);

        // ESM firmware: the ESMs of the tray take the image's version.
        menu("MENU_ITEM_DOWNLOAD_ESMS");
        ESMDownloadDialog esms = Gui.window(ESMDownloadDialog.class, null);
        // The compatible files are named after the first two characters of the ESMs' version.
        String version = null;
        for (ComponentInfo c : Gui.info(0).getComponentInfos())
            if (c.getComponentData().getComponentType().getValue() == 5)
                version = c.getComponentData().getEsm().getSoftwareVersion();
        File esmImage = StandIn.writeImage(new File(dir, Resource.getString("ESM_FIRMWARE_FILE") + version.substring(0, 2)
            + "-new." + Resource.getString("ESM_FILE_EXTENSION")), "E007");
        JTable trays = Gui.find(esms, JTable.class, t -> t.isShowing() && t.getRowCount() > 0);
        Gui.edt(() -> trays.setRowSelectionInterval(0, 0));
        Gui.click(esms, Resource.getString("BROWSE_BUTTON_TEXT"));
        Gui.chooseFile(esmImage);
        Gui.click(esms, Resource.getString("START_BUTTON_TEXT"));
        Gui.confirm();
        Gui.waitFor("ESM firmware", () -> {
            for (ComponentInfo c : Gui.info(0).getComponentInfos())
                if (c.getComponentData().getComponentType().getValue() == 5
                    && "E007".equals(c.getComponentData().getEsm().getSoftwareVersion()))
                    return true;
            return false;
        });
    }

    @Test
    public void stateCaptureAndControllerReset() throws Exception
    {
        m_Frame = Gui.open(0);

        // State capture, after its confirmation, into a file.
        File file = new File(Files.createTempDirectory("capture").toFile(), "state.dmp");
        menu("MENU_ITEM_STATE_CAPTURE");
        Gui.confirm();
        zaltevo.v0830api00.sam.featurebroker.statecapture.StateCaptureSteps.capture(file);

        // Reset controller B: it restarts, so it reports a later boot time.
        SYMbolAPIClientV1 b = new SYMbolAPIClientV1(InetAddress.getByName(StandIn.address(0, 1)), 2463, true);
        long booted = b.getSAInfo().getBootTime();
        menu("MENU_ITEM_RESET_CONTROLLER");
        zaltevo.v0830api00.sam.featurebroker.resetcontroller.ResetControllerSteps.reset(false);
        Gui.waitFor("controller B restarted", () -> {
            try
            {
                return b.getSAInfo().getBootTime() > booted;
            }
            catch (Exception e)
            {
                return false;
            }
        });
    }

    @Test
    public void runTimeDiagnosticsOfAController() throws Exception
    {
        m_Frame = Gui.open(0);
        // Opened as the Controller menu opens it for the selected controller.
        ControllerInfo controller = m_Frame.m_StorageArrayFacade.getStorageArrayInfo().getControllerInfos()[0];
        SwingUtilities.invokeLater(() -> new RunTimeDiagJDialog(m_Frame, m_Frame.m_StorageArrayFacade, controller,
            Gui.helpBroker(m_Frame)).setVisible(true));
        RunTimeDiagJDialog dialog = Gui.window(RunTimeDiagJDialog.class, null);
        Gui.click(dialog, Gui.text("main/MainStrings", "RUNTIME_START_BUTTON"));
        Gui.confirm();
        JTextComponent results = Gui.find(dialog, javax.swing.JTextPane.class, p -> p.isShowing());
        Gui.waitFor("results", () -> Gui.edt(() -> results.getText().contains(Gui.text("main/MainStrings", "RUNTIME_ALL_TESTS_PASSED"))));
    }
}
