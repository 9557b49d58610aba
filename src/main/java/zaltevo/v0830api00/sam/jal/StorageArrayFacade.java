package zaltevo.v0830api00.sam.jal;

import zaltevo.services.sa.AddressService;
import zaltevo.services.sa.ConfigGenerationService;
import zaltevo.services.sa.ServiceBroker;
import zaltevo.services.sa.ServiceBrokerSupport;
import zaltevo.shared.DeviceCoupler;
import zaltevo.trace.Trace;
import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.XDRType;
import zaltevo.v0830api00.jrpc.XDRint;
import zaltevo.v0830api00.jrpc.XDRlong;
import zaltevo.v0830api00.jrpc.XDRstring;
import zaltevo.v0830api00.jrpc.XDRvoid;
import zaltevo.v0830api00.sam.security.PBE;
import zaltevo.v0830api00.symbol.AbstractVolRef;
import zaltevo.v0830api00.symbol.BatteryParamsUpdateDescriptor;
import zaltevo.v0830api00.symbol.Capability;
import zaltevo.v0830api00.symbol.ChangeInfo;
import zaltevo.v0830api00.symbol.ChangeQueryDescriptor;
import zaltevo.v0830api00.symbol.ClusterRef;
import zaltevo.v0830api00.symbol.DiscoveryResponse;
import zaltevo.v0830api00.symbol.DriveFirmwareUpdateDescriptor;
import zaltevo.v0830api00.symbol.DriveRefList;
import zaltevo.v0830api00.symbol.ESMFirmwareUpdateDescriptor;
import zaltevo.v0830api00.symbol.EncryptedPassword;
import zaltevo.v0830api00.symbol.EncryptionType;
import zaltevo.v0830api00.symbol.FailureTypeEntry;
import zaltevo.v0830api00.symbol.FailureTypeList;
import zaltevo.v0830api00.symbol.FeatureKey;
import zaltevo.v0830api00.symbol.FirmwareUpdateDescriptor;
import zaltevo.v0830api00.symbol.HostCreationDescriptor;
import zaltevo.v0830api00.symbol.HostPort;
import zaltevo.v0830api00.symbol.HostPortCreationDescriptor;
import zaltevo.v0830api00.symbol.HostPortName;
import zaltevo.v0830api00.symbol.HostPortRef;
import zaltevo.v0830api00.symbol.HostPortRenameDescriptor;
import zaltevo.v0830api00.symbol.HostPortTypeUpdateDescriptor;
import zaltevo.v0830api00.symbol.HostRef;
import zaltevo.v0830api00.symbol.HostSpecificNVSRAMUpdateDescriptor;
import zaltevo.v0830api00.symbol.IOInterfaceTypeData;
import zaltevo.v0830api00.symbol.IOInterfaceTypeDataList;
import zaltevo.v0830api00.symbol.InterfaceUpdateDescriptor;
import zaltevo.v0830api00.symbol.LUNMappingCreationDescriptor;
import zaltevo.v0830api00.symbol.LUNMappingRef;
import zaltevo.v0830api00.symbol.LUNMappingUpdateDescriptor;
import zaltevo.v0830api00.symbol.MelEntry;
import zaltevo.v0830api00.symbol.MelEntryList;
import zaltevo.v0830api00.symbol.MelExtent;
import zaltevo.v0830api00.symbol.MetadataVolCreationDescriptor;
import zaltevo.v0830api00.symbol.MetadataVolType;
import zaltevo.v0830api00.symbol.MirrorCandidateDescriptor;
import zaltevo.v0830api00.symbol.MirrorCreationDescriptor;
import zaltevo.v0830api00.symbol.MirrorProxyRole;
import zaltevo.v0830api00.symbol.MirrorRoleChangeDescriptor;
import zaltevo.v0830api00.symbol.MirrorSyncPriority;
import zaltevo.v0830api00.symbol.MirrorSyncPriorityDescriptor;
import zaltevo.v0830api00.symbol.MirrorVolumeCandidate;
import zaltevo.v0830api00.symbol.MirrorVolumeCandidateList;
import zaltevo.v0830api00.symbol.NVSRAMRegion;
import zaltevo.v0830api00.symbol.NVSRAMRegionId;
import zaltevo.v0830api00.symbol.NVSRAMRegionIdAndHostIndex;
import zaltevo.v0830api00.symbol.NVSRAMRegionList;
import zaltevo.v0830api00.symbol.NVSRAMUpdateDescriptor;
import zaltevo.v0830api00.symbol.ObjectBundle;
import zaltevo.v0830api00.symbol.PKCS5EncryptionData;
import zaltevo.v0830api00.symbol.RAIDLevel;
import zaltevo.v0830api00.symbol.RLSCommand;
import zaltevo.v0830api00.symbol.RLSCommandDescriptor;
import zaltevo.v0830api00.symbol.RLSResults;
import zaltevo.v0830api00.symbol.RepositoryFullPolicy;
import zaltevo.v0830api00.symbol.RepositoryUtilization;
import zaltevo.v0830api00.symbol.RepositoryUtilizationList;
import zaltevo.v0830api00.symbol.ReturnCode;
import zaltevo.v0830api00.symbol.ReturnCodeWithOpaqueData;
import zaltevo.v0830api00.symbol.ReturnCodeWithRef;
import zaltevo.v0830api00.symbol.RuntimeDiagDescriptor;
import zaltevo.v0830api00.symbol.RuntimeDiagResults;
import zaltevo.v0830api00.symbol.RuntimeDiagTestID;
import zaltevo.v0830api00.symbol.SACache;
import zaltevo.v0830api00.symbol.SACacheParamsUpdateDescriptor;
import zaltevo.v0830api00.symbol.SAIdentifier;
import zaltevo.v0830api00.symbol.SYMbolRVMAuthGen;
import zaltevo.v0830api00.symbol.SYMbolRef;
import zaltevo.v0830api00.symbol.SYMbolRefPair;
import zaltevo.v0830api00.symbol.SYMbolRefWithUAL;
import zaltevo.v0830api00.symbol.SnapshotCreationDescriptor;
import zaltevo.v0830api00.symbol.SnapshotParamsUpdateDescriptor;
import zaltevo.v0830api00.symbol.SnapshotRef;
import zaltevo.v0830api00.symbol.SnapshotRefList;
import zaltevo.v0830api00.symbol.TrayPosition;
import zaltevo.v0830api00.symbol.TrayPositionList;
import zaltevo.v0830api00.symbol.TrayRef;
import zaltevo.v0830api00.symbol.TrayRefList;
import zaltevo.v0830api00.symbol.UnicodeTranslator;
import zaltevo.v0830api00.symbol.UnlabeledHostPorts;
import zaltevo.v0830api00.symbol.UserAssignedLabel;
import zaltevo.v0830api00.symbol.VolumeActionProgress;
import zaltevo.v0830api00.symbol.VolumeCache;
import zaltevo.v0830api00.symbol.VolumeCacheParamsUpdateDescriptor;
import zaltevo.v0830api00.symbol.VolumeCandidate;
import zaltevo.v0830api00.symbol.VolumeCandidateList;
import zaltevo.v0830api00.symbol.VolumeCandidateRequest;
import zaltevo.v0830api00.symbol.VolumeCreationDescriptor;
import zaltevo.v0830api00.symbol.VolumeExpansionDescriptor;
import zaltevo.v0830api00.symbol.VolumeGroupExpansionDescriptor;
import zaltevo.v0830api00.symbol.VolumeGroupOwnershipUpdateDescriptor;
import zaltevo.v0830api00.symbol.VolumeGroupRef;
import zaltevo.v0830api00.symbol.VolumeLabelUpdateDescriptor;
import zaltevo.v0830api00.symbol.VolumeMediaScanParams;
import zaltevo.v0830api00.symbol.VolumeMediaScanParamsUpdateDescriptor;
import zaltevo.v0830api00.symbol.VolumeOwnershipUpdateDescriptor;
import zaltevo.v0830api00.symbol.VolumeParamsUpdateDescriptor;
import zaltevo.v0830api00.symbol.VolumePerformanceInfo;
import zaltevo.v0830api00.symbol.VolumePerformanceInfoList;
import zaltevo.v0830api00.symbol.VolumeRAIDMigrationDescriptor;
import zaltevo.v0830api00.symbol.VolumeRef;
import zaltevo.v0830api00.symbol.VolumeRefList;
import zaltevo.v0830api00.symbol.VolumeSegmentSizingDescriptor;
import zaltevo.v0830api00.symbol.ControllerRef;
import zaltevo.v0830api00.symbol.DriveRef;
import zaltevo.v0830api00.symbol.SAInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/**
 * StorageArrayFacade is an abstract representation of a storage array.
 * <p>
 * A StorageArrayFacade handles all communication with the controller(s)
 * of a storage array.
 * It does this by looking for a SYMbolClient that will
 * dispatch the requested command to the controller represented by the
 * SYMbolClient. If no SYMbolClient can be used
 * then a ManagementOperationFailedException is thrown.
 * <p>
 * refresh() obtains updated configuration information from the controller(s).
 * <p>
 * ManagementObjectReferences
 * are included in the request and/or
 * response for most commands.
 */
public class StorageArrayFacade {
    /**
     * Pause in issueCommand before retrying after a busy controller or a failed generation fetch.
     */
    private static final int RETRY_WAIT = 500;     // Wait time before retrying commands (in ms)
    private static final int SALT_LENGTH = 8;
    private static final int PBE_ITERATIONS = 1000;
    /**
     * Percent complete value that means the other controller should be asked.
     */
    private static final int TRY_ALTERNATE_VALUE = -2; // Return value from controller indicating try alternate controller

    // Reboot timeouts are in seconds, the poll interval is in ms
    private static final int REBOOT_TIMEOUT_1 = 900;
    /**
     * Each controller gets 900 s, i.e. 15 minutes; polls run every 10 s.
     */
    private static final int REBOOT_TIMEOUT_2 = REBOOT_TIMEOUT_1;
    private static final int REBOOT_POLL = 10000;

    // Constants used to identify controller slot
    private static final int SLOT_A = 1;
    private static final int SLOT_B = 2;
    private static final int SLOT_NOT_FOUND = 0;

    private static final int RVM_CREATE_RETRIES = 5;    // How many times to attempt Remote Volume Mirror creation.
    /**
     * Percent complete value that getMirrorActionPercentComplete returns when no mirror action is
     * running.
     */
    private static final int RVM_NO_ACTION_CONDUCTED = -1;

    private String m_ManagementClassName = null;    // remember last management class problem reported to user
    /**
     * The head of the queue is the client tried first; markSYMbolClientBad shifts the queue only
     * when the bad client is at its head.
     */
    private SimpleQueue m_SymbolClientCache;  // Queue of SYMbolClients
    private AsyncEventNotifier m_EventNotifier;
    private StorageArrayInfo m_StorageArrayInfo = null; // Contains info for this storage array
    private java.lang.Thread m_AENThread = null;
    private Lock m_LockDownload = new Lock();
    private java.lang.Object m_LockRefresh = new Object();
    private boolean m_ManagementClassMismatch = false;
    private boolean m_NotifiedClassChangeEvent = false;
    /* Indicates that we need to do a download, and we don't want
     * to notify the user that the management class has changed.
     */
    private boolean m_SupressClassMismatchEvent = false;
    private boolean m_EnabledLazyUpdate = true;
    private SAIdentifier m_SaIdentifier = null;
    private java.lang.String m_Password = "";
    /**
     * Sent with every command. issueCommand replaces it when the controller reports a generation
     * mismatch and a different generation can be fetched.
     */
    private long m_LastConfigGeneration = 0;
    private PasswordEntry m_PasswordEntry = null;
    private ServiceBroker m_ServiceBroker = null;

    /**
     * Main constructor for a StorageArrayFacade.
     * The constructor also starts the asynchronous event notifier,
     * which loads the object graph of the storage array.
     */
    public StorageArrayFacade(DiscoveredController[] discoveredControllers) throws ManagementOperationFailedException {
        zaltevo.v0830api00.sam.jal.SYMbolClient tmpSymbolClient = null;
        m_SymbolClientCache = new SimpleQueue();

        addDiscoveredControllers(discoveredControllers);

        Trace.println(1, "SAF Finished putting SYMbol Clients into cache");

        startAsyncEventNotifier();
    }

    /**
     * Activates mirroring on the storage array.
     *
     * @throws ManagementOperationFailedException
     *
     * @see zaltevo.v0830api00.sam.jal.MirrorProxyVolumeInfo
     * @see zaltevo.v0830api00.sam.jal.StorageArrayFacade#deactivateMirroring
     * @see zaltevo.v0830api00.sam.jal.StorageArrayFacade#establishMirror
     * @see zaltevo.v0830api00.sam.jal.StorageArrayFacade#roleChangeMirror
     */
    public void activateMirroring() throws ManagementOperationFailedException {
        sendCommand(106, new XDRvoid(), new ReturnCode(), true);
    }

    /**
     * Method addDiscoveredControllers.
     * Adds an array of additional controllers to this storage array.
     * If a controller already has a SYMbolClient,
     * the new network addresses are added to that SYMbolClient.
     * Otherwise a new SYMbolClient is created for the controller.
     */
    public void addDiscoveredControllers(DiscoveredController[] discoveredControllers) {
        SYMbolClient symbolClient = null;
        ControllerRef controllerRef = null;
        zaltevo.v0830api00.sam.jal.ManagementObjectReference tempRef = null;
        InetAddress[] inetAddress = null;
        Enumeration enum_sck = null;
        boolean foundSAF = false;

        Trace.println(1, "Adding " + discoveredControllers.length + " discoveredControllers");

        for (int i = 0; i < discoveredControllers.length; i++) {
            // Controllers that are not manageable get no client at all.
            if (!discoveredControllers[i].isManageable()) {
                Trace.println(1, "SAF DiscoveredController[" + i + "] is not manageable");
                continue;
            }

            SYMbolRef symbolControllerRef = discoveredControllers[i].getControllerRef();

            ManagementObjectReference controllerRefMOR = new ManagementObjectReference(symbolControllerRef.getRefToken());
            inetAddress = discoveredControllers[i].getIPAddresses();
            foundSAF = false;

            // See if we can find a SYMbolClient for the ManagementObjectReference.
            // If we don't already have one, then create a new one and put it into the queue
            enum_sck = m_SymbolClientCache.elements();

            // A controller that is already known gets the new addresses added to its existing
            // client. This method therefore never queues two clients for one controller.
            while (enum_sck.hasMoreElements()) {
                symbolClient = (SYMbolClient) enum_sck.nextElement();
                if (symbolClient.runsOn(controllerRefMOR)) {
                    foundSAF = true;
                    break;
                }
            }

            if (foundSAF) {
                Trace.println(1, "SAF DiscoveredController[" + i + "] already in table, so adding new paths to it");
                symbolClient.addInetAddresses(inetAddress);
            } else {
                symbolClient = new SYMbolClient(discoveredControllers[i]);
                m_SymbolClientCache.enqueue(symbolClient);
                Trace.println(1, "SAF Created SYMbol Client for controller: " + controllerRefMOR.toString() +
                        "- Count = " + m_SymbolClientCache.size());
            }

        }
    }

    /**
     * Adds a listener to receive storage array asynchronous event
     * notifications.
     */
    public void addStorageArrayListener(StorageArrayListener listener) {
        m_EventNotifier.addStorageArrayListener(listener);
    }

    /**
     * Assigns the specified number of Drives as hot spares.
     */
    public void assignDrivesAsHotSpares(int numDrives) throws ManagementOperationFailedException {
        XDRint count = new XDRint();
        count.setValue(numDrives);

        sendCommand(4, count, new ReturnCode(), true);
    }

    /**
     * Assigns the specified Drives as hot spares.
     */
    public void assignSpecificDrivesAsHotSpares(DriveInfo[] drives) throws ManagementOperationFailedException {
        DriveRefList driveRefList = new DriveRefList();
        DriveRef[] ref = null;
        zaltevo.v0830api00.symbol.DriveRef[] driveRef = new zaltevo.v0830api00.symbol.DriveRef[drives.length];

        driveRefList.setDriveRef(driveRef);

        for (int i = 0; i < drives.length; i++) {
            driveRef[i] = new zaltevo.v0830api00.symbol.DriveRef();
            driveRef[i].setRefToken(drives[i].getReference().getRawRef());
        }

        sendCommand(5, driveRefList, new ReturnCode(), true);
    }

    /**
     * Assigns the volume group to be owned by the specified controller.
     */
    public void assignVolumeGroupOwnership(VolumeGroupInfo volumeGroup, ControllerInfo controller)
    throws ManagementOperationFailedException {
        VolumeGroupOwnershipUpdateDescriptor volGrpUpdateDesc = new VolumeGroupOwnershipUpdateDescriptor();
        SYMbolRef volumeGroupRef = volGrpUpdateDesc.getVolumeGroupRef();
        SYMbolRef controllerRef = volGrpUpdateDesc.getManager();

        volumeGroupRef.setRefToken(volumeGroup.getReference().getRawRef());
        controllerRef.setRefToken(controller.getReference().getRawRef());

        sendCommand(3, volGrpUpdateDesc, new ReturnCode(), true);
    }

    /**
     * Assigns the volume to be owned by the specified controller.
     */
    public void assignVolumeOwnership(VolumeInfo volume, ControllerInfo controller)
    throws ManagementOperationFailedException {
        VolumeOwnershipUpdateDescriptor volUpdateDesc = new VolumeOwnershipUpdateDescriptor();
        SYMbolRef volumeRef = volUpdateDesc.getVolumeRef();
        SYMbolRef controllerRef = volUpdateDesc.getManager();

        volumeRef.setRefToken(volume.getReference().getRawRef());
        controllerRef.setRefToken(controller.getReference().getRawRef());

        sendCommand(90, volUpdateDesc, new ReturnCode(), true);
    }

    /**
     * Requests automatic configuration of the storage array.
     */
    public void autoSAConfiguration() throws ManagementOperationFailedException {
        sendCommand(50, new XDRvoid(), new ReturnCode(), true);
    }

    /**
     * Calculates the capacity that would be realized from
     * a dynamic volume expansion on the
     * specified Volume using the specified
     * drives.
     *
     * @return long capacity, in bytes
     */
    public long calculateDVECapacity(VolumeInfo volume, DriveInfo[] drives)
    throws ManagementOperationFailedException {
        int i;
        VolumeExpansionDescriptor ved = new VolumeExpansionDescriptor();
        zaltevo.v0830api00.symbol.DriveRef[] driverefs = null;
        XDRlong capacity = new XDRlong();

        ved.getVolumeRef().setRefToken(volume.getReference().getRawRef());
        if (drives != null) {
            driverefs = new zaltevo.v0830api00.symbol.DriveRef[drives.length];
            for (i = 0; i < driverefs.length; i++) {
                driverefs[i] = new zaltevo.v0830api00.symbol.DriveRef();
                driverefs[i].setRefToken(drives[i].getReference().getRawRef());
                Trace.println(0, drives[i].toString());
            }
            Trace.println(0, "End of drive list.");
        } else {
            Trace.println(0, "Empty drive list.");
        }
        ved.setDriveRef(driverefs);
        // The capacity comes back in the response; the descriptor's new capacity stays 0 for this
        // query. drives may be null, in which case no drive list is sent.
        ved.setNewCapacity(0);

        sendCommand(101, ved, capacity, false);
        return capacity.getValue();
    }

    /**
     * Returns a client other than the given one: the queue head if it differs, otherwise the tail.
     * When neither differs, as with a single client, it throws 1011 for a client in slot A and
     * 1010 otherwise. Callers treat that exception as the signal that no alternate exists.
     */
    private synchronized SYMbolClient chooseAlternateSYMbolClient(SYMbolClient client) throws ManagementOperationFailedException {
        SYMbolClient symbolClient = null;
        SYMbolClient headClient = null;
        zaltevo.v0830api00.sam.jal.SYMbolClient tmpSymbolClient = null;
        int slot = SLOT_NOT_FOUND;
        JALReturnCode jalErrorCode = null;

        Trace.println(1, "SAF ChooseAlternateSYMbolClient - number of clients = " + m_SymbolClientCache.size());

        headClient = (SYMbolClient) m_SymbolClientCache.peek();

        // If the first thing on the queue isn't the same one we're looking
        // to compare, then use it.
        if (headClient != client) {
            return headClient;
        }

        symbolClient = (SYMbolClient) m_SymbolClientCache.tail();

        // If the last thing on the queue isn't the same one we're looking
        // to compare, then use it.
        if (symbolClient != client) {
            return symbolClient;
        }

        // If we reach here, we have either only one symbolClient, or the head and tail are the same.
        Trace.println(1, "SAF ChooseAlternateSYMbolClient - Head and tail are the same.");
        slot = findControllerSlotFor(client);

        if (slot == SLOT_A) {
            jalErrorCode = new JALReturnCode(1011);
        } else {
            jalErrorCode = new JALReturnCode(1010);
        }

        throw new ManagementOperationFailedException(jalErrorCode);
    }

