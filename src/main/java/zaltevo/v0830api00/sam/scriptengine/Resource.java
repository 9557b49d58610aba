package zaltevo.v0830api00.sam.scriptengine;

import zaltevo.v0830api00.sam.SamResource;

import java.util.ResourceBundle;

/**
 * A repository for internationalized messages.
 *
 */
class Resource extends SamResource
{
	/**
	 * The bundle is loaded on first lookup and then shared by every caller of getChar and
	 * getString.
	 */
	private static ResourceBundle m_Resource;

	/**
	 * Constructs a new Resource object.
	 */
	protected Resource()
	{
	}

	/**
	 * Retrieves the character associated with the supplied key.
	 *
	 * @param keyString the key String to retrieve from the ResourceBundle
	 *
	 * @return the desired character
	 */
	public static char getChar(String keyString)
	{
		if (m_Resource == null)
		{
			// Both lookups use the same bundle name, so whichever method runs first loads it for
			// both.
			m_Resource = SamResource.getResourceBundle("scriptengine/ScriptEngineStrings");
		}

		return SamResource.getChar(keyString, m_Resource);
	}

	/**
	 * Retrieves the String associated with the supplied key.
	 *
	 * @param keyString the key String to retrieve from the ResourceBundle
	 *
	 * @return the desired String
	 */
	public static String getString(String keyString)
	{
		if (m_Resource == null)
		{
			m_Resource = SamResource.getResourceBundle("scriptengine/ScriptEngineStrings");
		}

		return SamResource.getString(keyString, m_Resource);
	}
}
