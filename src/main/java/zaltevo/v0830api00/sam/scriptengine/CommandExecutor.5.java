package zaltevo.v0830api00.sam.scriptengine;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.jal.ClusterInfo;
import zaltevo.v0830api00.sam.jal.DriveInfo;
import zaltevo.v0830api00.sam.jal.HostInfo;
import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.TopologyElement;
import zaltevo.v0830api00.sam.jal.VolumeGroupInfo;
import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.sam.util.RLSCSVWriter;
import zaltevo.v0830api00.sam.util.RLSInfo;
import zaltevo.v0830api00.symbol.RAIDLevel;
import zaltevo.v0830api00.symbol.RLSResults;
import zaltevo.v0830api00.symbol.RepositoryFullPolicy;
import zaltevo.v0830api00.symbol.TraySlot;
import zaltevo.v0830api00.symbol.VolumeUsage;
import zaltevo.v0830api00.symbol.VolumeUsageHint;
import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

/**
 * This class provides functionality to execute a given command list
 *
 */
public class CommandExecutor
{
    /**
     * Defaults to false, so isFacadeRefreshNeeded reports a refresh as needed until something sets
     * this flag.
     */
    private boolean m_NoRefreshNeeded = false;

    /** output stream */
    private PrintWriter m_Out;
    /** If true then stop on error */
    private boolean m_StopOnError = false;

    /** storage array facade */
    private StorageArrayFacade m_Facade = null;

    /** storage array info */
    private StorageArrayInfo m_SArrayInfo = null;

    /** error string */
    private String m_ErrorString = null;

    /** script parser */
    private ScriptParser m_Parser = null;

    /** password */
    private String m_Password = "";

    /** print arguments.  One entry. */
    private Object[] m_OneArgument = new Object[1];
    /** print arguments.  Two entries.  */
    private Object[] m_TwoArguments = new Object[2];
    /** print arguments.  Three entries.  */
    private Object[] m_ThreeArguments = new Object[3];

    /**
     * This method finds the DriveInfo objects for the drives specified
     * in the drive list.
     * @param driveList is the list of drives to match.
     * @throws ScriptException if the a drive object cannot be found
     * for a drive specified in the drive list
     */
    private Vector getDriveInfoList(Vector driveList) throws ScriptException
    {
        Vector foundDrives = new Vector();
        DriveInfo driveInfo = null;
        TraySlot traySlot = null;

        // The update clause clears driveInfo before each pass, so a lookup that returns null is
        // never mistaken for the previous drive.
        for (Enumeration drives = driveList.elements();
            drives.hasMoreElements();
            driveInfo = null)
        {
            traySlot = (TraySlot)drives.nextElement();
            driveInfo = m_SArrayInfo.getDriveInfoAtTraySlot(
                traySlot.getTray(),traySlot.getSlot());

            // Drives are returned in the order given; an empty list yields an empty Vector, and
            // the first unknown tray/slot stops the scan.
            if (driveInfo != null)
            {
                    foundDrives.addElement(driveInfo);
            }
            else {
                // drive not found.  Form the error string and return.
                m_ThreeArguments[0] = new Integer(traySlot.getTray());
                m_ThreeArguments[1] = new Integer(traySlot.getSlot());
                m_ThreeArguments[2] = new Integer(m_Parser.getLine());
                m_ErrorString = MessageFormat.format(
                                    Resource.getString("SE_ERROR_LOCATING_DRIVE"),
                                    m_ThreeArguments);
                m_ErrorString += Resource.getString("SE_DRIVE_ERROR_PROBABLE_CAUSE");
                // create ScriptException with the above error string and throw it.
                throw new ScriptException(4,m_ErrorString);
            }
        }

        return foundDrives;
    }

   /**
     * This method returns host or cluster topology element.
     * @param host is a String - host name.
     */
    private TopologyElement getHostInfo(String host)
    {
        // Hosts are searched before clusters, so a host label hides a cluster with the same label;
        // matching is exact and case sensitive, and null means neither matched.
        HostInfo[] hostInfo = m_SArrayInfo.getHostInfos();
        ClusterInfo[] clusterInfo = m_SArrayInfo.getClusterInfos();

        for (int ii = 0; ii < hostInfo.length; ii++)
        {
            if (hostInfo[ii].getHostLabel().equals(host))
            {
                return hostInfo[ii];
            }
        }

        for (int ii = 0; ii < clusterInfo.length; ii++)
        {
            if (clusterInfo[ii].getClusterLabel().equals(host))
            {
                return clusterInfo[ii];
            }
        }

        return null;
    }
    /**
    *
    * This method returns the password.
    * @return String, password.
    */
    String getPassword()
    {
      return m_Password;
    }

