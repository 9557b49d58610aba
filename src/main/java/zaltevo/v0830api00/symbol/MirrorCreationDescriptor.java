package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

/**
 * Request to mirror a local volume with a given volume on a given remote node, carrying a sync
 * priority and an authenticator.
 */
public class MirrorCreationDescriptor
	implements XDRType, SYMbolAPIConstants
{
    /**
     * Local volume to be mirrored
     */
    private AbstractVolRef baseVolume = new AbstractVolRef();

    /**
     * WWN of remote node on which remoteVolume exists
     */
    private byte[] remoteNodeWWN;

    /**
     * WWN of remote volume to be associated with locally mirrored volume
     */
    private byte[] remoteVolWWN;

    /**
     * Controls how much of sysbay CPU is used for synchronization
     */
    private MirrorSyncPriority syncPriority = new MirrorSyncPriority();

    /**
     * Allows a password check to be injected during creation as part of
     * password propagation.
     */
    private RemoteMirrorAuthenticator remotePassword = new RemoteMirrorAuthenticator();

    /**
     * Initialize a MirrorCreationDescriptor instance.
     */
    public MirrorCreationDescriptor()
    {
    }

    /**
     * Initialize a MirrorCreationDescriptor instance.
     * @param _o The MirrorCreationDescriptor to copy.
     */
    public MirrorCreationDescriptor(MirrorCreationDescriptor _o)
    {
	// Shallow copy: both WWN arrays and the nested volume, priority and authenticator objects are
	// shared with the source.
	this.baseVolume = _o.baseVolume;
	this.remoteNodeWWN = _o.remoteNodeWWN;
	this.remoteVolWWN = _o.remoteVolWWN;
	this.syncPriority = _o.syncPriority;
	this.remotePassword = _o.remotePassword;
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
     * Gets the value of the remotePassword property for the object.
     * @return The object value.
     */
    public RemoteMirrorAuthenticator getRemotePassword()
    {
	return this.remotePassword;
    }

    /**
     * Gets the value of the remoteVolWWN property for the object.
     * @return The object value.
     */
    public byte[] getRemoteVolWWN()
    {
	return this.remoteVolWWN;
    }

    /**
     * Gets the value of the syncPriority property for the object.
     * @return The object value.
     */
    public MirrorSyncPriority getSyncPriority()
    {
	return this.syncPriority;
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
     * Sets the value of the remotePassword property for the object.
     * @param _v The object value.
     */
    public void setRemotePassword(RemoteMirrorAuthenticator _v)
    {
	// The authenticator is stored by reference, not copied.
	this.remotePassword = _v;
    }

    /**
     * Sets the value of the remoteVolWWN property for the object.
     * @param _v The object value.
     */
    public void setRemoteVolWWN(byte[] _v)
    {
	this.remoteVolWWN = _v;
    }

    /**
     * Sets the value of the syncPriority property for the object.
     * @param _v The object value.
     */
    public void setSyncPriority(MirrorSyncPriority _v)
    {
	this.syncPriority = _v;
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
	// The order is base volume, node WWN, volume WWN, priority, authenticator. Both WWNs are
	// variable opaque and adjacent, so swapping them still decodes without error but exchanges the
	// node and volume identities.
	baseVolume.xdrDecode(_xdr);
	remoteNodeWWN = _xdr.getVariableOpaque();
	remoteVolWWN = _xdr.getVariableOpaque();
	syncPriority.xdrDecode(_xdr);
	remotePassword.xdrDecode(_xdr);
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
	baseVolume.xdrEncode(_xdr);
	// Both WWN arrays are null in a new instance until set or decoded. The nested objects start
	// allocated, but if a setter stored null in one of them, this method throws
	// NullPointerException.
	_xdr.putVariableOpaque(remoteNodeWWN);
	_xdr.putVariableOpaque(remoteVolWWN);
	syncPriority.xdrEncode(_xdr);
	remotePassword.xdrEncode(_xdr);
    }
}
