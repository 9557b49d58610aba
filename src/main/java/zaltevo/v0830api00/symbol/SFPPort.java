/*
 * Holds an SFP port number as a plain int and moves it over XDR as one integer. Only 1 and 2 are
 * named, and the default 0 matches neither.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class SFPPort implements XDRType, SYMbolAPIConstants
{
	public static final int SFP_PORT_1 = 1;
	public static final int SFP_PORT_2 = 2;

	public SFPPort()
	{
	}

	public SFPPort(int _value)
	{
		value = _value;
	}

	public SFPPort(SFPPort _source)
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

	public void xdrDecode(XDRInputStream _xdrs)  throws RPCError
	{
		value = _xdrs.getInt();
	}

	public void xdrEncode(XDROutputStream _xdrs)  throws RPCError
	{
		_xdrs.putInt(value);
	}

	private int value;
}
