package zaltevo.v0830api00.sam;
import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.jal.ClusterInfo;
import zaltevo.v0830api00.sam.jal.ComponentInfo;
import zaltevo.v0830api00.sam.jal.Convert;
import zaltevo.v0830api00.sam.jal.GhostVolumeInfo;
import zaltevo.v0830api00.sam.jal.HostInfo;
import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.sam.util.SamUtilities;
import zaltevo.v0830api00.symbol.RepositoryUtilizationList;
import zaltevo.v0830api00.symbol.SFPInfo;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * A <code>Profile</code> is a detail-rich view of a &quot;property asset&quot;
 * resource such as an array, a controller, or a volume.
 */
public class Profile
{

  /** Newline character for the client's platform. */
  private static final String m_NewLine =
    System.getProperty ("line.separator");

  /**
   * Data for snapshot profile sections
   */
  private int m_SnapshotSectionEnd = -1;

  private String m_SnapshotSection;

  private int m_SnapshotSectionStart = -1;

  private StorageArrayFacade m_Facade;

  private RepositoryUtilizationList m_RepositoryUtilizationList;

  private String m_ProfileString;

  private String m_SummarySection;

  private int m_SummarySectionStart = -1;

  private int m_SummarySectionEnd = -1;

  /**
   * Gets and caches the repository utilization of the snapshot volumes for
   * later use in the profiling process.
   */
  public void getRepositoryUtilizationList()
  {
    // This runs before the try, so a failure fetching the snapshot list is not caught here.
    SnapshotVolumeInfo[] snapshotVolumeInfos =
      m_Facade.getStorageArrayInfo ().getSnapshotVolumeInfos ();

    try
    {
      // If this call fails, m_RepositoryUtilizationList keeps its earlier value, or null if it was
      // never set. The failure is only traced, not rethrown.
      m_RepositoryUtilizationList =
        m_Facade.getRepositoryUtilization (snapshotVolumeInfos);
    }
    catch (ManagementOperationFailedException e)
    {
      Trace.println (8, "Profile:getRepositoryUtilization MOFE: "
        + e.getJALReturnCode ().getValue ());
    }
  }

  /**
   * Return the SFP Connector Type string
   * 
   * @param sfpConnectorType
   * @return
   */
  public static String getSFPConnectorTypeString (int sfpConnectorType)
  {
    switch (sfpConnectorType)
    {
      // Code 0 and any code outside 0..13 map to the same connector-unknown text.
      case 0:
        return SamResource.getString ("PROFILE_SFP_CONNECTOR_UNKNOWN");
      case 1:
        return SamResource.getString ("PROFILE_SFP_CONNECTOR_SC");
      case 2:
        return SamResource.getString ("PROFILE_SFP_CONENCTOR_FCS1CC");
      case 3:
        return SamResource.getString ("PROFILE_SFP_CONNECTOR_FCS2CC");
      case 4:
        return SamResource.getString ("PRFILE_SFP_CONNECTOR_BNCORTNC");
      case 5:
        return SamResource.getString ("PROFILE_SFP_CONNECTOR_FC_COAX");
      case 6:
        return SamResource.getString ("PROFILE_SFP_CONNECTOR_F_JACK");
      case 7:
        return SamResource.getString ("PROFILE_SFP_CONNECTOR_LC");
      case 8:
        return SamResource.getString ("PROFILE_SFP_CONNECTOR_MT_RJ");
      case 9:
        return SamResource.getString ("PROFILE_SFP_CONNECTOR_MU");
      case 10:
        return SamResource.getString ("PROFILE_SFP_CONNECTOR_SG");
      case 11:
        return SamResource.getString ("PROFILE_SFP_CONNECTOR_OPTICAL_PIGTAIL");
      case 12:
        return SamResource.getString ("PROFILE_SFP_CONNECTOR_HSSDCII");
      case 13:
        return SamResource.getString ("PROFILE_SFP_CONNECTOR_COPPER_PIGTAIL");
      default:
        return SamResource.getString ("PROFILE_SFP_CONNECTOR_UNKNOWN");
    }
  }

