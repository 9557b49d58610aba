/*
 * A background task that makes the same facade stop call as the stop-all task. Locate.stopLocate
 * passes the confirmation box as the callback, so the box's done closes it.
 */
package zaltevo.v0830api00.sam;

import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.sam.util.BackgroundTaskComplete;

final class StopLocateTask extends BackgroundTask
{
    private final Locate locate;

    StopLocateTask(Locate locate, BackgroundTaskComplete backgroundTaskComplete)
    {
        super(backgroundTaskComplete);
        this.locate = locate;
    }

    public void performOp() throws ManagementOperationFailedException
    {
        locate.m_StorageArrayFacade.stopIdentification();
    }
}
