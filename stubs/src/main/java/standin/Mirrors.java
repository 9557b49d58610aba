/*
 * Stand-in for a storage array (a device), not the device itself: part of a plain test server
 * that answers the array's RPC protocol on loopback addresses.
 */
package standin;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.jrpc.XDRType;
import zaltevo.v0830api00.symbol.MetadataVolCreationDescriptor;
import zaltevo.v0830api00.symbol.MetadataVolume;
import zaltevo.v0830api00.symbol.MirrorCandidateDescriptor;
import zaltevo.v0830api00.symbol.MirrorCreationDescriptor;
import zaltevo.v0830api00.symbol.MirrorProxyVolume;
import zaltevo.v0830api00.symbol.MirrorRoleChangeDescriptor;
import zaltevo.v0830api00.symbol.MirrorSyncPriorityDescriptor;
import zaltevo.v0830api00.symbol.MirrorVolumeCandidate;
import zaltevo.v0830api00.symbol.MirrorVolumeCandidateList;
import zaltevo.v0830api00.symbol.RemoteMirrorAuthenticator;
import zaltevo.v0830api00.symbol.RemoteVolume;
import zaltevo.v0830api00.symbol.ReturnCode;
import zaltevo.v0830api00.symbol.SAIdentifier;
import zaltevo.v0830api00.symbol.SYMbolRVMAuthGen;
import zaltevo.v0830api00.symbol.SnapshotVolume;
import zaltevo.v0830api00.symbol.Volume;
import zaltevo.v0830api00.symbol.VolumeCandidate;
import zaltevo.v0830api00.symbol.VolumeGroup;

import java.util.Arrays;
import java.util.Vector;

/**
 * Stand-in for a storage array (a device): remote volume mirroring between the stand-in's
 * arrays. Activation creates the two mirror repository (metadata) volumes; a mirror is a
 * primary mirror proxy on one array and a secondary one on the other, each with a remote
 * volume object for its peer. The array holding the other side is found by its node world
 * wide name, and changed under its own lock.
 */
public class Mirrors
{
    /** Capacity (bytes) of each mirror repository volume. */
    static final int METADATA_CAPACITY = 128 * 1024 * 1024;

