package zaltevo.v0830api00.sam.main;

import static org.junit.Assert.assertTrue;
import static zaltevo.v0830api00.sam.main.ArrayWindowFixture.click;
import static zaltevo.v0830api00.sam.main.ArrayWindowFixture.dialog;
import static zaltevo.v0830api00.sam.main.ArrayWindowFixture.gone;
import static zaltevo.v0830api00.sam.main.ArrayWindowFixture.press;

import zaltevo.v0830api00.sam.VersionStamp;

import java.awt.Frame;
import java.awt.Window;

import org.junit.After;
import org.junit.Test;

/**
 * The Help menu of the array window: the help contents open in the help window, and About
 * names the version.
 */
public class HelpMenuTest
{
    private MainFrame m_Frame;

    @After
    public void closeWindow() throws Exception
    {
        ArrayWindowFixture.close(m_Frame);
    }

    @Test
    public void showsTheHelpContentsAndTheVersion() throws Exception
    {
        ArrayWindowFixture.reset();
        m_Frame = ArrayWindowFixture.open(0);
        final MainFrame frame = m_Frame;

        click(frame.m_MenuItemContents);
        final Window[] help = new Window[1];
        ArrayWindowFixture.waitFor("help window", () -> {
            for (Frame f : Frame.getFrames())
            {
                if (f != frame && f.isShowing() && "Array Management Window Help".equals(f.getTitle()))
                {
                    help[0] = f;
                }
            }
            return help[0] != null;
        });
        ArrayWindowFixture.onEdt(() -> help[0].dispose());

        click(frame.m_MenuItemAbout);
        Window about = dialog(frame, "About Array Management");
        assertTrue(ArrayWindowFixture.allText(about),
                   ArrayWindowFixture.allText(about).contains(VersionStamp.getVersion()));
        press(about, "OK");
        gone(about);
    }
}
