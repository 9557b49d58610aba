/*
 * Carries one user selection as an event: a selection type code, a view type telling mapping from
 * configuration, and the storage model object or objects that were picked. Each constructor passes
 * the source to EventObject, then sets the type code, the view and one payload field, taking type
 * or view from the caller or fixing them itself. Payload fields a constructor does not touch stay
 * null, and the drive list stays an empty array. A reader checks getSelectionType and getViewType
 * to learn which getter holds data. setController is the only way to change an event after it is
 * built.
 */
package zaltevo.v0830api00.sam.util;

import zaltevo.v0830api00.sam.jal.AccessVolumeInfo;
import zaltevo.v0830api00.sam.jal.ClusterInfo;
import zaltevo.v0830api00.sam.jal.ControllerInfo;
import zaltevo.v0830api00.sam.jal.DriveInfo;
import zaltevo.v0830api00.sam.jal.FreeExtentInfo;
import zaltevo.v0830api00.sam.jal.GhostVolumeInfo;
import zaltevo.v0830api00.sam.jal.HostInfo;
import zaltevo.v0830api00.sam.jal.HostPortInfo;
import zaltevo.v0830api00.sam.jal.LunMappingInfo;
import zaltevo.v0830api00.sam.jal.MirrorProxyVolumeInfo;
import zaltevo.v0830api00.sam.jal.RemoteVolumeInfo;
import zaltevo.v0830api00.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0830api00.sam.jal.VolumeGroupInfo;
import zaltevo.v0830api00.sam.jal.VolumeInfo;

import java.util.EventObject;

public class SelectionEvent extends EventObject
{

    /**
     * Selection codes say what kind of item was chosen; the sequence skips 21 and 23. They sit
     * well below the view codes so the two ranges cannot collide.
     */
    public static final int SELECTION_VOLUME                        = 1;
    public static final int SELECTION_VOLUME_GROUP                  = 2;
    public static final int SELECTION_DRIVE                         = 3;
    public static final int SELECTION_CONTROLLER                    = 4;
    public static final int SELECTION_FREE_EXTENT                   = 5;
    public static final int SELECTION_UNCONFIGURED                  = 6;
    public static final int SELECTION_CONFIG_STORAGE_ARRAY          = 7;
    public static final int SELECTION_MAPPING_STORAGE_ARRAY         = 8;
    public static final int SELECTION_SNAPSHOT                      = 9;
    public static final int SELECTION_REPOSITORY                    = 10;
    public static final int SELECTION_HOST_GROUP                    = 11;
    public static final int SELECTION_HOST                          = 12;
    public static final int SELECTION_DEFAULT_HOST_GROUP            = 13;
    public static final int SELECTION_HOST_PORT                     = 14;
    public static final int SELECTION_MAPPED_VOLUME                 = 15;
    public static final int SELECTION_GHOST_VOLUME                  = 16;
    public static final int SELECTION_MAPPABLE_VOLUME               = 17;
    public static final int SELECTION_MAPPABLE_ACCESS_VOLUME        = 18;
    public static final int SELECTION_MAPPABLE_SNAPSHOT             = 19;
    public static final int SELECTION_MAPPABLE_VOLUMES              = 20;
    public static final int SELECTION_DRIVES                        = 22;
    public static final int SELECTION_HOST_PORT_GROUP               = 24;
    public static final int SELECTION_BASE_GHOST_VOLUME             = 25;
    public static final int SELECTION_REPOSITORY_GHOST_VOLUME       = 26;
    public static final int SELECTION_SNAPSHOT_GHOST_VOLUME         = 27;
    public static final int SELECTION_PRIMARY_MIRROR_VOLUME         = 28;
    public static final int SELECTION_SECONDARY_MIRROR_LOCAL_VOLUME = 29;
    public static final int SELECTION_SECONDARY_MIRROR_REMOTE_VOLUME= 30;
    public static final int SELECTION_PRIMARY_MIRROR_GHOST_VOLUME   = 31;
    public static final int SELECTION_SECONDARY_MIRROR_GHOST_VOLUME = 32;
    public static final int SELECTION_MIRROR_REPOSITORY_VOLUME      = 33;
    public static final int SELECTION_MIRROR_REPOSITORY_GHOST_VOLUME= 34;

    /**
     * View codes are kept in m_ViewType, never in m_SelectionType, and only these two values are
     * set by the fixed-view constructors.
     */
    public static final int SELECTION_VIEW_MAPPING                  = 100;
    public static final int SELECTION_VIEW_CONFIGURATION            = 101;

    /**
     * No constructor picks this code by itself; a caller must pass it to one of the constructors
     * that take a selection type.
     */
    public static final int SELECTION_NOTHING_SELECTED = 1000;