    /**
     * Runs a mirroring procedure.
     */
    static XDRType change(ArrayModel model, int procedure, XDRType argument)
    {
        switch (procedure)
        {
            case 105:
                return createMetadata(model, ((MetadataVolCreationDescriptor) argument).getCandidate());
            case 106:
                if (!model.isFeatureEnabled(13))
                    return Procedures.rc(ReturnCode.RETCODE_RVM_FEATURE_DISABLED);
                if (model.m_MetadataVolumes.isEmpty())
                    return Procedures.rc(ReturnCode.RETCODE_METADATA_MISSING);
                model.m_Sa.setRemoteMirroringActive(true);
                return Procedures.rc(1);
            case 107:
                if (!model.m_Mirrors.isEmpty())
                    return Procedures.rc(ReturnCode.RETCODE_MIRRORS_PRESENT);
                for (int i = model.m_MetadataVolumes.size() - 1; i >= 0; i--)
                {
                    MetadataVolume metadata = (MetadataVolume) model.m_MetadataVolumes.elementAt(i);
                    Volume volume = model.findVolume(metadata.getAssociatedVolume().getRefToken());

                    model.m_MetadataVolumes.removeElement(metadata);
                    if (volume != null)
                        Configuration.removeVolume(model, volume);
                }
                model.m_Sa.setRemoteMirroringActive(false);
                return Procedures.rc(1);
            case 110:
                return create(model, (MirrorCreationDescriptor) argument);
            default:
                break;
        }

        byte[] token = (procedure == 108) ? ((MirrorSyncPriorityDescriptor) argument).getMirrorProxy().getRefToken()
                     : (procedure == 111) ? ((MirrorRoleChangeDescriptor) argument).getMirrorProxy().getRefToken()
                     : Procedures.token(argument);
        MirrorProxyVolume mirror = (MirrorProxyVolume) model.find(model.m_Mirrors, token);

        if (mirror == null)
            return Procedures.rc(ReturnCode.RETCODE_INVALID_VOLUMEREF);

        Object[] peer = peer(model, mirror);
        ArrayModel remote = (ArrayModel) peer[0];
        MirrorProxyVolume remoteMirror = (MirrorProxyVolume) peer[1];

        switch (procedure)
        {
            case 108:
                mirror.getLocalPriority().setValue(((MirrorSyncPriorityDescriptor) argument).getSyncPriority().getValue());
                if (remoteMirror != null)
                {
                    synchronized (remote)
                    {
                        remoteMirror.getPeerPriority().setValue(mirror.getLocalPriority().getValue());
                        remote.changed(procedure, 1);
                    }
                }
                return Procedures.rc(1);
            case 111:
            {
                int role = ((MirrorRoleChangeDescriptor) argument).getToRole().getValue();

                if (role != 0 && role != 1)
                    return Procedures.rc(ReturnCode.RETCODE_ILLEGAL_PARAM);
                mirror.getLocalRole().setValue(role);
                mirror.getRemoteRole().setValue(1 - role);
                if (remoteMirror != null)
                {
                    synchronized (remote)
                    {
                        remoteMirror.getLocalRole().setValue(1 - role);
                        remoteMirror.getRemoteRole().setValue(role);
                        remote.changed(procedure, 1);
                    }
                }
                return Procedures.rc(1);
            }
            case 112:
                removeMirror(model, mirror);
                return Procedures.rc(1);
            case 113:
                mirror.getLocalMirrorStatus().setValue(0);
                mirror.getRemoteMirrorStatus().setValue(0);
                if (remoteMirror != null)
                {
                    synchronized (remote)
                    {
                        remoteMirror.getLocalMirrorStatus().setValue(0);
                        remoteMirror.getRemoteMirrorStatus().setValue(0);
                        remote.changed(procedure, 1);
                    }
                }
                return Procedures.rc(1);
            default:
                return Procedures.rc(ReturnCode.RETCODE_NOT_IMPLEMENTED);
        }
    }

    /**
     * Creates the two mirror repository volumes on a candidate.
     */
    static ReturnCode createMetadata(ArrayModel model, VolumeCandidate candidate)
    {
        if (!model.m_MetadataVolumes.isEmpty())
            return Procedures.rc(ReturnCode.RETCODE_METADATA_ALREADY_EXISTS);

        Object[] place = Configuration.placeVolume(model, candidate, 2L * METADATA_CAPACITY);

        if (place[0] instanceof Integer)
            return Procedures.rc(((Integer) place[0]).intValue());

        for (int slot = 1; slot <= 2; slot++)
        {
            String name = "Mirror Repository " + slot;

            for (int n = 2; model.isVolumeLabelInUse(name); n++)
            {
                name = "Mirror Repository " + slot + "-" + n;
            }

            Volume volume = model.createVolume((VolumeGroup) place[0],
                                               ((Long) place[1]).longValue() + (slot - 1) * (long) METADATA_CAPACITY,
                                               METADATA_CAPACITY, name, slot, 65536, 1);
            MetadataVolume metadata = new MetadataVolume();

            volume.getPerms().setMapToLUN(false);
            volume.getPerms().setSnapShot(false);
            metadata.getMetadataVolRef().setRefToken(model.newToken(ArrayModel.KIND_METADATA));
            metadata.getMetadataVolType().setValue(1);
            metadata.getAssociatedVolume().setRefToken(volume.getVolumeRef().getRefToken());
            metadata.getPreferredManager().setRefToken(volume.getPreferredManager().getRefToken());
            Defaults.fill(metadata);
            model.m_MetadataVolumes.addElement(metadata);
        }

        return Procedures.rc(1);
    }