    /**
     * Always the head of the queue; the client is not removed from it.
     */
    private synchronized SYMbolClient chooseSYMbolClient() {
        SYMbolClient symbolClient = null;

        Trace.println(1, "SAF ChooseSYMbolClient - number of clients = " + m_SymbolClientCache.size());

        symbolClient = (SYMbolClient) m_SymbolClientCache.peek();

        return symbolClient;
    }

    /**
     * Clears the storage array configuration and waits for the
     * controller(s) to reboot.
     */
    public void clearSAConfiguration() throws ManagementOperationFailedException {
        XDRvoid nullRequest = new XDRvoid();
        ReturnCode returnCode = new ReturnCode();
        SYMbolClient alternateSymbolClient = null;
        SYMbolClient goodSymbolClient = null;
        zaltevo.v0830api00.sam.jal.SYMbolClient tmpSymbolClient = null;
        SYMbolClient symbolClient = null;
        SAInfo tmpSaInfo = null;
        zaltevo.v0830api00.symbol.SAInfo oldSaInfo = null;
        zaltevo.v0830api00.symbol.SAInfo newSaInfo = null;
        JALReturnCode jalErrorCode = null;
        int controllerSlot = SLOT_NOT_FOUND;

        // Get a symbolClient.  If there are two, we will get an alternate so
        // in case there is an error in getting SAInfo to the one we are talking
        // to, we will be able to switch to the other one
        goodSymbolClient = chooseSYMbolClient();

        try {
            alternateSymbolClient = chooseAlternateSYMbolClient(goodSymbolClient);
        }
        catch (ManagementOperationFailedException er) {
            Trace.println(1, "SAF clearSAConfiguration - There is only one symbolClient.");
        }

        // Get oldSaInfo so we can compare boot times later
        oldSaInfo = new zaltevo.v0830api00.symbol.SAInfo();

        try {
            // Failing here with no alternate ends the call before anything is cleared: 1008 for
            // slot B, otherwise 1007.
            issueCommand(goodSymbolClient, 43, nullRequest, oldSaInfo, true);
        }
        catch (ManagementOperationFailedException e) {
            oldSaInfo = null;

            // If this is the only partner, throw this exception right away
            if (alternateSymbolClient == null) {
                Trace.println(0, "SAF Error " + e.getJALReturnCode().getValue() +
                        " occurred getting SAInfo from only controller have path to.");

                controllerSlot = findControllerSlotFor(goodSymbolClient);
                if (controllerSlot == SLOT_B) {
                    jalErrorCode = new JALReturnCode(1008);
                } else {
                    jalErrorCode = new JALReturnCode(1007);
                }

                throw new ManagementOperationFailedException(jalErrorCode); // Get out of here
            } else {
                Trace.println(0, "SAF Error " + e.getJALReturnCode().getValue() +
                        " occurred getting SAInfo from 1st controller.");
            }
        }

        // If this is dual controller, we will try to get SaInfo from the
        // alternate symbolClient.  Note that if we fail
        // we will still proceed with the clear configuration.
        if (alternateSymbolClient != null) {
            try {
                newSaInfo = new zaltevo.v0830api00.symbol.SAInfo();
                issueCommand(alternateSymbolClient, 43, nullRequest, newSaInfo, true);
            }
            catch (ManagementOperationFailedException e) {
                newSaInfo = null;
                alternateSymbolClient = null; //since we failed to get info, we will use only Symbolclient 1

                // If we could not get info from either, then get out of here
                if (oldSaInfo == null) {
                    Trace.println(0, "SAF Error " + e.getJALReturnCode().getValue() +
                            " occurred getting SAInfo from 2nd controller also.");
                    throw e;
                }

                // If we reach here, then we already have old info from 1st partner,
                // so just go on.
                Trace.println(0, "SAF Error " + e.getJALReturnCode().getValue() +
                        " occurred getting SAInfo from 2nd controller.");
            }

            // Only the 2nd controller returned its SAInfo, so wait for that one only
            if (oldSaInfo == null) {
                Trace.println(1, "SAF We will wait for 2nd controller only");
                goodSymbolClient = alternateSymbolClient;
                alternateSymbolClient = null;
                oldSaInfo = newSaInfo;
                newSaInfo = null;
            }
        }

        // Lock out other commands while we issue the clearSAConfig
        Trace.println(1, "SAF clearSAConfig locking out other commands");
        m_LockDownload.setLock();

        try {
            // The returned client decides the wait order below. When error 14 is tolerated,
            // symbolClient stays null.
            symbolClient = sendCommand(49, nullRequest, returnCode, true);
        }
        catch (ManagementOperationFailedException e) {
            // Error 14 is tolerated here
            if (e.getJALReturnCode().getValue() != 14) {
                Trace.println(1, "SAF clearSAConfig caught exception - clearing lock");
                m_LockDownload.clearLock();
                throw e;
            }
        }

        // Clear the password since the clear configuration should
        // have wiped it out.
        m_Password = "";

        // Wait until the controllers show new boot times
        try {
            // If the clear went through goodSymbolClient and an alternate exists, the alternate is
            // polled first and goodSymbolClient second; otherwise goodSymbolClient is polled
            // first. Each SAInfo follows its client. The empty version array is never compared,
            // because the version check applies only to command 14.
            if ((symbolClient == goodSymbolClient) && (alternateSymbolClient != null)) {
                waitForReboot(49, alternateSymbolClient, goodSymbolClient, newSaInfo, oldSaInfo, null, new byte[0]);
            } else {
                waitForReboot(49, goodSymbolClient, alternateSymbolClient, oldSaInfo, newSaInfo, null, new byte[0]);
            }
        }
        catch (ManagementOperationFailedException e) {
            Trace.println(1, "SAF clearSAConfig caught exception - clearing lock");
            m_LockDownload.clearLock();
            throw e;
        }

        Trace.println(1, "SAF clearSAConfig clearing lock");
        m_LockDownload.clearLock();
        return;
    }

    /**
     * Closes this StorageArrayFacade.
     * This stops the Async. Event Notifier and closes the SYMBOL Clients.
     */
    public void close() {
        zaltevo.v0830api00.sam.jal.SYMbolClient unusedSymbolClient = null;
        SYMbolClient tmpSYMbolClient;

        // Stop async event notifier thread
        m_AENThread.stop();

        // Close symbolClients
        Trace.println(1, "SAF Closing " + m_SymbolClientCache.size() + " SYMbolClient(s).");
        // Each client is removed from the queue as it is closed, so the queue is empty afterwards.
        while ((tmpSYMbolClient = (SYMbolClient) m_SymbolClientCache.dequeue()) != null) {
            tmpSYMbolClient.closeManagementPaths();
        }
    }

    /**
     * Convert array of VolumeCandidate objects to array of VolumeCandidateInfo objects.
     */
    private VolumeCandidateInfo[] convertToVolumeInfos(VolumeCandidate[] candidates,
            StorageArrayInfo storageArrayInfo) {
        zaltevo.v0830api00.sam.jal.VolumeCandidateInfo[] candidateInfos = null;
        zaltevo.v0830api00.sam.jal.VolumeCandidateInfo[] newCandidateInfos = null;
        VolumeCandidateInfo[] volumeCandidateInfos = new VolumeCandidateInfo[candidates.length];
        int i = 0;
        int j = 0;

        for (i = 0; i < candidates.length; i++) {
            try {
                // Candidates that cannot be converted are skipped
                volumeCandidateInfos[j] = new VolumeCandidateInfo(candidates[i], storageArrayInfo);
                j++;
            }
            catch (ManagementOperationFailedException e) {
                Trace.printStackTrace(0, e);
            }
        }

        // Example: 5 candidates with 2 failing conversion give a 3 element array in the original
        // order.
        if (j < volumeCandidateInfos.length) {
            VolumeCandidateInfo[] returnInfos = new VolumeCandidateInfo[j];
            for (i = 0; i < j; i++) {
                returnInfos[i] = volumeCandidateInfos[i];
            }
            return returnInfos;
        } else {
            return volumeCandidateInfos;
        }
    }

    /**
     * Creates a cluster with the specified name.
     */
    public void createCluster(String clusterName) throws ManagementOperationFailedException {
        UserAssignedLabel label = new UserAssignedLabel();

        label.setValue(UnicodeTranslator.getBytes(clusterName));

        sendCommand(67, label, new ReturnCodeWithRef(), true);
    }

    /**
     * Creates a host with the specified name, optionally in the given cluster.
     */
    public void createHost(String hostName, ClusterInfo clusterInfo) throws ManagementOperationFailedException {
        HostCreationDescriptor hostCreateDesc = new HostCreationDescriptor();

        if (clusterInfo != null) {
            hostCreateDesc.getClusterRef().setRefToken(clusterInfo.getClusterRef().getRefToken());
        } else {
            hostCreateDesc.getClusterRef().setRefToken(new byte[12]);
        }

        hostCreateDesc.getLabel().setValue(UnicodeTranslator.getBytes(hostName));

        sendCommand(66, hostCreateDesc, new ReturnCodeWithRef(), true);
    }

    /**
     * Creates a new host port with the specified name.
     */
    public void createHostPort(byte[] hostPortName, String label, int hostPortTypeIndex,
            HostInfo hostInfo) throws ManagementOperationFailedException {
        HostPortCreationDescriptor hostPortCreateDesc = new HostPortCreationDescriptor();

        hostPortCreateDesc.setHostRef(hostInfo.getHostRef());
        hostPortCreateDesc.getLabel().setValue(UnicodeTranslator.getBytes(label));
        hostPortCreateDesc.getHostPortName().setValue(hostPortName);
        hostPortCreateDesc.setHostPortTypeIndex(hostPortTypeIndex);

        sendCommand(73, hostPortCreateDesc, new ReturnCodeWithRef(), true);
    }

    /**
     * Creates a LUN mapping for the specified Volume.
     *
     * @param volumeRef is a reference to the Volume.
     * @param lun a number to identify the mapping.
     * @param perms the access permissions.
     * @param hostTopologyElement can be null for a default mapping,
     *                or it can be one of HostInfo,
     *                ClusterInfo or HostPortInfo.
     */
    public void createLUNMapping(AbstractVolRef volumeRef, int lun, int perms, Object hostTopologyElement) throws ManagementOperationFailedException {
        LUNMappingCreationDescriptor createdesc = new LUNMappingCreationDescriptor();

        createdesc.setVolumeRef(volumeRef);
        createdesc.setLun(lun);
        createdesc.setPerms(perms);

        if (hostTopologyElement == null) {
            createdesc.getMapRef().setRefToken(new byte[12]);
        } else if (hostTopologyElement instanceof HostInfo) {
            HostInfo hi = (HostInfo) hostTopologyElement;
            createdesc.getMapRef().setRefToken(hi.getReference().getRawRef());
        } else if (hostTopologyElement instanceof ClusterInfo) {
            ClusterInfo ci = (ClusterInfo) hostTopologyElement;
            createdesc.getMapRef().setRefToken(ci.getReference().getRawRef());
        } else if (hostTopologyElement instanceof HostPortInfo) {
            HostPortInfo hpi = (HostPortInfo) hostTopologyElement;
            createdesc.getMapRef().setRefToken(hpi.getReference().getRawRef());
        } else {
            // Any other kind of topology element is rejected with 1001 before anything is sent.
            throw new ManagementOperationFailedException(new JALReturnCode(1001));
        }

        sendCommand(77, createdesc, new ReturnCodeWithRef(), true);
    }

    /**
     * Creates the metadata volume on this storage array.
     */
    public void createMetadataVolume(VolumeCandidate volCandidate) throws ManagementOperationFailedException {
        MetadataVolCreationDescriptor createdesc = new MetadataVolCreationDescriptor();

        createdesc.setMetadataVolType(new MetadataVolType(1));

        // The per-controller labels are left empty
        createdesc.getCtl0Label().setValue(new byte[0]);
        createdesc.getCtl1Label().setValue(new byte[0]);

        createdesc.setCandidate(volCandidate);

        sendCommand(105, createdesc, new ReturnCode(), true);
    }

    /**
     * Create a snapshot volume.
     */
    public void createSnapshot(VolumeInfo volumeInfo,
            VolumeCandidate candidate, String snapshotVolumeLabel,
            String repositoryVolumeLabel, long repositoryCapacity,
            int warnThreshold, long extentStart, long extentSize, RepositoryFullPolicy fullPolicy, boolean noMapping)
    throws ManagementOperationFailedException {
        StringBuffer createSnapshotString = new StringBuffer(100);
        SnapshotCreationDescriptor createdesc = new SnapshotCreationDescriptor();
        VolumeCandidate vc = createdesc.getCandidate();

        createSnapshotString.append("createSnapshot");

        vc.getRaidLevel().setValue(candidate.getRaidLevel().getValue());
        vc.setChannelProtection(candidate.getChannelProtection());
        vc.setRawSize(candidate.getRawSize());
        vc.setUsableSize(candidate.getUsableSize());
        vc.setDriveCount(candidate.getDriveCount());
        vc.getFreeExtentRef().setRefToken(candidate.getFreeExtentRef().getRefToken());
        vc.getDriveRefList().setDriveRef(candidate.getDriveRefList().getDriveRef());
        vc.getCandidateSelectionType().setValue(candidate.getCandidateSelectionType().getValue());

        createdesc.setBaseVolume(volumeInfo.getVolumeRef());
        createdesc.setSnapshotLabel(new UserAssignedLabel());
        createdesc.getSnapshotLabel().setValue(UnicodeTranslator.getBytes(snapshotVolumeLabel));
        createdesc.setRepositoryLabel(new UserAssignedLabel());
        createdesc.getRepositoryLabel().setValue(UnicodeTranslator.getBytes(repositoryVolumeLabel));
        createdesc.setRepositoryCapacity(repositoryCapacity);
        createdesc.setWarnThreshold(warnThreshold);
        createdesc.setExtentStart(extentStart);
        createdesc.setExtentSize(extentSize);
        createdesc.setRepFullPolicy(fullPolicy);
        createdesc.setNoMapping(noMapping);

        if (Trace.isTracing(1)) {
            createSnapshotString.append("  BaseVolume: " + volumeInfo.getUserAssignedLabel());
            createSnapshotString.append("  \n  Snapshot Volume: " +
                    UnicodeTranslator.getString(createdesc.getSnapshotLabel().getValue()));
            createSnapshotString.append("  \n  Repository Volume: " +
                    UnicodeTranslator.getString(createdesc.getRepositoryLabel().getValue()));
            createSnapshotString.append("  \n  Repository Capacity: " + createdesc.getRepositoryCapacity());
            createSnapshotString.append("  \n  Warning Threshold: " + createdesc.getWarnThreshold());
            createSnapshotString.append("  \n  Extent Start: " + createdesc.getExtentStart());
            createSnapshotString.append("  \n  Extent Size: " + createdesc.getExtentSize());
            createSnapshotString.append("  \n  Repository Full Policy: " + createdesc.getRepFullPolicy().getValue());
            createSnapshotString.append("  \n  No mapping: " + createdesc.getNoMapping());

            Trace.println(1, createSnapshotString.toString());
        }

        sendCommand(96, createdesc, new ReturnCode(), true);
    }

    /**
     * Creates a LUN mapping for the specified UTM LUN.
     *
     * @param accessVolumeRef is the UTM LUN.
     * @param lun a number to identify the mapping.
     * @param perms the access permissions.
     * @param topologyElement can be null for a default mapping,
     *                or it can be one of HostInfo,
     *                ClusterInfo or HostPortInfo.
     */
    public void createUTMLUNMapping(AccessVolumeInfo accessVolumeRef, int lun, int perms, Object topologyElement)
    throws ManagementOperationFailedException {
        LUNMappingCreationDescriptor createdesc = new LUNMappingCreationDescriptor();

        createdesc.setVolumeRef(accessVolumeRef.getAccessVolumeRef());
        createdesc.setLun(lun);
        createdesc.setPerms(perms);

        if (topologyElement == null) {
            createdesc.getMapRef().setRefToken(new byte[12]);
        } else if (topologyElement instanceof HostInfo) {
            HostInfo hi = (HostInfo) topologyElement;
            createdesc.getMapRef().setRefToken(hi.getReference().getRawRef());
        } else if (topologyElement instanceof ClusterInfo) {
            ClusterInfo ci = (ClusterInfo) topologyElement;
            createdesc.getMapRef().setRefToken(ci.getReference().getRawRef());
        } else if (topologyElement instanceof HostPortInfo) {
            HostPortInfo hpi = (HostPortInfo) topologyElement;
            createdesc.getMapRef().setRefToken(hpi.getReference().getRawRef());
        } else {
            throw new ManagementOperationFailedException(new JALReturnCode(1001));
        }

        sendCommand(77, createdesc, new ReturnCodeWithRef(), true);
    }

    /**
     * Creates a volume from the specified volume candidate.
     *
     * @param managerInfo Controller that manages the newly created Volume.
     * @param volCandidate A description of the volume candidate to use for creating the volume.
     * @param userVolumeName The Volume name assigned by the user.
     * @param capacityInBytes The capacity of the Volume to create, in bytes.
     * @param segmentSize The segment size of the Volume.
     * @param readAhead The read ahead setting of the Volume.
     * @param writeZeros Whether or not to write zeros to the created Volume.
     * @param noMapping Whether or not to create a default mapping for the Volume.
     */
    public void createVolume(ControllerInfo managerInfo, VolumeCandidate volCandidate, String userVolumeName,
            long capacityInBytes, int segmentSize, int readAhead,
            boolean writeZeros, boolean noMapping)
    throws ManagementOperationFailedException {

        VolumeCreationDescriptor createdesc = new VolumeCreationDescriptor();

        // Copy volume candidate information
        {
            VolumeCandidate vc = createdesc.getCandidate();

            vc.getRaidLevel().setValue(volCandidate.getRaidLevel().getValue());
            vc.setChannelProtection(volCandidate.getChannelProtection());
            vc.setRawSize(volCandidate.getRawSize());
            vc.setUsableSize(volCandidate.getUsableSize());
            vc.setDriveCount(volCandidate.getDriveCount());
            vc.getFreeExtentRef().setRefToken(volCandidate.getFreeExtentRef().getRefToken());
            vc.getDriveRefList().setDriveRef(volCandidate.getDriveRefList().getDriveRef());
            vc.getCandidateSelectionType().setValue(volCandidate.getCandidateSelectionType().getValue());
        }

        createdesc.setLabel(new UserAssignedLabel());
        createdesc.getLabel().setValue(UnicodeTranslator.getBytes(userVolumeName));
        createdesc.getManager().setRefToken(managerInfo.getReference().getRawRef());
        createdesc.setCapacity(capacityInBytes);
        createdesc.setSegmentSize(segmentSize);
        createdesc.setReadAhead(readAhead);
        createdesc.setWriteZeros(writeZeros);
        createdesc.setNoMapping(noMapping);

        sendCommand(7,
                createdesc, new ReturnCode(), true);
    }

    /**
     * Deactivates mirroring on the storage array.
     *
     * @throws ManagementOperationFailedException
     *
     * @see zaltevo.v0830api00.sam.jal.MirrorProxyVolumeInfo
     * @see zaltevo.v0830api00.sam.jal.StorageArrayFacade#activateMirroring
     * @see zaltevo.v0830api00.sam.jal.StorageArrayFacade#establishMirror
     * @see zaltevo.v0830api00.sam.jal.StorageArrayFacade#roleChangeMirror
     */
    public void deactivateMirroring()
    throws ManagementOperationFailedException {
        sendCommand(107, new XDRvoid(), new ReturnCode(), true);
    }

    /**
     * Revokes the hot spare status of the specified Drives.
     */
    public void deassignDrivesAsHotSpares(DriveInfo[] drives) throws ManagementOperationFailedException {
        DriveRefList driveRefList = new DriveRefList();
        DriveRef[] driveref2 = null;
        zaltevo.v0830api00.symbol.DriveRef[] driveRef = new zaltevo.v0830api00.symbol.DriveRef[drives.length];

        driveRefList.setDriveRef(driveRef);

        for (int i = 0; i < drives.length; i++) {
            driveRef[i] = new zaltevo.v0830api00.symbol.DriveRef();
            driveRef[i].setRefToken(drives[i].getReference().getRawRef());
        }

        sendCommand(8, driveRefList, new ReturnCode(), true);
    }

