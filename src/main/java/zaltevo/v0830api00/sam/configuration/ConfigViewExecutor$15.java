/*
 * Background task that starts defragmenting the volume group from the executor's current event
 * through the facade; the group is fetched when performOp runs, and no failure is caught.
 */
package zaltevo.v0830api00.sam.configuration;

import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.sam.util.BackgroundTaskComplete;

final class ConfigViewExecutor$15 extends BackgroundTask
{

    public void performOp()
        throws ManagementOperationFailedException
    {
        executor.m_StorageArrayFacade.startVolumeGroupDefrag(executor.m_CurrentEvent.getVolumeGroup());
    }

    private final ConfigViewExecutor executor;

    ConfigViewExecutor$15(ConfigViewExecutor outer, BackgroundTaskComplete complete)
    {
        super(complete);
        executor = outer;
    }
}
