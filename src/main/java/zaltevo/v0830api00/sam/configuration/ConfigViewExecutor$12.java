/*
 * Background task that brings the volume group named by the executor's current event online
 * through the facade; performOp reads the event at run time and passes
 * ManagementOperationFailedException to its caller.
 */
package zaltevo.v0830api00.sam.configuration;

import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.sam.util.BackgroundTaskComplete;

final class ConfigViewExecutor$12 extends BackgroundTask
{

    public void performOp()
        throws ManagementOperationFailedException
    {
        executor.m_StorageArrayFacade.setVolumeGroupToOnline(executor.m_CurrentEvent.getVolumeGroup());
    }

    private final ConfigViewExecutor executor;

    ConfigViewExecutor$12(ConfigViewExecutor outer, BackgroundTaskComplete complete)
    {
        super(complete);
        executor = outer;
    }
}
