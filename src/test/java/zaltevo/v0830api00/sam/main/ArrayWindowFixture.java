package zaltevo.v0830api00.sam.main;

import static org.junit.Assert.assertEquals;

import zaltevo.testsupport.StandIn;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.tasktest.Gui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreeModel;
import javax.swing.tree.TreePath;

import org.junit.After;

/**
 * The array window's menu tests: each opens the window on an array of the stand-in as the coupler
 * opens it (Gui.open), with a facade of its own beside it, and drives it: waits, finds dialogs and
 * presses their buttons, selects nodes of the logical view. No dialog may be left open.
 */
public class ArrayWindowFixture
{
    static final long WAIT = 15000;

    /** The window under test. */
    protected MainFrame m_Frame;

    /** A facade of its own on the same array, to change the array beside the window and to read it. */
    protected StorageArrayFacade m_Other;

    /** Restarts the stand-in, opens the window on the array and a facade beside it. */
    protected void openWindow(int array) throws Exception
    {
        reset();
        m_Frame = Gui.open(array);
        m_Other = Gui.facade(array);
    }

    /** Closes the window, its dialogs, coupler and facades; fails if a dialog was left open. */
    @After
    public void closeWindow() throws Exception
    {
        final StringBuilder left = new StringBuilder();
        onEdt(() -> {
            for (Window w : Window.getWindows())
            {
                if (w != m_Frame && w.isShowing())
                {
                    left.append(allText(w));
                }
            }
        });
        Gui.close(m_Frame);
        assertEquals("dialogs left open", "", left.toString());
    }

    /** Presses the button of the dialog with the given title and waits for it to close. */
    protected void confirm(String title, String button) throws Exception
    {
        Window box = dialog(m_Frame, title);
        press(box, button);
        gone(box);
    }

    /** Confirms the destructive operation of the dialog with the given title by typing yes. */
    protected void destructive(String title) throws Exception
    {
        Window box = dialog(m_Frame, title);
        setText(box, javax.swing.JTextField.class, 0, "yes");
        press(box, "OK");
        gone(box);
    }

    /**
     * Restarts the stand-in with its initial configuration. The stand-in's sockets close a moment
     * after it stops, so a restart that finds its port still bound is tried again.
     */
    static void reset() throws Exception
    {
        for (int i = 0; ; i++)
        {
            try
            {
                StandIn.reset();
                return;
            }
            catch (IllegalStateException e)
            {
                if (i == 20)
                {
                    throw e;
                }
                Thread.sleep(250);
            }
        }
    }

    /** Disposes every showing window but the frame (help frames the window opens by itself). */
    static void closeOtherWindows(final Window frame) throws Exception
    {
        onEdt(new Runnable()
        {
            public void run()
            {
                for (Window w : Window.getWindows())
                {
                    if (w != frame && w.isShowing())
                    {
                        w.dispose();
                    }
                }
            }
        });
    }

    static void waitFor(String what, Callable<Boolean> condition) throws Exception
    {
        Gui.waitFor(what, WAIT, () -> {
            try
            {
                return Boolean.TRUE.equals(condition.call());
            }
            catch (Exception e)
            {
                throw new RuntimeException(e);
            }
        });
    }

    static void onEdt(Runnable r) throws Exception
    {
        SwingUtilities.invokeAndWait(r);
    }

