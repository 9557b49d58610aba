package zaltevo.v0830api00.sam.scriptengine;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.Profile;
import zaltevo.v0830api00.sam.RecoveryUtil;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.eventviewer.CriticalEventCache;
import zaltevo.v0830api00.sam.eventviewer.EventCache;
import zaltevo.v0830api00.sam.eventviewer.EventDecoder;
import zaltevo.v0830api00.sam.jal.ComponentInfo;
import zaltevo.v0830api00.sam.jal.ControllerInfo;
import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.jal.SnapshotVolumeInfo;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.VolumeInfo;
import zaltevo.v0830api00.sam.util.ExtensionFileFilter;
import zaltevo.v0830api00.sam.util.HostTypeLabelTranslator;
import zaltevo.v0830api00.symbol.NVSRAMRegion;
import zaltevo.v0830api00.symbol.RAIDLevel;
import zaltevo.v0830api00.symbol.RepositoryFullPolicy;
import zaltevo.v0830api00.symbol.VolumeUsage;
import zaltevo.versioned.symbol.FailureTypeEntry;
import zaltevo.versioned.symbol.MelEntry;
import zaltevo.versioned.symbol.UserAssignedLabel;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

public class CommandExecutor
{
	private PrintWriter m_Out;
	private StorageArrayFacade m_Facade = null;
	private StorageArrayInfo m_SArrayInfo = null;
	private String m_ErrorString = null;
	private ScriptParser m_Parser = null;
	private String m_Password = "";
	/**
	 * These argument arrays are shared by every command, so each one must be filled and handed to
	 * MessageFormat before another message refills it. The array size matches the number of
	 * placeholders in the resource string used with it.
	 */
	private Object [] m_OneArgument = new Object[1];
	private Object [] m_TwoArguments = new Object[2];
	private Object [] m_ThreeArguments = new Object[3];
	private Object [] m_FourArguments = new Object[4];
	private FileWriter m_SArrayFileWriter = null;
	
