package zaltevo.v0830api00.sam.saveconfig;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.MessageBox;
import zaltevo.v0830api00.sam.ParentModalDialog;
import zaltevo.v0830api00.sam.PreferenceStoreProvider;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.util.ExtensionFileFilter;
import zaltevo.v0830api00.sam.util.SamUtilities;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.MessageFormat;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

/**
 * This class is used to replicate the current configuration held on the ma.
 * This UI is used as a facade to access the functionality offered by the
 * <code>SaveConfig</code> class, writing the result to a file chosen by the user.
 */

public class SaveConfigUI
{
	private Window m_Parent;
	private StorageArrayFacade m_Facade;
	/**
	 * Field initializers run before the constructor body, so these strings are loaded before
	 * getConfigFilename uses them.
	 */
	String m_DefaultExtension = Resource.getString ("CFG_FILE_DEFAULT_EXTENSION");
	String m_Description = Resource.getString ("FILE_FILTER_DESCRIPTION");
	private ParentModalDialog m_FileSelectionDialog;
	private SaveConfig m_SaveConfig;
	/**
	 * All interaction with the user will be held through the parent window provided 
	 * in the parameter of the constructor.  Only modal dialogs will come out of
	 * this utility so only one can appear at a time.  Finally, the Facade object
	 * allows other classes to send commands to the remote ma.
	 * @param	parent	window to access
	 * @param	facade	instance to send and receive messages to and from ma connection
	 */
	public SaveConfigUI (Window parent, StorageArrayFacade facade)
	{
		// Building a SaveConfigUI opens the file dialog at once, so both fields must be set before
		// that call.
		m_Parent = parent;
		m_Facade = facade;
		// trigger configuration file collection process
		getConfigFilename ();
	}

	/**
	 * Because all configuration collection process begins with the user offering
	 * the name of the destination file, this method triggers the process.
	 */
	private void getConfigFilename ()
	{
		//Construct a suitable extension file filter object
		FileFilter cfgFileFilter = new ExtensionFileFilter (m_DefaultExtension, m_Description);

		//Get the directory as a file from the preference store
		java.io.File dir = (java.io.File) ( (zaltevo.v0830api00.sam.PreferenceStoreProvider) m_Parent).getPreferenceStore ()
		.getApplicationPreference ("zaltevo.v0830api00.sam.saveconfig.SaveConfigUI_DIR");

		//Now open the dialog in the previous (or default) directory
		JFileChooser fileChooser = new JFileChooser (dir);

		//Set the approve button text and mnemonic
		fileChooser.setApproveButtonText (Resource.getString (
			"FILE_SELECTION_DIALOG_APPROVE_BUTTON_TEXT"));
		// Resource.getChar returns a char, which JFileChooser takes as its mnemonic key.
		fileChooser.setApproveButtonMnemonic (Resource.getChar (
			"FILE_SELECTION_DIALOG_APPROVE_BUTTON_MNEMONIC"));
		fileChooser.setApproveButtonToolTipText (Resource.getString (
			"FILE_SELECTION_DIALOG_APPROVE_BUTTON_TOOL_TIP"));

		//Construct dialog using a panel and a file chooser
		m_FileSelectionDialog = new ParentModalDialog (m_Parent);
		m_FileSelectionDialog.getContentPane ().setLayout (new BorderLayout ());
		m_FileSelectionDialog.setTitle (Resource.getString (
			"FILE_SELECTION_DIALOG_TITLE"));

		//Add a file filter for config files only
		fileChooser.addChoosableFileFilter (cfgFileFilter);
		// The config filter is added and also made the selected filter, so config files show
		// first.
		fileChooser.setFileFilter (cfgFileFilter);

		//  Add an action listener to the JFileChooser
		fileChooser.addActionListener (new FileChooserActionListener ());

		//Add the file chooser to the panel
		m_FileSelectionDialog.getContentPane ().add ("Center", fileChooser);
		// The dialog is sized to fit the chooser, which fills its center.
		m_FileSelectionDialog.setSize (fileChooser.getPreferredSize ());
		m_FileSelectionDialog.setLocationRelativeTo (m_Parent);
		m_FileSelectionDialog.setVisible (true);
	}

