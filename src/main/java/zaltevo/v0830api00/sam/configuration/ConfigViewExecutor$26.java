/*
 * Background task that disables the snapshot from the executor's current event through the facade,
 * without the recreate step that follows disabling in the snapshot-recreate task.
 */
package zaltevo.v0830api00.sam.configuration;

import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.sam.util.BackgroundTaskComplete;

final class ConfigViewExecutor$26 extends BackgroundTask
{

    public void performOp()
        throws ManagementOperationFailedException
    {
        executor.m_StorageArrayFacade.disableSnapshot(executor.m_CurrentEvent.getSnapshot());
    }

    private final ConfigViewExecutor executor;

    ConfigViewExecutor$26(ConfigViewExecutor outer, BackgroundTaskComplete complete)
    {
        super(complete);
        executor = outer;
    }
}
