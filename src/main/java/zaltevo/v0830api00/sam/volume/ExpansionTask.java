package zaltevo.v0830api00.sam.volume;

import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.sam.util.BackgroundTaskComplete;

/**
 * Initiates DVE operation.
 */
final class ExpansionTask extends BackgroundTask {

    private final IncreaseCapacityDialog dialog;

    /**
     * Constructor.
     * 
     * @param dialog The parent dialog requesting activity of this kind.
     * @param completeNotification BackgroundTaskComplete implementor.
     */
    ExpansionTask( IncreaseCapacityDialog dialog, BackgroundTaskComplete completeNotification ) {

        super( completeNotification );

        this.dialog = dialog;
    }

    /**
     * Interface method, called when this object become a thread.
     */
    public void performOp( ) throws ManagementOperationFailedException {

        // Sends the absolute target capacity, not the increase. Example: a current capacity of
        // 5,368,709,120 plus an increase of 1,073,741,824 gives 6,442,450,944.
        dialog.m_Array.startVolumeExpansion( dialog.m_SelectedVolume, 
                                             dialog.m_DriveInfos, dialog.m_NewCapacityInBytes );
    }
}
