package zaltevo.v0830api00.symbol;

/**
 * Reference to a controller.
 */
public class ControllerRef extends SYMbolRef
{
	public ControllerRef()
	{
	}
}
