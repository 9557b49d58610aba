/*
 * A background task that starts identification of the trays in Locate.m_TrayRefs through the
 * storage array facade. It reports completion to the callback.
 */
package zaltevo.v0830api00.sam;

import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.sam.util.BackgroundTaskComplete;

final class LocateDriveTrayTask extends BackgroundTask
{
    private final Locate locate;

    LocateDriveTrayTask(Locate locate,
                        BackgroundTaskComplete backgroundTaskComplete)
    {
        super(backgroundTaskComplete);
        this.locate = locate;
    }

    public void performOp() throws ManagementOperationFailedException
    {
        // locateDriveTray stores the tray array before start, so it is set here.
        locate.m_StorageArrayFacade.startTrayIdentification(locate.m_TrayRefs);
    }
}
