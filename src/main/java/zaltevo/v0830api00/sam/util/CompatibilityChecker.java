package zaltevo.v0830api00.sam.util;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.jal.ControllerInfo;
import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.symbol.CompatibleFirmware;
import zaltevo.v0830api00.symbol.SAInfo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Vector;

/**
 * This class manages the compatibility checking between a file and a 
 * Storage Array.
 *
 */
public class CompatibilityChecker {
	public static final int NVSRAM = 0;
	public static final int FIRMWARE = 1;
	public static final int FW_COMPATIBLE = 0;
	public static final int FW_UNKNOWN_INCOMPATIBLE = 1;
	public static final int FW_NOT_DOWNLOADABLE = 2;
	public static final int FW_BOARD_TYPE_INCOMPATIBLE = 3;
	public static final int FW_VERSION_INCOMPATIBLE = 4;
	public static final int FW_NO_MANAGEMENT_CLASS = 5;
	public static final int FW_DSLIMIT_COMPATIBLITY_UNAVAILABLE = 6;
	public static final int FW_DACSTORE_INCOMPATIBLE = 7;

	public VolumeInfo[] m_DStoreIncompatibleVols;
	private byte[] m_CurrentFirmwareVersion;
	private String m_CurrentNVSRAMVersion;
	private CompatibleFirmware[] m_BackwardsCompatibilities;
	private String[] m_ControllerBoardTypes;
	private String m_ManagementClassName;
	private StorageArrayFacade m_Facade;

	/**
	* This is the only constructor for this class
	* Sets up a backwards compatibility table, and a list of the board types 
	* associated with the controllers.
	*/
	public CompatibilityChecker( StorageArrayFacade saf ) {
		m_Facade = saf;
		StorageArrayInfo storageArrayInfo = saf.getStorageArrayInfo();
		SAInfo saInfo = storageArrayInfo.getSaInfo();
		ControllerInfo[] controllerInfos = storageArrayInfo.getControllerInfos();
		int numControllers = controllerInfos.length;
		Vector boardTypes = new Vector( 1, 1 );
		
		m_CurrentFirmwareVersion = saInfo.getFwVersion();
		m_CurrentNVSRAMVersion = saInfo.getNvsramVersion();
		m_ManagementClassName = saInfo.getManagementClassName();
		m_BackwardsCompatibilities = 
			storageArrayInfo.getCompatibility();
			
		for ( int x = 0; x < numControllers; x++ ) {
			String boardID = controllerInfos[x].getBoardID();
			
			if ( ! boardTypes.contains( boardID ) )
				boardTypes.addElement( boardID );
		}
		m_ControllerBoardTypes = new String[boardTypes.size()];
		boardTypes.copyInto( m_ControllerBoardTypes );
	}
	
	/**
	* Checks that every controller board type in the array is among the
	* supported board types.  A null list counts as supporting all.
	*/
	private boolean boardTypesAreSupported( String[] supportedBoardTypes ) { 
		boolean contains = true;
		if (supportedBoardTypes == null) {
			return contains;
		}
		int x = 0, y = 0;
		int numControllerBoardTypes = m_ControllerBoardTypes.length;
		int numSupportedBoardTypes = supportedBoardTypes.length;
		for (x = 0; x < numControllerBoardTypes && contains; x++) {
			contains = false;
			for (y = 0; y < numSupportedBoardTypes; y++) {
				if (m_ControllerBoardTypes[x].equals(supportedBoardTypes[y])){
					contains = true;
					break;
				}
			}
		}
		
		return contains;	
	}
	
	/**
	* This routine is the central routine for compatibility checking.
	* It returns one of the FW_* codes, FW_NOT_DOWNLOADABLE if the file
	* could not be read as a downloadable package.
	*/
	public int checkCompatibility( File fileToCheck, int fileType ) {
		int returnVal = FW_NOT_DOWNLOADABLE;
		
		try
		{
			DownloadablePackageWrapper wrapper = 
				new DownloadablePackageWrapper(  fileToCheck );

			if  ( fileType == NVSRAM )
			{
				returnVal = checkNVSRAMCompatibilities( wrapper );
			}
			else if (fileType == FIRMWARE)
			{
				returnVal = checkFirmwareCompatibilities( wrapper );
			}
			
		}
		catch ( FileNotDownloadableException e)
		{
			Trace.println( 16, fileToCheck.getPath() + " is not a Downloadble Package." );
		}
		catch ( FileNotFoundException f )
		{
			Trace.println( 16, "FileNotFoundException attempting to wrap " +
							    fileToCheck.getPath() );
			Trace.println( 16, "Exception message = " + f.getMessage() );
		}
		catch ( IOException g )
		{
			Trace.println( 16, "IOException attempting to wrap " +
							    fileToCheck.getName() );
			Trace.println( 16, "Exception message = " + g.getMessage() );
		}
		catch ( Exception h )
		{
			Trace.println( 16, "Unknown Exception " + fileToCheck.getPath() );
			Trace.println( 16, "Exception message = " + h.getMessage() );
		}
		return returnVal;
	}

