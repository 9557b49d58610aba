package zaltevo.v0830api00.symbol;

/**
 * Reference to a LUN mapping.
 */
public class LUNMappingRef extends SYMbolRef
{
	public LUNMappingRef()
	{
	}
}
