/*
 * Describes one existing LUN mapping: its own reference, LUN number, ssid, perms, the mapped
 * volume, the mapping type and the target reference. xdrEncode and xdrDecode walk these seven
 * fields in the same order, writing ints directly and letting each nested object handle its own
 * XDR form. Decoding writes into the nested objects that the no-argument constructor created, so
 * none of them may be null at that point. LUNMappings decodes a list of these by building each one
 * with the no-argument constructor before calling xdrDecode.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class LUNMapping
implements XDRType, SYMbolAPIConstants {
    private LUNMappingRef lunMappingRef;
    private int lun;
    private int ssid;
    private int perms;
    private AbstractVolRef volumeRef;
    private LUNMappingType type;
    private SYMbolRef mapRef;

    public LUNMapping() {
        super();
        this.lunMappingRef = new LUNMappingRef();
        this.volumeRef = new AbstractVolRef();
        this.type = new LUNMappingType();
        this.mapRef = new SYMbolRef();
    }

    /**
     * Shallow copy: the four nested objects are shared with other and not duplicated, so mutating
     * getVolumeRef() on one mapping also changes the copy.
     */
    public LUNMapping(LUNMapping other) {
        super();
        this.lunMappingRef = other.lunMappingRef;
        this.lun = other.lun;
        this.ssid = other.ssid;
        this.perms = other.perms;
        this.volumeRef = other.volumeRef;
        this.type = other.type;
        this.mapRef = other.mapRef;
    }

    public int getLun() {
        return this.lun;
    }

    public LUNMappingRef getLunMappingRef() {
        return this.lunMappingRef;
    }

    public SYMbolRef getMapRef() {
        return this.mapRef;
    }

    public int getPerms() {
        return this.perms;
    }

    public int getSsid() {
        return this.ssid;
    }

    public LUNMappingType getType() {
        return this.type;
    }

    public AbstractVolRef getVolumeRef() {
        return this.volumeRef;
    }

    public void setLun(final int lun) {
        this.lun = lun;
    }

    public void setLunMappingRef(final LUNMappingRef lunMappingRef) {
        this.lunMappingRef = lunMappingRef;
    }

    public void setMapRef(final SYMbolRef mapRef) {
        this.mapRef = mapRef;
    }

    public void setPerms(final int perms) {
        this.perms = perms;
    }

    public void setSsid(final int ssid) {
        this.ssid = ssid;
    }

    public void setType(final LUNMappingType type) {
        this.type = type;
    }

    public void setVolumeRef(final AbstractVolRef volumeRef) {
        this.volumeRef = volumeRef;
    }

    /**
     * The field order here is the wire layout and must mirror xdrEncode exactly. Any mismatch
     * shifts every later field, so ssid could end up in perms, for example.
     */
    public void xdrDecode(final XDRInputStream xdr)
        throws RPCError {
        
        this.lunMappingRef.xdrDecode(xdr);
        this.lun = xdr.getInt();
        this.ssid = xdr.getInt();
        this.perms = xdr.getInt();
        this.volumeRef.xdrDecode(xdr);
        this.type.xdrDecode(xdr);
        this.mapRef.xdrDecode(xdr);
    }

    public void xdrEncode(final XDROutputStream xdr)
        throws RPCError {
        
        this.lunMappingRef.xdrEncode(xdr);
        xdr.putInt(this.lun);
        xdr.putInt(this.ssid);
        xdr.putInt(this.perms);
        this.volumeRef.xdrEncode(xdr);
        this.type.xdrEncode(xdr);
        this.mapRef.xdrEncode(xdr);
    }

}
