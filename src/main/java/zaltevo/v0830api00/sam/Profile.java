package zaltevo.v0830api00.sam;

import zaltevo.services.sa.ServiceBroker;
import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.jal.ClusterInfo;
import zaltevo.v0830api00.sam.jal.ComponentInfo;
import zaltevo.v0830api00.sam.jal.ControllerInfo;
import zaltevo.v0830api00.sam.jal.Convert;
import zaltevo.v0830api00.sam.jal.DriveInfo;
import zaltevo.v0830api00.sam.jal.FreeExtentInfo;
import zaltevo.v0830api00.sam.jal.GhostVolumeInfo;
import zaltevo.v0830api00.sam.jal.HostInfo;
import zaltevo.v0830api00.sam.jal.HostPortInfo;
import zaltevo.v0830api00.sam.jal.LunMappingInfo;
import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.jal.MetadataVolumeInfo;
import zaltevo.v0830api00.sam.jal.MirrorProxyVolumeInfo;
import zaltevo.v0830api00.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.TopologyElement;
import zaltevo.v0830api00.sam.jal.TrayInfo;
import zaltevo.v0830api00.sam.jal.VolumeGroupInfo;
import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.sam.util.HostTypeLabelTranslator;
import zaltevo.v0830api00.sam.util.SamUtilities;
import zaltevo.v0830api00.sam.util.TextTablePrinter;
import zaltevo.v0830api00.sam.volume.CapacityConverter;
import zaltevo.v0830api00.symbol.BatteryInfo;
import zaltevo.v0830api00.symbol.ControllerGBICInfo;
import zaltevo.v0830api00.symbol.ESMInfo;
import zaltevo.v0830api00.symbol.FibreDriveAddressInfo;
import zaltevo.v0830api00.symbol.FibreInterfaceInfo;
import zaltevo.v0830api00.symbol.GBICInfo;
import zaltevo.v0830api00.symbol.HostSpecificValues;
import zaltevo.v0830api00.symbol.IOInterfaceTypeData;
import zaltevo.v0830api00.symbol.InterfaceSpeed;
import zaltevo.v0830api00.symbol.MinihubInfo;
import zaltevo.v0830api00.symbol.MirrorProxyRole;
import zaltevo.v0830api00.symbol.NetInterfaceTypeData;
import zaltevo.v0830api00.symbol.PowerSupplyInfo;
import zaltevo.v0830api00.symbol.RemoteVolumeState;
import zaltevo.v0830api00.symbol.RepositoryFullPolicy;
import zaltevo.v0830api00.symbol.RepositoryUtilization;
import zaltevo.v0830api00.symbol.RepositoryUtilizationList;
import zaltevo.v0830api00.symbol.SACache;
import zaltevo.v0830api00.symbol.SCSIInterfaceInfo;
import zaltevo.v0830api00.symbol.SFPInfo;
import zaltevo.v0830api00.symbol.Tray;
import zaltevo.v0830api00.symbol.TrayType;
import zaltevo.v0830api00.symbol.UserAssignedLabel;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Builds the text profile of a storage array from the StorageArrayInfo held by m_Facade, for the
 * Profile Dialog. Each append method writes its section at the end of the buffer it is given, so
 * the order of calls sets the order of sections. The full profile is built once and cached, and
 * the character offsets of its sections are recorded so each section getter can cut its section
 * out of the cached string instead of building it again. Host interface lists A and B, when set,
 * override the controllers' own host interface data.
 */
public class Profile {

    // Drive state bits
    public static final byte DRIVE_OPTIMAL = 1;
    public static final byte DRIVE_HOTSPARE = 2;
    public static final byte DRIVE_ASSIGNED = 4;
    public static final byte DRIVE_REPLACED = 8;
    public static final byte DRIVE_BYPASSED = 16;

    // Combined drive states
    public static final byte DRIVE_UNASSIGNED_FAILED = 0;
    public static final byte DRIVE_UNASSIGNED_OPTIMAL = 1;
    public static final byte DRIVE_UNASSIGNED_BYPASSED = 16;
    public static final byte DRIVE_HOTSPARE_STANDBY_FAILED = 2;
    public static final byte DRIVE_HOTSPARE_STANDBY_OPTIMAL = 3;
    public static final byte DRIVE_ASSIGNED_FAILED = 4;
    public static final byte DRIVE_ASSIGNED_OPTIMAL = 5;
    public static final byte DRIVE_ASSIGNED_BYPASSED = 20;
    public static final byte DRIVE_HOTSPARE_INUSE_FAILED = 6;
    public static final byte DRIVE_HOTSPARE_INUSE_OPTIMAL = 7;

    private static final byte HOST_REGION_OFFSET = 8;
    private static final byte AVT_STATUS_OFFSET = 36;
    private static final byte AVT_ENABLE_BIT = 1;

    /**
     * Instance methods read host ports, port types and LUN mappings through this facade. The static
     * methods take their StorageArrayInfo as a parameter instead.
     */
    private StorageArrayFacade m_Facade;
    private ServiceBroker m_ServiceBroker;

    /**
     * When not null, this list replaces the host interface data reported by the controller in slot
     * 1. The same holds for list B and slot 2.
     */
    private IOInterfaceTypeData[] m_HostInterfaceListA, m_HostInterfaceListB;
    private RepositoryUtilizationList m_RepositoryUtilizationList;
    /**
     * Newline character for the client's platform, so the profile uses local line endings.
     */
    private static final String m_NewLine = System.getProperty("line.separator");
    public static final String m_Indent= "   ";
    private static final String SPACE = " ";

    //Indentation levels
    public static final int INDENT_LEVEL_0 = 0;
    public static final int INDENT_LEVEL_1 = 1;
    public static final int INDENT_LEVEL_2 = 2;
    public static final int INDENT_LEVEL_3 = 3;
    public static final int INDENT_LEVEL_4 = 4;

    //Constants
    private static final int HIGHEST = 0;
    private static final int SECOND_HIGHEST = 1;
    private static final int MIDDLE = 2;
    private static final int SECOND_LOWEST = 3;
    private static final int LOWEST = 4;

    /**
     * Sixteen entries. The first fifteen are second values as text, and the last is the localized
     * no-limit text rather than a number.
     */
    // The values shown for the write cache flush setting, indexed by the cache flush modifier
    private static final String[] m_WriteCacheAfter =
    {
        "0.00",     // in seconds
        "0.25",     // in seconds
        "0.50",     // in seconds
        "0.75",     // in seconds
        "1.00",     // in seconds
        "1.50",     // in seconds
        "2.00",     // in seconds
        "5.00",     // in seconds
        "10.00",    // in seconds
        "20.00",    // in seconds
        "60.00",    // in seconds
        "120.00",    // in seconds
        "300.00",    // in seconds
        "1200.00",    // in seconds
        "3600.00",    // in seconds
        SamResource.getString("PROFILE_VOL_PROP_NO_LIMIT")
    };

    // volume group information
    private static final int VOLUMEGROUP_OWN_A = 1;
    private static final int VOLUMEGROUP_OWN_B = 2;
    private static final int VOLUMEGROUP_OWN_AB = 3;

    // value used to compare drive to determine where to place it in the list of drives
    private static final int EQUALS    =  0;
    private static final int LESS_THAN = -1;
    private static final int GREATER_THAN = 1;

    public static final int N_PORT_ONLY = 126;
    public static final int SET_DURING_INITIALIZATION = 127;
    public static final int NOT_APPLICABLE_ID = 255;
    private static final int BLOCK_CONVERSION = 1024;
    private static final int CONVERT_MS = 1000;
    
    private static final int LOCATION_LEFT = 1;
    private static final int LOCATION_RIGHT = 2;

    // Summary Table
    private static final int SUMMARY_TABLE_INDENTATION = 3;
    private static final int SUMMARY_VOL_COLUMNS = 5;
    // Setup the maximum column widths for volume, repository and snapshot tables within the profile.
    private static final int[] SUMMARY_VOL_MAX_COLUMN_WIDTH =
    {
        30,30,30,30,30
    };

    private static final int SUMMARY_MISSING_VOL_COLUMNS = 1;
    /**
     * A single column, wide enough for the label plus the world wide name on one row.
     */
    private static final int[] SUMMARY_MISSING_VOL_MAX_COLUMN_WIDTH =
    {
        150
    };

    private static final int SUMMARY_REP_COLUMNS = 6;
    /**
     * Six columns, one more than the volume and snapshot tables; the last is wider.
     */
    private static final int[] SUMMARY_REP_MAX_COLUMN_WIDTH =
    {
        30,30,30,30,30,40
    };

    private static final int SUMMARY_MIRROR_REP_COLUMNS = 5;
    private static final int[] SUMMARY_MIRROR_REP_MAX_COLUMN_WIDTH =
    {
        40,30,30,30,30
    };

    private static final int SUMMARY_DRIVE_COLUMNS = 6;
    private static final int[] SUMMARY_DRIVE_MAX_COLUMN_WIDTH =
    {
        30,30,30,30,30,30
    };
    private static final int INITIAL_SECTION_LENGTH = 1024;
    private static final long SECONDS_FROM_1_1_1970_UNTIL_1_1_1985 = 476085600L;

    /**
     * Static, so this value and the flag below are shared by every Profile and every call. Once the
     * first host minihub is seen, getMinihubStrings never moves insertPoint again.
     */
    private static int insertPoint = 0;

    /**
     * Static as well, so the flag carries over between Profile instances.
     */
    private static boolean hostMinihubFoundBefore = false;

    // Cached parts of the Storage Array Profile.
    private String m_ProfileString;
    private String m_SummarySection;
    /**
     * -1 marks a section whose start or end has not been recorded.
     */
    private final static int UNINITIALIZED_SECTION_INDEX = -1;
    // helper variables to track start and end points of profile
    private int m_SummarySectionStart = UNINITIALIZED_SECTION_INDEX;
    /**
     * Offsets of -1 mean the bound was never recorded. A section getter substrings the cached
     * profile only when both of its bounds are set; otherwise it builds that section on its own.
     */
    private int m_SummarySectionEnd = UNINITIALIZED_SECTION_INDEX;

    private String m_ControllerSection;
    /**
     * -1 means the bound has not been recorded. Both bounds and the profile string must be set
     * before the controller section can be cut from the profile.
     */
    private int m_ControllerSectionStart = UNINITIALIZED_SECTION_INDEX;
    private int m_ControllerSectionEnd = UNINITIALIZED_SECTION_INDEX;

    private String m_VolumeGroupSection;
    // Offsets of the section in m_ProfileString; -1 when not known.
    private int m_VolumeGroupSectionStart = UNINITIALIZED_SECTION_INDEX;
    private int m_VolumeGroupSectionEnd = UNINITIALIZED_SECTION_INDEX;

    private String m_VolumeSection;
    // Offsets of the section in m_ProfileString; -1 when not known.
    private int m_VolumeSectionStart = UNINITIALIZED_SECTION_INDEX;
    private int m_VolumeSectionEnd = UNINITIALIZED_SECTION_INDEX;

    private String m_RepositorySection;
    private int m_RepositorySectionStart = UNINITIALIZED_SECTION_INDEX;
    private int m_RepositorySectionEnd = UNINITIALIZED_SECTION_INDEX;

    private String m_SnapshotSection;
    private int m_SnapshotSectionStart = UNINITIALIZED_SECTION_INDEX;
    /**
     * Data for snapshot profile sections
     */
    private int m_SnapshotSectionEnd = UNINITIALIZED_SECTION_INDEX;

    private String m_MissingVolumeSection;
    private int m_MissingVolumeSectionStart = UNINITIALIZED_SECTION_INDEX;
    private int m_MissingVolumeSectionEnd = UNINITIALIZED_SECTION_INDEX;

    private String m_MirrorSection;
    private int m_MirrorSectionStart = UNINITIALIZED_SECTION_INDEX;
    private int m_MirrorSectionEnd = UNINITIALIZED_SECTION_INDEX;

    private String m_DriveSection;
    private int m_DriveSectionStart = UNINITIALIZED_SECTION_INDEX;
    private int m_DriveSectionEnd = UNINITIALIZED_SECTION_INDEX;

    private String m_TraySection;
    // Offsets of the section in m_ProfileString; -1 when not known.
    private int m_TraySectionStart = UNINITIALIZED_SECTION_INDEX;
    private int m_TraySectionEnd = UNINITIALIZED_SECTION_INDEX;

    private String m_PartitionSection;
    private int m_PartitionSectionStart = UNINITIALIZED_SECTION_INDEX;
    private int m_PartitionSectionEnd = UNINITIALIZED_SECTION_INDEX;

    private static final int UNINITIALIZED_PROPERTY_OFFSET = -1;

    public Profile(StorageArrayFacade facade)
    {
        this.m_Facade = facade;
        // The service broker is taken from the facade once, at construction.
        this.m_ServiceBroker = facade.getServiceBroker();
    }

    private void appendControllerProfiles(StringBuffer tempString)
    {
        ControllerInfo[] controllerInfos = m_Facade.getStorageArrayInfo().getControllerInfos();

        Object[] objectArray = new Object[1];

        Vector controllers = new Vector();
        int j;

        // sort controllers based on slot
        // not installed controllers (status 3) are ignored
        for (int i = 0; i < controllerInfos.length; i++)
        {
            // Controllers without a physical location or with status 3 are left out of the list
            // and the count.
            if (controllerInfos[i].getPhysicalLocation() != null &&
                controllerInfos[i].getStatus().getValue() != 3)
            {
                for (j = 0; j < controllers.size(); j++)
                {
                    // Every controller already in the vector passed the same location check.
                    // Insertion happens only when the slot is strictly lower, so equal slots keep
                    // their arrival order.
                    if (controllerInfos[i].getPhysicalLocation().getSlot() < ((ControllerInfo) controllers.elementAt(j)).getPhysicalLocation().getSlot())
                    {
                        controllers.insertElementAt(controllerInfos[i], j);
                        break;
                    }
                }
                // No controller with a higher slot was found, so this one goes at the end.
                if (j == controllers.size())
                {
                    controllers.addElement(controllerInfos[i]);
                }
            }
        }
        // ************************** Controllers **************************

        appendIndentedString(tempString, SamResource.getString("PROFILE_CONTROLLERS"), 0);

        // Counts only the controllers that passed the filter above, not every ControllerInfo
        // returned.
        objectArray[0] = Integer.toString(controllers.size());

        appendIndentedString(tempString, SamResource.getString("PROFILE_NUM_CONTROLLERS"), objectArray, 1);

        tempString.append(m_NewLine);
        Vector controllerStrings;
        for (int i = 0; i < controllers.size(); i++)
        {
            controllerStrings = getControllerProperties((ControllerInfo) controllers.elementAt(i));
            for (j = 0; j < controllerStrings.size(); j++)
            {
                // The first property string is the controller heading at level 1. The remaining
                // strings are indented one level deeper.
                if (j == 0)
                {
                    appendIndentedString(tempString, controllerStrings.elementAt(j).toString(), 1);
                }
                else
                {
                    appendIndentedString(tempString, controllerStrings.elementAt(j).toString(), 2);
                }
            }
            // Drive channels
            tempString.append(getControllerDriveInterfaceData((ControllerInfo) controllers.elementAt(i)));
            tempString.append(getControllerHostInterfaceData((ControllerInfo) controllers.elementAt(i)));

            tempString.append(m_NewLine);
        }
    }

    private void appendDriveProfile(StringBuffer outputBuffer)
    {
        int uncertifiedDriveCount = 0;
        int certifiedDriveCount = 0;
        int tray, tempTray;
        DriveInfo[] driveInfos = m_Facade.getStorageArrayInfo().getDriveInfos();

        Object[] objectArray = new Object[1];

        StringBuffer tempString = new StringBuffer(INITIAL_SECTION_LENGTH);

        Vector drives = new Vector();
        int j;

        // sort drives based on tray number and slot number
        // removed drives are ignored unless their status is 4
        for (int i = 0; i < driveInfos.length; i++)
        {
            // Removed drives are left out unless their status is 4. Those that stay count toward
            // the certified or uncertified totals and the drive list.
            if (!driveInfos[i].getRemoved() || driveInfos[i].getStatus().getValue() == 4)
            {
                if (driveInfos[i].getUncertified())
                {
                    uncertifiedDriveCount++;
                }
                else
                {
                    certifiedDriveCount++;
                }
                tempTray = driveInfos[i].getLocationInfo().getTrayInfo().getTrayId();
                for (j = 0; j < drives.size(); j++)
                {
                    tray = ((DriveInfo) drives.elementAt(j)).getLocationInfo().getTrayInfo().getTrayId();
                    // Sorts by tray id, then by slot within the tray. A drive with an equal tray
                    // and slot goes after the existing one.
                    if (tempTray < tray ||
                        (tempTray == tray && driveInfos[i].getLocationInfo().getSlot() < ((DriveInfo) drives.elementAt(j)).getLocationInfo().getSlot()))
                    {
                        drives.insertElementAt(driveInfos[i], j);
                        break;
                    }
                }
                if (j == drives.size())
                {
                    drives.addElement(driveInfos[i]);
                }
            }
        }

        // ************************** Drives **************************

        String formatStr = SamResource.getString("PROFILE_DRIVES");
        appendIndentedString(outputBuffer, formatStr, 0);
        outputBuffer.append(m_NewLine);

        if (uncertifiedDriveCount > 0)
        {
            // Notes subsection
            formatStr = SamResource.getString("PROFILE_NOTES");
            appendIndentedString(outputBuffer, formatStr, 0);

            // Picks the plural or singular note text from the uncertified count.
            if (uncertifiedDriveCount > 1)
            {
                formatStr = SamResource.getString("PROFILE_UNCERTIFIED_DRIVES");
            }
            else
            {
                formatStr = SamResource.getString("PROFILE_UNCERTIFIED_DRIVE");
            }
            appendIndentedString(outputBuffer, formatStr, 1);
            outputBuffer.append(m_NewLine);
        }

        // Summary subsection
        formatStr = SamResource.getString("PROFILE_SUMMARY_SUBSECTION");
        appendIndentedString(outputBuffer, formatStr, 0);

        // The count includes removed drives kept because of status 4.
        objectArray[0] = Integer.toString(drives.size());

        formatStr = SamResource.getString("PROFILE_NUM_DRIVES");
        appendIndentedString(outputBuffer, formatStr, objectArray, 1);

        // The certified and uncertified split is shown only when at least one uncertified drive
        // exists.
        if (uncertifiedDriveCount > 0)
        {
            // Show the number of certified drives
            objectArray[0] = Integer.toString(certifiedDriveCount);
            formatStr = SamResource.getString("PROFILE_NUM_CERTIFIED_DRIVES");
            appendIndentedString(outputBuffer, formatStr, objectArray, 2);

            // Show the number of uncertified drives
            objectArray[0] = Integer.toString(uncertifiedDriveCount);
            formatStr = SamResource.getString("PROFILE_NUM_UNCERFIED_DRIVES");
            appendIndentedString(outputBuffer, formatStr, objectArray, 2);
        }


        outputBuffer.append(m_NewLine);

        TextTablePrinter printer = new TextTablePrinter(getDriveSummaryTableHeaders());

        printer.setMaxColWidths(SUMMARY_DRIVE_MAX_COLUMN_WIDTH);

        printer.setIndentation(SUMMARY_TABLE_INDENTATION);

        for (int i = 0; i < drives.size(); i++)
        {
            // Build array with just the summary info
            printer.addRowData(getDriveSummaryTableRow((DriveInfo)drives.elementAt(i)));

            // Drive details are collected in tempString during the same pass as the table rows.
            // They are appended after the table, so the summary always comes before the details.
            Vector driveProperties = getDriveProperties((DriveInfo) drives.elementAt(i));
            for (j = 0; j < driveProperties.size(); j++)
            {
                if (j == 0)
                {
                    appendIndentedString(tempString, driveProperties.elementAt(j).toString(), 1);
                }
                else
                {
                    appendIndentedString(tempString, driveProperties.elementAt(j).toString(), 2);
                }
            }
            //add the additional data to the drive details.
            tempString.append(getAdditionalDriveData((DriveInfo) drives.elementAt(i)));
            tempString.append(m_NewLine);
        }

        // Column headers are written before the rows collected above, followed by the details
        // subsection.
        outputBuffer.append(printer.getColHeader());
        outputBuffer.append(m_NewLine);
        outputBuffer.append(printer.getTableData());
        outputBuffer.append(m_NewLine);

        // Details Subsection
        formatStr = SamResource.getString("PROFILE_DETAILS_SUBSECTION");
        appendIndentedString(outputBuffer, formatStr, 0);
        outputBuffer.append(tempString);
    }

    // Shortcut for a single argument placed at the end of the format string
    private static void appendFormattedString(StringBuffer buffer, String formatStr, Object[] objectArray)
    {
        // Shortcut for exactly one argument with a format ending in "{0}". The text is appended as
        // written and only that trailing "{0}" is replaced, so quote escapes or any earlier
        // placeholder in formatStr bypass MessageFormat. For example, "Drives: {0}" with "12"
        // gives "Drives: 12".
        if (objectArray.length == 1 &&
            formatStr.endsWith("{0}"))
        {
            buffer.append(formatStr);
            // Trims the three characters of the "{0}" just appended, so the argument lands where
            // the placeholder was.
            buffer.setLength(buffer.length() - 3);
            buffer.append(objectArray[0]);
        }
        else
        {
            // Every other case goes through MessageFormat, which applies its quoting rules and
            // formats the arguments.
            buffer.append(MessageFormat.format(formatStr, objectArray));
        }
    }

    private static void appendIndentedString(StringBuffer buffer,
                                             String str,
                                             int indentLevel)
    {
        // Each level adds m_Indent (three spaces), so level 2 gives six spaces. The line always
        // ends with the platform line separator.
        for (int i = 0 ; i < indentLevel; i++)
        {
            buffer.append(m_Indent);
        }
        buffer.append(str);
        buffer.append(m_NewLine);
    }

    private static void appendIndentedString(StringBuffer buffer,
                                             String formatStr,
                                             Object[] objectArray,
                                             int indentLevel)
    {
        for (int i = 0 ; i < indentLevel; i++)
        {
            buffer.append(m_Indent);
        }

        appendFormattedString(buffer, formatStr, objectArray);

        buffer.append(m_NewLine);
    }

    private void appendMirrorProfile(StringBuffer outputBuffer)
    {
        String formatStr;
        Object[] objectArray = new Object[1];
        StringBuffer tempString = new StringBuffer(INITIAL_SECTION_LENGTH);

        Vector volumes = new Vector();
        MirrorProxyVolumeInfo[] mirrorProxyVolumeInfos = m_Facade.getStorageArrayInfo().getMirrorProxyVolumeInfos();
        boolean isAnyRemoteVolUnresponsive = false;

        StorageArrayInfo storageArrayInfo = m_Facade.getStorageArrayInfo();

        int i;

        // Without mirrors, display the section only if the remote mirroring feature (13) is active
        if (mirrorProxyVolumeInfos.length == 0)
        {
            if(storageArrayInfo.isPremiumFeatureEnabled(13)
                && storageArrayInfo.getRemoteMirroringActive() )
            {
                appendIndentedString(outputBuffer, SamResource.getString("PROFILE_MIRRORS") , INDENT_LEVEL_0);

                objectArray[0] = Integer.toString(mirrorProxyVolumeInfos.length);

                appendIndentedString(outputBuffer, SamResource.getString("PROFILE_NUM_MIRRORS"), objectArray, INDENT_LEVEL_1);
                outputBuffer.append(m_NewLine);
            }
            return;
        }

        // sort mirrors based first on the volume group and then on the offset
        for (i = 0; i < mirrorProxyVolumeInfos.length; i++)
        {
            Object baseVolume;
            baseVolume = mirrorProxyVolumeInfos[i].getBaseVolumeInfo();
            if (baseVolume instanceof VolumeInfo)
            {
                int j, sequenceNum, tempSequenceNum;
                Object tempBaseVolume;
                sequenceNum = ((VolumeInfo) baseVolume).getVolumeGroupInfo().getSequenceNum();
                // Only VolumeInfo-based entries are compared. The non-volume entries at the front
                // are skipped, so a volume-based mirror is never placed before them.
                for (j = 0; j < volumes.size(); j++)
                {
                    tempBaseVolume = ((MirrorProxyVolumeInfo)volumes.elementAt(j)).getBaseVolumeInfo();
                    if (tempBaseVolume instanceof VolumeInfo)
                    {
                        tempSequenceNum = ((VolumeInfo) tempBaseVolume).getVolumeGroupInfo().getSequenceNum();
                        // Orders by volume group sequence number, then by sector offset. Insertion
                        // happens only on a strict "less than", so ties keep their arrival order.
                        if (sequenceNum < tempSequenceNum ||
                            (sequenceNum == tempSequenceNum && ((VolumeInfo)baseVolume).getSectorOffset() < ((VolumeInfo)tempBaseVolume).getSectorOffset()))
                        {
                            volumes.insertElementAt(mirrorProxyVolumeInfos[i], j);
                            break;
                        }
                    }
                }
                if (j == volumes.size())
                {
                    volumes.addElement(mirrorProxyVolumeInfos[i]);
                }
            }
            else
            {
                // Mirrors whose base is not a VolumeInfo are always put at index 0. They end up
                // ahead of all volume-based mirrors, in reverse order of arrival.
                volumes.insertElementAt(mirrorProxyVolumeInfos[i], 0);
            }
        }

        // ************************** Mirror Relationships ********

        formatStr = SamResource.getString("PROFILE_MIRRORS");
        appendIndentedString(outputBuffer, formatStr, 0);
        outputBuffer.append(m_NewLine);

        formatStr = SamResource.getString("PROFILE_SUMMARY_SUBSECTION");
        appendIndentedString(outputBuffer, formatStr, 0);

        objectArray[0] = Integer.toString(volumes.size());

        formatStr = SamResource.getString("PROFILE_NUM_MIRRORS");
        appendIndentedString(outputBuffer, formatStr, objectArray, 1);

        outputBuffer.append(m_NewLine);
        
        formatStr = SamResource.getString("PROFILE_DETAILS_SUBSECTION");
        appendIndentedString(outputBuffer, formatStr, 0);

        for (i = 0; i < volumes.size(); i++)
        {
            // Once one remote volume is found unresponsive, the state check is skipped for the
            // rest. The last-known-data note is added once, after all mirror details.
            if (!isAnyRemoteVolUnresponsive)
            {
                RemoteVolumeState remoteVolState = ((MirrorProxyVolumeInfo)volumes.elementAt(i)).getRemoteVolumeInfo().getRemoteVolState();
                // remote volume states for which only last known data is available
                if (remoteVolState.getValue() == 2 ||
                    remoteVolState.getValue() == 3 ||
                    remoteVolState.getValue() == 1 ||
                    remoteVolState.getValue() == 5)
                {
                    isAnyRemoteVolUnresponsive = true;
                }
            }
            // Each mirror's text is built by the static getMirrorProfile with the broker and array
            // info, followed by a blank line.
            tempString.append(Profile.getMirrorProfile(m_ServiceBroker, storageArrayInfo, (MirrorProxyVolumeInfo)volumes.elementAt(i)));
            tempString.append(m_NewLine);
        }

        if (isAnyRemoteVolUnresponsive)
        {
            formatStr = SamResource.getString("PROFILE_MIRROR_LAST_KNOWN_DATA");
            appendIndentedString(tempString, formatStr, 1);
            tempString.append(m_NewLine);
        }
        outputBuffer.append(tempString);
    }

