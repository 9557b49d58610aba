package zaltevo.v0830api00.sam.util;

import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.jal.ControllerInfo;
import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;

import java.io.FileWriter;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Provides functionality for executing state capture commands.
 */
public class StateCapture
{
   //-------------------------------------------------------------------------
   // Member Data
   //-------------------------------------------------------------------------

   private StateCaptureRequester m_Parent; // Who requested to execute the state capture
   private StorageArrayFacade m_Facade = null;
   private StorageArrayInfo m_SAInfo = null;
   private ControllerInfo[] m_Controllers;
   private FileWriter m_Writer;
   private Vector m_CmdList;

   //-------------------------------------------------------------------------
   // Static Members
   //-------------------------------------------------------------------------

   private final static int CMD = 0; 
   /**
    * Column indices into each row of CMD_LIST_1 and CMD_LIST_2.
    */
   private final static int DESCRIPTION = 1;

   // This is the initial percent complete at which the state capture begins.
   private final static int INIT_PERCENT = 3;

   // Here we list the commands we wish to execute during a state capture.
   // The first part of each (String CMD) is the actual CLI command.
   // The second part of each (String DESCRIPTION) is the resource key for
   // the description of the CLI command, used in the progress messages.
   private final static String[][] CMD_LIST_1 =
   {
      // String                   Resource
      { "moduleList",            "MODULE_LIST_DESCRIPTION"},
      { "arrayPrintSummary",     "ARRAY_PRINT_SUMMARY_DESCRIPTION"},
      { "cfgUnitList",           "CFG_UNIT_LIST_DESCRIPTION"}
   };

   // These commands are executed after the vdShow commands.
   private final static String[][] CMD_LIST_2 =
   {
      // String                   Resource
      { "ghsList",               "GHS_LIST_DESCRIPTION"},
      { "printBatteryAge",       "PRINT_BATTERY_AGE_DESCRIPTION"},
      { "dstDevs",               "DST_DEVS_DESCRIPTION"},
      { "cfgPhyList",            "CFG_PHY_LIST_DESCRIPTION"},
      { "spmShowMaps",           "SPM_SHOW_MAPS_DESCRIPTION"},
      { "spmShow",               "SPM_SHOW_DESCRIPTION"},
      { "getObjectGraph_MT,0",   "GET_OBJECT_GRAPH_MT_0_DESCRIPTION"},
      { "getObjectGraph_MT,1",   "GET_OBJECT_GRAPH_MT_1_DESCRIPTION"},
      { "getObjectGraph_MT,2",   "GET_OBJECT_GRAPH_MT_2_DESCRIPTION"},
      { "getObjectGraph_MT,3",   "GET_OBJECT_GRAPH_MT_3_DESCRIPTION"},
      { "getObjectGraph_MT,4",   "GET_OBJECT_GRAPH_MT_4_DESCRIPTION"},
      { "getObjectGraph_MT,5",   "GET_OBJECT_GRAPH_MT_5_DESCRIPTION"},
      { "getObjectGraph_MT,6",   "GET_OBJECT_GRAPH_MT_6_DESCRIPTION"},
      { "getObjectGraph_MT,7",   "GET_OBJECT_GRAPH_MT_7_DESCRIPTION"},
      { "getObjectGraph_MT,8",   "GET_OBJECT_GRAPH_MT_8_DESCRIPTION"},
      { "ccmStateAnalyze,8",     "CCM_STATE_ANALYZE_8_DESCRIPTION"},
      { "fcDevs,1",              "FC_DEVS_1_DESCRIPTION"},
      { "fcDevs,7",              "FC_DEVS_7_DESCRIPTION"},
      { "i",                     "I_DESCRIPTION"}
  };

   //-------------------------------------------------------------------------
   // Constructor
   //-------------------------------------------------------------------------

   public StateCapture( StateCaptureRequester requester, StorageArrayFacade facade, FileWriter fileWriter )
   {
      // Array and controller information is read once here. Controllers added or removed later are
      // not picked up by runStateCapture.
      m_Parent = requester;
      m_Facade = facade;
      m_SAInfo = m_Facade.getStorageArrayInfo();
      m_Controllers = m_SAInfo.getControllerInfos();
      m_Writer = fileWriter;
   }

