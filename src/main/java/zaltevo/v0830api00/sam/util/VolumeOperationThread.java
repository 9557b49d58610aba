/*
 * Runs one bulk volume or mirror management operation on a background thread and reports progress
 * to a progress dialog; the operation code given to the constructor picks the operation. run
 * dispatches to one private loop, which walks its input array and calls the storage array facade
 * for each item. Each loop posts its results to the Swing event thread through invokeLater: a
 * failure notice when a call fails, a completed-item tick for every item, and a completion notice
 * at the end unless cancelled. Delete and mirror-removal runs also collect mirror removals that
 * failed with return code 167 and show one error box per entry after the loop. Each constructor
 * fills only the fields its operation reads, so the operation code must match the constructor
 * used.
 */
package zaltevo.v0830api00.sam.util;

import zaltevo.services.sa.ServiceBroker;
import zaltevo.v0830api00.sam.MessageBox;
import zaltevo.v0830api00.sam.ParentModalDialog;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.jal.ControllerInfo;
import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.jal.MirrorProxyVolumeInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.symbol.VolumeCache;
import zaltevo.v0830api00.symbol.VolumeMediaScanParams;
import zaltevo.v0830api00.symbol.AbstractVolRef;

import java.awt.Window;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
  *
  * VolumeOperationThread performs a volume or mirror operation (delete, redistribute,
  * priority, cache, media scan, mapping, mirror removal or mirror sync priority)
  * on a given list of volumes or mirrors.
  *
  * @see VolumeInfo
*/
public class VolumeOperationThread extends Thread
{
	// these are the valid operation constants
	public static final int DELETE_VOLUMES		 = 0;
	public static final int REDISTRIBUTE_VOLUMES	 = 1;
	public static final int CHANGE_PRIORITY		 = 4;
	public static final int CHANGE_CACHE			 = 5;
	public static final int CHANGE_MEDIA_SCAN		 = 6;
	public static final int ADD_VOLUME_MAPPING	    = 7;
	public static final int REMOVE_MIRROR_RELATIONSHIPS = 8;
        public static final int CHANGE_MIRROR_SYNC_PRIORITY = 9;
	/**
	 * Passed unchanged as the permission value for every LUN mapping that addVolumeMapping
	 * creates.
	 */
	private static final int ALL_PERMISSIONS		 = 15;

	/**
	 * Set by cancelOperation from another thread and checked before each item, so a cancel takes
	 * effect before the next facade call but does not interrupt a call in progress; volatile makes
	 * the write visible to this thread.
	 */
	private volatile boolean m_Cancel;
	private boolean m_ReadCacheEnabled;
	private boolean m_WriteCacheEnabled;
	private boolean m_WriteCacheMirroringEnabled;
	private boolean m_WriteCacheNoBatteryEnabled;
	private int m_Operation;
	private int m_ModificationPriority;
	private int m_Multiplier;
	private ControllerInfo m_NewOwner;
	private StorageArrayFacade m_Facade;
	private VolumeInfo[] m_Volumes;
        private MirrorProxyVolumeInfo[] m_MirrorProxys;
        private String[] m_MirrorBaseVolumeNames;
	private VolumeMediaScanParams m_MediaScanParams;
	private VolumeOperationProgressDialog m_Dialog;
	/**
	 * Set by run to the progress dialog only for delete and mirror-removal operations; it becomes
	 * the parent of the first mirror error box.
	 */
	private Window m_ParentWindowToLock;
	/**
	 * Mirror proxies whose removal failed with return code 167. This thread fills the list, and
	 * TasksWithMirrorsCompleted reads it on the event thread; that task is queued only after the
	 * loop has finished adding entries.
	 */
	private Vector m_MirrorRemovalFailed = new Vector();
	private VolumeMapping[] m_Mappings;
	private Object m_Client;
        private MirrorProxyVolumeInfo[] m_Mirrors;
        private int m_SyncPriority;
	/**
	 * Becomes true once deleteVolumes finds a metadata volume for any of the volumes, and is never
	 * reset.
	 */
	private boolean m_VolGroupHasMetadataVol  = false;


