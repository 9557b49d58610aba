/*
 * Pairs a mirror proxy reference with a sync priority in one XDR record, with the reference first
 * and the priority second.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class MirrorSyncPriorityDescriptor implements XDRType, SYMbolAPIConstants {
    private MirrorProxyRef mirrorProxy = new MirrorProxyRef();
    private MirrorSyncPriority syncPriority = new MirrorSyncPriority();
    
    /** Empty constructor */
    public MirrorSyncPriorityDescriptor() { super(); }
    
    /** Copy constructor */
    public MirrorSyncPriorityDescriptor(MirrorSyncPriorityDescriptor descriptor) {
        // The copy shares the source's two nested objects, so calling setValue on the copy's
        // priority also changes the source's priority.
        super();
        this.mirrorProxy = descriptor.mirrorProxy;
        this.syncPriority = descriptor.syncPriority;
    }
    
    public MirrorProxyRef getMirrorProxy() { return mirrorProxy; }
    public MirrorSyncPriority getSyncPriority() { return syncPriority; }
    
    public void setMirrorProxy(MirrorProxyRef _x) {
        mirrorProxy = _x;
    }
    
    public void setSyncPriority(MirrorSyncPriority _x) {
        syncPriority = _x;
    }
    
    /**
     * Decodes into the existing nested objects, so neither may be null. The order must match
     * xdrEncode.
     */
    public void xdrDecode(XDRInputStream _xdr) throws RPCError {
        mirrorProxy.xdrDecode(_xdr);
        syncPriority.xdrDecode(_xdr);
    }
    
    public void xdrEncode(XDROutputStream _xdr) throws RPCError {
        mirrorProxy.xdrEncode(_xdr);
        syncPriority.xdrEncode(_xdr);
    }
}
