/*
 * Shows a percentage from 0 to 100, and each update, from whatever thread calls it, is queued onto
 * the Swing event thread instead of being applied right away.
 */
package zaltevo.dmv;

import java.awt.Dimension;

import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class DMVProgressBar
    extends JProgressBar
{
    public static final int INITIAL_VALUE = 10;

    public DMVProgressBar(Dimension theDimension)
    {
        super();
        
        super.setPreferredSize(theDimension);
        super.setMinimum(0);
        super.setMaximum(100);
    }

    public void clearBar()
    {
        SwingUtilities.invokeLater(new UpdateBarRun(0));
    }
    
    public void setProgressValue(int newValue)
    {
        // Values below INITIAL_VALUE are dropped, so 5 leaves the bar unchanged while 10 is shown;
        // clearBar is how this class sets 0.
        if (newValue >= INITIAL_VALUE)
        {
            SwingUtilities.invokeLater(new UpdateBarRun(newValue));
        }
    }

    private class UpdateBarRun
        implements Runnable
    {
        int m_Percentage;

        public UpdateBarRun(int theValue)
        {
            m_Percentage = theValue;
        }

        public void run()
        {
            DMVProgressBar.this.setValue(m_Percentage);
        }
    }
}
