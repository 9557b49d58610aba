/*
 * Pairs a tray reference with a slot number and serialises them as the tray reference followed by
 * the slot int. The no-argument constructor makes a TrayRef because xdrDecode decodes into the
 * existing one rather than creating it.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class Location
implements XDRType, SYMbolAPIConstants {
    private TrayRef trayRef;
    private int slot;

    public Location() {
        super();
        this.trayRef = new TrayRef();
    }

    /**
     * Shares the TrayRef with other, so only the slot is independent between the two objects.
     */
    public Location(Location other) {
        super();
        this.trayRef = other.trayRef;
        this.slot = other.slot;
    }

    public int getSlot() {
        return this.slot;
    }

    public TrayRef getTrayRef() {
        return this.trayRef;
    }

    public void setSlot(final int slot) {
        this.slot = slot;
    }

    public void setTrayRef(final TrayRef trayRef) {
        this.trayRef = trayRef;
    }

    public void xdrDecode(final XDRInputStream xdr)
        throws RPCError {
        
        this.trayRef.xdrDecode(xdr);
        this.slot = xdr.getInt();
    }

    public void xdrEncode(final XDROutputStream xdr)
        throws RPCError {
        
        this.trayRef.xdrEncode(xdr);
        xdr.putInt(this.slot);
    }

}
