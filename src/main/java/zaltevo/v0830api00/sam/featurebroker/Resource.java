package zaltevo.v0830api00.sam.featurebroker;

import zaltevo.v0830api00.sam.SamResource;

import java.util.ResourceBundle;

import javax.swing.Icon;

/**
 * A class used to retrieve resources from SAM.
 *
 *
 */
class Resource extends SamResource {

    /**
     * Constructor. This class should never be instantiated.
     */
    protected Resource(){}

    /**
     * Used to get chars that reside in the SAM resource bundle.
     *
     * @param key is the key used to find the correct char in the resource
     * bundle
     * @return the char that corresponds with the key. If the resource bundle
     * has not been created yet, it will be created.
     */
    public static char getChar(String key) {
        
        // The bundle is loaded on the first lookup by any of the three getters and reused
        // afterwards.
        if (m_Resource == null) {
            m_Resource = SamResource.getResourceBundle("featurebroker/FeatureBrokerStrings"); // $NON-NLS-1$
        }
        return SamResource.getChar(key,m_Resource);
    }

    /**
     * Used to get images that reside in the SAM resource bundle.
     *
     * @param classSource is used to find the ClassLoader for the images
     * @param key is the key used to find the correct images in the resource
     * bundle
     * @return the icon that corresponds with the key. If the resource bundle
     * has not been created yet, it will be created.
     */
    public static Icon getIcon(Class classSource, String key) {
        
        if (m_Resource == null) {
            m_Resource = SamResource.getResourceBundle("featurebroker/FeatureBrokerStrings"); // $NON-NLS-1$
        }
        return SamResource.getIcon(classSource,key,m_Resource);
    }

    /**
     * Used to get strings that reside in the SAM resource bundle.
     *
     * @param key is the key used to find the correct string in the
     * resource bundle
     * @return the string that corresponds with the key. If the resource bundle
     * has not been created yet, it will be created.
     */
    public static String getString( String key ) {
        
        if (m_Resource == null) {
            m_Resource = SamResource.getResourceBundle("featurebroker/FeatureBrokerStrings"); // $NON-NLS-1$
        }
        return SamResource.getString(key,m_Resource);
    }

    /**
     * One static bundle is shared by getChar, getIcon and getString. It is null until the first of
     * them is called.
     */
    private static ResourceBundle m_Resource;

}
