/*
 * Carries out parsed script commands against a storage array. Each command method looks up script
 * names (volumes, snapshots, hosts, host groups, drives, controllers) in the cached
 * StorageArrayInfo, checks the attributes, and then calls the StorageArrayFacade. Most commands
 * start with refreshFacadeAndInfos, which reloads m_SArrayInfo and m_ControllerInfos unless the
 * previous set command changed nothing and raised m_NoRefreshNeeded; a failed refresh always
 * throws. Failures are formatted from Resource strings, usually with the line taken from m_Parser,
 * and passed to handleError, which prints them and throws only under stop-on-error, so each caller
 * returns by itself afterwards. Uploads share one file writer opened by createSArrayFileWriter and
 * released by closeSArrayFileWriter, and setParser must be called before any command can fail.
 */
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
import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.sam.jal.VolumeCandidateInfo;
import zaltevo.v0830api00.sam.jal.VolumeGroupInfo;
import zaltevo.v0830api00.sam.util.VolumeLimitChecker;
import zaltevo.v0830api00.symbol.VolumeCandidate;
import zaltevo.v0830api00.sam.jal.LunMappingInfo;
import zaltevo.v0830api00.sam.jal.HostPortInfo;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.jal.TrayInfo;
import zaltevo.v0830api00.symbol.FeatureKey;
import zaltevo.v0830api00.sam.jal.ManagementObjectReference;
import zaltevo.v0830api00.symbol.Location;
import zaltevo.v0830api00.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0830api00.sam.util.RLSCSVWriter;
import zaltevo.v0830api00.sam.util.RLSInfo;
import zaltevo.v0830api00.symbol.RAIDLevel;
import zaltevo.v0830api00.symbol.RLSResults;
import zaltevo.v0830api00.symbol.RepositoryFullPolicy;
import zaltevo.v0830api00.symbol.TraySlot;
import zaltevo.v0830api00.symbol.VolumeUsage;
import zaltevo.v0830api00.symbol.VolumeUsageHint;
import zaltevo.v0830api00.sam.jal.ComponentInfo;
import zaltevo.v0830api00.sam.saveconfig.SaveConfig;
import zaltevo.v0830api00.sam.saveconfig.SaveConfigException;
import zaltevo.v0830api00.symbol.BatteryInfo;
import zaltevo.v0830api00.symbol.BatteryParamsUpdateDescriptor;
import zaltevo.v0830api00.sam.jal.FreeExtentInfo;
import zaltevo.v0830api00.symbol.NVSRAMRegion;
import zaltevo.v0830api00.sam.jal.MirrorProxyVolumeInfo;
import zaltevo.v0830api00.symbol.CacheFlushModifier;
import zaltevo.v0830api00.symbol.VolumeCache;
import zaltevo.v0830api00.symbol.VolumeMediaScanParams;
import zaltevo.v0830api00.symbol.SACache;
import zaltevo.v0830api00.sam.Profile;
import zaltevo.v0830api00.sam.RecoveryUtil;
import zaltevo.v0830api00.sam.eventviewer.CriticalEventCache;
import zaltevo.v0830api00.sam.eventviewer.EventCache;
import zaltevo.v0830api00.sam.eventviewer.EventDecoder;
import zaltevo.v0830api00.sam.util.ExtensionFileFilter;
import zaltevo.v0830api00.sam.util.HostTypeLabelTranslator;
import zaltevo.v0830api00.symbol.FailureTypeEntry;
import zaltevo.v0830api00.symbol.MelEntry;
import zaltevo.v0830api00.symbol.UserAssignedLabel;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Writer;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;
import java.io.FileInputStream;
import java.io.BufferedWriter;

/**
 * Executes parsed script commands against a storage array.
 */
