package zaltevo.v0830api00.symbol;

/**
 * Reference to a tray component (fan, power supply, battery, ...).
 */
public class ComponentRef extends SYMbolRef
{
	public ComponentRef()
	{
	}
}
