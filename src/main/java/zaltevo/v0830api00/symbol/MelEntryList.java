/*
 * Holds a counted array of MelEntry records and carries it over XDR as a count followed by each
 * entry in order. Decoding creates a new array and a fresh MelEntry for each slot.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class MelEntryList
implements XDRType, SYMbolAPIConstants {
    private MelEntry events[];

    public MelEntryList() {
        super();
    }

    public MelEntryList(MelEntryList other) {
        super();
        this.events = other.events;
    }

    public MelEntry[] getEvents() {
        return this.events;
    }

    public void setEvents(final MelEntry[] events) {
        this.events = events;
    }

    public void xdrDecode(final XDRInputStream xdr)
        throws RPCError {
        
        int len = xdr.getInt();
        this.events = new MelEntry[len];
        for (int n = 0; n < len; n++) {
            this.events[n] = new MelEntry();
            this.events[n].xdrDecode(xdr);
        }
    }

    public void xdrEncode(final XDROutputStream xdr)
        throws RPCError {
        
        // Null and empty arrays both encode as count 0, so decoding either one gives back an empty
        // array. Every element must be non-null, because xdrEncode is called on each one.
        int len = 0;
        if (this.events != null) {
            len = this.events.length;
        }
        xdr.putInt(len);
        for (int n = 0; n < len; n++) {
            this.events[n].xdrEncode(xdr);
        }
    }

}
