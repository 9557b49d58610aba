package zaltevo.v0830api00.sam.jal;

/**
 * Follows the progress of a firmware or NVSRAM download.
 */
public interface DownloadEventListener
{
    public void downloadUpdate(DownloadEvent event);
}
