package zaltevo.testsupport;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Drives windows in tests, the same for every program's window: finds windows and components,
 * presses buttons on the event thread and waits, bounded, for what follows. The drivers of the
 * enterprise window and of the array window extend it.
 */
public class SwingDriver
{
    /** The longest wait for one step. */
    public static final long TIMEOUT = 20000;

    protected SwingDriver()
    {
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

    /** Presses a button or menu item later on the event thread, so a modal dialog it opens does not block. */
    public static void click(AbstractButton button)
    {
        waitFor("enabled: " + button.getText(), () -> edt(() -> button.isEnabled()));
        SwingUtilities.invokeLater(button::doClick);
        sync();
    }

    /** Presses the showing button with this text in the window. */
    public static void click(Container in, String text)
    {
        click(button(in, text));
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
        waitFor(what, timeout, condition, SwingDriver::dump);
    }

    /** Waits for the condition; on time-out the message carries what the detail tells. */
    public static void waitFor(String what, BooleanSupplier condition, Supplier<String> detail)
    {
        waitFor(what, TIMEOUT, condition, detail);
    }

    private static void waitFor(String what, long timeout, BooleanSupplier condition, Supplier<String> detail)
    {
        long end = System.currentTimeMillis() + timeout;
        while (!condition.getAsBoolean())
        {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out waiting for " + what + "\n" + detail.get());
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

    /** Waits for a showing window of this type whose title contains the text (null or empty: any). */
    public static <T extends Window> T window(Class<T> type, String titlePart)
    {
        AtomicReference<T> found = new AtomicReference<T>();
        waitFor("window " + type.getSimpleName() + " " + titlePart, () -> edt(() -> {
            for (Window w : Window.getWindows())
            {
                if (type.isInstance(w) && w.isShowing()
                    && (titlePart == null || titlePart.length() == 0 || title(w).contains(titlePart)))
                {
                    found.set(type.cast(w));
                    return true;
                }
            }
            return false;
        }));
        return found.get();
    }

    public static String title(Window w)
    {
        if (w instanceof Dialog)
            return String.valueOf(((Dialog) w).getTitle());
        if (w instanceof Frame)
            return String.valueOf(((Frame) w).getTitle());
        return "";
    }

    /** All components of this type under the container (menu items of its menus too), depth first. */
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
        if (c instanceof JMenu)
            for (Component child : ((JMenu) c).getMenuComponents())
                collect(child, type, test, list);
        if (c instanceof Container)
            for (Component child : ((Container) c).getComponents())
                collect(child, type, test, list);
    }

    /** The first component of this type under the container; waits for it. */
    public static <T> T find(Container in, Class<T> type, Predicate<T> test)
    {
        AtomicReference<T> found = new AtomicReference<T>();
        waitFor(type.getSimpleName() + " in " + in.getClass().getSimpleName(), () -> {
            List<T> list = all(in, type, test);
            if (list.isEmpty())
                return false;
            found.set(list.get(0));
            return true;
        });
        return found.get();
    }

    public static AbstractButton button(Container in, String text)
    {
        return find(in, AbstractButton.class, b -> text.equals(b.getText()) && b.isShowing());
    }

    /** Reads a field of an object, whatever its access. */
    public static Object field(Object o, String name)
    {
        for (Class<?> c = o.getClass(); c != null; c = c.getSuperclass())
        {
            try
            {
                Field f = c.getDeclaredField(name);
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

    /** Waits for a showing window that holds a file chooser and returns the chooser. */
    public static JFileChooser fileChooser()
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
        return found.get();
    }

    /** Waits for a file chooser, selects the file in it and approves it. */
    public static void chooseFile(File file)
    {
        JFileChooser chooser = fileChooser();
        edt(() -> chooser.setCurrentDirectory(file.getAbsoluteFile().getParentFile()));
        edt(() -> chooser.setSelectedFile(file));
        SwingUtilities.invokeLater(chooser::approveSelection);
        sync();
    }

    /** The showing windows with their titles, buttons, labels and text fields, for a failure message. */
    public static String dump()
    {
        return edt(() -> {
            StringBuilder b = new StringBuilder();
            for (Window w : Window.getWindows())
            {
                if (!w.isShowing())
                    continue;
                b.append("== ").append(w.getClass().getName()).append(" '").append(title(w)).append("'\n");
                List<Component> list = new ArrayList<Component>();
                collect(w, Component.class, c -> c.isShowing(), list);
                for (Component c : list)
                {
                    String text = null;
                    if (c instanceof AbstractButton)
                        text = "[" + ((AbstractButton) c).getText() + (((AbstractButton) c).isEnabled() ? "" : " (off)")
                            + (((AbstractButton) c).isSelected() ? " (on)" : "") + "]";
                    else if (c instanceof javax.swing.JLabel)
                        text = ((javax.swing.JLabel) c).getText();
                    else if (c instanceof JTextComponent)
                        text = "{" + ((JTextComponent) c).getText() + "}";
                    else if (c instanceof javax.swing.JTable)
                        text = "<table " + ((javax.swing.JTable) c).getRowCount() + " rows>";
                    else if (c instanceof javax.swing.JList)
                        text = "<list " + ((javax.swing.JList) c).getModel().getSize() + " items>";
                    else if (c instanceof javax.swing.JComboBox)
                        text = "<combo " + ((javax.swing.JComboBox) c).getSelectedItem() + ">";
                    if (text != null && text.length() > 0)
                        b.append("  ").append(c.getClass().getSimpleName()).append(": ").append(text).append("\n");
                }
            }
            return b.toString();
        });
    }
}
