/*
 * Builds an in-memory model of one storage array from an ObjectBundle and answers lookups over it.
 * The constructor first wraps each raw record of the bundle in an info object: trays, drives,
 * components, controllers, volumes, volume groups, free extents, clusters, hosts, host ports, LUN
 * mappings and the high level volume kinds. It registers each object in a shared ObjectGraph and
 * keeps its reference. swizzleReferences then resolves those references back into typed arrays and
 * lets each object link itself to its neighbours through the same graph. Lookups either resolve a
 * reference token through the graph and check its type, or scan the typed arrays; several results
 * are sorted along the way, by LUN, sequence number, sector offset or preferred manager slot.
 */
package zaltevo.v0830api00.sam.jal;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.util.HostTypeLabelTranslator;
import zaltevo.v0830api00.symbol.AccessVolume;
import zaltevo.v0830api00.symbol.AccessVolumeRef;
import zaltevo.v0830api00.symbol.Capability;
import zaltevo.v0830api00.symbol.ClusterRef;
import zaltevo.v0830api00.symbol.ComponentRef;
import zaltevo.v0830api00.symbol.ControllerRef;
import zaltevo.v0830api00.symbol.DVEVolumeInfo;
import zaltevo.v0830api00.symbol.DriveRef;
import zaltevo.v0830api00.symbol.FreeExtentRef;
import zaltevo.v0830api00.symbol.GhostVolRef;
import zaltevo.v0830api00.symbol.HLVolumeBundle;
import zaltevo.v0830api00.symbol.HostPortRef;
import zaltevo.v0830api00.symbol.HostRef;
import zaltevo.v0830api00.symbol.LUNMappingRef;
import zaltevo.v0830api00.symbol.LegacyVolRef;
import zaltevo.v0830api00.symbol.MetadataVolRef;
import zaltevo.v0830api00.symbol.MinihubInfo;
import zaltevo.v0830api00.symbol.MirrorProxyRef;
import zaltevo.v0830api00.symbol.ObjectBundle;
import zaltevo.v0830api00.symbol.PremiumFeature;
import zaltevo.v0830api00.symbol.RemoteVolRef;
import zaltevo.v0830api00.symbol.SnapshotRef;
import zaltevo.v0830api00.symbol.StorageArray;
import zaltevo.v0830api00.symbol.StoragePoolBundle;
import zaltevo.v0830api00.symbol.TrayRef;
import zaltevo.v0830api00.symbol.UnicodeTranslator;
import zaltevo.v0830api00.symbol.VolumeGroupRef;
import zaltevo.v0830api00.symbol.VolumeRef;

import java.util.Vector;

/**
 * A root management object that extends the raw StorageArray record with the graph of everything
 * in the array, and implements ManagementObjectVersion so it carries its own reference. The
 * constructor fills every array below; only getMetadataVolumeInfos and a further call to
 * swizzleReferences replace any of them afterwards.
 */
public class StorageArrayInfo extends StorageArray implements ManagementObjectVersion {
  /**
   * Holds every info object built from the bundle; each ...InfoFor(ref) lookup and each object's
   * own swizzleReferences resolve their references through it.
   */
  private ObjectGraph                      m_ObjectGraph = new ObjectGraph();
  /**
   * Reference handed out by getReference; it is created empty in the constructor and is not
   * registered in the graph by this class.
   */
  private ManagementObjectReference        m_Ref;
  /**
   * Becomes true once any drive reports itself available or the bundle holds at least one free
   * extent; it stays false for an array with neither.
   */
  private boolean                          m_ContainsFreeSpace   = false;
  /**
   * Becomes true once any drive reports itself available; it is set together with
   * m_ContainsFreeSpace in the drive loop and is never set by free extents.
   */
  private boolean                          m_ContainsFreeDrives  = false;
  /**
   * Each ...Ref array below is filled in bundle order by buildObjectGraph, and swizzleReferences
   * builds the matching ...Info array from it. Null or unresolvable references are skipped there,
   * so an Info array can be shorter than its Ref array and its indexes need not line up with it.
   */
  private ManagementObjectReference []     m_ComponentRef;            // ComponentRef []
  private ComponentInfo []                 m_ComponentInfo;           // ComponentInfo []
  /**
   * Filled only by swizzleReferences, from components of type 7 whose minihub type value is 2.
   */
  private MinihubInfo []                   m_DriveSideMinihubInfo;    // MinihubInfo [] (only those belonging to Minihub components)
  /**
   * Filled only by swizzleReferences, from components of type 7 whose minihub type value is 1.
   */
  private MinihubInfo []                   m_HostSideMinihubInfo;     // MinihubInfo [] (only those belonging to Minihub components)
  private ManagementObjectReference []     m_ControllerRef;           // ControllerRef[]
  private ControllerInfo []                m_ControllerInfo;          // ControllerInfo[]
  private ManagementObjectReference []     m_DriveRef;                // DriveRef []
  private DriveInfo []                     m_DriveInfo;               // DriveInfo []
  private ManagementObjectReference []     m_VolumeRef;               // VolumeRef []
  private VolumeInfo []                    m_VolumeInfo;              // VolumeInfo []
  /**
   * A single reference rather than an array, because the bundle holds exactly one access volume
   * inside the storage array record.
   */
  private ManagementObjectReference        m_AccessVolumeRef;         // AccessVolumeRef
  private AccessVolumeInfo                 m_AccessVolumeInfo;        // AccessVolumeInfo
  private ManagementObjectReference []     m_VolumeGroupRef;          // VolumeGroupRef []
  private VolumeGroupInfo []               m_VolumeGroupInfo;         // VolumeGroupInfo []
  private ManagementObjectReference []     m_FreeExtentRef;           // FreeExtentRef[]
  private FreeExtentInfo[]                 m_FreeExtentInfo;          // FreeExtentInfo[]
  private ManagementObjectReference []     m_TrayRef;                 // TrayRef[]
  private TrayInfo []                      m_TrayInfo;                // TrayInfo[]
  private ManagementObjectReference []     m_ClusterRef;              // ClusterRef[]
  private ClusterInfo []                   m_ClusterInfo;             // ClusterInfo[]
  private ManagementObjectReference []     m_HostRef;                 // HostRef[]
  private HostInfo []                      m_HostInfo;                // HostInfo[]
  private ManagementObjectReference []     m_HostPortRef;             // HostPortRef[]
  private HostPortInfo []                  m_HostPortInfo;            // HostPortInfo[]
  private ManagementObjectReference []     m_LunMappingRef;           // LunMappingRef[]
  private LunMappingInfo []                m_LunMappingInfo;          // LunMappingInfo[]
  private ManagementObjectReference []     m_SnapshotRef;             // SnapshotRef[]
  private SnapshotVolumeInfo []            m_SnapshotVolumeInfo;      // SnapshotVolumeInfo[]
  private ManagementObjectReference []     m_GhostVolumeRef;          // GhostVolumeRef[]
  private GhostVolumeInfo []               m_GhostVolumeInfo;         // GhostVolumeInfo[]
  private ManagementObjectReference []     m_MetadataVolumeRef;       // MetadataVolumeRef[]
  private MetadataVolumeInfo []            m_MetadataVolumeInfo;      // MetadataVolumeInfo[]
  /**
   * False until getMetadataVolumeInfos has replaced m_MetadataVolumeInfo with its slot-sorted
   * copy. swizzleReferences sets it back to false because it rebuilds that array in bundle order.
   */
  private boolean                          m_MetadataVolumesSorted	 = false;
  private ManagementObjectReference []     m_MirrorProxyVolumeRef;   	// MirrorProxyVolumeRef[]
  private MirrorProxyVolumeInfo []         m_MirrorProxyVolumeInfo;   // MirrorProxyVolumeInfo[]
  private ManagementObjectReference []     m_RemoteVolumeRef;        	// RemoteVolumeRef[]
  private RemoteVolumeInfo []              m_RemoteVolumeInfo;       	// RemoteVolumeInfo[]

  /**
   * The order of these calls matters. swizzleReferences reads the Ref arrays that buildObjectGraph
   * fills, and every object is registered in the graph before any reference is resolved, so links
   * between objects can find their targets.
   */
  public StorageArrayInfo(ObjectBundle bundle)
  {
    // The bundle's raw storage array record becomes this object's own StorageArray state, which
    // the version, label, host type, capability and premium feature methods below read.
    super(bundle.getSa());
    m_Ref = new ManagementObjectReference();
    buildObjectGraph(bundle);
    swizzleReferences(m_ObjectGraph);
    // Logs the total count of registered objects at trace level 1, which covers every kind
    // including the single access volume.
    Trace.println(1, "StorageArrayInfo Number of objects in graph = " +
       m_ObjectGraph.size());
  }

  /**
   * Walks the premium feature list and returns true at the first enabled entry; an empty list
   * gives false.
   */
  public boolean areAnyPremiumFeaturesEnabled()
  {
    PremiumFeature premiumFeatures [] = getPremiumFeatures();

    for (int premiumFeatureWalker=0;
         premiumFeatureWalker < premiumFeatures.length;
         premiumFeatureWalker++) {
      if (premiumFeatures[premiumFeatureWalker].getIsEnabled()) {
        return true;
      }
    }
    return false;
  }

