/*
 * Runs in its own thread to collect storage-array state. It executes a fixed series of shell
 * commands on each controller whose status value is not 3 and appends every labelled result to a
 * caller-supplied FileWriter. The constructor filters the controllers. run builds the command list
 * (CMD_LIST_1, then one vdShow per volume, then CMD_LIST_2), loops over commands and then
 * controllers, and reports progress to StateCaptureUI before and after each execution.
 * setCancelled sets a volatile flag that run checks between commands. cleanup closes the writer
 * and drops the UI reference, and each exit from run that calls it returns straight away.
 */
package zaltevo.v0830api00.sam.featurebroker.statecapture;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.jal.ControllerInfo;
import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.VolumeInfo;

import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Public class StateCapture is a Thread responsible for running
 * the set of shell commands to retrieve the state of a storage array and
 * saving them all in a file.
 *
 * @see Thread
 */
public class StateCapture extends Thread
{

    /**
     * Column indexes into the two command tables; INIT_PERCENT is where the progress bar starts.
     */
    private static final int CMD = 0;
    private static final int DESCRIPTION = 1;
    private static final int INIT_PERCENT = 3;
    /**
     * Runs before the per-volume vdShow commands. Each row holds the shell command string and a
     * key for its description in this package's bundle.
     */
    private static final String[][] CMD_LIST_1 = {  {"moduleList",      "MODULE_LIST_DESCRIPTION"},
                                                    {"arrayPrintSummary","ARRAY_PRINT_SUMMARY_DESCRIPTION"},
                                                    {"cfgUnitList", "CFG_UNIT_LIST_DESCRIPTION" }
                                                  };

    /**
     * Runs after the vdShow commands. Entries with a comma suffix, such as "fcDevs,1", are passed
     * whole as the command string.
     */
    private static final String[][] CMD_LIST_2 = { {"ghsList",          "GHS_LIST_DESCRIPTION"},
                                                  {"printBatteryAge", "PRINT_BATTERY_AGE_DESCRIPTION"},
                                                  {"dstDevs",           "DST_DEVS_DESCRIPTION"},
                                                  {"cfgPhyList",        "CFG_PHY_LIST_DESCRIPTION"},
                                                  {"spmShowMaps",       "SPM_SHOW_MAPS_DESCRIPTION"},
                                                  {"spmShow",           "SPM_SHOW_DESCRIPTION"},
                                                  {"getObjectGraph_MT,0", "GET_OBJECT_GRAPH_MT_0_DESCRIPTION"},
                                                  {"getObjectGraph_MT,1", "GET_OBJECT_GRAPH_MT_1_DESCRIPTION"},
                                                  {"getObjectGraph_MT,2", "GET_OBJECT_GRAPH_MT_2_DESCRIPTION"},
                                                  {"getObjectGraph_MT,3", "GET_OBJECT_GRAPH_MT_3_DESCRIPTION"},
                                                  {"getObjectGraph_MT,4", "GET_OBJECT_GRAPH_MT_4_DESCRIPTION"},
                                                  {"getObjectGraph_MT,5", "GET_OBJECT_GRAPH_MT_5_DESCRIPTION"},
                                                  {"getObjectGraph_MT,6", "GET_OBJECT_GRAPH_MT_6_DESCRIPTION"},
                                                  {"getObjectGraph_MT,7", "GET_OBJECT_GRAPH_MT_7_DESCRIPTION"},
                                                  {"getObjectGraph_MT,8", "GET_OBJECT_GRAPH_MT_8_DESCRIPTION"},
                                                  {"ccmStateAnalyze,8", "CCM_STATE_ANALYZE_8_DESCRIPTION"},
                                                  {"fcDevs,1",           "FC_DEVS_1_DESCRIPTION"}, {"fcDevs,7", "FC_DEVS_7_DESCRIPTION"},
                                                  {"i",         "I_DESCRIPTION"}
                                                                };

    ////////////////////////
    // Member Variables //
    ////////////////////////

    private StateCaptureUI m_Parent;
    /**
     * Volatile so that a setCancelled call from another thread is seen by the run loop.
     */
    private volatile boolean m_Cancelled = false;
    private StorageArrayFacade m_Facade = null;
    private StorageArrayInfo m_SAInfo = null;
    private ControllerInfo[]  m_Controllers;
    /**
     * Closed by cleanup, so it cannot be reused once run has finished.
     */
    private FileWriter m_Writer;
    private Vector m_CmdList;


