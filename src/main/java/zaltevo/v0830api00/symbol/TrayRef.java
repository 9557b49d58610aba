package zaltevo.v0830api00.symbol;

/**
 * Reference to a tray.
 */
public class TrayRef extends SYMbolRef
{
	public TrayRef()
	{
	}
}
