/*
 * Stand-in for a storage array (a device), not the device itself: part of a plain test server
 * that answers the array's RPC protocol on loopback addresses.
 */
package standin;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.RPCMsg;
import zaltevo.v0830api00.jrpc.RPCOpaqueAuth;
import zaltevo.v0830api00.jrpc.XDRInputStream;
import zaltevo.v0830api00.jrpc.XDROutputStream;
import zaltevo.v0830api00.jrpc.XDRType;
import zaltevo.v0830api00.jrpc.XDRint;
import zaltevo.v0830api00.jrpc.XDRlong;
import zaltevo.v0830api00.jrpc.XDRstring;
import zaltevo.v0830api00.jrpc.XDRvoid;
import zaltevo.v0830api00.symbol.BatteryParamsUpdateDescriptor;
import zaltevo.v0830api00.symbol.Capability;
import zaltevo.v0830api00.symbol.ChangeInfo;
import zaltevo.v0830api00.symbol.ChangeQueryDescriptor;
import zaltevo.v0830api00.symbol.DiscoveryResponse;
import zaltevo.v0830api00.symbol.DriveFirmwareUpdateDescriptor;
import zaltevo.v0830api00.symbol.DriveRefList;
import zaltevo.v0830api00.symbol.ESMFirmwareUpdateDescriptor;
import zaltevo.v0830api00.symbol.EncryptedPassword;
import zaltevo.v0830api00.symbol.FailureTypeList;
import zaltevo.v0830api00.symbol.FeatureKey;
import zaltevo.v0830api00.symbol.FirmwareUpdateDescriptor;
import zaltevo.v0830api00.symbol.HostCreationDescriptor;
import zaltevo.v0830api00.symbol.HostPort;
import zaltevo.v0830api00.symbol.HostPortCreationDescriptor;
import zaltevo.v0830api00.symbol.HostPortRenameDescriptor;
import zaltevo.v0830api00.symbol.HostPortTypeUpdateDescriptor;
import zaltevo.v0830api00.symbol.HostSpecificNVSRAMUpdateDescriptor;
import zaltevo.v0830api00.symbol.IOInterfaceTypeDataList;
import zaltevo.v0830api00.symbol.InterfaceUpdateDescriptor;
import zaltevo.v0830api00.symbol.LUNMappingCreationDescriptor;
import zaltevo.v0830api00.symbol.LUNMappingUpdateDescriptor;
import zaltevo.v0830api00.symbol.MelEntry;
import zaltevo.v0830api00.symbol.MelEntryList;
import zaltevo.v0830api00.symbol.MelExtent;
import zaltevo.v0830api00.symbol.MetadataVolCreationDescriptor;
import zaltevo.v0830api00.symbol.MetadataVolType;
import zaltevo.v0830api00.symbol.MirrorCandidateDescriptor;
import zaltevo.v0830api00.symbol.MirrorCreationDescriptor;
import zaltevo.v0830api00.symbol.MirrorRoleChangeDescriptor;
import zaltevo.v0830api00.symbol.MirrorSyncPriorityDescriptor;
import zaltevo.v0830api00.symbol.MirrorVolumeCandidateList;
import zaltevo.v0830api00.symbol.NVSRAMRegionId;
import zaltevo.v0830api00.symbol.NVSRAMRegionIdAndHostIndex;
import zaltevo.v0830api00.symbol.NVSRAMRegionList;
import zaltevo.v0830api00.symbol.NVSRAMUpdateDescriptor;
import zaltevo.v0830api00.symbol.ObjectBundle;
import zaltevo.v0830api00.symbol.RLSCommandDescriptor;
import zaltevo.v0830api00.symbol.RLSResults;
import zaltevo.v0830api00.symbol.RepositoryUtilizationList;
import zaltevo.v0830api00.symbol.ReturnCode;
import zaltevo.v0830api00.symbol.ReturnCodeWithOpaqueData;
import zaltevo.v0830api00.symbol.ReturnCodeWithRef;
import zaltevo.v0830api00.symbol.RuntimeDiagDescriptor;
import zaltevo.v0830api00.symbol.RuntimeDiagResults;
import zaltevo.v0830api00.symbol.SACacheParamsUpdateDescriptor;
import zaltevo.v0830api00.symbol.SAInfo;
import zaltevo.v0830api00.symbol.SYMbolRef;
import zaltevo.v0830api00.symbol.SYMbolRefPair;
import zaltevo.v0830api00.symbol.SYMbolRefWithUAL;
import zaltevo.v0830api00.symbol.SnapshotCreationDescriptor;
import zaltevo.v0830api00.symbol.SnapshotParamsUpdateDescriptor;
import zaltevo.v0830api00.symbol.SnapshotRefList;
import zaltevo.v0830api00.symbol.TrayPositionList;
import zaltevo.v0830api00.symbol.TrayRefList;
import zaltevo.v0830api00.symbol.UnicodeTranslator;
import zaltevo.v0830api00.symbol.UnlabeledHostPorts;
import zaltevo.v0830api00.symbol.UserAssignedLabel;
import zaltevo.v0830api00.symbol.VolumeActionProgress;
import zaltevo.v0830api00.symbol.VolumeCacheParamsUpdateDescriptor;
import zaltevo.v0830api00.symbol.VolumeCandidateList;
import zaltevo.v0830api00.symbol.VolumeCandidateRequest;
import zaltevo.v0830api00.symbol.VolumeCreationDescriptor;
import zaltevo.v0830api00.symbol.VolumeExpansionDescriptor;
import zaltevo.v0830api00.symbol.VolumeGroupExpansionDescriptor;
import zaltevo.v0830api00.symbol.VolumeGroupOwnershipUpdateDescriptor;
import zaltevo.v0830api00.symbol.VolumeLabelUpdateDescriptor;
import zaltevo.v0830api00.symbol.VolumeMediaScanParamsUpdateDescriptor;
import zaltevo.v0830api00.symbol.VolumeOwnershipUpdateDescriptor;
import zaltevo.v0830api00.symbol.VolumeParamsUpdateDescriptor;
import zaltevo.v0830api00.symbol.VolumePerformanceInfo;
import zaltevo.v0830api00.symbol.VolumePerformanceInfoList;
import zaltevo.v0830api00.symbol.VolumeRAIDMigrationDescriptor;
import zaltevo.v0830api00.symbol.VolumeRef;
import zaltevo.v0830api00.symbol.VolumeRefList;
import zaltevo.v0830api00.symbol.VolumeSegmentSizingDescriptor;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Stand-in for a storage array (a device): the procedures of the array's protocol. For each
 * procedure it knows the argument and result types, decodes the argument, checks the
 * password of authenticated calls, and answers from or changes the array's configuration
 * (an ArrayModel). Results are encoded while the array is locked, so a reply shows one state.
 */