  /**
   * Get the link length
   * 
   * @param sfpInfoLinklength
   **/
  public static String getSFPLinklengthString (int sfpInfoLinklength)
  {
    switch (sfpInfoLinklength)
    {
      case 1:
        return SamResource.getString ("PROFILE_SFP_LINK_LENGTH_VERY_LONG");
      case 2:
        return SamResource.getString ("PROFILE_SFP_LINK_LENGTH_SHORT");
      case 3:
        return SamResource.getString ("PROFILE_SFP_LINK_LENGTH_INTERMEDIATE");
      case 4:
        return SamResource.getString ("PROFILE_SFP_LINK_LENGTH_LONG");
      default:
        // Link length 0 and any unmapped value use the generic UNKNOWN key, not an SFP-specific
        // one.
        return SamResource.getString ("UNKNOWN");
    }
  }

  /**
   * Return the SFP location string
   * 
   * @param sfpPort
   * @return
   */
  public static String getSFPLocationString (int sfpPort)
  {
    switch (sfpPort)
    {
      // Only 1 and 2 have their own location text. Every other port value shows as unknown.
      case 1:
        return SamResource.getString ("PROFILE_SFP_LOCATION_IN");
      case 2:
        return SamResource.getString ("PROFILE_SFP_LOCATION_OUT");
      default:
        return SamResource.getString ("PROFILE_SFP_LOCATION_UNKNOWN");
    }
  }

  /**
   * Return the SFP string
   * 
   * @param info
   * @return
   */
  private static String getSFPProfile (ComponentInfo info, StorageArrayInfo storageArrayInfo)
  {
    SFPInfo sfp = info.getComponentData ().getSfp ();
    Object[] oneArgument = new Object[1];
    // SFP Data
    StringBuffer tempString = new StringBuffer ("");
    // Only an SFP whose parent type value is 2 gets a section. Any other parent gives an empty
    // string, so callers can append the result unconditionally.
    if (sfp.getParentData ().getSfpParentType ().getValue () != 2)
    {
      return tempString.toString ();
    }
    appendIndentedString (tempString, SamResource.getString ("PROFILE_SFP"), 2);
    tempString.append (getSFPStatus (info, 3));
    // Now add all of the strings
    tempString.append (getSFPStrings (info, 3));
    return tempString.toString ();
  }

  /**
   * Return SFP Speed
   * 
   * @param sfpSpeed
   **/
  public static String getSFPSpeedString (int sfpSpeed)
  {
    int l_modValue = 0;
    StringBuffer buf = new StringBuffer ();

    // Zero and negative speeds return at once. That keeps the loop from running with nothing to
    // add, which would leave the buffer empty before the final substring.
    if (sfpSpeed < 1)
      return SamResource.getString ("PROFILE_SFP_SPEED_UNKNOWN");

    // Each pass strips one speed value, largest first, and inserts its label at the front, so
    // labels come out smallest first. For 6: 4GIG is taken (6 - 4 = 2), then 2GIG, giving "2GIG,
    // 4GIG". Any multiple of 4 adds only one 4GIG label, since l_modValue * 4 removes all of it at
    // once.
    while (sfpSpeed > 0)
    {
      l_modValue = sfpSpeed / 4;
      if (l_modValue > 0)
      {
        buf.insert (0, SamResource.getString ("PROFILE_SFP_SPEED_4GIG")
          + SamResource.getString ("SPECIAL_CHAR_COMMA") + " ");
        sfpSpeed = sfpSpeed - (l_modValue * 4);
      }
      else
      {
        l_modValue = sfpSpeed / 2;
        if (l_modValue > 0)
        {
          buf.insert (0, SamResource.getString ("PROFILE_SFP_SPEED_2GIG")
            + SamResource.getString ("SPECIAL_CHAR_COMMA") + " ");
          sfpSpeed = sfpSpeed - (l_modValue * 2);
        }
        else
        {
          l_modValue = sfpSpeed;
          if (l_modValue > 0)
          {
            buf.insert (0, SamResource.getString ("PROFILE_SFP_SPEED_1GIG")
              + SamResource.getString ("SPECIAL_CHAR_COMMA") + " ");
            sfpSpeed = sfpSpeed - l_modValue;
          }
        }
      }
    }
    // Drops the last two characters, which are the trailing comma and space when
    // SPECIAL_CHAR_COMMA is one character. The loop always adds at least one label because
    // sfpSpeed is at least 1 here.
    return buf.substring (0, buf.length () - 2);
  }

