package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

/**
 * An hint to the desired segment size transition.
 */
public class SegmentSizeTransition implements XDRType, SYMbolAPIConstants
{
	/** The segment size will be halved. */
	public static final int SEG_TRANSITION_HALF	= 1;

	/** The segment size will be doubled. */
	public static final int SEG_TRANSITION_DOUBLE = 2;
	
	/**
	 * The default 0 matches neither constant. Decode and encode pass any int through unchecked.
	 */
	private int value;
	
	public SegmentSizeTransition()
	{
	}
	
	public SegmentSizeTransition(final int initialValue)
	{
		this.value = initialValue;
	}
	
	public SegmentSizeTransition(final SegmentSizeTransition copyMe)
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
