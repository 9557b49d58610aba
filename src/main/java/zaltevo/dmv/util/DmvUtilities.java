/*
 * Supplies a file-name helper that appends a default extension.
 */
package zaltevo.dmv.util;

public class DmvUtilities {

    public static String addExtensionIfNeeded(String fileName
                                  , String defaultExtension
                                  )
    {
        final char EXTENSION_DESIGNATOR = '.';
        StringBuffer buffer = new StringBuffer(fileName);

        // A dot anywhere counts, so "report" with "txt" gives "report.txt" while "a.b" is left
        // unchanged.
        if(fileName.lastIndexOf(EXTENSION_DESIGNATOR) < 0)
        {
            buffer.append(EXTENSION_DESIGNATOR);
            buffer.append(defaultExtension);
        }
        return buffer.toString();
    }
}
