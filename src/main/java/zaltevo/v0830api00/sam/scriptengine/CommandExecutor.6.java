package zaltevo.v0830api00.sam.scriptengine;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.jal.ComponentInfo;
import zaltevo.v0830api00.sam.jal.ControllerInfo;
import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.jal.StorageArrayInfo;
import zaltevo.v0830api00.sam.jal.VolumeCandidateInfo;
import zaltevo.v0830api00.sam.jal.VolumeGroupInfo;
import zaltevo.v0830api00.sam.saveconfig.SaveConfig;
import zaltevo.v0830api00.sam.saveconfig.SaveConfigException;
import zaltevo.v0830api00.symbol.BatteryInfo;
import zaltevo.v0830api00.symbol.BatteryParamsUpdateDescriptor;
import zaltevo.versioned.sam.jal.FreeExtentInfo;
import zaltevo.versioned.sam.jal.ManagementObjectReference;
import zaltevo.versioned.symbol.NVSRAMRegion;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.MessageFormat;
import java.util.Enumeration;
import java.util.Vector;

/**
 * Executes script commands against the storage array facade.
 */
public class CommandExecutor  {
    
    private boolean m_NoRefreshNeeded = false;
    private PrintWriter m_Out;
    private StorageArrayFacade m_Facade = null;
    private StorageArrayInfo m_SArrayInfo = null;
    private ControllerInfo[] m_ControllerInfos = null;
    private ScriptException m_ScriptException = null;
    private String m_ErrorString = null;
    private ScriptParser m_Parser = null;
    /**
     * These argument arrays are shared by every message in this class. Each message must fill
     * every slot it formats just before the call, or a value left over from an earlier message is
     * printed.
     */
    private Object[] m_OneArgument = new Object[1];
    private Object[] m_TwoArguments = new Object[2];
    private FileWriter m_SArrayFileWriter = null;
    private String m_FilePath = null;

 
    /**
     * Refreshes the storage array facade and the cached storage array and controller infos.
     *
     */
    private void refreshFacadeAndInfos() throws ScriptException {
        String errorCodeString = null;
        
        Thread.yield(); // give other threads a chance to run.
        
        // A requested skip lasts for one call only. The flag is cleared here, so the next call
        // refreshes again.
        if (m_NoRefreshNeeded) {
            Trace.println(15, "Skipping refresh of storage array facade.");
            m_NoRefreshNeeded = false;
            return;
        }
        
        try {
            Trace.println(15, "Attempting to refresh storage array facade.");
            m_Facade.refresh();
        } catch (ManagementOperationFailedException e) {
            Trace.printf(15, "ManagementOperationFailedException refreshing facade, return code %d", new Integer(e.getJALReturnCode().getValue()));
            m_OneArgument[0] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_UNABLE_TO_REFRESH_INFO"), m_OneArgument);
            m_ScriptException = new ScriptException(6,m_ErrorString);
            m_Out.println(m_ErrorString);
            errorCodeString = SamResource.getErrorString(e.getJALReturnCode());
            m_ScriptException.setErrorCodeString(errorCodeString);
            m_Out.println(errorCodeString);
            throw m_ScriptException;
        }
        
        // Retrieve the StorageArrayInfo and the ControllerInfos array
        
        m_SArrayInfo = m_Facade.getStorageArrayInfo();
        m_ControllerInfos = m_SArrayInfo.getControllerInfos();
        
        // make sure the StorageArrayInfo lookup worked
        
        if (m_ControllerInfos.length < 1) {
            // we couldn't refresh the StorageArrayInfo
            m_OneArgument[0] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_UNABLE_TO_REFRESH_INFO"), m_OneArgument);
            m_ScriptException = new ScriptException(6,m_ErrorString);
    		m_Out.println(m_ErrorString);
            throw new ScriptException(6,m_ErrorString);
        }

    }
    
    
    /**
     * Resets the installation date of the battery associated with
     * the specified controller.
     * 
     * @param controllerInfo the ControllerInfo object of the controller
     *                       whose battery's installation date is to be reset 
     */
    private void resetBatteryAgeCont(ControllerInfo controllerInfo) throws ScriptException {

        Trace.println(15, "Attempting to reset the battery's age in resetBatteryAgeCont().");

       	ComponentInfo[] componentInfos = m_SArrayInfo.getComponentInfos();
        BatteryInfo battery;
        
        for (int i = 0; i < componentInfos.length; i++) {
        	
        	// A component type value of 2 marks a battery, which is the only kind of component
        	// handled here.
        	if (componentInfos[i].getComponentData().getComponentType().getValue() == 2){
        		
        		// We have a battery - is the battery of the correct type?
            	battery = componentInfos[i].getComponentData().getBattery();
        		
            	// This type test runs before the controller match. The first battery whose type
            	// value is not 2 ends the command, even if it belongs to another controller.
            	if (battery.getBatteryTypeData().getBatteryType().getValue() != 2) {
            		// Wrong type of battery.
                    m_OneArgument[0] = new Integer(m_Parser.getLine());
                    m_ErrorString = MessageFormat.format(Resource.getString("SE_WRONG_COMMAND_CONT_BATTERY"), m_OneArgument);
                    handleError(4, m_ErrorString,null);
            		return;
            	}
            	
            	// Is this battery associated with the correct controller?
        		if (controllerInfo.getReference().equals(new zaltevo.v0830api00.sam.jal.ManagementObjectReference(battery
        			                                                                      .getBatteryTypeData().getParentController().getRefToken()))) {
       
        	        // Right type of battery. This is it.
        	        BatteryParamsUpdateDescriptor descriptor = new BatteryParamsUpdateDescriptor();
        		    descriptor.setComponent(componentInfos[i].getComponentRef());
        		    descriptor.setResetBatteryAge(true);
        		    try {
                    	m_Facade.setBatteryParams(descriptor);
        		    } catch (ManagementOperationFailedException e) {
                        m_OneArgument[0] = new Integer(m_Parser.getLine());
                        m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_SETTING_CONT_BATTERY"), m_OneArgument);
                        handleError(2, m_ErrorString,e);
        		    }
        		    
        	        // Only the first battery matching this controller is handled, and only once,
        	        // whether the update succeeded or not. If no battery matches, the method
        	        // returns without reporting anything.
        	        return;
        			
        		} // this was the correct controller
        			
        	}
        }	
    }
	