    /**
     * This method maps parsing types to RAIDLevel.
     * @param level is an int - raid level for a volume or a volume group.
     * @return RAIDLevel
     */
    RAIDLevel getRaidLevel(int level)
    {

        RAIDLevel raidLevel = null;

        // Only levels 0, 1, 3 and 5 are mapped; any other value yields null, which callers must
        // check.
        switch(level)
        {
            case 0 :
            {
                raidLevel = new RAIDLevel(0);
                break;
            }
            case 1 :
            {
                raidLevel = new RAIDLevel(1);
                break;
            }
            case 3 :
            {
                raidLevel = new RAIDLevel(3);
                break;
            }
            case 5 :
            {
                raidLevel = new RAIDLevel(5);
                break;
            }
            // raidLevel is null at this point.
            default : return null;
        }

        return raidLevel;
    }

    /**
     * This method writes the Read Link Status Diagnostic data to
     * the given file.
     * @param fileName the name of the file to which the data needs
     * to be written.
     */
     public void getReadLinkStatusDiagnostics(String fileName) throws
            ScriptException
    {
        File outFile = new File(fileName);
        RLSResults rlsResults = null;
        RLSInfo rlsInfo = null;
        RLSCSVWriter writer = null;

		// if output file already exists then delete it
        if (outFile.exists())
        {
            // The result of delete is not checked; if it fails, the writer is still handed the
            // same path.
            outFile.delete();
        }

		// fetch RLS results from the array
        try
        {
            rlsResults = m_Facade.getReadLinkStatusDiagnostics();
        }
        catch (ManagementOperationFailedException mofe)
        {
            m_OneArgument[0] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format
                                        (Resource.getString("SE_ERROR_FETCHING_RLS"),
                                         m_OneArgument);
            // handleError throws only when stop-on-error is set; otherwise this return ends the
            // upload.
            handleError(2,m_ErrorString,mofe);
            return;
        }

		// create RLSInfo
        rlsInfo = new RLSInfo(rlsResults,m_SArrayInfo);

		// create RLSCSVWriter
        writer = new RLSCSVWriter(rlsInfo,outFile);

		// write the data to the output file
        try
        {
            writer.write();
        }
        catch (IOException ioe)
        {
            m_OneArgument[0] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format
                                        (Resource.getString("SE_ERROR_WRITING_RLS_DATA"),
                                         m_OneArgument);
            // An IOException carries no JAL return code, so null is passed and only the formatted
            // message is printed.
            handleError(2,m_ErrorString,null);
            return;
        }
    }
  /**
   * This method maps repository full policy parse tree enumerated values to
   * RepositoryFullPolicy
   * @param policy is a String - repository full policy parse tree enumerated value.
   * @return RepositoryFullPolicy
   */
  private RepositoryFullPolicy getRepositoryFullPolicy(String policy)
  {
    // Matching is case insensitive; a string matching neither resource value returns null, not a
    // default policy.
    if (policy.equalsIgnoreCase(Resource.getString("SE_REPOS_FULL_POLICY_FAIL_BASE")))
    {
       return new RepositoryFullPolicy(1);
    }

    if (policy.equalsIgnoreCase(Resource.getString("SE_REPOS_FULL_POLICY_FAIL_SNAP")))
    {
       return new RepositoryFullPolicy(2);
    }

    // policy is invalid - return null
    return null;
  }
 /**
  * This method returns a snapshot info from its user-label.
  * @param vol is a String -  user label of the snapshot
  * @return SnapshotVolumeInfo
  * @throws Exception if more than one snapshot has this user label
  */
  private SnapshotVolumeInfo getSnapshotInfo(String vol) throws Exception
  {
     SnapshotVolumeInfo[] snapshotinfo = m_SArrayInfo.getSnapshotVolumeInfos();
     SnapshotVolumeInfo matchedSnapshot = null;
     boolean alreadyMatched=false;

     // The whole list is scanned so a second snapshot with the same label is detected; null means
     // no match and the exception means more than one.
     for (int ii = 0; ii < snapshotinfo.length; ii++)
     {
       if (snapshotinfo[ii].getUserAssignedLabel().equals(vol))
       {
         if (alreadyMatched)
         {
           // The exception carries no message; callers use it only as a signal and format their
           // own ambiguous-name error.
           throw new Exception("");
         }

         alreadyMatched = true;
         matchedSnapshot = snapshotinfo[ii];
       }
     }

     return matchedSnapshot;

  }
  /**
   * This method takes the size in kbs and returns the appropriate size
   * supported.
   * @param size is an int.
   * @return Integer.
   */
  private Integer getSupportedSize(int size,int type)
  {
    int ii = 0;
    int kbs = 1024;
    int[] supportedSizes = null;

    Trace.printf(15,"Valid supported size called with type %d.",
                 new Integer(type));


    // type 3 is the cache block size, anything else the segment size
    if(type == 3)
      supportedSizes = m_SArrayInfo.getFeatureParameters().getCacheBlockSizes();
    else
      supportedSizes = m_SArrayInfo.getFeatureParameters().getSupportedSegSizes();

    // need to compare the size to be set with the list of supported sizes.
    size = size * kbs;

    while (ii < supportedSizes.length)
    {
      if (size == supportedSizes[ii])
      {
        // size is supported
        return new Integer(size);
      }
      else
      {
        ii++;
      }
    }

    // Null means the size is not in the supported list for the chosen type.
    return null;
  }
  /**
   * Returns the error string to be shown when the size is not
   * supported.
   * @param type - SEGMENT_SIZE or CACHE_BLOCK_SIZE
   * @return String - error string
   */
  private String getSupportedSizeErrorString(int type)
  {
    int kbs = 1024;
    int[] supportedSizes = null;
    String validSizes = "";
    String returnString =  "";

    // Type 3 selects cache block sizes, any other type segment sizes, the same choice
    // getSupportedSize makes.
    if(type == 3)
      supportedSizes = m_SArrayInfo.getFeatureParameters().getCacheBlockSizes();
    else
      supportedSizes = m_SArrayInfo.getFeatureParameters().getSupportedSegSizes();

    // prepare the error string
    m_TwoArguments[0] = new Integer(m_Parser.getLine());

    // check if more than one size is supported
    if (supportedSizes.length > 1)
    {
      for (int ii = 0; ii < supportedSizes.length; ii++)
      {
        Trace.printf(15,"Valid supported size - %d.",new Integer(supportedSizes[ii]));
        validSizes += (Integer.toString(supportedSizes[ii]/kbs));
        if (ii == (supportedSizes.length - 2))
        {
          // before the last one - the word 'and'
          validSizes += Resource.getString("SE_SET_SARRAY_AND");
        }
        else if (ii != (supportedSizes.length - 1))
        {
          // not the last one - comma(,) and a space after that.
          validSizes += Resource.getString("SE_SET_SARRAY_COMMA");
        }
      }

      m_TwoArguments[1] = validSizes;
      if(type == 3){

        returnString = MessageFormat.format(Resource.getString("SE_SET_SARRAY_INVALID_CACHE_BLOCK_SIZE_ARE"),
                                                    m_TwoArguments);
        return returnString;
      }
      else{
        returnString = MessageFormat.format(Resource.getString("SE_SET_SARRAY_INVALID_SEGMENT_SIZE_ARE"),
                                                    m_TwoArguments);
        return returnString;
      }
    }
    else
    {
        // This branch assumes at least one supported size; an empty array reaches it and indexing
        // [0] throws.
        Trace.printf(15,"Valid supported size - %d.",new Integer(supportedSizes[0]));
        validSizes += (Integer.toString(supportedSizes[0]/kbs));
        m_TwoArguments[1] = validSizes;

        if(type == 3){
          returnString = MessageFormat.format(Resource.getString("SE_SET_SARRAY_INVALID_CACHE_BLOCK_SIZE_IS"),
                                                    m_TwoArguments);
        }
        else{
          returnString = MessageFormat.format(Resource.getString("SE_SET_SARRAY_INVALID_SEGMENT_SIZE_IS"),
                                                    m_TwoArguments);
        }
        return returnString;
    }
  }