	private void addVolumeMapping()
	{
		AbstractVolRef volRef = null;
		String volumeName = null;

		// Every mapping is attempted even after an earlier one fails; a failure is reported by
		// volume name, and the item still counts as completed.
		for (int i=0; (! m_Cancel) && (i < m_Mappings.length); i++)
		{
			zaltevo.v0830api00.symbol.AbstractVolRef abstractVolumeRef = m_Mappings[i].getAbstractVolumeRef();
			volumeName = m_Mappings[i].getVolumeName();
			try
			{
				m_Facade.createLUNMapping(abstractVolumeRef,
										  m_Mappings[i].getLUN(),
										  ALL_PERMISSIONS,m_Client);
			}
			catch(ManagementOperationFailedException exc)
			{
				volumeFailed(volumeName);
			}
			incrementCompletedVolumes();
		}

		// No completion is signalled after a cancel, so the dialog's count stops at the number of
		// items already processed.
		if (! m_Cancel)
			operationComplete();
	}

	public void cancelOperation()
	{
		m_Cancel = true;
	}


	private void changeMirrorSyncPriority()
	{
            int i = 0;

            for (i=0; ((i < m_Mirrors.length) && (!m_Cancel)); i++)
            {
                try
                {
                    m_Facade.setMirrorSyncPriority(m_Mirrors[i],m_SyncPriority);
                }
                catch (ManagementOperationFailedException exc)
                {
                    // The failure is reported under the base volume's user label, so
                    // getBaseVolumeInfo must return a VolumeInfo or the cast fails.
                    volumeFailed(((VolumeInfo) m_Mirrors[i].getBaseVolumeInfo()).getUserAssignedLabel());
                }
                incrementCompletedVolumes();
            }
            if (!m_Cancel)
                operationComplete();
		}


	private void changeVolumeCacheSettings()
	{
		int i;

		for (i=0; (! m_Cancel) && (i < m_Volumes.length); i++)
		{
			VolumeCache cache = m_Volumes[i].getCache();

			// The facade is called only when at least one of the five settings differs; for
			// example, a volume that already has the requested read, write, mirror and no-battery
			// flags and the requested multiplier is skipped but still counted.
			if ((cache.getReadCacheEnable() != m_ReadCacheEnabled) ||
				(cache.getWriteCacheEnable() != m_WriteCacheEnabled) ||
				(cache.getMirrorEnable() != m_WriteCacheMirroringEnabled) ||
				(cache.getCwob() != m_WriteCacheNoBatteryEnabled) ||
				(cache.getReadAheadMultiplier()!= m_Multiplier))
			{
				// The volume's own cache object is modified and passed to the facade, so its other
				// fields keep the values read from the volume.
				cache.setReadCacheEnable(m_ReadCacheEnabled);
				cache.setWriteCacheEnable(m_WriteCacheEnabled);
				cache.setMirrorEnable(m_WriteCacheMirroringEnabled);
				cache.setCwob(m_WriteCacheNoBatteryEnabled);
                                cache.setReadAheadMultiplier(m_Multiplier);


				try
				{
					m_Facade.setVolumeCacheParams(m_Volumes[i], cache);
				}
				catch(ManagementOperationFailedException exc)
				{
					volumeFailed(m_Volumes[i].getUserAssignedLabel());
				}
			}
			incrementCompletedVolumes();
		}

		if (! m_Cancel)
		operationComplete();
	}


	private void changeVolumeMediaScanSettings()
	{
		int i;

		for (i=0; (! m_Cancel) && (i < m_Volumes.length); i++)
		{
			VolumeMediaScanParams volumeParams = m_Volumes[i].getMediaScan();

			// Only the enable and parity-validation flags are compared; when either differs, the
			// whole requested parameter object is sent.
			if ((volumeParams.getEnable() != m_MediaScanParams.getEnable()) ||
				(volumeParams.getParityValidationEnable() != m_MediaScanParams.getParityValidationEnable()))
			{
				try
				{
					m_Facade.setVolumeMediaScanParams(m_Volumes[i], m_MediaScanParams);
				}
				catch(ManagementOperationFailedException exc)
				{
					volumeFailed(m_Volumes[i].getUserAssignedLabel());
				}
			}
			incrementCompletedVolumes();
		}

		if (! m_Cancel)
			operationComplete();
	}


	private void changeVolumePriority()
	{
		int i;

		for (i = 0;
			 (! m_Cancel) &&
				 (i < m_Volumes.length);
			 i++)
		{
			// only change if necessary
			if (m_Volumes[i].getReconPriority() != m_ModificationPriority)
			{
				try
				{
					m_Facade.setVolumeParams(m_Volumes[i],
										   m_ModificationPriority);
				}
				catch(ManagementOperationFailedException exc)
				{
					volumeFailed(m_Volumes[i].getUserAssignedLabel());
				}
			}
			incrementCompletedVolumes();
		}

		if (! m_Cancel)
			operationComplete();
	}