  /**
   * Wraps each raw record in its info class, registers it with updateManagementObject and stores
   * its reference at the same index as the record, so each Ref array has exactly as many entries
   * as its bundle array. It only reads the bundle; links between objects are made later by
   * swizzleReferences.
   */
  private void buildObjectGraph(ObjectBundle bundle)
  {
    zaltevo.v0830api00.symbol.Tray [] units = null;        // Tray [] from ObjectBundle
    TrayInfo unitInfo = null;                    // TrayInfo
    zaltevo.v0830api00.symbol.Drive [] drives = null;      // Drive [] from ObjectBundle
    DriveInfo driveInfo = null;                  // DriveInfo
    zaltevo.v0830api00.symbol.Component [] components = null;    // Component [] from ObjectBundle
    ComponentInfo componentInfo = null;          // ComponentInfo
    zaltevo.v0830api00.symbol.Controller [] controllers = null;  // Controller [] from ObjectBundle
    ControllerInfo controllerInfo = null;        // ControllerInfo
    zaltevo.v0830api00.symbol.VolumeGroup [] volGroups = null;   // VolumeGroup [] from ObjectBundle
    VolumeGroupInfo volGroupInfo = null;         // VolumeGroupInfo
    zaltevo.v0830api00.symbol.Volume [] volumes = null;          // Volume [] from ObjectBundle
    VolumeInfo volumeInfo = null;                // VolumeInfo
    zaltevo.v0830api00.symbol.FreeExtent [] extents = null;      // FreeExtent [] from ObjectBundle
    FreeExtentInfo extentInfo = null;            // FreeExtentInfo
    zaltevo.v0830api00.symbol.Cluster [] clusters = null;        // Cluster [] from ObjectBundle
    ClusterInfo clusterInfo = null;              // ClusterInfo
    zaltevo.v0830api00.symbol.Host [] hosts = null;              // Host [] from ObjectBundle
    HostInfo hostInfo = null;                    // HostInfo
    zaltevo.v0830api00.symbol.HostPort [] hostPorts = null;      // HostPort [] from ObjectBundle
    HostPortInfo hostPortInfo = null;            // HostPortInfo
    zaltevo.v0830api00.symbol.LUNMapping [] lunMappings = null;  // LunMapping [] from ObjectBundle
    LunMappingInfo lunMappingInfo = null;        // LunMappingInfo
    zaltevo.v0830api00.symbol.SnapshotVolume [] snapshotVolumes = null;	// Snapshot Volumes [] from the high level volumes bundle
    SnapshotVolumeInfo snapshotVolInfo = null;	 // Snapshot Volume Info
    zaltevo.v0830api00.symbol.GhostVolume [] ghostVolumes = null;		// Ghost volumes [] from the Ghost volume bundle
    GhostVolumeInfo ghostVolInfo = null;	// Ghost Volume Info
    // Read once up front; every VolumeInfo built in the volume loop receives this whole array when
    // it is not empty.
    DVEVolumeInfo [] dveVolInfo = bundle.getDveVol();	// DVE Volume Info
    zaltevo.v0830api00.symbol.MetadataVolume [] metadataVolumes = null; // MetadataVolumes [] from the high level volumes bundle
    MetadataVolumeInfo metadataVolInfo = null;   // MetadataVolume Info
    zaltevo.v0830api00.symbol.MirrorProxyVolume [] mirrorProxyVolumes = null; // MirrorProxy Volumes [] from the high level volumes bundle
    MirrorProxyVolumeInfo mirrorProxyVolInfo = null; // MirrorProxyVolume Info
    zaltevo.v0830api00.symbol.RemoteVolume [] remoteVolumes = null; // RemoteVolumes [] from the high level volumes bundle
    RemoteVolumeInfo remoteVolumeInfo = null;      // RemoteVolume Info

    // Trays come first, but the order of the loops does not matter for linking, since nothing is
    // resolved until swizzleReferences runs.
    units = bundle.getTray();        // Get all of the Trays
    m_TrayRef = new ManagementObjectReference[units.length];
    for (int unitWalker = 0; unitWalker < units.length; unitWalker++) {
      unitInfo = new TrayInfo((units[unitWalker]));
      m_ObjectGraph.updateManagementObject(unitInfo);
      m_TrayRef[unitWalker] = unitInfo.getReference();
    }

    // Drives are where free drives are detected; both free-space flags depend on this loop.
    drives = bundle.getDrive();    // Get all of the Drives
    m_DriveRef = new ManagementObjectReference[drives.length];
    for (int driveWalker = 0; driveWalker < drives.length; driveWalker++) {
      driveInfo = new DriveInfo((drives[driveWalker]));
      m_ObjectGraph.updateManagementObject(driveInfo);
      m_DriveRef[driveWalker] = driveInfo.getReference();
      // The first available drive sets both flags. The !m_ContainsFreeSpace test only skips the
      // assignment for later drives, because free extents, the other source of free space, are not
      // read until after this loop.
      if (!m_ContainsFreeSpace && driveInfo.getAvailable()) {
        m_ContainsFreeSpace = true;
        m_ContainsFreeDrives = true;
      }
    }

    components = bundle.getComponent();    // Get all of the Components
    m_ComponentRef = new ManagementObjectReference[components.length];
    for (int componentWalker = 0; componentWalker < components.length; componentWalker++) {
      componentInfo = new ComponentInfo((components[componentWalker]));
      m_ObjectGraph.updateManagementObject(componentInfo);
      m_ComponentRef[componentWalker] = componentInfo.getReference();
    }

    controllers = bundle.getController();  // Get all of the Controllers
    m_ControllerRef = new ManagementObjectReference[controllers.length];
    for (int controllerWalker = 0; controllerWalker < controllers.length; controllerWalker++) {
      controllerInfo = new ControllerInfo((controllers[controllerWalker]));
      m_ObjectGraph.updateManagementObject(controllerInfo);
      m_ControllerRef[controllerWalker] = controllerInfo.getReference();
    }

    // Regular volumes are registered here; high level volumes such as snapshots come from a
    // separate bundle further down.
    volumes = bundle.getVolume();      // Get all of the Volumes
    m_VolumeRef = new ManagementObjectReference[volumes.length];
    for (int volWalker = 0; volWalker < volumes.length; volWalker++) {
      volumeInfo = new VolumeInfo((volumes[volWalker]));
      // Modify the DVE Volume Status
      if (dveVolInfo.length != 0) {
	  	volumeInfo.setDVEStatus(dveVolInfo);
	  }
      m_ObjectGraph.updateManagementObject(volumeInfo);
      m_VolumeRef[volWalker] = volumeInfo.getReference();
    }
    
    // The access volume is not in a bundle array but inside the storage array record, so it gets
    // one reference instead of an array.
    AccessVolume accessVolume = bundle.getSa().getAccessVolume();   // Add in the Access Volume
    AccessVolumeInfo accessVolumeInfo = new AccessVolumeInfo(accessVolume);
    m_ObjectGraph.updateManagementObject(accessVolumeInfo);
    m_AccessVolumeRef = accessVolumeInfo.getReference();

    // Volume groups are read from the top level of the bundle, like trays, drives and volumes.
    volGroups = bundle.getVolumeGroup();   // Get all of the Volume Groups
    m_VolumeGroupRef = new ManagementObjectReference[volGroups.length];
    for (int volGroupWalker = 0; volGroupWalker < volGroups.length; volGroupWalker++) {
      volGroupInfo = new VolumeGroupInfo((volGroups[volGroupWalker]));
      m_ObjectGraph.updateManagementObject(new VolumeGroupInfo((volGroups[volGroupWalker])));
      m_VolumeGroupRef[volGroupWalker] = volGroupInfo.getReference();
    }

    // Free extents are the second source of free space after available drives.
    extents = bundle.getFreeExtent();      // Get all of the Free Extents
    m_FreeExtentRef = new ManagementObjectReference[extents.length];
    for (int extentWalker = 0; extentWalker < extents.length; extentWalker++) {
      extentInfo = new FreeExtentInfo((extents[extentWalker]));
      m_ObjectGraph.updateManagementObject(extentInfo);
      m_FreeExtentRef[extentWalker] = extentInfo.getReference();
    }
    // Any free extent marks the array as having free space, even when no drive is available;
    // m_ContainsFreeDrives is left as the drive loop set it.
    if (extents.length > 0) {
      m_ContainsFreeSpace = true;
    }
    
    // Clusters, hosts, host ports and LUN mappings come from this nested storage pool bundle, not
    // from the top level of the ObjectBundle.
    StoragePoolBundle spBundle = bundle.getStoragePoolBundle();	// Get the storage pool bundle containing the cluster, host, host port, and lun mappings

    clusters = spBundle.getCluster();      // Get all of the Clusters
    m_ClusterRef = new ManagementObjectReference[clusters.length];
    for (int clusterWalker = 0; clusterWalker < clusters.length; clusterWalker++) {
      clusterInfo = new ClusterInfo((clusters[clusterWalker]));
      m_ObjectGraph.updateManagementObject(clusterInfo);
      m_ClusterRef[clusterWalker] = clusterInfo.getReference();
    }
    
    hosts = spBundle.getHost();		// Get all of the hosts
    m_HostRef = new ManagementObjectReference[hosts.length];
    for (int hostWalker = 0; hostWalker < hosts.length; hostWalker++) {
      hostInfo = new HostInfo((hosts[hostWalker]));
      m_ObjectGraph.updateManagementObject(hostInfo);
      m_HostRef[hostWalker] = hostInfo.getReference();
    }
    
    hostPorts = spBundle.getHostPort();	// Get all of the HostPorts
    m_HostPortRef = new ManagementObjectReference[hostPorts.length];
    for (int hostPortWalker = 0; hostPortWalker < hostPorts.length; hostPortWalker++) {
      hostPortInfo = new HostPortInfo((hostPorts[hostPortWalker]));
      m_ObjectGraph.updateManagementObject(hostPortInfo);
      m_HostPortRef[hostPortWalker] = hostPortInfo.getReference();
    }

    // Mappings are registered in bundle order here; swizzleReferences later reorders the resolved
    // ones by LUN.
    lunMappings = spBundle.getLunMapping();  // Get all of the LunMappings
    m_LunMappingRef = new ManagementObjectReference[lunMappings.length];
    for (int lunMappingWalker = 0; lunMappingWalker < lunMappings.length; lunMappingWalker++) {
      lunMappingInfo = new LunMappingInfo((lunMappings[lunMappingWalker]));
      m_ObjectGraph.updateManagementObject(lunMappingInfo);
      m_LunMappingRef[lunMappingWalker] = lunMappingInfo.getReference();
    }
    
    // Get the high level volumes bundle from the ObjectBundle
    HLVolumeBundle hlvolBundle = bundle.getHighLevelVolBundle();
    // Snapshot, metadata, mirror proxy and remote volumes all come from the high level volume
    // bundle fetched just above.
    snapshotVolumes = hlvolBundle.getSnapshotVol();
    m_SnapshotRef = new ManagementObjectReference[snapshotVolumes.length];
    for (int snapshotVolWalker = 0; snapshotVolWalker < snapshotVolumes.length; snapshotVolWalker++) {
      snapshotVolInfo = new SnapshotVolumeInfo((snapshotVolumes[snapshotVolWalker]));
      m_ObjectGraph.updateManagementObject(snapshotVolInfo);
      m_SnapshotRef[snapshotVolWalker] = snapshotVolInfo.getReference();
    }
    
	// Get the ghost volumes from the ghost volume bundle of the ObjectBundle
    ghostVolumes = bundle.getGhostVolBundle().getGhostVol();
    // Ghost volumes come from their own bundle, not from the high level one, although they are
    // read between the snapshot and metadata volumes.
    m_GhostVolumeRef = new ManagementObjectReference[ghostVolumes.length];
    for (int ghostVolWalker = 0; ghostVolWalker < ghostVolumes.length; ghostVolWalker++) {
      ghostVolInfo = new GhostVolumeInfo((ghostVolumes[ghostVolWalker]));
      m_ObjectGraph.updateManagementObject(ghostVolInfo);
      m_GhostVolumeRef[ghostVolWalker] = ghostVolInfo.getReference();
    }
    
    // Metadata volumes are stored in bundle order; getMetadataVolumeInfos sorts them by preferred
    // manager slot later, on first request.
    metadataVolumes = hlvolBundle.getMetadataVol();
    m_MetadataVolumeRef = new ManagementObjectReference[metadataVolumes.length];
    for (int metadataVolWalker = 0; metadataVolWalker < metadataVolumes.length; metadataVolWalker++) {
      metadataVolInfo = new MetadataVolumeInfo((metadataVolumes[metadataVolWalker]));
      m_ObjectGraph.updateManagementObject(metadataVolInfo);
      m_MetadataVolumeRef[metadataVolWalker] = metadataVolInfo.getReference();
    }
    
    // The high level bundle's mirror volumes become MirrorProxyVolumeInfo objects.
    mirrorProxyVolumes = hlvolBundle.getMirrorVol();
    m_MirrorProxyVolumeRef = new ManagementObjectReference[mirrorProxyVolumes.length];
    for (int mirrorProxyVolWalker = 0; mirrorProxyVolWalker < mirrorProxyVolumes.length; mirrorProxyVolWalker++) {
      mirrorProxyVolInfo = new MirrorProxyVolumeInfo((mirrorProxyVolumes[mirrorProxyVolWalker]));
      m_ObjectGraph.updateManagementObject(mirrorProxyVolInfo);
      m_MirrorProxyVolumeRef[mirrorProxyVolWalker] = mirrorProxyVolInfo.getReference();
    }
    
    // Remote volumes are the last kind registered, matching the last kind resolved in
    // swizzleReferences.
    remoteVolumes = hlvolBundle.getRemoteVol();
    m_RemoteVolumeRef = new ManagementObjectReference[remoteVolumes.length];
    for (int remoteVolWalker = 0; remoteVolWalker < remoteVolumes.length; remoteVolWalker++) {
      remoteVolumeInfo = new RemoteVolumeInfo((remoteVolumes[remoteVolWalker]));
      m_ObjectGraph.updateManagementObject(remoteVolumeInfo);
      m_RemoteVolumeRef[remoteVolWalker] = remoteVolumeInfo.getReference();
    }
  }

