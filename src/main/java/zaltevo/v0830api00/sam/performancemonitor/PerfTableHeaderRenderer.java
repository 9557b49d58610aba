package zaltevo.v0830api00.sam.performancemonitor;

import zaltevo.v0830api00.sam.util.WorkaroundJLabel;

import java.awt.BorderLayout;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.border.BevelBorder;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.JTableHeader;

/**
 * PerfTableHeaderRenderer is a cell renderer for the Performance Monitor table header.
 * It renders two-line labels for the table headers.
 * 
 */
class PerfTableHeaderRenderer extends DefaultTableCellRenderer
{

    /**
     * MultiLineTableHeaderPanel shows a header label on two lines.
     * The text before the newline is put in the top label of the
     * JPanel, the rest is put in the bottom label of the JPanel.
     * 
     *
     */
    static class MultiLineTableHeaderPanel extends JPanel
    {

        private final PerfTableHeaderRenderer headerRenderer;

        private JLabel m_TopLabel;
        private JLabel m_BottomLabel;

        public MultiLineTableHeaderPanel(PerfTableHeaderRenderer headerRenderer)
        {
            this.headerRenderer = headerRenderer;

            //set up a layout manager
            setLayout(new BorderLayout());
            //set up the top label
            m_TopLabel = new WorkaroundJLabel("", JLabel.CENTER);
            add(m_TopLabel, BorderLayout.NORTH);
            //set up the bottom label
            m_BottomLabel = new WorkaroundJLabel("", JLabel.CENTER);
            add(m_BottomLabel, BorderLayout.CENTER);

            //set a border to this whole panel
            setBorder(new BevelBorder(BevelBorder.RAISED));
        }     //end of constructor

        /**
         * Only the first newline splits the text; any later newline stays in the bottom line. Text
         * without a newline goes to the bottom label with the top left empty, so one-line headers
         * sit level with the second line of two-line headers.
         */
        public void setText(String labelText)
        {

            int newLineLocation = 0;
            //parse the passed in label for a carriage return
            if (labelText != null)
            {
                //get the location of a carriage return if one exists
                newLineLocation = labelText.indexOf('\n');
                if (newLineLocation == -1)
                {
                    m_TopLabel.setText(null);
                    m_BottomLabel.setText(labelText);
                }     //end of if
                else
                {
                    //carriage return exists, split the string into the two labels.
                    m_TopLabel.setText(labelText.substring(0, newLineLocation));
                    m_BottomLabel.setText(labelText.substring(newLineLocation + 1));
                }     //end of else
            }     //end of if
            else
            {
                // A null label clears both lines.
                m_TopLabel.setText(null);
                m_BottomLabel.setText(null);
            }     //end of else
        }     //end of "setText(String labelText)"

    }     //end of "MultiLineTableHeaderPanel"

    /**
     * One panel is shared by every header cell. Each call rewrites its text, colors and font
     * before it is painted.
     */
    MultiLineTableHeaderPanel m_HeaderPanel = new MultiLineTableHeaderPanel(this);

    public Component getTableCellRendererComponent(JTable table, Object value,
                                                   boolean isSelected, boolean hasFocus,
                                                   int row, int col)
    {
        //the header panel splits the label on its carriage return
        //when the label is multiline

        //usually table and value are non-null, but cover the case of
        //where either is null
        JTableHeader header = null;

        // If the table or its header is null, the panel is returned unchanged and still shows the
        // previous header's text.
        if (table != null)
        {
            header = table.getTableHeader();
            if (header != null)
            {
                // value must be a String or null; any other type throws ClassCastException here.
                m_HeaderPanel.setText((String)value);
                m_HeaderPanel.setForeground(header.getForeground());
                m_HeaderPanel.setBackground(header.getBackground());
                m_HeaderPanel.setFont(header.getFont());
            }     //end of if
        }     //end of if

        return m_HeaderPanel;

    }     //end of "getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col)"

}     //end of "PerfTableHeaderRenderer"
