/*
 * Holds one event record with thirteen fields: the sequence number, event type, timestamp,
 * category, component type and location, and a flag saying whether that location is meaningful. It
 * also holds the priority, source controller, ASC, ASCQ, sense key and a raw data blob. xdrEncode
 * and xdrDecode walk all thirteen fields in one fixed order, writing the long, int and boolean
 * fields directly and letting the four nested objects handle their own XDR form. MelEntryList
 * decodes a sequence of these and creates each one with the no-argument constructor, which is why
 * that constructor builds the four nested objects that decoding fills in place.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class MelEntry
implements XDRType, SYMbolAPIConstants {
    private long sequenceNumber;
    private int eventType;
    private long timeStamp;
    private EventCategory category;
    private EventComponentType componentType;
    private ComponentLocation componentLocation;
    /**
     * Tells readers whether componentLocation holds real data, but the location is encoded and
     * decoded whatever this flag says.
     */
    private boolean locationValid;
    private EventPriority priority;
    private int eventSourceController;
    private int ASC;
    private int ASCQ;
    private int senseKey;
    /**
     * Its length can differ from entry to entry, and it starts null with the no-argument
     * constructor.
     */
    private byte[] rawData;

    public MelEntry() {
        super();
        this.category = new EventCategory();
        this.componentType = new EventComponentType();
        this.componentLocation = new ComponentLocation();
        this.priority = new EventPriority();
    }

    /**
     * Shallow copy: the four nested objects and the rawData array are shared with other, so
     * editing one entry's category or bytes also changes the copy.
     */
    public MelEntry(MelEntry other) {
        super();
        this.sequenceNumber = other.sequenceNumber;
        this.eventType = other.eventType;
        this.timeStamp = other.timeStamp;
        this.category = other.category;
        this.componentType = other.componentType;
        this.componentLocation = other.componentLocation;
        this.locationValid = other.locationValid;
        this.priority = other.priority;
        this.eventSourceController = other.eventSourceController;
        this.ASC = other.ASC;
        this.ASCQ = other.ASCQ;
        this.senseKey = other.senseKey;
        this.rawData = other.rawData;
    }

    public int getASC() {
        return this.ASC;
    }

    public int getASCQ() {
        return this.ASCQ;
    }

    public EventCategory getCategory() {
        return this.category;
    }

    public ComponentLocation getComponentLocation() {
        return this.componentLocation;
    }

    public EventComponentType getComponentType() {
        return this.componentType;
    }

    public int getEventSourceController() {
        return this.eventSourceController;
    }

    public int getEventType() {
        return this.eventType;
    }

    public boolean getLocationValid() {
        return this.locationValid;
    }

    public EventPriority getPriority() {
        return this.priority;
    }

    public byte[] getRawData() {
        return this.rawData;
    }

    public int getSenseKey() {
        return this.senseKey;
    }

    public long getSequenceNumber() {
        return this.sequenceNumber;
    }

    public long getTimeStamp() {
        return this.timeStamp;
    }

    public void setASC(final int ASC) {
        this.ASC = ASC;
    }

    public void setASCQ(final int ASCQ) {
        this.ASCQ = ASCQ;
    }

    public void setCategory(final EventCategory category) {
        this.category = category;
    }

    public void setComponentLocation(
        final ComponentLocation componentLocation) {
        this.componentLocation = componentLocation;
    }

    public void setComponentType(final EventComponentType componentType) {
        this.componentType = componentType;
    }

    public void setEventSourceController(
        final int eventSourceController) {
        this.eventSourceController = eventSourceController;
    }

    public void setEventType(final int eventType) {
        this.eventType = eventType;
    }

    public void setLocationValid(final boolean locationValid) {
        this.locationValid = locationValid;
    }

    public void setPriority(final EventPriority priority) {
        this.priority = priority;
    }

    /**
     * Stores the caller's array itself, not a copy, so later changes to that array show up in this
     * entry and in what xdrEncode writes.
     */
    public void setRawData(final byte[] rawData) {
        this.rawData = rawData;
    }

    public void setSenseKey(final int senseKey) {
        this.senseKey = senseKey;
    }

    public void setSequenceNumber(final long sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
    }

    public void setTimeStamp(final long timeStamp) {
        this.timeStamp = timeStamp;
    }

    /**
     * The order here is the wire layout and must match xdrEncode step for step, because each field
     * is read from the position the previous one leaves. sequenceNumber and timeStamp are read as
     * longs, so swapping, say, eventType and timeStamp would misread both of them and everything
     * after.
     */
    public void xdrDecode(final XDRInputStream xdr)
        throws RPCError {
        
        this.sequenceNumber = xdr.getLong();
        this.eventType = xdr.getInt();
        this.timeStamp = xdr.getLong();
        this.category.xdrDecode(xdr);
        this.componentType.xdrDecode(xdr);
        this.componentLocation.xdrDecode(xdr);
        this.locationValid = xdr.getBoolean();
        this.priority.xdrDecode(xdr);
        this.eventSourceController = xdr.getInt();
        this.ASC = xdr.getInt();
        this.ASCQ = xdr.getInt();
        this.senseKey = xdr.getInt();
        // rawData comes last as a variable-length opaque, so its length is taken from the stream
        // rather than being fixed in the code.
        this.rawData = xdr.getVariableOpaque();
    }

    public void xdrEncode(final XDROutputStream xdr)
        throws RPCError {
        
        xdr.putLong(this.sequenceNumber);
        xdr.putInt(this.eventType);
        xdr.putLong(this.timeStamp);
        this.category.xdrEncode(xdr);
        this.componentType.xdrEncode(xdr);
        this.componentLocation.xdrEncode(xdr);
        xdr.putBoolean(this.locationValid);
        this.priority.xdrEncode(xdr);
        xdr.putInt(this.eventSourceController);
        xdr.putInt(this.ASC);
        xdr.putInt(this.ASCQ);
        xdr.putInt(this.senseKey);
        xdr.putVariableOpaque(this.rawData);
    }

}
