package zaltevo.v0830api00.symbol;

/**
 * Reference to a standard volume.
 */
public class VolumeRef extends LegacyVolRef
{
	public VolumeRef()
	{
	}
}
