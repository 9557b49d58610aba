/*
 * Shows a read-only summary of the storage components linked to one controller or to one drive.
 * The private constructor builds a scrolling grid with a top label, three icon and text-area rows
 * and a Close button. Each public constructor then sets the icons and gathers related volume
 * groups, volumes, drives or controllers from the StorageArrayInfo. It joins each list into one
 * string, formats it through resource patterns with MessageFormat, then sets the title and window
 * size. The shared argument arrays are refilled before every format call, and Close ends the
 * dialog by sending it a window-closing event.
 */
package zaltevo.v0830api00.sam.configuration;

import zaltevo.v0830api00.sam.ParentModalDialog;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.jal.ControllerInfo;
import zaltevo.v0830api00.sam.jal.DriveInfo;
import zaltevo.v0830api00.sam.jal.ManagementObjectReference;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.VolumeGroupInfo;
import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.sam.util.WorkaroundJLabel;
import zaltevo.v0830api00.symbol.VolumeGroup;
import zaltevo.v0830api00.symbol.VolumeGroupRef;

import java.awt.Color;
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
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ScrollPaneConstants;

/**
 * The only action source it registers with is its own Close button, so any action event means
 * close.
 */
public class AssociatedComponentsDialog extends ParentModalDialog implements
		ActionListener {
	// Labels to be used

	JLabel m_TopIconLabel;
	/**
	 * Each icon label sits to the left of the text area added just after it, in the same grid row.
	 */
	JLabel m_VolumeGroupIconLabel;

	JTextArea m_VolumeGroupTextArea;

	JLabel m_VolumesIconLabel;
	JTextArea m_VolumesTextArea;

	JLabel m_BottomIconLabel;

	JTextArea m_BottomTextArea;

	// Buttons to be used

	JButton m_CloseButton;

	// Used for message formatting

	Object[] m_OneArgument = new Object[1];
	/**
	 * Reusable MessageFormat argument arrays. Each call below overwrites their slots first, so no
	 * value carries over between calls. The two-slot array holds a tray id and a drive slot.
	 */
	Object[] m_TwoArguments = new Object[2];

	/**
	 * Builds the layout shared by both public constructors, which call it first. Until it runs,
	 * every component field is null.
	 */
	private AssociatedComponentsDialog(Window parent) {
		super(parent);
		JPanel buttonsPanel = new JPanel();
		JPanel middlePanel = new JPanel(new GridBagLayout());

		// Where the actual JPanel will be added
		JScrollPane mainScrollPanel = new JScrollPane(
				ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED,
				ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		getContentPane().add("Center", mainScrollPanel);
		setResizable(false);
		// A fixed preferred viewport size; content beyond 400 by 350 pixels is reached with the
		// scroll bars.
		mainScrollPanel.setPreferredSize(new Dimension(400, 350));
		mainScrollPanel.setViewportView(middlePanel);

		// *** Initialize gridbag constraints objects
		// Constraints for topLabel
		GridBagConstraints gbcTopLabel = new GridBagConstraints();
		gbcTopLabel.gridx = GridBagConstraints.RELATIVE;
		gbcTopLabel.weightx = 1.0;
		gbcTopLabel.weighty = 1.0;
		gbcTopLabel.fill = GridBagConstraints.BOTH;
		gbcTopLabel.insets = new Insets(15, 15, 0, 12);
		gbcTopLabel.anchor = GridBagConstraints.WEST;
		// REMAINDER makes the top label fill the whole first row by itself.
		gbcTopLabel.gridwidth = GridBagConstraints.REMAINDER;
		// Constraints for the text areas, which end a row
		GridBagConstraints gbcRWestR = new GridBagConstraints();
		gbcRWestR.gridx = GridBagConstraints.RELATIVE;
		gbcRWestR.weightx = 1.0;
		gbcRWestR.weighty = 1.0;
		gbcRWestR.fill = GridBagConstraints.BOTH;
		gbcRWestR.insets = new Insets(15, 0, 0, 12);
		gbcRWestR.anchor = GridBagConstraints.WEST;
		gbcRWestR.gridwidth = GridBagConstraints.REMAINDER;
		// Constraints for the icons, which are not at the end of a row
		GridBagConstraints gbcRWest = new GridBagConstraints();
		gbcRWest.gridx = GridBagConstraints.RELATIVE;
		gbcRWest.weightx = 1.0;
		gbcRWest.weighty = 1.0;
		gbcRWest.fill = GridBagConstraints.BOTH;
		// No REMAINDER here, so an icon leaves its row open for the text area that follows. The 35
		// pixel left inset indents the icon rows under the top label.
		gbcRWest.insets = new Insets(15, 35, 0, 12);
		gbcRWest.anchor = GridBagConstraints.WEST;

		// *** Instantiate the objects (middle panel)

		// Top label
		m_TopIconLabel = new WorkaroundJLabel();
		((GridBagLayout) middlePanel.getLayout()).setConstraints(m_TopIconLabel,
				gbcTopLabel);
		middlePanel.add(m_TopIconLabel);

		// Volume Group Items
		m_VolumeGroupIconLabel = new WorkaroundJLabel();
		((GridBagLayout) middlePanel.getLayout()).setConstraints(
				m_VolumeGroupIconLabel, gbcRWest);
		middlePanel.add(m_VolumeGroupIconLabel);

		m_VolumeGroupTextArea = new JTextArea();
		m_VolumeGroupTextArea.setLineWrap(true);
		m_VolumeGroupTextArea.setWrapStyleWord(true);
		m_VolumeGroupTextArea.setEditable(false);
		m_VolumeGroupTextArea.setFont(middlePanel.getFont());
		m_VolumeGroupTextArea.setBackground(middlePanel.getBackground());
		m_VolumeGroupTextArea.setDisabledTextColor(new Color(0));
		// Non-editable and disabled, with the panel's font and background and black as the
		// disabled text color. Together these make the area look like a label that wraps words,
		// and disabling it is what makes the disabled color apply.
		m_VolumeGroupTextArea.setEnabled(false);
		((GridBagLayout) middlePanel.getLayout()).setConstraints(
				m_VolumeGroupTextArea, gbcRWestR);
		middlePanel.add(m_VolumeGroupTextArea);

		// Volume Items
		m_VolumesIconLabel = new WorkaroundJLabel();
		((GridBagLayout) middlePanel.getLayout()).setConstraints(m_VolumesIconLabel,
				gbcRWest);
		middlePanel.add(m_VolumesIconLabel);

		m_VolumesTextArea = new JTextArea();
		m_VolumesTextArea.setLineWrap(true);
		m_VolumesTextArea.setWrapStyleWord(true);
		m_VolumesTextArea.setEditable(false);
		m_VolumesTextArea.setFont(middlePanel.getFont());
		m_VolumesTextArea.setBackground(middlePanel.getBackground());
		m_VolumesTextArea.setDisabledTextColor(new Color(0));
		m_VolumesTextArea.setEnabled(false);
		((GridBagLayout) middlePanel.getLayout()).setConstraints(m_VolumesTextArea,
				gbcRWestR);
		middlePanel.add(m_VolumesTextArea);

		// Bottom JLabels
		m_BottomIconLabel = new WorkaroundJLabel();
		((GridBagLayout) middlePanel.getLayout()).setConstraints(m_BottomIconLabel,
				gbcRWest);
		middlePanel.add(m_BottomIconLabel);

		m_BottomTextArea = new JTextArea();
		m_BottomTextArea.setLineWrap(true);
		m_BottomTextArea.setWrapStyleWord(true);
		m_BottomTextArea.setEditable(false);
		m_BottomTextArea.setFont(middlePanel.getFont());
		m_BottomTextArea.setBackground(middlePanel.getBackground());
		m_BottomTextArea.setDisabledTextColor(new Color(0));
		m_BottomTextArea.setEnabled(false);
		((GridBagLayout) middlePanel.getLayout()).setConstraints(m_BottomTextArea,
				gbcRWestR);
		middlePanel.add(m_BottomTextArea);

		// *** Layout for the bottom panel ***
		buttonsPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 12));
		getContentPane().add("South", buttonsPanel);

		// *** Instantiate button for the bottom panel ***
		m_CloseButton = new JButton();
		m_CloseButton.setText(SamResource.getGlobalString("CLOSE"));
		m_CloseButton.setMnemonic(Resource.getChar("CLOSE_MNEMONIC"));
		buttonsPanel.add(m_CloseButton);

		// *** Initialize the icons
		// For Volume Group
		m_VolumeGroupIconLabel
				.setIcon(Resource.getIcon(this.getClass(), 
					"ICON_VOLUME_GROUP_OPTIMAL_COMP"));
		// For Volume
		m_VolumesIconLabel.setIcon(Resource.getIcon(this.getClass(), 
			"ICON_VOLUME_OPTIMAL_COMP"));

		// ***** Add Listeners *****

		m_CloseButton.addActionListener(this);

		// Initialize focus
		m_CloseButton.setNextFocusableComponent(m_CloseButton);
		// The next-focus link points back to the button itself, so the Close button starts with
		// focus and keeps it.
		super.setInitialFocusTo(m_CloseButton);
	}

	/**
	 * Controller view. It finds the volumes currently managed by this controller, the distinct
	 * volume groups of those volumes, and the drives whose current volume group is one of them. It
	 * then lists the groups by sequence number, the volumes by label and the drives as tray and
	 * slot pairs.
	 */
	public AssociatedComponentsDialog(Window parent, 
			StorageArrayInfo arrayInfo, 
			ControllerInfo controllerInfo) {
		this(parent);
		Vector volumeGroupList = new Vector();
		Vector sortedVolumeList = new Vector();
		Vector volumeList = new Vector();
		int i, j, k;
		// Label String to be used
		String displayText;

		m_TopIconLabel.setIcon(Resource.getIcon(this.getClass(), 
			"ICON_ASSOC_COMP_CONTROLLER"));
		m_BottomIconLabel.setIcon(Resource.getIcon(this.getClass(), 
				"ICON_ASSOC_COMP_DRIVE"));

		// *** Obtain the name of the controller slot ***

		m_OneArgument[0] = controllerInfo.getControllerSlotName();
		displayText = MessageFormat.format(Resource.getString(
			"ASSOC_COMPONENTS_CONTROLLER_SLOT"), m_OneArgument);
		m_TopIconLabel.setText(displayText);

		// ***** Trying to identify the list of Volume
		// Groups associated with the controller *****

		// **** List of Volume Groups ****

		VolumeInfo[] volumeInfos = arrayInfo.getVolumeInfos();
		// Ownership is decided by equals between the controller's reference and the reference of
		// each volume's current manager.
		for (i = 0; i < volumeInfos.length; i++) {
			ManagementObjectReference reference = 
				volumeInfos[i].getCurrentManagerInfo().getReference();
			if (controllerInfo.getReference().equals(reference)) {
				volumeList.addElement(volumeInfos[i]);
				// indexOf compares with equals, so a group shared by several of this controller's
				// volumes is added only once.
				if (volumeGroupList.indexOf(volumeInfos[i].getVolumeGroupInfo()) < 0) {
					volumeGroupList.addElement(volumeInfos[i].getVolumeGroupInfo());
				}
			}
		}
		// ***** Arranging the Volume Groups based on their sequence number
		// (Bubble sort) *****
		boolean didASwap = true;
		// Passes repeat until one makes no swap. Example with sequence numbers 3, 1, 2: the first
		// pass gives 1, 3, 2 and then 1, 2, 3, and the second pass swaps nothing and stops. Equal
		// numbers are never swapped, so their order is kept.
		while (didASwap) {
			didASwap = false;
			for (i = 0; i < volumeGroupList.size(); i++) {
				// The last element has no right neighbour, so this empty branch skips it.
				if (i + 1 >= volumeGroupList.size()) {
				} else if (((VolumeGroupInfo) volumeGroupList.elementAt(i))
						.getSequenceNum() > 
						((VolumeGroupInfo) volumeGroupList.elementAt(i + 1))
						.getSequenceNum()) {
					didASwap = true;
					VolumeGroupInfo groupInfo = 
						(VolumeGroupInfo) volumeGroupList.elementAt(i + 1);
					// Removing the right element and inserting it at i swaps the pair without a
					// temporary slot in the vector.
					volumeGroupList.removeElementAt(i + 1);
					volumeGroupList.insertElementAt(groupInfo, i);
				}
			}
		}

		// **** Forming the message related to volume groups *****

		displayText = "";
		boolean firstOne = true;
		// The first number is appended bare, and each later one passes through the COMMA_SPACE_ARG
		// pattern, so separators appear only between items.
		for (i = 0; i < volumeGroupList.size(); i++) {
			VolumeGroup group = 
				(VolumeGroupInfo) volumeGroupList.elementAt(i);
			if (firstOne != true) {
				m_OneArgument[0] = Integer.toString(group.getSequenceNum());
				String tempString = MessageFormat.format(SamResource.getString(
					"COMMA_SPACE_ARG"), m_OneArgument);
				displayText = new StringBuffer(displayText).append(tempString).toString();
			} else {
				displayText = new StringBuffer(displayText).append(Integer
						.toString(group.getSequenceNum())).toString();
				firstOne = false;
			}
		}
		// An empty list, for example a controller that manages no volumes, shows the NONE string
		// instead of a blank.
		if (displayText.length() == 0) {
			displayText = Resource.getString("ASSOC_COMPONENTS_NONE");
		}
		m_OneArgument[0] = displayText;
		displayText = MessageFormat.format(Resource.getString(
			"ASSOC_COMPONENTS_GROUPS"), m_OneArgument);
		m_VolumeGroupTextArea.setText(displayText);

		// ****** Arranging the volume list alphabetically (compareToIgnoreCase)

		for (i = 0; i < volumeList.size(); i++) {
			String tempString = ((VolumeInfo) volumeList.elementAt(i))
					.getUserAssignedLabel();
			// Insertion sort: each volume goes in front of the first sorted label that is greater,
			// ignoring case. Example with beta, Alpha, alpha: this gives beta, then Alpha and
			// beta, then Alpha, alpha and beta. alpha equals Alpha ignoring case, so it lands
			// after it, and equal labels keep their input order.
			for (j = 0; j < sortedVolumeList.size(); j++) {
				if (tempString.compareToIgnoreCase(((VolumeInfo) sortedVolumeList
						.elementAt(j)).getUserAssignedLabel()) < 0) {
					sortedVolumeList.insertElementAt(volumeList.elementAt(i), j);
					break;
				}
			}
			// j reaches the list size only when no break happened, which means the label sorts
			// last. After an insert the list grew, so this test fails.
			if (j == sortedVolumeList.size()) {
				sortedVolumeList.addElement(volumeList.elementAt(i));
			}
		}

		displayText = "";
		firstOne = true;
		for (i = 0; i < sortedVolumeList.size(); i++) {
			String userName = ((VolumeInfo) sortedVolumeList
					.elementAt(i)).getUserAssignedLabel();
			// The UNNAMED text is used only for display. Sorting used the raw empty label, so
			// unnamed volumes are listed first.
			if (userName.length() == 0) {
				userName = Resource.getString("UNNAMED");
			}
			if (firstOne != true) {
				m_OneArgument[0] = userName;
				String tempString = MessageFormat.format(SamResource.getString(
					"COMMA_SPACE_ARG"), m_OneArgument);
				displayText = new StringBuffer(displayText).append(tempString).toString();
			} else {
				displayText = new StringBuffer(displayText).append(userName).toString();
				firstOne = false;
			}
		}
		if (displayText.length() == 0) {
			displayText = Resource.getString("ASSOC_COMPONENTS_NONE");
		}
		m_OneArgument[0] = displayText;
		displayText = MessageFormat.format(Resource.getString(
			"ASSOC_COMPONENTS_VOLUMES"), m_OneArgument);
		m_VolumesTextArea.setText(displayText);

		// ***** List of drives *****

		displayText = "";
		firstOne = true;

		DriveInfo[] driveInfos = arrayInfo.getDriveInfos();
		// Drives are listed in the order of the array's drive list, not in volume group order.
		// Each drive is tested against every collected group.
		for (i = 0; i < driveInfos.length; i++) {
			VolumeGroupRef currentVolumeGroupRef = driveInfos[i]
					.getCurrentVolumeGroupRef();
			for (k = 0; k < volumeGroupList.size(); k++) {
				if (((VolumeGroupInfo) volumeGroupList
						.elementAt(k)).getReference().equals(currentVolumeGroupRef)) {
					if (firstOne != true) {
						m_TwoArguments[0] = Integer.toString(
							driveInfos[i].getLocationInfo().getTrayInfo()
						.getTrayId());
						m_TwoArguments[1] = Integer.toString(
							driveInfos[i].getLocationInfo().getSlot());
						String tempString = MessageFormat.format(Resource.getString(
							"ASSOC_COMPONENTS_BRACKETS"), m_TwoArguments);
						m_OneArgument[0] = tempString;
						tempString = MessageFormat.format(SamResource.getString(
							"COMMA_SPACE_ARG"), m_OneArgument);
						displayText = new StringBuffer(displayText).append(tempString)
								.toString();
					} else {
						m_TwoArguments[0] = Integer.toString(
							driveInfos[i].getLocationInfo().getTrayInfo()
									.getTrayId());
						m_TwoArguments[1] = Integer.toString(
							driveInfos[i].getLocationInfo().getSlot());
						// The first match replaces the empty string with its bracketed tray and
						// slot text, and later matches are appended through COMMA_SPACE_ARG.
						displayText = MessageFormat.format(Resource.getString(
							"ASSOC_COMPONENTS_BRACKETS"), m_TwoArguments);
						firstOne = false;
					}
				}
			}
		}
		if (displayText.length() == 0) {
			displayText = Resource.getString("ASSOC_COMPONENTS_NONE");
		}
		m_OneArgument[0] = displayText;
		displayText = MessageFormat.format(Resource.getString(
			"ASSOC_COMPONENTS_DRIVES"), m_OneArgument);
		m_BottomTextArea.setText(displayText);

		setTitle(Resource.getString("ASSOC_CONTROLLER_COMPONENTS_TITLE"));

		// Width is at least 300 pixels. Height is the preferred height plus 20.
		if (getPreferredSize().width < 300) {
			setSize(300, getPreferredSize().height + 20);
		} else {
			setSize(getPreferredSize().width, getPreferredSize().height + 20);
		}
	}
	/**
	 * Drive view. It shows the drive's tray and slot, its volume group's sequence number, that
	 * group's volumes and the slots of the controllers currently managing those volumes.
	 */
	public AssociatedComponentsDialog(Window parent, 
			StorageArrayInfo arrayInfo, 
			DriveInfo driveInfo) {
		this(parent);
		int j;
		// Label String to be used
		String displayText;
		// Used for temporary string storage
		String tempString, userName, slot = "0";
		StringBuffer owningControllers = null;
		tempString = "";
		StringBuffer stringBuffer = null;

		// A drive with no volume group leads to the NONE text in the group, volume and controller
		// lines.
		VolumeGroup volumeGroupInfo = driveInfo.getVolumeGroupInfo();

		m_TopIconLabel
				.setIcon(Resource.getIcon(this.getClass(), 
					"ICON_ASSOC_COMP_DRIVE"));
		m_BottomIconLabel
				.setIcon(Resource.getIcon(this.getClass(), 
					"ICON_ASSOC_COMP_CONTROLLER"));

		// *** Obtain the Tray ID and Drive Slot ***
		m_TwoArguments[0] = Integer.toString(driveInfo.getLocationInfo()
				.getTrayInfo().getTrayId());
		m_TwoArguments[1] = Integer.toString(driveInfo.getLocationInfo()
				.getSlot());
		displayText = MessageFormat.format(Resource.getString(
			"ASSOC_COMPONENTS_DRIVE"), m_TwoArguments);
		m_TopIconLabel.setText(displayText);

		// *** Obtain the volume group related information for the drive ***
		if (volumeGroupInfo == null) {
			displayText = Resource
					.getString("ASSOC_COMPONENTS_NONE");
		} else {
			displayText = Integer.toString(volumeGroupInfo.getSequenceNum());
		}
		m_OneArgument[0] = displayText;
		displayText = MessageFormat.format(Resource.getString(
			"ASSOC_COMPONENTS_GROUP"), m_OneArgument);
		m_VolumeGroupTextArea.setText(displayText);

		displayText = "";
		if (volumeGroupInfo != null) {
			boolean firstVolume = true;

			// Volume labels are joined in the order the array returns them; unlike the controller
			// view, they are not sorted.
			VolumeInfo[] volumeInfosInVolGroup = arrayInfo.getVolumeInfosInVolGroup(volumeGroupInfo.getVolumeGroupRef());
			for (int i = 0; i < volumeInfosInVolGroup.length; i++) {
				userName = volumeInfosInVolGroup[i]
						.getUserAssignedLabel();
				if (userName.length() == 0) {
					userName = Resource.getString("UNNAMED");
				}
				if (firstVolume != true) {
					m_OneArgument[0] = userName;
					tempString = MessageFormat.format(SamResource
							.getString("COMMA_SPACE_ARG"), m_OneArgument);
					displayText = new StringBuffer(displayText).append(
							tempString).toString();
				} else {
					displayText = new StringBuffer(displayText).append(userName)
							.toString();
					firstVolume = false;
				}

			}
		} else {
			displayText = Resource.getString("ASSOC_COMPONENTS_NONE");
		}

		m_OneArgument[0] = displayText;
		displayText = MessageFormat.format(Resource.getString(
			"ASSOC_COMPONENTS_VOLUMES"), m_OneArgument);
		m_VolumesTextArea.setText(displayText);

		// *** Obtain the owning controllers of the drive's volume group ***
		if (volumeGroupInfo != null) {
			// Only slot names A and B are collected; any other slot name is skipped. lastIndexOf
			// on the text built so far drops repeats. Example with volumes on A, A and B: the
			// first A starts the buffer, the second A is already present, and B is appended
			// through COMMA_SPACE_ARG.
			VolumeInfo[] volumeInfosInVolGroup = arrayInfo.getVolumeInfosInVolGroup(volumeGroupInfo.getVolumeGroupRef());
			for (j = 0; j < volumeInfosInVolGroup.length; j++) {
				slot = volumeInfosInVolGroup[j].getCurrentManagerInfo()
						.getControllerSlotName();
				if (slot.equals("A")) {
					if (owningControllers == null) {
						owningControllers = new StringBuffer(slot);
					} else if (owningControllers.toString().lastIndexOf(slot) < 0) {
						m_OneArgument[0] = slot;
						tempString = MessageFormat.format(SamResource
								.getGlobalString("COMMA_SPACE_ARG"),
								m_OneArgument);
						owningControllers.append(tempString);
					}
				} else if (slot.equals("B")) {
					if (owningControllers == null) {
						owningControllers = new StringBuffer(slot);
					} else if (owningControllers.toString().lastIndexOf(slot) < 0) {
						m_OneArgument[0] = slot;
						tempString = MessageFormat.format(SamResource
								.getGlobalString("COMMA_SPACE_ARG"),
								m_OneArgument);
						owningControllers.append(tempString);
					}
				}
			}
			// No owning controller found, e.g. a volume group without volumes
			m_OneArgument[0] = owningControllers == null
					? Resource.getString("ASSOC_COMPONENTS_NONE")
					: owningControllers.toString();
		} else {
			m_OneArgument[0] = Resource.getString(
					"ASSOC_COMPONENTS_NONE");
		}
		// **** Controllers line in the bottom text area ****
		displayText = MessageFormat.format(Resource.getString(
		"ASSOC_COMPONENTS_CONTROLLER"), m_OneArgument);
		// The controller line goes in the bottom area, beside the controller icon set above.
		m_BottomTextArea.setText(displayText);

		setTitle(Resource.getString("ASSOC_DRIVE_COMPONENTS_TITLE"));

		if (getPreferredSize().width < 300) {
			setSize(300, getPreferredSize().height + 20);
		} else {
			setSize(getPreferredSize().width, getPreferredSize().height + 20);
		}
	}
	/**
	 * Dispatches a WINDOW_CLOSING event to the dialog itself. Closing the dialog with Close
	 * therefore goes through the same window-closing handling as a close request from the window's
	 * title bar.
	 */
	public void actionPerformed(ActionEvent event) {
			dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
	}
}
