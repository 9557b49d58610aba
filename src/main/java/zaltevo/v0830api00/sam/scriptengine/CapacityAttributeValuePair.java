package zaltevo.v0830api00.sam.scriptengine;

/**
 * CapacityAttributeValuePair object used by the command execution engine to pass attribute value pairs
 * from the expression evaluator to the command executor.
 *
 */
public class CapacityAttributeValuePair extends Attribute
{
	/**
	 * Multipliers are powers of 1024. GIGA_BYTES is 1073741824, which still fits in an int.
	 * TERA_BYTES needs the 1024L because 1024^4 overflows int arithmetic.
	 */
	public static final int KILO_BYTES = 1024;
	public static final int MEGA_BYTES = 1024 * 1024;
	public static final int GIGA_BYTES = 1024 * 1024 * 1024;
	public static final long TERA_BYTES = 1024L * 1024 * 1024 * 1024;

	/**
	 * Amount in the unit named by m_CapacityModifier. It may be fractional, such as 1.5.
	 */
	private double m_Value;
	/**
	 * A null modifier means m_Value is already a byte count.
	 */
	private String m_CapacityModifier;

	/**
	 * Constructs a CapacityAttributeValuePair object.
	 */
	public CapacityAttributeValuePair()
	{
		super();
		m_Value = 0;
		m_CapacityModifier = null;
	}

	/**
	 * Constructs a CapacityAttributeValuePair object.
	 *
	 * @param type the value for the m_AttributeType class attribute
	 */
	public CapacityAttributeValuePair(int type)
	{
		super(type);
		m_Value = 0;
		m_CapacityModifier = null;
	}

	/**
	 * Constructs a CapacityAttributeValuePair object.
	 *
	 * @param type the value for the m_AttributeType class attribute
	 * @param val the value for the Value class attribute
	 */
	public CapacityAttributeValuePair(int type, double val)
	{
		setAttributeType(type);
		m_Value = val;
		m_CapacityModifier = null;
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

	/**
	 * Returns the capacity in bytes.
	 *
	 * @return the capacity in bytes
	 */
	public long getCapacity()
	{
		// Converts to bytes by matching the modifier case-insensitively against localized unit
		// names. The product is computed in double and truncated toward zero. For example, 1.5
		// with the GB name gives 1.5 × 1073741824 = 1610612736. A modifier that matches no unit
		// name yields 0.
		long capacity = 0;

		// With no modifier, the value is only truncated: 512.9 becomes 512.
		if (m_CapacityModifier == null)
			return (long)m_Value;

		if (m_CapacityModifier.equalsIgnoreCase(Resource.getString("SE_CAPACITY_MODIFIER_BYTES")))
			capacity = (long)m_Value;
		else if (m_CapacityModifier.equalsIgnoreCase(Resource.getString("SE_CAPACITY_MODIFIER_KB")))
			capacity = (long)(m_Value * (double)KILO_BYTES);
		else if (m_CapacityModifier.equalsIgnoreCase(Resource.getString("SE_CAPACITY_MODIFIER_MB")))
			capacity = (long)(m_Value * (double)MEGA_BYTES);
		else if (m_CapacityModifier.equalsIgnoreCase(Resource.getString("SE_CAPACITY_MODIFIER_GB")))
			capacity = (long)(m_Value * (double)GIGA_BYTES);
		else if (m_CapacityModifier.equalsIgnoreCase(Resource.getString("SE_CAPACITY_MODIFIER_TB")))
			capacity = (long)(m_Value * (double)TERA_BYTES);

		return capacity;
	}

	/**
	 * Gets the capacity modifier.
	 *
	 * @return the capacity modifier
	 */
	public String getCapacityModifier()
	{
		return m_CapacityModifier;
	}

	/**
	 * Sets the size modifier.
	 *
	 * @param modifier the capacity modifier
	 */
	public void setCapacityModifier(String modifier)
	{
		m_CapacityModifier = modifier;
	}
}
