/*
 * Describes one SFP: six coded attributes, each a small wrapper around an int, plus a manufacture
 * date, four vendor strings, a three-byte OUI and two reserved blocks. xdrDecode and xdrEncode
 * visit these fields in one fixed order, handing the stream to each wrapper's own codec first.
 * That order defines the wire layout, so both methods must stay in step. The no-argument
 * constructor creates the six wrappers that decoding later fills in place.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class SFPTypeInfo implements XDRType, SYMbolAPIConstants
{

    public SFPTypeInfo()
    {
        sfpType = new SFP_IDENT_TYPE();
        sfpConnectType = new SFP_CONNECT_TYPE();
        sfpLinkLType = new SFP_LINKL_TYPE();
        sfpTransmitterType = new SFP_TRANSMITTER_TYPE();
        sfpSpeed = new SFP_SPEED();
        sfpTransmissionMedia = new SFP_TRANSMISSION_MEDIA();
    }

    /**
     * Shares rather than duplicates: the six wrappers and the byte arrays are the same objects in
     * copy and source, so calling setValue on a wrapper through either one changes both.
     */
    public SFPTypeInfo(SFPTypeInfo _source)
    {
        sfpType = _source.sfpType;
        sfpConnectType = _source.sfpConnectType;
        sfpLinkLType = _source.sfpLinkLType;
        sfpTransmitterType = _source.sfpTransmitterType;
        sfpSpeed = _source.sfpSpeed;
        sfpTransmissionMedia = _source.sfpTransmissionMedia;
        manufacturerDate = _source.manufacturerDate;
        vendorName = _source.vendorName;
        vendorPN = _source.vendorPN;
        vendorRev = _source.vendorRev;
        vendorSN = _source.vendorSN;
        vendorOUI = _source.vendorOUI;
        reserved1 = _source.reserved1;
        reserved2 = _source.reserved2;
    }

public long getManufacturerDate(){
	return manufacturerDate;
}
public byte[] getReserved1(){
	return reserved1;
}
public byte[] getReserved2(){
	return reserved2;
}
public SFP_CONNECT_TYPE getSfpConnectType(){
	return sfpConnectType;
}
public SFP_LINKL_TYPE getSfpLinkLType(){
	return sfpLinkLType;
}
public SFP_SPEED getSfpSpeed(){
	return sfpSpeed;
}
public SFP_TRANSMISSION_MEDIA getSfpTransmissionMedia(){
	return sfpTransmissionMedia;
}
public SFP_TRANSMITTER_TYPE getSfpTransmitterType(){
	return sfpTransmitterType;
}
public SFP_IDENT_TYPE getSfpType(){
	return sfpType;
}
public String getVendorName(){
	return vendorName;
}
public byte[] getVendorOUI(){
	return vendorOUI;
}
public String getVendorPN(){
	return vendorPN;
}
public String getVendorRev(){
	return vendorRev;
}
public String getVendorSN(){
	return vendorSN;
}
public void setManufacturerDate(long _x)
{
	manufacturerDate=_x;
}
public void setReserved1(byte[] b)
{
	reserved1=b;
}
public void setReserved2(byte[] b)
{
	reserved2=b;
}
public void	setSfpConnectType( SFP_CONNECT_TYPE value) 
{
 	sfpConnectType = value;
}
public void setSfpLinkLType(SFP_LINKL_TYPE value)
{
	sfpLinkLType=value;

}
public void setSfpSpeed(SFP_SPEED value)
{
	sfpSpeed = value;
}
public void setSfpTransmissionMedia(SFP_TRANSMISSION_MEDIA value)
{
	sfpTransmissionMedia = value;
}
public void setSfpTransmitterType(SFP_TRANSMITTER_TYPE value)
{
	sfpTransmitterType = value;
}

public void	setSfpType(SFP_IDENT_TYPE value)
{
	sfpType = value;
}
public void	setVendorName(String value)
{
	vendorName = value;
}
public void setVendorOUI(byte[] value)
{
	vendorOUI = value;
}
public void setVendorPN(String value)
{
	vendorPN = value;
}
public void setVendorRev(String value)
{
	vendorRev = value;
}
public void setVendorSN(String value)
{
	vendorSN = value;
}
/**
 * Writes into the six existing wrappers, so none may be null. If the stream raises an error
 * partway, the fields read so far stay replaced.
 */
public void xdrDecode(XDRInputStream _xdrs)  throws RPCError
{
    sfpType.xdrDecode(_xdrs);
    sfpConnectType.xdrDecode(_xdrs);
    sfpLinkLType.xdrDecode(_xdrs);
    sfpTransmitterType.xdrDecode(_xdrs);
    sfpSpeed.xdrDecode(_xdrs);
    sfpTransmissionMedia.xdrDecode(_xdrs);
    // The date is read as a 64-bit integer and stored as is, with no unit or format applied here.
    manufacturerDate = _xdrs.getLong();
    vendorName = _xdrs.getString();
    vendorPN = _xdrs.getString();
    vendorRev = _xdrs.getString();
    vendorSN = _xdrs.getString();
    // The OUI and reserved1 are fixed blocks of 3 and 12 bytes with no length on the wire, whereas
    // reserved2 carries its own length. The 3 and 12 here must equal those in xdrEncode.
    vendorOUI = _xdrs.getFixedOpaque(3);
    reserved1 = _xdrs.getFixedOpaque(12);
    reserved2 = _xdrs.getVariableOpaque();
}

public void xdrEncode(XDROutputStream _xdrs)  throws RPCError
{
    sfpType.xdrEncode(_xdrs);
    sfpConnectType.xdrEncode(_xdrs);
    sfpLinkLType.xdrEncode(_xdrs);
    sfpTransmitterType.xdrEncode(_xdrs);
    sfpSpeed.xdrEncode(_xdrs);
    sfpTransmissionMedia.xdrEncode(_xdrs);
    _xdrs.putLong(manufacturerDate);
    _xdrs.putString(vendorName);
    _xdrs.putString(vendorPN);
    _xdrs.putString(vendorRev);
    _xdrs.putString(vendorSN);
    // Passes the same fixed lengths, 3 then 12, that xdrDecode reads back, so vendorOUI and
    // reserved1 are expected to hold arrays of those lengths.
    _xdrs.putFixedOpaque(vendorOUI, 3);
    _xdrs.putFixedOpaque(reserved1, 12);
    _xdrs.putVariableOpaque(reserved2);
}

private SFP_IDENT_TYPE sfpType;
private SFP_CONNECT_TYPE sfpConnectType;
private SFP_LINKL_TYPE sfpLinkLType;
private SFP_TRANSMITTER_TYPE sfpTransmitterType;
private SFP_SPEED sfpSpeed;
private SFP_TRANSMISSION_MEDIA sfpTransmissionMedia;
private long manufacturerDate;
private String vendorName;
private String vendorPN;
private String vendorRev;
private String vendorSN;
private byte vendorOUI[];
private byte reserved1[];
private byte reserved2[];
}
