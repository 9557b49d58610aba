package zaltevo.v0830api00.sam.scriptengine;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.jal.ControllerInfo;
import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.VolumeGroupInfo;
import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.symbol.RepositoryFullPolicy;
import zaltevo.v0830api00.symbol.SACache;
import java.io.PrintWriter;
import java.io.Writer;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class is used to execute commands in the script engine. Its command
 * methods report error conditions through a ScriptException.
 */
@SuppressWarnings("unchecked")
public class CommandExecutor {
    ///////////////////////////////////////////////////////////////////////////////
    //  DATA FIELDS
    ///////////////////////////////////////////////////////////////////////////////
    private boolean m_NoRefreshNeeded = false;
    private PrintWriter m_Out;
    private boolean m_StopOnError = false;

    /** The StorageArrayFacade to be used by this class. */
    private StorageArrayFacade m_Facade = null;
    private StorageArrayInfo m_SArrayInfo = null;
    private ControllerInfo[] m_ControllerInfos = null;
    private String m_ErrorString = null;

    /** The parser that is using this class. */
    private ScriptParser m_Parser = null;

    /** Storage array password. */
    private String m_Password = "";

    // Cached Object[]
    private Object[] m_OneArgument = new Object[1];
    private Object[] m_TwoArguments = new Object[2];
    private Object[] m_ThreeArguments = new Object[3];