  /**
   * Answers from the flag set while building; nothing later in this class updates it.
   */
  public boolean containsFreeDrives()
  {
    return m_ContainsFreeDrives;
  }

  /**
   * True for an available drive or any free extent, as set in buildObjectGraph.
   */
  public boolean containsFreeSpace()
  {
    return m_ContainsFreeSpace;
  }

  /**
   * Null when the access volume reference did not resolve during swizzleReferences.
   */
  public AccessVolumeInfo getAccessVolumeInfo()
  {
    return m_AccessVolumeInfo;    // Return the Access Volume associated with this storage array
  }

  /**
   * Wraps the raw token of the symbol reference in a ManagementObjectReference so it can be looked
   * up in the graph. The instanceof test turns both a missing object and an object of another type
   * into null, so a token naming, say, a drive gives null here.
   */
  public AccessVolumeInfo getAccessVolumeInfoFor(AccessVolumeRef ref)
  {
    ManagementObjectReference objectRef = null;
    ManagementObjectVersion objectVersion = null;

    objectRef = new ManagementObjectReference(ref.getRefToken());
    objectVersion = m_ObjectGraph.resolveReference(objectRef);
    if (objectVersion != null && objectVersion instanceof AccessVolumeInfo) {
      return (AccessVolumeInfo) objectVersion;
    } else {
      return null;
    }
  }

  /**
   * Version fields of the raw storage array info are turned into text by Convert.toVersionString;
   * the NVSRAM version further down is already a string and is returned as is.
   */
  public String getAppVersionString()
  {
    return Convert.toVersionString(super.getSaInfo().getAppVersion());   // convert the app version into a string and get it out
  }

  public String getBootVersionString()
  {
    return Convert.toVersionString(super.getSaInfo().getBootVersion());   // convert the boot version code into a string and get it out
  }

  /**
   * Same token-wrap-and-resolve pattern as the other reference lookups; null unless the token
   * names a ClusterInfo.
   */
  public ClusterInfo getClusterInfoFor(ClusterRef ref)
  {
    ManagementObjectReference objectRef = null;
    ManagementObjectVersion objectVersion = null;

    objectRef = new ManagementObjectReference(ref.getRefToken());
    objectVersion = m_ObjectGraph.resolveReference(objectRef);
    if (objectVersion != null && objectVersion instanceof ClusterInfo) {
      return (ClusterInfo) objectVersion;
    } else {
      return null;
    }
  }
  
  /**
   * Linear search by exact, case-sensitive label; when labels repeat, the first cluster in
   * m_ClusterInfo wins.
   */
  public ClusterInfo getClusterInfoFor(String clusterName)
  {
    if (clusterName == null) {
      return null;    // no cluster has a null name
    }
    ClusterInfo [] clusterInfos = getClusterInfos();

    for (int clusterIndex = 0; clusterIndex < clusterInfos.length; clusterIndex++) {
      if (clusterName.equals(clusterInfos[clusterIndex].getClusterLabel())) {
        return clusterInfos[clusterIndex];    // return the matching one
      }
    }
    return null;  // no cluster with this name was found
  }

  /**
   * Returns the array itself, not a copy, so every caller shares it; the same holds for the other
   * plural getters.
   */
  public ClusterInfo [] getClusterInfos()
  {
    return m_ClusterInfo;   // return all clusters associated with this storage array
  }

  /**
   * Null unless the token resolves to a ComponentInfo.
   */
  public ComponentInfo getComponentInfoFor(ComponentRef ref)
  {
    ManagementObjectReference objectRef = null;
    ManagementObjectVersion objectVersion = null;

    objectRef = new ManagementObjectReference(ref.getRefToken());
    objectVersion = m_ObjectGraph.resolveReference(objectRef);
    if (objectVersion != null && objectVersion instanceof ComponentInfo) {
      return (ComponentInfo) objectVersion;
    } else {
      return null;
    }
  }

  public ComponentInfo [] getComponentInfos()
  {
    return m_ComponentInfo;   // return all components associated with this storage array
  }

  /**
   * Null unless the token resolves to a ControllerInfo.
   */
  public ControllerInfo getControllerInfoFor(ControllerRef ref)
  {
    ManagementObjectReference objectRef = null;
    ManagementObjectVersion objectVersion = null;

    objectRef = new ManagementObjectReference(ref.getRefToken());
    objectVersion = m_ObjectGraph.resolveReference(objectRef);
    if (objectVersion != null && objectVersion instanceof ControllerInfo) {
      return (ControllerInfo) objectVersion;
    } else {
      return null;
    }
  }

  public ControllerInfo [] getControllerInfos()
  {
    return m_ControllerInfo;   // return all controllers associated with this storage array
  }

  /**
   * Linear scan comparing each drive's slot number and its tray's id, returning the first drive
   * that matches both, or null. Each drive's location info and that location's tray info must be
   * non-null here, since both are dereferenced without checks.
   */
  public DriveInfo getDriveInfoAtTraySlot(int tray, int slot)
  {
    DriveInfo workingDriveInfo = null;
    LocationInfo workingLocInfo = null;
    TrayInfo workingTrayInfo = null;

    for (int i = 0; i < m_DriveInfo.length; i++) {
      workingDriveInfo = m_DriveInfo[i];
      workingLocInfo = workingDriveInfo.getLocationInfo();
      if (workingLocInfo.getSlot() == slot && workingLocInfo.getTrayInfo().getTrayId() == tray) {
        return workingDriveInfo;
      }
    }
    return null;
  }

  public DriveInfo getDriveInfoFor(DriveRef ref)
  {
    ManagementObjectReference objectRef = null;
    ManagementObjectVersion objectVersion = null;

    objectRef = new ManagementObjectReference(ref.getRefToken());
    objectVersion = m_ObjectGraph.resolveReference(objectRef);
    if (objectVersion != null && objectVersion instanceof DriveInfo) {
      return (DriveInfo) objectVersion;
    } else {
      return null;
    }
  }

  public DriveInfo [] getDriveInfos()
  {
    return m_DriveInfo;   // return all drives associated with this storage array
  }

  /**
   * Keeps the drives whose volume group reference equals ref, in array order; drives in no volume
   * group are skipped. The Vector is sized to the drive count so it never grows, and the result is
   * always a new array, empty when nothing matches.
   */
  public DriveInfo [] getDriveInfosInVolGroup(VolumeGroupRef ref)
  {
    Vector driveList = new Vector(m_DriveInfo.length); // The new one
    VolumeGroupInfo workingVolumeGroupInfo = null;
    DriveInfo [] driveInfo = null;

    for (int i = 0; i < m_DriveInfo.length; i++) {
      workingVolumeGroupInfo = m_DriveInfo[i].getVolumeGroupInfo();
      if (workingVolumeGroupInfo != null) {
        if (workingVolumeGroupInfo.getReference().equals(ref)) {
          driveList.addElement(m_DriveInfo[i]);
        }
      }
    }
    driveInfo = new DriveInfo[driveList.size()];
    driveList.copyInto(driveInfo);
    return driveInfo;
  }

  /**
   * Minihub infos are taken from type 7 components during swizzleReferences; a minihub type value
   * of 2 puts them here.
   */
  public MinihubInfo [] getDriveSideMinihubInfos()
  {
    return m_DriveSideMinihubInfo;    // return all minihubs belonging to components associated with this storage array
  }

  /**
   * Null unless the token resolves to a FreeExtentInfo.
   */
  public FreeExtentInfo getFreeExtentInfoFor(FreeExtentRef ref)
  {
    ManagementObjectReference objectRef = null;
    ManagementObjectVersion objectVersion = null;

    objectRef = new ManagementObjectReference(ref.getRefToken());
    objectVersion = m_ObjectGraph.resolveReference(objectRef);
    if (objectVersion != null && objectVersion instanceof FreeExtentInfo) {
      return (FreeExtentInfo) objectVersion;
    } else {
      return null;
    }
  }

  public FreeExtentInfo [] getFreeExtentInfos()
  {
    return m_FreeExtentInfo;    // return all free space association with this storage array
  }

  /**
   * Same filter as the drive version: extents in no volume group are skipped, order is kept, and
   * the result is a new array that may be empty.
   */
  public FreeExtentInfo [] getFreeExtentInfosInVolGroup(VolumeGroupRef ref)
  {
    Vector extentList = new Vector(m_FreeExtentInfo.length); // The new one
    VolumeGroupInfo workingVolumeGroupInfo = null;
    FreeExtentInfo [] freeExtentInfos = null;

    for (int i = 0; i < m_FreeExtentInfo.length; i++) {
      workingVolumeGroupInfo = m_FreeExtentInfo[i].getVolumeGroupInfo();
      if (workingVolumeGroupInfo != null) {
        if (workingVolumeGroupInfo.getReference().equals(ref)) {
          extentList.addElement(m_FreeExtentInfo[i]);
        }
      }
    }
    freeExtentInfos = new FreeExtentInfo[extentList.size()];
    extentList.copyInto(freeExtentInfos);
    return freeExtentInfos;
  }

  /**
   * Converts the firmware version code the same way as the app and boot versions.
   */
  public String getFwVersionString()
  {
    return Convert.toVersionString(super.getSaInfo().getFwVersion());   // convert the firmware version code into a string and get it out
  }

  /**
   * Null unless the token resolves to a GhostVolumeInfo.
   */
  public GhostVolumeInfo getGhostVolumeInfoFor(GhostVolRef ref)
  {
    ManagementObjectReference objectRef = null;
    ManagementObjectVersion objectVersion = null;

    objectRef = new ManagementObjectReference(ref.getRefToken());
    objectVersion = m_ObjectGraph.resolveReference(objectRef);
    if (objectVersion != null && objectVersion instanceof GhostVolumeInfo) {
      return (GhostVolumeInfo) objectVersion;
    } else {
      return null;
    }
  }

  public GhostVolumeInfo [] getGhostVolumeInfos()
  {
  	return m_GhostVolumeInfo;    // return all ghost volumes
  }
  
