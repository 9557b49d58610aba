package zaltevo.v0830api00.sam.volume;

import zaltevo.v0830api00.sam.jal.DriveInfo;
import zaltevo.v0830api00.sam.jal.VolumeCandidateInfo;
import zaltevo.v0830api00.sam.util.WorkaroundJLabel;
import zaltevo.v0830api00.symbol.RAIDLevel;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 * Table model listing the available drives for manual drive selection,
 * sorted by tray and slot.
 */
class ManualDriveSelectionJTableModel extends AbstractTableModel
{
	/**
	 * Column indexes into each row's sortable and rendered values, in the order the row fills
	 * them. This model shows only tray, slot and capacity as table columns 0, 1 and 2, and maps
	 * table column 2 to COLUMN_CAPACITY when rendering.
	 */
	static final int  COLUMN_TRAY		= 0;
	static final int  COLUMN_SLOT		= 1;
	static final int  COLUMN_CHANNEL	= 2;
	static final int  COLUMN_ID			= 3;
	static final int  COLUMN_CAPACITY	= 4;

	/**
	 * Must equal m_TableColumnHeaders.length. A subclass that replaces the headers has to reset
	 * it, or getColumnCount reports the old width.
	 */
	protected int  m_NumberOfColumns;
	protected String[] m_TableColumnHeaders = null;

    protected ManualDriveSelectionRow[] m_ManualDriveSelectionRows = null;

	// Used for calculating how much capacity would be used for each
	// RAID configuration based on how many drives are currently selected
	// by the user.
	private VolumeCandidateInfo[]	m_VolumeCandidateInfos = null;

	//----------------------------------------------------------------------
	//	Constructors
	//----------------------------------------------------------------------
	//	Object	Object()
	//----------------------------------------------------------------------

	//----------------------------------------------------------------------
	//	Object	Object()
	//
	//	Constructor
	//----------------------------------------------------------------------
	public ManualDriveSelectionJTableModel(DriveInfo[] driveInfo)
	{
		// Three headers, so table columns 0, 1 and 2 are tray, slot and capacity.
		m_TableColumnHeaders = new String[3];
		m_TableColumnHeaders[0] = Resource.getString("MANUAL_DRIVE_SELECTION_JTABLE_TRAY_COLUMN_HEADING");
		m_TableColumnHeaders[1] = Resource.getString("MANUAL_DRIVE_SELECTION_JTABLE_SLOT_COLUMN");
		m_TableColumnHeaders[2] = Resource.getString("MANUAL_DRIVE_SELECTION_JTABLE_CAPACITY_COLUMN");

		m_NumberOfColumns = m_TableColumnHeaders.length;

		// Always leaves m_ManualDriveSelectionRows non-null, possibly zero-length, so the row
		// accessors below need no null check after construction.
		setupTableModel(driveInfo);
	}

	//----------------------------------------------------------------------
	//  Class	getColumnClass(int columnIndex)
	//----------------------------------------------------------------------
    public Class getColumnClass(int columnIndex)
    {
		ManualDriveSelectionRow  manualDriveSelectionRow = null;

		// Reports the class of the first row's sortable value, e.g. Integer for tray or slot and
		// Long for capacity. With no rows, every column reports WorkaroundJLabel.
		if (m_ManualDriveSelectionRows != null && m_ManualDriveSelectionRows.length > 0)
		{
			// Fix to keep us from accessing item at index 0 when the  Vector is empty
			return (m_ManualDriveSelectionRows[0].getSortableObject(
					(columnIndex == COLUMN_CHANNEL && m_NumberOfColumns <= COLUMN_CAPACITY)
					? COLUMN_CAPACITY : columnIndex).getClass());
		}
		else
		{
			return (new WorkaroundJLabel().getClass());
		}
    }
	
	//----------------------------------------------------------------------
	//  int		getColumnCount()
	//
	//	Overriden from TableModel
	//----------------------------------------------------------------------
    public int getColumnCount()
    {
		return m_NumberOfColumns;
    }
	