	// Show NVSRAM bytes or the mode of a particular controller
	void showController(String cont, Vector attributeList)
		throws ScriptException
	{
		// Attributes are handled in list order and each result prints as soon as it is read. A
		// failure part way through leaves the earlier lines already printed.
		NVSRAMAttribute nvsram = null;
	    NVSRAMRegion [] regions = null;
		byte [] regionData = null;
		int regionValue = 0;
		ControllerInfo controllerInfo = null;
		int offset = 0;
		boolean isActive = false;
		Enumeration attributes = null;
		Attribute attribute = null;
	    
		Trace.printf(15,"Show controller command called for controller %s.",cont);
		refreshFacadeAndInfos();
		attributes = attributeList.elements();
		controllerInfo = this.getControllerInfo(cont);
		if (controllerInfo == null)
		{
			m_TwoArguments[0] = cont;
			m_TwoArguments[1] = new Integer(m_Parser.getLine());
		    m_ErrorString = 
				new StringBuffer(
					MessageFormat.format(Resource.getString("SE_NO_CONT_SHOW_CONTROLLER"),
			                       m_TwoArguments))
			.append(
			    Resource.getString("SE_PROB_CAUSE_INVALID_CONTROLLER")).toString();
		       
			// The return ends the command without reading any attribute, in case handleError
			// returns instead of throwing.
			this.handleError(4,
					m_ErrorString,null);
			return;
		}
		
		while(attributes.hasMoreElements())
		{
			Attribute currentAttribute = (Attribute)attributes.nextElement();
			switch (currentAttribute.getAttributeType())
			{
			// These three types all print one NVSRAM byte at the attribute's offset. They differ
			// only in which region the facade is asked for.
			case 6:
			case 33:
			case 34:
				// get the offset
				nvsram =(NVSRAMAttribute) currentAttribute;
				offset = nvsram.getOffset();
				try
				{
					// The numeric argument passed to the facade differs for each type and is kept
					// exactly as given.
					switch (currentAttribute.getAttributeType())
					{
					case 6:
						regions = m_Facade.getControllerNVSRAM(controllerInfo,
								238);
						break;
					case 33:
						// get the host specific nvsram.
						regions = 
							m_Facade.getHostSpecificControllerNVSRAM(
							    controllerInfo,
									((HostNVSRAMAttribute)nvsram).getHostTypeIndex(),
									242);
						break;
					case 34:
						// get the region containing the nvsram bytes.
						regions = 
							m_Facade.getControllerNVSRAM(controllerInfo,
									241);
						break;
					}
				}
				catch(ManagementOperationFailedException moe)
				{
					m_OneArgument[0] = new Integer(m_Parser.getLine());
					m_ErrorString = 
						MessageFormat.format(Resource.getString("SE_ERROR_GETTING_NVSRAM"),
								m_OneArgument);
					this.handleError(2,
							m_ErrorString,moe);
					return;
				}
				
				// Only the first returned region is read. The offset must lie inside that region's
				// data; an offset past its end throws ArrayIndexOutOfBoundsException, and an empty
				// region array fails before the byte is read.
				regionData = regions[0].getRegionData();
				// The mask turns the signed byte into 0 to 255, so a stored 0xFF prints as "ff"
				// and not as the sign-extended "ffffffff" that Integer.toHexString(-1) would give.
				regionValue = (regionData[offset] & 0xFF);
				// handle host-specific versus non-host specific NVSRAM.
				if (currentAttribute.getAttributeType() == 
					33)
				{
					m_FourArguments[0] = cont;
					// Offset and value both print in hex with no prefix or padding; for example,
					// offset 40 with value 5 prints as "28" and "5".
					m_FourArguments[1] = 
						Integer.toHexString(offset);
					m_FourArguments[2] = 
						Integer.toHexString(regionValue);
					m_FourArguments[3] = 
						Integer.toString(((HostNVSRAMAttribute)nvsram).getHostTypeIndex());
					m_Out.println(
						MessageFormat.format(
							Resource.getString("SE_SHOW_CONT_HOSTSPECIFIC_NVSRAM"),
							m_FourArguments));
				}
				else
				{
					m_ThreeArguments[0] = cont;
					m_ThreeArguments[1] = 
						Integer.toHexString(offset);
					m_ThreeArguments[2] = 
						Integer.toHexString(regionValue);
					m_Out.println(
							MessageFormat.format(
								Resource.getString("SE_SHOW_CONT_NVSRAM"),
								m_ThreeArguments));
				}
				break;
			case 7:
				isActive = controllerInfo.getActive();
				m_TwoArguments[0] = cont;
				if (isActive)
				{
					m_TwoArguments[1] = 
						Resource.getString("SE_CONT_MODE_ACTIVE");
				}
				else
				{
					m_TwoArguments[1] = 
						Resource.getString("SE_CONT_MODE_PASSIVE");
				}
				m_Out.println(
					MessageFormat.format(Resource.getString("SE_SHOW_CONT_MODE"),
							m_TwoArguments));
				break;
			// An unknown attribute type stops the loop, so any attributes after it are never
			// shown.
			default:
				m_OneArgument[0] = new Integer(m_Parser.getLine());
				m_ErrorString = 
					MessageFormat.format(Resource.getString("SE_INVALID_PARAMETER_SHOW_CONT"),
							m_OneArgument);
				this.handleError(4,
						m_ErrorString,null);				
				return;
			}
		}
	}
	
	// Show the host topology
	void showHostTopology()
		throws ScriptException
	{
		Profile profile = null;
		String topologyString = null;
		Trace.println(15,"Show hostTopology");
		refreshFacadeAndInfos();
		profile = new Profile(m_Facade);
		topologyString = profile.getPartitionSectionString();
		m_Out.println(topologyString);
		
	} // showHostTopology

