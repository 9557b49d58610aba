/*
 * Provides a text field that refuses any insertion that would make its text longer than 30
 * characters, beeping instead. JTextField calls createDefaultModel while it is being constructed,
 * so each instance gets its own FixedLengthDocument, whose limit comes from
 * MAX_VOLUME_LABEL_LENGTH. The column count passed to the constructor sets only the display width,
 * not the limit.
 */
package zaltevo.v0830api00.sam.volume;

import java.awt.Toolkit;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

// class UserAssignedNameJTextField

//=============================================================================
class UserAssignedNameJTextField
//=============================================================================
    extends JTextField
{
//-----------------------------------------------------------------------------
   private static class FixedLengthDocument extends PlainDocument
//-----------------------------------------------------------------------------
    {
        private final UserAssignedNameJTextField outer;

        FixedLengthDocument(UserAssignedNameJTextField outer)
        {
            this.outer = outer;
            // The limit is always 30, whatever column count the field was built with.
            m_MaximumDocumentLength = MAX_VOLUME_LABEL_LENGTH;
        }

        //-------------------------------------------------------------------------
        public void insertString(int offset,
                                 String stringToInsert,
                                 AttributeSet attributeSet)
            //-------------------------------------------------------------------------
            throws BadLocationException
        {
            // An insertion is accepted or refused as a whole, never truncated. For example, 25
            // existing characters plus a paste of 5 gives 30 and is inserted, while a paste of 8
            // gives 33, so the field beeps and nothing is added.
            int currentStringLength = getLength();
            int lengthOfTheStringToInsert = stringToInsert.length();
            int totalStringLength = currentStringLength + lengthOfTheStringToInsert;

            if (totalStringLength <= m_MaximumDocumentLength)
            {
                super.insertString(offset, stringToInsert, attributeSet);
            }
            else
            {
                // beep
                Toolkit.getDefaultToolkit().beep();
            }
        }

        //
        // Data members
        //
        private int m_MaximumDocumentLength;
    }
    // class FixedLengthDocument

    //
    // public methods
    //

    /***************************************************************************
     * Constructs a new UserAssignedNameJTextField object.
     *
     * @param maximumNumberOfColumns An int which is the maximum number of
     *   columns to display in the UserAssignedNameJTextField.
     */
    public UserAssignedNameJTextField(int maximumNumberOfColumns)
    // --------------------------------------------------------------------------
    {
        // Only the visible width is set here; the length limit lives in the document.
        super(maximumNumberOfColumns);
    }

    /***************************************************************************
      @return A FixedLengthDocument object created with this
        UserAssignedNameJTextField as its owner.
    **************************************************************************/
    protected Document
    createDefaultModel()
    //---------------------------------------------------------------------
    {
        // Invoked from JTextField's own constructor, so this runs before the body of the
        // constructor above.
        return new FixedLengthDocument(this);
    }

    //
    // Constants
    //
    private static final int MAX_VOLUME_LABEL_LENGTH = 30;    // characters

}
// class UserAssignedNameJTextField
