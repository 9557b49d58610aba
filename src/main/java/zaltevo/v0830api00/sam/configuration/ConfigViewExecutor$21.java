/*
 * Background task that initializes each drive of the executor's current event through the facade,
 * with one call per drive.
 */
package zaltevo.v0830api00.sam.configuration;

import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.sam.util.BackgroundTaskComplete;

final class ConfigViewExecutor$21 extends BackgroundTask
{

    public void performOp()
        throws ManagementOperationFailedException
    {
        // Drives go in array order, and a failure ends the loop, leaving later drives untouched;
        // an empty array makes no calls. getDrives() is called again on every pass.
        for(int i = 0; i < executor.m_CurrentEvent.getDrives().length; i++)
        {
            executor.m_StorageArrayFacade.initializeDrive(executor.m_CurrentEvent.getDrives()[i]);
        }

    }

    private final ConfigViewExecutor executor;

    ConfigViewExecutor$21(ConfigViewExecutor outer, BackgroundTaskComplete complete)
    {
        super(complete);
        executor = outer;
    }
}
