package zaltevo.v0830api00.sam.jal;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.symbol.ChangeInfo;
import zaltevo.v0830api00.symbol.SAInfo;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Provides support for listeners to receive asynchronous event notification.
 * These events include:<br>
 *
 * <ul>
 * <li> Events to notify the storage array listeners that the configuration
 * of the array has changed (event type 0)</li>
 * <li> Events to notify the storage array listeners that a new critical MEL
 * entry is available (event type 1)</li>
 * </ul>
 *
 */

public class AsyncEventNotifier implements Runnable {
    /**
     * Config generation and MEL sequence of the last sample handled. The run loop and
     * loadObjectGraph compare each new sample against this one to decide which events to post.
     */
    private StorageArrayFacade m_Saf;           // SAF this object is serializing
    private Vector m_StorageArrayListenerList; // StorageArrayListeners
    private ChangeInfo m_LastSample; // Previous update

    // system properties for determining frequency of update calls
    private int m_AENUpdateInterval;  // not used
    /**
     * Config changes counted since the throttle window last restarted. Reset to 0 whenever it
     * reaches m_MaxUpdateCountPerInterval.
     */
    private int m_CurrentConfigChangeCount = 0;
    private int m_MaxUpdateCountPerInterval;
    private int m_MinUpdateInterval;
    /**
     * Milliseconds left in the current throttle window. Each change subtracts the time since the
     * previous notification. It starts at 0, so the first window is shorter than
     * m_MinUpdateInterval.
     */
    private int m_UpdateTimeRemaining;
    private int m_UpdateSleepTimeModifier;

    private long m_LastUpdateTime;

    private static final int DEFAULT_MIN_UPDATE_INTERVAL = 8000;
    private static final int DEFAULT_MAX_UPDATE_COUNT_PER_INTERVAL = 3;
    private static final int DEFAULT_UPDATE_SLEEP_TIME_MODIFIER = 0;
    private static final int MAX_CONFIG_WAIT = 30;  // seconds

    /**
     * Constructor.
     */
    public AsyncEventNotifier(StorageArrayFacade saf)
    {
        m_Saf = saf;
        m_StorageArrayListenerList = new Vector();
        m_LastSample = new ChangeInfo();
        // -1 in both fields makes the first sample from the array count as a change, unless the
        // array also reports -1.
        m_LastSample.setConfigGeneration(-1);
        m_LastSample.setLastCriticalMelSeqNumber(-1);

        // get the system properties and set accordingly
        final Integer minUpdateInterval = Integer.getInteger("SM.minUpdateInterval", DEFAULT_MIN_UPDATE_INTERVAL);
        final Integer maxUpdateCountPerInterval = Integer.getInteger("SM.maxUpdateCountPerInterval", DEFAULT_MAX_UPDATE_COUNT_PER_INTERVAL);
        final Integer updateSleepTimeModifier = Integer.getInteger("SM.updateSleepTimeModifier", DEFAULT_UPDATE_SLEEP_TIME_MODIFIER);

        if (Trace.isTracing(0))
        {
            Trace.println(0, "Set minimum update interval to " + minUpdateInterval.intValue() + ". " +
                          "To modify, set system property SM.minUpdateInterval to an integer value on startup.");
            Trace.println(0, "Set maximum update count per interval to " + maxUpdateCountPerInterval.intValue() + ". To modify, set system property SM.maxUpdateCountPerInterval to an integer value on startup. ");
            Trace.println(0, "Set update sleep time modifier to " + updateSleepTimeModifier.intValue() + ". To modify, set system property SM.updateSleepTimeModifier to an integer value on startup.");
        }

        // get the system property values in place
        m_MinUpdateInterval = minUpdateInterval.intValue();
        // Only negative values fall back to the default. Zero is accepted. A max count of 0 makes
        // every config change take the throttle branch.
        if (m_MinUpdateInterval < 0)
        {
            // revert back to the default value
            m_MinUpdateInterval = DEFAULT_MIN_UPDATE_INTERVAL;

            if (Trace.isTracing(0))
            {
                Trace.println(0, "Attempted to set a negative value for update interval " +
                              "between Array Event Notifications.  Resetting update interval to the " +
                              "default of " + DEFAULT_MIN_UPDATE_INTERVAL + " ms.");
            }
        }

        m_MaxUpdateCountPerInterval = maxUpdateCountPerInterval.intValue();
        if (m_MaxUpdateCountPerInterval < 0)
        {
            // revert back to the default value
            m_MaxUpdateCountPerInterval = DEFAULT_MAX_UPDATE_COUNT_PER_INTERVAL;

            if (Trace.isTracing(0))
            {
                Trace.println(0, "Attempted to set a negative value for update count per update " +
                              "interval between Array Event Notifications.  Resetting update counter per interval to the " +
                              "default of " + DEFAULT_MAX_UPDATE_COUNT_PER_INTERVAL + " updates per interval.");
            }
        }

        m_UpdateSleepTimeModifier = updateSleepTimeModifier.intValue();
        if (m_UpdateSleepTimeModifier < 0)
        {
            // revert back to the default value
            m_UpdateSleepTimeModifier = DEFAULT_UPDATE_SLEEP_TIME_MODIFIER;

            if (Trace.isTracing(0))
            {
                Trace.println(0, "Attempted to set a negative value for sleep time modifier " +
                              "between Array Event Notifications.  Resetting sleep time modifier to the " +
                              "default of " + DEFAULT_UPDATE_SLEEP_TIME_MODIFIER + ".");
            }
        }
    }

/**
 * Adds a storage array listener to listen for async updates coming from the
 * array.
 *
 * @param listener The storage array listener to add.
 *
 */

