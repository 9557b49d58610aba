package zaltevo.v0830api00.sam.featurebroker.resetcontroller;

import zaltevo.v0830api00.sam.SamResource;

import java.util.ResourceBundle;

import javax.swing.Icon;

/**
 * Resource utility for retrieving values from the Resource strings for all
 * dialogs related to resetting a controller of a storage array.
 */

class Resource extends SamResource
{
    //////////////////////
    // Static Constants //
    //////////////////////

    // Bundle name for the display label strings.
    private static final String RESET_CONTROLLER_RESOURCE =
                                    "featurebroker/resetcontroller/ResetController";

    //////////////////////
    // Static Variables //
    //////////////////////
    private static ResourceBundle m_Resource = null;

    /**
     * Only static getters are used; the protected constructor still allows subclassing.
     */
    protected Resource()
    {
    }

    // Public methods
    public static char getChar(String KeyString)
    {
        // The bundle is loaded on the first call to any of the three getters and cached for all
        // later ones.
        if (m_Resource == null)
        {
            m_Resource = SamResource.getResourceBundle(RESET_CONTROLLER_RESOURCE);
        }
        // Lookup and the handling of a missing key are left to SamResource, using this package's
        // bundle.
        return SamResource.getChar (KeyString, m_Resource);
    } // end of getChar()


    public static Icon getIcon(Class theClass, String keyString)
    {
        if (m_Resource == null)
        {
            m_Resource = SamResource.getResourceBundle(RESET_CONTROLLER_RESOURCE);
        }
        return SamResource.getIcon(theClass, keyString, m_Resource);

    } // end of getIcon()


    public static String getString (String keyString)
    {
        if (m_Resource == null)
        {
            m_Resource = SamResource.getResourceBundle(RESET_CONTROLLER_RESOURCE);
        }
        return SamResource.getString(keyString, m_Resource);
    } // end of getString()

} // end of Resource class