    // Show all storage array attributes
    void showSArray(Vector attributeList)
    	throws ScriptException
    {
        // Profile (8), the NVSRAM host type table (35) and preferred owners (58) print at once, in
        // list order. Health, battery and default host type only set flags and print after the
        // loop in that fixed order, whatever order they were asked in. An invalid attribute
        // returns before any flagged section prints.
        boolean isHealthStatusRequested = false;
        boolean isBatteryInfoRequested = false;
        boolean isDefaultHostTypeRequested = false;
        Profile profile=null;
        FailureTypeEntry [] failureEntries = null;
        String failureString = null;
        String profileString=null;
        UserAssignedLabel[] portTypes = null; 
       
        Trace.println(15,"Show storage array command called.");
        
        refreshFacadeAndInfos();
        
        Enumeration attributes = attributeList.elements();
        while(attributes.hasMoreElements())
        {
        	Attribute currentAttribute = (Attribute)attributes.nextElement();
            switch (currentAttribute.getAttributeType())
            {
            case 8:
            	profile = new Profile(m_Facade);
            	// The return value is ignored; the call stays ahead of getProfileString.
            	profile.getHostInterfaces();
            	profileString = profile.getProfileString();
            	m_Out.println(Resource.getString("SE_SHOW_SARRAY_PROFILE"));
            	m_Out.println(profileString);
            	// Every request builds a fresh Profile from the facade, so nothing carries over
            	// between attributes.
            	profile = null;
                break;
            case 9:
                isHealthStatusRequested = true;
                break;
            case 1:
                isBatteryInfoRequested = true;
                break;
            case 35:
            	profile = new Profile(m_Facade);
                profileString = profile.getNVSRAMHostTypeTable();
                m_Out.println(profileString);
            	profile = null;
            	break;
            case 48:
             	isDefaultHostTypeRequested = true;
                break;
            case 58:
            	this.displayPreferredVolumeOwners();
            	break;
            default:
                m_OneArgument[0] = new Integer(m_Parser.getLine());
                m_ErrorString = MessageFormat.format(
                        Resource.getString("SE_INVALID_PARAMETER_SHOW_SARRAY"),
                        m_OneArgument);
                        
                handleError(4,
                        m_ErrorString, null);
                return;
            }
        }
                
        if(isHealthStatusRequested)
        {
            zaltevo.v0830api00.symbol.FailureTypeEntry recoveryList[];
            try
            {
                recoveryList = 
                	m_Facade.getRecoveryFailureList();
                					
            }
            catch(ManagementOperationFailedException moe)
            {
                m_OneArgument[0] = new Integer(m_Parser.getLine());
                m_ErrorString = MessageFormat.format(
                        Resource.getString("SE_ERROR_GETTING_HEALTH_STATUS"),
                        m_OneArgument);
                handleError(2,
                        m_ErrorString, null);
                return;
            }

            // An empty list means optimal. Otherwise a sub-optimal heading prints, followed by one
            // line per failure.
            if(recoveryList.length >= 1)
            {
                m_Out.println(
                    Resource.getString("SE_HEALTH_STATUS_SUB_OPTIMAL"));
                for(int i=0; i<recoveryList.length; i++)
                {
                    failureString = RecoveryUtil.getFailureString(recoveryList[i]);
                    m_Out.println(failureString);                                        
                }
            }
            else
            {
                m_Out.println(
                    Resource.getString("SE_HEALTH_STATUS_OPTIMAL"));                
            }
        }
         
        if(isBatteryInfoRequested)
        {
            // Components of any other type are skipped, so an array with no batteries prints
            // nothing here.
            ComponentInfo[] cis = m_SArrayInfo.getComponentInfos();
            for(int i=0; i<cis.length; i++)
            {
                // component type 2 is a battery
                if(cis[i].getComponentData().getComponentType().getValue() ==
                    2)
                {
                    Vector propertyVector = 
                        Profile.getBatteryProperties(cis[i], m_SArrayInfo);
                        
                    for(int j=0; j<propertyVector.size(); j++)
                    {
                        StringBuffer buf = (StringBuffer)propertyVector.elementAt(j);
                        String outString = null;
                                
                        // the first line is the "Battery -" string so it should have
                        // no leading spaces.  The following lines should have    
                        // leading spaces so they line up with the battery string
                        if(j == 0)
                        {
                            outString = buf.toString();
                        }
                        else
                        {
                            outString = new StringBuffer("   ").append(
                                          buf.toString()).toString();
                        }
                        m_Out.println(outString);
                    }                           
                }
            }
        }
        if(isDefaultHostTypeRequested)
        {
        	Object args[] = new Object[2];
        	 
        	 // args[1] is filled first because the lookup for args[0] uses it as an index into the
        	 // host port type array. The index must lie within that array.
        	 args[1] = new Integer(this.m_Facade.getStorageArrayInfo().getDefaultHostPortTypeIndex());
             args[0] = HostTypeLabelTranslator.getTranslatedLabel(
            		         this.m_Facade.getStorageArrayInfo().getHostPortType()[((Integer)args[1]).intValue()].getValue());
             
             if(args[1].toString().length() > 0)
             {
            	 m_Out.println(MessageFormat.format(
                     SamResource.getString("PROFILE_DEFAULT_HOST_TYPE"),
                     args));
             }
             else
             {
            	 m_Out.println(SamResource.getString("PROFILE_DEFAULT_HOSTPORT_TYPE"));
             }
        }
    } //SHOW_SARRAY
    
