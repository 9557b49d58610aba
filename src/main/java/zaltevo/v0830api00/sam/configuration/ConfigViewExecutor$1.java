/*
 * Hands the volume from the outer executor's current event to the facade's assignVolumeOwnership
 * together with the executor's m_NewGroupOwner, as a background task whose completion callback
 * goes to the base class.
 */
package zaltevo.v0830api00.sam.configuration;

import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.sam.util.BackgroundTaskComplete;

final class ConfigViewExecutor$1 extends BackgroundTask
{

    public void performOp()
        throws ManagementOperationFailedException
    {
        // Both arguments are read from the executor when performOp runs, not when the task is
        // built, so they must be set before it runs.
        executor.m_StorageArrayFacade.assignVolumeOwnership(executor.m_CurrentEvent.getVolume(), executor.m_NewGroupOwner);
    }

    private final ConfigViewExecutor executor;

    ConfigViewExecutor$1(ConfigViewExecutor outer, BackgroundTaskComplete complete)
    {
        super(complete);
        executor = outer;
    }
}
