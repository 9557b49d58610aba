package zaltevo.v0830api00.sam;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;

/**
 * This Spin Box control has the capability to handle decimal values as
 * well as the ability to preset the maximum number of digits to the right of
 * the decimal prior to the initialization of the box.
 */
public class DecimalSpinBox extends BaseSpinBox
{
    private double               m_Value             = 0;
    private double               m_Increment         = 1;
    private double               m_MinimumValue      = 0;
    private double               m_MaximumValue      = 100;
    private int                  m_MaxDecimalDigits  = 3;

    private DecimalFormatSymbols m_Symbols           = new DecimalFormatSymbols();
    private DecimalFormat        m_Formatter         = new DecimalFormat();

    /**
     * Declared after m_Symbols, which must already be set when this initializer runs.
     */
    private char                 m_DecimalSeparator  = m_Symbols
                                                         .getDecimalSeparator();
    private char                 m_MinusSign         = m_Symbols.getMinusSign();

    /**
     * This is the constructor to the Decimal SpinBox class
     */
    public DecimalSpinBox()
    {
        // Always three fraction digits, so 2.5 shows as "2.500". Grouping is off, so the text
        // reads back without group separators.
        m_Formatter.setMinimumFractionDigits(m_MaxDecimalDigits);
        m_Formatter.setMaximumFractionDigits(m_MaxDecimalDigits);
        m_Formatter.setMinimumIntegerDigits(1);
        m_Formatter.setGroupingUsed(false);
        setPosition(m_Value);
    }

    /**
     * Decreases the value in the spin box by its current increment.
     */
    public void decreaseValue()
    {
        double newValue;
        // Values below one increment go to 0.0, which setPosition then raises to the minimum if
        // the minimum is higher.
        if (m_Value < m_Increment)
        {
            newValue = 0.0;
        }
        else
        {
            newValue = m_Value - m_Increment;
        }
        setPosition(newValue);
    }

    /**
     * Acccessor method for the current value represented by the spin box
     * 
     * @return Current value for the spin box
     */
    public double getValue()
    {
        // re-read the displayed text;
        // if no valid value exists, default it to the minimum
        parseValueString(getTextValue());
        return m_Value;
    }

    /**
     * Increase the value by the box's current increment.
     */
    public void increaseValue()
    {
        setPosition(m_Value + m_Increment);
    }

    /**
     * Judges the text as it would be after inserting newText at offset; nothing is changed here.
     */
    protected boolean isAcceptableText(String currentValue, int offset,
        String newText)
    {
        boolean acceptable = false;

        String finalText;
        int decimalIndex;

        StringBuffer fullString = new StringBuffer(currentValue).insert(offset,
            newText);

        // A leading separator gets a zero, so ".5" is tested as "0.5". The added zero also counts
        // toward the length limit.
        if (fullString.charAt(0) == m_DecimalSeparator)
        {
            fullString.insert(0, '0');
        }

        finalText = fullString.toString();
        decimalIndex = finalText.indexOf(m_DecimalSeparator);
        try
        {
            Double.valueOf(finalText.replace(m_DecimalSeparator, '.')).doubleValue();
            // Accepted only if it parses, has no minus sign, fits getMaximumLength() when that is
            // non-zero, and has at most m_MaxDecimalDigits after the separator. With 3 digits,
            // "1.234" passes and "1.2345" fails.
            if ((finalText.indexOf(m_MinusSign) == -1) /*
                                                         * no negative values
                                                         * allowed
                                                         */
                && ((getMaximumLength() == 0) || (finalText.length() <= getMaximumLength())) /*
                                                                                               * for
                                                                                               * the
                                                                                               * GUI
                                                                                               * 
                                                                                               */
                && ((decimalIndex < 0) || ((finalText.length() - decimalIndex - 1) <= m_MaxDecimalDigits)))
            {
                acceptable = true;
            }
        }
        catch (Exception e)
        {
        }

        return acceptable;
    }

    /**
     * Empty or unparseable text falls back to the minimum; setPosition then clamps and reformats
     * the result.
     */
    protected void parseValueString(String newValueText)
    {
        double newValue = m_MinimumValue;

        if (newValueText.length() > 0)
        {
            try
            {
                newValue = Double.valueOf(newValueText.replace(m_DecimalSeparator, '.')).doubleValue();
            }
            catch (NumberFormatException nfe)
            {
                newValue = m_MinimumValue;
            }
        }
        setPosition(newValue);
    }

    /**
     * Sets the amount necessary to increase or decrease the value when the
     * up/down arrows of the spin box are pressed.
     * 
     * @param incr
     *            The amount to increase or decrease the value when the
     *            up/down arrows are pressed.
     */
    public void setIncrement(double incr)
    {
        m_Increment = incr;
    }

    /**
     * Sets the maximum value this spin box can represent.
     * 
     * @param max
     *            The maximum value for the spin box.
     */
    public void setMaximum(double max)
    {
        // Does not re-clamp the current value; the new bound applies from the next setPosition.
        m_MaximumValue = max;
    }

    /**
     * Sets the minimum value this spin box can represent.
     * 
     * @param min
     *            The minimum value for the spin box.
     */
    public void setMinimum(double min)
    {
        // As with setMaximum, the current value is not re-clamped here.
        m_MinimumValue = min;
    }

    /**
     * Sets the current value for the spin box (within the maximum and minimum
     * values)
     * 
     * @param value
     *            The value for the spin box (between the minimum and maximum)
     */
    public void setPosition(double value)
    {
        double oldValue = m_Value;

        // Clamps to the range from minimum to maximum. With 0 and 100, 150 becomes 100 and shows
        // as "100.000".
        if (value < m_MinimumValue)
        {
            m_Value = m_MinimumValue;
        }
        else if (value > m_MaximumValue)
        {
            m_Value = m_MaximumValue;
        }
        else
        {
            m_Value = value;
        }

        setText(m_Formatter.format(m_Value));

        // Fires only when the clamped value differs, so setting the same value again, or a value
        // clamped back to the current one, is silent.
        if (m_Value != oldValue)
        {
            fireChangeEvent();
        }
    }
}
