package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

/**
 * Result of a procedure that returns raw bytes: the return code and a variable-length opaque.
 */
public class ReturnCodeWithOpaqueData implements XDRType, SYMbolAPIConstants
{
	private ReturnCode returnCode;
	private byte[] data;



	/**
	 * Blank constructor creates the object with default values.
	 */
	public ReturnCodeWithOpaqueData()
	{
		// use default values
		this.returnCode = new ReturnCode();
		this.data = new byte[0];
	}



	public ReturnCode getReturnCode()
	{
		return this.returnCode;
	}

	public byte[] getData()
	{
		return this.data;
	}


	public void setData(byte[] data)
	{
		this.data = data;
	}


	/**
	 * Reads this object's fields from the stream.
	 */
	public void xdrDecode(XDRInputStream inputStream) throws RPCError
	{
		returnCode.xdrDecode(inputStream);
		data = inputStream.getVariableOpaque();
	}

	/**
	 * Writes this object's fields to the stream.
	 */
	public void xdrEncode(XDROutputStream outputStream) throws RPCError
	{
		returnCode.xdrEncode(outputStream);
		outputStream.putVariableOpaque(data);
	}
}
