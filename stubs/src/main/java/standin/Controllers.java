/*
 * Stand-in for a storage array (a device), not the device itself: part of a plain test server
 * that answers the array's RPC protocol on loopback addresses.
 */
package standin;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.jrpc.XDRType;
import zaltevo.v0830api00.jrpc.XDRlong;
import zaltevo.v0830api00.sam.security.PBE;
import zaltevo.v0830api00.symbol.BatteryParamsUpdateDescriptor;
import zaltevo.v0830api00.symbol.Component;
import zaltevo.v0830api00.symbol.Controller;
import zaltevo.v0830api00.symbol.Drive;
import zaltevo.v0830api00.symbol.EncryptedPassword;
import zaltevo.v0830api00.symbol.FibreInterfaceInfo;
import zaltevo.v0830api00.symbol.FirmwareUpdateDescriptor;
import zaltevo.v0830api00.symbol.HostSpecificNVSRAMUpdateDescriptor;
import zaltevo.v0830api00.symbol.IOInterfaceTypeData;
import zaltevo.v0830api00.symbol.InterfaceUpdateDescriptor;
import zaltevo.v0830api00.symbol.NVSRAMRegion;
import zaltevo.v0830api00.symbol.NVSRAMRegionId;
import zaltevo.v0830api00.symbol.NVSRAMRegionList;
import zaltevo.v0830api00.symbol.NVSRAMUpdateDescriptor;
import zaltevo.v0830api00.symbol.RLSData;
import zaltevo.v0830api00.symbol.RLSResults;
import zaltevo.v0830api00.symbol.ReturnCode;
import zaltevo.v0830api00.symbol.ReturnCodeWithOpaqueData;
import zaltevo.v0830api00.symbol.RuntimeDiagDescriptor;
import zaltevo.v0830api00.symbol.RuntimeDiagResults;
import zaltevo.v0830api00.symbol.RuntimeDiagTestResults;
import zaltevo.v0830api00.symbol.SYMbolRef;
import zaltevo.v0830api00.symbol.UnicodeTranslator;
import zaltevo.v0830api00.symbol.Volume;

import java.util.Arrays;
import java.util.Vector;

/**
 * Stand-in for a storage array (a device): the procedures about the array's controllers:
 * their state, clocks, host interfaces, NVSRAM, firmware downloads and restarts, the
 * password, the battery, diagnostics, read link status and the shell.
 */
public class Controllers
{
    /** Time of the last read link status baseline. */
    static long m_BaselineTime = System.currentTimeMillis() / 1000;

    /**
     * Runs a controller procedure.
     */
    static XDRType change(ArrayModel model, ArrayModel.ControllerState controller, int procedure, XDRType argument)
    {
        switch (procedure)
        {
            case 10:
            case 25:
            case 36:
            case 93:
            case 94:
            case 92:
            {
                ArrayModel.ControllerState target = model.findController(Procedures.token(argument));

                if (target == null)
                    return Procedures.rc(ReturnCode.RETCODE_INVALID_CONTROLLERREF);
                return setState(model, target, procedure);
            }
            case 28:
                // This stub sets no controller clock; it keeps only the difference between the
                // requested time and the host's clock.
                controller.m_ClockOffset = ((XDRlong) argument).getValue() - System.currentTimeMillis() / 1000;
                return Procedures.rc(1);
            case 35:
            {
                InterfaceUpdateDescriptor update = (InterfaceUpdateDescriptor) argument;
                ArrayModel.ControllerState target = model.findController(update.getControllerRef().getRefToken());

                if (target == null)
                    return Procedures.rc(ReturnCode.RETCODE_INVALID_CONTROLLERREF);
                if (update.getPreferredID() < 0 || update.getPreferredID() > 126)
                    return Procedures.rc(ReturnCode.RETCODE_INVALID_FIBREID);

                IOInterfaceTypeData[] interfaces = hostInterfaces(model, target);

                for (int i = 0; i < interfaces.length; i++)
                {
                    if (Arrays.equals(interfaces[i].getFibre().getPortName(), update.getPortName()))
                    {
                        interfaces[i].getFibre().setLoopID(update.getPreferredID());
                        interfaces[i].getFibre().setHardAddress(update.getPreferredID());
                        return Procedures.rc(1);
                    }
                }
                return Procedures.rc(ReturnCode.RETCODE_INVALID_PORTNAME);
            }
            case 14:
            case 15:
                return download(model, procedure, (FirmwareUpdateDescriptor) argument);
            case 55:
            {
                NVSRAMUpdateDescriptor update = (NVSRAMUpdateDescriptor) argument;

                return writeNvsram(controller, update.getRegionId().getValue(), -1, update.getOffset(), update.getRegionData());
            }
            case 88:
            {
                HostSpecificNVSRAMUpdateDescriptor update = (HostSpecificNVSRAMUpdateDescriptor) argument;

                return writeNvsram(controller, update.getRegionId().getValue(), update.getHostIndex(), update.getOffset(),
                                   update.getRegionData());
            }
            case 56:
                return setPassword(model, (EncryptedPassword) argument);
            case 89:
            {
                BatteryParamsUpdateDescriptor update = (BatteryParamsUpdateDescriptor) argument;
                Component battery = (Component) model.find(model.m_Components, update.getComponent().getRefToken());

                if (battery == null || battery.getComponentData().getComponentType().getValue() != 2)
                    return Procedures.rc(ReturnCode.RETCODE_ILLEGAL_PARAM);
                if (update.getResetBatteryAge())
                {
                    battery.getComponentData().getBattery().setBatteryLifeRemaining(
                        battery.getComponentData().getBattery().getBatteryLifeRemaining()
                        + battery.getComponentData().getBattery().getBatteryAge());
                    battery.getComponentData().getBattery().setBatteryAge(0);
                }
                return Procedures.rc(1);
            }
            default:
                return Procedures.rc(ReturnCode.RETCODE_NOT_IMPLEMENTED);
        }
    }

