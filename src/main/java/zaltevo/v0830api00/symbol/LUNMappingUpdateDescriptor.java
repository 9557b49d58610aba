/*
 * Names an existing mapping by its reference and carries the new LUN number and target reference
 * to apply to it. On the wire it is the mapping reference, then the LUN as an int, then the target
 * reference, in both xdrEncode and xdrDecode. The no-argument constructor creates both references
 * because decoding fills them rather than replacing them.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class LUNMappingUpdateDescriptor
implements XDRType, SYMbolAPIConstants {
    private LUNMappingRef lunMappingRef;
    private int lun;
    private SYMbolRef mapRef;

    public LUNMappingUpdateDescriptor() {
        super();
        this.lunMappingRef = new LUNMappingRef();
        this.mapRef = new SYMbolRef();
    }

    /**
     * The copy shares both reference objects with other, and only the int is independent.
     */
    public LUNMappingUpdateDescriptor(LUNMappingUpdateDescriptor other) {
        super();
        this.lunMappingRef = other.lunMappingRef;
        this.lun = other.lun;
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

    public void setLun(final int lun) {
        this.lun = lun;
    }

    public void setLunMappingRef(final LUNMappingRef lunMappingRef) {
        this.lunMappingRef = lunMappingRef;
    }

    public void setMapRef(final SYMbolRef mapRef) {
        this.mapRef = mapRef;
    }

    public void xdrDecode(final XDRInputStream xdr)
        throws RPCError {
        
        this.lunMappingRef.xdrDecode(xdr);
        this.lun = xdr.getInt();
        this.mapRef.xdrDecode(xdr);
    }

    public void xdrEncode(final XDROutputStream xdr)
        throws RPCError {
        
        this.lunMappingRef.xdrEncode(xdr);
        xdr.putInt(this.lun);
        this.mapRef.xdrEncode(xdr);
    }

}
