/*
 * Wraps an opaque reference token that travels as exactly 12 bytes of XDR fixed opaque data, with
 * no length prefix.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class SYMbolRef implements XDRType, SYMbolAPIConstants
{
	/**
	 * Null until it is set or decoded; the copy constructor shares this array rather than cloning
	 * it.
	 */
	private byte[] refToken;
	
	public SYMbolRef()
	{
	}
	
	public SYMbolRef(final SYMbolRef copyMe)
	{
		this.refToken = copyMe.refToken;
	}
	
	public byte[] getRefToken()
	{
		return refToken;
	}
	
	public void setRefToken(final byte[] _x)
	{
		refToken = _x;
	}
	
	public void xdrDecode(final XDRInputStream xdrIn) throws RPCError
	{
		refToken = xdrIn.getFixedOpaque(12);
	}

	public void xdrEncode(final XDROutputStream xdrOut) throws RPCError
	{
		xdrOut.putFixedOpaque(refToken, 12);
	}
}

/* vim: set ts=4 noexpandtab fdm=syntax syntax=java: */
