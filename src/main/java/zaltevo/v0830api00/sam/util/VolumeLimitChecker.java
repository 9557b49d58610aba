package zaltevo.v0830api00.sam.util;

import zaltevo.v0830api00.sam.jal.StorageArrayInfo;

/**
 *   Class contains functions for checking current Sam profile for the maximum number of volumes supported and mirrored.
 */
public class VolumeLimitChecker 
{
    private static final String BOARDID_4774   = "4774";
    private static final int SOFTLIMIT_4774    = 512;
    /**
     * Integer.MAX_VALUE stands for no limit on other boards.
     */
    private static final int NOSOFTLIMIT       = Integer.MAX_VALUE;
    private static final int SOFTLIMIT_MIRRORS_4774  = 8;
    
    private StorageArrayInfo m_SaInfo;
    
    public VolumeLimitChecker(StorageArrayInfo saInfo)
    {
        m_SaInfo = saInfo;
    }
    
    /**
     * Return the maximum number of volumes supported by this Sam 
     *
     */
    public int getLimit() {
        // Only the first controller's board ID is checked, so the array needs at least one
        // controller. The match is exact and case-sensitive.
        String boardID = m_SaInfo.getControllerInfos()[0].getBoardID();
       
        if (boardID.compareTo(BOARDID_4774) == 0)
            return SOFTLIMIT_4774;
        else
            return NOSOFTLIMIT;
    }
    
    /**
     * Return the maximum number of mirrors supported by this Sam
     *
     */
    public int getLimitMirrors() {
        String boardID = m_SaInfo.getControllerInfos()[0].getBoardID();
       
        // Same board test as getLimit, with the separate mirror limit.
        if (boardID.compareTo(BOARDID_4774) == 0)
            return SOFTLIMIT_MIRRORS_4774;
        else
            return NOSOFTLIMIT;
    }

}
