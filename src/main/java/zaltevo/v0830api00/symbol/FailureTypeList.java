/*
 * Holds an array of failure type entries and sends it over XDR as a count followed by each entry
 * in order.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class FailureTypeList implements XDRType, SYMbolAPIConstants {
    private FailureTypeEntry failureList[];

    public FailureTypeList() {
    }

    public FailureTypeList(FailureTypeList arg) {
        failureList = arg.failureList;
    }

    public FailureTypeEntry[] getFailureList() {
        return failureList;
    }

    public void setFailureList(FailureTypeEntry[] argVal) {
        this.failureList = argVal;
    }

    public void xdrDecode(XDRInputStream xdr)
            throws RPCError {
        // A count of zero gives an empty array, and a negative count makes the array allocation
        // throw NegativeArraySizeException.
        int _len = xdr.getInt();
        failureList = new FailureTypeEntry[_len];
        for (int _i = 0; _i < _len; _i++) {
            failureList[_i] = new FailureTypeEntry();
            failureList[_i].xdrDecode(xdr);
        }
    }

    public void xdrEncode(XDROutputStream xdr)
            throws RPCError {
        // A null list is written as count 0, so it decodes back as an empty array and not as null,
        // and a null element in the array makes encode throw NullPointerException.
        int _len = (failureList == null) ? 0 : failureList.length;
        xdr.putInt(_len);
        for (int _i = 0; _i < _len; _i++) {
            failureList[_i].xdrEncode(xdr);
        }
    }
}
