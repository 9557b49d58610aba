package zaltevo.v0830api00.sam.volume;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.jal.ManagementObjectReference;
import zaltevo.v0830api00.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.sam.util.WorkaroundJLabel;
import zaltevo.v0830api00.symbol.LegacyVolRef;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.text.MessageFormat;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * This is the JDialog that facilitates repository volume
 * increase capacities.
 * 
 * It uses repository specific help topics.
 */

public class RepositoryIncreaseCapacityDialog extends IncreaseCapacityDialog {
	/**
	 * base class will hold on to a generic obj ref, this object will hold on
	 * to a typed obj ref.
	 */
	private SnapshotVolumeInfo m_Snapshot;
	private VolumeInfo m_BaseVolume; // Volume that snapshot is based on

	/**
	 * Concrete volume type-specific attribute panel components
	 */
	private JLabel m_SnapshotNameLabel;
	private JLabel m_BaseVolumeLabel;
	private JLabel m_BaseVolumeCapLabel;

	/**
	 * Capacity of the base volume
	 */
	private double m_BaseVolumeCapInBytes;

	/**
	 * The selected volume must be the repository of some snapshot, because getAssociatedSnapshot
	 * returns null when none matches. The base volume fields are filled only after super()
	 * returns.
	 */
	public RepositoryIncreaseCapacityDialog(JFrame frame,
			StorageArrayFacade saFacade,
			VolumeInfo selectedVolume,
			HelpBroker helpBroker)
	{
		/**
		 * Base class will hold on to a generic obj ref, this object will hold on
		 * to a typed obj ref.
		 */
		super(frame, saFacade, selectedVolume, helpBroker);
		// Replaces the title with the repository-specific one.
		setTitle(getSubClassTitle());

		/**
		 * Get base volume and snapshot info
		 */
		m_Snapshot = getAssociatedSnapshot();
		// getBaseVolumeInfo is typed as Object, so only a VolumeInfo supplies a base volume and
		// capacity. Otherwise m_BaseVolume stays null and m_BaseVolumeCapInBytes stays 0.0.
		Object baseVol = m_Snapshot.getBaseVolumeInfo();
		if (baseVol instanceof VolumeInfo)
		{
			m_BaseVolume = (VolumeInfo)baseVol;
			m_BaseVolumeCapInBytes = m_BaseVolume.getCapacity();
		}

		if (helpBroker != null)
		{
			//Set up the base class help button
			helpBroker.enableHelpKey(this.getRootPane(), "increase_rep_vol_capacity", null);
			helpBroker.enableHelpOnButton(m_HelpButton, "increase_rep_vol_capacity", null);
			CSH.setHelpIDString(m_HelpButton, "increase_rep_vol_capacity");
		}

		/**
		 * These next pieces, were already created by the base class
		 * but we need to reset them to account for the additional
		 * percentage field added by this subclass
		 */
		updateCurrentCapValueLabel();
		// The percentage suffixes divide by m_BaseVolumeCapInBytes, which is set only above, so
		// both labels are refreshed after it.
		updateFinalCapValueLabel();
	}// ctor

	/**
	 * Build all of the message pieces.
	 * 
	 * Override to add Repository specific strings
	 */
	protected String buildConfirmMsg()
	{
		StringBuffer returnString = new StringBuffer();
		returnString.append(Resource.getString("INCREASE_CAP_CONFIRM_TEXT"));

		// Drive text is added only when m_DriveInfos is set. One drive uses the singular string
		// and more than one uses the plural.
		if (m_DriveInfos != null)
		{
			if (m_DriveInfos.length > 1)
				returnString.append(Resource.getString("INCREASE_CAP_ADD_DRIVES"));
			else
				returnString.append(Resource.getString("INCREASE_CAP_ADD_DRIVE"));

			returnString.append(super.buildDriveLocationString());
			returnString.append(Resource.getString("INCREASE_CAP_ADD_DRIVES_WARN"));

			// An equal final capacity also triggers the not-needed warning.
			if (m_FinalCapInBytes <= m_OrigFinalCapInBytes)
			{
				//The selected drives have more capacity than the reported
				//final capacity. Warn the user that the volume will not
				//take advantage of this extra capacity.
				returnString.append(Resource.getString("INCREASE_CAP_DRIVES_NOT_NEEDED"));
			}

			if (m_MessageString != null)
			{
				// A blank line separates the extra message from the preceding warning.
				returnString.append((new StringBuffer("\n\n").append(m_MessageString)).toString());
			}
		}

		returnString.append(Resource.getString("INCREASE_CAP_SURE"));
		return returnString.toString();
	}

