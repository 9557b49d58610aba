package zaltevo.v0830api00.symbol;

/**
 * Reference to a ghost volume.
 */
public class GhostVolRef extends LegacyVolRef
{
	public GhostVolRef()
	{
	}
}
