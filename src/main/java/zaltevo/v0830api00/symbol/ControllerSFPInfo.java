/*
 * Holds one SFP entry for a controller and serializes it over XDR. xdrDecode fills the existing
 * object, and xdrEncode writes the same fields in the same order: type, parent controller,
 * channel, a 12-byte reserved block and a length-prefixed reserved block. The type and controller
 * objects decode into themselves, so they must be non-null before xdrDecode. The blank constructor
 * creates them, while channel starts at 0 and both reserved arrays start null.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class ControllerSFPInfo implements XDRType, SYMbolAPIConstants
{
	private ControllerSFPType controllerSFPType;

	private ControllerRef parentController;

	private int channel;

	private byte[] reserved1;

	private byte[] reserved2;



	/**
	 * Blank constructor creates the object with default values.
	 */
	public ControllerSFPInfo()
	{
		// use default values
		this.controllerSFPType = new ControllerSFPType();
		this.parentController = new ControllerRef();
	}



	/**
	 * Copy Constructor
	 *
	 * @param ref
	 */
	public ControllerSFPInfo(ControllerSFPInfo ref)
	{
		// This is a shallow copy: the getters hand back the stored references, so both objects
		// share the same nested objects and arrays.
		this.controllerSFPType = ref.getControllerSFPType();
		this.parentController = ref.getParentController();
		this.channel = ref.getChannel();
		this.reserved1 = ref.getReserved1();
		this.reserved2 = ref.getReserved2();
	}



	public ControllerSFPType getControllerSFPType()
	{
		return this.controllerSFPType;
	}

	public ControllerRef getParentController()
	{
		return this.parentController;
	}

	public int getChannel()
	{
		return this.channel;
	}

	public byte[] getReserved1()
	{
		return this.reserved1;
	}

	public byte[] getReserved2()
	{
		return this.reserved2;
	}


	public void setControllerSFPType(ControllerSFPType controllerSFPType)
	{
		this.controllerSFPType = controllerSFPType;
	}

	public void setParentController(ControllerRef parentController)
	{
		this.parentController = parentController;
	}

	public void setChannel(int channel)
	{
		this.channel = channel;
	}

	public void setReserved1(byte[] reserved1)
	{
		this.reserved1 = reserved1;
	}

	public void setReserved2(byte[] reserved2)
	{
		this.reserved2 = reserved2;
	}


	/**
	 * Reads this object's fields from the stream.
	 */
	public void xdrDecode(XDRInputStream inputStream) throws RPCError
	{
		controllerSFPType.xdrDecode(inputStream);
		parentController.xdrDecode(inputStream);
		channel = inputStream.getInt();
		reserved1 = inputStream.getFixedOpaque(12);
		// Reads a length first and then that many bytes, so reserved2 can come back at any length,
		// including zero.
		reserved2 = inputStream.getVariableOpaque();
	}

	/**
	 * Writes this object's fields to the stream.
	 */
	public void xdrEncode(XDROutputStream outputStream) throws RPCError
	{
		controllerSFPType.xdrEncode(outputStream);
		parentController.xdrEncode(outputStream);
		outputStream.putInt(channel);
		// Writes reserved1 as a fixed 12-byte field with no length, matching getFixedOpaque(12) in
		// xdrDecode.
		outputStream.putFixedOpaque(reserved1, 12);
		outputStream.putVariableOpaque(reserved2);
	}
}
