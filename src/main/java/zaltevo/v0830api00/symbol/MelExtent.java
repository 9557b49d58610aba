/*
 * Marks a span of sequence numbers by its starting and ending values, carried over XDR as two
 * longs with the start first. Both values default to 0 with the no-argument constructor. The pair
 * is kept exactly as read, and no ordering between start and end is enforced here.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class MelExtent
implements XDRType, SYMbolAPIConstants {
    private long startingSeqNum;
    private long endingSeqNum;

    public MelExtent() {
        super();
    }

    public MelExtent(MelExtent other) {
        super();
        this.startingSeqNum = other.startingSeqNum;
        this.endingSeqNum = other.endingSeqNum;
    }

    public long getEndingSeqNum() {
        return this.endingSeqNum;
    }

    public long getStartingSeqNum() {
        return this.startingSeqNum;
    }

    public void setEndingSeqNum(final long endingSeqNum) {
        this.endingSeqNum = endingSeqNum;
    }

    public void setStartingSeqNum(final long startingSeqNum) {
        this.startingSeqNum = startingSeqNum;
    }

    /**
     * Reads in the same order that xdrEncode writes, so swapping these two lines would turn the
     * span around.
     */
    public void xdrDecode(final XDRInputStream xdr)
        throws RPCError {
        
        this.startingSeqNum = xdr.getLong();
        this.endingSeqNum = xdr.getLong();
    }

    public void xdrEncode(final XDROutputStream xdr)
        throws RPCError {
        
        xdr.putLong(this.startingSeqNum);
        xdr.putLong(this.endingSeqNum);
    }

}
