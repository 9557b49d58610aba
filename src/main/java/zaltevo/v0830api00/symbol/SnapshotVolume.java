/*
 * Describes one snapshot volume as a fixed sequence of plain values and nested XDR records, and
 * moves it to and from an XDR stream. Nested records are created with the object, so decoding
 * fills them in place, while plain values and byte arrays are overwritten. xdrDecode and xdrEncode
 * walk the fields in the same order, and that order, not the declaration order, fixes the wire
 * layout. Any added or moved field must change both methods together.
 */
package zaltevo.v0830api00.symbol;

import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;

public class SnapshotVolume implements XDRType, SYMbolAPIConstants 
{
    /**
     * Starts null; decoding sets it from length-prefixed XDR opaque data, so its size comes from
     * the stream.
     */
    private byte[] worldWideName; 	// variable opaque data
                 					// World-wide name of the snapshot volume.
    private SnapshotRef  snapshotRef = new SnapshotRef();           // Reference for the snapshot volume.
    private UserAssignedLabel   label = new UserAssignedLabel();			// User-assigned label for this snapshot volume.
    private SnapshotStatus status = new SnapshotStatus();      		// Status of the snapshot volume.
    private SnapshotAction action = new SnapshotAction();      		// Action in process for the snapshot volume.
    private ControllerRef currentManager = new ControllerRef();		// RAID controller that is the current owner of
                						 		// this snapshot volume.
    private AbstractVolRef baseVolume = new AbstractVolRef();  		// Base volume to which this snapshot 
                						 		// volume belongs.
    private LegacyVolRef repositoryVolume = new LegacyVolRef();		// Volume holding the snapshot volume contents 
                 						 		// that differ from the associated base volume.
    private int fullWarnThreshold;				// Snapshot volume repository-volume-full 
                 						 		// warning threshold.
    private boolean overWarnThreshold;			// When TRUE, the repository volume is over 
                 						 		// the warning threshold.
    private boolean repositoryFull;				// When TRUE, the repository volume is full.
    /**
     * Like the other nested records here, it is created up front so xdrDecode can call into it
     * directly; it must not be set to null, since decode and encode both call into it.
     */
    private RepositoryFullPolicy repFullPolicy = new RepositoryFullPolicy(); 
                					            // Action to perform when repository is full.

    private int rollbackPriority;	        	// current rollback priority for the snapshot
    /**
     * extentStart, extentSize and snapshotTime are carried as XDR 64-bit integers, the only long
     * fields in this record.
     */
    private long extentStart;        		    // Start of the extent.
    private long extentSize;     	        	// Size of the extent.
    private long snapshotTime;      	        // Time the snapshot was started.
    private VolumePerms perms = new VolumePerms();					// Permissions defining host-to-SV access.
    private boolean childrenInactive;  	        // TRUE if any related snapshot volumes are inactive.
    private int volumeHandle;       	        // Handle for the snapshot volume.
    /**
     * Starts null; decoding reads it as a 4-byte fixed opaque, and encoding writes it at the same
     * fixed width.
     */
    private byte[] reserved1;	    			// Reserved; 4-byte fixed opaque.

    //=========================================================================================
    // Constructors
    //=========================================================================================
    /** Default constructor */
    public SnapshotVolume() {} 

    /** Copy constructor */
    public SnapshotVolume(SnapshotVolume that) {
        // Copies references only: the new object shares the byte arrays and nested records with
        // the source, so decoding into either one rewrites the nested records both see.
        this.worldWideName = that.worldWideName;
        this.snapshotRef = that.snapshotRef;
        this.label = that.label;
        this.status = that.status;
        this.action = that.action;
        this.currentManager = that.currentManager;
        this.baseVolume = that.baseVolume;
        this.repositoryVolume = that.repositoryVolume;
        this.fullWarnThreshold = that.fullWarnThreshold;
        this.overWarnThreshold = that.overWarnThreshold;
        this.repositoryFull = that.repositoryFull;
        this.repFullPolicy = that.repFullPolicy;
        this.rollbackPriority = that.rollbackPriority;
        this.extentStart = that.extentStart;
        this.extentSize = that.extentSize;
        this.snapshotTime = that.snapshotTime;
        this.perms = that.perms;
        this.childrenInactive = that.childrenInactive;
        // volumeHandle is a plain int copied by value, unlike the shared records above.
        this.volumeHandle = that.volumeHandle;
        this.reserved1 = that.reserved1;
    }

    //=========================================================================================
    // Register accessors
    //=========================================================================================
    public SnapshotAction getAction() { return action; }
    public AbstractVolRef getBaseVolume() { return baseVolume; }
    public boolean getChildrenInactive() { return childrenInactive; }
    public ControllerRef getCurrentManager() { return currentManager; }
    public long getExtentSize() { return extentSize; }
    public long getExtentStart() { return extentStart; }
    public int getFullWarnThreshold() { return fullWarnThreshold; }
    public UserAssignedLabel getLabel() { return label; }
    public boolean getOverWarnThreshold() { return overWarnThreshold; }
    public VolumePerms getPerms() { return perms; }
    public RepositoryFullPolicy getRepFullPolicy() { return repFullPolicy; }
    public boolean getRepositoryFull() { return repositoryFull; }
    public LegacyVolRef getRepositoryVolume() { return repositoryVolume; }
    public byte[] getReserved1() { return reserved1; }
    public int getRollbackPriority() { return rollbackPriority; }
    public SnapshotRef getSnapshotRef() { return snapshotRef; }
    public long getSnapshotTime() { return snapshotTime; }
    public SnapshotStatus getStatus() { return status; }
    public int getVolumeHandle() { return volumeHandle; }
    public byte[] getWorldWideName() { return worldWideName; }

