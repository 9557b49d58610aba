package zaltevo.v0830api00.sam.tasktest;

import java.awt.Window;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import zaltevo.shared.SALinkPath;
import zaltevo.testsupport.StandIn;
import zaltevo.testsupport.SwingDriver;
import zaltevo.v0830api00.Manager;
import zaltevo.v0830api00.sam.PreferenceStore;
import zaltevo.v0830api00.sam.jal.DiscoveredController;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.main.MainFrame;
import zaltevo.v0830api00.symbol.AccessibleController;
import zaltevo.v0830api00.symbol.ControllerRef;
import zaltevo.v0830api00.symbol.SAIdentifier;
import zaltevo.v0830api00.symbol.SYMbolAPIClientV1;

/**
 * Opens the array window on an array of the stand-in as the coupler opens it, and drives its
 * dialogs in tests (the finding, pressing and waiting of SwingDriver).
 */
public final class Gui extends SwingDriver
{
    /** The couplers and facades opened by the test, closed by close(). */
    private static final List<Object> s_Opened = new ArrayList<Object>();

    private Gui()
    {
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
}
