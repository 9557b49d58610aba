package zaltevo.v0830api00.sam.controllerdownload;

import zaltevo.v0830api00.sam.SamResource;

import java.util.ResourceBundle;

import javax.swing.Icon;

/**
  * A wrapper around ResourceBundle that provides specific methods for
  * getting strings from the resource without casting.
  */

class Resource extends SamResource
{
	// our private, default constructor. It is never called and that is the point
	protected Resource ()
	{
	}

	/**
	 * Loaded on the first call to any getter and then reused for the life of the class.
	 */
	private static ResourceBundle m_Resource;

	/**
	 * All three getters read keys from controllerdownload/CDMStrings and hand the lookup to
	 * SamResource, so what happens on a missing key is decided there.
	 */
	public static char getChar (String key)
	{
		// if this is the first time this method has been called then load the resource bundle
		if (m_Resource == null) m_Resource = getResourceBundle("controllerdownload/CDMStrings");

		// Call the SamResource method to return the result
		return SamResource.getChar (key, m_Resource);
	}

	public static Icon getIcon (Class requestingClass, String key)
	{
		// if this is the first time this method has been called then load the resource bundle
		if (m_Resource == null) m_Resource = getResourceBundle("controllerdownload/CDMStrings");

		// Call the SamResource method to return the result
		return SamResource.getIcon (requestingClass, key, m_Resource);
	}

	public static String getString (String key)
	{
		// if this is the first time this method has been called then load the resource bundle
		if (m_Resource == null) m_Resource = getResourceBundle("controllerdownload/CDMStrings");

		// Call the SamResource method to return the result
		return SamResource.getString (key, m_Resource);
	}
}
