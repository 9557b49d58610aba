/*
 * Quiesces the controller named by the executor's current event through the storage array facade,
 * inside a task built with a completion callback.
 */
package zaltevo.v0830api00.sam.configuration;

import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.sam.util.BackgroundTaskComplete;

final class QuiesceControllerTask extends BackgroundTask
{
    private final ConfigViewExecutor outer;

    QuiesceControllerTask( ConfigViewExecutor outer, BackgroundTaskComplete complete )
    {
        super(complete);
        this.outer = outer;
    }

    public void performOp() throws ManagementOperationFailedException
    {
        // The controller reference is taken from the current event when this runs, so that event
        // must be set first; facade failures propagate to the caller.
        outer.m_StorageArrayFacade.quiesceController( outer.m_CurrentEvent.getController().getControllerRef() );
    }
}
