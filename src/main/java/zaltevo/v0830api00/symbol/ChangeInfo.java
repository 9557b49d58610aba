package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

/**
 * Two values exchanged as a pair. xdrDecode and xdrEncode handle them in the same order, so the
 * field order here is part of the wire layout.
 */
public class ChangeInfo implements XDRType, SYMbolAPIConstants {
    private long configGeneration;
    private long lastCriticalMelSeqNumber;

    /**
     * Empty constructor
     */
    public ChangeInfo() {}

    /**
     * Initializing constructor
     * @param other ChangeInfo object to use to initialize.
     */
    public ChangeInfo(ChangeInfo other) {
        // Both fields are primitives, so this is a full, independent copy.
        configGeneration=other.configGeneration;
        lastCriticalMelSeqNumber=other.lastCriticalMelSeqNumber;
    }

    /**
     * Get configGeneration
     * @return long configGeneration
     */
    public long getConfigGeneration() {
        return configGeneration;
    }

    /**
     * Get lastCriticalMelSeqNumber
     * @return long lastCriticalMelSeqNumber
     */
    public long getLastCriticalMelSeqNumber() {
        return lastCriticalMelSeqNumber;
    }

    /**
     * Set configGeneration
     * @param configGeneration long configGeneration
     */
    public void setConfigGeneration(long configGeneration) {
        this.configGeneration=configGeneration;
    }

    /**
     * Set lastCriticalMelSeqNumber
     * @param lastCriticalMelSeqNumber long lastCriticalMelSeqNumber
     */
    public void setLastCriticalMelSeqNumber(long lastCriticalMelSeqNumber) {
        this.lastCriticalMelSeqNumber=lastCriticalMelSeqNumber;
    }

    /**
     * Decode this object in XDR format from stream
     * @param xdr XDRInputStream
     * @see zaltevo.v0830api00.jrpc.RPCError
     * @see zaltevo.v0830api00.jrpc.XDRInputStream
     */
    public void xdrDecode(XDRInputStream xdr) throws RPCError {
        // Must mirror xdrEncode: configGeneration first, then lastCriticalMelSeqNumber. Reordering
        // only one side silently swaps the two values.
        configGeneration=xdr.getLong();
        lastCriticalMelSeqNumber=xdr.getLong();
    }

    /**
     * Encode this object in XDR format into a stream.
     * @param xdr XDROutputStream.
     * @see zaltevo.v0830api00.jrpc.RPCError
     * @see zaltevo.v0830api00.jrpc.XDROutputStream
     */
    public void xdrEncode(XDROutputStream xdr) throws RPCError {
        // Same order as xdrDecode reads them.
        xdr.putLong(configGeneration);
        xdr.putLong(lastCriticalMelSeqNumber);
    }

}