  /**
   * Null unless the token resolves to a HostInfo.
   */
  public HostInfo getHostInfoFor(HostRef ref)
  {
    ManagementObjectReference objectRef = null;
    ManagementObjectVersion objectVersion = null;

    objectRef = new ManagementObjectReference(ref.getRefToken());
    objectVersion = m_ObjectGraph.resolveReference(objectRef);
    if (objectVersion != null && objectVersion instanceof HostInfo) {
      return (HostInfo) objectVersion;
    } else {
      return null;
    }
  }

  /**
   * Exact, case-sensitive match on the host label; the first match wins. A null name returns null
   * before any scan, and each call is traced at level 0.
   */
  public HostInfo getHostInfoFor(String hostName)
  {
	Trace.println(0, "getHostInfo(hostName=" + hostName + ")");
    if (hostName == null) {
      return null;    // no host has a null name
    }
    
    HostInfo [] hostInfos = getHostInfos();
    for (int hostIndex = 0; hostIndex < hostInfos.length; hostIndex++) {
      if (hostName.equals(hostInfos[hostIndex].getHostLabel())) {
		Trace.println(0, "Found matching HostInfo for hostName=" + hostName);
        return hostInfos[hostIndex];    // return the matching one
      }
    }
    Trace.println(15, "HostInfo not found for host"+hostName);
    return null;  // no host with this name was found
  }

  public HostInfo [] getHostInfos()
  {
    return m_HostInfo;   // return all host associated with this storage array
  }

  /**
   * Null unless the token resolves to a HostPortInfo.
   */
  public HostPortInfo getHostPortInfoFor(HostPortRef ref)
  {
    ManagementObjectReference objectRef = null;
    ManagementObjectVersion objectVersion = null;

    objectRef = new ManagementObjectReference(ref.getRefToken());
    objectVersion = m_ObjectGraph.resolveReference(objectRef);
    if (objectVersion != null && objectVersion instanceof HostPortInfo) {
      return (HostPortInfo) objectVersion;
    } else {
      return null;
    }
  }
  
  /**
   * Exact match on the host port label, first match wins. Unlike the cluster and host name lookups
   * there is no null test, so hostPortLabel must not be null.
   */
  public HostPortInfo getHostPortInfoFor(String hostPortLabel)
  {
    Trace.println(15, "HostPortInfo.getHostPortInfoFor(label="+hostPortLabel+")");
    HostPortInfo [] hostPortInfos = getHostPortInfos();

    for (int hostPortIndex = 0; hostPortIndex < hostPortInfos.length; hostPortIndex++) {
      if (hostPortLabel.equals(hostPortInfos[hostPortIndex].getHostPortLabel())) {
		Trace.println(0, "Found matching HostPortInfo for hostPortLabel=" + hostPortLabel);
        return hostPortInfos[hostPortIndex];    // return the matching one
      }
    }
    Trace.println(15, "HostPort not found for "+hostPortLabel);
    return null;  // no host port with this label was found
  }

  public HostPortInfo [] getHostPortInfos()
  {
    return m_HostPortInfo;    // return all host ports associated with this storage array
  }

  /**
   * Filled from type 7 components whose minihub type value is 1.
   */
  public MinihubInfo [] getHostSideMinihubInfos()
  {
    return m_HostSideMinihubInfo;    // return all minihubs belonging to components associated with this storage array
  }

  /**
   * The host type number is the position of the matching label in the storage array's host port
   * type list. Each raw label is translated by HostTypeLabelTranslator and compared exactly with
   * hostType. Example: when the third translated label equals hostType, the result is 2; no match
   * gives -1. hostType must not be null.
   */
  public int getHostTypeNumber(String hostType) {
    zaltevo.v0830api00.symbol.UserAssignedLabel [] portTypes = null;
    String hostTypeName = null;

	Trace.println(0, "StorageArrayInfo.getHostTypeNumber(hostType=" +
      hostType + ")");
    portTypes = getHostPortType();
    for (int typeWalker = 0; typeWalker < portTypes.length; typeWalker++) {
      hostTypeName = HostTypeLabelTranslator.getTranslatedLabel(portTypes[typeWalker].getValue());
      if (hostType.equals(hostTypeName)) {
		Trace.println(0, "Matching HostType label found. Label=" + hostTypeName
          + ", Number=" + typeWalker);
        return typeWalker;
      }
    }
	Trace.println(0, "Match not found for HostType=" + hostType);
    return -1;
  }

  /**
   * Null unless the token resolves to a LunMappingInfo.
   */
  public LunMappingInfo getLunMappingInfoFor(LUNMappingRef ref)
  {
    ManagementObjectReference objectRef = null;
    ManagementObjectVersion objectVersion = null;

    objectRef = new ManagementObjectReference(ref.getRefToken());
    objectVersion = m_ObjectGraph.resolveReference(objectRef);
    if (objectVersion != null && objectVersion instanceof LunMappingInfo) {
      return (LunMappingInfo) objectVersion;
    } else {
      return null;
    }
  }

  /**
   * Collects every LUN mapping whose mapped object carries this reference. Mapping type 1 is
   * compared against its volume and type 0 against its ghost volume; mappings of any other type
   * are never returned. Because m_LunMappingInfo is sorted by LUN during swizzleReferences, the
   * result comes out in LUN order.
   */
  public LunMappingInfo [] getLunMappingInfoFor(LegacyVolRef ref)
  {
    Vector                 extentList = new Vector(m_LunMappingInfo.length); // The new one
    LunMappingInfo    [] lunMappingInfos = null;
    Object                 baseVolume = null;

    for (int i = 0; i < m_LunMappingInfo.length; i++) {
      // mapping type 1 maps a volume, mapping type 0 a ghost volume
      if(m_LunMappingInfo[i].getMappingType() == 1){
	  	 // A type 1 mapping with no volume info is skipped instead of being compared.
	  	 if(m_LunMappingInfo[i].getVolumeInfo() != null && m_LunMappingInfo[i].getVolumeInfo().getReference().equals(ref)) {
       		/*
        	 * If the mapped volume is the same as what the user
        	 * asked for, add the mapping to the list
        	 */
        	extentList.addElement(m_LunMappingInfo[i]);
		  }
	  } else if(m_LunMappingInfo[i].getMappingType() == 0){
	  	// For a type 0 mapping the comparison goes through its ghost volume info.
	  	if (m_LunMappingInfo[i].getGhostVolumeInfo().getReference().equals(ref)) {
			extentList.addElement(m_LunMappingInfo[i]);
		}
	  }
    }
    /*
     * Resize the final lun mapping array to the number of mappings
     * in this list.
     */
    lunMappingInfos = new LunMappingInfo[extentList.size()];
    // The Vector was sized to the full mapping count, so the copy into the exactly sized array is
    // the only resize.
    extentList.copyInto(lunMappingInfos);
    return lunMappingInfos;
  }

  /**
   * Sorted by LUN, not in bundle order, because swizzleReferences reorders the mappings.
   */
  public LunMappingInfo [] getLunMappingInfos()
  {
    return m_LunMappingInfo;    // return all lun mappings associated with this storage array
  }
  
  /**
   * Matches on the associated volume of each metadata volume and returns the first, or null.
   * getVolumeInfosInVolGroup calls it repeatedly, and each call is a linear scan over all metadata
   * volumes.
   */
  public MetadataVolumeInfo getMetadataVolumeInfoFor(VolumeInfo info)
  {
  	ManagementObjectReference ref = null;
  	ManagementObjectVersion   associatedVolume = null;
  	
  	ref = info.getReference();
  	
  	for(int i = 0; i < m_MetadataVolumeInfo.length; i++){
  		if(ref.equals(((ManagementObjectVersion)m_MetadataVolumeInfo[i].getAssociatedVolumeInfo()).getReference()))
  			return m_MetadataVolumeInfo[i];
  	}
  	return null;
  }
  
  /**
   * Same match by associated volume, but against a raw legacy volume reference instead of a
   * VolumeInfo's reference.
   */
  public MetadataVolumeInfo getMetadataVolumeInfoFor(LegacyVolRef ref)
  {
  	ManagementObjectVersion associatedVolume = null;
  	for(int i = 0; i < m_MetadataVolumeInfo.length; i++){
  		if(((ManagementObjectVersion)m_MetadataVolumeInfo[i].getAssociatedVolumeInfo()).getReference().equals(ref))
  			return m_MetadataVolumeInfo[i];
  	}
  	return null;
  }

  /**
   * Null unless the token resolves to a MetadataVolumeInfo.
   */
  public MetadataVolumeInfo getMetadataVolumeInfoFor(MetadataVolRef ref)
  {
    ManagementObjectReference objectRef = null;
    ManagementObjectVersion objectVersion = null;

    objectRef = new ManagementObjectReference(ref.getRefToken());
    objectVersion = m_ObjectGraph.resolveReference(objectRef);
    if (objectVersion != null && objectVersion instanceof MetadataVolumeInfo) {
      return (MetadataVolumeInfo) objectVersion;
    } else {
      return null;
    }
  }

  /**
   * On the first call after swizzleReferences, builds a copy ordered by preferred manager slot
   * with an insertion sort and stores it back into m_MetadataVolumeInfo; later calls return that
   * array directly. A volume goes before the first entry with a strictly higher slot, so equal
   * slots keep bundle order: slots 2,1,2 become 1,2,2, with the two slot-2 volumes still in their
   * original order.
   */
  public MetadataVolumeInfo [] getMetadataVolumeInfos()
  {
  	Vector tmpList = new Vector();
  	int    tmpIndex = 0;
  	int    tmpSlot = 0;
  	
  	if(!m_MetadataVolumesSorted){
	  	for(int i = 0; i < m_MetadataVolumeInfo.length; i++){
	  		tmpSlot = m_MetadataVolumeInfo[i].getPreferredManagerSlot();
	  		for(tmpIndex = 0; tmpIndex < tmpList.size(); tmpIndex++){
	  			if(tmpSlot < ((MetadataVolumeInfo)tmpList.elementAt(tmpIndex)).getPreferredManagerSlot()){
	  				tmpList.insertElementAt(m_MetadataVolumeInfo[i], tmpIndex);
	  				break;
	  			}
	  		}
	  		// When the inner loop ends without inserting, tmpIndex equals the list size and the
	  		// volume is appended; this is also how the first volume enters the empty list.
	  		if(tmpIndex == tmpList.size()){
	  			tmpList.addElement(m_MetadataVolumeInfo[i]);
	  		}
	  	}
	  	m_MetadataVolumeInfo = new MetadataVolumeInfo [tmpList.size()];
	  	tmpList.copyInto(m_MetadataVolumeInfo);
	  	m_MetadataVolumesSorted = true;
  	}
    return m_MetadataVolumeInfo;  // return all metadata volumes associated with this storage array
  }
  
  /**
   * Finds the first mirror proxy whose remote volume reference equals this remote volume's own
   * reference, or null when none does.
   */
  public MirrorProxyVolumeInfo getMirrorProxyVolumeInfoFor(RemoteVolumeInfo info) {
      MirrorProxyVolumeInfo matchingInfo = null;
      ManagementObjectReference refRemoteVolFailed = null;
      
      refRemoteVolFailed = info.getReference();
  	  for (int i = 0; i < m_MirrorProxyVolumeInfo.length; i++) {
  	  	if (refRemoteVolFailed.equals(m_MirrorProxyVolumeInfo[i].getRemoteVolRef())) {
  	  		matchingInfo = m_MirrorProxyVolumeInfo[i];
  	  		break;
  	  	}
      }
      return matchingInfo;
  }
  