    /**
     * Changes a controller's state: failed (10), active (25), optimal (36), quiesced (93),
     * not quiesced (94), or restarted (92). The volumes of a failed controller move to the
     * other one; it comes back optimal but passive, and they stay there until redistributed.
     */
    static ReturnCode setState(ArrayModel model, ArrayModel.ControllerState target, int procedure)
    {
        Controller controller = target.m_Controller;
        ArrayModel.ControllerState other = model.m_ControllerStates[2 - target.m_Slot];
        byte[] targetToken = controller.getControllerRef().getRefToken();
        byte[] otherToken = other.m_Controller.getControllerRef().getRefToken();

        switch (procedure)
        {
            case 10:
                controller.getStatus().setValue(2);
                controller.setActive(false);
                for (int i = 0; i < model.m_Volumes.size(); i++)
                {
                    Volume volume = (Volume) model.m_Volumes.elementAt(i);

                    if (Arrays.equals(volume.getCurrentManager().getRefToken(), targetToken))
                    {
                        volume.getCurrentManager().setRefToken(otherToken);
                    }
                }
                model.addEvent(ArrayModel.EVENT_CONTROLLER_FAILED, 2, 0, 8, controller.getPhysicalLocation(), other.m_Slot);
                break;
            case 36:
                controller.getStatus().setValue(1);
                break;
            case 25:
                controller.setActive(true);
                break;
            case 93:
                controller.setQuiesced(true);
                break;
            case 94:
                controller.setQuiesced(false);
                break;
            default:
                restart(target);
                break;
        }

        return Procedures.rc(1);
    }

    /**
     * Restarts a controller: it gets a new boot time and comes up optimal.
     */
    static void restart(ArrayModel.ControllerState controller)
    {
        // Unlike a real controller, nothing reboots here: a restart only moves the boot time
        // forward, to at least one second past the previous one, and clears the quiesced flag.
        controller.m_BootTime = Math.max(System.currentTimeMillis() / 1000, controller.m_BootTime + 1);
        controller.m_Controller.setQuiesced(false);
        Trace.println(4, "Stand-in controller " + controller.m_Address + " restarted");
    }

    /**
     * Takes a chunk of a controller firmware (14) or NVSRAM (15) image. After the last chunk
     * both controllers run the new version and restart.
     */
    static ReturnCode download(ArrayModel model, int procedure, FirmwareUpdateDescriptor chunk)
    {
        if (chunk.getTotalSize() <= 0)
            return Procedures.rc(ReturnCode.RETCODE_INVALID_TOTALSIZE);
        if (chunk.getOffset() < 0 || chunk.getOffset() > chunk.getTotalSize())
            return Procedures.rc(ReturnCode.RETCODE_INVALID_OFFSET);
        // This stub never keeps or checks the chunk bytes. A real array writes the downloaded
        // image, while here only the descriptor's version is applied once the last chunk arrives.
        if (!Configuration.isLastChunk(chunk))
            return Procedures.rc(ReturnCode.RETCODE_IMAGE_TRANSFERRED);

        byte[] version = chunk.getFirmwareVersion();

        for (int i = 0; i < model.m_ControllerStates.length; i++)
        {
            ArrayModel.ControllerState controller = model.m_ControllerStates[i];

            if (procedure == 14)
            {
                // the version the client took from the downloaded package
                byte[] fwVersion = new byte[4];

                System.arraycopy(version, 0, fwVersion, 0, Math.min(4, version.length));
                controller.m_FwVersion = fwVersion;
                controller.m_Controller.setAppVersion(toVersionString(fwVersion));
            }
            else
            {
                controller.m_NvsramVersion = UnicodeTranslator.getString(version);
            }
            restart(controller);
        }

        return Procedures.rc(1);
    }

