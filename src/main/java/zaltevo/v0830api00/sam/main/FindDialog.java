/*
 * Shows a find window over the main frame where the user combines a name search with at most one
 * of three criteria: RAID level, volume capacity or free extent capacity. The resulting
 * FindCriteria goes to every mapping and configuration panel the frame returns. The constructor
 * seeds the controls from the criteria held by the first panel, builds the layout, subscribes to
 * each panel's selection events and shows itself. Every checkbox, radio button, caret move and
 * view change leads to enableGUIComponents, which recomputes which controls and the Find Next
 * button are usable. Find Next gives the new criteria to all panels and asks the first panel of
 * the active view to search. Cancel, Escape and closing the window unsubscribe the dialog from the
 * panels.
 */
package zaltevo.v0830api00.sam.main;

import zaltevo.v0830api00.sam.DecimalSpinBox;
import zaltevo.v0830api00.sam.FindCriteria;
import zaltevo.v0830api00.sam.FixedLengthDocument;
import zaltevo.v0830api00.sam.configuration.ConfigurationView;
import zaltevo.v0830api00.sam.mapping.MappingView;
import zaltevo.v0830api00.sam.util.RAIDLevelJComboBox;
import zaltevo.v0830api00.sam.util.SelectionEvent;
import zaltevo.v0830api00.sam.util.SelectionListener;
import zaltevo.v0830api00.sam.util.WorkaroundJLabel;
import zaltevo.v0830api00.sam.volume.CapacityConverter;
import zaltevo.v0830api00.symbol.RAIDLevel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.help.HelpBroker;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.event.CaretEvent;
import javax.swing.event.CaretListener;

/**
 * Implements three listener interfaces and receives button, checkbox, text-field, caret and panel
 * selection events through the two overloaded actionPerformed methods and caretUpdate.
 */
public class FindDialog extends JDialog implements ActionListener, CaretListener, SelectionListener
{
	// Dialog to find logical and physical data in the Subsystem Management Window.

	// Current set of panels in the Subsystem Management Window.
	private JPanel[] m_SearchablePanels;

	// Saved instance of the find criteria set by the user.
	private FindCriteria m_FindCriteria;

	// Layout constants.
	private static final int COMPONENT_SPACING = 8;
	private static final int BUTTON_SPACING = 25;
	private static final int INDENT_VALUE = 28;
	private static final int MARGIN_VALUE = 10;
	private static final int NUM_COLUMNS = 30;
	private static final int SPIN_BOX_WIDTH = 100;
	private static final int SPIN_BOX_CHARACTERS = 11;
	/**
	 * Both spin boxes accept 0.001 to 1.024E06 in the displayed unit and start at the minimum.
	 */
	private static final double MIN_SPIN_VALUE = 0.001;
	private static final double MAX_SPIN_VALUE = 1.024E06;

	// GUI components.
	private DecimalSpinBox m_FreeExtentCapacitySpinBox;
	private DecimalSpinBox m_VolumeCapacitySpinBox;
	private JButton m_CancelButton;
	private JButton m_FindNextButton;
	private JButton m_HelpButton;
	private JCheckBox m_CriteriaCheckBox;
	private JCheckBox m_UserLabelCheckBox;
	private JComboBox m_FreeExtentCapacityOperatorComboBox;
	private JComboBox m_VolumeCapacityOperatorComboBox;
	private JLabel m_FreeExtentCapacityUnitLabel;
	private JLabel m_TextBoxLabel;
	private JLabel m_VolumeCapacityUnitLabel;
	private JRadioButton m_FreeExtentCapacityRadioButton;
	private JRadioButton m_RaidLevelRadioButton;
	private JRadioButton m_VolumeCapacityRadioButton;
	private JTextField m_UserLabel;
	private RAIDLevelJComboBox m_RaidLevel;
	/**
	 * One list backs both operator combo boxes, so an index means the same operator in each, and
	 * the selected index is stored as the capacity operator.
	 */
	private Vector m_OperatorComboBoxItems;

	// Miscellaneous instance variables.
	private Frame m_MainFrame;
	private HelpBroker m_HelpBroker;
	/**
	 * Last selection event received from a panel, or what the frame reported at construction. The
	 * find logic treats null like view type 101.
	 */
	private SelectionEvent m_CurrentSelection;

