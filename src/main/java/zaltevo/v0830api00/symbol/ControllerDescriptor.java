package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class ControllerDescriptor implements XDRType, SYMbolAPIConstants
{
	private ControllerRef controllerRef;
	private SAIdentifier saId;



	/**
	 * Blank constructor creates the object with default values.
	 */
	public ControllerDescriptor()
	{
		// use default values
		this.controllerRef = new ControllerRef();
		this.saId = new SAIdentifier();
	}



	/**
	 * Copy Constructor
	 *
	 * @param ref
	 */
	public ControllerDescriptor(ControllerDescriptor ref)
	{
		this.controllerRef = ref.getControllerRef();
		this.saId = ref.getSaId();
	}



	public ControllerRef getControllerRef()
	{
		return this.controllerRef;
	}

	public SAIdentifier getSaId()
	{
		return this.saId;
	}


	public void setControllerRef(ControllerRef controllerRef)
	{
		this.controllerRef = controllerRef;
	}

	public void setSaId(SAIdentifier saId)
	{
		this.saId = saId;
	}


	/**
	 * Reads this object's fields from the stream.
	 */
	public void xdrDecode(XDRInputStream inputStream) throws RPCError
	{
		controllerRef.xdrDecode(inputStream);
		saId.xdrDecode(inputStream);
	}

	/**
	 * Writes this object's fields to the stream.
	 */
	public void xdrEncode(XDROutputStream outputStream) throws RPCError
	{
		controllerRef.xdrEncode(outputStream);
		saId.xdrEncode(outputStream);
	}
}