	private void deleteVolumes()
	{
		int i;

		// read currently needed information
		StorageArrayInfo storageArrayInfo = m_Facade.getStorageArrayInfo();
		zaltevo.v0830api00.sam.jal.MirrorProxyVolumeInfo mirrorProxy = null;

		for (i=0; (! m_Cancel) && (i < m_Volumes.length); i++)
		{
			// getting the metadata volume information for the metadata vol that corresponds to Volinfo.
			// it will return either valid handle or null
			if(storageArrayInfo.getMetadataVolumeInfoFor(m_Volumes[i]) != null)
				 m_VolGroupHasMetadataVol = true;

			MirrorProxyVolumeInfo mirrorProxyVolumeInfoFor =
				storageArrayInfo.getMirrorProxyVolumeInfoFor(m_Volumes[i]);

			// A mirror proxy on the volume is deleted first. Return code 167 queues the proxy for
			// an error box after the loop, any other mirror failure is not reported, and the
			// volume delete is attempted either way.
			if (mirrorProxyVolumeInfoFor != null)
			{
				try
				{
					m_Facade.deleteMirror(mirrorProxyVolumeInfoFor);
				}
				catch(ManagementOperationFailedException exc)
				{
					if (exc.getJALReturnCode().getValue() == 167)
                                            m_MirrorRemovalFailed.addElement(mirrorProxyVolumeInfoFor);
				}
			}

			try
			{
                            m_Facade.deleteVolume(m_Volumes[i]);
			}
			catch (ManagementOperationFailedException exc)
			{
				volumeFailed(m_Volumes[i].getUserAssignedLabel());
			}
			incrementCompletedVolumes();
		}

		if (! m_Cancel)
		{
			// Queued before operationComplete, and invokeLater runs tasks in order, so the mirror
			// error boxes appear before the dialog is told the operation is done.
			SwingUtilities.invokeLater(new TasksWithMirrorsCompleted(m_ParentWindowToLock));
			operationComplete();
		}
	}


	public Window getParentWindowToLock()
	{
		return(m_ParentWindowToLock);
	}


    public String getStringForRemoveMirrorFailed(MirrorProxyVolumeInfo mpvi)
    {
    	ServiceBroker serviceBroker = null;
    	String msgText = null;
    	
    	Object[] threeArgument = new Object[3];
    	serviceBroker = m_Facade.getServiceBroker();
    	// Argument 0 is the return code as text, argument 1 the remote array's name and argument 2
    	// the remote volume label.
    	threeArgument[0]= Integer.toString(167);
		
    	byte[] remoteSAIdentifier = mpvi.getRemoteSAID();
		// With no service broker, argument 1 stays null; with a broker but no device for the
		// remote WWN, it is the not-available text.
		if (serviceBroker != null )
		{
    		if (serviceBroker.getDeviceWithWWN(remoteSAIdentifier) == null)
    			threeArgument[1] = SamResource.getString("NOT_AVAILABLE");
    		else
    			threeArgument[1] = serviceBroker.getDeviceName(serviceBroker.getDeviceWithWWN(remoteSAIdentifier));
    	    
			}
		// A null or empty name falls back to the unnamed-array text; for example, a remote device
		// whose name is empty shows as unnamed.
		if (threeArgument[1] == null || threeArgument[1].equals(""))
    		threeArgument[1] = SamResource.getString("PROFILE_MIRROR_ARRAY_UNNAMED");
    	
    	threeArgument[2]= mpvi.getRemoteUserLabel();
    	
    	msgText = MessageFormat.format(SamResource.getGlobalString("JAL_RETCODE_ONLY_LOCAL_MIRROR_DELETED"), threeArgument);
    	
    	return msgText;
    }

	public void incrementCompletedVolumes()
	{
		// Called from the worker thread; the dialog update is deferred to the event thread, where
		// Swing components must be updated.
		SwingUtilities.invokeLater(
		new Runnable()
		{
			public void run()
			{
				m_Dialog.incrementCompletedVolumes();
			}
		});
	}


	public void operationComplete()
	{
		// Posted after all of the loop's per-item tasks, so it runs after every queued failure
		// notice and tick.
		SwingUtilities.invokeLater(
		new Runnable()
		{
			public void run()
			{
				m_Dialog.operationComplete();
			}
		});
	}


	/**
	  *
	  * Redistribute the volumes. Change ownership of all volumes to the preferred manager
	  * specified by the VolumeInfo objects.
	*/

