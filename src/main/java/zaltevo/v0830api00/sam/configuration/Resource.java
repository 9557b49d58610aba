package zaltevo.v0830api00.sam.configuration;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.util.WorkaroundImageIcon;

import java.net.URL;
import java.text.NumberFormat;
import java.util.ResourceBundle;

import javax.swing.Icon;

class Resource extends SamResource
{	
	private static String RESOURCE_FILE  = "configuration/ConfigStrings";
	private static String IMAGE_DIR      = "images/";
	private static ResourceBundle m_Resource;

	/** Statics Only */
	protected Resource(){};

	/**
	 * Used to create a formatted string in gigs from a value in bytes.
	 *
	 * @param SIZE_IN_BYTES The size in bytes to format as a gig string.
	 *
	 * @return The formatted string. 
	 */
	public static String createCapacityString( float SIZE_IN_BYTES )
	{
		float unit = 0;
		// 2^30 = 1,073,741,824. This fits in an int before the conversion to float.
		float giUnits = 1024 * 1024 * 1024;

		// 1,610,612,736 bytes / 2^30 = 1.5, which gives "1.5" followed by the GIGA_BYTES text. A
		// float carries about 7 significant digits, so very large sizes are rounded.
		unit = SIZE_IN_BYTES / giUnits;

		NumberFormat myNum = NumberFormat.getInstance();
		// At most 3 decimals and at least one integer digit, so 0.5 GiB prints as "0.5" and 2 GiB
		// as "2".
		myNum.setMaximumFractionDigits( 3 );
		myNum.setMinimumFractionDigits( 0 );
		myNum.setMaximumIntegerDigits( 10 );
		myNum.setMinimumIntegerDigits( 1 );

		return myNum.format(unit) + getString( "GIGA_BYTES" );
	}

	/**  
	 * Gets character resource from ResourceBundle.
	 * @param keyString  Key string.
	 * @return char from ResourceBundle.
	 */
	public static char getChar(String keyString)
	{
		// The bundle is loaded on first use by whichever accessor runs first, then shared by all
		// of them.
		if (m_Resource == null)
		{
			// read all strings
			m_Resource = SamResource.getResourceBundle( RESOURCE_FILE);
		}
		return SamResource.getChar( keyString, m_Resource);
	} //getChar

	/**  
	 * Gets icon resource from ResourceBundle.
	 * @param theClass The class (used to get the correct class loader)
	 * @param keyString  Key string.
	 * @return Icon from ResourceBundle.
	 */
	public static Icon getIcon(Class theClass, String keyString)
	{
		Icon theIcon = null;

		if (m_Resource == null)
		{
			// read all strings
			m_Resource = SamResource.getResourceBundle( RESOURCE_FILE);
		}

		// An empty value means no icon is configured for the key, and null is returned.
		String tmpString = SamResource.getString( keyString, m_Resource);

		// not all icons are initialized. just skip it
		if (tmpString.length () > 0)
		{
			URL theURL = theClass.getResource( IMAGE_DIR + tmpString);
			if (theURL == null)
			{
				Trace.println(8, "Call to getIcon() returned a null URL for" +
				keyString);
			}
			else
			{
				theIcon = new WorkaroundImageIcon( theURL);
			}
		}
		// Null when the key has no image or the file is not found next to theClass; callers must
		// handle that.
		return theIcon;
	} //getIcon

	/**  
	 * Gets String resource from ResourceBundle.
	 * @param keyString  Key string.
	 * @return String from ResourceBundle.
	 */
	public static String getString(String keyString)
	{
		if (m_Resource == null)
		{
			// read all strings
			m_Resource = SamResource.getResourceBundle( RESOURCE_FILE);
		}
		return SamResource.getString( keyString, m_Resource);
	} //getString
}