public class Procedures
{
    /** Credential type of calls that carry the password digest. */
    static final int AUTH_TYPE_SYMBOL = -1430533119;

    /** Length of the SHA digest at the end of the credential. */
    static final int DIGEST_LENGTH = 20;

    /** Taken by procedures that change two arrays (remote mirroring) before either array. */
    static final Object MIRROR_LOCK = new Object();

    /** Argument and result type of each procedure, by procedure number. */
    static Hashtable m_Types = new Hashtable();

    /** Start of the stand-in, for the performance counters. */
    static final long START_TIME = System.currentTimeMillis();

    static
    {
        type(1, XDRvoid.class, DiscoveryResponse.class);
        type(3, VolumeGroupOwnershipUpdateDescriptor.class, ReturnCode.class);
        type(4, XDRint.class, ReturnCode.class);
        type(5, DriveRefList.class, ReturnCode.class);
        type(6, VolumeCandidateRequest.class, VolumeCandidateList.class);
        type(7, VolumeCreationDescriptor.class, ReturnCode.class);
        type(8, DriveRefList.class, ReturnCode.class);
        type(9, SYMbolRef.class, ReturnCode.class);
        type(10, SYMbolRef.class, ReturnCode.class);
        type(11, SYMbolRef.class, ReturnCode.class);
        type(12, SYMbolRef.class, ReturnCode.class);
        type(13, SYMbolRef.class, ReturnCode.class);
        type(14, FirmwareUpdateDescriptor.class, ReturnCode.class);
        type(15, FirmwareUpdateDescriptor.class, ReturnCode.class);
        type(16, XDRvoid.class, ReturnCode.class);
        type(17, SYMbolRef.class, ReturnCode.class);
        type(18, SYMbolRef.class, ReturnCode.class);
        type(19, SYMbolRef.class, ReturnCode.class);
        type(20, SYMbolRef.class, ReturnCode.class);
        type(21, VolumeGroupExpansionDescriptor.class, ReturnCode.class);
        type(22, VolumeRAIDMigrationDescriptor.class, ReturnCode.class);
        type(23, VolumeSegmentSizingDescriptor.class, ReturnCode.class);
        type(25, SYMbolRef.class, ReturnCode.class);
        type(26, SACacheParamsUpdateDescriptor.class, ReturnCode.class);
        type(27, UserAssignedLabel.class, ReturnCode.class);
        type(28, XDRlong.class, ReturnCode.class);
        type(29, VolumeCacheParamsUpdateDescriptor.class, ReturnCode.class);
        type(30, VolumeParamsUpdateDescriptor.class, ReturnCode.class);
        type(31, VolumeLabelUpdateDescriptor.class, ReturnCode.class);
        type(32, XDRvoid.class, ReturnCode.class);
        type(33, DriveRefList.class, ReturnCode.class);
        type(34, XDRvoid.class, ReturnCode.class);
        type(35, InterfaceUpdateDescriptor.class, ReturnCode.class);
        type(36, SYMbolRef.class, ReturnCode.class);
        type(37, SYMbolRef.class, ReturnCode.class);
        type(38, SYMbolRef.class, ReturnCode.class);
        type(39, XDRvoid.class, IOInterfaceTypeDataList.class);
        type(40, XDRvoid.class, ObjectBundle.class);
        type(41, SYMbolRef.class, VolumeActionProgress.class);
        type(42, XDRvoid.class, FailureTypeList.class);
        type(43, XDRvoid.class, SAInfo.class);
        type(44, VolumeRefList.class, VolumePerformanceInfoList.class);
        type(45, TrayPositionList.class, ReturnCode.class);
        type(46, VolumeMediaScanParamsUpdateDescriptor.class, ReturnCode.class);
        type(47, XDRint.class, ReturnCode.class);
        type(48, ChangeQueryDescriptor.class, ChangeInfo.class);
        type(49, XDRvoid.class, ReturnCode.class);
        type(50, XDRvoid.class, ReturnCode.class);
        type(51, XDRvoid.class, MelExtent.class);
        type(52, MelExtent.class, MelEntryList.class);
        type(53, MelExtent.class, MelEntryList.class);
        type(54, NVSRAMRegionId.class, NVSRAMRegionList.class);
        type(55, NVSRAMUpdateDescriptor.class, ReturnCode.class);
        type(56, EncryptedPassword.class, ReturnCode.class);
        type(57, XDRvoid.class, ReturnCode.class);
        type(58, SYMbolRef.class, ReturnCode.class);
        type(59, SYMbolRef.class, XDRint.class);
        type(66, HostCreationDescriptor.class, ReturnCodeWithRef.class);
        type(67, UserAssignedLabel.class, ReturnCodeWithRef.class);
        type(68, SYMbolRef.class, ReturnCode.class);
        type(69, SYMbolRefWithUAL.class, ReturnCode.class);
        type(70, SYMbolRef.class, ReturnCode.class);
        type(71, SYMbolRefWithUAL.class, ReturnCode.class);
        type(72, SYMbolRefPair.class, ReturnCode.class);
        type(73, HostPortCreationDescriptor.class, ReturnCodeWithRef.class);
        type(74, SYMbolRef.class, ReturnCode.class);
        type(75, HostPortRenameDescriptor.class, ReturnCode.class);
        type(76, SYMbolRefPair.class, ReturnCode.class);
        type(77, LUNMappingCreationDescriptor.class, ReturnCodeWithRef.class);
        type(78, SYMbolRef.class, ReturnCode.class);
        type(79, XDRvoid.class, UnlabeledHostPorts.class);
        type(80, HostPortTypeUpdateDescriptor.class, ReturnCode.class);
        type(81, LUNMappingUpdateDescriptor.class, ReturnCode.class);
        type(82, FeatureKey.class, ReturnCode.class);
        type(83, Capability.class, ReturnCode.class);
        type(84, XDRstring.class, ReturnCodeWithOpaqueData.class);
        type(85, DriveFirmwareUpdateDescriptor.class, ReturnCode.class);
        type(86, ESMFirmwareUpdateDescriptor.class, ReturnCode.class);
        type(87, NVSRAMRegionIdAndHostIndex.class, NVSRAMRegionList.class);
        type(88, HostSpecificNVSRAMUpdateDescriptor.class, ReturnCode.class);
        type(89, BatteryParamsUpdateDescriptor.class, ReturnCode.class);
        type(90, VolumeOwnershipUpdateDescriptor.class, ReturnCode.class);
        type(91, RuntimeDiagDescriptor.class, RuntimeDiagResults.class);
        type(92, SYMbolRef.class, ReturnCode.class);
        type(93, SYMbolRef.class, ReturnCode.class);
        type(94, SYMbolRef.class, ReturnCode.class);
        type(95, VolumeExpansionDescriptor.class, ReturnCode.class);
        type(96, SnapshotCreationDescriptor.class, ReturnCode.class);
        type(97, SYMbolRef.class, ReturnCode.class);
        type(98, SnapshotParamsUpdateDescriptor.class, ReturnCode.class);
        type(99, SnapshotParamsUpdateDescriptor.class, ReturnCode.class);
        type(100, SnapshotRefList.class, RepositoryUtilizationList.class);
        type(101, VolumeExpansionDescriptor.class, XDRlong.class);
        type(102, RLSCommandDescriptor.class, RLSResults.class);
        type(103, XDRvoid.class, ReturnCode.class);
        type(104, MetadataVolType.class, XDRint.class);
        type(105, MetadataVolCreationDescriptor.class, ReturnCode.class);
        type(106, XDRvoid.class, ReturnCode.class);
        type(107, XDRvoid.class, ReturnCode.class);
        type(108, MirrorSyncPriorityDescriptor.class, ReturnCode.class);
        type(109, MirrorCandidateDescriptor.class, MirrorVolumeCandidateList.class);
        type(110, MirrorCreationDescriptor.class, ReturnCode.class);
        type(111, MirrorRoleChangeDescriptor.class, ReturnCode.class);
        type(112, SYMbolRef.class, ReturnCode.class);
        type(113, SYMbolRef.class, ReturnCode.class);
        type(114, XDRint.class, ReturnCode.class);
        type(115, TrayRefList.class, ReturnCode.class);
        type(116, XDRlong.class, VolumeRefList.class);
    }

