package zaltevo.v0830api00.sam;

import zaltevo.services.sa.ServiceBroker;
import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.jal.ClusterInfo;
import zaltevo.v0830api00.sam.jal.ComponentInfo;
import zaltevo.v0830api00.sam.jal.GhostVolumeInfo;
import zaltevo.v0830api00.sam.jal.HostInfo;
import zaltevo.v0830api00.sam.jal.HostPortInfo;
import zaltevo.v0830api00.sam.jal.LunMappingInfo;
import zaltevo.v0830api00.sam.jal.MirrorProxyVolumeInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.TopologyElement;
import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.sam.util.HostTypeLabelTranslator;
import zaltevo.v0830api00.sam.util.SamUtilities;
import zaltevo.v0830api00.symbol.GBICInfo;
import zaltevo.v0830api00.symbol.InterfaceSpeed;
import zaltevo.v0830api00.symbol.MinihubInfo;
import zaltevo.v0830api00.symbol.MirrorProxyRole;
import zaltevo.v0830api00.symbol.RemoteVolumeState;
import zaltevo.v0830api00.symbol.SFPInfo;
import zaltevo.v0830api00.symbol.UserAssignedLabel;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Builds indented text sections of the array profile from SamResource texts: host ports, LUN
 * mappings, minihubs with their GBICs and SFPs, and remote mirror pairs.
 */
public class Profile
{
	/**
	 * Static, so this value and the flag below are shared by every Profile and every call. Once
	 * the first host minihub is seen, getMinihubStrings never moves insertPoint again.
	 */
	private static int insertPoint = 0;
	private static boolean hostMinihubFoundBefore = false;
	/**
	 * Instance methods read host ports, port types and LUN mappings through this facade. The
	 * static methods take their StorageArrayInfo as a parameter instead.
	 */
	private StorageArrayFacade m_Facade;
    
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

        SamUtilities.appendIndentedString(tempString, SamResource.getString("PROFILE_MIRROR_PAIR_NAMES"), args, 1);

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

}
