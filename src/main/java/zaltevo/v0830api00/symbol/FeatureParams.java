package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

import java.util.ArrayList;
import java.util.List;

/**
 * Contains parameters which describe the feature support available on this controller.
 */
public class FeatureParams
    implements XDRType, SYMbolAPIConstants
{
    /** Cache Block Sizes supported by the controllers. */
    private int[]   cacheBlockSizes;
    /** Maximum number of DCE drives for the controller. */
    private int     maxDCEDrives;
    /** Maximum read ahead multiplier which may be set by the user. */
    private int     maxReadAheadMultiplier;
    /** Smallest interval between media scans. */
    private int     minMediaScanPeriod;
    /** Largest interval between media scans. */
    private int     maxMediaScanPeriod;
    /**
     * Decoded and encoded first, ahead of cacheBlockSizes, even though it is declared later; the
     * wire order in xdrDecode and xdrEncode is what counts, not the order of the fields.
     */
    private int     maxHotSpares;
    /** List which lists the supported segment sizes that the configuration utility can use. */
    private int[]   supportedSegSizes;
    /** Number of entries in this list which should be used for segment size transitions in the UI.  The rest of the
     * sizes in the array above are for use only with pools/volume groups */
    private int     numStandardSegSizes;
    /** List of segment size pairs which indicate supported segment size transitions for this controller */
    private SegmentSizeTransition[] segTransitions;
    /**
     * The limits from here to maxMirrors are plain ints taken from the stream unchecked, in the
     * order they are declared.
     */
    private int     mappableLUNCount;
    private int     maxPartitionCount;
    private int     maxMappingsPerVolume;
    private int     maxVolumes;
    private int     maxSnapshots;
    private int     maxSnapshotsPerBase;
    private int     minRepositorySize;
    private int     maxMirrors;
    private byte[]  reserved1;
    private byte[]  reserved2;

    /** Constructs an empty FeatureParams object. */
    public FeatureParams() { }

    /** Copy constructor. */
    public FeatureParams(FeatureParams src)
    {
        // Arrays are shared with src, not cloned: changing an element of cacheBlockSizes,
        // supportedSegSizes, segTransitions or the reserved arrays through either object shows in
        // the other.
        maxHotSpares = src.maxHotSpares;
        cacheBlockSizes = src.cacheBlockSizes;
        maxDCEDrives = src.maxDCEDrives;
        maxReadAheadMultiplier = src.maxReadAheadMultiplier;
        minMediaScanPeriod = src.minMediaScanPeriod;
        maxMediaScanPeriod = src.maxMediaScanPeriod;
        supportedSegSizes = src.supportedSegSizes;
        numStandardSegSizes = src.numStandardSegSizes;
        segTransitions = src.segTransitions;
        mappableLUNCount = src.mappableLUNCount;
        maxPartitionCount = src.maxPartitionCount;
        maxMappingsPerVolume = src.maxMappingsPerVolume;
        maxVolumes = src.maxVolumes;
        maxSnapshots = src.maxSnapshots;
        maxSnapshotsPerBase = src.maxSnapshotsPerBase;
        minRepositorySize = src.minRepositorySize;
        maxMirrors = src.maxMirrors;
        reserved1 = src.reserved1;
        reserved2 = src.reserved2;
    }

    /**
     * Returns the cache block sizes supported by the controllers.
     *
     * @return  the cache block sizes.
     */
    public int[] getCacheBlockSizes() { return cacheBlockSizes; }

    /**
     * Returns the mappable LUN count value.
     *
     * @return  the mappable LUN count.
     */
    public int getMappableLUNCount() { return mappableLUNCount; }

    /**
     * Returns the maximum number of DCE drives for the controller.
     *
     * @return  the maximum number of DCE drives for the controller.
     */
    public int getMaxDCEDrives() { return maxDCEDrives; }

    /**
     * Returns the maximum number of hot spares which can be defined on this controller.
     *
     * @return  the maximum number of hot spares.
     */
    public int getMaxHotSpares() { return maxHotSpares; }

    public int getMaxMappingsPerVolume() { return maxMappingsPerVolume; }

    /**
     * Returns the largest interval between media scans.
     *
     * @return  the largest interval between media scans.
     */
    public int getMaxMediaScanPeriod() { return maxMediaScanPeriod; }

    public int getMaxMirrors() { return maxMirrors; }

    public int getMaxPartitionCount() { return maxPartitionCount; }

    /**
     * Returns the maximum read ahead multiplier which may be set by the user.
     *
     * @return  the maximum read ahead multiplier.
     */
    public int getMaxReadAheadMultiplier() { return maxReadAheadMultiplier; }

    public int getMaxSnapshots() { return maxSnapshots; }

    public int getMaxSnapshotsPerBase() { return maxSnapshotsPerBase; }

    public int getMaxVolumes() { return maxVolumes; }

    /**
     * Returns the smallest interval between media scans.
     *
     * @return  the smallest interval between media scans.
     */
    public int getMinMediaScanPeriod() { return minMediaScanPeriod; }

    public int getMinRepositorySize() { return minRepositorySize; }

    /**
     * Returns the number of entries in this list which should be used for segment size transitions in the UI.  The
     * rest of the sizes in the array above are for use only with pools/volume groups
     */
    public int getNumStandardSegSizes() { return numStandardSegSizes; }

    public byte[] getReserved1() { return reserved1; }

    public byte[] getReserved2() { return reserved2; }

    /**
     * Returns the list of segment size pairs which indicate supported segment size transitions for this controller.
     *
     * @return  the segment size transitions.
     */
    public SegmentSizeTransition[] getSegTransitions() { return segTransitions; }

    /**
     * Returns the segment sizes that the configuration utility can use.
     *
     * @return  the segment sizes.
     */
    public int[] getSupportedSegSizes() { return supportedSegSizes; }

    /** Sets the cache block sizes supported by the controllers */
    public void setCacheBlockSizes(int[] value)
    {
        cacheBlockSizes = value;
    }

    /** Sets the mappable LUN count value. */
    public void setMappableLUNCount(int value)
    {
        mappableLUNCount = value;
    }

    /** Sets the maximum number of DCE drives for the controller */
    public void setMaxDCEDrives(int value)
    {
        maxDCEDrives = value;
    }

    /** Sets the maximum number of hot spares which can be defined on this controller */
    public void setMaxHotSpares(int value)
    {
        maxHotSpares = value;
    }

    public void setMaxMappingsPerVolume(int value)
    {
        maxMappingsPerVolume = value;
    }

    /** Sets the largest interval between media scans. */
    public void setMaxMediaScanPeriod(int value)
    {
        maxMediaScanPeriod = value;
    }

    public void setMaxMirrors(int value)
    {
        maxMirrors = value;
    }

    public void setMaxPartitionCount(int value)
    {
        maxPartitionCount = value;
    }

    /** Sets the maximum read ahead multiplier which may be set by the user. */
    public void setMaxReadAheadMultiplier(int value)
    {
        maxReadAheadMultiplier = value;
    }

    public void setMaxSnapshots(int value)
    {
        maxSnapshots = value;
    }

    public void setMaxSnapshotsPerBase(int value)
    {
        maxSnapshotsPerBase = value;
    }

    public void setMaxVolumes(int value)
    {
        maxVolumes = value;
    }

    /** Sets the smallest interval between media scans. */
    public void setMinMediaScanPeriod(int value)
    {
        minMediaScanPeriod = value;
    }

    public void setMinRepositorySize(int value)
    {
        minRepositorySize = value;
    }

    /** Sets the number of entries in this list which should be used for segment size transitions in the UI. */
    public void setNumStandardSegSizes(int value)
    {
        numStandardSegSizes = value;
    }

    public void setReserved1(byte[] value)
    {
        reserved1 = value;
    }

    public void setReserved2(byte[] value)
    {
        reserved2 = value;
    }

    /** Sets the list of segment size pairs which indicate supported segment size transitions for this controller */
    public void setSegTransitions(SegmentSizeTransition[] value)
    {
        segTransitions = value;
    }

    /** Sets the segment sizes that the configuration utility can use. */
    public void setSupportedSegSizes(int[] value)
    {
        supportedSegSizes = value;
    }

    /**
     * Decode this object from the given input stream.
     *
     * @param xdr  the XDR input stream.
     *
     * @exception RPCError  if there is an RPC error.
     */
    public void xdrDecode(XDRInputStream xdr)
        throws RPCError
    {
        int len;
        // The read order here must match xdrEncode step for step; moving one read shifts every
        // later field.
        maxHotSpares = xdr.getInt();
        // Count prefix for cacheBlockSizes. A zero or negative count yields an empty array, never
        // null.
        len = xdr.getInt();
        cacheBlockSizes = readIntArray(xdr, len);
        maxDCEDrives = xdr.getInt();
        maxReadAheadMultiplier = xdr.getInt();
        minMediaScanPeriod = xdr.getInt();
        maxMediaScanPeriod = xdr.getInt();
        len = xdr.getInt();
        supportedSegSizes = readIntArray(xdr, len);
        // This is a plain int sent on its own, never checked against supportedSegSizes.length. For
        // example, eight sizes with a value of 5 means the first five drive UI transitions and the
        // last three serve only pools and volume groups.
        numStandardSegSizes = xdr.getInt();
        len = xdr.getInt();
        // A zero or negative count leaves this list empty, so segTransitions becomes an empty
        // array rather than null.
        List<SegmentSizeTransition> transitions = new ArrayList<SegmentSizeTransition>();
        for (int i=0; i<len; i++)
        {
            // Each transition decodes its own fields from the stream, so the elements are read
            // back to back in wire order.
            SegmentSizeTransition transition = new SegmentSizeTransition();
            transition.xdrDecode(xdr);
            transitions.add(transition);
        }
        segTransitions = transitions.toArray(new SegmentSizeTransition[transitions.size()]);
        mappableLUNCount = xdr.getInt();
        maxPartitionCount = xdr.getInt();
        maxMappingsPerVolume = xdr.getInt();
        maxVolumes = xdr.getInt();
        maxSnapshots = xdr.getInt();
        maxSnapshotsPerBase = xdr.getInt();
        minRepositorySize = xdr.getInt();
        maxMirrors = xdr.getInt();
        // reserved1 always takes exactly 12 bytes, matching putFixedOpaque(reserved1, 12).
        // reserved2 carries its own length prefix.
        reserved1 = xdr.getFixedOpaque(12);
        reserved2 = xdr.getVariableOpaque();
    }

    /** Reads len integers, growing the result only as elements actually arrive. */
    private static int[] readIntArray(XDRInputStream xdr, int len)
        throws RPCError
    {
        // The list grows only as values are read, so a huge count from the stream does not
        // allocate a matching array up front. With a count of 3, three ints are read and a
        // 3-element array is returned.
        List<Integer> values = new ArrayList<Integer>();
        for (int i=0; i<len; i++)
            values.add(Integer.valueOf(xdr.getInt()));
        // The size comes from the values actually read, so for a negative count it is 0 rather
        // than the count.
        int[] result = new int[values.size()];
        for (int i=0; i<result.length; i++)
            result[i] = values.get(i).intValue();
        return result;
    }

    /**
     * Encode this object to the given output stream.
     *
     * @param xdr  the XDR output stream.
     *
     * @exception RPCError  if there is an RPC error.
     */
    public void xdrEncode(XDROutputStream xdr)
        throws RPCError
    {
        int len;
        xdr.putInt(maxHotSpares);
        // A null array is sent as count 0 with no elements, so after a round trip it decodes as an
        // empty array, not null.
        len = cacheBlockSizes == null ? 0 : cacheBlockSizes.length;
        xdr.putInt(len);
        for (int i=0; i<len; i++)
            xdr.putInt(cacheBlockSizes[i]);
        xdr.putInt(maxDCEDrives);
        xdr.putInt(maxReadAheadMultiplier);
        xdr.putInt(minMediaScanPeriod);
        xdr.putInt(maxMediaScanPeriod);
        len = supportedSegSizes == null ? 0 : supportedSegSizes.length;
        xdr.putInt(len);
        for (int i=0; i<len; i++)
            xdr.putInt(supportedSegSizes[i]);
        // Sent as is, with no check against the supportedSegSizes length written just above.
        xdr.putInt(numStandardSegSizes);
        // A null array is sent as count 0. Every element of a non-null array must be non-null, or
        // the call at the next step throws NullPointerException.
        len = segTransitions == null ? 0 : segTransitions.length;
        xdr.putInt(len);
        for (int i=0; i<len; i++)
            segTransitions[i].xdrEncode(xdr);
        xdr.putInt(mappableLUNCount);
        xdr.putInt(maxPartitionCount);
        xdr.putInt(maxMappingsPerVolume);
        xdr.putInt(maxVolumes);
        xdr.putInt(maxSnapshots);
        xdr.putInt(maxSnapshotsPerBase);
        xdr.putInt(minRepositorySize);
        xdr.putInt(maxMirrors);
        // The 12 here must stay equal to the fixed size read in xdrDecode, or every field after it
        // is misread.
        xdr.putFixedOpaque(reserved1, 12);
        xdr.putVariableOpaque(reserved2);
    }

}
