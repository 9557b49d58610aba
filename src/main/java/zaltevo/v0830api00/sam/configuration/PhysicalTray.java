/*
 * Base Swing panel for one tray in the storage array picture: it holds the tray's drive and
 * controller images, turns clicks on them into selection and popup events, and refreshes them from
 * the array's current data. Every click path toggles the clicked object, may clear the others,
 * notifies each SelectionListener, and then restores the clicked object's state if a listener
 * flipped it. Right clicks on an object that ends up selected also notify each
 * LaunchPopupListener. updatePhysicalObjects matches drive and controller records to slots by tray
 * reference and slot number, then calls updateTrayComponents to set the components button's icon
 * and tooltip. m_TrayInfo, m_ArrayFacade, both slot arrays and m_ComponentsButton must be set
 * before the update and tray getter methods are called.
 */
package zaltevo.v0830api00.sam.configuration;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.Profile;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.jal.ComponentInfo;
import zaltevo.v0830api00.sam.jal.ControllerInfo;
import zaltevo.v0830api00.sam.jal.DriveInfo;
import zaltevo.v0830api00.sam.jal.FreeExtentInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.TrayInfo;
import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.sam.util.LaunchPopupEvent;
import zaltevo.v0830api00.sam.util.LaunchPopupListener;
import zaltevo.v0830api00.sam.util.SelectionEvent;
import zaltevo.v0830api00.sam.util.SelectionListener;
import zaltevo.v0830api00.symbol.MinihubInfo;
import zaltevo.v0830api00.symbol.TrayType;

import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.text.MessageFormat;
import java.util.Vector;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The PhysicalTray class is the superclass for all physical tray images that will be used in the
 * system picture.   The physical tray image is comprised of images of controller cards and drives
 * that are part of the tray.  This class defines behavior and data common to all physical trays.
 */
public abstract class PhysicalTray extends JPanel
{
    /**
     * Kind of tray, held as one of the constants below; it starts as GENERIC_TRAY until changed.
     */
    protected int m_TrayType = GENERIC_TRAY;
    protected static final int GENERIC_TRAY = 1;
    protected static final int CONTROLLER_TRAY = 2;
    protected static final int DRIVE_TRAY = 3;
    protected static final int TRAY_TYPE_2772 = 4;

    /**
     * Listeners told about every selection change made by a key or mouse click; the add method
     * keeps out duplicates.
     */
    protected Vector m_SelectionListeners = new Vector( 1 );

    /**
     * Listeners asked to show a popup when an object that is selected is right-clicked.
     */
    protected Vector m_PopupListeners = new Vector( 0 );

    /**
     * Every drive and controller image on the tray; all clear, show and selection loops walk this
     * list, and each element is cast to PhysicalObject, so anything else stored here throws
     * ClassCastException.
     */
    protected Vector m_PhysicalObjects = new Vector( 0 );

    /**
     * Source of slot counts, id, type, reference and error flags; most methods dereference it, so
     * it must be set through setTrayInfo first.
     */
    protected TrayInfo m_TrayInfo;
    /**
     * Indexed by zero-based slot; updatePhysicalObjects reaches indexes up to getNumDriveSlots() -
     * 1 and getNumControllerSlots() - 1, so each array must be at least that long.
     */
    protected PhysicalDrive[] m_PhysicalDrives;
    protected PhysicalController[] m_PhysicalControllers;

    /**
     * Each update asks this facade for the StorageArrayInfo again, so refreshes always read the
     * array's current state.
     */
    protected StorageArrayFacade m_ArrayFacade;

    /**
     * Button whose icon and tooltip updateTrayComponents replaces on every refresh.
     */
    protected JButton m_ComponentsButton;

    /**
     * addPopupListener
     *
     * @param listener LaunchPopupListener
     */
    public void addPopupListener( LaunchPopupListener listener )
    {
        // contains compares with equals, so a listener already present is not added twice and is
        // notified once per event.
        if( !m_PopupListeners.contains( listener ) )
        {
            m_PopupListeners.addElement( listener );
        }
    }

    /**
     * addSelectionListener
     *
     * @param listener SelectionListener
     */
    public void addSelectionListener( SelectionListener listener )
    {
        // Same rule as for popup listeners: an equal listener is added at most once.
        if( !m_SelectionListeners.contains( listener ) )
        {
            m_SelectionListeners.addElement( listener );
        }
    }

