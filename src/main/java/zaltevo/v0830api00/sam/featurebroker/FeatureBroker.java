package zaltevo.v0830api00.sam.featurebroker;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.FeatureBrokerInterface;
import zaltevo.v0830api00.sam.featurebroker.resetcontroller.ResetCtlDialog;
import zaltevo.v0830api00.sam.featurebroker.statecapture.StateCaptureUI;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.util.ConfirmationDialog;
import zaltevo.v0830api00.sam.util.NoFocusJMenu;
import zaltevo.v0830api00.sam.util.SelectionListener;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.HelpSetException;
import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.UIManager;

/**
 * This class implements the FeatureBrokerInterface to provide the diagnostics
 * features
 *
 *
 */
public class FeatureBroker implements FeatureBrokerInterface, ActionListener {

    /**
     * The facade, parent window and help broker arrive through setters after construction. Each
     * menu action passes their current values to the new dialog, so they must be set before any
     * menu item is used.
     */
    StorageArrayFacade m_Facade;
    Window m_Parent;

    /**
     * These start as empty arrays so getMenus and getButtons never return null. m_Buttons is never
     * replaced, so this broker adds no buttons.
     */
    NoFocusJMenu m_Menus[] = new NoFocusJMenu[0];
    JButton      m_Buttons[] = new JButton[0];

    // Hold the Drive Download List MenuItem
    JMenuItem    m_MenuItemDriveDownload;

    // Hold the Drive Mode Page Download MenuItem
    JMenuItem    m_MenuItemDriveModePage;

    // Hold the ESM Download List MenuItem
    JMenuItem    m_MenuItemESMDownload;

    //Hold the state capture dialog menu item
    JMenuItem m_MenuItemStateCapture;

    //Hold the Reset controller dialog menu item
    JMenuItem m_MenuItemCtlReset;

    // Hols the instance of the Drive Download Dialog
    DriveDownloadDialog m_DriveDialog;

    // Hols the instance of the ESM Download Dialog
    ESMDownloadDialog m_ESMDialog;

    // Hold the instance of the State Capture Dialog
    StateCaptureUI m_StateCaptureDialog;

        // Hold the instance of the Reset Controller Dialog
    ResetCtlDialog m_ResetCtlDialog;

    // Hold the reference to the Help Broker
    HelpBroker m_HelpBroker = null;

    //Confirmation dialog for state capture
    ConfirmationDialog m_StartStateCaptureConfirmDialog;

    /**
     * Builds the single Diagnostics menu once. getMenus hands out this same array on every call.
     */
    public FeatureBroker() {

        //
        // Allocate the actual menu array only once in the constructor
        //
        NoFocusJMenu menu = new NoFocusJMenu(Resource.getString("MENU_DIAGNOSTICS"));
        menu.setMnemonic(Resource.getChar("MENU_DIAGNOSTICS_MNEUMONIC"));

        // Generate the Diagnostics MenuItems and add them to the menu array
        // Create the sub-menu for downloading

        // Create the all downloading menu item
        JMenu menuDrive = new JMenu(Resource.getString("MENU_DOWNLOAD"));
        menu.add(menuDrive);

        // The items are kept in fields because actionPerformed identifies the event source by
        // reference.
        m_MenuItemDriveDownload = new JMenuItem(Resource.getString("MENU_ITEM_DOWNLOAD_DRIVES"));
        m_MenuItemDriveModePage = new JMenuItem(Resource.getString("MENU_ITEM_DOWNLOAD_DRIVE_MODE_PAGES"));
        m_MenuItemESMDownload = new JMenuItem(Resource.getString("MENU_ITEM_DOWNLOAD_ESMS"));
        menuDrive.add(m_MenuItemDriveDownload);
        menuDrive.add(m_MenuItemDriveModePage);
        menuDrive.add(m_MenuItemESMDownload);

        // Register the listener for the downloadable firmware menu items
        m_MenuItemDriveDownload.addActionListener(this);
        m_MenuItemDriveModePage.addActionListener(this);
        m_MenuItemESMDownload.addActionListener(this);

        //Create the state capture menu item
        m_MenuItemStateCapture = new JMenuItem(Resource.getString("MENU_ITEM_STATE_CAPTURE"));
        menu.add(m_MenuItemStateCapture);
        m_MenuItemStateCapture.addActionListener(this);

        //Create the reset controller menu item
        m_MenuItemCtlReset = new JMenuItem(Resource.getString("MENU_ITEM_RESET_CONTROLLER"));
        m_MenuItemCtlReset.addActionListener(this);
        menu.add(m_MenuItemCtlReset);

        m_Menus = new NoFocusJMenu[1];
        m_Menus[0] = menu;

    }