    // will print out the string passed in to script engine
    public void showString(String string)
    {
        Trace.println(15,"Show string command called.");
        m_Out.println(string);
    } // SHOW_STRING    
    
    // Show one or more volumes of a storage array
    void showVolumes(String volume)
    	throws ScriptException
    {
        Profile profile = new Profile(m_Facade);
        String profileString=null;
        
        VolumeInfo volumeInfo = null;
        SnapshotVolumeInfo ssvInfo = null;
        
        Trace.printf(15,"Show volume command called for volume '%s'",
        		volume==null?"All volumes":volume);
        refreshFacadeAndInfos();
        
        // A null name means all volumes. A name is looked up first, and an unknown name ends the
        // command before anything prints.
        if(volume != null)
        {
            try
            {
                // try to get volume info object
                volumeInfo = this.getVolumeInfo(volume);
                // A volume takes precedence over a snapshot with the same name. Snapshots are
                // searched only when no volume matches.
                if(volumeInfo == null)  
                {
                    // try to get the snapshots with the same name
                    ssvInfo = this.getSnapshotInfo(volume);
                }
            }
            catch(Exception ex)
            {
                // Any exception from either lookup is reported as an ambiguous volume name.
                m_TwoArguments[0] = volume;
                m_TwoArguments[1] = new Integer(m_Parser.getLine());
                m_ErrorString = new StringBuffer(MessageFormat.format(
                                Resource.getString("SE_AMBIGUOUS_VOL_NAME_SET_VOL"),
                                m_TwoArguments))
                                .append(Resource.getString("SE_PROB_CAUSE_AMBIGUOUS_VOL_NAME"))                                                            
                                .toString();
                this.handleError(4,
                        m_ErrorString, null); 
                return;    
            }
            
            // handle if there is no volume and no snapshot with the the name given.
            if(volumeInfo == null && ssvInfo == null)
            {
                m_TwoArguments[0] = volume;
                m_TwoArguments[1] = new Integer(m_Parser.getLine());
                m_ErrorString = MessageFormat.format(
                                Resource.getString("SE_NO_VOLUME_INFO_SHOW_VOL"),
                                m_TwoArguments);
                this.handleError(4,
                        m_ErrorString, null);            
                return;
            }
        }
        
        // If a volume info was retrieved or a snapshot info was retrieved, then print out their
        // profile, otherwise print out all the volumes.
        if(volumeInfo != null)
        {
            // A repository volume gets its utilization list updated before its profile is built,
            // the same order used in the all-volumes path.
            if(volumeInfo.isRepository() == false)
            {
                profileString = profile.getVolumeProfile(volumeInfo);
            }
            else
            {
            	profile.getRepositoryUtilizationList();
            	profileString = profile.getRepositoryProfile(volumeInfo);
            }
        }
        else if(ssvInfo != null)
        {
            profileString = Profile.getSnapshotProfile(ssvInfo);
        }
        else
        {
        	
            int numGhostVolumes = m_Facade.getStorageArrayInfo().getGhostVolumeInfos().length;
            
            // Update all the repository info
            profile.getRepositoryUtilizationList();
            // 3000 is only the starting capacity; the buffer grows as the sections are appended.
            StringBuffer profileStringBuffer = new StringBuffer(3000);
            
            // Get the volume profile
            profileStringBuffer.append(profile.getVolumeSectionString());
                         
            // Get the repository profile
            profileStringBuffer.append(profile.getRepositorySectionString());
             
            // Get the snapshot profile
            profileStringBuffer.append(profile.getSnapshotSectionString());

            //Get the missing storage volume profile
            if(numGhostVolumes > 0)
            {
                // The missing-volume section is appended only when the array reports at least one
                // ghost volume.
                profileStringBuffer.append(profile.getMissingVolumeSectionString());
            }
            profileString = profileStringBuffer.toString();
        }
        m_Out.println(profileString);
    }// showVolumes
    
