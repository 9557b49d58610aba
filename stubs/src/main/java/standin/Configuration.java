/*
 * Stand-in for a storage array (a device), not the device itself: part of a plain test server
 * that answers the array's RPC protocol on loopback addresses.
 */
package standin;

import zaltevo.v0830api00.jrpc.XDRType;
import zaltevo.v0830api00.jrpc.XDRint;
import zaltevo.v0830api00.symbol.Capability;
import zaltevo.v0830api00.symbol.Cluster;
import zaltevo.v0830api00.symbol.Component;
import zaltevo.v0830api00.symbol.Drive;
import zaltevo.v0830api00.symbol.DriveFirmwareUpdateDescriptor;
import zaltevo.v0830api00.symbol.DriveRef;
import zaltevo.v0830api00.symbol.DriveRefList;
import zaltevo.v0830api00.symbol.ESMFirmwareUpdateDescriptor;
import zaltevo.v0830api00.symbol.FeatureParams;
import zaltevo.v0830api00.symbol.FirmwareUpdateDescriptor;
import zaltevo.v0830api00.symbol.FreeExtent;
import zaltevo.v0830api00.symbol.Host;
import zaltevo.v0830api00.symbol.HostCreationDescriptor;
import zaltevo.v0830api00.symbol.HostPort;
import zaltevo.v0830api00.symbol.HostPortCreationDescriptor;
import zaltevo.v0830api00.symbol.HostPortRenameDescriptor;
import zaltevo.v0830api00.symbol.HostPortTypeUpdateDescriptor;
import zaltevo.v0830api00.symbol.LUNMapping;
import zaltevo.v0830api00.symbol.LUNMappingCreationDescriptor;
import zaltevo.v0830api00.symbol.LUNMappingUpdateDescriptor;
import zaltevo.v0830api00.symbol.MetadataVolume;
import zaltevo.v0830api00.symbol.MirrorProxyVolume;
import zaltevo.v0830api00.symbol.PremiumFeature;
import zaltevo.v0830api00.symbol.RepositoryUtilization;
import zaltevo.v0830api00.symbol.RepositoryUtilizationList;
import zaltevo.v0830api00.symbol.ReturnCode;
import zaltevo.v0830api00.symbol.ReturnCodeWithRef;
import zaltevo.v0830api00.symbol.SACacheParamsUpdateDescriptor;
import zaltevo.v0830api00.symbol.SYMbolRef;
import zaltevo.v0830api00.symbol.SYMbolRefPair;
import zaltevo.v0830api00.symbol.SYMbolRefWithUAL;
import zaltevo.v0830api00.symbol.SnapshotCreationDescriptor;
import zaltevo.v0830api00.symbol.SnapshotParamsUpdateDescriptor;
import zaltevo.v0830api00.symbol.SnapshotRef;
import zaltevo.v0830api00.symbol.SnapshotRefList;
import zaltevo.v0830api00.symbol.SnapshotVolume;
import zaltevo.v0830api00.symbol.TrayPositionList;
import zaltevo.v0830api00.symbol.UserAssignedLabel;
import zaltevo.v0830api00.symbol.Volume;
import zaltevo.v0830api00.symbol.VolumeCache;
import zaltevo.v0830api00.symbol.VolumeCacheParamsUpdateDescriptor;
import zaltevo.v0830api00.symbol.VolumeCandidate;
import zaltevo.v0830api00.symbol.VolumeCandidateList;
import zaltevo.v0830api00.symbol.VolumeCandidateRequest;
import zaltevo.v0830api00.symbol.VolumeCreationDescriptor;
import zaltevo.v0830api00.symbol.VolumeExpansionDescriptor;
import zaltevo.v0830api00.symbol.VolumeGroup;
import zaltevo.v0830api00.symbol.VolumeGroupExpansionDescriptor;
import zaltevo.v0830api00.symbol.VolumeGroupOwnershipUpdateDescriptor;
import zaltevo.v0830api00.symbol.VolumeLabelUpdateDescriptor;
import zaltevo.v0830api00.symbol.VolumeMediaScanParamsUpdateDescriptor;
import zaltevo.v0830api00.symbol.VolumeOwnershipUpdateDescriptor;
import zaltevo.v0830api00.symbol.VolumeParamsUpdateDescriptor;
import zaltevo.v0830api00.symbol.VolumeRAIDMigrationDescriptor;
import zaltevo.v0830api00.symbol.VolumeSegmentSizingDescriptor;

import java.util.Arrays;
import java.util.Vector;

/**
 * Stand-in for a storage array (a device): the procedures that change the array's storage
 * configuration (drives, volume groups, volumes, snapshots, hosts, host ports, host groups,
 * LUN mappings, array settings) and the candidates for new volumes. Each returns the
 * procedure's result; the caller records the change.
 */
public class Configuration
{
    /**
     * Runs a configuration procedure.
     */
    static XDRType change(ArrayModel model, ArrayModel.ControllerState controller, int procedure, XDRType argument)
    {
        switch (procedure)
        {
            case 3:
                return assignGroupOwnership(model, (VolumeGroupOwnershipUpdateDescriptor) argument);
            case 4:
                return assignHotSpares(model, ((XDRint) argument).getValue());
            case 5:
                return assignHotSpares(model, ((DriveRefList) argument).getDriveRef());
            case 7:
                return createVolume(model, (VolumeCreationDescriptor) argument);
            case 8:
                return deassignHotSpares(model, ((DriveRefList) argument).getDriveRef());
            case 9:
                return deleteVolume(model, Procedures.token(argument));
            case 11:
                return setDriveState(model, Procedures.token(argument), 2);
            case 37:
            case 19:
                return setDriveState(model, Procedures.token(argument), 1);
            case 12:
                return model.findVolume(Procedures.token(argument)) == null
                    ? Procedures.rc(ReturnCode.RETCODE_INVALID_VOLUMEREF) : Procedures.rc(1);
            case 13:
                return initializeDrive(model, Procedures.token(argument));
            case 17:
            case 18:
                return setGroupOffline(model, Procedures.token(argument), procedure == 17);
            case 20:
                return defragment(model, Procedures.token(argument));
            case 21:
            {
                VolumeGroupExpansionDescriptor expansion = (VolumeGroupExpansionDescriptor) argument;
                return addDrives(model, model.findGroup(expansion.getVolumeGroupRef().getRefToken()), expansion.getDriveRef());
            }
            case 22:
                return migrateRaidLevel(model, (VolumeRAIDMigrationDescriptor) argument);
            case 23:
                return setSegmentSize(model, (VolumeSegmentSizingDescriptor) argument);
            case 26:
                return setCacheParams(model, (SACacheParamsUpdateDescriptor) argument);
            case 27:
                return setArrayLabel(model, ArrayModel.text((UserAssignedLabel) argument));
            case 29:
                return setVolumeCache(model, (VolumeCacheParamsUpdateDescriptor) argument);
            case 30:
            {
                VolumeParamsUpdateDescriptor params = (VolumeParamsUpdateDescriptor) argument;
                Volume volume = model.findVolume(params.getVolumeRef().getRefToken());

                if (volume == null)
                    return Procedures.rc(ReturnCode.RETCODE_INVALID_VOLUMEREF);
                if (params.getReconPriority() < 0 || params.getReconPriority() > 4)
                    return Procedures.rc(ReturnCode.RETCODE_INVALID_RECONPRIORITY);
                volume.setReconPriority(params.getReconPriority());
                return Procedures.rc(1);
            }
            case 31:
                return setVolumeLabel(model, (VolumeLabelUpdateDescriptor) argument);
            case 38:
            {
                VolumeGroup group = model.findGroup(Procedures.token(argument));

                if (group == null)
                    return Procedures.rc(ReturnCode.RETCODE_INVALID_VOLUMEGROUPREF);
                Drive[] drives = model.groupDrives(group);
                for (int i = 0; i < drives.length; i++)
                {
                    drives[i].getStatus().setValue(1);
                    drives[i].setOffline(false);
                }
                group.setOffline(false);
                model.updateVolumeStatus(group);
                return Procedures.rc(1);
            }
            case 45:
            {
                TrayPositionList positions = (TrayPositionList) argument;

                if (positions.getTrayPosition().length != model.m_Trays.size())
                    return Procedures.rc(ReturnCode.RETCODE_INVALID_TRAYPOS_LENGTH);
                model.m_Sa.setTrayPositionList(positions);
                return Procedures.rc(1);
            }
            case 46:
            {
                VolumeMediaScanParamsUpdateDescriptor params = (VolumeMediaScanParamsUpdateDescriptor) argument;
                Volume volume = model.findVolume(params.getVolumeRef().getRefToken());

                if (volume == null)
                    return Procedures.rc(ReturnCode.RETCODE_INVALID_VOLUMEREF);
                volume.getMediaScan().setEnable(params.getNewParams().getEnable());
                volume.getMediaScan().setParityValidationEnable(params.getNewParams().getParityValidationEnable());
                return Procedures.rc(1);
            }
            case 47:
            {
                int period = ((XDRint) argument).getValue();
                FeatureParams limits = model.m_Sa.getFeatureParameters();

                if (period != 0 && (period < limits.getMinMediaScanPeriod() || period > limits.getMaxMediaScanPeriod()))
                    return Procedures.rc(ReturnCode.RETCODE_INVALID_SCANPERIOD);
                model.m_Sa.setMediaScanPeriod(period);
                return Procedures.rc(1);
            }
            case 49:
                return clear(model);
            case 50:
                return autoConfigure(model);
            case 66:
                return createHost(model, (HostCreationDescriptor) argument);
            case 67:
                return createCluster(model, ArrayModel.text((UserAssignedLabel) argument));
            case 68:
                return deleteCluster(model, Procedures.token(argument));
            case 69:
            case 71:
                return rename(model, (SYMbolRefWithUAL) argument);
            case 70:
                return deleteHost(model, Procedures.token(argument));
            case 72:
                return moveHost(model, (SYMbolRefPair) argument);
            case 73:
                return createHostPort(model, (HostPortCreationDescriptor) argument);
            case 74:
                return deleteHostPort(model, Procedures.token(argument));
            case 75:
                return renameHostPort(model, (HostPortRenameDescriptor) argument);
            case 76:
                return moveHostPort(model, (SYMbolRefPair) argument);
            case 77:
                return createMapping(model, (LUNMappingCreationDescriptor) argument);
            case 78:
            {
                Object mapping = model.find(model.m_Mappings, Procedures.token(argument));

                if (mapping == null)
                    return Procedures.rc(ReturnCode.RETCODE_PART_MAPPING_NONEXISTENT);
                model.m_Mappings.removeElement(mapping);
                return Procedures.rc(1);
            }
            case 80:
                return setHostPortType(model, (HostPortTypeUpdateDescriptor) argument);
            case 81:
                return moveMapping(model, (LUNMappingUpdateDescriptor) argument);
            case 83:
                return disableFeature(model, ((Capability) argument).getValue());
            case 85:
                return downloadDrive(model, (DriveFirmwareUpdateDescriptor) argument);
            case 86:
                return downloadEsm(model, (ESMFirmwareUpdateDescriptor) argument);
            case 90:
                return assignVolumeOwnership(model, (VolumeOwnershipUpdateDescriptor) argument);
            case 95:
                return expandVolume(model, (VolumeExpansionDescriptor) argument);
            case 96:
                return createSnapshot(model, (SnapshotCreationDescriptor) argument);
            case 97:
            case 98:
            case 99:
                return changeSnapshot(model, procedure, argument);
            default:
                return Procedures.rc(ReturnCode.RETCODE_NOT_IMPLEMENTED);
        }
    }

