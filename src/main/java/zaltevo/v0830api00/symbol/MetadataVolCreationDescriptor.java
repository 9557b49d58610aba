package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

/**
 * Data required to create a metadata volume.
 */
public class MetadataVolCreationDescriptor
	implements XDRType, SYMbolAPIConstants
{
    /**
     * Key of the {@link MetadataVolType MetadataVolType} to select the type of
     * metadata volume to create
     */
    private MetadataVolType metadataVolType = new MetadataVolType();

    /**
     * Label assigned to metadata volume instance on ctl 0
     */
    private UserAssignedLabel ctl0Label = new UserAssignedLabel();

    /**
     * Label assigned to metadata volume instance on ctl 1
     */
    private UserAssignedLabel ctl1Label = new UserAssignedLabel();

    /**
     * The candidate determines which physical drives and capacity to use
     */
    private VolumeCandidate candidate = new VolumeCandidate();

    /**
     * Initialize a MetadataVolCreationDescriptor instance.
     */
    public MetadataVolCreationDescriptor()
    {
    }

    /**
     * Initialize a MetadataVolCreationDescriptor instance.
     * @param _o The MetadataVolCreationDescriptor to copy.
     */
    public MetadataVolCreationDescriptor(MetadataVolCreationDescriptor _o)
    {
	// Shallow copy: both descriptors share the same type, label and candidate objects, so a later
	// xdrDecode on either one overwrites the nested values seen by both.
	this.metadataVolType = _o.metadataVolType;
	this.ctl0Label = _o.ctl0Label;
	this.ctl1Label = _o.ctl1Label;
	this.candidate = _o.candidate;
    }

    /**
     * Gets the value of the candidate property for the object.
     * @return The object value.
     */
    public VolumeCandidate getCandidate()
    {
	return this.candidate;
    }

    /**
     * Gets the value of the ctl0Label property for the object.
     * @return The object value.
     */
    public UserAssignedLabel getCtl0Label()
    {
	return this.ctl0Label;
    }

    /**
     * Gets the value of the ctl1Label property for the object.
     * @return The object value.
     */
    public UserAssignedLabel getCtl1Label()
    {
	return this.ctl1Label;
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
     * Sets the value of the candidate property for the object.
     * @param _v The object value.
     */
    public void setCandidate(VolumeCandidate _v)
    {
	// Stores the reference without copying it, so later changes to the passed candidate also
	// change what gets encoded.
	this.candidate = _v;
    }

    /**
     * Sets the value of the ctl0Label property for the object.
     * @param _v The object value.
     */
    public void setCtl0Label(UserAssignedLabel _v)
    {
	this.ctl0Label = _v;
    }

    /**
     * Sets the value of the ctl1Label property for the object.
     * @param _v The object value.
     */
    public void setCtl1Label(UserAssignedLabel _v)
    {
	this.ctl1Label = _v;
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
     * Deserializes this object from the specified input stream.
     * @param _xdr The source XDR data stream.
     * @exception zaltevo.v0830api00.jrpc.RPCError An error occurred
     * during deserialization.
     */
    public void xdrDecode(XDRInputStream _xdr)
	    throws zaltevo.v0830api00.jrpc.RPCError
    {
	// Reads in place into the existing nested objects, in the fixed order type, ctl0 label, ctl1
	// label, candidate. This order must stay identical to xdrEncode, or every later field is
	// misread. If a setter stored null in any of these fields, this call throws
	// NullPointerException.
	metadataVolType.xdrDecode(_xdr);
	ctl0Label.xdrDecode(_xdr);
	ctl1Label.xdrDecode(_xdr);
	candidate.xdrDecode(_xdr);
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
	// Same order as xdrDecode. The two labels are placed by position, so swapping them on the wire
	// gives each controller instance the other one's label.
	metadataVolType.xdrEncode(_xdr);
	ctl0Label.xdrEncode(_xdr);
	ctl1Label.xdrEncode(_xdr);
	candidate.xdrEncode(_xdr);
    }
}
