package zaltevo.v0830api00.symbol;

/**
 * Reference to a storage array port group.
 */
public class SAPortGroupRef extends SYMbolRef
{
	public SAPortGroupRef()
	{
	}
}
