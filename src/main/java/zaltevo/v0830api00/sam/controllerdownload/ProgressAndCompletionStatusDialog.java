package zaltevo.v0830api00.sam.controllerdownload;

import zaltevo.v0830api00.sam.MessageBox;
import zaltevo.v0830api00.sam.ParentModalDialog;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.jal.ControllerInfo;
import zaltevo.v0830api00.sam.jal.DownloadEvent;
import zaltevo.v0830api00.sam.jal.DownloadEventListener;
import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.sam.util.BackgroundTaskComplete;
import zaltevo.v0830api00.sam.util.DownloadablePackageWrapper;
import zaltevo.v0830api00.sam.util.FileNotDownloadableException;
import zaltevo.v0830api00.sam.util.WorkaroundJLabel;

import java.awt.Font;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.text.MessageFormat;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
  * Handles all of the SAM user interface details for the firmware and
  * NVSRAM controller downloads.
  */

class ProgressAndCompletionStatusDialog extends ParentModalDialog implements BackgroundTaskComplete, DownloadEventListener
{
	/**
	 * Phase values for the transfer line and each controller line. They are only compared for
	 * equality, and handleException marks as failed only the lines still IN_PROGRESS.
	 */
	final private int WAITING = 0;
	final private int IN_PROGRESS = 1;
	final private int COMPLETED = 2;					  // declare these in order to the controller downloads occur

	StorageArrayFacade m_StorageArrayFacade;
	boolean m_DownloadingFirmware;
	private String m_DownloadTask;
	private DownloadEvent m_DownloadEvent;
	File m_FileToDownload;
	/**
	 * Counted once at construction. The second controller line is built only when this is exactly
	 * 2, so with 1 or 3 optimal controllers only one controller line is shown.
	 */
	private int m_NumOptimalControllers;

	// Start of the stuff that changes as we dowload the progress updates
	private JPanel m_ProgressDialogComponentsPanel;

	private JLabel m_TransferringIcon;
	private JLabel m_TransferringLabel;
	/**
	 * Phase fields are changed only by Updater.run, which downloadUpdate queues onto the Swing
	 * event thread.
	 */
	private int m_TransferPhase = WAITING;				 // start in WAITING state

	private JLabel m_1stControllerIcon;
	private JLabel m_1stControllerLabel;
	private int m_1stControllerPhase = WAITING;	// start in WAITING state

	/**
	 * These stay null unless there are two optimal controllers; the phase then stays WAITING, so
	 * handleException never touches them.
	 */
	private JLabel m_2ndControllerIcon;
	private JLabel m_2ndControllerLabel;
	private int m_2ndControllerPhase = WAITING;	// start in WAITING state

	private JLabel m_SuccessLabel;
	private JButton m_DoneButton;
	// End of the stuff that changes as we dowload the progress updates

	private boolean m_DownloadComplete = false;

	/** Construct the ProgressAndCompletionStatusDialg.
	  * @param parent The window that spawns this modal dialog.
	  * @param saf The facade of the storage array to download to.
	  * @param downloadingFW true to download firmware, false to download NVSRAM.
	  * @param fileToDownload The File that is going to download.
	  */
	ProgressAndCompletionStatusDialog(Window parent, StorageArrayFacade saf, boolean downloadingFW, File fileToDownload)
	{
		super(parent);

		m_StorageArrayFacade = saf;
		m_DownloadingFirmware = downloadingFW;
		m_DownloadTask = (downloadingFW ? Resource.getString("FIRMWARE") : Resource.getString("NVSRAM"));

		m_FileToDownload = fileToDownload;
		// Must run before the setup call below, which uses the count to decide whether to build
		// the second controller line.
		m_NumOptimalControllers = countOptimalControllers();

		setupProgressAndCompletionStatusDialog();
	}

	// Find out how many parts of the array have Optimal controllers
	private int countOptimalControllers()
	{
		int numOptimalControllers = 0;

		// Get the number of optimal controllers
		ControllerInfo[] controllerInfos = m_StorageArrayFacade.getStorageArrayInfo().getControllerInfos();
		// Example: two controllers, one with status 1 and one with any other status, give a count
		// of 1.
		int numControllerInfos = controllerInfos.length;
		for (int x = 0; x < numControllerInfos; x++)
		{
			int controllerStatus = controllerInfos[x].getStatus().getValue();
			if (controllerStatus == 1) numOptimalControllers++;	// status 1 is optimal
		}

		return numOptimalControllers;
	}

