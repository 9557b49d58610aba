package zaltevo.v0830api00.sam.util;

/**
 * The requester of a StateCapture, told of its progress.
 */
public interface StateCaptureRequester
{
    public void updateProgress(int percent, String msg);
}
