package zaltevo.v0830api00.sam;

import zaltevo.v0830api00.sam.jal.ComponentInfo;
import zaltevo.v0830api00.sam.jal.ControllerInfo;
import zaltevo.v0830api00.sam.jal.DriveInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.util.SamUtilities;
import zaltevo.v0830api00.symbol.ControllerGBICInfo;
import zaltevo.v0830api00.symbol.ESMInfo;
import zaltevo.v0830api00.symbol.FibreDriveAddressInfo;
import zaltevo.v0830api00.symbol.GBICInfo;
import zaltevo.v0830api00.symbol.IOInterfaceTypeData;
import zaltevo.v0830api00.symbol.SFPInfo;
import zaltevo.v0830api00.symbol.Tray;

import java.text.DateFormat;
import java.text.MessageFormat;
import java.util.Date;
import java.util.TimeZone;
import java.util.Vector;

/**
 * This class generates the profile for the storage array
 */
public class Profile 
{
   //Our storage array facade
   private StorageArrayFacade m_Facade;
   
   //Host interface information for each controller.
   private IOInterfaceTypeData[] m_HostInterfaceListA;
   private IOInterfaceTypeData[] m_HostInterfaceListB;
   
   //Profile information
   private String m_ProfileString;
   private String m_DriveSection;
   private int m_DriveSectionStart=-1;
   private int m_DriveSectionEnd=-1;


