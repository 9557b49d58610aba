package zaltevo.v0830api00.sam;
import zaltevo.v0830api00.sam.jal.ComponentInfo;
import zaltevo.v0830api00.sam.jal.ControllerInfo;
import zaltevo.v0830api00.sam.jal.DriveInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.TrayInfo;
import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.sam.util.SamUtilities;
import zaltevo.v0830api00.symbol.IOInterfaceTypeData;
import zaltevo.v0830api00.symbol.MinihubInfo;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

	/**
	 *
	 * Gets the Profile of the Storage Array for the Profile Dialog.
	 *
	 */
public class Profile
{

		// Cached parts of the Storage Array Profile.
	private String m_ProfileString;

	private String m_VolumeGroupSection;
	// Offsets of the section in m_ProfileString; -1 when not known.
	private int m_VolumeGroupSectionStart = -1;
	private int m_VolumeGroupSectionEnd = -1;

	private String m_VolumeSection;
	// Offsets of the section in m_ProfileString; -1 when not known.
	private int m_VolumeSectionStart = -1;
	private int m_VolumeSectionEnd = -1;

	private String m_TraySection;
	// Offsets of the section in m_ProfileString; -1 when not known.
	private int m_TraySectionStart = -1;
	private int m_TraySectionEnd = -1;

