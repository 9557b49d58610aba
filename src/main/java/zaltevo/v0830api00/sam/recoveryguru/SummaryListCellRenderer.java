package zaltevo.v0830api00.sam.recoveryguru;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.RecoveryUtil;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.symbol.FailureTypeEntry;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.Icon;
import javax.swing.JList;

/**
 * This class forms the list cell renderer for the list containing the failure types
 */
 class SummaryListCellRenderer
	extends DefaultListCellRenderer
{
	/**
	 * The value must be a FailureTypeEntry; any other type throws ClassCastException.
	 */
	public Component getListCellRendererComponent(
		JList list,
		Object value,
		int index,
		boolean isSelected,
		boolean cellHasFocus)
	{
		// Call the super class to get the default component
		super.getListCellRendererComponent(
			list,
			value,
			index,
			isSelected,
			cellHasFocus);

		// Retrieve the failure type entry
		FailureTypeEntry failureTypeEntry = (FailureTypeEntry)value;

		// From the failure type entry retrieve the failure type, and get it's string
		String failureTypeString =
			RecoveryUtil.failureTypeToString(failureTypeEntry.getRecFailureType().getValue());
		// Get the summary output string from the resource file
		String summaryOutput =
			SamResource.getGlobalString(failureTypeString);
		// Get the icon string from the resource file
		StringBuffer sb = new StringBuffer(failureTypeString);
		// The icon key is the failure type string plus "_ICON", e.g. "GHOST_VOLUME" becomes
		// "GHOST_VOLUME_ICON".
		sb.append("_ICON");
		failureTypeString = sb.toString();
		Trace.println(14, "Icon resource string is " + failureTypeString);
		Icon iconValue = null;
		// Volume failure types map to shared global icons. Every other type is looked up in the
		// Recovery Guru bundle under its _ICON key.
		if(failureTypeString.equals("DEGRADED_VOLUME_ICON")) {
			iconValue =  SamResource.getGlobalIcon("ICON_VOLUME_DEGRADED");
		} // if degraded
		else if(	failureTypeString.equals("FAILED_MODIFYING_VOLUME_ICON") ||
			failureTypeString.equals("FAILED_MODIFYING_MULTI_RAID_ICON") ||
			failureTypeString.equals("FAILED_VOLUME_ICON") ||
			failureTypeString.equals("FAILED_VOLUME_MULTI_RAID_ICON") ||
			failureTypeString.equals("FAILED_VOLUME_AWAITING_INIT_ICON")
			)
		{
			iconValue = SamResource.getGlobalIcon("ICON_VOLUME_FAILED");
		} // if failure type includes failed volume
		else if(failureTypeString.equals("GHOST_VOLUME_ICON")) {
			iconValue = SamResource.getGlobalIcon("ICON_GHOST_VOLUME");
		} // if ghost volume
		else if(failureTypeString.equals("IMPAIRED_VOLUME_ICON")) {
			iconValue = SamResource.getGlobalIcon("ICON_VOLUME_IMPAIRED");
		} // if impaired volume
		else
		{
			// It's not a volume so retrieve the icon using the name in the resource
			iconValue = RecGuruResource.getIcon(this.getClass(), failureTypeString);
		} // else not a volume

		// Finish up by setting the text and icon for this component
		setText(summaryOutput);
		// This one component is returned for every cell, so the text and icon must be set on every
		// call.
		setIcon(iconValue);

		// now return this component
		return(this);
	} // getListCellRendererComponent
}
