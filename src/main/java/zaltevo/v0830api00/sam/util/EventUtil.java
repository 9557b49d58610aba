/*
 * Turns a MelEntry event record into display strings: priority, category, component type and
 * location, hex event type, sense data, raw bytes and description text. Lookup tables are built
 * from EventResource when the class loads and map small integer codes to localized labels; codes
 * outside a table fall back to an unknown label. getEventType produces the hex code that the three
 * description methods append to a key prefix to find the text, and getComponentLocation also uses
 * it to single out event 150F. getComponentLocation switches on the location's own component code
 * and builds tray, slot, controller, side or channel text through decodeTray and decodeTraySlot.
 */
package zaltevo.v0830api00.sam.util;

import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.jal.Convert;
import zaltevo.v0830api00.symbol.ComponentLocation;
import zaltevo.v0830api00.symbol.MelEntry;
import zaltevo.v0830api00.symbol.TraySlot;
import zaltevo.v0830api00.symbol.UnicodeTranslator;

import java.text.MessageFormat;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * All members are static, and the label arrays below are filled once, when the class loads, from
 * whatever EventResource returns at that moment.
 */
public class EventUtil
{
    // Helper static resource value for unspecified English description
    static private ResourceBundle m_USASCIIResource = null;

    /**
     * Only getRawData uses this, passing it to Convert.toHexWithFormat as the row width.
     */
    static private final int LINE_LENGTH = 16; // number of bytes per line

    /**
     * Sentinel tray number that decodeTray turns into the controller-tray label instead of the
     * numbered tray label.
     */
    static private final int CONTROLLER_TRAY = -1;

    /**
     * getEventPriority indexes this directly by the priority value, so only 0 and 1 have labels
     * here; any other value gets EV_PRIORITY_UNKNOWN in that method.
     */
    private static final String m_Priorities[] =
    {
        EventResource.getString("EV_PRIORITY_CRITICAL"),
        EventResource.getString("EV_PRIORITY_INFO"),
    };

    /**
     * getEventCategory indexes this directly by category value, so valid codes are 0 to 7; index
     * 0, the unknown label, also serves as the fallback for anything outside that range.
     */
    private static final String m_Categories[] =
    {
        EventResource.getString("EV_CATEGORY_UNKNOWN"),
        EventResource.getString("EV_CATEGORY_ERROR"),
        EventResource.getString("EV_CATEGORY_FAILURE"),
        EventResource.getString("EV_CATEGORY_COMMAND"),
        EventResource.getString("EV_CATEGORY_NOTIFICATION"),
        EventResource.getString("EV_CATEGORY_STATE_CHANGE"),
        EventResource.getString("EV_CATEGORY_HOST_ENTRY"),
        EventResource.getString("EV_CATEGORY_GENERAL")
    };

    /**
     * Labels are matched by position with m_ComponentTypeEnums, not indexed by the component code
     * itself; for example code 8 sits at position 2 and gives the controller label. Position 0 is
     * the fallback in getComponentType.
     */
    private static final String m_ComponentTypes[] =
    {
        EventResource.getString("EV_COMPONENT_TYPE_UNKNOWN"),
        EventResource.getString("EV_COMPONENT_TYPE_DRIVE"),
        EventResource.getString("EV_COMPONENT_TYPE_CONTROLLER"),
        EventResource.getString("EV_COMPONENT_TYPE_BATTERY"),
        EventResource.getString("EV_COMPONENT_TYPE_FAN"),
        EventResource.getString("EV_COMPONENT_TYPE_MINI_HUB"),
        EventResource.getString("EV_COMPONENT_TYPE_POWER_SUPPLY"),
        EventResource.getString("EV_COMPONENT_TYPE_ENCLOSURE"),
        EventResource.getString("EV_COMPONENT_TYPE_ENV_CARD"),
        EventResource.getString("EV_COMPONENT_TYPE_UPS"),
        EventResource.getString("EV_COMPONENT_TYPE_CHIP"),
        EventResource.getString("EV_COMPONENT_TYPE_VOLUME"),
        EventResource.getString("EV_COMPONENT_TYPE_VOL_GROUP"),
        EventResource.getString("EV_COMPONENT_TYPE_TEMP_SENSOR"),
        EventResource.getString("EV_COMPONENT_TYPE_PORT_CRU"),
        EventResource.getString("EV_COMPONENT_TYPE_CHANNEL")
    };
    // Event component enum values, in the same order as m_ComponentTypes
    private static final int m_ComponentTypeEnums[] =
    {
		0,        
		1,        
		8,      
		9,        
		3,        
		4,        
		2,      
		10,     
		7,     
		11,      
		12,           
		13,         
		14,     
		5, 
		15,
		6,
    };
    
    
    /**
     * Decodes a integer representation of the tray
     * @param tray tray number (CONTROLLER_TRAY for the controller tray)
     * @return String
     */
    static public String decodeTray(int tray)
    {
        String returnString = null;
        
        // Only -1 means the controller tray; every other value, including 0 and other negatives,
        // becomes the tray label followed directly by the number, so 3 gives the tray label then
        // "3".
        if(tray == CONTROLLER_TRAY)
        {
            returnString = EventResource.getString("EV_COMPONENT_LOC_CONT_TRAY");
        }
        else
        {
            returnString = EventResource.getString("EV_COMPONENT_LOC_TRAY") + 
                                                    tray;
        }
        return returnString;
    }

