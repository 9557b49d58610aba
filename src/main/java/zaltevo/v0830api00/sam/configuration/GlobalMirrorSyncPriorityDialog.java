/*
 * Lets the user set the synchronization priority of several mirrored volumes at once.
 * buildListData fills the inherited m_ListData from the array's mirror proxies, sorted by the base
 * volume's label, and customizeListPanel shows them with a renderer that prints that label.
 * modifyPropertiesForSelectedItems shows the chosen priority's text in a confirmation box. If the
 * box closes with response 14, the listener calls modifyMirrors, which closes this dialog and runs
 * operation code 9 on a VolumeOperationThread with the priority integer. setVisible preselects the
 * mirror the dialog was opened for.
 */
package zaltevo.v0830api00.sam.configuration;

import zaltevo.v0830api00.sam.MessageBox;
import zaltevo.v0830api00.sam.jal.MirrorProxyVolumeInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.sam.util.GlobalListPropertiesDialog;
import zaltevo.v0830api00.sam.util.VolumeOperationProgressDialog;
import zaltevo.v0830api00.sam.util.VolumeOperationThread;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.help.HelpBroker;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListSelectionModel;
import javax.swing.border.TitledBorder;

public class GlobalMirrorSyncPriorityDialog extends GlobalListPropertiesDialog
{
	// variables
	private MirrorSyncPriorityPanel m_PropertyPanel;
	private Object[] m_SelectedMirrors;
	private Window m_Parent;
	private StorageArrayFacade m_Facade;
	private StorageArrayInfo m_SaInfo;
	private MirrorProxyVolumeInfo m_SelectedMirror;

	// constructor
	public GlobalMirrorSyncPriorityDialog(Window parent, StorageArrayFacade facade,
		MirrorProxyVolumeInfo selectedMirror, HelpBroker helpBroker)
	{
		super(parent);
		m_SelectedMirror = selectedMirror;
		m_Facade = facade;
		// m_SaInfo must be set before buildListData runs, because buildListData reads the mirror
		// proxies from it.
		m_SaInfo = m_Facade.getStorageArrayInfo();
		m_Parent = parent;
		
		buildListData();
		customizeListPanel();
		m_PropertyPanel = new MirrorSyncPriorityPanel(selectedMirror.getLocalPriority().getValue());
		setPropertiesPanel(m_PropertyPanel);
		setHelpTopic(helpBroker, "change_synch_priority");
		setTitle(Resource.getString("GLOBAL_MIRROR_SYNC_PRIORITY_TITLE"));
	}

	protected void buildListData()
	{
		// Keeps only proxies whose base volume is a VolumeInfo and whose local role value is not
		// 1, and inserts each one into m_ListData in ascending label order. With "A" and "C"
		// already listed, "B" compares greater than "A" and not greater than "C", so it goes in at
		// index 1. An equal label goes before the existing one, and a label greater than every
		// entry is appended.
		MirrorProxyVolumeInfo[] mirrorProxyVolumeInfos = m_SaInfo.getMirrorProxyVolumeInfos();
		
		String tmpString;
		boolean mirrorInPlace = false;
		for(int i = 0; i < mirrorProxyVolumeInfos.length; i++)
		{
			if(mirrorProxyVolumeInfos[i].getBaseVolumeInfo() instanceof VolumeInfo)
			{
				if(mirrorProxyVolumeInfos[i].getLocalRole().getValue() != 1)
				{
					tmpString = ((VolumeInfo)mirrorProxyVolumeInfos[i].getBaseVolumeInfo()).getUserAssignedLabel();
					// The mirrorInPlace flag ends the scan after one insert; otherwise the element
					// shifted to the next index would match again and the proxy would be inserted
					// repeatedly. The flag is reset after each proxy.
					for(int j = 0; j < m_ListData.size() && !mirrorInPlace; j++)
					{
						if(tmpString.compareTo(((VolumeInfo)((MirrorProxyVolumeInfo)m_ListData.elementAt(j)).getBaseVolumeInfo()).getUserAssignedLabel()) <= 0)
						{
							m_ListData.insertElementAt(mirrorProxyVolumeInfos[i], j);
							mirrorInPlace = true;
						}
					}
					if(!mirrorInPlace)
					{
						m_ListData.addElement(mirrorProxyVolumeInfos[i]);
					}
					mirrorInPlace = false;
				}
			}
		}
	}
	
	protected void customizeListPanel()
	{
		m_List.setCellRenderer(new GlobalMirrorSyncPriorityListCellRenderer(this));
		m_List.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		m_List.setListData(m_ListData);
		m_ListActionPanel.setBorder(new TitledBorder(Resource.getString("GLOBAL_MIRROR_LIST_TITLE")));

		// Widens the scroll pane to at least 250 pixels and keeps its preferred height.
		if(m_ListScrollPane.getPreferredSize().width < 250)
		{
			m_ListScrollPane.setPreferredSize(new Dimension(250, m_ListScrollPane.getPreferredSize().height));
		}
	}