    /**
     * Finds the stand-in array with the given node world wide name.
     */
    static ArrayModel findArray(ArrayModel model, byte[] nodeWwn)
    {
        for (int i = 0; i < model.m_AllArrays.size(); i++)
        {
            ArrayModel array = (ArrayModel) model.m_AllArrays.elementAt(i);

            if (Arrays.equals(array.m_Sa.getRemoteAccessID(), nodeWwn))
            {
                return array;
            }
        }

        return null;
    }

    /**
     * Finds a volume of an array by its world wide name.
     */
    static Volume findVolumeByWwn(ArrayModel model, byte[] wwn)
    {
        for (int i = 0; i < model.m_Volumes.size(); i++)
        {
            Volume volume = (Volume) model.m_Volumes.elementAt(i);

            if (Arrays.equals(volume.getWorldWideName(), wwn))
            {
                return volume;
            }
        }

        return null;
    }

    /**
     * Tells whether a volume can be mirrored: a standard volume not yet mirrored, not a
     * repository.
     */
    static boolean isMirrorable(ArrayModel model, Volume volume)
    {
        byte[] token = volume.getVolumeRef().getRefToken();

        for (int i = 0; i < model.m_Mirrors.size(); i++)
        {
            if (Arrays.equals(((MirrorProxyVolume) model.m_Mirrors.elementAt(i)).getBaseVolume().getRefToken(), token))
                return false;
        }
        for (int i = 0; i < model.m_Snapshots.size(); i++)
        {
            if (Arrays.equals(((SnapshotVolume) model.m_Snapshots.elementAt(i)).getRepositoryVolume().getRefToken(), token))
                return false;
        }
        for (int i = 0; i < model.m_MetadataVolumes.size(); i++)
        {
            if (Arrays.equals(((MetadataVolume) model.m_MetadataVolumes.elementAt(i)).getAssociatedVolume().getRefToken(), token))
                return false;
        }

        return true;
    }

    /**
     * The volumes of the remote array that can be secondaries for a local volume.
     */
    static MirrorVolumeCandidateList candidates(ArrayModel model, MirrorCandidateDescriptor request)
    {
        MirrorVolumeCandidateList list = new MirrorVolumeCandidateList();
        ArrayModel remote = findArray(model, request.getRemoteNodeWWN());
        Volume base = model.findVolume(request.getBaseVolume().getRefToken());
        Vector candidates = new Vector();

        Defaults.fill(list);
        if (remote == null || remote == model)
        {
            list.getReturnCode().setValue(ReturnCode.RETCODE_RVM_COMMUNICATION_ERROR);
            return list;
        }
        if (base == null)
        {
            list.getReturnCode().setValue(ReturnCode.RETCODE_INVALID_MIRROR_CANDIDATE_VOL);
            return list;
        }

        synchronized (remote)
        {
            for (int i = 0; i < remote.m_Volumes.size(); i++)
            {
                Volume volume = (Volume) remote.m_Volumes.elementAt(i);

                if (volume.getCapacity() >= base.getCapacity() && isMirrorable(remote, volume))
                {
                    MirrorVolumeCandidate candidate = new MirrorVolumeCandidate();

                    candidate.setRemoteVolWWN(volume.getWorldWideName());
                    candidate.setRemoteVolLabel(ArrayModel.label(ArrayModel.text(volume.getLabel())));
                    candidate.setCapacity(volume.getCapacity());
                    candidate.getRaidLevel().setValue(volume.getRaidLevel().getValue());
                    Defaults.fill(candidate);
                    candidates.addElement(candidate);
                }
            }
            list.setRemoteCfgGeneration(remote.m_ConfigGeneration);
        }

        list.getReturnCode().setValue(1);
        list.setMirrorVolumeCandidate((MirrorVolumeCandidate[]) candidates.toArray(new MirrorVolumeCandidate[0]));

        return list;
    }

