package zaltevo.v0830api00.sam.recoveryguru;

import zaltevo.services.sa.ServiceBroker;
import zaltevo.shared.DeviceCoupler;
import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.Profile;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.jal.ComponentInfo;
import zaltevo.v0830api00.sam.jal.ControllerInfo;
import zaltevo.v0830api00.sam.jal.DriveInfo;
import zaltevo.v0830api00.sam.jal.GhostVolumeInfo;
import zaltevo.v0830api00.sam.jal.LocationInfo;
import zaltevo.v0830api00.sam.jal.ManagementObjectReference;
import zaltevo.v0830api00.sam.jal.MirrorProxyVolumeInfo;
import zaltevo.v0830api00.sam.jal.RemoteVolumeInfo;
import zaltevo.v0830api00.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.symbol.Component;
import zaltevo.v0830api00.symbol.ComponentRef;
import zaltevo.v0830api00.symbol.ControllerGBICInfo;
import zaltevo.v0830api00.symbol.ControllerRef;
import zaltevo.v0830api00.symbol.Drive;
import zaltevo.v0830api00.symbol.DriveLostRedundancyFailure;
import zaltevo.v0830api00.symbol.DriveRef;
import zaltevo.v0830api00.symbol.DriveStatus;
import zaltevo.v0830api00.symbol.DualMirrorPrimary;
import zaltevo.v0830api00.symbol.DualMirrorSecondary;
import zaltevo.v0830api00.symbol.ESMInfo;
import zaltevo.v0830api00.symbol.EsmLostRedundancyFailure;
import zaltevo.v0830api00.symbol.FailureTypeEntry;
import zaltevo.v0830api00.symbol.FibreInterfaceInfo;
import zaltevo.v0830api00.symbol.FullRepository;
import zaltevo.v0830api00.symbol.GBICInfo;
import zaltevo.v0830api00.symbol.IOInterfaceTypeData;
import zaltevo.v0830api00.symbol.LegacyVolRef;
import zaltevo.v0830api00.symbol.Location;
import zaltevo.v0830api00.symbol.MetadataOffline;
import zaltevo.v0830api00.symbol.MinihubInfo;
import zaltevo.v0830api00.symbol.MirrorProxyRole;
import zaltevo.v0830api00.symbol.MirrorUnsynchronized;
import zaltevo.v0830api00.symbol.PremiumFeature;
import zaltevo.v0830api00.symbol.RemoteVolNoArray;
import zaltevo.v0830api00.symbol.RemoteVolNoFabric;
import zaltevo.v0830api00.symbol.RemoteVolNoLUN;
import zaltevo.v0830api00.symbol.RemoteVolWWNChangeFailed;
import zaltevo.v0830api00.symbol.SFPInfo;
import zaltevo.v0830api00.symbol.SYMbolRef;
import zaltevo.v0830api00.symbol.SnapshotFailure;
import zaltevo.v0830api00.symbol.Tray;
import zaltevo.v0830api00.symbol.TrayLostRedundancyFailure;
import zaltevo.v0830api00.symbol.TrayRef;
import zaltevo.v0830api00.symbol.TrayRefList;
import zaltevo.v0830api00.symbol.VolumeGroup;
import zaltevo.v0830api00.symbol.VolumeGroupRef;
import zaltevo.v0830api00.symbol.VolumeRef;
import zaltevo.v0830api00.symbol.VolumeStatus;

import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

/*
 *
 *	This class builds the detailed information for each failure type.
 *	The public methods of the object are called.  It builds a  text
 *	document and inserts the information.
 */
public class DetailedInfo extends DefaultStyledDocument
{
    
    //Used to indicate insertString to include a new line 
    private final static boolean ADD_NEWLINE = true; 
    
    //Used to indicate insertString to NOT include a new line 
    private final static boolean NO_NEWLINE = false; 
    
    //Used to indicate adding an indentation on a new line
    private final static int NO_INDENT = 0;
    /**
     * Number of DETAILED_INFO_INDENT strings that insert writes before the text.
     */
    private final static int INDENT_ONE = 1;
    private final static int INDENT_TWO = 2;
    private final static int INDENT_THREE = 3; 
    
    //mode that specifies if a component or controller is being processed
    private final static int COMPONENT               = 0;
    /**
     * Codes for getTrayStringForRef. Only COMPONENT, CONTROLLER and DRIVE are resolved there, and
     * any other code returns the SPACE string.
     */
    private final static int CONTROLLER              = 1;
    private final static int DRIVE                   = 2;
    private final static int FREE_EXTENT             = 3;
    private final static int TRAY                    = 4;
    private final static int VOLUME                  = 5;
    private final static int VOLUME_GROUP            = 6;
    
    //mode that specifies if we are processing a normal drive failure or a pfa failure.
    private final static int FAILED_DRIVE    = 0;
    /**
     * NO_DRIVES_ASSOCIATED also has the value 0. buildInfo and buildVolumeInfo pass it as the
     * drive failure type, so insertVolumeGroupTrayInfo treats it as FAILED_DRIVE and lists failed
     * or removed drives. PFA_DRIVE lists drives whose pfa flag is set instead.
     */
    private final static int PFA_DRIVE       = 1;
    
    //mode that specifies the state of a drive channel
    private final static int NO_DRIVES_ASSOCIATED = 0;
    /**
     * Per-channel state in buildChannelIdString. CHANNEL_OK always wins over CHANNEL_FAILED, and
     * NO_DRIVES_ASSOCIATED marks channels no drive reported.
     */
    private final static int CHANNEL_FAILED = 1;
    private final static int CHANNEL_OK = 2;
    
    //mode that specifies the type if the volume
    private final static int STANDARD_VOLUME = 0;
    /**
     * Compared with VolumeInfo.getVolumeType() in buildVolumeTypeLists to pick the list a volume
     * joins.
     */
    private final static int SNAP_REPOS_VOLUME = 1;
    private final static int SNAPSHOT_VOLUME = 2;
    private final static int RVM_METADATA_VOLUME = 3;
    private final static int RVM_PRIMARY_VOLUME = 4;
    private final static int RVM_SECONDARY_VOLUME = 5;
    
    //code indicating that we are looking at the left location
    private final static int LOCATION_LEFT = 1;
    //code indicating that we are looking at the right location
    private final static int LOCATION_RIGHT = 2;

    //private members  
    private Object m_OneArgument[] = new Object[1];
    /**
     * Shared argument buffers for every MessageFormat call in this class. Helpers such as
     * buildTrayString and buildChannelIdString overwrite them, so fill the slots immediately
     * before the format call that reads them, with no helper call in between.
     */
    private Object m_TwoArguments[] = new Object[2];
    /**
     * Set only by buildInfo. The public build methods read it without checking, so buildInfo must
     * have run before any of them is called directly.
     */
    private StorageArrayInfo m_StorageArrayInfo;
    private Style m_Normal;
    private Style m_Bold;
    private ServiceBroker m_ServiceBroker;
    /**
     * Written by the mirror and remote-volume entry points just before buildMirrorDetails or
     * buildMirrorRoleDetails run, because both read it instead of taking it as a parameter.
     */
    private MirrorProxyVolumeInfo m_MirrorProxyInfo;
    private StorageArrayFacade m_Facade;
    private RemoteVolumeInfo m_RemoteVolumeInfo;
    private String m_StorageArrayName;
    /**
     * Filled by buildVolumeTypeLists, one comma-separated list per volume type. An empty list
     * means no volume of that type was seen, and buildVolumeGroupInfo then omits its label.
     */
    private String m_StandardList = "";
    private String m_PrimaryList = "";
    private String m_SecondaryList = "";
    private String m_MirrorReposList = "";
    private String m_SnapshotList = "";
    private String m_SnapshotReposList = "";
    /**
     * Set to true by buildVolumeTypeLists when a volume group has no non-standard volume.
     * buildVolumeGroupInfo then prints a flat volume list instead of lists by type.
     */
    private boolean m_IsOnlyStandardVols = false;

    /**
    *
    * Constructor
    *
    */
    public DetailedInfo()
    {
        // The styles must exist before the first insert, because insert writes indents and line
        // ends in m_Normal.
        super();
        //create the styles
        createDocumentStyles();
    }

    /**
    *
    * Builds the detailed information for a channel failure problem.
    *
    * @param controllerRef soReference for the controller containing the faulty GBIC.
    */
    public void buildChannelFailInfo(ControllerRef controllerRef)
    {
        //find the controllerInfo associated with the controllerRef 
        ControllerInfo controllerInfo = m_StorageArrayInfo.getControllerInfoFor(controllerRef);
        // Unlike buildChannelMiswireInfo, a missing controller here writes the error text without
        // a line end, and the method stops.
        if(controllerInfo == null)
        {
            insert(RecGuruResource.getString("DETAILED_INFO_ERROR"), m_Normal, NO_INDENT, NO_NEWLINE);
            Trace.println(14, "Exiting from buildChannelFailInfo because the controllerInfo was not found.");
            return;
        }

        //get information we will need to add detailed info.
        String channelIds = buildChannelIdString(controllerRef);
        // Looked up after buildChannelIdString, which resolves the same controllerRef again on its
        // own.
        String serial = controllerInfo.getSerialNumber();
        // The slot name fills m_OneArgument for the CTL_IN_SLOT pattern on the next line.
        m_OneArgument[0] = controllerInfo.getControllerSlotName();
        String slotName = MessageFormat.format(SamResource.getGlobalString("CTL_IN_SLOT"),m_OneArgument);
    
        //insert slot information
        insert(slotName, m_Bold, NO_INDENT, ADD_NEWLINE);

        //insert tray label
        insert(RecGuruResource.getString("TRAY_LABEL"), m_Bold,INDENT_ONE, NO_NEWLINE);
        insert(getTrayStringForRef(controllerRef, CONTROLLER), m_Normal, NO_INDENT, ADD_NEWLINE);

        //insert channel identifier
        insert(RecGuruResource.getString("CHANNEL_ID"), m_Bold, INDENT_ONE, NO_NEWLINE);
        insert(channelIds, m_Normal, NO_INDENT, ADD_NEWLINE);
        
        //insert serial number
        insert(RecGuruResource.getString("SERIAL_NUMBER"),m_Bold, INDENT_ONE,NO_NEWLINE);
        insert(serial, m_Normal,INDENT_ONE, ADD_NEWLINE);
    }

    /**
    *
    * Builds the list of failed drive channel identifiers.
    *
    * @param controllerRef the reference of the controller containing the bad channel.
    */
    private String buildChannelIdString(ControllerRef controllerRef)
    {
        
        // If no channel is marked failed, the empty string is returned and inserted as-is. Only an
        // interface count of zero gives the SPACE string.
        String channelIds = new String();
        IOInterfaceTypeData ioType[] = null;
        int maxChannelId; 
        ControllerInfo controllerInfo = m_StorageArrayInfo.getControllerInfoFor(controllerRef);
        // This method relies on controllerRef resolving. buildChannelFailInfo checks for a null
        // controllerInfo before calling it.
        ioType = controllerInfo.getDriveInterfaces();
        
        if(ioType.length == 0)
        {
            return RecGuruResource.getString("SPACE");
        }

        //build an array indexed by channel id signifying for each channel if 
        //	1. No drives are associated with that channel
        //	2. A Channel failure occurred
        //	3. A Channel failure did not occur
        maxChannelId = ioType.length;
        // The array has one more entry than there are drive interfaces, and a drive's SCSI channel
        // id is used as the index. Channel ids reported by drives must therefore lie between 0 and
        // the interface count. For example, two interfaces give entries 0, 1 and 2.
        int [] channelRefs = new int[maxChannelId + 1];

        //initialize the refs array
        for(int i = 0; i < channelRefs.length; i++)
        {
            // Java already fills a new int array with 0, which equals NO_DRIVES_ASSOCIATED. This
            // loop keeps the array right if that constant changes.
            channelRefs[i] = NO_DRIVES_ASSOCIATED;
        }

        //get all drive infos
        DriveInfo[] driveInfos = m_StorageArrayInfo.getDriveInfos();

        //for each driveInfo mark the corresponding index in the refs array
        for(int i = 0; i < driveInfos.length; i++)
        {
            //get the channel id of the current drive.
            int channelId = ((driveInfos[i].getInterfaceType()).getScsi()).getChannel();

            //if this drive has not failed then the channel is working.
            if(driveInfos[i].getStatus().getValue() != 2)
            {
                
                // A channel counts as failed only if it has drives and every one of them has
                // status value 2. Any drive with another status marks the channel CHANNEL_OK, and
                // nothing sets it back. The result therefore does not depend on drive order.
                channelRefs[channelId] = CHANNEL_OK;
            }
            //if this drive failed mark the channel as failed as long as no working drive was found on it earlier
            else
            {
                // A failed drive marks its channel only if no drive has been seen there yet. This
                // keeps an earlier CHANNEL_OK from being downgraded.
                if(channelRefs[channelId] == NO_DRIVES_ASSOCIATED)
                {
                    channelRefs[channelId] = CHANNEL_FAILED;
                }
            }
        }

        //for each channel in the channelRefs array check for a failed channel.
        for(int i = 0; i < channelRefs.length; i++)
        {
            //if a channel failed there atleast one drive associated with this channel.
            if(channelRefs[i] == CHANNEL_FAILED)
            {   
                //The first one we run into is added without any commas or extra spaces.
                if (channelIds.length() == 0)
                {
                    // The first id is added bare. Each later id is passed through the
                    // COMMA_SPACE_ARG pattern, which supplies the separator. For example, failed
                    // channels 1 and 3 give "1" followed by the formatted "3".
                    channelIds = channelIds.concat(Integer.toString(i));
                }

                //after the first one the channel id's are displayed separated by a comma and space.
                else
                {
                    // Filled right before the format call, because m_OneArgument is shared.
                    m_OneArgument[0] = Integer.toString(i);
                    String concatString = MessageFormat.format(SamResource.getGlobalString("COMMA_SPACE_ARG"),m_OneArgument);
                    channelIds = channelIds.concat(concatString);
                }
            }
        }
        return channelIds;
    }

    /**
    *
    * Builds a the Channel Miswired problem specific detail info.
    *
    * @param controllerRef the soReference to the faulty controller.
    */
    public void buildChannelMiswireInfo(ControllerRef controllerRef)
    {
        zaltevo.v0830api00.sam.jal.TrayInfo trayInfo = null;
        String channelIds = null;
            
        //get the controllerInfo associated with the crossed controller ref
        ControllerInfo controllerInfo = m_StorageArrayInfo.getControllerInfoFor(controllerRef);

        //if the controllerInfo is not found for this ref return 
        if(controllerInfo == null)
        {
            insert(RecGuruResource.getString("DETAILED_INFO_ERROR"), m_Normal, NO_INDENT, NO_NEWLINE);
            Trace.println(14,"buildChannelMiswire: controllerInfo not found.");
            return;
        }

        //get controller trayInfo
        trayInfo = (controllerInfo.getLocationInfo()).getTrayInfo();

        //if the tray info is found we build tray info
        if(trayInfo == null)
        {
            // A missing tray only skips the tray line. The controller or channel line below is
            // still written.
            Trace.println(14, "buildChannelMiswire: trayInfo not found.");
        }
        else
        {
            //insert the tray label
            insert(RecGuruResource.getString("TRAY_LABEL"), m_Bold, INDENT_ONE, NO_NEWLINE);
            //build and insert the tray string
            insert(buildTrayString(trayInfo), m_Normal, NO_INDENT, ADD_NEWLINE);
        }

        //if this is a controller drive tray
        if(trayInfo != null && (trayInfo.getType()).getValue() == 3)
        {
            // For a tray of type 3, which buildTrayString labels as a controller-drive tray, the
            // AB controller label is shown instead of a channel list.
            insert(RecGuruResource.getString("CONTROLLER"), m_Bold, INDENT_ONE, NO_NEWLINE);
            insert(RecGuruResource.getString("AB"), m_Normal, NO_INDENT, ADD_NEWLINE);
        }
        //otherwise list the miswired drive channels.
        else
        {
            // This branch also runs when trayInfo is null, so a missing tray still gets the drive
            // channel line.
            channelIds = buildMiswireChannelIdString(controllerInfo);
            
            //insert the drive channel text
            insert(RecGuruResource.getString("DRIVE_CHANNEL"), m_Bold, INDENT_ONE, NO_NEWLINE);
            insert(channelIds, m_Normal, NO_INDENT, ADD_NEWLINE);            
        }
    }

    /**
    *
    * Builds the specific detail info for a Component.
    *
    * @param componentRef the soReference to the faulty component.
    */
    public void buildComponentInfo(ComponentRef componentRef)
    {
        //insert the name of the component
        insert(getComponentLabel(componentRef), m_Bold,NO_INDENT, ADD_NEWLINE);
        //insert the component's tray label
        insert(RecGuruResource.getString("TRAY_LABEL"), m_Bold, INDENT_ONE, NO_NEWLINE);
        //insert the component's tray label string
        insert(getTrayStringForRef(componentRef, COMPONENT),m_Normal,NO_INDENT, ADD_NEWLINE);
        //insert the location of the components
        insertLocation(componentRef);
    }
    
    /**
    * Builds the specific component info for a component whose status is
    * unknown.
    * 
    * @param componentRef  the component information.
    */
    public void buildComponentInfoUnknownStat(ComponentRef componentRef)
    {
        //insert the name of the component
        insert(getComponentLabel(componentRef), m_Bold,NO_INDENT, ADD_NEWLINE);
        //insert the component's tray label
        insert(RecGuruResource.getString("TRAY_LABEL"), m_Bold, INDENT_ONE, NO_NEWLINE);
        //insert the component's tray label string        
        insert(getTrayStringForRef(componentRef, COMPONENT),m_Normal,NO_INDENT, ADD_NEWLINE);
        
        //insert status label
        insert(RecGuruResource.getString("STATUS"), m_Bold, NO_INDENT, NO_NEWLINE);
        //insert status
        insert(RecGuruResource.getString("COMPONENT_STATUS_UNKNOWN"),
                                                m_Normal, NO_INDENT, ADD_NEWLINE);
    }

