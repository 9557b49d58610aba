package zaltevo.v0830api00.sam.performancemonitor;

import java.text.DecimalFormat;

import javax.swing.table.AbstractTableModel;

/** A TableModel for the main table in the Performance Monitor dialog.<BR>
 *  This TableModel is associated with the main JTable in the Performance
 *  Monitor dialog. In this TableModel there exists an array of RowData objects.
 *  This TableModel creates a column-row structure, where columns are identified
 *  as performance parameters (like number of writes, cache hits, etc), and
 *  rows are elements in the RowData array.
 */
class PerfMonTableModel
    extends AbstractTableModel
{
    // Define column types here
    public static final int COLUMN_DEVICENAME = 0;
    /**
     * These constants are indexes into m_ColumnHeadings and the switch cases, so their order must
     * match the headings array.
     */
    public static final int COLUMN_TOTALIOS = 1;
    public static final int COLUMN_READPERCENT = 2;
    public static final int COLUMN_CACHEHITS = 3;
    public static final int COLUMN_KBPERSECOND = 4;
    public static final int COLUMN_MAXKBPERSECOND = 5;
    public static final int COLUMN_IOSPERSECOND = 6;
    public static final int COLUMN_MAXIOSPERSECOND = 7;

    // Column headers
    private final String[] m_ColumnHeadings = {Resource.getString("PERF_DATA_TABLE_COLUMN_DEVICENAME_HEADER"),
                                               Resource.getString("PERF_DATA_TABLE_COLUMN_TOTALIOS_HEADER"),
                                               Resource.getString("PERF_DATA_TABLE_COLUMN_READPERCENT_HEADER"),
                                               Resource.getString("PERF_DATA_TABLE_COLUMN_CACHEHITS_HEADER"),
                                               Resource.getString("PERF_DATA_TABLE_COLUMN_KBPERSECOND_HEADER"),
                                               Resource.getString("PERF_DATA_TABLE_COLUMN_MAXKBPERSECOND_HEADER"),
                                               Resource.getString("PERF_DATA_TABLE_COLUMN_IOSPERSECOND_HEADER"),
                                               Resource.getString("PERF_DATA_TABLE_COLUMN_MAXIOSPERSECOND_HEADER")};

    // The array of row data used by the table
    private RowData[] m_TableData = null;

    // DecimalFormat data
    private DecimalFormat m_FloatNumberFormatter;
    private DecimalFormat m_IntNumberFormatter;

    // For Print and Clipboard export
    private DecimalFormat m_FloatNumberFormatterWithoutComma;
    private DecimalFormat m_IntNumberFormatterWithoutComma;

  
    //**************************
    //* CONSTRUCTORS
    //**************************
    //--------------
    /** Constructor
     *  @param rowData the RowData array associated with this model.
     */
    public PerfMonTableModel(RowData[] rowData)
    {
        // The array is held directly, not copied; a null array gives a row count of 0.
        m_TableData = rowData;
        // The patterns come from resources. With a pattern like #,##0.00, 1234.5 formats as
        // 1,234.50.
        m_FloatNumberFormatter = new DecimalFormat(Resource.getString("FLOAT_FORMATTER_STRING"));
        m_IntNumberFormatter = new DecimalFormat(Resource.getString("INTEGER_FORMATTER_STRING"));

        // For Print and Clipboard export
        m_FloatNumberFormatterWithoutComma = new DecimalFormat(Resource.getString("FLOAT_FORMATTER_STRING_WITHOUT_COMMA"));
        m_IntNumberFormatterWithoutComma = new DecimalFormat(Resource.getString("INTEGER_FORMATTER_STRING_WITHOUT_COMMA"));	

    }

    //--------------
    /** Return the Class for the specified column.
     *  @param column the column number
     */
    public Class getColumnClass(int column)
    {
        Class returnClass = null;
        // Set the first row
        int FIRST_ROW = 0;
        
        // The type comes from row 0, which assumes every row yields the same types. Column 0 is
        // String, column 1 Long and the rest Double, and JTable picks the renderer from this.
        if ((m_TableData != null) && (m_TableData.length > 0))
        {
            // Only get the first row because they all should be the same
            Object objectType = getValueAt(FIRST_ROW, column);
            returnClass = objectType.getClass();
        }
        else
        {
            // With no rows, every column reports String, so numeric columns render as text until
            // data arrives.
            returnClass = String.class;
        }
        return returnClass;
    }

    //--------------
    /** Return the number of columns in the model.
     *  @return the number of columns in the model.
     */
    public int getColumnCount()
    {
        // The column count comes from the headings, so a new column needs a heading, a constant
        // and a case in all three value methods.
        int returnCount = m_ColumnHeadings.length;
        return returnCount;
    }

    //--------------
    /** Return the column name of the specified column.
     *  @param column the column number for which the column name is returned.
     *  @return the column name of the column specified.
     *  <pre><B>preconditions</B>: 
     *     0 &lt;= column &lt; getColumnCount()
     *  </pre>
     */
    public String getColumnName(int column)
    {
        return m_ColumnHeadings[column];
    }

    /** This method returns a string representation of the value of the
     *  specified column and row position.  All parameters have already been
     *  formatted into a string.  Data is typically used by outside Objects
     *  for printing and exporting.
     *  @param the row in the table for which the formatted value should be returned.
     *  @param the column in the table for which the formatted value should be returned.
     */
    public String getFormattedValueAt(int row, int col)
    {
        String returnString = null;
        RowData rowInfo = null;

        // Get the row data
        rowInfo = m_TableData[row];

        // Check the column
        switch(col)
        {
            case COLUMN_DEVICENAME:
                returnString = new String(rowInfo.getDeviceName());
                break;
            case COLUMN_TOTALIOS:
                // Total IOs is a whole count, so it uses the integer formatter; every other
                // numeric column uses the float formatter.
                returnString = m_IntNumberFormatter.format(rowInfo.getTotalIOs());
                break;
            case COLUMN_READPERCENT:
                returnString = m_FloatNumberFormatter.format(rowInfo.getReadPercentage());
                break;
            case COLUMN_CACHEHITS:
                returnString = m_FloatNumberFormatter.format(rowInfo.getCacheHitPercentage());
                break;
            case COLUMN_KBPERSECOND:
                returnString = m_FloatNumberFormatter.format(rowInfo.getCurrentKBperSecond());
                break;
            case COLUMN_MAXKBPERSECOND:
                returnString = m_FloatNumberFormatter.format(rowInfo.getMaximumKBperSecond());
                break;
            case COLUMN_IOSPERSECOND:
                returnString = m_FloatNumberFormatter.format(rowInfo.getCurrentIOsPerSecond());
                break;
            case COLUMN_MAXIOSPERSECOND:
                returnString = m_FloatNumberFormatter.format(rowInfo.getMaximumIOsPerSecond());
                break;
            // An unknown column yields null.
            default:
                break;
        }
        return returnString;
    }

    /** This method returns a string representation of the value of the
     *  specified column and row position.  All parameters have already been
     *  formatted into a string.  This string does not contain any comma separator.
     *  Data is typically used by outside Objects for printing and exporting.
     *  @param the row in the table for which the formatted value should be returned.
     *  @param the column in the table for which the formatted value should be returned.
     */
    public String getFormattedValueWithoutCommaAt(int row, int col)
    {
        String returnString = null;
        RowData rowInfo = null;

        // Get the row data
        rowInfo = m_TableData[row];

        // Check the column
        switch(col)
        {
            case COLUMN_DEVICENAME:
                returnString = new String(rowInfo.getDeviceName());
                break;
            case COLUMN_TOTALIOS:
                returnString = m_IntNumberFormatterWithoutComma.format(rowInfo.getTotalIOs());
                break;
            case COLUMN_READPERCENT:
                returnString = m_FloatNumberFormatterWithoutComma.format(rowInfo.getReadPercentage());
                break;
            case COLUMN_CACHEHITS:
                returnString = m_FloatNumberFormatterWithoutComma.format(rowInfo.getCacheHitPercentage());
                break;
            case COLUMN_KBPERSECOND:
                returnString = m_FloatNumberFormatterWithoutComma.format(rowInfo.getCurrentKBperSecond());
                break;
            case COLUMN_MAXKBPERSECOND:
                returnString = m_FloatNumberFormatterWithoutComma.format(rowInfo.getMaximumKBperSecond());
                break;
            case COLUMN_IOSPERSECOND:
                returnString = m_FloatNumberFormatterWithoutComma.format(rowInfo.getCurrentIOsPerSecond());
                break;
            case COLUMN_MAXIOSPERSECOND:
                returnString = m_FloatNumberFormatterWithoutComma.format(rowInfo.getMaximumIOsPerSecond());
                break;
            default:
                break;
        }
        return returnString;
    }

    //--------------
    /** Return the number of rows in the model.
     *  @return the number of rows in the model.
     */
    public int getRowCount()
    {
        int returnCount = 0;
        if (m_TableData != null)
            returnCount = m_TableData.length;
        return returnCount;
    }

    //--------------
    /** Return the RowData at specified index.
    *  @param row the row to extract RowData from.
    */
    public RowData getRowDataAt(int row)
    {
        // The row must satisfy 0 <= row < getRowCount().
        return m_TableData[row];
    }

    //--------------
    /** Return the value of the specified column and row position.
     *  @param row the row in the table for which the value should be returned.
     *  @param col the column in the table for which the value should be returned.
     *  <pre><B>preconditions</B>: 
     *     -- 0 &lt;= col &lt; getColumnCount()
     *     -- 0 &lt;= row &lt; getRowCount()
     *  </pre>
     */
    public Object getValueAt(int row, int col)
    {
        Object returnObject = null;
        RowData rowInfo = null;

        // Get the row data
        rowInfo = m_TableData[row];

        // Check the column
        switch(col)
        {
            case COLUMN_DEVICENAME:
                returnObject = new String(rowInfo.getDeviceName());
                break;
            case COLUMN_TOTALIOS:
                // Boxing as Long, and as Double below, is what getColumnClass reports for these
                // columns.
                returnObject = new Long(rowInfo.getTotalIOs());
                break;
            case COLUMN_READPERCENT:
                returnObject = new Double(rowInfo.getReadPercentage());
                break;
            case COLUMN_CACHEHITS:
                returnObject = new Double(rowInfo.getCacheHitPercentage());
                break;
            case COLUMN_KBPERSECOND:
                returnObject = new Double(rowInfo.getCurrentKBperSecond());
                break;
            case COLUMN_MAXKBPERSECOND:
                returnObject = new Double(rowInfo.getMaximumKBperSecond());
                break;
            case COLUMN_IOSPERSECOND:
                returnObject = new Double(rowInfo.getCurrentIOsPerSecond());
                break;
            case COLUMN_MAXIOSPERSECOND:
                returnObject = new Double(rowInfo.getMaximumIOsPerSecond());
                break;
            default:
                break;
        }
        return returnObject;
    }

     //--------------
    /** Set new row data.
     * @param newRowData the RowData array used to set the new row data.
     * <pre><B>Logical Method Description:
     *  <BR>Use the newRowData array to update the table display and data.
     * </pre> 
     */
    public void setNewRowData(RowData[] newRowData)
    {
        // Update the table's row data by replacing the current row data.
        m_TableData = newRowData;
        // Notify the listeners that the data has changed
        fireTableDataChanged();
    }
}