	//----------------------------------------------------------------------
	//  String	getColumnName(int columnIndex)
	//
	//	Overriden from TableModel
	//----------------------------------------------------------------------
    public String getColumnName(int columnIndex)
    {
		// An index out of range gets an empty name instead of an exception.
		return ((columnIndex < 0) || (columnIndex >= m_TableColumnHeaders.length))
				? ""
				: m_TableColumnHeaders[columnIndex];
    }
	
	//----------------------------------------------------------------------
	//  DriveInfo getDriveInfoFor(int rowIndex)
	//----------------------------------------------------------------------
    public DriveInfo getDriveInfoFor(int rowIndex)
    {
		// No bounds check here; an index outside 0..getRowCount()-1 throws
		// ArrayIndexOutOfBoundsException.
		return m_ManualDriveSelectionRows[rowIndex].getDriveInfo();
    }
	
	//----------------------------------------------------------------------
	//  Object	getRenderedObjectAt(int rowIndex, int columnIndex)
	//
	//	Provided for renderer to do all of its magic
	//----------------------------------------------------------------------
    public Object getRenderedObjectAt(int rowIndex, int columnIndex)
    {
		// Data source is respective ManualDriveSelectionRow
		//
		// -> Rendered Object type for the latter
		//    is assumed to be JLabel
		
		// This model shows only tray, slot and capacity, so its third
		// column maps to the row's capacity column
		int tempColumnIndex = 0;
		
		if (columnIndex == COLUMN_CHANNEL)
		{
	    	tempColumnIndex = COLUMN_CAPACITY;
		}
		else
		{
	    	tempColumnIndex = columnIndex;
		}

		// A row out of range yields a blank label rather than null, so the renderer always
		// receives a JLabel.
		if (m_ManualDriveSelectionRows != null &&
                (m_ManualDriveSelectionRows.length > rowIndex && rowIndex >= 0))
			return m_ManualDriveSelectionRows[rowIndex].getRenderedObject(tempColumnIndex);
		else
			return new WorkaroundJLabel();
    }
	
	//----------------------------------------------------------------------
	//  int		getRowCount()
	//
	//	Overriden from TableModel
	//----------------------------------------------------------------------
    public int getRowCount()
    {
		return m_ManualDriveSelectionRows.length;
    }
	
	//----------------------------------------------------------------------
	//  Object	getValueAt(int rowIndex, int columnIndex)
	//----------------------------------------------------------------------
    public Object getValueAt(int rowIndex, int columnIndex)
    {
		// With only three table columns, column 2 maps to COLUMN_CAPACITY; other indexes go
		// straight to the row, which returns null outside 0..4. A bad rowIndex throws.
		return m_ManualDriveSelectionRows[rowIndex].getSortableObject(
				(columnIndex == COLUMN_CHANNEL && m_NumberOfColumns <= COLUMN_CAPACITY)
				? COLUMN_CAPACITY : columnIndex);
    }
	
	//----------------------------------------------------------------------
	//  getVolumeCandidateCount()	
	//----------------------------------------------------------------------
	public int getVolumeCandidateCount()
	{
		// -1 means no candidates were ever set, as distinct from 0 for an empty array.
		return ((m_VolumeCandidateInfos != null)
				? m_VolumeCandidateInfos.length
				: -1);
	}

	//----------------------------------------------------------------------
	//  boolean isEmpty()	
	//----------------------------------------------------------------------
	public boolean isEmpty()
	{
		return (getRowCount() == 0);
	}

	//----------------------------------------------------------------------
	//  VolumeCandidateInfo getVolumeCandidateInfoFor(RAIDLevel raidLevel)
	//----------------------------------------------------------------------
	public VolumeCandidateInfo getVolumeCandidateInfoFor(RAIDLevel raidLevel)
	{
		VolumeCandidateInfo  volumeCandidateInfo	= null;
		int					count					= 0;
		int					containerLevel			= 0;

		// Returns the first candidate whose RAID level value equals raidLevel's. Returns null when
		// none were set or none matches. raidLevel must not be null.
		if (m_VolumeCandidateInfos != null)
		{
			count = m_VolumeCandidateInfos.length;

			for (int index = 0; index < count; ++index)
			{
				volumeCandidateInfo = m_VolumeCandidateInfos[index];

				containerLevel = volumeCandidateInfo.getRaidLevel().getValue();

				if (containerLevel == raidLevel.getValue())
					return volumeCandidateInfo;
			}

			return null;
		}
		else
			return null;

	}
	
