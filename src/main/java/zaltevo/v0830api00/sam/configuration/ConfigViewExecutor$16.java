/*
 * Background task that takes the volume group from the executor's current event offline through
 * the facade; it reads the event at run time and passes any ManagementOperationFailedException to
 * its caller.
 */
package zaltevo.v0830api00.sam.configuration;

import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.sam.util.BackgroundTaskComplete;

final class ConfigViewExecutor$16 extends BackgroundTask
{

    public void performOp()
        throws ManagementOperationFailedException
    {
        executor.m_StorageArrayFacade.setVolumeGroupToOffline(executor.m_CurrentEvent.getVolumeGroup());
    }

    private final ConfigViewExecutor executor;

    ConfigViewExecutor$16(ConfigViewExecutor outer, BackgroundTaskComplete complete)
    {
        super(complete);
        executor = outer;
    }
}
