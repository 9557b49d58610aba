package zaltevo.v0830api00.sam.mapping;

import zaltevo.v0830api00.sam.ConfirmationBox;
import zaltevo.v0830api00.sam.MessageBox;
import zaltevo.v0830api00.sam.SortableJTable;
import zaltevo.v0830api00.sam.SortableTableModel;
import zaltevo.v0830api00.sam.jal.AccessVolumeInfo;
import zaltevo.v0830api00.sam.jal.ClusterInfo;
import zaltevo.v0830api00.sam.jal.HostInfo;
import zaltevo.v0830api00.sam.jal.LunMappingInfo;
import zaltevo.v0830api00.sam.jal.ManagementObjectReference;
import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.sam.util.TextAreaNoFocus;
import zaltevo.v0830api00.sam.util.WorkaroundJLabel;
import zaltevo.v0830api00.symbol.Cluster;
import zaltevo.v0830api00.symbol.MirrorProxyVolume;
import zaltevo.v0830api00.symbol.UnicodeTranslator;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;
import java.util.Vector;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.AbstractTableModel;

//This class defines a dialog to enable user to define a mapping between a host, lun and volume
class DefineMappingDialog extends MappingModalDialog implements ActionListener
{
	/**
	 * All four low permission bits are set; this value is passed with every mapping created here.
	 */
	public static final int ALL_PERMISSIONS = 0x0f;
	/**
	 * This is the number of LUN rows visible before the drop-down scrolls.
	 */
	static final int COMBOBOX_MAX_ROWS = 5;
	
	StorageArrayFacade m_Facade;
	private StorageArrayInfo m_StorageArrayInfo;

	SortableJTable m_VolumeTable;
	private VolumeTableModel m_VolumeModel;

	JComboBox m_LunComboBox;
	
	private JButton m_CloseButton;
	private JButton m_AddButton;

	Object m_SelectedClient;
	private String[] m_ColumnHeadings =
		{
			Resource.getString("DEFINE_MAPPING_VOLUME_NAME_COLUMN"),
			Resource.getString("DEFINE_MAPPING_VOLUME_ID_COLUMN")
		};

	private JComboBox m_HostsCombo;
	private Object[] m_HostsArray;
	private Vector m_HostsVector;
	ClusterInfo m_DefaultCluster;
	private Object m_SelectedVolume;
	int m_LunComboCount = 0;	
	boolean m_TopStringAdded = false;
	boolean m_FirstComeIn = false;
	
	Vector m_VolumeVector = new Vector();

	Object m_Volume;
	MessageBox m_LunErrorMessageBox = null;
	MessageBox m_VolumeErrorMessageBox = null;
	boolean m_VolumeClient = false;
	boolean m_UndefinedMapping = false;
	boolean m_IsUndefinedMapping = false;

	static Class stringClass;