    // ------------------------------------------------------------------ drives and hot spares

    /**
     * Tells whether a drive may go into a new volume group or become a hot spare.
     */
    static boolean isUnassigned(Drive drive)
    {
        return drive.getAvailable() && drive.getStatus().getValue() == 1 && !drive.getHotSpare() && !drive.getRemoved();
    }

    /**
     * The unassigned drives, by slot.
     */
    static Drive[] unassignedDrives(ArrayModel model)
    {
        Vector drives = new Vector();

        for (int i = 0; i < model.m_Drives.size(); i++)
        {
            Drive drive = (Drive) model.m_Drives.elementAt(i);

            if (isUnassigned(drive))
            {
                drives.addElement(drive);
            }
        }

        return (Drive[]) drives.toArray(new Drive[0]);
    }

    /**
     * Makes the given number of unassigned drives hot spares.
     */
    static ReturnCode assignHotSpares(ArrayModel model, int count)
    {
        Drive[] drives = unassignedDrives(model);
        int assigned = Math.min(count, drives.length);

        for (int i = 0; i < assigned; i++)
        {
            drives[i].setHotSpare(true);
            drives[i].setAvailable(false);
        }

        if (assigned == 0)
            return Procedures.rc(ReturnCode.RETCODE_NO_SPARES_ASSIGNED);
        return Procedures.rc(assigned < count ? ReturnCode.RETCODE_SOME_SPARES_ASSIGNED : 1);
    }

    /**
     * Makes the given drives hot spares.
     */
    static ReturnCode assignHotSpares(ArrayModel model, DriveRef[] refs)
    {
        Drive[] drives = new Drive[refs.length];

        for (int i = 0; i < refs.length; i++)
        {
            drives[i] = model.findDrive(refs[i].getRefToken());
            if (drives[i] == null)
                return Procedures.rc(ReturnCode.RETCODE_INVALID_DRIVEREF);
            if (!isUnassigned(drives[i]))
                return Procedures.rc(ReturnCode.RETCODE_DRIVE_NOT_UNASSIGNED);
        }

        for (int i = 0; i < drives.length; i++)
        {
            drives[i].setHotSpare(true);
            drives[i].setAvailable(false);
        }

        return Procedures.rc(1);
    }

    /**
     * Makes the given hot spares unassigned drives again.
     */
    static ReturnCode deassignHotSpares(ArrayModel model, DriveRef[] refs)
    {
        for (int i = 0; i < refs.length; i++)
        {
            Drive drive = model.findDrive(refs[i].getRefToken());

            if (drive == null)
                return Procedures.rc(ReturnCode.RETCODE_INVALID_DRIVEREF);
            if (!drive.getHotSpare())
                return Procedures.rc(ReturnCode.RETCODE_NO_SPARES_DEASSIGNED);
        }

        for (int i = 0; i < refs.length; i++)
        {
            Drive drive = model.findDrive(refs[i].getRefToken());

            drive.setHotSpare(false);
            drive.setAvailable(drive.getStatus().getValue() == 1);
        }

        return Procedures.rc(1);
    }

    /**
     * Fails (2) or revives (1) a drive; a failed drive logs a critical event.
     */
    static ReturnCode setDriveState(ArrayModel model, byte[] token, int status)
    {
        Drive drive = model.findDrive(token);

        if (drive == null)
            return Procedures.rc(ReturnCode.RETCODE_INVALID_DRIVEREF);

        VolumeGroup group = model.findGroup(drive.getCurrentVolumeGroupRef().getRefToken());

        drive.getStatus().setValue(status);
        drive.getCause().setValue(status == 2 ? 2 : 1);
        drive.setAvailable(status == 1 && group == null && !drive.getHotSpare());

        if (group != null)
        {
            model.updateVolumeStatus(group);
        }

        if (status == 2)
        {
            model.addEvent(ArrayModel.EVENT_DRIVE_FAILED, 2, 0, 1, drive.getPhysicalLocation(), 1);
            if (group != null && model.groupState(group) == 3)
            {
                model.addEvent(ArrayModel.EVENT_VOLUME_GROUP_FAILED, 2, 0, 14, null, 1);
            }
        }

        return Procedures.rc(1);
    }

    /**
     * Initializes a drive: it becomes an optimal unassigned drive, unless it is in a group.
     */
    static ReturnCode initializeDrive(ArrayModel model, byte[] token)
    {
        Drive drive = model.findDrive(token);

        if (drive == null)
            return Procedures.rc(ReturnCode.RETCODE_INVALID_DRIVEREF);

        VolumeGroup group = model.findGroup(drive.getCurrentVolumeGroupRef().getRefToken());

        drive.getStatus().setValue(1);
        drive.getCause().setValue(1);
        drive.setAvailable(group == null && !drive.getHotSpare());
        if (group != null)
        {
            model.updateVolumeStatus(group);
        }

        return Procedures.rc(1);
    }

    /**
     * Sends a drive firmware chunk.
     */
    static ReturnCode downloadDrive(ArrayModel model, DriveFirmwareUpdateDescriptor download)
    {
        Drive drive = model.findDrive(download.getDriveRef().getRefToken());

        if (drive == null)
            return Procedures.rc(ReturnCode.RETCODE_INVALID_DRIVEREF);
        if (!isLastChunk(download.getFirmwareUpdateDescriptor()))
            return Procedures.rc(ReturnCode.RETCODE_IMAGE_TRANSFERRED);

        String version = imageVersion(download.getFirmwareUpdateDescriptor().getFirmwareChunkImage());

        if (!download.getModeSelectFile() && version.length() > 0)
        {
            drive.setSoftwareVersion(version);
        }

        return Procedures.rc(1);
    }

    /**
     * Sends an ESM firmware chunk to the ESMs of a tray.
     */
    static ReturnCode downloadEsm(ArrayModel model, ESMFirmwareUpdateDescriptor download)
    {
        byte[] tray = download.getTrayRef().getRefToken();

        if (model.find(model.m_Trays, tray) == null)
            return Procedures.rc(ReturnCode.RETCODE_INVALID_TRAYREF);
        if (!isLastChunk(download.getFirmwareUpdateDescriptor()))
            return Procedures.rc(ReturnCode.RETCODE_IMAGE_TRANSFERRED);

        String version = imageVersion(download.getFirmwareUpdateDescriptor().getFirmwareChunkImage());

        for (int i = 0; i < model.m_Components.size() && version.length() > 0; i++)
        {
            Component component = (Component) model.m_Components.elementAt(i);

            if (component.getComponentData().getComponentType().getValue() == 5
                && Arrays.equals(component.getPhysicalLocation().getTrayRef().getRefToken(), tray))
            {
                component.getComponentData().getEsm().setSoftwareVersion(version);
            }
        }

        return Procedures.rc(1);
    }

