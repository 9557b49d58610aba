package zaltevo.v0830api00.symbol;

/**
 * Reference to a host port.
 */
public class HostPortRef extends SYMbolRef
{
	public HostPortRef()
	{
	}
}