   /**
    * Gets an array of strings for the drive
    * @param info A valid DriveInfo object
    * @return an array of strings for the drive
    */
   public static Vector getDriveProperties(DriveInfo info)
   {
      Object args[] = new Object[2];
      Vector retVal = new Vector();
      FibreDriveAddressInfo[] fibreAddressInfo;

      // The location line is written for drives that are present, and for removed drives only when
      // their status value is 4. The status line below uses the same test, so the two always
      // appear together.
      if (!info.getRemoved() ||
          (info.getRemoved() && info.getStatus().getValue() == 4))
      {
         args[0] = Integer.toString(info.getLocationInfo().getTrayInfo().getTrayId());
         args[1] = Integer.toString(info.getLocationInfo().getSlot());
         retVal.addElement(MessageFormat.format(SamResource.getString("PROFILE_DRIVE_AT"), args));
      }

      //Drive location
      if (!info.getRemoved())
      {
         //Add/build the interface info for the drive
         switch (info.getInterfaceType().getDriveType().getValue())
         {
            case 1:
               args[0] = Integer.toString(info.getInterfaceType().getScsi().getChannel());//Channel
               args[1] = Integer.toString(info.getInterfaceType().getScsi().getId());//ID
               retVal.addElement(MessageFormat.format(SamResource.getString("PROFILE_DRIVE_CHANNEL_ID"), args));
               break;
            case 2:
               // The fibre port lines take three pattern arguments (port, channel, ID), so a
               // larger array replaces the shared one.
               args = new Object[3];
               fibreAddressInfo = info.getInterfaceType().getFibre();
               // Each fibre address adds one line. Ports are numbered from 1, so index 0 prints as
               // port 1.
               for (int i = 0; i < fibreAddressInfo.length; i++)
               {
                  args[0] = Integer.toString(i + 1);//Port
                  args[1] = Integer.toString(fibreAddressInfo[i].getChannel());//Channel
                  args[2] = idToString(fibreAddressInfo[i].getLoopID());//ID
                  retVal.addElement(MessageFormat.format(SamResource.getString("DRIVE_PORT_CHANNEL_ID"), args));
               }
               // The redundancy pattern takes one argument. Path redundancy is reported only for
               // drive interface type 2.
               args = new Object[1];
               if (info.getNonRedundantAccess())
               {
                  args[0] = SamResource.getString("PATH_REDUNDANCY_LOST");
               }
               else
               {
                  args[0] = SamResource.getString("OK");
               }
               retVal.addElement(MessageFormat.format(SamResource.getString("DRIVE_PATH_REDUNDANCY"), args));
               break;
            // Other interface types add no address or redundancy lines.
            default:
               break;
         }
         // The fibre branch leaves args with a single slot, so a two-slot array is needed again
         // before the status code below writes args[1]. It also covers the SCSI and other
         // branches, which keep the original two slots.
         args = new Object[2];
      }

      //Determine the drive's status
      if (!info.getRemoved() ||
          (info.getRemoved() && info.getStatus().getValue() == 4))
      {
         if (info.getOffline())
         {
            args[0] = SamResource.getString("OFFLINE");
         }
         else if (info.getPfa())
         {
            args[0] = SamResource.getString("IMPENDING_FAILURE");
         }
         else
         {
            // Even values 0 to 6 print as failed, odd values 1 to 7 as optimal, 8 as replaced, and
            // 16 and 20 as bypassed. Offline and impending failure are checked first and take
            // priority over all of these.
            switch (calculateDriveStatus(info))
            {
               case 0:
               case 2:
               case 4:
               case 6:
                  args[0] = SamResource.getString("FAILED");
                  break;
    
               case 1:
               case 3:
               case 5:
               case 7:
                  args[0] = SamResource.getString("OPTIMAL");
                  break;
    
               case 8:
                  args[0] = SamResource.getString("REPLACED");
                  break;
    
               case 16:
               case 20:
                  args[0] = SamResource.getString("BYPASSED");
                  break;
            }
         }
    
         if (info.getUncertified())
         {
            args[1] = SamResource.getString("UNCERTIFIED");
         }
         else
         {
            // The empty string makes the {1} in the status pattern render as nothing for certified
            // drives.
            args[1] = "";
         }
    
         retVal.addElement(MessageFormat.format(SamResource.getString("PROFILE_STATUS"), args));
      }


      // Capacity, speed, identity, date and WWN lines are written only for drives that are
      // present. A removed drive with status 4 gets only its location and status lines.
      if (!info.getRemoved())
      {
         //Add/build the capacity information
         args[0] = SamResource.createCapacityString(info.getRawCapacity());
         retVal.addElement(MessageFormat.format(SamResource.getString("DRIVE_RAW_CAPACITY"), args));
         args[0] = SamResource.createCapacityString(info.getUsableCapacity());
         retVal.addElement(MessageFormat.format(SamResource.getString("DRIVE_USABLE_CAPACITY"), args));

          //Add/build interface speed management information
         args[0] = getInterfaceSpeedString(info.getCurrentSpeed().getValue());
         retVal.addElement(MessageFormat.format(SamResource.getString("DRIVE_CURRENT_DATA_RATE"), args));

         args[0] = info.getProductID();//Product IDs
         retVal.addElement(MessageFormat.format(SamResource.getString("DRIVE_PRODUCT_ID"), args));
         args[0] = info.getManufacturer();//Manufacturer
         retVal.addElement(MessageFormat.format(SamResource.getString("DRIVE_MANUFACTURER"), args));
         args[0] = info.getSoftwareVersion();//Firmware version
         retVal.addElement(MessageFormat.format(SamResource.getString("DRIVE_FIRMWARE_VERSION"), args));
         // After trimming, a serial number made only of spaces counts as missing.
         String tempString = info.getSerialNumber().trim();
         if(tempString.length()>0)
         {
            args[0]=tempString;//Serial number
         }
         else
         {
            args[0]=SamResource.getString("NOT_AVAILABLE");
         }
         retVal.addElement(MessageFormat.format(SamResource.getString("DRIVE_SERIAL_NUMBER"), args));

         // The manufacture date is in seconds, which is why it is multiplied by 1000L below.
         // Values under this threshold print as not available. For example, 1000000000 passes and
         // becomes new Date(1000000000000L).
         if (info.getManufacturerDate() < 476085600L)
         {
            args[0] = SamResource.getString("NOT_AVAILABLE");
         }
         else
         {
            DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG);
            // The formatter is fixed to GMT so the same timestamp prints the same calendar day
            // whatever the host's time zone is.
            dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
            args[0] = dateFormat.format(new Date(info.getManufacturerDate() * 1000L));
         }
         retVal.addElement(MessageFormat.format(SamResource.getString("DRIVE_DATE_CODE"), args));

         //Add in the worldwide name if we can
         byte[] wwName = info.getWorldWideName();
         // A null or zero-length WWN prints as not available instead of an empty hex string.
         if (wwName != null && wwName.length != 0)
         {
            args[0]=SamUtilities.byteToString(wwName, false); //WW Name
         }
         else
         {
            args[0]=SamResource.getString("NOT_AVAILABLE");
         }
         retVal.addElement(MessageFormat.format(SamResource.getString("PROFILE_DRIVE_WW_NAME"), args));
      }

