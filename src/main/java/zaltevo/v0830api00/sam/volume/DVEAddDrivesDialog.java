package zaltevo.v0830api00.sam.volume;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.MessageBox;
import zaltevo.v0830api00.sam.ParentModalDialog;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.SortableJTable;
import zaltevo.v0830api00.sam.SortableTableModel;
import zaltevo.v0830api00.sam.jal.DriveInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.VolumeGroupInfo;
import zaltevo.v0830api00.sam.util.AddCapacityTableModel;
import zaltevo.v0830api00.sam.util.SamUtilities;
import zaltevo.v0830api00.sam.util.WorkaroundJLabel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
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
import javax.swing.border.TitledBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;

/**
 * Dialog for picking unassigned drives to add to a volume group. Add stays disabled until the
 * selection count suits the group's RAID level, and the chosen drives go back to the parent
 * IncreaseCapacityDialog.
 */
public class DVEAddDrivesDialog extends ParentModalDialog {

    /**
     * This class is responsible for displaying the drives available to the users
     * addition to a volume group.
     */

    // set up the parts of the pannel

  JTable m_DriveTable;
  JButton m_AddButton;
  JButton m_CancelButton;
  JLabel m_RaidLevel;
  JLabel m_DriveCapacities;
  SortableTableModel m_SorterModel;
  AddCapacityTableModel m_TableModel;
  StorageArrayFacade m_StorageArrayFacade;
  VolumeGroupInfo m_VolumeGroupInfo;
  Vector m_DriveSizes = new Vector(0);
  MessageBox m_ConfirmChoiceMB = null;
  StorageArrayInfo m_StorageArrayInfo;
  DriveInfo[] m_Drives;
  IncreaseCapacityDialog m_Parent;
    /**
     * Fraction of the group's smallest usable drive capacity that a candidate drive must reach to
     * be listed.
     */
    private static final double DRIVE_CAP_MULTIPLIER = 0.9;
    /**
     * These match the values that unusedCapacity returns as literals.
     */
    private static final int USE_ALL_CAPACITY = 0;
    private static final int DECREASE_VOLUME_CAPACITY = 1;
    private static final int UNUSED_DRIVE_CAPACITY = 2;

    /**
     * Construction of the Add Volume Group Capacity dialog.
     *
     * @param parent - Parent dialog
     * @param array - Storage array the volume group belongs to
     * @param volumeGroup - Contains all the data on the users choice of
     *                      Volume Group.
     * @param helpBroker - Help broker, may be null
     */

