/*
 * Carries one discovery reply (a flag, an identifier byte block and a list of controllers) and
 * moves it to and from an XDR stream. Encoding writes the flag, the byte block, a count and then
 * each controller. Decoding reads them back in that order and builds a fresh controller object for
 * each entry.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class DiscoveryResponse implements XDRType, SYMbolAPIConstants
{
	private boolean responseFromAgent;

	private byte[] agentId;

	private AccessibleController[] controllers;



	/**
	 * Blank constructor creates the object with default values.
	 */
	public DiscoveryResponse()
	{
		// use default values
	}



	/**
	 * Copy Constructor
	 *
	 * @param ref
	 */
	public DiscoveryResponse(DiscoveryResponse ref)
	{
		this.responseFromAgent = ref.getResponseFromAgent();
		this.agentId = ref.getAgentId();
		this.controllers = ref.getControllers();
	}



	public byte[] getAgentId()
	{
		return this.agentId;
	}

	public AccessibleController[] getControllers()
	{
		return this.controllers;
	}

	public boolean getResponseFromAgent()
	{
		return this.responseFromAgent;
	}

	public void setAgentId(byte[] agentId)
	{
		this.agentId = agentId;
	}

	public void setControllers(AccessibleController[] controllers)
	{
		this.controllers = controllers;
	}

	public void setResponseFromAgent(boolean responseFromAgent)
	{
		this.responseFromAgent = responseFromAgent;
	}


	/**
	 * Reads this object's fields from the stream.
	 */
	public void xdrDecode(XDRInputStream inputStream) throws RPCError
	{
		responseFromAgent = inputStream.getBoolean();
		agentId = inputStream.getVariableOpaque();
		// The count read here sizes the array directly: a count of 0 gives an empty array, not
		// null, and a negative count makes the allocation throw.
		int _len = inputStream.getInt();
		controllers = new AccessibleController[_len];
		for( int _i = 0; _i < _len; _i++ )
		{
			// Each slot gets a new object first because xdrDecode fills an existing instance
			// rather than returning one.
			controllers[_i] = new AccessibleController();
			controllers[_i].xdrDecode( inputStream );
		}
	}

	/**
	 * Writes this object's fields to the stream.
	 */
	public void xdrEncode(XDROutputStream outputStream) throws RPCError
	{
		outputStream.putBoolean(responseFromAgent);
		outputStream.putVariableOpaque(agentId);
		// A null list is written as count 0, so after a round trip it comes back as an empty
		// array: null encodes to 0 and decodes to length 0.
		int _len = (this.controllers == null) ? 0 : this.controllers.length;
		outputStream.putInt(_len);
		for( int _i = 0; _i < _len; _i++ )
		{
			controllers[_i].xdrEncode( outputStream );
		}
	}
}