    /**
     * Setters replace a nested record reference outright; the object passed in is then filled in
     * place by any later xdrDecode.
     */
    public void setAction(SnapshotAction _x) { action = _x; }
    public void setBaseVolume(AbstractVolRef _x) { baseVolume = _x; }
    public void setChildrenInactive(boolean _x) { childrenInactive = _x; }
    public void setCurrentManager(ControllerRef _x) { currentManager = _x; }
    public void setExtentSize(long _x) { extentSize = _x; }
    public void setExtentStart(long _x) { extentStart = _x; }
    public void setFullWarnThreshold(int _x) { fullWarnThreshold = _x; }
    public void setLabel(UserAssignedLabel _x) { label = _x; }
    public void setOverWarnThreshold(boolean _x) { overWarnThreshold = _x; }
    public void setPerms(VolumePerms _x) { perms = _x; }
    public void setRepFullPolicy(RepositoryFullPolicy _x) { repFullPolicy = _x; }
    public void setRepositoryFull(boolean _x) { repositoryFull = _x; }
    public void setRepositoryVolume(LegacyVolRef _x) { repositoryVolume = _x; }
    public void setReserved1(byte[] _x) { reserved1 = _x; }
    public void setRollbackPriority(int _x) { rollbackPriority = _x; }
    public void setSnapshotRef(SnapshotRef _x) { snapshotRef = _x; }
    public void setSnapshotTime(long _x) { snapshotTime = _x; }
    public void setStatus(SnapshotStatus _x) { status = _x; }
    public void setVolumeHandle(int _x) { volumeHandle = _x; }
    public void setWorldWideName(byte[] _x) { worldWideName = _x; }


    
    //=========================================================================================
    // XDR transfer
    //=========================================================================================
    /** Handle xdr input stream */
    @Override
    public void xdrDecode(XDRInputStream _xdr) throws RPCError
    {
        // Reads the world-wide name first because encoding writes it first; every later field
        // depends on this stream position.
        worldWideName = _xdr.getVariableOpaque();
        // Nested records decode into the existing instances, each advancing the stream past its
        // own bytes before the next one starts.
        snapshotRef.xdrDecode(_xdr);
        label.xdrDecode(_xdr);
        status.xdrDecode(_xdr);
        action.xdrDecode(_xdr);
        currentManager.xdrDecode(_xdr);
        baseVolume.xdrDecode(_xdr);
        repositoryVolume.xdrDecode(_xdr);
        // Plain int and boolean fields follow the nested references, in the same order xdrEncode
        // writes them.
        fullWarnThreshold = _xdr.getInt();
        overWarnThreshold = _xdr.getBoolean();
        repositoryFull = _xdr.getBoolean();
        repFullPolicy.xdrDecode(_xdr);
        rollbackPriority = _xdr.getInt();
        extentStart = _xdr.getLong();
        extentSize = _xdr.getLong();
        snapshotTime = _xdr.getLong();
        perms.xdrDecode(_xdr);
        childrenInactive = _xdr.getBoolean();
        volumeHandle = _xdr.getInt();
        // Last item: a 4-byte fixed opaque with no length prefix, so its width must match the 4
        // used by xdrEncode.
        reserved1 = _xdr.getFixedOpaque(4);
    }
    
    /** Handle xdr output stream */
    @Override
    public void xdrEncode(XDROutputStream _xdr) throws RPCError
    {
        // Writes fields in exactly the order xdrDecode reads them; the world-wide name goes out as
        // length-prefixed opaque data.
        _xdr.putVariableOpaque(worldWideName);
        snapshotRef.xdrEncode(_xdr);
        label.xdrEncode(_xdr);
        status.xdrEncode(_xdr);
        action.xdrEncode(_xdr);
        currentManager.xdrEncode(_xdr);
        baseVolume.xdrEncode(_xdr);
        repositoryVolume.xdrEncode(_xdr);
        _xdr.putInt(fullWarnThreshold);
        _xdr.putBoolean(overWarnThreshold);
        _xdr.putBoolean(repositoryFull);
        // The full-repository policy sits between the two booleans and the rollback priority,
        // matching its place in decoding.
        repFullPolicy.xdrEncode(_xdr);
        _xdr.putInt(rollbackPriority);
        _xdr.putLong(extentStart);
        _xdr.putLong(extentSize);
        _xdr.putLong(snapshotTime);
        perms.xdrEncode(_xdr);
        _xdr.putBoolean(childrenInactive);
        _xdr.putInt(volumeHandle);
        // Writes reserved1 at a fixed 4-byte width, mirroring getFixedOpaque(4) in xdrDecode.
        _xdr.putFixedOpaque(reserved1, 4);
    }
    
}
