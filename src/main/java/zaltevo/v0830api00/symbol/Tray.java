package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

/**
 * Device Information: Attributes of a physical tray object
 */
public class Tray implements XDRType, SYMbolAPIConstants {
    /**
     * The enum and ref fields start as fresh objects because xdrDecode fills them in place rather
     * than replacing them. The strings and both byte arrays stay null until a setter or xdrDecode
     * assigns them.
     */
    private TrayType type = new TrayType(); // enum
    private TrayOrientation orientation = new TrayOrientation(); // enum
    /**
     * These unsigned 32-bit counts and IDs are held in a Java int, so a wire value of 2^31 or more
     * reads as negative. For example, 4294967295 reads as -1; mask with 0xFFFFFFFFL to compare
     * such values.
     */
    private int numControllerSlots; // 32-bit unsigned integer
    private int numDriveSlots; // 32-bit unsigned integer
    private int trayId; // 32-bit unsigned integer
    private TrayRef trayRef = new TrayRef(); // struct
    private boolean nonRedundantAccess; // boolean
    private String partNumber; // string
    private String serialNumber; // string
    private String vendorName; // string
    /**
     * Carried as a signed 64-bit value, with no conversion in either direction.
     */
    private long manufacturerDate; // Persistent.UTCTime, 64-bit signed int
    private String fruType; // Persistent.FruType
    private boolean trayIDMismatch; // boolean
    private boolean trayIDConflict; // boolean
    private boolean esmVersionMismatch; // boolean
    private boolean esmMiswire; // boolean
    private int workingChannel; // ControllerRef.workingChannelT, 32-bit unsigned integer
    private InterfaceSpeed maxSpeed = new InterfaceSpeed(); // enum, Persistent.TrayInterfaceSpeed
    /**
     * Exactly 8 bytes on the wire with no length prefix. reserved2 is length-prefixed, and no
     * upper bound is passed for it.
     */
    private byte[] reserved1; // RMCommon.Array_Size: 8-bit unsigned integer(fixed len opaque)
    private byte[] reserved2; // RMCommon.BufferT

    public Tray() {}

    /**
     * Copies field by field, but the enum, ref and array fields end up shared with orig rather
     * than duplicated. A later xdrDecode on either object rewrites type, orientation, trayRef and
     * maxSpeed in place, so both objects see the new values.
     */
    public Tray(Tray orig) {
        this.type = orig.type;
        this.orientation = orig.orientation;
        this.numControllerSlots = orig.numControllerSlots;
        this.numDriveSlots = orig.numDriveSlots;
        this.trayId = orig.trayId;
        this.trayRef = orig.trayRef;
        this.nonRedundantAccess = orig.nonRedundantAccess;
        this.partNumber = orig.partNumber;
        this.serialNumber = orig.serialNumber;
        this.vendorName = orig.vendorName;
        this.manufacturerDate = orig.manufacturerDate;
        this.fruType = orig.fruType;
        this.trayIDMismatch = orig.trayIDMismatch;
        this.trayIDConflict = orig.trayIDConflict;
        this.esmVersionMismatch = orig.esmVersionMismatch;
        this.esmMiswire = orig.esmMiswire;
        this.workingChannel = orig.workingChannel;
        this.maxSpeed = orig.maxSpeed;
        this.reserved1 = orig.reserved1;
        this.reserved2 = orig.reserved2;
    }

    /**
     * Get the tray's ESM miswire status.
     *
     * @return ESM miswire status.
     */
    public boolean getEsmMiswire() {
        return esmMiswire;
    }

    /**
     * Get the tray ESM version (minor version) mis-matchstatus.
     *
     * @return ESM version mis-match status.
     */
    public boolean getEsmVersionMismatch() {
        return esmVersionMismatch;
    }

    /**
     * Get the FRU into attributes (part number, serial number, vendor name, manufacturer data, FRU type).
     *
     * @return Fru type.
     */
    public String getFruType() {
        return fruType;
    }

    /**
     * Get the date of manufacture for this component.
     *
     * @return Manufacturer data.
     */
    public long getManufacturerDate() {
        return manufacturerDate;
    }

    /**
     * Get the maximum transfer rate to the tray.
     *
     * @return Max speed of tray.
     */
    public InterfaceSpeed getMaxSpeed() {
        return maxSpeed;
    }

    /**
     * Get the non-redundant access flag (indicates whether there is a loss of access to at least one volume in the
     * tray).
     *
     * @return Non-redundant access.
     */
    public boolean getNonRedundantAccess() {
        return nonRedundantAccess;
    }

    /**
     * Get the number of controller slots.
     *
     * @return Number of controller slots.
     */
    public int getNumControllerSlots() {
        return numControllerSlots;
    }

    /**
     * Get the number of drive slots.
     *
     * @return Number of drive slots.
     */
    public int getNumDriveSlots() {
        return numDriveSlots;
    }

