/*
 * Holds one authentication record and moves it to and from XDR as client IP, array ID, config
 * generation and a 20-byte digest, in that order. SYMbolAuthGenerator fills it with a blank
 * 20-byte digest, encodes it, and later overwrites the last 20 encoded bytes with the real digest,
 * so the digest must stay the last field written.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class SYMbolAuthentication implements XDRType, SYMbolAPIConstants
{
	private int clientIp;
	private SAIdentifier arrayId;
	private long configGeneration;
	private byte[] digest;
	
	public SYMbolAuthentication()
	{
		// Only arrayId gets an instance here, because xdrDecode fills it in place; digest stays
		// null until it is set or decoded.
		arrayId = new SAIdentifier();
	}
	
	/**
	 * Field-by-field copy: arrayId and the digest array are shared with copyMe, not duplicated.
	 */
	public SYMbolAuthentication(final SYMbolAuthentication copyMe)
	{
		this.clientIp = copyMe.clientIp;
		this.arrayId = copyMe.arrayId;
		this.configGeneration = copyMe.configGeneration;
		this.digest = copyMe.digest;
	}
	
	public SAIdentifier getArrayId()
	{
		return arrayId;
	}
	
	public int getClientIp()
	{
		return clientIp;
	}
	
	public long getConfigGeneration()
	{
		return configGeneration;
	}
	
	public byte[] getDigest()
	{
		return digest;
	}
	
	public void setArrayId(final SAIdentifier _x)
	{
		arrayId = _x;
	}
	
	public void setClientIp(final int _x)
	{
		clientIp = _x;
	}
	
	public void setConfigGeneration(final long _x)
	{
		configGeneration = _x;
	}
	
	public void setDigest(final byte[] _x)
	{
		digest = _x;
	}
	
	public void xdrDecode(final XDRInputStream xdrIn) throws RPCError
	{
		clientIp = xdrIn.getInt();
		arrayId.xdrDecode(xdrIn);
		configGeneration = xdrIn.getLong();
		digest = xdrIn.getFixedOpaque(20);
	}

	public void xdrEncode(final XDROutputStream xdrOut) throws RPCError
	{
		xdrOut.putInt(clientIp);
		arrayId.xdrEncode(xdrOut);
		xdrOut.putLong(configGeneration);
		xdrOut.putFixedOpaque(digest, 20);
	}
}

/* vim: set ts=4 noexpandtab fdm=syntax syntax=java: */
