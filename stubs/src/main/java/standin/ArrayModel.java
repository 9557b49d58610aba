/*
 * Stand-in for a storage array (a device), not the device itself: part of a plain test server
 * that answers the array's RPC protocol on loopback addresses.
 */
package standin;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.symbol.AccessVolume;
import zaltevo.v0830api00.symbol.Capability;
import zaltevo.v0830api00.symbol.ChangeInfo;
import zaltevo.v0830api00.symbol.Cluster;
import zaltevo.v0830api00.symbol.CompatibleFirmware;
import zaltevo.v0830api00.symbol.Component;
import zaltevo.v0830api00.symbol.Controller;
import zaltevo.v0830api00.symbol.Drive;
import zaltevo.v0830api00.symbol.FailureTypeEntry;
import zaltevo.v0830api00.symbol.FeatureParams;
import zaltevo.v0830api00.symbol.FibreDriveAddressInfo;
import zaltevo.v0830api00.symbol.FibreInterfaceInfo;
import zaltevo.v0830api00.symbol.FreeExtent;
import zaltevo.v0830api00.symbol.Host;
import zaltevo.v0830api00.symbol.HostPort;
import zaltevo.v0830api00.symbol.HostSpecificValues;
import zaltevo.v0830api00.symbol.IOInterfaceTypeData;
import zaltevo.v0830api00.symbol.LUNMapping;
import zaltevo.v0830api00.symbol.Location;
import zaltevo.v0830api00.symbol.MelEntry;
import zaltevo.v0830api00.symbol.MetadataVolume;
import zaltevo.v0830api00.symbol.MirrorProxyVolume;
import zaltevo.v0830api00.symbol.NetInterfaceTypeData;
import zaltevo.v0830api00.symbol.ObjectBundle;
import zaltevo.v0830api00.symbol.PremiumFeature;
import zaltevo.v0830api00.symbol.RemoteVolume;
import zaltevo.v0830api00.symbol.SAInfo;
import zaltevo.v0830api00.symbol.SYMbolRef;
import zaltevo.v0830api00.symbol.SnapshotVolume;
import zaltevo.v0830api00.symbol.StorageArray;
import zaltevo.v0830api00.symbol.Tray;
import zaltevo.v0830api00.symbol.TrayPosition;
import zaltevo.v0830api00.symbol.UnicodeTranslator;
import zaltevo.v0830api00.symbol.UserAssignedLabel;
import zaltevo.v0830api00.symbol.Volume;
import zaltevo.v0830api00.symbol.VolumeGroup;
import zaltevo.v0830api00.symbol.VolumeUsageHint;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.Properties;
import java.util.StringTokenizer;
import java.util.Vector;

/**
 * Stand-in for a storage array (a device): the in-memory configuration of one array, built
 * from the stand-in's settings. It holds the objects the array reports in its object graph,
 * its event log and its password, and offers the queries and changes the procedures use.
 * Every change raises the configuration generation, adds an event log entry and wakes the
 * waiting change polls. Callers synchronize on the model.
 */
public class ArrayModel
{
    /**
     * Name of the management class the array names in its SAInfo: the one its controller
     * firmware implies, e.g. "zaltevo.v0830api00.Manager" for firmware 08.30.
     */
    static String managementClass(byte[] fwVersion)
    {
        return "zaltevo.v" + Controllers.toVersionString(new byte[] { fwVersion[0], fwVersion[1] }).replace(".", "")
               + "api00.Manager";
    }

    /** Object kinds, used as the fourth byte of every reference token. */
    static final int KIND_TRAY = 1;
    static final int KIND_COMPONENT = 2;
    static final int KIND_CONTROLLER = 3;
    static final int KIND_DRIVE = 4;
    static final int KIND_VOLUME_GROUP = 5;
    static final int KIND_VOLUME = 6;
    static final int KIND_FREE_EXTENT = 7;
    static final int KIND_CLUSTER = 8;
    static final int KIND_HOST = 9;
    static final int KIND_HOST_PORT = 10;
    static final int KIND_MAPPING = 11;
    static final int KIND_SNAPSHOT = 12;
    static final int KIND_METADATA = 13;
    static final int KIND_MIRROR = 14;
    static final int KIND_REMOTE = 15;
    static final int KIND_ACCESS_VOLUME = 16;

    /** Event types of the log entries the stand-in writes. A command's entry is 0x5000 plus its procedure. */
    static final int EVENT_COMMAND_BASE = 0x5000;
    static final int EVENT_POWER_ON = 0x1001;
    static final int EVENT_DRIVE_FAILED = 0x2101;
    static final int EVENT_CONTROLLER_FAILED = 0x2102;
    static final int EVENT_VOLUME_GROUP_FAILED = 0x2103;

    static final int BLOCK_SIZE = 512;
    static final long GB = 1024L * 1024L * 1024L;
    static final long MB = 1024L * 1024L;

    /** Bytes each drive keeps for itself; the rest is usable. */
    static final long DRIVE_RESERVED = 512L * MB;

    int m_Index;
    String m_Name;
    byte[] m_Wwn;
    long m_ConfigGeneration = 1;
    String m_Password = "";
    int m_NextToken = 1;
    int m_NextHandle = 0;
    int m_NextGroupNumber = 1;

    StorageArray m_Sa = new StorageArray();
    ControllerState[] m_ControllerStates = new ControllerState[2];

    Vector m_Trays = new Vector();
    Vector m_Components = new Vector();
    Vector m_Drives = new Vector();
    Vector m_VolumeGroups = new Vector();
    Vector m_Volumes = new Vector();
    Vector m_Clusters = new Vector();
    Vector m_Hosts = new Vector();
    Vector m_HostPorts = new Vector();
    Vector m_Mappings = new Vector();
    Vector m_Snapshots = new Vector();
    Vector m_MetadataVolumes = new Vector();
    Vector m_Mirrors = new Vector();
    Vector m_RemoteVolumes = new Vector();
    /** Names (8 bytes) of host ports the array sees that have no host port object. */
    Vector m_UnlabeledPortNames = new Vector();
    /** Tokens (as strings) of the volumes whose redundancy check has run. */
    Vector m_ParityChecked = new Vector();

    Vector m_Mel = new Vector();
    long m_NextSequence = 1;
    long m_LastCriticalSequence = 0;

