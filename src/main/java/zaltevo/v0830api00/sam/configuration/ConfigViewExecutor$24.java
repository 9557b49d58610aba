/*
 * Background task that calls the facade's deactivateMirroring with no arguments, so it needs none
 * of the executor's event or mirror fields; failures propagate from performOp.
 */
package zaltevo.v0830api00.sam.configuration;

import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.sam.util.BackgroundTaskComplete;

final class ConfigViewExecutor$24 extends BackgroundTask
{

    public void performOp()
        throws ManagementOperationFailedException
    {
        executor.m_StorageArrayFacade.deactivateMirroring();
    }

    private final ConfigViewExecutor executor;

    ConfigViewExecutor$24(ConfigViewExecutor outer, BackgroundTaskComplete complete)
    {
        super(complete);
        executor = outer;
    }
}