	/**
	 * Default ctor.
	 *
	 * @param facade  StorageArrayFacade object of array.
	 * @param saInfo  StorageArrayInfo for given array.
	 * @param client  The client that this dialog should pre-select in the combo box.  Can be null if you
	 *                don't want to pre-select any client.
	 * @param volume  The volume that this dialog should pre-select in the JTable.  Can be null if you don't
	 *                want to pre-select any volume.
	 */
	public DefineMappingDialog(Window parent, StorageArrayFacade facade,
		StorageArrayInfo saInfo, Object client, Object volume, HelpBroker helpBroker)
	{
		super(parent, saInfo);

		Object[] lunLabelArgs = new Object[1];
   		final int DEFINE_MAPPING_DIALOG_DEFAULT_WIDTH = 430;
		final int DEFINE_MAPPING_DIALOG_DEFAULT_HEIGHT = 470;
		final int DEFINE_MAPPING_DIALOG_ROW_COUNT = 6;

		JPanel northPanel = new JPanel(new GridBagLayout());
		JPanel centerPanel = new JPanel(new GridBagLayout());
		JPanel southPanel = new JPanel(new FlowLayout());

		m_Facade = facade;
		m_StorageArrayInfo = saInfo;
		m_SelectedClient = client;
		m_Volume = volume;

		setTitle(Resource.getString("DEFINE_MAPPING_DIALOG_TITLE"));
		getContentPane().setLayout(new BorderLayout());

		if (helpBroker != null)
		{
			helpBroker.enableHelpKey(getRootPane(), "spwiz_add_mapping", null);
		}

		JLabel hostLabel = new WorkaroundJLabel(Resource.getString("CHANGE_MAPPING_CLIENT_COMBO_LABEL"));

		// This ClusterInfo is built locally, not read from the array. It is recognised everywhere
		// by identity (==), so it must not be swapped for an equal copy.
		m_DefaultCluster = new ClusterInfo(new Cluster());

		m_DefaultCluster.getLabel().setValue(UnicodeTranslator.getBytes("Default Group"));

		populateHostList();

		m_HostsCombo = new JComboBox(m_HostsVector);
		m_HostsCombo.setRenderer(new ClientComboRenderer(this));
		m_HostsCombo.setMaximumRowCount(4);
		m_HostsCombo.setSelectedIndex(0);
		m_HostsCombo.addItemListener(new ComboBoxListener());

		JTextArea introTextArea = new TextAreaNoFocus();
		introTextArea.setLineWrap(true);
		introTextArea.setWrapStyleWord(true);
		introTextArea.setEnabled(false);
		introTextArea.setEditable(false);
		// Black selection and disabled text keep the disabled intro text readable like a normal
		// label.
		introTextArea.setSelectionColor(new Color(0));
		introTextArea.setDisabledTextColor(new Color(0));
		introTextArea.setBackground(centerPanel.getBackground());
		introTextArea.setFont(m_HostsCombo.getFont());
		introTextArea.setText(Resource.getString("DEFINE_MAPPING_DIALOG_TEXT"));

		GridBagConstraints gbc = new GridBagConstraints();

		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(20, 20, 0, 20);

		addGBC(introTextArea, northPanel, gbc, 0, 0, 1, 1);

		getContentPane().add(northPanel, BorderLayout.NORTH);

		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(20, 20, 0, 20);

		addGBC(hostLabel, centerPanel, gbc, 0, 0, 1, 1);

		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.anchor = GridBagConstraints.WEST;
		gbc.insets = new Insets(10, 20, 10, 200);

		addGBC(m_HostsCombo, centerPanel, gbc, 0, 1, 1, 1);

		// LUNs are numbered from 0, so the label shows the highest usable number: a mappable count
		// of 256 gives 255.
		lunLabelArgs[0] = String.valueOf(saInfo.getFeatureParameters().getMappableLUNCount() - 1);

		JLabel lunLabel = new WorkaroundJLabel(MessageFormat.format(Resource.getString("DEFINE_MAPPING_LUN_LABEL"), lunLabelArgs));

		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.insets = new Insets(10, 20, 0, 20);

		addGBC(lunLabel, centerPanel, gbc, 0, 2, 1, 1);

		m_LunComboBox = new JComboBox();

		// The list starts with every LUN; setLunComboBoxValue prunes it for the selected client.
		for (int i = 0; i < saInfo.getFeatureParameters().getMappableLUNCount(); i++)
		{
			m_LunComboBox.addItem(new Integer(i));
		}

		m_LunComboBox.setEditable(false);
		m_LunComboBox.setMaximumRowCount(COMBOBOX_MAX_ROWS);
		m_LunComboBox.addKeyListener(new EnterKeyListener(this));
		m_LunComboBox.setRenderer (new LunComboBoxListCellRenderer(this));

		Dimension dim = new Dimension();        // Add some space to the combo box to fit big numbers.

		// The extra 40 pixels give room for multi-digit LUN numbers.
		dim.width = m_LunComboBox.getPreferredSize().width + 40;
		dim.height = m_LunComboBox.getPreferredSize().height;

		m_LunComboBox.setPreferredSize(dim);

		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.insets = new Insets(10, 20, 10, 300);

		addGBC(m_LunComboBox, centerPanel, gbc, 0, 3, 1, 1);

		JLabel tableLabel = new WorkaroundJLabel(Resource.getString("DEFINE_MAPPING_TABLE_LABEL"));

		gbc.weightx = 1.0;
		gbc.weighty = 0.0;
		gbc.insets = new Insets(10, 20, 0, 20);

		addGBC(tableLabel, centerPanel, gbc, 0, 4, 1, 1);

		m_VolumeModel = new VolumeTableModel(this);
		m_VolumeTable = new SortableJTable(new SortableTableModel(m_VolumeModel));
		m_VolumeTable.setRowSelectionAllowed(true);

		setInitialFocus(m_HostsCombo);	// Need to do this before setting table dimensions.

		// One cell holding the capacity column heading is measured; the viewport is two such cells
		// wide and six rows high.
		Component dummy = m_VolumeTable.getCellRenderer(0, 0).getTableCellRendererComponent
			(m_VolumeTable, m_ColumnHeadings[VolumeTableModel.CAPACITY_COLUMN], false, false, 0, 0);
		Dimension cellDimension = dummy.getPreferredSize();

		m_VolumeTable.setPreferredScrollableViewportSize(new Dimension(cellDimension.width * 2, cellDimension.height * (DEFINE_MAPPING_DIALOG_ROW_COUNT)));
		m_VolumeTable.setBackground(Color.white);
		m_VolumeTable.sizeColumnsToFit(VolumeTableModel.CAPACITY_COLUMN);
		m_VolumeTable.setShowGrid(false);
		m_VolumeTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		m_VolumeTable.getSelectionModel().addListSelectionListener(new VolumeTableListener());
		m_VolumeTable.addKeyListener(new EnterKeyListener(this));

		JPanel tablePane = new JPanel();
		tablePane.setLayout(new GridLayout());
		tablePane.setBackground(m_VolumeTable.getBackground());
		tablePane.add(new JScrollPane(m_VolumeTable));

		gbc.weightx = 1.0;
		gbc.weighty = 1.0;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.insets = new Insets(10, 20, 30, 20);

		addGBC(tablePane, centerPanel, gbc, 0, 5, 1, 1);

		getContentPane().add(centerPanel, BorderLayout.CENTER);

		m_AddButton = new JButton(Resource.getString("ADD"));
		m_AddButton.setMnemonic(Resource.getChar("ADD_MNEMONIC"));
		m_AddButton.addActionListener(this);
		m_CloseButton = new JButton(Resource.getString("CLOSE"));
		m_CloseButton.setMnemonic(Resource.getChar("CLOSE_MNEMONIC"));
		m_CloseButton.addActionListener(this);
		JButton helpButton = new JButton(Resource.getString("HELP"));
		helpButton.setMnemonic(Resource.getChar("HELP_MNEMONIC"));

		southPanel.add(m_AddButton);
		southPanel.add(m_CloseButton);
		southPanel.add(helpButton);

		getContentPane().add(southPanel, BorderLayout.SOUTH);

		if (helpBroker != null)
		{
			helpBroker.enableHelpOnButton(helpButton, "spwiz_add_mapping", null);
		}

		CSH.setHelpIDString(helpButton, "spwiz_add_mapping");

		// These calls form a closed focus cycle that returns from Help to the host combo box.
		m_HostsCombo.setNextFocusableComponent(m_LunComboBox);
		m_LunComboBox.setNextFocusableComponent(m_VolumeTable);
		m_VolumeTable.setNextFocusableComponent(m_AddButton);
		m_AddButton.setNextFocusableComponent(m_CloseButton);
		m_CloseButton.setNextFocusableComponent(helpButton);
		helpButton.setNextFocusableComponent(m_HostsCombo);

		createEscapeListener(m_VolumeTable);
		// This must run before the top entry is inserted at index 0, because findComboElement's
		// indices assume the default group sits at index 0. Selecting a host or host group here
		// fires ComboBoxListener.
		findComboElement();

		if (volume != null)     // If clicking on the individual mapping active link.
		{
			m_VolumeClient = true;

			if (!m_TopStringAdded)
			{
				m_TopStringAdded = true;
				m_FirstComeIn = true;
				m_HostsCombo.insertItemAt(Resource.getString("DEFINE_MAPPING_HOSTCOMBO_TOPSTRING"), 0);
			}
		}
		else if (MappingExecutor.m_UndefinedMappingsSelected)       // If undefined mappings are selected.
		{
			m_UndefinedMapping = true;
			m_IsUndefinedMapping = true;

			if (!m_TopStringAdded)
			{
				m_TopStringAdded = true;
				m_FirstComeIn = true;
				m_HostsCombo.insertItemAt(Resource.getString("DEFINE_MAPPING_HOSTCOMBO_TOPSTRING"), 0);
			}
		}
		else
		{
			if (m_SelectedClient == null)	// If no client was given then use "Default Group".
			{
				m_SelectedClient = m_DefaultCluster;
			}
		}

		if (m_TopStringAdded)
		{
			if(m_FirstComeIn)
			{
				m_FirstComeIn = false;
				m_HostsCombo.setSelectedIndex(0);
			}
		}

		// This relies on the combo box index also being a valid index into m_HostsVector for the
		// same entry.
		m_SelectedClient = m_HostsVector.elementAt(m_HostsCombo.getSelectedIndex());
		if (m_SelectedClient == m_DefaultCluster)
		{
			// Selecting index 0 when it is already selected fires no item event, so the default
			// group's LUNs are pruned here. Any other preselection already went through
			// ComboBoxListener, and that listener did the pruning.
			setLunComboBoxValue();
		}

		if (!m_VolumeClient && !m_UndefinedMapping)
		{
			m_VolumeModel.removeVolumes();
		}

		m_VolumeModel.reloadChoices(saInfo);
		setEnabledButtons();

		pack();

		// The dialog is at least 430 wide and 470 high, and any dimension that needs more gets 20
		// pixels extra. Example: a preferred size of 500 by 400 gives 520 by 470.
		if (getPreferredSize().width > DEFINE_MAPPING_DIALOG_DEFAULT_WIDTH)
		{
			int width = getPreferredSize().width + 20;

			if (getPreferredSize().height > DEFINE_MAPPING_DIALOG_DEFAULT_HEIGHT)
			{
				int height = getPreferredSize().height + 20;

				setSize(width, height);
			}
			else
			{
				setSize(width, DEFINE_MAPPING_DIALOG_DEFAULT_HEIGHT);
			}
		}
		else
		{
			if (getPreferredSize().height > DEFINE_MAPPING_DIALOG_DEFAULT_HEIGHT)
			{
				int height = getPreferredSize().height + 20;

				setSize(DEFINE_MAPPING_DIALOG_DEFAULT_WIDTH, height);
			}
			else
			{
				setSize(DEFINE_MAPPING_DIALOG_DEFAULT_WIDTH, DEFINE_MAPPING_DIALOG_DEFAULT_HEIGHT);
			}
		}

		setResizable(false);
		m_VolumeTable.sortOnColumn(VolumeTableModel.VOLUME_NAME_COLUMN, true);
	}

	/** ActionListeners method */
	public void actionPerformed(ActionEvent action_event)
	{
		Object object = action_event.getSource();
		MirrorProxyVolume volume = null;
		SnapshotVolumeInfo info = null;

		if (object == m_AddButton)
		{
			int selected_row = m_VolumeTable.getSelectedRow();
			// The table is sortable, so the view row is mapped to the model row before indexing
			// m_VolumeVector, which is kept in model order.
			selected_row = ((SortableTableModel)m_VolumeTable.getModel()).getTrueRowIndex(selected_row);

			if (m_VolumeVector.elementAt(selected_row) instanceof VolumeInfo)
			{
				volume = m_StorageArrayInfo.getMirrorProxyVolumeInfoFor(
					(VolumeInfo)m_VolumeVector.elementAt(selected_row));
			}

			if (m_VolumeVector.elementAt(selected_row) instanceof SnapshotVolumeInfo)
			{
				info = (SnapshotVolumeInfo)m_VolumeVector.elementAt(selected_row);
			}

			// A mirror proxy whose local role value is 1 goes through the SELECTED_SECONDARY
			// confirmation, and AddConfirmation then makes the mapping.
			if (volume != null &&
			    volume.getLocalRole().getValue() == 1)
			{
				ConfirmationBox confirm = new ConfirmationBox(this,
					Resource.getString("SELECTED_SECONDARY_TITLE"),
					Resource.getString("SELECTED_SECONDARY_CONFIRMATION"),
					3, 7, 10);

				confirm.setActionListener( new AddConfirmation(confirm) );
				confirm.setVisible(true);
			}
			else if (info != null &&
				(!(info.getBaseVolumeInfo() instanceof VolumeInfo) ||
				!(info.getRepositoryVolumeInfo() instanceof VolumeInfo)))
			{
				// ask for confirmation before mapping a failed snapshot
				ConfirmationBox confirm = new ConfirmationBox(this,
					Resource.getString("SELECTED_FAIL_SNAPSHOT_TITLE"),
					Resource.getString("SELECTED_FAIL_SNAPSHOT_CONFIRMATION"),
					3, 7, 10);

				confirm.setActionListener( new AddConfirmation(confirm) );
				confirm.setVisible(true);
			}
			else
			{
				// Keeping the dialog open makes performOp refresh the facade, and done() then
				// rebuilds the host, LUN and volume lists.
				m_CloseAfterOperation = false;
				showBusyWindow();
				createMapping();
				setInitialFocus(m_HostsCombo);
			}
		}
		else if (object == m_CloseButton)
		{
			// A closing event is sent so Close goes through the same window-closing handling as
			// the title bar button.
			dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
		}
	}
	
