package zaltevo.v0830api00.sam.configuration;

import zaltevo.v0830api00.sam.BusyWindow;
import zaltevo.v0830api00.sam.MessageBox;
import zaltevo.v0830api00.sam.Profile;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.jal.GhostVolumeInfo;
import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.sam.util.BackgroundTaskComplete;
import zaltevo.v0830api00.sam.util.TextAreaNoFocus;
import zaltevo.v0830api00.symbol.RepositoryFullPolicy;
import zaltevo.v0830api00.symbol.RepositoryUtilization;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.UIManager;

/**
 * The Snapshot Repository volume properties dialog.  It displays information
 * about a Snapshot Repository volume like the base volume, snapshot volume,
 * and progress bar, and lets the user change the repository capacity settings.
 */
public class RepositoryVolumeProperties extends VolumeProperties implements ActionListener, BackgroundTaskComplete
{
	private static final int INIT_HEIGHT = 420;

	/** Indicates that the user has done something permanent to the configuration. */
	private boolean m_ModifiedAParameter = false;

	/** What % is the repository of what it has used? */
	private int m_PercentComplete = VolumeProperties.DEFAULT_PROGRESS;

	/** 
	 * A busy window to indicate that we are working.
	 * This must be a member variable because we will need to 
	 * close this window in another function. 
	 */
	private BusyWindow m_BusyWindow = null;

	/**
	 * The panel that contains the capacity information for the repository volume
	 * and the progress on it.
	 */
	private CapacitySettingsPanel m_CapacitySettingsPanel;

	/** The help broker object. */
	private HelpBroker m_HelpBroker;

	private JButton m_OKButton;
	private JButton m_CancelButton;

	private RepositoryUtilization[] m_RepositoryUtilList;
	private SnapshotVolumeInfo m_Snapshot;
	private Window m_Parent;

	/**
	 * Construct a repository volume properties dialog.
	 * 
	 * @param parent The parent window.
	 * @param array The storage array.
	 * @param volume The volume.
	 * @param helpBroker The help broker for any help requests.
	 */
	public RepositoryVolumeProperties(Window parent, StorageArrayFacade array, VolumeInfo volume, HelpBroker helpBroker)
	{
		super(parent, array, volume);
		m_Parent = parent;
		m_HelpBroker = helpBroker;
		// m_Snapshot is null when the array reports no snapshot for this volume; setVisible checks
		// for that before anything reads it.
		m_Snapshot = m_Array.getStorageArrayInfo().getSnapshotVolumeInfoFor(m_Volume.getVolumeRef());
	}

	/**
	 * This handles the button presses.
	 * @param e The action event.
	 */
		public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();

