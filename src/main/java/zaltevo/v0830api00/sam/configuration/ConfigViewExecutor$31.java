/*
 * Background task that calls roleChangeMirror on m_MirrorInfo and m_ToRole with true as the third
 * argument and absorbs one specific failure.
 */
package zaltevo.v0830api00.sam.configuration;

import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.sam.util.BackgroundTaskComplete;

final class ConfigViewExecutor$31 extends BackgroundTask
{

    public void performOp()
        throws ManagementOperationFailedException
    {
        try
        {
            // Only a ManagementOperationFailedException is caught here; when its return code is
            // 166, performOp returns normally as if the change had succeeded, and with any other
            // code the same exception is rethrown.
            executor.m_StorageArrayFacade.roleChangeMirror(executor.m_MirrorInfo, executor.m_ToRole, true);
        }
        catch(ManagementOperationFailedException e)
        {
            // Return code 166 is tolerated; any other failure is passed on
            if(e.getJALReturnCode().getValue() != 166)
            {
                throw e;
            }
        }
    }

    private final ConfigViewExecutor executor;

    ConfigViewExecutor$31(ConfigViewExecutor outer, BackgroundTaskComplete complete)
    {
        super(complete);
        executor = outer;
    }
}
