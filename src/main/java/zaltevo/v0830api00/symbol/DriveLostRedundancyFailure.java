/*
 * Records a drive reference, a working-channel number and a component reference, and encodes or
 * decodes them as XDR in that order, using each nested record's own methods and a single int for
 * the channel. Both nested fields are allocated up front because decoding fills existing
 * instances; the copy constructor shares them with its source.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class DriveLostRedundancyFailure implements XDRType, SYMbolAPIConstants {

    private DriveRef driveLostRedundancy = new DriveRef();
    private int workingChannel;
    private ComponentRef failedEsm = new ComponentRef();

    public DriveLostRedundancyFailure() {
    }

    public DriveLostRedundancyFailure(DriveLostRedundancyFailure source) {
        this.driveLostRedundancy = source.driveLostRedundancy;
        this.workingChannel = source.workingChannel;
        this.failedEsm = source.failedEsm;
    }

    public DriveRef getDriveLostRedundancy() {
        return driveLostRedundancy;
    }

    public ComponentRef getFailedEsm() {
        return failedEsm;
    }

    public int getWorkingChannel() {
        return workingChannel;
    }

    public void setDriveLostRedundancy(DriveRef value) {
        driveLostRedundancy = value;
    }

    public void setFailedEsm(ComponentRef value) {
        failedEsm = value;
    }

    public void setWorkingChannel(int value) {
        workingChannel = value;
    }

    /**
     * The int sits between the two nested records, so this order has to stay aligned with
     * xdrEncode and with the sender's layout.
     */
    @Override
    public void xdrDecode(XDRInputStream xdrInputStream) throws RPCError {
        driveLostRedundancy.xdrDecode(xdrInputStream);
        workingChannel = xdrInputStream.getInt();
        failedEsm.xdrDecode(xdrInputStream);
    }

    @Override
    public void xdrEncode(XDROutputStream xdrOutputStream) throws RPCError {
        driveLostRedundancy.xdrEncode(xdrOutputStream);
        xdrOutputStream.putInt(workingChannel);
        failedEsm.xdrEncode(xdrOutputStream);
    }
}