    /** All arrays of the stand-in, for remote mirroring between them. */
    Vector m_AllArrays;

    /**
     * Stand-in for a storage array (a device): what one controller of the array holds for
     * itself.
     */
    static class ControllerState
    {
        Controller m_Controller;
        String m_Address;
        int m_Slot;
        long m_BootTime;
        long m_ClockOffset;
        byte[] m_FwVersion;
        String m_NvsramVersion;
        /** NVSRAM region data by "regionId/hostIndex" (host index -1: the controller's own). */
        java.util.Hashtable m_Nvsram = new java.util.Hashtable();
    }

    /**
     * Builds the initial configuration of array number index from the settings.
     *
     * @param index the array's number in the settings
     * @param settings the stand-in settings
     * @param allArrays every array of the stand-in (this one is added by the caller)
     */
    public ArrayModel(int index, Properties settings, Vector allArrays)
    {
        String prefix = "array." + index + ".";

        m_Index = index;
        m_AllArrays = allArrays;
        m_Name = settings.getProperty(prefix + "name", "StandIn-" + index);
        m_Wwn = hex(settings.getProperty(prefix + "wwn",
            "2000005349000000000000000000" + hex2(0x10 + index) + "00"));

        int driveCount = Integer.parseInt(settings.getProperty(prefix + "drives", "14"));
        long driveCapacity = Long.parseLong(settings.getProperty(prefix + "driveCapacityGB", "36")) * GB;
        int groupDrives = Integer.parseInt(settings.getProperty(prefix + "groupDrives", "5"));
        int raidLevel = Integer.parseInt(settings.getProperty(prefix + "raidLevel", "5"));
        String volumes = settings.getProperty(prefix + "volumes", "Volume-1:10,Volume-2:20");

        buildStorageArray();
        Tray tray = buildTray(driveCount);

        for (int slot = 0; slot < 2; slot++)
        {
            buildController(slot + 1, tray, settings.getProperty(prefix + "controller." + (slot == 0 ? "a" : "b")));
        }

        buildComponents(tray);

        for (int slot = 1; slot <= driveCount; slot++)
        {
            buildDrive(tray, slot, driveCapacity);
        }

        if (groupDrives > 0)
        {
            Drive[] drives = new Drive[groupDrives];

            for (int i = 0; i < groupDrives; i++)
            {
                drives[i] = (Drive) m_Drives.elementAt(i);
            }

            VolumeGroup group = createVolumeGroup(drives, raidLevel);
            StringTokenizer tokens = new StringTokenizer(volumes, ",");
            int volumeNumber = 0;

            while (tokens.hasMoreTokens())
            {
                String volume = tokens.nextToken().trim();
                int colon = volume.indexOf(':');
                long capacity = Long.parseLong(volume.substring(colon + 1).trim()) * GB;
                long offset = firstFreeOffset(group, capacity);

                if (offset >= 0)
                {
                    Volume created = createVolume(group, offset, capacity, volume.substring(0, colon).trim(),
                        (volumeNumber % 2) + 1, 65536, 1);

                    addMapping(created.getVolumeRef().getRefToken(), nextFreeLun(null), new byte[12]);
                }
                volumeNumber++;
            }
        }

        // the access volume, mapped to LUN 31 of the default group
        addMapping(m_Sa.getAccessVolume().getAccessVolumeRef().getRefToken(), 31, new byte[12]);

        // host ports the array sees on its host side, not yet defined
        for (int i = 0; i < 4; i++)
        {
            // The array always sees the same four made-up host port names, built from the array
            // number and 1 to 4, whereas a real array sees the ports of the hosts actually
            // attached to it.
            m_UnlabeledPortNames.addElement(new byte[] { 0x21, 0x00, 0x00, (byte) 0xE0, 0x53, 0x49, (byte) index, (byte) (i + 1) });
        }

        addEvent(EVENT_POWER_ON, 7, 1, 0, null, 1);
        addEvent(EVENT_POWER_ON, 7, 1, 0, null, 2);
    }

    // ------------------------------------------------------------------ building blocks

    /**
     * Makes a new reference token of the given kind: unique within the stand-in.
     */
    byte[] newToken(int kind)
    {
        int serial = m_NextToken++;

        return new byte[] { 0x53, 0x49, (byte) m_Index, (byte) kind, 0, 0, 0, 0,
                            (byte) (serial >> 24), (byte) (serial >> 16), (byte) (serial >> 8), (byte) serial };
    }

