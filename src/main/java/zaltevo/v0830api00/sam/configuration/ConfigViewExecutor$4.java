/*
 * Background task that calls the facade's clearSAConfiguration with no arguments, taking nothing
 * from the current event; any ManagementOperationFailedException leaves performOp uncaught.
 */
package zaltevo.v0830api00.sam.configuration;

import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.sam.util.BackgroundTaskComplete;

final class ConfigViewExecutor$4 extends BackgroundTask
{

    public void performOp()
        throws ManagementOperationFailedException
    {
        executor.m_StorageArrayFacade.clearSAConfiguration();
    }

    private final ConfigViewExecutor executor;

    ConfigViewExecutor$4(ConfigViewExecutor outer, BackgroundTaskComplete complete)
    {
        super(complete);
        executor = outer;
    }
}
