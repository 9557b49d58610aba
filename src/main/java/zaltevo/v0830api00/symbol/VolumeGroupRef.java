package zaltevo.v0830api00.symbol;

/**
 * Reference to a volume group.
 */
public class VolumeGroupRef extends SYMbolRef
{
	public VolumeGroupRef()
	{
	}
}
