/*
 * Wraps a volume group record with its reference handle, a state code and a free-extent flag. Both
 * the state and the flag are set from outside after construction. swizzleReferences is present for
 * the ManagementObjectVersion contract but has no references to resolve.
 */
package zaltevo.v0830api00.sam.jal;

import zaltevo.v0830api00.symbol.VolumeGroup;

/**
 * VolumeGroupInfo provides information about a volume group.
 *
 */
public class VolumeGroupInfo extends VolumeGroup 
                             implements ManagementObjectVersion {
    //============================================================
    //                        Public Constants
    //============================================================

    public static final int VOLUME_GROUP_OPTIMAL  = 0;
    /**
     * State codes run 0 to 2; m_VolumeGroupState starts at the optimal value 0.
     */
    public static final int VOLUME_GROUP_DEGRADED = 1;
    public static final int VOLUME_GROUP_FAILED   = 2;

    //============================================================
    //                    Protected Data Members
    //============================================================

    protected int m_VolumeGroupState = VOLUME_GROUP_OPTIMAL;

    //============================================================
    //                    Private Data Members
    //============================================================

    private ManagementObjectReference m_Ref;
    /**
     * Defaults to false and is changed only through the package-private setter below.
     */
    private boolean m_ContainsFreeExtents = false;

    //============================================================
    //                    Constructors
    //============================================================

    /**
     * Constructor.
     */
    public VolumeGroupInfo(VolumeGroup group) {
        super(group);
        // Wraps the raw group reference token so it can be compared with other handles by equals.
        m_Ref = new ManagementObjectReference(group.getVolumeGroupRef().getRefToken());
    }

    //============================================================
    //                    Public Methods
    //============================================================

    /**
     * Returns true if volume group contains free extents, 
     * otherwise false is returned. 
     */
    public boolean getContainsFreeExtents() {
        return m_ContainsFreeExtents;
    }

    public ManagementObjectReference getReference() {
        return m_Ref;
    }

    public int getVolumeGroupState() {
        return m_VolumeGroupState;
    }

    public boolean isRoot() {
        return false;
    }

    void setContainsFreeExtents(boolean space) {
        m_ContainsFreeExtents = space;
    }

    /**
     * Any int is accepted without a range check against the three state constants.
     */
    public void setVolumeGroupState(int state) {
        m_VolumeGroupState = state;
    }


    /**
     * Calling this has no effect, which lets VolumeInfo.swizzleReferences call it unconditionally
     * after resolving a group.
     */
    public void swizzleReferences(ObjectGraph graph) {
        // No references to swizzle at this time.
    }

    public String toString() {
        // Prints only the reference, so two groups with equal references look identical in output.
        return (new StringBuffer()).append("VolumeGroupInfo | ")
                                   .append(m_Ref)
                                   .toString();
    }
}
