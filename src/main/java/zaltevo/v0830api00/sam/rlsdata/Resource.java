package zaltevo.v0830api00.sam.rlsdata;

import zaltevo.v0830api00.sam.SamResource;

import java.util.ResourceBundle;

/**
 * Reads the strings and mnemonics of the read link status dialog from the rlsdata/RLSDataStrings
 * bundle, loaded on first use.
 */
class Resource extends SamResource
{
	protected Resource()
	{
	}

	private static ResourceBundle m_Resource;

	public static char getChar(String key)
	{
		if (m_Resource == null) m_Resource = getResourceBundle("rlsdata/RLSDataStrings");

		return SamResource.getChar(key, m_Resource);
	}

	public static String getString(String key)
	{
		if (m_Resource == null) m_Resource = getResourceBundle("rlsdata/RLSDataStrings");

		return SamResource.getString(key, m_Resource);
	}
}