    /**
     * Get the tray orientation in the system, horizontal or vertical.
     *
     * @return Tray orientation
     */
    public TrayOrientation getOrientation() {
        return orientation;
    }

    /**
     * Get the part number.
     *
     * @return Part number.
     *
     * @see Tray#getFruType()
     */
    public String getPartNumber() {
        return partNumber;
    }

    /**
     * Get the reserved1.
     *
     * @return Reserved1.
     */
    public byte[] getReserved1() {
        return reserved1;
    }

    /**
     * Get the reserved2.
     *
     * @return Reserved2.
     */
    public byte[] getReserved2() {
        return reserved2;
    }

    /**
     * Get the serial number.
     *
     * @return Serial number.
     *
     * @see Tray#getFruType()
     */
    public String getSerialNumber() {
        return serialNumber;
    }

    /**
     * Get the tray ID conflict status.
     *
     * @return Tray ID conflict.
     */
    public boolean getTrayIDConflict() {
        return trayIDConflict;
    }

    /**
     * Get the indicates miss match between ESM firmware and configured tray ID (e.g. IOMs 1 and 2 both read address 99).
     *
     * @return Tray ID mis-match.
     */
    public boolean getTrayIDMismatch() {
        return trayIDMismatch;
    }

    /**
     * Get the tray ID used for addressing, configured by switches, not firmware.
     *
     * @return Tray ID.
     */
    public int getTrayId() {
        return trayId;
    }

    /**
     * Get the tray object reference.
     *
     * @return Tray obj ref.
     */
    public TrayRef getTrayRef() {
        return trayRef;
    }

    /**
     * Get the tray type
     *
     * @return Tray type.
     */
    public TrayType getType() {
        return type;
    }

    /**
     * Get the vendor name.
     *
     * @return Vendor name
     *
     * @see Tray#getFruType()
     */
    public String getVendorName() {
        return vendorName;
    }

    /**
     * Get the working channelwhere controller is accessible; default 0 if no working channel.
     *
     * @return Working channel.
     */
    public int getWorkingChannel() {
        return workingChannel;
    }

    /**
     * Set the tray's ESM miswire status.
     *
     * @param newEsmMiswire ESM miswire status.
     */
    public void setEsmMiswire(boolean newEsmMiswire) {
        esmMiswire = newEsmMiswire;
    }

    /**
     * Set the tray ESM version (minor version) mis-matchstatus.
     *
     * @param newEsmVersionMismatch ESM version mis-match status.
     */
    public void setEsmVersionMismatch(boolean newEsmVersionMismatch) {
        esmVersionMismatch = newEsmVersionMismatch;
    }

    /**
     * Set the FRU into attributes (part number, serial number, vendor name, manufacturer data, FRU type).
     *
     * @param newFruType Fru type.
     */
    public void setFruType(String newFruType) {
        fruType = newFruType;
    }

    /**
     * Set the date of manufacture for this component.
     *
     * @param newManufacturerDate Manufacturer data.
     */
    public void setManufacturerDate(long newManufacturerDate) {
        manufacturerDate = newManufacturerDate;
    }

    /**
     * Set the maximum transfer rate to the tray.
     *
     * @param newMaxSpeed Max speed of tray.
     */
    public void setMaxSpeed(InterfaceSpeed newMaxSpeed) {
        maxSpeed = newMaxSpeed;
    }

    /**
     * Set the non-redundant access flag (indicates whether there is a loss of access to at least one volume in the
     * tray).
     *
     * @param newNonRedundantAccess Non-redundant access.
     */
    public void setNonRedundantAccess(boolean newNonRedundantAccess) {
        nonRedundantAccess = newNonRedundantAccess;
    }

    /**
     * Set the number of controller slots.
     *
     * @param newNumControllerSlots Number of controller slots.
     */
    public void setNumControllerSlots(int newNumControllerSlots) {
        numControllerSlots = newNumControllerSlots;
    }

    /**
     * Set the number of drive slots.
     *
     * @param newNumDriveSlots Number of drive slots.
     */
    public void setNumDriveSlots(int newNumDriveSlots) {
        numDriveSlots = newNumDriveSlots;
    }

    /**
     * Set the tray orientation in the system, horizontal or vertical.
     *
     * @param newOrientation orientation of the tray.
     */
    public void setOrientation(TrayOrientation newOrientation) {
        orientation = newOrientation;
    }

    /**
     * Set the part number.
     *
     * @param newPartNumber Part number.
     *
     * @see Tray#getFruType()
     */
    public void setPartNumber(String newPartNumber) {
        partNumber = newPartNumber;
    }

    /**
     * Set the reserved1.
     *
     * @param newReserved1 reserved1.
     */
    public void setReserved1(byte[] newReserved1) {
        reserved1 = newReserved1;
    }

