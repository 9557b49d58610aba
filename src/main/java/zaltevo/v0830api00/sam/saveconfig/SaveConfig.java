package zaltevo.v0830api00.sam.saveconfig;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.jal.DriveInfo;
import zaltevo.v0830api00.sam.jal.LunMappingInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.VolumeGroupInfo;
import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.sam.util.SamUtilities;
import zaltevo.v0830api00.symbol.SACache;
import zaltevo.v0830api00.symbol.VolumeCache;

import java.io.IOException;
import java.io.StringWriter;
import java.io.Writer;
import java.text.MessageFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Builds a configuration script for a storage array in memory and then writes it out in one piece.
 * For each setting, a show line comes before the set command, and both are formatted from the same
 * argument.
 */
public class SaveConfig
{
    //
    //  Some convenience definition for ease of coding
    //
    final String NEWLINE = System.getProperty("line.separator");
    /**
     * Byte-to-kilobyte divisor for block and segment sizes.
     */
    final int KILOBYTES = 1024;

    private StorageArrayFacade m_Facade;
    private StorageArrayInfo m_SaInfo;
    private Writer m_Out;
    private StringWriter m_Buffer;

    /**
     * Constructor for the SaveConfig
     * @param facade The high level interface to the data model.
     * @param wr The <code>Writer</code> object to write the output.
     */

    public SaveConfig(StorageArrayFacade facade, Writer wr)
    {
        // The array info is read once here and used by every section, so replicate() shows the
        // data the facade held when this object was built.
        m_Facade = facade;
        m_SaInfo = m_Facade.getStorageArrayInfo();
        m_Out    = wr;

        // This will hold all of the output.
        m_Buffer = new StringWriter();
    }

    //
    //  The private method to write the logical configuration
    //  Input:  <none>
    //  Output: <none>
    //

    private void  outputLogicalConfiguration() throws SaveConfigException {
        // Copies the whole buffer to the caller's writer in one write. An IOException becomes a
        // SaveConfigException carrying only a resource message. The writer is neither flushed nor
        // closed here; that is left to the caller that supplied it.
        try {
                m_Out.write(m_Buffer.toString());
            }
            catch(IOException ioe) {
                throw new SaveConfigException(Resource.getString("WRITE_EXCEPTION_MESSAGE"));
           }
    }

    
    /**
     *  This method replicate a storage array configuration based on
     *  the data acquired from this facade and would write it to the specified
     *  output stream passed in by the method from its calling module.
     *  <p>
     *  <b>Note:</b> The replicate() method does not acquires the data itself. Thus it
     *  should be called only after a successful call to the facade and an
     *  acquisition of the data.
     *
     *  Input:  <none>
     *  Output: <none>
     */
 
    public void replicate() throws SaveConfigException  {
        // The sections are always buffered in this order: header (which resets the configuration),
        // global settings, volume groups with their volumes, then array cache settings. Nothing
        // reaches the writer until the last step, so an exception in an earlier step leaves the
        // writer untouched. m_Buffer is never cleared, so a second call appends a second copy and
        // writes both copies out.
        writeHeader();
        writeSAGlobal();
        writeVolumeGroupAndVolumes();
        writeCacheInfo();
        outputLogicalConfiguration();
    }

    /**
     * Insertion sort of the groups by getSequenceNum(), smallest first, returned as a new array.
     * Each group goes in front of the first entry with a strictly greater number, so groups with
     * equal numbers keep their input order. The array must hold at least one element, because
     * element 0 is read without a check; the only caller skips null and empty arrays.
     */
    private VolumeGroupInfo[] sortGroupsIntoAscendingOrder(VolumeGroupInfo[] volGroupInfos)
    {
        // This method is called as a private method to sort the volume
        // groups in ascending order of their sequence numbers.
        // Once the groups are thus sorted, they are returned to the calling
        // method.

        int numGroups                = 0;
        boolean found                = false;
        VolumeGroupInfo[] retVal     = null;
        VolumeGroupInfo[] infos      = null;
        Vector orderedGroups = null;

        numGroups = volGroupInfos.length;
        orderedGroups = new Vector(numGroups);
        // Element 0 seeds the ordered list, which is why an empty input throws here.
        orderedGroups.addElement(volGroupInfos[0]);

        for (int x = 1; x < numGroups; x++)
        {
              found = false;
              // Scans from the front for the first strictly greater sequence number. For input
              // sequence numbers 5, 2, 9, the list grows as [5], then [2, 5], then [2, 5, 9].
              for (int y = 0; y < orderedGroups.size(); y++)
                 if (((VolumeGroupInfo)orderedGroups.elementAt(y)).getSequenceNum() > volGroupInfos[x].getSequenceNum())
                 {
                     found = true;
                     orderedGroups.insertElementAt(volGroupInfos[x],y);
                     break;
                 }

              if (found == false)
              {
                  orderedGroups.addElement(volGroupInfos[x]);
              }
        }

        infos = new VolumeGroupInfo[orderedGroups.size()];
        orderedGroups.copyInto(infos);

        return infos;
    }

    //
    //  The private method which writes the storage array cache settings
    //  and the script commands needed to change them.
    //  Input:  <none>
    //  Output: <none>
    //


