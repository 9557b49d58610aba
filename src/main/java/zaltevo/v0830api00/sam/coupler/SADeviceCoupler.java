/*
 * Adapts a storage array to the shared device-coupler contract by wrapping one StorageArrayFacade.
 * initialization builds the facade from link paths, and most factory methods then hand that same
 * facade to every script engine, main frame, status monitor and broker service they create.
 * Methods that call verifyStorageArrayFacadeMember throw IllegalStateException while no facade
 * exists. The broker and the facade may arrive in either order, and whichever arrives second links
 * the broker into the facade. shutdown stops and releases everything, so the coupler needs
 * initialization and initializeServices again before reuse.
 */
package zaltevo.v0830api00.sam.coupler;

import zaltevo.services.sa.ServiceBroker;
import zaltevo.services.sa.ServiceBrokerSupport;
import zaltevo.shared.DeviceCoupler;
import zaltevo.shared.DeviceCouplerCreationException;
import zaltevo.shared.ManagementApp;
import zaltevo.shared.MonitorControl;
import zaltevo.shared.SALinkPath;
import zaltevo.shared.ScriptEngineControl;
import zaltevo.trace.Trace;
import zaltevo.v0830api00.sam.SamResource;
import zaltevo.v0830api00.sam.jal.JALReturnCode;
import zaltevo.v0830api00.sam.jal.ManagementOperationFailedException;
import zaltevo.v0830api00.sam.jal.StorageArrayFacade;
import zaltevo.v0830api00.sam.main.MainFrame;
import zaltevo.v0830api00.sam.scriptengine.ScriptEngine;
import zaltevo.v0830api00.sam.util.PasswordEnter;
import zaltevo.v0830api00.sam.util.SAAddressService;
import zaltevo.v0830api00.sam.util.SAConfigGenerationService;
import zaltevo.v0830api00.sam.util.SAMirrorStateService;
import zaltevo.v0830api00.symbol.SYMbolRef;
import zaltevo.v0830api00.sam.jal.DiscoveredController;
import zaltevo.v0830api00.symbol.ControllerRef;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.Reader;
import java.io.Writer;
import java.net.InetAddress;

// Device coupler for a storage array.
public class SADeviceCoupler implements DeviceCoupler, ServiceBrokerSupport{
    private StorageArrayFacade m_StorageArrayFacade = null;
    private MainFrame m_SAM = null;
    private SAStatusMonitor m_SAStatusMonitor = null;
    private static final String  COUPLERTHREADNAME = "CouplerThread";
    private PasswordEnter  m_PasswordEnter = null;
	/**
	 * Set by initializeServices and cleared by shutdown. initialization passes it to a newly built
	 * facade only when it is already set.
	 */
	private ServiceBroker m_ServiceBroker = null;


	//The following field/class is used by the window form
	//event message that is fired by the SAM in order to clear
	//the SADeviceCoupler reference to an instance of MainFrame.
	private ClearSAMReference m_ClearSAMReference = new ClearSAMReference(this);

	/**
	 * Attached to each MainFrame the coupler creates. On windowClosed it detaches itself and nulls
	 * the coupler's frame reference, so the next createManagementApp builds a fresh frame and
	 * isManagementAppRunning reports false.
	 */
	static class ClearSAMReference extends WindowAdapter{
		private final SADeviceCoupler coupler;

		ClearSAMReference(SADeviceCoupler coupler){
		this.coupler = coupler;
		}

		/**
		* Clears the coupler's MainFrame reference once the window has been closed.*/
		public void windowClosed(WindowEvent  windowevent){
			// If shutdown or an earlier close has already cleared the reference, there is nothing
			// to detach.
			if(coupler.m_SAM != null){
				coupler.m_SAM.removeWindowListener(coupler.m_ClearSAMReference);
				coupler.m_SAM = null;
			}
		}
	}
	//The end of sections that maintains the above class reference
	//to an instance of MainFrame.

