/*
 * Background task that calls the facade's setControllerTime with no arguments, so it uses nothing
 * from the current event; any ManagementOperationFailedException passes to the caller of
 * performOp.
 */
package zaltevo.v0830api00.sam.configuration;

import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.sam.util.BackgroundTaskComplete;

final class ConfigViewExecutor$2 extends BackgroundTask
{

    public void performOp()
        throws ManagementOperationFailedException
    {
        executor.m_StorageArrayFacade.setControllerTime();
    }

    private final ConfigViewExecutor executor;

    ConfigViewExecutor$2(ConfigViewExecutor outer, BackgroundTaskComplete complete)
    {
        super(complete);
        executor = outer;
    }
}
