package zaltevo.v0830api00.sam.scriptengine;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.jal.ClusterInfo;
import zaltevo.v0830api00.sam.jal.ControllerInfo;
import zaltevo.v0830api00.sam.jal.Convert;
import zaltevo.v0830api00.sam.jal.DriveInfo;
import zaltevo.v0830api00.sam.jal.HostInfo;
import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.TopologyElement;
import zaltevo.v0830api00.sam.performancemonitor.CapturePerfStats;
import zaltevo.v0830api00.sam.util.SamUtilities;
import zaltevo.v0830api00.symbol.SnapshotVolume;
import zaltevo.v0830api00.symbol.Volume;
import zaltevo.versioned.sam.jal.VolumeInfo;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Executes parsed script commands against a storage array.
 */
public class CommandExecutor
{
    /**
     * This is the permission value passed with every LUN mapping created here.
     */
    private static final int ALL_PERMISSIONS = 15;
    private static final int ROLLBACK_PRIORITY = 2;
    private static final int MS_PER_SECOND = 1000;
    /**
     * This is in milliseconds, so the default is one 10-second sample.
     */
    private static final int DEFAULT_SAMPLE_INTERVAL = 10000;
    public static final String m_NewLine = System.getProperty("line.separator");
    public static final String m_Indent = "   ";
    private boolean m_NoRefreshNeeded = false;
    private PrintWriter m_Out;
    private boolean m_StopOnError = false;
    private boolean m_IsNameAmbiguous = false;
    private StorageArrayFacade m_Facade = null;
    private StorageArrayInfo m_SArrayInfo = null;
    private ControllerInfo[] m_ControllerInfos = null;
    private CapturePerfStats m_CapturePerfStats = null;
    private ScriptException m_ScriptException = null;
    private String m_ErrorString = null;
    private ScriptParser m_Parser = null;
    private String m_Password = "";
    /**
     * These argument arrays are shared by every message this instance formats. Each user must set
     * every slot its pattern reads, and concurrent calls on one instance would overwrite each
     * other's arguments.
     */
    private Object[] m_OneArgument = new Object[1];
    private Object[] m_TwoArguments = new Object[2];
    private Object[] m_ThreeArguments = new Object[3];
    private Object[] m_FourArguments = new Object[4];
    private Object[] m_FiveArguments = new Object[5];
    private FileWriter m_SArrayFileWriter = null;
    private String m_FilePath = null;
    private int m_SampleInterval = 0;
    private int m_SampleIterations = 0;

    /**
     * Constructor for CommandExecutor.
     * @param storageArrayFacade The StorageArrayFacade to execute the commands on.
     * @param out The stream to which error messages and other output should be sent.
     */
    public CommandExecutor(StorageArrayFacade storageArrayFacade,
                           Writer             out) 
    {
        Trace.println(15, "Creating command executor.");
        // Auto-flush is on, so every println reaches the output writer immediately.
        this.m_Out = new PrintWriter(out, true);
        setStorageArrayFacade(storageArrayFacade);
    }

