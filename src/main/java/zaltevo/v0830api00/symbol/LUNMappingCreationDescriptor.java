/*
 * Holds the values needed to request a new LUN mapping: the LUN number, perms, the volume and the
 * target reference. Unlike LUNMapping it has no mapping reference, ssid or type, so its wire form
 * is just two ints followed by the two nested references. The no-argument constructor creates both
 * references so that xdrDecode can fill them in place.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class LUNMappingCreationDescriptor
implements XDRType, SYMbolAPIConstants {
    private int lun;
    private int perms;
    private AbstractVolRef volumeRef;
    private SYMbolRef mapRef;

    public LUNMappingCreationDescriptor() {
        super();
        this.volumeRef = new AbstractVolRef();
        this.mapRef = new SYMbolRef();
    }

    /**
     * Shares the volume and target reference objects with other instead of copying them.
     */
    public LUNMappingCreationDescriptor(LUNMappingCreationDescriptor other) {
        super();
        this.lun = other.lun;
        this.perms = other.perms;
        this.volumeRef = other.volumeRef;
        this.mapRef = other.mapRef;
    }

    public int getLun() {
        return this.lun;
    }

    public SYMbolRef getMapRef() {
        return this.mapRef;
    }

    public int getPerms() {
        return this.perms;
    }

    public AbstractVolRef getVolumeRef() {
        return this.volumeRef;
    }

    public void setLun(final int lun) {
        this.lun = lun;
    }

    public void setMapRef(final SYMbolRef mapRef) {
        this.mapRef = mapRef;
    }

    public void setPerms(final int perms) {
        this.perms = perms;
    }

    public void setVolumeRef(final AbstractVolRef volumeRef) {
        this.volumeRef = volumeRef;
    }

    /**
     * The ints come first, then the volume, then the target, and xdrEncode writes them in exactly
     * this order.
     */
    public void xdrDecode(final XDRInputStream xdr)
        throws RPCError {
        
        this.lun = xdr.getInt();
        this.perms = xdr.getInt();
        this.volumeRef.xdrDecode(xdr);
        this.mapRef.xdrDecode(xdr);
    }

    public void xdrEncode(final XDROutputStream xdr)
        throws RPCError {
        
        xdr.putInt(this.lun);
        xdr.putInt(this.perms);
        this.volumeRef.xdrEncode(xdr);
        this.mapRef.xdrEncode(xdr);
    }

}
