/*
 * Holds the properties of one drive as a flat record and converts it to and from XDR through
 * xdrDecode and xdrEncode, which read and write every field in the same fixed order. Plain values
 * go through the stream's typed get and put calls. Nested records (drive, volume-group and mirror
 * references, status, cause, interface type, location and speeds) are handled by calling their own
 * xdrDecode or xdrEncode in place. Those nested fields start as fresh instances, so a
 * default-constructed Drive can be decoded directly, while the copy constructor and accessors pass
 * references around without duplicating anything.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

/**
 * Implementing XDRType lets any code that works with XDRType values encode or decode a Drive
 * through the two overridden methods.
 */
public class Drive implements XDRType, SYMbolAPIConstants {

    private boolean offline;
    private boolean hotSpare;
    private boolean removed;
    private boolean available;
    private boolean pfa;
    /**
     * Nested records are created up front because xdrDecode decodes into the existing instances
     * rather than allocating new ones; replacing any of them with null through a setter makes the
     * next xdrDecode or xdrEncode throw NullPointerException.
     */
    private DriveRef driveRef = new DriveRef();
    private DriveStatus status = new DriveStatus();
    private DriveStatusCause cause = new DriveStatusCause();
    private DriveTypeData interfaceType = new DriveTypeData();
    private Location physicalLocation = new Location();
    /**
     * The strings and byte arrays stay null until decoded or set; only the nested records get
     * defaults.
     */
    private String manufacturer;
    private long manufacturerDate;
    private String productID;
    private String serialNumber;
    private String softwareVersion;
    private int blkSize;
    private long usableCapacity;
    private long rawCapacity;
    /**
     * Carried as variable-length opaque data, so the decoded length comes from the stream rather
     * than from this class.
     */
    private byte[] worldWideName;
    private VolumeGroupRef currentVolumeGroupRef = new VolumeGroupRef();
    private DriveRef sparedForDriveRef = new DriveRef();
    private DriveRef mirrorDrive = new DriveRef();
    private boolean nonRedundantAccess;
    private int workingChannel;
    private int volumeGroupIndex;
    private InterfaceSpeed currentSpeed = new InterfaceSpeed();
    private InterfaceSpeed maxSpeed = new InterfaceSpeed();
    private boolean uncertified;
    /**
     * Fixed at 4 bytes on the wire by both xdrDecode and xdrEncode, with no length prefix, unlike
     * reserved2, which is variable-length.
     */
    private byte[] reserved1;
    private byte[] reserved2;

    public Drive() {
    }

    /**
     * Shallow copy: primitives and strings are copied, but nested records and byte arrays are the
     * same objects as in source, so any in-place change to one of them is seen by both Drive
     * objects.
     */
    public Drive(Drive source) {
        this.offline = source.offline;
        this.hotSpare = source.hotSpare;
        this.removed = source.removed;
        this.available = source.available;
        this.pfa = source.pfa;
        this.driveRef = source.driveRef;
        this.status = source.status;
        this.cause = source.cause;
        this.interfaceType = source.interfaceType;
        this.physicalLocation = source.physicalLocation;
        this.manufacturer = source.manufacturer;
        this.manufacturerDate = source.manufacturerDate;
        this.productID = source.productID;
        this.serialNumber = source.serialNumber;
        this.softwareVersion = source.softwareVersion;
        this.blkSize = source.blkSize;
        this.usableCapacity = source.usableCapacity;
        this.rawCapacity = source.rawCapacity;
        this.worldWideName = source.worldWideName;
        this.currentVolumeGroupRef = source.currentVolumeGroupRef;
        this.sparedForDriveRef = source.sparedForDriveRef;
        this.mirrorDrive = source.mirrorDrive;
        this.nonRedundantAccess = source.nonRedundantAccess;
        this.workingChannel = source.workingChannel;
        this.volumeGroupIndex = source.volumeGroupIndex;
        this.currentSpeed = source.currentSpeed;
        this.maxSpeed = source.maxSpeed;
        this.uncertified = source.uncertified;
        this.reserved1 = source.reserved1;
        this.reserved2 = source.reserved2;
    }

    public boolean getAvailable() {
        return available;
    }

    public int getBlkSize() {
        return blkSize;
    }

    public DriveStatusCause getCause() {
        return cause;
    }

