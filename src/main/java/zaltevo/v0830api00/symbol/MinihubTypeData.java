package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

/**
 * Discriminated union keyed by minihubType: parentController is part of the data only for host
 * side minihubs.
 */
public class MinihubTypeData
	implements XDRType, SYMbolAPIConstants
{
    /**
     * specified minihub type
     */
    private MinihubType minihubType = new MinihubType();

    /**
     * union arm, only present for host side minihubs
     */
    private ControllerRef parentController = new ControllerRef();

    /**
     * Initialize a MinihubTypeData instance.
     */
    public MinihubTypeData()
    {
    }

    /**
     * Initialize a MinihubTypeData instance.
     * @param _o The MinihubTypeData to copy.
     */
    public MinihubTypeData(MinihubTypeData _o)
    {
	this.minihubType = _o.minihubType;
	this.parentController = _o.parentController;
    }

    /**
     * Gets the value of the minihubType property for the object.
     * @return The object value.
     */
    public MinihubType getMinihubType()
    {
	return this.minihubType;
    }

    /**
     * Gets the value of the parentController property for the object.
     * @return The object value.
     */
    public ControllerRef getParentController()
    {
	return this.parentController;
    }

    /**
     * Sets the value of the minihubType property for the object.
     * @param _v The object value.
     */
    public void setMinihubType(MinihubType _v)
    {
	this.minihubType = _v;
    }

    /**
     * Sets the value of the parentController property for the object.
     * @param _v The object value.
     */
    public void setParentController(ControllerRef _v)
    {
	this.parentController = _v;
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
	// The discriminant must be read first because it decides whether a ControllerRef follows. For
	// drive side or unknown values nothing more is read, and parentController keeps whatever it
	// held before.
	minihubType.xdrDecode(_xdr);
	switch ( minihubType.getValue() ) {
	case MinihubType.MINIHUB_TYPE_HOSTSIDE:
	    parentController.xdrDecode(_xdr);
	    break;
	default:
	    break;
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
	// Must switch on the same value as xdrDecode. A parentController set on a drive side minihub
	// is not sent.
	minihubType.xdrEncode(_xdr);
	switch ( minihubType.getValue() ) {
	case MinihubType.MINIHUB_TYPE_HOSTSIDE:
	    parentController.xdrEncode(_xdr);
	    break;
	default:
	    break;
	}
    }
}
