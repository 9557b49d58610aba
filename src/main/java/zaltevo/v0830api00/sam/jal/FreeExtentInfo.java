package zaltevo.v0830api00.sam.jal;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.symbol.FreeExtent;

/**
 * Represents Free Extent object info.
 */

public class FreeExtentInfo extends FreeExtent
    implements ManagementObjectVersion
{
    private ManagementObjectReference m_Ref;
    private ManagementObjectReference m_VolumeGroupRef;
    private VolumeGroupInfo m_VolumeGroupInfo = null;

    /**
     * The volume group link stays null until swizzleReferences resolves it.
     */
    public FreeExtentInfo(FreeExtent freeExtent) {
        // First call superclass constructor
        super(freeExtent);

        // Now get management object reference from base structure
        m_Ref = new ManagementObjectReference(freeExtent.getFreeExtentRef().getRefToken());
        m_VolumeGroupRef = new ManagementObjectReference(freeExtent.getVolumeGroupRef().getRefToken());
    }

    /**
     * This is a way to retrieve the ManagementObjectReference.
     *
     * @return Returns Reference for management object.
     */
    public ManagementObjectReference getReference() {
        return m_Ref;
    }

    public VolumeGroupInfo getVolumeGroupInfo() {
        return m_VolumeGroupInfo;
    }

    /**
     * Returns 'false'!
     */
    public boolean isRoot() {
        return false;
    }

    /**
     * Swizzle this object's references.
     *
     * @param graph ObjectGraph object used by swizzling algorithm.
     */
    public void swizzleReferences(ObjectGraph graph) {
        String errorMessage = null;

        // Resolution happens once. Later calls return immediately, which also ends any call that
        // reaches this extent again through its volume group.
        if (m_VolumeGroupInfo != null) 
            return;
        
        if( m_VolumeGroupRef.isNull() )
            return;

        m_VolumeGroupInfo = (VolumeGroupInfo) graph.resolveReference(m_VolumeGroupRef);
        if( m_VolumeGroupInfo != null )
        {
            m_VolumeGroupInfo.swizzleReferences(graph);
            // Resolving an extent is what flags its volume group as containing free extents, and
            // this extent sets the flag only after a successful resolve.
            m_VolumeGroupInfo.setContainsFreeExtents(true);
        }
        else {
            // A bad ref is only traced here, not printed to System.err. The field stays null, so
            // the next call retries.
            errorMessage = new String("**** FreeExtentInfo: ref "+
                    Trace.bytesToString(m_Ref.getRawRef()) +
                    " contains bad volumeGroupRef "+
                    Trace.bytesToString(m_VolumeGroupRef.getRawRef()));
            Trace.println(0,
                errorMessage);
        }

    }

    /**
     * Returns a String representation of this object.
     *
     * @return the String representation of the object, the String will be
     * fairly short and contain the offset of the extent,
     */
    public String toString() {
        return new StringBuffer( "FreeExtentInfo | ")
                .append(m_Ref)
                .append(" | offset=")
                .append(super.getSectorOffset()).toString();
    }
}