  /**
   * Return SFP status string
   * 
   * @param info
   * @return
   */
  public static String getSFPStatus (ComponentInfo info, int indentLevel)
  {
    StringBuffer tempString = new StringBuffer ("");
    Object[] oneArgument = new Object[1];
    // Status
    oneArgument[0] = getComponentStatusString (info.getStatus ().getValue ());
    appendIndentedString (tempString, SamResource.getString ("PROFILE_SFP_STATUS"), oneArgument, indentLevel);

    return tempString.toString ();
  }

  /**
   * Get all the strings for the SFP
   * 
   * @param info
   * @return
   */
  public static String getSFPStrings (ComponentInfo info, int indentLevel)
  {
    StringBuffer tempString = new StringBuffer ("");
    String companyID = "";
    byte[] tempbytes;
    Object[] oneArgument = new Object[1];
    long SfpManufacturerDate = 0;

    SFPInfo sfp = info.getComponentData ().getSfp ();

    // SfP Location
    oneArgument[0] = getSFPLocationString (sfp.getSfpPort ().getValue ());
    // The location text is the whole line here, not an argument substituted into a format string.
    appendIndentedString (tempString, (String) oneArgument[0], indentLevel);

    // Sfp Speed
    oneArgument[0] = getSFPSpeedString (sfp.getSfpTypeInfo ().getSfpSpeed ().getValue ());
    appendIndentedString (tempString, SamResource.getString ("PROFILE_SFP_SPEED"), oneArgument, indentLevel);

    // Sfp Link Length
    oneArgument[0] = getSFPLinklengthString (sfp.getSfpTypeInfo ().getSfpLinkLType ().getValue ());
    appendIndentedString (tempString, SamResource.getString ("PROFILE_SFP_LINK_LENGTH"), oneArgument, indentLevel);

    // Sfp Connector Type
    oneArgument[0] = getSFPConnectorTypeString (sfp.getSfpTypeInfo ().getSfpConnectType ().getValue ());
    appendIndentedString (tempString, SamResource.getString ("PROFILE_SFP_CONNECTOR"), oneArgument, indentLevel);

    // Sfp Transmitter Type
    oneArgument[0] = getSFPTransmitterTypeString (sfp.getSfpTypeInfo ().getSfpTransmitterType ().getValue ());
    appendIndentedString (tempString, SamResource.getString ("PROFILE_SFP_TRANSMITTER_TYPE"), oneArgument, indentLevel);

    // Sfp Transmission Type
    oneArgument[0] = getSFPTransmissionTypeString (sfp.getSfpTypeInfo ().getSfpTransmissionMedia ().getValue ());
    appendIndentedString (tempString, SamResource.getString ("PROFILE_SFP_TRANSMISSION_MEDIA"), oneArgument, indentLevel);

    // Sfp Company ID
    oneArgument[0] = (Object) sfp.getSfpTypeInfo ().getVendorOUI ();
    tempbytes = (byte[]) oneArgument[0];
    // Each vendor OUI byte is rendered in hex and joined with no separator. An empty array yields
    // an empty ID.
    for (int j = 0; j < tempbytes.length; j++)
    {
      companyID += Convert.toHex (tempbytes[j]);
    }
    oneArgument[0] = companyID;
    appendIndentedString (tempString, SamResource.getString ("PROFILE_SFP_VENDOR_IEEE_COMPANY_ID"), oneArgument, indentLevel);

    // Sfp Part Number
    oneArgument[0] = sfp.getSfpTypeInfo ().getVendorPN ();
    appendIndentedString (tempString, SamResource.getString ("PROFILE_SFP_VENDOR_PART_NUMBER"), oneArgument, indentLevel);

    // SFP Revision
    oneArgument[0] = sfp.getSfpTypeInfo ().getVendorRev ();
    appendIndentedString (tempString, SamResource.getString ("PROFILE_SFP_VENDOR_REVISION"), oneArgument, indentLevel);

    // SFP Serial Number
    oneArgument[0] = sfp.getSfpTypeInfo ().getVendorSN ();
    appendIndentedString (tempString, SamResource.getString ("PROFILE_SFP_VENDOR_SERIAL_NUMBER"), oneArgument, indentLevel);

    // SFP Vendor Name
    oneArgument[0] = sfp.getSfpTypeInfo ().getVendorName ();
    appendIndentedString (tempString, SamResource.getString ("PROFILE_SFP_VENDOR_NAME"), oneArgument, indentLevel);

    // SFP Manufacturer Date
    SfpManufacturerDate = sfp.getSfpTypeInfo ().getManufacturerDate ();
    // The value is read as seconds since the epoch. Anything below 1000 is shown as not available
    // rather than as a date near the epoch.
    if (SfpManufacturerDate < 1000)
    {
      oneArgument[0] = SamResource.getString ("NOT_AVAILABLE");
    }
    else
    {
      DateFormat myDateFormat = DateFormat.getDateInstance (DateFormat.LONG);
      // Formatted in GMT so the shown day does not shift with the client's local time zone.
      myDateFormat.setTimeZone (TimeZone.getTimeZone ("GMT"));
      // Seconds to milliseconds. SfpManufacturerDate is a long, so the product is computed in long
      // arithmetic.
      Date manufactureDate = new Date (SfpManufacturerDate * 1000);
      oneArgument[0] = myDateFormat.format (manufactureDate);
    }
    appendIndentedString (tempString, SamResource.getString ("PROFILE_SFP_MANUFACTURE_DATE"), oneArgument, indentLevel);

    return tempString.toString ();
  }

