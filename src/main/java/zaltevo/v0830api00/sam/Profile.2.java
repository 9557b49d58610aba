package zaltevo.v0830api00.sam;
import zaltevo.v0830api00.sam.jal.ControllerInfo;
import zaltevo.v0830api00.sam.jal.Convert;
import zaltevo.v0830api00.sam.jal.DriveInfo;
import zaltevo.v0830api00.sam.jal.GhostVolumeInfo;
import zaltevo.v0830api00.sam.jal.LunMappingInfo;
import zaltevo.v0830api00.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.sam.util.HostTypeLabelTranslator;
import zaltevo.v0830api00.sam.util.SamUtilities;
import zaltevo.v0830api00.sam.util.TextTablePrinter;
import zaltevo.v0830api00.symbol.SACache;
import zaltevo.v0830api00.symbol.TrayType;
import java.util.Vector;

/**
 * Builds the text profile of a storage array from the StorageArrayInfo held by m_Facade. Each
 * append method writes its section at the end of the buffer it is given, so the order of calls
 * sets the order of sections.
 */
public class Profile
{
	// ===== Private/static ========================================================================================================================================================

	// ----- Variables and constants --------------------------------------------------------------
	private static final String m_NewLine = System.getProperty("line.separator");
	
	// Setup the maximum column widths for volume, repository and snapshot tables within the profile.
	private static final int[] SUMMARY_VOL_MAX_COLUMN_WIDTH = {30,30,30,30,30};
	/**
	 * A single column, wide enough for the label plus the world wide name on one row.
	 */
	private static final int[] SUMMARY_MISSING_VOL_MAX_COLUMN_WIDTH = {150};
	/**
	 * Six columns, one more than the volume and snapshot tables; the last is wider.
	 */
	private static final int[] SUMMARY_REP_MAX_COLUMN_WIDTH = {30,30,30,30,30,40};

	// Member variables
	private StorageArrayFacade m_Facade;					// Pointer to StorageArrayFacade to retrieve SAInfo

	
	// ----- Private methods ----------------------------------------------------------------------
	/** Add the missing volume information to the StringBuffer. */
	private void appendMissingVolumeProfile(StringBuffer outputBuffer)
	{
		// Retrieve info to set up the storage table.
		Object[] formatArgs = new Object[1];
		String[] rowData = new String[1]; 
		// This blank header is never printed, because only getTableData is appended below, not
		// getColHeader.
		String[] emptyColumnHeader = new String[1];
		GhostVolumeInfo[] ghostVolumeInfos = (m_Facade.getStorageArrayInfo()).getGhostVolumeInfos();
		m_Facade.getStorageArrayInfo();

		// Setup the empty column header column name.
		emptyColumnHeader[0] = " ";
		
		// Check to see if there are any missing volumes.
		if (ghostVolumeInfos.length == 0)
		{
			// There are no missing volumes, so print out that message.
			appendIndentedString(outputBuffer, SamResource.getString("PROFILE_MISSING_VOLUMES"), 0);
			// The count is always "0" here, since this branch runs only when the list is empty.
			formatArgs[0] = Integer.toString(ghostVolumeInfos.length);
			appendIndentedString(outputBuffer, SamResource.getString("PROFILE_NUM_MISSING_VOLUMES"), formatArgs, 1);
			outputBuffer.append(m_NewLine);
		}
		else
		{
			// There are missing volumes, so print out the # of missing volumes AND the WWN info.
			appendIndentedString(outputBuffer, SamResource.getString("PROFILE_MISSING_VOLUMES"), 0);
			outputBuffer.append(m_NewLine);

			appendIndentedString(outputBuffer, SamResource.getString("PROFILE_SUMMARY_SUBSECTION"), 0);
			formatArgs[0] = Integer.toString(ghostVolumeInfos.length);
			appendIndentedString(outputBuffer, SamResource.getString("PROFILE_NUM_MISSING_VOLUMES"), formatArgs, 1);
			outputBuffer.append(m_NewLine);

			// Setup the details subsection.
			appendIndentedString(outputBuffer, SamResource.getString("PROFILE_DETAILS_SUBSECTION"), 0);
			
			// Setup the text table printer.
			TextTablePrinter printer = new TextTablePrinter(emptyColumnHeader);
			printer.setMaxColWidths(SUMMARY_MISSING_VOL_MAX_COLUMN_WIDTH);
			
			for (int i = 0; i < ghostVolumeInfos.length; i++)
			{
				// Create a text table for the missing volume information.
				byte[] wwName = ghostVolumeInfos[i].getWorldWideName();
				String stringWWN = SamResource.getString("PROFILE_MISSING_VOLUME_WW_NAME") + " " + SamUtilities.byteToString(wwName, false);
				rowData[0] = stringWWN;
				printer.addRowData(rowData);
				// Sets the same indentation on every pass; the table is indented by 3.
				printer.setIndentation(3);				
			}
			
			// Append the output of the text table the outputBuffer.
			outputBuffer.append(printer.getTableData());
			outputBuffer.append(m_NewLine);		
		}
	}


