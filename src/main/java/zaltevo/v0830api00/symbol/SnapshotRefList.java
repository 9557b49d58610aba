/*
 * Holds a variable-length list of snapshot references and carries it over an XDR stream. Decoding
 * reads a count, then builds that many SnapshotRef elements in stream order. Encoding writes the
 * array length and then each element, so both methods must keep the same layout for a round trip
 * to reproduce the list.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

import java.util.ArrayList;
import java.util.List;

public class SnapshotRefList implements XDRType, SYMbolAPIConstants {
    // variable-length array
    private SnapshotRef[] snapshotRef;

    //=========================================================================================
    // Constructors
    //=========================================================================================
    /** Default constructor */
    public SnapshotRefList() {} 

    /** Copy constructor */
    public SnapshotRefList(SnapshotRefList that) {
        // Only the array reference is taken, so both objects share one array and its elements.
        this.snapshotRef = that.snapshotRef;
    }


    //=========================================================================================
    // Register accessors
    //=========================================================================================
    public SnapshotRef[] getSnapshotRef() { return snapshotRef; }

    public void setSnapshotRef(SnapshotRef[] _x) { snapshotRef = _x; }

    //=========================================================================================
    // XDR transfer
    //=========================================================================================
    /** Handle xdr input stream */
    @Override
    public void xdrDecode(XDRInputStream _xdr) throws RPCError
    {
        // A count of zero or a negative count skips the loop and yields an empty array.
        int _len = _xdr.getInt(); // length of variable-length array
        List<SnapshotRef> _list = new ArrayList<SnapshotRef>();
        for (int _i = 0; _i < _len; _i++) {
            SnapshotRef _e = new SnapshotRef(); 
            _e.xdrDecode(_xdr);
            _list.add(_e);
        }
        this.snapshotRef = _list.toArray(new SnapshotRef[_list.size()]);
    }
    
    /** Handle xdr output stream */
    @Override
    public void xdrEncode(XDROutputStream _xdr) throws RPCError
    {
        // A null array is written as count 0, so it decodes back as an empty array, not null.
        int _len = (this.snapshotRef == null) ? 0 : this.snapshotRef.length;
        _xdr.putInt(_len); // length of variable-length array
        for (int _i = 0; _i < _len; _i++) {
            // Every element up to the length must be non-null, since each one is asked to encode
            // itself.
            this.snapshotRef[_i].xdrEncode(_xdr);
        }
    }
    
}
