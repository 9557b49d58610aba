/*
 * A plain text document that rejects any insertion that would push its length past a fixed
 * maximum, and beeps instead.
 */
package zaltevo.v0830api00.sam;

import java.awt.Toolkit;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

public class FixedLengthDocument extends PlainDocument
{
    private int m_MaxLength;


    public FixedLengthDocument(int maxLength)
    {
        super();
        m_MaxLength = maxLength;
    }

    public void insertString(int off, String str, AttributeSet a)
    {
        try
        {
            // The whole string is rejected, not cut short. For example, with a maximum of 5 and
            // length 3, inserting "abc" gives 6 > 5, so nothing is added.
            if ((getLength() + str.length()) > m_MaxLength)
            {
                Toolkit.getDefaultToolkit().beep();
            }
            else
            {
                super.insertString(off, str, a);
            }
        }
        catch (BadLocationException e)
        {
            // An invalid offset also just beeps instead of throwing to the caller.
            Toolkit.getDefaultToolkit().beep();
        }
    }

}