    /**
     * Creates a mirror: the local volume becomes the primary, the remote volume the secondary.
     */
    static ReturnCode create(ArrayModel model, MirrorCreationDescriptor create)
    {
        Volume base = model.findVolume(create.getBaseVolume().getRefToken());
        ArrayModel remote = findArray(model, create.getRemoteNodeWWN());

        if (!model.isFeatureEnabled(13))
            return Procedures.rc(ReturnCode.RETCODE_RVM_FEATURE_DISABLED);
        if (!model.m_Sa.getRemoteMirroringActive())
            return Procedures.rc(ReturnCode.RETCODE_RVM_FEATURE_DEACTIVATED);
        if (base == null || !isMirrorable(model, base))
            return Procedures.rc(ReturnCode.RETCODE_INVALID_MIRROR_CANDIDATE_VOL);
        if (remote == null || remote == model)
            return Procedures.rc(ReturnCode.RETCODE_RVM_COMMUNICATION_ERROR);

        // The peer array is another model in the same process and is changed directly under its
        // lock. Real arrays would reach each other over a mirror link instead.
        synchronized (remote)
        {
            Volume secondary = findVolumeByWwn(remote, create.getRemoteVolWWN());

            if (!remote.isFeatureEnabled(13))
                return Procedures.rc(ReturnCode.RETCODE_REMOTE_RVM_FEATURE_DISABLED);
            if (!remote.m_Sa.getRemoteMirroringActive())
                return Procedures.rc(ReturnCode.RETCODE_REMOTE_METADATA_VOL_NONEXISTENT);
            if (secondary == null || !isMirrorable(remote, secondary) || secondary.getCapacity() < base.getCapacity())
                return Procedures.rc(ReturnCode.RETCODE_NO_VALID_MIRROR_CANDIDATE);

            if (remote.m_Password.length() > 0)
            {
                RemoteMirrorAuthenticator authenticator = create.getRemotePassword();
                SAIdentifier remoteId = new SAIdentifier();

                if (authenticator.getCfgGen() != remote.m_ConfigGeneration)
                    return Procedures.rc(ReturnCode.RETCODE_REMOTE_INVALID_CFG_GEN);

                remoteId.setWorldWideName(remote.m_Wwn);
                try
                {
                    byte[] expected = SYMbolRVMAuthGen.encodeRemoteAuthenticator(remoteId, remote.m_Password,
                                                                                 authenticator.getCfgGen(), create.getRemoteVolWWN());
                    if (!Arrays.equals(expected, authenticator.getDigest()))
                        return Procedures.rc(ReturnCode.RETCODE_REMOTE_AUTH_FAIL_PASSWORD);
                }
                catch (Exception e)
                {
                    return Procedures.rc(ReturnCode.RETCODE_REMOTE_AUTH_FAIL_PASSWORD);
                }
            }

            int priority = create.getSyncPriority().getValue();

            addProxy(model, base, remote, secondary, 0, priority);
            addProxy(remote, secondary, model, base, 1, priority);
            remote.changed(110, 1);
        }

        Trace.println(4, "Stand-in: mirror of " + ArrayModel.text(base.getLabel()) + " on " + model.m_Name + " created");

        return Procedures.rc(1);
    }

