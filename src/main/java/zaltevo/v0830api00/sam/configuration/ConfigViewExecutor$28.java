/*
 * Background task that sets each drive of the current event to optimal through the facade, issuing
 * one call per drive.
 */
package zaltevo.v0830api00.sam.configuration;

import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.sam.util.BackgroundTaskComplete;

final class ConfigViewExecutor$28 extends BackgroundTask
{

    public void performOp()
        throws ManagementOperationFailedException
    {
        // The loop follows array order and stops at the first thrown exception, so earlier drives
        // stay changed and later ones are skipped; with zero drives nothing is called.
        for(int i = 0; i < executor.m_CurrentEvent.getDrives().length; i++)
        {
            executor.m_StorageArrayFacade.setDriveToOptimal(executor.m_CurrentEvent.getDrives()[i]);
        }

    }

    private final ConfigViewExecutor executor;

    ConfigViewExecutor$28(ConfigViewExecutor outer, BackgroundTaskComplete complete)
    {
        super(complete);
        executor = outer;
    }
}