    /**
    *
    * Builds the specific controllerDetail information.
    *
    * @param controllerRef reference to the controller
    */
    public void buildControllerInfo(ControllerRef controllerRef)
    {
        //get the controllerRef for the controller reference
        ControllerInfo controllerInfo = m_StorageArrayInfo.getControllerInfoFor(controllerRef);

        //if the controllerInfo was not found insert an error message then return
        if(controllerInfo == null)
        {
            insert(RecGuruResource.getString("DETAILED_INFO_ERROR"), m_Normal, NO_INDENT, NO_NEWLINE);
            Trace.println(14, "Exiting from buildControllerInfo because the controllerInfo was not found.");
            return;
        }

        //get all the information necessary to display the controller's information
        String serial = controllerInfo.getSerialNumber();
        // Set immediately before the format call, because m_OneArgument is shared with helpers.
        m_OneArgument[0] = controllerInfo.getControllerSlotName();
        String slotName = MessageFormat.format(SamResource.getGlobalString("CTL_IN_SLOT"),m_OneArgument); 

        //insert slot (i.e. which controller is faulted)
        insert(slotName, m_Bold, NO_INDENT, ADD_NEWLINE);

        //insert the tray label
        insert(RecGuruResource.getString("TRAY_LABEL"), m_Bold, INDENT_ONE, NO_NEWLINE);
        //insert the label for the slot
        insert(getTrayStringForRef(controllerRef, CONTROLLER), m_Normal, NO_INDENT, ADD_NEWLINE);        
 
        //insert the label for the serial
        insert(RecGuruResource.getString("SERIAL_NUMBER"),m_Bold, INDENT_ONE, NO_NEWLINE);
        insert(serial, m_Normal, INDENT_ONE, ADD_NEWLINE);   
    }

    /**
    *
    * Builds the specific drive detail info.  Displays the drive's tray and slot.
    *
    * @param driveRef the reference of the faulty drive.
    */
    public void buildDriveInfo(DriveRef driveRef)
    {
        //get the driveInfo for the drive reference.
        Drive driveInfo = m_StorageArrayInfo.getDriveInfoFor(driveRef);

        //if the driveInfo was not found insert an error message then return
        if(driveInfo == null)
        {
            // A drive that cannot be resolved gives the error text and no tray or slot lines.
            insert(RecGuruResource.getString("DETAILED_INFO_ERROR"), m_Normal, NO_INDENT, NO_NEWLINE);
            Trace.println(14, "Exiting from buildDriveInfo because the driveInfo was not found.");
            return;
        }
        //get the slot of the faulty drive 
        String slot = Integer.toString(driveInfo.getPhysicalLocation().getSlot());

        //insert tray label
        insert(RecGuruResource.getString("TRAY_LABEL"), m_Bold, INDENT_ONE, NO_NEWLINE);
        //build and insert tray label string
        insert(getTrayStringForRef(driveRef, DRIVE), m_Normal, NO_INDENT, ADD_NEWLINE);
        
        //insert the slot information
        insert(RecGuruResource.getString("DRIVE_SLOT_LABEL"), m_Bold, INDENT_TWO, NO_NEWLINE);
        // The slot line is indented two levels, under the tray line.
        insert(slot, m_Normal, NO_INDENT, ADD_NEWLINE);
    }

    /**
    *
    * Builds a "Drive at Slot XX in Tray YY" String
    *
    * @param driveRef the reference to the drive
    * @ returns "Drive at Slot XX in Tray YY"
    */
    private String buildDriveLocationString(DriveRef driveRef)
    {
        // Each lookup that fails returns the DETAILED_INFO_ERROR text, never null, so callers can
        // insert the result directly.
        Tray trayInfo;
        int trayId;
        Location physicalLocation;
        int slot;
        
        //get the driveInfo object for the driveRef
        DriveInfo driveInfo = m_StorageArrayInfo.getDriveInfoFor(driveRef);

        //if the driveInfo object was not found then return an error message
        if(driveInfo == null)
        {
            Trace.println(14, "Exiting from buildDriveLocationString because the driveInfo was not found.");
            // The error text is returned as the location, so the hot spare listing still prints a
            // line for this drive.
            return RecGuruResource.getString("DETAILED_INFO_ERROR");
        }

        //get the trayInfo
        trayInfo = (driveInfo.getLocationInfo()).getTrayInfo();

        //if the trayInfo was not found return an error
        if(trayInfo == null)
        {
            Trace.println(14, "Exiting from buildDriveLocationString because the trayInfo was not found.");
            return RecGuruResource.getString("DETAILED_INFO_ERROR");
        }

        //get the tray id 
        trayId = trayInfo.getTrayId();
        // The tray id goes in slot 0 and the drive slot in slot 1 of DRIVE_LOCATION_STRING. No
        // call between these two assignments touches m_TwoArguments.
        m_TwoArguments[0] = Integer.toString(trayId);

        //get the drive's location
        physicalLocation = driveInfo.getPhysicalLocation();

        //if the physicalLocation is not found return an error message
        if(physicalLocation == null)
        {
            Trace.println(14, "Exiting from buildDriveLocationString because the driveInfo's physicalLocation was not found.");
            return RecGuruResource.getString("DETAILED_INFO_ERROR");
        }

        slot = physicalLocation.getSlot();
        // Both arguments are filled only after every lookup has succeeded.
        m_TwoArguments[1] = Integer.toString(slot);

        //build and return the drive location string
        return MessageFormat.format(SamResource.getGlobalString("DRIVE_LOCATION_STRING"),m_TwoArguments);
    }

    /**
    *
    * Returns the HTML formatted String containing the detailed info text.
    *
    * @return HTML formatted detailed info String
    */
    public String buildHTMLDetailedInfo()
    {
        String HTMLFormattedDetailedInfo = "";
        int beginIndex = 0;
        int endIndex;
        String styledDoc;
        // The paragraph header comes from the resource bundle, and HTMLEndParagraphTag closes it
        // on both return paths.
        String HTMLNewParagraphTag = RecGuruResource.getString("HTML_DETAILS_HEADER");
        String HTMLNewLineTag = "<BR>";
        String HTMLEndParagraphTag = "</P>"; 

        HTMLFormattedDetailedInfo += HTMLNewParagraphTag;

        //get the styled doc as a String
        try
        {
            // getText returns the plain characters only. The bold and normal styles are not
            // carried into the HTML.
            styledDoc = getText(0, getLength());
        }

        //if there was a problem getting the styled document as a string return an error
        catch(BadLocationException e)
        {
            Trace.println(14, "getText method failed. Cannot build HTML formatted detailed info");
            // On this path the returned string holds only the error text and the closing tag,
            // without the paragraph header.
            return RecGuruResource.getString("DETAILED_INFO_ERROR") + HTMLEndParagraphTag;
        }

        // Each pass copies one line, ended by the platform line separator, and adds a <BR>. The
        // loop ends at the first search that finds no further separator, and then the closing tag
        // is appended.
        while(true)
        {
            //look for the next newLine
            endIndex = styledDoc.indexOf(System.getProperty("line.separator"), beginIndex);
            
            //if there are no more newLine characters return the HTMLFormatted detailed info String 
            if(endIndex == -1)
            {
                HTMLFormattedDetailedInfo += HTMLEndParagraphTag;
                return HTMLFormattedDetailedInfo;
            }
        
            //seperate the string by newline characters and append an html newLine character
            HTMLFormattedDetailedInfo += styledDoc.substring(beginIndex, endIndex);
            HTMLFormattedDetailedInfo += HTMLNewLineTag;

            //look for the next line by moving the beginIndex
            beginIndex = endIndex + 1;
        }      
    }

    /**
    *
    * Builds the specific hotspare details information.
    *
    * @param volumeGroupRef reference to the volumeGroup for which we are building detail info.
    */
    public void buildHotSpareInfo(VolumeGroupRef volumeGroupRef)
    {   //vector containing the hotspare references.
        // Each hot spare in the vector adds a failed-drive line and a replacement line.
        Vector hsVector;
        //raid level
        String raidLevel;
        //comma seperated list of failed volumes associated with the failed drive.
        String failedVolsInVolGroupList;
        //the status of the volumes in the volume group.
        String volumeGroupStatus;
        //refrence to the failed drive for which we are using this hotspare.
        DriveRef sparedForDriveRef;
        //location String which displays the hotSpare's drive and slot
        String hsLocationString;
        //location String which displays the failedDrive's drive and slot
        String sparedForDriveLocationString;

        //get the volumeGroupInfo for the volumeGroup reference.
        VolumeGroup volumeGroupInfo = m_StorageArrayInfo.getVolumeGroupInfoFor(volumeGroupRef);
        //if the volumeGroupRef was not found then return with an error message
        if(volumeGroupInfo == null)
        {
            // The error text is written without a line end, and nothing else is added for this
            // group.
            insert(RecGuruResource.getString("DETAILED_INFO_ERROR"), m_Normal, NO_INDENT, NO_NEWLINE);
            Trace.println(14, "Exiting from buildHotspareDetailedInfo because the volumeGroupInfo was not found.");
            return;
        }

        //get the raid level for this group
        raidLevel = Integer.toString(volumeGroupInfo.getRaidLevel().getValue());
        //get hotSpare vector.
        hsVector = getHotSpareList(volumeGroupRef);
        
        //get the comma seperated list of volumeNames associated with the volumeGroup.
        failedVolsInVolGroupList = buildVolumeListString(volumeGroupRef);
        
        //get the status of the volumeGroup
        volumeGroupStatus = buildVolumeGroupStatusString(volumeGroupRef);

        //insert the vol group information        
        insert(RecGuruResource.getString("VOLUME_GROUP"), m_Bold, NO_INDENT, NO_NEWLINE);
        // Volume groups are identified by their sequence number, not by a name.
        String sequence = getVolumeGroupSequenceString(volumeGroupRef);
        insert(sequence, m_Normal, NO_INDENT, ADD_NEWLINE);
  
        //for each hotspare insert the failed drive and the replacing drive locations.
        for(int i = 0; i < hsVector.size(); i++)
        {   
            //get the hotspare referenc from the hotspare vector.
            DriveRef hsRef = (DriveRef)hsVector.elementAt(i);
            //get the hotspare driveInfo objects.
            Drive hotSpareInfo = m_StorageArrayInfo.getDriveInfoFor(hsRef);
            //get the driveRef for the failed drivey using this hotspare
            sparedForDriveRef = hotSpareInfo.getSparedForDriveRef();

            //get the slot and tray number for the the faulty drive using the hotSpare
            sparedForDriveLocationString = buildDriveLocationString(sparedForDriveRef);

            //get the slot and tray number for the hotSpare
            hsLocationString = buildDriveLocationString(hsRef);

            //insert failed drive location
            insert(RecGuruResource.getString("FAILED_DRIVE_AT"), m_Bold, INDENT_ONE, NO_NEWLINE);
            // Both location strings come from buildDriveLocationString. When a lookup fails, that
            // method yields the error text rather than null, so a pair of lines is always written.
            insert(sparedForDriveLocationString, m_Normal, NO_INDENT, ADD_NEWLINE);
            //insert replaced drive location            
            insert(RecGuruResource.getString("REPLACED_DRIVE_AT"), m_Bold, INDENT_ONE, NO_NEWLINE);
            insert(hsLocationString, m_Normal, NO_INDENT, ADD_NEWLINE);
        }
        
        //insert failed volume information.
        insert(RecGuruResource.getString("VOLUMES"), m_Bold, INDENT_ONE, NO_NEWLINE);
        // Lists every volume in the group, named or shown with the UNNAMED_VOLUME label.
        insert(failedVolsInVolGroupList, m_Normal, NO_INDENT, ADD_NEWLINE);
        //insert raid level information
        insert(RecGuruResource.getString("RAID_LEVEL"), m_Bold,INDENT_TWO, NO_NEWLINE);
        insert(raidLevel, m_Normal, NO_INDENT,ADD_NEWLINE);

        //insert volGroupStatus
        insert(RecGuruResource.getString("STATUS"), m_Bold, INDENT_TWO,NO_NEWLINE);
        // Status comes from buildVolumeGroupStatusString: OFFLINE if the group is offline,
        // otherwise the first volume's status.
        insert(volumeGroupStatus, m_Normal, NO_INDENT,ADD_NEWLINE);
    }