    /**
     * The version a drive or ESM reports after taking an image: the image's last four
     * printable bytes.
     */
    static String imageVersion(byte[] image)
    {
        StringBuffer version = new StringBuffer();

        for (int i = image.length - 1; i >= 0 && version.length() < 4; i--)
        {
            if (image[i] > 32 && image[i] < 127)
                version.insert(0, (char) image[i]);
        }

        return version.toString();
    }

    /**
     * Tells whether a download chunk is the image's last one.
     */
    static boolean isLastChunk(FirmwareUpdateDescriptor chunk)
    {
        return chunk.getOffset() + chunk.getFirmwareChunkImage().length >= chunk.getTotalSize();
    }

    // ------------------------------------------------------------------ volume groups

    /**
     * Makes a controller the owner of every volume of a group.
     */
    static ReturnCode assignGroupOwnership(ArrayModel model, VolumeGroupOwnershipUpdateDescriptor update)
    {
        VolumeGroup group = model.findGroup(update.getVolumeGroupRef().getRefToken());

        if (group == null)
            return Procedures.rc(ReturnCode.RETCODE_INVALID_VOLUMEGROUPREF);
        if (model.findController(update.getManager().getRefToken()) == null)
            return Procedures.rc(ReturnCode.RETCODE_INVALID_CONTROLLERREF);

        Volume[] volumes = model.groupVolumes(group);

        for (int i = 0; i < volumes.length; i++)
        {
            setOwner(model, volumes[i].getVolumeRef().getRefToken(), update.getManager().getRefToken());
        }

        return Procedures.rc(1);
    }

    /**
     * Makes a controller the owner of a volume and of its snapshots.
     */
    static void setOwner(ArrayModel model, byte[] volumeToken, byte[] controllerToken)
    {
        Volume volume = model.findVolume(volumeToken);

        if (volume != null)
        {
            volume.getCurrentManager().setRefToken(controllerToken);
            volume.getPreferredManager().setRefToken(controllerToken);
        }

        for (int i = 0; i < model.m_Snapshots.size(); i++)
        {
            SnapshotVolume snapshot = (SnapshotVolume) model.m_Snapshots.elementAt(i);

            if (Arrays.equals(snapshot.getBaseVolume().getRefToken(), volumeToken))
            {
                snapshot.getCurrentManager().setRefToken(controllerToken);
            }
        }
    }

    /**
     * Takes a group off line or back on line.
     */
    static ReturnCode setGroupOffline(ArrayModel model, byte[] token, boolean offline)
    {
        VolumeGroup group = model.findGroup(token);

        if (group == null)
            return Procedures.rc(ReturnCode.RETCODE_INVALID_VOLUMEGROUPREF);

        group.setOffline(offline);
        Drive[] drives = model.groupDrives(group);
        for (int i = 0; i < drives.length; i++)
        {
            drives[i].setOffline(offline);
        }
        model.updateVolumeStatus(group);

        return Procedures.rc(1);
    }

    /**
     * Moves the volumes of a group together, so its free capacity is one extent at the end.
     */
    static ReturnCode defragment(ArrayModel model, byte[] token)
    {
        VolumeGroup group = model.findGroup(token);

        if (group == null)
            return Procedures.rc(ReturnCode.RETCODE_INVALID_VOLUMEGROUPREF);

        Volume[] volumes = model.groupVolumes(group);
        long offset = 0;

        for (int i = 0; i < volumes.length; i++)
        {
            volumes[i].setSectorOffset(offset / ArrayModel.BLOCK_SIZE);
            offset += volumes[i].getCapacity();
        }

        return Procedures.rc(1);
    }

    /**
     * Adds unassigned drives to a group.
     */
    static ReturnCode addDrives(ArrayModel model, VolumeGroup group, DriveRef[] refs)
    {
        if (group == null)
            return Procedures.rc(ReturnCode.RETCODE_INVALID_VOLUMEGROUPREF);

        Drive[] drives = new Drive[refs == null ? 0 : refs.length];

        for (int i = 0; i < drives.length; i++)
        {
            drives[i] = model.findDrive(refs[i].getRefToken());
            if (drives[i] == null)
                return Procedures.rc(ReturnCode.RETCODE_INVALID_DRIVEREF);
            if (!isUnassigned(drives[i]))
                return Procedures.rc(ReturnCode.RETCODE_DRIVE_NOT_UNASSIGNED);
        }

        int count = model.groupDrives(group).length;

        if (drives.length > 0 && !ArrayModel.isValidDriveCount(group.getRaidLevel().getValue(), count + drives.length))
            return Procedures.rc(ReturnCode.RETCODE_NUMDRIVES_ADDITIONAL);

        for (int i = 0; i < drives.length; i++)
        {
            drives[i].getCurrentVolumeGroupRef().setRefToken(group.getVolumeGroupRef().getRefToken());
            drives[i].setVolumeGroupIndex(count + i);
            drives[i].setAvailable(false);
        }

        return Procedures.rc(1);
    }

    /**
     * Changes the RAID level of a group, when its volumes still fit.
     */
    static ReturnCode migrateRaidLevel(ArrayModel model, VolumeRAIDMigrationDescriptor migration)
    {
        VolumeGroup group = model.findGroup(migration.getVolumeGroupRef().getRefToken());
        int raidLevel = migration.getNewRaidLevel().getValue();

        if (group == null)
            return Procedures.rc(ReturnCode.RETCODE_INVALID_VOLUMEGROUPREF);

        Drive[] drives = model.groupDrives(group);

        if (!ArrayModel.isValidDriveCount(raidLevel, drives.length))
            return Procedures.rc(ReturnCode.RETCODE_INVALID_RAIDLEVEL);

        Volume[] volumes = model.groupVolumes(group);
        long used = 0;

        for (int i = 0; i < volumes.length; i++)
        {
            used += volumes[i].getCapacity();
        }
        if (used > ArrayModel.candidateCapacity(drives, raidLevel))
            return Procedures.rc(ReturnCode.RETCODE_CAPACITY_CONSTRAINED);

        group.getRaidLevel().setValue(raidLevel);
        defragment(model, group.getVolumeGroupRef().getRefToken());
        for (int i = 0; i < volumes.length; i++)
        {
            volumes[i].getRaidLevel().setValue(raidLevel);
        }

        return Procedures.rc(1);
    }

    // ------------------------------------------------------------------ volumes

    /**
     * The volume candidates a request asks for.
     */
    static VolumeCandidateList volumeCandidates(ArrayModel model, VolumeCandidateRequest request)
    {
        Vector candidates = new Vector();
        int selection = request.getCandidateSelectionType().getCandidateSelectionType().getValue();
        int requested = request.getRaidLevel().getValue();
        int[] levels = (requested == -1) ? new int[] { 0, 1, 3, 5 } : new int[] { requested };

        if (selection == 1)
        {
            for (int i = 0; i < model.m_VolumeGroups.size(); i++)
            {
                VolumeGroup group = (VolumeGroup) model.m_VolumeGroups.elementAt(i);
                FreeExtent[] extents = model.freeExtents(group);

                if (requested != -1 && requested != group.getRaidLevel().getValue())
                {
                    continue;
                }
                for (int j = 0; j < extents.length; j++)
                {
                    VolumeCandidate candidate = candidate(selection, group.getRaidLevel().getValue(), model.groupDrives(group),
                                                          extents[j].getRawCapacity());
                    candidate.getFreeExtentRef().setRefToken(extents[j].getFreeExtentRef().getRefToken());
                    candidates.addElement(candidate);
                }
            }
        }
        else
        {
            Drive[] free = unassignedDrives(model);
            Drive[] chosen = null;

            if (selection == 2)
            {
                DriveRef[] refs = request.getCandidateSelectionType().getDriveRefList().getDriveRef();

                chosen = new Drive[refs.length];
                for (int i = 0; i < refs.length; i++)
                {
                    chosen[i] = model.findDrive(refs[i].getRefToken());
                    if (chosen[i] == null || !isUnassigned(chosen[i]))
                    {
                        chosen = new Drive[0];
                        break;
                    }
                }
            }

            for (int l = 0; l < levels.length; l++)
            {
                if (selection == 2)
                {
                    if (chosen.length > 0 && ArrayModel.isValidDriveCount(levels[l], chosen.length))
                    {
                        candidates.addElement(candidate(selection, levels[l], chosen,
                                                        ArrayModel.candidateCapacity(chosen, levels[l])));
                    }
                    continue;
                }
                for (int count = 1; count <= free.length; count++)
                {
                    if (ArrayModel.isValidDriveCount(levels[l], count))
                    {
                        Drive[] drives = new Drive[count];

                        System.arraycopy(free, 0, drives, 0, count);
                        candidates.addElement(candidate(selection, levels[l], drives,
                                                        ArrayModel.candidateCapacity(drives, levels[l])));
                    }
                }
            }
        }

        VolumeCandidateList list = new VolumeCandidateList();
        list.setVolumeCandidate((VolumeCandidate[]) candidates.toArray(new VolumeCandidate[0]));

        return list;
    }

