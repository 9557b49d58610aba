/*
 * Pairs a drive reference and a mode-select flag with a firmware update descriptor and moves the
 * three to and from XDR in a fixed order: drive reference, boolean, then the nested descriptor.
 * Both nested records start as fresh instances so that decoding writes into them in place, and the
 * copy constructor shares them with its source rather than duplicating them.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class DriveFirmwareUpdateDescriptor implements XDRType, SYMbolAPIConstants {

    private DriveRef driveRef = new DriveRef();
    private boolean modeSelectFile;
    private FirmwareUpdateDescriptor firmwareUpdateDescriptor = new FirmwareUpdateDescriptor();

    public DriveFirmwareUpdateDescriptor() {
    }

    public DriveFirmwareUpdateDescriptor(DriveFirmwareUpdateDescriptor source) {
        this.driveRef = source.driveRef;
        this.modeSelectFile = source.modeSelectFile;
        this.firmwareUpdateDescriptor = source.firmwareUpdateDescriptor;
    }

    public DriveRef getDriveRef() {
        return driveRef;
    }
    
    public FirmwareUpdateDescriptor getFirmwareUpdateDescriptor() {
        return firmwareUpdateDescriptor;
    }

    public boolean getModeSelectFile() {
        return modeSelectFile;
    }

    public void setDriveRef(DriveRef value) {
        driveRef = value;
    }

    public void setFirmwareUpdateDescriptor(FirmwareUpdateDescriptor value) {
        firmwareUpdateDescriptor = value;
    }

    public void setModeSelectFile(boolean value) {
        modeSelectFile = value;
    }

    /**
     * The order here must match xdrEncode exactly, since the boolean sits between the two nested
     * records and XDR has no field markers to realign on.
     */
    @Override
    public void xdrDecode(XDRInputStream xdrInputStream) throws RPCError {
        driveRef.xdrDecode(xdrInputStream);
        modeSelectFile = xdrInputStream.getBoolean();
        firmwareUpdateDescriptor.xdrDecode(xdrInputStream);
    }

    @Override
    public void xdrEncode(XDROutputStream xdrOutputStream) throws RPCError {
        driveRef.xdrEncode(xdrOutputStream);
        xdrOutputStream.putBoolean(modeSelectFile);
        firmwareUpdateDescriptor.xdrEncode(xdrOutputStream);
    }
}
