package zaltevo.v0830api00.sam.mapping;

import zaltevo.v0830api00.sam.SamResource;

import java.text.NumberFormat;
import java.util.ResourceBundle;

import javax.swing.Icon;

/**
 *  The utility class to handle resource usage.
 */
class Resource extends SamResource
{
	//========================================================
	//	Data members
	//========================================================

	private static ResourceBundle m_Resource;
	
	//========================================================
	//	Construction
	//========================================================
	
	/**
	 *  The default constructor
	 */
	protected Resource()
	{
		//There are no implementation.  The class is just a utility class.
	}

	//========================================================
	//	Operations
	//========================================================

	/**
	 * Creates a string showing the capacity in gigabytes
	 * @param capacity The capacity in bytes
	 */
	public static String createCapacityString( float capacity )
	{
		//Local constants
		int maxSize = 3;
		
		//Change the capacity to gigabytes
		capacity /= 0x40000000;
		
		//Create the giga bytes label
		NumberFormat myNum = NumberFormat.getInstance();
		
		//Set the max/min digits
		myNum.setMaximumFractionDigits( maxSize );
		// 0x40000000 is 2^30 bytes. Fraction digits run from 0 to 3, so whole values print with no
		// decimals: 2147483648 bytes prints as "2" and 1610612736 bytes as "1.5", each followed by
		// the GIGA_BYTES text.
		myNum.setMinimumFractionDigits( 0 );
		// NumberFormat cuts integer digits beyond 10 from the high end. Separators follow the
		// default locale.
		myNum.setMaximumIntegerDigits( 10 );
		myNum.setMinimumIntegerDigits( 1 );
		
		StringBuffer buffer = new StringBuffer();
		
		buffer.append( myNum.format( capacity ) );
		buffer.append( getString( "GIGA_BYTES" ) );
		
		return buffer.toString();
	}

	/**
	 * Get a character from the resource bundle.
	 * @param keyString The string key.
	 * @return The character value.
	 */
	public static char getChar( String keyString )
	{
		//Check to see if there is not one already
		if( m_Resource == null ){
			// The bundle is loaded on the first call to any of the three getters and is then
			// shared by all of them.
			m_Resource = getResourceBundle( "mapping/MappingStrings" );
		}

		//Get the character
		return SamResource.getChar( keyString, m_Resource );
	}
	
	/**
	 * Get an icon from the resource bundle.
	 * @param keyString The string key.
	 * @return The icon.
	 */
	public static Icon getIcon( Class theClass, String keyString )
	{
		//Check to see if there is not one already
		if( m_Resource == null ){
			m_Resource = getResourceBundle( "mapping/MappingStrings" );
		}

		//Get the icon
		return SamResource.getIcon( theClass, keyString, m_Resource );
	}
	
	/**
	 * Get a string from the resource bundle.
	 * @param keyString The string key.
	 * @return The string.
	 */
	public static String getString( String keyString )
	{
		//Check to see if there is not one already
		if( m_Resource == null ){
			m_Resource = getResourceBundle( "mapping/MappingStrings" );
		}

		//Get the string
		return SamResource.getString( keyString, m_Resource );
	}
}

// End of file
