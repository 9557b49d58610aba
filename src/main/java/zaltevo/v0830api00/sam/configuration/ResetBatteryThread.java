package zaltevo.v0830api00.sam.configuration;

import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.sam.util.BackgroundTaskComplete;
import zaltevo.v0830api00.symbol.BatteryParamsUpdateDescriptor;

/**
 * Background task that resets the age of the battery the tray components dialog is working on.
 */
final class ResetBatteryThread extends BackgroundTask
{
	
	/**
	 * Instantiates a new reset battery thread.
	 *
	 * @param dialog the tray components dialog
	 * @param complete the BackgroundTaskComplete object
	 */
	ResetBatteryThread(TrayComponentsDialog dialog, BackgroundTaskComplete complete)
         {
	    // The completion callback passed to the superclass is run by BackgroundTask. This class
	    // only performs the operation.
	    super(complete);
	    this.dialog = dialog;
	}

	/**
	 * Perform op.
	 *
	 * @throws ManagementOperationFailedException the management operation failed exception
	 */
	public void performOp() throws ManagementOperationFailedException
	{
	    // The descriptor asks the array to reset the battery age. It names a component only when
	    // the dialog has a battery selected.
	    BatteryParamsUpdateDescriptor desc = new BatteryParamsUpdateDescriptor();
		desc.setResetBatteryAge(true);
		if(dialog.m_BatteryWorkingOn != null)
		    desc.setComponent(dialog.m_BatteryWorkingOn.getComponentRef());
		dialog.m_StorageArrayFacade.setBatteryParams(desc);
		// Refresh after the update so the stored array info shows the reset battery.
		dialog.m_StorageArrayFacade.refresh();
		dialog.m_StorageArrayInfo = dialog.m_StorageArrayFacade.getStorageArrayInfo();
		// Reached only when the update and the refresh both returned without throwing.
		dialog.m_IsBatteryReset = true;

	}
	
	/** The dialog. */
	private final TrayComponentsDialog dialog;
}
