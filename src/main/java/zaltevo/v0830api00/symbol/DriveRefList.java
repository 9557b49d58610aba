/*
 * Holds an array of drive references and encodes it as an XDR counted array: an int count followed
 * by each element's own encoding.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class DriveRefList implements XDRType, SYMbolAPIConstants {

    private DriveRef[] driveRef;

    public DriveRefList() {
    }

    public DriveRefList(DriveRefList source) {
        this.driveRef = source.driveRef;
    }

    public DriveRef[] getDriveRef() {
        return driveRef;
    }

    public void setDriveRef(DriveRef[] value) {
        driveRef = value;
    }

    @Override
    public void xdrDecode(XDRInputStream xdrInputStream) throws RPCError {
        // A new array of the received size is always built, so a count of 0 gives an empty array
        // rather than null.
        int count = xdrInputStream.getInt();
        driveRef = new DriveRef[count];
        for (int i = 0; i < count; i++) {
            driveRef[i] = new DriveRef();
            driveRef[i].xdrDecode(xdrInputStream);
        }
    }

    @Override
    public void xdrEncode(XDROutputStream xdrOutputStream) throws RPCError {
        // A null array is written as count 0 and decodes back as an empty array; for three refs
        // the output is the int 3, then three DriveRef encodings.
        int count = (driveRef == null) ? 0 : driveRef.length;
        xdrOutputStream.putInt(count);
        for (int i = 0; i < count; i++) {
            driveRef[i].xdrEncode(xdrOutputStream);
        }
    }
}
