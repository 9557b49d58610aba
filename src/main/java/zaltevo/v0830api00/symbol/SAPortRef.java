package zaltevo.v0830api00.symbol;

/**
 * Reference to a storage array port.
 */
public class SAPortRef extends SYMbolRef
{
	public SAPortRef()
	{
	}
}