     private void writeCacheInfo() {
        //
        // String array used to store parameters to messages.
        //

        Object[] argument = new Object[2];
        String  line;  // Used for storing the output commands.
        SACache cache = m_SaInfo.getCache();

        // Writes the array-wide cache block size, flush start threshold and flush amount. Each is
        // written as a show line followed by a set line.
        Trace.println(65, "Writing Catch Information.");

        //
        // Write the configuration information.
        //
        // Print the current cache block size, and the command to change it.
        //


        argument[0] = Integer.toString(cache.getCacheBlkSize()/KILOBYTES);
        // The block size is shown in units of 1024 bytes, with any remainder dropped: 4096 gives
        // "4" and 1536 gives "1". The show and set lines below use the same value.
        line = MessageFormat.format(Resource.getString("CFG_FILE_CMND_SHOW_SA_CACHE_BLOCK_SIZE"), argument);
        m_Buffer.write(line);
        m_Buffer.write(NEWLINE);

        line = MessageFormat.format(Resource.getString("CFG_FILE_CMND_SET_SA_CACHE_BLOCK_SIZE"), argument);
        m_Buffer.write(line);
        m_Buffer.write(NEWLINE);
        m_Buffer.write(NEWLINE);

        //
        // Print the current flush start threshold and the command needed to change it.
        //


        argument[0] = Integer.toString(cache.getDemandFlushThreshold());
        // The show and set lines for flush start both use the demand flush threshold.
        line = MessageFormat.format(Resource.getString("CFG_FILE_CMND_SHOW_SA_CACHE_FLUSH_START"), argument);
        m_Buffer.write(line);
        m_Buffer.write(NEWLINE);

        line = MessageFormat.format(Resource.getString("CFG_FILE_CMND_SET_SA_CACHE_FLUSH_START"), argument);
        m_Buffer.write(line);
        m_Buffer.write(NEWLINE);
        m_Buffer.write(NEWLINE);

        //
        // Print the current flush stop threshold and the command needed to change it.
        //

        argument[0] = Integer.toString(cache.getDemandFlushAmount());
        line = MessageFormat.format(Resource.getString("CFG_FILE_CMND_SHOW_SA_CACHE_FLUSH_STOP"), argument);
        m_Buffer.write(line);
        m_Buffer.write(NEWLINE);

        line = MessageFormat.format(Resource.getString("CFG_FILE_CMND_SET_SA_CACHE_FLUSH_STOP"), argument);
        m_Buffer.write(line);
        m_Buffer.write(NEWLINE);
        m_Buffer.write(NEWLINE);

        Trace.println(65, "Finish writing Catch Information.\n");
    }

    /**
     * Writes the header: name, save date, firmware and NVSRAM versions, then stop-on-error and the
     * reset command. Because of this, running the script clears the existing configuration before
     * anything is created.
     */
    private void writeHeader() {
        //
        // String array used to store parameters to messages.
        //

        Object[] arguments = new Object[2];

        //
        // Temp string used to hold each message before it is written.
        //
        String secondaryFirmwareVersionString;




        String userAssignedLabel;


        userAssignedLabel = m_SaInfo.getUserAssignedLabel();
        Trace.println(65, "Writing the Header File");

        arguments[0] = userAssignedLabel;
        secondaryFirmwareVersionString = MessageFormat.format(Resource.getString("CFG_FILE_COMMENT_SANAME"), arguments);
        Trace.printf(65, "Storage Array:", arguments[0].toString());
        m_Buffer.write(secondaryFirmwareVersionString);  // This prints the storage array name
        m_Buffer.write(NEWLINE);

        // MessageFormat formats the Date itself, as the resource pattern directs. The date is the
        // time the script is generated.
        arguments[0] = new Date();
        secondaryFirmwareVersionString = MessageFormat.format(Resource.getString("CFG_FILE_COMMENT_SAVED_ON_DATE"), arguments);
        Trace.printf(65, "%s", arguments[0].toString());
        m_Buffer.write(secondaryFirmwareVersionString);  // This prints the date
        m_Buffer.write(NEWLINE);

        arguments[0] = userAssignedLabel;
        arguments[1] = m_SaInfo.getFwVersionString();

        secondaryFirmwareVersionString = MessageFormat.format(Resource.getString("CFG_FILE_COMMENT_FIRMWARE_VERSION"), arguments);
        m_Buffer.write(secondaryFirmwareVersionString);
        Trace.printf(65,"Storage Array %s",arguments[0].toString());
        Trace.printf(65,"Firmware package version: %s",arguments[1].toString());
        m_Buffer.write(NEWLINE);

        // Print NVSRAM Version
        arguments[0] = userAssignedLabel;
        arguments[1] = m_SaInfo.getNvsramVersionString();
        secondaryFirmwareVersionString = MessageFormat.format(Resource.getString("CFG_FILE_COMMENT_NVSRAM_VERSION"), arguments);
        Trace.printf(65,"NVSRAM package version: %s",arguments[1].toString());
        m_Buffer.write(secondaryFirmwareVersionString);
        m_Buffer.write(NEWLINE);

        m_Buffer.write(NEWLINE);


        // This prints the "on error stop" command.
        secondaryFirmwareVersionString = Resource.getString("CFG_FILE_CMND_ON_ERROR_STOP");
        // Stop-on-error is set before the reset command, so a failed reset halts the script before
        // anything is created.
        m_Buffer.write(secondaryFirmwareVersionString);
        m_Buffer.write(NEWLINE);
        m_Buffer.write(NEWLINE);

        // Comment to reset the configuration.
        secondaryFirmwareVersionString = Resource.getString("CFG_FILE_COMMENT_RESET_CONFIG");
        m_Buffer.write(secondaryFirmwareVersionString);
        m_Buffer.write(NEWLINE);

        // Show to reset the configuration.
        secondaryFirmwareVersionString = Resource.getString("CFG_FILE_SHOW_RESET_CONFIG");
        m_Buffer.write(secondaryFirmwareVersionString);
        m_Buffer.write(NEWLINE);

        // Reset the configuration prior to creating it.
        secondaryFirmwareVersionString = Resource.getString("CFG_FILE_CMND_RESET_CONFIG");
        Trace.println(65, "Reset Configuration");                
        m_Buffer.write(secondaryFirmwareVersionString);
        m_Buffer.write(NEWLINE);
        m_Buffer.write(NEWLINE);

        m_Buffer.write(NEWLINE);
        m_Buffer.write(NEWLINE);

        Trace.println(65, "Finish writing the Header File.\n");
    }

