/*
 * Wraps one int that says what kind of parent an SFP has, and reads or writes it as a single XDR
 * integer.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class SFPParentType implements XDRType, SYMbolAPIConstants
{
	/**
	 * Only 1 and 2 are named. The default value 0 and any other int are accepted without checks,
	 * and for them SFPParentTypeData encodes nothing after the tag.
	 */
	public static final int SFP_PARENT_TYPE_COMPONENT = 1;
	public static final int SFP_PARENT_TYPE_CONTROLLER = 2;

	public SFPParentType()
	{
	}

	public SFPParentType(int _value)
	{
		value = _value;
	}

	public SFPParentType(SFPParentType _source)
	{
		value = _source.value;
	}

	public int getValue()
	{
		return value;
	}

	public void setValue(int _x)
	{
		value = _x;
	}

	public void xdrDecode(XDRInputStream _xdrs) throws RPCError
	{
		value = _xdrs.getInt();
	}

	public void xdrEncode(XDROutputStream _xdrs) throws RPCError
	{
		_xdrs.putInt(value);
	}

	private int value;
}