public class CommandExecutor
{
    /**
     * Permission value passed unchanged as the third argument of both createLUNMapping calls in
     * createMappingCommand, for normal volumes and snapshots alike.
     */
    private static final int ALL_PERMISSIONS = 15;
    private static final int ROLLBACK_PRIORITY = 2;
    /**
     * Scales m_SampleInterval, which is multiplied up before use, to the millisecond sample time
     * given to getLatestPerfStats; an interval of 5 becomes 5000.
     */
    private static final int MS_PER_SECOND = 1000;
    /**
     * Used directly as the millisecond sample time, without MS_PER_SECOND, when neither an
     * interval nor an iteration count was set, so the default capture is one 10000 ms sample.
     */
    private static final int DEFAULT_SAMPLE_INTERVAL = 10000;
    /**
     * Platform line separator, read once from the line.separator system property when the class
     * loads.
     */
    public static final String m_NewLine = System.getProperty("line.separator");
    public static final String m_Indent = "   ";
    /**
     * One-shot skip flag. Set commands raise it and lower it again as soon as an attribute really
     * changes something. refreshFacadeAndInfos honours a raised flag once and then clears it, so
     * only the next command's refresh is saved.
     */
    private boolean m_NoRefreshNeeded = false;
    /**
     * All messages, reports and error text are printed here. It is rebuilt with autoflush by the
     * constructor and by setWriter.
     */
    private PrintWriter m_Out;
    /**
     * When true, handleError turns a reported error into a thrown ScriptException. When false it
     * only prints the error, and the command goes on or returns by itself.
     */
    private boolean m_StopOnError = false;
    private boolean m_IsNameAmbiguous = false;
    /**
     * Facade through which every array operation is sent; replaced by setStorageArrayFacade.
     */
    private StorageArrayFacade m_Facade = null;
    /**
     * Array snapshot that the lookups read. It changes only in setStorageArrayFacade and in a real
     * refresh, so methods that do not refresh see whatever the last refresh loaded.
     */
    private StorageArrayInfo m_SArrayInfo = null;
    /**
     * Controllers of the cached array info. Index 0 is the default owner for volumes created
     * without an owner attribute.
     */
    private ControllerInfo[] m_ControllerInfos = null;
    private CapturePerfStats m_CapturePerfStats = null;
    /**
     * Holds the exception built by the most recent failed refresh.
     */
    private ScriptException m_ScriptException = null;
    /**
     * Scratch text for the message being built; it is overwritten by every error path before
     * handleError prints it.
     */
    private String m_ErrorString = null;
    /**
     * Source of the script line reported in error messages. Nearly every error path calls
     * m_Parser.getLine(), so setParser must run before commands execute.
     */
    private ScriptParser m_Parser = null;
    /**
     * The password this executor last knew the array to have. It starts empty, is set by
     * specifyPassword, and is sent as the old password when setSArray changes it.
     */
    private String m_Password = "";
    /**
     * Reused scratch arrays for MessageFormat arguments, sized for one to five placeholders. Each
     * error path fills every slot it needs just before formatting, so values left over from
     * earlier messages are never read.
     */
    private Object[] m_OneArgument = new Object[1];
    private Object[] m_TwoArguments = new Object[2];
    private Object[] m_ThreeArguments = new Object[3];
    private Object[] m_FourArguments = new Object[4];
    private Object[] m_FiveArguments = new Object[5];
    /**
     * Shared upload writer. It is non-null only between createSArrayFileWriter succeeding and
     * closeSArrayFileWriter, and callers test it for null to learn whether the file opened.
     */
    private FileWriter m_SArrayFileWriter = null;
    /**
     * Absolute path of the last file createSArrayFileWriter tried to open, kept for error messages
     * about that file.
     */
    private String m_FilePath = null;
    /**
     * Performance sampling settings from setPerfMonValues. Zero in both means "use the defaults",
     * and the values persist across captures.
     */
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
        // Autoflush is on, so each println reaches the writer at once. setStorageArrayFacade then
        // loads the array and controller info, so commands can run before any refresh happens.
        Trace.println(15, "Creating command executor.");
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
        // A new CapturePerfStats is built on every call, bound to the current facade, so no
        // sampling state carries over between captures.
        m_CapturePerfStats = new CapturePerfStats(m_Facade);
        // Defaults apply only when both values are zero. If just one is zero the else branch still
        // runs: an interval of 0 with 3 iterations asks for three 0 ms samples, while interval 5
        // with iterations 12 gives twelve 5000 ms samples.
        if ( m_SampleInterval == 0 && m_SampleIterations == 0 )
        {
           sampleTime = DEFAULT_SAMPLE_INTERVAL;
           sampleIterations = 1;
        }
        else
        {
           sampleTime = m_SampleInterval*MS_PER_SECOND;
           sampleIterations = m_SampleIterations;
        } 
        // createSArrayFileWriter reports its own failure and leaves the writer null, in which case
        // no capture is attempted.
        createSArrayFileWriter(fileName);
        if (m_SArrayFileWriter != null)
        {
            retCode = m_CapturePerfStats.getLatestPerfStats(sampleTime, sampleIterations, m_SArrayFileWriter);
            // A zero return means the capture succeeded. Codes 1, 2 and 3 each select a specific
            // message, and any other non-zero code selects the generic unknown-failure message.
            // The array's label fills the first placeholder where a message has one.
            if ( retCode != 0)
            {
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
        // Reached on every path that does not throw, so the shared writer field is null again
        // before the next upload command.
        closeSArrayFileWriter();
    }

    /**
     * Closes and clears the shared upload writer. A failing close is only traced, and the field is
     * set to null either way, so later null checks treat the writer as gone. Calling this with no
     * writer open changes nothing.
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
        zaltevo.v0830api00.sam.jal.DriveInfo[] driveInfoList = null;
        zaltevo.v0830api00.sam.jal.DriveInfo drive = null;
        // The array keeps the Vector's order. Drives are checked one by one as they are copied, so
        // the first unavailable drive ends the call with a type 4 ScriptException naming its tray,
        // slot and the script line.
        DriveInfo[] infos = new DriveInfo[foundDrives.size()];
        for (int index = 0; index < foundDrives.size(); index++) 
        {
            DriveInfo driveInfo = (DriveInfo) foundDrives.elementAt(index);
            infos[index] = (DriveInfo) foundDrives.elementAt(index);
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
                        // Only neighbours are compared. Usable capacities of 100, 108 and 116 stay
                        // within 10 percent at each step, so the flag stays true although the
                        // first and last differ by 16. The check is skipped for index 0 and once
                        // the flag has gone false.
                        if (!(SamUtilities.diffWithin10Percent(infos[index].getUsableCapacity(), 
                                                               infos[index - 1].getUsableCapacity()))) 
                        {
                            // The result goes back through the one-element array because the
                            // method's return value is already the drive array. It is never set
                            // back to true.
                            driveSpaceAllSame[0] = false;
                        }
                    }
                }
            }
        }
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
        // Refreshing first means the host-group name below is resolved against the array's current
        // groups.
        refreshFacadeAndInfos();
        attributes = attributeList.elements();
        while (attributes.hasMoreElements()) 
        {
            attribute = (Attribute) attributes.nextElement();
            // Attribute 45 supplies the host label and 46 a host-group name, which is resolved to
            // its ClusterInfo immediately. Any other attribute type aborts the command. A repeated
            // attribute overwrites the earlier value.
            switch (attribute.getAttributeType()) 
            {
                case 45:
                    sAVP = (StringAttributeValuePair) attribute;
                    userLabel = sAVP.getValue();
                    break;
                case 46:
                    sAVP = (StringAttributeValuePair) attribute;
                    hostGroupName = sAVP.getValue();
                    clusterInfo = m_SArrayInfo.getClusterInfoFor(hostGroupName);
                    if (clusterInfo == null) 
                    {
                        m_TwoArguments[0] = hostGroupName;
                        m_TwoArguments[1] = new Integer(m_Parser.getLine());
                        m_ErrorString = MessageFormat.format(Resource.getString("SE_INVALID_PARAMETER_CREATE_HOST_HOSTGROUP"),
                                                             m_TwoArguments);
                        handleError(2, m_ErrorString, null);
                        // The explicit return is needed because handleError only throws under
                        // stop-on-error; otherwise it returns after printing, and the command must
                        // not continue.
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
        // The label is required, while the group is optional: without one, clusterInfo stays null
        // and is passed to createHost as null.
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
            // The failure message shows a placeholder resource string, not null, when no host
            // group was given.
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
        refreshFacadeAndInfos();
        try 
        {
            Trace.println(15, "Sending createCluster(hostGroupName=" + hostGroupName + ") command to the StorageArray.");
            // Creation is left entirely to the facade. A failure is reported with the group name,
            // the line and the facade's error code.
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
        // These flags record which attributes were present. hostTypeNum defaults to 0 and the
        // lookups can fail, so the values alone cannot show whether an attribute was given.
        boolean got_id = false;
        boolean got_name = false;
        boolean got_type = false;
        boolean got_host = false;
        Trace.println(15, "CommandExecutor.createHostPort(attrList)");
        refreshFacadeAndInfos();
        attributes = attributeList.elements();
        while (attributes.hasMoreElements()) 
        {
            attribute = (Attribute) attributes.nextElement();
            switch (attribute.getAttributeType()) 
            {
                case 47:
                    got_id = true;
                    sAVP = (StringAttributeValuePair) attribute;
                    hostId = sAVP.getValue();
                    try 
                    {
                        // Convert.toBin turns the textual id into bytes, with 8 as its length
                        // argument. Text it cannot convert raises NumberFormatException, which is
                        // reported as an invalid id.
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
                    // The host type arrives either as an index, checked against the array's host
                    // port type table, or as a name, where getHostTypeNumber returns a negative
                    // value for no match. With four table entries, index 4 is refused and the
                    // message gives the valid range 0 to 3.
                    if (attribute instanceof IntegerAttributeValuePair) 
                    {
                        IntegerAttributeValuePair iAVP = (IntegerAttributeValuePair) attribute;
                        hostTypeNum = iAVP.getValue();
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
                    // The host must already exist. An unknown name stops the command before
                    // anything is sent to the array.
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
        // Id, label and host are required, and the host type is optional with index 0 as its
        // default. The message fills all four slots, using placeholder strings for missing values,
        // so every gap is shown at once.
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
            // id is the byte form from Convert.toBin; the original text in hostId is kept only for
            // messages.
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
        // The mapping carries the LUN, the volume name, the client name and a mapping type that
        // selects how the client name is resolved.
        lun = mapping.getLun();
        volName = mapping.getVolume();
        client_name = mapping.getClientName();
        // the lookups throw if the name is ambiguous
        try 
        {
            // Both a normal volume and a snapshot are looked up, and each lookup throws when the
            // name matches more than one object of its kind. If a volume and a snapshot share the
            // name, the snapshot is mapped below.
            volVector = getVolumeInfo(volName);
            snapshot = getSnapshotInfo(volName);
            if ((volVector == null) && (snapshot == null)) 
            { //no volume exists with this name
                noSuchVolume = true;
                // Throwing here reuses the catch block for the not-found case. noSuchVolume tells
                // that block to leave off the ambiguity cause.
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
        if (snapshot != null) 
        {
            snapshotVol = true;
        }
        // Mapping type 1 resolves the client through getHostInfo, which also falls back to host
        // groups, and type 2 searches host groups only. Any other type leaves client null.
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
        // Refuses a client name that did not resolve, and also a non-zero mapping type with no
        // client name. Type 0 with an empty name passes and maps with a null client.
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
                // The LUN is passed exactly as parsed. On failure the facade exception is not
                // passed to handleError, so only the generic mapping message is printed, without
                // an error code.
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
            handleError(2, m_ErrorString, null);
            return;
        }
    }

    /**
     * Opens the shared upload file with FileWriter, which creates it or truncates existing
     * content. The absolute path is recorded first, so messages can name the file even when
     * opening fails.
     */
    public void createSArrayFileWriter(String fileName) throws ScriptException
    {   
        File configFile = null; 
        boolean fileError = false;
        configFile = new File(fileName);
        m_FilePath = configFile.getAbsolutePath();
        Trace.println(15, "inside createSArrayFileWriter");
        try
        {
            // On failure the error is reported with the path, m_SArrayFileWriter is left null for
            // the caller to test, and fileError triggers the cleanup below.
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
        // Any file now at the path is deleted after a failed open. File.delete signals failure
        // through its return value, which is not checked, so the catch only sees thrown
        // exceptions.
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


    /**
     * Creates a snapshot of a named base volume together with its repository. The repository space
     * comes from a drive list, a drive count, a named volume group or the base volume's group.
     * Labels, RAID level, repository size, full policy and warning threshold get defaults when
     * missing.
     */
    void createSnapshotVolume(String volume, Vector attributeList, Vector driveList) throws ScriptException {
        CreateVolumeAttributes attributes = null;
        VolumeCandidateInfo volCandidate = null;
        VolumeInfo baseVolume = null;
        Vector foundDrives = null;
        DriveInfo[] driveSelection = null;
        VolumeGroupInfo volGroup = null;
        long repositoryCapacity = 0;
        boolean makeMappable = false;
        boolean[] sameDriveSpace = {true};
        boolean useSpecificDrives = false;
        boolean justUseDriveCount = false;
        boolean useSpecificVolumeGroup = false;
        VolumeLimitChecker limitChecker = null;

        zaltevo.trace.Trace.println(15, "Creating snapshot volume.");
        refreshFacadeAndInfos();
        
        try {
            // getVolumeInfo throws on an ambiguous name and returns null on a missing one. The
            // explicit throw folds the missing case into the same invalid-name report.
            if ((baseVolume = getVolumeInfo(volume)) == null) {
                throw new Exception("");
            }
        }
        catch (Exception ex) {  // Volume must not exist.
            m_TwoArguments[0] = volume;
            m_TwoArguments[1] = new Integer(m_Parser.getLine());
            m_ErrorString = java.text.MessageFormat.format(Resource.getString("SE_INVALID_VOLUME_NAME"), m_TwoArguments);
            m_ErrorString += (" " + Resource.getString("SE_PROB_CAUSE_INVALID_VOL_NAME"));
            handleError(4, m_ErrorString, null);
            return;
        }
        // Get create volume attributes.
        attributes = new CreateVolumeAttributes(attributeList);

        // If enforceSoftLimit attribute is not set to off then check if user
        //    is exceeding soft limit.
        if (attributes.enforceSoftLimit) {
            // A new VolumeLimitChecker reads the limit from the current array info, and the
            // snapshot is refused once the existing count reaches it: with a limit of 256 and 256
            // volumes, nothing is created. This path only prints and returns without handleError,
            // so it never ends a stop-on-error script.
            int softLimit = new VolumeLimitChecker(m_SArrayInfo).getLimit();
            if (softLimit <= m_SArrayInfo.getVolumeInfos().length) {
                m_OneArgument[0] = new Integer(softLimit);
                m_Out.println(java.text.MessageFormat.format(Resource.getString("SE_SNAPSHOT_SOFTLIMIT_EXCEEDED"), m_OneArgument));
                return;
            }
        }

        
        // Determine if user is using a drive list or specifying a storage object to take
        //     extra unused drive space neccesary to use when creating repository capacity.
        if (driveList.size() > 0) {  // Drive list has been specified for repository dedicated capacity.
            // Sources for repository space are tried in this order: an explicit drive list, then a
            // repository drive count, then a named volume group, and finally the base volume's own
            // group. Only the first one present is used.
            try { // Convert drive list names to internal variables.
                foundDrives = getDriveInfoList(driveList);
            }
            catch (ScriptException se) {
                handleError(se.getType(), se.toString(), null);
                return;
            }
            try { // Create drive array.
                // Also refuses unavailable drives, and clears sameDriveSpace when neighbouring
                // capacities differ by more than 10 percent, which here only produces a warning.
                driveSelection = createDriveInfoArray(foundDrives, sameDriveSpace);
            }
            catch (ScriptException se) {
                handleError(se.getType(), se.toString(), null);
                return;
            }
            if (!sameDriveSpace[0]) // Warn user about mixed drive capacity sizes.
                m_Out.println(Resource.getString("SE_DRIVE_CAPACITY_IS_MIX"));
                
            // Set flag that drive list is being used.
            useSpecificDrives = true;
        }
        else if (attributes.repositoryDriveCount != null) { 
            // A drive count only raises the flag here. The count itself is read when the volume
            // candidate is requested.
            justUseDriveCount = true;
        }
        else if (attributes.driveSpecVolumeGroup != null) { // User is specifying what volume group to include the repository capacity.
            // The group attribute holds the group's sequence number, and it must match an existing
            // group.
            if ((volGroup = getVolumeGroup(attributes.driveSpecVolumeGroup)) == null) {  // Verify volume group exists.
                m_TwoArguments[0] = attributes.driveSpecVolumeGroup;
                m_TwoArguments[1] = new Integer(m_Parser.getLine());
                m_ErrorString = java.text.MessageFormat.format(Resource.getString("SE_INVALID_VOL_GROUP_CREATE_VOL"), m_TwoArguments);
                m_ErrorString += Resource.getString("SE_PROB_CAUSE_INVALID_GROUP");
                handleError(4, m_ErrorString, null);
                return;
            }
            // Set flag that user selected a volume group.
            useSpecificVolumeGroup = true;
        }
        else {   // User didn't specify a drive list or a storage object so just use baseVolume to consider for dedicated repository capacity.
            // With no other choice, the repository is placed in free space of the base volume's
            // group, treated like a named group from here on.
            volGroup = baseVolume.getVolumeGroupInfo();
            // Set flag that user selected a volume group.
            useSpecificVolumeGroup = true;
        }
        // Set default userlabel.
        if (attributes.userLabel == null) 
            attributes.userLabel = zaltevo.v0830api00.sam.util.SamUtilities.getDefaultSnapshotName(baseVolume, m_SArrayInfo);

        // Set default repository userlabel.
        if (attributes.repositoryUserLabel == null) 
            attributes.repositoryUserLabel = zaltevo.v0830api00.sam.util.SamUtilities.getDefaultRepositoryName(baseVolume, m_SArrayInfo);

        // Set RAID level and verify.
        if (attributes.raidLevel == null) {
            // A drive list or drive count carries no RAID level, so one must be given. When a
            // group is used, the group's own RAID level fills the gap.
            if (useSpecificDrives || justUseDriveCount) {  // User is using drive list or drive count which doesn't contain RAID level.
                m_OneArgument[0] = new Integer(m_Parser.getLine());
                m_ErrorString = java.text.MessageFormat.format(Resource.getString("SE_MISSING_RAID_LEVEL_SNAP"), m_OneArgument);
                handleError(5, m_ErrorString, null);
                return;
            }
            else  // User is just using a volume group to take unused space for the repository so use the group RAID level.
                attributes.raidLevel = volGroup.getRaidLevel();
        }

        // Set repository cap percent.
        if (attributes.repositoryPercentOfBase == null)
            attributes.repositoryPercentOfBase = new Integer(zaltevo.v0830api00.sam.util.SamUtilities.getDefaultRepositorySizePercent());
        // The percentage is divided as a double so values below 100 do not truncate to zero. A
        // 10,000,000-byte base at 20 percent gives (long)(10,000,000 × 0.2) = 2,000,000 bytes. Any
        // fraction is dropped by the final cast.
        repositoryCapacity = (long)(baseVolume.getCapacity() * (attributes.repositoryPercentOfBase.longValue()/(double)100));

        // Set default repository full policy.
        if (attributes.repositoryFullPolicy == null) 
            attributes.repositoryFullPolicy = getRepositoryFullPolicy(Resource.getString("REPOSITORY_FULL_POLICY_DEFAULT"));

        // Set default warning threshold.
        if (attributes.warningThreshPercent == null)
            attributes.warningThreshPercent = new Integer(zaltevo.v0830api00.sam.util.SamUtilities.getDefaultWarningThresholdPercent());

        // A segment size is required.
        if (attributes.segmentSize == null) {
            // segmentSize is null only when a segment-size attribute was given but matched no
            // supported size; when none was given it keeps its 0 default. The message lists the
            // supported segment sizes in KB.
            handleError(4, getSupportedSizeErrorString(14), null);
            return;
        }

        // See if mapping of newly created snapshot volume should be done.
        if (m_Facade.getStorageArrayInfo().isAnyPartitionsFeatureEnabled())
            makeMappable = true;
        else
        makeMappable = false;
        
        // Request volume candidates
        if (useSpecificDrives) {  // Use the volume candidates by drive list to create new repository capacity.
            try {
                // The final true selects the snapshot wording for any candidate error. The
                // ScriptException's type and text are passed straight to handleError.
                volCandidate = createVolCandidateFromDriveList(driveSelection, attributes.raidLevel, repositoryCapacity, true);
            }
            catch (ScriptException se) {
                handleError(se.getType(), se.toString(), null);
                return;
            }
        }
        else if (justUseDriveCount) {  // Use the volume candidates for whatever drives are available for repository capacity.
            try {
                // The repository drive count must match a candidate's drive count exactly, and the
                // candidate must hold repositoryCapacity.
                volCandidate = createVolCandidateFromDriveCount(attributes.raidLevel, attributes.repositoryDriveCount.intValue(), repositoryCapacity, true);
            }
            catch (ScriptException se) {
                handleError(se.getType(), se.toString(), null);
                return;
            }
        }
        else { // Use the freed extents of this volume group to take dedicated repository capacity.
            try {
                // The chosen candidate must lie in volGroup's free extents and hold
                // repositoryCapacity.
                volCandidate = createVolCandidateFromGroup(volGroup, attributes.raidLevel, repositoryCapacity, true);
            }
            catch (ScriptException se) {
                handleError(se.getType(), se.toString(), null);
                return;
            }
        }
        zaltevo.trace.Trace.println(15, "Calling createSnapshot in the facade.");
        
        // Create volume and request using facade
        try {
            // 0L and the base volume's capacity are passed together with the computed repository
            // capacity. The mappable flag reflects whether any partitions feature is enabled.
            m_Facade.createSnapshot(baseVolume, volCandidate, attributes.userLabel, attributes.repositoryUserLabel, 
                                    repositoryCapacity, attributes.warningThreshPercent, 0L,
                                    baseVolume.getCapacity(), attributes.repositoryFullPolicy, makeMappable);
        }
        catch (zaltevo.v0830api00.sam.jal.ManagementOperationFailedException ex) {
            m_OneArgument[0] = new Integer(m_Parser.getLine());
            m_ErrorString = java.text.MessageFormat.format(Resource.getString("SE_ERROR_CREATING_SNAP"), m_OneArgument);
            handleError(2, m_ErrorString, ex);
            return;
        }
    }

    /**
     * Asks the facade for candidates of the RAID level across the array's drives and picks the
     * first one with exactly numDrives drives and at least requestedCapacity usable space; a
     * request of 0 accepts any size. Every failure becomes a ScriptException with finished text,
     * and reporting is left to the caller.
     */
    private VolumeCandidateInfo createVolCandidateFromDriveCount(zaltevo.v0830api00.symbol.RAIDLevel raidLevel, 
                                                                 int numDrives, long requestedCapacity, boolean isCreateSnapshotError) 
                                                    throws ScriptException {
        VolumeCandidateInfo[] volumeCandidates = null;
        VolumeCandidateInfo volCandidate = null;

        // Get volume candidates which meet criteria using drive count.
        zaltevo.trace.Trace.println(15, "Requesting volume candidates by drive count.");
        try {
            // Candidates are requested only by RAID level; the drive count is applied afterwards
            // by selectVolumeCandidateByDriveCount.
            volumeCandidates = m_Facade.getVolumeCandidatesByDriveCount(raidLevel, m_SArrayInfo);
        }
        catch (zaltevo.v0830api00.sam.jal.ManagementOperationFailedException ex) {
            m_OneArgument[0] = new Integer(m_Parser.getLine());
            if (isCreateSnapshotError)
                m_ErrorString = java.text.MessageFormat.format(Resource.getString("SE_ERROR_GETTING_VOL_CANDIDATES_SNAP"), m_OneArgument);
            else
                m_ErrorString = java.text.MessageFormat.format(Resource.getString("SE_ERROR_GETTING_VOL_CANDIDATES"), m_OneArgument);
            throw new ScriptException(m_ErrorString);
        }
        // An empty list gets the RAID-level probable-cause text appended, both for snapshots and
        // for plain volumes.
        if (volumeCandidates.length < 1) {  // Make sure driveCount generated at least one candidate.
            m_OneArgument[0] = new Integer(m_Parser.getLine());
            if (isCreateSnapshotError)
                m_ErrorString = java.text.MessageFormat.format(Resource.getString("SE_NO_VOLUME_CANDIDATES_RETURNED_SNAP"), m_OneArgument)
                                + Resource.getString("SE_PROB_CAUSE_RAID_LEVEL");
            else
            m_ErrorString = java.text.MessageFormat.format(Resource.getString("SE_NO_VOLUME_CANDIDATES_RETURNED"), m_OneArgument)
                            + Resource.getString("SE_PROB_CAUSE_RAID_LEVEL");
            throw new ScriptException(m_ErrorString);
        }

        // Select volume candidate based on capacity.
        if ((volCandidate = selectVolumeCandidateByDriveCount(volumeCandidates, requestedCapacity, numDrives)) == null) {
            // No candidate matched the capacity requirements.
            m_OneArgument[0] = new Integer(m_Parser.getLine());
            // No candidate had both the exact drive count and enough usable space, so only the
            // capacity message is given, even when the count was the filter that failed.
            if (isCreateSnapshotError)
                m_ErrorString = java.text.MessageFormat.format(Resource.getString("SE_NO_CANDIDATES_CAPACITY_SNAP"), m_OneArgument);
            else
                m_ErrorString = java.text.MessageFormat.format(Resource.getString("SE_NO_CANDIDATES_CAPACITY"), m_OneArgument);
            throw new ScriptException(m_ErrorString);
        }
        
        return volCandidate;
    }

    /**
     * Same flow as the drive-count variant, but the facade builds candidates only from
     * driveSelection. selectVolumeCandidate then takes the first candidate with enough usable
     * size, whatever its drive count.
     */
    private VolumeCandidateInfo createVolCandidateFromDriveList(DriveInfo[] driveSelection, zaltevo.v0830api00.symbol.RAIDLevel raidLevel, 
                                                                long requestedCapacity, boolean isCreateSnapshotError) 
                                                    throws ScriptException {
        VolumeCandidateInfo volCandidate = null;
        VolumeCandidateInfo[] volumeCandidates = null;

        // Get volume candidates which meet criteria using drive selection.
        zaltevo.trace.Trace.println(15, "Requesting volume candidates by selected drives.");
        try {
            // The selected drives and the RAID level together decide which candidates exist; an
            // invalid combination yields an empty array, handled below.
            volumeCandidates = m_Facade.getVolumeCandidatesBySelectedDrives(driveSelection, raidLevel, m_SArrayInfo);
        }
        catch (zaltevo.v0830api00.sam.jal.ManagementOperationFailedException ex) {
            m_OneArgument[0] = new Integer(m_Parser.getLine());
            if (isCreateSnapshotError)
                m_ErrorString = java.text.MessageFormat.format(Resource.getString("SE_ERROR_GETTING_VOL_CANDIDATES_SNAP"), m_OneArgument);
            else
                m_ErrorString = java.text.MessageFormat.format(Resource.getString("SE_ERROR_GETTING_VOL_CANDIDATES"), m_OneArgument);
            throw new ScriptException(m_ErrorString);
        }

        if (volumeCandidates.length < 1) {  // Make sure drive / RAID combination generated at least one candidate.
            m_OneArgument[0] = new Integer(m_Parser.getLine());
            if (isCreateSnapshotError)
                m_ErrorString = java.text.MessageFormat.format(Resource.getString("SE_NO_VOLUME_CANDIDATES_RETURNED_SNAP"), m_OneArgument)
                                + Resource.getString("SE_PROB_CAUSE_RAID_LEVEL");
            else
                m_ErrorString = java.text.MessageFormat.format(Resource.getString("SE_NO_VOLUME_CANDIDATES_RETURNED"), m_OneArgument)
                                + Resource.getString("SE_PROB_CAUSE_RAID_LEVEL");
            throw new ScriptException(m_ErrorString);
        }

        // Select volume candidate based on capacity.
        volCandidate = selectVolumeCandidate(volumeCandidates, requestedCapacity);

        // The first candidate in facade order that covers the capacity would have been returned,
        // so null means none of them did.
        if (volCandidate == null) {   // No candidate matched the requested capacity.
            m_OneArgument[0] = new Integer(m_Parser.getLine());
            if (isCreateSnapshotError)
                m_ErrorString = java.text.MessageFormat.format(Resource.getString("SE_NO_CANDIDATES_CAPACITY_SNAP"), m_OneArgument);
            else
                m_ErrorString = java.text.MessageFormat.format(Resource.getString("SE_NO_CANDIDATES_CAPACITY"), m_OneArgument);
            throw new ScriptException(m_ErrorString);
        }
        
        return volCandidate;
    }

    /**
     * Free-extent candidates cover every group of the requested RAID level, and only a candidate
     * in volGroup with enough space is accepted. The final message names both group and capacity
     * because either filter may have removed every candidate.
     */
    private VolumeCandidateInfo createVolCandidateFromGroup(VolumeGroupInfo volGroup, 
                                                            zaltevo.v0830api00.symbol.RAIDLevel raidLevel, 
                                                            long requestedCapacity, boolean isCreateSnapshotError) 
                                                                throws ScriptException {
        VolumeCandidateInfo[] volumeCandidates = null;
        VolumeCandidateInfo volCandidate = null;

        // Get volume candidates which meet criteria using free extents of volume group.
        zaltevo.trace.Trace.println(15, "Requesting free extent volume candidates.");
        try {
            // Candidates come from free extents across the array, not only from volGroup; the
            // group filter is applied afterwards.
            volumeCandidates = m_Facade.getFreeExtentVolumeCandidates(raidLevel, m_SArrayInfo);
        }
        catch (zaltevo.v0830api00.sam.jal.ManagementOperationFailedException ex) {
            m_OneArgument[0] = new Integer(m_Parser.getLine());
            zaltevo.trace.Trace.println(15, "Management Op Failed Exception -- no volume candidates.");
            if (isCreateSnapshotError)
                m_ErrorString = java.text.MessageFormat.format(Resource.getString("SE_ERROR_GETTING_VOL_CANDIDATES_SNAP"), m_OneArgument);
            else
                m_ErrorString = java.text.MessageFormat.format(Resource.getString("SE_ERROR_GETTING_VOL_CANDIDATES"), m_OneArgument);
            throw new ScriptException(m_ErrorString);
        }
        
        // Guarded so the concatenation only runs when tracing at level 15 is on.
        if (zaltevo.trace.Trace.isTracing(15)) {
            zaltevo.trace.Trace.println(15, 
                "Facade is reporting for VolGroup# " + volGroup.getSequenceNum() + " ContainsFreeExtents: " 
                + volGroup.getContainsFreeExtents());
            zaltevo.trace.Trace.println(15, "VolumeCandidate List size: " + volumeCandidates.length);
        }
        // An empty list means no free extent anywhere fits the RAID level.
        if (volumeCandidates.length < 1) {  // Make sure free extents generated at least one candidate.
            m_OneArgument[0] = new Integer(m_Parser.getLine());
            if (isCreateSnapshotError)
                m_ErrorString = java.text.MessageFormat.format(Resource.getString("SE_NO_VOLUME_CANDIDATES_RETURNED_SNAP"), m_OneArgument)
                                + Resource.getString("SE_PROB_CAUSE_RAID_LEVEL");
            else
                m_ErrorString = java.text.MessageFormat.format(Resource.getString("SE_NO_VOLUME_CANDIDATES_RETURNED"), m_OneArgument)
                                + Resource.getString("SE_PROB_CAUSE_RAID_LEVEL");
            throw new ScriptException(m_ErrorString);
        }

        // Select volume candidate based on capacity and requested volume group.
        volCandidate = selectVolumeCandidateByGroup(volumeCandidates, volGroup, requestedCapacity);

        if (volCandidate == null) {  // No candidate matched the volume group and requested capacity.
            m_OneArgument[0] = new Integer(m_Parser.getLine());
            if (isCreateSnapshotError)
                m_ErrorString = java.text.MessageFormat.format(Resource.getString("SE_NO_CANDIDATES_GROUP_OR_CAPACITY_SNAP"), m_OneArgument);
            else
                m_ErrorString = java.text.MessageFormat.format(Resource.getString("SE_NO_CANDIDATES_GROUP_OR_CAPACITY"), m_OneArgument);
            throw new ScriptException(m_ErrorString);
        }
        
        return volCandidate;
    }

    /**
     * Creates a volume on drives the array chooses, given only their count. Attributes are parsed,
     * checked and defaulted, a candidate with exactly driveCount drives is selected, and
     * createVolume is called with that candidate.
     */
    void createVolumeAuto(int driveCount, Vector attributeList) throws ScriptException {
        CreateVolumeAttributes attributes = null;
        VolumeCandidate volCandidate = null;
        long capacity = 0;
        VolumeLimitChecker limitChecker = null;

        zaltevo.trace.Trace.printf(15, "Creating volume by drive count, count %d", new Integer(driveCount));
        // Refreshing first makes the soft-limit count and candidate search reflect earlier script
        // lines.
        refreshFacadeAndInfos();  
        // Get create volume attributes.
        attributes = new CreateVolumeAttributes(attributeList);
        
        // If enforceSoftLimit attribute is not set to off then check if user
        //    is exceeding soft limit.
        if (attributes.enforceSoftLimit) {
            // The limit is reached when the existing count equals it. The message is printed and
            // the command ends without handleError, so stop-on-error does not apply.
            int softLimit = new VolumeLimitChecker(m_SArrayInfo).getLimit();
            if (softLimit <= m_SArrayInfo.getVolumeInfos().length) {
                m_OneArgument[0] = new Integer(softLimit);
                m_Out.println(java.text.MessageFormat.format(Resource.getString("SE_VOLUME_SOFTLIMIT_EXCEEDED"), m_OneArgument));
                return;
            }
        }

        // Verify user label was entered.
        if (attributes.userLabel == null) {
            // A label is required here, unlike snapshot creation, which generates default labels.
            m_OneArgument[0] = new Integer(m_Parser.getLine());
            m_ErrorString = java.text.MessageFormat.format(Resource.getString("SE_MISSING_USER_LABEL"), m_OneArgument);
            handleError(5, m_ErrorString, null);
            return;
        }

        // Verify raid level was entered.
        if (attributes.raidLevel == null) {
            // raidLevel is null either when no RAID attribute was given or when getRaidLevel did
            // not recognise the value.
            m_OneArgument[0] = new Integer(m_Parser.getLine());
            m_ErrorString = java.text.MessageFormat.format(Resource.getString("SE_MISSING_RAID_LEVEL"), m_OneArgument);
            handleError(5, m_ErrorString, null);
            return;
        }

        // Verify that if capacity not enabled then capacity attribute wasn't given.
        if (!m_SArrayInfo.isCapabilityEnabled(6) 
                        && attributes.capacity != null) {
            // With capability 6 disabled, a capacity may not be given; the volume then always gets
            // the candidate's full usable size below.
            m_OneArgument[0] = new Integer(m_Parser.getLine());
            m_ErrorString = java.text.MessageFormat.format(Resource.getString("SE_HAS_CAPACITY_WITH_ALT_ENABLED"), m_OneArgument);
            handleError(4, m_ErrorString, null);
            return;
        }

        // A segment size is required.
        if (attributes.segmentSize == null) {
            // See createSnapshotVolume: null here means a segment size was given that the array
            // does not support.
            handleError(4, getSupportedSizeErrorString(14), null);
            return;
        }
        
        // if owner wasn't specified then use the first controller.
        if (attributes.owner == null)
            attributes.owner = m_ControllerInfos[0];
        
        // Use the requested capacity if one was given.
        if (attributes.capacity != null)
            capacity = attributes.capacity.longValue();
        
        // Get the mapping setting.
        boolean makeMappable = !attributes.mapping;
                    
        // Without a capacity attribute, capacity is 0 here, which accepts the first candidate with
        // exactly driveCount drives.
        try {
            // Request volume candidates and select volume candidate.
            volCandidate = createVolCandidateFromDriveCount(attributes.raidLevel, driveCount, capacity, false);
        }
        catch (ScriptException se) {
            handleError(se.getType(), se.toString(), null);
            return;
        }
        
        // If capacity was not specified then use most unused capacity.
        if (capacity == 0)
            capacity = volCandidate.getUsableSize();

        // Check the readAhead and setReadAhead if neccessary.
        try {
            // Fills read-ahead and segment-size defaults from the usage hint and throws when the
            // read-ahead exceeds the array maximum. The exception text is already formatted, so it
            // is printed as is.
            mapAndValidateReadAhead(attributes);
        } 
        catch (Exception e) {
            handleError(4, e.getMessage(), null);
            return;
        }
        // Create volume and request using facade
        zaltevo.trace.Trace.println(15, "Calling createVolume in the facade.");
        try {
            // The owner defaults to m_ControllerInfos[0]. makeMappable is the negation of the
            // mapping attribute, whose default depends on the partitions feature (see
            // CreateVolumeAttributes).
            m_Facade.createVolume(attributes.owner, volCandidate, attributes.userLabel, capacity, 
                                  attributes.segmentSize, attributes.readAheadMultiplier, false, makeMappable);
        }
        catch (zaltevo.v0830api00.sam.jal.ManagementOperationFailedException ex) {
            m_OneArgument[0] = new Integer(m_Parser.getLine());
            m_ErrorString = java.text.MessageFormat.format(Resource.getString("SE_ERROR_CREATING_VOLUME"), m_OneArgument);
            handleError(2, m_ErrorString, ex);
            return;
        }
    }

    /** Create the volume by the drive list
     * @param driveList Vector list of DriveLocation
     * @param attributeList Vector of attributes of the volume to create.   */
    void createVolumeManual(Vector driveList, Vector attributeList) throws ScriptException {
        CreateVolumeAttributes createVolumeAttributes = null;
        VolumeCandidateInfo selectedCandidate = null;
        Vector foundDrives = null;
        DriveInfo[] driveInfoList = null;
        long capacity = 0;
        boolean[] driveSpaceAllSame = {true};
        VolumeLimitChecker limitChecker = null;

        // Creates a volume from an explicit list of drives. The drives are resolved and checked
        // first, then the attributes are parsed and defaulted as in createVolumeAuto, and a
        // candidate built from exactly these drives is used.
        Trace.println(15, "Creating volume by drive list.");

        refreshFacadeAndInfos();

        try {
            // Drive errors are reported before the attribute list is even parsed, so a bad
            // tray/slot wins over attribute errors.
            foundDrives = getDriveInfoList(driveList);
        } catch (ScriptException se) {
            handleError(se.getType(), se.toString(), null);
            return;
        }

        try {
            // Unavailable drives end the command here; mixed capacities only set the warning flag.
            driveInfoList = createDriveInfoArray(foundDrives, driveSpaceAllSame);
        } catch (ScriptException se) {
            handleError(se.getType(), se.toString(), null);
            return;
        }

        if (!driveSpaceAllSame[0]) {
            m_Out.println(Resource.getString("SE_DRIVE_CAPACITY_IS_MIX"));
        }
        // Parsing resolves owner names, segment sizes and RAID levels immediately, so a null field
        // below means either not given or not recognised.
        CreateVolumeAttributes attributes = new CreateVolumeAttributes(attributeList);

        // Check if the number of existing volumes plus the one we're about to create
        // is within the array's volume limit.  If not, don't create.
        if (attributes.enforceSoftLimit == true) {
            zaltevo.v0830api00.sam.util.VolumeLimitChecker checker = new zaltevo.v0830api00.sam.util.VolumeLimitChecker(m_SArrayInfo);
            int volumeLimit = checker.getLimit();
            int numVolumes = m_SArrayInfo.getVolumeInfos().length;
            // With a limit of 512 and 512 volumes the command is refused; the message prints and
            // the script continues even under stop-on-error.
            if (volumeLimit <= numVolumes) {
                m_OneArgument[0] = new Integer(volumeLimit);
                String msg = MessageFormat.format(Resource.getString("SE_VOLUME_SOFTLIMIT_EXCEEDED"), m_OneArgument);
                m_Out.println(msg);
                return;
            }
        }

        if (attributes.userLabel == null) {
            m_OneArgument[0] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format(Resource.getString("SE_MISSING_USER_LABEL"), m_OneArgument);
            handleError(5, m_ErrorString, null);
            return;
        }

        if (attributes.raidLevel == null) {
            m_OneArgument[0] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format(Resource.getString("SE_MISSING_RAID_LEVEL"), m_OneArgument);
            handleError(5, m_ErrorString, null);
            return;
        }

        if (attributes.segmentSize == null) {
            handleError(4,
                    getSupportedSizeErrorString(14),
                    null);
            return;
        }

        // Same capability rule as createVolumeAuto: without capability 6 a capacity may not be
        // given.
        if (!m_SArrayInfo.isCapabilityEnabled(6)
                && attributes.capacity != null) {
            m_OneArgument[0] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format(Resource.getString("SE_HAS_CAPACITY_WITH_ALT_ENABLED"), m_OneArgument);
            handleError(4, m_ErrorString, null);
            return;
        }

        // owner is unspecified, just set the owner to the first controller
        if (attributes.owner == null) {
            // The first cached controller becomes the owner when none was named.
            attributes.owner = m_ControllerInfos[0];
        }

        // First, use the drive to create a volcandidate.
        if (attributes.capacity != null) {
            capacity = attributes.capacity.longValue();
        }
        VolumeCandidate candidate;
        try {
            // Unlike the drive-count path, any candidate built from exactly these drives qualifies
            // once its usable size covers capacity; 0 accepts the first.
            candidate = createVolCandidateFromDriveList(driveInfoList, attributes.raidLevel, capacity, false /* isCreateSnapshot */);
        } catch (ScriptException se) {
            handleError(se.getType(), se.toString(), null);
            return;
        }
        if (capacity == 0) {
            // With no capacity given, the volume takes the whole usable size of the chosen
            // candidate.
            capacity = candidate.getUsableSize();
        }
        // Passed as the last createVolume argument, matching makeMappable in createVolumeAuto.
        boolean noMapping = !attributes.mapping;

        try {
            // May replace segmentSize 0 with a usage-hint default before it is sent to
            // createVolume.
            mapAndValidateReadAhead(attributes);
        } catch (Exception e) {
            handleError(4, e.getMessage(), null);
            return;
        }

        Trace.println(15, "Calling createVolume in the facade.");
        try {
            m_Facade.createVolume(attributes.owner,
                    candidate,
                    attributes.userLabel,
                    capacity,
                    attributes.segmentSize,
                    attributes.readAheadMultiplier,
                    false,
                    noMapping);
        } catch (ManagementOperationFailedException e) {
            m_OneArgument[0] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_CREATING_VOLUME"), m_OneArgument);
            handleError(2, m_ErrorString, e);
            return;
        }
    }

    /** Create a volume on an existing volume group
     *  @param volGroup Volume group to create on
     *  @param attributeList Vector of attributes of the volume to create. */
    void createVolumeOnExistingGroup(int volGroup, Vector attributeList) throws ScriptException {
        CreateVolumeAttributes createVolumeAttributes = null;
        VolumeCandidateInfo selectedCandidate = null;
        zaltevo.v0830api00.sam.jal.VolumeGroupInfo groupInfo = null;
        long capacity = 0;
        VolumeInfo[] volumeInfos = null;
        VolumeInfo defaultVolumeInfo = null;
        VolumeLimitChecker limitChecker = null;

        // Guarding with isTracing avoids boxing the group number when tracing is off.
        if (Trace.isTracing(15)) {
            Trace.printf(15, "Creating volume by volume group, group %d", new Integer(volGroup));
        }

        refreshFacadeAndInfos();

        // Adding a volume to an existing group needs capability 6, which is checked before the
        // group is even looked up.
        if (!m_SArrayInfo.isCapabilityEnabled(6)) {
            m_OneArgument[0] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format(Resource.getString("SE_SUBLUN_CREATION_ALT_ENABLED"), m_OneArgument);
            handleError(4, m_ErrorString, null);
            return;
        }

        // volGroup is the group's sequence number, as shown to users, not an index into the group
        // array.
        VolumeGroupInfo volumeGroup = getVolumeGroup(volGroup);
        if (volumeGroup == null) {
            m_TwoArguments[0] = new Integer(volGroup);
            m_TwoArguments[1] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format(Resource.getString("SE_INVALID_VOL_GROUP_CREATE_VOL"), m_TwoArguments) + Resource.getString("SE_PROB_CAUSE_INVALID_GROUP");
            handleError(4, m_ErrorString, null);
            return;
        }

        // The soft limit is checked after the group is confirmed, so an unknown group is reported
        // even when the limit is reached.
        CreateVolumeAttributes attributes = new CreateVolumeAttributes(attributeList);

        // Check if the number of existing volumes plus the one we're about to create
        // is within the array's volume limit.  If not, don't create.
        if (attributes.enforceSoftLimit == true) {
            zaltevo.v0830api00.sam.util.VolumeLimitChecker checker = new zaltevo.v0830api00.sam.util.VolumeLimitChecker(m_SArrayInfo);
            int volumeLimit = checker.getLimit();
            int numVolumes = m_SArrayInfo.getVolumeInfos().length;
            if (volumeLimit <= numVolumes) {
                m_OneArgument[0] = new Integer(volumeLimit);
                String msg = MessageFormat.format(Resource.getString("SE_VOLUME_SOFTLIMIT_EXCEEDED"), m_OneArgument);
                m_Out.println(msg);
                return;
            }
        }

        if (Trace.isTracing(15)) {
            Trace.printf(15, "User label of volume to create: %s", attributes.userLabel);
        }

        // The RAID level defaults to the group's own. An explicit level is passed on unchanged,
        // and the free-extent search then filters by that level.
        if (attributes.raidLevel == null) {
            attributes.raidLevel = volumeGroup.getRaidLevel();
        }

        if (attributes.userLabel == null) {
            m_OneArgument[0] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format(Resource.getString("SE_MISSING_USER_LABEL"), m_OneArgument);
            handleError(5, m_ErrorString, null);
            return;
        }

        if (attributes.segmentSize == null) {
            handleError(4,
                    getSupportedSizeErrorString(14),
                    null);
            return;
        }

        // owner is unspecified, set the owner to the current owner of the first volume in the group
        if (attributes.owner == null) {
            // Get the info for one volume in the group
            zaltevo.v0830api00.sam.jal.VolumeInfo info = m_SArrayInfo.getVolumeInfosInVolGroup(volumeGroup.getVolumeGroupRef())[0];
            // The owner defaults to the controller currently managing the first volume listed for
            // the group, so the new volume starts on that controller.
            attributes.owner = info.getCurrentManagerInfo();
            Trace.println(15, new StringBuffer("Selecting controller")
                    .append(info.getCurrentManagerInfo().getControllerSlotName())
                    .append(" for create volume on group.").toString());
        }

        if (attributes.capacity != null) {
            capacity = attributes.capacity.longValue();
        }

        VolumeCandidate candidate;
        try {
            // Free extents must lie in this group; capacity 0 accepts the first free extent of the
            // group.
            candidate = createVolCandidateFromGroup(volumeGroup, attributes.raidLevel, capacity, false /* isCreateSnapshot */);
        } catch (ScriptException se) {
            handleError(se.getType(), se.toString(), null);
            return;
        }

        if (capacity == 0) {
            // Without a capacity the new volume fills the selected free extent.
            capacity = candidate.getUsableSize();
        }
        boolean noMapping = !attributes.mapping;

        try {
            mapAndValidateReadAhead(attributes);
        } catch (Exception e) {
            handleError(4, e.getMessage(), null);
            return;
        }

        Trace.println(15, "Calling createVolume in facade.");
        try {
            m_Facade.createVolume(attributes.owner,
                    candidate,
                    attributes.userLabel,
                    capacity,
                    attributes.segmentSize,
                    attributes.readAheadMultiplier,
                    false,
                    noMapping);
        } catch (ManagementOperationFailedException e) {
            m_OneArgument[0] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_CREATING_VOLUME"), m_OneArgument);
            handleError(2, m_ErrorString, e);
            return;
        }
    }

    /** Deletes the specified host
     * @param hostName Name of the host to delete */
    void deleteHost(String hostName) throws ScriptException {
        zaltevo.v0830api00.sam.jal.HostInfo hostToDelete = null;

        Trace.println(15, new StringBuffer("CommandExecutor.deleteHost(), hostName=").append(hostName).toString());
        refreshFacadeAndInfos();

        // The host is found by label in the refreshed array info, so an unknown label is reported
        // before anything is sent.
        HostInfo hostInfoFor = m_SArrayInfo.getHostInfoFor(hostName);
        if (hostInfoFor == null) {
            m_TwoArguments[0] = hostName;
            m_TwoArguments[1] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format(Resource.getString("SE_INVALID_PARAMETER_DELETE_HOST"), m_TwoArguments);
            handleError(2, m_ErrorString, null);
            return;
        }

        // call the facade deleteHost() here...
        try {
            Trace.println(15, new StringBuffer("Sending deleteHost(host=")
                    .append(hostInfoFor).append(") command to the StorageArray.")
                    .toString());
            // Deletion is entirely up to the facade; a failure shows the host name and the facade
            // error code.
            m_Facade.deleteHost(hostInfoFor);
        } catch (ManagementOperationFailedException e) {
            m_TwoArguments[0] = hostName;
            m_TwoArguments[1] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_DELETING_HOST"), m_TwoArguments);
            handleError(2, m_ErrorString, e);
            return;
        }
    }

    /** Delete hostgroup
     *  @param hostGroupName Name of hostgroup to delete */
    void deleteHostGroup(String hostGroupName) throws ScriptException {
        zaltevo.v0830api00.sam.jal.ClusterInfo clusterToDelete = null;

        Trace.println(15, new StringBuffer("CommandExecutor.deleteHostGroup(), hostGroupName=").append(hostGroupName).toString());

        refreshFacadeAndInfos();
        // An unknown group is reported with the same message used when the facade deletion fails.
        ClusterInfo clusterInfoFor = m_SArrayInfo.getClusterInfoFor(hostGroupName);
        if (clusterInfoFor == null) {
            m_TwoArguments[0] = hostGroupName;
            m_TwoArguments[1] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_DELETING_HOSTGROUP"), m_TwoArguments);
            handleError(2, m_ErrorString, null);
            return;
        }

        // finally call the facade deleteCluster() here...
        try {
            Trace.println(15, new StringBuffer("Sending deleteCluster(cluster=")
                    .append(hostGroupName).append(") to the StorageArray.").toString());
            m_Facade.deleteCluster(clusterInfoFor);
        } catch (ManagementOperationFailedException e) {
            m_TwoArguments[0] = hostGroupName;
            m_TwoArguments[1] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_DELETING_HOSTGROUP"), m_TwoArguments);
            handleError(2, m_ErrorString, e);
            return;
        }
    }

    /** Delete host port
     *  @param userLabel Name of port to delete */
    void deleteHostPort(String userLabel) throws ScriptException {
        HostPortInfo hostPortToDelete = null;

        Trace.println(15, new StringBuffer("CommandExecutor.deleteHostPort(userLabel=").append(userLabel).append(")").toString());

        refreshFacadeAndInfos();

        // find the host port
        zaltevo.v0830api00.sam.jal.HostPortInfo hostPortInfoFor = m_SArrayInfo.getHostPortInfoFor(userLabel);
        // An unknown port label is reported as an invalid parameter and nothing is sent.
        if (hostPortInfoFor == null) {
            m_TwoArguments[0] = userLabel;
            m_TwoArguments[1] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format(Resource.getString("SE_INVALID_PARAMETER_DELETE_HOSTPORT"), m_TwoArguments);
            handleError(4, m_ErrorString, null);
            return;
        }

        try {
            Trace.println(15, new StringBuffer("Sending deleteHostPort(hostPort=")
                    .append(userLabel).append(") to the StorageArray.").toString());
            // The port is deleted by its info object, not by label.
            m_Facade.deleteHostPort(hostPortInfoFor);
        } catch (ManagementOperationFailedException e) {
            m_TwoArguments[0] = userLabel;
            m_TwoArguments[1] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_DELETING_HOSTPORT"), m_TwoArguments);
            handleError(2, m_ErrorString, e);
            return;
        }
    }

    /** Delete the mapping for a volume.
     *  The first mapping that matches the volume name and, if given, the host or host group is deleted.
     * @param mapping VolumeMapping data structure with the volume name/host/mapping type
     *      specifying the mapping to delete */
    void deleteMappingCommand(VolumeMapping mapping) throws ScriptException {
        LunMappingInfo info = null;
        boolean missMatch = false;

        // Refreshing first means the mapping list below includes mappings created by earlier
        // script lines.
        refreshFacadeAndInfos();
        String volumeName = mapping.getVolume();
        String hostOrHostGroupName = mapping.getClientName();

        // Mappings are scanned in array order, and the loop stops at the first accepted one, so
        // each command deletes at most one mapping even if several match.
        LunMappingInfo[] lunMappingInfos = m_SArrayInfo.getLunMappingInfos();
        for (int i = 0; i < lunMappingInfos.length && info == null; i++) {
            // first obtain the volume name -- if any
            // (mapping types: 1 volume, 3 snapshot, 0 ghost volume)
            String tempString;
            // The name to compare depends on what the mapping points at: a volume or snapshot
            // contributes its label.
            if (lunMappingInfos[i].getMappingType() == 1) {
                tempString = lunMappingInfos[i].getVolumeInfo().getUserAssignedLabel();
            } else if (lunMappingInfos[i].getMappingType() == 3) {
                tempString = lunMappingInfos[i].getSnapshotVolumeInfo().getUserAssignedLabel();
            } else if (lunMappingInfos[i].getMappingType() == 0) {
                // A ghost volume has no label here, so its world-wide-name string is compared with
                // the command's volume name.
                String s = lunMappingInfos[i].getGhostVolumeInfo().getWorldWideNameString();
                tempString = s;
            } else {
                // Mappings of any other type have no name to compare and are skipped.
                continue;
            }

            // if this mapping contains our volume name as specified by the command, then we will
            // select this as a candidate, but we make sure the host/hostgroup matches also
            if (volumeName.equals(tempString)) {
                // The topology element is the host or host group the mapping belongs to; it is
                // null for a mapping without one.
                TopologyElement topologyElement = lunMappingInfos[i].getTopologyElement();
                // a host or hostGroup was specified by the command, so try to find one
                // that is an exact match (command mapping types: 1 host, 2 host group)
                if (hostOrHostGroupName.length() > 0 && topologyElement != null) {
                    // A named client whose kind or label differs leaves info null, and the scan
                    // moves on to the next mapping.
                    if (topologyElement instanceof HostInfo
                            && mapping.getMappingType() == 1
                            && ((HostInfo) topologyElement).getHostLabel().equals(hostOrHostGroupName)) {
                        info = lunMappingInfos[i];
                    } else if (topologyElement instanceof ClusterInfo
                            && mapping.getMappingType() == 2
                            && ((ClusterInfo) topologyElement).getClusterLabel().equals(hostOrHostGroupName)) {
                        info = lunMappingInfos[i];
                    }
                }
                // a host or hostGroup was specified, but this mapping has no topology element
                else if (hostOrHostGroupName.length() > 0 && topologyElement == null) {
                    // use this mapping only if no mapping names the given host or hostGroup
                    for (int j = 0; j < lunMappingInfos.length && !missMatch; j++) {
                        // This inner scan covers every mapping in the array, not only those of
                        // this volume, and missMatch is never reset. Example: if host H has a
                        // mapping for volume W, deleting volume V's mapping for H will not pick
                        // V's mapping that has no host, here or later in the scan.
                        TopologyElement otherElement = lunMappingInfos[j].getTopologyElement();
                        if (otherElement == null) {
                            continue;
                        }

                        if (otherElement instanceof HostInfo
                                && mapping.getMappingType() == 1
                                && ((HostInfo) otherElement).getHostLabel().equals(hostOrHostGroupName)) {
                            missMatch = true;
                        } else if (otherElement instanceof ClusterInfo
                                && mapping.getMappingType() == 2
                                && ((ClusterInfo) otherElement).getClusterLabel().equals(hostOrHostGroupName)) {
                            missMatch = true;
                        }
                    } // end for
                    if (!missMatch) {
                        info = lunMappingInfos[i];
                    }
                } // end if
                // no host or hostGroup given: use the first match we found for the name
                else {
                    // Without a client name, the first mapping whose name matches is deleted,
                    // whatever it is mapped to.
                    info = lunMappingInfos[i];
                }
            } // end if... volume name found
        } // end for

        // error if we have no mapping info
        if (info == null) {
            // No mapping matched the name, or the named client did not fit any of them.
            m_OneArgument[0] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format(Resource.getString("SE_NOTIFY_DELETE_MAPPING_MISSING_INFO"), m_OneArgument);
            handleError(4, m_ErrorString, null);
            return;
        }

        Trace.println(15, "Starting to delete volume mappings.");
        try {
            // The facade exception is not passed to handleError, so only the generic deletion
            // message is printed.
            m_Facade.deleteLUNMapping(info);
        } catch (ManagementOperationFailedException e) {
            m_OneArgument[0] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_DELETING_LUN_MAPPING"), m_OneArgument);
            handleError(2, m_ErrorString, null);
        }
    }

    /** Delete the volume
     *  @param volume Name of volume to delete */
    void deleteVolume(String volume) throws ScriptException {
        VolumeInfo volumeInfo = null;
        SnapshotVolume snapshotVolume = null;
        boolean isSnapshot = false;

        Trace.printf(15, "Delete volume command called for volume %s.", volume);

        // Refresh first so the lookups see volumes created or renamed by earlier lines.
        refreshFacadeAndInfos();
        Volume foundVolume;
        // Find the volume info by the volume label.
        try {
            // A normal volume is preferred, and snapshots are searched only when no volume has the
            // name. An exception from either search means the name is ambiguous.
            foundVolume = getVolumeInfo(volume);
            if (foundVolume == null) {
                snapshotVolume = getSnapshotInfo(volume);
                if (snapshotVolume != null) {
                    isSnapshot = true;
                }
            }
        } catch (Exception e) {
            m_TwoArguments[0] = volume;
            m_TwoArguments[1] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format(Resource.getString("SE_AMBIGUOUS_VOL_NAME_DEL_VOL"), m_TwoArguments) + Resource.getString("SE_PROB_CAUSE_AMBIGUOUS_VOL_NAME");
            handleError(4, m_ErrorString, null);
            return;
        }

        // Neither a volume nor a snapshot has this name.
        if (foundVolume == null && snapshotVolume == null) {
            m_TwoArguments[0] = volume;
            m_TwoArguments[1] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format(Resource.getString("SE_NO_VOLUME_INFO_DEL_VOL"), m_TwoArguments) + Resource.getString("SE_PROB_CAUSE_INVALID_VOL_NAME");
            handleError(4, m_ErrorString, null);
            return;
        }

        try {
            // Both kinds go through the same facade deleteVolume call, each with its own
            // reference.
            if (!isSnapshot) {
                // Call the facade deleteVolume.
                m_Facade.deleteVolume(foundVolume.getVolumeRef());
            } else {
                // Delete the snapshot volume.
                m_Facade.deleteVolume(snapshotVolume.getSnapshotRef());
            }

        } catch (ManagementOperationFailedException e) {
            m_TwoArguments[0] = volume;
            m_TwoArguments[1] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format(Resource.getString("SE_AMBIGUOUS_VOL_NAME_DEL_VOL"), m_TwoArguments);
            handleError(2, m_ErrorString, e);
            return;
        }
    }

    /**
     * Deletes every volume in the given volume group.
     *
     * @param volumeGroup The volume group to operate on.
     *
     */
    void deleteVolumeGroup(  int volumeGroup )
        throws ScriptException
    {
        zaltevo.v0830api00.sam.jal.VolumeGroupInfo volGroup = null;
        VolumeInfo[] volumeInfos = null;
        ManagementObjectReference volumeGroupRef      = null;
        ManagementObjectReference groupToDeleteRef      = null;

        Trace.println( 15, "Delete volume group command called." );

        // Refresh first so the volume list reflects the array at this point in the script.
        refreshFacadeAndInfos();

        //-- Get a listing of the volume infos and all the corresponding volume group refs.
        zaltevo.v0830api00.sam.jal.VolumeInfo[] volumes = m_SArrayInfo.getVolumeInfos();

        //-- Get the volume group reference associated with the target volume group.
        zaltevo.v0830api00.sam.jal.VolumeGroupInfo volGroupInfo = getVolumeGroup( volumeGroup );

        // An unknown sequence number is reported before any deletion.
        if ( null == volGroupInfo ) {
            //-- Report an error here since there is no such volume group.
            m_TwoArguments[0] = new Integer( volumeGroup );
            m_TwoArguments[1] = new Integer( m_Parser.getLine() );
            m_ErrorString = MessageFormat.format( Resource.getString( "SE_INVALID_VOL_GROUP_DEL_VOL_GROUP" ),  m_TwoArguments );
            m_ErrorString += Resource.getString( "SE_PROB_CAUSE_INVALID_GROUP" );
            handleError( 4, m_ErrorString, null );
            return;
        }

        // Membership is decided by comparing the group's reference with each volume's group
        // reference, using the volume list read right after the refresh.
        zaltevo.v0830api00.sam.jal.ManagementObjectReference volGroupRef = volGroupInfo.getReference();

        for ( int i = 0; i < volumes.length; i++ ) {
            //-- Get the volume group info for this volume.
            //-- Compare the reference to that of the target volume group.

            if ( volGroupRef.equals( volumes[i].getVolumeGroupInfo().getReference() ) ) {
                Trace.printf( 15, "Attempting to delete volume %s", volumes[i].getUserAssignedLabel() );

                try {
                    // Deletion stops at the first failure even without stop-on-error. Volumes
                    // deleted before it stay deleted, and later ones are not attempted.
                    m_Facade.deleteVolume( volumes[i].getVolumeRef() );
                }
                catch ( ManagementOperationFailedException mof ) {
                    m_ThreeArguments[0] = volumes[i].getUserAssignedLabel();
                    m_ThreeArguments[1] = new Integer( volumeGroup );
                    m_ThreeArguments[2] = new Integer( m_Parser.getLine() );
                    m_ErrorString = MessageFormat.format( Resource.getString( "SE_ERROR_DELETING_VOL_DEL_VOL_GROUP" ), m_ThreeArguments );
                    handleError(  2, m_ErrorString, mof );
                    return;
                }
            }
        }
    }

    /**
     *  Disables the snapshot of a volume.
     *
     *  @param vol The volume to disable the snapshot on.
     */
    public void disableSnapshot( String vol )
        throws ScriptException
    {
        zaltevo.v0830api00.sam.jal.SnapshotVolumeInfo snapshotInfo = null;

        Trace.printf( 15, "Disable snapshot volume command called for volume %s.", vol );

        refreshFacadeAndInfos();

        try {
            // Only snapshots are searched, so a normal volume with this name counts as missing
            // below.
            snapshotInfo = getSnapshotInfo( vol );
        }
        catch ( Exception e ) {
            //-- There are two volumes that have the same name given to us by this point.
            m_TwoArguments[0] = vol;
            m_TwoArguments[1] = new Integer( m_Parser.getLine() );
            m_ErrorString = MessageFormat.format( Resource.getString( "SE_AMBIGUOUS_VOL_NAME_DEL_VOL" ), m_TwoArguments );
            m_ErrorString += Resource.getString( "SE_PROB_CAUSE_AMBIGUOUS_VOL_NAME" );
            handleError( 4, m_ErrorString, null );
            return;
        }

        // null means no snapshot has this name.
        if ( snapshotInfo == null ) {
            //-- No snapshot for this volume or other errors
            m_OneArgument[0] = new Integer( m_Parser.getLine() );
            m_ErrorString = MessageFormat.format( Resource.getString( "SE_ERROR_MISSING_SNAPSHOT" ), m_OneArgument );
            handleError( 4, m_ErrorString, null );
            return;
        }

        try {
            // The snapshot is disabled, not deleted; recreateSnapshot uses the same facade call
            // before recreating.
            m_Facade.disableSnapshot( snapshotInfo );
        }
        catch ( ManagementOperationFailedException mof ) {
            m_TwoArguments[0] = vol;
            m_TwoArguments[1] = new Integer( m_Parser.getLine() );
            m_ErrorString = MessageFormat.format( Resource.getString( "SE_ERROR_DISABLE_SNAPSHOT" ), m_TwoArguments );
            handleError( 2, m_ErrorString, mof );
            return;
        }
    }

    /**
     * Display preferred volume owners.
     *
     */
    void displayPreferredVolumeOwners()
        throws ScriptException
    {
        ControllerInfo preferredController = null;

        Vector vols = null;
        Vector groups = null;
        zaltevo.v0830api00.sam.jal.VolumeInfo volInfo = null;

        Trace.println( 15, "displayPreferredOwnership) for the StorageArray" );

        refreshFacadeAndInfos();

        // Groups and their volumes come back sorted from the array info, so one line per volume
        // prints in that order with its preferred controller's slot name.
        groups = m_SArrayInfo.getSortedVolumeGroupInfos();

        for ( int i = 0;  i < groups.size(); i++ ) {
            vols = m_SArrayInfo.getSortedVolumeInfosInVolGroup( ((VolumeGroupInfo)groups.elementAt( i )).getVolumeGroupRef() );

            for ( int k = 0; k < vols.size(); k++ ) {
                volInfo = (zaltevo.v0830api00.sam.jal.VolumeInfo)vols.elementAt( k );

                // The preferred controller is reported, not the one currently managing the volume;
                // volumeDistribution moves volumes back to it.
                preferredController = volInfo.getPreferredManagerInfo();

                m_TwoArguments[0] = volInfo.getUserAssignedLabel();
                m_TwoArguments[1] = preferredController.getControllerSlotName();

                m_Out.println( MessageFormat.format( Resource.getString( "SE_PREFERRED_VOLUME_OWNERS" ), m_TwoArguments ) );
            }
        }
    }

    /**
     * Downloads controller firmware or NVSRAM.
     *
     * @param filename The filename to download.
     * @param fileType The filetype (firmware or nvsram).
     */
    void downloadControllerFirmware( String filename, int fileType )
        throws ScriptException
    {
        File file = new File( filename );

        zaltevo.v0830api00.sam.util.CompatibilityChecker checker = null;
        zaltevo.v0830api00.sam.util.DownloadablePackageWrapper wrappedFile = null;
        boolean restartRequired = false;
        ManagementOperationFailedException mof = null;
        int compatibility = 0;
        String errorString = "";

        Trace.printf( 15, "Download firmware command called with file %s.", filename );

        refreshFacadeAndInfos();

        // Only an existing regular file is accepted; a directory or missing path falls to the
        // final else.
        if ( file.exists() && file.isFile() ) {
            //-- Check if this file is a legal firmware downgrade.
            checker = new zaltevo.v0830api00.sam.util.CompatibilityChecker( m_Facade );

            // A refused downgrade is rejected before the compatibility check runs.
            if ( checker != null && checker.isNotLegalFirmwareDowngrade( file, fileType ) ) {
                m_TwoArguments[0] = filename;
                m_TwoArguments[1] = new Integer( m_Parser.getLine() );
                m_ErrorString = MessageFormat.format( Resource.getString( "SE_DOWNLOAD_DOWNGRADE_REJECT" ),  m_TwoArguments );
                handleError( 4, m_ErrorString, null );
                return;
            }

            // checkCompatibility returns 0 for a compatible file; otherwise its code picks the
            // message.
            compatibility = checker.checkCompatibility( file, fileType );

            if ( compatibility != 0 ) {
                //-- Format an error string to tell the world about the incompatible file.
                m_ThreeArguments[0] = filename;
                m_ThreeArguments[1] = new Integer( m_Parser.getLine() );

                // The third placeholder names what was being loaded: firmware for file type 1 and
                // NVSRAM for any other type, matching the branch taken below.
                if ( fileType == 1 ) {
                    m_ThreeArguments[2] = SamResource.getString( "FIRMWARE" );
                }
                else {
                    m_ThreeArguments[2] = SamResource.getString( "NVSRAM" );
                }

                switch ( compatibility ) {
                    case 1:
                        errorString = Resource.getString( "SE_FW_UNKNOWN_INCOMP_MESSAGE" );
                        break;


                    case 2:
                        errorString = Resource.getString( "SE_FW_SIGNATURE_ERROR" );
                        break;


                    case 3:
                        errorString = Resource.getString( "SE_FW_BOARD_ERROR" );
                        break;


                    case 4:
                        errorString = Resource.getString( "SE_FW_VERSION_ERROR" );
                        break;


                    case 5:
                        errorString = Resource.getString( "SE_FW_MGMT_ERROR" );
                        break;


                    case 6:
                        errorString = Resource.getString( "SE_DSTORELIMIT_COMPATIBLITY_UNAVAILABLE" );
                        break;


                    case 7:
                        errorString = Resource.getString( "SE_FW_DACSTORE_INCOMPATIBLE_ERROR" );
                        break;


                    default:
                        errorString = "";
                        break;
                }

                m_ErrorString = MessageFormat.format( errorString, m_ThreeArguments );
                Trace.println( 15, "Incompatible file: " + compatibility );
                handleError( 4, m_ErrorString, null );
                return;
            }
            else {
                Trace.println( 15, "Compatibility passed, attempting download." );

                try {
                    // The package wrapper supplies the stream, its length and the version.
                    // Firmware gets the version as bytes, NVSRAM as a string, and neither gets a
                    // message block.
                    wrappedFile = new zaltevo.v0830api00.sam.util.DownloadablePackageWrapper( file );

                    if ( fileType == 1 ) {
                        //-- CE Firmware
                        Trace.println( 15, "Downloading firmware." );

                        // Only the firmware load returns whether a restart is required; the NVSRAM
                        // branch leaves restartRequired false.
                        restartRequired = m_Facade.loadControllerFirmware(
                            wrappedFile.getDownloadableStream(),
                            wrappedFile.getDownloadableStreamLength(),
                            wrappedFile.getFirmwareVersionAsBytes(),
                            null   /* no message block */ );
                    }
                    else {
                        //-- CE NVSRAM.
                        Trace.println( 15, "Downloading NVSRAM." );

                        m_Facade.loadControllerNVSRAM(
                            wrappedFile.getDownloadableStream(),
                            wrappedFile.getDownloadableStreamLength(),
                            wrappedFile.getVersionAsString(),
                            null /* no message block*/ );
                    }
                }
                catch ( Exception e ) {
                    // Any exception is reported. mof stays null for other types, so handleError
                    // prints only the download message without a facade error code.
                    if ( e instanceof ManagementOperationFailedException ) {
                        mof = ( ManagementOperationFailedException ) e;
                        Trace.printf( 15, "MOF exception during download, return code %d", new Integer( mof.getJALReturnCode().getValue() ) );
                    }
                    else {
                        Trace.println( 15, "Non-MOF exception during download - " + e );
                    }

                    m_TwoArguments[0] = filename;
                    m_TwoArguments[1] = new Integer( m_Parser.getLine() );
                    m_ErrorString = MessageFormat.format( Resource.getString( "SE_DOWNLOAD_ERROR_DOWNLOADING" ), m_TwoArguments );
                    handleError( 2, m_ErrorString, mof );
                }

                // A restart request is signalled with a type 1 ScriptException carrying the
                // current line, thrown whatever stop-on-error says. A failed load never sets the
                // flag, so no restart is signalled after an error.
                if ( restartRequired ) {
                    Trace.println( 15, "New management class required, throwing restart script exception." );
                    ScriptException exception = new ScriptException( 1 );
                    exception.setLine( m_Parser.getLine() );
                    throw exception;
                }
            }
        }
        else {
            //-- This was an invalid file, the caller has requested a file that does not exist.
            m_TwoArguments[0] = filename;
            m_TwoArguments[1] = new Integer( m_Parser.getLine() );
            m_ErrorString = MessageFormat.format( Resource.getString( "SE_DOWNLOAD_ERROR_OPENING_FILE" ),  m_TwoArguments );
            handleError( 4, m_ErrorString, null );
        }
    }

    /**
     * Downloads drive firmware to one drive.
     *
     * @param trayID The number of the tray contains the drive to be upgraded.
     * @param slotID The slot ID of the drive to be upgraded.
     * @param filename The name of the file that contains the firmware to be downloaded.
     * @param isModePage Whether the download is a mode page.
     */
    public void downloadDriveFirmware( int trayID, int slotID, String filename, boolean isModePage )
        throws ScriptException
    {
        DriveInfo targetDrive = null;
        FileInputStream dataInputStream = null;
        int bufferSize;
        File tempFile = null;

        Trace.println( 15, new StringBuffer("CommandExcutor received request download drive firmware for drive with trayID: ")
                                 .append(trayID).append(" and ").append("slotID: ").append(slotID).toString() );
        Trace.println( 15, new StringBuffer("The drive firmware file to be downloaded is: ").append(filename).toString() );

        // The file must exist, be a regular file and be non-empty before the drive is even looked
        // up.
        tempFile = new File( filename );

        //-- Check if the file exists and is not empty.
        if ( tempFile.exists() && tempFile.isFile() && tempFile.length() != 0 ) {
            //-- Attempt to open a Java IO input stream on this file.
            try {
                // The stream is opened here and handed to the facade together with the file
                // length, cast to int, as its buffer size.
                dataInputStream =  new FileInputStream( tempFile );
                bufferSize = (int)tempFile.length();
            }
            catch( Exception inputStreamException ) {
                //-- Error opening the input stream representing the file
                m_ErrorString = Resource.getString("SE_FILE_READ_ERROR_MESSAGE");
                handleError( 6, m_ErrorString, null );
                return;
            }
        }
        else {
            //-- invalid file, send user a message
            m_TwoArguments[0] = filename;
            m_TwoArguments[1] = new Integer( m_Parser.getLine() );
            m_ErrorString = MessageFormat.format( Resource.getString( "SE_DOWNLOAD_ERROR_OPENING_FILE" ), m_TwoArguments );
            handleError( 4, m_ErrorString, null );
            return;
        }

        //-- Find DriveInfo object for the specified drive.
        targetDrive = m_SArrayInfo.getDriveInfoAtTraySlot( trayID, slotID );

        //-- If the tray/slot combination is valid, delegate the download to the storage array facade.
        if ( null != targetDrive ) {
            // No refresh runs in this method, so the tray/slot lookup just above used the array
            // info from the last refresh or from setStorageArrayFacade.
            Trace.println( 15, "CommandExecutor passing download drive firmware command to Facade" );
            try {
                m_Facade.downloadDriveFirmware( targetDrive, dataInputStream, bufferSize, isModePage );
            }
            catch( Exception jalApiException ) {
                // Facade failures get the tray/slot message plus the facade error code. Any other
                // exception is traced with its stack and reported with its own message under error
                // type 6.
                if ( jalApiException instanceof ManagementOperationFailedException ) {
                    //-- construct a message reporting the tray and slot ID
                    ManagementOperationFailedException managementException = ( ManagementOperationFailedException )jalApiException;
                    m_TwoArguments[0] = new Integer( trayID );
                    m_TwoArguments[1] = new Integer( slotID );
                    m_ErrorString = MessageFormat.format( Resource.getString( "DOWNLOAD_DRIVE_FAILED_MSG" ), m_TwoArguments );
                    handleError( 2, m_ErrorString, managementException  );
                }
                else {
                    //-- completely unexpected exception caught, just report to user and err.
                    m_ThreeArguments[0] = new Integer( trayID );
                    m_ThreeArguments[1] = new Integer( slotID );
                    m_ThreeArguments[2] = jalApiException.getMessage();
                    m_ErrorString = MessageFormat.format( Resource.getString( "DOWNLOAD_DRIVE_UNKNOWN_EXCEPTION_MSG" ), m_ThreeArguments );
                    Trace.printStackTrace( 15, jalApiException );
                    handleError( 6, m_ErrorString, null  );

                }
            }
        }
        else {
            // Invalid tray/slot combination, report error to user.
            m_ErrorString = Resource.getString("SE_DRIVEINFO_NOT_FOUND_MESSAGE");
            // The tray/slot pair matched no drive in the cached array info.
            handleError( 6, m_ErrorString, null );
            return;
        }
    }

    /**
     * Downloads ESM firmware to one tray or to all drive trays.
     *
     * @param toAllTrays A flag to specify if the ESM firmware needs to be downloaded to all drive trays.
     * @param trayID The number of the tray which ESM firmware to be upgraded, this parameter is ignored when <code>toAllTrays</code> is true.
     * @param filename The name of the file that contains the firmware to be downloaded.
     */
    public void downloadESMFirmware( boolean toAllTrays, int trayID, String filename )
        throws ScriptException
    {
        FileInputStream dataInputStream = null;
        int bufferSize;
        File tempFile = null;

        boolean trayFound = false;
        TrayInfo targetTray = null;
        TrayInfo[] trays = null;

        //-- the ESM firmware file to download
        tempFile = new File( filename );

        //-- Check if the file exists and is not empty.
        if ( !( tempFile.exists() && tempFile.isFile() && tempFile.length() != 0 ) ) {
            //-- invalid file, send user a message
            m_TwoArguments[0] = filename;
            m_TwoArguments[1] = new Integer( m_Parser.getLine() );
            m_ErrorString = MessageFormat.format( Resource.getString( "SE_DOWNLOAD_ERROR_OPENING_FILE" ), m_TwoArguments );
            handleError( 4, m_ErrorString, null );
            return;
        }

        // No refresh runs here either; the tray list comes from the cached array info.
        trays = m_SArrayInfo.getTrayInfos();

        if ( !toAllTrays ) {

            // find the TrayInfo object for the specified tray id, then break out of the loop
            for ( int counter = 0; counter < trays.length; counter++ ) {
                // The first tray with a matching id is used.
                if ( trayID == trays[counter].getTrayId() ) {
                    targetTray = trays[counter];
                    trayFound = true;
                    break;
                }
            }

            // Check if the tray actually exists.
            if ( trayFound ) {

                //-- Attempt to open a Java IO input stream on this file.
                try {
                    dataInputStream =  new FileInputStream( tempFile );
                    bufferSize = (int)tempFile.length();
                }
                catch( Exception inputStreamException ) {
                    //-- Error opening the input stream representing the file
                    m_ErrorString = Resource.getString("SE_FILE_READ_ERROR_MESSAGE");
                    handleError( 6, m_ErrorString, null );
                    return;
                }

                Trace.println( 15, "Download ESM firmware to one tray, CommandExecutor passing request to Facade." );

                // Attempt to download ESM firmware to the tray.
                try {
                    // A failure is reported, and without stop-on-error the method simply ends
                    // after it.
                    m_Facade.downloadESMFirmware( targetTray, dataInputStream, bufferSize );
                }
                catch ( Exception jalApiException ) {
                    if ( jalApiException instanceof ManagementOperationFailedException ) {
                        ManagementOperationFailedException managementException = ( ManagementOperationFailedException )jalApiException;
                        m_OneArgument[0] = new Integer( targetTray.getTrayId() );
                        m_ErrorString = MessageFormat.format( Resource.getString( "DOWNLOAD_TRAY_FAILED_MSG" ), m_OneArgument );
                        handleError( 2, m_ErrorString, managementException );
                    }
                    else {
                        m_TwoArguments[0] = new Integer( trayID );
                        m_TwoArguments[1] = jalApiException.getMessage();
                        m_ErrorString = MessageFormat.format( Resource.getString( "DOWNLOAD_TRAY_UNKNOWN_EXCEPTION_MSG" ), m_TwoArguments );
                        Trace.printStackTrace( 15, jalApiException );
                        handleError( 6, m_ErrorString, null );
                    }
                }
            }
            else {
                // Invalid tray ID, report error to user.
                m_ErrorString = Resource.getString("SE_TRAYINFO_NOT_FOUND_MESSAGE");
                handleError( 6, m_ErrorString, null );
                return;
            }
        }

        else {
            //---- Attempt to download ESM firmware to all the trays.
            for ( int counter = 0; counter < trays.length; counter++ ) {

                //-- Attempt to open a Java IO input stream on this file.
                try {
                    // A fresh stream is opened for every tray in the list, including trays skipped
                    // below because they have no drive slots.
                    dataInputStream =  new FileInputStream( tempFile );
                    bufferSize = (int)tempFile.length();
                }
                catch( Exception inputStreamException ) {
                    //-- Error opening the input stream representing the file
                    m_ErrorString = Resource.getString("SE_FILE_READ_ERROR_MESSAGE");
                    handleError( 6, m_ErrorString, null );
                    return;
                }

                // Only trays with at least one drive slot receive ESM firmware. A failure on one
                // tray is reported and, unless handleError throws, the loop continues with the
                // next tray.
                if ( trays[counter].getNumDriveSlots() > 0 ) {

                    Trace.println( 15, new StringBuffer("Download ESM firmware to all drive trays, CommandExecutor requesting download tray[")
                                             .append(trays[counter].getTrayId()).append("].").toString() );

                    try {
                        m_Facade.downloadESMFirmware( trays[counter], dataInputStream, bufferSize );
                    }
                    catch ( Exception jalApiException ) {
                        if ( jalApiException instanceof ManagementOperationFailedException ) {
                            ManagementOperationFailedException managementException = ( ManagementOperationFailedException )jalApiException;
                            m_OneArgument[0] = new Integer( trays[counter].getTrayId() );
                            m_ErrorString = MessageFormat.format( Resource.getString( "DOWNLOAD_TRAY_FAILED_MSG" ), m_OneArgument );
                            handleError( 2, m_ErrorString, managementException );
                        }
                        else {
                            m_TwoArguments[0] = new Integer( trays[counter].getTrayId() );
                            m_TwoArguments[1] = jalApiException.getMessage();
                            m_ErrorString = MessageFormat.format( Resource.getString( "DOWNLOAD_TRAY_UNKNOWN_EXCEPTION_MSG" ), m_TwoArguments );
                            Trace.printStackTrace( 15, jalApiException );
                            handleError( 6, m_ErrorString, null );
                        }
                    }
                }
            }

        }
    }

    /**
     * Downloads feature keys to the server.
     *
     * @param filename The filename that contains feature keys.
     */
    public void downloadFeatureKeys( String filename )
        throws ScriptException
    {
        // The decoder reads the keys from the file for this facade. Any failure during decoding,
        // whatever its type, is reported with its message as a generic error.
        FeatureKeyDecoder decoder = new FeatureKeyDecoder( new File( filename ), m_Facade );

        FeatureKey[] keys = null;

        try {
            keys = decoder.getFeatureKeys();
        }
        catch ( Exception e ) {
            m_TwoArguments[0] = new Integer( m_Parser.getLine() );
            m_TwoArguments[1] = e.getMessage();
            m_ErrorString = MessageFormat.format( Resource.getString( "SE_GENERIC_ERROR" ), m_TwoArguments );
            handleError( 4, m_ErrorString, null );
            return;
        }

        for ( int i = 0; i < keys.length; i++ ) {
            try {
                // Keys are enabled in file order, and the first failure ends the command; keys
                // enabled before it stay enabled. The message names the failed key's capability.
                m_Facade.enableFeature( keys[i] );
            }
            catch ( ManagementOperationFailedException mof ) {
                m_TwoArguments[0] = SamUtilities.getCapabilityDisplayString( keys[i].getCapability().getValue() );
                m_TwoArguments[1] = new Integer( m_Parser.getLine() );
                m_ErrorString = MessageFormat.format( Resource.getString( "SE_ERROR_ENABLING_FEATURE_KEY" ), m_TwoArguments );
                handleError( 2, m_ErrorString, mof );
                return;
            }
        }
    }

    /**
     * Finds the cluster with the specified name.
     *
     * @param cluster The name of the cluster.
     *
     * @return TopologyElement The actual cluster. Null if the cluster does not exist.
     */
    private TopologyElement getClusterInfo( String cluster )
    {
        //-- Pull out the collection of clusters.
        ClusterInfo[] clusterInfos = m_SArrayInfo.getClusterInfos();

        // Exact, case-sensitive label match; the first cluster with the label is returned.
        for ( int i = 0; i < clusterInfos.length; i++ ) {
            if ( clusterInfos[i].getClusterLabel().equals( cluster ) ) {
                return clusterInfos[i];
            }
        }

        return null;
    }

    /**
     * Utility method to get the specified controller.
     * @param controller The controller.
     * @returns ControllerInfo The specified controller. Null if the controller does not exist.
     */
    private ControllerInfo getControllerInfo( String controller )
    {
        // The name is compared case-insensitively with the localized names for controller A and B,
        // which map to physical slots 1 and 2; any other name returns null before any search. The
        // slot is then matched against each cached controller's physical location.
        int controllerSlot = 0;

        Location loc = null;

        //-- Convert the caller's specified depiction for the controller in to a slot number.
        if ( controller.equalsIgnoreCase( Resource.getString( "SE_CONTROLLER_A" ) ) ) {
            controllerSlot = 1;
        }
        else if ( controller.equalsIgnoreCase( Resource.getString( "SE_CONTROLLER_B" ) ) ) {
            controllerSlot = 2;
        }
        else {
            return null;
        }

        //-- Compare the slot number to the slot location of each
        //-- controller.
        for ( int i = 0; i < m_ControllerInfos.length; i++ ) {
            if ( m_ControllerInfos[i].getPhysicalLocation().getSlot() == controllerSlot ) {
                return m_ControllerInfos[i];
            }
        }

        return null;
    }

    /**
     * This method finds the DriveInfo objects for the drives specified
     * in the drive list.
     * @param driveList is the list of drives to match.
     * @throws ScriptException if the a drive object cannot be found
     * for a drive specified in the drive list
     */
    private Vector getDriveInfoList(Vector driveList) throws ScriptException
    {
        // Resolves each TraySlot in list order. The first position without a drive throws a type 4
        // ScriptException with tray, slot, line and a probable cause, and drives found before it
        // are discarded.
        Vector foundDrives = new Vector();
        DriveInfo driveInfo = null;
        TraySlot traySlot = null;

        for (Enumeration drives = driveList.elements();
            drives.hasMoreElements();
            driveInfo = null)
        {
            traySlot = (TraySlot)drives.nextElement();
            // Looked up in the cached array info; callers refresh beforehand when they need
            // current drives.
            driveInfo = m_SArrayInfo.getDriveInfoAtTraySlot(
                traySlot.getTray(),traySlot.getSlot());

            if (driveInfo != null)
            {
                    foundDrives.addElement(driveInfo);
            }
            else {
                // drive not found.  Form the error string and return.
                m_ThreeArguments[0] = new Integer(traySlot.getTray());
                m_ThreeArguments[1] = new Integer(traySlot.getSlot());
                m_ThreeArguments[2] = new Integer(m_Parser.getLine());
                m_ErrorString = MessageFormat.format(
                                    Resource.getString("SE_ERROR_LOCATING_DRIVE"),
                                    m_ThreeArguments);
                m_ErrorString += Resource.getString("SE_DRIVE_ERROR_PROBABLE_CAUSE");
                // create ScriptException with the above error string and throw it.
                throw new ScriptException(4,m_ErrorString);
            }
        }

        return foundDrives;
    }

   /**
     * This method returns host or cluster topology element.
     * @param host is a String - host name.
     */
    private TopologyElement getHostInfo(String host)
    {
        // Hosts are searched before host groups, so a host and a group sharing a label resolve to
        // the host. Labels are compared exactly.
        HostInfo[] hostInfo = m_SArrayInfo.getHostInfos();
        ClusterInfo[] clusterInfo = m_SArrayInfo.getClusterInfos();

        for (int ii = 0; ii < hostInfo.length; ii++)
        {
            if (hostInfo[ii].getHostLabel().equals(host))
            {
                return hostInfo[ii];
            }
        }

        for (int ii = 0; ii < clusterInfo.length; ii++)
        {
            if (clusterInfo[ii].getClusterLabel().equals(host))
            {
                return clusterInfo[ii];
            }
        }

        return null;
    }
    /**
    *
    * This method returns the password.
    * @return String, password.
    */
    String getPassword()
    {
      // Returns the password last given through specifyPassword or accepted by a setSArray
      // password change; it is empty until then.
      return m_Password;
    }

    /**
     * This method maps parsing types to RAIDLevel.
     * @param level is an int - raid level for a volume or a volume group.
     * @return RAIDLevel
     */
    RAIDLevel getRaidLevel(int level)
    {

        RAIDLevel raidLevel = null;

        // Only levels 0, 1, 3 and 5 map to a RAIDLevel. Any other value, such as 6, returns null,
        // which the create commands report as a missing RAID level.
        switch(level)
        {
            case 0 :
            {
                raidLevel = new RAIDLevel(0);
                break;
            }
            case 1 :
            {
                raidLevel = new RAIDLevel(1);
                break;
            }
            case 3 :
            {
                raidLevel = new RAIDLevel(3);
                break;
            }
            case 5 :
            {
                raidLevel = new RAIDLevel(5);
                break;
            }
            // raidLevel is null at this point.
            default : return null;
        }

        return raidLevel;
    }

    /**
     * This method writes the Read Link Status Diagnostic data to
     * the given file.
     * @param fileName the name of the file to which the data needs
     * to be written.
     */
     public void getReadLinkStatusDiagnostics(String fileName) throws
            ScriptException
    {
        // Deletes any existing output file first, then fetches the results, wraps them with the
        // array info in RLSInfo and writes them through RLSCSVWriter. A fetch failure comes after
        // the deletion, so the old file is gone even when nothing new is written.
        File outFile = new File(fileName);
        RLSResults rlsResults = null;
        RLSInfo rlsInfo = null;
        RLSCSVWriter writer = null;

		// if output file already exists then delete it
        if (outFile.exists())
        {
            outFile.delete();
        }

		// fetch RLS results from the array
        try
        {
            // No refresh happens here; the RLSInfo built below pairs the fetched results with the
            // cached array info.
            rlsResults = m_Facade.getReadLinkStatusDiagnostics();
        }
        catch (ManagementOperationFailedException mofe)
        {
            m_OneArgument[0] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format
                                        (Resource.getString("SE_ERROR_FETCHING_RLS"),
                                         m_OneArgument);
            handleError(2,m_ErrorString,mofe);
            return;
        }

		// create RLSInfo
        rlsInfo = new RLSInfo(rlsResults,m_SArrayInfo);

		// create RLSCSVWriter
        writer = new RLSCSVWriter(rlsInfo,outFile);

		// write the data to the output file
        try
        {
            // Only an IOException from writing is reported; the partially written file is left in
            // place.
            writer.write();
        }
        catch (IOException ioe)
        {
            m_OneArgument[0] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format
                                        (Resource.getString("SE_ERROR_WRITING_RLS_DATA"),
                                         m_OneArgument);
            handleError(2,m_ErrorString,null);
            return;
        }
    }
  /**
   * This method maps repository full policy parse tree enumerated values to
   * RepositoryFullPolicy
   * @param policy is a String - repository full policy parse tree enumerated value.
   * @return RepositoryFullPolicy
   */
  private RepositoryFullPolicy getRepositoryFullPolicy(String policy)
  {
    // Matching is case-insensitive against the localized keywords and gives policy 1 or 2.
    // Anything else returns null, which callers receive as is.
    if (policy.equalsIgnoreCase(Resource.getString("SE_REPOS_FULL_POLICY_FAIL_BASE")))
    {
       return new RepositoryFullPolicy(1);
    }

    if (policy.equalsIgnoreCase(Resource.getString("SE_REPOS_FULL_POLICY_FAIL_SNAP")))
    {
       return new RepositoryFullPolicy(2);
    }

    // policy is invalid - return null
    return null;
  }
 /**
  * This method returns a snapshot info from its user-label.
  * @param vol is a String -  user label of the snapshot
  * @return SnapshotVolumeInfo
  * @throws Exception if more than one snapshot has this user label
  */
  private SnapshotVolumeInfo getSnapshotInfo(String vol) throws Exception
  {
     // Throws a bare Exception on the second match, so callers can tell an ambiguous name, which
     // throws, from a missing one, which returns null.
     SnapshotVolumeInfo[] snapshotinfo = m_SArrayInfo.getSnapshotVolumeInfos();
     SnapshotVolumeInfo matchedSnapshot = null;
     boolean alreadyMatched=false;

     for (int ii = 0; ii < snapshotinfo.length; ii++)
     {
       if (snapshotinfo[ii].getUserAssignedLabel().equals(vol))
       {
         if (alreadyMatched)
         {
           throw new Exception("");
         }

         alreadyMatched = true;
         matchedSnapshot = snapshotinfo[ii];
       }
     }

     return matchedSnapshot;

  }
  /**
   * This method takes the size in kbs and returns the appropriate size
   * supported.
   * @param size is an int.
   * @return Integer.
   */
  private Integer getSupportedSize(int size,int type)
  {
    // The script gives sizes in KB and the array lists sizes in bytes, so the size is multiplied
    // by 1024 before the search.
    int ii = 0;
    int kbs = 1024;
    int[] supportedSizes = null;

    Trace.printf(15,"Valid supported size called with type %d.",
                 new Integer(type));


    // type 3 is the cache block size, anything else the segment size
    if(type == 3)
      supportedSizes = m_SArrayInfo.getFeatureParameters().getCacheBlockSizes();
    else
      supportedSizes = m_SArrayInfo.getFeatureParameters().getSupportedSegSizes();

    // need to compare the size to be set with the list of supported sizes.
    size = size * kbs;

    // Linear search: with 64 requested, 65536 is returned only if it appears in the list,
    // otherwise null. The returned value is in bytes.
    while (ii < supportedSizes.length)
    {
      if (size == supportedSizes[ii])
      {
        // size is supported
        return new Integer(size);
      }
      else
      {
        ii++;
      }
    }

    return null;
  }
  /**
   * Returns the error string to be shown when the size is not
   * supported.
   * @param type - SEGMENT_SIZE or CACHE_BLOCK_SIZE
   * @return String - error string
   */
  private String getSupportedSizeErrorString(int type)
  {
    // Builds the message shown for an unsupported size, listing the supported sizes in KB with the
    // current script line. Type 3 uses the cache block sizes and any other type the segment sizes,
    // as in getSupportedSize.
    int kbs = 1024;
    int[] supportedSizes = null;
    String validSizes = "";
    String returnString =  "";

    if(type == 3)
      supportedSizes = m_SArrayInfo.getFeatureParameters().getCacheBlockSizes();
    else
      supportedSizes = m_SArrayInfo.getFeatureParameters().getSupportedSegSizes();

    // prepare the error string
    m_TwoArguments[0] = new Integer(m_Parser.getLine());

    // check if more than one size is supported
    if (supportedSizes.length > 1)
    {
      // Joins the list as "a, b and c". Sizes 16384, 32768 and 65536 bytes become 16, comma, 32,
      // "and", 64 using the localized separators: "and" follows the second-to-last entry, a comma
      // every earlier one, nothing the last.
      for (int ii = 0; ii < supportedSizes.length; ii++)
      {
        Trace.printf(15,"Valid supported size - %d.",new Integer(supportedSizes[ii]));
        validSizes += (Integer.toString(supportedSizes[ii]/kbs));
        if (ii == (supportedSizes.length - 2))
        {
          // before the last one - the word 'and'
          validSizes += Resource.getString("SE_SET_SARRAY_AND");
        }
        else if (ii != (supportedSizes.length - 1))
        {
          // not the last one - comma(,) and a space after that.
          validSizes += Resource.getString("SE_SET_SARRAY_COMMA");
        }
      }

      // The plural message form is used when more than one size is supported.
      m_TwoArguments[1] = validSizes;
      if(type == 3){

        returnString = MessageFormat.format(Resource.getString("SE_SET_SARRAY_INVALID_CACHE_BLOCK_SIZE_ARE"),
                                                    m_TwoArguments);
        return returnString;
      }
      else{
        returnString = MessageFormat.format(Resource.getString("SE_SET_SARRAY_INVALID_SEGMENT_SIZE_ARE"),
                                                    m_TwoArguments);
        return returnString;
      }
    }
    else
    {
        // A single supported size uses the singular message form.
        Trace.printf(15,"Valid supported size - %d.",new Integer(supportedSizes[0]));
        validSizes += (Integer.toString(supportedSizes[0]/kbs));
        m_TwoArguments[1] = validSizes;

        if(type == 3){
          returnString = MessageFormat.format(Resource.getString("SE_SET_SARRAY_INVALID_CACHE_BLOCK_SIZE_IS"),
                                                    m_TwoArguments);
        }
        else{
          returnString = MessageFormat.format(Resource.getString("SE_SET_SARRAY_INVALID_SEGMENT_SIZE_IS"),
                                                    m_TwoArguments);
        }
        return returnString;
    }
  }

   /**
     * This method maps parse tree enumerated values to
     * VolumeUsage.
     * @param hint is a String - usage hint string for a volume.
     * @return VolumeUsage
     */
    VolumeUsage getUsageHint(String hint)
    {
        VolumeUsage usageHint = null;

        // A case-insensitive match on the localized keywords gives usage 1 or 2. Every other
        // value, including misspellings, becomes usage 3, the same value used as the default
        // elsewhere.
        if (hint.equalsIgnoreCase(Resource.getString("SE_USAGE_HINT_MULTI_MEDIA")))
        {
            usageHint = new VolumeUsage(1);
        }
        else if (hint.equalsIgnoreCase(Resource.getString("SE_USAGE_HINT_DATABASE")))
        {
            usageHint = new VolumeUsage(2);
        }
        else
        {
            usageHint = new VolumeUsage(3);
        }

        return usageHint;
    }

    /**
     * This method returns a volume group from its sequence number.
     * @param group is an int - sequence number of the volume group.
     * @return VolumeGroupInfo
     */
    private VolumeGroupInfo getVolumeGroup(int group)
    {
        zaltevo.v0830api00.sam.jal.VolumeGroupInfo[] volumeGroup = null;
        VolumeGroupInfo[] volumeGroupInfo = m_SArrayInfo.getVolumeGroupInfos();
        // Linear search by sequence number; null when no group has it.
        for (int ii = 0 ; ii < volumeGroupInfo.length; ii++)
        {
            if (volumeGroupInfo[ii].getSequenceNum() == group)
            {
                return volumeGroupInfo[ii];
            }
        }

        return null;
    }



    /**
     * This method returns a volume info from its user-label.
     * @param vol is a String - user label of the volume
     * @return VolumeInfo
     */
    private VolumeInfo getVolumeInfo(String vol) throws Exception
    {
        VolumeInfo[] volumeinfo = m_SArrayInfo.getVolumeInfos();
        VolumeInfo matchedVolume = null;
        String label = null;
        int hitCount = 0;

        // Counts exact label matches and throws a bare Exception as soon as a second one is seen,
        // so an ambiguous name never returns a volume; zero matches returns null.
        for (int ii = 0; ii < volumeinfo.length; ii++)
        {
          label = volumeinfo[ii].getUserAssignedLabel();
          if (label.equals(vol))
          {
             ++hitCount;
             matchedVolume = volumeinfo[ii];
          }

          if (hitCount > 1)
          {
             // more than one volume by this name. throw exception.
             throw new Exception();
          }
        }

        return matchedVolume;
    }

     /**
     * This method handles each exception by writing the error string to
     * the output and throwing a ScriptException if needed.
     * @param exceptionType is int - type of exception
     * @param errorString is String - error string
     * @param mofException is ManagementOperationFailedException
     * @throws ScriptException
     */
    private void handleError(int exceptionType,String errorString,
                             ManagementOperationFailedException mofException)
                                        throws ScriptException
    {
        ScriptException scriptException = null;
        String mofExceptionString = null;

        // write the error string to the output
        m_Out.println(errorString);

        // The facade's return code is translated to text by SamResource and printed after the
        // command's own message.
        if (mofException != null)
        {
          // get the error string
          mofExceptionString =
            SamResource.getErrorString(mofException.getJALReturnCode());

          // write the exception string to the output
          m_Out.println(mofExceptionString);
        }

        // if stoponerror is set then throw an exception
        if (m_StopOnError)
        {
            // Only under stop-on-error does an error end the script. The ScriptException carries
            // the type, the message, the parser's line and, for facade failures, the translated
            // code. Otherwise the method returns normally, which is why every caller follows it
            // with its own return.
            scriptException = new ScriptException(exceptionType,errorString);
            scriptException.setLine(m_Parser.getLine());
            if(mofException != null)
            {
              scriptException.setErrorCodeString(mofExceptionString);
            }

            throw scriptException;
        }
    }

    /**
     * This method increases the capacity of a volume passed in as a parameter
     * by the given capacity.
     * @param volume is a String - name of the target volume
     * @param driveList is a Vector - list of Drives that will combined to
     * expand the capacity of the target volume.
     * @param capacity the capacity to be added to the volume.
     */
    public void increaseVolumeCapacity(String volume,Vector driveList,
                             long capacity) throws ScriptException
    {
        VolumeInfo volInfo = null;
        DriveInfo[] driveInfo = null;
        Vector foundDrives = null;
        boolean driveSpaceAllSame[] = new boolean[1];
        driveSpaceAllSame[0] = true;

        // No refresh happens here, so the volume is found in the cached array info.
        try
        {
            volInfo = getVolumeInfo(volume);
        }
        catch (Exception e)
        {
            m_TwoArguments[0] = volume;
            m_TwoArguments[1] = new Integer(m_Parser.getLine());
            m_ErrorString =
              MessageFormat.format(Resource.getString("SE_AMBIGUOUS_VOL_NAME_SET_VOL"),
                                    m_TwoArguments);
            m_ErrorString +=
              Resource.getString("SE_PROB_CAUSE_AMBIGUOUS_VOL_NAME");
            handleError(4,m_ErrorString,null);
            return;
        }

        // No volume has this name; snapshots are not searched.
        if (volInfo == null)
        {
          // no volume by this name.  report error.
          m_TwoArguments[0] = volume;
          m_TwoArguments[1] = new Integer(m_Parser.getLine());
          m_ErrorString =
            MessageFormat.format(Resource.getString("SE_NO_VOLUME_INFO_START"),
                                 m_TwoArguments);
          handleError(4,m_ErrorString,null);
          return;
        }

	    // get total capacity
	    capacity += volInfo.getCapacity();

        // Drives are optional. When listed they must exist and be available, and mixed sizes only
        // produce a warning.
        if (!driveList.isEmpty())
        {
            try
            {
                foundDrives = getDriveInfoList(driveList);
            }
            catch (ScriptException sE)
            {
                handleError(sE.getType(),sE.toString(),null);
                return;
            }

            try
            {
                driveInfo = createDriveInfoArray(foundDrives,driveSpaceAllSame);
            }
            catch (ScriptException sE)
            {
                handleError(sE.getType(),sE.toString(),null);
                return;
            }

            // print warning message to output file.
            if (!driveSpaceAllSame[0])
            {
                m_Out.println(Resource.getString("SE_DRIVE_CAPACITY_IS_MIX"));
            }
        }

        // perform the DVE operation
        try
        {
            // capacity now holds the requested addition plus the current size: adding 2,000,000 to
            // an 8,000,000-byte volume sends 10,000,000. driveInfo stays null when no drives were
            // listed.
            m_Facade.startVolumeExpansion(volInfo,driveInfo,capacity);
        }
        catch (ManagementOperationFailedException mofE)
        {
            m_TwoArguments[0] = volume;
            m_TwoArguments[1] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_PERFORMING_DVE"),
                                           m_TwoArguments);
            handleError(2,m_ErrorString,mofE);
            return;
        }
    }

    /**
     * This method returns whether the facade needs to be refreshed.
     *
     * @return boolean - true if a refresh is needed else false.
     */
    public boolean isFacadeRefreshNeeded()
    {
      // True unless a set command left the skip flag raised. refreshFacadeAndInfos clears the flag
      // when it honours it, so this value changes after the next refresh.
      return !m_NoRefreshNeeded;
    }

    /**
   * This method returns whether stoponerr is set or not
    *
    * @return boolean - true if stoponerr is set else false.
    */
    boolean isStopOnErrorSet()
    {
      return m_StopOnError;
    }
   /**
     * This method validates the read ahead multiplier and segment size attributes
     * and sets the defaults based on the usage hint.  It throws an exception
     * if the read ahead multiplier is not valid.
     */
    private void mapAndValidateReadAhead(CreateVolumeAttributes attrib) throws Exception
    {
      // The array's usage-hint table supplies a read-ahead multiplier and a segment size for each
      // usage value.
      VolumeUsageHint[] volumeUsage = m_SArrayInfo.getUsageHints();
      VolumeUsage usageHint = null;
      int maxReadAheadMultiplier = 0;

      // Defaults apply only when no read-ahead was given. The table entry matching the hint (usage
      // 3 when none was given) supplies the multiplier and, if the segment size is still 0, the
      // segment size too.
      if (attrib.readAheadMultiplier == null)
      {
        if(attrib.usageHint == null)
          usageHint = new VolumeUsage(3);
        else
          usageHint = attrib.usageHint;

        // need to set the default value for the read ahead multiplier.
        for (int ii = 0; ii < volumeUsage.length; ii++)
        {
            if (usageHint.getValue() == volumeUsage[ii].getUsageHint().getValue())
            {
                attrib.readAheadMultiplier = new Integer(volumeUsage[ii].getReadAhead());

                // also check with the segment size.  If segment size is not specified then
                // set the segment size default based on the usage hint.
                if (attrib.segmentSize.intValue() == 0)
                {
                    // segmentSize 0 is CreateVolumeAttributes' "not given" value; an explicit
                    // supported size is never replaced.
                    attrib.segmentSize = new Integer(volumeUsage[ii].getSegmentSize());
                }
                break;
            }
        }
      }


      // Given or defaulted, the multiplier is then checked against the array maximum. With a
      // maximum of 4, a value of 5 throws with the formatted message, which callers print through
      // e.getMessage().
      maxReadAheadMultiplier = m_SArrayInfo.getFeatureParameters().getMaxReadAheadMultiplier();

      // if max read ahead multiplier is not valid, set error and return.
      if (attrib.readAheadMultiplier.intValue()  > maxReadAheadMultiplier)
      {
          m_TwoArguments[0] = new Integer(maxReadAheadMultiplier);
          m_TwoArguments[1] = new Integer(m_Parser.getLine());
          m_ErrorString =
              MessageFormat.format(Resource.getString("SE_SET_VOL_READ_AHEAD_EXCEEDS_MAX"),
                                   m_TwoArguments);
          throw new Exception(m_ErrorString);
      }


      // The segment size is still 0 here when a read-ahead was given, because the first block did
      // not run. The default then always comes from the usage 3 entry, whatever hint was
      // requested, and the loop takes the last matching entry since it does not break.
      if (attrib.segmentSize.intValue() == 0)
      {
        // need to set the default value for the segment size based on the usage hint.
        usageHint = new VolumeUsage(3);

        for (int ii = 0; ii < volumeUsage.length; ii++)
        {
            if (usageHint.getValue() == volumeUsage[ii].getUsageHint().getValue())
            {
                attrib.segmentSize = new Integer(volumeUsage[ii].getSegmentSize());
            }
        }

      }

     return;
    }


    /**
     * This method performs the state capture operation.
     *
     * @param fileName is the name of the file to which content needs
     * to be written.
     */
    public void performStateCapture(String fileName)
    {
        // Hands the work to SEStateCaptureRequester with the output writer and facade. This method
        // reports nothing itself and declares no ScriptException.
        Trace.println(15,"inside performStateCapture");
        // delegate this functionality to the SEStateCaptureRequester
        SEStateCaptureRequester requestor = new SEStateCaptureRequester(
                                        fileName,m_Out,m_Facade);
        requestor.startStateCapture();
    }

   /**
     * This method performs the upload operations.  Currently supported
     * are State capture, save configuration, performance statistics,
     * read link status diagnostic and MEL uploads.
     * @param fileName file to which upload takes place.
     * @param attributeList list of parameters to the upload operation.
     * @exception ScriptException
     */
     void performUploadOperation(String fileName,Vector attributeList)
            throws ScriptException
     {
        Enumeration attrib = null;

        Trace.println(15,"UploadOperation command called.");

        // refresh the facade and the array information.
        refreshFacadeAndInfos();

        // Every attribute runs its upload against the same fileName, in list order. Uploads that
        // open the file through createSArrayFileWriter truncate it, and the read-link-status
        // upload deletes it first, so a later upload replaces an earlier one's output.
        attrib = attributeList.elements();

        // go through each of the attributes and perform the uploads
        while (attrib.hasMoreElements())
        {
            // get attribute and then the attribute type and then
            // accordingly perform that operation.
            int attribType = ((Attribute)attrib.nextElement()).getAttributeType();
            // An unknown attribute stops the loop; uploads for earlier attributes have already
            // run.
            switch(attribType)
            {
                case 50:
                         performStateCapture(fileName);
                         break;
                case 51:
                         saveConfigurationData(fileName);
                         break;
                case 52:
                         capturePerformanceStats(fileName);
                         break;
                case 53:
                         getReadLinkStatusDiagnostics(fileName);
                         break;
                case 56:
                         // critical MEL entries
                         uploadMELEntries(fileName,0);
                         break;
                case 57:
                         // all MEL entries
                         uploadMELEntries(fileName,1);
                         break;
                default:
                         m_OneArgument[0] = new Integer(m_Parser.getLine());
                         m_ErrorString = MessageFormat.format(
                                                Resource.getString(
                                                        "SE_INVALID_PARAMETER_UPLOAD_OPERATION"),
                                                m_OneArgument);
                         handleError(
                                4,
                                m_ErrorString,null);
                         // we are done, return.
                         return;
                }
            }
      }

    /**
     * This method recreates a snapshot
     * @param volume is a String - user label of the snapshot to be recreated.
     * @param attribList is a Vector of parameters that may be used to set different
     * snapshot properties.
     */
    public void recreateSnapshot(String volume,Vector attribList) throws ScriptException
    {
      SnapshotVolumeInfo snapshotVolumeInfo = null;
      Enumeration enum2 = null;

      Attribute attrib = null;
      IntegerAttributeValuePair intAVP = null;
      StringAttributeValuePair strAVP = null;

      boolean isThreshPercent = false;
      boolean isReposFullPolicy = false;
      int warnThreshPercent = 0;
      boolean isUserLabel = false;
      String userLabel = null;
      RepositoryFullPolicy reposFullPolicy = null;


      // No refresh is performed, so the lookup uses the cached array info. Only snapshots are
      // searched.
      try
      {
        snapshotVolumeInfo = getSnapshotInfo(volume);
      } catch (Exception excp)
      {
        m_TwoArguments[0] =volume;
        m_TwoArguments[1] = new Integer(m_Parser.getLine());
        m_ErrorString =
          MessageFormat.format(Resource.getString("SE_AMBIGUOUS_VOL_NAME_RECREATE"),
                             m_TwoArguments);
        m_ErrorString +=
          Resource.getString("SE_PROB_CAUSE_AMBIGUOUS_VOL_NAME");
        handleError(4,m_ErrorString,null);
        return;
      }

      // Check that base volume is present.
      if((snapshotVolumeInfo == null) ||
         (!(snapshotVolumeInfo.getBaseVolumeInfo() instanceof VolumeInfo)))
      {
        // A snapshot whose base volume info is not a VolumeInfo is treated like a missing one,
        // because the recreate call below reads the base volume's capacity through that cast.
        m_OneArgument[0] = new Integer(m_Parser.getLine());
        m_ErrorString = MessageFormat.format(
                                Resource.getString("SE_ERROR_MISSING_SNAPSHOT"),
                                m_OneArgument);
        handleError(4,m_ErrorString,null);
        return;
      }


    //
    // Process any snapshot attributes specified in the command.
    //
      for (enum2 = attribList.elements(); enum2.hasMoreElements(); )
      {
        // Get the next attribute from the list.
        attrib = (Attribute)enum2.nextElement();

        // Process based on the type of attribute.
        switch (attrib.getAttributeType())
        {
    	    // Policy (39), warning threshold (36) and label (13) are accepted. Any other attribute
    	    // aborts before anything changes on the array.
    	    case 39:
    			      strAVP = (StringAttributeValuePair)attrib;
              reposFullPolicy = getRepositoryFullPolicy(strAVP.getValue());
              isReposFullPolicy = true;
              break;

    	    case 36:
    			      intAVP = (IntegerAttributeValuePair)attrib;
              warnThreshPercent = intAVP.getValue();
              isThreshPercent = true;
              break;

    	    case 13:
    			      strAVP = (StringAttributeValuePair)attrib;
              userLabel = strAVP.getValue();
              isUserLabel = true;
              break;

    	    default:
              m_OneArgument[0] = new Integer(m_Parser.getLine());
              m_ErrorString = MessageFormat.format(
                                        Resource.getString("SE_INVALID_PARAMETER_RECREATE_SNAPSHOT"),
                                        m_OneArgument);
              handleError(4,m_ErrorString,null);
              return;

      }//end switch
    }//end for

    // Values not given keep the snapshot's current settings, so recreating with no attributes
    // reapplies the existing policy and threshold.
    if (!isReposFullPolicy)
    {
      reposFullPolicy = snapshotVolumeInfo.getRepFullPolicy();
    }

    if (!isThreshPercent)
    {
      warnThreshPercent = snapshotVolumeInfo.getFullWarnThreshold();
    }

    // disable and recreate

    try
    {
      // The snapshot is disabled, then recreated. A failure of either call is reported with the
      // same disable-error message; if only the recreate fails, the snapshot stays disabled.
      m_Facade.disableSnapshot(snapshotVolumeInfo);
      // Start 0L and the base volume's full capacity are passed, as createSnapshotVolume passes
      // them at creation.
      m_Facade.recreateSnapshot(snapshotVolumeInfo,
                                warnThreshPercent,
                                0L,
                                ((VolumeInfo)snapshotVolumeInfo.getBaseVolumeInfo()).getCapacity(),
                                reposFullPolicy,
                                2);
    }
    catch (ManagementOperationFailedException mofE)
    {
      m_TwoArguments[0] = volume;
      m_TwoArguments[1] = new Integer(m_Parser.getLine());
      m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_DISABLE_SNAPSHOT"),
                                           m_TwoArguments);
      handleError(2,m_ErrorString,mofE);
      return;
    }


    // The label is changed last and only when one was given; if this step fails, the recreated
    // snapshot keeps its old label.
    if (isUserLabel)
    {
      try
      {

        m_Facade.setSnapshotUserLabel(snapshotVolumeInfo,userLabel);
      }
      catch (ManagementOperationFailedException excp)
      {
        m_OneArgument[0] = new Integer(m_Parser.getLine());
        m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_SETTING_VOL_USER_LABEL"),
                                             m_OneArgument);
        handleError(2,m_ErrorString,excp);
        return;
      }
    }

  }

 
    /**
     * Refreshes the storage array facade and the cached storage array and controller infos.
     *
     */
    private void refreshFacadeAndInfos() throws ScriptException {
        String errorCodeString = null;
        
        Thread.yield(); // give other threads a chance to run.
        
        // One-shot skip: a set command that changed nothing raised the flag, and this call
        // consumes it, so exactly one refresh is saved.
        if (m_NoRefreshNeeded) {
            Trace.println(15, "Skipping refresh of storage array facade.");
            m_NoRefreshNeeded = false;
            return;
        }
        
        try {
            Trace.println(15, "Attempting to refresh storage array facade.");
            // A failed refresh always throws a type 6 ScriptException, even without stop-on-error,
            // after printing the message and the translated facade code. m_ScriptException keeps
            // the thrown object.
            m_Facade.refresh();
        } catch (ManagementOperationFailedException e) {
            Trace.printf(15, "ManagementOperationFailedException refreshing facade, return code %d", new Integer(e.getJALReturnCode().getValue()));
            m_OneArgument[0] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_UNABLE_TO_REFRESH_INFO"), m_OneArgument);
            m_ScriptException = new ScriptException(6,m_ErrorString);
            m_Out.println(m_ErrorString);
            errorCodeString = SamResource.getErrorString(e.getJALReturnCode());
            m_ScriptException.setErrorCodeString(errorCodeString);
            m_Out.println(errorCodeString);
            throw m_ScriptException;
        }
        
        // Retrieve the StorageArrayInfo and the ControllerInfos array
        
        m_SArrayInfo = m_Facade.getStorageArrayInfo();
        // Command methods read these two cached fields after this call, and they are replaced on
        // every real refresh.
        m_ControllerInfos = m_SArrayInfo.getControllerInfos();
        
        // make sure the StorageArrayInfo lookup worked
        
        if (m_ControllerInfos.length < 1) {
            // we couldn't refresh the StorageArrayInfo
            m_OneArgument[0] = new Integer(m_Parser.getLine());
            // An array info without controllers also counts as a failed refresh and is thrown
            // unconditionally.
            m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_UNABLE_TO_REFRESH_INFO"), m_OneArgument);
            m_ScriptException = new ScriptException(6,m_ErrorString);
    		m_Out.println(m_ErrorString);
            throw new ScriptException(6,m_ErrorString);
        }

    }
    
    
    /**
     * Resets the installation date of the battery associated with
     * the specified controller.
     * 
     * @param controllerInfo the ControllerInfo object of the controller
     *                       whose battery's installation date is to be reset 
     */
    private void resetBatteryAgeCont(ControllerInfo controllerInfo) throws ScriptException {

        Trace.println(15, "Attempting to reset the battery's age in resetBatteryAgeCont().");

       	// Walks the components in order, looking only at batteries (component type 2). The
       	// battery-type check runs before the controller check, so any battery of another type
       	// stops the command, even one belonging to a different controller.
       	ComponentInfo[] componentInfos = m_SArrayInfo.getComponentInfos();
        BatteryInfo battery;
        
        for (int i = 0; i < componentInfos.length; i++) {
        	
        	if (componentInfos[i].getComponentData().getComponentType().getValue() == 2){
        		
        		// We have a battery - is the battery of the correct type?
            	battery = componentInfos[i].getComponentData().getBattery();
        		
            	if (battery.getBatteryTypeData().getBatteryType().getValue() != 2) {
            		// Wrong type of battery.
                    m_OneArgument[0] = new Integer(m_Parser.getLine());
                    m_ErrorString = MessageFormat.format(Resource.getString("SE_WRONG_COMMAND_CONT_BATTERY"), m_OneArgument);
                    handleError(4, m_ErrorString,null);
            		return;
            	}
            	
            	// Is this battery associated with the correct controller?
        		if (controllerInfo.getReference().equals(new zaltevo.v0830api00.sam.jal.ManagementObjectReference(battery
        			                                                                      .getBatteryTypeData().getParentController().getRefToken()))) {
       
        	        // Right type of battery. This is it.
        	        BatteryParamsUpdateDescriptor descriptor = new BatteryParamsUpdateDescriptor();
        		    // A matching battery is reset and the method returns, so at most one battery
        		    // is reset. If no battery belongs to the controller, nothing happens and
        		    // nothing is printed.
        		    descriptor.setComponent(componentInfos[i].getComponentRef());
        		    descriptor.setResetBatteryAge(true);
        		    try {
                    	m_Facade.setBatteryParams(descriptor);
        		    } catch (ManagementOperationFailedException e) {
                        m_OneArgument[0] = new Integer(m_Parser.getLine());
                        m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_SETTING_CONT_BATTERY"), m_OneArgument);
                        handleError(2, m_ErrorString,e);
        		    }
        		    
        	        return;
        			
        		} // this was the correct controller
        			
        	}
        }	
    }
	
