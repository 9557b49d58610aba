/*
 * Holds one storage volume's state as a record that is read from and written to an XDR stream.
 * Flags, sizes and handles are primitives, and every other field is a nested XDR type that encodes
 * itself. xdrDecode fills the fields in one fixed order, decoding the existing nested objects in
 * place, and xdrEncode writes them in that same order, so the two methods must always change
 * together. Getters and setters hand fields in and out directly, with no copying or checks.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

// Struct

public class Volume
    implements XDRType, SYMbolAPIConstants
{
    private boolean offline;
    private boolean extremeProtection;
    private int volumeHandle;
    /**
     * Nested fields start as fresh instances because xdrDecode calls into them rather than
     * replacing them; a null passed to one of their setters makes the next decode or encode throw
     * NullPointerException.
     */
    private RAIDLevel raidLevel = new RAIDLevel();
    private long sectorOffset;
    /**
     * Stays null until set or decoded; on the wire it is a variable-length opaque, so its length
     * travels with it.
     */
    private byte[] worldWideName;
    private UserAssignedLabel label = new UserAssignedLabel();
    private int blkSize;
    private long capacity;
    private int reconPriority;
    private int segmentSize;
    private VolumeAction action = new VolumeAction();
    private VolumeCache cache = new VolumeCache();
    private VolumeMediaScanParams mediaScan = new VolumeMediaScanParams();
    private VolumeRef volumeRef = new VolumeRef();
    private VolumeStatus status = new VolumeStatus();
    private VolumeGroupRef volumeGroupRef = new VolumeGroupRef();
    private ControllerRef currentManager = new ControllerRef();
    private ControllerRef preferredManager = new ControllerRef();
    private VolumePerms perms = new VolumePerms();
    /**
     * Unlike worldWideName, nothing on the wire gives this array a length; encode and decode both
     * rely on the fixed size 4, and it starts out null.
     */
    private byte[] reserved1; // [4]

    public Volume()
    {
    }

    /**
     * Copies only references for the object and array fields, so the new Volume and _v share the
     * same label, status, cache, worldWideName and other nested values; changing one of them
     * through a getter on either object shows up in both.
     */
    public Volume(Volume _v)
    {
        offline = _v.offline;
        extremeProtection = _v.extremeProtection;
        volumeHandle = _v.volumeHandle;
        raidLevel = _v.raidLevel;
        sectorOffset = _v.sectorOffset;
        worldWideName = _v.worldWideName;
        label = _v.label;
        blkSize = _v.blkSize;
        capacity = _v.capacity;
        reconPriority = _v.reconPriority;
        segmentSize = _v.segmentSize;
        action = _v.action;
        cache = _v.cache;
        mediaScan = _v.mediaScan;
        volumeRef = _v.volumeRef;
        status = _v.status;
        volumeGroupRef = _v.volumeGroupRef;
        currentManager = _v.currentManager;
        preferredManager = _v.preferredManager;
        perms = _v.perms;
        reserved1 = _v.reserved1;
    }

    public VolumeAction getAction()
    {
        return action;
    }

    public int getBlkSize()
    {
        return blkSize;
    }

    public VolumeCache getCache()
    {
        return cache;
    }

    public long getCapacity()
    {
        return capacity;
    }

    public ControllerRef getCurrentManager()
    {
        return currentManager;
    }

    public boolean getExtremeProtection()
    {
        return extremeProtection;
    }

    public UserAssignedLabel getLabel()
    {
        return label;
    }

    public VolumeMediaScanParams getMediaScan()
    {
        return mediaScan;
    }

    public boolean getOffline()
    {
        return offline;
    }

    public VolumePerms getPerms()
    {
        return perms;
    }

    public ControllerRef getPreferredManager()
    {
        return preferredManager;
    }

    public RAIDLevel getRaidLevel()
    {
        return raidLevel;
    }

    public int getReconPriority()
    {
        return reconPriority;
    }

    public byte[] getReserved1()
    {
        return reserved1;
    }

    public long getSectorOffset()
    {
        return sectorOffset;
    }

    public int getSegmentSize()
    {
        return segmentSize;
    }

    public VolumeStatus getStatus()
    {
        return status;
    }

    public VolumeGroupRef getVolumeGroupRef()
    {
        return volumeGroupRef;
    }

    public int getVolumeHandle()
    {
        return volumeHandle;
    }

    public VolumeRef getVolumeRef()
    {
        return volumeRef;
    }

    public byte[] getWorldWideName()
    {
        return worldWideName;
    }

    public void setAction(VolumeAction _x)
    {
        action = _x;
    }

    public void setBlkSize(int _x)
    {
        blkSize = _x;
    }

    public void setCache(VolumeCache _x)
    {
        cache = _x;
    }

    public void setCapacity(long _x)
    {
        capacity = _x;
    }

    public void setCurrentManager(ControllerRef _x)
    {
        currentManager = _x;
    }

    public void setExtremeProtection(boolean _x)
    {
        extremeProtection = _x;
    }

    public void setLabel(UserAssignedLabel _x)
    {
        label = _x;
    }

    public void setMediaScan(VolumeMediaScanParams _x)
    {
        mediaScan = _x;
    }

    public void setOffline(boolean _x)
    {
        offline = _x;
    }

    public void setPerms(VolumePerms _x)
    {
        perms = _x;
    }

    public void setPreferredManager(ControllerRef _x)
    {
        preferredManager = _x;
    }

    public void setRaidLevel(RAIDLevel _x)
    {
        raidLevel = _x;
    }

    public void setReconPriority(int _x)
    {
        reconPriority = _x;
    }

    public void setReserved1(byte[] _x)
    {
        reserved1 = _x;
    }

    public void setSectorOffset(long _x)
    {
        sectorOffset = _x;
    }

    public void setSegmentSize(int _x)
    {
        segmentSize = _x;
    }

    public void setStatus(VolumeStatus _x)
    {
        status = _x;
    }

    public void setVolumeGroupRef(VolumeGroupRef _x)
    {
        volumeGroupRef = _x;
    }

    public void setVolumeHandle(int _x)
    {
        volumeHandle = _x;
    }

    public void setVolumeRef(VolumeRef _x)
    {
        volumeRef = _x;
    }

    public void setWorldWideName(byte[] _x)
    {
        worldWideName = _x;
    }

    /**
     * Reads in exactly the order xdrEncode writes, since the stream holds no field names and a
     * reordered or missing read shifts every later field. Nested objects are decoded in place, so
     * references handed out earlier by getters see the new values. If the stream throws RPCError
     * partway, the fields read before that point have already been overwritten.
     */
    public void xdrDecode(XDRInputStream _xis)
        throws RPCError
    {
        // Each XDR boolean and int takes four bytes, so these two flags plus volumeHandle fill 12
        // bytes and raidLevel begins 12 bytes into the record.
        offline = _xis.getBoolean();
        extremeProtection = _xis.getBoolean();
        volumeHandle = _xis.getInt();
        raidLevel.xdrDecode(_xis);
        sectorOffset = _xis.getLong();
        // Assigns whatever array the stream returns, so the earlier array is dropped rather than
        // filled.
        worldWideName = _xis.getVariableOpaque();
        label.xdrDecode(_xis);
        blkSize = _xis.getInt();
        capacity = _xis.getLong();
        reconPriority = _xis.getInt();
        segmentSize = _xis.getInt();
        action.xdrDecode(_xis);
        cache.xdrDecode(_xis);
        mediaScan.xdrDecode(_xis);
        volumeRef.xdrDecode(_xis);
        status.xdrDecode(_xis);
        volumeGroupRef.xdrDecode(_xis);
        currentManager.xdrDecode(_xis);
        preferredManager.xdrDecode(_xis);
        perms.xdrDecode(_xis);
        {
            // The size 4 must match the 4 in xdrEncode, because a fixed opaque carries no length
            // that could expose a mismatch.
            reserved1 = _xis.getFixedOpaque(4);
        }
    }

    public void xdrEncode(XDROutputStream _xos)
        throws RPCError
    {
        _xos.putBoolean(offline);
        _xos.putBoolean(extremeProtection);
        _xos.putInt(volumeHandle);
        raidLevel.xdrEncode(_xos);
        _xos.putLong(sectorOffset);
        // The length goes out ahead of the bytes, which is how getVariableOpaque in xdrDecode
        // knows how many to read back.
        _xos.putVariableOpaque(worldWideName);
        label.xdrEncode(_xos);
        _xos.putInt(blkSize);
        _xos.putLong(capacity);
        _xos.putInt(reconPriority);
        _xos.putInt(segmentSize);
        action.xdrEncode(_xos);
        cache.xdrEncode(_xos);
        mediaScan.xdrEncode(_xos);
        volumeRef.xdrEncode(_xos);
        status.xdrEncode(_xos);
        volumeGroupRef.xdrEncode(_xos);
        currentManager.xdrEncode(_xos);
        preferredManager.xdrEncode(_xos);
        perms.xdrEncode(_xos);
        {
            int _len = 4;
            _xos.putFixedOpaque(reserved1, _len);
        }
    }
}
