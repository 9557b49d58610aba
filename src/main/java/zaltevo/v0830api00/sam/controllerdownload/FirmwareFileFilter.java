package zaltevo.v0830api00.sam.controllerdownload;

import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.util.CompatibilityChecker;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
  * A FileFilter implementation that returns true if the TFP file is
  * compatible with the current Storage Array.
  */

class FirmwareFileFilter extends FileFilter
{
	/**
	 * Built once from the facade given to the constructor, so every accept call checks against
	 * that same array.
	 */
	private CompatibilityChecker m_CompatibilityChecker;
	/** Instantiate a new FirmwareFileFilter.
	  */
	FirmwareFileFilter (StorageArrayFacade saf) { m_CompatibilityChecker = new CompatibilityChecker (saf); }

	/** Accepts a File if the firmare image inside the TFP is compatible with
	  * the storage array.
	  * @param f The File to be probed.
	  * @return true if the firmware contained in the TFP file is compatible with
	  * the current storage array, otherwise false.
	  */
	public boolean accept (File f)
	{
		// Anything that is neither a directory nor a regular file is rejected.
		boolean isCompatible = false;

		// Directories always pass so navigation still works; only regular files go through the
		// compatibility check.
		if (f.isDirectory ())
		{
			isCompatible = true;	 // Always add directory to display list.
		}
		else if (f.isFile ())
		{
			// image type 1 is firmware; result 0 means compatible
			if (m_CompatibilityChecker.checkCompatibility (f, 1) == 0) isCompatible = true;
		}

		 return isCompatible;
	}

	/** Return a string describing this FileFilter, which currently is a verbose
	  * description of the kind of files this FileFilter is trying to match.
	  * @return A string describing this FileFilter.
	  */
	public String getDescription () { return Resource.getString("FIRMWARE_FILE_FILTER_DESCRIPTION"); }
}