	//----------------------------------------------------------------------
	//  void setVolumeCandidateInfos(VolumeCandidateInfo[] volumeCandidateInfos)
	//	
	//	Passed a list of RAID configuations that this model must use to 
	//	calculate how much capacity would be used for each RAID configuration
	//	based on how many drives are currently selected by the caller.
	//----------------------------------------------------------------------
	public void setVolumeCandidateInfos(VolumeCandidateInfo[] volumeCandidateInfos)
	{
		// The array is kept by reference, not copied, so later changes by the caller show up in
		// lookups.
		m_VolumeCandidateInfos = volumeCandidateInfos;
	}
	
	//----------------------------------------------------------------------
	//  void setupTableModel(DriveInfo[] oldDriveInfo)
	//----------------------------------------------------------------------
	protected void setupTableModel(DriveInfo[] oldDriveInfo)
	{
		// Prune database of removed and non-available drives
		Vector  driveInfo					= new Vector(10,10);
		// Declared outside the inner loop so that its final value tells whether the drive was
		// inserted or must be appended.
		int		j = 0;

		// The output must be sorted by Tray/Slot
		for (int i = 0; i < oldDriveInfo.length; ++i)
		{
			// Removed or unavailable drives are dropped and never get a row.
			if (!oldDriveInfo[i].getRemoved() && oldDriveInfo[i].getAvailable())
			{
	    		int tempTrayID = (oldDriveInfo[i].getLocationInfo().getTrayInfo().getTrayId());

	    		//Check tray ids
	    		for (j = 0; j < driveInfo.size(); ++j)
				{
					DriveInfo currentDriveInfo = ((ManualDriveSelectionRow) (driveInfo.elementAt(j))).getDriveInfo();
					int trayID = currentDriveInfo.getLocationInfo().getTrayInfo().getTrayId();

					// Insertion sort by tray, then slot. A drive goes before the first row with a
					// higher tray, or with the same tray and a higher slot, so ties keep input
					// order. Example: (tray 1, slot 3), (0, 5), (1, 1) ends as (0, 5), (1, 1), (1,
					// 3).
					if (tempTrayID < trayID)
					{
		    			driveInfo.insertElementAt(
						      new ManualDriveSelectionRow(oldDriveInfo[i]), 
							  j);
		    			break;
					}
					else
					{
		    			//If drives are in the same tray, compare slot positions
		    			if (tempTrayID == trayID)
						{
							if (oldDriveInfo[i].getLocationInfo().getSlot() < 
							    currentDriveInfo.getLocationInfo().getSlot())
							{
			    				//
			    				//New drive is at a lower position, insert it at the current
			    				//location
			    				//
			    				driveInfo.insertElementAt(
									      new ManualDriveSelectionRow(oldDriveInfo[i]), 
										  j);
			    				break;
							}
						}
					}
				}

	    		// After a break the Vector has grown by one, so j is below its size. Only a full
	    		// pass with no insertion leaves j equal to size.
	    		if (j == driveInfo.size())
				{
	    			//
	    			// Couldn't find drive with a higher position
	    			// Just append the drive the end
	    			//
					driveInfo.addElement(new ManualDriveSelectionRow(oldDriveInfo[i]));
				}
			}
		}	

		// An empty or fully filtered input gives a zero-length array, not null. A null input
		// throws NullPointerException when the loop reads its length.
		m_ManualDriveSelectionRows = new ManualDriveSelectionRow[driveInfo.size()];
		driveInfo.copyInto(m_ManualDriveSelectionRows);
		// The array holds its own references, so clearing the Vector does not empty the rows.
		driveInfo.removeAllElements();

	}
}
