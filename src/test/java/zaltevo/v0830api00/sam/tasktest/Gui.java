package zaltevo.v0830api00.sam.tasktest;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import zaltevo.shared.SALinkPath;
import zaltevo.testsupport.StandIn;
import zaltevo.v0830api00.Manager;
import zaltevo.v0830api00.sam.PreferenceStore;
import zaltevo.v0830api00.sam.jal.DiscoveredController;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.main.MainFrame;
import zaltevo.v0830api00.symbol.AccessibleController;
import zaltevo.v0830api00.symbol.ControllerRef;
import zaltevo.v0830api00.symbol.SAIdentifier;
import zaltevo.v0830api00.symbol.SYMbolAPIClientV1;

import java.net.InetAddress;
import java.util.Hashtable;

import javax.swing.AbstractButton;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Opens the array window on an array of the stand-in as the coupler opens it, and drives its
 * dialogs in tests: finds windows and components, presses buttons on the event thread and waits,
 * bounded, for what follows.
 */
public final class Gui
{
    /** The couplers and facades opened by the test, closed by close(). */
    private static final List<Object> s_Opened = new ArrayList<Object>();

    /** The longest wait for one step. */
    public static final long TIMEOUT = 15000;

    private Gui()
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

    /** Presses a button later on the event thread, so a modal dialog it opens does not block. */
    public static void click(AbstractButton button)
    {
        waitFor("enabled: " + button.getText(), () -> edt(() -> button.isEnabled()));
        SwingUtilities.invokeLater(button::doClick);
        sync();
    }

