/*
 * Shows status text that callers may set from any thread, with each change queued onto the Swing
 * event thread. A lock guards a count of active users and a flag that records whether the text is
 * already blank.
 */
package zaltevo.dmv;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public class DMVProgressLabel
    extends JLabel
{
    private int m_CountOfUsers = 0;
    private boolean m_LabelClearedFlag = true;
    private Object m_Lock = new Object();

    public void clearLabel()
    {
        synchronized (m_Lock)
        {
            // Blanks the text only when no user is progressing and a message has been set since
            // the last clear, so with two users registered nothing happens until both have called
            // setProgressing(false).
            if ((m_CountOfUsers == 0) && (m_LabelClearedFlag == false))
            {
                SwingUtilities.invokeLater(new UpdateLabelRun(""));
                m_LabelClearedFlag = true;
            }
        }
    }

    public void setMessage(String text)
    {
        synchronized (m_Lock)
        {
            SwingUtilities.invokeLater(new UpdateLabelRun(text));
            m_LabelClearedFlag = false;
        }
    }

    
    /**
     * Calls are meant to come in true/false pairs, and the count is not clamped, so it returns to
     * 0 only when the falses match the trues.
     */
    public void setProgressing(boolean status)
    {
        synchronized (m_Lock)
        {
            /**
             *  If the status is true, we increment the user count,
             *  otherwise, we reduce the use count.
             */
            if (status)
                m_CountOfUsers++;
            else
                m_CountOfUsers--;
        }
    }
    
    private class UpdateLabelRun
        implements Runnable
    {
        String m_Message;

        public UpdateLabelRun(String text)
        {
            m_Message = text;
        }

        public void run()
        {
            DMVProgressLabel.this.setText(m_Message);
        }
    }
}