    /**
     * 
     * Perform the capture performance statistics command.
     */
    public void capturePerformanceStats(String fileName) throws ScriptException
    {
        int retCode = 0;
        int sampleTime = 0;
        int sampleIterations = 0;
        Trace.println(15, "inside capturePerformanceStats in CommandExecutor");
        m_CapturePerfStats = new CapturePerfStats(m_Facade);
        // The default applies only when both settings are zero. If just one is set, the other is
        // used as it stands, so an interval of 0 with 3 iterations gives a sample time of 0 ms.
        if ( m_SampleInterval == 0 && m_SampleIterations == 0 )
        {
           sampleTime = DEFAULT_SAMPLE_INTERVAL;
           sampleIterations = 1;
        }
        else
        {
           // The interval is held in seconds, but the capture takes milliseconds. For example, 5 s
           // with 3 iterations gives 5000 ms and 3 samples. Intervals above 2147483 s overflow
           // int.
           sampleTime = m_SampleInterval*MS_PER_SECOND;
           sampleIterations = m_SampleIterations;
        } 
        // When the file can't be opened, m_SArrayFileWriter is left null and the capture is
        // skipped.
        createSArrayFileWriter(fileName);
        if (m_SArrayFileWriter != null)
        {
            retCode = m_CapturePerfStats.getLatestPerfStats(sampleTime, sampleIterations, m_SArrayFileWriter);
            if ( retCode != 0)
            {
                // The array label fills slot 0 for the code 1 and unknown-code messages. The code
                // 2 and 3 messages take no arguments.
                m_OneArgument[0] = m_SArrayInfo.getUserAssignedLabel();
                switch (retCode)
                {
                   case 1:
                      m_ErrorString = MessageFormat.format(Resource.getString("SE_ACCESS_CONTROLLER_ERROR"),m_OneArgument);
                      handleError(6, m_ErrorString,null); 
                      break;
                   case 2:
                      m_ErrorString = Resource.getString("SE_MISMATCHED_BOOT_TIMES");
                      handleError(6, m_ErrorString,null);
                      break;
                   case 3:
                      m_ErrorString = Resource.getString("SE_MISMATCHED_OWNERSHIPS");
                      handleError(6, m_ErrorString,null);
                      break;
                   default:                
                      m_ErrorString = MessageFormat.format(Resource.getString("UPLOAD_PERFSTATS_UNKNOWN_EXCEPTION"), m_OneArgument);
                      handleError(6, m_ErrorString,null);
                }
            } 
        }
        // The writer is closed and cleared whether or not the capture returned an error code.
        closeSArrayFileWriter();
    }

    /**
     * Closes the capture file writer. A failure while closing is only traced. The field is always
     * cleared, so a second call does nothing.
     */
    public void closeSArrayFileWriter()
    {
        try
        {
            if (m_SArrayFileWriter != null)
            {
                m_SArrayFileWriter.close();
            }
        }
        catch (IOException e)
        {
            Trace.println(15, " IOException thrown during writer close");
        }
        m_SArrayFileWriter = null;
 
    }
    
    /**
     * Copy the drives in Vector foundDrives into an array, checking that each is available.
     * @param foundDrives contains the DriveInfo jal objects to copy.
     * @param driveSpaceAllSame set to false in its first element if the drive capacities differ by more than 10 percent.
    */
    private DriveInfo[] createDriveInfoArray(Vector foundDrives, boolean[] driveSpaceAllSame)
                                                                          throws ScriptException
    {
        zaltevo.versioned.sam.jal.DriveInfo[] driveInfoList = null;
        zaltevo.versioned.sam.jal.DriveInfo drive = null;
        DriveInfo[] infos = new DriveInfo[foundDrives.size()];
        for (int index = 0; index < foundDrives.size(); index++) 
        {
            DriveInfo driveInfo = (DriveInfo) foundDrives.elementAt(index);
            infos[index] = (DriveInfo) foundDrives.elementAt(index);
            // The first unavailable drive ends the copy with an exception that reports its tray,
            // slot and script line. Any drives copied so far are discarded.
            if ((driveInfo.getAvailable()) != true) 
            {
                m_ThreeArguments[0] = new Integer(driveInfo.getLocationInfo().getTrayInfo().getTrayId());
                m_ThreeArguments[1] = new Integer(driveInfo.getLocationInfo().getSlot());
                m_ThreeArguments[2] = new Integer(m_Parser.getLine());
                m_ErrorString = MessageFormat.format(Resource.getString("SE_DRIVE_UNAVAILABLE"),
                                                   m_ThreeArguments);
                throw new ScriptException(4, m_ErrorString);
            }
            else 
            {
                // because we're walking through all the drives, might as well check capacities
                if (index > 0) 
                {
                    // only bother with this test if driveSpaceAllSame still true and index > 0
                    if (driveSpaceAllSame[0]) 
                    {
                        // Each drive is compared only with the one before it, so a gradual spread
                        // across many drives can pass every check. The flag is only ever cleared,
                        // never set, so the caller must pass it in as true.
                        if (!(SamUtilities.diffWithin10Percent(infos[index].getUsableCapacity(), 
                                                               infos[index - 1].getUsableCapacity()))) 
                        {
                            driveSpaceAllSame[0] = false;
                        }
                    }
                }
            }
        }
        // An empty vector yields an empty array and leaves the flag untouched.
        return infos;
    }

