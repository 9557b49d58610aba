/*
 * Names the event categories as int codes 1 through 7 and carries one such code over XDR as a
 * single int.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class EventCategory implements XDRType, SYMbolAPIConstants {
    public static final int EVENT_CATEGORY_ERROR = 1;

    public static final int EVENT_CATEGORY_FAILURE = 2;

    public static final int EVENT_CATEGORY_COMMAND = 3;

    public static final int EVENT_CATEGORY_NOTIFICATION = 4;

    public static final int EVENT_CATEGORY_STATE_CHANGE = 5;

    public static final int EVENT_CATEGORY_HOST_ENTRY = 6;

    public static final int EVENT_CATEGORY_GENERAL = 7;

    private int value;

    /**
     * value starts at 0, outside the 1 to 7 range of the named categories, until it is set or
     * decoded.
     */
    public EventCategory() {
    }

    public EventCategory(int argValue) {
        value = argValue;
    }

    public EventCategory(EventCategory arg) {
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
        // Any int is taken as read, and a code outside 1 to 7 is kept as it is, not rejected.
        value = xdr.getInt();
    }

    public void xdrEncode(XDROutputStream xdr)
            throws RPCError {
        xdr.putInt(value);
    }
}
