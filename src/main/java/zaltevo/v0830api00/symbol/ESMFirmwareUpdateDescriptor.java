/*
 * Pairs a tray reference with a firmware update descriptor and moves both through XDR as one
 * record. xdrEncode writes the tray reference and then the descriptor, and xdrDecode reads them
 * back in that same order into the objects it already holds, so the two methods must keep the same
 * order.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class ESMFirmwareUpdateDescriptor implements XDRType, SYMbolAPIConstants {
    private TrayRef trayRef = new TrayRef();
    private FirmwareUpdateDescriptor firmwareUpdateDescriptor = new FirmwareUpdateDescriptor();

    public ESMFirmwareUpdateDescriptor() {
    }

    /**
     * Copies references, not contents, so the copy and arg share one TrayRef and one descriptor,
     * and decoding into either one changes both.
     */
    public ESMFirmwareUpdateDescriptor(ESMFirmwareUpdateDescriptor arg) {
        trayRef = arg.trayRef;
        firmwareUpdateDescriptor = arg.firmwareUpdateDescriptor;
    }

    public FirmwareUpdateDescriptor getFirmwareUpdateDescriptor() {
        return firmwareUpdateDescriptor;
    }

    public TrayRef getTrayRef() {
        return this.trayRef;
    }

    public void setFirmwareUpdateDescriptor(FirmwareUpdateDescriptor argVal) {
        this.firmwareUpdateDescriptor = argVal;
    }

    public void setTrayRef(TrayRef argVal) {
        this.trayRef = argVal;
    }

    public void xdrDecode(XDRInputStream xdr)
            throws RPCError {
        trayRef.xdrDecode(xdr);
        firmwareUpdateDescriptor.xdrDecode(xdr);
    }

    public void xdrEncode(XDROutputStream xdr)
            throws RPCError {
        trayRef.xdrEncode(xdr);
        firmwareUpdateDescriptor.xdrEncode(xdr);
    }
}