    public DVEAddDrivesDialog(IncreaseCapacityDialog parent,
                              StorageArrayFacade array,
                              VolumeGroupInfo volumeGroup,
                              HelpBroker helpBroker) {


        super(parent);

        JPanel topPanel = new JPanel();
        JPanel topPanelInnerPanel = new JPanel();
        JPanel middlePanel = new JPanel();
        Object[] argument = new Object[1];
        int  RIGHT_PAD = 15;


        // get the information from the volume group
        m_StorageArrayFacade = array;
        m_StorageArrayInfo = array.getStorageArrayInfo();
        m_VolumeGroupInfo = volumeGroup;
        m_Parent = parent;

        // set up the different layouts

        setVisible(false);

        setSize(550,380);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add("East",Box.createHorizontalStrut(12));
        getContentPane().add("West",Box.createHorizontalStrut(12));

        getContentPane().add("North",topPanel);
        topPanel.setLayout(new BorderLayout());
        topPanel.add("North",Box.createVerticalStrut(12));
        topPanel.add("East",Box.createHorizontalStrut(12));
        topPanel.add("South",Box.createVerticalStrut(12));
        topPanel.add("West",Box.createHorizontalStrut(12));

        topPanelInnerPanel.setLayout(new GridBagLayout());
        topPanel.add("Center", topPanelInnerPanel);

        // enable help now that we have created the panels we want
        if (helpBroker != null) {
            helpBroker.enableHelpKey(getRootPane(), "increase_vol_capacity", null);
        }

        // add in the topPanelInnerPanel

        TitledBorder groupInfoBorder =
          new TitledBorder(Resource.getString("INCREASE_CAP_GROUP_INFO"));

        groupInfoBorder.setTitlePosition(javax.swing.border.TitledBorder.TOP);
        groupInfoBorder.setTitleJustification(TitledBorder.LEFT);
        groupInfoBorder.setTitleColor(Color.black);
        topPanelInnerPanel.setBorder(groupInfoBorder);

        // raid level label

        argument[0] = Integer.toString(
                         volumeGroup.getRaidLevel().getValue());
		String text;
        // The label variant is chosen from the first volume in the group alone.
        if (m_StorageArrayInfo.getVolumeInfosInVolGroup(
              volumeGroup.getVolumeGroupRef())[0].getExtremeProtection())
			text = MessageFormat.format(Resource.getString(
												"INCREASE_CAP_RAID_LEVEL_EXTREME"),argument);
        else
			text = MessageFormat.format(Resource.getString(
												"INCREASE_CAP_RAID_LEVEL"),argument);
        m_RaidLevel = new WorkaroundJLabel(text);

        // setup the layouts
        GridBagConstraints gbc = new GridBagConstraints();

        // One constraints object is reused for both labels. REMAINDER puts each label on a row of
        // its own, and WEST with HORIZONTAL fill left-aligns the text.
        gbc.gridx = GridBagConstraints.RELATIVE;
        gbc.weightx = 1.0;
        gbc.weighty = 1.0;
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.anchor = GridBagConstraints.WEST;
        gbc.gridwidth = GridBagConstraints.REMAINDER;
        gbc.insets = new Insets(0,10,10,20);


        GridBagLayout gbl = (GridBagLayout)topPanelInnerPanel.getLayout();
        gbl.setConstraints(m_RaidLevel,gbc);
        topPanelInnerPanel.add(m_RaidLevel);

        // drive capacity label

        argument[0] = getDriveCapacities(volumeGroup);
        text = MessageFormat.format(Resource.getString(
                                    "INCREASE_CAP_DRIVE_CAPACITIES"), argument);
        m_DriveCapacities = new WorkaroundJLabel(text);

        gbl = (GridBagLayout)topPanelInnerPanel.getLayout();
        gbl.setConstraints(m_DriveCapacities,gbc);
        topPanelInnerPanel.add(m_DriveCapacities);


        Dimension defaultDimension = topPanelInnerPanel.getPreferredSize();
        Dimension minDimension = groupInfoBorder.getMinimumSize(topPanelInnerPanel);

        // The border's title can be wider than the labels inside it. Widening the preferred size
        // to the border minimum plus RIGHT_PAD keeps the title from being clipped.
        if (defaultDimension.width < (minDimension.width + RIGHT_PAD)) {
          defaultDimension.width = (minDimension.width + RIGHT_PAD);
          topPanelInnerPanel.setPreferredSize(defaultDimension);
        }

        // end top panel

        //set up middle panel now

        middlePanel.setLayout(new BorderLayout());
        getContentPane().add("Center",middlePanel);

        // apply a border to the center panel
        TitledBorder drivesBorder =
          new TitledBorder(Resource.getString("INCREASE_CAP_AVAILABLE_DRIVES"));

        drivesBorder.setTitlePosition(javax.swing.border.TitledBorder.TOP);
        drivesBorder.setTitleJustification(TitledBorder.LEFT);
        drivesBorder.setTitleColor(Color.black);
        middlePanel.setBorder(drivesBorder);

        // create the table model, checking for dual drive versions if there
        // are 2 or more drives to add.
        DriveInfo[] filteredDriveArray = buildFilteredDriveList(m_StorageArrayFacade, m_VolumeGroupInfo);
        // The dual drive column depends only on the first filtered drive's type, and only when at
        // least two drives are listed.
        if((filteredDriveArray.length > 1) &&
           (filteredDriveArray[0].getInterfaceType().getDriveType().getValue() == 2)) {
            // create with dual drive column
            m_TableModel = new AddCapacityTableModel(filteredDriveArray, true);
        }
        else {
            // create without dual drive column
            m_TableModel = new AddCapacityTableModel(filteredDriveArray, false);
        }

        // The sorter wraps the model. Row indices from the table must be mapped back through it
        // before being used with m_TableModel.
        m_SorterModel = new SortableTableModel(m_TableModel);
        m_DriveTable = new AddCapacityTable(this, m_SorterModel);

        ListSelectionModel selectionModel = m_DriveTable.getSelectionModel();
        selectionModel.addListSelectionListener(new DriveSelectionListener());

        JScrollPane driveTablePane = new JScrollPane(m_DriveTable);
        driveTablePane.setBackground(Color.white);
        driveTablePane.setMaximumSize(new Dimension(1000,1000));

        driveTablePane.setPreferredSize(new Dimension(550,200));

        middlePanel.add("Center",driveTablePane);

        defaultDimension = middlePanel.getPreferredSize();
        minDimension = drivesBorder.getMinimumSize(middlePanel);

        // Same width guard as the top panel, so the drives border title is not clipped.
        if (defaultDimension.width < (minDimension.width + RIGHT_PAD)) {
          defaultDimension.width = (minDimension.width + RIGHT_PAD);
          middlePanel.setPreferredSize(defaultDimension);
        }

        // end middle panel

        //  set up buttonsPanel now
        JPanel buttonsPanel = new JPanel();
        buttonsPanel.setLayout(new FlowLayout(FlowLayout.CENTER,20,12));
        getContentPane().add("South", buttonsPanel);

        // create the buttons

        m_AddButton = new JButton();
        m_AddButton.setText(Resource.getString("INCREASE_CAP_ADD"));
        m_AddButton.setMnemonic(Resource.getChar("INCREASE_CAP_ADD_MNEMONIC"));
        // Starts disabled. Only DriveSelectionListener enables it, once the selection count fits
        // the RAID level.
        m_AddButton.setEnabled(false);
        buttonsPanel.add(m_AddButton);

        m_CancelButton = new JButton();
        m_CancelButton.setText(Resource.getString("INCREASE_CAP_CANCEL"));
        buttonsPanel.add(m_CancelButton);

        JButton helpButton = new JButton();
        helpButton.setText(Resource.getString("INCREASE_CAP_HELP"));
        helpButton.setMnemonic(Resource.getChar("INCREASE_CAP_HELP_MNEMONIC"));
        if (helpBroker != null) {
            helpBroker.enableHelpOnButton(helpButton,
                                          "increase_vol_capacity", null);
        }

        // The help ID is set even with no help broker, so context-sensitive help can still resolve
        // the button.
        CSH.setHelpIDString(helpButton, "increase_vol_capacity");

        buttonsPanel.add(helpButton);


        // end buttons panel

        // ok done creating all the panels, now we add the listeners
        ButtonListener listener = new ButtonListener();
        m_AddButton.addActionListener(listener);
        m_CancelButton.addActionListener(listener);

        super.addEscapeListener(m_DriveTable);
        // Tabbing forward from Help returns focus to the drive table.
        helpButton.setNextFocusableComponent(m_DriveTable);

        setTitle(Resource.getString("DVE_ADD_DRIVES_DIALOG_TITLE"));

        // This replaces the provisional 550x380 size, now that all panels are built and their
        // preferred sizes are known.
        setSize(getPreferredSize());

        // set the focus
        super.setInitialFocusTo(m_DriveTable);

    }