		/**
		 *
		 * Get the Tray Profile for the passed in tray.
		 *
		 * @param trayInfo
		 * @param storageArrayInfo
		 * @return This object contains the Profile for the Tray.
		 */
	public static String getTrayProfile(TrayInfo trayInfo, StorageArrayInfo storageArrayInfo)
	{
		ComponentInfo componentInfos[] = storageArrayInfo.getComponentInfos();
		Object args[] = new Object[1];
		String profileString;

		StringBuffer tempString = new StringBuffer("");

			// Sort the components by type; minihubs (type 7) are collected separately
			// by side and inserted afterwards.
		Vector componentsVector = new Vector();
		Vector minihubHostVector = new Vector();
		Vector minihubDriveVector = new Vector();
		int insertIndex = 0;
		for ( int i = 0; i < componentInfos.length; i++ )
		{
				// See if the tray ids match.
			if ( trayInfo.getReference().equals( componentInfos[i].getLocationInfo().getTrayInfo().
				getReference() ) )
			{
					// If the component is a minihub then add it to the host or drive vector.
					// Else go through the components and sort them.
				if ( componentInfos[i].getComponentData().getComponentType().getValue() == 7 )
				{
					MinihubInfo hub = componentInfos[i].getComponentData().getMinihub();
					// Only minihub types 1 and 2 are kept. Any other minihub type is dropped from
					// the tray profile.
					if ( hub.getMinihubData().getMinihubType().getValue() == 1 )
						minihubHostVector.addElement( componentInfos[i] );
					else if ( hub.getMinihubData().getMinihubType().getValue() == 2 )
						minihubDriveVector.addElement( componentInfos[i] );
				}
				else
				{
					// Insertion sort by ascending component type. A component goes in only before
					// a strictly greater type, so components of equal type keep the order they had
					// in componentInfos.
					for ( insertIndex = 0; insertIndex < componentsVector.size(); insertIndex++ )
					{
						if ( componentInfos[i].getComponentData().getComponentType().getValue() <
							((ComponentInfo)componentsVector.elementAt( insertIndex )).getComponentData().
							getComponentType().getValue() )
						{
							componentsVector.insertElementAt( componentInfos[i], insertIndex );
							break;
						}
					}

					// If we made it through the loop and didn't add the element then add it to the
					// end of the array.
					if ( insertIndex == componentsVector.size() )
						componentsVector.addElement( componentInfos[i] );
				}
			}
		}

			// Dump the minihubs in the components vector.
		if ( minihubHostVector.size() > 0 || minihubDriveVector.size() > 0 )
		{
				// First find the minihub starting location.
			for ( insertIndex = 0; insertIndex < componentsVector.size(); insertIndex++ )
			{
				if ( ((ComponentInfo)componentsVector.elementAt( insertIndex )).
					getComponentData().getComponentType().getValue() > 7 )
				{
					break;
				}
			}

			// Host minihubs go first, then drive minihubs, each group in discovery order.
			// insertIndex keeps advancing, so the drive group lands after the host group. Minihubs
			// whose minihub type is neither 1 nor 2 were never collected and are left out.
			for ( int i = 0; i < minihubHostVector.size(); i++,insertIndex++ )
				componentsVector.insertElementAt( minihubHostVector.elementAt( i ), insertIndex );

			for ( int i = 0; i < minihubDriveVector.size(); i++,insertIndex++ )
				componentsVector.insertElementAt( minihubDriveVector.elementAt( i ), insertIndex );
		}
		minihubHostVector = null;
		minihubDriveVector = null;

		args[0] = Integer.toString( trayInfo.getTrayId() );
		switch( trayInfo.getType().getValue() )
		{
			case 1:
			case 7:
				// The controller tray text is used without formatting, so args is not applied to
				// it.
				profileString = SamResource.getString( "PROFILE_CONTROLLER_TRAY" );
			break;
			case 2:
			case 6:
				profileString = MessageFormat.format( SamResource.getString( "PROFILE_DRIVE_TRAY" ), args );
			break;
			case 3:
			case 8:
				profileString = MessageFormat.format( SamResource.getString( "PROFILE_2772_TRAY" ), args );
			break;
			case 4:
				profileString = MessageFormat.format( SamResource.getString( "PROFILE_PCI_RAID_TRAY" ), args );
			break;
			default:
				profileString = MessageFormat.format( SamResource.getString( "PROFILE_GENERIC_TRAY" ), args );
			break;
		}
		appendIndentedString( tempString, profileString, 1 );

		args[0] = getInterfaceSpeedString( trayInfo.getMaxSpeed().getValue() );
		appendIndentedString( tempString, SamResource.getString( "PROFILE_TRAY_MAXIMUM_DATA_RATE" ), args, 2 );

		// Add the part number.
		args[0] = trayInfo.getPartNumber();
		// An empty part number omits the line. A null value throws NullPointerException at
		// length(). The same applies to the serial number and vendor name below.
		if ( ((String)args[0]).length() > 0 )
			appendIndentedString( tempString, SamResource.getString( "PROFILE_TRAY_PART_NUMBER" ), args, 2 );

		args[0] = trayInfo.getSerialNumber();
		if ( ((String)args[0]).length() > 0 )
			appendIndentedString( tempString, SamResource.getString( "PROFILE_SERIAL_NUMBER" ), args, 2 );

		args[0] = trayInfo.getVendorName();
		if ( ((String)args[0]).length() > 0 )
			appendIndentedString( tempString, SamResource.getString( "PROFILE_TRAY_VENDOR" ), args, 2 );

		// A date of zero or less is treated as unset, and the line is omitted.
		if ( trayInfo.getManufacturerDate() > 0 )
		{
			DateFormat dateFormatter = DateFormat.getDateInstance( DateFormat.LONG );
			dateFormatter.setTimeZone( TimeZone.getTimeZone( "GMT" ) );
			// The manufacturer date is multiplied by 1000 to get milliseconds, so it is in
			// seconds; for example, 86400 gives one day after the epoch. Formatting in GMT keeps
			// the printed day from shifting with the local time zone.
			args[0] = dateFormatter.format( new Date( trayInfo.getManufacturerDate() * 1000 ) );
			appendIndentedString( tempString, SamResource.getString( "PROFILE_TRAY_DATE_CODE" ), args, 2 );
		}

		if ( isTrayLabelValid( trayInfo, storageArrayInfo ) )
		{
			// When access is non-redundant the text reads PATH_REDUNDANCY_LOST, otherwise OK.
			if ( trayInfo.getNonRedundantAccess() )
				args[0] = SamResource.getString( "PATH_REDUNDANCY_LOST" );
			else
				args[0] = SamResource.getString( "OK" );
			appendIndentedString( tempString, SamResource.getString( "TRAY_PATH_REDUNDANCY" ), args, 2 );
		}

		if ( trayInfo.getTrayIDConflict() )
		{
			args[0] = new Integer( trayInfo.getTrayId() );
			appendIndentedString( tempString, SamResource.getString( "PROFILE_TRAY_ID_CONFLICT" ), args, 2 );
		}

		for( int i = 0; i < componentsVector.size(); i++ )
		{
			int status = ((ComponentInfo)componentsVector.elementAt( i )).getStatus().getValue();

			// Component types not listed here add nothing to the tray profile.
			switch( ( (ComponentInfo)componentsVector.elementAt( i ) ).getComponentData().getComponentType().
				getValue() )
			{

				case 2:
				{
					Vector tempVector = Profile.getBatteryProperties( (ComponentInfo)componentsVector.elementAt( i ),
						storageArrayInfo );
					for( int j = 0; j < tempVector.size(); j++ )
					{
						// The first battery line is the heading at indent 2, and its details
						// follow at indent 3.
						if ( j == 0 )
							appendIndentedString( tempString, tempVector.elementAt( j ).toString(), 2 );
						else
							appendIndentedString( tempString, tempVector.elementAt( j ).toString(), 3 );
					}
				}
				break;

				case 3:
				{
					tempString.append( Profile.getPowerSupplyProfile( (ComponentInfo)componentsVector.elementAt( i ) ) );
				}
				break;

				case 1:
				case 4:
				case 6:
				{
					appendIndentedString( tempString, Profile.getComponentStatus( ( (ComponentInfo)componentsVector.elementAt( i ) ).
						getComponentData().getComponentType().getValue(), status ), 2 );
				}
				break;

				case 5:
				{
					tempString.append( Profile.getESMProfile( (ComponentInfo)componentsVector.elementAt( i ),
						storageArrayInfo ) );
				}
				break;

				case 7:
				{
					tempString.append( Profile.getMinihubProfile( (ComponentInfo)componentsVector.elementAt( i ),
						storageArrayInfo ) );
				}
				break;

				case 8:
				{
					tempString.append( Profile.getGbicProfile( (ComponentInfo)componentsVector.elementAt( i ),
						storageArrayInfo ) );
				}
				break;

				case 9:
				{
					tempString.append( Profile.getSFPProfile( (ComponentInfo)componentsVector.elementAt( i ),
						storageArrayInfo ) );
				}
				break;

				default:
				break;
			}
		}

		return tempString.toString();
	}

