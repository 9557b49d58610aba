package zaltevo.v0830api00.sam.scriptengine;

/**
 * BooleanAttributeValuePair object used by the command execution engine to pass attribute value pairs
 * from the expression evaluator to the command executor.
 *
 */
public class BooleanAttributeValuePair extends Attribute
{
	private boolean value;

	/**
	 * Constructs a BooleanAttributeValuePair object.
	 */
	public BooleanAttributeValuePair()
	{
		super();
		// An unset boolean value reads as false.
		value = false;
	}

	/**
	 * Constructs a BooleanAttributeValuePair object.
	 *
	 * @param type the value for the m_AttributeType class attribute
	 */
	public BooleanAttributeValuePair(int type)
	{
		super(type);
		value = false;
	}

	/**
	 * Constructs a BooleanAttributeValuePair object.
	 *
	 * @param type the value for the m_AttributeType class attribute
	 * @param val the value for the Value class attribute
	 */
	public BooleanAttributeValuePair(int type, String val)
	{
		// The implicit super() sets INVALID_ATTRIBUTE first; this call then replaces it.
		setAttributeType(type);
		// Only "true", in any letter case, gives true. Any other text, such as "yes" or "1", gives
		// false. val must not be null, because equalsIgnoreCase is called on it.
		if (val.equalsIgnoreCase("true"))
			value = true;
		else
			value = false;
	}

	/**
	 * Constructs a BooleanAttributeValuePair object.
	 *
	 * @param type the value for the m_AttributeType class attribute
	 * @param val the value for the Value class attribute
	 */
	public BooleanAttributeValuePair(int type, boolean val)
	{
		setAttributeType(type);
		value = val;
	}

	/**
	 * Returns the value of the value field.
	 *
	 * @return the value of the value field
	 */
	public boolean getValue()
	{
		return value;
	}

	/**
	 * Sets the value of the value field.
	 *
	 * @param val the value for the value field
	 */
	public void setValue(boolean val)
	{
		value = val;
	}
}