	/**
	 * Utility method to add components to the dialog using GridBagLayout.
	 */
	private void addGBC(Component gbc_component, JPanel panel, GridBagConstraints gridBagConstraints, int x, int y, int width, int height)
	{
		// The gridwidth set by callers is overwritten here with width.
		gridBagConstraints.gridx = x;
		gridBagConstraints.gridy = y;
		gridBagConstraints.gridwidth = width;
		gridBagConstraints.gridheight = height;

		panel.add(gbc_component, gridBagConstraints);
	}

	/**
	 * Utility method to verify whether volume is currently mapped to a given
	 * client.
	 */
	private boolean checkMappings(LunMappingInfo[] mappings, Object volume)
	{
		boolean answer = false;
		ManagementObjectReference check_ref = null;

		if (volume instanceof VolumeInfo)
		{
			check_ref = ((VolumeInfo)volume).getReference();
		}
		else if (volume instanceof SnapshotVolumeInfo)
		{
			check_ref = ((SnapshotVolumeInfo)volume).getReference();
		}

		for (int i = 0; i < mappings.length; i++)
		{
			// Only mapping types 1 and 3 are compared, so any other type never counts as a match.
			// For a volume that is neither a VolumeInfo nor a SnapshotVolumeInfo, check_ref stays
			// null.
			if (mappings[i].getMappingType() == 1)        // Volume mapping.
			{
				if (mappings[i].getVolumeInfo().getReference().equals(check_ref))
				{
					answer = true;
					break;
				}
			}
			else if (mappings[i].getMappingType() == 3)   // Snapshot mapping.
			{
				// A snapshot mapping counts only while both its base and its repository are
				// VolumeInfo objects.
				if (mappings[i].getSnapshotVolumeInfo().getBaseVolumeInfo()
					instanceof VolumeInfo &&
					mappings[i].getSnapshotVolumeInfo().getRepositoryVolumeInfo()
					instanceof VolumeInfo &&
					mappings[i].getSnapshotVolumeInfo().getReference().equals(check_ref))
				{
					answer = true;
					break;
				}
			}
		}

		return answer;
	}

	/**
	 * Utility method to verify whether volume is currently mapped to default
	 * group.
	 */
	private boolean checkValidVolumesInDefaultGroup(Object volume)
	{
		boolean invalid_volume = false;

		invalid_volume = checkMappings
			(LunMappingInfo.getDefaultMappings(m_StorageArrayInfo), volume);

		return invalid_volume;
	}

	/**
	 * Utility method which takes a VolumeInfo or SnapshotVolumeInfo as its input and
	 * then checks if the volume is already mapped to the selected host group.
	 */
	private boolean checkValidVolumesInHGForHG(Object volume)
	{
		boolean check_volume = false;

		check_volume = checkMappings
			(((ClusterInfo)m_SelectedClient).getMappings(m_StorageArrayInfo), volume);

		return check_volume;
	}

	/**
	 * Utility method which takes a VolumeInfo or SnapshotVolumeInfo as its input and
	 * then checks if the volume is already mapped to the selected host's host group.
	 */
	private boolean checkValidVolumesInHGForHost(Object volume)
	{
		boolean check_volume = false;

		// A host without a host group has no group mappings that could conflict.
		if (((HostInfo)m_SelectedClient).getClusterInfo() != null)
		{
			check_volume = checkMappings
				(((HostInfo)m_SelectedClient).getClusterInfo()
					.getMappings(m_StorageArrayInfo), volume);
		}

		return check_volume;
	}

	/**
	 * Utility method which takes a VolumeInfo or SnapshotVolumeInfo as its input and
	 * then checks if the volume is already mapped to the selected group's hosts.
	 */
	private boolean checkValidVolumesInHostForHG(Object volume)
	{
		boolean check_volume = false;

		// The loop stops at the first child host with a match; a group with no children gives
		// false.
		for (int i = 0; i < ((ClusterInfo)m_SelectedClient).getChildCount(m_StorageArrayInfo); i++)
		{
			check_volume = checkMappings
				(((ClusterInfo)m_SelectedClient).getChild(m_StorageArrayInfo, i)
					.getMappings(m_StorageArrayInfo), volume);

			if (check_volume == true)
			{
				break;
			}
		}

		return check_volume;
	}

	/**
	 * Utility method which takes a VolumeInfo or SnapshotVolumeInfo as its input and
	 * then checks if the volume is already mapped to the selected host.
	 */
	private boolean checkValidVolumesInHostForHost(Object volume)
	{
		boolean check_volume = false;

		check_volume = checkMappings
			(((HostInfo)m_SelectedClient).getMappings(m_StorageArrayInfo), volume);

		return check_volume;
	}

