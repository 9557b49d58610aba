package zaltevo.v0830api00.sam;

import java.util.Date;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * This model is wrapped around another table model to allow a simple sort.
 * And since the sort operation is done against the model itself, 
 * all associated views update automatically.
 *
 * This model implements a sort against a second array as opposed to
 * doing a sort of the model itself.
 */
public class SortableTableModel extends AbstractTableModel implements TableModelListener {
	/* This m_Map array is the translation table which maps a visual 
	 * row number to the corresponding row in the true model. */
	private int[] m_Map = null;
	/**
	 * m_Map[viewRow] holds the true row, and its length is the true row count at the last reset.
	 */
	private TableModel m_TrueModel = null;
	private boolean m_SortOnUpdate = true;
	/**
	 * Loaded on first comparison and then cached.
	 */
	static Class numberClass;
	static Class stringClass;
	static Class booleanClass;
	static Class dateClass;

	public SortableTableModel(TableModel model) {
		setTrueModel(model);
	} // SortableTableModel(TableModel)

	// A helper method for loading a class by name
	static Class classForName(String name) {
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException ex) {
			throw new NoClassDefFoundError(ex.getMessage());
		} // try
	} // classForName()

	/* Can't use table's default sort method if it might use
	 * columns with objects that aren't comparable.
	 * This is an attempt to make this table model independent of the 
	 * specific table class, and rely only on TableModel and the objects. */
	protected int compareObjects(Class objectClass, Object object1, Object object2) {
		/* Generic low-level comparison, so numbers compare properly, etc. */

		if (objectClass.getSuperclass() == (numberClass != null ? numberClass : (numberClass = classForName("java.lang.Number")))) {
			double number1 = ((Number) object1).doubleValue();
			double number2 = ((Number) object2).doubleValue();

			if (number1 == number2)
				return 0;
			if (number1 < number2)
				return -1;
			return 1;
		} // if
		else if (objectClass == (stringClass != null ? stringClass : (stringClass = classForName("java.lang.String")))) {
			String string1 = (String) object1;
			String string2 = (String) object2;
			return string1.compareTo(string2);
		} // else if
		else if (objectClass == (booleanClass != null ? booleanClass : (booleanClass = classForName("java.lang.Boolean")))) {
			boolean boolean1 = ((Boolean) object1).booleanValue();
			boolean boolean2 = ((Boolean) object2).booleanValue();

			if (boolean1 == boolean2) {
				return 0;
			} // if
			else {
				// false sorts before true.
				if (boolean1 == false) {
					return -1;
				} // if
				else {
					return 1;
				} // else
			} // else
		} // else if
		else if (objectClass == (dateClass != null ? dateClass : (dateClass = classForName("java.util.Date")))) {
			long time1 = ((Date) object1).getTime();
			long time2 = ((Date) object2).getTime();
			if (time1 == time2)
				return 0;
			if (time1 < time2)
				return -1;
			return 1;
		}
		/* other object types */
		else {
			String string1 = object1.toString();  //Get string representation
			String string2 = object2.toString();  //Get string representation
			return string1.compareTo(string2);
		} //else 
	} // compareObjects()

	/* returns -1 if object1 is less than object2 */
	/* returns 0 if equal */
	/* returns +1 if object1 is greater than object2 */
	protected int compareRows(int row1, int row2, Vector sortColumns) {
		int comparison = 0;

		// The first column that differs decides the order. An empty vector makes every pair equal,
		// which keeps the current order.
		for (int loop = 0; loop < sortColumns.size(); ++loop) {
			// unpack Integer object into an int value
			int sortColumn = ((Integer) sortColumns.elementAt(loop)).intValue();
			if ((comparison = compareRowsByColumn(row1, row2, sortColumn)) != 0)
				break;
		} // for

		return comparison;
	} // compareRows()

	/* returns -1 if object1 is less than object2 */
	/* returns 0 if equal */
	/* returns +1 if object1 is greater than object2 */
	protected int compareRowsByColumn(int row1, int row2, int column) {
		Class objectClass = m_TrueModel.getColumnClass(column);
		Object object1 = m_TrueModel.getValueAt(row1, column);
		Object object2 = m_TrueModel.getValueAt(row2, column);

		/* If one of the objects is null, assume the null is lower */
		if ((object1 == null) && (object2 == null))
			return 0;
		else if (object1 == null)
			return -1;
		else if (object2 == null)
			return 1;
		else
			return compareObjects(objectClass, object1, object2);
	} // compareRowsByColumn()

	public Class getColumnClass(int column) {
		return m_TrueModel.getColumnClass(column);
	}

	public int getColumnCount() {
		return m_TrueModel.getColumnCount();
	}

	public String getColumnName(int column) {
		return m_TrueModel.getColumnName(column);
	}

	public int getRowCount() {
		return m_TrueModel.getRowCount();
	}

	public TableModel getTrueModel() {
		return m_TrueModel;
	}

	/* Accepts Table Row Number, and returns internal model Row Number */
	public int getTrueRowIndex(int viewRowIndex) {
		// Out-of-range view rows give -1 instead of throwing.
		if ((viewRowIndex >= m_Map.length) || (viewRowIndex < 0))
			return -1;
		return m_Map[viewRowIndex];
	} // getTrueRowIndex(viewRowIndex)

	public Object getValueAt(int viewRowIndex, int columnIndex) {
		// The view row must be below m_Map.length, which only changes on reset.
		return m_TrueModel.getValueAt(m_Map[viewRowIndex], columnIndex);
	}

	/* Accepts internal model Row Number, and returns Table Row Number */
	public int getViewRowIndex(int trueRowIndex) {
		// Linear search, so reselecting k rows costs k times n. A value equal to the length passes
		// this check but then returns -1 from the loop.
		if (trueRowIndex > m_Map.length)
			return -1;
		for (int loop = 0; loop < m_Map.length; ++loop)
			if (trueRowIndex == m_Map[loop])
				return loop;
		return -1;
	} // getViewRowIndex()

	public boolean isCellEditable(int viewRowIndex, int columnIndex) {
		return m_TrueModel.isCellEditable(m_Map[viewRowIndex], columnIndex);
	}

	/**
	 * Rebuilds the map in the true model's row order.
	 * Changing the data requires a new map to be created.
	 */
	private void resetIndex() {
		// Identity map, so 3 rows give {0,1,2}. Any sort is discarded.
		m_Map = new int[m_TrueModel.getRowCount()];

		for (int loop = 0; loop < m_Map.length; ++loop)
			m_Map[loop] = loop;
	}

	/**
	 * Only one true model notifies this one at a time. A null model throws in resetIndex.
	 */
	public void setTrueModel(TableModel model) {
		if (m_TrueModel != null)
			m_TrueModel.removeTableModelListener(this);

		m_TrueModel = model;
		resetIndex();
		m_TrueModel.addTableModelListener(this);
	} // setTrueModel()

	public void setValueAt(Object newValue, int viewRowIndex, int columnIndex) {
		m_TrueModel.setValueAt(newValue, m_Map[viewRowIndex], columnIndex);
	}

	/**
	 * Recursive merge sort that alternates between the two index arrays
	 * on each level, leaving the sorted order in rowKeyB.
	 */
	private void shuttleSort(int[] rowKeyA, int[] rowKeyB, int leftStart, int rightEnd, Vector sortColumns, boolean sortAscending) {
		// Ties take from the left half, so equal rows keep their order in both directions.
		int tmpDirectionMultiplier = sortAscending ? 1 : -1;

		/* A one-element subarray is sorted by definition
		 * If the difference of leftStart and rightEnd is less than two then return. */
		if (rightEnd - leftStart < 2)
			return;

		// Splits the half-open range, so 0..5 becomes [0,2) and [2,5).
		int midPoint = (leftStart + rightEnd) / 2;
		/* Prepare for transposing data between the arrays */
		shuttleSort(rowKeyB, rowKeyA, leftStart, midPoint, sortColumns, sortAscending);
		shuttleSort(rowKeyB, rowKeyA, midPoint, rightEnd, sortColumns, sortAscending);

		for (int loopA = leftStart, loopB = midPoint, loopC = leftStart; loopC < rightEnd; ++loopC) {
			if ((loopB < rightEnd) && (loopA >= midPoint || (compareRows(rowKeyA[loopA], rowKeyA[loopB], sortColumns) * tmpDirectionMultiplier > 0)))
				rowKeyB[loopC] = rowKeyA[loopB++];
			else
				rowKeyB[loopC] = rowKeyA[loopA++];
		}
	} // shuttleSort()

	protected void sort(Vector sortColumns, boolean sortAscending) {
		// The clone is the source, so the result lands in m_Map.
		shuttleSort((int[]) m_Map.clone(), m_Map, 0, m_Map.length, sortColumns, sortAscending);
		fireTableDataChanged();
	} // sort()

	/**
	 * true makes any change from the true model reset the rows to unsorted order. false keeps the
	 * current map unless rows are added or removed.
	 */
	public void sortOnUpdateEvent(boolean sortOnUpdate) {
		/* Determines if a change notification from the true model resets the row order. */
		m_SortOnUpdate = sortOnUpdate;
	} // sortOnUpdateEvent()

	public void tableChanged(TableModelEvent ev) {
		if (m_SortOnUpdate || ev.getType() != TableModelEvent.UPDATE || m_Map.length != m_TrueModel.getRowCount())
			resetIndex();
		// Views are notified whether or not the map was reset.
		fireTableDataChanged();
	} // tableChanged
} // class SortableTableModel
