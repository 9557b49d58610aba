/*
 * Shows a drive's properties in a modal dialog, one label per line, inside a scroll pane, with
 * Close and Help buttons along the bottom. The constructor builds the button bar and the scrolling
 * label area, fills the labels from Profile.getDriveProperties, and then sizes the window to fit
 * them. Close sends a WINDOW_CLOSING event to the dialog instead of disposing it directly.
 */
package zaltevo.v0830api00.sam.configuration;

import zaltevo.v0830api00.sam.ParentModalDialog;
import zaltevo.v0830api00.sam.Profile;
import zaltevo.v0830api00.sam.jal.DriveInfo;
import zaltevo.v0830api00.sam.util.WorkaroundJLabel;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class DriveProperties extends ParentModalDialog
{
	JPanel 				m_LabelsPanel, m_ButtonsPanel;
	JButton				m_CloseButton, m_HelpButton;
	JPanel m_GridBagPanel;

	public DriveProperties(Window parent, DriveInfo drive, HelpBroker helpBroker)
	{
		super(parent);

		getContentPane().setLayout(new BorderLayout());
		// The dialog stays hidden until the caller shows it; 360x320 is only a starting size,
		// which is compared with the preferred size after the labels are added.
		setVisible(false);
		setSize(360, 320);
		setResizable(false);

		m_ButtonsPanel = new JPanel();
		m_ButtonsPanel.setLayout(new FlowLayout(FlowLayout.CENTER, 20, 12));
        getContentPane().add("South", m_ButtonsPanel);

		// The help key works only when a broker is supplied, but the help ID string below is set
		// on the Help button either way.
		if (helpBroker != null)
			helpBroker.enableHelpKey(getRootPane(),"drive_properties", null);

		m_CloseButton = new JButton();
		m_CloseButton.setText(Resource.getString("CLOSE"));
		m_CloseButton.setMnemonic(Resource.getChar("CLOSE_MNEMONIC"));
		m_ButtonsPanel.add(m_CloseButton);

		m_HelpButton = new JButton();
		m_HelpButton.setText(Resource.getString("HELP"));
		m_HelpButton.setMnemonic(Resource.getChar("HELP_MNEMONIC"));
		m_ButtonsPanel.add(m_HelpButton);

		if (helpBroker != null)
			helpBroker.enableHelpOnButton(m_HelpButton, "drive_properties", null);

		CSH.setHelpIDString(m_HelpButton, "drive_properties");

		m_CloseButton.addActionListener(new ButtonListener());

		m_GridBagPanel = new JPanel();
		m_GridBagPanel.setLayout(new GridBagLayout());
		getContentPane().add("Center", m_GridBagPanel);

		m_LabelsPanel = new JPanel();
		// The 1x1 grid is a placeholder; addDriveProfileData resets the row count to the number of
		// entries so the labels stack in a single column.
		m_LabelsPanel.setLayout(new GridLayout(1,1));
		m_GridBagPanel.add(m_LabelsPanel);

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = GridBagConstraints.RELATIVE;
		gbc.gridwidth = GridBagConstraints.REMAINDER;
		gbc.fill = GridBagConstraints.BOTH;
		gbc.weightx = 1; gbc.weighty = 1;
		gbc.insets = new Insets(20, 20, 5, 20);

        JScrollPane sp = new JScrollPane();

		m_GridBagPanel.add(sp, gbc);
		sp.getViewport().add(m_LabelsPanel);

		setTitle(Resource.getString("DRIVE_PROPERTIES_TITLE"));
		// The labels must be added before the sizing below, or the preferred size would not
		// include them.
		addDriveProfileData(drive);

		// The width stays at 360 unless the content needs more, and the height is always the
		// preferred height plus 50; a preferred size of 300x200 gives 360x250.
		if (getPreferredSize().width < getSize().width)
			setSize(getSize().width, getPreferredSize().height + 50);
		else
			setSize(getPreferredSize().width, getPreferredSize().height + 50);

		super.setInitialFocusTo(m_CloseButton);
	}

	private void addDriveProfileData(DriveInfo driveInfo)
	{
		int numberOfRows = 0;
		WorkaroundJLabel label = null;

		Vector driveData = Profile.getDriveProperties(driveInfo);

		// Draw labels
		String indentationString = "   ";

		for (int i = 0; i < driveData.size(); i++)
		{
			// Three spaces on each side pad the text away from the panel edges.
			label = new WorkaroundJLabel(indentationString + driveData.elementAt(i).toString() + indentationString);
			m_LabelsPanel.add(label);
			numberOfRows++;
		}

		((GridLayout)m_LabelsPanel.getLayout()).setRows(numberOfRows);
	}

	class ButtonListener implements ActionListener
	{
		public void actionPerformed (ActionEvent e)
		{
			Object source = e.getSource();

			//
			// Close Button click.
			//
			if (source == m_CloseButton)
			{
				// A synthetic closing event lets the dialog's window listeners handle Close the
				// same way as the title-bar close box.
				WindowEvent we = new WindowEvent(DriveProperties.this, WindowEvent.WINDOW_CLOSING);
				DriveProperties.this.dispatchEvent(we);
			}
		}
	}
}
