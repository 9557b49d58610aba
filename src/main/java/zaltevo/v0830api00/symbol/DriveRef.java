package zaltevo.v0830api00.symbol;

/**
 * Reference to a drive.
 */
public class DriveRef extends SYMbolRef
{
	public DriveRef()
	{
	}
}
