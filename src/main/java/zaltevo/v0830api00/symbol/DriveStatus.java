/*
 * Wraps one int drive-status code and reads or writes it as a single XDR int, adding no bytes
 * beyond the code itself.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class DriveStatus implements XDRType, SYMbolAPIConstants {

    public static final int DRIVE_STAT_OPTIMAL = 1;
    public static final int DRIVE_STAT_FAILED = 2;
    public static final int DRIVE_STAT_REPLACED = 3;
    public static final int DRIVE_STAT_BYPASSED = 4;

    /**
     * Defaults to 0, which matches none of the four constants; xdrDecode stores any received int
     * without checking it against them.
     */
    private int value;

    public DriveStatus() {
    }

    public DriveStatus(int initialValue) {
        value = initialValue;
    }

    public DriveStatus(DriveStatus source) {
        this.value = source.value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    @Override
    public void xdrDecode(XDRInputStream xdrInputStream) throws RPCError {
        value = xdrInputStream.getInt();
    }

    @Override
    public void xdrEncode(XDROutputStream xdrOutputStream) throws RPCError {
        xdrOutputStream.putInt(value);
    }
}