    /**
    *
    * This is a filter which determine which problem type is realted to the failureType passed in.  From
    * here the methods with more specific detailed information are organized.
    *
    * @param failureTypeEntry The entry object which contains the failure entry data
    * @param storageArrayFacade The facade from which all necessary information can be retrieved to build detailed info about the object.
    */
    public void buildInfo(FailureTypeEntry failureTypeEntry, StorageArrayFacade storageArrayFacade)
    {
        // Failure type values select the FailureTypeEntry getter to read. Component-based cases
        // pass their own component type codes, which are separate from this number.
        int failureType;
        
        //set the storageArrayfacade
        m_Facade = storageArrayFacade;

        //get storageArrayInfo from the the storageArrayFacade
        m_StorageArrayInfo = m_Facade.getStorageArrayInfo();

        //get the storage array service broker from the storage array facade
        m_ServiceBroker = m_Facade.getServiceBroker();

        //if the display is updating when we get here delete any existing data
        Trace.println(14, "Inside buildInfo");
        try
        {
            // The document is cleared so each buildInfo call starts from an empty text. If the
            // removal fails, this is only traced, and the new text is appended after whatever
            // remained.
            remove(0, getLength());
        }

        //if the document was not cleared properly the formatting may be wrong.
        catch(javax.swing.text.BadLocationException e)
        {
            Trace.println(14, "Unable to delete detailed info document");
        }

        //insert the storage array name
        insert(RecGuruResource.getString("SA_LABEL"), m_Bold, NO_INDENT, NO_NEWLINE);
        // The storage array name is always the first line, written before the failure type is
        // examined.
        insert( m_StorageArrayInfo.getUserAssignedLabel(), m_Normal, NO_INDENT, ADD_NEWLINE);

        //get the failure type from the failureTypeEntry object.
        failureType = (failureTypeEntry.getRecFailureType()).getValue();

        //update with what failure type we are building for.
        Trace.printf(14, "building detailed info for failure type 0x%x\n", new Integer(failureType));

        //select the detailed info to build based on the failure type.
        switch (failureType)
        {
            //fan failed
            case 1:
            { 
                // The argument is a component type, not the failure type. getComponentLabel labels
                // component type 1 with FAN_LABEL. Only components with status 5 or 7 are
                // returned.
                Vector faultyFans = findComponentFailures(1);
                //for all the fans that are faulted, build information specific to that fans.
                for(int i = 0; i < faultyFans.size(); i++)
                {
                    ComponentRef componentRef = (ComponentRef)faultyFans.elementAt(i);
                    buildComponentInfo(componentRef);
                }
            }
            break;
            //power supply failed
            case 2:
            {
                // Component type 3 is the one getComponentLabel labels POWER_SUPPLY_LABEL. An
                // empty result writes nothing after the array name.
                Vector faultyPowerSupply = findComponentFailures(3);
                //for each powerSupply that is faulted, build information specific to that power supply.
                for(int i = 0; i < faultyPowerSupply.size(); i++)
                {
                    ComponentRef componentRef = (ComponentRef)faultyPowerSupply.elementAt(i);
                    buildComponentInfo(componentRef);
                }
            }
            break;    
            // The same minihub builder serves case 45. Only the entry getter differs.
            case 3:
            {
                //build the specific miniHub information.
                buildMinihubInfo(failureTypeEntry.getMiniHubFail());
            }
            break;
            case 4:
            {
                //insert component information
                buildComponentInfo(failureTypeEntry.getEsmFail());
            }
            break;
            case 5:
            {
                //insert component information
                buildComponentInfo(failureTypeEntry.getBatteryWarn());
            }
            break;
            case 6:
            {   
                //insert component information
                buildComponentInfo(failureTypeEntry.getBatteryFail());
            }
            break;
            case 7:
            {
                //insert component information
                buildComponentInfo(failureTypeEntry.getNominalTempWarn());
            }
            break;
            case 8:
            {
                //insert component information
                buildComponentInfo(failureTypeEntry.getMaxTempWarn());
            }
            break;
            case 9:
            {
                //insert component information
                buildComponentInfo(failureTypeEntry.getUpsOnBattery());
            }
            break;
            case 10:
            {
                //insert controller information
                buildControllerInfo(failureTypeEntry.getNonPreferredPath());
            }
            break;
            // Failure type 11 has no case of its own and goes to default, which prints the raw
            // number.
            case 12:
            {
                //build the CHFail specific information
                buildChannelFailInfo(failureTypeEntry.getChFail());
            }
            break;
            case 13:
            {
                //build the VGDegraded specific information.
                buildVolumeGroupInfo(failureTypeEntry.getVolDegraded(), NO_DRIVES_ASSOCIATED, failureType);
            }
            break;
            case 14:
            {
                //build the VGWriteFailure specific information.
                buildVolumeGroupInfo(failureTypeEntry.getVolFailInterruptedWrite(), NO_DRIVES_ASSOCIATED, failureType);
            }
            break;
            // This is one of the four types, with 17, 20 and 24, for which buildVolumeGroupInfo
            // lists affected volumes by type.
            case 15:
            {
                //build the VGWriteFailedFine information.
                buildVolumeGroupInfo(failureTypeEntry.getVolFailDuringModify(), NO_DRIVES_ASSOCIATED, failureType);
            }
            break;
            case 16:
            {
                //build the VGWriteFailedMultiFine information.
                buildVolumeGroupInfo(failureTypeEntry.getVolFailDuringModifyMultiRaid(), NO_DRIVES_ASSOCIATED, failureType);
            }
            break;
            case 17:
            {
                //build the VGOFF information.
                buildVolumeGroupInfo(failureTypeEntry.getVolFail(), NO_DRIVES_ASSOCIATED, failureType);
            }
            break;
            case 18:
            {
                //build the VGOFFMulti specific information.
                buildVolumeGroupInfo(failureTypeEntry.getVolFailMultiRaid(), NO_DRIVES_ASSOCIATED, failureType);
            }
            break;
            case 19:
            {
                //build the VFAIL specific information.
                buildVolumeInfo(failureTypeEntry.getVolImpaired());
            }
            break;
            case 20:
            {
                //build the VGAmbiguousFine specific information.
                buildVolumeGroupInfo(failureTypeEntry.getVolFailAwaitingInit(), 
                                                                    NO_DRIVES_ASSOCIATED, failureType);
            }
            break;
            case 21:
            {
                //build the Hotspare specific information.
                buildHotSpareInfo(failureTypeEntry.getVolHotSpareInUse());
            }
            break;
            case 22:
            {
                //build the VGFailed specific information.
                buildVolumeGroupInfo(failureTypeEntry.getVolGroupOffline(), 
                                                                NO_DRIVES_ASSOCIATED, failureType);
            }
            break;
            case 23:
            {
                //build the DriveFailed specific information.
                buildDriveInfo(failureTypeEntry.getDriveFail());
            }
            break;
            // PFA_DRIVE makes the tray section list drives flagged pfa rather than failed ones.
            case 24:
            {
                //build Pfa critical specific information.
                buildVolumeGroupInfo(failureTypeEntry.getDriveFailImpendingHigh(), 
                                                                    PFA_DRIVE, failureType);
            }
            break;
            case 25:
            {   
                //build pfa medium drive specific information.
                buildVolumeGroupInfo(failureTypeEntry.getDriveFailImpendingMed(), 
                                                                    PFA_DRIVE, failureType);
            }
            break;
            // The low-level case shows a single drive, while the high and medium cases show the
            // whole volume group.
            case 26:
            {
                //build low critical drive specific information.
                buildDriveInfo(failureTypeEntry.getDriveFailImpendingLow());
            }
            break;
            case 27:
            {
                //build the uncertified drive information.
                buildDriveInfo(failureTypeEntry.getDriveUncertified());
            }
            break;
            case 28:
            {   
                //build the faulty controllerinfo
                buildControllerInfo(failureTypeEntry.getOfflineCtl());
            }
            break;
            case 29:
            {
                //build the passive controller infromation.
                buildControllerInfo(failureTypeEntry.getPassiveCtl());
            }
            break;
            case 30:
            {
                //build the Partition FEature specific information.
                buildPartitionsFeatureInfo(failureTypeEntry.getSpmFeature());
            }
            break;
            case 31:
            {
                //build the ESMCodeMM specific information.
                buildTrayESMInfo(failureTypeEntry.getTrayCodeMismatch());
            }
            break;
            case 32:
            {
                //build the DriveRedundancyLost specific information.
                buildLostDriveRedundancyInfo(failureTypeEntry.getDriveRedundancyFailure());
            }
            break;
            case 33:
            {
                //build the TrayRedundancyLost specific information.
                buildLostTrayRedundancyInfo(failureTypeEntry.getTrayRedundancyFailure());
            }
            break;
            case 34:
            {
                //build the ESMRedundancyLost specific information.
                buildLostEsmRedundancyInfo(failureTypeEntry.getEsmRedundancyFailure());
            }
            break;
           case 35:
            {
                //build the ESMTrayID information.
                buildTrayInfo(failureTypeEntry.getTrayIDMismatch());
            }
            break;
            case 36:
            {
                //build the conflicting ESMTrayID information.
                buildTrayConflictInfo(failureTypeEntry.getTrayIDConflicts());
            }
            break;
            case 37:
            {
                //transceiver module info must be a component thus we must build comp info.
                buildComponentInfo(failureTypeEntry.getTransceiverModuleFailed());
            }
            break;
            case 38:
            {
                //chanMissWire must be a controller thus we must build controller detail info.
                buildChannelMiswireInfo(failureTypeEntry.getChanMiswire());
            }
            break;
            case 39:
            {
                //controller detail info for controller whose batterycharging failed.  
                buildControllerInfo(failureTypeEntry.getNonFruBatteryWarn());
            }
            break;
            case 40:
            {    
                //controller detail info for controller whose battery failed.  
                buildControllerInfo(failureTypeEntry.getNonFruBatteryFail());    
            }
            break;
            case 41:
            {    
                //controller detail info for controller with the parity error.  
                buildControllerInfo(failureTypeEntry.getRpaParityError());    
            }
            break;
            case 42:
            {
                //build Repository threshold Info
                buildRepositoryInfo(failureTypeEntry.getRepositoryOverThreshold());
            }
            break;
            case 43:
            {
                //build Repository Full Info
                buildRepositoryFullInfo(failureTypeEntry.getRepositoryFull());
            }
            break;
            case 44:
            {
                //build Snapshot Failed Info
                buildSnapshotFailedInfo(failureTypeEntry.getSnapFail());
            }
            break;          
            case 45:
            {   
                //build the unsupported minihub information                
                buildMinihubInfo(failureTypeEntry.getMiniHubUnsupported());
            }
            break;
            case 46:
            {   
                //build the tray information for the ESM miswire. 
                buildTrayInfo(failureTypeEntry.getEsmMiswire());
            }
            break;
            case 47: 
            {
               // The ghost volume is looked up by reference, and its world wide name is the only
               // detail shown.
               GhostVolumeInfo ghostVolumeInfo = null;
               //get the ghostVolumeInife for the ghostVolumeRef specified in the failure entry
               ghostVolumeInfo = m_StorageArrayInfo.getGhostVolumeInfoFor
                                    (failureTypeEntry.getGhostVolume());

                //insert wworld wide name
                insert(RecGuruResource.getString("WWN_LABEL"), m_Bold, INDENT_ONE, NO_NEWLINE);
                // getGhostVolumeInfoFor must resolve here, because the result is used without a
                // null check.
                insert(ghostVolumeInfo.getWorldWideNameString(), m_Normal, NO_INDENT, ADD_NEWLINE);  
            }
            break;
            case 48:
            {
                //build the Snapshot Feature specific information.
                buildSnapshotFeatureInfo(failureTypeEntry.getSnapshotFeature());
            }
            break;
            case 49:
            { 
                //build the Mirror Feature specific information.
                buildMirrorFeatureInfo(failureTypeEntry.getRvmFeature());
            }
            break;
            case 50:
            {
                //build mirror repository information
                buildMirrorMetadataFailedInfo(failureTypeEntry.getMetadataOffline());
            }
            break;
            // The get-prefixed mirror and remote-volume methods write to the document like the
            // build methods do.
            case 51:
            {
                //build mirror primary conflict info
                getMirrorPrimaryConflictInfo(failureTypeEntry.getDualMirrorPrimary());
            }
            break;
            case 52:
            {
                //build miror secondary conflict info
                getMirrorSecondaryConflictInfo(failureTypeEntry.getDualMirrorSecondary());
            }
            break;
            case 53:
            {
                //build mirror unsynchronized info
                getMirrorUnsynchFailedInfo(failureTypeEntry.getMirrorUnsynchronized());
            }
            break;
            case 54:
            {
                //build remote Volume error LUN
                getRemoteNoLUNInfo(failureTypeEntry.getRemoteVolNoLUN());
            }
            break;
            case 55:
            {
                //build remote volume error No Aray
                getRemoteNoArrayInfo(failureTypeEntry.getRemoteVolNoArray());
            }
            break;
           case 56:
            {
                //build remote Volume error No Fabric
                getRemoteNoFabricInfo(failureTypeEntry.getRemoteVolNoFabric());
            }
            break;
            case 57:
            {
                //build remote Volume WWN error
                getRemoteVolWWWChangeFailedInfo(failureTypeEntry.getRemoteVolWWNChangeFailed());
            }
            break;
            case 58:
            {
                //build specific component info for the fan 
                //whose status is unknown.
                buildComponentInfoUnknownStat(
                                failureTypeEntry.getFanStatUnknown());
            }
            break;
            case 59:
            {
                //build component info for the power supply 
                //with unknown status.
                buildComponentInfoUnknownStat(
                        failureTypeEntry.getPowerSupplyStatUnknown());
            }
            break;
           case 60:
            {
                //build component info for the ESM
                //with unknown status.
                buildComponentInfoUnknownStat(
                        failureTypeEntry.getEsmStatUnknown());
            }
            break;
            case 61:
            {
                //build component info for the temperature 
                //sensor with unknown status.
                buildComponentInfoUnknownStat(
                        failureTypeEntry.getTempSensorStatUnknown());
            }
            break;
            case 62:
            {
                //build the component info for the 
                //transceiver module with unknown status.
                buildComponentInfoUnknownStat(
                            failureTypeEntry.getTransceiverModuleStatUnknown());
            }
            break; 
            case 63:
            {
                //build the drive info for the drive with 
                //speed mismatch
                buildDriveInfo(failureTypeEntry.getSpeedMismatchDrive());
            }
            break;
            case 64:
            {   
                //build the drive info for the drive
                //which is bypassed for unknown reason
                buildDriveInfo(failureTypeEntry.getDrvBypassCauseUnknown());
            }
            break;
            // This case reads nothing from the failure entry and lists every drive-side minihub in
            // the array.
            case 65:
            {
                //build miniHub speed information for the drive channels
                buildMiniHubSpeedMismatchInfo();
            }
            break;
            case 66:
            {
                //build detailed information for missing ESM
                buildComponentInfo(failureTypeEntry.getEsmRemoved());
            }
            break;
            // Unknown types print the number in decimal in the document, while the trace shows it
            // in hex.
            default:
            {
                //build the unknown failure type information.
                buildUnknownInfo(failureType);

                //notify the trace file that we cannot build detailed info for this failure type
                Trace.printf(14, "Cannot build detailed info for unknown failure type 0x%x\n",
                    new Integer(failureType));
            }
        }
    }

    /**
    *
    * Builds the specific lost drive redundancy information.
    *
    * @param driveRedundancyFailure
    */
    public void buildLostDriveRedundancyInfo(DriveLostRedundancyFailure driveRedundancyFailure)
    {
        //build drive info for the drive which lost redunancy
        buildDriveInfo(driveRedundancyFailure.getDriveLostRedundancy());

         //insert the working channel label
        insert(RecGuruResource.getString("WORKING_CHANNEL"), m_Bold, INDENT_ONE, NO_NEWLINE);
      
        //insert the working channel number
        insert(Integer.toString(driveRedundancyFailure.getWorkingChannel()), 
                                            m_Normal, NO_INDENT, ADD_NEWLINE);
    }

    /**
    *
    * Builds the specific lost esm redundancy information.
    *
    * @param esmRedundancyFailure
    */
    public void buildLostEsmRedundancyInfo(EsmLostRedundancyFailure esmRedundancyFailure)
    {
        //Esm redundancy failures are based on components thus build components info
        buildComponentInfo(esmRedundancyFailure.getEsmLostRedundancy());

        //insert the working channel label
        insert(RecGuruResource.getString("WORKING_CHANNEL"), m_Bold, INDENT_ONE, NO_NEWLINE);
      
        //insert the working channel number
        insert(Integer.toString(esmRedundancyFailure.getWorkingChannel()), m_Normal, NO_INDENT, ADD_NEWLINE);
    }
    
    
    /**
    *
    * Builds the specific lost tray redundancy information.
    *
    * @param trayRedundancyFailure
    */
    public void buildLostTrayRedundancyInfo(TrayLostRedundancyFailure trayRedundancyFailure)
    {
        //build tray info for the tray which lost redunancy
        buildTrayInfo(trayRedundancyFailure.getTrayLostRedundancy());

         //insert the working channel label
        insert(RecGuruResource.getString("WORKING_CHANNEL"), m_Bold, INDENT_ONE, NO_NEWLINE);
      
        //insert the working channel number
        insert(Integer.toString(
                                trayRedundancyFailure.getWorkingChannel()), 
                                            m_Normal, NO_INDENT, ADD_NEWLINE);
    }

    /**
    *
    * Builds the specific miniHub speed mismatch information.
    *
    */
    public void buildMiniHubSpeedMismatchInfo()
    {
        // Every drive-side minihub is listed with its channel and current speed. None are filtered
        // out.
        MinihubInfo[] driveSideMiniHubInfoArray;
        int driveChannelNum;
        String dataRate;
    
        //insert the label for drive channels list
        insert(RecGuruResource.getString("DRIVE_CHANNELS_LABEL"), m_Bold, NO_INDENT, ADD_NEWLINE);

        //get all the drive side miniHub information
        driveSideMiniHubInfoArray = m_StorageArrayInfo.getDriveSideMinihubInfos();

        //for each drive side miniHub
        for(int i = 0; i < driveSideMiniHubInfoArray.length; i++)
        {
            //insert the label for each channel
            insert(RecGuruResource.getString("CHANNEL"), m_Bold,INDENT_ONE , NO_NEWLINE);
            //get the channel
            driveChannelNum = driveSideMiniHubInfoArray[i].getChannel();
            //insert the channel information
            insert(Integer.toString(driveChannelNum), m_Normal, NO_INDENT, ADD_NEWLINE);
            //insert the data rate label
            insert(RecGuruResource.getString("DATA_RATE_LABEL"), m_Bold, INDENT_TWO, NO_NEWLINE);
            //get the appropriate data rate string
            dataRate = Profile.getInterfaceSpeedString(((driveSideMiniHubInfoArray[i].getCurrentSpeed()).getValue()));
            //insert the data rate
            insert(dataRate, m_Normal, NO_INDENT, ADD_NEWLINE);
        }
    }
    
    /**
    *
    * Builds the specific componentDetail information specific to miniHubs.
    *
    * @param miniHubRef the ComponentRef object pointing at the faulty miniHub 
    */
    public void buildMinihubInfo(ComponentRef miniHubRef)
    {
        //ComponentInfo associated with the miniHub ref
        Component compInfo;
        //the channel for the miniHub
        String channel;
        //miniHubInfo object
        MinihubInfo miniHubInfo;
        //the controller to which the miniHub the host is connected
        ControllerRef controllerRef = null;

        compInfo = m_StorageArrayInfo.getComponentInfoFor(miniHubRef);

        //insert the component label
        insert(getComponentLabel(miniHubRef), m_Bold,NO_INDENT, ADD_NEWLINE);
        //insert the component's tray label
        insert(RecGuruResource.getString("TRAY_LABEL"), m_Bold, INDENT_ONE, NO_NEWLINE);
        //insert the component's tray label string 
        insert(getTrayStringForRef(miniHubRef, COMPONENT), m_Normal, NO_INDENT, ADD_NEWLINE);

        //get the minihub Info
        miniHubInfo = (compInfo.getComponentData()).getMinihub();

        // Without minihub data, only the label and tray lines are written.
        if(miniHubInfo == null)
        {
            return;
        }
        //get the miniHub type
        int miniHubType = (miniHubInfo.getMinihubData()).getMinihubType().getValue();
        
        // Type 1 is shown as a host minihub with a port and controller, and type 2 as a drive
        // minihub with a channel. Any other value adds nothing.
        switch (miniHubType)
        {
            //host miniHub
            case 1:
            { 
                //insert label for "Port"
                insert(RecGuruResource.getString("PORT"), m_Bold,INDENT_ONE, NO_NEWLINE);
                //get the port indicated for the miniHubInfo
                channel = Integer.toString(miniHubInfo.getChannel());
                //insert the port information
                insert(channel, m_Normal, NO_INDENT, ADD_NEWLINE);
              
                //insert miniHubType label
                insert(RecGuruResource.getString("TYPE"), m_Bold, INDENT_ONE, NO_NEWLINE);

                //insert miniHubType 
                insert(RecGuruResource.getString("TYPE_HOST"), m_Normal, NO_INDENT,ADD_NEWLINE);

                //get the controlllerRef of the faulty miniHub
                controllerRef = ((miniHubInfo.getMinihubData()).getParentController());

                ControllerInfo controllerInfo = m_StorageArrayInfo.getControllerInfoFor(controllerRef);

                // A missing parent controller drops only the controller line. The port and type
                // lines are already written.
                if(controllerInfo == null)
                {
                    break;
                }
                //insert the slot information
                insert(RecGuruResource.getString("CONTROLLER"), m_Bold, INDENT_ONE,NO_NEWLINE);

                //get label for slot label of controller.
                m_OneArgument[0] = controllerInfo.getControllerSlotName();
                // SLOT_A_OR_B is formatted with the controller's slot name.
                String controlLabel = MessageFormat.format(RecGuruResource.getString("SLOT_A_OR_B"),m_OneArgument);
                insert(controlLabel, m_Normal, NO_INDENT, ADD_NEWLINE);
            }
            break;

            //drive miniHub    
            case 2:
            {
                //insert the label indicating it is the drive channel
                insert(RecGuruResource.getString("CHANNEL"), m_Bold,INDENT_ONE, NO_NEWLINE);

                //insert the label for channel information
                channel = Integer.toString(miniHubInfo.getChannel());
                insert(channel, m_Normal, NO_INDENT, ADD_NEWLINE);
                 
                //insert miniHubType label
                insert(RecGuruResource.getString("TYPE"), m_Bold, INDENT_ONE, NO_NEWLINE);

                //insert miniHubType information
                insert(RecGuruResource.getString("TYPE_DRIVE"), m_Normal, NO_INDENT,ADD_NEWLINE);
            }
            break;
            
            default: 
                break;
        }
    }

    /**
    * Builds the Detailed Information for the Mirror Pair
    *
    * @param obj           base volume information
    * @param role          role of the mirror.
    */

