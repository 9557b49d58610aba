/*
 * Background task that removes a mirror relationship and then deletes a volume, going on to the
 * delete even when removing the mirror fails.
 */
package zaltevo.v0830api00.sam.configuration;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.sam.util.BackgroundTaskComplete;

final class ConfigViewExecutor$18 extends BackgroundTask
{

    public void performOp()
        throws ManagementOperationFailedException
    {
        // Every exception from deleteMirror is caught and only traced at level 64, so the volume
        // deletion below still runs; the failure is kept in mofException only when it is a
        // ManagementOperationFailedException.
        try
        {
            executor.m_StorageArrayFacade.deleteMirror(executor.m_MirrorInfo);
        }
        catch(Exception exception)
        {
            if(exception instanceof ManagementOperationFailedException)
            {
                mofException = (ManagementOperationFailedException)exception;
                // Return code 167: only the local side of the mirror was removed
                if(mofException.getJALReturnCode().getValue() == 167)
                {
                    // This task never resets the flag, so for other return codes it keeps whatever
                    // value it already had.
                    executor.m_OnlyLocalMirrorRemoved = true;
                }
            }
            Trace.println(64, "deleteVolumeWithMirrorRelationship(): delete mirror got exception.");
        }
        // Selection types 28 and 29 delete the event's volume, and every other type deletes its
        // ghost volume; for example, type 16 uses getGhostVolume(). Failures here are not caught
        // and leave performOp.
        if(executor.m_CurrentEvent.getSelectionType() == 28 || executor.m_CurrentEvent.getSelectionType() == 29)
        {
            executor.m_StorageArrayFacade.deleteVolume(executor.m_CurrentEvent.getVolume().getVolumeRef());
        } else
        {
            executor.m_StorageArrayFacade.deleteVolume(executor.m_CurrentEvent.getGhostVolume().getVolumeRef());
        }
    }

    ConfigViewExecutor$18(ConfigViewExecutor outer, BackgroundTaskComplete complete)
    {
        super(complete);
        executor = outer;
        mofException = null;
    }

    private final ConfigViewExecutor executor;
    /**
     * Holds the ManagementOperationFailedException caught from deleteMirror, or null if there was
     * none; it has package access, so code in the same package can read it after the run.
     */
    ManagementOperationFailedException mofException;
}
