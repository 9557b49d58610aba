/*
 * Background task that marks the controller from the executor's current event as failed through
 * the facade; the controller is read when performOp runs, and failures are not caught.
 */
package zaltevo.v0830api00.sam.configuration;

import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.sam.util.BackgroundTaskComplete;

final class ConfigViewExecutor$19 extends BackgroundTask
{

    public void performOp()
        throws ManagementOperationFailedException
    {
        executor.m_StorageArrayFacade.setControllerToFailed(executor.m_CurrentEvent.getController());
    }

    private final ConfigViewExecutor executor;

    ConfigViewExecutor$19(ConfigViewExecutor outer, BackgroundTaskComplete complete)
    {
        super(complete);
        executor = outer;
    }
}
