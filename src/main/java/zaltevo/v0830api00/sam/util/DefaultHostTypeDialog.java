package zaltevo.v0830api00.sam.util;

import zaltevo.v0830api00.sam.BusyWindow;
import zaltevo.v0830api00.sam.MessageBox;
import zaltevo.v0830api00.sam.ParentModalDialog;
import zaltevo.v0830api00.sam.PreferenceStoreProvider;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * Dialog that allows user to change the default host type
 * for the storage array.
 */
public class DefaultHostTypeDialog extends ParentModalDialog implements ActionListener,
		BackgroundTaskComplete
{
	/**
	 * Type to hold an integer index and string representations for showing Host Types in the NVS RAM
	 */
	private class NVSRamStringIndex
	{
		/**
		 * Holds the display label and the host type's position in the array from
		 * getHostPortType().
		 */
		private String str;
		private int index;

		/**
		 * Constructor
		 *
		 * @param s     string representation
		 * @param ind   integer index
		 */
		public NVSRamStringIndex(String s, int ind)
		{
			str = s;
			index = ind;
		}

		/**
		 * Retrieve the index.
		 *
		 * @return  integer index
		 */
		public int getIndex()
		{
			return index;
		}

		/**
		 * Set the index.
		 *
		 * @param ind  new integer index
		 */
		public void setIndex(int ind)
		{
			index = ind;
		}

		/**
		 * Set the string representation.
		 *
		 * @param s    new string representation
		 */
		public void setString(String s)
		{
			str = s;
		}

		/**
		 * Returns the string
		 */
		public String toString()
		{
			// The combo box shows this label, and the sort compares it.
			return str;
		}
	}

	StorageArrayFacade m_Facade;
	private StorageArrayInfo m_SAInfo;
	private HelpBroker m_HelpBroker;
	private JButton m_OkButton;
	private JButton m_CancelButton;
	private JComboBox m_HostTypeCombo;
	private JCheckBox m_DisplayAgainCheckBox;
	private BusyWindow m_BusyWindow;
	private Window m_ParentWindow;
	private Window m_MainFrame;
	private Vector m_SortedHostTypes = new Vector();
	private boolean m_EmptyTypeString = true;
	private boolean m_AddCheckBoxToDialog = false;
	int m_SelectedIndex;

	/**
	 * Constructor to use when changing the host Port Type through the
	 * Change Default Host Type utility
	 *
	 * @param window              parent window
	 * @param facade              storage array facade
	 * @param saInfo              the storage array info
	 * @param helpBroker          the help system
	 */
	public DefaultHostTypeDialog(Window window, StorageArrayFacade facade,
	                             StorageArrayInfo saInfo, HelpBroker helpBroker)
	{
		super(window);
		m_ParentWindow = window;
		m_MainFrame = window;
		m_Facade = facade;
		m_SAInfo = saInfo;
		m_HelpBroker = helpBroker;
		// This sets the initial combo selection, and it is overwritten with the user's choice when
		// OK is pressed.
		m_SelectedIndex = m_SAInfo.getDefaultHostPortTypeIndex();
		buildDialog();
	}

	/**
	 * Constructor that can add a check box to the dialog which, when selected,
	 * keeps the dialog from being shown again.
	 *
	 * @param window              parent window
	 * @param mainFrame           main frame holding the preference store
	 * @param facade              storage array facade
	 * @param saInfo              the storage array info
	 * @param helpBroker          the help system
	 * @param addCheckBox         whether to show the check box
	 */
	public DefaultHostTypeDialog(Window window, Window mainFrame, StorageArrayFacade facade,
	                             StorageArrayInfo saInfo, HelpBroker helpBroker,
	                             boolean addCheckBox)
	{
		super(window);
		m_ParentWindow = window;
		m_MainFrame = mainFrame;
		m_Facade = facade;
		m_SAInfo = saInfo;
		m_HelpBroker = helpBroker;
		m_AddCheckBoxToDialog = addCheckBox;
		m_SelectedIndex = m_SAInfo.getDefaultHostPortTypeIndex();
		buildDialog();
	}

	/**
	 * Handle action events.
	 */
	public void actionPerformed(ActionEvent e)
	{
		Object source = e.getSource();
		if (source == m_OkButton)
		{
			//Store in the preferences that the dialog should not be shown again.
			if (m_DisplayAgainCheckBox.isSelected())
			{
				((PreferenceStoreProvider) m_MainFrame).getPreferenceStore().put(
						"zaltevo.v0830api00.sam.volume.CreateVolumeWizard_HOST_DIALOG", new Boolean(false));
			}
			// The cast holds because setVisible never shows the dialog when the combo holds the
			// plain-string "Default" entry.
			m_SelectedIndex = ((NVSRamStringIndex) m_HostTypeCombo.getSelectedItem()).getIndex();
			showBusyWindow();
			changeHostPortType();
		}
		else if (source == m_CancelButton)
		{
			dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
		}
	}

	/**
	 * Builds the dialog.
	 */
	private void buildDialog()
	{
		// Create the panels.
		JPanel buttonPanel = new JPanel();

		// Set the default size of the dialog.
		int width = 350;
		int height = 435;

		// Set the instructional text of the combo box.
		Object[] oneArgument = new Object[1];
		String comboBoxLabel;
		if (m_AddCheckBoxToDialog)
		{
			comboBoxLabel = Resource.getString("DEFAULT_HOST_TYPE_COMBO_LABEL_WITH_CHECKBOX");
		}
		else
		{
			comboBoxLabel = Resource.getString("DEFAULT_HOST_PORT_TYPE_NEW_PORT_TYPE");
		}

		getContentPane().setLayout(new BorderLayout());

		// Create the panel that contains the instructions.
		Box vertBox = Box.createVerticalBox();
		vertBox.add(Box.createVerticalStrut(8));
		Box horizBox = Box.createHorizontalBox();
		horizBox.add(Box.createHorizontalStrut(20));
		JTextArea textArea = new TextAreaNoFocus();
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		textArea.setEditable(false);
		textArea.setDisabledTextColor(new Color(0));
		textArea.setEnabled(false);
		if (m_Facade.getStorageArrayInfo().isAnyPartitionsFeatureEnabled())
		{
			textArea.setText(Resource.getString("DEFAULT_HOST_TYPE_TEXT_PARTITIONS_ENABLED"));
		}
		else
		{
			textArea.setText(Resource.getString("DEFAULT_HOST_TYPE_TEXT_PARTITIONS_DISABLED"));
			// Without partitions the text is shorter, so the starting height drops from 435 to
			// 360.
			height = 360;
		}
		horizBox.add(textArea);
		horizBox.add(Box.createHorizontalGlue());
		horizBox.add(Box.createHorizontalStrut(20));
		vertBox.add(horizBox);
		vertBox.add(Box.createVerticalStrut(25));

		// Create the panel that contains the host port type combo box.
		horizBox = Box.createHorizontalBox();
		horizBox.add(Box.createHorizontalStrut(20));
		horizBox.add(new WorkaroundJLabel(comboBoxLabel));
		horizBox.add(Box.createHorizontalGlue());
		vertBox.add(horizBox);
		vertBox.add(Box.createVerticalStrut(2));
		horizBox = Box.createHorizontalBox();
		horizBox.add(Box.createHorizontalStrut(20));
		m_HostTypeCombo = new JComboBox();
		loadComboBox();
		horizBox.add(m_HostTypeCombo);
		setInitialFocusTo(m_HostTypeCombo);
		horizBox.add(Box.createHorizontalGlue());
		horizBox.add(Box.createHorizontalStrut(20));
		vertBox.add(horizBox);
		vertBox.add(Box.createVerticalStrut(10));

		// Create the panel that contains the check box which is used to display the dialog
		// the next time around.
		horizBox = Box.createHorizontalBox();
		horizBox.add(Box.createHorizontalStrut(20));
		m_DisplayAgainCheckBox = new JCheckBox(Resource.getString("DEFAULT_HOST_TYPE_CHECK_BOX"));
		m_DisplayAgainCheckBox.setSelected(false);
		horizBox.add(m_DisplayAgainCheckBox);
		horizBox.add(Box.createHorizontalGlue());
		horizBox.add(Box.createHorizontalStrut(20));
		vertBox.add(horizBox);
		vertBox.add(Box.createVerticalStrut(10));

		// Add the contents panel to the content pane.
		getContentPane().add("Center", vertBox);

		// Create the panel that contains the buttons.
		buttonPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 12));

		// Create the OK button.
		m_OkButton = new JButton(Resource.getString("OK"));
		m_OkButton.addActionListener(this);
		buttonPanel.add(m_OkButton);

		// Create the Cancel button.
		m_CancelButton = new JButton(Resource.getString("CANCEL"));
		m_CancelButton.addActionListener(this);
		buttonPanel.add(m_CancelButton);

		// Create the help button.
		JButton helpButton = new JButton(Resource.getString("HELP"));
		helpButton.setMnemonic(Resource.getChar("HELP_MNEMONIC"));
		buttonPanel.add(helpButton);

		// Add the button panel to the content pane.
		getContentPane().add("South", buttonPanel);

		// This makes sure that the escape key will handle the close
		//  window operation.
		addEscapeListener(m_HostTypeCombo);

		// Change the settings that need to be different when the dialog
		// is shown with the check box.
		if (m_AddCheckBoxToDialog)
		{
			setTitle(Resource.getString("DEFAULT_HOST_TYPE_TITLE_WITH_CHECK_BOX"));
			textArea.setFont(m_DisplayAgainCheckBox.getFont());
			textArea.setBackground(helpButton.getBackground());
			textArea.setVisible(true);
			m_DisplayAgainCheckBox.setVisible(true);
			if (m_HelpBroker != null)
			{
				//Setup the help system.
				m_HelpBroker.enableHelpKey(getRootPane(), "default_host_type", null);
				m_HelpBroker.enableHelpOnButton(helpButton, "default_host_type", null);
			}
			//Setup the help system to use context senstive help.
			CSH.setHelpIDString(helpButton, "default_host_type");
			// With the check box, the width is fixed at 350 and the height is never less than the
			// preferred height.
			if (height < getPreferredSize().height)
			{
				height = getPreferredSize().height;
			}
			setSize(width, height);
		}
		else
		{
			setTitle(Resource.getString("DEFAULT_HOST_PORT_TYPE_TITLE"));
			textArea.setVisible(false);
			m_DisplayAgainCheckBox.setVisible(false);
			if (m_HelpBroker != null)
			{
				//Setup the help system.
				m_HelpBroker.enableHelpKey(getRootPane(), "change_def_host_type", null);
				m_HelpBroker.enableHelpOnButton(helpButton, "change_def_host_type", null);
			}
			CSH.setHelpIDString(helpButton, "change_def_host_type");
			// Without the check box, the fixed width and height are not used.
			setSize(getPreferredSize());
		}

		//Let the user resize the dialog.
		setResizable(true);
	}

	/**
	 * This method will invoke a call to change Host Port Type.
	 */
	public void changeHostPortType()
	{
		//Start a background job to do this operation.
		new BackgroundTask(this)
		{
			public void performOp() throws ManagementOperationFailedException
			{
				// The outcome comes back through done() or handleException().
				m_Facade.setHostPortType(null, m_SelectedIndex);
			}
		}.start();
	}

	/**
	 * If there is a busy window, dispatch an event to close it.
	 */
	private void closeBusyWindow()
	{
		if (m_BusyWindow != null)
		{
			m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow, WindowEvent.WINDOW_CLOSING));
		}
	}

	/**
	 * The host port type change has completed; closes the busy window
	 * and this dialog.
	 */
	public void done()
	{
		// Close the busy dialog.
		closeBusyWindow();

		// Close the dialog.
		dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
	}

	/**
	 * This method is called when an exception is thrown while executing
	 * the operation.
	 *
	 * @param exception the exception raised while executing the operation.
	 */
	public void handleException(Exception exception)
	{
		// After a failure only the busy window closes, so the dialog stays open with its
		// selection.
		Object[] oneArgument = new Object[1];

		// Display a dialog stating that the change failed.
		if (exception instanceof ManagementOperationFailedException)
		{
			String errorString = SamResource.getErrorString(((ManagementOperationFailedException) exception).getJALReturnCode());
			new MessageBox(this, SamResource.getGlobalString("ERROR"), errorString, 18,
			               4, 10).setVisible(true);
		}
		else
		{
			new MessageBox(this, SamResource.getGlobalString("ERROR"), exception.toString(), 18,
			               4, 10).setVisible(true);
		}
		closeBusyWindow();
	}

	/**
	 * Method used for loading the combo box with the host port types
	 */
	private void loadComboBox()
	{
		NVSRamStringIndex selectedHostType = null;
		NVSRamStringIndex[] arrayCombo = new NVSRamStringIndex[m_SAInfo.getHostPortType().length];

		//First need to translate the names, and add them to an array
		for (int i = 0; i < arrayCombo.length; i++)
		{
			String labelString = HostTypeLabelTranslator.getTranslatedLabel(m_SAInfo.getHostPortType()[i].getValue());
			arrayCombo[i] = new NVSRamStringIndex(labelString, i);
			// An out-of-range default index leaves selectedHostType null.
			if (i == m_SelectedIndex)
			{
				selectedHostType = arrayCombo[i];
			}

			// The flag turns false once any translated label is non-empty. It stays true only if
			// every label is empty or there are none.
			if (!(arrayCombo[i].toString().length() <= 0))
			{
				m_EmptyTypeString = false;
			}
		}

		//Then we need to sort them in alphabetical order. We do the insertion sort because we have to keep
		//the index of each host port type tied to its value.
		for (int i = 0; i < arrayCombo.length; i++)
		{
			int j;
			for (j = 0; j < m_SortedHostTypes.size(); j++)
			{
				if (arrayCombo[i].toString().compareToIgnoreCase(((NVSRamStringIndex) m_SortedHostTypes.elementAt(j)).toString()) < 0)
				{
					m_SortedHostTypes.insertElementAt(arrayCombo[i], j);
					break;
				}
			}
			// j reaches i only when no insertion point was found, which means the label sorts
			// last.
			if (i == j)
			{
				//Take care of the case if we have the last element in the array
				m_SortedHostTypes.addElement(arrayCombo[i]);
			}
		}

		if (!m_EmptyTypeString)
		{
			//Then we can add then to the combo box ...
			for (int i = 0; i < m_SortedHostTypes.size(); i++)
			{
				m_HostTypeCombo.addItem(m_SortedHostTypes.elementAt(i));
			}

			//... and set the row count and selected item
			m_HostTypeCombo.setMaximumRowCount(3);
			m_HostTypeCombo.setSelectedItem(selectedHostType);
		}
		else
		{
			//Add the "Default" to combo box
			m_HostTypeCombo.addItem(Resource.getString("CREATE_HOST_PORT_DEFAULT_HOST_TYPE"));
			// Index 0 is paired with "Default" here, though the combo itself holds only the plain
			// string.
			m_SortedHostTypes.addElement(new NVSRamStringIndex(Resource.getString("CREATE_HOST_PORT_DEFAULT_HOST_TYPE"), 0));
		}
	}

	/**
	 * If there are no host port types, a message is shown instead of the dialog
	 * (or, when the dialog has the check box, it is closed). Otherwise the
	 * dialog is shown as usual.
	 */
	public void setVisible(boolean visibility)
	{
		// An empty host type list never shows this dialog. Without the check box the user sees a
		// message box instead, and with it the dialog is closed through a window-closing event.
		if ((visibility) && (m_EmptyTypeString))
		{
			if (!m_AddCheckBoxToDialog)
				new MessageBox(m_ParentWindow, Resource.getString("DEFAULT_HOST_PORT_TYPE_UPDATE_NVSRAM_TITLE"),
				               Resource.getString("DEFAULT_HOST_PORT_TYPE_UPDATE_NVSRAM_MESSAGE"),
				               3, 4, 10).setVisible(true);
			else
				dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
		}
		else
		{
			super.setVisible(visibility);
		}
	}


	/**
	 * Shows the busy window.
	 */
	void showBusyWindow()
	{
		// One busy window is created and reused on every later OK press.
		if (m_BusyWindow == null)
		{
			m_BusyWindow = new BusyWindow(this);
		}
		m_BusyWindow.setVisible(true);
		m_BusyWindow.toFront();
	}
}