	/**
	 * Resets the installation date of the batteries in the storage array.
	 */
	private void resetBatteryAgeSA() throws ScriptException {
	    
		BatteryParamsUpdateDescriptor descriptor = new BatteryParamsUpdateDescriptor();
        
        Trace.println(15, "Attempting to reset the battery's age.");

       	ComponentInfo[] componentInfos = m_SArrayInfo.getComponentInfos();
        
        for (int i = 0; i < componentInfos.length; i++) {
        	
        	if (componentInfos[i].getComponentData().getComponentType().getValue() == 2){
            		
            		// We have a battery - is the battery of the correct type?
                	if (componentInfos[i].getComponentData().getBattery().getBatteryTypeData().getBatteryType().getValue() == 2) {
                		// Wrong type of battery.
                        m_OneArgument[0] = new Integer(m_Parser.getLine());
                        m_ErrorString = MessageFormat.format(Resource.getString("SE_WRONG_COMMAND_SA_BATTERY"), m_OneArgument);
                        handleError(4, m_ErrorString, null);
                		return;
                	}

        		// The one descriptor is reused for every battery, with its component replaced each
        		// time. A failure stops the loop, so later batteries keep their age.
        		descriptor.setComponent(componentInfos[i].getComponentRef());
        		descriptor.setResetBatteryAge(true);
        		try {
                    m_Facade.setBatteryParams(descriptor);
        		    } catch (ManagementOperationFailedException e) {
                        m_OneArgument[0] = new Integer(m_Parser.getLine());
                        m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_SETTING_SA_BATTERY"), m_OneArgument);
                        handleError(2, m_ErrorString,e);
                        return;
        		    }
        		    
        	}
        	
        }	
        
    }    
    
    
    /**
     * Reset a controller in the current storage array
     * @param controllerSlot The slot associated with the controller.
     */
    public void resetController(String controllerSlot) throws ScriptException {
        ControllerInfo thisControllerInfo = null;
        Trace.println(15, new StringBuffer("CommandExecutor received controller reset request for contrller: ").append(controllerSlot).toString());

        //given a controller slot name, resolve it to a controller info
        for (int i=0; i < m_ControllerInfos.length; i++) {
            // Slot names match case-insensitively, and the first match wins.
            if (m_ControllerInfos[i].getControllerSlotName().equalsIgnoreCase(controllerSlot)){
                thisControllerInfo = m_ControllerInfos[i];
                break;
            }
        }
        
        if (thisControllerInfo == null) {
            // This message carries no line number, unlike most others here.
            m_ErrorString = Resource.getString("ERROR_CONTROLLER_ID_MESSAGE");
            handleError(6, m_ErrorString, null);
            return;            
        }
            
        // reset the specified controller
        try {
            m_Facade.resetController(thisControllerInfo, null);
        } catch (Exception exception) {
            // Package these exceptions up to create a more comprehensible error message
            if (exception instanceof ManagementOperationFailedException) {
                ManagementOperationFailedException e = (ManagementOperationFailedException)exception;
                // Managed Op failed exception
                m_OneArgument[0] = controllerSlot;
                m_ErrorString = MessageFormat.format(Resource.getString("RESET_FAILED_MSG"), m_OneArgument);
                handleError(2, m_ErrorString, e);
                return;
            } else {
                m_TwoArguments[0] = controllerSlot;
                m_TwoArguments[1] = exception.getMessage();
                m_ErrorString = MessageFormat.format(Resource.getString("RESET_UNKNOWN_EXCEPTION_MSG"), m_TwoArguments);
                Trace.printStackTrace(15, exception);
                handleError(6, m_ErrorString, null);
                return;
            }
        }
    }
    
