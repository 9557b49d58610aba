/*
 * Carries one snapshot action code as a plain XDR int. No range check is made, so any int passes
 * through encode and decode unchanged.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class SnapshotAction implements XDRType, SYMbolAPIConstants
{
	public static final int SNAP_ACTION_NONE = 1;

	public static final int SNAP_ACTION_ROLLBACK = 2;

	private int value;
	
	/**
	 * The value starts at 0, which matches neither action constant, until setValue or xdrDecode is
	 * called.
	 */
	public SnapshotAction()
	{
	}
	
	public SnapshotAction(final int initialValue)
	{
		this.value = initialValue;
	}
	
	public SnapshotAction(final SnapshotAction copyMe)
	{
		this.value = copyMe.value;
	}
	
	public int getValue()
	{
		return value;
	}
	
	
	public void setValue(final int _x)
	{
		value = _x;
	}
	
	public void xdrDecode(final XDRInputStream xdrIn) throws RPCError
	{
		value = xdrIn.getInt();
	}

	public void xdrEncode(final XDROutputStream xdrOut) throws RPCError
	{
		xdrOut.putInt(value);
	}
}

/* vim: set ts=4 noexpandtab fdm=syntax syntax=java: */