	/**
	 * This method calls on the <code>SaveConfig</code> to create the configuration
	 * source to the file provided.  The replication process may be time consuming,
	 * therefore a wait cursor is set here.  Traces and messages are also generated
	 * here in case the replication process fails.
	 * @param	selectedFile	File object representing the file to hold the configuration
	 */
	final void replicate (File selectedFile)
	{
		//  Arguments for message formatting
		Object[] argument = new Object[] {
			selectedFile.getAbsolutePath ()};
		// This flag marks a failure so the finally block can remove a partly written file.
		boolean error = false;
		//Set cursor to hour glass
		m_FileSelectionDialog.setCursor (new Cursor (Cursor.WAIT_CURSOR));
		FileWriter writer = null;
		try
		{
			// FileWriter truncates an existing file, so earlier contents are gone once writing
			// starts.
			writer = new FileWriter (selectedFile);
			//Create a SaveConfig object with a facade and a writer object for it to save
			//configuration, then create the configuration file
			new SaveConfig (m_Facade, writer).replicate ();
			// On success the writer is closed here. The finally block closes it again only on the
			// error path.
			writer.flush ();
			writer.close ();
		}
		catch (IOException ioException)
		{
			MessageBox messageBox = new MessageBox (m_Parent, Resource.getString (
			"ERROR_CREATING_WRITER_DIALOG_TITLE"), Resource.getString (
			"ERROR_CREATING_WRITER_MESSAGE"), 2, 4, 10);
			messageBox.setVisible (true);
			Trace.printf (65, "%s", Resource.getString (
			"ERROR_CREATING_WRITER_MESSAGE"));
			error = true;
		}
		catch (SaveConfigException configException)
		{
			MessageBox messageBox = new MessageBox (m_Parent, Resource.getString (
			"ERROR_SAVING_CONFIG_DIALOG_TITLE"),
			configException.getMessage () == null ?
			MessageFormat.format(Resource.getString (
			"ERROR_SAVING_CONFIG_MESSAGE"), argument ) :
			configException.getMessage(),
			2, 4, 10);
			messageBox.setVisible (true);
            // Only the generic message is traced, not the exception detail.
            Trace.printf (65, "%s",
            	Resource.getString ("ERROR_SAVING_CONFIG_MESSAGE"));
            // Delete the file
            error = true;
		}
		finally
		{
			// On failure the writer is closed and the file deleted, so no incomplete configuration
			// is left behind.
			if (error)
			{
				// Release the file before trying to delete it
				if (writer != null)
				{
					try
					{
						writer.close ();
					}
					catch (IOException closeException)
					{
					}
				}
				if (selectedFile.exists())
				{
					try
					{
						// The file must be closed before this delete is attempted.
						if (!selectedFile.delete())
							throw new IOException (selectedFile.getAbsolutePath ());
					}
					catch (Exception deletionException)
					{
						MessageBox messageBox = new MessageBox (m_Parent, Resource.getString (
							"ERROR_DELETING_CONFIG_DIALOG_TITLE"), MessageFormat.format (
							Resource.getString ("ERROR_DELETING_CONFIG_MESSAGE"), argument),
							2, 4, 10) ;
						messageBox.setVisible (true);
						Trace.printf (65, "%s",
							Resource.getString ("ERROR_DELETING_CONFIG_MESSAGE"));
					}
					// The cursor is reset only on this path. Otherwise it stays until the dialog
					// is closed below.
					m_FileSelectionDialog.setCursor (Cursor.getDefaultCursor ());
				}	//  File exists and error
			}  // If error
		} //finally
		//Exit from dialog box
		m_FileSelectionDialog.dispatchEvent (
			new WindowEvent (m_FileSelectionDialog, WindowEvent.WINDOW_CLOSING));
	}

	/**
	 * An implementation of the action listener used by the file chooser UI object.
	 * This will contain all the appropriate code to respond to user actions and
	 * conditions while using the chooser.
	 */
	class FileChooserActionListener implements ActionListener
	{
		public void actionPerformed (ActionEvent e)
		{
			// This is filled only when the chosen file already exists, for the message text.
			Object argument[] = new Object[1];
			JFileChooser chooser = (JFileChooser) e.getSource ();
			String command = e.getActionCommand ();

			// "ApproveSelection" is the command JFileChooser sends on approval. Any other command
			// closes the dialog.
			if (e.getActionCommand ().equals ("ApproveSelection"))
			{
	            // JFileChooser selected storage objects.
	            final File tempFile = chooser.getSelectedFile();
	            // The directory is stored even if no file was selected. getConfigFilename reads it
	            // back under the same key.
	            File currentDir = chooser.getCurrentDirectory();
	            ((PreferenceStoreProvider) m_Parent).getPreferenceStore().putApplicationPreference(
	                SaveConfigUI.class.getName()+"_DIR", currentDir);
	            if (tempFile != null)
	            {
	            	// The extension is added before the existence check, so the check and the
	            	// write use the same name.
	            	final File selectedFile = new File (SamUtilities.addExtensionIfNeeded ( (
					chooser.getSelectedFile ().getAbsolutePath ()), m_DefaultExtension));
					if (selectedFile.exists ())
					{
						argument[0] = selectedFile.getAbsolutePath ();
						// For an existing writable file the user must confirm first. Replication
						// runs only when the box closes with response 14.
						if (selectedFile.canWrite ())
						{
							MessageBox messageBox = new MessageBox (
								m_FileSelectionDialog, Resource.getString (
								"OVERWITE_FILE_DIALOG_TITLE"), MessageFormat.format (
								Resource.getString ("OVERWITE_FILE_DIALOG_MESSAGE"), argument),
								2, 8, 11);
							messageBox.addWindowListener (new WindowAdapter ()
							{
								public void windowClosed (WindowEvent evt)
								{
									if ( ( (MessageBox) evt.getSource ()).getResponse () == 14)
									{
										// This runs from the close callback, after the
										// confirmation box is gone.
										replicate (selectedFile);
									}
								}
							});
							messageBox.setVisible (true);
						} // If can write
						else
						{
							// For an existing read-only file only an error is shown, and the
							// chooser stays open for another choice.
							MessageBox messageBox = new MessageBox (m_FileSelectionDialog,
								Resource.getString (
								"WRITE_PERMISSION_ERROR_DIALOG_TITLE"), MessageFormat.format (
								Resource.getString ("WRITE_PERMISSION_ERROR_DIALOG_MESSAGE"),
								argument), 2, 4, 10);
							messageBox.setVisible (true);
						}	//  Can't write and file exists
	                } // If file exists
	                //  If file doesn't exist, create the configuration completely
	            	else
	            		replicate (selectedFile);

				}	//  Selected file isn't null
			} // Approved selection
			else
			{
				// Must have cancelled, so close the dialog
				m_FileSelectionDialog.dispatchEvent(new WindowEvent(m_FileSelectionDialog,
				WindowEvent.WINDOW_CLOSING));
			} //  Else Cancel selection
		} //  actionPerformed()
	}// innner class
}// class
