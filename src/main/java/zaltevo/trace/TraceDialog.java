/*
 * Modal Swing dialog that edits the settings returned by Trace.getCurrentSettings() and, on OK,
 * passes them to Trace.setTraceConfiguration. The constructor builds three panels: global on/off
 * with memory labels and a sorted component list in the north, output choice in the center, and
 * OK/Cancel in the south. Listeners write the On/Off choice and Enter in the file field into the
 * shared settings at once. OK copies the list selection and file choice in, then validates. Every
 * close path dispatches WINDOW_CLOSING, which SymWindow turns into hide and dispose. A background
 * thread refreshes the memory labels every two seconds until dispose interrupts it.
 */
package zaltevo.trace;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.text.NumberFormat;

import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JRootPane;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.border.EtchedBorder;
import javax.swing.border.TitledBorder;

public class TraceDialog extends JDialog {
    Trace m_Trace = Trace.getTrace();
    /**
     * Edited in place by the listeners and by setConfiguration rather than copied.
     */
    TraceConfiguration m_TraceConfig = null;

    JRadioButton m_RadioButtonOn = null;
    JRadioButton m_RadioButtonOff = null;
    JRadioButton m_RadioButtonConsole = null;
    JRadioButton m_RadioButtonFile = null;
    JScrollPane m_ScrollPane = null;
    JList m_ComponentList = null;
    JTextField m_TextFieldFileName = null;
    JButton m_ButtonBrowse = null;
    JButton m_ButtonOK = null;
    JButton m_ButtonCancel = null;
    /**
     * Display order of the list: row i shows m_SortedComponents[i], and its getComponentID()
     * indexes the component flag array.
     */
    TraceComponent[] m_SortedComponents = null;

    /**
     * Lets addNotify apply the inset adjustment only on its first call.
     */
    boolean m_ComponentsAdjusted = false;

    SymItem m_SymItem;
    SymAction m_SymAction;

    JLabel	m_FreeVMMemory = new JLabel();
    JLabel	m_TotalSystemMemoryUsed = new JLabel();
      
    /**
     * Created with the dialog but started only at the end of the constructor, once the labels have
     * text.
     */
    UpdateLabels m_UpdateThread = new UpdateLabels(this);

  /**
   * Tells sources apart by identity. Cancel closes, OK runs setConfiguration, which closes on
   * success, Enter in the file field stores its text, and Browse fills the field from a file
   * chooser.
   */
  class SymAction implements ActionListener {
    public void actionPerformed(ActionEvent event) {
      JFileChooser chooseFileDialog = null;

      Object object = event.getSource();
      if (object == m_ButtonCancel)
 	  dispatchEvent(new WindowEvent(TraceDialog.this, WindowEvent.WINDOW_CLOSING));
     else if (object == m_TextFieldFileName) {
	  // setConfiguration reads the field again when File is selected, so this early store matters
	  // mainly when OK is never pressed.
	  m_TraceConfig.setTraceFile(m_TextFieldFileName.getText());
	  m_ButtonOK.requestFocus();
      } else if (object == m_ButtonBrowse) {
	  chooseFileDialog = new JFileChooser();
	  int option = chooseFileDialog.showDialog(TraceDialog.this, "OK");
	
	  // If the chooser is cancelled or closed, the field keeps its old text.
	  if (option == JFileChooser.APPROVE_OPTION) {
	      String filename = chooseFileDialog.getSelectedFile().getAbsolutePath();
	      m_TextFieldFileName.setText(filename);
	      m_ButtonOK.requestFocus();
	  }
      } else if (object == m_ButtonOK)
 	  setConfiguration();
    }
  }

    /**
     * Order matters: the listener objects must exist before the build methods attach them, the
     * settings must be loaded before the panels read them, and setTracingEnabled needs every
     * control already built.
     */
    public TraceDialog(Window parent) {
	SymWindow aSymWindow = new SymWindow(this);

	m_SymItem = new SymItem();
	m_SymAction = new SymAction();

	// Modal by default; the three-argument constructor may change this afterwards.
	super.setModal(true);
	addWindowListener(aSymWindow);
	getRootPane().registerKeyboardAction(new EscapeListener(), 
					     KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false), 
					     JComponent.WHEN_IN_FOCUSED_WINDOW);

