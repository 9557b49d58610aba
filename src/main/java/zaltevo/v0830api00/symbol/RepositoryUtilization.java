/*
 * Pairs a usage figure, held as a long, with the snapshot reference it belongs to. Both are moved
 * to and from XDR, usage first and reference second.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

/**
 * Utilization of a Snapshot Repository Volume.
 */
public class RepositoryUtilization implements XDRType, SYMbolAPIConstants {

    private long repositoryUsage;
    private SnapshotRef snapRef;

    public RepositoryUtilization() {
        // Created here because xdrDecode decodes into this object in place instead of replacing
        // it.
        snapRef = new SnapshotRef();
    }

    public RepositoryUtilization(RepositoryUtilization that)
    {
        this.repositoryUsage = that.repositoryUsage;
        // A shallow copy: the SnapshotRef is shared with the source.
        this.snapRef = that.snapRef;
    }

    public long getRepositoryUsage() {
        return repositoryUsage;
    }

    public SnapshotRef getSnapRef() {
        return snapRef;
    }

    public void setRepositoryUsage(long _x) {
        this.repositoryUsage = _x;
    }

    public void setSnapRef(SnapshotRef _x) {
        this.snapRef = _x;
    }

    public void xdrDecode(XDRInputStream _xdr) throws RPCError {
        repositoryUsage = _xdr.getLong();
        snapRef.xdrDecode(_xdr);
    }

    public void xdrEncode(XDROutputStream _xdr) throws RPCError {
        _xdr.putLong(repositoryUsage);
        snapRef.xdrEncode(_xdr);
    }
}