    private void buildMirrorDetails(Object obj, MirrorProxyRole role)
    {
        // Role 0 prints the local array as primary and the remote one as secondary. Role 1 swaps
        // the two. Any other role writes the error text.
        int roleValue;
        String localPriorityStg = null;
        DeviceCoupler deviceRef = null;
        String remoteSastg = null;
        // The remote array id is resolved through the service broker by WWN. A null id, or no
        // matching device, shows NO_ARRAY_CONTACT.
        byte [] array = null;

        Trace.println(14, "Inside buildMirrorDetails Info");
        
        //get the role of this volume
        roleValue = role.getValue();

        //if this is the primary storage array
        if(roleValue == 0)
        {
            //insert the primary storage information
            insert(RecGuruResource.getString("PRIMARY_STORAGE_ARRAY"), m_Bold, NO_INDENT, NO_NEWLINE);
            //insert the primary storage array name
            insert(m_StorageArrayInfo.getUserAssignedLabel(), m_Normal, NO_INDENT, ADD_NEWLINE);

            //insert the volume group Information
            insert(RecGuruResource.getString("VOLUME"), m_Bold, INDENT_ONE, NO_NEWLINE);

            //need to get the local priority
            Integer  localPriorityInt = new Integer(m_MirrorProxyInfo.getLocalPriority().getValue());
            // localPriorityStg is assigned in each role branch before its line is written.
            localPriorityStg = localPriorityInt.toString();

            //if it is a ghostVolumeInfo object
                if(obj instanceof GhostVolumeInfo) {

                //If this is a ghostVolume obj-we need to cast it and put out the world wide name
                //insert the volume name
                insert(((GhostVolumeInfo)obj).getWorldWideNameString(), m_Normal, NO_INDENT, ADD_NEWLINE);
                }

                else {
                    //if this is a volumeInfo -then we cast the object for a volume inf
                    //and we get the name of the volume from that object
                insert(((VolumeInfo)obj).getUserAssignedLabel(), m_Normal, NO_INDENT, ADD_NEWLINE);
                }


            //insert the local priority
            insert(RecGuruResource.getString("SYNCH_PRIORITY"), m_Bold, INDENT_ONE, NO_NEWLINE);
            insert(localPriorityStg, m_Normal, NO_INDENT, ADD_NEWLINE);


            //insert the SecondaryStorageArrayInformation
            insert(RecGuruResource.getString("SECONDARY_STORAGE_ARRAY"), m_Bold, NO_INDENT, NO_NEWLINE);
            //insert the SecondaryStorage Array name

            array = m_MirrorProxyInfo.getRemoteSAID();
            // Two paths give the same NO_ARRAY_CONTACT text: no remote id, and no known device for
            // that id.
            if(array != null)
            {
                // The device name comes from the service broker, not from the local storage array
                // info.
                deviceRef = m_ServiceBroker.getDeviceWithWWN(array);
                    if(deviceRef != null)  {
                        remoteSastg = m_ServiceBroker.getDeviceName(deviceRef);
                        insert(remoteSastg, m_Normal, NO_INDENT, ADD_NEWLINE);
                   }
                    else {
                        //if there are no devices matching 
                        insert(RecGuruResource.getString("NO_ARRAY_CONTACT"), m_Normal, NO_INDENT, ADD_NEWLINE);

                   }
              }
              else {
                      //if there are no devices matching
                      insert(RecGuruResource.getString("NO_ARRAY_CONTACT"), m_Normal, NO_INDENT, ADD_NEWLINE);
              }

            //insert the SecondaryStorage Array user label
            insert(RecGuruResource.getString("VOLUME"), m_Bold, INDENT_ONE, NO_NEWLINE);
            //insert the remote user label by passing in a false variable for add new line
            insert(m_MirrorProxyInfo.getRemoteUserLabel(), m_Normal, NO_INDENT, NO_NEWLINE);
        }
            //if this is the secondary side of the mirror
            else if(roleValue == 1)
            {
            // On the secondary side the remote array is the primary, so its name goes under
            // PRIMARY_STORAGE_ARRAY.
            insert(RecGuruResource.getString("PRIMARY_STORAGE_ARRAY"), m_Bold, NO_INDENT, NO_NEWLINE);


            // Same lookup as the primary branch. Only the position in the text differs.
            array = m_MirrorProxyInfo.getRemoteSAID();
            if(array != null)
            {
                deviceRef = m_ServiceBroker.getDeviceWithWWN(array);
                if(deviceRef != null)  {
                    remoteSastg = m_ServiceBroker.getDeviceName(deviceRef);
                    insert(remoteSastg, m_Normal, NO_INDENT, ADD_NEWLINE);
                }
                else {
                    //if there are no devices matching
                    insert(RecGuruResource.getString("NO_ARRAY_CONTACT"), m_Normal, NO_INDENT, ADD_NEWLINE);

                }
            }
            else {
                //if there are no devices matching
                insert(RecGuruResource.getString("NO_ARRAY_CONTACT"), m_Normal, NO_INDENT, ADD_NEWLINE);
            }

            //insert the remote user label
            insert(RecGuruResource.getString("VOLUME"), m_Bold, INDENT_ONE, NO_NEWLINE);
            insert(m_MirrorProxyInfo.getRemoteUserLabel(), m_Normal, NO_INDENT, ADD_NEWLINE);

                //insert the local priority
                insert(RecGuruResource.getString("SYNCH_PRIORITY"), m_Bold, INDENT_ONE, NO_NEWLINE);
                // The local priority is read here as well, because the role-0 branch did not run.
                localPriorityStg = Integer.toString(m_MirrorProxyInfo.getLocalPriority().getValue());
                insert(localPriorityStg, m_Normal, NO_INDENT, ADD_NEWLINE);

                //insert the SecondaryStorageArrayInformation
                insert(RecGuruResource.getString("SECONDARY_STORAGE_ARRAY"), m_Bold, NO_INDENT, NO_NEWLINE);
                //insert the SecondaryStorage Array name
                insert(m_StorageArrayInfo.getUserAssignedLabel(), m_Normal, NO_INDENT, ADD_NEWLINE);

                //insert the SecondaryStorage Array user label
                insert(RecGuruResource.getString("VOLUME"), m_Bold, INDENT_ONE, NO_NEWLINE);

                //insert the local volume label without a new line
                //if it is a ghostVolumeInfo object
                if(obj instanceof GhostVolumeInfo) {
                    //If this is a ghostVolume obj-we need to cast it and put out the world wide name
                    //insert the volume name
                    insert(((GhostVolumeInfo)obj).getWorldWideNameString(), m_Normal, NO_INDENT, NO_NEWLINE);

                }
                //if this is a volumeInfo -then we cast the object for a volume inf
                //and we get the name of the volume from that object
                else {
                    //insert the volume name
                    insert(((VolumeInfo)obj).getUserAssignedLabel(), m_Normal, NO_INDENT, NO_NEWLINE);
                }

            }
            else
            {
                //If the volume doesn't match the roles possible for a mirror pair
                //add an error to the detailedInfo
                insert(RecGuruResource.getString("DETAILED_INFO_ERROR"), m_Normal, NO_INDENT, NO_NEWLINE);
                // The error line has no line end. The trace records obj's toString output.
                Trace.println(14, "Recovery Guru- invalid mirror role for volume -- " + obj.toString());
            }
    }

    /**
    * Builds the detailed information for the Mirror Feature.
    *
    * @param premium   the mirror premium feature.
    */
    public void buildMirrorFeatureInfo(PremiumFeature premium)
    {
        // Feature state, then the allowed maximum, then the number in use.
        Trace.println(14, "Inside buildMirrorFeatureInfo");

        insert(RecGuruResource.getString("FEATURE_STATE"), m_Bold, NO_INDENT, NO_NEWLINE);
	
        // Compliance is tested first, then enabled. A compliant, enabled feature falls to the last
        // branch and shows FEATURE_EXCEEDED.
        if (premium.getIsCompliant() == false)
        {
            insert(RecGuruResource.getString("FEATURE_UNLICENSED"), m_Normal, NO_INDENT, ADD_NEWLINE);
        }
        else if (premium.getIsEnabled() == false)
        {
            // When disabled and over its limits, the mirror feature uses its own
            // MIRROR_FEATURE_EXCEEDED text. The partition feature uses FEATURE_EXCEEDED here.
            if (premium.getIsWithinLimits() == false)
            {
                insert(RecGuruResource.getString("MIRROR_FEATURE_EXCEEDED"), m_Normal, NO_INDENT, ADD_NEWLINE);
            }
            else
            {
                insert(RecGuruResource.getString("FEATURE_DISABLED"), m_Normal, NO_INDENT, ADD_NEWLINE);
            }
        }
        else
        {
            insert(RecGuruResource.getString("FEATURE_EXCEEDED"), m_Normal, NO_INDENT, ADD_NEWLINE);
        }
        
        //insert the max mirrors Label
        insert(RecGuruResource.getString("MIRROR_MAXALLOWED_LABEL"), m_Bold, NO_INDENT, NO_NEWLINE);
        // The maximum comes from the array's feature parameters. The used count below is the
        // number of mirror proxy volumes known locally.
        int mirrorMax = m_StorageArrayInfo.getFeatureParameters().getMaxMirrors();

        //insert the max number of mirrors
        insert(String.valueOf(mirrorMax), m_Normal, NO_INDENT, ADD_NEWLINE);

        //insert the number of mirrors used Label
        insert(RecGuruResource.getString("MIRROR_USED_LABEL"), m_Bold, NO_INDENT, NO_NEWLINE);

        //get the number of mirror pairs
        MirrorProxyVolumeInfo[] mirrorVol = m_StorageArrayInfo.getMirrorProxyVolumeInfos();

        //insert the number of mirrors currently defined
        insert(String.valueOf(mirrorVol.length), m_Normal, NO_INDENT, ADD_NEWLINE);
    }

    /**
    * Builds the Detailed Information if the volumeGhost is found
    *
    * @param metadataOffline    metadata that triggered this problem
    */

    private void buildMirrorMetadataFailedInfo(MetadataOffline metadataOffline)
    {
        // getMetadataVolumeInfoFor must resolve, because its result is dereferenced in the same
        // statement.
        Object volumeObject = null;

        Trace.println(14, "Inside buildMirrorMetadataFailedInfo");
 
        //get the volume associated with this metadata volume
        volumeObject = m_StorageArrayInfo.getMetadataVolumeInfoFor(metadataOffline.getMetadataVolume())
                .getAssociatedVolumeInfo();

        //insert the Mirror Repository information
        insert(RecGuruResource.getString("MIRROR_REPOSITORY_WWN"), m_Bold, INDENT_ONE, NO_NEWLINE);

        // Only a ghost volume has its WWN shown. Any other associated volume shows
        // GHOST_VOLUME_NAME_UNKNOWN.
        if(volumeObject instanceof GhostVolumeInfo) {
            insert(((GhostVolumeInfo)volumeObject).getWorldWideNameString(), m_Normal, NO_INDENT, ADD_NEWLINE);
        }
        else {
            insert(RecGuruResource.getString("GHOST_VOLUME_NAME_UNKNOWN"), m_Normal, NO_INDENT, ADD_NEWLINE);
        }
    }

    /**
    * Builds the detailed Infromation for each of the mirror conflcit failures.
    *
    * @param obj   base volume information
    * @param role  role of the miroor.
    */

    private void buildMirrorRoleDetails(Object obj, MirrorProxyRole role)
    {
        // Role 2 is the only value rejected. Every other role prints the local volume, the remote
        // array and the remote volume.
        int roleValue;
        DeviceCoupler deviceRef = null;
        String remoteSastg = null;

        Trace.println(14, "Inside build MirrorRoleDetails");

        //get the role of this volume

        roleValue = role.getValue();

        //if the volume has a mirror role
        if(roleValue != 2)
        {
            //insert the volume group Information
            insert(RecGuruResource.getString("VOLUME"), m_Bold, INDENT_ONE, NO_NEWLINE);
            // Unlike buildMirrorDetails, this method has no ghost-volume branch, so the base
            // volume must be a VolumeInfo.
            insert(((VolumeInfo)obj).getUserAssignedLabel(), m_Normal, NO_INDENT, ADD_NEWLINE);

            //insert the remote storage array information
            insert(RecGuruResource.getString("SA_LABEL"), m_Bold, NO_INDENT, NO_NEWLINE);

            //insert the remote storage array name
            byte[] array = m_MirrorProxyInfo.getRemoteSAID();
            // Same remote array lookup as buildMirrorDetails: a null id or an unknown device shows
            // NO_ARRAY_CONTACT.
            if(array != null)
            {
                deviceRef = m_ServiceBroker.getDeviceWithWWN(array);
                    if(deviceRef != null)  {
                        remoteSastg = m_ServiceBroker.getDeviceName(deviceRef);
                        insert(remoteSastg, m_Normal, NO_INDENT, ADD_NEWLINE);
                   }
                    else {
                        //if there are no devices matching
                        insert(RecGuruResource.getString("NO_ARRAY_CONTACT"), m_Normal, NO_INDENT, ADD_NEWLINE);
                   }
              }
              else {
                      //if there are no devices matching
                      insert(RecGuruResource.getString("NO_ARRAY_CONTACT"), m_Normal, NO_INDENT, ADD_NEWLINE);
              }

            //insert the remote volume user label
            insert(RecGuruResource.getString("VOLUME"), m_Bold, INDENT_ONE, NO_NEWLINE);

            //insert the remote user label by passing in a false variable for add new line
            insert(m_MirrorProxyInfo.getRemoteUserLabel(), m_Normal, NO_INDENT, NO_NEWLINE);
        }
        else
        {
            //If the volume doesn't match the roles possible for a mirror pair
            //add an error to the detailedInfo
            insert(RecGuruResource.getString("DETAILED_INFO_ERROR"), m_Normal, NO_INDENT, NO_NEWLINE);
            Trace.println(14, "Recovery Guru- invalid mirror role for volume -- " + obj.toString());
        }
    }

    /**
    *
    * Builds the list of miswired fibre channel identifiers.
    *
    * @param controllerInfo the controller object which has a faulty Miswired channel.
    */
    private String buildMiswireChannelIdString(ControllerInfo controllerInfo )
    {
        FibreInterfaceInfo fibreInfo;
        IOInterfaceTypeData[] ioType;
        String channelIds = new String();
        ioType = controllerInfo.getDriveInterfaces();

        // With no drive interfaces, the SPACE string is returned before any fibre data is read.
        if(ioType.length == 0)
        {
            return RecGuruResource.getString("SPACE");
        }

        //get the channel id.
            for(int i = 0; i < ioType.length; i++)
        {
            //only fibre drive interfaces are checked.
            if((ioType[i].getInterfaceType()).getValue() == 2)
            {
                    //get the fibre interface information
                fibreInfo = ioType[i].getFibre();
                    //if the channel is miswired
                if(fibreInfo.getChanMiswire())
                {
                        //retrieve the channel Id
                    int channelId = fibreInfo.getChannel();

                    //the first one is added without a comma
                    if (channelIds.length() == 0)
                    {
                        // Only interfaces whose type value is 2 are read through getFibre().
                        // Channels on other interface types never appear here.
                        channelIds = channelIds.concat(Integer.toString(channelId));
                    }
                    //for each channel after the first one the format is channelId with a comma separating it.
                    else
                    {
                        //format the message and add a comma seperation.
                        m_OneArgument[0] = Integer.toString(channelId);
                        // Same joining rule as the failed-channel list: the first id is bare and
                        // later ids go through COMMA_SPACE_ARG.
                        String concatString = MessageFormat.format(SamResource.getGlobalString("COMMA_SPACE_ARG"),m_OneArgument);
                        channelIds = channelIds.concat(concatString);
                    }
                }
            }
        }
        //if no miswired channel was found return a blank.
        if (channelIds.length() == 0)
        {
            // When no interface reports a miswire, SPACE is returned instead of an empty string,
            // so the Drive Channel label always has a value after it.
            return RecGuruResource.getString("SPACE");
        }
        return channelIds;
    }

    /**
    *
    * Builds the detailed information for the Partitioning Feature.
    *
    * @param premium   the premium feature containing the partition count and the number of partitions possible.
    */
    public void buildPartitionsFeatureInfo(PremiumFeature premium)
    {
        // Same ladder as the mirror feature, except for the disabled-over-limit text.
        insert(RecGuruResource.getString("FEATURE_STATE"), m_Bold, NO_INDENT, NO_NEWLINE);

        // A non-compliant feature shows FEATURE_UNLICENSED whatever its enabled or limit flags
        // are.
        if (premium.getIsCompliant() == false)
        {
            insert(RecGuruResource.getString("FEATURE_UNLICENSED"), m_Normal, NO_INDENT, ADD_NEWLINE);
        }
        else if (premium.getIsEnabled() == false)
        {
            if (premium.getIsWithinLimits() == false)
            {
                // Disabled and over its limits shows FEATURE_EXCEEDED here, the same text as the
                // enabled case.
                insert(RecGuruResource.getString("FEATURE_EXCEEDED"), m_Normal, NO_INDENT, ADD_NEWLINE);
            }
            else
            {
                insert(RecGuruResource.getString("FEATURE_DISABLED"), m_Normal, NO_INDENT, ADD_NEWLINE);
            }
        }
        else
        {
            insert(RecGuruResource.getString("FEATURE_EXCEEDED"), m_Normal, NO_INDENT, ADD_NEWLINE);
        }

        //insert the maxpartitions Label
        insert(RecGuruResource.getString("PARTITION_MAXCOUNT_LABEL"), m_Bold, NO_INDENT, NO_NEWLINE);
        // The maximum comes from the feature parameters. The defined count comes from the storage
        // array info.
        int maxPartitions = m_StorageArrayInfo.getFeatureParameters().getMaxPartitionCount();

        //insert the max number of partitions Labels
        insert(String.valueOf(maxPartitions), m_Normal, NO_INDENT, ADD_NEWLINE);

        //insert the number of partitions defineed Labe
        insert(RecGuruResource.getString("PARTITION_COUNT_LABEL"), m_Bold, NO_INDENT, NO_NEWLINE);

        // The number of partitions currently defined, shown next to the maximum.
        int partitions = m_StorageArrayInfo.getDefinedPartitionCount();

        //insert the number of partitions currently defined
        insert(String.valueOf(partitions), m_Normal, NO_INDENT, ADD_NEWLINE);
    }

    /**
    * Builds the Detailed Information for a remote volume error
    *
    * @param remoteVolumeInfo    describes the characteristics of the remote volume
    */
    private void buildRemoteVolErrorInfo(RemoteVolumeInfo remoteVolumeInfo)
    {
        // m_MirrorProxyInfo is replaced here before buildMirrorDetails reads it.
        Object baseObject = null;
        MirrorProxyRole mirrorRole;

        Trace.println(14,"inside buildRemoteVolErrorInfo");

        //get the mirrorProxy VolumeInfo for the remoteVolumeInfo
        m_MirrorProxyInfo =
                m_StorageArrayInfo.getMirrorProxyVolumeInfoFor(remoteVolumeInfo);
 
        // The base may be a VolumeInfo or a GhostVolumeInfo. buildMirrorDetails prints a label for
        // the first and a WWN for the second.
        baseObject = m_MirrorProxyInfo.getBaseVolumeInfo();

        //get the role of the volume
        mirrorRole = m_MirrorProxyInfo.getLocalRole();

        //build the mirror details 
        buildMirrorDetails(baseObject, mirrorRole);
    }

    /**
    * Builds the repository full info
    *
    * @param repositoryFull the repositoryFull object
    */
    public void buildRepositoryFullInfo(FullRepository repositoryFull)
    {
        //repository information
        buildRepositoryInfo(repositoryFull.getRepositoryVolume());

        //get the repositoryFullPolicy
        int repositoryPolicy = (repositoryFull.getFullPolicy()).getValue();

        //policy that fails the snapshots
        if(repositoryPolicy == 2)
        {
            
            //insert repository full policy label
            insert(RecGuruResource.getString("REP_FULL_POLICY"), m_Bold, INDENT_ONE, NO_NEWLINE);
            //Insert the policy as fail snapshots
            insert(RecGuruResource.getString("FAIL_SNAP"), m_Normal, NO_INDENT, ADD_NEWLINE);
        }
        
        //policy that fails the writes
        else if(repositoryPolicy == 1)
        {
            
            //insert repository full policy label
            insert(RecGuruResource.getString("REP_FULL_POLICY"), m_Bold, INDENT_ONE, NO_NEWLINE);
            //Insert the policy as fail writes
            insert(RecGuruResource.getString("FAIL_WRITES"), m_Normal, NO_INDENT, ADD_NEWLINE);
        }
    }

