package zaltevo.v0830api00.sam.scriptengine;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.jal.ClusterInfo;
import zaltevo.v0830api00.sam.jal.ControllerInfo;
import zaltevo.v0830api00.sam.jal.DriveInfo;
import zaltevo.v0830api00.sam.jal.HostInfo;
import zaltevo.v0830api00.sam.jal.LunMappingInfo;
import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.TopologyElement;
import zaltevo.v0830api00.sam.jal.VolumeGroupInfo;
import zaltevo.v0830api00.symbol.SnapshotVolume;
import zaltevo.v0830api00.symbol.Volume;
import zaltevo.v0830api00.symbol.VolumeCandidate;
import zaltevo.versioned.sam.jal.HostPortInfo;
import zaltevo.versioned.sam.jal.VolumeCandidateInfo;
import zaltevo.versioned.sam.jal.VolumeInfo;
import zaltevo.versioned.sam.util.VolumeLimitChecker;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.Vector;

/**
 * Runs parsed script commands against one storage array through m_Facade. Each command refreshes
 * the array state first, then checks its arguments, and reports a failure through handleError with
 * a type code, a message and, if there is one, the exception. Error messages carry the script line
 * number from m_Parser.
 */
public class CommandExecutor {

    private PrintWriter m_Out;
    private StorageArrayFacade m_Facade = null;
    /** Possibly updated StorageArrayInfo, refreshFacadeAndInfos should have been invoked appropriately */
    private StorageArrayInfo m_SArrayInfo = null;
    private ControllerInfo[] m_ControllerInfos = null;
    private String m_ErrorString = null;

    /** Keep two objects for formatting results strings */
    private Object[] m_OneArgument = new Object[1];
    /**
     * Every method reuses these two arrays. Fill one and format it before another message reuses
     * it, or the message picks up stale arguments.
     */
    private Object[] m_TwoArguments = new Object[2];

    /** the parser, stored so we can get the line number for error messages */
    private ScriptParser m_Parser = null;

