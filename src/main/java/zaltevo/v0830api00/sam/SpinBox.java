package zaltevo.v0830api00.sam;

import java.text.DecimalFormatSymbols;

/**
 * A spin box is a text field that is augmented by two small buttons.  These
 * buttons can be pressed to increase or decrease the text field contents
 * by an increment that can be set.  This class is implemented using a
 * BaseSpinBox object.
 */
public class SpinBox extends BaseSpinBox {
	/** value of the spinner's position */
	private int m_Value = 0;
	/** size of jump when the spinner's position is changed by the operator */
	private int m_Increment = 1;
	/** minimum value that the spinner is allowed to take */
	private int m_MinimumValue = 0;
	/** maximum value that the spinner is allowed to take */
	private int m_MaximumValue = 100;
	/**
	 * Taken from the default locale, because typed text is checked for this sign.
	 */
	private char m_MinusSign = (new DecimalFormatSymbols()).getMinusSign();

	/**
	 * Constructor for the spin box.
	 */
	public SpinBox() {
		super();
		// Field initializers have run by now, so this shows "0" within the default range of 0 to
		// 100.
		setPosition(m_Value);
	}

	/**
	 * Decreases the value by the increment.
	 */
	public void decreaseValue() {
		setPosition(m_Value - m_Increment);
	}

	/**
	 * Returns the value of the spin box.
	 */
	public int getValue() {
		return m_Value;
	}

	/**
	 * Increases the value by the increment.
	 */
	public void increaseValue() {
		setPosition(m_Value + m_Increment);
	}

	/**
	 * Checks whether a change in the contents of the text field is acceptable.
	 *
	 * @param oldString the current text in the text box (before the change)
	 * @param offset where the modification is to occur
	 * @param newString the new text (if any) to be inserted at the position
	 *
	 * @return <b>true</b> if the new text is an integer without a minus sign
	 * and the result fits within the maximum length
	 */
	protected boolean isAcceptableText(String oldString, int offset, String newString) {
		boolean acceptable = false;
		// The replaced text is not subtracted. With a maximum of 3, "12" plus "5" is accepted and
		// "12" plus "34" is rejected.
		int resultingLength = oldString.length() + newString.length();

		try {
			// Try to parse the inserted text to see if it is an integer
			new Integer(newString);

			// If no illegal strings encountered, check the length
			if (newString.indexOf(m_MinusSign) == -1) { // Minus sign wasn't found
				// A maximum length of 0 means no limit. Negative text is rejected even when it
				// parses, and empty text fails the parse.
				if (getMaximumLength() == 0 || resultingLength <= getMaximumLength())
					acceptable = true;
			} // if (newString.indexOf(minusSign) == -1)
		} // try
		catch (NumberFormatException nfe) {}

		return acceptable;
	}

	/**
	 * Tries to extract the value from the text string.  If it fails then
	 * the minimum value is used.
	 *
	 * @param numericString the string to be interpreted as a number
	 */
	protected void parseValueString(String numericString) {
		// Empty or unparsable text falls back to the minimum, and setPosition still clamps the
		// result.
		int newValue = m_MinimumValue;

		if (numericString.length() > 0) {
			try {
				newValue = Integer.parseInt(numericString);
			} // try
			catch (NumberFormatException nfe) {
				newValue = m_MinimumValue;
			}
		} // if

		setPosition(newValue);
	}

	/**
	 * Sets the size of the increment for this spin box.
	 */
	public void setIncrement(int newValue) {
		// Not checked, so a negative increment makes the buttons work in reverse.
		m_Increment = newValue;
	}

	/**
	 * Sets the maximum value valid for the spin box.
	 */
	public void setMaximum(int maximum) {
		// The current value is not re-clamped until the next setPosition. The bounds assume the
		// minimum is not above the maximum.
		m_MaximumValue = maximum;
	}

	/**
	 * Sets the minimum value valid for the spin box.
	 */
	public void setMinimum(int minimum) {
		m_MinimumValue = minimum;
	}

	/**
	 * Sets the position of the spin box
	 *
	 * @param newValue the new position of the spin box
	 */
	public void setPosition(int newValue) {
		int oldValue = m_Value;

		// Clamps the value, so 150 becomes 100 with the default bounds.
		if (newValue < m_MinimumValue)
			m_Value = m_MinimumValue;
		else if (newValue > m_MaximumValue)
			m_Value = m_MaximumValue;
		else
			m_Value = newValue;

		// Set the display
		setText(Integer.toString(m_Value));

		// Listeners are told only when the stored value actually changes.
		if (m_Value != oldValue)
			fireChangeEvent();
	}
}