	/** Appends partition information to the StringBuffer */
	private void appendPartitionProfile(StringBuffer outputBuffer)
	{
		// Retrieve array profile data from facade. 
		Object[] formatArgs = new Object[2];
		StorageArrayInfo storageArrayInfo = m_Facade.getStorageArrayInfo();

		// Output the partition feature.
		if (storageArrayInfo.isAnyPartitionsFeatureEnabled())
			appendIndentedString(outputBuffer, SamResource.getString("PROFILE_PARTITIONS"), 0);
		else
			appendIndentedString(outputBuffer, SamResource.getString("PROFILE_PARTITIONS_DISABLED"), 0);
		
		// Output the number of mappings.
		formatArgs[0] = Integer.toString(storageArrayInfo.getFeatureParameters().getMaxPartitionCount());
		// Slot 0 holds the maximum partition count and slot 1 the defined count, in the order
		// PROFILE_MAPPINGS expects.
		formatArgs[1] = Integer.toString(storageArrayInfo.getDefinedPartitionCount());
		appendIndentedString(outputBuffer, SamResource.getString("PROFILE_MAPPINGS"), formatArgs, 1);
			
		// Create a sub-string which contains the mapping information for private host and host groups. And output it.
		outputBuffer.append(getLunMappingsProfile());
		outputBuffer.append(m_NewLine);
		
		// Append the host group and host information to the StringBuffer.
		outputBuffer.append(getTopologyProfile());

		// Append the NVSRAM host type table to the StringBuffer.
		outputBuffer.append(getNVSRAMHostTypeTable());
	}
	
	/** Append the repository information to the StringBuffer */
	private void appendRepositorySection(StringBuffer repositoryBuffer)
	{
		// Append the mirror repository profile information.
		appendMirrorRepositoryProfile(repositoryBuffer);
			
		// Append the snapshot repository profile information.
		appendSnapshotRepositoryProfile(repositoryBuffer);
	}