    /** Create the volume by the drive list
     * @param driveList Vector list of DriveLocation
     * @param attributeList Vector of attributes of the volume to create.   */
    void createVolumeManual(Vector driveList, Vector attributeList) throws ScriptException {
        CreateVolumeAttributes createVolumeAttributes = null;
        VolumeCandidateInfo selectedCandidate = null;
        Vector foundDrives = null;
        DriveInfo[] driveInfoList = null;
        long capacity = 0;
        // This is a one-element array so createDriveInfoArray can report back whether all the
        // listed drives have the same free space.
        boolean[] driveSpaceAllSame = {true};
        VolumeLimitChecker limitChecker = null;

        Trace.println(15, "Creating volume by drive list.");

        // Refresh first, so the lookups and limit checks below read current m_SArrayInfo and
        // m_ControllerInfos.
        refreshFacadeAndInfos();

        try {
            foundDrives = getDriveInfoList(driveList);
        } catch (ScriptException se) {
            handleError(se.getType(), se.toString(), null);
            return;
        }

        try {
            driveInfoList = createDriveInfoArray(foundDrives, driveSpaceAllSame);
        } catch (ScriptException se) {
            handleError(se.getType(), se.toString(), null);
            return;
        }

        // Mixed drive capacity only prints a notice. Creation still goes on.
        if (!driveSpaceAllSame[0]) {
            m_Out.println(Resource.getString("SE_DRIVE_CAPACITY_IS_MIX"));
        }
        CreateVolumeAttributes attributes = new CreateVolumeAttributes(attributeList);

        // Check if the number of existing volumes plus the one we're about to create
        // is within the array's volume limit.  If not, don't create.
        if (attributes.enforceSoftLimit == true) {
            // The volume limit comes from the v0830api00 checker built on the refreshed
            // m_SArrayInfo. It is not the imported VolumeLimitChecker.
            zaltevo.v0830api00.sam.util.VolumeLimitChecker checker = new zaltevo.v0830api00.sam.util.VolumeLimitChecker(m_SArrayInfo);
            int volumeLimit = checker.getLimit();
            int numVolumes = m_SArrayInfo.getVolumeInfos().length;
            // With limit 256, 256 existing volumes are refused and 255 allow one more. A refusal
            // is only printed and does not go through handleError.
            if (volumeLimit <= numVolumes) {
                m_OneArgument[0] = new Integer(volumeLimit);
                String msg = MessageFormat.format(Resource.getString("SE_VOLUME_SOFTLIMIT_EXCEEDED"), m_OneArgument);
                m_Out.println(msg);
                return;
            }
        }

        // Label, RAID level and segment size are checked in this order, so only the first missing
        // one is reported.
        if (attributes.userLabel == null) {
            m_OneArgument[0] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format(Resource.getString("SE_MISSING_USER_LABEL"), m_OneArgument);
            handleError(5, m_ErrorString, null);
            return;
        }

        if (attributes.raidLevel == null) {
            m_OneArgument[0] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format(Resource.getString("SE_MISSING_RAID_LEVEL"), m_OneArgument);
            handleError(5, m_ErrorString, null);
            return;
        }

        if (attributes.segmentSize == null) {
            handleError(4,
                    getSupportedSizeErrorString(14),
                    null);
            return;
        }

        // An explicit capacity is rejected unless capability 6 is enabled. Without it, the
        // candidate's full usable size is used.
        if (!m_SArrayInfo.isCapabilityEnabled(6)
                && attributes.capacity != null) {
            m_OneArgument[0] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format(Resource.getString("SE_HAS_CAPACITY_WITH_ALT_ENABLED"), m_OneArgument);
            handleError(4, m_ErrorString, null);
            return;
        }

        // owner is unspecified, just set the owner to the first controller
        if (attributes.owner == null) {
            // This assumes the array reports at least one controller. An empty m_ControllerInfos
            // throws here.
            attributes.owner = m_ControllerInfos[0];
        }

        // First, use the drive to create a volcandidate.
        if (attributes.capacity != null) {
            // A capacity of 0 means none was given. It is passed as 0 to build the candidate.
            capacity = attributes.capacity.longValue();
        }
        VolumeCandidate candidate;
        try {
            candidate = createVolCandidateFromDriveList(driveInfoList, attributes.raidLevel, capacity, false /* isCreateSnapshot */);
        } catch (ScriptException se) {
            handleError(se.getType(), se.toString(), null);
            return;
        }
        // With no capacity given, the volume takes the candidate's usable size. For example, a
        // usable size of 500 gives capacity 500.
        if (capacity == 0) {
            capacity = candidate.getUsableSize();
        }
        // The attribute says whether to map, but the facade takes the opposite flag.
        boolean noMapping = !attributes.mapping;

        try {
            // This runs after all defaults are filled in and before the facade call, so a
            // read-ahead failure stops creation. Any exception is reported as type 4 with its own
            // message.
            mapAndValidateReadAhead(attributes);
        } catch (Exception e) {
            handleError(4, e.getMessage(), null);
            return;
        }

        Trace.println(15, "Calling createVolume in the facade.");
        try {
            m_Facade.createVolume(attributes.owner,
                    candidate,
                    attributes.userLabel,
                    capacity,
                    attributes.segmentSize,
                    attributes.readAheadMultiplier,
                    false,
                    noMapping);
        } catch (ManagementOperationFailedException e) {
            m_OneArgument[0] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_CREATING_VOLUME"), m_OneArgument);
            handleError(2, m_ErrorString, e);
            return;
        }
    }

