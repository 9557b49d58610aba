package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

/**
 * Structure containing all the information for a metadata volume
 */
public class MetadataVolume
	implements XDRType, SYMbolAPIConstants
{
    /**
     * Metadata volume reference
     */
    private MetadataVolRef metadataVolRef = new MetadataVolRef();

    /**
     * {@link MetadataVolType MetadataVolType} of metadata volume
     */
    private MetadataVolType metadataVolType = new MetadataVolType();

    /**
     * Volume associated with the metadata volume.
     */
    private AbstractVolRef associatedVolume = new AbstractVolRef();

    /**
     * Specifies which controller owns metadata volume.
     */
    private ControllerRef preferredManager = new ControllerRef();

    /**
     * Permissions for the volume
     */
    private VolumePerms perms = new VolumePerms();

    /**
     * true if metadata volume is not visible to host
     */
    private boolean offline;

    /**
     * Padding, XDR encoded as 4 fixed opaque bytes.
     */
    private byte[] reserved1;

    /**
     * Initialize a MetadataVolume instance.
     */
    public MetadataVolume()
    {
    }

    /**
     * Initialize a MetadataVolume instance.
     * @param _o The MetadataVolume to copy.
     */
    public MetadataVolume(MetadataVolume _o)
    {
	// Shallow copy: the nested reference, type, volume, controller and perms objects and the
	// reserved1 array are shared with the source. Decoding into either instance rewrites the
	// nested values of both. reserved1 stays shared until one side reassigns it.
	this.metadataVolRef = _o.metadataVolRef;
	this.metadataVolType = _o.metadataVolType;
	this.associatedVolume = _o.associatedVolume;
	this.preferredManager = _o.preferredManager;
	this.perms = _o.perms;
	this.offline = _o.offline;
	this.reserved1 = _o.reserved1;
    }

    /**
     * Gets the value of the associatedVolume property for the object.
     * @return The object value.
     */
    public AbstractVolRef getAssociatedVolume()
    {
	return this.associatedVolume;
    }

    /**
     * Gets the value of the metadataVolRef property for the object.
     * @return The object value.
     */
    public MetadataVolRef getMetadataVolRef()
    {
	return this.metadataVolRef;
    }

    /**
     * Gets the value of the metadataVolType property for the object.
     * @return The object value.
     */
    public MetadataVolType getMetadataVolType()
    {
	return this.metadataVolType;
    }

    /**
     * Gets the value of the offline property for the object.
     * @return The object value.
     */
    public boolean getOffline()
    {
	return this.offline;
    }

    /**
     * Gets the value of the perms property for the object.
     * @return The object value.
     */
    public VolumePerms getPerms()
    {
	return this.perms;
    }

    /**
     * Gets the value of the preferredManager property for the object.
     * @return The object value.
     */
    public ControllerRef getPreferredManager()
    {
	return this.preferredManager;
    }

    /**
     * Gets the value of the reserved1 property for the object.
     * @return The object value.
     */
    public byte[] getReserved1()
    {
	return this.reserved1;
    }

    /**
     * Sets the value of the associatedVolume property for the object.
     * @param _v The object value.
     */
    public void setAssociatedVolume(AbstractVolRef _v)
    {
	this.associatedVolume = _v;
    }

    /**
     * Sets the value of the metadataVolRef property for the object.
     * @param _v The object value.
     */
    public void setMetadataVolRef(MetadataVolRef _v)
    {
	this.metadataVolRef = _v;
    }

    /**
     * Sets the value of the metadataVolType property for the object.
     * @param _v The object value.
     */
    public void setMetadataVolType(MetadataVolType _v)
    {
	this.metadataVolType = _v;
    }

    /**
     * Sets the value of the offline property for the object.
     * @param _v The object value.
     */
    public void setOffline(boolean _v)
    {
	this.offline = _v;
    }

    /**
     * Sets the value of the perms property for the object.
     * @param _v The object value.
     */
    public void setPerms(VolumePerms _v)
    {
	this.perms = _v;
    }

    /**
     * Sets the value of the preferredManager property for the object.
     * @param _v The object value.
     */
    public void setPreferredManager(ControllerRef _v)
    {
	this.preferredManager = _v;
    }

    /**
     * Sets the value of the reserved1 property for the object.
     * @param _v The object value.
     */
    public void setReserved1(byte[] _v)
    {
	this.reserved1 = _v;
    }

    /**
     * Deserializes this object from the specified input stream.
     * @param _xdr The source XDR data stream.
     * @exception zaltevo.v0830api00.jrpc.RPCError An error occurred
     * during deserialization.
     */
    public void xdrDecode(XDRInputStream _xdr)
	    throws zaltevo.v0830api00.jrpc.RPCError
    {
	// Reads in place, in the same order xdrEncode writes: the five nested structures first, then
	// the offline flag and the 4 reserved bytes. Reordering either method breaks the layout of
	// everything after the change.
	metadataVolRef.xdrDecode(_xdr);
	metadataVolType.xdrDecode(_xdr);
	associatedVolume.xdrDecode(_xdr);
	preferredManager.xdrDecode(_xdr);
	perms.xdrDecode(_xdr);
	// The flag travels as an XDR boolean, one 4-byte word.
	offline = _xdr.getBoolean();
	// Fixed opaque carries no length prefix, so exactly 4 bytes are consumed. This count must
	// match the 4 used in xdrEncode.
	reserved1 = _xdr.getFixedOpaque(4);
    }

    /**
     * Serializes this object using the specified output stream.
     * @param _xdr The destination XDR data stream.
     * @exception zaltevo.v0830api00.jrpc.RPCError An error occurred
     * during serialization.
     */
    public void xdrEncode(XDROutputStream _xdr)
	    throws zaltevo.v0830api00.jrpc.RPCError
    {
	metadataVolRef.xdrEncode(_xdr);
	metadataVolType.xdrEncode(_xdr);
	associatedVolume.xdrEncode(_xdr);
	preferredManager.xdrEncode(_xdr);
	perms.xdrEncode(_xdr);
	_xdr.putBoolean(offline);
	// reserved1 is null in a newly constructed instance until it is set or decoded.
	_xdr.putFixedOpaque(reserved1,4);
    }
}