	/**
	 * Constructs and returns the attribute sub panel for this dialog.
	 *
	 */
	public JPanel createAttributePanel()
	{
		Box nameBox = null;
		Box snapshotBox = null;
		Box baseBox = null;
		Box capBox = null;
		Box freeCapBox = null;
		Box baseCapacityBox = null;

		SnapshotVolumeInfo snapshot = getAssociatedSnapshot();
		double baseVolumeCapInBytes = 0.0;
		JPanel attributePanel = new JPanel();
		GridBagLayout layout = new GridBagLayout();
		GridBagConstraints constraints = new GridBagConstraints();
		attributePanel.setLayout(layout);
		attributePanel.setBorder(BorderFactory.createTitledBorder(BorderFactory.createEtchedBorder(),
				Resource.getString("INCREASE_CAP_REPOSITORY_BORDER_TEXT")));

		// The base volume is resolved again here, but its capacity goes only into the local
		// variable. m_BaseVolumeCapInBytes keeps the value set by the constructor.
		Object baseVol = snapshot.getBaseVolumeInfo();
		if (baseVol instanceof VolumeInfo)
		{
			m_BaseVolume = (VolumeInfo)baseVol;
			baseVolumeCapInBytes = m_BaseVolume.getCapacity();
		}
		constraints.gridx = 0;
		// With gridx 0 and gridy RELATIVE, each added box goes on a new row in column 0. The same
		// constraints object is reused for every row, leaving 10 pixels below each row.
		constraints.gridy = GridBagConstraints.RELATIVE;
		constraints.gridwidth = 10;
		constraints.gridheight = 1;
		constraints.weightx = 10D;
		constraints.weighty = 10D;
		constraints.fill = GridBagConstraints.HORIZONTAL;
		constraints.insets = new Insets(0, 0, 10, 0);

		/**
		 * Create and add volume name label and volume name label to its layout form.
		 */
		nameBox = new Box(BoxLayout.X_AXIS);

		final JLabel volumeNameLabel = new WorkaroundJLabel(Resource.getString("INCREASE_CAP_NAME_LABEL"));
		nameBox.add(volumeNameLabel);

		final JLabel volumeName = new WorkaroundJLabel(m_SelectedVolume.getUserAssignedLabel());
		nameBox.add(volumeName);

		attributePanel.add(nameBox, constraints);

		snapshotBox = new Box(BoxLayout.X_AXIS);

		m_SnapshotNameLabel = new WorkaroundJLabel(Resource.getString("INCREASE_CAP_SNAPSHOT_LABEL"));
		snapshotBox.add(m_SnapshotNameLabel);

		final JLabel snapshotName = new WorkaroundJLabel(getAssociatedSnapshotString(snapshot));
		snapshotBox.add(snapshotName);
		attributePanel.add(snapshotBox, constraints);

		baseCapacityBox = new Box(BoxLayout.X_AXIS);

		m_BaseVolumeLabel = new WorkaroundJLabel(Resource.getString("INCREASE_CAP_SNAPSHOT_CAPACITY_LABEL"));
		baseCapacityBox.add(m_BaseVolumeLabel);

		// Without a VolumeInfo base volume, the label shows a capacity of 0 and the UNKNOWN string
		// in place of a name.
		if (m_BaseVolume != null)
		{
			m_BaseVolumeCapLabel = new WorkaroundJLabel(new StringBuffer(String.valueOf(
					CapacityConverter.convertToString(
							baseVolumeCapInBytes,
							m_CapacityUnitsComboBox.getUnit())))
							.append(" ")
							.append(m_CapacityUnitsComboBox.getCapacityUnitsAsString())
							.append(" (")
							.append(m_BaseVolume.getUserAssignedLabel())
							.append(")").toString());
		}
		else
		{
			m_BaseVolumeCapLabel = new WorkaroundJLabel(new StringBuffer(String.valueOf(
					CapacityConverter.convertToString(
							baseVolumeCapInBytes,
							m_CapacityUnitsComboBox.getUnit())))
							.append(" ")
							.append(m_CapacityUnitsComboBox.getCapacityUnitsAsString())
							.append(" (")
							.append(Resource.getString("UNKNOWN"))
							.append(")").toString());
		}
		baseCapacityBox.add(m_BaseVolumeCapLabel);
		attributePanel.add(baseCapacityBox, constraints);

		capBox = new Box(BoxLayout.X_AXIS);
		capBox.add(new WorkaroundJLabel(Resource.getString("INCREASE_CAP_REPOSITORY_CAPACITY")));
		m_CurrentCapValueLabel = new WorkaroundJLabel(new StringBuffer(String.valueOf(CapacityConverter.convertToString(m_CurrentCapInBytes,
				m_CapacityUnitsComboBox.getUnit())))
				.append(" ")
				.append(m_CapacityUnitsComboBox.getCapacityUnitsAsString())
				.toString());

		capBox.add(m_CurrentCapValueLabel);
		attributePanel.add(capBox, constraints);

		freeCapBox = new Box(BoxLayout.X_AXIS);
		freeCapBox.add(new WorkaroundJLabel(Resource.getString("INCREASE_CAP_FREE_CAPACITY")));
		m_FreeCapValueLabel = new WorkaroundJLabel(CapacityConverter.convertToString(m_FreeCapInBytes,
				m_CapacityUnitsComboBox.getUnit()));
		freeCapBox.add(m_FreeCapValueLabel);
		attributePanel.add(freeCapBox, constraints);

		return attributePanel;
	}