	/**
	 * Resets the installation date of the batteries in the storage array.
	 */
	private void resetBatteryAgeSA() throws ScriptException {
	    
		// One descriptor is reused for every battery, with its component replaced before each
		// call.
		BatteryParamsUpdateDescriptor descriptor = new BatteryParamsUpdateDescriptor();
        
        Trace.println(15, "Attempting to reset the battery's age.");

       	ComponentInfo[] componentInfos = m_SArrayInfo.getComponentInfos();
        
        for (int i = 0; i < componentInfos.length; i++) {
        	
        	// The battery-type test is the reverse of resetBatteryAgeCont: a type 2 battery is
        	// refused here. Such a battery stops the whole command, possibly after earlier
        	// batteries were already reset.
        	if (componentInfos[i].getComponentData().getComponentType().getValue() == 2){
            		
            		// We have a battery - is the battery of the correct type?
                	if (componentInfos[i].getComponentData().getBattery().getBatteryTypeData().getBatteryType().getValue() == 2) {
                		// Wrong type of battery.
                        m_OneArgument[0] = new Integer(m_Parser.getLine());
                        m_ErrorString = MessageFormat.format(Resource.getString("SE_WRONG_COMMAND_SA_BATTERY"), m_OneArgument);
                        handleError(4, m_ErrorString, null);
                		return;
                	}

        		descriptor.setComponent(componentInfos[i].getComponentRef());
        		descriptor.setResetBatteryAge(true);
        		try {
                    // Each battery is reset separately, and the first facade failure ends the
                    // loop.
                    m_Facade.setBatteryParams(descriptor);
        		    } catch (ManagementOperationFailedException e) {
                        m_OneArgument[0] = new Integer(m_Parser.getLine());
                        m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_SETTING_SA_BATTERY"), m_OneArgument);
                        handleError(2, m_ErrorString,e);
                        return;
        		    }
        		    
        	}
        	
        }	
        
    }    
    
    
    /**
     * Reset a controller in the current storage array
     * @param controllerSlot The slot associated with the controller.
     */
    public void resetController(String controllerSlot) throws ScriptException {
        ControllerInfo thisControllerInfo = null;
        Trace.println(15, new StringBuffer("CommandExecutor received controller reset request for contrller: ").append(controllerSlot).toString());

        //given a controller slot name, resolve it to a controller info
        for (int i=0; i < m_ControllerInfos.length; i++) {
            // Matches the slot name case-insensitively against the cached controllers; no refresh
            // runs first.
            if (m_ControllerInfos[i].getControllerSlotName().equalsIgnoreCase(controllerSlot)){
                thisControllerInfo = m_ControllerInfos[i];
                break;
            }
        }
        
        if (thisControllerInfo == null) {
            m_ErrorString = Resource.getString("ERROR_CONTROLLER_ID_MESSAGE");
            handleError(6, m_ErrorString, null);
            return;            
        }
            
        // reset the specified controller
        try {
            // Any exception is caught. Facade failures are reported with the facade code, and
            // anything else is traced with its stack and reported with its message.
            m_Facade.resetController(thisControllerInfo, null);
        } catch (Exception exception) {
            // Package these exceptions up to create a more comprehensible error message
            if (exception instanceof ManagementOperationFailedException) {
                ManagementOperationFailedException e = (ManagementOperationFailedException)exception;
                // Managed Op failed exception
                m_OneArgument[0] = controllerSlot;
                m_ErrorString = MessageFormat.format(Resource.getString("RESET_FAILED_MSG"), m_OneArgument);
                handleError(2, m_ErrorString, e);
                return;
            } else {
                m_TwoArguments[0] = controllerSlot;
                m_TwoArguments[1] = exception.getMessage();
                m_ErrorString = MessageFormat.format(Resource.getString("RESET_UNKNOWN_EXCEPTION_MSG"), m_TwoArguments);
                Trace.printStackTrace(15, exception);
                handleError(6, m_ErrorString, null);
                return;
            }
        }
    }
    
