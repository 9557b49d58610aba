package zaltevo.v0830api00.sam;
import zaltevo.v0830api00.sam.jal.DriveInfo;
import zaltevo.v0830api00.sam.jal.FreeExtentInfo;
import zaltevo.v0830api00.sam.jal.LunMappingInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.TrayInfo;
import zaltevo.v0830api00.sam.jal.VolumeGroupInfo;
import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.sam.util.TextTablePrinter;
import java.text.MessageFormat;
import java.util.Vector;

public class Profile
{		
	/**
	 * The platform line separator, so the profile uses local line endings.
	 */
	private static final String m_NewLine = System.getProperty("line.separator");
	
	// The values shown for the write cache flush setting, indexed by the cache flush modifier
	private static final String m_WriteCacheAfter[] = { "0.00", "0.25",  "0.50",  "0.75",   "1.00", "1.50", "2.00",
														"5.00", "10.00", "20.00", "60.00", "120.00", "300.00",
														"1200.00", "3600.00",  SamResource.getString("PROFILE_VOL_PROP_NO_LIMIT") };
	
	/*
	 *  Column widths used in the volume data format. Each integer corresponds to a table column.
	 */
	private static final int SUMMARY_VOL_MAX_COLUMN_WIDTH[] = { 30, 30, 30, 30, 30 };

	private StorageArrayFacade m_Facade;

	/**
	 *  Generates the sub-section(s) detailing the trays that are configured in the
	 *  storage array described by m_Facade
	 */
	private void appendTrayProfile( StringBuffer tempString)
	{	
		TrayInfo []trayInfos;
		
		trayInfos = m_Facade.getStorageArrayInfo().getTrayInfos();
		appendIndentedString( tempString, SamResource.getString("PROFILE_TRAYS"), 0);
		for (int trayIndex = 0; trayIndex < trayInfos.length; trayIndex++)
		{
			tempString.append(getTrayProfile( trayInfos[trayIndex], m_Facade.getStorageArrayInfo()));
			tempString.append( m_NewLine);
		}
	}

