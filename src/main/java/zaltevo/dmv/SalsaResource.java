package zaltevo.dmv;

import zaltevo.trace.Trace;

import java.net.URL;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * This class is used to load resource bundles.
 *
 */
public class SalsaResource {

    /**
     * Loaded lazily by the first getString or getChar call and then reused.
     */
    private static ResourceBundle m_Resource = null;
    private static SalsaResource m_DmvClass = null;

    /**
     * Joined with RESOURCE_DIR to form the bundle base name "zaltevo/dmv/DmvStrings".
     */
    private static final String RESOURCE_FILE = "DmvStrings";

    // directory location to find rsrc files
    private static final String RESOURCE_DIR = "zaltevo/dmv/";

    /**
     *  Constructor.
     */
    protected SalsaResource() {
    }

    /**
     *  getChar is a method of convenience, intended to let programmers retrieve mnemonics
     *  for the non static portion of the interface
     *
     *      @param keyString : The key string to search for
     *      @return char : the first char of the resource string, or 0 if none
     */
    public static char getChar(String keyString) {

        // Stays 0 when the key is missing or its value is empty, so callers must treat 0 as "no
        // mnemonic".
        char outChar = (char)0;
        String outString;

        if (m_Resource == null) {
            m_Resource = getResourceBundle(RESOURCE_FILE);
        }

        if (m_Resource == null) {
            return outChar;
        }

        try {
            outString = m_Resource.getString(keyString);
            if (outString.length() > 0) {
                outChar = outString.charAt(0);
            }
        } catch (MissingResourceException e) {
            Trace.printf(7, "Missing resource exception for key = \"%s\"\n", keyString);
            Trace.printStackTrace(7, e);
        }

        return outChar;

    } // END OF class : getChar()


    /**
     *  getIcon looks up the icon file name for the key and loads it
     *  relative to the given class, returning the Icon.
     *
     *  It is typically used when you want to load icon resources up with
     *  a non-static class method.
     */
    public static Icon getIcon( Class theClass, String keyString ) {

        // getString returns "" for a missing key, which leads to the empty-name branch below.
        String tmpString = getString( keyString ).trim();
        Icon icon = null;
        URL gifURL;

        if ( tmpString != null ) {

            tmpString.trim();
            if ( tmpString.length() > 0 ) {
            // Class.getResource resolves a name without a leading slash relative to theClass's
            // package, so the same key can load different files for different classes.
            gifURL = theClass.getResource( tmpString );

            if ( gifURL != null )
                icon = new ImageIcon( gifURL );

            else {
                Trace.printf(7, "SalsaResource#getIcon loaded null URL for key = \"%s\"\n", keyString);
                Trace.printf(7, "  key value = \"%s\"\n", tmpString);
            }
        }
        else
            Trace.printf(7, "SalsaResource#getIcon loaded null icon name for key = \"%s\"\n", keyString);
        }
        else
            Trace.printf(7, "SalsaResource#getIcon loaded null icon for key = \"%s\"\n", keyString);

        // Null when the key is missing, its value is blank, or no resource of that name exists.
        return icon;

    } // END OF class : getIcon()


    /**
     *  Loads the resource bundle with the given name from RESOURCE_DIR.
     *  Returns null if the bundle cannot be found.
     */
    public static ResourceBundle getResourceBundle(String className) {
        String resourceFile = className;
        ResourceBundle resourceBundle = null;
        m_DmvClass = new SalsaResource();
        String bundleName = RESOURCE_DIR + resourceFile;
        Trace.println(7, "getResourceBundle: Loading resource bundle "+bundleName);

        try {
            // ResourceBundle picks the file for the default locale and falls back to the base
            // bundle.
            resourceBundle = ResourceBundle.getBundle(bundleName);
        } catch (MissingResourceException e) {
            // Returning null leaves m_Resource unset, so the next lookup tries the load again.
            resourceBundle = null;
            Trace.println(7, "getResourceBundle: Unable to load resource file "+bundleName);
        }

        return resourceBundle;

    }

    /**
     *  Loads all string resources from the file specified in RESOURCE_FILE.
     *  Key searches are done on:
     *      ResourceBundle.getString(keyString), if the key is missing,
     *      then an empty string is returned.
     */
    public static String getString(String keyString) {

        String outString;

        if (m_Resource == null) {
            m_Resource = getResourceBundle(RESOURCE_FILE);
        }

        if (m_Resource == null) {
            return "";
        }

        try {
            // A missing key yields "" instead of an exception, so texts built by concatenation get
            // an empty part rather than an error.
            outString = m_Resource.getString(keyString);
        } catch (MissingResourceException e) {
            outString = "";
            Trace.printf(7, "Missing resource exception for key = \"%s\"\n", keyString);
            Trace.printStackTrace(7, e);
        }

        return outString;

    } // END OF class String : getString()

}
