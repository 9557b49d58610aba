package zaltevo.dmv;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/**
 * Drives the enterprise window in tests: starts it through its <code>main</code>, finds windows
 * and components, presses buttons on the event thread and waits, bounded, for what follows.
 */
public final class Ui
{
    /** The longest wait for one step. */
    public static final long TIMEOUT = 20000;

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

    /** Runs on the event thread and waits for it; a modal dialog must not be opened this way. */
    public static void edt(Runnable r)
    {
        try
        {
            if (SwingUtilities.isEventDispatchThread())
                r.run();
            else
                SwingUtilities.invokeAndWait(r);
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    /** Computes on the event thread. */
    public static <T> T edt(Callable<T> c)
    {
        AtomicReference<T> result = new AtomicReference<T>();
        edt(() -> {
            try
            {
                result.set(c.call());
            }
            catch (Exception e)
            {
                throw new RuntimeException(e);
            }
        });
        return result.get();
    }

    /** Presses a button later on the event thread, so a modal dialog it opens does not block. */
    public static void click(AbstractButton button)
    {
        waitFor("enabled: " + button.getText(), () -> edt(() -> button.isShowing() && button.isEnabled()));
        SwingUtilities.invokeLater(button::doClick);
        sync();
    }

    /** Presses the button with this text in the window. */
    public static void click(Container in, String text)
    {
        click(button(in, text));
    }

    /** Chooses the menu item with this text of the frame's menu bar (waits until it is enabled). */
    public static void menu(Frame frame, String text)
    {
        JMenuItem item = find(screen(frame).getJMenuBar(), JMenuItem.class, i -> text.equals(i.getText()), false);
        waitFor("menu item enabled: " + text, () -> edt(item::isEnabled));
        SwingUtilities.invokeLater(item::doClick);
        sync();
    }

    /** Waits until every event queued so far has run. */
    public static void sync()
    {
        edt(() -> { });
    }

    public static void waitFor(String what, BooleanSupplier condition)
    {
        waitFor(what, TIMEOUT, condition);
    }

    public static void waitFor(String what, long timeout, BooleanSupplier condition)
    {
        long end = System.currentTimeMillis() + timeout;
        while (!condition.getAsBoolean())
        {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting for " + what + "; windows: " + windows());
            try
            {
                Thread.sleep(50);
            }
            catch (InterruptedException e)
            {
                throw new RuntimeException(e);
            }
        }
    }

    /** The titles of the showing windows. */
    public static String windows()
    {
        List<String> titles = new ArrayList<String>();
        for (Window w : Window.getWindows())
            if (w.isShowing())
                titles.add(w.getClass().getSimpleName() + " \"" + title(w) + "\"");
        return titles.toString();
    }

    /** Waits for a showing window of this type whose title contains the text (null: any). */
    public static <T extends Window> T window(Class<T> type, String titlePart)
    {
        AtomicReference<T> found = new AtomicReference<T>();
        waitFor("window " + type.getSimpleName() + " " + titlePart, () -> edt(() -> {
            for (Window w : Window.getWindows())
            {
                if (type.isInstance(w) && w.isShowing() && (titlePart == null || title(w).contains(titlePart)))
                {
                    found.set(type.cast(w));
                    return true;
                }
            }
            return false;
        }));
        return found.get();
    }

    /** Waits until the window is closed. */
    public static void gone(Window w)
    {
        waitFor("closed: " + title(w), () -> edt(() -> !w.isShowing()));
    }

    public static String title(Window w)
    {
        if (w instanceof Dialog)
            return String.valueOf(((Dialog) w).getTitle());
        if (w instanceof Frame)
            return String.valueOf(((Frame) w).getTitle());
        return "";
    }

    /** All components of this type under the container, depth first. */
    public static <T> List<T> all(Container in, Class<T> type, Predicate<T> test)
    {
        return edt(() -> {
            List<T> list = new ArrayList<T>();
            collect(in, type, test, list);
            return list;
        });
    }

    private static <T> void collect(Component c, Class<T> type, Predicate<T> test, List<T> list)
    {
        if (type.isInstance(c) && test.test(type.cast(c)))
            list.add(type.cast(c));
        if (c instanceof javax.swing.JMenu)
            for (Component child : ((javax.swing.JMenu) c).getMenuComponents())
                collect(child, type, test, list);
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents())
                collect(child, type, test, list);
    }

    /** The first showing component of this type under the container; waits for it. */
    public static <T> T find(Container in, Class<T> type, Predicate<T> test)
    {
        return find(in, type, test, true);
    }

    private static <T> T find(Container in, Class<T> type, Predicate<T> test, boolean showing)
    {
        AtomicReference<T> found = new AtomicReference<T>();
        waitFor(type.getSimpleName() + " in " + in.getClass().getSimpleName(), () -> {
            List<T> list = all(in, type, t -> test.test(t) && (!showing || ((Component) t).isShowing()));
            if (list.isEmpty())
                return false;
            found.set(list.get(0));
            return true;
        });
        return found.get();
    }

    public static AbstractButton button(Container in, String text)
    {
        return find(in, AbstractButton.class, b -> text.equals(b.getText()));
    }

    /** Waits until the window has started the monitoring (the health panel's initialising icon is gone). */
    public static void waitForStarted(Frame frame)
    {
        javax.swing.JLabel init = find(frame, javax.swing.JLabel.class, l -> "Initializing".equals(l.getToolTipText()), false);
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

    /** Reads a field of an object, whatever its access. */
    public static Object field(Object o, String name)
    {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass())
        {
            try
            {
                java.lang.reflect.Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(o);
            }
            catch (NoSuchFieldException e)
            {
                // look in the superclass
            }
            catch (IllegalAccessException e)
            {
                throw new RuntimeException(e);
            }
        }
        throw new IllegalArgumentException(name);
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

    /** Waits for a showing window that holds a file chooser, selects the file and approves it. */
    public static void chooseFile(File file)
    {
        AtomicReference<JFileChooser> found = new AtomicReference<JFileChooser>();
        waitFor("file chooser", () -> edt(() -> {
            for (Window w : Window.getWindows())
            {
                if (!w.isShowing())
                    continue;
                List<JFileChooser> list = new ArrayList<JFileChooser>();
                collect(w, JFileChooser.class, c -> true, list);
                if (!list.isEmpty())
                {
                    found.set(list.get(0));
                    return true;
                }
            }
            return false;
        }));
        edt(() -> found.get().setSelectedFile(file));
        SwingUtilities.invokeLater(found.get()::approveSelection);
        sync();
    }
}
