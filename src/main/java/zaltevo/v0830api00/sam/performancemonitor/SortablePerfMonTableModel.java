package zaltevo.v0830api00.sam.performancemonitor;

import zaltevo.v0830api00.sam.SortableTableModel;

import java.util.Vector;

import javax.swing.event.TableModelEvent;
import javax.swing.table.TableModel;

class SortablePerfMonTableModel extends SortableTableModel
{
    private boolean m_Ascending = true;
    /**
     * Empty until the first sort(); while it is empty, tableChanged() does not re-sort.
     */
    private Vector m_LastSortColumns = new Vector();

    public SortablePerfMonTableModel(TableModel model)
    {
        super(model);
    } //end of constructor


    /**
     * The array totals row compares greater than any other row when ascending and smaller when
     * descending, so it stays at the bottom in either direction. All other pairs use the
     * superclass comparison.
     */
    protected int compareRows(int row1, int row2, Vector sortColumns)
    {
        zaltevo.v0830api00.sam.performancemonitor.PerfMonTableModel tableModel = null;
        TableModel trueModel = null;
        int returnValue = 0;
        //get the model
        trueModel = getTrueModel();
        //modify the behavior of the compareRows() method to always order the Array Total
        //row at the bottom of the table
        if (trueModel instanceof PerfMonTableModel)
        {
            //if a row is the Array Total row, force it to be the lower of the two rows
            //for the current sort direction
            PerfMonTableModel model = (PerfMonTableModel)trueModel;
            if (model.getRowDataAt(row1) instanceof ArrayTotalsRowData)
            {
                if (m_Ascending == true)
                {
                    returnValue = 1;
                } //end of if
                else
                {
                    //never put the Array Totals row in the middle
                    returnValue = -1;
                } //end of else
            } //end of if
            else
            if (model.getRowDataAt(row2) instanceof ArrayTotalsRowData)
            {
                if (m_Ascending == true)
                {
                    returnValue = -1;
                } //end of if
                else
                {
                    //never put the Array Totals row in the middle
                    returnValue = 1;
                } //end of else
            } //end of else if
            else
            {
                returnValue = super.compareRows(row1, row2, sortColumns);
            } //end of else
        } //end of if
        else
        {
            returnValue = super.compareRows(row1, row2, sortColumns);
        } //end of else
        return returnValue;
    } //end of "compareRows(int row1, int row2, Vector sortColumns)


    protected void sort(Vector sortColumns, boolean ascending)
    {
        //save some information about the current sortation
        m_Ascending = ascending;
        // The caller's Vector itself is kept, not a copy, and is reused for every later re-sort.
        m_LastSortColumns = sortColumns;
        super.sort(sortColumns, ascending);
    } //end of "sort(Vector sortColumns, boolean ascending)"

    /**
     * Each model change re-applies the last sort, so refreshed statistics stay in order and the
     * totals row stays last. fireTableDataChanged() runs even when no sort was ever set, so views
     * always repaint.
     */
    public void tableChanged(TableModelEvent evt)
    {
        //let the superclass handle the change first
        super.tableChanged(evt);
        //re-sort, getting the last sortation from when the user last changed the sorted field
        if (m_LastSortColumns.size() > 0)
        {
            super.sort(m_LastSortColumns, m_Ascending);
        } //end of if
        fireTableDataChanged();
    } //end of "tableChanged(TableModelEvent evt)"

} //end of class "SortablePerfMonTableModel"