    /** Clicks the item later on the event thread, so a modal dialog it opens does not block. */
    static void click(final AbstractButton item) throws Exception
    {
        waitFor("enabled " + item.getText(), new Callable<Boolean>()
        {
            public Boolean call() { return item.isEnabled(); }
        });
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run() { item.doClick(0); }
        });
    }

    /** Waits for a showing window other than the frame whose text holds the given part. */
    static Window dialog(final Window frame, final String textPart) throws Exception
    {
        final AtomicReference<Window> found = new AtomicReference<Window>();
        waitFor("dialog with '" + textPart + "'", new Callable<Boolean>()
        {
            public Boolean call() throws Exception
            {
                onEdt(new Runnable()
                {
                    public void run()
                    {
                        for (Window w : Window.getWindows())
                        {
                            if (w != frame && w.isShowing() && !(w instanceof zaltevo.v0830api00.sam.BusyWindow)
                                && (textPart == null || allText(w).contains(textPart)))
                            {
                                found.set(w);
                            }
                        }
                    }
                });
                return found.get() != null;
            }
        });
        return found.get();
    }

    /** Waits for a showing window other than the frame that holds a component of the kind. */
    static Window dialogWith(final Window frame, final Class kind) throws Exception
    {
        final AtomicReference<Window> found = new AtomicReference<Window>();
        waitFor("dialog with a " + kind.getSimpleName(), new Callable<Boolean>()
        {
            public Boolean call() throws Exception
            {
                onEdt(new Runnable()
                {
                    public void run()
                    {
                        for (Window w : Window.getWindows())
                        {
                            if (w != frame && w.isShowing())
                            {
                                for (Component c : all(w))
                                {
                                    if (kind.isInstance(c))
                                    {
                                        found.set(w);
                                    }
                                }
                            }
                        }
                    }
                });
                return found.get() != null;
            }
        });
        return found.get();
    }

    /** Presses the button with the given text in the window (later, on the event thread). */
    static void press(final Window w, final String buttonText) throws Exception
    {
        final AtomicReference<AbstractButton> button = new AtomicReference<AbstractButton>();
        waitFor("button " + buttonText, new Callable<Boolean>()
        {
            public Boolean call() throws Exception
            {
                onEdt(new Runnable()
                {
                    public void run()
                    {
                        for (Component c : all(w))
                        {
                            if (c instanceof AbstractButton && buttonText.equals(((AbstractButton)c).getText())
                                && c.isEnabled() && c.isShowing())
                            {
                                button.set((AbstractButton)c);
                            }
                        }
                    }
                });
                return button.get() != null;
            }
        });
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run() { button.get().doClick(0); }
        });
    }

    /**
     * Confirms a dialog whatever its confirming button is: types yes where a confirmation text is
     * asked for, then presses Yes or OK.
     */
    static void answer(final Window w) throws Exception
    {
        final String[] button = new String[1];
        onEdt(new Runnable()
        {
            public void run()
            {
                for (Component c : all(w))
                {
                    if (c instanceof javax.swing.JTextField)
                    {
                        ((javax.swing.JTextField)c).setText("yes");
                    }
                }
                for (Component c : all(w))
                {
                    if (c instanceof AbstractButton && c.isShowing() && button[0] == null)
                    {
                        String text = ((AbstractButton)c).getText();
                        if ("Yes".equals(text) || "OK".equals(text) || "Yes...".equals(text) || "OK...".equals(text))
                        {
                            button[0] = text;
                        }
                    }
                }
            }
        });
        if (button[0] == null)
        {
            throw new AssertionError("nothing to confirm in\n" + allText(w));
        }
        press(w, button[0]);
    }

    /** Waits for the dialog to go away. */
    static void gone(final Window w) throws Exception
    {
        waitFor("dialog closed", new Callable<Boolean>()
        {
            public Boolean call() { return !w.isShowing(); }
        });
    }

    static List<Component> all(Component c)
    {
        List<Component> out = new ArrayList<Component>();
        out.add(c);
        if (c instanceof Container)
        {
            for (Component child : ((Container)c).getComponents())
            {
                out.addAll(all(child));
            }
        }
        return out;
    }

    /** The index-th component of the given kind in the window, in layout order. */
    static Component find(Window w, Class kind, int index)
    {
        int n = 0;
        for (Component c : all(w))
        {
            if (kind.isInstance(c))
            {
                if (n++ == index)
                {
                    return c;
                }
            }
        }
        throw new AssertionError("no " + kind.getSimpleName() + " number " + index + " in\n" + allText(w));
    }

    /** Sets the text of the index-th text component of the given kind. */
    static void setText(final Window w, final Class kind, final int index, final String text) throws Exception
    {
        onEdt(new Runnable()
        {
            public void run() { ((JTextComponent)find(w, kind, index)).setText(text); }
        });
    }

    /** The volume with the given label as the facade knows it, or null. */
    static zaltevo.v0830api00.sam.jal.VolumeInfo volume(StorageArrayFacade facade, String label)
    {
        zaltevo.v0830api00.sam.jal.VolumeInfo[] volumes = facade.getStorageArrayInfo().getVolumeInfos();
        for (int i = 0; i < volumes.length; i++)
        {
            if (label.equals(volumes[i].getUserAssignedLabel()))
            {
                return volumes[i];
            }
        }
        return null;
    }

    /** The number of showing components of the given kind in the window. */
    static int count(final Window w, final Class kind) throws Exception
    {
        final int[] n = new int[1];
        onEdt(new Runnable()
        {
            public void run()
            {
                for (Component c : all(w))
                {
                    if (kind.isInstance(c) && c.isShowing())
                    {
                        n[0]++;
                    }
                }
            }
        });
        return n[0];
    }

    /** The titles and texts of the window and its components, one string. */
    static String allText(Window w)
    {
        StringBuilder b = new StringBuilder();
        if (w instanceof java.awt.Dialog)
        {
            b.append(((java.awt.Dialog)w).getTitle()).append('\n');
        }
        if (w instanceof java.awt.Frame)
        {
            b.append(((java.awt.Frame)w).getTitle()).append('\n');
        }
        for (Component c : all(w))
        {
            if (c instanceof javax.swing.JLabel)
            {
                b.append(((javax.swing.JLabel)c).getText()).append('\n');
            }
            else if (c instanceof JTextComponent)
            {
                b.append(((JTextComponent)c).getText()).append('\n');
            }
            else if (c instanceof AbstractButton)
            {
                b.append(((AbstractButton)c).getText()).append('\n');
            }
        }
        return b.toString();
    }

    /** The logical view tree of the window. */
    static JTree logicalTree(MainFrame frame)
    {
        for (Component c : all(frame.m_ConfigurationView))
        {
            if (c instanceof JTree)
            {
                return (JTree)c;
            }
        }
        throw new AssertionError("no logical tree");
    }

    /** The text of every node of the logical tree, expanded. */
    static String treeText(final MainFrame frame) throws Exception
    {
        final StringBuilder b = new StringBuilder();
        onEdt(new Runnable()
        {
            public void run()
            {
                JTree tree = logicalTree(frame);
                for (int i = 0; i < tree.getRowCount(); i++)
                {
                    tree.expandRow(i);
                }
                TreeModel model = tree.getModel();
                appendNodes(model, model.getRoot(), b);
            }
        });
        return b.toString();
    }

    private static void appendNodes(TreeModel model, Object node, StringBuilder b)
    {
        b.append(node).append('\n');
        for (int i = 0; i < model.getChildCount(node); i++)
        {
            appendNodes(model, model.getChild(node, i), b);
        }
    }

    /** Selects the first node of the logical tree whose text holds the given part. */
    static void select(final MainFrame frame, final String textPart) throws Exception
    {
        treeText(frame);
        waitFor("tree node " + textPart, new Callable<Boolean>()
        {
            public Boolean call() throws Exception
            {
                final boolean[] done = new boolean[1];
                onEdt(new Runnable()
                {
                    public void run() { done[0] = selectNode(frame, textPart); }
                });
                return done[0];
            }
        });
    }

    private static boolean selectNode(MainFrame frame, String textPart)
    {
        {
            {
                JTree tree = logicalTree(frame);
                for (int i = 0; i < tree.getRowCount(); i++)
                {
                    tree.expandRow(i);
                }
                for (int i = 0; i < tree.getRowCount(); i++)
                {
                    TreePath path = tree.getPathForRow(i);
                    if (String.valueOf(path.getLastPathComponent()).contains(textPart))
                    {
                        tree.setSelectionPath(path);
                        return true;
                    }
                }
                return false;
            }
        }
    }
}
