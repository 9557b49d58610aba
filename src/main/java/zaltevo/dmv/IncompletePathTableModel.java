package zaltevo.dmv;

import zaltevo.dmv.internal.SAPathInfo;
import zaltevo.trace.Trace;

import java.net.InetAddress;
import java.text.ChoiceFormat;

import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;

/**
 * The table model which contains the information that needs to be displayed 
 * on the table when an incomplete path for a particular storage array is 
 * found.
 */
public class IncompletePathTableModel extends AbstractTableModel {

	/**
	 * Column indexes are fixed. getColumnName and getValueAt switch on these constants.
	 */
	public static final int MAX_COLUMNS = 3;
	public static final int SERVER_COLUMN = 0;
	public static final int STORAGE_ARRAY_COLUMN = 1;
	public static final int LOCATION_COLUMN = 2;

	private SAPathInfo[] m_SaPathInfo;

	/**
	 * Create a IncompletePathTableModel that will display the information from 
	 * the saPathInfo[] parameter.
	 */
	public IncompletePathTableModel(SAPathInfo[] saPathInfo) {
		super();
		
		m_SaPathInfo = saPathInfo; 
	}
	
	/**
	 * @see javax.swing.table.TableModel#addTableModelListener(TableModelListener)
	 */
	public void addTableModelListener(TableModelListener l) {
	}

	/**
	 * @see javax.swing.table.TableModel#getColumnClass(int)
	 */
	public Class getColumnClass(int columnIndex) {
		return String.class;
	}

	/**
	 * @see javax.swing.table.TableModel#getColumnCount()
	 */
	public int getColumnCount() {
		return MAX_COLUMNS;
	}

	/**
	 * @see javax.swing.table.TableModel#getColumnName(int)
	 */
	public String getColumnName(int column) {
		switch (column) {
			case SERVER_COLUMN:
				return SalsaResource.getString("COLUMN_HEADING_HOST_NAME_IP_ADDRESS");
			case STORAGE_ARRAY_COLUMN:
				return SalsaResource.getString("COLUMN_HEADING_STORAGE_ARRAY");
			case LOCATION_COLUMN:
				return SalsaResource.getString("COLUMN_HEADING_LOCATION");
		}
		
		// Any index outside 0 to 2 gets the error heading rather than an exception.
		return SalsaResource.getString("COLUMN_HEADING_ERROR");
	}

	/**
	 * @see javax.swing.table.TableModel#getRowCount()
	 */
	public int getRowCount() {
		// A null array shows as an empty table.
		if (m_SaPathInfo != null) {
			return m_SaPathInfo.length;
		}
		
		return 0;
	}

	/**
	 * Gets the data that is stored for the row and column in the table.
	 * 
	 * @param rowIndex Row number (0 based) for the cell of interest.
	 * @param columnIndex Column number (0 based) for the cell of interest.
	 * 
	 * @return Object reference to an Object extracted from the SAPathInfo object.
	 * 
	 * @see SAPathInfo
	 */
	public Object getValueAt(int rowIndex, int columnIndex) {
		// ChoiceFormat maps a slot below 2 to "A" and a slot of 2 or more to "B". That includes
		// slots below 1, which also map to "A". For example, slot 1 gives "A", slot 2 gives "B",
		// and slot 0 gives "A".
		double[] doubleChoiceFormat = {1., 2.};
		String[] mCloseChoiceFormat = {"A", "B"};
		
		// Rows outside the array, or a null array, return null instead of throwing.
		if (m_SaPathInfo != null && rowIndex >= 0 && rowIndex < m_SaPathInfo.length) {
			SAPathInfo currentRow = m_SaPathInfo[rowIndex];			
			InetAddress ip = currentRow.getIpAddress();
			
			String cellData;
			switch (columnIndex) {
				case SERVER_COLUMN:
					// A null IP address marks the host as unknown. The location column uses the
					// same test.
					if (ip == null) {
						cellData = new String(SalsaResource.getString("LABEL_UNKNOWN_SERVER_NAME"));
					}
					else {
						cellData = currentRow.getHostName();
					}
					break;
				case STORAGE_ARRAY_COLUMN:
					cellData = new String(currentRow.getSAName());
					break;
				case LOCATION_COLUMN:
					if (ip == null) {
						cellData = new String(SalsaResource.getString("LABEL_UNKNOWN_CONTROLLER_LOCATION"));
					}
					else {					
						ChoiceFormat choiceFormatter = new ChoiceFormat(doubleChoiceFormat, mCloseChoiceFormat);
						// The cell is the base location label followed directly by the letter for
						// the slot.
						cellData = new StringBuffer(String.valueOf(SalsaResource.getString("LABEL_CONTROLLER_LOCATION_BASE"))).append(choiceFormatter.format(currentRow.getSlot())).toString();
					}
					break;
				default:
					Trace.println(35, "Error in reading value for table cell, default used.");
					cellData = SalsaResource.getString("LABEL_INVALID_PATH_FIELD");
					break;
			}
			
			return cellData;
		}
		
		return null;
	}

	/**
	 * Always returns false since the cells of this Table Model are not editable.
	 * 
	 * @see javax.swing.table.TableModel#isCellEditable(int, int)
	 */
	public boolean isCellEditable(int rowIndex, int columnIndex) {
		return false;
	}

	/**
	 * @see javax.swing.table.TableModel#removeTableModelListener(TableModelListener)
	 */
	public void removeTableModelListener(TableModelListener l) {
	}

	/**
	 * Does nothing, since the cells of this Table Model cannot be changed.
	 * 
	 * @param aValue New value for the cell.
	 * @param rowIndex Row number (0 based) for the cell.
	 * @param columnIndex Column number (0 based) for the cell.
	 */
	public void setValueAt(Object aValue, int rowIndex, int columnIndex) {
	}
}
