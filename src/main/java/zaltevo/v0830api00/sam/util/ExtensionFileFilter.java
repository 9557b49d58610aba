package zaltevo.v0830api00.sam.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter that shows folders and the files with one extension (given without the
 * dot, compared ignoring case).
 */
public class ExtensionFileFilter extends FileFilter
{
    private String m_Extension;
    private String m_Description;

    public ExtensionFileFilter(String extension, String description)
    {
        m_Extension = extension;
        m_Description = description;
    }

    public boolean accept(File f)
    {
        if (f.isDirectory())
        {
            return true;
        }
        String extension = getExtension(f);
        return (extension != null && extension.equalsIgnoreCase(m_Extension));
    }

    public String getDescription()
    {
        return m_Description;
    }

    /**
     * @return the text after the last dot of the file's name, in lower case, or null when the name
     *         has no dot
     */
    public static String getExtension(File f)
    {
        String name = f.getName();
        int i = name.lastIndexOf('.');
        if (i < 0)
        {
            return null;
        }
        return name.substring(i + 1).toLowerCase();
    }
}