    /**
     * Decodes a TraySlot struct to a String representation
     * @param TraySlot slot to decode
     * @return String
     */
    static public String decodeTraySlot(TraySlot slot)
    {
        String returnString = null;
        
        // Labels and numbers are joined with no added spacing, and the separator comes from the
        // global SPECIAL_CHAR_COMMA string: tray 2, slot 5 gives tray label, "2", separator, slot
        // label, "5".
        returnString = EventResource.getString("EV_COMPONENT_LOC_TRAY") + 
                                                        slot.getTray() + 
                                   SamResource.getGlobalString("SPECIAL_CHAR_COMMA") +
                               EventResource.getString("EV_COMPONENT_LOC_SLOT") + 
                                                        slot.getSlot();
        return returnString;
    }
    /**
     * Gets the sense key, asc and ascq values of the MelEntry in hex.
     * @param MelEntry melEntry
     * @return String
     */
    static public String getAscAscq(MelEntry melEntry)
    {
        int senseKey = melEntry.getSenseKey();
        int asc = melEntry.getASC();
        int ascq = melEntry.getASCQ();
        
        // Each value is printed as lowercase hex without padding, so sense key 6, ASC 0x29 and
        // ASCQ 0 become "6", "29" and "0", joined by the global SPECIAL_CHAR_SLASH string.
        String all = (Integer.toHexString(senseKey) + 
                 SamResource.getGlobalString("SPECIAL_CHAR_SLASH") +
                 Integer.toHexString(asc) +
                 SamResource.getGlobalString("SPECIAL_CHAR_SLASH") +
                 Integer.toHexString(ascq));
        
        return all;
    }
    