	/**
	 * Returns the snapshot associated with this repository.
	 *
	 */
	private SnapshotVolumeInfo getAssociatedSnapshot()
	{
		LegacyVolRef currentSnapshotRepository = null;
		// Compares the selected volume's ref token with each snapshot's repository volume. The
		// first match is returned, and null is returned when nothing matches.
		SnapshotVolumeInfo snapshotVolumeInfos[] = m_StorageArrayInfo.getSnapshotVolumeInfos();
		ManagementObjectReference reference = new ManagementObjectReference(
				m_SelectedVolume.getVolumeRef().getRefToken());
		for (int i = 0; i < snapshotVolumeInfos.length; i++)
		{
			if (reference.equals(snapshotVolumeInfos[i].getRepositoryVolume()))
			{
				return snapshotVolumeInfos[i];
			}
		}
		Trace.println(61, "getAssociatedSnapshot(): Can't find snapshot");
		return null;
	}

	/**
	 * Return the snapshot String
	 * 
	 * 
	 * @param snapshot
	 *           SnapshotVolumeInfo
	 * @return String
	 */
	private String getAssociatedSnapshotString(SnapshotVolumeInfo snapshot)
	{
		StringBuffer returnString = new StringBuffer();
		if (snapshot != null)
		{
			returnString.append(snapshot.getUserAssignedLabel());
		}
		else
		{
			// Shown when no snapshot uses this volume as its repository.
			returnString.append("Not Available");
		}
		return returnString.toString();
	}

	/**
	 * Returns the dialog title for the Snapshot Repository.
	 * 
	 * 
	 * @return String  dialog title
	 */
	protected String getSubClassTitle()
	{
		return Resource.getString("INCREASE_CAP_REPOSITORY__DIALOG_TITLE");
	}

	/**
	 * Set/Update the Current Capacity label. 
	 * Override base class to add cpacity percentage of base volume to Current Capacity label
	 *
	 */
	void updateCurrentCapValueLabel()
	{
		// The percentage is appended to whatever text the label holds, so super must set the plain
		// capacity text first.
		super.updateCurrentCapValueLabel();

		/*
		 * Calculate as a percentage of the capacity of the 
		 * base volume.
		 */
		double doublePercent = m_CurrentCapInBytes / m_BaseVolumeCapInBytes;
		// Rounds to a whole percent of the base volume. For example, 2 GB over 10 GB gives 0.2,
		// which shows as 20. With a base capacity of 0.0 the division gives Infinity, which rounds
		// to Long.MAX_VALUE. If both capacities are zero it gives NaN, which rounds to 0.
		long percent = Math.round(doublePercent * 100);

		Object[] oneArgument = new Object[1];
		oneArgument[0] = Long.toString(percent);
		String percentStr = MessageFormat.format(Resource.getString("INCREASE_CAP_PERCENT_OF_BASE"), oneArgument);
		m_CurrentCapValueLabel.setText(new StringBuffer(String.valueOf(m_CurrentCapValueLabel.getText())).append(
				percentStr).toString());
	}

	/**
	 * Set/Update the Final Capacity label. 
	 * Override base class to add percentage of base volume to Final Capacity label
	 *
	 */
	void updateFinalCapValueLabel()
	{
		super.updateFinalCapValueLabel();

		/*
		 * Calculate as a percentage of the capacity of the 
		 * base volume.
		 */
		double doublePercent = m_FinalCapInBytes / m_BaseVolumeCapInBytes;
		// Same as the current label, but using the final capacity. For example, 15 GB over a 10 GB
		// base shows 150.
		long percent = Math.round(doublePercent * 100);

		Object[] oneArgument = new Object[1];
		oneArgument[0] = Long.toString(percent);
		String percentStr = MessageFormat.format(Resource.getString("INCREASE_CAP_PERCENT_OF_BASE"), oneArgument);
		m_FinalCapValueLabel.setText(new StringBuffer(String.valueOf(m_FinalCapValueLabel.getText())).append(percentStr).toString());
	}

	/**
	 * Set and Update volume type-specific capacity labels
	 *
	 */
	protected void updateVolumeTypeSpecificLabels()
	{
		// Reformats the base capacity in the unit now chosen in the combo box. It reads
		// m_BaseVolume's label, or shows the UNKNOWN string when no base volume was found.
		m_BaseVolumeCapLabel.setText(new StringBuffer(String.valueOf(CapacityConverter.convertToString(
				m_BaseVolumeCapInBytes, m_CapacityUnitsComboBox.getUnit())))
				.append(" ")
				.append(m_CapacityUnitsComboBox.getCapacityUnitsAsString())
				.append(" (")
				.append(m_BaseVolume != null ? m_BaseVolume.getUserAssignedLabel() : Resource.getString("UNKNOWN"))
				.append(")").toString());
	}
}
