package zaltevo.v0830api00.sam.volume;

import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.sam.util.BackgroundTaskComplete;

/**
 * Retrieves calculated maximum DVE capacity for selected volume and drives.
 */
final class MaxCapacityTask extends BackgroundTask {

    private final IncreaseCapacityDialog dialog;

    /**
     * Constructor.
     * 
     * @param dialog The parent dialog requesting activity of this kind.
     * @param completeNotification BackgroundTaskComplete implementor.
     */
    MaxCapacityTask( IncreaseCapacityDialog dialog, BackgroundTaskComplete completeNotification ) {

        super( completeNotification );

        this.dialog = dialog;
    }

    /**
     * Interface method, called when this object become a thread.
     */
    public void performOp( ) throws ManagementOperationFailedException {

        // If calculateDVECapacity throws, m_MaxCapInBytes keeps its earlier value and the
        // exception leaves performOp. m_DriveInfos may be null here.
        dialog.m_MaxCapInBytes = dialog.m_Array.calculateDVECapacity( dialog.m_SelectedVolume, dialog.m_DriveInfos );
    }
}
