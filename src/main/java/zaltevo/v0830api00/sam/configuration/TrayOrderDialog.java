/*
 * Modal dialog that lists a storage array's trays in their current position order, lets the user
 * move the selected tray one step toward either end, and on OK sends the reordered positions to
 * the storage array facade on a background task. The constructor copies the tray positions and
 * adds one list entry per position by matching tray ids against the array's TrayInfo objects. Each
 * move swaps the list model and m_TrayPositions in lockstep, so entry i keeps describing position
 * i. A selection listener enables or disables the move buttons, and done or handleException close
 * the busy window once the background update finishes.
 */
package zaltevo.v0830api00.sam.configuration;

import zaltevo.v0830api00.sam.BusyWindow;
import zaltevo.v0830api00.sam.MessageBox;
import zaltevo.v0830api00.sam.ParentModalDialog;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.TrayInfo;
import zaltevo.v0830api00.sam.util.BackgroundTask;
import zaltevo.v0830api00.sam.util.BackgroundTaskComplete;
import zaltevo.v0830api00.symbol.TrayPosition;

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
import java.awt.event.WindowEvent;
import java.text.MessageFormat;

import javax.help.CSH;
import javax.help.HelpBroker;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Dialog that lets the user change the order of the trays in a storage array.
 */
public class TrayOrderDialog extends ParentModalDialog implements ActionListener,
    BackgroundTaskComplete
{
    
    JButton              m_OkButton;
    JButton              m_CancelButton;
    JButton              m_HelpButton;
    /**
     * Created at declaration so the constructor can lay the buttons out before choosing their
     * orientation-dependent labels; the first moves the selection toward index 0, the second
     * toward the end.
     */
    JButton              m_UpButton = new JButton ();
    JButton              m_DownButton = new JButton ();
    JLabel               m_RaidLevel;
    
    StorageArrayFacade   m_StorageArrayFacade;
    DefaultListModel     m_TrayListModel = new DefaultListModel ();
    JList                m_TrayJList;
    /**
     * Set by any move, even one later undone, and never cleared; OK skips the facade call only
     * while it is still false.
     */
    boolean              m_ListChanged = false;
    /**
     * Working copy kept parallel to m_TrayListModel and passed whole to setSATrayPositions;
     * entries line up only when every position found a matching TrayInfo, since an unmatched
     * position adds no list entry.
     */
    TrayPosition []      m_TrayPositions;
    /**
     * Stays null unless OK is pressed after a change; done checks for null, while handleException
     * relies on the task having been started.
     */
    BusyWindow           m_BusyWindow = null;
    
    //--------------------------------------------------------------------------
    public TrayOrderDialog (Window parent, StorageArrayFacade storageArrayFacade,HelpBroker hb)
    {
        super (parent);
        JPanel middlePanel = new JPanel ();
        JPanel rightPanel = new JPanel ();
        
        m_StorageArrayFacade = storageArrayFacade;
        // Read once; the list is not refreshed from the array while the dialog is open.
        StorageArrayInfo arrayInfo = storageArrayFacade.getStorageArrayInfo ();
        
        getContentPane ().setLayout (new BorderLayout ());
        
        setVisible (false);
        setSize (350, 200);
        setResizable (false);
        
        // Create the middle panel that contains the tray list
        // as well as the ok, cancel and help buttons
        middlePanel.setLayout (new BorderLayout ());
        middlePanel.setBorder (new EmptyBorder (20, 20, 0, 12));
        getContentPane ().add ("Center", middlePanel);
        
	    // The help key is hooked only when a broker is given, whereas the help ID string on the
	    // Help button is set regardless.
	    if(hb!=null)
	    	hb.enableHelpKey(getRootPane(),"change_tray_order",null);
	    
        TrayPosition []trayPositions = arrayInfo.getTrayPositionList ().getTrayPosition ();
        // Copied into a new array so swapping entries during moves never reorders the array
        // obtained from the position list.
        m_TrayPositions = new TrayPosition [trayPositions.length];
        for (int i = 0; i < trayPositions.length; i++)
            m_TrayPositions [i] = trayPositions [i];
        
        TrayInfo [] trayInfos = arrayInfo.getTrayInfos ();
        // Walks positions in order and, for each, adds the first TrayInfo with the same id, so
        // list order follows position order; for example positions with ids 3,1 and infos with ids
        // 1,3 give the entries for tray 3 then tray 1.
        for (int i = 0; i < m_TrayPositions.length; i++) {
            for (int j = 0; j < trayInfos.length; j++) {
                if (m_TrayPositions [i].getTrayId () == trayInfos [j].getTrayId ()) {
                    addTray (trayInfos [j]);
                    break;
                }
            }
        }
        
        // Create the list of the trays
        m_TrayJList = new JList (m_TrayListModel);
        m_TrayJList.setSelectionMode (ListSelectionModel.SINGLE_SELECTION);
        // Keeps the move buttons' enabled state in step with the selection, including the initial
        // selection made at the end of the constructor.
        m_TrayJList.addListSelectionListener (new TrayListListener ());
        m_TrayJList.setBackground (Color.white);
        JScrollPane scrollPane = new JScrollPane (m_TrayJList);
        scrollPane.setPreferredSize (new Dimension (200, 100));
        middlePanel.add ("Center", scrollPane);
        
        rightPanel.setLayout (new GridBagLayout ());
        getContentPane ().add ("East", rightPanel);
        GridBagConstraints gridBagConstraints = new GridBagConstraints ();
        gridBagConstraints.gridx = GridBagConstraints.RELATIVE;
        gridBagConstraints.weightx = 0;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.insets = new Insets (10, 0, 10, 10);
        ((GridBagLayout)rightPanel.getLayout ()).setConstraints
            (m_UpButton, gridBagConstraints);
        rightPanel.add (m_UpButton);
        
        gridBagConstraints = new GridBagConstraints ();
        gridBagConstraints.gridx = GridBagConstraints.RELATIVE;
        gridBagConstraints.weightx = 0;
        gridBagConstraints.weighty = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.anchor = GridBagConstraints.WEST;
        gridBagConstraints.gridwidth = GridBagConstraints.REMAINDER;
        gridBagConstraints.insets = new Insets (10, 0, 50, 10);
        ((GridBagLayout)rightPanel.getLayout ()).setConstraints
            (m_DownButton, gridBagConstraints);
        rightPanel.add (m_DownButton);
        
        // Orientation value 2: trays are laid out side by side
        if (trayInfos.length > 0 && trayInfos [0].getOrientation ().getValue () == 2) {
            m_UpButton.setText (Resource.getString ("TRAY_ORDER_LEFT"));
            m_UpButton.setMnemonic (Resource.getChar ("TRAY_ORDER_LEFT_MNEMONIC"));
            m_UpButton.setIcon (Resource.getIcon (getClass (), "ICON_TRAY_ORDER_LEFT"));
            m_DownButton.setText (Resource.getString ("TRAY_ORDER_RIGHT"));
            m_DownButton.setMnemonic (Resource.getChar ("TRAY_ORDER_RIGHT_MNEMONIC"));
            m_DownButton.setIcon (Resource.getIcon (getClass (), "ICON_TRAY_ORDER_RIGHT"));
        }
        else {
            m_UpButton.setText (Resource.getString ("TRAY_ORDER_UP"));
            m_UpButton.setMnemonic (Resource.getChar ("TRAY_ORDER_UP_MNEMONIC"));
            m_UpButton.setIcon (Resource.getIcon (getClass (), "ICON_TRAY_ORDER_UP"));
            m_DownButton.setText (Resource.getString ("TRAY_ORDER_DOWN"));
            m_DownButton.setMnemonic (Resource.getChar ("TRAY_ORDER_DOWN_MNEMONIC"));
            m_DownButton.setIcon (Resource.getIcon (getClass (), "ICON_TRAY_ORDER_DOWN"));
        }
        
        // Create the buttons panel
        JPanel buttonsPanel = new JPanel ();
        buttonsPanel.setLayout (new FlowLayout (FlowLayout.CENTER, 20, 12));
        middlePanel.add ("South", buttonsPanel);
        
        // Create the OK button
        m_OkButton = new JButton ();
        m_OkButton.setText (Resource.getString ("OK"));
        buttonsPanel.add (m_OkButton);
        
        // Create the Cancel button
        m_CancelButton = new JButton ();
        m_CancelButton.setText (Resource.getString ("CANCEL"));
        buttonsPanel.add (m_CancelButton);
        
        // The help button
        m_HelpButton = new JButton ();
        m_HelpButton.setText (Resource.getString ("HELP"));
        m_HelpButton.setMnemonic (Resource.getChar ("HELP_MNEMONIC"));
        buttonsPanel.add (m_HelpButton);
	    if(hb!=null)
	    	hb.enableHelpOnButton(m_HelpButton,"change_tray_order",null);
	    CSH.setHelpIDString(m_HelpButton,"change_tray_order");
        
        // Tab order runs list, OK, and so on, while Help leads back through Down and Up to the
        // list.
        m_TrayJList.setNextFocusableComponent (m_OkButton);
        m_HelpButton.setNextFocusableComponent (m_DownButton);
        m_DownButton.setNextFocusableComponent (m_UpButton);
        m_UpButton.setNextFocusableComponent (m_TrayJList);

        // Set up the listeners
        m_OkButton.addActionListener (this);
        m_CancelButton.addActionListener (this);
        m_UpButton.addActionListener (this);
        m_DownButton.addActionListener (this);
        
        // Set the title for the window
        setTitle (Resource.getString ("TRAY_ORDER_TITLE"));
        
        // Selecting the first entry fires the listener, which disables the up button from the
        // start.
        m_TrayJList.setSelectedIndex (0);

        // Resizes to fit the finished layout, replacing the fixed size set earlier.
        setSize (getPreferredSize ());
    }
    
    
    //--------------------------------------------------------------------------
    public void actionPerformed (ActionEvent actionEvent)
    {
        Object source = actionEvent.getSource ();
        
        if (source == m_UpButton) {
            int currentIndex = m_TrayJList.getSelectedIndex ();
            // Index 0 has nothing above it and -1 means no selection, so both leave the list
            // untouched.
            if (currentIndex < 1)
                return;
            // Clearing first means the selection does not ride along with the remove and insert
            // below; it is set afresh afterwards, and the listener recomputes the buttons.
            m_TrayJList.clearSelection ();
            // Moves the entry above the selection down one slot instead of moving the selection
            // itself; with [A,B,C] and C selected at 2, B is removed and reinserted at 2, giving
            // [A,C,B] with C at 1.
            Object tempObject = m_TrayListModel.remove (currentIndex - 1);
            m_TrayListModel.insertElementAt (tempObject, currentIndex);
            // Swaps the same two positions so m_TrayPositions stays parallel to the list.
            TrayPosition position = m_TrayPositions [currentIndex - 1];
            TrayPosition position1 = m_TrayPositions [currentIndex];
            m_TrayPositions [currentIndex] = position;
            m_TrayPositions [currentIndex - 1] = position1;
            m_TrayJList.setSelectedIndex (currentIndex - 1);
            // Scrolls to the row above the new selection so the user can see where the next move
            // would go.
            m_TrayJList.ensureIndexIsVisible (currentIndex - 2);
            m_ListChanged = true;
        }
        else if (source == m_DownButton) {
            int currentIndex = m_TrayJList.getSelectedIndex ();
            // Stops on no selection or on the last entry; with three entries, index 2 gives 4 > 3
            // and returns, while index 1 gives 3 > 3, which is false, so it moves.
            if (currentIndex < 0 || currentIndex + 2 > m_TrayListModel.getSize ())
                return;
            m_TrayJList.clearSelection ();
            // Down is the plain case: the selected entry itself is removed and reinserted one slot
            // later.
            Object tempObject = m_TrayListModel.remove (currentIndex);
            m_TrayListModel.insertElementAt (tempObject, currentIndex + 1);
            m_TrayJList.setSelectedIndex (currentIndex + 1);
            m_TrayJList.ensureIndexIsVisible (currentIndex + 2);
            TrayPosition position = m_TrayPositions [currentIndex];
            TrayPosition position1 = m_TrayPositions [currentIndex + 1];
            m_TrayPositions [currentIndex + 1] = position;
            m_TrayPositions [currentIndex] = position1;
            m_ListChanged = true;
        }
        else if (source == m_CancelButton) {
            closeWindow ();
        }
        else if (source == m_OkButton) {
            // An unchanged order closes the dialog without contacting the array.
            if (!m_ListChanged)
                closeWindow ();
            else {
                // The busy window is shown before the task starts and is closed again by done or
                // handleException.
                m_BusyWindow = new BusyWindow (this);
                m_BusyWindow.setVisible (true);
                m_BusyWindow.toFront ();

                // The dialog is passed as the BackgroundTaskComplete target, so its done and
                // handleException methods are the callbacks for this update.
                BackgroundTask backgroundTask = new BackgroundTask (this) {
                    public void performOp ()
                        throws ManagementOperationFailedException
                    {
                        // Sends the whole reordered array in one call; the dialog is closed only
                        // from done.
                        m_StorageArrayFacade.setSATrayPositions (m_TrayPositions);
                    }
                };
                backgroundTask.start ();
            }
        }
    }
    
    
    //--------------------------------------------------------------------------
    void addTray (TrayInfo trayInfo)
    {
        // Stays empty when the tray id is -1, so the formatted label then carries no number.
        String name = "";
        Object [] oneArgument = new Object [1];
        
        // A tray id of -1 means the id is not set
        if (trayInfo.getTrayId () != -1)
            name = Integer.toString (trayInfo.getTrayId ());
        oneArgument [0] = name;
        
        // Slot counts pick the label: no drive slots and some controller slots give a controller
        // tray, drive slots without controller slots give a drive tray, and both or neither give a
        // generic tray; for example tray 5 with 0 drive and 2 controller slots gets the
        // controller-tray text with 5 filled in.
        if (trayInfo.getNumDriveSlots () == 0 && trayInfo.getNumControllerSlots () > 0) {
            name = MessageFormat.format
                (Resource.getString ("TRAY_ORDER_CONTROLLER_TRAY"), oneArgument); 
        }
        else if (trayInfo.getNumDriveSlots () > 0 && trayInfo.getNumControllerSlots () == 0) {
            name = MessageFormat.format
                (Resource.getString ("TRAY_ORDER_DRIVE_TRAY"), oneArgument); 
        }
        else {
            name = MessageFormat.format
                (Resource.getString ("TRAY_ORDER_GENERIC_TRAY"), oneArgument);
        }
        
        // Appended at the end, so the order of addTray calls fixes the list order.
        m_TrayListModel.addElement (name);
    }
    
    
    //--------------------------------------------------------------------------
    protected void closeWindow ()
    {
        // Cancel, an unchanged OK and a completed update all close the dialog through here.
        super.closeWindow ();
    }
    
    
    //--------------------------------------------------------------------------
    public void done ()
    {
        // The busy window is closed by sending it a closing event, so its own window-closing
        // handling runs.
        if (m_BusyWindow != null)
            m_BusyWindow.dispatchEvent (new WindowEvent (m_BusyWindow, WindowEvent.WINDOW_CLOSING));
            
        // Reached after a successful update, closing the dialog as well.
        closeWindow ();
    }
    
    
    //--------------------------------------------------------------------------
    /**
     * Called when the user selects a new tray in the list.
     * Updates the state of the UP and DOWN buttons depending on whether
     * the selection is at either end of the list.
     */
    class TrayListListener implements javax.swing.event.ListSelectionListener
    {
        public void valueChanged (ListSelectionEvent listSelectionEvent)
        {
            // A single-entry list lands here, disabling Up and enabling Down, whose guard then
            // ignores presses; an empty list matches the next branch because size minus one equals
            // the cleared index -1.
            if (m_TrayJList.getSelectedIndex () == 0) {
                m_UpButton.setEnabled (false);
                m_DownButton.setEnabled (true);
            }
            else if (m_TrayJList.getSelectedIndex () == m_TrayListModel.getSize () - 1) {
                m_UpButton.setEnabled (true);
                m_DownButton.setEnabled (false);
            }
            else {
                m_UpButton.setEnabled (true);
                m_DownButton.setEnabled (true);
            }
        }
    }
    
    
    //--------------------------------------------------------------------------
    public void handleException (Exception exception)
    {
        // Closes the busy window first so the error box is not hidden behind it; the dialog itself
        // stays open so the user can try again or cancel.
        m_BusyWindow.dispatchEvent (new WindowEvent (m_BusyWindow, WindowEvent.WINDOW_CLOSING));
        
        if (exception instanceof ManagementOperationFailedException) {
            // Failures from the management layer are shown as the error text for their JAL return
            // code, while any other exception shows its own string.
            ManagementOperationFailedException event = (ManagementOperationFailedException)exception;
            new MessageBox (this, SamResource.getGlobalString ("ERROR"),
                SamResource.getErrorString (event.getJALReturnCode ()),
                18, 4, 10).setVisible (true);
        }
        else {
            new MessageBox (this, SamResource.getGlobalString ("ERROR"),
                exception.toString (),
                18, 4, 10).setVisible (true);
        }
    }
    
    
    //--------------------------------------------------------------------------
    public void setVisible (boolean visibilityState)
    {
        super.setVisible (visibilityState);
        
        // Gives the list keyboard focus whenever the dialog is shown; the constructor's
        // setVisible(false) runs before the list exists, and only the true branch touches it.
        if (visibilityState == true)
            m_TrayJList.requestFocus ();
    }
}
