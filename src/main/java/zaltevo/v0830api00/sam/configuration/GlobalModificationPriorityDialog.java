/*
 * Lets the user set the modification priority of several volumes at once. The panel is seeded from
 * the selected volume's recon priority. The panel's value is inverted against MAX_VALUE both when
 * building the confirmation text and when starting the change, so the text and the value sent
 * agree. On response 14 the listener calls modifyVolumes, which closes this dialog, drops volume
 * groups and runs operation code 4 on a VolumeOperationThread under a progress dialog.
 */
package zaltevo.v0830api00.sam.configuration;

import zaltevo.v0830api00.sam.MessageBox;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.VolumeGroupInfo;
import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.sam.util.VolumeOperationProgressDialog;
import zaltevo.v0830api00.sam.util.VolumeOperationThread;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Vector;

import javax.help.HelpBroker;

public class GlobalModificationPriorityDialog extends GlobalVolumeListPropertiesDialog
{
	// variables
	private static final int HIGHEST = 0;
	private static final int SECOND_HIGHEST = 1;
	private static final int MIDDLE = 2;
	private static final int SECOND_LOWEST = 3;
	private static final int LOWEST = 4;
	private static final int MAX_VALUE = 4;
	private ModificationPriorityPanel m_PropertyPanel;
	private Object[] m_SelectedVolumes;
	private Window m_Parent;
	private StorageArrayFacade m_Facade;
	
	// constructor
	public GlobalModificationPriorityDialog(Window parent, StorageArrayFacade facade,
		VolumeInfo selectedVolume, HelpBroker helpBroker)
	{
		super(facade, parent, selectedVolume);
		
		m_Facade = facade;
		m_Parent = parent;
		
		buildListData();
		customizeListPanel();
		m_PropertyPanel = new ModificationPriorityPanel(selectedVolume.getReconPriority());
		setPropertiesPanel(m_PropertyPanel);
		setHelpTopic(helpBroker, "vol_mod_prior");
		setTitle(Resource.getString("GLOBAL_VOLUME_PROP_MODIFICATION_TITLE"));
	}
	
	protected void modifyPropertiesForSelectedItems(Object[] selectedItems)
	{
		Object[] messageArguments = new Object[1];
		String string = "";

		m_SelectedVolumes = selectedItems;
		// A panel value of 4 gives 4 - 4 = 0, HIGHEST, and a panel value of 0 gives LOWEST. A
		// result outside 0 to 4 leaves the message argument empty.
		int modificationPriority = MAX_VALUE - ((Integer)m_PropertyPanel.getProperties()[0]).intValue();
		
		switch (modificationPriority)
		{
			case HIGHEST:
				// These strings come from SamResource, while the title and message pattern come
				// from Resource.
				string = SamResource.getString("MODIFICATION_PRIORITY_0");
				break;
			case SECOND_HIGHEST:
				string = SamResource.getString("MODIFICATION_PRIORITY_1");
				break;
			case MIDDLE:
				string = SamResource.getString("MODIFICATION_PRIORITY_2");
				break;
			case SECOND_LOWEST:
				string = SamResource.getString("MODIFICATION_PRIORITY_3");
				break;
			case LOWEST:
				string = SamResource.getString("MODIFICATION_PRIORITY_4");
			default:
		}
		messageArguments[0] = string;
		MessageBox realConfirmationBox = new MessageBox(
			this,
			getTitle(),
			MessageFormat.format(
				Resource.getString("GLOBAL_VOLUME_PROP_MODIFICATION_MESSAGE"),
				messageArguments),
			3,
			8,
			11);
		realConfirmationBox.addWindowListener(new MessageBoxWindowListener(this));
		realConfirmationBox.setVisible(true);
	}
	
	private void modifyVolumes()
	{
		// Keep only volumes, skipping any selected volume groups
		Vector volumesToModify = new Vector();
		// This dialog closes before the volumes are collected, and the progress dialog is owned by
		// m_Parent.
		dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
		for(int x=0; x<m_SelectedVolumes.length; ++x)
		{
			if(!(m_SelectedVolumes[x] instanceof VolumeGroupInfo))
			{
				volumesToModify.addElement(m_SelectedVolumes[x]);
			}
		}
		VolumeInfo[] volumes = new VolumeInfo[volumesToModify.size()];
		for(int y=0; y<volumes.length; ++y)
		{
			volumes[y] = (VolumeInfo)volumesToModify.elementAt(y);
		}
		VolumeOperationProgressDialog progressDialog = new VolumeOperationProgressDialog(m_Parent, volumes.length, 4, false);
		// This uses the same inversion as the confirmation, so the value sent matches the text the
		// user confirmed: a panel value of 1 sends 3.
		int modificationPriority = MAX_VALUE - ((Integer)m_PropertyPanel.getProperties()[0]).intValue();
		VolumeOperationThread volumeModificationThread = new VolumeOperationThread(4, m_Facade, volumes, modificationPriority, progressDialog);
		progressDialog.setTask(volumeModificationThread);
		volumeModificationThread.start();
		progressDialog.setVisible(true);
	}
	
	static class MessageBoxWindowListener extends WindowAdapter
	{
		// Variables
		private final GlobalModificationPriorityDialog dialog;
		
		// Constructor
		MessageBoxWindowListener(GlobalModificationPriorityDialog dialog)
		{
			this.dialog = dialog;
		}
		
		public void windowClosed(WindowEvent e)
		{
			// modifyVolumes runs only after the box closes with response 14; any other response
			// discards the change.
			if(((MessageBox)e.getWindow()).getResponse() == 14)
			{
				dialog.modifyVolumes();
			}
		}
	}
}
