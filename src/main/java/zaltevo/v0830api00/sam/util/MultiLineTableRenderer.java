/*
 * Draws a table cell or header as a word-wrapping text area, so text with line breaks shows on
 * several lines; one instance is reused for every cell it paints.
 */
package zaltevo.v0830api00.sam.util;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.UIManager;
import javax.swing.table.TableCellRenderer;

/**
 * Renders a table cell or header whose text holds line breaks on several lines.
 */
public class MultiLineTableRenderer extends JTextArea implements TableCellRenderer
{
    public MultiLineTableRenderer()
    {
        setLineWrap(true);
        setWrapStyleWord(true);
        setOpaque(true);
    }

    /**
     * Swing calls this with row -1 for header cells; each call resets the colours, font and text
     * because the same component is handed back for every cell.
     */
    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                   boolean hasFocus, int row, int column)
    {
        if (row < 0)
        {
            // a header cell
            setForeground(UIManager.getColor("TableHeader.foreground"));
            setBackground(UIManager.getColor("TableHeader.background"));
            setBorder(UIManager.getBorder("TableHeader.cellBorder"));
        }
        else
        {
            setForeground(isSelected ? table.getSelectionForeground() : table.getForeground());
            setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
        }
        setFont(table.getFont());
        setText((value == null) ? "" : value.toString());
        return this;
    }
}
