package zaltevo.logger;

import zaltevo.trace.Trace;

import java.net.URL;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** 
 *
 * Accesses string resources
 *
 */
public class LoggerResource  
{  
    /**
     * Loaded by the first getChar or getString call and reused afterwards.
     */
    private static ResourceBundle m_Resource = null;
    private static LoggerResource m_LoggerClass = null;
    
    private static final String RESOURCE_CLASS = "LoggerStrings";
    private static final String RESOURCE_DIR = "zaltevo/logger/";
    protected LoggerResource() {}

    /**
     * returns char which corresponds to the string key
     * @param keyString string key
     * @return The character equivalent of the string
     */
    public static char getChar (String keyString)
    {
        // Returned for a missing key or an empty value; the exception is traced with its stack.
        char outChar = '\0';
        String outString;

        if (m_Resource == null) 
        {
            m_Resource = getResourceBundle (RESOURCE_CLASS);
        }
    
    try 
    {
        outString = m_Resource.getString(keyString); 
    
        if (outString.length() > 0) 
        {
            outChar = outString.charAt(0);
        }
    }
    catch (MissingResourceException e) 
    {
        Trace.printf(47, "Missing resource exception for key = \"%s\"\n", keyString);
        Trace.printStackTrace(47, e);
    }
        return outChar;
    }

    /**
     * Finds the most locale specific resource file available for the
     * given class name and loads it as a resource bundle.
     * @param className base name of the resource class
     * @return the resource bundle, or null if it could not be loaded
     */
    public static ResourceBundle getResourceBundle(String className)
    {
        /* determine the filename */
        URL resourceHolder = null;
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        String country = locale.getCountry();
        String variant = locale.getVariant();
        String resourceFile = className;
        ResourceBundle resourceBundle = null;
        /* instance used to look up the resource files */
        m_LoggerClass = new LoggerResource();
        // The variant is added only with a country, and the country only with a language, giving
        // names such as LoggerStrings_en_US.
        if (language.length() > 0)
        {
            resourceFile += "_" + language;
            if (country.length() > 0)
            {
                resourceFile += "_" + country;
                if (variant.length() > 0)
                {
                    resourceFile += "_" + variant;
                }
            }
        }
        while (true)
        {
            resourceFile += ".class";
            Trace.println(47, "getResourceBundle: Trying to find resource file " + resourceFile);
            // Returns null if we cannot find a resource containing the name "resourceFile".
            resourceHolder = m_LoggerClass.getClass().getResource(resourceFile);
            if (resourceHolder != null)
            {
                //found everything
                Trace.println(47, "getResourceBundle: Found resource file " + resourceFile + ". Getting resource bundle.");
                break;
            }
            //Couldn't find that locale.  build another name
            Trace.println(47, "getResourceBundle: Resource file " + resourceFile + " was not found");
            // Drops the last suffix together with ".class": LoggerStrings_en_US.class becomes
            // LoggerStrings_en, which the next pass tries as LoggerStrings_en.class.
            int delimiterIndex = resourceFile.lastIndexOf("_");
    
            if (delimiterIndex != -1)
                resourceFile = resourceFile.substring(0,delimiterIndex);
            // Reaching the bare base name stops the search without probing it, and the base name
            // is then loaded below.
            if (resourceFile.compareTo(className) == 0 || delimiterIndex == -1)
            {
                // we tried everything, leave it all as default
                Trace.println(47, "getResourceBundle: Unable to find any locale specific resource files. Loading the default.");
                break;
            }
            resourceFile = resourceFile.substring (0,delimiterIndex);
        }
        // Get the file name without the .class extension that was used for resourceHolder
        int delimiterIndex = resourceFile.lastIndexOf(".class");
        if (delimiterIndex != -1)
        {
            resourceFile = resourceFile.substring(0,delimiterIndex);
        }
        String bundleName = RESOURCE_DIR + resourceFile;
        // The bundle name already carries the locale suffix, so load it with the root locale
        Trace.println(47, "getResourceBundle: Loading resource bundle "+bundleName);
        try 
        {
            resourceBundle = ResourceBundle.getBundle(bundleName, new Locale ("", "", ""));
        }
        catch (MissingResourceException e) 
        {
            //we didn't find it.  return null
            resourceBundle = null;
            Trace.println(47, "getResourceBundle: Unable to load resource file " + bundleName);
        }
        return resourceBundle;
    }


    /**
     * Gets a string from the logger string file.
     * @param  keyString The key into the string file.
     * @return String returned from the string file.
     */
    public static String 
    getString(String keyString)
    {
        String outString;
        if (m_Resource == null) 
        {
            m_Resource = getResourceBundle (RESOURCE_CLASS);
        }
        if (m_Resource == null)
        {
            return new String("");
        }
        try 
        {
            outString = m_Resource.getString(keyString);
        }
        catch (MissingResourceException e) 
        {
            // A missing key gives an empty string; the exception and its stack are traced.
            outString = new String("");
            Trace.printf(47, "Missing resource exception for key = \"%s\"\n", keyString);
            Trace.printStackTrace(47, e);
        }
        
        return outString;
    } 
}
