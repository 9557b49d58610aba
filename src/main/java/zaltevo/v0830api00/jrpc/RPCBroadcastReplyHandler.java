package zaltevo.v0830api00.jrpc;

import java.net.InetAddress;

/**
 * Receives each reply to a broadcast call.
 */
public interface RPCBroadcastReplyHandler {

	/**
	 * Called once for each reply, with the address that sent it and the decoded result.
	 */
	public void processReply(InetAddress address, XDRType result);
}