    /**
     * Create a Host
     * @param attributeList defines the attributes of the host
     */
    void createHost(Vector attributeList) throws ScriptException 
    {
        String userLabel = null;
        String hostGroupName = null;
        Enumeration attributes=null;
        Attribute attribute = null;
        StringAttributeValuePair sAVP = null;
        ClusterInfo clusterInfo = null;
        Trace.println(15, "CommandExecutor.createHost(attrList)");
        // The facade and infos are refreshed before the attributes are read, because the host
        // group lookup uses m_SArrayInfo.
        refreshFacadeAndInfos();
        attributes = attributeList.elements();
        while (attributes.hasMoreElements()) 
        {
            attribute = (Attribute) attributes.nextElement();
            switch (attribute.getAttributeType()) 
            {
                case 45:
                    sAVP = (StringAttributeValuePair) attribute;
                    userLabel = sAVP.getValue();
                    break;
                case 46:
                    sAVP = (StringAttributeValuePair) attribute;
                    hostGroupName = sAVP.getValue();
                    // The host group is resolved as soon as it is read, so an unknown group stops
                    // the command before anything is sent. With no group attribute, clusterInfo
                    // stays null and is passed as is.
                    clusterInfo = m_SArrayInfo.getClusterInfoFor(hostGroupName);
                    if (clusterInfo == null) 
                    {
                        m_TwoArguments[0] = hostGroupName;
                        m_TwoArguments[1] = new Integer(m_Parser.getLine());
                        m_ErrorString = MessageFormat.format(Resource.getString("SE_INVALID_PARAMETER_CREATE_HOST_HOSTGROUP"),
                                                             m_TwoArguments);
                        handleError(2, m_ErrorString, null);
                        return;
                    }
                    break;
                default:
                    m_OneArgument[0] = new Integer(m_Parser.getLine());
                    m_ErrorString = MessageFormat.format(Resource.getString("SE_INVALID_PARAMETER_CREATING_HOST"),
                                                         m_OneArgument);
                    handleError(4, m_ErrorString, null);
                    return;
            }
        }
        // The host name is required, and the host group is optional.
        if (userLabel == null) 
        {
            m_OneArgument[0] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format(Resource.getString("SE_INVALID_PARAMETER_CREATE_HOST_HOSTNAME"),
                                                 m_OneArgument);
            handleError(2, m_ErrorString, null);
            return;
        }
        Trace.println(15,
                    new StringBuffer("CommandExecutor.createHost(attrList: userLabel=").append(userLabel).append(", hostGroupName=").append(hostGroupName).append(")").toString());
        try 
        {
            Trace.println(15, "Sending createHost command to the StorageArray.");
            m_Facade.createHost(userLabel, clusterInfo);
        }
        catch (ManagementOperationFailedException e) 
        {
            m_ThreeArguments[0] = userLabel;
            if (hostGroupName == null) 
            {
                m_ThreeArguments[1] = Resource.getString("SE_UNDEFINED_PARAMETER");
            }
            else 
            {
                m_ThreeArguments[1] = hostGroupName;
            }
            m_ThreeArguments[2] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_CREATING_HOST"), m_ThreeArguments);
            handleError(2, m_ErrorString, e);
        }
    }

    /**
     * Create a HostGroup
     * @param hostGroupName the name of the new host group
     */
    void createHostGroup(String hostGroupName) throws ScriptException 
    {
        Trace.println(15, "CommandExecutor.createHostGroup(hostGroupName=" + hostGroupName + ")");
        // The facade and infos are refreshed before the create is sent, as the other create
        // commands do.
        refreshFacadeAndInfos();
        try 
        {
            Trace.println(15, "Sending createCluster(hostGroupName=" + hostGroupName + ") command to the StorageArray.");
            m_Facade.createCluster(hostGroupName);
        }
        catch (ManagementOperationFailedException e) 
        {
            m_TwoArguments[0] = hostGroupName;
            m_TwoArguments[1] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_CREATING_HOSTGROUP"), m_TwoArguments);
            handleError(2, m_ErrorString, e);
        }
    }