    /**
     * Save the current storage array configuration set to the specified file
     * @param filename The file to hold the data sets
     */
    private void saveConfigurationData(String filename) throws ScriptException {
        SaveConfig saver;
        
        //open a file on the path
        createSArrayFileWriter(filename);
        // SaveConfig writes the configuration through the shared writer. The writer is closed
        // whether or not replicate failed, provided handleError did not throw.
        if (m_SArrayFileWriter != null) {
            try {
                saver = new SaveConfig(m_Facade, m_SArrayFileWriter);
                saver.replicate();
            }
            catch(SaveConfigException e) {
                m_TwoArguments[0] = m_FilePath;
                m_TwoArguments[1] = new Integer(m_Parser.getLine());
                m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_SAVING_CONFIG_MESSAGE"), m_TwoArguments);
                handleError(2, m_ErrorString, null);
            }
            closeSArrayFileWriter();
        }
    }
    
    /**
     * Selects the first available candidate that has at least the requested capacity.
     */
 	private VolumeCandidateInfo selectVolumeCandidate(VolumeCandidateInfo[] candidates, long capacity) {
 		
 		// First fit in the facade's order: the first candidate whose usable size is at least
 		// capacity, so 0 accepts the first candidate.
 		for (int i = 0; i < candidates.length; i++) {
 			if (candidates[i].getUsableSize() >= capacity)
 			    return candidates[i];
 		}

 		return null;	
 	}

