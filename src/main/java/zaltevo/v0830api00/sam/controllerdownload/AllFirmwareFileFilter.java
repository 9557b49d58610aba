package zaltevo.v0830api00.sam.controllerdownload;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.util.DownloadablePackageWrapper;
import zaltevo.v0830api00.sam.util.FileNotDownloadableException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.swing.filechooser.FileFilter;

/**
  * A FileFilter implementation that returns true if the file is a directory
  * or is a file with files in it that contains a Firmware image in it.
  */

class AllFirmwareFileFilter extends FileFilter
{
	/** Instantiate a new AllFirmwareFileFilter.
	  */
	public AllFirmwareFileFilter() { }

	/** Accepts a File if it is a directory or is a file that can be opened
	  * by DownloadablePackageWrapper and that package contains a firmware image.
	  * @param f The File to be probed.
	  * @return true if the File is a directory or is a file which contains a
	  * firmware image inside it, otherwise false.
	  */
	public boolean accept (File f)
	{
		// Stays false for anything that is neither a directory nor a regular file, and for any
		// file whose wrapping throws.
		boolean isUpdateable = false;

		// Directories are accepted unconditionally so the file chooser can still navigate into
		// them.
		if (f.isDirectory ())
		{
			isUpdateable = true;	 // Always add directory to display list.
		}
		else if (f.isFile ())
		{
			try
			{
				// Every call builds a new wrapper for the probed file, so each listed file is
				// examined again whenever the chooser asks.
				DownloadablePackageWrapper target = new DownloadablePackageWrapper (f);
				if (target.containsFirmwareImage ()) isUpdateable = true;
			}
			catch (FileNotDownloadableException e)
			{
				Trace.println (16, f.getPath () + "is not a Downloadable Package.");
		   	}
			catch (FileNotFoundException e)
			{
				Trace.println (16, "FileNotFoundException attempting to wrap " + f.getPath ());
		   	}
			catch (IOException e)
			{
				Trace.println (16, "IOException attempting to wrap " + f.getPath ());
		   	}
			catch (Exception e)
			{
				// The catch-all means no failure from the wrapper escapes accept; such a file is
				// just rejected, with only a trace line to show why.
				Trace.println (16, "Unknown Exception attempting to wrap " + f.getPath ());
		   	}
		}

		 return isUpdateable;
	}

	/** Return a string giving a detailed description of what this file filter
	  * is looking for (in this case files that contain firmware images.
	  * @return A string decribing what type of files this filter is looking for.
	  */
	public String getDescription () { return Resource.getString("ALL_FIRMWARE_FILE_FILTER_DESCRIPTION"); }
}
