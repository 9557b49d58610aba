/*
 * Shows a borderless window with an icon and a message from SamResource, centred over a parent
 * window, and disables the parent while it exists. Two listeners tie their lifetimes together.
 * Activating the parent brings the busy window to the front, and closing the parent disposes it.
 * Closing the busy window re-enables the parent before disposing it. dispose detaches both
 * listeners, strips all child components and marks the window disposed so image updates for its
 * icon stop.
 */
package zaltevo.v0830api00.sam;

import zaltevo.v0830api00.sam.util.WorkaroundJLabel;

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

public class BusyWindow extends JWindow {
	static class BusyWindowListener extends WindowAdapter {
		/** outer class reference */
		private final BusyWindow owner;

		BusyWindowListener(BusyWindow owner) {
			this.owner = owner;
		}

		public void windowClosing(WindowEvent event) {
			// Only this path re-enables the parent; dispose alone leaves it disabled.
			owner.m_Parent.removeWindowListener(owner.m_ParentListener);
			owner.m_Parent.setEnabled(true);
			owner.setVisible(false);
			owner.dispose();
		}
	}

	static class ParentWindowListener extends WindowAdapter {
		/** outer class reference */
		private final BusyWindow owner;

		ParentWindowListener(BusyWindow owner) {
			this.owner = owner;
		}

		public void windowActivated(WindowEvent event) {
			// Keeps the busy window above the disabled parent whenever the parent is brought
			// forward.
			if (owner.isVisible()) {
				owner.toFront();
				owner.requestFocus();
			}
		}

		public void windowClosing(WindowEvent event) {
			owner.setVisible(false);
			owner.dispose();
		}
	}

	private Window m_Parent = null;

	private ParentWindowListener m_ParentListener;
	private BusyWindowListener m_BusyWindowListener;

	/**
	 * Set by dispose; afterwards imageUpdate returns false, which tells the image producer to stop
	 * sending updates to this window.
	 */
	private boolean m_BusyWindowDisposed;

	public BusyWindow(Window parent) {
		JPanel thePanel;
		JPanel theLabelPanel;
		JTextArea theTextArea = new JTextArea();
		Point parentLocation;
		Rectangle parentBounds;
		Point parentCenter;
		int myX, myY;

		JLabel iconLabel = new WorkaroundJLabel();
		JLabel workingLabel = new WorkaroundJLabel();
		thePanel = new JPanel();
		theLabelPanel = new JPanel();
		parentLocation = parent.getLocation();
		parentBounds = parent.getBounds();
		parentCenter = new Point();

		m_Parent = parent;
		m_BusyWindowDisposed = false;

		thePanel.setLayout(new BorderLayout());
		theLabelPanel.setLayout(new BorderLayout(10, 10));

		// This 100x50 size is provisional. Centring below uses the preferred size, which is set
		// just before the location is computed.
		setSize(100, 50);
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add("Center", thePanel);

		thePanel.setBorder(BorderFactory.createBevelBorder(BevelBorder.RAISED));

		theLabelPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		iconLabel.setIcon(SamResource.getIcon(this.getClass(), "BUSY_ICON"));
		theLabelPanel.add("West", iconLabel);
		workingLabel.setText(SamResource.getString("BUSY_WINDOW_WORKING"));
		theLabelPanel.add("Center", workingLabel);

		thePanel.add("Center", theLabelPanel);

		// A parent at (100, 200) sized 800 by 600 gives centre (500, 500); a 200 by 60 window is
		// then placed at (400, 470).
		parentCenter.x = parentLocation.x + (parentBounds.width / 2);
		parentCenter.y = parentLocation.y + (parentBounds.height / 2);

		setSize(getPreferredSize());
		myX = parentCenter.x - (getBounds().width / 2);
		myY = parentCenter.y - (getBounds().height / 2);
		setLocation(myX, myY);

		// The parent stays disabled from construction on, even before setVisible is called.
		parent.setEnabled(false);

		m_ParentListener = new ParentWindowListener(this);
		parent.addWindowListener(m_ParentListener);

		m_BusyWindowListener = new BusyWindowListener(this);
		addWindowListener(m_BusyWindowListener);

		getRootPane().revalidate();
		// Resized again after revalidation so the final size matches the laid-out labels; the
		// location computed above is kept.
		setSize(getPreferredSize());
	}

	public void dispose() {
		Container contentPane = getContentPane();

		// m_Parent is cleared below, so a second dispose skips the parent step.
		if (m_Parent != null) {
			m_Parent.removeWindowListener(m_ParentListener);
			m_ParentListener = null;
		}

		removeWindowListener(m_BusyWindowListener);
		m_BusyWindowListener = null;

		if (contentPane != null) {
			// Removes every descendant, since Swing components are containers and the walk
			// recurses into each one.
			removeComponents(contentPane);
		}

		m_BusyWindowDisposed = true;

		m_Parent = null;

		super.dispose();
	}

	public boolean imageUpdate(Image img, int infoflags, int x, int y,
							   int w, int h) {

		if (m_BusyWindowDisposed) {
			return false;
		}

		return super.imageUpdate(img, infoflags, x, y, w, h);
	}

	private void removeComponents(Container cont) {
		Component comp;
		Component[] components = cont.getComponents();

		for (int i = 0; i < components.length; i++) {
			comp = components[i];

			if (comp != null) {
				cont.remove(comp);

				if (comp instanceof Container) {
					removeComponents((Container) comp);
				}
			}
		}
	}

	public void setVisible(boolean isVisible) {
		super.setVisible(isVisible);

		if (isVisible) {
			// Showing the window also asks for focus so it takes keyboard input.
			requestFocus();
		}
	}
}