	private int checkFirmwareCompatibilities( DownloadablePackageWrapper wrapper ) {
		int returnVal = FW_NOT_DOWNLOADABLE;
		
		if ( wrapper.containsFirmwareImage() ) {
			returnVal = FW_BOARD_TYPE_INCOMPATIBLE;
			if ( boardTypesAreSupported( wrapper.getCompatibleBoardTypes() ) ) {
				returnVal = FW_VERSION_INCOMPATIBLE;
				if ( isVersionCompatible( wrapper) ) {
					returnVal = FW_NO_MANAGEMENT_CLASS;
					if ( isManagementClassAvailable( wrapper.getManagementClassNames() ) ) {
						returnVal = FW_DACSTORE_INCOMPATIBLE;
						if (wrapper.isDacStoreLimited()) {
							int dacStoreLimit = wrapper.getDacStoreLimit();
							try {
								m_DStoreIncompatibleVols = m_Facade.getDStoreIncompatibleVols(  dacStoreLimit );
								
								if (m_DStoreIncompatibleVols.length == 0)
									returnVal = FW_COMPATIBLE;
							} catch (ManagementOperationFailedException e) {
								returnVal = FW_DSLIMIT_COMPATIBLITY_UNAVAILABLE;
							}
						}
						else
							returnVal = FW_COMPATIBLE;
					}
				}
			}
		}
		return returnVal;
	}

	private int checkNVSRAMCompatibilities( DownloadablePackageWrapper wrapper ) {
		int returnVal = FW_NOT_DOWNLOADABLE;
		
		if ( wrapper.containsNVSRAMImage() ) {
			if ( boardTypesAreSupported( wrapper.getCompatibleBoardTypes() ) )
				returnVal = FW_COMPATIBLE;
			else
				returnVal = FW_BOARD_TYPE_INCOMPATIBLE;
		}
		else
			returnVal = FW_NOT_DOWNLOADABLE;

		return returnVal;
	}
	
	/**
	* Two versions match if both exist, have the same length, and every
	* byte is either equal or a wildcard in one of the versions.
	*/
	private boolean doVersionsMatch(byte[] version1, byte[] version2) {
		final byte WILDCARD = (byte)255;

		boolean match = true;
		
		if ( (version1 == null) || (version2 == null) ) {
			match = false; // They don't both exist!
		}
		else
			// They both exist and they're both real arrays...
			if ( version1.length != version2.length ) {
				match = false;
			} else
				for ( int x = 0, length = version1.length; x < length; x++ )
					if ( version1[x] != version2[x] )
						if ( version1[x] != WILDCARD && version2[x] != WILDCARD ) {
							match = false;
							break;
						}
		return match;
	}
	
	public VolumeInfo[] getDacStoreIncompatibleVols() {
		return m_DStoreIncompatibleVols;
	}
	
	
	/**
	 * Returns true if the firmware version in the passed in Downloadable Package
	 * is older than the array's current version.  Only 4-byte versions whose first
	 * byte lies in 0..99 are compared, using the last digit of the first byte and
	 * then the second byte.
	 */
	private boolean isFirmwareDowngrade( DownloadablePackageWrapper wrapper )
	{
		byte[] fileFirmwareVersion = null;
		zaltevo.v0830api00.sam.jal.StorageArrayInfo storageArrayInfo = null;
		byte fileFirstByte = 0;
		byte currentFirstByte = 0;
		
		if ( wrapper != null )
			fileFirmwareVersion = wrapper.getFirmwareVersionAsBytes();

		if ( (fileFirmwareVersion == null) || (m_CurrentFirmwareVersion == null))
		{
			return false;
		}
		else if ( fileFirmwareVersion.length != m_CurrentFirmwareVersion.length)
		{
			return false;
		}
		else if (fileFirmwareVersion.length != 4)
		{
			return false;
		}

		if (fileFirmwareVersion[0] < (byte)0  || fileFirmwareVersion[0] > (byte)99)
			return false;

		if (m_CurrentFirmwareVersion[0] < (byte)0 || m_CurrentFirmwareVersion[0] > (byte)99)
			return false;

		fileFirstByte = (byte)(fileFirmwareVersion[0] % 10);
		currentFirstByte = (byte)(m_CurrentFirmwareVersion[0] % 10);

		if (fileFirstByte < currentFirstByte)
			return true;
		
		if (fileFirstByte == currentFirstByte)
			if (fileFirmwareVersion[1] < m_CurrentFirmwareVersion[1])
				return true;

		return false;
	}
	