  /**
   * Get SFP Transmission Type
   * 
   * @param sfpTransmissionType
   **/
  public static String getSFPTransmissionTypeString (int sfpTransmissionType)
  {
    String result = "";
    int l_modValue;

    // Zero and negative values return unknown at once. Otherwise the result would be an empty
    // string.
    if (sfpTransmissionType < 1)
      return SamResource.getString ("UNKNOWN");

    // Labels are appended largest value first, each followed by a space, and the trailing space is
    // kept. For 65: 65 / 64 = 1 gives single mode, leaving 1, which gives twin axial pair. Values
    // of 128 or more still add only one single-mode label.
    while (sfpTransmissionType > 0)
    {
      l_modValue = sfpTransmissionType / 64;
      if (l_modValue > 0)
      {
        result = result + SamResource.getString ("PROFILE_SFP_TRANSMISSION_TM_SINGLE_MODE") + " ";
        sfpTransmissionType = sfpTransmissionType - (l_modValue * 64);
      }
      else
      {
        l_modValue = sfpTransmissionType / 32;
        if (l_modValue > 0)
        {
          result = result + SamResource.getString ("PROFILE_SFP_TRANSMISSION_TM_MULTI_MODE_M5") + " ";
          sfpTransmissionType = sfpTransmissionType - (l_modValue * 32);
        }
        else
        {
          l_modValue = sfpTransmissionType / 16;
          if (l_modValue > 0)
          {
            result = result + SamResource.getString ("PROFILE_SFP_TRANSMISSION_TM_MULTI_MODE_M6") + " ";
            sfpTransmissionType = sfpTransmissionType - (l_modValue * 16);
          }
          else
          {
            l_modValue = sfpTransmissionType / 8;
            if (l_modValue > 0)
            {
              result = result + SamResource.getString ("PROFILE_SFP_TRANSMISSION_TM_VIDEO_COAX") + " ";
              sfpTransmissionType = sfpTransmissionType - (l_modValue * 8);
            }
            else
            {
              l_modValue = sfpTransmissionType / 4;
              if (l_modValue > 0)
              {
                result = result + SamResource.getString ("PROFILE_SFP_TRANSMISSION_TM_MINIATURE_COAX") + " ";
                sfpTransmissionType = sfpTransmissionType - (l_modValue * 4);
              }
              else
              {
                l_modValue = sfpTransmissionType / 2;
                if (l_modValue > 0)
                {
                  result = result + SamResource.getString ("PROFILE_SFP_TRANSMISSION_TM_SHIELDED_TWISTED_PAIR") + " ";
                  sfpTransmissionType = sfpTransmissionType - (l_modValue * 2);
                }
                else
                {
                  l_modValue = sfpTransmissionType;
                  if (l_modValue > 0)
                  {
                    result = result + SamResource.getString ("PROFILE_SFP_TRANSMISSION_TWIN_AXIAL_PAIR") + " ";
                    sfpTransmissionType = sfpTransmissionType - l_modValue;
                  }
                }
              }
            }
          }
        }
      }
    }
    return result;
  }

