package zaltevo.v0830api00.sam.scriptengine;

/**
 * StringAttributeValuePair object used by the command execution engine to pass attribute value pairs
 * from the expression evaluator to the command executor.
 *
 */
public class StringAttributeValuePair extends Attribute
{
	private String m_Value;

	/**
	 * Constructs a StringAttributeValuePair object.
	 */
	public StringAttributeValuePair()
	{
		super();
		// A null value means none has been set.
		m_Value = null;
	}

	/**
	 * Constructs a StringAttributeValuePair object.
	 *
	 * @param type the value for the m_AttributeType class attribute
	 */
	public StringAttributeValuePair(int type)
	{
		super(type);
		m_Value = null;
	}

	/**
	 * Constructs a StringAttributeValuePair object.
	 *
	 * @param type the value for the m_AttributeType class attribute
	 * @param val the value for the m_Value class attribute
	 */
	public StringAttributeValuePair(int type, String val)
	{
		setAttributeType(type);
		// val is stored as given, including null.
		m_Value = val;
	}

	/**
	 * Returns the value of the m_Value field.
	 *
	 * @return the value of the m_Value field
	 */
	public String getValue()
	{
		return m_Value;
	}

	/**
	 * Sets the value of the m_Value field.
	 *
	 * @param val the value for the m_Value field
	 */
	public void setValue(String val)
	{
		m_Value = val;
	}
}
