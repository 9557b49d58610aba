package zaltevo.cli;

import java.net.URL;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

    /**
     * Static helper that locates the CLI string bundle. The protected constructor exists only so
     * getResourceBundle has an instance for getClass().getResource.
     */
    public class CLIResource
    {
	private static ResourceBundle m_Resource   = null;
	private static CLIResource    m_CLIClass   = null;
	private static final String   RESOURCE_NAME = "CLIStrings";

	// to disable instantiation of this object
	protected CLIResource()
	{
	}

	/*
	 * class to load the properties file
	 *
	 * First try to get the specific resource attached to this class path.
	 * If this does not work, do a search for one of the default ResourceBundle localities.
	 *
	 *
	 */
	public static ResourceBundle getResourceBundle ( String className )
	{
		// Builds the most specific locale-suffixed bundle name that exists as a class, then loads
		// it by that name. Returns null when no bundle can be loaded.
		URL  resourceHolder    = null;
		Locale locale          = Locale.getDefault();
		String language        = locale.getLanguage();
		String country         = locale.getCountry();
		String variant         = locale.getVariant();
		String resourceFile    = className;
		String bundleName      = null;
		int    delimiterIndex  = 0;
		ResourceBundle resourceBundle = null;

		// need to have the m_CLIClass in order to do a getResource to find out if a
		// resource actually exists and hence get the correct extension of the resource
		//
		m_CLIClass = new CLIResource();
		
		// every ResourceBundle has a Locale.default resource bundle, so it is not necessary to
 		// check if the same language, country variant resource bundle exists.
		//
		if ( language. length () > 0 )
		    {
			// do an extension of the resource bundle name to include the language type
			//
			resourceFile = resourceFile + "_" + language;

			if ( country. length () > 0 )
			{
				// do an extension of the resource bundle name to include the country type
				//
				resourceFile = resourceFile + "_" + country;

				if ( variant. length () > 0 )
					// do an extension of the resource bundle name to include the vaiant type
					//
					resourceFile = resourceFile + "_" + variant;
			}
		    }

		// Each failed lookup drops the last locale suffix. With locale en_US and no
		// CLIStrings_en_US.class, the next pass tries CLIStrings_en.class. If that is also
		// missing, the name drops back to CLIStrings and the loop stops.
		do
		{
			resourceFile   = resourceFile + ".class";
			// The relative name resolves against the zaltevo/cli package, so only class-based
			// bundles count as found.
			resourceHolder   = m_CLIClass. getClass (). getResource ( resourceFile );
			if ( resourceHolder != null )
				break;
			else
			{
				// the resource does not exist.
				// so switch the name and try again. i.e. strip
				// out the locale variable and try again until 1)
				//
				// (1) -- a) there are no more locales
				//        b) the default locale has been reached -- go back to the original
				//        c) there are no more locales
				//
				delimiterIndex = resourceFile. lastIndexOf ( "_" );
				if ( delimiterIndex == -1 )
					break;
				resourceFile  = resourceFile. substring ( 0, delimiterIndex );

				// if the default locale has been reached -- i.e. all locale parts have been stripped
				// then go back to the original .class file within the jar
				//
				if ( resourceFile. compareTo ( className ) == 0 )
					break;

				if ( delimiterIndex == -1 )
					break;
				else
					resourceFile  = resourceFile. substring ( 0, delimiterIndex );
			}
		}
		while ( true );

		// A found name still carries ".class", which must not be part of the bundle name.
		delimiterIndex = resourceFile. lastIndexOf (  ".class" );

		if ( delimiterIndex != -1 )
			resourceFile  = resourceFile. substring ( 0, delimiterIndex );

		bundleName     = "zaltevo.cli." + resourceFile;
		try
			{
			// The locale parts are already in the name, so the root locale is passed to avoid
			// adding another suffix.
			resourceBundle = ResourceBundle. getBundle ( bundleName, new Locale ( "", "", "" ));
			}
		catch ( MissingResourceException e)
			{
			resourceBundle = null;
			}


		return resourceBundle;
	}

	public static String getString ( String keyString )
	{
		String    outString  = null;
				
		// The bundle is loaded on first use and cached for later calls.
		if ( m_Resource == null )
			m_Resource = getResourceBundle ( "CLIStrings" );

		if ( m_Resource == null )
			return new String ( "" );

		try
		{
			// we want to reach the default if there is a problem loading the string.
			//
			outString = m_Resource. getString ( keyString );
		}
		catch ( MissingResourceException e)
		{
			// A missing key yields an empty string instead of an exception.
			outString = new String ( "" );
		}

		return outString;
			
	}
}
