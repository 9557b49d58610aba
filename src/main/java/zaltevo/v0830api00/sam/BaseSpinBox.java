/*
 * Builds an abstract spin box from a text field and two arrow buttons laid out by hand, leaving
 * the value itself to subclasses through increaseValue, decreaseValue, parseValueString and
 * isAcceptableText. Each arrow press or Up/Down key first parses the current text, so edits typed
 * into the field are the base for the next step. Holding an arrow steps once at once. The Swing
 * timer then repeats that step after 500 ms and every 100 ms until release, in the direction kept
 * in m_Direction. Typed insertions are filtered by a custom document, and change listeners are
 * notified when a subclass calls fireChangeEvent.
 */
package zaltevo.v0830api00.sam;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JComponent;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.plaf.basic.BasicArrowButton;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

abstract public class BaseSpinBox extends JComponent implements ActionListener {
	static class SpinnerMouseListener extends MouseAdapter {
		/** outer class reference */
		private final BaseSpinBox owner;

		SpinnerMouseListener(BaseSpinBox owner) {
			this.owner = owner;
		}

		public void mousePressed(MouseEvent e) {
			Component source = (Component) e.getSource();

			if (!SwingUtilities.isLeftMouseButton(e)) {
				return;
			}

			// Stops any repeat still running and parses the typed text so the step applies to the
			// value as currently entered.
			owner.m_ActionTimer.stop();
			owner.parseValueString(owner.m_ValueTextField.getText());
			// Reset first so that a press on a disabled arrow leaves later timer ticks doing
			// nothing.
			owner.m_Direction = DIRECTION_NONE;

			if (source == owner.m_UpArrow) {
				owner.m_UpArrow.setBackground(owner.m_ButtonActiveColor);
				if (owner.m_UpArrow.isEnabled()) {
					owner.m_Direction = DIRECTION_INCR;
					owner.increaseValue();
				}
			}
			else if (source == owner.m_DownArrow) {
				owner.m_DownArrow.setBackground(owner.m_ButtonActiveColor);
				if (owner.m_DownArrow.isEnabled()) {
					owner.m_Direction = DIRECTION_DECR;
					owner.decreaseValue();
				}
			}
			// Started even when no direction was set; the first repeat comes after the 500 ms
			// initial delay.
			owner.m_ActionTimer.start();
		}

		public void mouseReleased(MouseEvent e) {
			// Release on either arrow ends repeating and restores both idle colours.
			owner.m_ActionTimer.stop();
			owner.m_UpArrow.setBackground(owner.m_ButtonIdleColor);
			owner.m_DownArrow.setBackground(owner.m_ButtonIdleColor);
		}
	};

	static class TextFieldFocusListener extends FocusAdapter {
		/** outer class reference */
		private final BaseSpinBox owner;

		TextFieldFocusListener(BaseSpinBox owner) {
			this.owner = owner;
		}

		public void focusLost(FocusEvent e) {
			owner.parseValueString(owner.m_ValueTextField.getText());
		}
	};

	/**
	 * Inner rather than static so insertString can reach the enclosing spin box's text field and
	 * isAcceptableText; the owner argument is not stored.
	 */
	class SpinBoxDocument extends PlainDocument {

		SpinBoxDocument(BaseSpinBox owner) {
			super();
		}

		public void insertString(int offset, String string,
								 AttributeSet attributeSet)
				throws BadLocationException {

			// Only insertions are checked and rejected text is dropped silently; deletions pass
			// unfiltered. Text set through setText reaches here too, after the old contents were
			// removed, so the current text is then empty.
			if (isAcceptableText(m_ValueTextField.getText(),
								 offset, string)) {
				super.insertString(offset, string, attributeSet);
			}
		}
	};

	static private class SpinBoxFocusManager extends KeyAdapter {
		/** outer class reference */
		private final BaseSpinBox owner;

		SpinBoxFocusManager(BaseSpinBox owner) {
			this.owner = owner;
		}

		public void keyTyped(KeyEvent e) {
			// Tab typed on a component carrying this listener moves focus into the text field.
			if ((e.getKeyCode() == KeyEvent.VK_TAB) ||
				(e.getKeyChar() == '\t')) {
				owner.m_ValueTextField.requestFocus();
			}
		}
	};

	static private class SpinBoxTextField extends JTextField {
		private final BaseSpinBox owner;

		public SpinBoxTextField(BaseSpinBox owner) {
			this.owner = owner;
			setDocument(this.owner.new SpinBoxDocument(owner));
		}

