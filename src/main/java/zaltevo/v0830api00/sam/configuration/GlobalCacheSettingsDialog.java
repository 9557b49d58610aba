/*
 * Lets the user apply one set of cache options to several volumes at once. The constructor seeds a
 * CacheSettingsPanel from the selected volume's current cache state. When the inherited list
 * dialog calls modifyPropertiesForSelectedItems, the chosen values are shown in a confirmation
 * box. A window listener on that box calls modifyVolumes only when the box closes with response
 * 14. modifyVolumes closes this dialog, drops volume groups from the stored selection and hands
 * the remaining volumes to a background VolumeOperationThread with operation code 5, tracked by a
 * progress dialog.
 */
package zaltevo.v0830api00.sam.configuration;

import zaltevo.v0830api00.sam.MessageBox;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.VolumeGroupInfo;
import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.sam.util.VolumeOperationProgressDialog;
import zaltevo.v0830api00.sam.util.VolumeOperationThread;
import zaltevo.v0830api00.symbol.VolumeCache;

import java.awt.Window;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Vector;

import javax.help.HelpBroker;

public class GlobalCacheSettingsDialog extends GlobalVolumeListPropertiesDialog
{
	// variables
	private CacheSettingsPanel m_PropertyPanel;
	/**
	 * Stored by modifyPropertiesForSelectedItems before the confirmation box opens and read by
	 * modifyVolumes after it closes, so it only holds a selection once a confirmation has started.
	 */
	private Object[] m_SelectedVolumes;
	private Window m_Parent;
	private StorageArrayFacade m_Facade;
	
	// constructor
	public GlobalCacheSettingsDialog(Window parent, StorageArrayFacade facade,
		VolumeInfo selectedVolume, HelpBroker helpBroker)
	{
		super(facade, parent, selectedVolume);

		m_Facade = facade;
		VolumeCache cacheVals = selectedVolume.getCache();
		m_Parent = parent;
		
		buildListData();
		customizeListPanel();
		// The last three flags mark settings that are enabled but not active: read cache enabled
		// and not active gives true. The mirror flag also needs write cache enabled. The
		// read-ahead maximum comes from the array's feature parameters.
		m_PropertyPanel = new CacheSettingsPanel(
			cacheVals.getReadCacheEnable(),
			cacheVals.getWriteCacheEnable(),
			cacheVals.getMirrorEnable(),
			cacheVals.getCwob(),
			cacheVals.getReadAheadMultiplier(),
			facade.getStorageArrayInfo().getFeatureParameters().getMaxReadAheadMultiplier(),
			cacheVals.getReadCacheEnable() && !cacheVals.getReadCacheActive(),
			cacheVals.getWriteCacheEnable() && !cacheVals.getWriteCacheActive(),
			cacheVals.getMirrorEnable() && !cacheVals.getMirrorActive() && cacheVals.getWriteCacheEnable());
		setPropertiesPanel(m_PropertyPanel);
		setHelpTopic(helpBroker, "vol_cache_settings");
		setTitle(Resource.getString("GLOBAL_VOLUME_PROP_CACHE_TITLE"));
	}
	
	protected void modifyPropertiesForSelectedItems(Object[] selectedItems)
	{
		// Indexes 0 to 3 hold Booleans (read cache, write cache, mirror, the getCwob value) and
		// index 4 holds the read-ahead multiplier as an Integer. Each Boolean becomes an ENABLED
		// or DISABLED string for the message.
		Object[] subPannelProperties = m_PropertyPanel.getProperties();
		Object[] messageArgument = new Object[5];

		m_SelectedVolumes = selectedItems;
		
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
		if(((Boolean)subPannelProperties[2]).booleanValue())
		{
			messageArgument[2] = Resource.getString("ENABLED");
		}
		else
		{
			messageArgument[2] = Resource.getString("DISABLED");
		}
		if(((Boolean)subPannelProperties[3]).booleanValue())
		{
			messageArgument[3] = Resource.getString("ENABLED");
		}
		else
		{
			messageArgument[3] = Resource.getString("DISABLED");
		}
		messageArgument[4] = (Integer)subPannelProperties[4];

		MessageBox realConfirmationBox = new MessageBox(
			this,
			getTitle(),
			MessageFormat.format(
				Resource.getString("GLOBAL_VOLUME_PROP_CACHE_MESSAGE"),
				messageArgument),
			3,
			8,
			11);
		// The change is made only from this listener, so nothing is sent to the array unless the
		// box closes with response 14.
		realConfirmationBox.addWindowListener(new MessageBoxWindowListener(this));
		realConfirmationBox.setVisible(true);
	}
	
	private void modifyVolumes()
	{
		// Keep only volumes, skipping any selected volume groups
		Vector volumesToModify = new Vector();
		// This dialog closes before the work starts, and the progress dialog is owned by m_Parent
		// instead of this window.
		dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
		for(int x=0; x<m_SelectedVolumes.length; ++x)
		{
			if(!(m_SelectedVolumes[x] instanceof VolumeGroupInfo))
			{
				volumesToModify.addElement(m_SelectedVolumes[x]);
			}
		}
		// If every selected item was a volume group, this array is empty and the operation is
		// still started with zero volumes.
		VolumeInfo[] volumes = new VolumeInfo[volumesToModify.size()];
		for(int y=0; y<volumes.length; ++y)
		{
			volumes[y] = (VolumeInfo)volumesToModify.elementAt(y);
		}
		VolumeOperationProgressDialog progressDialog = new VolumeOperationProgressDialog(m_Parent, volumes.length, 5, false);
		// The properties are read again at this point, in the same index order the confirmation
		// message used.
		Object[] subPannelProperties = m_PropertyPanel.getProperties();
		VolumeOperationThread volumeModificationThread = new VolumeOperationThread(
			5,
			m_Facade,
			volumes,
			((Boolean)subPannelProperties[0]).booleanValue(),
			((Boolean)subPannelProperties[1]).booleanValue(),
			((Boolean)subPannelProperties[2]).booleanValue(),
			((Boolean)subPannelProperties[3]).booleanValue(),
			((Integer)subPannelProperties[4]).intValue(),
			progressDialog);
		progressDialog.setTask(volumeModificationThread);
		volumeModificationThread.start();
		progressDialog.setVisible(true);
	}
	
	static class MessageBoxWindowListener extends WindowAdapter
	{
		// Variables
		private final GlobalCacheSettingsDialog dialog;
		
		// Constructor
		MessageBoxWindowListener(GlobalCacheSettingsDialog dialog)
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
