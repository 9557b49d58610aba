/*
 * Holds the full description of one remote volume and moves it to and from XDR form. Decoding
 * reads the fields in a fixed sequence. Byte arrays and primitives are filled by assignment, and
 * nested records are decoded into the objects made by the no-argument constructor. Encoding writes
 * the same fields in the same sequence. The two sequences must stay identical, or a round trip
 * misreads every field after the first difference.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

/**
 * A remote volume known to the controller.
 */
public class RemoteVolume implements XDRType, SYMbolAPIConstants {

    /**
     * The byte-array fields start as null and get values only from xdrDecode or their setters.
     */
    private byte[] worldWideName;
    private RemoteVolRef remoteVolRef;
    private ControllerRef manager;
    private SAIdentifier remoteArrayId;
    private byte[] remoteNodeWWN;
    private byte[] remoteVolWWN;
    private UserAssignedLabel remoteVolUserLabel;
    private RemoteVolumeState remoteVolState;
    private long remoteVolCapacity;
    private int volumeHandle;
    private VolumePerms perms;
    /**
     * Read and written as exactly 12 bytes with no length prefix, while reserved2 carries its own
     * length.
     */
    private byte[] reserved1;
    private byte[] reserved2;

    /**
     * Creates the nested records up front because xdrDecode decodes into them in place rather than
     * replacing them. If a setter has set any of them to null, a later decode or encode fails with
     * a NullPointerException.
     */
    public RemoteVolume() {
        remoteVolRef = new RemoteVolRef();
        manager = new ControllerRef();
        remoteArrayId = new SAIdentifier();
        remoteVolUserLabel = new UserAssignedLabel();
        remoteVolState = new RemoteVolumeState();
        perms = new VolumePerms();
    }

    public RemoteVolume(RemoteVolume that)
    {
        // Copies references only, so the copy and the source share the same arrays and nested
        // records, and a change to their contents shows in both.
        this.worldWideName = that.worldWideName;
        this.remoteVolRef = that.remoteVolRef;
        this.manager = that.manager;
        this.remoteArrayId = that.remoteArrayId;
        this.remoteNodeWWN = that.remoteNodeWWN;
        this.remoteVolWWN = that.remoteVolWWN;
        this.remoteVolUserLabel = that.remoteVolUserLabel;
        this.remoteVolState = that.remoteVolState;
        this.remoteVolCapacity = that.remoteVolCapacity;
        this.volumeHandle = that.volumeHandle;
        this.perms = that.perms;
        this.reserved1 = that.reserved1;
        this.reserved2 = that.reserved2;
    }

    public ControllerRef getManager() {
        return manager;
    }

    public VolumePerms getPerms() {
        return perms;
    }

    public SAIdentifier getRemoteArrayId() {
        return remoteArrayId;
    }

    public byte[] getRemoteNodeWWN() {
        return remoteNodeWWN;
    }

    public long getRemoteVolCapacity() {
        return remoteVolCapacity;
    }

    public RemoteVolRef getRemoteVolRef() {
        return remoteVolRef;
    }

    public RemoteVolumeState getRemoteVolState() {
        return remoteVolState;
    }

    public UserAssignedLabel getRemoteVolUserLabel() {
        return remoteVolUserLabel;
    }

    public byte[] getRemoteVolWWN() {
        return remoteVolWWN;
    }

    public byte[] getReserved1() {
        return reserved1;
    }

    public byte[] getReserved2() {
        return reserved2;
    }

    public int getVolumeHandle() {
        return volumeHandle;
    }

    public byte[] getWorldWideName() {
        return worldWideName;
    }

    public void setManager(ControllerRef _x) {
        this.manager = _x;
    }

    public void setPerms(VolumePerms _x) {
        this.perms = _x;
    }

    public void setRemoteArrayId(SAIdentifier _x) {
        this.remoteArrayId = _x;
    }

    public void setRemoteNodeWWN(byte[] _x) {
        this.remoteNodeWWN = _x;
    }

    public void setRemoteVolCapacity(long _x) {
        this.remoteVolCapacity = _x;
    }

    public void setRemoteVolRef(RemoteVolRef _x) {
        this.remoteVolRef = _x;
    }

    public void setRemoteVolState(RemoteVolumeState _x) {
        this.remoteVolState = _x;
    }

    public void setRemoteVolUserLabel(UserAssignedLabel _x) {
        this.remoteVolUserLabel = _x;
    }

    public void setRemoteVolWWN(byte[] _x) {
        this.remoteVolWWN = _x;
    }

    public void setReserved1(byte[] _x) {
        this.reserved1 = _x;
    }

    public void setReserved2(byte[] _x) {
        this.reserved2 = _x;
    }

    public void setVolumeHandle(int _x) {
        this.volumeHandle = _x;
    }

    public void setWorldWideName(byte[] _x) {
        this.worldWideName = _x;
    }

    public void xdrDecode(XDRInputStream _xdr) throws RPCError {
        // The order here defines the wire layout. Variable opaques carry their own length, nested
        // types decode themselves, and the capacity and handle are read as long and int.
        worldWideName = _xdr.getVariableOpaque();
        remoteVolRef.xdrDecode(_xdr);
        manager.xdrDecode(_xdr);
        remoteArrayId.xdrDecode(_xdr);
        remoteNodeWWN = _xdr.getVariableOpaque();
        remoteVolWWN = _xdr.getVariableOpaque();
        remoteVolUserLabel.xdrDecode(_xdr);
        remoteVolState.xdrDecode(_xdr);
        remoteVolCapacity = _xdr.getLong();
        volumeHandle = _xdr.getInt();
        perms.xdrDecode(_xdr);
        // Reads a fixed 12-byte block, matching putFixedOpaque(reserved1, 12) in xdrEncode.
        reserved1 = _xdr.getFixedOpaque(12);
        reserved2 = _xdr.getVariableOpaque();
    }

    public void xdrEncode(XDROutputStream _xdr) throws RPCError {
        // Writes the fields in exactly the order xdrDecode reads them, so a new field has to be
        // inserted at the same position in both methods.
        _xdr.putVariableOpaque(worldWideName);
        remoteVolRef.xdrEncode(_xdr);
        manager.xdrEncode(_xdr);
        remoteArrayId.xdrEncode(_xdr);
        _xdr.putVariableOpaque(remoteNodeWWN);
        _xdr.putVariableOpaque(remoteVolWWN);
        remoteVolUserLabel.xdrEncode(_xdr);
        remoteVolState.xdrEncode(_xdr);
        _xdr.putLong(remoteVolCapacity);
        _xdr.putInt(volumeHandle);
        perms.xdrEncode(_xdr);
        _xdr.putFixedOpaque(reserved1, 12);
        _xdr.putVariableOpaque(reserved2);
    }

}
