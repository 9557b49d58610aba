package zaltevo.v0830api00.sam.scriptengine;

/**
 * DoubleAttributeValuePair object used by the command execution engine to pass attribute value pairs
 * from the expression evaluator to the command executor.
 *
 */
public class DoubleAttributeValuePair extends Attribute
{
	private double m_Value;

	/**
	 * Constructs a DoubleAttributeValuePair object.
	 */
	public DoubleAttributeValuePair()
	{
		super();
		m_Value = 0;
	}

	/**
	 * Constructs a DoubleAttributeValuePair object.
	 *
	 * @param type the value for the m_AttributeType class attribute
	 */
	public DoubleAttributeValuePair(int type)
	{
		super(type);
		m_Value = 0;
	}

	/**
	 * Constructs a DoubleAttributeValuePair object.
	 *
	 * @param type the value for the m_AttributeType class attribute
	 * @param val the value for the Value class attribute
	 */
	public DoubleAttributeValuePair(int type, double val)
	{
		// The implicit super() sets INVALID_ATTRIBUTE before the real type is assigned here.
		setAttributeType(type);
		m_Value = val;
	}

	/**
	 * Constructs a DoubleAttributeValuePair object.
	 *
	 * @param type the value for the m_AttributeType class attribute
	 * @param val the value for the Value class attribute
	 */
	public DoubleAttributeValuePair(int type, String val)
	{
		setAttributeType(type);
		// new Double parses the text, trimming surrounding whitespace, so " 2.5" gives 2.5. A null
		// argument throws NullPointerException and unparseable text throws NumberFormatException,
		// and both reach the caller.
		Double doubleVal = new Double(val);
		m_Value = doubleVal.doubleValue();
	}

	/**
	 * Returns the value of the m_Value field.
	 *
	 * @return the value of the m_Value field
	 */
	public double getValue()
	{
		return m_Value;
	}

	/**
	 * Sets the value of the m_Value field.
	 *
	 * @param val the value for the m_Value field
	 */
	public void setValue(double val)
	{
		m_Value = val;
	}
}