	//This method finds a Class object for a class
	static Class classForName(String className)
	{
		try
		{
			return Class.forName(className);
		}
		catch(ClassNotFoundException e)
		{
			// A missing class surfaces as NoClassDefFoundError, an unchecked error.
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

	/** This is the actual method which creates the mapping on the selected array */
	public void createMapping()
	{
		BackgroundTask worker = new BackgroundTask(this)
		{
			public void performOp() throws ManagementOperationFailedException
			{
				// The selected row, LUN and client are read when performOp runs, not when Add or
				// Enter was pressed.
				int row = m_VolumeTable.getSelectedRow();
				row = ((SortableTableModel)m_VolumeTable.getModel()).getTrueRowIndex(row);

				// Setting m_SelectedClient to null here lasts beyond the operation. Nothing resets
				// it until done() walks the host list and sets the default group again, and done()
				// does that only when m_CloseAfterOperation is false.
				if (m_SelectedClient == m_DefaultCluster)       // If default group is selected in host combo than m_SelectedClient is set to null.
				{
					m_SelectedClient = null;
				}

				// Volumes are mapped by volume reference, snapshots by snapshot reference, and the
				// access volume through createUTMLUNMapping. Any other row type creates nothing.
				if (m_VolumeVector.elementAt(row) instanceof VolumeInfo)
				{
					m_Facade.createLUNMapping(((VolumeInfo)m_VolumeVector.elementAt(row)).getVolumeRef(),
							(Integer)m_LunComboBox.getSelectedItem(),
							DefineMappingDialog.ALL_PERMISSIONS, m_SelectedClient);
				}
				else if (m_VolumeVector.elementAt(row) instanceof SnapshotVolumeInfo)
				{
					m_Facade.createLUNMapping(((SnapshotVolumeInfo)m_VolumeVector.elementAt(row)).getSnapshotRef(),
							(Integer)m_LunComboBox.getSelectedItem(),
							DefineMappingDialog.ALL_PERMISSIONS, m_SelectedClient);
				}
				else if (m_VolumeVector.elementAt(row) instanceof AccessVolumeInfo)
				{
					m_Facade.createUTMLUNMapping((AccessVolumeInfo)m_VolumeVector.elementAt(row),
							(Integer)m_LunComboBox.getSelectedItem(),
							DefineMappingDialog.ALL_PERMISSIONS, m_SelectedClient);
				}

				if (!m_CloseAfterOperation)
				{
					// done() reads this refreshed data back through getStorageArrayInfo.
					m_Facade.refresh();
				}
			}
		};

		worker.start();
	}

	public void dispose()
	{
		super.dispose();
	}

	public void done()
	{
		ManagementObjectReference reference = null;
		zaltevo.v0830api00.sam.jal.ManagementObjectReference ver_ref = null;

		if (!m_CloseAfterOperation)
		{
			m_StorageArrayInfo = m_Facade.getStorageArrayInfo();
			VolumeInfo v[] = m_StorageArrayInfo.getVolumeInfos();
			SnapshotVolumeInfo ssv[] = m_StorageArrayInfo.getSnapshotVolumeInfos();
			AccessVolumeInfo acvi = m_StorageArrayInfo.getAccessVolumeInfo();

			// m_Volume is swapped for the matching object from the refreshed array info so later
			// lookups use current data. If no match is found, the old object is kept.
			if (m_Volume instanceof VolumeInfo)
			{
				ManagementObjectReference vol_ref = ((VolumeInfo)m_Volume).getReference();

				for (int i = 0; i < v.length; i++)
				{
					if (vol_ref.equals(v[i].getReference()))
					{
						m_Volume = v[i];
						break;
					}
				}
			}
			else if (m_Volume instanceof SnapshotVolumeInfo)
			{
				ManagementObjectReference snapshot_ref = ((SnapshotVolumeInfo)m_Volume).getReference();

				for (int i = 0; i < ssv.length; i++)
				{
					if (snapshot_ref.equals(ssv[i].getReference()))
					{
						m_Volume = ssv[i];
						break;
					}
				}
			}
			else if (m_Volume instanceof AccessVolumeInfo)
			{
				m_Volume = acvi;
			}

			// Only m_HostsVector and m_HostsArray are rebuilt with fresh info objects; the combo
			// box keeps the model it was built with.
			populateHostList();
			m_VolumeTable.clearSelection();

			if (m_HostsCombo.getSelectedItem() instanceof ClusterInfo)
			{
				if (m_HostsCombo.getSelectedItem() != m_DefaultCluster)
				{
					reference = ((ClusterInfo)m_HostsCombo.getSelectedItem()).getReference();
				}
			}
			else if (m_HostsCombo.getSelectedItem() instanceof HostInfo)
			{
				reference = ((HostInfo)m_HostsCombo.getSelectedItem()).getReference();
			}

			// The previous selection is found again by reference, because the objects in
			// m_HostsVector were just replaced. The default group at index 0 is set first and is
			// kept only if nothing later matches. When the default group or the top entry is
			// selected, reference stays null and the default group is chosen.
			for (int i = 0; i < m_HostsVector.size(); i++)
			{
				if (m_HostsVector.elementAt(i) instanceof ClusterInfo)
				{
					if (m_HostsVector.elementAt(i) == m_DefaultCluster)
					{
						m_SelectedClient = m_DefaultCluster;
					}
					else if (reference != null && reference.equals(
						((ClusterInfo)m_HostsVector.elementAt(i)).getReference()))
					{
						m_SelectedClient = (ClusterInfo)m_HostsVector.elementAt(i);
						break;
					}
				}
				else if (m_HostsVector.elementAt(i) instanceof HostInfo)
				{
					if (reference != null && reference.equals(
						((HostInfo)m_HostsVector.elementAt(i)).getReference()))
					{
						m_SelectedClient = (HostInfo)m_HostsVector.elementAt(i);
						break;
					}
				}
			}

			setLunComboBoxValue();

			// The flags were cleared by the first reload, so normally the volume list is rebuilt
			// here for the current client.
			if (!m_VolumeClient && !m_UndefinedMapping)
			{
				m_VolumeModel.removeVolumes();
				m_VolumeModel.reloadChoices(m_StorageArrayInfo);
			}

			setEnabledButtons();
			m_VolumeTable.sortOnColumn(VolumeTableModel.VOLUME_NAME_COLUMN, true);
		}

		super.done();
	}

	/**
	 * After (re-)populating host combo box selects last selected host group / host
	 * given to dialog as argument when dialog was constructed.
	 */
	private void findComboElement()
	{
		ManagementObjectReference object_ref = null;
		boolean exists = false;
		int start_index = -1;
		int elements = -1;
		int selection_type = -1;

		if (m_SelectedClient == null)
		{
			m_HostsCombo.setSelectedIndex(0);
			return;
		}

		// The search range follows populateHostList's layout, using the facade's current counts.
		// With 2 host groups and 3 hosts, groups are searched at 1 to 2 and hosts at 3 to 5. If no
		// match is found, the selection is left unchanged.
		if (m_SelectedClient instanceof ClusterInfo)
		{
			object_ref = ((ClusterInfo)m_SelectedClient).getReference();
			start_index = 1;        // 1 means to skip the default cluster entry.
			elements = m_Facade.getStorageArrayInfo().getClusterInfos().length;
			selection_type = 1;     // Cluster is selected.
		}
		else
		{
			object_ref = ((HostInfo)m_SelectedClient).getReference();
			start_index = 1 + m_Facade.getStorageArrayInfo().getClusterInfos().length;
			elements = m_Facade.getStorageArrayInfo().getHostInfos().length;
			selection_type = 2;     // Host is selected.
		}

		for (int i = start_index; i < (start_index + elements); i++)
		{
			switch (selection_type)
			{
				case 1:
					if (object_ref.equals(((ClusterInfo)m_HostsCombo.getItemAt(i)).getReference()))
					{
						exists = true;
					}

					break;
				case 2:
					if (object_ref.equals(((HostInfo)m_HostsCombo.getItemAt(i)).getReference()))
					{
						exists = true;
					}

					break;
			}

			if (exists)
			{
				m_HostsCombo.setSelectedIndex(i);
				break;
			}
		}
	}

	/**
	 * After (re-)populating volume list selects last selected volume
	 * given to dialog as argument when dialog was constructed.
	 */
	private void findVolumeElement(Object vol)
	{
		ManagementObjectReference object_ref = null;
		boolean exists = false;
		int i = 0;

		// An empty table means there is nothing to select.
		if (m_VolumeTable.getRowCount() == 0)
		{
			return;
		}

		if (vol instanceof VolumeInfo)
		{
			object_ref = ((VolumeInfo)vol).getReference();
		}
		else if (vol instanceof SnapshotVolumeInfo)
		{
			object_ref = ((SnapshotVolumeInfo)vol).getReference();
		}
		else
		{
			object_ref = ((AccessVolumeInfo)vol).getReference();
		}

		for (i = 0; i < m_VolumeVector.size(); i++)
		{
			if (m_VolumeVector.elementAt(i) instanceof VolumeInfo)
			{
				if (object_ref.equals(((VolumeInfo)m_VolumeVector.elementAt(i)).getReference()))
				{
					exists = true;
					break;
				}
			}
			else if (m_VolumeVector.elementAt(i) instanceof SnapshotVolumeInfo)
			{
				if (object_ref.equals(((SnapshotVolumeInfo)m_VolumeVector.elementAt(i)).getReference()))
				{
					exists = true;
					break;
				}
			}
			else if (m_VolumeVector.elementAt(i) instanceof AccessVolumeInfo)
			{
				if (object_ref.equals(((AccessVolumeInfo)m_VolumeVector.elementAt(i)).getReference()))
				{
					exists = true;
					break;
				}
			}
		}

		// The vector index i is in model order, so it is mapped to the sorted table row to select.
		if (exists)
		{
			SortableTableModel sorted_model = (SortableTableModel)m_VolumeTable.getModel();
			int view_row = i;

			for (int j = 0; j < m_VolumeTable.getRowCount(); j++)
			{
				if (sorted_model.getTrueRowIndex(j) == i)
				{
					view_row = j;
					break;
				}
			}

			m_VolumeTable.addRowSelectionInterval(view_row, view_row);
			m_VolumeTable.scrollRectToVisible(m_VolumeTable.getCellRect(view_row,
				VolumeTableModel.CAPACITY_COLUMN, true));
		}
	}

	/**
	 * Returns a vector of valid snapshot volumes, i.e. those which are not
	 * mapped to selected host (group) and have Map permission set.
	 * May return empty vector.
	 */
	private Vector getValidSnapshots()
	{
		Vector volumes = new Vector();
		SnapshotVolumeInfo ssv[] = m_StorageArrayInfo.getSnapshotVolumeInfos();
		int max_mappings = m_StorageArrayInfo.getFeatureParameters().getMaxMappingsPerVolume();
		boolean mapped_in_host = false;
		boolean mapped_in_host_group = false;
		boolean mapped_in_default_group = false;

		for (int i = 0; i < ssv.length; i++)
		{
			// A snapshot qualifies only with Map permission and fewer than the array's maximum
			// mappings per volume. The same exclusivity checks as in getValidVolumes then apply.
			if (ssv[i].getPerms().getMapToLUN() && ssv[i].getNumMappings() < max_mappings)
			{
				if (m_SelectedClient instanceof HostInfo)
				{
					mapped_in_host = checkValidVolumesInHostForHost(ssv[i]);

					if (mapped_in_host == false)
					{
						mapped_in_host = checkValidVolumesInHGForHost(ssv[i]);

						if (mapped_in_host == false)
						{
							volumes.addElement(ssv[i]);
						}
					}
				}
				else if (m_SelectedClient instanceof ClusterInfo)
				{
					// For the default group, only the default mappings are checked, not any host
					// or host group.
					if (m_SelectedClient == m_DefaultCluster)       // If default group.
					{
						mapped_in_default_group = checkValidVolumesInDefaultGroup(ssv[i]);

						if (mapped_in_default_group == false)   // Add only if the volume is not already mapped to default group.
						{
							volumes.addElement(ssv[i]);
						}
					}
					else
					{
						mapped_in_host_group = checkValidVolumesInHGForHG(ssv[i]);

						if (mapped_in_host_group == false)
						{
							mapped_in_host_group = checkValidVolumesInHostForHG(ssv[i]);

							if (mapped_in_host_group == false)
							{
								volumes.addElement(ssv[i]);
							}
						}
					}
				}
			}
		}

		return volumes;
	}

	/**
	 * Returns a vector of valid volumes, i.e. those which are not mapped to
	 * selected host (group) and have Map permission set.  May return empty
	 * vector.
	 */
	private Vector getValidVolumes()
	{
		Vector volumes = new Vector();
		VolumeInfo v[] = m_StorageArrayInfo.getVolumeInfos();
		int max_mappings = m_StorageArrayInfo.getFeatureParameters().getMaxMappingsPerVolume();
		boolean mapped_in_host = false;
		boolean mapped_in_host_group = false;
		boolean mapped_in_default_group = false;

		for (int i = 0; i < v.length; i++)
		{
			// If the selected client is neither a host nor a host group, nothing is added and the
			// vector stays empty.
			if (v[i].getPerms().getMapToLUN() && v[i].getNumMappings() < max_mappings)
			{
				if (m_SelectedClient instanceof HostInfo)
				{
					// mapping to a host, so need to check for exclusive
					// volume conflicts on that host and on the host's
					// host group, if any.

					mapped_in_host = checkValidVolumesInHostForHost(v[i]);

					if (mapped_in_host == false)
					{
						mapped_in_host = checkValidVolumesInHGForHost(v[i]);

						if (mapped_in_host == false)
						{
							volumes.addElement(v[i]);
						}
					}
				}
				else if (m_SelectedClient instanceof ClusterInfo)
				{
					// mapping to a host group, so need to check for exclusive
					// volume conflicts on the host group and any hosts it contains.

					if (m_SelectedClient == m_DefaultCluster)       // If default group.
					{
						mapped_in_default_group = checkValidVolumesInDefaultGroup(v[i]);

						if (mapped_in_default_group == false)   // Add only if the volume is not already mapped to default group
						{
							volumes.addElement(v[i]);
						}
					}
					else
					{
						mapped_in_host_group = checkValidVolumesInHGForHG(v[i]);

						if (mapped_in_host_group == false)
						{
							mapped_in_host_group = checkValidVolumesInHostForHG(v[i]);

							if (mapped_in_host_group == false)
							{
								volumes.addElement(v[i]);
							}
						}
					}
				}
			}
		}

		return volumes;
	}

	/**
	 * Handles an exception.  We are looking for errors resulting from the
	 * user making a mapping after the refresh occurred but before the user
	 * selected "Add" on the dialog.
	 */
	public void handleException(Exception e)
	{
		// Only return code 65 gets this extra handling; every exception is still passed to the
		// superclass.
		if (e instanceof ManagementOperationFailedException &&
			((ManagementOperationFailedException)e).getJALReturnCode().getValue() == 65)
		{
			// Item 0 is compared with the top entry so that entry is inserted only once. Selecting
			// it empties the LUN list and disables Add until another client is picked.
			if (!m_HostsCombo.getItemAt(0).equals(Resource.getString("DEFINE_MAPPING_HOSTCOMBO_TOPSTRING")))
			{
				m_TopStringAdded = true;
				m_HostsCombo.insertItemAt(Resource.getString("DEFINE_MAPPING_HOSTCOMBO_TOPSTRING"), 0);
			}

			m_HostsCombo.setSelectedIndex(0);
		}

		super.handleException(e);
	}

	/**
	 * Fills the host list with the default group followed by the sorted
	 * host groups and the sorted hosts.
	 */
	private void populateHostList()
	{
		StorageArrayInfo saInfo = m_Facade.getStorageArrayInfo();
		int cluster_count;

		// Put the default group at index 0 regardless.

		m_HostsArray = new Object[saInfo.getClusterInfos().length +
		saInfo.getHostInfos().length + 1];
		// The layout is the default group at index 0, then host groups sorted by label, then hosts
		// sorted by label. findComboElement depends on this order. Example: 2 host groups and 3
		// hosts give 6 entries, with the groups at 1 and 2 and the hosts at 3 to 5.
		m_HostsVector = new Vector(saInfo.getClusterInfos().length +
			saInfo.getHostInfos().length + 1);
		// The same m_DefaultCluster object is reused on every rebuild, so identity checks against
		// it keep working.
		m_HostsArray[0] = m_DefaultCluster;
		m_HostsVector.insertElementAt(m_DefaultCluster, 0);
		cluster_count = 1;

		for (int i = 0; i < saInfo.getClusterInfos().length; i++)
		{
			m_HostsArray[i + cluster_count] = saInfo.getClusterInfos()[i];
		}

		// The sort starts at index 1, so the default group stays first.
		StringSorter.sortArraySubset(m_HostsArray, cluster_count,
			saInfo.getClusterInfos().length + cluster_count, new CompareInterface()
		{
			public int compareObjects(Object o1, Object o2)
			{
				return (((ClusterInfo)o1).getClusterLabel().compareTo(((ClusterInfo)o2).getClusterLabel()));
			}
		}
		);

		for (int i = 0; i < saInfo.getClusterInfos().length; i++)
		{
			m_HostsVector.addElement(m_HostsArray[i + cluster_count]);
		}

		cluster_count = cluster_count + saInfo.getClusterInfos().length;

		for (int i = 0; i < saInfo.getHostInfos().length; i++)
		{
			m_HostsArray[i + cluster_count] = saInfo.getHostInfos()[i];
		}

		StringSorter.sortArraySubset(m_HostsArray, cluster_count,
			saInfo.getHostInfos().length + cluster_count, new CompareInterface()
		{
			public int compareObjects(Object o1, Object o2)
			{
				return (((HostInfo)o1).getHostLabel().compareTo(((HostInfo)o2).getHostLabel()));
			}
		}
		);

		for (int i = 0; i < saInfo.getHostInfos().length; i++)
		{
			m_HostsVector.addElement(m_HostsArray[i + cluster_count]);
		}
	}

	/**
	 * Removes the LUN number used by the given mapping from the drop down
	 * combo box.
	 */
	private void removeLunsFromLunComboBox(LunMappingInfo[] mappings, int index)
	{
		// Each call removes at most one entry, so a LUN used by both a host and its group is
		// removed once and the second call finds nothing. Example: with 256 mappable LUNs, a host
		// using 0 and 5 and its group using 5 leaves 254 entries, 1 to 4 and 6 to 255.
		for (int i = 0; i < m_LunComboCount; i++)
		{
			// Items are Integers, so their text parses back to the LUN number.
			if (Integer.parseInt(m_LunComboBox.getItemAt(i).toString()) == mappings[index].getLun())
			{
				m_LunComboBox.removeItem(m_LunComboBox.getItemAt(i));
				m_LunComboCount--;
				break;
			}
		}
	}

	/**
	 * Determines when to enable/disable the Add button on the dialog.
	 */
	private void setEnabledButtons()
	{
		// Add needs exactly one volume row, a client and a LUN, and the client must not be the top
		// entry.
		if (m_VolumeTable.getSelectedRow() > -1 && m_HostsCombo.getSelectedIndex() > -1 &&
			m_LunComboBox.getSelectedIndex() > -1)
		{
			if (m_VolumeTable.getSelectedRowCount() > 1)
			{
				m_AddButton.setEnabled(false);
			}
			else
			{
				// The top entry is a String, so comparing its text identifies it.
				if (m_HostsCombo.getSelectedItem().toString().equals(Resource.getString("DEFINE_MAPPING_HOSTCOMBO_TOPSTRING")))
				{
					m_AddButton.setEnabled(false);
				}
				else
				{
					m_AddButton.setEnabled(true);
				}
			}
		}
		else
		{
			m_AddButton.setEnabled(false);
		}
	}

	/**
	 * Initially sets the lun combo box value and then sets it dynamically as
	 * the user selects different host(s) and host group(s) in the combo box.
	 */
	private void setLunComboBoxValue()
	{
		DefaultMappingsCluster default_mappings_cluster = null;

		// The list is rebuilt from LUN 0 up to the mappable count minus one, then pruned by every
		// mapping the selected client shares. With the top entry selected the list stays empty,
		// which keeps Add disabled.
		m_LunComboBox.removeAllItems();

		if (m_HostsCombo.getSelectedItem().toString().equals(
			Resource.getString("DEFINE_MAPPING_HOSTCOMBO_TOPSTRING")))
		{
			return;
		}

		for (int i = 0; i < m_StorageArrayInfo.getFeatureParameters().getMappableLUNCount(); i++)
		{
			m_LunComboBox.addItem(new Integer(i));
		}

		m_LunComboCount = m_LunComboBox.getItemCount();     // This will hold the unused lun's count.

		if (m_SelectedClient instanceof ClusterInfo)
		{
			if (m_SelectedClient == m_DefaultCluster)       // If default group is selected in host combo.
			{
				setLunValueForDefaultGroup();
			}
			else
			{
				setLunValueInHGForHG();
				setLunValueInHostsForHG();

				// For an SA-controlled group, the LUNs of access-volume mappings in the default
				// mappings are taken out as well.
				if (((ClusterInfo)m_SelectedClient).getIsSAControlled())
				{
					default_mappings_cluster = new DefaultMappingsCluster(m_StorageArrayInfo); // Create a default mappings cluster to access UTM mapping for this particular host group.

					LunMappingInfo[] mapping_array = default_mappings_cluster.getMappings(m_StorageArrayInfo);

					for (int i = 0; i < mapping_array.length; i++)
					{
						if (mapping_array[i].getAccessVolumeInfo() != null)
						{
							removeLunsFromLunComboBox(mapping_array, i);
						}
					}

					return;
				}
			}
		}
		else if (m_SelectedClient instanceof HostInfo)
		{
			setLunValueInHostForHost();

			if (((HostInfo)m_SelectedClient).getClusterInfo() != null)
			{
				setLunValueInHGForHost();

				// When the host's group is SA controlled, the default mappings' access-volume LUNs
				// are removed too.
				if (((HostInfo)m_SelectedClient).getClusterInfo().getIsSAControlled())
				{
					default_mappings_cluster = new DefaultMappingsCluster(m_StorageArrayInfo); // Create a default mappings cluster to access UTM mapping for this particular host's host group.

					LunMappingInfo[] mapping_array = default_mappings_cluster.getMappings(m_StorageArrayInfo);

					for (int i = 0; i < mapping_array.length; i++)
					{
						if (mapping_array[i].getAccessVolumeInfo() != null)
						{
							removeLunsFromLunComboBox(mapping_array, i);
						}
					}

					return;
				}
			}
			else
			{
				// A host with no host group follows the same rule through its own SA-controlled
				// flag.
				if (((HostInfo)m_SelectedClient).getIsSAControlled())
				{
					default_mappings_cluster = new DefaultMappingsCluster(m_StorageArrayInfo); // Create a default mappings cluster to access UTM mapping for this particular host's default host group.

					LunMappingInfo[] mapping_array = default_mappings_cluster.getMappings(m_StorageArrayInfo);

					for (int i = 0; i < mapping_array.length; i++)
					{
						if (mapping_array[i].getAccessVolumeInfo() != null)
						{
							removeLunsFromLunComboBox(mapping_array, i);
						}
					}

					return;
				}
			}
		}
	}

	/**
	 * Removes all LUN numbers used by the default group mappings from the
	 * available ones.
	 */
	private void setLunValueForDefaultGroup()
	{
		LunMappingInfo mappings[] = null;

		mappings = LunMappingInfo.getDefaultMappings(m_StorageArrayInfo);

		for (int i = 0; i < mappings.length; i++)
		{
			DefineMappingDialog.this.removeLunsFromLunComboBox(mappings, i);
		}
	}

	/**
	 * Removes all LUN numbers used by the selected host group's mappings from
	 * the available ones.  (Used only when selected client is a host group.)
	 */
	private void setLunValueInHGForHG()
	{
		for (int i = 0; i < ((ClusterInfo)DefineMappingDialog.this.m_SelectedClient)
		.getMappings(m_StorageArrayInfo).length; i++)
		{
			DefineMappingDialog.this.removeLunsFromLunComboBox(
				((ClusterInfo)DefineMappingDialog.this.m_SelectedClient).getMappings(m_StorageArrayInfo), i);
		}
	}

	/**
	 * Removes all LUN numbers used by the mappings of the selected host's host
	 * group from the available ones.  (This is used only when selected client
	 * is a host.)
	 */
	private void setLunValueInHGForHost()
	{
		LunMappingInfo mappings[] = null;

		mappings = ((HostInfo)DefineMappingDialog.this.m_SelectedClient).getClusterInfo().getMappings(m_StorageArrayInfo);

		for (int i = 0; i < mappings.length; i++)
		{
			DefineMappingDialog.this.removeLunsFromLunComboBox(mappings, i);
		}
	}

	/**
	 * Removes all LUN numbers used by the selected host's mappings from the
	 * available ones.  (This is used only when selected client is a host.)
	 */
	private void setLunValueInHostForHost()
	{
		for (int i = 0; i < ((HostInfo)DefineMappingDialog.this.m_SelectedClient).getMappings(m_StorageArrayInfo).length; i++)
		{
			DefineMappingDialog.this.removeLunsFromLunComboBox(((HostInfo)DefineMappingDialog.this.m_SelectedClient).getMappings(m_StorageArrayInfo), i);
		}
	}

	/**
	 * Removes all LUN numbers used by the mappings of each child host from the
	 * available ones.  (This is used only when selected client is a host group.)
	 */
	private void setLunValueInHostsForHG()
	{
		LunMappingInfo mappings[] = null;

		for (int i = 0; i < ((ClusterInfo)DefineMappingDialog.this.m_SelectedClient)
		.getChildCount(m_StorageArrayInfo); i++)
		{
			mappings = ((ClusterInfo)DefineMappingDialog.this.m_SelectedClient)
			.getChild(m_StorageArrayInfo, i).getMappings(m_StorageArrayInfo);

			for (int j = 0; j < mappings.length; j++)
			{
				removeLunsFromLunComboBox(mappings, j);
			}
		}
	}

	/** creates the mapping if Enter is pressed */
	static class EnterKeyListener extends KeyAdapter
	{
		private final DefineMappingDialog dialog;

		EnterKeyListener(DefineMappingDialog parent)
		{
			dialog = parent;
		}

		public void keyPressed(KeyEvent e)
		{
			// Enter is consumed so the combo box and table do not also act on it. The mapping is
			// created through the Add button, with the same checks and confirmations.
			if (e.getKeyCode() == KeyEvent.VK_ENTER)
			{
				e.consume();

				if (dialog.m_AddButton.isEnabled())
				{
					dialog.m_AddButton.doClick();
				}
			}
		}
	}

	/** Renderer for the drop down combo on the dialog */
	static class ClientComboRenderer extends DefaultListCellRenderer
	{
		private final DefineMappingDialog dialog;

		ClientComboRenderer(DefineMappingDialog parent)
		{
			dialog = parent;
		}

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			Object[] args = new Object[1];

			super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

			// The default group is matched by identity and shown with its resource text instead of
			// its own label.
			if (value == dialog.m_DefaultCluster)
			{
				setText(Resource.getString("CLUSTER_COMBO_DEFAULT_CLUSTER"));
			}
			else if (value instanceof ClusterInfo)
			{
				args[0] = ((ClusterInfo)value).getClusterLabel();
				setText(MessageFormat.format(Resource.getString("CHANGE_MAPPING_CLIENT_CLUSTER"), args));
			}
			else if (value instanceof HostInfo)
			{
				args[0] = ((HostInfo)value).getHostLabel();
				setText(MessageFormat.format(Resource.getString("CHANGE_MAPPING_CLIENT_HOST"), args));
			}

			return this;
		}
	}

	/** LUNComboListCellRenderer, changes alignment of combobox contents to right from left. */
	static class LunComboBoxListCellRenderer extends DefaultListCellRenderer
	{
		private final DefineMappingDialog dialog;

		LunComboBoxListCellRenderer(DefineMappingDialog parent)
		{
			dialog = parent;
		}

		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			JLabel theLabel = (JLabel) super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

			theLabel.setHorizontalAlignment(SwingConstants.RIGHT);

			return theLabel;
		}
	}

