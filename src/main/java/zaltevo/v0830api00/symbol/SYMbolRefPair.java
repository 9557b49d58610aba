/*
 * Pairs two references and writes them back to back, item first, then container. Decoding reads
 * them in the same order, so changing the order in only one method would swap the two tokens.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

/**
 * Refer to an item and its containing object.
 */
public class SYMbolRefPair implements XDRType, SYMbolAPIConstants
{
	private SYMbolRef itemRef;
	private SYMbolRef containerRef;
	
	/**
	 * Both refs are created up front because xdrDecode fills the existing objects in place instead
	 * of replacing them.
	 */
	public SYMbolRefPair()
	{
		this.itemRef = new SYMbolRef();
		this.containerRef = new SYMbolRef();
	}
	
	/**
	 * The copy holds the same SYMbolRef objects, so decoding into one pair changes the other as
	 * well.
	 */
	public SYMbolRefPair(final SYMbolRefPair copyMe)
	{
		this.itemRef = copyMe.itemRef;
		this.containerRef = copyMe.containerRef;
	}
	
	public SYMbolRef getContainerRef()
	{
		return containerRef;
	}
	
	public SYMbolRef getItemRef()
	{
		return itemRef;
	}
	
	
	public void setContainerRef(final SYMbolRef _x)
	{
		containerRef = _x;
	}
	
	public void setItemRef(final SYMbolRef _x)
	{
		itemRef = _x;
	}
	
	public void xdrDecode(final XDRInputStream xdrIn) throws RPCError
	{
		itemRef.xdrDecode(xdrIn);
		containerRef.xdrDecode(xdrIn);
	}

	public void xdrEncode(final XDROutputStream xdrOut) throws RPCError
	{
		itemRef.xdrEncode(xdrOut);
		containerRef.xdrEncode(xdrOut);
	}
}

/* vim: set ts=4 noexpandtab fdm=syntax syntax=java: */