    /** Create a volume on an existing volume group
     *  @param volGroup Volume group to create on
     *  @param attributeList Vector of attributes of the volume to create. */
    void createVolumeOnExistingGroup(int volGroup, Vector attributeList) throws ScriptException {
        CreateVolumeAttributes createVolumeAttributes = null;
        VolumeCandidateInfo selectedCandidate = null;
        zaltevo.versioned.sam.jal.VolumeGroupInfo groupInfo = null;
        long capacity = 0;
        VolumeInfo[] volumeInfos = null;
        VolumeInfo defaultVolumeInfo = null;
        VolumeLimitChecker limitChecker = null;

        if (Trace.isTracing(15)) {
            Trace.printf(15, "Creating volume by volume group, group %d", new Integer(volGroup));
        }

        refreshFacadeAndInfos();

        if (!m_SArrayInfo.isCapabilityEnabled(6)) {
            m_OneArgument[0] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format(Resource.getString("SE_SUBLUN_CREATION_ALT_ENABLED"), m_OneArgument);
            handleError(4, m_ErrorString, null);
            return;
        }

        VolumeGroupInfo volumeGroup = getVolumeGroup(volGroup);
        if (volumeGroup == null) {
            m_TwoArguments[0] = new Integer(volGroup);
            m_TwoArguments[1] = new Integer(m_Parser.getLine());
            // The group-not-found message is the formatted message followed by a fixed
            // probable-cause text.
            m_ErrorString = MessageFormat.format(Resource.getString("SE_INVALID_VOL_GROUP_CREATE_VOL"), m_TwoArguments) + Resource.getString("SE_PROB_CAUSE_INVALID_GROUP");
            handleError(4, m_ErrorString, null);
            return;
        }

        CreateVolumeAttributes attributes = new CreateVolumeAttributes(attributeList);

        // Check if the number of existing volumes plus the one we're about to create
        // is within the array's volume limit.  If not, don't create.
        if (attributes.enforceSoftLimit == true) {
            zaltevo.v0830api00.sam.util.VolumeLimitChecker checker = new zaltevo.v0830api00.sam.util.VolumeLimitChecker(m_SArrayInfo);
            int volumeLimit = checker.getLimit();
            int numVolumes = m_SArrayInfo.getVolumeInfos().length;
            if (volumeLimit <= numVolumes) {
                m_OneArgument[0] = new Integer(volumeLimit);
                String msg = MessageFormat.format(Resource.getString("SE_VOLUME_SOFTLIMIT_EXCEEDED"), m_OneArgument);
                m_Out.println(msg);
                return;
            }
        }

        // This traces before the label is checked, so it can print a null label.
        if (Trace.isTracing(15)) {
            Trace.printf(15, "User label of volume to create: %s", attributes.userLabel);
        }

        // Unlike createVolumeManual, a missing RAID level is not an error here. The group's own
        // level is used.
        if (attributes.raidLevel == null) {
            attributes.raidLevel = volumeGroup.getRaidLevel();
        }

        if (attributes.userLabel == null) {
            m_OneArgument[0] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format(Resource.getString("SE_MISSING_USER_LABEL"), m_OneArgument);
            handleError(5, m_ErrorString, null);
            return;
        }

        if (attributes.segmentSize == null) {
            handleError(4,
                    getSupportedSizeErrorString(14),
                    null);
            return;
        }

        // owner is unspecified, set the owner to the current owner of the first volume in the group
        if (attributes.owner == null) {
            // Get the info for one volume in the group
            zaltevo.v0830api00.sam.jal.VolumeInfo info = m_SArrayInfo.getVolumeInfosInVolGroup(volumeGroup.getVolumeGroupRef())[0];
            // The owner follows the controller that currently manages the group's first volume. A
            // group with no volumes throws an uncaught ArrayIndexOutOfBoundsException on the line
            // above.
            attributes.owner = info.getCurrentManagerInfo();
            Trace.println(15, new StringBuffer("Selecting controller")
                    .append(info.getCurrentManagerInfo().getControllerSlotName())
                    .append(" for create volume on group.").toString());
        }

        if (attributes.capacity != null) {
            capacity = attributes.capacity.longValue();
        }

        VolumeCandidate candidate;
        try {
            candidate = createVolCandidateFromGroup(volumeGroup, attributes.raidLevel, capacity, false /* isCreateSnapshot */);
        } catch (ScriptException se) {
            handleError(se.getType(), se.toString(), null);
            return;
        }

        if (capacity == 0) {
            capacity = candidate.getUsableSize();
        }
        boolean noMapping = !attributes.mapping;

        try {
            mapAndValidateReadAhead(attributes);
        } catch (Exception e) {
            handleError(4, e.getMessage(), null);
            return;
        }

        Trace.println(15, "Calling createVolume in facade.");
        try {
            m_Facade.createVolume(attributes.owner,
                    candidate,
                    attributes.userLabel,
                    capacity,
                    attributes.segmentSize,
                    attributes.readAheadMultiplier,
                    false,
                    noMapping);
        } catch (ManagementOperationFailedException e) {
            m_OneArgument[0] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_CREATING_VOLUME"), m_OneArgument);
            handleError(2, m_ErrorString, e);
            return;
        }
    }