    /**
     * Sets up the storage array object: caches, features, host types and limits.
     */
    private void buildStorageArray()
    {
        m_Sa.getSafeId().setWorldWideName(concat(m_Wwn, new byte[] { 0x53, 0x46 }));
        m_Sa.getCache().setCacheBlkSize(16384);
        m_Sa.getCache().setDemandFlushAmount(80);
        m_Sa.getCache().setDemandFlushThreshold(80);
        m_Sa.setMediaScanPeriod(30);

        AccessVolume access = m_Sa.getAccessVolume();
        access.setEnabled(true);
        access.setVolumeHandle(31);
        access.setCapacity(20 * MB);
        access.getAccessVolumeRef().setRefToken(newToken(KIND_ACCESS_VOLUME));

        FeatureParams params = m_Sa.getFeatureParameters();
        params.setCacheBlockSizes(new int[] { 4096, 16384 });
        params.setMaxDCEDrives(14);
        params.setMaxReadAheadMultiplier(100);
        params.setMinMediaScanPeriod(1);
        params.setMaxMediaScanPeriod(30);
        params.setMaxHotSpares(15);
        params.setSupportedSegSizes(new int[] { 8192, 16384, 32768, 65536, 131072, 262144 });
        params.setNumStandardSegSizes(6);
        params.setSegTransitions(new zaltevo.v0830api00.symbol.SegmentSizeTransition[] {
            new zaltevo.v0830api00.symbol.SegmentSizeTransition(1), new zaltevo.v0830api00.symbol.SegmentSizeTransition(2) });
        params.setMappableLUNCount(32);
        params.setMaxPartitionCount(64);
        params.setMaxMappingsPerVolume(1);
        params.setMaxVolumes(512);
        params.setMaxSnapshots(128);
        params.setMaxSnapshotsPerBase(4);
        params.setMinRepositorySize((int) (8 * MB));
        params.setMaxMirrors(32);

        m_Sa.setCapabilities(new Capability[] { new Capability(1), new Capability(3), new Capability(4),
                                                 new Capability(5), new Capability(6), new Capability(10),
                                                 new Capability(12), new Capability(13) });

        // No premium feature is enabled: only a feature key enables one, and the stand-in refuses every key.
        m_Sa.setPremiumFeatures(new PremiumFeature[0]);

        String[] hostTypes = { "LNX", "SOL", "AIX", "HPX", "W2KNCL", "W2KCL" };
        UserAssignedLabel[] labels = new UserAssignedLabel[hostTypes.length];
        HostSpecificValues[] values = new HostSpecificValues[hostTypes.length];

        for (int i = 0; i < hostTypes.length; i++)
        {
            labels[i] = label(hostTypes[i]);
            values[i] = new HostSpecificValues();
            values[i].setHostPortType(label(hostTypes[i]));
            Defaults.fill(values[i]);
        }
        m_Sa.setHostPortType(labels);
        m_Sa.setHostSpecificVals(values);
        m_Sa.setDefaultHostPortTypeIndex(0);

        VolumeUsageHint[] hints = new VolumeUsageHint[3];
        int[] segments = { 65536, 131072, 262144 };

        for (int i = 0; i < hints.length; i++)
        {
            hints[i] = new VolumeUsageHint();
            Defaults.fill(hints[i]);
            hints[i].getUsageHint().setValue(i + 1);
            hints[i].setSegmentSize(segments[i]);
            hints[i].setReadAhead(1);
        }
        m_Sa.setUsageHints(hints);

        // the controllers take firmware of any version (255 matches any byte)
        CompatibleFirmware anyVersion = new CompatibleFirmware();
        anyVersion.setFwVersion(new byte[] { (byte) 255, (byte) 255, (byte) 255, (byte) 255 });
        anyVersion.setCompatible(true);
        m_Sa.setCompatibility(new CompatibleFirmware[] { anyVersion });

        byte[] nodeWwn = new byte[8];
        System.arraycopy(m_Wwn, m_Wwn.length - 8, nodeWwn, 0, 8);
        m_Sa.setRemoteAccessID(nodeWwn);
        m_Sa.setRemoteMirroringActive(false);

        TrayPosition position = new TrayPosition();
        position.setTrayId(1);
        m_Sa.getTrayPositionList().setTrayPosition(new TrayPosition[] { position });

        Defaults.fill(m_Sa);
    }

    /**
     * Builds the one tray, which holds the controllers and the drives.
     */
    private Tray buildTray(int driveCount)
    {
        Tray tray = new Tray();

        tray.getType().setValue(3);
        tray.setNumControllerSlots(2);
        tray.setNumDriveSlots(driveCount);
        tray.setTrayId(1);
        tray.getTrayRef().setRefToken(newToken(KIND_TRAY));
        tray.setPartNumber("SI-TRAY-14");
        tray.setSerialNumber("SIT" + m_Index + "0001");
        tray.setVendorName("STANDIN");
        tray.setManufacturerDate(1000000000L);
        tray.setFruType("TRAY");
        tray.getMaxSpeed().setValue(2);
        Defaults.fill(tray);
        m_Trays.addElement(tray);

        return tray;
    }

    /**
     * Builds controller slot (1 for A, 2 for B) answering on the given address.
     */
    private void buildController(int slot, Tray tray, String address)
    {
        ControllerState state = new ControllerState();
        Controller controller = new Controller();

        controller.getControllerRef().setRefToken(newToken(KIND_CONTROLLER));
        controller.getPhysicalLocation().setTrayRef(tray.getTrayRef());
        controller.getPhysicalLocation().setSlot(slot);
        controller.getStatus().setValue(1);
        controller.setActive(true);
        controller.setQuiesced(false);
        controller.setManufacturer("STANDIN");
        controller.setManufacturerDate(1000000000L);
        controller.setSerialNumber("SIC" + m_Index + slot + "0001");
        controller.setProductID("SI-CTL");
        controller.setProductRevLevel("0530");
        controller.setBoardID("5300");
        controller.setAppVersion("08.30.00.00");
        controller.setBootVersion("05.30.00.00");
        controller.setCacheMemorySize(256);
        controller.setProcessorMemorySize(64);

        IOInterfaceTypeData[] driveInterfaces = new IOInterfaceTypeData[2];

        for (int i = 0; i < driveInterfaces.length; i++)
        {
            FibreInterfaceInfo fibre = new FibreInterfaceInfo();

            driveInterfaces[i] = new IOInterfaceTypeData();
            driveInterfaces[i].getInterfaceType().setValue(2);
            fibre.setChannel(i + 1);
            fibre.setLoopID(125 - slot);
            fibre.setSpeed(2);
            fibre.setPart("SI-FC");
            Defaults.fill(fibre);
            fibre.getLinkStatus().setValue(1);
            driveInterfaces[i].setFibre(fibre);
            Defaults.fill(driveInterfaces[i]);
        }
        controller.setDriveInterfaces(driveInterfaces);

        NetInterfaceTypeData net = new NetInterfaceTypeData();
        byte[] ip = new byte[4];

        try
        {
            ip = InetAddress.getByName(address).getAddress();
        }
        catch (Exception e)
        {
            // the address is checked when the server starts
        }
        Defaults.fill(net);
        net.getInterfaceType().setValue(1);
        net.getEthernet().setChannel(1);
        net.getEthernet().setIp(((ip[0] & 0xFF) << 24) | ((ip[1] & 0xFF) << 16) | ((ip[2] & 0xFF) << 8) | (ip[3] & 0xFF));
        net.getEthernet().setMacAddr(new byte[] { 0x00, (byte) 0xA0, 0x53, 0x49, (byte) m_Index, (byte) slot });
        net.getEthernet().setAlias("ctl" + (slot == 1 ? "A" : "B"));
        net.getEthernet().setSpeed(100);
        controller.setNetInterfaces(new NetInterfaceTypeData[] { net });
        Defaults.fill(controller);

        state.m_Controller = controller;
        state.m_Address = address;
        state.m_Slot = slot;
        // The boot time is always set to one hour before the model is built, whereas a real
        // controller reports when it actually started.
        state.m_BootTime = System.currentTimeMillis() / 1000 - 3600;
        state.m_FwVersion = new byte[] { 8, 30, 0, 0 };
        state.m_NvsramVersion = "N5300-530-001";
        m_ControllerStates[slot - 1] = state;
        Controllers.hostInterfaces(this, state);
    }

