/*
 * Holds the state of one mirror proxy volume as a record that is read from and written to an XDR
 * stream. Most fields are nested XDR types created eagerly so that xdrDecode can fill them in
 * place. The rest are an int handle, a long capacity and three byte arrays. xdrDecode and
 * xdrEncode walk the fields in the same fixed order, which is the wire layout. The getters,
 * setters and copy constructor hand out and take references without copying them.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class MirrorProxyVolume implements XDRType, SYMbolAPIConstants {
    /**
     * Encoded as variable-length opaque data, so its byte count travels on the wire with it.
     */
    private byte[] worldWideName;
    private MirrorProxyRef mirrorProxyRef = new MirrorProxyRef();
    private int volumeHandle;
    private MirrorProxyStatus localMirrorStatus = new MirrorProxyStatus();
    private MirrorProxyStatus remoteMirrorStatus = new MirrorProxyStatus();
    private MirrorProxyRole localRole = new MirrorProxyRole();
    private MirrorProxyRole remoteRole = new MirrorProxyRole();
    private MirrorSyncPriority localPriority = new MirrorSyncPriority();
    private MirrorSyncPriority peerPriority = new MirrorSyncPriority();
    private long usableCapacity;
    private ControllerRef currentManager = new ControllerRef();
    private AbstractVolRef baseVolume = new AbstractVolRef();
    private RemoteVolRef remoteVolRef = new RemoteVolRef();
    private VolumeAction action = new VolumeAction();
    /**
     * Always read and written as exactly 12 bytes of fixed opaque data, unlike reserved2, which
     * carries its own length.
     */
    private byte[] reserved1;
    private byte[] reserved2;
    
    /** Empty constructor */
    public MirrorProxyVolume() { super(); }
    
    /** Copy constructor */
    public MirrorProxyVolume(MirrorProxyVolume volume) {
        // Copies each field by reference, so the new object and the source share the same nested
        // objects and byte arrays; mutating a nested object reached through either one is seen by
        // both.
        super();
        this.worldWideName = volume.worldWideName;
        this.mirrorProxyRef = volume.mirrorProxyRef;
        this.volumeHandle = volume.volumeHandle;
        this.localMirrorStatus = volume.localMirrorStatus;
        this.remoteMirrorStatus = volume.remoteMirrorStatus;
        this.localRole = volume.localRole;
        this.remoteRole = volume.remoteRole;
        this.localPriority = volume.localPriority;
        this.peerPriority = volume.peerPriority;
        this.usableCapacity = volume.usableCapacity;
        this.currentManager = volume.currentManager;
        this.baseVolume = volume.baseVolume;
        this.remoteVolRef = volume.remoteVolRef;
        this.action = volume.action;
        this.reserved1 = volume.reserved1;
        this.reserved2 = volume.reserved2;
    }
    
    /**
     * Getters return the stored objects themselves, so a caller that modifies a returned object
     * changes this volume.
     */
    public VolumeAction getAction() { return action; }
    public AbstractVolRef getBaseVolume() { return baseVolume; }
    public ControllerRef getCurrentManager() { return currentManager; }
    public MirrorProxyStatus getLocalMirrorStatus() { return localMirrorStatus; }
    public MirrorSyncPriority getLocalPriority() { return localPriority; }
    public MirrorProxyRole getLocalRole() { return localRole; }
    public MirrorProxyRef getMirrorProxyRef() { return mirrorProxyRef; }
    public MirrorSyncPriority getPeerPriority() { return peerPriority; }
    public MirrorProxyStatus getRemoteMirrorStatus() { return remoteMirrorStatus; }
    public MirrorProxyRole getRemoteRole() { return remoteRole; }
    public RemoteVolRef getRemoteVolRef() { return remoteVolRef; }
    public byte[] getReserved1() { return reserved1; }
    public byte[] getReserved2() { return reserved2; }
    public long getUsableCapacity() { return usableCapacity; }
    public int getVolumeHandle() { return volumeHandle; }
    public byte[] getWorldWideName() { return worldWideName; }
    
    public void setAction(VolumeAction _x) {
        action = _x;
    }
    
    public void setBaseVolume(AbstractVolRef _x) {
        baseVolume = _x;
    }
    
    public void setCurrentManager(ControllerRef _x) {
        currentManager = _x;
    }
    
    public void setLocalMirrorStatus(MirrorProxyStatus _x) {
        localMirrorStatus = _x;
    }
    
    public void setLocalPriority(MirrorSyncPriority _x) {
        localPriority = _x;
    }
    
    public void setLocalRole(MirrorProxyRole _x) {
        localRole = _x;
    }
    
    public void setMirrorProxyRef(MirrorProxyRef _x) {
        mirrorProxyRef = _x;
    }
    
    public void setPeerPriority(MirrorSyncPriority _x) {
        peerPriority = _x;
    }
    
    public void setRemoteMirrorStatus(MirrorProxyStatus _x) {
        remoteMirrorStatus = _x;
    }
    
    public void setRemoteRole(MirrorProxyRole _x) {
        remoteRole = _x;
    }
    
    public void setRemoteVolRef(RemoteVolRef _x) {
        remoteVolRef = _x;
    }
    
    public void setReserved1(byte[] _x) {
        reserved1 = _x;
    }
    
    public void setReserved2(byte[] _x) {
        reserved2 = _x;
    }
    
    public void setUsableCapacity(long _x) {
        usableCapacity = _x;
    }
    
    public void setVolumeHandle(int _x) {
        volumeHandle = _x;
    }
    
    public void setWorldWideName(byte[] _x) {
        worldWideName = _x;
    }
    
    /**
     * Reads fields in the same order xdrEncode writes them. The nested objects are decoded in
     * place, so each must be non-null before the call or a NullPointerException is thrown. A
     * failure partway through leaves the earlier fields already overwritten.
     */
    public void xdrDecode(XDRInputStream _xdr) throws RPCError {
        worldWideName = _xdr.getVariableOpaque();
        mirrorProxyRef.xdrDecode(_xdr);
        volumeHandle = _xdr.getInt();
        localMirrorStatus.xdrDecode(_xdr);
        remoteMirrorStatus.xdrDecode(_xdr);
        localRole.xdrDecode(_xdr);
        remoteRole.xdrDecode(_xdr);
        localPriority.xdrDecode(_xdr);
        peerPriority.xdrDecode(_xdr);
        // The capacity is read as a 64-bit XDR hyper, after the two sync priorities.
        usableCapacity = _xdr.getLong();
        currentManager.xdrDecode(_xdr);
        baseVolume.xdrDecode(_xdr);
        remoteVolRef.xdrDecode(_xdr);
        action.xdrDecode(_xdr);
        // Reads exactly 12 bytes with no length prefix, matching the fixed 12 passed to
        // putFixedOpaque in xdrEncode.
        reserved1 = _xdr.getFixedOpaque(12);
        reserved2 = _xdr.getVariableOpaque();
    }
    
    /**
     * Writes the wire layout field by field; any reordering here must be mirrored in xdrDecode, or
     * a round trip would assign bytes to the wrong fields.
     */
    public void xdrEncode(XDROutputStream _xdr) throws RPCError {
        _xdr.putVariableOpaque(worldWideName);
        mirrorProxyRef.xdrEncode(_xdr);
        _xdr.putInt(volumeHandle);
        localMirrorStatus.xdrEncode(_xdr);
        remoteMirrorStatus.xdrEncode(_xdr);
        localRole.xdrEncode(_xdr);
        remoteRole.xdrEncode(_xdr);
        localPriority.xdrEncode(_xdr);
        peerPriority.xdrEncode(_xdr);
        _xdr.putLong(usableCapacity);
        currentManager.xdrEncode(_xdr);
        baseVolume.xdrEncode(_xdr);
        remoteVolRef.xdrEncode(_xdr);
        action.xdrEncode(_xdr);
        // This 12 must match getFixedOpaque(12) in xdrDecode, since no length is written for the
        // reader to find where the field ends.
        _xdr.putFixedOpaque(reserved1, 12);
        _xdr.putVariableOpaque(reserved2);
    }
}
