/*
 * Shows a storage array profile in a modal dialog whose tabs each hold a read-only text area in a
 * scroll pane. When the dialog is shown, a background thread builds the All tab text from the
 * shared Profile while a busy window is up, then hands off to the event thread, which closes the
 * busy window and sizes and shows the dialog. Every other tab is filled the first time it is
 * selected, by one of the two change listeners, with the array-name header followed by that
 * section's text. The Volumes tab becomes a nested tabbed pane when the array has extra volume
 * kinds to show. Save As passes the selected tab index to SaveProfileDialog, and Close posts a
 * window-closing event.
 */
package zaltevo.v0830api00.sam.main;

import zaltevo.v0830api00.sam.BusyWindow;
import zaltevo.v0830api00.sam.ParentModalDialog;
import zaltevo.v0830api00.sam.Profile;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.jal.GhostVolumeInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.util.TextAreaNoFocus;
import zaltevo.v0830api00.symbol.IOInterfaceTypeData;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ProfileDialog extends ParentModalDialog implements ActionListener
{

	/**
	 * Positions in m_TabbedPane, matching the order in which the constructor adds the tabs; index
	 * 3 is the Volumes tab whether it holds a scroll pane or the nested volume-details pane.
	 */
	public static final int TAB_ALL_INDEX = 0;

	public static final int TAB_CONTROLLER_INDEX = 1;

	public static final int TAB_VOLUME_GROUP_INDEX = 2;

	public static final int TAB_VOLUME_INDEX = 3;

	public static final int TAB_DRIVE_INDEX = 4;

	public static final int TAB_TRAY_INDEX = 5;

	public static final int TAB_PARTITION_INDEX = 6;

	public static final int NUM_SECTIONS = 6;

	/**
	 * Minimum width and fixed height applied by showProfileDialog.
	 */
	public static final int DEFAULT_WIDTH = 625;

	public static final int DEFAULT_HEIGHT = 350;

	private JButton m_ButtonSaveAs;
	private JButton m_ButtonClose;
	private JButton m_ButtonHelp;

	/**
	 * Set on each setVisible(true) and cleared by showProfileDialog once the profile text is
	 * ready.
	 */
	private BusyWindow m_BusyWindow = null;
	private Window m_Parent;
	private StorageArrayFacade m_Facade;

	private IOInterfaceTypeData[] m_HostInterfaceList = null;
	private IOInterfaceTypeData[] m_HostInterfaceListA = null;
	private IOInterfaceTypeData[] m_HostInterfaceListB = null;

	/**
	 * Shared source of every tab's text and also passed to SaveProfileDialog.
	 */
	Profile m_Profile;

	private JTabbedPane m_TabbedPane;
	/**
	 * Created only when m_HasVolumeDetailsSubcategories is true; otherwise it stays null.
	 */
	private JTabbedPane m_VolumeDetailsTabbedPane;

	JTextArea m_AllTabTextAreaProfile;
	private JTextArea m_ControllerTabTextAreaProfile;
	private JTextArea m_VolumeGroupTabTextAreaProfile;
	private JTextArea m_RepositoryTabTextAreaProfile;
	private JTextArea m_SnapshotTabTextAreaProfile;
	private JTextArea m_MissingVolumeTabTextAreaProfile;
	private JTextArea m_MirroringTabTextAreaProfile;
	private JTextArea m_VolumeTabTextAreaProfile;
	private JTextArea m_DriveTabTextAreaProfile;
	private JTextArea m_TrayTabTextAreaProfile;
	private JTextArea m_PartitionTabTextAreaProfile;

	private String m_HeaderString;
	/**
	 * Built once by the loader thread; while it is non-null, later shows reuse it and do not
	 * append to the All tab again.
	 */
	String m_ProfileString;

	private boolean m_HasVolumeDetailsSubcategories;

	/**
	 * Builds every text area and tab up front but leaves them empty; the text is loaded later, in
	 * setVisible and the tab listeners.
	 */
	public ProfileDialog(Window parent, StorageArrayFacade facade, HelpBroker helpBroker)
	{
		super(parent);

		GridBagConstraints gbc;
		GridBagLayout gbl = new GridBagLayout();
		Object[] args = new Object[1];

		this.m_Parent = parent;

		this.m_Facade = facade;
		m_Profile = new Profile(m_Facade);

		// Fetched once here because it decides both the nested-pane flag and whether the Missing
		// Volumes subtab is added.
		GhostVolumeInfo[] ghostVolumeInfos = this.m_Facade.getStorageArrayInfo().getGhostVolumeInfos();

		getContentPane().setLayout(gbl);
		// Goes through the override below, whose false branch just calls the superclass.
		setVisible(false);

		this.m_AllTabTextAreaProfile = createTextArea();
		m_ControllerTabTextAreaProfile = createTextArea();
		m_VolumeGroupTabTextAreaProfile = createTextArea();
		m_VolumeTabTextAreaProfile = createTextArea();
		m_RepositoryTabTextAreaProfile = createTextArea();
		m_SnapshotTabTextAreaProfile = createTextArea();
		m_MissingVolumeTabTextAreaProfile = createTextArea();
		m_MirroringTabTextAreaProfile = createTextArea();
		m_DriveTabTextAreaProfile = createTextArea();
		m_TrayTabTextAreaProfile = createTextArea();
		m_PartitionTabTextAreaProfile = createTextArea();

		// Create a header string based on the storage array name.
		args[0] = this.m_Facade.getStorageArrayInfo().getUserAssignedLabel();
		// Prepended to each lazily filled tab by initializeProfileText; the two line separators
		// leave a blank line before the section text.
		m_HeaderString = new StringBuffer(
				MessageFormat.format(SamResource.getGlobalString("PROFILE_TEXT_HEADER"), args))
				.append(System.getProperty("line.separator"))
				.append(System.getProperty("line.separator"))
				.toString();

		JScrollPane scrollPaneAll = new JScrollPane(this.m_AllTabTextAreaProfile);
		JScrollPane scrollPaneControllers = new JScrollPane(m_ControllerTabTextAreaProfile);
		JScrollPane scrollPaneVolumeGroups = new JScrollPane(m_VolumeGroupTabTextAreaProfile);
		JScrollPane scrollPaneVolumes = new JScrollPane(m_VolumeTabTextAreaProfile);
		JScrollPane scrollPaneRepositories = new JScrollPane(m_RepositoryTabTextAreaProfile);
		JScrollPane scrollPaneSnapshots = new JScrollPane(m_SnapshotTabTextAreaProfile);
		JScrollPane scrollPaneMissingVolumes = new JScrollPane(m_MissingVolumeTabTextAreaProfile);
		JScrollPane scrollPaneMirroring = new JScrollPane(m_MirroringTabTextAreaProfile);
		JScrollPane scrollPaneDrives = new JScrollPane(m_DriveTabTextAreaProfile);
		JScrollPane scrollPaneTrays = new JScrollPane(m_TrayTabTextAreaProfile);
		JScrollPane scrollPanePartitions = new JScrollPane(m_PartitionTabTextAreaProfile);

		// Matches the unwrapped text areas, so long lines scroll sideways instead of wrapping.
		scrollPaneAll.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		scrollPaneControllers.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		scrollPaneVolumeGroups.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		scrollPaneVolumes.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		scrollPaneRepositories.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		scrollPaneSnapshots.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		scrollPaneMissingVolumes.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		scrollPaneMirroring.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		scrollPaneDrives.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		scrollPaneTrays.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);
		scrollPanePartitions.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_ALWAYS);

		m_TabbedPane = new JTabbedPane(JTabbedPane.TOP);
		m_TabbedPane.addTab(
				Resource.getString("PROFILE_ALL_TAB"),
				Resource.getIcon(getClass(), "ICON_PROFILE_SA"),
				scrollPaneAll);
		m_TabbedPane.addTab(
				Resource.getString("PROFILE_CONTROLLERS_TAB"),
				Resource.getIcon(getClass(), "ICON_PROFILE_CONTROLLER"),
				scrollPaneControllers);
		m_TabbedPane.addTab(
				Resource.getString("PROFILE_VOLUME_GROUPS_TAB"),
				Resource.getIcon(getClass(), "ICON_PROFILE_VOLUME_GROUP"),
				scrollPaneVolumeGroups);

		// True if any of the subtab conditions below holds, so whenever the nested pane is made it
		// has at least one subtab besides Volumes; for example, an array whose only extra is ghost
		// volumes gets Volumes and Missing Volumes.
		m_HasVolumeDetailsSubcategories = m_Facade.getStorageArrayInfo().isCapabilityEnabled(12) ||
			m_Facade.getStorageArrayInfo().getSnapshotVolumeInfos().length > 0 ||
			(m_Facade.getStorageArrayInfo().isPremiumFeatureEnabled(13) && m_Facade.getStorageArrayInfo().getRemoteMirroringActive()) ||
			m_Facade.getStorageArrayInfo().getMirrorProxyVolumeInfos().length > 0 ||			 
			(ghostVolumeInfos.length > 0);
		
		if (m_HasVolumeDetailsSubcategories)
		{
			m_VolumeDetailsTabbedPane = new JTabbedPane(JTabbedPane.TOP);
			// Volumes is always the first subtab, so it is the one shown when the nested pane is
			// first selected.
			m_VolumeDetailsTabbedPane.addTab(
					Resource.getString("PROFILE_VOLUMES_TAB"),
					Resource.getIcon(getClass(), "ICON_PROFILE_VOLUME"),
					scrollPaneVolumes);
			// Repositories appear for active remote mirroring with feature 13 enabled, for
			// capability 12, or when snapshot volumes exist.
			if ((m_Facade.getStorageArrayInfo().isPremiumFeatureEnabled(13) && 
				 m_Facade.getStorageArrayInfo().getRemoteMirroringActive()) || 
			     m_Facade.getStorageArrayInfo().isCapabilityEnabled(12) ||
			     m_Facade.getStorageArrayInfo().getSnapshotVolumeInfos().length > 0)
			{
				m_VolumeDetailsTabbedPane.addTab(
						Resource.getString("PROFILE_REPOSITORIES_TAB"),
						Resource.getIcon(getClass(), "ICON_PROFILE_REPOSITORY"),
						scrollPaneRepositories);
				
			}
			// Snapshots appear for capability 12 or when any snapshot volume exists.
			if (m_Facade.getStorageArrayInfo().isCapabilityEnabled(12) ||
				m_Facade.getStorageArrayInfo().getSnapshotVolumeInfos().length > 0)
			{
				m_VolumeDetailsTabbedPane.addTab(
						Resource.getString("PROFILE_SNAPSHOTS_TAB"),
						Resource.getIcon(getClass(), "ICON_PROFILE_SNAPSHOT"),
						scrollPaneSnapshots);
			}
			if (ghostVolumeInfos.length > 0)
			{	
				m_VolumeDetailsTabbedPane.addTab(
						Resource.getString("PROFILE_MISSING_VOLUME_TAB"),
						Resource.getIcon(getClass(), "ICON_PROFILE_MISSING_VOLUME"),
					scrollPaneMissingVolumes);
		}
			// Mirroring appears for active remote mirroring with feature 13 enabled, or when
			// mirror proxy volumes exist.
			if ((m_Facade.getStorageArrayInfo().isPremiumFeatureEnabled(13) && 
				   m_Facade.getStorageArrayInfo().getRemoteMirroringActive()) || 
				 m_Facade.getStorageArrayInfo().getMirrorProxyVolumeInfos().length > 0) 
			{
				m_VolumeDetailsTabbedPane.addTab(
						Resource.getString("PROFILE_MIRRORING_TAB"),
						Resource.getIcon(getClass(), "ICON_PROFILE_MIRRORING"),
						scrollPaneMirroring);

			}
			m_TabbedPane.addTab(
					Resource.getString("PROFILE_VOLUMES_TAB"),
					Resource.getIcon(getClass(), "ICON_PROFILE_VOLUME"),
					m_VolumeDetailsTabbedPane);
			// Subtabs other than the first are filled by this listener as they are selected.
			m_VolumeDetailsTabbedPane.addChangeListener(
					new VolumeDetailsChangeListener());
		}
		else
		{
			m_TabbedPane.addTab(
					Resource.getString("PROFILE_VOLUMES_TAB"),
					Resource.getIcon(getClass(), "ICON_PROFILE_VOLUME"),
					scrollPaneVolumes);
		}
		
		m_TabbedPane.addTab(
				Resource.getString("PROFILE_DRIVES_TAB"),
				Resource.getIcon(getClass(), "ICON_PROFILE_DRIVE"),
				scrollPaneDrives);
		m_TabbedPane.addTab(
				Resource.getString("PROFILE_TRAYS_TAB"),
				Resource.getIcon(getClass(), "ICON_PROFILE_TRAY"),
				scrollPaneTrays);
		m_TabbedPane.addTab(
				Resource.getString("PROFILE_MAPPING_TAB"),
				Resource.getIcon(getClass(), "ICON_PROFILE_MAPPINGS"),
				scrollPanePartitions);

		// Added after all tabs exist; the All tab is filled by the loader thread instead of this
		// listener.
		m_TabbedPane.addChangeListener(new ProfileTabChangeListener());


		// Row 0 takes all extra space, with a 20-pixel margin above and at both sides of the tabs.
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(20, 20, 0, 20);
		((GridBagLayout)(getContentPane().getLayout())).setConstraints(m_TabbedPane, gbc);
		getContentPane().add(m_TabbedPane);

		// Binds the help key on the whole dialog to the profile help topic; without a broker there
		// is no key binding.
		if (helpBroker != null)
		{
			helpBroker.enableHelpKey(getRootPane(), "sarray_profile", null);
		}


		JPanel panel = new JPanel();
		panel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 20));

		// Row 1 stretches only horizontally, so the button row keeps its preferred height.
		gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 1;
		gbc.gridwidth = 2;
		gbc.weightx = 1.0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		((GridBagLayout)(getContentPane().getLayout())).setConstraints(panel, gbc);
		getContentPane().add(panel);

		m_ButtonSaveAs = new JButton();
		m_ButtonSaveAs.addActionListener(this);
		m_ButtonSaveAs.setText(Resource.getString("PROFILE_SAVE_AS"));
		m_ButtonSaveAs.setMnemonic(Resource.getChar("PROFILE_SAVE_AS_MNEMONIC"));
		panel.add(m_ButtonSaveAs);

		m_ButtonClose = new JButton();
		m_ButtonClose.addActionListener(this);
		m_ButtonClose.setText(Resource.getString("CLOSE"));
		m_ButtonClose.setMnemonic(Resource.getChar("CLOSE_MNEMONIC"));
		panel.add(m_ButtonClose);

		// No action listener is added here; the help broker, when present, handles the button's
		// clicks.
		m_ButtonHelp = new JButton();
		m_ButtonHelp.setText(Resource.getString("HELP"));
		m_ButtonHelp.setMnemonic(Resource.getChar("HELP_MNEMONIC"));
		panel.add(m_ButtonHelp);

		if (helpBroker != null)
		{
			helpBroker.enableHelpOnButton(m_ButtonHelp, "sarray_profile", null);
		}
		// Set even when no broker was given, so the button always carries the help ID.
		CSH.setHelpIDString(m_ButtonHelp, "sarray_profile");

		setTitle(Resource.getString("PROFILE_TITLE"));
		// Close receives focus first when the dialog opens.
		super.setInitialFocusTo(m_ButtonClose);
	}

	/**
	 * Only Close and Save As are registered with this listener.
	 */
	public void actionPerformed(ActionEvent event)
	{
		Object obj = event.getSource();
		if (obj == m_ButtonClose)
		{
			// Posts a closing event instead of hiding directly, so the dialog's normal
			// window-closing handling runs.
			dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
		}
		else if (obj == m_ButtonSaveAs)
		{
			saveProfileData();
		}
	}

	/**
	 * Each area starts empty, which is what the listeners' textIsInitialized checks rely on to
	 * detect a tab not yet loaded.
	 */
	private JTextArea createTextArea()
	{
		JTextArea textArea = new TextAreaNoFocus();
		// Word-style wrapping has no effect while line wrap is off.
		textArea.setLineWrap(false);
		textArea.setWrapStyleWord(true);
		textArea.setEditable(false);
		textArea.setText("");
		return textArea;
	}

	/**
	 * Appends to the existing text, so it must run only on an empty area; both listeners check
	 * that first.
	 */
	private void initializeProfileText(JTextArea textArea, String s)
	{
		// The section string is computed by the caller before this method runs, so the wait cursor
		// covers only the append.
		setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		textArea.append(m_HeaderString);
		textArea.append(s);
		// Scrolls back to the top, since appending leaves the caret at the end.
		textArea.setCaretPosition(0);
		setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
	}

	/**
	 * The parent window must be a MainFrame, or the cast throws ClassCastException.
	 */
	public void saveProfileData()
	{
		new SaveProfileDialog(this, m_Profile, m_TabbedPane.getSelectedIndex(), (MainFrame)m_Parent);
	}

	/**
	 * Showing is split: profile data loads on a worker thread while the busy window is up, and the
	 * dialog appears only when that finishes.
	 */
	public void setVisible(boolean visible)
	{
		if (visible)
		{
			m_BusyWindow = new BusyWindow(m_Parent);
			m_BusyWindow.setVisible(true);
			m_BusyWindow.toFront();

			// The host-interface and repository data are requested before getProfileString.
			new Thread()
			{
				public void run()
				{
					// Load host interface and repository data before building the profile text
					m_Profile.getHostInterfaces();
					m_Profile.getRepositoryUtilizationList();

					if( m_ProfileString == null )
					{
						m_ProfileString = m_Profile.getProfileString();
						m_AllTabTextAreaProfile.append(m_ProfileString);
					}

					// Showing and sizing run on the event thread after loading completes.
					SwingUtilities.invokeLater(new Runnable() {
						public void run() {
							showProfileDialog();
						}
					});
						
				}
			}.start();
		}
		else
		{
			// Hiding needs no loading and goes straight to the superclass.
			super.setVisible(visible);
		}
	}

	/**
	 * Runs on the event thread after the loader thread completes.
	 */
	final void showProfileDialog()
	{
		// Close the busy window now
		if (m_BusyWindow != null && m_BusyWindow.isVisible())
		{
			m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow, WindowEvent.WINDOW_CLOSING));
		}
		// Cleared so a later show creates a fresh busy window.
		m_BusyWindow = null;
		m_AllTabTextAreaProfile.setCaretPosition(0);

		// Use the preferred width, but no less than the default, with a fixed height
		int width = getPreferredSize().width;
		int height = DEFAULT_HEIGHT;
		// For example, a preferred width of 500 becomes 625 while 800 stays 800; the height is 350
		// in both cases.
		if (width < DEFAULT_WIDTH)
		{
			width = DEFAULT_WIDTH;
		}
		setSize(new Dimension(width, height));
		super.setVisible(true);
	}

	/**
	 * Fills a top-level tab the first time it is selected; areas that already have text are left
	 * unchanged.
	 */
	private class ProfileTabChangeListener implements ChangeListener
	{

		ProfileTabChangeListener()
		{
		}

		public void stateChanged(ChangeEvent e)
		{
			JTabbedPane sourceTabbedPane = (JTabbedPane)e.getSource();
			Component selectedComponent = sourceTabbedPane.getSelectedComponent();
			JTextArea selectedTextArea;
			JScrollPane selectedScrollPane;
			JViewport selectedViewport;

			// The nested pane itself is not a scroll pane, so this branch avoids the cast below
			// and loads its first subtab, Volumes, which is selected by default.
			if (selectedComponent == m_VolumeDetailsTabbedPane && m_HasVolumeDetailsSubcategories)
			{
				if (!textIsInitialized(m_VolumeTabTextAreaProfile))
				{
					initializeProfileText(m_VolumeTabTextAreaProfile, m_Profile.getVolumeSectionString());
					return;
				}
			}
			else
			{
				// Every top-level tab other than the nested pane is a scroll pane around a text
				// area, so these casts hold.
				selectedScrollPane = (JScrollPane)selectedComponent;
				selectedViewport = selectedScrollPane.getViewport();
				selectedTextArea = (JTextArea)selectedViewport.getView();
				// The All tab has text by the time the loader finishes, so it normally returns
				// here.
				if (textIsInitialized(selectedTextArea))
				{
					return;
				}
				else if (selectedTextArea == m_ControllerTabTextAreaProfile)
				{
					initializeProfileText(m_ControllerTabTextAreaProfile, m_Profile.getControllerSectionString());
				}
				else if (selectedTextArea == m_VolumeGroupTabTextAreaProfile)
				{
					initializeProfileText(m_VolumeGroupTabTextAreaProfile, m_Profile.getVolumeGroupSectionString());
				}
				else if (selectedTextArea == m_VolumeTabTextAreaProfile)
				{
					initializeProfileText(m_VolumeTabTextAreaProfile, m_Profile.getVolumeSectionString());
				}
				else if (selectedTextArea == m_DriveTabTextAreaProfile)
				{
					initializeProfileText(m_DriveTabTextAreaProfile, m_Profile.getDriveSectionString());
				}
				else if (selectedTextArea == m_TrayTabTextAreaProfile)
				{
					initializeProfileText(m_TrayTabTextAreaProfile, m_Profile.getTraySectionString());
				}
				else if (selectedTextArea == m_PartitionTabTextAreaProfile)
				{
					initializeProfileText(m_PartitionTabTextAreaProfile, m_Profile.getPartitionSectionString());
				}
			}
		}

		/**
		 * Text written by initializeProfileText begins with the header, so an area it has filled
		 * is normally not empty.
		 */
		private boolean textIsInitialized(JTextArea textArea)
		{
			String text = textArea.getText();

			if (text == null || text.length() == 0)
			{
				return false;
			}
			return true;
		}
	}

	/**
	 * Fills subtabs of the nested volume-details pane on first selection, unwrapping each scroll
	 * pane as the top-level listener does.
	 */
	private class VolumeDetailsChangeListener implements ChangeListener
	{
		VolumeDetailsChangeListener()
		{
		}

		public void stateChanged(ChangeEvent e)
		{
			JTabbedPane sourceTabbedPane = (JTabbedPane)e.getSource();
			Component selectedComponent = sourceTabbedPane.getSelectedComponent();
			JTextArea selectedTextArea;
			JScrollPane selectedScrollPane;
			JViewport selectedViewport;

			// Every subtab holds a scroll pane, so the cast is valid for any selection.
			selectedScrollPane = (JScrollPane)selectedComponent;
			selectedViewport = selectedScrollPane.getViewport();
			selectedTextArea = (JTextArea)selectedViewport.getView();
			if (textIsInitialized(selectedTextArea))
			{
				return;
			}
			else if (selectedTextArea == m_VolumeTabTextAreaProfile)
			{
				initializeProfileText(m_SnapshotTabTextAreaProfile, m_Profile.getVolumeSectionString());
			}
			else if (selectedTextArea == m_RepositoryTabTextAreaProfile)
			{
				initializeProfileText(m_RepositoryTabTextAreaProfile, m_Profile.getRepositorySectionString());
			}
			else if (selectedTextArea == m_SnapshotTabTextAreaProfile)
			{
				initializeProfileText(m_SnapshotTabTextAreaProfile, m_Profile.getSnapshotSectionString());
			}
			else if (selectedTextArea == m_MissingVolumeTabTextAreaProfile)
			{
				initializeProfileText(m_MissingVolumeTabTextAreaProfile, m_Profile.getMissingVolumeSectionString());
			}
			else if (selectedTextArea == m_MirroringTabTextAreaProfile)
			{
				initializeProfileText(m_MirroringTabTextAreaProfile, m_Profile.getMirrorSectionString());
			}
		}

		/**
		 * Same empty-text test as the top-level listener's check.
		 */
		private boolean textIsInitialized(JTextArea textArea)
		{
			String text = textArea.getText();

			if (text == null || text.length() == 0)
			{
				return false;
			}
			return true;
		}
	}
}
