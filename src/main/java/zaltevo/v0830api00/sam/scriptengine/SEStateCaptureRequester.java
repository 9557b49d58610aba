/*
 * The requester writes a storage array's state capture to a named file. fileCheck removes any
 * existing file and opens a new writer. It then writes a header built from the current date, the
 * software version, the build time, the array's label and its world-wide name in hex.
 * startStateCapture hands that writer and this object to StateCapture, which does the actual
 * capture. If any setup step fails, a message goes to m_Out and no capture runs.
 */
package zaltevo.v0830api00.sam.scriptengine;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.VersionStamp;
import zaltevo.v0830api00.sam.jal.Convert;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.util.StateCapture;
import zaltevo.v0830api00.sam.util.StateCaptureRequester;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.Date;

/**
 * Writes a state capture of a storage array to a file.
 *
 */
public class SEStateCaptureRequester implements StateCaptureRequester
{
    // Attributes
    private PrintWriter m_Out;
    /**
     * Set by startStateCapture and then owned by the StateCapture run.
     */
    private FileWriter m_FileWriter;
    private StorageArrayFacade m_Facade;
    private String outFileName;

    // Operations
    public SEStateCaptureRequester(String fileName, PrintWriter writer, StorageArrayFacade facade)
    {
		outFileName = fileName;
		m_Out = writer;
		m_Facade = facade;
    }

    private FileWriter fileCheck()
    {
		File outFile = null;
		FileWriter outFileWriter = null;
		Object [] args = new Object [5];
		String outStr;

		// The return value must be checked for NULL.
		outFile = new File(outFileName);

		if (outFile == null)
		{
			Trace.println(15, "Failed initialize the File object for StateCapture.");
			return null;
		}

		// An existing file is deleted first, so the append-mode writer below starts on an empty
		// file.
		if (outFile.exists())
		{
			Trace.println(15, "file exists for StateCapture");
			// If the old file cannot be removed, the user gets the open-file error and the capture
			// is skipped.
			if (!outFile.delete())
			{
				m_Out.println(Resource.getString("ERROR_OPEN_FILE_MESSAGE"));
				return null;
			}
		}
		else
		{
			Trace.println(15, "outFile does not exist for StateCapture");
		}

		// The order here must match the {0} to {4} placeholders in the FILE_HEADER resource
		// string.
		args[0] = new Date().toString();
		args[1] = VersionStamp.getVersion();
		args[2] = VersionStamp.getBuildTime();
		args[3] = m_Facade.getStorageArrayInfo().getUserAssignedLabel();
		args[4] = Convert.toHexNoSpaces(m_Facade.getStorageArrayInfo().getSaInfo().getSaId().getWorldWideName());
		outStr = MessageFormat.format(Resource.getString("FILE_HEADER"), args);

		try
		{
			// Append mode is requested, but the file was just deleted, so the header ends up at
			// the start.
			outFileWriter = new FileWriter(outFile.getAbsolutePath(), true);
			if (outFileWriter == null)
			{
				Trace.println(15, "outfilewriter is null for StateCapture.");
				return null;
			}
			outFileWriter.write(outStr);
		}
		catch (IOException ioe)
		{
			// The user sees only the create-file message, while the stack trace goes to the trace
			// log.
			m_Out.println(Resource.getString("ERROR_CREATE_FILE_MESSAGE"));
			Trace.printStackTrace(15, ioe);
			if (outFileWriter != null)
			{
				try
				{
					outFileWriter.close();
				}
				catch (IOException ioeClosingStream)
				{
				}
			}

			return null;
		}

		return outFileWriter;
    }

    /**
     * Nothing runs unless fileCheck returned a writer. The requester passes itself so StateCapture
     * can call back through this interface.
     */
    public void startStateCapture()
    {
		m_FileWriter = fileCheck();
		if (m_FileWriter == null)
		{
			return;
		}

		StateCapture stateCapture = new StateCapture(this, m_Facade, m_FileWriter);
		stateCapture.runStateCapture();
    }

	/**
	 * Progress reports from StateCapture are ignored.
	 */
	public void updateProgress(int percent, String msg)
	{
	}
}