    /**
     * Create a host port
     * @param attributeList defines the attributes of the host port
     */
    void createHostPort(Vector attributeList) throws ScriptException 
    {
        String userLabel = null;
        String hostTypeName = null;
        String hostId = null;
        String hostName = null;
        Enumeration attributes=null;
        Attribute attribute = null;
        StringAttributeValuePair sAVP = null;
        int hostTypeNum = 0;
        HostInfo host = null;
        byte[] id = null;
        boolean got_id = false;
        boolean got_name = false;
        boolean got_type = false;
        boolean got_host = false;
        Trace.println(15, "CommandExecutor.createHostPort(attrList)");
        // The facade and infos are refreshed first, because host and host type lookups read
        // m_SArrayInfo.
        refreshFacadeAndInfos();
        attributes = attributeList.elements();
        while (attributes.hasMoreElements()) 
        {
            attribute = (Attribute) attributes.nextElement();
            switch (attribute.getAttributeType()) 
            {
                // If an attribute type appears more than once, the later value overwrites the
                // earlier one. Any unrecognised attribute aborts the whole command.
                case 47:
                    got_id = true;
                    sAVP = (StringAttributeValuePair) attribute;
                    hostId = sAVP.getValue();
                    try 
                    {
                        // A NumberFormatException from the conversion is reported as an invalid
                        // host port id.
                        id = Convert.toBin(hostId,8);
                    }
                    catch (NumberFormatException numberFormatException) 
                    {
                        m_TwoArguments[0] = hostId;
                        m_TwoArguments[1] = new Integer(m_Parser.getLine());
                        m_ErrorString = MessageFormat.format(Resource.getString("SE_INVALID_PARAMETER_CREATE_HOSTPORT_ID"),
                                                             m_TwoArguments);
                        handleError(4, m_ErrorString, null);
                        return;
                    }
                    break;
                case 13:
                    got_name = true;
                    sAVP = (StringAttributeValuePair) attribute;
                    userLabel = sAVP.getValue();
                    break;
                case 44:
                    if (attribute instanceof IntegerAttributeValuePair) 
                    {
                        IntegerAttributeValuePair iAVP = (IntegerAttributeValuePair) attribute;
                        hostTypeNum = iAVP.getValue();
                        // A numeric host type is an index into the array's host port types. With 5
                        // types, only 0 to 4 are accepted, and the message reports that range.
                        if ((hostTypeNum < 0) || (hostTypeNum >= m_SArrayInfo.getHostPortType().length)) 
                        {
                            m_ThreeArguments[0] = new Integer(m_Parser.getLine());
                            m_ThreeArguments[1] = new Integer(0);
                            m_ThreeArguments[2] = new Integer(m_SArrayInfo.getHostPortType().length - 1);
                            m_ErrorString = MessageFormat.format(Resource.getString("SE_INVALID_PARAMETER_CREATE_HOSTPORT_HOSTTYPE_INDEX"),
                                                                 m_ThreeArguments);
                            handleError(4, m_ErrorString, null);
                            return;
                        }
                    }
                    else 
                    {
                        sAVP = (StringAttributeValuePair) attribute;
                        hostTypeName = sAVP.getValue();
                        // A host type given by name must resolve to a non-negative number. A
                        // negative result means the name is unknown.
                        hostTypeNum = m_SArrayInfo.getHostTypeNumber(hostTypeName);
                        if (hostTypeNum < 0) 
                        {
                            m_TwoArguments[0] = hostTypeName;
                            m_TwoArguments[1] = new Integer(m_Parser.getLine());
                            m_ErrorString = MessageFormat.format(Resource.getString("SE_INVALID_PARAMETER_CREATE_HOSTPORT_HOSTTYPE"),
                                                                 m_TwoArguments);
                            handleError(4, m_ErrorString, null);
                            return;
                        }
                    }
                    got_type = true;
                    break;
                case 45:
                    got_host = true;
                    sAVP = (StringAttributeValuePair) attribute;
                    hostName = sAVP.getValue();
                    host = m_SArrayInfo.getHostInfoFor(hostName);
                    if (host == null) 
                    {
                        m_TwoArguments[0] = hostName;
                        m_TwoArguments[1] = new Integer(m_Parser.getLine());
                        m_ErrorString = MessageFormat.format(Resource.getString("SE_INVALID_PARAMETER_CREATE_HOSTPORT_HOST"),
                                                             m_TwoArguments);
                        handleError(4, m_ErrorString, null);
                        return;
                    }
                    break;
                default:
                    m_OneArgument[0] = new Integer(m_Parser.getLine());
                    m_ErrorString = MessageFormat.format(Resource.getString("SE_INVALID_PARAMETER_CREATE_HOSTPORT"),
                                                         m_OneArgument);
                    handleError(4, m_ErrorString, null);
                    return;
            }
        }
        // The id, name and host are required, but the type is optional. Without a type,
        // hostTypeNum stays 0 and the message shows the default host type text.
        if ((!got_id) || (!got_name) || (!got_host))
        {
            if (got_id)
            {
                m_FiveArguments[0] = hostId;
            }
            else
            {
                m_FiveArguments[0] = Resource.getString("SE_UNDEFINED_PARAMETER");
            }
            if (got_name)
            {
                m_FiveArguments[1] = userLabel;
            }
            else
            {
                m_FiveArguments[1] = Resource.getString("SE_UNDEFINED_PARAMETER");
            }
            if (got_type)
            {
                m_FiveArguments[2] = hostTypeName;
            }
            else
            {
                m_FiveArguments[2] = Resource.getString("SE_DEFAULT_HOST_TYPE");
            }
            if (got_host)
            {
                m_FiveArguments[3] = hostName;
            }
            else
            {
                m_FiveArguments[3] = Resource.getString("SE_UNDEFINED_PARAMETER");
            }
            m_FiveArguments[4] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format(Resource.getString("SE_MISSING_PARAMETER_CREATE_HOSTPORT"), m_FiveArguments);
            handleError(4, m_ErrorString, null);
            return;
        }
        try 
        {
            Trace.println(15,
                        new StringBuffer("Sending createHostPort(id=").append(hostId).append(",userLabel=").append(userLabel).append(",hostTypeNum=").append(hostTypeNum).append(",host=").append(host).append(") to StorageArray").toString());
            m_Facade.createHostPort(id, userLabel, hostTypeNum, host);
        }
        catch (ManagementOperationFailedException e) 
        {
            m_FiveArguments[0] = hostId;
            m_FiveArguments[1] = userLabel;
            if (got_type)
            {
                m_FiveArguments[2] = hostTypeName;
            }
            else
            {
                m_FiveArguments[2] = Resource.getString("SE_DEFAULT_HOST_TYPE");
            }
            m_FiveArguments[3] = hostName;
            m_FiveArguments[4] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_CREATING_HOSTPORT"),
                                                 m_FiveArguments);
            handleError(2, m_ErrorString, e);
        }
    }

    /**
     * Create a mapping of a logical unit to a host or host group.
     * @param mapping pairs a logical unit number with a volume and its client
     */
    void createMappingCommand(VolumeMapping mapping) throws ScriptException 
    {
        VolumeInfo theVol = null;
        int lun = 0;
        TopologyElement client = null;
        String volName = null;
        String client_name = "";
        Volume volVector = null;
        SnapshotVolume snapshot = null;
        refreshFacadeAndInfos();
        boolean noSuchVolume = false;
        boolean snapshotVol = false;
        lun = mapping.getLun();
        volName = mapping.getVolume();
        client_name = mapping.getClientName();
        // the lookups throw if the name is ambiguous
        try 
        {
            volVector = getVolumeInfo(volName);
            snapshot = getSnapshotInfo(volName);
            if ((volVector == null) && (snapshot == null)) 
            { //no volume exists with this name
                noSuchVolume = true;
                // An empty exception is thrown so that unknown and ambiguous names share the catch
                // below. noSuchVolume tells them apart, and only the ambiguous case gets the
                // probable-cause text appended.
                throw new Exception("");
            }
        }
        catch (Exception whatEver) 
        { //the volume name is ambiguous or unknown
            m_TwoArguments[0] = volName;
            m_TwoArguments[1] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format(Resource.getString("SE_AMBIGUOUS_VOL_NAME_SET_VOL"),
                                                 m_TwoArguments);
            if (!noSuchVolume)
            {
                m_ErrorString += Resource.getString("SE_PROB_CAUSE_AMBIGUOUS_VOL_NAME");
            }
            handleError(4, m_ErrorString, null);
            return;
        }
        // If the name matches both a volume and a snapshot, the snapshot reference is the one
        // mapped.
        if (snapshot != null) 
        {
            snapshotVol = true;
        }
        // Mapping type 1 maps to a host and type 2 to a host group. Any other type leaves client
        // null.
        if (mapping.getMappingType() == 1) 
        {
            client = getHostInfo(client_name);
        }
        else 
        {
            if (mapping.getMappingType() == 2) 
            {
                client = getClusterInfo(client_name);
            }
        }
        // A client name that resolves to nothing is rejected, as is a host or host-group mapping
        // with no name. Mapping type 0 with an empty name passes a null client, while type 0 with
        // any name fails here, because client is never looked up for that type.
        if (((client_name.length() > 0) && (client == null))|| ((mapping.getMappingType() != 0) && (client_name.length() == 0))) 
        {
            m_TwoArguments[0] = client_name;
            m_TwoArguments[1] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format(Resource.getString("SE_CREATE_MAPPING_MISSING_HOST"),
                                                 m_TwoArguments);
            handleError(2, m_ErrorString, null);
            return;
        }
        try 
        {
            if (!snapshotVol) 
            {
                // Every mapping is created with ALL_PERMISSIONS.
                m_Facade.createLUNMapping(volVector.getVolumeRef(), lun, ALL_PERMISSIONS, client);
            }
            else
            {
                m_Facade.createLUNMapping(snapshot.getSnapshotRef(), lun, ALL_PERMISSIONS, client);
            }
        }
        catch (ManagementOperationFailedException e) 
        {
            m_OneArgument[0] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_CREATE_MAPPING"),
                                                 m_OneArgument);
            // A failed mapping is reported with the script line only.
            handleError(2, m_ErrorString, null);
            return;
        }
    }

    public void createSArrayFileWriter(String fileName) throws ScriptException
    {   
        File configFile = null; 
        boolean fileError = false;
        configFile = new File(fileName);
        // The absolute path is kept so that error messages show exactly which file was meant.
        m_FilePath = configFile.getAbsolutePath();
        Trace.println(15, "inside createSArrayFileWriter");
        try
        {
            // FileWriter overwrites any existing file at this path.
            m_SArrayFileWriter = new FileWriter(configFile);
        }
        catch (IOException ex)
        {
            m_TwoArguments[0] = m_FilePath;
            m_TwoArguments[1] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_CREATING_WRITER_MESSAGE"),
                                                 m_TwoArguments);
            handleError(2, m_ErrorString, null);
            fileError = true;
            m_SArrayFileWriter = null;
        }
        // When opening failed but a file exists at the path, that file is deleted. A failure
        // thrown by the delete is reported as its own error.
        if (fileError && configFile.exists()) 
        {
            try
            {    
                configFile.delete();
            }
            catch (Exception anyException) 
            {
                m_TwoArguments[0] = m_FilePath;
                m_TwoArguments[1] = new Integer(m_Parser.getLine());
                m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_DELETING_SARRAY_FILE_MESSAGE"),
                                                     m_TwoArguments);
                handleError(2, m_ErrorString, null);
            }
        }
    }


    
}
