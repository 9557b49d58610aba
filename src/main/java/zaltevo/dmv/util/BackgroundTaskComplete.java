package zaltevo.dmv.util;

/**
 * The caller of a <code>BackgroundTask</code>: told on the event thread when the task has ended.
 */
public interface BackgroundTaskComplete
{
    /** The task ended normally. */
    void done();

    /** The task ended with the given exception. */
    void handleException(Exception e);
}
