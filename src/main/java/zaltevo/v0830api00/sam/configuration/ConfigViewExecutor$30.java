/*
 * Background task that changes the mirror role of m_MirrorInfo to m_ToRole through the facade,
 * passing false as the third argument; unlike the variant passing true, no return code is
 * tolerated here.
 */
package zaltevo.v0830api00.sam.configuration;

import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.sam.util.BackgroundTaskComplete;

final class ConfigViewExecutor$30 extends BackgroundTask
{

    public void performOp()
        throws ManagementOperationFailedException
    {
        executor.m_StorageArrayFacade.roleChangeMirror(executor.m_MirrorInfo, executor.m_ToRole, false);
    }

    private final ConfigViewExecutor executor;

    ConfigViewExecutor$30(ConfigViewExecutor outer, BackgroundTaskComplete complete)
    {
        super(complete);
        executor = outer;
    }
}
