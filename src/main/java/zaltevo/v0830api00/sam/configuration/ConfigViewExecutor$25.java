/*
 * Background task that disables the current event's snapshot and then recreates it with the
 * settings that the same snapshot object reports.
 */
package zaltevo.v0830api00.sam.configuration;

import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.sam.util.BackgroundTaskComplete;

final class ConfigViewExecutor$25 extends BackgroundTask
{

    public void performOp()
        throws ManagementOperationFailedException
    {
        // The snapshot is fetched once, so both calls act on the same object, and if
        // disableSnapshot throws, recreateSnapshot is not attempted. The threshold, extent start
        // and size, full policy and rollback priority are read from that object after
        // disableSnapshot returns.
        SnapshotVolumeInfo snapshot = executor.m_CurrentEvent.getSnapshot();
        executor.m_StorageArrayFacade.disableSnapshot(snapshot);
        executor.m_StorageArrayFacade.recreateSnapshot(snapshot, snapshot.getFullWarnThreshold(), snapshot.getExtentStart(), snapshot.getExtentSize(), snapshot.getRepFullPolicy(), snapshot.getRollbackPriority());
    }

    private final ConfigViewExecutor executor;

    ConfigViewExecutor$25(ConfigViewExecutor outer, BackgroundTaskComplete complete)
    {
        super(complete);
        executor = outer;
    }
}
