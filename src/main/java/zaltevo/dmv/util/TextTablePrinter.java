package zaltevo.dmv.util;

import zaltevo.trace.Trace;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Formats rows of strings as fixed-width text columns. Each column starts at its header length,
 * capped by its maximum width, and can grow to fit data only until the header is rendered.
 */
public class TextTablePrinter
{
    private String[] m_ColumnHeads;
    private int m_InterColumnSpaces;
    private int[] m_MaxColumnWidths;
    //to know whether to use the header width or the max width of a column
    private int[] m_ColumnHeadWidths;
    private Vector m_ColumnData;
    private boolean m_IsHeaderRendered;

    static final float DEFAULT_COLUMN_WIDTH_PERCENT = 1.15f;

    //<p>
    //The constructor expecting the column names
    //</p>
    public TextTablePrinter(String[] heads)
    {
        String[] tempHeads = new String[heads.length];

        // clear() also resets m_ColumnHeads, so it must run before the copy is assigned.
        clear();
        System.arraycopy(heads, 0, tempHeads, 0, heads.length);
        m_ColumnHeads = tempHeads;
    }

    public void addColHead(String name)
    {
        String[] stringTemp = new String[m_ColumnHeads.length + 1];
        int i;
        int numberHeads = m_ColumnHeads.length;

        //make a copy of the objects
        for (i = 0; i < numberHeads; i++)
            stringTemp[i] = m_ColumnHeads[i];

        stringTemp[i] = name;

        //now point to new objects
        m_ColumnHeads = stringTemp;   
    }

    //<p>
    //Sets the data for one row and provides the
    //most optimized column widths at given time
    //<p>

    public void addRowData(String[] columns) throws IndexOutOfBoundsException
    {
        String[] tmpColumns = new String[columns.length];

        // Sizes the width arrays from the column heads on first use, so they exist before the
        // length checks below.
        calcColHeadWidths();
        if (columns.length != m_ColumnHeads.length)
        {
            Trace.println(7, "Error occured in addRowData, columns length different from column headers length");
            throw new IndexOutOfBoundsException(UtilResource.getString("ERROR_INVALID_COLUMN_HEADER_ARRAY_LENGTH"));
        }
        if (columns.length != m_MaxColumnWidths.length)
        {
            Trace.println(7, "Error occured in addRowData, columns length different from max column widths length");
            throw new IndexOutOfBoundsException(UtilResource.getString("ERROR_INAVLID_MAX_COLUMN_ARRAY_LENGTH"));
        }
        // Truncation works on this copy, so the caller's array is left unchanged.
        System.arraycopy(columns, 0, tmpColumns, 0, columns.length);

        for (int i = 0; i < tmpColumns.length; i++)
        {
            // A null cell throws a NullPointerException here.
            int rowSize = tmpColumns[i].length();
            //widen the column to fit the data, but only while the
            //header has not been rendered yet and the data stays
            //within the maximum width of the column
            if (rowSize > m_ColumnHeadWidths[i] && rowSize <= m_MaxColumnWidths[i] && !m_IsHeaderRendered)
            {
                m_ColumnHeadWidths[i] = rowSize;
            }

            //the data is bigger than the max allowed width,
            //we truncate it to allotted max width
            if (rowSize > m_MaxColumnWidths[i])
            {
                StringBuffer stringBuffer = new StringBuffer(tmpColumns[i]);
                stringBuffer.setLength(m_MaxColumnWidths[i]);
                tmpColumns[i] = stringBuffer.toString();
                // This widens the column to its maximum only while the header has not been rendered.
                if (!m_IsHeaderRendered)
                    m_ColumnHeadWidths[i] =  m_MaxColumnWidths[i];
            }
        }
        m_ColumnData.addElement(tmpColumns);
    }        

    private void calcColHeadWidths()
    {
        // Widths are computed once; a non-empty array means they already exist.
        if (m_ColumnHeadWidths.length > 0)
            return;

        // Defaults are needed when no maximum widths were set, or fewer were set than there are
        // columns.
        if (m_MaxColumnWidths.length == 0 || m_ColumnHeads.length > m_MaxColumnWidths.length)
            //we need to calculate default maximum column widths
            calcDefaultMaxColWidths();

        m_ColumnHeadWidths = new int[m_ColumnHeads.length];
        
        for (int i = 0; i < m_ColumnHeads.length; i++)
        {
            // Each starting width is the header length, capped at the column maximum.
            m_ColumnHeadWidths[i] = m_ColumnHeads[i].length() > m_MaxColumnWidths[i] ? m_MaxColumnWidths[i] : m_ColumnHeads[i].length();
        }
    }
    
