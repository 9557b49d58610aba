/*
 * A background task that starts identification of the whole storage array through the Locate's
 * facade. The callback, which is the Locate itself, then shows the matching stop dialog.
 */
package zaltevo.v0830api00.sam;

import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.sam.util.BackgroundTaskComplete;

final class LocateStorageArrayTask extends BackgroundTask
{
    private final Locate locate;

    LocateStorageArrayTask(Locate locate,
                           BackgroundTaskComplete backgroundTaskComplete)
    {
        super(backgroundTaskComplete);
        this.locate = locate;
    }

    public void performOp() throws ManagementOperationFailedException
    {
        locate.m_StorageArrayFacade.startSAIdentification();
    }
}