    // scripter can enter the password manually
   void specifyPassword(String password)
    {
        m_Facade.specifyPassword(password);
        // The password is passed to the facade and also kept in m_Password.
        m_Password = password;
        
    }// SPECIFY_PASSWORD
    
    // Scripter can dump MEL entries to a file.
   public void uploadMELEntries(String fileName,
        int eventType)
        throws ScriptException
   {
       // Nothing is written and no error is raised here when createSArrayFileWriter leaves the
       // writer null. The .csv test is an exact, case-sensitive string match against the resource
       // extension. The file writer is closed on every path after it is opened.
       MelEntry event = null;
       Vector melEntries = null;
      
       String csvExtension = Resource.getString("SE_COMMA_SEPARATED_VALUE_FILE_EXTENSION");
       boolean commaDelimitFormat = false;

       Trace.println(15, 
               new StringBuffer("uploading MEL entries to file ")
                   .append(fileName)
                   .toString());
       createSArrayFileWriter(fileName);
       
       if(m_SArrayFileWriter != null)
       {
    	   // With auto-flush on, each println flushes through to the file writer.
    	   PrintWriter pw = new PrintWriter(new BufferedWriter(m_SArrayFileWriter), true);
           
           // is an extension passed in and is it a .csv extension.  If so set the formatting
           // to be CommaDelimit
    	   String fileExtension = ExtensionFileFilter.getExtension(new File(fileName));
           
           if(fileExtension != null && fileExtension.equals(csvExtension))
           {
               Trace.println(15, "saving MEL log to comma separated value format.");
               commaDelimitFormat = true;
           }
           
           try
           {
               
               // Event type 0 fetches critical entries only; any other value fetches all entries.
               if(eventType == 0)
               {
                   Trace.println(15, "getting MEL log critical entries only.");
                   // Both caches are used as a Vector, and each element is read as a symbol
                   // MelEntry.
                   melEntries = new CriticalEventCache(m_Facade);
                   ((CriticalEventCache)melEntries).update();
               }
               else
               {
                   Trace.println(15, "getting MEL log all entries.");
                   melEntries = new EventCache(m_Facade);
                   ((EventCache)melEntries).update();
               }
               
           }
           catch(ManagementOperationFailedException ex)
            {
                m_OneArgument[0] = new Integer(m_Parser.getLine());
                m_ErrorString = MessageFormat.format(
                        Resource.getString("SE_ERROR_GETTING_EVENT_CACHE"),
                        m_OneArgument);
                this.handleError(2,
                        m_ErrorString, ex);
                // The file is closed before returning, so a failed fetch leaves an empty file
                // behind.
                this.closeSArrayFileWriter();
                return;
            }
            
            try
            {
                int i=0;
                Trace.println(15, 
                        new StringBuffer("writing MEL log entries to file ")
                            .append(fileName)
                            .toString());
                   
                   // print out the cols headers if in comma delimit format
                   if(commaDelimitFormat)
                   {
                	   // A column header is written only in comma-separated format, ahead of the
                	   // first entry.
                	   EventDecoder.print_header(pw);
                   }
                   
                   for (i=0; i<melEntries.size(); i++)
                   {
                       if(commaDelimitFormat)
                       {
                    	   EventDecoder.PrintCommaDelimit((zaltevo.v0830api00.symbol.MelEntry)melEntries.elementAt(i), pw);
                       }
                       else
                       {
                    	    EventDecoder.print((zaltevo.v0830api00.symbol.MelEntry)melEntries.elementAt(i), pw);
                       }
                   }
            }    
            catch(Exception ex)
            {
                // Entries written before the failure stay in the file, and the writer is still
                // closed below.
                m_TwoArguments[0] = new String(fileName);
                m_TwoArguments[1] = new Integer(m_Parser.getLine());
                m_ErrorString = MessageFormat.format(
                     Resource.getString("SE_ERROR_WRITING_EVENT_CACHE"),
                        m_TwoArguments);            
                this.handleError(2,
                    m_ErrorString, null);
            }
            this.closeSArrayFileWriter();
       }
    }// UPLOAD_MEL
   