   /**
     * This method maps parse tree enumerated values to
     * VolumeUsage.
     * @param hint is a String - usage hint string for a volume.
     * @return VolumeUsage
     */
    VolumeUsage getUsageHint(String hint)
    {
        VolumeUsage usageHint = null;

        // Both comparisons ignore case, and any string matching neither, including an unknown one,
        // falls back to usage 3.
        if (hint.equalsIgnoreCase(Resource.getString("SE_USAGE_HINT_MULTI_MEDIA")))
        {
            usageHint = new VolumeUsage(1);
        }
        else if (hint.equalsIgnoreCase(Resource.getString("SE_USAGE_HINT_DATABASE")))
        {
            usageHint = new VolumeUsage(2);
        }
        else
        {
            usageHint = new VolumeUsage(3);
        }

        return usageHint;
    }

    /**
     * This method returns a volume group from its sequence number.
     * @param group is an int - sequence number of the volume group.
     * @return VolumeGroupInfo
     */
    private VolumeGroupInfo getVolumeGroup(int group)
    {
        zaltevo.versioned.sam.jal.VolumeGroupInfo[] volumeGroup = null;
        VolumeGroupInfo[] volumeGroupInfo = m_SArrayInfo.getVolumeGroupInfos();
        // Groups are matched by sequence number; the first match is returned, or null if none.
        for (int ii = 0 ; ii < volumeGroupInfo.length; ii++)
        {
            if (volumeGroupInfo[ii].getSequenceNum() == group)
            {
                return volumeGroupInfo[ii];
            }
        }

        return null;
    }