	/** Create a string that contains the snapshot profile */
	private void appendSnapshotProfile(StringBuffer finalBuffer)
	{
		// Retrieve array profile data from facade.
		Object[] formatArgs = new Object[1];
		// Detail blocks are gathered here in the same pass as the summary rows, so the whole
		// summary table can be written before any details.
		StringBuffer tempString = new StringBuffer(1024);
		Vector volumes = new Vector();
		int sequenceNum,tempSequenceNum;
		SnapshotVolumeInfo[] snapshotVolumeInfos = (m_Facade.getStorageArrayInfo()).getSnapshotVolumeInfos();
		StorageArrayInfo storageArrayInfo = m_Facade.getStorageArrayInfo();
		
		// Check if there are any snapshots
		if (storageArrayInfo.getSnapshotVolumeInfos().length == 0)
		{
			// Check is Snapshot Feature is enabled
			if(!storageArrayInfo.isCapabilityEnabled(12))
			{
				// No need to write it in the profile file
				finalBuffer.append("");
				return;
			}
			else
			{
				// Feature is enabled and there are No Snapshots defined so write to profile file
				appendIndentedString(finalBuffer, SamResource.getString("PROFILE_SNAPSHOTS"), 0);

				// Create the number of SnapshotVolumeInfos.
				formatArgs[0] = Integer.toString(snapshotVolumeInfos.length);
				// snapshotVolumeInfos is empty in this branch, so the count is always "0".
				appendIndentedString(finalBuffer, SamResource.getString("PROFILE_NUM_SNAPSHOTS"), formatArgs, 1);
				finalBuffer.append(m_NewLine);

				// Return here there is nothing more to do
				return;
			}
		}

		// Sort snapshot volume array in the order needed for output.
		for (int i = 0; i < snapshotVolumeInfos.length; i++)
		{
			// Snapshots are sorted by the volume group and offset of their base volume.
			Object baseVolume = snapshotVolumeInfos[i].getBaseVolumeInfo();

			// Insertion sort by the base volume's group sequence number, then by sector offset.
			// Because the comparison is strict, a snapshot with the same keys as an earlier one
			// goes after it.
			if (baseVolume instanceof VolumeInfo)
			{
				sequenceNum = ((VolumeInfo) baseVolume).getVolumeGroupInfo().getSequenceNum();

				int j;
				for (j = 0; j < volumes.size(); j++)
				{
					Object tempBaseVolume = ((SnapshotVolumeInfo) volumes.elementAt(j)).getBaseVolumeInfo();

					// Entries whose base is not a VolumeInfo are skipped during the comparison, so
					// they never act as an insertion point.
					if (tempBaseVolume instanceof VolumeInfo)
					{
						tempSequenceNum = ((VolumeInfo) tempBaseVolume).getVolumeGroupInfo().getSequenceNum();
	
						if (sequenceNum < tempSequenceNum || (sequenceNum == tempSequenceNum && ((VolumeInfo) baseVolume).getSectorOffset() < ((VolumeInfo) tempBaseVolume).getSectorOffset()))
						{
							volumes.insertElementAt(snapshotVolumeInfos[i], j);
							break;
						}
					}
				}
				// No larger key was found, so the snapshot goes at the end.
				if (j == volumes.size())
				{
					volumes.addElement(snapshotVolumeInfos[i]);
				}
			}
			else
			{
				// Snapshots whose base is not a VolumeInfo come first
				volumes.insertElementAt(snapshotVolumeInfos[i], 0);
			}
		}

		appendIndentedString(finalBuffer, SamResource.getString("PROFILE_SNAPSHOTS"), 0);
		finalBuffer.append(m_NewLine);

		// Add the Summary section of the snapshots section of the profile file.
		appendIndentedString(finalBuffer, SamResource.getString("PROFILE_SUMMARY_SUBSECTION"), 0);

		// Create the number of SnapshotVolumeInfos.
		formatArgs[0] = Integer.toString(volumes.size());
		appendIndentedString(finalBuffer, SamResource.getString("PROFILE_NUM_SNAPSHOTS"), formatArgs, 1);
		finalBuffer.append(m_NewLine);

		TextTablePrinter printer = new TextTablePrinter(this.getSnapshotSummaryTableHeaders());
		printer.setMaxColWidths(SUMMARY_VOL_MAX_COLUMN_WIDTH);
		printer.setIndentation(3);
		for (int i = 0; i < volumes.size(); i++)
		{
			printer.addRowData(this.getSnapshotSummaryTableRow((SnapshotVolumeInfo) volumes.elementAt(i)));
			tempString.append(getSnapshotProfile((SnapshotVolumeInfo) volumes.elementAt(i)));
			tempString.append(m_NewLine);
		}
		finalBuffer.append(printer.getColHeader());
		finalBuffer.append(m_NewLine);
		finalBuffer.append(printer.getTableData());
		finalBuffer.append(m_NewLine);

		// Add the details section of the snapshots section to the profile file.
		appendIndentedString(finalBuffer, SamResource.getString("PROFILE_DETAILS_SUBSECTION"), 0);
		finalBuffer.append(tempString);
	}
	