    // This method is used to get the profile information about mirror repository volumes.
    private void appendMirrorRepositoryProfile(StringBuffer finalString)
    {
        String formatStr;
        Object[] objectArray = new Object[1];
        StringBuffer tempString = new StringBuffer(INITIAL_SECTION_LENGTH);

        Vector volumes = new Vector();

        StorageArrayInfo storageArrayInfo = m_Facade.getStorageArrayInfo();
        // get the MetaData volume and then the associated volumes.
        MetadataVolumeInfo[] metadataVolumeInfos = storageArrayInfo.getMetadataVolumeInfos();

        // Display the section only if the remote mirroring feature (13) is active
        if (!(storageArrayInfo.isPremiumFeatureEnabled(13)
              && storageArrayInfo.getRemoteMirroringActive()))
        {
            return;
        }

        // collect the volumes associated with the metadata volumes
        for (int j = 0; j < metadataVolumeInfos.length; j++)
        {
            // Only associated volumes that are VolumeInfo instances are listed and counted.
            if (metadataVolumeInfos[j].getAssociatedVolumeInfo() instanceof VolumeInfo)
            {
                volumes.addElement(metadataVolumeInfos[j].getAssociatedVolumeInfo());
            }
        }

        // no repository volumes: show only the heading and the count
        if(volumes.size() == 0)
        {
            appendIndentedString(finalString, SamResource.getString("PROFILE_MIRROR_REPOSITORY"), INDENT_LEVEL_0);

            objectArray[0] = Integer.toString(volumes.size());

            appendIndentedString(finalString, SamResource.getString("PROFILE_NUM_MIRROR_REPOSITORY"), objectArray, INDENT_LEVEL_1);
            //adding newline to the final string
            finalString.append(m_NewLine);
            return;
        }
        formatStr = SamResource.getString("PROFILE_MIRROR_REPOSITORY");
        appendIndentedString(finalString, formatStr, 0);
        finalString.append(m_NewLine);

        formatStr = SamResource.getString("PROFILE_SUMMARY_SUBSECTION");
        appendIndentedString(finalString, formatStr, 0);

        objectArray[0] = Integer.toString(volumes.size());

        formatStr = SamResource.getString("PROFILE_NUM_MIRROR_REPOSITORY");
        appendIndentedString(finalString, formatStr, objectArray, 1);

        finalString.append(m_NewLine);

        TextTablePrinter printer = new TextTablePrinter(getMirrorRepositorySummaryTableHeaders());

        printer.setMaxColWidths(SUMMARY_MIRROR_REP_MAX_COLUMN_WIDTH);

        // Same three-column indentation as SUMMARY_TABLE_INDENTATION.
        printer.setIndentation(3);

        for (int j = 0; j < volumes.size(); j++)
        {
            printer.addRowData(getMirrorRepositorySummaryTableRow((VolumeInfo)(volumes.elementAt(j))));

            Vector properties = getVolumeBaseProperties((VolumeInfo)volumes.elementAt(j));
            for (int i = 0; i < properties.size(); i++)
            {
                // Every repository property is at level 1, with no heading line at a shallower
                // level.
                appendIndentedString(tempString, properties.elementAt(i).toString(), 1);
            }
            tempString.append(m_NewLine);
        }

        finalString.append(printer.getColHeader());
        finalString.append(m_NewLine);
        finalString.append(printer.getTableData());
        finalString.append(m_NewLine);

        // Details Subsection
        formatStr = SamResource.getString("PROFILE_DETAILS_SUBSECTION");
        appendIndentedString(finalString, formatStr, 0);
        finalString.append(tempString);
    }

	
	// ----- Private methods ----------------------------------------------------------------------
	/** Add the missing volume information to the StringBuffer. */
	private void appendMissingVolumeProfile(StringBuffer outputBuffer)
	{
		// Retrieve info to set up the storage table.
		Object[] formatArgs = new Object[1];
		String[] rowData = new String[1]; 
		// This blank header is never printed, because only getTableData is appended below, not
		// getColHeader.
		String[] emptyColumnHeader = new String[1];
		GhostVolumeInfo[] ghostVolumeInfos = (m_Facade.getStorageArrayInfo()).getGhostVolumeInfos();
		m_Facade.getStorageArrayInfo();

		// Setup the empty column header column name.
		emptyColumnHeader[0] = " ";
		
		// Check to see if there are any missing volumes.
		if (ghostVolumeInfos.length == 0)
		{
			// There are no missing volumes, so print out that message.
			appendIndentedString(outputBuffer, SamResource.getString("PROFILE_MISSING_VOLUMES"), 0);
			// The count is always "0" here, since this branch runs only when the list is empty.
			formatArgs[0] = Integer.toString(ghostVolumeInfos.length);
			appendIndentedString(outputBuffer, SamResource.getString("PROFILE_NUM_MISSING_VOLUMES"), formatArgs, 1);
			outputBuffer.append(m_NewLine);
		}
		else
		{
			// There are missing volumes, so print out the # of missing volumes AND the WWN info.
			appendIndentedString(outputBuffer, SamResource.getString("PROFILE_MISSING_VOLUMES"), 0);
			outputBuffer.append(m_NewLine);

			appendIndentedString(outputBuffer, SamResource.getString("PROFILE_SUMMARY_SUBSECTION"), 0);
			formatArgs[0] = Integer.toString(ghostVolumeInfos.length);
			appendIndentedString(outputBuffer, SamResource.getString("PROFILE_NUM_MISSING_VOLUMES"), formatArgs, 1);
			outputBuffer.append(m_NewLine);

			// Setup the details subsection.
			appendIndentedString(outputBuffer, SamResource.getString("PROFILE_DETAILS_SUBSECTION"), 0);
			
			// Setup the text table printer.
			TextTablePrinter printer = new TextTablePrinter(emptyColumnHeader);
			printer.setMaxColWidths(SUMMARY_MISSING_VOL_MAX_COLUMN_WIDTH);
			
			for (int i = 0; i < ghostVolumeInfos.length; i++)
			{
				// Create a text table for the missing volume information.
				byte[] wwName = ghostVolumeInfos[i].getWorldWideName();
				String stringWWN = SamResource.getString("PROFILE_MISSING_VOLUME_WW_NAME") + " " + SamUtilities.byteToString(wwName, false);
				rowData[0] = stringWWN;
				printer.addRowData(rowData);
				// Sets the same indentation on every pass; the table is indented by 3.
				printer.setIndentation(3);				
			}
			
			// Append the output of the text table the outputBuffer.
			outputBuffer.append(printer.getTableData());
			outputBuffer.append(m_NewLine);		
		}
	}


	/** Appends partition information to the StringBuffer */
	private void appendPartitionProfile(StringBuffer outputBuffer)
	{
		// Retrieve array profile data from facade. 
		Object[] formatArgs = new Object[2];
		StorageArrayInfo storageArrayInfo = m_Facade.getStorageArrayInfo();

		// Output the partition feature.
		if (storageArrayInfo.isAnyPartitionsFeatureEnabled())
			appendIndentedString(outputBuffer, SamResource.getString("PROFILE_PARTITIONS"), 0);
		else
			appendIndentedString(outputBuffer, SamResource.getString("PROFILE_PARTITIONS_DISABLED"), 0);
		
		// Output the number of mappings.
		formatArgs[0] = Integer.toString(storageArrayInfo.getFeatureParameters().getMaxPartitionCount());
		// Slot 0 holds the maximum partition count and slot 1 the defined count, in the order
		// PROFILE_MAPPINGS expects.
		formatArgs[1] = Integer.toString(storageArrayInfo.getDefinedPartitionCount());
		appendIndentedString(outputBuffer, SamResource.getString("PROFILE_MAPPINGS"), formatArgs, 1);
			
		// Create a sub-string which contains the mapping information for private host and host groups. And output it.
		outputBuffer.append(getLunMappingsProfile());
		outputBuffer.append(m_NewLine);
		
		// Append the host group and host information to the StringBuffer.
		outputBuffer.append(getTopologyProfile());

		// Append the NVSRAM host type table to the StringBuffer.
		outputBuffer.append(getNVSRAMHostTypeTable());
	}
	
	/** Append the repository information to the StringBuffer */
	private void appendRepositorySection(StringBuffer repositoryBuffer)
	{
		// Append the mirror repository profile information.
		appendMirrorRepositoryProfile(repositoryBuffer);
			
		// Append the snapshot repository profile information.
		appendSnapshotRepositoryProfile(repositoryBuffer);
	}


	/** Create a string that contains the snapshot profile */
	private void appendSnapshotProfile(StringBuffer finalBuffer)
	{
		// Retrieve array profile data from facade.
		Object[] formatArgs = new Object[1];
		// Detail blocks are gathered here in the same pass as the summary rows, so the whole
		// summary table can be written before any details.
		StringBuffer tempString = new StringBuffer(1024);
		Vector volumes = new Vector();
		int sequenceNum,tempSequenceNum;
		SnapshotVolumeInfo[] snapshotVolumeInfos = (m_Facade.getStorageArrayInfo()).getSnapshotVolumeInfos();
		StorageArrayInfo storageArrayInfo = m_Facade.getStorageArrayInfo();
		
		// Check if there are any snapshots
		if (storageArrayInfo.getSnapshotVolumeInfos().length == 0)
		{
			// Check is Snapshot Feature is enabled
			if(!storageArrayInfo.isCapabilityEnabled(12))
			{
				// No need to write it in the profile file
				finalBuffer.append("");
				return;
			}
			else
			{
				// Feature is enabled and there are No Snapshots defined so write to profile file
				appendIndentedString(finalBuffer, SamResource.getString("PROFILE_SNAPSHOTS"), 0);

				// Create the number of SnapshotVolumeInfos.
				formatArgs[0] = Integer.toString(snapshotVolumeInfos.length);
				// snapshotVolumeInfos is empty in this branch, so the count is always "0".
				appendIndentedString(finalBuffer, SamResource.getString("PROFILE_NUM_SNAPSHOTS"), formatArgs, 1);
				finalBuffer.append(m_NewLine);

				// Return here there is nothing more to do
				return;
			}
		}

		// Sort snapshot volume array in the order needed for output.
		for (int i = 0; i < snapshotVolumeInfos.length; i++)
		{
			// Snapshots are sorted by the volume group and offset of their base volume.
			Object baseVolume = snapshotVolumeInfos[i].getBaseVolumeInfo();

			// Insertion sort by the base volume's group sequence number, then by sector offset.
			// Because the comparison is strict, a snapshot with the same keys as an earlier one
			// goes after it.
			if (baseVolume instanceof VolumeInfo)
			{
				sequenceNum = ((VolumeInfo) baseVolume).getVolumeGroupInfo().getSequenceNum();

				int j;
				for (j = 0; j < volumes.size(); j++)
				{
					Object tempBaseVolume = ((SnapshotVolumeInfo) volumes.elementAt(j)).getBaseVolumeInfo();

					// Entries whose base is not a VolumeInfo are skipped during the comparison, so
					// they never act as an insertion point.
					if (tempBaseVolume instanceof VolumeInfo)
					{
						tempSequenceNum = ((VolumeInfo) tempBaseVolume).getVolumeGroupInfo().getSequenceNum();
	
						if (sequenceNum < tempSequenceNum || (sequenceNum == tempSequenceNum && ((VolumeInfo) baseVolume).getSectorOffset() < ((VolumeInfo) tempBaseVolume).getSectorOffset()))
						{
							volumes.insertElementAt(snapshotVolumeInfos[i], j);
							break;
						}
					}
				}
				// No larger key was found, so the snapshot goes at the end.
				if (j == volumes.size())
				{
					volumes.addElement(snapshotVolumeInfos[i]);
				}
			}
			else
			{
				// Snapshots whose base is not a VolumeInfo come first
				volumes.insertElementAt(snapshotVolumeInfos[i], 0);
			}
		}

		appendIndentedString(finalBuffer, SamResource.getString("PROFILE_SNAPSHOTS"), 0);
		finalBuffer.append(m_NewLine);

		// Add the Summary section of the snapshots section of the profile file.
		appendIndentedString(finalBuffer, SamResource.getString("PROFILE_SUMMARY_SUBSECTION"), 0);

		// Create the number of SnapshotVolumeInfos.
		formatArgs[0] = Integer.toString(volumes.size());
		appendIndentedString(finalBuffer, SamResource.getString("PROFILE_NUM_SNAPSHOTS"), formatArgs, 1);
		finalBuffer.append(m_NewLine);

		TextTablePrinter printer = new TextTablePrinter(this.getSnapshotSummaryTableHeaders());
		printer.setMaxColWidths(SUMMARY_VOL_MAX_COLUMN_WIDTH);
		printer.setIndentation(3);
		for (int i = 0; i < volumes.size(); i++)
		{
			printer.addRowData(this.getSnapshotSummaryTableRow((SnapshotVolumeInfo) volumes.elementAt(i)));
			tempString.append(getSnapshotProfile((SnapshotVolumeInfo) volumes.elementAt(i)));
			tempString.append(m_NewLine);
		}
		finalBuffer.append(printer.getColHeader());
		finalBuffer.append(m_NewLine);
		finalBuffer.append(printer.getTableData());
		finalBuffer.append(m_NewLine);

		// Add the details section of the snapshots section to the profile file.
		appendIndentedString(finalBuffer, SamResource.getString("PROFILE_DETAILS_SUBSECTION"), 0);
		finalBuffer.append(tempString);
	}
	
	/**
	 * Writes the repository section: a summary table of repository volumes sorted by group and
	 * offset, then a detail block for each. Nothing is written when there are no snapshots and
	 * capability 12 is disabled.
	 */
	private void appendSnapshotRepositoryProfile(StringBuffer finalString)
	{
		// Retrieve array profile data from facade.
		Object[] formatArgs = new Object[1];
		// Holds the detail blocks until the summary table has been written.
		StringBuffer tempString = new StringBuffer(1024);
		Vector volumes = new Vector();
		Vector tempVolumes = new Vector();
		VolumeInfo[] volumeInfos = (m_Facade.getStorageArrayInfo()).getVolumeInfos();


		StorageArrayInfo storageArrayInfo = m_Facade.getStorageArrayInfo();
		
		
		if (storageArrayInfo.getSnapshotVolumeInfos().length == 0)
		{
			// Check is Snapshot Feature is enabled
			if(!storageArrayInfo.isCapabilityEnabled(12))
			{
				// No need to write it in the profile file
				return;
			}
			else
			{
				// Feature is enabled and there are No Snapshots defined so write to profile file
				appendIndentedString(finalString, SamResource.getString("PROFILE_REPOSITORIES"), 0);
	
				// Determine the number of repository in the array.
				formatArgs[0] = Integer.toString(volumes.size());
				// volumes is still empty on this path, so the count is always "0".
				appendIndentedString(finalString, SamResource.getString("PROFILE_NUM_REPOSITORIES"), formatArgs, 1);
				finalString.append(m_NewLine);
	
				// Return here there is nothing more to do
				return;
			}
		}
		else
		{
			// Collect the repository volumes.
			for (int i = 0; i < volumeInfos.length; i++)
			{
				// Only volumes flagged as repositories are collected; nothing else reaches the
				// table.
				if (volumeInfos[i].isRepository())
				{
					tempVolumes.addElement(volumeInfos[i]);
				}
			}

			// Sort repositories in the order needed for output.
			for (int i = 0; i < tempVolumes.size(); i++)
			{
				// Repositories are sorted by group and offset.
				int sequenceNum = ((VolumeInfo) tempVolumes.elementAt(i)).getVolumeGroupInfo().getSequenceNum();

				int j;
				for (j = 0; j < volumes.size(); j++)
				{
					int tempSequenceNum = ((VolumeInfo) volumes.elementAt(j)).getVolumeGroupInfo().getSequenceNum();

					// Compare the sequence number. 
					if ((sequenceNum < tempSequenceNum) || ((sequenceNum == tempSequenceNum) && (((VolumeInfo) tempVolumes.elementAt(i)).getSectorOffset() < ((VolumeInfo) volumes.elementAt(j)).getSectorOffset())))
					{
						// Same ordering as the snapshot sort: group sequence first, then sector
						// offset. Equal keys keep their collection order.
						volumes.insertElementAt(tempVolumes.elementAt(i), j);
						break;
					}
				}
				// No larger key was found, so the repository goes at the end.
				if (j == volumes.size())
				{
					volumes.addElement(tempVolumes.elementAt(i));
				}
			}
		}
		
		appendIndentedString(finalString, SamResource.getString("PROFILE_REPOSITORIES"), 0);
		finalString.append(m_NewLine);

		// Add the Summary section of the repositories section of the profile file.
		appendIndentedString(finalString, SamResource.getString("PROFILE_SUMMARY_SUBSECTION"), 0);

		// Determine the number of repository in the array.
		formatArgs[0] = Integer.toString(volumes.size());
		appendIndentedString(finalString, SamResource.getString("PROFILE_NUM_REPOSITORIES"), formatArgs, 1);
		finalString.append(m_NewLine);

		// Find utilization for all repositories.
		this.getRepositoryUtilizationList();

		// Use the text table printer to print out the repository information. 
		TextTablePrinter printer = new TextTablePrinter(getRepositorySummaryTableHeaders());
		printer.setMaxColWidths(SUMMARY_REP_MAX_COLUMN_WIDTH);
		printer.setIndentation(3);
		for (int i = 0; i < volumes.size(); i++)
		{
			printer.addRowData(getRepositorySummaryTableRow((VolumeInfo) volumes.elementAt(i)));
			tempString.append(getRepositoryProfile((VolumeInfo) volumes.elementAt(i)));
			tempString.append(m_NewLine);
		}
		finalString.append(printer.getColHeader());
		finalString.append(m_NewLine);
		finalString.append(printer.getTableData());
		finalString.append(m_NewLine);

		// Add the details section of the repositories section to the profile file.
		appendIndentedString(finalString, SamResource.getString("PROFILE_DETAILS_SUBSECTION"), 0);
		finalString.append(tempString);
		
	}


	/**  Add the Storage Array's information to the profile. */
	private void appendSummarySection(StringBuffer tempBuffer)
	{
		// Counts of certified and uncertified drives.
		int uncertifiedDriveCount = 0;
		// Both counts skip removed drives and drives whose status value is 4. Their sum therefore
		// equals the drive count printed later.
		int certifiedDriveCount = 0;		
		
		// Create arguments and retrieve the StorageArrayInfo.
		Object[] formatArgs = new Object[1];
		StorageArrayInfo storageArrayInfo = m_Facade.getStorageArrayInfo();
				
		// Append the storage array's label as the profile header.
		formatArgs[0] = storageArrayInfo.getUserAssignedLabel();
		appendIndentedString(tempBuffer, SamResource.getString("PROFILE_TEXT_HEADER"), formatArgs, 0);
		tempBuffer.append(m_NewLine);

		// Count the certified and uncertified drives that are present.
		DriveInfo[] driveInfos = storageArrayInfo.getDriveInfos();
		for(int i=0;i<driveInfos.length;i++)
		{
			if(!driveInfos[i].getRemoved() && driveInfos[i].getStatus().getValue() != 4)
			{
				if(driveInfos[i].getUncertified())
					uncertifiedDriveCount++;
				else
					certifiedDriveCount++;
			}
		}
		
		// Check whether to add the notes section to the profile or not.
		if(uncertifiedDriveCount>0)
		{
			// Add the notes section to the profile.
			appendIndentedString(tempBuffer, SamResource.getString("PROFILE_NOTES"), 0);
			// Picks the singular or plural note text, depending on the number of uncertified
			// drives.
			if(uncertifiedDriveCount>1)
				appendIndentedString(tempBuffer, SamResource.getString("PROFILE_UNCERTIFIED_DRIVES"), 1);
			else
				appendIndentedString(tempBuffer, SamResource.getString("PROFILE_UNCERTIFIED_DRIVE"), 1);
			tempBuffer.append(m_NewLine);
		}
		
		// Add the summary section to the profile.
		appendIndentedString(tempBuffer, SamResource.getString("PROFILE_SUMMARY"), 0);

		// Add the number of controllers, skipping those with status 3.
		ControllerInfo[] controllerInfos = storageArrayInfo.getControllerInfos();

		// Controllers with status value 3 are left out of the count.
		int count = 0;
		for (int i = 0; i < controllerInfos.length; i++)
			if (controllerInfos[i].getStatus().getValue() != 3)
				count++;

		formatArgs[0] = Integer.toString(count);
		appendIndentedString(tempBuffer, SamResource.getString("PROFILE_NUM_CONTROLLERS"), formatArgs, 1);

		// Add the number of volume groups to the profile information.
		formatArgs[0] = Integer.toString(storageArrayInfo.getVolumeGroupInfos().length);
		appendIndentedString(tempBuffer, SamResource.getString("PROFILE_NUM_GROUPS"), formatArgs, 1);

		// Add the volume information to the summary section of the profile.
		VolumeInfo[] volumeInfos = storageArrayInfo.getVolumeInfos();

		int volumeCount = 0;
		int repositoryCount = 0;
		int mirrorRepositoryCount = 0;
		for (int i = 0; i < volumeInfos.length; i++)
		{
			// isRepository is tested first, so a repository volume is never counted as a mirror
			// repository, whatever its volume type.
			if (volumeInfos[i].isRepository())
				repositoryCount++; 
			else if (volumeInfos[i].getVolumeType() == 3)
				mirrorRepositoryCount++;
			else
				volumeCount++;
		}

		formatArgs[0] = Integer.toString(volumeCount);
		appendIndentedString(tempBuffer, SamResource.getString("PROFILE_NUM_STANDARD_VOLUMES"), formatArgs, 1);

		// Add the number of mirror repositories when remote mirroring is active.
		if (storageArrayInfo.isPremiumFeatureEnabled(13)
				&& storageArrayInfo.getRemoteMirroringActive())
		{
			formatArgs[0] = Integer.toString(mirrorRepositoryCount);
			appendIndentedString(tempBuffer, SamResource.getString("PROFILE_NUM_MIRROR_REPOSITORY"), formatArgs, 1);
		}

		// Check the capabilites that are enabled within the array.
		if (storageArrayInfo.isCapabilityEnabled(12) || (storageArrayInfo.getSnapshotVolumeInfos().length > 0))
		{
			// Snapshot capability is enabled so include information about repositories and snapshots.
			formatArgs[0] = Integer.toString(repositoryCount);
			appendIndentedString(tempBuffer, SamResource.getString("PROFILE_NUM_REPOSITORIES"), formatArgs, 1);

			formatArgs[0] = Integer.toString(storageArrayInfo.getSnapshotVolumeInfos().length);
			appendIndentedString(tempBuffer, SamResource.getString("PROFILE_NUM_SNAPSHOTS"), formatArgs, 1);
		}

		// Check if there are any volumes that are missing.
		if (storageArrayInfo.getGhostVolumeInfos().length > 0)
		{
			formatArgs[0] = Integer.toString(storageArrayInfo.getGhostVolumeInfos().length);
			appendIndentedString(tempBuffer, SamResource.getString("PROFILE_NUM_MISSING_VOLUMES"), formatArgs, 1);
		}

		// Check if there are any mirror relationships.
		if ((storageArrayInfo.isPremiumFeatureEnabled(13) && storageArrayInfo.getRemoteMirroringActive()) ||
				(storageArrayInfo.getMirrorProxyVolumeInfos().length > 0))
		{
			formatArgs[0] = Integer.toString(storageArrayInfo.getMirrorProxyVolumeInfos().length);
			appendIndentedString(tempBuffer, SamResource.getString("PROFILE_NUM_MIRRORS"), formatArgs, 1);
		}

		// Add the drive information.
		driveInfos = storageArrayInfo.getDriveInfos();
		// Same filter as the certified and uncertified counts above.
		count = 0;
		for (int i = 0; i < driveInfos.length; i++)
			if (!driveInfos[i].getRemoved() && driveInfos[i].getStatus().getValue() != 4)
				count++;
		formatArgs[0] = Integer.toString(count);
		appendIndentedString(tempBuffer, SamResource.getString("PROFILE_NUM_DRIVES"), formatArgs, 1);
		
		// The certified/uncertified breakdown is indented one level below the drive total, and
		// appears only when some drive is uncertified.
		if(uncertifiedDriveCount>0)
		{
			// Output certified and uncertified drive information.
			formatArgs[0] = Integer.toString(certifiedDriveCount);
			appendIndentedString(tempBuffer,SamResource.getString("PROFILE_NUM_CERTIFIED_DRIVES"), formatArgs, 2);
	
			formatArgs[0] = Integer.toString(uncertifiedDriveCount);
			appendIndentedString(tempBuffer,SamResource.getString("PROFILE_NUM_UNCERFIED_DRIVES"), formatArgs, 2);
		}
		
		// Add the access volume information.
		LunMappingInfo[] lunMappingInfos = storageArrayInfo.getLunMappingInfos();
		StringBuffer localString = new StringBuffer();
		Vector lunNums = new Vector();
	
		for (int i = 0; i < lunMappingInfos.length; i++)
		{
			if (lunMappingInfos[i].getAccessVolumeInfo() != null)
			{
				// LUNs are kept in mapping order, and duplicates are kept.
				lunNums.addElement(new Integer(lunMappingInfos[i].getLun()));
			}
		}

		if (lunNums.size() > 0)
		{
			// The separator goes between items only; for LUNs 31 and 7 the result is "31",
			// separator, "7", with none after the last.
			for (int i = 0; i < lunNums.size() - 1; i++)
			{
				localString.append(((Integer) lunNums.elementAt(i)).intValue());
				localString.append(SamResource.getString("LIST_SEPERATOR"));
			}
			localString.append(((Integer) lunNums.elementAt(lunNums.size() - 1)).intValue());
			formatArgs[0] = localString;
			appendIndentedString(tempBuffer, SamResource.getString("PROFILE_ACCESS_VOLUME"), formatArgs, 1);
		}
		else
		{
			appendIndentedString(tempBuffer, SamResource.getString("PROFILE_ACCESS_VOLUME_NONE"), 1);
		}

		// PROFILE_DEFAULT_HOST_TYPE takes two arguments, so the array is widened here and reset to
		// one element below.
		formatArgs = new Object[2];

		// An index at or past the end of the host port type list prints NOT_AVAILABLE instead of a
		// label. The index itself is still printed as the second argument.
		if (storageArrayInfo.getHostPortType().length <= storageArrayInfo.getDefaultHostPortTypeIndex())
			formatArgs[0] = SamResource.getString("NOT_AVAILABLE");
		else
			formatArgs[0] = HostTypeLabelTranslator.getTranslatedLabel(storageArrayInfo.getHostPortType()[storageArrayInfo.getDefaultHostPortTypeIndex()].getValue());
		
		formatArgs[1] = new Integer(storageArrayInfo.getDefaultHostPortTypeIndex());
		appendIndentedString(tempBuffer, SamResource.getString("PROFILE_DEFAULT_HOST_TYPE"), formatArgs, 1);

		formatArgs = new Object[1];

		localString = new StringBuffer(storageArrayInfo.getSaInfo().getFwPrefix());
		// The space is added only when a prefix exists; with an empty prefix the text is just the
		// version string.
		if (localString.length() > 0)
			localString.append(" ");
		localString.append(Convert.toVersionString(storageArrayInfo.getSaInfo().getFwVersion()));
		formatArgs[0] = localString;
		appendIndentedString(tempBuffer, SamResource.getString("PROFILE_FIRMWARE_VERSION"), formatArgs, 1);

		formatArgs[0] = (storageArrayInfo.getSaInfo()).getNvsramVersion();
		// An empty NVSRAM version string is shown as NOT_AVAILABLE.
		if (((String) formatArgs[0]).length() == 0)
			formatArgs[0] = SamResource.getString("NOT_AVAILABLE");
		appendIndentedString(tempBuffer, SamResource.getString("PROFILE_NVSRAM_VERSION"), formatArgs, 1);

		SACache cache = storageArrayInfo.getCache();
		formatArgs[0] = Integer.toString(cache.getDemandFlushThreshold());
		appendIndentedString(tempBuffer, SamResource.getString("PROFILE_START_CACHE_FLUSH"), formatArgs, 1);

		formatArgs[0] = Integer.toString(cache.getDemandFlushAmount());
		appendIndentedString(tempBuffer, SamResource.getString("PROFILE_STOP_CACHE_FLUSH"), formatArgs, 1);

		// Output the cache block size, in Kilobytes.
		formatArgs[0] = Integer.toString(cache.getCacheBlkSize() / 1024);
		// The block size is converted to kilobytes by integer division, e.g. 16384 gives "16". Any
		// size below 1024 shows as "0".
		appendIndentedString(tempBuffer, SamResource.getString("PROFILE_SA_CACHE_BLOCK_SIZE"), formatArgs, 1);

		// Add the media scan period to the profile.
		formatArgs[0] = new Integer(storageArrayInfo.getMediaScanPeriod());
		// A media scan period of 0 is printed as the DISABLED text instead of the number.
		if (((Integer) formatArgs[0]).intValue() == 0)
		{
			formatArgs[0] = SamResource.getString("DISABLED");
		}
		appendIndentedString(tempBuffer, SamResource.getString("PROFILE_SA_MEDIA_SCAN_DURATION"), formatArgs, 1);

		// Output the preferred target port ID.		
		// Determine the type of the first present tray.
		TrayType type;
		// If tray slot 0 is empty, slot 1 is used; slot 1 must then be present.
		if (storageArrayInfo.getTrayInfos()[0] != null)
			type = (storageArrayInfo.getTrayInfos()[0]).getType();
		else
			type = (storageArrayInfo.getTrayInfos()[1]).getType();
		
		// For tray type value 8 the preferred ID is shown as not applicable; otherwise it is the
		// world wide name from getSafeId.
		if (type.getValue() != 8)
			formatArgs[0] = SamUtilities.byteToString((storageArrayInfo.getSafeId()).getWorldWideName(), false);
		else
			formatArgs[0] = SamResource.getString("NOT_APPLICABLE_PREFERRED_ID");

		// Add the preferred target port ID to the summary section of the profile.
		appendIndentedString(tempBuffer, SamResource.getString("PROFILE_SAFE_ID"), formatArgs, 1);
		
		tempBuffer.append(m_NewLine);
	}

	/**
	 *  Generates the sub-section(s) detailing the trays that are configured in the
	 *  storage array described by m_Facade
	 */
	private void appendTrayProfile( StringBuffer tempString)
	{	
		TrayInfo []trayInfos;
		
		trayInfos = m_Facade.getStorageArrayInfo().getTrayInfos();
		appendIndentedString( tempString, SamResource.getString("PROFILE_TRAYS"), 0);
		for (int trayIndex = 0; trayIndex < trayInfos.length; trayIndex++)
		{
			tempString.append(getTrayProfile( trayInfos[trayIndex], m_Facade.getStorageArrayInfo()));
			tempString.append( m_NewLine);
		}
	}

