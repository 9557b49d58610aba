/*
 * Builds a dialog that blocks its parent by disabling it while the dialog is shown, and uses Swing
 * modality only when system modality is requested. The dialog is owned by Swing's shared hidden
 * frame, which takes the parent's icon. A listener on the parent, or on the applet's frame, raises
 * the dialog when the parent is activated under Windows and closes it when the parent closes.
 * Escape and the window close control both lead to closeWindow. dispose removes the parent
 * listener, the close listener and the Escape bindings it has kept.
 */
package zaltevo.dmv.util;

import zaltevo.trace.Trace;

import java.applet.Applet;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;

/***********************************************************************************
 * ParentModalDialog
***********************************************************************************/
public abstract class ParentModalDialog extends JDialog
{
    /**
     * At most one of these is non-null, depending on the constructor used; setVisible and dispose
     * branch on them.
     */
    Window m_ParentToDialog;
    Applet m_ParentAppletToDialog;
	/**
	 * The two-argument constructors set this after the one-argument constructor runs; setVisible
	 * applies it just before showing.
	 */
	boolean m_IsSystemModal = false;

    EscapeListener m_EscapeListener = new EscapeListener();
    SymWindow m_WindowListener = new SymWindow(this);
    /**
     * Guards addNotify so the inset adjustment happens once, even if the peer is created again.
     */
    boolean m_ComponentsAdjusted = false;

    private WindowListener m_ParentListener;
    private JComponent m_FocusComponent = null;
	/**
	 * Set the first time the dialog is shown on an os.name containing Windows;
	 * ParentWindowListener raises the dialog only when this is true.
	 */
	private boolean m_IsWindows = false;

    private JComponent m_EscapeListenerComponent = null;
    private JRootPane m_RootPane = null;

    private boolean m_IsDisposed = false;

    public ParentModalDialog(Applet parent) 
    {
        // A null owner gives the dialog Swing's shared hidden frame, which getParent returns and
        // the next line casts.
        super((Frame)null);
        Frame anonymousParentFrame = (Frame)getParent();
        m_ParentAppletToDialog = parent;
        if (parent != null) 
        {
            m_ParentListener = new ParentWindowListener(this);
            // getFrameForComponent returns the frame containing the applet, or a root frame;
            // dispose looks it up the same way to remove the listener.
            Frame appletFrame = JOptionPane.getFrameForComponent(parent);
            appletFrame.addWindowListener(m_ParentListener);
            anonymousParentFrame.setIconImage(appletFrame.getIconImage());
        }
        addWindowListener(m_WindowListener);
        m_RootPane = getRootPane();
        m_RootPane.registerKeyboardAction(
            m_EscapeListener, 
            KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false),
            JComponent.WHEN_IN_FOCUSED_WINDOW
        );
        // Closing from the window control is left to SymWindow calling closeWindow.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    }

    public ParentModalDialog(Applet parent, boolean isModal) 
    {
        this(parent);
        m_IsSystemModal = isModal;
    }

