/*
 * Wraps one int drive-interface code and reads or writes it as a single XDR int; DriveTypeData
 * switches on this value to choose what follows it.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class DriveType implements XDRType, SYMbolAPIConstants {

    public static final int DRIVE_TYPE_SCSI = 1;
    public static final int DRIVE_TYPE_FIBRE = 2;
    public static final int DRIVE_TYPE_UNKNOWN = 3;

    /**
     * Defaults to 0, which is none of the three constants, and xdrDecode accepts any int
     * unchecked.
     */
    private int value;

    public DriveType() {
    }

    public DriveType(int initialValue) {
        value = initialValue;
    }

    public DriveType(DriveType source) {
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