	/**
	 * Writes the repository section: a summary table of repository volumes sorted by group and
	 * offset, then a detail block for each. Nothing is written when there are no snapshots and
	 * capability 12 is disabled.
	 */
	private void appendSnapshotRepositoryProfile(StringBuffer finalString)
	{
		// Retrieve array profile data from facade.
		Object[] formatArgs = new Object[1];
		// Holds the detail blocks until the summary table has been written.
		StringBuffer tempString = new StringBuffer(1024);
		Vector volumes = new Vector();
		Vector tempVolumes = new Vector();
		VolumeInfo[] volumeInfos = (m_Facade.getStorageArrayInfo()).getVolumeInfos();


		StorageArrayInfo storageArrayInfo = m_Facade.getStorageArrayInfo();
		
		
		if (storageArrayInfo.getSnapshotVolumeInfos().length == 0)
		{
			// Check is Snapshot Feature is enabled
			if(!storageArrayInfo.isCapabilityEnabled(12))
			{
				// No need to write it in the profile file
				return;
			}
			else
			{
				// Feature is enabled and there are No Snapshots defined so write to profile file
				appendIndentedString(finalString, SamResource.getString("PROFILE_REPOSITORIES"), 0);
	
				// Determine the number of repository in the array.
				formatArgs[0] = Integer.toString(volumes.size());
				// volumes is still empty on this path, so the count is always "0".
				appendIndentedString(finalString, SamResource.getString("PROFILE_NUM_REPOSITORIES"), formatArgs, 1);
				finalString.append(m_NewLine);
	
				// Return here there is nothing more to do
				return;
			}
		}
		else
		{
			// Collect the repository volumes.
			for (int i = 0; i < volumeInfos.length; i++)
			{
				// Only volumes flagged as repositories are collected; nothing else reaches the
				// table.
				if (volumeInfos[i].isRepository())
				{
					tempVolumes.addElement(volumeInfos[i]);
				}
			}

			// Sort repositories in the order needed for output.
			for (int i = 0; i < tempVolumes.size(); i++)
			{
				// Repositories are sorted by group and offset.
				int sequenceNum = ((VolumeInfo) tempVolumes.elementAt(i)).getVolumeGroupInfo().getSequenceNum();

				int j;
				for (j = 0; j < volumes.size(); j++)
				{
					int tempSequenceNum = ((VolumeInfo) volumes.elementAt(j)).getVolumeGroupInfo().getSequenceNum();

					// Compare the sequence number. 
					if ((sequenceNum < tempSequenceNum) || ((sequenceNum == tempSequenceNum) && (((VolumeInfo) tempVolumes.elementAt(i)).getSectorOffset() < ((VolumeInfo) volumes.elementAt(j)).getSectorOffset())))
					{
						// Same ordering as the snapshot sort: group sequence first, then sector
						// offset. Equal keys keep their collection order.
						volumes.insertElementAt(tempVolumes.elementAt(i), j);
						break;
					}
				}
				// No larger key was found, so the repository goes at the end.
				if (j == volumes.size())
				{
					volumes.addElement(tempVolumes.elementAt(i));
				}
			}
		}
		
		appendIndentedString(finalString, SamResource.getString("PROFILE_REPOSITORIES"), 0);
		finalString.append(m_NewLine);

		// Add the Summary section of the repositories section of the profile file.
		appendIndentedString(finalString, SamResource.getString("PROFILE_SUMMARY_SUBSECTION"), 0);

		// Determine the number of repository in the array.
		formatArgs[0] = Integer.toString(volumes.size());
		appendIndentedString(finalString, SamResource.getString("PROFILE_NUM_REPOSITORIES"), formatArgs, 1);
		finalString.append(m_NewLine);

		// Find utilization for all repositories.
		this.getRepositoryUtilizationList();

		// Use the text table printer to print out the repository information. 
		TextTablePrinter printer = new TextTablePrinter(getRepositorySummaryTableHeaders());
		printer.setMaxColWidths(SUMMARY_REP_MAX_COLUMN_WIDTH);
		printer.setIndentation(3);
		for (int i = 0; i < volumes.size(); i++)
		{
			printer.addRowData(getRepositorySummaryTableRow((VolumeInfo) volumes.elementAt(i)));
			tempString.append(getRepositoryProfile((VolumeInfo) volumes.elementAt(i)));
			tempString.append(m_NewLine);
		}
		finalString.append(printer.getColHeader());
		finalString.append(m_NewLine);
		finalString.append(printer.getTableData());
		finalString.append(m_NewLine);

		// Add the details section of the repositories section to the profile file.
		appendIndentedString(finalString, SamResource.getString("PROFILE_DETAILS_SUBSECTION"), 0);
		finalString.append(tempString);
		
	}


