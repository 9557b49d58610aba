package zaltevo.v0830api00.sam.scriptengine;

/**
 * HostNVSRAMAttribute object used by the command execution engine to pass attribute value pairs
 * from the expression evaluator to the command executor.
 *
 */
public class HostNVSRAMAttribute extends NVSRAMAttribute
{
	/**
	 * Defaults to 0 when built without an index.
	 */
	private int m_HostTypeIndex;

	/**
	 * Constructs a HostNVSRAMAttribute object.
	 */
	public HostNVSRAMAttribute()
	{
		super();
		m_HostTypeIndex = 0;
	}

	/**
	 * Construct a HostNVSRAMAttribute object.
	 *
	 * @param hostTypeIndex the host index
	 * @param offset the offset of the NVSRAM byte
	 */
	public HostNVSRAMAttribute(int hostTypeIndex, int offset)
	{
		super(offset);
		m_HostTypeIndex = hostTypeIndex;
		// Must follow super(offset), which sets NVSRAM_BYTE; this call overrides it with
		// HOST_NVSRAM_BYTE.
		setAttributeType(Attribute.HOST_NVSRAM_BYTE);
	}

	/**
	 * Returns the value of the m_HostTypeIndex field.
	 *
	 * @return the value of the m_HostTypeIndex field
	 */
	public int getHostTypeIndex()
	{
		return m_HostTypeIndex;
	}

	/**
	 * Sets the value of the m_HostTypeIndex field.
	 *
	 * @param hostTypeIndex the value of the m_HostTypeIndex field
	 */
	public void setHostTypeIndex(int hostTypeIndex)
	{
		m_HostTypeIndex = hostTypeIndex;
	}
}