    //
    //  Private method writeSAGlobal outputs the global settings of the storage array.
    //  This includes parameters like the user name, the media scan rate and the
    //  hot spares. This information is written into the output buffer.
    //

    private void writeSAGlobal() {


         //
         // Various temp string objects used to hold messages
         //
        String line;


        // Writes the array name, the media scan rate, the default-volume delete, and one global
        // hot spare command for each hot spare that has not been removed.
        Trace.println(65, "Writing Storage Array global logical configuration information.");

        DriveInfo[] driveInfos           = m_SaInfo.getDriveInfos();
        int         numDrives            = driveInfos.length;
        Vector      hotSparesVector      = new Vector(0, 1);
        int      numHotSpares     = 0;

 
        //
        // String arrays used to contain the parameters to substitute in the
        // formatted strings.
        //

        Object[] argument = new Object[2];

        m_Buffer.write(Resource.getString("CFG_FILE_COMMENT_GLOBAL_SETTINGS"));
        m_Buffer.write(NEWLINE);

        //
        // Output the user name
        //
        String userName = m_Facade.getStorageArrayInfo().getUserAssignedLabel();
        argument[0] = userName;

        line = MessageFormat.format(Resource.getString("CFG_FILE_CMND_SHOW_SA_USER_NAME"), argument);
        m_Buffer.write(line);
        m_Buffer.write(NEWLINE);

        line = MessageFormat.format(Resource.getString("CFG_FILE_CMND_SET_SA_USER_NAME"), argument);
        Trace.printf(65, "%s", line);
        m_Buffer.write(line);
        m_Buffer.write(NEWLINE);
        m_Buffer.write(NEWLINE);

        //
        // Media scan rate.
        //

        int mediaScanRate = m_SaInfo.getMediaScanPeriod();
        // A period of 0 is written as the disabled text instead of the number.
        if (mediaScanRate != 0)
           argument[0] = Integer.toString(mediaScanRate);
        else
           argument[0] = Resource.getString("MEDIA_SCAN_RATE_DISABLED");

        line = MessageFormat.format(Resource.getString("CFG_FILE_CMND_SHOW_SA_MEDIA_SCAN_RATE"), argument);
        m_Buffer.write(line);
        m_Buffer.write(NEWLINE);

        line = MessageFormat.format(Resource.getString("CFG_FILE_CMND_SET_SA_MEDIA_SCAN_RATE"), argument);
        m_Buffer.write(line);
        m_Buffer.write(NEWLINE);
        m_Buffer.write(NEWLINE);

        // Comment before deleting the default volume
        line = Resource.getString("CFG_FILE_COMMENT_REMOVE_DEFAULT_VOLUME");
        m_Buffer.write(line);
        m_Buffer.write(NEWLINE);

        // Instruct Script engine to continue from errors
        line = Resource.getString("CFG_FILE_CMND_ON_ERROR_CONTINUE");
        // Errors are allowed only around the default-volume delete. This lets the script go on
        // when there is no default volume to delete, and the stop command right after restores
        // halting on error.
        m_Buffer.write(line);
        m_Buffer.write(NEWLINE);

        // Show removing the default volume
        line = Resource.getString("CFG_FILE_SHOW_DELETE_DEFAULT_VOLUME");
        m_Buffer.write(line);
        m_Buffer.write(NEWLINE);

        // Delete the default volume
        line = Resource.getString("CFG_FILE_CMND_DELETE_DEFAULT_VOLUME");
        m_Buffer.write(line);
        m_Buffer.write(NEWLINE);

        // Instruct Script engine to stop on errors
        line = Resource.getString("CFG_FILE_CMND_ON_ERROR_STOP");
        m_Buffer.write(line);
        m_Buffer.write(NEWLINE);
        m_Buffer.write(NEWLINE);

        // Comment before creating the hotspares
        line = MessageFormat.format(Resource.getString("CFG_FILE_COMMENT_CREATE_GHS_1"), argument);
        m_Buffer.write(line);
        m_Buffer.write(NEWLINE);

        // Comment before creating the hotspares
        line = MessageFormat.format(Resource.getString("CFG_FILE_COMMENT_CREATE_GHS_2"), argument);
        m_Buffer.write(line);
        m_Buffer.write(NEWLINE);

        // Comment before creating the hotspares
        line = MessageFormat.format(Resource.getString("CFG_FILE_COMMENT_CREATE_GHS_3"), argument);
        m_Buffer.write(line);
        m_Buffer.write(NEWLINE);

        // Comment before creating the hotspares
        line = MessageFormat.format(Resource.getString("CFG_FILE_COMMENT_CREATE_GHS_4"), argument);
        m_Buffer.write(line);
        m_Buffer.write(NEWLINE);

        //
        // Create the hot spares.
        //
        int      x;
        for (x = 0; x < numDrives; x++) {
              if (driveInfos[x].getHotSpare() == true) hotSparesVector.addElement(driveInfos[x]);
        }

        // The continue and stop pair is written only when at least one drive is a hot spare. It is
        // still written if every hot spare is later skipped as removed.
        if (hotSparesVector.size() > 0) {
            DriveInfo[] infos = new  DriveInfo[hotSparesVector.size()];
            hotSparesVector.copyInto(infos);

            // If an existing hotspare cannot be created as a new hotspare
            // then we have to continue executing the script,
            // so instruct Script engine to continue from errors.
            line = Resource.getString("CFG_FILE_CMND_ON_ERROR_CONTINUE");
            m_Buffer.write(line);
            m_Buffer.write(NEWLINE);

            numHotSpares = infos.length;
            Trace.printf(65, "Create %s HotSpares", Integer.toString(numHotSpares));
            for (x = 0; x < numHotSpares; x++) {
                 // Removed hot spares are skipped, so they get no show or create line.
                 if (infos[x].getRemoved() == false) {  // dont add removed hotspares
                      // argument[1] is set only here. Until then it stays null for every format in
                      // this method.
                      argument[0] = Integer.toString(infos[x].getLocationInfo().getTrayInfo().getTrayId());
                      argument[1] = Integer.toString(infos[x].getPhysicalLocation().getSlot());

                      // Show before creating the hotspare.
                      line = MessageFormat.format(Resource.getString("CFG_FILE_SHOW_CREATE_GHS"), argument);
                      m_Buffer.write(line);
                      m_Buffer.write(NEWLINE);

                      // Create the global hotspare
                      line = MessageFormat.format(Resource.getString("CFG_FILE_CMND_CREATE_GHS"), argument);
                      m_Buffer.write(line);
                      m_Buffer.write(NEWLINE);
                 }
            }

            // Instruct Script engine to stop on errors
            line = Resource.getString("CFG_FILE_CMND_ON_ERROR_STOP");
            m_Buffer.write(line);
            m_Buffer.write(NEWLINE);
            m_Buffer.write(NEWLINE);
        }

        Trace.println(65, "Finish writing Storage Array global logical configuration information.\n");
    }

