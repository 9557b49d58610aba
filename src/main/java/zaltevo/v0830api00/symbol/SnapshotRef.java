package zaltevo.v0830api00.symbol;

/**
 * Reference to a snapshot volume.
 */
public class SnapshotRef extends AbstractVolRef
{
	public SnapshotRef()
	{
	}

	/**
	 * Copy constructor: shares the reference token of the given reference.
	 */
	public SnapshotRef(final SnapshotRef copyMe)
	{
		setRefToken(copyMe.getRefToken());
	}
}
