package zaltevo.v0830api00.symbol;

/**
 * Reference to any kind of volume: a legacy volume (standard or ghost), a snapshot or the access
 * volume.
 */
public class AbstractVolRef extends SYMbolRef
{
	public AbstractVolRef()
	{
	}
}
