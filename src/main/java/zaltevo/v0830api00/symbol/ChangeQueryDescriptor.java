package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

/**
 * Wire layout is maxWait as an int, followed by the nested ChangeInfo, in that order.
 */
public class ChangeQueryDescriptor implements XDRType, SYMbolAPIConstants {
    private int maxWait;
    private ChangeInfo lastKnown = new ChangeInfo();

    /**
     * Empty constructor
     */
    public ChangeQueryDescriptor() {}

    /**
     * Initializing constructor
     * @param other ChangeQueryDescriptor object to use to initialize
     * values.
     */
    public ChangeQueryDescriptor(ChangeQueryDescriptor other) {
        maxWait=other.maxWait;
        // Shares the same ChangeInfo instance rather than copying it. A later decode or setter
        // call on its fields through either object is seen by both.
        lastKnown = other.lastKnown;
    }

    /**
     * Get lastKnown
     * @return ChangeInfo lastKnown
     */
    public ChangeInfo getLastKnown() {
        return lastKnown;
    }

    /**
     * Get maxWait
     * @return int maxWait
     */
    public int getMaxWait() {
        return maxWait;
    }

    /**
     * Set lastKnown
     * @param lastKnown ChangeInfo lastKnown
     */
    public void setLastKnown(ChangeInfo lastKnown) {
        this.lastKnown=lastKnown;
    }

    /**
     * Set maxWait
     * @param maxWait int maxWait
     */
    public void setMaxWait(int maxWait) {
        this.maxWait=maxWait;
    }

    /**
     * Decode this object in XDR format from stream
     * @param xdr XDRInputStream
     * @see zaltevo.v0830api00.jrpc.RPCError
     * @see zaltevo.v0830api00.jrpc.XDRInputStream
     */
    public void xdrDecode(XDRInputStream xdr) throws RPCError {
        maxWait=xdr.getInt();
        // Decodes into the existing lastKnown in place, so it must not be null. A ChangeInfo
        // passed to setLastKnown is overwritten here.
        lastKnown.xdrDecode(xdr);
    }

    /**
     * Encode this object in XDR format into a stream.
     * @param xdr XDROutputStream.
     * @see zaltevo.v0830api00.jrpc.RPCError
     * @see zaltevo.v0830api00.jrpc.XDROutputStream
     */
    public void xdrEncode(XDROutputStream xdr) throws RPCError {
        xdr.putInt(maxWait);
        lastKnown.xdrEncode(xdr);
    }

}