    /**
     * clearAssociations
     */
    public void clearAssociations()
    {
        // Hands the call on to every image, drives and controllers alike.
        for( int i = 0; i < m_PhysicalObjects.size(); i++ )
        {
            PhysicalObject clone = (PhysicalObject)( m_PhysicalObjects.elementAt( i ) );

            clone.clearAssociations();
        }
    }


    /**
     * clearControllerSelections
     */
    public void clearControllerSelections()
    {
        for( int i = 0; i < m_PhysicalObjects.size(); i++ )
        {
            PhysicalObject clone = (PhysicalObject)m_PhysicalObjects.elementAt( i );

            // Only controller images are cleared; drive selections stay as they are.
            if( ( clone instanceof PhysicalController ) )
            {
                clone.clearSelections();
            }
        }
    }

    /**
     * clearDriveSelections
     */
    public void clearDriveSelections()
    {
        for( int i = 0; i < m_PhysicalObjects.size(); i++ )
        {
            PhysicalObject clone = (PhysicalObject)m_PhysicalObjects.elementAt( i );

            // Only drive images are cleared; controller selections stay as they are.
            if( ( clone instanceof PhysicalDrive ) )
            {
                clone.clearSelections();
            }
        }
    }

    /**
     * clearSelectionsExcept
     *
     * @param except_drive
     */
    protected void clearSelectionsExcept( PhysicalDrive except_drive )
    {
        for( int i = 0; i < m_PhysicalObjects.size(); i++ )
        {
            PhysicalObject clone = (PhysicalObject)m_PhysicalObjects.elementAt( i );

            // Compared by identity, so every other object, controllers included, is cleared;
            // passing null clears them all.
            if( clone != except_drive )
            {
                clone.clearSelections();
            }
        }
    }

    /**
     * getNumControllerSlots
     *
     * @return int
     */
    public int getNumControllerSlots()
    {
        // Delegates to the tray record, so it throws NullPointerException before setTrayInfo.
        return m_TrayInfo.getNumControllerSlots();
    }

    /**
     * getNumDriveSlots
     *
     * @return int
     */
    public int getNumDriveSlots()
    {
        return m_TrayInfo.getNumDriveSlots();
    }

    /**
     * getSelectedControllers
     *
     * @return ControllerInfo[]
     */
    public ControllerInfo[] getSelectedControllers()
    {
        return new ControllerInfo[0];
    }


    /**
     * getSelectedDrives
     *
     * @return DriveInfo[]
     */
    public DriveInfo[] getSelectedDrives()
    {
        // Counts first and then fills, so the array is sized exactly; order follows
        // m_PhysicalObjects. With three drives where the second and third are selected, the result
        // holds those two DriveInfo objects in that order.
        int count = 0;
        for( int i = 0; i < m_PhysicalObjects.size(); i++ )
        {
            PhysicalObject clone = (PhysicalObject)m_PhysicalObjects.elementAt( i );

            if( clone instanceof PhysicalDrive
                    && (((PhysicalDrive)clone).isSelected()) )
            {
                count++;
            }
        }

        // With no drive selected this is a zero-length array, which postDriveSelectionEvent tests
        // for.
        DriveInfo[] selected_drives = new DriveInfo[count];
        int drive_index = 0;
        for( int i = 0; i < m_PhysicalObjects.size(); i++ )
        {
            PhysicalObject clone = (PhysicalObject)m_PhysicalObjects.elementAt( i );

            if( clone instanceof PhysicalDrive )
            {
                PhysicalDrive physical_drive = (PhysicalDrive)clone;

                if( physical_drive.isSelected() )
                {
                    selected_drives[ drive_index ] = physical_drive.getDriveInfo();
                    drive_index++;
                }
            }
        }

        return selected_drives;
    }


    /**
     * Gets the trayId
     * @return the trayId
     */
    public int getTrayId()
    {
        return m_TrayInfo.getTrayId();
    }

    /**
     * getTrayType
     *
     * @return TrayType
     */
    public TrayType getTrayType()
    {
        return m_TrayInfo.getType();
    }

    /**
     * Search for minihubs in this storage array and determine if any of them are operating at a different speed.
     *
     * @return true if more than one speed is detected
     */
    private boolean isDriveMinihubSpeedMismatched(){
        // FIXME: this needs to be done on a per-tray basis
        MinihubInfo[] minihubInfos = m_ArrayFacade.getStorageArrayInfo().getDriveSideMinihubInfos();
        // Compares each minihub's speed value with the first one's. With fewer than two minihubs
        // the loop does not run and false comes back; speeds of 2, 2, 4 return true at i = 2.
        for(int i=1; i<minihubInfos.length; i++){
            if(minihubInfos[ i ].getCurrentSpeed().getValue() !=  minihubInfos[ 0 ].getCurrentSpeed().getValue() ){
                return true;
            }
        }
        return false;
    }

