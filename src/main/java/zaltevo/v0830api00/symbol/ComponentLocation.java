package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

/**
 * A tagged union: eventComponentType selects exactly one of the other fields to travel on the
 * wire. Encode and decode both ignore the rest.
 */
public class ComponentLocation implements XDRType, SYMbolAPIConstants {
    private EventComponentType eventComponentType=new EventComponentType();
    private TraySlot driveLoc=new TraySlot();
    private TraySlot controllerLoc=new TraySlot();
    private int batteryTray;
    private int fanTray;
    private MinihubLocation minihubLoc = new MinihubLocation();
    private int tempSensorTray;
    private ChannelLocation channelLoc = new ChannelLocation();
    private int powerSupplyTray;
    private int enclosureTray;
    private int esmTray;
    private TraySlot chipLoc=new TraySlot();
    private UserAssignedLabel label=new UserAssignedLabel();
    private int groupNumber;
    private int portCruTray;

    /**
     * Empty constructor
     */
    public ComponentLocation() {}

    /**
     * Initializing constructor
     * @param other ComponentLocation object to use to initialize values.
     */
    public ComponentLocation(ComponentLocation other) {
        // The nested objects (type, locations, label) are shared with other, not copied. The int
        // fields are copied by value.
        eventComponentType=other.eventComponentType;
        driveLoc=other.driveLoc;
        controllerLoc=other.controllerLoc;
        batteryTray=other.batteryTray;
        fanTray=other.fanTray;
        minihubLoc=other.minihubLoc;
        tempSensorTray=other.tempSensorTray;
        channelLoc=other.channelLoc;
        powerSupplyTray=other.powerSupplyTray;
        enclosureTray=other.enclosureTray;
        esmTray=other.esmTray;
        chipLoc=other.chipLoc;
        label=other.label;
        groupNumber=other.groupNumber;
        portCruTray=other.portCruTray;
    }

    /**
     * Get batteryTray
     * @return int batteryTray
     */
    public int getBatteryTray() {
        return batteryTray;
    }

    /**
     * Get channelLoc
     * @return ChannelLocation channelLoc
     */
    public ChannelLocation getChannelLoc() {
        return channelLoc;
    }

    /**
     * Get chipLoc
     * @return TraySlot chipLoc
     */
    public TraySlot getChipLoc() {
        return chipLoc;
    }

    /**
     * Get controllerLoc
     * @return TraySlot controllerLoc
     */
    public TraySlot getControllerLoc() {
        return controllerLoc;
    }

    /**
     * Get driveLoc
     * @return TraySlot driveLoc
     */
    public TraySlot getDriveLoc() {
        return driveLoc;
    }

    /**
     * Get enclosureTray
     * @return int enclosureTray
     */
    public int getEnclosureTray() {
        return enclosureTray;
    }

    /**
     * Get esmTray
     * @return int esmTray
     */
    public int getEsmTray() {
        return esmTray;
    }

    /**
     * Get eventComponentType
     * @return EventComponentType eventComponentType
     */
    public EventComponentType getEventComponentType() {
        return eventComponentType;
    }

    /**
     * Get fanTray
     * @return int fanTray
     */
    public int getFanTray() {
        return fanTray;
    }

    /**
     * Get groupNumber
     * @return int groupNumber
     */
    public int getGroupNumber() {
        return groupNumber;
    }

    /**
     * Get label
     * @return UserAssignedLabel label
     */
    public UserAssignedLabel getLabel() {
        return label;
    }

    /**
     * Get minihubLoc
     * @return MinihubLocation minihubLoc
     */
    public MinihubLocation getMinihubLoc() {
        return minihubLoc;
    }

    /**
     * Get portCruTray
     * @return int portCruTray
     */
    public int getPortCruTray() {
        return portCruTray;
    }

    /**
     * Get powerSupplyTray
     * @return int powerSupplyTray
     */
    public int getPowerSupplyTray() {
        return powerSupplyTray;
    }

    /**
     * Get tempSensorTray
     * @return int tempSensorTray
     */
    public int getTempSensorTray() {
        return tempSensorTray;
    }

    /**
     * Set batteryTray
     * @param batteryTray int batteryTray.
     */
    public void setBatteryTray(int batteryTray) {
        this.batteryTray = batteryTray;
    }

    /**
     * Set channelLoc
     * @param channelLoc ChannelLocation channelLoc.
     */
    public void setChannelLoc(ChannelLocation channelLoc) {
        this.channelLoc = channelLoc;
    }

    /**
     * Set chipLoc
     * @param chipLoc TraySlot chipLoc.
     */
    public void setChipLoc(TraySlot chipLoc) {
        this.chipLoc = chipLoc;
    }

    /**
     * Set controllerLoc
     * @param controllerLoc TraySlot controllerLoc.
     */
    public void setControllerLoc(TraySlot controllerLoc) {
        this.controllerLoc = controllerLoc;
    }

    /**
     * Set driveLoc
     * @param driveLoc TraySlot driveLoc.
     */
    public void setDriveLoc(TraySlot driveLoc) {
        this.driveLoc = driveLoc;
    }

    /**
     * Set enclosureTray
     * @param enclosureTray int enclosureTray.
     */
    public void setEnclosureTray(int enclosureTray) {
        this.enclosureTray = enclosureTray;
    }

    /**
     * Set esmTray
     * @param esmTray int esmTray.
     */
    public void setEsmTray(int esmTray) {
        this.esmTray = esmTray;
    }