	/** Call me to clean up and get out of this dialog.
	  */
	final void dismissProgressDialog()
	{
		setVisible (false);								// Need to hide before we get disposed
		// This WINDOW_CLOSING passes through processWindowEvent, which forwards it only once
		// m_DownloadComplete is set. Both callers, the Done button and the error box, run after it
		// is set.
		dispatchEvent (new WindowEvent (this, WindowEvent.WINDOW_CLOSING));
		dispose ();							 // get rid of yourself, the dialog is done
	}

	// Called by BackgroundTask when download if finished.
	public void done()
	{
		// The success line and Done button were hidden at setup, so the user gets no way out of
		// the dialog until here. Setting m_DownloadComplete also lets close requests through.
		m_SuccessLabel.setVisible (true);
		m_DoneButton.setVisible (true);
		m_DoneButton.requestFocus ();
		m_DownloadComplete = true;
	}

	/* Receives each DownloadEvent as it is generated. A DownloadEvent can
	  * represent completion, failure, or can notify a listener as to the
	  * progress of a software download operation. Any exceptions thrown
	  * during the download are caught by the BackgroundTask and provided to
	  * the handleException () method. Users must normalize the potentially
	  * asynchronous DownloadEvents and safely display them onscreen.
	  * @param event The DownloadEvent to be shown onscreen.
	  */
	public void downloadUpdate(DownloadEvent event)
	{
		// Put the UI update into the swing queue
		SwingUtilities.invokeLater (new Updater (event));
	}

	// Called by BackgroundTask if any exceptions are thrown during the download.
	public void handleException (Exception exception)
	{
		// One-element argument arrays for the {0} placeholder in the resource message formats.
		Object [] downloadTaskNameParameter = new Object [] {(String) m_DownloadTask};
		Object [] fileNameParameter = new Object [] {(String) m_FileToDownload.getName ()};

		// Set before the error box is shown, so the close issued when the box is dismissed is not
		// swallowed by processWindowEvent.
		m_DownloadComplete = true;

		// Update the progress screen.
		if (m_TransferPhase == IN_PROGRESS)
		{
			// Only lines still in progress are marked failed; completed lines keep their success
			// state and waiting lines stay pending.
			m_TransferringIcon.setIcon (Resource.getIcon (getClass (), "TRANSFER_FAILED_ICON"));
			m_TransferringLabel.setText (java.text.MessageFormat.format (Resource.getString("TRANSFER_FAILED_MSG"), downloadTaskNameParameter));
		}

		if (m_1stControllerPhase == IN_PROGRESS)
		{
			m_1stControllerIcon.setIcon(Resource.getIcon(getClass(), "CONTROLLER_UPDATE_FAILED_ICON"));
			m_1stControllerLabel.setText(java.text.MessageFormat.format (Resource.getString("CONTROLLER_UPDATE_FAILED_MSG"), downloadTaskNameParameter));
		}

		if (m_2ndControllerPhase == IN_PROGRESS)
		{
			m_2ndControllerIcon.setIcon(Resource.getIcon(getClass(), "CONTROLLER_UPDATE_FAILED_ICON"));
			m_2ndControllerLabel.setText(java.text.MessageFormat.format (Resource.getString("CONTROLLER_UPDATE_FAILED_MSG"), downloadTaskNameParameter));
		}

		// display the appropriate error dialog
		String dialogTitle = java.text.MessageFormat.format (Resource.getString("DOWNLOAD_FAILED_DIALOG_TITLE"), downloadTaskNameParameter);
		String dialogMessage;
		// A management failure is shown through its JAL return code. A wrapper failure names the
		// file. Anything else gets a generic message naming the task.
		if (exception instanceof ManagementOperationFailedException)
		{
			ManagementOperationFailedException moFailedException = (ManagementOperationFailedException) exception;
			dialogMessage = SamResource.getErrorString(moFailedException.getJALReturnCode());
		}
		else if (exception instanceof FileNotDownloadableException)
		{
			dialogMessage = java.text.MessageFormat.format (Resource.getString("FILE_NOT_WRAPPABLE_MSG"), fileNameParameter);
		}
		else
		{
			dialogMessage = java.text.MessageFormat.format (Resource.getString("UNKNOWN_EXCEPTION_MSG"), downloadTaskNameParameter);
		}

		MessageBox messageBox = new MessageBox (this, dialogTitle, dialogMessage, 18, 4, 10);

		// Listen for MessageBox dismissal so we can dispose the progress dialog
		messageBox.addWindowListener (
		  new WindowAdapter ()
		  {
			// Called in the AWT event thread when we are closed.
			public void windowClosed (WindowEvent event) { dismissProgressDialog (); }
		  }
		);

		// The progress dialog stays open behind the box; the listener above closes it when the box
		// is dismissed.
		messageBox.setVisible (true);		 // Display it.
	}

