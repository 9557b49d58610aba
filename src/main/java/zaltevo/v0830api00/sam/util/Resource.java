package zaltevo.v0830api00.sam.util;

import zaltevo.v0830api00.sam.SamResource;

import java.util.ResourceBundle;

import javax.swing.Icon;

/**
 * Looks up strings, chars and icons from the util/UtilStrings bundle, which is loaded the first
 * time any of these getters is called.
 */
class Resource extends zaltevo.v0830api00.sam.SamResource {
/**
 * Hides the default zero-argument constructor.
 */
protected Resource() {
	super();
}

/**
 * Uses the caller's Class object to load and retrieve an Icon corresponding to a
 * resource identified by the specified key value.
 *
 *	@param	caller	The caller's Class (used to load the Icon).
 *	@param	keyStr	The key under which an image identifier is mapped in a resource file.
 *	@return	The Icon object.
 */
public static Icon getIcon(Class caller, String keyStr) {
	if (m_Resource == null) {
		m_Resource	= getResourceBundle("util/UtilStrings");
	}
	// Delegates to the SamResource overload that takes the bundle explicitly.
	return getIcon(caller, keyStr, m_Resource);
}

/**
 * Shared by all three getters. Whichever getter runs first loads the bundle, and later calls reuse
 * it.
 */
private static ResourceBundle m_Resource = null;


public static char getChar(String key)
{
	if (m_Resource == null)
	{
		m_Resource = getResourceBundle("util/UtilStrings");
	}
    
	return getChar(key, m_Resource);
}

/**
 * Retrieves the resource string mapped under the specified key from the
 * util/UtilStrings ResourceBundle, loading the bundle on first use.
 *
 *	@param	key	The key under which the string is mapped.
 *	@return		The string mapped to the key.
 */
public static String getString(String key)
{
	if (m_Resource == null)
	{
		m_Resource = getResourceBundle("util/UtilStrings");
	}
     
	return getString(key, m_Resource);
}

}
