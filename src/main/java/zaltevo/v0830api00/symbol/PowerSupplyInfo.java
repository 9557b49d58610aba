/*
 * Carries part, serial and vendor strings, a long date value, a FRU type string and two reserved
 * byte areas for one power supply, and moves them over XDR. xdrDecode reads strictly in the order
 * xdrEncode writes: three strings, a long, a string, a fixed 12-byte opaque and a length-prefixed
 * opaque. Adding or moving a field means changing both methods the same way.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class PowerSupplyInfo implements XDRType, SYMbolAPIConstants {
    private String   partNumber;

    private String   serialNumber;

    private String   vendorName;
    /**
     * Sent as a long between the vendor name and the FRU type; kept as a raw number with no date
     * conversion here.
     */
    private long     manufacturerDate;

    private String   fruType;

    /**
     * Exactly 12 bytes on the wire with no length prefix, matching PortInfo's first reserved area.
     */
    private byte[]   reserved1;

    private byte[]   reserved2;

    public PowerSupplyInfo() {}

    /**
     * Strings are immutable, but the two byte arrays are shared with the source, so writing into
     * one changes both.
     */
    public PowerSupplyInfo(PowerSupplyInfo source) {
	this.partNumber = source.partNumber;
	this.serialNumber = source.serialNumber;
	this.vendorName = source.vendorName;
	this.manufacturerDate = source.manufacturerDate;
	this.fruType = source.fruType;
	this.reserved1 = source.reserved1;
	this.reserved2 = source.reserved2;
    }

    public String getFruType() { return this.fruType; }
    public long getManufacturerDate() { return this.manufacturerDate; }
    public String getPartNumber() { return this.partNumber; }
    public byte[] getReserved1() { return this.reserved1; }
    public byte[] getReserved2() { return this.reserved2; }
    public String getSerialNumber() { return this.serialNumber; }
    public String getVendorName() { return this.vendorName; }
    public void setFruType(String fruType) { this.fruType = fruType; }
    public void setManufacturerDate(long manufacturerDate) { this.manufacturerDate = manufacturerDate; }
    public void setPartNumber(String partNumber) { this.partNumber = partNumber; }
    public void setReserved1(byte[] reserved1) { this.reserved1 = reserved1; }
    public void setReserved2(byte[] reserved2) { this.reserved2 = reserved2; }
    public void setSerialNumber(String serialNumber) { this.serialNumber = serialNumber; }
    public void setVendorName(String vendorName) { this.vendorName = vendorName; }

    public void xdrDecode(XDRInputStream xdr) throws RPCError  {
	partNumber = xdr.getString();
	serialNumber = xdr.getString();
	vendorName = xdr.getString();
	manufacturerDate = xdr.getLong();
	fruType = xdr.getString();
	reserved1 = xdr.getFixedOpaque(12);
	reserved2 = xdr.getVariableOpaque();
    }
    public void xdrEncode(XDROutputStream xdr) throws RPCError {
	xdr.putString(partNumber);
	xdr.putString(serialNumber);
	xdr.putString(vendorName);
	xdr.putLong(manufacturerDate);
	xdr.putString(fruType);
	xdr.putFixedOpaque(reserved1, 12);
	xdr.putVariableOpaque(reserved2);
    }
}
