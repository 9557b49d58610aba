/*
 * Starts RAID migration of the current event's volume group to the executor's chosen RAID level,
 * inside a task built with a completion callback.
 */
package zaltevo.v0830api00.sam.configuration;

import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.sam.util.BackgroundTaskComplete;

final class StartRaidMigrationTask extends BackgroundTask
{
    private final ConfigViewExecutor outer;

    StartRaidMigrationTask( ConfigViewExecutor outer, BackgroundTaskComplete complete )
    {
        super(complete);
        this.outer = outer;
    }
    
    public void performOp() throws ManagementOperationFailedException
    {
        // Both the RAID level and the volume group are read when this runs, so the values the
        // executor holds at that moment are the ones used.
        outer.m_StorageArrayFacade.startVolumeRAIDMigration( outer.m_RaidLevel, outer.m_CurrentEvent.getVolumeGroup() );
    }
}
