package zaltevo.shared;

import java.io.Reader;
import java.io.Writer;

/**
 * The coupler through which the enterprise window, the command line and the monitor reach one
 * device. The class that implements it is loaded by name and built with its no-argument
 * constructor; initialization must run before any of the factory methods.
 */
public interface DeviceCoupler
{
   /**
    * Connects the coupler to the device over the given paths.
    *
    * @param list the paths to the device's controllers
    * @throws DeviceCouplerCreationException if the device cannot be reached
    */
   public void initialization(SALinkPath[] list) throws DeviceCouplerCreationException;

   /**
    * Tells the coupler of further paths to the device.
    */
   public void addLinkPathList(SALinkPath[] list);

   public ManagementApp createManagementApp();

   public boolean isManagementAppRunning();

   public MonitorControl createMonitor();

   public ScriptEngineControl createScriptEngine(Reader reader, Writer writer);

   public ScriptEngineControl createCLIScriptEngine(Reader reader, Writer writer);

   /**
    * Closes the management application, the monitor and the connection to the device.
    */
   public void shutdown();
}
