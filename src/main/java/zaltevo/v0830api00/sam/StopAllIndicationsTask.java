/*
 * A background task that turns off identification through the facade. Locate passes itself as the
 * callback, so its done shows the stop-all message box.
 */
package zaltevo.v0830api00.sam;

import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.sam.util.BackgroundTaskComplete;

final class StopAllIndicationsTask extends BackgroundTask
{
    private final Locate locate;

    StopAllIndicationsTask(Locate locate, BackgroundTaskComplete backgroundTaskComplete)
    {
        super(backgroundTaskComplete);
        this.locate = locate;
    }

    public void performOp() throws ManagementOperationFailedException
    {
        locate.m_StorageArrayFacade.stopIdentification();
    }
}
