package zaltevo.dmv;

import java.util.Date;
import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

/**
 * View over another TableModel that shows its rows in sorted order without moving the underlying
 * data.
 */
public class SortableTableModel
    extends AbstractTableModel
    implements TableModelListener
{

    /**
     * Maps view row to underlying row. Example: after a sort giving [2, 0, 1], view row 0 shows
     * underlying row 2.
     */
    private int m_Map[] = null;
    private TableModel m_TrueModel = null;
    
    public SortableTableModel(TableModel model)
    {
	super();
	setTrueModel(model);
    }
    
    /**
     * Compares the two objects of type Number (or a direct subclass of it), String,
     * Boolean or Date.  If the objects are not one of those classes, they are compared
     * as Strings by converting them to strings.
     * 
     * @param objClass
     * @param obj1
     * @param obj2
     * @return a negative number, 0 or a positive number if 'obj1' is
     * before 'obj2', equal or after 'obj2'
     */
    protected int compareObjects(Class objClass, Object obj1, Object obj2)
    {
	int ret = 0;
	
	// Only classes whose direct superclass is Number, such as Integer or Double, compare
	// numerically. Deeper subclasses fall through to the string comparison at the end. Example: as
	// Integers, 9 comes before 10; as strings, "10" comes first.
	if(objClass.getSuperclass() == Number.class)
	{
	    double n1 = ((Number)obj1).doubleValue();
	    double n2 = ((Number)obj2).doubleValue();
	    
	    if(n1 == n2)
	    {
		ret = 0;
	    }
	    else if(n1 < n2)
	    {
		ret = -1;
	    }
	    else
	    {
		ret = 1;
	    }
	}
	else if(objClass == String.class)
	{
	    // Lower-casing makes the order ignore case, so "abc" and "ABC" compare equal.
	    String s1 = ((String)obj1).toLowerCase();
	    String s2 = ((String)obj2).toLowerCase();
	    ret = s1.compareTo(s2);
	}
	else if(objClass == Boolean.class)
	{
	    boolean b1 = ((Boolean)obj1).booleanValue();
	    boolean b2 = ((Boolean)obj2).booleanValue();
	    
	    if(b1 == b2)
	    {
		ret = 0;
	    }
	    else if(b1 == false)    // b2 must be true
	    {
		ret = -1;
	    }
	    else    // b1 is true
	    {
		ret = 1;
	    }
	}
	else if(objClass == Date.class)	// java.util.Date
	{
	    long n1 = ((Date)obj1).getTime();
	    long n2 = ((Date)obj2).getTime();
	    
	    if(n1 == n2)
	    {
		ret = 0;
	    }
	    else if(n1 < n2)
	    {
		ret = -1;
	    }
	    else
	    {
		ret = 1;
	    }
	}
	else	// just compare as strings
	{
	    // Fallback for any other column class: values are compared by toString(), ignoring case.
	    String s1 = obj1.toString().toLowerCase();
	    String s2 = obj2.toString().toLowerCase();
	    ret = s1.compareTo(s2);
	}
	
	return ret;
    }

    /**
     * Compares the row to another specified row.
     * 
     * @param row1
     * @param row2
     * @return a negative number, 0 or a positive number if row1 is before,
     * equal or after row2
     */
    protected int compareRows(
	int row1,
	int row2,
	Vector sortColumns)
    {
	int result = 0;
	
	// Columns are tried in list order and the first non-zero result decides. An empty list makes
	// all rows equal, so the sort leaves the order unchanged.
	for(int i = 0; i < sortColumns.size(); i += 1)
	{
	    int sortColumn = ((Integer)sortColumns.elementAt(i)).intValue();
	    result = compareRowsByColumn(
		row1,
		row2,
		sortColumn);
	    if(result != 0)
	    {
		break;
	    }
	}
	
	return result;
    }
    
    /**
     * This compares the column of the two specified rows.
     * 
     * @param row1
     * @param row2
     * @param column (a model column)
     * @return a negative number, 0 or a positive number if row1 is before, equal or after row2
     * 
     */
    protected int compareRowsByColumn(
	int row1,
	int row2,
	int column)
    {
	int ret = 0;	// assume equals
	
	// get the column class
	Class objClass = m_TrueModel.getColumnClass(column);
	// get the objects at the column for each row
	Object obj1 = m_TrueModel.getValueAt(
	    row1,
	    column);
	Object obj2 = m_TrueModel.getValueAt(
	    row2,
	    column);
    
	// do null obj1 and obj2 first
	if(obj1 == null && obj2 == null)
	{
	    ret = 0;
	}
	else if(obj1 == null)
	{
	    ret = -1;	// null is less than non-null
	}
	else if(obj2 == null)
	{
	    ret = 1;	// non null is greater than null
	}
	// just compare the objects
	else
	{
	    ret = compareObjects(objClass, obj1, obj2);
	}
	
	return ret;
    }
    
    public Class getColumnClass(int column)
    //--------------------------------------
    {
	return m_TrueModel.getColumnClass(column);
    } // END OF: public Class getColumnClass(int column)
    
    public int getColumnCount()
    //-------------------------
    {
	return m_TrueModel.getColumnCount();
    } // END OF: public int getColumnCount()
    
    public String getColumnName(int column)
    //-------------------------------------
    {
	return m_TrueModel.getColumnName(column);
    } // END OF: public String getColumnName(int column)
    
    public int getRowCount()
    //----------------------
    {
	return m_TrueModel.getRowCount();
    } // END OF: public int getRowCount()
    
    /**
     * Returns -1 for a view row past the end of the map.
     */
    public int getTrueRowIndex(int viewRow)
    {
	if(viewRow >= m_Map.length)
	{
	    return -1;
	}
	else
	{
	    return m_Map[viewRow];
	}
    }
    
    public Object getValueAt(int row, int column)
    //-------------------------------------------
    {
	return m_TrueModel.getValueAt(m_Map[row], column);
    } // END OF: public Object getValueAt(int row, int column)
    
    public boolean isCellEditable(int row, int column)
    //------------------------------------------------
    {
	return m_TrueModel.isCellEditable(m_Map[row], column);
    } // END OF: public boolean isCellEditable(int row, int column)
    
    /**
     * Identity mapping, where view row i shows underlying row i; any earlier sort order is lost.
     */
    private void resetIndex()
    {
        m_Map  = new int[m_TrueModel.getRowCount()];
        
        for(int i = 0; i < m_Map.length; i += 1) 
	{
            m_Map[i] = i;
        }
    }
    
    void setTrueModel(TableModel model)
    //---------------------------------
    {
	// Removing the listener from the old model stops its later changes from resetting this map.
	if (m_TrueModel != null)
	    m_TrueModel.removeTableModelListener(this);

	m_TrueModel = model;
	// The map is rebuilt before listening starts, so it matches the new model's row count.
	resetIndex();
	m_TrueModel.addTableModelListener(this);
    } // END OF: void setTrueModel(TableModel model)
    
    public void setValueAt(Object newValue, int row, int column)
    //---------------------------------------------------------
    {
	m_TrueModel.setValueAt(newValue, m_Map[row], column);
    } // End of: public void setValueAt(Object newValue, int row, int column)
     
    /**
     * This is our custom sorting method.  It is a shuttle sort that runs
     * in O(n log2 n) time.
     * 
     * @param source        the source index of rows to be sorted
     * @param dest          the destination for the new rows
     * @param lowerBound    the lower bound index for the sort region
     * @param upperBound    the uppder bound index for the sort region
     * @param ascending     the direction of sorting to be applied
     * @return the new index of the selected row
     */
    private int shuttleSort(
	int source[],
	int dest[],
	int lowerBound,
	int upperBound,
	Vector sortColumns,
	boolean ascending,
	int selectedRow) 
    {
	// Merge sort that alternates between the two arrays. Each level sorts its halves into source
	// and then merges them into dest, so both arrays must hold the same contents on entry.
	int direction = (ascending == true) ? 1 : -1;
	
	// Ranges of zero or one row are already in place in both arrays.
	if(upperBound - lowerBound < 2)
	{ 
	    return selectedRow;
	}
	
	// Example: bounds 0 and 5 split into [0, 2) and [2, 5).
	int midPoint = (lowerBound + upperBound) / 2;
	selectedRow = shuttleSort(
	    dest,
	    source,
	    lowerBound,
	    midPoint,
	    sortColumns,
	    ascending,
	    selectedRow);
	selectedRow = shuttleSort(
	    dest,
	    source,
	    midPoint,
	    upperBound,
	    sortColumns,
	    ascending,
	    selectedRow);
	
	int lowerIndex = lowerBound;
	int upperIndex = midPoint;
	boolean swappedSelectedRow = false;	// used to indicate that we are done with 'selectedRow'
	
	for(int finalIndex = lowerBound; finalIndex < upperBound; finalIndex += 1)
	{	    	
	    // On a tie the row is taken from the lower half, so equal rows keep their relative order
	    // in both directions; multiplying by direction reverses only strict orderings.
	    if((upperIndex >= upperBound) || 
	       (lowerIndex < midPoint 
		&& (compareRows(source[lowerIndex], source[upperIndex], sortColumns) * direction) <= 0))
	    { 
		// Once the selected row is placed, selectedRow holds a dest position that could equal a
		// later source index, so the flag stops any further match. A value of -1 never matches.
		if(swappedSelectedRow == false && selectedRow == lowerIndex)
		{
		    selectedRow = finalIndex;
		    swappedSelectedRow = true;
		}
		dest[finalIndex] = source[lowerIndex++]; 
	    }
	    else
	    { 
		if(swappedSelectedRow == false && selectedRow == upperIndex)
		{
		    selectedRow = finalIndex;
		    swappedSelectedRow = true;   
		}
		dest[finalIndex] = source[upperIndex++]; 
	    }
	}
    	
	return selectedRow;
    }
    
    /**
     * Built-in sort called to sort the rows on sortColumns.
     * 
     * @param ascending
     * @param selectedRow       the index of the source row selected before the sort
     * @return the index of where the selected row will be
     */
    protected int sort(
	Vector sortColumns,
	boolean ascending,
	int selectedRow)
    {
        // The clone supplies the second array with identical contents; the sorted order ends up in
        // m_Map.
        selectedRow = shuttleSort(
	    (int[])m_Map.clone(),
	    m_Map,
	    0,
	    m_Map.length,
	    sortColumns,
	    ascending,
	    selectedRow);
	fireTableDataChanged();
	return selectedRow;
    }
	
    /**
     * Any change in the underlying model discards the current sort and shows rows in model order
     * again.
     */
    public void tableChanged(TableModelEvent ev)
    //------------------------------------------
    {
	resetIndex();
	fireTableDataChanged();
    }
    
} // END OF: public class SortableTableModel extends AbstractTableModel implements TableModelListener