	/**  Add the Storage Array's information to the profile. */
	private void appendSummarySection(StringBuffer tempBuffer)
	{
		// Counts of certified and uncertified drives.
		int uncertifiedDriveCount = 0;
		// Both counts skip removed drives and drives whose status value is 4. Their sum therefore
		// equals the drive count printed later.
		int certifiedDriveCount = 0;		
		
		// Create arguments and retrieve the StorageArrayInfo.
		Object[] formatArgs = new Object[1];
		StorageArrayInfo storageArrayInfo = m_Facade.getStorageArrayInfo();
				
		// Append the storage array's label as the profile header.
		formatArgs[0] = storageArrayInfo.getUserAssignedLabel();
		appendIndentedString(tempBuffer, SamResource.getString("PROFILE_TEXT_HEADER"), formatArgs, 0);
		tempBuffer.append(m_NewLine);

		// Count the certified and uncertified drives that are present.
		DriveInfo[] driveInfos = storageArrayInfo.getDriveInfos();
		for(int i=0;i<driveInfos.length;i++)
		{
			if(!driveInfos[i].getRemoved() && driveInfos[i].getStatus().getValue() != 4)
			{
				if(driveInfos[i].getUncertified())
					uncertifiedDriveCount++;
				else
					certifiedDriveCount++;
			}
		}
		
		// Check whether to add the notes section to the profile or not.
		if(uncertifiedDriveCount>0)
		{
			// Add the notes section to the profile.
			appendIndentedString(tempBuffer, SamResource.getString("PROFILE_NOTES"), 0);
			// Picks the singular or plural note text, depending on the number of uncertified
			// drives.
			if(uncertifiedDriveCount>1)
				appendIndentedString(tempBuffer, SamResource.getString("PROFILE_UNCERTIFIED_DRIVES"), 1);
			else
				appendIndentedString(tempBuffer, SamResource.getString("PROFILE_UNCERTIFIED_DRIVE"), 1);
			tempBuffer.append(m_NewLine);
		}
		
		// Add the summary section to the profile.
		appendIndentedString(tempBuffer, SamResource.getString("PROFILE_SUMMARY"), 0);

		// Add the number of controllers, skipping those with status 3.
		ControllerInfo[] controllerInfos = storageArrayInfo.getControllerInfos();

		// Controllers with status value 3 are left out of the count.
		int count = 0;
		for (int i = 0; i < controllerInfos.length; i++)
			if (controllerInfos[i].getStatus().getValue() != 3)
				count++;

		formatArgs[0] = Integer.toString(count);
		appendIndentedString(tempBuffer, SamResource.getString("PROFILE_NUM_CONTROLLERS"), formatArgs, 1);

		// Add the number of volume groups to the profile information.
		formatArgs[0] = Integer.toString(storageArrayInfo.getVolumeGroupInfos().length);
		appendIndentedString(tempBuffer, SamResource.getString("PROFILE_NUM_GROUPS"), formatArgs, 1);

		// Add the volume information to the summary section of the profile.
		VolumeInfo[] volumeInfos = storageArrayInfo.getVolumeInfos();

		int volumeCount = 0;
		int repositoryCount = 0;
		int mirrorRepositoryCount = 0;
		for (int i = 0; i < volumeInfos.length; i++)
		{
			// isRepository is tested first, so a repository volume is never counted as a mirror
			// repository, whatever its volume type.
			if (volumeInfos[i].isRepository())
				repositoryCount++; 
			else if (volumeInfos[i].getVolumeType() == 3)
				mirrorRepositoryCount++;
			else
				volumeCount++;
		}

		formatArgs[0] = Integer.toString(volumeCount);
		appendIndentedString(tempBuffer, SamResource.getString("PROFILE_NUM_STANDARD_VOLUMES"), formatArgs, 1);

		// Add the number of mirror repositories when remote mirroring is active.
		if (storageArrayInfo.isPremiumFeatureEnabled(13)
				&& storageArrayInfo.getRemoteMirroringActive())
		{
			formatArgs[0] = Integer.toString(mirrorRepositoryCount);
			appendIndentedString(tempBuffer, SamResource.getString("PROFILE_NUM_MIRROR_REPOSITORY"), formatArgs, 1);
		}

		// Check the capabilites that are enabled within the array.
		if (storageArrayInfo.isCapabilityEnabled(12) || (storageArrayInfo.getSnapshotVolumeInfos().length > 0))
		{
			// Snapshot capability is enabled so include information about repositories and snapshots.
			formatArgs[0] = Integer.toString(repositoryCount);
			appendIndentedString(tempBuffer, SamResource.getString("PROFILE_NUM_REPOSITORIES"), formatArgs, 1);

			formatArgs[0] = Integer.toString(storageArrayInfo.getSnapshotVolumeInfos().length);
			appendIndentedString(tempBuffer, SamResource.getString("PROFILE_NUM_SNAPSHOTS"), formatArgs, 1);
		}

		// Check if there are any volumes that are missing.
		if (storageArrayInfo.getGhostVolumeInfos().length > 0)
		{
			formatArgs[0] = Integer.toString(storageArrayInfo.getGhostVolumeInfos().length);
			appendIndentedString(tempBuffer, SamResource.getString("PROFILE_NUM_MISSING_VOLUMES"), formatArgs, 1);
		}

		// Check if there are any mirror relationships.
		if ((storageArrayInfo.isPremiumFeatureEnabled(13) && storageArrayInfo.getRemoteMirroringActive()) ||
				(storageArrayInfo.getMirrorProxyVolumeInfos().length > 0))
		{
			formatArgs[0] = Integer.toString(storageArrayInfo.getMirrorProxyVolumeInfos().length);
			appendIndentedString(tempBuffer, SamResource.getString("PROFILE_NUM_MIRRORS"), formatArgs, 1);
		}

		// Add the drive information.
		driveInfos = storageArrayInfo.getDriveInfos();
		// Same filter as the certified and uncertified counts above.
		count = 0;
		for (int i = 0; i < driveInfos.length; i++)
			if (!driveInfos[i].getRemoved() && driveInfos[i].getStatus().getValue() != 4)
				count++;
		formatArgs[0] = Integer.toString(count);
		appendIndentedString(tempBuffer, SamResource.getString("PROFILE_NUM_DRIVES"), formatArgs, 1);
		
		// The certified/uncertified breakdown is indented one level below the drive total, and
		// appears only when some drive is uncertified.
		if(uncertifiedDriveCount>0)
		{
			// Output certified and uncertified drive information.
			formatArgs[0] = Integer.toString(certifiedDriveCount);
			appendIndentedString(tempBuffer,SamResource.getString("PROFILE_NUM_CERTIFIED_DRIVES"), formatArgs, 2);
	
			formatArgs[0] = Integer.toString(uncertifiedDriveCount);
			appendIndentedString(tempBuffer,SamResource.getString("PROFILE_NUM_UNCERFIED_DRIVES"), formatArgs, 2);
		}
		
		// Add the access volume information.
		LunMappingInfo[] lunMappingInfos = storageArrayInfo.getLunMappingInfos();
		StringBuffer localString = new StringBuffer();
		Vector lunNums = new Vector();
	
		for (int i = 0; i < lunMappingInfos.length; i++)
		{
			if (lunMappingInfos[i].getAccessVolumeInfo() != null)
			{
				// LUNs are kept in mapping order, and duplicates are kept.
				lunNums.addElement(new Integer(lunMappingInfos[i].getLun()));
			}
		}

		if (lunNums.size() > 0)
		{
			// The separator goes between items only; for LUNs 31 and 7 the result is "31",
			// separator, "7", with none after the last.
			for (int i = 0; i < lunNums.size() - 1; i++)
			{
				localString.append(((Integer) lunNums.elementAt(i)).intValue());
				localString.append(SamResource.getString("LIST_SEPERATOR"));
			}
			localString.append(((Integer) lunNums.elementAt(lunNums.size() - 1)).intValue());
			formatArgs[0] = localString;
			appendIndentedString(tempBuffer, SamResource.getString("PROFILE_ACCESS_VOLUME"), formatArgs, 1);
		}
		else
		{
			appendIndentedString(tempBuffer, SamResource.getString("PROFILE_ACCESS_VOLUME_NONE"), 1);
		}

		// PROFILE_DEFAULT_HOST_TYPE takes two arguments, so the array is widened here and reset to
		// one element below.
		formatArgs = new Object[2];

		// An index at or past the end of the host port type list prints NOT_AVAILABLE instead of a
		// label. The index itself is still printed as the second argument.
		if (storageArrayInfo.getHostPortType().length <= storageArrayInfo.getDefaultHostPortTypeIndex())
			formatArgs[0] = SamResource.getString("NOT_AVAILABLE");
		else
			formatArgs[0] = HostTypeLabelTranslator.getTranslatedLabel(storageArrayInfo.getHostPortType()[storageArrayInfo.getDefaultHostPortTypeIndex()].getValue());
		
		formatArgs[1] = new Integer(storageArrayInfo.getDefaultHostPortTypeIndex());
		appendIndentedString(tempBuffer, SamResource.getString("PROFILE_DEFAULT_HOST_TYPE"), formatArgs, 1);

		formatArgs = new Object[1];

		localString = new StringBuffer(storageArrayInfo.getSaInfo().getFwPrefix());
		// The space is added only when a prefix exists; with an empty prefix the text is just the
		// version string.
		if (localString.length() > 0)
			localString.append(" ");
		localString.append(Convert.toVersionString(storageArrayInfo.getSaInfo().getFwVersion()));
		formatArgs[0] = localString;
		appendIndentedString(tempBuffer, SamResource.getString("PROFILE_FIRMWARE_VERSION"), formatArgs, 1);

		formatArgs[0] = (storageArrayInfo.getSaInfo()).getNvsramVersion();
		// An empty NVSRAM version string is shown as NOT_AVAILABLE.
		if (((String) formatArgs[0]).length() == 0)
			formatArgs[0] = SamResource.getString("NOT_AVAILABLE");
		appendIndentedString(tempBuffer, SamResource.getString("PROFILE_NVSRAM_VERSION"), formatArgs, 1);

		SACache cache = storageArrayInfo.getCache();
		formatArgs[0] = Integer.toString(cache.getDemandFlushThreshold());
		appendIndentedString(tempBuffer, SamResource.getString("PROFILE_START_CACHE_FLUSH"), formatArgs, 1);

		formatArgs[0] = Integer.toString(cache.getDemandFlushAmount());
		appendIndentedString(tempBuffer, SamResource.getString("PROFILE_STOP_CACHE_FLUSH"), formatArgs, 1);

		// Output the cache block size, in Kilobytes.
		formatArgs[0] = Integer.toString(cache.getCacheBlkSize() / 1024);
		// The block size is converted to kilobytes by integer division, e.g. 16384 gives "16". Any
		// size below 1024 shows as "0".
		appendIndentedString(tempBuffer, SamResource.getString("PROFILE_SA_CACHE_BLOCK_SIZE"), formatArgs, 1);

		// Add the media scan period to the profile.
		formatArgs[0] = new Integer(storageArrayInfo.getMediaScanPeriod());
		// A media scan period of 0 is printed as the DISABLED text instead of the number.
		if (((Integer) formatArgs[0]).intValue() == 0)
		{
			formatArgs[0] = SamResource.getString("DISABLED");
		}
		appendIndentedString(tempBuffer, SamResource.getString("PROFILE_SA_MEDIA_SCAN_DURATION"), formatArgs, 1);

		// Output the preferred target port ID.		
		// Determine the type of the first present tray.
		TrayType type;
		// If tray slot 0 is empty, slot 1 is used; slot 1 must then be present.
		if (storageArrayInfo.getTrayInfos()[0] != null)
			type = (storageArrayInfo.getTrayInfos()[0]).getType();
		else
			type = (storageArrayInfo.getTrayInfos()[1]).getType();
		
		// For tray type value 8 the preferred ID is shown as not applicable; otherwise it is the
		// world wide name from getSafeId.
		if (type.getValue() != 8)
			formatArgs[0] = SamUtilities.byteToString((storageArrayInfo.getSafeId()).getWorldWideName(), false);
		else
			formatArgs[0] = SamResource.getString("NOT_APPLICABLE_PREFERRED_ID");

		// Add the preferred target port ID to the summary section of the profile.
		appendIndentedString(tempBuffer, SamResource.getString("PROFILE_SAFE_ID"), formatArgs, 1);
		
		tempBuffer.append(m_NewLine);
	}


}