	/**
	 * Returns the available drives that are neither removed nor hot
	 * spares and whose usable capacity is at least 90% of the smallest
	 * drive in the target volume group.
	 */
    public static DriveInfo[] buildFilteredDriveList(StorageArrayFacade facade,
                                                     VolumeGroupInfo volumeGroup) {

		long driveSize = 0;
        Vector listOfUnusedDrives = new Vector();
        Vector listOfFilteredDrives = new Vector();
        // Stays 0 when the volume group has no drives, which disables the size filter below.
        Long smallestDrive = new Long(0);


		//  Run through the volume group in question and find the drives
		//  that are part of it.  Determine the smallest capacity drive
		//  in the set so that we can filter the presented alternate drives
		//  by it.

		DriveInfo[] drivesInVG = facade.getStorageArrayInfo().getDriveInfosInVolGroup(
                                                volumeGroup.getVolumeGroupRef());

        for(int i=0; i<drivesInVG.length; i++) {
            // The first group drive seeds the minimum, so that no real capacity is compared
            // against the initial 0.
            if(i == 0) {
				// seed the loop with the usable capacity
				// from the '0' drive.
        	    driveSize = drivesInVG[0].getUsableCapacity();
        	    smallestDrive = new Long(driveSize);
            } else {
        	    driveSize = drivesInVG[i].getUsableCapacity();
        	    if(driveSize < smallestDrive.longValue()) {
            	    smallestDrive = new Long(driveSize);
        	    }
            }
        }
        Trace.println(61,
                      "DVEAddDrivesDialog: smallestDrive: " + smallestDrive);

        //  Now that we know the size of the smallest drive in this target
        //  volume group, we can screen out those that are too small.
        //  We need to check the status of each drive.  If it is not
        //  available, removed or a hotspare then we don't list it.

        DriveInfo[] drives = facade.getStorageArrayInfo().getDriveInfos();

		//  if the drive is available, not removed and not a hot spare,
		//  then we can use it
        for (int i=0; i<drives.length; i++) {
            // A drive is offered only if it is available, not removed and not a hot spare. Size is
            // checked separately afterwards.
            if (drives[i].getAvailable() &&
                !drives[i].getRemoved() &&
                !drives[i].getHotSpare()) {
                listOfUnusedDrives.addElement(drives[i]);
            }
        }
        DriveInfo[] unUsedDrives = new DriveInfo[listOfUnusedDrives.size()];
        listOfUnusedDrives.copyInto(unUsedDrives);

        // Now run through the unUsedDrives and skim out the ones that are too
        // small.
        for(int i=0; i<unUsedDrives.length; i++) {
            // Keeps drives whose usable capacity is at least 90% of the group's smallest drive.
            // For example, a smallest drive of 100 GB admits candidates of 90 GB or more. If the
            // group has no drives, smallestDrive stays 0, so every unused drive passes.
            if(unUsedDrives[i].getUsableCapacity() >=
               (smallestDrive.doubleValue() * DRIVE_CAP_MULTIPLIER)) {
                Trace.println(61,
                              "adding drive: " +
                              unUsedDrives[i].getUsableCapacity());
                listOfFilteredDrives.addElement(unUsedDrives[i]);
            }
        }

        // now convert the Vector to a drive array and return.
        DriveInfo[] filteredDriveArray = new DriveInfo[listOfFilteredDrives.size()];
        listOfFilteredDrives.copyInto(filteredDriveArray);

        return filteredDriveArray;
    }

