package zaltevo.v0830api00.sam.featurebroker.statecapture;

import zaltevo.v0830api00.sam.SamResource;

import java.util.ResourceBundle;

import javax.swing.Icon;

/**
 * Resource utility for retrieving values from the Resource strings for all
 * dialogs related to the managing the state capture of a storage array.
 */
public class Resource extends SamResource
{

    //////////////////////
    // Static Variables //
    //////////////////////
    private static ResourceBundle m_Resource = null;

    //////////////////////
    // Static Constants //
    //////////////////////
    private static final String LOCATION = "featurebroker/statecapture/StateCaptureStrings";

    /**
     * Only static getters are used; the protected constructor still allows subclassing.
     */
    protected Resource()
    {
    }

    // Public methods
    public static char getChar(String KeyString)
    {
        // Loads the state capture bundle on first use of any getter and keeps it for the rest of
        // the run.
        if (m_Resource == null) m_Resource = SamResource.getResourceBundle(LOCATION);
        return SamResource.getChar (KeyString, m_Resource);
    } // end of getChar()


    public static Icon getIcon(Class theClass, String keyString)
    {
        if (m_Resource == null) m_Resource = SamResource.getResourceBundle(LOCATION);
        return SamResource.getIcon(theClass, keyString, m_Resource);

    } // end of getIcon()


    public static String getString (String keyString)
    {
        if (m_Resource == null) m_Resource = SamResource.getResourceBundle(LOCATION);
        return SamResource.getString(keyString, m_Resource);
    } // end of getString()

} // end of Resource class