    /**
     * Keeps any maximum widths already set and gives the remaining columns 1.15 times the header
     * length, truncated: a 10-character header gets 11, a 4-character one stays 4.
     */
    private void calcDefaultMaxColWidths()
    {
        int tmpMaxColumns[] = new int[m_ColumnHeads.length];
        int i = 0;
        boolean isMaxColumnWidthsExist = true;
        
        if (m_MaxColumnWidths.length == 0)
        {
            m_MaxColumnWidths = new int[m_ColumnHeads.length];
            isMaxColumnWidthsExist = false;
        }
        if (isMaxColumnWidthsExist)
        {
            for (; i < m_MaxColumnWidths.length; i++)
                tmpMaxColumns[i] = m_MaxColumnWidths[i];
        }

        for (; i < m_ColumnHeads.length; i++)
        {
            tmpMaxColumns[i] = (int)(m_ColumnHeads[i].length() * DEFAULT_COLUMN_WIDTH_PERCENT);        }

        m_MaxColumnWidths = tmpMaxColumns;
    }

    public void clear()
    {
        m_ColumnHeads = new String[0];
        // Columns are separated by two spaces unless setInterColSpaces changes it.
        m_InterColumnSpaces = 2;
        m_MaxColumnWidths = new int[0];
        m_ColumnHeadWidths = new int[0];
        m_IsHeaderRendered = false;
        m_ColumnData = new Vector();
    }

    public String getColHeader()
    {
        StringBuffer stringBuffer = null;
        StringBuffer tmpBuffer = null;

        calcColHeadWidths();
        stringBuffer = new StringBuffer(256);
        tmpBuffer = new StringBuffer(50);
        //chop the header as per the max column widths
        for (int i = 0; i < m_ColumnHeads.length; i++)
        {
            if (m_ColumnHeads[i].length() > m_MaxColumnWidths[i])
            {
                tmpBuffer.append(m_ColumnHeads[i]);
                tmpBuffer.setLength(m_MaxColumnWidths[i]);
                stringBuffer.append(tmpBuffer.toString());
                tmpBuffer.setLength(0);                
            }
            else
                stringBuffer.append(m_ColumnHeads[i]);
            // A truncated header is longer than its column width, so only the inter-column spaces
            // follow it.
            stringBuffer.append(spaceFillForColumn(i, m_ColumnHeads[i].length()));
        }
        //from now on the column widths are no longer widened
        m_IsHeaderRendered = true;
        return stringBuffer.toString();
    }

    /**
     * Every cell, the last one included, is followed by padding, and each row ends with a newline.
     * With no rows the result is empty.
     */
    public String getTableData()
    {
        StringBuffer stringBuffer = null;
        int i = 0;
        Enumeration enumeration = null;

        stringBuffer = new StringBuffer(2048);
        enumeration = m_ColumnData.elements();
        while (enumeration.hasMoreElements())
        {
            String[] rowData = (String[])enumeration.nextElement();

            for (i = 0; i < rowData.length; i++)
            {
                stringBuffer.append(rowData[i]);
                stringBuffer.append(spaceFillForColumn(i, rowData[i].length()));
            }
            stringBuffer.append('\n');
        }
        return stringBuffer.toString();
    }

    public void setInterColSpaces(int spaces)
    {
        // Negative counts are ignored; zero puts the columns right against each other.
        if (spaces > -1)
            m_InterColumnSpaces = spaces;
    }

    public void setMaxColWidths(int[] widths)
    {
        // The array is kept without copying. If it is shorter than the column heads, it is
        // extended with defaults only on the first width calculation.
        m_MaxColumnWidths = widths;
    }

    private String spaceFillForColumn(int index, int columnDataWidth)
    {
        StringBuffer stringBuffer = new StringBuffer(35);

        // A column without a calculated width gets no padding.
        if (index >= m_ColumnHeadWidths.length)
            return "";
        // Pads up to the column width plus the gap: width 10, data 6 and 2 spaces give 6 spaces.
        // Data at or over the width gets only the gap.
        int appendSpaces = m_ColumnHeadWidths[index] - columnDataWidth;
        appendSpaces = (appendSpaces > 0) ? (appendSpaces + m_InterColumnSpaces) : m_InterColumnSpaces;
        for (int i = 0; i < appendSpaces; i++)
            stringBuffer.append(" ");
        return stringBuffer.toString();
    }
}
