package zaltevo.v0830api00.sam;
import zaltevo.v0830api00.sam.jal.ClusterInfo;
import zaltevo.v0830api00.sam.jal.ComponentInfo;
import zaltevo.v0830api00.sam.jal.ControllerInfo;
import zaltevo.v0830api00.sam.jal.HostInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.util.SamUtilities;
import zaltevo.v0830api00.symbol.BatteryInfo;
import zaltevo.v0830api00.symbol.FibreInterfaceInfo;
import zaltevo.v0830api00.symbol.IOInterfaceTypeData;
import zaltevo.v0830api00.symbol.NetInterfaceTypeData;
import zaltevo.v0830api00.symbol.SCSIInterfaceInfo;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

/**
 * Builds profile text for a storage array. Host interface lists A and B, when set, override the
 * controllers' own host interface data, and the controller section can be cut from the finished
 * profile string.
 */
public class Profile
{
    /**
     * Lines end with the platform separator, so the text matches the local convention.
     */
    private static final String m_NewLine = System.getProperty("line.separator");

    private StorageArrayFacade m_Facade;
    /**
     * When not null, this list replaces the host interface data reported by the controller in slot
     * 1. The same holds for list B and slot 2.
     */
    private IOInterfaceTypeData[] m_HostInterfaceListA;
    private IOInterfaceTypeData[] m_HostInterfaceListB;
    private String m_ProfileString;
    private String m_ControllerSection;
    /**
     * -1 means the bound has not been recorded. Both bounds and the profile string must be set
     * before the controller section can be cut from the profile.
     */
    private int m_ControllerSectionStart = -1;
    private int m_ControllerSectionEnd = -1;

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
}
