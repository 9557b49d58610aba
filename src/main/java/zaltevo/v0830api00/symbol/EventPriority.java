/*
 * Holds an event priority as one int code, 0 for critical and 1 for info, sent and received over
 * XDR as a single int.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class EventPriority implements XDRType, SYMbolAPIConstants {
    public static final int EVENT_PRIORITY_CRITICAL = 0;

    public static final int EVENT_PRIORITY_INFO = 1;

    private int value;

    /**
     * value defaults to 0, which is EVENT_PRIORITY_CRITICAL, so an unset priority encodes as
     * critical.
     */
    public EventPriority() {
    }

    public EventPriority(int argValue) {
        value = argValue;
    }

    public EventPriority(EventPriority arg) {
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
        // Stored without checking that it is 0 or 1.
        value = xdr.getInt();
    }

    public void xdrEncode(XDROutputStream xdr)
            throws RPCError {
        xdr.putInt(value);
    }
}