    //
    //  The `writeVolumeGroupAndVolumes' method writes the Volume Group and its associated volumes
    //  into the output buffer. It extracts the configuration information
    //  from the data model and generates the CLI commands.
    //

    private void writeVolumeGroupAndVolumes()  {

        VolumeGroupInfo[] volGroupInfos;


        volGroupInfos  = m_SaInfo.getVolumeGroupInfos();
        Trace.println(65, "Writing the Storage Array Volume/Volume Group Info.");

        //
        // Nothing to write if there are no volume groups.
        //
         if (volGroupInfos == null || volGroupInfos.length <= 0)  {
            // With no groups, nothing is written for this section, not even a heading.
            ;
         }
        else {
            VolumeGroupInfo[] infos    = null;
            int                        numGroups = 0;
            MyVolumeGroupInfo          mvgi      = null;

            Trace.println(65, "Sorting the Volume Groups");
            infos = sortGroupsIntoAscendingOrder(volGroupInfos);
            numGroups = infos.length;
            // sequenceNumber is the group's 1-based position after sorting, not its own
            // getSequenceNum(). Sequence numbers 5, 2, 9 become 1, 2, 3. The commands that add
            // volumes to an existing group refer to the group by this position.
            for (int x = 0, sequenceNumber = 1; x < numGroups;  x++, sequenceNumber++) {
                 // The constructor builds all commands for the group. Each buffered string carries
                 // its own newlines, so nothing is written between them.
                 mvgi = new MyVolumeGroupInfo(infos[x], sequenceNumber);

                 for (Enumeration e = mvgi.getVolumeCreationScriptCommands(); e.hasMoreElements();)
                     m_Buffer.write((String)e.nextElement());
            }
        }
        
        Trace.println(65, "Finish writing the Storage Array Volume/Volume Group Info.\n");
    }

    /**
     * Builds the script commands for one volume group and holds them until the outer class asks
     * for them. It reads m_SaInfo, NEWLINE and KILOBYTES from the enclosing SaveConfig.
     */
    private class MyVolumeGroupInfo
    {
            //
            // Some Delimiters useful in building the commands
            //
            private final String COMMA = ",";
            private final String SPACE = " ";
            private final String SEMICOLON = ";";

            VolumeGroupInfo m_VolumeGroupInfo;
            VolumeInfo[]                m_MyVolumes;
            DriveInfo[]                 m_MyDrives;
            boolean                     m_HasFreeExtent;
            int                         m_MySequenceNumber;
            Vector                      m_VolumeCreationScriptCommands = new Vector(0, 1);

            //
            //  Constructor for the MyVolumeGroupInfo object. It accepts the VolumeGroupInfo as
            //  passed in by the data model, and using it, generates the CLI commands equivalent
            //  for creating the volumes using the volume attributes. The commands are
            //  available through getVolumeCreationScriptCommands().
            //

            private MyVolumeGroupInfo(VolumeGroupInfo volGroupInfo, int sequenceNumber)
            {
               // All commands for the group are built here, from the volumes, drives and free
               // extents that m_SaInfo reports for this group's reference.
               m_VolumeGroupInfo = volGroupInfo;
               m_MySequenceNumber = sequenceNumber;
               m_MyVolumes = m_SaInfo.getVolumeInfosInVolGroup(m_VolumeGroupInfo.getVolumeGroupRef());
               // The volume order fixed here decides which volume creates the group and which
               // volume has its capacity left out.
               m_MyVolumes = sortVolumesIntoAscendingOrder(m_MyVolumes);
               m_MyDrives  = m_SaInfo.getDriveInfosInVolGroup(m_VolumeGroupInfo.getVolumeGroupRef());
               // True when the group has at least one free extent. Only then does the last volume
               // keep an explicit capacity.
               m_HasFreeExtent = (m_SaInfo.getFreeExtentInfosInVolGroup(m_VolumeGroupInfo.getVolumeGroupRef()).length > 0);

               buildVolumeCreationScriptCommands();
            }

            //
            // private method buildOtherVolumeConfigCommands builds the rest of the volume characteristics for the volume
            // 