    /**
     * One volume candidate.
     */
    private static VolumeCandidate candidate(int selection, int raidLevel, Drive[] drives, long usable)
    {
        VolumeCandidate candidate = new VolumeCandidate();
        DriveRef[] refs = new DriveRef[drives.length];
        long raw = 0;

        for (int i = 0; i < drives.length; i++)
        {
            refs[i] = new DriveRef();
            refs[i].setRefToken(drives[i].getDriveRef().getRefToken());
            raw += drives[i].getRawCapacity();
        }

        candidate.getRaidLevel().setValue(raidLevel);
        candidate.setChannelProtection(true);
        candidate.setRawSize(selection == 1 ? usable : raw);
        candidate.setUsableSize(usable);
        candidate.setDriveCount(drives.length);
        candidate.getDriveRefList().setDriveRef(refs);
        candidate.getCandidateSelectionType().setValue(selection);
        candidate.setControllerRecommended(true);
        Defaults.fill(candidate);

        return candidate;
    }

    /**
     * Finds where a volume of the given capacity goes for a candidate: an existing group's free
     * extent, or a new group on the candidate's drives. Returns the group and the offset, or a
     * return code.
     */
    static Object[] placeVolume(ArrayModel model, VolumeCandidate candidate, long capacity)
    {
        byte[] extentToken = candidate.getFreeExtentRef().getRefToken();

        if (candidate.getCandidateSelectionType().getValue() == 1 || !ArrayModel.isNull(candidate.getFreeExtentRef()))
        {
            for (int i = 0; i < model.m_VolumeGroups.size(); i++)
            {
                VolumeGroup group = (VolumeGroup) model.m_VolumeGroups.elementAt(i);
                FreeExtent[] extents = model.freeExtents(group);

                for (int j = 0; j < extents.length; j++)
                {
                    if (Arrays.equals(extents[j].getFreeExtentRef().getRefToken(), extentToken))
                    {
                        if (capacity > extents[j].getRawCapacity())
                            return new Object[] { new Integer(ReturnCode.RETCODE_CAPACITY_CONSTRAINED) };
                        return new Object[] { group, new Long(extents[j].getSectorOffset() * ArrayModel.BLOCK_SIZE) };
                    }
                }
            }

            return new Object[] { new Integer(ReturnCode.RETCODE_INVALID_FREEEXTENTREF) };
        }

        DriveRef[] refs = candidate.getDriveRefList().getDriveRef();
        Drive[] drives = new Drive[refs.length];
        int raidLevel = candidate.getRaidLevel().getValue();

        for (int i = 0; i < refs.length; i++)
        {
            drives[i] = model.findDrive(refs[i].getRefToken());
            if (drives[i] == null)
                return new Object[] { new Integer(ReturnCode.RETCODE_INVALID_DRIVEREF) };
            if (!isUnassigned(drives[i]))
                return new Object[] { new Integer(ReturnCode.RETCODE_DRIVE_NOT_UNASSIGNED) };
        }
        if (raidLevel != 0 && raidLevel != 1 && raidLevel != 3 && raidLevel != 5)
            return new Object[] { new Integer(ReturnCode.RETCODE_INVALID_RAIDLEVEL) };
        if (!ArrayModel.isValidDriveCount(raidLevel, drives.length))
            return new Object[] { new Integer(ReturnCode.RETCODE_NUMDRIVES_GROUP) };
        if (capacity > ArrayModel.candidateCapacity(drives, raidLevel))
            return new Object[] { new Integer(ReturnCode.RETCODE_CAPACITY_CONSTRAINED) };

        return new Object[] { model.createVolumeGroup(drives, raidLevel), new Long(0) };
    }

    /**
     * Creates a standard volume.
     */
    static ReturnCode createVolume(ArrayModel model, VolumeCreationDescriptor create)
    {
        String name = ArrayModel.text(create.getLabel());
        int segmentSize = create.getSegmentSize() == 0 ? 65536 : create.getSegmentSize();
        ArrayModel.ControllerState manager = model.findController(create.getManager().getRefToken());

        if (name.length() == 0 || model.isVolumeLabelInUse(name))
            return Procedures.rc(ReturnCode.RETCODE_INVALID_LABEL);
        if (!isSupportedSegmentSize(model, segmentSize))
            return Procedures.rc(ReturnCode.RETCODE_INVALID_SEGMENTSIZE);
        if (create.getCapacity() <= 0)
            return Procedures.rc(ReturnCode.RETCODE_CAPACITY_CONSTRAINED);

        Object[] place = placeVolume(model, create.getCandidate(), create.getCapacity());

        if (place[0] instanceof Integer)
            return Procedures.rc(((Integer) place[0]).intValue());

        Volume volume = model.createVolume((VolumeGroup) place[0], ((Long) place[1]).longValue(), create.getCapacity(),
                                           name, manager == null ? 1 : manager.m_Slot, segmentSize, create.getReadAhead());

        if (!create.getNoMapping())
        {
            int lun = model.nextFreeLun(null);

            if (lun >= 0)
                model.addMapping(volume.getVolumeRef().getRefToken(), lun, new byte[12]);
        }

        return Procedures.rc(1);
    }

    /**
     * Tells whether the array supports the segment size.
     */
    static boolean isSupportedSegmentSize(ArrayModel model, int segmentSize)
    {
        int[] sizes = model.m_Sa.getFeatureParameters().getSupportedSegSizes();

        for (int i = 0; i < sizes.length; i++)
        {
            if (sizes[i] == segmentSize)
                return true;
        }

        return false;
    }

    /**
     * Deletes a volume of any kind, with what depends on it. A group left without volumes is
     * deleted too.
     */
    static ReturnCode deleteVolume(ArrayModel model, byte[] token)
    {
        Volume volume = model.findVolume(token);
        SnapshotVolume snapshot = (SnapshotVolume) model.find(model.m_Snapshots, token);

        if (snapshot != null)
        {
            removeSnapshot(model, snapshot);
            return Procedures.rc(1);
        }

        if (Arrays.equals(token, model.m_Sa.getAccessVolume().getAccessVolumeRef().getRefToken()))
        {
            removeMappings(model, token);
            model.m_Sa.getAccessVolume().setEnabled(false);
            return Procedures.rc(1);
        }

        if (volume == null)
            return Procedures.rc(ReturnCode.RETCODE_INVALID_VOLUMEREF);

        removeVolume(model, volume);

        return Procedures.rc(1);
    }

    /**
     * Removes a volume, its mappings, its snapshots and its mirror; and the group when it was
     * the group's last volume.
     */
    static void removeVolume(ArrayModel model, Volume volume)
    {
        byte[] token = volume.getVolumeRef().getRefToken();

        for (int i = model.m_Snapshots.size() - 1; i >= 0; i--)
        {
            SnapshotVolume snapshot = (SnapshotVolume) model.m_Snapshots.elementAt(i);

            if (Arrays.equals(snapshot.getBaseVolume().getRefToken(), token))
            {
                removeSnapshot(model, snapshot);
            }
            else if (Arrays.equals(snapshot.getRepositoryVolume().getRefToken(), token))
            {
                model.m_Snapshots.removeElement(snapshot);
                removeMappings(model, snapshot.getSnapshotRef().getRefToken());
            }
        }

        for (int i = model.m_Mirrors.size() - 1; i >= 0; i--)
        {
            MirrorProxyVolume mirror = (MirrorProxyVolume) model.m_Mirrors.elementAt(i);

            if (Arrays.equals(mirror.getBaseVolume().getRefToken(), token))
            {
                Mirrors.removeMirror(model, mirror);
            }
        }

        for (int i = model.m_MetadataVolumes.size() - 1; i >= 0; i--)
        {
            MetadataVolume metadata = (MetadataVolume) model.m_MetadataVolumes.elementAt(i);

            if (Arrays.equals(metadata.getAssociatedVolume().getRefToken(), token))
            {
                model.m_MetadataVolumes.removeElement(metadata);
            }
        }

        removeMappings(model, token);
        model.m_ParityChecked.removeElement(Arrays.toString(token));
        model.m_Volumes.removeElement(volume);

        VolumeGroup group = model.findGroup(volume.getVolumeGroupRef().getRefToken());

        if (group != null && model.groupVolumes(group).length == 0)
        {
            Drive[] drives = model.groupDrives(group);

            for (int i = 0; i < drives.length; i++)
            {
                drives[i].getCurrentVolumeGroupRef().setRefToken(new byte[12]);
                drives[i].setVolumeGroupIndex(0);
                drives[i].setOffline(false);
                drives[i].setAvailable(drives[i].getStatus().getValue() == 1 && !drives[i].getHotSpare());
            }
            model.m_VolumeGroups.removeElement(group);
        }
    }

