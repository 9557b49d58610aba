package zaltevo.v0830api00.sam;

import zaltevo.v0830api00.sam.jal.DriveInfo;
import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.VolumeGroupInfo;
import zaltevo.v0830api00.sam.util.BackgroundTaskComplete;
import zaltevo.v0830api00.symbol.TrayRef;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.MessageFormat;

/**
 * <p>
 * The locate class is responsible for performing the locate functionality.
 * </p>
 * <p>
 * To perform Locate for a property. First create an instance of Locate. Then
 * invoke one of the locate methods (Ex - locateStorageArray). Upon completion
 * of the operation, Locate will allow the user to stop the indication (if
 * applicable).
 * </p>
 */
public class Locate
    implements ActionListener, BackgroundTaskComplete
{
    /** Used to indicate which type of locate operation is occuring */
    static final int               LOCATE_STORAGE_ARRAY   = 1;
    static final int               LOCATE_DRIVE           = 2;
    static final int               LOCATE_DRIVE_CHANNEL   = 3;
    static final int               LOCATE_DRIVE_TRAY      = 4;
    static final int               LOCATE_VOLUME_GROUP    = 5;
    static final int               STOP_ALL_INDICATIONS   = 6;

    /** the current channel for which the locate is being performed */
    int                            m_CurrentChannelId;

    /**
     *  Local definitions
     */
    private BusyWindow             m_BusyWindow;
    private ConfirmationBox        m_LocateStorageArrayCB;
    private ConfirmationBox        m_LocateVolumeGroupCB;
    private ConfirmationBox        m_LocateDriveCB;
    private ConfirmationBox        m_LocateDriveChannelCB;
    private ConfirmationBox        m_LocateDriveTrayCB;
    private ConfirmationBox        m_ErrorConfirmationBox;
    private MessageBox             m_StopAllIndicationsMB;
    StorageArrayFacade             m_StorageArrayFacade;
    private Window                 m_Parent;
    /**
     * Set by each locate method before its task starts, and read by done() to choose the dialog.
     * One Locate tracks a single operation at a time, so starting another overwrites it.
     */
    private int                    m_LocateTask;

    // some of the locate tasks require additional information for performing
    // the locate operation
    VolumeGroupInfo                m_VolumeGroupInfo;
    /**
     * Read by the task objects, so these must be assigned before the task starts.
     */
    TrayRef[]                      m_TrayRefs;
    DriveInfo[]                    m_DriveInfos;

    /**
     * Constructor
     * 
     * @param parent
     *            Parent window
     * @param storageArrayFacade
     *            Storage array facade
     */
    public Locate(Window parent, StorageArrayFacade storageArrayFacade)
    {
        m_StorageArrayFacade = storageArrayFacade;
        m_Parent = parent;
    }

    /**
     * Handles events - Responsible for asking to stop firing an indication
     * 
     * @param event
     *            ActionEvent
     */
    public void actionPerformed(ActionEvent event)
    {
        // The source is the ConfirmationBox itself, which fires on a confirming response. The stop
        // task reports back to that box, so it closes when the task finishes. Other sources are
        // ignored.
        Object object = event.getSource();

        if (object == m_LocateStorageArrayCB)
        { // Locate Storage array
            stopLocate(m_LocateStorageArrayCB);
        }
        else if (object == m_LocateDriveCB)
        { // Locate drive
            stopLocate(m_LocateDriveCB);
        }
        else if (object == m_LocateDriveChannelCB)
        { // Locate drive channel
            stopLocate(m_LocateDriveChannelCB);
        }
        else if (object == m_LocateDriveTrayCB)
        { // Locate drive tray
            stopLocate(m_LocateDriveTrayCB);
        }
        else if (object == m_LocateVolumeGroupCB)
        { // Locate volume group
            stopLocate(m_LocateVolumeGroupCB);
        }
    }

    /** Show the drive channel locate stop dialog */
    private void displayDriveChannelLocateStop()
    {
        Object[] args = new Object[1];
        // Shown to the user as given; LocateDriveChannelTask passes one less than this to the
        // facade.
        args[0] = Integer.toString(m_CurrentChannelId);

        hideBusyWindow();

        // Each display creates a new box and replaces the field, so actionPerformed matches only
        // the latest one.
        m_LocateDriveChannelCB = new ConfirmationBox(m_Parent, SamResource
            .getString("LOCATE_DRIVE_CHANNEL_TITLE"), MessageFormat.format(
            SamResource.getString("LOCATE_DRIVE_CHANNEL_TEXT"), args),
            SamResource.getIcon(this.getClass(), "ICON_DRIVE_TRAY_OPTIMAL"),
            4, 10);

        m_LocateDriveChannelCB.setActionListener(this);
        m_LocateDriveChannelCB.setVisible(true);
    }

    /** Show the drive locate stop dialog */
    private void displayDriveLocateStop()
    {
        hideBusyWindow();

        m_LocateDriveCB = new ConfirmationBox(m_Parent, SamResource
            .getString("LOCATE_DRIVE_TITLE"), SamResource
            .getString("LOCATE_DRIVE_TEXT"), SamResource.getIcon(this.getClass(),
            "ICON_LOCATE"), 4,
            10);

        m_LocateDriveCB.setActionListener(this);
        m_LocateDriveCB.setVisible(true);
    }

    /** Show the drive tray locate stop dialog */
    private void displayDriveTrayLocateStop()
    {
        hideBusyWindow();

        m_LocateDriveTrayCB = new ConfirmationBox(m_Parent, SamResource
            .getString("LOCATE_DRIVE_TRAY_TITLE"), SamResource
            .getString("LOCATE_DRIVE_TRAY_TEXT"), SamResource.getIcon(this.getClass(),
            "ICON_DRIVE_TRAY_OPTIMAL"), 4,
            10);

        m_LocateDriveTrayCB.setActionListener(this);
        m_LocateDriveTrayCB.setVisible(true);
    }

    /** Show the stop all indications dialog */
    private void displayStopAllIndications()
    {
        hideBusyWindow();

        // No listener is attached, so this dialog starts no task.
        m_StopAllIndicationsMB = new MessageBox(m_Parent, SamResource
            .getString("STOP_INDICATIONS_DIALOG_TITLE"), SamResource
            .getString("STOP_INDICATIONS_DIALOG_TEXT"),
            3, 4,
            10);

        m_StopAllIndicationsMB.setVisible(true);

    }

    /** Show the storage array locate stop dialog */
    private void displayStorageArrayLocateStop()
    {
        hideBusyWindow();

        m_LocateStorageArrayCB = new ConfirmationBox(m_Parent, SamResource
            .getString("LOCATE_SA_TITLE"), SamResource
            .getString("LOCATE_SA_TEXT"), SamResource.getIcon(this.getClass(),
            "ICON_LOCATE"), 4,
            10);

        m_LocateStorageArrayCB.setActionListener(this);
        m_LocateStorageArrayCB.setVisible(true);
    }

    /** Show the volume group locate stop dialog */
    private void displayVolumeGroupLocateStop()
    {
        hideBusyWindow();

        m_LocateVolumeGroupCB = new ConfirmationBox(m_Parent,
            SamResource.getString("LOCATE_VOLUME_GROUP_TITLE"), SamResource
                .getString("LOCATE_VOLUME_GROUP_TEXT"), SamResource.getIcon(this
                .getClass(),
                "ICON_LOCATE"), 4,
            10);
        m_LocateVolumeGroupCB.setActionListener(this);
        m_LocateVolumeGroupCB.setVisible(true);
    }

    /**
     * Cleanup
     */
    public void dispose()
    {
        // Releases the busy window; the next showBusyWindow creates a new one.
        if (m_BusyWindow != null)
        {
            m_BusyWindow.setVisible(false);
            m_BusyWindow.dispose();
            m_BusyWindow = null;
        }
    }

    /** Called when the locate operation has completed */
    public void done()
    {
        // Hidden so it is not left showing behind the stop dialog.
        hideBusyWindow();

        // An unset or unknown task shows no dialog.
        switch (m_LocateTask)
        {
            case LOCATE_STORAGE_ARRAY: // Locate Storage Array
                displayStorageArrayLocateStop();
                break;
            case LOCATE_DRIVE: // Locate Drive
                displayDriveLocateStop();
                break;
            case LOCATE_DRIVE_CHANNEL: // Locate drive channel
                displayDriveChannelLocateStop();
                break;
            case LOCATE_DRIVE_TRAY: // Locate drive tray
                displayDriveTrayLocateStop();
                break;
            case LOCATE_VOLUME_GROUP: // Locate volume group
                displayVolumeGroupLocateStop();
                break;
            case STOP_ALL_INDICATIONS: // Stop all indications
                displayStopAllIndications();
                break;
        }
        // Runs after the dialog is shown; the busy window is released in every case.
        dispose();
    }

    /**
     * Display appropriate error message after an exception
     * 
     * @param exception
     *            Exception
     */
    public void handleException(Exception exception)
    {
        // No stop dialog is offered after a failure. The error is shown and the busy window
        // released.
        hideBusyWindow();

        if (exception instanceof ManagementOperationFailedException)
        {
            ManagementOperationFailedException mofEx = (ManagementOperationFailedException)exception;
            MessageBox messageDialog = new MessageBox(m_Parent, SamResource
                .getString("ERROR"), SamResource.getErrorString(mofEx
                .getJALReturnCode()), 18,
                4, 10);

            messageDialog.setVisible(true);
        }
        else
        {
            MessageBox messageDialog = new MessageBox(m_Parent, SamResource
                .getString("ERROR"), exception.toString(),
                18, 4, 10);

            messageDialog.setVisible(true);
        }
        dispose();
    }

    /**
     * Hide the busy window
     */
    private void hideBusyWindow()
    {
        // Only hides the window, keeping it for reuse by showBusyWindow.
        if (m_BusyWindow != null)
        {
            m_BusyWindow.setVisible(false);
        }
    }

    /**
     * Turn on locate for drives
     * 
     * @param driveInfo
     *            Drive information
     */
    public void locateDrive(DriveInfo[] driveInfo)
    {
        showBusyWindow();

        // The task kind and its data are set before start() because the task and done() read them.
        m_LocateTask = LOCATE_DRIVE;
        m_DriveInfos = driveInfo;

        new LocateDriveTask(this, this).start();
    }

    /**
     * Turn on locate for a drive channel
     * 
     * @param channelId
     */
    public void locateDriveChannel(int channelId)
    {
        showBusyWindow();

        m_LocateTask = LOCATE_DRIVE_CHANNEL;
        m_CurrentChannelId = channelId;

        new LocateDriveChannelTask(this, this).start();
    }

    /**
     * Turn on locate for tray
     * 
     * @param trayRef
     *            trayRef
     */
    public void locateDriveTray(TrayRef[] trayRef)
    {
        showBusyWindow();

        m_LocateTask = LOCATE_DRIVE_TRAY;
        m_TrayRefs = trayRef;

        new LocateDriveTrayTask(this, this).start();
    }

    /**
     * Turn on locate for storage array
     */
    public void locateStorageArray()
    {
        showBusyWindow();

        m_LocateTask = LOCATE_STORAGE_ARRAY;

        new LocateStorageArrayTask(this, this).start();
    }

    /**
     * Turn on locate for volume group
     * 
     * @param volumeGroupInfo
     */
    public void locateVolumeGroup(VolumeGroupInfo volumeGroupInfo)
    {
        showBusyWindow();

        m_LocateTask = LOCATE_VOLUME_GROUP;
        m_VolumeGroupInfo = volumeGroupInfo;

        new LocateVolumeGroupTask(this, this).start();

    }

    /**
     * Shows the busy window
     */
    void showBusyWindow()
    {
        if (m_BusyWindow == null)
        {
            // Created lazily and reused until dispose().
            m_BusyWindow = new BusyWindow(m_Parent);
        }

        m_BusyWindow.setVisible(true);
        m_BusyWindow.toFront();
    }

    /**
     * Turn off all indications
     */
    public void stopAllIndications()
    {
        showBusyWindow();

        m_LocateTask = STOP_ALL_INDICATIONS;

        new StopAllIndicationsTask(this, this).start();
    }

    /**
     * Turn off indication
     * 
     * @param cb
     *            ConfirmationBox
     */
    private void stopLocate(ConfirmationBox cb)
    {
        // The box, not this Locate, receives completion, so its done() or handleException() closes
        // it and its busy window. m_LocateTask is left unchanged.
        StopLocateTask task = new StopLocateTask(this, cb);

        task.start();
    }
}