    /**
     * Builds the tray's fans, power supplies, batteries, temperature sensor and ESMs.
     */
    private void buildComponents(Tray tray)
    {
        int[] types = { 1, 1, 3, 3, 2, 2, 4, 5, 5 };

        for (int i = 0; i < types.length; i++)
        {
            Component component = new Component();

            component.getComponentRef().setRefToken(newToken(KIND_COMPONENT));
            component.getStatus().setValue(1);
            component.getPhysicalLocation().setTrayRef(tray.getTrayRef());
            component.getPhysicalLocation().setSlot((i % 2) + 1);
            component.setSerialNumber("SIP" + m_Index + i + "0001");
            component.getComponentData().getComponentType().setValue(types[i]);

            if (types[i] == 2)
            {
                component.getComponentData().getBattery().setBatteryAge(120);
                component.getComponentData().getBattery().setBatteryLifeRemaining(600);
                component.getComponentData().getBattery().getBatteryTypeData().getBatteryType().setValue(2);
                component.getComponentData().getBattery().getBatteryTypeData()
                    .setParentController(m_ControllerStates[i % 2].m_Controller.getControllerRef());
            }
            else if (types[i] == 5)
            {
                component.getComponentData().getEsm().setPartNumber("SI-ESM");
                component.getComponentData().getEsm().setSerialNumber("SIE" + m_Index + i);
                component.getComponentData().getEsm().setManufacturer("STANDIN");
                component.getComponentData().getEsm().setManufacturerDate(1000000000L);
                component.getComponentData().getEsm().setProductID("SI-ESM");
                component.getComponentData().getEsm().setSoftwareVersion("9320");
                component.getComponentData().getEsm().setWorkingChannel((i % 2) + 1);
            }
            else if (types[i] == 3)
            {
                component.getComponentData().getPowerSupply().setPartNumber("SI-PS");
                component.getComponentData().getPowerSupply().setSerialNumber("SIS" + m_Index + i);
                component.getComponentData().getPowerSupply().setVendorName("STANDIN");
            }
            Defaults.fill(component);
            m_Components.addElement(component);
        }
    }

    /**
     * Builds the drive in the given slot of the tray, unassigned.
     */
    private void buildDrive(Tray tray, int slot, long capacity)
    {
        Drive drive = new Drive();
        FibreDriveAddressInfo[] addresses = new FibreDriveAddressInfo[2];

        drive.getDriveRef().setRefToken(newToken(KIND_DRIVE));
        drive.getStatus().setValue(1);
        drive.getCause().setValue(1);
        drive.getInterfaceType().getDriveType().setValue(2);
        for (int i = 0; i < addresses.length; i++)
        {
            addresses[i] = new FibreDriveAddressInfo();
            addresses[i].setChannel(i + 1);
            addresses[i].setLoopID(slot - 1);
        }
        drive.getInterfaceType().setFibre(addresses);
        drive.getPhysicalLocation().setTrayRef(tray.getTrayRef());
        drive.getPhysicalLocation().setSlot(slot);
        drive.setManufacturer("STANDIN");
        drive.setManufacturerDate(1000000000L);
        drive.setProductID("SI-DRIVE-" + (capacity / GB));
        drive.setSerialNumber("SID" + m_Index + (slot < 10 ? "0" : "") + slot + "0001");
        drive.setSoftwareVersion("0001");
        drive.setBlkSize(BLOCK_SIZE);
        drive.setRawCapacity(capacity);
        drive.setUsableCapacity(capacity - DRIVE_RESERVED);
        drive.setWorldWideName(new byte[] { 0x20, 0x00, 0x00, 0x53, 0x49, (byte) m_Index, 0, (byte) slot });
        drive.setAvailable(true);
        drive.getCurrentSpeed().setValue(2);
        drive.getMaxSpeed().setValue(2);
        Defaults.fill(drive);
        m_Drives.addElement(drive);
    }

    // ------------------------------------------------------------------ configuration helpers

    /**
     * Creates a volume group from the given drives.
     */
    VolumeGroup createVolumeGroup(Drive[] drives, int raidLevel)
    {
        VolumeGroup group = new VolumeGroup();
        int number = m_NextGroupNumber++;

        group.setSequenceNum(number);
        group.getRaidLevel().setValue(raidLevel);
        group.getVolumeGroupRef().setRefToken(newToken(KIND_VOLUME_GROUP));
        group.setWorldWideName(concat(m_Wwn, new byte[] { 0x56, 0x47, 0, (byte) number }));
        Defaults.fill(group);
        m_VolumeGroups.addElement(group);

        for (int i = 0; i < drives.length; i++)
        {
            drives[i].getCurrentVolumeGroupRef().setRefToken(group.getVolumeGroupRef().getRefToken());
            drives[i].setVolumeGroupIndex(i);
            drives[i].setAvailable(false);
        }

        return group;
    }

