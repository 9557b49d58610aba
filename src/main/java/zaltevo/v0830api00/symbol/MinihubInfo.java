package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

/**
 * Full description of one minihub. The field order in xdrDecode and xdrEncode is the layout.
 * Nothing is self-describing beyond the length prefixes of strings, lists and variable opaque
 * data.
 */
public class MinihubInfo
	implements XDRType, SYMbolAPIConstants
{
    /**
     * specified controller and type of minihub this is
     */
    private MinihubTypeData minihubData = new MinihubTypeData();

    /**
     * speed that minihub is currently running at
     */
    private InterfaceSpeed currentSpeed = new InterfaceSpeed();

    /**
     * highest speed that minihub is capable of running at
     */
    private InterfaceSpeed maxSpeed = new InterfaceSpeed();

    /**
     * interface specific channel number
     */
    private int channel;

    /**
     * list of port informations for the minihub
     */
    private PortInfoList portInfo = new PortInfoList();

    /**
     * vendor name of the hardware
     */
    private String vendorName;

    /**
     * part number of the hardware
     */
    private String partNumber;

    /**
     * serial number of the hardware
     */
    private String serialNumber;

    /**
     * FRU type string of the hardware
     */
    private String fruType;

    /**
     * manufacturer date of the hardware
     */
    private long manufacturerDate;

    /**
     * reserved area for future expansion
     */
    private byte[] reserved1;

    /**
     * reserved area for future expansion
     */
    private byte[] reserved;

    /**
     * Initialize a MinihubInfo instance.
     */
    public MinihubInfo()
    {
    }

    /**
     * Initialize a MinihubInfo instance.
     * @param _o The MinihubInfo to copy.
     */
    public MinihubInfo(MinihubInfo _o)
    {
	// Shallow copy: the nested objects, strings and both reserved arrays are shared with the
	// source. Decoding into either instance rewrites the shared minihubData, speed and port list
	// objects.
	this.minihubData = _o.minihubData;
	this.currentSpeed = _o.currentSpeed;
	this.maxSpeed = _o.maxSpeed;
	this.channel = _o.channel;
	this.portInfo = _o.portInfo;
	this.vendorName = _o.vendorName;
	this.partNumber = _o.partNumber;
	this.serialNumber = _o.serialNumber;
	this.fruType = _o.fruType;
	this.manufacturerDate = _o.manufacturerDate;
	this.reserved1 = _o.reserved1;
	this.reserved = _o.reserved;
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
     * Gets the value of the currentSpeed property for the object.
     * @return The object value.
     */
    public InterfaceSpeed getCurrentSpeed()
    {
	return this.currentSpeed;
    }

    /**
     * Gets the value of the fruType property for the object.
     * @return The object value.
     */
    public String getFruType()
    {
	return this.fruType;
    }

    /**
     * Gets the value of the manufacturerDate property for the object.
     * @return The object value.
     */
    public long getManufacturerDate()
    {
	return this.manufacturerDate;
    }

    /**
     * Gets the value of the maxSpeed property for the object.
     * @return The object value.
     */
    public InterfaceSpeed getMaxSpeed()
    {
	return this.maxSpeed;
    }

    /**
     * Gets the value of the minihubData property for the object.
     * @return The object value.
     */
    public MinihubTypeData getMinihubData()
    {
	return this.minihubData;
    }

    /**
     * Gets the value of the partNumber property for the object.
     * @return The object value.
     */
    public String getPartNumber()
    {
	return this.partNumber;
    }

    /**
     * Gets the value of the portInfo property for the object.
     * @return The object value.
     */
    public PortInfoList getPortInfo()
    {
	return this.portInfo;
    }

    /**
     * Gets the value of the reserved property for the object.
     * @return The object value.
     */
    public byte[] getReserved()
    {
	return this.reserved;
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
     * Gets the value of the serialNumber property for the object.
     * @return The object value.
     */
    public String getSerialNumber()
    {
	return this.serialNumber;
    }

    /**
     * Gets the value of the vendorName property for the object.
     * @return The object value.
     */
    public String getVendorName()
    {
	return this.vendorName;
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
     * Sets the value of the currentSpeed property for the object.
     * @param _v The object value.
     */
    public void setCurrentSpeed(InterfaceSpeed _v)
    {
	this.currentSpeed = _v;
    }

    /**
     * Sets the value of the fruType property for the object.
     * @param _v The object value.
     */
    public void setFruType(String _v)
    {
	this.fruType = _v;
    }

    /**
     * Sets the value of the manufacturerDate property for the object.
     * @param _v The object value.
     */
    public void setManufacturerDate(long _v)
    {
	this.manufacturerDate = _v;
    }

    /**
     * Sets the value of the maxSpeed property for the object.
     * @param _v The object value.
     */
    public void setMaxSpeed(InterfaceSpeed _v)
    {
	this.maxSpeed = _v;
    }

    /**
     * Sets the value of the minihubData property for the object.
     * @param _v The object value.
     */
    public void setMinihubData(MinihubTypeData _v)
    {
	this.minihubData = _v;
    }

    /**
     * Sets the value of the partNumber property for the object.
     * @param _v The object value.
     */
    public void setPartNumber(String _v)
    {
	this.partNumber = _v;
    }

    /**
     * Sets the value of the portInfo property for the object.
     * @param _v The object value.
     */
    public void setPortInfo(PortInfoList _v)
    {
	this.portInfo = _v;
    }

    /**
     * Sets the value of the reserved property for the object.
     * @param _v The object value.
     */
    public void setReserved(byte[] _v)
    {
	this.reserved = _v;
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
     * Sets the value of the serialNumber property for the object.
     * @param _v The object value.
     */
    public void setSerialNumber(String _v)
    {
	this.serialNumber = _v;
    }

    /**
     * Sets the value of the vendorName property for the object.
     * @param _v The object value.
     */
    public void setVendorName(String _v)
    {
	this.vendorName = _v;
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
	// minihubData is a discriminated union, so its length on the wire depends on the minihub type
	// it reads first. Everything below shifts with it.
	minihubData.xdrDecode(_xdr);
	currentSpeed.xdrDecode(_xdr);
	maxSpeed.xdrDecode(_xdr);
	channel = _xdr.getInt();
	portInfo.xdrDecode(_xdr);
	// Strings are length-prefixed and padded to a multiple of 4 bytes. For example, a 5-character
	// vendor name takes 4 + 8 = 12 bytes.
	vendorName = _xdr.getString();
	partNumber = _xdr.getString();
	serialNumber = _xdr.getString();
	fruType = _xdr.getString();
	// Must stay paired with putLong in xdrEncode. A different width here would shift every field
	// that follows.
	manufacturerDate = _xdr.getLong();
	// The two reserved areas differ: reserved1 is a fixed 12 bytes with no length, while reserved
	// carries its own length prefix. Both are null in a new instance until set or decoded.
	reserved1 = _xdr.getFixedOpaque(12);
	reserved = _xdr.getVariableOpaque();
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
	// Mirror of xdrDecode. Any field added must go in the same position in both methods.
	minihubData.xdrEncode(_xdr);
	currentSpeed.xdrEncode(_xdr);
	maxSpeed.xdrEncode(_xdr);
	_xdr.putInt(channel);
	portInfo.xdrEncode(_xdr);
	// The strings are written in the same vendor, part, serial, FRU order in which they are read.
	_xdr.putString(vendorName);
	_xdr.putString(partNumber);
	_xdr.putString(serialNumber);
	_xdr.putString(fruType);
	_xdr.putLong(manufacturerDate);
	_xdr.putFixedOpaque(reserved1,12);
	_xdr.putVariableOpaque(reserved);
    }
}