	private void redistributeVolumes()
	{
		int i;

		// read currently needed information
		StorageArrayInfo storageArrayInfo = m_Facade.getStorageArrayInfo();

		for (i = 0;
			 (! m_Cancel) && (i < m_Volumes.length);
			 i++)
		{
			// Volumes already owned by their preferred manager are skipped but still counted.
			if (! m_Volumes[i].getCurrentManagerInfo().equals(m_Volumes[i].getPreferredManagerInfo()))
			{
				ControllerInfo controller;
				// get the preferred owner of the volume
				controller = storageArrayInfo.getControllerInfoFor(m_Volumes[i].getPreferredManager());

				try
				{
					m_Facade.assignVolumeOwnership(m_Volumes[i], controller);
				}
				catch(ManagementOperationFailedException exc)
				{
					volumeFailed(m_Volumes[i].getUserAssignedLabel());
				}
			}
			incrementCompletedVolumes();
		}

		if (! m_Cancel)
			operationComplete();
	}

	private void removeMirrorRelationships()
	{
            for (int i=0; ((!m_Cancel) && (i < m_MirrorProxys.length)); i++)
            {
                try
                {
                    m_Facade.deleteMirror(m_MirrorProxys[i]);
                }
                catch(ManagementOperationFailedException exc)
                {
                    // Return code 167 defers an error box to TasksWithMirrorsCompleted. Any other
                    // failure is reported by the base volume name at the same index, so the name
                    // and proxy arrays must be parallel.
                    if (exc.getJALReturnCode().getValue() == 167)
                        m_MirrorRemovalFailed.addElement(m_MirrorProxys[i]);
                    else
                        volumeFailed(m_MirrorBaseVolumeNames[i]);
                }
                incrementCompletedVolumes();
            }

            if (!m_Cancel)
            {
		SwingUtilities.invokeLater(new TasksWithMirrorsCompleted(m_ParentWindowToLock));
                operationComplete();
            }
       }


	/*
	 * Constructors.
	*/
	public VolumeOperationThread(int operation, StorageArrayFacade facade, VolumeInfo[] volumes, int newPriority, VolumeOperationProgressDialog dialog)
	{
		// Sets the priority that changeVolumePriority compares against and applies.
		this(operation, facade, volumes, dialog);
		m_ModificationPriority = newPriority;
	}


	/**
	 * Base volume-list form; DELETE_VOLUMES and REDISTRIBUTE_VOLUMES read no other settings.
	 */
	public VolumeOperationThread(int operation, StorageArrayFacade facade, VolumeInfo[] volumes, VolumeOperationProgressDialog dialog)
	{
		m_Cancel = false;
		m_Operation = operation;
		m_Facade = facade;
		m_Volumes = volumes;
		m_Dialog = dialog;
	}

	/**
	 * Mirror-array form used by changeMirrorSyncPriority; overload resolution picks it over the
	 * VolumeInfo[] form by the array type.
	 */
	public VolumeOperationThread(int operation, StorageArrayFacade facade, MirrorProxyVolumeInfo[] mirrors, int newPriority, VolumeOperationProgressDialog dialog)
	{
	m_Cancel = false;
 	m_Operation = operation;
	m_Facade = facade;
	m_Mirrors = mirrors;
	m_Dialog = dialog;
	m_SyncPriority = newPriority;
	}

	/**
	 * Mapping form for ADD_VOLUME_MAPPING; client is passed unchanged to each createLUNMapping
	 * call.
	 */
	public VolumeOperationThread( int operation, StorageArrayFacade facade, VolumeMapping[] volumeMappings, Object client, VolumeOperationProgressDialog dialog)
	{
		m_Cancel = false;
		m_Operation = operation;
		m_Facade = facade;
		m_Mappings = volumeMappings;
		m_Client = client;
		m_Dialog = dialog;
	}

	public VolumeOperationThread(int operation, StorageArrayFacade facade, VolumeInfo[] volumes, boolean readCache, boolean writeCache, boolean writeCacheMirroring, boolean writeCacheNoBattery,int multiplier, VolumeOperationProgressDialog dialog)
	{
		// Stores the five cache settings that changeVolumeCacheSettings compares against and
		// applies to each volume.
		this(operation, facade, volumes, dialog);
		m_ReadCacheEnabled = readCache;
		m_WriteCacheEnabled = writeCache;
		m_WriteCacheMirroringEnabled = writeCacheMirroring;
		m_WriteCacheNoBatteryEnabled = writeCacheNoBattery;
                m_Multiplier = multiplier;
	}

