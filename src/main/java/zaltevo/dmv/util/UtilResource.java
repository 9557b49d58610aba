package zaltevo.dmv.util;

import zaltevo.dmv.SalsaResource;
import zaltevo.trace.Trace;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/** 
 * The utility resource gets the resources needed to run the utility
 * functions.
 *
 */
public class UtilResource  
{  
  /**
   * Loaded on first use. It stays null if loading fails, so each later call tries again.
   */
  private static ResourceBundle m_Resource = null;

  private static final String RESOURCE_CLASS = "util/UtilStrings";

  protected UtilResource() {}

  /**
   * gets a character corresponding to given key string from resource
   * @param "keyString" - the key string
   * @return "char" - character corresponding to given key string
   */
  public static char getChar (String keyString)
  {
    // Returned when the bundle cannot be loaded, the key is missing or its value is empty.
    char outChar = '\0';
    String outString;
    if (m_Resource == null) 
    {
        m_Resource = SalsaResource.getResourceBundle(RESOURCE_CLASS);
	if (m_Resource == null) 
        {
	    return outChar;
	}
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
        Trace.printf(19, "%s\t%s\n", "Caught a missing resource exception: ", keyString);
    }
    return outChar;
  }
  /**
   * Gets a string from the utility resource string bundle
   * @param "keyString" - representing string in a resource 
   */
  public static String getString(String keyString)
  {
    // Returned when the bundle cannot be loaded or the key is missing; a missing key is only
    // traced.
    String outString = "";
    if (m_Resource == null) 
    {
        m_Resource = SalsaResource.getResourceBundle(RESOURCE_CLASS);
	if (m_Resource == null) 
        {
            return outString; 
	}
    }
    try 
    {
        outString = m_Resource.getString(keyString);
    }
    catch (MissingResourceException e) 
    {
        Trace.printf(19, "%s\t%s\n", "Caught a missing resource exception!", keyString);
    }
    return outString;
   } 
}
