/*
 * Carries a return code followed by a counted array of LUNMapping records. Decoding reads the
 * return code, then a count, then builds that many mappings, each from a fresh instance, and
 * encoding follows the same sequence.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class LUNMappings
implements XDRType, SYMbolAPIConstants {
    private ReturnCode returnCode;
    private LUNMapping lunMapping[];

    public LUNMappings() {
        super();
        this.returnCode = new ReturnCode();
    }

    public LUNMappings(LUNMappings other) {
        super();
        this.returnCode = other.returnCode;
        this.lunMapping = other.lunMapping;
    }

    public LUNMapping[] getLunMapping() {
        return this.lunMapping;
    }

    public ReturnCode getReturnCode() {
        return this.returnCode;
    }

    public void setLunMapping(final LUNMapping[] lunMapping) {
        this.lunMapping = lunMapping;
    }

    public void setReturnCode(final ReturnCode returnCode) {
        this.returnCode = returnCode;
    }

    public void xdrDecode(final XDRInputStream xdr)
        throws RPCError {
        
        this.returnCode.xdrDecode(xdr);
        // The count read here sizes the array directly, so a count of 0 gives an empty array
        // rather than null.
        int len = xdr.getInt();
        this.lunMapping = new LUNMapping[len];
        for (int n = 0; n < len; n++) {
            this.lunMapping[n] = new LUNMapping();
            this.lunMapping[n].xdrDecode(xdr);
        }
    }

    public void xdrEncode(final XDROutputStream xdr)
        throws RPCError {
        
        this.returnCode.xdrEncode(xdr);
        // A null array is written as count 0, so after a round trip it decodes as an empty array
        // rather than null. Every element must be non-null, because xdrEncode is called on each
        // one.
        int len = 0;
        if (this.lunMapping != null) {
            len = this.lunMapping.length;
        }
        xdr.putInt(len);
        for (int n = 0; n < len; n++) {
            this.lunMapping[n].xdrEncode(xdr);
        }
    }

}