    private ControllerInfo m_Controller = null;
    /**
     * Starting with an empty array means getDrives returns null only if a caller passes null to
     * the drives constructor.
     */
    private DriveInfo[] m_Drives = new DriveInfo[0];
    private VolumeInfo m_Volume = null;
    private VolumeGroupInfo m_VolumeGroup = null;
    private FreeExtentInfo m_FreeExtent = null;
    private ClusterInfo m_HostGroup = null;
    private HostInfo m_Host = null;
    private HostPortInfo m_HostPort = null;
    private LunMappingInfo m_LunMapping = null;
    private GhostVolumeInfo m_GhostVolume = null;
    private SnapshotVolumeInfo m_Snapshot = null;
    private AccessVolumeInfo m_AccessVolume = null;

    private MirrorProxyVolumeInfo m_MirrorProxyVolumeInfo = null;
    private RemoteVolumeInfo m_RemoteVolumeInfo = null;

    /**
     * -1 matches no constant, but every constructor overwrites it, either with its argument or
     * with a fixed code.
     */
    private int m_SelectionType = -1;
    /**
     * Constructors that take no view argument either keep this configuration default or set a
     * fixed view.
     */
    private int m_ViewType = SELECTION_VIEW_CONFIGURATION;

    /**
     * The type is stored as given, with no check against the constants, and no payload is
     * attached.
     */
    public SelectionEvent(Object source, int selectionType)
    {
        super(source);
        m_SelectionType = selectionType;
    }

    /*
        viewType indicates whether selection is for mapping
        or configuration view
    */
    public SelectionEvent(Object source, int selectionType, int viewType)
    {
        super(source);

        m_SelectionType = selectionType;
        m_ViewType = viewType;
    }

    /**
     * The selection type comes from the caller rather than from the object, so the same access
     * volume can be reported under different codes.
     */
    public SelectionEvent(Object source, int selectionType, AccessVolumeInfo accessVolume, int viewType)
    {
        super(source);

        m_SelectionType = selectionType;
        m_ViewType = viewType;
        m_AccessVolume = accessVolume;
    }

    /**
     * Ghost volumes built this way always belong to the configuration view, whatever the selection
     * type.
     */
    public SelectionEvent(Object source, int selectionType, GhostVolumeInfo ghostVolume)
    {
        super(source);

        m_SelectionType = selectionType;
        m_GhostVolume = ghostVolume;
        m_ViewType = SELECTION_VIEW_CONFIGURATION;
    }

    /**
     * Besides storing the proxy, this unpacks its base volume so getVolume or getGhostVolume can
     * answer directly. mirrorProxyVolumeInfo must not be null, because its getter is called.
     */
    public SelectionEvent(Object source, int selectionType, MirrorProxyVolumeInfo mirrorProxyVolumeInfo, int viewType)
    {
        super(source);

        m_SelectionType = selectionType;
        m_ViewType = viewType;
        m_MirrorProxyVolumeInfo = mirrorProxyVolumeInfo;

        //handle regular or ghosted volumes for this base volume
        Object volInfo = mirrorProxyVolumeInfo.getBaseVolumeInfo();
        // The base volume comes back as Object. A VolumeInfo fills m_Volume and a GhostVolumeInfo
        // fills m_GhostVolume; a null or any other type leaves both null.
        if ( volInfo instanceof VolumeInfo )
        {
        	m_Volume = (VolumeInfo)volInfo;
        }
        else if ( volInfo instanceof GhostVolumeInfo )
        {
        	m_GhostVolume = (GhostVolumeInfo)volInfo;
        }

    }

    /**
     * Unlike the mirror proxy constructor, nothing is unpacked here, so getVolume stays null for
     * remote volume events.
     */
    public SelectionEvent(Object source, int selectionType, RemoteVolumeInfo remoteVolumeInfo, int viewType)
    {
        super(source);

        m_SelectionType = selectionType;
        m_ViewType = viewType;
        m_RemoteVolumeInfo = remoteVolumeInfo;

    }

    public SelectionEvent(Object source, int selectionType, SnapshotVolumeInfo snapshot, int viewType)
    {
        super(source);

        m_SelectionType = selectionType;
        m_ViewType = viewType;
        m_Snapshot = snapshot;
    }

    public SelectionEvent(Object source, int selectionType, VolumeInfo volume, int viewType)
    {
        super(source);

        m_SelectionType = selectionType;
        m_ViewType = viewType;
        m_Volume = volume;
    }

    /**
     * Host group, host, host port and LUN mapping events are fixed to the mapping view.
     * Controller, free extent, volume group and plain volume events are fixed to the configuration
     * view.
     */
    public SelectionEvent(Object source, ClusterInfo hostGroup)
    {
        super(source);

        m_SelectionType = SELECTION_HOST_GROUP;
        m_HostGroup = hostGroup;
        m_ViewType = SELECTION_VIEW_MAPPING;
    }