	// Ignore requests to close the dialog until the download is complete.
	protected void processWindowEvent (WindowEvent event)
	{
		// Until the download ends, WINDOW_CLOSING is dropped, so the window's close control does
		// nothing. Every other event is passed on.
		if (event.getID () == WindowEvent.WINDOW_CLOSING)
		{
			// Allow myself to be closed only if the download is complete.
			if (m_DownloadComplete) super.processWindowEvent (event);
		}
		else
		{
			super.processWindowEvent (event);
		}
	}

	// Start the download whenever this dialog is visible
	public void setVisible (boolean state)
	{
		// Each call with true starts a new download, so this dialog is meant to be shown once.
		// Hiding it never starts one.
		super.setVisible (state);
		if (state) startTheDownload ();	  // Do the actual install only if we are supposed to be visible.
	}

	private void setupProgressAndCompletionStatusDialog ()
	{
		Object [] downloadTaskNameParameter = new Object [] {(String) m_DownloadTask};
		StringBuffer textBuffer;

		m_StorageArrayFacade.getStorageArrayInfo ();

		// set up the main dialog fields
		textBuffer = new StringBuffer (Resource.getString("PROGRESS_DIALOG_TITLE"));
		textBuffer.append (m_FileToDownload.getName ());
		setTitle (textBuffer.toString ());
		setSize (400, 250);
		setResizable (false);
		getContentPane ().setLayout (new java.awt.BorderLayout (0, 0));

		// With a null layout every component below is placed by absolute bounds sized for the
		// fixed 400x250 dialog. Rows sit at y 25, 75 and 125, and the result row is at 180.
		m_ProgressDialogComponentsPanel = new JPanel (null, true);
		m_ProgressDialogComponentsPanel.setSize (400, 250);

		// set up the SELF TRANSFER line
		m_TransferringIcon = new WorkaroundJLabel (Resource.getIcon (getClass (), "TRANSFER_PENDING_ICON"));
		m_TransferringIcon.setBounds (36, 25, 48, 40);
		m_TransferringLabel = new WorkaroundJLabel ();
		m_TransferringLabel.setBounds (100, 25, 275, 40);
		m_TransferringLabel.setText (java.text.MessageFormat.format (Resource.getString("TRANSFER_PENDING_MSG"), downloadTaskNameParameter));

		m_ProgressDialogComponentsPanel.add (m_TransferringIcon);
		m_ProgressDialogComponentsPanel.add (m_TransferringLabel);

		// set up the first CONTROLLER UPDATE line
		m_1stControllerIcon = new WorkaroundJLabel (Resource.getIcon (getClass (), "CONTROLLER_UPDATE_PENDING_ICON"));
		m_1stControllerIcon.setBounds (36, 75, 48, 40);
		m_1stControllerLabel = new WorkaroundJLabel (Resource.getString ("CONTROLLER_UPDATE_PENDING_MSG"));
		m_1stControllerLabel.setBounds (100, 75, 275, 40);

		m_ProgressDialogComponentsPanel.add (m_1stControllerIcon);
		m_ProgressDialogComponentsPanel.add (m_1stControllerLabel);

		// If there are two optimal controllers in the array then setup the UI
		if (m_NumOptimalControllers == 2)
		{
			// set up the second CONTROLLER UPDATE line
			m_2ndControllerIcon= new WorkaroundJLabel (Resource.getIcon (getClass (), "CONTROLLER_UPDATE_PENDING_ICON"));
			m_2ndControllerIcon.setRequestFocusEnabled (false);
			m_2ndControllerIcon.setBounds (36, 125, 48, 40);
			m_2ndControllerLabel = new WorkaroundJLabel (Resource.getString ("CONTROLLER_UPDATE_PENDING_MSG"));
			m_2ndControllerLabel.setBounds (100, 125, 275, 40);

			m_ProgressDialogComponentsPanel.add (m_2ndControllerIcon);
			m_ProgressDialogComponentsPanel.add (m_2ndControllerLabel);
		}

		// set up the SUCCESSFUL PLEASE CLICK DONE line
		m_SuccessLabel = new WorkaroundJLabel (java.text.MessageFormat.format (Resource.getString("DOWNLOAD_SUCCESSFUL"), downloadTaskNameParameter), JLabel.CENTER);
		m_SuccessLabel.setFont (new Font (getContentPane ().getFont ().getName (),
										  Font.BOLD,
										  getContentPane ().getFont ().getSize ()));
		m_SuccessLabel.setBounds (10, 180, 250, 40);
		// Hidden until done() reveals it together with the Done button.
		m_SuccessLabel.setVisible (false);

		m_DoneButton = new JButton (Resource.getString ("DONE_BUTTON_LABEL"));
		m_DoneButton.setMnemonic (Resource.getChar ("DONE_BUTTON_MNEMONIC"));
		m_DoneButton.setFont (new Font (getContentPane ().getFont ().getName (),
										Font.PLAIN,
										getContentPane ().getFont ().getSize ()));
		m_DoneButton.setBounds (270, 180, 80, 40);
		m_DoneButton.setVisible (false);
		m_DoneButton.addActionListener (new java.awt.event.ActionListener ()
														 {
															// Implements ActionListener interface
															public void actionPerformed (ActionEvent event) { dismissProgressDialog (); }
														 }
									   );

		m_ProgressDialogComponentsPanel.add (m_SuccessLabel);
		m_ProgressDialogComponentsPanel.add (m_DoneButton);
		getContentPane ().add (m_ProgressDialogComponentsPanel);
	}