  /**
   * return SFP Transmitter Type
   * 
   * @param sfpTransmitterType
   **/
  public static String getSFPTransmitterTypeString (int sfpTransmitterType)
  {
    switch (sfpTransmitterType)
    {
      // Code 3 has no case here and falls to the unknown text, as does any value outside the
      // listed ones.
      case 1:
        return SamResource.getString ("PROFILE_SFP_TRANSMITTER_TYPE_LWL_LC"); // SFP Transmitter Type long wave length (laser) LC
      case 2:
        return SamResource.getString ("PROFILE_SFP_TRANSMITTER_TYPE_EIEE"); // SFP Transmitter Type electrical inter-enclosure
      case 4:
        return SamResource.getString ("PROFILE_SFP_TRANSMITTER_TYPE_SWLWOOFC"); // SFP Transmitter Type short wave laser w/o OFC
      case 5:
        return SamResource.getString ("PROFILE_SFP_TRANSMITTER_TYPE_SWLWOFC"); // SFP Transmitter Type short wave laser with OFC
      case 6:
        return SamResource.getString ("PROFILE_SFP_TRANSMITTER_TYPE_LWL_LL"); // SFP Transmitter Type long wave length (laser) LL
      default:
        return SamResource.getString ("PROFILE_UNKNOWN");
    }
  }

  /**
   * Returns a detailed profile of a snapshot.
   * 
   * @param info
   *          the snapshot volume to profile
   * @return -- the profile as a string.
   * @see SnapshotVolumeInfo
   */
  public static String getSnapshotProfile (SnapshotVolumeInfo info)
  {
    Object[] formatArgs = new Object[1];
    StringBuffer tempString = new StringBuffer ("");

    formatArgs[0] = (Object) info.getUserAssignedLabel ();
    appendIndentedString (tempString,
      SamResource.getString ("PROFILE_SNAPSHOT"),
      formatArgs, 1);

    formatArgs[0] = (Object) SamUtilities.byteToString (
      info.getWorldWideName (), false);
    appendIndentedString (tempString,
      SamResource.getString ("PROFILE_SNAPSHOT_WW_NAME"),
      formatArgs, 2);

    // The L suffix keeps the seconds-to-milliseconds product in long arithmetic even if the getter
    // returns an int.
    formatArgs[0] = DateFormat.getInstance ().format (new Date (
      info.getSnapshotTime () * 1000L));
    appendIndentedString (tempString,
      SamResource.getString ("PROFILE_SNAPSHOT_TIMESTAMP"),
      formatArgs, 2);

    formatArgs[0] = SamResource.createCapacityString (info.getExtentSize ());
    appendIndentedString (tempString,
      SamResource.getString ("PROFILE_SNAPSHOT_CAPACITY"),
      formatArgs, 2);

    // PROFILE_STATUS takes two arguments, so a fresh two-element array is used. The second stays
    // empty because a snapshot has only one status value.
    formatArgs = new Object[2];
    switch (info.getStatus ().getValue ())
    {
      case 1:
        formatArgs[0] = SamResource.getString ("OPTIMAL");
        break;
      case 2:
        formatArgs[0] = SamResource.getString ("FAILED");
        break;
      case 3:
        formatArgs[0] = SamResource.getString ("DISABLED");
        break;
      case 4:
        formatArgs[0] = SamResource.getString ("OFFLINE");
        break;
      default:
        formatArgs[0] = SamResource.getString ("NOT_AVAILABLE");
    }
    formatArgs[1] = ""; // no second status value
    appendIndentedString (tempString,
      SamResource.getString ("PROFILE_STATUS"),
      formatArgs, 2);

    // Back to one argument for the remaining single-value lines.
    formatArgs = new Object[1];
    formatArgs[0] = info.getCurrentManagerInfo ().getControllerSlotName ();
    appendIndentedString (tempString,
      SamResource.getString ("PROFILE_SNAPSHOT_OWNER"),
      formatArgs, 2);

    // associated volume
    Object baseVolume = info.getBaseVolumeInfo ();
    // Any base volume that is not a VolumeInfo is treated as a GhostVolumeInfo and shown by its
    // world wide name instead of a label.
    if (baseVolume instanceof VolumeInfo)
    {
      formatArgs[0] = ((VolumeInfo) baseVolume).getUserAssignedLabel ();
    }
    else
    {
      // can be a ghost volume
      formatArgs[0] = ((GhostVolumeInfo) baseVolume).getWorldWideNameString ();
    }
    appendIndentedString (
      tempString,
      SamResource.getString ("PROFILE_SNAPSHOT_ASSOCIATED_VOLUME"),
      formatArgs, 2);

    // associated repository volume
    Object repository = info.getRepositoryVolumeInfo ();
    // The repository follows the same rule as the base volume. A non-VolumeInfo is shown by world
    // wide name.
    if (repository instanceof VolumeInfo)
    {
      formatArgs[0] = ((VolumeInfo) repository).getUserAssignedLabel ();
    }
    else
    {
      // can be a ghost volume
      formatArgs[0] = ((GhostVolumeInfo) repository).getWorldWideNameString ();
    }
    appendIndentedString (tempString,
      SamResource.getString ("PROFILE_SNAPSHOT_ASSOCIATED_REPOSITORY"),
      formatArgs, 2);

    return tempString.toString ();
  }

