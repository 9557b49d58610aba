package zaltevo.v0830api00.symbol;

/**
 * Reference to a connection between a host and the storage array.
 */
public class HostSAConnectionRef extends SYMbolRef
{
	public HostSAConnectionRef()
	{
	}
}