    /**
     * Obtains the component location
     * @param MelEntry melEntry   
     * @return String   
     */    
    static public String getComponentLocation(MelEntry melEntry)
    {
        // This is the result for component codes with no case, and for controller slots or minihub
        // and channel sub-types that match no branch below.
        String returnString = EventResource.getString("EV_COMPONENT_LOC_UNKNOWN");

        ComponentLocation componentLocation = melEntry.getComponentLocation();
        TraySlot traySlot = null;
        // The switch key is read from the component location, not from melEntry.getComponentType()
        // as getComponentType does; the case values follow the same numbering as
        // m_ComponentTypeEnums.
        int theComponentType = componentLocation.getEventComponentType().getValue();
        // A single-element argument array is shared by every MessageFormat call; the minihub and
        // channel cases set element 0 before each format so it fills placeholder {0}.
        Object oneArgument[] = new Object[1];    
            
        String channelString = "";
                
        // An invalid location returns the unknown label without entering the switch.
        if (melEntry.getLocationValid() == false)
        {
            return EventResource.getString("EV_COMPONENT_LOC_UNKNOWN");
        }
            
        switch (theComponentType)
        {
            case 1: // drive
                traySlot = componentLocation.getDriveLoc();
                returnString = decodeTraySlot(traySlot);
                break;

            case 8: // controller
                traySlot = componentLocation.getControllerLoc();
                // Controller locations use slot 0 for A and slot 1 for B; any other slot keeps the
                // unknown label.
                if(traySlot.getSlot() == 0)
                {
                    returnString = EventResource.getString("EV_COMPONENT_LOC_CONT_A");
                }
                else if (traySlot.getSlot() == 1)
                {
                    returnString = EventResource.getString("EV_COMPONENT_LOC_CONT_B");
                }
                break;

            case 9: // battery
            {
                // The battery, fan, power supply, enclosure, ESM, temperature sensor and port CRU
                // cases report only a tray number, through decodeTray.
                int batteryTray = componentLocation.getBatteryTray();
                returnString = decodeTray(batteryTray);
                break;
            }
                
            case 3: // fan
            {
                int fanTray = componentLocation.getFanTray();
                returnString = decodeTray(fanTray);
                break;
            }
            
            case 4: // minihub
            {
                oneArgument[0] = Integer.toString(componentLocation.getMinihubLoc().getChannel());
                // Minihub sub-type 2 is the drive side and 1 is the host side; any other sub-type
                // keeps the unknown label.
                int minihubType = componentLocation.getMinihubLoc().getMinihubType().getValue();               
                            
                if (minihubType == 2) // drive side
                {
                    returnString = MessageFormat.format(EventResource.getString("EV_COMPONENT_LOC_DRIVE_SIDE"), oneArgument);
                }
                else if (minihubType == 1) // host side
                {
                    // Here controller slot 1 means A and 2 means B, unlike the 0/1 slots of the
                    // controller case; other values keep the unknown label.
                    int controllerSlot = componentLocation.getMinihubLoc().getControllerSlot();
                    if (controllerSlot == 1)
                    {
                        returnString = MessageFormat.format(EventResource.getString("EV_COMPONENT_LOC_HOST_SIDE_A"), oneArgument);
                    }
                    else if (controllerSlot == 2)
                    {
                        returnString = MessageFormat.format(EventResource.getString("EV_COMPONENT_LOC_HOST_SIDE_B"), oneArgument);
                    }
                }
                break;
            }
                
        case 2: // power supply
            {
                int powerSupplyTray = componentLocation.getPowerSupplyTray();
                returnString = decodeTray(powerSupplyTray);
                break;
            }
                
            case 10: // enclosure
            {
                int enclosureTray = componentLocation.getEnclosureTray();
                returnString = decodeTray(enclosureTray);
                break;
            }                       
            
            case 7: // ESM
            {
                int esmTray = componentLocation.getEsmTray();
                returnString = decodeTray(esmTray);
                break;
            }
            
            case 5: // temperature sensor
            {
                int tempTray = componentLocation.getTempSensorTray();
                returnString = decodeTray(tempTray);
                break;
            }
            
            
            case 11: // not applicable
            {
                returnString = EventResource.getString("EV_COMPONENT_LOC_NA");
                break;
            }
                
            case 12: // chip
            {
                // Chip locations carry a tray and a slot and are formatted like drive locations.
                traySlot = componentLocation.getChipLoc();
                returnString = decodeTraySlot(traySlot); 
                break;
            }
            
            case 15: // port CRU
            {
                int portCruTray = componentLocation.getPortCruTray();
                returnString = decodeTray(portCruTray);                
                break;                
            }
                
            case 13: // volume
            {
                // Volumes are shown by their label bytes, decoded to text by UnicodeTranslator,
                // with no resource lookup.
                returnString = UnicodeTranslator.getString(componentLocation.getLabel().getValue());
            
                break;
            }
                
            case 14: // volume group
            {
                int groupNumber = componentLocation.getGroupNumber();
                 
                // The group number is appended to the group label with no separator, so group 4
                // gives the label followed by "4".
                returnString = EventResource.getString("EV_COMPONENT_LOC_GROUP")+ groupNumber;
                break;
            }
            case 6: // channel
            {
                String channelNumberString = Integer.toString(componentLocation.getChannelLoc().getIndex());
                   
                // Each digit of the index is listed as a channel number
                
                if (channelNumberString.length() > 0)
                {
                    // Example: index 123 gives "1", then "2" and "3" added through
                    // EV_COMMA_SPACE_CHANNEL_NUMBER. A single-digit index
                    // such as 5 gives just "5".
                    channelString = channelNumberString.substring(0, 1);
                    // The digits after the first are formatted with EV_COMMA_SPACE_CHANNEL_NUMBER,
                    // which comes from Resource and not from EventResource.
                    for (int i = 1; i < channelNumberString.length(); i++)
                    {
                        oneArgument[0] = channelNumberString.substring(i, i + 1);
                        channelString += MessageFormat.format(Resource.getString("EV_COMMA_SPACE_CHANNEL_NUMBER"), oneArgument);
                    }                    
                }   
                
                oneArgument[0] = channelString;
                // Channel types use 1 for drive and 0 for host, which is a different numbering
                // from the minihub sub-type above.
                int minihubType = componentLocation.getChannelLoc().getChannelType().getValue();
                // Event 150F is always reported as drive side
                if (getEventType(melEntry).equals("150F"))
                {
                    returnString = MessageFormat.format(EventResource.getString("EV_COMPONENT_LOC_DRIVE_SIDE"), oneArgument);
                }                         
                else if (minihubType == 1) // drive channel
                {
                    returnString = MessageFormat.format(EventResource.getString("EV_COMPONENT_LOC_DRIVE_SIDE"), oneArgument);
                }
                else if (minihubType == 0) // host channel
                {
                    // As in the minihub case, controller slot 1 selects A and 2 selects B; other
                    // slots and other channel types keep the unknown label.
                    int controllerSlot = componentLocation.getChannelLoc().getControllerSlot();
                    if (controllerSlot == 1)
                    {
                        returnString = MessageFormat.format(EventResource.getString("EV_COMPONENT_LOC_HOST_SIDE_A"), oneArgument);
                    }
                    else if (controllerSlot == 2)
                    {
                        returnString = MessageFormat.format(EventResource.getString("EV_COMPONENT_LOC_HOST_SIDE_B"), oneArgument);
                    }
                }
                
                break;            
            }
            // Codes with no case, such as 0, return the unknown label set at the start of the
            // method.
            default:
            {
    
            }
        }
        
        return returnString;
    }
    