  /**
   * Returns a snapshot profile in a <CODE>String</CODE> format
   * 
   * @return -- the snapshot portion of the last obtained profile as a string.
   */
  public String getSnapshotSectionString ()
  {
    // Generate the snapshot portion of the profile
    if ((m_ProfileString != null) &&
        (m_SnapshotSectionStart != -1) &&
        (m_SnapshotSectionEnd != -1))
    {
      // Reuses the slice of the full profile when both offsets are recorded. -1 marks an offset as
      // unknown. Unlike the summary, the result is recomputed on every call.
      m_SnapshotSection = m_ProfileString.substring (
        m_SnapshotSectionStart,
        m_SnapshotSectionEnd);
    }
    else
    {
      // With no recorded offsets, only the snapshot part is built instead of the whole profile.
      StringBuffer snapshotBuffer = new StringBuffer ();
      appendSnapshotProfile (snapshotBuffer);
      m_SnapshotSection = snapshotBuffer.toString ();
    }

    return m_SnapshotSection;
  }

  /**
   * Gets column headers for the snapshot volume summary section of the profile.
   * 
   * @return a <CODE>String</CODE> array of column headings.
   */
  private String[] getSnapshotSummaryTableHeaders ()
  {
    String[] headers = new String[5];

    headers[0] = SamResource.getString ("PROFILE_SUMMARY_VOL_COLUMN_1");
    headers[1] = SamResource.getString ("PROFILE_SUMMARY_VOL_COLUMN_2");
    headers[2] = SamResource.getString ("PROFILE_SUMMARY_VOL_COLUMN_3");
    headers[3] = SamResource.getString ("PROFILE_SUMMARY_VOL_COLUMN_4");
    headers[4] = SamResource.getString ("PROFILE_SUMMARY_VOL_COLUMN_5");

    return headers;
  }

