package zaltevo.v0830api00.symbol;

/**
 * Reference to a metadata volume (mirror repository).
 */
public class MetadataVolRef extends SYMbolRef
{
	public MetadataVolRef()
	{
	}
}
