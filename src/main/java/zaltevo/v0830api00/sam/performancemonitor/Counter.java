package zaltevo.v0830api00.sam.performancemonitor;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.DecimalFormat;

import javax.swing.JLabel;
import javax.swing.Timer;

/**
 *  This Counter object is a label that displays a counter in hours, minutes and seconds.
 **/

public class Counter extends JLabel
                     implements ActionListener
{
    private float m_Hours;
    private float m_Minutes;
    private float m_Seconds;

    private int m_CurrentSecondField;

    private Timer m_Timer;

    private long m_TimeStamp;

    private DecimalFormat m_DecimalFormatHours;
    private DecimalFormat m_DecimalFormatMinutes;
    private DecimalFormat m_DecimalFormatSeconds;

    /**
     * Constructor - initializes attributes and creates a stopped timer object whose delay is
     * the given number of base time intervals.
     **/
    public Counter(int numberOfBaseIntervals)
    {
        // The timer delay is numberOfBaseIntervals times 250 ms, e.g. 4 gives a 1000 ms tick.
        int BASE_INTERVAL = 250;

        m_DecimalFormatHours = new DecimalFormat(Resource.getString("COUNTER_DISPLAY_FORMAT"));
        m_DecimalFormatMinutes = new DecimalFormat(Resource.getString("COUNTER_DISPLAY_FORMAT"));
        m_DecimalFormatSeconds = new DecimalFormat(Resource.getString("COUNTER_DISPLAY_FORMAT"));

        reset();

        m_Timer = new Timer(numberOfBaseIntervals * BASE_INTERVAL, this);
        // The counter stays idle until start() is called.
        m_Timer.stop();
    }

    /**
     * Process action events - this is called every time the timer expires
     **/
    public void actionPerformed(ActionEvent e)
    {
        // Ignore events from any other source this listener is registered on.
        if (e.getSource() == m_Timer)
        {
           updateCounter();
        }
    }

    /**
     * Builds the display field string for the counter
     **/
    private String buildDisplayString()
    {
       String returnString = new StringBuffer(String.valueOf(m_DecimalFormatHours.format(m_Hours))).
           append(Resource.getString("COUNTER_DISPLAY_SEPARATOR")).
           append(m_DecimalFormatMinutes.format(m_Minutes)).
           append(Resource.getString("COUNTER_DISPLAY_SEPARATOR")).
           append(m_DecimalFormatSeconds.format(m_Seconds)).
           toString();

        return returnString;
    }


    /**
     *  Resets the counter.
     **/
    public void reset()
    {
        m_Hours = 0;
        m_Minutes = 0;
        m_Seconds = 0;

        setText (buildDisplayString());
    }

    /**
     *  Starts the counter.
     **/
    public void start()
    {
        if (!m_Timer.isRunning())
        {
           m_Timer.start();
           // Elapsed time is measured from this moment. reset() does not change it, so only a new
           // start() restarts the count.
           m_TimeStamp = System.currentTimeMillis();
        }
    }

    /**
     *  Stops the counter.
     **/
    public void stop()
    {
        if (m_Timer.isRunning())
        {
            m_Timer.stop();
            // One final update so the label shows the time at the moment of stopping.
            updateCounter();
        }
    }

    /**
     *  Updates and displays the counter time values.
     **/
    private void updateCounter()
    {
        long newTime = System.currentTimeMillis();
        int MS_PER_SECOND = 1000;

        // Integer division truncates: 3723999 ms gives 3723 s, shown as 1 h, 2 min, 3 s.
        long elapsedSeconds = (newTime - m_TimeStamp) / MS_PER_SECOND;

        int elapsedHours =  (int)(elapsedSeconds / 3600);
        m_Hours = elapsedHours;
        elapsedSeconds = elapsedSeconds % 3600;

        int elapsedMinutes = (int)(elapsedSeconds / 60);
        m_Minutes = elapsedMinutes;
        elapsedSeconds = elapsedSeconds % 60;

        m_Seconds = elapsedSeconds;


        // The label text changes only when the displayed time differs from the one last shown.
        String displayString = buildDisplayString();
        if ( !displayString.equals(getText()) )
        {
            setText (displayString);
            m_CurrentSecondField = (int)elapsedSeconds;
        }
    }
}