    /**
     * keyClickController
     *
     * @param e ActionEvent
     * @param controller PhysicalController
     */
    protected void keyClickController( ActionEvent e, PhysicalController controller )
    {
        // The toggle comes first, so this_selected records the state the click produced.
        controller.toggleSelection();

        boolean this_selected = controller.isSelected();

        ControllerInfo controller_info = controller.getControllerInfo();

        // Clearing every other object keeps a controller selection exclusive, whether the click
        // selected or deselected it.
        for( int i = 0; i < m_PhysicalObjects.size(); i++ )
        {
            PhysicalObject clone = (PhysicalObject)m_PhysicalObjects.elementAt( i );

            if( clone != controller )
            {
                clone.clearSelections();
            }
        }

        SelectionEvent selection_event;

        // A selected controller yields an event carrying its ControllerInfo; otherwise the event
        // is built from the 1000 and 101 constants.
        if( controller.isSelected() )
        {
            selection_event = new SelectionEvent( this, controller_info );
        }
        else
        {
            selection_event = new SelectionEvent( this, 1000, 101 );
        }

        for( int i = 0; i < m_SelectionListeners.size(); i++ )
        {

            ( (SelectionListener)( m_SelectionListeners.elementAt( i ) ) ).actionPerformed(
                    selection_event );

            // Checked after each listener: if one flipped the controller, it is toggled back, so
            // the state the click produced survives for the next listener and the caller.
            if( this_selected != controller.isSelected() )
            {
                controller.toggleSelection();
            }
        }
    }


    /**
     * keyClickDrive
     *
     * @param e ActionEvent
     * @param drive PhysicalDrive
     * @param control boolean
     */
    protected void keyClickDrive( ActionEvent e, PhysicalDrive drive, boolean control )
    {
        // The drive is toggled before anything else so the later check has the state the click
        // produced.
        boolean this_selected = false;
        drive.toggleSelection();
        this_selected = drive.isSelected();

        // Without control the click is exclusive, so other objects are cleared and type 3 is
        // posted; with control the other selections stay and type 22 is posted.
        if( !control )
        {
            clearSelectionsExcept( drive );
            postDriveSelectionEvent( 3 );
        }
        else
        {
            postDriveSelectionEvent( 22 );
        }

        // Undoes a flip made by a listener during the post, keeping the state produced by the
        // click.
        if( this_selected != drive.isSelected() )
        {
            drive.toggleSelection();
        }
    }

    /**
     * Handles a mouse click on a controller image: it selects or deselects it exclusively,
     * notifies selection listeners, and on a right click opens a popup for a selected controller.
     */
    protected void mouseClickController( MouseEvent e, PhysicalController controller )
    {
        boolean select_this = true;

        // A right click, by popup trigger or button 3 mask, on a controller already selected skips
        // the toggle so the selection stays in place for the popup.
        if( ( e.isPopupTrigger() || (( e.getModifiers() & MouseEvent.BUTTON3_MASK ) == MouseEvent.BUTTON3_MASK ) )
                && controller.isSelected() )
        {

            select_this = false;
        }

        if( select_this )
        {
            // Same sequence as keyClickController: toggle, clear the others, notify, then restore
            // the state after each listener.
            controller.toggleSelection();

            boolean this_selected = controller.isSelected();

            ControllerInfo controller_info = controller.getControllerInfo();

            for( int i = 0; i < m_PhysicalObjects.size(); i++ )
            {
                PhysicalObject clone = (PhysicalObject)m_PhysicalObjects.elementAt( i );

                if( clone != controller )
                {
                    clone.clearSelections();
                }
            }

            SelectionEvent selection_event;

            if( controller.isSelected() )
            {
                selection_event = new SelectionEvent( this, controller_info );
            }
            else
            {
                selection_event = new SelectionEvent( this, 1000, 101 );
            }

            for( int i = 0; i < m_SelectionListeners.size(); i++ )
            {

                ( (SelectionListener)( m_SelectionListeners.elementAt( i ) ) ).actionPerformed(
                        selection_event );
                if( this_selected != controller.isSelected() )
                {
                    controller.toggleSelection();
                }
            }
        }

        // The popup goes out only when the controller ends up selected; a right click on an
        // unselected controller first selects it above and then opens the popup.
        if( ( e.isPopupTrigger() || (( e.getModifiers() & MouseEvent.BUTTON3_MASK ) == MouseEvent.BUTTON3_MASK ) ) )
        {
            if( !controller.isSelected() )
            {
                return;
            }
            else
            {
                // The event carries the controller as source, the click's x and y, and type 3;
                // every popup listener receives the same event.
                LaunchPopupEvent launch_popup = new LaunchPopupEvent( controller, e.getX(), e.getY(), 3 );
                for( int i = 0; i < m_PopupListeners.size(); i++ )
                {
                    ( (LaunchPopupListener)( m_PopupListeners.elementAt( i ) ) ).performPopup(
                            launch_popup );
                }
            }
        }
    }

