/*
 * Looks up characters, icons and strings in the volume resource bundle by handing each key to
 * SamResource together with that bundle. The bundle is loaded on the first call to any getter and
 * kept in one static field that all three getters share.
 */
package zaltevo.v0830api00.sam.volume;

import zaltevo.v0830api00.sam.SamResource;

import java.util.ResourceBundle;

import javax.swing.Icon;

/**
 * This is a wrapper that looks up strings, characters and icons
 * from the volume ResourceBundle.
 */
class Resource extends SamResource
{

	private static ResourceBundle m_Resource;
	private static final String VOLUME_RESOURCE_BUNDLE = new String("volume/VolumeStrings");
	protected Resource()
	{	
	}	

	public static char getChar(String keyString)
	{
		// Each getter repeats this check, so whichever getter runs first loads the bundle for the
		// others.
		if (m_Resource == null)
		{
			m_Resource = SamResource.getResourceBundle(VOLUME_RESOURCE_BUNDLE);
		}

			return SamResource.getChar(keyString, m_Resource);
	}

	public static Icon getIcon(Class requestingClass, String keyString)
	{
		if (m_Resource == null)
		{
			m_Resource = SamResource.getResourceBundle(VOLUME_RESOURCE_BUNDLE);
		}

			return SamResource.getIcon(requestingClass, keyString, m_Resource);
	}

	public static String getString(String keyString)
	{
		if (m_Resource == null)
		{
			m_Resource = SamResource.getResourceBundle(VOLUME_RESOURCE_BUNDLE);
		}

		return SamResource.getString(keyString, m_Resource);
	}
}
