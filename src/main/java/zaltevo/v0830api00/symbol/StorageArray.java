/*
 * Gathers a storage array's configuration into one record and carries it over an XDR stream. Five
 * nested records come first, then an int, then six variable-length arrays, each sent as a count
 * followed by its elements, with one more nested record after the second array. The record ends
 * with two ints, a boolean and three byte fields. Decoding fills the nested records in place and
 * replaces each array with a freshly built one, while encoding writes every part in the same
 * order, so any layout change has to be made in both methods at once.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

import java.util.ArrayList;
import java.util.List;

//=========================================================================================
// This structure contains configuration information about a storage array.
//=========================================================================================
public class StorageArray implements XDRType, SYMbolAPIConstants 
{
    /**
     * The five leading nested records and trayPositionList are created with the object so
     * xdrDecode can fill them directly; none may be set to null, since decode and encode call into
     * each one.
     */
    private SAInfo saInfo = new SAInfo();				// Information about this storage array.
    private SAIdentifier safeId = new SAIdentifier();        // Identifier for this storage array.
    private SACache cache = new SACache();				// Information about this storage array's cache.
    private AccessVolume accessVolume = new AccessVolume();
    private FeatureParams featureParameters = new FeatureParams();
    /**
     * Sent as a plain XDR int right after the five nested records.
     */
    private int mediaScanPeriod;		// Media scan period for this storage array.
    /**
     * All six arrays start null; after a decode each is non-null, possibly empty, and encoding
     * sends a null array as count 0.
     */
    private Capability[] capabilities;
    private PremiumFeature[] premiumFeatures;
    private TrayPositionList trayPositionList = new TrayPositionList(); // List of controller tray positions.
    private UserAssignedLabel[] hostPortType;
    private HostSpecificValues[] hostSpecificVals;
    private CompatibleFirmware[] compatibility;
    private VolumeUsageHint[] usageHints;
    private int definedPartitionCount;
    private int defaultHostPortTypeIndex; // Index into hostPortType identifying the 
                                        // default host type.
    private byte[] remoteAccessID;		// Array-defined ID for the remote access volume.
    /**
     * A single XDR boolean between the two 8-byte fields.
     */
    private boolean remoteMirroringActive; // Specifies whether remote mirroring is active. 
    /**
     * reserved1 travels as an 8-byte fixed opaque and reserved2 as length-prefixed opaque, so only
     * reserved2 may vary in size.
     */
    private byte[] reserved1;           // reserved
    private byte[] reserved2;         	// variable opaque

    //=========================================================================================
    // Constructors
    //=========================================================================================
    /** Default constructor */
    public StorageArray() {} 

    /** Copy constructor */
    public StorageArray(StorageArray that) {
        // Shallow copy: nested records, arrays and byte arrays are shared with the source, so a
        // decode into either object refills the shared nested records.
        this.saInfo = that.saInfo;
        this.safeId = that.safeId;
        this.cache = that.cache;
        this.accessVolume = that.accessVolume;
        this.featureParameters = that.featureParameters;
        this.mediaScanPeriod = that.mediaScanPeriod;
        this.capabilities = that.capabilities;
        this.premiumFeatures = that.premiumFeatures;
        this.trayPositionList = that.trayPositionList;
        this.hostPortType = that.hostPortType;
        this.hostSpecificVals = that.hostSpecificVals;
        this.compatibility = that.compatibility;
        this.usageHints = that.usageHints;
        this.definedPartitionCount = that.definedPartitionCount;
        this.defaultHostPortTypeIndex = that.defaultHostPortTypeIndex;
        this.remoteAccessID = that.remoteAccessID;
        this.remoteMirroringActive = that.remoteMirroringActive;
        this.reserved1 = that.reserved1;
        this.reserved2 = that.reserved2;
    }

    //=========================================================================================
    // Register accessors
    //=========================================================================================
    public AccessVolume getAccessVolume() { return accessVolume; }
    public SACache getCache() { return cache; }
    public Capability[] getCapabilities() { return capabilities; }
    public CompatibleFirmware[] getCompatibility() { return compatibility; }
    public int getDefaultHostPortTypeIndex() { return defaultHostPortTypeIndex; }
    public int getDefinedPartitionCount() { return definedPartitionCount; }
    public FeatureParams getFeatureParameters() { return featureParameters; }
    public UserAssignedLabel[] getHostPortType() { return hostPortType; }
    public HostSpecificValues[] getHostSpecificVals() { return hostSpecificVals; }
    public int getMediaScanPeriod() { return mediaScanPeriod; }
    public PremiumFeature[] getPremiumFeatures() { return premiumFeatures; }
    public byte[] getRemoteAccessID() { return remoteAccessID; }
    public boolean getRemoteMirroringActive() { return remoteMirroringActive; }
    public byte[] getReserved1() { return reserved1; }
    public byte[] getReserved2() { return reserved2; }
    public SAInfo getSaInfo() { return saInfo; }
    public SAIdentifier getSafeId() { return safeId; }
    public TrayPositionList getTrayPositionList() { return trayPositionList; }
    public VolumeUsageHint[] getUsageHints() { return usageHints; }
    
    /**
     * Setters store the given object or array as is, with no copy or length check.
     */
    public void setAccessVolume(AccessVolume _x) { accessVolume = _x; }
    public void setCache(SACache _x) { cache = _x; }
    public void setCapabilities(Capability[] _x) { capabilities = _x; }
    public void setCompatibility(CompatibleFirmware[] _x) { compatibility = _x; }
    public void setDefaultHostPortTypeIndex(int _x) { defaultHostPortTypeIndex = _x; }
    public void setDefinedPartitionCount(int _x) { definedPartitionCount = _x; }
    public void setFeatureParameters(FeatureParams _x) { featureParameters = _x; }
    public void setHostPortType(UserAssignedLabel[] _x) { hostPortType = _x; }
    public void setHostSpecificVals(HostSpecificValues[] _x) { hostSpecificVals = _x; }
    public void setMediaScanPeriod(int _x) { mediaScanPeriod = _x; }
    public void setPremiumFeatures(PremiumFeature[] _x) { premiumFeatures = _x; }
    public void setRemoteAccessID(byte[] _x) { remoteAccessID = _x; }
    public void setRemoteMirroringActive(boolean _x) { remoteMirroringActive = _x; }
    public void setReserved1(byte[] _x) { reserved1 = _x; }
    public void setReserved2(byte[] _x) { reserved2 = _x; }
    public void setSaInfo(SAInfo _x) { saInfo = _x; }
    public void setSafeId(SAIdentifier _x) { safeId = _x; }
    public void setTrayPositionList(TrayPositionList _x) { trayPositionList = _x; }
    public void setUsageHints(VolumeUsageHint[] _x) { usageHints = _x; }


    //=========================================================================================
    // XDR transfer
    //=========================================================================================
    /** Handle xdr input stream */
    @Override
    public void xdrDecode(XDRInputStream _xdr) throws RPCError
    {
        // The five leading records are decoded in place, each advancing the stream before the next
        // one reads.
        saInfo.xdrDecode(_xdr);
        safeId.xdrDecode(_xdr);
        cache.xdrDecode(_xdr);
        accessVolume.xdrDecode(_xdr);
        featureParameters.xdrDecode(_xdr);
        mediaScanPeriod = _xdr.getInt();
        // Each array is read as a signed count and then that many elements; a count of 0 or below
        // leaves the list empty, giving a zero-length array. For example, a count of 2 builds two
        // Capability objects and stores them in stream order.
        int _len = _xdr.getInt(); // length of variable-length array
        List<Capability> _capList = new ArrayList<Capability>();
        for (int _i = 0; _i < _len; _i++) {
            Capability _e = new Capability(); 
            _e.xdrDecode(_xdr);
            _capList.add(_e);
        }
        // Converting the list replaces any previous array, so earlier elements are not reused.
        capabilities = _capList.toArray(new Capability[_capList.size()]);
        int _len1 = _xdr.getInt(); // length of variable-length array
        List<PremiumFeature> _pfList = new ArrayList<PremiumFeature>();
        for (int _i = 0; _i < _len1; _i++) {
            PremiumFeature _e = new PremiumFeature(); 
            _e.xdrDecode(_xdr);
            _pfList.add(_e);
        }
        premiumFeatures = _pfList.toArray(new PremiumFeature[_pfList.size()]);
        // trayPositionList sits between the premium features and the host port types, so it must
        // be read here and not with the leading records.
        trayPositionList.xdrDecode(_xdr);
        int _len2 = _xdr.getInt(); // length of variable-length array
        List<UserAssignedLabel> _hptList = new ArrayList<UserAssignedLabel>();
        for (int _i = 0; _i < _len2; _i++) {
            UserAssignedLabel _e = new UserAssignedLabel(); 
            _e.xdrDecode(_xdr);
            _hptList.add(_e);
        }
        hostPortType = _hptList.toArray(new UserAssignedLabel[_hptList.size()]);
        int _len3 = _xdr.getInt(); // length of variable-length array
        List<HostSpecificValues> _hsvList = new ArrayList<HostSpecificValues>();
        for (int _i = 0; _i < _len3; _i++) {
            HostSpecificValues _e = new HostSpecificValues(); 
            _e.xdrDecode(_xdr);
            _hsvList.add(_e);
        }
        hostSpecificVals = _hsvList.toArray(new HostSpecificValues[_hsvList.size()]);
        int _len4 = _xdr.getInt(); // length of variable-length array
        List<CompatibleFirmware> _cfList = new ArrayList<CompatibleFirmware>();
        for (int _i = 0; _i < _len4; _i++) {
            CompatibleFirmware _e = new CompatibleFirmware(); 
            _e.xdrDecode(_xdr);
            _cfList.add(_e);
        }
        compatibility = _cfList.toArray(new CompatibleFirmware[_cfList.size()]);
        int _len5 = _xdr.getInt(); // length of variable-length array
        List<VolumeUsageHint> _uhList = new ArrayList<VolumeUsageHint>();
        for (int _i = 0; _i < _len5; _i++) {
            VolumeUsageHint _e = new VolumeUsageHint(); 
            _e.xdrDecode(_xdr);
            _uhList.add(_e);
        }
        usageHints = _uhList.toArray(new VolumeUsageHint[_uhList.size()]);
        // Two plain ints follow the last array; defaultHostPortTypeIndex is stored as read, with
        // no check against the hostPortType length.
        definedPartitionCount = _xdr.getInt();
        defaultHostPortTypeIndex = _xdr.getInt();
        // An 8-byte fixed opaque has no length prefix, so this read and
        // putFixedOpaque(remoteAccessID, 8) must use the same width.
        remoteAccessID = _xdr.getFixedOpaque(8);
        remoteMirroringActive = _xdr.getBoolean();
        reserved1 = _xdr.getFixedOpaque(8);
        // The record ends with reserved2 as length-prefixed opaque data, so its size comes from
        // the stream.
        reserved2 = _xdr.getVariableOpaque();
    }
    
    /** Handle xdr output stream */
    @Override
    public void xdrEncode(XDROutputStream _xdr) throws RPCError
    {
        // Writes every part in the order xdrDecode reads it, nested records first.
        saInfo.xdrEncode(_xdr);
        safeId.xdrEncode(_xdr);
        cache.xdrEncode(_xdr);
        accessVolume.xdrEncode(_xdr);
        featureParameters.xdrEncode(_xdr);
        _xdr.putInt(mediaScanPeriod);
        // A null array is sent as count 0 and decodes back as an empty array rather than null;
        // every element of a non-null array must itself be non-null to encode.
        int _len = (capabilities == null) ? 0 : capabilities.length;
        _xdr.putInt(_len); // length of variable-length array
        for (int _i = 0; _i < _len; _i++) {
            capabilities[_i].xdrEncode(_xdr);
        }
        int _len1 = (premiumFeatures == null) ? 0 : premiumFeatures.length;
        _xdr.putInt(_len1); // length of variable-length array
        for (int _i = 0; _i < _len1; _i++) {
            premiumFeatures[_i].xdrEncode(_xdr);
        }
        // The tray position list is written between the premium features and the host port types,
        // matching its place in decoding.
        trayPositionList.xdrEncode(_xdr);
        int _len2 = (hostPortType == null) ? 0 : hostPortType.length;
        _xdr.putInt(_len2); // length of variable-length array
        for (int _i = 0; _i < _len2; _i++) {
            hostPortType[_i].xdrEncode(_xdr);
        }
        int _len3 = (hostSpecificVals == null) ? 0 : hostSpecificVals.length;
        _xdr.putInt(_len3); // length of variable-length array
        for (int _i = 0; _i < _len3; _i++) {
            hostSpecificVals[_i].xdrEncode(_xdr);
        }
        int _len4 = (compatibility == null) ? 0 : compatibility.length;
        _xdr.putInt(_len4); // length of variable-length array
        for (int _i = 0; _i < _len4; _i++) {
            compatibility[_i].xdrEncode(_xdr);
        }
        // Usage hints are the last array, followed by the two ints in the same order as decoding.
        int _len5 = (usageHints == null) ? 0 : usageHints.length;
        _xdr.putInt(_len5); // length of variable-length array
        for (int _i = 0; _i < _len5; _i++) {
            usageHints[_i].xdrEncode(_xdr);
        }
        _xdr.putInt(definedPartitionCount);
        _xdr.putInt(defaultHostPortTypeIndex);
        // Both 8-byte fields are written at a fixed width to match getFixedOpaque(8) when read
        // back.
        _xdr.putFixedOpaque(remoteAccessID, 8);
        _xdr.putBoolean(remoteMirroringActive);
        _xdr.putFixedOpaque(reserved1, 8);
        _xdr.putVariableOpaque(reserved2);
    }
    
}