	/*
	 *	Get the section of the Storage Array Profile that has been stored
	 *	in the object, or get just the Tray Profile section.
	 *	@return String This object contains the Profile that has already been requested of the Storage Array. */
	public String getTraySectionString()
	{
		// Unlike the volume and volume group sections, this result is not reused. Every call
		// slices the cached profile again or rebuilds the section.
		if ( m_ProfileString != null && m_TraySectionStart != -1 && m_TraySectionEnd != -1 )
			m_TraySection = m_ProfileString.substring( m_TraySectionStart, m_TraySectionEnd );
		else
		{
			StringBuffer traySectionBuffer = new StringBuffer();
			appendTrayProfile( traySectionBuffer );
			m_TraySection = traySectionBuffer.toString();
		}

		return m_TraySection;
	}

	/*
	 *	Gets the Volume Properties that are placed in the Properties Dialog's Profile Table.
	 *	@param volumeInfo The Volume to get the data from.
	 *	@return Vector This object contains one formatted string per property. */
	public static Vector getVolumeBaseProperties( VolumeInfo volumeInfo )
	{
		Object args[] = new Object[1];
		Vector retVal = new Vector();
		StringBuffer tempBuffer = new StringBuffer( 512 );
		int tempInt = 0;
		int offsets[] = { -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1 };

		// No volume information is available.
		if(volumeInfo == null)
			return retVal;

		// The first property starts at 0. Every later append records its end offset, which is also
		// where the next property starts.
		offsets[tempInt++] = 0;
		args[0] = SamUtilities.byteToString( volumeInfo.getWorldWideName(), false );
		appendFormattedString( tempBuffer, SamResource.getString( "VOLUME_BASE_WW_NAME" ), args );
		offsets[tempInt++] = tempBuffer.length();

		args[0] = Integer.toString( volumeInfo.getVolumeHandle() );
		appendFormattedString( tempBuffer, SamResource.getString( "PROFILE_VOL_SSID" ), args );
		offsets[tempInt++] = tempBuffer.length();

		// The status format takes two arguments, so args is replaced for this property only and
		// set back to one element afterwards.
		args = new Object[2];
		// An offline volume shows OFFLINE whatever its status value.
		if ( volumeInfo.getOffline() )
			args[0] = SamResource.getString( "OFFLINE" );
		else
		{
			switch( volumeInfo.getStatus().getValue() )
			{
				case 1:
					args[0] = SamResource.getString( "OPTIMAL" );
				break;
				case 2:
					args[0] = SamResource.getString( "DEGRADED" );
				break;
				case 3:
					args[0] = SamResource.getString( "FAILED" );
				break;
				case 4:
					args[0] = SamResource.getString( "IMPAIRED" );
				break;
				default:
					args[0] = SamResource.getString( "NOT_AVAILABLE" );
				break;
			}
		}
		// Pass an empty second argument to the status format.
		args[1] = "";
		appendFormattedString( tempBuffer, SamResource.getString( "PROFILE_STATUS" ), args );
		offsets[tempInt++] = tempBuffer.length();

		args = new Object[1];
		args[0] = volumeInfo.getCurrentManagerInfo().getControllerSlotName();
		appendFormattedString( tempBuffer, SamResource.getString( "PROFILE_GROUP_OWNER" ), args );
		offsets[tempInt++] = tempBuffer.length();

		args[0] = SamResource.createCapacityString( volumeInfo.getCapacity() );
		appendFormattedString( tempBuffer, SamResource.getString( "PROFILE_VOL_CAPACITY" ), args );
		offsets[tempInt++] = tempBuffer.length();

		args[0] = Integer.toString ( volumeInfo.getRaidLevel().getValue() );
		if( volumeInfo.getExtremeProtection() )
		{
			appendFormattedString( tempBuffer, SamResource.getString( "VOLUME_BASE_RAID_LEVEL_EXTREME" ), args );
			offsets[tempInt++] = tempBuffer.length();
		}
		else
		{
			appendFormattedString( tempBuffer, SamResource.getString( "VOLUME_BASE_RAID_LEVEL" ), args );
			offsets[tempInt++] = tempBuffer.length();
		}

		// The segment size is in bytes and is shown in KB. Integer division truncates, so 65536
		// gives "64" and 1536 gives "1".
		args[0] = Integer.toString( volumeInfo.getSegmentSize() / 1024 );
		appendFormattedString( tempBuffer, SamResource.getString( "VOLUME_BASE_SEGMENT_SIZE" ), args );
		offsets[tempInt++] = tempBuffer.length();

		String tempString;
		// A priority outside 0 to 4 is shown as an empty value, but the line is still added.
		switch( volumeInfo.getReconPriority() )
		{
			case 0:
				tempString = SamResource.getString( "MODIFICATION_PRIORITY_0" );
			break;
			case 1:
				tempString = SamResource.getString( "MODIFICATION_PRIORITY_1" );
			break;
			case 2:
				tempString = SamResource.getString( "MODIFICATION_PRIORITY_2" );
			break;
			case 3:
				tempString = SamResource.getString( "MODIFICATION_PRIORITY_3" );
			break;
			case 4:
				tempString = SamResource.getString( "MODIFICATION_PRIORITY_4" );
			break;
			default:
				tempString = "";
			break;
		}
		args[0] = tempString;
		appendFormattedString( tempBuffer, SamResource.getString( "VOLUME_BASE_MODIFICATION_PRIORITY" ), args );
		offsets[tempInt++] = tempBuffer.length();

		tempString = tempBuffer.toString();
		// Each property is the slice between two neighbouring offsets, and the loop stops at the
		// first offset still -1. Eight properties write nine offsets (indices 0 to 8), which gives
		// eight strings. The array has 16 slots, so at most 15 properties fit. A 16th would make
		// offsets[i + 1] read past the end and throw ArrayIndexOutOfBoundsException.
		for ( int i = 0; offsets[i + 1] != -1; i++ )
			retVal.addElement( tempString.substring( offsets[i], offsets[i + 1] ) );

		return retVal;
	}

