package zaltevo.v0830api00.sam;
import zaltevo.v0830api00.sam.jal.ComponentInfo;
import zaltevo.v0830api00.sam.jal.GhostVolumeInfo;
import zaltevo.v0830api00.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.sam.util.HostTypeLabelTranslator;
import zaltevo.v0830api00.sam.volume.CapacityConverter;
import zaltevo.v0830api00.symbol.HostSpecificValues;
import zaltevo.v0830api00.symbol.PowerSupplyInfo;
import zaltevo.v0830api00.symbol.RepositoryUtilization;
import zaltevo.v0830api00.symbol.RepositoryUtilizationList;
import zaltevo.v0830api00.symbol.UserAssignedLabel;
import zaltevo.versioned.symbol.RepositoryFullPolicy;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Builds the text storage profile. The full profile is built once and cached, and the character
 * offsets of its sections are recorded so each section getter can cut its section out of the
 * cached string instead of building it again.
 */
public class Profile
{
    private StorageArrayFacade m_Facade;    

    private String m_ProfileString;    
    private RepositoryUtilizationList m_RepositoryUtilizationList;
    
    // helper variables to track start and end points of profile
    private int m_SummarySectionStart = -1;
    /**
     * Offsets of -1 mean the bound was never recorded. A section getter substrings the cached
     * profile only when both of its bounds are set; otherwise it builds that section on its own.
     */
    private int m_SummarySectionEnd = -1;
    private int m_ControllerSectionStart = -1;
    private int m_ControllerSectionEnd = -1;
    private int m_VolumeGroupSectionStart = -1;
    private int m_VolumeGroupSectionEnd = -1;
    private int m_VolumeSectionStart = -1;
    private int m_VolumeSectionEnd = -1;
    private String m_RepositorySection;
    private int m_RepositorySectionStart = -1;
    private int m_RepositorySectionEnd = -1;
    private int m_SnapshotSectionStart = -1;
    private String m_MissingVolumeSection;
    private int m_MissingVolumeSectionStart = -1;
    private int m_MissingVolumeSectionEnd = -1;
    private String m_MirrorSection;
    private int m_MirrorSectionStart = -1;
    private int m_MirrorSectionEnd = -1;
    private int m_DriveSectionStart = -1;
    private int m_TraySectionStart = -1;
    private String m_PartitionSection;
    private int m_PartitionSectionStart = -1;
    private int m_PartitionSectionEnd = -1;
    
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
        zaltevo.versioned.sam.jal.SnapshotVolumeInfo snapshotVolume = null;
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
}