    /**
     * Adds one side of a mirror: the proxy of a local volume and the remote volume object of
     * its peer.
     */
    static void addProxy(ArrayModel model, Volume base, ArrayModel peerArray, Volume peer, int role, int priority)
    {
        MirrorProxyVolume proxy = new MirrorProxyVolume();
        RemoteVolume remoteVolume = new RemoteVolume();
        int handle = model.m_NextHandle++;

        remoteVolume.setWorldWideName(ArrayModel.concat(model.m_Wwn, new byte[] { 0x52, 0x56, (byte) (handle >> 8), (byte) handle }));
        remoteVolume.getRemoteVolRef().setRefToken(model.newToken(ArrayModel.KIND_REMOTE));
        remoteVolume.getManager().setRefToken(base.getCurrentManager().getRefToken());
        remoteVolume.getRemoteArrayId().setWorldWideName(peerArray.m_Wwn);
        remoteVolume.setRemoteNodeWWN(peerArray.m_Sa.getRemoteAccessID());
        remoteVolume.setRemoteVolWWN(peer.getWorldWideName());
        remoteVolume.setRemoteVolUserLabel(ArrayModel.label(ArrayModel.text(peer.getLabel())));
        remoteVolume.getRemoteVolState().setValue(1);
        remoteVolume.setRemoteVolCapacity(peer.getCapacity());
        remoteVolume.setVolumeHandle(handle);
        Defaults.fill(remoteVolume);
        model.m_RemoteVolumes.addElement(remoteVolume);

        handle = model.m_NextHandle++;
        proxy.setWorldWideName(ArrayModel.concat(model.m_Wwn, new byte[] { 0x4D, 0x50, (byte) (handle >> 8), (byte) handle }));
        proxy.getMirrorProxyRef().setRefToken(model.newToken(ArrayModel.KIND_MIRROR));
        proxy.setVolumeHandle(handle);
        proxy.getLocalMirrorStatus().setValue(0);
        proxy.getRemoteMirrorStatus().setValue(0);
        proxy.getLocalRole().setValue(role);
        proxy.getRemoteRole().setValue(1 - role);
        proxy.getLocalPriority().setValue(priority);
        proxy.getPeerPriority().setValue(priority);
        proxy.setUsableCapacity(base.getCapacity());
        proxy.getCurrentManager().setRefToken(base.getCurrentManager().getRefToken());
        proxy.getBaseVolume().setRefToken(base.getVolumeRef().getRefToken());
        proxy.getRemoteVolRef().setRefToken(remoteVolume.getRemoteVolRef().getRefToken());
        proxy.getAction().setValue(1);
        Defaults.fill(proxy);
        model.m_Mirrors.addElement(proxy);
    }

    /**
     * Finds the other side of a mirror: the peer array and its proxy (either may be null).
     */
    static Object[] peer(ArrayModel model, MirrorProxyVolume mirror)
    {
        RemoteVolume remoteVolume = (RemoteVolume) model.find(model.m_RemoteVolumes, mirror.getRemoteVolRef().getRefToken());

        if (remoteVolume == null)
        {
            return new Object[] { null, null };
        }

        ArrayModel remote = findArray(model, remoteVolume.getRemoteNodeWWN());

        if (remote == null || remote == model)
        {
            return new Object[] { null, null };
        }

        synchronized (remote)
        {
            Volume peerBase = findVolumeByWwn(remote, remoteVolume.getRemoteVolWWN());

            for (int i = 0; peerBase != null && i < remote.m_Mirrors.size(); i++)
            {
                MirrorProxyVolume proxy = (MirrorProxyVolume) remote.m_Mirrors.elementAt(i);

                if (Arrays.equals(proxy.getBaseVolume().getRefToken(), peerBase.getVolumeRef().getRefToken()))
                {
                    return new Object[] { remote, proxy };
                }
            }
        }

        return new Object[] { remote, null };
    }

    /**
     * Removes a mirror on both arrays.
     */
    static void removeMirror(ArrayModel model, MirrorProxyVolume mirror)
    {
        Object[] peer = peer(model, mirror);

        removeSide(model, mirror);
        if (peer[1] != null)
        {
            ArrayModel remote = (ArrayModel) peer[0];

            synchronized (remote)
            {
                removeSide(remote, (MirrorProxyVolume) peer[1]);
                remote.changed(112, 1);
            }
        }
    }

    /**
     * Removes one side of a mirror.
     */
    private static void removeSide(ArrayModel model, MirrorProxyVolume mirror)
    {
        Object remoteVolume = model.find(model.m_RemoteVolumes, mirror.getRemoteVolRef().getRefToken());

        model.m_Mirrors.removeElement(mirror);
        if (remoteVolume != null)
        {
            model.m_RemoteVolumes.removeElement(remoteVolume);
        }
    }
}
