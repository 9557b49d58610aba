package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class ControllerStatus implements XDRType, SYMbolAPIConstants
{
	public static final int CONT_STAT_OPTIMAL = 1;
	public static final int CONT_STAT_FAILED = 2;
	public static final int CONT_STAT_REMOVED = 3;
	public static final int CONT_STAT_RPA_PAR_ERR = 4;

	private int value;



	/**
	 * Blank constructor creates the object with default values.
	 */
	public ControllerStatus()
	{
		// use default values
	}

	/**
	 * Creates the object with the given value.
	 */
	public ControllerStatus(int value)
	{
		this.value = value;
	}


	/**
	 * Copy Constructor
	 *
	 * @param ref
	 */
	public ControllerStatus(ControllerStatus ref)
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
