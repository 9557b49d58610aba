package zaltevo.v0830api00.sam.eventviewer;

import zaltevo.v0830api00.sam.util.EventResource;
import zaltevo.v0830api00.sam.util.EventUtil;
import zaltevo.v0830api00.symbol.MelEntry;
import zaltevo.v0830api00.symbol.TraySlot;

import java.io.PrintWriter;

import javax.swing.JTextPane;

/**
 * Utilities used by the EventViewer to decode events received
 * from the MEL for internal display.
 */

public class EventDecoder
{
    /**
     * The multiplier converting the entry time stamp in seconds
     * to milliseconds.
     */
    private static final int MILLISECOND_MULTIPLIER = 1000;

    /**
     * The system specified newline character.
     */
    static final String m_NewLine = System.getProperty("line.separator");

    /** Manages the display of event details. */    
    private DetailManager m_DetailManager;
    

    /** Create the decoder.*/
    public EventDecoder( JTextPane detailArea )
    {
        // The DetailManager receives this decoder and the detail pane, and displayDetails passes
        // entries to it.
        m_DetailManager = new DetailManager(this, detailArea);
    }

    /**
     * Prints the MelEntry in text format delimited by COMMAS.
     *@param entry the MelEntry that contains event to be printed;
     */
    public static void PrintCommaDelimit( MelEntry entry, PrintWriter ps )
    {
    
        // Field order must match print_header: date, sequence, type, category, priority,
        // description, ASC/ASCQ, component type, location, controller, raw data. Date, priority
        // and controller are written without EV_QUOTE, while the other text fields are wrapped in
        // it.
        ps.print( getDate( entry));
        ps.print( EventResource.getString("EV_COMMA_FIELD_DELIMITER") );
        ps.print( EventResource.getString("EV_QUOTE") + getSequenceNumber( entry) + EventResource.getString("EV_QUOTE") );
        ps.print( EventResource.getString("EV_COMMA_FIELD_DELIMITER") );
        ps.print( EventResource.getString("EV_QUOTE") + getEventType( entry) + EventResource.getString("EV_QUOTE") );
        ps.print( EventResource.getString("EV_COMMA_FIELD_DELIMITER") );
        ps.print( EventResource.getString("EV_QUOTE") + getEventCategory( entry) + EventResource.getString("EV_QUOTE") );
        ps.print( EventResource.getString("EV_COMMA_FIELD_DELIMITER") );
        ps.print( getEventPriority( entry) );
        ps.print( EventResource.getString("EV_COMMA_FIELD_DELIMITER") );
        ps.print( EventResource.getString("EV_QUOTE") + getDescription( entry) + EventResource.getString("EV_QUOTE") );
        ps.print( EventResource.getString("EV_COMMA_FIELD_DELIMITER") );
        ps.print( EventResource.getString("EV_QUOTE")+ getAscAscq( entry) + EventResource.getString("EV_QUOTE") );
        ps.print( EventResource.getString("EV_COMMA_FIELD_DELIMITER") );
        ps.print( EventResource.getString("EV_QUOTE") + getComponentType( entry) + EventResource.getString("EV_QUOTE") );
        ps.print( EventResource.getString("EV_COMMA_FIELD_DELIMITER") );
        ps.print( EventResource.getString("EV_QUOTE") + getComponentLocation( entry) + EventResource.getString("EV_QUOTE") );
        ps.print( EventResource.getString("EV_COMMA_FIELD_DELIMITER") );
        ps.print( getEventSourceController( entry) );
        ps.print( EventResource.getString("EV_COMMA_FIELD_DELIMITER") );
        // Raw data is written without EV_QUOTE around it.
        ps.print( EventUtil.getRawDataCommaDelimit(entry, 0) );
        ps.print( EventResource.getString("EV_COMMA_FIELD_DELIMITER") );
        ps.println();
    }

