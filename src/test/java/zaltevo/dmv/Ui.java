package zaltevo.dmv;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;

import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import zaltevo.testsupport.SwingDriver;

/**
 * Drives the enterprise window in tests: starts it through its <code>main</code>, and finds its
 * parts (the finding, pressing and waiting of SwingDriver).
 */
public final class Ui extends SwingDriver
{
    private Ui()
    {
    }

    /**
     * Starts the enterprise window as its start command does, on the data folder, with discovery
     * pointed at the address, and returns its frame. The program's own exit (System.exit of the
     * exit task) is kept from ending the test JVM.
     */
    public static Frame start(File dataDir, String discoveryAddress)
    {
        keepJvm();
        System.setProperty("zaltevo.datadir", dataDir.getPath());
        System.setProperty("zaltevo.discovery.address", discoveryAddress);
        Thread main = new Thread(() -> MainScreen.main(new String[0]), "main-under-test");
        main.start();
        return window(Frame.class, "Enterprise Management");
    }

    /** The MainScreen applet in the frame. */
    public static MainScreen screen(Frame frame)
    {
        return find(frame, MainScreen.class, m -> true);
    }

    /** A new empty folder. */
    public static File tempDir()
    {
        try
        {
            File dir = Files.createTempDirectory("dmvtest").toFile();
            dir.deleteOnExit();
            return dir;
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    /** Keeps the exit task's System.exit from ending the JVM (it ends that thread instead). */
    @SuppressWarnings("removal")
    private static synchronized void keepJvm()
    {
        if (System.getSecurityManager() instanceof ExitKeeper)
            return;
        // The exit task then ends with that SecurityException: not reported, as the JVM does not
        // report ThreadDeath either.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            if (!(e instanceof ThreadDeath) && !(e instanceof SecurityException && t.getName().equals("ExitDMVTask")))
            {
                System.err.print("Exception in thread \"" + t.getName() + "\" ");
                e.printStackTrace();
            }
        });
        System.setSecurityManager(new ExitKeeper());
    }

    /** Allows everything but the exit of the window's exit task. */
    @SuppressWarnings("removal")
    private static class ExitKeeper extends SecurityManager
    {
        public void checkPermission(Permission perm)
        {
        }

        public void checkPermission(Permission perm, Object context)
        {
        }

        public void checkExit(int status)
        {
            if (Thread.currentThread().getName().equals("ExitDMVTask"))
                throw new SecurityException("exit kept in the test");
        }
    }

    /** Ends the window through File > Exit and waits until its frame is gone. */
    public static void exit(Frame frame)
    {
        menu(frame, "Exit");
        waitFor("frame closed", () -> edt(() -> !frame.isDisplayable()));
        waitFor("exit task ended", () -> {
            for (Thread t : Thread.getAllStackTraces().keySet())
                if (t.getName().equals("ExitDMVTask"))
                    return false;
            return true;
        });
    }

    /** Chooses the menu item with this text of the frame's menu bar (waits until it is enabled). */
    public static void menu(Frame frame, String text)
    {
        JMenuItem item = SwingDriver.find(screen(frame).getJMenuBar(), JMenuItem.class, i -> text.equals(i.getText()));
        waitFor("menu item enabled: " + text, () -> edt(item::isEnabled));
        SwingUtilities.invokeLater(item::doClick);
        sync();
    }

    /** Waits until the window is closed. */
    public static void gone(Window w)
    {
        waitFor("closed: " + title(w), () -> edt(() -> !w.isShowing()));
    }

    /** The first showing component of this type under the container; waits for it. */
    public static <T> T find(Container in, Class<T> type, Predicate<T> test)
    {
        return SwingDriver.find(in, type, t -> test.test(t) && ((Component) t).isShowing());
    }

    /** Waits until the window has started the monitoring (the health panel's initialising icon is gone). */
    public static void waitForStarted(Frame frame)
    {
        javax.swing.JLabel init = SwingDriver.find(frame, javax.swing.JLabel.class, l -> "Initializing".equals(l.getToolTipText()));
        waitFor("monitoring started", () -> edt(() -> !init.isVisible()));
        sync();
    }

    /** The texts of the tree's nodes, in display order. */
    public static List<String> treeNodes(Frame frame)
    {
        JTree tree = find(frame, JTree.class, t -> true);
        return edt(() -> {
            List<String> names = new ArrayList<String>();
            for (int row = 0; row < tree.getRowCount(); row++)
                names.add(((DeviceTreeNode) tree.getPathForRow(row).getLastPathComponent()).getDisplayName());
            return names;
        });
    }

    /** Waits for a tree node whose text contains the part. */
    public static void waitForNode(Frame frame, String part, long timeout)
    {
        waitFor("tree node " + part, timeout, () -> treeNodes(frame).stream().anyMatch(n -> n.contains(part)));
    }

    /** Selects the tree node whose text contains the part. */
    public static void selectNode(Frame frame, String part)
    {
        JTree tree = find(frame, JTree.class, t -> true);
        waitForNode(frame, part, TIMEOUT);
        edt(() -> {
            for (int row = 0; row < tree.getRowCount(); row++)
            {
                TreePath path = tree.getPathForRow(row);
                if (((DeviceTreeNode) path.getLastPathComponent()).getDisplayName().contains(part))
                {
                    tree.setSelectionPath(path);
                    return;
                }
            }
        });
    }

    /** The value of a cell of the device table, by row name. */
    public static Object tableValue(Frame frame, String name, int column)
    {
        JTable table = find(frame, JTable.class, t -> t.getColumnCount() == 4);
        return edt(() -> {
            for (int row = 0; row < table.getRowCount(); row++)
                if (name.equals(table.getValueAt(row, 0)))
                    return table.getModel().getValueAt(row, column);
            return null;
        });
    }

    /** Waits for a showing message box whose text contains the part. */
    public static zaltevo.dmv.util.MessageBox messageBox(String part)
    {
        AtomicReference<zaltevo.dmv.util.MessageBox> found = new AtomicReference<zaltevo.dmv.util.MessageBox>();
        waitFor("message box: " + part, () -> edt(() -> {
            for (Window w : Window.getWindows())
            {
                if (w instanceof zaltevo.dmv.util.MessageBox && w.isShowing()
                    && !all((Container) w, javax.swing.JTextArea.class, t -> t.getText().contains(part)).isEmpty())
                {
                    found.set((zaltevo.dmv.util.MessageBox) w);
                    return true;
                }
            }
            return false;
        }));
        return found.get();
    }
}