	/** Handles lun and volume name/id on the GUI */
	static class VolumeTableModel extends AbstractTableModel
	{
		private final DefineMappingDialog dialog;
		public static final int VOLUME_NAME_COLUMN = 0;
		public static final int CAPACITY_COLUMN = 1;

		VolumeTableModel(DefineMappingDialog parent)
		{
			dialog = parent;
		}

		public Class getColumnClass(int column)
		{
			switch (column)
			{
			case VOLUME_NAME_COLUMN:
				// The String class is looked up once and cached in stringClass, and every column
				// reports String.
				return stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"));
			case CAPACITY_COLUMN:
				return stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"));
			default:
				return stringClass != null ? stringClass : (stringClass = classForName("java.lang.String"));
			}
		}

		public int getColumnCount()
		{
			return dialog.m_ColumnHeadings.length;
		}

		public String getColumnName(int column)
		{
			return dialog.m_ColumnHeadings[column];
		}

		public int getRowCount()
		{
			if (dialog.m_VolumeVector == null)
			{
				return 0;
			}
			else
			{
				return dialog.m_VolumeVector.size();
			}
		}

		public Object getValueAt(int row, int column)
		{
			// Snapshot capacity shows its extent size. The capacity cell is blank for a snapshot
			// whose base is not a VolumeInfo and for the access volume.
			if (column == CAPACITY_COLUMN)
			{
				if (dialog.m_VolumeVector.elementAt(row) instanceof VolumeInfo)
				{
					return Resource.createCapacityString(((VolumeInfo)dialog.m_VolumeVector.elementAt(row)).getCapacity());
				}
				else if (dialog.m_VolumeVector.elementAt(row) instanceof SnapshotVolumeInfo)
				{
					Object snapObj = ((SnapshotVolumeInfo)dialog.m_VolumeVector.elementAt(row)).getBaseVolumeInfo();

					if (snapObj instanceof VolumeInfo)
					{
						return Resource.createCapacityString(((SnapshotVolumeInfo)dialog.m_VolumeVector.elementAt(row)).getExtentSize());
					}

					return "";
				}
				else if (dialog.m_VolumeVector.elementAt(row) instanceof AccessVolumeInfo)
				{
					return "";
				}
			}
			else
			{
				if (dialog.m_VolumeVector.elementAt(row) instanceof VolumeInfo)
				{
					return ((VolumeInfo)dialog.m_VolumeVector.elementAt(row)).getUserAssignedLabel();
				}
				else if (dialog.m_VolumeVector.elementAt(row) instanceof SnapshotVolumeInfo)
				{
					return ((SnapshotVolumeInfo)dialog.m_VolumeVector.elementAt(row)).getUserAssignedLabel();
				}
				else if (dialog.m_VolumeVector.elementAt(row) instanceof AccessVolumeInfo)
				{
					return Resource.getString("ACCESS_VOLUME");
				}
			}

			return null;
		}