    /**
     * Get string that represents the component type from the MelEntry.
     * @param MelEntry melEntry
     * @return String
     */
    static public String getComponentType(MelEntry melEntry)
    {
        // A linear search over the two parallel arrays: the first position whose enum equals the
        // code wins. Code 5, for example, matches position 13, the temperature sensor label; no
        // match returns the unknown label at position 0.
        int component = melEntry.getComponentType().getValue();

        for(int index = 0; index < m_ComponentTypes.length; index++)
        {
            if(m_ComponentTypeEnums[index] == component)
            {
                return m_ComponentTypes[index];
            }
        }
        return m_ComponentTypes[0];
    }

    /**
     * Obtains the event description.
     * @param MelEntry melEntry  
     * @return String      
     */
    static public String getDescription(MelEntry melEntry)
    {
        String returnString = null;
        
        // The key prefix is itself read from EventResource, and the uppercase hex event type is
        // appended to it, so event 0x150F gives that prefix followed by "150F"; the combined
        // string is then looked up as a key.
        String resourceBundleLookup = EventResource.getString("EV_DESCRIPTION_");
        
        resourceBundleLookup += getEventType(melEntry);
                                        
        returnString = EventResource.getString(resourceBundleLookup);
        
        // An empty result is treated as no description and replaced with the unknown-description
        // text.
        if(returnString.length() == 0)
        {
            return EventResource.getString("EV_DESCRIPTION_UNKNOWN");
        }
        else
        {
            return returnString;
        }
    }

    /**
     * Obtains the event category
     * @param MelEntry melEntry  
     * @return String  
     */    
    static public String getEventCategory(MelEntry melEntry)
    {
        int category = melEntry.getCategory().getValue();
        
        // The range check guards the array index: a negative or too-large category, such as 8,
        // gets the unknown category at index 0.
        if(category >= 0 && category < m_Categories.length)
        {
            return m_Categories[category];
        }

        return m_Categories[0];
    }
    
    /**
     * Obtains the event priority
     * @param MelEntry melEntry  
     * @return String   
     */       
    static public String getEventPriority(MelEntry melEntry)
    {
            
        int priority = melEntry.getPriority().getValue();
        // A priority of 2 or -1, for example, fails this check and gets EV_PRIORITY_UNKNOWN, which
        // is looked up on each call rather than stored in m_Priorities.
        if(priority >= 0 && priority < m_Priorities.length)
        {
            return m_Priorities[priority];
        }

        return EventResource.getString("EV_PRIORITY_UNKNOWN");
    }

    /**
     * Obtains the event source controller
     * @param MelEntry melEntry   
     * @return String
     */         
    static public String getEventSourceController(MelEntry melEntry)
    {
        String returnString;
        int controller = melEntry.getEventSourceController();
        
        // Source controller 1 is A and 2 is B, the same 1/2 numbering as the host-side slots in
        // getComponentLocation; anything else, including 0, is unknown.
        if (controller == 1)
        {
            returnString = EventResource.getString("EV_COMPONENT_LOC_CONT_A");
        }
        else if (controller == 2)
        {
            returnString = EventResource.getString("EV_COMPONENT_LOC_CONT_B");
        }
        else
        {
            returnString = EventResource.getString("EV_COMPONENT_LOC_UNKNOWN");
        }
        return returnString;
    }
    