    /** Deletes the specified host
     * @param hostName Name of the host to delete */
    void deleteHost(String hostName) throws ScriptException {
        zaltevo.versioned.sam.jal.HostInfo hostToDelete = null;

        Trace.println(15, new StringBuffer("CommandExecutor.deleteHost(), hostName=").append(hostName).toString());
        refreshFacadeAndInfos();

        // The host is found by its name. An unknown name is a type 2 error and nothing is sent to
        // the array.
        HostInfo hostInfoFor = m_SArrayInfo.getHostInfoFor(hostName);
        if (hostInfoFor == null) {
            m_TwoArguments[0] = hostName;
            m_TwoArguments[1] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format(Resource.getString("SE_INVALID_PARAMETER_DELETE_HOST"), m_TwoArguments);
            handleError(2, m_ErrorString, null);
            return;
        }

        // call the facade deleteHost() here...
        try {
            Trace.println(15, new StringBuffer("Sending deleteHost(host=")
                    .append(hostInfoFor).append(") command to the StorageArray.")
                    .toString());
            m_Facade.deleteHost(hostInfoFor);
        } catch (ManagementOperationFailedException e) {
            m_TwoArguments[0] = hostName;
            m_TwoArguments[1] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_DELETING_HOST"), m_TwoArguments);
            handleError(2, m_ErrorString, e);
            return;
        }
    }

    /** Delete hostgroup
     *  @param hostGroupName Name of hostgroup to delete */
    void deleteHostGroup(String hostGroupName) throws ScriptException {
        zaltevo.versioned.sam.jal.ClusterInfo clusterToDelete = null;

        Trace.println(15, new StringBuffer("CommandExecutor.deleteHostGroup(), hostGroupName=").append(hostGroupName).toString());

        refreshFacadeAndInfos();
        // An unknown host group and a failed delete report the same message key.
        ClusterInfo clusterInfoFor = m_SArrayInfo.getClusterInfoFor(hostGroupName);
        if (clusterInfoFor == null) {
            m_TwoArguments[0] = hostGroupName;
            m_TwoArguments[1] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_DELETING_HOSTGROUP"), m_TwoArguments);
            handleError(2, m_ErrorString, null);
            return;
        }

        // finally call the facade deleteCluster() here...
        try {
            Trace.println(15, new StringBuffer("Sending deleteCluster(cluster=")
                    .append(hostGroupName).append(") to the StorageArray.").toString());
            m_Facade.deleteCluster(clusterInfoFor);
        } catch (ManagementOperationFailedException e) {
            m_TwoArguments[0] = hostGroupName;
            m_TwoArguments[1] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_DELETING_HOSTGROUP"), m_TwoArguments);
            handleError(2, m_ErrorString, e);
            return;
        }
    }