		public boolean isManagingFocus() {
			return false;
		}
	};

	static private class TextFieldKeyListener extends KeyAdapter {
		/** outer class reference */
		private final BaseSpinBox owner;

		TextFieldKeyListener(BaseSpinBox owner) {
			this.owner = owner;
		}

		public void keyPressed(KeyEvent e) {
			// Enter parses only when m_WatchEnterKey is set. Up and Down parse and then step once,
			// only while the matching arrow is enabled, with key repeat rather than the timer
			// driving repeats.
			if ((e.getKeyCode() == KeyEvent.VK_ENTER) &&
				owner.m_WatchEnterKey) {

				owner.parseValueString(owner.m_ValueTextField.getText());
			}
			else if (e.getKeyCode() == KeyEvent.VK_UP) {
				if (owner.m_UpArrow.isEnabled()) {
					owner.parseValueString(owner.m_ValueTextField.getText());
					owner.increaseValue();
				}
			}
			else if (e.getKeyCode() == KeyEvent.VK_DOWN) {
				if (owner.m_DownArrow.isEnabled()) {
					owner.parseValueString(owner.m_ValueTextField.getText());
					owner.decreaseValue();
				}
			}
		}
	};

	/** indicates whether the user is pressing the up or down buttons */
	private static final int DIRECTION_INCR = 1;
	private static final int DIRECTION_DECR = -1;
	private static final int DIRECTION_NONE = 0;

	/** delays between repeated events while a button is held */
	private static final int TIMER_NORMAL_DELAY = 100;
	private static final int TIMER_INITIAL_DELAY = 500;

	private static Dimension m_PreferredSize = new Dimension(60, 28);
	private static Dimension m_MinimumSize = new Dimension(60, 28);

	private BasicArrowButton m_UpArrow;
	private BasicArrowButton m_DownArrow;
	private SpinBoxTextField m_ValueTextField;

	/**
	 * Sign picks the step the timer repeats: positive increases, negative decreases, zero does
	 * nothing.
	 */
	private int m_Direction = DIRECTION_NONE;
	/**
	 * Only stored and returned here; subclasses read it through getMaximumLength.
	 */
	private int m_MaximumLength = 0;

	private Timer m_ActionTimer;

	private Color m_ButtonActiveColor;
	private Color m_ButtonIdleColor;

	private Vector m_Listeners;

	private SpinnerMouseListener m_MouseListener;
	private TextFieldFocusListener m_TextFocusListener;

	//---- Watch to see if the return key was typed while the user was
	//--   in the value text field.  If so, don't parse the value if this
	//--   flag is false.
	private boolean m_WatchEnterKey = true;


	public BaseSpinBox() {
		m_Listeners = new Vector();

		m_MouseListener = new SpinnerMouseListener(this);
		m_TextFocusListener = new TextFieldFocusListener(this);

		setBorder(new BevelBorder(BevelBorder.LOWERED));

		// Fires every 100 ms after a 500 ms first wait; actionPerformed on this object does the
		// stepping.
		m_ActionTimer = new Timer(TIMER_NORMAL_DELAY, null);
		m_ActionTimer.setInitialDelay(TIMER_INITIAL_DELAY);
		m_ActionTimer.addActionListener(this);

		m_UpArrow = new BasicArrowButton(SwingConstants.NORTH);
		m_DownArrow = new BasicArrowButton(SwingConstants.SOUTH);
		m_ValueTextField = new SpinBoxTextField(this);
		m_ValueTextField.setBorder(null);
		m_ValueTextField.setHorizontalAlignment(SwingConstants.RIGHT);
		m_ValueTextField.setBorder(new EmptyBorder(0, 3, 0, 3));
		m_ValueTextField.addFocusListener(m_TextFocusListener);

		m_UpArrow.setEnabled(true);
		m_DownArrow.setEnabled(true);

		// The pressed colour is a darker shade of the up arrow's default background.
		m_ButtonIdleColor = m_UpArrow.getBackground();
		m_ButtonActiveColor = m_ButtonIdleColor.darker();

		m_UpArrow.addMouseListener(m_MouseListener);
		m_DownArrow.addMouseListener(m_MouseListener);

		setMinimumSize(m_MinimumSize);
		setPreferredSize(m_PreferredSize);
		setSize(m_PreferredSize);
		// Lays out before the children are added, setting their bounds for the 60 by 28 starting
		// size.
		doLayout();

		add(m_UpArrow);
		add(m_DownArrow);
		add(m_ValueTextField);

		//---- Watch for the return key, and up, down arrows
		m_ValueTextField.addKeyListener(new TextFieldKeyListener(this));
	}

