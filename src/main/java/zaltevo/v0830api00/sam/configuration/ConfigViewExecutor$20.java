/*
 * Background task that makes the current event's controller active through the facade.
 */
package zaltevo.v0830api00.sam.configuration;

import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.sam.util.BackgroundTaskComplete;

final class ConfigViewExecutor$20 extends BackgroundTask
{

    public void performOp()
        throws ManagementOperationFailedException
    {
        // The check skips the facade call when getActive() already reports true, so an active
        // controller produces no request; the controller is fetched twice, once for the check and
        // once for the call.
        if(!executor.m_CurrentEvent.getController().getActive())
        {
            executor.m_StorageArrayFacade.setControllerToActive(executor.m_CurrentEvent.getController());
        }
    }

    private final ConfigViewExecutor executor;

    ConfigViewExecutor$20(ConfigViewExecutor outer, BackgroundTaskComplete complete)
    {
        super(complete);
        executor = outer;
    }
}