    // This method informs that new storage arrays has been discovered.
    public void addLinkPathList(SALinkPath[] list){
        ControllerRef controllerRef = null;
        InetAddress ipAddress = null;
        DiscoveredController[] discoveredControllerArray = null;

        // New controllers are added to the existing facade, so initialization must have succeeded
        // first.
        verifyStorageArrayFacadeMember();
        // The ControllerRef built here only formats the token for the trace output, and the list
        // is walked again by setDiscoveredControllers below.
        if(Trace.isTracing(23)){
            for(int i = 0; i < list.length; i++){
                ipAddress = list[i].getIPAddress();
                SYMbolRef ref = new zaltevo.v0830api00.symbol.ControllerRef();
               ref.setRefToken(list[i].getControllerRef());

                Trace.println(23, "addLinkPathList : " + i + " IP Address  = " + ipAddress.getHostAddress());
               Trace.println(23, "addLinkPathList : " + i + " Controller Ref = " + Trace.bytesToString(ref.getRefToken()));
            }
        }
        // The list must be non-null. An empty list yields an empty, non-null array, which is still
        // passed to the facade.
        zaltevo.v0830api00.sam.jal.DiscoveredController[] discoveredControllerArray2 = setDiscoveredControllers(list);
        if(discoveredControllerArray2 != null ){
            m_StorageArrayFacade.addDiscoveredControllers(discoveredControllerArray2);
        }
    }

	/**
	 * Shared builder for both public script-engine factories. Each call returns a new engine bound
	 * to the single facade and to the caller's own reader and writer.
	 */
	private synchronized ScriptEngine createBasicScriptEngine(Reader reader, Writer writer){
		ScriptEngine fresh = null;
		verifyStorageArrayFacadeMember();
		Trace.println(23, "createBasicScriptEngine : creating new ScriptEngine!");
		fresh = new ScriptEngine(m_StorageArrayFacade, reader, writer);
		return fresh;
	}

    // This method create Command Line Interface Script engine instance.
    public synchronized ScriptEngineControl createCLIScriptEngine(Reader reader, Writer writer){
        // Unlike createScriptEngine, this path does not install a password entry on the facade.
        ScriptEngine fresh = null;
        Trace.println(23, "createCLIScriptEngine : calling createBasicScriptEngine");
        fresh = createBasicScriptEngine(reader, writer);

        return fresh;
    }


    //This method creates storage array main frame.
    public synchronized ManagementApp createManagementApp(){
        // A single PasswordEnter is created on first need and shared with createScriptEngine until
        // shutdown disposes it.
        verifyStorageArrayFacadeMember();

        if(m_PasswordEnter == null ){
            m_PasswordEnter = new PasswordEnter();
            m_StorageArrayFacade.setPasswordEntry(m_PasswordEnter);
        }


        if(m_SAM != null){
            // With an existing running frame, that frame is brought to the front and returned
            // unchanged. With an existing frame that is no longer running, a new frame replaces
            // it.
            if(m_SAM.isRunning()){
                Trace.println(23, "createManagementApp : sam_running = true: returning existing SAM!");
                m_SAM.toFront();
            }
            else{
                Trace.println(23, "createManagementApp : sam_running = false: creating new SAM!");
                // The listener is taken off the old frame first; otherwise a later close of that
                // frame would null the reference to the new one.
                m_SAM.removeWindowListener(m_ClearSAMReference);
                m_SAM = new MainFrame(m_StorageArrayFacade);
				//clears m_SAM when the window is closed.
				m_SAM.addWindowListener(m_ClearSAMReference);
            }
        }
        else{
            Trace.println(23, "createManagementApp : m_SAM = null : creating new SAM!");
            m_SAM = new MainFrame(m_StorageArrayFacade);
			//clears m_SAM when the window is closed.
			m_SAM.addWindowListener(m_ClearSAMReference);
        }

        return m_SAM;
    }

