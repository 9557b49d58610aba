package zaltevo.v0830api00.symbol;

/**
 * Reference to a volume of the legacy kinds: a standard volume or a ghost volume.
 */
public class LegacyVolRef extends AbstractVolRef
{
	public LegacyVolRef()
	{
	}
}
