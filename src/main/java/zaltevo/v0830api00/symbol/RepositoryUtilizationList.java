/*
 * Holds a return code plus an array of repository utilization entries and converts them to and
 * from XDR as the return code, then an int count, then that many entries. Decoding always builds a
 * new array, while encoding treats a null array as an empty one.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

import java.util.ArrayList;
import java.util.List;

/**
 * Return code with a list of repository utilization entries.
 */
public class RepositoryUtilizationList implements XDRType, 
        SYMbolAPIConstants {

    private ReturnCode retCode;
    private RepositoryUtilization utilization[];

    public RepositoryUtilizationList() {
        retCode = new ReturnCode();
    }

    public RepositoryUtilizationList(RepositoryUtilizationList that)
    {
        this.retCode = that.retCode;
        this.utilization = that.utilization;
    }
    
    public ReturnCode getRetCode() {
        return retCode;
    }

    public RepositoryUtilization[] getUtilization() {
        return utilization;
    }

    public void setRetCode(ReturnCode _x) {
        this.retCode = _x;
    }

    public void setUtilization(RepositoryUtilization[] _x) {
        this.utilization = _x;
    }

    public void xdrDecode(XDRInputStream _xdr) throws RPCError {
        retCode.xdrDecode(_xdr);
        // A count of zero or less skips the loop and yields an empty, non-null array. For a count
        // of 3, three entries are decoded in turn, each into a fresh object.
        int _len = _xdr.getInt();
        List<RepositoryUtilization> _list = new ArrayList<RepositoryUtilization>();
        for (int _i = 0; _i < _len; _i++) {
            RepositoryUtilization _entry = new RepositoryUtilization();
            _entry.xdrDecode(_xdr);
            _list.add(_entry);
        }
        utilization = _list.toArray(new RepositoryUtilization[_list.size()]);
    }

    public void xdrEncode(XDROutputStream _xdr) throws RPCError {
        retCode.xdrEncode(_xdr);
        // A null array is written as count 0 with no entries, so it decodes back as an empty array
        // rather than null.
        int _len = (null == utilization ? 0 : utilization.length);
        _xdr.putInt(_len);
        for (int _i = 0; _i < _len; _i++) {
            utilization[_i].xdrEncode(_xdr);
        }
    }
}
