/*
 * Builds a volume candidate view whose free extent and drive references are resolved eagerly
 * against a StorageArrayInfo. The constructor copies the candidate and then matches each reference
 * by linear search in the array's free extent and drive lists. Any reference that cannot be
 * matched aborts construction with a ManagementOperationFailedException, so a constructed object
 * always holds resolved drive infos.
 */
package zaltevo.v0830api00.sam.jal;

import zaltevo.v0830api00.symbol.DriveRef;
import zaltevo.v0830api00.symbol.VolumeCandidate;

/**
 * VolumeCandidateInfo provides information about a volume candidate.
 *
 */
public class VolumeCandidateInfo extends VolumeCandidate {

    //============================================================
    //                    Private Data Members
    //============================================================

    private ManagementObjectReference m_FreeExtentRef;
    /**
     * Stays null when the candidate carries a null free extent reference.
     */
    private FreeExtentInfo m_FreeExtentInfo = null;
    private ManagementObjectReference [] m_DriveRef;
    private DriveInfo [] m_DriveInfo = null;

    //============================================================
    //                         Constructors
    //============================================================

    /**
     * Constructor.
     */
    public VolumeCandidateInfo(VolumeCandidate candidate, StorageArrayInfo info)
        throws ManagementOperationFailedException
    {
        super(candidate);
        // Resolution runs inside the constructor, so a failed lookup means no object is returned
        // at all.
        resolveReferences(candidate, info);
    }

    //============================================================
    //                      Public Methods
    //============================================================

    public DriveInfo[] getDriveInfos() {
        return m_DriveInfo;
    }

    public FreeExtentInfo getFreeExtentInfo() {
        return m_FreeExtentInfo;
    }

    //============================================================
    //                      Private Methods
    //============================================================

    private void resolveReferences(VolumeCandidate candidate, StorageArrayInfo info)
        throws ManagementOperationFailedException
    {

        // setup the local variables first
        DriveRef [] driveRef = null;
        int len = 0;
        FreeExtentInfo freeExtentInfo [] = null;
        DriveInfo [] driveInfo = null;

        m_FreeExtentRef = new ManagementObjectReference(candidate.getFreeExtentRef().getRefToken());

        // A null free extent reference skips the lookup entirely and leaves m_FreeExtentInfo null.
        if(!m_FreeExtentRef.isNull()){

            freeExtentInfo = info.getFreeExtentInfos();

            // Linear search by reference equality; the first matching free extent is taken.
            for (int i = 0; i < freeExtentInfo.length; i++) {
                if (m_FreeExtentRef.equals(freeExtentInfo[i].getReference())){
                    m_FreeExtentInfo = freeExtentInfo[i];
                    break;
                }
            }
            // A non-null reference with no match in the array is treated as an error rather than
            // left unresolved.
            if (m_FreeExtentInfo == null)
                throw new ManagementOperationFailedException(
                                   new JALReturnCode(1001));
        }

        // then the drive list
        driveRef = candidate.getDriveRefList().getDriveRef();
        // A null drive list gives length 0, so both drive arrays end up empty rather than null.
        if(driveRef != null)
            len = driveRef.length;
        m_DriveRef = new ManagementObjectReference[len];
        for(int i = 0; i < len; i++)
            m_DriveRef[i] = new ManagementObjectReference(driveRef[i].getRefToken());

        // now get all driveInfos in the DriveRef list
        m_DriveInfo = new DriveInfo[m_DriveRef.length];
        driveInfo = info.getDriveInfos();

        // Each candidate drive is searched across all array drives; for example, 3 candidate
        // drives against 12 array drives costs at most 36 comparisons.
        for (int i = 0; i < m_DriveRef.length; i++) {
            m_DriveInfo[i] = null;
            for (int j = 0; j < driveInfo.length; j++) {
                if (m_DriveRef[i].equals(driveInfo[j].getReference())){
                    m_DriveInfo[i] = driveInfo[j];
                    break;
                }
            }
            // A single unmatched drive fails the whole candidate, even if earlier drives resolved.
            if (m_DriveInfo[i] == null)
                throw new ManagementOperationFailedException(
                                   new JALReturnCode(1001));
        }
    }

}
