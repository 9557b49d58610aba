/*
 * Background task that starts changing a volume's segment size through the facade, using the
 * executor's m_SegmentSize and m_Volume fields rather than the current event.
 */
package zaltevo.v0830api00.sam.configuration;

import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.sam.util.BackgroundTaskComplete;

final class ConfigViewExecutor$13 extends BackgroundTask
{

    public void performOp()
        throws ManagementOperationFailedException
    {
        // Segment size comes first and volume second in this call; both fields must be filled in
        // on the executor before the task runs.
        executor.m_StorageArrayFacade.startVolumeSegmentSizing(executor.m_SegmentSize, executor.m_Volume);
    }

    private final ConfigViewExecutor executor;

    ConfigViewExecutor$13(ConfigViewExecutor outer, BackgroundTaskComplete complete)
    {
        super(complete);
        executor = outer;
    }
}