    private void closeDialog() {
      super.closeWindow();
      }


    /**
     * Builds the "drive capacities" label text for the group. Sizes within 10% of one already seen
     * are merged. A single distinct size uses the INCREASE_CAP_SAME_SIZE wording instead of a
     * list.
     */
    private String getDriveCapacities(VolumeGroupInfo group) {

      boolean onlyOneSize = true;
      boolean firstDrive = true;
      long driveSize = 0;
      String capacitiesString = "";
      DriveInfo[] drives = m_StorageArrayInfo.getDriveInfos();
      Object[] argument = new Object[1];

        for (int i = 0; i < drives.length; i++) {
            DriveInfo info = drives[i];
            if (info.getVolumeGroupInfo() != null) {
              // Group membership is decided by comparing references, not object identity.
              if (group.getReference().equals(info.getVolumeGroupInfo().getReference())) {
                driveSize = info.getUsableCapacity();
                // The first group drive is always recorded as a known size, without going through
                // isKnownDriveSize.
                if (firstDrive){
                  firstDrive = false;
                  m_DriveSizes.addElement(new Long(driveSize));
                  capacitiesString = SamResource.createCapacityString(driveSize);
                }
                else {
                  if (!isKnownDriveSize(driveSize)) {
                    // a further distinct size: list it after the
                    // ones found so far
                    onlyOneSize = false;
                    capacitiesString = capacitiesString + ", " +
                                       SamResource.createCapacityString(driveSize);
                  }
                }
              }
            }
        }

        // When every group drive was judged the same size, the comma list is replaced. The single
        // size shown is the last group drive's capacity, or 0 if the group has no drives.
        if (onlyOneSize) {
          argument[0] = SamResource.createCapacityString(driveSize);
          capacitiesString = MessageFormat.format(Resource.getString(
                                                 "INCREASE_CAP_SAME_SIZE"),
                                                 argument);
        }

        return capacitiesString;
    }

