/*
 * Wraps one int code giving the cause of a drive's status and reads or writes it as a single XDR
 * int, adding nothing beyond the code.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class DriveStatusCause implements XDRType, SYMbolAPIConstants {

    public static final int DRIVE_CAUSE_NONE = 1;
    public static final int DRIVE_CAUSE_USER_OP = 2;
    public static final int DRIVE_CAUSE_WRITE_OP = 3;
    public static final int DRIVE_CAUSE_UNCERTIFIED = 4;
    public static final int DRIVE_CAUSE_SPEED_MISMATCH = 5;
    public static final int DRIVE_CAUSE_BYPASS_UNKNOWN = 6;

    /**
     * Defaults to 0, outside the six constants numbered 1 to 6; xdrDecode stores any received int
     * unchecked, so callers comparing against the constants must handle unknown codes.
     */
    private int value;

    public DriveStatusCause() {
    }

    public DriveStatusCause(int initialValue) {
        value = initialValue;
    }

    public DriveStatusCause(DriveStatusCause source) {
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
