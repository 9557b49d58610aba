package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

/**
 * Where a minihub sits: its type, channel and, for host side minihubs, the controller slot. Unlike
 * MinihubTypeData, controllerSlot is on the wire for every type.
 */
public class MinihubLocation
	implements XDRType, SYMbolAPIConstants
{
    /**
     * Type of minihub
     */
    private MinihubType minihubType = new MinihubType();

    /**
     * Interface channel number
     */
    private int channel;

    /**
     * Controller slot if host side minihub
     */
    private int controllerSlot;

    /**
     * Initialize a MinihubLocation instance.
     */
    public MinihubLocation()
    {
    }

    /**
     * Initialize a MinihubLocation instance.
     * @param _o The MinihubLocation to copy.
     */
    public MinihubLocation(MinihubLocation _o)
    {
	// Shares the MinihubType object with the source, so decoding into one changes the type of the
	// other.
	this.minihubType = _o.minihubType;
	this.channel = _o.channel;
	this.controllerSlot = _o.controllerSlot;
    }

    /**
     * Gets the value of the channel property for the object.
     * @return The object value.
     */
    public int getChannel()
    {
	return this.channel;
    }

    /**
     * Gets the value of the controllerSlot property for the object.
     * @return The object value.
     */
    public int getControllerSlot()
    {
	return this.controllerSlot;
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
     * Sets the value of the channel property for the object.
     * @param _v The object value.
     */
    public void setChannel(int _v)
    {
	this.channel = _v;
    }

    /**
     * Sets the value of the controllerSlot property for the object.
     * @param _v The object value.
     */
    public void setControllerSlot(int _v)
    {
	this.controllerSlot = _v;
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
     * Deserializes this object from the specified input stream.
     * @param _xdr The source XDR data stream.
     * @exception zaltevo.v0830api00.jrpc.RPCError An error occurred
     * during deserialization.
     */
    public void xdrDecode(XDRInputStream _xdr)
	    throws zaltevo.v0830api00.jrpc.RPCError
    {
	// Three fields read in the order type, channel, slot. Each is one XDR int, so the layout is
	// always 12 bytes.
	minihubType.xdrDecode(_xdr);
	channel = _xdr.getInt();
	controllerSlot = _xdr.getInt();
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
	minihubType.xdrEncode(_xdr);
	_xdr.putInt(channel);
	_xdr.putInt(controllerSlot);
    }
}