    public ParentModalDialog(Window parent) 
    {
        super((Frame)null);
        Image image = null;
        Frame anonymousParentFrame = (Frame)getParent();
        // Only a Frame parent has an icon to copy; with any other parent the shared frame keeps
        // its own icon.
        if (parent instanceof Frame) 
            image = ((Frame)parent).getIconImage();
        if (image != null) 
            anonymousParentFrame.setIconImage(image);
        m_ParentToDialog = parent;
        if (parent != null) 
        {
            m_ParentListener = new ParentWindowListener(this);
            parent.addWindowListener(m_ParentListener);
        }
        addWindowListener(m_WindowListener);
        m_RootPane = getRootPane();
        m_RootPane.registerKeyboardAction(
            m_EscapeListener, 
            KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false),
            JComponent.WHEN_IN_FOCUSED_WINDOW
        );
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
    }

    public ParentModalDialog(Window parent, boolean isModal) 
    {
        this(parent);
        m_IsSystemModal = isModal;
    }	

    /**
     * Only the most recent component is remembered, so dispose unbinds Escape from that one alone.
     */
    public void addEscapeListener(JComponent comp) 
    { 
        comp.registerKeyboardAction(
            m_EscapeListener, 
            KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false),
            JComponent.WHEN_IN_FOCUSED_WINDOW
        );
        m_EscapeListenerComponent = comp;
    }
    
    public void addNotify() 
    {
        // The size is read before super.addNotify creates the native peer, because getInsets
        // reports the decoration sizes only after that. For example, 300x200 with insets left 4,
        // right 4, top 23 and bottom 4 becomes 308x227, and a component at (10,10) moves to
        // (14,33).
        Dimension d = getSize();
        super.addNotify();
        if (m_ComponentsAdjusted) 
            return;
        setSize(
            getInsets().left + getInsets().right + d.width,
            getInsets().top + getInsets().bottom + d.height
            );
        Component components[] = getContentPane().getComponents();
        for (int i = 0; i < components.length; i++) 
        {
            Point p = components[i].getLocation();
            p.translate(getInsets().left, getInsets().top);
            components[i].setLocation(p);
        }
        m_ComponentsAdjusted = true;
        return;
    }//end addNotify

    /**
     * Default close for Escape and the window control; subclasses can override it to act on the
     * close first.
     */
    protected void closeWindow() 
    {
        setVisible(false);
        dispose();
    }

    public void dispose() 
    {
        // Check the disposed variable, and warn those who call dispose
        // more than once.	
        if ( m_IsDisposed)
        {
            // A repeat call is traced with a stack trace but still runs the full teardown below.
            Trace.println(33, new StringBuffer("dispose called on an already disposed object - ")
                .append(this.getClass().getName()).append('@').append(Integer.toHexString(hashCode())).toString());
            Trace.printStackTrace(33, new Throwable());
        }
        else
        {
            Trace.println(33, new StringBuffer("dispose called on ")
                .append(this.getClass().getName()).append('@').append(Integer.toHexString(hashCode())).toString());
            m_IsDisposed = true;
        }
        
        // Listener removal mirrors the constructors: the window parent, or the frame containing
        // the applet.
        if (m_ParentToDialog != null) 
            m_ParentToDialog.removeWindowListener(m_ParentListener);
        if (m_ParentAppletToDialog != null) 
        {
            JOptionPane.getFrameForComponent(m_ParentAppletToDialog).removeWindowListener(m_ParentListener);
        }
        m_ParentListener = null;
        removeWindowListener(m_WindowListener);
        m_WindowListener = null;
        if (m_EscapeListenerComponent != null)
        {
            m_EscapeListenerComponent.unregisterKeyboardAction( KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false));
        }
        if (m_RootPane != null) 
        {
            m_RootPane.unregisterKeyboardAction( KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false));
            m_RootPane = null;
        }
        m_EscapeListener = null;
        super.dispose();		
    }
    public WindowListener getParentListener() { return(m_ParentListener); }

    /**
     * Drops the close listener and the root pane's Escape binding but keeps the parent listener;
     * it needs m_RootPane, which dispose clears.
     */
    public void removeAllListeners() 
    {
        removeWindowListener(m_WindowListener);
        m_RootPane.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false));
    }

    /**
     * SymWindow reads this when the window opens, so it must be set before the dialog is first
     * shown.
     */
    public void setInitialFocusTo(JComponent focusComponent) 
    { m_FocusComponent = focusComponent; 
    }
    
    public void setModal(boolean b) 
    { 
        // ignored; modality is controlled by m_IsSystemModal
    }

    /**
     * Needs a Window parent, because m_ParentToDialog is used without a null check; the new
     * listener is also the one dispose removes later.
     */
    public void setParentListener(WindowListener parentListener) 
    {
        m_ParentToDialog.removeWindowListener(m_ParentListener);
        m_ParentListener = parentListener;
        m_ParentToDialog.addWindowListener(m_ParentListener);
    }
	
    public void setResizable(boolean b) 
    { 
        // ignored; the dialog keeps its resizable state
    }
    
    public void setVisible(boolean b) 
    {
        String osName;

        osName = System.getProperty("os.name");

        if (b)
        {
            // Warn when the dialog is already visible
            if ( isVisible())
            {
                Trace.println(33, new StringBuffer("setVisible(true) called on an already visible object ")
                    .append(this.getClass().getName()).append('@').append(Integer.toHexString(hashCode())).toString());
                Trace.printStackTrace(33, new Throwable());
            }
            else
            {
                Trace.println(33, new StringBuffer("setVisible(true) called on ")
                    .append(this.getClass().getName()).append('@').append(Integer.toHexString(hashCode())).toString());
            }
            // m_IsWindows is only ever set to true here and never reset.
            if (osName.indexOf("Windows") != -1)
                m_IsWindows = true;

            // The applet parent is checked first; the parent is disabled before the dialog
            // appears, and the dialog is centred on it.
            if (m_ParentAppletToDialog != null)
            {
                m_ParentAppletToDialog.setEnabled(false);
                setLocationRelativeTo(m_ParentAppletToDialog);
            }
            else if (m_ParentToDialog != null)
            {
                m_ParentToDialog.setEnabled(false);
                setLocationRelativeTo(m_ParentToDialog);
            }
            
			// Modality is set before super.setVisible, since showing a modal dialog blocks until
			// the dialog is hidden.
			if (m_IsSystemModal)
			{
				super.setModal(true);
			}
        }
        else 
        {
            // Warn when the dialog is already invisible
            if ( !isVisible())
            {
                Trace.println(33, new StringBuffer("setVisible(false) called on an aready invisible")
                    .append(this.getClass().getName()).append('@').append(Integer.toHexString(hashCode())).toString());
                Trace.printStackTrace(33, new Throwable());
            }
            else
            {
                Trace.println(33, new StringBuffer("setVisible(false) called on ")
                    .append(this.getClass().getName()).append('@').append(Integer.toHexString(hashCode())).toString());
            }

            // The parent is re-enabled before the dialog hides, and only a window parent is
            // brought to the front.
            if (m_ParentToDialog != null) 
            {
                m_ParentToDialog.setEnabled(true);
                // Bring the parent back to front
                m_ParentToDialog.toFront();
            }
            
            if (m_ParentAppletToDialog != null)
            {
                m_ParentAppletToDialog.setEnabled(true);
            }
        }
        super.setVisible(b);
    }	

    /******************************************************************* 
    * helper class ParentWindowListener as class def to bring
    * the dialog to front when the parent is activated
    *******************************************************************/
    static class ParentWindowListener extends WindowAdapter 
    {
        private final ParentModalDialog dialog;

        ParentWindowListener(ParentModalDialog dialog) 
        {
            this.dialog = dialog;
        }

        public void windowActivated(WindowEvent e) 
        {
            // Dispatching WINDOW_ACTIVATED lets the dialog's own listeners react as if the dialog
            // had been activated directly.
            if (dialog.isVisible() && dialog.m_IsWindows) 
            {
                dialog.toFront();
                dialog.requestFocus();
                // send the dialog an activated event
                dialog.dispatchEvent(new WindowEvent(dialog,WindowEvent.WINDOW_ACTIVATED)); 
            }
        }

        // closing the parent also closes the dialog
        public void windowClosing(WindowEvent ev) 
        {
            // Calls setVisible and dispose directly, so a closeWindow override is not run when the
            // parent closes.
            dialog.setVisible(false);
            dialog.dispose();
        }
    }

    /******************************************************************* 
    * Helper class SymWindow to respond to user request to close the
    * Dialog Window from the Window bar.
    *******************************************************************/
    static class SymWindow extends WindowAdapter 
    {
        private final ParentModalDialog dialog;

        SymWindow(ParentModalDialog adaptee) 
        {
            this.dialog = adaptee;
        }

        public void windowClosing(WindowEvent event) 
        {
            dialog.closeWindow();
        }

        public void windowOpened(WindowEvent event) 
        {
            // The initial focus request waits for windowOpened, when the dialog can take focus.
            if (dialog.m_FocusComponent != null) 
                dialog.m_FocusComponent.requestFocus();
        }
    }
	
//
// LISTENERS
//

    // ActionListener for the escape key hitting the dialog
    class EscapeListener implements ActionListener 
    {
        public void actionPerformed(ActionEvent e) 
        {
            // Escape dispatches the same WINDOW_CLOSING that the close control sends, so it
            // reaches SymWindow.windowClosing and then closeWindow.
            dispatchEvent(new WindowEvent(ParentModalDialog.this, WindowEvent.WINDOW_CLOSING));
        }
    }
}//end ParentModalDialog