   //-------------------------------------------------------------------------
   // Methods
   //-------------------------------------------------------------------------

   /**
    * Creates a list of commands to be executed during a state capture
    */
   private void buildCmdList()
   {
      int numCmds = CMD_LIST_1.length;
      Object [] args1 = new Object[1];
      ShellCmd shellCmd;

      m_CmdList = new Vector( numCmds, 1 );

      for( int currCmd = 0; currCmd < numCmds; currCmd++ )
      {
         shellCmd = new ShellCmd(CMD_LIST_1[ currCmd ][ CMD ],
                                 Resource.getString(CMD_LIST_1[ currCmd ][ DESCRIPTION ]));
         m_CmdList.addElement(shellCmd);
      }

      // Add one cmd for each logical drive on the storage array
      int numVols = m_SAInfo.getVolumeInfos().length;
      for( int iVol = 0; iVol < numVols; iVol++)
      {
         // Volume indices are zero-based, so the first command is "vdShow,0". These commands go
         // between the two fixed lists.
         args1[0] = Integer.toString( iVol );

         shellCmd = new ShellCmd( new StringBuffer( "vdShow," ).append(Integer.toString(iVol)).toString(),
                                   MessageFormat.format(
                                   Resource.getString("VD_SHOW_DESCRIPTION"), args1));
         m_CmdList.addElement(shellCmd);
      }

      // Add a few more fixed commands
      numCmds = CMD_LIST_2.length;
      for( int currCmd = 0; currCmd < numCmds; currCmd++ )
      {
         shellCmd = new ShellCmd(CMD_LIST_2[ currCmd ][ CMD ],
                                 Resource.getString(CMD_LIST_2[ currCmd ][ DESCRIPTION ]));
         m_CmdList.addElement(shellCmd);
      }
   }

   /**
    *  Cleans up members
    */
   private void cleanup()
   {
      // Close the output file
      try
      {
         m_Writer.close();
      }
      catch( IOException e )
      {
         // Report that the output file was not closed properly
         if (m_Parent != null)
            m_Parent.updateProgress( 100, Resource.getString( "ERROR_CLOSE_FILE_MSG" ));
      }
      // After cleanup no further progress is reported, even if other code still holds this object.
      m_Parent = null;
   }

