package zaltevo.v0830api00.sam.volume;

import zaltevo.v0830api00.sam.jal.VolumeCandidateInfo;
import zaltevo.v0830api00.symbol.RAIDLevel;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

// class VolumeCandidateJTableModel

//=============================================================================
class VolumeCandidateJTableModel
    extends AbstractTableModel
//=============================================================================
{
    /***************************************************************************
      Constructs the VolumeCandidateJTableModel with the specified
      VolumeCandidateInfo array of candidates. If the volumeCandidates array is
      null , then there will be zero number of rows on this
      VolumeCandidateJTableModel.
      @param volumeCandidates A VolumeCandidateInfo array which may specify the
        initial set of volume groups to populate the JTable.  The
        volumeCandidates may be null or have any number of elements.
      <strong>Precondition:</strong> None.
      @see #addTableModelListener
      @see #removeTableModelListener
    ***************************************************************************/
    protected VolumeCandidateJTableModel(VolumeCandidateInfo[] volumeCandidates)
    //-------------------------------------------------------------------------
    {
        // Uses the default supported levels; the order of that array decides which level
        // getDefaultVolumeCandidateInfo prefers.
        this(volumeCandidates, CreateVolumeConstants.SUPPORTED_RAID_LEVELS);
     }

    /***************************************************************************
      Constructs the VolumeCandidateJTableModel with the specified
      VolumeCandidateInfo array of candidates. If the volumeCandidates array is
      null , then there will be zero number of rows on this
      VolumeCandidateJTableModel.
      @param volumeCandidates A VolumeCandidateInfo array which may specify the
        initial set of volume groups to populate the JTable.  The
        volumeCandidates may be null or have any number of elements.
      @param supportedRAIDLevels The RAID levels the candidates are grouped by.
      <strong>Precondition:</strong> None.
      @see #addTableModelListener
      @see #removeTableModelListener
    ***************************************************************************/
    protected VolumeCandidateJTableModel(VolumeCandidateInfo[] volumeCandidates,
                                        RAIDLevel[] supportedRAIDLevels)
    //-------------------------------------------------------------------------
    {
        // If there are no RAID 5 candidates, the model starts with no current rows and getRowCount
        // returns 0.
        int[] tmpSortColumns = VolumeCandidateJTableRow.SORT_COLUMNS;
        int numSortColumns = VolumeCandidateJTableRow.SORT_COLUMNS.length;


        //------------------------------------------------------------------------
        // Assign m_SupportedRAIDLevels before calling
        // sortIntoRaidHomogeneousTableRows
        //------------------------------------------------------------------------
        m_SupportedRAIDLevels = supportedRAIDLevels;
        // There is one slot per supported level, and slot i holds the rows for
        // m_SupportedRAIDLevels[i]. Slots stay null when volumeCandidates is null, so every reader
        // tests for null as well as zero length.
        m_RAIDHomogeneousTableRows = new VolumeCandidateJTableRow[supportedRAIDLevels.length][];

        // sort the volume candidates into RAID homogeneous groups
        sortIntoRaidHomogeneousTableRows(volumeCandidates);

        //---------------------------------------------
        // Construct Vector with default sort columns
        //---------------------------------------------
        m_SortColumns = new Vector(numSortColumns);

        // SORT_COLUMNS is copied into a new Vector, so changes made through getSortColumns do not
        // touch the static array.
        for (int i=0; i < numSortColumns; i++)
          m_SortColumns.insertElementAt(new Integer(tmpSortColumns[i]), i);

        //--------------------------------------------------------
        // make VolumeCandidateJTableModel the current table
        // model by default on RAID 5
        //--------------------------------------------------------
        setRaidLevel(5);
    }

    public Class
    getColumnClass(int column)
    {
        // Falls back to String, the class of a heading, when no level is current or the column is
        // negative. A non-null m_CurrentCandidateRows is never empty, because setRaidLevel only
        // assigns non-empty arrays, so row 0 exists. With rows, columns 0, 1 and 2 give Long,
        // Integer and Boolean.
        Class columnClass = m_ColumnHeadings[0].getClass();
        if ( m_CurrentCandidateRows != null && column >= 0 )
        {
           columnClass = m_CurrentCandidateRows[0].getValueAt(column).getClass();
        }
        return columnClass;
    }


    /***************************************************************************
      @return int The number of columns in this VolumeCandidateJTableModel.
      <strong>Precondition:</strong> None.
      <strong>Postcondition:</strong> None.
    ***************************************************************************/
    public int
    getColumnCount()
    //-------------------------------------------------------------------------
    {
        // Fixed at three, the number of headings.
        return m_ColumnHeadings.length;
    }

    /***************************************************************************
      @param column The column index to get information about.
      @return String The name associated with the specified column.
      <strong>Precondition:</strong> None.
      <strong>Postcondition:</strong> None.
    ***************************************************************************/
    public String
    getColumnName(int column)
    //-------------------------------------------------------------------------
    {
        return m_ColumnHeadings[column];
    }

    /***************************************************************************
      @param column The column index to get information about.
      @return Class The class of the data in the specified column of the first
        non-empty RAID level, or String if there is none.
      <strong>Precondition:</strong> None.
      <strong>Postcondition:</strong> None.
    ***************************************************************************/
    public Class
    getDataClass(int column)
    //-------------------------------------------------------------------------
    {
      // Unlike getColumnClass, this looks at the first non-empty level in m_SupportedRAIDLevels
      // order, not at the current level. It therefore answers even when no level is current.
      Class columnClass = m_ColumnHeadings[0].getClass();

      int numKnownRAIDLevels = 0;
      int rowIndex = -1;

      numKnownRAIDLevels = m_RAIDHomogeneousTableRows.length;
      //---------------------------------------------
      // get first JTable row that has rows for it
      //---------------------------------------------
      for (int index = 0; index < numKnownRAIDLevels; ++index)
        if (m_RAIDHomogeneousTableRows[index] != null &&
            m_RAIDHomogeneousTableRows[index].length > 0)
        {
          rowIndex = index;
          break;
        }

      if (rowIndex >= 0)
      {
        columnClass = m_RAIDHomogeneousTableRows[rowIndex][0].getValueAt(column).
                                                              getClass();
      }
      return columnClass;
    }

    public VolumeCandidateInfo
    getDefaultVolumeCandidateInfo()
    //---------------------------------------------------------------------
    {
        // Levels are tried in m_SupportedRAIDLevels order. The first candidate of the first level
        // that has any is returned; the result is null when no level has candidates.
        int numSupportedRAIDLevels = m_SupportedRAIDLevels.length;
        VolumeCandidateInfo info = null;
        for (int i = 0; i < numSupportedRAIDLevels; i++) {
            info = getVolumeCandidateInfoFor(m_SupportedRAIDLevels[i].getValue());
            if (info != null)
                break;
        }

        return info;

    }

    public int
    getIndexOf(VolumeCandidateInfo info)
    //---------------------------------------------------------------------
    {
        int length = 0;
        int indexOfVolumeCandidateInfo = -1;
        VolumeCandidateJTableRow currentTableRow = null;
        VolumeCandidateInfo currentVolumeCandidateInfo = null;

        // Searches only the current level. Returns -1 when no level is current or info is not
        // among its rows.
        if (m_CurrentCandidateRows != null)
        {
            length = m_CurrentCandidateRows.length;
            for (int index = 0; index < length; index++)
            {
                if (m_CurrentCandidateRows[index].getVolumeCandidateInfo().equals(info))
                {
                    indexOfVolumeCandidateInfo = index;
                    break;
                }
            }
        }

        return indexOfVolumeCandidateInfo;
    }

    /***************************************************************************
      @return int Returns the initial column on which the volume model will be
        sorted on.
      <strong>Precondition:</strong> None.
      <strong>Postcondition:</strong> None.
    ***************************************************************************/
    public int
    getInitialSortColumn()
    //-------------------------------------------------------------------------
    {
        // With the SORT_COLUMNS shown, this is the drive count column, 1.
        return ((Integer)m_SortColumns.firstElement()).intValue();
    }

    /***************************************************************************
      @param row The row index to get the value for.
      @param column The column index to get the value for.
      @return Object Returns a Object representing the rendered value of the
        requested row and column.
      <strong>Precondition:</strong> None.
      <strong>Postcondition:</strong> None.
    ***************************************************************************/
    public Object
    getRenderedValueAt(int row, int column)
    //-------------------------------------------------------------------------
    {
        // There is no bounds or null check, so callers must pass a row below getRowCount(), which
        // is 0 when no level is current.
        return m_CurrentCandidateRows[row].getRenderedObject(column);
    }

    /***************************************************************************
      @return int The number of rows in this VolumeCandidateJTableModel.
      <strong>Precondition:</strong> None.
      <strong>Postcondition:</strong> None.
    ***************************************************************************/
    public int
    getRowCount()
    //-------------------------------------------------------------------------
    {
        if(m_CurrentCandidateRows != null)
           return m_CurrentCandidateRows.length;
        else
           return 0;
    }

    /***************************************************************************
      @return Vector The vector of columns to sort on.
      <strong>Precondition:</strong> None.
      <strong>Postcondition:</strong> None.
    ***************************************************************************/
    public Vector
    getSortColumns()
    //-------------------------------------------------------------------------
    {
        // Returns the model's own Vector, so callers share it with this model.
        return m_SortColumns;
    }


    /***************************************************************************
      @param row The row index to get the value for.
      @param column The column index to get the value for.
      @return Object Returns a Object representing the value of the requested
        row and column.
      <strong>Precondition:</strong> None.
      <strong>Postcondition:</strong> None.
    ***************************************************************************/
    public Object
    getValueAt(int row, int column)
    //-------------------------------------------------------------------------
    {
        // Same rule as getRenderedValueAt: row must be below getRowCount().
        return m_CurrentCandidateRows[row].getValueAt(column);
    }

    /***************************************************************************
      @return Object Returns the VolumeCandidateInfo at the specified row position
               in the table.  If no value could be found at the
               specified row then null is returned.
      <strong>Precondition:</strong> None.
      <strong>Postcondition:</strong> None.
    ***************************************************************************/
    public VolumeCandidateInfo
    getVolumeCandidateInfoAt(int row)
    //-------------------------------------------------------------------------
    {
      VolumeCandidateInfo info = null;
      // Unlike getValueAt, an out-of-range row or an empty model gives null instead of an
      // exception.
      if (m_CurrentCandidateRows != null && row >= 0 &&
          row < m_CurrentCandidateRows.length)
        info = m_CurrentCandidateRows[row].getVolumeCandidateInfo();
      return info;
    }

    public VolumeCandidateInfo
    getVolumeCandidateInfoFor(int raidLevel)
    //---------------------------------------------------------------------
    {
        VolumeCandidateJTableRow[] tableRows = null;
        VolumeCandidateJTableRow currentRow = null;
        RAIDLevel currentRAIDLevel = null;
        int numKnownRAIDLevels = 0;
        VolumeCandidateInfo info = null;
        //---------------------------------------------------------------------
        // Find table rows for raid level and then grab the VolumeCandidateInfo
        // object at the first row.  The candidate volume group information will
        // be equivalent, regardless of the number of drives.
        //---------------------------------------------------------------------
        if(m_RAIDHomogeneousTableRows != null)
        {
            numKnownRAIDLevels = m_RAIDHomogeneousTableRows.length;
            for(int i = 0; i < numKnownRAIDLevels; ++i)
            {
                tableRows = m_RAIDHomogeneousTableRows[i];
                if(tableRows == null || tableRows.length == 0)
                {
                    continue;
                }
                // Matches on the level stored in the candidate itself. A level with no candidates,
                // or one that is not supported, gives null.
                if( tableRows[0].getVolumeCandidateInfo().getRaidLevel().getValue() ==
                    raidLevel )
                {
                    info = tableRows[0].getVolumeCandidateInfo();
                    break;
                }
            }
        }

        return info;
    }

    protected VolumeCandidateJTableRow[]
    getVolumeCandidateRowsFor(RAIDLevel level)
    //---------------------------------------------------------------------
    {
      VolumeCandidateJTableRow[] rows = null;
      RAIDLevel raidLevel = null;

      // Returns the internal array itself, not a copy, or null when the level has no candidates.
      // level must be non-null.
      for (int i = 0; i < m_RAIDHomogeneousTableRows.length; i++)
        if (m_RAIDHomogeneousTableRows[i] != null &&
            m_RAIDHomogeneousTableRows[i].length > 0)
        {
          raidLevel = m_RAIDHomogeneousTableRows[i][0].getRAIDLevel();
          if (level.getValue() == raidLevel.getValue())
          {
            rows = m_RAIDHomogeneousTableRows[i];
            break;
          }
        }

      return rows;
    }


    /***************************************************************************
    Sets the current volume candidates for a given RAID level.

    @param newRAIDLevel A non-negative integer that respresentes the internal SYMbol
          provided RAID level.

    @pre newRAIDLevel is within the range of allowed RAID levels.

    @return Nothing.
    ***************************************************************************/
    public void setRaidLevel(int newRAIDLevel)
    //---------------------------------------------------------------------
    {
        // newRAIDLevel is compared with RAIDLevel.getValue(); for example, 5 selects the RAID 5
        // candidates. Only a non-empty array is ever made current, which getColumnClass relies on.
        int length = m_RAIDHomogeneousTableRows.length;
        VolumeCandidateJTableRow[] currentRows         = null;
        VolumeCandidateJTableRow   currentRow          = null;
        int                        raidLevelOfCurrentElement = -1;
        int                        numElements = -1;

        //---------------------------------------------------------------
        // Set m_CurrentCandidateRows to null in case we don't find any
        // VolumeCandidateInfo objects for the given RAID level.
        //---------------------------------------------------------------
        m_CurrentCandidateRows = null;

        for (int i = 0; i < length; i++)
        {
            currentRows = m_RAIDHomogeneousTableRows[i];
            if( currentRows != null && currentRows.length > 0 )
            {
                raidLevelOfCurrentElement =
                currentRows[0].getRAIDLevel().getValue();
                if (newRAIDLevel == raidLevelOfCurrentElement)
                {
                    m_CurrentCandidateRows = currentRows;
                    fireTableDataChanged();
                    return;
                }
            }
        }
        fireTableDataChanged();
    }

    // private methods
    //---------------------------------------------------------------------
    private void
    sortIntoRaidHomogeneousTableRows(VolumeCandidateInfo[] volumeCandidates)
    //---------------------------------------------------------------------
    {
        VolumeCandidateInfo currentCandidateInfo = null;
        int candidatesRAIDLevel = -1;
        int currentRAIDLevel = -1;

        // Returning early leaves every slot of m_RAIDHomogeneousTableRows null rather than an
        // empty array.
        if (volumeCandidates == null)
          return;


        int numberOfRAIDLevels = m_SupportedRAIDLevels.length;

        // one Vector of rows per supported RAID level, in the order of
        // m_SupportedRAIDLevels
        Vector[] sortedVolumeCandidates = new Vector[numberOfRAIDLevels];

        for (int index = 0; index < numberOfRAIDLevels; index++)
            sortedVolumeCandidates[index] = new Vector(0, 1);

        for (int i = 0; i < volumeCandidates.length; i++)
        {
            VolumeCandidateInfo info = volumeCandidates[i];
            candidatesRAIDLevel = info.getRaidLevel().getValue();

            // A candidate whose level is not in m_SupportedRAIDLevels matches no bucket and is
            // dropped. Within a bucket the input order is kept.
            for (int j = 0; j < numberOfRAIDLevels; j++) {
                currentRAIDLevel = m_SupportedRAIDLevels[j].getValue();
                if (currentRAIDLevel == candidatesRAIDLevel) {
                    sortedVolumeCandidates[j].addElement(new VolumeCandidateJTableRow(info));
                    break;
                }
            }
        }

        // Every supported level ends with an array, possibly of length 0, so after non-null input
        // no slot is null.
        for (int i = 0; i < numberOfRAIDLevels; i++)
        {
            sortedVolumeCandidates[i].trimToSize();
            m_RAIDHomogeneousTableRows[i] = new VolumeCandidateJTableRow[sortedVolumeCandidates[i].size()];
            sortedVolumeCandidates[i].copyInto(m_RAIDHomogeneousTableRows[i]);
        }
    }
    // sortIntoRaidHomogeneousTableRows()

    // data members
    //---------------------------------------------------------------------

    private VolumeCandidateJTableRow[] m_CurrentCandidateRows;
    private RAIDLevel[] m_SupportedRAIDLevels;
    private VolumeCandidateJTableRow[][] m_RAIDHomogeneousTableRows;
    /**
     * The order must match the element indices in VolumeCandidateJTableRow: capacity 0, drive
     * count 1, channel protection 2. The array is static, so the strings are read once, when the
     * class loads.
     */
    private static String m_ColumnHeadings[] =
      {
        Resource.getString("BY_DRIVE_COUNT_JTABLE_GROUP_CAPACITY_COLUMN_HEADING"),
        Resource.getString("BY_DRIVE_COUNT_JTABLE_DRIVE_COUNT_COLUMN_HEADING"),
        Resource.getString("BY_DRIVE_COUNT_JTABLE_CHANNEL_PROTECTION_COLUMN_HEADING")
      };

    private Vector m_SortColumns = null; // column headings to sort upon
}
// class VolumeCandidateJTableModel