    /**  DECODE methods, used for internal display and reporting */
    /**
     * Translates integer tray values into a string for internal display.
     *@param tray value of the tray that was obtained from the event record;
     *@return the String representation of the tray
     */
    public static String decodeTray( int tray)
    {
        return EventUtil.decodeTray( tray );
    }
    /**
     * Translates TraySlot values into a string for internal display.
     *@param traySlot values of the tray slot and tray id that were
     * obtained from the event record;
     *@return the String representation of the tray and slot;
     */
    public static String decodeTraySlot( TraySlot traySlot)
    {
        return EventUtil.decodeTraySlot( traySlot );
    }
    /**
     * Displays the event details in the GUI processing panel.
     *@param entry the MelEntry that contains event to be displayed;
     */
    public void displayDetails( MelEntry entry )
    {
        m_DetailManager.display( entry );
    }
    /**
     * Gets the ASC/ASCQ from the MelEntry in text format.
     *@param entry the MelEntry that contains event;
     *@return the String representation of Asc and Ascq.
     */
    public static String getAscAscq( MelEntry entry )
    {
        return EventUtil.getAscAscq(entry);
    }
    /**
     * Returns the object for display in table column specified.
     *@param entry reference to the melEntry 
     *@param col column number
     *@return returnObject the object that will be returned
     */
    public Object getColumnObject(  MelEntry entry, int col)
    {
        Object returnObject;

        // The column numbers fix the display order: 0 date, 1 priority, 2 component type, 3
        // location, 4 description. Column 0 returns the EventDate object itself, so its text comes
        // from EventDate.toString.
        switch( col)
        {
            case 0:
                returnObject = getDate( entry );
                break;
            case 1:
                returnObject = getEventPriority( entry );
                break;
            case 2:
                returnObject = getComponentType( entry );
                break;
            case 3:
                returnObject = getComponentLocation( entry );
                break;
            case 4:
                returnObject = getDescription( entry );
                break;
            default:
                // An unknown column returns a localized error string instead of throwing, so the
                // cell shows the message.
                returnObject = EventResource.getString( "EV_ERROR_INVALID_COL_NUM");
                break;
        }
        return returnObject;
    }
    
    /**
     * Get the ComponentLocation from the MelEntry in text format.
     *@param entry the MelEntry that contains event;
     *@return String representation of ComponentLocation.
     */
    public static String getComponentLocation( MelEntry entry )
    {
        return EventUtil.getComponentLocation(entry);
    }
    /**
     * Get the ComponentType from the MelEntry in text format.
     *@param entry the MelEntry that contains event;
     *@return String representation of ComponentType.
     */
    public static String getComponentType( MelEntry entry)
    {
        return EventUtil.getComponentType( entry );
    }
    /**  GET methods, used for internal display and reporting */
    /**
     *Gets the MelEntry timeStamp values from the MelEntry in text format.
     *@param entry The MelEntry from which to get timeStamp values.
     *@return date the date of event occurrence.
     */
    public static EventDate getDate( MelEntry entry )
    {
        // A new EventDate is made on each call, so its zone is the default one at the moment the
        // entry is decoded.
        EventDate date = new EventDate();
        long timeStamp = 0L;
        
        timeStamp = entry.getTimeStamp();
        // Time stamps are in seconds and Date wants milliseconds. The long operand keeps the
        // product in long, so 1,000,000,000 s becomes 1,000,000,000,000 ms, which is beyond int
        // range.
        date.setTime( timeStamp * MILLISECOND_MULTIPLIER);
        
        return date;
    }
    
    /**
     * Get the Description from the MelEntry in text format.
     *@param entry the MelEntry that contains event;
     *@return String representation of Description.
     */
    public static String getDescription( MelEntry entry)
    {
        return EventUtil.getDescription(entry);
    }
    /**
     * Get the EventCategory from the MelEntry in text format.
     *@param entry the MelEntry that contains event;
     *@return String representation of EventCategory.
     */
    public static String getEventCategory( MelEntry entry)
    {
        return EventUtil.getEventCategory(entry);
    }
    /**
     * Get the EventPriority from the MelEntry in text format.
     *@param entry the MelEntry that contains event;
     *@return String representation of EventPriority.
     */
    public static String getEventPriority( MelEntry entry)
    {
        return EventUtil.getEventPriority( entry);
    }                                         
    /**
     * Get the EventSourceController from the MelEntry in text format.
     *@param entry the MelEntry that contains event;
     *@return String representation of EventSourceController.
     */
    public static String getEventSourceController( MelEntry entry)
    {
        return EventUtil.getEventSourceController( entry );
    }
    /**
     * Get the EventType from the MelEntry in text format.
     *@param entry the MelEntry that contains event;
     *@return String representation of EventType.
     */
    public static String getEventType( MelEntry entry)
    {
        return EventUtil.getEventType( entry );
    }
    /**
     * Gets the raw data values from the MelEntry in text format.
     *@param entry the MelEntry that contains event;
     *@return String representation of the raw data.
     */
    public static String getRawData( MelEntry entry)
    {
        return EventUtil.getRawData( entry);
    }
    /**
     * Gets the sequence number from the MelEntry in text (String) format.
     *@param entry the MelEntry that contains sequence number;
     *@return String representation of sequence number.
     */
    public static String getSequenceNumber( MelEntry entry)
    {
        return EventUtil.getSequenceNumber( entry );
    }
    /**
     * Get the Total Description from the MelEntry in text format.
     *@param entry the MelEntry that contains event;
     *@return String representation of total description.
     */
    public static String getTotalDescription( MelEntry entry)
    {
        return EventUtil.getTotalDescription( entry);
    }
    /**
     * Get the US-ASCII Description from the MelEntry in text format.
     *@param entry the MelEntry that contains event;
     *@return String representation of US-ASCII description.
     */
    public static String getUSASCIIDescription( MelEntry entry)
    {
        return EventUtil.getUSASCIIDescription( entry);
    }
    