    /**
     * Records the types of a procedure.
     */
    private static void type(int procedure, Class argument, Class result)
    {
        m_Types.put(new Integer(procedure), new Class[] { argument, result });
    }

    /**
     * Tells whether the procedure exists.
     */
    static boolean isKnown(int procedure)
    {
        return m_Types.get(new Integer(procedure)) != null;
    }

    /**
     * Decodes the argument of a procedure.
     */
    static XDRType decode(int procedure, XDRInputStream args) throws RPCError
    {
        Class[] types = (Class[]) m_Types.get(new Integer(procedure));

        try
        {
            XDRType argument = (XDRType) Defaults.fill(types[0].getDeclaredConstructor().newInstance());

            argument.xdrDecode(args);

            return argument;
        }
        catch (RPCError e)
        {
            throw e;
        }
        catch (RuntimeException e)
        {
            throw new RPCError("GARBAGE_ARGS");
        }
        catch (Exception e)
        {
            throw new IllegalStateException("cannot create argument of procedure " + procedure + ": " + e);
        }
    }

    /**
     * Runs a procedure of the array for a caller bound to one of its controllers, and returns
     * the encoded result.
     *
     * @param model the array
     * @param controller the controller the caller is bound to
     * @param procedure the procedure number
     * @param argument the decoded argument
     * @param callMsg the call message (for the credential)
     * @return the encoded result
     */
    static XDRType call(ArrayModel model, ArrayModel.ControllerState controller, int procedure, XDRType argument,
                        RPCMsg callMsg) throws RPCError
    {
        if (isMirrorProcedure(procedure))
        {
            synchronized (MIRROR_LOCK)
            {
                return callLocked(model, controller, procedure, argument, callMsg);
            }
        }

        return callLocked(model, controller, procedure, argument, callMsg);
    }

