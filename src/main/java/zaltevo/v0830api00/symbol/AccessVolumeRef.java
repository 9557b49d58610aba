package zaltevo.v0830api00.symbol;

/**
 * Reference to the access volume.
 */
public class AccessVolumeRef extends AbstractVolRef
{
	public AccessVolumeRef()
	{
	}
}