    /**
     * Prints the MelEntry in "text" format.
     *@param entry the MelEntry that contains event to be printed;
     */
    public static void print( MelEntry entry, PrintWriter ps)
    {
        EventDate date = getDate( entry);

        // Every label after the first is preceded by m_NewLine, which puts each field on its own
        // line.
        ps.print( EventResource.getString("EV_DETAIL_HEADER_DATE_TIME") );
        ps.print( date );
        ps.print( m_NewLine + EventResource.getString("EV_DETAIL_HEADER_SEQ_NUM"));
        ps.print( getSequenceNumber( entry) );
        ps.print( m_NewLine + EventResource.getString("EV_DETAIL_HEADER_EVENT_TYPE"));
        ps.print( getEventType( entry) );
        ps.print( m_NewLine + EventResource.getString("EV_DETAIL_HEADER_CATEGORY"));
        ps.print( getEventCategory( entry) );
        ps.print( m_NewLine + EventResource.getString("EV_DETAIL_HEADER_PRIORITY"));
        ps.print( getEventPriority( entry) );
        ps.print( m_NewLine + EventResource.getString("EV_DETAIL_HEADER_DESCRIPTION"));
        ps.print( getDescription( entry) );
        ps.print( m_NewLine + EventResource.getString("EV_DETAIL_HEADER_ASC_ASCQ"));
        ps.print( getAscAscq( entry) );
        ps.print( m_NewLine + EventResource.getString("EV_DETAIL_HEADER_COMP_TYPE"));
        ps.print( getComponentType( entry) );
        ps.print( m_NewLine + EventResource.getString("EV_DETAIL_HEADER_COMP_LOCATION"));
        ps.print( getComponentLocation( entry) );
        // Raw data starts on its own line after a blank line. The two empty println calls at the
        // end leave two blank lines between consecutive entries.
        ps.print( m_NewLine + m_NewLine + EventResource.getString("EV_DETAIL_HEADER_RAW_DATA") + m_NewLine );
        ps.println( getRawData( entry) );
        ps.println( );
        ps.println( );
    }

    /**
     * Prints the column headers for the comma delimited format.
     */
    public static void print_header( PrintWriter ps)
    {
        // These labels reuse the detail headers. A field added to PrintCommaDelimit needs a
        // matching label here in the same position.
        ps.print( EventResource.getString("EV_DETAIL_HEADER_DATE_TIME") );
        ps.print( EventResource.getString("EV_COMMA_FIELD_DELIMITER") );
        ps.print( EventResource.getString("EV_DETAIL_HEADER_SEQ_NUM"));
        ps.print( EventResource.getString("EV_COMMA_FIELD_DELIMITER") );
        ps.print( EventResource.getString("EV_DETAIL_HEADER_EVENT_TYPE"));
        ps.print( EventResource.getString("EV_COMMA_FIELD_DELIMITER") );
        ps.print( EventResource.getString("EV_DETAIL_HEADER_CATEGORY"));
        ps.print( EventResource.getString("EV_COMMA_FIELD_DELIMITER") );
        ps.print( EventResource.getString("EV_DETAIL_HEADER_PRIORITY"));
        ps.print( EventResource.getString("EV_COMMA_FIELD_DELIMITER") );
        ps.print( EventResource.getString("EV_DETAIL_HEADER_DESCRIPTION"));
        ps.print( EventResource.getString("EV_COMMA_FIELD_DELIMITER") );
        ps.print( EventResource.getString("EV_DETAIL_HEADER_ASC_ASCQ"));
        ps.print( EventResource.getString("EV_COMMA_FIELD_DELIMITER") );
        ps.print( EventResource.getString("EV_DETAIL_HEADER_COMP_TYPE"));
        ps.print( EventResource.getString("EV_COMMA_FIELD_DELIMITER") );
        ps.print( EventResource.getString("EV_DETAIL_HEADER_COMP_LOCATION"));
        ps.print( EventResource.getString("EV_COMMA_FIELD_DELIMITER") );
        ps.print( EventResource.getString("EV_DETAIL_HEADER_CONTROLLER"));
        ps.print( EventResource.getString("EV_COMMA_FIELD_DELIMITER") );
        ps.println( EventResource.getString("EV_DETAIL_HEADER_RAW_DATA") );
    }
}
