/*
 * Background task that sets each drive of the current event to failed through the facade, with one
 * call per drive.
 */
package zaltevo.v0830api00.sam.configuration;

import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.sam.util.BackgroundTaskComplete;

final class ConfigViewExecutor$27 extends BackgroundTask
{

    public void performOp()
        throws ManagementOperationFailedException
    {
        // Drives are handled in array order; the first failure ends the loop and later drives stay
        // unchanged, while an empty array makes no calls.
        for(int i = 0; i < executor.m_CurrentEvent.getDrives().length; i++)
        {
            executor.m_StorageArrayFacade.setDriveToFailed(executor.m_CurrentEvent.getDrives()[i]);
        }

    }

    private final ConfigViewExecutor executor;

    ConfigViewExecutor$27(ConfigViewExecutor outer, BackgroundTaskComplete complete)
    {
        super(complete);
        executor = outer;
    }
}