    /**
    * Builds the repository Info specific to the repositories with volumes that throw over threshold
    * warnings.
    *
    * @param repositoryVolRef the reference to the faulty repository's volume
    */
    public void buildRepositoryInfo(LegacyVolRef repositoryVolRef)
    {
        //object which could be either a volumeInfo or a ghostVolume
        Object repositoryObject = null;

        //get the volume information for the repository reference from the storage array info
        repositoryObject = m_StorageArrayInfo.getVolumeInfoFor(repositoryVolRef);

        //if the repositoryObject is a volumeinfo the volume is a full volume
        if(repositoryObject instanceof VolumeInfo)
        {
            //insert the repository's volume group information
            insert(RecGuruResource.getString("VOLUME_GROUP"), m_Bold, NO_INDENT, NO_NEWLINE);
            // A live repository shows its volume group sequence number and its name.
            String sequence = getVolumeGroupSequenceString(((VolumeInfo) repositoryObject).getVolumeGroupRef());
            insert(sequence, m_Normal, NO_INDENT, ADD_NEWLINE);

            //insert the label for the repository name
            insert(RecGuruResource.getString("REPOSITORY_LABEL"), m_Bold, INDENT_ONE, NO_NEWLINE);
    
            //insert the repository's name
            insert(((VolumeInfo) repositoryObject).getUserAssignedLabel(), m_Normal, NO_INDENT, ADD_NEWLINE);    
        } 
        //if the repository is a ghost volume
        else if (repositoryObject instanceof GhostVolumeInfo)
        {
            //insert label that the repository is missing
            insert(RecGuruResource.getString("REPOSITORY_LABEL"), m_Bold, INDENT_ONE, NO_NEWLINE);
            // A ghost repository shows MISSING_TAG and, indented one level deeper, its WWN.
            insert(RecGuruResource.getString("MISSING_TAG"), m_Normal, NO_INDENT, ADD_NEWLINE);

            //insert the label for wwn
            insert(RecGuruResource.getString("WWN_LABEL"), m_Bold, INDENT_TWO, NO_NEWLINE);
    
            //cast the ghostVolume obj to insert the world wide name
            insert(((GhostVolumeInfo) repositoryObject).getWorldWideNameString(), m_Normal, NO_INDENT, ADD_NEWLINE);
        }
        //otherwise there was an error, we must insert an error message in detailed info
        else
        {
            // A lookup that returns neither kind writes the error text without a line end.
            insert(RecGuruResource.getString("DETAILED_INFO_ERROR"), m_Normal, NO_INDENT, NO_NEWLINE);
            Trace.println(14, "buildRepositoryInfo was unable to find the repository information.");
        }
    }

    /**
    * builds the Snapshot Failed Information
    * Snapshot repository is handled differently than the base volume. 
    * There should be indication if they are on separate volume groups
    *
    * @param snapshotFailure describing the images of the snapshot
    */
    public void buildSnapshotFailedInfo(SnapshotFailure snapshotFailure)
    {
        //base object returned from the VolumefoFor call which could be a VolumeInfo or GhostVolumeInfo Object
        Object baseVolumeObject = null;

        //volumeInfo details
        String baseVolumeGroupNumber = null;

        //information for the repository volume
        String repositoryVolGroupName = null;
        // The repository is looked up independently of the base volume, and either may be a ghost.
        Object repositoryVolObject = null;

        //information for the snapshotvolumeinfo
        SnapshotVolumeInfo snapshotVolInfo = null;

        //get the snapshot volume information
        snapshotVolInfo = m_StorageArrayInfo.getSnapshotVolumeInfoFor(snapshotFailure.getSnapshotVolume());

       //baseVolumeObject could be a ghostVolumeInfo of VolumeInfo
        baseVolumeObject = snapshotVolInfo.getBaseVolumeInfo();


        //insert label specific information
        if(baseVolumeObject instanceof VolumeInfo)
        {
            //get the base's volume group number
            baseVolumeGroupNumber = getVolumeGroupSequenceString(((VolumeInfo)baseVolumeObject).getVolumeGroupRef());

            //insert volume information label
            insert(RecGuruResource.getString("VOLUME_GROUP"), m_Bold, NO_INDENT, NO_NEWLINE);
            // The group line is printed only for a live base volume. A ghost base has no volume
            // group to show.
            insert(baseVolumeGroupNumber, m_Normal, NO_INDENT, ADD_NEWLINE);

            //insert the snapshot's label
            insert(RecGuruResource.getString("SNAPSHOT"), m_Bold, INDENT_ONE, NO_NEWLINE);
            insert(snapshotVolInfo.getUserAssignedLabel(), m_Normal, NO_INDENT, ADD_NEWLINE);

            //insert the baase's label
            insert(RecGuruResource.getString("BASE_VOLUME"), m_Bold, INDENT_ONE, NO_NEWLINE);
            insert(((VolumeInfo)baseVolumeObject).getUserAssignedLabel(), m_Normal, NO_INDENT, ADD_NEWLINE);
        }
        else if (baseVolumeObject instanceof GhostVolumeInfo)
        {
            //insert the snapshot's label
            insert(RecGuruResource.getString("SNAPSHOT"), m_Bold, INDENT_ONE, NO_NEWLINE);
            insert(snapshotVolInfo.getUserAssignedLabel(), m_Normal, NO_INDENT, ADD_NEWLINE);

            //insert the baase's label
            insert(RecGuruResource.getString("BASE_VOLUME"), m_Bold, INDENT_ONE, NO_NEWLINE);
            insert(((GhostVolumeInfo)baseVolumeObject).getWorldWideNameString(), m_Normal, NO_INDENT, ADD_NEWLINE);
        }
        else
        {
            insert(RecGuruResource.getString("DETAILED_INFO_ERROR"), m_Normal, NO_INDENT, NO_NEWLINE);
            Trace.println(14, "buildSnapshotFailedInfo was unable to find base volume information.");
        }

        //get the repository information
        repositoryVolObject = m_StorageArrayInfo.getVolumeInfoFor(snapshotFailure.getRepositoryVolume());

        // baseVolumeGroupNumber is still null when the base is a ghost volume or could not be
        // found. In that case equals returns false, and the repository's volume group line is
        // always printed.
        if(repositoryVolObject instanceof VolumeInfo)
        {
            //get the repository volume group number
            repositoryVolGroupName = 
                 getVolumeGroupSequenceString(((VolumeInfo)repositoryVolObject).getVolumeGroupRef());

            //insert the repository volume group number if they are different volume groups
            if(!repositoryVolGroupName.equals(baseVolumeGroupNumber))
            {
                // The repository's group is printed only when it differs from the base volume's
                // group. If both live in the same group, that group appears once, above the
                // snapshot line.
                insert(RecGuruResource.getString("VOLUME_GROUP"), m_Bold, NO_INDENT, NO_NEWLINE);
                insert(repositoryVolGroupName, m_Normal, NO_INDENT, ADD_NEWLINE);
            }

            //insert the repository's label
            insert(RecGuruResource.getString("REPOSITORY_LABEL"), m_Bold, INDENT_ONE, NO_NEWLINE);
            insert(((VolumeInfo)repositoryVolObject).getUserAssignedLabel(), m_Normal, NO_INDENT, ADD_NEWLINE);
        }
        else if (repositoryVolObject instanceof GhostVolumeInfo)
        {
            //insert the repository's label
            insert(RecGuruResource.getString("REPOSITORY_LABEL"), m_Bold, INDENT_ONE, NO_NEWLINE);
            // A ghost repository shows its WWN under the repository label. A repository that is
            // not found is only traced.
            insert(((GhostVolumeInfo)repositoryVolObject).getWorldWideNameString(), m_Normal, NO_INDENT, ADD_NEWLINE);
        }
        else
        {
            //if we couldnt find the repository object notify through trace file.
            Trace.println(14, "buildSnapshotFailedInfo was unable to find repository information.");  
        }
    }

    /**
    * Builds the detailed Information for the Snapshot Feature
    *
    * @param premium   the snapshot premium feature.
    */
    public void buildSnapshotFeatureInfo(PremiumFeature premium)
    {
        // The state line is always present for this feature.
        insert(RecGuruResource.getString("FEATURE_STATE"), m_Bold, NO_INDENT, NO_NEWLINE);

        // The premium feature fields are not consulted; the state always shows FEATURE_DISABLED.
        insert(RecGuruResource.getString("FEATURE_DISABLED"),
                     m_Normal, NO_INDENT, ADD_NEWLINE);
    }

    /**
    * Build tray conflict information for trays which are in the same slot with the same ID.
    *
    * @param trayRefList  the list of conflicting trays
    */
    public void buildTrayConflictInfo(TrayRefList trayRefList)
    {
        //trayinfo associated with the faulty tray
        Tray trayInfo;

        //getThetrayRef from the list
        TrayRef[] trayRef = trayRefList.getTrayRef();
  
        //get the trayInfo associated with the faulty tray
        if(trayRef[0] == null)
        {
            //if the trayInfo was not found exit
            Trace.println(14, "Exiting from buildTrayConflictInfo because the trayInfo was not found.");
            // A null first entry stops the method before anything is written.
            return;
        }
   
        // Only the first tray in the list is looked up, and only its id is shown.
        trayInfo = m_StorageArrayInfo.getTrayInfoFor(trayRef[0]);
        //insert label for ID
        insert(RecGuruResource.getString("TRAY_ID_LABEL"), m_Bold, INDENT_ONE, NO_NEWLINE);

        //insert the used id for this tray
        insert(Integer.toString(trayInfo.getTrayId()), m_Normal, NO_INDENT, ADD_NEWLINE);
    }

    /**
    *
    * Builds the detailed info specific to a tray and the ESM specific information.
    *
    * @param trayRef reference to the tray which has an incorrect ESM.
    */
    public void buildTrayESMInfo(TrayRef trayRef)
    {
        //trayInfo for the faulty tray
        zaltevo.v0830api00.sam.jal.TrayInfo trayInfo;

        //the tray ref for the trayRef
        ManagementObjectReference trayManagementRef;

        //componenInfo object
        ComponentInfo [] componentInfo;

        //get an array of all the componenInfo objects
        componentInfo = m_StorageArrayInfo.getComponentInfos();

        //return the trayManagementRef for the trayRef
        trayManagementRef = new ManagementObjectReference(trayRef.getRefToken());

        //get the trayInfo for the trayRef
        trayInfo = m_StorageArrayInfo.getTrayInfoFor(trayRef);
        
        // trayManagementRef is built from the same ref token, so ESM components are matched to
        // this tray by reference equality, not by tray id.
        if(trayInfo == null)
        {
            Trace.println(14, "buildTrayESMInfo: the trayInfo was not found.");
            return;
        }

        //insert the tray label information
        insert(RecGuruResource.getString("TRAY_LABEL"), m_Bold, INDENT_ONE, NO_NEWLINE);

        //insert the tray label string
        insert(buildTrayString(trayInfo), m_Normal, NO_INDENT, ADD_NEWLINE);

        //get the componentInfo for the ESM in the tray with the ESM that needs updating
        for(int i = 0; i < componentInfo.length; i++)
        {
            //get the component type
            int compType = componentInfo[i].getComponentData().getComponentType().getValue();

            //confirm that the component type is an ESM
            if(compType == 5)
            {
                //get the tray ref for the componentInfo
                 ManagementObjectReference componentTray = (componentInfo[i].getLocationInfo()).getTrayInfo().getReference();
            
                //if the references match then we have the component in the correct tray
                if(componentTray.equals(trayManagementRef))
                {
                    //obtain the ESMInfo object for this esm component
                    ESMInfo esmInfo = componentInfo[i].getComponentData().getEsm();

                    //insert the location label of the esm
                    insert(RecGuruResource.getString("LOCATION_LABEL"), m_Bold, INDENT_TWO, NO_NEWLINE);

                    //only this tray type reports the left or right location of the ESM
                    if(trayInfo.getType().getValue() == 6)
                    {
                        // Only for tray type 6 is the ESM slot number read as left or right. Other
                        // tray types always show ESM_LOCATION_UNKNOWN.
                        String locationData;
                        
                        // Slot 1 maps to LOCATION_LEFT and slot 2 to LOCATION_RIGHT.
                        int physicalSlot = componentInfo[i].getPhysicalLocation().getSlot();
                        switch(physicalSlot)
                        {
                            case LOCATION_LEFT:
                            {
                                locationData = RecGuruResource.getString("ESM_LOCATION_LEFT");
                                insert(locationData, m_Normal, NO_INDENT, ADD_NEWLINE);
                            }
                            break;
                            case LOCATION_RIGHT:
                            {
                                locationData = RecGuruResource.getString("ESM_LOCATION_RIGHT");
                                insert(locationData, m_Normal, NO_INDENT, ADD_NEWLINE);
                            }
                            break;
                            // Any other slot shows the unknown text, and the slot and component
                            // reference are traced.
                            default:
                            {
                                locationData = RecGuruResource.getString("ESM_LOCATION_UNKNOWN");
                                insert(locationData, m_Normal, NO_INDENT, ADD_NEWLINE);
                                //we should put an error msg in trace
                                Trace.println(14, "Error - Invalid slot number for ESM! Slot number = " + Integer.toString(componentInfo[i].getPhysicalLocation().getSlot()) + " ESM component reference = " + componentInfo[i].getComponentRef());
                            }
                            break;
                        }
                    }
                    else
                    {
                        String locationData = RecGuruResource.getString("ESM_LOCATION_UNKNOWN");
                        insert(locationData, m_Normal, NO_INDENT, ADD_NEWLINE);
                    }

                    //Insert the Version Label
                    insert(RecGuruResource.getString("VERSION_LABEL"), m_Bold, INDENT_THREE, NO_NEWLINE);
                    // A version line follows each ESM found in the tray, so a tray with two ESMs
                    // gives two location-and-version blocks.
                    insert(esmInfo.getSoftwareVersion(), m_Normal, NO_INDENT, ADD_NEWLINE);
                }
            }
        } 
    }

    /**
    *
    * Builds the detailed information for a tray which is mis-indicated.
    *
    * @param trayRef reference to the tray which has the wrong id set.
    */
    public void buildTrayInfo(TrayRef trayRef)
    {
        //trayInfo for the faulty trayRef
        zaltevo.v0830api00.sam.jal.TrayInfo trayInfo;

        //get the TrayInfo for the TrayRef.
        trayInfo = m_StorageArrayInfo.getTrayInfoFor(trayRef);

        //if the trayInfo was not found exit with an error message
        if(trayInfo == null)
        {
            // As in buildTrayConflictInfo's caller paths, the error text is written without a line
            // end.
            insert(RecGuruResource.getString("DETAILED_INFO_ERROR"), m_Normal, NO_INDENT, NO_NEWLINE);
            Trace.println(14, "Exiting from buildTrayInfo because the trayInfo was not found.");
            return;
        }

        //insert tray label
        insert(RecGuruResource.getString("TRAY_LABEL"), m_Bold, INDENT_ONE, NO_NEWLINE);
        //build and insert tray label string
        insert(buildTrayString(trayInfo), m_Normal, NO_INDENT, ADD_NEWLINE);
    }

    /**
    *
    * build the entire tray label string.
    *
    * @param trayInfo the trayInfo for the tray for which we building tray string
    */
    private String buildTrayString(zaltevo.v0830api00.sam.jal.TrayInfo trayInfo)
    {
        int trayId;
        int trayType;
        int numDriveSlots;
        int numControllerSlots;

        // The id is put into m_OneArgument once, and every branch that formats DRIVE_TRAY_ID reads
        // it from there.
        trayId = trayInfo.getTrayId();

        //set up tray id for formatting
        m_OneArgument[0] = Integer.toString(trayId);

        //get the type of the tray
        trayType = trayInfo.getType().getValue();
        
        // Tray type table: 1 and 7 give the controller tray label, 2 and 6 a drive tray, 5 is
        // decided by slot counts, 4 gives PCI_RAID_LABEL, 3 gives the controller-drive tray label,
        // and any other value gives UNABLE_TO_OBTAIN_INFO. m_OneArgument already holds the tray id
        // for the branches that format it.
        switch(trayType)
        {
            // Both type codes return the controller tray label with no tray id.
            case 1:
            case 7:
            {
                //get the label for the controller tray.
                //only instance in which we do not want to include a tray id in the tray label.
                return RecGuruResource.getString("CTL_TRAY");
            }

            // A tray id of -1 is shown as a plain drive tray, without a number.
            case 2:
            case 6:
            {
                //trays with id -1 are shown without a tray id
                if(trayId == -1)
                {
                    //insert label indicating it is a drive tray
                    return RecGuruResource.getString("DRIVE_TRAY");
                }
                else
                {
                    //insert the tray id 
                    return MessageFormat.format(RecGuruResource.getString("DRIVE_TRAY_ID"),m_OneArgument); 
                }
            }
            
            //generic tray, described by its slots.
            case 5:
            {
                // For generic tray type 5, the label comes from the slot counts. Drive and
                // controller slots give the controller-drive label. Drive slots only give a drive
                // tray with its id, or the plain drive tray label for id -1. Controller slots only
                // give CTL_TRAY. Neither gives a drive tray with its id. For example, 12 drive
                // slots and 2 controller slots give CONTROLLER_DRIVE_TRAY_LABEL.
                numDriveSlots = trayInfo.getNumDriveSlots();
                numControllerSlots = trayInfo.getNumControllerSlots();
                
                //if the tray has drive slots
                if( numDriveSlots > 0)
                {
                    
                    //if there are valid controller slots then this is a controller drive tray
                    if(numControllerSlots > 0)
                    {
                        //This drive tray is where the controllers are located
                        return RecGuruResource.getString("CONTROLLER_DRIVE_TRAY_LABEL");
                    }
                    //if there aren't any controller slots then this is just a drive tray
                    else
                    {
                        // The trace text names getTrayStringForRef, the usual caller of this
                        // method.
                        if(trayId == -1)
                        {
                            Trace.println(14, "getTrayStringForRef: Invalid tray id.");
                            //insert label for the drive tray
                            return RecGuruResource.getString("DRIVE_TRAY");
                        }
                        
                        //insert the tray id 
                        return MessageFormat.format(RecGuruResource.getString("DRIVE_TRAY_ID"),m_OneArgument); 
                    }
                } 
                //if this is a CTL_TRAY then we hit this block of code
                else
                {

                    // This branch has no -1 check, so a tray with no slots of either kind is
                    // formatted with whatever id it reports.
                    if(numControllerSlots > 0)
                    {
                        //insert the label for controller trays
                        return RecGuruResource.getString("CTL_TRAY");
                    }
                    else
                    {
                        //tray without drive or controller slots.
                        Trace.printf(14, "buildTrayString: generic tray drive slot %d generic tray controller slot %d\n", new Integer(numDriveSlots), new Integer(numControllerSlots));

                        //display this as a regular drive tray
                        return MessageFormat.format(RecGuruResource.getString("DRIVE_TRAY_ID"),m_OneArgument); 
                    }
                }
            }
            
            // A PCI RAID tray is shown by its label only, without an id.
            case 4:
            {
                //insert the label for the PCI RAID tray
                return RecGuruResource.getString("PCI_RAID_LABEL");                
            }

            //the controller drive tray
            case 3:
            {
                //insert the label for the controller drive tray
                return RecGuruResource.getString("CONTROLLER_DRIVE_TRAY_LABEL");
            }
            //unknown tray type
            default:
            {   //log the error
                // Unknown tray types return UNABLE_TO_OBTAIN_INFO, which the caller inserts as the
                // tray text.
                Trace.println(14, "buildTrayString: Unknown tray type.");
                
                //return the error in the components tray string
                return RecGuruResource.getString("UNABLE_TO_OBTAIN_INFO");        
            }
        }
    }