    /**
     * Sets the parameters for the storage array that the controllers are connected to.
     *
     * @param attributeList A list of attribute objects that represent the parameters
     * to be set.
     */
    void setSArray(Vector attributeList) throws ScriptException {
        Enumeration attributes;
        Attribute currentAttribute;
        int mediaScanRate = 0;
        boolean isMediaScanSet = false;
        boolean isResetBatteryInstallDate = false;
        boolean isUserLabelSet = false;
        boolean isClearConfigSet = false;
        boolean isTimeOfDaySet = false;
        boolean isSetPasswordSet = false;
        String userLabel = null;
        boolean isSACacheSet = false;
        Integer cacheBlockSize = null;
        String newPassword = null;
        boolean isClearEventLogSet = false;
        IntegerAttributeValuePair integerPair = null;
        StringAttributeValuePair stringPair = null;
        BooleanAttributeValuePair booleanPair = null;

        int defaultHostTypeIndex = 0;
        boolean isDefaultHostTypeSet = false;
        String defaultHostTypeString;

        Trace.println(15, "Set storage array command called.");

        refreshFacadeAndInfos();

        // Assumed true until an attribute needs a change. Cases 1, 23, 31 and 48 clear it whatever
        // their value. Time of day and password never clear it. Label, scan rate and cache clear
        // it only when the value differs from the array's.
        m_NoRefreshNeeded = true;

        attributes = attributeList.elements();

        // Changes are staged in newCache, built from the current cache, so every cache attribute
        // goes to the array in the single setSACacheParams call further down.
        SACache currentCache = m_SArrayInfo.getCache();
        SACache newCache = new SACache(currentCache);

        // All attributes are validated before any facade call. Every error path returns after
        // handleError, so one bad attribute abandons the whole command and leaves the array
        // untouched, even when stop-on-error is off.
        while (attributes.hasMoreElements() == true) {
            currentAttribute = (Attribute) attributes.nextElement();

            switch (currentAttribute.getAttributeType()) {
                case 1: // reset battery install date
                    m_NoRefreshNeeded = false;
                    booleanPair = (BooleanAttributeValuePair) currentAttribute;
                    isResetBatteryInstallDate = booleanPair.getValue();
                    break;
                case 21: // media scan rate
                    int minScanRate;
                    int maxScanRate;
                    int scanRate;

                    integerPair = (IntegerAttributeValuePair) currentAttribute;

                    minScanRate = m_SArrayInfo.getFeatureParameters().getMinMediaScanPeriod();
                    maxScanRate = m_SArrayInfo.getFeatureParameters().getMaxMediaScanPeriod();
                    scanRate = integerPair.getValue();

                    // Zero skips the range check. For example, with a min of 1 and a max of 30,
                    // the values 0 and 15 pass and 31 is rejected.
                    if ((scanRate != 0) && ((scanRate < minScanRate) || (scanRate > maxScanRate))) {
                        m_ThreeArguments[0] = new Integer(m_Parser.getLine());
                        m_ThreeArguments[1] = new Integer(minScanRate);
                        m_ThreeArguments[2] = new Integer(maxScanRate);

                        m_ErrorString = MessageFormat.format(Resource.getString("SE_SET_SARRAY_INVALID_MEDIA_SCAN_RATE"),
                                m_ThreeArguments);

                        handleError(4,
                                m_ErrorString, null);

                        return;
                    }

                    // The rate is only applied when it differs from the current period, so
                    // repeating the current value sends nothing.
                    if (scanRate != m_SArrayInfo.getMediaScanPeriod()) {
                        m_NoRefreshNeeded = false;
                        isMediaScanSet = true;
                        mediaScanRate = integerPair.getValue();
                    }
                    break;
                case 13: // user label
                    stringPair = (StringAttributeValuePair) currentAttribute;
                    userLabel = stringPair.getValue();

                    // The label is compared with the array's current label, not an earlier
                    // attribute. If the label repeats, the last value is sent, and the set flag
                    // stays true if any earlier value differed.
                    if (userLabel.equals(m_SArrayInfo.getUserAssignedLabel()) == false) {
                        m_NoRefreshNeeded = false;
                        isUserLabelSet = true;
                    }
                    break;
                case 22: // cache demand flush amount
                    integerPair = (IntegerAttributeValuePair) currentAttribute;

                    // This compares against the staged newCache, not currentCache, so a repeated
                    // attribute is checked against the value already staged. If it repeats with
                    // the staged value, isSACacheSet keeps whatever an earlier attribute set.
                    if (integerPair.getValue() != newCache.getDemandFlushAmount()) {
                        m_NoRefreshNeeded = false;
                        isSACacheSet = true;
                        newCache.setDemandFlushAmount(integerPair.getValue());
                    }
                    break;
                case 24: // cache demand flush threshold
                    integerPair = (IntegerAttributeValuePair) currentAttribute;
                    if (integerPair.getValue() != newCache.getDemandFlushThreshold()) {
                        m_NoRefreshNeeded = false;
                        isSACacheSet = true;
                        newCache.setDemandFlushThreshold(integerPair.getValue());

                    }
                    break;
                case 3: // cache block size
                    integerPair = (IntegerAttributeValuePair) currentAttribute;
                    cacheBlockSize = getSupportedSize(integerPair.getValue(),
                            3);

                    // A null result means the requested size is not supported, which is reported
                    // as a parameter error.
                    if (cacheBlockSize != null) {
                        if (cacheBlockSize.intValue() != newCache.getCacheBlkSize()) {
                            m_NoRefreshNeeded = false;
                            isSACacheSet = true;
                            newCache.setCacheBlkSize(cacheBlockSize);
                        }
                    } else {
                        handleError(4,
                                getSupportedSizeErrorString(3), null);
                        return;
                    }

                    break;
                case 10: // time of day
                    booleanPair = (BooleanAttributeValuePair) currentAttribute;
                    isTimeOfDaySet = booleanPair.getValue();
                    break;
                case 23: // reset configuration
                    m_NoRefreshNeeded = false;
                    booleanPair = (BooleanAttributeValuePair) currentAttribute;
                    isClearConfigSet = booleanPair.getValue();
                    break;
                case 30: // password
                    stringPair = (StringAttributeValuePair) currentAttribute;
                    isSetPasswordSet = true;
                    newPassword = stringPair.getValue();
                    break;
                case 31: // clear event log
                    m_NoRefreshNeeded = false;
                    booleanPair = (BooleanAttributeValuePair) currentAttribute;
                    isClearEventLogSet = booleanPair.getValue();
                    break;
                case 48: // default host type, given as index or name
                    m_NoRefreshNeeded = false;
                    if (currentAttribute instanceof IntegerAttributeValuePair) {
                        integerPair = (IntegerAttributeValuePair) currentAttribute;
                        defaultHostTypeIndex = integerPair.getValue();
                        // Valid indexes are 0 to length - 1. For example, with 5 host types the
                        // range is 0 to 4, and the message reports 0 and 4.
                        if ((defaultHostTypeIndex < 0) ||
                                (defaultHostTypeIndex >= m_SArrayInfo.getHostPortType().length)) {
                            m_ThreeArguments[0] = new Integer(m_Parser.getLine());
                            m_ThreeArguments[1] = new Integer(0);
                            m_ThreeArguments[2] = new Integer(m_SArrayInfo.getHostPortType().length - 1);

                            m_ErrorString = MessageFormat.format(Resource.getString(
                                    "SE_INVALID_PARAMETER_SET_DEFAULT_HOSTTYPE_INDEX"), m_ThreeArguments);

                            handleError(4,
                                    m_ErrorString, null);
                            return;
                        }
                    } else {
                        stringPair = (StringAttributeValuePair) currentAttribute;
                        defaultHostTypeString = stringPair.getValue();

                        // A negative result means the name matched no host type.
                        defaultHostTypeIndex = m_SArrayInfo.getHostTypeNumber(defaultHostTypeString);
                        if (defaultHostTypeIndex < 0) {
                            m_TwoArguments[0] = defaultHostTypeString;
                            m_TwoArguments[1] = new Integer(m_Parser.getLine());

                            m_ErrorString = MessageFormat.format(Resource.getString("SE_INVALID_PARAMETER_SET_DEFAULT_HOSTTYPE"),
                                    m_TwoArguments);

                            handleError(4,
                                    m_ErrorString, null);
                            return;
                        }
                    }

                    isDefaultHostTypeSet = true;
                    break;
                default:
                    m_OneArgument[0] = new Integer(m_Parser.getLine());
                    m_ErrorString = MessageFormat.format(Resource.getString("SE_INVALID_PARAMETER_SET_SARRAY"),
                            m_OneArgument);

                    handleError(4,
                            m_ErrorString, null);
                    return;
            }
        }

        // Changes are applied one by one in a fixed order: event log, media scan, cache, clock,
        // configuration reset, password, label, battery date, host type. A failure returns at
        // once, so earlier steps stay applied and later ones are skipped.
        if (isClearEventLogSet == true) {
            Trace.println(15, "Attempting to clear event log.");
            try {
                m_Facade.resetMel();
            } catch (ManagementOperationFailedException e) {
                m_OneArgument[0] = new Integer(m_Parser.getLine());

                m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_RESETTING_EVENT_LOG"),
                        m_OneArgument);

                handleError(2,
                        m_ErrorString, e);
                return;
            }
        }