  /**
   * Matches on each mirror proxy's base volume reference and returns the first, or null.
   */
  public MirrorProxyVolumeInfo getMirrorProxyVolumeInfoFor(VolumeInfo info)
  {
    ManagementObjectReference ref = null;
    ManagementObjectVersion   baseVolume = null;
    
    ref = info.getReference();
    for (int i = 0; i < m_MirrorProxyVolumeInfo.length; i++) {
	  if (ref.equals(((ManagementObjectVersion)m_MirrorProxyVolumeInfo[i].getBaseVolumeInfo()).getReference()))
	    return m_MirrorProxyVolumeInfo[i];
	}
	return null;
  }
  
  /**
   * Only mirror proxies whose base volume is a GhostVolumeInfo are compared; the others are
   * skipped instead of cast, and the first match is returned.
   */
  public MirrorProxyVolumeInfo getMirrorProxyVolumeInfoFor(GhostVolRef ref)
  {
  	MirrorProxyVolumeInfo info = null;
  	Object ghostVolume = null;
  	
    for (int i = 0; i < m_MirrorProxyVolumeInfo.length; i++) {
      ghostVolume = m_MirrorProxyVolumeInfo[i].getBaseVolumeInfo();
      if(ghostVolume instanceof GhostVolumeInfo){
	      if (((GhostVolumeInfo)ghostVolume).getReference().equals(ref)) {
    	    info = m_MirrorProxyVolumeInfo[i];
    	    break;
    	  }
    }
  }
  	return info;
  }
  
  /**
   * Null unless the token resolves to a MirrorProxyVolumeInfo.
   */
  public MirrorProxyVolumeInfo getMirrorProxyVolumeInfoFor(MirrorProxyRef ref)
  {
    ManagementObjectReference objectRef = null;
    ManagementObjectVersion objectVersion = null;

    objectRef = new ManagementObjectReference(ref.getRefToken());
    objectVersion = m_ObjectGraph.resolveReference(objectRef);
    if (objectVersion != null && objectVersion instanceof MirrorProxyVolumeInfo) {
      return (MirrorProxyVolumeInfo) objectVersion;
    } else {
      return null;
    }
  }

  public MirrorProxyVolumeInfo [] getMirrorProxyVolumeInfos()
  {
    return m_MirrorProxyVolumeInfo;
  }

  /**
   * Unlike the other version getters, this one needs no conversion because the record already
   * holds a string.
   */
  public String getNvsramVersionString()
  {
    return super.getSaInfo().getNvsramVersion();   // return the nvsram version
  }

  /**
   * Returns the reference made in the constructor; it stays the same for the life of this object.
   */
  public ManagementObjectReference getReference()
  {
    return m_Ref;
  }

  /**
   * Null unless the token resolves to a RemoteVolumeInfo.
   */
  public RemoteVolumeInfo getRemoteVolumeInfoFor(RemoteVolRef ref)
  {
    ManagementObjectReference objectRef = null;
    ManagementObjectVersion objectVersion = null;

    objectRef = new ManagementObjectReference(ref.getRefToken());
    objectVersion = m_ObjectGraph.resolveReference(objectRef);
    if (objectVersion != null && objectVersion instanceof RemoteVolumeInfo) {
      return (RemoteVolumeInfo) objectVersion;
    } else {
      return null;
    }
  }

  public RemoteVolumeInfo [] getRemoteVolumeInfos()
  {
    return m_RemoteVolumeInfo;
  }

  /**
   * Finds the first snapshot whose repository volume carries this reference. The repository may be
   * a VolumeInfo or a GhostVolumeInfo, so each kind is tested before its cast; a repository of any
   * other kind, or null, never matches.
   */
  public SnapshotVolumeInfo getSnapshotVolumeInfoFor(LegacyVolRef ref)
  {
    SnapshotVolumeInfo     snapVolume = null;
    Object        repository = null;

    for (int i = 0; i < m_SnapshotVolumeInfo.length; i++) {
      repository = m_SnapshotVolumeInfo[i].getRepositoryVolumeInfo();
	  // Could be either VolumeInfo or GhostVolumeInfo
      if (repository instanceof VolumeInfo && 
      	  ((VolumeInfo)repository).getReference().equals(ref)) {
        snapVolume = m_SnapshotVolumeInfo[i];
		break;
	  } else if (repository instanceof GhostVolumeInfo &&
	  			 ((GhostVolumeInfo)repository).getReference().equals(ref)) {
        snapVolume = m_SnapshotVolumeInfo[i];
		break;
	  }
    }
	return snapVolume;
  }

  /**
   * Null unless the token resolves to a SnapshotVolumeInfo.
   */
  public SnapshotVolumeInfo getSnapshotVolumeInfoFor(SnapshotRef ref)
  {
    ManagementObjectReference objectRef = null;
    ManagementObjectVersion objectVersion = null;

    objectRef = new ManagementObjectReference(ref.getRefToken());
    objectVersion = m_ObjectGraph.resolveReference(objectRef);
    if (objectVersion != null && objectVersion instanceof SnapshotVolumeInfo) {
      return (SnapshotVolumeInfo) objectVersion;
    } else {
      return null;
    }
  }
  
  public SnapshotVolumeInfo [] getSnapshotVolumeInfos()
  {
  	return m_SnapshotVolumeInfo;
  }
  
  /**
   * Collects every snapshot whose base volume, regular or ghost, carries this reference, in the
   * order of m_SnapshotVolumeInfo. Snapshots with a null base volume or one of another kind are
   * skipped, and the result is a new array, empty when nothing matches.
   */
  public SnapshotVolumeInfo [] getSnapshotVolumeInfosInVolume(LegacyVolRef ref)
  {
    Vector                 extentList = new Vector(m_SnapshotVolumeInfo.length); // The new one
    SnapshotVolumeInfo [] snapshotVolumeInfos = null;
    Object                baseVolume = null;

    for (int i = 0; i < m_SnapshotVolumeInfo.length; i++) {
      baseVolume = m_SnapshotVolumeInfo[i].getBaseVolumeInfo();
	  if(baseVolume != null && baseVolume instanceof VolumeInfo) {
	  	 if(((VolumeInfo)baseVolume).getReference().equals(ref)) {
       		/*
        	 * If the base volume of the snapshot is the same as what the user
        	 * asked for, add the snapshot to the list
        	 */
        	extentList.addElement(m_SnapshotVolumeInfo[i]);
		  }
	  } else if(baseVolume != null && baseVolume instanceof GhostVolumeInfo) {
	  	if(((GhostVolumeInfo)baseVolume).getReference().equals(ref)) {
			extentList.addElement(m_SnapshotVolumeInfo[i]);
		}
	  }
	}
    /*
     * Resize the final snapshot array to the number of snapshots
     * in this list.
     */
    snapshotVolumeInfos = new SnapshotVolumeInfo[extentList.size()];
    extentList.copyInto(snapshotVolumeInfos);
    return snapshotVolumeInfos;
  }

  /**
   * Copies the volume groups into a new Vector and bubble-sorts it by sequence number; a pass that
   * makes no swap ends the loop. Moving an element from j to j+1 by remove and insert swaps
   * neighbours, so groups with equal numbers keep their order. Example: numbers 3,1,2 become 1,3,2
   * and then 1,2,3 in the first pass, and a second pass finds nothing to swap.
   */
  public Vector getSortedVolumeGroupInfos() {
    int groupIndex = 0;
    VolumeGroupInfo group = null;
    int j = -1;
    VolumeGroupInfo nextGroup = null;
    boolean swapped = true;

    Vector groups = new Vector(0);
    VolumeGroupInfo [] volGroups = null;

    volGroups = m_VolumeGroupInfo;

    // Before swizzleReferences has run, m_VolumeGroupInfo is null and the result is an empty
    // Vector.
    if(volGroups != null){

        for (groupIndex = 0; groupIndex < volGroups.length; groupIndex++) {
          groups.addElement(volGroups[groupIndex]);
        }

        /*
         * Loop until there are no more swaps to be done.
         */
        while (swapped == true) {
          swapped = false;

          /*
           * the last group has no successor to compare with
           */

          for (j = 0; j < groups.size() - 1; j++) {
            group = (VolumeGroupInfo) groups.elementAt(j);
            nextGroup = (VolumeGroupInfo) groups.elementAt(j+1);


            if (group.getSequenceNum() > nextGroup.getSequenceNum()) {
              groups.removeElementAt(j);
              groups.insertElementAt(group, j + 1);
              swapped = true;
            }
          } // for (j = 0; j < groups.size() - 1; j++)
        } // while (swapped == true)
      }
      return groups;
   }

   /**
    * Bubble-sorts the volumes of one volume group by sector offset into a new Vector, using the
    * same stopping rule and neighbour swap as the volume group sort. Example: offsets 500,0,200
    * become 0,500,200 and then 0,200,500 in the first pass; the second pass makes no swap.
    */
   public Vector getSortedVolumeInfosInVolGroup(VolumeGroupRef ref)
  {
    long currentOffset = -1, nextOffset = -1;
    boolean swapped = true;
    VolumeInfo [] volumeInfos = null;
    Object current = null;

    Vector volumes = new Vector(0);

    // getVolumeInfosInVolGroup orders its result partly by preferred manager slot; the sort below
    // reorders everything by offset, so that slot order survives only among volumes with equal
    // offsets.
    volumeInfos = getVolumeInfosInVolGroup(ref);
        /*
         * Load the array of volumes into a vector to
         * use vector functions.
         */
    if(volumeInfos != null){
       for (int j = 0; j < volumeInfos.length; j++) {
         volumes.addElement(volumeInfos[j]);
       }

        /*
         * Loop until there are no more swaps to be done.
         */
        while (swapped == true) {
          swapped = false;

          /*
           * the last volume has no successor to compare with
           */

          for (int j = 0; j < volumes.size() - 1; j++) {

            currentOffset = ((VolumeInfo)volumes.elementAt(j)).getSectorOffset();
            nextOffset =  ((VolumeInfo)volumes.elementAt(j+1)).getSectorOffset();

            if (currentOffset > nextOffset) {
              current = volumes.elementAt(j);
              volumes.removeElementAt(j);
              volumes.insertElementAt(current, j+1);
              swapped = true;
            }
          } // for (j = 0; j < volumes.size() - 1; j++)
       } // while (swapped == true)
    }
    return volumes;
  }

  /**
   * Null unless the token resolves to a TrayInfo.
   */
  public TrayInfo getTrayInfoFor(TrayRef ref)
  {
    ManagementObjectReference objectRef = null;
    ManagementObjectVersion objectVersion = null;

    objectRef = new ManagementObjectReference(ref.getRefToken());
    objectVersion = m_ObjectGraph.resolveReference(objectRef);
    if (objectVersion != null && objectVersion instanceof TrayInfo) {
      return (TrayInfo) objectVersion;
    } else {
      return null;
    }
  }

  public TrayInfo [] getTrayInfos()
  {
    return m_TrayInfo;   // return all trays associated with this storage array
  }

