package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

/**
 * Storage Array Cache information.
 */
public class SACache implements XDRType, SYMbolAPIConstants
{
    /**
     *  Global cache block size.  0x00008000 = 32kb, 0x00010000 = 64kb.
     */
    private int cacheBlkSize;
    /**
     *  The amount of cache block data will be flushed at a time during rapid cache flushes.  A demand flush is
     *  when data needs to be flushed when the cache is running low and when the demand flush threshold has
     *  been passed.
     */
    private int demandFlushAmount;
    /**
     *  This system wide storage array cache demand flush threshold must be in the range of 0-99.
     */
    private int demandFlushThreshold;
    /**
     *  Reserved. 
     */
    private byte[] reserved1;
    /**
     *  Reserved. 
     */
    private byte[] reserved2;

    /**
     * Leaves reserved1 and reserved2 null. Only xdrDecode, the setters or the copy constructor
     * fill them.
     */
    public SACache()
    {
    }

    /**
     * The copy shares the reserved byte arrays with old, so changing an element in one shows in
     * the other.
     */
    public SACache(SACache old)
    {
        this.cacheBlkSize = old.cacheBlkSize;
        this.demandFlushAmount = old.demandFlushAmount;
        this.demandFlushThreshold = old.demandFlushThreshold;
        this.reserved1 = old.reserved1;
        this.reserved2 = old.reserved2;
    }

    public int getCacheBlkSize()
    {
        return cacheBlkSize;
    }

    public int getDemandFlushAmount()
    {
        return demandFlushAmount;
    }

    public int getDemandFlushThreshold()
    {
        return demandFlushThreshold;
    }

    public byte[] getReserved1()
    {
        return reserved1;
    }

    public byte[] getReserved2()
    {
        return reserved2;
    }

    public void setCacheBlkSize(int _x)
    {
        this.cacheBlkSize = _x;
    }

    public void setDemandFlushAmount(int _x)
    {
        this.demandFlushAmount = _x;
    }

    /**
     * The 0-99 range in the field comment is not checked here, so callers keep the value in range.
     */
    public void setDemandFlushThreshold(int _x)
    {
        this.demandFlushThreshold = _x;
    }

    public void setReserved1(byte[] _x)
    {
        this.reserved1 = _x;
    }

    public void setReserved2(byte[] _x)
    {
        this.reserved2 = _x;
    }

    public void xdrDecode(XDRInputStream _xdr) throws RPCError
    {
        cacheBlkSize = _xdr.getInt();
        demandFlushAmount = _xdr.getInt();
        demandFlushThreshold = _xdr.getInt();
        // reserved1 is a fixed 12-byte block with no length on the wire, while reserved2 carries
        // its own length. xdrEncode uses the same 12, and the two must change together.
        reserved1 = _xdr.getFixedOpaque(12);
        reserved2 = _xdr.getVariableOpaque();
    }

    public void xdrEncode(XDROutputStream _xdr) throws RPCError
    {
        _xdr.putInt(cacheBlkSize);
        _xdr.putInt(demandFlushAmount);
        _xdr.putInt(demandFlushThreshold);
        _xdr.putFixedOpaque(reserved1, 12);
        _xdr.putVariableOpaque(reserved2);
    }

}
