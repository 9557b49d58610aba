package zaltevo.v0830api00.sam.main;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.BusyWindow;
import zaltevo.v0830api00.sam.MessageBox;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.jal.Convert;
import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.sam.util.BackgroundTaskComplete;
import zaltevo.v0830api00.sam.util.ExtensionFileFilter;
import zaltevo.v0830api00.sam.util.SamUtilities;
import zaltevo.v0830api00.symbol.Capability;
import zaltevo.v0830api00.symbol.FeatureKey;
import zaltevo.v0830api00.symbol.SAIdentifier;

import java.awt.Window;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JFileChooser;

/**
 * File chooser that reads a feature key file, checks that every key was made for this array, asks
 * the user to confirm, then enables each key in a background task and reports any failures in
 * done().
 */
public class FeatureEnableFileChooser extends JFileChooser implements BackgroundTaskComplete
{
	/**
	 * The first object in the file must equal this exactly, otherwise the invalid-file message is
	 * shown and the chooser stays open.
	 */
	private static final String SIGNATURE = "feature keys";

	Window				m_Parent;
	StorageArrayFacade	m_Facade;
	FeatureKey[]		m_FeatureKeys;
	/**
	 * Taken once at construction; the world wide name of every key in the file is compared against
	 * it.
	 */
	private			    SAIdentifier m_ThisArrayId;
	BusyWindow			m_BusyWindow;

	/**
	 * Recreated on each approveSelection, filled by the background task and read in done().
	 */
	Vector		m_Errors;

	class FeatureEnableError
	{
		Capability	m_Capability;
		Exception	m_Exception;

		public FeatureEnableError(Capability capability, Exception exception)
		{
			m_Capability	= capability;
			m_Exception		= exception;
		}
	}

	public FeatureEnableFileChooser (Window parent, StorageArrayFacade facade)
	{
		// The parent must be a MainFrame; it is cast here and in approveSelection to read and
		// store the last directory.
		super();

		// Peek into our local preference store, get the last directory selected and make it
		// the current directory, so the file chooser starts where the user left off.
		File savedDir = (File)((MainFrame)parent).getPreferenceStore().getApplicationPreference( "zaltevo.dmv.versioned.sam.main.FeatureEnableFileChooser_DIR" );
		super.setCurrentDirectory( savedDir );

		// Create our file filter for feature key files.
		ExtensionFileFilter filter = new ExtensionFileFilter( Resource.getString("SAFE_FILE_CHOOSER_FILTER_EXT"),
																Resource.getString("SAFE_FILE_CHOOSER_FILTER"));

		// Cache the parent frame and storage array object for later use.
		m_Facade	= facade;
		m_Parent	= parent;
		m_ThisArrayId = m_Facade.getStorageArrayInfo().getSafeId();

		// label the file chooser window
		super.setDialogTitle(Resource.getString("SAFE_FILE_CHOOSER_TITLE_BAR"));

		// this and the setFileFilter() set the file filter to that which we created above.
		super.setFileSelectionMode(JFileChooser.FILES_ONLY);
		super.addChoosableFileFilter ( filter );
		super.setFileFilter ( filter );
		super.setDialogType (JFileChooser.CUSTOM_DIALOG);
	}

