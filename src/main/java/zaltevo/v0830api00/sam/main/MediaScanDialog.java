/*
 * Builds a modal dialog where the user turns periodic media scanning on or off and picks its
 * period in days, then writes a changed value to the storage array on a background task. The
 * constructor reads the current period and the allowed range from the facade, and a period of zero
 * means scanning is off. On OK the chosen value is compared with the starting one: if it is equal
 * the dialog just closes, otherwise a busy window appears and MediaScanDialogScanTask starts. The
 * dialog is passed to the task as its completion target. done closes both windows, while
 * handleException closes only the busy window and shows an error.
 */
package zaltevo.v0830api00.sam.main;

import zaltevo.v0830api00.sam.BusyWindow;
import zaltevo.v0830api00.sam.MessageBox;
import zaltevo.v0830api00.sam.ParentModalDialog;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.SpinBox;
import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.util.BackgroundTaskComplete;
import zaltevo.v0830api00.sam.util.WorkaroundJLabel;
import zaltevo.v0830api00.symbol.FeatureParams;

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
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;

public class MediaScanDialog extends ParentModalDialog 
    implements ActionListener, BackgroundTaskComplete {

    /**
     * Period preselected in the spin box when the array reports scanning off, so checking the box
     * starts from a usable value.
     */
    private final int SUGGESTED_RATE = 15;
    /**
     * Period value meaning scanning is off: getCurrentValue returns it when the box is cleared,
     * and an array period equal to it starts the dialog unchecked.
     */
    private final int SCAN_DISABLED = 0;

    private JButton m_OkButton = new JButton();
    private JButton m_CancelButton = new JButton();
    private JButton m_HelpButton = new JButton();
    private JCheckBox m_EnableCheckBox = new JCheckBox();
    private SpinBox m_DaysSpinBox = new SpinBox();
    /**
     * Period the array reported when the dialog opened; the OK handler compares the current value
     * against it to skip a write that changes nothing.
     */
    private int m_InitialPosition = SCAN_DISABLED;
    
    /**
     * Stays null until OK starts a write, which closeBusyWindow checks before closing it.
     */
    private BusyWindow m_BusyWindow = null;

    /**
     * Package-visible so MediaScanDialogScanTask can call setSAMediaScanPeriod on it.
     */
    StorageArrayFacade m_Array;

    public MediaScanDialog(Window parent, 
			   StorageArrayFacade facade, 
			   HelpBroker helpBroker) {
	super(parent);

	final int leftIndent = 12;
	final int rightIndent = leftIndent;
	final int dialogMinimumWidth = 330;

	Object[] twoArgument = new Object[ 2 ];

	// define the main pane
	JPanel centerPanel = new JPanel( new GridBagLayout() );
	JPanel buttonsPanel = new JPanel( new FlowLayout( FlowLayout.CENTER, 
							  leftIndent, 
							  rightIndent ) );

	JLabel spinBoxLabel = new WorkaroundJLabel();
	getContentPane().setLayout( new BorderLayout() );
	setVisible( false );
	setResizable( false );
	setSize(200, 200);

	// save the array, we'll use it later
	m_Array = facade;

	// now fill in the main panel
	JTextArea staticTextArea = new JTextArea() {	
		// The empty override drops any key listener added to the text area.
		public synchronized void addKeyListener(java.awt.event.KeyListener l) {
		}

		// arrow down moves the focus on to the check box

		protected boolean processKeyBinding( KeyStroke ks, KeyEvent e, 
						     int condition, boolean pressed) {

		    // Down arrow moves focus to the check box and consumes the key; every other key goes
		    // through the normal bindings.
		    if (ks.equals(ManagerUtils.getArrowDownKeyStroke())) {
			m_EnableCheckBox.requestFocus();
			return true;
		    }
		    return super.processKeyBinding(ks, e, condition, pressed);
		}

	    };

	final int LABEL_TOP = 10;

	// The text area fills the whole first row and takes extra space in both directions.
	GridBagConstraints gbc = new GridBagConstraints();
	gbc.gridx = GridBagConstraints.RELATIVE;
	gbc.weightx = 1.0;
	gbc.weighty = 1.0;
	gbc.fill = GridBagConstraints.BOTH;
	gbc.anchor = GridBagConstraints.WEST;
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	gbc.insets = new Insets(LABEL_TOP, leftIndent, LABEL_TOP, rightIndent);
	
	((GridBagLayout) centerPanel.getLayout()).setConstraints(staticTextArea, gbc);
        centerPanel.add(staticTextArea);
	
	// Without a help broker the help key is simply not bound.
	if (helpBroker != null) {
	    helpBroker.enableHelpKey(getRootPane(), "media_scan_rate", null);
	}

	// the text area acts as a wrapping static label
	staticTextArea.setText(Resource.getString("MEDIA_SCAN_STATIC_TEXT"));
	staticTextArea.setLineWrap(true);
	staticTextArea.setWrapStyleWord(true);
	staticTextArea.setEditable(false);
	staticTextArea.setBackground(centerPanel.getBackground());
	staticTextArea.setFont(spinBoxLabel.getFont());
	// make it show up more legibly
	staticTextArea.setDisabledTextColor(new Color(0x0));
	staticTextArea.setEnabled(false);

	m_EnableCheckBox.setText(Resource.getString("MEDIA_SCAN_CHECK_BOX_LABEL"));
	m_EnableCheckBox.setMnemonic(Resource.getChar("MEDIA_SCAN_CHECK_BOX_MNEMONIC"));
	m_EnableCheckBox.addActionListener(this);

	gbc = new GridBagConstraints();
	gbc.gridx = 0;
	gbc.gridy = GridBagConstraints.RELATIVE;
	
	gbc.fill = GridBagConstraints.NONE;
	gbc.anchor = GridBagConstraints.WEST;
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	gbc.insets = new Insets(0, leftIndent, LABEL_TOP, 10);
	
	((GridBagLayout) centerPanel.getLayout()).setConstraints(m_EnableCheckBox, gbc);
        centerPanel.add(m_EnableCheckBox);
	
	gbc = new GridBagConstraints();
	gbc.gridx = 0;
	gbc.gridy = GridBagConstraints.RELATIVE;
	
	gbc.fill = GridBagConstraints.NONE;
	gbc.anchor = GridBagConstraints.WEST;
	// RELATIVE makes the spin box next-to-last in its row, so the label added later with REMAINDER
	// sits to its right.
	gbc.gridwidth = GridBagConstraints.RELATIVE;
	gbc.insets = new Insets(0, leftIndent, LABEL_TOP, 10);
	
	((GridBagLayout) centerPanel.getLayout()).setConstraints(m_DaysSpinBox, gbc);
        centerPanel.add(m_DaysSpinBox);
	
	FeatureParams featureParameters = 
	    facade.getStorageArrayInfo().getFeatureParameters();
	// The array's feature parameters bound the spin box, and the same two values are shown in the
	// label text below.
	m_DaysSpinBox.setMaximum(featureParameters.getMaxMediaScanPeriod());
	m_DaysSpinBox.setMinimum(featureParameters.getMinMediaScanPeriod());
	// initialize the position
	m_InitialPosition = facade.getStorageArrayInfo().getMediaScanPeriod();
	// With scanning off, the spin box shows SUGGESTED_RATE but is disabled and unchecked, so
	// getCurrentValue still gives 0 until the user checks the box.
	if (m_InitialPosition == SCAN_DISABLED ) {
	    m_DaysSpinBox.setPosition(SUGGESTED_RATE);
	    // start out disabled
	    m_DaysSpinBox.setEnabled(false);
	    m_EnableCheckBox.setSelected(false);
	} else {
	    m_DaysSpinBox.setPosition(m_InitialPosition);
	    // start out enabled
	    m_DaysSpinBox.setEnabled(true);
	    m_EnableCheckBox.setSelected(true);
	}

	m_DaysSpinBox.setIncrement(1);
	
	gbc = new GridBagConstraints();
	gbc.gridx = GridBagConstraints.RELATIVE;
	gbc.weightx = 1.0;
	gbc.fill = GridBagConstraints.HORIZONTAL;
	gbc.anchor = GridBagConstraints.WEST;
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	gbc.insets = new Insets(0, 0, LABEL_TOP, rightIndent);
	((GridBagLayout) centerPanel.getLayout()).setConstraints(spinBoxLabel, gbc);
        centerPanel.add(spinBoxLabel);
	
	// the label shows the allowed range of days
	twoArgument[0] = Integer.toString(featureParameters.getMinMediaScanPeriod());
	twoArgument[1] = Integer.toString(featureParameters.getMaxMediaScanPeriod());
	// The resource pattern's first two arguments receive the minimum and maximum as strings.
	spinBoxLabel.setText(MessageFormat.format(Resource.getString("MEDIA_SCAN_SPINBOX_LABEL"), 
						  twoArgument));

	getContentPane().add("Center", centerPanel);

	// finish off the button panel
	m_OkButton.setText(SamResource.getGlobalString("OK"));
	m_OkButton.addActionListener(this);
	buttonsPanel.add(m_OkButton);
	
	m_CancelButton.setText(SamResource.getGlobalString("CANCEL"));
	m_CancelButton.addActionListener(this);
	buttonsPanel.add(m_CancelButton);

	m_HelpButton.setText(SamResource.getGlobalString("HELP"));
	m_HelpButton.setMnemonic(SamResource.getGlobalChar("HELP_MNEMONIC"));
	buttonsPanel.add(m_HelpButton);

	if (helpBroker != null) {
	    helpBroker.enableHelpOnButton(m_HelpButton, "media_scan_rate", null);
	}
	// The help ID is set on the button even when no broker was given.
	CSH.setHelpIDString(m_HelpButton,"media_scan_rate");
	getContentPane().add("South", buttonsPanel);

	setTitle(Resource.getString("MEDIA_SCAN_TITLE"));

	// shrink the text area by the left and right indents
	int textAreaWidth = buttonsPanel.getPreferredSize().width - 
	    (leftIndent + rightIndent);

	// set the width of the text area so the wrapped text is laid out
	// against a fixed width
	staticTextArea.setSize(new Dimension(textAreaWidth, 12));

	// Tabbing past the last button returns focus to the check box.
	m_HelpButton.setNextFocusableComponent(m_EnableCheckBox);

	// Widens narrow layouts to the minimum while keeping the preferred height, e.g. a preferred
	// width of 280 becomes 330 and a width of 400 is kept.
	if (getPreferredSize().width < dialogMinimumWidth) {
	    setSize(dialogMinimumWidth, getPreferredSize().height);
	} else {
	    setSize(getPreferredSize());
	}
    }
    
    public void actionPerformed(ActionEvent event) {

	// Events arrive from Cancel, the check box and OK; the help button has no listener registered
	// here.
	if ( event.getSource() == m_CancelButton) {
	    closeDialog();
	} else if (event.getSource() == m_EnableCheckBox) {
	    // enable / disable the spinbox according to the state of the checkbox
	    if (m_EnableCheckBox.isSelected() ) {
		m_DaysSpinBox.setEnabled(true);
	    } else {
		m_DaysSpinBox.setEnabled(false);
	    }
	} else if (event.getSource() == m_OkButton ) {
	    // E.g. the array reported 0 and the box is still unchecked: getCurrentValue gives 0, so
	    // the dialog closes without calling the array.
	    if ( getCurrentValue() == m_InitialPosition ) {
		closeDialog();
	    } else {
		// put up a Busy Window
		m_BusyWindow = new BusyWindow(this);
		// The busy window is shown before the task starts, so it is already up when the task
		// reports back.
		m_BusyWindow.setVisible(true);
		m_BusyWindow.toFront();
		// get to work!
		new MediaScanDialogScanTask(this,this).start();
	    }
	}
    }

    private void closeBusyWindow () {
	if (m_BusyWindow != null ) {
	    // Closing is requested through a WINDOW_CLOSING event, so the window's own closing
	    // handling runs.
	    m_BusyWindow.dispatchEvent(new WindowEvent(m_BusyWindow,
						       WindowEvent.WINDOW_CLOSING));
	}
    }

    private void closeDialog () {
	// kill busy window
	closeBusyWindow();
	// kill dialog
	dispatchEvent(new WindowEvent( this, WindowEvent.WINDOW_CLOSING));
    }

    /**
     * Success callback: closes the busy window and then the dialog.
     */
    public void done() {
	closeDialog();
    }

    /**
     * Returns 0 whenever the box is cleared, whatever the spin box holds; otherwise returns the
     * spin box value.
     */
    final int getCurrentValue() {
	if (! m_EnableCheckBox.isSelected() ) {
	    return SCAN_DISABLED;
	} else {
	    return m_DaysSpinBox.getValue();
	}
    }

    /**
     * Error callback: only the busy window closes, so the dialog stays open for another try or
     * Cancel. A ManagementOperationFailedException has its return code mapped to an error string,
     * and other exceptions show their toString.
     */
    public void handleException(Exception e) {
	closeBusyWindow();
	if (e instanceof ManagementOperationFailedException) {
            ManagementOperationFailedException moe;
            moe = (ManagementOperationFailedException)e;

            new MessageBox( this,
                            SamResource.getGlobalString("ERROR"),
                            SamResource.getErrorString(moe.getJALReturnCode()),
                            18,
                            4,10
                            ).setVisible(true);
        } else {
            // generic display method
            new MessageBox( this,
                            SamResource.getGlobalString("ERROR"),
                            e.toString(),
                            18,
                            4,10
                            ).setVisible(true);
        }
    }

    /**
     * Each time the dialog is shown, focus starts on OK.
     */
    public void setVisible(boolean b) {
	super.setVisible(b);
	if (b) {
	    m_OkButton.requestFocus();
	}
    }
}