    public void addStorageArrayListener(StorageArrayListener listener) {
        m_StorageArrayListenerList.addElement(listener);
    }

/**
 * Reloads the object graph and notifies the listeners of the config change.
 *
 */
    public void loadObjectGraph() throws ManagementOperationFailedException {
        ChangeInfo currentSample = null;
        long configGeneration = 0;

        // A wait of 0 is passed here, while the run loop passes MAX_CONFIG_WAIT.
        currentSample = m_Saf.getChangeInfo(m_LastSample, 0);
        configGeneration = m_Saf.reloadObjectGraph();
        // The generation from the reload replaces the sampled one, so the run loop compares
        // against the graph listeners actually received.
        currentSample.setConfigGeneration(configGeneration);
        postStorageArrayEvent(new StorageArrayEvent(0, configGeneration, ""));
        m_LastSample = currentSample;
    }

    void postStorageArrayEvent(StorageArrayEvent event) {
        // Iterating a copy lets listeners add or remove themselves from inside notify without
        // disturbing this loop.
        Vector tmpList = (Vector) m_StorageArrayListenerList.clone();
        Enumeration enumeration = tmpList.elements();

        while(enumeration.hasMoreElements()) {
            // Each listener is isolated, so one that throws does not stop the rest from being
            // notified.
            try {
                ((StorageArrayListener)enumeration.nextElement()).notify(event);
            } catch (Exception e) {
                // Catch any exceptions to prevent issues in the AsyncEventNotifier thread.
                Trace.println(0, "AsyncEventNotifier caught Exception: " + e.toString());
                Trace.printStackTrace(0, e);
            }
        }
    }
/**
 * Removes the listener from the list of listeners who receive object graph
 * updates.
 *
 * @param listener The listener to be removed
 */

    public void removeStorageArrayListener(StorageArrayListener listener) {
        m_StorageArrayListenerList.removeElement(listener);
    }