	/**
	 *  Generates the section detailing the volume group described by the VolumeGroupInfo object
	 *  passed in as an argument. 
	 */
	private void appendVolumeGroupProfile( VolumeGroupInfo volGroup, StringBuffer tempString)
	{	
		int j,k;
		
		// Array inserted into the localized strings
		Object formatArgs[] = new Object[1];
		
		// Vector used to arrange the order of the volumes and freespace sub-elements of this volume group
		Vector localRepresentation = new Vector();
	
		DriveInfo driveInfos[] = m_Facade.getStorageArrayInfo().getDriveInfosInVolGroup( volGroup.getVolumeGroupRef());
		VolumeInfo volumeInfos[] = m_Facade.getStorageArrayInfo().getVolumeInfosInVolGroup( volGroup.getVolumeGroupRef());
		
		// store the volumes sorted by their location in the volume group
		for ( j = 0; j < volumeInfos.length; j++)			
		{
			for ( k = 0; k < localRepresentation.size(); k++)
			{
				// Only a strictly smaller offset moves a volume ahead, so volumes with equal
				// offsets keep their input order.
				if (volumeInfos[j].getSectorOffset() < ((VolumeInfo)localRepresentation.elementAt( k)).getSectorOffset())
				{
					localRepresentation.insertElementAt( volumeInfos[j], k);
					break;
				}
			}
			// After an insert the vector has grown, so k is below the size and the element is not
			// added twice; k equals the size only when no larger offset was found, which is also
			// the path an empty vector takes.
			if (k == localRepresentation.size()) 
				localRepresentation.addElement( volumeInfos[j]);
		}
		
		// write out the volume group description
		formatArgs = new Object[2];
		formatArgs[0] = Integer.toString(volGroup.getSequenceNum());
		formatArgs[1] = Integer.toString(volGroup.getRaidLevel().getValue());
		appendIndentedString(tempString, SamResource.getString("PROFILE_VOLUME_GROUP_LABEL"), formatArgs, 1);
		if( volGroup.getOffline())
			formatArgs[0] = SamResource.getString("OFFLINE");
		 else
			formatArgs[0] = SamResource.getString("ONLINE");		
		// The second slot still held the RAID level from the label line; it is cleared before the
		// status line is written.
		formatArgs[1] = "";
		appendIndentedString(tempString, SamResource.getString("PROFILE_STATUS"), formatArgs, 2);
		
		formatArgs = new Object[1];
		
		int ownership = 0;
		// ownership stays 1 while every volume so far is on slot A and 2 while every one is on
		// slot B; the first volume that breaks this sets 3, lists both slots and ends the loop.
		for ( j = 0; j < localRepresentation.size(); j ++)
		{
			if( ((VolumeInfo)localRepresentation.elementAt(j)).getCurrentManagerInfo().getControllerSlotName().equals("A") &&
					ownership != 2)
			{
				ownership = 1;
				formatArgs[0] = "A";
			}
			else if(((VolumeInfo)localRepresentation.elementAt(j)).getCurrentManagerInfo().getControllerSlotName().equals("B") &&
					ownership != 1)
			{
				ownership = 2;
				formatArgs[0] = "B";
			}
			else
			{
				//owns both
				ownership = 3;
				formatArgs[0] = new StringBuffer("A").append(SamResource.getString("LIST_SEPERATOR")).append("B").toString();
				break;
			}
		}

		appendIndentedString(tempString, SamResource.getString("PROFILE_GROUP_OWNER"), formatArgs, 2);

		FreeExtentInfo []freeExtents;
		freeExtents = m_Facade.getStorageArrayInfo().getFreeExtentInfosInVolGroup( volGroup.getVolumeGroupRef());
		// merge the free extents into the list by their location in the volume group
		for ( j = 0; j < freeExtents.length; j++)			
		{
			for ( k = 0; k < localRepresentation.size(); k++)
			{
				// The vector already holds the sorted volumes, so each free extent is compared
				// against both volumes and earlier free extents by sector offset; an extent whose
				// offset equals a volume's lands after it.
				if (localRepresentation.elementAt(k) instanceof VolumeInfo && freeExtents[j].getSectorOffset() <  ((VolumeInfo)localRepresentation.elementAt(k)).getSectorOffset() ||
						localRepresentation.elementAt(k) instanceof FreeExtentInfo && freeExtents[j].getSectorOffset() <  ((FreeExtentInfo)localRepresentation.elementAt(k)).getSectorOffset())
				{
					localRepresentation.insertElementAt( freeExtents[j], k);
					break;
				}
			}
			if (k == localRepresentation.size()) 
				localRepresentation.addElement( freeExtents[j]);
		}

		for ( j = 0; j < localRepresentation.size(); j++)
		{
			if (localRepresentation.elementAt(j) instanceof VolumeInfo )
			{
				formatArgs = new Object[2];
				formatArgs[0] = ((VolumeInfo)localRepresentation.elementAt(j)).getUserAssignedLabel();
				formatArgs[1] = SamResource.createCapacityString( ((VolumeInfo)localRepresentation.elementAt(j)).getCapacity());				
				appendIndentedString(tempString, SamResource.getString( "PROFILE_VOLUME_LABEL"), formatArgs, 2);
			}
			else if (localRepresentation.elementAt(j) instanceof FreeExtentInfo)
			{
				formatArgs = new Object[1];
				formatArgs[0] = SamResource.createCapacityString(((FreeExtentInfo)localRepresentation.elementAt(j)).getRawCapacity());
				appendIndentedString(tempString, SamResource.getString("PROFILE_FREE_CAPACITY_LABEL"), formatArgs, 2);
			}
		}
		driveInfos = sortDrivesIntoPieceOrder( driveInfos);
		
		appendIndentedString(tempString, SamResource.getString("PROFILE_ASSOCIATED_DRIVES_LABEL"), 2);
		for ( j = 0; j < driveInfos.length; j++)
		{
			// Removed drives are left out of the list entirely.
			if(!driveInfos[j].getRemoved())
			{
			    if ( !driveInfos[j].getHotSpare())
			    {					   	   
					formatArgs = new Object[2];
					formatArgs[0] = Integer.toString(driveInfos[j].getLocationInfo().getTrayInfo().getTrayId());
					formatArgs[1] = Integer.toString(driveInfos[j].getLocationInfo().getSlot());
					appendIndentedString(tempString, SamResource.getString("PROFILE_DRIVE_AT"), formatArgs, 3);					   	   
			    }
			    else
			    {
					// A hot spare also prints the tray and slot of the drive it spares for, so
					// getSparedForDriveInfo must return a drive here.
					DriveInfo sparedFor = driveInfos[j].getSparedForDriveInfo();
					
					formatArgs = new Object[4];
					formatArgs[0] = Integer.toString(driveInfos[j].getLocationInfo().getTrayInfo().getTrayId());
					formatArgs[1] = Integer.toString(driveInfos[j].getLocationInfo().getSlot());
					formatArgs[2] = Integer.toString(sparedFor.getLocationInfo().getTrayInfo().getTrayId());
					formatArgs[3] = Integer.toString(sparedFor.getLocationInfo().getSlot());
					appendIndentedString(tempString, SamResource.getString("PROFILE_HOTSPARE_DRIVE_AT"), formatArgs, 3);				   	 
			    }					
			}
		}
		tempString.append( m_NewLine);						
	}