    /**
     * Set the reserved2.
     *
     * @param newReserved2 Reserved2.
     */
    public void setReserved2(byte[] newReserved2) {
        reserved2 = newReserved2;
    }

    /**
     * Set the serial number.
     *
     * @param newSerialNumber Serial number.
     *
     * @see Tray#getFruType()
     */
    public void setSerialNumber(String newSerialNumber) {
        serialNumber = newSerialNumber;
    }

    /**
     * Set the tray ID conflict status.
     *
     * @param newTrayIDConflict Tray ID conflict.
     */
    public void setTrayIDConflict(boolean newTrayIDConflict) {
        trayIDConflict = newTrayIDConflict;
    }

    /**
     * Set the indicates miss match between ESM firmware and configured tray ID (e.g. IOMs 1 and 2 both read address
     * 99).
     *
     * @param newTrayIDMismatch Tray ID mis-match.
     */
    public void setTrayIDMismatch(boolean newTrayIDMismatch) {
        trayIDMismatch = newTrayIDMismatch;
    }

    /**
     * Set the tray ID used for addressing, configured by switches, not firmware.
     *
     * @param newTrayId Tray ID.
     */
    public void setTrayId(int newTrayId) {
        trayId = newTrayId;
    }

    /**
     * Set the tray object reference.
     *
     * @param newTrayRef Tray obj ref.
     */
    public void setTrayRef(TrayRef newTrayRef) {
        trayRef = newTrayRef;
    }

    /**
     * Set the tray type
     *
     * @param newType Tray type.
     */
    public void setType(TrayType newType) {
        type = newType;
    }

    /**
     * Set the vendor name.
     *
     * @param newVendorName Vendor name.
     *
     * @see Tray#getFruType()
     */
    public void setVendorName(String newVendorName) {
        vendorName = newVendorName;
    }

    /**
     * Set the working channelwhere controller is accessible; default 0 if no working channel.
     *
     * @param newWorkingChannel Working channel.
     */
    public void setWorkingChannel(int newWorkingChannel) {
        workingChannel = newWorkingChannel;
    }

    /**
     * XDR decoding
     */
    public void xdrDecode(XDRInputStream xdr) throws RPCError {
        // Fields are read in the fixed wire order that xdrEncode mirrors step for step. Inserting,
        // removing or reordering a step in only one of the two shifts every later field. If a read
        // throws partway, the fields before it are already overwritten.
        type.xdrDecode(xdr);
        orientation.xdrDecode(xdr);
        numControllerSlots = (int)(xdr.getInt());
        numDriveSlots = (int)(xdr.getInt());
        trayId = (int)(xdr.getInt());
        trayRef.xdrDecode(xdr);
        // Each flag is a separate XDR boolean item, so the five flags in this struct take five
        // separate reads.
        nonRedundantAccess = xdr.getBoolean();
        partNumber = xdr.getString();
        serialNumber = xdr.getString();
        vendorName = xdr.getString();
        manufacturerDate = xdr.getLong();
        fruType = xdr.getString();
        trayIDMismatch = xdr.getBoolean();
        trayIDConflict = xdr.getBoolean();
        esmVersionMismatch = xdr.getBoolean();
        esmMiswire = xdr.getBoolean();
        workingChannel = (int)(xdr.getInt());
        maxSpeed.xdrDecode(xdr);
        // The 8 here must match the 8 in xdrEncode, or reserved2 is read from the wrong position.
        reserved1 = xdr.getFixedOpaque(8);
        // Last field of the struct; its own length prefix decides how many bytes are consumed.
        reserved2 = xdr.getVariableOpaque();
    }

    /**
     * XDR encoding
     */
    public void xdrEncode(XDROutputStream xdr) throws RPCError {
        // Must write the same fields in the same order as xdrDecode reads them. A Tray built with
        // the no-arg constructor still holds null strings and arrays at this point unless they
        // were set.
        type.xdrEncode(xdr);
        orientation.xdrEncode(xdr);
        xdr.putInt((int)(numControllerSlots));
        xdr.putInt((int)(numDriveSlots));
        xdr.putInt((int)(trayId));
        trayRef.xdrEncode(xdr);
        xdr.putBoolean(nonRedundantAccess);
        xdr.putString(partNumber);
        xdr.putString(serialNumber);
        xdr.putString(vendorName);
        xdr.putLong(manufacturerDate);
        xdr.putString(fruType);
        xdr.putBoolean(trayIDMismatch);
        xdr.putBoolean(trayIDConflict);
        xdr.putBoolean(esmVersionMismatch);
        xdr.putBoolean(esmMiswire);
        xdr.putInt((int)(workingChannel));
        maxSpeed.xdrEncode(xdr);
        // Writes exactly 8 bytes with no length word, matching getFixedOpaque(8).
        xdr.putFixedOpaque(reserved1, 8);
        xdr.putVariableOpaque(reserved2);
    }

}
