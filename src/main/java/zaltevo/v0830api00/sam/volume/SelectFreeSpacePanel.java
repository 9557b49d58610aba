/*
 * A Swing panel for choosing where a new volume's capacity comes from: a free extent in an
 * existing volume group, picked from a list, or unconfigured drive capacity, which means a new
 * volume group. populateFreeExtentList shows a busy window and starts a background task that
 * fetches volume candidates; done() then filters them into the list, picks a default entry,
 * enables or selects the radio buttons and closes the busy window. The list and the radio buttons
 * update the chosen candidate and the new-group flag, and each update sends a ListSelectionEvent
 * to the registered listeners. The default, minimum-size and unconfigured-default setters only
 * take effect if they are called before done() runs.
 */
package zaltevo.v0830api00.sam.volume;

import zaltevo.v0830api00.sam.BusyWindow;
import zaltevo.v0830api00.sam.MessageBox;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.jal.DriveInfo;
import zaltevo.v0830api00.sam.jal.FreeExtentInfo;
import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.VolumeCandidateInfo;
import zaltevo.v0830api00.sam.jal.VolumeGroupInfo;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.sam.util.BackgroundTaskComplete;
import zaltevo.v0830api00.symbol.Drive;
import zaltevo.v0830api00.symbol.RAIDLevel;
import zaltevo.v0830api00.symbol.VolumeGroup;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class SelectFreeSpacePanel extends JPanel
	implements ActionListener, BackgroundTaskComplete, ListSelectionListener {

    //
    // Private data members.
    //
    private VolumeCandidateInfo	m_VolumeCandidate = null;
    /**
     * True when unconfigured capacity is chosen; set by actionPerformed and at the end of done().
     */
    private boolean		m_NewVolumeGroup = false;
    /**
     * When true, done() drops every candidate whose volume group has RAID level value 0.
     */
    private boolean		m_ExcludeRaidZero = true;
    /**
     * When true, done() selects unconfigured capacity whenever that button ends up enabled, ahead
     * of any default extent.
     */
    private boolean		m_DefaultUnconfiguredCapacity = true;
    /**
     * Stays true while done() rebuilds the list and is passed as valueIsAdjusting in every event
     * fired during that time.
     */
    private boolean		m_IsValueAdjusting = false;
    StorageArrayFacade		m_Facade = null;
    Window			m_Parent = null;
    /**
     * Created on demand by showBusyWindow(true) and set back to null when closed.
     */
    private BusyWindow		m_BusyWindow = null;
    private JRadioButton 	m_UnConfiguredRadioButton = new JRadioButton();
    private JRadioButton 	m_FreeCapacityRadioButton = new JRadioButton();
    private JList		m_FreeExtentJList = null;
    /**
     * Holds FreeCapacity entries; the renderer reads them by row index.
     */
    private DefaultListModel m_FreeExtentsForJList = new DefaultListModel();
    /**
     * Written by the background task and read by done(); it starts empty, so a done() without a
     * fetch lists nothing.
     */
    VolumeCandidateInfo[] m_FreeExtentVolumeCandidateInfos = 
	new VolumeCandidateInfo[0];
    private FreeExtentInfo  m_DefaultFreeExtent = null; 
    private VolumeGroupInfo m_DefaultVolumeGroup = null; 
    /**
     * Zero turns off the size filter, and done() then enables unconfigured capacity only if the
     * array reports free drives.
     */
    private double m_MinimumVolumeSize = 0;
    /**
     * Listeners notified by fireListSelectionEvent, in the order they were added.
     */
    private Vector	m_ListSelectionListeners = new Vector(1);

    /**
     * Constructor.
     */
    public SelectFreeSpacePanel(Window p_Parent,
	    StorageArrayFacade p_Facade,
				boolean p_ExcludeRaidZero) {
	super();
	JPanel		inJPanel_JPanel = new JPanel();
	ButtonGroup	inJRadioButtonGroup_ButtonGroup = new ButtonGroup();

	// Initialize the private data members.
	m_Parent = p_Parent;
	m_Facade = p_Facade;
	m_ExcludeRaidZero = p_ExcludeRaidZero;
	
	// Set the radio button group with two buttons - unconfigured
	// capacity and free capacity.
	inJRadioButtonGroup_ButtonGroup.add(m_FreeCapacityRadioButton);
	// The ButtonGroup keeps the two choices mutually exclusive.
	inJRadioButtonGroup_ButtonGroup.add(m_UnConfiguredRadioButton);
	
	setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
	
	// Free capacity radio button (checked by default)
	m_FreeCapacityRadioButton.setText(Resource.getString("FREE_CAPACITY_RADIO_BUTTON"));
	m_FreeCapacityRadioButton.setMnemonic(Resource.getChar("FREE_CAPACITY_RADIO_BUTTON_MNEMONIC"));
	m_FreeCapacityRadioButton.setAlignmentX(JRadioButton.LEFT_ALIGNMENT);
	add(m_FreeCapacityRadioButton);
	// This is only the starting state; done() may select the other button.
	m_FreeCapacityRadioButton.setSelected(true);
	m_FreeCapacityRadioButton.addActionListener(this);

	// Add a list box for showing the free capacity extents.
	m_FreeExtentJList = new JList(m_FreeExtentsForJList);
	m_FreeExtentJList.setCellRenderer(
		new SelectFreeCapListRenderer(this));
	m_FreeExtentJList.addListSelectionListener(this);
	m_FreeExtentJList.setSelectionMode(
		ListSelectionModel.SINGLE_SELECTION);
	// Asks for a viewport tall enough for every row, so the layout, not a fixed row count, limits
	// the list's height.
	m_FreeExtentJList.setVisibleRowCount(Short.MAX_VALUE);

	JScrollPane inJScrollPane_List_Scroll = new JScrollPane(m_FreeExtentJList);
	inJScrollPane_List_Scroll.setBorder(BorderFactory.createEtchedBorder());
	
	inJPanel_JPanel.setLayout(new BoxLayout(inJPanel_JPanel, BoxLayout.X_AXIS));
	// The 20-pixel strut indents the list under the free-capacity button.
	inJPanel_JPanel.add(Box.createHorizontalStrut(20));
	inJPanel_JPanel.add(inJScrollPane_List_Scroll);
	
	inJPanel_JPanel.setAlignmentX(JPanel.LEFT_ALIGNMENT);
	add(inJPanel_JPanel);
	
	// Unconfigured capacity radio button.
	m_UnConfiguredRadioButton.setText(Resource.getString("UNCONFIGURED_RADIO_BUTTON"));
	m_UnConfiguredRadioButton.setMnemonic(Resource.getChar("UNCONFIGURED_RADIO_BUTTON_MNEMONIC"));
	add(Box.createVerticalStrut(3));
	m_UnConfiguredRadioButton.setAlignmentX(JRadioButton.LEFT_ALIGNMENT);
	add(m_UnConfiguredRadioButton);
	m_UnConfiguredRadioButton.addActionListener(this);
    }

    /**
     * Implementation of ActionListener interface.
     */
    public void actionPerformed(ActionEvent event) {
	Object object = event.getSource();

	if (object == m_FreeCapacityRadioButton) {
	    m_FreeExtentJList.setEnabled(true);
            m_FreeExtentJList.requestFocus();
	    // Selecting row 0 makes valueChanged set the candidate to the first entry; on an empty
	    // list JList ignores the call and the candidate stays unchanged.
	    m_FreeExtentJList.setSelectedIndex(0);
            setNewVolumeGroup(false);
	} else if (object == m_UnConfiguredRadioButton) {
	    // Each of the next calls fires its own event, so listeners see several notifications;
	    // clearSelection also sets the candidate to null again through valueChanged.
	    m_FreeExtentJList.setEnabled(false);
	    setNewVolumeGroup(true);
	    setVolumeCandidate(null);
	    m_FreeExtentJList.clearSelection();
	}
    }
        
    /**
     * Public API for ListSelectionEvent.  Lets a ListSelectionListener
     * listen for selection change events from this panel.
     */
    public void addListSelectionListener(ListSelectionListener listener) {
	// A listener already present is not added twice, so it hears each event once.
	if (!m_ListSelectionListeners.contains(listener)) {
	    m_ListSelectionListeners.addElement(listener);
	}
    }
    
    /**
     * Method to be called on successful completion of background task.
     */
    public void done() {
	// Starting at 0 means only an extent with a usable size above zero can become the default.
	long highestCapacity = 0;
	float unConfiguredCapacity = 0.0f;
	FreeCapacity highestFreeCapacity = null;

	m_IsValueAdjusting = true;
	m_FreeExtentsForJList.removeAllElements();
	for (int i = 0; i < m_FreeExtentVolumeCandidateInfos.length; i++) {
	    // Keeps a candidate unless RAID 0 is excluded and its group's RAID level value is 0.
	    if (!m_ExcludeRaidZero || 
		m_FreeExtentVolumeCandidateInfos[i].getFreeExtentInfo().
			getVolumeGroupInfo().getRaidLevel().getValue() != 0) {
		// Candidates smaller than the minimum are dropped; with the minimum at 0, every candidate
		// that passed the RAID check is kept.
		if (m_FreeExtentVolumeCandidateInfos[i].getUsableSize() >=
		    m_MinimumVolumeSize) {
		    m_FreeExtentsForJList.addElement(
			new FreeCapacity(m_FreeExtentVolumeCandidateInfos[i]));
		}
	    }
	}

        //
        // Use the largest free extent of the default volume group
        // as the default free extent.
	//
        if (m_DefaultVolumeGroup != null) {
	     if (m_DefaultVolumeGroup != null &&
		 m_DefaultVolumeGroup.getContainsFreeExtents()) {

		// Among listed entries in the default group, the largest usable size wins; the strict
		// comparison keeps the first of equal sizes, so sizes 5, 8, 8 pick the first 8. If nothing
		// matches, the earlier default extent is kept.
		for (int i = 0; i < m_FreeExtentsForJList.getSize(); i++) {
		    FreeCapacity freeCapacity = null;
		    freeCapacity = (FreeCapacity) 
			m_FreeExtentsForJList.elementAt(i);
		    if (m_DefaultVolumeGroup.getSequenceNum() ==
			freeCapacity.mi_FreeExtent.getVolumeGroupInfo().getSequenceNum()) {
			if (freeCapacity.mi_VolumeCandidate.getUsableSize() >
			    highestCapacity) {
			    m_DefaultFreeExtent = freeCapacity.mi_FreeExtent;
			    highestCapacity = 
				freeCapacity.mi_VolumeCandidate.getUsableSize();
			}
		    }
		}
	    }
	}

	//
        // Enable unconfigured capacity only if enough of it is available.
	//
	if (m_MinimumVolumeSize > 0) {
	    // Adds up the usable capacity of available drives; with a minimum of 100 and available
	    // drives of 60 and 50, the total is 110, so the button is enabled.
	    DriveInfo[] inArray_DriveInfos = 
		m_Facade.getStorageArrayInfo().getDriveInfos();
	    for (int i = 0; i < inArray_DriveInfos.length; i++) {
		Drive inDrive = inArray_DriveInfos[i];
		if (inDrive.getAvailable()) {
		    unConfiguredCapacity += inDrive.getUsableCapacity();
		}
	    }
	    if (unConfiguredCapacity >= m_MinimumVolumeSize){
	        m_UnConfiguredRadioButton.setEnabled(true);
	    } else {
		m_UnConfiguredRadioButton.setEnabled(false);
	    }
	} else {
	    m_UnConfiguredRadioButton.
		setEnabled(m_Facade.getStorageArrayInfo().containsFreeDrives());
	}

	if (m_DefaultUnconfiguredCapacity &&
	    m_UnConfiguredRadioButton.isEnabled()) {
	    // Whether or not entries exist, the list is disabled and cleared here, so unconfigured
	    // capacity is the only active choice.
	    if (m_FreeExtentsForJList.getSize() > 0) {
		m_FreeCapacityRadioButton.setEnabled(true);
	    } else {
		m_FreeCapacityRadioButton.setEnabled(false);
		m_FreeExtentJList.setEnabled(false);
	    }
            m_FreeExtentJList.setEnabled(false);
	    m_FreeExtentJList.clearSelection();
	    m_UnConfiguredRadioButton.setSelected(true);
	} else if (m_FreeExtentsForJList.getSize() > 0) {
	    if (m_DefaultFreeExtent != null) {
		for (int i = 0; i < m_FreeExtentsForJList.size(); i++) {
		    FreeCapacity freeCapacity = null;
		    freeCapacity = (FreeCapacity) m_FreeExtentsForJList.elementAt(i);
		    FreeExtentInfo freeExtentInfo = freeCapacity.mi_FreeExtent;
		    // Matches the default extent by reference; if no entry matches, no row is selected
		    // here, though the list is still enabled.
		    if (m_DefaultFreeExtent.getReference().equals(
			freeExtentInfo.getReference())) {
			m_FreeCapacityRadioButton.setSelected(true);
			m_UnConfiguredRadioButton.setSelected(false);
			m_FreeExtentJList.setSelectedIndex(i);
			m_FreeExtentJList.ensureIndexIsVisible(i);
			break;
		    }
		}
	    } else {
		// With no default extent, the first entry is chosen.
		m_FreeExtentJList.setSelectedIndex(0);
		m_FreeCapacityRadioButton.setSelected(true);
		m_FreeCapacityRadioButton.setEnabled(true);
	    }
	    m_FreeExtentJList.setEnabled(true);
	} else {
	    // With no usable entries, unconfigured capacity is selected even if its button is
	    // disabled.
	    m_FreeCapacityRadioButton.setEnabled(false);
	    m_FreeExtentJList.setEnabled(false);
	    m_FreeExtentJList.clearSelection();
	    m_UnConfiguredRadioButton.setSelected(true);
	}
        // The new-group flag is true only when the unconfigured button is both enabled and
        // selected.
        setNewVolumeGroup(m_UnConfiguredRadioButton.isEnabled() &&
			  m_UnConfiguredRadioButton.isSelected());
	// The flag is cleared before this final event so listeners get one event that is not
	// adjusting, after all the state is set.
	m_IsValueAdjusting = false;
	fireListSelectionEvent();
        showBusyWindow(false);
    }
    
   /**
     * Fire a ListSelectionEvent to any listening ListSelectionListeners
     */
    private void fireListSelectionEvent() {
	// The indices are always 0; listeners must read the getters for the new state.
	ListSelectionEvent event = new ListSelectionEvent(this, 0, 0, m_IsValueAdjusting);
	for (int i = 0; i < m_ListSelectionListeners.size(); i++) {
	    ((ListSelectionListener) 
		m_ListSelectionListeners.elementAt(i)).valueChanged(event);
	}
    }
        
    /**
     * Queries the VolumeCandidate selected.
     */
    public VolumeCandidateInfo getVolumeCandidate() {
	return m_VolumeCandidate;
    }

    /**
     * This method handles all the exceptions.
     *
     * @param p_Exception The exception to handle.
     */
    public void handleException(Exception p_Exception) {
   	Object[] inArray_Values = new Object[1];
	MessageBox inMessageBox_Error = null;

	// First, close the progress window.
	showBusyWindow(false);
			
	// For management failures the return code is turned into a message; any other exception shows
	// its toString text.
	if(p_Exception instanceof ManagementOperationFailedException)
	{
	    // Now determine what caused the exception.
	    ManagementOperationFailedException mgt;
	    mgt = (ManagementOperationFailedException)p_Exception;

	    inArray_Values[0] = 
		SamResource.getErrorString(mgt.getJALReturnCode());
	}
	else
	{
	    inArray_Values[0] = p_Exception.toString();
	}

	// Get the formatted message.
        inMessageBox_Error = new MessageBox(m_Parent,
            SamResource.getGlobalString("ERROR"),
            MessageFormat.format(
                Resource.getString("CANNOT_CREATE_VOLUME_MESSAGE"),
                inArray_Values),
            18,
            4,
            10,
            true);

	// The following code will cause the whole dialog to close if
        // the error message box is closed.
        WindowListener inWindowListener_Anonymous = new WindowAdapter() {
            public void windowClosed(WindowEvent p_Event) {
		// Closing the error box sends a closing event to the parent window, which ends the whole
		// dialog.
		m_Parent.dispatchEvent(new WindowEvent(m_Parent,
                    WindowEvent.WINDOW_CLOSING));
	    }
	};
        inMessageBox_Error.addWindowListener(inWindowListener_Anonymous);

        // Now show the message box.
        inMessageBox_Error.setVisible(true);
    }

    public boolean isNewVolumeGroup() {
	return m_NewVolumeGroup;
    }
    
    /** 
     * Queries FreeExtentInfo for all the infos and populates the JList.
     */
    public void populateFreeExtentList() {
	// The busy window stays up until done() or handleException closes it.
	showBusyWindow(true);

	// Full initialization using a background thread.
	BackgroundTask BGTask_Populate = new BackgroundTask(this) {
	    public void performOp() throws ManagementOperationFailedException {
		// The task only stores the array; done() reads it after the task completes.
		m_FreeExtentVolumeCandidateInfos =
		    m_Facade.getFreeExtentVolumeCandidates(
			new RAIDLevel(-1),
			m_Facade.getStorageArrayInfo());
	    }
	};
	BGTask_Populate.start();
    }

    /**
     * Public API for ListSelectionEvent.
     */
    public void removeListSelectionListener(ListSelectionListener listener) {
	m_ListSelectionListeners.removeElement(listener);
    }

    public void setDefaultFreeExtent(FreeExtentInfo freeExtent) {
	m_DefaultFreeExtent = freeExtent;
    }

    public void setDefaultUnconfiguredCapacity(boolean defaultUnconfigured) {
	m_DefaultUnconfiguredCapacity = defaultUnconfigured;
    }

    public void setDefaultVolumeGroup(VolumeGroupInfo defaultVolumeGroup) {
	m_DefaultVolumeGroup = defaultVolumeGroup;
    }

    public void setMinimumVolumeSize(double minimumVolumeSize) {
	m_MinimumVolumeSize = minimumVolumeSize;
    }

    /**
     * Fires an event on every call, even when the value does not change.
     */
    public void setNewVolumeGroup(boolean newVolumeGroup) {
	m_NewVolumeGroup = newVolumeGroup;
	fireListSelectionEvent();
    }

    /**
     * Fires an event on every call, even when the value does not change.
     */
    public void setVolumeCandidate(VolumeCandidateInfo p_VolumeCandidate) {
	m_VolumeCandidate = p_VolumeCandidate;
	fireListSelectionEvent();
    }

    /**
     * Shows or hides the busy window.
     *
     * @param p_Show Should the busy window be shown?
     */
    private void showBusyWindow(boolean p_Show) {
	if (p_Show) {
	    if (m_BusyWindow == null) {
		m_BusyWindow = new BusyWindow(m_Parent);
	    }
	    m_BusyWindow.setVisible(true);
            m_BusyWindow.toFront();
	} else if (m_BusyWindow != null) {
	    // Sends a closing event instead of just hiding the window; dropping the reference makes
	    // the next show build a new window.
	    m_BusyWindow.dispatchEvent(
		new WindowEvent(m_BusyWindow, WindowEvent.WINDOW_CLOSING));
	    m_BusyWindow = null;
	}
    }

    /**
    * Updates the new volume selected.
    * Fires a ListSelectionEvent to any listeners.
    */
    public void valueChanged(ListSelectionEvent event) {
	// Events from the JList that are still adjusting are ignored; only the final event of a change
	// updates the candidate.
	if (!event.getValueIsAdjusting()) {
	    if ((m_FreeExtentJList.getSelectedIndex() != -1) &&
		(m_FreeExtentsForJList.getSize() !=  0)) {
		FreeCapacity freeCapacity = null;
		freeCapacity =
		    (FreeCapacity)(m_FreeExtentsForJList.elementAt(
			m_FreeExtentJList.getSelectedIndex()));
		// Storing the selected extent as the default means a later done() reselects it, unless a
		// default volume group has a matching entry.
		setVolumeCandidate(
		    (VolumeCandidateInfo) freeCapacity.mi_VolumeCandidate);
		setDefaultFreeExtent(freeCapacity.mi_FreeExtent);
	    } else {
		// With no selection, including after clearSelection, the candidate becomes null.
		setVolumeCandidate(null);
	    }
	}
    }

    /**
     * Static, so it reaches the model through the panel reference passed to its constructor.
     */
    private static class SelectFreeCapListRenderer
	    extends DefaultListCellRenderer {

	private final SelectFreeSpacePanel panel;

	private Icon mi_LabelIcon = null;
	
	SelectFreeCapListRenderer(SelectFreeSpacePanel pContainer) {
	    panel = pContainer;

	    mi_LabelIcon = Resource.getIcon(
		this.getClass(),
		"ICON_FREE_CAPACITY_LVIEW");
	}

	public Component 	getListCellRendererComponent(JList list,
						     Object value,
						     int index, 
						     boolean isSelected,
						     boolean cellHasFocus) {
	    // The super call applies the selection colors; the icon and text below then replace the
	    // label content.
	    super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);

	    setIcon(mi_LabelIcon);
	    // For an index outside the model, the text stays as the default renderer set it from the
	    // value.
	    if (index > -1) {
		if (index < panel.m_FreeExtentsForJList.size()) {
		    FreeCapacity fs = 
			(FreeCapacity)(panel.m_FreeExtentsForJList.
				       elementAt(index));
		    setText(fs.mi_DisplayString);
		}
	    }

	    return this;
	}
    }

    /**
     * Pairs a volume candidate with its free extent and a label that is formatted once, when the
     * entry is created.
     */
    private class FreeCapacity {
	
	FreeExtentInfo mi_FreeExtent;
	VolumeCandidateInfo mi_VolumeCandidate;

	String mi_DisplayString;

	/**
	 * 1024^3 is 1,073,741,824, which fits in an int.
	 */
	final static int ONE_GIGA_BYTE = 1024*1024*1024;
	Object[] mi_ThreeArguments = new Object[3];
	
	public FreeCapacity(VolumeCandidateInfo volumeCandidate) {
	    mi_FreeExtent = volumeCandidate.getFreeExtentInfo();
            mi_VolumeCandidate = volumeCandidate;
	    VolumeGroup volumeGroup = mi_FreeExtent.getVolumeGroupInfo();
	    long volumeGroupRawCapacity = mi_FreeExtent.getRawCapacity();
	    String messageFormatString = null;
	
	    // Raw capacity below one GiB uses the MB message; 500 MiB, for example, gets the MB
	    // format.
	    if (volumeGroupRawCapacity < ONE_GIGA_BYTE) {
		mi_ThreeArguments[0] =
		    CapacityConverter.convertToString(volumeGroupRawCapacity, 0);
		messageFormatString = "CREATE_VOLUME_FREE_EXTENT_MB";
	    } else {
		mi_ThreeArguments[0] = 
		    CapacityConverter.convertToGBString(volumeGroupRawCapacity);
		messageFormatString = "CREATE_VOLUME_FREE_EXTENT_GB";
	    }
	
	    // The sequence number and RAID level are passed as strings, so MessageFormat does not add
	    // digit grouping to them, for example 1000 stays 1000 rather than 1,000.
	    mi_ThreeArguments[1] = 
		Integer.toString(volumeGroup.getSequenceNum());
	    mi_ThreeArguments[2] = 
		Integer.toString(volumeGroup.getRaidLevel().getValue());
	
	    mi_DisplayString = MessageFormat.format(
		Resource.getString(messageFormatString),
		mi_ThreeArguments);
	}
    }
}