	/**
	 *  Generates the volume groups section for the storage array described by m_Facade.
	 */
	private void appendVolumeGroupSection( StringBuffer tempString)
	{	
		int j,k;	
		VolumeGroupInfo []volumgGroups;
		
		// Array inserted into the localized strings
		Object formatArgs[] = new Object[1];
		
		// Vector used to arrange the volume groups by their sequence number
		Vector localRepresentation = new Vector();

		volumgGroups = m_Facade.getStorageArrayInfo().getVolumeGroupInfos();

		// store the volume groups sorted by their sequence number
		for ( j = 0; j < volumgGroups.length; j++)			
		{
			for ( k = 0; k < localRepresentation.size(); k++)
			{
				if ( volumgGroups[j].getSequenceNum() < ((VolumeGroupInfo)localRepresentation.elementAt( k)).getSequenceNum())
				{
					localRepresentation.insertElementAt( volumgGroups[j], k);
					break;
				}
			}
			if (k == localRepresentation.size()) 
				localRepresentation.addElement( volumgGroups[j]);
		}
		
		// write out the description of the volume groups section
		appendIndentedString(tempString, SamResource.getString ("PROFILE_VOLUME_GROUPS"), 0);
		// Every group is added exactly once, so this count equals the number returned by the
		// facade.
		formatArgs[0] = Integer.toString( localRepresentation.size());
		appendIndentedString( tempString, SamResource.getString("PROFILE_NUM_GROUPS"), formatArgs, 1);
		tempString.append( m_NewLine);		
		
		// write out the various sub-elements in each of the volume groups
		for ( j = 0; j < localRepresentation.size(); j++)
			appendVolumeGroupProfile( ((VolumeGroupInfo)localRepresentation.elementAt(j)), tempString);
	}

	/**
	 *  Writes the volume section detailing the volume described by the VolumeInfo object 
	 *  passed in as an argument.
	 */
	private void appendVolumeProfile( VolumeInfo volume, StringBuffer  tempBuffer)
	{
		Object formatArgs[] = new Object[1];
		
		Vector volProperties;			

		formatArgs[0] = volume.getUserAssignedLabel();
		appendIndentedString(tempBuffer, SamResource.getString("PROFILE_VOLUME"), formatArgs, 1);
	
		// List out the various fixed properties associated with a volume
		volProperties = getVolumeBaseProperties( volume);
		int numElements = volProperties.size();
		for ( int i = 0; i < numElements; i++)
			appendIndentedString(tempBuffer, volProperties.elementAt(i).toString(), 2);
		
		// Compute the additional properties associated with volume and add them to the profile
		volProperties = getAdditionalVolumeProperties( volume);
		numElements = volProperties.size();
		for ( int i = 0; i < numElements; i++)
			appendIndentedString(tempBuffer, volProperties.elementAt(i).toString(), 2);
	}

