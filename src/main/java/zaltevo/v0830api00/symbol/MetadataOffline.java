/*
 * Wraps a single MetadataVolRef, and its XDR form is exactly that reference's own encoding, with
 * nothing added before or after it. The no-argument constructor creates the reference so that
 * xdrDecode can fill it in place. The copy constructor shares that reference with other rather
 * than copying it.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class MetadataOffline
implements XDRType, SYMbolAPIConstants {
    private MetadataVolRef metadataVolume;

    public MetadataOffline() {
        super();
        this.metadataVolume = new MetadataVolRef();
    }

    public MetadataOffline(MetadataOffline other) {
        super();
        this.metadataVolume = other.metadataVolume;
    }

    public MetadataVolRef getMetadataVolume() {
        return this.metadataVolume;
    }

    public void setMetadataVolume(final MetadataVolRef metadataVolume) {
        this.metadataVolume = metadataVolume;
    }

    public void xdrDecode(final XDRInputStream xdr)
        throws RPCError {
        
        this.metadataVolume.xdrDecode(xdr);
    }

    public void xdrEncode(final XDROutputStream xdr)
        throws RPCError {
        
        this.metadataVolume.xdrEncode(xdr);
    }

}