    // This method creates network device monitor.
    public MonitorControl createMonitor(){
        // Lazily creates one SAStatusMonitor, returns the same instance on later calls, and relies
        // on shutdown to clear it.
        verifyStorageArrayFacadeMember();

        if(m_SAStatusMonitor != null)
            return m_SAStatusMonitor;
        else{
            Trace.println(23, "createMonitor : m_MonitorControl == null : creating new Monitor!");
            m_SAStatusMonitor = new SAStatusMonitor(m_StorageArrayFacade);
            return m_SAStatusMonitor;
        }
    }
    // This method creates script engine instance.
    public synchronized ScriptEngineControl createScriptEngine(Reader reader, Writer writer){
        ScriptEngine fresh = null;

		Trace.println(23, "createScriptEngine : calling createBasicScriptEngine");
		fresh = createBasicScriptEngine(reader,writer);
       // The engine is created before the password entry is installed;
       // verifyStorageArrayFacadeMember inside createBasicScriptEngine throws first when there is
       // no facade.
       if(m_PasswordEnter == null ){
            m_PasswordEnter = new PasswordEnter();
            m_StorageArrayFacade.setPasswordEntry(m_PasswordEnter);
        }

        return fresh;
    }
    // This method returns storage arrary instance WWN.
    public byte[] getDeviceID(){
        // The WWN is read through the facade's storage-array info on each call rather than stored
        // in the coupler.
        byte[] WWN = (m_StorageArrayFacade.getStorageArrayInfo()).getSaInfo().getSaId().getWorldWideName();
        return WWN;
    }
    // This method return Storage Array instance label.
    public String getDeviceName(){
        return m_StorageArrayFacade.getStorageArrayInfo().getUserAssignedLabel();
    }
    // This method initilaize Storage Array Instance.
    public void initialization(SALinkPath[] list ) throws DeviceCouplerCreationException{
        ControllerRef controllerRef = null;
        InetAddress ipAddress = null;
        DiscoveredController[] discoveredControllerArray = null;
        DeviceCouplerCreationException ex = null;
        SALinkPath[] IPList = null;
        String errorString = null;
        IPList = list;

        if(Trace.isTracing(23)){
            for(int i = 0; i < IPList.length; i++){
                ipAddress = IPList[i].getIPAddress();
               SYMbolRef ref = new zaltevo.v0830api00.symbol.ControllerRef();
               ref.setRefToken(IPList[i].getControllerRef());

                Trace.println(23, "initialization : " + i + " IP Address  = " + ipAddress.getHostAddress());
               Trace.println(23, "initialization : " + i + " Controller Ref = " + Trace.bytesToString(ref.getRefToken()));
            }
        }

        // Each link path becomes one DiscoveredController, and the new facade is built from the
        // whole array.
        zaltevo.v0830api00.sam.jal.DiscoveredController[] discoveredControllerArray2 = setDiscoveredControllers(IPList);
        try{
            Trace.println(23, "initialization : creating new StorageArrayFacade");
            m_StorageArrayFacade = new StorageArrayFacade(discoveredControllerArray2);
            // Covers the case where initializeServices ran before this method and found no facade
            // to give the broker to.
            if(m_ServiceBroker != null){
				m_StorageArrayFacade.setServiceBroker(m_ServiceBroker);
            }
        } catch(ManagementOperationFailedException managementOperationFailedException){
            JALReturnCode jalRC = managementOperationFailedException.getJALReturnCode();
            errorString = SamResource.getErrorString(jalRC);
            Trace.println(23, "initialization : creating SAF exception: " + errorString);
            Trace.println(23, "initialization : throwing SADeviceCouplerCreationException");

            ex = new DeviceCouplerCreationException(errorString);
            throw ex;
        }
    }

	public void initializeServices(ServiceBroker broker){
		if(Trace.isTracing(23)){
			Trace.println(23, "SADeviceCoupler.initializeServices called for coupler "+this);
		}
		m_ServiceBroker = broker;
		// When initialization has not run yet, the broker is stored and handed to the facade later
		// in initialization.
		if(m_StorageArrayFacade != null){
			m_StorageArrayFacade.setServiceBroker(broker);
		}
		// define services provided by device coupler
		m_ServiceBroker.defineService("AddressService", this, new SAAddressService(m_StorageArrayFacade));
		m_ServiceBroker.defineService("ConfigGenerationService", this, new SAConfigGenerationService(m_StorageArrayFacade));
		m_ServiceBroker.defineService("MirrorStateService", this, new SAMirrorStateService(m_StorageArrayFacade));
	}


