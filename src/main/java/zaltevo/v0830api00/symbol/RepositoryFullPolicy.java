/*
 * Carries one int policy code over XDR as a single int. The named constants choose between failing
 * writes and failing snapshots when the repository is full.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

/**
 * What should happen if the Repository Volume is full?
 */
public class RepositoryFullPolicy implements XDRType, SYMbolAPIConstants {

    /** Failing Writes is favored */
    public static final int REPFULLPOLICY_FAILWRITES = 1;
    /** Failing Snapshots is favored */
    public static final int REPFULLPOLICY_FAILSNAP = 2;

    private int value;

    /**
     * Leaves value at 0, which matches neither named constant, so a policy must be given through
     * setValue or the int constructor to encode one of the named codes.
     */
    public RepositoryFullPolicy() {}

    public RepositoryFullPolicy(int value) {
        this.value = value;
    }

    public RepositoryFullPolicy(RepositoryFullPolicy that)
    {
        this.value = that.value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int _x) {
        this.value = _x;
    }

    public void xdrDecode(XDRInputStream _xdr) throws RPCError {
        // Stores the incoming int without checking it against the two constants.
        value = _xdr.getInt();
    }

    public void xdrEncode(XDROutputStream _xdr) throws RPCError {
        _xdr.putInt(value);
    }
}