	/**
	 *
	 * Get the Volume Group Profile section of the Storage Array Profiles.
	 *
	 * @return This object holds the Profile for the Volume Group.
	 */
	public String getVolumeGroupSectionString()
	{
		// The section is built once. Later changes to m_ProfileString or the offsets have no
		// effect until m_VolumeGroupSection is null again.
		if ( m_VolumeGroupSection == null )
		{
			if ( m_ProfileString != null && m_VolumeGroupSectionStart != -1 && m_VolumeGroupSectionEnd != -1 )
				m_VolumeGroupSection = m_ProfileString.substring( m_VolumeGroupSectionStart, m_VolumeGroupSectionEnd );
			else
			{
				StringBuffer tempString = new StringBuffer( 1024 );
				appendVolumeGroupSection( tempString );
				m_VolumeGroupSection = tempString.toString();
			}
		}

		return m_VolumeGroupSection;
	}

	/*
	 *	This actually gets the Profile of a specific Volume object.
	 *	@param volumeInfo The Volume profile to retrieve.
	 *	@return String This object contains the Volume Profile of the passed in Volume object. */
	public String getVolumeProfile( VolumeInfo volumeInfo )
	{
		StringBuffer tempString = new StringBuffer( "" );
		appendVolumeProfile( volumeInfo, tempString );
		return tempString.toString();
	}

