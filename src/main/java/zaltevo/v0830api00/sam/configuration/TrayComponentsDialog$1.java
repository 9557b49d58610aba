package zaltevo.v0830api00.sam.configuration;

import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.sam.util.BackgroundTaskComplete;
import zaltevo.v0830api00.symbol.BatteryParamsUpdateDescriptor;

/**
 * Inner Class to perform Operation in Background.
 */
final class TrayComponentsDialog$1 extends BackgroundTask
{
	
	/**
	 * Instantiates a new tray components dialog$1.
	 *
	 * @param listener the listener
	 * @param complete the BackgroundTaskComplete object
	 */
	TrayComponentsDialog$1(TrayComponentsDialog.ResetBatteryListener listener, BackgroundTaskComplete complete)
         {
	    // The completion callback passed to the superclass is run by BackgroundTask. This class
	    // only performs the operation.
	    super(complete);
	    this.listener = listener;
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
		if(listener.this$0.m_BatteryWorkingOn != null)
		    desc.setComponent(listener.this$0.m_BatteryWorkingOn.getComponentRef());
		listener.this$0.m_StorageArrayFacade.setBatteryParams(desc);
		// Refresh after the update so the stored array info shows the reset battery.
		listener.this$0.m_StorageArrayFacade.refresh();
		listener.this$0.m_StorageArrayInfo = listener.this$0.m_StorageArrayFacade.getStorageArrayInfo();
		// Reached only when the update and the refresh both returned without throwing.
		listener.this$0.m_IsBatteryReset = true;

	}
	
	/** The listener. */
	private final TrayComponentsDialog.ResetBatteryListener listener;
}
