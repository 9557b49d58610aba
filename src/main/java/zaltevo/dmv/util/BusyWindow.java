/*
 * Shows a small undecorated window with a busy icon and a working message centred over a parent
 * component, and disables that parent while it is up. Closing the busy window goes through
 * BusyWindowListener, which re-enables the parent, can give it focus back, and then disposes. When
 * the constructor is given a Window parent, ParentWindowListener raises the busy window each time
 * the parent is activated and disposes it when the parent closes. dispose detaches the listeners,
 * empties the component tree and sets the flag that busyWindowDisposed and imageUpdate read.
 */
package zaltevo.dmv.util;

import zaltevo.dmv.SalsaResource;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JWindow;
import javax.swing.border.BevelBorder;

/*****************************************************************************
 BusyWindow.
*****************************************************************************/
public class BusyWindow extends JWindow 
{
    /**
     * Kept so the closing listener can re-enable the parent; dispose sets it to null.
     */
    private Component m_Parent = null;

    /**
     * Only the Window constructor sets this, so it stays null otherwise; removing a null listener
     * from an AWT window does nothing.
     */
    private ParentWindowListener m_ParentListener = null;
    private BusyWindowListener m_BusyWindowListener = null;
    /**
     * Read only when the busy window closes, so the two-argument constructor can set it after
     * construction without effect on the setup.
     */
    private boolean m_PopParent = true;
    private boolean m_BusyWindowDisposed;
    /********************************************************************
     * BusyWindow constructor
    ********************************************************************/
    public BusyWindow(Component parent)
    {
        constructBusyWindow(parent);
    }
	/********************************************************************
	 * BusyWindow constructor
	********************************************************************/
	public BusyWindow(Component parent, boolean popUpParent)
	{	
		constructBusyWindow(parent);
		m_PopParent = popUpParent;	
	}

	/**
	 * Java picks this overload over the Component one whenever the argument's static type is
	 * Window, so only those callers get the parent listener.
	 */
	public BusyWindow(Window parent)
	{	
		constructBusyWindow(parent);
		
		// Keep the busy window in front when the parent is activated
		m_ParentListener= new ParentWindowListener(this);
		parent.addWindowListener(m_ParentListener);
	}

	public boolean busyWindowDisposed()
	{
		return (m_BusyWindowDisposed);
	}

