/*
 * Asks the storage array facade to force the volume group of the executor's current event to
 * optimal, inside a task built with a completion callback.
 */
package zaltevo.v0830api00.sam.configuration;

import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.sam.util.BackgroundTaskComplete;

final class ForceVolumeGroupOptimalTask extends BackgroundTask
{
    private final ConfigViewExecutor outer;

    ForceVolumeGroupOptimalTask( ConfigViewExecutor outer, BackgroundTaskComplete complete )
    {
        super( complete );
        this.outer = outer;
    }

    public void performOp() throws ManagementOperationFailedException
    {
        // The volume group is read from the executor when this runs, not when the task is built,
        // and a failure propagates as ManagementOperationFailedException.
        outer.m_StorageArrayFacade.forceVolumeGroupToOptimal( outer.m_CurrentEvent.getVolumeGroup() );
    }
}