	/**
	 *  Write out an individual subsection for each volume
	 *  that is configured for the storage array described by m_Facade.
	 */
	private void appendVolumeProfiles( StringBuffer finalBuffer)
	{	
		// the volumes are displayed sorted by the sequence number of their volume group,
		// then by their location within the volume group
		Object formatArgs[] = new Object[1];
		TextTablePrinter tabulator;
		StringBuffer tableBuffer = new StringBuffer(1024);
		
		int j,k;	
		VolumeInfo []volumes;
		
		// Vector holding the standard volumes before they are sorted
		Vector tempRepresentation = new Vector();
		// Vector used to arrange the volumes according to the order in which they are contained in the list of volume groups
		Vector localRepresentation = new Vector();
		
		volumes = m_Facade.getStorageArrayInfo().getVolumeInfos();
		
		// leave out the repository volumes and the volumes of type 3
		for ( j = 0; j < volumes.length; j++)
			if (!volumes[j].isRepository() && volumes[j].getVolumeType() != 3)
				tempRepresentation.addElement( volumes[j]);
		
		// if there are no standard volumes then write the appropriate section
		if ( tempRepresentation.size() == 0)
		{
			// With no standard volumes, only the header and a count of 0 are written; the summary
			// table and details subsection are skipped.
			appendIndentedString(finalBuffer, SamResource.getString ("PROFILE_STANDARD_VOLUMES"), 0);
			formatArgs[0] = Integer.toString( tempRepresentation.size());
			appendIndentedString( finalBuffer, SamResource.getString("PROFILE_NUM_STANDARD_VOLUMES"), formatArgs, 1);
			finalBuffer.append( m_NewLine);
			return;
		}
			
		for ( j = 0; j < tempRepresentation.size(); j++)			
		{
			int sequence = ((VolumeInfo)tempRepresentation.elementAt( j)).getVolumeGroupInfo().getSequenceNum();
			
			for ( k = 0; k < localRepresentation.size(); k++)
			{
				int sequence1 = ((VolumeInfo)localRepresentation.elementAt( k)).getVolumeGroupInfo().getSequenceNum();

				// Volumes sort by group sequence number first, then by sector offset within the
				// same group, matching the order of the volume groups section.
				if ( sequence < sequence1 ||
						sequence == sequence1 && ((VolumeInfo)tempRepresentation.elementAt( j)).getSectorOffset() < ((VolumeInfo)localRepresentation.elementAt( k)).getSectorOffset())
				{
					localRepresentation.insertElementAt( tempRepresentation.elementAt( j), k);
					break;
				}
			}
			if (k == localRepresentation.size()) 
				localRepresentation.addElement( tempRepresentation.elementAt( j));
		}	
		
		// write out the standard volumes section header and its summary
		appendIndentedString(finalBuffer, SamResource.getString ("PROFILE_STANDARD_VOLUMES"), 0);	
		finalBuffer.append( m_NewLine);		

		appendIndentedString(finalBuffer, SamResource.getString ("PROFILE_SUMMARY_SUBSECTION"), 0);
		formatArgs[0] = Integer.toString( localRepresentation.size());
		appendIndentedString( finalBuffer, SamResource.getString("PROFILE_NUM_STANDARD_VOLUMES"), formatArgs, 1);
		finalBuffer.append( m_NewLine);		
		
		tabulator =  new TextTablePrinter ( getVolumeSummaryTableHeaders());
		tabulator.setMaxColWidths( SUMMARY_VOL_MAX_COLUMN_WIDTH);
		tabulator.setIndentation( 3);
		
		// add each volume to the summary table and append its details to the details buffer
		for ( j = 0; j < localRepresentation.size(); j++)
		{
			tabulator.addRowData( getVolumeSummaryTableRow( (VolumeInfo)localRepresentation.elementAt( j)));
			// Details go to a separate buffer while rows are added, because the table text is only
			// produced after all rows are in, and the details are placed after it.
			appendVolumeProfile( (VolumeInfo)localRepresentation.elementAt( j), tableBuffer);
			tableBuffer.append( m_NewLine);
		}	
		
		finalBuffer.append( tabulator.getColHeader()).append( m_NewLine);
		finalBuffer.append( tabulator.getTableData()).append( m_NewLine);
		
		appendIndentedString(finalBuffer, SamResource.getString ("PROFILE_DETAILS_SUBSECTION"), 0);
	
		finalBuffer.append( tableBuffer);
	}