            private void buildOtherVolumeConfigCommands(VolumeInfo volumeInfo) {
               // Adds one set command per attribute to the group's command list, in this order:
               // flush modifier, cache without battery, mirror, read cache, write cache, media
               // scan, redundancy check, read-ahead multiplier, priority. Each command is the
               // prefix, a space, the setting, a semicolon and a newline.
               final String TRUE = "true";
               final String FALSE = "false";
               final int HIGHEST = 0;
               final int HIGH = 1;
               final int MEDIUM = 2;
               final int LOW = 3;
               final int LOWEST = 4;


                //
                // The common first part of the set volume commands.
                //
                String COMMAND_STRING;

                //
                // String array used to store parameters to messages.
                //
                Object[] argument = new Object[1];

                VolumeCache cache        = volumeInfo.getCache();


                Trace.println(65, "Creating the engine commands");

                StringBuffer createVolumeScriptCommand;
                StringBuffer secondaryBuffer;


                createVolumeScriptCommand = new StringBuffer(Resource.getString("CFG_FILE_COMMENT_SET_OTHER_CONFIGURATIONS") );
                createVolumeScriptCommand.append(NEWLINE);

                //
                // The first part of the command for setting other non volume creation settings
                // The following command - Retains the same text for the rest of the volume config information
                //
                argument[0] = volumeInfo.getUserAssignedLabel();
                // COMMAND_STRING is formatted once from the volume label and starts every set
                // command that follows. Only the first command also carries the heading comment.
                COMMAND_STRING = MessageFormat.format(Resource.getString("CFG_FILE_CMND_SET_VOLUME"), argument);
                createVolumeScriptCommand.append(COMMAND_STRING);
                createVolumeScriptCommand.append(SPACE);

                //
                // Create a set cache modifier script command
                //
                Trace.println(65, "Create a set cache modifier script command");
                // Modifier values 1 to 15 map to fixed flush delays. Any other value, including 0,
                // falls to the immediate setting.
                switch (cache.getCacheFlushModifier().getValue()) {
                     case 1:
                       argument[0] = Resource.getString("CACHE_FLUSH_MODIFIER_250_MSEC");
                       break;
                     case 2:
                       argument[0] = Resource.getString("CACHE_FLUSH_MODIFIER_500_MSEC");
                       break;
                     case 3:
                       argument[0] = Resource.getString("CACHE_FLUSH_MODIFIER_750_MSEC");
                       break;
                     case 4:
                       argument[0] = Resource.getString("CACHE_FLUSH_MODIFIER_1_SEC");
                       break;
                     case 5:
                       argument[0] = Resource.getString("CACHE_FLUSH_MODIFIER_1500_MSEC");
                       break;
                     case 6:
                       argument[0] = Resource.getString("CACHE_FLUSH_MODIFIER_2_SEC");
                       break;
                     case 7:
                       argument[0] = Resource.getString("CACHE_FLUSH_MODIFIER_5_SEC");
                       break;
                     case 8:
                       argument[0] = Resource.getString("CACHE_FLUSH_MODIFIER_10_SEC");
                       break;
                     case 9:
                       argument[0] = Resource.getString("CACHE_FLUSH_MODIFIER_20_SEC");
                       break;
                     case 10:
                       argument[0] = Resource.getString("CACHE_FLUSH_MODIFIER_60_SEC");
                       break;
                     case 11:
                       argument[0] = Resource.getString("CACHE_FLUSH_MODIFIER_120_SEC");
                       break;
                     case 12:
                       argument[0] = Resource.getString("CACHE_FLUSH_MODIFIER_300_SEC");
                       break;
                     case 13:
                       argument[0] = Resource.getString("CACHE_FLUSH_MODIFIER_1200_SEC");
                       break;
                     case 14:
                       argument[0] = Resource.getString("CACHE_FLUSH_MODIFIER_3600_SEC");
                       break;
                     case 15:
                       argument[0] = Resource.getString("CACHE_FLUSH_MODIFIER_INFINITE");
                       break;
                     default:
                       argument[0] = Resource.getString("CACHE_FLUSH_MODIFIER_IMMEDIATE");
                       break;
                }

                secondaryBuffer = new StringBuffer(MessageFormat.format(Resource.getString("CFG_FILE_CMND_SET_CACHE_FLUSH_MODIFIER"), argument)); 
                createVolumeScriptCommand.append(secondaryBuffer);
                createVolumeScriptCommand.append(SEMICOLON);
                createVolumeScriptCommand.append(NEWLINE);
                m_VolumeCreationScriptCommands.addElement(createVolumeScriptCommand.toString());

                //
                //  Create a set cache without battery script command
                //
                Trace.println(65, "Create a set cache modifier script command");
                if (cache.getCwob() == true)
                   argument[0] = TRUE;
                else
                   argument[0] = FALSE;

                createVolumeScriptCommand = new StringBuffer(COMMAND_STRING);
                createVolumeScriptCommand.append(SPACE);

                secondaryBuffer = new StringBuffer(MessageFormat.format(Resource.getString("CFG_FILE_CMND_SET_CACHE_WITHOUT_BATTERY"), argument)); 
                createVolumeScriptCommand.append(secondaryBuffer);
                createVolumeScriptCommand.append(SEMICOLON);
                createVolumeScriptCommand.append(NEWLINE);
                m_VolumeCreationScriptCommands.addElement(createVolumeScriptCommand.toString());

                //
                // Create a set cache mirror enable script command
                //
                Trace.println(65, "Create a set cache mirror enable script command");
                if (cache.getMirrorEnable() == true)
                   argument[0] = TRUE;
                else
                   argument[0] = FALSE;

                createVolumeScriptCommand = new StringBuffer(COMMAND_STRING);
                createVolumeScriptCommand.append(SPACE);

                secondaryBuffer = new StringBuffer(MessageFormat.format(Resource.getString("CFG_FILE_CMND_SET_CACHE_MIRROR_ENABLED"), argument)); 
                createVolumeScriptCommand.append(secondaryBuffer);
                createVolumeScriptCommand.append(SEMICOLON);
                createVolumeScriptCommand.append(NEWLINE);
                m_VolumeCreationScriptCommands.addElement(createVolumeScriptCommand.toString());


                //
                // Create a set read cache enable script command
                //
                Trace.println(65, "Create a set read cache enable script command");
                if (cache.getReadCacheEnable() == true)
                   argument[0] = TRUE;
                else
                   argument[0] = FALSE;
    
                createVolumeScriptCommand = new StringBuffer(COMMAND_STRING);
                createVolumeScriptCommand.append(SPACE);
                secondaryBuffer = new StringBuffer(MessageFormat.format(Resource.getString("CFG_FILE_CMND_SET_READ_CACHE_ENABLED"), argument)); 
                createVolumeScriptCommand.append(secondaryBuffer);
                createVolumeScriptCommand.append(SEMICOLON);
                createVolumeScriptCommand.append(NEWLINE);
                m_VolumeCreationScriptCommands.addElement(createVolumeScriptCommand.toString());

                //
                // Create a set write cache enable script command
                //

                Trace.println(65, "Create a set write cache enable script command");
                if (cache.getWriteCacheEnable() == true) 
                     argument[0] = TRUE;
                else
                   argument[0] = FALSE;

               createVolumeScriptCommand = new StringBuffer(COMMAND_STRING);
               createVolumeScriptCommand.append(SPACE);

                secondaryBuffer = new StringBuffer(MessageFormat.format(Resource.getString("CFG_FILE_CMND_SET_WRITE_CACHE_ENABLED"), argument)); 
                createVolumeScriptCommand.append(secondaryBuffer);
                createVolumeScriptCommand.append(SEMICOLON);
                createVolumeScriptCommand.append(NEWLINE);
                m_VolumeCreationScriptCommands.addElement(createVolumeScriptCommand.toString());

                //
                // Create a set media scan script cammand
                //

                Trace.println(65, "Create a set media scan script cammand");
                if (volumeInfo.getMediaScan().getEnable() == true) 
                     argument[0] = TRUE;
                else
                   argument[0] = FALSE;

                createVolumeScriptCommand = new StringBuffer(COMMAND_STRING);
                createVolumeScriptCommand.append(SPACE);

                secondaryBuffer = new StringBuffer(MessageFormat.format(Resource.getString("CFG_FILE_CMND_SET_MEDIA_SCAN_ENABLED"), argument)); 
                createVolumeScriptCommand.append(secondaryBuffer);
                createVolumeScriptCommand.append(SEMICOLON);
                createVolumeScriptCommand.append(NEWLINE);
                m_VolumeCreationScriptCommands.addElement(createVolumeScriptCommand.toString());


                //
                // Create a set redundancy check script cammand
                //
                Trace.println(65, "Create a set redundancy check script cammand");
                if (volumeInfo.getMediaScan().getParityValidationEnable() == true) 
                     argument[0] = TRUE;
                else
                   argument[0] = FALSE;

                createVolumeScriptCommand = new StringBuffer(COMMAND_STRING);
                createVolumeScriptCommand.append(SPACE);
                secondaryBuffer = new StringBuffer(MessageFormat.format(Resource.getString("CFG_FILE_CMND_SET_REDUNDANCY_CHECK_ENABLED"), argument)); 
                createVolumeScriptCommand.append(secondaryBuffer);
                createVolumeScriptCommand.append(SEMICOLON);
                createVolumeScriptCommand.append(NEWLINE);
                m_VolumeCreationScriptCommands.addElement(createVolumeScriptCommand.toString());

                // Create a set read ahead multiplier script cammand
                Trace.println(65, "Create a set read ahead multiplier script cammand");
                argument[0] = Integer.toString(cache.getReadAheadMultiplier());


                createVolumeScriptCommand = new StringBuffer(COMMAND_STRING);
                createVolumeScriptCommand.append(SPACE);

                secondaryBuffer = new StringBuffer(MessageFormat.format(Resource.getString("CFG_FILE_CMND_SET_READ_AHEAD_MULTIPLIER"), argument)); 
                createVolumeScriptCommand.append(secondaryBuffer);
                createVolumeScriptCommand.append(SEMICOLON);
                createVolumeScriptCommand.append(NEWLINE);
                m_VolumeCreationScriptCommands.addElement(createVolumeScriptCommand.toString());

                //
                // Create a set reconstruction priority script command
                //

                Trace.println(65, "Create a set reconstruction priority script command");
                // Reconstruction priority values 0 to 4 map from highest to lowest. Any other
                // value is written as medium, the same as 2.
                switch (volumeInfo.getReconPriority()) {
                    case HIGHEST:
                       argument[0] = Resource.getString("MODIFICATION_PRIORITY_HIGHEST");
                       break;
                  
                    case HIGH:
                        argument[0] = Resource.getString("MODIFICATION_PRIORITY_HIGH");
                        break;

                    case MEDIUM:
                        argument[0] = Resource.getString("MODIFICATION_PRIORITY_MEDIUM");
                        break;

                    case LOW:
                        argument[0] = Resource.getString("MODIFICATION_PRIORITY_LOW");
                        break;

                    case LOWEST:
                        argument[0] = Resource.getString("MODIFICATION_PRIORITY_LOWEST");
                        break;
                    default:
                        argument[0] = Resource.getString("MODIFICATION_PRIORITY_MEDIUM");
                        break;
                }


                createVolumeScriptCommand = new StringBuffer(COMMAND_STRING);
                createVolumeScriptCommand.append(SPACE);
                secondaryBuffer = new StringBuffer(MessageFormat.format(Resource.getString("CFG_FILE_CMND_SET_MODIFICATION_PRIORITY"), argument)); 
                createVolumeScriptCommand.append(secondaryBuffer);
                createVolumeScriptCommand.append(SEMICOLON);
                createVolumeScriptCommand.append(NEWLINE);
                m_VolumeCreationScriptCommands.addElement(createVolumeScriptCommand.toString());
            }
           

