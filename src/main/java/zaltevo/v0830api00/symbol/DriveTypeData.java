/*
 * Encodes a drive's interface details as an XDR discriminated union in which the DriveType code
 * comes first and picks the arm that follows. Code 1 is followed by one SCSI address record, code
 * 2 by a counted array of fibre address records, and any other code by nothing. Both methods use
 * the same switch, so the two sides agree only if driveType matches the arm that was filled in.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class DriveTypeData implements XDRType, SYMbolAPIConstants {

    private DriveType driveType = new DriveType();
    private FibreDriveAddressInfo[] fibre;
    private SCSIDriveAddressInfo scsi = new SCSIDriveAddressInfo();

    public DriveTypeData() {
    }

    public DriveTypeData(DriveTypeData source) {
        this.driveType = source.driveType;
        this.fibre = source.fibre;
        this.scsi = source.scsi;
    }

    public DriveType getDriveType() {
        return driveType;
    }

    public FibreDriveAddressInfo[] getFibre() {
        return fibre;
    }

    public SCSIDriveAddressInfo getScsi() {
        return scsi;
    }

    public void setDriveType(DriveType value) {
        driveType = value;
    }

    public void setFibre(FibreDriveAddressInfo[] value) {
        fibre = value;
    }

    public void setScsi(SCSIDriveAddressInfo value) {
        scsi = value;
    }

    @Override
    public void xdrDecode(XDRInputStream xdrInputStream) throws RPCError {
        driveType.xdrDecode(xdrInputStream);
        // Only the chosen arm is touched: decoding a fibre drive leaves scsi holding whatever it
        // had, and decoding a SCSI drive leaves an earlier fibre array in place.
        switch (driveType.getValue()) {
            // The literals 1 and 2 mirror DriveType.DRIVE_TYPE_SCSI and DRIVE_TYPE_FIBRE and must
            // change with them.
            case 1 /* DRIVE_TYPE_SCSI */:
                scsi.xdrDecode(xdrInputStream);
                break;
            case 2 /* DRIVE_TYPE_FIBRE */:
                int count = xdrInputStream.getInt();
                fibre = new FibreDriveAddressInfo[count];
                for (int i = 0; i < count; i++) {
                    fibre[i] = new FibreDriveAddressInfo();
                    fibre[i].xdrDecode(xdrInputStream);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void xdrEncode(XDROutputStream xdrOutputStream) throws RPCError {
        driveType.xdrEncode(xdrOutputStream);
        switch (driveType.getValue()) {
            case 1 /* DRIVE_TYPE_SCSI */:
                scsi.xdrEncode(xdrOutputStream);
                break;
            case 2 /* DRIVE_TYPE_FIBRE */:
                // A null fibre array is sent as count 0, and data in the arm not selected by
                // driveType is never written.
                int count = (fibre == null) ? 0 : fibre.length;
                xdrOutputStream.putInt(count);
                for (int i = 0; i < count; i++) {
                    fibre[i].xdrEncode(xdrOutputStream);
                }
                break;
            default:
                break;
        }
    }
}
