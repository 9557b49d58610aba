/*
 * Holds the description of one ESM as it is read from or sent over XDR: scalar and string fields,
 * a nested interface record, two interface speeds and two reserved byte blocks. xdrDecode and
 * xdrEncode walk the fields in one fixed order, and that order is the wire layout, so a field
 * added or moved in one method must be added or moved the same way in the other. Nested objects
 * are decoded in place, while each decode replaces the strings and byte arrays with new values.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class ESMInfo implements XDRType, SYMbolAPIConstants {
    private boolean nonRedundantAccess;
    private String partNumber;
    private String serialNumber;
    private long manufacturerDate;
    private String manufacturer;
    private String fruType;
    private String softwareVersion;
    /**
     * Created up front because xdrDecode fills it in place rather than assigning a new object, and
     * setting it to null makes the next encode or decode throw NullPointerException.
     */
    private ESMInterfaceTypeData esmInterfaceData = new ESMInterfaceTypeData();
    private String productID;
    private int workingChannel;
    private InterfaceSpeed currentSpeed = new InterfaceSpeed();
    private InterfaceSpeed maxSpeed = new InterfaceSpeed();
    /**
     * Written and read as a fixed eight-byte opaque field.
     */
    private byte[] reserved1;
    /**
     * A variable-length opaque field, so its size travels with it on the wire rather than being
     * fixed.
     */
    private byte[] reserved2;

    public ESMInfo() {
    }

    /**
     * A shallow copy: the strings and arrays are shared, and so are the interface data and both
     * speed objects, which xdrDecode overwrites in place, so decoding into the copy also changes
     * those three objects in arg.
     */
    public ESMInfo(ESMInfo arg) {
        nonRedundantAccess = arg.nonRedundantAccess;
        partNumber = arg.partNumber;
        serialNumber = arg.serialNumber;
        manufacturerDate = arg.manufacturerDate;
        manufacturer = arg.manufacturer;
        fruType = arg.fruType;
        softwareVersion = arg.softwareVersion;
        esmInterfaceData = arg.esmInterfaceData;
        productID = arg.productID;
        workingChannel = arg.workingChannel;
        currentSpeed = arg.currentSpeed;
        maxSpeed = arg.maxSpeed;
        reserved1 = arg.reserved1;
        reserved2 = arg.reserved2;
    }

    public InterfaceSpeed getCurrentSpeed() {
        return this.currentSpeed;
    }

    public ESMInterfaceTypeData getEsmInterfaceData() {
        return esmInterfaceData;
    }

    public String getFruType() {
        return fruType;
    }

    public String getManufacturer() {
        return manufacturer;
    }

    public long getManufacturerDate() {
        return manufacturerDate;
    }

    public InterfaceSpeed getMaxSpeed() {
        return maxSpeed;
    }

    public boolean getNonRedundantAccess() {
        return nonRedundantAccess;
    }

    public String getPartNumber() {
        return partNumber;
    }

    public String getProductID() {
        return productID;
    }

    public byte[] getReserved1() {
        return reserved1;
    }

    public byte[] getReserved2() {
        return reserved2;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public int getWorkingChannel() {
        return workingChannel;
    }

    public void setCurrentSpeed(InterfaceSpeed argVal) {
        this.currentSpeed = argVal;
    }

    public void setEsmInterfaceData(ESMInterfaceTypeData argVal) {
        this.esmInterfaceData = argVal;
    }

    public void setFruType(String argVal) {
        this.fruType = argVal;
    }

    public void setManufacturer(String argVal) {
        this.manufacturer = argVal;
    }

    public void setManufacturerDate(long argVal) {
        this.manufacturerDate = argVal;
    }

    public void setMaxSpeed(InterfaceSpeed argVal) {
        this.maxSpeed = argVal;
    }

    public void setNonRedundantAccess(boolean argVal) {
        this.nonRedundantAccess = argVal;
    }

    public void setPartNumber(String argVal) {
        this.partNumber = argVal;
    }

    public void setProductID(String argVal) {
        this.productID = argVal;
    }

    public void setReserved1(byte[] argVal) {
        this.reserved1 = argVal;
    }

    public void setReserved2(byte[] argVal) {
        this.reserved2 = argVal;
    }

    public void setSerialNumber(String argVal) {
        this.serialNumber = argVal;
    }

    public void setSoftwareVersion(String argVal) {
        this.softwareVersion = argVal;
    }

    public void setWorkingChannel(int argVal) {
        this.workingChannel = argVal;
    }

    public void xdrDecode(XDRInputStream xdr)
            throws RPCError {
        // The order from here to the end defines the record layout, and xdrEncode mirrors it field
        // for field.
        nonRedundantAccess = xdr.getBoolean();
        partNumber = xdr.getString();
        serialNumber = xdr.getString();
        // Read as a long, and the code applies no unit or range to the date.
        manufacturerDate = xdr.getLong();
        manufacturer = xdr.getString();
        fruType = xdr.getString();
        softwareVersion = xdr.getString();
        // The interface data is itself a union, so how much it consumes depends on the interface
        // type it reads first.
        esmInterfaceData.xdrDecode(xdr);
        productID = xdr.getString();
        workingChannel = xdr.getInt();
        currentSpeed.xdrDecode(xdr);
        maxSpeed.xdrDecode(xdr);
        // The eight bytes carry no length on the wire, while the variable block after them carries
        // its own length.
        reserved1 = xdr.getFixedOpaque(8);
        reserved2 = xdr.getVariableOpaque();
    }

    public void xdrEncode(XDROutputStream xdr)
            throws RPCError {
        xdr.putBoolean(nonRedundantAccess);
        xdr.putString(partNumber);
        xdr.putString(serialNumber);
        xdr.putLong(manufacturerDate);
        xdr.putString(manufacturer);
        xdr.putString(fruType);
        xdr.putString(softwareVersion);
        esmInterfaceData.xdrEncode(xdr);
        xdr.putString(productID);
        xdr.putInt(workingChannel);
        currentSpeed.xdrEncode(xdr);
        maxSpeed.xdrEncode(xdr);
        // This eight must match the eight passed to getFixedOpaque in xdrDecode, or the reserved2
        // block that follows is misread.
        xdr.putFixedOpaque(reserved1, 8);
        xdr.putVariableOpaque(reserved2);
    }
}
