/*
 * A background task that starts identification of one drive channel through the Locate's storage
 * array facade. It reports completion to the given callback.
 */
package zaltevo.v0830api00.sam;

import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.sam.util.BackgroundTaskComplete;

final class LocateDriveChannelTask extends BackgroundTask
{
    private final Locate locate;

    LocateDriveChannelTask(Locate locate,
                           BackgroundTaskComplete backgroundTaskComplete)
    {
        super(backgroundTaskComplete);
        this.locate = locate;
    }

    public void performOp() throws ManagementOperationFailedException
    {
        // The facade receives the channel number minus one. Locate shows m_CurrentChannelId itself
        // in its stop dialog, so a channel shown as 1 is passed as 0.
        locate.m_StorageArrayFacade.startChannelIdentification(locate.m_CurrentChannelId - 1);
    }
}