    /**
    *
    * Builds the specific information for unknown failure types
    * Basically this is an order number for the failure type.
    *
    * @param failureType the failureType value
    */
    public void buildUnknownInfo(int failureType)
    {
        //insert an order number relating to the failure type. 
        insert(RecGuruResource.getString("FAILURE_TYPE"), m_Bold, NO_INDENT, NO_NEWLINE);
        // The raw failure type value, in decimal, is the only detail shown.
        insert(Integer.toString(failureType), m_Normal, NO_INDENT, ADD_NEWLINE);
    }

    /**
    *
    * Builds the specific information for the Volume Group.
    *
    * @param volumeGroupRef volume group reference for which we are building detailed info
    * @param driveFailureType indicates whether failed drives or pfa drives are listed.
    * @param failureType the type of failure which we are building information for.
    */
    public void buildVolumeGroupInfo(VolumeGroupRef volumeGroupRef, int driveFailureType, int failureType)
    {
        String volumeVector;
        String raidLevel;
        String volGroupStatus;

        // Computed before anything is inserted. If the group has no volumes, this is an empty
        // string and the Volumes line shows only its label.
        volumeVector = buildVolumeListString(volumeGroupRef);

        // Get volumegroupInfo from the ref
        VolumeGroup volumeGroupInfo = m_StorageArrayInfo.getVolumeGroupInfoFor(volumeGroupRef);

        // volumeGroupRef must resolve, because the RAID level is read without a null check.
        raidLevel = Integer.toString((volumeGroupInfo.getRaidLevel()).getValue());

        // Computed before any insert, the same way as the volume list.
        volGroupStatus = buildVolumeGroupStatusString(volumeGroupRef);

        //insert volume group information
        insert(RecGuruResource.getString("VOLUME_GROUP"), m_Bold, NO_INDENT, NO_NEWLINE);
        String sequence = getVolumeGroupSequenceString(volumeGroupRef);
        insert(sequence, m_Normal, NO_INDENT, ADD_NEWLINE);
        
        //Insert RaidLevel information
        insert(RecGuruResource.getString("RAID_LEVEL"), m_Bold, INDENT_ONE, NO_NEWLINE);
        insert(raidLevel, m_Normal, NO_INDENT, ADD_NEWLINE);
        // Tray and slot lines for the group's failed, removed or pfa drives go between the RAID
        // level and the volume list.
        insertVolumeGroupTrayInfo(volumeGroupRef, driveFailureType);
    
        //show the volume list depending upon the volume type.
        switch(failureType)
        {
             // Only these four failure types split the affected volumes into lists by type. Every
             // other failure type falls to default and shows the single flat list from
             // buildVolumeListString.
             case 15:
             case 17:
             case 20:
             case 24:
             {
                //build the volume list based on volume type.
                buildVolumeTypeLists(volumeGroupRef);

                //if this is not a simple case we must insert the proper information  
                //if we have no standard volumes then it doesn't make sense to indicate it as a type
                if(!m_IsOnlyStandardVols)
                {
                    //insert header for the lists of volumes based on type
                    insert(RecGuruResource.getString("AFFECTED_VOLUMES"), m_Bold, INDENT_ONE, ADD_NEWLINE);

                    //show all the affected volumes in the volume group with indication to type

                    //insert standard volumes with label
                    if(!(m_StandardList.length() == 0))
                    {
                        // Each category is printed only when its list is non-empty, so a group
                        // with standard and snapshot volumes shows just those two lines.
                        insert(RecGuruResource.getString("STANDARD_TYPE"), m_Bold, INDENT_TWO, NO_NEWLINE);
                        insert(m_StandardList, m_Normal, NO_INDENT, ADD_NEWLINE);
                    }

                    //insert primaries with label if present
                    if(!(m_PrimaryList.length() == 0))
                    {
                        insert(RecGuruResource.getString("PRIMARY_TYPE"), m_Bold, INDENT_TWO, NO_NEWLINE);
                        insert(m_PrimaryList, m_Normal, NO_INDENT, ADD_NEWLINE);
                    }

                    //insert secondaries with label if present
                    if(!(m_SecondaryList.length() == 0))
                    {
                        insert(RecGuruResource.getString("SECONDARY_TYPE"), m_Bold, INDENT_TWO, NO_NEWLINE);
                        insert(m_SecondaryList, m_Normal, NO_INDENT, ADD_NEWLINE);
                    }

                    //mirror repositories if present in the volume group
                    if(!(m_MirrorReposList.length() == 0))
                    {
                        insert(RecGuruResource.getString("MIRROR_REPOS_TYPE"), m_Bold, INDENT_TWO, NO_NEWLINE);
                        insert(m_MirrorReposList, m_Normal, NO_INDENT, ADD_NEWLINE);
                    }

                    //snapshots if present in the volume group
                    if(!(m_SnapshotList.length() == 0))
                    {
                        insert(RecGuruResource.getString("SNAPSHOT_TYPE"), m_Bold, INDENT_TWO, NO_NEWLINE);
                        insert(m_SnapshotList, m_Normal, NO_INDENT, ADD_NEWLINE);
                    }
                
                    //snapshot repository
                    if(!(m_SnapshotReposList.length() == 0))
                    {
                        insert(RecGuruResource.getString("SNAPSHOT_REPOS_TYPE"), m_Bold, INDENT_TWO, NO_NEWLINE);
                        insert(m_SnapshotReposList, m_Normal, NO_INDENT, ADD_NEWLINE);
                    }

               }
               //only standard volumes, so list them without types
               else
               {
                    //insert volumes friendly label
                    insert(RecGuruResource.getString("VOLUMES"), m_Bold, INDENT_ONE, NO_NEWLINE);
                    //Insert volume Vector information
                    insert(volumeVector, m_Normal, NO_INDENT, ADD_NEWLINE);
                }
            }
            break;
            
            // The flat list is used for every failure type not listed above.
            default:
            {
                //insert volumes friendly label
                insert(RecGuruResource.getString("VOLUMES"), m_Bold, INDENT_ONE, NO_NEWLINE);
                //Insert volume Vector information
                insert(volumeVector, m_Normal, NO_INDENT, ADD_NEWLINE);
              
            }
        }

        //insert the status label
        insert(RecGuruResource.getString("STATUS"), m_Bold, INDENT_TWO, NO_NEWLINE);
        //insert status info
        insert(volGroupStatus, m_Normal, NO_INDENT, ADD_NEWLINE);
    }

    /**
    *
    * Builds the volume status string for a volume group based on the overall volumegroup status.
    *
    * @param volumeGroupRef  The volumeGroup with a problem on it for which we are building a volume group status string
    */
    private String buildVolumeGroupStatusString(VolumeGroupRef volumeGroupRef)
    {
        // Returns SPACE, not null, when the group or its volumes are missing, so the status line
        // always has text.
        String vgStatStg = null;

        //get the volumeGroupInfo for the vgRef
        VolumeGroup vgInfo = m_StorageArrayInfo.getVolumeGroupInfoFor(volumeGroupRef);
      
        // A missing group gives the SPACE string, not the error text.
        if(vgInfo == null)
        {
            Trace.println(14, "Exiting from buildVolumeGroupStatusString, the volumeGroupInfo was not found.");
            return RecGuruResource.getString("SPACE");
        }

        //if the volGroup is offline then we can just return offline as the status
        if(vgInfo.getOffline())
        {
            // An offline group reports OFFLINE without its volumes being looked up.
            return RecGuruResource.getString("OFFLINE");
        }
        
        //if not offline we want to get the volume list in order to get the volume status
        VolumeInfo[] volumeInfoVector = m_StorageArrayInfo.getVolumeInfosInVolGroup(volumeGroupRef);
        
        //first volume is representative
        if(volumeInfoVector.length > 0)
        {
            //take the volume status of the first volume
            vgStatStg = volumeStatusToString(volumeInfoVector[0].getStatus());
        }
        else
        {
            // A group with no volumes gets the SPACE string.
            vgStatStg = RecGuruResource.getString("SPACE");
        }

        //return the volume group status string
        return vgStatStg;
    }

    /**
    *
    * Builds the specific information for the VolumeFail
    *
    * @param volumeRef  the volumeInfo with a problem on it 
    */
    public void buildVolumeInfo(VolumeRef volumeRef)
    {
        //the status associated with the VolumeInfo.
        String status;
    
        //get the volumeInfo
        VolumeInfo volumeInfo = m_StorageArrayInfo.getVolumeInfoFor(volumeRef);

        //get the status string
        status = volumeStatusToString(volumeInfo.getStatus());

        //insert volume group information
        insert(RecGuruResource.getString("VOLUME_GROUP"), m_Bold, NO_INDENT, NO_NEWLINE);
        // The volume group line uses the sequence number of the volume's own group.
        String sequence = getVolumeGroupSequenceString(volumeInfo.getVolumeGroupRef());
        insert(sequence, m_Normal, NO_INDENT, ADD_NEWLINE);
    
        //get the information about the tray this volumeInfo resides in.
        insertVolumeGroupTrayInfo(volumeInfo.getVolumeGroupRef(), NO_DRIVES_ASSOCIATED);

        //insert volume name information.
        insert(RecGuruResource.getString("VOLUMES"), m_Bold,INDENT_ONE, NO_NEWLINE);
        insert(volumeInfo.getUserAssignedLabel(), m_Normal, NO_INDENT, ADD_NEWLINE);

        //insert raid level information
        insert(RecGuruResource.getString("RAID_LEVEL"), m_Bold, INDENT_TWO, NO_NEWLINE);
        // The RAID level is taken from the volume itself, not from its group.
        insert(Integer.toString((volumeInfo.getRaidLevel()).getValue()), m_Normal, NO_INDENT, ADD_NEWLINE);

        //insert the statuts information
        insert(RecGuruResource.getString("STATUS"), m_Bold, INDENT_TWO, NO_NEWLINE);
        insert(status, m_Normal, NO_INDENT, ADD_NEWLINE);
     }

    /**
    *
    * builds a comma separated list of the names of the volumes in the volume group. 
    *
    * @param volumeGroupRef The volume group whose volumes we want to transform to a "friendly name" string.
    */
    private String buildVolumeListString(VolumeGroupRef volumeGroupRef)
    {   
        // Builds a comma-separated list of every volume in the group, in the order the storage
        // array info returns them.
        VolumeInfo[] volumeInfoArray;
        String nextVolName;
        // This method uses its own argument array, so it does not disturb m_OneArgument.
        String[] oneArguments = new String[1];
        String volInfoString = new String();

        //get the volumeList
        volumeInfoArray = m_StorageArrayInfo.getVolumeInfosInVolGroup(volumeGroupRef);

        for (int i = 0; i < volumeInfoArray.length; i++)
        {
            //get volume name from the volume reference
            nextVolName = volumeInfoArray[i].getUserAssignedLabel();

            //if the volume name is empty get the "Unnamed Volume" label.
            if(nextVolName.length() == 0)
            {
                // An empty name is replaced with the UNNAMED_VOLUME label. getUserAssignedLabel
                // must not return null, because its length is read.
                nextVolName = nextVolName.concat(RecGuruResource.getString("UNNAMED_VOLUME"));
            }

            //The first one we run into is added without any commas or extra spaces.
            if (volInfoString.length() == 0)
            {
                volInfoString = volInfoString.concat(nextVolName);
            }

            //after the first one the volume names are displayed separated by a comma and space.
            else
            {
                oneArguments[0] = nextVolName;
                // For example, volumes "a", "" and "c" give "a", then UNNAMED_VOLUME and "c", each
                // formatted through COMMA_SPACE_ARG.
                nextVolName = MessageFormat.format(SamResource.getGlobalString("COMMA_SPACE_ARG"),oneArguments);
                volInfoString = volInfoString.concat(nextVolName);
            }
        }    
      
        // An empty group gives an empty string.
        return volInfoString;
    }

    /**
    * builds the names of the volumes in the volume group into their individual categories (standard, primary, secondary)
    * 
    * @param volumeGroupRef reference to the volume group for which we wish to get a volume list.
    */
    private void buildVolumeTypeLists(VolumeGroupRef volumeGroupRef)
    {
        //the array of all volumes in the volumeGroup
        VolumeInfo[] volumeInfoArray;
        //the label for each volume
        String volLabel;
        //the type of the volume
        int volType;
        //number of non-standard volumes present in volume group.
        int numNonStandardVols = 0;
    
        // Clears the list fields, then appends to them. Each label joins exactly one list, chosen
        // by its volume type.
        m_StandardList = "";
        m_PrimaryList = "";
        m_SecondaryList = "";
        m_MirrorReposList = "";
        m_SnapshotList = "";
        m_SnapshotReposList = "";
        m_IsOnlyStandardVols = false;
        volumeInfoArray = m_StorageArrayInfo.getVolumeInfosInVolGroup(volumeGroupRef);

        //for each volume in the volume group 
        for(int i = 0; i < volumeInfoArray.length; i++)
        {
            // Empty names are shown with the UNNAMED_VOLUME label, the same as in the flat list.
            volLabel = (volumeInfoArray[i]).getUserAssignedLabel();

            //if the volume Label is empty then get its unnamed label
            if (volLabel.length() == 0)
            {
                // The unnamed label is what gets joined and printed.
                volLabel = RecGuruResource.getString("UNNAMED_VOLUME");
            }

            //get the type of the volume
            volType = (volumeInfoArray[i]).getVolumeType();

            //based on the type add volume to appropriate string
            switch(volType)
            {
                
                // Standard volumes are listed but not counted, so a group holding only standard
                // volumes ends with a count of 0.
                case STANDARD_VOLUME:
                {
                    //if this is the first value in the list add the volume name
                    if(m_StandardList.length() == 0)
                    {
                        m_StandardList = volLabel;
                    }
                    //if this is not the first value in the list then add it then a comman and a space before the volume name.
                    else
                    {
                        m_OneArgument[0] = volLabel;
                        //format the message
                        String newString = MessageFormat.format(SamResource.getGlobalString("COMMA_SPACE_ARG"),m_OneArgument);

                        //add the volume to the list of standard volumes
                        m_StandardList = m_StandardList + newString;
                    }
                }
                break;

                //if Primary
                case RVM_PRIMARY_VOLUME:
                {
                    // Every non-standard type increments the count used for m_IsOnlyStandardVols.
                    numNonStandardVols += 1;    
        
                    //if this is the first value in the list add the volume name
                    if(m_PrimaryList.length() == 0)
                    {
                        m_PrimaryList = volLabel;
                    }
                    //if this is not the first value in the list then add it then a comman and a space before the volume name.
                    else
                    {
                        m_OneArgument[0] = volLabel;
                        //format the message
                        String newString = MessageFormat.format(SamResource.getGlobalString("COMMA_SPACE_ARG"),m_OneArgument);

                        //add the volume to the list of primary volumes
                        m_PrimaryList = m_PrimaryList + newString;
                    }
                }
                break;

                //if Snapshot Repository
                case SNAP_REPOS_VOLUME:
                {
                    numNonStandardVols += 1;

                    //if this is the first value in the list add the volume name
                    if(m_SnapshotReposList.length() == 0)
                    {
                        m_SnapshotReposList = volLabel;
                    }
                    //if this is not the first value in the list then add it then a comman and a space before the volume name.
                    else
                    {
                        m_OneArgument[0] = volLabel;
                        //format the message
                        String newString = MessageFormat.format(SamResource.getGlobalString("COMMA_SPACE_ARG"),m_OneArgument);

                        //add the volume to the list of snapshot repository volumes
                        m_SnapshotReposList = m_SnapshotReposList + newString;
                    }
                }
                break;
                
                //if the volume is a snapshot
                case SNAPSHOT_VOLUME:
                {
                    numNonStandardVols += 1;

                    //if this is the first value in the list add the volume name
                    if(m_SnapshotList.length() == 0)
                    {
                        m_SnapshotList = volLabel;
                    }
                    //if this is not the first value in the list then add it then a comman and a space before the volume name.
                    else
                    {
                        m_OneArgument[0] = volLabel;
                        //format the message
                        String newString = MessageFormat.format(SamResource.getGlobalString("COMMA_SPACE_ARG"),m_OneArgument);

                        //add the volume to the list of snapshot volumes
                        m_SnapshotList = m_SnapshotList + newString;
                    }
                }
                break;

                //if the volume is a mirror repository
                case RVM_METADATA_VOLUME:
                {
                    numNonStandardVols += 1;

                    //if this is the first value in the list add the volume name
                    if(m_MirrorReposList.length() == 0)
                    {
                        m_MirrorReposList = volLabel;
                    }
                    //if this is not the first value in the list then add it then a comman and a space before the volume name.
                    else
                    {
                        m_OneArgument[0] = volLabel;
                        //format the message
                        String newString = MessageFormat.format(SamResource.getGlobalString("COMMA_SPACE_ARG"),m_OneArgument);

                        //add the volume to the list of mirror repository volumes
                        m_MirrorReposList = m_MirrorReposList + newString;
                    }
                }
                break;

                //if the volume is a mirror secondary
                case RVM_SECONDARY_VOLUME:
                {
                    numNonStandardVols += 1;
                    
                    //if this is the first value in the list add the volume name
                    if(m_SecondaryList.length() == 0)
                    {
                        m_SecondaryList = volLabel;
                    }
                    //if this is not the first value in the list then add it then a comman and a space before the volume name.
                    else
                    {
                        m_OneArgument[0] = volLabel;
                        //format the message
                        String newString = MessageFormat.format(SamResource.getGlobalString("COMMA_SPACE_ARG"),m_OneArgument);

                        //add the volume to the list of secondary volumes
                        m_SecondaryList = m_SecondaryList + newString;
                    }
                }
                break;

                // A volume type outside the six codes is added to no list and is not counted as
                // non-standard.
                default:
                {
                    Trace.println(14,"buildVolTypeLists - No hit on voltype check");
                }
                break;
            }
        }

        // Sets the flag to true only when no non-standard volume was counted. It was cleared
        // above. For example, two standard volumes and one snapshot give a count of 1.
        if(numNonStandardVols == 0)
        {
            Trace.printf(14, "nonStandardVol: 0x%x\n", new Integer(numNonStandardVols));
            m_IsOnlyStandardVols = true;
        }

        Trace.printf(14, "nonStandardVol: 0x%x\n", new Integer(numNonStandardVols));
    }

