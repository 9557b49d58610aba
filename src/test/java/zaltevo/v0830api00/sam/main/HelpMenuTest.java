/*
 * Opens the help contents and the About box from the array window's Help menu. It checks that a
 * separate help frame appears and that About shows the version from VersionStamp.
 */
package zaltevo.v0830api00.sam.main;

import static org.junit.Assert.assertTrue;

import zaltevo.v0830api00.sam.VersionStamp;

import java.awt.Frame;
import java.awt.Window;

import org.junit.Test;

/**
 * The Help menu of the array window: the help contents open in the help window, and About
 * names the version.
 */
public class HelpMenuTest extends ArrayWindowFixture
{
    @Test
    public void showsTheHelpContentsAndTheVersion() throws Exception
    {
        openWindow(0);
        final MainFrame frame = m_Frame;

        click(frame.m_MenuItemContents);
        final Window[] help = new Window[1];
        // Searches every frame except the array window for a showing one with the exact help
        // title. Once found, it is disposed on the event thread.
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