    /**
     * Tells whether a procedure may change a second array.
     */
    static boolean isMirrorProcedure(int procedure)
    {
        return procedure == 9 || procedure == 49 || (procedure >= 108 && procedure <= 113);
    }

    /**
     * Runs a procedure with the array locked.
     */
    private static XDRType callLocked(ArrayModel model, ArrayModel.ControllerState controller, int procedure,
                                      XDRType argument, RPCMsg callMsg) throws RPCError
    {
        synchronized (model)
        {
            XDRType result;

            if (!isPasswordValid(model, callMsg, argument))
            {
                Trace.println(4, "Stand-in " + model.m_Name + ": wrong password for procedure " + procedure);
                result = failure(procedure, ReturnCode.RETCODE_AUTH_FAIL_PASSWORD);
            }
            else
            {
                result = run(model, controller, procedure, argument);
            }

            return new Encoded(result);
        }
    }

    /**
     * Checks the digest of an authenticated call against the array's password. Calls without
     * the digest, and all calls while the array has no password, pass.
     */
    static boolean isPasswordValid(ArrayModel model, RPCMsg callMsg, XDRType argument) throws RPCError
    {
        RPCOpaqueAuth credential = callMsg.getBody().getCallMsg().getCredential();

        if (model.m_Password.length() == 0 || credential.getType().getValue() != AUTH_TYPE_SYMBOL)
        {
            return true;
        }

        byte[] info = credential.getInfo();

        if (info == null || info.length < DIGEST_LENGTH)
        {
            return false;
        }

        // the client digested the message with a zero digest in the credential
        byte[] received = new byte[DIGEST_LENGTH];
        System.arraycopy(info, info.length - DIGEST_LENGTH, received, 0, DIGEST_LENGTH);
        Arrays.fill(info, info.length - DIGEST_LENGTH, info.length, (byte) 0);

        XDROutputStream message = new XDROutputStream();
        callMsg.xdrEncode(message);
        argument.xdrEncode(message);
        System.arraycopy(received, 0, info, info.length - DIGEST_LENGTH, DIGEST_LENGTH);

        try
        {
            byte[] password = UnicodeTranslator.getBytes(model.m_Password);
            MessageDigest sha = MessageDigest.getInstance("SHA");

            sha.update(password);
            sha.update(bytes(message));
            byte[] first = sha.digest();
            sha.reset();
            sha.update(password);
            sha.update(first);

            return Arrays.equals(sha.digest(), received);
        }
        catch (Exception e)
        {
            return false;
        }
    }