   /*
    * Runs a state capture on the given storage array and outputs
    * the results to a given file. This method handles displaying
    * informative messages to the user, running the commands, and
    * collecting the outputs of the commands. When complete or
    * if an exception is thrown, this method performs cleanup.
    */
   public void runStateCapture()
   {
      ShellCmd cmd = null;
      Enumeration list = null;
      StringBuffer cmdResult;

      // Number of indices in messages for MessageFormat.
      Object [] args = new Object[3];

      // The list is rebuilt on every run, so volumes are counted from the array info read in the
      // constructor.
      buildCmdList();

      int numControllers = m_Controllers.length;
      String [] slots = new String[numControllers];
      for( int i = 0; i < numControllers; i++)
         slots[i] = m_Controllers[i].getControllerSlotName();

      // Regarding progress: there is an additional command for each vol in
      // the system.
      int numCmds = m_CmdList.size();
      // Spreads the 97 points left after INIT_PERCENT over every command on every controller. For
      // example, 25 commands on 2 controllers give 97 / 25 / 2 + .01 = 1.95 per step. The extra
      // .01 can push the total past 100, which the cap below catches.
      double percentStep = 97.0 / numCmds / numControllers + .01;
      double percentCompleted = INIT_PERCENT;

      // For each command in list:
      //   For each controller:
      //     - Run the command on the controller.
      //     - Save the command's output to the associated file.
      list = m_CmdList.elements();
      while(list.hasMoreElements())
      {
         cmd = (ShellCmd) list.nextElement();

         for(int iCtrl = 0; iCtrl < numControllers; iCtrl++)
         {
            args[0] = cmd.getDescription();
            args[1] = slots[iCtrl];

            cmdResult = new StringBuffer(MessageFormat.format(
                                         Resource.getString("CMD_HEADER"),
                                         args ));

            // Report preliminary information before executing a command.
            if (m_Parent != null)
            {
               String msg = MessageFormat.format
                                 (Resource.getString( "EXE_START_MSG" ), args);

               m_Parent.updateProgress( (int)percentCompleted, msg );
            }

            // Flag indicating whether the command was executed successfully
            boolean cmdSucceed = true;
            boolean ctrlUnreachable = false;

            // Execute command.  (StringBuffer cmdResult must be handled to
            // capture whatever data is returned by a given command.)
            try
            {
               // Command output goes after the header already in cmdResult.
               cmdResult.append( m_Facade.exeShellCommand(m_Controllers[iCtrl], cmd.getCmd()) );
            }
            catch (ManagementOperationFailedException ex)
            {
               // For a failed command, record this to cmdResult, but do not
               // interrupt the state capture.
               cmdSucceed = false;
               args[0] = cmd.getDescription();
               args[1] = ex.toString();
               args[2] = SamResource.getErrorString(ex.getJALReturnCode());
               cmdResult.append(MessageFormat.format
                  (Resource.getString("EXE_MOF_MSG"), args));

               // These return codes mean the controller could not be reached
               int errValue = ex.getJALReturnCode().getValue();
               // An unreachable controller only changes the progress message. The capture still
               // goes on to the next controller and command.
               if (errValue == 1007
                   || errValue == 1008
                   || errValue == 1010
                   || errValue == 1011)
                  ctrlUnreachable = true;

            }
            catch (UnsupportedEncodingException ex)
            {
               // Mark the command as failed, but do not interrupt the
               // state capture.
               cmdSucceed = false;
               // Nothing is appended after the header in this case, so the file section holds only
               // the command header.
               args[0] = cmd.getDescription();
            }

            // Report general information after executing a command:
            // increment percentCompleted based on the last command and then
            // the controller.
            if (m_Parent != null)
            {
               // percentCompleted is only used for progress messages, so it is only advanced when
               // someone is listening.
               percentCompleted += percentStep;

               // Keep percentCompleted from reaching 100
               if ((int)percentCompleted >= 100)
                  percentCompleted = 99;

               // Reset here because the ManagementOperationFailedException handler overwrites
               // args[1] with the exception text.
               args[0] = cmd.getDescription();
               args[1] = slots[iCtrl];

               String msg;
               if (cmdSucceed)
               {
                  msg = MessageFormat.format
                              (Resource.getString("EXE_COMPLETE_MSG"), args);
               }
               else if (ctrlUnreachable)
               {
                  // Report unreachable controller
                  msg = MessageFormat.format
                              (Resource.getString("EXE_UNREACHABLE_MSG"), args);
               }
               else
               {
                  msg = MessageFormat.format
                              (Resource.getString("EXE_GENERAL_FAIL_MSG"), args);
               }

               m_Parent.updateProgress( (int)percentCompleted, msg );
            }
            // Write the command header and output to output file.
            try
            {
               // The header is written even when the command failed, so each command and
               // controller pair leaves a section in the file.
               m_Writer.write(cmdResult.toString());
            }
            catch (IOException ex)
            {
               // Occurs when output file write operation does not succeed.
               // Unable to save to the file, so stop the state capture.
               if (m_Parent != null)
               {
                  String msg = Resource.getString( "EXE_WRITE_FAIL_MSG" );

                  m_Parent.updateProgress( (int)percentCompleted, msg );
               }
               // A write failure ends the whole capture, because later output could not be saved
               // either. Cleanup closes the writer and drops the requester.
               cleanup();

               return;
            }
         }
      }

      // Done with state capture, so update status to 100%.
      if (m_Parent != null)
         m_Parent.updateProgress( 100, " " );

      // The writer passed to the constructor is closed here, so a StateCapture can only be run
      // once per writer.
      cleanup();
   }

   //----------
   // ShellCmd
   //----------

   private class ShellCmd
   {
      /**
       * The command string is passed as is to exeShellCommand, including any argument after a
       * comma.
       */
      ShellCmd(String cmd, String description)
      {
         m_Cmd = cmd;
         m_Description = description;
      }

      String getCmd()
      {
         return m_Cmd;
      }

      String getDescription()
      {
         return m_Description;
      }

      private String m_Cmd;
      private String m_Description;
   }
}
