package zaltevo.v0830api00.symbol;

/**
 * Reference to a cluster (host group).
 */
public class ClusterRef extends SYMbolRef
{
	public ClusterRef()
	{
	}
}
