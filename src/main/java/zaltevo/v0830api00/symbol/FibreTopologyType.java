package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

/**
 * Used to indicate fibre topologies for host ports and drive ports.
 */
public class FibreTopologyType
    implements XDRType, SYMbolAPIConstants
{
    /** indicates that the topology is unknown */
    public final static int FIBRE_TOPOLOGY_UNKNOWN   = 0;
    /** PTP/N-to-N three wire (loop up, loop down, data xfr) */
    public final static int FIBRE_TOPOLOGY_PTP       = 1;
    /** N-port fabric */
    public final static int FIBRE_TOPOLOGY_FABRIC    = 2;
    /** arbitrated loop (private or public) */
    public final static int FIBRE_TOPOLOGY_ARB_LOOP  = 3;
    /** Fabric Loop port private or public */
    public final static int FIBRE_TOPOLOGY_FAB_LOOP  = 4;
    /**
     * Meant to hold one of the FIBRE_TOPOLOGY_* codes, but neither setValue nor xdrDecode checks
     * it, so any int passes through unchanged.
     */
    private int value;

    /**
     * Leaves value at 0, which equals FIBRE_TOPOLOGY_UNKNOWN.
     */
    public FibreTopologyType() { }

    public FibreTopologyType(int initialValue)
    {
        value = initialValue;
    }

    public FibreTopologyType(FibreTopologyType src)
    {
        value = src.value;
    }

    public int getValue() { return value; }

    public void setValue(int value)
    {
        this.value = value;
    }

    public void xdrDecode(XDRInputStream xdr) throws RPCError
    {
        value = xdr.getInt();
    }

    public void xdrEncode(XDROutputStream xdr) throws RPCError
    {
        xdr.putInt(value);
    }

}