    /**
     * Reports whether the size is close to one already recorded. A size that is not close is added
     * to the list as a side effect.
     */
    private boolean isKnownDriveSize(long driveSize) {

      boolean sameSize = false;
      long knownDriveSize;
      Long knownLong;

      for (int i=0; i < m_DriveSizes.size(); i++) {
        knownLong = (Long)(m_DriveSizes.elementAt(i));
        knownDriveSize = knownLong.longValue();
        if (SamUtilities.diffWithin10Percent(knownDriveSize,driveSize)) {
          sameSize = true;
          break;
        }
      }

      if (!sameSize) {
        // Every new distinct size is recorded here. Later drives of a similar size then count as
        // known, so each size appears once in the capacities label.
        m_DriveSizes.addElement(new Long(driveSize));
      }


      return sameSize;
    }


	/**
	 * Hands the drives selected in the table back to the parent
	 * dialog and closes this dialog.
	 */
	final void returnDrives() {

		// run through the selected rows in the table and grab the
		// drive info objects associated with each to hand back to
		// our parent dialog

		int[] rows = m_DriveTable.getSelectedRows();
		DriveInfo[] driveInfos = new DriveInfo[rows.length];
		for (int i=0; i<driveInfos.length; i++) {
          // Selected rows are view indices. getTrueRowIndex maps them through the sort order to
          // the underlying model row, so sorting the table does not return the wrong drives.
          driveInfos[i] = m_TableModel.getDriveInfoAt(
                              m_SorterModel.getTrueRowIndex(rows[i]));

		}

		// hand the array of drives back to our parent dialog, then we
		// can unhook from that party and go about our business

		m_Parent.m_DriveInfos = driveInfos;
		m_Parent.changeDrives();
		closeDialog();

	}

    //This method verifies the selected drives are the same size as the
    //drives of the volume group: 0 if so, 1 if one is smaller, 2 if one
    //is larger
    private int unusedCapacity() {

      int[] rows = m_DriveTable.getSelectedRows();
      int returnValue = 0;
      DriveInfo[] drives = m_StorageArrayInfo.getDriveInfos();
      // These bounds are seeded from the first array drive and replaced by the first drive of this
      // group. If no group drive is found, drives[0]'s capacity is used for both bounds.
      long smallestDriveCapacity = drives[0].getUsableCapacity();
      long largestDriveCapacity = drives[0].getUsableCapacity();
      boolean foundGroupDrive = false;


      for (int i=0; i<drives.length; i++) {
        if (drives[i].getVolumeGroupInfo() != null) {
          if (m_VolumeGroupInfo.getReference().equals(
                                drives[i].getVolumeGroupInfo().getReference())) {
            // start from the first drive of this volume group
            if (!foundGroupDrive) {
                smallestDriveCapacity = drives[i].getUsableCapacity();
                largestDriveCapacity = drives[i].getUsableCapacity();
                foundGroupDrive = true;
            }
            if (drives[i].getUsableCapacity() < smallestDriveCapacity)
                smallestDriveCapacity = drives[i].getUsableCapacity();
            if (drives[i].getUsableCapacity() > largestDriveCapacity)
                largestDriveCapacity = drives[i].getUsableCapacity();
          }
        }
      }

      // run through the selected rows in the table and grab the
      // drive info objects associated with each to compare their
      // capacities

      m_Drives = new DriveInfo[rows.length];
      for (int i=0; i<m_Drives.length; i++) {
        m_Drives[i] = m_TableModel.getDriveInfoAt(
                               m_SorterModel.getTrueRowIndex(rows[i]));

        long driveCapacity = m_Drives[i].getUsableCapacity();

        // A selected drive counts as matching if SamUtilities.diffWithin10Percent accepts it
        // against either the group's smallest or its largest drive. Only drives outside both
        // bounds affect the result.
        if (!SamUtilities.diffWithin10Percent(driveCapacity, smallestDriveCapacity) &&
           !SamUtilities.diffWithin10Percent(driveCapacity, largestDriveCapacity)) {
          // Code 1 (smaller) wins over code 2 (larger). Code 2 is set only while the result is
          // still 0, but a later smaller drive overwrites it.
          if (m_Drives[i].getUsableCapacity() < smallestDriveCapacity)
                returnValue = 1;
          if (m_Drives[i].getUsableCapacity() > largestDriveCapacity &&
              returnValue == 0)
                returnValue = 2;
        }

      }
      return returnValue;

    }