		if (source == m_OKButton)
		{
			// The work runs on another thread. BackgroundTask then calls done() if it succeeds or
			// handleException if it fails, and both of those close this busy window.
			m_BusyWindow =new BusyWindow(this);
				m_BusyWindow.setVisible(true);
			m_BusyWindow.toFront();

			//BackgroundTask is a utility class that allows
			//for a method to run in another thread.
			BackgroundTask task = new BackgroundTask(this)
			{
				public void performOp() throws ManagementOperationFailedException
				{
					modifyVolumes();
				}
			};
			task.start();
		}
		else // Cancel
		{
			// Cancel and any other source end here. The dialog is already visible, so done()
			// closes it without changing anything.
			done();
		}
	}


	/** Build the basic panel. */
		protected JPanel buildBasePanel()
	{
		int numProperties;
		Vector properties;
		Object volumeObject;

		int extraWidth = 0;

		GridBagLayout bagLayout = new GridBagLayout();

		Object[] args = new Object[1];

		// create the basePanelPanel with a definite layout
		JPanel basePanel = new JPanel();
		basePanel.setLayout(new BoxLayout(basePanel, BoxLayout.Y_AXIS));

		// add some space on top
		basePanel.add(Box.createVerticalStrut(PROPERTIES_TOP_MARGIN));

		// get all the properties from the Snapshot Profile thingie
		m_BaseProperties = new JPanel();
		m_BaseProperties.setLayout(bagLayout);

		// add the label properties
		args[0] = m_Volume.getUserAssignedLabel();
		// args is one reused slot. Each addJLabel call gets the value stored just before it.
		addJLabel(m_BaseProperties, "VOLUME_BASE_VOLUME_NAME", args );

		// add the volume profile properties
		properties = Profile.getVolumeBaseProperties( m_Volume);
		numProperties = properties.size();

		for (int i = 0; i < numProperties; i++)
		{
			addJLabel( m_BaseProperties, properties.elementAt( i).toString(), null );
		}

		// add the additional properties
		properties = Profile.getAdditionalVolumeProperties( m_Volume);
		numProperties = properties.size();

		for (int i = 0; i < numProperties; i++)
		{
			addJLabel( m_BaseProperties, properties.elementAt( i).toString(), null );
		}


		//add the base volumename label
		volumeObject = m_Snapshot.getBaseVolumeInfo();
		// The base volume may be a real volume, a ghost for a missing one, or neither. Each case
		// gets its own label text.
		if ( volumeObject instanceof VolumeInfo)
		{
			args[0] = ((VolumeInfo)volumeObject).getUserAssignedLabel();
		}
		else if ( volumeObject instanceof GhostVolumeInfo)
		{
			args[0] = SamResource.getGlobalString( "GHOST_VOLUME" );
		}
		else
		{
			args[0] = Resource.getString("UNKNOWN");
		}

		addJLabel(m_BaseProperties, "REPOSITORY_VOLUME_BASE_VOLUME", args );

		// add the snapshot volumename label
		args[0] = m_Snapshot.getUserAssignedLabel();
		addJLabel(m_BaseProperties, "REPOSITORY_VOLUME_SNAPSHOT_VOLUME", args );


		// add the progress bar panel. We'll put it on the baseProperties panel
		// since all the other columns of text so no worry about making the
		// dialog wider.	

		// create the panel.
		m_ProgressPanel = new JPanel();
		m_ProgressPanel.setLayout( new BorderLayout() );

		// create the progress bar.
		m_ProgressBar = new JProgressBar();
		// The 0..100 range lets the bar take a percentage directly.
		m_ProgressBar.setMinimum( 0 );
		m_ProgressBar.setMaximum( 100 );

		m_ProgressPanel.add( "North", m_ProgressBar );

		Box progressSpacer = new Box(BoxLayout.Y_AXIS);
		progressSpacer.add( Box.createVerticalStrut( VolumeProperties.MARGIN_RIGHT_LEFT) );
		m_ProgressPanel.add( "Center", progressSpacer );

		// add a note that it is an estimate.
		JTextArea progressNoteArea = new TextAreaNoFocus();
		progressNoteArea.setText( Resource.getString( "VOLUME_PROP_PROGRESS_NOTE" ) );
		progressNoteArea.setLineWrap( true );
		progressNoteArea.setWrapStyleWord( true );
		progressNoteArea.setEditable( false );
		progressNoteArea.setFont( (java.awt.Font)UIManager.get("Label.font") );
		progressNoteArea.setBackground( m_ProgressPanel.getBackground() );
		progressNoteArea.setSize( getPreferredSize() );
		m_ProgressPanel.add( "South", progressNoteArea );


		// set up the layout for the progress panel.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.anchor = GridBagConstraints.WEST;          
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = m_Insets;
		bagLayout.setConstraints( m_ProgressPanel, gbc );

		// add it to the layout.
		m_BaseProperties.add( m_ProgressPanel );

		// now we've got the panel built, make it invisible. 
		m_ProgressPanel.setVisible( false );

		// set up the progress bar.
		updateProgressBar();

		// finally, add it to the list.
		basePanel.add(m_BaseProperties);

		return basePanel;
	}

	/** Construct the button panel. */
		protected JPanel buildButtonPanel()
	{
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout( new FlowLayout( FlowLayout.CENTER, 20, 12 ) );			

		//OK Button
		m_OKButton = new JButton(Resource.getString("OK"));
		m_OKButton.addActionListener(this);
		buttonPanel.add(m_OKButton);

		//Cancel Button
		m_CancelButton = new JButton(Resource.getString("CANCEL"));
		m_CancelButton.addActionListener(this);
		buttonPanel.add(m_CancelButton);

		//Help Button
		m_HelpButton = new JButton(Resource.getString("HELP"));
		m_HelpButton.setMnemonic(Resource.getChar("HELP_MNEMONIC"));
		buttonPanel.add(m_HelpButton);

		return buttonPanel;
	}

	// build the tabbed pane

		protected void buildDialog()
	{
		// Called only from done() after the utilization fetch has run, because the capacity panel
		// reads m_RepositoryUtilList[0].
		setTitle(Resource.getString("REPOSITORY_VOLUME_TITLE"));
		getContentPane().setLayout( new BorderLayout() );

		// create panel to add properties tabs to
		JPanel tabPanel = new JPanel();
		tabPanel.setLayout( new GridBagLayout() );

		// gridbag constraints for the tabs panel
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;		
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.insets = new Insets( VolumeProperties.MARGIN_RIGHT_LEFT, 
								 VolumeProperties.MARGIN_RIGHT_LEFT, 
								 VolumeProperties.MARGIN_RIGHT_LEFT, 
								 VolumeProperties.MARGIN_RIGHT_LEFT );

		// add the tabs panel to the main panel
		((GridBagLayout)tabPanel.getLayout()).setConstraints( getTabbedPane(), gbc );
		tabPanel.add(getTabbedPane());

		// generate the properties panel
		JPanel basePanel = buildBasePanel();

		getTabbedPane().addTab ( Resource.getString("VOLUME_PROP_BASE_TITLE"),basePanel);

		// build capacity panel
		m_CapacitySettingsPanel = new CapacitySettingsPanel(m_Volume.getCapacity(),
															m_RepositoryUtilList[0].getRepositoryUsage(),
															m_Snapshot.getFullWarnThreshold(),
															m_Snapshot.getRepFullPolicy());
		getTabbedPane().addTab(Resource.getString("CAPACITY_CAPACITY"),m_CapacitySettingsPanel);
		// add the tabs panel to top of dialog
		getContentPane().add("North",tabPanel);

		// add the ok, cancel and help buttons at the bottom of the dialog
		JPanel buttonPanel = buildButtonPanel();
		getContentPane().add("South",buttonPanel);

		adjustDialogSize();
	}


	/** Close the busy window. */
		private void closeBusyWindow()
	{
		if (m_BusyWindow != null)
		{
			// The busy window is closed through a WINDOW_CLOSING event, so its own close handling
			// runs. Calling this again on a window that is already closed just sends another
			// event.
			m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow, WindowEvent.WINDOW_CLOSING));
		}		//closeBusyWindow
	}

	/** Disposes of the dialog. 
	 * @see zaltevo.v0830api00.sam.util.BackgroundTaskComplete#done()
	 */
		public void done()
	{
		// close busy window
		closeBusyWindow();

		// Both background tasks end here. After the utilization fetch the dialog is not yet
		// visible, so it is built and shown. After OK, or on Cancel, it is visible and gets
		// closed.
		if (!isVisible())
		{
			buildDialog();
			m_Array.addStorageArrayListener(this);
			addWindowListener(new WindowCloseListener(this));
			if (m_HelpBroker != null) {
				m_HelpBroker.enableHelpKey(getRootPane(), "rep_vol_properties", null);
				m_HelpBroker.enableHelpOnButton(m_HelpButton,"rep_vol_properties",null);
				}
			CSH.setHelpIDString(m_HelpButton, "rep_vol_properties");

			super.setInitialFocusTo(m_OKButton);

			// This calls super directly. Going through this class's setVisible(true) would start
			// another utilization fetch.
			super.setVisible(true);
		}
		else
		{	
			// This closes through an event so the WindowCloseListener added above runs.
			dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
		}
	}

	/** This is the method to call upon an exception from the background thread. 
	 * @param e The exception.
	 * @see zaltevo.v0830api00.sam.util.BackgroundTaskComplete#handleException(Exception)
	 */
		public void handleException(Exception e)
	{
		String errorString;

		// close busy window
		closeBusyWindow();

		//the title of the message box to display
		String titleString;

		// translating JAL return error code
		if (e instanceof ManagementOperationFailedException)
		{
			ManagementOperationFailedException moofe = (ManagementOperationFailedException) e;
			// JAL failures carry a return code that is turned into readable text. Other exceptions
			// show their toString().
			errorString = SamResource.getErrorString(moofe.getJALReturnCode());
		}
		else
		{ // any other exception
			errorString = e.toString();
		}

		// setting message box title based on the parameter that was modified
		if (m_ModifiedAParameter)
		{
			// The extra text is added only when m_ModifiedAParameter is true at the time of the
			// failure.
			titleString = Resource.getString("VOLUME_MB_ERROR_TITLE");
			errorString += Resource.getString("VOLUME_MB_ERROR_TEXT");
		}
		else
		{
			titleString = Resource.getString("ERROR");
		}

		//display message box to explain error
		new MessageBox( this,titleString,  errorString,18,4,10).setVisible(true);

	}

	final void modifyVolumes() throws ManagementOperationFailedException
	{
		// The current policy is read so it can be compared with the panel's choice.
		RepositoryFullPolicy repFullPolicy = m_Snapshot.getRepFullPolicy();

		// Reset on every OK so a value from an earlier attempt does not carry over.
		m_ModifiedAParameter = false;

		// The array is written only when the warning threshold or the full policy changed. With
		// neither changed, OK just closes the dialog.
		if (( m_Snapshot.getFullWarnThreshold() != m_CapacitySettingsPanel.getRepositoryPercentFull()) ||
			(repFullPolicy.getValue() != m_CapacitySettingsPanel.getRepositoryFullPolicy().getValue()))
		{
			// Extent start, extent size and rollback priority are passed back as they are, so only
			// the threshold and policy change.
			m_Array.setSnapshotParams( m_Snapshot, 
										m_CapacitySettingsPanel.getRepositoryPercentFull(), 
										m_Snapshot.getExtentStart(), 
										m_Snapshot.getExtentSize(), 
										m_CapacitySettingsPanel.getRepositoryFullPolicy(), 
										m_Snapshot.getRollbackPriority() );
			// Set only after setSnapshotParams returns without throwing.
			m_ModifiedAParameter = true;
		}
	}

	// This method retrieves the repository utilization via a JAL call.
	// it throws ManagementOperationFailedException because the
	// BackgroundTaskComplete had better be able to hande this.
	final void retrieveRepositoryUtilization() throws ManagementOperationFailedException
	{
		// now I can get the Repositories
		SnapshotVolumeInfo[] infos = new SnapshotVolumeInfo[1];
		// A one-element request, so index 0 of the result belongs to m_Snapshot.
		infos[0] = m_Snapshot;

		m_RepositoryUtilList = m_Array.getRepositoryUtilization( infos).getUtilization();
	}


	/**
	 * Set the visibility.
	 * @param isVisible Whether or not the dialog is visible.
	 */
		public void setVisible(boolean isVisible)
	{
		if (isVisible)
		{
			// No snapshot was found. The error box is parented on m_Parent because this dialog was
			// never shown, and the dialog is closed without being built.
			if (m_Snapshot == null)
			{
				new MessageBox( m_Parent,Resource.getString("MISSING_ERROR"),  Resource.getString("SNAPSHOT_FIND_ERROR"),
								18,4,10).setVisible(true);
				dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
			}
			else
			{
				//busyWindow has to be created before the backgroundTask is started.
				m_BusyWindow =new BusyWindow(m_Parent);
				// The busy window is parented on m_Parent because this dialog is not on screen
				// yet.
				m_BusyWindow.setVisible(true);
				m_BusyWindow.toFront();
	
				//BackgroundTask is a utility class that allows
				//for a method to run in another thread.
				BackgroundTask task = 	new BackgroundTask(this)
				{
					public void performOp() throws ManagementOperationFailedException
					{
						retrieveRepositoryUtilization();
					}
				};

				// If the fetch succeeds, done() builds and shows the dialog. If it fails,
				// handleException reports it and the dialog is never built.
				task.start();
			}
		}
		else
		{
			// Hiding needs no background work.
			super.setVisible(false);
		}
	}

}
