package zaltevo.v0830api00.symbol;

/**
 * Reference to a host.
 */
public class HostRef extends SYMbolRef
{
	public HostRef()
	{
	}
}