	// Run the actual download task in a separate thread
	private void startTheDownload ()
	{
		// performOp runs off the event thread. Progress reaches the UI only through
		// downloadUpdate, and failures reach it only through handleException.
		BackgroundTask bt = new BackgroundTask (this)
		{
			public void performOp () throws Exception 
			{
				DownloadablePackageWrapper dpw = new DownloadablePackageWrapper (m_FileToDownload);
				InputStream downloadableStream = dpw.getDownloadableStream ();
				int streamLength = dpw.getDownloadableStreamLength ();
				// Both version forms are read whatever is being downloaded; firmware uses the
				// bytes and NVSRAM uses the string.
				byte[] firmwareVersion = dpw.getFirmwareVersionAsBytes();
				String nvsramVersion = (String) dpw.getVersionAsString();

				// This dialog is passed as the event listener, so every progress event comes back
				// through downloadUpdate.
				if (m_DownloadingFirmware == true)
					m_StorageArrayFacade.loadControllerFirmware (downloadableStream, streamLength, firmwareVersion, ProgressAndCompletionStatusDialog.this);
				else
					m_StorageArrayFacade.loadControllerNVSRAM (downloadableStream, streamLength, nvsramVersion, ProgressAndCompletionStatusDialog.this);
			}
		};
		bt.start ();
	}

	// Updates the progress UI to the correct state
	private class Updater implements Runnable
	{
		/**
		 * The event and its percentage are captured when the event is reported; run() acts on them
		 * later, on the event thread.
		 */
		private DownloadEvent m_DownloadEvent = null;
		int m_PercentComplete = 0; // 0-100
		Object [] m_DownloadTaskNameParameter = new Object [1];

		public Updater(DownloadEvent downloadEvent)
		{
			m_DownloadEvent = downloadEvent;
			m_PercentComplete = m_DownloadEvent.getPercentComplete();
			m_DownloadTaskNameParameter [0] = m_DownloadTask;
		}