	/**
	 * First candidate with exactly driveCount drives and enough usable size. With candidates of 3,
	 * 5 and 5 drives and driveCount 5, the first 5-drive candidate with room is chosen, and a
	 * candidate with more drives never qualifies.
	 */
	VolumeCandidateInfo selectVolumeCandidateByDriveCount(VolumeCandidateInfo[] candidates, long capacity, int driveCount) {

		for (int i = 0; i < candidates.length; i++) {
			if (candidates[i].getDriveCount() == driveCount &&
			    candidates[i].getUsableSize() >= capacity)
				    return candidates[i];
		}
		return null;
	}

    /**
     * Selects the candidate which is in the specified volume group and has at least the requested capacity.
     */
 	VolumeCandidateInfo selectVolumeCandidateByGroup(VolumeCandidateInfo[] candidates, VolumeGroupInfo refVolGroupInfo,
 		                                              long capacity) {
 		FreeExtentInfo info = null;
		zaltevo.v0830api00.sam.jal.VolumeGroupInfo volGroupInfo = null;
		ManagementObjectReference volGroupRef = null;

 		for (int i = 0; i < candidates.length; i++) {
            	// Each candidate's free extent gives its group, whose reference is compared with
            	// the requested group's. The first candidate in that group with enough usable size
            	// wins.
            	info = (FreeExtentInfo)(candidates[i].getFreeExtentInfo());
  		    volGroupInfo = info.getVolumeGroupInfo();
  		    volGroupRef = volGroupInfo.getReference();
            	    
            if (volGroupRef.equals(refVolGroupInfo.getReference()) &&
            	candidates[i].getUsableSize() >= capacity)
            	return candidates[i];
 		}

 		if (Trace.isTracing(15)) {
 			 Trace.println(15, 
 			 	 new StringBuffer("No volume candidate in group that has at least the requested capacity (").append(capacity).append(").").toString());
 		}
 		return null;

 	}    
    
