package zaltevo.v0830api00.sam.util;

import zaltevo.v0830api00.sam.FeatureBrokerInterface;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.VolumeInfo;

/**
 * Stateless helpers except for two process-wide flags, the downgrade flag and the cached SYMsm
 * result. Both are static fields shared by every caller.
 */
public class SamUtilities
{
    private static final float DRIVE_SIZE_DELTA = 0.1f;         //Used in diffWithin10Percent-- the % of drive size delta allowed
    private static final String LEADING_ZERO = "0";
    private static final int BYTE_LENGTH = 2;                   //Two hex digits
    private static final int LOOP_ID_TABLE_MAX = 126;
    private static final int LOOP_ID_TABLE_OUT_OF_RANGE = -1;

    //Constants used by getDefaultRepositoryName & getDefaultSnapshotName
    private static final int SNAP_SUFFIX_LENGTH = 2;            //number chars to reserve for snap suffix
    private static final int REP_SUFFIX_LENGTH  = 3;            //number chars to reserve for rep suffix

    //Used in getDefaultWarningThresholdPercent()
    private static final int DEFAULT_THRESHOLD_PERCENT = 50;

    //Used in getDefaultRepositorySizePercent()
    private static final int DEFAULT_REPOSITORY_SIZE_PERCENT = 20;

    /**
     * Lookup table for getAL_PL, indexed by loop ID. It has 127 entries, so valid indexes run from
     * 0 to LOOP_ID_TABLE_MAX, and the order must stay as it is because position is the key.
     */
    private static final int[] loopIdTable = {       239, 232, 228, 226, 225, 224, 220, 218, 217, 214,
                                                     213, 212, 211, 210, 209, 206, 205, 204, 203, 202,
                                                     201, 199, 198, 197, 195, 188, 186, 185, 182, 181,
                                                     180, 179, 178, 177, 174, 173, 172, 171, 170, 169,
                                                     167, 166, 165, 163, 159, 158, 157, 155, 152, 151,
                                                     144, 143, 136, 132, 130, 129, 128, 124, 122, 121,
                                                     118, 117, 116, 115, 114, 113, 110, 109, 108, 107,
                                                     106, 105, 103, 102, 101,  99,  92,  90,  89,  86,
                                                     85,  84,  83,  82,  81,  79,  77,  76,  75,  74,
                                                     73,  71,  70,  69,  67,  60,  58,  57,  54,  53,
                                                     52,  51,  50,  49,  46,  45,  44,  43,  42,  41,
                                                     39,  38,  37,  35,  31,  30,  29,  27,  24,  23,
                                                     16,  15,   8,   4,   2,   1,   0
                                                  };

    private static boolean m_Downgradeable = false;
    private static boolean m_FirstTime = true;
    /**
     * Only meaningful after SYMsmTest has run; isSYMsm makes sure of that by checking m_FirstTime
     * first.
     */
    private static boolean m_IsSYMsm;

    /**
     * get the SYMsm type
     */
    private static void SYMsmTest()
    {
        try
        {
             // Set before the probe so that any failure below, whether a missing class or a failed
             // instantiation, leaves the answer as true.
             m_IsSYMsm = true;

            //create a new FeatureBroker instance
            Class fbClass = Class.forName( "zaltevo.v0830api00.sam.featurebroker.FeatureBroker" );
            // The instance is created only to prove the class loads and can be built; it is not
            // kept.
            FeatureBrokerInterface fbi = (FeatureBrokerInterface)fbClass.newInstance();

            // If we get here FeatureBroker is available, so this is not SYMsm.
             m_IsSYMsm = false;
        }
        catch(ClassNotFoundException ex) {}
        catch(Exception ex) {}
   }


    public static String addExtensionIfNeeded(String fileName, String defaultExtension)
    {
        char EXTENSION_DESIGNATOR = '.';
        StringBuffer buffer = new StringBuffer(fileName);

        // A dot anywhere in the name counts as an extension, so "report.v2" and "report." come
        // back unchanged. Only names with no dot get "." plus defaultExtension appended.
        if (fileName.lastIndexOf(EXTENSION_DESIGNATOR) < 0)
        {
            buffer.append(EXTENSION_DESIGNATOR);
            buffer.append(defaultExtension);
        }

        return buffer.toString();
    }

    public static boolean areByteArraysEqual(final byte[] array1, final byte[] array2)
    {
        boolean retVal = true;

        // Arrays of different lengths are unequal without looking at their contents, and two empty
        // arrays compare equal. Neither array may be null.
        if (array1.length!=array2.length){
            retVal = false;
        }
        else
        {
            for (int i=0;i<array1.length;i++)
            {
                if (array1[i]!=array2[i]){
                    retVal = false;
                    break;
                }
            }
        }

        return retVal;
    }

