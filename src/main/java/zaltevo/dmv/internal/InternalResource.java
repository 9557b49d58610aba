/*
 * Looks up localized strings and single characters by key in one resource bundle, held in a static
 * field that every caller shares. The bundle is fetched from SalsaResource on the first lookup and
 * then kept. If that fetch gives null, the lookup returns a default and the next call tries again.
 * Edge.updateStates reads its data store error messages through getString.
 */
package zaltevo.dmv.internal;

import zaltevo.dmv.SalsaResource;
import zaltevo.trace.Trace;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/* Access to the internal string resources.
	Callers use the static method getChar or getString; the bundle
	is loaded lazily on first use.
*/
public class InternalResource
{
    private static ResourceBundle m_Resource = null;

    private static final String RESOURCE_CLASS = "internal/InternalStrings";

    /**
     * Protected and empty: there is no state per instance, and all access goes through the static
     * methods.
     */
    protected  InternalResource()
    {
    }

    public  static char getChar(String keyString)
    {
        char outChar = '\0';
        String outString = ""; 

        if(m_Resource == null)
        {
            m_Resource = SalsaResource.getResourceBundle(RESOURCE_CLASS);

            if(m_Resource == null)
            {
                return outChar;
            }
        }

        try
        {
            outString = m_Resource.getString(keyString);   

            // An empty value gives back '\0', the same result as a missing key or a missing
            // bundle.
            if(outString.length() > 0)
            {
                outChar = outString.charAt(0);
            }
        }
        catch(MissingResourceException e)
        {
            Trace.printf(19,  "%s\t%s\n","Caught a missing resource exception: ", keyString);
        }

        return outChar;
    }

    public static String getString(String keyString)
    {
        String outString = "";

        if(m_Resource == null)
        {
            m_Resource = SalsaResource.getResourceBundle(RESOURCE_CLASS);

            if(m_Resource == null)
            {
                return outString;
            }
        }

        try
        {
            outString = m_Resource.getString(keyString);
        }
        catch(MissingResourceException e)
        {
            Trace.printf(19, "%s\t%s\n","Caught a missing resource exception!", keyString);
        }
        return outString;
    }
}
