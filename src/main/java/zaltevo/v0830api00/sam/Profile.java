package zaltevo.v0830api00.sam;

import zaltevo.services.sa.ServiceBroker;
import zaltevo.v0830api00.sam.jal.ControllerInfo;
import zaltevo.v0830api00.sam.jal.DriveInfo;
import zaltevo.v0830api00.sam.jal.MetadataVolumeInfo;
import zaltevo.v0830api00.sam.jal.MirrorProxyVolumeInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.sam.util.TextTablePrinter;
import zaltevo.v0830api00.symbol.IOInterfaceTypeData;
import zaltevo.v0830api00.symbol.RemoteVolumeState;
import zaltevo.v0830api00.symbol.RepositoryUtilizationList;
import java.text.MessageFormat;
import java.util.Vector;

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

    private StorageArrayFacade m_Facade;
    private ServiceBroker m_ServiceBroker;

    private IOInterfaceTypeData[] m_HostInterfaceListA, m_HostInterfaceListB;
    private RepositoryUtilizationList m_RepositoryUtilizationList;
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
    private static final int[] SUMMARY_VOL_MAX_COLUMN_WIDTH =
    {
        30,30,30,30,30
    };

    private static final int SUMMARY_MISSING_VOL_COLUMNS = 1;
    private static final int[] SUMMARY_MISSING_VOL_MAX_COLUMN_WIDTH =
    {
        150
    };

    private static final int SUMMARY_REP_COLUMNS = 6;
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
     * Static, so the value is shared by every Profile instance rather than held per profile.
     */
    private static int insertPoint = 0;

    /**
     * Static as well, so the flag carries over between Profile instances.
     */
    private static boolean hostMinihubFoundBefore = false;

    private String m_ProfileString;
    private String m_SummarySection;
    /**
     * -1 marks a section whose start or end has not been recorded.
     */
    private final static int UNINITIALIZED_SECTION_INDEX = -1;
    private int m_SummarySectionStart = UNINITIALIZED_SECTION_INDEX;
    private int m_SummarySectionEnd = UNINITIALIZED_SECTION_INDEX;

    private String m_ControllerSection;
    private int m_ControllerSectionStart = UNINITIALIZED_SECTION_INDEX;
    private int m_ControllerSectionEnd = UNINITIALIZED_SECTION_INDEX;

    private String m_VolumeGroupSection;
    private int m_VolumeGroupSectionStart = UNINITIALIZED_SECTION_INDEX;
    private int m_VolumeGroupSectionEnd = UNINITIALIZED_SECTION_INDEX;

    private String m_VolumeSection;
    private int m_VolumeSectionStart = UNINITIALIZED_SECTION_INDEX;
    private int m_VolumeSectionEnd = UNINITIALIZED_SECTION_INDEX;

    private String m_RepositorySection;
    private int m_RepositorySectionStart = UNINITIALIZED_SECTION_INDEX;
    private int m_RepositorySectionEnd = UNINITIALIZED_SECTION_INDEX;

    private String m_SnapshotSection;
    private int m_SnapshotSectionStart = UNINITIALIZED_SECTION_INDEX;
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
}