            //
            // private method buildVolumeCreationScriptCommands builds the volume creation script
            // for each volume group.
            //
            private void buildVolumeCreationScriptCommands()
            {
                //
                // Various temp string objects used to hold messages
                //
                String temp;
                //
                // String array used to store parameters to messages.
                //
                Object[] argument = new Object[1];

                // Adds, for each non-skipped volume, a show line, the create command, another show
                // line and the set commands to the group's list. The drive list is built only for
                // the first non-skipped volume, and the capacity is dropped only for the last
                // index in a group with no free extent.
                int numVolumes  = m_MyVolumes.length;
                int numDrives   = m_MyDrives.length;
                int x, y;
                boolean groupCreated = false;

                //
                // Declare variables to hold various command and params.
                //
                StringBuffer createVolumeScriptCommand;
                StringBuffer secondaryBuffer;
                StringBuffer driveListString;
                String volumeOrigin;


                Trace.println(65, "Creating the Script Engine commands");

                LunMappingInfo[] lunMappingInfos = m_SaInfo.getLunMappingInfos();
                int              numMappings     = lunMappingInfos.length;             

                String sequenceNumber = Integer.toString(m_MySequenceNumber);
                Object[] showArgs = new Object[4];

                // Walks the volumes in sector-offset order. Repository volumes and volumes whose
                // type is 3 produce no commands, but they still occupy an index, and the tests on
                // x below count them.
                for (x = 0; x < numVolumes; x++) {
                       // Skip repository volumes and volumes of type 3.
                       if (m_MyVolumes[x].isRepository() == true ||
                           m_MyVolumes[x].getVolumeType() == 3)
                           continue;

                       // A fresh buffer for each volume, because the create command is assembled
                       // piece by piece below.
                       createVolumeScriptCommand = new StringBuffer();

                       //
                       // The create volume command is built from the drive list or the existing
                       // group, the raid level, user label, owner, segment size, mapping and capacity.
                       //

                       if (!groupCreated) {
                               //
                               // The command for a new volume group (the first volume in the group )
                               //
                               volumeOrigin = Resource.getString("NEW");
                               groupCreated = true;

                               // Only the first non-skipped volume creates the group from an explicit
                               // drive list. Every later volume is added to the existing group by
                               // its sorted position.
                               driveListString = new StringBuffer();
                               for (y = 0; y < numDrives; y++) {
                                   // Hot spares and removed drives are left out of the drive list.
                                   if (m_MyDrives[y].getHotSpare() == true ||  m_MyDrives[y].getRemoved() == true) {
                                      continue;
                                   }
                                   driveListString.append(Integer.toString(m_MyDrives[y].getLocationInfo().getTrayInfo().getTrayId()));
                                   driveListString.append(COMMA);
                                   driveListString.append(Integer.toString(m_MyDrives[y].getPhysicalLocation().getSlot()));
                                   // Entries are written as "tray,slot" and separated by a single
                                   // space. Tray 0, slots 1 and 2 gives "0,1 0,2". The separator
                                   // test uses the raw drive index, not the count of drives
                                   // actually listed.
                                   if (y < numDrives - 1) driveListString.append(SPACE);
                               }

                               //create the beginning part of the command.
                               createVolumeScriptCommand.append(Resource.getString("CFG_FILE_COMMENT_CREATE_VOL_ON_DRIVES"));
                               createVolumeScriptCommand.append(NEWLINE);   
                               createVolumeScriptCommand.append(Resource.getString("CFG_FILE_COMMENT_CAPACITY_SETING_1"));
                               createVolumeScriptCommand.append(NEWLINE);   
                               createVolumeScriptCommand.append(Resource.getString("CFG_FILE_COMMENT_CAPACITY_SETING_2"));
                               createVolumeScriptCommand.append(NEWLINE);   

                               argument[0] = driveListString.toString();
                               secondaryBuffer = new StringBuffer(MessageFormat.format(Resource.getString("CFG_FILE_CMND_CREATE_VOL_ON_DRIVES"), argument)); 
                               createVolumeScriptCommand.append(secondaryBuffer);
                       } // if ...

                       else {
                           //
                           // The command for additional volumes in the volume group.
                           //
                           volumeOrigin = Resource.getString("EXISTING");

                           createVolumeScriptCommand.append(Resource.getString("CFG_FILE_COMMENT_CREATE_VOL_ON_EXISTING_GROUP"));
                           createVolumeScriptCommand.append(NEWLINE);
                           createVolumeScriptCommand.append(Resource.getString("CFG_FILE_COMMENT_CAPACITY_SETING_1"));
                           createVolumeScriptCommand.append(NEWLINE);
                           createVolumeScriptCommand.append(Resource.getString("CFG_FILE_COMMENT_CAPACITY_SETING_2"));
                           createVolumeScriptCommand.append(NEWLINE);
                           // The existing group is referred to by its 1-based sorted position.
                           argument[0] = sequenceNumber;
                           secondaryBuffer = new StringBuffer(MessageFormat.format(Resource.getString("CFG_FILE_CMND_CREATE_VOL_ON_EXISTING_GROUP"), argument)); 
                           createVolumeScriptCommand.append(secondaryBuffer);          
                       }

                      // Specify the raid level for the volume group.
                       String raidLevel = Integer.toString(m_VolumeGroupInfo.getRaidLevel().getValue());

                       argument[0] = raidLevel;

                       createVolumeScriptCommand.append(SPACE);
                       secondaryBuffer = new StringBuffer(MessageFormat.format(Resource.getString("CFG_FILE_CMND_CREATE_VOL_SPECIFY_RAID_LEVEL"), argument)); 
                       createVolumeScriptCommand.append(secondaryBuffer);

                      // Specify the user name for the volume
                       String userLabel = m_MyVolumes[x].getUserAssignedLabel();
                       argument[0] = userLabel;

                       createVolumeScriptCommand.append(SPACE);
                       secondaryBuffer = new StringBuffer(MessageFormat.format(Resource.getString("CFG_FILE_CMND_CREATE_VOL_SPECIFY_USER_LABEL"), argument)); 
                       createVolumeScriptCommand.append(secondaryBuffer);

                      // Specify the controller that owns this volume
                       temp = (m_MyVolumes[x].getPreferredManagerInfo()).getControllerSlotName();
                       argument[0] = temp;

                       createVolumeScriptCommand.append(SPACE);
                       secondaryBuffer = new StringBuffer(MessageFormat.format(Resource.getString("CFG_FILE_CMND_CREATE_VOL_SPECIFY_OWNER"), argument)); 
                       createVolumeScriptCommand.append(secondaryBuffer);

                      // Specify the segment size of the volume
                       temp = Integer.toString(m_MyVolumes[x].getSegmentSize()/KILOBYTES);
                       // The segment size is written in units of 1024 bytes using integer
                       // division: 65536 gives "64", and any remainder is dropped.
                       argument[0] = temp;

                       createVolumeScriptCommand.append(SPACE);
                       secondaryBuffer = new StringBuffer(MessageFormat.format(Resource.getString("CFG_FILE_CMND_CREATE_VOL_SPECIFY_SEGMENT_SIZE"), argument)); 
                       createVolumeScriptCommand.append(secondaryBuffer);

                      // Specify the controller mapping for the volume.                    

                       argument[0] = Resource.getString("NO_MAPPING");
                      //check for LUN mappings of type 8
                       for (y = 0; y < numMappings; y++) {
                           // A volume gets the default-mapping value only if a LUN mapping of type
                           // 8 refers to it, matched by comparing the mapping's volume token bytes
                           // with the volume's raw reference. Any other mapping, or no mapping at
                           // all, leaves the no-mapping value. The loop stops at the first match.
                           if (SamUtilities.areByteArraysEqual(lunMappingInfos[y].getVolumeRef().getRefToken(),
                                                               m_MyVolumes[x].getReference().getRawRef()) && 
                               lunMappingInfos[y].getType().getValue() ==  8) {
                               argument[0] = Resource.getString("DEFAULT_MAPPING");
                               break;   
                          }
                       }

                       createVolumeScriptCommand.append(SPACE);
                       secondaryBuffer = new StringBuffer(MessageFormat.format(Resource.getString("CFG_FILE_CMND_CREATE_VOL_SPECIFY_MAPPING"), argument)); 
                       createVolumeScriptCommand.append(secondaryBuffer); 

                      //
                      // Specify the capacity of the volume. It is left out only for the last
                      // volume in a volume group that has no free extent.
                      //

                       if (m_HasFreeExtent || x < numVolumes - 1) {
                           // The capacity is written for every volume except the last index in a
                           // group that has no free extent. In a group of three volumes with no
                           // free extent, indexes 0 and 1 get a capacity and index 2 does not.
                           temp = Long.toString(m_MyVolumes[x].getCapacity());
                           argument[0] = temp;
                           createVolumeScriptCommand.append(SPACE);
                           secondaryBuffer = new StringBuffer(MessageFormat.format(Resource.getString("CFG_FILE_CMND_CREATE_VOL_CAPACITY_SPECIFIER"), argument)); 
                           createVolumeScriptCommand.append(secondaryBuffer);
                       }

                       createVolumeScriptCommand.append(SEMICOLON);

                       showArgs[0] = raidLevel;
                       // An empty label is replaced only in the displayed message. The create and
                       // set commands still carry the empty label.
                       showArgs[1] = userLabel.equals("") ? Resource.getString("USER_LABEL_NOT_SET") : userLabel;
                       showArgs[2] = volumeOrigin;
                       showArgs[3] = sequenceNumber;
                       // The order for each volume is: a show line, the create command, a show
                       // line for the attributes, then the set commands, so each volume exists
                       // before its attributes are set.
                       m_VolumeCreationScriptCommands.addElement(NEWLINE + MessageFormat.format(Resource.getString("SHOW_CREATING_VOLUME"),showArgs) + NEWLINE);
                       m_VolumeCreationScriptCommands.addElement(createVolumeScriptCommand.toString());

                       argument[0] = userLabel;
                       m_VolumeCreationScriptCommands.addElement(NEWLINE + MessageFormat.format(Resource.getString("SHOW_SET_VOLUME_ATTRIB"),argument) + NEWLINE);

                      //now that we have created the volume, build the other attributes for the volume.
                      buildOtherVolumeConfigCommands(m_MyVolumes[x]);
                } // for

               Trace.println(65, "Finish creating the Script Engine commands");
            }