    /**
     * mouseClickDrive
     *
     * @param e MouseEvent
     * @param drive PhysicalDrive
     */
    protected void mouseClickDrive( MouseEvent e, PhysicalDrive drive )
    {
        // Unused references to the versioned drive classes
        zaltevo.v0830api00.sam.jal.DriveInfo v1_DriveInfo1 = null;
        zaltevo.v0830api00.sam.configuration.PhysicalDrive v1_PhysicalDrive1 = null;

        // select_this turns false only for a right click on a drive that is already selected,
        // keeping the existing selection for the popup.
        boolean select_this = true;
        boolean this_selected = false;

        if( ( e.isPopupTrigger() || (( e.getModifiers() & MouseEvent.BUTTON3_MASK ) == MouseEvent.BUTTON3_MASK ) )
                && drive.isSelected() )
        {
            select_this = false;
        }

        if( select_this )
        {
            // Ctrl-click adds or removes this drive without touching the others and posts type 22;
            // a plain click clears every other object and posts type 3.
            if( ( ( e.getModifiers() & MouseEvent.CTRL_MASK ) == MouseEvent.CTRL_MASK ) )
            {
                drive.toggleSelection();
                this_selected = drive.isSelected();

                postDriveSelectionEvent( 22 );
            }
            else
            {
                drive.toggleSelection();
                this_selected = drive.isSelected();

                clearSelectionsExcept( drive );

                postDriveSelectionEvent( 3 );

            }
            // Restores the drive's state if a listener flipped it while the event was posted.
            if( this_selected != drive.isSelected() )
            {
                drive.toggleSelection();
            }
        }

        // As for controllers, the popup appears only if the drive is selected after the click
        // handling.
        if( ( e.isPopupTrigger() || (( e.getModifiers() & MouseEvent.BUTTON3_MASK ) == MouseEvent.BUTTON3_MASK ) ) )
        {
            if( !drive.isSelected() )
            {
                return;
            }
            else
            {
                drive.getDriveInfo();

                // The drive is the source and the click's x and y are kept; popup type 2 here
                // versus 3 for controllers.
                LaunchPopupEvent launch_popup = new LaunchPopupEvent( drive, e.getX(), e.getY(), 2 );
                for( int i = 0; i < m_PopupListeners.size(); i++ )
                {
                    ( (LaunchPopupListener)( m_PopupListeners.elementAt( i ) ) ).performPopup(
                            launch_popup );
                }
            }
        }
    }

    /**
     * postDriveSelectionEvent
     *
     * @param selection_type int
     */
    protected void postDriveSelectionEvent( int selection_type )
    {
        // The event reports every selected drive on this tray, not just the clicked one.
        DriveInfo[] drive_info = getSelectedDrives();
        SelectionEvent selection_event;

        // Type 22 always carries the drive array, even when empty; other types fall back to the
        // 1000/101 event when nothing is selected. A plain click that deselects the only selected
        // drive gives length 0 and type 3, so the else branch runs.
        if( ( drive_info.length > 0 ) || ( selection_type == 22 ) )
        {
            selection_event = new SelectionEvent( this, drive_info, selection_type );
        }
        else
        {
            selection_event = new SelectionEvent( this, 1000, 101 );
        }

        for( int i = 0; i < m_SelectionListeners.size(); i++ )
        {
            ( (SelectionListener)( m_SelectionListeners.elementAt( i ) ) ).actionPerformed(
                    selection_event );
        }
    }

