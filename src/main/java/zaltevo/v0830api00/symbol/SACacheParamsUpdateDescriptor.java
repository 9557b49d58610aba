package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

/**
 * Storage Array Cache information.
 */
public class SACacheParamsUpdateDescriptor implements XDRType, SYMbolAPIConstants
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
     * Carries the same first three ints as SACache in the same order, without the reserved blocks.
     * All fields start at 0 until set or decoded.
     */
    public SACacheParamsUpdateDescriptor()
    {
    }

    public SACacheParamsUpdateDescriptor(SACacheParamsUpdateDescriptor old)
    {
        this.cacheBlkSize = old.cacheBlkSize;
        this.demandFlushAmount = old.demandFlushAmount;
        this.demandFlushThreshold = old.demandFlushThreshold;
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

    /**
     * The order is cacheBlkSize, demandFlushAmount, then demandFlushThreshold, and xdrEncode must
     * keep the same order. For example, 0x00010000 sent as cacheBlkSize is 65536, the 64kb case.
     */
    public void xdrDecode(XDRInputStream _xdr) throws RPCError
    {
        cacheBlkSize = _xdr.getInt();
        demandFlushAmount = _xdr.getInt();
        demandFlushThreshold = _xdr.getInt();
    }

    public void xdrEncode(XDROutputStream _xdr) throws RPCError
    {
        _xdr.putInt(cacheBlkSize);
        _xdr.putInt(demandFlushAmount);
        _xdr.putInt(demandFlushThreshold);
    }

}
