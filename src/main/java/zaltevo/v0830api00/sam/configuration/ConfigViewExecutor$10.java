/*
 * Starts formatting the volume held by the outer executor's current event, through the storage
 * array facade, as a background task; performOp declares ManagementOperationFailedException and
 * does not catch it.
 */
package zaltevo.v0830api00.sam.configuration;

import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.sam.util.BackgroundTaskComplete;

final class ConfigViewExecutor$10 extends BackgroundTask
{

    public void performOp()
        throws ManagementOperationFailedException
    {
        executor.m_StorageArrayFacade.startVolumeFormat(executor.m_CurrentEvent.getVolume());
    }

    private final ConfigViewExecutor executor;

    /**
     * The completion callback goes straight to the base class; only the outer executor is kept, so
     * its fields are read when performOp runs.
     */
    ConfigViewExecutor$10(ConfigViewExecutor outer, BackgroundTaskComplete complete)
    {
        super(complete);
        executor = outer;
    }
}
