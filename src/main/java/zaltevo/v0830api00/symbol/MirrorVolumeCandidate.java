/*
 * Describes one remote volume as an XDR record made of its identifier bytes, label, 64-bit
 * capacity and RAID level, written and read in that order. MirrorVolumeCandidateList decodes a
 * counted run of these records.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class MirrorVolumeCandidate implements XDRType, SYMbolAPIConstants {
    /**
     * Variable-length opaque data, so the encoding carries its own byte count.
     */
    private byte[] remoteVolWWN;
    private UserAssignedLabel remoteVolLabel = new UserAssignedLabel();
    private long capacity;
    private RAIDLevel raidLevel = new RAIDLevel();
    
    /** Empty constructor */
    public MirrorVolumeCandidate() { super(); }
    
    /** Copy constructor */
    public MirrorVolumeCandidate(MirrorVolumeCandidate candidate) {
        // Shares the source's byte array, label object and RAID level object instead of copying
        // them.
        super();
        this.remoteVolWWN = candidate.remoteVolWWN;
        this.remoteVolLabel = candidate.remoteVolLabel;
        this.capacity = candidate.capacity;
        this.raidLevel = candidate.raidLevel;
    }
    
    public long getCapacity() { return capacity; }
    public RAIDLevel getRaidLevel() { return raidLevel; }
    public UserAssignedLabel getRemoteVolLabel() { return remoteVolLabel; }
    public byte[] getRemoteVolWWN() { return remoteVolWWN; }
    
    public void setCapacity(long _x) {
        capacity = _x;
    }
    
    public void setRaidLevel(RAIDLevel _x) {
        raidLevel = _x;
    }
    
    public void setRemoteVolLabel(UserAssignedLabel _x) {
        remoteVolLabel = _x;
    }
    
    public void setRemoteVolWWN(byte[] _x) {
        remoteVolWWN = _x;
    }
    
    /**
     * Replaces remoteVolWWN with a new array, but decodes the label and RAID level into the
     * existing objects, which must be non-null.
     */
    public void xdrDecode(XDRInputStream _xdr) throws RPCError {
        remoteVolWWN = _xdr.getVariableOpaque();
        remoteVolLabel.xdrDecode(_xdr);
        // Capacity is read as an XDR hyper, the 64-bit integer type.
        capacity = _xdr.getLong();
        raidLevel.xdrDecode(_xdr);
    }
    
    public void xdrEncode(XDROutputStream _xdr) throws RPCError {
        _xdr.putVariableOpaque(remoteVolWWN);
        remoteVolLabel.xdrEncode(_xdr);
        _xdr.putLong(capacity);
        raidLevel.xdrEncode(_xdr);
    }
}
