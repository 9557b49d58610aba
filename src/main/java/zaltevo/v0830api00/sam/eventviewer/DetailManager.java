/*
 * Shows the details of one event log entry in a styled text pane. The constructor builds a style
 * context with three named styles (bold headers, plain data items that inherit the header font,
 * and raw data), creates a document on that context and installs it in the pane, keeping positions
 * for the document's start and end. Each display call clears the document and then appends header
 * and value pairs decoded from the entry, or a prompt to select one when the entry is null, and
 * moves the caret back to the top.
 */
package zaltevo.v0830api00.sam.eventviewer;

import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.util.EventResource;
import zaltevo.v0830api00.symbol.MelEntry;

import javax.swing.JTextPane;
import javax.swing.text.BadLocationException;
import javax.swing.text.DefaultStyledDocument;
import javax.swing.text.Position;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyleContext;

/**
 * Component that manages details regarding a selected event from the event viewer.
 */
class DetailManager 
{
    /**
     * Point size shared by the header, data item and raw data styles; data items get it by
     * inheriting from the header style.
     */
    private static final int FONT_SIZE = 12;
    private static final String m_HeaderStyleName = "headers";
    private static final String m_DataStyleName = "data items";
    private static final String m_RawDataStyleName = "raw data";
    
    private StyleContext m_StyleContext;
    private DefaultStyledDocument m_Doc;
    private Style m_HeaderStyle;
    private Style m_DataItemStyle;
    private Style m_RawDataStyle;
    /**
     * Swing positions follow later inserts and removals, so the end position keeps moving as text
     * is appended and its offset minus one equals the current text length.
     */
    private Position m_StartPos;
    private Position m_EndPos;
    private JTextPane m_DetailArea;
    private EventDecoder m_Decoder;

    /**
     * Constructor
     * @param d EventDecoder kept by this manager
     * @param displayArea text pane in which to display selected event details
     */
    public DetailManager(EventDecoder d, JTextPane displayArea)
    {
        m_Decoder = d;
        m_DetailArea = displayArea;
        m_StyleContext = new StyleContext();
        // Needs m_StyleContext already set, and must run before display uses the style fields.
        loadStyles();
        m_Doc = new DefaultStyledDocument(m_StyleContext);
        displayArea.setStyledDocument(m_Doc);
        // Taken once here; because positions track edits, they stay valid for every later display
        // call.
        m_StartPos = m_Doc.getStartPosition();
        m_EndPos = m_Doc.getEndPosition();
    }

    /** 
     * Display the event details
     * @param entry MelEntry object containing event whose description will be displayed
     */
    public void display(MelEntry entry) 
    {
         try
         {
            // Example: a 40-character document has end offset 41, so remove(0, 40) clears it all;
            // an empty document gives 0 against 0 and is skipped.
            if(m_StartPos.getOffset() != m_EndPos.getOffset() - 1) 
            {
                 m_Doc.remove (m_StartPos.getOffset(), m_EndPos.getOffset() - 1);
            }

            if (entry == null)
            {
                // With no entry, only the prompt text is shown.
                m_Doc.insertString (0, EventResource.getString ("EV_DETAIL_DISPLAY_SELECT_ONE"), m_DataItemStyle);
            }
            else
            {
                EventDate date = EventDecoder.getDate (entry);
                // The first header goes at offset 0 of the cleared document; each later insert at
                // end offset minus one appends after the text so far, alternating header and data
                // styles.
                m_Doc.insertString (0, EventResource.getString ("EV_DETAIL_HEADER_DATE_TIME"), m_HeaderStyle);
                m_Doc.insertString (m_EndPos.getOffset() - 1, date.toString (), m_DataItemStyle);

                m_Doc.insertString (m_EndPos.getOffset() - 1, "\n" + EventResource.getString ("EV_DETAIL_HEADER_SEQ_NUM"), m_HeaderStyle);
                m_Doc.insertString (m_EndPos.getOffset() - 1, EventDecoder.getSequenceNumber (entry), m_DataItemStyle);
                m_Doc.insertString (m_EndPos.getOffset() - 1, "\n" + EventResource.getString ("EV_DETAIL_HEADER_EVENT_TYPE"), m_HeaderStyle);
                m_Doc.insertString (m_EndPos.getOffset() - 1, EventDecoder.getEventType (entry), m_DataItemStyle);
                m_Doc.insertString (m_EndPos.getOffset() - 1, "\n" + EventResource.getString ("EV_DETAIL_HEADER_DESCRIPTION"), m_HeaderStyle);
                m_Doc.insertString (m_EndPos.getOffset() - 1, EventDecoder.getDescription (entry), m_DataItemStyle);
                m_Doc.insertString (m_EndPos.getOffset() - 1, "\n" + EventResource.getString ("EV_DETAIL_HEADER_ASC_ASCQ"), m_HeaderStyle);
                m_Doc.insertString (m_EndPos.getOffset() - 1, EventDecoder.getAscAscq (entry), m_DataItemStyle);
                m_Doc.insertString (m_EndPos.getOffset() - 1, "\n" + EventResource.getString ("EV_DETAIL_HEADER_CATEGORY"), m_HeaderStyle);
                m_Doc.insertString (m_EndPos.getOffset() - 1, EventDecoder.getEventCategory (entry), m_DataItemStyle);
                m_Doc.insertString (m_EndPos.getOffset() - 1, "\n" + EventResource.getString ("EV_DETAIL_HEADER_COMP_TYPE"), m_HeaderStyle);
                m_Doc.insertString (m_EndPos.getOffset() - 1, EventDecoder.getComponentType (entry), m_DataItemStyle);
                m_Doc.insertString (m_EndPos.getOffset() - 1, "\n" + EventResource.getString ("EV_DETAIL_HEADER_COMP_LOCATION"), m_HeaderStyle);
                m_Doc.insertString (m_EndPos.getOffset() - 1, EventDecoder.getComponentLocation (entry), m_DataItemStyle);
                // A blank line plus a line break after the header set the raw data block apart
                // from the fields above it.
                m_Doc.insertString (m_EndPos.getOffset() - 1, "\n\n" + EventResource.getString ("EV_DETAIL_HEADER_RAW_DATA") + "\n" , m_HeaderStyle);
                m_Doc.insertString (m_EndPos.getOffset() - 1, EventDecoder.getRawData (entry), m_RawDataStyle);

                // Puts the caret at the start so the pane shows the top of the new details rather
                // than where the last insert ended.
                m_DetailArea.setCaretPosition (0);
            }
         } 
         catch(BadLocationException e)
         {
         }
    }
       
    /**
     * load styles used in displaying event details.
     */
    public void loadStyles()
    {
        m_HeaderStyle = m_StyleContext.addStyle(m_HeaderStyleName, null);
        StyleConstants.setFontFamily(m_HeaderStyle, SamResource.getGlobalString("FONT_FAMILY_NAME_DIALOG"));
	StyleConstants.setFontSize(m_HeaderStyle, FONT_SIZE);
        StyleConstants.setBold(m_HeaderStyle, true);

        // Child of the header style: it inherits the font family and size and only turns bold off.
        m_DataItemStyle = m_StyleContext.addStyle(m_DataStyleName, m_HeaderStyle);
        StyleConstants.setBold(m_DataItemStyle, false);

        // Has no parent, so it does not inherit the header's font family or bold setting; only the
        // size is set.
        m_RawDataStyle = m_StyleContext.addStyle(m_RawDataStyleName, null);
	StyleConstants.setFontSize(m_RawDataStyle, FONT_SIZE);
    }
}