   /** Called for the case that the user actually selects a file.  We run properly formated
	*  filenames past the enable feature procedure that will in
	*  turn go lookup the safe ids and codes from a file and enable them */
	public void approveSelection()
	{
		int		 version = 0;
		int		 numEntries = 0;
		Object[] args = new Object[2];

		File theFile = super.getSelectedFile();

		// Put the directory that was selected into the local preference store so we can restore it when we init the chooser later.
		File currentDir = super.getCurrentDirectory();
		((MainFrame)m_Parent).getPreferenceStore().putApplicationPreference( "zaltevo.dmv.versioned.sam.main.FeatureEnableFileChooser_DIR", currentDir );

		// initialize the Errors vector
		m_Errors = new Vector();

		// File layout: signature string, int version, int entry count, then per entry an int key
		// version, an int capability code, a byte[] world wide name and a byte[] digest. The
		// version is only traced.
		try
		{
			// open the input file
			Trace.println (8, "Begin reading feature key file data." );
			FileInputStream fis = new FileInputStream( theFile );
			// the key file holds only strings, ints and byte arrays
			ObjectInputStream inputStream = new ObjectInputStream (fis)
			{
				// Only byte arrays may be resolved here. Strings and ints are read without a class
				// lookup, so any other class throws, and the catch below turns that into the
				// invalid-file message.
				protected Class resolveClass (ObjectStreamClass desc) throws IOException, ClassNotFoundException
				{
					if (!"[B".equals (desc.getName()))
						throw new InvalidClassException (desc.getName(), "Unexpected class in feature key file");
					return super.resolveClass (desc);
				}

				// Proxy objects are always rejected.
				protected Class resolveProxyClass (String[] interfaces) throws IOException, ClassNotFoundException
				{
					throw new InvalidClassException ("Unexpected proxy class in feature key file");
				}
			};

			// read the signature & validate
			String header = (String) inputStream.readObject();
			Trace.printf( 8, "Signature = %s", header );
			// A null header throws here and ends in the catch below.
			if(! header.equals (SIGNATURE))
			{
				displayErrorDialog (Resource.getString ("SAFE_INVALID_FILE_MESSAGE"));
				inputStream.close();
				return;
			}
			// read the version
			version = inputStream.readInt();
			Trace.printf( 8, "Version is = %d", new Integer (version) );

			// read the number of entries
			numEntries = inputStream.readInt();
			Trace.printf( 8, "Number of keys = %d", new Integer (numEntries) );
			// A negative count throws and ends in the catch; a count of zero reaches the
			// confirmation with an empty feature list.
			m_FeatureKeys = new FeatureKey[numEntries];

			// loop through the entries and load them into the Feature Key objects
			for(int i=0; i < numEntries; i++)
			{
				Trace.printf (8, "Processing entry number %d.", new Integer (i));
				m_FeatureKeys[i] = new FeatureKey();

				// read the key version
				int keyVersion = inputStream.readInt();
				m_FeatureKeys[i].setKeyVersion (keyVersion);
				Trace.printf( 8, "Key version is %d.", new Integer (keyVersion));

				// read the capability and create a new capability object to load into the feature key
				int capabilityCode = inputStream.readInt();
				m_FeatureKeys[i].setCapability(new Capability (capabilityCode));
				Trace.printf( 8, "Capability code is %d.", new Integer (capabilityCode));

				// read the world wide name & confirm it matches the wwn of the array in question
				byte[] wwn = (byte[])inputStream.readObject();
				// One mismatched entry rejects the whole file; keys read before it are never
				// enabled.
				if ( !SamUtilities.areByteArraysEqual( wwn, m_ThisArrayId.getWorldWideName() ) )
				{
					// Key file is intended for a different controller.  Bring up a message dialog indicating so and exit.
					args[0] = Convert.toHexNoSpaces( m_ThisArrayId.getWorldWideName() ).toUpperCase();
					args[1] = Convert.toHexNoSpaces( wwn ).toUpperCase();
					displayErrorDialog (MessageFormat.format( Resource.getString("SAFE_ENABLE_WWN_MISMATCH"), args));
					inputStream.close();
					return;
				}

				// create the SAId object to contain the wwn
				SAIdentifier saId = new SAIdentifier();
				saId.setWorldWideName (wwn);
				m_FeatureKeys[i].setSaId(saId);

				Trace.printf( 8, "Storage array id = %R", wwn);

				// read the digest value
				byte digest[] = (byte[])inputStream.readObject();

				m_FeatureKeys[i].setDigest(digest);
				Trace.printf (8, "Digest = %R", digest);
			}
			inputStream.close();
		}
		catch (Exception e)
		{
			// Any read failure ends here, including bad casts, early end of file and rejected
			// classes. super.approveSelection() is not called, so the chooser stays open.
			Trace.printf(8, "IOException on read, %o", e);

			// warn if there's an invalid file format for us to read.
			displayErrorDialog( Resource.getString ("SAFE_INVALID_FILE_MESSAGE") );
			return;
		}

		// if we're here then we have successfully read the entries in the file
		displayConfirmationDialog();
	}