	/*
	 * Get the Volume Profile section of the Storage Array Profiles.
	 * @return This object holds the Profiles of the Volumes.
	 */
	public String getVolumeSectionString()
	{
		// The section is built once. Later changes to m_ProfileString or the offsets have no
		// effect until m_VolumeSection is null again.
		if ( m_VolumeSection == null )
		{
			if ( m_ProfileString != null && m_VolumeSectionStart != -1 && m_VolumeSectionEnd != -1 )
				m_VolumeSection = m_ProfileString.substring( m_VolumeSectionStart, m_VolumeSectionEnd );
			else
			{
				StringBuffer tempBuffer = new StringBuffer( 1024 );
				appendVolumeProfiles( tempBuffer );
				m_VolumeSection = tempBuffer.toString();
			}
		}

		return m_VolumeSection;
	}

	/**
	 *
	 * Get the headers for the volume summary table.
	 *
	 * @return An array containing the headers for the table.
	 */
	private String[] getVolumeSummaryTableHeaders()
	{
		String retVal[] = new String[5];
		retVal[0] = SamResource.getString( "PROFILE_SUMMARY_VOL_COLUMN_1" );
		retVal[1] = SamResource.getString( "PROFILE_SUMMARY_VOL_COLUMN_2" );
		retVal[2] = SamResource.getString( "PROFILE_SUMMARY_VOL_COLUMN_3" );
		retVal[3] = SamResource.getString( "PROFILE_SUMMARY_VOL_COLUMN_4" );
		retVal[4] = SamResource.getString( "PROFILE_SUMMARY_VOL_COLUMN_5" );
		return retVal;
	}

	/**
	 *
	 * Gets the contents of a row for the Volume Summary.
	 *
	 * @param volumeInfo The Volume to get the contents.
	 * @return The contents of a row for the Volume.
	 */
	private String[] getVolumeSummaryTableRow( VolumeInfo volumeInfo )
	{
		Object args[] = new Object[1];
		// Each index must match the column of the same index in getVolumeSummaryTableHeaders.
		String volumeData[] = new String[5];
		volumeData[0] = volumeInfo.getUserAssignedLabel();
		// This status ignores the offline flag, so an offline volume shows its status value here.
		switch( volumeInfo.getStatus().getValue() )
		{
			case 1:
				volumeData[1] = SamResource.getString( "OPTIMAL" );
			break;
			case 2:
				volumeData[1] = SamResource.getString( "DEGRADED" );
			break;
			case 3:
				volumeData[1] = SamResource.getString( "FAILED" );
			break;
			case 4:
				volumeData[1] = SamResource.getString( "IMPAIRED" );
			break;
			default:
				volumeData[1] = SamResource.getString( "NOT_AVAILABLE" );
			break;
		}

		volumeData[2] = SamResource.createCapacityString( volumeInfo.getCapacity() );
		args[0] = Integer.toString( volumeInfo.getRaidLevel().getValue() );
		volumeData[3] = MessageFormat.format( SamResource.getString( "PROFILE_SUMMARY_VOL_RAID_LEVEL" ), args );
		volumeData[4] = Integer.toString( volumeInfo.getVolumeGroupInfo().getSequenceNum() );
		return volumeData;
	}

