package zaltevo.v0830api00.sam.util;

import zaltevo.trace.Trace;

import java.util.Enumeration;
import java.util.Vector;

/**
 * A patch to generate table data in text format for printing on different platforms
 * This class is used by diffrent print functionalities. Formatting properties like  maximum
 * column widths maximum, indentations can be set for this instance
 */
public class TextTablePrinter
{
    private String[]  m_ColumnHeads;
    private int       m_InterColumnSpaces;
    private int       m_Indentation = 0;
    private int[]     m_MaxColumnWidths;
    private int[]     m_ColumnHeadWidths;
    private Vector    m_ColumnData;
    private boolean   m_IsHeaderRendered;

    static final float DEFAULT_COLUMN_WIDTH_PERCENT = 1.15f;
    private static final String m_NewLine = System.getProperty("line.separator");
    private static final String SPACE ="" + ' ' ;

   /**
    * Constructor. Used to create instance for recording the print information
    * @param columnHeads  is the list of table column headers
    */
    public TextTablePrinter(String[] columnHeads)
    {
        String[] tempHeads = new String[columnHeads.length];

        // clear() resets all state first, then the heads are copied so later changes to the
        // caller's array do not affect the table.
        clear();
        System.arraycopy(columnHeads, 0, tempHeads, 0, columnHeads.length);
        m_ColumnHeads = tempHeads;
    }

    /**
    * Add table column header to all the column headers
    * @param columnHead   column head added to the column header list
    */
    public void addColHead(String columnHead)
    {
        String[] stringTemp = new String[m_ColumnHeads.length + 1];
        int i;
        int numberHeads = m_ColumnHeads.length;

        for (i = 0; i < numberHeads; i++)
            stringTemp[i] = m_ColumnHeads[i];
        stringTemp[i] = columnHead;

        m_ColumnHeads = stringTemp;
    }

    /**
       * Add one row data to the instance
       * @param  oneRow an array of row data
       * @throw IndexOutOfBoundsException - thrown when provided row data length does not match column header length
    */
    public void addRowData(String[] oneRow) throws IndexOutOfBoundsException
    {
        int rowSize = -1;
        String[] tmpColumns = new String[oneRow.length];
        StringBuffer stringBuffer;
        // Widths are computed only on the first call and then kept. Columns must be set up before
        // the first row or header is produced.
        calcColHeadWidths();

        if(oneRow.length != m_ColumnHeads.length )
        {
            Trace.println(7,
                          "Error occured in addRowData, columns length different from column headers length");
            throw new IndexOutOfBoundsException(Resource.getString("ERROR_INVALID_COLUMN_HEADER_ARRAY_LENGTH"));
        }

        if(oneRow.length != m_MaxColumnWidths.length )
        {
            Trace.println(7,
                          "Error occured in addRowData, columns length different from max column widths length");
            throw new IndexOutOfBoundsException(Resource.getString("ERROR_INAVLID_MAX_COLUMN_ARRAY_LENGTH"));
        }

        System.arraycopy(oneRow, 0, tmpColumns, 0, oneRow.length);

        for(int  i = 0; i < tmpColumns.length; i++)
        {
            rowSize = tmpColumns[i].length();
            // A column widens to fit longer data up to its maximum, but only until the header has
            // been rendered, so rows stay aligned with it.
            if(rowSize > m_ColumnHeadWidths[i])
            {
                if(rowSize <= m_MaxColumnWidths[i] && !m_IsHeaderRendered)
                    m_ColumnHeadWidths[i] = rowSize;
            }

            // Longer data is cut to the maximum. With a maximum of 10, a 14-character value keeps
            // its first 10 characters.
            if(rowSize > m_MaxColumnWidths[i])
            {
                // truncate string and update column width
                stringBuffer =  new StringBuffer(tmpColumns[i]);
                stringBuffer.setLength(m_MaxColumnWidths[i]);
                tmpColumns[i] = stringBuffer.toString();
                if(!m_IsHeaderRendered)
                    m_ColumnHeadWidths[i] = m_MaxColumnWidths[i];
            }
        }
        m_ColumnData.addElement(tmpColumns);
    }

    /**
    * Calculates the widths for column headers. if can be smaller than the
    * max column widths. If the widths in the heads is bigger than the max
    * widths of the columns,it is replaced by the max column width
    */
    private void calcColHeadWidths()
    {
        // A non-empty width array means widths are already computed. Later changes to the heads or
        // max widths do not change them.
        if(m_ColumnHeadWidths.length > 0)
            return;

        // Default max widths are used when none were set, or when fewer were set than there are
        // heads.
        if(m_MaxColumnWidths.length == 0 ||  m_ColumnHeads.length > m_MaxColumnWidths.length)
            calcDefaultMaxColWidths();

        m_ColumnHeadWidths = new int[m_ColumnHeads.length ];

        for(int i = 0; i < m_ColumnHeads.length; i++)
            m_ColumnHeadWidths[i] = m_ColumnHeads[i].length() > m_MaxColumnWidths[i]?
                                                        m_MaxColumnWidths[i]: m_ColumnHeads[i].length();
    }

