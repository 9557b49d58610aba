/*
 * Background task that deletes one volume-like object, chosen by the current event's selection
 * type, by passing its reference to the facade's deleteVolume.
 */
package zaltevo.v0830api00.sam.configuration;

import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.sam.util.BackgroundTaskComplete;

final class ConfigViewExecutor$17 extends BackgroundTask
{

    public void performOp()
        throws ManagementOperationFailedException
    {
        // Type 1 uses the plain volume, 16 or 25 the ghost volume, and 9 or 27 the snapshot's
        // reference; for example, type 25 deletes getGhostVolume().getVolumeRef(). Any other type
        // makes performOp return without calling the facade.
        if(executor.m_CurrentEvent.getSelectionType() == 1)
        {
            executor.m_StorageArrayFacade.deleteVolume(executor.m_CurrentEvent.getVolume().getVolumeRef());
        } else
        if(executor.m_CurrentEvent.getSelectionType() == 16 || executor.m_CurrentEvent.getSelectionType() == 25)
        {
            executor.m_StorageArrayFacade.deleteVolume(executor.m_CurrentEvent.getGhostVolume().getVolumeRef());
        } else
        if(executor.m_CurrentEvent.getSelectionType() == 9 || executor.m_CurrentEvent.getSelectionType() == 27)
        {
            executor.m_StorageArrayFacade.deleteVolume(executor.m_CurrentEvent.getSnapshot().getSnapshotRef());
        }
    }

    private final ConfigViewExecutor executor;

    ConfigViewExecutor$17(ConfigViewExecutor outer, BackgroundTaskComplete complete)
    {
        super(complete);
        executor = outer;
    }
}
