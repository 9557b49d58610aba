package zaltevo.v0830api00.sam.performancemonitor;

import zaltevo.v0830api00.sam.SamResource;

import java.awt.Component;
import java.awt.Font;

import javax.swing.Icon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * PerfTableCellRenderer is a cell renderer for the Performance Monitor tablemodel.
 * It handles icons and text formatting.
 * 
 */
class PerfTableCellRenderer extends DefaultTableCellRenderer
{

    /**
     * The bolded font for the array totals row.
     */
    private Font m_ArrayTotalsLabelFont;

    /**
     * Constructor.
     */
    public PerfTableCellRenderer()
    {
        // get the icon for the controller names in the first column
        // volume icons are common to the normal SAM -- so they live in SamResources
        // Controller icons are used only by the Performance Monitor, therefore, they live in Resources
        m_ControllerLabelIcon = Resource.getIcon(getClass(), "CONTROLLER_LABEL_ICON");
    } //end of constructor 

    //icons used by this rendering class.
    private Icon m_VolumeLabelIcon = SamResource.getGlobalIcon("ICON_VOLUME_OPTIMAL");
    private Icon m_ControllerLabelIcon;
    private Icon m_ArrayTotalsLabelIcon = SamResource.getGlobalIcon("ICON_STORAGE_ARRAY_OPTIMAL");

    /**
     * The label returned is the same DefaultTableCellRenderer instance for every cell. Each call
     * must therefore set or clear the icon and text, or they carry over from the cell rendered
     * before.
     */
    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean isFocused,
                                                   int row, int column)
    {
        Component component = null;
        String componentString = null;
        zaltevo.v0830api00.sam.SortableTableModel tableSorterModel = null;
        zaltevo.v0830api00.sam.performancemonitor.PerfMonTableModel perfMonTableModel = null;
        zaltevo.v0830api00.sam.performancemonitor.RowData currentRowData = null;
        //get the column number as maintained by the model
        //the column passed in is always in column index order, as
        //the renderer cannot see the sortation
        int modelColumn = table.convertColumnIndexToModel(column);

        //get the component from the superclass
        component = super.getTableCellRendererComponent(table, value, isSelected, isFocused, row, modelColumn);
        //get a bolded font for the Array Totals row
        if (m_ArrayTotalsLabelFont == null)
        {
            // Built once from the first rendered cell's font and then reused. The superclass call
            // above resets the font to the table font on every call, so the bold font only reaches
            // totals-row cells.
            m_ArrayTotalsLabelFont = new Font(component.getFont().getName(),
                                              Font.BOLD, component.getFont().getSize());
        } //end of if

        // Icons and formatted text are applied only when a SortableTableModel wraps a
        // PerfMonTableModel. Any other model keeps the superclass rendering of value.
        if (table.getModel() instanceof zaltevo.v0830api00.sam.SortableTableModel)
        {
            //get the sortable model associated with this table
            tableSorterModel = (zaltevo.v0830api00.sam.SortableTableModel)table.getModel();
            //get the row number from the model (and not the displayed row number)
            int unsortedRowNum = tableSorterModel.getTrueRowIndex(row);
            //get the PerfMonTableModel from the sortable model
            if (tableSorterModel.getTrueModel() instanceof PerfMonTableModel)
            {
                // Rows are looked up with unsortedRowNum, not the view row. Using row here would
                // show another device's icon and values once the table is sorted. The text is
                // always replaced by the model's formatted value, so value only reaches the
                // superclass.
                PerfMonTableModel trueModel = (PerfMonTableModel)tableSorterModel.getTrueModel();
                // get the data being edited or viewed so that you may format model data appropriately below
                RowData rowDataAt = trueModel.getRowDataAt(unsortedRowNum);
                //only want to put the icons in the rows with labels
                if (rowDataAt instanceof VolumeRowData) //volumes
                {
                    // The icon is cleared in the other columns because the label is shared between
                    // cells.
                    if (modelColumn == 0) //only if this is the label (the first column)
                    {
                        ((JLabel)component).setIcon(m_VolumeLabelIcon);
                    } //end of if
                    else
                    {
                        ((JLabel)component).setIcon(null);
                    } //end of else
                } //end of if
                else
                if (rowDataAt instanceof ControllerRowData) //controllers
                {
                    if (modelColumn == 0) //only if this is the label (the first column)
                    {
                        ((JLabel)component).setIcon(m_ControllerLabelIcon);
                    } //end of if
                    else
                    {
                        ((JLabel)component).setIcon(null);
                    } //end of else
                } //end of else if
                else
                if (rowDataAt instanceof ArrayTotalsRowData) //array totals
                {
                    //make the Array Totals row bold
                    component.setFont(m_ArrayTotalsLabelFont);
                    if (modelColumn == 0) //only if this is the label (the first column)
                    {
                        ((JLabel)component).setIcon(m_ArrayTotalsLabelIcon);
                    } //end of if
                    else
                    {
                        ((JLabel)component).setIcon(null);
                    } //end of else
                } //end of else if
                // format the value for display
                componentString = trueModel.getFormattedValueAt(unsortedRowNum, modelColumn);
                // set the label text
                ((JLabel)component).setText(componentString);
            } //end of if
        } //end of if
        return component;
    } //end of "getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean isFocused, int row, int column)"

} //end of "PerfTableCellRenderer"