	/**
	* Constructor
	*
	* @param mainFrame - Subsystem Management Window frame.
	* @param helpBroker - application help broker
	*/
	public FindDialog(Frame mainFrame, HelpBroker helpBroker)
	{
		super(mainFrame);
		// The frame must be a MainFrame, because it is cast to one for the selection, the panels
		// and the Find Next menu item; any other Frame fails with ClassCastException.
		m_MainFrame = mainFrame;
		// getPanels must return at least one panel because index 0 is read below. Only that first
		// panel's criteria seed the controls; if it is neither view type, the criteria stay null
		// and the name box is preselected.
		m_HelpBroker = helpBroker;

		// Set the current selection.
		m_CurrentSelection = ((MainFrame)m_MainFrame).getCurrentSelection();

		// Get the current set of panels from the Subsystem Management Window.
		m_SearchablePanels = ((MainFrame)m_MainFrame).getPanels();

		// Get the current find criteria.  It may be null if this is the first time
		// the user tries to find anything.
		if(m_SearchablePanels[0] instanceof MappingView)
			m_FindCriteria = ((MappingView)m_SearchablePanels[0]).getFindCriteria();
		else if(m_SearchablePanels[0] instanceof ConfigurationView)
			m_FindCriteria = ((ConfigurationView)m_SearchablePanels[0]).getFindCriteria();

		// Get the operator combo box items.
		m_OperatorComboBoxItems = new Vector();
		// Order matters: the saved operator is the position in this list, so 0 is less-than and 1
		// is greater-than.
		m_OperatorComboBoxItems.addElement(Resource.getString("LESS_THAN_OPERATOR"));
		m_OperatorComboBoxItems.addElement(Resource.getString("GREATER_THAN_OPERATOR"));

		// Build the dialog.
		buildDialog();

		// Register the find dialog as a selection listener on each searchable panel.
		for(int i=0; i<m_SearchablePanels.length; i++)
		{
			// Subscribing only after buildDialog means no selection event can reach
			// enableGUIComponents before the controls exist. Panels of other types are skipped.
			if(m_SearchablePanels[i] instanceof MappingView)
				((MappingView)m_SearchablePanels[i]).addSelectionListener(this);
			else if(m_SearchablePanels[i] instanceof ConfigurationView)
				((ConfigurationView)m_SearchablePanels[i]).addSelectionListener(this);
		}

		// Make the dialog visible.
		setVisible(true);
	}

	/**
	 * Only a change of view type matters here. For example, moving from type 101 to 100 re-runs
	 * enableGUIComponents, which disables the free extent option, while a new selection within the
	 * same view just replaces the stored event.
	 */
	public void actionPerformed(SelectionEvent event)
	{
		// The method is called by a panel when the selection changes.
		boolean viewChanged = m_CurrentSelection == null || m_CurrentSelection.getViewType() != event.getViewType();
		m_CurrentSelection = event;

		// Only update the GUI components if the active view has changed.
		if(viewChanged)
			enableGUIComponents();
	}

