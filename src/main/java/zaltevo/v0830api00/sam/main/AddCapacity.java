package zaltevo.v0830api00.sam.main;

import zaltevo.v0830api00.sam.BusyWindow;
import zaltevo.v0830api00.sam.MessageBox;
import zaltevo.v0830api00.sam.ParentModalDialog;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.SortableJTable;
import zaltevo.v0830api00.sam.SortableTableModel;
import zaltevo.v0830api00.sam.jal.DriveInfo;
import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.VolumeGroupInfo;
import zaltevo.v0830api00.sam.util.AddCapacityTableModel;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.sam.util.BackgroundTaskComplete;
import zaltevo.v0830api00.sam.util.SamUtilities;
import zaltevo.v0830api00.sam.util.WorkaroundJLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Vector;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;

//*************************************************************************************************
// Class Description
//*************************************************************************************************
/**
 * A dialog that allows the user to add drives to a volume group.
 */

public class AddCapacity extends ParentModalDialog implements BackgroundTaskComplete
{
	// Private data members
	JTable m_DriveTable;
	JButton m_AddButton;
	JButton m_CancelButton;
	JLabel  m_RaidLevel;
	JLabel  m_DriveCapacities;

	SortableTableModel m_SorterModel;
	AddCapacityTableModel m_TableModel;

	StorageArrayFacade m_StorageArrayFacade;
	VolumeGroupInfo    m_VolumeGroupInfo;
	Vector             m_DriveSizes        = new Vector(0);

	MessageBox m_ConfirmChoiceMB = null;

	StorageArrayInfo m_StorageArrayInfo;
	BusyWindow       m_BusyWindow = null;
	DriveInfo[] m_Drives;

	// unused drive capacity flags
	private static final int USE_ALL_CAPACITY = 0;
	/**
	 * unusedCapacity compares its result with the literal 0, so USE_ALL_CAPACITY must stay 0.
	 */
	private static final int DECREASE_VOLUME_CAPACITY = 1;
	private static final int UNUSED_DRIVE_CAPACITY = 2;


	//*********************************************************************************************
	// Constructor
	//*********************************************************************************************

