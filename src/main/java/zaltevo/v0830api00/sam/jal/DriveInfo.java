package zaltevo.v0830api00.sam.jal;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.symbol.Drive;

/**
 * This class contains data about a specific single disk drive. 
 */

public class DriveInfo extends Drive
    implements ManagementObjectVersion
{
    private ManagementObjectReference m_Ref;
    private LocationInfo m_LocationInfo = null;
    private ManagementObjectReference m_VolumeGroupRef;
    private VolumeGroupInfo m_VolumeGroupInfo = null;
    private ManagementObjectReference m_SparedForDriveRef;
    private DriveInfo m_SparedForDriveInfo = null;

    /**
     * The three references are captured from the Drive. The linked objects stay null until
     * swizzleReferences resolves them against an ObjectGraph.
     */
    public DriveInfo(Drive drive) {
        // First call the superclass constructor
        super(drive);

        // Now stash the ManagementObjectReference
        m_Ref = new ManagementObjectReference( drive.getDriveRef().getRefToken());

        // These may be null refs. swizzleReferences checks isNull before resolving them and leaves
        // the linked object null when a ref is null.
        m_VolumeGroupRef = new ManagementObjectReference(drive.getCurrentVolumeGroupRef().getRefToken());
        m_SparedForDriveRef = new ManagementObjectReference(drive.getSparedForDriveRef().getRefToken());
    }

    /**
     * Returns the Location Info that is resolved from the DriveLocation
     * in the Drive Struct. 
     */
    public LocationInfo getLocationInfo() {
        return m_LocationInfo;
    }
    

    /**
     * This is a way to retrieve the ManagementObjectReference. 
     */
    public ManagementObjectReference getReference() {
        return m_Ref;
    }

    /**
     * Returns either the DriveInfo object that represents the 
     * Drive in this DriveInfo that this Drive protects or 
     * null if this drive does not protect anything.
     * This Drive is sparing for this returned drive. 
     */
     public DriveInfo getSparedForDriveInfo() {
        return m_SparedForDriveInfo; 
     }

    /**
     * This returns the VolumeGroupInfo object that this Drive is part of. 
     * If there is a sparedForDrive then the VolumeGroupInfo object returned
     * IS NOT the VolumeGroupInfo that is protected by this drive.
     */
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
     */
    public void swizzleReferences(ObjectGraph graph) {

        String errorMessage = null;

        // The location is built only on the first swizzle, so getLocationInfo returns null before
        // then.
        if( m_LocationInfo == null )
        {
            m_LocationInfo = new LocationInfo(getPhysicalLocation());
            m_LocationInfo.swizzleReferences(graph);
        }

        if (m_VolumeGroupInfo == null && !m_VolumeGroupRef.isNull()) {
            // The field is set before recursing, so a swizzle that comes back to this drive skips
            // the resolve. If the graph cannot resolve the ref, the field stays null and the next
            // swizzle tries again.
            m_VolumeGroupInfo = (VolumeGroupInfo)graph.resolveReference(m_VolumeGroupRef);
            if (m_VolumeGroupInfo != null) {
                m_VolumeGroupInfo.swizzleReferences(graph);
            } else {
                errorMessage = new String("**** DriveInfo: ref "+
                    Trace.bytesToString(m_Ref.getRawRef()) +
                    " contains bad volumeGroupRef "+
                     Trace.bytesToString(m_VolumeGroupRef.getRawRef()));
                System.err.println(errorMessage);    
                Trace.println(0,
                              errorMessage);
            }
        } 

        if (m_SparedForDriveInfo == null && !m_SparedForDriveRef.isNull()) {
            // An object of another type stored under this ref throws ClassCastException here. A
            // failed resolve is reported the same way as for the volume group and retried on the
            // next call.
            m_SparedForDriveInfo = (DriveInfo) graph.resolveReference(m_SparedForDriveRef);
            if (m_SparedForDriveInfo != null) {
                m_SparedForDriveInfo.swizzleReferences(graph);
            } else {
                errorMessage = new String("**** DriveInfo: ref "+
                    Trace.bytesToString(m_Ref.getRawRef()) +
                    " contains bad sparedForDriveRef "+
                     Trace.bytesToString(m_SparedForDriveRef.getRawRef()));
                System.err.println(errorMessage);
                Trace.println(0,
                              errorMessage);
            }
        }
    }

    /**
     * Returns a String representation of this object.
     *
     * @return the String representation of the object, the String will be
     * fairly short and contain the reference and location of the drive.
     */
    public String toString() {
        return new StringBuffer( "DriveInfo | ")
                .append(m_Ref)
                .append(" | ")
                .append(super.getPhysicalLocation()).toString();
    }
    
}
