package zaltevo.dmv.scriptframe;

import zaltevo.dmv.SalsaResource;
import zaltevo.trace.Trace;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/*************************************************************************
* Resource
*
/*************************************************************************/
public class Resource extends SalsaResource
{
    // Static member variables
    private static ResourceBundle m_Resource; 

    /********************************************************************
    * Default body to prevent instantiation
    ********************************************************************/
    protected Resource() {}

    /**
     * Returns the first character of the looked-up string. It returns 0 when the key is missing or
     * its value is empty.
     */
    public static char getChar(String keyString)
    {
        // Make one char have something so that compiler doesn't complain about not initialzed char
        char outChar = 0;
        String outString;
        
        // The bundle is loaded on first use and then shared with getString.
        if (m_Resource == null)
        {
            // Get resource file
            m_Resource = getResourceBundle("scriptframe/ScriptStrings");
        }

        try
        {
            // Look up resource in script resource file
            outString = m_Resource.getString(keyString);

            if (outString.length() > 0)
            {
                // Return the first chacter of the string
                outChar = outString.charAt(0);
            }
        }
        catch (MissingResourceException e)
        {
            // A missing key is logged only when trace level 15 is on. The caller still gets 0.
            if(Trace.isTracing(15))
                Trace.println(15, new StringBuffer("Caught a missing resource exception!").append(keyString).toString());
        }

        return outChar;
    }

    // Same as getString
    public static String getGlobalString(String keyString)
    {
	// This resolves to this class's getString, so the lookup goes to the script bundle.
	return getString(keyString);
    }	

    /********************************************************************
    * getString
    * @param keyString is the name of the resource for the desired string
    * @return outString is the string requested
    * 
    ********************************************************************/
    public static String getString(String keyString)
    {
        // A missing key gives an empty string rather than null, so callers can use the result
        // directly.
        String outString = null;

        if (m_Resource == null)
        {
            // Get resource file
            m_Resource = getResourceBundle("scriptframe/ScriptStrings");
        }

        try
        {
            // Look up resource in script resource file
            outString = m_Resource.getString(keyString);
        }
        catch (MissingResourceException e)
        {
            outString = new String("");
            // The key is traced only at level 15. The empty string is returned either way.
            if(Trace.isTracing(15))
                Trace.println(15, new StringBuffer("Caught a missing resource exception!").append(keyString).toString());
        }

        return outString;
    }
}