    public InterfaceSpeed getCurrentSpeed() {
        return currentSpeed;
    }

    public VolumeGroupRef getCurrentVolumeGroupRef() {
        return currentVolumeGroupRef;
    }

    /**
     * Returns the stored instance, not a copy, and a later xdrDecode on this Drive decodes into
     * that same instance.
     */
    public DriveRef getDriveRef() {
        return driveRef;
    }

    public boolean getHotSpare() {
        return hotSpare;
    }

    public DriveTypeData getInterfaceType() {
        return interfaceType;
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

    public DriveRef getMirrorDrive() {
        return mirrorDrive;
    }

    public boolean getNonRedundantAccess() {
        return nonRedundantAccess;
    }

    public boolean getOffline() {
        return offline;
    }

    public boolean getPfa() {
        return pfa;
    }

    public Location getPhysicalLocation() {
        return physicalLocation;
    }

    public String getProductID() {
        return productID;
    }

    public long getRawCapacity() {
        return rawCapacity;
    }

    public boolean getRemoved() {
        return removed;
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

    public DriveRef getSparedForDriveRef() {
        return sparedForDriveRef;
    }

    public DriveStatus getStatus() {
        return status;
    }

    public boolean getUncertified() {
        return uncertified;
    }

    public long getUsableCapacity() {
        return usableCapacity;
    }

    public int getVolumeGroupIndex() {
        return volumeGroupIndex;
    }

    public int getWorkingChannel() {
        return workingChannel;
    }

    public byte[] getWorldWideName() {
        return worldWideName;
    }

    public void setAvailable(boolean value) {
        available = value;
    }

    public void setBlkSize(int value) {
        blkSize = value;
    }

    public void setCause(DriveStatusCause value) {
        cause = value;
    }

    public void setCurrentSpeed(InterfaceSpeed value) {
        currentSpeed = value;
    }

    public void setCurrentVolumeGroupRef(VolumeGroupRef value) {
        currentVolumeGroupRef = value;
    }

    /**
     * The instance passed here becomes the target of later xdrDecode calls and stays shared with
     * the caller.
     */
    public void setDriveRef(DriveRef value) {
        driveRef = value;
    }

    public void setHotSpare(boolean value) {
        hotSpare = value;
    }

    public void setInterfaceType(DriveTypeData value) {
        interfaceType = value;
    }

    public void setManufacturer(String value) {
        manufacturer = value;
    }

    public void setManufacturerDate(long value) {
        manufacturerDate = value;
    }

    public void setMaxSpeed(InterfaceSpeed value) {
        maxSpeed = value;
    }

    public void setMirrorDrive(DriveRef value) {
        mirrorDrive = value;
    }

    public void setNonRedundantAccess(boolean value) {
        nonRedundantAccess = value;
    }

    public void setOffline(boolean value) {
        offline = value;
    }

    public void setPfa(boolean value) {
        pfa = value;
    }

    public void setPhysicalLocation(Location value) {
        physicalLocation = value;
    }

    public void setProductID(String value) {
        productID = value;
    }

    public void setRawCapacity(long value) {
        rawCapacity = value;
    }

    public void setRemoved(boolean value) {
        removed = value;
    }

    public void setReserved1(byte[] value) {
        reserved1 = value;
    }

    public void setReserved2(byte[] value) {
        reserved2 = value;
    }

    public void setSerialNumber(String value) {
        serialNumber = value;
    }

    public void setSoftwareVersion(String value) {
        softwareVersion = value;
    }

    public void setSparedForDriveRef(DriveRef value) {
        sparedForDriveRef = value;
    }

    public void setStatus(DriveStatus value) {
        status = value;
    }

    public void setUncertified(boolean value) {
        uncertified = value;
    }

    public void setUsableCapacity(long value) {
        usableCapacity = value;
    }

    public void setVolumeGroupIndex(int value) {
        volumeGroupIndex = value;
    }

    public void setWorkingChannel(int value) {
        workingChannel = value;
    }

    public void setWorldWideName(byte[] value) {
        worldWideName = value;
    }

    /**
     * Reads fields in exactly the order xdrEncode writes them; XDR carries no field names, so a
     * field added, removed or reordered in one method but not the other shifts every later field
     * and misreads the rest of the message.
     */
    @Override
    public void xdrDecode(XDRInputStream xdrInputStream) throws RPCError {
        offline = xdrInputStream.getBoolean();
        hotSpare = xdrInputStream.getBoolean();
        removed = xdrInputStream.getBoolean();
        available = xdrInputStream.getBoolean();
        pfa = xdrInputStream.getBoolean();
        // Each nested record decodes itself from the current stream position, consuming as many
        // bytes as its own layout needs before the next field is read.
        driveRef.xdrDecode(xdrInputStream);
        status.xdrDecode(xdrInputStream);
        cause.xdrDecode(xdrInputStream);
        interfaceType.xdrDecode(xdrInputStream);
        physicalLocation.xdrDecode(xdrInputStream);
        manufacturer = xdrInputStream.getString();
        // manufacturerDate, usableCapacity and rawCapacity are read as longs, so capacities above
        // the int range survive the round trip.
        manufacturerDate = xdrInputStream.getLong();
        productID = xdrInputStream.getString();
        serialNumber = xdrInputStream.getString();
        softwareVersion = xdrInputStream.getString();
        blkSize = xdrInputStream.getInt();
        usableCapacity = xdrInputStream.getLong();
        rawCapacity = xdrInputStream.getLong();
        // worldWideName takes whatever array the stream returns, sized by the length the sender
        // encoded.
        worldWideName = xdrInputStream.getVariableOpaque();
        currentVolumeGroupRef.xdrDecode(xdrInputStream);
        sparedForDriveRef.xdrDecode(xdrInputStream);
        mirrorDrive.xdrDecode(xdrInputStream);
        nonRedundantAccess = xdrInputStream.getBoolean();
        workingChannel = xdrInputStream.getInt();
        volumeGroupIndex = xdrInputStream.getInt();
        currentSpeed.xdrDecode(xdrInputStream);
        maxSpeed.xdrDecode(xdrInputStream);
        uncertified = xdrInputStream.getBoolean();
        // Exactly 4 bytes are consumed here because the length is fixed in code rather than read
        // from the stream.
        reserved1 = xdrInputStream.getFixedOpaque(4);
        reserved2 = xdrInputStream.getVariableOpaque();
    }

    /**
     * Writes the same fields in the same order as xdrDecode, so a receiver running xdrDecode reads
     * each value back into the field it came from.
     */
    @Override
    public void xdrEncode(XDROutputStream xdrOutputStream) throws RPCError {
        xdrOutputStream.putBoolean(offline);
        xdrOutputStream.putBoolean(hotSpare);
        xdrOutputStream.putBoolean(removed);
        xdrOutputStream.putBoolean(available);
        xdrOutputStream.putBoolean(pfa);
        // Each nested record writes itself, so these fields must be non-null; the defaults from
        // field initialisation satisfy that.
        driveRef.xdrEncode(xdrOutputStream);
        status.xdrEncode(xdrOutputStream);
        cause.xdrEncode(xdrOutputStream);
        interfaceType.xdrEncode(xdrOutputStream);
        physicalLocation.xdrEncode(xdrOutputStream);
        xdrOutputStream.putString(manufacturer);
        xdrOutputStream.putLong(manufacturerDate);
        xdrOutputStream.putString(productID);
        xdrOutputStream.putString(serialNumber);
        xdrOutputStream.putString(softwareVersion);
        xdrOutputStream.putInt(blkSize);
        xdrOutputStream.putLong(usableCapacity);
        xdrOutputStream.putLong(rawCapacity);
        xdrOutputStream.putVariableOpaque(worldWideName);
        currentVolumeGroupRef.xdrEncode(xdrOutputStream);
        sparedForDriveRef.xdrEncode(xdrOutputStream);
        mirrorDrive.xdrEncode(xdrOutputStream);
        xdrOutputStream.putBoolean(nonRedundantAccess);
        xdrOutputStream.putInt(workingChannel);
        xdrOutputStream.putInt(volumeGroupIndex);
        currentSpeed.xdrEncode(xdrOutputStream);
        maxSpeed.xdrEncode(xdrOutputStream);
        xdrOutputStream.putBoolean(uncertified);
        // reserved1 is written against a fixed length of 4, matching getFixedOpaque(4) in
        // xdrDecode; the two counts have to change together.
        xdrOutputStream.putFixedOpaque(reserved1, 4);
        xdrOutputStream.putVariableOpaque(reserved2);
    }
}
