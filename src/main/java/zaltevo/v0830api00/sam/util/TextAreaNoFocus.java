package zaltevo.v0830api00.sam.util;

import javax.swing.JTextArea;

/**
 * A text area for fixed text that never takes the keyboard focus, so tabbing passes over it.
 */
public class TextAreaNoFocus extends JTextArea
{
    public TextAreaNoFocus()
    {
        super();
        setFocusable(false);
    }
}