    /**
     * Creates a volume in the group at the given offset (bytes).
     */
    Volume createVolume(VolumeGroup group, long offset, long capacity, String name, int managerSlot,
                        int segmentSize, int readAhead)
    {
        Volume volume = new Volume();
        byte[] manager = m_ControllerStates[managerSlot - 1].m_Controller.getControllerRef().getRefToken();
        int handle = m_NextHandle++;

        volume.setVolumeHandle(handle);
        volume.getRaidLevel().setValue(group.getRaidLevel().getValue());
        volume.setSectorOffset(offset / BLOCK_SIZE);
        volume.setWorldWideName(concat(m_Wwn, new byte[] { 0x56, 0x4C, (byte) (handle >> 8), (byte) handle }));
        volume.setLabel(label(name));
        volume.setBlkSize(BLOCK_SIZE);
        volume.setCapacity(capacity);
        volume.setReconPriority(1);
        volume.setSegmentSize(segmentSize);
        volume.getAction().setValue(1);
        volume.getCache().setReadCacheEnable(true);
        volume.getCache().setReadCacheActive(true);
        volume.getCache().setWriteCacheEnable(true);
        volume.getCache().setWriteCacheActive(true);
        volume.getCache().setMirrorEnable(true);
        volume.getCache().setMirrorActive(true);
        volume.getCache().getCacheFlushModifier().setValue(6);
        volume.getCache().setReadAheadMultiplier(readAhead);
        volume.getMediaScan().setEnable(true);
        volume.getVolumeRef().setRefToken(newToken(KIND_VOLUME));
        volume.getStatus().setValue(1);
        volume.getVolumeGroupRef().setRefToken(group.getVolumeGroupRef().getRefToken());
        volume.getCurrentManager().setRefToken(manager);
        volume.getPreferredManager().setRefToken(manager);
        volume.getPerms().setMapToLUN(true);
        volume.getPerms().setSnapShot(true);
        volume.getPerms().setFormat(true);
        Defaults.fill(volume);
        m_Volumes.addElement(volume);

        return volume;
    }

    /**
     * Adds a LUN mapping of the volume (any kind) to the topology element mapRef (zeros: the
     * default group).
     */
    LUNMapping addMapping(byte[] volumeToken, int lun, byte[] mapRef)
    {
        LUNMapping mapping = new LUNMapping();
        int type = 8;

        if (find(m_Hosts, mapRef) != null)
        {
            type = 3;
        }
        else if (find(m_Clusters, mapRef) != null)
        {
            type = 4;
        }
        else if (find(m_HostPorts, mapRef) != null)
        {
            type = 2;
        }

        mapping.getLunMappingRef().setRefToken(newToken(KIND_MAPPING));
        mapping.setLun(lun);
        mapping.setSsid(handleOf(volumeToken));
        mapping.setPerms(15);
        mapping.getVolumeRef().setRefToken(volumeToken);
        mapping.getType().setValue(type);
        mapping.getMapRef().setRefToken(mapRef);
        Defaults.fill(mapping);
        m_Mappings.addElement(mapping);

        return mapping;
    }

    /**
     * Returns the lowest LUN not used by a mapping to the given topology element (null: the
     * default group), or -1.
     */
    int nextFreeLun(byte[] mapRef)
    {
        for (int lun = 0; lun < 32; lun++)
        {
            if (lun == 31)
            {
                continue;
            }
            if (findMapping(lun, mapRef == null ? new byte[12] : mapRef) == null)
            {
                return lun;
            }
        }

        return -1;
    }

    /**
     * Finds the mapping at a LUN of a topology element.
     */
    LUNMapping findMapping(int lun, byte[] mapRef)
    {
        for (int i = 0; i < m_Mappings.size(); i++)
        {
            LUNMapping mapping = (LUNMapping) m_Mappings.elementAt(i);

            if (mapping.getLun() == lun && Arrays.equals(mapping.getMapRef().getRefToken(), mapRef))
            {
                return mapping;
            }
        }

        return null;
    }

    /**
     * Returns the handle (SSID) of a volume of any kind.
     */
    int handleOf(byte[] volumeToken)
    {
        Volume volume = findVolume(volumeToken);

        if (volume != null)
        {
            return volume.getVolumeHandle();
        }

        SnapshotVolume snapshot = (SnapshotVolume) find(m_Snapshots, volumeToken);

        if (snapshot != null)
        {
            return snapshot.getVolumeHandle();
        }

        return m_Sa.getAccessVolume().getVolumeHandle();
    }

    // ------------------------------------------------------------------ capacity arithmetic

    /**
     * Number of drives of a RAID level that hold data.
     */
    static int dataDrives(int raidLevel, int driveCount)
    {
        switch (raidLevel)
        {
            case 0:
                return driveCount;
            case 1:
                return driveCount / 2;
            default:
                return driveCount - 1;
        }
    }

    /**
     * Tells whether a RAID level can be built from the given number of drives.
     */
    static boolean isValidDriveCount(int raidLevel, int driveCount)
    {
        switch (raidLevel)
        {
            case 0:
                return driveCount >= 1;
            case 1:
                return driveCount >= 2 && driveCount % 2 == 0;
            case 3:
            case 5:
                return driveCount >= 3 && driveCount <= 30;
            default:
                return false;
        }
    }

    /**
     * The drives of a volume group, in group order.
     */
    Drive[] groupDrives(VolumeGroup group)
    {
        Vector drives = new Vector();

        for (int i = 0; i < m_Drives.size(); i++)
        {
            Drive drive = (Drive) m_Drives.elementAt(i);

            if (Arrays.equals(drive.getCurrentVolumeGroupRef().getRefToken(), group.getVolumeGroupRef().getRefToken()))
            {
                drives.addElement(drive);
            }
        }

        Drive[] result = new Drive[drives.size()];
        drives.copyInto(result);
        Arrays.sort(result, new java.util.Comparator() {
            public int compare(Object a, Object b)
            {
                return ((Drive) a).getVolumeGroupIndex() - ((Drive) b).getVolumeGroupIndex();
            }
        });

        return result;
    }

    /**
     * Usable capacity (bytes) of a volume group.
     */
    long groupCapacity(VolumeGroup group)
    {
        Drive[] drives = groupDrives(group);
        long smallest = Long.MAX_VALUE;

        for (int i = 0; i < drives.length; i++)
        {
            smallest = Math.min(smallest, drives[i].getUsableCapacity());
        }

        return drives.length == 0 ? 0 : smallest * dataDrives(group.getRaidLevel().getValue(), drives.length);
    }

    /**
     * Usable capacity (bytes) of a new group of the given RAID level on the given drives.
     */
    static long candidateCapacity(Drive[] drives, int raidLevel)
    {
        long smallest = Long.MAX_VALUE;

        for (int i = 0; i < drives.length; i++)
        {
            smallest = Math.min(smallest, drives[i].getUsableCapacity());
        }

        return drives.length == 0 ? 0 : smallest * dataDrives(raidLevel, drives.length);
    }