    /**
     * A version as the array shows it, e.g. "05.30.00.00".
     */
    static String toVersionString(byte[] version)
    {
        StringBuffer text = new StringBuffer();

        for (int i = 0; i < version.length; i++)
        {
            if (version[i] < 10)
                text.append('0');
            text.append(version[i]);
            if (i < version.length - 1)
                text.append('.');
        }

        return text.toString();
    }

    /**
     * Sets the array password. The new password comes encrypted with the old one; the call's
     * digest has already proved the caller knows the old one.
     */
    static ReturnCode setPassword(ArrayModel model, EncryptedPassword password)
    {
        PBE pbe = new PBE();

        if (password.getType().getValue() != 1)
            return Procedures.rc(ReturnCode.RETCODE_INVALID_ENCRYPTION);

        try
        {
            pbe.init(false, UnicodeTranslator.getBytes(model.m_Password), password.getPkcs5Data().getSalt(),
                     password.getPkcs5Data().getIterations());
            model.m_Password = UnicodeTranslator.getString(pbe.crypt(password.getPkcs5Data().getCipherText()));
        }
        catch (Exception e)
        {
            return Procedures.rc(ReturnCode.RETCODE_AUTH_FAIL_PASSWORD);
        }

        Trace.println(4, "Stand-in " + model.m_Name + ": password " + (model.m_Password.length() == 0 ? "cleared" : "set"));

        return Procedures.rc(1);
    }

    /**
     * The host interfaces of a controller: two fibre channel ports.
     */
    static IOInterfaceTypeData[] hostInterfaces(ArrayModel model, ArrayModel.ControllerState controller)
    {
        IOInterfaceTypeData[] interfaces = controller.m_Controller.getHostInterfaces();

        if (interfaces.length == 0)
        {
            interfaces = new IOInterfaceTypeData[2];
            for (int i = 0; i < interfaces.length; i++)
            {
                FibreInterfaceInfo fibre = new FibreInterfaceInfo();

                interfaces[i] = new IOInterfaceTypeData();
                interfaces[i].getInterfaceType().setValue(2);
                fibre.setChannel(i + 1);
                fibre.setLoopID(controller.m_Slot * 2 + i);
                fibre.setHardAddress(controller.m_Slot * 2 + i);
                fibre.setSpeed(2);
                fibre.setNodeName(new byte[] { 0x20, 0x00, 0x00, 0x53, 0x49, (byte) model.m_Index, 0, 0 });
                fibre.setPortName(new byte[] { 0x20, 0x00, 0x00, 0x53, 0x49, (byte) model.m_Index,
                                               (byte) controller.m_Slot, (byte) (i + 1) });
                fibre.setPortId(new byte[] { 0, 0, (byte) (controller.m_Slot * 2 + i) });
                fibre.setPart("SI-FC");
                fibre.setRevision(1);
                Defaults.fill(fibre);
                fibre.getLinkStatus().setValue(1);
                interfaces[i].setFibre(fibre);
                Defaults.fill(interfaces[i]);
            }
            controller.m_Controller.setHostInterfaces(interfaces);
        }

        return interfaces;
    }

    /**
     * The data of an NVSRAM region (hostIndex -1: the controller's own region).
     */
    static NVSRAMRegionList nvsram(ArrayModel.ControllerState controller, int regionId, int hostIndex)
    {
        NVSRAMRegion region = new NVSRAMRegion();
        NVSRAMRegionList list = new NVSRAMRegionList();

        region.setRegionId(new NVSRAMRegionId(regionId));
        region.setRegionData(regionData(controller, regionId, hostIndex));
        list.setNvsram(new NVSRAMRegion[] { region });

        return list;
    }

    /**
     * The bytes of an NVSRAM region, 64 zero bytes until written.
     */
    static byte[] regionData(ArrayModel.ControllerState controller, int regionId, int hostIndex)
    {
        String key = regionId + "/" + hostIndex;
        byte[] data = (byte[]) controller.m_Nvsram.get(key);

        if (data == null)
        {
            data = new byte[64];
            controller.m_Nvsram.put(key, data);
        }

        return data;
    }