	/**
	 *  Combines the drive's volume group assignment, hot spare setting and status
	 *  into a byte of flags describing the drive's state
	 */
	public static byte calculateDriveStatus( DriveInfo drive)
	{
		// Bit 0x04 means the drive is in a volume group, 0x02 a hot spare, 0x01 status value 1 and
		// 0x10 status value 4. For example, a hot spare in a group with status 1 gives 0x04 | 0x02
		// | 0x01 = 0x07, which getAdditionalDriveData maps to PROFILE_HOT_SPARE_INUSE.
		byte status = 0;
		
		if (drive.getVolumeGroupInfo() != null)
			status = (byte)(status | 0x04);
		if ( drive.getHotSpare())
			status = (byte)(status | 0x02);
		
		switch (drive.getStatus().getValue())
		{
			case 1:
				status = (byte)(status | 0x01);
				break;
			case 3:
				// Status 3 replaces the whole byte with 8, dropping the group and hot-spare bits,
				// so a drive with this status always reports exactly 0x08.
				status = (byte)8;
				break;
			case 4:
			    status = (byte)(status | 0x10);
				break;
			case 2:
			default:
				break;
		}
		return status;
	}

	/**
	 *  Comparison function to be used in the function that sorts lun mappings.
	 *  Mappings with equal labels never compare as equal.
	 */
	private int compareLunMappings( LunMappingInfo mapping1, LunMappingInfo mapping2)
	{
		String label1, label2;
		Object formatArgs[] = new Object[1];
		
		// Mapping types 1 and 3 share the volume label format, taking the label from the volume or
		// the snapshot volume; unknown types get an empty label, which sorts before any non-empty
		// one.
		switch ( mapping1.getMappingType())
		{
			case 0:
				label1 = SamResource.getString("GHOST_VOLUME");
				break;
			case 1:
				formatArgs[0] = mapping1.getVolumeInfo().getUserAssignedLabel();
				label1 = MessageFormat.format(SamResource.getString("PROFILE_LUN_MAPPING_VOLUME"), formatArgs);
				break;
			case 2:
				label1 = SamResource.getString("PROFILE_LUN_MAPPING_ACCESS_VOLUME");
				break;
			case 3:
				formatArgs[0] = mapping1.getSnapshotVolumeInfo().getUserAssignedLabel();
				label1 = MessageFormat.format(SamResource.getString("PROFILE_LUN_MAPPING_VOLUME"), formatArgs);
				break;
			default:
				label1 = "";
				break;
				
		}
		switch ( mapping2.getMappingType())
		{
			case 0:
				label2 = SamResource.getString("GHOST_VOLUME");
				break;
			case 1:
				formatArgs[0] = mapping2.getVolumeInfo().getUserAssignedLabel();
				label2 = MessageFormat.format(SamResource.getString("PROFILE_LUN_MAPPING_VOLUME"), formatArgs);
				break;
			case 2:
				label2 = SamResource.getString("PROFILE_LUN_MAPPING_ACCESS_VOLUME");
				break;
			case 3:
				formatArgs[0] = mapping2.getSnapshotVolumeInfo().getUserAssignedLabel();
				label2 = MessageFormat.format(SamResource.getString("PROFILE_LUN_MAPPING_VOLUME"), formatArgs);
				break;
			default:
				label2 = "";
				break;
				
		}	
		int returnValue = label1.compareTo( label2);
		
		
		// Because equal labels give 1, compare(a, b) and compare(b, a) both return 1 for two
		// mappings with the same label, so swapping the arguments does not flip the sign.
		if ( returnValue == 0)
			returnValue = 1;
		
		return returnValue;
	}