    // This method returns true if storage array manger is running.
    public synchronized boolean isManagementAppRunning(){
        boolean isRunning = false;

        // Running here means the frame exists and is visible, which is a different test from
        // MainFrame.isRunning used by createManagementApp.
        if((m_SAM != null) && (m_SAM.isVisible()))
            isRunning = true;

        return isRunning;
    }


    /**
     * Converts each link path into a controller description: a ControllerRef from its token, an
     * SAIdentifier whose WWN is the path's SA id, and its single IP address. For example, two
     * paths yield an array of two controllers, each holding a one-element address array.
     */
    private zaltevo.v0830api00.sam.jal.DiscoveredController[] setDiscoveredControllers(SALinkPath[] list){
          zaltevo.v0830api00.symbol.SAIdentifier saIdentifier = null;
      InetAddress[] listIP = null;
      zaltevo.v0830api00.sam.jal.DiscoveredController[] discoveredControllerArray = new zaltevo.v0830api00.sam.jal.DiscoveredController[list.length];
       for(int i = 0; i < list.length; i++){
           zaltevo.v0830api00.symbol.ControllerRef controllerRef = new zaltevo.v0830api00.symbol.ControllerRef();
           controllerRef.setRefToken(list[i].getControllerRef());

           saIdentifier = new zaltevo.v0830api00.symbol.SAIdentifier();
           saIdentifier.setWorldWideName(list[i].getSAId());

           // A new array is allocated for each controller so no two controllers share an address
           // array.
           listIP = new InetAddress[1];
           listIP[0] = list[i].getIPAddress();

           Trace.println(23, "setDiscoveredControllers : Creating DiscoveredController object: " + i + " : " + listIP[0].getHostAddress());
           discoveredControllerArray[i] = new zaltevo.v0830api00.sam.jal.DiscoveredController(controllerRef, saIdentifier, listIP);
       }
       return discoveredControllerArray;
    }

    // This method clean upd storage array instance instance closes all open resources.
    public void shutdown(){
        //Shutdow m_SAStatusMonitor

        if((m_SAStatusMonitor != null) && (m_SAStatusMonitor.isRunning())){
            Trace.println(23, "shutdown : shutting down m_SAStatusMonitor!");
            m_SAStatusMonitor.stop();
            m_SAStatusMonitor = null;
        }
        // Cleared even when the monitor was not running, so the next createMonitor builds a new
        // one.
        m_SAStatusMonitor = null;
        if(m_SAM != null){
            Trace.println(23, "shutdown : shutting down m_SAM!");

            m_SAM.stop();
            m_SAM = null;

        }
        if(m_PasswordEnter != null ){
            m_PasswordEnter.dispose();
            m_PasswordEnter = null;
        }
        if(m_StorageArrayFacade != null ){
            Trace.println(23, "shutdown : shutting down m_StorageArrayFacade!");
			// The broker and password entry are detached from the facade before it is closed. The
			// password entry has already been disposed just above.
			m_StorageArrayFacade.setServiceBroker(null);
			m_StorageArrayFacade.setPasswordEntry(null);
            m_StorageArrayFacade.close();
            m_StorageArrayFacade = null;
        }

		// After this the coupler holds no broker, facade, frame or monitor, so initialization and
		// initializeServices must run again before the factory methods can be used.
		m_ServiceBroker = null;
    }



    // This method validates that corresponding Storage Array Facade is set properly.
    private void verifyStorageArrayFacadeMember(){
        // Guard used by the methods that need the facade. Until initialization has run, and again
        // after shutdown, they throw IllegalStateException.
        if(m_StorageArrayFacade == null){
            Trace.println(23, "verifyStorageArrayFacadeMember : m_StorageArrayFacade == null!");
            throw new IllegalStateException("No StorageArrayFacade");
        }
    }
}
