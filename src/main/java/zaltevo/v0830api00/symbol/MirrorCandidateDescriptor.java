package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

/**
 * Pairs a prospective remote node WWN with a prospective local volume.
 */
public class MirrorCandidateDescriptor
	implements XDRType, SYMbolAPIConstants
{
    /**
     * WWN of prospective remote node
     */
    private byte[] remoteNodeWWN;

    /**
     * Prospective local volume
     */
    private AbstractVolRef baseVolume = new AbstractVolRef();

    /**
     * Initialize a MirrorCandidateDescriptor instance.
     */
    public MirrorCandidateDescriptor()
    {
    }

    /**
     * Initialize a MirrorCandidateDescriptor instance.
     * @param _o The MirrorCandidateDescriptor to copy.
     */
    public MirrorCandidateDescriptor(MirrorCandidateDescriptor _o)
    {
	// Shares the WWN array and the baseVolume object with the source.
	this.remoteNodeWWN = _o.remoteNodeWWN;
	this.baseVolume = _o.baseVolume;
    }

    /**
     * Gets the value of the baseVolume property for the object.
     * @return The object value.
     */
    public AbstractVolRef getBaseVolume()
    {
	return this.baseVolume;
    }

    /**
     * Gets the value of the remoteNodeWWN property for the object.
     * @return The object value.
     */
    public byte[] getRemoteNodeWWN()
    {
	return this.remoteNodeWWN;
    }

    /**
     * Sets the value of the baseVolume property for the object.
     * @param _v The object value.
     */
    public void setBaseVolume(AbstractVolRef _v)
    {
	this.baseVolume = _v;
    }

    /**
     * Sets the value of the remoteNodeWWN property for the object.
     * @param _v The object value.
     */
    public void setRemoteNodeWWN(byte[] _v)
    {
	this.remoteNodeWWN = _v;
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
	// Here the WWN comes before the volume, the reverse of MirrorCreationDescriptor. The order is
	// part of each layout and must not be made the same between the two. The WWN is variable
	// opaque, so its length comes from the stream, not from a fixed size.
	remoteNodeWWN = _xdr.getVariableOpaque();
	baseVolume.xdrDecode(_xdr);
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
	_xdr.putVariableOpaque(remoteNodeWWN);
	baseVolume.xdrEncode(_xdr);
    }
}