	/**
	 * Converts an IP address held in an int into its dotted form,
	 * most significant byte first
	 */
	private static String convertIPAddress (int IPAddress)
	{
		StringBuffer tempString = new StringBuffer("");

		int ipBit = IPAddress;
		int addr = ipBit;
		// Each byte is brought to the top, and the signed shift right by 24 then copies its sign
		// bit, which the 0xFF mask strips. For example, 0xC0A80101 >> 24 gives 0xFFFFFFC0, and the
		// mask leaves 192; the whole address reads 192, 168, 1, 1 joined by the separator.
		addr = addr >> 24;
		addr = addr & 0xFF;
		tempString.append(Integer.toString(addr));
		tempString.append(SamResource.getString("IP_ADDRESS_SEPERATOR"));
		
		addr = ipBit;
		addr = addr << 8;
		addr = addr >> 24;
		addr = addr & 0xFF;
		tempString.append(Integer.toString(addr));
		tempString.append(SamResource.getString("IP_ADDRESS_SEPERATOR"));

		addr = ipBit;
		addr = addr << 16;
		addr = addr >> 24;
		addr = addr & 0xFF;
		tempString.append(Integer.toString(addr));
		tempString.append(SamResource.getString("IP_ADDRESS_SEPERATOR"));

		addr = ipBit;
		// Without the mask, a last byte of 0x80 or more would print as a negative number after the
		// signed shift.
		addr = addr << 24;
		addr = addr >> 24;
		addr = addr & 0xFF;
		tempString.append(Integer.toString(addr));

		return tempString.toString();
	}
		
	/**
	 *  Writes out the additional information involving a drive and its current state.
	 */
	private String getAdditionalDriveData( DriveInfo drive)
	{
		Object formatArgs[] = new Object[1];
				
		StringBuffer tempString = new StringBuffer("");
		
		// removed drives and drives with status 4 get no additional data
		if ( drive.getRemoved() || drive.getStatus().getValue() == 4)
			return tempString.toString();
		
		// Every value the byte can hold here is below 0x20, so widening it to int keeps it
		// positive and the case labels match.
		int status = calculateDriveStatus( drive);
		
		// Paired cases differ only in bit 0x01, or 0x04 for the bypassed pair, so those bits do
		// not change the mode shown.
		switch ( status)
		{
			case 0x00:
			case 0x01:
				formatArgs[0] = SamResource.getString("UNASSIGNED");
				break;
			case 0x02:
			case 0x03:
				formatArgs[0] = SamResource.getString("PROFILE_HOT_SPARE_STANDBY");
				break;
			case 0x04:
			case 0x05:
				formatArgs[0] = SamResource.getString("ASSIGNED");
				break;
			case 0x06:
			case 0x07:
				formatArgs[0] = SamResource.getString("PROFILE_HOT_SPARE_INUSE");
				break;
			case 0x08:
				formatArgs[0] = SamResource.getString("REPLACED");
				break;
			case 0x10:
			case 0x14:
				formatArgs[0] = SamResource.getString("BYPASSED");
				break;
			default:
				break;
				 
		}
		appendIndentedString(tempString, SamResource.getString("PROFILE_MODE"), formatArgs, 2);
 
		// write out the volume group the drive belongs to, or none
		if (drive.getVolumeGroupInfo() != null)
			formatArgs[0] = Integer.toString(drive.getVolumeGroupInfo().getSequenceNum());
		else
			formatArgs[0] = SamResource.getString("NONE");
		appendIndentedString(tempString, SamResource.getString("PROFILE_ASSOCIATED_GROUP"), formatArgs, 2);
		
		return tempString.toString();
	}
	
	/**
	 *  Generates the list of additional dynamic properties of a volume that are held by the VolumeInfo object
	 *  passed in as an argument.
	 */
	public static Vector getAdditionalVolumeProperties( VolumeInfo volume)
	{
		Object formatArgs[] = new Object[1];
		Vector retVal = new Vector();
		StringBuffer  propertiesBuffer = new StringBuffer(512);	
		
		// Array used to hold the position of the beginning of each volume property in the propertiesBuffer's string (the final result)
		int propertiesOffsets[] = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1};
		int propertiesOffsetsIndex = 0;
			
		// Slot 0 marks where the first property starts; every later append records its end, which
		// is also where the next property begins.
		propertiesOffsets[propertiesOffsetsIndex] = 0;
		propertiesOffsetsIndex ++;
		
		// The volume must have a volume group, since its sequence number is read from it directly.
		formatArgs[0] = Integer.toString(volume.getVolumeGroupInfo().getSequenceNum());
		appendFormattedString( propertiesBuffer, SamResource.getString("PROFILE_VOLUME_GROUP"), formatArgs);
		propertiesOffsets[propertiesOffsetsIndex] = propertiesBuffer.length();
		propertiesOffsetsIndex ++;

