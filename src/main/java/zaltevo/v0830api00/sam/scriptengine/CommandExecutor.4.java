package zaltevo.v0830api00.sam.scriptengine;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.jal.ClusterInfo;
import zaltevo.v0830api00.sam.jal.ControllerInfo;
import zaltevo.v0830api00.sam.jal.DriveInfo;
import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.TopologyElement;
import zaltevo.v0830api00.sam.jal.TrayInfo;
import zaltevo.v0830api00.sam.jal.VolumeGroupInfo;
import zaltevo.v0830api00.sam.util.SamUtilities;
import zaltevo.v0830api00.symbol.FeatureKey;
import zaltevo.versioned.sam.jal.ManagementObjectReference;
import zaltevo.versioned.sam.jal.VolumeInfo;
import zaltevo.versioned.symbol.Location;
import java.io.File;
import java.io.FileInputStream;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.Vector;

/**
 * Runs parsed script commands against the storage array through m_Facade and reports problems
 * through handleError. Every message is built by filling one of the shared argument arrays and
 * formatting it at once. Each fill overwrites earlier values, so all slots a pattern uses must be
 * set just before its format call.
 */
public class CommandExecutor
{

    /** Output writer for command results. */
    private PrintWriter m_Out;

    /** Facade to the storage array. */
    private StorageArrayFacade m_Facade = null;

    /** Information about the storage array. */
    private StorageArrayInfo m_SArrayInfo = null;

    /** Information about the controllers of the storage array. */
    private ControllerInfo[] m_ControllerInfos = null;

    /** The last formatted error message. */
    private String m_ErrorString = null;

    /** Object representing script engine command parsing. */
    private ScriptParser m_Parser = null;

    /** An array of length one for custom messages. */
    private Object[] m_OneArgument = new Object[1];

    /** An array of length two for custom messages. */
    private Object[] m_TwoArguments = new Object[2];

    /** An array of length three for custom messages. */
    private Object[] m_ThreeArguments = new Object[3];

