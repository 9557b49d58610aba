/*
 * Lists event component kinds as int codes from 0 to 15 and moves one such code through XDR as a
 * single int. The class holds only the code, so callers compare getValue against these constants
 * themselves.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class EventComponentType implements XDRType, SYMbolAPIConstants {
    /**
     * Zero is also the value a no-argument instance starts with, so a new EventComponentType reads
     * as unknown until it is set or decoded.
     */
    public static final int EVENT_COMP_TYPE_UNKNOWN = 0;

    public static final int EVENT_COMP_TYPE_DRIVE = 1;

    public static final int EVENT_COMP_TYPE_POWER_SPLY = 2;

    public static final int EVENT_COMP_TYPE_FAN = 3;

    public static final int EVENT_COMP_TYPE_MINIHUB = 4;

    public static final int EVENT_COMP_TYPE_TEMP_SENSOR = 5;

    public static final int EVENT_COMP_TYPE_CHANNEL = 6;

    public static final int EVENT_COMP_TYPE_ESM = 7;

    public static final int EVENT_COMP_TYPE_CONTROLLER = 8;

    public static final int EVENT_COMP_TYPE_BATTERY = 9;

    public static final int EVENT_COMP_TYPE_ENCLOSURE = 10;

    public static final int EVENT_COMP_TYPE_UPS = 11;

    public static final int EVENT_COMP_TYPE_CHIP = 12;

    public static final int EVENT_COMP_TYPE_VOLUME = 13;

    public static final int EVENT_COMP_TYPE_VOLUME_GRP = 14;

    public static final int EVENT_COMP_TYPE_PORT_CRU = 15;

    private int value;

    public EventComponentType() {
    }

    public EventComponentType(int argValue) {
        value = argValue;
    }

    public EventComponentType(EventComponentType arg) {
        value = arg.value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int argVal) {
        this.value = argVal;
    }

    public void xdrDecode(XDRInputStream xdr)
            throws RPCError {
        // There is no range check, so a code above 15 or below 0 is stored as read and written
        // back unchanged by xdrEncode.
        value = xdr.getInt();
    }

    public void xdrEncode(XDROutputStream xdr)
            throws RPCError {
        xdr.putInt(value);
    }
}
