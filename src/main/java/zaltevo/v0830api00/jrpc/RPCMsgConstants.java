package zaltevo.v0830api00.jrpc;

/**
 * Marker interface of the RPC message structures.
 */
public interface RPCMsgConstants {
}