    /**
  * This method handles the action event when some action listener
  * is listening this event.
  *
        * @param e ActionEvent
  */
    public void actionPerformed(ActionEvent e) {

        // Get the source of the event
        Object source = e.getSource();

        // check to see if the source was the drive download menu item
        if( source == m_MenuItemDriveDownload ) {
            // Drive download and mode page download share DriveDownloadDialog, and only the last
            // flag differs. Each selection builds a new dialog, and the field keeps only the most
            // recent one.
            m_DriveDialog = new DriveDownloadDialog( m_Parent, m_Facade, m_HelpBroker, false );
            m_DriveDialog.setVisible(true);
        }

        // check to see if the source was the drive mode page menu item
        else if( source == m_MenuItemDriveModePage ) {
            m_DriveDialog = new DriveDownloadDialog( m_Parent, m_Facade, m_HelpBroker, true);
            m_DriveDialog.setVisible(true);
        }

        // check to see if the source was the ESM dialog
        else if( source == m_MenuItemESMDownload ) {
            m_ESMDialog = new ESMDownloadDialog( m_Parent, m_Facade, m_HelpBroker );
            m_ESMDialog.setVisible(true);
        }

        //Check if the source was the state capture UI menu Item
        else if ( source == m_MenuItemStateCapture) {
            // State capture does not open directly. A confirmation dialog comes first and reports
            // its result back to this listener.
            confirmStateCapture();
        }

        //Check if the source is the state capture confirm dialog
        else if ( source == m_StartStateCaptureConfirmDialog ) {
            // Only the "Confirmed" action command opens state capture. Any other command from the
            // confirmation dialog does nothing.
            if("Confirmed".equals(e.getActionCommand())) {
                m_StateCaptureDialog = new StateCaptureUI( m_Parent, m_Facade, m_HelpBroker );
                m_StateCaptureDialog.setVisible(true);
            }
        }

        //Check if the source was the reset controller UI menu item
        else if ( source == m_MenuItemCtlReset) {
            m_ResetCtlDialog = new ResetCtlDialog( m_Parent, m_Facade, m_HelpBroker );
            m_ResetCtlDialog.setVisible(true);
        }

    } // actionPerformed(ActionEvent)

    /**
     * Filled lazily by getHelpSetToMerge, so the class is looked up by name only once.
     */
    static Class featureBrokerClass;

    /**
 * This method creates a class object corresponding to the name given
 *
 * @param className the name of the class to get
 * @return the class of the name given
 *
 * @exception NoClassDefFoundError If a not found exception is thrown by
 *      <code>Class.forName</code>
     */
    static Class classForName( String className ) {
        // The checked ClassNotFoundException becomes an error, so callers have nothing to catch.
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException e) {

            // If the name cannot be found convert it to NoClassDefFoundError
            throw new NoClassDefFoundError( e.getMessage() );
        }
    }

    /**
     * A new confirmation dialog is built on each request and replaces the field. Only the latest
     * dialog matches the source check in actionPerformed.
     */
    private void confirmStateCapture() {

        //prepare confirmation dialog
        m_StartStateCaptureConfirmDialog = new ConfirmationDialog(  m_Parent,
                Resource.getString("CONFIRM_STATE_CAPTURE_TITLE"),
                Resource.getString("CONFIRM_STATE_CAPTURE_MESSAGE"),
                Resource.getString("CONFIRMATION_CONFIRM_MSG"),
                UIManager.getIcon("OptionPane.warningIcon") );
        // The listener is registered before the dialog is shown, so the user's choice reaches
        // actionPerformed.
        m_StartStateCaptureConfirmDialog.setActionListener(this);
        m_StartStateCaptureConfirmDialog.setVisible(true);

    }

    /**
     * Get the buttons to be added to the system wide panel
     *
     * @return An array of buttons
     */
    public JButton[] getButtons() {
        return m_Buttons;
    }

    /**
     * Return the help set object to merge
     *
     * @return a HelpSet object
     */
    public HelpSet getHelpSetToMerge() {

        // Stays null when the help set cannot be found or built. Both failures are traced, not
        // thrown.
        HelpSet fbHelp = null;

        try {

            // retrieve the classloader and get the help set url
            ClassLoader cl = (( featureBrokerClass != null ) ? featureBrokerClass :
                ( featureBrokerClass = classForName( "zaltevo.v0830api00.sam.featurebroker.FeatureBroker" ) ))
                .getClassLoader();
            // The help set is located by base name through this class's own class loader.
            URL hsURL = HelpSet.findHelpSet( cl, "zaltevo/v0830api00/sam/help/symft_sam" );

            if( hsURL != null ) {

                // instantiate the help set
                fbHelp = new HelpSet(cl, hsURL);
            }
            else {
                Trace.println( 45, "Unable to find help set URL, symft_sam" );
            }
        }
        catch(HelpSetException ee) {
            Trace.println( 45, "Unable to create help set, symft_sam" );
        }

        return fbHelp;

    }

    /**
     * Get the menus to be inserted into the system wide menu
     *
     * @return An array of NoFocusJMenus
     */
    public NoFocusJMenu[] getMenus() {
        return m_Menus;
    }

    /**
     * Get a listener which will be notified whenever a change in the selection
     * is made on the main device list area.
     *
     * @return always null, no selection listener is provided
     */
    public SelectionListener getSelectionListener() {
        // This broker does not react to device list selection.
        return null;
    }

    /**
     * This method sets the Help Broker for this object.
     *
     * @param theHB a HelpBroker object
     */
    public void setHelpBroker( HelpBroker theHB ) {
        m_HelpBroker = theHB;
    }

    /**
     * Receives the parent Window object. This object is used as the parent
     * when creating Dialog windows.
     *
     * @param parent is the parent window
     */
    public void setParentWindow(Window parent) {
        m_Parent = parent;
    }

    /**
     * Receives the StorageArrayFacade that is to be used to pass commands.
     *
     * @param sar is the StorageArrayFacade to work with
     */
    public void setStorageArrayFacade(StorageArrayFacade sar) {
        m_Facade = sar;
    }

} // FeatureBroker