    /**
     * Reads the array and controller info straight away, so the facade must already be able to
     * supply them when the object is built.
     */
    StateCapture(StateCaptureUI scUI, StorageArrayFacade facade, FileWriter fileWriter)
    {
        m_Parent = scUI;
        m_Cancelled = false;
        m_Facade = facade;
        m_SAInfo = m_Facade.getStorageArrayInfo();
        m_Controllers = m_SAInfo.getControllerInfos();
        m_Writer = fileWriter;

        // Keep only the controllers whose status value is not 3.
        Vector vControllers = new Vector(2, 1);
        for(int i = 0 ; i < m_Controllers.length; i++)
        {
            if ( m_Controllers[i].getStatus().getValue() != 3 )
                vControllers.addElement(m_Controllers[i]);
        }
        // A new array is built only when a controller was filtered out; otherwise the facade's
        // array is kept.
        if (m_Controllers.length != vControllers.size()){
            m_Controllers = new ControllerInfo[vControllers.size()];
            vControllers.copyInto(m_Controllers);
        }
    }

    /////////////
    // Private //
    /////////////

    private void buildCmdList()
    {
        // Build m_CmdList which has all commands to be executed.
        int numCmds = CMD_LIST_1.length;
        Object[] args1 = new Object[1];
        VolumeInfo[] volInfos = null;

        // Built fresh on each run, so the volume list reflects the array at run time, not at
        // construction.
        m_CmdList = new Vector(numCmds, 1);
        
        // Add commands defined in the CMD_LIST_1 array.
        for (int currCmd = 0; currCmd < numCmds; currCmd++)
        {
            m_CmdList.addElement(new ShellCmd(  CMD_LIST_1[currCmd][CMD],
                                                Resource.getString(CMD_LIST_1[currCmd][DESCRIPTION])
                                            ));
        }

        // Find out all VolumeInfos, then add vdShow command for each of them.
        zaltevo.v0830api00.sam.jal.VolumeInfo[] volumeInfos = m_SAInfo.getVolumeInfos();

        int numVols = volumeInfos.length;
        for (int iVol = 0; iVol < numVols; iVol++)
        {
            // The volume handle, as a decimal string, serves as both the command argument and {0}
            // of the description; handle 5 gives "vdShow,5".
            args1[0] = Integer.toString(volumeInfos[iVol].getVolumeHandle());
            m_CmdList.addElement(new ShellCmd(  new StringBuffer("vdShow,").append(args1[0]).toString(),
                                                MessageFormat.format(Resource.getString("VD_SHOW_DESCRIPTION"), args1)
                                            ));
        }
        
        // Add commands defined in the CMD_LIST_2 array.
        numCmds = CMD_LIST_2.length;
        for (int currCmd = 0; currCmd < numCmds; currCmd++)
        {
            m_CmdList.addElement(new ShellCmd(  CMD_LIST_2[currCmd][CMD],
                                                Resource.getString(CMD_LIST_2[currCmd][DESCRIPTION])
                                            ));
        }
    }

    /**
     * Closes the file writer before exit the thread.
     */
    private void cleanup()
    {
        try
        {
            m_Writer.close();
        }
        catch (IOException e)
        {
            // A close failure is shown as a final 100% progress message. It must come before
            // m_Parent is cleared, since nothing may call the UI after this method.
            m_Parent.updateProgress(100, Resource.getString("ERROR_CLOSE_FILE_MSG"));
        }

        m_Parent = null;
    }