   void volumeDistribution()
       throws ScriptException
   {
	   // Only volumes whose current owner differs from the preferred one, by equals, are moved.
	   // The first failed move ends the command, and volumes already moved stay on their new
	   // controller.
	   ControllerInfo preferredController = null;
	   ControllerInfo currentController = null;
	   Trace.println(15,"CommandExecutor.volumeDistribution() for the StorageArray");
	   
       // update all the information
       refreshFacadeAndInfos();
       
       // for each volume 
       VolumeInfo[] volInfos = m_SArrayInfo.getVolumeInfos();
       for(int i=0; i<volInfos.length; i++)
       {
           // get the current and preferred controller to see if they are the same
       	   currentController = volInfos[i].getCurrentManagerInfo();
           preferredController = volInfos[i].getPreferredManagerInfo();
           
           if(currentController.equals(preferredController) == false)
           {
           	  try
              {
        		  Trace.printf(15,
        				       "Volume %s moving to its preferred controller in slot %s",
        				       volInfos[i].getUserAssignedLabel(),
        				       preferredController.getControllerSlotName());
           		  // move the volume
           		  m_Facade.assignVolumeOwnership(volInfos[i], preferredController);
              }
              catch(ManagementOperationFailedException moe)
              {
                  m_OneArgument[0] = new Integer(m_Parser.getLine());
                  m_ErrorString = MessageFormat.format(
                      Resource.getString("SE_ERROR_RESETTING_VOLUME_DISTRIBUTION"),
                      m_OneArgument);
                  this.handleError(2,
                      m_ErrorString, moe);
                  return;
              }
           }
       }
   }   
   
    // This private class is a convience for mapping the lists of attributes
    // contained in a createVolume request into discrete values so the create volume
    // function is easier to follow.
    private class CreateVolumeAttributes
    {
        /**
         * A field left null, or at its default, means the attribute was not given. Defaults are
         * segment size 0, mapping true and enforceSoftLimit true; the usage hint is set in the
         * constructor. When an attribute type appears twice, the later value overwrites the
         * earlier.
         */
        IntegerAttributeValuePair integerPair = null;
        CapacityAttributeValuePair capacityPair = null;
        StringAttributeValuePair stringPair = null;
        RAIDLevel raidLevel = null;
        ControllerInfo owner = null;
        String userLabel = null;
        Long capacity = null; 
        VolumeUsage usageHint = null;
        boolean mappingSpecified = false;
        boolean mapping = true;
        Enumeration attributes = null;
        Attribute pair = null;
        Integer segmentSize = new Integer(0);
        Integer warningThreshPercent = null; 
        Integer repositoryPercentOfBase = null;
        String repositoryUserLabel = null;
        RepositoryFullPolicy repositoryFullPolicy = null;
        Integer repositoryDriveCount = null;
        Integer driveSpecVolumeGroup = null;
        Integer driveCount = null;
        Integer readAheadMultiplier = null;
        boolean enforceSoftLimit = true;
        
