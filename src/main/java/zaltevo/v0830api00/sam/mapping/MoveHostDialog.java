package zaltevo.v0830api00.sam.mapping;

import zaltevo.v0830api00.sam.ConfirmationBox;
import zaltevo.v0830api00.sam.jal.ClusterInfo;
import zaltevo.v0830api00.sam.jal.HostInfo;
import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.sam.util.EtchedSeparator;
import zaltevo.v0830api00.sam.util.WorkaroundJLabel;
import zaltevo.v0830api00.symbol.Cluster;
import zaltevo.v0830api00.symbol.UnicodeTranslator;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JTree;
import javax.swing.tree.TreePath;

/**
 * Modal dialog that moves a host into another host group, or out of every group by choosing the
 * placeholder entry.
 */
class MoveHostDialog extends MappingModalDialog implements ActionListener
{
	StorageArrayFacade m_Facade;
	HostInfo m_SelectedHost;
	ClusterInfo m_NullCluster;
	JComboBox m_ClusterCombo;
	private JTree m_OwningTree;
	private ClusterInfo[] m_ClusterChoices;
	private ClusterComboRenderer m_ClusterRenderer;
	private JButton m_OkButton;
	private JButton m_CancelButton;
	private JButton m_HelpButton;
	private JLabel m_HostLabel;
	private TreePath m_CurrentSelectionPath;

	public MoveHostDialog (
		Window window,
		StorageArrayFacade facade,
		StorageArrayInfo saInfo, 
		JTree clientTree,
		HostInfo host,
		HelpBroker help
	)
	{
		super (window, saInfo);

		// Dialog dimensions.
		int width = 300;
		int height = 160;

		// Create the single argument for the string field.
		Object[] oneArgument = new Object[1];

		// Create the cluster list. The user is given the option of displaying
		// a null cluster into which the host can be moved.
		m_ClusterChoices = new ClusterInfo[saInfo.getClusterInfos().length + 1];
		// The placeholder is recognised by reference everywhere else; the renderer replaces the
		// label set here.
		m_NullCluster = new ClusterInfo (new Cluster());
		m_NullCluster.getLabel().setValue (UnicodeTranslator.getBytes ("Null Group"));
		m_ClusterChoices[0] = m_NullCluster;
		for (int i = 0; i < saInfo.getClusterInfos().length; i++)
			m_ClusterChoices[i + 1] = saInfo.getClusterInfos()[i];
		// Sorting starts at index 1 so the placeholder stays first. With 3 clusters, the array has
		// length 4 and only entries 1 to 3 are reordered by label.
		StringSorter.sortArraySubset (m_ClusterChoices, 1, m_ClusterChoices.length,
			new CompareInterface() 
				{
					public int compareObjects (Object objectA, Object objectB)
					{
						return (((ClusterInfo)objectA).getClusterLabel().compareTo (((ClusterInfo)objectB).getClusterLabel()));
					}
				}
		);

		// Set the title.
		setTitle (Resource.getString ("MOVE_HOST_TITLE"));

		// Set the layout.
		getContentPane().setLayout (new BoxLayout (getContentPane(), BoxLayout.X_AXIS));

		// Create a sidebar.
		getContentPane().add (Box.createHorizontalStrut (20));

		// Set the help for the top level frame.
		if (help != null)
			help.enableHelpKey (getRootPane(), "spool_move_host", null);

		// Create the vertical to hold all the components.
		Box vertBox = Box.createVerticalBox();
		vertBox.add (Box.createVerticalStrut (15));

		// First create the horizontal box for the host label.
		Box horizBox = Box.createHorizontalBox();
		oneArgument[0] = host.getHostLabel(); 
		m_HostLabel = new WorkaroundJLabel (MessageFormat.format (Resource.getString ("MOVE_HOST_HOST_LABEL"), oneArgument));
		horizBox.add (m_HostLabel);
		horizBox.add (Box.createHorizontalGlue());

		// Add the host line to the vertical box.
		vertBox.add (horizBox);
		vertBox.add (Box.createVerticalStrut (10));

		// Now, create the horizontal box for the destination cluster dialog contents.
		horizBox = Box.createHorizontalBox();
		horizBox.add (new WorkaroundJLabel (Resource.getString ("MOVE_HOST_CLUSTER_LABEL")));
		horizBox.add (new EtchedSeparator());

		// Add the horizontal box to the vertical box.
		vertBox.add (horizBox);
		vertBox.add (Box.createVerticalStrut (10));

		// Now, create the combocbox and add that into the vertical box.
		horizBox = Box.createHorizontalBox();

		// Now, create a combo for the array of clusters and add it to the vertical box.
		m_ClusterCombo = new JComboBox (m_ClusterChoices);
		m_ClusterRenderer = new ClusterComboRenderer (this);
		m_ClusterCombo.setRenderer (m_ClusterRenderer);
		// Shows at most 3 rows before the list scrolls, to fit the fixed 300x160 dialog.
		m_ClusterCombo.setMaximumRowCount (3);

		// A host with no group starts on the placeholder. Otherwise its group is selected only if
		// it matches an entry in the list.
		if (host.getClusterInfo() == null)
			m_ClusterCombo.setSelectedItem (m_NullCluster);
		else
			m_ClusterCombo.setSelectedItem (host.getClusterInfo());

		horizBox.add (m_ClusterCombo);
		setInitialFocus (m_ClusterCombo);
		horizBox.add (Box.createHorizontalGlue());
		horizBox.add (Box.createHorizontalStrut (150));

		// Add the cluster combo into the vertical box.
		vertBox.add (horizBox);
		vertBox.add (Box.createVerticalStrut (10));

		// Now, create the buttons and add that into the vertical box.
		horizBox = Box.createHorizontalBox();

		// Create the OK button.
		m_OkButton = new JButton (Resource.getString ("OK"));
		m_OkButton.addActionListener (this);
		horizBox.add (m_OkButton);
		horizBox.add (Box.createHorizontalStrut (10));

		// Create the cancel button.
		m_CancelButton = new JButton (Resource.getString ("CANCEL"));
		m_CancelButton.addActionListener (this);
		horizBox.add (m_CancelButton);
		horizBox.add (Box.createHorizontalStrut (10));

		// Create the help button.
		m_HelpButton = new JButton (Resource.getString ("HELP"));
		m_HelpButton.setMnemonic (Resource.getChar ("HELP_MNEMONIC"));
		horizBox.add (m_HelpButton);
		if (help != null)
			help.enableHelpOnButton (m_HelpButton, "spool_move_host", null);
		CSH.setHelpIDString (m_HelpButton, "spool_move_host");

		// Add the button panel to the vertical box.
		vertBox.add (horizBox);
		vertBox.add (Box.createVerticalStrut (10));

		// Add the vertical box to the dialog.
		getContentPane().add (vertBox);
		getContentPane().add (Box.createHorizontalStrut (20));

		// Listen for the escape key being pressed.
		createEscapeListener (m_ClusterCombo);

		// Set the size.
		setSize (width, height);
		setResizable (false);

		// Save off the facade and the selected host.
		m_Facade = facade;
		m_SelectedHost = host;
		m_OwningTree = clientTree;
		// The selection is captured at construction time; done() uses this path even if the tree
		// selection changes later.
		m_CurrentSelectionPath = m_OwningTree.getSelectionPath();
	}