    /**
     * The bytes written to an output stream.
     */
    static byte[] bytes(XDROutputStream stream)
    {
        byte[] data = new byte[stream.getMessage().getMessageSize()];

        stream.getMessage().copyData(data);

        return data;
    }

    /**
     * The result of a procedure that failed with the given return code.
     */
    static XDRType failure(int procedure, int code)
    {
        Class[] types = (Class[]) m_Types.get(new Integer(procedure));
        XDRType result;

        try
        {
            result = (XDRType) Defaults.fill(types[1].getDeclaredConstructor().newInstance());
        }
        catch (Exception e)
        {
            throw new IllegalStateException("cannot create result of procedure " + procedure + ": " + e);
        }

        if (result instanceof ReturnCode)
            ((ReturnCode) result).setValue(code);
        else if (result instanceof ReturnCodeWithRef)
            ((ReturnCodeWithRef) result).getReturnCode().setValue(code);
        else if (result instanceof ReturnCodeWithOpaqueData)
            ((ReturnCodeWithOpaqueData) result).getReturnCode().setValue(code);
        else if (result instanceof RuntimeDiagResults)
            ((RuntimeDiagResults) result).getReturnCode().setValue(code);
        else if (result instanceof MirrorVolumeCandidateList)
            ((MirrorVolumeCandidateList) result).getReturnCode().setValue(code);
        else if (result instanceof RLSResults)
            ((RLSResults) result).getReturnCode().setValue(code);
        else if (result instanceof RepositoryUtilizationList)
            ((RepositoryUtilizationList) result).getRetCode().setValue(code);

        return result;
    }

    /**
     * A return code.
     */
    static ReturnCode rc(int code)
    {
        return new ReturnCode(code);
    }

    /**
     * A return code with the reference of a new object.
     */
    static ReturnCodeWithRef rcRef(int code, byte[] token)
    {
        ReturnCodeWithRef result = new ReturnCodeWithRef();

        result.getReturnCode().setValue(code);
        result.getRef().setRefToken(token == null ? new byte[12] : token);

        return result;
    }

    /**
     * The token of a reference argument.
     */
    static byte[] token(XDRType argument)
    {
        return ((SYMbolRef) argument).getRefToken();
    }