    public SelectionEvent(Object source, ControllerInfo controller)
    {
        super(source);

        m_Controller = controller;
        m_SelectionType = SELECTION_CONTROLLER;
        m_ViewType = SELECTION_VIEW_CONFIGURATION;
    }

    public SelectionEvent(Object source, FreeExtentInfo freeExtent)
    {
        super(source);

        m_SelectionType = SELECTION_FREE_EXTENT;
        m_FreeExtent = freeExtent;
        m_ViewType = SELECTION_VIEW_CONFIGURATION;
    }

    public SelectionEvent(Object source, HostInfo host )
    {
        super(source);

        m_SelectionType = SELECTION_HOST;
        m_Host = host;
        m_ViewType = SELECTION_VIEW_MAPPING;
    }

    /**
     * The host comes before the type and view here, the reverse of the other caller-typed
     * constructors, which keeps its signature distinct from the single-host constructor.
     */
    public SelectionEvent(Object source, HostInfo host, int selectionType, int viewType) {

	    super(source);

	    m_SelectionType = selectionType;
        m_ViewType = viewType;
	    m_Host = host;
	}

    public SelectionEvent(Object source, HostPortInfo hostPort)
    {
        super(source);

        m_SelectionType = SELECTION_HOST_PORT;
        m_HostPort = hostPort;
        m_ViewType = SELECTION_VIEW_MAPPING;
    }

    /**
     * A mapping event stores only the mapping; m_Volume stays null, so the mapped volume must be
     * read through getMapping.
     */
    public SelectionEvent(Object source, LunMappingInfo mapping)
    {
        super(source);

        m_SelectionType = SELECTION_MAPPED_VOLUME;
        m_LunMapping = mapping;
        m_ViewType = SELECTION_VIEW_MAPPING;
    }

    /*
        Snapshot selection with an explicit view type
    */
    public SelectionEvent(Object source, SnapshotVolumeInfo snapshot, int viewType) {

        // The selection type is fixed to SELECTION_SNAPSHOT, but the view is the caller's choice.
        // The four-argument snapshot constructor lets the caller choose both.
        super(source);

        m_Snapshot = snapshot;
        m_SelectionType = SELECTION_SNAPSHOT;
        m_ViewType = viewType;
    }

    public SelectionEvent(Object source, VolumeGroupInfo group)
    {
        super(source);

        m_SelectionType = SELECTION_VOLUME_GROUP;
        m_VolumeGroup = group;
        m_ViewType = SELECTION_VIEW_CONFIGURATION;
    }

    public SelectionEvent(Object source, VolumeInfo volume)
    {
        super(source);

        m_SelectionType = SELECTION_VOLUME;
        m_Volume = volume;
        m_ViewType = SELECTION_VIEW_CONFIGURATION;
    }

    /**
     * The caller picks the type, for example SELECTION_DRIVE for one drive or SELECTION_DRIVES for
     * several. The array reference is kept as passed, not copied.
     */
    public SelectionEvent(Object source, DriveInfo[] drives, int type)
    {
        super(source);
        m_Drives = drives;
        m_SelectionType = type;
        m_ViewType = SELECTION_VIEW_CONFIGURATION;
    }


    public AccessVolumeInfo getAccessVolume() {
        return m_AccessVolume;
    }

    public ControllerInfo getController() {
        return m_Controller;
    }

    /**
     * This returns the event's own array, so writing into it changes what every other reader of
     * this event sees.
     */
    public DriveInfo[] getDrives() {
        return m_Drives;
    }

    public FreeExtentInfo getFreeExtent() {
        return m_FreeExtent;
    }

    public GhostVolumeInfo getGhostVolume() {
        return m_GhostVolume;
    }

    public HostInfo getHost()
    {
        return m_Host;
    }

    public ClusterInfo getHostGroup()
    {
        return m_HostGroup;
    }

    public HostPortInfo getHostPort()
    {
        return m_HostPort;
    }

    public LunMappingInfo getMapping() {
        return m_LunMapping;
    }

    public MirrorProxyVolumeInfo getMirrorProxyVolumeInfo() {
        return m_MirrorProxyVolumeInfo;
    }

    public RemoteVolumeInfo getRemoteVolumeInfo() {
        return m_RemoteVolumeInfo;
    }

    /**
     * Receivers branch on this code to decide which getter is meaningful, since the others return
     * null.
     */
    public int getSelectionType() {
        return m_SelectionType;
    }

    public SnapshotVolumeInfo getSnapshot() {
        return m_Snapshot;
    }

    public int getViewType() {
        return m_ViewType;
    }

    public VolumeInfo getVolume() {
        return m_Volume;
    }

    public VolumeGroupInfo getVolumeGroup() {
        return m_VolumeGroup;
    }
    
    /**
     * The controller can be attached after construction, for example to an event built by another
     * constructor. The selection and view types stay unchanged.
     */
    public void setController( ControllerInfo controllerInfo )
    {
    	m_Controller = controllerInfo;
    }
}