	public void actionPerformed (ActionEvent event)
	{
		Object object = event.getSource();

		// Check to see if the OK button was pressed.
		if (object == m_OkButton)
		{
			// Close this dialog on completion.
			m_CloseAfterOperation = true;

			// Popup a confirmation message prior to performing the operation.
			ConfirmationBox confirmation = new ConfirmationBox (
				this,
				Resource.getString ("MOVE_HOST_TITLE"),
				Resource.getString ("MOVE_HOST_CONFIRMATION"),
				3,
				8,
				11
			);

			// Add the listener so we'll know if the OK button is pressed.
			confirmation.setActionListener (new MoveHostConfirmation (confirmation));
			confirmation.setVisible (true);
		}

		// Check to see if the cancel button was pressed.
		else if (object == m_CancelButton)
		{
			// All we need to do is dismiss this dialog.
			dispatchEvent (new WindowEvent (this, WindowEvent.WINDOW_CLOSING));
		}
	}

	/**
	 * This method selects the parent of the node that was selected when the dialog was opened.
	 */
	public void done()
	{
		// Build the path of the parent of the originally selected node.
		Object[] selectedNodePath = m_CurrentSelectionPath.getPath();
		// Drops the last element, so root/group/host becomes root/group. The path must have at
		// least two elements; a one-element path leaves an empty array, which the TreePath
		// constructor rejects.
		Object[] selectedNodeParentPath = new Object[selectedNodePath.length - 1];

		for (int i = 0; i < selectedNodePath.length - 1; i++)
			selectedNodeParentPath[i] = selectedNodePath[i];

		// Finish up the operation.
		super.done();

		// Now, do the new selection.
		m_OwningTree.setSelectionPath (new TreePath (selectedNodeParentPath));
	}

	// This method performs the move host operation.
	public void moveHost()
	{
		// This is where the move host request gets sent off into the background aka a thread.
		new BackgroundTask (this)
		{
			// Compares with the placeholder by reference. Choosing the placeholder passes null,
			// which the facade call receives as "no group".
			public void performOp() throws ManagementOperationFailedException
			{
				// Move the host into the selected group, or out of any group for the null entry.
				if (m_ClusterCombo.getSelectedItem() != m_NullCluster)
					m_Facade.moveHost (m_SelectedHost, (ClusterInfo)m_ClusterCombo.getSelectedItem());
				else
					m_Facade.moveHost (m_SelectedHost, null);
			}
		}.start();
	}

	/**
	 * This object is the actionListener object for the ConfirmationBox for the move host. We use this
	 * object to know when to actually do the move host operation.
	 */
	class MoveHostConfirmation implements ActionListener
	{
		ConfirmationBox m_MessageBox;

		public MoveHostConfirmation (ConfirmationBox messageBox)
		{
			m_MessageBox = messageBox;
		}

		public void actionPerformed (ActionEvent event)
		{
			// Dismiss the message box before the busy window appears.
			m_MessageBox.done();

			// Show the busy window while the operation runs.
			showBusyWindow();

			// Start the move host operation up in the background.
			moveHost();
		}
	}

	/**
	 * This component renderer is used to render the clusters in the combo box.
	 */
	static class ClusterComboRenderer extends DefaultListCellRenderer
	{
		/**
		 * Holds the dialog so the placeholder can be recognised by identity.
		 */
		private final MoveHostDialog owner;

		ClusterComboRenderer(MoveHostDialog owner)
		{
			this.owner = owner;
		}

		public Component getListCellRendererComponent (JList list, Object value, int index, boolean isSelected, boolean cellHasFocus)
		{
			super.getListCellRendererComponent (list, value, index, isSelected, cellHasFocus);
			// The placeholder shows a resource string instead of its own label.
			if (value == owner.m_NullCluster)
				setText (Resource.getString ("MOVE_HOST_NULL_CLUSTER"));
			else
				setText (((ClusterInfo)value).getClusterLabel());
			return this;
		}
	}
}