    /**
     * Deletes the specified cluster.
     */
    public void deleteCluster(ClusterInfo clusterInfo) throws ManagementOperationFailedException {
        SYMbolRef targetClusterRef = new ClusterRef();

        targetClusterRef.setRefToken(clusterInfo.getClusterRef().getRefToken());

        sendCommand(68, targetClusterRef, new ReturnCode(), true);
    }

    /**
     * Deletes the specified Host.
     */
    public void deleteHost(HostInfo hostInfo) throws ManagementOperationFailedException {
        SYMbolRef targetHostRef = new HostRef();

        targetHostRef.setRefToken(hostInfo.getHostRef().getRefToken());

        sendCommand(70, targetHostRef, new ReturnCode(), true);
    }

    /**
     * Deletes the specified host port.
     */
    public void deleteHostPort(HostPortInfo hostPortInfo) throws ManagementOperationFailedException {
        SYMbolRef targetHostPortRef = new HostPortRef();

        targetHostPortRef.setRefToken(hostPortInfo.getHostPortRef().getRefToken());

        sendCommand(74, targetHostPortRef, new ReturnCode(), true);
    }

    /**
     * Deletes the specified LUN mapping.
     */
    public void deleteLUNMapping(LunMappingInfo lunMappingInfo) throws ManagementOperationFailedException {
        SYMbolRef targetLUNMappingRef = new LUNMappingRef();

        targetLUNMappingRef.setRefToken(lunMappingInfo.getLunMappingRef().getRefToken());

        sendCommand(78, targetLUNMappingRef, new ReturnCode(), true);
    }

    /**
     * Deletes the specified mirror proxy volume.
     */
    public void deleteMirror(MirrorProxyVolumeInfo mirrorProxyVolumeInfo)
    throws ManagementOperationFailedException {
        sendCommand(112, mirrorProxyVolumeInfo.getMirrorProxyRef(), new ReturnCode(), true);
    }

    /**
     * Deletes the specified Volume.
     */
    public void deleteVolume(VolumeInfo volume) throws ManagementOperationFailedException {
        SYMbolRef targetVolumeRef = new VolumeRef();

        targetVolumeRef.setRefToken(volume.getReference().getRawRef());

        sendCommand(9, targetVolumeRef, new ReturnCode(), true);
    }

    /**
     * Deletes the volume identified by the given reference.
     * It is up to the caller to ensure that the reference is
     * appropriate for the volume to be deleted.
     */
    public void deleteVolume(AbstractVolRef accessVolumeRef) throws ManagementOperationFailedException {
        SYMbolRef targetVolumeRef = new AbstractVolRef();

        targetVolumeRef.setRefToken(accessVolumeRef.getRefToken());
        sendCommand(9, targetVolumeRef, new ReturnCode(), true);
    }

    /**
     * Disables a feature that has been previously enabled via
     * enableFeature().
     */
    public void disableFeature(Capability feature)
    throws ManagementOperationFailedException {
        sendCommand(83, feature, new ReturnCode(), true);
    }

    /**
     * Disables the specified snapshot volume.
     */
    public void disableSnapshot(SnapshotVolumeInfo volume) throws ManagementOperationFailedException {
        SYMbolRef targetSnapshotRef = new SnapshotRef();

        targetSnapshotRef.setRefToken(volume.getReference().getRawRef());

        sendCommand(97, targetSnapshotRef, new ReturnCode(), true);
    }

    /**
     * Asks the storage array for its controllers and their network paths.
     *
     * @return DiscoveryResponse returned by the controller.
     */
    public DiscoveryResponse discoverControllers() throws ManagementOperationFailedException {
        DiscoveryResponse discoveryResponse = new DiscoveryResponse();

        sendCommand(1, new XDRvoid(), discoveryResponse, false);

        return discoveryResponse;
    }

    /**
     * Downloads new firmware to one drive of the storage array.
     * @param driveInfo Drive to download to
     * @param is input stream from which to read the firmware image.
     * @param numBytes length of the firmware image.
     * @param isModePageFile whether this is a mode page file or microcode image file.
     * @throws ManagementOperationFailedException
     * @throws IOException
     */
    public void downloadDriveFirmware(DriveInfo driveInfo, InputStream is, int numBytes, boolean isModePageFile)
    throws ManagementOperationFailedException, IOException {
        int dataLength = 0;
        int i = 0;
        DriveFirmwareUpdateDescriptor fwUpdateDesc = new DriveFirmwareUpdateDescriptor();
        FirmwareUpdateDescriptor fd = new FirmwareUpdateDescriptor();
        ReturnCode returnCode = new ReturnCode();
        boolean tryAlternate = false;
        int cmd = 85;
        SYMbolClient symbolClient = chooseSYMbolClient();

        // Setup the drive reference
        fwUpdateDesc.setDriveRef(driveInfo.getDriveRef());
        fwUpdateDesc.setModeSelectFile(isModePageFile);

        fd.setTotalSize(numBytes);

        // Lock out other commands to allow this one to complete uninterupted
        m_LockDownload.setLock();

        // In chunks of at most 32768 bytes, read and send the image to the controller.
        for (i = 0; i < numBytes; i += dataLength) {
            dataLength = numBytes - i;

            // Example: numBytes 70000 gives chunks of 32768, 32768 and 4464 bytes at offsets 0,
            // 32768 and 65536.
            if (dataLength >= 32768) {
                dataLength = 32768;
            }

            fd.setFirmwareChunkImage(new byte[dataLength]);
            fd.setOffset(i);

            try {
                dataLength = readChunk(is, fd.getFirmwareChunkImage(), dataLength);
            }
            catch (IOException e) {
                Trace.println(0, "IO Exception occurred when reading from input stream");
                is.close();    //exception means we are done with the input stream
                m_LockDownload.clearLock();
                throw e;
            }

            Trace.println(1, "SAF Issuing drive download to controller - offset=" + i + ", length=" + dataLength);
            fwUpdateDesc.setFirmwareUpdateDescriptor(fd);

            try {
                // Only the first chunk may move to another controller. All later chunks go through
                // the client that accepted it, so the whole image reaches one controller.
                if (i == 0) {
                    // The first time through, sendCommand may switch to an alternate path.
                    symbolClient = sendCommand(cmd, fwUpdateDesc, returnCode, true);
                } else {
                    // If we reach here, then the download worked, and a good
                    // controller was chosen.
                    issueCommand(symbolClient, cmd, fwUpdateDesc, returnCode, true);
                }
            }
            catch (ManagementOperationFailedException e) {
                m_LockDownload.clearLock();

                is.close();    //exception means we are done with input stream

                throw e;
            }

        }

        m_LockDownload.clearLock();

        is.close();


        return;
    }

    /**
     * Downloads new firmware to one ESM of the storage array.
     * @param driveInfo Info structure of the tray in which the ESM resides
     * @param is input stream from which to read the firmware image.
     * @param numBytes length of the firmware image.
     * @throws ManagementOperationFailedException
     * @throws IOException
     */
    public void downloadESMFirmware(TrayInfo driveInfo, InputStream is, int numBytes)
    throws ManagementOperationFailedException, IOException {
        int dataLength = 0;
        int i = 0;
        ESMFirmwareUpdateDescriptor fwUpdateDesc = new ESMFirmwareUpdateDescriptor();
        FirmwareUpdateDescriptor fd = new FirmwareUpdateDescriptor();
        ReturnCode returnCode = new ReturnCode();
        boolean tryAlternate = false; // Flag indicating whether we have already tried an alternate SYMbolClient
        int cmd = 86;
        SYMbolClient symbolClient = chooseSYMbolClient();

        // Setup the reference to the tray containing the ESM module
        fwUpdateDesc.setTrayRef(driveInfo.getTrayRef());

        fd.setTotalSize(numBytes);

        // Lock out other commands to allow this one to complete uninterupted
        m_LockDownload.setLock();

        // In chunks of at most 32768 bytes, read and send the image to the controller.
        for (i = 0; i < numBytes; i += dataLength) {
            dataLength = numBytes - i;

            if (dataLength >= 32768) {
                dataLength = 32768;
            }

            fd.setFirmwareChunkImage(new byte[dataLength]);
            fd.setOffset(i);

            try {
                dataLength = readChunk(is, fd.getFirmwareChunkImage(), dataLength);
            }
            catch (IOException e) {
                Trace.println(0, "IO Exception occurred when reading from input stream");
                is.close();    //exception means we are done with the input stream
                m_LockDownload.clearLock();
                throw e;
            }

            Trace.println(1, "SAF Issuing drive download to controller - offset=" + i + ", length=" + dataLength);
            fwUpdateDesc.setFirmwareUpdateDescriptor(fd);

            // Only the first chunk may switch, and only once, to the alternate. A failure on any
            // later chunk, or a second failure, closes the stream, releases the lock and rethrows.
            while (true) {
                try {
                    issueCommand(symbolClient, cmd, fwUpdateDesc, returnCode, true);

                    // The download was successful, so break out of the while loop to do the next chunk.
                    break;
                }
                catch (ManagementOperationFailedException e) {
                    if ((i == 0) && (tryAlternate == false)) {
                        // On the first chunk, try the alternate once.
                        tryAlternate = true;

                        Trace.println(1, "Unable to send firmware data to 1st controller, will try the alternate");

                        try {
                            symbolClient = chooseAlternateSYMbolClient(symbolClient);
                        }
                        catch (ManagementOperationFailedException ch) {
                            m_LockDownload.clearLock();
                            is.close();    //exception means we are done with input stream
                            throw e;    // throw original exception
                        }
                    } else {
                        m_LockDownload.clearLock();
                        is.close();    //exception means we are done with input stream
                        throw e;
                    }
                }
            }    // Loop until the chunk is sent or an exception is thrown
        }    // for i

        m_LockDownload.clearLock();
        is.close();

        return;
    }

    /**
     * Reads exactly len bytes into buf, failing if the stream ends first.
     */
    private static int readChunk(InputStream is, byte[] buf, int len) throws IOException {
        int total = 0;
        while (total < len) {
            int n = is.read(buf, total, len - total);
            if (n < 0) {
                throw new IOException("Input stream ended before the expected length");
            }
            total += n;
        }
        return total;
    }

    /**
     * Shared by the controller firmware download (14) and the NVSRAM download (15). The sequence
     * is: read SAInfo from each reachable controller for the later boot time check, lock out other
     * commands, stream the image in chunks of at most 32768 bytes to one controller, then wait for
     * the controllers to reboot. Returns the management class mismatch flag.
     */
    private boolean downloadToController(InputStream is, int numBytes, byte[] version,
            DownloadEventListener listener, int cmd)
    throws IOException, ManagementOperationFailedException {
        FirmwareUpdateDescriptor fd = new FirmwareUpdateDescriptor();
        ReturnCode returnCode = new ReturnCode();
        int dataLength = 0;
        int countRead = 0;
        int index = 0;
        int length = 0;
        SYMbolClient tmpSYMbolClient = null;
        SYMbolClient tmpAltSYMbolClient = null;
        SYMbolClient goodSymbolClient = null;
        zaltevo.v0830api00.symbol.SAInfo tmpSaInfo1 = null;
        zaltevo.v0830api00.symbol.SAInfo tmpSaInfo2 = null;
        SAInfo oldSaInfo1 = null;
        SAInfo newSaInfo = null;
        boolean tryAlternate = false; // Flag indicating whether we have already tried an alternate SYMbolClient
        JALReturnCode jalErrorCode = null;
        int managementOnlySlot = -1;
        int controllerRebootSlot = -1;

        // An empty or negative length is rejected with 71 before any lock is taken.
        if (numBytes <= 0) {
            Trace.println(0, "SAF Length to download = " + numBytes);
            throw new ManagementOperationFailedException(new JALReturnCode(71));
        } else {
            length = numBytes;
        }

        // Get a symbolClient.
        goodSymbolClient = chooseSYMbolClient();

        // If there are two, we will get an alternate so in case there is
        // an error in getting SAInfo to/from the one we are talking to,
        // we will be able to switch to the other one.
        try {
            tmpAltSYMbolClient = chooseAlternateSYMbolClient(goodSymbolClient);
        }
        catch (ManagementOperationFailedException er) {
            // No alternate while the array lists more than one controller means only one
            // controller is reachable. The download still goes ahead, and the managed slot is
            // reported afterwards as 1018 for slot A or 1017 otherwise.
            if (m_StorageArrayInfo.getControllerInfos().length > 1) {
                // The array is partially managed.  Remember the slot we are managing,
                // so the caller can be told about it after the download.
                managementOnlySlot = findControllerSlotFor(goodSymbolClient);
                Trace.println(1, "SAF The Storage Array is partially managed.  Download will only wait for controller in slot " + managementOnlySlot + " to reboot");
            } else {
                Trace.println(1, "SAF There is only one symbolClient to download to.");

            }
        }

        fd.setFirmwareVersion(version);
        fd.setTotalSize(length);

        // Example: a 70000 byte image allocates a 32768 byte buffer here, which is reused for the
        // first two chunks; the last chunk of 4464 bytes gets its own array in the loop. An image
        // shorter than 32768 bytes uses one buffer of exactly its length.
        if (length >= 32768) {
            fd.setFirmwareChunkImage(new byte[32768]);
        }

        // If the image fits in one chunk, just allocate that length
        else {
            fd.setFirmwareChunkImage(new byte[length]);
        }

        fd.setOffset(index);

        // Get old SAInfo so we can compare boot times later (talk to both if possible)
        tmpSaInfo2 = new zaltevo.v0830api00.symbol.SAInfo();

        try {
            issueCommand(goodSymbolClient, 43, new XDRvoid(), tmpSaInfo2, true);
        }
        catch (ManagementOperationFailedException e) {
            tmpSaInfo2 = null;
            // Remembered so that even a successful download ends with the 1016 or 1015 warning for
            // the controller whose SAInfo could not be read.
            controllerRebootSlot = findControllerSlotFor(goodSymbolClient);

            // If this is the only partner, throw this exception right away
            if (tmpAltSYMbolClient == null) {
                Trace.println(0, "SAF Error " + e.getJALReturnCode().getValue() +
                        " occurred getting SAInfo from only controller have path to.");

                if (controllerRebootSlot == SLOT_B) {
                    jalErrorCode = new JALReturnCode(1008);
                } else {
                    jalErrorCode = new JALReturnCode(1007);
                }

                throw new ManagementOperationFailedException(jalErrorCode); // Get out of here
            } else {
                Trace.println(0, "SAF Error " + e.getJALReturnCode().getValue() +
                        " occurred getting SAInfo from 1st controller.");
            }
        }

        // After this block, goodSymbolClient and tmpSaInfo2 always describe the controller that
        // receives the image. tmpAltSYMbolClient and tmpSaInfo1 describe the other controller, or
        // are null.
        if (tmpAltSYMbolClient != null) {
            try {
                tmpSaInfo1 = new zaltevo.v0830api00.symbol.SAInfo();
                issueCommand(tmpAltSYMbolClient, 43, new XDRvoid(), tmpSaInfo1, true);
            }
            catch (ManagementOperationFailedException e) {
                // If we could not get info from either, then get out of here
                if (tmpSaInfo2 == null) {
                    Trace.println(0, "SAF Error " + e.getJALReturnCode().getValue() +
                            " occurred getting SAInfo from 2nd controller also.");
                    throw e; // throw the original code
                }

                // If we reach here, then we already have old info from 1st controller,
                // so just go on.
                Trace.println(0, "SAF Error " + e.getJALReturnCode().getValue() +
                        " occurred getting SAInfo from 2nd controller.");
                controllerRebootSlot = findControllerSlotFor(tmpAltSYMbolClient);
                tmpSaInfo1 = null;
                tmpAltSYMbolClient = null; //since we failed to get info, we will use only Symbolclient 1
            }

            // Only the 2nd controller returned its SAInfo, so download to that one only
            if (tmpSaInfo2 == null) {
                Trace.println(1, "SAF We will download to 2nd controller only");
                goodSymbolClient = tmpAltSYMbolClient;
                tmpAltSYMbolClient = null;
                tmpSaInfo2 = tmpSaInfo1;
                tmpSaInfo1 = null;
            }
        }

        if (null != listener) {
            listener.downloadUpdate(new DownloadEvent(0, 0, 0));
        }

        // Lock out other commands to allow this one to complete uninterupted
        m_LockDownload.setLock();

        // Supress class mismatch event while downloading
        m_SupressClassMismatchEvent = true;

        tmpSYMbolClient = goodSymbolClient;

        index = 0;
        // index advances by the bytes actually read, so after a short read from the stream the
        // next chunk starts at the matching offset.
        while (index < length) {
            dataLength = length - index;

            if (dataLength >= 32768) {
                dataLength = 32768;
            } else if (index > 0) {
                // The first chunk reuses the array allocated above
                fd.setFirmwareChunkImage(new byte[dataLength]);
            }

            fd.setOffset(index);

            try {
                countRead = readChunk(is, fd.getFirmwareChunkImage(), dataLength);
            }
            catch (IOException e) {
                Trace.println(0, "IO Exception occurred when reading from input stream");

                is.close(); // done with this input stream

                m_LockDownload.clearLock();

                // Reset the supression flag so the event notifier can post the class change event
                m_SupressClassMismatchEvent = false;

                throw e;
            }

            Trace.println(1, "SAF Issuing download to controller - offset=" + index + ", length=" + countRead);

            while (true) {
                try {
                    issueCommand(tmpSYMbolClient, cmd, fd, returnCode, true);

                    // The download was successful so break to get the next chunk
                    index += countRead;

                    break;
                }
                catch (ManagementOperationFailedException e) {
                    // Try the alternate only on the first chunk, only once, only when
                    // we have an alternate, and not for error 24.
                    if ((index == 0) && (tryAlternate == false) && (tmpAltSYMbolClient != null) &&
                            (e.getJALReturnCode().getValue() != 24)) {
                        // Mark this symbolClient bad
                        markSYMbolClientBad(tmpSYMbolClient);

                        // Now redo request with unused symbolClient
                        tmpSYMbolClient = tmpAltSYMbolClient;
                        tryAlternate = true;

                        Trace.println(1, "Unable to send firmware data to 1st controller, will try the alternate");
                        // The roles are swapped so that the reboot wait starts with the controller
                        // that took the image, followed by the one that refused it.
                        tmpAltSYMbolClient = goodSymbolClient;
                        goodSymbolClient = tmpSYMbolClient;
                        zaltevo.v0830api00.symbol.SAInfo swapSaInfo = tmpSaInfo1;
                        tmpSaInfo1 = tmpSaInfo2;
                        tmpSaInfo2 = swapSaInfo;
                    } else {
                        m_LockDownload.clearLock();

                        // Reset the supression flag so the event notifier can post the class change event
                        m_SupressClassMismatchEvent = false;

                        is.close();    // done with this input stream

                        throw e;
                    }
                }
            }
        }

        // Transfer progress is reported only at 0 and 100 percent; waitForReboot reports the
        // reboot phase for each controller.
        if (null != listener) {
            listener.downloadUpdate(new DownloadEvent(0, 0, 100));
        }

        try {
            is.close();
        }
        catch (IOException ex) {
            // Ignored; the download has already completed
        }

        // Wait until the controllers show new boot times
        try {
            // The lock and the suppression flag stay set into the reboot wait and are released on
            // both exits. waitForReboot itself clears the suppression flag after each controller
            // and clears the lock on timeout.
            waitForReboot(cmd, goodSymbolClient, tmpAltSYMbolClient, tmpSaInfo2, tmpSaInfo1, listener, version);
        }
        catch (ManagementOperationFailedException e) {
            m_LockDownload.clearLock();

            // Reset the supression flag so the event notifier can post the class change event
            m_SupressClassMismatchEvent = false;

            throw e;
        }

        m_LockDownload.clearLock();

        // Reset the supression flag so the event notifier can post the class change event
        m_SupressClassMismatchEvent = false;

        // These codes are thrown after a download and reboot that succeeded. Callers therefore
        // receive the partial management or SAInfo warning as an exception and not as the return
        // value.
        if (managementOnlySlot != -1) {
            // The array is partially managed; report which slot was managed.
            if (managementOnlySlot == SLOT_A) {
                throw new ManagementOperationFailedException(new JALReturnCode(1018));
            } else {
                throw new ManagementOperationFailedException(new JALReturnCode(1017));
            }
        } else if (controllerRebootSlot != -1) {
            // There was a problem getting the controller info from the controller slot
            // specified, so report it as a warning.
            if (controllerRebootSlot == SLOT_B) {
                throw new ManagementOperationFailedException(new JALReturnCode(1016));
            } else {
                throw new ManagementOperationFailedException(new JALReturnCode(1015));
            }
        }

        return m_ManagementClassMismatch;
    }

