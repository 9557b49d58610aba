package zaltevo.v0830api00.symbol;

/**
 * Reference to a free extent of a volume group.
 */
public class FreeExtentRef extends SYMbolRef
{
	public FreeExtentRef()
	{
	}
}