    /**
     * Sets optional global and host specific NVSRAM values, availability, mode, and battery params
     *
     * @param cont a controller reference
     * @param attributeList a vector of attributes that are parameters of the command
     * @exception ScriptException
     */
    void setController(String cont, Vector attributeList) throws ScriptException {

	    zaltevo.v0830api00.sam.scriptengine.Attribute attribute = null;
	    StringAttributeValuePair stringPair = null;
	    BooleanAttributeValuePair booleanPair = null;
	    ControllerInfo controllerInfo = null;
	    NVSRAMAttribute nvsramAttrib = null;
	    NVSRAMRegion[] nvsramRegions = null;
	    boolean isAvailabilityParam = false;
	    boolean isResetBatteryInstallDate = false;
	    boolean isModeParam = false;
	    boolean isNVSRAMValueParam = false;
	    
	    // This array will hold the single byte value we will pass to the code to set the nvsram value
	    byte[] nvsramValueWrapper = new byte[1];
	    
	    byte[] nvsramData = null;
	    int nvsramOffset = 0;
	    String availability = null;
	    String mode = null;
	    Enumeration attributes;
		Attribute attrib;

        Trace.printf(15, "Set controller command called for controller %s.", cont);        
        // Refreshing first ensures the controller lookup and the NVSRAM read use current data.
        this.refreshFacadeAndInfos();
        
        // Retrieve the controller
        controllerInfo = this.getControllerInfo(cont);
  	 	// Only the localized names for controller A and B resolve; anything else is refused before
  	 	// any attribute is read.
  	 	if (controllerInfo == null) {
  	 		m_TwoArguments[0] = cont;
            m_TwoArguments[1] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format(Resource.getString("SE_INVALID_CONT_SET_CONT"), m_TwoArguments);
            m_ErrorString = new StringBuffer(String.valueOf(m_ErrorString)).append(Resource.getString("SE_PROB_CAUSE_INVALID_CONTROLLER")).toString();
            handleError(4, m_ErrorString, null);
            return;
  	 	}
    
        // This call could either be setting nvsram values, controller availability, mode, battery params, or any combination of the above.
        // We will examine each attribute and treat it accordingly.
	    attributes = attributeList.elements();
	    // Attributes 6, 33 and 34 are NVSRAM writes, 0 availability, 1 battery reset and 7 mode.
	    // If several NVSRAM attributes are given only the last is kept, and any unknown attribute
	    // aborts before a change is made.
	    while (attributes.hasMoreElements()) {
	    	attrib = (Attribute)attributes.nextElement();
	    	
	    	switch (attrib.getAttributeType()) {
			    case 6:
			    case 33:
			    case 34:
			    	    nvsramAttrib = (NVSRAMAttribute)attrib;
	    	        isNVSRAMValueParam = true;
	    	        break;
	    	        
	    	    case 0:
	    	        isAvailabilityParam = true;
	    	        stringPair = (StringAttributeValuePair)attrib;
	    	        availability = stringPair.getValue();
	    	        break;
	    		
		    	case 1:
	    	        booleanPair = (BooleanAttributeValuePair)attrib;
                isResetBatteryInstallDate = booleanPair.getValue();
		    	    break;
	    	    
	    	    case 7:
        	        isModeParam = true;
        	        stringPair = (StringAttributeValuePair)attrib;
        	        mode = stringPair.getValue();
        	        break;
	    	
	    	default:
	    		    // This attribute is invalid.
	                m_OneArgument[0] = new Integer(m_Parser.getLine());
	                m_ErrorString = MessageFormat.format(Resource.getString("SE_INVALID_PARAMETER_SET_CONTROLLER"), m_OneArgument);
	                handleError(4, m_ErrorString, null);
	                return;
	    	}
	    }
	    
	    if (isAvailabilityParam) {
	        
	    	    // The offline keyword, compared case-insensitively, fails the controller.
	    	    if (availability.equalsIgnoreCase(Resource.getString("SE_AVAILABILITY_OFFLINE"))) {
	    	   	Trace.println(15, "Attempting to place controller offline.");

		   	try {
                    m_Facade.setControllerToFailed(controllerInfo);
		   	}
                catch (ManagementOperationFailedException e) {
			      m_TwoArguments[0] = cont;
	                m_TwoArguments[1] = new Integer(m_Parser.getLine());
		        m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_FAILING_CONTROLLER"), m_TwoArguments);
	                handleError(2, m_ErrorString,e);
		        return;
		   	}
				
	   	} else {
	        // not failed, so we assume it is trying to bring it online	    	    
	   	    Trace.println(15, "Attempting to place controller online.");
	       
	   	    try {
                    m_Facade.setControllerToOptimal(controllerInfo);
		    } catch (ManagementOperationFailedException e) {
		           m_TwoArguments[0] = cont;
	          	    m_TwoArguments[1] = new Integer(m_Parser.getLine());
		        m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_UNFAILING_CONTROLLER"), m_TwoArguments);
	   	        handleError(2, m_ErrorString,e);   	        
    	     	return;
		}
	    	}
	    }
	    
     
	    try {
	    	    // Only the active keyword does anything; any other mode value is accepted and
	    	    // ignored.
	    	    if (isModeParam && mode.equalsIgnoreCase(Resource.getString("SE_CONT_MODE_ACTIVE"))) {
				Trace.println(15, "Attempting to set controller to active mode.");
    	     	m_Facade.setControllerToActive(controllerInfo);
	    	}
	    } catch (ManagementOperationFailedException e) {
            m_TwoArguments[0] = cont;
            m_TwoArguments[1] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_SETTING_MODE"), m_TwoArguments);
            handleError(2, m_ErrorString,e);   	        
            return;
	    }
	    
	    if (isNVSRAMValueParam) {
	    	
	        // Changes run in a fixed order: availability, mode, NVSRAM, then battery. A failure in
	        // one returns before the later steps.
	        nvsramOffset = nvsramAttrib.getOffset();
	        nvsramValueWrapper[0] = nvsramAttrib.getValue();
	        
	        // Process any mask; perform a read-modify-write
	            byte nvsramMask = nvsramAttrib.getMask();
	            
	            try {
	        
	                // A mask of -1, all bits set, writes the value unchanged. Any other mask
	                // triggers a read-modify-write that reads the same region the write below
	                // targets.
	                if (nvsramMask != -1) {
	                    Trace.printf(15, "Applying mask of %x.", new Integer(nvsramMask));
	                    zaltevo.v0830api00.symbol.NVSRAMRegion[] nvsramRegion;
	                    
	                    // Determine which type of NVSRAM value we have, either a global or host specific nvsram value.
	                    switch (nvsramAttrib.getAttributeType()) {
	                    
		                case 33:
		                	    HostNVSRAMAttribute hostNvsramAttrib = (HostNVSRAMAttribute)nvsramAttrib;
		                        nvsramRegion =  m_Facade.getHostSpecificControllerNVSRAM(controllerInfo, hostNvsramAttrib.getHostTypeIndex(), 242);
		                        break;
		                        
		                case 34:
		                    nvsramRegion =  m_Facade.getControllerNVSRAM(controllerInfo, 241);
		                    break;
		                    
		                default:
	                	    nvsramRegion =  m_Facade.getControllerNVSRAM(controllerInfo, 238);
	                }	
	                
					// Worked case: stored byte 0xA3, value 0x05 and mask 0x0F give (0xA3 & 0xF0) |
					// (0x05 & 0x0F) = 0xA5, so only the low four bits change.
					nvsramData = nvsramRegion[0].getRegionData();
	                
				    nvsramValueWrapper[0] &= nvsramMask;	// keep only the masked bits of the value
				    // keep the stored bits outside the mask and take the masked bits from the user specified value
				    nvsramValueWrapper[0] = (byte)((nvsramData[nvsramOffset] & ~nvsramMask) | nvsramValueWrapper[0]);
	                }
	            
		        // before setting the NVSRAM value, check to see if we're attempting to set a global or host specific NVSRAM location
		        switch (nvsramAttrib.getAttributeType()) {
			    // Each NVSRAM type writes to the same region number it reads from above; the
			    // host-specific type also carries the host type index.
			    case 6:
				    Trace.printf(15, "Setting controller NVSRAM offset %x to %x.", 
			        	   new Integer(nvsramOffset),
			        	   new Integer(nvsramValueWrapper[0]));
			        m_Facade.setControllerNVSRAM(controllerInfo, 238, nvsramOffset, nvsramValueWrapper);
			    	    break;
			    	    
			    case 33: 
			    	    HostNVSRAMAttribute hostNvsramAttrib = (HostNVSRAMAttribute)nvsramAttrib;
				    Trace.printf(15, "Setting host specific (hostTypeIndex = %x) controller NVSRAM offset %x to %x.", 
			        	   new Integer(hostNvsramAttrib.getHostTypeIndex()),
			        	   new Integer(nvsramOffset),
			        	   new Integer(nvsramValueWrapper[0]));
					m_Facade.setHostSpecificControllerNVSRAM(controllerInfo, hostNvsramAttrib.getHostTypeIndex(), 242, nvsramOffset, nvsramValueWrapper);
			    	    break;
			    		
			    case 34:
					Trace.printf(15, "Setting global controller NVSRAM offset %x to %x.", 
			        	   new Integer(nvsramOffset),
			        	   new Integer(nvsramValueWrapper[0]));
			    	    m_Facade.setControllerNVSRAM(controllerInfo, 241, nvsramOffset, nvsramValueWrapper);
			    	    break;	
		        }
	            } catch (ManagementOperationFailedException e) {
                    m_OneArgument[0] = new Integer(m_Parser.getLine());
                    m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_SETTING_NVSRAM"), m_OneArgument);
                    handleError(2, m_ErrorString, e);
                    return;
                }
	    	}
            
            // Reset the battery installation date
            if (isResetBatteryInstallDate) {
        	    // The battery reset runs last and reports its own errors.
        	    resetBatteryAgeCont(controllerInfo);
            }
        return;
    }