    /**
     * Enables a feature using the given feature key.
     */
    public void enableFeature(FeatureKey featureKey) throws ManagementOperationFailedException {
        sendCommand(82, featureKey, new ReturnCode(), true);
    }

    /**
     * Establishes a mirror between the specified local Volume and a remote Volume.
     *
     * @param localVolumeInfo the volume to mirror.
     * @param remoteArrayCoupler the remote array.
     * @param remoteVolumeWWN WWN of the volume on the remote array to mirror.
     * @param syncPriority the synchronization priority.
     * @param password the password of the remote array.
     */
    public void establishMirror(VolumeInfo localVolumeInfo,
            DeviceCoupler remoteArrayCoupler,
            byte[] remoteVolumeWWN,
            int syncPriority,
            String password) throws ManagementOperationFailedException {
        MirrorCreationDescriptor mcd = new MirrorCreationDescriptor();
        AddressService remoteAddressService = null;
        ConfigGenerationService cfgGenSvc = null;
        SAIdentifier saId = new SAIdentifier();
        long remoteCfgGen = 0;
        boolean refresh_config_gen = false;
        int remoteCfgGenTries = 0;
        ManagementOperationFailedException savedmofEx = null;

        remoteAddressService = (AddressService) m_ServiceBroker.getServiceForDevice("AddressService",
                remoteArrayCoupler);

        mcd.setRemoteNodeWWN(remoteAddressService.getArrayNodeWWN());

        mcd.setRemoteVolWWN(remoteVolumeWWN);
        mcd.setBaseVolume(localVolumeInfo.getVolumeRef());
        mcd.setSyncPriority(new MirrorSyncPriority(syncPriority));

        cfgGenSvc = (ConfigGenerationService) m_ServiceBroker.getServiceForDevice("ConfigGenerationService",
                remoteArrayCoupler);

        saId.setWorldWideName(((ServiceBrokerSupport) remoteArrayCoupler).getDeviceID());
        refresh_config_gen = false;

        /*
         * The remote configuration generation may change before the remote
         * controller authenticates the request. On a configuration generation
         * error, fetch a fresh generation and try again, up to
         * RVM_CREATE_RETRIES times.
         */
        for (remoteCfgGenTries = 0; remoteCfgGenTries < RVM_CREATE_RETRIES; remoteCfgGenTries++) {
            // The first attempt may use the cached generation; after a 173, refresh_config_gen
            // asks the service for a fresh one. The authenticator is built from the generation, so
            // it is recomputed on every attempt.
            remoteCfgGen = cfgGenSvc.getCurrentGeneration(refresh_config_gen);
            try {
                mcd.getRemotePassword().setDigest(SYMbolRVMAuthGen.encodeRemoteAuthenticator(saId,
                        password, remoteCfgGen, remoteVolumeWWN));
            }
            catch (RPCError rpce) {
                // An encoding failure becomes 1002, the same code setSAPassword uses when its
                // encryption cannot be set up.
                throw new ManagementOperationFailedException(new JALReturnCode(1002));
            }

            mcd.getRemotePassword().setCfgGen(remoteCfgGen);

            try {
                sendCommand(110, mcd, new ReturnCode(), true);
                return;
            }
            catch (ManagementOperationFailedException mofEx) {
                if (mofEx.getJALReturnCode().getValue() == 173) {
                    refresh_config_gen = true;
                    savedmofEx = mofEx;
                } else {
                    // rethrow the exception if this was an error other than the config gen mismatch.
                    throw mofEx;
                }

            }

        }

        // Every attempt failed with a config gen mismatch.
        throw savedmofEx;
    }

    /**
     * Issues a shell command on the specified controller
     * and returns the command output.
     * @param command the command line to execute.
     */
    public String exeShellCommand(ControllerInfo controllerInfo, String command)
    throws ManagementOperationFailedException, UnsupportedEncodingException {
        ReturnCodeWithOpaqueData returnCode = new ReturnCodeWithOpaqueData();
        XDRstring commandLine = new XDRstring();

        commandLine.setValue(command);

        sendCommandToSpecific(controllerInfo, 84,
            commandLine, returnCode, true);

        // ISO-8859-1 maps every byte to exactly one char, so the controller's output decodes
        // without loss or decoding errors whatever bytes it holds.
        return new String(returnCode.getData(), "ISO-8859-1");
    }

    /**
     * Fetches the SAInfo of the storage array and caches it.
     */
    public zaltevo.v0830api00.symbol.SAInfo fetchSAInfo()
    throws ManagementOperationFailedException {
        zaltevo.v0830api00.symbol.SAInfo returnValue = new zaltevo.v0830api00.symbol.SAInfo();

        sendCommand(43, new XDRvoid(), returnValue, false);

        // Cache freshly fetched value
        m_StorageArrayInfo.setSaInfo(returnValue);
        m_SaIdentifier = returnValue.getSaId();

        return returnValue;
    }

    /**
     * Returns null before the first object graph is loaded, or when the client's controller is not
     * in it. Callers then see SLOT_NOT_FOUND and fall into whichever branch their slot test leaves
     * as the default.
     */
    private ControllerInfo findControllerInfoFor(SYMbolClient client) {
        ControllerRef controllerRef = null;
        ControllerInfo controllerInfo = null;

        if (m_StorageArrayInfo == null) {
            Trace.println(1, "SAF findControllerInfoFor - m_StorageArrayInfo not initialized");
            return null;
        }

        // Get the controller information for the ControllerRef belonging to
        // the SYMbolClient we're looking to compare
        zaltevo.v0830api00.symbol.ControllerRef symbolcontrollerRef = client.getControllerRef();

        controllerInfo = m_StorageArrayInfo.getControllerInfoFor(symbolcontrollerRef);

        return controllerInfo;
    }

    /**
     * Finds the slot of the controller that the given SYMbolClient runs on.
     *
     * @param client client whose controller slot is wanted.
     * @return slot number, or SLOT_NOT_FOUND
     */
    private int findControllerSlotFor(SYMbolClient client) {
        zaltevo.v0830api00.sam.jal.ControllerInfo unusedControllerInfo = null;
        int slotNum = SLOT_NOT_FOUND;

        ControllerInfo controllerInfo = findControllerInfoFor(client);

        if (controllerInfo != null) {
            slotNum = controllerInfo.getLocationInfo().getSlot();
        }

        Trace.println(1, "SAF findControllerSlotFor returned " + slotNum);
        return slotNum;
    }

    /**
     * findSYMbolClientFor(ControllerInfo controllerInfo) finds symbolClient in the SYMbolClient queue
     * that runs on the given controller.
     *
     * @return SYMbolClient for the given controller
     */
    private synchronized SYMbolClient findSYMbolClientFor(ControllerInfo controllerInfo) throws ManagementOperationFailedException {
        java.util.Enumeration enum_sck = null;
        SYMbolClient symbolClient = null, symbolClient2 = null;
        zaltevo.v0830api00.sam.jal.SYMbolClient tmpSymbolClient = null;
        String slotName = "";
        JALReturnCode jalErrorCode = null;

        enum_sck = m_SymbolClientCache.elements();

        while (enum_sck.hasMoreElements()) {
            symbolClient = (SYMbolClient) enum_sck.nextElement();

            if (symbolClient.runsOn(controllerInfo.getReference())) {
                Trace.println(1, "SAF Found SYMbolClient for controller in slot " + controllerInfo.getControllerSlotName());
                symbolClient2 = symbolClient;
                break;
            }
        } // while

        // No client runs on the controller. Slot name "B" gives 1011, and any other name gives
        // 1010.
        if (symbolClient2 == null) {
            slotName = controllerInfo.getControllerSlotName();
            Trace.println(1, "SAF Could not find SYMbolClient for controller in slot " + slotName);

            // Construct a ManagementOperationFailedException
            if (slotName.equals("B")) {
                jalErrorCode = new JALReturnCode(1011);
            } else {
                jalErrorCode = new JALReturnCode(1010);
            }

            throw new ManagementOperationFailedException(jalErrorCode); // Get out of here
        }

        return symbolClient2;
    }

    /**
     * Forces the specified volume group to the optimal state.
     *
     * @return true if the controller answered with error 14, false if the command succeeded.
     */
    public boolean forceVolumeGroupToOptimal(VolumeGroupInfo volGroup)
    throws ManagementOperationFailedException {
        SYMbolRef vgRef = new VolumeGroupRef();

        vgRef.setRefToken(volGroup.getReference().getRawRef());

        try {
            sendCommand(38, vgRef, new ReturnCode(), true);
            return false;
        }
        catch (ManagementOperationFailedException e) {
            // Error 14 is reported to the caller as true, all others are rethrown
            if (e.getJALReturnCode().getValue() != 14) {
                throw e;
            }

            return true;
        }
    }

    /**
     * Retrieves information describing changes in storage array configuration,
     * relative to the given last known information.
     * The controller may wait up to maxWaitTime for a change before returning.
     */
    public ChangeInfo getChangeInfo(ChangeInfo initialChangeInfo,
            int maxWaitTime)
    throws ManagementOperationFailedException {
        ChangeInfo result = new ChangeInfo();
        ChangeQueryDescriptor tmpChangeQuery = new ChangeQueryDescriptor();
        ChangeInfo tmpChangeInfo = null;

        tmpChangeInfo = tmpChangeQuery.getLastKnown();
        tmpChangeQuery.setMaxWait(maxWaitTime);

        // Only the caller's generation and critical MEL sequence number are sent as the last known
        // state.
        tmpChangeInfo.setConfigGeneration(initialChangeInfo.getConfigGeneration());
        tmpChangeInfo.setLastCriticalMelSeqNumber(initialChangeInfo.getLastCriticalMelSeqNumber());

        sendCommand(48, tmpChangeQuery, result, false);

        return result;
    }

    /**
     * Get the host interfaces of a controller.
     */
    public zaltevo.v0830api00.symbol.IOInterfaceTypeData[] getControllerHostInterfaces(ControllerInfo controllerInfo)
    throws ManagementOperationFailedException {
        IOInterfaceTypeDataList result = new IOInterfaceTypeDataList();

        XDRvoid nullRequest = new XDRvoid();

        sendCommandToSpecific(controllerInfo, 39, nullRequest, result, false);

        return result.getInterfaces();
    }

    /**
     * Gets region data for the specified region of the controller's NVSRAM.
     *
     * @return array of NVSRAMRegion instances
     */
    public NVSRAMRegion[] getControllerNVSRAM(ControllerInfo controllerInfo, int regionID)
    throws ManagementOperationFailedException {
        NVSRAMRegionId region = new NVSRAMRegionId(regionID);
        NVSRAMRegionList result = new NVSRAMRegionList();

        sendCommandToSpecific(controllerInfo, 54, region, result, false);

        return result.getNvsram();
    }

    /**
     * Gets the object graph of the storage array and rebuilds the
     * StorageArrayInfo if the configuration generation has changed.
     *
     * @return the current configuration generation
     */
    public long refresh() throws ManagementOperationFailedException {
        ObjectBundle objectBundle = new ObjectBundle();
        StorageArrayInfo newStorageArrayInfo = null;
        long tempConfigGen = -100;

        Trace.println(0, "To get an object graph to compare.");

        sendCommand(40, new XDRvoid(), objectBundle, false);

        // Save config generation
        tempConfigGen = objectBundle.getConfigGeneration();

        // The comparison, the generation update and the swap of m_StorageArrayInfo happen under
        // m_LockRefresh, the same lock reloadObjectGraph uses. This keeps the two from
        // interleaving one generation with another graph.
        synchronized (m_LockRefresh) {
            if (tempConfigGen != m_LastConfigGeneration) {
                m_LastConfigGeneration = tempConfigGen;
                if (Trace.isTracing(1)) {
                    Trace.println(1, "Object graph config generation: " + m_LastConfigGeneration);
                }

                newStorageArrayInfo = new StorageArrayInfo(objectBundle);
                m_SaIdentifier = newStorageArrayInfo.getSaInfo().getSaId();
                m_StorageArrayInfo = newStorageArrayInfo;
                Trace.println(1, "SAIdentifier: " + Trace.bytesToString(m_SaIdentifier.getWorldWideName()));
            } else {
                if (Trace.isTracing(1)) {
                    Trace.println(1, "Object graph is not stale. Using existing version of StorageArrayInfo");
                }
            }
        }

        return m_LastConfigGeneration;
    }

    /**
     * Returns the last known configuration generation number of the storage array.
     */
    public long getLastKnownConfigGeneration() {
        return m_LastConfigGeneration;
    }

    /**
     * Obtains the critical MEL entries, starting at the given sequence number,
     * until the controller returns fewer than 64 entries.
     */
    public MelEntry[] getCriticalMelEntries(MelExtent melExtent)
    throws ManagementOperationFailedException {

        zaltevo.v0830api00.sam.jal.SYMbolClient symbolClient = null;
        MelExtent tmpMelExtent = new MelExtent();
        MelEntryList result = new MelEntryList();
        MelEntry[] melEntries = null;
        long startingMinor = 0;
        boolean notDone = true;
        Vector tmpMel = new Vector();

        startingMinor = melExtent.getStartingSeqNum();

        // Fill out MelExtent
        tmpMelExtent.setEndingSeqNum(melExtent.getEndingSeqNum());

        // Each round asks from the highest sequence number seen so far up to the caller's ending
        // number. A round that returns fewer than 64 entries, including none, ends the loop.
        while (notDone) {
            tmpMelExtent.setStartingSeqNum(startingMinor);
            Trace.println(1, "Calling getCriticalMelEntries() with start sequence number = " +
                    startingMinor + " and ending sequence number = " + tmpMelExtent.getEndingSeqNum());
            sendCommand(53, tmpMelExtent, result, false);

            melEntries = result.getEvents();

            for (int i = 0; i < melEntries.length; i++) {
                if (melEntries[i] == null) {
                    continue;    // Drop bogus entry
                }

                // Set starting minor number for next round
                if (melEntries[i].getSequenceNumber() > startingMinor) {
                    startingMinor = melEntries[i].getSequenceNumber();
                }
                tmpMel.addElement(melEntries[i]);
            }

            /*
             * The controller returns at most 64 entries at a time.
             * If it returns less than this number, we assume we have gotten
             * everything and stop.
             */
            if (melEntries.length < 64) {
                // Drop out of loop
                notDone = false;
            }
        }

        //Make melEntries be the size of exactly what it must be
        melEntries = new MelEntry[tmpMel.size()];
        tmpMel.copyInto(melEntries);
        tmpMel.removeAllElements();

        return melEntries;
    }

    /**
     * Returns the volumes that are incompatible with the given DACstore limit.
     *
     * @param numBytes DACstore limit
     *
     * @return volume list
     */
    public VolumeInfo[] getDStoreIncompatibleVols(int numBytes)
    throws ManagementOperationFailedException {
        VolumeRefList volumeRefList = new VolumeRefList();
        XDRlong dacStoreLimit = new XDRlong();

        // Fill out the limit
        dacStoreLimit.setValue(numBytes);

        // Send command to the controller
        sendCommand(116, dacStoreLimit, volumeRefList, false);

        // Create array to be returned to caller
        VolumeRef[] volumeRef = volumeRefList.getVolumeRef();
        VolumeInfo[] volumeInfo = new VolumeInfo[volumeRef.length];

        // Collect information for each volume from the storage array info
        for (int i = 0; i < volumeRef.length; i++) {
            // Lookup each volume reference and get the associated volume info object
            volumeInfo[i] = m_StorageArrayInfo.getVolumeInfoFor(volumeRef[i]);
        }

        return volumeInfo;
    }

    /**
     * Gets the volume candidates on free extents for the given RAID level.
     */
    public VolumeCandidateInfo[] getFreeExtentVolumeCandidates(RAIDLevel raidLevel,
            StorageArrayInfo storageArrayInfo)
    throws ManagementOperationFailedException {
        VolumeCandidateList volumeCandidatesList = new VolumeCandidateList();
        VolumeCandidateRequest request = new VolumeCandidateRequest();

        request.getCandidateSelectionType().getCandidateSelectionType().setValue(1);
        request.setRaidLevel(raidLevel);

        sendCommand(6, request, volumeCandidatesList, false);

        return convertToVolumeInfos(volumeCandidatesList.getVolumeCandidate(), storageArrayInfo);
    }

    /**
     * Gets region data for the specified region of the controller's NVSRAM
     * and a specific host type index.
     *
     * @param controllerInfo
     * @param hostTypeIndex
     * @param regionID
     * @return array of NVSRAMRegion instances
     * @throws ManagementOperationFailedException
     */
    public NVSRAMRegion[] getHostSpecificControllerNVSRAM(ControllerInfo controllerInfo, int hostTypeIndex, int regionID)
    throws ManagementOperationFailedException {
        NVSRAMRegionIdAndHostIndex region = new NVSRAMRegionIdAndHostIndex();
        NVSRAMRegionList result = new NVSRAMRegionList();

        region.setRegionId(new NVSRAMRegionId(regionID));
        region.setHostIndex(hostTypeIndex);

        sendCommandToSpecific(controllerInfo, 87,
            region, result, true);

        return result.getNvsram();
    }

    /**
     * Retrieves the MEL entries in the given extent, 64 at a time.
     */
    public MelEntry[] getMelEntries(MelExtent melExtent)
    throws ManagementOperationFailedException {
        zaltevo.v0830api00.sam.jal.SYMbolClient symbolClient = null;
        MelExtent tmpMelExtent = new MelExtent();
        MelEntryList result = new MelEntryList();
        MelEntry[] melEntries = null;
        MelEntry[] result_entries = null;
        int cnt = 0;
        long startingMinor = 0;
        int i;
        long endingMinor = 0;

        startingMinor = melExtent.getStartingSeqNum();
        endingMinor = melExtent.getEndingSeqNum();

        // Allocate what we need to make one big array from all the little ones
        result_entries = new MelEntry[(int) (endingMinor - startingMinor + 1)];

        endingMinor = melExtent.getEndingSeqNum();

        // Windows cover 64 sequence numbers each; the last window is clipped to the ending number.
        for (long currentMinor = melExtent.getStartingSeqNum(); currentMinor <= endingMinor; currentMinor += 64) {
            tmpMelExtent.setStartingSeqNum(currentMinor);
            tmpMelExtent.setEndingSeqNum((currentMinor + 64) - 1);
            if (tmpMelExtent.getEndingSeqNum() > endingMinor) {
                tmpMelExtent.setEndingSeqNum(endingMinor);
            }

            // Send command to the controller
            sendCommand(52, tmpMelExtent, result, false);
            melEntries = result.getEvents();

            // Copy events into our return list
            for (i = 0; i < melEntries.length; i++) {
                result_entries[i + cnt] = melEntries[i];
            }

            // Increment the offset into our array
            cnt += melEntries.length;
        }

        // If we did not fill the result, trim it
        if (cnt != endingMinor - melExtent.getStartingSeqNum() + 1) {
            // Example: 128 entries expected but 120 returned gives an array of 120.
            MelEntry[] partial_result = new MelEntry[cnt];

            for (i = 0; i < cnt; i++) {
                partial_result[i] = result_entries[i];
            }
            return partial_result;
        }

        return result_entries;
    }

    /**
     * Obtains the extent of the MEL.
     *
     * @see zaltevo.v0830api00.sam.jal.StorageArrayFacade#getCriticalMelEntries
     */
    public MelExtent getMelExtent()
    throws ManagementOperationFailedException {
        MelExtent result = new MelExtent();

        XDRvoid nullRequest = new XDRvoid();

        sendCommand(51, nullRequest, result, false);

        return result;
    }

    /**
     * Returns the capacity needed for the metadata volume.
     */
    public long getMetadataVolumeNeededCapacity()
    throws ManagementOperationFailedException {
        MetadataVolType volumetype = new MetadataVolType(1);
        XDRint neededSize = new XDRint();

        sendCommand(104, volumetype, neededSize, false);

        return (long) neededSize.getValue();
    }