	m_TraceConfig = m_Trace.getCurrentSettings();

	getContentPane().setLayout(new BorderLayout());
	setVisible(false);
	setResizable(true);
	setTitle("Trace Facility");

	buildUpperPanel();
	buildOutputPanel();
	buildButtonPanel();

	// Sizes the window to the content's preferred size; addNotify later adds the frame insets.
	setSize(getContentPane().getPreferredSize());

	// Sets the component and output controls enabled or disabled to match the loaded global flag.
	setTracingEnabled(m_TraceConfig.getGlobalTracing());

        m_UpdateThread.start();
    }

    public TraceDialog(Window parent, String title, boolean modal) {
	this(parent);
	setModal(modal);
	setTitle(title);
    }

    /**
     * Reads the size before the native peer exists, then grows it by the insets and shifts each
     * content child by the left and top inset. For example, 400x300 with insets left 8, right 8,
     * top 30, bottom 8 becomes 416x338.
     */
    public void addNotify() {
	Dimension d = getSize();
	super.addNotify();

	if (m_ComponentsAdjusted)    return;

	setSize(getInsets().left + getInsets().right  + d.width, getInsets().top  + getInsets().bottom + d.height);

	Component components[] = getContentPane().getComponents();
	for (int i = 0; i < components.length; i++) {
	    Point point = components[i].getLocation();
	    point.translate(getInsets().left, getInsets().top);
	    components[i].setLocation(point);
	}

	m_ComponentsAdjusted = true;
    }

  private void buildButtonPanel() {
    JPanel panelButtons = new JPanel(new FlowLayout(FlowLayout.CENTER, 20, 12));
    getContentPane().add("South", panelButtons);

    m_ButtonOK = new javax.swing.JButton();
    m_ButtonOK.setText("OK");
    m_ButtonOK.addActionListener(m_SymAction);
    panelButtons.add(m_ButtonOK);

    m_ButtonCancel = new javax.swing.JButton();
    m_ButtonCancel.setText("Cancel");
    m_ButtonCancel.addActionListener(m_SymAction);
    panelButtons.add(m_ButtonCancel);
  }

  private void buildOutputPanel() {
    boolean toFile;
    String filename = "";

    JPanel middlePanel = new JPanel(new FlowLayout(FlowLayout.LEFT, 12, 0));
    getContentPane().add("Center", middlePanel);

    GridBagLayout outputGridBagLayout = new GridBagLayout();
    JPanel outputPanel = new JPanel(outputGridBagLayout);
    outputPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), "Output"));
    middlePanel.add(outputPanel);

    // An empty name means console output. Any other value selects File, including null, since
    // "".equals(null) is false.
    filename = m_TraceConfig.getTraceFile();
    if ("".equals(filename))
	toFile = false;
    else
	toFile = true;

    // Only the File button gets an item listener. Choosing Console deselects File through the
    // group, which fires File's DESELECTED event and disables the field and Browse.
    m_RadioButtonConsole = new JRadioButton("Console", !toFile);
    outputPanel.add(m_RadioButtonConsole);
    GridBagConstraints gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 0;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.insets = new Insets(0, 0, 0, 0);
    outputGridBagLayout.setConstraints(m_RadioButtonConsole, gbc);

    m_RadioButtonFile = new JRadioButton("File", toFile);
    m_RadioButtonFile.addItemListener(m_SymItem);
    outputPanel.add(m_RadioButtonFile);
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 1;
    gbc.gridwidth = 1;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.NONE;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.insets = new Insets(0, 0, 0, 0);
    outputGridBagLayout.setConstraints(m_RadioButtonFile, gbc);

    ButtonGroup outputGroup = new ButtonGroup();
    outputGroup.add(m_RadioButtonConsole);
    outputGroup.add(m_RadioButtonFile);

    m_TextFieldFileName = new JTextField();
    m_TextFieldFileName.setEnabled(toFile);
    m_TextFieldFileName.setText(filename);
    m_TextFieldFileName.addActionListener(m_SymAction);
    m_TextFieldFileName.setPreferredSize(new Dimension(408, 24));
    outputPanel.add(m_TextFieldFileName);
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 2;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    // The only positive horizontal weight in this panel, so the field takes any extra width.
    gbc.weightx = 100.0;
    gbc.weighty = 0.0;
    gbc.insets = new Insets(0, 12, 0, 12);
    outputGridBagLayout.setConstraints(m_TextFieldFileName, gbc);

    JPanel panelBrowseButton = new JPanel(new FlowLayout(FlowLayout.RIGHT, 20, 20));
    outputPanel.add(panelBrowseButton);
    gbc = new GridBagConstraints();
    gbc.gridx = 0;
    gbc.gridy = 3;
    gbc.gridwidth = GridBagConstraints.REMAINDER;
    gbc.gridheight = 1;
    gbc.anchor = GridBagConstraints.WEST;
    gbc.fill = GridBagConstraints.HORIZONTAL;
    gbc.weightx = 0.0;
    gbc.weighty = 0.0;
    gbc.insets = new Insets(0, 0, 0, 0);
    outputGridBagLayout.setConstraints(panelBrowseButton, gbc);

    m_ButtonBrowse = new javax.swing.JButton();
    m_ButtonBrowse.setText("Browse");
    m_ButtonBrowse.setEnabled(toFile);
    m_ButtonBrowse.addActionListener(m_SymAction);
    panelBrowseButton.add(m_ButtonBrowse);
  }

    /**
     * Builds the Tracing on/off box, two memory labels under it, and the component list beside
     * them spanning those three rows. The list's selection is preset from the component flags.
     */
    private void buildUpperPanel() {
	int	   i, j;
	int        selectedIndices[] = null;
	int	   selectedCount = 0;
	boolean[]  componentTracing = null;

	GridBagLayout upperGridBagLayout = new GridBagLayout();
	JPanel upperPanel = new JPanel(upperGridBagLayout);
	getContentPane().add("North", upperPanel);

	JPanel globalTracingPanel = new JPanel(new GridLayout(2, 1));
	globalTracingPanel.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), "Tracing"));
	globalTracingPanel.setPreferredSize(new Dimension(144, 84));
	upperPanel.add(globalTracingPanel);
	GridBagConstraints gbc = new GridBagConstraints();
	gbc.gridx = 0;
	gbc.gridy = 0;
	gbc.gridwidth = 1;
	gbc.gridheight = 1;
	gbc.anchor = GridBagConstraints.NORTHWEST;
	gbc.fill = GridBagConstraints.NONE;
	gbc.weightx = 0.0;
	gbc.weighty = 0.0;
	gbc.insets = new Insets(12, 12, 5, 12);
	upperGridBagLayout.setConstraints(globalTracingPanel, gbc);

	// Only On is listened to; selecting Off deselects On through the group and fires On's
	// DESELECTED event.
	m_RadioButtonOn = new JRadioButton("On", m_TraceConfig.getGlobalTracing());
	m_RadioButtonOn.setBounds(8, 24, 48, 24);
	m_RadioButtonOn.addItemListener(m_SymItem);
	globalTracingPanel.add(m_RadioButtonOn);

	m_RadioButtonOff = new JRadioButton("Off", !m_TraceConfig.getGlobalTracing());
	m_RadioButtonOff.setBounds(8, 48, 48, 24);
	globalTracingPanel.add(m_RadioButtonOff);

	ButtonGroup globalTracingGroup = new ButtonGroup();
	globalTracingGroup.add(m_RadioButtonOn);
	globalTracingGroup.add(m_RadioButtonOff);

	//--- Put memory usage labels below the tracing panel...
        setMemoryLabelContents();
	// Reuses the tracing panel's constraints with gridy RELATIVE, so each label takes the next row
	// in column 0. setMemoryLabelContents has already filled them.
	gbc.gridy = GridBagConstraints.RELATIVE;
	gbc.gridheight = 1;
	gbc.insets = new Insets(10, 12, 5, 9);
	gbc.anchor = GridBagConstraints.NORTHWEST;
	gbc.fill = GridBagConstraints.HORIZONTAL;
	upperPanel.add(m_FreeVMMemory, gbc);
	gbc.insets = new Insets(1, 12, 5, 9);
	upperPanel.add(m_TotalSystemMemoryUsed, gbc);

	m_SortedComponents = sortComponents(TraceConstants.TRACE_COMPONENTS);

	m_ComponentList = new JList(m_SortedComponents);
	m_ComponentList.setFont(new Font("Dialog", Font.PLAIN, 12));
	m_ScrollPane = new JScrollPane(m_ComponentList);
	m_ScrollPane.setPreferredSize(new Dimension(268, 268));
	m_ScrollPane.setBorder(new TitledBorder(new EtchedBorder(EtchedBorder.LOWERED), "Components"));
	m_ScrollPane.setViewportBorder(new EtchedBorder(EtchedBorder.LOWERED));
	upperPanel.add(m_ScrollPane);
	gbc = new GridBagConstraints();
	gbc.anchor = GridBagConstraints.NORTHWEST;
	gbc.gridx = 1;
	gbc.gridy = 0;
	gbc.gridwidth = GridBagConstraints.REMAINDER;
	// Spans the three rows of column 0: the tracing box and both memory labels.
	gbc.gridheight = 3;
	gbc.fill = GridBagConstraints.BOTH;
	gbc.weightx = 1.0;
	gbc.weighty = 0.0;
	gbc.insets = new Insets(12, 0, 5, 12);
	upperGridBagLayout.setConstraints(m_ScrollPane, gbc);

	// The first pass counts set flags so the index array has the exact size. The second maps each
	// sorted row to its component ID. Every listed ID must be a valid index into the flag array.
	componentTracing = m_TraceConfig.getComponentTracing();
	for (i = 0; i < componentTracing.length; i++) {
	    if (componentTracing[i])     selectedCount++;
	}

	selectedIndices = new int[selectedCount];

	j = 0;
	for (i = 0; i < m_SortedComponents.length; i++) {
	    if (componentTracing[m_SortedComponents[i].getComponentID()]) {
		selectedIndices[j++] = i;
	    }
	}

	m_ComponentList.setSelectedIndices(selectedIndices);
    }

  class SymItem implements ItemListener {
    public void itemStateChanged(ItemEvent event) {
      Object object = event.getItemSelectable();
      boolean state;

      // Anything other than SELECTED, that is DESELECTED, counts as false.
      if (event.getStateChange() == ItemEvent.SELECTED)    state = true;
      else    state = false;

      if (object == m_RadioButtonOn) {
	  m_TraceConfig.setGlobalTracing(state);
	  setTracingEnabled(state);
      } else if (object == m_RadioButtonFile) {
	  m_ButtonBrowse.setEnabled(state);
	  m_TextFieldFileName.setEnabled(state);
      }
    }
  }

  /**
   * Removes the Escape binding and interrupts the updater so its sleep ends and it stops posting
   * label updates.
   */
  public void dispose() {
      JRootPane rootPane = getRootPane();

      if (rootPane != null)
	  rootPane.unregisterKeyboardAction(KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, false));
      m_UpdateThread.interrupt();
      m_UpdateThread = null;
      super.dispose();
  }

    /**
     * The list selection is written into the flags before validation, so the flags stay changed
     * even when an error message returns early without closing.
     */
    void setConfiguration() {
	int i;
	String filename;
	boolean value;
	boolean compSet = false;

	for (i = 0; i < m_SortedComponents.length; i++) {
	    value = m_ComponentList.isSelectedIndex(i);
	    m_TraceConfig.setComponentTracing(m_SortedComponents[i].getComponentID(), value);
	    if (value)    compSet = true;
	}

	// Checks and the file choice apply only while global tracing is on; with it off, the stored
	// file name is passed on unchanged.
	if (m_TraceConfig.getGlobalTracing()) { 
	    if (compSet == false) {
		new TraceMessageBox(this, "Error", "At least one component must have tracing selected.").setVisible(true);
		return;
	    }

	    if (m_RadioButtonFile.isSelected()) {
		filename = m_TextFieldFileName.getText();
		if (filename.equals("")) {
		    new TraceMessageBox(this, "Error", "Filename is not specified.").setVisible(true);
		    return;
		}
	    } else
		filename = "";

	    m_TraceConfig.setTraceFile(filename);
	}

	// An I/O failure is shown in a message box, and the dialog still closes afterwards.
	try {
	    m_Trace.setTraceConfiguration(m_TraceConfig);
	} catch (IOException e) {
	    new TraceMessageBox(this, "Error", "I/O Error occurred: " + e.toString()).setVisible(true);
	}

	dispatchEvent(new WindowEvent(this, WindowEvent.WINDOW_CLOSING));
    }

    /**
     * Called once during construction and then every two seconds on the event thread via
     * UpdateLabels. NumberFormat uses the default locale, e.g. 1048576 shows as "1,048,576" in
     * English locales.
     */
    final void setMemoryLabelContents() {
	Runtime   runTime = Runtime.getRuntime();
	
	m_FreeVMMemory.setText("VM free memory: " + NumberFormat.getInstance().format(runTime.freeMemory()));
	m_TotalSystemMemoryUsed.setText("Total VM memory allocated from OS: "
                              + NumberFormat.getInstance().format(runTime.totalMemory()));
    }

  /**
   * The file field and Browse are enabled only when tracing is on and File is selected. The group
   * ensures Console or File holds the selection.
   */
  void setTracingEnabled(boolean value) {
	m_ScrollPane.setEnabled(value);
	m_ComponentList.setEnabled(value);
	m_RadioButtonConsole.setEnabled(value);
	m_RadioButtonFile.setEnabled(value);

	if (value && m_RadioButtonFile.isSelected()) {
	    m_TextFieldFileName.setEnabled(true);
	    m_ButtonBrowse.setEnabled(true);
        } else {
	    m_TextFieldFileName.setEnabled(false);
	    m_ButtonBrowse.setEnabled(false);
        }
  }

  /**
   * Static so it holds an explicit dialog reference. Cancel, Escape, OK and the window's close box
   * all end here through WINDOW_CLOSING.
   */
  static class SymWindow extends WindowAdapter {
	private final TraceDialog dialog;
	
	SymWindow(TraceDialog dialog) {
	    this.dialog = dialog;
	}

	public void windowClosing(WindowEvent event) {
	    Object object = event.getSource();
	    // Ignores closing events whose source is another window.
	    if (object == dialog) {
		dialog.setVisible(false);
		dialog.dispose();
	    }
	}
    }

    /**
     * Bound to Escape in the constructor and unbound in dispose; closes the dialog the same way
     * Cancel does.
     */
    class EscapeListener implements ActionListener {
	public void actionPerformed(ActionEvent event) {
	    dispatchEvent(new WindowEvent(TraceDialog.this, WindowEvent.WINDOW_CLOSING));
	}
    }

    /**
     * Bubble sort by compareTo on a copy of the array, so the input order is left as it is. It
     * makes length minus 1 full passes and swaps only when compareTo is greater than 0, so equal
     * items keep their order. Example: C,A,B becomes A,C,B and then A,B,C in the first pass.
     */
    TraceComponent[] sortComponents(TraceComponent traceComponent[]) {
	TraceComponent sortedComponents[];
	TraceComponent tempComponent = null;
        int		i, j;

	sortedComponents = (TraceComponent[]) traceComponent.clone();
	for (i = 1; i < sortedComponents.length; i++) {
	    for (j = 0; j < sortedComponents.length - 1; j++) {
		if (sortedComponents[j].compareTo(sortedComponents[j + 1]) > 0) {
		    tempComponent = sortedComponents[j];
		    sortedComponents[j] = sortedComponents[j + 1];
		    sortedComponents[j + 1] = tempComponent;
		}
	    }
	}

	return sortedComponents;
    }

    /**
     * Static thread holding an explicit dialog reference. Its only exit is an interrupt, which
     * dispose sends.
     */
    static class  UpdateLabels  extends Thread {
	  final TraceDialog  dialog;

	  UpdateLabels(TraceDialog dialog) {
	      this.dialog = dialog;
	  }
	  
	  public void run() {
	      while (true) {
		  try {
		      // An interrupt that arrives between sleeps leaves the flag set, so the next sleep
		      // throws at once and the loop still ends.
		      sleep(2000);
		  } catch (InterruptedException iex) {
		      return;
		  }

		  // Swing components must be updated on the event dispatch thread, so the refresh is
		  // posted there rather than run here.
		  SwingUtilities.invokeLater(new Runnable() {
			public void run() {
			    dialog.setMemoryLabelContents();
			} } );
	      }
	  }
    }

}