	public void actionPerformed(ActionEvent ev) {
		// Each tick repeats one step in the direction chosen by the last arrow press.
		if (m_Direction < 0) {
			decreaseValue();
		}
		else if (m_Direction > 0) {
			increaseValue();
		}
	}

	public void addChangeListener(ChangeListener l) {
		// A listener already present, by equals, is not added twice.
		if (!m_Listeners.contains(l)) {
			m_Listeners.addElement(l);
		}
	}

	/**
	 * Key listeners go to the text field, so they see keystrokes typed into the value.
	 */
	public void addKeyListener(KeyListener l) {
		m_ValueTextField.addKeyListener(l);
	}

	/** decrease the value by one increment */
	abstract protected void decreaseValue();

	public void doLayout() {
		Dimension mySize = getSize();
		Insets insets = getInsets();
		int rightEdge = mySize.width - insets.right;
		// With a 60 by 28 size and insets of 2 all round, arrowSize is 12 and the text field is 44
		// wide. The arrows then sit at x 46, at y 2 and y 14.
		int arrowSize = (mySize.height - insets.top - insets.bottom) / 2;
		int textWidth = mySize.width - insets.right - insets.left - arrowSize;

		m_ValueTextField.setBounds(new Rectangle(insets.left, insets.top,
												 textWidth,
												 mySize.height -
												 insets.top - insets.bottom));

		m_UpArrow.setBounds(new Rectangle(rightEdge - arrowSize, insets.top,
										  arrowSize, arrowSize));

		m_DownArrow.setBounds(new Rectangle(rightEdge - arrowSize,
											insets.top + arrowSize,
											arrowSize, arrowSize));
	}

	protected void fireChangeEvent() {
		ChangeListener currentListener = null;
		Enumeration listeners = null;
		ChangeEvent event = null;

		// One event with this spin box as source goes to every listener in registration order.
		event = new ChangeEvent(this);
		listeners = m_Listeners.elements();

		while (listeners.hasMoreElements()) {
			currentListener = (ChangeListener) listeners.nextElement();
			currentListener.stateChanged(event);
		}
	}

	/** increase the value by one increment */
	abstract protected void increaseValue();

	/** decide whether the given text may be inserted into the spinbox */
	abstract protected boolean isAcceptableText(String currentText,
												int offset, String newText);

	public int getMaximumLength() {
		return m_MaximumLength;
	}

	public String getTextValue() {
		//---- Return a copy
		return new String (m_ValueTextField.getText());
	}

	/**
	 * The composite itself is never a focus stop; focus goes to the text field through
	 * requestFocus.
	 */
	public boolean isFocusTraversable() {
		return false;
	}

	public boolean isManagingFocus() {
		return false;
	}

	abstract protected void parseValueString(String valueString);

	public void removeChangeListener(ChangeListener l) {
		m_Listeners.removeElement(l);
	}

	/**
	 * After this, leaving the text field no longer parses its text.
	 */
	public void removeFocusListener() {
		m_ValueTextField.removeFocusListener(m_TextFocusListener);
	}

	public void requestFocus() {
		m_ValueTextField.requestFocus();
	}

	/**
	 * Enables or disables the three children only; the component's own enabled flag is left
	 * unchanged.
	 */
	public void setEnabled(boolean flag) {
		m_UpArrow.setEnabled(flag);
		m_DownArrow.setEnabled(flag);
		m_ValueTextField.setEnabled(flag);
	}

	public void setMaximumLength(int length) {
		m_MaximumLength = length;
	}

	protected void setText(String valueString) {
		// Selecting everything lets the next keystroke replace the shown value.
		m_ValueTextField.setText(valueString);
		m_ValueTextField.selectAll();
	}

	public void setToolTipText(String text) {
		m_ValueTextField.setToolTipText(text);
	}

	public void setValueTextFieldEnabled(boolean flag) {
		m_ValueTextField.setEnabled(flag);

		if (!flag) {
			// Disabled text is drawn in black, RGB 0, instead of the look and feel's disabled
			// colour.
			m_ValueTextField.
				setDisabledTextColor(new Color(0));
		}
	}

	/*** Flag indicating whether this Spinbox should watch for the
	 * return key to be pressed.
	 *@param value flag true to watch return key, false to not watch
	 */
	public void setWatchEnterKey(boolean value) {
		m_WatchEnterKey = value;
	}
}
