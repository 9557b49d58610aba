/*
 * Carries an AbstractVolRef together with a subset of the cache fields found in VolumeCache and
 * moves them as one XDR record. The reference comes first, then four enable flags, the flush
 * modifier and the read-ahead value. The active flags and enterpriseCacheDump are absent, so this
 * layout differs from VolumeCache and neither class can decode the other's bytes.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

// Struct

public class VolumeCacheParamsUpdateDescriptor
    implements XDRType, SYMbolAPIConstants
{
    /**
     * Precedes every cache field on the wire, and like cacheFlushModifier it is decoded in place,
     * so it must not be null when xdrDecode or xdrEncode runs.
     */
    private AbstractVolRef volumeRef = new AbstractVolRef();
    private boolean cwob;
    private boolean mirrorEnable;
    private boolean readCacheEnable;
    private boolean writeCacheEnable;
    private CacheFlushModifier cacheFlushModifier = new CacheFlushModifier();
    private int readAheadMultiplier;

    public VolumeCacheParamsUpdateDescriptor()
    {
    }

    /**
     * The copy shares volumeRef and cacheFlushModifier with _v; only the four booleans and
     * readAheadMultiplier become independent values.
     */
    public VolumeCacheParamsUpdateDescriptor(VolumeCacheParamsUpdateDescriptor _v)
    {
        volumeRef = _v.volumeRef;
        cwob = _v.cwob;
        mirrorEnable = _v.mirrorEnable;
        readCacheEnable = _v.readCacheEnable;
        writeCacheEnable = _v.writeCacheEnable;
        cacheFlushModifier = _v.cacheFlushModifier;
        readAheadMultiplier = _v.readAheadMultiplier;
    }

    public CacheFlushModifier getCacheFlushModifier()
    {
        return cacheFlushModifier;
    }

    public boolean getCwob()
    {
        return cwob;
    }

    public boolean getMirrorEnable()
    {
        return mirrorEnable;
    }

    public int getReadAheadMultiplier()
    {
        return readAheadMultiplier;
    }

    public boolean getReadCacheEnable()
    {
        return readCacheEnable;
    }

    public AbstractVolRef getVolumeRef()
    {
        return volumeRef;
    }

    public boolean getWriteCacheEnable()
    {
        return writeCacheEnable;
    }

    public void setCacheFlushModifier(CacheFlushModifier _x)
    {
        cacheFlushModifier = _x;
    }

    public void setCwob(boolean _x)
    {
        cwob = _x;
    }

    public void setMirrorEnable(boolean _x)
    {
        mirrorEnable = _x;
    }

    public void setReadAheadMultiplier(int _x)
    {
        readAheadMultiplier = _x;
    }

    public void setReadCacheEnable(boolean _x)
    {
        readCacheEnable = _x;
    }

    public void setVolumeRef(AbstractVolRef _x)
    {
        volumeRef = _x;
    }

    public void setWriteCacheEnable(boolean _x)
    {
        writeCacheEnable = _x;
    }

    /**
     * Reads the same sequence xdrEncode writes: after volumeRef, the four booleans take 16 bytes,
     * then cacheFlushModifier and finally readAheadMultiplier.
     */
    public void xdrDecode(XDRInputStream _xis)
        throws RPCError
    {
        volumeRef.xdrDecode(_xis);
        cwob = _xis.getBoolean();
        mirrorEnable = _xis.getBoolean();
        readCacheEnable = _xis.getBoolean();
        writeCacheEnable = _xis.getBoolean();
        cacheFlushModifier.xdrDecode(_xis);
        readAheadMultiplier = _xis.getInt();
    }

    public void xdrEncode(XDROutputStream _xos)
        throws RPCError
    {
        volumeRef.xdrEncode(_xos);
        _xos.putBoolean(cwob);
        _xos.putBoolean(mirrorEnable);
        _xos.putBoolean(readCacheEnable);
        _xos.putBoolean(writeCacheEnable);
        cacheFlushModifier.xdrEncode(_xos);
        _xos.putInt(readAheadMultiplier);
    }
}