    /**
     * Removes the mappings of a volume of any kind.
     */
    static void removeMappings(ArrayModel model, byte[] volumeToken)
    {
        for (int i = model.m_Mappings.size() - 1; i >= 0; i--)
        {
            LUNMapping mapping = (LUNMapping) model.m_Mappings.elementAt(i);

            if (Arrays.equals(mapping.getVolumeRef().getRefToken(), volumeToken))
            {
                model.m_Mappings.removeElementAt(i);
            }
        }
    }

    /**
     * Renames a volume or a snapshot.
     */
    static ReturnCode setVolumeLabel(ArrayModel model, VolumeLabelUpdateDescriptor update)
    {
        byte[] token = update.getVolumeRef().getRefToken();
        String name = ArrayModel.text(update.getLabel());
        Volume volume = model.findVolume(token);
        SnapshotVolume snapshot = (SnapshotVolume) model.find(model.m_Snapshots, token);

        if (volume == null && snapshot == null)
            return Procedures.rc(ReturnCode.RETCODE_INVALID_VOLUMEREF);
        if (name.length() == 0 || model.isVolumeLabelInUse(name))
            return Procedures.rc(ReturnCode.RETCODE_INVALID_LABEL);

        if (volume != null)
            volume.setLabel(ArrayModel.label(name));
        else
            snapshot.setLabel(ArrayModel.label(name));

        return Procedures.rc(1);
    }

    /**
     * Changes the segment size of a volume.
     */
    static ReturnCode setSegmentSize(ArrayModel model, VolumeSegmentSizingDescriptor sizing)
    {
        Volume volume = model.findVolume(sizing.getVolumeRef().getRefToken());

        if (volume == null)
            return Procedures.rc(ReturnCode.RETCODE_INVALID_VOLUMEREF);
        if (!isSupportedSegmentSize(model, sizing.getNewSegmentSize()))
            return Procedures.rc(ReturnCode.RETCODE_INVALID_SEGMENTSIZE);

        volume.setSegmentSize(sizing.getNewSegmentSize());

        return Procedures.rc(1);
    }

    /**
     * Changes the cache settings of a volume.
     */
    static ReturnCode setVolumeCache(ArrayModel model, VolumeCacheParamsUpdateDescriptor update)
    {
        Volume volume = model.findVolume(update.getVolumeRef().getRefToken());

        if (volume == null)
            return Procedures.rc(ReturnCode.RETCODE_INVALID_VOLUMEREF);
        if (update.getReadAheadMultiplier() < 0
            || update.getReadAheadMultiplier() > model.m_Sa.getFeatureParameters().getMaxReadAheadMultiplier())
            return Procedures.rc(ReturnCode.RETCODE_INVALID_READAHEAD);

        VolumeCache cache = volume.getCache();

        cache.setCwob(update.getCwob());
        cache.setMirrorEnable(update.getMirrorEnable());
        cache.setMirrorActive(update.getMirrorEnable());
        cache.setReadCacheEnable(update.getReadCacheEnable());
        cache.setReadCacheActive(update.getReadCacheEnable());
        cache.setWriteCacheEnable(update.getWriteCacheEnable());
        cache.setWriteCacheActive(update.getWriteCacheEnable());
        cache.getCacheFlushModifier().setValue(update.getCacheFlushModifier().getValue());
        cache.setReadAheadMultiplier(update.getReadAheadMultiplier());

        return Procedures.rc(1);
    }

    /**
     * Makes a controller the owner of a volume.
     */
    static ReturnCode assignVolumeOwnership(ArrayModel model, VolumeOwnershipUpdateDescriptor update)
    {
        byte[] token = update.getVolumeRef().getRefToken();

        if (model.findVolume(token) == null)
            return Procedures.rc(ReturnCode.RETCODE_INVALID_VOLUMEREF);
        if (model.findController(update.getManager().getRefToken()) == null)
            return Procedures.rc(ReturnCode.RETCODE_INVALID_CONTROLLERREF);

        setOwner(model, token, update.getManager().getRefToken());

        return Procedures.rc(1);
    }

    /**
     * The capacity a volume would have after an expansion: its own, the free capacity of its
     * group, and what the added drives bring.
     */
    static long expansionCapacity(ArrayModel model, VolumeExpansionDescriptor expansion)
    {
        Volume volume = model.findVolume(expansion.getVolumeRef().getRefToken());

        if (volume == null)
        {
            return 0;
        }

        VolumeGroup group = model.findGroup(volume.getVolumeGroupRef().getRefToken());
        Drive[] drives = model.groupDrives(group);
        DriveRef[] added = expansion.getDriveRef() == null ? new DriveRef[0] : expansion.getDriveRef();
        long perDrive = drives.length == 0 ? 0 : model.groupCapacity(group)
                        / ArrayModel.dataDrives(group.getRaidLevel().getValue(), drives.length);
        long extra = ArrayModel.dataDrives(group.getRaidLevel().getValue(), drives.length + added.length)
                     * perDrive - model.groupCapacity(group);

        FreeExtent[] extents = model.freeExtents(group);
        long free = 0;

        for (int i = 0; i < extents.length; i++)
        {
            free += extents[i].getRawCapacity();
        }

        return volume.getCapacity() + free + Math.max(0, extra);
    }

    /**
     * Free capacity (bytes) directly behind a volume in its group.
     */
    static long followingFree(ArrayModel model, VolumeGroup group, Volume volume)
    {
        long end = volume.getSectorOffset() * ArrayModel.BLOCK_SIZE + volume.getCapacity();
        FreeExtent[] extents = model.freeExtents(group);

        for (int i = 0; i < extents.length; i++)
        {
            if (extents[i].getSectorOffset() * ArrayModel.BLOCK_SIZE == end)
            {
                return extents[i].getRawCapacity();
            }
        }

        return 0;
    }

    /**
     * Expands a volume, first adding the given drives to its group.
     */
    static ReturnCode expandVolume(ArrayModel model, VolumeExpansionDescriptor expansion)
    {
        Volume volume = model.findVolume(expansion.getVolumeRef().getRefToken());

        if (volume == null)
            return Procedures.rc(ReturnCode.RETCODE_INVALID_VOLUMEREF);

        VolumeGroup group = model.findGroup(volume.getVolumeGroupRef().getRefToken());

        if (expansion.getNewCapacity() > expansionCapacity(model, expansion) || expansion.getNewCapacity() < volume.getCapacity())
            return Procedures.rc(ReturnCode.RETCODE_CAPACITY_CONSTRAINED);

        ReturnCode added = addDrives(model, group, expansion.getDriveRef());

        if (added.getValue() != 1)
            return added;

        // a volume that is not the last in its group moves to the group's end to grow
        if (expansion.getNewCapacity() - volume.getCapacity() > followingFree(model, group, volume))
        {
            Volume[] volumes = model.groupVolumes(group);
            long offset = 0;

            for (int i = 0; i < volumes.length; i++)
            {
                if (volumes[i] != volume)
                {
                    volumes[i].setSectorOffset(offset / ArrayModel.BLOCK_SIZE);
                    offset += volumes[i].getCapacity();
                }
            }
            volume.setSectorOffset(offset / ArrayModel.BLOCK_SIZE);
        }
        volume.setCapacity(expansion.getNewCapacity());

        return Procedures.rc(1);
    }

    // ------------------------------------------------------------------ snapshots

