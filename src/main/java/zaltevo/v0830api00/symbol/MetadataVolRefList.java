package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

/**
 * Variable length list of MetadataVolRef types.
 */
public class MetadataVolRefList
	implements XDRType, SYMbolAPIConstants
{
    /**
     * List of metadata volume refs
     */
    private MetadataVolRef[] metadataVolRef;

    /**
     * Initialize a MetadataVolRefList instance.
     */
    public MetadataVolRefList()
    {
    }

    /**
     * Initialize a MetadataVolRefList instance.
     * @param _o The MetadataVolRefList to copy.
     */
    public MetadataVolRefList(MetadataVolRefList _o)
    {
	// Shares the array itself, so writes into the elements of one list show up in the copy.
	this.metadataVolRef = _o.metadataVolRef;
    }

    /**
     * Gets the value of the metadataVolRef property for the object.
     * @return The object value.
     */
    public MetadataVolRef[] getMetadataVolRef()
    {
	return this.metadataVolRef;
    }

    /**
     * Sets the value of the metadataVolRef property for the object.
     * @param _v The object value.
     */
    public void setMetadataVolRef(MetadataVolRef[] _v)
    {
	this.metadataVolRef = _v;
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
	// The count comes straight from the stream. A negative value makes the array allocation throw
	// NegativeArraySizeException, and zero gives an empty array rather than null.
	int _len = _xdr.getInt();
	metadataVolRef = new MetadataVolRef[_len];
	for ( int _i = 0; _i < _len; _i++ ) {
	    metadataVolRef[_i] = new MetadataVolRef();
	    metadataVolRef[_i].xdrDecode(_xdr);
	}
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
	// A null array is written as a zero count, so it decodes back as an empty array, not null.
	// Every element of a non-null array is encoded in turn.
	int _len = (metadataVolRef == null ? 0 : metadataVolRef.length);
	_xdr.putInt(_len);
	for ( int _i = 0; _i < _len; _i++ )
	    metadataVolRef[_i].xdrEncode(_xdr);
    }
}
