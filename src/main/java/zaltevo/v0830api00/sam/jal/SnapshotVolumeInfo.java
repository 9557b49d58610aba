/*
 * Wraps a snapshot volume record with reference handles and, once resolved, links to its base
 * volume, repository volume and current managing controller. The constructor only copies the raw
 * reference tokens. swizzleReferences must then run against an ObjectGraph before the
 * getBaseVolumeInfo, getRepositoryVolumeInfo and getCurrentManagerInfo getters return anything but
 * null. While resolving, it tags the base and repository objects with snapshot-specific volume
 * types and repository flags, so it changes state on those shared objects as well. The label is
 * decoded from its raw bytes the first time it is asked for, and then cached.
 */
package zaltevo.v0830api00.sam.jal;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.symbol.SnapshotVolume;
import zaltevo.v0830api00.symbol.UnicodeTranslator;

/**
 * SnapshotVolumeInfo provides information about a snapshot.
 *
 */
public class SnapshotVolumeInfo extends SnapshotVolume 
                                implements ManagementObjectVersion {

    //============================================================
    //                    Private Data Members
    //============================================================

    private ManagementObjectReference m_Ref;
    /**
     * Reference handles are filled in by the constructor, but the matching Info fields stay null
     * until swizzleReferences resolves them.
     */
    private ManagementObjectReference m_BaseVolumeRef;
    private Object m_BaseVolumeInfo = null;  // VolumeInfo or GhostVolumeInfo
    private ManagementObjectReference m_RepositoryVolumeRef;
    private Object m_RepositoryVolumeInfo = null;  // VolumeInfo or GhostVolumeInfo
    /**
     * Counts how many mappings this snapshot appears in; it starts at zero and rises by one per
     * incrementMappings call.
     */
    private int m_NumMappings = 0;
    private ManagementObjectReference m_CurrentManagerRef;
    private ControllerInfo m_CurrentManagerInfo = null;
    private ManagementObjectReference m_PreferredManagerRef;
    private ControllerInfo m_PreferredManagerInfo = null;
    /**
     * Caches the decoded label; null means it has not been translated yet.
     */
    private String m_UserAssignedLabel = null;

    //============================================================
    //                         Constructors
    //============================================================

    /**
     * Constructor.
     */
    public SnapshotVolumeInfo(SnapshotVolume volume) {
        super(volume);
        // Each handle wraps the raw token of the symbol-level reference, so later lookups in the
        // ObjectGraph compare tokens rather than symbol objects.
        m_Ref = new ManagementObjectReference(volume.getSnapshotRef().getRefToken());
        m_BaseVolumeRef = new ManagementObjectReference(volume.getBaseVolume().getRefToken());
        m_RepositoryVolumeRef = new ManagementObjectReference(volume.getRepositoryVolume().getRefToken());
        m_CurrentManagerRef = new ManagementObjectReference(volume.getCurrentManager().getRefToken());
    }

    //============================================================
    //                      Public Methods
    //============================================================

    public Object getBaseVolumeInfo() {
        // Null before swizzleReferences runs or if the base reference could not be resolved;
        // otherwise the runtime type decides which cast the caller must use.
        return m_BaseVolumeInfo;
    }

    public ControllerInfo getCurrentManagerInfo() {
        return m_CurrentManagerInfo;
    }

    /**
     * Returns the number of times this volume appears in a mapping. If 
     * this volume appears twice, it is assigned two LUNs, and thus appears in 
     * two mappings.
     */
    public int getNumMappings() {
        return m_NumMappings;
    }

    public ManagementObjectReference getReference() {
        return m_Ref;
    }

    public Object getRepositoryVolumeInfo() {
        return m_RepositoryVolumeInfo;
    }

    /**
     * Returns the user assigned label name of the snapshot volume.
     */
    public String getUserAssignedLabel() {
        // Lazy translation: the first call decodes the label bytes and later calls return the
        // cached string.
        if (m_UserAssignedLabel == null)
            translateUserAssignedLabel();
        return m_UserAssignedLabel;
    }

    void incrementMappings() {
        // No upper bound is enforced; a volume mapped to two LUNs ends at 2 after two calls.
        m_NumMappings++;
    }

    public boolean isRoot() {
        // Snapshot info objects report themselves as non-root in the object graph.
        return false;
    }

    public void swizzleReferences(ObjectGraph graph) {

        // Reused by each failure branch below to build a trace line naming this snapshot and the
        // reference that failed.
        String errorMessage = null;

        // If the base volume info has already been populated,
        // then we did this already...
        if (m_BaseVolumeInfo != null)
            return;

        // Ensure that neither the base volume reference or
        // the repository volume reference is null, before we
        // go any further.
        if (m_BaseVolumeRef.isNull() || m_RepositoryVolumeRef.isNull())
            return;

        // Resolve the base volume reference and swizzle its references.
        m_BaseVolumeInfo = graph.resolveReference(m_BaseVolumeRef);
        // The base volume's own references are swizzled first so its links are in place before it
        // is retagged as belonging to a snapshot; a VolumeInfo also gets its base-volume flag set.
        if (m_BaseVolumeInfo != null) {
            ((ManagementObjectVersion) m_BaseVolumeInfo).swizzleReferences(graph);
            // This will be either a VolumeInfo or a GhostVolumeInfo.
            if (m_BaseVolumeInfo instanceof VolumeInfo) {
                ((VolumeInfo) m_BaseVolumeInfo).setVolumeType(VolumeInfo.VOLTYP_SNAP_SNAPSHOT_VOLUME);
                ((VolumeInfo) m_BaseVolumeInfo).setBaseVolumeFlag(true);
            } else if (m_BaseVolumeInfo instanceof GhostVolumeInfo)
                ((GhostVolumeInfo) m_BaseVolumeInfo).setVolumeType(VolumeInfo.VOLTYP_SNAP_SNAPSHOT_VOLUME);
        } else {
            // On failure m_BaseVolumeInfo stays null, so a later call passes the early-return
            // guard and tries the whole resolution again.
            errorMessage = (new StringBuffer()).append("**** SnapshotVolumeInfo: ref ")
                                               .append(Trace.bytesToString(m_Ref.getRawRef()))
                                               .append(" contains bad baseVolumeRef ")
                                               .append(Trace.bytesToString(m_BaseVolumeRef.getRawRef()))
                                               .toString();
            Trace.println(0, errorMessage);
        }

        // Resolve the repository volume reference and swizzle its references.
        m_RepositoryVolumeInfo = graph.resolveReference(m_RepositoryVolumeRef);
        // The repository is tagged from this snapshot's own state: for example, if
        // getRepositoryFull() is true here, the resolved VolumeInfo reports isFull() as true.
        if (m_RepositoryVolumeInfo != null) {
            ((ManagementObjectVersion) m_RepositoryVolumeInfo).swizzleReferences(graph);
            // This will be either a VolumeInfo or a GhostVolumeInfo.
            if (m_RepositoryVolumeInfo instanceof VolumeInfo) {
                ((VolumeInfo) m_RepositoryVolumeInfo).setRepositoryFlag(true);
                ((VolumeInfo) m_RepositoryVolumeInfo).setRepositoryFullFlag(getRepositoryFull());
                ((VolumeInfo) m_RepositoryVolumeInfo).setRepositoryWarningThresholdFlag(getOverWarnThreshold());
                ((VolumeInfo) m_RepositoryVolumeInfo).setVolumeType(VolumeInfo.VOLTYP_SNAP_REPOSITORY_VOLUME);
            } else if (m_RepositoryVolumeInfo instanceof GhostVolumeInfo)
                ((GhostVolumeInfo) m_RepositoryVolumeInfo).setVolumeType(VolumeInfo.VOLTYP_SNAP_REPOSITORY_VOLUME);
        } else {
            errorMessage = (new StringBuffer()).append("**** SnapshotVolumeInfo: ref ")
                                               .append(Trace.bytesToString(m_Ref.getRawRef()))
                                               .append(" contains bad repositoryVolumeRef ")
                                               .append(Trace.bytesToString(m_RepositoryVolumeRef.getRawRef()))
                                               .toString();

            Trace.println(0, errorMessage);
        }

        // The manager is resolved separately from the volumes, only when it is still unresolved
        // and its reference is non-null; a failed lookup leaves it null and traces the bad
        // reference.
        if ((m_CurrentManagerInfo == null) && !(m_CurrentManagerRef.isNull())) {
            m_CurrentManagerInfo = (ControllerInfo) graph.resolveReference(m_CurrentManagerRef);
            if (m_CurrentManagerInfo != null) {
                m_CurrentManagerInfo.swizzleReferences(graph);
            } else {
                errorMessage = (new StringBuffer()).append("**** SnapshotVolumeInfo: ref ")
                                                   .append(Trace.bytesToString(m_Ref.getRawRef()))
                                                   .append(" contains bad currentManagerRef ")
                                                   .append(Trace.bytesToString(m_CurrentManagerRef.getRawRef()))
                                                   .toString();
                Trace.println(0, errorMessage);
            }
        }
    }

    @Override
    public String toString() {
        // Calls getUserAssignedLabel, so printing the object also triggers and caches label
        // translation.
        return (new StringBuffer()).append("SnapshotVolumeInfo | ")
                                   .append(m_Ref)
                                   .append(" | Snapshot Volume = ")
                                   .append(getUserAssignedLabel())
                                   .toString();
    }

    //============================================================
    //                       Package Methods
    //============================================================

    void translateUserAssignedLabel() {
        // Decodes the inherited label's raw byte value into a String through UnicodeTranslator.
        m_UserAssignedLabel = UnicodeTranslator.getString(super.getLabel().getValue());
    }

}
