package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class ControllerSFPType implements XDRType, SYMbolAPIConstants
{
	public static final int CONTROLLER_SFP_TYPE_HOSTSIDE = 1;
	public static final int CONTROLLER_SFP_TYPE_DRIVESIDE = 2;

	private int value;



	/**
	 * Blank constructor creates the object with default values.
	 */
	public ControllerSFPType()
	{
		// use default values
	}

	/**
	 * Creates the object with the given value.
	 */
	public ControllerSFPType(int value)
	{
		this.value = value;
	}


	/**
	 * Copy Constructor
	 *
	 * @param ref
	 */
	public ControllerSFPType(ControllerSFPType ref)
	{
		this.value = ref.getValue();
	}



	public int getValue()
	{
		return this.value;
	}

	public void setValue(int value)
	{
		this.value = value;
	}

	/**
	 * Reads this object's value from the stream.
	 */
	public void xdrDecode(XDRInputStream inputStream) throws RPCError
	{
		value = inputStream.getInt();
	}

	/**
	 * Writes this object's value to the stream.
	 */
	public void xdrEncode(XDROutputStream outputStream) throws RPCError
	{
		outputStream.putInt(value);
	}
}
