/*
 * Looks up strings in the "pm/PMStrings" resource bundle, which is loaded on first use through
 * SalsaResource and cached in a static field that both getters share. getString returns the value,
 * or an empty string when the bundle cannot be loaded or the key is missing. getChar returns the
 * value's first character, or char 0 in those cases.
 */
package zaltevo.dmv.pm;

import zaltevo.dmv.SalsaResource;
import zaltevo.trace.Trace;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class PMResource
{
    /**
     * Stays null while loading fails, so each later call retries the load.
     */
    private static ResourceBundle m_Resource = null;

    private static final String RESOURCE_CLASS = "pm/PMStrings";

    private PMResource()    {
    }

    public static char getChar(String keyString)
    {
        char outChar = 0;
        String outString;

        if (m_Resource == null)
        {
            m_Resource = SalsaResource.getResourceBundle(RESOURCE_CLASS);
            if (m_Resource == null)
            {
                return outChar;
            }
        }

        try {
            outString = m_Resource.getString(keyString);
            // An empty value keeps outChar at 0 rather than calling charAt(0), which would throw.
            if (outString.length() > 0)
                outChar = outString.charAt(0);
        } catch(MissingResourceException e) {
            Trace.printf(46, "%s\t%s\n",
                    "Caught a missing resource exception: ", keyString);
        }

        return outChar;
    }

    public static String getString(String keyString)
    {
        String outString = "";

        if (m_Resource == null)
        {
            m_Resource = SalsaResource.getResourceBundle(RESOURCE_CLASS);
            if (m_Resource == null)
            {
                return outString;
            }
        }

        try {
            outString = m_Resource.getString(keyString);
        } catch(MissingResourceException e) {
            Trace.printf(46, "%s\t%s\n",
                    "Caught a missing resource exception!", keyString);
        }

        return outString;
    }
}
