/*
 * Holds a volume's cache settings: eight boolean flags, a nested cacheFlushModifier and a
 * read-ahead int, copied to and from an XDR stream in one fixed order. xdrDecode overwrites this
 * instance's fields and decodes cacheFlushModifier in place, so Volume, which decodes its cache
 * field this way, sees new values without replacing the object. The copy constructor copies the
 * flags by value but shares the cacheFlushModifier object with its source.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

// Struct

public class VolumeCache
    implements XDRType, SYMbolAPIConstants
{
    private boolean cwob;
    private boolean enterpriseCacheDump;
    private boolean mirrorActive;
    private boolean mirrorEnable;
    private boolean readCacheActive;
    private boolean readCacheEnable;
    private boolean writeCacheActive;
    private boolean writeCacheEnable;
    /**
     * Both xdrDecode and xdrEncode call into this object directly; the initializer gives new
     * instances one, and passing null to setCacheFlushModifier would make either call throw
     * NullPointerException.
     */
    private CacheFlushModifier cacheFlushModifier = new CacheFlushModifier();
    private int readAheadMultiplier;

    public VolumeCache()
    {
    }

    public VolumeCache(VolumeCache _v)
    {
        cwob = _v.cwob;
        enterpriseCacheDump = _v.enterpriseCacheDump;
        mirrorActive = _v.mirrorActive;
        mirrorEnable = _v.mirrorEnable;
        readCacheActive = _v.readCacheActive;
        readCacheEnable = _v.readCacheEnable;
        writeCacheActive = _v.writeCacheActive;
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

    public boolean getEnterpriseCacheDump()
    {
        return enterpriseCacheDump;
    }

    public boolean getMirrorActive()
    {
        return mirrorActive;
    }

    public boolean getMirrorEnable()
    {
        return mirrorEnable;
    }

    public int getReadAheadMultiplier()
    {
        return readAheadMultiplier;
    }

    public boolean getReadCacheActive()
    {
        return readCacheActive;
    }

    public boolean getReadCacheEnable()
    {
        return readCacheEnable;
    }

    public boolean getWriteCacheActive()
    {
        return writeCacheActive;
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

    public void setEnterpriseCacheDump(boolean _x)
    {
        enterpriseCacheDump = _x;
    }

    public void setMirrorActive(boolean _x)
    {
        mirrorActive = _x;
    }

    public void setMirrorEnable(boolean _x)
    {
        mirrorEnable = _x;
    }

    public void setReadAheadMultiplier(int _x)
    {
        readAheadMultiplier = _x;
    }

    public void setReadCacheActive(boolean _x)
    {
        readCacheActive = _x;
    }

    public void setReadCacheEnable(boolean _x)
    {
        readCacheEnable = _x;
    }

    public void setWriteCacheActive(boolean _x)
    {
        writeCacheActive = _x;
    }

    public void setWriteCacheEnable(boolean _x)
    {
        writeCacheEnable = _x;
    }

    /**
     * The eight booleans take four bytes each, so cacheFlushModifier begins 32 bytes into the
     * record, and readAheadMultiplier follows however many bytes that nested value uses.
     */
    public void xdrDecode(XDRInputStream _xis)
        throws RPCError
    {
        cwob = _xis.getBoolean();
        enterpriseCacheDump = _xis.getBoolean();
        mirrorActive = _xis.getBoolean();
        mirrorEnable = _xis.getBoolean();
        readCacheActive = _xis.getBoolean();
        readCacheEnable = _xis.getBoolean();
        writeCacheActive = _xis.getBoolean();
        writeCacheEnable = _xis.getBoolean();
        cacheFlushModifier.xdrDecode(_xis);
        readAheadMultiplier = _xis.getInt();
    }

    /**
     * Must stay in step with xdrDecode; several flags sit side by side as active/enable pairs, and
     * moving any one of them here alone would make a reader assign every later flag to the wrong
     * field.
     */
    public void xdrEncode(XDROutputStream _xos)
        throws RPCError
    {
        _xos.putBoolean(cwob);
        _xos.putBoolean(enterpriseCacheDump);
        _xos.putBoolean(mirrorActive);
        _xos.putBoolean(mirrorEnable);
        _xos.putBoolean(readCacheActive);
        _xos.putBoolean(readCacheEnable);
        _xos.putBoolean(writeCacheActive);
        _xos.putBoolean(writeCacheEnable);
        cacheFlushModifier.xdrEncode(_xos);
        _xos.putInt(readAheadMultiplier);
    }
}
