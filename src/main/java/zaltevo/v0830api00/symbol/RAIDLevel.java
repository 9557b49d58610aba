/*
 * Wraps a single int RAID level code so it can travel over an XDR stream as one int, with the
 * constants naming the codes: RAID_ALL as -1 and levels 0, 1, 3 and 5.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class RAIDLevel implements XDRType, SYMbolAPIConstants {
    /**
     * Not checked against the constants: any int is stored, encoded and decoded as is, and the
     * default of 0 equals RAID0.
     */
    private int value;

    public static final int RAID_ALL = -1;
    public static final int RAID0 = 0;
    public static final int RAID1 = 1;
    public static final int RAID3 = 3;
    public static final int RAID5 = 5;

    public RAIDLevel () {
    }

    public RAIDLevel (int initialValue) {
        this.value = initialValue;
    }

    public RAIDLevel (RAIDLevel that) {
        this.value = that.value;
    }

    public int getValue() { return value; }
    public void setValue (int _x) { this.value = _x; }

    public void xdrDecode (XDRInputStream _xdr) throws RPCError {
        value = _xdr.getInt();
    }

    public void xdrEncode (XDROutputStream _xdr) throws RPCError {
        _xdr.putInt(value);
    }
}