    /**
    *
    * Constructs the bold and normal styles that the DetailedInfo Document will use
    * to properly display detailed information
    *
    */
    protected void createDocumentStyles()
    {
        //Create main stuyle. The "Default" style is applied to all of the other stlyles
        // unless overridden locally.
        StyleContext context = StyleContext.getDefaultStyleContext();
        // m_Normal derives from the shared default style and m_Bold derives from m_Normal. A
        // change made to the normal style is therefore inherited by bold text.
        Style main = context.getStyle(StyleContext.DEFAULT_STYLE);

        //Normal document text.
        m_Normal = addStyle("normal", main);

        //Bold document text.
        m_Bold = addStyle("bold", m_Normal);
        // Bold differs from normal only in this attribute.
        StyleConstants.setBold(m_Bold, true);
    }

    /**
    * Finds the failed components whose componentType is passed in.
    *
    * @param componentType the type of the component which is faulted.
    */
    private Vector findComponentFailures(int componentType)
    {
        // Collects the refs of components of one type whose status value is 5 or 7, in array
        // order.
        ComponentInfo[] componentInfoArray;
        Vector componentReferenceVector;
        int componentTypeIndex;

        // An empty vector means no matching faulted component. The caller then writes nothing for
        // this failure.
        componentReferenceVector = new Vector();

        //get the component information for the storage array
        componentInfoArray = m_StorageArrayInfo.getComponentInfos();

        for(int i = 0; i < componentInfoArray.length; i++)
        {
            // The type code is compared with the caller's argument. It is unrelated to the failure
            // type number.
            componentTypeIndex = (componentInfoArray[i].getComponentData()).getComponentType().getValue();

            //get the failure status
            int faultStatus = (componentInfoArray[i].getStatus()).getValue();

            //get the componentRef out of the componentInfoArray that has a failure status
            if((componentTypeIndex == componentType) && (faultStatus == 5 || faultStatus == 7))
            {
                // The ref is stored, not the info object, and the builders resolve it again.
                componentReferenceVector.addElement(componentInfoArray[i].getComponentRef());
            } 
        } 

        // An empty vector is returned if nothing matches.
        return componentReferenceVector;       
    }

    /**
    *
    * Builds the label of the component on which a GBIC or SFP is mounted.
    * 
    * @param componentInfo the component found at the mount point for the SFP/GBIC
    */
    private String getAttachedComponent(ComponentInfo componentInfo)
    {
        //determined by the type of the component.
        String attachedComponentLabel;
        // Stays ATTACHED_TO_UNKNOWN for any component type, slot or minihub type not matched
        // below.
        attachedComponentLabel = RecGuruResource.getString("ATTACHED_TO_UNKNOWN");

        //the component type as 
        int componentType = (componentInfo.getComponentData()).getComponentType().getValue();

        switch (componentType)
        {
            //ESM
            case 5:
            {
                //Distinguish the mount position of the esm by the slot number.
                int slotNumber = componentInfo.getPhysicalLocation().getSlot();

                // ESM slots 1 and 2 map to the left and right attachment labels. Any other slot
                // keeps the unknown label.
                switch(slotNumber)
                {
                    case LOCATION_LEFT:
                    {
                        attachedComponentLabel = RecGuruResource.getString("AT_ESM_LEFT");
                    }
                    break;
                    case LOCATION_RIGHT:
                    {
                        attachedComponentLabel = RecGuruResource.getString("AT_ESM_RIGHT");
                    }
                    break;
                    default:
                    {
                    }
                }
            }
            break;

            //miniHub
            case 7:
            {
                // For minihubs, host type 1 names the parent controller's slot and the channel,
                // and drive type 2 names the channel.
                MinihubInfo miniHub = (componentInfo.getComponentData()).getMinihub();

                //get the type of miniHub 
                int miniHubType = ((miniHub.getMinihubData()).getMinihubType()).getValue();

                switch(miniHubType)
                {
                    //host miniHub
                    case 1:
                    {
                        //get the slot label for the controller on the other end of the miniHub
                        ControllerRef controllerRef = (miniHub.getMinihubData()).getParentController();
                        ControllerInfo controllerInfo = m_StorageArrayInfo.getControllerInfoFor(controllerRef);
                        int channel = miniHub.getChannel();

                        // Both arguments are set immediately before AT_HOST_MINIHUB is formatted.
                        m_TwoArguments[0] = controllerInfo.getControllerSlotName();
                        m_TwoArguments[1] = Integer.toString(channel);

                        //build the host miniHub label
                        attachedComponentLabel = MessageFormat.format(RecGuruResource.getString("AT_HOST_MINIHUB"),m_TwoArguments); 
                    }
                    break;

                    //drive miniHub
                    case 2:
                    {
                        // Only the channel is needed for the drive minihub label.
                        int channel = miniHub.getChannel();
                        m_OneArgument[0] = Integer.toString(channel);

                        //build the driveminiHub label
                        attachedComponentLabel = MessageFormat.format(RecGuruResource.getString("AT_DRIVE_MINIHUB"),m_OneArgument); 
                    }
                    break;
                    default:
                    {
                    }
                }
            }
            break;

            default:    
            {
        }
        }
        return attachedComponentLabel;
    }

    /**
    * Gets the component label from the ComponentRef
    *
    * @param componentRef the component ref for which we get the label.
    *
    */
    public String getComponentLabel(ComponentRef componentRef)
    {
        // Returns the DETAILED_INFO_ERROR text when the ref does not resolve, so callers can
        // insert the result directly.
        String componentLabel;

        //get the componentInfo for the component ref
        Component componentInfo = m_StorageArrayInfo.getComponentInfoFor(componentRef);

        // The failure is traced and the error text is returned instead of a label.
        if(componentInfo == null)
        {
            Trace.println(14, "Exiting from getComponentLabel because the componentInfo was not found.");
            return RecGuruResource.getString("DETAILED_INFO_ERROR");
        }

        //get the component type
        int componentType = (componentInfo.getComponentData()).getComponentType().getValue();

        // Maps component type codes to label keys. Unlisted codes give UNKNOWN_COMPONENT.
        switch (componentType)
        {
            case 1:
            {
                componentLabel = RecGuruResource.getString("FAN_LABEL");
            }
            break;

            case 2:
            {                                         
                componentLabel = RecGuruResource.getString("BATTERY_LABEL");
            }
            break;

            case 8:
            {
                componentLabel = RecGuruResource.getString("GBIC_LABEL");
            }
            break;

            case 7:
            {
                //is the miniHub a drive channel or a host channel
                int miniHubType = ((componentInfo.getComponentData()).getMinihub().getMinihubData()).getMinihubType().getValue();

                // Type 1 is shown as a host minihub. Any other type value, not just 2, gets the
                // drive minihub label.
                if(miniHubType == 1)
                {  
                    componentLabel = RecGuruResource.getString("HOST_MINI_HUB_LABEL");
                }
                else
                {
                    componentLabel = RecGuruResource.getString("DRIVE_MINI_HUB_LABEL");
                }
            }
            break;

            case 9:
            {
                componentLabel = RecGuruResource.getString("SFP_LABEL");
            }
            break;

            case 3:
            {   
                componentLabel = RecGuruResource.getString("POWER_SUPPLY_LABEL");
            }
            break;

            case 4:
            {
                componentLabel = RecGuruResource.getString("THERMAL_SENSOR_LABEL");
            }
            break;

            case 5:
            {
                componentLabel = RecGuruResource.getString("ESM_LABEL");
            }
            break;

            case 6:
            {
                componentLabel = RecGuruResource.getString("UPS_LABEL");
            }
            break;

            default:
            {
                componentLabel = RecGuruResource.getString("UNKNOWN_COMPONENT");
            }
        }
        return componentLabel;
    }

    /**
    * Retrieves a vector of hotspares references drives in the vol group with failures.
    *
    * @param volGroupRef ref for member of vol group that has the problem
    */
    private Vector getHotSpareList(VolumeGroupRef volGroupRef)
    {
        // Collects the refs of drives in the group whose spared-for ref is non-null. These are the
        // hot spares themselves, not the drives they replace.
        Vector hotSpareList = new Vector();

        //get the vector of driveRefs associated with this volume group.
        DriveInfo[] volGroupDriveVector = m_StorageArrayInfo.getDriveInfosInVolGroup(volGroupRef);

        //for each drive that references this volumeGroup
        for(int i = 0; i < volGroupDriveVector.length; i++)
        {
            //get the driveRef which this hotspare is actually for.
            DriveRef sparedForDriveRef = volGroupDriveVector[i].getSparedForDriveRef();

            //if the sparedFordriveRef points to an actual failed drive
            if(validRef(sparedForDriveRef))
            {
                // The spare's own ref is stored. buildHotSpareInfo reads its spared-for ref again
                // for the failed-drive line.
                hotSpareList.addElement(volGroupDriveVector[i].getDriveRef());
            }
        }       
        return hotSpareList;
    }

    /**
    * Determines the mirror pair associated with the volume ref and notifies user in HelpPanel 
    *
    * @param dualMirrorPrimary    mirror that triggered this problem
    */
    private void getMirrorPrimaryConflictInfo(DualMirrorPrimary dualMirrorPrimary)
    {
        // The proxy info must be stored in the field before buildMirrorRoleDetails runs, because
        // that method reads it.
        Object obj = null;

        Trace.println(14, "Inside getMirrorPrimaryConflictInfo");

        //get the mirrorProxy VolumeInfo for the mirror volume
        m_MirrorProxyInfo = m_StorageArrayInfo.getMirrorProxyVolumeInfoFor(dualMirrorPrimary.getMirrorVolume());
     
        //the base volume
        obj = m_MirrorProxyInfo.getBaseVolumeInfo();
        // The local role decides whether role details or the error text are written.
        buildMirrorRoleDetails(obj, m_MirrorProxyInfo.getLocalRole());
    }

    /**
    * Determines the mirror pair associated with the volume ref and notifies user in HelpPanel
    *
    * @param dualMirrorSecondary    mirror that triggered this problem
    */
    private void getMirrorSecondaryConflictInfo(DualMirrorSecondary dualMirrorSecondary)
    {
        Object obj = null;

        Trace.println(14, "Inside getMirrorSecondaryConflictInfo");

        //get the mirrorProxy VolumeInfo for the mirror volume
        m_MirrorProxyInfo = m_StorageArrayInfo.getMirrorProxyVolumeInfoFor(dualMirrorSecondary.getMirrorVolume());

        //the base volume
        obj = m_MirrorProxyInfo.getBaseVolumeInfo();

        //details about this volume group
        buildMirrorRoleDetails(obj, m_MirrorProxyInfo.getLocalRole());
    }

    /**
    * Determines the mirror pair associated with the volume ref and notifies user in HelpPanel
    *
    * @param mirrorUnsynchronized    mirror that triggered this problem
    */

    private void getMirrorUnsynchFailedInfo(MirrorUnsynchronized mirrorUnsynchronized)
    {
        // Unsynchronized mirrors use the full pair layout of buildMirrorDetails, not the shorter
        // role layout.
        Trace.println(14, "Inside getMirrorUnsynchFailedInfo");

        //the getmirror proxyvolume Info
        m_MirrorProxyInfo = m_StorageArrayInfo.getMirrorProxyVolumeInfoFor(mirrorUnsynchronized.getMirrorVolume()); 

        //the base volumeInfo usually the local volume
        Object obj = m_MirrorProxyInfo.getBaseVolumeInfo();

        //details about this volume group
        buildMirrorDetails(obj, m_MirrorProxyInfo.getLocalRole());
    }

       /**
    *
    * Determines the mirror pair associated with the volume ref and notifies why we could not connect
    *
    * @param noArray
    */
    public void getRemoteNoArrayInfo(RemoteVolNoArray noArray)
    {
        // All four remote-volume failures resolve the remote volume and share
        // buildRemoteVolErrorInfo.
        Trace.println(14,"Inside getRemoteNoArrayInfo");

        RemoteVolumeInfo remoteVolumeInfo = m_StorageArrayInfo.getRemoteVolumeInfoFor
                              (noArray.getRemoteVolume());
        //build the remote volume info
        buildRemoteVolErrorInfo(remoteVolumeInfo);
    }

    /**
    *
    * Determines the mirror pair associated with the volume ref and notifies why we could not connect
    *
    * @param noFabric
    */
    public void getRemoteNoFabricInfo(RemoteVolNoFabric noFabric)
    {
        Trace.println(14,"Inside getRemotenoFabricInfo");
        RemoteVolumeInfo remoteVolumeInfo = m_StorageArrayInfo.getRemoteVolumeInfoFor
                              (noFabric.getRemoteVolume());
        //build the remote volume error info
        buildRemoteVolErrorInfo(remoteVolumeInfo);
    }

    /**
    *
    * Determines the mirror pair associated with the volume ref and notifies why we could not connect
    *
    * @param noLUN
    */

    private void getRemoteNoLUNInfo(RemoteVolNoLUN noLUN)
    {
        // The trace text here names a different method than this one.
        Trace.println(14,"Inside buildMirrorRemoteNoLunInfo");
        RemoteVolumeInfo remoteVolumeInfo = m_StorageArrayInfo.getRemoteVolumeInfoFor
                          (noLUN.getRemoteVolume());
        //build the remote volume errorInfor
        buildRemoteVolErrorInfo(remoteVolumeInfo);
    }

    /**
    *
    * Determines the mirror pair associated with the volume ref and notifies why we could not connect
    *
    * @param wwnChangeFailed
    */
    private void getRemoteVolWWWChangeFailedInfo(RemoteVolWWNChangeFailed wwnChangeFailed)
    {
        Trace.println(14,"Inside buildMirrorRemoteWWWChangeFailed");
        RemoteVolumeInfo remoteVolumeInfo = m_StorageArrayInfo.getRemoteVolumeInfoFor
                                (wwnChangeFailed.getRemoteVolume());
        //build the remote volume error info
        buildRemoteVolErrorInfo(remoteVolumeInfo);
    }

    /**
    * obtain the tray string from the componentRef
    *
    * @param refObj
    * @param type                 type indicating what kind of information we need about the reference (drive, controller, component)
    *
    */ 
    private String getTrayStringForRef(SYMbolRef refObj, int type)
    {
        // type must match the ref's class: ComponentRef for COMPONENT, ControllerRef for
        // CONTROLLER, DriveRef for DRIVE. Otherwise the cast fails.
        ComponentInfo componentInfo;
        ControllerInfo controllerInfo;
        DriveInfo driveInfo;
        zaltevo.v0830api00.sam.jal.TrayInfo trayInfo;

        //if we are getting component information
        switch(type)
        {
            // Component lookups that fail return UNABLE_TO_OBTAIN_INFO, while controller and drive
            // lookups that fail return SPACE.
            case COMPONENT:
            {
                //get the componentInfo 
                componentInfo = m_StorageArrayInfo.getComponentInfoFor((ComponentRef)refObj);
                
                //if the componentInfo was not found return error string
                if(componentInfo == null)
                {
                    Trace.println(14, "getTrayStringForRef: unable to get component info.");
                    return RecGuruResource.getString("UNABLE_TO_OBTAIN_INFO");
                }

                //get the trayInfo associated with the component
                trayInfo = (componentInfo.getLocationInfo()).getTrayInfo();

                //if the trayInfo was not found return an error
                if(trayInfo == null)
                { 
                    Trace.println(14, "getTrayStringForRef: unable to get tray info.");
                    return RecGuruResource.getString("UNABLE_TO_OBTAIN_INFO");
                }
            }
            break;
           
            // A missing controller or tray yields SPACE, so the tray line shows its label with
            // blank text.
            case CONTROLLER:
            {   
                //get the controllerInfo 
                controllerInfo = m_StorageArrayInfo.getControllerInfoFor((ControllerRef)refObj);

                //if the controllerInfo was not found
                if(controllerInfo == null)
                {
                    return RecGuruResource.getString("SPACE");     
                }

                //get the trayInfo associated with the controller
                trayInfo = (controllerInfo.getLocationInfo()).getTrayInfo();

                //if the trayInfo was not found
                if(trayInfo == null)
                {
                    return RecGuruResource.getString("SPACE");
                }
            }
            break;
            
            case DRIVE:
            {
                //get the driveInfo
                driveInfo = m_StorageArrayInfo.getDriveInfoFor((DriveRef)refObj);

                //if the driveInfo was not found
                if(driveInfo == null)
                {
                    return  RecGuruResource.getString("SPACE");
                }

                //get the trayInfo associated with the drive
                trayInfo = (driveInfo.getLocationInfo()).getTrayInfo();

                //if the trayInfo was not found return an error
                if(trayInfo == null)
                { 
                    return  RecGuruResource.getString("SPACE");
                }
            }
            break;    

            // Any other mode code returns SPACE without a lookup.
            default:
            {
                //unknown location
                return  RecGuruResource.getString("SPACE");
            }
        }
        
        // Every path that does not return early sets trayInfo, so it is assigned here.
        return buildTrayString(trayInfo);
    }