    /**
     * Save the current storage array configuration set to the specified file
     * @param filename The file to hold the data sets
     */
    private void saveConfigurationData(String filename) throws ScriptException {
        SaveConfig saver;
        
        //open a file on the path
        createSArrayFileWriter(filename);
        // A null writer means the file could not be opened. Nothing is saved and no further error
        // is raised here.
        if (m_SArrayFileWriter != null) {
            try {
                saver = new SaveConfig(m_Facade, m_SArrayFileWriter);
                saver.replicate();
            }
            catch(SaveConfigException e) {
                m_TwoArguments[0] = m_FilePath;
                m_TwoArguments[1] = new Integer(m_Parser.getLine());
                m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_SAVING_CONFIG_MESSAGE"), m_TwoArguments);
                handleError(2, m_ErrorString, null);
            }
            // This close is reached after a successful save and also after a caught
            // SaveConfigException, as long as handleError returns.
            closeSArrayFileWriter();
        }
    }
    
    /**
     * Selects the first available candidate that has at least the requested capacity.
     */
 	private VolumeCandidateInfo selectVolumeCandidate(VolumeCandidateInfo[] candidates, long capacity) {
 		
 		// Returns the first fit in array order, not the smallest one. Returns null for an empty
 		// array or when nothing is large enough.
 		for (int i = 0; i < candidates.length; i++) {
 			if (candidates[i].getUsableSize() >= capacity)
 			    return candidates[i];
 		}

 		return null;	
 	}

