package zaltevo.pmlauncher;

import zaltevo.dmv.SalsaResource;
import zaltevo.dmv.pm.EventMonitor;
import zaltevo.dmv.pm.EventMonitorException;
import zaltevo.logger.ConsoleLogger;
import zaltevo.trace.Trace;

import java.io.IOException;
import java.text.MessageFormat;
import java.util.Properties;

/**
 * Unlike GenericLauncher, this never reads the console. It stays up until the process is stopped
 * from outside.
 */
public class NetWareLauncher
{
	static 	private final String	TRACE_ENABLE_OPTION = "-trace";
	static	private final String 	FORCE_ENABLE = "-force";
    private final String	HOME_OPTION = "-home";
    private final String	HOME_PROPERTY = "zaltevo.datadir";
	private EventMonitor 		m_SMPersistentMonitor;
	private ConsoleLogger 		m_ConsoleLogger;
	
	boolean m_Exit = false;

	/**
	 * Constructor for the NetWareLauncher object.
	 * Creates the system logger and the event monitor.
	 */
	private NetWareLauncher()
	{
		m_ConsoleLogger = new ConsoleLogger();
		m_SMPersistentMonitor = new EventMonitor(m_ConsoleLogger);
	}

	private void launch()
	{
		try 
		{
			m_SMPersistentMonitor.loadMonitor();
		}
		catch(EventMonitorException e) 
		{
		    // A load failure exits with status 1 and prints nothing here.
		    System.exit(1);
		}

        // Keeps the main thread alive forever, because launch() has no return path.
        for(;;)
        {
            try
            {
                // An interrupt only restarts the sleep and never ends the loop.
                Thread.currentThread().sleep(100000L);
            }
            catch (InterruptedException ie)
            {
                //expected, just looping to stay alive
            }
        }
	}

	static public void main(String[] args)
	{
		//simple launcher code
		NetWareLauncher	launcher = new NetWareLauncher();
		
		// Options are applied before launch(), so the monitor loads with them in place.
		if (args.length > 0)				//use the args array only if we have arguments passed in
			launcher.parseArgs(args);
		
		launcher.launch();
	}
	
	private void parseArgs(String[] args)
	{
		//look for the force option, if set, put the FORCE_ENABLE string into the
		//System properties.
		int 		numArgs = args.length;
		// Options are matched case-insensitively and handled in order. Any unknown argument prints
		// usage and exits with -1.
		int			i = 0;
		Object[]	argString = new Object[1];
		String		errMsg = null;

		//Scan the list of arguments
		//Go ahead and burn the arguments into the System Properties here
		for (i = 0; i < numArgs; i++)
		{
            if (args[i].equalsIgnoreCase(NetWareLauncher.FORCE_ENABLE))
            {
				//If the force enable option is present, we will put the appropriate value into the property table.
            	Properties sysProperties = System.getProperties();
            	// Only the key is set here, and the value is a fixed string.
            	sysProperties.put(SalsaResource.getString("FORCE_PROPERTY"), "This value doesn't matter.");	                	
            	System.setProperties(sysProperties);
			}
            
            else if (args[i].equalsIgnoreCase(HOME_OPTION))
			{
                //If the home option is invoked, the next argument is interpreted as the damime home.
                //This is the root directory for all damime*.dat supporting files.
                i++;
                if (i >= numArgs)
                {
                    System.out.println(PMLauncherResource.getString("GENERIC_USAGE_MESSAGE"));
                    System.exit(-1);
                }
                // The increment above has consumed the next argument as the directory value.
                Properties theSystemProperties = System.getProperties();
                theSystemProperties.put(HOME_PROPERTY, args[i]);
                System.setProperties(theSystemProperties);
			}

            else if (args[i].equalsIgnoreCase(TRACE_ENABLE_OPTION))
            {
				//enables tracing with an empty component list
				int[] traceComponentIDs = new int[0];
				try
				{
					Trace.getTrace().enableComponents(traceComponentIDs, null);
				}
				catch (IOException e)
				{
					argString[0] = args[i];
					errMsg = MessageFormat.format(PMLauncherResource.getString("ERROR_ENABLE_TRACE"), argString);
					System.out.println(errMsg);
					System.out.println(PMLauncherResource.getString("GENERIC_USAGE_MESSAGE"));
					// A trace setup failure ends the process after the usage text.
					System.exit(-1);
				}
			} 	
			else
			{
                System.out.println(PMLauncherResource.getString("GENERIC_USAGE_MESSAGE"));
                System.exit(-1);
			}
		}
	}
}
