/*
 * Wraps a link status code (up is 1, down is 2, failed is 3) and carries it over XDR as one int. A
 * no-argument instance holds 0, which is none of these codes, until it is set or decoded.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class LinkStatus
implements XDRType, SYMbolAPIConstants {
    public static final int LINK_STATUS_UP = 1;
    public static final int LINK_STATUS_DOWN = 2;
    public static final int LINK_STATUS_FAILED = 3;

    private int value;

    public LinkStatus() {
        super();
    }

    public LinkStatus(int value) {
        super();
        this.value = value;
    }

    public LinkStatus(LinkStatus other) {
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
     * Any int read is stored as is, with no range check against the three constants.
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