	public AddCapacity(Window              parentWindow,
	                   StorageArrayFacade  storageArrayFacade,
	                   VolumeGroupInfo     volumeGroupInfo,
	                   HelpBroker          helpBroker)
	{
		// Call the base class constructor
		super(parentWindow);

		JPanel topPanel            = new JPanel();
		JPanel topPanelInnerPanel  = new JPanel();
		JPanel middlePanel         = new JPanel();

		// This one-element array is reused for each MessageFormat call, so each call must fill it
		// first.
		Object[] argument = new Object[1];

		String label;
		TitledBorder border;
		ButtonListener buttonListener;
		final int RIGHT_PAD = 15;

		// Save passed data
		m_StorageArrayFacade = storageArrayFacade;
		m_StorageArrayInfo   = storageArrayFacade.getStorageArrayInfo();
		m_VolumeGroupInfo    = volumeGroupInfo;

		// Hide the dialog until everything is finished setting up
		setVisible(false);

		// Set the size of the window.
		setSize(550, 380);
		setResizable(false);

		// Set the layout of the dialog
		getContentPane().setLayout(new BorderLayout());
		getContentPane().add("East", Box.createHorizontalStrut(12));
		getContentPane().add("West", Box.createHorizontalStrut(12));

		//*****************************************************************************************
		// Set up the first panel in the dialog
		//*****************************************************************************************

		// Add all of the components to the panel
		getContentPane().add("North", topPanel);

		topPanel.setLayout(new BorderLayout());
		topPanel.add("North", Box.createVerticalStrut(12));
		topPanel.add("East", Box.createHorizontalStrut(12));
		topPanel.add("South", Box.createVerticalStrut(12));
		topPanel.add("West", Box.createHorizontalStrut(12));

		//*****************************************************************************************
		// Set up the top panel of the drive dialog
		//*****************************************************************************************

		topPanelInnerPanel.setLayout(new GridBagLayout());
		topPanel.add("Center", topPanelInnerPanel);

		//*****************************************************************************************
		// Register help context ids
		//*****************************************************************************************

		if (helpBroker != null)
		{
			helpBroker.enableHelpKey(getRootPane(), "add_free_capacity", null);
		}

		//*****************************************************************************************
		// Initialize and add all of the labels to the drive panel
		//*****************************************************************************************

		// Initialize the group information frame
		border = new TitledBorder(Resource.getString("ADD_CAPACITY_GROUP_INFO"));
		border.setTitlePosition(TitledBorder.TOP);
		border.setTitleJustification(TitledBorder.LEFT);
		border.setTitleColor(Color.black);
		topPanelInnerPanel.setBorder(border);

		// Set up the raid level label - format the label for the volume group being expanded

		argument[0] = Integer.toString(volumeGroupInfo.getRaidLevel().getValue());

		// Only the first volume of the group decides the label, and the group must hold at least
		// one volume, or this index throws and the dialog is never built.
		if (m_StorageArrayInfo.getVolumeInfosInVolGroup(volumeGroupInfo.getVolumeGroupRef())[0].getExtremeProtection())
		{
			label = MessageFormat.format(Resource.getString("ADD_CAPACITY_RAID_LEVEL_EXTREME"), argument);
		}
		else
		{
			label = MessageFormat.format(Resource.getString("ADD_CAPACITY_RAID_LEVEL"), argument);
		}

		m_RaidLevel = new WorkaroundJLabel(label);

		GridBagConstraints gbc = new GridBagConstraints();

		gbc.gridx      = GridBagConstraints.RELATIVE;
		gbc.weightx    = 1;
		gbc.weighty    = 1;
		gbc.fill       = GridBagConstraints.HORIZONTAL;
		gbc.anchor     = GridBagConstraints.WEST;
		// The same constraints serve both labels; REMAINDER puts each one on its own row.
		gbc.gridwidth  = GridBagConstraints.REMAINDER;
		gbc.insets     = new Insets(0, 10, 10, 20);

		((GridBagLayout) topPanelInnerPanel.getLayout()).setConstraints(m_RaidLevel, gbc);
		topPanelInnerPanel.add(m_RaidLevel);

		// Set up the drive capacities label - format the label for the volume group being expanded

		argument[0] = getDriveCapacities(volumeGroupInfo);
		label       = MessageFormat.format(Resource.getString("ADD_CAPACITY_DRIVE_CAPACITIES"), argument);

		m_DriveCapacities = new WorkaroundJLabel(label);
		((GridBagLayout) topPanelInnerPanel.getLayout()).setConstraints(m_DriveCapacities, gbc);
		topPanelInnerPanel.add(m_DriveCapacities);

		Dimension defaultDimension = topPanelInnerPanel.getPreferredSize();
		Dimension minDimension     = border.getMinimumSize(topPanelInnerPanel);

		// The titled border needs a minimum width for its title; the panel is widened to that plus
		// RIGHT_PAD so the title is not clipped. Example: title needs 300, preferred width 250, so
		// the width becomes 315.
		if (defaultDimension.width < (minDimension.width + RIGHT_PAD))
		{
			defaultDimension.width = minDimension.width + RIGHT_PAD;
			topPanelInnerPanel.setPreferredSize(defaultDimension);
		}

		//*****************************************************************************************
		// Set up the middle panel in the dialog
		//*****************************************************************************************

		// Set up the middle panel which contains the table
		middlePanel.setLayout(new BorderLayout());
		getContentPane().add("Center", middlePanel);

		//*****************************************************************************************
		// Set up and draw the available devices table
		//*****************************************************************************************

		// Initialize and add the title
		border = new TitledBorder(Resource.getString("ADD_CAPACITY_AVAILABLE_DRIVES"));
		border.setTitlePosition(TitledBorder.TOP);
		border.setTitleJustification(TitledBorder.LEFT);
		border.setTitleColor(Color.black);
		middlePanel.setBorder(border);

		// Initialize the list selection model listener
		ListSelectionModel selectionModel;

		// Initialize the table model

		DriveInfo[] drives = m_StorageArrayInfo.getDriveInfos();

		// Only the first drive's type decides the flag given to the table model. With zero or one
		// drive in the array the flag is always false.
		if (drives.length > 1 && drives[0].getInterfaceType().getDriveType().getValue() == 2)
		{
			m_TableModel = new AddCapacityTableModel(drives, true);
		}
		else
		{
			m_TableModel = new AddCapacityTableModel(drives, false);
		}

		m_SorterModel = new SortableTableModel(m_TableModel);

		// Initialize the table and set some characteristics of the table.
		m_DriveTable = new AddCapacityTable(this, m_SorterModel);

		// Add an event handler which notifies this class when a row is selected
		selectionModel = m_DriveTable.getSelectionModel();
		// The listener sees view rows, which is why later lookups go through the sorter.
		selectionModel.addListSelectionListener(new DriveSelectionListener());

		// Initialize the scrollpane and insert the table.
		JScrollPane driveTablePane = new JScrollPane(m_DriveTable);
		driveTablePane.setBackground(Color.white);
		driveTablePane.setMaximumSize(new Dimension(1000, 1000));
		driveTablePane.setPreferredSize(new Dimension(550, 200));

		// Add the table scroll pane to the screen.
		middlePanel.add("Center", driveTablePane);

		defaultDimension = middlePanel.getPreferredSize();
		minDimension     = border.getMinimumSize(middlePanel);

		// Same widening as the top panel, for the table's titled border.
		if (defaultDimension.width < (minDimension.width + RIGHT_PAD))
		{
			defaultDimension.width = minDimension.width + RIGHT_PAD;
			middlePanel.setPreferredSize(defaultDimension);
		}

		//*****************************************************************************************
		// Set up the buttons at the bottom of the dialog
		//*****************************************************************************************

		// Set up the panel that the buttons will go into
		JPanel buttonsPanel = new JPanel();
		buttonsPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 12));
		getContentPane().add("South", buttonsPanel);

		// Set up the add button
		m_AddButton = new JButton();
		m_AddButton.setText(Resource.getString("ADD"));
		m_AddButton.setMnemonic(Resource.getChar("ADD_MNEMONIC"));
		// Add stays disabled until DriveSelectionListener sees a valid selection count.
		m_AddButton.setEnabled(false);
		buttonsPanel.add(m_AddButton);

		// Set up the cancel button
		m_CancelButton = new JButton();
		m_CancelButton.setText(Resource.getString("CANCEL"));
		buttonsPanel.add(m_CancelButton);

		// Set up the help button
		JButton helpButton = new JButton();
		helpButton.setText(Resource.getString("HELP"));
		helpButton.setMnemonic(Resource.getChar("HELP_MNEMONIC"));

		if (helpBroker != null)
		{
			helpBroker.enableHelpOnButton(helpButton, "add_free_capacity", null);
		}

		// The help ID is set even without a broker, so context help can still resolve the button.
		CSH.setHelpIDString(helpButton, "add_free_capacity");
		buttonsPanel.add(helpButton);

		// Initialize the button listener
		buttonListener = new ButtonListener();
		m_AddButton.addActionListener(buttonListener);
		m_CancelButton.addActionListener(buttonListener);
		// The help button shares the listener, but actionPerformed ignores it; help display comes
		// from enableHelpOnButton.
		helpButton.addActionListener(buttonListener);

		//*****************************************************************************************
		// Finish up the dialog
		//*****************************************************************************************

		addEscapeListener(m_DriveTable);

		// Tabbing from the help button goes back to the drive table.
		helpButton.setNextFocusableComponent(m_DriveTable);

		setTitle(Resource.getString("ADD_CAPACITY_TITLE"));
		// The final size comes from the preferred sizes of the panels, replacing the fixed 550 by
		// 380 set earlier.
		setSize(getPreferredSize());
		setInitialFocusTo(m_DriveTable);
	}

	//*********************************************************************************************
	// Add the drives to the volume group.
	//*********************************************************************************************

	private void addDrivesToVolumeGroup()
	{
		int[] rows = m_DriveTable.getSelectedRows();

		m_Drives = new DriveInfo[rows.length];

		for (int i = 0; i < m_Drives.length; i++)
		{
			// Selected rows are view indices of the sorted table; getTrueRowIndex maps each to the
			// model row, and without it a re-sorted table would add the wrong drives.
			m_Drives[i] = m_TableModel.getDriveInfoAt(m_SorterModel.getTrueRowIndex(rows[i]));
		}

		// Create the busy window
		m_BusyWindow = new BusyWindow(this);
		// The busy window must exist before the task starts, because handleException hides it
		// without a null check.
		m_BusyWindow.setVisible(true);
		m_BusyWindow.toFront();

		// Start the task to expand the volume group.
		new BackgroundTask(this)
		{
			public void performOp()
				throws ManagementOperationFailedException
			{
				// The task reads the m_Drives field, not a copy, so the field must not be replaced
				// until the expansion has been started.
				m_StorageArrayFacade.startVolumeGroupExpansion(m_VolumeGroupInfo, m_Drives);
			}
		}.start();
	}

	//*********************************************************************************************
	// Close the dialog.
	//*********************************************************************************************

	private void closeDialog()
	{
		// Null when Cancel is pressed before any add, or after handleException cleared it.
		if (m_BusyWindow != null)
		{
			m_BusyWindow.setVisible(false);
		}

		closeWindow();
	}

	//*********************************************************************************************
	// The volume group expansion has been started; close the dialog.
	//*********************************************************************************************

	public void done()
	{
		// Close the dialog
		closeDialog();
	}

	//*********************************************************************************************
	// Get the drive capacities of the drives in the volume group
	//*********************************************************************************************
	/**
	  * Returns a string that displays all of the drive sizes of the drives in the volume
	  * group in which we're adding capacity.
	  *
	  * @param group The volume group for which we are adding objects.
	  * @return A string describing the drive capacities.
	 */

	 private String getDriveCapacities(VolumeGroupInfo group)
	 {
	 	boolean onlyOneSize   = true;
		boolean firstDrive    = true;
		long driveSize        = 0;

		String capacitiesString = "";

		DriveInfo[] drives = m_StorageArrayInfo.getDriveInfos();

		Object[] argument = new Object[1];

		for (int i = 0; i < drives.length; i++)
		{
			DriveInfo info = drives[i];

			if (info.getVolumeGroupInfo() != null &&
			    group.getReference().equals(info.getVolumeGroupInfo().getReference()))
			{
				// Example: group drives of 100, 105 and 200 give "100, 200" if 105 counts as
				// within 10% of 100. Drives of 100 and 105 alone give the same-size message.
				driveSize = info.getUsableCapacity();

				if (firstDrive)
				{
					firstDrive = false;
					// The first drive of the group is stored without a check so isKnownDriveSize
					// has a size to compare against. isKnownDriveSize appends every new size it
					// finds, so m_DriveSizes ends up holding one size per distinct group.
					m_DriveSizes.addElement(new Long(driveSize));

					capacitiesString = Resource.createCapacityString(driveSize);
				}
				else if (!isKnownDriveSize(driveSize))
				{
					onlyOneSize       = false;
					capacitiesString += ", " + Resource.createCapacityString(driveSize);
				}
			}
		}

		if (onlyOneSize)
		{
			// This is the size of the last matching drive, not the first; with 100 then 105 the
			// text shows 105. A group with no drives also lands here and formats a size of 0.
			argument[0]      = Resource.createCapacityString(driveSize);
			capacitiesString = MessageFormat.format(Resource.getString("ADD_CAPACITY_SAME_SIZE"), argument);
		}

		return capacitiesString;
	}

	//*************************************************************************************
	// Handle a generic exception
	//*************************************************************************************

	public void handleException(Exception exception)
	{
		// Reached only after addDrivesToVolumeGroup created the busy window. Clearing it lets a
		// later closeDialog skip it. The dialog stays open after an error so the user can choose
		// again.
		m_BusyWindow.setVisible(false);
		m_BusyWindow = null;

		String errorString = null;

		if (exception instanceof ManagementOperationFailedException)
		{
			errorString = SamResource.getErrorString(((ManagementOperationFailedException) exception).getJALReturnCode());
		}
		else
		{
			errorString = exception.toString();
		}

		new MessageBox(this, Resource.getString("ERROR"), errorString, 18, 4, 10).setVisible(true);
	}

	//*********************************************************************************************
	//
	//*********************************************************************************************
	/**
	  * Searches the drive sizes currently in use and determines if size is in the list.
	  * An unknown size is added to the list.
	  *
	  * @param driveSize The size of the drive for which we are searching.
	  * @return Indicator if the drive size is known.
	 */

	 private boolean isKnownDriveSize(long driveSize)
	 {
	 	boolean sameSize = false;

		for(int i = 0 ; i < m_DriveSizes.size() ; i++)
		{
			Long knownLong = (Long)m_DriveSizes.elementAt(i);
			long knownDriveSize = knownLong.longValue();

			if (SamUtilities.diffWithin10Percent(knownDriveSize, driveSize))
			{
				sameSize = true;
				break;
			}
		}

		// Only sizes not within 10% of any stored size are added, so the list holds one entry per
		// size group, in discovery order.
		if (!sameSize)
		{
			m_DriveSizes.addElement(new Long(driveSize));
		}

		return sameSize;
	 }

 	//*********************************************************************************************
	//	Returns a value indicating how the capacity of the selected drives would be used in the
	//	volume group.  Sizes within 10% of each other count as the same:
	//
	//	USE_ALL_CAPACITY:           No selected drive is smaller than the smallest or bigger than
	//	                            the largest drive in the volume group.
	//	DECREASE_VOLUME_CAPACITY:   At least one selected drive is smaller than the smallest drive
	//	                            in the volume group.
	//	UNUSED_DRIVE_CAPACITY:      At least one selected drive is bigger than the largest drive
	//	                            in the volume group and none is smaller.
	//*********************************************************************************************
	/**
	  * Check to see if the drive selected has unused capacity.
	  * @return an integer representing the unused capacity condition.
	 */

 	private int unusedCapacity()
	{
		int[]      rows        = m_DriveTable.getSelectedRows();
		int returnValue = 0;

		// Get a list of all the drives
		DriveInfo[] drives = m_StorageArrayInfo.getDriveInfos();

		// Find the smallest drive and the largest drive in the volume group.
		long smallestDriveCapacity = drives[0].getUsableCapacity();
		long largestDriveCapacity  = drives[0].getUsableCapacity();
		boolean foundGroupDrive = false;

		for (int i = 0; i < drives.length; i++)
		{
			if (drives[i].getVolumeGroupInfo() != null &&
			    m_VolumeGroupInfo.getReference().equals(drives[i].getVolumeGroupInfo().getReference()))
			{
				// Start from the first drive of the volume group, not from any drive of the array
				if (!foundGroupDrive)
				{
					foundGroupDrive = true;
					smallestDriveCapacity = drives[i].getUsableCapacity();
					largestDriveCapacity  = drives[i].getUsableCapacity();
				}

				if (drives[i].getUsableCapacity() < smallestDriveCapacity)
				{
					smallestDriveCapacity = drives[i].getUsableCapacity();
				}

				if (drives[i].getUsableCapacity() > largestDriveCapacity)
				{
					largestDriveCapacity = drives[i].getUsableCapacity();
				}
			}
		}

		// Side effect: m_Drives is filled from the current selection here as well;
		// addDrivesToVolumeGroup rebuilds it anyway before the task starts.
		m_Drives = new DriveInfo[rows.length];

		// Get the drives that are going to be in the volume group
		for (int i = 0; i < m_Drives.length; i++)
		{
			m_Drives[i] = m_TableModel.getDriveInfoAt(m_SorterModel.getTrueRowIndex(rows[i]));

			long driveCapacity = m_Drives[i].getUsableCapacity();

			// Is there unused capacity
			if (!SamUtilities.diffWithin10Percent(driveCapacity, smallestDriveCapacity) &&
				 !SamUtilities.diffWithin10Percent(driveCapacity, largestDriveCapacity))
			{
				if (m_Drives[i].getUsableCapacity() < smallestDriveCapacity)
					returnValue = DECREASE_VOLUME_CAPACITY;
				// The returnValue == 0 test keeps UNUSED_DRIVE_CAPACITY from overwriting an
				// earlier DECREASE_VOLUME_CAPACITY. A later smaller drive still overwrites UNUSED,
				// so DECREASE wins whatever the selection order. Example with a group of 100 and
				// 200: selecting 300 and 50 gives DECREASE; selecting 300 alone gives UNUSED.
				if (m_Drives[i].getUsableCapacity() > largestDriveCapacity && returnValue == 0)
					returnValue = UNUSED_DRIVE_CAPACITY;
			}
		}

		return returnValue;
	}

	//*********************************************************************************************
	// The table of drives that can be added.
	//*********************************************************************************************

	static class AddCapacityTable extends SortableJTable
	{
	   private final AddCapacity addCapacity;
	   //******************************************************************************************
	   //
	   //******************************************************************************************

		public AddCapacityTable(AddCapacity addCapacity, SortableTableModel model)
		{
			// Call the base class constructor.
			super(model);
		    this.addCapacity = addCapacity;

			JLabel label = new WorkaroundJLabel();
			DefaultTableCellRenderer myRen;

			// Turn off the grid and set the background color
			setBackground(Color.white);
			setShowGrid(false);

			// Center the cell values of the Class type
			myRen = (DefaultTableCellRenderer) getDefaultRenderer(Class.class);
			// Assumes the default renderers are DefaultTableCellRenderer instances. The change
			// applies to every Class and Integer column of this table.
			myRen.setHorizontalAlignment(SwingConstants.CENTER);

			// Center the cell values of the Integer type
			myRen = (DefaultTableCellRenderer) getDefaultRenderer(Integer.class);
			myRen.setHorizontalAlignment(SwingConstants.CENTER);

			// Resize only the last column automatically
			setAutoResizeMode(AUTO_RESIZE_LAST_COLUMN);

			// Set the column widths based on the size of the column labels
			for (int i = 0; i < getColumnModel().getColumnCount(); i++)
			{
				label.setText(model.getColumnName(i));

				// Each column starts as wide as its header text plus 5 pixels; a 60-pixel header
				// gives 65.
				getColumnModel().getColumn(i).setPreferredWidth(label.getPreferredSize().width + 5);
			}
		}
	}

 	//*********************************************************************************************
	// Process the events for the button on the dialog.
	//*********************************************************************************************

	private class ButtonListener implements ActionListener
	{
		//******************************************************************************************
		// Button listener constructor
		//******************************************************************************************

		ButtonListener()
		{
		}


		//******************************************************************************************
		// Process the events for the button on the dialog.
		//******************************************************************************************

		public void actionPerformed(ActionEvent event)
		{
			// Find out which button was acted on and do the right thing.
			Object object = event.getSource();

			int unusedReturnValue;
			String messageString = null;

			if (object == m_CancelButton)
			{
				// Close the dialog
				closeDialog();
			}
			else if (object == m_AddButton)
			{
				// Verify that the drives have unused capacity.
				unusedReturnValue = unusedCapacity();

				if(unusedReturnValue != USE_ALL_CAPACITY)
				{
					if(unusedReturnValue == DECREASE_VOLUME_CAPACITY)
					{
						messageString = Resource.getString("ADD_CAPACITY_DECREASE_GROUP_WARNING_MB_TEXT") +
								Resource.getString("ADD_CAPACITY_CONFIRM_MB_TEXT");
					}
					else
					{
						messageString = Resource.getString("ADD_CAPACITY_UNUSED_CAPACITY_WARNING_MB_TEXT") +
								Resource.getString("ADD_CAPACITY_CONFIRM_MB_TEXT");
					}
				}
				else
				{
					messageString = Resource.getString("ADD_CAPACITY_CONFIRM_MB_TEXT");
				}

				m_ConfirmChoiceMB = new MessageBox(AddCapacity.this, Resource.getString("ADD_CAPACITY_CONFIRM_MB_TITLE"),
						messageString, Resource.getIcon(getClass(), "ADD_CAPACITY_CONFIRM_MB_ICON"),
						8, 11);
				// The listener acts only when the box closes, so the choice is applied after the
				// user answers.
				m_ConfirmChoiceMB.addWindowListener(new ConfirmAddMBListener(AddCapacity.this));
				m_ConfirmChoiceMB.setVisible(true);
			}
		}
	}
 	//*********************************************************************************************
	//
	//*********************************************************************************************

	private class DriveSelectionListener implements ListSelectionListener
	{
		DriveSelectionListener() {}

		//******************************************************************************************
		// Adjust the enabling of the buttons after a selection
		//******************************************************************************************

		public void valueChanged(ListSelectionEvent e)
		{
			// A RAID 1 group accepts exactly two drives; any other count keeps Add disabled.
			if (m_VolumeGroupInfo.getRaidLevel().getValue() == 1)
			{
				// This is a RAID 1 volume group.  We only allow selection of a mirror set.
				if (m_DriveTable.getSelectedRowCount() == 2)
				{
					m_AddButton.setEnabled(true);
				}
				else
				{
					m_AddButton.setEnabled(false);
				}
			}
			// This is not a RAID 1 volume group so only allow selection of 1 - 2 drives
			else if (m_DriveTable.getSelectedRowCount() <= 2 && m_DriveTable.getSelectedRowCount() != 0)
			{
				// Other RAID levels accept one or two drives.
				m_AddButton.setEnabled(true);
			}
			// No selection made
			else
			{
				m_AddButton.setEnabled(false);
			}
		}
	}

 	//*********************************************************************************************
	//
	//*********************************************************************************************

	static class ConfirmAddMBListener extends WindowAdapter
	{
	   private final AddCapacity addCapacity;
	   //******************************************************************************************
	   // Add the drives if the user confirmed.
	   //******************************************************************************************

	   ConfirmAddMBListener(AddCapacity addCapacity)
	   {
	      this.addCapacity = addCapacity;
	   }

		public void windowClosed(WindowEvent event)
		{
			// Drives are added only when the confirmation box reports response 14 after it closes;
			// any other way of closing it leaves the group unchanged. The box read is the one
			// created by the latest Add click.
			if (addCapacity.m_ConfirmChoiceMB.getResponse() == 14)
			{
				addCapacity.addDrivesToVolumeGroup();
			}
		}

	}
}

// END OF FILE - AddCapacity.java