    /**
     * Runs one procedure.
     */
    static XDRType run(ArrayModel model, ArrayModel.ControllerState controller, int procedure, XDRType argument)
    {
        int slot = controller.m_Slot;

        switch (procedure)
        {
            case 40:
                return model.objectBundle(controller);
            case 43:
                return model.saInfo(controller);
            case 48:
                return model.waitForChange(((ChangeQueryDescriptor) argument).getLastKnown(),
                                           ((ChangeQueryDescriptor) argument).getMaxWait());
            case 51:
                return melExtent(model);
            case 52:
                return melEntries(model, (MelExtent) argument, false);
            case 53:
                return melEntries(model, (MelExtent) argument, true);
            case 57:
                return rc(1);
            case 42:
            {
                FailureTypeList list = new FailureTypeList();
                list.setFailureList(model.recoveryFailures());
                return list;
            }
            case 6:
                return Configuration.volumeCandidates(model, (VolumeCandidateRequest) argument);
            case 41:
            {
                VolumeActionProgress progress = new VolumeActionProgress();
                progress.setPercentComplete(-1);
                return progress;
            }
            case 44:
                return performance(model, (VolumeRefList) argument);
            case 59:
            {
                XDRint progress = new XDRint();
                progress.setValue(model.m_ParityChecked.contains(Arrays.toString(token(argument))) ? -1 : -4);
                return progress;
            }
            case 58:
                if (model.findVolume(token(argument)) == null)
                    return rc(ReturnCode.RETCODE_INVALID_VOLUMEREF);
                model.m_ParityChecked.addElement(Arrays.toString(token(argument)));
                return rc(1);
            case 32:
            case 33:
            case 34:
            case 114:
            case 115:
                return rc(1);
            case 39:
            {
                IOInterfaceTypeDataList list = new IOInterfaceTypeDataList();
                list.setInterfaces(Controllers.hostInterfaces(model, controller));
                return list;
            }
            case 54:
                return Controllers.nvsram(controller, ((NVSRAMRegionId) argument).getValue(), -1);
            case 87:
                return Controllers.nvsram(controller, ((NVSRAMRegionIdAndHostIndex) argument).getRegionId().getValue(),
                                          ((NVSRAMRegionIdAndHostIndex) argument).getHostIndex());
            case 79:
                return unlabeledHostPorts(model);
            case 82:
                // a premium feature key is never accepted: the licence check stays with the key
                Trace.println(4, "Stand-in " + model.m_Name + ": feature key refused");
                return rc(ReturnCode.RETCODE_INVALID_SAFE_KEY);
            case 84:
                return Controllers.shell(model, controller, ((XDRstring) argument).getValue());
            case 91:
                return Controllers.diagnostics((RuntimeDiagDescriptor) argument);
            case 100:
                return Configuration.repositoryUtilization(model, (SnapshotRefList) argument);
            case 101:
            {
                XDRlong capacity = new XDRlong();
                capacity.setValue(Configuration.expansionCapacity(model, (VolumeExpansionDescriptor) argument));
                return capacity;
            }
            case 102:
                return Controllers.readLinkStatus(model);
            case 103:
                Controllers.m_BaselineTime = System.currentTimeMillis() / 1000;
                return rc(1);
            case 104:
            {
                XDRint size = new XDRint();
                size.setValue(Mirrors.METADATA_CAPACITY);
                return size;
            }
            case 109:
                return Mirrors.candidates(model, (MirrorCandidateDescriptor) argument);
            case 116:
                return new VolumeRefList();
            default:
                break;
        }

        // the rest change the array
        XDRType result = change(model, controller, procedure, argument);
        int code = 1;

        if (result instanceof ReturnCode)
            code = ((ReturnCode) result).getValue();
        else if (result instanceof ReturnCodeWithRef)
            code = ((ReturnCodeWithRef) result).getReturnCode().getValue();

        if (code == 1 && procedure != 16)
        {
            model.changed(procedure, slot);
        }

        return result;
    }

    /**
     * Runs a procedure that changes the array.
     */
    private static XDRType change(ArrayModel model, ArrayModel.ControllerState controller, int procedure,
                                  XDRType argument)
    {
        switch (procedure)
        {
            case 10:
            case 25:
            case 36:
            case 93:
            case 94:
            case 92:
            case 28:
            case 35:
            case 14:
            case 15:
            case 55:
            case 88:
            case 56:
            case 89:
                return Controllers.change(model, controller, procedure, argument);
            case 16:
                model.m_Mel.removeAllElements();
                return rc(1);
            case 108:
            case 110:
            case 111:
            case 112:
            case 113:
            case 105:
            case 106:
            case 107:
                return Mirrors.change(model, procedure, argument);
            default:
                return Configuration.change(model, controller, procedure, argument);
        }
    }