    /** Presses the button with this text in the window. */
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
        waitFor(what, condition, Gui::dump);
    }

    /** Waits for the condition; on time-out the message carries what the detail tells. */
    public static void waitFor(String what, BooleanSupplier condition, java.util.function.Supplier<String> detail)
    {
        long end = System.currentTimeMillis() + TIMEOUT;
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

    /** Waits for a showing window of this type whose title contains the text (null: any). */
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

    /** Waits until no showing window of this type is left. */
    public static void gone(Class<? extends Window> type)
    {
        waitFor(type.getSimpleName() + " closed", () -> edt(() -> {
            for (Window w : Window.getWindows())
                if (type.isInstance(w) && w.isShowing())
                    return false;
            return true;
        }));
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

    public static void type(JTextComponent field, String text)
    {
        edt(() -> field.setText(text));
    }

    /** Types into the field and lets its key listeners see the last key released, as typing does. */
    public static void typeKeys(JTextComponent field, String text)
    {
        edt(() -> {
            field.setText(text);
            field.dispatchEvent(new java.awt.event.KeyEvent(field, java.awt.event.KeyEvent.KEY_RELEASED,
                System.currentTimeMillis(), 0, java.awt.event.KeyEvent.VK_END, java.awt.event.KeyEvent.CHAR_UNDEFINED));
        });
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
    public static void chooseFile(java.io.File file)
    {
        JFileChooser chooser = fileChooser();
        edt(() -> chooser.setCurrentDirectory(file.getAbsoluteFile().getParentFile()));
        edt(() -> chooser.setSelectedFile(file));
        SwingUtilities.invokeLater(chooser::approveSelection);
        sync();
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

    /** Closes every showing window. */
    public static void closeAll()
    {
        edt(() -> {
            for (Window w : Window.getWindows())
                if (w.isShowing())
                    w.dispose();
        });
    }

    /** The link paths to both controllers of an array, from each controller's discovery answer. */
    public static SALinkPath[] linkPaths(int array) throws Exception
    {
        StandIn.start();
        SALinkPath[] paths = new SALinkPath[2];
        for (int c = 0; c < 2; c++)
        {
            InetAddress ip = InetAddress.getByName(StandIn.address(array, c));
            AccessibleController ctl = new SYMbolAPIClientV1(ip, 2463, true).discoverControllers().getControllers()[0];
            paths[c] = new SALinkPath()
            {
                int m_Status;
                public InetAddress getIPAddress() { return ip; }
                public byte[] getControllerRef() { return ctl.getThisController().getRefToken(); }
                public byte[] getSAId() { return ctl.getSaId().getWorldWideName(); }
                public boolean isServerLink() { return false; }
                public int getLinkPathStatus() { return m_Status; }
                public void setLinkPathStatus(int status) { m_Status = status; }
            };
        }
        return paths;
    }

    /** A facade of its own on the array, to read what a dialog changed. */
    public static StorageArrayFacade facade(int array) throws Exception
    {
        SALinkPath[] paths = linkPaths(array);
        DiscoveredController[] controllers = new DiscoveredController[paths.length];
        for (int i = 0; i < paths.length; i++)
        {
            ControllerRef ref = new ControllerRef();
            ref.setRefToken(paths[i].getControllerRef());
            SAIdentifier id = new SAIdentifier();
            id.setWorldWideName(paths[i].getSAId());
            controllers[i] = new DiscoveredController(ref, id, new InetAddress[] { paths[i].getIPAddress() });
        }
        StorageArrayFacade facade = new StorageArrayFacade(controllers);
        s_Opened.add(facade);
        facade.reloadObjectGraph();
        return facade;
    }

    /** Opens the array window: new Manager(), initialization, createManagementApp, start. */
    public static MainFrame open(int array) throws Exception
    {
        return open(array, null);
    }

    /** A coupler initialized on the array, without a window. */
    public static Manager coupler(int array) throws Exception
    {
        StandIn.start();
        Manager manager = new Manager();
        manager.initialization(linkPaths(array));
        s_Opened.add(manager);
        return manager;
    }

    /**
     * Opens the array window as the enterprise window does when it has a service broker: the
     * coupler's services are connected to the broker first.
     */
    public static MainFrame open(int array, zaltevo.dmv.internal.EMWServiceBroker broker) throws Exception
    {
        StandIn.start();
        StandIn.dataDir();
        Manager manager = coupler(array);
        if (broker != null)
            broker.connectCouplerServices(manager);
        MainFrame frame = edt(() -> {
            MainFrame f = (MainFrame) manager.createManagementApp();
            Hashtable prefs = new Hashtable();
            prefs.put(PreferenceStore.APPLICATION_PREFERENCES_KEY, new Hashtable());
            f.start(prefs);
            return f;
        });
        waitFor("array window shown", () -> edt(frame::isShowing));
        return frame;
    }

    /** Closes every dialog and the window, shuts the coupler down and closes the facades. */
    public static void close(MainFrame frame)
    {
        edt(() -> {
            for (Window w : Window.getWindows())
                if (w != frame && w.isShowing())
                    w.dispose();
            for (Object o : s_Opened)
            {
                if (o instanceof Manager)
                    ((Manager) o).shutdown();
                else
                    ((StorageArrayFacade) o).close();
            }
            s_Opened.clear();
            s_Readers.clear();
        });
    }

    /** The menu item with this text in the window's menu bar (searched through every menu). */
    public static javax.swing.JMenuItem menuItem(MainFrame frame, String text)
    {
        return edt(() -> {
            javax.swing.JMenuBar bar = frame.getJMenuBar();
            for (int i = 0; i < bar.getMenuCount(); i++)
            {
                javax.swing.JMenuItem item = findItem(bar.getMenu(i), text);
                if (item != null)
                    return item;
            }
            throw new AssertionError("no menu item " + text);
        });
    }

    private static javax.swing.JMenuItem findItem(javax.swing.JMenu menu, String text)
    {
        if (menu == null)
            return null;
        for (int i = 0; i < menu.getItemCount(); i++)
        {
            javax.swing.JMenuItem item = menu.getItem(i);
            if (item == null)
                continue;
            if (text.equals(item.getText()) && !(item instanceof javax.swing.JMenu))
                return item;
            if (item instanceof javax.swing.JMenu)
            {
                javax.swing.JMenuItem inner = findItem((javax.swing.JMenu) item, text);
                if (inner != null)
                    return inner;
            }
        }
        return null;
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

    /** A text of a bundle under zaltevo/v0830api00/sam, e.g. text("util/UtilStrings", "NEXT"). */
    public static String text(String bundle, String key)
    {
        return java.util.ResourceBundle.getBundle("zaltevo.v0830api00.sam." + bundle.replace('/', '.')).getString(key);
    }

    /** Answers the confirmation dialog that asks for the typed confirmation word. */
    public static void confirm()
    {
        zaltevo.v0830api00.sam.util.ConfirmationDialog dialog = window(zaltevo.v0830api00.sam.util.ConfirmationDialog.class, null);
        type(find(dialog, javax.swing.JTextField.class, f -> f.isShowing()),
             zaltevo.v0830api00.sam.SamResource.getString("CD_GENERIC_CONFIRM_MATCH_STRING"));
        click(dialog, zaltevo.v0830api00.sam.SamResource.getGlobalString("OK"));
    }

    /** The array window's help broker, as its menus pass it to the dialogs. */
    public static javax.help.HelpBroker helpBroker(MainFrame frame)
    {
        return (javax.help.HelpBroker) field(frame, "m_MainHelpBroker");
    }

    private static final java.util.Map<Integer, StorageArrayFacade> s_Readers = new java.util.HashMap<Integer, StorageArrayFacade>();

    /** The array's configuration as it is now, read through a facade kept for the test. */
    public static zaltevo.v0830api00.sam.jal.StorageArrayInfo info(int array)
    {
        try
        {
            StorageArrayFacade facade = s_Readers.get(array);
            if (facade == null)
            {
                facade = facade(array);
                s_Readers.put(array, facade);
            }
            else
            {
                facade.reloadObjectGraph();
            }
            return facade.getStorageArrayInfo();
        }
        catch (Exception e)
        {
            throw new RuntimeException(e);
        }
    }

    /** Closes the window with its close box, later on the event thread. */
    public static void closeBox(Window w)
    {
        SwingUtilities.invokeLater(() -> w.dispatchEvent(new java.awt.event.WindowEvent(w, java.awt.event.WindowEvent.WINDOW_CLOSING)));
        sync();
    }

    /**
     * Waits until the background tasks reporting to this caller have ended (a BackgroundTask is
     * named after its caller's class) and their completion has run on the event thread.
     */
    public static void tasksDone(Object caller)
    {
        String name = caller.getClass().getName();
        waitFor("background tasks of " + name, () -> {
            for (Thread t : Thread.getAllStackTraces().keySet())
                if (t.isAlive() && name.equals(t.getName()))
                    return false;
            return true;
        });
        sync();
    }

    /**
     * Writes a downloadable controller package (signature FIRMWARE or NVSRAM) for the stand-in's
     * controllers (board 5300), compatible with any firmware and managed by this program.
     */
    public static java.io.File writePackage(java.io.File file, String signature, byte[] version, String tag)
        throws java.io.IOException
    {
        java.io.ByteArrayOutputStream fields = new java.io.ByteArrayOutputStream();
        java.io.DataOutputStream out = new java.io.DataOutputStream(fields);
        String managementClass = Manager.class.getName();

        out.writeInt(tag.length());
        out.writeBytes(tag);
        out.write(version);
        out.writeInt(1);
        out.writeBytes("5300    ");
        out.writeInt(1);
        out.writeInt(1);
        out.write(new byte[] { (byte) 255, (byte) 255, (byte) 255, (byte) 255 });
        out.writeInt(8 + managementClass.length());
        out.writeInt(1);
        out.writeInt(managementClass.length());
        out.writeBytes(managementClass);
        out.writeInt(0);

        java.io.DataOutputStream pkg = new java.io.DataOutputStream(new java.io.FileOutputStream(file));
        pkg.writeBytes((signature + "                ").substring(0, 16));
        pkg.writeInt(1);
        pkg.writeInt(16 + 4 + 4 + fields.size());
        pkg.write(fields.toByteArray());
        pkg.write(new byte[1024]);
        pkg.close();
        return file;
    }

    /** Writes a drive or ESM image whose last four characters are its version, as the stand-in reads it. */
    public static java.io.File writeImage(java.io.File file, String version) throws java.io.IOException
    {
        java.io.FileOutputStream out = new java.io.FileOutputStream(file);
        out.write(new byte[508]);
        out.write(version.getBytes("US-ASCII"));
        out.close();
        return file;
    }
}
