package zaltevo.v0830api00.sam.util;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.jal.DriveInfo;
import zaltevo.v0830api00.symbol.SCSIDriveAddressInfo;

import java.util.Vector;

import javax.swing.table.AbstractTableModel;

/**
 *
 * This class manages all the data used in the AddCapacityPanel.
 *
 */
public class AddCapacityTableModel extends AbstractTableModel {
	private Vector m_DriveInfos = new Vector( 0 );
	private int MAX_COLUMNS;
	private static final int CAPACITY_COLUMN = 4;
	private static final int ID_COLUMN = 3;
	private static final int CHANNEL_COLUMN = 2;
	private static final int SLOT_COLUMN = 1;
	private static final int TRAY_COLUMN = 0;
	private boolean m_IsFibre;

	/****************************************************

	  This is the only constructor for this class.
	  Only drives that are available, not removed and not
	  hot spares are kept.

	****************************************************/
	public AddCapacityTableModel(DriveInfo[] drvinfos, boolean isFibre)
	{
		int i;
		for (i = 0; i < drvinfos.length; i++)
		{
			if ( drvinfos[i].getAvailable() &&
				 ! drvinfos[i].getRemoved() &&
				 ! drvinfos[i].getHotSpare()
			   )
					m_DriveInfos.addElement( drvinfos[i] );
		}
		m_IsFibre = isFibre;
		if (m_IsFibre)
			MAX_COLUMNS = 3;
		else
			MAX_COLUMNS = 5;
	}

/****************************************************

	Switches the column number for the ones that should
	not be displayed.

 *****************************************************/
	private int adjustColumnNumber( int column ) {
		int adjustedColumnNumber = column;
		if ( m_IsFibre )
		{
			switch (column)
			{
				case TRAY_COLUMN:
				case SLOT_COLUMN:
					//These are fine just as they are.
					break;
				case CHANNEL_COLUMN:
					adjustedColumnNumber = CAPACITY_COLUMN;
					break;
				default:
					Trace.println( 8, "AddCapacityTableModel#adjustColumnNumber - invalid column number!");
			}
		}
		return adjustedColumnNumber;
	}

	static Class integerClass;
	static Class stringClass;
	
	static Class loadClass(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/****************************************************

	  This routine returns the correct column class depending on
	  which table column is being asked about.

	****************************************************/
	public Class getColumnClass( int column ) {
			Class myClass = null;
		column = adjustColumnNumber( column );
		switch ( column )
		{
			case TRAY_COLUMN:
				myClass = (integerClass != null) ? integerClass : (integerClass = loadClass("java.lang.Integer"));
				break;
			case SLOT_COLUMN:
				myClass = (integerClass != null) ? integerClass : (integerClass = loadClass("java.lang.Integer"));
				break;
			case CHANNEL_COLUMN:
				myClass = (integerClass != null) ? integerClass : (integerClass = loadClass("java.lang.Integer"));
				break;
			case ID_COLUMN:
				myClass = (integerClass != null) ? integerClass : (integerClass = loadClass("java.lang.Integer"));
				break;
			case CAPACITY_COLUMN:
				myClass = (stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"));
				break;
			default:
				myClass = (stringClass != null) ? stringClass : (stringClass = loadClass("java.lang.String"));
				break;
		}
		return myClass;
	}

	/****************************************************

	  Returns the count of columns in the table.

	****************************************************/
	public int getColumnCount()
	{
		return MAX_COLUMNS;
	}

	/****************************************************

	  This routine returns the correct basic column name
	  which is going to be localized.

	 ****************************************************/
	public String getColumnName( int column ) {
		String displayString = null;
		column = adjustColumnNumber( column );

		switch( column ) {
			case TRAY_COLUMN:
				displayString = Resource.getString("ADD_CAPACITY_TRAY");
				break;
			case SLOT_COLUMN:
				displayString = Resource.getString("ADD_CAPACITY_SLOT");
				break;
			case CHANNEL_COLUMN:
				displayString = Resource.getString("ADD_CAPACITY_CHANNEL");
				break;
			case ID_COLUMN:
				displayString = Resource.getString("ADD_CAPACITY_ID");
				break;
			case CAPACITY_COLUMN:
				displayString = Resource.getString("ADD_CAPACITY_CAPACITY");
				break;
		}
		return displayString;
	}

	/****************************************************

	 This routine is for quick access to the DriveInfo objects
	 themselves to facilitate assignment later.

	 Returns the appropriate DriveInfo object at a row.

	 ****************************************************/
	public DriveInfo getDriveInfoAt( int row )
	{
		if ( row >= m_DriveInfos.size() ) {
			return null;
		}
		return (DriveInfo)(m_DriveInfos.elementAt( row ));
	}

	/****************************************************

	  This returns the total number of rows of data in the table.

	****************************************************/
	public int getRowCount()
	{
		return m_DriveInfos.size();
	}

	/****************************************************

	  getValueAt returns the value of the object contained at
	  row,column.

	****************************************************/
	public Object getValueAt( int row, int column )
	{
		DriveInfo driveInfo = null;
		SCSIDriveAddressInfo addressInfo = null;
		String displayString = null;
		if ( row >= m_DriveInfos.size() ) {
			return null;
		}
		driveInfo = (DriveInfo)(m_DriveInfos.elementAt( row ));

		column = adjustColumnNumber( column );
		switch( column ) {
			case TRAY_COLUMN:
				return new Integer(driveInfo.getLocationInfo().getTrayInfo().getTrayId());
			case SLOT_COLUMN:
				return new Integer(driveInfo.getLocationInfo().getSlot());
			case CHANNEL_COLUMN:
				addressInfo = driveInfo.getInterfaceType().getScsi();
				if ( addressInfo != null)
					return new Integer( addressInfo.getChannel() );
				break;
			case ID_COLUMN:
				addressInfo = driveInfo.getInterfaceType().getScsi();
				if ( addressInfo != null)
					return new Integer( addressInfo.getId() );
				break;
			case CAPACITY_COLUMN:
				displayString = SamResource.createCapacityString( driveInfo.getUsableCapacity() );
				break;
		}
		return displayString;
	}

	public boolean isCellEditable( int rowIndex, int columnIndex )
	{
		return false;
	}
}