    /**
     * This method returns a volume info from its user-label.
     * @param vol is a String - user label of the volume
     * @return VolumeInfo
     */
    private VolumeInfo getVolumeInfo(String vol) throws Exception
    {
        VolumeInfo[] volumeinfo = m_SArrayInfo.getVolumeInfos();
        VolumeInfo matchedVolume = null;
        String label = null;
        int hitCount = 0;

        // Unlike getSnapshotInfo, this throws as soon as a second match is seen rather than after
        // the loop; null still means no match.
        for (int ii = 0; ii < volumeinfo.length; ii++)
        {
          label = volumeinfo[ii].getUserAssignedLabel();
          if (label.equals(vol))
          {
             ++hitCount;
             matchedVolume = volumeinfo[ii];
          }

          if (hitCount > 1)
          {
             // more than one volume by this name. throw exception.
             throw new Exception();
          }
        }

        return matchedVolume;
    }

     /**
     * This method handles each exception by writing the error string to
     * the output and throwing a ScriptException if needed.
     * @param exceptionType is int - type of exception
     * @param errorString is String - error string
     * @param mofException is ManagementOperationFailedException
     * @throws ScriptException
     */
    private void handleError(int exceptionType,String errorString,
                             ManagementOperationFailedException mofException)
                                        throws ScriptException
    {
        ScriptException scriptException = null;
        String mofExceptionString = null;

        // write the error string to the output
        m_Out.println(errorString);

        if (mofException != null)
        {
          // get the error string
          mofExceptionString =
            SamResource.getErrorString(mofException.getJALReturnCode());

          // write the exception string to the output
          m_Out.println(mofExceptionString);
        }

        // if stoponerror is set then throw an exception
        if (m_StopOnError)
        {
            scriptException = new ScriptException(exceptionType,errorString);
            scriptException.setLine(m_Parser.getLine());
            if(mofException != null)
            {
              // The JAL error text travels with the exception so the caller can report the array's
              // reason as well as the script message.
              scriptException.setErrorCodeString(mofExceptionString);
            }

            throw scriptException;
        }
    }

