package zaltevo.v0830api00.sam;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

/**
 * Header clicks sort through a SortableTableModel. The model must be set before the first click,
 * since the no-argument constructor leaves it null.
 */
public class SortableJTable extends JTable {
	private SortableTableModel m_SortableModel = null;
	/**
	 * Holds model column indices as Integers, the most recent click first, and earlier clicks act
	 * as tie-breakers.
	 */
	private Vector m_SortColumns = new Vector();
	private int m_PreviousSortColumn = -1;
	private boolean m_PreviousSortAscending = false;

	private static class MouseListener extends MouseAdapter {
		private final SortableJTable owner;
		private SortableJTable m_Table = null;

		/**
		 * Registering on the header here is what keeps the listener alive, because the constructor
		 * discards the reference.
		 */
		MouseListener(SortableJTable owner, SortableJTable table) {
			this.owner = owner;
			m_Table = table;
			m_Table.getTableHeader().addMouseListener(this);
		}

		public void mouseClicked(MouseEvent ev) {
			int[] trueRowIndex = null;

			if (owner.m_SortableModel.getRowCount() == 0)
				return;

			/* Determine the column that was clicked */
			TableColumnModel columnModel = m_Table.getColumnModel();
			int viewColumn = columnModel.getColumnIndexAtX(ev.getX());

			/* make sure only one single click */
			if (((ev.getClickCount() == 1)) && (viewColumn >= 0)) {
				/* get the true row indices of all the selected rows */
				/* so we can reselect them after the re-sorting */
				int[] selectedRows = m_Table.getSelectedRows();

				// View rows move during the sort, so selected rows are recorded as true model rows
				// and mapped back afterwards to reselect the same data.
				if ((selectedRows != null) && (selectedRows.length > 0)) {
					trueRowIndex = new int[selectedRows.length];
					for (int loop = 0; loop < selectedRows.length; ++loop)
						trueRowIndex[loop] = owner.m_SortableModel.getTrueRowIndex(selectedRows[loop]);
				} // if

				Cursor oldCursor = owner.getTopLevelAncestor().getCursor();
				owner.getTopLevelAncestor().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
				m_Table.sortOnColumn(viewColumn);

				if (trueRowIndex != null) {
					m_Table.clearSelection();

					for (int loop = 0; loop < trueRowIndex.length; ++loop) {
						int viewRow = owner.m_SortableModel.getViewRowIndex(trueRowIndex[loop]);
						m_Table.addRowSelectionInterval(viewRow, viewRow);
					} // for
				} // if

				owner.getTopLevelAncestor().setCursor(oldCursor);
			} // if
		} // mouseClicked()
	} // class MouseListener

	public SortableJTable() {
		/* This creates and stashes away a mouse listener. */
		new MouseListener(this, this);
	} // SortableJTable()

	public SortableJTable(SortableTableModel model) {
		this();
		setModel(model);
	} // SortableJTable(SortableTableModel)

	/* Returns false so the table does not manage keyboard focus traversal itself. */
	public boolean isManagingFocus() {
		return false;
	} // isManagingFocus()

	/**
	 * A new model clears the sort history, so the first click on any column sorts ascending.
	 */
	public void setModel(SortableTableModel newModel) {
		m_SortableModel = newModel;
		super.setModel(newModel);
		m_SortColumns.setSize(0);
		m_PreviousSortColumn = -1;
		m_PreviousSortAscending = false;
	} // setModel(TableModel)

	/**
	 * The vector is kept as given, not copied, and later sorts insert into it. Its elements must
	 * be Integer model indices.
	 */
	public void setSortColumns(Vector sortColumns) {
		m_SortColumns = sortColumns;
	} // setSortColumns()

	/**********************************************/
	public void sortOnColumn(int viewColumn) {
		// Compares model indices, so the direction toggle follows the column after the user drags
		// it to a new position.
		int modelColumn = convertColumnIndexToModel(viewColumn);
		boolean sortAscending = true;

		if (modelColumn >= 0) {
			// A second click on the same column reverses direction, and clicking a different
			// column always starts ascending.
			if (modelColumn == m_PreviousSortColumn)
				sortAscending = !m_PreviousSortAscending; // Toggle sort direction
			sortOnColumn(viewColumn, sortAscending);
		} // if
	} // sortOnColumn(int)

	/**********************************************/
	public void sortOnColumn(int viewColumn, boolean sortAscending) {
		/** 
		 * Before the list can be sorted, the array that is used to translate 
		 * row indexes into the sorted order needs to be updated.  This involves 
		 * a shuttle sort of sorts.  There are two arrays that are used, and the 
		 * two arrays are alternated during each pass.  After each pass, 
		 * the translate array has the sorted order.
		 */

		TableColumnModel columnModel = getColumnModel();

		/* This frees us from having to manage column motion. */
		int modelColumn = convertColumnIndexToModel(viewColumn);
		Integer modelColumnObj = new Integer(modelColumn);

		if (modelColumn >= 0) {
			// Removing before inserting keeps each column once. Clicks on 2, then 0, then 2 give
			// [2, 0].
			m_SortColumns.removeElement(modelColumnObj);
			m_SortColumns.insertElementAt(modelColumnObj, 0);

			m_SortableModel.sort(m_SortColumns, sortAscending);

			m_PreviousSortColumn = modelColumn;
			m_PreviousSortAscending = sortAscending;
		} // if
	} // sortOnColumn()
} // class SortableJTable
