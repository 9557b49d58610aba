/*
 * Extends the three-column drive selection model so the table also shows the SCSI channel and id.
 * The superclass constructor first builds the rows and sets three headers; this constructor then
 * replaces the headers and column count and rebuilds the rows. Once the count is 5, column indexes
 * go to the rows unchanged.
 */
package zaltevo.v0830api00.sam.volume;

import zaltevo.v0830api00.sam.jal.DriveInfo;

class ManualScsiDriveSelectionJTableModel extends ManualDriveSelectionJTableModel
{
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
	public ManualScsiDriveSelectionJTableModel(DriveInfo[] driveInfo)
	{
		// The superclass already prunes and sorts the drives with three headers; everything below
		// overwrites that state.
		super(driveInfo);

		m_TableColumnHeaders = new String[5];
		m_TableColumnHeaders[0] = Resource.getString("MANUAL_DRIVE_SELECTION_JTABLE_TRAY_COLUMN_HEADING");
		m_TableColumnHeaders[1] = Resource.getString("MANUAL_DRIVE_SELECTION_JTABLE_SLOT_COLUMN");
		m_TableColumnHeaders[2] = Resource.getString("MANUAL_DRIVE_SELECTION_JTABLE_CHANNEL_COLUMN");
		m_TableColumnHeaders[3] = Resource.getString("MANUAL_DRIVE_SELECTION_JTABLE_ID_COLUMN");
		m_TableColumnHeaders[4] = Resource.getString("MANUAL_DRIVE_SELECTION_JTABLE_CAPACITY_COLUMN");

		// With 5 columns, the base getValueAt and getColumnClass test 5 <= COLUMN_CAPACITY (4),
		// which is false, so column 2 now returns the channel rather than the capacity.
		m_NumberOfColumns = m_TableColumnHeaders.length;

		// Rebuilds m_ManualDriveSelectionRows from the same drives, replacing the array made
		// during super().
		setupTableModel(driveInfo);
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

		if (m_ManualDriveSelectionRows != null &&
                (m_ManualDriveSelectionRows.length > rowIndex && rowIndex >= 0))
			return m_ManualDriveSelectionRows[rowIndex].getRenderedObject(columnIndex);
		else
			return null;
    }
}