    /**
     * removePopupListener
     *
     * @param listener LaunchPopupListener
     */
    public void removePopupListener( LaunchPopupListener listener )
    {
        // removeElement drops the first equal entry; a listener not present is ignored.
        m_PopupListeners.removeElement( listener );
    }

    /**
     * removeSelectionListener
     *
     * @param listener SelectionListener
     */
    public void removeSelectionListener( SelectionListener listener )
    {
        // Same as removePopupListener: first equal entry removed, absent listener ignored.
        m_SelectionListeners.removeElement( listener );
    }

    /**
     * setTrayInfo
     *
     * @param new_tray_info TrayInfo
     */
    public void setTrayInfo( TrayInfo new_tray_info )
    {
        // Only stores the record; the images and button change after updatePhysicalObjects or
        // updateTrayComponents is called.
        m_TrayInfo = new_tray_info;
    }

    /**
     * showAssociations
     */
    public void showAssociations()
    {
        // Each image shows its own associations; the tray only passes the call on.
        for( int i = 0; i < m_PhysicalObjects.size(); i++ )
        {
            PhysicalObject clone = (PhysicalObject)m_PhysicalObjects.elementAt( i );

            clone.showAssociations();
        }
    }


    /**
     * showAssociations
     *
     * @param free_extent_info FreeExtentInfo
     */
    public void showAssociations( FreeExtentInfo free_extent_info )
    {
        // Passes the same FreeExtentInfo to every image, which decides its own highlight.
        for( int i = 0; i < m_PhysicalObjects.size(); i++ )
        {
            PhysicalObject clone = (PhysicalObject)m_PhysicalObjects.elementAt( i );

            clone.showAssociations( free_extent_info );
        }
    }


    /**
     * showAssociations
     *
     * @param info VolumeInfo[]
     */
    public void showAssociations( VolumeInfo[] info )
    {
        // Passes the same VolumeInfo array to every image.
        for( int i = 0; i < m_PhysicalObjects.size(); i++ )
        {
            PhysicalObject clone = (PhysicalObject)m_PhysicalObjects.elementAt( i );

            clone.showAssociations( info );
        }
    }

    /**
     * Update drives and controllers in this physical tray.
     */
    public void updatePhysicalObjects(){

        // Fetched once, so drives and controllers are matched against one view of the array.
        StorageArrayInfo storage_array_info = m_ArrayFacade.getStorageArrayInfo();

        DriveInfo[] drive_infos = storage_array_info.getDriveInfos();
        DriveInfo new_drive_info = null;
        // For each zero-based slot i, scans all drives for one whose tray reference equals this
        // tray's and whose slot number minus one equals i; the first match wins.
        for( int i = 0; i < m_TrayInfo.getNumDriveSlots(); i++)
        {
            new_drive_info = null;

            for( int ii = 0; ii < drive_infos.length; ii++)
            {
                if( m_TrayInfo.getReference().equals(drive_infos[ii].getPhysicalLocation().getTrayRef()) )
                {
                    int location_slot = drive_infos[ii].getPhysicalLocation().getSlot();
                    // Slot numbers in physical locations are one-based; a drive reporting slot 1
                    // lands at index 0. The decrement changes only the local copy.
                    if(--location_slot == i)
                    {
                        new_drive_info = drive_infos[ii];
                        break;
                    }
                }
            }

            // Called for every slot, with null when no drive matched, so an emptied slot is
            // refreshed too.
            m_PhysicalDrives[ i ].updateObject( new_drive_info );
            Trace.println( 9, "PhyiscalTray - updating drive in slot "
                    + Integer.toString( i ) );
        }

        // Controllers use the same tray reference and one-based slot matching as drives.
        ControllerInfo[] controller_infos = storage_array_info.getControllerInfos();

        ControllerInfo new_controller_info = null;
        for( int i = 0; i < m_TrayInfo.getNumControllerSlots(); i++)
        {
            new_controller_info = null;

            for( int ii = 0; ii < controller_infos.length; ii++ )
            {
                if( m_TrayInfo.getReference().equals(
                        controller_infos[ii].getPhysicalLocation().getTrayRef() ) )
                {
                    int location_slot = controller_infos[ii].getPhysicalLocation().getSlot();
                    if(--location_slot == i)
                    {
                        new_controller_info = controller_infos[ii];
                        break;
                    }
                }
            }

            // As with drives, null is passed when no controller matched this slot.
            m_PhysicalControllers[ i ].updateObject( new_controller_info );
            Trace.println( 9, "PhyiscalTray - updating controller in slot "
                    + Integer.toString( i ) );
        }

        // Runs after the images are updated so the button reflects the same refresh.
        updateTrayComponents();
    }

