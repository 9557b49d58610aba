/*
 * Background task that sets the array's media scan period, through the dialog's facade, to the
 * dialog's current value.
 */
package zaltevo.v0830api00.sam.main;

import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.sam.util.BackgroundTaskComplete;

final class MediaScanDialogScanTask extends BackgroundTask {
    
    private final MediaScanDialog dialog;

    MediaScanDialogScanTask(MediaScanDialog dialog, BackgroundTaskComplete notify) {
        super(notify);
        this.dialog = dialog;
    }

    /**
     * The value is read when the operation runs, and a failed call throws
     * ManagementOperationFailedException.
     */
    public void performOp() throws ManagementOperationFailedException {
        dialog.m_Array.setSAMediaScanPeriod(dialog.getCurrentValue());      
    }

}