	/**
	 * Dispatches on the event source: option controls refresh enablement, Enter in the name field
	 * acts as Find Next, Find Next builds and distributes criteria, and Cancel or Escape closes.
	 * The help button gets no listener from this class, so its clicks never arrive here.
	 */
	public void actionPerformed(ActionEvent event)
	{
		Object source = event.getSource();

		if(source instanceof JRadioButton || source instanceof JCheckBox)
		{
			enableGUIComponents();
		}
		else if(source == m_UserLabel)
		{
			// Enter starts a search only when the current inputs would allow Find Next, so an
			// empty name does nothing.
			if(m_FindNextButton.isEnabled())
				m_FindNextButton.doClick();
		}
		else if(source == m_FindNextButton)
		{
			// Save the find criteria set by the user.
			m_FindCriteria = new FindCriteria();
			// A fresh FindCriteria is built each time. Parts not set here stay unset, and
			// initializeGUIComponents reads them back as a null label, a null RAID level or a
			// negative operator or capacity.
			if(m_UserLabelCheckBox.isSelected())
				m_FindCriteria.setUserLabel(m_UserLabel.getText());
			if(m_CriteriaCheckBox.isSelected())
			{
				// At most one branch applies because the three radio buttons share a ButtonGroup;
				// with none selected, no criterion is added even though the box is checked.
				if(m_RaidLevelRadioButton.isSelected())
					m_FindCriteria.setRaidLevel(m_RaidLevel.getSelectedRAIDLevel());
				else if(m_VolumeCapacityRadioButton.isSelected())
				{
					m_FindCriteria.setCapacityOperator(m_VolumeCapacityOperatorComboBox.getSelectedIndex());
					// The spin value is converted with unit argument 1, the same argument
					// convertToUnit receives when initializeGUIComponents restores a saved
					// capacity into a spin box.
					m_FindCriteria.setVolumeCapacity(CapacityConverter.convertFromCapacityUnits(m_VolumeCapacitySpinBox.getValue(), 1));
				}
				else if(m_FreeExtentCapacityRadioButton.isSelected() && m_FreeExtentCapacityRadioButton.isEnabled())
				{
					// If the Mapping View is active, this radio button can be disabled.
					m_FindCriteria.setCapacityOperator(m_FreeExtentCapacityOperatorComboBox.getSelectedIndex());
					// The button is also disabled while a name is searched, yet it can stay
					// selected; then no capacity criterion is stored at all.
					m_FindCriteria.setFreeExtentCapacity(CapacityConverter.convertFromCapacityUnits(m_FreeExtentCapacitySpinBox.getValue(), 1));
				}
			}

			// Set the find criteria for each panel so that matches can be found.
			for(int i=0; i<m_SearchablePanels.length; i++)
			{
				// enableFindNextMenuItem runs on every pass of this loop, once per panel, whatever
				// the panel's type.
				if(m_SearchablePanels[i] instanceof MappingView)
					((MappingView)m_SearchablePanels[i]).setFindCriteria(m_FindCriteria);
				else if(m_SearchablePanels[i] instanceof ConfigurationView)
					((ConfigurationView)m_SearchablePanels[i]).setFindCriteria(m_FindCriteria);
				((MainFrame)m_MainFrame).enableFindNextMenuItem();
			}

			// If the Mapping View is active (view type 100), the first Mapping View panel does
			// the initial search for matches; otherwise the first Configuration View panel does.
			// The Find Next menu items should have been enabled at this point.
			if(m_CurrentSelection != null && m_CurrentSelection.getViewType() == 100)
			{
				// Only the first MappingView in the array runs find(); later mapping panels just
				// hold the criteria.
				for(int i=0; i<m_SearchablePanels.length; i++)
				{
					if(m_SearchablePanels[i] instanceof MappingView)
					{
						((MappingView)m_SearchablePanels[i]).find();
						break;
					}
				}
			}
			else if(m_CurrentSelection == null || m_CurrentSelection.getViewType() == 101)
			{
				// Configuration View is the current view.
				for(int i=0; i<m_SearchablePanels.length; i++)
				{
					// A view type other than null, 100 or 101 leaves the criteria set on the
					// panels but starts no search.
					if(m_SearchablePanels[i] instanceof ConfigurationView)
					{
						((ConfigurationView)m_SearchablePanels[i]).find();
						break;
					}
				}
			}
		}
		else if(source == m_CancelButton)
		{
			// dispose does not deliver windowClosing, so the panels are unsubscribed here
			// explicitly; otherwise they would keep sending selection events to a disposed dialog.
			removeSelectionListeners();
			dispose();
		}
		else
		{
			// The Escape key was pressed.
			removeSelectionListeners();
			// The Escape binding registered in buildDialog names this dialog as its listener, so
			// its events fall through to this branch.
			dispose();
		}
	}

	/**
	* Removes the dialog as a selection listener from each searchable panel.
	*/
	private void removeSelectionListeners()
	{
		// Only panels of the two view types were subscribed, so only they are unsubscribed.
		for(int i=0; i<m_SearchablePanels.length; i++)
		{
			if(m_SearchablePanels[i] instanceof MappingView)
				((MappingView)m_SearchablePanels[i]).removeSelectionListener(this);
			else if(m_SearchablePanels[i] instanceof ConfigurationView)
				((ConfigurationView)m_SearchablePanels[i]).removeSelectionListener(this);
		}
	}

