/*
 * Serializes a counted array of IOInterfaceTypeData entries through XDR: an int length, then each
 * entry in order.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class IOInterfaceTypeDataList implements XDRType, SYMbolAPIConstants {
    private IOInterfaceTypeData interfaces[];

    public IOInterfaceTypeDataList() {

    }

    public IOInterfaceTypeDataList(IOInterfaceTypeDataList val) {
        this.interfaces = val.interfaces;
    }

    public IOInterfaceTypeData[] getInterfaces() {
        return this.interfaces;
    }

    public void setInterfaces(IOInterfaceTypeData _x[]) {
        this.interfaces = _x;
    }

    public void xdrDecode(XDRInputStream xdr) throws RPCError {

        int _len;
        // The count comes straight from the stream and sizes the array; a negative count makes the
        // allocation throw.
        _len = xdr.getInt();
        this.interfaces = new IOInterfaceTypeData[_len];
        for (int _i = 0; _i < _len; _i++) {
            // A fresh entry is built for every slot, so decoding replaces the old array instead of
            // reusing it.
            this.interfaces[_i] = new IOInterfaceTypeData();
            this.interfaces[_i].xdrDecode(xdr);
        }

    }

    public void xdrEncode(XDROutputStream xdr) throws RPCError {

        // A null array is sent as count 0, so it decodes back as an empty array rather than null.
        int _len = (this.interfaces == null) ? 0 : this.interfaces.length;
        xdr.putInt(_len);
        for (int _i = 0; _i < _len; _i++) {
            this.interfaces[_i].xdrEncode(xdr);
        }

    }
}