	/**
	 * Marks drives as hot spares, removes that marking, or sets one drive to optimal or failed.
	 * All listed drives must exist, and a hot-spare attribute wins over a drive-state attribute.
	 */
	void setDrives(Vector _driveList, Vector _attributeVector) throws ScriptException
	{
		BooleanAttributeValuePair bPair = null;
		StringAttributeValuePair sPair = null;
		boolean isAssignAsHotSpareSet = false;
		boolean assignAsHotSpare = false;
		boolean isDriveStateSet = false;
		String driveState = null;
		DriveInfo [] driveArray = null;
		DriveInfo driveInfo = null;
		Vector foundDrives = null;
		Enumeration elements = null;
		Attribute attr = null;
		boolean[] bDummy = {true};

		Trace.println(15, "Set drives command called.");

		refreshFacadeAndInfos();

		try
		{
			// Every tray/slot must hold a drive; the first missing one ends the command.
			// Availability is not checked here, unlike the create commands.
			foundDrives = getDriveInfoList(_driveList);
		}
		catch(ScriptException scriptException)
		{
			handleError(scriptException.getType(),
						scriptException.toString(),
						null);
			return;
		}

		elements = _attributeVector.elements();

		while (elements.hasMoreElements())
		{
			attr = (Attribute)elements.nextElement();

			// A later attribute of the same type overwrites an earlier one.
			switch (attr.getAttributeType()){
				case 11 :	// assign as hot spare
					isAssignAsHotSpareSet = true;
					bPair = (BooleanAttributeValuePair)attr;
					assignAsHotSpare = bPair.getValue();
				break;

				case 49 :	// drive state
					isDriveStateSet = true;
					sPair = (StringAttributeValuePair)attr;
					driveState = sPair.getValue();
				break;

				default :
					m_OneArgument[0] = new Integer(m_Parser.getLine());
					m_ErrorString = MessageFormat.format(
										Resource.getString("SE_INVALID_PARAMETER_SET_DRIVES"),
										m_OneArgument);

					handleError(4,
								m_ErrorString,
								null);

					return;
			}
		}

		driveArray = new DriveInfo[foundDrives.size()];
		for (int i = 0; i < foundDrives.size(); i++)
		{
			driveArray[i] = (DriveInfo)(foundDrives.elementAt(i));
		}
		// When hot-spare assignment is given, any drive-state attribute is ignored.
		if (isAssignAsHotSpareSet)
		{
			if (assignAsHotSpare)
			{
				Trace.println(15, "Assigning drive list as hot spares.");
				try
				{
					m_Facade.assignSpecificDrivesAsHotSpares(driveArray);
				}
				catch(ManagementOperationFailedException mo)
				{
					m_OneArgument[0] = new Integer(m_Parser.getLine());
					m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_ASSIGNING_SPARES"),
														m_OneArgument);
					m_ErrorString += Resource.getString("SE_PROB_CAUSE_ASSIGNING_SPARES");
					handleError(2,
								m_ErrorString,
								mo);
					return;
				}
			}
			else
			{
				Trace.println(15, "Deassigning drive list as hot spares.");
				try
				{
					m_Facade.deassignDrivesAsHotSpares(driveArray);
				}
				catch(ManagementOperationFailedException mo)
				{
					m_OneArgument[0] = new Integer(m_Parser.getLine());
					m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_DEASSIGNING_SPARES"),
														m_OneArgument);
					m_ErrorString += Resource.getString("SE_PROB_CAUSE_DEASSIGNING_SPARES");
					handleError(2,
								m_ErrorString,
								mo);
					return;
				}
			}
		}
		else if (isDriveStateSet)
		{
			// The drive state can only be set on a single drive.
			if (foundDrives.size() > 1)
			{
				// create an error message to display
				m_OneArgument[0] = new Integer(m_Parser.getLine());
				m_ErrorString =
					MessageFormat.format(
						Resource.getString("SE_DRIVE_STATE_TRAYSLOT_ERROR"),
						m_OneArgument);
				handleError(4,
					    m_ErrorString,
					    null);
				return;
			}
			driveInfo = (DriveInfo) foundDrives.elementAt(0);
			// The state is compared case-sensitively with the optimal keyword, and every other
			// value fails the drive.
			if (driveState.equals(Resource.getString("SE_SET_DRIVE_OPTIMAL")))
			{
				try
				{
					m_Facade.setDriveToOptimal(driveInfo);
				}
				catch(ManagementOperationFailedException mo)
				{
					m_OneArgument[0] = new Integer(m_Parser.getLine());
					m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_REVIVING_DRIVE"),
														m_OneArgument);
					m_ErrorString += Resource.getString("SE_PROB_CAUSE_REVIVING_DRIVE");

					handleError(2,
							m_ErrorString,
							mo);
					return;
				}
			}
			else
			{
				try
				{
					m_Facade.setDriveToFailed(driveInfo);
				}
				catch(ManagementOperationFailedException mo)
				{
					m_OneArgument[0] = new Integer(m_Parser.getLine());
					m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_FAILING_DRIVE"),
														m_OneArgument);
					m_ErrorString += Resource.getString("SE_PROB_CAUSE_FAILING_DRIVE");

					handleError(2,
							m_ErrorString,
							mo);
					return;
				}
			}
		}

	}

	/**
	 * Allows the script to change a normal volume on the array.
	 *
	 * @param _volumeInfo information about the volume to set
	 * @param _elements the attributes to apply to the volume
	 * @exception ScriptException
	 */
	private void setNormalVolumeCommand(
			VolumeInfo _volumeInfo,
			Enumeration _elements)
					throws ScriptException
	{
		StringAttributeValuePair sPair = null;
		BooleanAttributeValuePair bPair = null;
		IntegerAttributeValuePair iPair = null;
		VolumeCache volCache = null;
		VolumeCache origCache = null;
		VolumeMediaScanParams origScan = null;
		VolumeMediaScanParams scan = null;
		boolean isCacheSet = false;
		boolean isReconPrioritySet = false;
		boolean isMediaScanSet = false;
		boolean isUserLabelSet = false;
		int reconPrioRate = 0;
		int maxReadAhead = 0;
		String userLabel = null;
		Attribute attr = null;
		boolean isOwnerSet = false;
		String owner = null;
		boolean isWarnThreshPercent = false;
		int warnThreshPercent = 0;
		boolean isReposFullPolicy = false;
		RepositoryFullPolicy reposFullPolicy = null;
		SnapshotVolumeInfo snapVolInfo = null;
		boolean isMirror = false;
		boolean isForce = false;
		String mirrorRole = null;
		MirrorProxyVolumeInfo mirrorInfo = null;
		int roleChangeTo = 2;

		// Raised now and lowered by any attribute that changes something, so a command whose
		// values all match the current settings lets the next command skip its refresh.
		m_NoRefreshNeeded = true;

		// A repository volume carries snapshot settings; snapVolInfo stays null for ordinary
		// volumes.
		boolean isSnapshotVol = _volumeInfo.isRepository();
		if (isSnapshotVol)
		{
			snapVolInfo = m_SArrayInfo.getSnapshotVolumeInfoFor(_volumeInfo.getVolumeRef());
		}

		// The cache and media-scan settings are copied so changes collect in the copies and are
		// sent in one call each; the originals are left untouched.
		volCache = _volumeInfo.getCache();
		origCache = volCache;
		volCache = new VolumeCache(volCache);

		scan = _volumeInfo.getMediaScan();
		origScan = scan;
		scan = new VolumeMediaScanParams(scan);

		while (_elements.hasMoreElements())
		{
			attr = (Attribute)_elements.nextElement();

			// Each case compares with the current value and raises its flag only on a real change.
			// Owner, mirror role and force always count as changes.
			switch (attr.getAttributeType())
			{
				case 4 :	// cache flush modifier
					iPair = (IntegerAttributeValuePair)attr;
					if (iPair.getValue() != volCache.getCacheFlushModifier().getValue())
					{
						m_NoRefreshNeeded = false;
						isCacheSet = true;
						volCache.setCacheFlushModifier(
							new CacheFlushModifier(iPair.getValue()));
					}
				break;

				case 5 :	// cache without battery
					bPair = (BooleanAttributeValuePair)attr;
					if (bPair.getValue() != volCache.getCwob())
					{
						m_NoRefreshNeeded = false;
						isCacheSet = true;
						volCache.setCwob(bPair.getValue());
					}
				break;

				case 12 :	// controller owner
					m_NoRefreshNeeded = false;
					sPair = (StringAttributeValuePair)attr;
					isOwnerSet = true;
					owner = sPair.getValue();
				break;

				case 13 :	// user label
					sPair = (StringAttributeValuePair)attr;
					userLabel = sPair.getValue();
					if (!userLabel.equals(_volumeInfo.getUserAssignedLabel()))
					{
						m_NoRefreshNeeded = false;
						isUserLabelSet = true;
					}
				break;

				case 18 :	// media scan enable
					bPair = (BooleanAttributeValuePair)attr;
					if (bPair.getValue() != scan.getEnable())
					{
						m_NoRefreshNeeded = false;
						isMediaScanSet = true;
						scan.setEnable(bPair.getValue());
						// If enable is set to false, make sure that parity validation
						// is also set to false
						if (!scan.getEnable())
							scan.setParityValidationEnable(false);
					}
				break;

				case 16 :	// read cache enable
					bPair = (BooleanAttributeValuePair)attr;
					if (bPair.getValue() != volCache.getReadCacheEnable())
					{
						m_NoRefreshNeeded = false;
						isCacheSet = true;
						volCache.setReadCacheEnable(bPair.getValue());
					}
				break;

				case 27 :	// read ahead multiplier
					iPair = (IntegerAttributeValuePair)attr;
					maxReadAhead = m_SArrayInfo.getFeatureParameters().
					getMaxReadAheadMultiplier();
					// A value above the array maximum aborts the whole command before anything is
					// applied.
					if (iPair.getValue() > maxReadAhead)
					{
						m_TwoArguments[0] = new Integer(maxReadAhead);
						m_TwoArguments[1] = new Integer(m_Parser.getLine());
						m_ErrorString = MessageFormat.format(
						Resource.getString("SE_SET_VOL_READ_AHEAD_EXCEEDS_MAX"),
						m_TwoArguments);
						handleError(4,
									m_ErrorString,
									null);
						return;
					}
					else if (iPair.getValue() != volCache.getReadAheadMultiplier())
					{
						m_NoRefreshNeeded = false;
						isCacheSet = true;
						volCache.setReadAheadMultiplier(iPair.getValue());
					}
				break;

				// Turning parity validation on also turns media scan on, the counterpart of the
				// rule in the media-scan case.
				case 17 :	// parity scan enable
					bPair = (BooleanAttributeValuePair)attr;
					if (bPair.getValue() != scan.getParityValidationEnable())
					{
						m_NoRefreshNeeded = false;
						isMediaScanSet = true;
						scan.setParityValidationEnable(bPair.getValue());
						if (scan.getParityValidationEnable())
							scan.setEnable(true);
					}
				break;

				case 15 :	// reconstruction priority
					iPair = (IntegerAttributeValuePair)attr;
					reconPrioRate = iPair.getValue();
					if (reconPrioRate != _volumeInfo.getReconPriority())
					{
						m_NoRefreshNeeded = false;
						isReconPrioritySet = true;
					}
				break;

				case 28 :	// write cache enable
					bPair = (BooleanAttributeValuePair)attr;
					if (bPair.getValue() != volCache.getWriteCacheEnable())
					{
						m_NoRefreshNeeded = false;
						isCacheSet = true;
						volCache.setWriteCacheEnable(bPair.getValue());
					}
				break;

				case 25 :	// mirror cache enable
					bPair = (BooleanAttributeValuePair)attr;
					if (bPair.getValue() != volCache.getMirrorEnable())
					{
						m_NoRefreshNeeded = false;
						isCacheSet = true;
						volCache.setMirrorEnable(bPair.getValue());
					}
				break;

				case 36 :	// repository full warning threshold
					iPair = (IntegerAttributeValuePair)attr;
					warnThreshPercent = iPair.getValue();
					// On ordinary volumes snapVolInfo is null, so the threshold is read but no
					// change is recorded.
					if ((snapVolInfo != null) &&
						(snapVolInfo.getFullWarnThreshold() != warnThreshPercent))
					{
						m_NoRefreshNeeded = false;
						isWarnThreshPercent = true;
					}
				break;

				// As with the threshold, a policy change is recorded only on repository volumes.
				case 39 :	// repository full policy
					sPair = (StringAttributeValuePair)attr;
					reposFullPolicy = getRepositoryFullPolicy(sPair.getValue());

					if ((snapVolInfo != null) &&
						(snapVolInfo.getRepFullPolicy().getValue() != reposFullPolicy.getValue()))
					{
						m_NoRefreshNeeded = false;
						isReposFullPolicy = true;
					}
				break;

				case 54 :	// mirror role
					m_NoRefreshNeeded = false;
					isMirror = true;
					sPair = (StringAttributeValuePair)attr;
					mirrorRole = sPair.getValue();
					// Primary maps to role 0 and secondary to 1; any other text leaves
					// roleChangeTo at its initial 2.
					if (mirrorRole.equalsIgnoreCase(Resource.getString("SE_MIRROR_PRIMARY")))
					{
						roleChangeTo = 0;
					}
					else if (mirrorRole.equalsIgnoreCase(Resource.getString("SE_MIRROR_SECONDARY")))
					{
						roleChangeTo = 1;
					}
				break;

				case 55 :	// force mirror role change
					m_NoRefreshNeeded = false;
					isForce = ((BooleanAttributeValuePair)attr).getValue();
				break;

				default :
					m_OneArgument[0] = new Integer(m_Parser.getLine());
					m_ErrorString = MessageFormat.format(
									Resource.getString("SE_INVALID_PARAMETER_SET_VOLUME"),
									m_OneArgument);

					handleError(4,
								m_ErrorString,
								null);

					return;
			}
		}

		if ((isWarnThreshPercent) || (isReposFullPolicy))
		{
			if (!isSnapshotVol)
			{
				m_OneArgument[0] = new Integer(m_Parser.getLine());
				m_ErrorString = MessageFormat.format(
									Resource.getString("SE_INVALID_PARAMETER_SET_VOLUME"),
									m_OneArgument);

				handleError(4,
							m_ErrorString,
							null);

				return;
			}
		}

		// Changes apply in this order: cache, media scan, reconstruction priority, label, snapshot
		// settings, owner, mirror role. Failures in the first five return at once, while an owner
		// failure is reported and the mirror step still runs.
		if (isCacheSet)
		{
			Trace.println(15, ("Attempting to set volume cache parameters."));
			try
			{
				m_Facade.setVolumeCacheParams(_volumeInfo, volCache);
			}
			catch(ManagementOperationFailedException mo)
			{
				m_OneArgument[0] = new Integer(m_Parser.getLine());
				m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_SETTING_VOL_CACHE"), m_OneArgument);

				handleError(2, m_ErrorString, mo);

				return;
			}
		}

		if (isMediaScanSet)
		{
			Trace.println(15, ("Attempting to set volume media scan parameters."));
			try
			{
				m_Facade.setVolumeMediaScanParams(_volumeInfo, scan);
			}
			catch(ManagementOperationFailedException mo)
			{
				m_OneArgument[0] = new Integer(m_Parser.getLine());
				m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_SETTING_VOL_MEDIA_SCAN"), m_OneArgument);

				handleError(2, m_ErrorString, mo);

				return;
			}
		}

		if (isReconPrioritySet)
		{
			Trace.printf(
				15,
				"Attempting to set volume reconstruction priority to %d",
					new Integer(reconPrioRate));

			try
			{
				m_Facade.setVolumeParams(_volumeInfo, reconPrioRate);
			}
			catch(ManagementOperationFailedException mo)
			{
				m_OneArgument[0] = new Integer(m_Parser.getLine());
				m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_SETTING_VOL_RECON"), m_OneArgument);

				handleError(2, m_ErrorString, mo);

				return;
			}
		}

		if (isUserLabelSet)
		{
			Trace.printf(15, "Attempting to set volume user label to %s.", userLabel);

			try
			{
				m_Facade.setVolumeUserLabel(_volumeInfo, userLabel);
			}
			catch(ManagementOperationFailedException mo)
			{
				m_OneArgument[0] = new Integer(m_Parser.getLine());
				m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_SETTING_VOL_USER_LABEL"), m_OneArgument);

				handleError(2, m_ErrorString, mo);

				return;
			}
		}

		// Unchanged snapshot settings are filled from the current values, so setSnapshotParams
		// receives a complete set.
		if (!isWarnThreshPercent)
		{
			if (isSnapshotVol)
			{
				warnThreshPercent = snapVolInfo.getFullWarnThreshold();
			}
		}

		if (!isReposFullPolicy)
		{
			if (isSnapshotVol)
			{
				reposFullPolicy = new RepositoryFullPolicy(snapVolInfo.getRepFullPolicy());
			}
		}

		// For repository volumes setSnapshotParams is sent every time, even when neither setting
		// changed, keeping the current extent start and size.
		if (isSnapshotVol)
		{
			Trace.println(15, ("Attempting to set snapshot volume parameters."));
			try
			{
				m_Facade.setSnapshotParams(snapVolInfo,
										   warnThreshPercent,
										   snapVolInfo.getExtentStart(),
										   snapVolInfo.getExtentSize(),
										   reposFullPolicy,
										   2);
			}
			catch(ManagementOperationFailedException mo)
			{
				m_OneArgument[0] = new Integer(m_Parser.getLine());
				m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_SETTING_SNAPSHOT_PARMS"), m_OneArgument);

				handleError(2, m_ErrorString, mo);
				return;
			}
		}

		if (isOwnerSet)
		{
			// The owner name is resolved only now, after the earlier changes were applied, so an
			// unknown controller is reported after them.
			ControllerInfo controllerInfo = getControllerInfo(owner);
			if (controllerInfo == null)
			{
				m_TwoArguments[0] = owner;
				m_TwoArguments[1] = new Integer(m_Parser.getLine());
				m_ErrorString = MessageFormat.format(
						Resource.getString("SE_NO_CONT_SET_VOL"),
						m_TwoArguments);

				m_ErrorString += Resource.getString("SE_PROB_CAUSE_INVALID_CONTROLLER");

				handleError(4,
							m_ErrorString,
							null);

				return;
			}

			Trace.printf(15, "Attempting to set volume owner to %s.", owner);

			try
			{
				m_Facade.assignVolumeOwnership(_volumeInfo, controllerInfo);
			}
			catch(ManagementOperationFailedException mo)
			{
				m_TwoArguments[0] = _volumeInfo.getUserAssignedLabel();
				m_TwoArguments[1] = new Integer(m_Parser.getLine());
				m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_ASSIGNING_VOL"), m_TwoArguments);

				handleError(2, m_ErrorString, mo);
			}
		}

		if (isMirror)
		{
			// A role change needs the volume's mirror proxy; without one the command ends with an
			// invalid-volume message.
			mirrorInfo = m_SArrayInfo.getMirrorProxyVolumeInfoFor(_volumeInfo);
			if (mirrorInfo == null)
			{
				m_TwoArguments[0] = _volumeInfo.getUserAssignedLabel();
				m_TwoArguments[1] = new Integer(m_Parser.getLine());
				m_ErrorString = MessageFormat.format(
						Resource.getString("SE_NO_VOLUME_INFO_SET_VOL"),
						m_TwoArguments);

				m_ErrorString += Resource.getString("SE_PROB_CAUSE_INVALID_VOL_NAME");
				handleError(4,
							m_ErrorString,
							null);

				Trace.println(15,
					        m_TwoArguments[0] +
						" is not a mirror vol.");

				return;
			}

			Trace.printf(15, "Attempting to change role to %s.", mirrorRole);

			try
			{
				m_Facade.roleChangeMirror(mirrorInfo, roleChangeTo, isForce);
			}
			catch(ManagementOperationFailedException mo)
			{
				// Return code 166 is not reported as an error.
				if (mo.getJALReturnCode().getValue() != 166)
				{
					m_TwoArguments[0] = _volumeInfo.getUserAssignedLabel();
					m_TwoArguments[1] = new Integer(m_Parser.getLine());
					m_ErrorString = MessageFormat.format(
							Resource.getString("SE_ERROR_MIRROR_CHANGE_ROLE"),
							m_TwoArguments);

					handleError(2, m_ErrorString, mo);
				}
			}
		}
	}

	/**
	 * Sets the parser that supplies line numbers for error messages.
	 */
	void setParser(ScriptParser _parser)
	{
		// Must be called before any command that can fail, since error paths read the current line
		// from m_Parser.
		m_Parser = _parser;
	}

	/**
	 * @param _interval the sample interval for performance monitoring
	 * @param _iterations the number of sample iterations for performance monitoring
	 */
	public void setPerfMonValues(int _interval, int _iterations)
	{

		// The interval is multiplied by MS_PER_SECOND at capture time. Both values stay in force
		// for every later capture until changed.
		m_SampleInterval = _interval;
		m_SampleIterations = _iterations;
	}

    /**
     * Sets the read link status baseline on the storage array.
     *
     * @exception ScriptException
     */
	public void setReadLinkStatusBaseline()
		throws ScriptException
	{
		try
		{
			// No refresh happens before this call; a failure is reported with the facade code.
			m_Facade.setReadLinkStatusBaseline();
		}
		catch(ManagementOperationFailedException mo)
		{
			m_OneArgument[0] = new Integer(m_Parser.getLine());
			m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_SETTING_RLS_BASELINE"), m_OneArgument);

			handleError(2,
						m_ErrorString,
						mo);
		}
	}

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

        // Raised after this command's own refresh, so that refresh is never skipped. Attributes
        // that change something lower the flag again.
        m_NoRefreshNeeded = true;

        attributes = attributeList.elements();

        // The cache settings are copied so cache changes collect and are sent in one call.
        SACache currentCache = m_SArrayInfo.getCache();
        SACache newCache = new SACache(currentCache);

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

                    // A scan rate of 0 is always accepted, and other values must lie within the
                    // array's limits. With limits 1 and 30, 45 is refused and the message shows
                    // both bounds.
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

                    // Only a rate different from the current one is applied.
                    if (scanRate != m_SArrayInfo.getMediaScanPeriod()) {
                        m_NoRefreshNeeded = false;
                        isMediaScanSet = true;
                        mediaScanRate = integerPair.getValue();
                    }
                    break;
                case 13: // user label
                    stringPair = (StringAttributeValuePair) currentAttribute;
                    userLabel = stringPair.getValue();

                    if (userLabel.equals(m_SArrayInfo.getUserAssignedLabel()) == false) {
                        m_NoRefreshNeeded = false;
                        isUserLabelSet = true;
                    }
                    break;
                case 22: // cache demand flush amount
                    integerPair = (IntegerAttributeValuePair) currentAttribute;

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
                    // The block size is given in KB and converted to bytes by getSupportedSize; an
                    // unsupported size aborts with the list of valid ones.
                    cacheBlockSize = getSupportedSize(integerPair.getValue(),
                            3);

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
                // Setting the clock and setting the password do not lower the skip flag, so a
                // command with only these still lets the next command skip its refresh.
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
                // Validated like the host type in createHostPort: an index within the host port
                // type table or a name known to getHostTypeNumber.
                case 48: // default host type, given as index or name
                    m_NoRefreshNeeded = false;
                    if (currentAttribute instanceof IntegerAttributeValuePair) {
                        integerPair = (IntegerAttributeValuePair) currentAttribute;
                        defaultHostTypeIndex = integerPair.getValue();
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

        // Order of application: event log, media scan, cache, clock, configuration reset,
        // password, label, battery, default host type. Each facade failure returns before the
        // later steps.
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
                // The password this executor last knew is sent as the old one; m_Password is
                // updated only after the array accepts the change.
                m_Facade.setSAPassword(m_Password, newPassword);
            } catch (ManagementOperationFailedException e) {
                m_OneArgument[0] = new Integer(m_Parser.getLine());

                m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_SETTING_SA_PASSWORD"),
                        m_OneArgument);

                handleError(2,
                        m_ErrorString, e);
                return;
            }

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

        // resetBatteryAgeSA reports its own errors.
        if (isResetBatteryInstallDate == true) {
            resetBatteryAgeSA();
        }


        if (isDefaultHostTypeSet == true) {
            Trace.println(15, "Attempting to set storage array default host type.");

            try {
                // null is passed in place of a host port, together with the chosen index.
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

        // Same skip-flag rule as setNormalVolumeCommand: it stays raised only if every attribute
        // matches the current value.
        m_NoRefreshNeeded = true;

        while (attributes.hasMoreElements() == true) {
            attribute = (Attribute) attributes.nextElement();

            switch (attribute.getAttributeType()) {
                // Accepts policy (39), warning threshold (36) and label (13). Any other attribute
                // aborts before anything is sent.
                case 39: // repository full policy
                    repositoryFullPolicy = getRepositoryFullPolicy(((StringAttributeValuePair) attribute).getValue());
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

        // Missing values are filled from the current ones because setSnapshotParams takes the full
        // set.
        if (isWarnThreshPercent == false) {
            warnThreshPercent = info.getFullWarnThreshold();
        }

        if ((isReposFullPolicy == false)) {
            repositoryFullPolicy = new RepositoryFullPolicy(info.getRepFullPolicy());
        }

        // Unlike setNormalVolumeCommand, parameters are sent only when one of them changed; the
        // label is set separately afterwards.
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
        m_StopOnError = stopOnError;
    }

    /**
     * Sets the StorageArrayFacade that will be used to execute commands.
     */
    void setStorageArrayFacade(StorageArrayFacade facade) {
        Trace.println(15, "Setting storage array facade.");

        m_Facade = facade;
        // Reads the array info straight from the new facade without refreshing; the constructor
        // relies on this so the caches are filled before the first command.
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
            // Volumes are searched first and snapshots only when no volume has the name; either
            // search throwing means the name is ambiguous.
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
            // Both branches receive the same attribute enumeration, not yet consumed.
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

        // volGroup is the group's sequence number.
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

        while (attributes.hasMoreElements() == true) {
            currentAttribute = (Attribute) attributes.nextElement();

            // Only the owning-controller attribute is accepted; anything else aborts.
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
                // The group's ownership is assigned in one facade call for the whole group.
                m_Facade.assignVolumeGroupOwnership(volumeGroup, controllerInfo);
            } catch (ManagementOperationFailedException e) {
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
        // Replaces the output with a new autoflush PrintWriter, as in the constructor, so each
        // println is written at once.
        m_Out = new PrintWriter(out, true);
    }
	
	// Show NVSRAM bytes or the mode of a particular controller
	void showController(String cont, Vector attributeList)
		throws ScriptException
	{
		NVSRAMAttribute nvsram = null;
	    NVSRAMRegion [] regions = null;
		byte [] regionData = null;
		int regionValue = 0;
		ControllerInfo controllerInfo = null;
		int offset = 0;
		boolean isActive = false;
		Enumeration attributes = null;
		Attribute attribute = null;
	    
		Trace.printf(15,"Show controller command called for controller %s.",cont);
		refreshFacadeAndInfos();
		attributes = attributeList.elements();
		// The controller is resolved before any attribute is read, so an unknown controller is
		// reported even with an empty attribute list.
		controllerInfo = this.getControllerInfo(cont);
		if (controllerInfo == null)
		{
			m_TwoArguments[0] = cont;
			m_TwoArguments[1] = new Integer(m_Parser.getLine());
		    m_ErrorString = 
				new StringBuffer(
					MessageFormat.format(Resource.getString("SE_NO_CONT_SHOW_CONTROLLER"),
			                       m_TwoArguments))
			.append(
			    Resource.getString("SE_PROB_CAUSE_INVALID_CONTROLLER")).toString();
		       
			this.handleError(4,
					m_ErrorString,null);
			return;
		}
		
		while(attributes.hasMoreElements())
		{
			Attribute currentAttribute = (Attribute)attributes.nextElement();
			switch (currentAttribute.getAttributeType())
			{
			// The NVSRAM types read one byte from the region that setController writes for the
			// same type, then print it.
			case 6:
			case 33:
			case 34:
				// get the offset
				nvsram =(NVSRAMAttribute) currentAttribute;
				offset = nvsram.getOffset();
				try
				{
					switch (currentAttribute.getAttributeType())
					{
					case 6:
						regions = m_Facade.getControllerNVSRAM(controllerInfo,
								238);
						break;
					case 33:
						// get the host specific nvsram.
						regions = 
							m_Facade.getHostSpecificControllerNVSRAM(
							    controllerInfo,
									((HostNVSRAMAttribute)nvsram).getHostTypeIndex(),
									242);
						break;
					case 34:
						// get the region containing the nvsram bytes.
						regions = 
							m_Facade.getControllerNVSRAM(controllerInfo,
									241);
						break;
					}
				}
				catch(ManagementOperationFailedException moe)
				{
					m_OneArgument[0] = new Integer(m_Parser.getLine());
					m_ErrorString = 
						MessageFormat.format(Resource.getString("SE_ERROR_GETTING_NVSRAM"),
								m_OneArgument);
					this.handleError(2,
							m_ErrorString,moe);
					return;
				}
				
				// Only the first region returned is read, at the offset given in the attribute.
				regionData = regions[0].getRegionData();
				// Masking with 0xFF prints the byte unsigned: a stored byte of -91 shows as a5
				// rather than ffffffa5.
				regionValue = (regionData[offset] & 0xFF);
				// handle host-specific versus non-host specific NVSRAM.
				if (currentAttribute.getAttributeType() == 
					33)
				{
					m_FourArguments[0] = cont;
					m_FourArguments[1] = 
						Integer.toHexString(offset);
					m_FourArguments[2] = 
						Integer.toHexString(regionValue);
					m_FourArguments[3] = 
						Integer.toString(((HostNVSRAMAttribute)nvsram).getHostTypeIndex());
					m_Out.println(
						MessageFormat.format(
							Resource.getString("SE_SHOW_CONT_HOSTSPECIFIC_NVSRAM"),
							m_FourArguments));
				}
				else
				{
					m_ThreeArguments[0] = cont;
					m_ThreeArguments[1] = 
						Integer.toHexString(offset);
					m_ThreeArguments[2] = 
						Integer.toHexString(regionValue);
					m_Out.println(
							MessageFormat.format(
								Resource.getString("SE_SHOW_CONT_NVSRAM"),
								m_ThreeArguments));
				}
				break;
			case 7:
				// The mode comes from the cached controller info refreshed at the start of this
				// command.
				isActive = controllerInfo.getActive();
				m_TwoArguments[0] = cont;
				if (isActive)
				{
					m_TwoArguments[1] = 
						Resource.getString("SE_CONT_MODE_ACTIVE");
				}
				else
				{
					m_TwoArguments[1] = 
						Resource.getString("SE_CONT_MODE_PASSIVE");
				}
				m_Out.println(
					MessageFormat.format(Resource.getString("SE_SHOW_CONT_MODE"),
							m_TwoArguments));
				break;
			default:
				m_OneArgument[0] = new Integer(m_Parser.getLine());
				m_ErrorString = 
					MessageFormat.format(Resource.getString("SE_INVALID_PARAMETER_SHOW_CONT"),
							m_OneArgument);
				this.handleError(4,
						m_ErrorString,null);				
				return;
			}
		}
	}
	
	// Show the host topology
	void showHostTopology()
		throws ScriptException
	{
		Profile profile = null;
		String topologyString = null;
		Trace.println(15,"Show hostTopology");
		refreshFacadeAndInfos();
		// The partition section of the profile is printed as the host topology.
		profile = new Profile(m_Facade);
		topologyString = profile.getPartitionSectionString();
		m_Out.println(topologyString);
		
	} // showHostTopology

    // Show all storage array attributes
    void showSArray(Vector attributeList)
    	throws ScriptException
    {
        boolean isHealthStatusRequested = false;
        boolean isBatteryInfoRequested = false;
        boolean isDefaultHostTypeRequested = false;
        Profile profile=null;
        FailureTypeEntry [] failureEntries = null;
        String failureString = null;
        String profileString=null;
        UserAssignedLabel[] portTypes = null; 
       
        Trace.println(15,"Show storage array command called.");
        
        refreshFacadeAndInfos();
        
        Enumeration attributes = attributeList.elements();
        while(attributes.hasMoreElements())
        {
        	Attribute currentAttribute = (Attribute)attributes.nextElement();
            // Profile (8), host type table (35) and preferred owners (58) print as soon as their
            // attribute is seen. Health status, battery information and default host type are only
            // flagged and printed after the loop, in that order.
            switch (currentAttribute.getAttributeType())
            {
            case 8:
            	profile = new Profile(m_Facade);
            	profile.getHostInterfaces();
            	profileString = profile.getProfileString();
            	m_Out.println(Resource.getString("SE_SHOW_SARRAY_PROFILE"));
            	m_Out.println(profileString);
            	profile = null;
                break;
            case 9:
                isHealthStatusRequested = true;
                break;
            case 1:
                isBatteryInfoRequested = true;
                break;
            case 35:
            	profile = new Profile(m_Facade);
                profileString = profile.getNVSRAMHostTypeTable();
                m_Out.println(profileString);
            	profile = null;
            	break;
            case 48:
             	isDefaultHostTypeRequested = true;
                break;
            case 58:
            	this.displayPreferredVolumeOwners();
            	break;
            default:
                m_OneArgument[0] = new Integer(m_Parser.getLine());
                m_ErrorString = MessageFormat.format(
                        Resource.getString("SE_INVALID_PARAMETER_SHOW_SARRAY"),
                        m_OneArgument);
                        
                handleError(4,
                        m_ErrorString, null);
                return;
            }
        }
                
        if(isHealthStatusRequested)
        {
            zaltevo.v0830api00.symbol.FailureTypeEntry recoveryList[];
            try
            {
                // The recovery failure list is empty for a healthy array; each entry is printed
                // through RecoveryUtil.
                recoveryList = 
                	m_Facade.getRecoveryFailureList();
                					
            }
            catch(ManagementOperationFailedException moe)
            {
                m_OneArgument[0] = new Integer(m_Parser.getLine());
                m_ErrorString = MessageFormat.format(
                        Resource.getString("SE_ERROR_GETTING_HEALTH_STATUS"),
                        m_OneArgument);
                handleError(2,
                        m_ErrorString, null);
                return;
            }

            if(recoveryList.length >= 1)
            {
                m_Out.println(
                    Resource.getString("SE_HEALTH_STATUS_SUB_OPTIMAL"));
                for(int i=0; i<recoveryList.length; i++)
                {
                    failureString = RecoveryUtil.getFailureString(recoveryList[i]);
                    m_Out.println(failureString);                                        
                }
            }
            else
            {
                m_Out.println(
                    Resource.getString("SE_HEALTH_STATUS_OPTIMAL"));                
            }
        }
         
        if(isBatteryInfoRequested)
        {
            // Batteries are the components of type 2. Their property lines come from Profile, and
            // the first line is printed flush with the later ones indented.
            ComponentInfo[] cis = m_SArrayInfo.getComponentInfos();
            for(int i=0; i<cis.length; i++)
            {
                // component type 2 is a battery
                if(cis[i].getComponentData().getComponentType().getValue() ==
                    2)
                {
                    Vector propertyVector = 
                        Profile.getBatteryProperties(cis[i], m_SArrayInfo);
                        
                    for(int j=0; j<propertyVector.size(); j++)
                    {
                        StringBuffer buf = (StringBuffer)propertyVector.elementAt(j);
                        String outString = null;
                                
                        // the first line is the "Battery -" string so it should have
                        // no leading spaces.  The following lines should have    
                        // leading spaces so they line up with the battery string
                        if(j == 0)
                        {
                            outString = buf.toString();
                        }
                        else
                        {
                            outString = new StringBuffer("   ").append(
                                          buf.toString()).toString();
                        }
                        m_Out.println(outString);
                    }                           
                }
            }
        }
        if(isDefaultHostTypeRequested)
        {
        	Object args[] = new Object[2];
        	 
        	 // The default index selects an entry in the host port type table, whose translated
        	 // label is printed with the index.
        	 args[1] = new Integer(this.m_Facade.getStorageArrayInfo().getDefaultHostPortTypeIndex());
             args[0] = HostTypeLabelTranslator.getTranslatedLabel(
            		         this.m_Facade.getStorageArrayInfo().getHostPortType()[((Integer)args[1]).intValue()].getValue());
             
             if(args[1].toString().length() > 0)
             {
            	 m_Out.println(MessageFormat.format(
                     SamResource.getString("PROFILE_DEFAULT_HOST_TYPE"),
                     args));
             }
             else
             {
            	 m_Out.println(SamResource.getString("PROFILE_DEFAULT_HOSTPORT_TYPE"));
             }
        }
    } //SHOW_SARRAY
    
    // will print out the string passed in to script engine
    public void showString(String string)
    {
        Trace.println(15,"Show string command called.");
        // Prints the text unchanged; no refresh and no error handling.
        m_Out.println(string);
    } // SHOW_STRING    
    
    // Show one or more volumes of a storage array
    void showVolumes(String volume)
    	throws ScriptException
    {
        // The Profile is built before the refresh, from the facade object used throughout.
        Profile profile = new Profile(m_Facade);
        String profileString=null;
        
        VolumeInfo volumeInfo = null;
        SnapshotVolumeInfo ssvInfo = null;
        
        Trace.printf(15,"Show volume command called for volume '%s'",
        		volume==null?"All volumes":volume);
        refreshFacadeAndInfos();
        
        // A null name means all volumes. A given name is looked up as a volume first and as a
        // snapshot only when no volume has it.
        if(volume != null)
        {
            try
            {
                // try to get volume info object
                volumeInfo = this.getVolumeInfo(volume);
                if(volumeInfo == null)  
                {
                    // try to get the snapshots with the same name
                    ssvInfo = this.getSnapshotInfo(volume);
                }
            }
            catch(Exception ex)
            {
                m_TwoArguments[0] = volume;
                m_TwoArguments[1] = new Integer(m_Parser.getLine());
                m_ErrorString = new StringBuffer(MessageFormat.format(
                                Resource.getString("SE_AMBIGUOUS_VOL_NAME_SET_VOL"),
                                m_TwoArguments))
                                .append(Resource.getString("SE_PROB_CAUSE_AMBIGUOUS_VOL_NAME"))                                                            
                                .toString();
                this.handleError(4,
                        m_ErrorString, null); 
                return;    
            }
            
            // handle if there is no volume and no snapshot with the the name given.
            if(volumeInfo == null && ssvInfo == null)
            {
                m_TwoArguments[0] = volume;
                m_TwoArguments[1] = new Integer(m_Parser.getLine());
                m_ErrorString = MessageFormat.format(
                                Resource.getString("SE_NO_VOLUME_INFO_SHOW_VOL"),
                                m_TwoArguments);
                this.handleError(4,
                        m_ErrorString, null);            
                return;
            }
        }
        
        // If a volume info was retrieved or a snapshot info was retrieved, then print out their
        // profile, otherwise print out all the volumes.
        if(volumeInfo != null)
        {
            // Repository volumes get the repository profile, which is preceded by the same
            // utilization update as in the all-volumes branch.
            if(volumeInfo.isRepository() == false)
            {
                profileString = profile.getVolumeProfile(volumeInfo);
            }
            else
            {
            	profile.getRepositoryUtilizationList();
            	profileString = profile.getRepositoryProfile(volumeInfo);
            }
        }
        else if(ssvInfo != null)
        {
            profileString = Profile.getSnapshotProfile(ssvInfo);
        }
        else
        {
        	
            // The missing-volume section is appended only when the array reports ghost volumes.
            int numGhostVolumes = m_Facade.getStorageArrayInfo().getGhostVolumeInfos().length;
            
            // Update all the repository info
            profile.getRepositoryUtilizationList();
            StringBuffer profileStringBuffer = new StringBuffer(3000);
            
            // Get the volume profile
            profileStringBuffer.append(profile.getVolumeSectionString());
                         
            // Get the repository profile
            profileStringBuffer.append(profile.getRepositorySectionString());
             
            // Get the snapshot profile
            profileStringBuffer.append(profile.getSnapshotSectionString());

            //Get the missing storage volume profile
            if(numGhostVolumes > 0)
            {
                profileStringBuffer.append(profile.getMissingVolumeSectionString());
            }
            profileString = profileStringBuffer.toString();
        }
        m_Out.println(profileString);
    }// showVolumes
    
    // scripter can enter the password manually
   void specifyPassword(String password)
    {
        // Passes the password to the facade and keeps it, so a later password change in setSArray
        // can send it as the old one.
        m_Facade.specifyPassword(password);
        m_Password = password;
        
    }// SPECIFY_PASSWORD
    
    // Scripter can dump MEL entries to a file.
   public void uploadMELEntries(String fileName,
        int eventType)
        throws ScriptException
   {
       MelEntry event = null;
       Vector melEntries = null;
      
       String csvExtension = Resource.getString("SE_COMMA_SEPARATED_VALUE_FILE_EXTENSION");
       boolean commaDelimitFormat = false;

       Trace.println(15, 
               new StringBuffer("uploading MEL entries to file ")
                   .append(fileName)
                   .toString());
       // Opens the shared writer; on failure nothing is uploaded, since the error was already
       // reported.
       createSArrayFileWriter(fileName);
       
       if(m_SArrayFileWriter != null)
       {
    	   PrintWriter pw = new PrintWriter(new BufferedWriter(m_SArrayFileWriter), true);
           
           // is an extension passed in and is it a .csv extension.  If so set the formatting
           // to be CommaDelimit
    	   String fileExtension = ExtensionFileFilter.getExtension(new File(fileName));
           
           // The file is written as CSV with a header row when its extension equals the localized
           // CSV extension exactly; otherwise each entry is printed in EventDecoder's plain form.
           if(fileExtension != null && fileExtension.equals(csvExtension))
           {
               Trace.println(15, "saving MEL log to comma separated value format.");
               commaDelimitFormat = true;
           }
           
           try
           {
               
               // eventType 0 loads only critical entries, and any other value loads all entries.
               if(eventType == 0)
               {
                   Trace.println(15, "getting MEL log critical entries only.");
                   melEntries = new CriticalEventCache(m_Facade);
                   ((CriticalEventCache)melEntries).update();
               }
               else
               {
                   Trace.println(15, "getting MEL log all entries.");
                   melEntries = new EventCache(m_Facade);
                   ((EventCache)melEntries).update();
               }
               
           }
           catch(ManagementOperationFailedException ex)
            {
                m_OneArgument[0] = new Integer(m_Parser.getLine());
                m_ErrorString = MessageFormat.format(
                        Resource.getString("SE_ERROR_GETTING_EVENT_CACHE"),
                        m_OneArgument);
                this.handleError(2,
                        m_ErrorString, ex);
                // The writer is also closed on this error path before returning.
                this.closeSArrayFileWriter();
                return;
            }
            
            try
            {
                int i=0;
                Trace.println(15, 
                        new StringBuffer("writing MEL log entries to file ")
                            .append(fileName)
                            .toString());
                   
                   // print out the cols headers if in comma delimit format
                   if(commaDelimitFormat)
                   {
                	   EventDecoder.print_header(pw);
                   }
                   
                   for (i=0; i<melEntries.size(); i++)
                   {
                       if(commaDelimitFormat)
                       {
                    	   EventDecoder.PrintCommaDelimit((zaltevo.v0830api00.symbol.MelEntry)melEntries.elementAt(i), pw);
                       }
                       else
                       {
                    	    EventDecoder.print((zaltevo.v0830api00.symbol.MelEntry)melEntries.elementAt(i), pw);
                       }
                   }
            }    
            catch(Exception ex)
            {
                m_TwoArguments[0] = new String(fileName);
                m_TwoArguments[1] = new Integer(m_Parser.getLine());
                m_ErrorString = MessageFormat.format(
                     Resource.getString("SE_ERROR_WRITING_EVENT_CACHE"),
                        m_TwoArguments);            
                this.handleError(2,
                    m_ErrorString, null);
            }
            this.closeSArrayFileWriter();
       }
    }// UPLOAD_MEL
   
   void volumeDistribution()
       throws ScriptException
   {
	   ControllerInfo preferredController = null;
	   ControllerInfo currentController = null;
	   Trace.println(15,"CommandExecutor.volumeDistribution() for the StorageArray");
	   
       // update all the information
       refreshFacadeAndInfos();
       
       // for each volume 
       VolumeInfo[] volInfos = m_SArrayInfo.getVolumeInfos();
       // Each volume managed by a controller other than its preferred one is moved back, and
       // volumes already there are left alone. The first failure ends the loop, keeping earlier
       // moves.
       for(int i=0; i<volInfos.length; i++)
       {
           // get the current and preferred controller to see if they are the same
       	   currentController = volInfos[i].getCurrentManagerInfo();
           preferredController = volInfos[i].getPreferredManagerInfo();
           
           if(currentController.equals(preferredController) == false)
           {
           	  try
              {
        		  Trace.printf(15,
        				       "Volume %s moving to its preferred controller in slot %s",
        				       volInfos[i].getUserAssignedLabel(),
        				       preferredController.getControllerSlotName());
           		  // move the volume
           		  m_Facade.assignVolumeOwnership(volInfos[i], preferredController);
              }
              catch(ManagementOperationFailedException moe)
              {
                  m_OneArgument[0] = new Integer(m_Parser.getLine());
                  m_ErrorString = MessageFormat.format(
                      Resource.getString("SE_ERROR_RESETTING_VOLUME_DISTRIBUTION"),
                      m_OneArgument);
                  this.handleError(2,
                      m_ErrorString, moe);
                  return;
              }
           }
       }
   }   
   
    // This private class is a convience for mapping the lists of attributes
    // contained in a createVolume request into discrete values so the create volume
    // function is easier to follow.
    private class CreateVolumeAttributes
    {
        IntegerAttributeValuePair integerPair = null;
        CapacityAttributeValuePair capacityPair = null;
        StringAttributeValuePair stringPair = null;
        RAIDLevel raidLevel = null;
        ControllerInfo owner = null;
        String userLabel = null;
        Long capacity = null; 
        VolumeUsage usageHint = null;
        boolean mappingSpecified = false;
        /**
         * Defaults to true. The constructor sets it to false when no mapping attribute was given
         * and a partitions feature is enabled.
         */
        boolean mapping = true;
        Enumeration attributes = null;
        Attribute pair = null;
        /**
         * 0 means not given and is later replaced by a usage-hint default in
         * mapAndValidateReadAhead. An unsupported size makes it null, which the create commands
         * report.
         */
        Integer segmentSize = new Integer(0);
        Integer warningThreshPercent = null; 
        Integer repositoryPercentOfBase = null;
        String repositoryUserLabel = null;
        RepositoryFullPolicy repositoryFullPolicy = null;
        Integer repositoryDriveCount = null;
        Integer driveSpecVolumeGroup = null;
        Integer driveCount = null;
        Integer readAheadMultiplier = null;
        /**
         * Soft volume limit checking stays on unless attribute 59 turns it off.
         */
        boolean enforceSoftLimit = true;
        
        CreateVolumeAttributes(Vector attributeList)
            throws ScriptException
        {
        	// The usage hint defaults to usage 3, the same value getUsageHint gives for
        	// unrecognised text.
        	usageHint = new VolumeUsage(3);
        	attributes = attributeList.elements();
            while (attributes.hasMoreElements())
            {
                pair = (Attribute)attributes.nextElement();
                // Each attribute type fills one field and resolves names and sizes on the spot:
                // owner through getControllerInfo, segment size through getSupportedSize, RAID
                // level through getRaidLevel, policy through getRepositoryFullPolicy. Repeated
                // attributes overwrite earlier ones.
                switch(pair.getAttributeType())
                {
                case 20:
                    capacityPair = (CapacityAttributeValuePair)pair;
                    capacity = new Long(capacityPair.getCapacity());
                    break;
                case 12:
                    stringPair = (StringAttributeValuePair)pair;
                    owner = 
                        getControllerInfo(stringPair.getValue());
                    break;
                case 14:
                    integerPair = (IntegerAttributeValuePair)pair;
                    segmentSize = getSupportedSize(integerPair.getValue(),
                    		14);
                    break;
                case 13:
                    stringPair = (StringAttributeValuePair)pair;
                    userLabel = stringPair.getValue();
                    break;
                case 29:
                    stringPair = (StringAttributeValuePair)pair;
                    usageHint = getUsageHint(stringPair.getValue());
                    break;
                case 26:
                    integerPair = (IntegerAttributeValuePair)pair;
                    raidLevel = getRaidLevel(integerPair.getValue());
                    break;
                case 32:
                    mapping = ((BooleanAttributeValuePair)pair).getValue();
                	mappingSpecified = true;
                    break;
                case 36:
                	warningThreshPercent = new Integer(((IntegerAttributeValuePair)pair).getValue()); 
                	break;
                case 37:
                	repositoryPercentOfBase = new Integer(((IntegerAttributeValuePair)pair).getValue());
                	break;
                case 38:
                	stringPair = (StringAttributeValuePair)pair;
                	repositoryUserLabel = new String(stringPair.getValue());
                	break;
                case 39:
                	stringPair = (StringAttributeValuePair)pair;
                	repositoryFullPolicy = getRepositoryFullPolicy(stringPair.getValue());
                	break;
                case 40:
                	repositoryDriveCount = new Integer(((IntegerAttributeValuePair)pair).getValue());
                	break;
                case 41:
                	driveSpecVolumeGroup = new Integer(((IntegerAttributeValuePair)pair).getValue());
                	break;
                case 42:
                	driveCount = new Integer(((IntegerAttributeValuePair)pair).getValue());
                	break;
                case 27:
                	integerPair = (IntegerAttributeValuePair)pair;
                	readAheadMultiplier =  new Integer(integerPair.getValue());
                	break;
                case 59:
                	enforceSoftLimit = ((BooleanAttributeValuePair)pair).getValue();
                	break;
                default:
                    m_OneArgument[0] = new Integer(m_Parser.getLine());
                    m_ErrorString = MessageFormat.format(
                            Resource.getString("SE_INVALID_PARAMETER_CREATE_VOLUME"),
                            m_OneArgument);
                    // Reported through the enclosing class's handleError. Without stop-on-error
                    // the constructor returns here, keeping the fields read so far.
                    handleError(4,
                        m_ErrorString, null);                
                    return;
                }
            }
            
            // now test for conditions that have to be handled specially.
            
            // is mapping specified.  If not set it to false if a partition is specified.
            if(mappingSpecified == false && m_SArrayInfo.isAnyPartitionsFeatureEnabled())
            {
            	// Runs after all attributes, so an explicit mapping attribute always wins over
            	// this partition-based default.
            	mapping = false;
            }
        }
    }
}
