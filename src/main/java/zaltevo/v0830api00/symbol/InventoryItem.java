/*
 * Holds a name and a version string for one inventory item and serialises them as two consecutive
 * XDR strings, name first. With the no-argument constructor both fields start null and are filled
 * by the setters or by xdrDecode.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class InventoryItem
implements XDRType, SYMbolAPIConstants {
    private String itemName;
    private String itemVersion;

    public InventoryItem() {
        super();
    }

    public InventoryItem(InventoryItem other) {
        super();
        this.itemName = other.itemName;
        this.itemVersion = other.itemVersion;
    }

    public String getItemName() {
        return this.itemName;
    }

    public String getItemVersion() {
        return this.itemVersion;
    }

    public void setItemName(final String itemName) {
        this.itemName = itemName;
    }

    public void setItemVersion(final String itemVersion) {
        this.itemVersion = itemVersion;
    }

    /**
     * Reads in the same order that xdrEncode writes, so swapping these two lines would swap name
     * and version on the wire.
     */
    public void xdrDecode(final XDRInputStream xdr)
        throws RPCError {
        
        this.itemName = xdr.getString();
        this.itemVersion = xdr.getString();
    }

    public void xdrEncode(final XDROutputStream xdr)
        throws RPCError {
        
        xdr.putString(this.itemName);
        xdr.putString(this.itemVersion);
    }

}
