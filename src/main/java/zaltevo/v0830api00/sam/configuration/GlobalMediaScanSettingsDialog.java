/*
 * Lets the user apply media-scan settings to several volumes at once. The constructor seeds a
 * MediaScanSettingsPanel with the selected volume's scan and parity-validation flags and the
 * array's media scan period. modifyPropertiesForSelectedItems stores the selection and shows both
 * flags as ENABLED or DISABLED in a confirmation box. The box's window listener calls
 * modifyVolumes when it closes with response 14. That method closes this dialog, filters out
 * volume groups and runs operation code 6 on a VolumeOperationThread under a progress dialog.
 */
package zaltevo.v0830api00.sam.configuration;

import zaltevo.v0830api00.sam.MessageBox;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.VolumeGroupInfo;
import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.sam.util.VolumeOperationProgressDialog;
import zaltevo.v0830api00.sam.util.VolumeOperationThread;
import zaltevo.v0830api00.symbol.VolumeMediaScanParams;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Vector;

import javax.help.HelpBroker;

public class GlobalMediaScanSettingsDialog extends GlobalVolumeListPropertiesDialog
{
	// variables
	private MediaScanSettingsPanel m_PropertyPanel;
	/**
	 * Filled by modifyPropertiesForSelectedItems and consumed later by modifyVolumes once the
	 * confirmation box closes.
	 */
	private Object[] m_SelectedVolumes;
	private Window m_Parent;
	private StorageArrayFacade m_Facade;
	
	// constructor
	public GlobalMediaScanSettingsDialog(Window parent, StorageArrayFacade facade,
		VolumeInfo selectedVolume, HelpBroker helpBroker)
	{
		super(facade, parent, selectedVolume);

		m_Facade = facade;
		m_Parent = parent;
		VolumeMediaScanParams scanVals = selectedVolume.getMediaScan();
		
		buildListData();
		customizeListPanel();
		m_PropertyPanel = new MediaScanSettingsPanel(
			scanVals.getEnable(), scanVals.getParityValidationEnable(),
			facade.getStorageArrayInfo().getMediaScanPeriod());
		setPropertiesPanel(m_PropertyPanel);
		setHelpTopic(helpBroker, "vol_media_scan");
		setTitle(Resource.getString("GLOABL_VOLUME_PROP_MEDIA_SCAN_TITLE"));
	}
	
	protected void modifyPropertiesForSelectedItems(Object[] selectedItems)
	{
		Object[] messageArgument = new Object[2];
		
		m_SelectedVolumes = selectedItems;
		// Index 0 is the scan enable flag and index 1 the parity validation flag, the same order
		// later passed to the thread.
		Object[] subPannelProperties = m_PropertyPanel.getProperties();
		if(((Boolean)subPannelProperties[0]).booleanValue())
		{
			messageArgument[0] = Resource.getString("ENABLED");
		}
		else
		{
			messageArgument[0] = Resource.getString("DISABLED");
		}
		if(((Boolean)subPannelProperties[1]).booleanValue())
		{
			messageArgument[1] = Resource.getString("ENABLED");
		}
		else
		{
			messageArgument[1] = Resource.getString("DISABLED");
		}
		MessageBox realConfirmationBox = new MessageBox(
			this,
			getTitle(),
			MessageFormat.format(
				Resource.getString("GLOBAL_VOLUME_PROP_MEDIA_SCAN_MESSAGE"),
				messageArgument),
			3,
			8,
			11);
		// The volumes are only modified through this listener, after the box closes with response
		// 14.
		realConfirmationBox.addWindowListener(new MessageBoxWindowListener(this));
		realConfirmationBox.setVisible(true);
	}

	private void modifyVolumes()
	{
		// Keep only volumes, skipping any selected volume groups
		Vector volumesToModify = new Vector();
		// Closing this dialog first leaves only the progress dialog, owned by m_Parent, on screen
		// while the thread runs.
		dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
		for(int x=0; x<m_SelectedVolumes.length; ++x)
		{
			if(!(m_SelectedVolumes[x] instanceof VolumeGroupInfo))
			{
				volumesToModify.addElement(m_SelectedVolumes[x]);
			}
		}
		// When only volume groups were selected, this array has length zero and the progress
		// dialog is created for zero volumes.
		VolumeInfo[] volumes = new VolumeInfo[volumesToModify.size()];
		for(int y=0; y<volumes.length; ++y)
		{
			volumes[y] = (VolumeInfo)volumesToModify.elementAt(y);
		}
		VolumeOperationProgressDialog progressDialog = new VolumeOperationProgressDialog(m_Parent, volumes.length, 6, false);
		Object[] subPannelProperties = m_PropertyPanel.getProperties();
		VolumeOperationThread volumeModificationThread = new VolumeOperationThread(6, m_Facade, volumes,
			((Boolean)subPannelProperties[0]).booleanValue(),
			((Boolean)subPannelProperties[1]).booleanValue(),
			progressDialog);
		progressDialog.setTask(volumeModificationThread);
		volumeModificationThread.start();
		progressDialog.setVisible(true);
	}

	static class MessageBoxWindowListener extends WindowAdapter
	{
		// Variables
		private final GlobalMediaScanSettingsDialog dialog;
		
		// Constructor
		MessageBoxWindowListener(GlobalMediaScanSettingsDialog dialog)
		{
			this.dialog = dialog;
		}
		
		public void windowClosed(WindowEvent e)
		{
			if(((MessageBox)e.getWindow()).getResponse() == 14)
			{
				dialog.modifyVolumes();
			}
		}
	}
}