	/**
	 *  Generates the section detailing the volume group described by the VolumeGroupInfo object
	 *  passed in as an argument. 
	 */
	private void appendVolumeGroupProfile( VolumeGroupInfo volGroup, StringBuffer tempString)
	{	
		int j,k;
		
		// Array inserted into the localized strings
		Object formatArgs[] = new Object[1];
		
		// Vector used to arrange the order of the volumes and freespace sub-elements of this volume group
		Vector localRepresentation = new Vector();
	
		DriveInfo driveInfos[] = m_Facade.getStorageArrayInfo().getDriveInfosInVolGroup( volGroup.getVolumeGroupRef());
		VolumeInfo volumeInfos[] = m_Facade.getStorageArrayInfo().getVolumeInfosInVolGroup( volGroup.getVolumeGroupRef());
		
		// store the volumes sorted by their location in the volume group
		for ( j = 0; j < volumeInfos.length; j++)			
		{
			for ( k = 0; k < localRepresentation.size(); k++)
			{
				// Only a strictly smaller offset moves a volume ahead, so volumes with equal
				// offsets keep their input order.
				if (volumeInfos[j].getSectorOffset() < ((VolumeInfo)localRepresentation.elementAt( k)).getSectorOffset())
				{
					localRepresentation.insertElementAt( volumeInfos[j], k);
					break;
				}
			}
			// After an insert the vector has grown, so k is below the size and the element is not
			// added twice; k equals the size only when no larger offset was found, which is also
			// the path an empty vector takes.
			if (k == localRepresentation.size()) 
				localRepresentation.addElement( volumeInfos[j]);
		}
		
		// write out the volume group description
		formatArgs = new Object[2];
		formatArgs[0] = Integer.toString(volGroup.getSequenceNum());
		formatArgs[1] = Integer.toString(volGroup.getRaidLevel().getValue());
		appendIndentedString(tempString, SamResource.getString("PROFILE_VOLUME_GROUP_LABEL"), formatArgs, 1);
		if( volGroup.getOffline())
			formatArgs[0] = SamResource.getString("OFFLINE");
		 else
			formatArgs[0] = SamResource.getString("ONLINE");		
		// The second slot still held the RAID level from the label line; it is cleared before the
		// status line is written.
		formatArgs[1] = "";
		appendIndentedString(tempString, SamResource.getString("PROFILE_STATUS"), formatArgs, 2);
		
		formatArgs = new Object[1];
		
		int ownership = 0;
		// ownership stays 1 while every volume so far is on slot A and 2 while every one is on
		// slot B; the first volume that breaks this sets 3, lists both slots and ends the loop.
		for ( j = 0; j < localRepresentation.size(); j ++)
		{
			if( ((VolumeInfo)localRepresentation.elementAt(j)).getCurrentManagerInfo().getControllerSlotName().equals("A") &&
					ownership != 2)
			{
				ownership = 1;
				formatArgs[0] = "A";
			}
			else if(((VolumeInfo)localRepresentation.elementAt(j)).getCurrentManagerInfo().getControllerSlotName().equals("B") &&
					ownership != 1)
			{
				ownership = 2;
				formatArgs[0] = "B";
			}
			else
			{
				//owns both
				ownership = 3;
				formatArgs[0] = new StringBuffer("A").append(SamResource.getString("LIST_SEPERATOR")).append("B").toString();
				break;
			}
		}

		appendIndentedString(tempString, SamResource.getString("PROFILE_GROUP_OWNER"), formatArgs, 2);

		FreeExtentInfo []freeExtents;
		freeExtents = m_Facade.getStorageArrayInfo().getFreeExtentInfosInVolGroup( volGroup.getVolumeGroupRef());
		// merge the free extents into the list by their location in the volume group
		for ( j = 0; j < freeExtents.length; j++)			
		{
			for ( k = 0; k < localRepresentation.size(); k++)
			{
				// The vector already holds the sorted volumes, so each free extent is compared
				// against both volumes and earlier free extents by sector offset; an extent whose
				// offset equals a volume's lands after it.
				if (localRepresentation.elementAt(k) instanceof VolumeInfo && freeExtents[j].getSectorOffset() <  ((VolumeInfo)localRepresentation.elementAt(k)).getSectorOffset() ||
						localRepresentation.elementAt(k) instanceof FreeExtentInfo && freeExtents[j].getSectorOffset() <  ((FreeExtentInfo)localRepresentation.elementAt(k)).getSectorOffset())
				{
					localRepresentation.insertElementAt( freeExtents[j], k);
					break;
				}
			}
			if (k == localRepresentation.size()) 
				localRepresentation.addElement( freeExtents[j]);
		}

		for ( j = 0; j < localRepresentation.size(); j++)
		{
			if (localRepresentation.elementAt(j) instanceof VolumeInfo )
			{
				formatArgs = new Object[2];
				formatArgs[0] = ((VolumeInfo)localRepresentation.elementAt(j)).getUserAssignedLabel();
				formatArgs[1] = SamResource.createCapacityString( ((VolumeInfo)localRepresentation.elementAt(j)).getCapacity());				
				appendIndentedString(tempString, SamResource.getString( "PROFILE_VOLUME_LABEL"), formatArgs, 2);
			}
			else if (localRepresentation.elementAt(j) instanceof FreeExtentInfo)
			{
				formatArgs = new Object[1];
				formatArgs[0] = SamResource.createCapacityString(((FreeExtentInfo)localRepresentation.elementAt(j)).getRawCapacity());
				appendIndentedString(tempString, SamResource.getString("PROFILE_FREE_CAPACITY_LABEL"), formatArgs, 2);
			}
		}
		driveInfos = sortDrivesIntoPieceOrder( driveInfos);
		
		appendIndentedString(tempString, SamResource.getString("PROFILE_ASSOCIATED_DRIVES_LABEL"), 2);
		for ( j = 0; j < driveInfos.length; j++)
		{
			// Removed drives are left out of the list entirely.
			if(!driveInfos[j].getRemoved())
			{
			    if ( !driveInfos[j].getHotSpare())
			    {					   	   
					formatArgs = new Object[2];
					formatArgs[0] = Integer.toString(driveInfos[j].getLocationInfo().getTrayInfo().getTrayId());
					formatArgs[1] = Integer.toString(driveInfos[j].getLocationInfo().getSlot());
					appendIndentedString(tempString, SamResource.getString("PROFILE_DRIVE_AT"), formatArgs, 3);					   	   
			    }
			    else
			    {
					// A hot spare also prints the tray and slot of the drive it spares for, so
					// getSparedForDriveInfo must return a drive here.
					DriveInfo sparedFor = driveInfos[j].getSparedForDriveInfo();
					
					formatArgs = new Object[4];
					formatArgs[0] = Integer.toString(driveInfos[j].getLocationInfo().getTrayInfo().getTrayId());
					formatArgs[1] = Integer.toString(driveInfos[j].getLocationInfo().getSlot());
					formatArgs[2] = Integer.toString(sparedFor.getLocationInfo().getTrayInfo().getTrayId());
					formatArgs[3] = Integer.toString(sparedFor.getLocationInfo().getSlot());
					appendIndentedString(tempString, SamResource.getString("PROFILE_HOTSPARE_DRIVE_AT"), formatArgs, 3);				   	 
			    }					
			}
		}
		tempString.append( m_NewLine);						
	}

	/**
	 *  Generates the volume groups section for the storage array described by m_Facade.
	 */
	private void appendVolumeGroupSection( StringBuffer tempString)
	{	
		int j,k;	
		VolumeGroupInfo []volumgGroups;
		
		// Array inserted into the localized strings
		Object formatArgs[] = new Object[1];
		
		// Vector used to arrange the volume groups by their sequence number
		Vector localRepresentation = new Vector();

		volumgGroups = m_Facade.getStorageArrayInfo().getVolumeGroupInfos();

		// store the volume groups sorted by their sequence number
		for ( j = 0; j < volumgGroups.length; j++)			
		{
			for ( k = 0; k < localRepresentation.size(); k++)
			{
				if ( volumgGroups[j].getSequenceNum() < ((VolumeGroupInfo)localRepresentation.elementAt( k)).getSequenceNum())
				{
					localRepresentation.insertElementAt( volumgGroups[j], k);
					break;
				}
			}
			if (k == localRepresentation.size()) 
				localRepresentation.addElement( volumgGroups[j]);
		}
		
		// write out the description of the volume groups section
		appendIndentedString(tempString, SamResource.getString ("PROFILE_VOLUME_GROUPS"), 0);
		// Every group is added exactly once, so this count equals the number returned by the
		// facade.
		formatArgs[0] = Integer.toString( localRepresentation.size());
		appendIndentedString( tempString, SamResource.getString("PROFILE_NUM_GROUPS"), formatArgs, 1);
		tempString.append( m_NewLine);		
		
		// write out the various sub-elements in each of the volume groups
		for ( j = 0; j < localRepresentation.size(); j++)
			appendVolumeGroupProfile( ((VolumeGroupInfo)localRepresentation.elementAt(j)), tempString);
	}

	/**
	 *  Writes the volume section detailing the volume described by the VolumeInfo object 
	 *  passed in as an argument.
	 */
	private void appendVolumeProfile( VolumeInfo volume, StringBuffer  tempBuffer)
	{
		Object formatArgs[] = new Object[1];
		
		Vector volProperties;			

		formatArgs[0] = volume.getUserAssignedLabel();
		appendIndentedString(tempBuffer, SamResource.getString("PROFILE_VOLUME"), formatArgs, 1);
	
		// List out the various fixed properties associated with a volume
		volProperties = getVolumeBaseProperties( volume);
		int numElements = volProperties.size();
		for ( int i = 0; i < numElements; i++)
			appendIndentedString(tempBuffer, volProperties.elementAt(i).toString(), 2);
		
		// Compute the additional properties associated with volume and add them to the profile
		volProperties = getAdditionalVolumeProperties( volume);
		numElements = volProperties.size();
		for ( int i = 0; i < numElements; i++)
			appendIndentedString(tempBuffer, volProperties.elementAt(i).toString(), 2);
	}

	/**
	 *  Write out an individual subsection for each volume
	 *  that is configured for the storage array described by m_Facade.
	 */
	private void appendVolumeProfiles( StringBuffer finalBuffer)
	{	
		// the volumes are displayed sorted by the sequence number of their volume group,
		// then by their location within the volume group
		Object formatArgs[] = new Object[1];
		TextTablePrinter tabulator;
		StringBuffer tableBuffer = new StringBuffer(1024);
		
		int j,k;	
		VolumeInfo []volumes;
		
		// Vector holding the standard volumes before they are sorted
		Vector tempRepresentation = new Vector();
		// Vector used to arrange the volumes according to the order in which they are contained in the list of volume groups
		Vector localRepresentation = new Vector();
		
		volumes = m_Facade.getStorageArrayInfo().getVolumeInfos();
		
		// leave out the repository volumes and the volumes of type 3
		for ( j = 0; j < volumes.length; j++)
			if (!volumes[j].isRepository() && volumes[j].getVolumeType() != 3)
				tempRepresentation.addElement( volumes[j]);
		
		// if there are no standard volumes then write the appropriate section
		if ( tempRepresentation.size() == 0)
		{
			// With no standard volumes, only the header and a count of 0 are written; the summary
			// table and details subsection are skipped.
			appendIndentedString(finalBuffer, SamResource.getString ("PROFILE_STANDARD_VOLUMES"), 0);
			formatArgs[0] = Integer.toString( tempRepresentation.size());
			appendIndentedString( finalBuffer, SamResource.getString("PROFILE_NUM_STANDARD_VOLUMES"), formatArgs, 1);
			finalBuffer.append( m_NewLine);
			return;
		}
			
		for ( j = 0; j < tempRepresentation.size(); j++)			
		{
			int sequence = ((VolumeInfo)tempRepresentation.elementAt( j)).getVolumeGroupInfo().getSequenceNum();
			
			for ( k = 0; k < localRepresentation.size(); k++)
			{
				int sequence1 = ((VolumeInfo)localRepresentation.elementAt( k)).getVolumeGroupInfo().getSequenceNum();

				// Volumes sort by group sequence number first, then by sector offset within the
				// same group, matching the order of the volume groups section.
				if ( sequence < sequence1 ||
						sequence == sequence1 && ((VolumeInfo)tempRepresentation.elementAt( j)).getSectorOffset() < ((VolumeInfo)localRepresentation.elementAt( k)).getSectorOffset())
				{
					localRepresentation.insertElementAt( tempRepresentation.elementAt( j), k);
					break;
				}
			}
			if (k == localRepresentation.size()) 
				localRepresentation.addElement( tempRepresentation.elementAt( j));
		}	
		
		// write out the standard volumes section header and its summary
		appendIndentedString(finalBuffer, SamResource.getString ("PROFILE_STANDARD_VOLUMES"), 0);	
		finalBuffer.append( m_NewLine);		

		appendIndentedString(finalBuffer, SamResource.getString ("PROFILE_SUMMARY_SUBSECTION"), 0);
		formatArgs[0] = Integer.toString( localRepresentation.size());
		appendIndentedString( finalBuffer, SamResource.getString("PROFILE_NUM_STANDARD_VOLUMES"), formatArgs, 1);
		finalBuffer.append( m_NewLine);		
		
		tabulator =  new TextTablePrinter ( getVolumeSummaryTableHeaders());
		tabulator.setMaxColWidths( SUMMARY_VOL_MAX_COLUMN_WIDTH);
		tabulator.setIndentation( 3);
		
		// add each volume to the summary table and append its details to the details buffer
		for ( j = 0; j < localRepresentation.size(); j++)
		{
			tabulator.addRowData( getVolumeSummaryTableRow( (VolumeInfo)localRepresentation.elementAt( j)));
			// Details go to a separate buffer while rows are added, because the table text is only
			// produced after all rows are in, and the details are placed after it.
			appendVolumeProfile( (VolumeInfo)localRepresentation.elementAt( j), tableBuffer);
			tableBuffer.append( m_NewLine);
		}	
		
		finalBuffer.append( tabulator.getColHeader()).append( m_NewLine);
		finalBuffer.append( tabulator.getTableData()).append( m_NewLine);
		
		appendIndentedString(finalBuffer, SamResource.getString ("PROFILE_DETAILS_SUBSECTION"), 0);
	
		finalBuffer.append( tableBuffer);
	}

	/**
	 *  Combines the drive's volume group assignment, hot spare setting and status
	 *  into a byte of flags describing the drive's state
	 */
	public static byte calculateDriveStatus( DriveInfo drive)
	{
		// Bit 0x04 means the drive is in a volume group, 0x02 a hot spare, 0x01 status value 1 and
		// 0x10 status value 4. For example, a hot spare in a group with status 1 gives 0x04 | 0x02
		// | 0x01 = 0x07, which getAdditionalDriveData maps to PROFILE_HOT_SPARE_INUSE.
		byte status = 0;
		
		if (drive.getVolumeGroupInfo() != null)
			status = (byte)(status | 0x04);
		if ( drive.getHotSpare())
			status = (byte)(status | 0x02);
		
		switch (drive.getStatus().getValue())
		{
			case 1:
				status = (byte)(status | 0x01);
				break;
			case 3:
				// Status 3 replaces the whole byte with 8, dropping the group and hot-spare bits,
				// so a drive with this status always reports exactly 0x08.
				status = (byte)8;
				break;
			case 4:
			    status = (byte)(status | 0x10);
				break;
			case 2:
			default:
				break;
		}
		return status;
	}

	/**
	 *  Comparison function to be used in the function that sorts lun mappings.
	 *  Mappings with equal labels never compare as equal.
	 */
	private int compareLunMappings( LunMappingInfo mapping1, LunMappingInfo mapping2)
	{
		String label1, label2;
		Object formatArgs[] = new Object[1];
		
		// Mapping types 1 and 3 share the volume label format, taking the label from the volume or
		// the snapshot volume; unknown types get an empty label, which sorts before any non-empty
		// one.
		switch ( mapping1.getMappingType())
		{
			case 0:
				label1 = SamResource.getString("GHOST_VOLUME");
				break;
			case 1:
				formatArgs[0] = mapping1.getVolumeInfo().getUserAssignedLabel();
				label1 = MessageFormat.format(SamResource.getString("PROFILE_LUN_MAPPING_VOLUME"), formatArgs);
				break;
			case 2:
				label1 = SamResource.getString("PROFILE_LUN_MAPPING_ACCESS_VOLUME");
				break;
			case 3:
				formatArgs[0] = mapping1.getSnapshotVolumeInfo().getUserAssignedLabel();
				label1 = MessageFormat.format(SamResource.getString("PROFILE_LUN_MAPPING_VOLUME"), formatArgs);
				break;
			default:
				label1 = "";
				break;
				
		}
		switch ( mapping2.getMappingType())
		{
			case 0:
				label2 = SamResource.getString("GHOST_VOLUME");
				break;
			case 1:
				formatArgs[0] = mapping2.getVolumeInfo().getUserAssignedLabel();
				label2 = MessageFormat.format(SamResource.getString("PROFILE_LUN_MAPPING_VOLUME"), formatArgs);
				break;
			case 2:
				label2 = SamResource.getString("PROFILE_LUN_MAPPING_ACCESS_VOLUME");
				break;
			case 3:
				formatArgs[0] = mapping2.getSnapshotVolumeInfo().getUserAssignedLabel();
				label2 = MessageFormat.format(SamResource.getString("PROFILE_LUN_MAPPING_VOLUME"), formatArgs);
				break;
			default:
				label2 = "";
				break;
				
		}	
		int returnValue = label1.compareTo( label2);
		
		
		// Because equal labels give 1, compare(a, b) and compare(b, a) both return 1 for two
		// mappings with the same label, so swapping the arguments does not flip the sign.
		if ( returnValue == 0)
			returnValue = 1;
		
		return returnValue;
	}

	/**
	 * Converts an IP address held in an int into its dotted form,
	 * most significant byte first
	 */
	private static String convertIPAddress (int IPAddress)
	{
		StringBuffer tempString = new StringBuffer("");

		int ipBit = IPAddress;
		int addr = ipBit;
		// Each byte is brought to the top, and the signed shift right by 24 then copies its sign
		// bit, which the 0xFF mask strips. For example, 0xC0A80101 >> 24 gives 0xFFFFFFC0, and the
		// mask leaves 192; the whole address reads 192, 168, 1, 1 joined by the separator.
		addr = addr >> 24;
		addr = addr & 0xFF;
		tempString.append(Integer.toString(addr));
		tempString.append(SamResource.getString("IP_ADDRESS_SEPERATOR"));
		
		addr = ipBit;
		addr = addr << 8;
		addr = addr >> 24;
		addr = addr & 0xFF;
		tempString.append(Integer.toString(addr));
		tempString.append(SamResource.getString("IP_ADDRESS_SEPERATOR"));

		addr = ipBit;
		addr = addr << 16;
		addr = addr >> 24;
		addr = addr & 0xFF;
		tempString.append(Integer.toString(addr));
		tempString.append(SamResource.getString("IP_ADDRESS_SEPERATOR"));

		addr = ipBit;
		// Without the mask, a last byte of 0x80 or more would print as a negative number after the
		// signed shift.
		addr = addr << 24;
		addr = addr >> 24;
		addr = addr & 0xFF;
		tempString.append(Integer.toString(addr));

		return tempString.toString();
	}
		
	/**
	 *  Writes out the additional information involving a drive and its current state.
	 */
	private String getAdditionalDriveData( DriveInfo drive)
	{
		Object formatArgs[] = new Object[1];
				
		StringBuffer tempString = new StringBuffer("");
		
		// removed drives and drives with status 4 get no additional data
		if ( drive.getRemoved() || drive.getStatus().getValue() == 4)
			return tempString.toString();
		
		// Every value the byte can hold here is below 0x20, so widening it to int keeps it
		// positive and the case labels match.
		int status = calculateDriveStatus( drive);
		
		// Paired cases differ only in bit 0x01, or 0x04 for the bypassed pair, so those bits do
		// not change the mode shown.
		switch ( status)
		{
			case 0x00:
			case 0x01:
				formatArgs[0] = SamResource.getString("UNASSIGNED");
				break;
			case 0x02:
			case 0x03:
				formatArgs[0] = SamResource.getString("PROFILE_HOT_SPARE_STANDBY");
				break;
			case 0x04:
			case 0x05:
				formatArgs[0] = SamResource.getString("ASSIGNED");
				break;
			case 0x06:
			case 0x07:
				formatArgs[0] = SamResource.getString("PROFILE_HOT_SPARE_INUSE");
				break;
			case 0x08:
				formatArgs[0] = SamResource.getString("REPLACED");
				break;
			case 0x10:
			case 0x14:
				formatArgs[0] = SamResource.getString("BYPASSED");
				break;
			default:
				break;
				 
		}
		appendIndentedString(tempString, SamResource.getString("PROFILE_MODE"), formatArgs, 2);
 
		// write out the volume group the drive belongs to, or none
		if (drive.getVolumeGroupInfo() != null)
			formatArgs[0] = Integer.toString(drive.getVolumeGroupInfo().getSequenceNum());
		else
			formatArgs[0] = SamResource.getString("NONE");
		appendIndentedString(tempString, SamResource.getString("PROFILE_ASSOCIATED_GROUP"), formatArgs, 2);
		
		return tempString.toString();
	}
	
	/**
	 *  Generates the list of additional dynamic properties of a volume that are held by the VolumeInfo object
	 *  passed in as an argument.
	 */
	public static Vector getAdditionalVolumeProperties( VolumeInfo volume)
	{
		Object formatArgs[] = new Object[1];
		Vector retVal = new Vector();
		StringBuffer  propertiesBuffer = new StringBuffer(512);	
		
		// Array used to hold the position of the beginning of each volume property in the propertiesBuffer's string (the final result)
		int propertiesOffsets[] = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
		int propertiesOffsetsIndex = 0;
			
		// Slot 0 marks where the first property starts; every later append records its end, which
		// is also where the next property begins.
		propertiesOffsets[propertiesOffsetsIndex] = 0;
		propertiesOffsetsIndex ++;
		
		// The volume must have a volume group, since its sequence number is read from it directly.
		formatArgs[0] = Integer.toString(volume.getVolumeGroupInfo().getSequenceNum());
		appendFormattedString( propertiesBuffer, SamResource.getString("PROFILE_VOLUME_GROUP"), formatArgs);
		propertiesOffsets[propertiesOffsetsIndex] = propertiesBuffer.length();
		propertiesOffsetsIndex ++;

		if (volume.getCache().getReadCacheEnable())
			formatArgs[0] = SamResource.getString("ENABLED");
		else
			formatArgs[0] = SamResource.getString("DISABLED");
		appendFormattedString( propertiesBuffer, SamResource.getString( "PROFILE_VOL_READ_CACHE"), formatArgs);
		propertiesOffsets[propertiesOffsetsIndex] = propertiesBuffer.length();
		propertiesOffsetsIndex ++;

		if (volume.getCache().getWriteCacheEnable())
			formatArgs[0] = SamResource.getString("ENABLED");
		else
			formatArgs[0] = SamResource.getString("DISABLED");
		appendFormattedString(propertiesBuffer, SamResource.getString("PROFILE_VOL_WRITE_CACHE"), formatArgs);
		propertiesOffsets[propertiesOffsetsIndex] = propertiesBuffer.length();
		propertiesOffsetsIndex ++;

		if (volume.getCache().getMirrorEnable())
			formatArgs[0] = SamResource.getString("ENABLED");
		else
			formatArgs[0] = SamResource.getString("DISABLED");
		appendFormattedString( propertiesBuffer, SamResource.getString("PROFILE_VOL_CACHE_W_MIRROR"), formatArgs);
		propertiesOffsets[propertiesOffsetsIndex] = propertiesBuffer.length();
		propertiesOffsetsIndex ++;

		if (volume.getCache().getCwob())
			formatArgs[0] = SamResource.getString("ENABLED");
		else
			formatArgs[0] = SamResource.getString("DISABLED");
		appendFormattedString( propertiesBuffer, SamResource.getString("PROFILE_VOL_CACHE_WO_BATTERY"), formatArgs);
		propertiesOffsets[propertiesOffsetsIndex] = propertiesBuffer.length();
		propertiesOffsetsIndex ++;

		// The flush modifier value is used directly as the index, so it must lie from 0 to 15, the
		// last entry being the "no limit" text; for example, a value of 4 shows "1.00".
		formatArgs[0] = m_WriteCacheAfter[volume.getCache().getCacheFlushModifier().getValue()];
		appendFormattedString(propertiesBuffer, SamResource.getString("PROFILE_VOL_FLUSH_WRITE"), formatArgs);
		propertiesOffsets[propertiesOffsetsIndex] = propertiesBuffer.length();
		propertiesOffsetsIndex ++;

		formatArgs[0] = Integer.toString(volume.getCache().getReadAheadMultiplier());
		appendFormattedString(propertiesBuffer, SamResource.getString("PROFILE_VOL_CACHE_READ_AHEAD"), formatArgs);
		propertiesOffsets[propertiesOffsetsIndex] = propertiesBuffer.length();
		propertiesOffsetsIndex ++;

		if (volume.getMediaScan().getEnable())
			formatArgs[0] = SamResource.getString("ENABLED");
		else
			formatArgs[0] = SamResource.getString("DISABLED");
		appendFormattedString(propertiesBuffer, SamResource.getString("PROFILE_VOL_BACKGROUND_SCAN"), formatArgs);
		propertiesOffsets[propertiesOffsetsIndex] = propertiesBuffer.length();
		propertiesOffsetsIndex ++;

		if (volume.getMediaScan().getParityValidationEnable())
			formatArgs[0] = SamResource.getString("ENABLED");
		else
			formatArgs[0] = SamResource.getString("DISABLED");
		appendFormattedString(propertiesBuffer, SamResource.getString("PROFILE_VOL_SCAN_W_CHECK"), formatArgs);
		propertiesOffsets[propertiesOffsetsIndex] = propertiesBuffer.length();
		propertiesOffsetsIndex ++;

		// place each of the isolated properties into the list that will be returned
		String temp = propertiesBuffer.toString();
		// The scan stops at the first -1 after a filled slot: slot 0 holds 0 and each later slot
		// holds the end of one property. Nine properties fill slots 0 to 9, and slot 10 ends the
		// loop. With 16 slots, more than 14 properties would leave no -1 and the loop would read
		// past the array.
		for( int i = 0; propertiesOffsets[ i +1] != -1; i ++)
			retVal.addElement( temp.substring( propertiesOffsets[i], propertiesOffsets[ i + 1]));
			
		return retVal;
	}

    /**
     * @return a vector of StringBuffers, each of which represent a property line of battery.  It is up to
     * the caller to decide how these properties are displayed to the user.  For example in a table or one after another.
     */
    public static Vector getBatteryProperties( ComponentInfo battery, StorageArrayInfo arrayInfo )
    {
        BatteryInfo batteryInfo = battery.getComponentData().getBattery();
        // One argument array is reused; each line overwrites index 0 before formatting.
        Object[] formatArguments = new Object[1];
        Vector retVal = new Vector();

        // Append the battery status
        switch ( battery.getStatus().getValue() )
        {
            case 1:
                formatArguments[0] = SamResource.getString( "OPTIMAL" );
                break;
            case 2:
                formatArguments[0] = SamResource.getString( "NEAR_EXPIRATION" );
                break;
            case 5:
                formatArguments[0] = SamResource.getString( "FAILED" );
                break;
            default:
                formatArguments[0] = SamResource.getString( "NOT_AVAILABLE" );
                break;
        }
        // Each property becomes its own StringBuffer in the vector, in the order the lines are
        // added.
        retVal.addElement( new StringBuffer( MessageFormat.format( SamResource.getString("PROFILE_BATTERY_STATUS"), formatArguments ) ) );

        // Append the location of the parent controller for batteries of type 2
        if( batteryInfo.getBatteryTypeData().getBatteryType().getValue() == 2 )
        {
            ControllerInfo controllerInfo;
            controllerInfo = arrayInfo.getControllerInfoFor( batteryInfo.getBatteryTypeData().getParentController() );
            if ( controllerInfo != null )
            {
                formatArguments[0] = controllerInfo.getControllerSlotName();
                retVal.addElement( new StringBuffer( MessageFormat.format( SamResource.getString("PROFILE_BATTERY_LOCATION"), formatArguments ) ));
            }
        }

        // Append the battery age information
        formatArguments[0] = Integer.toString( batteryInfo.getBatteryAge() );
        retVal.addElement( new StringBuffer( MessageFormat.format( SamResource.getString("BATTERY_AGE"), formatArguments ) ) );
        // This is an Integer object, not a preformatted string, so MessageFormat applies locale
        // number formatting. For example, 1234 may show as "1,234", while the age above shows as
        // "1234".
        formatArguments[0] = new Integer( batteryInfo.getBatteryLifeRemaining() );
        // Zero days left uses its own fixed message instead of formatting the count.
        if ( ((Integer)formatArguments[0]).intValue() == 0 )
        {
            retVal.addElement( new StringBuffer( SamResource.getString("BATTERY_0_DAYS_LEFT") ) );
        }
        else
        {
            retVal.addElement( new StringBuffer( MessageFormat.format( SamResource.getString("BATTERY_DAYS_LEFT"), formatArguments ) ) );
        }
        return retVal;
    }

