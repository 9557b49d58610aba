package zaltevo.v0830api00.symbol;

import java.io.IOException;
import java.net.InetAddress;

import zaltevo.v0830api00.jrpc.RPCClient;
import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRvoid;

/**
 * Client of the storage array's management protocol (program 1398361410, version 1). Any procedure
 * can be sent through call(); the ones used before a controller is managed have their own methods.
 */
public class SYMbolAPIClientV1 extends RPCClient
{
	public static final int SYMBOL_PROGRAM = 1398361410;
	public static final int SYMBOL_VERSION = 1;

	/**
	 * Connects to a controller.
	 * @param server the controller's address
	 * @param port the port number
	 * @param stream true for TCP, false for UDP
	 */
	public SYMbolAPIClientV1(InetAddress server, int port, boolean stream) throws RPCError, IOException
	{
		super(server, SYMBOL_PROGRAM, SYMBOL_VERSION, port, stream);
	}

	/**
	 * Procedure 1: asks the controller which controllers and storage array it belongs to.
	 */
	public DiscoveryResponse discoverControllers() throws RPCError, IOException
	{
		DiscoveryResponse result = new DiscoveryResponse();
		call(1, new XDRvoid(), result);
		return result;
	}

	/**
	 * Procedure 2: binds this connection to the described controller.
	 */
	public ReturnCode bindToController(ControllerDescriptor descriptor) throws RPCError, IOException
	{
		ReturnCode result = new ReturnCode();
		call(2, descriptor, result);
		return result;
	}

	/**
	 * Procedure 43: returns the storage array's information.
	 */
	public SAInfo getSAInfo() throws RPCError, IOException
	{
		SAInfo result = new SAInfo();
		call(43, new XDRvoid(), result);
		return result;
	}

	/**
	 * Procedure 57: checks that the bound controller answers.
	 */
	public ReturnCode pingController() throws RPCError, IOException
	{
		ReturnCode result = new ReturnCode();
		call(57, new XDRvoid(), result);
		return result;
	}
}
