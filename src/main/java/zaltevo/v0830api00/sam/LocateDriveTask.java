/*
 * A background task that starts identification of the drives in Locate.m_DriveInfos through its
 * storage array facade. It reports to the given callback.
 */
package zaltevo.v0830api00.sam;

import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.sam.util.BackgroundTaskComplete;

final class LocateDriveTask extends BackgroundTask
{
    private final Locate locate;

    LocateDriveTask(Locate locate,
                    BackgroundTaskComplete backgroundTaskComplete)
    {
        super(backgroundTaskComplete);
        this.locate = locate;
    }

    public void performOp() throws ManagementOperationFailedException
    {
        // The array is read when the task runs; locateDrive stores it before calling start.
        locate.m_StorageArrayFacade.startDriveIdentification(locate.m_DriveInfos);
    }
}
