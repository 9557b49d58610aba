package zaltevo.v0830api00.sam.volume;

import zaltevo.v0830api00.sam.SortableTableModel;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders the cells of the drive selection and volume candidate tables.
 */
class JTableCellRenderer extends DefaultTableCellRenderer {

    /**
     * Renders given the cell selected and getting proper model attached.   
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean isFocused,
            int row, int column) {
        JLabel renderedComponent = null;
        Component component = null;
        SortableTableModel tableSorterModel = null;
        zaltevo.v0830api00.sam.volume.ManualDriveSelectionJTableModel manualDriveModel = null;
        zaltevo.v0830api00.sam.volume.VolumeCandidateJTableModel volumeCandidateModel = null;
        int unsortedRowNum = 0;

        // Maps the view column to the model column, so moved columns still fetch their own data.
        int modelColumn = table.convertColumnIndexToModel(column);

        // The default renderer returns itself, a JLabel, with selection and focus colors already
        // applied. Only text, icon and alignment are copied from the model's label afterwards.
        component = super.getTableCellRendererComponent(table, value, isSelected, isFocused, row, modelColumn);

        // Only models wrapped in the v0830api00 SortableTableModel get model-supplied content;
        // other models keep the default rendering.
        if (table.getModel() instanceof zaltevo.v0830api00.sam.SortableTableModel) {
            zaltevo.v0830api00.sam.SortableTableModel model = (zaltevo.v0830api00.sam.SortableTableModel)table.getModel();
            //
            // Get the actual row to use the proper styles. row will be from
            // sorted model.
            // Always get the cell value to match the sorted position.
            unsortedRowNum = model.getTrueRowIndex(row);
            // The sorted view row has already been mapped back to the underlying model row, so
            // lookups hit the right entry.
            if (model.getTrueModel() instanceof ManualDriveSelectionJTableModel) {
                renderedComponent =
                        (JLabel)((ManualDriveSelectionJTableModel)model.getTrueModel()).getRenderedObjectAt(
                                unsortedRowNum, modelColumn);
            } else if (model.getTrueModel() instanceof VolumeCandidateJTableModel) {
                renderedComponent =
                        (JLabel)((VolumeCandidateJTableModel)model.getTrueModel()).getRenderedValueAt(unsortedRowNum,
                                modelColumn);
            }
            ((JLabel)component).setText(renderedComponent.getText());
            ((JLabel)component).setIcon(renderedComponent.getIcon());
            ((JLabel)component).setHorizontalAlignment(renderedComponent.getHorizontalAlignment());
        }
        return component;
    }
}