    /**
     * Deletes every volume in the given volume group.
     *
     * @param volumeGroup The volume group to operate on.
     *
     */
    void deleteVolumeGroup(  int volumeGroup )
        throws ScriptException
    {
        zaltevo.versioned.sam.jal.VolumeGroupInfo volGroup = null;
        VolumeInfo[] volumeInfos = null;
        ManagementObjectReference volumeGroupRef      = null;
        ManagementObjectReference groupToDeleteRef      = null;

        Trace.println( 15, "Delete volume group command called." );

        // This call comes before any read of m_SArrayInfo or m_Facade in this method.
        refreshFacadeAndInfos();

        //-- Get a listing of the volume infos and all the corresponding volume group refs.
        zaltevo.v0830api00.sam.jal.VolumeInfo[] volumes = m_SArrayInfo.getVolumeInfos();

        //-- Get the volume group reference associated with the target volume group.
        zaltevo.v0830api00.sam.jal.VolumeGroupInfo volGroupInfo = getVolumeGroup( volumeGroup );

        // An unknown group number is reported with code 4 and nothing is deleted.
        if ( null == volGroupInfo ) {
            //-- Report an error here since there is no such volume group.
            m_TwoArguments[0] = new Integer( volumeGroup );
            m_TwoArguments[1] = new Integer( m_Parser.getLine() );
            m_ErrorString = MessageFormat.format( Resource.getString( "SE_INVALID_VOL_GROUP_DEL_VOL_GROUP" ),  m_TwoArguments );
            m_ErrorString += Resource.getString( "SE_PROB_CAUSE_INVALID_GROUP" );
            // Code 4 marks a problem with the script's input. The method returns so that nothing
            // is attempted on the array.
            handleError( 4, m_ErrorString, null );
            return;
        }

        zaltevo.v0830api00.sam.jal.ManagementObjectReference volGroupRef = volGroupInfo.getReference();

        // Volumes are deleted one at a time from the list read before any deletion. The first
        // failure reports and returns. Volumes already deleted stay deleted, and the rest of the
        // group is left untouched.
        for ( int i = 0; i < volumes.length; i++ ) {
            //-- Get the volume group info for this volume.
            //-- Compare the reference to that of the target volume group.

            if ( volGroupRef.equals( volumes[i].getVolumeGroupInfo().getReference() ) ) {
                Trace.printf( 15, "Attempting to delete volume %s", volumes[i].getUserAssignedLabel() );

                try {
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
            // Any exception from getSnapshotInfo is reported as an ambiguous volume name, whatever
            // actually caused it.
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

        // A null result means the volume has no snapshot. The user gets a message with only the
        // script line in it.
        if ( snapshotInfo == null ) {
            //-- No snapshot for this volume or other errors
            m_OneArgument[0] = new Integer( m_Parser.getLine() );
            m_ErrorString = MessageFormat.format( Resource.getString( "SE_ERROR_MISSING_SNAPSHOT" ), m_OneArgument );
            handleError( 4, m_ErrorString, null );
            return;
        }

        try {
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

        // Logged before the refresh, so the trace shows the command even if the refresh fails.
        Trace.println( 15, "displayPreferredOwnership) for the StorageArray" );

        refreshFacadeAndInfos();

        groups = m_SArrayInfo.getSortedVolumeGroupInfos();

        // Output is ordered by volume group and then by volume within each group. Volumes are
        // printed only when they belong to one of the listed groups.
        for ( int i = 0;  i < groups.size(); i++ ) {
            vols = m_SArrayInfo.getSortedVolumeInfosInVolGroup( ((VolumeGroupInfo)groups.elementAt( i )).getVolumeGroupRef() );

            for ( int k = 0; k < vols.size(); k++ ) {
                volInfo = (zaltevo.v0830api00.sam.jal.VolumeInfo)vols.elementAt( k );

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

        // Only an existing regular file gets past this check. A directory or a missing path gets
        // the open-file error with code 4.
        if ( file.exists() && file.isFile() ) {
            //-- Check if this file is a legal firmware downgrade.
            checker = new zaltevo.v0830api00.sam.util.CompatibilityChecker( m_Facade );

            // The downgrade check runs before the compatibility check. A rejected downgrade is
            // therefore reported with its own message and never reaches the compatibility codes.
            if ( checker != null && checker.isNotLegalFirmwareDowngrade( file, fileType ) ) {
                m_TwoArguments[0] = filename;
                m_TwoArguments[1] = new Integer( m_Parser.getLine() );
                m_ErrorString = MessageFormat.format( Resource.getString( "SE_DOWNLOAD_DOWNGRADE_REJECT" ),  m_TwoArguments );
                handleError( 4, m_ErrorString, null );
                return;
            }

            compatibility = checker.checkCompatibility( file, fileType );

            // Zero means the file is compatible. Any other code picks the message pattern below
            // and stops the command before any download.
            if ( compatibility != 0 ) {
                //-- Format an error string to tell the world about the incompatible file.
                m_ThreeArguments[0] = filename;
                m_ThreeArguments[1] = new Integer( m_Parser.getLine() );

                // fileType 1 means controller firmware. Every other value is treated as NVSRAM,
                // both here and when choosing the download call.
                if ( fileType == 1 ) {
                    m_ThreeArguments[2] = SamResource.getString( "FIRMWARE" );
                }
                else {
                    m_ThreeArguments[2] = SamResource.getString( "NVSRAM" );
                }

                // Codes 1 to 7 each map to their own pattern. Any other code formats an empty
                // pattern, which yields an empty message.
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

                // Pattern arguments are {0} the file name, {1} the script line and {2} the
                // resource text for firmware or NVSRAM. For example, file "fw.dlp" on line 12
                // fills {0}=fw.dlp and {1}=12.
                m_ErrorString = MessageFormat.format( errorString, m_ThreeArguments );
                Trace.println( 15, "Incompatible file: " + compatibility );
                handleError( 4, m_ErrorString, null );
                return;
            }
            else {
                Trace.println( 15, "Compatibility passed, attempting download." );

                try {
                    wrappedFile = new zaltevo.v0830api00.sam.util.DownloadablePackageWrapper( file );

                    if ( fileType == 1 ) {
                        //-- CE Firmware
                        Trace.println( 15, "Downloading firmware." );

                        // Only the firmware load returns a value. Its result decides whether the
                        // script must be restarted below.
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
                    // Only a ManagementOperationFailedException is passed on to handleError. Any
                    // other exception is logged and reported with a null exception.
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

                // A restart is signalled only when the firmware load itself returned true. A
                // failed load or an NVSRAM load leaves restartRequired false, so no
                // ScriptException with code 1 is thrown. The exception carries the current script
                // line.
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

        tempFile = new File( filename );

        //-- Check if the file exists and is not empty.
        if ( tempFile.exists() && tempFile.isFile() && tempFile.length() != 0 ) {
            //-- Attempt to open a Java IO input stream on this file.
            try {
                dataInputStream =  new FileInputStream( tempFile );
                // The length is cast to int. A file of 2147483648 bytes (2^31) becomes
                // -2147483648, so the size passed on is only exact below that.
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
            Trace.println( 15, "CommandExecutor passing download drive firmware command to Facade" );
            try {
                m_Facade.downloadDriveFirmware( targetDrive, dataInputStream, bufferSize, isModePage );
            }
            catch( Exception jalApiException ) {
                // Facade failures are reported with code 2 and carry the exception. Any other
                // exception is reported with code 6, its message text and a logged stack trace.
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

        trays = m_SArrayInfo.getTrayInfos();

        // In single-tray mode the first tray whose id equals trayID is the target. If none
        // matches, nothing is opened and code 6 is reported.
        if ( !toAllTrays ) {

            // find the TrayInfo object for the specified tray id, then break out of the loop
            for ( int counter = 0; counter < trays.length; counter++ ) {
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
                    // In single-tray mode the stream is opened only after the tray has been found.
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
                        // trayID equals targetTray's id here, since the tray was matched on it.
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
                    dataInputStream =  new FileInputStream( tempFile );
                    bufferSize = (int)tempFile.length();
                }
                catch( Exception inputStreamException ) {
                    //-- Error opening the input stream representing the file
                    m_ErrorString = Resource.getString("SE_FILE_READ_ERROR_MESSAGE");
                    handleError( 6, m_ErrorString, null );
                    return;
                }

                // Only trays with at least one drive slot receive ESM firmware. The others are
                // skipped silently.
                if ( trays[counter].getNumDriveSlots() > 0 ) {

                    Trace.println( 15, new StringBuffer("Download ESM firmware to all drive trays, CommandExecutor requesting download tray[")
                                             .append(trays[counter].getTrayId()).append("].").toString() );

                    try {
                        m_Facade.downloadESMFirmware( trays[counter], dataInputStream, bufferSize );
                    }
                    catch ( Exception jalApiException ) {
                        // A failure on one tray is reported, and the loop goes on to the next tray
                        // once handleError returns.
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

        // Keys are enabled in file order. The first failure reports and returns, and keys already
        // enabled remain enabled.
        for ( int i = 0; i < keys.length; i++ ) {
            try {
                m_Facade.enableFeature( keys[i] );
            }
            catch ( ManagementOperationFailedException mof ) {
                // The failing key is reported by its capability display string rather than by its
                // raw value.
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

        // Labels must match exactly and case-sensitively. The first matching cluster is returned,
        // or null if none matches.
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
            // Any other name returns null without scanning the controllers.
            return null;
        }

        //-- Compare the slot number to the slot location of each
        //-- controller.
        for ( int i = 0; i < m_ControllerInfos.length; i++ ) {
            // The first controller whose physical slot equals the mapped slot is returned. If no
            // controller is in that slot, the result is null.
            if ( m_ControllerInfos[i].getPhysicalLocation().getSlot() == controllerSlot ) {
                return m_ControllerInfos[i];
            }
        }

        return null;
    }
}