    /**
     * Wakes up every MAX_CONFIG_WAIT (seconds) to check if the state of the array has changed.  If
     * it has, it will synchronize all listeners.
     */
    public void run() {
        ChangeInfo currentSample = null;
        long configGeneration = 0;
        SAInfo saInfo = null;
        long currentInterval = 0;
        long currentTime = 0;
        long sleepTime = 0;

        // This loop never exits. Any failure is logged and retried after a pause.
        while (true) {
            try {
                // Get changes since last check
                currentSample = m_Saf.getChangeInfo(m_LastSample, MAX_CONFIG_WAIT);

                // check: has the local config generation changed?
                boolean configGenerationChanged = (currentSample.getConfigGeneration() != m_LastSample.getConfigGeneration());

                // check: has the MEL changed?
                boolean melGenerationChanged = (currentSample.getLastCriticalMelSeqNumber() != m_LastSample.getLastCriticalMelSeqNumber());

                // Throttle rule: once m_MaxUpdateCountPerInterval changes have been seen, the
                // thread sleeps for the unused part of the window plus the modifier. With defaults
                // 8000 ms and 3, and changes 1000 ms apart, the third change sleeps 8000 - 3000 =
                // 5000 ms. Then the window restarts at 8000.
                if (configGenerationChanged) {
                    // only do the object graph things if we're not in lazy update mode
                    if (!m_Saf.isEnabledLazyUpdate() == true) {
                        // grab the object graph
                        currentTime = System.currentTimeMillis();
                        // Measured from the end of the previous notification, because
                        // m_LastUpdateTime is set after posting.
                        currentInterval = currentTime - m_LastUpdateTime;
                        if (Trace.isTracing(0))
                        {
                            Trace.println(0, "Current interval between Array Event Notifications: " + currentInterval + " ms.");
                        }

                        // increment the counter since we have changed the config generation
                        m_CurrentConfigChangeCount++;

                        // subtract that interval from the time remaining
                        m_UpdateTimeRemaining = m_UpdateTimeRemaining - (int) Math.max((int) currentInterval, 0);

                        // check if we need to wait for the given interval or not
                        if (m_CurrentConfigChangeCount >= m_MaxUpdateCountPerInterval)
                        {
                            // reset the sleep time
                            sleepTime = 0;

                            // determine how long we need to sleep
                            if (m_UpdateSleepTimeModifier > 0)
                            {
                                // we've set a timer, modify our sleep time
                                sleepTime = m_UpdateSleepTimeModifier;
                            }

                            // The modifier is added whenever the count is reached. The remaining
                            // window time is added only while it is positive.
                            if (m_UpdateTimeRemaining > 0)
                            {
                                // we still have some time remaining
                                sleepTime = sleepTime + m_UpdateTimeRemaining;
                            }

                            // check if we need to sleep or not
                            if (sleepTime > 0)
                            {
                                // we need to sleep
                                sleepUpdateThread(sleepTime);
                            }

                            // take care of all the cleanup by starting fresh
                            m_CurrentConfigChangeCount = 0;
                            m_UpdateTimeRemaining = m_MinUpdateInterval;
                        }

                        // go get the reloaded config
                        configGeneration = m_Saf.reloadObjectGraph();
                        currentSample.setConfigGeneration(configGeneration);
                        postStorageArrayEvent(new StorageArrayEvent(0, configGeneration, ""));
                        m_LastUpdateTime = System.currentTimeMillis();
                    } else {
                        // get the changes
                        saInfo = m_Saf.fetchSAInfo();

                        // send the notification
                        postStorageArrayEvent(new StorageArrayEvent(0, currentSample.getConfigGeneration(), ""));
                    }
                }

                // The MEL event is independent of the config event and carries the new sequence
                // number rather than a generation.
                if (melGenerationChanged) {
                    postStorageArrayEvent(new StorageArrayEvent(1, currentSample.getLastCriticalMelSeqNumber(), ""));
                }
                // Replaced only after every step succeeded, so a failed pass is retried against
                // the same previous sample.
                m_LastSample = currentSample;
            } catch(Exception e) {
                // probably lost connection with the array
                Trace.println(0, "AEN thread caught exception " + e.getMessage());
                Trace.printStackTrace(0, e);
                // The pause keeps a lost connection from spinning this loop.
                try {
                    // sleep 5 seconds and try again (need to avoid total cpu saturation)
                    Thread.sleep(5000);
                } catch (InterruptedException e1) {
                    // ignore the interrupt
                }
            }
        }
    }

    /**
     * Called internally to sleep the update thread
     *
     * @param sleepTime The length of time in milliseconds to sleep the update thread
     */
    private void sleepUpdateThread(long sleepTime)
    {
        try
        {
            if (Trace.isTracing(0))
            {
                Trace.println(0, "Sleeping current thread (Array Event Notification thread) for " +
                              sleepTime + " milliseconds.");
            }
            // Thread.sleep throws IllegalArgumentException for a negative value. An interrupt ends
            // the throttle early. Both are only logged.
            Thread.sleep(sleepTime);

            if (Trace.isTracing(0))
            {
                Trace.println(0, "Finished sleep for current thread (Array Event Notification thread). " + sleepTime +
                              " milliseconds has passed to ensure we don't overload the AMW with GUI updates.");
            }
        }
        catch (IllegalArgumentException iae)
        {
            Trace.println(1, "IllegalArgumentException from sleeping the AEN thread.");
            Trace.printStackTrace(1, iae);
        }
        catch (InterruptedException ie)
        {
            Trace.println(1, "InterruptedException from sleeping the AEN thread.");
            Trace.printStackTrace(1, ie);
        }
    }
}
