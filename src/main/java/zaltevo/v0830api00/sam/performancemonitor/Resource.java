package zaltevo.v0830api00.sam.performancemonitor;

import zaltevo.v0830api00.sam.SamResource;

import java.util.ResourceBundle;

import javax.swing.Icon;

/**
 * Performance Monitor lookups resolve against the PerfMonStrings bundle through the SamResource
 * helpers.
 */
class Resource extends SamResource
{

    /**
     * Loaded by whichever getter runs first, then shared by all three getters.
     */
    private static ResourceBundle m_Resource;

    /**
     * Protected default constructor.
     */
    protected Resource()
    {
    }

    /**
     * Gets a character from the resource bundle.
     *
     * @param keyString The key whose value is a single character.
     * @returns The single character value of the key.
     */
    public static char getChar(String keyString)
    {
        if (m_Resource == null)
        {
            m_Resource = SamResource.getResourceBundle("performancemonitor/PerfMonStrings");
        }
        return SamResource.getChar(keyString, m_Resource);
    }

    /**
     * Gets the icon named by the resource bundle.
     *
     * @param keyString The key whose value names the icon.
     * @returns The icon associated with the key.
     */
    public static Icon getIcon(Class requestingClass, String keyString)
    {
        if (m_Resource == null)
        {
            m_Resource = SamResource.getResourceBundle("performancemonitor/PerfMonStrings");
        }

        return SamResource.getIcon(requestingClass, keyString, m_Resource);
    }

    /**
     * Gets the specified string from the resource bundle.
     *
     * @param keyString   A unique identifier in the resource bundle.
     * @returns The string value for the key.
     */
    public static String getString(String keyString)
    {
        if (m_Resource == null)
        {
            m_Resource = SamResource.getResourceBundle("performancemonitor/PerfMonStrings");
        }

        return SamResource.getString(keyString, m_Resource);
    }
}