    /**
    * 
    * Returns a string of the volume group sequence number
    *
    * @param volumeGroupRef    reference to the volume group
    * @return                  string containing the volume group sequence number
    */
    public String getVolumeGroupSequenceString(VolumeGroupRef volumeGroupRef)
    {
        VolumeGroup volumeGroupInfo;
        int sequenceNumber;
        String sequence;
    
        // volumeGroupRef must resolve, because the sequence number is read without a null check.
        volumeGroupInfo = m_StorageArrayInfo.getVolumeGroupInfoFor(volumeGroupRef);
        
        // The sequence number is the identifier shown wherever a volume group is named.
        sequenceNumber = volumeGroupInfo.getSequenceNum();
        
        sequence = Integer.toString(sequenceNumber);

        return sequence;
    }

    /**
    *
    * Inserts text with the given style and indentation into the document
    *
    * @param message the text to insert
    * @param style the style of the text
    * @param indentNum the number of indents before the text
    * @param addNewLine whether a line separator follows the text
    */
    private void insert(String message, Style style, int indentNum, boolean addNewLine)
    {
        // Every piece is appended at getLength(), so text always goes to the end of the document
        // in call order. A BadLocationException is only traced, which can leave a line with its
        // indent but without its text or line end.
        try
        {
            //insert an indentNum amount of indents 
            for(int i = 0; i < indentNum; i++)
            {
                // Indents always use the normal style, whatever style the message uses.
                insertString(getLength(), RecGuruResource.getString("DETAILED_INFO_INDENT"), m_Normal);
            }

            //insert the message
            insertString(getLength(), message, style);

            //insert a newline
            if(addNewLine)
            {
                // The line end is what buildHTMLDetailedInfo searches for when it turns lines into
                // <BR> breaks.
                insertString(getLength(), System.getProperty("line.separator"), m_Normal);
            }
        }
        catch(BadLocationException e)
        {
            // Only traced. The caller goes on inserting the next piece.
            Trace.println(14, "Cannot insert text into the detailed info document");
        }
    }

    /**
    *
    * Insert information about the location of the component.
    *
    * @param componentRef
    */
    private void insertLocation(ComponentRef componentRef)
    {
        //get the componentInfo from ref
        Component componentInfo = m_StorageArrayInfo.getComponentInfoFor(componentRef);

        //if the componentInfo is null nothing is inserted
        if(componentInfo == null)
        {
            // A missing component writes no location lines.
            Trace.println(14, "Exiting from getComponentLabel because the componentInfo was not found.");
            return;
        }

        //get the component type
        int componentType = (componentInfo.getComponentData()).getComponentType().getValue();

        // Only component types 5, 8 and 9, which getComponentLabel labels ESM, GBIC and SFP, get
        // location lines. Other types add nothing.
        switch (componentType)
        {
            //ESM
            case 5:
            {
                // Slots 1 and 2 map to ESM_LEFT and ESM_RIGHT. getAttachedComponent uses the
                // AT_ESM_ keys for the same slots.
                String locationString;

                //Distinguish the mount position of the esm by the slot number.
                int slotNumber = componentInfo.getPhysicalLocation().getSlot();
              
                //determine the location label 
                switch(slotNumber)
                {
                    case LOCATION_LEFT:
                    {
                        locationString = RecGuruResource.getString("ESM_LEFT");
                    }
                    break;

                    case LOCATION_RIGHT:
                    {
                        locationString = RecGuruResource.getString("ESM_RIGHT");
                    }
                    break;

                    default:
                    {
                        locationString = RecGuruResource.getString("LOCATION_UNKNOWN");
                    }
                    break;
                }

                //insert location's label
                insert(RecGuruResource.getString("LOCATION_LABEL"), m_Bold, INDENT_ONE, NO_NEWLINE);

                //insert component location
                insert(locationString, m_Normal, NO_INDENT, ADD_NEWLINE);        
            }
            break;

            //GBIC
            case 8:
            {   
                // Stays ATTACHED_TO_UNKNOWN unless the parent is a component (type 1) or a
                // controller (type 2) with a known GBIC type.
                String locationString = RecGuruResource.getString("ATTACHED_TO_UNKNOWN");
                ComponentInfo attachedComponentInfo;

                //get the componentInfo
                GBICInfo gbicInfo = (componentInfo.getComponentData()).getGbic();

                //get the parent data type
                int parentType = (gbicInfo.getParentData().getGbicParentType()).getValue();

                // Parent type 1 resolves the parent component through getAttachedComponent. Type 2
                // formats the controller's slot name.
                switch (parentType)
                {
                    //mounted on a component
                    case 1:
                    {
                        ComponentRef attachedComponentRef = gbicInfo.getParentData().getParentComponent();
                        attachedComponentInfo = m_StorageArrayInfo.getComponentInfoFor(attachedComponentRef);
                        locationString = getAttachedComponent(attachedComponentInfo);
                    }        
                    break;

                    //mounted on a controller
                    case 2:
                    { 
                        String gbicLabel;
                        
                        //get ControllerGbic info      
                        ControllerGBICInfo controlGbicInfo = gbicInfo.getParentData().getControllerGBICInfo();

                        //get controllerObj from controllerGBIC info
                        ControllerRef controllerRef = controlGbicInfo.getParentController();
                       
                        //get controlle info for the controllerRef
                        ControllerInfo controlObj = m_StorageArrayInfo.getControllerInfoFor(controllerRef);
                        // m_OneArgument is filled before the GBIC type switch, and both format
                        // calls below read it.
                        m_OneArgument[0] = controlObj.getControllerSlotName();

                        //get controller GBIC type for faulty GBIC
                        int controlGBICType = (controlGbicInfo.getControllerGBICType()).getValue();

                        // GBIC type 1 is host side and 2 is drive side. Any other value keeps the
                        // unknown attachment text.
                        switch (controlGBICType)
                        {
                            //host side
                            case 1:
                            {
                                gbicLabel = RecGuruResource.getString("AT_CONTROLLER_HOST");
                                locationString = MessageFormat.format(gbicLabel,m_OneArgument);
                            }
                            break;

                            //drive side
                            case 2:
                            {
                                gbicLabel = RecGuruResource.getString("AT_CONTROLLER_DRIVE");
                                locationString = MessageFormat.format(gbicLabel,m_OneArgument);
                            }
                            break;

                            default:
                            {
                            }
                        }
                    }
                    break;

                    default:
                    {
                        //For any other cases where we don't know what the component is, 
                        //we will leave the location label as attached to unknown component.
                        //This is our best guess.
                    }
                }

                //get the port number of the GBIC
                //check if its the inPort or the OutPort
                String gbicLocationString;

                // Port 1 is the in port and 2 the out port. Any other value gives
                // LOCATION_UNKNOWN. SFPs use the same keys.
                int portNumber = gbicInfo.getGbicPort().getValue();

                switch(portNumber)
                {
                    case 1:
                    {
                        //if this is the inPort
                        gbicLocationString = RecGuruResource.getString("GBIC_SFP_IN");
                    }
                    break;

                    case 2:
                    {   
                        //if this is the outPort
                        gbicLocationString = RecGuruResource.getString("GBIC_SFP_OUT");
                    }
                    break;
                    
                    default:
                    {   
                        //if we cannot determine the location of the gbic 
                        //the gbicLocationString==LOCATION_UNKNOWN   
                        gbicLocationString = RecGuruResource.getString("LOCATION_UNKNOWN");
                    }                   
                }

                //insert label and its gbic it is attached to.
                insert(RecGuruResource.getString("ATTACHED_TO_LABEL"), m_Bold, INDENT_ONE, NO_NEWLINE);
                insert(locationString, m_Normal, NO_INDENT, ADD_NEWLINE);        
            
                //insert location label and accompanying gbicLocationText
                insert(RecGuruResource.getString("LOCATION_LABEL"), m_Bold, INDENT_ONE, NO_NEWLINE);
                insert(gbicLocationString, m_Normal, NO_INDENT, ADD_NEWLINE);        
            }
            break;

            //SFP
            case 9:
            {
                // Only an SFP on a component parent is resolved. Every other parent keeps
                // ATTACHED_TO_UNKNOWN.
                String locationString = RecGuruResource.getString("ATTACHED_TO_UNKNOWN");
                ComponentInfo attachedComponentInfo;

                //get the componentInfo
                SFPInfo sfpInfo = (componentInfo.getComponentData()).getSfp();

                //get the SFPParentType enum
                int parentType = (sfpInfo.getParentData().getSfpParentType()).getValue();

                //only SFPs mounted on a component are resolved
                switch (parentType)
                {
                    // The parent component is described by getAttachedComponent, the same as for
                    // GBICs.
                    case 1:
                    {
                        ComponentRef attachedComponentRef = sfpInfo.getParentData().getParentComponent();
                        attachedComponentInfo = m_StorageArrayInfo.getComponentInfoFor(attachedComponentRef);
                        locationString = getAttachedComponent(attachedComponentInfo);
                    }        
                    break;

                    default:
                    {
                        //For any other cases where we don't know what the 
                        // component is, we will leave the location label 
                        //as attached to unknown component.  This is our 
                        //best guess.
                    }
                }

                //get the port number of the SFP
                
                String sfpLocationString;

                // Same port mapping as the GBIC branch.
                int portNumber = sfpInfo.getSfpPort().getValue();

                switch(portNumber)
                {
                    case 1:
                    {
                        //if this is the inPort
                        sfpLocationString = RecGuruResource.getString("GBIC_SFP_IN");
                    }
                    break;

                    case 2:
                    {   
                        //if this is the outPort
                        sfpLocationString = RecGuruResource.getString("GBIC_SFP_OUT");
                    }
                    break;
                    
                    default:
                    {   
                        //if we cannot determine the location of the sfp 
                        //the sfpLocationString==LOCATION_UNKNOWN   
                        sfpLocationString = RecGuruResource.getString("LOCATION_UNKNOWN");
                    }                   
                }

                //insert label and the component the sfp is attached to.
                insert(RecGuruResource.getString("ATTACHED_TO_LABEL"), m_Bold, INDENT_ONE, NO_NEWLINE);
                insert(locationString, m_Normal, NO_INDENT, ADD_NEWLINE);        
            
                //insert location label and accompanying sfpLocationText
                insert(RecGuruResource.getString("LOCATION_LABEL"), m_Bold, INDENT_ONE, NO_NEWLINE);
                insert(sfpLocationString, m_Normal, NO_INDENT, ADD_NEWLINE);        
            }
            break;

            // Other component types add nothing.
            default:
            {
            }
        }
    }

    /**
    *
    * Inserts the tray and affected drive slots of the Volume Group into the detailedInfo Area
    *
    * @param volumeGroupRef volumeGroup object for which we want to obtain tray information.
    * @param driveFailureType indicates whether failed drives or pfa drives are listed.
    */
    private void insertVolumeGroupTrayInfo(VolumeGroupRef volumeGroupRef, int driveFailureType)
    {
        // These are parallel vectors. Entry i of trayTypesVector is a tray, and entry i of
        // affectedDrivesInTrayVector is the text of slot numbers for that tray. Every add or set
        // must touch both at the same index, or the output below will pair trays with the wrong
        // slots.
        Vector affectedDrivesInTrayVector;
        Vector trayTypesVector;

        // Both vectors start empty together and grow together.
        affectedDrivesInTrayVector = new Vector();
        trayTypesVector = new Vector();

        //get the volume group drive infos
        DriveInfo[] volumeGroupDriveInfoVector = m_StorageArrayInfo.getDriveInfosInVolGroup(volumeGroupRef);

        //return with no tray information if the drivevector could not be found.
        if(volumeGroupDriveInfoVector == null)
        {
            // A null result skips the whole tray section. An empty array simply prints nothing.
            Trace.println(14, "insertVolumeGroupTrayInfo: Unable to retrieve drive information for the volume group. Skipping the tray/affected drives entry.");
            return;
        }

        //get the tray information for the failed driveInfos
        for(int i = 0; i < volumeGroupDriveInfoVector.length; i++)
        {
            // Which drives count depends on the mode. FAILED_DRIVE takes status value 2 or a
            // removed drive, and PFA_DRIVE takes the pfa flag. Any other mode value matches no
            // drive and prints nothing.
            DriveStatus driveStatus = volumeGroupDriveInfoVector[i].getStatus();
 
            //build tray information for a normal drive failure or a pfa critical drive in the volume group
            if((driveFailureType == FAILED_DRIVE && ((driveStatus.getValue()) == 2 || 
                      volumeGroupDriveInfoVector[i].getRemoved())) ||
              (driveFailureType == PFA_DRIVE && volumeGroupDriveInfoVector[i].getPfa()))
            {    
               //get the drive slot 
               int driveSlot = volumeGroupDriveInfoVector[i].getPhysicalLocation().getSlot();

               Trace.printf(14, "insertVolumeGroupTrayInfo: Looking for trayInfo on drive in slot %d\n", new Integer(driveSlot));

               //get the location information for the component
               LocationInfo locationInfo = volumeGroupDriveInfoVector[i].getLocationInfo();

               // Location data is needed to group the drive by tray.
               if(locationInfo == null)
               {
                    Trace.println(14, "insertVolumeGroupTrayInfo: Unable to retrieve location info Skipping the tray/affected drives entry.");
                    // Returning here skips the output loop, so trays already collected for earlier
                    // drives are not printed either. A single drive without location data drops
                    // the whole tray and slot section.
                    return;
               }

               //get the trayInfo
               zaltevo.v0830api00.sam.jal.TrayInfo driveTrayInfo = locationInfo.getTrayInfo();

               if(driveTrayInfo == null)
               {
                   Trace.println(14, "insertVolumeGroupTrayInfo: Unable to retrieve tray info Skipping the tray/affected drives entry.");
                   return;
               }

               //insert information if this is the first tray
                if(trayTypesVector.isEmpty())
                {
                    // The first matching drive starts both vectors.
                    trayTypesVector.addElement(driveTrayInfo);
                    affectedDrivesInTrayVector.addElement(new String(Integer.toString(driveSlot)));
                }
                //insert additional information about the drive if it is in the vector.
                else
                {
                    //get its position in the tray Vector
                    int trayIndex = trayTypesVector.indexOf(driveTrayInfo);

                    //if this is the first drve is in this tray 
                    if(trayIndex == -1)
                    {
                         // indexOf compares with TrayInfo.equals. The same tray must come back as
                         // an equal object for its drive slots to merge into one line; otherwise
                         // it gets a second tray entry.
                         trayTypesVector.addElement(driveTrayInfo);
                         affectedDrivesInTrayVector.addElement(new String(Integer.toString(driveSlot)));
                    }
                    //otherwise we need to update the affected drives entry
                    else
                    {
                        //get the currentList of AffectedDrives
                        String affectedDriveList = (String)affectedDrivesInTrayVector.elementAt(trayIndex);

                        //add the new drive slot 
                        m_OneArgument[0] = Integer.toString(driveSlot);

                        //format the newAffectedDriveSlot
                        String newAffectedDriveSlot = MessageFormat.format(SamResource.getGlobalString("COMMA_SPACE_ARG"),m_OneArgument);

                        //insert the new AffectedDrives Slot into its appropriate position.
                        affectedDriveList = affectedDriveList.concat(newAffectedDriveSlot);
                        // The tray's list is extended in place. For example, failed drives in
                        // slots 3 and 5 of one tray and slot 2 of another give the entries "3"
                        // followed by COMMA_SPACE_ARG formatted with "5", and "2". Trays keep the
                        // order in which their first affected drive appeared.
                        affectedDrivesInTrayVector.setElementAt(affectedDriveList, trayIndex);
                    }
                }
            }
        }     

        //insert volume group information
        if(!trayTypesVector.isEmpty())
        {
            // One tray line and one slot line are printed per tray, in first-seen order.
            for(int i = 0; i < trayTypesVector.size(); i++)
            {
                zaltevo.v0830api00.sam.jal.TrayInfo affectedTray =  (zaltevo.v0830api00.sam.jal.TrayInfo)trayTypesVector.elementAt(i);

                //get list of affected drives 
                String affectedDriveList = (String)affectedDrivesInTrayVector.elementAt(i);

                //insert tray label
                insert(RecGuruResource.getString("TRAY_LABEL"), m_Bold, INDENT_ONE, NO_NEWLINE);
                //build and insert tray label string
                insert(buildTrayString(affectedTray), m_Normal, NO_INDENT, ADD_NEWLINE);
                
                //insert the slot information
                insert(RecGuruResource.getString("DRIVE_SLOT_LABEL"), m_Bold, INDENT_TWO, NO_NEWLINE);
                // The slot list is indented under its tray line.
                insert(affectedDriveList, m_Normal, NO_INDENT, ADD_NEWLINE);
            }
        }
    }

    /**
    *
    * Determine if the reference represents a valid reference
    *
    */
    private boolean validRef(SYMbolRef sourceRef)
    {
        // sourceRef must not be null. A ref whose token ManagementObjectReference reports as null
        // counts as invalid.
        ManagementObjectReference refData = new ManagementObjectReference(sourceRef.getRefToken());

        // A null token means the drive is not sparing for any drive.
        if(refData.isNull() == true)
        {
            return false;
        }

        return true;
    }
      

    /**
    * convert the volume status to its string equivalent
    *
    * @param volumeStatusType
    */
    private String volumeStatusToString(VolumeStatus volumeStatusType)
    {
        //get the volume status type
        int volumeStatus = volumeStatusType.getValue();

        // Status values 1 to 4 map to global labels. Any other value gives the SPACE string.
        switch(volumeStatus)
        {

            case 1:
            {
                return SamResource.getGlobalString("OPTIMAL");
            }

           case 2:
            {
                return SamResource.getGlobalString("DEGRADED");
            }

            case 3:
            {
                return SamResource.getGlobalString("FAILED");
            }

            case 4:
            {
                return SamResource.getGlobalString("IMPAIRED");
            }

            default:
            {   
                //unknown status
                break;
            }
        }

        // Unknown statuses give SPACE rather than null, so a status line always has text.
        return RecGuruResource.getString("SPACE");
    }
}
