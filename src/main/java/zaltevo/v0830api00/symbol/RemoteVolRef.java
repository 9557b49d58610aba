package zaltevo.v0830api00.symbol;

/**
 * Reference to a remote volume.
 */
public class RemoteVolRef extends SYMbolRef
{
	public RemoteVolRef()
	{
	}
}