    public void run()
    {
        Enumeration list = null;
        Object[] args = new Object[3];
        String cmdHeader = null;
        String cmdResult = null;
        boolean cmdSucceed = true;
        boolean ctrlUnreachable = false;

        double percentCompleted = 0.0;
        int numCmds = 0;
        int numControllers = 0;
        double percentStep = 0.0;
        ShellCmd cmd = null;
        String[] slots = null;
        String msg = null;

        Trace.println(59, "Entering StateCapture::run()");
        buildCmdList();
        // Obtain slot IDs of controllers.
        numControllers = m_Controllers.length;
        slots = new String[numControllers];
        for (int i = 0; i < numControllers; i++)
        {
            slots[i] = m_Controllers[i].getControllerSlotName();
        }
        // Calculate percentCompleted of each command.
        numCmds = m_CmdList.size();
        // Spreads 97% across every command-and-controller pair, plus 0.01 per step. With 2 volumes
        // there are 3 + 2 + 19 = 24 commands; on 2 controllers each step is 97/24/2 + 0.01 ≈
        // 2.031, and the 48 steps reach about 100.5.
        percentStep = 97.0/numCmds/numControllers + 0.01;
        percentCompleted = INIT_PERCENT;
        list = m_CmdList.elements();

        while (list.hasMoreElements())   // Execute each command in m_CmdList on each controller.
        {
            // Checked only once per command, so a command that has started still finishes on every
            // controller before cancellation takes effect.
            if ( m_Cancelled )       // User wants to cancel this run.
            {
                Trace.println(59, "User clicks cancel.");
                cleanup();
                return;
            }
            cmd = (ShellCmd)list.nextElement();
            for (int iCtrl = 0; iCtrl < numControllers; iCtrl++)   // Run it on each controller.
            {
                args[0] = cmd.getDescription();
                args[1] = slots[iCtrl];
                cmdHeader = MessageFormat.format(Resource.getString("CMD_HEADER"), args);
                // The result starts with the header, so each block in the file is labelled by
                // description and slot even when the command fails.
                cmdResult = cmdHeader;
                msg = MessageFormat.format(Resource.getString("EXE_START_MSG"), args);
                
                m_Parent.updateProgress((int)percentCompleted, msg);
                cmdSucceed = true;
                ctrlUnreachable = false;
                try
                {
                    cmdResult = cmdResult + m_Facade.exeShellCommand(m_Controllers[iCtrl], cmd.getCmd());
                }
                catch(ManagementOperationFailedException e)
                {
                    Trace.printStackTrace(59, e);
                    cmdSucceed = false;
                    args[0] = cmd.getDescription();
                    args[1] = e.toString();
                    args[2] = SamResource.getErrorString(e.getJALReturnCode());
                    cmdResult = cmdResult + MessageFormat.format(Resource.getString("EXE_MOF_MSG"), args);
                    // These four return-code values select the "unreachable" message rather than
                    // the general failure message.
                    int errValue = e.getJALReturnCode().getValue();
                    if (errValue == 1007 ||
                        errValue == 1008 ||
                        errValue == 1010 ||
                        errValue == 1011)
                    { ctrlUnreachable = true; }
                }
                catch(UnsupportedEncodingException e)
                {
                    Trace.printStackTrace(59, e);
                    cmdSucceed = false;
                    args[0] = cmd.getDescription();
                }

                percentCompleted += percentStep;
                // Capped at 99 so that 100 is reported only by the final update; in the 48-step
                // example the total would pass 100.
                if ( (int)percentCompleted >= 100 )
                { percentCompleted = 99.0; }
                
                // Resets args because the failure path replaced args[1] with the exception text.
                args[0] = cmd.getDescription();
                args[1] = slots[iCtrl];
                if (cmdSucceed) msg = MessageFormat.format(Resource.getString("EXE_COMPLETE_MSG"), args);
                else {
                    if (ctrlUnreachable) msg = MessageFormat.format(Resource.getString("EXE_UNREACHABLE_MSG"), args);
                    else  msg = MessageFormat.format(Resource.getString("EXE_GENERAL_FAIL_MSG"), args);
                }
                m_Parent.updateProgress((int)percentCompleted, msg);
                // Write to the file every time a command is finished on a controller
                try
                {
                    // Written after every controller, so output collected before a cancel or a
                    // later failure stays in the file. A write error stops the whole run.
                    m_Writer.write(cmdResult);   
                    
                }
                catch(IOException e)
                {
                    Trace.println(59, "Writes to file fails.");
                    msg = Resource.getString("EXE_WRITE_FAIL_MSG");
                    m_Parent.updateProgress((int)percentCompleted, msg);
                    cleanup();
                    return;
                }
            }
        } // while (list.hasMoreElements())

        m_Parent.updateProgress(100, "\n");                                             // Extra blank line
        cleanup();
    }

    /**
     * Can be called from another thread; it takes effect before the next command starts.
     */
    public void setCancelled()
    {
        m_Cancelled = true;
    }

    /**
     * An immutable pair of a shell command string and its already-looked-up description.
     */
    private class ShellCmd
    {
        private String m_Cmd;
        private String m_Description;
        
        ShellCmd(String cmd, String description)
        {
            m_Cmd = cmd;
            m_Description = description;
        }
        
        String getCmd() { return m_Cmd; }
        String getDescription() { return m_Description; }
    } // end of ShellCmd class
}