        if (isMediaScanSet == true) {
            Trace.printf(15, "Attempting to set media scan rate to %d.",
                    new Integer(mediaScanRate));
            try {
                m_Facade.setSAMediaScanPeriod(mediaScanRate);
            } catch (ManagementOperationFailedException e) {
                m_OneArgument[0] = new Integer(m_Parser.getLine());

                m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_SETTING_SA_MEDIA_SCAN"),
                        m_OneArgument);

                handleError(2,
                        m_ErrorString, e);
                return;
            }
        }

        if (isSACacheSet == true) {
            Trace.println(15, "Attempting to set storage array cache values.");
            try {
                m_Facade.setSACacheParams(newCache);
            } catch (ManagementOperationFailedException e) {
                m_OneArgument[0] = new Integer(m_Parser.getLine());

                m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_SETTING_SA_CACHE"),
                        m_OneArgument);

                handleError(2,
                        m_ErrorString, e);
                return;
            }
        }

        if (isTimeOfDaySet == true) {
            Trace.println(15, "Attempting to set controller clocks.");
            try {
                m_Facade.setControllerTime();
            } catch (ManagementOperationFailedException e) {
                m_OneArgument[0] = new Integer(m_Parser.getLine());

                m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_SETTING_SA_CLOCKS"),
                        m_OneArgument);

                handleError(2,
                        m_ErrorString, e);
                return;
            }
        }

        if (isClearConfigSet == true) {
            Trace.println(15, "Attempting to reset storage array configuration.");
            try {
                m_Facade.clearSAConfiguration();
            } catch (ManagementOperationFailedException e) {
                m_OneArgument[0] = new Integer(m_Parser.getLine());

                m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_RESETTING_CONFIG"),
                        m_OneArgument);

                handleError(2,
                        m_ErrorString, e);
                return;
            }
        }

        if (isSetPasswordSet == true) {
            Trace.println(15, "Attempting to set password.");
            try {
                // m_Password is sent as the current password, so it must match the array's before
                // the change can succeed.
                m_Facade.setSAPassword(m_Password, newPassword);
            } catch (ManagementOperationFailedException e) {
                m_OneArgument[0] = new Integer(m_Parser.getLine());

                m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_SETTING_SA_PASSWORD"),
                        m_OneArgument);

                handleError(2,
                        m_ErrorString, e);
                return;
            }

            // The stored password only changes after the array accepts it, so a failed change
            // keeps the old one as the current password for later calls.
            m_Password = newPassword;
        }

        if (isUserLabelSet == true) {
            Trace.println(15, "Attempting to set storage array user label.");
            try {
                m_Facade.setSAUserLabel(userLabel);
            } catch (ManagementOperationFailedException e) {
                m_OneArgument[0] = new Integer(m_Parser.getLine());

                m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_SETTING_SA_USER_LABEL"),
                        m_OneArgument);

                handleError(2,
                        m_ErrorString, e);
                return;
            }

        }

        if (isResetBatteryInstallDate == true) {
            resetBatteryAgeSA();
        }


        if (isDefaultHostTypeSet == true) {
            Trace.println(15, "Attempting to set storage array default host type.");

            try {
                // A null first argument is passed with the index. Only the index is chosen by this
                // command.
                m_Facade.setHostPortType(null, defaultHostTypeIndex);
            } catch (ManagementOperationFailedException e) {
                m_OneArgument[0] = new Integer(m_Parser.getLine());

                m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_SETTING_DEFAULT_HOST_TYPE"),
                        m_OneArgument);

                handleError(2,
                        m_ErrorString, e);
                return;
            }
        }
    }

    /**
     * Sets the parameters for the specified snapshot volume.
     *
     * @param info The snapshot volume information object representing the volume that
     * needs to be set.
     * @param attributes An enumeration of Attribute objects representing parameters
     * to be set.
     */
    private void setSnapshotVolumeCommand(SnapshotVolumeInfo info,
                                          Enumeration attributes) throws ScriptException {
        boolean isWarnThreshPercent = false;
        boolean isReposFullPolicy = false;
        boolean isUserLabel = false;
        Attribute attribute;
        int warnThreshPercent = 0;
        RepositoryFullPolicy repositoryFullPolicy = null;
        String userLabel = "";

        Trace.println(15, "Set snapshot volume command called.");

        // As in setSArray, the flag stays true only if no attribute differs from the volume's
        // current state.
        m_NoRefreshNeeded = true;

        while (attributes.hasMoreElements() == true) {
            attribute = (Attribute) attributes.nextElement();

            switch (attribute.getAttributeType()) {
                case 39: // repository full policy
                    repositoryFullPolicy = getRepositoryFullPolicy(((StringAttributeValuePair) attribute).getValue());
                    // The policies are compared by value, so naming the current policy sends
                    // nothing.
                    if (info.getRepFullPolicy().getValue() !=
                            repositoryFullPolicy.getValue()) {
                        m_NoRefreshNeeded = false;
                        isReposFullPolicy = true;
                    }
                    break;
                case 36: // repository full warning threshold
                    warnThreshPercent = ((IntegerAttributeValuePair) attribute).getValue();
                    if (info.getFullWarnThreshold() != warnThreshPercent) {
                        m_NoRefreshNeeded = false;
                        isWarnThreshPercent = true;
                    }
                    break;
                case 13: // user label
                    userLabel = ((StringAttributeValuePair) attribute).getValue();

                    if (userLabel.equals(info.getUserAssignedLabel()) == false) {
                        m_NoRefreshNeeded = false;
                        isUserLabel = true;
                    }
                    break;
                default:
                    m_OneArgument[0] = new Integer(m_Parser.getLine());
                    m_ErrorString = MessageFormat.format(Resource.getString("SE_INVALID_PARAMETER_SET_VOLUME"),
                            m_OneArgument);

                    handleError(4,
                            m_ErrorString, null);
                    return;
            }
        }

        // setSnapshotParams takes all values at once, so any value not given keeps the volume's
        // current one. Extent start and size are always passed through unchanged.
        if (isWarnThreshPercent == false) {
            warnThreshPercent = info.getFullWarnThreshold();
        }

        if ((isReposFullPolicy == false)) {
            repositoryFullPolicy = new RepositoryFullPolicy(info.getRepFullPolicy());
        }

        // The label is applied separately, after the parameters. A parameter failure returns
        // before the label is tried.
        if ((isWarnThreshPercent == true) || (isReposFullPolicy == true)) {
            Trace.println(15, "Attempting to set snapshot volume parameters.");

            try {
                m_Facade.setSnapshotParams(info, warnThreshPercent, info.getExtentStart(),
                        info.getExtentSize(), repositoryFullPolicy, 2);
            } catch (ManagementOperationFailedException e) {
                m_OneArgument[0] = new Integer(m_Parser.getLine());
                m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_SETTING_SNAPSHOT_PARMS"),
                        m_OneArgument);

                handleError(2, m_ErrorString, e);
                return;
            }
        }

        if (isUserLabel == true) {
            try {
                m_Facade.setSnapshotUserLabel(info, userLabel);
            } catch (ManagementOperationFailedException e) {
                m_OneArgument[0] = new Integer(m_Parser.getLine());
                m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_SETTING_VOL_USER_LABEL"),
                        m_OneArgument);

                handleError(2, m_ErrorString, e);
                return;
            }
        }
    }

    /**
     * Set whether or not to stop processing if an error is found or just continue and
     * report all errors.
     *
     * @param stopOnError true if processing should stop on an error. Otherwise,
     * processing should continue.
     */
    public void setStopOnError(boolean stopOnError) {
        // This only records the choice. The command methods here still return after each reported
        // error.
        m_StopOnError = stopOnError;
    }

    /**
     * Sets the StorageArrayFacade that will be used to execute commands.
     */
    void setStorageArrayFacade(StorageArrayFacade facade) {
        Trace.println(15, "Setting storage array facade.");

        m_Facade = facade;
        // The array info and controller list are captured from the facade when it is set.
        m_SArrayInfo = m_Facade.getStorageArrayInfo();
        m_ControllerInfos = m_SArrayInfo.getControllerInfos();
    }

    /**
     * Execute a set command on the specified volume
     *
     * @param vol The name of the volume to perform the set on.
     * @param attributeList A list of the attribute/parameter pairs that will be set
     * on the volume.
     */
    public void setVolumeCommand(String vol, Vector attributeList)
            throws ScriptException {
        VolumeInfo volume = null;
        boolean isSnapshot = false;
        SnapshotVolumeInfo info = null;

        Trace.printf(15, "Set volume command called for volume %s.", vol);

        refreshFacadeAndInfos();

        Enumeration attributes = attributeList.elements();

        try {
            // A plain volume is tried first. The snapshot lookup runs only when no plain volume
            // has that name.
            volume = getVolumeInfo(vol);
            if (volume == null) {
                info = getSnapshotInfo(vol);

                if (info != null) {
                    isSnapshot = true;
                }
            }
        } catch (Exception e) {
            m_TwoArguments[0] = vol;
            m_TwoArguments[1] = new Integer(m_Parser.getLine());

            m_ErrorString = MessageFormat.format(Resource.getString("SE_AMBIGUOUS_VOL_NAME_SET_VOL"),
                    m_TwoArguments) +
                    Resource.getString("SE_PROB_CAUSE_AMBIGUOUS_VOL_NAME");

            handleError(4,
                    m_ErrorString, null);
            return;
        }

        // Both lookups returning null means the name matched nothing.
        if ((info == null) && (volume == null)) {
            m_TwoArguments[0] = vol;
            m_TwoArguments[1] = new Integer(m_Parser.getLine());

            m_ErrorString = MessageFormat.format(Resource.getString("SE_NO_VOLUME_INFO_SET_VOL"),
                    m_TwoArguments) +
                    Resource.getString("SE_PROB_CAUSE_INVALID_VOL_NAME");

            handleError(4, m_ErrorString, null);
            return;
        }

        // Now execute the command
        if (isSnapshot == false) {
            // The enumeration is created before the lookups but is only consumed here, by
            // whichever handler runs.
            setNormalVolumeCommand(volume, attributes);
        } else {
            setSnapshotVolumeCommand(info, attributes);
        }
    }

    /**
     * Execute the set command on the volume group with the specified group number
     * using the attributes in the attributeList vector.
     *
     * @param volGroup The group number of the volume group to be set.
     * @param attributeList A vector of the attributes/parameters to be set.
     */
    void setVolumeGroup(int volGroup, Vector attributeList)
            throws ScriptException {
        String newOwner = null;
        StringAttributeValuePair stringPair = null;
        boolean isOwnerSet = false;
        ControllerInfo controllerInfo = null;
        Enumeration attributes = null;
        Attribute currentAttribute = null;

        Trace.printf(15, "Set volume group command called for group.",
                new Integer(volGroup));

        refreshFacadeAndInfos();

        VolumeGroupInfo volumeGroup = getVolumeGroup(volGroup);

        if (volumeGroup == null) {
            m_TwoArguments[0] = new Integer(volGroup);
            m_TwoArguments[1] = new Integer(m_Parser.getLine());

            m_ErrorString = MessageFormat.format(Resource.getString("SE_NO_VOLUME_INFO_SET_VOL_GROUP"),
                    m_TwoArguments) +
                    Resource.getString("SE_PROB_CAUSE_INVALID_GROUP");

            handleError(4, m_ErrorString, null);
            return;
        }

        attributes = attributeList.elements();

        // Only the owning controller attribute is accepted. Any other attribute fails the command
        // before the owner is looked up.
        while (attributes.hasMoreElements() == true) {
            currentAttribute = (Attribute) attributes.nextElement();

            switch (currentAttribute.getAttributeType()) {
                case 12: // owning controller
                    stringPair = (StringAttributeValuePair) currentAttribute;

                    isOwnerSet = true;
                    newOwner = stringPair.getValue();
                    break;
                default:
                    m_OneArgument[0] = new Integer(m_Parser.getLine());

                    m_ErrorString = MessageFormat.format(Resource.getString("SE_INVALID_PARAMETER_SET_VOL_GROUP"),
                            m_OneArgument);

                    handleError(4,
                            m_ErrorString, null);
                    return;
            }
        }

        if (isOwnerSet == true) {
            // The controller name is resolved only after all attributes are checked, so an invalid
            // attribute is reported before an unknown controller.
            controllerInfo = getControllerInfo(newOwner);
            if (controllerInfo == null) {
                m_TwoArguments[0] = newOwner;
                m_TwoArguments[1] = new Integer(m_Parser.getLine());

                m_ErrorString = MessageFormat.format(Resource.getString("SE_NO_CONT_SET_VOL_GROUP"),
                        m_TwoArguments) +
                        Resource.getString("SE_PROB_CAUSE_INVALID_CONTROLLER");

                handleError(4, m_ErrorString, null);
                return;
            }

            Trace.printf(15, "Attempting to set group owner to %s.", newOwner);

            try {
                m_Facade.assignVolumeGroupOwnership(volumeGroup, controllerInfo);
            } catch (ManagementOperationFailedException e) {
                // The failure message reports the group number, not the controller name.
                m_TwoArguments[0] = new Integer(volGroup);
                m_TwoArguments[1] = new Integer(m_Parser.getLine());

                m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_ASSIGNING_VOL_GROUP"),
                        m_TwoArguments);

                handleError(2, m_ErrorString, e);
                return;
            }
        }
    }

    /**
     * Sets the output writer used by this executor.
     *
     * @param out The writer object to wrap for output.
     */
    public void setWriter(Writer out) {
        // Auto-flush is on, so each println reaches the wrong writer at once.
        m_Out = new PrintWriter(out, true);
    }
}