    /**
     * This will look through all of the errors that the tray has and will show the correct icon
     * based on the type of errors.
     */
    public void updateTrayComponents()
    {
        // Single argument for the MessageFormat tooltip pattern chosen below.
        Object[] object_array = new Object[ 1 ];

        Icon icon = null;
        String needs_attention_key = "NEEDS_ATTENTION_TOOLTIP";
        String attention_tip = SamResource.getString( needs_attention_key );
        String button_icon_key = "ICON_COMPONENTS_BUTTON_OPTIMAL";

        String icon_name = button_icon_key;
        // Starts as the optimal icon and text; each check below can only switch it to the failed
        // icon.
        String tip_name = Resource.getString( "OPTIMAL" );

        // Tray id mismatch or conflict, or minihubs at different speeds, marks the tray as needing
        // attention.
        if( m_TrayInfo.getTrayIDMismatch() || m_TrayInfo.getTrayIDConflict() || isDriveMinihubSpeedMismatched())
        {
            tip_name = Resource.getString( needs_attention_key );
            icon_name = "ICON_COMPONENTS_BUTTON_FAILED";
        }

        // An ESM version mismatch or miswire on this tray gives the same failed state.
        if( m_TrayInfo.getEsmVersionMismatch() || m_TrayInfo.getEsmMiswire() )
        {
            tip_name = Resource.getString( needs_attention_key );
            icon_name = "ICON_COMPONENTS_BUTTON_FAILED";
        }

        // Only components whose tray reference equals this tray's are checked; the first with
        // status value other than 1, or of type value 5 with non-redundant ESM access, sets failed
        // and ends the scan.
        ComponentInfo[] components_ary = m_ArrayFacade.getStorageArrayInfo().getComponentInfos();

        int component_ary_len = components_ary.length;
        for( int i = 0 ; i < component_ary_len; i++ )
        {
            if( components_ary[ i ].getLocationInfo().getTrayInfo().getReference().equals(
                    m_TrayInfo.getReference() ) )
            {
                if( components_ary[ i ].getStatus().getValue() != 1 )
                {
                    icon_name = "ICON_COMPONENTS_BUTTON_FAILED";
                    tip_name = attention_tip;
                    break;
                }
                else
                if( components_ary[ i ].getComponentData().getComponentType().getValue() == 5 &&
			components_ary[ i ].getComponentData().getEsm().getNonRedundantAccess() )
		{
                    icon_name = "ICON_COMPONENTS_BUTTON_FAILED";
                    tip_name = attention_tip;
                    break;
                }
            }
        }

        // Show the failed icon for a valid tray label with non-redundant access
        boolean label_valid = Profile.isTrayLabelValid( m_TrayInfo, m_ArrayFacade
                .getStorageArrayInfo() );
        // Checked after the component scan, so a valid label with non-redundant access sets failed
        // even when every component passed.
        if( label_valid && m_TrayInfo.getNonRedundantAccess() )
        {
            icon_name = "ICON_COMPONENTS_BUTTON_FAILED";
            tip_name = attention_tip;
        }

        // fill in the parmeters for the text
        object_array[ 0 ] = tip_name;

        // the tooltip text depends on the tray type
        switch( m_TrayInfo.getType().getValue() )
        {
            // Type values 1, 3 and 7 use the controller tooltip pattern, 2 and 6 the drive
            // pattern, anything else the generic one; each receives the status text as its single
            // format argument.
            case 1 :
            case 3 :
            case 7 :
                tip_name = MessageFormat.format(
                        Resource.getString( "COMPONENTS_BUTTON_CONTROLLER_TOOLTIP" ), object_array );
                break;

            case 2 :
            case 6 :
                tip_name = MessageFormat.format( Resource.getString( "COMPONENTS_BUTTON_DRIVE_TOOLTIP" ),
                        object_array );
                break;

            default :
                tip_name = MessageFormat.format( Resource.getString( "COMPONENTS_BUTTON_GENERIC_TOOLTIP" ),
                        object_array );
                break;
        }

        // tip_name now holds the formatted text, not the bare status.
        m_ComponentsButton.setToolTipText( tip_name );

        // The icon is looked up by the chosen name relative to this panel's runtime class.
        icon = Resource.getIcon( this.getClass(), icon_name );

        m_ComponentsButton.setIcon( icon );
    }
}
