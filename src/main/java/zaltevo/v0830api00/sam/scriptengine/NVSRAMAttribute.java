package zaltevo.v0830api00.sam.scriptengine;

/**
 * NVSRAMAttribute object used by the command execution engine to pass attribute value pairs
 * from the expression evaluator to the command executor.
 *
 */
public class NVSRAMAttribute extends Attribute
{
	private int m_Offset;
	private byte m_ByteValue;
	/**
	 * The initializer covers the offset constructor, which sets no mask. The default 0xFF selects
	 * all eight bits of the byte.
	 */
	private byte m_Mask = (byte)0xFF;

	/**
	 * Construct a NVSRAMAttribute object.
	 */
	public NVSRAMAttribute()
	{
		super();
		m_Offset = 0;
		m_ByteValue = 0;
		m_Mask = (byte)0xFF;
	}

	/**
	 * Construct a NVSRAMAttribute object.
	 *
	 * @param offset the offset of the NVSRAM byte
	 */
	public NVSRAMAttribute(int offset)
	{
		// The byte value stays 0 and the mask stays 0xFF from the field initializers. The
		// NVSRAM_BYTE type is overwritten by subclasses after this returns.
		m_Offset = offset;
		setAttributeType(Attribute.NVSRAM_BYTE);
	}

	/**
	 * Returns the value of the m_Mask field.
	 *
	 * @return the value of the m_Mask field
	 */
	public byte getMask()
	{
		return m_Mask;
	}

	/**
	 * Returns the value of the m_Offset field.
	 *
	 * @return the value of the m_Offset field
	 */
	public int getOffset()
	{
		return m_Offset;
	}

	/**
	 * Returns the value of the m_ByteValue field.
	 *
	 * @return the value of the m_ByteValue field
	 */
	public byte getValue()
	{
		return m_ByteValue;
	}

	/**
	 * Sets the value of the m_Mask field.
	 *
	 * @param mask the value for the m_Mask field
	 */
	public void setMask(byte mask)
	{
		m_Mask = mask;
	}

	/**
	 * Sets the value of the m_Offset field.
	 *
	 * @param offset the value for the m_Offset field
	 */
	public void setOffset(int offset)
	{
		m_Offset = offset;
	}

	/**
	 * Sets the value of the m_ByteValue field.
	 *
	 * @param value the value for the m_ByteValue field
	 */
	public void setValue(byte value)
	{
		m_ByteValue = value;
	}
}