		/* Processes the download progress events in the order they arrive
		  * from the downloadUpdate () method, and updates the UI
		  * accordingly.
		  */
		public void run()
		{
			// Event types other than 0 and 1 are ignored.
			int downloadPhase = m_DownloadEvent.getEventType();

			// event type 0 is the transfer, 1 is the install on the controllers
			if (downloadPhase == 0)
			{
				updateTransferProgressUI();
			}
			else if (downloadPhase== 1)
			{
				updateParticipatingControllersUI();
			}
		}

		private void updateParticipatingControllersUI()
		{
			// Targets other than 0 and 1 are ignored.
			int target = m_DownloadEvent.getTarget();

			// target 0 is the first controller, 1 is the second
			if (m_PercentComplete < 100)
			{
				if (target == 0)
				{
					if (m_1stControllerPhase != IN_PROGRESS)
					{
						m_1stControllerPhase = IN_PROGRESS;
						m_1stControllerIcon.setIcon (Resource.getIcon (getClass (), "CONTROLLER_UPDATING_ICON"));
						m_1stControllerLabel.setText (java.text.MessageFormat.format (Resource.getString ("CONTROLLER_UPDATING_MSG"), m_DownloadTaskNameParameter));
					}
				}
				else if (target == 1)
				{
					// Events for target 1 are dropped unless the second line was built, since its
					// labels are null otherwise.
					if (m_NumOptimalControllers == 2)
					{
						if (m_2ndControllerPhase != IN_PROGRESS)
						{
							m_2ndControllerPhase = IN_PROGRESS;
							m_2ndControllerIcon.setIcon(Resource.getIcon(getClass(), "CONTROLLER_UPDATING_ICON"));
							m_2ndControllerLabel.setText(java.text.MessageFormat.format (Resource.getString ("CONTROLLER_UPDATING_MSG"), m_DownloadTaskNameParameter));
						}
					}
				}
			}
			else if (m_PercentComplete >= 100)
			{
				if (target == 0)
				{
					if (m_1stControllerPhase != COMPLETED)
					{
						m_1stControllerPhase = COMPLETED;
						m_1stControllerIcon.setIcon(Resource.getIcon(getClass(), "CONTROLLER_UPDATE_SUCCESSFUL_ICON"));
						m_1stControllerLabel.setText(java.text.MessageFormat.format (Resource.getString ("CONTROLLER_UPDATE_SUCCESSFUL_MSG"), m_DownloadTaskNameParameter));
		 			}
			   	}
			   else if (target == 1)
			   {
					if (m_NumOptimalControllers == 2)
					{
						if (m_2ndControllerPhase != COMPLETED)
						{
							m_2ndControllerPhase = COMPLETED;
							m_2ndControllerIcon.setIcon (Resource.getIcon (getClass (), "CONTROLLER_UPDATE_SUCCESSFUL_ICON"));
							m_2ndControllerLabel.setText(MessageFormat.format (Resource.getString ("CONTROLLER_UPDATE_SUCCESSFUL_MSG"), m_DownloadTaskNameParameter));
						}
					}
				}
			}
		}

		/**
		 * Each state change is applied once. For example, events at 10, 50 and 100 percent switch
		 * the line to in progress at 10, change nothing at 50 and mark it completed at 100.
		 */
		private void updateTransferProgressUI()
		{
			if (m_PercentComplete < 100)
			{
				if (m_TransferPhase != IN_PROGRESS)
				{
					m_TransferPhase = IN_PROGRESS;
					m_TransferringIcon.setIcon(Resource.getIcon(getClass(), "TRANSFERING_ICON"));
					m_TransferringLabel.setText(java.text.MessageFormat.format (Resource.getString("TRANSFERING_MSG"), m_DownloadTaskNameParameter));
				}
			}
			else
			{
				if (m_TransferPhase != COMPLETED)
				{
					m_TransferPhase = COMPLETED;
					m_TransferringIcon.setIcon(Resource.getIcon(getClass(), "TRANSFER_SUCCESSFUL_ICON"));
					m_TransferringLabel.setText(java.text.MessageFormat.format (Resource.getString("TRANSFER_SUCCESSFUL_MSG"), m_DownloadTaskNameParameter));
				}
			}
		}
	}
}