    /**
     * This method increases the capacity of a volume passed in as a parameter
     * by the given capacity.
     * @param volume is a String - name of the target volume
     * @param driveList is a Vector - list of Drives that will combined to
     * expand the capacity of the target volume.
     * @param capacity the capacity to be added to the volume.
     */
    public void increaseVolumeCapacity(String volume,Vector driveList,
                             long capacity) throws ScriptException
    {
        VolumeInfo volInfo = null;
        DriveInfo[] driveInfo = null;
        Vector foundDrives = null;
        // A one-element array lets createDriveInfoArray report back whether all drives have the
        // same capacity.
        boolean driveSpaceAllSame[] = new boolean[1];
        driveSpaceAllSame[0] = true;

        try
        {
            volInfo = getVolumeInfo(volume);
        }
        catch (Exception e)
        {
            m_TwoArguments[0] = volume;
            m_TwoArguments[1] = new Integer(m_Parser.getLine());
            m_ErrorString =
              MessageFormat.format(Resource.getString("SE_AMBIGUOUS_VOL_NAME_SET_VOL"),
                                    m_TwoArguments);
            m_ErrorString +=
              Resource.getString("SE_PROB_CAUSE_AMBIGUOUS_VOL_NAME");
            handleError(4,m_ErrorString,null);
            return;
        }

        if (volInfo == null)
        {
          // no volume by this name.  report error.
          m_TwoArguments[0] = volume;
          m_TwoArguments[1] = new Integer(m_Parser.getLine());
          m_ErrorString =
            MessageFormat.format(Resource.getString("SE_NO_VOLUME_INFO_START"),
                                 m_TwoArguments);
          handleError(4,m_ErrorString,null);
          return;
        }

	    // get total capacity
	    capacity += volInfo.getCapacity();

        // With no drives listed, driveInfo stays null and the expansion is requested on capacity
        // alone.
        if (!driveList.isEmpty())
        {
            try
            {
                foundDrives = getDriveInfoList(driveList);
            }
            catch (ScriptException sE)
            {
                // Drive lookup failures go through handleError so stop-on-error applies here as it
                // does to other commands.
                handleError(sE.getType(),sE.toString(),null);
                return;
            }

            try
            {
                driveInfo = createDriveInfoArray(foundDrives,driveSpaceAllSame);
            }
            catch (ScriptException sE)
            {
                handleError(sE.getType(),sE.toString(),null);
                return;
            }

            // print warning message to output file.
            if (!driveSpaceAllSame[0])
            {
                m_Out.println(Resource.getString("SE_DRIVE_CAPACITY_IS_MIX"));
            }
        }

        // perform the DVE operation
        try
        {
            m_Facade.startVolumeExpansion(volInfo,driveInfo,capacity);
        }
        catch (ManagementOperationFailedException mofE)
        {
            m_TwoArguments[0] = volume;
            m_TwoArguments[1] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_PERFORMING_DVE"),
                                           m_TwoArguments);
            handleError(2,m_ErrorString,mofE);
            return;
        }
    }

    /**
     * This method returns whether the facade needs to be refreshed.
     *
     * @return boolean - true if a refresh is needed else false.
     */
    public boolean isFacadeRefreshNeeded()
    {
      return !m_NoRefreshNeeded;
    }

    /**
   * This method returns whether stoponerr is set or not
    *
    * @return boolean - true if stoponerr is set else false.
    */
    boolean isStopOnErrorSet()
    {
      return m_StopOnError;
    }
   /**
     * This method validates the read ahead multiplier and segment size attributes
     * and sets the defaults based on the usage hint.  It throws an exception
     * if the read ahead multiplier is not valid.
     */
    private void mapAndValidateReadAhead(CreateVolumeAttributes attrib) throws Exception
    {
      VolumeUsageHint[] volumeUsage = m_SArrayInfo.getUsageHints();
      VolumeUsage usageHint = null;
      int maxReadAheadMultiplier = 0;

      // A read-ahead multiplier given in the script is kept as is; only a missing one is defaulted
      // from the usage hint, or usage 3 when no hint was given.
      if (attrib.readAheadMultiplier == null)
      {
        if(attrib.usageHint == null)
          usageHint = new VolumeUsage(3);
        else
          usageHint = attrib.usageHint;

        // need to set the default value for the read ahead multiplier.
        for (int ii = 0; ii < volumeUsage.length; ii++)
        {
            if (usageHint.getValue() == volumeUsage[ii].getUsageHint().getValue())
            {
                attrib.readAheadMultiplier = new Integer(volumeUsage[ii].getReadAhead());

                // also check with the segment size.  If segment size is not specified then
                // set the segment size default based on the usage hint.
                if (attrib.segmentSize.intValue() == 0)
                {
                    attrib.segmentSize = new Integer(volumeUsage[ii].getSegmentSize());
                }
                // The first usage entry with a matching hint supplies the defaults.
                break;
            }
        }
      }


      maxReadAheadMultiplier = m_SArrayInfo.getFeatureParameters().getMaxReadAheadMultiplier();

      // if max read ahead multiplier is not valid, set error and return.
      if (attrib.readAheadMultiplier.intValue()  > maxReadAheadMultiplier)
      {
          m_TwoArguments[0] = new Integer(maxReadAheadMultiplier);
          m_TwoArguments[1] = new Integer(m_Parser.getLine());
          m_ErrorString =
              MessageFormat.format(Resource.getString("SE_SET_VOL_READ_AHEAD_EXCEEDS_MAX"),
                                   m_TwoArguments);
          // The formatted message is carried in the exception so callers can report it without
          // formatting again.
          throw new Exception(m_ErrorString);
      }


      // This is reached when a read-ahead multiplier was given explicitly or no hint entry
      // matched; the segment size then comes from usage 3, not from the requested hint.
      if (attrib.segmentSize.intValue() == 0)
      {
        // need to set the default value for the segment size based on the usage hint.
        usageHint = new VolumeUsage(3);

        // There is no break here, so if several entries match usage 3 the last one wins.
        for (int ii = 0; ii < volumeUsage.length; ii++)
        {
            if (usageHint.getValue() == volumeUsage[ii].getUsageHint().getValue())
            {
                attrib.segmentSize = new Integer(volumeUsage[ii].getSegmentSize());
            }
        }

      }

     return;
    }


    /**
     * This method performs the state capture operation.
     *
     * @param fileName is the name of the file to which content needs
     * to be written.
     */
    public void performStateCapture(String fileName)
    {
        Trace.println(15,"inside performStateCapture");
        // delegate this functionality to the SEStateCaptureRequester
        SEStateCaptureRequester requestor = new SEStateCaptureRequester(
                                        fileName,m_Out,m_Facade);
        requestor.startStateCapture();
    }

   /**
     * This method performs the upload operations.  Currently supported
     * are State capture, save configuration, performance statistics,
     * read link status diagnostic and MEL uploads.
     * @param fileName file to which upload takes place.
     * @param attributeList list of parameters to the upload operation.
     * @exception ScriptException
     */
     void performUploadOperation(String fileName,Vector attributeList)
            throws ScriptException
     {
        Enumeration attrib = null;

        Trace.println(15,"UploadOperation command called.");

        // refresh the facade and the array information.
        refreshFacadeAndInfos();

        attrib = attributeList.elements();

        // go through each of the attributes and perform the uploads
        while (attrib.hasMoreElements())
        {
            // get attribute and then the attribute type and then
            // accordingly perform that operation.
            int attribType = ((Attribute)attrib.nextElement()).getAttributeType();
            switch(attribType)
            {
                case 50:
                         performStateCapture(fileName);
                         break;
                case 51:
                         saveConfigurationData(fileName);
                         break;
                case 52:
                         capturePerformanceStats(fileName);
                         break;
                case 53:
                         getReadLinkStatusDiagnostics(fileName);
                         break;
                case 56:
                         // all MEL entries
                         uploadMELEntries(fileName,0);
                         break;
                case 57:
                         // critical MEL entries
                         uploadMELEntries(fileName,1);
                         break;
                default:
                         m_OneArgument[0] = new Integer(m_Parser.getLine());
                         m_ErrorString = MessageFormat.format(
                                                Resource.getString(
                                                        "SE_INVALID_PARAMETER_UPLOAD_OPERATION"),
                                                m_OneArgument);
                         // An unknown attribute ends the loop even when stop-on-error is off;
                         // uploads already done for earlier attributes are not undone.
                         handleError(
                                4,
                                m_ErrorString,null);
                         // we are done, return.
                         return;
                }
            }
      }

    /**
     * This method recreates a snapshot
     * @param volume is a String - user label of the snapshot to be recreated.
     * @param attribList is a Vector of parameters that may be used to set different
     * snapshot properties.
     */
    public void recreateSnapshot(String volume,Vector attribList) throws ScriptException
    {
      SnapshotVolumeInfo snapshotVolumeInfo = null;
      Enumeration enum2 = null;

      Attribute attrib = null;
      IntegerAttributeValuePair intAVP = null;
      StringAttributeValuePair strAVP = null;

      boolean isThreshPercent = false;
      boolean isReposFullPolicy = false;
      int warnThreshPercent = 0;
      boolean isUserLabel = false;
      String userLabel = null;
      RepositoryFullPolicy reposFullPolicy = null;


      try
      {
        snapshotVolumeInfo = getSnapshotInfo(volume);
      } catch (Exception excp)
      {
        m_TwoArguments[0] =volume;
        m_TwoArguments[1] = new Integer(m_Parser.getLine());
        m_ErrorString =
          MessageFormat.format(Resource.getString("SE_AMBIGUOUS_VOL_NAME_RECREATE"),
                             m_TwoArguments);
        m_ErrorString +=
          Resource.getString("SE_PROB_CAUSE_AMBIGUOUS_VOL_NAME");
        handleError(4,m_ErrorString,null);
        return;
      }

      // Check that base volume is present.
      if((snapshotVolumeInfo == null) ||
         (!(snapshotVolumeInfo.getBaseVolumeInfo() instanceof VolumeInfo)))
      {
        m_OneArgument[0] = new Integer(m_Parser.getLine());
        m_ErrorString = MessageFormat.format(
                                Resource.getString("SE_ERROR_MISSING_SNAPSHOT"),
                                m_OneArgument);
        handleError(4,m_ErrorString,null);
        return;
      }


    //
    // Process any snapshot attributes specified in the command.
    //
      for (enum2 = attribList.elements(); enum2.hasMoreElements(); )
      {
        // Get the next attribute from the list.
        attrib = (Attribute)enum2.nextElement();

        // Process based on the type of attribute.
        switch (attrib.getAttributeType())
        {
    	    case 39:
    			      strAVP = (StringAttributeValuePair)attrib;
              reposFullPolicy = getRepositoryFullPolicy(strAVP.getValue());
              isReposFullPolicy = true;
              break;

    	    case 36:
    			      intAVP = (IntegerAttributeValuePair)attrib;
              warnThreshPercent = intAVP.getValue();
              isThreshPercent = true;
              break;

    	    case 13:
    			      strAVP = (StringAttributeValuePair)attrib;
              userLabel = strAVP.getValue();
              isUserLabel = true;
              break;

    	    // An unknown attribute aborts before the snapshot is touched, so no partial change is
    	    // made.
    	    default:
              m_OneArgument[0] = new Integer(m_Parser.getLine());
              m_ErrorString = MessageFormat.format(
                                        Resource.getString("SE_INVALID_PARAMETER_RECREATE_SNAPSHOT"),
                                        m_OneArgument);
              handleError(4,m_ErrorString,null);
              return;

      }//end switch
    }//end for

    // Policy and warning threshold not given in the command keep the snapshot's current values.
    if (!isReposFullPolicy)
    {
      reposFullPolicy = snapshotVolumeInfo.getRepFullPolicy();
    }

    if (!isThreshPercent)
    {
      warnThreshPercent = snapshotVolumeInfo.getFullWarnThreshold();
    }

    // disable and recreate

    try
    {
      // The snapshot is disabled before it is recreated; a failure in either call is reported with
      // the disable-snapshot message.
      m_Facade.disableSnapshot(snapshotVolumeInfo);
      m_Facade.recreateSnapshot(snapshotVolumeInfo,
                                warnThreshPercent,
                                0L,
                                ((VolumeInfo)snapshotVolumeInfo.getBaseVolumeInfo()).getCapacity(),
                                reposFullPolicy,
                                2);
    }
    catch (ManagementOperationFailedException mofE)
    {
      m_TwoArguments[0] = volume;
      m_TwoArguments[1] = new Integer(m_Parser.getLine());
      m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_DISABLE_SNAPSHOT"),
                                           m_TwoArguments);
      handleError(2,m_ErrorString,mofE);
      return;
    }


    // The label is set only after the recreate has succeeded, so a failure here leaves the
    // snapshot recreated but still under its old label.
    if (isUserLabel)
    {
      try
      {

        m_Facade.setSnapshotUserLabel(snapshotVolumeInfo,userLabel);
      }
      catch (ManagementOperationFailedException excp)
      {
        m_OneArgument[0] = new Integer(m_Parser.getLine());
        m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_SETTING_VOL_USER_LABEL"),
                                             m_OneArgument);
        handleError(2,m_ErrorString,excp);
        return;
      }
    }

  }
}