	/**
	 * Selects the first candidate with exactly driveCount drives and at least the requested
	 * capacity. Returns null if there is none.
	 */
	VolumeCandidateInfo selectVolumeCandidateByDriveCount(VolumeCandidateInfo[] candidates, long capacity, int driveCount) {

		for (int i = 0; i < candidates.length; i++) {
			if (candidates[i].getDriveCount() == driveCount &&
			    candidates[i].getUsableSize() >= capacity)
				    return candidates[i];
		}
		return null;
	}

    /**
     * Selects the candidate which is in the specified volume group and has at least the requested capacity.
     */
 	VolumeCandidateInfo selectVolumeCandidateByGroup(VolumeCandidateInfo[] candidates, VolumeGroupInfo refVolGroupInfo,
 		                                              long capacity) {
 		FreeExtentInfo info = null;
		zaltevo.versioned.sam.jal.VolumeGroupInfo volGroupInfo = null;
		ManagementObjectReference volGroupRef = null;

 		for (int i = 0; i < candidates.length; i++) {
            	info = (FreeExtentInfo)(candidates[i].getFreeExtentInfo());
  		    volGroupInfo = info.getVolumeGroupInfo();
  		    volGroupRef = volGroupInfo.getReference();
            	    
            // Groups are matched by reference equality, not by name. A candidate that is large
            // enough but in another group is skipped.
            if (volGroupRef.equals(refVolGroupInfo.getReference()) &&
            	candidates[i].getUsableSize() >= capacity)
            	return candidates[i];
 		}

 		// The check keeps the message from being built when level 15 tracing is off.
 		if (Trace.isTracing(15)) {
 			 Trace.println(15, 
 			 	 new StringBuffer("No volume candidate in group that has at least the requested capacity (").append(capacity).append(").").toString());
 		}
 		return null;

 	}    
    