        CreateVolumeAttributes(Vector attributeList)
            throws ScriptException
        {
        	// The default usage hint is set before the loop so that attribute 29 can replace it.
        	usageHint = new VolumeUsage(3);
        	attributes = attributeList.elements();
            while (attributes.hasMoreElements())
            {
                pair = (Attribute)attributes.nextElement();
                switch(pair.getAttributeType())
                {
                case 20:
                    capacityPair = (CapacityAttributeValuePair)pair;
                    capacity = new Long(capacityPair.getCapacity());
                    break;
                case 12:
                    stringPair = (StringAttributeValuePair)pair;
                    // The owner stays null when no controller has that name, because
                    // getControllerInfo returns null for an unknown name.
                    owner = 
                        getControllerInfo(stringPair.getValue());
                    break;
                case 14:
                    integerPair = (IntegerAttributeValuePair)pair;
                    segmentSize = getSupportedSize(integerPair.getValue(),
                    		14);
                    break;
                case 13:
                    stringPair = (StringAttributeValuePair)pair;
                    userLabel = stringPair.getValue();
                    break;
                case 29:
                    stringPair = (StringAttributeValuePair)pair;
                    usageHint = getUsageHint(stringPair.getValue());
                    break;
                case 26:
                    integerPair = (IntegerAttributeValuePair)pair;
                    raidLevel = getRaidLevel(integerPair.getValue());
                    break;
                case 32:
                    mapping = ((BooleanAttributeValuePair)pair).getValue();
                	mappingSpecified = true;
                    break;
                case 36:
                	warningThreshPercent = new Integer(((IntegerAttributeValuePair)pair).getValue()); 
                	break;
                case 37:
                	repositoryPercentOfBase = new Integer(((IntegerAttributeValuePair)pair).getValue());
                	break;
                case 38:
                	stringPair = (StringAttributeValuePair)pair;
                	repositoryUserLabel = new String(stringPair.getValue());
                	break;
                case 39:
                	stringPair = (StringAttributeValuePair)pair;
                	repositoryFullPolicy = getRepositoryFullPolicy(stringPair.getValue());
                	break;
                case 40:
                	repositoryDriveCount = new Integer(((IntegerAttributeValuePair)pair).getValue());
                	break;
                case 41:
                	driveSpecVolumeGroup = new Integer(((IntegerAttributeValuePair)pair).getValue());
                	break;
                case 42:
                	driveCount = new Integer(((IntegerAttributeValuePair)pair).getValue());
                	break;
                case 27:
                	integerPair = (IntegerAttributeValuePair)pair;
                	readAheadMultiplier =  new Integer(integerPair.getValue());
                	break;
                case 59:
                	enforceSoftLimit = ((BooleanAttributeValuePair)pair).getValue();
                	break;
                default:
                    m_OneArgument[0] = new Integer(m_Parser.getLine());
                    m_ErrorString = MessageFormat.format(
                            Resource.getString("SE_INVALID_PARAMETER_CREATE_VOLUME"),
                            m_OneArgument);
                    handleError(4,
                        m_ErrorString, null);                
                    // Returning here leaves the rest of the attributes unread and skips the
                    // mapping adjustment below.
                    return;
                }
            }
            
            // now test for conditions that have to be handled specially.
            
            // is mapping specified.  If not set it to false if a partition is specified.
            if(mappingSpecified == false && m_SArrayInfo.isAnyPartitionsFeatureEnabled())
            {
            	mapping = false;
            }
        }
    }

}