    /**
     * Creates a snapshot of a volume with its repository volume.
     */
    static ReturnCode createSnapshot(ArrayModel model, SnapshotCreationDescriptor create)
    {
        Volume base = model.findVolume(create.getBaseVolume().getRefToken());
        String name = ArrayModel.text(create.getSnapshotLabel());
        String repositoryName = ArrayModel.text(create.getRepositoryLabel());

        if (!model.isFeatureEnabled(12))
            return Procedures.rc(ReturnCode.RETCODE_SNAPSHOT_FEATURE_DISABLED);
        if (base == null)
            return Procedures.rc(ReturnCode.RETCODE_INVALID_BASEVOL);
        if (name.length() == 0 || model.isVolumeLabelInUse(name))
            return Procedures.rc(ReturnCode.RETCODE_INVALID_SNAP_LABEL);
        if (repositoryName.length() == 0 || repositoryName.equals(name) || model.isVolumeLabelInUse(repositoryName))
            return Procedures.rc(ReturnCode.RETCODE_INVALID_REPOSITORY_LABEL);
        if (create.getRepositoryCapacity() < model.m_Sa.getFeatureParameters().getMinRepositorySize())
            return Procedures.rc(ReturnCode.RETCODE_REPOSITORY_TOO_SMALL);

        Object[] place = placeVolume(model, create.getCandidate(), create.getRepositoryCapacity());

        if (place[0] instanceof Integer)
            return Procedures.rc(((Integer) place[0]).intValue());

        ArrayModel.ControllerState manager = model.findController(base.getCurrentManager().getRefToken());
        Volume repository = model.createVolume((VolumeGroup) place[0], ((Long) place[1]).longValue(),
                                               create.getRepositoryCapacity(), repositoryName,
                                               manager == null ? 1 : manager.m_Slot, base.getSegmentSize(), 1);
        SnapshotVolume snapshot = new SnapshotVolume();
        int handle = model.m_NextHandle++;

        repository.getPerms().setMapToLUN(false);
        repository.getPerms().setSnapShot(false);
        snapshot.setWorldWideName(ArrayModel.concat(model.m_Wwn, new byte[] { 0x53, 0x56, (byte) (handle >> 8), (byte) handle }));
        snapshot.getSnapshotRef().setRefToken(model.newToken(ArrayModel.KIND_SNAPSHOT));
        snapshot.setLabel(ArrayModel.label(name));
        snapshot.getStatus().setValue(1);
        snapshot.getCurrentManager().setRefToken(base.getCurrentManager().getRefToken());
        snapshot.getBaseVolume().setRefToken(base.getVolumeRef().getRefToken());
        snapshot.getRepositoryVolume().setRefToken(repository.getVolumeRef().getRefToken());
        snapshot.setFullWarnThreshold(create.getWarnThreshold());
        snapshot.setRepFullPolicy(create.getRepFullPolicy());
        snapshot.setExtentStart(create.getExtentStart());
        snapshot.setExtentSize(create.getExtentSize());
        snapshot.setSnapshotTime(System.currentTimeMillis() / 1000);
        snapshot.getPerms().setMapToLUN(true);
        snapshot.setVolumeHandle(handle);
        Defaults.fill(snapshot);
        model.m_Snapshots.addElement(snapshot);

        if (!create.getNoMapping())
        {
            int lun = model.nextFreeLun(null);

            if (lun >= 0)
                model.addMapping(snapshot.getSnapshotRef().getRefToken(), lun, new byte[12]);
        }

        return Procedures.rc(1);
    }

    /**
     * Disables (97), re-creates (98) or changes (99) a snapshot.
     */
    static ReturnCode changeSnapshot(ArrayModel model, int procedure, XDRType argument)
    {
        byte[] token = (procedure == 97) ? Procedures.token(argument)
                                         : ((SnapshotParamsUpdateDescriptor) argument).getSnapRef().getRefToken();
        SnapshotVolume snapshot = (SnapshotVolume) model.find(model.m_Snapshots, token);

        if (snapshot == null)
            return Procedures.rc(ReturnCode.RETCODE_INVALID_VOLUMEREF);

        if (procedure == 97)
        {
            snapshot.getStatus().setValue(3);
            return Procedures.rc(1);
        }

        SnapshotParamsUpdateDescriptor params = (SnapshotParamsUpdateDescriptor) argument;

        if (params.getWarnThreshold() < 0 || params.getWarnThreshold() > 100)
            return Procedures.rc(ReturnCode.RETCODE_INVALID_WARN_THRESHOLD);

        snapshot.setFullWarnThreshold(params.getWarnThreshold());
        snapshot.setExtentStart(params.getExtentStart());
        snapshot.setExtentSize(params.getExtentSize());
        snapshot.setRepFullPolicy(params.getRepFullPolicy());
        snapshot.setRollbackPriority(params.getRollbackPriority());
        if (procedure == 98)
        {
            snapshot.getStatus().setValue(1);
            snapshot.setRepositoryFull(false);
            snapshot.setOverWarnThreshold(false);
            snapshot.setSnapshotTime(System.currentTimeMillis() / 1000);
        }

        return Procedures.rc(1);
    }

    /**
     * Removes a snapshot with its repository volume and mappings.
     */
    static void removeSnapshot(ArrayModel model, SnapshotVolume snapshot)
    {
        model.m_Snapshots.removeElement(snapshot);
        removeMappings(model, snapshot.getSnapshotRef().getRefToken());

        Volume repository = model.findVolume(snapshot.getRepositoryVolume().getRefToken());

        if (repository != null)
        {
            removeVolume(model, repository);
        }
    }

    /**
     * How full the requested snapshots' repositories are.
     */
    static RepositoryUtilizationList repositoryUtilization(ArrayModel model, SnapshotRefList request)
    {
        SnapshotRef[] refs = request.getSnapshotRef();
        Vector usage = new Vector();

        for (int i = 0; i < refs.length; i++)
        {
            SnapshotVolume snapshot = (SnapshotVolume) model.find(model.m_Snapshots, refs[i].getRefToken());

            if (snapshot != null)
            {
                RepositoryUtilization utilization = new RepositoryUtilization();
                Volume repository = model.findVolume(snapshot.getRepositoryVolume().getRefToken());
                long age = System.currentTimeMillis() / 1000 - snapshot.getSnapshotTime();

                utilization.getSnapRef().setRefToken(refs[i].getRefToken());
                // Repository usage here comes only from the time since the snapshot was taken and
                // not from any data written, unlike a real array, where a snapshot repository
                // fills as original blocks of the base volume are copied into it. The value is one
                // hundredth of the capacity plus one more hundredth for each whole minute, capped
                // at the capacity. For example, a 1000-byte repository at 150 seconds reports
                // 1000/100*(1+2)=30 bytes, and it reports full from 99 minutes on. A missing
                // repository volume reports 0.
                utilization.setRepositoryUsage(repository == null ? 0
                    : Math.min(repository.getCapacity(), repository.getCapacity() / 100 * (1 + age / 60)));
                Defaults.fill(utilization);
                usage.addElement(utilization);
            }
        }

        RepositoryUtilizationList list = new RepositoryUtilizationList();
        list.getRetCode().setValue(1);
        list.setUtilization((RepositoryUtilization[]) usage.toArray(new RepositoryUtilization[0]));

        return list;
    }

    // ------------------------------------------------------------------ hosts, host groups, host ports

