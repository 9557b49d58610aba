/*
 * Background task that assigns the current event's drives as hot spares, passing the whole array
 * to the facade's assignSpecificDrivesAsHotSpares in a single call; failures are not caught.
 */
package zaltevo.v0830api00.sam.configuration;

import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.sam.util.BackgroundTaskComplete;

final class ConfigViewExecutor$23 extends BackgroundTask
{

    public void performOp()
        throws ManagementOperationFailedException
    {
        executor.m_StorageArrayFacade.assignSpecificDrivesAsHotSpares(executor.m_CurrentEvent.getDrives());
    }

    private final ConfigViewExecutor executor;

    ConfigViewExecutor$23(ConfigViewExecutor outer, BackgroundTaskComplete complete)
    {
        super(complete);
        executor = outer;
    }
}
