package zaltevo.v0830api00.sam.scriptengine;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.jal.ControllerInfo;
import zaltevo.v0830api00.sam.jal.DriveInfo;
import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.jal.MirrorProxyVolumeInfo;
import zaltevo.v0830api00.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.symbol.CacheFlushModifier;
import zaltevo.v0830api00.symbol.RepositoryFullPolicy;
import zaltevo.v0830api00.symbol.VolumeCache;
import zaltevo.v0830api00.symbol.VolumeMediaScanParams;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

public class CommandExecutor {
	/**
	 * Set by the volume command to show whether any change was requested.
	 */
	private boolean							m_NoRefreshNeeded			= false;
	private StorageArrayFacade				m_Facade					= null;
	private StorageArrayInfo				m_SArrayInfo				= null;
	private String							m_ErrorString				= null;
	private ScriptParser					m_Parser					= null;
	/**
	 * Shared argument buffers for MessageFormat. Every use overwrites all of their slots just
	 * before formatting, so nothing carries over between messages.
	 */
	private Object[]						m_OneArgument				= new Object[1];
	private Object[]						m_TwoArguments				= new Object[2];
	private int								m_SampleInterval			= 0;
	private int								m_SampleIterations			= 0;

	void setDrives(Vector _driveList, Vector _attributeVector) throws ScriptException
	{
		BooleanAttributeValuePair bPair = null;
		StringAttributeValuePair sPair = null;
		boolean isAssignAsHotSpareSet = false;
		boolean assignAsHotSpare = false;
		boolean isDriveStateSet = false;
		String driveState = null;
		DriveInfo [] driveArray = null;
		DriveInfo driveInfo = null;
		Vector foundDrives = null;
		Enumeration elements = null;
		Attribute attr = null;
		boolean[] bDummy = {true};

		Trace.println(15, "Set drives command called.");

		// The facade and array info are refreshed before the drive list is resolved, so lookups
		// see the current array.
		refreshFacadeAndInfos();

		try
		{
			// A drive list that cannot be resolved is reported with the exception's own type, and
			// nothing is changed.
			foundDrives = getDriveInfoList(_driveList);
		}
		catch(ScriptException scriptException)
		{
			handleError(scriptException.getType(),
						scriptException.toString(),
						null);
			return;
		}

		elements = _attributeVector.elements();

		while (elements.hasMoreElements())
		{
			attr = (Attribute)elements.nextElement();

			// All attributes are checked before any drive is touched. An unknown one rejects the
			// whole command with type 4, used for invalid script input.
			switch (attr.getAttributeType()){
				case 11 :	// assign as hot spare
					isAssignAsHotSpareSet = true;
					bPair = (BooleanAttributeValuePair)attr;
					assignAsHotSpare = bPair.getValue();
				break;

				case 49 :	// drive state
					isDriveStateSet = true;
					sPair = (StringAttributeValuePair)attr;
					driveState = sPair.getValue();
				break;

				default :
					m_OneArgument[0] = new Integer(m_Parser.getLine());
					m_ErrorString = MessageFormat.format(
										Resource.getString("SE_INVALID_PARAMETER_SET_DRIVES"),
										m_OneArgument);

					handleError(4,
								m_ErrorString,
								null);

					return;
			}
		}

		driveArray = new DriveInfo[foundDrives.size()];
		for (int i = 0; i < foundDrives.size(); i++)
		{
			driveArray[i] = (DriveInfo)(foundDrives.elementAt(i));
		}
		// Hot spare assignment takes precedence: when both attributes are given, the drive state
		// is ignored.
		if (isAssignAsHotSpareSet)
		{
			if (assignAsHotSpare)
			{
				Trace.println(15, "Assigning drive list as hot spares.");
				try
				{
					m_Facade.assignSpecificDrivesAsHotSpares(driveArray);
				}
				catch(ManagementOperationFailedException mo)
				{
					m_OneArgument[0] = new Integer(m_Parser.getLine());
					m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_ASSIGNING_SPARES"),
														m_OneArgument);
					m_ErrorString += Resource.getString("SE_PROB_CAUSE_ASSIGNING_SPARES");
					// Type 2 is used for failed array operations. The message is the line-numbered
					// error followed by the probable-cause text.
					handleError(2,
								m_ErrorString,
								mo);
					return;
				}
			}
			else
			{
				Trace.println(15, "Deassigning drive list as hot spares.");
				try
				{
					m_Facade.deassignDrivesAsHotSpares(driveArray);
				}
				catch(ManagementOperationFailedException mo)
				{
					m_OneArgument[0] = new Integer(m_Parser.getLine());
					m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_DEASSIGNING_SPARES"),
														m_OneArgument);
					m_ErrorString += Resource.getString("SE_PROB_CAUSE_DEASSIGNING_SPARES");
					handleError(2,
								m_ErrorString,
								mo);
					return;
				}
			}
		}
		else if (isDriveStateSet)
		{
			// The drive state can only be set on a single drive.
			if (foundDrives.size() > 1)
			{
				// create an error message to display
				m_OneArgument[0] = new Integer(m_Parser.getLine());
				m_ErrorString =
					MessageFormat.format(
						Resource.getString("SE_DRIVE_STATE_TRAYSLOT_ERROR"),
						m_OneArgument);
				handleError(4,
					    m_ErrorString,
					    null);
				return;
			}
			driveInfo = (DriveInfo) foundDrives.elementAt(0);
			// Any state other than the optimal resource string fails the drive.
			if (driveState.equals(Resource.getString("SE_SET_DRIVE_OPTIMAL")))
			{
				try
				{
					m_Facade.setDriveToOptimal(driveInfo);
				}
				catch(ManagementOperationFailedException mo)
				{
					m_OneArgument[0] = new Integer(m_Parser.getLine());
					m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_REVIVING_DRIVE"),
														m_OneArgument);
					m_ErrorString += Resource.getString("SE_PROB_CAUSE_REVIVING_DRIVE");

					handleError(2,
							m_ErrorString,
							mo);
					return;
				}
			}
			else
			{
				try
				{
					m_Facade.setDriveToFailed(driveInfo);
				}
				catch(ManagementOperationFailedException mo)
				{
					m_OneArgument[0] = new Integer(m_Parser.getLine());
					m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_FAILING_DRIVE"),
														m_OneArgument);
					m_ErrorString += Resource.getString("SE_PROB_CAUSE_FAILING_DRIVE");

					handleError(2,
							m_ErrorString,
							mo);
					return;
				}
			}
		}

	}

	/**
	 * Allows the script to change a normal volume on the array.
	 *
	 * @param _volumeInfo information about the volume to set
	 * @param _elements the attributes to apply to the volume
	 * @exception ScriptException
	 */
	private void setNormalVolumeCommand(
			VolumeInfo _volumeInfo,
			Enumeration _elements)
					throws ScriptException
	{
		StringAttributeValuePair sPair = null;
		BooleanAttributeValuePair bPair = null;
		IntegerAttributeValuePair iPair = null;
		VolumeCache volCache = null;
		VolumeCache origCache = null;
		VolumeMediaScanParams origScan = null;
		VolumeMediaScanParams scan = null;
		boolean isCacheSet = false;
		boolean isReconPrioritySet = false;
		boolean isMediaScanSet = false;
		boolean isUserLabelSet = false;
		int reconPrioRate = 0;
		int maxReadAhead = 0;
		String userLabel = null;
		Attribute attr = null;
		boolean isOwnerSet = false;
		String owner = null;
		boolean isWarnThreshPercent = false;
		int warnThreshPercent = 0;
		boolean isReposFullPolicy = false;
		RepositoryFullPolicy reposFullPolicy = null;
		SnapshotVolumeInfo snapVolInfo = null;
		boolean isMirror = false;
		boolean isForce = false;
		String mirrorRole = null;
		MirrorProxyVolumeInfo mirrorInfo = null;
		int roleChangeTo = 2;

		// Starts as true and is cleared only when an attribute actually differs from the volume's
		// current setting. Owner, mirror role and force always clear it, even when nothing would
		// change.
		m_NoRefreshNeeded = true;

		// Volumes reporting isRepository are handled as snapshot volumes and need their snapshot
		// info for the threshold and policy attributes.
		boolean isSnapshotVol = _volumeInfo.isRepository();
		if (isSnapshotVol)
		{
			snapVolInfo = m_SArrayInfo.getSnapshotVolumeInfoFor(_volumeInfo.getVolumeRef());
		}

		volCache = _volumeInfo.getCache();
		origCache = volCache;
		// Edits go into a copy of the cache settings. Each case compares against this copy, so a
		// repeated attribute is compared with the value already set earlier in the same command.
		volCache = new VolumeCache(volCache);

		scan = _volumeInfo.getMediaScan();
		origScan = scan;
		scan = new VolumeMediaScanParams(scan);

		while (_elements.hasMoreElements())
		{
			attr = (Attribute)_elements.nextElement();

			switch (attr.getAttributeType())
			{
				// Every case only records changes. No array call happens until the whole attribute
				// list has been read, so an invalid attribute anywhere leaves the volume
				// untouched.
				case 4 :	// cache flush modifier
					iPair = (IntegerAttributeValuePair)attr;
					if (iPair.getValue() != volCache.getCacheFlushModifier().getValue())
					{
						m_NoRefreshNeeded = false;
						isCacheSet = true;
						volCache.setCacheFlushModifier(
							new CacheFlushModifier(iPair.getValue()));
					}
				break;

				case 5 :	// cache without battery
					bPair = (BooleanAttributeValuePair)attr;
					if (bPair.getValue() != volCache.getCwob())
					{
						m_NoRefreshNeeded = false;
						isCacheSet = true;
						volCache.setCwob(bPair.getValue());
					}
				break;

				case 12 :	// controller owner
					m_NoRefreshNeeded = false;
					sPair = (StringAttributeValuePair)attr;
					isOwnerSet = true;
					owner = sPair.getValue();
				break;

				case 13 :	// user label
					sPair = (StringAttributeValuePair)attr;
					userLabel = sPair.getValue();
					if (!userLabel.equals(_volumeInfo.getUserAssignedLabel()))
					{
						m_NoRefreshNeeded = false;
						isUserLabelSet = true;
					}
				break;

				// Media scan and parity validation are coupled, so their order in the script
				// matters. Parity on, then scan off, leaves both off; scan off, then parity on,
				// leaves both on.
				case 18 :	// media scan enable
					bPair = (BooleanAttributeValuePair)attr;
					if (bPair.getValue() != scan.getEnable())
					{
						m_NoRefreshNeeded = false;
						isMediaScanSet = true;
						scan.setEnable(bPair.getValue());
						// If enable is set to false, make sure that parity validation
						// is also set to false
						if (!scan.getEnable())
							scan.setParityValidationEnable(false);
					}
				break;

				case 16 :	// read cache enable
					bPair = (BooleanAttributeValuePair)attr;
					if (bPair.getValue() != volCache.getReadCacheEnable())
					{
						m_NoRefreshNeeded = false;
						isCacheSet = true;
						volCache.setReadCacheEnable(bPair.getValue());
					}
				break;

				case 27 :	// read ahead multiplier
					iPair = (IntegerAttributeValuePair)attr;
					maxReadAhead = m_SArrayInfo.getFeatureParameters().
					getMaxReadAheadMultiplier();
					// A value equal to the feature maximum is accepted. Anything above it aborts
					// the whole command before any change is sent.
					if (iPair.getValue() > maxReadAhead)
					{
						m_TwoArguments[0] = new Integer(maxReadAhead);
						m_TwoArguments[1] = new Integer(m_Parser.getLine());
						m_ErrorString = MessageFormat.format(
						Resource.getString("SE_SET_VOL_READ_AHEAD_EXCEEDS_MAX"),
						m_TwoArguments);
						handleError(4,
									m_ErrorString,
									null);
						return;
					}
					else if (iPair.getValue() != volCache.getReadAheadMultiplier())
					{
						m_NoRefreshNeeded = false;
						isCacheSet = true;
						volCache.setReadAheadMultiplier(iPair.getValue());
					}
				break;

				case 17 :	// parity scan enable
					bPair = (BooleanAttributeValuePair)attr;
					if (bPair.getValue() != scan.getParityValidationEnable())
					{
						m_NoRefreshNeeded = false;
						isMediaScanSet = true;
						scan.setParityValidationEnable(bPair.getValue());
						if (scan.getParityValidationEnable())
							scan.setEnable(true);
					}
				break;

				case 15 :	// reconstruction priority
					iPair = (IntegerAttributeValuePair)attr;
					reconPrioRate = iPair.getValue();
					if (reconPrioRate != _volumeInfo.getReconPriority())
					{
						m_NoRefreshNeeded = false;
						isReconPrioritySet = true;
					}
				break;

				case 28 :	// write cache enable
					bPair = (BooleanAttributeValuePair)attr;
					if (bPair.getValue() != volCache.getWriteCacheEnable())
					{
						m_NoRefreshNeeded = false;
						isCacheSet = true;
						volCache.setWriteCacheEnable(bPair.getValue());
					}
				break;

				case 25 :	// mirror cache enable
					bPair = (BooleanAttributeValuePair)attr;
					if (bPair.getValue() != volCache.getMirrorEnable())
					{
						m_NoRefreshNeeded = false;
						isCacheSet = true;
						volCache.setMirrorEnable(bPair.getValue());
					}
				break;

				case 36 :	// repository full warning threshold
					iPair = (IntegerAttributeValuePair)attr;
					warnThreshPercent = iPair.getValue();
					// The threshold only counts as set for a volume with snapshot info whose
					// current threshold differs. For other volumes the value is read and ignored.
					if ((snapVolInfo != null) &&
						(snapVolInfo.getFullWarnThreshold() != warnThreshPercent))
					{
						m_NoRefreshNeeded = false;
						isWarnThreshPercent = true;
					}
				break;

				case 39 :	// repository full policy
					sPair = (StringAttributeValuePair)attr;
					reposFullPolicy = getRepositoryFullPolicy(sPair.getValue());

					if ((snapVolInfo != null) &&
						(snapVolInfo.getRepFullPolicy().getValue() != reposFullPolicy.getValue()))
					{
						m_NoRefreshNeeded = false;
						isReposFullPolicy = true;
					}
				break;

				case 54 :	// mirror role
					m_NoRefreshNeeded = false;
					isMirror = true;
					sPair = (StringAttributeValuePair)attr;
					mirrorRole = sPair.getValue();
					// A role matching neither resource string leaves roleChangeTo at its initial
					// 2.
					if (mirrorRole.equalsIgnoreCase(Resource.getString("SE_MIRROR_PRIMARY")))
					{
						roleChangeTo = 0;
					}
					else if (mirrorRole.equalsIgnoreCase(Resource.getString("SE_MIRROR_SECONDARY")))
					{
						roleChangeTo = 1;
					}
				break;

				case 55 :	// force mirror role change
					m_NoRefreshNeeded = false;
					isForce = ((BooleanAttributeValuePair)attr).getValue();
				break;

				default :
					m_OneArgument[0] = new Integer(m_Parser.getLine());
					m_ErrorString = MessageFormat.format(
									Resource.getString("SE_INVALID_PARAMETER_SET_VOLUME"),
									m_OneArgument);

					handleError(4,
								m_ErrorString,
								null);

					return;
			}
		}

		if ((isWarnThreshPercent) || (isReposFullPolicy))
		{
			if (!isSnapshotVol)
			{
				m_OneArgument[0] = new Integer(m_Parser.getLine());
				m_ErrorString = MessageFormat.format(
									Resource.getString("SE_INVALID_PARAMETER_SET_VOLUME"),
									m_OneArgument);

				handleError(4,
							m_ErrorString,
							null);

				return;
			}
		}

		// The updates run in a fixed order: cache, media scan, reconstruction priority, label,
		// snapshot, owner, mirror role. A failure returns early, so earlier updates stay applied
		// and later ones are not attempted.
		if (isCacheSet)
		{
			Trace.println(15, ("Attempting to set volume cache parameters."));
			try
			{
				m_Facade.setVolumeCacheParams(_volumeInfo, volCache);
			}
			catch(ManagementOperationFailedException mo)
			{
				m_OneArgument[0] = new Integer(m_Parser.getLine());
				m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_SETTING_VOL_CACHE"), m_OneArgument);

				handleError(2, m_ErrorString, mo);

				return;
			}
		}

		if (isMediaScanSet)
		{
			Trace.println(15, ("Attempting to set volume media scan parameters."));
			try
			{
				m_Facade.setVolumeMediaScanParams(_volumeInfo, scan);
			}
			catch(ManagementOperationFailedException mo)
			{
				m_OneArgument[0] = new Integer(m_Parser.getLine());
				m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_SETTING_VOL_MEDIA_SCAN"), m_OneArgument);

				handleError(2, m_ErrorString, mo);

				return;
			}
		}

		if (isReconPrioritySet)
		{
			Trace.printf(
				15,
				"Attempting to set volume reconstruction priority to %d",
					new Integer(reconPrioRate));

			try
			{
				m_Facade.setVolumeParams(_volumeInfo, reconPrioRate);
			}
			catch(ManagementOperationFailedException mo)
			{
				m_OneArgument[0] = new Integer(m_Parser.getLine());
				m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_SETTING_VOL_RECON"), m_OneArgument);

				handleError(2, m_ErrorString, mo);

				return;
			}
		}

		if (isUserLabelSet)
		{
			Trace.printf(15, "Attempting to set volume user label to %s.", userLabel);

			try
			{
				m_Facade.setVolumeUserLabel(_volumeInfo, userLabel);
			}
			catch(ManagementOperationFailedException mo)
			{
				m_OneArgument[0] = new Integer(m_Parser.getLine());
				m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_SETTING_VOL_USER_LABEL"), m_OneArgument);

				handleError(2, m_ErrorString, mo);

				return;
			}
		}

		if (!isWarnThreshPercent)
		{
			if (isSnapshotVol)
			{
				warnThreshPercent = snapVolInfo.getFullWarnThreshold();
			}
		}

		if (!isReposFullPolicy)
		{
			if (isSnapshotVol)
			{
				reposFullPolicy = new RepositoryFullPolicy(snapVolInfo.getRepFullPolicy());
			}
		}

		// Repository volumes always get a snapshot parameter call, even when nothing changed. Any
		// value not given in the script is filled in above from the current settings, so only
		// changed values differ.
		if (isSnapshotVol)
		{
			Trace.println(15, ("Attempting to set snapshot volume parameters."));
			try
			{
				m_Facade.setSnapshotParams(snapVolInfo,
										   warnThreshPercent,
										   snapVolInfo.getExtentStart(),
										   snapVolInfo.getExtentSize(),
										   reposFullPolicy,
										   2);
			}
			catch(ManagementOperationFailedException mo)
			{
				m_OneArgument[0] = new Integer(m_Parser.getLine());
				m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_SETTING_SNAPSHOT_PARMS"), m_OneArgument);

				handleError(2, m_ErrorString, mo);
				return;
			}
		}

		if (isOwnerSet)
		{
			// An owner name that maps to no controller is script input error type 4, and no
			// ownership call is made.
			ControllerInfo controllerInfo = getControllerInfo(owner);
			if (controllerInfo == null)
			{
				m_TwoArguments[0] = owner;
				m_TwoArguments[1] = new Integer(m_Parser.getLine());
				m_ErrorString = MessageFormat.format(
						Resource.getString("SE_NO_CONT_SET_VOL"),
						m_TwoArguments);

				m_ErrorString += Resource.getString("SE_PROB_CAUSE_INVALID_CONTROLLER");

				handleError(4,
							m_ErrorString,
							null);

				return;
			}

			Trace.printf(15, "Attempting to set volume owner to %s.", owner);

			try
			{
				m_Facade.assignVolumeOwnership(_volumeInfo, controllerInfo);
			}
			catch(ManagementOperationFailedException mo)
			{
				m_TwoArguments[0] = _volumeInfo.getUserAssignedLabel();
				m_TwoArguments[1] = new Integer(m_Parser.getLine());
				m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_ASSIGNING_VOL"), m_TwoArguments);

				// No return here, so the mirror role change below is still attempted after an
				// ownership failure.
				handleError(2, m_ErrorString, mo);
			}
		}

		if (isMirror)
		{
			// A volume without mirror proxy info is rejected as type 4 before any role change is
			// sent.
			mirrorInfo = m_SArrayInfo.getMirrorProxyVolumeInfoFor(_volumeInfo);
			if (mirrorInfo == null)
			{
				m_TwoArguments[0] = _volumeInfo.getUserAssignedLabel();
				m_TwoArguments[1] = new Integer(m_Parser.getLine());
				m_ErrorString = MessageFormat.format(
						Resource.getString("SE_NO_VOLUME_INFO_SET_VOL"),
						m_TwoArguments);

				m_ErrorString += Resource.getString("SE_PROB_CAUSE_INVALID_VOL_NAME");
				handleError(4,
							m_ErrorString,
							null);

				Trace.println(15,
					        m_TwoArguments[0] +
						" is not a mirror vol.");

				return;
			}

			Trace.printf(15, "Attempting to change role to %s.", mirrorRole);

			try
			{
				m_Facade.roleChangeMirror(mirrorInfo, roleChangeTo, isForce);
			}
			catch(ManagementOperationFailedException mo)
			{
				// Return code 166 is not reported as an error.
				if (mo.getJALReturnCode().getValue() != 166)
				{
					m_TwoArguments[0] = _volumeInfo.getUserAssignedLabel();
					m_TwoArguments[1] = new Integer(m_Parser.getLine());
					m_ErrorString = MessageFormat.format(
							Resource.getString("SE_ERROR_MIRROR_CHANGE_ROLE"),
							m_TwoArguments);

					handleError(2, m_ErrorString, mo);
				}
			}
		}
	}

	/**
	 * Sets the parser that supplies line numbers for error messages.
	 */
	void setParser(ScriptParser _parser)
	{
		m_Parser = _parser;
	}

	/**
	 * @param _interval the sample interval for performance monitoring
	 * @param _iterations the number of sample iterations for performance monitoring
	 */
	public void setPerfMonValues(int _interval, int _iterations)
	{

		m_SampleInterval = _interval;
		m_SampleIterations = _iterations;
	}

    /**
     * Sets the read link status baseline on the storage array.
     *
     * @exception ScriptException
     */
	public void setReadLinkStatusBaseline()
		throws ScriptException
	{
		// No refresh is done before this call. A failure is reported as type 2 with the current
		// script line.
		try
		{
			m_Facade.setReadLinkStatusBaseline();
		}
		catch(ManagementOperationFailedException mo)
		{
			m_OneArgument[0] = new Integer(m_Parser.getLine());
			m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_SETTING_RLS_BASELINE"), m_OneArgument);

			handleError(2,
						m_ErrorString,
						mo);
		}
	}

}