	/**
	 * Lists every key's feature and asks the user to confirm before anything is enabled.
	 */
	private void displayConfirmationDialog()
	{
		// build up the confirmation string
		String confirmationString = Resource.getString("SAFE_ENABLE_CONFIRMATION_1");
		for(int i=0; i<m_FeatureKeys.length; i++)
		{
			int capabilityCode = m_FeatureKeys[i].getCapability().getValue();
			confirmationString += SamUtilities.getCapabilityDisplayString( capabilityCode );

			// add a separator in between if there is more than one feature being enabled
			if (i != (m_FeatureKeys.length - 1))
				confirmationString += Resource.getString("SAFE_ENABLE_CONFIRMATION_SEPARATOR");
		}
		confirmationString += Resource.getString("SAFE_ENABLE_CONFIRMATION_2");

		MessageBox box = new MessageBox(m_Parent,
										Resource.getString("SAFE_CONFIRM_ENABLE_TITLE_BAR"),
										confirmationString,
										2,
										8,
										10,
										true);
		box.setVisible(true);
		// Only response 14 goes on. The chooser is closed first, then the keys are enabled in the
		// background; any other response leaves the chooser open with nothing enabled.
		if (box.getResponse() == 14)
		{
			// the user has said "go" so we 1) create a busy window to cover everything
			// then we send off a background task to do the work

			super.approveSelection();

			BackgroundTask bt = new BackgroundTask (this)
			{
				public void performOp() throws Exception
				{
					// display our busy window and make is stay on top until we're done
					m_BusyWindow = new BusyWindow (m_Parent);
					m_BusyWindow.setVisible(true);
					m_BusyWindow.toFront();

					// Each key is tried on its own, so one failure is recorded and the loop moves
					// on to the next key.
					for (int i=0; i<m_FeatureKeys.length; i++)
					{
						try
						{
							m_Facade.enableFeature (m_FeatureKeys[i]);
						}
						catch (Exception e)
						{
							// catch the exception and add it to our vector of exception messages to be displayed later
							m_Errors.addElement (new FeatureEnableError (m_FeatureKeys[i].getCapability(),e));
						}
					}
				}
			};
			bt.start();
		}
	}

	/**
	 * Shows the message only; the chooser is not closed, so the user can pick another file.
	 */
	private void displayErrorDialog (String errorString)
	{
		// apprise the user that the chosen file can't be used

		MessageBox box = new MessageBox (m_Parent,
										Resource.getString ("SAFE_FILE_SELECTION_ERROR"),
										errorString,
										18,
										4,
										10,
										true);
		box.setVisible(true);
		return;
	}

	// routine that is called when the background thread is complete
	public void done ()
	{
		// shut down the busy window
		if (m_BusyWindow != null)
		{
			// Sends a closing event, so the busy window goes through its normal window close
			// handling.
			m_BusyWindow.dispatchEvent (new WindowEvent (m_BusyWindow,WindowEvent.WINDOW_CLOSING));
		}

		// All failures are gathered into one message box, each entry starting after a blank line.
		if (m_Errors.size() > 0)
		{
			// we have at least one error to report back to the user.
			String errorMessage = Resource.getString ("SAFE_ENABLE_ERROR_MSG");
			Enumeration errorList = m_Errors.elements();
			while (errorList.hasMoreElements())
			{
				errorMessage += "\n\n";
				FeatureEnableError e = (FeatureEnableError)errorList.nextElement();
				errorMessage += SamUtilities.getCapabilityDisplayString(e.m_Capability.getValue());
				errorMessage += Resource.getString ("SAFE_ENABLE_ERROR_REASON");
				// Only this exception type carries a return code that maps to a message; any other
				// exception gets the generic unknown-error text.
				if (e.m_Exception instanceof ManagementOperationFailedException)
				{
					ManagementOperationFailedException m_Exception = (ManagementOperationFailedException)e.m_Exception;
					errorMessage += SamResource.getErrorString (m_Exception.getJALReturnCode());
				}
				else
				{
					// This shouldn't happen.  The exception is that of an unknown format.
					Trace.println (8, "Unknown exception - " + e.m_Exception);
					errorMessage += Resource.getString ("SAFE_ENABLE_ERROR_UNKNOWN");
				}
			}

			// finally, open a message box to hold the error message text
			MessageBox box = new MessageBox (m_Parent,
										Resource.getString ("SAFE_ENABLE_ERROR_TITLE"),
										errorMessage,
										18,
										4,
										10,
										true);
			box.setVisible(true);
			return;
		}

		return;
	}

	/** Implementation of method in BackgroundTaskComplete */
	public void handleException( Exception ex )
	{
	}
}
