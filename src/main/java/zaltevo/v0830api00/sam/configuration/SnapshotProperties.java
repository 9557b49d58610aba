package zaltevo.v0830api00.sam.configuration;

import zaltevo.v0830api00.sam.ParentModalDialog;
import zaltevo.v0830api00.sam.Profile;
import zaltevo.v0830api00.sam.jal.GhostVolumeInfo;
import zaltevo.v0830api00.sam.jal.SnapshotVolumeInfo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.help.HelpBroker;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JTextArea;

/**
 * The shell dialog class for Snapshot Properties.
 */
public class SnapshotProperties extends ParentModalDialog implements ActionListener
{
	private static final int DEFAULT_HEIGHT = 250;
	private static final int DEFAULT_WIDTH = 400;
	/** Larger because we display ghost volume info. */
	private static final int DEFAULT_MISSING_WIDTH = 465;

	JButton m_CloseButton;
	
	/**
	 * Construct the SnapshotProperties dialog with a snapshotVolumeInfo object.
	 */
	public SnapshotProperties(Window parent, SnapshotVolumeInfo theInfo,
	HelpBroker helpBroker)
	{
		super(parent);
		int defaultWidth = DEFAULT_WIDTH;

		getContentPane().setLayout(new BorderLayout());
		// Kept hidden and fixed in size while the contents are assembled.
		setVisible(false);
		setResizable(false);
		// set a very helpful title
		setTitle(Resource.getString("SNAPSHOT_PROPERTIES_TITLE" ));

		// this where the buttons will go
		JPanel buttonsPanel = new JPanel();
		buttonsPanel.setLayout( new FlowLayout( FlowLayout.CENTER, 20, 12 ) );
		getContentPane().add("South",buttonsPanel);

		//add some padding to the top
		getContentPane().add( "North", Box.createVerticalStrut(20) );

		//add some padding to the right and left
		getContentPane().add( "East", Box.createHorizontalStrut(20));
		getContentPane().add( "West", Box.createHorizontalStrut(20));

		//enable help
		if (helpBroker != null) {
			// The F1 help key is wired only when a broker is supplied. There is no Help button.
			helpBroker.enableHelpKey(getRootPane(), "snap_vol_properties", null);
			}

		m_CloseButton = new JButton();
		m_CloseButton.setText(Resource.getString("CLOSE"));
		m_CloseButton.setMnemonic(
			Resource.getChar("CLOSE_MNEMONIC"));
		m_CloseButton.addActionListener(this);
		buttonsPanel.add(m_CloseButton);

		JTextArea snapshotText = new JTextArea();
		snapshotText.setLineWrap(true);
		snapshotText.setWrapStyleWord(true);
		snapshotText.setEditable(false);
		snapshotText.setFont(buttonsPanel.getFont());
		snapshotText.setBackground(buttonsPanel.getBackground());
		snapshotText.setText(Profile.getSnapshotProfile(theInfo));
		// Disabled with black disabled text (Color(0)), so it reads like plain text and cannot be
		// edited or selected.
		snapshotText.setDisabledTextColor(new Color(0));
		snapshotText.setEnabled(false);
		getContentPane().add("Center", snapshotText);

		// because offline snapshots include entries to display information about
		// the volumes, the dialog is wider.
		// we check for this special case here.
		if ( (theInfo.getBaseVolumeInfo() instanceof GhostVolumeInfo) ||
		       (theInfo.getRepositoryVolumeInfo() instanceof GhostVolumeInfo ) )
		{
			// A ghost base or repository volume adds extra lines about the missing volume, so a
			// wider minimum is used.
			defaultWidth = DEFAULT_MISSING_WIDTH;
		}

		// The width is the larger of the preferred width and the minimum. For example, a preferred
		// 380 becomes 400 (465 with a ghost), and a preferred 500 stays 500.
		int width = getPreferredSize().width;
		if ( width < defaultWidth ) { width = defaultWidth; }
		// The height is always 250, whatever the content.
		setSize( width, DEFAULT_HEIGHT);
		super.setInitialFocusTo( m_CloseButton );
	}

	/**
	 * Just make the window go away upon any button press.
	 * @param event The action event.
	 */
		public void actionPerformed(ActionEvent event)
	{
		// Only the Close button is registered, so every action closes the dialog.
		dispatchEvent(new WindowEvent(this,WindowEvent.WINDOW_CLOSING));
	}
}