    /** Delete host port
     *  @param userLabel Name of port to delete */
    void deleteHostPort(String userLabel) throws ScriptException {
        HostPortInfo hostPortToDelete = null;

        Trace.println(15, new StringBuffer("CommandExecutor.deleteHostPort(userLabel=").append(userLabel).append(")").toString());

        refreshFacadeAndInfos();

        // find the host port
        zaltevo.v0830api00.sam.jal.HostPortInfo hostPortInfoFor = m_SArrayInfo.getHostPortInfoFor(userLabel);
        if (hostPortInfoFor == null) {
            m_TwoArguments[0] = userLabel;
            m_TwoArguments[1] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format(Resource.getString("SE_INVALID_PARAMETER_DELETE_HOSTPORT"), m_TwoArguments);
            // An unknown host port is reported as type 4, while an unknown host or host group
            // above is type 2.
            handleError(4, m_ErrorString, null);
            return;
        }

        try {
            Trace.println(15, new StringBuffer("Sending deleteHostPort(hostPort=")
                    .append(userLabel).append(") to the StorageArray.").toString());
            m_Facade.deleteHostPort(hostPortInfoFor);
        } catch (ManagementOperationFailedException e) {
            m_TwoArguments[0] = userLabel;
            m_TwoArguments[1] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_DELETING_HOSTPORT"), m_TwoArguments);
            handleError(2, m_ErrorString, e);
            return;
        }
    }

    /** Delete the mapping for a volume.
     *  The first mapping that matches the volume name and, if given, the host or host group is deleted.
     * @param mapping VolumeMapping data structure with the volume name/host/mapping type
     *      specifying the mapping to delete */
    void deleteMappingCommand(VolumeMapping mapping) throws ScriptException {
        LunMappingInfo info = null;
        boolean missMatch = false;

        refreshFacadeAndInfos();
        String volumeName = mapping.getVolume();
        String hostOrHostGroupName = mapping.getClientName();

        LunMappingInfo[] lunMappingInfos = m_SArrayInfo.getLunMappingInfos();
        // The loop stops at the first mapping selected, because info becomes non-null.
        for (int i = 0; i < lunMappingInfos.length && info == null; i++) {
            // first obtain the volume name -- if any
            // (mapping types: 1 volume, 3 snapshot, 0 ghost volume)
            String tempString;
            // Volumes and snapshots match on their user label, but a ghost volume matches on its
            // world wide name string. Any other mapping type is skipped.
            if (lunMappingInfos[i].getMappingType() == 1) {
                tempString = lunMappingInfos[i].getVolumeInfo().getUserAssignedLabel();
            } else if (lunMappingInfos[i].getMappingType() == 3) {
                tempString = lunMappingInfos[i].getSnapshotVolumeInfo().getUserAssignedLabel();
            } else if (lunMappingInfos[i].getMappingType() == 0) {
                String s = lunMappingInfos[i].getGhostVolumeInfo().getWorldWideNameString();
                tempString = s;
            } else {
                continue;
            }

            // if this mapping contains our volume name as specified by the command, then we will
            // select this as a candidate, but we make sure the host/hostgroup matches also
            if (volumeName.equals(tempString)) {
                TopologyElement topologyElement = lunMappingInfos[i].getTopologyElement();
                // a host or hostGroup was specified by the command, so try to find one
                // that is an exact match (command mapping types: 1 host, 2 host group)
                if (hostOrHostGroupName.length() > 0 && topologyElement != null) {
                    if (topologyElement instanceof HostInfo
                            && mapping.getMappingType() == 1
                            && ((HostInfo) topologyElement).getHostLabel().equals(hostOrHostGroupName)) {
                        info = lunMappingInfos[i];
                    } else if (topologyElement instanceof ClusterInfo
                            && mapping.getMappingType() == 2
                            && ((ClusterInfo) topologyElement).getClusterLabel().equals(hostOrHostGroupName)) {
                        info = lunMappingInfos[i];
                    }
                }
                // a host or hostGroup was specified, but this mapping has no topology element
                else if (hostOrHostGroupName.length() > 0 && topologyElement == null) {
                    // use this mapping only if no mapping names the given host or hostGroup
                    for (int j = 0; j < lunMappingInfos.length && !missMatch; j++) {
                        // This scan checks every mapping, whatever its volume. So a named host or
                        // group that has any mapping keeps an unassigned mapping of this volume
                        // from being chosen.
                        TopologyElement otherElement = lunMappingInfos[j].getTopologyElement();
                        if (otherElement == null) {
                            continue;
                        }

                        if (otherElement instanceof HostInfo
                                && mapping.getMappingType() == 1
                                && ((HostInfo) otherElement).getHostLabel().equals(hostOrHostGroupName)) {
                            missMatch = true;
                        } else if (otherElement instanceof ClusterInfo
                                && mapping.getMappingType() == 2
                                && ((ClusterInfo) otherElement).getClusterLabel().equals(hostOrHostGroupName)) {
                            missMatch = true;
                        }
                    } // end for
                    // missMatch is never reset. Once it is set, no later unassigned mapping of
                    // this volume can be chosen either.
                    if (!missMatch) {
                        info = lunMappingInfos[i];
                    }
                } // end if
                // no host or hostGroup given: use the first match we found for the name
                else {
                    // With no host or group given, the first mapping with the volume name is
                    // chosen, assigned or not.
                    info = lunMappingInfos[i];
                }
            } // end if... volume name found
        } // end for

        // error if we have no mapping info
        if (info == null) {
            // Nothing matched the volume name together with the given host or host group.
            m_OneArgument[0] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format(Resource.getString("SE_NOTIFY_DELETE_MAPPING_MISSING_INFO"), m_OneArgument);
            handleError(4, m_ErrorString, null);
            return;
        }

        Trace.println(15, "Starting to delete volume mappings.");
        try {
            m_Facade.deleteLUNMapping(info);
        } catch (ManagementOperationFailedException e) {
            m_OneArgument[0] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_DELETING_LUN_MAPPING"), m_OneArgument);
            handleError(2, m_ErrorString, null);
        }
    }

