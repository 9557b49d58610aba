/*
 * Starts a format on each volume the executor holds, with one facade call per volume, inside a
 * task built with a completion callback.
 */
package zaltevo.v0830api00.sam.configuration;

import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.sam.util.BackgroundTaskComplete;

final class FormatVolumesTask extends BackgroundTask
{
    private final ConfigViewExecutor outer;

    FormatVolumesTask( ConfigViewExecutor outer, BackgroundTaskComplete complete )
    {
        super(complete);
        this.outer = outer;
    }

    public void performOp() throws ManagementOperationFailedException
    {
        // The volume array is read when this runs; an empty array issues no calls, and a failing
        // call throws and skips every volume after it.
        for ( int i = 0; i < outer.m_Volumes.length; i++ )
        {
            outer.m_StorageArrayFacade.startVolumeFormat( outer.m_Volumes[ i ] );
        }//for
    }
}
