package zaltevo.v0830api00.sam.scriptengine;

/**
 * GlobalNVSRAMAttribute object used by the command execution engine to pass attribute value pairs
 * from the expression evaluator to the command executor.
 *
 */
public class GlobalNVSRAMAttribute extends NVSRAMAttribute
{
	/**
	 * Construct a GlobalNVSRAMAttribute object.
	 */
	public GlobalNVSRAMAttribute()
	{
		// Leaves the type as INVALID_ATTRIBUTE.
		super();
	}

	/**
	 * Construct a GlobalNVSRAMAttribute object.
	 *
	 * @param offset the offset of the NVSRAM byte
	 */
	public GlobalNVSRAMAttribute(int offset)
	{
		// super(offset) sets NVSRAM_BYTE. The type must be set after it, or this class would
		// report the plain NVSRAM type.
		super(offset);
		setAttributeType(Attribute.GLOBAL_NVSRAM_BYTE);
	}
}
