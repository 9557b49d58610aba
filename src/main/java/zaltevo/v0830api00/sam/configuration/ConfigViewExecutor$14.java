/*
 * Background task that assigns the volume group from the executor's current event to
 * m_NewGroupOwner through the facade; it reads the same owner field as the volume ownership task.
 */
package zaltevo.v0830api00.sam.configuration;

import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.sam.util.BackgroundTaskComplete;

final class ConfigViewExecutor$14 extends BackgroundTask
{

    public void performOp()
        throws ManagementOperationFailedException
    {
        executor.m_StorageArrayFacade.assignVolumeGroupOwnership(executor.m_CurrentEvent.getVolumeGroup(), executor.m_NewGroupOwner);
    }

    private final ConfigViewExecutor executor;

    ConfigViewExecutor$14(ConfigViewExecutor outer, BackgroundTaskComplete complete)
    {
        super(complete);
        executor = outer;
    }
}