    /**
     * Sets optional global and host specific NVSRAM values, availability, mode, and battery params
     *
     * @param cont a controller reference
     * @param attributeList a vector of attributes that are parameters of the command
     * @exception ScriptException
     */
    void setController(String cont, Vector attributeList) throws ScriptException {

	    zaltevo.versioned.sam.scriptengine.Attribute attribute = null;
	    StringAttributeValuePair stringPair = null;
	    BooleanAttributeValuePair booleanPair = null;
	    ControllerInfo controllerInfo = null;
	    NVSRAMAttribute nvsramAttrib = null;
	    NVSRAMRegion[] nvsramRegions = null;
	    boolean isAvailabilityParam = false;
	    boolean isResetBatteryInstallDate = false;
	    boolean isModeParam = false;
	    boolean isNVSRAMValueParam = false;
	    
	    // This array will hold the single byte value we will pass to the code to set the nvsram value
	    byte[] nvsramValueWrapper = new byte[1];
	    
	    byte[] nvsramData = null;
	    int nvsramOffset = 0;
	    String availability = null;
	    String mode = null;
	    Enumeration attributes;
		Attribute attrib;

        Trace.printf(15, "Set controller command called for controller %s.", cont);        
        // The refresh makes sure the controller lookup and the later battery search use current
        // infos, unless a skip was requested.
        this.refreshFacadeAndInfos();
        
        // Retrieve the controller
        controllerInfo = this.getControllerInfo(cont);
  	 	if (controllerInfo == null) {
  	 		m_TwoArguments[0] = cont;
            m_TwoArguments[1] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format(Resource.getString("SE_INVALID_CONT_SET_CONT"), m_TwoArguments);
            m_ErrorString = new StringBuffer(String.valueOf(m_ErrorString)).append(Resource.getString("SE_PROB_CAUSE_INVALID_CONTROLLER")).toString();
            handleError(4, m_ErrorString, null);
            return;
  	 	}
    
        // This call could either be setting nvsram values, controller availability, mode, battery params, or any combination of the above.
        // We will examine each attribute and treat it accordingly.
	    attributes = attributeList.elements();
	    // Every attribute is checked before any change is made, so an unknown attribute aborts
	    // with nothing applied. A later attribute of the same kind overwrites an earlier one, so
	    // only one NVSRAM value, availability or mode takes effect per command.
	    while (attributes.hasMoreElements()) {
	    	attrib = (Attribute)attributes.nextElement();
	    	
	    	switch (attrib.getAttributeType()) {
			    case 6:
			    case 33:
			    case 34:
			    	    nvsramAttrib = (NVSRAMAttribute)attrib;
	    	        isNVSRAMValueParam = true;
	    	        break;
	    	        
	    	    case 0:
	    	        isAvailabilityParam = true;
	    	        stringPair = (StringAttributeValuePair)attrib;
	    	        availability = stringPair.getValue();
	    	        break;
	    		
		    	case 1:
	    	        booleanPair = (BooleanAttributeValuePair)attrib;
                isResetBatteryInstallDate = booleanPair.getValue();
		    	    break;
	    	    
	    	    case 7:
        	        isModeParam = true;
        	        stringPair = (StringAttributeValuePair)attrib;
        	        mode = stringPair.getValue();
        	        break;
	    	
	    	default:
	    		    // This attribute is invalid.
	                m_OneArgument[0] = new Integer(m_Parser.getLine());
	                m_ErrorString = MessageFormat.format(Resource.getString("SE_INVALID_PARAMETER_SET_CONTROLLER"), m_OneArgument);
	                handleError(4, m_ErrorString, null);
	                return;
	    	}
	    }
	    
	    // Changes are applied in a fixed order: availability, mode, NVSRAM, then battery age. A
	    // failure returns at once, so earlier changes stay applied and later ones are skipped.
	    if (isAvailabilityParam) {
	        
	    	    // Any value other than the offline keyword, including an unrecognised one, brings
	    	    // the controller online.
	    	    if (availability.equalsIgnoreCase(Resource.getString("SE_AVAILABILITY_OFFLINE"))) {
	    	   	Trace.println(15, "Attempting to place controller offline.");

		   	try {
                    m_Facade.setControllerToFailed(controllerInfo);
		   	}
                catch (ManagementOperationFailedException e) {
			      m_TwoArguments[0] = cont;
	                m_TwoArguments[1] = new Integer(m_Parser.getLine());
		        m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_FAILING_CONTROLLER"), m_TwoArguments);
	                handleError(2, m_ErrorString,e);
		        return;
		   	}
				
	   	} else {
	        // not failed, so we assume it is trying to bring it online	    	    
	   	    Trace.println(15, "Attempting to place controller online.");
	       
	   	    try {
                    m_Facade.setControllerToOptimal(controllerInfo);
		    } catch (ManagementOperationFailedException e) {
		           m_TwoArguments[0] = cont;
	          	    m_TwoArguments[1] = new Integer(m_Parser.getLine());
		        m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_UNFAILING_CONTROLLER"), m_TwoArguments);
	   	        handleError(2, m_ErrorString,e);   	        
    	     	return;
		}
	    	}
	    }
	    
     
	    try {
	    	    // Only the active-mode keyword acts. Any other mode value is accepted by the
	    	    // parsing loop and then ignored.
	    	    if (isModeParam && mode.equalsIgnoreCase(Resource.getString("SE_CONT_MODE_ACTIVE"))) {
				Trace.println(15, "Attempting to set controller to active mode.");
    	     	m_Facade.setControllerToActive(controllerInfo);
	    	}
	    } catch (ManagementOperationFailedException e) {
            m_TwoArguments[0] = cont;
            m_TwoArguments[1] = new Integer(m_Parser.getLine());
            m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_SETTING_MODE"), m_TwoArguments);
            handleError(2, m_ErrorString,e);   	        
            return;
	    }
	    
	    if (isNVSRAMValueParam) {
	    	
	        nvsramOffset = nvsramAttrib.getOffset();
	        nvsramValueWrapper[0] = nvsramAttrib.getValue();
	        
	        // Process any mask; perform a read-modify-write
	            byte nvsramMask = nvsramAttrib.getMask();
	            
	            try {
	        
	                // A mask of -1 has every bit set, so the value replaces the whole byte and the
	                // stored region is never read. Any other mask forces a read of the same region
	                // number that the write below uses.
	                if (nvsramMask != -1) {
	                    Trace.printf(15, "Applying mask of %x.", new Integer(nvsramMask));
	                    zaltevo.v0830api00.symbol.NVSRAMRegion[] nvsramRegion;
	                    
	                    // Determine which type of NVSRAM value we have, either a global or host specific nvsram value.
	                    switch (nvsramAttrib.getAttributeType()) {
	                    
		                case 33:
		                	    HostNVSRAMAttribute hostNvsramAttrib = (HostNVSRAMAttribute)nvsramAttrib;
		                        nvsramRegion =  m_Facade.getHostSpecificControllerNVSRAM(controllerInfo, hostNvsramAttrib.getHostTypeIndex(), 242);
		                        break;
		                        
		                case 34:
		                    nvsramRegion =  m_Facade.getControllerNVSRAM(controllerInfo, 241);
		                    break;
		                    
		                default:
	                	    nvsramRegion =  m_Facade.getControllerNVSRAM(controllerInfo, 238);
	                }	
	                
					// Only the first returned region is used. nvsramOffset must fall inside its
					// data, or the array index throws before anything is written.
					nvsramData = nvsramRegion[0].getRegionData();
	                
				    nvsramValueWrapper[0] &= nvsramMask;	// keep only the masked bits of the value
				    // keep the stored bits outside the mask and take the masked bits from the user specified value
				    nvsramValueWrapper[0] = (byte)((nvsramData[nvsramOffset] & ~nvsramMask) | nvsramValueWrapper[0]);
	                }
	            
		        // before setting the NVSRAM value, check to see if we're attempting to set a global or host specific NVSRAM location
		        switch (nvsramAttrib.getAttributeType()) {
			    case 6:
				    Trace.printf(15, "Setting controller NVSRAM offset %x to %x.", 
			        	   new Integer(nvsramOffset),
			        	   new Integer(nvsramValueWrapper[0]));
			        m_Facade.setControllerNVSRAM(controllerInfo, 238, nvsramOffset, nvsramValueWrapper);
			    	    break;
			    	    
			    case 33: 
			    	    HostNVSRAMAttribute hostNvsramAttrib = (HostNVSRAMAttribute)nvsramAttrib;
				    Trace.printf(15, "Setting host specific (hostTypeIndex = %x) controller NVSRAM offset %x to %x.", 
			        	   new Integer(hostNvsramAttrib.getHostTypeIndex()),
			        	   new Integer(nvsramOffset),
			        	   new Integer(nvsramValueWrapper[0]));
					m_Facade.setHostSpecificControllerNVSRAM(controllerInfo, hostNvsramAttrib.getHostTypeIndex(), 242, nvsramOffset, nvsramValueWrapper);
			    	    break;
			    		
			    case 34:
					Trace.printf(15, "Setting global controller NVSRAM offset %x to %x.", 
			        	   new Integer(nvsramOffset),
			        	   new Integer(nvsramValueWrapper[0]));
			    	    m_Facade.setControllerNVSRAM(controllerInfo, 241, nvsramOffset, nvsramValueWrapper);
			    	    break;	
		        }
	            } catch (ManagementOperationFailedException e) {
                    m_OneArgument[0] = new Integer(m_Parser.getLine());
                    m_ErrorString = MessageFormat.format(Resource.getString("SE_ERROR_SETTING_NVSRAM"), m_OneArgument);
                    handleError(2, m_ErrorString, e);
                    return;
                }
	    	}
            
            // Reset the battery installation date
            if (isResetBatteryInstallDate) {
        	    // The battery search runs on the infos from the refresh at the start of this
        	    // command, taken before the availability and mode changes above.
        	    resetBatteryAgeCont(controllerInfo);
            }
        return;
    }

}