    /**
     *  Adds the cluster label and the profiles of the hosts in the cluster.
     *
     *  @param  clusterInfo - cluster information structure
     *  @param  numIndents  - number of indents prefixed to each line
     *  @return   the cluster profile
     */
    private String getClusterProfile( ClusterInfo clusterInfo, int numIndents )
    {
        String hostProfile;
        StorageArrayInfo storageArrayInfo;
        HostInfo[] hostInfos;
        Object[] formatArguments = new Object[1];
        StringBuffer tempString = new StringBuffer("");

        storageArrayInfo = m_Facade.getStorageArrayInfo();
        hostInfos = storageArrayInfo.getHostInfos();

        // Add info about the cluster node
        formatArguments[0] = clusterInfo.getClusterLabel();
        // An indent of exactly 2 marks a top-level cluster and uses its own label key. Any other
        // depth uses the nested cluster label.
        if( numIndents == 2 )
        {
            appendIndentedString( tempString, SamResource.getString("PROFILE_CLUSTER_TOPLEVEL"), formatArguments, numIndents );
        }
        else
        {
            appendIndentedString( tempString, SamResource.getString("PROFILE_CLUSTER"), formatArguments, numIndents );
        }
        // Hosts are indented one level deeper than their cluster line.
        numIndents++;
        for( int index = 0; index < hostInfos.length; index++ )
        {
            // This compares references, so a host is listed only when it holds this same
            // ClusterInfo object. A different object with equal contents will not match.
            if( hostInfos[index].getClusterInfo() == clusterInfo )
            {
                hostProfile = getHostProfile( hostInfos[index], numIndents );
                tempString.append( hostProfile );
            }
        }

        return tempString.toString();
    }

    /**
     *  @return a string representing the status of the passed component.
     *  @param componentType - component type of the component.
     *  @param ComponentStatus - status of the component
     */
    private static String getComponentStatus( int componentType, int ComponentStatus )
    {
        // Stays empty for component types that have no status pattern.
        String retVal = ""; /** return value */
        Object[] formatArguments = new Object[1];

        switch( ComponentStatus )
        {
            case 5:
                formatArguments[0] = SamResource.getString( "FAILED" );
                // For component type 6, the failed and optimal states use UPS-specific text.
                // Status 6 always maps to the on-battery text, whatever the type.
                if( componentType == 6 )
                {
                    formatArguments[0] = SamResource.getString( "UPS_FAILED" );
                }
                break;
            case 1:
                formatArguments[0] = SamResource.getString( "OPTIMAL" );
                if( componentType == 6 )
                {
                    formatArguments[0] = SamResource.getString( "UPS_STANDBY" );
                }
                break;
            case 7:
                formatArguments[0] = SamResource.getString( "REMOVED" );
                break;
            case 4:
                formatArguments[0] = SamResource.getString( "MAX_TEMP_EXCEEDED" );
                break;
            case 3:
                formatArguments[0] = SamResource.getString( "NOMINAL_TEMP_EXCEEDED" );
                break;
            case 6:
                formatArguments[0] = SamResource.getString( "UPS_ON_BATTERY" );
                break;
            case 9:
                formatArguments[0] = SamResource.getString( "UNKNOWN" );
                break;
            default:
                formatArguments[0] = SamResource.getString( "NOT_AVAILABLE" );
                break;
        }

        // Component types other than 1, 3, 4 and 6 return an empty string, even though a status
        // text was chosen above.
        switch( componentType )
        {
            case 1:
                retVal = MessageFormat.format( SamResource.getString("FAN_STATUS"), formatArguments );
                break;
            case 3:
                retVal = MessageFormat.format( SamResource.getString("POWER_SUPPLY_STATUS"), formatArguments );
                break;
            case 4:
                retVal = MessageFormat.format( SamResource.getString("THERMAL_SENSOR_STATUS"), formatArguments );
                break;
            case 6:
                retVal = MessageFormat.format( SamResource.getString("UPS_STATUS"), formatArguments );
                break;
            default:
                break;
        }
        return retVal;
    }

    /**
     *  @return a string representing the passed componentStatus.
     *  @param componentStatus - status of the component
     */
    public static String getComponentStatusString( int componentStatus )
    {
        String retVal;

        switch( componentStatus )
        {
            case 5:
                retVal = SamResource.getString( "FAILED" );
                break;
            case 1:
                retVal = SamResource.getString( "OPTIMAL" );
                break;
            case 7:
                retVal = SamResource.getString( "REMOVED" );
                break;
            case 9:
                retVal = SamResource.getString( "UNKNOWN" );
                break;
            case 8:
                retVal = SamResource.getString( "INCOMPATIBLE" );
                break;
            default:
                retVal = SamResource.getString( "NOT_AVAILABLE" );
                break;
        }
        return retVal;
    }

   /**
     * @return the controller drive interface data in a string buffer
     */
    private String getControllerDriveInterfaceData( ControllerInfo controllerInfo )
    {
        IOInterfaceTypeData[] driveInterfaces;
        SCSIInterfaceInfo scsiInterfaceInfo;
        FibreInterfaceInfo fibreIf;
        Object[] formatArguments = new Object[1];
        StringBuffer tempString = new StringBuffer("");

        driveInterfaces = controllerInfo.getDriveInterfaces();
        // An empty array gives an empty string. Interface types other than 1 and 2 add no lines.
        for( int driveIndex = 0; driveIndex < driveInterfaces.length; driveIndex++ )
        {
            switch( driveInterfaces[driveIndex].getInterfaceType().getValue() )
            {
                case 1:
                    scsiInterfaceInfo = driveInterfaces[driveIndex].getScsi();

                    appendIndentedString( tempString, SamResource.getString( "PROFILE_CONTROLLER_DRIVE_IF_SCSI" ), 2 );

                    formatArguments[0] = Integer.toString( scsiInterfaceInfo.getChannel() );
                    appendIndentedString( tempString, SamResource.getString( "PROFILE_CONTROLLER_CHANNEL" ), formatArguments, 3 );

                    formatArguments[0] = Integer.toString( scsiInterfaceInfo.getScsiID() );
                    appendIndentedString( tempString, SamResource.getString( "PROFILE_CNTRL_CURRENT_ID" ), formatArguments, 3 );
                    break;
                case 2:
                    fibreIf = driveInterfaces[driveIndex].getFibre();

                    appendIndentedString( tempString, SamResource.getString( "PROFILE_CONTROLLER_DRIVE_IF_FIBRE" ), 2 );

                    // The miswire warning appears only when flagged, and it is placed before the
                    // channel line.
                    if ( fibreIf.getChanMiswire() == true )
                    {
                        appendIndentedString( tempString, SamResource.getString( "PROFILE_CHANNEL_MISWIRE" ), 3 );
                    }

                    formatArguments[0] = Integer.toString( fibreIf.getChannel() );
                    appendIndentedString( tempString, SamResource.getString( "PROFILE_CONTROLLER_CHANNEL" ), formatArguments, 3 );

                    formatArguments[0] = idToString( fibreIf.getLoopID() );
                    appendIndentedString( tempString, SamResource.getString( "PROFILE_CNTRL_CURRENT_ID" ), formatArguments, 3 );
                    break;
                default:
                    break;
            }
        }

        return tempString.toString();
    }

    /**
     * @return the controller host interface data
     */
    private String getControllerHostInterfaceData( ControllerInfo controllerInfo )
    {
        IOInterfaceTypeData[] interfaceDataList;
        SCSIInterfaceInfo scsiInterfaceInfo;
        FibreInterfaceInfo fibreIf;
        Object[] formatArguments = new Object[2];
        StringBuffer tempString = new StringBuffer("");

        // If the controller slot is controller A and we have a host interface list for it
        if( (controllerInfo.getLocationInfo().getSlot() == 1) && (m_HostInterfaceListA != null) )
        {
            interfaceDataList = m_HostInterfaceListA;
        }
        // If the controller slot is controller B and we have a host interface list for it
        else if( (controllerInfo.getLocationInfo().getSlot() == 2) && (m_HostInterfaceListB != null) )
        {
            interfaceDataList = m_HostInterfaceListB;
        }
        // Just use the data the controller returned us
        else
        {
            // Mark the controller's own data as possibly out of date.
            tempString.append( m_NewLine );
            appendIndentedString( tempString, SamResource.getString( "PROFILE_HOST_IF_OLD_DATA" ), 2 );
            interfaceDataList = controllerInfo.getHostInterfaces();
        }

        // If the list returned is not null, then print out the host interface info
        if( interfaceDataList != null )
        {
            for( int ifIndex = 0; ifIndex < interfaceDataList.length; ifIndex++ )
            {
                switch( interfaceDataList[ifIndex].getInterfaceType().getValue() )
                {
                    case 1:
                        scsiInterfaceInfo = interfaceDataList[ifIndex].getScsi();

                        appendIndentedString( tempString, SamResource.getString( "CONTROLLER_HOST_IF_SCSI" ), 2 );

                        formatArguments[0] = Integer.toString( scsiInterfaceInfo.getScsiID() );
                        appendIndentedString( tempString, SamResource.getString( "CONTROLLER_SCSI_ID" ), formatArguments, 2 );
                        break;
                    case 2:
                        fibreIf = interfaceDataList[ifIndex].getFibre();

                        appendIndentedString( tempString, SamResource.getString( "CONTROLLER_HOST_IF_FIBRE" ), 2 );

                        formatArguments[0] = Integer.toString( fibreIf.getChannel() );
                        appendIndentedString( tempString, SamResource.getString( "PROFILE_CONTROLLER_PORT" ), formatArguments, 3 );

                        formatArguments[0] = idToString( fibreIf.getLoopID() );
                        appendIndentedString( tempString, SamResource.getString( "PROFILE_CNTRL_CURRENT_ID" ), formatArguments, 3 );

                        formatArguments[0] = idToString( fibreIf.getHardAddress() );
                        appendIndentedString( tempString, SamResource.getString( "PROFILE_CNTRL_PREFERRED_ID" ), formatArguments, 3 );

                        formatArguments[0] = SamUtilities.byteToString( fibreIf.getPortId(), true );
                        appendIndentedString( tempString, SamResource.getString( "PROFILE_CNTRL_NL_PORT_ID" ), formatArguments, 3 );

                        switch( fibreIf.getTopology().getValue() )
                        {
                            case 1:
                                formatArguments[0] = SamResource.getString( "PROFILE_POINT_TO_POINT" );
                                break;
                            case 2:
                                formatArguments[0] = SamResource.getString( "PROFILE_FABRIC_ATTACH" );
                                break;
                            case 3:
                                formatArguments[0] = SamResource.getString( "PROFILE_ARBITRATED_PRIVATE" );
                                break;
                            case 4:
                                formatArguments[0] = SamResource.getString( "PROFILE_ARBITRATED_PUBLIC" );
                                break;
                            default:
                                formatArguments[0] = SamResource.getString( "NOT_AVAILABLE" );
                                break;
                        }
                        appendIndentedString( tempString, SamResource.getString( "PROFILE_CNTRL_TOPOLOGY" ), formatArguments, 3 );

                        formatArguments[0] = SamUtilities.byteToString( fibreIf.getPortName(), false );
                        appendIndentedString( tempString, SamResource.getString( "PROFILE_CNTRL_WW_PORT_NAME" ), formatArguments, 3 );

                        formatArguments[0] = SamUtilities.byteToString( fibreIf.getNodeName(), false );
                        appendIndentedString( tempString, SamResource.getString( "PROFILE_CNTRL_WW_NODE_NAME" ), formatArguments, 3 );

                        // Integer division drops the fraction. For example, a speed of 212 prints
                        // as 2.
                        formatArguments[0] = Integer.toString( fibreIf.getSpeed() / 100 );
                        appendIndentedString( tempString, SamResource.getString( "PROFILE_CNTRL_FIBRE_SPEED" ), formatArguments, 3 );

                        formatArguments[0] = fibreIf.getPart();
                        // Only this pattern uses the second argument. Other patterns in this
                        // method ignore index 1, even though it keeps its value from an earlier
                        // interface.
                        formatArguments[1] = Integer.toString( fibreIf.getRevision() );
                        appendIndentedString( tempString, SamResource.getString( "PROFILE_CNTRL_FIBRE_PART" ), formatArguments, 3 );

                        if ( fibreIf.getLinkStatus().getValue() == 1 )
                        {
                            formatArguments[0] = SamResource.getString( "PROFILE_CNTRL_LINK_STATUS_UP" );
                        }
                        else if ( fibreIf.getLinkStatus().getValue() == 2 )
                        {
                            formatArguments[0] = SamResource.getString( "PROFILE_CNTRL_LINK_STATUS_DOWN" );
                        }
                        else if ( fibreIf.getLinkStatus().getValue() == 3 )
                        {
                            formatArguments[0] = SamResource.getString( "PROFILE_CNTRL_LINK_STATUS_FAILED" );
                        }
                        else
                        {
                            formatArguments[0] = SamResource.getString( "PROFILE_CNTRL_LINK_STATUS_UNKNOWN" );
                        }
                        appendIndentedString( tempString, SamResource.getString( "PROFILE_CNTRL_FIBRE_LINK_STATUS" ), formatArguments, 3 );
                        break;
                    default:
                        break;
                }
            }
        }

        return tempString.toString();
    }

