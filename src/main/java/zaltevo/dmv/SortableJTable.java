/*
 * JTable subclass that sorts its rows when a column header is clicked once. The nested listener
 * registers itself on the header, maps the click position to a view column, and calls
 * sortOnColumn. That method keeps an ordered list of model columns, with the most recent click as
 * the primary key. It flips the direction when the same column is clicked again and moves the row
 * selection to the row's new position. Only a model given through setModel(SortableTableModel) is
 * sorted, because JTable's own setModel(TableModel) is a separate overload that leaves
 * m_SortableModel unchanged.
 */
package zaltevo.dmv;

import zaltevo.trace.Trace;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.TableColumnModel;

/**
 * The SortableJTable allows for sorting of the table on any given column
 * by clicking on the column header.
 * 
 */
public class SortableJTable
    extends JTable
{
    
    private static class MouseListener
        extends MouseAdapter
    {

        private SortableJTable m_Table = null;

        /**
         * The header keeps this listener alive, so callers need not hold a reference to it.
         */
        MouseListener(SortableJTable table)
        {
	    m_Table = table;
            m_Table.getTableHeader().addMouseListener(this);
        }

        public void mouseClicked(MouseEvent ev)
        {
            TableColumnModel columnModel = m_Table.getColumnModel();
            // Returns -1 when the click lies past the last column, and such clicks are ignored
            // below.
            int viewCol = columnModel.getColumnIndexAtX( ev.getX() );

            if ((ev.getClickCount() == 1) && (viewCol >= 0))
            {
                m_Table.sortOnColumn(viewCol);
            }
        }
        
    } // MouseListener

    private SortableTableModel m_SortableModel = null;
    /**
     * Model column indexes as Integer objects, with the primary sort key first and earlier keys
     * acting as tie-breakers.
     */
    private Vector m_SortColumns = new Vector();
    private int m_PreviousSortColumn = -1;
    private boolean m_PreviousSortAscending = false;

    public SortableJTable()
    {
	super();
	new MouseListener(this);
    }

    public SortableJTable(SortableTableModel model)
    {
	this();
	setModel(model);
    }

    public void setModel(SortableTableModel newModel)
    {
	m_SortableModel = newModel;
	super.setModel(newModel);
	
	// A new model starts with no sort keys and no remembered column, so the first click on any
	// column sorts ascending.
	m_SortColumns.setSize(0);
	m_PreviousSortColumn = -1;
	m_PreviousSortAscending = false;
    }

    public void setSortColumns(Vector sortColumns)
    {
	// The vector is stored as given, and later sorts reorder it in place.
	m_SortColumns = sortColumns;
    }

    /**
     * Sort this Table's data on a particular column
     * 
     * @param selectedViewCol    the column, in view space, to be sorted on
     */
    public void sortOnColumn(int selectedViewCol)
    {
	TableColumnModel columnModel = getColumnModel();
	int selectedColModel = convertColumnIndexToModel(selectedViewCol);
	Integer selectedColModelObj = new Integer(selectedColModel);
	boolean ascending = true;
	int selectedRow = getSelectedRow();
	
	Trace.printf(
	    32,
	    "Sorting on column %d\n",
	    new Integer(selectedViewCol));
	if (selectedColModel >= 0)
	{
	    Trace.printf(
		32,
		"...converted to model column %d\n",
		new Integer(selectedColModel));
	    // Moving the column to the front makes it the primary key. For example, clicking model
	    // column 2 and then column 0 gives [0, 2], and clicking column 0 again keeps [0, 2] but
	    // sorts descending.
	    m_SortColumns.removeElement(selectedColModelObj);
	    m_SortColumns.insertElementAt(selectedColModelObj, 0);
	    // same column as last sort reverses the direction
	    if(selectedColModel == m_PreviousSortColumn)
	    {
		ascending = !m_PreviousSortAscending;
	    }
	    // The model returns where the previously selected row now sits, or -1 if there was none.
	    selectedRow = m_SortableModel.sort(
		m_SortColumns,
		ascending,
		selectedRow);
	    if (selectedRow != -1)
	    {
		addRowSelectionInterval(
		    selectedRow,
		    selectedRow);
	    }
	    else
	    {
		clearSelection();
	    }
	    // remember last sort column for reverse sort
	    m_PreviousSortColumn = selectedColModel;
	    m_PreviousSortAscending = ascending;
	}
    }
    
}