    /**
     * Tells whether a host, host group or host port already carries the label.
     */
    static boolean isTopologyLabelInUse(ArrayModel model, Vector list, String name)
    {
        for (int i = 0; i < list.size(); i++)
        {
            Object element = list.elementAt(i);
            UserAssignedLabel label = (element instanceof Host) ? ((Host) element).getLabel()
                : (element instanceof Cluster) ? ((Cluster) element).getLabel() : ((HostPort) element).getLabel();

            if (ArrayModel.text(label).equals(name))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Creates a host group.
     */
    static ReturnCodeWithRef createCluster(ArrayModel model, String name)
    {
        if (name.length() == 0 || isTopologyLabelInUse(model, model.m_Clusters, name))
            return Procedures.rcRef(ReturnCode.RETCODE_PART_LABEL_INVALID, null);

        Cluster cluster = new Cluster();

        cluster.getClusterRef().setRefToken(model.newToken(ArrayModel.KIND_CLUSTER));
        cluster.setLabel(ArrayModel.label(name));
        Defaults.fill(cluster);
        model.m_Clusters.addElement(cluster);

        return Procedures.rcRef(1, cluster.getClusterRef().getRefToken());
    }

    /**
     * Creates a host, in a host group or in none.
     */
    static ReturnCodeWithRef createHost(ArrayModel model, HostCreationDescriptor create)
    {
        String name = ArrayModel.text(create.getLabel());

        if (name.length() == 0 || isTopologyLabelInUse(model, model.m_Hosts, name))
            return Procedures.rcRef(ReturnCode.RETCODE_PART_LABEL_INVALID, null);
        if (!ArrayModel.isNull(create.getClusterRef()) && model.find(model.m_Clusters, create.getClusterRef().getRefToken()) == null)
            return Procedures.rcRef(ReturnCode.RETCODE_PART_NODE_NONEXISTENT, null);

        Host host = new Host();

        host.getHostRef().setRefToken(model.newToken(ArrayModel.KIND_HOST));
        host.getClusterRef().setRefToken(create.getClusterRef().getRefToken());
        host.setLabel(ArrayModel.label(name));
        Defaults.fill(host);
        model.m_Hosts.addElement(host);

        return Procedures.rcRef(1, host.getHostRef().getRefToken());
    }

    /**
     * Deletes a host group with its hosts and their host ports.
     */
    static ReturnCode deleteCluster(ArrayModel model, byte[] token)
    {
        Object cluster = model.find(model.m_Clusters, token);

        if (cluster == null)
            return Procedures.rc(ReturnCode.RETCODE_PART_NODE_NONEXISTENT);

        for (int i = model.m_Hosts.size() - 1; i >= 0; i--)
        {
            Host host = (Host) model.m_Hosts.elementAt(i);

            if (Arrays.equals(host.getClusterRef().getRefToken(), token))
            {
                deleteHost(model, host.getHostRef().getRefToken());
            }
        }
        removeTopologyMappings(model, token);
        model.m_Clusters.removeElement(cluster);

        return Procedures.rc(1);
    }

    /**
     * Deletes a host with its host ports; their names are unlabeled again.
     */
    static ReturnCode deleteHost(ArrayModel model, byte[] token)
    {
        Object host = model.find(model.m_Hosts, token);

        if (host == null)
            return Procedures.rc(ReturnCode.RETCODE_PART_NODE_NONEXISTENT);

        for (int i = model.m_HostPorts.size() - 1; i >= 0; i--)
        {
            HostPort port = (HostPort) model.m_HostPorts.elementAt(i);

            if (Arrays.equals(port.getHostRef().getRefToken(), token))
            {
                deleteHostPort(model, port.getHostPortRef().getRefToken());
            }
        }
        removeTopologyMappings(model, token);
        model.m_Hosts.removeElement(host);

        return Procedures.rc(1);
    }

    /**
     * Removes the mappings to a host, host group or host port.
     */
    static void removeTopologyMappings(ArrayModel model, byte[] token)
    {
        for (int i = model.m_Mappings.size() - 1; i >= 0; i--)
        {
            if (Arrays.equals(((LUNMapping) model.m_Mappings.elementAt(i)).getMapRef().getRefToken(), token))
            {
                model.m_Mappings.removeElementAt(i);
            }
        }
    }

    /**
     * Renames a host group or a host.
     */
    static ReturnCode rename(ArrayModel model, SYMbolRefWithUAL rename)
    {
        byte[] token = rename.getRef().getRefToken();
        String name = ArrayModel.text(rename.getLabel());
        Cluster cluster = (Cluster) model.find(model.m_Clusters, token);
        Host host = (Host) model.find(model.m_Hosts, token);

        if (cluster == null && host == null)
            return Procedures.rc(ReturnCode.RETCODE_PART_NODE_NONEXISTENT);
        if (name.length() == 0 || isTopologyLabelInUse(model, cluster != null ? model.m_Clusters : model.m_Hosts, name))
            return Procedures.rc(ReturnCode.RETCODE_PART_LABEL_INVALID);

        if (cluster != null)
            cluster.setLabel(ArrayModel.label(name));
        else
            host.setLabel(ArrayModel.label(name));

        return Procedures.rc(1);
    }

    /**
     * Moves a host into a host group, or out of any (empty container).
     */
    static ReturnCode moveHost(ArrayModel model, SYMbolRefPair move)
    {
        Host host = (Host) model.find(model.m_Hosts, move.getItemRef().getRefToken());

        if (host == null)
            return Procedures.rc(ReturnCode.RETCODE_PART_NODE_NONEXISTENT);
        if (!ArrayModel.isNull(move.getContainerRef()) && model.find(model.m_Clusters, move.getContainerRef().getRefToken()) == null)
            return Procedures.rc(ReturnCode.RETCODE_PART_NODE_NONEXISTENT);

        host.getClusterRef().setRefToken(move.getContainerRef().getRefToken());

        return Procedures.rc(1);
    }

    /**
     * Tells whether a host port name is in use by a host port.
     */
    static boolean isPortNameInUse(ArrayModel model, byte[] name, HostPort except)
    {
        for (int i = 0; i < model.m_HostPorts.size(); i++)
        {
            HostPort port = (HostPort) model.m_HostPorts.elementAt(i);

            if (port != except && Arrays.equals(port.getHostPortName().getValue(), name))
            {
                return true;
            }
        }

        return false;
    }

    /**
     * Removes a name from the unlabeled host port names.
     */
    static void takeUnlabeledName(ArrayModel model, byte[] name)
    {
        for (int i = model.m_UnlabeledPortNames.size() - 1; i >= 0; i--)
        {
            if (Arrays.equals((byte[]) model.m_UnlabeledPortNames.elementAt(i), name))
            {
                model.m_UnlabeledPortNames.removeElementAt(i);
            }
        }
    }

    /**
     * Creates a host port of a host.
     */
    static ReturnCodeWithRef createHostPort(ArrayModel model, HostPortCreationDescriptor create)
    {
        byte[] name = create.getHostPortName().getValue();
        String label = ArrayModel.text(create.getLabel());

        if (model.find(model.m_Hosts, create.getHostRef().getRefToken()) == null)
            return Procedures.rcRef(ReturnCode.RETCODE_PART_NODE_NONEXISTENT, null);
        if (name == null || name.length != 8)
            return Procedures.rcRef(ReturnCode.RETCODE_PART_PORT_ID_INVALID, null);
        if (isPortNameInUse(model, name, null))
            return Procedures.rcRef(ReturnCode.RETCODE_PART_DUP_ID, null);
        if (label.length() == 0 || isTopologyLabelInUse(model, model.m_HostPorts, label))
            return Procedures.rcRef(ReturnCode.RETCODE_PART_LABEL_INVALID, null);
        if (create.getHostPortTypeIndex() < 0 || create.getHostPortTypeIndex() >= model.m_Sa.getHostPortType().length)
            return Procedures.rcRef(ReturnCode.RETCODE_INVALID_HOST_TYPE_INDEX, null);

        HostPort port = new HostPort();

        port.getHostPortRef().setRefToken(model.newToken(ArrayModel.KIND_HOST_PORT));
        port.getHostPortName().setValue(name);
        port.setLabel(ArrayModel.label(label));
        port.getHostRef().setRefToken(create.getHostRef().getRefToken());
        port.setHostPortTypeIndex(create.getHostPortTypeIndex());
        Defaults.fill(port);
        model.m_HostPorts.addElement(port);
        takeUnlabeledName(model, name);

        return Procedures.rcRef(1, port.getHostPortRef().getRefToken());
    }

    /**
     * Deletes a host port; its name is unlabeled again.
     */
    static ReturnCode deleteHostPort(ArrayModel model, byte[] token)
    {
        HostPort port = (HostPort) model.find(model.m_HostPorts, token);

        if (port == null)
            return Procedures.rc(ReturnCode.RETCODE_PART_NODE_NONEXISTENT);

        removeTopologyMappings(model, token);
        model.m_HostPorts.removeElement(port);
        model.m_UnlabeledPortNames.addElement(port.getHostPortName().getValue());

        return Procedures.rc(1);
    }

    /**
     * Renames a host port and changes its name (identifier).
     */
    static ReturnCode renameHostPort(ArrayModel model, HostPortRenameDescriptor rename)
    {
        HostPort port = (HostPort) model.find(model.m_HostPorts, rename.getHostPortRef().getRefToken());
        byte[] name = rename.getHostPortName().getValue();
        String label = ArrayModel.text(rename.getLabel());

        if (port == null)
            return Procedures.rc(ReturnCode.RETCODE_PART_NODE_NONEXISTENT);
        if (name == null || name.length != 8)
            return Procedures.rc(ReturnCode.RETCODE_PART_PORT_ID_INVALID);
        if (isPortNameInUse(model, name, port))
            return Procedures.rc(ReturnCode.RETCODE_PART_DUP_ID);
        if (label.length() == 0 || (!label.equals(ArrayModel.text(port.getLabel())) && isTopologyLabelInUse(model, model.m_HostPorts, label)))
            return Procedures.rc(ReturnCode.RETCODE_PART_LABEL_INVALID);

        if (!Arrays.equals(name, port.getHostPortName().getValue()))
        {
            model.m_UnlabeledPortNames.addElement(port.getHostPortName().getValue());
            takeUnlabeledName(model, name);
            port.getHostPortName().setValue(name);
        }
        port.setLabel(ArrayModel.label(label));

        return Procedures.rc(1);
    }

    /**
     * Moves a host port to another host.
     */
    static ReturnCode moveHostPort(ArrayModel model, SYMbolRefPair move)
    {
        HostPort port = (HostPort) model.find(model.m_HostPorts, move.getItemRef().getRefToken());

        if (port == null || model.find(model.m_Hosts, move.getContainerRef().getRefToken()) == null)
            return Procedures.rc(ReturnCode.RETCODE_PART_NODE_NONEXISTENT);

        port.getHostRef().setRefToken(move.getContainerRef().getRefToken());

        return Procedures.rc(1);
    }

    /**
     * Changes the host type of a host port.
     */
    static ReturnCode setHostPortType(ArrayModel model, HostPortTypeUpdateDescriptor update)
    {
        HostPort port = (HostPort) model.find(model.m_HostPorts, update.getHostPortRef().getRefToken());

        if (update.getHostPortTypeIndex() < 0 || update.getHostPortTypeIndex() >= model.m_Sa.getHostPortType().length)
            return Procedures.rc(ReturnCode.RETCODE_INVALID_HOST_TYPE_INDEX);

        if (port == null)
        {
            // without a host port, the array's default host type changes
            model.m_Sa.setDefaultHostPortTypeIndex(update.getHostPortTypeIndex());
            return Procedures.rc(1);
        }

        port.setHostPortTypeIndex(update.getHostPortTypeIndex());

        return Procedures.rc(1);
    }

    // ------------------------------------------------------------------ LUN mappings

    /**
     * Tells whether a reference names a topology element (zeros: the default group).
     */
    static boolean isTopologyElement(ArrayModel model, SYMbolRef ref)
    {
        byte[] token = ref.getRefToken();

        return ArrayModel.isNull(ref) || model.find(model.m_Hosts, token) != null
               || model.find(model.m_Clusters, token) != null || model.find(model.m_HostPorts, token) != null;
    }

    /**
     * Maps a volume to a LUN of a topology element.
     */
    static ReturnCodeWithRef createMapping(ArrayModel model, LUNMappingCreationDescriptor create)
    {
        byte[] volume = create.getVolumeRef().getRefToken();
        boolean access = Arrays.equals(volume, model.m_Sa.getAccessVolume().getAccessVolumeRef().getRefToken());

        if (!access && model.findVolume(volume) == null && model.find(model.m_Snapshots, volume) == null)
            return Procedures.rcRef(ReturnCode.RETCODE_PART_VOLUME_NONEXISTENT, null);
        if (!isTopologyElement(model, create.getMapRef()))
            return Procedures.rcRef(ReturnCode.RETCODE_PART_NODE_NONEXISTENT, null);
        if (!ArrayModel.isNull(create.getMapRef()) && !model.isFeatureEnabled(10))
            return Procedures.rcRef(ReturnCode.RETCODE_PARTITIONS_DISABLED, null);
        if (create.getLun() < 0 || create.getLun() > 31)
            return Procedures.rcRef(ReturnCode.RETCODE_INVALID_LUN, null);
        if (model.findMapping(create.getLun(), create.getMapRef().getRefToken()) != null)
            return Procedures.rcRef(ReturnCode.RETCODE_PART_LUN_COLLISION, null);

        if (!access)
        {
            for (int i = 0; i < model.m_Mappings.size(); i++)
            {
                if (Arrays.equals(((LUNMapping) model.m_Mappings.elementAt(i)).getVolumeRef().getRefToken(), volume))
                    return Procedures.rcRef(ReturnCode.RETCODE_DUPLICATE_VOL_MAPPING, null);
            }
        }

        LUNMapping mapping = model.addMapping(volume, create.getLun(), create.getMapRef().getRefToken());

        mapping.setPerms(create.getPerms());

        return Procedures.rcRef(1, mapping.getLunMappingRef().getRefToken());
    }

    /**
     * Changes the LUN and the topology element of a mapping.
     */
    static ReturnCode moveMapping(ArrayModel model, LUNMappingUpdateDescriptor update)
    {
        LUNMapping mapping = (LUNMapping) model.find(model.m_Mappings, update.getLunMappingRef().getRefToken());

        if (mapping == null)
            return Procedures.rc(ReturnCode.RETCODE_PART_MAPPING_NONEXISTENT);
        if (!isTopologyElement(model, update.getMapRef()))
            return Procedures.rc(ReturnCode.RETCODE_PART_NODE_NONEXISTENT);
        if (update.getLun() < 0 || update.getLun() > 31)
            return Procedures.rc(ReturnCode.RETCODE_INVALID_LUN);

        LUNMapping other = model.findMapping(update.getLun(), update.getMapRef().getRefToken());

        if (other != null && other != mapping)
            return Procedures.rc(ReturnCode.RETCODE_PART_LUN_COLLISION);

        byte[] volume = mapping.getVolumeRef().getRefToken();
        int perms = mapping.getPerms();

        model.m_Mappings.removeElement(mapping);
        LUNMapping moved = model.addMapping(volume, update.getLun(), update.getMapRef().getRefToken());
        moved.getLunMappingRef().setRefToken(mapping.getLunMappingRef().getRefToken());
        moved.setPerms(perms);

        return Procedures.rc(1);
    }

    // ------------------------------------------------------------------ array settings

    /**
     * Changes the array's cache settings.
     */
    static ReturnCode setCacheParams(ArrayModel model, SACacheParamsUpdateDescriptor update)
    {
        int[] sizes = model.m_Sa.getFeatureParameters().getCacheBlockSizes();
        boolean supported = false;

        for (int i = 0; i < sizes.length; i++)
        {
            supported |= sizes[i] == update.getCacheBlkSize();
        }
        if (!supported)
            return Procedures.rc(ReturnCode.RETCODE_INVALID_CACHEBLKSIZE);
        if (update.getDemandFlushThreshold() < 0 || update.getDemandFlushThreshold() > 100)
            return Procedures.rc(ReturnCode.RETCODE_INVALID_FLUSH_THRESHOLD);
        if (update.getDemandFlushAmount() < 0 || update.getDemandFlushAmount() > 100)
            return Procedures.rc(ReturnCode.RETCODE_INVALID_FLUSH_AMOUNT);

        model.m_Sa.getCache().setCacheBlkSize(update.getCacheBlkSize());
        model.m_Sa.getCache().setDemandFlushAmount(update.getDemandFlushAmount());
        model.m_Sa.getCache().setDemandFlushThreshold(update.getDemandFlushThreshold());

        return Procedures.rc(1);
    }

    /**
     * Renames the array.
     */
    static ReturnCode setArrayLabel(ArrayModel model, String name)
    {
        if (name.length() == 0 || name.length() > 30)
            return Procedures.rc(ReturnCode.RETCODE_INVALID_LABEL);

        model.m_Name = name;

        return Procedures.rc(1);
    }

    /**
     * Disables a premium feature. It cannot be enabled again: the array takes no key.
     */
    static ReturnCode disableFeature(ArrayModel model, int capability)
    {
        PremiumFeature[] features = model.m_Sa.getPremiumFeatures();

        for (int i = 0; i < features.length; i++)
        {
            if (features[i].getCapability().getValue() == capability)
            {
                features[i].setIsEnabled(false);
                return Procedures.rc(1);
            }
        }

        return Procedures.rc(ReturnCode.RETCODE_INVALID_SAFE_CAPABILITY);
    }

    /**
     * Clears the configuration: every group, volume, snapshot, mirror, host and mapping goes,
     * group numbering starts again at 1, the drives are unassigned, the password is cleared,
     * and the controllers restart.
     */
    static ReturnCode clear(ArrayModel model)
    {
        for (int i = model.m_Mirrors.size() - 1; i >= 0; i--)
        {
            Mirrors.removeMirror(model, (MirrorProxyVolume) model.m_Mirrors.elementAt(i));
        }
        model.m_Volumes.removeAllElements();
        model.m_VolumeGroups.removeAllElements();
        model.m_NextGroupNumber = 1;
        model.m_Snapshots.removeAllElements();
        model.m_MetadataVolumes.removeAllElements();
        model.m_RemoteVolumes.removeAllElements();
        model.m_Mappings.removeAllElements();
        model.m_ParityChecked.removeAllElements();

        for (int i = model.m_HostPorts.size() - 1; i >= 0; i--)
        {
            model.m_UnlabeledPortNames.addElement(((HostPort) model.m_HostPorts.elementAt(i)).getHostPortName().getValue());
        }
        model.m_HostPorts.removeAllElements();
        model.m_Hosts.removeAllElements();
        model.m_Clusters.removeAllElements();
        model.m_Sa.setRemoteMirroringActive(false);

        for (int i = 0; i < model.m_Drives.size(); i++)
        {
            Drive drive = (Drive) model.m_Drives.elementAt(i);

            drive.getCurrentVolumeGroupRef().setRefToken(new byte[12]);
            drive.setVolumeGroupIndex(0);
            drive.setHotSpare(false);
            drive.setOffline(false);
            drive.setAvailable(drive.getStatus().getValue() == 1);
        }

        model.m_Password = "";
        for (int i = 0; i < model.m_ControllerStates.length; i++)
        {
            Controllers.restart(model.m_ControllerStates[i]);
        }

        return Procedures.rc(1);
    }

    /**
     * Configures the unassigned drives: RAID 5 groups of up to five drives, each with one
     * volume of the group's capacity.
     */
    static ReturnCode autoConfigure(ArrayModel model)
    {
        Drive[] free = unassignedDrives(model);
        int used = 0;
        int slot = 1;

        if (free.length < 3)
            return Procedures.rc(ReturnCode.RETCODE_NUMDRIVES_GROUP);

        while (free.length - used >= 3)
        {
            int count = Math.min(5, free.length - used);
            Drive[] drives = new Drive[count];

            System.arraycopy(free, used, drives, 0, count);
            used += count;

            VolumeGroup group = model.createVolumeGroup(drives, 5);
            String name = "Auto-" + group.getSequenceNum();

            for (int n = 1; model.isVolumeLabelInUse(name); n++)
            {
                name = "Auto-" + group.getSequenceNum() + "-" + n;
            }

            Volume volume = model.createVolume(group, 0, model.groupCapacity(group), name, slot, 65536, 1);
            int lun = model.nextFreeLun(null);

            if (lun >= 0)
                model.addMapping(volume.getVolumeRef().getRefToken(), lun, new byte[12]);
            slot = 3 - slot;
        }

        return Procedures.rc(1);
    }
}