    /**
     * Set eventComponentType
     * @param eventComponentType EventComponentType eventComponentType.
     */
    public void setEventComponentType(EventComponentType eventComponentType) {
        this.eventComponentType = eventComponentType;
    }

    /**
     * Set fanTray
     * @param fanTray int fanTray.
     */
    public void setFanTray(int fanTray) {
        this.fanTray = fanTray;
    }

    /**
     * Set groupNumber
     * @param groupNumber int groupNumber.
     */
    public void setGroupNumber(int groupNumber) {
        this.groupNumber = groupNumber;
    }

    /**
     * Set label
     * @param label UserAssignedLabel label.
     */
    public void setLabel(UserAssignedLabel label) {
        this.label = label;
    }

    /**
     * Set minihubLoc
     * @param minihubLoc MinihubLocation minihubLoc.
     */
    public void setMinihubLoc(MinihubLocation minihubLoc) {
        this.minihubLoc = minihubLoc;
    }

    /**
     * Set portCruTray
     * @param portCruTray int portCruTray.
     */
    public void setPortCruTray(int portCruTray) {
        this.portCruTray = portCruTray;
    }

    /**
     * Set powerSupplyTray
     * @param powerSupplyTray int powerSupplyTray.
     */
    public void setPowerSupplyTray(int powerSupplyTray) {
        this.powerSupplyTray = powerSupplyTray;
    }

    /**
     * Set tempSensorTray
     * @param tempSensorTray int tempSensorTray.
     */
    public void setTempSensorTray(int tempSensorTray) {
        this.tempSensorTray = tempSensorTray;
    }

    /**
     * Decode this object in XDR format from stream; only the member
     * selected by the event component type is read.
     * @param xdr XDRInputStream
     * @see zaltevo.v0830api00.jrpc.RPCError
     * @see zaltevo.v0830api00.jrpc.XDRInputStream
     */
    public void xdrDecode(XDRInputStream xdr) throws RPCError {
        // The tag comes first, and its value alone decides how many more bytes follow.
        eventComponentType.xdrDecode(xdr);
        // Only the member for this tag is read. Every other field keeps whatever value it had
        // before, so a reused object can hold old data in unselected members.
        switch(eventComponentType.getValue()) {
        // Each tag here must map to the same member as in xdrEncode. A mismatch reads the wrong
        // number of bytes and misaligns everything after it in the stream.
        case 8:
            // Nested location objects decode in place, so the selected one must not have been set
            // to null. Unselected ones are never touched.
            controllerLoc.xdrDecode(xdr);
            break;
        case 1:
            driveLoc.xdrDecode(xdr);
            break;
        case 5:
            tempSensorTray=xdr.getInt();
            break;
        case 3:
            fanTray=xdr.getInt();
            break;
        case 9:
            batteryTray=xdr.getInt();
            break;
        case 2:
            powerSupplyTray=xdr.getInt();
            break;
        case 7:
            esmTray=xdr.getInt();
            break;
        case 4:
            minihubLoc.xdrDecode(xdr);
            break;
        case 6:
            channelLoc.xdrDecode(xdr);
            break;
        // The cases are not in numeric order. Tag 15 sits here, and 0 and 11 have no case at all.
        case 15:
            portCruTray=xdr.getInt();
            break;
        case 10:
            enclosureTray=xdr.getInt();
            break;
        case 12:
            chipLoc.xdrDecode(xdr);
            break;
        case 13:
            label.xdrDecode(xdr);
            break;
        case 14:
            groupNumber=xdr.getInt();
            break;
        // A tag with no case, such as 0 or 11, is followed by no body, and no error is raised.
        default:
            break;
        }
    }

    /**
     * Encode this object in XDR format into a stream; only the member
     * selected by the event component type is written.
     * @param xdr XDROutputStream.
     * @see zaltevo.v0830api00.jrpc.RPCError
     * @see zaltevo.v0830api00.jrpc.XDROutputStream
     */
    public void xdrEncode(XDROutputStream xdr) throws RPCError {
        // Writes the tag, then only the selected member. For tag 3 that is two XDR ints, 8 bytes
        // in all: the tag and fanTray.
        eventComponentType.xdrEncode(xdr);
        // Must list the same tags with the same members as xdrDecode, or the receiver reads a
        // different body than was sent.
        switch(eventComponentType.getValue()) {
        case 8:
            controllerLoc.xdrEncode(xdr);
            break;
        case 1:
            driveLoc.xdrEncode(xdr);
            break;
        case 5:
            xdr.putInt(tempSensorTray);
            break;
        case 3:
            xdr.putInt(fanTray);
            break;
        case 9:
            xdr.putInt(batteryTray);
            break;
        case 2:
            xdr.putInt(powerSupplyTray);
            break;
        case 7:
            xdr.putInt(esmTray);
            break;
        case 4:
            minihubLoc.xdrEncode(xdr);
            break;
        case 6:
            channelLoc.xdrEncode(xdr);
            break;
        case 15:
            xdr.putInt(portCruTray);
            break;
        case 10:
            xdr.putInt(enclosureTray);
            break;
        case 12:
            chipLoc.xdrEncode(xdr);
            break;
        case 13:
            label.xdrEncode(xdr);
            break;
        case 14:
            xdr.putInt(groupNumber);
            break;
        // An unlisted tag is sent alone. The reader's default likewise reads nothing more, so the
        // two stay aligned.
        default:
            break;
        }
    }

}
