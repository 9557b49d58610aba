package zaltevo.v0830api00.sam.util;

/**
 * Told on the Swing event thread when a BackgroundTask has finished, or has thrown.
 */
public interface BackgroundTaskComplete
{
    public void done();

    public void handleException(Exception e);
}
