/*
 * Extends a volume record with resolved links to its volume group and its current and preferred
 * controllers, plus flags that other objects set. Those flags mark repository, full and
 * warning-threshold state, a volume type, base-volume status, dynamic expansion progress and the
 * mapping count. swizzleReferences resolves the links once against an ObjectGraph and writes the
 * resolved references back into the inherited fields. SnapshotVolumeInfo.swizzleReferences retags
 * base and repository volumes through the setters. equals compares the extended and inherited
 * state field by field. Snapshots attached to a volume are kept in an array that grows by one per
 * addition, and the label is decoded lazily and then cached.
 */
package zaltevo.v0830api00.sam.jal;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.symbol.DVEVolumeInfo;
import zaltevo.v0830api00.symbol.UnicodeTranslator;
import zaltevo.v0830api00.symbol.Volume;

/**
 * VolumeInfo provides information about a volume.
 *
 */
public class VolumeInfo extends Volume 
                        implements ManagementObjectVersion {

    //============================================================
    //                        Public Constants
    //============================================================

    public static final int VOLTYP_BASE_VOLUME              = 0;
    /**
     * The type codes run 0 to 5; SnapshotVolumeInfo assigns the two snapshot codes to the volumes
     * it resolves.
     */
    public static final int VOLTYP_SNAP_REPOSITORY_VOLUME   = 1;
    public static final int VOLTYP_SNAP_SNAPSHOT_VOLUME     = 2;
    public static final int VOLTYP_RVM_METADATA_VOLUME      = 3;
    public static final int VOLTYP_RVM_PRIMARY_VOLUME       = 4;
    public static final int VOLTYP_RVM_SECONDARY_VOLUME     = 5;

    //============================================================
    //                    Private Data Members
    //============================================================

    private ManagementObjectReference m_Ref;
    private VolumeGroupInfo m_VolumeGroupInfo = null;
    private ControllerInfo m_CurrentManagerInfo = null;
    private ControllerInfo m_PreferredManagerInfo = null;
    private boolean m_Repository = false;
    private boolean m_Full = false;
    private boolean m_WarningThresholdReached = false;
    private boolean m_DVEInProgress = false;
    /**
     * Holds the amount of increase from the matching expansion record; it stays 0 when none
     * matched.
     */
    private long m_GrowingBy = 0;
    private int m_NumMappings = 0;
    private boolean m_IsBaseVolume = false;
    /**
     * Starts as the base-volume type and is overwritten only through setVolumeType.
     */
    private int m_VolumeType = VOLTYP_BASE_VOLUME;
    /**
     * Caches the decoded label; null until the first getUserAssignedLabel call.
     */
    String m_UserAssignedLabel = null;
    /**
     * Null until the first snapshot is added, so getSnapshots can return null.
     */
    private SnapshotVolumeInfo[] m_AssociatedSnapshots = null;

    //============================================================
    //                         Constructors
    //============================================================

    /**
     * Constructor.
     */
    public VolumeInfo(Volume volume) {
        // Call super to construct instance.
        super(volume);
        // The handle wraps the raw volume reference token, which setDVEStatus later compares
        // against expansion records.
        m_Ref = new ManagementObjectReference(volume.getVolumeRef().getRefToken());
        m_VolumeType = VOLTYP_BASE_VOLUME;
    }

    //============================================================
    //                    Protected Methods
    //============================================================

    protected void addAssociatedSnapshot(SnapshotVolumeInfo info) {
        // Grows the array by exactly one: with 2 snapshots stored, a new array of 3 is allocated,
        // the 2 are copied and the new one goes at index 2. Duplicates are not checked.
        if(m_AssociatedSnapshots != null) {

            // get the length of the current array
            int existingLength = m_AssociatedSnapshots.length;

            // get a temp copy of the array list
            SnapshotVolumeInfo [] tempSnapshotsInVolume = m_AssociatedSnapshots;

            // extend the array by 1
            m_AssociatedSnapshots = new SnapshotVolumeInfo[existingLength + 1];

            // copy and the old elements and the new one into the new array
            System.arraycopy(tempSnapshotsInVolume, 0, m_AssociatedSnapshots, 0, existingLength);
            m_AssociatedSnapshots[existingLength] = info;
        }
        else {
            // create the initial array of 1 element
            m_AssociatedSnapshots = new SnapshotVolumeInfo[1];
            m_AssociatedSnapshots[0] = info;
        }

    }

    //============================================================
    //                    Public Methods
    //============================================================

    public boolean equals(Object object) {
        // A reference check is applied only when both sides have that link resolved, so an
        // unresolved link on either side does not cause a mismatch. After that, flags, inherited
        // scalars, the label bytes and status must all match; m_Ref itself is not compared.
        if ((object != null) && (object instanceof VolumeInfo)) {
            VolumeInfo volume = (VolumeInfo)object;

            // First compare handle fields, as a shortcut to avoiding
            // going any further if we can ascertain quickly that we
            // have two different volumes on our hands.
            if ((m_VolumeGroupInfo != null) && 
                (volume.m_VolumeGroupInfo != null)) {
                if (m_VolumeGroupInfo.getReference().equals(volume.m_VolumeGroupInfo.getReference()) == false)
                    return false;
            }
            if ((m_CurrentManagerInfo != null) && 
                (volume.m_CurrentManagerInfo != null)) {
                if (m_CurrentManagerInfo.getReference().equals(volume.m_CurrentManagerInfo.getReference()) == false)
                    return false;
            }
            if ((m_PreferredManagerInfo != null) && 
                (volume.m_PreferredManagerInfo != null)) {
                if (m_PreferredManagerInfo.getReference().equals(volume.m_PreferredManagerInfo.getReference()) == false)
                    return false;
            }

            // Next, compare all other fields.
            if ((m_Repository == volume.m_Repository) &&
                (m_Full == volume.m_Full) &&
                (m_WarningThresholdReached == volume.m_WarningThresholdReached) &&
                (m_DVEInProgress == volume.m_DVEInProgress) && 
                (m_GrowingBy == volume.m_GrowingBy) &&
                (m_NumMappings == volume.m_NumMappings) &&
                (m_IsBaseVolume == volume.m_IsBaseVolume) &&
                (m_VolumeType == volume.m_VolumeType)) {
                // Inherited fields are compared with ==, including the volume handle returned by
                // getVolumeHandle.
                if ((getOffline() == volume.getOffline()) &&
                    (getExtremeProtection() == volume.getExtremeProtection()) &&
                    (getVolumeHandle() == volume.getVolumeHandle()) &&
                    (getRaidLevel().getValue() == volume.getRaidLevel().getValue()) &&
                    (getSectorOffset() == volume.getSectorOffset())) {

                    // Labels are compared byte by byte, so any length difference or a single
                    // differing byte makes the volumes unequal.
                    byte [] v1 = getLabel().getValue();
                    byte [] v2 = volume.getLabel().getValue();

                    if (v1.length != v2.length)
                        return false;
                    else {
                        for (int i = 0; i < v1.length; i++) {
                            if (v1[i] != v2[i])
                                return false;
                        }
                    }

                    if ((getBlkSize() == volume.getBlkSize()) &&
                        (getCapacity() == volume.getCapacity()) &&
                        (getReconPriority() == volume.getReconPriority()) &&
                        (getSegmentSize() == volume.getSegmentSize()) &&
                        (getAction().getValue() == volume.getAction().getValue())) {
                        // Status is the final check; reaching here means every earlier field
                        // already matched.
                        if (getStatus().getValue() == volume.getStatus().getValue())
                            return true;
                        else
                            return false;
                    }
                    else
                        return false;
                }
                else
                    return false;
            }
            else
                return false;
        }
        else
            return false;
    }

    public ControllerInfo getCurrentManagerInfo() {
        return m_CurrentManagerInfo;
    }

   /**
    * Returns 0 unless setDVEStatus found a matching expansion record.
    */
   public long getGrowingBy(){
       return m_GrowingBy;

   }

    /**
     * Returns the number of times this volume appears in a mapping. If 
     * this volume appears twice, it is assigned two LUNs, and thus appears in 
     * two mappings.
     */
    public int getNumMappings() {
        return m_NumMappings;
    }

    public ControllerInfo getPreferredManagerInfo() {
        return m_PreferredManagerInfo;
    }

    public ManagementObjectReference getReference() {
        return m_Ref;
    }

    /**
     * Return the array of associated snapshots for a volume
     */
    public SnapshotVolumeInfo[] getSnapshots() {
        // Returns the internal array itself, so callers share it with this object.
        return m_AssociatedSnapshots;
    }

     /**
      * Returns the user-assigned label for this volume.
      */
     public String getUserAssignedLabel() {
         // Lazy translation: decodes on the first call and returns the cached string afterwards.
         if (m_UserAssignedLabel == null)
             translateUserAssignedLabel();
         return m_UserAssignedLabel;
     }

    public VolumeGroupInfo getVolumeGroupInfo() {
        return m_VolumeGroupInfo;
    }

    public int getVolumeType() {
        return m_VolumeType;
    }

    void incrementMappings() {
        // Counts each mapping occurrence with no upper bound enforced.
        m_NumMappings++;
    }

    public boolean isBaseVolume() {
        return m_IsBaseVolume;
    }

    public boolean isDVEInProgress() {
        return m_DVEInProgress;
    }

    public boolean isFull() {
        return m_Full;
    }

    public boolean isRepository() {
        return m_Repository;
    }

    public boolean isRoot() {
        return false;
    }

    public boolean isWarningThresholdReached() {
        return m_WarningThresholdReached;
    }

    protected void setBaseVolumeFlag(boolean b) {
        m_IsBaseVolume = b;
    }

   /**
    * Matches this volume's reference against each expansion record. This method only ever sets the
    * in-progress flag to true, and if several records match, the last one's increase is the one
    * kept.
    */
   void setDVEStatus(DVEVolumeInfo [] dveInfos){

       if (dveInfos.length != 0){
           for (int i =0; i<dveInfos.length; i++){
               if(getReference().equals(dveInfos[i].getVolume())){
                   m_DVEInProgress = true;
	           m_GrowingBy = dveInfos[i].getAmountOfIncrease();
	       }
           }
        }
    }


    public void setRepositoryFlag(boolean isRepository) {
        m_Repository = isRepository;
    }

    public void setRepositoryFullFlag(boolean isFull) {
        m_Full = isFull;
    }

    public void setRepositoryWarningThresholdFlag(boolean isWarningThresholdReached) {
        m_WarningThresholdReached = isWarningThresholdReached;
    }

    protected void setVolumeType(int type) {
        m_VolumeType = type;
    }

    /**
     * Each link is resolved at most once: the group guard at the top returns early once a group is
     * resolved. The manager links are guarded by their own null checks, so a failed group lookup
     * still lets the managers be resolved.
     */
    public void swizzleReferences(ObjectGraph graph) {

        String errorMessage = null;

        // If the volume group info has already been populated,
        // then we did this already...
        if (m_VolumeGroupInfo != null)
            return;

        // Get the volume group reference, and if it's null, there's
        // nothing to swizzle.
        ManagementObjectReference volumeGroupRef = new ManagementObjectReference(getVolumeGroupRef().getRefToken());
        // A null group reference ends the method here, so the manager links are not resolved
        // either in that case.
        if (volumeGroupRef.isNull())
            return;

        // Resolve the volume group reference and swizzle its references.
        m_VolumeGroupInfo = (VolumeGroupInfo) graph.resolveReference(volumeGroupRef);
        if (m_VolumeGroupInfo != null) {
            m_VolumeGroupInfo.swizzleReferences(graph);
	    // Writes the resolved group's reference back into the inherited field, so the symbol-level
	    // reference matches the resolved object.
	    setVolumeGroupRef(m_VolumeGroupInfo.getVolumeGroupRef());
        } else {
            // The error string is built only when tracing level 0 is active, so nothing is built
            // or printed when tracing is off.
            if (Trace.isTracing(0)) {
                 errorMessage = (new StringBuffer()).append("**** VolumeInfo: ref ")
                                                    .append(Trace.bytesToString(m_Ref.getRawRef()))
                                                    .append(" contains bad volumeGroupRef ")
                                                    .append(Trace.bytesToString(volumeGroupRef.getRawRef()))
                                                    .toString();

                 Trace.println(0, errorMessage);
             }
        }

        // Follows the same pattern as the group: resolve, swizzle the controller, then write its
        // controller reference back into the inherited field.
        if (m_CurrentManagerInfo == null) {
            ManagementObjectReference currentManagerRef = new ManagementObjectReference(getCurrentManager().getRefToken());
            if (!currentManagerRef.isNull()) {
                m_CurrentManagerInfo = (ControllerInfo) graph.resolveReference(currentManagerRef);
                if (m_CurrentManagerInfo != null) {
                    m_CurrentManagerInfo.swizzleReferences(graph);
                    setCurrentManager(m_CurrentManagerInfo.getControllerRef());
                } else {
                    if (Trace.isTracing(0)) {
                         errorMessage = (new StringBuffer()).append("**** VolumeInfo: ref ")
                                                            .append(Trace.bytesToString(m_Ref.getRawRef()))
                                                            .append(" contains bad currentManagerRef ")
                                                            .append(Trace.bytesToString(currentManagerRef.getRawRef()))
                                                            .toString();
                         Trace.println(0, errorMessage);
                     }
                }
            }
        }
        // Follows the same pattern for the preferred controller; a failed lookup leaves the field
        // null, so a later call will retry it.
        if (m_PreferredManagerInfo == null) {
            ManagementObjectReference preferredManagerRef = new ManagementObjectReference(getPreferredManager().getRefToken());
            if (!preferredManagerRef.isNull()) {
                m_PreferredManagerInfo = (ControllerInfo) graph.resolveReference(preferredManagerRef);
                if (m_PreferredManagerInfo != null) {
                    m_PreferredManagerInfo.swizzleReferences(graph);
                    setPreferredManager(m_PreferredManagerInfo.getControllerRef());
                }
                else {
                    if (Trace.isTracing(0)) {
                         errorMessage = (new StringBuffer()).append("**** VolumeInfo: ref ")
                                                            .append(Trace.bytesToString(m_Ref.getRawRef()))
                                                            .append(" contains bad preferredManagerRef ")
                                                            .append(Trace.bytesToString(preferredManagerRef.getRawRef()))
                                                            .toString();
                         Trace.println(0, errorMessage);
                     }
                }
            }
        }
    }

    @Override
    public String toString() {
        // Prints the reference and the inherited volume handle, not the label, so printing does
        // not trigger label translation.
        return (new StringBuffer()).append("VolumeInfo | ")
                                   .append(m_Ref)
                                   .append(" | volume=")
                                   .append(super.getVolumeHandle())
                                   .toString();
    }

    //============================================================
    //                       Package Methods
    //============================================================

    void translateUserAssignedLabel() {
        // Decodes the inherited label's raw bytes through UnicodeTranslator and stores the result
        // in the cache field.
        m_UserAssignedLabel = UnicodeTranslator.getString(super.getLabel().getValue());
    }
}
