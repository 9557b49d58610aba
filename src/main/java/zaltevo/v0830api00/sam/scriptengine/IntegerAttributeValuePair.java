package zaltevo.v0830api00.sam.scriptengine;

/**
 * IntegerAttributeValuePair object used by the command execution engine to pass attribute value pairs
 * from the expression evaluator to the command executor.
 *
 */
public class IntegerAttributeValuePair extends Attribute
{
	/**
	 * Defaults to 0 when built without a value.
	 */
	private int m_Value;

	/**
	 * Constructs a IntegerAttributeValuePair object.
	 */
	public IntegerAttributeValuePair()
	{
		super();
		m_Value = 0;
	}

	/**
	 * Constructs a IntegerAttributeValuePair object.
	 *
	 * @param type the value for the m_AttributeType class attribute
	 */
	public IntegerAttributeValuePair(int type)
	{
		super(type);
		m_Value = 0;
	}

	/**
	 * Constructs a IntegerAttributeValuePair object.
	 *
	 * @param type the value for the m_AttributeType class attribute
	 * @param val the value for the Value class attribute
	 */
	public IntegerAttributeValuePair(int type, int val)
	{
		// The implicit super() sets INVALID_ATTRIBUTE before this call assigns the real type.
		setAttributeType(type);
		m_Value = val;
	}

	/**
	 * Returns the value of the m_Value field.
	 *
	 * @return the value of the m_Value field
	 */
	public int getValue()
	{
		return m_Value;
	}

	/**
	 * Sets the value of the m_Value field.
	 *
	 * @param val the value for the m_Value field
	 */
	public void setValue(int val)
	{
		m_Value = val;
	}
}