  /**
   * Gets row data for a snapshot volume in the summary section of the profile.
   * 
   * @param info
   *          a <CODE>SnapshotVolumeInfo</CODE> object of the snapshot volume for
   *          which the row to be generated.
   * 
   * @return a <CODE>String</CODE> array of data representing a row in the table.
   */
  private String[] getSnapshotSummaryTableRow (SnapshotVolumeInfo info)
  {
    Object[] args = new Object[1];
    // Five entries, one per column from getSnapshotSummaryTableHeaders. The two arrays must stay
    // the same length and order.
    String[] rowData = new String[5];

    rowData[0] = info.getUserAssignedLabel ();

    switch (info.getStatus ().getValue ())
    {
      case 1:
        rowData[1] = SamResource.getString ("OPTIMAL");
        break;
      case 2:
        rowData[1] = SamResource.getString ("FAILED");
        break;
      case 3:
        rowData[1] = SamResource.getString ("DISABLED");
        break;
      case 4:
        rowData[1] = SamResource.getString ("OFFLINE");
        break;
      default:
        rowData[1] = SamResource.getString ("NOT_AVAILABLE");
    }

    rowData[2] = SamResource.createCapacityString (info.getExtentSize ());

    Object baseVolume = info.getBaseVolumeInfo ();
    // RAID level and volume group sequence number exist only for a real base volume. A ghost base
    // fills both columns with not available.
    if (baseVolume instanceof VolumeInfo)
    {
      args[0] = Integer.toString (((VolumeInfo) baseVolume).getRaidLevel ().getValue ());
      rowData[3] = MessageFormat.format (SamResource.getString ("PROFILE_SUMMARY_VOL_RAID_LEVEL"), args);
      rowData[4] =
        Integer.toString (((VolumeInfo) baseVolume).getVolumeGroupInfo ().getSequenceNum ());
    }
    else
    {
      rowData[3] = SamResource.getString ("NOT_AVAILABLE");
      rowData[4] = SamResource.getString ("NOT_AVAILABLE");
    }

    return rowData;
  }

  /**
   * Returns the summary section of a profile as a <CODE>String</CODE> object.
   * 
   * @return a <CODE>String</CODE> object of the summary profile.
   */
  public String getSummarySectionString ()
  {
    // Once set, the summary string is returned as is on later calls, even if m_ProfileString or
    // the offsets change afterwards.
    if (m_SummarySection == null)
    {
      // get/reuse the summary section string
      if ((m_ProfileString != null) &&
          (m_SummarySectionStart != -1) &&
          (m_SummarySectionEnd != -1))
      {
        // Uses the recorded offsets into the full profile instead of building the summary again.
        m_SummarySection = m_ProfileString.substring (m_SummarySectionStart,
          m_SummarySectionEnd);
      }
      else
      {
        StringBuffer tempString = new StringBuffer (1024);
        appendSummarySection (tempString);
        m_SummarySection = tempString.toString ();
      }
    }

    return m_SummarySection;
  }

  /**
   * Returns the Topology Profile of the Storage Array.
   * 
   * @return -- the profile as a string.
   * @see ClusterInfo
   * @see HostInfo
   */
  private String getTopologyProfile ()
  {
    ClusterInfo clusterInfos[] = m_Facade.getStorageArrayInfo ().getClusterInfos ();
    HostInfo hostInfos[] = m_Facade.getStorageArrayInfo ().getHostInfos ();
    StringBuffer tempString = new StringBuffer ("");

    appendIndentedString (tempString,
      SamResource.getString ("PROFILE_TOPOLOGY"), 1);

    // SA controlled
    appendIndentedString (tempString,
      SamResource.getString ("PROFILE_DEFAULT_CLUSTER"), 2);

    // Clusters controlled by the storage array are nested one level deeper, under the default
    // cluster heading.
    for (int i = 0; i < clusterInfos.length; i++)
    {
      if (clusterInfos[i].getIsSAControlled ())
      {
        tempString.append (getClusterProfile (clusterInfos[i], 3));
      }
    }

    for (int i = 0; i < hostInfos.length; i++)
    {
      // Only hosts with no cluster are listed directly, so hosts that belong to a cluster are not
      // printed here.
      if (hostInfos[i].getIsSAControlled () &&
          hostInfos[i].getClusterInfo () == null)
      {
        tempString.append (getHostProfile (hostInfos[i], 3));
      }
    }

    // not SA controlled
    for (int i = 0; i < clusterInfos.length; i++)
    {
      // Clusters not controlled by the storage array sit at level 2, beside the default cluster
      // heading rather than under it.
      if (!clusterInfos[i].getIsSAControlled ())
      {
        tempString.append (getClusterProfile (clusterInfos[i], 2));
      }
    }

    for (int i = 0; i < hostInfos.length; i++)
    {
      if (!hostInfos[i].getIsSAControlled () &&
          hostInfos[i].getClusterInfo () == null)
      {
        tempString.append (getHostProfile (hostInfos[i], 2));
      }
    }


    tempString.append (m_NewLine);

    return tempString.toString ();
  }

}
