/*
 * Background task that calls the facade's autoSAConfiguration with no arguments, using none of the
 * executor's event fields; performOp lets any ManagementOperationFailedException reach its caller.
 */
package zaltevo.v0830api00.sam.configuration;

import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.sam.util.BackgroundTaskComplete;

final class ConfigViewExecutor$3 extends BackgroundTask
{

    public void performOp()
        throws ManagementOperationFailedException
    {
        executor.m_StorageArrayFacade.autoSAConfiguration();
    }

    private final ConfigViewExecutor executor;

    ConfigViewExecutor$3(ConfigViewExecutor outer, BackgroundTaskComplete complete)
    {
        super(complete);
        executor = outer;
    }
}
