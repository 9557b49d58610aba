/*
 * Lifts quiescence on the controller of the executor's current event through the storage array
 * facade, inside a task built with a completion callback.
 */
package zaltevo.v0830api00.sam.configuration;

import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.sam.util.BackgroundTaskComplete;

final class UnquiesceControllerTask extends BackgroundTask
{
    private final ConfigViewExecutor outer;

    UnquiesceControllerTask( ConfigViewExecutor outer, BackgroundTaskComplete complete )
    {
        super(complete);
        this.outer = outer;
    }

    public void performOp() throws ManagementOperationFailedException
    {
        // The controller reference is read from the current event at run time, and a
        // ManagementOperationFailedException from the facade passes to the caller.
        outer.m_StorageArrayFacade.unQuiesceController( outer.m_CurrentEvent.getController().getControllerRef() );
    }
}