    /**
     * Get the hex representation of the event type.
     * @param MelEntry melEntry
     * @return String
     */    
    static public String getEventType(MelEntry melEntry)
    {
        String hex = null;
    
        int eventType = melEntry.getEventType();
    
        // Integer.toHexString gives lowercase digits without padding, so 5391 becomes "150f" and
        // then "150F"; a negative type yields eight digits from its two's-complement form.
        hex = Integer.toHexString(eventType);    
    
        return hex.toUpperCase();
    }

    /**
     * Get the Raw data. This method returns a displayable
     * String. The actual byte array is encoded using a
     * = Convert.toHexWithFormat(rawData) where rawData
     * is byte[].
     * @param MelEntry melEntry
     * @return String
     */    
    static public String getRawData(MelEntry melEntry)
    {
        String displayString = null;
        byte rawData[] = melEntry.getRawData();
            
        // The whole raw array is formatted, LINE_LENGTH bytes per row.
        displayString = Convert.toHexWithFormat(rawData, LINE_LENGTH);
        
        return displayString;
    }

    /**
     * Get the Raw data. This method returns a displayable
     * String. The actual byte array is encoded using
     * = Convert.toHex(rawData) where rawData
     * is byte[].
     *
     * Only the starting offset is taken into account.
     * @param melEntry
     * @param offset starting index to encode from
     * @return String
     */    
    static public String getRawDataCommaDelimit(MelEntry melEntry, int offset)
    {
        String displayString = null;
        byte rawData[] = melEntry.getRawData();
             
        displayString = Convert.toHex(rawData, offset, rawData.length);

		return displayString;
    }
    
    /**
     * Obtains the melEntry sequence number
     * @param MelEntry melEntry   
     * @return String 
     */         
    static public String getSequenceNumber(MelEntry melEntry)
    {
        long sequenceNumber = melEntry.getSequenceNumber();
        
        return Long.toString(sequenceNumber);
        
    }

    /**
     * This uses the same lookup as getDescription, but a found description gets two more lines:
     * the type header with getComponentType, and the location header with getComponentLocation. An
     * empty description returns only the unknown-description text, with neither extra line.
     */
    static public String getTotalDescription(MelEntry melEntry)
    {
        String returnString = null;
        
        String resourceBundleLookup = EventResource.getString("EV_DESCRIPTION_");
        
        resourceBundleLookup += getEventType(melEntry);
                                        
        returnString = EventResource.getString(resourceBundleLookup);
        
        if(returnString.length() == 0)
        {
            return EventResource.getString("EV_DESCRIPTION_UNKNOWN");
        }

        returnString += "\n";
        returnString += EventResource.getString("EV_DETAIL_HEADER_COMP_TYPE");
        returnString += getComponentType(melEntry);
        returnString += "\n";
        returnString += EventResource.getString("EV_DETAIL_HEADER_COMP_LOCATION");
        returnString += getComponentLocation(melEntry);
        
        return returnString;
    }



    static public String getUSASCIIDescription(MelEntry melEntry)
    {
        String returnString = null;
        String resourceBundleLookup = null;
        
        // The US-locale bundle is loaded on the first call and kept in the static field for later
        // calls.
        if(m_USASCIIResource == null)
        {
            m_USASCIIResource = ResourceBundle.getBundle("zaltevo.v0830api00.sam.util.EventStrings", Locale.US); 
        }
        
        try
        {
            // Both the prefix and the combined key come from the US bundle; a missing key in
            // either lookup is caught and handled like an empty description.
            resourceBundleLookup = m_USASCIIResource.getString("EV_DESCRIPTION_");
            
            resourceBundleLookup += getEventType(melEntry);
                                        
            returnString = m_USASCIIResource.getString(resourceBundleLookup);
        }
        catch(MissingResourceException e)
        {
            returnString = "";
        }
        
        // With no description, only the US unknown text is returned, or "" if that key is also
        // missing, and the type and location lines are left out.
        if (returnString.length() == 0)
        {
            try
            {
                returnString = m_USASCIIResource.getString("EV_DESCRIPTION_UNKNOWN");
            }
            catch(MissingResourceException e)
            {
                returnString = "";
            }
        }
        else
        {
            // tab after each newline for a first level indent
            returnString += "\n\t";
            // Only the description text comes from the US bundle; these headers and the type and
            // location labels still come from EventResource, through the same methods
            // getTotalDescription uses.
            returnString += EventResource.getString("EV_DETAIL_HEADER_COMP_TYPE");
            returnString += getComponentType(melEntry);
            returnString += "\n\t";
            returnString += EventResource.getString("EV_DETAIL_HEADER_COMP_LOCATION");
            returnString += getComponentLocation(melEntry);
        }     
        
        return returnString;
    } // getUSASCIIDescription(MelEntry)
}
