package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

/**
 * A free extent is a contiguous area of space within a volumeGroup.  These are not created, deleted, or modified by the
 * user directly, but rather are created as side-effects of other actions.
 */
public class FreeExtent
    implements XDRType, SYMbolAPIConstants
{
    /** The offset from the beginning of the physical disks in a VolumeGroup that is free */
    private long            sectorOffset;
    /** The size of this free space */
    private long            rawCapacity;
    /**
     * Created up front, like the two references below, because xdrDecode fills these objects in
     * place rather than replacing them; none may be null when decoding or encoding.
     */
    private RAIDLevel       raidLevel = new RAIDLevel();
    /** The VolumeGroup this free extent belongs to */
    private VolumeGroupRef  volumeGroupRef = new VolumeGroupRef();
    /** Unique identifier for this free extent */
    private FreeExtentRef   freeExtentRef = new FreeExtentRef();
    /**
     * Read and written as exactly 12 bytes; reserved2 is length-prefixed.
     */
    private byte[]          reserved1;
    private byte[]          reserved2;

    /** Constructs an empty FreeExtent object. */
    public FreeExtent() { }

    /** Copy constructor. */
    public FreeExtent(FreeExtent src)
    {
        sectorOffset = src.sectorOffset;
        rawCapacity = src.rawCapacity;
        raidLevel = src.raidLevel;
        volumeGroupRef = src.volumeGroupRef;
        freeExtentRef = src.freeExtentRef;
        reserved1 = src.reserved1;
        reserved2 = src.reserved2;
    }

    /**
     * Returns the unique identifier for this free extent.
     *
     * @return  the free extent identifier.
     */
    public FreeExtentRef getFreeExtentRef() { return freeExtentRef; }

    public RAIDLevel getRaidLevel() { return raidLevel; }

    /**
     * Returns the size of this free space.
     *
     * @return  the size of the free space.
     */
    public long getRawCapacity() { return rawCapacity; }

    public byte[] getReserved1() { return reserved1; }

    public byte[] getReserved2() { return reserved2; }

    /**
     * Returns the offset from the beginning of the physical disks in a VolumeGroup that is free.
     *
     * @return  the offset.
     */
    public long getSectorOffset() { return sectorOffset; }

    /**
     * Returns the VolumeGroup that this free extent belongs to.
     *
     * @return  the VolumeGroup.
     */
    public VolumeGroupRef getVolumeGroupRef() { return volumeGroupRef; }

    /** Sets the unique identifier for this free extent. */
    public void setFreeExtentRef(FreeExtentRef value)
    {
        freeExtentRef = value;
    }

    public void setRaidLevel(RAIDLevel value)
    {
        raidLevel = value;
    }

    /** Sets the size of this free space. */
    public void setRawCapacity(long value)
    {
        rawCapacity = value;
    }

    public void setReserved1(byte[] value)
    {
        reserved1 = value;
    }

    public void setReserved2(byte[] value)
    {
        reserved2 = value;
    }

    /** Sets the offset from the beginning of the physical disks in a VolumeGroup that is free. */
    public void setSectorOffset(long value)
    {
        sectorOffset = value;
    }

    /** Sets the VolumeGroup that this free extent belongs to. */
    public void setVolumeGroupRef(VolumeGroupRef value)
    {
        volumeGroupRef = value;
    }

    /**
     * sectorOffset and rawCapacity are 64-bit on the wire, read and written with getLong and
     * putLong. The order here must match xdrEncode.
     */
    public void xdrDecode(XDRInputStream xdr)
        throws RPCError
    {
        sectorOffset = xdr.getLong();
        rawCapacity = xdr.getLong();
        raidLevel.xdrDecode(xdr);
        volumeGroupRef.xdrDecode(xdr);
        freeExtentRef.xdrDecode(xdr);
        reserved1 = xdr.getFixedOpaque(12);
        reserved2 = xdr.getVariableOpaque();
    }

    public void xdrEncode(XDROutputStream xdr)
        throws RPCError
    {
        xdr.putLong(sectorOffset);
        xdr.putLong(rawCapacity);
        raidLevel.xdrEncode(xdr);
        volumeGroupRef.xdrEncode(xdr);
        freeExtentRef.xdrEncode(xdr);
        xdr.putFixedOpaque(reserved1, 12);
        xdr.putVariableOpaque(reserved2);
    }

}