  /**
   * The storage array label is held as raw values and is turned into a String by UnicodeTranslator
   * on each call.
   */
  public String getUserAssignedLabel()
  {
    return UnicodeTranslator.getString(super.getSaInfo().getStorageArrayLabel().getValue());   // convert the user assigned label into a string and get it out
  }

  /**
   * Null unless the token resolves to a VolumeGroupInfo.
   */
  public VolumeGroupInfo getVolumeGroupInfoFor(VolumeGroupRef ref)
  {
    ManagementObjectReference objectRef = null;
    ManagementObjectVersion objectVersion = null;

    objectRef = new ManagementObjectReference(ref.getRefToken());
    objectVersion = m_ObjectGraph.resolveReference(objectRef);
    if (objectVersion != null && objectVersion instanceof VolumeGroupInfo) {
      return (VolumeGroupInfo) objectVersion;
    } else {
      return null;
    }
  }

  public VolumeGroupInfo [] getVolumeGroupInfos()
  {
    return m_VolumeGroupInfo;   // return all volume groups associated with this storage array
  }

  /**
   * Returns the resolved object without any type check, so the caller gets whatever object the
   * graph holds for the token, or null. A legacy volume reference may name a VolumeInfo or a
   * GhostVolumeInfo, so callers test the type themselves.
   */
  public Object getVolumeInfoFor(LegacyVolRef ref){

      ManagementObjectReference objectRef = null;
      objectRef = new ManagementObjectReference(ref.getRefToken());
      return m_ObjectGraph.resolveReference(objectRef);
   }

  /**
   * Null unless the token resolves to a regular VolumeInfo; a ghost volume token gives null here.
   */
  public VolumeInfo getVolumeInfoFor(VolumeRef ref)
  {
    ManagementObjectReference objectRef = null;
    ManagementObjectVersion objectVersion = null;

    objectRef = new ManagementObjectReference(ref.getRefToken());
    objectVersion = m_ObjectGraph.resolveReference(objectRef);
    if (objectVersion != null && objectVersion instanceof VolumeInfo) {
      return (VolumeInfo) objectVersion;
    } else {
      return null;
    }
  }
  
  public VolumeInfo [] getVolumeInfos()
  {
    return m_VolumeInfo;   // return all volumes associated with this storage array
  }

  /**
   * Collects the volumes whose volume group reference equals ref. Volumes that have a metadata
   * volume are also kept in ascending preferred manager slot among themselves, while volumes
   * without one stay where they were added. The result is a new array, empty when nothing matches.
   */
  public VolumeInfo [] getVolumeInfosInVolGroup(VolumeGroupRef ref)
  {
    Vector volumeList = new Vector(m_VolumeInfo.length); // The new one
    VolumeGroupInfo workingVolumeGroupInfo = null;
    VolumeInfo [] volumeInfo = null;
    VolumeInfo tmpVolumeInfo = null;
    VolumeInfo currentVolumeInfo = null;
    MetadataVolumeInfo tmpMetadataVolumeInfo = null;
    int currentSlot = 0;
    int tmpIndex = 0;

    for (int i = 0; i < m_VolumeInfo.length; i++) {
      workingVolumeGroupInfo = m_VolumeInfo[i].getVolumeGroupInfo();
      if (workingVolumeGroupInfo != null) {
        if (workingVolumeGroupInfo.getReference().equals(ref)) {
        	/*
        	 * If the parent volume group of the volume is the same as what the user
        	 * asked for, add the volume to the list
        	 */
     			volumeList.addElement(m_VolumeInfo[i]);
     			// Each new volume is appended and then carried through the list. At each position
     			// holding a volume with metadata and a higher slot, the two are exchanged and the
     			// displaced volume is carried on. Example: list [A(slot 3)], adding B(slot 1): at
     			// index 0, 1<3, so B goes there and A is carried; at index 1 the entry is B
     			// itself, slot 1, so no swap. A is then written last, giving [B, A].
     			tmpMetadataVolumeInfo = getMetadataVolumeInfoFor(m_VolumeInfo[i]);
     			currentVolumeInfo = m_VolumeInfo[i];
     			if(tmpMetadataVolumeInfo != null){
	     			currentSlot = tmpMetadataVolumeInfo.getPreferredManagerSlot();
	     			for(tmpIndex = 0; tmpIndex < volumeList.size(); tmpIndex++){
	     				if(getMetadataVolumeInfoFor((VolumeInfo)volumeList.elementAt(tmpIndex)) != null && currentSlot < getMetadataVolumeInfoFor((VolumeInfo)volumeList.elementAt(tmpIndex)).getPreferredManagerSlot()){
	     					tmpVolumeInfo = (VolumeInfo)volumeList.elementAt(tmpIndex);
	     					volumeList.setElementAt(currentVolumeInfo, tmpIndex);
	     					currentVolumeInfo = tmpVolumeInfo;
	     					currentSlot = getMetadataVolumeInfoFor(tmpVolumeInfo).getPreferredManagerSlot();
	     				}
	     			}
	     			// Writes the carried volume into the last position, which still holds the
	     			// appended one; when no exchange took place this writes the same volume back.
	     			volumeList.setElementAt(currentVolumeInfo, volumeList.size() - 1);
     			}
        }
      }
    }
    /* 
     * Resize the final opaque volume array to the number of Volumes
     * in this list.
     */							
    volumeInfo = new VolumeInfo[volumeList.size()];
    volumeList.copyInto(volumeInfo);
    return volumeInfo;
  }
  
  /**
   * True when any one of six premium feature capability codes is enabled. A code that does not
   * appear in the feature list counts as disabled, so an array reporting none of them gives false.
   */
  public boolean isAnyPartitionsFeatureEnabled()
  {
  	// capability codes of the partition-related premium features
  	if(isPremiumFeatureEnabled(8)
  	   || isPremiumFeatureEnabled(2)
  	   || isPremiumFeatureEnabled(7)
  	   || isPremiumFeatureEnabled(11)
  	   || isPremiumFeatureEnabled(10)
  	   || isPremiumFeatureEnabled(9)) {
  	  	return true;
	} else {
		return false;
	}		  	
  }
  
  /**
   * A capability counts as enabled when its code appears anywhere in the capability list; unlike
   * premium features, there is no per-entry enabled flag to check.
   */
  public boolean isCapabilityEnabled(int capability)
  {
  	boolean returnVal = false;
  	Capability [] capabilities = getCapabilities();
  	
  	for (int i = 0; i < capabilities.length; i++) {
  		if(capabilities[i].getValue() == capability){
  			returnVal = true;
  			break;
  		}
  	}
  	return returnVal;
  }

  /**
   * Returns the enabled flag of the first feature with this capability code, so a later entry with
   * the same code is never consulted; false when no feature has the code.
   */
  public boolean isPremiumFeatureEnabled(int capability)
  {
    PremiumFeature premiumFeatures [] = getPremiumFeatures();

    for (int Walker=0; Walker < premiumFeatures.length; Walker++) {
      if (premiumFeatures[Walker].getCapability().getValue () == capability) {
        return premiumFeatures[Walker].getIsEnabled();
      }
    }
    return false;
  }

  /**
   * Objects of this class always answer true; nothing else in the graph refers to them as a child.
   */
  public boolean isRoot()
  {
    return true;        // Objects of this class are always roots.
  }