	/**
	* Builds the find dialog GUI components.
	*/
	private void buildDialog()
	{
		Box tempBox;
		// Lays out three stacked panels: name at the top, criteria in the center and buttons at
		// the bottom. Each row is a horizontal Box whose leading strut, MARGIN_VALUE 10 or
		// INDENT_VALUE 28, sets the indentation.
		setTitle(Resource.getString("FIND_DIALOG_TITLE"));
		getContentPane().setLayout(new BorderLayout(COMPONENT_SPACING, COMPONENT_SPACING));
		// The window listener unsubscribes the panels when the user closes the window and sets the
		// initial focus when it opens.
		addWindowListener(new FindDialogListener(this));

		// Build the name panel.
		JPanel userLabelPanel = new JPanel();
		userLabelPanel.setLayout(new BoxLayout(userLabelPanel, BoxLayout.Y_AXIS));
		userLabelPanel.add(Box.createVerticalStrut(MARGIN_VALUE));
		tempBox = new Box(BoxLayout.X_AXIS);
		tempBox.add(Box.createHorizontalStrut(MARGIN_VALUE));
		m_UserLabelCheckBox = new JCheckBox(Resource.getString("FIND_NAME_CHECK_BOX"));
		m_UserLabelCheckBox.setMnemonic(Resource.getChar("FIND_NAME_CHECK_BOX_MNEMONIC"));
		m_UserLabelCheckBox.addActionListener(this);
		tempBox.add(m_UserLabelCheckBox);
		tempBox.add(Box.createHorizontalGlue());
		userLabelPanel.add(tempBox);
		tempBox = new Box(BoxLayout.X_AXIS);
		tempBox.add(Box.createHorizontalStrut(INDENT_VALUE));
		m_TextBoxLabel = new WorkaroundJLabel(Resource.getString("FIND_NAME_TEXT_FIELD_LABEL"));
		tempBox.add(m_TextBoxLabel);
		tempBox.add(Box.createHorizontalGlue());
		userLabelPanel.add(tempBox);
		tempBox = new Box(BoxLayout.X_AXIS);
		tempBox.add(Box.createHorizontalStrut(INDENT_VALUE));
		m_UserLabel = new JTextField();
		// FixedLengthDocument is given NUM_COLUMNS, which is 30.
		m_UserLabel.setDocument(new FixedLengthDocument(NUM_COLUMNS));
		// A caret update fires on each edit, so Find Next is re-evaluated as the name is typed. No
		// text may be set before the criteria controls exist, since enableGUIComponents reads them
		// all.
		m_UserLabel.addCaretListener(this);
		// Enter in the field fires an action event, which actionPerformed handles like Find Next.
		m_UserLabel.addActionListener(this);
		tempBox.add(m_UserLabel);
		tempBox.add(Box.createHorizontalStrut(INDENT_VALUE));
		userLabelPanel.add(tempBox);

		// Build the criteria panel.
		JPanel criteriaPanel = new JPanel();
		criteriaPanel.setLayout(new BoxLayout(criteriaPanel, BoxLayout.Y_AXIS));
		tempBox = new Box(BoxLayout.X_AXIS);
		tempBox.add(Box.createHorizontalStrut(MARGIN_VALUE));
		m_CriteriaCheckBox = new JCheckBox(Resource.getString("FIND_CRITERIA_CHECK_BOX"));
		m_CriteriaCheckBox.setMnemonic(Resource.getChar("FIND_CRITERIA_CHECK_BOX_MNEMONIC"));
		m_CriteriaCheckBox.addActionListener(this);
		tempBox.add(m_CriteriaCheckBox);
		tempBox.add(Box.createHorizontalGlue());
		criteriaPanel.add(tempBox);
		criteriaPanel.add(Box.createVerticalStrut(COMPONENT_SPACING));
		tempBox = new Box(BoxLayout.X_AXIS);
		tempBox.add(Box.createHorizontalStrut(INDENT_VALUE));
		m_RaidLevelRadioButton = new JRadioButton(Resource.getString("FIND_RAID_LEVEL_RADIO_BUTTON"));
		m_RaidLevelRadioButton.setMnemonic(Resource.getChar("FIND_RAID_LEVEL_RADIO_BUTTON_MNEMONIC"));
		m_RaidLevelRadioButton.addActionListener(this);
		tempBox.add(m_RaidLevelRadioButton);
		tempBox.add(Box.createHorizontalStrut(COMPONENT_SPACING));
		m_RaidLevel = new RAIDLevelJComboBox();
		// Capping the maximum size at the preferred size stops BoxLayout from stretching the combo
		// across the row.
		m_RaidLevel.setMaximumSize(m_RaidLevel.getPreferredSize());
		tempBox.add(m_RaidLevel);
		tempBox.add(Box.createHorizontalStrut(INDENT_VALUE));
		tempBox.add(Box.createHorizontalGlue());
		// Value controls start disabled; enableGUIComponents turns on only those of the selected
		// radio button.
		m_RaidLevel.setEnabled(false);
		criteriaPanel.add(tempBox);
		criteriaPanel.add(Box.createVerticalStrut(COMPONENT_SPACING));
		tempBox = new Box(BoxLayout.X_AXIS);
		tempBox.add(Box.createHorizontalStrut(INDENT_VALUE));
		m_VolumeCapacityRadioButton = new JRadioButton(Resource.getString("FIND_VOLUME_CAPACITY_RADIO_BUTTON"));
		m_VolumeCapacityRadioButton.setMnemonic(Resource.getChar("FIND_VOLUME_CAPACITY_RADIO_BUTTON_MNEMONIC"));
		m_VolumeCapacityRadioButton.addActionListener(this);
		tempBox.add(m_VolumeCapacityRadioButton);
		tempBox.add(Box.createHorizontalStrut(COMPONENT_SPACING));
		m_VolumeCapacityOperatorComboBox = new JComboBox(m_OperatorComboBoxItems);
		m_VolumeCapacityOperatorComboBox.setMaximumSize(m_VolumeCapacityOperatorComboBox.getPreferredSize());
		tempBox.add(m_VolumeCapacityOperatorComboBox);
		tempBox.add(Box.createHorizontalStrut(COMPONENT_SPACING));
		m_VolumeCapacityOperatorComboBox.setEnabled(false);
		m_VolumeCapacitySpinBox = new DecimalSpinBox();
		m_VolumeCapacitySpinBox.setMinimum(MIN_SPIN_VALUE);
		m_VolumeCapacitySpinBox.setMaximum(MAX_SPIN_VALUE);
		m_VolumeCapacitySpinBox.setPosition(MIN_SPIN_VALUE);
		m_VolumeCapacitySpinBox.setMaximumLength(SPIN_BOX_CHARACTERS);
		// Minimum, preferred and maximum sizes are set to the same 100-pixel width, so the spin
		// box neither grows nor shrinks in its row.
		m_VolumeCapacitySpinBox.setMinimumSize(new Dimension(SPIN_BOX_WIDTH, m_VolumeCapacitySpinBox.getMinimumSize().height));
		m_VolumeCapacitySpinBox.setPreferredSize(m_VolumeCapacitySpinBox.getMinimumSize());
		m_VolumeCapacitySpinBox.setMaximumSize(m_VolumeCapacitySpinBox.getPreferredSize());
		tempBox.add(m_VolumeCapacitySpinBox);
		tempBox.add(Box.createHorizontalStrut(COMPONENT_SPACING));
		m_VolumeCapacitySpinBox.setEnabled(false);
		m_VolumeCapacityUnitLabel = new WorkaroundJLabel(CapacityConverter.getGBCapacityUnitAsString());
		tempBox.add(m_VolumeCapacityUnitLabel);
		tempBox.add(Box.createHorizontalStrut(INDENT_VALUE));
		tempBox.add(Box.createHorizontalGlue());
		criteriaPanel.add(tempBox);
		criteriaPanel.add(Box.createVerticalStrut(COMPONENT_SPACING));
		tempBox = new Box(BoxLayout.X_AXIS);
		tempBox.add(Box.createHorizontalStrut(INDENT_VALUE));
		m_FreeExtentCapacityRadioButton = new JRadioButton(Resource.getString("FIND_FREE_EXTENT_CAPACITY_RADIO_BUTTON"));
		m_FreeExtentCapacityRadioButton.setMnemonic(Resource.getChar("FIND_FREE_EXTENT_CAPACITY_RADIO_BUTTON_MNEMONIC"));
		m_FreeExtentCapacityRadioButton.addActionListener(this);
		tempBox.add(m_FreeExtentCapacityRadioButton);
		tempBox.add(Box.createHorizontalStrut(COMPONENT_SPACING));
		m_FreeExtentCapacityOperatorComboBox = new JComboBox(m_OperatorComboBoxItems);
		m_FreeExtentCapacityOperatorComboBox.setMaximumSize(m_FreeExtentCapacityOperatorComboBox.getPreferredSize());
		tempBox.add(m_FreeExtentCapacityOperatorComboBox);
		tempBox.add(Box.createHorizontalStrut(COMPONENT_SPACING));
		m_FreeExtentCapacityOperatorComboBox.setEnabled(false);
		m_FreeExtentCapacitySpinBox = new DecimalSpinBox();
		m_FreeExtentCapacitySpinBox.setMinimum(MIN_SPIN_VALUE);
		m_FreeExtentCapacitySpinBox.setMaximum(MAX_SPIN_VALUE);
		m_FreeExtentCapacitySpinBox.setPosition(MIN_SPIN_VALUE);
		m_FreeExtentCapacitySpinBox.setMaximumLength(SPIN_BOX_CHARACTERS);
		// These sizes are taken from the volume spin box, so both spin boxes come out the same
		// size.
		m_FreeExtentCapacitySpinBox.setMinimumSize(new Dimension(SPIN_BOX_WIDTH, m_VolumeCapacitySpinBox.getMinimumSize().height));
		m_FreeExtentCapacitySpinBox.setPreferredSize(m_VolumeCapacitySpinBox.getMinimumSize());
		m_FreeExtentCapacitySpinBox.setMaximumSize(m_VolumeCapacitySpinBox.getPreferredSize());
		tempBox.add(m_FreeExtentCapacitySpinBox);
		tempBox.add(Box.createHorizontalStrut(COMPONENT_SPACING));
		m_FreeExtentCapacitySpinBox.setEnabled(false);
		m_FreeExtentCapacityUnitLabel = new WorkaroundJLabel(CapacityConverter.getGBCapacityUnitAsString());
		tempBox.add(m_FreeExtentCapacityUnitLabel);
		tempBox.add(Box.createHorizontalStrut(INDENT_VALUE));
		tempBox.add(Box.createHorizontalGlue());
		criteriaPanel.add(tempBox);
		criteriaPanel.add(Box.createVerticalStrut(COMPONENT_SPACING));
		// The group lets at most one criterion be selected; none is selected until the user or
		// initializeGUIComponents picks one.
		ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(m_RaidLevelRadioButton);
		buttonGroup.add(m_VolumeCapacityRadioButton);
		buttonGroup.add(m_FreeExtentCapacityRadioButton);
		criteriaPanel.add(tempBox);
		criteriaPanel.add(Box.createVerticalStrut(COMPONENT_SPACING));

		// Build the button panel.
		JPanel buttonPanel = new JPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, BUTTON_SPACING, COMPONENT_SPACING));
		m_FindNextButton = new JButton(Resource.getString("FIND_NEXT_BUTTON"));
		m_FindNextButton.setMnemonic(Resource.getChar("FIND_NEXT_BUTTON_MNEMONIC"));
		m_FindNextButton.addActionListener(this);
		buttonPanel.add(m_FindNextButton);
		m_CancelButton = new JButton(Resource.getString("CANCEL"));
		m_CancelButton.addActionListener(this);
		// Escape is bound on the root pane for the whole focused window, so it closes the dialog
		// whichever control has focus.
		getRootPane().registerKeyboardAction(this, KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), JComponent.WHEN_IN_FOCUSED_WINDOW);
		buttonPanel.add(m_CancelButton);
		m_HelpButton = new JButton(Resource.getString("HELP"));
		m_HelpButton.setMnemonic(Resource.getChar("HELP_MNEMONIC"));
		// Without a help broker the Help button is still shown but does nothing.
		if(m_HelpBroker != null)
		{
			// Enable the help key and help button.
			m_HelpBroker.enableHelpKey(getRootPane(), "find_objects", null);
			m_HelpBroker.enableHelpOnButton(m_HelpButton, "find_objects", null);
		}
		buttonPanel.add(m_HelpButton);

		// Add the panels.
		getContentPane().add(userLabelPanel, BorderLayout.NORTH);
		getContentPane().add(criteriaPanel, BorderLayout.CENTER);
		getContentPane().add(buttonPanel, BorderLayout.SOUTH);

		// Enable and disable GUI components.
		initializeGUIComponents();
		// initializeGUIComponents must run first because enableGUIComponents derives every enabled
		// state from the selections it restores. Both need all controls built, which is why they
		// come last.
		enableGUIComponents();

		// Set the size of the dialog.
		int width = getPreferredSize().width;
		int height = getPreferredSize().height;
		// The preferred size is raised to at least 425 by 320; for example, a preferred 380 by 340
		// becomes 425 by 340.
		if(width < 425)
			width = 425;  // force 425
		if(height < 320)
			height = 320;  // force 320
		setSize(new Dimension(width, height));

		// Center the dialog relative to the main frame.
		setLocationRelativeTo(m_MainFrame);
	}

	/**
	 * Also fires for the setText in initializeGUIComponents, and emptying the name field disables
	 * Find Next at once.
	 */
	public void caretUpdate(CaretEvent e)
	{
		// The caret is moved when the user types, cuts, or pastes.
		enableGUIComponents();
	}

	/**
	* Enable or disable GUI components depending on which items are selected by the user.
	*/
	private void enableGUIComponents()
	{
		// Each value control is enabled only when its radio button is selected and the criteria
		// box is checked; the radio buttons themselves follow the criteria box alone.
		boolean userLabelSelected = m_UserLabelCheckBox.isSelected();
		boolean criteriaSelected = m_CriteriaCheckBox.isSelected();
		m_TextBoxLabel.setEnabled(userLabelSelected);
		m_UserLabel.setEnabled(userLabelSelected);
		m_RaidLevelRadioButton.setEnabled(criteriaSelected);
		m_RaidLevel.setEnabled(m_RaidLevelRadioButton.isSelected() && criteriaSelected);
		m_VolumeCapacityRadioButton.setEnabled(criteriaSelected);
		m_VolumeCapacityOperatorComboBox.setEnabled(m_VolumeCapacityRadioButton.isSelected() && criteriaSelected);
		m_VolumeCapacitySpinBox.setEnabled(m_VolumeCapacityRadioButton.isSelected() && criteriaSelected);
		m_VolumeCapacityUnitLabel.setEnabled(m_VolumeCapacityRadioButton.isSelected() && criteriaSelected);
		m_FreeExtentCapacityRadioButton.setEnabled(criteriaSelected);
		m_FreeExtentCapacityOperatorComboBox.setEnabled(m_FreeExtentCapacityRadioButton.isSelected() && criteriaSelected);
		m_FreeExtentCapacitySpinBox.setEnabled(m_FreeExtentCapacityRadioButton.isSelected() && criteriaSelected);
		m_FreeExtentCapacityUnitLabel.setEnabled(m_FreeExtentCapacityRadioButton.isSelected() && criteriaSelected);

		// If the name is searched for or the Mapping View is active, disable the free extent capacity radio button.
		if((userLabelSelected || (m_CurrentSelection != null && m_CurrentSelection.getViewType() == 100)) && m_FreeExtentCapacityRadioButton.isEnabled())
		{
			// The radio button stays selected while disabled. actionPerformed then ignores it, and
			// the rule below refuses Find Next for it unless no name is searched and the view is
			// null or 101.
			m_FreeExtentCapacityRadioButton.setEnabled(false);
			m_FreeExtentCapacityOperatorComboBox.setEnabled(false);
			m_FreeExtentCapacitySpinBox.setEnabled(false);
			m_FreeExtentCapacityUnitLabel.setEnabled(false);
		}

		// Enable or disable the find next button.
		if(	(userLabelSelected && m_UserLabel.getText().length() > 0 && !criteriaSelected) ||
			(!userLabelSelected && (m_RaidLevelRadioButton.isSelected() || m_VolumeCapacityRadioButton.isSelected() || (m_FreeExtentCapacityRadioButton.isSelected() && (m_CurrentSelection == null || m_CurrentSelection.getViewType() == 101))) && criteriaSelected) ||
			(userLabelSelected && m_UserLabel.getText().length() > 0 && criteriaSelected && (m_RaidLevelRadioButton.isSelected() || m_VolumeCapacityRadioButton.isSelected() )))
		{
			// Find Next is allowed in three cases: a non-empty name alone; criteria alone with
			// RAID level or volume capacity, or with free extent capacity outside the mapping
			// view; or a non-empty name plus RAID level or volume capacity. For example, name text
			// abc with free extent selected matches none of them, so the button is disabled.
			m_FindNextButton.setEnabled(true);
		}
		else
		{
			m_FindNextButton.setEnabled(false);
		}
	}

	/**
	* Enables and disables GUI components the first time the dialog is opened.
	*/
	private void initializeGUIComponents()
	{
		// If no criteria have been set yet, the name check box needs to be selected
		// because it doesn't matter which panel is active.
		if(m_FindCriteria != null)
		{
			// A saved criteria object is mapped back onto the controls. Each part counts as set
			// only if it is non-null or, for the operator, non-negative.
			String userLabel = m_FindCriteria.getUserLabel();
			RAIDLevel raidLevel = m_FindCriteria.getRaidLevel();
			int capacityOperator = m_FindCriteria.getCapacityOperator();
			long capacity;
			boolean freeExtentCapacity = false;
			// A non-negative volume capacity wins; otherwise the free extent capacity is used and
			// flagged. For example, volume -1, free extent 500 and operator 1 select the free
			// extent row with the greater-than entry.
			if(m_FindCriteria.getVolumeCapacity() >= 0)
				capacity = m_FindCriteria.getVolumeCapacity();
			else
			{
				capacity = m_FindCriteria.getFreeExtentCapacity();
				freeExtentCapacity = true;
			}
			if(userLabel != null)
			{
				m_UserLabelCheckBox.setSelected(true);
				m_UserLabel.setText(userLabel);
			}
			if(raidLevel != null)
			{
				// If a RAID level and an operator were both stored, the capacity radio button
				// selected below replaces this one in the button group.
				m_CriteriaCheckBox.setSelected(true);
				m_RaidLevelRadioButton.setSelected(true);
				m_RaidLevel.setStartupRAIDLevel(raidLevel);
			}
			if(capacityOperator >= 0)
			{
				m_CriteriaCheckBox.setSelected(true);
				if(freeExtentCapacity)
				{
					m_FreeExtentCapacityRadioButton.setSelected(true);
					m_FreeExtentCapacityOperatorComboBox.setSelectedIndex(capacityOperator);
					// The stored capacity is converted back with unit argument 1 before it becomes
					// the spin position.
					m_FreeExtentCapacitySpinBox.setPosition(CapacityConverter.convertToUnit(capacity, 1));
				}
				else
				{
					m_VolumeCapacityRadioButton.setSelected(true);
					m_VolumeCapacityOperatorComboBox.setSelectedIndex(capacityOperator);
					m_VolumeCapacitySpinBox.setPosition(CapacityConverter.convertToUnit(capacity, 1));
				}
			}
		}
		else
		{
			// With no saved criteria the name search is preselected, so the name field starts
			// enabled and gets focus when the window opens.
			m_UserLabelCheckBox.setSelected(true);
		}
	}

	/**
	 * As a nested class, this listener reads the private fields of the dialog it was built for.
	 */
	static class FindDialogListener extends WindowAdapter
	{
		private final FindDialog dialog;

		FindDialogListener(FindDialog dialog)
		{
			this.dialog = dialog;
		}

		/**
		 * Closing from the title bar does not go through actionPerformed, so the unsubscription is
		 * repeated here. The window cast is safe because this listener is added only to its own
		 * dialog.
		 */
		public void windowClosing(WindowEvent e)
		{
			// Remove the dialog as a selection listener from each panel.
			for(int i=0; i<dialog.m_SearchablePanels.length; i++)
			{
				if(dialog.m_SearchablePanels[i] instanceof MappingView)
					((MappingView)dialog.m_SearchablePanels[i]).removeSelectionListener((FindDialog)e.getWindow());
				else if(dialog.m_SearchablePanels[i] instanceof ConfigurationView)
					((ConfigurationView)dialog.m_SearchablePanels[i]).removeSelectionListener((FindDialog)e.getWindow());
			}
		}

		/**
		 * Runs when the dialog first appears, after initializeGUIComponents and
		 * enableGUIComponents have decided which controls are enabled.
		 */
		public void windowOpened(WindowEvent e)
		{
			// Set the focus to the user label if it is enabled; otherwise, set the focus
			// to the Find Next button because the user label text box is disabled.
			if(dialog.m_UserLabel.isEnabled())
			{
				dialog.m_UserLabel.requestFocus();
				// Selecting all of a restored name lets the user replace it just by typing.
				dialog.m_UserLabel.selectAll();
			}
			else
			{
				dialog.m_FindNextButton.requestFocus();
			}
		}
	}
}
