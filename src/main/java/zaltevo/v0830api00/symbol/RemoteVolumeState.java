/*
 * Carries one int state code for a remote volume over XDR, encoded and decoded as a single int.
 * The named constants give the codes 0 through 5.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

/**
 * Current state of a remote volume.
 */
public class RemoteVolumeState implements XDRType, SYMbolAPIConstants {

    public static final int REMOTE_VOL_OPTIMAL = 0;
    public static final int REMOTE_VOL_NO_LUN = 1;
    public static final int REMOTE_VOL_NO_ARRAY = 2;
    public static final int REMOTE_VOL_NO_FABRIC = 3;
    public static final int REMOTE_VOL_INITIALIZING = 4;
    public static final int REMOTE_VOL_WWN_CHANGE_FAILED = 5;

    /**
     * Not checked against the constants: decode stores whatever int arrives, and the no-argument
     * constructor leaves 0, which is REMOTE_VOL_OPTIMAL.
     */
    private int value;

    public RemoteVolumeState()
    {}

    public RemoteVolumeState(int value)
    {
        this.value = value;
    }

    public RemoteVolumeState(RemoteVolumeState that)
    {
        // Copies the int itself, so the two objects stay independent.
        this.value = that.value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int _x) {
        this.value = _x;
    }

    public void xdrDecode(XDRInputStream _xdr) throws RPCError {
        value = _xdr.getInt();
    }

    public void xdrEncode(XDROutputStream _xdr) throws RPCError {
        _xdr.putInt(value);
    }
}
