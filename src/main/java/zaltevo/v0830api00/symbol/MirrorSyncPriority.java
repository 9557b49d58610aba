/*
 * Wraps one int priority code for mirror synchronization and writes it as a single XDR int.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class MirrorSyncPriority implements XDRType, SYMbolAPIConstants {
    /**
     * Codes 0 to 4 are the numbered priorities, and 5 marks an unknown one. The class never checks
     * value against them, so any int is stored and sent as is.
     */
    public static final int MIRROR_SYNC_PRIORITY_0 = 0;
    public static final int MIRROR_SYNC_PRIORITY_1 = 1;
    public static final int MIRROR_SYNC_PRIORITY_2 = 2;
    public static final int MIRROR_SYNC_PRIORITY_3 = 3;
    public static final int MIRROR_SYNC_PRIORITY_4 = 4;
    public static final int MIRROR_SYNC_UNKNOWN = 5;
    /**
     * Holds 0, equal to MIRROR_SYNC_PRIORITY_0, after the empty constructor and until it is set or
     * decoded.
     */
    private int value;
    
    /** Empty constructor */
    public MirrorSyncPriority() { super(); }
    
    /** Value constructor */
    public MirrorSyncPriority(int initialValue) { super(); value = initialValue; }
    
    /** Copy constructor */
    public MirrorSyncPriority(MirrorSyncPriority priority) {
        super();
        this.value = priority.value;
    }
    
    public int getValue() { return value; }
    
    public void setValue(int _x) {
        value = _x;
    }
    
    public void xdrDecode(XDRInputStream _xdr) throws RPCError {
        value = _xdr.getInt();
    }
    
    public void xdrEncode(XDROutputStream _xdr) throws RPCError {
        _xdr.putInt(value);
    }
}