    /**
     * The volumes (standard and repository) in a group, by offset.
     */
    Volume[] groupVolumes(VolumeGroup group)
    {
        Vector volumes = new Vector();

        for (int i = 0; i < m_Volumes.size(); i++)
        {
            Volume volume = (Volume) m_Volumes.elementAt(i);

            if (Arrays.equals(volume.getVolumeGroupRef().getRefToken(), group.getVolumeGroupRef().getRefToken()))
            {
                volumes.addElement(volume);
            }
        }

        Volume[] result = new Volume[volumes.size()];
        volumes.copyInto(result);
        Arrays.sort(result, new java.util.Comparator() {
            public int compare(Object a, Object b)
            {
                return Long.compare(((Volume) a).getSectorOffset(), ((Volume) b).getSectorOffset());
            }
        });

        return result;
    }

    /**
     * The free extents of a group: the gaps between its volumes.
     */
    FreeExtent[] freeExtents(VolumeGroup group)
    {
        Vector extents = new Vector();
        Volume[] volumes = groupVolumes(group);
        long position = 0;
        long end = groupCapacity(group);

        for (int i = 0; i <= volumes.length; i++)
        {
            long next = (i < volumes.length) ? volumes[i].getSectorOffset() * BLOCK_SIZE : end;

            if (next > position)
            {
                FreeExtent extent = new FreeExtent();
                byte[] token = new byte[12];
                long block = position / BLOCK_SIZE;

                token[0] = 0x53;
                token[1] = 0x49;
                token[2] = (byte) m_Index;
                token[3] = KIND_FREE_EXTENT;
                token[4] = (byte) group.getSequenceNum();
                for (int b = 0; b < 7; b++)
                {
                    token[11 - b] = (byte) (block >> (8 * b));
                }

                extent.setSectorOffset(block);
                extent.setRawCapacity(next - position);
                extent.getRaidLevel().setValue(group.getRaidLevel().getValue());
                extent.getVolumeGroupRef().setRefToken(group.getVolumeGroupRef().getRefToken());
                extent.getFreeExtentRef().setRefToken(token);
                Defaults.fill(extent);
                extents.addElement(extent);
            }
            if (i < volumes.length)
            {
                position = Math.max(position, volumes[i].getSectorOffset() * BLOCK_SIZE + volumes[i].getCapacity());
            }
        }

        FreeExtent[] result = new FreeExtent[extents.size()];
        extents.copyInto(result);

        return result;
    }

    /**
     * Offset (bytes) of the first gap of the group that holds the capacity, or -1.
     */
    long firstFreeOffset(VolumeGroup group, long capacity)
    {
        FreeExtent[] extents = freeExtents(group);

        for (int i = 0; i < extents.length; i++)
        {
            if (extents[i].getRawCapacity() >= capacity)
            {
                return extents[i].getSectorOffset() * BLOCK_SIZE;
            }
        }

        return -1;
    }

    // ------------------------------------------------------------------ lookups

    /**
     * Finds the object whose reference token matches, in a list of protocol objects. The
     * object's reference is its first reference field.
     */
    Object find(Vector list, byte[] token)
    {
        if (token == null)
        {
            return null;
        }

        for (int i = 0; i < list.size(); i++)
        {
            Object object = list.elementAt(i);

            if (Arrays.equals(refOf(object), token))
            {
                return object;
            }
        }

        return null;
    }

    /**
     * The own reference token of a protocol object.
     */
    static byte[] refOf(Object object)
    {
        if (object instanceof Drive)
            return ((Drive) object).getDriveRef().getRefToken();
        if (object instanceof Volume)
            return ((Volume) object).getVolumeRef().getRefToken();
        if (object instanceof VolumeGroup)
            return ((VolumeGroup) object).getVolumeGroupRef().getRefToken();
        if (object instanceof Tray)
            return ((Tray) object).getTrayRef().getRefToken();
        if (object instanceof Component)
            return ((Component) object).getComponentRef().getRefToken();
        if (object instanceof Cluster)
            return ((Cluster) object).getClusterRef().getRefToken();
        if (object instanceof Host)
            return ((Host) object).getHostRef().getRefToken();
        if (object instanceof HostPort)
            return ((HostPort) object).getHostPortRef().getRefToken();
        if (object instanceof LUNMapping)
            return ((LUNMapping) object).getLunMappingRef().getRefToken();
        if (object instanceof SnapshotVolume)
            return ((SnapshotVolume) object).getSnapshotRef().getRefToken();
        if (object instanceof MetadataVolume)
            return ((MetadataVolume) object).getMetadataVolRef().getRefToken();
        if (object instanceof MirrorProxyVolume)
            return ((MirrorProxyVolume) object).getMirrorProxyRef().getRefToken();
        if (object instanceof RemoteVolume)
            return ((RemoteVolume) object).getRemoteVolRef().getRefToken();
        return null;
    }

    Volume findVolume(byte[] token)
    {
        return (Volume) find(m_Volumes, token);
    }

    Drive findDrive(byte[] token)
    {
        return (Drive) find(m_Drives, token);
    }

    VolumeGroup findGroup(byte[] token)
    {
        return (VolumeGroup) find(m_VolumeGroups, token);
    }

    /**
     * Finds the controller with the given reference token, or null.
     */
    ControllerState findController(byte[] token)
    {
        for (int i = 0; i < m_ControllerStates.length; i++)
        {
            if (Arrays.equals(m_ControllerStates[i].m_Controller.getControllerRef().getRefToken(), token))
            {
                return m_ControllerStates[i];
            }
        }

        return null;
    }

    /**
     * Finds a volume by its label, or null.
     */
    Volume findVolumeByLabel(String name)
    {
        for (int i = 0; i < m_Volumes.size(); i++)
        {
            Volume volume = (Volume) m_Volumes.elementAt(i);

            if (UnicodeTranslator.getString(volume.getLabel().getValue()).equals(name))
            {
                return volume;
            }
        }

        return null;
    }