		if (volume.getCache().getReadCacheEnable())
			formatArgs[0] = SamResource.getString("ENABLED");
		else
			formatArgs[0] = SamResource.getString("DISABLED");
		appendFormattedString( propertiesBuffer, SamResource.getString( "PROFILE_VOL_READ_CACHE"), formatArgs);
		propertiesOffsets[propertiesOffsetsIndex] = propertiesBuffer.length();
		propertiesOffsetsIndex ++;

		if (volume.getCache().getWriteCacheEnable())
			formatArgs[0] = SamResource.getString("ENABLED");
		else
			formatArgs[0] = SamResource.getString("DISABLED");
		appendFormattedString(propertiesBuffer, SamResource.getString("PROFILE_VOL_WRITE_CACHE"), formatArgs);
		propertiesOffsets[propertiesOffsetsIndex] = propertiesBuffer.length();
		propertiesOffsetsIndex ++;

		if (volume.getCache().getMirrorEnable())
			formatArgs[0] = SamResource.getString("ENABLED");
		else
			formatArgs[0] = SamResource.getString("DISABLED");
		appendFormattedString( propertiesBuffer, SamResource.getString("PROFILE_VOL_CACHE_W_MIRROR"), formatArgs);
		propertiesOffsets[propertiesOffsetsIndex] = propertiesBuffer.length();
		propertiesOffsetsIndex ++;

		if (volume.getCache().getCwob())
			formatArgs[0] = SamResource.getString("ENABLED");
		else
			formatArgs[0] = SamResource.getString("DISABLED");
		appendFormattedString( propertiesBuffer, SamResource.getString("PROFILE_VOL_CACHE_WO_BATTERY"), formatArgs);
		propertiesOffsets[propertiesOffsetsIndex] = propertiesBuffer.length();
		propertiesOffsetsIndex ++;

		// The flush modifier value is used directly as the index, so it must lie from 0 to 15, the
		// last entry being the "no limit" text; for example, a value of 4 shows "1.00".
		formatArgs[0] = m_WriteCacheAfter[volume.getCache().getCacheFlushModifier().getValue()];
		appendFormattedString(propertiesBuffer, SamResource.getString("PROFILE_VOL_FLUSH_WRITE"), formatArgs);
		propertiesOffsets[propertiesOffsetsIndex] = propertiesBuffer.length();
		propertiesOffsetsIndex ++;

		formatArgs[0] = Integer.toString(volume.getCache().getReadAheadMultiplier());
		appendFormattedString(propertiesBuffer, SamResource.getString("PROFILE_VOL_CACHE_READ_AHEAD"), formatArgs);
		propertiesOffsets[propertiesOffsetsIndex] = propertiesBuffer.length();
		propertiesOffsetsIndex ++;

		if (volume.getMediaScan().getEnable())
			formatArgs[0] = SamResource.getString("ENABLED");
		else
			formatArgs[0] = SamResource.getString("DISABLED");
		appendFormattedString(propertiesBuffer, SamResource.getString("PROFILE_VOL_BACKGROUND_SCAN"), formatArgs);
		propertiesOffsets[propertiesOffsetsIndex] = propertiesBuffer.length();
		propertiesOffsetsIndex ++;

		if (volume.getMediaScan().getParityValidationEnable())
			formatArgs[0] = SamResource.getString("ENABLED");
		else
			formatArgs[0] = SamResource.getString("DISABLED");
		appendFormattedString(propertiesBuffer, SamResource.getString("PROFILE_VOL_SCAN_W_CHECK"), formatArgs);
		propertiesOffsets[propertiesOffsetsIndex] = propertiesBuffer.length();
		propertiesOffsetsIndex ++;

		// place each of the isolated properties into the list that will be returned
		String temp = propertiesBuffer.toString();
		// The scan stops at the first -1 after a filled slot: slot 0 holds 0 and each later slot
		// holds the end of one property. Nine properties fill slots 0 to 9, and slot 10 ends the
		// loop. With 16 slots, more than 14 properties would leave no -1 and the loop would read
		// past the array.
		for( int i = 0; propertiesOffsets[ i +1] != -1; i ++)
			retVal.addElement( temp.substring( propertiesOffsets[i], propertiesOffsets[ i + 1]));
			
		return retVal;
	}


}