    /**
     * Table with white background, no grid and centered class and integer columns. Each column's
     * preferred width fits its title text.
     */
    static class AddCapacityTable extends SortableJTable {
        private final DVEAddDrivesDialog dialog;

        public AddCapacityTable(final DVEAddDrivesDialog dialog,
        						final SortableTableModel model) {
            super(model);
            this.dialog = dialog;
            final JLabel label = new WorkaroundJLabel();
            setBackground(Color.white);
            setShowGrid(false);

            // center the column titles for center/integer values
            DefaultTableCellRenderer renderer = (DefaultTableCellRenderer)
                getDefaultRenderer(Class.class);
            renderer.setHorizontalAlignment(JLabel.CENTER);
            renderer = (DefaultTableCellRenderer)
                getDefaultRenderer(Integer.class);
            renderer.setHorizontalAlignment(JLabel.CENTER);

            // on resize, the extra space goes to the last column
            setAutoResizeMode(AUTO_RESIZE_LAST_COLUMN);
            // set all the columns to be exactly as wide as they need to be
            // to hold their titles plus small gap - this will make for
            // a very thin JScrollPane if the table is uniquely wide
            for (int i = 0; i < getColumnModel().getColumnCount(); ++i) {
                label.setText(model.getColumnName(i));
                // Each column is 5 px wider than its title, measured with a label.
                getColumnModel().getColumn(i).setPreferredWidth(label.getPreferredSize().width+5);
            }
        }

    }

  class ButtonListener implements ActionListener {

        public void actionPerformed(ActionEvent event) {

            Object object = event.getSource();
			int unusedCapacityCode = 0;
			zaltevo.v0830api00.sam.MessageBox mBox = null;

            if(object == m_CancelButton) {
                closeDialog();
			return;
			} else {

			// all we have is add left, so test for un used capacity

          unusedCapacityCode = unusedCapacity();

          // if the unused capacity code is zero, then the drives are the same
          // size and we can simply return the drives

					if(unusedCapacityCode == 0) {
						// Drives all matching the group's range are returned without asking the
						// user.
						returnDrives();
					} else {
						//  Here we must spawn a modal dialog that holds the
						//  user to confirm the choice of drives; they are
						//  returned only if the user confirms.
						MessageBox box =
              new MessageBox(DVEAddDrivesDialog.this,
                              Resource.getString(
                                      "INCREASE_CAP_MIXED_DRIVE_TITLE"),
                              Resource.getString(
                                      "INCREASE_CAP_MIXED_DRIVE_WARNING"),
                              2,
                              8,
                              10);

						// The confirmation box is only inspected once it has closed. Drives are
						// returned only for the one accepted response. Any other close leaves this
						// dialog open with its selection intact.
						box.addWindowListener(new WindowAdapter() {
							public void windowClosed(WindowEvent event) {
								MessageBox source = (MessageBox) event.getSource();
								if(source.getResponse() == 14) {
									returnDrives();
								}
							}
						});
						box.setVisible(true);
					}
			}
        }
    }

    private class DriveSelectionListener implements ListSelectionListener {

      DriveSelectionListener(){
      }

        public void valueChanged(ListSelectionEvent e) {



          // A RAID level value of 1 needs exactly two drives. Any other level allows one or two
          // drives. No selection, or more than two drives, keeps Add disabled.
          if (m_VolumeGroupInfo.getRaidLevel().getValue() == 1) {
            if (m_DriveTable.getSelectedRowCount() == 2) {
              m_AddButton.setEnabled(true);
            }
            else {
              m_AddButton.setEnabled(false);
            }


          }
          else if (m_DriveTable.getSelectedRowCount() > 2 ||
                   m_DriveTable.getSelectedRowCount() == 0) {
                m_AddButton.setEnabled(false);
          }
          else {
            m_AddButton.setEnabled(true);
          }

      }

    }

}