    /**
     * Obtains the percentage complete of the current Mirror operation.
     *
     * @return percent complete, or -1 if no action is being conducted.
     *
     * @see zaltevo.v0830api00.sam.jal.StorageArrayFacade#startSyncMirror
     */
    public int getMirrorActionPercentComplete(MirrorProxyVolumeInfo volumeInfo)
    throws ManagementOperationFailedException {
        VolumeActionProgress progress = new VolumeActionProgress();
        SYMbolRef targetVolumeRef = new VolumeRef();
        SYMbolClient chosenSymbolClient = null;
        boolean tryAlternate = false;
        boolean alternateWasTried = false;	// true if the alternate was chosen because the controller asked for it
        JALReturnCode jalErrorCode = null;
        int controllerSlot = SLOT_NOT_FOUND;
        boolean noActionValueReturned = false; //true if we ever get a retval of RVM_NO_ACTION_CONDUCTED

        chosenSymbolClient = chooseSYMbolClient();

        targetVolumeRef.setRefToken(volumeInfo.getReference().getRawRef());

        while (true) {
            try {
                // Send command to the controller
                issueCommand(chosenSymbolClient, 41,
                        targetVolumeRef, progress, false);
            }
            catch (ManagementOperationFailedException e) {
                // Only an unreachable controller (1000) leads to the alternate; every other error
                // is rethrown at once.
                if (e.getJALReturnCode().getValue() != 1000) {
                    throw e;
                }

                markSYMbolClientBad(chosenSymbolClient);	// Mark the symbolClient bad

                if (tryAlternate) {
                    if (alternateWasTried) {
                        controllerSlot = findControllerSlotFor(chosenSymbolClient);

                        if (controllerSlot == SLOT_B) {
                            jalErrorCode = new JALReturnCode(1008);
                        } else {
                            jalErrorCode = new JALReturnCode(1007);
                        }
                        throw new ManagementOperationFailedException(jalErrorCode);
                    }
                    throw e;    // Throw the original exception
                }

                // try to choose an alternate SYMbolClient
                try {
                    chosenSymbolClient = chooseAlternateSYMbolClient(chosenSymbolClient);
                    tryAlternate = true;
                    continue;
                }
                catch (ManagementOperationFailedException ce) {
                    controllerSlot = findControllerSlotFor(chosenSymbolClient);
                    if (controllerSlot == SLOT_B) {
                        jalErrorCode = new JALReturnCode(1008);
                    } else {
                        jalErrorCode = new JALReturnCode(1007);
                    }
                    throw new ManagementOperationFailedException(jalErrorCode);
                }
            }

            if (Trace.isTracing(1)) {
                Trace.println(1, "SAF getMirrorActionPercentComplete: " + progress.getPercentComplete());
            }

            // -2 (TRY_ALTERNATE_VALUE) and -1 (RVM_NO_ACTION_CONDUCTED) are not progress values,
            // and either one sends the query once to the alternate. If the alternate also answers
            // with one of them, -1 is returned when either controller reported it, and a slot
            // specific error is thrown otherwise.
            if ((progress.getPercentComplete() != TRY_ALTERNATE_VALUE) &&
                    (progress.getPercentComplete() != RVM_NO_ACTION_CONDUCTED)) {
                return progress.getPercentComplete();
            }

            if (progress.getPercentComplete() == RVM_NO_ACTION_CONDUCTED) {
                noActionValueReturned = true;
            }

            if (tryAlternate) {
                break;
            }

            // Ask the alternate controller
            chosenSymbolClient = chooseAlternateSYMbolClient(chosenSymbolClient);
            tryAlternate = true;
            alternateWasTried = true;
        }	// End forever

        if (noActionValueReturned == true) {
            return RVM_NO_ACTION_CONDUCTED;
        }

        controllerSlot = findControllerSlotFor(chosenSymbolClient);
        if (controllerSlot == SLOT_A) {
            jalErrorCode = new JALReturnCode(1008);
        } else {
            jalErrorCode = new JALReturnCode(1007);
        }
        throw new ManagementOperationFailedException(jalErrorCode);
    }

    /**
     * Obtains parity check progress from the controller currently owning
     * the volume.
     */
    public int getParityCheckProgress(VolumeInfo volume)
    throws ManagementOperationFailedException {
        SYMbolRef targetVolumeRef = new VolumeRef();
        XDRint progress = new XDRint();
        zaltevo.v0830api00.sam.jal.ControllerInfo unusedControllerInfo = null;

        targetVolumeRef.setRefToken(volume.getReference().getRawRef());

        sendCommandToSpecific(volume.getCurrentManagerInfo(), 59,
            targetVolumeRef, progress, false);

        return progress.getValue();
    }

    /**
     * Performs a read link status diagnostics test.
     *
     * @return results of the read link status diagnostics test.
     */
    public RLSResults getReadLinkStatusDiagnostics()
    throws ManagementOperationFailedException {
        RLSResults rlsTestResults = new RLSResults();
        RLSCommandDescriptor rlsTestDescriptor = new RLSCommandDescriptor();

        rlsTestDescriptor.setCommand(new RLSCommand(1));

        sendCommand(102, rlsTestDescriptor, rlsTestResults, true);

        return rlsTestResults;
    }

    /**
     * Get the list of recovery failures.
     */
    public FailureTypeEntry[] getRecoveryFailureList()
    throws ManagementOperationFailedException {
        FailureTypeList failureTypes = new FailureTypeList();

        XDRvoid nullRequest = new XDRvoid();

        sendCommand(42, nullRequest, failureTypes, false);

        return failureTypes.getFailureList();
    }

    /**
     * Snapshots are grouped by the slot name of their current manager, "A" versus anything else,
     * and each group is sent to its own controller. The result lists controller A's entries before
     * controller B's.
     */
    public RepositoryUtilizationList getRepositoryUtilization(SnapshotVolumeInfo[] snapshots)
    throws ManagementOperationFailedException {
        RepositoryUtilizationList resultA = null;
        RepositoryUtilizationList resultB = null;
        SnapshotRefList snapshotRefList = new SnapshotRefList();
        ControllerInfo[] controllerInfos = m_StorageArrayInfo.getControllerInfos();
        ControllerInfo controllerInfoA = null;
        ControllerInfo controllerInfoB = null;
        Vector aSnapshots = new Vector(snapshots.length);
        Vector bSnapshots = new Vector(snapshots.length);

        // Split the snapshots by the slot of their current manager
        for (int i = 0; i < snapshots.length; i++) {
            SnapshotRef snapshotRef = new SnapshotRef(snapshots[i].getSnapshotRef());

            if (snapshots[i].getCurrentManagerInfo().getControllerSlotName().equals("A")) {
                aSnapshots.addElement(snapshotRef);
                if (controllerInfoA == null) {
                    controllerInfoA = snapshots[i].getCurrentManagerInfo();
                }
            } else {
                bSnapshots.addElement(snapshotRef);
                if (controllerInfoB == null) {
                    controllerInfoB = snapshots[i].getCurrentManagerInfo();
                }
            }
        }

        // Find out how many snapshots total to return for A and B
        int totalVols = 0;

        if ((controllerInfoA != null) && (aSnapshots.size() > 0)) {
            SnapshotRef[] snapshotRefs = new SnapshotRef[aSnapshots.size()];

            aSnapshots.copyInto(snapshotRefs);

            // The same request list is refilled before each controller's send.
            snapshotRefList.setSnapshotRef(snapshotRefs);

            resultA = new RepositoryUtilizationList();

            sendCommandToSpecific(controllerInfoA, 100,
                snapshotRefList, resultA, true);

            if (resultA.getUtilization() != null) {
                totalVols += resultA.getUtilization().length;
            }
        }

        if ((controllerInfoB != null) && (bSnapshots.size() > 0)) {
            SnapshotRef[] snapshotRefs = new SnapshotRef[bSnapshots.size()];

            bSnapshots.copyInto(snapshotRefs);

            snapshotRefList.setSnapshotRef(snapshotRefs);

            resultB = new RepositoryUtilizationList();

            sendCommandToSpecific(controllerInfoB, 100,
                snapshotRefList, resultB, true);

            if (resultB.getUtilization() != null) {
                totalVols += resultB.getUtilization().length;
            }
        }

        RepositoryUtilizationList resultSnapshots = new RepositoryUtilizationList();
        RepositoryUtilization[] repositoryUtilizations = new RepositoryUtilization[totalVols];

        // Reset total vols to zero and then copy contents to the array
        totalVols = 0;

        if (resultA != null) {
            for (int i = 0; i < resultA.getUtilization().length; i++) {
                repositoryUtilizations[i] = resultA.getUtilization()[i];
                totalVols++;
            }
        }

        if (resultB != null) {
            for (int i = 0; i < resultB.getUtilization().length; i++) {
                repositoryUtilizations[i + totalVols] = resultB.getUtilization()[i];
            }
        }

        resultSnapshots.setUtilization(repositoryUtilizations);

        return resultSnapshots;
    }

    /**
     * Returns the service broker.
     */
    public ServiceBroker getServiceBroker() {
        return m_ServiceBroker;
    }

    /**
     * Gets the StorageArrayInfo object for this
     * StorageArrayFacade. The object is not
     * updated to the current configuration until refresh() is called.
     * @return StorageArrayInfo contains information about the storage array.
     */
    public StorageArrayInfo getStorageArrayInfo() {
        return m_StorageArrayInfo;
    }

    /**
     * Get all of the HostPortNames for which no host port exists.
     */
    public HostPortName[] getUnnamedHostPortIDs()
    throws ManagementOperationFailedException {
        UnlabeledHostPorts unnamedHostPorts = new UnlabeledHostPorts();

        XDRvoid nullRequest = new XDRvoid();

        sendCommand(79, nullRequest, unnamedHostPorts, false);

        HostPort[] hostPort = unnamedHostPorts.getValue();
        HostPortName[] hostPortNames = new HostPortName[hostPort.length];

        for (int i = 0; i < hostPort.length; i++) {
            hostPortNames[i] = hostPort[i].getHostPortName();
        }

        return hostPortNames;
    }

    /**
     * Returns the percentage complete of the current action on a volume.
     */
    public int getVolumeActionPercentComplete(VolumeInfo volumeInfo)
    throws ManagementOperationFailedException {
        VolumeActionProgress progress = new VolumeActionProgress();
        SYMbolRef targetVolumeRef = new VolumeRef();
        SYMbolClient chosenSymbolClient = null;
        boolean tryAlternate = false;
        boolean alternateWasTried = false;	// true if the alternate was chosen because the controller asked for it
        JALReturnCode jalErrorCode = null;
        int controllerSlot = SLOT_NOT_FOUND;

        chosenSymbolClient = chooseSYMbolClient();

        targetVolumeRef.setRefToken(volumeInfo.getReference().getRawRef());

        while (true) {
            try {
                // Send command to the controller
                issueCommand(chosenSymbolClient, 41,
                        targetVolumeRef, progress, false);
            }
            catch (ManagementOperationFailedException e) {
                // Only an unreachable controller (1000) leads to the alternate; every other error
                // is rethrown at once.
                if (e.getJALReturnCode().getValue() != 1000) {
                    throw e;
                }

                markSYMbolClientBad(chosenSymbolClient);	// Mark the symbolClient bad

                if (tryAlternate) {
                    if (alternateWasTried) {
                        controllerSlot = findControllerSlotFor(chosenSymbolClient);

                        if (controllerSlot == SLOT_B) {
                            jalErrorCode = new JALReturnCode(1008);
                        } else {
                            jalErrorCode = new JALReturnCode(1007);
                        }
                        throw new ManagementOperationFailedException(jalErrorCode);
                    }
                    throw e;    // Throw the original exception
                }

                // try to choose an alternate SYMbolClient
                try {
                    chosenSymbolClient = chooseAlternateSYMbolClient(chosenSymbolClient);
                    tryAlternate = true;
                    continue;
                }
                catch (ManagementOperationFailedException ce) {
                    controllerSlot = findControllerSlotFor(chosenSymbolClient);
                    if (controllerSlot == SLOT_B) {
                        jalErrorCode = new JALReturnCode(1008);
                    } else {
                        jalErrorCode = new JALReturnCode(1007);
                    }
                    throw new ManagementOperationFailedException(jalErrorCode);
                }
            }

            Trace.println(1, "SAF getVolumeActionPercentComplete returned " + progress.getPercentComplete());

            // -2 means ask the other controller. Any other value, including -1, is returned
            // unchanged.
            if (progress.getPercentComplete() != TRY_ALTERNATE_VALUE) {
                return progress.getPercentComplete();
            }

            if (tryAlternate) {
                break;
            }

            // Ask the alternate controller
            chosenSymbolClient = chooseAlternateSYMbolClient(chosenSymbolClient);
            tryAlternate = true;
            alternateWasTried = true;
        }	// End forever

        controllerSlot = findControllerSlotFor(chosenSymbolClient);
        if (controllerSlot == SLOT_A) {
            jalErrorCode = new JALReturnCode(1008);
        } else {
            jalErrorCode = new JALReturnCode(1007);
        }
        throw new ManagementOperationFailedException(jalErrorCode);
    }

    /**
     * Finds volume candidates for the given RAID level by drive count.
     */
    public VolumeCandidateInfo[] getVolumeCandidatesByDriveCount(RAIDLevel raidLevel,
            StorageArrayInfo storageArrayInfo)
    throws ManagementOperationFailedException {
        VolumeCandidateList volumeCandidateList = new VolumeCandidateList();
        VolumeCandidateRequest request = new VolumeCandidateRequest();

        request.getCandidateSelectionType().getCandidateSelectionType().setValue(3);
        request.setRaidLevel(raidLevel);

        sendCommand(6, request, volumeCandidateList, false);

        return convertToVolumeInfos(volumeCandidateList.getVolumeCandidate(), storageArrayInfo);
    }

    /**
     * Gets volume candidates using the specified list of drives.
     */
    public VolumeCandidateInfo[] getVolumeCandidatesBySelectedDrives(DriveInfo[] driveList, RAIDLevel raidLevel,
            StorageArrayInfo storageArrayInfo)
    throws ManagementOperationFailedException {
        VolumeCandidateList volumeCandidateList = new VolumeCandidateList();
        VolumeCandidateRequest request = new VolumeCandidateRequest();

        request.getCandidateSelectionType().getCandidateSelectionType().setValue(2);

        zaltevo.v0830api00.symbol.DriveRef[] driveRefs = new zaltevo.v0830api00.symbol.DriveRef[driveList.length];

        request.getCandidateSelectionType().getDriveRefList().setDriveRef(driveRefs);

        for (int i = 0; i < driveList.length; i++) {
            driveRefs[i] = new zaltevo.v0830api00.symbol.DriveRef();
            driveRefs[i].setRefToken(driveList[i].getReference().getRawRef());
        }

        request.setRaidLevel(raidLevel);

        sendCommand(6, request, volumeCandidateList, false);

        return convertToVolumeInfos(volumeCandidateList.getVolumeCandidate(), storageArrayInfo);
    }

    /**
     * Returns the list of volumes on the remote array that are candidates for a new mirror relationship.
     */
    public MirrorVolumeCandidate[] getVolumeListForMirroring(byte[] remoteArrayNodeWWN, VolumeInfo localVolumeInfo)
    throws ManagementOperationFailedException {
        MirrorCandidateDescriptor mcd = new MirrorCandidateDescriptor();
        MirrorVolumeCandidateList resp = new MirrorVolumeCandidateList();

        mcd.setRemoteNodeWWN(remoteArrayNodeWWN);
        mcd.setBaseVolume(localVolumeInfo.getVolumeRef());

        sendCommand(109, mcd, resp, true);

        return resp.getMirrorVolumeCandidate();
    }

    /**
     * Retrieve performance information for one or more volumes
     * from the specified controller.
     */
    public VolumePerformanceInfo[] getVolumePerformanceInfo(ControllerInfo controllerInfo, VolumeInfo[] volumes)
    throws ManagementOperationFailedException {
        VolumeRefList requestList = new VolumeRefList();
        VolumePerformanceInfoList result = new VolumePerformanceInfoList();

        zaltevo.v0830api00.symbol.VolumeRef[] volumeRef = new zaltevo.v0830api00.symbol.VolumeRef[volumes.length];

        requestList.setVolumeRef(volumeRef);

        for (int i = 0; i < volumes.length; i++) {
            volumeRef[i] = new zaltevo.v0830api00.symbol.VolumeRef();
            volumeRef[i].setRefToken(volumes[i].getReference().getRawRef());
        }

        sendCommandToSpecific(controllerInfo, 44, requestList, result, false);

        return result.getVolumePerf();
    }

    /**
     * Initializes the specified drive.
     * @param drive specifies the drive to be initialized.
     */
    public void initializeDrive(DriveInfo drive) throws ManagementOperationFailedException {
        SYMbolRef targetDriveRef = new zaltevo.v0830api00.symbol.DriveRef();

        targetDriveRef.setRefToken(drive.getReference().getRawRef());

        sendCommand(13, targetDriveRef, new ReturnCode(), true);
    }

    /**
     * Returns the lazy update flag.
     */
    public boolean isEnabledLazyUpdate() {
        return m_EnabledLazyUpdate;
    }

