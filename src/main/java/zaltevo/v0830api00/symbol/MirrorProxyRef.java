package zaltevo.v0830api00.symbol;

/**
 * Reference to a mirror proxy volume.
 */
public class MirrorProxyRef extends SYMbolRef
{
	public MirrorProxyRef()
	{
	}
}