		/**
		 * Will set the table data to be all valid volumes for the current host (group).
		 */
		public void reloadChoices(StorageArrayInfo saInfo)
		{
			Vector volumes = null;
			Vector snapshot_volumes = null;
			AccessVolumeInfo access_volume = dialog.m_StorageArrayInfo.getAccessVolumeInfo();
			boolean add_access_volume = true;
			int row = 0;
			DefaultMappingsCluster default_mappings_cluster = null;

			default_mappings_cluster = new DefaultMappingsCluster(dialog.m_StorageArrayInfo);

			row = dialog.m_VolumeTable.getSelectedRow();
			row = ((SortableTableModel)dialog.m_VolumeTable.getModel()).getTrueRowIndex(row);

			// m_VolumeClient and m_UndefinedMapping work only once. The first reload after
			// construction returns here and clears them. This keeps the single-volume or
			// undefined-mappings list that ComboBoxListener built while the top entry was
			// selected. After that, every reload rebuilds the table normally.
			if (dialog.m_VolumeClient)
			{
				dialog.m_VolumeClient = false;
				return;
			}

			if (dialog.m_UndefinedMapping)
			{
				dialog.m_UndefinedMapping = false;
				return;
			}

			if (dialog.m_HostsCombo.getSelectedItem().toString().equals(Resource.getString("DEFINE_MAPPING_HOSTCOMBO_TOPSTRING")))
			{
				if (dialog.m_Volume == null && !dialog.m_UndefinedMapping)
				{
					dialog.m_VolumeModel.removeVolumes();
				}

				return;
			}

			// The access volume is offered unless the client already reaches a UTM mapping. A host
			// reaches one through its own mappings, or through the default mappings if it is SA
			// controlled. Otherwise it reaches one through its host group, or through the default
			// mappings when that group is SA controlled. A host group reaches one through its own
			// mappings, or through the default mappings if it is SA controlled, or else through
			// any child host. The default group reaches one through the default mappings.
			add_access_volume = true;

			if (dialog.m_SelectedClient instanceof HostInfo)
			{
				ClusterInfo cluster_info = ((HostInfo)dialog.m_SelectedClient).getClusterInfo();

				if (((HostInfo)dialog.m_SelectedClient).hasUTMMapping(dialog.m_StorageArrayInfo) == true)
				{
					add_access_volume = false;
				}
				else    // Host doesn't have UTM.
				{
					if (((HostInfo)dialog.m_SelectedClient).getIsSAControlled() == true)
					{
						if (default_mappings_cluster.hasUTMMapping(dialog.m_StorageArrayInfo) == true)
						{
							add_access_volume = false;
						}
					}
					else // If host is not SA controlled.
					{
						if (cluster_info != null)
						{
							if (cluster_info.hasUTMMapping(dialog.m_StorageArrayInfo) == true)
							{
								add_access_volume = false;
							}
							else if (cluster_info.getIsSAControlled())
							{
								if (default_mappings_cluster.hasUTMMapping(dialog.m_StorageArrayInfo) == true)
								{
									add_access_volume = false;
								}
							}
						}
					}
				}
			}
			else
			{
				if (dialog.m_SelectedClient instanceof ClusterInfo)
				{
					if (dialog.m_SelectedClient == dialog.m_DefaultCluster)
					{
						if (default_mappings_cluster.hasUTMMapping(dialog.m_StorageArrayInfo) == true)
						{
							add_access_volume = false;
						}
					}
					else    // If selected cluster is not the default group.
					{
						if (((ClusterInfo)dialog.m_SelectedClient).hasUTMMapping(dialog.m_StorageArrayInfo) == true)
						{
							add_access_volume = false;
						}
						else    // Host group doesn't have UTM.
						{
							if (((ClusterInfo)dialog.m_SelectedClient).getIsSAControlled() == true)
							{
								if (default_mappings_cluster.hasUTMMapping(dialog.m_StorageArrayInfo) == true)
								{
									add_access_volume = false;
								}
							}
							else
							{
								for (int i = 0; i < ((ClusterInfo)dialog.m_SelectedClient).getChildCount(dialog.m_StorageArrayInfo); i++)
								{
									if (((ClusterInfo)dialog.m_SelectedClient).getChild(dialog.m_StorageArrayInfo, i)
									.hasUTMMapping(dialog.m_StorageArrayInfo) == true)
									{
										add_access_volume = false;
										break;
									}
								}
							}
						}
					}
				}
			}

			// reloadChoices only appends, so callers clear m_VolumeVector with removeVolumes first
			// or rows repeat. The model order is access volume, then volumes, then snapshots;
			// callers apply the name sort afterwards.
			if (add_access_volume)
			{
				dialog.m_VolumeVector.addElement(access_volume);
			}

			volumes = dialog.getValidVolumes();

			for (int i = 0; i < volumes.size(); i++)
			{
				dialog.m_VolumeVector.addElement((VolumeInfo)volumes.elementAt(i));
			}

			snapshot_volumes = dialog.getValidSnapshots();

			for (int i = 0; i < snapshot_volumes.size(); i++)
			{
				dialog.m_VolumeVector.addElement((SnapshotVolumeInfo)snapshot_volumes.elementAt(i));
			}

			volumes.clear();
			snapshot_volumes.clear();
			fireTableDataChanged();
		}

