/*
 * Holds one int code for what a LUN mapping targets, with constants running from LUMTYPE_NONE at 1
 * to LUMTYPE_ALL at 8, and carries it over XDR as a single int. LUNMapping embeds one of these and
 * decodes into it in place. A fresh no-argument instance holds 0, which is outside that range.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class LUNMappingType
implements XDRType, SYMbolAPIConstants {
    public static final int LUMTYPE_NONE = 1;
    public static final int LUMTYPE_HOSTPORT = 2;
    public static final int LUMTYPE_HOST = 3;
    public static final int LUMTYPE_CLUSTER = 4;
    public static final int LUMTYPE_SAPORT = 5;
    public static final int LUMTYPE_SAPORTGROUP = 6;
    public static final int LUMTYPE_HOSTSACONNECTION = 7;
    public static final int LUMTYPE_ALL = 8;

    private int value;

    public LUNMappingType() {
        super();
    }

    public LUNMappingType(int value) {
        super();
        this.value = value;
    }

    public LUNMappingType(LUNMappingType other) {
        super();
        this.value = other.value;
    }

    public int getValue() {
        return this.value;
    }
    public void setValue(int value) {
        this.value = value;
    }

    /**
     * Keeps whatever int arrives, so a code outside 1 to 8 is stored unchanged and left for
     * callers to interpret.
     */
    public void xdrDecode(final XDRInputStream xdr)
        throws RPCError {
        
        this.value = xdr.getInt();
    }

    public void xdrEncode(final XDROutputStream xdr)
        throws RPCError {
        
        xdr.putInt(this.value);
    }

}
