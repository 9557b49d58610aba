package zaltevo.v0830api00.sam;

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

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JRootPane;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

/**
 * This class extends JDialog with a few extra features.
 * Closing the window (close box or Escape) closes the dialog and
 * re-enables its parent.
 *
 * The setVisible() method is overridden so that it either disables the
 * parent while the dialog is shown, or makes the dialog Java modal.
 */
public class ParentModalDialog extends JDialog
{
	/**
	 * This may be null. The dialog is then made Java modal when shown, because there is no parent
	 * to disable.
	 */
	Window m_ParentToDialog;
	boolean m_IsSystemModal = false;
	EscapeListener m_EscapeListener = null;
	boolean m_ComponentsAdjusted = false;
	private ParentWindowListener m_ParentListener;

	/** The component to first give focus */
	private JComponent m_FocusComponent = null;

	// true when running on Windows; the parent listener then brings this dialog forward
	private boolean m_IsWindows = false;

	// the window listener object for us
	private SymWindow m_WindowListener = null;

	// the component that the escape action listener as been added to
	private JComponent m_EscapeComponent = null;

    private JRootPane m_RootPane = null;

	public ParentModalDialog( Window theParent)
	{
		// With no owner, JDialog uses Swing's shared hidden frame, so the cast holds. Copying the
		// parent's icon there affects every dialog that shares that frame.
		super();
		// Displayable from the start: the shared hidden frame disposes the dialogs it owns that
		// are not displayable when another of its dialogs closes, which would empty a box that
		// setVisible shows later on the event thread.
		addNotify();
        Image image = null;
        Frame owner = (Frame)getParent();

        if (theParent instanceof Frame)
            image = ((Frame)theParent).getIconImage();

        if( image != null)
            owner.setIconImage(image);

		m_ParentToDialog = theParent;

        // The parent listener is only added when there is a parent, and dispose() only removes it
        // in that case.
        if( theParent != null)
        {
    		m_ParentListener = new ParentWindowListener( this);
        	theParent.addWindowListener( m_ParentListener);
        }

    	// create our listener
		m_WindowListener = new SymWindow( this);
		addWindowListener( m_WindowListener);

    	// Setup to close the window when an escape is received
        m_EscapeListener = new EscapeListener();
        m_RootPane = getRootPane();
        // Escape dispatches WINDOW_CLOSING, so it follows the same path as the close box, through
        // SymWindow and closeWindow().
        m_RootPane.registerKeyboardAction(
                            m_EscapeListener,
                            KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0, false ),
                            JComponent.WHEN_IN_FOCUSED_WINDOW
                                          );
	}


	/**
	 * The constructor which contains the additional isModal parameter
	 *
	 * @param theIsModal - true if the dialog should be a Java modal dialog.
	 */
	public ParentModalDialog( Window theParent, boolean theIsModal)
	{
		// The flag is only read when setVisible() is called, so setting it after construction is
		// enough.
		this( theParent);
		// do we want a modal dialog?
		m_IsSystemModal = theIsModal;
	}


	/**
	 * Allow callers to add additional components that can receive
	 * the callback so that it closes the dialog.
	 */
	public void addEscapeListener( JComponent theComponent)
	{
		// Only the last component passed here is remembered, so dispose() unregisters Escape from
		// that one alone.
		theComponent.registerKeyboardAction( m_EscapeListener,
											KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0, false ),
											JComponent.WHEN_IN_FOCUSED_WINDOW);
        m_EscapeComponent = theComponent;
	}


    public void addNotify()
	{
		Point point;
		Component components[];
		// The size is taken before super.addNotify(), because the frame insets are only known once
		// the peer exists.
		Dimension dimension = getSize();
		super.addNotify();

		// Runs once only. Without the flag, a second addNotify would grow the window and shift the
		// components again.
		if( m_ComponentsAdjusted)
			return;

		// For example, 300 x 200 with insets of 24 top, 4 bottom, 4 left and 4 right becomes 308 x
		// 228.
		setSize( getInsets().left + getInsets().right + dimension.width, getInsets().top + getInsets().bottom + dimension.height);
		components = getContentPane().getComponents();
		for(int i = 0; i < components.length; i++)
		{
			point = components[i].getLocation();
			point.translate( getInsets().left, getInsets().top);
			components[i].setLocation( point);
		}

		m_ComponentsAdjusted = true;
	}

	/**
	 * Method that is called to display the Dialog
	 *
	 * The parent window is disabled if the dialog is not
	 * supposed to be Java modal.
	 *
	 * @param theVisibleFlag - true is you want the Dialog visible
	 */
	public void checkIfModal( boolean theVisibleFlag)
	{
		// check the OS
        String os = System.getProperty("os.name");

        // if the dialog is getting displayed
        if( theVisibleFlag == true)
        {
        	// m_IsWindows is only ever set to true here. ParentWindowListener reads it.
        	if(os.indexOf( "Windows") != -1)
        		m_IsWindows = true;

        	// we need to positioning this window before we make it visible
        	setLocationRelativeTo( m_ParentToDialog);

        	// should it be modal to its parent
        	if (( m_ParentToDialog != null) && (m_IsSystemModal == false))
        	{
        		// The parent stays disabled until closeWindow() re-enables it.
        		m_ParentToDialog.setEnabled( false);
        	}
        	else
        	{
        		// super is called directly because this class's setModal() ignores its argument.
        		super.setModal( true);
        	}
        }

        // make use of super()
        super.setVisible( theVisibleFlag);
	}


	/**
	 * Called to close dialog
	 */
	protected void closeWindow()
	{
        // When the dialog is not system modal, hiding is deferred through invokeLater, while the
        // parent is re-enabled immediately.
        setVisible( false);

		// bring up the parent to the front
        if( m_ParentToDialog != null)
       	{
       		// reactivate frame
       		m_ParentToDialog.setEnabled( true);
       		m_ParentToDialog.toFront();
       	}

        // clean up
        dispose();
	}


	/**
	 * Override the dispose call.  This is needed to ensure that
	 * the window listener is removed.
	 */
    public void dispose()
    {
		// Release all listeners
		removeWindowListener( m_WindowListener);
		// Fields are nulled so the listeners drop their references to this dialog.
		m_WindowListener = null;

		// remove the action listener
	    if( m_EscapeComponent != null)
		{
		    m_EscapeComponent.unregisterKeyboardAction( KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0, false ));
		}

        // clean up the escape listener
        if( m_RootPane != null)
        {
            m_RootPane.unregisterKeyboardAction( KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0, false ));
            m_RootPane = null;
        }
        m_EscapeListener = null;

		// release the parent window listener
		if( m_ParentToDialog != null)
		{
		    // Without this, the parent would keep this disposed dialog reachable and keep
		    // forwarding events to it.
		    m_ParentToDialog.removeWindowListener( m_ParentListener);
		    m_ParentListener = null;
		}

		// Now call base class
        super.dispose();
    }


	/**
	 * Method that allows callers to specify which component
	 * should receive focus by default when it is showing.
	 * Focus is requested when the window is opened.
	 */
	public void setInitialFocusTo( JComponent theFocusComponent)
	{
		m_FocusComponent = theFocusComponent;
	}


    /**
     * This method sets the modal value of the dialog and is not used.
	 * This has been overridden so that we instead decide if it is
	 * modal or not at the time that the dialog will be displayed.
	 *
     * @param theModal - Boolean indicating if the dialog should be modal
     */
    public void setModal( boolean theModal)
    {
		// do nothing(!!!) we use local "m_IsSystemModal" value
    }


    /**
     * Method which can be called to set whether this is a resizable window.
     * This has been overridden so that we can prevent it form happening.
     *
     * @param theResizableFlag - true when you want the dialog to be resizable.
     */
    public void setResizable( boolean theResizableFlag)
    {
    	// do nothing!!! so that we don't support this
	    return;
    }


    /**
     * Shows or hides the dialog.
     *
     * When the dialog is not Java modal, checkIfModal() is run later on the
     * event thread through SwingUtilities.invokeLater(); it disables the
     * parent window and then makes the dialog visible.
     * Otherwise checkIfModal() is called directly and makes the dialog
     * Java modal.
     */
    public void setVisible( boolean isVisible)
    {
		// A final copy is needed so the anonymous Runnable can read it.
		final boolean _isVisible = isVisible;

		// On the deferred path this method returns before the dialog shows. On the direct path a
		// modal setVisible(true) blocks until the dialog is hidden.
		if( m_IsSystemModal == false)
		{
			Runnable r = new Runnable()
			{
				public void run()
				{
				    Thread.yield();

				    // decide if we want to make the dialog Java modal or
				    // to disable it's parent and setVisible() the dialog
				    checkIfModal( _isVisible);
				}
			};
	            SwingUtilities.invokeLater( r);
		}
		else
		{
			checkIfModal( _isVisible);
		}
    }


