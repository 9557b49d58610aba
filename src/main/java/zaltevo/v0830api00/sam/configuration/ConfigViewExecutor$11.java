/*
 * Background task that asks the storage array facade to set the controller from the executor's
 * current event to optimal; the controller is looked up when performOp runs, and no failure is
 * caught.
 */
package zaltevo.v0830api00.sam.configuration;

import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.sam.util.BackgroundTaskComplete;

final class ConfigViewExecutor$11 extends BackgroundTask
{

    public void performOp()
        throws ManagementOperationFailedException
    {
        executor.m_StorageArrayFacade.setControllerToOptimal(executor.m_CurrentEvent.getController());
    }

    private final ConfigViewExecutor executor;

    ConfigViewExecutor$11(ConfigViewExecutor outer, BackgroundTaskComplete complete)
    {
        super(complete);
        executor = outer;
    }
}