	private boolean isManagementClassAvailable( String[] managementClassNames) {
		boolean available = false;
		for ( int x = 0, length = managementClassNames.length; x < length; x++ ) {
			try {
				Class.forName( managementClassNames[x] );
				available = true;
				break;
			}
			catch (ClassNotFoundException e) {
				// Try the next class name.
				Trace.println( 16, "ClassNotFoundException for = " + managementClassNames[x] );
			}
		}
		return available;
	}
	
	/**
	 * NOT A STATIC METHOD!!!
	 *
	 * Provided a (download) File object, it builds that object into a DownloadablePackageWrapper
	 * and if successful, compares the version therein to the version that was gathered from the
	 * storage array passed in at construction time.
	 *
	 * Returns true if the file is firmware, downgrading is not permitted and the version
	 * in the package is a downgrade; false otherwise.  Afterwards downgrading is reset to
	 * not permitted.
	 *
	 */
	public boolean isNotLegalFirmwareDowngrade( File fileToCheck, int fileType )
	{
		boolean returnValue = false;
		DownloadablePackageWrapper wrapper;

		try
		{
			 wrapper =
				new DownloadablePackageWrapper(  fileToCheck );

			if ( (fileType != FIRMWARE)  || SamUtilities.isDowngradeable() )
			{
				returnValue = false;
			}
			else if ( isFirmwareDowngrade( wrapper ) )
			{
				returnValue = true;
			}
			else
			{
				returnValue = false;
			}
		}
		catch ( FileNotDownloadableException e)
		{
			Trace.println( 16, fileToCheck.getPath() + " is not a Downloadble Package." );
		}
		catch ( FileNotFoundException f )
		{
			Trace.println( 16, "FileNotFoundException attempting to wrap " +
							    fileToCheck.getPath() );
			Trace.println( 16, "Exception message = " + f.getMessage() );
		}
		catch ( IOException g )
		{
			Trace.println( 16, "IOException attempting to wrap " +
							    fileToCheck.getName() );
			Trace.println( 16, "Exception message = " + g.getMessage() );
		}
		catch ( Exception h )
		{
			Trace.println( 16, "Unknown Exception " + fileToCheck.getPath() );
			Trace.println( 16, "Exception message = " + h.getMessage() );
		}

		SamUtilities.setDowngradeable("false");

		return returnValue;
	}

	/**
	* Checks to see if a download version is compatible.
	*/
	private boolean isVersionCompatible( DownloadablePackageWrapper wrapper) {
		zaltevo.v0830api00.symbol.CompatibleFirmware currentCompatibility = null;
		CompatibleFirmware firmware = null;
		byte[] filesFirmwareVersion = null;
		CompatibleFirmware[] forwardCompatibilities = wrapper.getFirmwareCompatibilities();
		int numCompatibilities = 0;
		boolean compatible = false;

		if ( forwardCompatibilities != null && m_CurrentFirmwareVersion != null ) {
			for ( int x = 0, numCompat = forwardCompatibilities.length; x < numCompat; x++ ) {
				CompatibleFirmware firmware1 = forwardCompatibilities[x];
				if ( doVersionsMatch( m_CurrentFirmwareVersion, firmware1.getFwVersion() ) ) {
					firmware = firmware1;
				}
			}
		}
		
		if ( firmware == null )
		{
			filesFirmwareVersion = wrapper.getFirmwareVersionAsBytes();
					
			if ( m_BackwardsCompatibilities != null && filesFirmwareVersion != null )
			{
				numCompatibilities = m_BackwardsCompatibilities.length;
			
				for ( int x = 0, numCompat = m_BackwardsCompatibilities.length; x < numCompat; x++ ) {
					CompatibleFirmware firmware1 = m_BackwardsCompatibilities[x];
					if (doVersionsMatch( filesFirmwareVersion, firmware1.getFwVersion() ) ) {
						firmware = firmware1;
					}
				}
			}
		}

		if ( firmware != null )
		{
			compatible = firmware.getCompatible();
		}
		
		return compatible;
	}
}
