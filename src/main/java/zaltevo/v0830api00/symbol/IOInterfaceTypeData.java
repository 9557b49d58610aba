/*
 * Models a tagged union: an IOInterfaceType tag decides whether a SCSI block or a fibre block
 * follows it in the XDR stream. Decode and encode both handle the tag first, then switch on its
 * value to process one branch. With a tag of 1 only scsi is read or written, and with 2 only
 * fibre. Any other value moves the tag alone.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class IOInterfaceTypeData implements XDRType, SYMbolAPIConstants {
    private IOInterfaceType interfaceType;
    private SCSIInterfaceInfo scsi;
    private FibreInterfaceInfo fibre;

    public IOInterfaceTypeData() {
        this.interfaceType = new IOInterfaceType();
        // Both branch objects are created so that whichever one the decoded tag selects can be
        // filled in place.
        this.scsi = new SCSIInterfaceInfo();
        this.fibre = new FibreInterfaceInfo();
    }

    public IOInterfaceTypeData(IOInterfaceTypeData val) {
        this.interfaceType = val.interfaceType;
        this.scsi = val.scsi;
        this.fibre = val.fibre;
    }

    public FibreInterfaceInfo getFibre() {
        return this.fibre;
    }

    public IOInterfaceType getInterfaceType() {
        return this.interfaceType;
    }

    public SCSIInterfaceInfo getScsi() {
        return this.scsi;
    }

    public void setFibre(FibreInterfaceInfo _x) {
        this.fibre = _x;
    }

    public void setInterfaceType(IOInterfaceType _x) {
        this.interfaceType = _x;
    }

    public void setScsi(SCSIInterfaceInfo _x) {
        this.scsi = _x;
    }

    public void xdrDecode(XDRInputStream xdr) throws RPCError {

        // The tag must be decoded before the switch, because its value picks which block the
        // stream holds next.
        this.interfaceType.xdrDecode(xdr);

        switch (this.interfaceType.getValue()) {
        case IOInterfaceType.IO_IF_SCSI:
            this.scsi.xdrDecode(xdr);
            break;
        case IOInterfaceType.IO_IF_FC:
            this.fibre.xdrDecode(xdr);
            break;
        }
    }

    public void xdrEncode(XDROutputStream xdr) throws RPCError {

        this.interfaceType.xdrEncode(xdr);

        switch (this.interfaceType.getValue()) {
        case IOInterfaceType.IO_IF_SCSI:
            this.scsi.xdrEncode(xdr);
            break;
        case IOInterfaceType.IO_IF_FC:
            this.fibre.xdrEncode(xdr);
            break;
        }
    }
}