	public VolumeOperationThread(int operation, StorageArrayFacade facade, VolumeInfo[] volumes, boolean mediaScan, boolean redundancyCheck, VolumeOperationProgressDialog dialog)
	{
		this(operation, facade, volumes, dialog);

		m_MediaScanParams = new VolumeMediaScanParams();
		m_MediaScanParams.setEnable(mediaScan);
		// Parity validation is forced off when scanning is disabled: mediaScan false with
		// redundancyCheck true still stores false.
		if (mediaScan)
			m_MediaScanParams.setParityValidationEnable(redundancyCheck);
		else
			m_MediaScanParams.setParityValidationEnable(false);
	}

        /**
         * Mirror-removal form; volumeNames[i] is the name reported when removing mirrorProxys[i]
         * fails.
         */
        public VolumeOperationThread(int operation, StorageArrayFacade facade, String[] volumeNames, MirrorProxyVolumeInfo[] mirrorProxys, VolumeOperationProgressDialog dialog)
        {
            m_Cancel = false;
            m_Operation = operation;
            m_Facade = facade;
            m_Dialog = dialog;
            m_MirrorProxys = mirrorProxys;
            m_MirrorBaseVolumeNames = volumeNames;
        }

	public void run()
	{
		// Runs on this thread after start. Any code not handled here disposes the dialog without a
		// completion notice.
		switch(m_Operation)
		{
			case DELETE_VOLUMES:
				// Must be set before deleteVolumes, which passes it to TasksWithMirrorsCompleted
				// when that task is constructed.
				m_ParentWindowToLock = m_Dialog;
				deleteVolumes();
				break;

			case CHANGE_PRIORITY:
				changeVolumePriority();
				break;

			case REDISTRIBUTE_VOLUMES:
				redistributeVolumes();
				break;

			case CHANGE_CACHE:
				changeVolumeCacheSettings();
				break;

			case CHANGE_MEDIA_SCAN:
				changeVolumeMediaScanSettings();
				break;

			case ADD_VOLUME_MAPPING:
				addVolumeMapping();
				break;

			case REMOVE_MIRROR_RELATIONSHIPS:
                            m_ParentWindowToLock = m_Dialog;
                            removeMirrorRelationships();
                            break;

			case CHANGE_MIRROR_SYNC_PRIORITY:
                            changeMirrorSyncPriority();
                            break;

			default:
				m_Dialog.dispose();
		}
	}


	class TasksWithMirrorsCompleted implements Runnable
	{
		/**
		 * Captured at construction; it hides the outer field of the same name.
		 */
		Window m_ParentWindowToLock = null;


		public TasksWithMirrorsCompleted(Window parentWindowToLock)
		{
			m_ParentWindowToLock = parentWindowToLock;
		}


		public void run()
		{
			Window parentToLock = m_ParentWindowToLock;


			// Each box uses the previous box as its parent, so with two failures the second box is
			// owned by the first one rather than by the progress dialog.
			for (int i=0; i < m_MirrorRemovalFailed.size(); i++)
			{
				MirrorProxyVolumeInfo mirror = (MirrorProxyVolumeInfo)m_MirrorRemovalFailed.elementAt(i);
				String text = getStringForRemoveMirrorFailed(mirror);
				String title = SamResource.getGlobalString("ERROR");
				ParentModalDialog dialog = new MessageBox(parentToLock,
														  title,
														  text,
														  18,
														  4,
														  10);
				parentToLock = dialog;
				dialog.setVisible(true);
			}
		}
	}


	public void volumeFailed(String name)
	{
		// The failed name is shown on the event thread; the caller still counts the item through
		// its own tick.
		SwingUtilities.invokeLater(new FailVolumeTask(name, m_Dialog));
	}


	class FailVolumeTask implements Runnable
	{
		String m_VolumeName;
		VolumeOperationProgressDialog m_Dialog;

		public FailVolumeTask(String name, VolumeOperationProgressDialog dialog)
		{
			// Copying the name throws NullPointerException for a null name, on the thread that
			// calls volumeFailed.
			m_VolumeName = new String(name);
			m_Dialog = dialog;
		}

		public void run()
		{
			m_Dialog.volumeOperationFailed(m_VolumeName);
		}
	}


	public boolean isVolGroupContainsMetadatVol()
	{
   		// Only meaningful after a delete run; other operations leave it false.
   		return m_VolGroupHasMetadataVol;
	}
}