            //
            // The getter method to retrieve all the volume creation commands
            //
            Enumeration getVolumeCreationScriptCommands()
            {
                    // Enumerates the commands in the order they were added. All of them were built
                    // in the constructor, so repeated calls return the same content.
                    return m_VolumeCreationScriptCommands.elements();
            }

            /**
             * Local method used to sort the volumes into ascending order of
             * the sector offsets.  The ascending order of the sector offset is
             * determined by looking at the start location of the volume.
             */

            private VolumeInfo[] sortVolumesIntoAscendingOrder(VolumeInfo[] volumeInfos)
            {
                // Insertion sort of the volumes by getSectorOffset(), lowest first, with the same
                // rules as the group sort: volumes with equal offsets keep their input order, and
                // the input must not be empty because element 0 is read unconditionally.
                int numVolumes = 0;
                boolean found                = false;
                VolumeInfo[] retVal  = null;
                Vector orderedVolumes        = null;

                int x, y;


                numVolumes = volumeInfos.length;
                orderedVolumes = new Vector(numVolumes);
                orderedVolumes.addElement(volumeInfos[0]);

                for (x = 1; x < numVolumes; x++) {
                      found = false;
                      for (y = 0; y < orderedVolumes.size(); y++) {
                         // Inserts before the first volume that starts at a higher offset. Offsets
                         // 2048, 0, 4096 give the order 0, 2048, 4096.
                         if (((VolumeInfo)orderedVolumes.elementAt(y)).getSectorOffset() > volumeInfos[x].getSectorOffset()) {
                             found = true;
                             orderedVolumes.insertElementAt(volumeInfos[x],y);
                             break;
                         }
                      }

                      if (found == false) {
                          orderedVolumes.addElement(volumeInfos[x]);
                      }
                }

                retVal = new  VolumeInfo[orderedVolumes.size()];
                orderedVolumes.copyInto(retVal);
                return retVal;
        }
   }
}