    /**
     * Returns controller property lines as StringBuffers in a fixed order: location, IP address,
     * versions, status, mode, identifiers, date code and memory sizes.
     */
    public static Vector getControllerProperties( ControllerInfo controllerInfo )
    {
        Object[] formatArguments = new Object[1];
        Vector retVal = new Vector();

        // Build no controller data when there is no controller or its status is 3
        if( controllerInfo != null && controllerInfo.getStatus().getValue() != 3 )
        {
            // Add controller location data
            if( controllerInfo.getLocationInfo().getTrayInfo().getTrayId() == -1 )
            {
                formatArguments[0] = controllerInfo.getControllerSlotName();
                retVal.addElement( new StringBuffer( MessageFormat.format( SamResource.getString("PROFILE_CONTROLLER_IN"), formatArguments ) ) );
            }
            else
            {
                // A fresh two-element array holds the tray id at index 0 and the slot name at
                // index 1.
                formatArguments = new Object[2];
                // Integer.toString keeps the tray id free of locale grouping separators.
                formatArguments[0] = Integer.toString( controllerInfo.getLocationInfo().getTrayInfo().getTrayId() );
                formatArguments[1] = controllerInfo.getControllerSlotName();
                retVal.addElement( new StringBuffer( MessageFormat.format( SamResource.getString("PROFILE_CONTROLLER_IN_TRAY"), formatArguments ) ) );
            }

            //Add controller IP address
            String ipAddress;
            NetInterfaceTypeData[] netIntfDataList;

            //Get a list of network interfaces and search for the ethernet one
            netIntfDataList = controllerInfo.getNetInterfaces();
            // The array is reset to one element, and the NONE text is the default in case no
            // ethernet address is found.
            formatArguments = new Object[1];
            formatArguments[0] = SamResource.getString( "NONE" );
            if ( netIntfDataList.length > 0 )
            {
                // If several interfaces are of type 1, the last one's address is shown. If none is
                // of type 1, the NONE text stays.
                for( int netIntfIndex = 0; netIntfIndex < netIntfDataList.length; netIntfIndex++ )
                {
                    if( netIntfDataList[netIntfIndex].getInterfaceType().getValue() == 1 )
                    {
                        ipAddress = convertIPAddress( netIntfDataList[netIntfIndex].getEthernet().getIp() );
                        formatArguments[0] = ipAddress;
                    }
                }
            }
            retVal.addElement( new StringBuffer( MessageFormat.format( SamResource.getString("PROFILE_CONTROLLER_IP_ADDRESS"), formatArguments ) ) );

            //Add controller app ware version
            formatArguments[0] = controllerInfo.getAppVersion();
            retVal.addElement( new StringBuffer( MessageFormat.format( SamResource.getString("PROFILE_APPWARE_VERSION"), formatArguments ) ) );

            //Add controller boot ware version
            formatArguments[0] = controllerInfo.getBootVersion();
            retVal.addElement( new StringBuffer( MessageFormat.format( SamResource.getString("PROFILE_BOOTWARE_VERSION"), formatArguments ) ) );

            // Add the controller status string
            formatArguments = new Object[2];
            switch( controllerInfo.getStatus().getValue() )
            {
                case 1:
                    formatArguments[0] = SamResource.getString( "OPTIMAL" );
                    break;
                case 2:
                    formatArguments[0] = SamResource.getString( "FAILED" );
                    break;
                case 4:
                    formatArguments[0] = SamResource.getString( "CONTROLLER_RPA_PAR_ERR" );
                    break;
                default:
                    formatArguments[0] = "";
                    break;
            }
            formatArguments[1] = "";
            retVal.addElement( new StringBuffer( MessageFormat.format( SamResource.getString("PROFILE_STATUS"), formatArguments ) ) );

            // Add the controller mode (active / passive)
            formatArguments = new Object[1];
            if ( controllerInfo.getActive() == true )
            {
                formatArguments[0] = SamResource.getString( "ACTIVE" );
            }
            else
            {
                formatArguments[0] = SamResource.getString( "PASSIVE" );
            }
            retVal.addElement( new StringBuffer( MessageFormat.format( SamResource.getString("PROFILE_MODE"), formatArguments ) ) );

            // Add the board ID
            formatArguments[0] = controllerInfo.getBoardID();
            retVal.addElement( new StringBuffer( MessageFormat.format( SamResource.getString("CONTROLLER_BOARD_ID"), formatArguments ) ) );

            // Add the product ID
            formatArguments[0] = controllerInfo.getProductID();
            retVal.addElement( new StringBuffer( MessageFormat.format( SamResource.getString("CONTROLLER_PRODUCT_ID"), formatArguments ) ) );

            // Add the product revision level
            formatArguments[0] = controllerInfo.getProductRevLevel();
            retVal.addElement( new StringBuffer( MessageFormat.format( SamResource.getString("CONTROLLER_PRODUCT_REV_LEVEL"), formatArguments ) ) );

            // Add the serial number
            formatArguments[0] = controllerInfo.getSerialNumber();
            retVal.addElement( new StringBuffer( MessageFormat.format( SamResource.getString("CONTROLLER_SERIAL_NUMBER"), formatArguments ) ) );

            // Add the vendor
            formatArguments[0] = controllerInfo.getManufacturer();
            retVal.addElement( new StringBuffer( MessageFormat.format( SamResource.getString("CONTROLLER_VENDOR"), formatArguments ) ) );

            // Manufacture dates below 1000 seconds are treated as not set
            if ( controllerInfo.getManufacturerDate() < 1000L )
            {
                formatArguments[0] = SamResource.getString( "NOT_AVAILABLE" );
            }
            else
            {
                DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG);

                // Formatting in GMT keeps the date tied to the stored second count, so the
                // calendar day shown does not shift with the viewer's local time zone.
                dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
                // The cast to long happens before the multiply, so seconds become milliseconds
                // without int overflow. For example, 1,000,000,000 seconds becomes
                // 1,000,000,000,000 ms, which is far above the int limit of about 2.1 billion.
                formatArguments[0] = dateFormat.format(new Date((long)controllerInfo.getManufacturerDate() * 1000));
            }
            retVal.addElement( new StringBuffer( MessageFormat.format( SamResource.getString("CONTROLLER_DATE_CODE"), formatArguments ) ) );

            //Add controller cache memory and processor memory size
            formatArguments = new Object[2];
            formatArguments[0] = Integer.toString( controllerInfo.getCacheMemorySize() );
            formatArguments[1] = Integer.toString( controllerInfo.getProcessorMemorySize() );
            retVal.addElement( new StringBuffer( MessageFormat.format( SamResource.getString("CONTROLLER_CACHE_PROCESSOR_SIZE"), formatArguments ) ) );
        }
        return retVal;
    }

    /**
     * Returns just the controller information from the entire profile string.
     */
    public String getControllerSectionString()
    {
        // The section is built only once. After that, the cached value is returned as it is.
        if( m_ControllerSection == null )
        {
            if( (m_ProfileString != null) && (m_ControllerSectionStart != -1) && (m_ControllerSectionEnd != -1) )
            {
                // Start is inclusive and end is exclusive. The result is cached, so later calls
                // return this same text even if the profile string changes afterwards.
                m_ControllerSection = m_ProfileString.substring( m_ControllerSectionStart, m_ControllerSectionEnd );
            }
            else
            {
                // 1024 is only an initial capacity; the buffer grows as needed.
                StringBuffer tempBuffer = new StringBuffer( 1024 );
                appendControllerProfiles( tempBuffer );
                m_ControllerSection = tempBuffer.toString();
            }
        }
        return m_ControllerSection;
    }


   /**
    * Gets an array of strings for the drive
    * @param info A valid DriveInfo object
    * @return an array of strings for the drive
    */
   public static Vector getDriveProperties(DriveInfo info)
   {
      Object args[] = new Object[2];
      Vector retVal = new Vector();
      FibreDriveAddressInfo[] fibreAddressInfo;

      // The location line is written for drives that are present, and for removed drives only when
      // their status value is 4. The status line below uses the same test, so the two always
      // appear together.
      if (!info.getRemoved() ||
          (info.getRemoved() && info.getStatus().getValue() == 4))
      {
         args[0] = Integer.toString(info.getLocationInfo().getTrayInfo().getTrayId());
         args[1] = Integer.toString(info.getLocationInfo().getSlot());
         retVal.addElement(MessageFormat.format(SamResource.getString("PROFILE_DRIVE_AT"), args));
      }

      //Drive location
      if (!info.getRemoved())
      {
         //Add/build the interface info for the drive
         switch (info.getInterfaceType().getDriveType().getValue())
         {
            case 1:
               args[0] = Integer.toString(info.getInterfaceType().getScsi().getChannel());//Channel
               args[1] = Integer.toString(info.getInterfaceType().getScsi().getId());//ID
               retVal.addElement(MessageFormat.format(SamResource.getString("PROFILE_DRIVE_CHANNEL_ID"), args));
               break;
            case 2:
               // The fibre port lines take three pattern arguments (port, channel, ID), so a
               // larger array replaces the shared one.
               args = new Object[3];
               fibreAddressInfo = info.getInterfaceType().getFibre();
               // Each fibre address adds one line. Ports are numbered from 1, so index 0 prints as
               // port 1.
               for (int i = 0; i < fibreAddressInfo.length; i++)
               {
                  args[0] = Integer.toString(i + 1);//Port
                  args[1] = Integer.toString(fibreAddressInfo[i].getChannel());//Channel
                  args[2] = idToString(fibreAddressInfo[i].getLoopID());//ID
                  retVal.addElement(MessageFormat.format(SamResource.getString("DRIVE_PORT_CHANNEL_ID"), args));
               }
               // The redundancy pattern takes one argument. Path redundancy is reported only for
               // drive interface type 2.
               args = new Object[1];
               if (info.getNonRedundantAccess())
               {
                  args[0] = SamResource.getString("PATH_REDUNDANCY_LOST");
               }
               else
               {
                  args[0] = SamResource.getString("OK");
               }
               retVal.addElement(MessageFormat.format(SamResource.getString("DRIVE_PATH_REDUNDANCY"), args));
               break;
            // Other interface types add no address or redundancy lines.
            default:
               break;
         }
         // The fibre branch leaves args with a single slot, so a two-slot array is needed again
         // before the status code below writes args[1]. It also covers the SCSI and other
         // branches, which keep the original two slots.
         args = new Object[2];
      }

      //Determine the drive's status
      if (!info.getRemoved() ||
          (info.getRemoved() && info.getStatus().getValue() == 4))
      {
         if (info.getOffline())
         {
            args[0] = SamResource.getString("OFFLINE");
         }
         else if (info.getPfa())
         {
            args[0] = SamResource.getString("IMPENDING_FAILURE");
         }
         else
         {
            // Even values 0 to 6 print as failed, odd values 1 to 7 as optimal, 8 as replaced, and
            // 16 and 20 as bypassed. Offline and impending failure are checked first and take
            // priority over all of these.
            switch (calculateDriveStatus(info))
            {
               case 0:
               case 2:
               case 4:
               case 6:
                  args[0] = SamResource.getString("FAILED");
                  break;
    
               case 1:
               case 3:
               case 5:
               case 7:
                  args[0] = SamResource.getString("OPTIMAL");
                  break;
    
               case 8:
                  args[0] = SamResource.getString("REPLACED");
                  break;
    
               case 16:
               case 20:
                  args[0] = SamResource.getString("BYPASSED");
                  break;
            }
         }
    
         if (info.getUncertified())
         {
            args[1] = SamResource.getString("UNCERTIFIED");
         }
         else
         {
            // The empty string makes the {1} in the status pattern render as nothing for certified
            // drives.
            args[1] = "";
         }
    
         retVal.addElement(MessageFormat.format(SamResource.getString("PROFILE_STATUS"), args));
      }


      // Capacity, speed, identity, date and WWN lines are written only for drives that are
      // present. A removed drive with status 4 gets only its location and status lines.
      if (!info.getRemoved())
      {
         //Add/build the capacity information
         args[0] = SamResource.createCapacityString(info.getRawCapacity());
         retVal.addElement(MessageFormat.format(SamResource.getString("DRIVE_RAW_CAPACITY"), args));
         args[0] = SamResource.createCapacityString(info.getUsableCapacity());
         retVal.addElement(MessageFormat.format(SamResource.getString("DRIVE_USABLE_CAPACITY"), args));

          //Add/build interface speed management information
         args[0] = getInterfaceSpeedString(info.getCurrentSpeed().getValue());
         retVal.addElement(MessageFormat.format(SamResource.getString("DRIVE_CURRENT_DATA_RATE"), args));

         args[0] = info.getProductID();//Product IDs
         retVal.addElement(MessageFormat.format(SamResource.getString("DRIVE_PRODUCT_ID"), args));
         args[0] = info.getManufacturer();//Manufacturer
         retVal.addElement(MessageFormat.format(SamResource.getString("DRIVE_MANUFACTURER"), args));
         args[0] = info.getSoftwareVersion();//Firmware version
         retVal.addElement(MessageFormat.format(SamResource.getString("DRIVE_FIRMWARE_VERSION"), args));
         // After trimming, a serial number made only of spaces counts as missing.
         String tempString = info.getSerialNumber().trim();
         if(tempString.length()>0)
         {
            args[0]=tempString;//Serial number
         }
         else
         {
            args[0]=SamResource.getString("NOT_AVAILABLE");
         }
         retVal.addElement(MessageFormat.format(SamResource.getString("DRIVE_SERIAL_NUMBER"), args));

         // The manufacture date is in seconds, which is why it is multiplied by 1000L below.
         // Values under this threshold print as not available. For example, 1000000000 passes and
         // becomes new Date(1000000000000L).
         if (info.getManufacturerDate() < 476085600L)
         {
            args[0] = SamResource.getString("NOT_AVAILABLE");
         }
         else
         {
            DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG);
            // The formatter is fixed to GMT so the same timestamp prints the same calendar day
            // whatever the host's time zone is.
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            args[0] = dateFormat.format(new Date(info.getManufacturerDate() * 1000L));
         }
         retVal.addElement(MessageFormat.format(SamResource.getString("DRIVE_DATE_CODE"), args));

         //Add in the worldwide name if we can
         byte[] wwName = info.getWorldWideName();
         // A null or zero-length WWN prints as not available instead of an empty hex string.
         if (wwName != null && wwName.length != 0)
         {
            args[0]=SamUtilities.byteToString(wwName, false); //WW Name
         }
         else
         {
            args[0]=SamResource.getString("NOT_AVAILABLE");
         }
         retVal.addElement(MessageFormat.format(SamResource.getString("PROFILE_DRIVE_WW_NAME"), args));
      }

      return retVal;
   }
   
      /**
    * Returns the section of the profile dedicated to drive information.
    * Uses the stored drive section bounds when available, otherwise builds the section anew.
    * @return the section of the profile dedicated to drive information.
    */
   public String getDriveSectionString()
   {
      // A value of -1 in either bound means no drive section was recorded in the stored profile.
      // Without both bounds the section is rebuilt from scratch.
      if (m_ProfileString != null && m_DriveSectionStart != -1 && m_DriveSectionEnd != -1)
      {
         // This needs 0 <= start <= end <= the length of m_ProfileString, or substring throws.
         m_DriveSection = m_ProfileString.substring(m_DriveSectionStart, m_DriveSectionEnd);
      }
      else
      {
         StringBuffer driveSectionBuffer = new StringBuffer();
         appendDriveProfile(driveSectionBuffer);
         m_DriveSection = driveSectionBuffer.toString();
      }

      return m_DriveSection;
   }
   
   /**
    * Returns an array of strings for the drive summary table's headers
    * @return an array of strings for the drive summary table's headers
    */
   private String[] getDriveSummaryTableHeaders()
   {
      // The table has six columns. This must match the six entries built by
      // getDriveSummaryTableRow.
      String[] headers = new String[6];
      headers[0] = SamResource.getString("PROFILE_SUMMARY_DRIVE_COLUMN_1");
      headers[1] = SamResource.getString("PROFILE_SUMMARY_DRIVE_COLUMN_2");
      headers[2] = SamResource.getString("PROFILE_SUMMARY_DRIVE_COLUMN_3");
      headers[3] = SamResource.getString("PROFILE_SUMMARY_DRIVE_COLUMN_4");
      headers[4] = SamResource.getString("PROFILE_SUMMARY_DRIVE_COLUMN_5");
      headers[5] = SamResource.getString("PROFILE_SUMMARY_DRIVE_COLUMN_6");

      return headers;
   }

   /**
    * Returns an array of strings for the drive's row in the drive summary table
    * @param info A valid DriveInfo object
    * @return an array of strings for the drive's row in the drive summary table
    */
   private String[] getDriveSummaryTableRow(DriveInfo info)
   {
      Object[] args = new Object[2];
      String[] rowData = new String[6];

      //Location
      args[0] = Integer.toString(info.getLocationInfo().getTrayInfo().getTrayId());
      args[1] = Integer.toString(info.getLocationInfo().getSlot());
      rowData[0] = MessageFormat.format(SamResource.getString("PROFILE_SUMMARY_DRIVE_LOCATION"), args);

      //Status
      switch (calculateDriveStatus(info))
      {
         case 0:
         case 2:
         case 4:
         case 6:
            rowData[1] = SamResource.getString("FAILED");
            break;

         case 1:
         case 3:
         case 5:
         case 7:
            rowData[1] = SamResource.getString("OPTIMAL");
            break;

         case 8:
            rowData[1] = SamResource.getString("REPLACED");
            break;

         case 16:
         case 20:
            rowData[1] = SamResource.getString("BYPASSED");
            break;
      }

      if (info.getUncertified())
      {
         // The uncertified text is appended straight onto the status cell, not passed as a
         // separate pattern argument as in getDriveProperties.
         rowData[1] = new StringBuffer(String.valueOf(rowData[1])).append(SamResource.getString("UNCERTIFIED")).toString();
      }

      //Bypassed drives get blank details
      if (calculateDriveStatus(info) != 20 && calculateDriveStatus(info) != 16)
      {
         // Status 16 and 20 are the bypassed values mapped above. Those rows get single-space
         // placeholders in these four columns, and every other status gets real details.
         rowData[2] = SamResource.createCapacityString(info.getRawCapacity());
         rowData[3] = getInterfaceSpeedString(info.getCurrentSpeed().getValue());
         rowData[4] = info.getManufacturer();
         rowData[5] = info.getSoftwareVersion();
      }
      else
      {
         rowData[2] = " ";
         rowData[3] = " ";
         rowData[4] = " ";
         rowData[5] = " ";
      }

      return rowData;
   }

   /**
    * Builds the indented ESM text. The ESM title is at level 2 and its properties are at 3. Each
    * GBIC or SFP attached to this ESM gets a heading at 3 and its details at 4.
    */
   private static String getESMProfile(ComponentInfo info, StorageArrayInfo storageArrayInfo)
   {
      int i;
      ComponentInfo[] componentInfos = storageArrayInfo.getComponentInfos();
      Object[] tempArgs = new Object[1];
      StringBuffer tempString = new StringBuffer("");

      Vector esmProperties = getESMProperties(info, storageArrayInfo);

      for (i = 0; i < esmProperties.size(); i++)
      {
         if (i == 0)
         {
            appendIndentedString(tempString, esmProperties.elementAt(i).toString(), 2);
         }
         else
         {
            appendIndentedString(tempString, esmProperties.elementAt(i).toString(), 3);
         }
      }

      // This scans every component in the array. A GBIC (type 8) or SFP (type 9) is kept only if
      // its parent type is 1 and its parent component is this ESM's own reference.
      for (i = 0; i < componentInfos.length; i++)//Find gbics and sfps
      {
         //If this component is a GBIC, then find out which type it is an adjust accordingly.
         if (componentInfos[i].getComponentData().getComponentType().getValue() == 8)
         {
            GBICInfo gbic = componentInfos[i].getComponentData().getGbic();
            //Only the gbics that belong to this esm's tray.
            if (gbic.getParentData().getGbicParentType().getValue() == 1 &&
                info.getReference().equals(gbic.getParentData().getParentComponent()))
            {
               //Add/build our strings for this gbic.
               appendIndentedString(tempString, SamResource.getString("PROFILE_GBIC"), 3);
               tempArgs[0] = getComponentStatusString(componentInfos[i].getStatus().getValue());
               appendIndentedString(tempString, SamResource.getString("PROFILE_GBIC_STATUS"), tempArgs, 4);
               tempArgs[0] = getGBICLocationString(gbic.getGbicPort().getValue());
               // The port location is already a finished string, so it is appended without pattern
               // formatting.
               appendIndentedString(tempString, (String)tempArgs[0], 4);
               tempArgs[0] = getGBICTypeString(gbic.getGbicType().getValue());
               appendIndentedString(tempString, SamResource.getString("PROFILE_GBIC_TYPE"), tempArgs, 4);
            }
         }
         if (componentInfos[i].getComponentData().getComponentType().getValue() == 9)
         {
            SFPInfo sfp = componentInfos[i].getComponentData().getSfp();
            //Only the sfps that belong to this esm's tray.
            if (sfp.getParentData().getSfpParentType().getValue() == 1 &&
                info.getReference().equals(sfp.getParentData().getParentComponent()))
            {
               appendIndentedString(tempString, SamResource.getString("PROFILE_SFP"), 3);
               tempString.append(getSFPStatus(componentInfos[i], 4));
               tempString.append(getSFPStrings(componentInfos[i], 4));
            }
         }
      }
      return tempString.toString();
   }

   
   /**
    * Gets an array of strings for the esm
    * @param info A valid ComponentInfo object
    * @param storageArrayInfo A valid StorageArrayInfo object
    * @return an array of strings for the esm
    */
   public static Vector getESMProperties(ComponentInfo info, StorageArrayInfo storageArrayInfo)
   {
      Object[] args = new Object[1];
      ESMInfo esmInfo;
      // The tray found through this ESM's location supplies the miswire, version mismatch, type
      // and tray ID mismatch flags used below.
      Tray tray = storageArrayInfo.getTrayInfoFor(info.getPhysicalLocation().getTrayRef());
      Vector retVal = new Vector();
      esmInfo = info.getComponentData().getEsm();

      //Title
      retVal.addElement(new StringBuffer(SamResource.getString("PROFILE_ESM_TITLE")));

      //ESM Status
      args[0] = getComponentStatusString(info.getStatus().getValue());
      if (tray.getEsmMiswire())
      {
         // A miswired tray adds its note after the status text, separated by a space.
         args[0] = new StringBuffer(String.valueOf(args[0])).append(" ").append(SamResource.getString("PROFILE_ESM_MISWIRE")).toString();
      }
      retVal.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_ESM_STATUS_TITLE"), args)));

      //ESM FW Version
      args[0] = esmInfo.getSoftwareVersion();
      // A version mismatch on the tray only changes the wording. The firmware version printed is
      // the same either way.
      if (tray.getEsmVersionMismatch())
      {
         retVal.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_ESM_FW_VERSION_MISMATCH"), args)));
      }
      else
      {
         retVal.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_ESM_FW_VERSION"), args)));
      }

      //Maximum DataRate
      args[0] = getInterfaceSpeedString(esmInfo.getMaxSpeed().getValue());
      retVal.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_ESM_MAXIMUM_DATA_RATE"), args)));

      //Current DataRate
      args[0] = getInterfaceSpeedString(esmInfo.getCurrentSpeed().getValue());
      retVal.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_ESM_CURRENT_DATA_RATE"), args)));

      // Only trays of type 6 get a card location line. Slot 1 is left, slot 2 is right, and any
      // other slot is unknown.
      if (tray.getType().getValue() == 6)
      {
         //Print esm card location.
         switch (info.getPhysicalLocation().getSlot())
         {
            case(1):
               retVal.addElement(new StringBuffer(SamResource.getString("PROFILE_ESM_LOCATION_LEFT")));
               break;
            case(2):
               retVal.addElement(new StringBuffer(SamResource.getString("PROFILE_ESM_LOCATION_RIGHT")));
               break;
            default:
               retVal.addElement(new StringBuffer(SamResource.getString("PROFILE_ESM_LOCATION_UNKNOWN")));
               break;
         }
      }

      //Path redundancy
      args[0] = SamResource.getString("OK");
      if (esmInfo.getNonRedundantAccess())
      {
         args[0] = SamResource.getString("PATH_REDUNDANCY_LOST");
      }
      retVal.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("CARD_PATH_REDUNDANCY"), args)));
      //Product id
      args[0] = esmInfo.getProductID();
      // Expects a non-null string. An empty string prints as not available, and the same rule
      // applies to part number, serial number and vendor.
      if (((String)args[0]).length()==0)
      {
         args[0] = SamResource.getString("NOT_AVAILABLE");
      }
      retVal.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_ESM_PRODUCT_ID"), args)));
         
      //Part number
      args[0] = esmInfo.getPartNumber();
      if (((String)args[0]).length()==0)
      {
         args[0] = SamResource.getString("NOT_AVAILABLE");
      }
      retVal.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_ESM_PART_NUMBER"), args)));
         
      //Serial number
      args[0] = esmInfo.getSerialNumber();
      if (((String)args[0]).length()==0)
      {
         args[0] = SamResource.getString("NOT_AVAILABLE");
      }
      retVal.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_ESM_SERIAL_NUMBER"), args)));
         
      //Vendor
      args[0] = esmInfo.getManufacturer();
      if (((String)args[0]).length()==0)
      {
         args[0] = SamResource.getString("NOT_AVAILABLE");
      }
      retVal.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_ESM_MANUFACTUERER"), args)));

      //Date code.
      if (esmInfo.getManufacturerDate() < 1000L)
      {
         // The ESM threshold (1000 seconds) is far lower than the drive threshold, so much earlier
         // dates still print here.
         args[0] = SamResource.getString("NOT_AVAILABLE");
      }
      else
      {
         DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG);
         dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
         args[0] = dateFormat.format(new Date(esmInfo.getManufacturerDate() * 1000L));
      }
      retVal.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_ESM_DATE_CODE"), args)));

      //Print out TrayID mismatch error info, if there is any.
      if (tray.getTrayIDMismatch())
      {
         args[0] = Integer.toString(tray.getTrayId());
         retVal.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_ESM_TRAYID_MISMATCH"), args)));
      }

      return retVal;

   }

   
   /**
    * Returns a string for the provided gbic port
    * @param gbicPort the gbic port
    * @return a string for the provided gbic port
    */
   public static String getGBICLocationString(int gbicPort)
   {
      // Port 1 is in and port 2 is out. Any other value prints as unknown instead of throwing.
      switch (gbicPort)
      {
         case (1):
            return SamResource.getString("PROFILE_GBIC_LOCATION_IN");

         case (2):
            return SamResource.getString("PROFILE_GBIC_LOCATION_OUT");
      }
      return SamResource.getString("PROFILE_GBIC_LOCATION_UNKNOWN");
   }

   /**
    * Gets the gbic type as a string
    * @param gbicType The gbic type, an int
    * @return the gbic type as a string
    */
   public static String getGBICTypeString(int gbicType)
   {
      // Any value not listed, including a negative one, prints as unknown.
      switch (gbicType)
      {
         case (1):
            return SamResource.getString("PROFILE_GBIC_TYPE_CS12_ACTIVE");
         case (2):
            return SamResource.getString("PROFILE_GBIC_TYPE_CS12_PASSIVE");
         case (0):
            return SamResource.getString("PROFILE_GBIC_TYPE_NOT_PRESENT");
         case (3):
            return SamResource.getString("PROFILE_GBIC_TYPE_OPTICAL_LW");
         case (5):
            return SamResource.getString("PROFILE_GBIC_TYPE_OPTICAL_SW");
         case (6):
            return SamResource.getString("PROFILE_GBIC_TYPE_OPTICAL_LW_LX_SINGLE_MODE");
         case (7):
            return SamResource.getString("PROFILE_GBIC_TYPE_OPTICAL_SW_SX");
         case (4):
            return SamResource.getString("PROFILE_GBIC_TYPE_SERIAL_MODULE");

      }
      return SamResource.getString("UNKNOWN");
   }


   /**
    * Gets the gbic's strings as a String
    * @param info The gbic componentInfo
    * @param indentLevel The indent level
    * @return the gbic's strings as a String
    */
   public static String getGBIGStrings(ComponentInfo info, int indentLevel)
   {
      Object[] oneArgument = new Object[1];
      StringBuffer tempString = new StringBuffer("");
      GBICInfo gbic = info.getComponentData().getGbic();

      // Details are written one level deeper than the level passed in. For example, a caller
      // passing 3 gets its lines at 4.
      indentLevel++;
      //Add the gbic status
      oneArgument[0] = getComponentStatusString(info.getStatus().getValue());
      appendIndentedString(tempString, SamResource.getString("PROFILE_GBIC_STATUS"), oneArgument, indentLevel);

      //Add the gbic port info
      oneArgument[0] = getGBICLocationString(gbic.getGbicPort().getValue());
      appendIndentedString(tempString, (String)oneArgument[0], indentLevel);

      //Add the gbic type
      oneArgument[0] = getGBICTypeString(gbic.getGbicType().getValue());
      appendIndentedString(tempString, SamResource.getString("PROFILE_GBIC_TYPE"), oneArgument, indentLevel);

      return tempString.toString();
   }


   /**
    * Gets a string representing of controller gbic
    * @param info The controller gbic's compoentInfo
    * @param storageArrayInfo A valid StorageArrayInfo object
    * @return a string representing of controller gbic
    */
   private static String getGbicProfile(ComponentInfo info, StorageArrayInfo storageArrayInfo)
   {
      GBICInfo gbic = info.getComponentData().getGbic();
      Object[] tempArgs = new Object[1];
      StringBuffer tempString = new StringBuffer("");

      //Make sure we are a controller gbic.
      if (gbic.getParentData().getGbicParentType().getValue() == 2)
      {
         //Use controller slot name in string
         //print out the info.  Add it.
         appendIndentedString(tempString, SamResource.getString("PROFILE_GBIC"), 2);
         tempArgs[0] = getComponentStatusString(info.getStatus().getValue());
         appendIndentedString(tempString, SamResource.getString("PROFILE_GBIC_STATUS"), tempArgs, 3);
        
         ControllerGBICInfo controllerGBICInfo = gbic.getParentData().getControllerGBICInfo();
         //Display slot information and gbic type
         tempArgs[0] = storageArrayInfo.getControllerInfoFor(controllerGBICInfo.getParentController()).getControllerSlotName();
         // The controller GBIC type picks a host or drive wording with the controller slot name.
         // Other types add no line here.
         switch (controllerGBICInfo.getControllerGBICType().getValue())
         {
            case (1):
                  appendIndentedString(tempString, SamResource.getString("TRAY_COMPONENTS_CONTROLLER_HOST_GBIC"), tempArgs, 3);
               break;
            case (2):
               appendIndentedString(tempString, SamResource.getString("TRAY_COMPONENTS_CONTROLLER_DRIVE_GBIC"), tempArgs, 3);
               break;
         }


         //GBIC Port Info
         String gbicLocation = getGBICLocationString(gbic.getGbicPort().getValue());
         appendIndentedString(tempString, gbicLocation, 3);

         //GBIC Type Info
         tempArgs[0] = getGBICTypeString(gbic.getGbicType().getValue());
         appendIndentedString(tempString, SamResource.getString("PROFILE_GBIC_TYPE"), tempArgs, 3);
      }

      // This is an empty string unless the GBIC's parent type is 2.
      return tempString.toString();
   }  


   
   /**
    * This method initializes the host interface lists for each controller.
    */
   public void getHostInterfaces()
   {
      // Controllers with status 3 or with no location are skipped, so they never overwrite either
      // list.
      ControllerInfo[] controllerInfos = m_Facade.getStorageArrayInfo().getControllerInfos();
      for (int i = 0; i < controllerInfos.length; i++)
      {
         //Skip controllers with status 3
         if (controllerInfos[i].getStatus().getValue() == 3)
         {
            continue;
         }

         //Skip controllers without location information
         if (controllerInfos[i].getLocationInfo() == null)
         {
            continue;
         }

         // Only slots 1 and 2 fill a list, A and B respectively. A list keeps its previous value
         // if no matching controller is seen in this pass.
         switch (controllerInfos[i].getLocationInfo().getSlot())
         {
            case (1) :
               try
               {
                  m_HostInterfaceListA = m_Facade.getControllerHostInterfaces(controllerInfos[i]);
               }
               catch (Exception e)
               {
                  // A failed query leaves that controller's list null, so callers must handle null
                  // as well as empty.
                  m_HostInterfaceListA = null;
               }
               break;

            case (2) :
               try
               {
                  m_HostInterfaceListB = m_Facade.getControllerHostInterfaces(controllerInfos[i]);
               }
               catch (Exception e)
               {
                  m_HostInterfaceListB = null;
               }
               break;
         }
      }
   }
    
    private String getHostProfile(HostInfo host, int indentLevel)
    {
        // These are all host ports of the array; the loop below keeps only those of the given
        // host.
        HostPortInfo[] hostports = m_Facade.getStorageArrayInfo().getHostPortInfos();
        Object[] args = new Object[1];
        StringBuffer tempString = new StringBuffer("");

        // get the host port types
        UserAssignedLabel[] hostportTypes = m_Facade.getStorageArrayInfo().getHostPortType();

        
        args[0] = host.getHostLabel();
        // Level 2 means the host sits directly under the mapping section and gets the top-level
        // heading. Any other level uses the nested heading.
        if (indentLevel == 2)
        {
            appendIndentedString(tempString, SamResource.getString("PROFILE_HOST_TOPLEVEL"), args, indentLevel);
        } else {
            appendIndentedString(tempString, SamResource.getString("PROFILE_HOST"), args, indentLevel);
        }
        
        // Host port lines go one level deeper than their host.
        indentLevel ++;

        // The three slots are port label, port identifier and translated port type.
        args = new Object[3];
        // if the hostport types don't exist, make use of the default type
        if ( hostportTypes.length == 0 )
        {
            hostportTypes = new UserAssignedLabel[1];
            hostportTypes[0] = new UserAssignedLabel();
            hostportTypes[0].setValue(HostTypeLabelTranslator.getBytes(SamResource.getString("PROFILE_DEFAULT_HOSTPORT_TYPE")));
        }
        
        for (int i = 0; i < hostports.length; i++)
        {
            // if the current hostport is mapped to the given host, then add it to the temp string
            if (hostports[i].getHostInfo() == host)
            {
                args[0] = hostports[i].getHostPortLabel();
                args[1] = hostports[i].getHostPortIdentifier();
                // Indexes at or past the end of the type table fall back to not available. With
                // the one-entry default table, every index above 0 does.
                if (hostports[i].getHostPortTypeIndex() < hostportTypes.length)
                {
                    args[2] = HostTypeLabelTranslator.getTranslatedLabel(hostportTypes[hostports[i].getHostPortTypeIndex()].getValue());
                } else {
                    args[2] = SamResource.getString("NOT_AVAILABLE");
                    
                }
                appendIndentedString(tempString, SamResource.getString("PROFILE_HOSTPORT"), args, indentLevel);
            }
        }
        
        return (tempString.toString());

    }

    
    /**
     * Values outside 1 to 5 give the unknown-speed text, the same as value 1.
     */
    public static String getInterfaceSpeedString (int interfaceSpeedValue)
    {
        String interfaceSpeed = "";
        new InterfaceSpeed();
        
        switch (interfaceSpeedValue)
        {
            case 1:
                interfaceSpeed = SamResource.getString("INTERFACESPEED_SPEED_UNKNOWN");
                break;
            case 2:
                interfaceSpeed = SamResource.getString("INTERFACESPEED_SPEED_1GIG");
                break;
            case 3:
                interfaceSpeed = SamResource.getString("INTERFACESPEED_SPEED_2GIG");
                break;
            case 4:
                interfaceSpeed = SamResource.getString("INTERFACESPEED_SPEED_4GIG");
                break;
            case 5:
                interfaceSpeed = SamResource.getString("INTERFACESPEED_SPEED_10GIG");
                break;
            default:
                interfaceSpeed = SamResource.getString("INTERFACESPEED_SPEED_UNKNOWN");
                break;
        }
        
        return (interfaceSpeed);
    }
    
    private String getLunMappingsProfile()
    {
        LunMappingInfo[] lunMappings = m_Facade.getStorageArrayInfo().getLunMappingInfos();
        Object[] args = new Object[3];
        StringBuffer tempString = new StringBuffer("");
        int insertPos = 0;
        
        Vector sortedMappings = new Vector();
        LunMappingInfo tempMappingInfo;
        
        // insertion sort of the mappings
        for (int i = 0; i < lunMappings.length; ++i)
        {
            // Insert before the first sorted entry that compares strictly greater. Entries that
            // compare equal keep their input order, so the sort is stable. It costs O(n²)
            // compares.
            for (insertPos = 0; insertPos < sortedMappings.size(); insertPos++)
            {
                if (compareLunMappings(lunMappings[i], (LunMappingInfo)(sortedMappings.elementAt(insertPos)))  < 0)
                {
                    sortedMappings.insertElementAt(lunMappings[i], insertPos);
                    break;
                }
            }
            
            
            // This holds only when the loop ran off the end without inserting. After an insert the
            // size grew past insertPos, so a mapping is never added twice.
            if (insertPos == sortedMappings.size())
            {
                sortedMappings.addElement(lunMappings[i]);
            }
        }
        
        
        for (int i = 0; i < sortedMappings.size(); ++i)
        {
            tempMappingInfo = (LunMappingInfo)sortedMappings.elementAt(i);
            switch (tempMappingInfo.getMappingType())
            {
                
                case 1:
                    // create mapping here, this is a volume
                    args[0] = tempMappingInfo.getVolumeInfo().getUserAssignedLabel();
                    // args[0] is first read as {0} and then overwritten with the formatted text.
                    // args[1] and args[2] still hold the previous mapping's values during this
                    // call; they are set below.
                    args[0] = MessageFormat.format(SamResource.getString("PROFILE_LUN_MAPPING_VOLUME"), args);
                    break;
                case 3:
                    // create mapping here, this is a snapshot volume
                    args[0] = tempMappingInfo.getSnapshotVolumeInfo().getUserAssignedLabel();
                    args[0] = MessageFormat.format(SamResource.getString("PROFILE_LUN_MAPPING_VOLUME"), args);
                    break;
                case 0:
                    args[0] = SamResource.getString("GHOST_VOLUME");
                    break;
                case 2:
                    // create mapping here, this is an access volume
                    args[0] = SamResource.getString("PROFILE_LUN_MAPPING_ACCESS_VOLUME");
                    break;
                default:
                    // this should not occur
                    args[0] = "";
                    args[0] = MessageFormat.format(SamResource.getString("PROFILE_LUN_MAPPING_VOLUME"), args);
                    break;
            }
            
            // Passed as a string so MessageFormat does not apply locale grouping. For example, LUN
            // 1000 stays "1000" rather than "1,000".
            args[1] = Integer.toString(tempMappingInfo.getLun());
            
            TopologyElement topElement = tempMappingInfo.getTopologyElement();
            // A topology element that is neither a cluster nor a host produces no line for this
            // mapping.
            if (topElement == null)
            {
                // Clear the slot so a host or cluster label left from the previous mapping is not
                // carried into the default-cluster line.
                args[2] = null;
                appendIndentedString(tempString, SamResource.getString("PROFILE_LUN_MAPPING_DEFAULT_CLUSTER"), args, 2);
            } else if (topElement instanceof ClusterInfo)
            {
                args[2] = ((ClusterInfo)topElement).getClusterLabel();
                appendIndentedString(tempString, SamResource.getString("PROFILE_LUN_MAPPING_CLUSTER"), args, 2);
            } else if (topElement instanceof HostInfo)
            {
                args[2] = ((HostInfo)topElement).getHostLabel();
                appendIndentedString(tempString, SamResource.getString("PROFILE_LUN_MAPPING_HOST"), args, 2);
            }
        }
        
        return (tempString.toString());
    }
    
    
    /**
     * Lists the minihub's own lines, then every GBIC or SFP whose parent type value is 1 and whose
     * parent reference equals this minihub. GBIC lines sit at level 3; SFP status and details sit
     * at level 4 under an SFP heading at level 3.
     */
    private static String getMinihubProfile(ComponentInfo minihubInfo, StorageArrayInfo stargingArrayInfo)
    {
        ComponentInfo[] components = stargingArrayInfo.getComponentInfos();
        StringBuffer tempString = new StringBuffer("");
        MinihubInfo minihub = minihubInfo.getComponentData().getMinihub();
        
        tempString.append(getMinihubStrings(minihubInfo, stargingArrayInfo, 3));
        if (minihub.getMinihubData().getMinihubType().getValue() == 1)
		{
            
            // MINIHUB IS HOST
            // for each GBIC or SFP attached to this minihub
            for (int i = 0; i < components.length; ++i)
            {
                if (components[i].getComponentData().getComponentType().getValue() == 8)
                {
                    GBICInfo gbic = components[i].getComponentData().getGbic();
                    if (gbic.getParentData().getGbicParentType().getValue() == 1 && minihubInfo.getReference().equals(gbic.getParentData().getParentComponent()))
                    {
                        appendIndentedString(tempString, SamResource.getString("PROFILE_GBIC"), 3);
                        tempString.append(getGBIGStrings(components[i], 3));
                    }
                } else if (components[i].getComponentData().getComponentType().getValue() == 9)
                {
                    SFPInfo sfpInfo = components[i].getComponentData().getSfp();
                    if (sfpInfo.getParentData().getSfpParentType().getValue() == 1 && minihubInfo.getReference().equals(sfpInfo.getParentData().getParentComponent()))
                    {
                        appendIndentedString(tempString, SamResource.getString("PROFILE_SFP"), 3);
                        tempString.append(getSFPStatus(components[i], 4));
                        tempString.append(getSFPStrings(components[i], 4));
                    }
                }
            }
            
        } else {
            
            // MINIHUB IS DRIVE
            // for each GBIC or SFP attached to this minihub
            for (int i = 0; i < components.length; ++i)
            {
                
                if (components[i].getComponentData().getComponentType().getValue() == 8)
                {
                    
                    GBICInfo gbic = components[i].getComponentData().getGbic();
                    if (gbic.getParentData().getGbicParentType().getValue() == 1 && minihubInfo.getReference().equals(gbic.getParentData().getParentComponent()))
                    {
                        appendIndentedString(tempString, SamResource.getString("PROFILE_GBIC"), 3);
                        tempString.append(getGBIGStrings(components[i], 3));
                    }
                } else if (components[i].getComponentData().getComponentType().getValue() == 9)
                {
                    SFPInfo sfpInfo = components[i].getComponentData().getSfp();
                    if (sfpInfo.getParentData().getSfpParentType().getValue() == 1 && minihubInfo.getReference().equals(sfpInfo.getParentData().getParentComponent()))
                    {
                        appendIndentedString(tempString, SamResource.getString("PROFILE_SFP"), 3);
                        tempString.append(getSFPStatus(components[i], 4));
                        tempString.append(getSFPStrings(components[i], 4));
                    }
                }
            }
        }
        
        
        return (tempString.toString());
    }

    /**
     * The heading is always written at level 2; the fields use indentLevel. A host minihub's
     * location is its controller slot and channel, while a drive minihub shows the channel only.
     */
    public static String getMinihubStrings(ComponentInfo minihub, StorageArrayInfo staringArrayInfo, int indentLevel)
    {
    	StringBuffer tempString = new StringBuffer("");
        MinihubInfo minihubInfo = minihub.getComponentData().getMinihub();
        Object[] formatArgs = new Object[2];
        
        if (minihubInfo.getMinihubData().getMinihubType().getValue() == 1)
        {
            appendIndentedString(tempString, SamResource.getString("PROFILE_TRAY_COMPONENTS_MINIHUB_HOST"), 2);
            formatArgs[0] = getComponentStatusString(minihub.getStatus().getValue());
            appendIndentedString(tempString, SamResource.getString("PROFILE_TRAY_COMPONENTS_MINIHUB_STATUS"), formatArgs, indentLevel);
            formatArgs[0] = getInterfaceSpeedString(minihubInfo.getMaxSpeed().getValue());
            appendIndentedString(tempString, SamResource.getString("PROFILE_MINIHUB_MAXIMUM_DATA_RATE"), formatArgs, indentLevel);
            formatArgs[0] = getInterfaceSpeedString(minihubInfo.getCurrentSpeed().getValue());
            appendIndentedString(tempString, SamResource.getString("PROFILE_MINIHUB_CURRENT_DATA_RATE"), formatArgs, indentLevel);
            // The parent controller must be known to the storage array info, since the result is
            // used without a null check.
            formatArgs[0] = staringArrayInfo.getControllerInfoFor(minihubInfo.getMinihubData().getParentController()).getControllerSlotName();
            // Passed as a string so the channel number is not locale-grouped.
            formatArgs[1] = Integer.toString(minihubInfo.getChannel());
            appendIndentedString(tempString, SamResource.getString("PROFILE_TRAY_COMPONENTS_MINIHUB_HOST_LOCATION"), formatArgs, indentLevel);

            // remember where the first host minihub ends
            if (hostMinihubFoundBefore == false)
            {
                // This is an offset into this call's own buffer: the length of the first host
                // minihub block, header and location included. It is not a position in any larger
                // profile text.
                insertPoint = tempString.length();
                hostMinihubFoundBefore = true;
            }

        } else {
            appendIndentedString(tempString, SamResource.getString("PROFILE_TRAY_COMPONENTS_MINIHUB_DRIVE"), 2);
            formatArgs[0] = getComponentStatusString(minihub.getStatus().getValue());
            appendIndentedString(tempString, SamResource.getString("PROFILE_TRAY_COMPONENTS_MINIHUB_STATUS"), formatArgs, indentLevel);
            formatArgs[0] = getInterfaceSpeedString(minihubInfo.getMaxSpeed().getValue());
            appendIndentedString(tempString, SamResource.getString("PROFILE_MINIHUB_MAXIMUM_DATA_RATE"), formatArgs, indentLevel);
            formatArgs[0] = getInterfaceSpeedString(minihubInfo.getCurrentSpeed().getValue());
            appendIndentedString(tempString, SamResource.getString("PROFILE_MINIHUB_CURRENT_DATA_RATE"), formatArgs, indentLevel);
        	formatArgs[0] = Integer.toString(minihubInfo.getChannel());
            if (((String)formatArgs[0]).length() == 0)
            {
                formatArgs[0] = SamResource.getString("NOT_AVAILABLE");
            }
            
            appendIndentedString(tempString,
                                                SamResource.getString("PROFILE_TRAY_COMPONENTS_MINIHUB_DRIVE_LOCATION"),
                                                formatArgs,
                                                indentLevel);
        }
        
        // Serial number, part number and vendor must not be null. An empty value prints as not
        // available.
        formatArgs[0] = minihubInfo.getSerialNumber();
        if (((String)formatArgs[0]).length() == 0)
        {
            formatArgs[0] = SamResource.getString("NOT_AVAILABLE");
        }
        
        appendIndentedString(tempString, SamResource.getString("PROFILE_MINIHUB_SERIAL_NUMBER"), formatArgs, indentLevel);
        
        formatArgs[0] = minihubInfo.getPartNumber();
        if (((String)formatArgs[0]).length() == 0)
        {
        	formatArgs[0] = SamResource.getString("NOT_AVAILABLE");
        }

        appendIndentedString(tempString, SamResource.getString("PROFILE_MINIHUB_PART_NUMBER"), formatArgs, indentLevel);
        
        formatArgs[0] = minihubInfo.getVendorName();
        if (((String)formatArgs[0]).length() == 0)
        {
        	formatArgs[0] = SamResource.getString("NOT_AVAILABLE");
        }
        appendIndentedString(tempString, SamResource.getString("PROFILE_MINIHUB_VENDOR"), formatArgs, indentLevel);

        // manufacturer date is in seconds
        if ((minihubInfo.getManufacturerDate()) < 1000L)
        {
            formatArgs[0] = SamResource.getString("NOT_AVAILABLE");
        } else {
            DateFormat date_Format = DateFormat.getDateInstance(DateFormat.LONG);
            // Format in GMT so the printed day does not shift with the local time zone of the
            // machine making the profile.
            date_Format.setTimeZone(TimeZone.getTimeZone("GMT"));
            formatArgs[0] = date_Format.format(new Date(minihubInfo.getManufacturerDate() * 1000L));
        }
        
        appendIndentedString(tempString, SamResource.getString("PROFILE_MINIHUB_DATE_CODE"), formatArgs, indentLevel);
        return (tempString.toString());


    }




    /**
     * Builds the mirror pair section. The remote side's array name is looked up through the broker
     * by the remote array ID, and the broker may be null.
     */
    public static String getMirrorProfile(ServiceBroker m_emwServiceBroker, StorageArrayInfo m_storageArray, MirrorProxyVolumeInfo m_MirrorVolume)
    {
        Object[] args = new Object[2];
        StringBuffer tempString = new StringBuffer("");
        String primaryVolume = null;
        String secondaryVolume = null;
        String primaryWWN = null;
        String secondaryWWN = null;
        String primaryStorageArray = null;
        String secondaryStorageArray = null;
        // -1 and null mark values that the role branches below did not fill. A ghost base volume
        // leaves its actual capacity at -1.
        long usableCapacity = -1;
        long primaryActualCapacity = -1;
        long secondaryActualCapacity = -1;
        int primarySynPriority = -1;
        int secondarySynPriority = -1;
        boolean remoteVolIsUnresponsive = false;

        Object baseVolume = m_MirrorVolume.getBaseVolumeInfo();
        MirrorProxyRole role = m_MirrorVolume.getLocalRole();
        usableCapacity = m_MirrorVolume.getUsableCapacity();
        
        RemoteVolumeState remoteVolState = m_MirrorVolume.getRemoteVolumeInfo().getRemoteVolState();
        // Any of these remote states switches the remote side of the pair to the short
        // unresponsive layout below.
        if (remoteVolState.getValue() == 2 || 
        		remoteVolState.getValue() == 3 ||
        		remoteVolState.getValue() == 1 ||
        		remoteVolState.getValue() == 5 )
        		
        {
    		remoteVolIsUnresponsive = true;
        }


        // fill in data in stringBuffer here
        if (role.getValue() == 0)
        {
            // local volume is the primary
            if (baseVolume instanceof GhostVolumeInfo)
            {
                // A ghost volume has no user label, so its WWN string serves as both name and WWN.
                primaryVolume = ((GhostVolumeInfo)baseVolume).getWorldWideNameString();
                args[0] = primaryVolume;
                primaryWWN = primaryVolume;
                primarySynPriority = m_MirrorVolume.getLocalPriority().getValue();
                primaryStorageArray = m_storageArray.getUserAssignedLabel();
            } else {
                primaryVolume = ((VolumeInfo) baseVolume).getUserAssignedLabel();
                args[0] = primaryVolume;
                primaryWWN = SamUtilities.byteToString(((VolumeInfo)baseVolume).getWorldWideName(), false);
                primaryActualCapacity = ((VolumeInfo)baseVolume).getCapacity();
                primarySynPriority = m_MirrorVolume.getLocalPriority().getValue();
                primaryStorageArray = m_storageArray.getUserAssignedLabel();

            }

            secondaryVolume = m_MirrorVolume.getRemoteUserLabel();
            args[1] = secondaryVolume;
            secondaryWWN = SamUtilities.byteToString(m_MirrorVolume.getRemoteVolWWN(), false);
            secondaryActualCapacity = m_MirrorVolume.getRemoteVolumeInfo().getRemoteVolCapacity();
            secondarySynPriority = m_MirrorVolume.getPeerPriority().getValue();
            
            byte[] arrayID = m_MirrorVolume.getRemoteSAID();
            
            // With no broker, or no device known under the remote array ID, the array name is not
            // available.
            if (m_emwServiceBroker != null && m_emwServiceBroker.getDeviceWithWWN(arrayID) != null)
            {
                secondaryStorageArray = m_emwServiceBroker.getDeviceName(m_emwServiceBroker.getDeviceWithWWN(arrayID));
            } else {
                secondaryStorageArray = SamResource.getString("NOT_AVAILABLE");
            }
            
            // A device that is found but has no name gets the unnamed label instead of not
            // available.
            if (secondaryStorageArray == null || secondaryStorageArray.equals(""))
            {
                secondaryStorageArray = SamResource.getString("PROFILE_MIRROR_ARRAY_UNNAMED");
            }
            
        } else if (role.getValue() == 1)
        {
            // local volume is the secondary
            primaryVolume = m_MirrorVolume.getRemoteUserLabel();
            args[0] = primaryVolume;
            primaryWWN = SamUtilities.byteToString(m_MirrorVolume.getRemoteVolWWN(), false);
            primaryActualCapacity = m_MirrorVolume.getRemoteVolumeInfo().getRemoteVolCapacity();
            primarySynPriority = m_MirrorVolume.getPeerPriority().getValue();
            
            byte[] arrayID = m_MirrorVolume.getRemoteSAID();
            
            if (m_emwServiceBroker != null && m_emwServiceBroker.getDeviceWithWWN(arrayID) != null)
            {
                primaryStorageArray = m_emwServiceBroker.getDeviceName(m_emwServiceBroker.getDeviceWithWWN(arrayID));
            } else {
                primaryStorageArray = SamResource.getString("NOT_AVAILABLE");
            }
            
            if (primaryStorageArray == null || primaryStorageArray.equals(""))
            {
                primaryStorageArray = SamResource.getString("PROFILE_MIRROR_ARRAY_UNNAMED");
            }
            
            if (baseVolume instanceof GhostVolumeInfo)
            {
                secondaryVolume = ((GhostVolumeInfo)baseVolume).getWorldWideNameString();
                args[1] = secondaryVolume;
                secondaryWWN = secondaryVolume;
                secondarySynPriority = m_MirrorVolume.getLocalPriority().getValue();
                secondaryStorageArray = m_storageArray.getUserAssignedLabel();
            } else {
                secondaryVolume = ((VolumeInfo)baseVolume).getUserAssignedLabel();
                args[1] = secondaryVolume;
                
                secondaryWWN = SamUtilities.byteToString(((VolumeInfo)baseVolume).getWorldWideName(), false);
                secondaryActualCapacity = ((VolumeInfo)baseVolume).getCapacity();
                
                secondarySynPriority = m_MirrorVolume.getLocalPriority().getValue();
                secondaryStorageArray = m_storageArray.getUserAssignedLabel();
            }
            
        } else {
            // this is bad, log it
            Trace.println(64, "Array Profile - invalid mirror role for volume -- ");
            Trace.println(64, baseVolume.toString());
        }

        
        // when the mirror is broken or unresponsive, the layout is different

        appendIndentedString(tempString, SamResource.getString("PROFILE_MIRROR_PAIR_NAMES"), args, 1);

        // Only the local mirror status is shown. Values other than 0 to 2 print as not available.
        switch (m_MirrorVolume.getLocalMirrorStatus().getValue())
        {
            case 0:
                args[0] = SamResource.getString("MIRROR_STATUS_OPTIMAL");
                break;
            case 1:                
                args[0] = SamResource.getString("MIRROR_STATUS_UNSYNCHRONIZED");
                break;
            case 2:
                args[0] = SamResource.getString("MIRROR_STATUS_SYNCHRONIZING");
                break;
            
            default:
                args[0] = SamResource.getString("NOT_AVAILABLE");
                break;
            
        }

        appendIndentedString(tempString, SamResource.getString("PROFILE_MIRROR_STATUS"), args, 1);


        // Role 1 means the primary is the remote side. Only the remote volume can be shown in the
        // short unresponsive form.
        if (remoteVolIsUnresponsive && role.getValue() == 1)
        {
            args[0] = primaryVolume;
            appendIndentedString(tempString, SamResource.getString("PROFILE_MIRROR_UNRESPONSIVE_VOLUME"), args, 2);
            args[0] = primaryWWN;
            appendIndentedString(tempString, SamResource.getString("PROFILE_MIRROR_UNRESPONSIVE_VOLUME_WWN"), args, 3);
            args[0] = primaryStorageArray;
            appendIndentedString(tempString, SamResource.getString("PROFILE_MIRROR_UNRESPONSIVE_STORAGE_ARRAY"), args, 3);

        } else {

            args[0] = primaryVolume;
            appendIndentedString(tempString, SamResource.getString("PROFILE_MIRROR_PRIMARY_VOLUME"), args, 2);
            // The first argument is 0 for the primary block and 1 for the secondary block below.
            tempString.append(getMirrorVolumeInfoString(0,
                                                        primaryWWN,
                                                        primaryActualCapacity,
                                                        usableCapacity,
                                                        primarySynPriority,
                                                        primaryStorageArray));

        }
        
        // Role 0 means the secondary is the remote side.
        if (remoteVolIsUnresponsive && role.getValue() == 0)
        {
            args[0] = secondaryVolume;
            appendIndentedString(tempString, SamResource.getString("PROFILE_MIRROR_UNRESPONSIVE_VOLUME"), args, 2);
            args[0] = secondaryWWN;
            appendIndentedString(tempString, SamResource.getString("PROFILE_MIRROR_UNRESPONSIVE_VOLUME_WWN"), args, 3);
            args[0] = secondaryStorageArray;
            appendIndentedString(tempString, SamResource.getString("PROFILE_MIRROR_UNRESPONSIVE_STORAGE_ARRAY"), args, 3);

        } else {
           
            args[0] = secondaryVolume;
            appendIndentedString(tempString, SamResource.getString("PROFILE_MIRROR_SECONDARY_VOLUME"), args, 2);
    
            tempString.append(getMirrorVolumeInfoString(1,
                                                        secondaryWWN,
                                                        secondaryActualCapacity,
                                                        usableCapacity,
                                                        secondarySynPriority,
                                                        secondaryStorageArray));
        }

        return (tempString.toString());
        
    }
    
    /**
     *
     * @return String representation of the Mirror Repository summary table headers.
     */
    private String [] getMirrorRepositorySummaryTableHeaders()
    {
        // These five columns line up one to one with the entries from
        // getMirrorRepositorySummaryTableRow. The repository table uses the same five columns plus
        // a sixth.
        String [] headers = new String [5];
        
        headers[0] = SamResource.getString("PROFILE_SUMMARY_VOL_COLUMN_1");
        headers[1] = SamResource.getString("PROFILE_SUMMARY_VOL_COLUMN_2");
        headers[2] = SamResource.getString("PROFILE_SUMMARY_VOL_COLUMN_3");
        headers[3] = SamResource.getString("PROFILE_SUMMARY_VOL_COLUMN_4");        
        headers[4] = SamResource.getString("PROFILE_SUMMARY_VOL_COLUMN_5"); 
        
        return headers;
    }
    
    /**
     * @param volumeInfo for volume for which you want a summary table row.
     * @return String representation of the volume's summary table row.
     */
    private String [] getMirrorRepositorySummaryTableRow(VolumeInfo volumeInfo)
    {        
        Object [] args = new Object[1];
        String [] row = new String[5];
                
        row[0] = volumeInfo.getUserAssignedLabel(); // get the volume name
        
        // get the status of the volume
        if (volumeInfo.getOffline()) 
        {
            row[1] = SamResource.getString("OFFLINE");
        }
        else
        {
            switch(volumeInfo.getStatus().getValue())
            {
                case 1:
                    row[1] = SamResource.getString("OPTIMAL");
                    break;
                case 2:
                    row[1] = SamResource.getString("DEGRADED");
                    break;
                case 3:
                    row[1] = SamResource.getString("FAILED");
                    break;
                case 4:
                    row[1] = SamResource.getString("IMPAIRED");
                    break;
                default:
                    row[1] = SamResource.getString("NOT_AVAILABLE");
                    break;
            }

        }
        
        row[2] = SamResource.createCapacityString(volumeInfo.getCapacity()); //get the capacity string
        
        // The RAID level is passed to MessageFormat as a String, so no locale number formatting is
        // applied to it.
        args[0] = Integer.toString(volumeInfo.getRaidLevel().getValue());        
        row[3] = MessageFormat.format(SamResource.getString("PROFILE_SUMMARY_VOL_RAID_LEVEL"), args);

        // The fifth column is the sequence number of the volume's volume group, not a volume
        // property.
        row[4] = Integer.toString(volumeInfo.getVolumeGroupInfo().getSequenceNum());
                                
        return row;
    }
    
    /**
     * @return String representation of the Mirror Section of the Storage Profile 
     */
    public String getMirrorSectionString()
    {    
        // The cached substring is used only after getProfileString has run and both mirror bounds
        // are recorded. Otherwise the section is generated into a fresh buffer.
        if ((m_ProfileString == null) || (m_MirrorSectionStart == -1) || (m_MirrorSectionEnd == -1))
        {
            StringBuffer outputBuffer = new StringBuffer();
            appendMirrorProfile(outputBuffer);
            m_MirrorSection = outputBuffer.toString();
        }    
        else
        {
            m_MirrorSection = m_ProfileString.substring(m_MirrorSectionStart, m_MirrorSectionEnd);
        }

        return m_MirrorSection;
    }    
    
    /**
     * Generate a String representation of a mirror volumes status and information.
     * @param volumeRole The role of the volume: Primary = 0, Secondary = 1.
     * @param wwn of the volume.
     * @param actualCapacity of the volume.
     * @param usableCapacity of the volume.
     * @param synPriority The synchronization priority: 0 to 4, or 5 for unknown.
     * @param arrayName Name of the storage array.
     * @return String representation of the mirror volume information.
     */
    private static String getMirrorVolumeInfoString(int volumeRole, String wwn, long actualCapacity, long usableCapacity, int synPriority, String arrayName)
    {
        StringBuffer tempString = new StringBuffer("");
        // This array is reused for every line. MessageFormat ignores arguments a pattern does not
        // reference, so a value left in the second slot does no harm to single-argument patterns.
        Object [] dataArgs = new Object[2];
        
        // Add the mirror array's World Wide Name.
        dataArgs[0] = wwn;
        appendIndentedString(tempString, SamResource.getString("PROFILE_MIRROR_WW_NAME"), dataArgs, 3);
        
        // Add the mirror array's actual and usable capacity.
        if (actualCapacity < 0)
        {
            dataArgs[0] = SamResource.getString("NOT_AVAILABLE");
        }
        else
        {
            dataArgs[0] = SamResource.createCapacityString(actualCapacity);
        }
        if (usableCapacity < 0)
        {
            dataArgs[1] = SamResource.getString("NOT_AVAILABLE"); 
        }
        else
        {
            dataArgs[1] = SamResource.createCapacityString(usableCapacity); 
        }
        appendIndentedString(tempString, SamResource.getString("PROFILE_MIRROR_ACTUAL_USABLE_CAPACITY"), dataArgs, 3);
             
        // determine the synchronization priority
        switch(synPriority)
        {
            case 0:
                dataArgs[0] = SamResource.getString("MIRROR_SYNCHRONIZATION_PRIORITY_0");
                break;
            case 1:
                dataArgs[0] = SamResource.getString("MIRROR_SYNCHRONIZATION_PRIORITY_1");
                break;
            case 2:
                dataArgs[0] = SamResource.getString("MIRROR_SYNCHRONIZATION_PRIORITY_2");
                break;
            case 3:
                dataArgs[0] = SamResource.getString("MIRROR_SYNCHRONIZATION_PRIORITY_3");
                break;
            case 4:
                dataArgs[0] = SamResource.getString("MIRROR_SYNCHRONIZATION_PRIORITY_4");
                break;
            case 5:
                dataArgs[0] = SamResource.getString("MIRROR_SYNCHRONIZATION_UNKNOWN");
                break;
            default:
                dataArgs[0] = SamResource.getString("NOT_AVAILABLE");
        }    
        appendIndentedString(tempString, SamResource.getString("PROFILE_MIRROR_SYNCHRONIZATION_PRIORITY"), dataArgs, 3);
                             
        // add the array name according to the volume's role
        dataArgs[0] = arrayName;
        // Role 0 is printed as the primary array and role 1 as the secondary. Any other role
        // prints a not-available line without the array name.
        switch(volumeRole)
        {
            case 0:
                appendIndentedString(tempString, SamResource.getString("PROFILE_MIRROR_PRIMARY_ARRAY"), dataArgs, 3);
                break;
            case 1:
                appendIndentedString(tempString, SamResource.getString("PROFILE_MIRROR_SECONDARY_ARRAY"), dataArgs, 3);
                break;
            default:
                appendIndentedString(tempString, SamResource.getString("NOT_AVAILABLE"), 3);
        }
                     
        
        return tempString.toString();
        
    }    
    
    /**
     * @return String representation of the Missing Volume Section of the Storage Profile 
     */
    public String getMissingVolumeSectionString()
    {
        // The missing volume bounds are recorded only when the array reports ghost volumes.
        // Without ghost volumes, this section is always generated on its own.
        if ((m_ProfileString == null) || (m_MissingVolumeSectionStart == -1) || (m_MissingVolumeSectionEnd == -1))
        {
            StringBuffer outputBuffer = new StringBuffer();
            appendMissingVolumeProfile(outputBuffer);
            m_MissingVolumeSection = outputBuffer.toString();
        }
        else
        {
            m_MissingVolumeSection = m_ProfileString.substring(m_MissingVolumeSectionStart, m_MissingVolumeSectionEnd);
        }

        return m_MissingVolumeSection;
    }
    
    /**
     * Generate a String representation of an NVSRAM host type table.
     * @return String representation of the NVSRAM host type table.
     */
    public String getNVSRAMHostTypeTable()
    {        
        int defaultHostType = m_Facade.getStorageArrayInfo().getDefaultHostPortTypeIndex();
        Object [] args = new Object[2];
        StringBuffer tempString = new StringBuffer("");
        
        UserAssignedLabel [] hostPortType = m_Facade.getStorageArrayInfo().getHostPortType();
        HostSpecificValues [] hostSpecificVals = m_Facade.getStorageArrayInfo().getHostSpecificVals();
                               
        // When the array reports no host port types, a single entry with the default host port
        // type name is used. The table therefore always has at least row 0.
        if(hostPortType.length == 0)
        {
            // No host port types reported: use the default host port type name
            hostPortType = new UserAssignedLabel[1];
            hostPortType[0] = new UserAssignedLabel();
            hostPortType[0].setValue(HostTypeLabelTranslator.getBytes(SamResource.getString("PROFILE_DEFAULT_HOSTPORT_TYPE")));
        }
        
        // The header is written at indent 1, each index entry at 2, and its name and AVT lines at
        // 3.
        appendIndentedString(tempString, SamResource.getString("PROFILE_HOSTTYPE_TABLE_HEADER"), 1);
        
        for(int i=0; i<hostPortType.length; i++)
        {
            // The default marker goes only on the row whose position equals the array's default
            // host port type index. If that index is outside the table, no row is marked.
            if(i != defaultHostType)
            {
                // if this is not the default host type, then leave it blank
                args[1] = "";
            }
            else
            {
                // if this is the default host type, then indicate it
                args[1] = SamResource.getString("PROFILE_DEFAULT_HOSTTYPE_INDEX");
            }
            
            args[0] = Integer.toString(i);
            appendIndentedString(tempString, SamResource.getString("PROFILE_HOSTTYPE_TABLE_ENTRY"), args, 2);
            // The label is trimmed, so a label made only of spaces counts as empty and gets the
            // default name.
            args[0] = HostTypeLabelTranslator.getTranslatedLabel(hostPortType[i].getValue()).trim();
            if(args[0].toString().length() == 0)                                    
            {
                // if the name is empty, use the default host port type name
                args[0] = SamResource.getString("PROFILE_DEFAULT_HOSTPORT_TYPE");
            }
            appendIndentedString(tempString, SamResource.getString("PROFILE_HOSTTYPE_NAME"), args, 3);
            
            // if host specific values
            if (hostSpecificVals != null) 
            {
                // if auto lun transfer is enabled print that out
                if(hostSpecificVals[i].getAutoLUNTransfer()) 
                {
                    appendIndentedString(tempString, SamResource.getString("PROFILE_AVT_ENABLED"), 3);
                } 
                else 
                {
                    appendIndentedString(tempString, SamResource.getString("PROFILE_AVT_DISABLED"), 3);
                }
            }
        }
        
        return tempString.toString();
    }
    
    /**
     * @return String representation of the Partition Section of the Storage Profile 
     */
    public String getPartitionSectionString()
    {
        if ((m_ProfileString == null) || (m_PartitionSectionStart == -1) || (m_PartitionSectionEnd == -1))
        {
            StringBuffer outputBuffer = new StringBuffer();
            appendPartitionProfile(outputBuffer);
            m_PartitionSection = outputBuffer.toString();
        }
        else
        {
            m_PartitionSection = m_ProfileString.substring(m_PartitionSectionStart, m_PartitionSectionEnd);
        }        

        return m_PartitionSection;

    }
                                      
    /**
     * Generate a String representation of a Power Supply.
     * @param powerSupplyComponent ComponentInfo for the power supply.
     * @return String representation of the power supply information.
     */
    public static String getPowerSupplyProfile(ComponentInfo powerSupplyComponent)
    {        
        Object [] args = new Object[1];        
        StringBuffer tempString = new StringBuffer("");
        long powerSupplyManufactureDate = 0; 
        // VPD lines go into a separate buffer. The status line is always written, but the VPD
        // lines are added only if at least one VPD value is present.
        StringBuffer vpdTempString = new StringBuffer("");
        // Becomes true if any of the VPD values are populated.
        boolean vpdAvailable = false; 
        PowerSupplyInfo powerSupplyInfo = powerSupplyComponent.getComponentData().getPowerSupply();
        int indentLevel = 3;
       
        // get the Power Supply status
        appendIndentedString(tempString, SamResource.getString("PROFILE_POWERSUPPLY"), 2);             
        args[0] = getComponentStatusString(powerSupplyComponent.getStatus().getValue());                                   
        appendIndentedString(tempString, SamResource.getString("PROFILE_POWERSUPPLY_STATUS"), args, indentLevel);

        // get the Part Number
        args[0] = powerSupplyInfo.getPartNumber();        
        if (((String) args[0]).length() > 0) 
        {
            vpdAvailable = true;
        }
        appendIndentedString(vpdTempString, SamResource.getString("PROFILE_POWERSUPPLY_PART_NUMBER"), args, indentLevel);
                                                    
        // get the Serial Number
        args[0] = powerSupplyInfo.getSerialNumber();
        if (((String) args[0]).length() > 0) 
        {
            vpdAvailable = true;
        }
        appendIndentedString(vpdTempString, SamResource.getString("PROFILE_POWERSUPPLY_SERIAL_NUMBER"), args, indentLevel);
                                
        // get the Manufacturer
        args[0] = powerSupplyInfo.getVendorName();
        if (((String) args[0]).length() > 0) 
        {
            vpdAvailable = true;
        }
        appendIndentedString(vpdTempString, SamResource.getString("PROFILE_POWERSUPPLY_VENDOR"), args, indentLevel);
                                                        
        // get the Manufacture String
        powerSupplyManufactureDate = powerSupplyInfo.getManufacturerDate();        
        // Any positive date counts as VPD being present. However, dates below 1000 seconds are
        // still printed as not available, so a value of 500 shows the VPD block with an N/A date.
        if (powerSupplyManufactureDate > 0) 
        {
            vpdAvailable = true;
        }
        
        if(powerSupplyManufactureDate < 1000L)
        {
            // just enter in a date as N/A
            args[0] = SamResource.getString("NOT_AVAILABLE");
        }
        else
        {
            // the date is given in seconds
            DateFormat fmt = DateFormat.getDateInstance(DateFormat.LONG);
            // Formatting in GMT keeps the printed day from shifting with the local time zone of
            // the machine running this code.
            fmt.setTimeZone(TimeZone.getTimeZone("GMT"));            
            // The device reports seconds while Date expects milliseconds. For example, 86400
            // seconds becomes 86,400,000 ms, one day after the epoch.
            Date tempDate = new Date(powerSupplyManufactureDate*1000);            
            args[0] = fmt.format(tempDate);  
        }
        appendIndentedString(vpdTempString, SamResource.getString("PROFILE_POWERSUPPLY_DATE_OF_MANUFACTURE"), args, indentLevel);
                                                        
        // if vpd information exists, add in the vpd string
        if (vpdAvailable)
        {                   
            // The cast selects append(Object), which appends the buffer's text.
            tempString.append((Object) vpdTempString);
        }
        
        return tempString.toString();
    }


    /**
     * @return String representation of the Storage Profile 
     */
    public String getProfileString()
    {
        // return immediately if the string has already been created
        if (m_ProfileString != null)
        {
            // The profile is built at most once per instance. Later calls return the cached string
            // and leave the recorded offsets unchanged.
            return m_ProfileString;
        }        

        StringBuffer outputBuffer = new StringBuffer("");              
        // Ghost volumes are read once up front. They decide whether the missing volume section
        // appears in the profile at all.
        GhostVolumeInfo [] ghostVolInfos =  m_Facade.getStorageArrayInfo().getGhostVolumeInfos();
       
        // Each section is bracketed by the buffer length before and after its append, giving start
        // and end offsets usable with substring. For example, a 120 character summary gives 0 to
        // 120, and the controller section then starts at 120.
        m_SummarySectionStart = outputBuffer.length();
        appendSummarySection(outputBuffer);
        m_SummarySectionEnd = outputBuffer.length();

        m_ControllerSectionStart = outputBuffer.length();
        appendControllerProfiles(outputBuffer);
        m_ControllerSectionEnd = outputBuffer.length();
        
        m_VolumeGroupSectionStart = outputBuffer.length();
        appendVolumeGroupSection(outputBuffer);
        m_VolumeGroupSectionEnd = outputBuffer.length();
        
        m_VolumeSectionStart = outputBuffer.length();
        appendVolumeProfiles(outputBuffer);
        m_VolumeSectionEnd = outputBuffer.length();
        
        m_RepositorySectionStart = outputBuffer.length(); 
        appendRepositorySection(outputBuffer);
        m_RepositorySectionEnd = outputBuffer.length();
        
        m_SnapshotSectionStart = outputBuffer.length(); 
        appendSnapshotProfile(outputBuffer);
        m_SnapshotSectionStart = outputBuffer.length();
        
        if(ghostVolInfos.length > 0)
        {
            m_MissingVolumeSectionStart = outputBuffer.length();
            appendMissingVolumeProfile(outputBuffer);
            m_MissingVolumeSectionEnd = outputBuffer.length();
        }
                
        m_MirrorSectionStart = outputBuffer.length();
        appendMirrorProfile(outputBuffer);
        m_MirrorSectionStart = outputBuffer.length();
        
        m_DriveSectionStart = outputBuffer.length();
        appendDriveProfile(outputBuffer);
        m_DriveSectionStart = outputBuffer.length();
        
        m_TraySectionStart = outputBuffer.length();
        appendTrayProfile(outputBuffer);    
        m_TraySectionStart = outputBuffer.length();
        
        m_PartitionSectionStart = outputBuffer.length();
        appendPartitionProfile(outputBuffer);        
        m_PartitionSectionStart = outputBuffer.length();        

        //
        // Build the final output string
        //

        m_ProfileString = outputBuffer.toString();
        
        return m_ProfileString;
    }

    /**
     * Generate a String representation of a repository and it's status and information.
     * @param volumeInfo The volume for which you want the repository information.
     * @return String representation of the repository and it's information.
     */
    public String getRepositoryProfile(VolumeInfo volumeInfo)
    {
        Object [] args = new Object[1];
        StringBuffer tempString = new StringBuffer("");
        zaltevo.v0830api00.sam.jal.SnapshotVolumeInfo snapshotVolume = null;
        RepositoryFullPolicy repositoryFullPol = null;
        CapacityConverter capacityConverter = new CapacityConverter();
        double percentUsed = 0;
        
        // Print the status of the repository 
        args[0] = volumeInfo.getUserAssignedLabel();
        appendIndentedString(tempString, SamResource.getString("PROFILE_REPOSITORY"), args, 1);
        
        // get all of the volume base properties
        Vector baseProperties = getVolumeBaseProperties(volumeInfo);
        
        // print the volume base properties
        for(int i=0; i<baseProperties.size(); i++)
        {
            appendIndentedString(tempString, baseProperties.elementAt(i).toString(), 2);   
        }
        
        // get all of the volume's additional properties
        Vector additionalProperties = getAdditionalVolumeProperties(volumeInfo);
        
         // print the volume's addtional properties 
        for(int i=0; i<additionalProperties.size(); i++)
        {
            appendIndentedString(tempString, additionalProperties.elementAt(i).toString(), 2);   
        }
        
        Long utilization = getRepositoryUtilization(volumeInfo);
        if (utilization != null)
        {
            // The usage is multiplied by 100 before dividing, and both operands are long, so the
            // percentage is truncated to a whole number. For example, 333 used of 1000 gives 33300
            // / 1000 = 33.
            percentUsed = (utilization.longValue()*100)/volumeInfo.getCapacity();
            args[0] = Integer.toString((int)percentUsed);
        }
        else
        {
            args[0] = SamResource.getString("NOT_AVAILABLE");
        }
        
        appendIndentedString(tempString, SamResource.getString("PROFILE_REPOSITORY_CAPACITY_USED"), args, 2);
        
        // print out the warning threshold of the repository
        SnapshotVolumeInfo snapshotVolumeInfo = m_Facade.getStorageArrayInfo().getSnapshotVolumeInfoFor(volumeInfo.getVolumeRef());
        
        args[0] = Integer.toString(snapshotVolumeInfo.getFullWarnThreshold());
        appendIndentedString(tempString, SamResource.getString("PROFILE_REPOSITORY_UTIL_THRESHOLD"), args, 2);
        
        // print out the Repository Full Policy    
        zaltevo.v0830api00.symbol.RepositoryFullPolicy repFullPolicy = snapshotVolumeInfo.getRepFullPolicy();
        // A policy value of 2 means the snapshot fails when the repository is full, and a value of
        // 1 means writes to the base volume fail.
        if(repFullPolicy.getValue() == 2)
        {
            args[0] = SamResource.getString("PROFILE_REPOSITORY_FAIL_SNAPSHOT");
        }
        else if(repFullPolicy.getValue() == 1)
        {
            args[0] = SamResource.getString("PROFILE_REPOSITORY_FAIL_BASE");
        }
        appendIndentedString(tempString, SamResource.getString("PROFILE_REPOSITORY_FULL_POLICY"), args, 2);
        
        // print the base volume with which this repository is associated            
        Object baseVolume = snapshotVolumeInfo.getBaseVolumeInfo(); 
        
        // The base volume may not be a VolumeInfo, for example when it is missing. In that case
        // the ghost volume label is shown instead of a name.
        if ( baseVolume instanceof VolumeInfo)
        {
            args[0] = ((VolumeInfo)baseVolume).getUserAssignedLabel();
        }
        else
        {
            args[0] = SamResource.getString("GHOST_VOLUME");
        }
        
        appendIndentedString(tempString, SamResource.getString("PROFILE_SNAPSHOT_ASSOCIATED_VOLUME"), args, 2);
        
        // print the snapshot with which this repository is  associated
        args[0] = snapshotVolumeInfo.getUserAssignedLabel();
        appendIndentedString(tempString, SamResource.getString("PROFILE_REPOSITORY_ASSOCIATED_SNAPSHOT"), args, 2);
        
        return tempString.toString();                        
    }
        
    /**
     * @return String representation of the Repository Section of the Storage Profile 
     */
    public String getRepositorySectionString()
    {
        if ((m_ProfileString == null) || (m_RepositorySectionStart == -1) || (m_RepositorySectionEnd == -1))
        {
            StringBuffer outputBuffer = new StringBuffer();
            appendRepositorySection(outputBuffer);
            m_RepositorySection = outputBuffer.toString();
        }
        else
        {
            m_RepositorySection = m_ProfileString.substring(m_RepositorySectionStart, m_RepositorySectionEnd);
        }

        return m_RepositorySection;
    }
    
    /**
     *
     * @return String representation of the repository summary table headers.
     */
    private String [] getRepositorySummaryTableHeaders()
    {
        String [] headers = new String [6];
        headers[0] = SamResource.getString("PROFILE_SUMMARY_VOL_COLUMN_1");
        headers[1] = SamResource.getString("PROFILE_SUMMARY_VOL_COLUMN_2");
        headers[2] = SamResource.getString("PROFILE_SUMMARY_VOL_COLUMN_3");             
        headers[3] = SamResource.getString("PROFILE_SUMMARY_VOL_COLUMN_4"); 
        headers[4] = SamResource.getString("PROFILE_SUMMARY_VOL_COLUMN_5");
        headers[5] = SamResource.getString("PROFILE_SUMMARY_REPOSITORY_COLUMN_6");
        
        return headers;
    }
        
    /**
     * @param volumeInfo for volume for which you want a summary table row.
     * @return String representation of the volume's summary table row.
     */
    private String [] getRepositorySummaryTableRow(VolumeInfo volumeInfo)
    {        
        double percentUsed = 0.0;        
        Object [] args = new Object[1];
        String [] row = new String[6];
        
        row[0] = volumeInfo.getUserAssignedLabel(); // get the volume name
        
        // get the status of the volume                 
        switch(volumeInfo.getStatus().getValue())
        {
            case 1:
                row[1] = SamResource.getString("OPTIMAL");
                break;
            case 2:
                row[1] = SamResource.getString("DEGRADED");
                break;
            case 3:
                row[1] = SamResource.getString("FAILED");
                break;
            case 4:
                row[1] = SamResource.getString("IMPAIRED");
                break;
            default:
                row[1] = SamResource.getString("NOT_AVAILABLE");
                break;
        }
        
        row[2] = SamResource.createCapacityString(volumeInfo.getCapacity()); //get the capacity string
       
        args[0] = Integer.toString(volumeInfo.getRaidLevel().getValue());        
        row[3] = MessageFormat.format(SamResource.getString("PROFILE_SUMMARY_VOL_RAID_LEVEL"), args);
        
        row[4] = Integer.toString(volumeInfo.getVolumeGroupInfo().getSequenceNum());
                
        Long utilization = getRepositoryUtilization(volumeInfo);
        if (utilization != null)
        {
            // This uses the same truncating whole-number percentage as the repository profile. For
            // example, 250 used of 1000 gives 25.
            percentUsed = (utilization.longValue()*100)/volumeInfo.getCapacity();
            row[5] = Integer.toString((int)percentUsed);
        }
        else
        {
            row[5] = SamResource.getString("NOT_AVAILABLE");
        }
                         
        return row;
    }

    /**
     * Returns the usage recorded for the given repository, or null in three cases: no utilization
     * list is held, no snapshot uses this repository, or no utilization entry matches such a
     * snapshot.
     */
    private Long getRepositoryUtilization(VolumeInfo volInfo)
    {
        SnapshotVolumeInfo[] snapshotVolumes = m_Facade.getStorageArrayInfo().getSnapshotVolumeInfos(); 
        RepositoryUtilization utilization[];

        if (m_RepositoryUtilizationList != null)
        {
            utilization = m_RepositoryUtilizationList.getUtilization();

            //
            // Look for the repository by comparing the volRef on all snapshot volumes...
            //
            for (int i = 0; i < snapshotVolumes.length; i++)
            {
                // A repository can be a present volume or a ghost volume, so both kinds are
                // matched by reference against the requested volume.
                Object tempRepository = snapshotVolumes[i].getRepositoryVolumeInfo(); 
                if (((tempRepository instanceof VolumeInfo) &&
                     ((VolumeInfo)tempRepository).getReference().equals(volInfo.getReference())) ||     
                    ((tempRepository instanceof GhostVolumeInfo) &&
                     ((GhostVolumeInfo)tempRepository).getReference().equals(volInfo.getReference())))
                {
                    //
                    // Found the repo volRef in the list -- now look at utilization to find the matching snap ref...
                    //   Remember, a repository in one volume could be used by multiple snapshot volumes and appear in the same
                    //   repository utilization list more than once...
                    //
                    if (utilization != null)
                    {
                        // Utilization entries are keyed by snapshot reference. When several
                        // snapshots share one repository, the first snapshot in array order that
                        // has an entry supplies the value.
                        for (int j = 0; j < utilization.length; j++)
                        {
                            if (snapshotVolumes[i].getReference().equals(utilization[j].getSnapRef()))
                            {
                                return (new Long(utilization[j].getRepositoryUsage())); // we found it -- return the value
                            }
                        }
                    }
                }
            }
        }
        
        return null;
    }

  /**
   * Gets and caches the repository utilization of the snapshot volumes for
   * later use in the profiling process.
   */
  public void getRepositoryUtilizationList()
  {
    // This runs before the try, so a failure fetching the snapshot list is not caught here.
    SnapshotVolumeInfo[] snapshotVolumeInfos =
      m_Facade.getStorageArrayInfo ().getSnapshotVolumeInfos ();

    try
    {
      // If this call fails, m_RepositoryUtilizationList keeps its earlier value, or null if it was
      // never set. The failure is only traced, not rethrown.
      m_RepositoryUtilizationList =
        m_Facade.getRepositoryUtilization (snapshotVolumeInfos);
    }
    catch (ManagementOperationFailedException e)
    {
      Trace.println (8, "Profile:getRepositoryUtilization MOFE: "
        + e.getJALReturnCode ().getValue ());
    }
  }

  /**
   * Return the SFP Connector Type string
   * 
   * @param sfpConnectorType
   * @return
   */
  public static String getSFPConnectorTypeString (int sfpConnectorType)
  {
    switch (sfpConnectorType)
    {
      // Code 0 and any code outside 0..13 map to the same connector-unknown text.
      case 0:
        return SamResource.getString ("PROFILE_SFP_CONNECTOR_UNKNOWN");
      case 1:
        return SamResource.getString ("PROFILE_SFP_CONNECTOR_SC");
      case 2:
        return SamResource.getString ("PROFILE_SFP_CONENCTOR_FCS1CC");
      case 3:
        return SamResource.getString ("PROFILE_SFP_CONNECTOR_FCS2CC");
      case 4:
        return SamResource.getString ("PRFILE_SFP_CONNECTOR_BNCORTNC");
      case 5:
        return SamResource.getString ("PROFILE_SFP_CONNECTOR_FC_COAX");
      case 6:
        return SamResource.getString ("PROFILE_SFP_CONNECTOR_F_JACK");
      case 7:
        return SamResource.getString ("PROFILE_SFP_CONNECTOR_LC");
      case 8:
        return SamResource.getString ("PROFILE_SFP_CONNECTOR_MT_RJ");
      case 9:
        return SamResource.getString ("PROFILE_SFP_CONNECTOR_MU");
      case 10:
        return SamResource.getString ("PROFILE_SFP_CONNECTOR_SG");
      case 11:
        return SamResource.getString ("PROFILE_SFP_CONNECTOR_OPTICAL_PIGTAIL");
      case 12:
        return SamResource.getString ("PROFILE_SFP_CONNECTOR_HSSDCII");
      case 13:
        return SamResource.getString ("PROFILE_SFP_CONNECTOR_COPPER_PIGTAIL");
      default:
        return SamResource.getString ("PROFILE_SFP_CONNECTOR_UNKNOWN");
    }
  }

  /**
   * Get the link length
   * 
   * @param sfpInfoLinklength
   **/
  public static String getSFPLinklengthString (int sfpInfoLinklength)
  {
    switch (sfpInfoLinklength)
    {
      case 1:
        return SamResource.getString ("PROFILE_SFP_LINK_LENGTH_VERY_LONG");
      case 2:
        return SamResource.getString ("PROFILE_SFP_LINK_LENGTH_SHORT");
      case 3:
        return SamResource.getString ("PROFILE_SFP_LINK_LENGTH_INTERMEDIATE");
      case 4:
        return SamResource.getString ("PROFILE_SFP_LINK_LENGTH_LONG");
      default:
        // Link length 0 and any unmapped value use the generic UNKNOWN key, not an SFP-specific
        // one.
        return SamResource.getString ("UNKNOWN");
    }
  }

  /**
   * Return the SFP location string
   * 
   * @param sfpPort
   * @return
   */
  public static String getSFPLocationString (int sfpPort)
  {
    switch (sfpPort)
    {
      // Only 1 and 2 have their own location text. Every other port value shows as unknown.
      case 1:
        return SamResource.getString ("PROFILE_SFP_LOCATION_IN");
      case 2:
        return SamResource.getString ("PROFILE_SFP_LOCATION_OUT");
      default:
        return SamResource.getString ("PROFILE_SFP_LOCATION_UNKNOWN");
    }
  }

  /**
   * Return the SFP string
   * 
   * @param info
   * @return
   */
  private static String getSFPProfile (ComponentInfo info, StorageArrayInfo storageArrayInfo)
  {
    SFPInfo sfp = info.getComponentData ().getSfp ();
    Object[] oneArgument = new Object[1];
    // SFP Data
    StringBuffer tempString = new StringBuffer ("");
    // Only an SFP whose parent type value is 2 gets a section. Any other parent gives an empty
    // string, so callers can append the result unconditionally.
    if (sfp.getParentData ().getSfpParentType ().getValue () != 2)
    {
      return tempString.toString ();
    }
    appendIndentedString (tempString, SamResource.getString ("PROFILE_SFP"), 2);
    tempString.append (getSFPStatus (info, 3));
    // Now add all of the strings
    tempString.append (getSFPStrings (info, 3));
    return tempString.toString ();
  }

  /**
   * Return SFP Speed
   * 
   * @param sfpSpeed
   **/
  public static String getSFPSpeedString (int sfpSpeed)
  {
    int l_modValue = 0;
    StringBuffer buf = new StringBuffer ();

    // Zero and negative speeds return at once. That keeps the loop from running with nothing to
    // add, which would leave the buffer empty before the final substring.
    if (sfpSpeed < 1)
      return SamResource.getString ("PROFILE_SFP_SPEED_UNKNOWN");

    // Each pass strips one speed value, largest first, and inserts its label at the front, so
    // labels come out smallest first. For 6: 4GIG is taken (6 - 4 = 2), then 2GIG, giving "2GIG,
    // 4GIG". Any multiple of 4 adds only one 4GIG label, since l_modValue * 4 removes all of it at
    // once.
    while (sfpSpeed > 0)
    {
      l_modValue = sfpSpeed / 4;
      if (l_modValue > 0)
      {
        buf.insert (0, SamResource.getString ("PROFILE_SFP_SPEED_4GIG")
          + SamResource.getString ("SPECIAL_CHAR_COMMA") + " ");
        sfpSpeed = sfpSpeed - (l_modValue * 4);
      }
      else
      {
        l_modValue = sfpSpeed / 2;
        if (l_modValue > 0)
        {
          buf.insert (0, SamResource.getString ("PROFILE_SFP_SPEED_2GIG")
            + SamResource.getString ("SPECIAL_CHAR_COMMA") + " ");
          sfpSpeed = sfpSpeed - (l_modValue * 2);
        }
        else
        {
          l_modValue = sfpSpeed;
          if (l_modValue > 0)
          {
            buf.insert (0, SamResource.getString ("PROFILE_SFP_SPEED_1GIG")
              + SamResource.getString ("SPECIAL_CHAR_COMMA") + " ");
            sfpSpeed = sfpSpeed - l_modValue;
          }
        }
      }
    }
    // Drops the last two characters, which are the trailing comma and space when
    // SPECIAL_CHAR_COMMA is one character. The loop always adds at least one label because
    // sfpSpeed is at least 1 here.
    return buf.substring (0, buf.length () - 2);
  }

  /**
   * Return SFP status string
   * 
   * @param info
   * @return
   */
  public static String getSFPStatus (ComponentInfo info, int indentLevel)
  {
    StringBuffer tempString = new StringBuffer ("");
    Object[] oneArgument = new Object[1];
    // Status
    oneArgument[0] = getComponentStatusString (info.getStatus ().getValue ());
    appendIndentedString (tempString, SamResource.getString ("PROFILE_SFP_STATUS"), oneArgument, indentLevel);

    return tempString.toString ();
  }

  /**
   * Get all the strings for the SFP
   * 
   * @param info
   * @return
   */
  public static String getSFPStrings (ComponentInfo info, int indentLevel)
  {
    StringBuffer tempString = new StringBuffer ("");
    String companyID = "";
    byte[] tempbytes;
    Object[] oneArgument = new Object[1];
    long SfpManufacturerDate = 0;

    SFPInfo sfp = info.getComponentData ().getSfp ();

    // SfP Location
    oneArgument[0] = getSFPLocationString (sfp.getSfpPort ().getValue ());
    // The location text is the whole line here, not an argument substituted into a format string.
    appendIndentedString (tempString, (String) oneArgument[0], indentLevel);

    // Sfp Speed
    oneArgument[0] = getSFPSpeedString (sfp.getSfpTypeInfo ().getSfpSpeed ().getValue ());
    appendIndentedString (tempString, SamResource.getString ("PROFILE_SFP_SPEED"), oneArgument, indentLevel);

    // Sfp Link Length
    oneArgument[0] = getSFPLinklengthString (sfp.getSfpTypeInfo ().getSfpLinkLType ().getValue ());
    appendIndentedString (tempString, SamResource.getString ("PROFILE_SFP_LINK_LENGTH"), oneArgument, indentLevel);

    // Sfp Connector Type
    oneArgument[0] = getSFPConnectorTypeString (sfp.getSfpTypeInfo ().getSfpConnectType ().getValue ());
    appendIndentedString (tempString, SamResource.getString ("PROFILE_SFP_CONNECTOR"), oneArgument, indentLevel);

    // Sfp Transmitter Type
    oneArgument[0] = getSFPTransmitterTypeString (sfp.getSfpTypeInfo ().getSfpTransmitterType ().getValue ());
    appendIndentedString (tempString, SamResource.getString ("PROFILE_SFP_TRANSMITTER_TYPE"), oneArgument, indentLevel);

    // Sfp Transmission Type
    oneArgument[0] = getSFPTransmissionTypeString (sfp.getSfpTypeInfo ().getSfpTransmissionMedia ().getValue ());
    appendIndentedString (tempString, SamResource.getString ("PROFILE_SFP_TRANSMISSION_MEDIA"), oneArgument, indentLevel);

    // Sfp Company ID
    oneArgument[0] = (Object) sfp.getSfpTypeInfo ().getVendorOUI ();
    tempbytes = (byte[]) oneArgument[0];
    // Each vendor OUI byte is rendered in hex and joined with no separator. An empty array yields
    // an empty ID.
    for (int j = 0; j < tempbytes.length; j++)
    {
      companyID += Convert.toHex (tempbytes[j]);
    }
    oneArgument[0] = companyID;
    appendIndentedString (tempString, SamResource.getString ("PROFILE_SFP_VENDOR_IEEE_COMPANY_ID"), oneArgument, indentLevel);

    // Sfp Part Number
    oneArgument[0] = sfp.getSfpTypeInfo ().getVendorPN ();
    appendIndentedString (tempString, SamResource.getString ("PROFILE_SFP_VENDOR_PART_NUMBER"), oneArgument, indentLevel);

    // SFP Revision
    oneArgument[0] = sfp.getSfpTypeInfo ().getVendorRev ();
    appendIndentedString (tempString, SamResource.getString ("PROFILE_SFP_VENDOR_REVISION"), oneArgument, indentLevel);

    // SFP Serial Number
    oneArgument[0] = sfp.getSfpTypeInfo ().getVendorSN ();
    appendIndentedString (tempString, SamResource.getString ("PROFILE_SFP_VENDOR_SERIAL_NUMBER"), oneArgument, indentLevel);

    // SFP Vendor Name
    oneArgument[0] = sfp.getSfpTypeInfo ().getVendorName ();
    appendIndentedString (tempString, SamResource.getString ("PROFILE_SFP_VENDOR_NAME"), oneArgument, indentLevel);

    // SFP Manufacturer Date
    SfpManufacturerDate = sfp.getSfpTypeInfo ().getManufacturerDate ();
    // The value is read as seconds since the epoch. Anything below 1000 is shown as not available
    // rather than as a date near the epoch.
    if (SfpManufacturerDate < 1000)
    {
      oneArgument[0] = SamResource.getString ("NOT_AVAILABLE");
    }
    else
    {
      DateFormat myDateFormat = DateFormat.getDateInstance (DateFormat.LONG);
      // Formatted in GMT so the shown day does not shift with the client's local time zone.
      myDateFormat.setTimeZone (TimeZone.getTimeZone ("GMT"));
      // Seconds to milliseconds. SfpManufacturerDate is a long, so the product is computed in long
      // arithmetic.
      Date manufactureDate = new Date (SfpManufacturerDate * 1000);
      oneArgument[0] = myDateFormat.format (manufactureDate);
    }
    appendIndentedString (tempString, SamResource.getString ("PROFILE_SFP_MANUFACTURE_DATE"), oneArgument, indentLevel);

    return tempString.toString ();
  }

  /**
   * Get SFP Transmission Type
   * 
   * @param sfpTransmissionType
   **/
  public static String getSFPTransmissionTypeString (int sfpTransmissionType)
  {
    String result = "";
    int l_modValue;

    // Zero and negative values return unknown at once. Otherwise the result would be an empty
    // string.
    if (sfpTransmissionType < 1)
      return SamResource.getString ("UNKNOWN");

    // Labels are appended largest value first, each followed by a space, and the trailing space is
    // kept. For 65: 65 / 64 = 1 gives single mode, leaving 1, which gives twin axial pair. Values
    // of 128 or more still add only one single-mode label.
    while (sfpTransmissionType > 0)
    {
      l_modValue = sfpTransmissionType / 64;
      if (l_modValue > 0)
      {
        result = result + SamResource.getString ("PROFILE_SFP_TRANSMISSION_TM_SINGLE_MODE") + " ";
        sfpTransmissionType = sfpTransmissionType - (l_modValue * 64);
      }
      else
      {
        l_modValue = sfpTransmissionType / 32;
        if (l_modValue > 0)
        {
          result = result + SamResource.getString ("PROFILE_SFP_TRANSMISSION_TM_MULTI_MODE_M5") + " ";
          sfpTransmissionType = sfpTransmissionType - (l_modValue * 32);
        }
        else
        {
          l_modValue = sfpTransmissionType / 16;
          if (l_modValue > 0)
          {
            result = result + SamResource.getString ("PROFILE_SFP_TRANSMISSION_TM_MULTI_MODE_M6") + " ";
            sfpTransmissionType = sfpTransmissionType - (l_modValue * 16);
          }
          else
          {
            l_modValue = sfpTransmissionType / 8;
            if (l_modValue > 0)
            {
              result = result + SamResource.getString ("PROFILE_SFP_TRANSMISSION_TM_VIDEO_COAX") + " ";
              sfpTransmissionType = sfpTransmissionType - (l_modValue * 8);
            }
            else
            {
              l_modValue = sfpTransmissionType / 4;
              if (l_modValue > 0)
              {
                result = result + SamResource.getString ("PROFILE_SFP_TRANSMISSION_TM_MINIATURE_COAX") + " ";
                sfpTransmissionType = sfpTransmissionType - (l_modValue * 4);
              }
              else
              {
                l_modValue = sfpTransmissionType / 2;
                if (l_modValue > 0)
                {
                  result = result + SamResource.getString ("PROFILE_SFP_TRANSMISSION_TM_SHIELDED_TWISTED_PAIR") + " ";
                  sfpTransmissionType = sfpTransmissionType - (l_modValue * 2);
                }
                else
                {
                  l_modValue = sfpTransmissionType;
                  if (l_modValue > 0)
                  {
                    result = result + SamResource.getString ("PROFILE_SFP_TRANSMISSION_TWIN_AXIAL_PAIR") + " ";
                    sfpTransmissionType = sfpTransmissionType - l_modValue;
                  }
                }
              }
            }
          }
        }
      }
    }
    return result;
  }

  /**
   * return SFP Transmitter Type
   * 
   * @param sfpTransmitterType
   **/
  public static String getSFPTransmitterTypeString (int sfpTransmitterType)
  {
    switch (sfpTransmitterType)
    {
      // Code 3 has no case here and falls to the unknown text, as does any value outside the
      // listed ones.
      case 1:
        return SamResource.getString ("PROFILE_SFP_TRANSMITTER_TYPE_LWL_LC"); // SFP Transmitter Type long wave length (laser) LC
      case 2:
        return SamResource.getString ("PROFILE_SFP_TRANSMITTER_TYPE_EIEE"); // SFP Transmitter Type electrical inter-enclosure
      case 4:
        return SamResource.getString ("PROFILE_SFP_TRANSMITTER_TYPE_SWLWOOFC"); // SFP Transmitter Type short wave laser w/o OFC
      case 5:
        return SamResource.getString ("PROFILE_SFP_TRANSMITTER_TYPE_SWLWOFC"); // SFP Transmitter Type short wave laser with OFC
      case 6:
        return SamResource.getString ("PROFILE_SFP_TRANSMITTER_TYPE_LWL_LL"); // SFP Transmitter Type long wave length (laser) LL
      default:
        return SamResource.getString ("PROFILE_UNKNOWN");
    }
  }

  /**
   * Returns a detailed profile of a snapshot.
   * 
   * @param info
   *          the snapshot volume to profile
   * @return -- the profile as a string.
   * @see SnapshotVolumeInfo
   */
  public static String getSnapshotProfile (SnapshotVolumeInfo info)
  {
    Object[] formatArgs = new Object[1];
    StringBuffer tempString = new StringBuffer ("");

    formatArgs[0] = (Object) info.getUserAssignedLabel ();
    appendIndentedString (tempString,
      SamResource.getString ("PROFILE_SNAPSHOT"),
      formatArgs, 1);

    formatArgs[0] = (Object) SamUtilities.byteToString (
      info.getWorldWideName (), false);
    appendIndentedString (tempString,
      SamResource.getString ("PROFILE_SNAPSHOT_WW_NAME"),
      formatArgs, 2);

    // The L suffix keeps the seconds-to-milliseconds product in long arithmetic even if the getter
    // returns an int.
    formatArgs[0] = DateFormat.getInstance ().format (new Date (
      info.getSnapshotTime () * 1000L));
    appendIndentedString (tempString,
      SamResource.getString ("PROFILE_SNAPSHOT_TIMESTAMP"),
      formatArgs, 2);

    formatArgs[0] = SamResource.createCapacityString (info.getExtentSize ());
    appendIndentedString (tempString,
      SamResource.getString ("PROFILE_SNAPSHOT_CAPACITY"),
      formatArgs, 2);

    // PROFILE_STATUS takes two arguments, so a fresh two-element array is used. The second stays
    // empty because a snapshot has only one status value.
    formatArgs = new Object[2];
    switch (info.getStatus ().getValue ())
    {
      case 1:
        formatArgs[0] = SamResource.getString ("OPTIMAL");
        break;
      case 2:
        formatArgs[0] = SamResource.getString ("FAILED");
        break;
      case 3:
        formatArgs[0] = SamResource.getString ("DISABLED");
        break;
      case 4:
        formatArgs[0] = SamResource.getString ("OFFLINE");
        break;
      default:
        formatArgs[0] = SamResource.getString ("NOT_AVAILABLE");
    }
    formatArgs[1] = ""; // no second status value
    appendIndentedString (tempString,
      SamResource.getString ("PROFILE_STATUS"),
      formatArgs, 2);

    // Back to one argument for the remaining single-value lines.
    formatArgs = new Object[1];
    formatArgs[0] = info.getCurrentManagerInfo ().getControllerSlotName ();
    appendIndentedString (tempString,
      SamResource.getString ("PROFILE_SNAPSHOT_OWNER"),
      formatArgs, 2);

    // associated volume
    Object baseVolume = info.getBaseVolumeInfo ();
    // Any base volume that is not a VolumeInfo is treated as a GhostVolumeInfo and shown by its
    // world wide name instead of a label.
    if (baseVolume instanceof VolumeInfo)
    {
      formatArgs[0] = ((VolumeInfo) baseVolume).getUserAssignedLabel ();
    }
    else
    {
      // can be a ghost volume
      formatArgs[0] = ((GhostVolumeInfo) baseVolume).getWorldWideNameString ();
    }
    appendIndentedString (
      tempString,
      SamResource.getString ("PROFILE_SNAPSHOT_ASSOCIATED_VOLUME"),
      formatArgs, 2);

    // associated repository volume
    Object repository = info.getRepositoryVolumeInfo ();
    // The repository follows the same rule as the base volume. A non-VolumeInfo is shown by world
    // wide name.
    if (repository instanceof VolumeInfo)
    {
      formatArgs[0] = ((VolumeInfo) repository).getUserAssignedLabel ();
    }
    else
    {
      // can be a ghost volume
      formatArgs[0] = ((GhostVolumeInfo) repository).getWorldWideNameString ();
    }
    appendIndentedString (tempString,
      SamResource.getString ("PROFILE_SNAPSHOT_ASSOCIATED_REPOSITORY"),
      formatArgs, 2);

    return tempString.toString ();
  }

  /**
   * Returns a snapshot profile in a <CODE>String</CODE> format
   * 
   * @return -- the snapshot portion of the last obtained profile as a string.
   */
  public String getSnapshotSectionString ()
  {
    // Generate the snapshot portion of the profile
    if ((m_ProfileString != null) &&
        (m_SnapshotSectionStart != -1) &&
        (m_SnapshotSectionEnd != -1))
    {
      // Reuses the slice of the full profile when both offsets are recorded. -1 marks an offset as
      // unknown. Unlike the summary, the result is recomputed on every call.
      m_SnapshotSection = m_ProfileString.substring (
        m_SnapshotSectionStart,
        m_SnapshotSectionEnd);
    }
    else
    {
      // With no recorded offsets, only the snapshot part is built instead of the whole profile.
      StringBuffer snapshotBuffer = new StringBuffer ();
      appendSnapshotProfile (snapshotBuffer);
      m_SnapshotSection = snapshotBuffer.toString ();
    }

    return m_SnapshotSection;
  }

  /**
   * Gets column headers for the snapshot volume summary section of the profile.
   * 
   * @return a <CODE>String</CODE> array of column headings.
   */
  private String[] getSnapshotSummaryTableHeaders ()
  {
    String[] headers = new String[5];

    headers[0] = SamResource.getString ("PROFILE_SUMMARY_VOL_COLUMN_1");
    headers[1] = SamResource.getString ("PROFILE_SUMMARY_VOL_COLUMN_2");
    headers[2] = SamResource.getString ("PROFILE_SUMMARY_VOL_COLUMN_3");
    headers[3] = SamResource.getString ("PROFILE_SUMMARY_VOL_COLUMN_4");
    headers[4] = SamResource.getString ("PROFILE_SUMMARY_VOL_COLUMN_5");

    return headers;
  }

  /**
   * Gets row data for a snapshot volume in the summary section of the profile.
   * 
   * @param info
   *          a <CODE>SnapshotVolumeInfo</CODE> object of the snapshot volume for
   *          which the row to be generated.
   * 
   * @return a <CODE>String</CODE> array of data representing a row in the table.
   */
  private String[] getSnapshotSummaryTableRow (SnapshotVolumeInfo info)
  {
    Object[] args = new Object[1];
    // Five entries, one per column from getSnapshotSummaryTableHeaders. The two arrays must stay
    // the same length and order.
    String[] rowData = new String[5];

    rowData[0] = info.getUserAssignedLabel ();

    switch (info.getStatus ().getValue ())
    {
      case 1:
        rowData[1] = SamResource.getString ("OPTIMAL");
        break;
      case 2:
        rowData[1] = SamResource.getString ("FAILED");
        break;
      case 3:
        rowData[1] = SamResource.getString ("DISABLED");
        break;
      case 4:
        rowData[1] = SamResource.getString ("OFFLINE");
        break;
      default:
        rowData[1] = SamResource.getString ("NOT_AVAILABLE");
    }

    rowData[2] = SamResource.createCapacityString (info.getExtentSize ());

    Object baseVolume = info.getBaseVolumeInfo ();
    // RAID level and volume group sequence number exist only for a real base volume. A ghost base
    // fills both columns with not available.
    if (baseVolume instanceof VolumeInfo)
    {
      args[0] = Integer.toString (((VolumeInfo) baseVolume).getRaidLevel ().getValue ());
      rowData[3] = MessageFormat.format (SamResource.getString ("PROFILE_SUMMARY_VOL_RAID_LEVEL"), args);
      rowData[4] =
        Integer.toString (((VolumeInfo) baseVolume).getVolumeGroupInfo ().getSequenceNum ());
    }
    else
    {
      rowData[3] = SamResource.getString ("NOT_AVAILABLE");
      rowData[4] = SamResource.getString ("NOT_AVAILABLE");
    }

    return rowData;
  }

  /**
   * Returns the summary section of a profile as a <CODE>String</CODE> object.
   * 
   * @return a <CODE>String</CODE> object of the summary profile.
   */
  public String getSummarySectionString ()
  {
    // Once set, the summary string is returned as is on later calls, even if m_ProfileString or
    // the offsets change afterwards.
    if (m_SummarySection == null)
    {
      // get/reuse the summary section string
      if ((m_ProfileString != null) &&
          (m_SummarySectionStart != -1) &&
          (m_SummarySectionEnd != -1))
      {
        // Uses the recorded offsets into the full profile instead of building the summary again.
        m_SummarySection = m_ProfileString.substring (m_SummarySectionStart,
          m_SummarySectionEnd);
      }
      else
      {
        StringBuffer tempString = new StringBuffer (1024);
        appendSummarySection (tempString);
        m_SummarySection = tempString.toString ();
      }
    }

    return m_SummarySection;
  }

  /**
   * Returns the Topology Profile of the Storage Array.
   * 
   * @return -- the profile as a string.
   * @see ClusterInfo
   * @see HostInfo
   */
  private String getTopologyProfile ()
  {
    ClusterInfo clusterInfos[] = m_Facade.getStorageArrayInfo ().getClusterInfos ();
    HostInfo hostInfos[] = m_Facade.getStorageArrayInfo ().getHostInfos ();
    StringBuffer tempString = new StringBuffer ("");

    appendIndentedString (tempString,
      SamResource.getString ("PROFILE_TOPOLOGY"), 1);

    // SA controlled
    appendIndentedString (tempString,
      SamResource.getString ("PROFILE_DEFAULT_CLUSTER"), 2);

    // Clusters controlled by the storage array are nested one level deeper, under the default
    // cluster heading.
    for (int i = 0; i < clusterInfos.length; i++)
    {
      if (clusterInfos[i].getIsSAControlled ())
      {
        tempString.append (getClusterProfile (clusterInfos[i], 3));
      }
    }

    for (int i = 0; i < hostInfos.length; i++)
    {
      // Only hosts with no cluster are listed directly, so hosts that belong to a cluster are not
      // printed here.
      if (hostInfos[i].getIsSAControlled () &&
          hostInfos[i].getClusterInfo () == null)
      {
        tempString.append (getHostProfile (hostInfos[i], 3));
      }
    }

    // not SA controlled
    for (int i = 0; i < clusterInfos.length; i++)
    {
      // Clusters not controlled by the storage array sit at level 2, beside the default cluster
      // heading rather than under it.
      if (!clusterInfos[i].getIsSAControlled ())
      {
        tempString.append (getClusterProfile (clusterInfos[i], 2));
      }
    }

    for (int i = 0; i < hostInfos.length; i++)
    {
      if (!hostInfos[i].getIsSAControlled () &&
          hostInfos[i].getClusterInfo () == null)
      {
        tempString.append (getHostProfile (hostInfos[i], 2));
      }
    }


    tempString.append (m_NewLine);

    return tempString.toString ();
  }

		/**
		 *
		 * Get the Tray Profile for the passed in tray.
		 *
		 * @param trayInfo
		 * @param storageArrayInfo
		 * @return This object contains the Profile for the Tray.
		 */
	public static String getTrayProfile(TrayInfo trayInfo, StorageArrayInfo storageArrayInfo)
	{
		ComponentInfo componentInfos[] = storageArrayInfo.getComponentInfos();
		Object args[] = new Object[1];
		String profileString;

		StringBuffer tempString = new StringBuffer("");

			// Sort the components by type; minihubs (type 7) are collected separately
			// by side and inserted afterwards.
		Vector componentsVector = new Vector();
		Vector minihubHostVector = new Vector();
		Vector minihubDriveVector = new Vector();
		int insertIndex = 0;
		for ( int i = 0; i < componentInfos.length; i++ )
		{
				// See if the tray ids match.
			if ( trayInfo.getReference().equals( componentInfos[i].getLocationInfo().getTrayInfo().
				getReference() ) )
			{
					// If the component is a minihub then add it to the host or drive vector.
					// Else go through the components and sort them.
				if ( componentInfos[i].getComponentData().getComponentType().getValue() == 7 )
				{
					MinihubInfo hub = componentInfos[i].getComponentData().getMinihub();
					// Only minihub types 1 and 2 are kept. Any other minihub type is dropped from
					// the tray profile.
					if ( hub.getMinihubData().getMinihubType().getValue() == 1 )
						minihubHostVector.addElement( componentInfos[i] );
					else if ( hub.getMinihubData().getMinihubType().getValue() == 2 )
						minihubDriveVector.addElement( componentInfos[i] );
				}
				else
				{
					// Insertion sort by ascending component type. A component goes in only before
					// a strictly greater type, so components of equal type keep the order they had
					// in componentInfos.
					for ( insertIndex = 0; insertIndex < componentsVector.size(); insertIndex++ )
					{
						if ( componentInfos[i].getComponentData().getComponentType().getValue() <
							((ComponentInfo)componentsVector.elementAt( insertIndex )).getComponentData().
							getComponentType().getValue() )
						{
							componentsVector.insertElementAt( componentInfos[i], insertIndex );
							break;
						}
					}

					// If we made it through the loop and didn't add the element then add it to the
					// end of the array.
					if ( insertIndex == componentsVector.size() )
						componentsVector.addElement( componentInfos[i] );
				}
			}
		}

			// Dump the minihubs in the components vector.
		if ( minihubHostVector.size() > 0 || minihubDriveVector.size() > 0 )
		{
				// First find the minihub starting location.
			for ( insertIndex = 0; insertIndex < componentsVector.size(); insertIndex++ )
			{
				if ( ((ComponentInfo)componentsVector.elementAt( insertIndex )).
					getComponentData().getComponentType().getValue() > 7 )
				{
					break;
				}
			}

			// Host minihubs go first, then drive minihubs, each group in discovery order.
			// insertIndex keeps advancing, so the drive group lands after the host group. Minihubs
			// whose minihub type is neither 1 nor 2 were never collected and are left out.
			for ( int i = 0; i < minihubHostVector.size(); i++,insertIndex++ )
				componentsVector.insertElementAt( minihubHostVector.elementAt( i ), insertIndex );

			for ( int i = 0; i < minihubDriveVector.size(); i++,insertIndex++ )
				componentsVector.insertElementAt( minihubDriveVector.elementAt( i ), insertIndex );
		}
		minihubHostVector = null;
		minihubDriveVector = null;

		args[0] = Integer.toString( trayInfo.getTrayId() );
		switch( trayInfo.getType().getValue() )
		{
			case 1:
			case 7:
				// The controller tray text is used without formatting, so args is not applied to
				// it.
				profileString = SamResource.getString( "PROFILE_CONTROLLER_TRAY" );
			break;
			case 2:
			case 6:
				profileString = MessageFormat.format( SamResource.getString( "PROFILE_DRIVE_TRAY" ), args );
			break;
			case 3:
			case 8:
				profileString = MessageFormat.format( SamResource.getString( "PROFILE_2772_TRAY" ), args );
			break;
			case 4:
				profileString = MessageFormat.format( SamResource.getString( "PROFILE_PCI_RAID_TRAY" ), args );
			break;
			default:
				profileString = MessageFormat.format( SamResource.getString( "PROFILE_GENERIC_TRAY" ), args );
			break;
		}
		appendIndentedString( tempString, profileString, 1 );

		args[0] = getInterfaceSpeedString( trayInfo.getMaxSpeed().getValue() );
		appendIndentedString( tempString, SamResource.getString( "PROFILE_TRAY_MAXIMUM_DATA_RATE" ), args, 2 );

		// Add the part number.
		args[0] = trayInfo.getPartNumber();
		// An empty part number omits the line. A null value throws NullPointerException at
		// length(). The same applies to the serial number and vendor name below.
		if ( ((String)args[0]).length() > 0 )
			appendIndentedString( tempString, SamResource.getString( "PROFILE_TRAY_PART_NUMBER" ), args, 2 );

		args[0] = trayInfo.getSerialNumber();
		if ( ((String)args[0]).length() > 0 )
			appendIndentedString( tempString, SamResource.getString( "PROFILE_SERIAL_NUMBER" ), args, 2 );

		args[0] = trayInfo.getVendorName();
		if ( ((String)args[0]).length() > 0 )
			appendIndentedString( tempString, SamResource.getString( "PROFILE_TRAY_VENDOR" ), args, 2 );

		// A date of zero or less is treated as unset, and the line is omitted.
		if ( trayInfo.getManufacturerDate() > 0 )
		{
			DateFormat dateFormatter = DateFormat.getDateInstance( DateFormat.LONG );
			dateFormatter.setTimeZone( TimeZone.getTimeZone( "GMT" ) );
			// The manufacturer date is multiplied by 1000 to get milliseconds, so it is in
			// seconds; for example, 86400 gives one day after the epoch. Formatting in GMT keeps
			// the printed day from shifting with the local time zone.
			args[0] = dateFormatter.format( new Date( trayInfo.getManufacturerDate() * 1000 ) );
			appendIndentedString( tempString, SamResource.getString( "PROFILE_TRAY_DATE_CODE" ), args, 2 );
		}

		if ( isTrayLabelValid( trayInfo, storageArrayInfo ) )
		{
			// When access is non-redundant the text reads PATH_REDUNDANCY_LOST, otherwise OK.
			if ( trayInfo.getNonRedundantAccess() )
				args[0] = SamResource.getString( "PATH_REDUNDANCY_LOST" );
			else
				args[0] = SamResource.getString( "OK" );
			appendIndentedString( tempString, SamResource.getString( "TRAY_PATH_REDUNDANCY" ), args, 2 );
		}

		if ( trayInfo.getTrayIDConflict() )
		{
			args[0] = new Integer( trayInfo.getTrayId() );
			appendIndentedString( tempString, SamResource.getString( "PROFILE_TRAY_ID_CONFLICT" ), args, 2 );
		}

		for( int i = 0; i < componentsVector.size(); i++ )
		{
			int status = ((ComponentInfo)componentsVector.elementAt( i )).getStatus().getValue();

			// Component types not listed here add nothing to the tray profile.
			switch( ( (ComponentInfo)componentsVector.elementAt( i ) ).getComponentData().getComponentType().
				getValue() )
			{

				case 2:
				{
					Vector tempVector = Profile.getBatteryProperties( (ComponentInfo)componentsVector.elementAt( i ),
						storageArrayInfo );
					for( int j = 0; j < tempVector.size(); j++ )
					{
						// The first battery line is the heading at indent 2, and its details
						// follow at indent 3.
						if ( j == 0 )
							appendIndentedString( tempString, tempVector.elementAt( j ).toString(), 2 );
						else
							appendIndentedString( tempString, tempVector.elementAt( j ).toString(), 3 );
					}
				}
				break;

				case 3:
				{
					tempString.append( Profile.getPowerSupplyProfile( (ComponentInfo)componentsVector.elementAt( i ) ) );
				}
				break;

				case 1:
				case 4:
				case 6:
				{
					appendIndentedString( tempString, Profile.getComponentStatus( ( (ComponentInfo)componentsVector.elementAt( i ) ).
						getComponentData().getComponentType().getValue(), status ), 2 );
				}
				break;

				case 5:
				{
					tempString.append( Profile.getESMProfile( (ComponentInfo)componentsVector.elementAt( i ),
						storageArrayInfo ) );
				}
				break;

				case 7:
				{
					tempString.append( Profile.getMinihubProfile( (ComponentInfo)componentsVector.elementAt( i ),
						storageArrayInfo ) );
				}
				break;

				case 8:
				{
					tempString.append( Profile.getGbicProfile( (ComponentInfo)componentsVector.elementAt( i ),
						storageArrayInfo ) );
				}
				break;

				case 9:
				{
					tempString.append( Profile.getSFPProfile( (ComponentInfo)componentsVector.elementAt( i ),
						storageArrayInfo ) );
				}
				break;

				default:
				break;
			}
		}

		return tempString.toString();
	}

	/*
	 *	Get the section of the Storage Array Profile that has been stored
	 *	in the object, or get just the Tray Profile section.
	 *	@return String This object contains the Profile that has already been requested of the Storage Array. */
	public String getTraySectionString()
	{
		// Unlike the volume and volume group sections, this result is not reused. Every call
		// slices the cached profile again or rebuilds the section.
		if ( m_ProfileString != null && m_TraySectionStart != -1 && m_TraySectionEnd != -1 )
			m_TraySection = m_ProfileString.substring( m_TraySectionStart, m_TraySectionEnd );
		else
		{
			StringBuffer traySectionBuffer = new StringBuffer();
			appendTrayProfile( traySectionBuffer );
			m_TraySection = traySectionBuffer.toString();
		}

		return m_TraySection;
	}

	/*
	 *	Gets the Volume Properties that are placed in the Properties Dialog's Profile Table.
	 *	@param volumeInfo The Volume to get the data from.
	 *	@return Vector This object contains one formatted string per property. */
	public static Vector getVolumeBaseProperties( VolumeInfo volumeInfo )
	{
		Object args[] = new Object[1];
		Vector retVal = new Vector();
		StringBuffer tempBuffer = new StringBuffer( 512 );
		int tempInt = 0;
		int offsets[] = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };

		// No volume information is available.
		if(volumeInfo == null)
			return retVal;

		// The first property starts at 0. Every later append records its end offset, which is also
		// where the next property starts.
		offsets[tempInt++] = 0;
		args[0] = SamUtilities.byteToString( volumeInfo.getWorldWideName(), false );
		appendFormattedString( tempBuffer, SamResource.getString( "VOLUME_BASE_WW_NAME" ), args );
		offsets[tempInt++] = tempBuffer.length();

		args[0] = Integer.toString( volumeInfo.getVolumeHandle() );
		appendFormattedString( tempBuffer, SamResource.getString( "PROFILE_VOL_SSID" ), args );
		offsets[tempInt++] = tempBuffer.length();

		// The status format takes two arguments, so args is replaced for this property only and
		// set back to one element afterwards.
		args = new Object[2];
		// An offline volume shows OFFLINE whatever its status value.
		if ( volumeInfo.getOffline() )
			args[0] = SamResource.getString( "OFFLINE" );
		else
		{
			switch( volumeInfo.getStatus().getValue() )
			{
				case 1:
					args[0] = SamResource.getString( "OPTIMAL" );
				break;
				case 2:
					args[0] = SamResource.getString( "DEGRADED" );
				break;
				case 3:
					args[0] = SamResource.getString( "FAILED" );
				break;
				case 4:
					args[0] = SamResource.getString( "IMPAIRED" );
				break;
				default:
					args[0] = SamResource.getString( "NOT_AVAILABLE" );
				break;
			}
		}
		// Pass an empty second argument to the status format.
		args[1] = "";
		appendFormattedString( tempBuffer, SamResource.getString( "PROFILE_STATUS" ), args );
		offsets[tempInt++] = tempBuffer.length();

		args = new Object[1];
		args[0] = volumeInfo.getCurrentManagerInfo().getControllerSlotName();
		appendFormattedString( tempBuffer, SamResource.getString( "PROFILE_GROUP_OWNER" ), args );
		offsets[tempInt++] = tempBuffer.length();

		args[0] = SamResource.createCapacityString( volumeInfo.getCapacity() );
		appendFormattedString( tempBuffer, SamResource.getString( "PROFILE_VOL_CAPACITY" ), args );
		offsets[tempInt++] = tempBuffer.length();

		args[0] = Integer.toString ( volumeInfo.getRaidLevel().getValue() );
		if( volumeInfo.getExtremeProtection() )
		{
			appendFormattedString( tempBuffer, SamResource.getString( "VOLUME_BASE_RAID_LEVEL_EXTREME" ), args );
			offsets[tempInt++] = tempBuffer.length();
		}
		else
		{
			appendFormattedString( tempBuffer, SamResource.getString( "VOLUME_BASE_RAID_LEVEL" ), args );
			offsets[tempInt++] = tempBuffer.length();
		}

		// The segment size is in bytes and is shown in KB. Integer division truncates, so 65536
		// gives "64" and 1536 gives "1".
		args[0] = Integer.toString( volumeInfo.getSegmentSize() / 1024 );
		appendFormattedString( tempBuffer, SamResource.getString( "VOLUME_BASE_SEGMENT_SIZE" ), args );
		offsets[tempInt++] = tempBuffer.length();

		String tempString;
		// A priority outside 0 to 4 is shown as an empty value, but the line is still added.
		switch( volumeInfo.getReconPriority() )
		{
			case 0:
				tempString = SamResource.getString( "MODIFICATION_PRIORITY_0" );
			break;
			case 1:
				tempString = SamResource.getString( "MODIFICATION_PRIORITY_1" );
			break;
			case 2:
				tempString = SamResource.getString( "MODIFICATION_PRIORITY_2" );
			break;
			case 3:
				tempString = SamResource.getString( "MODIFICATION_PRIORITY_3" );
			break;
			case 4:
				tempString = SamResource.getString( "MODIFICATION_PRIORITY_4" );
			break;
			default:
				tempString = "";
			break;
		}
		args[0] = tempString;
		appendFormattedString( tempBuffer, SamResource.getString( "VOLUME_BASE_MODIFICATION_PRIORITY" ), args );
		offsets[tempInt++] = tempBuffer.length();

		tempString = tempBuffer.toString();
		// Each property is the slice between two neighbouring offsets, and the loop stops at the
		// first offset still -1. Eight properties write nine offsets (indices 0 to 8), which gives
		// eight strings. The array has 16 slots, so at most 15 properties fit. A 16th would make
		// offsets[i + 1] read past the end and throw ArrayIndexOutOfBoundsException.
		for ( int i = 0; offsets[i + 1] != -1; i++ )
			retVal.addElement( tempString.substring( offsets[i], offsets[i + 1] ) );

		return retVal;
	}

	/**
	 *
	 * Get the Volume Group Profile section of the Storage Array Profiles.
	 *
	 * @return This object holds the Profile for the Volume Group.
	 */
	public String getVolumeGroupSectionString()
	{
		// The section is built once. Later changes to m_ProfileString or the offsets have no
		// effect until m_VolumeGroupSection is null again.
		if ( m_VolumeGroupSection == null )
		{
			if ( m_ProfileString != null && m_VolumeGroupSectionStart != -1 && m_VolumeGroupSectionEnd != -1 )
				m_VolumeGroupSection = m_ProfileString.substring( m_VolumeGroupSectionStart, m_VolumeGroupSectionEnd );
			else
			{
				StringBuffer tempString = new StringBuffer( 1024 );
				appendVolumeGroupSection( tempString );
				m_VolumeGroupSection = tempString.toString();
			}
		}

		return m_VolumeGroupSection;
	}

	/*
	 *	This actually gets the Profile of a specific Volume object.
	 *	@param volumeInfo The Volume profile to retrieve.
	 *	@return String This object contains the Volume Profile of the passed in Volume object. */
	public String getVolumeProfile( VolumeInfo volumeInfo )
	{
		StringBuffer tempString = new StringBuffer( "" );
		appendVolumeProfile( volumeInfo, tempString );
		return tempString.toString();
	}

	/*
	 * Get the Volume Profile section of the Storage Array Profiles.
	 * @return This object holds the Profiles of the Volumes.
	 */
	public String getVolumeSectionString()
	{
		// The section is built once. Later changes to m_ProfileString or the offsets have no
		// effect until m_VolumeSection is null again.
		if ( m_VolumeSection == null )
		{
			if ( m_ProfileString != null && m_VolumeSectionStart != -1 && m_VolumeSectionEnd != -1 )
				m_VolumeSection = m_ProfileString.substring( m_VolumeSectionStart, m_VolumeSectionEnd );
			else
			{
				StringBuffer tempBuffer = new StringBuffer( 1024 );
				appendVolumeProfiles( tempBuffer );
				m_VolumeSection = tempBuffer.toString();
			}
		}

		return m_VolumeSection;
	}

	/**
	 *
	 * Get the headers for the volume summary table.
	 *
	 * @return An array containing the headers for the table.
	 */
	private String[] getVolumeSummaryTableHeaders()
	{
		String retVal[] = new String[5];
		retVal[0] = SamResource.getString( "PROFILE_SUMMARY_VOL_COLUMN_1" );
		retVal[1] = SamResource.getString( "PROFILE_SUMMARY_VOL_COLUMN_2" );
		retVal[2] = SamResource.getString( "PROFILE_SUMMARY_VOL_COLUMN_3" );
		retVal[3] = SamResource.getString( "PROFILE_SUMMARY_VOL_COLUMN_4" );
		retVal[4] = SamResource.getString( "PROFILE_SUMMARY_VOL_COLUMN_5" );
		return retVal;
	}

	/**
	 *
	 * Gets the contents of a row for the Volume Summary.
	 *
	 * @param volumeInfo The Volume to get the contents.
	 * @return The contents of a row for the Volume.
	 */
	private String[] getVolumeSummaryTableRow( VolumeInfo volumeInfo )
	{
		Object args[] = new Object[1];
		// Each index must match the column of the same index in getVolumeSummaryTableHeaders.
		String volumeData[] = new String[5];
		volumeData[0] = volumeInfo.getUserAssignedLabel();
		// This status ignores the offline flag, so an offline volume shows its status value here.
		switch( volumeInfo.getStatus().getValue() )
		{
			case 1:
				volumeData[1] = SamResource.getString( "OPTIMAL" );
			break;
			case 2:
				volumeData[1] = SamResource.getString( "DEGRADED" );
			break;
			case 3:
				volumeData[1] = SamResource.getString( "FAILED" );
			break;
			case 4:
				volumeData[1] = SamResource.getString( "IMPAIRED" );
			break;
			default:
				volumeData[1] = SamResource.getString( "NOT_AVAILABLE" );
			break;
		}

		volumeData[2] = SamResource.createCapacityString( volumeInfo.getCapacity() );
		args[0] = Integer.toString( volumeInfo.getRaidLevel().getValue() );
		volumeData[3] = MessageFormat.format( SamResource.getString( "PROFILE_SUMMARY_VOL_RAID_LEVEL" ), args );
		volumeData[4] = Integer.toString( volumeInfo.getVolumeGroupInfo().getSequenceNum() );
		return volumeData;
	}

	private static String idToString( int tempId )
	{
		StringBuffer retVal = new StringBuffer( "" );
		// Id 0xFF is shown as the not-applicable text instead of a number. Every id except 127
		// also gets the hex suffix from SamUtilities.getAL_PL.
		if ( tempId == 0xFF )
			retVal.append( SamResource.getString( "NOT_APPLICABLE_PREFERRED_ID" ) );
		else
			retVal.append( tempId );

		if ( tempId != 127 )
		{
			retVal.append( SamResource.getString( "PROFILE_ID_HEX_PREFIX" ) );
			retVal.append( Integer.toHexString( SamUtilities.getAL_PL( tempId ) ).toUpperCase() );
		}
		return retVal.toString();
	}

	/**
	 *
	 * See if the Tray label is valid for this Tray.  The Tray label is
	 * valid if the Tray has drive slots and a controller's first drive
	 * interface is of interface type 2.
	 *
	 * @param storageArrayInfo The Storage Array that the Tray is from.
	 * @param trayInfo The Tray that contains our drives.
	 * @return boolean Is true if the Tray label is valid.
	 */
	public static boolean isTrayLabelValid( TrayInfo trayInfo, StorageArrayInfo storageArrayInfo )
	{
		boolean retVal = false;
		ControllerInfo controllers[] = storageArrayInfo.getControllerInfos();

		// If it has drives then continue.
		if ( trayInfo.getNumDriveSlots() != 0 )
		{
			// Only the first drive interface of each controller is checked. A tray with no drive
			// slots, or an array with no controllers, always gives false.
			for( int i = 0; i < controllers.length; i++ )
			{
				IOInterfaceTypeData ioInterfaces[] = controllers[i].getDriveInterfaces();
				if( ioInterfaces.length > 0 && ioInterfaces[0].getInterfaceType().getValue() == 2 )
				{
					retVal = true;
					break;
				}
			}
		}

		return retVal;
	}

	/**
	 * The passed in <code>DriveInfo</code> array should contain all of the
	 * drives in a Volume Group and Hot Spares if they exist.  The returned value
	 * will be all of the drives sorted from lowest logical drive position to
	 * highest logical drive position, with the Hot Spares (if they exist)
	 * appended to the end.
	 *
	 * @param driveInfos This <code>DriveInfo</code> array should contain all of the
	 * drives in a Volume Group and Hot Spares if they exist.
	 * @return Returns an array with the same <code>DriveInfo</code> objects; only
	 * they are in a different order.
	 */
	private DriveInfo[] sortDrivesIntoPieceOrder( DriveInfo driveInfos[] )
	{
		int i;
		int index = 0;
		DriveInfo retVal[] = new DriveInfo[driveInfos.length];

		// Do this so we know how far to go when looking for Hot Spares in the
		// driveInfos array.
		for( i = 0;  i < driveInfos.length; i++ )
		{
			// Drives with a volume group index of 0 or more fill retVal at that index, and index
			// counts them. The indices must be distinct and below driveInfos.length, or the
			// assignment throws or overwrites a slot. For a hot spare, the slot receives the drive
			// it spares for rather than the spare itself.
			if ( driveInfos[i].getVolumeGroupIndex() >= 0 )
			{
				// If the drive is not a Hot Spare then continue.
				if ( !driveInfos[i].getHotSpare() )
					retVal[driveInfos[i].getVolumeGroupIndex()] = driveInfos[i];
				// Else the drive is a Hot Spare and the correct place to put it is where the
				// drive it is replacing is.
				else
					retVal[driveInfos[i].getVolumeGroupIndex()] = driveInfos[i].getSparedForDriveInfo();

				index++;
			}
		}
		// Now look for any drives that are Hot Spares, and add them to the end of the drive array.
		for( i = 0; i < driveInfos.length && index != driveInfos.length; i++ )
		{
			if ( driveInfos[i].getHotSpare() )
			{
				retVal[index] = driveInfos[i];
				index++;
			}
		}
		return retVal;
	}
}