	private static String idToString( int tempId )
	{
		StringBuffer retVal = new StringBuffer( "" );
		// Id 0xFF is shown as the not-applicable text instead of a number. Every id except 127
		// also gets the hex suffix from SamUtilities.getAL_PL.
		if ( tempId == 0xFF )
			retVal.append( SamResource.getString( "NOT_APPLICABLE_PREFERRED_ID" ) );
		else
			retVal.append( tempId );

		if ( tempId != 127 )
		{
			retVal.append( SamResource.getString( "PROFILE_ID_HEX_PREFIX" ) );
			retVal.append( Integer.toHexString( SamUtilities.getAL_PL( tempId ) ).toUpperCase() );
		}
		return retVal.toString();
	}

	/**
	 *
	 * See if the Tray label is valid for this Tray.  The Tray label is
	 * valid if the Tray has drive slots and a controller's first drive
	 * interface is of interface type 2.
	 *
	 * @param storageArrayInfo The Storage Array that the Tray is from.
	 * @param trayInfo The Tray that contains our drives.
	 * @return boolean Is true if the Tray label is valid.
	 */
	public static boolean isTrayLabelValid( TrayInfo trayInfo, StorageArrayInfo storageArrayInfo )
	{
		boolean retVal = false;
		ControllerInfo controllers[] = storageArrayInfo.getControllerInfos();

		// If it has drives then continue.
		if ( trayInfo.getNumDriveSlots() != 0 )
		{
			// Only the first drive interface of each controller is checked. A tray with no drive
			// slots, or an array with no controllers, always gives false.
			for( int i = 0; i < controllers.length; i++ )
			{
				IOInterfaceTypeData ioInterfaces[] = controllers[i].getDriveInterfaces();
				if( ioInterfaces.length > 0 && ioInterfaces[0].getInterfaceType().getValue() == 2 )
				{
					retVal = true;
					break;
				}
			}
		}

		return retVal;
	}

	/**
	 * The passed in <code>DriveInfo</code> array should contain all of the
	 * drives in a Volume Group and Hot Spares if they exist.  The returned value
	 * will be all of the drives sorted from lowest logical drive position to
	 * highest logical drive position, with the Hot Spares (if they exist)
	 * appended to the end.
	 *
	 * @param driveInfos This <code>DriveInfo</code> array should contain all of the
	 * drives in a Volume Group and Hot Spares if they exist.
	 * @return Returns an array with the same <code>DriveInfo</code> objects; only
	 * they are in a different order.
	 */
	private DriveInfo[] sortDrivesIntoPieceOrder( DriveInfo driveInfos[] )
	{
		int i;
		int index = 0;
		DriveInfo retVal[] = new DriveInfo[driveInfos.length];

		// Do this so we know how far to go when looking for Hot Spares in the
		// driveInfos array.
		for( i = 0;  i < driveInfos.length; i++ )
		{
			// Drives with a volume group index of 0 or more fill retVal at that index, and index
			// counts them. The indices must be distinct and below driveInfos.length, or the
			// assignment throws or overwrites a slot. For a hot spare, the slot receives the drive
			// it spares for rather than the spare itself.
			if ( driveInfos[i].getVolumeGroupIndex() >= 0 )
			{
				// If the drive is not a Hot Spare then continue.
				if ( !driveInfos[i].getHotSpare() )
					retVal[driveInfos[i].getVolumeGroupIndex()] = driveInfos[i];
				// Else the drive is a Hot Spare and the correct place to put it is where the
				// drive it is replacing is.
				else
					retVal[driveInfos[i].getVolumeGroupIndex()] = driveInfos[i].getSparedForDriveInfo();

				index++;
			}
		}
		// Now look for any drives that are Hot Spares, and add them to the end of the drive array.
		for( i = 0; i < driveInfos.length && index != driveInfos.length; i++ )
		{
			if ( driveInfos[i].getHotSpare() )
			{
				retVal[index] = driveInfos[i];
				index++;
			}
		}
		return retVal;
	}
}