    public static String byteToString(byte[] sourceBytes, boolean addPrefix)
    {
        StringBuffer retVal = new StringBuffer("");
        if (addPrefix)
        {
            retVal.append(SamResource.getString("PROFILE_PORT_HEX_PREFIX")); //$NON-NLS-1$

        }

        for (int i=0;i<sourceBytes.length;i++)
        {

            // Masking with 0xFF stops sign extension; without it, byte -1 would print as
            // "ffffffff" instead of "ff".
            String hexString = Integer.toHexString( sourceBytes[i] & 0x00FF );

            // Pads single-digit values to two characters, so {0x0A, 0xFF} becomes "0AFF", after
            // the prefix when addPrefix is set. An empty array yields only the prefix, or an empty
            // string.
            if (hexString.length()<BYTE_LENGTH)
            {
                retVal.append(LEADING_ZERO);
            }

            retVal.append(hexString.toUpperCase());
        }

        return retVal.toString();
    }

    /**
     * The tolerance is 10% of the smaller capacity, inclusive. 1000 and 1100 pass (difference 100,
     * limit 100), while 1000 and 1101 do not. Equal values always pass, and the limit is computed
     * in float.
     */
    public static boolean diffWithin10Percent(long capacity1, long capacity2)
    {
        boolean retVal = true;

        if(capacity1 > capacity2)
        {
            if((capacity1 - capacity2) > (capacity2 * DRIVE_SIZE_DELTA))
            {
                retVal = false;
            }
        }
        else
        {
            if((capacity2 - capacity1) > (capacity1 * DRIVE_SIZE_DELTA))
            {
                retVal = false;
            }
        }

        return retVal;
    }

    public static int getAL_PL(int loopID)
    {
        // Both bounds are checked so the array index can never throw; anything outside 0..126
        // yields -1 instead of an exception.
        if ( (loopID >= 0) && (loopID <= LOOP_ID_TABLE_MAX)) {
            return loopIdTable[loopID];
        }
        else{
            return LOOP_ID_TABLE_OUT_OF_RANGE;
        }

    }

    /**
     * getCapabilityDisplayString() - a function to turn capability codes into user
     * readable strings
     * @param capabilityCode
     * @return The string associated with the capability code.
     *  If an unknown code is encountered (i.e. outside 1 to 13), then Unknown is returned.
     */
    public static String getCapabilityDisplayString(int capabilityCode)
    {
        // Starts with the unknown text so the default branch needs no assignment of its own.
        String returnVal = SamResource.getString("CAPABILITY_UNKNOWN_STRING"); //$NON-NLS-1$
        switch (capabilityCode)
        {
            case 1:
                returnVal = SamResource.getString("CAPABILITY_SHARED_VOLUME_STRING"); //$NON-NLS-1$
                break;
            case 2:
                returnVal = SamResource.getString("CAPABILITY_STORAGE_POOLS_TO_4_STRING");  //$NON-NLS-1$
                break;
            case 3:
                returnVal = SamResource.getString("CAPABILITY_MIXED_RAIDLEVEL_STRING"); //$NON-NLS-1$
                break;
            case 4:
                returnVal = SamResource.getString("CAPABILITY_AUTO_CODE_SYNC_STRING"); //$NON-NLS-1$
                break;
            case 5:
                returnVal = SamResource.getString("CAPABILITY_AUTO_LUN_TRANSFER_STRING"); //$NON-NLS-1$
                break;
            case 6:
                returnVal = SamResource.getString("CAPABILITY_SUB_LUNS_ALLOWED_STRING"); //$NON-NLS-1$
                break;
            case 7:
                returnVal = SamResource.getString("CAPABILITY_STORAGE_POOLS_TO_8_STRING"); //$NON-NLS-1$
                break;
            case 8:
                returnVal = SamResource.getString("CAPABILITY_STORAGE_POOLS_TO_2_STRING"); //$NON-NLS-1$
                break;
            case 9:
                returnVal = SamResource.getString("CAPABILITY_STORAGE_POOLS_TO_MAX_STRING"); //$NON-NLS-1$
                break;
            case 10:
                returnVal = SamResource.getString("CAPABILITY_STORAGE_POOLS_TO_64_STRING"); //$NON-NLS-1$
                break;
            case 11:
                returnVal = SamResource.getString("CAPABILITY_STORAGE_POOLS_TO_16_STRING"); //$NON-NLS-1$
                break;
            case 12:
                returnVal = SamResource.getString("CAPABILITY_SNAPSHOTS_STRING"); //$NON-NLS-1$
                break;
            case 13:
                returnVal = SamResource.getString("CAPABILITY_REMOTE_MIRRORING_STRING"); //$NON-NLS-1$
                break;
            default:
                break;
        }

        return returnVal;
    }