      return retVal;
   }
   
      /**
    * Returns the section of the profile dedicated to drive information.
    * Uses the stored drive section bounds when available, otherwise builds the section anew.
    * @return the section of the profile dedicated to drive information.
    */
   public String getDriveSectionString()
   {
      // A value of -1 in either bound means no drive section was recorded in the stored profile.
      // Without both bounds the section is rebuilt from scratch.
      if (m_ProfileString != null && m_DriveSectionStart != -1 && m_DriveSectionEnd != -1)
      {
         // This needs 0 <= start <= end <= the length of m_ProfileString, or substring throws.
         m_DriveSection = m_ProfileString.substring(m_DriveSectionStart, m_DriveSectionEnd);
      }
      else
      {
         StringBuffer driveSectionBuffer = new StringBuffer();
         appendDriveProfile(driveSectionBuffer);
         m_DriveSection = driveSectionBuffer.toString();
      }

      return m_DriveSection;
   }
   
   /**
    * Returns an array of strings for the drive summary table's headers
    * @return an array of strings for the drive summary table's headers
    */
   private String[] getDriveSummaryTableHeaders()
   {
      // The table has six columns. This must match the six entries built by
      // getDriveSummaryTableRow.
      String[] headers = new String[6];
      headers[0] = SamResource.getString("PROFILE_SUMMARY_DRIVE_COLUMN_1");
      headers[1] = SamResource.getString("PROFILE_SUMMARY_DRIVE_COLUMN_2");
      headers[2] = SamResource.getString("PROFILE_SUMMARY_DRIVE_COLUMN_3");
      headers[3] = SamResource.getString("PROFILE_SUMMARY_DRIVE_COLUMN_4");
      headers[4] = SamResource.getString("PROFILE_SUMMARY_DRIVE_COLUMN_5");
      headers[5] = SamResource.getString("PROFILE_SUMMARY_DRIVE_COLUMN_6");

      return headers;
   }

   /**
    * Returns an array of strings for the drive's row in the drive summary table
    * @param info A valid DriveInfo object
    * @return an array of strings for the drive's row in the drive summary table
    */
   private String[] getDriveSummaryTableRow(DriveInfo info)
   {
      Object[] args = new Object[2];
      String[] rowData = new String[6];

      //Location
      args[0] = Integer.toString(info.getLocationInfo().getTrayInfo().getTrayId());
      args[1] = Integer.toString(info.getLocationInfo().getSlot());
      rowData[0] = MessageFormat.format(SamResource.getString("PROFILE_SUMMARY_DRIVE_LOCATION"), args);

      //Status
      switch (calculateDriveStatus(info))
      {
         case 0:
         case 2:
         case 4:
         case 6:
            rowData[1] = SamResource.getString("FAILED");
            break;

         case 1:
         case 3:
         case 5:
         case 7:
            rowData[1] = SamResource.getString("OPTIMAL");
            break;

         case 8:
            rowData[1] = SamResource.getString("REPLACED");
            break;

         case 16:
         case 20:
            rowData[1] = SamResource.getString("BYPASSED");
            break;
      }

      if (info.getUncertified())
      {
         // The uncertified text is appended straight onto the status cell, not passed as a
         // separate pattern argument as in getDriveProperties.
         rowData[1] = new StringBuffer(String.valueOf(rowData[1])).append(SamResource.getString("UNCERTIFIED")).toString();
      }

      //Bypassed drives get blank details
      if (calculateDriveStatus(info) != 20 && calculateDriveStatus(info) != 16)
      {
         // Status 16 and 20 are the bypassed values mapped above. Those rows get single-space
         // placeholders in these four columns, and every other status gets real details.
         rowData[2] = SamResource.createCapacityString(info.getRawCapacity());
         rowData[3] = getInterfaceSpeedString(info.getCurrentSpeed().getValue());
         rowData[4] = info.getManufacturer();
         rowData[5] = info.getSoftwareVersion();
      }
      else
      {
         rowData[2] = " ";
         rowData[3] = " ";
         rowData[4] = " ";
         rowData[5] = " ";
      }

      return rowData;
   }

   /**
    * Builds the indented ESM text. The ESM title is at level 2 and its properties are at 3. Each
    * GBIC or SFP attached to this ESM gets a heading at 3 and its details at 4.
    */
   private static String getESMProfile(ComponentInfo info, StorageArrayInfo storageArrayInfo)
   {
      int i;
      ComponentInfo[] componentInfos = storageArrayInfo.getComponentInfos();
      Object[] tempArgs = new Object[1];
      StringBuffer tempString = new StringBuffer("");

      Vector esmProperties = getESMProperties(info, storageArrayInfo);

      for (i = 0; i < esmProperties.size(); i++)
      {
         if (i == 0)
         {
            appendIndentedString(tempString, esmProperties.elementAt(i).toString(), 2);
         }
         else
         {
            appendIndentedString(tempString, esmProperties.elementAt(i).toString(), 3);
         }
      }

      // This scans every component in the array. A GBIC (type 8) or SFP (type 9) is kept only if
      // its parent type is 1 and its parent component is this ESM's own reference.
      for (i = 0; i < componentInfos.length; i++)//Find gbics and sfps
      {
         //If this component is a GBIC, then find out which type it is an adjust accordingly.
         if (componentInfos[i].getComponentData().getComponentType().getValue() == 8)
         {
            GBICInfo gbic = componentInfos[i].getComponentData().getGbic();
            //Only the gbics that belong to this esm's tray.
            if (gbic.getParentData().getGbicParentType().getValue() == 1 &&
                info.getReference().equals(gbic.getParentData().getParentComponent()))
            {
               //Add/build our strings for this gbic.
               appendIndentedString(tempString, SamResource.getString("PROFILE_GBIC"), 3);
               tempArgs[0] = getComponentStatusString(componentInfos[i].getStatus().getValue());
               appendIndentedString(tempString, SamResource.getString("PROFILE_GBIC_STATUS"), tempArgs, 4);
               tempArgs[0] = getGBICLocationString(gbic.getGbicPort().getValue());
               // The port location is already a finished string, so it is appended without pattern
               // formatting.
               appendIndentedString(tempString, (String)tempArgs[0], 4);
               tempArgs[0] = getGBICTypeString(gbic.getGbicType().getValue());
               appendIndentedString(tempString, SamResource.getString("PROFILE_GBIC_TYPE"), tempArgs, 4);
            }
         }
         if (componentInfos[i].getComponentData().getComponentType().getValue() == 9)
         {
            SFPInfo sfp = componentInfos[i].getComponentData().getSfp();
            //Only the sfps that belong to this esm's tray.
            if (sfp.getParentData().getSfpParentType().getValue() == 1 &&
                info.getReference().equals(sfp.getParentData().getParentComponent()))
            {
               appendIndentedString(tempString, SamResource.getString("PROFILE_SFP"), 3);
               tempString.append(getSFPStatus(componentInfos[i], 4));
               tempString.append(getSFPStrings(componentInfos[i], 4));
            }
         }
      }
      return tempString.toString();
   }

   
   /**
    * Gets an array of strings for the esm
    * @param info A valid ComponentInfo object
    * @param storageArrayInfo A valid StorageArrayInfo object
    * @return an array of strings for the esm
    */
   public static Vector getESMProperties(ComponentInfo info, StorageArrayInfo storageArrayInfo)
   {
      Object[] args = new Object[1];
      ESMInfo esmInfo;
      // The tray found through this ESM's location supplies the miswire, version mismatch, type
      // and tray ID mismatch flags used below.
      Tray tray = storageArrayInfo.getTrayInfoFor(info.getPhysicalLocation().getTrayRef());
      Vector retVal = new Vector();
      esmInfo = info.getComponentData().getEsm();

      //Title
      retVal.addElement(new StringBuffer(SamResource.getString("PROFILE_ESM_TITLE")));

      //ESM Status
      args[0] = getComponentStatusString(info.getStatus().getValue());
      if (tray.getEsmMiswire())
      {
         // A miswired tray adds its note after the status text, separated by a space.
         args[0] = new StringBuffer(String.valueOf(args[0])).append(" ").append(SamResource.getString("PROFILE_ESM_MISWIRE")).toString();
      }
      retVal.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_ESM_STATUS_TITLE"), args)));

      //ESM FW Version
      args[0] = esmInfo.getSoftwareVersion();
      // A version mismatch on the tray only changes the wording. The firmware version printed is
      // the same either way.
      if (tray.getEsmVersionMismatch())
      {
         retVal.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_ESM_FW_VERSION_MISMATCH"), args)));
      }
      else
      {
         retVal.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_ESM_FW_VERSION"), args)));
      }

      //Maximum DataRate
      args[0] = getInterfaceSpeedString(esmInfo.getMaxSpeed().getValue());
      retVal.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_ESM_MAXIMUM_DATA_RATE"), args)));

      //Current DataRate
      args[0] = getInterfaceSpeedString(esmInfo.getCurrentSpeed().getValue());
      retVal.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_ESM_CURRENT_DATA_RATE"), args)));

      // Only trays of type 6 get a card location line. Slot 1 is left, slot 2 is right, and any
      // other slot is unknown.
      if (tray.getType().getValue() == 6)
      {
         //Print esm card location.
         switch (info.getPhysicalLocation().getSlot())
         {
            case(1):
               retVal.addElement(new StringBuffer(SamResource.getString("PROFILE_ESM_LOCATION_LEFT")));
               break;
            case(2):
               retVal.addElement(new StringBuffer(SamResource.getString("PROFILE_ESM_LOCATION_RIGHT")));
               break;
            default:
               retVal.addElement(new StringBuffer(SamResource.getString("PROFILE_ESM_LOCATION_UNKNOWN")));
               break;
         }
      }

      //Path redundancy
      args[0] = SamResource.getString("OK");
      if (esmInfo.getNonRedundantAccess())
      {
         args[0] = SamResource.getString("PATH_REDUNDANCY_LOST");
      }
      retVal.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("CARD_PATH_REDUNDANCY"), args)));
      //Product id
      args[0] = esmInfo.getProductID();
      // Expects a non-null string. An empty string prints as not available, and the same rule
      // applies to part number, serial number and vendor.
      if (((String)args[0]).length()==0)
      {
         args[0] = SamResource.getString("NOT_AVAILABLE");
      }
      retVal.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_ESM_PRODUCT_ID"), args)));
         
      //Part number
      args[0] = esmInfo.getPartNumber();
      if (((String)args[0]).length()==0)
      {
         args[0] = SamResource.getString("NOT_AVAILABLE");
      }
      retVal.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_ESM_PART_NUMBER"), args)));
         
      //Serial number
      args[0] = esmInfo.getSerialNumber();
      if (((String)args[0]).length()==0)
      {
         args[0] = SamResource.getString("NOT_AVAILABLE");
      }
      retVal.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_ESM_SERIAL_NUMBER"), args)));
         
      //Vendor
      args[0] = esmInfo.getManufacturer();
      if (((String)args[0]).length()==0)
      {
         args[0] = SamResource.getString("NOT_AVAILABLE");
      }
      retVal.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_ESM_MANUFACTUERER"), args)));

      //Date code.
      if (esmInfo.getManufacturerDate() < 1000L)
      {
         // The ESM threshold (1000 seconds) is far lower than the drive threshold, so much earlier
         // dates still print here.
         args[0] = SamResource.getString("NOT_AVAILABLE");
      }
      else
      {
         DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG);
         dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
         args[0] = dateFormat.format(new Date(esmInfo.getManufacturerDate() * 1000L));
      }
      retVal.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_ESM_DATE_CODE"), args)));

      //Print out TrayID mismatch error info, if there is any.
      if (tray.getTrayIDMismatch())
      {
         args[0] = Integer.toString(tray.getTrayId());
         retVal.addElement(new StringBuffer(MessageFormat.format(SamResource.getString("PROFILE_ESM_TRAYID_MISMATCH"), args)));
      }

      return retVal;

   }

   
   /**
    * Returns a string for the provided gbic port
    * @param gbicPort the gbic port
    * @return a string for the provided gbic port
    */
   public static String getGBICLocationString(int gbicPort)
   {
      // Port 1 is in and port 2 is out. Any other value prints as unknown instead of throwing.
      switch (gbicPort)
      {
         case (1):
            return SamResource.getString("PROFILE_GBIC_LOCATION_IN");

         case (2):
            return SamResource.getString("PROFILE_GBIC_LOCATION_OUT");
      }
      return SamResource.getString("PROFILE_GBIC_LOCATION_UNKNOWN");
   }

   /**
    * Gets the gbic type as a string
    * @param gbicType The gbic type, an int
    * @return the gbic type as a string
    */
   public static String getGBICTypeString(int gbicType)
   {
      // Any value not listed, including a negative one, prints as unknown.
      switch (gbicType)
      {
         case (1):
            return SamResource.getString("PROFILE_GBIC_TYPE_CS12_ACTIVE");
         case (2):
            return SamResource.getString("PROFILE_GBIC_TYPE_CS12_PASSIVE");
         case (0):
            return SamResource.getString("PROFILE_GBIC_TYPE_NOT_PRESENT");
         case (3):
            return SamResource.getString("PROFILE_GBIC_TYPE_OPTICAL_LW");
         case (5):
            return SamResource.getString("PROFILE_GBIC_TYPE_OPTICAL_SW");
         case (6):
            return SamResource.getString("PROFILE_GBIC_TYPE_OPTICAL_LW_LX_SINGLE_MODE");
         case (7):
            return SamResource.getString("PROFILE_GBIC_TYPE_OPTICAL_SW_SX");
         case (4):
            return SamResource.getString("PROFILE_GBIC_TYPE_SERIAL_MODULE");

      }
      return SamResource.getString("UNKNOWN");
   }


   /**
    * Gets the gbic's strings as a String
    * @param info The gbic componentInfo
    * @param indentLevel The indent level
    * @return the gbic's strings as a String
    */
   public static String getGBIGStrings(ComponentInfo info, int indentLevel)
   {
      Object[] oneArgument = new Object[1];
      StringBuffer tempString = new StringBuffer("");
      GBICInfo gbic = info.getComponentData().getGbic();

      // Details are written one level deeper than the level passed in. For example, a caller
      // passing 3 gets its lines at 4.
      indentLevel++;
      //Add the gbic status
      oneArgument[0] = getComponentStatusString(info.getStatus().getValue());
      appendIndentedString(tempString, SamResource.getString("PROFILE_GBIC_STATUS"), oneArgument, indentLevel);

      //Add the gbic port info
      oneArgument[0] = getGBICLocationString(gbic.getGbicPort().getValue());
      appendIndentedString(tempString, (String)oneArgument[0], indentLevel);

      //Add the gbic type
      oneArgument[0] = getGBICTypeString(gbic.getGbicType().getValue());
      appendIndentedString(tempString, SamResource.getString("PROFILE_GBIC_TYPE"), oneArgument, indentLevel);

      return tempString.toString();
   }


   /**
    * Gets a string representing of controller gbic
    * @param info The controller gbic's compoentInfo
    * @param storageArrayInfo A valid StorageArrayInfo object
    * @return a string representing of controller gbic
    */
   private static String getGbicProfile(ComponentInfo info, StorageArrayInfo storageArrayInfo)
   {
      GBICInfo gbic = info.getComponentData().getGbic();
      Object[] tempArgs = new Object[1];
      StringBuffer tempString = new StringBuffer("");

      //Make sure we are a controller gbic.
      if (gbic.getParentData().getGbicParentType().getValue() == 2)
      {
         //Use controller slot name in string
         //print out the info.  Add it.
         appendIndentedString(tempString, SamResource.getString("PROFILE_GBIC"), 2);
         tempArgs[0] = getComponentStatusString(info.getStatus().getValue());
         appendIndentedString(tempString, SamResource.getString("PROFILE_GBIC_STATUS"), tempArgs, 3);
        
         ControllerGBICInfo controllerGBICInfo = gbic.getParentData().getControllerGBICInfo();
         //Display slot information and gbic type
         tempArgs[0] = storageArrayInfo.getControllerInfoFor(controllerGBICInfo.getParentController()).getControllerSlotName();
         // The controller GBIC type picks a host or drive wording with the controller slot name.
         // Other types add no line here.
         switch (controllerGBICInfo.getControllerGBICType().getValue())
         {
            case (1):
                  appendIndentedString(tempString, SamResource.getString("TRAY_COMPONENTS_CONTROLLER_HOST_GBIC"), tempArgs, 3);
               break;
            case (2):
               appendIndentedString(tempString, SamResource.getString("TRAY_COMPONENTS_CONTROLLER_DRIVE_GBIC"), tempArgs, 3);
               break;
         }


         //GBIC Port Info
         String gbicLocation = getGBICLocationString(gbic.getGbicPort().getValue());
         appendIndentedString(tempString, gbicLocation, 3);

         //GBIC Type Info
         tempArgs[0] = getGBICTypeString(gbic.getGbicType().getValue());
         appendIndentedString(tempString, SamResource.getString("PROFILE_GBIC_TYPE"), tempArgs, 3);
      }

      // This is an empty string unless the GBIC's parent type is 2.
      return tempString.toString();
   }  


   
   /**
    * This method initializes the host interface lists for each controller.
    */
   public void getHostInterfaces()
   {
      // Controllers with status 3 or with no location are skipped, so they never overwrite either
      // list.
      ControllerInfo[] controllerInfos = m_Facade.getStorageArrayInfo().getControllerInfos();
      for (int i = 0; i < controllerInfos.length; i++)
      {
         //Skip controllers with status 3
         if (controllerInfos[i].getStatus().getValue() == 3)
         {
            continue;
         }

         //Skip controllers without location information
         if (controllerInfos[i].getLocationInfo() == null)
         {
            continue;
         }

         // Only slots 1 and 2 fill a list, A and B respectively. A list keeps its previous value
         // if no matching controller is seen in this pass.
         switch (controllerInfos[i].getLocationInfo().getSlot())
         {
            case (1) :
               try
               {
                  m_HostInterfaceListA = m_Facade.getControllerHostInterfaces(controllerInfos[i]);
               }
               catch (Exception e)
               {
                  // A failed query leaves that controller's list null, so callers must handle null
                  // as well as empty.
                  m_HostInterfaceListA = null;
               }
               break;

            case (2) :
               try
               {
                  m_HostInterfaceListB = m_Facade.getControllerHostInterfaces(controllerInfos[i]);
               }
               catch (Exception e)
               {
                  m_HostInterfaceListB = null;
               }
               break;
         }
      }
   }  


}