    /**
   * Calculates the default column widths, these widths are on those columns hwhich does not come with madatory
   * width value. To be 15% extra width to the lengthof  the column head  are used as the column width
   */
    private void calcDefaultMaxColWidths()
    {
        boolean isMaxColumnWidthsExist;
        int[] tmpMaxColumns = new int[m_ColumnHeads.length];
        int i = 0;

        // check whether max width has been set for
        isMaxColumnWidthsExist = true;
        if(m_MaxColumnWidths.length == 0)
        {
            isMaxColumnWidthsExist = false;
            m_MaxColumnWidths = new int[ m_ColumnHeads.length ];
        }

        // copy existing max widths
        if(isMaxColumnWidthsExist)
        {
            // Widths supplied by the caller are kept for the leading columns. Because i carries on
            // from here, only the remaining columns get defaults.
            for(i = 0; i < m_MaxColumnWidths.length; i++)
                tmpMaxColumns[i] = m_MaxColumnWidths[i];
        }

        // reset default width for those columns does not have mandatory width
        for(; i < m_ColumnHeads.length; i++)
        {
           // For example, a head of 8 characters gives 8 * 1.15 = 9.2, so the column gets width 9.
           tmpMaxColumns[i] = (int)(m_ColumnHeads[i].length() * DEFAULT_COLUMN_WIDTH_PERCENT);
        }

        m_MaxColumnWidths = tmpMaxColumns;
    }

    /**
     * clears all the buffered table information
     */
    public void clear()
    {
        m_ColumnHeads = new String[0];
        m_InterColumnSpaces = 2;         // default
        m_MaxColumnWidths = new int[0];
        m_ColumnHeadWidths = new int[0];
        m_IsHeaderRendered = false;
        m_ColumnData = new Vector();
    }

    /**
    * Return column header
    * @return column header
    */
    public String getColHeader()
    {
        StringBuffer stringBuffer = null;
        StringBuffer tmpBuffer = null;
        calcColHeadWidths();
        stringBuffer = new StringBuffer(256);
        tmpBuffer = new StringBuffer(50);

        // indent
        for(int i=0; i < m_Indentation; i++)
           stringBuffer.append(SPACE);

        for(int i = 0; i < m_ColumnHeads.length; i++)
        {
            // Heads longer than the column maximum are truncated the same way as data.
            if (m_ColumnHeads[i].length() > m_MaxColumnWidths[i])
            {
                tmpBuffer.append(m_ColumnHeads[i]);
                tmpBuffer.setLength(m_MaxColumnWidths[i]);
                stringBuffer.append(tmpBuffer.toString());
                tmpBuffer.setLength(0);
            }
            else
                stringBuffer.append(m_ColumnHeads[i]);

            stringBuffer.append(spaceFillForColumn(i, m_ColumnHeads[i].length()));
        }

        // After this, adding rows no longer widens columns.
        m_IsHeaderRendered = true;
        return stringBuffer.toString();
    }

    /**
    * Get formatted table data in String format, one line per row.
    * @return formatted table data in String format
    */
    public String getTableData()
    {
        StringBuffer stringBuffer = null;
        int i = 0;
        Enumeration enumeration = null;
        String[] rowData;

        stringBuffer = new StringBuffer(2048);
        enumeration = m_ColumnData.elements();

        while(enumeration.hasMoreElements())
        {
            // indent
            for(i = 0; i < m_Indentation ; i++)
                stringBuffer.append(SPACE);

            rowData = (String[])enumeration.nextElement();
            // Widths already exist here, because every stored row went through addRowData.
            for(i = 0; i < rowData.length; i++)
            {

                stringBuffer.append(rowData[i]);
                stringBuffer.append(spaceFillForColumn(i, rowData[i].length()));
            }
            stringBuffer.append(m_NewLine);
        }

        return stringBuffer.toString();

    }

    /**
    * Set indentation level for the output table data
    * @param  indentation level, number of white spaces
    */
    public void setIndentation(int indentation)
    {
        m_Indentation = indentation;
    }

    /**
    * Sets number of white spaces between adjucent columns
    * @param  number of white spaces between adjucent columns
    */
    public void setInterColSpaces(int interColSpaces)
    {
        // Negative values are ignored. Zero is allowed and makes columns touch.
        if(interColSpaces > -1 )
            m_InterColumnSpaces = interColSpaces;
    }

    /**
    * Set the maximum column widths for the column in the table
    * @param  maxColumnWidths table's column maximum widths
    */
    public void setMaxColWidths(int[] maxColumnWidths)
    {
        // The caller's array is kept as is. It bounds truncation on every row, but head widths are
        // derived from it only once.
        m_MaxColumnWidths = maxColumnWidths;
    }

    /**
    * Get spaces need to be append to the end of a data of specified type on a specific column
    *  according to maximum width of the column
    * @param  columnIndex the zero based index of the column in the table
    * @param  columnDataWidth width of the data
    * @return spaces needs to be appended to the ending of a specified data on a column index.
    */
    private String spaceFillForColumn(int columnIndex, int columnDataWidth)
    {

        StringBuffer stringBuffer = new StringBuffer(35);
        int appendSpaces;

        // Columns without a computed width get no padding.
        if( columnIndex >= m_ColumnHeadWidths.length)
            return "";

        // find out the difference of between the column head width and string width
        appendSpaces = m_ColumnHeadWidths[columnIndex]  - columnDataWidth;

          // increase append space by the inter column space,
          if(appendSpaces > 0)
          {
                appendSpaces += m_InterColumnSpaces;
          }
          else
           {
                appendSpaces = m_InterColumnSpaces;
           }

          for(int i = 0; i < appendSpaces; i++)
                 stringBuffer.append(SPACE);

          return stringBuffer.toString();
    }
}