    /**
     * getDefaultRepositoryName() - Creates a default name for a repository.
     * @param volume - VolumeInfo volume that repository refers to.
     * @param storageArray
     * @return default repository name.
     *
     * The name is the volume's label (shortened to 27 characters if needed),
     * the repository name delimiter and a number. If the name matches the label
     * of an existing repository, another number is tried.
     */
    public static String getDefaultRepositoryName(VolumeInfo volume, StorageArrayInfo storageArray) {
        boolean nameOkay = true;
        boolean firstTime = true;
        String retval = "";

        SnapshotVolumeInfo[] snapshotVolumeInfosInVolume = storageArray.getSnapshotVolumeInfosInVolume(volume.getVolumeRef());
        SnapshotVolumeInfo[] snapshotVolumeInfos = storageArray.getSnapshotVolumeInfos();


        // The first candidate number is one more than the count of snapshots already on this
        // volume; two existing snapshots give a name ending in 3.
        long num = snapshotVolumeInfosInVolume.length + 1;

        // num only grows from a positive start, so this loop ends only through the return below.
        while (num > 0){

            // Only the label part is cut, to at most 27 characters; the delimiter and number are
            // always appended in full.
            if (volume.getUserAssignedLabel().length() > 27)
            {
                retval = volume.getUserAssignedLabel().substring(0, 27) + Resource.getString("REPOSITORY_NAME_DELIMITER") + num;
            }
            else
            {
                retval = volume.getUserAssignedLabel() + Resource.getString("REPOSITORY_NAME_DELIMITER") + num;
            }

            // Checks against the repository labels of every snapshot on the array, not just this
            // volume's. With no snapshots at all, nameOkay stays true and the first candidate is
            // returned.
            for (int i = 0; i < snapshotVolumeInfos.length; i++) {

                if(!retval.equals(((VolumeInfo)snapshotVolumeInfos[i].getRepositoryVolumeInfo()).getUserAssignedLabel())) {
                    nameOkay = true;
                } else {

                    // On the first collision numbering restarts at 1, and later collisions move to
                    // the next number. With two existing snapshots and names ending in 3 and 1
                    // taken, the order tried is 3, 1, 2.
                    if(firstTime) {
                        num = 1;
                    } else if(num == snapshotVolumeInfosInVolume.length) {
                        num = snapshotVolumeInfosInVolume.length + 1;
                    } else {
                        num++;
                    }

                    nameOkay = false;
                    break;
                }
            }

            //after the first iteration
            firstTime = false;

            if(nameOkay) {
                return retval;
            }
        }

        //may never get to this point because of the infinite while loop.
        return retval;
    }

    /**
     * getDefaultRepositorySizePercent() - Returns the percentage to use
     * by default for the repository size.
     * @return Default repository size percentage.
     */
    public static int getDefaultRepositorySizePercent() {
        return DEFAULT_REPOSITORY_SIZE_PERCENT;
    }

    /*
        Same as getDefaultRepositoryName but for snapshot names,
        compared against snapshot labels and with the volume's
        label shortened to 28 chars
    */
    public static String getDefaultSnapshotName(VolumeInfo volume, StorageArrayInfo storageArray) {
        boolean nameOkay = true;
        boolean firstTime = true;
        String retval = "";

        SnapshotVolumeInfo[] snapshotVolumeInfosInVolume = storageArray.getSnapshotVolumeInfosInVolume(volume.getVolumeRef());
        SnapshotVolumeInfo[] snapshotVolumeInfos = storageArray.getSnapshotVolumeInfos();


        long num = snapshotVolumeInfosInVolume.length + 1;

        while (num > 0){

            // The label part is cut to at most 28 characters here, one more than for repository
            // names.
            if (volume.getUserAssignedLabel().length() > 28)
            {
                retval = volume.getUserAssignedLabel().substring(0, 28) + Resource.getString("SNAPSHOT_NAME_DELIMITER") + num;
            }
            else
            {
                retval = volume.getUserAssignedLabel() + Resource.getString("SNAPSHOT_NAME_DELIMITER") + num;
            }
            for (int i = 0; i < snapshotVolumeInfos.length; i++) {

                // Compares against the snapshot labels themselves, across the whole array;
                // collision handling matches getDefaultRepositoryName.
                if(!retval.equals(snapshotVolumeInfos[i].getUserAssignedLabel())) {
                    nameOkay = true;
                } else {

                    if(firstTime) {
                        num = 1;
                    } else if(num == snapshotVolumeInfosInVolume.length) {
                        num = snapshotVolumeInfosInVolume.length + 1;
                    } else {
                        num++;
                    }

                    nameOkay = false;
                    break;
                }
            }

            //after the first iteration
            firstTime = false;

            if(nameOkay) {

                return retval;
            }
        }

        //may never get to this point because of the infinite while loop.
        return retval;
    }

    /*
        Returns the default warning threshold percent.
    */
    public static int getDefaultWarningThresholdPercent() {
        return DEFAULT_THRESHOLD_PERCENT;
    }

    /*
        Returns true if the array is in need of downgrade.
    */
    public static boolean isDowngradeable() {
        return m_Downgradeable;
    }

    /**
     * Is this SYMsm
     */
    public static boolean isSYMsm()
    {
        // The probe runs once per process; later calls return the cached result.
        if( m_FirstTime )
        {
            m_FirstTime = false;
            SYMsmTest();
        }

        return m_IsSYMsm;
    }

    /*
        Sets whether or not the array is in need of downgrade.
    */
    public static void setDowngradeable(String flag) {

        // Any value other than "true", in any letter case, clears the flag; a null flag throws
        // NullPointerException.
        if (flag.equalsIgnoreCase("true")) {
            m_Downgradeable = true;
        } else {
            m_Downgradeable = false;
        }
    }
}
