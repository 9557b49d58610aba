/*
 * Holds one GBIC entry for a controller and moves it to and from an XDR stream. xdrDecode fills
 * the object in place, and xdrEncode writes it back in the same field order: type, parent
 * controller, channel, then the two reserved byte blocks. The nested type and controller objects
 * decode into themselves, so they must exist before xdrDecode runs, which the blank constructor
 * ensures.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class ControllerGBICInfo implements XDRType, SYMbolAPIConstants
{
	private ControllerGBICType controllerGBICType;

	private ControllerRef parentController;

	private int channel;

	private byte[] reserved1;

	private byte[] reserved2;



	/**
	 * Blank constructor creates the object with default values.
	 */
	public ControllerGBICInfo()
	{
		// use default values
		this.controllerGBICType = new ControllerGBICType();
		this.parentController = new ControllerRef();
	}



	/**
	 * Copy Constructor
	 *
	 * @param ref
	 */
	public ControllerGBICInfo(ControllerGBICInfo ref)
	{
		// The getters return the fields themselves, so the copy shares the same type object,
		// controller object and byte arrays with ref; only channel is an independent value.
		this.controllerGBICType = ref.getControllerGBICType();
		this.parentController = ref.getParentController();
		this.channel = ref.getChannel();
		this.reserved1 = ref.getReserved1();
		this.reserved2 = ref.getReserved2();
	}



	public ControllerGBICType getControllerGBICType()
	{
		return this.controllerGBICType;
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


	public void setControllerGBICType(ControllerGBICType controllerGBICType)
	{
		this.controllerGBICType = controllerGBICType;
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
		// Decode order must mirror xdrEncode step for step; swapping any two steps would misread
		// every field after them.
		controllerGBICType.xdrDecode(inputStream);
		parentController.xdrDecode(inputStream);
		channel = inputStream.getInt();
		// Always reads exactly 12 bytes with no length prefix, so the layout at this point of the
		// stream is fixed.
		reserved1 = inputStream.getFixedOpaque(12);
		reserved2 = inputStream.getVariableOpaque();
	}

	/**
	 * Writes this object's fields to the stream.
	 */
	public void xdrEncode(XDROutputStream outputStream) throws RPCError
	{
		controllerGBICType.xdrEncode(outputStream);
		parentController.xdrEncode(outputStream);
		outputStream.putInt(channel);
		outputStream.putFixedOpaque(reserved1, 12);
		outputStream.putVariableOpaque(reserved2);
	}
}
