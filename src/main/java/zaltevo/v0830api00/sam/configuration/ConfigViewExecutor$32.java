/*
 * Background task that starts mirror synchronization for the executor's m_MirrorInfo through the
 * facade; the field is read when performOp runs, and failures are not caught.
 */
package zaltevo.v0830api00.sam.configuration;

import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.sam.util.BackgroundTaskComplete;

final class ConfigViewExecutor$32 extends BackgroundTask
{

    public void performOp()
        throws ManagementOperationFailedException
    {
        executor.m_StorageArrayFacade.startSyncMirror(executor.m_MirrorInfo);
    }

    private final ConfigViewExecutor executor;

    ConfigViewExecutor$32(ConfigViewExecutor outer, BackgroundTaskComplete complete)
    {
        super(complete);
        executor = outer;
    }
}
