/*
 * Couples a reference with a UserAssignedLabel and moves both through XDR, reference first and
 * label second, in both directions.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class SYMbolRefWithUAL implements XDRType, SYMbolAPIConstants
{
	private SYMbolRef ref;
	private UserAssignedLabel label;
	
	/**
	 * Both fields are built here so that decoding can fill them in place.
	 */
	public SYMbolRefWithUAL()
	{
		ref = new SYMbolRef();
		label = new UserAssignedLabel();
	}
	
	/**
	 * The copy holds the same ref and label objects as copyMe, so a later decode or change through
	 * either object is seen by both.
	 */
	public SYMbolRefWithUAL(final SYMbolRefWithUAL copyMe)
	{
		this.ref = copyMe.ref;
		this.label = copyMe.label;
	}
	
	public UserAssignedLabel getLabel()
	{
		return label;
	}
	
	public SYMbolRef getRef()
	{
		return ref;
	}
	
	public void setLabel(final UserAssignedLabel _x)
	{
		label = _x;
	}
	
	public void setRef(final SYMbolRef _x)
	{
		ref = _x;
	}
	
	public void xdrDecode(final XDRInputStream xdrIn) throws RPCError
	{
		ref.xdrDecode(xdrIn);
		label.xdrDecode(xdrIn);
	}

	public void xdrEncode(final XDROutputStream xdrOut) throws RPCError
	{
		ref.xdrEncode(xdrOut);
		label.xdrEncode(xdrOut);
	}
}

/* vim: set ts=4 noexpandtab fdm=syntax syntax=java: */