    /**
     * Check to see if reboot has actually occurred.  For a controller
     * firmware download, the new firmware version must also match.
     *
     * @return true - reboot complete; false - not complete
     */
    private boolean isRebootComplete(int cmd, byte[] version, zaltevo.v0830api00.symbol.SAInfo oldSaInfo,
            zaltevo.v0830api00.symbol.SAInfo newSaInfo) {
        // Check boot time to indicate restart occurred
        byte[] fwVersion = null;

        // A changed boot time alone counts as a restart. For command 14 the reported firmware
        // version must also match the requested bytes in length and content, so version must not
        // be null for that command.
        Trace.println(1, "Orig boot time: " + oldSaInfo.getBootTime() + ", new boot time: " + newSaInfo.getBootTime());
        if (oldSaInfo.getBootTime() == newSaInfo.getBootTime()) {
            Trace.println(1, "Reboot time has not changed");
            return false;
        }

        // Make sure firmware is downloaded if that is the operation
        if (cmd == 14) {
            fwVersion = newSaInfo.getFwVersion();
            Trace.println(1, "Current version = " + Trace.bytesToString(fwVersion) + ", Requested version = " +
                    Trace.bytesToString(version));
            if (fwVersion.length != version.length) {
                return false;
            }

            for (int i = 0; i < version.length; i++) {
                if (fwVersion[i] != version[i]) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Issues the operation to the provided SYMbolClient, retrying on a busy controller,
     * a stale config generation or an incorrect password where possible.
     */
    private void issueCommand(SYMbolClient symbolClient, int cmd, XDRType requestBlock,
            XDRType responseBlock, boolean passReqAuth)
    throws ManagementOperationFailedException {
        boolean firstPasswordAttempt = true;
        int controllerbusycount, maxretries;
        zaltevo.v0830api00.symbol.ChangeInfo tmpChangeInfo = null;
        zaltevo.v0830api00.symbol.ChangeQueryDescriptor tmpChangeQuery = null;
        zaltevo.v0830api00.symbol.ChangeInfo result = null;
        long configGen = 0;
        long sConfigGen = 0;

        controllerbusycount = 0;
        maxretries = 10;

        // Wait for any downloads to be completed before issuing any commands
        m_LockDownload.waitLock();

        // Fail if we have a class mismatch; only fetching SAInfo is still allowed.
        if (m_ManagementClassMismatch && (cmd != 43)) {
            // The message carries the management class name recorded when the mismatch was first
            // seen.
            throw new ManagementOperationFailedException(new JALReturnCode(1003),
                m_ManagementClassName);
        }

        // Busy replies (3) and generation mismatches (29) share one counter. A command is
        // therefore sent at most 10 times for those two causes, and the tenth such failure is
        // rethrown. A rejected password (30) does not count, so prompting continues for as long as
        // the PasswordEntry keeps returning a non-null password.
        do {
            try {
                // The generation is captured before dispatch so that case 29 can later tell
                // whether the controller's generation really moved.
                sConfigGen = m_LastConfigGeneration; 	// save config gen in case we get an auth failure

                symbolClient.dispatchOperation(cmd, requestBlock, responseBlock, passReqAuth,
                        sConfigGen, m_SaIdentifier, m_Password);

                return;
            }

            // Catch each exception (that could be recovered from) and handle as needed
            catch (ManagementOperationFailedException mofe1) {

                boolean retry = false;

                switch (mofe1.getJALReturnCode().getValue()) {
                    case 3:    // Controller busy

                        // With maxretries at 10 and RETRY_WAIT at 500 ms, a busy controller is
                        // retried at most 9 times, about 4.5 s of sleep, before the error is
                        // rethrown.
                        ++controllerbusycount;
                        if (controllerbusycount == maxretries) {
                            throw mofe1;    // Failed
                        }

                        Trace.println(1, "SAF controller is busy. Retrying.");

                        try {
                            // An interrupt only shortens the pause; the retry still happens.
                            Thread.sleep(RETRY_WAIT);    // Time in milliseconds
                        }
                        catch (InterruptedException ie) {
                        }
                        retry = true;
                        break;

                    case 29:    // The configuration generation wasn't the same
                        // as the controller's.  Get a new one and try again.
                        ++controllerbusycount;

                        if (controllerbusycount == maxretries) {
                            throw mofe1;    // Failed
                        }

                        ChangeInfo newChangeInfo = new ChangeInfo();
                        ChangeQueryDescriptor changeQuery = new ChangeQueryDescriptor();
                        ChangeInfo changeInfo = null;

                        changeQuery.setMaxWait(0);		// Tell the controller that we don't want to wait
                        changeInfo = changeQuery.getLastKnown();
                        changeInfo.setConfigGeneration(m_LastConfigGeneration);
                        changeInfo.setLastCriticalMelSeqNumber(0);

                        // Command 48 with a max wait of 0 reads the current change info without
                        // blocking. If this fetch fails, the original command is still retried
                        // after RETRY_WAIT, and that retry has already been counted toward
                        // maxretries.
                        try {
                            symbolClient.dispatchOperation(48,
                                    changeQuery, newChangeInfo, false,
                                    m_LastConfigGeneration, m_SaIdentifier, m_Password);
                        }
                        catch (ManagementOperationFailedException mofex) {
                            Trace.println(1, "SAF Retrying command, auth failed but could not obtain latest gen number");

                            try {
                                Thread.sleep(RETRY_WAIT);
                            }
                            catch (InterruptedException ie) {
                            }
                            retry = true;
                            break;
                        }

                        // If the fetched generation equals the one just rejected, retry stays
                        // false and the original error is rethrown instead of resending the same
                        // generation.
                        configGen = newChangeInfo.getConfigGeneration();
                        Trace.println(1, "SAF Obtained new gen number because of auth failure, old = " +
                                sConfigGen + ", new = " + configGen);

                        // Retry only if the generation actually changed
                        if (sConfigGen != configGen) {
                            m_LastConfigGeneration = configGen;
                            retry = true;
                        }

                        break;

                    case 30: // Incorrect password
                        Trace.println(1, "SAF Incorrect password");

                        if (null == m_PasswordEntry) {
                            Trace.println(1, "SAF There has been no PasswordEntry defined");
                            break;
                        }

                        // Ask for a password and retry, except when setting the password
                        if (cmd != 56) {
                            String tmpStr;
                            // firstPasswordAttempt lets the entry tell the first prompt from a
                            // repeat after another rejection. A null answer leaves retry false, so
                            // the error 30 is rethrown.
                            tmpStr = m_PasswordEntry.enterPassword(firstPasswordAttempt);
                            if (tmpStr != null) {
                                m_Password = tmpStr;
                                firstPasswordAttempt = false;
                                retry = true;
                            }
                        }
                        break;

                    case 1003: // Wrong management class

                        Trace.println(1, "issueCommand: class mismatch\n");
                        Trace.printStackTrace(1, mofe1);

                        // The event is posted and the mismatch flag set only once, and never while
                        // a download suppresses the event. While suppressed,
                        // m_ManagementClassMismatch stays false, so the check at the top of this
                        // method does not block later commands.
                        if ((m_NotifiedClassChangeEvent == false) && (!m_SupressClassMismatchEvent)) {
                            m_EventNotifier.postStorageArrayEvent(
                                new StorageArrayEvent(2, 0, mofe1.getMessage()));
                            m_NotifiedClassChangeEvent = true;
                            m_ManagementClassName = mofe1.getMessage();
                            m_ManagementClassMismatch = true;	// Remember that we have a class mismatch so all commands will fail
                        }
                        break;

                    default:
                        break;
                } //switch

                if (!retry) {
                    throw mofe1;
                }
            } // catch
        } while (true);
    }

    /**
     * Downloads and flashes a firmware image to the controller(s) of the storage array.
     * @param is input stream from which to read the firmware image.
     * @param numBytes length of the firmware image.
     * @param version version of the firmware image.
     * @param listener listener to whom events notifying about the progress of the download are posted.
     * @throws ManagementOperationFailedException
     * @throws IOException
     */
    public boolean loadControllerFirmware(InputStream is, int numBytes,
            byte[] version, DownloadEventListener listener)
    throws IOException, ManagementOperationFailedException {
        return downloadToController(is, numBytes, version, listener,
            14);
    }

    /**
     * Downloads an NVSRAM image to the controller(s) of the storage array.
     * @param is input stream from which to read the NVSRAM image.
     * @param numBytes length of the NVSRAM image.
     * @param version version of the NVSRAM image.
     * @param listener listener to whom events notifying about the progress of the download are posted.
     * @throws ManagementOperationFailedException
     * @throws IOException
     */
    public boolean loadControllerNVSRAM(InputStream is, int numBytes,
            String version, DownloadEventListener listener)
    throws IOException, ManagementOperationFailedException {
        return downloadToController(is, numBytes,
            UnicodeTranslator.getBytes(version),
            listener, 15);
    }

    /**
     * Mark a particular SYMbolClient bad by shifting the queue if it is at the head.
     */
    private synchronized void markSYMbolClientBad(SYMbolClient badClient) {
        zaltevo.v0830api00.sam.jal.SYMbolClient head = null;
        SYMbolClient symbolClient = null;

        symbolClient = (SYMbolClient) m_SymbolClientCache.peek();

        // Only get rid of it if it is at the head of the queue
        if (symbolClient == badClient) {
            Trace.println(1, "SAF Shifting the SYMbolClient queue");
            m_SymbolClientCache.shift();
        } else {
            Trace.println(1, "SAF marking SYMbolClient bad, but SYMbolClient is not on the head of the queue");
        }

        return;
    }

    /**
     * Moves a Host to the specified cluster.
     * If the cluster is null, the Host is moved out of any cluster.
     */
    public void moveHost(HostInfo hostInfo, ClusterInfo newClusterInfo)
    throws ManagementOperationFailedException {
        SYMbolRefPair refPair = new SYMbolRefPair();

        refPair.setItemRef(hostInfo.getHostRef());
        if (newClusterInfo != null) {
            refPair.getContainerRef().setRefToken(newClusterInfo.getClusterRef().getRefToken());
        } else {
            // Set the container to "no-cluster" by sending an empty ref token.
            refPair.getContainerRef().setRefToken(new byte[12]);
        }

        sendCommand(72, refPair, new ReturnCode(), true);
    }

    /**
     * Moves a host port to the specified Host.
     * If the Host is null, an empty reference is sent as the container.
     */
    public void moveHostPort(HostPortInfo hostPortInfo, HostInfo newHostInfo)
    throws ManagementOperationFailedException {
        SYMbolRefPair refPair = new SYMbolRefPair();

        refPair.setItemRef(hostPortInfo.getHostPortRef());
        if (newHostInfo != null) {
            refPair.setContainerRef(newHostInfo.getHostRef());
        } else {
            refPair.getContainerRef().setRefToken(new byte[12]);
        }

        sendCommand(76, refPair, new ReturnCode(), true);
    }

    /**
     * Changes the LUN and topology element for the LUN mapping.
     */
    public void moveLUNMapping(LunMappingInfo lunMappingInfo, int targetLUNNumber, TopologyElement newTopologyElement)
    throws ManagementOperationFailedException {
        LUNMappingUpdateDescriptor mapDescriptor = new LUNMappingUpdateDescriptor();

        mapDescriptor.setLunMappingRef(lunMappingInfo.getLunMappingRef());
        mapDescriptor.setLun(targetLUNNumber);
        if (newTopologyElement != null) {
            mapDescriptor.getMapRef().setRefToken(((ManagementObjectVersion)newTopologyElement).getReference().getRawRef());
        } else {
            // Set the mapRef to "default" by setting an empty token on it.
            mapDescriptor.getMapRef().setRefToken(new byte[12]);
        }
        sendCommand(81, mapDescriptor, new ReturnCode(), true);
    }

    /**
     * Ping the specified controller.
     * @param managementInfo Which controller to ping.
     */
    public void pingController(ControllerInfo managementInfo) throws ManagementOperationFailedException {
        sendCommandToSpecific(managementInfo, 57,
            new XDRvoid(), new ReturnCode(), false);
    }

    /**
     * Quiesces the specified controller.
     */
    public void quiesceController(zaltevo.v0830api00.symbol.ControllerRef controllerRef) throws ManagementOperationFailedException {
        sendCommand(93, controllerRef, new ReturnCode(), true);
    }

    /**
     * Re-create the specified snapshot volume.
     */
    public void recreateSnapshot(SnapshotVolumeInfo volumeInfo, int warnThreshold, long extentStart,
            long extentSize, RepositoryFullPolicy fullPolicy,
            int utilizationRollbackPriority) throws ManagementOperationFailedException {
        SnapshotParamsUpdateDescriptor updatedesc = new SnapshotParamsUpdateDescriptor();

        updatedesc.setSnapRef(volumeInfo.getSnapshotRef());
        updatedesc.setWarnThreshold(warnThreshold);
        updatedesc.setExtentStart(extentStart);
        updatedesc.setExtentSize(extentSize);
        updatedesc.setRepFullPolicy(fullPolicy);
        updatedesc.setRollbackPriority(utilizationRollbackPriority);

        sendCommand(98, updatedesc, new ReturnCode(), true);
    }

    /**
     * Gets the object graph of the storage array and always rebuilds the
     * StorageArrayInfo.
     *
     * @return the current configuration generation
     */
    public long reloadObjectGraph() throws ManagementOperationFailedException {
        ObjectBundle objectBundle = new ObjectBundle();
        StorageArrayInfo newStorageArrayInfo = null;

        Trace.println(0, "SAF About to reload object graph.");

        sendCommand(40, new XDRvoid(), objectBundle, false);

        synchronized (m_LockRefresh) {
            // Save the new configuration generation
            m_LastConfigGeneration = objectBundle.getConfigGeneration();
            if (Trace.isTracing(1)) {
                Trace.println(1, "Object graph config generation: " + m_LastConfigGeneration);
            }

            newStorageArrayInfo = new StorageArrayInfo(objectBundle);
            m_SaIdentifier = newStorageArrayInfo.getSaInfo().getSaId();
            m_StorageArrayInfo = newStorageArrayInfo;
            Trace.println(1, "SAIdentifier: " + Trace.bytesToString(m_SaIdentifier.getWorldWideName()));
        }

        return m_LastConfigGeneration;
    }

    /**
     * Remove the specified asynchronous event notification listener.
     */
    public void removeStorageArrayListener(StorageArrayListener listener) {
        m_EventNotifier.removeStorageArrayListener(listener);
    }

    /**
     * Renames the specified cluster.
     */
    public void renameCluster(ClusterInfo clusterInfo, String newClusterLabelID)
    throws ManagementOperationFailedException {
        SYMbolRefWithUAL renameDesc = new SYMbolRefWithUAL();

        renameDesc.getRef().setRefToken(clusterInfo.getClusterRef().getRefToken());

        // Change the old name to the new one
        renameDesc.getLabel().setValue(UnicodeTranslator.getBytes(newClusterLabelID));
        sendCommand(69, renameDesc, new ReturnCode(), true);
    }

    /**
     * Renames the specified host.
     */
    public void renameHost(HostInfo hostInfo, String newHostLabelID)
    throws ManagementOperationFailedException {
        SYMbolRefWithUAL renameDesc = new SYMbolRefWithUAL();

        renameDesc.getRef().setRefToken(hostInfo.getHostRef().getRefToken());

        // Change the old name to the new one
        renameDesc.getLabel().setValue(UnicodeTranslator.getBytes(newHostLabelID));
        sendCommand(71, renameDesc, new ReturnCode(), true);
    }

    /**
     * Rename the specified host port.
     */
    public void renameHostPort(HostPortInfo hostPortInfo, byte[] identifier, String newLabelID)
    throws ManagementOperationFailedException {
        HostPortRenameDescriptor renameDesc = new HostPortRenameDescriptor();

        renameDesc.setHostPortRef(hostPortInfo.getHostPortRef());

        // Change the old name to the new one
        renameDesc.getHostPortName().setValue(identifier);
        renameDesc.getLabel().setValue(UnicodeTranslator.getBytes(newLabelID));

        sendCommand(75, renameDesc, new ReturnCode(), true);
    }

    /**
     * Resets a controller and waits for it to reboot.
     */
    public void resetController(ControllerInfo managementInfo, ResetCntrlEventListener listener)
    throws ManagementOperationFailedException {
        zaltevo.v0830api00.symbol.ControllerRef resetRequest = managementInfo.getControllerRef();
        zaltevo.v0830api00.sam.jal.ResetCntrlEvent re = null;
        ReturnCode returnCode = new ReturnCode();
        SYMbolClient symbolclient1 = null;
        SYMbolClient symbolclient2 = null;
        zaltevo.v0830api00.symbol.SAInfo oldSAInfo = new zaltevo.v0830api00.symbol.SAInfo();
        ControllerInfo[] controllerInfoList = m_StorageArrayInfo.getControllerInfos();
        ControllerInfo myControllerInfo = managementInfo;
        ControllerInfo myOtherControllerInfo = null;

        Trace.println(1, "Entering SAF resetController()");

        try {
            symbolclient1 = findSYMbolClientFor(myControllerInfo);
        }

        // This is ok since we will throw an exception if we do not get SAInfo
        catch (ManagementOperationFailedException e) {
            Trace.println(1, "SAF resetController -- No management path for " + myControllerInfo);
            symbolclient1 = null;
        }

        if (symbolclient1 != null) {
            try {
                // The boot time read here, before the reset, is what waitForReboot compares
                // against.
                issueCommand(symbolclient1, 43, new XDRvoid(), oldSAInfo, false);
            }
            catch (ManagementOperationFailedException e) {
                Trace.println(1, "SAF resetController - exception in getting SAInfo from preferred SYMbolcient ");

                // Without a second controller there is nothing else to ask
                if (controllerInfoList.length != 2) {
                    myOtherControllerInfo = null;

                    Trace.println(1, "SAF resetController - Cannot talk to the preferred " +
                            "controller and the storage array has only one controller");

                    throw e;
                }

                // With two controllers, the other one is the entry whose reference differs from
                // the controller being reset.
                if (myControllerInfo.getReference().equals(controllerInfoList[0].getReference())) {
                    myOtherControllerInfo = controllerInfoList[1];
                } else {
                    myOtherControllerInfo = controllerInfoList[0];
                }

                try {
                    symbolclient2 = findSYMbolClientFor(myOtherControllerInfo);
                }
                catch (ManagementOperationFailedException er) {
                    Trace.println(1, "SAF resetController - exception in getting the other SYMbolcient ");
                    throw e;
                }

                try {
                    issueCommand(symbolclient2, 43, new XDRvoid(), oldSAInfo, false);
                }
                catch (ManagementOperationFailedException er) {
                    Trace.println(1, "SAF resetController - exception in getting SAInfo from the other SYMbolcient ");
                    throw er;
                }
            }
        } else {
            // No SYMbolClient for the controller to reset; get SAInfo through
            // whichever client is available.
            symbolclient2 = chooseSYMbolClient();

            try {
                issueCommand(symbolclient2, 43, new XDRvoid(), oldSAInfo, false);
            }
            catch (ManagementOperationFailedException er) {
                Trace.println(1, "SAF resetController - exception in getting SAInfo from " +
                        "the other SYMbolcient ");
                throw er;
            }
        }

        // Listener steps arrive in this order: 0 before the reset, 3 after it is sent, 1 before
        // the reboot wait, and 2 after it.
        if (listener != null) {
            listener.resetUpdated(new ResetCntrlEvent(this, 0));
        }

        try {
            sendCommand(92, resetRequest, returnCode, true);
        }
        catch (ManagementOperationFailedException e) {
            Trace.println(1, "SAF resetController - exception in sending resetController commmand");
            throw e;
        }

        if (listener != null) {
            listener.resetUpdated(new ResetCntrlEvent(this, 3));
        }

        // The reset has already been sent. With no client on the reset controller its reboot
        // cannot be watched, so 1009 is thrown even though the reset went out.
        if (symbolclient1 == null) {
            // There is no management path for checking reboot.
            Trace.println(1, "SAF resetController - No management path for checking reboot status");

            throw new ManagementOperationFailedException(new JALReturnCode(1009));
        }

        if (listener != null) {
            listener.resetUpdated(new ResetCntrlEvent(this, 1));
        }

        try {
            // Only the reset controller is polled, and there is no version check.
            waitForReboot(92, symbolclient1, null, oldSAInfo, null, null, null);
        }
        catch (ManagementOperationFailedException e) {
            // The controller did not come back within the timeout.
            Trace.println(1, "SAF resetController - Wait for reboot timeout");
            // Any failure of the wait is reported as 1005.
            throw new ManagementOperationFailedException(new JALReturnCode(1005));
        }

        if (listener != null) {
            listener.resetUpdated(new ResetCntrlEvent(this, 2));
        }

        try {
            // Invoke refresh in order to update StorageArrayInfo
            refresh();
        } catch (ManagementOperationFailedException e) {
            // Ignored
        }

        Trace.println(1, "Exiting SAF resetController()");
    }

    /**
     * Resets the MEL.
     */
    public void resetMel()
    throws ManagementOperationFailedException {
        sendCommand(16, new XDRvoid(), new ReturnCode(), true);
    }

    /**
     * Changes the role of a mirror proxy volume.
     *
     * @param value the new role.
     * @param force whether or not to force the role change.
     */
    public void roleChangeMirror(MirrorProxyVolumeInfo volumeInfo,
            int value, boolean force)
    throws ManagementOperationFailedException {
        MirrorRoleChangeDescriptor desc = new MirrorRoleChangeDescriptor();

        desc.setMirrorProxy(volumeInfo.getMirrorProxyRef());
        desc.setToRole(new MirrorProxyRole(value));
        desc.setForced(force);

        sendCommand(111, desc, new ReturnCode(), true);
    }

    /**
     * Runs a run-time diagnostics test.
     *
     * @param refCtrl is the controller to run the test on.
     * @param testID is the run-time diagnostics test to run.
     * @param channel is the channel to test.
     * @param usePattern specifies whether the given pattern is used.
     * @param pattern is the test pattern.
     *
     * @return results of the run-time diagnostics test.
     */
    public RuntimeDiagResults runRunTimeDiagnostics(zaltevo.v0830api00.symbol.ControllerRef refCtrl,
            RuntimeDiagTestID testID,
            int channel,
            boolean usePattern,
            byte[] pattern)
    throws ManagementOperationFailedException {
        RuntimeDiagResults rdResults = new RuntimeDiagResults();
        RuntimeDiagDescriptor rdDesc = new RuntimeDiagDescriptor();

        rdDesc.setControllerRef(refCtrl);
        rdDesc.setRuntimeDiagTestID(testID);
        rdDesc.setChannel(channel);
        rdDesc.setUsePattern(usePattern);
        rdDesc.setPattern(pattern);

        sendCommand(91, rdDesc, rdResults, true);

        return rdResults;
    }

    /**
     * Sends operation code and data
     * described in arguments
     * to a controller, switching to the alternate controller when needed.
     *
     * @return the SYMbolClient the command succeeded on
     */
    private SYMbolClient sendCommand(int cmd, XDRType requestBlock,
            XDRType responseBlock, boolean passAuth)
    throws ManagementOperationFailedException {
        // The head of the queue is tried first. The returned client tells callers which controller
        // actually took the command, which matters when later steps must go to the same
        // controller.
        SYMbolClient chosenSymbolClient = chooseSYMbolClient();
        boolean tryAlternate = false;
        boolean alternateWasTried = false;	// true if the alternate was chosen because the controller asked for it
        int jalError = 0;
        int controllerSlot = SLOT_NOT_FOUND;
        JALReturnCode jalErrorCode = null;

        Trace.println(1, "SAF Sending command to either controller");

        // Each pass sends to one client, and the loop ends by returning the client that succeeded
        // or by throwing. At most one switch to the alternate happens, because both the 13 path
        // and the 1000 path refuse a second switch through tryAlternate.
        do {
            try {
                issueCommand(chosenSymbolClient, cmd, requestBlock, responseBlock, passAuth);

                // Since the command is completed successfully, return to caller
                return chosenSymbolClient;
            }

            catch (ManagementOperationFailedException mofe1) {
                jalError = mofe1.getJALReturnCode().getValue();
                switch (jalError) {
                    case 13: 	// The controller asked us to try the alternate
                        // A second request to switch means both controllers asked for the other
                        // one. Here the code maps slot A to 1008 and any other slot to 1007.
                        if (tryAlternate) {
                            Trace.println(1, "SAF told to try alternate, but alternate has already been tried");
                            controllerSlot = findControllerSlotFor(chosenSymbolClient);

                            if (controllerSlot == SLOT_A) {
                                jalErrorCode = new JALReturnCode(1008);
                            } else {
                                jalErrorCode = new JALReturnCode(1007);
                            }

                            throw new ManagementOperationFailedException(jalErrorCode);
                        }
                        // Choose alternate
                        chosenSymbolClient = chooseAlternateSYMbolClient(chosenSymbolClient);
                        alternateWasTried = true;
                        tryAlternate = true;
                        break;

                    case 1000: // We could not talk to the controller

                        // Mark the symbolClient bad so it wont be used again.
                        markSYMbolClientBad(chosenSymbolClient);

                        if (tryAlternate) {
                            Trace.println(1, "SAF Alternate has been tried, so both have failed - proc " + cmd);

                            // When the alternate was chosen after an unreachable first client
                            // rather than at the controller's request, the second unreachable
                            // error is rethrown unchanged.
                            if (!alternateWasTried) {
                                Trace.println(1, "SAF returning error - SYMBOL_SERVER_UNREACHABLE");
                                throw mofe1;
                            }

                            // The alternate was chosen at the controller's request and is now
                            // unreachable, so a slot specific error is reported: 1008 for slot B,
                            // otherwise 1007.
                            controllerSlot = findControllerSlotFor(chosenSymbolClient);

                            if (controllerSlot == SLOT_B) {
                                jalErrorCode = new JALReturnCode(1008);
                            } else {
                                jalErrorCode = new JALReturnCode(1007);
                            }

                            throw new ManagementOperationFailedException(jalErrorCode);
                        }

                        // try to choose an alternate SYMbolClient
                        try {
                            // Without a distinct alternate, chooseAlternateSYMbolClient throws,
                            // and the unreachable client is then reported with a slot specific
                            // error.
                            chosenSymbolClient = chooseAlternateSYMbolClient(chosenSymbolClient);
                            tryAlternate = true;
                        }
                        catch (ManagementOperationFailedException ce) {
                            controllerSlot = findControllerSlotFor(chosenSymbolClient);

                            if (controllerSlot == SLOT_B) {
                                jalErrorCode = new JALReturnCode(1008);
                            } else {
                                jalErrorCode = new JALReturnCode(1007);
                            }

                            throw new ManagementOperationFailedException(jalErrorCode);
                        }
                        break;

                    default:
                        //Mark the symbolClient bad so it wont be used again.
                        markSYMbolClientBad(chosenSymbolClient);
                        // Any other error is final. markSYMbolClientBad only moves the queue when
                        // this client is at its head.
                        throw mofe1;
                } //switch

            } // catch

        } while (true);
    }

    /**
     * Sends operation code and data
     * described in arguments
     * to every controller.
     */
    private void sendCommandToAll(int cmd, XDRType requestBlock,
            XDRType responseBlock, boolean passAuth)
    throws ManagementOperationFailedException {
        ManagementOperationFailedException mofe = null;
        SYMbolClient myerrorClient = null;
        java.util.Enumeration enum_sck = null;
        SYMbolClient chosenSymbolClient = null;
        JALReturnCode jalErrorCode = null;
        int controllerSlot = 0;

        Trace.println(1, "SAF Sending command " + cmd + " to " + m_SymbolClientCache.size() + " SYMbolClient(s)");

        enum_sck = m_SymbolClientCache.elements();
        if (enum_sck == null) {
            throw new ManagementOperationFailedException(new JALReturnCode(1010));
        }

        // Every client is tried even after a failure, and only the last failure is reported.
        while (enum_sck.hasMoreElements()) {
            // Get the next symbolClient
            chosenSymbolClient = (SYMbolClient) enum_sck.nextElement();

            // Issue the SYMBOL command now that you have one
            try {
                issueCommand(chosenSymbolClient, cmd, requestBlock, responseBlock,
                    passAuth);
            }
            catch (ManagementOperationFailedException e) {
                mofe = e;
                myerrorClient = chosenSymbolClient;
            }
        }

        // The last failure is reported; an unreachable controller is reported
        // with a slot specific error.
        if (mofe != null) {
            if (mofe.getJALReturnCode().getValue() == 1000) {
                controllerSlot = findControllerSlotFor(myerrorClient);

                if (controllerSlot == SLOT_B) {
                    jalErrorCode = new JALReturnCode(1008);
                } else {
                    jalErrorCode = new JALReturnCode(1007);
                }
                throw new ManagementOperationFailedException(jalErrorCode);
            } else {
                throw mofe;
            }
        }

        return;
    }

    /**
     * Sends operation code and data
     * described in arguments to a specific controller.
     */
    private void sendCommandToSpecific(ControllerInfo controllerInfoToChoose, int cmd, XDRType requestBlock,
            XDRType responseBlock, boolean passAuth)
    throws ManagementOperationFailedException {
        // There is no retry or alternate here. The command goes only to the client on the given
        // controller, and a missing client fails with 1010 or 1011 from findSYMbolClientFor.
        SYMbolClient chosenSymbolClient = findSYMbolClientFor(controllerInfoToChoose);
        JALReturnCode jalErrorCode = null;
        int controllerSlot = 0;

        Trace.println(1, "Sending command " + cmd + " to controller in slot " + controllerInfoToChoose.getControllerSlotName());

        try {
            issueCommand(chosenSymbolClient, cmd, requestBlock, responseBlock, passAuth);
        }
        catch (ManagementOperationFailedException mofe) {
            // An unreachable controller is reported with a slot specific error.
            if (mofe.getJALReturnCode().getValue() == 1000) {
                controllerSlot = findControllerSlotFor(chosenSymbolClient);

                if (controllerSlot == SLOT_B) {
                    jalErrorCode = new JALReturnCode(1008);
                } else {
                    jalErrorCode = new JALReturnCode(1007);
                }
                throw new ManagementOperationFailedException(jalErrorCode);
            } else {
                throw mofe;
            }
        }
    }

    /**
     * Sets the battery params of the storage array.
     */
    public void setBatteryParams(BatteryParamsUpdateDescriptor batteryParams) throws ManagementOperationFailedException {
        sendCommand(89, batteryParams, new ReturnCode(), true);
    }

    /**
     * Sets data in the specified region of the controller's NVSRAM.
     * @param regID identifies the region to be modified
     * @param offset is the offset within the region to be modified
     * @param data is the values to be put into the controller
     */
    public void setControllerNVSRAM(ControllerInfo controllerInfo,
            int regID, int offset, byte[] data)
    throws ManagementOperationFailedException {
        NVSRAMUpdateDescriptor updateDesc = new NVSRAMUpdateDescriptor();


        updateDesc.setRegionId(new NVSRAMRegionId(regID));
        updateDesc.setOffset(offset);
        updateDesc.setRegionData(data);

        sendCommandToSpecific(controllerInfo, 55,
            updateDesc, new ReturnCode(), true);
    }

    /**
     * Sets the time on all controllers to the current time.
     * Fails if there is no management path to one of the controllers.
     */
    public void setControllerTime() throws ManagementOperationFailedException {
        zaltevo.v0830api00.sam.jal.SYMbolClient unusedSymbolClient = null;
        SYMbolClient tempSymbolClient = null;
        XDRlong time = new XDRlong();
        ReturnCode returnCode = new ReturnCode();
        Vector symbolClients = new Vector();
        java.util.Enumeration enum_sck = null;
        java.util.Enumeration vector_enum = null;
        int count = 1;
        boolean foundPath = false;

        // Put the SYMbolClients into a vector in reverse queue order
        symbolClients.setSize(m_SymbolClientCache.size());
        enum_sck = m_SymbolClientCache.elements();
        while (enum_sck.hasMoreElements()) {
            symbolClients.setElementAt((SYMbolClient) enum_sck.nextElement(), symbolClients.size() - count);
            ++count;
        }

        // Determine if we have a path to all controllers.
        // If we can't talk to them all we don't want to send the time.
        ControllerInfo[] allControllerInfos = m_StorageArrayInfo.getControllerInfos();

        // Every controller in the object graph needs a client before any time is sent. When one
        // controller has no client, no controller is set and 1009 is thrown.
        for (int i = 0; i < allControllerInfos.length; i++) {
            ManagementObjectReference ref = allControllerInfos[i].getReference();

            foundPath = false;
            vector_enum = symbolClients.elements();

            while (vector_enum.hasMoreElements()) {
                tempSymbolClient = (SYMbolClient) vector_enum.nextElement();
                if (tempSymbolClient.runsOn(ref)) {
                    foundPath = true;
                }
            }

            if (!foundPath) {
                Trace.println(0, "SAF did not have a management path for controller " +
                        Trace.bytesToString(ref.getRawRef()));
                throw new ManagementOperationFailedException(new JALReturnCode(1009));
            }
        }

        // Seconds since the epoch
        time.setValue(new Date().getTime() / 1000);

        // Send the same time to all controllers
        enum_sck = symbolClients.elements();
        count = 0;

        while (enum_sck.hasMoreElements()) {
            // Get the next symbolClient
            tempSymbolClient = (SYMbolClient) enum_sck.nextElement();

            try {
                issueCommand(tempSymbolClient, 28, time, returnCode, true);
            }
            catch (ManagementOperationFailedException e1) {
                // A failure on the first controller is ignored
                if (count > 0) {
                    Trace.println(0, "Clocks out of sync - controller " + count + " returned MOF exception, code = " +
                            e1.getJALReturnCode().getValue());
                    throw new ManagementOperationFailedException(new JALReturnCode(1004));
                }
            }
            ++count;
        }
    }

    /**
     * Sets the target controller to active.
     */
    public void setControllerToActive(ControllerInfo controllerInfo) throws ManagementOperationFailedException {
        SYMbolRef controllerRef = new zaltevo.v0830api00.symbol.ControllerRef();

        controllerRef.setRefToken(controllerInfo.getReference().getRawRef());
        sendCommand(25, controllerRef, new ReturnCode(), true);
    }

    /**
     * Sets the target controller as failed.
     */
    public void setControllerToFailed(ControllerInfo controllerInfo) throws ManagementOperationFailedException {
        SYMbolRef controllerRef = new zaltevo.v0830api00.symbol.ControllerRef();

        controllerRef.setRefToken(controllerInfo.getReference().getRawRef());
        sendCommand(10, controllerRef, new ReturnCode(), true);
    }

    /**
     * Sets the target controller to optimal.
     */
    public void setControllerToOptimal(ControllerInfo controllerInfo) throws ManagementOperationFailedException {
        SYMbolRef controllerRef = new zaltevo.v0830api00.symbol.ControllerRef();

        controllerRef.setRefToken(controllerInfo.getReference().getRawRef());
        sendCommand(36, controllerRef, new ReturnCode(), true);
    }

    /**
     * Sets the target drive as failed.
     */
    public void setDriveToFailed(DriveInfo driveInfo) throws ManagementOperationFailedException {
        SYMbolRef driveRef = new zaltevo.v0830api00.symbol.DriveRef();

        driveRef.setRefToken(driveInfo.getReference().getRawRef());
        sendCommand(11, driveRef, new ReturnCode(), true);
    }

    /**
     * Sets the target drive to optimal.
     *
     * @return true if the controller answered with error 14, false if the command succeeded.
     */
    public boolean setDriveToOptimal(DriveInfo driveInfo) throws ManagementOperationFailedException {
        SYMbolRef driveRef = new zaltevo.v0830api00.symbol.DriveRef();

        driveRef.setRefToken(driveInfo.getReference().getRawRef());

        try {
            sendCommand(37, driveRef, new ReturnCode(), true);
            return false;
        }
        catch (ManagementOperationFailedException e) {
            // Error 14 is reported to the caller as true, all others are rethrown
            if (e.getJALReturnCode().getValue() != 14) {
                throw e;
            }

            return true;
        }
    }

    /**
     * Sets the lazy update flag.
     */
    public void setEnabledLazyUpdate(boolean value) {
        m_EnabledLazyUpdate = value;
    }

    /**
     * Set the host interface parameters for the specified controller.
     */
    public void setHostInterfaceParams(ControllerInfo controllerInfo,
            byte[] HWPortName,
            int preferredID)
    throws ManagementOperationFailedException {
        InterfaceUpdateDescriptor param = new InterfaceUpdateDescriptor();

        param.getControllerRef().setRefToken(controllerInfo.getReference().getRawRef());
        param.setPortName(HWPortName);
        param.setPreferredID(preferredID);

        sendCommand(35, param, new ReturnCode(), true);
    }

    /**
     * Change the host type assigned to a particular existing host port.
     */
    public void setHostPortType(HostPortInfo targetHostPortInfo, int hostTypeIndex)
    throws ManagementOperationFailedException {
        HostPortTypeUpdateDescriptor hostPortTypeUpdateDesc = new HostPortTypeUpdateDescriptor();

        hostPortTypeUpdateDesc.setHostPortTypeIndex(hostTypeIndex);
        if (targetHostPortInfo != null) {
            hostPortTypeUpdateDesc.setHostPortRef(targetHostPortInfo.getHostPortRef());
        } else {
            // Without a host port an empty reference is sent.
            hostPortTypeUpdateDesc.getHostPortRef().setRefToken(new byte[12]);
        }

        sendCommand(80, hostPortTypeUpdateDesc, new ReturnCode(), true);
    }

    /**
     * Sets data in the controller's NVSRAM for the specific region and
     * host type.
     *
     * @param controllerInfo
     * @param hostTypeIndex
     * @param regID
     * @param offset is the offset within the region to be modified
     * @param data is the values to be put into the controller
     */
    public void setHostSpecificControllerNVSRAM(ControllerInfo controllerInfo, int hostTypeIndex, int regID, int offset, byte[] data)
    throws ManagementOperationFailedException {
        HostSpecificNVSRAMUpdateDescriptor updateDesc = new HostSpecificNVSRAMUpdateDescriptor();

        updateDesc.setRegionId(new NVSRAMRegionId(regID));
        updateDesc.setOffset(offset);
        updateDesc.setRegionData(data);
        updateDesc.setHostIndex(hostTypeIndex);

        sendCommandToSpecific(controllerInfo, 88, updateDesc, new ReturnCode(), true);
    }

    /**
     * Sets the mirror synchronization priority.
     *
     * @param priority synchronization priority.
     */
    public void setMirrorSyncPriority(MirrorProxyVolumeInfo volume, int priority)
    throws ManagementOperationFailedException {
        MirrorSyncPriorityDescriptor priorityDesc = new MirrorSyncPriorityDescriptor();

        priorityDesc.setMirrorProxy(volume.getMirrorProxyRef());
        priorityDesc.setSyncPriority(new MirrorSyncPriority(priority));

        sendCommand(108, priorityDesc, new ReturnCode(), true);
    }

    /**
     * Sets the PasswordEntry that is asked for a password when the
     * controller rejects the current one.
     */
    public void setPasswordEntry(PasswordEntry my_password) {
        m_PasswordEntry = my_password;
    }

    /**
     * Sets the read link status baseline.
     *
     * @see zaltevo.v0830api00.sam.jal.StorageArrayFacade#getReadLinkStatusDiagnostics
     */
    public void setReadLinkStatusBaseline()
    throws ManagementOperationFailedException {
        sendCommand(103, new XDRvoid(), new ReturnCode(), true);
    }

    /**
     * Set caching parameters for the storage array.
     */
    public void setSACacheParams(SACache SAParams)
    throws ManagementOperationFailedException {
        SACacheParamsUpdateDescriptor updateDesc = new SACacheParamsUpdateDescriptor();

        updateDesc.setCacheBlkSize(SAParams.getCacheBlkSize());
        updateDesc.setDemandFlushAmount(SAParams.getDemandFlushAmount());
        updateDesc.setDemandFlushThreshold(SAParams.getDemandFlushThreshold());

        sendCommand(26, updateDesc, new ReturnCode(), true);
    }

    /**
     * Set the Storage Array Media Scan Period.
     *
     * @param userPeriod the period for media scan.
     */
    public void setSAMediaScanPeriod(int userPeriod)
    throws ManagementOperationFailedException {
        XDRint argi = new XDRint();

        argi.setValue(userPeriod);

        sendCommand(47, argi, new ReturnCode(), true);
    }

    /**
     * Sets the storage array password.
     * The new password is encrypted with a key derived from the old password.
     * @throws ManagementOperationFailedException
     * @see zaltevo.v0830api00.sam.jal.StorageArrayFacade#specifyPassword
     */
    public void setSAPassword(String oldPassword, String newPassword)
    throws ManagementOperationFailedException {
        ReturnCode ret = new ReturnCode();
        EncryptedPassword pswd = new EncryptedPassword();
        PKCS5EncryptionData crypt;
        PBE pbe = new PBE();
        SecureRandom random = new SecureRandom();
        byte salt[] = new byte[SALT_LENGTH];
        String previousPassword = m_Password;

        crypt = pswd.getPkcs5Data();
        // issueCommand authenticates with m_Password, so the old password is put in place for this
        // one command and restored if the command fails.
        m_Password = oldPassword;

        // 8 random salt bytes and 1000 iterations derive the key from the old password; both are
        // sent along with the cipher text.
        random.nextBytes(salt);

        // the old password is the encryption key
        try {
            pbe.init(true, UnicodeTranslator.getBytes(m_Password), salt, PBE_ITERATIONS);
        }
        catch (NoSuchAlgorithmException noSuchAlgorithmException) {
            throw new ManagementOperationFailedException(
                new JALReturnCode(1002));
        }

        pswd.setType(new EncryptionType(1));
        crypt.setIterations(PBE_ITERATIONS);
        crypt.setSalt(salt);
        crypt.setCipherText(pbe.crypt(UnicodeTranslator.getBytes(newPassword)));

        try {
            // issueCommand never prompts for command 56, so a wrong old password fails here
            // instead of asking the PasswordEntry.
            sendCommand(56, pswd, ret, true);
        }
        catch (ManagementOperationFailedException mofe) {
            m_Password = previousPassword;
            throw mofe;
        }

        m_Password = new String(newPassword);
    }

    /**
     * Sets the tray positions of the storage array.
     *
     * @param positions the tray positions.
     */
    public void setSATrayPositions(zaltevo.v0830api00.symbol.TrayPosition[] positions)
    throws ManagementOperationFailedException {
        TrayPositionList tl = new TrayPositionList();
        zaltevo.v0830api00.symbol.TrayPosition[] t_positions = new zaltevo.v0830api00.symbol.TrayPosition[positions.length];

        tl.setTrayPosition(t_positions);

        for (int i = 0; i < positions.length; i++) {
            t_positions[i] = new TrayPosition(positions[i]);
        }
        sendCommand(45, tl, new ReturnCode(), true);
    }

    /**
     * Relabel the storage array.
     */
    public void setSAUserLabel(String arrayNewLabel)
    throws ManagementOperationFailedException {
        UserAssignedLabel label = new UserAssignedLabel();

        label.setValue(UnicodeTranslator.getBytes(arrayNewLabel));
        sendCommand(27, label, new ReturnCode(), true);
    }

    /**
     * Sets the service broker.
     * @param my_srb ServiceBroker
     */
    public void setServiceBroker(ServiceBroker my_srb) {
        m_ServiceBroker = my_srb;
    }

    /**
     * Update the parameters of a snapshot volume.
     */
    public void setSnapshotParams(SnapshotVolumeInfo targetSnapshotInfo,
            int warnThreshold, long extentStart, long extentSize,
            RepositoryFullPolicy fullPolicy,
            int utilizationRollbackPriority)
    throws ManagementOperationFailedException {
        SnapshotParamsUpdateDescriptor updatedesc = new SnapshotParamsUpdateDescriptor();

        updatedesc.setSnapRef(targetSnapshotInfo.getSnapshotRef());
        updatedesc.setWarnThreshold(warnThreshold);
        updatedesc.setExtentStart(extentStart);
        updatedesc.setExtentSize(extentSize);
        updatedesc.setRepFullPolicy(fullPolicy);
        updatedesc.setRollbackPriority(utilizationRollbackPriority);

        sendCommand(99, updatedesc, new ReturnCode(), true);
    }

    /**
     * Renames a snapshot volume.
     */
    public void setSnapshotUserLabel(SnapshotVolumeInfo volume, String snapshotNewLabel) throws ManagementOperationFailedException {
        VolumeLabelUpdateDescriptor labelUpdateDesc = new VolumeLabelUpdateDescriptor();

        labelUpdateDesc.getVolumeRef().setRefToken(volume.getReference().getRawRef());
        labelUpdateDesc.setLabel(new UserAssignedLabel());
        labelUpdateDesc.getLabel().setValue(UnicodeTranslator.getBytes(snapshotNewLabel));

        sendCommand(31, labelUpdateDesc, new ReturnCode(), true);
    }

    /**
     * Sets caching parameters for a Volume.
     */
    public void setVolumeCacheParams(VolumeInfo volume, VolumeCache cachingParameters)
    throws ManagementOperationFailedException {
        VolumeCacheParamsUpdateDescriptor updateDesc = new VolumeCacheParamsUpdateDescriptor();
        updateDesc.getVolumeRef().setRefToken(volume.getReference().getRawRef());
        updateDesc.setCwob(cachingParameters.getCwob());
        updateDesc.setMirrorEnable(cachingParameters.getMirrorEnable());
        updateDesc.setReadCacheEnable(cachingParameters.getReadCacheEnable());
        updateDesc.setWriteCacheEnable(cachingParameters.getWriteCacheEnable());
        updateDesc.getCacheFlushModifier().setValue(cachingParameters.getCacheFlushModifier().getValue());
        updateDesc.setReadAheadMultiplier(cachingParameters.getReadAheadMultiplier());

        sendCommand(29, updateDesc, new ReturnCode(), true);
    }

    /**
     * Change the state of the volume group to offline.
     */
    public void setVolumeGroupToOffline(VolumeGroupInfo volGroup)
    throws ManagementOperationFailedException {
        SYMbolRef vgRef = new VolumeGroupRef();

        vgRef.setRefToken(volGroup.getReference().getRawRef());
        sendCommand(17, vgRef, new ReturnCode(), true);
    }

    /**
     * Change the state of the volume group to online.
     */
    public void setVolumeGroupToOnline(VolumeGroupInfo volGroup)
    throws ManagementOperationFailedException {
        SYMbolRef vgRef = new VolumeGroupRef();

        vgRef.setRefToken(volGroup.getReference().getRawRef());
        sendCommand(18, vgRef, new ReturnCode(), true);
    }

    /**
     * Changes volume media scan parameters.
     */
    public void setVolumeMediaScanParams(VolumeInfo volume, VolumeMediaScanParams mediaScanParams)
    throws ManagementOperationFailedException {
        VolumeMediaScanParamsUpdateDescriptor updatedesc = new VolumeMediaScanParamsUpdateDescriptor();
        VolumeMediaScanParams newParams = updatedesc.getNewParams();

        updatedesc.getVolumeRef().setRefToken(volume.getReference().getRawRef());
        newParams.setEnable(mediaScanParams.getEnable());
        newParams.setParityValidationEnable(mediaScanParams.getParityValidationEnable());

        sendCommand(46, updatedesc, new ReturnCode(), true);
    }

    /**
     * Changes the reconstruction priority of a Volume.
     */
    public void setVolumeParams(VolumeInfo targetVolume,
            int reconPriority) throws ManagementOperationFailedException {
        VolumeParamsUpdateDescriptor updatedesc = new VolumeParamsUpdateDescriptor();

        updatedesc.getVolumeRef().setRefToken(targetVolume.getReference().getRawRef());
        updatedesc.setReconPriority(reconPriority);

        sendCommand(30, updatedesc, new ReturnCode(), true);
    }

    /**
     * Renames a Volume.
     */
    public void setVolumeUserLabel(VolumeInfo volume, String volumeNewLabel) throws ManagementOperationFailedException {
        VolumeLabelUpdateDescriptor labelUpdateDesc = new VolumeLabelUpdateDescriptor();

        labelUpdateDesc.getVolumeRef().setRefToken(volume.getReference().getRawRef());
        labelUpdateDesc.setLabel(new UserAssignedLabel());
        labelUpdateDesc.getLabel().setValue(UnicodeTranslator.getBytes(volumeNewLabel));

        sendCommand(31, labelUpdateDesc, new ReturnCode(), true);
    }

    public void specifyPassword(java.lang.String password) {
        m_Password = new String(password);
    }

    /**
     * Spawns the asynchronous event notifier thread.
     */
    private void startAsyncEventNotifier()
    throws ManagementOperationFailedException {
        // set up the async event notifier
        m_EventNotifier = new AsyncEventNotifier(this);

        // load the object graph before the thread starts
        m_EventNotifier.loadObjectGraph();

        m_AENThread = new java.lang.Thread(m_EventNotifier);
        // As a daemon thread, it does not on its own keep the JVM running.
        m_AENThread.setDaemon(true);
        try {
            // Default thread names are "Thread-" followed by a number, a 7 character prefix, so
            // "Thread-3" becomes "AEN-3". If renaming is not permitted, the default name is kept.
            m_AENThread.setName("AEN-" + m_AENThread.getName().substring(7));
        }
        catch (java.lang.SecurityException se) {
        }

        m_AENThread.start();
    }

    /**
     * Starts Channel Identification.
     */
    public void startChannelIdentification(int identifyState)
    throws ManagementOperationFailedException {
        XDRint command = new XDRint();
        command.setValue(identifyState);

        // Any identification already running is stopped before this one starts.
        stopIdentification();

        sendCommand(114, command, new ReturnCode(), false);
    }

    /**
     * Starts Drive Identification.
     */
    public void startDriveIdentification(DriveInfo[] drives)
    throws ManagementOperationFailedException {
        DriveRefList driveList = new DriveRefList();
        DriveRef[] driveRef = null;
        zaltevo.v0830api00.symbol.DriveRef[] driverefs = new zaltevo.v0830api00.symbol.DriveRef[drives.length];

        driveList.setDriveRef(driverefs);

        for (int i = 0; i < driverefs.length; i++) {
            driverefs[i] = new zaltevo.v0830api00.symbol.DriveRef();
            driverefs[i].setRefToken(drives[i].getReference().getRawRef());
        }

        stopIdentification();

        sendCommand(33, driveList, new ReturnCode(), false);
    }

    /**
     * Starts Drive Reconstruction.
     */
    public void startDriveReconstruction(DriveInfo drive)
    throws ManagementOperationFailedException {
        SYMbolRef driveRef = new zaltevo.v0830api00.symbol.DriveRef();

        driveRef.setRefToken(drive.getReference().getRawRef());

        sendCommand(19, driveRef, new ReturnCode(), true);
    }

    /**
     * Starts Storage Array Identification.
     *
     * @see zaltevo.v0830api00.sam.jal.StorageArrayFacade#stopIdentification
     */
    public void startSAIdentification()
    throws ManagementOperationFailedException {
        stopIdentification();
        sendCommand(32, new XDRvoid(), new ReturnCode(), false);
    }

    /**
     * Starts synchronization of the specified mirror.
     *
     * @param mirrorInfo the mirror proxy volume.
     *
     * @see zaltevo.v0830api00.sam.jal.MirrorProxyVolumeInfo
     * @see zaltevo.v0830api00.sam.jal.StorageArrayFacade#activateMirroring
     * @see zaltevo.v0830api00.sam.jal.StorageArrayFacade#roleChangeMirror
     * @see zaltevo.v0830api00.sam.jal.StorageArrayFacade#establishMirror
     * @see zaltevo.v0830api00.sam.jal.StorageArrayFacade#getMirrorActionPercentComplete
     */
    public void startSyncMirror(MirrorProxyVolumeInfo mirrorInfo)
    throws ManagementOperationFailedException {
        sendCommand(113, mirrorInfo.getMirrorProxyRef(), new ReturnCode(), true);
    }

    /**
     * Starts Tray Identification.
     */
    public void startTrayIdentification(TrayRef[] trays)
    throws ManagementOperationFailedException {
        TrayRefList trayList = new TrayRefList();

        trayList.setTrayRef(trays);

        stopIdentification();

        sendCommand(115, trayList, new ReturnCode(), false);
    }

    /**
     * Identifies the volume group by starting identification of the drives
     * that belong to it.
     */
    public void startVGIdentification(VolumeGroupInfo volumeGroupInfo)
    throws ManagementOperationFailedException {
        ManagementObjectReference vgref = null;
        DriveInfo[] tmpDriveList = null;
        zaltevo.v0830api00.sam.jal.DriveInfo[] vgDrives = null;
        vgref = volumeGroupInfo.getReference();
        DriveInfo[] pselectedDrives = null;
        Vector v = new Vector();

        if (m_StorageArrayInfo != null) {
            tmpDriveList = m_StorageArrayInfo.getDriveInfos();
        }

        if (tmpDriveList != null) {
            for (int i = 0; i < tmpDriveList.length; i++) {
                VolumeGroupInfo tmpVG = tmpDriveList[i].getVolumeGroupInfo();

                if ((tmpVG != null) && vgref.equals(tmpVG.getReference())) {
                    v.addElement(tmpDriveList[i]);
                    Trace.println(1, "SAF VG contains drive " + tmpDriveList[i].getSerialNumber());
                }
            }
        }    // if tmpdrivelist != null

        pselectedDrives = new DriveInfo[v.size()];
        v.copyInto(pselectedDrives);

        startDriveIdentification(pselectedDrives);
    }

    /**
     * Expands a volume dynamically.
     *
     * @param volume the volume to expand.
     * @param drives drives to add, may be null.
     * @param newCapacity the new capacity.
     */
    public void startVolumeExpansion(VolumeInfo volume,
            DriveInfo[] drives,
            long newCapacity)
    throws ManagementOperationFailedException {
        int i;
        VolumeExpansionDescriptor ved = new VolumeExpansionDescriptor();
        zaltevo.v0830api00.symbol.DriveRef[] driverefs = null;

        ved.getVolumeRef().setRefToken(volume.getReference().getRawRef());
        if (drives != null) {
            driverefs = new zaltevo.v0830api00.symbol.DriveRef[drives.length];
            for (i = 0; i < driverefs.length; i++) {
                driverefs[i] = new zaltevo.v0830api00.symbol.DriveRef();
                driverefs[i].setRefToken(drives[i].getReference().getRawRef());
                Trace.println(0, drives[i].toString());
            }
            Trace.println(0, "End of drive list.");
        } else {
            Trace.println(0, "Empty drive list.");
        }
        ved.setDriveRef(driverefs);
        ved.setNewCapacity(newCapacity);

        sendCommand(95, ved, new ReturnCode(), true);
    }

    /**
     * Starts Volume format.
     */
    public void startVolumeFormat(VolumeInfo volumeInfo)
    throws ManagementOperationFailedException {
        SYMbolRef targetVolumeRef = new VolumeRef();

        targetVolumeRef.setRefToken(volumeInfo.getReference().getRawRef());

        sendCommand(12, targetVolumeRef, new ReturnCode(), true);
    }

    /**
     * Starts defragmentation of the volume group.
     */
    public void startVolumeGroupDefrag(VolumeGroupInfo volumeGroupInfo)
    throws ManagementOperationFailedException {
        SYMbolRef targetVolumeGroup = new VolumeGroupRef();

        targetVolumeGroup.setRefToken(volumeGroupInfo.getReference().getRawRef());

        sendCommand(20, targetVolumeGroup, new ReturnCode(), true);
    }

    /**
     * Expands the volume group by adding the selected drives to it.
     *
     * @param addDriveList the drives to be added to the volume group.
     */
    public void startVolumeGroupExpansion(VolumeGroupInfo volumeGroup, DriveInfo[] addDriveList)
    throws ManagementOperationFailedException {
        VolumeGroupExpansionDescriptor expandDesc = new VolumeGroupExpansionDescriptor();
        DriveRef[] driveRef = null;

        expandDesc.getVolumeGroupRef().setRefToken(volumeGroup.getReference().getRawRef());
        Trace.println(0, "Issuing Start Volume Expansion on Vol Group associated with Volume " +
                m_StorageArrayInfo.getVolumeInfosInVolGroup(volumeGroup.getVolumeGroupRef())[0].getUserAssignedLabel());
        Trace.println(0, "Drives added: ");
        zaltevo.v0830api00.symbol.DriveRef[] driveRefs = new zaltevo.v0830api00.symbol.DriveRef[addDriveList.length];

        expandDesc.setDriveRef(driveRefs);
        for (int i = 0; i < driveRefs.length; i++) {
            driveRefs[i] = new zaltevo.v0830api00.symbol.DriveRef();
            driveRefs[i].setRefToken(addDriveList[i].getReference().getRawRef());
            Trace.println(0, addDriveList[i].toString());
        }
        Trace.println(0, "End of drive list.");
        sendCommand(21, expandDesc, new ReturnCode(), true);
    }

    /**
     * Start Volume parity check.
     *
     * @return true if the controller answered with error 14, false if the command succeeded.
     */
    public boolean startVolumeParityCheck(VolumeInfo volumeInfo)
    throws ManagementOperationFailedException {
        SYMbolRef targetVolRef = new VolumeRef();

        targetVolRef.setRefToken(volumeInfo.getReference().getRawRef());

        try {
            sendCommand(58, targetVolRef, new ReturnCode(), true);
            return false;
        }
        catch (ManagementOperationFailedException e) {
            // Error 14 is reported to the caller as true, all others are rethrown
            if (e.getJALReturnCode().getValue() != 14) {
                throw e;
            }

            return true;
        }
    }

    /**
     * Start volume group RAID migration.
     */
    public void startVolumeRAIDMigration(zaltevo.v0830api00.symbol.RAIDLevel newlevel,
            VolumeGroupInfo volumeGroupInfo)
    throws ManagementOperationFailedException {
        zaltevo.v0830api00.symbol.VolumeRAIDMigrationDescriptor volv = new zaltevo.v0830api00.symbol.VolumeRAIDMigrationDescriptor();

        volv.getNewRaidLevel().setValue(newlevel.getValue());
        volv.getVolumeGroupRef().setRefToken(volumeGroupInfo.getReference().getRawRef());

        sendCommand(22, volv, new ReturnCode(), true);
    }

    /**
     * Initiates segment sizing of a Volume.
     *
     * @param userStripSize New segment size.
     * @param volumeInfo the Volume to be segment sized.
     */
    public void startVolumeSegmentSizing(int userStripSize,
            VolumeInfo volumeInfo)
    throws ManagementOperationFailedException {
        VolumeSegmentSizingDescriptor segsizeDesc = new VolumeSegmentSizingDescriptor();

        segsizeDesc.setNewSegmentSize(userStripSize);
        segsizeDesc.getVolumeRef().setRefToken(volumeInfo.getReference().getRawRef());

        sendCommand(23, segsizeDesc, new ReturnCode(), true);
    }

    /**
     * Stops identification on all controllers.
     *
     * @see zaltevo.v0830api00.sam.jal.StorageArrayFacade#startSAIdentification
     */
    public void stopIdentification()
    throws ManagementOperationFailedException {
        try {
            sendCommandToAll(34, new XDRvoid(), new ReturnCode(), false);
        }
        // An unreachable controller is ignored here
        catch (ManagementOperationFailedException e) {
            // sendCommandToAll turns an unreachable controller into 1007 or 1008, and only those
            // two codes are swallowed.
            int errorCode = e.getJALReturnCode().getValue();

            if ((errorCode != 1007) &&
                    (errorCode != 1008)) {
                throw e;
            }
        }
    }

    /**
     * Un-Quiesce the specified controller.
     */
    public void unQuiesceController(zaltevo.v0830api00.symbol.ControllerRef controllerRef) throws ManagementOperationFailedException {
        sendCommand(94, controllerRef, new ReturnCode(), true);
    }

    /**
     * Waits for the controller(s) to reboot.
     * @param cmd Procedure that caused the reboot.
     * @param tmpSymbolClient Symbolclient on 1st controller.
     * @param tmpAltSYMbolClient Symbolclient on 2nd controller, could be null
     * @param oldSaInfo SAInfo of the 1st controller before the reboot.
     * @param altOldSaInfo SAInfo of the 2nd controller before the reboot, could be null.
     * @param listener is the DownloadEventListener - possibly null
     * @param version is the version of the downloaded controller firmware
     */
    private void waitForReboot(int cmd,
            SYMbolClient tmpSymbolClient,
            SYMbolClient tmpAltSYMbolClient,
            zaltevo.v0830api00.symbol.SAInfo oldSaInfo,
            zaltevo.v0830api00.symbol.SAInfo altOldSaInfo,
            DownloadEventListener listener,
            byte[] version)
    throws ManagementOperationFailedException {

        zaltevo.v0830api00.sam.jal.SYMbolClient symbolclient = null;
        SAInfo newSaInfo = null;
        SAInfo origSaInfo = null;
        long endTime = 0;
        boolean symbolCall = true;
        boolean taking_management = false;
        SYMbolClient alternateSYMbolClient = tmpSymbolClient;
        zaltevo.v0830api00.symbol.SAInfo oldSaInfoT = oldSaInfo;
        zaltevo.v0830api00.symbol.SAInfo saInfoT = new zaltevo.v0830api00.symbol.SAInfo();
        int i = 0;
        int total;

        // Choose controller count and timeout for reboot.
        total = (tmpAltSYMbolClient == null) ? 1 : 2;
        // Each controller gets 900 s, i.e. 900000 ms from the start of its own wait; with 10000 ms
        // between polls that is about 90 polls.
        endTime = REBOOT_TIMEOUT_1 * 1000L;

        Trace.println(1, "SAF Entered waitForReboot - there are " + total + " controllers.");

        for (i = 0; i < total; i++) {
            // Give the user an initial update of 0 percent that rebooting has been entered.
            if (listener != null) {
                listener.downloadUpdate(new DownloadEvent(1, i, 0));
            }

            // Based on time in ms
            endTime += java.lang.System.currentTimeMillis();

            // Loop until the reboot is complete or the timeout expires
            while (true) {
                symbolCall = true;

                try {
                    issueCommand(alternateSYMbolClient, 43, new XDRvoid(), saInfoT, false);
                }

                // A class mismatch on getting SAInfo ends the wait for this controller.
                catch (ManagementOperationFailedException erest) {
                    Trace.printStackTrace(1, erest);

                    if (erest.getJALReturnCode().getValue() == 1003) {
                        if (listener != null) {
                            listener.downloadUpdate(new DownloadEvent(1, i, 100));
                        }
                        break;
                    }

                    // Any error other than 1003, such as no answer while the controller restarts,
                    // is treated as not yet rebooted, and polling continues.
                    symbolCall = false;
                    Trace.println(1, "SAF Controller did not respond");
                }

                if (symbolCall) {
                    Trace.println(1, "SAF Controller responded");

                    if (isRebootComplete(cmd, version, oldSaInfoT, saInfoT)) {
                        Trace.println(1, "SAF Reboot is complete");
                        // Give the user a 100 percent update that rebooting has completed.
                        if (listener != null) {
                            listener.downloadUpdate(new DownloadEvent(1, i, 100));
                        }
                        break;
                    }
                }

                Trace.println(1, "SAF Reboot is not complete");

                if (java.lang.System.currentTimeMillis() >= endTime) {
                    Trace.println(0, "SAF Exceeded timeout waiting for reboot");

                    // Clear download lock before throwing exception
                    m_LockDownload.clearLock();

                    // Timeout codes: command 49 gives 1012 for the first controller and 1013 for
                    // the second; every other command gives 1005 and 1006.
                    if (cmd == 49) {
                        if (i == 0) {
                            throw new ManagementOperationFailedException(new JALReturnCode(1012));
                        } else {
                            throw new ManagementOperationFailedException(new JALReturnCode(1013));
                        }
                    } else {
                        if (i == 0) {
                            throw new ManagementOperationFailedException(new JALReturnCode(1005));
                        } else {
                            throw new ManagementOperationFailedException(new JALReturnCode(1006));
                        }
                    }
                } else {
                    // Give the controller some time to reboot
                    try {
                        java.lang.Thread.sleep(REBOOT_POLL);
                    }
                    catch (java.lang.InterruptedException doit) {
                    }
                }
            }    // while forever

            // Reboot is complete on this controller; set up for the second one, if any.
            alternateSYMbolClient = tmpAltSYMbolClient;
            oldSaInfoT = altOldSaInfo;
            endTime = REBOOT_TIMEOUT_2 * 1000L;
            // Class mismatch events are allowed again once the first controller is back.
            m_SupressClassMismatchEvent = false;
        }

        Trace.println(1, "SAF Returning " + taking_management + " from waitForReboot");
        return;
    }

}