	private void modifyMirrors()
	{
		dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
		// Each selected item is cast to MirrorProxyVolumeInfo, matching what buildListData put in
		// the list.
		MirrorProxyVolumeInfo[] mirrors = new MirrorProxyVolumeInfo[m_SelectedMirrors.length];
		for(int x=0; x<m_SelectedMirrors.length; ++x)
		{
			mirrors[x] = (MirrorProxyVolumeInfo)m_SelectedMirrors[x];
		}
		VolumeOperationProgressDialog progressDialog = new VolumeOperationProgressDialog(m_Parent, mirrors.length, 9, false);
		int syncPriority = ((Integer)m_PropertyPanel.getProperties()[0]).intValue();
		VolumeOperationThread mirrorModificationThread = new VolumeOperationThread(9, m_Facade, mirrors, syncPriority, progressDialog);
		progressDialog.setTask(mirrorModificationThread);
		mirrorModificationThread.start();
		progressDialog.setVisible(true);
	}
	
	protected void modifyPropertiesForSelectedItems(Object[] selectedItems)
	{
		Object[] messageArguments = new Object[1];
		Object[] confirmationArguments = new Object[1];
		String string = new String();

		m_SelectedMirrors = selectedItems;
		confirmationArguments[0] = Resource.getString("CONFIRMATION");
		// The title is built by placing the CONFIRMATION string into the title pattern.
		String title = MessageFormat.format(Resource.getString("GLOBAL_MIRROR_SYNC_PRIORITY_CONFIRMATION_TITLE"), confirmationArguments);
		// Values 0 to 4 each pick a MIRROR_SYNC_PRIORITY string. Any other value leaves the
		// message argument as an empty string; case 4 falling into the empty default changes
		// nothing.
		int mirrorSync = ((Integer)m_PropertyPanel.getProperties()[0]).intValue();
		
		switch (mirrorSync)
		{
			case 0:
				string = Resource.getString("MIRROR_SYNC_PRIORITY_0");
				break;
			case 1:
				string = Resource.getString("MIRROR_SYNC_PRIORITY_1");
				break;
			case 2:
				string = Resource.getString("MIRROR_SYNC_PRIORITY_2");
				break;
			case 3:
				string = Resource.getString("MIRROR_SYNC_PRIORITY_3");
				break;
			case 4:
				string = Resource.getString("MIRROR_SYNC_PRIORITY_4");
			default:
		}
		messageArguments[0] = string;
		MessageBox realConfirmationBox = new MessageBox(
			this,
			title,
			MessageFormat.format(
				Resource.getString("GLOBAL_MIRROR_SYNC_MESSAGE"),
				messageArguments),
			3,
			8,
			11);
		realConfirmationBox.addWindowListener(new MessageBoxWindowListener(this));
		realConfirmationBox.setVisible(true);
	}
	
	public void setVisible(boolean isVisible)
	{
		// Selecting after super.setVisible makes the mirror passed to the constructor the
		// selection and scrolls it into view each time the dialog is shown.
		super.setVisible(isVisible);
		if(isVisible)
		{
			// Initial leading selection is the selected mirror
			m_List.setSelectedValue(m_SelectedMirror, true);
		}
	}
	
	private static class GlobalMirrorSyncPriorityListCellRenderer extends DefaultListCellRenderer
	{
		// variables
		private final GlobalMirrorSyncPriorityDialog dialog;
		
		// constructor
		GlobalMirrorSyncPriorityListCellRenderer(GlobalMirrorSyncPriorityDialog dialog)
		{
			this.dialog = dialog;
		}

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			Component returnValue = super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
			MirrorProxyVolumeInfo data = (MirrorProxyVolumeInfo)value;
			VolumeInfo info = (VolumeInfo)data.getBaseVolumeInfo();
			// A null or empty label is shown as one space, so the cell still has text to size
			// itself from.
			String outputText = info.getUserAssignedLabel();
			if(outputText == null || outputText.equals("")) outputText = " ";
			((JLabel)returnValue).setText(outputText);
				return returnValue;
		}
	}

	// static class
	static class MessageBoxWindowListener extends WindowAdapter
	{
		// Variables
		private final GlobalMirrorSyncPriorityDialog dialog;
		
		// Constructor
		MessageBoxWindowListener(GlobalMirrorSyncPriorityDialog dialog)
		{
			this.dialog = dialog;
		}
		
		public void windowClosed(WindowEvent e)
		{
			// Only response 14 applies the new priority; with any other response the box simply
			// closes.
			if(((MessageBox)e.getWindow()).getResponse() == 14)
			{
				dialog.modifyMirrors();
			}
		}
	}
}
