/*
 * A background task that starts identification of the volume group held in
 * Locate.m_VolumeGroupInfo. It reports to the callback that Locate passed in.
 */
package zaltevo.v0830api00.sam;

import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.sam.util.BackgroundTaskComplete;

final class LocateVolumeGroupTask extends BackgroundTask
{
    private final Locate locate;

    LocateVolumeGroupTask(Locate locate,
                          BackgroundTaskComplete backgroundTaskComplete)
    {
        super(backgroundTaskComplete);
        this.locate = locate;
    }

    public void performOp() throws ManagementOperationFailedException
    {
        // locateVolumeGroup stores the group info before start, so this reads that value.
        locate.m_StorageArrayFacade.startVGIdentification(locate.m_VolumeGroupInfo);
    }
}
