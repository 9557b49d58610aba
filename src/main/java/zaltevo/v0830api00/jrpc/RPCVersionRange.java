package zaltevo.v0830api00.jrpc;

/**
 *	The RPCVersionRange class is used to represent a range of RPC protocol
 *	version numbers.  It appears as an element of other RPC structures.
 */

/******************************************************************************
 * struct RPCVersionRange {
 *	unsigned int low;
 *	unsigned int high;
 * };
 *******************************************************************************/

public class RPCVersionRange implements XDRType, RPCMsgConstants
{
	private	int	low;
	private	int	high;

	public RPCVersionRange()
	{
	}

	public RPCVersionRange(RPCVersionRange src)
	{
		this.low = src.low;
		this.high = src.high;
	}

	public int getHigh()
	{
		return this.high;
	}

	public int getLow()
	{
		return this.low;
	}

	public void setHigh(int _x)
	{
		this.high = _x;
	}

	public void setLow(int _x)
	{
		this.low = _x;
	}

	public void xdrDecode(XDRInputStream _xdrStream)
		throws RPCError
	{
		this.low = _xdrStream.getInt();
		this.high = _xdrStream.getInt();
	}

	public void xdrEncode(XDROutputStream _xdrStream)
		throws RPCError
	{
		_xdrStream.putInt(this.low);
		_xdrStream.putInt(this.high);
	}
}
