/*
 * Background task that starts reconstruction of each drive in the current event through the
 * facade, one drive at a time.
 */
package zaltevo.v0830api00.sam.configuration;

import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.sam.util.BackgroundTaskComplete;

final class ConfigViewExecutor$29 extends BackgroundTask
{

    public void performOp()
        throws ManagementOperationFailedException
    {
        // Reconstruction starts in array order; an exception ends the loop, so drives after the
        // failing one never start, and an empty drive array makes no facade calls.
        for(int i = 0; i < executor.m_CurrentEvent.getDrives().length; i++)
        {
            executor.m_StorageArrayFacade.startDriveReconstruction(executor.m_CurrentEvent.getDrives()[i]);
        }

    }

    private final ConfigViewExecutor executor;

    ConfigViewExecutor$29(ConfigViewExecutor outer, BackgroundTaskComplete complete)
    {
        super(complete);
        executor = outer;
    }
}