    /**
     * The extent of the event log: its first sequence number and one past its newest.
     */
    static MelExtent melExtent(ArrayModel model)
    {
        MelExtent extent = new MelExtent();

        extent.setStartingSeqNum(model.m_Mel.isEmpty() ? model.m_NextSequence
                                 : ((MelEntry) model.m_Mel.firstElement()).getSequenceNumber());
        extent.setEndingSeqNum(model.m_NextSequence);

        return extent;
    }

    /**
     * At most 64 event log entries of the extent, all or only the critical ones.
     */
    static MelEntryList melEntries(ArrayModel model, MelExtent extent, boolean criticalOnly)
    {
        Vector entries = new Vector();

        for (int i = 0; i < model.m_Mel.size() && entries.size() < 64; i++)
        {
            MelEntry entry = (MelEntry) model.m_Mel.elementAt(i);

            if (entry.getSequenceNumber() >= extent.getStartingSeqNum()
                && entry.getSequenceNumber() <= extent.getEndingSeqNum()
                && (!criticalOnly || entry.getPriority().getValue() == 0))
            {
                entries.addElement(entry);
            }
        }

        MelEntryList list = new MelEntryList();
        list.setEvents((MelEntry[]) entries.toArray(new MelEntry[0]));

        return list;
    }

    /**
     * Performance counters of the requested volumes, growing with the time the stand-in runs.
     */
    static VolumePerformanceInfoList performance(ArrayModel model, VolumeRefList request)
    {
        VolumeRef[] refs = request.getVolumeRef();
        VolumePerformanceInfo[] infos = new VolumePerformanceInfo[refs.length];
        long seconds = (System.currentTimeMillis() - START_TIME) / 1000 + 1;

        for (int i = 0; i < refs.length; i++)
        {
            int requests = (int) (seconds * (10 + model.handleOf(refs[i].getRefToken())));

            infos[i] = new VolumePerformanceInfo();
            Defaults.fill(infos[i]);
            infos[i].setTime(System.currentTimeMillis() / 1000);
            infos[i].setTotalRequestsServiced(requests);
            infos[i].setTotalBlocksRequested(requests * 16);
            infos[i].setTotalReadRequests(requests * 2 / 3);
            infos[i].setTotalReadBlocksRequested(requests * 32 / 3);
            infos[i].setTotalWriteRequests(requests - requests * 2 / 3);
            infos[i].setTotalWriteBlocksRequested(requests * 16 - requests * 32 / 3);
            infos[i].setPercentReadRequests(66);
            infos[i].setAverageBlocksRequested(16);
            infos[i].setTotalCacheReadChecks(requests * 2 / 3);
            infos[i].setTotalCacheReadCheckHits(requests / 3);
            infos[i].setTotalCacheWriteRequests(requests - requests * 2 / 3);
            infos[i].getVolumeRef().setRefToken(refs[i].getRefToken());
        }

        VolumePerformanceInfoList list = new VolumePerformanceInfoList();
        list.setVolumePerf(infos);

        return list;
    }

    /**
     * The host ports the array sees that have no host port object.
     */
    static UnlabeledHostPorts unlabeledHostPorts(ArrayModel model)
    {
        HostPort[] ports = new HostPort[model.m_UnlabeledPortNames.size()];

        for (int i = 0; i < ports.length; i++)
        {
            ports[i] = new HostPort();
            ports[i].getHostPortName().setValue((byte[]) model.m_UnlabeledPortNames.elementAt(i));
            Defaults.fill(ports[i]);
        }

        UnlabeledHostPorts result = new UnlabeledHostPorts();
        result.setValue(ports);

        return result;
    }

    /**
     * Stand-in for a storage array (a device): a result already encoded, so that its bytes
     * show the array's state at one moment.
     */
    static class Encoded implements XDRType
    {
        private byte[] m_Bytes;

        Encoded(XDRType result) throws RPCError
        {
            XDROutputStream stream = new XDROutputStream();

            Defaults.fill(result);
            result.xdrEncode(stream);
            m_Bytes = bytes(stream);
        }

        public void xdrDecode(XDRInputStream stream) throws RPCError
        {
            throw new RPCError("NOT_DECODABLE");
        }

        public void xdrEncode(XDROutputStream stream) throws RPCError
        {
            stream.putFixedOpaque(m_Bytes, m_Bytes.length);
        }
    }
}
