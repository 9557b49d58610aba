package zaltevo.pmlauncher;

import zaltevo.trace.Trace;

import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The resources needed to represent the startup messages.
 */
public class PMLauncherResource
{
    /**
     * Loaded lazily on the first getString call. Access is not synchronized.
     */
    private static ResourceBundle m_Resource = null;
    private static final String RESOURCE_FILE = "PMLauncherStrings";
    private static final String RESOURCE_DIR = "zaltevo/pmlauncher/";
    
    /**
     * PMLauncherResource constructor.
     */
    protected PMLauncherResource()
    {
    }

    /**
     * Returns the message Corresponding to the give key.
     * @param keyString Identifies the resource to be fetched.
     * @return a String object when successful load the givin key or "" if not.  (note: not null)
     */
    public static String getString(String keyString)
    {
        String outString;

        if (m_Resource == null)
        {
            String bundleName = RESOURCE_DIR + RESOURCE_FILE;
            try
            {
                m_Resource = ResourceBundle.getBundle(bundleName, new Locale("", "", ""));
            }
            catch (MissingResourceException re)
            {
                // Left null, so the next call tries the load again.
                m_Resource = null;
                Trace.println(46,
                    "getString(): getBundle unable to load resource file " + bundleName);
            } 
        }
        if (m_Resource == null)
        {
            // A missing bundle or key yields "" rather than null, so callers never need a null
            // check.
            outString = "";
        }
        else
        {
            try
            {
                outString = m_Resource.getString(keyString);
            }
            catch (MissingResourceException re)
            {
                outString = "";

                Trace.printf(46, "Missing resource exception for key = \"%s\"\n",
                    keyString);
                Trace.printStackTrace(46, re);
            } 
        }
        return outString;
    }    
}
