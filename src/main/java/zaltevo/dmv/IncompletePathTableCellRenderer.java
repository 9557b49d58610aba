package zaltevo.dmv;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders a cell of the incomplete path table as plain text (no selection or focus marks), with the
 * whole text as its tool tip.
 */
public class IncompletePathTableCellRenderer extends DefaultTableCellRenderer {

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        super.getTableCellRendererComponent(table, value, false, false, row, column);
        setToolTipText(value == null ? null : value.toString());
        return this;
    }
}