  /**
   * Second phase of construction. For each kind in a fixed order, it resolves every stored
   * reference through the graph, lets the resolved object swizzle its own references, and collects
   * it. Null references and references the graph cannot resolve are reported through Trace at
   * level 0 and left out. Each kind's temporary array is then replaced by a compacted array of the
   * resolved objects only. It reads only the Ref arrays, so it must follow buildObjectGraph.
   */
  public void swizzleReferences(
  	ObjectGraph objectGraph   // object graph containing objects to be
  							  // referenced.
  	)
  {
  	String errorMessage = null;
    // Vector holding the info objects resolved in this routine
    Vector infoObjects = new Vector();
    // Used only to reorder the LUN mappings; it is dropped once they are copied out.
    Vector sortedMappingObjects = new Vector();
    Vector hostMinihubInfoObjects = new Vector();	// Minihubs belonging to components on host side
    Vector driveMinihubInfoObjects = new Vector(); // Minihubs belonging to components on drive side

    // This first array is indexed like m_ComponentRef and may keep null slots; only the compacted
    // copy built after the loop is kept.
    m_ComponentInfo = new ComponentInfo[m_ComponentRef.length];
    for (int i = 0; i < m_ComponentInfo.length; i++) {
      if (!m_ComponentRef[i].isNull()) {
        m_ComponentInfo[i] =
          (ComponentInfo)m_ObjectGraph.resolveReference(m_ComponentRef[i]);

  	    if (m_ComponentInfo[i] != null) {
  	      m_ComponentInfo[i].swizzleReferences(m_ObjectGraph);
  	      infoObjects.addElement(m_ComponentInfo[i]);
  	      /*
  	       * Sort minihub components into buckets belonging to host side (type 1)
  	       * and drive side (type 2) minihubs.
  	       */
  	      if (m_ComponentInfo[i].getComponentData().getComponentType().getValue() == 7) {
  			// Only components of type 7 are asked for a minihub. A minihub type value of 1 goes to
  			// the host side list and 2 to the drive side list; any other value goes into neither.
  			MinihubInfo minihub = m_ComponentInfo[i].getComponentData().getMinihub();
  			if (minihub.getMinihubData().getMinihubType().getValue() == 1) {
  				hostMinihubInfoObjects.addElement(m_ComponentInfo[i].getComponentData().getMinihub());
  			} else if (minihub.getMinihubData().getMinihubType().getValue() == 2) {
  				driveMinihubInfoObjects.addElement(m_ComponentInfo[i].getComponentData().getMinihub());
  			}
  	      }
        } else {
  		  errorMessage = new String("**** StorageArrayInfo: " +
  		    "Object graph contains bad ComponentRef " +
  		    Trace.bytesToString(m_ComponentRef[i].getRawRef()));
  		  Trace.println(0, errorMessage);
        }
      } else {    // reference is null
  		errorMessage = "**** StorageArrayInfo: " +
  		  "Object graph contains a null ComponentRef ";
  		Trace.println(0, errorMessage);
      }
    }
    // infoObjects is emptied after each kind, so the same Vector collects the next kind without
    // mixing types.
    m_ComponentInfo = new ComponentInfo[infoObjects.size()];
    infoObjects.copyInto(m_ComponentInfo);
    infoObjects.removeAllElements();
    m_HostSideMinihubInfo = new MinihubInfo[hostMinihubInfoObjects.size()];
    hostMinihubInfoObjects.copyInto(m_HostSideMinihubInfo);
    hostMinihubInfoObjects.removeAllElements();
    m_DriveSideMinihubInfo = new MinihubInfo[driveMinihubInfoObjects.size()];
    driveMinihubInfoObjects.copyInto(m_DriveSideMinihubInfo);
    driveMinihubInfoObjects.removeAllElements();

    // Controllers follow the same resolve, swizzle, collect and compact steps as components,
    // without any extra sorting.
    m_ControllerInfo = new ControllerInfo[m_ControllerRef.length];
    for (int i = 0; i < m_ControllerInfo.length; i++) {
      if (!m_ControllerRef[i].isNull()) {
        m_ControllerInfo[i] =
          (ControllerInfo)m_ObjectGraph.resolveReference(m_ControllerRef[i]);

  	    if (m_ControllerInfo[i] != null) {
  	      m_ControllerInfo[i].swizzleReferences(m_ObjectGraph);
  	      infoObjects.addElement(m_ControllerInfo[i]);
        } else {
  		  errorMessage = new String("**** StorageArrayInfo: " +
  		    "Object graph contains bad ControllerRef " +
  		    Trace.bytesToString(m_ControllerRef[i].getRawRef()));
  		  Trace.println(0, errorMessage);
        }
      } else {    // reference is null
  		errorMessage = "**** StorageArrayInfo: " +
  		  "Object graph contains a null ControllerRef ";
  		Trace.println(0, errorMessage);
      }
    }
    m_ControllerInfo = new ControllerInfo[infoObjects.size()];
    infoObjects.copyInto(m_ControllerInfo);
    infoObjects.removeAllElements();

    // Drives that fail to resolve are left out here; later lookups such as getDriveInfoAtTraySlot
    // therefore see only resolved drives.
    m_DriveInfo = new DriveInfo[m_DriveRef.length];
    for (int i = 0; i < m_DriveInfo.length; i++) {
      if (!m_DriveRef[i].isNull()) {
        m_DriveInfo[i] =
          (DriveInfo)m_ObjectGraph.resolveReference(m_DriveRef[i]);

  	    if (m_DriveInfo[i] != null) {
  	      m_DriveInfo[i].swizzleReferences(m_ObjectGraph);
  	      infoObjects.addElement(m_DriveInfo[i]);
        } else {
  		  errorMessage = new String("**** StorageArrayInfo: " +
  		    "Object graph contains bad DriveRef " +
  		    Trace.bytesToString(m_DriveRef[i].getRawRef()));
  		  Trace.println(0, errorMessage);
        }
      } else {    // reference is null
  		errorMessage = "**** StorageArrayInfo: " +
  		  "Object graph contains a null DriveRef ";
  		Trace.println(0, errorMessage);
      }
    }
    m_DriveInfo = new DriveInfo[infoObjects.size()];
    infoObjects.copyInto(m_DriveInfo);
    infoObjects.removeAllElements();

    m_VolumeInfo = new VolumeInfo[m_VolumeRef.length];
    for (int i = 0; i < m_VolumeInfo.length; i++) {
      if (!m_VolumeRef[i].isNull()) {
        m_VolumeInfo[i] =
          (VolumeInfo)m_ObjectGraph.resolveReference(m_VolumeRef[i]);

  	    if (m_VolumeInfo[i] != null) {
  	      m_VolumeInfo[i].swizzleReferences(m_ObjectGraph);
  	      infoObjects.addElement(m_VolumeInfo[i]);
  	      // Label translation runs after the volume's own swizzling, and only for volumes that
  	      // resolved.
  	      m_VolumeInfo[i].translateUserAssignedLabel();	// converts the bytes label to a string
        } else {
  		  errorMessage = new String("**** StorageArrayInfo: " +
  		    "Object graph contains bad VolumeRef " +
  		    Trace.bytesToString(m_VolumeRef[i].getRawRef()));
  		  Trace.println(0, errorMessage);
        }
      } else {    // reference is null
  		errorMessage = "**** StorageArrayInfo: " +
  		  "Object graph contains a null VolumeRef ";
  		Trace.println(0, errorMessage);
      }
    }
    m_VolumeInfo = new VolumeInfo[infoObjects.size()];
    infoObjects.copyInto(m_VolumeInfo);
    infoObjects.removeAllElements();

    // A single reference resolved directly. When it does not resolve, m_AccessVolumeInfo stays
    // null, and getAccessVolumeInfo then returns null.
    m_AccessVolumeInfo =
      (AccessVolumeInfo)m_ObjectGraph.resolveReference(m_AccessVolumeRef);
	if (m_AccessVolumeInfo != null) {
  	  m_AccessVolumeInfo.swizzleReferences(m_ObjectGraph);
    } else {
  	  errorMessage = new String("**** StorageArrayInfo: " +
  		"Object graph contains bad AccessVolumeRef " +
  		Trace.bytesToString(m_AccessVolumeRef.getRawRef()));
  	  Trace.println(0, errorMessage);
    }

    // Volume groups resolve after drives and volumes, which the per-group lookups above read
    // through their getVolumeGroupInfo links.
    m_VolumeGroupInfo = new VolumeGroupInfo[m_VolumeGroupRef.length];
    for (int i = 0; i < m_VolumeGroupInfo.length; i++) {
      if (!m_VolumeGroupRef[i].isNull()) {
        m_VolumeGroupInfo[i] =
          (VolumeGroupInfo)m_ObjectGraph.resolveReference(m_VolumeGroupRef[i]);

  	    if (m_VolumeGroupInfo[i] != null) {
  	      m_VolumeGroupInfo[i].swizzleReferences(m_ObjectGraph);
  	      infoObjects.addElement(m_VolumeGroupInfo[i]);
        } else {
  		  errorMessage = new String("**** StorageArrayInfo: " +
  		    "Object graph contains bad VolumeGroupRef " +
  		    Trace.bytesToString(m_VolumeGroupRef[i].getRawRef()));
  		  Trace.println(0, errorMessage);
        }
      } else {    // reference is null
  		errorMessage = "**** StorageArrayInfo: " +
  		  "Object graph contains a null VolumeGroupRef ";
  		Trace.println(0, errorMessage);
      }
    }
    m_VolumeGroupInfo = new VolumeGroupInfo[infoObjects.size()];
    infoObjects.copyInto(m_VolumeGroupInfo);
    infoObjects.removeAllElements();

    // Free extents resolve the same way; those that fail are left out of getFreeExtentInfos but
    // still counted in containsFreeSpace, which was set during building.
    m_FreeExtentInfo = new FreeExtentInfo[m_FreeExtentRef.length];
    for (int i = 0; i < m_FreeExtentInfo.length; i++) {
      if (!m_FreeExtentRef[i].isNull()) {
        m_FreeExtentInfo[i] =
          (FreeExtentInfo)m_ObjectGraph.resolveReference(m_FreeExtentRef[i]);

  	    if (m_FreeExtentInfo[i] != null) {
  	      m_FreeExtentInfo[i].swizzleReferences(m_ObjectGraph);
  	      infoObjects.addElement(m_FreeExtentInfo[i]);
        } else {
  		  errorMessage = new String("**** StorageArrayInfo: " +
  		    "Object graph contains bad freeExtentRef " +
  		    Trace.bytesToString(m_FreeExtentRef[i].getRawRef()));
  		  Trace.println(0, errorMessage);
        }
      } else {    // reference is null
  		errorMessage = "**** StorageArrayInfo: " +
  		  "Object graph contains a null FreeExtentRef ";
  		Trace.println(0, errorMessage);
      }
    }
    m_FreeExtentInfo = new FreeExtentInfo[infoObjects.size()];
    infoObjects.copyInto(m_FreeExtentInfo);
    infoObjects.removeAllElements();

    m_TrayInfo = new TrayInfo[m_TrayRef.length];
    for (int i = 0; i < m_TrayInfo.length; i++) {
      if (!m_TrayRef[i].isNull()) {
        m_TrayInfo[i] =
          (TrayInfo)m_ObjectGraph.resolveReference(m_TrayRef[i]);

  	    if (m_TrayInfo[i] != null) {
  	      m_TrayInfo[i].swizzleReferences(m_ObjectGraph);
  	      infoObjects.addElement(m_TrayInfo[i]);
        } else {
  		  errorMessage = new String("**** StorageArrayInfo: " +
  		    "Object graph contains bad trayRef " +
  		    Trace.bytesToString(m_TrayRef[i].getRawRef()));
  		  Trace.println(0, errorMessage);
        }
      } else {    // reference is null
  		errorMessage = "**** StorageArrayInfo: " +
  		  "Object graph contains a null TrayRef ";
  		Trace.println(0, errorMessage);
      }
    }
    m_TrayInfo = new TrayInfo[infoObjects.size()];
    infoObjects.copyInto(m_TrayInfo);
    infoObjects.removeAllElements();

    m_ClusterInfo = new ClusterInfo[m_ClusterRef.length];
    // From here on the resolve call uses the objectGraph parameter while each object swizzles
    // against m_ObjectGraph; the constructor passes m_ObjectGraph, so both name the same graph
    // there.
    for (int i = 0; i < m_ClusterRef.length; i++) {
      if (!m_ClusterRef[i].isNull()) {
        m_ClusterInfo[i] =
          (ClusterInfo)objectGraph.resolveReference(m_ClusterRef[i]);

  	    if (m_ClusterInfo[i] != null) {
  	      m_ClusterInfo[i].swizzleReferences(m_ObjectGraph);
  	      infoObjects.addElement(m_ClusterInfo[i]);
        } else {
  		  errorMessage = new String("**** StorageArrayInfo: " +
  		    "Object graph contains bad clusterRef " +
  		    Trace.bytesToString(m_ClusterRef[i].getRawRef()));
  		  Trace.println(0, errorMessage);
        }
      } else {    // reference is null
  		errorMessage = "**** StorageArrayInfo: " +
  		  "Object graph contains a null clusterRef ";
  		Trace.println(0, errorMessage);
      }
    }
    m_ClusterInfo = new ClusterInfo[infoObjects.size()];
    infoObjects.copyInto(m_ClusterInfo);
    infoObjects.removeAllElements();

    m_HostInfo = new HostInfo[m_HostRef.length];
    for (int i = 0; i < m_HostRef.length; i++) {
      if (!m_HostRef[i].isNull()) {
        m_HostInfo[i] =
          (HostInfo)objectGraph.resolveReference(m_HostRef[i]);

  	    if (m_HostInfo[i] != null) {
  	      m_HostInfo[i].swizzleReferences(m_ObjectGraph);
  	      infoObjects.addElement(m_HostInfo[i]);
        } else {
  		  errorMessage = new String("**** StorageArrayInfo: " +
  		    "Object graph contains bad hostRef " +
  		    Trace.bytesToString(m_HostRef[i].getRawRef()));
  		  Trace.println(0, errorMessage);
        }
      } else {    // reference is null
  		errorMessage = "**** StorageArrayInfo: " +
  		  "Object graph contains a null hostRef ";
  		Trace.println(0, errorMessage);
      }
    }
    m_HostInfo = new HostInfo[infoObjects.size()];
    infoObjects.copyInto(m_HostInfo);
    infoObjects.removeAllElements();

    m_HostPortInfo = new HostPortInfo[m_HostPortRef.length];
    for (int i = 0; i < m_HostPortRef.length; i++) {
      if (!m_HostPortRef[i].isNull()) {
        m_HostPortInfo[i] =
          (HostPortInfo)objectGraph.resolveReference(m_HostPortRef[i]);

  	    if (m_HostPortInfo[i] != null) {
  	      m_HostPortInfo[i].swizzleReferences(m_ObjectGraph);
  	      infoObjects.addElement(m_HostPortInfo[i]);
        } else {
  		  errorMessage = new String("**** StorageArrayInfo: " +
  		    "Object graph contains bad hostPortRef " +
  		    Trace.bytesToString(m_HostPortRef[i].getRawRef()));
  		  Trace.println(0, errorMessage);
        }
      } else {    // reference is null
  		errorMessage = "**** StorageArrayInfo: " +
  		  "Object graph contains a null hostPortRef ";
  		Trace.println(0, errorMessage);
      }
    }
    m_HostPortInfo = new HostPortInfo[infoObjects.size()];
    infoObjects.copyInto(m_HostPortInfo);
    infoObjects.removeAllElements();

    // Resolved mappings are collected in bundle order first; the loop after this one reorders them
    // by LUN.
    m_LunMappingInfo = new LunMappingInfo[m_LunMappingRef.length];
    for (int i = 0; i < m_LunMappingRef.length; i++) {
      if (!m_LunMappingRef[i].isNull()) {
        m_LunMappingInfo[i] =
          (LunMappingInfo)objectGraph.resolveReference(m_LunMappingRef[i]);

  	    if (m_LunMappingInfo[i] != null) {
  	      m_LunMappingInfo[i].swizzleReferences(m_ObjectGraph);
  	      infoObjects.addElement(m_LunMappingInfo[i]);
        } else {
  		  errorMessage = new String("**** StorageArrayInfo: " +
  		    "Object graph contains bad lunMappingRef " +
  		    Trace.bytesToString(m_LunMappingRef[i].getRawRef()));
  		  Trace.println(0, errorMessage);
        }
      } else {    // reference is null
  		errorMessage = "**** StorageArrayInfo: " +
  		  "Object graph contains a null lunMappingRef ";
  		Trace.println(0, errorMessage);
      }
    }

	// Insert the lun mapping objects in sorted order by their lun number

    for (int i = 0; i < infoObjects.size(); i++ ) {
      // Insertion sort by LUN: at step i, sortedMappingObjects holds the first i mappings in LUN
      // order. The new one goes before the first entry with a strictly higher LUN, or at the end
      // when elementIndex reaches i. Example: LUNs 3,1,2 give [3], then [1,3], then [1,2,3]; equal
      // LUNs keep their resolved order.
      int elementIndex = 0;

      for(elementIndex = 0; elementIndex < i; elementIndex++){
	 if (((LunMappingInfo)infoObjects.elementAt(i)).getLun() <
	       ((LunMappingInfo)sortedMappingObjects.elementAt(elementIndex)).getLun()){

           sortedMappingObjects.insertElementAt(infoObjects.elementAt(i), elementIndex);
           break;
         }    
      }
      if(elementIndex == i){

         sortedMappingObjects.addElement(infoObjects.elementAt(i));
      }
    }
    // The sorted list replaces m_LunMappingInfo, so getLunMappingInfos and
    // getLunMappingInfoFor(LegacyVolRef) return mappings in LUN order.
    m_LunMappingInfo = new LunMappingInfo[sortedMappingObjects.size()];
    sortedMappingObjects.copyInto(m_LunMappingInfo);
    infoObjects.removeAllElements();
    sortedMappingObjects = null;
    
	// Swizzle the references for the high level volumes info
	
	m_SnapshotVolumeInfo = new SnapshotVolumeInfo[m_SnapshotRef.length];
	// Snapshots resolve after volumes, so their base volume objects already exist in the graph
	// when they are linked below.
	for (int i = 0; i < m_SnapshotRef.length; i++) {
      if (!m_SnapshotRef[i].isNull()) {
        m_SnapshotVolumeInfo[i] =
          (SnapshotVolumeInfo)objectGraph.resolveReference(m_SnapshotRef[i]);

  	    if (m_SnapshotVolumeInfo[i] != null) {
  	      m_SnapshotVolumeInfo[i].swizzleReferences(m_ObjectGraph);
  	      infoObjects.addElement(m_SnapshotVolumeInfo[i]);
  	      // A snapshot registers itself with its base volume only when that base is a regular
  	      // VolumeInfo; a ghost base volume gets no such back link.
  	      if(m_SnapshotVolumeInfo[i].getBaseVolumeInfo() instanceof VolumeInfo)
  	      	((VolumeInfo)m_SnapshotVolumeInfo[i].getBaseVolumeInfo()).addAssociatedSnapshot(m_SnapshotVolumeInfo[i]);
  	      // As with volumes, the snapshot label is translated only after a successful resolve and
  	      // swizzle.
  	      m_SnapshotVolumeInfo[i].translateUserAssignedLabel();
        } else {
  		  errorMessage = new String("**** StorageArrayInfo: " +
  		    "Object graph contains bad snapshotVolumeRef " +
  		    Trace.bytesToString(m_SnapshotRef[i].getRawRef()));
  		  Trace.println(0, errorMessage);
        }
      } else {    // reference is null
  		errorMessage = "**** StorageArrayInfo: " +
  		  "Object graph contains a null snapshotVolumeRef ";
  		Trace.println(0, errorMessage);
      }
    }
    m_SnapshotVolumeInfo = new SnapshotVolumeInfo[infoObjects.size()];
    infoObjects.copyInto(m_SnapshotVolumeInfo);
    infoObjects.removeAllElements();
    
  	// Ghost volumes resolve after snapshots and LUN mappings, but every object was registered
  	// earlier, so the order only affects trace output.
  	m_GhostVolumeInfo = new GhostVolumeInfo[m_GhostVolumeRef.length];
  	for (int i = 0; i < m_GhostVolumeRef.length; i++) {
      if (!m_GhostVolumeRef[i].isNull()) {
        m_GhostVolumeInfo[i] =
          (GhostVolumeInfo)objectGraph.resolveReference(m_GhostVolumeRef[i]);

  	    if (m_GhostVolumeInfo[i] != null) {
  	      m_GhostVolumeInfo[i].swizzleReferences(m_ObjectGraph);
  	      infoObjects.addElement(m_GhostVolumeInfo[i]);
        } else {
  		  errorMessage = new String("**** StorageArrayInfo: " +
  		    "Object graph contains bad ghostVolumeRef " +
  		    Trace.bytesToString(m_GhostVolumeRef[i].getRawRef()));
  		  Trace.println(0, errorMessage);
        }
      } else {    // reference is null
  		errorMessage = "**** StorageArrayInfo: " +
  		  "Object graph contains a null ghostVolumeRef ";
  		Trace.println(0, errorMessage);
      }
    }
    m_GhostVolumeInfo = new GhostVolumeInfo[infoObjects.size()];
    infoObjects.copyInto(m_GhostVolumeInfo);
    infoObjects.removeAllElements();
    
    // The metadata array is rebuilt here in bundle order; the flag reset at the end makes the next
    // getMetadataVolumeInfos call sort it again.
    m_MetadataVolumeInfo = new MetadataVolumeInfo[m_MetadataVolumeRef.length];
    for (int i = 0; i < m_MetadataVolumeRef.length; i++) {
      if (!m_MetadataVolumeRef[i].isNull()) {
        m_MetadataVolumeInfo[i] =
          (MetadataVolumeInfo)objectGraph.resolveReference(m_MetadataVolumeRef[i]);

  	    if (m_MetadataVolumeInfo[i] != null) {
  	      m_MetadataVolumeInfo[i].swizzleReferences(m_ObjectGraph);
  	      infoObjects.addElement(m_MetadataVolumeInfo[i]);
        } else {
  		  errorMessage = new String("**** StorageArrayInfo: " +
  		    "Object graph contains bad metadata VolumeRef " +
  		    Trace.bytesToString(m_MetadataVolumeRef[i].getRawRef()));
  		  Trace.println(0, errorMessage);
        }
      } else {    // reference is null
  		errorMessage = "**** StorageArrayInfo: " +
  		  "Object graph contains a null MetadataVolumeRef ";
  		Trace.println(0, errorMessage);
      }
    }
    m_MetadataVolumeInfo = new MetadataVolumeInfo[infoObjects.size()];
    infoObjects.copyInto(m_MetadataVolumeInfo);
    infoObjects.removeAllElements();

    // Mirror proxies resolved here are the ones scanned by the three getMirrorProxyVolumeInfoFor
    // overloads that match by base or remote volume.
    m_MirrorProxyVolumeInfo = new MirrorProxyVolumeInfo[m_MirrorProxyVolumeRef.length];
    for (int i = 0; i < m_MirrorProxyVolumeRef.length; i++) {
      if (!m_MirrorProxyVolumeRef[i].isNull()) {
        m_MirrorProxyVolumeInfo[i] =
          (MirrorProxyVolumeInfo)objectGraph.resolveReference(m_MirrorProxyVolumeRef[i]);

  	    if (m_MirrorProxyVolumeInfo[i] != null) {
  	      m_MirrorProxyVolumeInfo[i].swizzleReferences(m_ObjectGraph);
  	      infoObjects.addElement(m_MirrorProxyVolumeInfo[i]);
        } else {
  		  errorMessage = new String("**** StorageArrayInfo: " +
  		    "Object graph contains bad mirror proxy VolumeRef " +
  		    Trace.bytesToString(m_MirrorProxyVolumeRef[i].getRawRef()));
  		  Trace.println(0, errorMessage);
        }
      } else {    // reference is null
  		errorMessage = "**** StorageArrayInfo: " +
  		  "Object graph contains a null MirrorProxyVolumeRef ";
  		Trace.println(0, errorMessage);
      }
    }
    m_MirrorProxyVolumeInfo = new MirrorProxyVolumeInfo[infoObjects.size()];
    infoObjects.copyInto(m_MirrorProxyVolumeInfo);
    infoObjects.removeAllElements();

    // Remote volumes are resolved last, after every kind they can be linked to.
    m_RemoteVolumeInfo = new RemoteVolumeInfo[m_RemoteVolumeRef.length];
    for (int i = 0; i < m_RemoteVolumeRef.length; i++) {
      if (!m_RemoteVolumeRef[i].isNull()) {
        m_RemoteVolumeInfo[i] =
          (RemoteVolumeInfo)objectGraph.resolveReference(m_RemoteVolumeRef[i]);

  	    if (m_RemoteVolumeInfo[i] != null) {
  	      m_RemoteVolumeInfo[i].swizzleReferences(m_ObjectGraph);
  	      infoObjects.addElement(m_RemoteVolumeInfo[i]);
        } else {
  		  errorMessage = new String("**** StorageArrayInfo: " +
  		    "Object graph contains bad remote VolumeRef " +
  		    Trace.bytesToString(m_RemoteVolumeRef[i].getRawRef()));
  		  Trace.println(0, errorMessage);
        }
      } else {    // reference is null
  		errorMessage = "**** StorageArrayInfo: " +
  		  "Object graph contains a null RemoteVolumeRef ";
  		Trace.println(0, errorMessage);
      }
    }
    m_RemoteVolumeInfo = new RemoteVolumeInfo[infoObjects.size()];
    infoObjects.copyInto(m_RemoteVolumeInfo);
    infoObjects.removeAllElements();
    
    // Reset because the metadata array was just rebuilt unsorted; the next getMetadataVolumeInfos
    // call sorts it again.
    m_MetadataVolumesSorted = false;

  }

  /**
   * Returns a fixed name, the same for every storage array.
   */
  public String toString()
  {
    return "StorageArrayInfo";
  }

}
