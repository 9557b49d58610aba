package zaltevo.v0830api00.sam.volume;

import org.junit.After;
import org.junit.Test;

import zaltevo.v0830api00.sam.configuration.ConfigViewExecutor;
import zaltevo.v0830api00.sam.configuration.ConfigurationView;
import zaltevo.v0830api00.sam.main.MainFrame;
import zaltevo.v0830api00.sam.tasktest.Gui;
import zaltevo.v0830api00.sam.util.SelectionEvent;

public class ExploreTest
{
    private MainFrame m_Frame;

    @After
    public void close()
    {
        Gui.close(m_Frame);
    }

    @Test
    public void explore() throws Exception
    {
        m_Frame = Gui.open(0);
        ConfigViewExecutor ex = Gui.find(m_Frame, ConfigurationView.class, v -> true).getConfigExecutor();
        javax.swing.SwingUtilities.invokeLater(() -> ex.createVolume(new SelectionEvent(this, 0)));
        CreateVolumeWizard w = Gui.window(CreateVolumeWizard.class, null);
        zaltevo.v0830api00.sam.util.DefaultHostTypeDialog d = Gui.window(zaltevo.v0830api00.sam.util.DefaultHostTypeDialog.class, null);
        Gui.click(d, "OK");
        Gui.click(w, "Next >");
        Thread.sleep(2000);
        System.out.println(Gui.dump());
        javax.swing.JTable t = Gui.find(w, javax.swing.JTable.class, x -> x.isShowing());
        Gui.edt(() -> t.setRowSelectionInterval(0, 0));
        Gui.click(w, "Next >");
        Thread.sleep(1000);
        System.out.println(Gui.dump());
        Gui.click(w, "Finish");
        Thread.sleep(5000);
        System.out.println(Gui.dump());
    }
}