    /**
     * Tells whether a volume-like object (volume, snapshot) already carries the label.
     */
    boolean isVolumeLabelInUse(String name)
    {
        if (findVolumeByLabel(name) != null)
        {
            return true;
        }

        for (int i = 0; i < m_Snapshots.size(); i++)
        {
            if (UnicodeTranslator.getString(((SnapshotVolume) m_Snapshots.elementAt(i)).getLabel().getValue()).equals(name))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Tells whether a premium feature is enabled.
     */
    boolean isFeatureEnabled(int capability)
    {
        PremiumFeature[] features = m_Sa.getPremiumFeatures();

        for (int i = 0; i < features.length; i++)
        {
            if (features[i].getCapability().getValue() == capability)
            {
                return features[i].getIsEnabled();
            }
        }

        return false;
    }

    // ------------------------------------------------------------------ events and generation

    /**
     * Records a change: raises the configuration generation, logs an event and wakes the
     * change polls.
     *
     * @param procedure the procedure that changed the array
     * @param controllerSlot the controller that took the command (1 or 2)
     */
    void changed(int procedure, int controllerSlot)
    {
        m_ConfigGeneration++;
        addEvent(EVENT_COMMAND_BASE + procedure, 3, 1, 0, null, controllerSlot);
        Trace.println(4, "Stand-in " + m_Name + ": procedure " + procedure + " changed the array, generation " + m_ConfigGeneration);
    }

    /**
     * Adds an event log entry.
     *
     * @param type event type
     * @param category event category (1 error, 2 failure, 3 command, 5 state change, 7 general)
     * @param priority 0 critical, 1 information
     * @param componentType event component type (1 drive, 8 controller, 14 volume group, 0 none)
     * @param location the drive or controller location, or null
     * @param controllerSlot the reporting controller (1 or 2)
     */
    void addEvent(int type, int category, int priority, int componentType, Location location, int controllerSlot)
    {
        MelEntry entry = new MelEntry();

        entry.setSequenceNumber(m_NextSequence++);
        entry.setEventType(type);
        entry.setTimeStamp(System.currentTimeMillis() / 1000);
        Defaults.fill(entry);
        entry.getCategory().setValue(category);
        entry.getComponentType().setValue(componentType);
        entry.getComponentLocation().getEventComponentType().setValue(componentType);
        if (location != null && componentType == 1)
        {
            entry.getComponentLocation().getDriveLoc().setTray(1);
            entry.getComponentLocation().getDriveLoc().setSlot(location.getSlot());
            entry.setLocationValid(true);
        }
        else if (location != null && componentType == 8)
        {
            entry.getComponentLocation().getControllerLoc().setTray(1);
            entry.getComponentLocation().getControllerLoc().setSlot(location.getSlot() - 1);
            entry.setLocationValid(true);
        }
        entry.getPriority().setValue(priority);
        entry.setEventSourceController(controllerSlot);
        entry.setRawData(new byte[] { (byte) (type >> 8), (byte) type, 0, 0 });
        m_Mel.addElement(entry);

        if (priority == 0)
        {
            m_LastCriticalSequence = entry.getSequenceNumber();
        }

        synchronized (this)
        {
            notifyAll();
        }
    }

    /**
     * The current change information.
     */
    ChangeInfo changeInfo()
    {
        ChangeInfo info = new ChangeInfo();

        info.setConfigGeneration(m_ConfigGeneration);
        info.setLastCriticalMelSeqNumber(m_LastCriticalSequence);

        return info;
    }

    /**
     * Waits until the generation or the newest critical event differs from the last known
     * ones, at most maxWait seconds.
     */
    ChangeInfo waitForChange(ChangeInfo lastKnown, int maxWait)
    {
        long end = System.currentTimeMillis() + Math.max(0, maxWait) * 1000L;

        while (lastKnown.getConfigGeneration() == m_ConfigGeneration
               && lastKnown.getLastCriticalMelSeqNumber() == m_LastCriticalSequence)
        {
            long left = end - System.currentTimeMillis();

            if (left <= 0)
            {
                break;
            }
            try
            {
                wait(left);
            }
            catch (InterruptedException e)
            {
                break;
            }
        }

        return changeInfo();
    }

    // ------------------------------------------------------------------ answers

    /**
     * The SAInfo as the given controller reports it.
     */
    SAInfo saInfo(ControllerState controller)
    {
        SAInfo info = new SAInfo();

        info.setNeedsAttention(recoveryFailures().length > 0);
        info.setFixing(false);
        info.getSaId().setWorldWideName(m_Wwn);
        info.setManagementClassName(managementClass(controller.m_FwVersion));
        info.getStorageArrayLabel().setValue(UnicodeTranslator.getBytes(m_Name));
        info.setBootTime(controller.m_BootTime);
        info.setFwVersion(controller.m_FwVersion);
        info.setAppVersion(controller.m_FwVersion);
        info.setBootVersion(new byte[] { 5, 30, 0, 0 });
        info.setNvsramVersion(controller.m_NvsramVersion);
        info.setFwPrefix("SI");
        Defaults.fill(info);

        return info;
    }

    /**
     * The object graph.
     */
    ObjectBundle objectBundle(ControllerState controller)
    {
        ObjectBundle bundle = new ObjectBundle();
        Vector extents = new Vector();

        m_Sa.setSaInfo(saInfo(controller));
        m_Sa.setDefinedPartitionCount(definedPartitionCount());
        bundle.setConfigGeneration(m_ConfigGeneration);
        bundle.setSa(m_Sa);
        bundle.setTray((Tray[]) m_Trays.toArray(new Tray[0]));
        bundle.setComponent((Component[]) m_Components.toArray(new Component[0]));

        Controller[] controllers = new Controller[m_ControllerStates.length];
        for (int i = 0; i < controllers.length; i++)
        {
            controllers[i] = m_ControllerStates[i].m_Controller;
        }
        bundle.setController(controllers);
        bundle.setDrive((Drive[]) m_Drives.toArray(new Drive[0]));
        bundle.setVolumeGroup((VolumeGroup[]) m_VolumeGroups.toArray(new VolumeGroup[0]));
        bundle.setVolume((Volume[]) m_Volumes.toArray(new Volume[0]));

        for (int i = 0; i < m_VolumeGroups.size(); i++)
        {
            FreeExtent[] groupExtents = freeExtents((VolumeGroup) m_VolumeGroups.elementAt(i));

            for (int j = 0; j < groupExtents.length; j++)
            {
                extents.addElement(groupExtents[j]);
            }
        }
        bundle.setFreeExtent((FreeExtent[]) extents.toArray(new FreeExtent[0]));
        bundle.getStoragePoolBundle().setCluster((Cluster[]) m_Clusters.toArray(new Cluster[0]));
        bundle.getStoragePoolBundle().setHost((Host[]) m_Hosts.toArray(new Host[0]));
        bundle.getStoragePoolBundle().setHostPort((HostPort[]) m_HostPorts.toArray(new HostPort[0]));
        bundle.getStoragePoolBundle().setLunMapping((LUNMapping[]) m_Mappings.toArray(new LUNMapping[0]));
        bundle.getHighLevelVolBundle().setSnapshotVol((SnapshotVolume[]) m_Snapshots.toArray(new SnapshotVolume[0]));
        bundle.getHighLevelVolBundle().setMetadataVol((MetadataVolume[]) m_MetadataVolumes.toArray(new MetadataVolume[0]));
        bundle.getHighLevelVolBundle().setMirrorVol((MirrorProxyVolume[]) m_Mirrors.toArray(new MirrorProxyVolume[0]));
        bundle.getHighLevelVolBundle().setRemoteVol((RemoteVolume[]) m_RemoteVolumes.toArray(new RemoteVolume[0]));
        Defaults.fill(bundle);

        return bundle;
    }

    /**
     * Number of hosts and host groups that have mappings of their own.
     */
    int definedPartitionCount()
    {
        Vector elements = new Vector();

        for (int i = 0; i < m_Mappings.size(); i++)
        {
            String key = Arrays.toString(((LUNMapping) m_Mappings.elementAt(i)).getMapRef().getRefToken());

            if (!key.equals(Arrays.toString(new byte[12])) && !elements.contains(key))
            {
                elements.addElement(key);
            }
        }

        return elements.size();
    }

    /**
     * The recovery failures that follow from the array's state.
     */
    FailureTypeEntry[] recoveryFailures()
    {
        Vector failures = new Vector();

        for (int i = 0; i < m_Drives.size(); i++)
        {
            Drive drive = (Drive) m_Drives.elementAt(i);

            if (drive.getStatus().getValue() == 2)
            {
                FailureTypeEntry entry = failure(23);
                entry.getDriveFail().setRefToken(drive.getDriveRef().getRefToken());
                failures.addElement(entry);
            }
        }

        for (int i = 0; i < m_VolumeGroups.size(); i++)
        {
            VolumeGroup group = (VolumeGroup) m_VolumeGroups.elementAt(i);
            int state = groupState(group);

            if (group.getOffline())
            {
                FailureTypeEntry entry = failure(22);
                entry.getVolGroupOffline().setRefToken(group.getVolumeGroupRef().getRefToken());
                failures.addElement(entry);
            }
            else if (state == 3)
            {
                FailureTypeEntry entry = failure(17);
                entry.getVolFail().setRefToken(group.getVolumeGroupRef().getRefToken());
                failures.addElement(entry);
            }
            else if (state == 2)
            {
                FailureTypeEntry entry = failure(13);
                entry.getVolDegraded().setRefToken(group.getVolumeGroupRef().getRefToken());
                failures.addElement(entry);
            }
        }

        for (int i = 0; i < m_ControllerStates.length; i++)
        {
            if (m_ControllerStates[i].m_Controller.getStatus().getValue() != 1)
            {
                FailureTypeEntry entry = failure(28);
                entry.getOfflineCtl().setRefToken(m_ControllerStates[i].m_Controller.getControllerRef().getRefToken());
                failures.addElement(entry);
            }
        }

        return (FailureTypeEntry[]) failures.toArray(new FailureTypeEntry[0]);
    }

    /**
     * A new failure entry of the given type.
     */
    private static FailureTypeEntry failure(int type)
    {
        FailureTypeEntry entry = new FailureTypeEntry();

        Defaults.fill(entry);
        entry.getRecFailureType().setValue(type);

        return entry;
    }

    /**
     * The state of a volume group from its drives: 1 optimal, 2 degraded, 3 failed.
     */
    int groupState(VolumeGroup group)
    {
        Drive[] drives = groupDrives(group);
        int failed = 0;

        for (int i = 0; i < drives.length; i++)
        {
            if (drives[i].getStatus().getValue() != 1)
            {
                failed++;
            }
        }

        if (failed == 0)
        {
            return 1;
        }

        int raidLevel = group.getRaidLevel().getValue();

        if (raidLevel == 0 || (raidLevel != 1 && failed > 1) || (raidLevel == 1 && failed > drives.length / 2))
        {
            return 3;
        }

        return 2;
    }

    /**
     * Sets the status of the group's volumes from the group's state.
     */
    void updateVolumeStatus(VolumeGroup group)
    {
        int state = groupState(group);
        Volume[] volumes = groupVolumes(group);

        for (int i = 0; i < volumes.length; i++)
        {
            volumes[i].getStatus().setValue(state);
            volumes[i].setOffline(group.getOffline());
        }
    }

    // ------------------------------------------------------------------ small utilities

    /**
     * A label holding the given text.
     */
    static UserAssignedLabel label(String text)
    {
        UserAssignedLabel label = new UserAssignedLabel();

        label.setValue(UnicodeTranslator.getBytes(text));

        return label;
    }

    /**
     * The text of a label.
     */
    static String text(UserAssignedLabel label)
    {
        return UnicodeTranslator.getString(label.getValue());
    }

    /**
     * Joins two byte arrays.
     */
    static byte[] concat(byte[] a, byte[] b)
    {
        byte[] result = new byte[a.length + b.length];

        System.arraycopy(a, 0, result, 0, a.length);
        System.arraycopy(b, 0, result, a.length, b.length);

        return result;
    }

    /**
     * Parses a hexadecimal string.
     */
    static byte[] hex(String text)
    {
        byte[] result = new byte[text.length() / 2];

        for (int i = 0; i < result.length; i++)
        {
            result[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
        }

        return result;
    }

    /**
     * Two hexadecimal digits of a byte.
     */
    static String hex2(int value)
    {
        String text = Integer.toHexString(value & 0xFF);

        return text.length() < 2 ? "0" + text : text;
    }

    /**
     * Tells whether a reference token is all zeros (no object).
     */
    static boolean isNull(SYMbolRef ref)
    {
        return ref == null || ref.getRefToken() == null || Arrays.equals(ref.getRefToken(), new byte[ref.getRefToken().length]);
    }
}