		/** Method removes all values from the JTable  */
		public void removeVolumes()
		{
			dialog.m_VolumeVector.removeAllElements();
			this.fireTableDataChanged();
		}

		/** Method sets the current volume as the only row of the volume table. */
		public void setVolume()
		{
			// The table is replaced with m_Volume alone, without checking its permissions.
			dialog.m_VolumeVector.clear();
			dialog.m_VolumeVector.addElement(dialog.m_Volume);
			this.fireTableDataChanged();
		}

		/**
		 * Shows only the current volume, if it can still be mapped, and selects it.
		 */
		public void setVolumeForIndividualUndefinedMapping()
		{
			int max_mappings = 0;

			max_mappings = dialog.m_StorageArrayInfo.getFeatureParameters().getMaxMappingsPerVolume();
			dialog.m_VolumeVector.clear();

			if (dialog.m_Volume instanceof VolumeInfo)
			{
				if (((VolumeInfo)dialog.m_Volume).getPerms().getMapToLUN())
				{
					if(((VolumeInfo)dialog.m_Volume).getNumMappings() < max_mappings)
					{
						dialog.m_VolumeModel.setVolume();
						dialog.m_VolumeTable.addRowSelectionInterval(0,0);
					}
				}
			}
			else if (dialog.m_Volume instanceof SnapshotVolumeInfo)
			{
				if (((SnapshotVolumeInfo)dialog.m_Volume).getPerms().getMapToLUN())
				{
					if(((SnapshotVolumeInfo)dialog.m_Volume).getNumMappings() < max_mappings)
					{
						dialog.m_VolumeModel.setVolume();
						dialog.m_VolumeTable.addRowSelectionInterval(0,0);
					}
				}
			}
			else if (dialog.m_Volume instanceof AccessVolumeInfo)
			{
				// The access volume is shown without permission or mapping-count checks.
				dialog.m_VolumeModel.setVolume();
				dialog.m_VolumeTable.addRowSelectionInterval(0,0);
			}
		}

