/*
 * Background task that removes the hot-spare assignment from the current event's drives, handing
 * the whole array to the facade in one call rather than one call per drive.
 */
package zaltevo.v0830api00.sam.configuration;

import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.sam.util.BackgroundTaskComplete;

final class ConfigViewExecutor$22 extends BackgroundTask
{

    public void performOp()
        throws ManagementOperationFailedException
    {
        executor.m_StorageArrayFacade.deassignDrivesAsHotSpares(executor.m_CurrentEvent.getDrives());
    }

    private final ConfigViewExecutor executor;

    ConfigViewExecutor$22(ConfigViewExecutor outer, BackgroundTaskComplete complete)
    {
        super(complete);
        executor = outer;
    }
}