    /** Delete the volume
     *  @param volume Name of volume to delete */
    void deleteVolume(String volume) throws ScriptException {
        VolumeInfo volumeInfo = null;
        SnapshotVolume snapshotVolume = null;
        boolean isSnapshot = false;

        Trace.printf(15, "Delete volume command called for volume %s.", volume);

        refreshFacadeAndInfos();
        Volume foundVolume;
        // Find the volume info by the volume label.
        try {
            // Plain volumes are searched first. The snapshot lookup runs only when no volume has
            // this name, so a volume wins over a snapshot with the same label. Any exception from
            // either lookup is reported as an ambiguous name.
            foundVolume = getVolumeInfo(volume);
            if (foundVolume == null) {
                snapshotVolume = getSnapshotInfo(volume);
                if (snapshotVolume != null) {
                    isSnapshot = true;
                }
            }
        } catch (Exception e) {
            m_TwoArguments[0] = volume;
            m_TwoArguments[1] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format(Resource.getString("SE_AMBIGUOUS_VOL_NAME_DEL_VOL"), m_TwoArguments) + Resource.getString("SE_PROB_CAUSE_AMBIGUOUS_VOL_NAME");
            handleError(4, m_ErrorString, null);
            return;
        }

        // Neither a volume nor a snapshot has this name.
        if (foundVolume == null && snapshotVolume == null) {
            m_TwoArguments[0] = volume;
            m_TwoArguments[1] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format(Resource.getString("SE_NO_VOLUME_INFO_DEL_VOL"), m_TwoArguments) + Resource.getString("SE_PROB_CAUSE_INVALID_VOL_NAME");
            handleError(4, m_ErrorString, null);
            return;
        }

        try {
            // isSnapshot is true only when foundVolume is null and a snapshot was found. So the
            // first branch always has a non-null foundVolume, and the second a non-null
            // snapshotVolume.
            if (!isSnapshot) {
                // Call the facade deleteVolume.
                m_Facade.deleteVolume(foundVolume.getVolumeRef());
            } else {
                // Delete the snapshot volume.
                m_Facade.deleteVolume(snapshotVolume.getSnapshotRef());
            }

        } catch (ManagementOperationFailedException e) {
            m_TwoArguments[0] = volume;
            m_TwoArguments[1] = new Integer(m_Parser.getLine());
            // A failed delete reuses the ambiguous-name message key, reported as type 2 with the
            // exception and without the probable-cause text.
            m_ErrorString = MessageFormat.format(Resource.getString("SE_AMBIGUOUS_VOL_NAME_DEL_VOL"), m_TwoArguments);
            handleError(2, m_ErrorString, e);
            return;
        }
    }

}