//==================================
//==== Window Listener Subclass ====
//==================================

	/**
	 * Closes the dialog on a window closing event and gives focus
	 * to the initial component when the window is opened.
	 *
	 * @see WindowAdapter
	 */
	static class SymWindow extends WindowAdapter
	{
		/** reference to thie outer class */
		private final ParentModalDialog owner;

		/**
		 * Constructor
		 * @param owner of thie inner class
		 */
		SymWindow( ParentModalDialog owner)
		{
			this.owner = owner;
		}

		/**
		 * closed the window
		 *
		 * @param event Window event
		 */
		public void windowClosing( WindowEvent event)
		{
			owner.closeWindow();
		}

		/**
		 * Called to open the window and focus the initial component
		 *
		 * @param event Window event
		 */
		public void windowOpened( WindowEvent event)
		{
			// after the window as been made visible
			if( owner.m_FocusComponent != null)
			{
				owner.m_FocusComponent.requestFocus();
			}
		}
	}

	static class ParentWindowListener extends WindowAdapter
	{
		private final ParentModalDialog owner;

		/**
		 * Constructor
		 * @param owner of this innter class
		 */
		ParentWindowListener( ParentModalDialog owner)
		{
			this.owner = owner;
		}

		public void windowActivated( WindowEvent event)
		{
			// Only on Windows while the dialog is visible: activating the parent brings the dialog
			// forward and sends it a synthetic activation event.
			if( owner.isVisible() && owner.m_IsWindows)
			{
				owner.toFront();
				owner.requestFocus();
				owner.dispatchEvent( new WindowEvent( owner, WindowEvent.WINDOW_ACTIVATED));
			}
		}

		public void windowClosing( WindowEvent event)
		{
			// Closing the parent closes the dialog too. Nulling the parent stops later calls from
			// enabling or raising a closing window.
			owner.setVisible( false);
			owner.dispose();
			owner.m_ParentToDialog = null;
		}
	}

    // action for the escape key
    class EscapeListener implements ActionListener
    {
    	/**
    	 * Escape behaves exactly like pressing the close box.
    	 */
    	public void actionPerformed( ActionEvent theActionEvent)
        {
            // fake out every thing to act like close box was pressed
            dispatchEvent( new WindowEvent( ParentModalDialog.this, WindowEvent.WINDOW_CLOSING));
        }
    }

}
