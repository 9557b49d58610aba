package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

/**
 * Result of a procedure that creates an object: the return code and the reference of the new
 * object.
 */
public class ReturnCodeWithRef implements XDRType, SYMbolAPIConstants
{
	private ReturnCode returnCode;
	private SYMbolRef ref;



	/**
	 * Blank constructor creates the object with default values.
	 */
	public ReturnCodeWithRef()
	{
		// use default values
		this.returnCode = new ReturnCode();
		this.ref = new SYMbolRef();
	}



	public ReturnCode getReturnCode()
	{
		return this.returnCode;
	}

	public SYMbolRef getRef()
	{
		return this.ref;
	}


	/**
	 * Reads this object's fields from the stream.
	 */
	public void xdrDecode(XDRInputStream inputStream) throws RPCError
	{
		returnCode.xdrDecode(inputStream);
		ref.xdrDecode(inputStream);
	}

	/**
	 * Writes this object's fields to the stream.
	 */
	public void xdrEncode(XDROutputStream outputStream) throws RPCError
	{
		returnCode.xdrEncode(outputStream);
		ref.xdrEncode(outputStream);
	}
}
