/*
 * Records a lost-redundancy failure as a component reference plus a working channel number,
 * encoded to XDR as the reference followed by one int and decoded in the same order.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class EsmLostRedundancyFailure implements XDRType, SYMbolAPIConstants {
    /**
     * Decoded in place, so it must be non-null, and it is shared with any copy made by the copy
     * constructor.
     */
    private ComponentRef esmLostRedundancy = new ComponentRef();
    private int workingChannel;

    public EsmLostRedundancyFailure() {
    }

    public EsmLostRedundancyFailure(EsmLostRedundancyFailure arg) {
        esmLostRedundancy = arg.esmLostRedundancy;
        workingChannel = arg.workingChannel;
    }

    public ComponentRef getEsmLostRedundancy() {
        return this.esmLostRedundancy;
    }

    public int getWorkingChannel() {
        return this.workingChannel;
    }

    public void setEsmLostRedundancy(ComponentRef argVal) {
        this.esmLostRedundancy = argVal;
    }

    public void setWorkingChannel(int argVal) {
        this.workingChannel = argVal;
    }

    public void xdrDecode(XDRInputStream xdr)
            throws RPCError {
        esmLostRedundancy.xdrDecode(xdr);
        // Read after the reference because the reference's encoding comes first on the wire.
        workingChannel = xdr.getInt();
    }

    public void xdrEncode(XDROutputStream xdr)
            throws RPCError {
        esmLostRedundancy.xdrEncode(xdr);
        xdr.putInt(workingChannel);
    }
}
