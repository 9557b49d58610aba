package zaltevo.dmv;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.io.File;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.Test;

import zaltevo.dmv.internal.DataStore;
import zaltevo.dmv.util.MessageBox;
import zaltevo.trace.TraceDialog;

/**
 * Start of the enterprise window on an empty data folder: splash screen, data store, the automatic
 * discovery prompt; then help, About with the trace dialog (Ctrl+T), and exit.
 */
public class StartTest
{
    @Test
    public void startsWithPromptThenHelpAboutTraceAndExit()
    {
        File dir = Ui.tempDir();
        Frame frame = Ui.start(dir, zaltevo.testsupport.StandIn.discoveryAddress());

        // The splash screen was shown, the data store written, and no array being known, the prompt
        // asks for the automatic discovery.
        boolean splash = Ui.edt(() -> {
            for (Window w : Window.getWindows())
                if (w instanceof SplashScreen)
                    return true;
            return false;
        });
        assertTrue("splash screen", splash);
        MessageBox prompt = Ui.window(MessageBox.class, "Automatic Discovery");
        assertTrue(new File(DataStore.getFileName()).getParentFile().equals(dir));
        assertTrue(new File(dir, new File(DataStore.getFileName()).getName()).isFile());
        Ui.click(prompt, "No");
        Ui.gone(prompt);

        // Help > Contents opens the help set's window.
        Ui.menu(frame, "Contents");
        Window help = Ui.window(Window.class, "Enterprise Management Window Help");
        Ui.edt(help::dispose);

        // Help > About, then Ctrl+T in it opens the trace dialog.
        Ui.menu(frame, "About");
        MessageBox about = Ui.window(MessageBox.class, "About");
        assertTrue(Ui.all(about, javax.swing.JTextArea.class, t -> t.getText().contains(VersionStamp.getVersion())).size() > 0);
        KeyStroke ctrlT = KeyStroke.getKeyStroke(KeyEvent.VK_T, InputEvent.CTRL_MASK, false);
        List<JComponent> hooked = Ui.all(about, JComponent.class,
            c -> c.getConditionForKeyStroke(ctrlT) == JComponent.WHEN_IN_FOCUSED_WINDOW);
        assertTrue("Ctrl+T bound", hooked.size() > 0);
        SwingUtilities.invokeLater(() -> hooked.get(0).getActionForKeyStroke(ctrlT)
            .actionPerformed(new ActionEvent(hooked.get(0), ActionEvent.ACTION_PERFORMED, "")));
        Dialog trace = Ui.window(TraceDialog.class, "Trace");
        assertNotNull(trace);
        Ui.edt(trace::dispose);
        Ui.click(about, "OK");

        Ui.exit(frame);
    }
}
