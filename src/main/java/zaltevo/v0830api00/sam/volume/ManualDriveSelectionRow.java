/*
 * Builds, for one drive, two parallel five-entry lists indexed by the table model's column
 * constants (tray, slot, channel, id, capacity). One list holds raw values for sorting and
 * getValueAt; the other holds left-aligned labels for rendering. The table model creates one row
 * per available, non-removed drive and reads entries by column index. Indexes outside 0..4 give
 * null rather than throwing.
 */
package zaltevo.v0830api00.sam.volume;

import zaltevo.v0830api00.sam.jal.DriveInfo;
import zaltevo.v0830api00.sam.jal.LocationInfo;
import zaltevo.v0830api00.sam.util.WorkaroundJLabel;
import zaltevo.v0830api00.symbol.DriveTypeData;
import zaltevo.v0830api00.symbol.Tray;

import java.util.Vector;

import javax.swing.JLabel;

/**
 * One drive's row in the manual drive selection table.
 */
class ManualDriveSelectionRow
{
	/**
	 * Kept so the table model can map a selected row back to its drive.
	 */
	private DriveInfo	m_DriveInfo				= null;

	// For the table
	private Vector		m_RenderedObjects		= new Vector(0,1);
	/**
	 * Entries are Integer for tray, slot, channel and id, and Long for capacity, so getColumnClass
	 * reports those types and sorting compares numbers, not label text.
	 */
	private Vector		m_SortableObjects		= new Vector(0,1);

	//----------------------------------------------------------------------
	//	Constructors
	//----------------------------------------------------------------------
	//	Object	ManualDriveSelectionRow(DriveInfo driveInfo)
	//----------------------------------------------------------------------

	//----------------------------------------------------------------------
	//	Object	ManualDriveSelectionRow(DriveInfo driveInfo)
	//
	//	Constructor
	//----------------------------------------------------------------------
	ManualDriveSelectionRow(DriveInfo driveInfo)
	{
		// Rendered objects and sortable objects must have the same
		// cardinality.

		JLabel			workaroundJLabel		= null;
		LocationInfo	locationInfo			= null;
		Tray			trayInfo				= null;
		long			capacity				= 0;
		String			capacityString			= null;

		locationInfo = driveInfo.getLocationInfo();
		trayInfo = locationInfo.getTrayInfo();
		capacity = driveInfo.getUsableCapacity();
		Integer trayID		= new Integer(trayInfo.getTrayId());
		Integer slot			= new Integer(locationInfo.getSlot());
		DriveTypeData interf = driveInfo.getInterfaceType();

		int driveInterface = interf.getDriveType().getValue();

		m_DriveInfo = driveInfo;

		// Tray
		workaroundJLabel = new WorkaroundJLabel(trayID.toString());
		workaroundJLabel.setHorizontalAlignment(JLabel.LEFT);
		// Each insertElementAt index equals the vector's current size, so it appends; the five
		// inserts must stay in order 0..4, or an index past the size throws.
		m_SortableObjects.insertElementAt(trayID,0);
		m_RenderedObjects.insertElementAt(workaroundJLabel,0);
		
		// Slot
		workaroundJLabel = new WorkaroundJLabel(slot.toString());
		workaroundJLabel.setHorizontalAlignment(JLabel.LEFT);
		m_SortableObjects.insertElementAt(slot,1);
		m_RenderedObjects.insertElementAt(workaroundJLabel,1);

		workaroundJLabel = new WorkaroundJLabel();
		workaroundJLabel.setHorizontalAlignment(JLabel.LEFT);
		
		// Drive type 1 is SCSI; other types have no channel or id
		Integer  channelInteger;
		// The same check is repeated for the id below; both channel and id become 0 for every
		// non-SCSI drive.
		if (driveInterface == 1)
		{
			channelInteger = new Integer(interf.getScsi().getChannel());
		} else
		{
			channelInteger = new Integer(0);
		}
	    
		// Channel
		m_SortableObjects.insertElementAt(channelInteger,2);
		// The rendered text is the same number as the sortable value, so label order and sort
		// order agree.
		workaroundJLabel.setText(channelInteger.toString());
		m_RenderedObjects.insertElementAt(workaroundJLabel,2);


		workaroundJLabel = new WorkaroundJLabel();
		workaroundJLabel.setHorizontalAlignment(JLabel.LEFT);
		
		Integer  idInteger;

		if (driveInterface == 1)
		{
			idInteger = new Integer(interf.getScsi().getId());
		} else
		{
			idInteger = new Integer(0);
		}
	    
		// Id
		m_SortableObjects.insertElementAt(idInteger,3);
		workaroundJLabel.setText(idInteger.toString());
		m_RenderedObjects.insertElementAt(workaroundJLabel,3);

	    
		// Capacity
		workaroundJLabel = new WorkaroundJLabel();
		workaroundJLabel.setHorizontalAlignment(JLabel.LEFT);
		// The label shows a formatted string with its unit suffix, while the sortable entry below
		// keeps the raw long, so sorting by capacity stays numeric.
		capacityString =
	    	CapacityConverter.convertToString(capacity, 1)
			                          + " "
			                          + CapacityConverter.getCapacityUnitsAsString(1);
		                                      
		m_SortableObjects.insertElementAt(new Long(capacity),4);
		workaroundJLabel.setText(capacityString);
		m_RenderedObjects.insertElementAt(workaroundJLabel,4);
	}

	//----------------------------------------------------------------------
	//  DriveInfo	getDriveInfo()
	//----------------------------------------------------------------------
	public DriveInfo getDriveInfo()
	{
		return m_DriveInfo;
	}

	//----------------------------------------------------------------------
	//  Object	getRenderedObject(int columnIndex)
	//----------------------------------------------------------------------
	public Object getRenderedObject(int columnIndex)
	{
		// Column 5 or -1 returns null, and callers such as the table model's getRenderedObjectAt
		// pass that null straight on.
		return ((columnIndex >= m_RenderedObjects.size()) || (columnIndex < 0))
				? null
				: m_RenderedObjects.elementAt(columnIndex);
	}

	//----------------------------------------------------------------------
	//  Object	getSortableObject(int columnIndex)
	//----------------------------------------------------------------------
	public Object getSortableObject(int columnIndex)
	{
		// Same bounds rule as getRenderedObject; getValueAt in the model relies on this to return
		// null for unknown columns.
		return ((columnIndex >= m_SortableObjects.size()) || (columnIndex < 0))
				? null
				: m_SortableObjects.elementAt(columnIndex);
	}

}