    /**
     * Writes bytes into an NVSRAM region; the controller restarts to use them.
     */
    static ReturnCode writeNvsram(ArrayModel.ControllerState controller, int regionId, int hostIndex, int offset, byte[] bytes)
    {
        byte[] data = regionData(controller, regionId, hostIndex);

        if (offset < 0 || bytes == null || offset + bytes.length > data.length)
            return Procedures.rc(ReturnCode.RETCODE_INVALID_OFFSET);

        System.arraycopy(bytes, 0, data, offset, bytes.length);
        restart(controller);

        return Procedures.rc(1);
    }

    /**
     * Runs the diagnostics the descriptor asks for; every test passes.
     */
    static RuntimeDiagResults diagnostics(RuntimeDiagDescriptor descriptor)
    {
        RuntimeDiagResults results = new RuntimeDiagResults();
        int test = descriptor.getRuntimeDiagTestID().getValue();
        int[] tests = (test == 0) ? new int[] { 1, 2, 3 } : new int[] { test };
        RuntimeDiagTestResults[] testResults = new RuntimeDiagTestResults[tests.length];

        for (int i = 0; i < tests.length; i++)
        {
            testResults[i] = new RuntimeDiagTestResults();
            Defaults.fill(testResults[i]);
            testResults[i].getTestID().setValue(tests[i]);
            testResults[i].setChannel(descriptor.getChannel());
            testResults[i].getTestStatus().setValue(0);
            testResults[i].getTestLevel().setValue(0);
        }

        Defaults.fill(results);
        results.getReturnCode().setValue(1);
        results.getStatusCode().setValue(1);
        results.setTestResults(testResults);

        return results;
    }

    /**
     * Read link status counts of the controllers' and drives' fibre links: all zero since the
     * last baseline.
     */
    static RLSResults readLinkStatus(ArrayModel model)
    {
        RLSResults results = new RLSResults();
        Vector controllers = new Vector();
        Vector drives = new Vector();

        for (int i = 0; i < model.m_ControllerStates.length; i++)
        {
            for (int channel = 1; channel <= 2; channel++)
            {
                controllers.addElement(linkData(model.m_ControllerStates[i].m_Controller.getControllerRef(), channel, i));
            }
        }
        for (int i = 0; i < model.m_Drives.size(); i++)
        {
            Drive drive = (Drive) model.m_Drives.elementAt(i);

            for (int channel = 1; channel <= 2; channel++)
            {
                drives.addElement(linkData(drive.getDriveRef(), channel, 2 + i));
            }
        }

        Defaults.fill(results);
        results.getReturnCode().setValue(1);
        results.setOverallRLSTime(System.currentTimeMillis() / 1000);
        results.setControllers((RLSData[]) controllers.toArray(new RLSData[0]));
        results.setDrives((RLSData[]) drives.toArray(new RLSData[0]));
        results.setEsms(new RLSData[0]);

        return results;
    }

    /**
     * The link counts of one device on one channel.
     */
    private static RLSData linkData(SYMbolRef device, int channel, int loopIndex)
    {
        RLSData data = new RLSData();
        SYMbolRef ref = new SYMbolRef();

        ref.setRefToken(device.getRefToken());
        data.setDevice(ref);
        data.setChannel(channel);
        data.setLoopMapIndex(loopIndex);
        data.setBaselineTime(m_BaselineTime);
        Defaults.fill(data);

        return data;
    }

    /**
     * Runs a shell command on the controller; the answer comes from the controller's state.
     */
    static ReturnCodeWithOpaqueData shell(ArrayModel model, ArrayModel.ControllerState controller, String command)
    {
        ReturnCodeWithOpaqueData result = new ReturnCodeWithOpaqueData();
        StringBuffer output = new StringBuffer();
        String name = command == null ? "" : command.trim();

        if (name.equals("version") || name.equals("sysVersion"))
        {
            output.append("Firmware ").append(toVersionString(controller.m_FwVersion))
                  .append(", NVSRAM ").append(controller.m_NvsramVersion).append('\n');
        }
        else if (name.equals("uptime") || name.equals("status"))
        {
            output.append("Controller ").append(controller.m_Slot == 1 ? "A" : "B").append(" of ").append(model.m_Name)
                  .append(", up since ").append(new java.util.Date(controller.m_BootTime * 1000)).append('\n');
        }
        else if (name.equals("help") || name.length() == 0)
        {
            output.append("Commands: help, version, status\n");
        }
        else
        {
            output.append(name).append(": command not found\n");
        }

        result.getReturnCode().setValue(1);
        result.setData(output.toString().getBytes());

        return result;
    }
}