		/**
		 * Populates the table with all volumes and snapshots that can still be mapped.
		 */
		public void setVolumeForUndefinedMappings()
		{
			VolumeInfo v[] = dialog.m_StorageArrayInfo.getVolumeInfos();
			SnapshotVolumeInfo ssv[] = dialog.m_StorageArrayInfo.getSnapshotVolumeInfos();
			int max_mappings = dialog.m_StorageArrayInfo.getFeatureParameters().getMaxMappingsPerVolume();

			dialog.m_VolumeVector.clear();

			for (int i = 0; i < v.length; i++)
			{
				if (v[i].getPerms().getMapToLUN())
				{
					if (v[i].getNumMappings() < max_mappings)
					{
						dialog.m_VolumeVector.addElement(v[i]);
					}
				}
			}

			for (int i = 0; i < ssv.length; i++)
			{
				if (ssv[i].getPerms().getMapToLUN())
				{
					if(ssv[i].getNumMappings() < max_mappings)
					{
						dialog.m_VolumeVector.addElement(ssv[i]);
					}
				}
			}

			this.fireTableDataChanged();
		}
	}

	/** tracks the selected volume and updates the "ADD" button state */
	class VolumeTableListener implements ListSelectionListener
	{
		public void valueChanged(ListSelectionEvent e)
		{
			int index = m_VolumeTable.getSelectedRow();

			// An empty selection disables the Add button.
			if (index < 0)
			{
				m_SelectedVolume = null;
				setEnabledButtons();
				return;
			}
			else
			{
				index = ((SortableTableModel)m_VolumeTable.getModel()).getTrueRowIndex(index);
				m_SelectedVolume = m_VolumeVector.elementAt(index);
				setEnabledButtons();
			}
		}
	}

	/**
	 * This class implements the listener for the dropdown box of the dialog.
	 */
	class ComboBoxListener implements ItemListener
	{
		public void itemStateChanged(ItemEvent e)
		{
			ManagementObjectReference ref = null;

			// For the default group or the top entry, ref stays null, so the loop below leaves the
			// default group as the selected client in both cases.
			if (m_HostsCombo.getSelectedItem() == m_DefaultCluster)
			{
				m_SelectedClient = m_DefaultCluster;
			}
			else if (m_HostsCombo.getSelectedItem() instanceof ClusterInfo)
			{
				ref = ((ClusterInfo)m_HostsCombo.getSelectedItem()).getReference();
			}
			else if (m_HostsCombo.getSelectedItem() instanceof HostInfo)
			{
				ref = ((HostInfo)m_HostsCombo.getSelectedItem()).getReference();
			}

			for (int i = 0; i < m_HostsVector.size(); i++)
			{
				if (m_HostsVector.elementAt(i) == m_DefaultCluster)
				{
					m_SelectedClient = m_DefaultCluster;
				}
				else if (m_HostsVector.elementAt(i) instanceof ClusterInfo)
				{
					if (ref != null && ref.equals(((ClusterInfo)m_HostsVector.elementAt(i)).getReference()))
					{
						m_SelectedClient = (ClusterInfo)m_HostsVector.elementAt(i);
						break;
					}
				}
				else if (m_HostsVector.elementAt(i) instanceof HostInfo)
				{
					if (ref != null && ref.equals(((HostInfo)m_HostsVector.elementAt(i)).getReference()))
					{
						m_SelectedClient = (HostInfo)m_HostsVector.elementAt(i);
						break;
					}
				}
			}

			setLunComboBoxValue();
			m_VolumeTable.clearSelection();

			if (!m_VolumeClient && !m_UndefinedMapping)
			{
				m_VolumeModel.removeVolumes();
				m_VolumeModel.reloadChoices(((DefineMappingDialog)DefineMappingDialog.this).m_StorageArrayInfo);
			}

			// When the dialog was given a volume, the top entry shows only that volume. Any real
			// client shows its full list, with that volume selected if it is in the list.
			if ((m_Volume != null))
			{
				if ((m_HostsCombo.getSelectedItem() != null) && (m_HostsCombo.getSelectedItem().toString().
				equals(Resource.getString("DEFINE_MAPPING_HOSTCOMBO_TOPSTRING"))))
				{
					m_VolumeModel.setVolumeForIndividualUndefinedMapping();
				}
				else
				{
					findVolumeElement(m_Volume);
				}
			}

			// m_IsUndefinedMapping is never cleared, so going back to the top entry always lists
			// every mappable volume and snapshot again.
			if (m_IsUndefinedMapping)
			{
				if ((m_HostsCombo.getSelectedItem() != null) && (m_HostsCombo.getSelectedItem().toString().
				equals(Resource.getString("DEFINE_MAPPING_HOSTCOMBO_TOPSTRING"))))
				{
					m_VolumeModel.setVolumeForUndefinedMappings();
				}
			}

			setEnabledButtons();
			m_VolumeTable.sortOnColumn(VolumeTableModel.VOLUME_NAME_COLUMN, true);
		}
	}

	/** action listener on the message box displayed if secondary volume selected for mapping */
	class AddConfirmation implements ActionListener
	{
		ConfirmationBox m_MessageBox;

		/** default constructor */
		public AddConfirmation(ConfirmationBox messageBox)
		{
			m_MessageBox = messageBox;
		}

		/** closes the message box and creates the mapping */
		public void actionPerformed(ActionEvent event)
		{
			m_MessageBox.done();
			m_CloseAfterOperation = false;
			showBusyWindow();
			createMapping();
			setInitialFocus(m_HostsCombo);
		}
	}
}