	/********************************************************************
	 * constructBusyWindow construct method
	********************************************************************/
	private void constructBusyWindow(Component parent)
	{
		JTextArea messageText = new JTextArea();
		JPanel thePanel = new JPanel();
		JPanel theLabelPanel = new JPanel();
		JLabel iconLabel = new JLabel();
		JLabel workingLabel = new JLabel();
		Rectangle parentBounds = parent.getBounds();
		Point parentCenter = new Point();
		Point parentLocation;

		// Send parent to panel for later use
		m_Parent = parent;
		m_BusyWindowDisposed = false;

		// getLocationOnScreen throws when the component is not showing, so the location relative
		// to its container is used in that case.
		if(parent.isShowing())
            parentLocation = parent.getLocationOnScreen();
        else
            parentLocation = parent.getLocation();

		thePanel.setLayout(new BorderLayout());
		theLabelPanel.setLayout(new BorderLayout(10, 10));
		// Placeholder size; the final size is the preferred size once the content has been laid
		// out below.
		setSize(100,50);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add("Center", thePanel);

		thePanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));
		theLabelPanel.setBorder(BorderFactory.createEmptyBorder(5,5,5,5));

		//
		// Add the icon at the left
		//
		iconLabel.setIcon(SalsaResource.getIcon(getClass(), "ICON_BUSY"));
		theLabelPanel.add("West", iconLabel);

		workingLabel.setText(SalsaResource.getString("MESSAGE_BUSY_WORKING"));
		theLabelPanel.add("Center", workingLabel);

		// Add to base panel
		thePanel.add("Center", theLabelPanel);

		//
		// Center the busy window over the parent.
		//
		parentCenter.x = parentLocation.x + parentBounds.width/2;
		parentCenter.y = parentLocation.y + parentBounds.height/2;

		// Centering uses the preferred size the window is given below. For a parent at (200,100)
		// sized 400x300 the centre is (400,250), and this window is offset from it by half its
		// preferred size. Resizing below keeps that top-left corner.
		int myX = parentCenter.x - getPreferredSize().width/2;
		int myY = parentCenter.y - getPreferredSize().height/2;
		setLocation(myX,myY);

		// Disable the parent window action handlers
		parent.setEnabled(false);

		m_BusyWindowListener = new BusyWindowListener(this);
		addWindowListener(m_BusyWindowListener);

		// Revalidating after the labels are added lets setSize below take the full preferred size
		// of the content.
		getRootPane().revalidate();
		setSize(getPreferredSize());
	}//end constructBusyWindow

	/****************************************************************
	 * dispose
	****************************************************************/
	public void dispose()
	{
		// Teardown order: detach the parent listener, drop this window's own listener, strip the
		// components, dispose the native window, and only then mark it disposed. The parent is not
		// re-enabled here; that happens in BusyWindowListener.windowClosing.
		Container contentPane = this.getContentPane();
		if (m_Parent != null)
		{
			if (m_Parent instanceof Window)
			{
				((Window)m_Parent).removeWindowListener(m_ParentListener);
			}
			m_ParentListener = null;
		}
		removeWindowListener(m_BusyWindowListener);
		m_BusyWindowListener = null;
		if (contentPane != null)
		{
			removeComponents(contentPane);
		}
		m_Parent = null;
		super.dispose();
		m_BusyWindowDisposed = true;
	}//end dispose

	/**
	 * After disposal this returns false, which under the ImageObserver contract tells the image
	 * source that no further updates are wanted.
	 */
	public boolean imageUpdate(Image img, int infoflags, int x, int y, int w, int h)
	{
		boolean retval = false;
		if (!m_BusyWindowDisposed)
			retval = super.imageUpdate(img,infoflags,x,y,w,h);
		return (retval);
	}

	/************************************************************
	 * removeComponents
	************************************************************/
	private void removeComponents(Container cont)
	{
		// Walks a snapshot array from getComponents, so removing children from cont during the
		// loop skips none; each removed container is emptied recursively.
		Component comp;
		Component[] components = cont.getComponents();
	
		for (int i=0; i<components.length; i++)
		{
			comp = components[i];
			if (comp != null)
			{
				cont.remove(comp);
				if (comp instanceof Container)
					removeComponents((Container) comp);
			}
		}
	}//end removeComponents

	/*****************************************************************************
	 * WindowAdapter adapter class for busy window parent
	*****************************************************************************/
	static class ParentWindowListener extends WindowAdapter 
	{
		private final BusyWindow busyWindow;

		ParentWindowListener (BusyWindow busyWindow) 
		{
			this.busyWindow = busyWindow;
		}

		/**
		 * Only a visible busy window is raised and focused, so parent activation never brings back
		 * a hidden one.
		 */
		public void windowActivated(WindowEvent event) 
		{
			if (busyWindow.isVisible()) 
			{
				busyWindow.toFront();
				busyWindow.requestFocus();
			}
		}

		/**
		 * The parent is closing, so the busy window hides, unhooks this listener from the parent
		 * and disposes without changing the parent's enabled state.
		 */
		public void windowClosing(WindowEvent event) 
		{
			busyWindow.setVisible(false);
			// Clean up listeners.
			event.getWindow().removeWindowListener(this);
			busyWindow.dispose();
		}
	}
	/*****************************************************************************
	* WindowAdapter adapter class for busy window
	*****************************************************************************/
	static class BusyWindowListener extends WindowAdapter 
	{
		private final BusyWindow busyWindow;

		BusyWindowListener(BusyWindow busyWindow) 
		{
			this.busyWindow = busyWindow;
		}

		/**
		 * Unhooks the parent listener, re-enables the parent before hiding, returns focus to the
		 * parent only when m_PopParent is set, and disposes last because dispose sets m_Parent to
		 * null.
		 */
		public void windowClosing(WindowEvent event) 
		{
			if (busyWindow.m_Parent instanceof Window) 
				((Window) busyWindow.m_Parent).removeWindowListener(busyWindow.m_ParentListener);

			// Re-enable the parent before disposing
			busyWindow.m_Parent.setEnabled(true);
			busyWindow.setVisible(false);

			// Clean up listeners.
			event.getWindow().removeWindowListener(this);
			if (busyWindow.m_PopParent) 
				busyWindow.m_Parent.requestFocus();

			busyWindow.dispose();
		}
	}
}
