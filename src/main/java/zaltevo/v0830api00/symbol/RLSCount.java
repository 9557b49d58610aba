/*
 * Holds six int link-error counters and serializes them as six consecutive ints with no tag or
 * length. Decode and encode use the same fixed order, linkFailureCount, lossOfSyncCount,
 * lossOfSignalCount, primSeqProtocolErr, invalidXmitWord, invalidCRCCount, and that order, not the
 * field names, is what the peer sees.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class RLSCount implements XDRType, SYMbolAPIConstants {
    private int linkFailureCount;
    private int lossOfSyncCount;
    private int lossOfSignalCount;
    private int primSeqProtocolErr;
    private int invalidXmitWord;
    private int invalidCRCCount;

    public RLSCount () {
    }

    /**
     * Copies all six counters by value, so the copy is independent of the source.
     */
    public RLSCount (RLSCount that) {
        this.linkFailureCount = that.linkFailureCount;
        this.lossOfSyncCount = that.lossOfSyncCount;
        this.lossOfSignalCount = that.lossOfSignalCount;
        this.primSeqProtocolErr = that.primSeqProtocolErr;
        this.invalidXmitWord = that.invalidXmitWord;
        this.invalidCRCCount = that.invalidCRCCount;
    }

    public int getInvalidCRCCount() { return invalidCRCCount; }
    public int getInvalidXmitWord() { return invalidXmitWord; }
    public int getLinkFailureCount() { return linkFailureCount; }
    public int getLossOfSignalCount() { return lossOfSignalCount; }
    public int getLossOfSyncCount() { return lossOfSyncCount; }
    public int getPrimSeqProtocolErr() { return primSeqProtocolErr; }

    public void setInvalidCRCCount (int _x) { this.invalidCRCCount = _x; }
    public void setInvalidXmitWord (int _x) { this.invalidXmitWord = _x; }
    public void setLinkFailureCount (int _x) { this.linkFailureCount = _x; }
    public void setLossOfSignalCount (int _x) { this.lossOfSignalCount = _x; }
    public void setLossOfSyncCount (int _x) { this.lossOfSyncCount = _x; }
    public void setPrimSeqProtocolErr (int _x) { this.primSeqProtocolErr = _x; }

    public void xdrDecode (XDRInputStream _xdr) throws RPCError {
        // The struct is exactly six ints, so adding or moving a field shifts every later counter
        // for any reader still using the old layout.
        linkFailureCount = _xdr.getInt();
        lossOfSyncCount = _xdr.getInt();
        lossOfSignalCount = _xdr.getInt();
        primSeqProtocolErr = _xdr.getInt();
        invalidXmitWord = _xdr.getInt();
        invalidCRCCount = _xdr.getInt();
    }

    public void xdrEncode (XDROutputStream _xdr) throws RPCError {
        // Written in the same order xdrDecode reads them; reordering either method alone would
        // swap counters on the other side.
        _xdr.putInt(linkFailureCount);
        _xdr.putInt(lossOfSyncCount);
        _xdr.putInt(lossOfSignalCount);
        _xdr.putInt(primSeqProtocolErr);
        _xdr.putInt(invalidXmitWord);
        _xdr.putInt(invalidCRCCount);
    }
}
