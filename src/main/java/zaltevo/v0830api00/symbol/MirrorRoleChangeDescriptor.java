/*
 * Bundles a mirror proxy reference, a forced flag and a target role into one XDR record, sent in
 * that order: proxy, then flag, then role.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class MirrorRoleChangeDescriptor implements XDRType, SYMbolAPIConstants {
    private MirrorProxyRef mirrorProxy = new MirrorProxyRef();
    private boolean forced;
    private MirrorProxyRole toRole = new MirrorProxyRole();
    
    /** Empty constructor */
    public MirrorRoleChangeDescriptor() { super(); }
    
    /** Copy constructor */
    public MirrorRoleChangeDescriptor(MirrorRoleChangeDescriptor descriptor) {
        // Shares the source's nested proxy and role objects rather than copying them; only the
        // flag is copied by value.
        super();
        this.mirrorProxy = descriptor.mirrorProxy;
        this.forced = descriptor.forced;
        this.toRole = descriptor.toRole;
    }
    
    public boolean getForced() { return forced; }
    public MirrorProxyRef getMirrorProxy() { return mirrorProxy; }
    public MirrorProxyRole getToRole() { return toRole; }
    
    public void setForced(boolean _x) {
        forced = _x;
    }
    
    public void setMirrorProxy(MirrorProxyRef _x) {
        mirrorProxy = _x;
    }
    
    public void setToRole(MirrorProxyRole _x) {
        toRole = _x;
    }
    
    public void xdrDecode(XDRInputStream _xdr) throws RPCError {
        mirrorProxy.xdrDecode(_xdr);
        // On the wire the flag sits between the two nested records, as an XDR boolean.
        forced = _xdr.getBoolean();
        toRole.xdrDecode(_xdr);
    }
    
    /**
     * Must write in the same order that xdrDecode reads.
     */
    public void xdrEncode(XDROutputStream _xdr) throws RPCError {
        mirrorProxy.xdrEncode(_xdr);
        _xdr.putBoolean(forced);
        toRole.xdrEncode(_xdr);
    }
}
