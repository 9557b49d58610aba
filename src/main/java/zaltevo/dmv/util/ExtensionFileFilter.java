package zaltevo.dmv.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter that shows folders and the files with one extension (given without the dot).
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
            return true;
        String name = f.getName();
        int dot = name.lastIndexOf('.');
        return dot >= 0 && name.substring(dot + 1).equalsIgnoreCase(m_Extension);
    }

    public String getDescription()
    {
        return m_Description;
    }
}
