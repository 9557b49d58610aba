package zaltevo.pmlauncher;

import zaltevo.dmv.SalsaResource;
import zaltevo.dmv.pm.EventMonitor;
import zaltevo.dmv.pm.EventMonitorException;
import zaltevo.logger.ConsoleLogger;
import zaltevo.trace.Trace;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.Properties;

/**
 * Console launcher that loads the event monitor and runs until "stop" is typed.
 */
public class GenericLauncher
{
	static 	private final String	TRACE_ENABLE_OPTION = "-trace";
	static 	private final String 	FORCE_ENABLE = "-force";
	private final String 	HOME_OPTION = "-home";
	private final String	HOME_PROPERTY = "zaltevo.datadir";
	private EventMonitor 		m_SM7PersistentMonitor;
	private ConsoleLogger 		m_ConsoleLogger;
	
	boolean m_Exit = false;
	
	/**
	 * Constructor for the GenericLauncher object.
	 * Creates the system logger and the event monitor.
	 */
	private GenericLauncher()
	{
		m_ConsoleLogger = new ConsoleLogger();
		
		// The monitor is only created here. Loading waits for launch(), which runs after parseArgs
		// has set the system properties.
		m_SM7PersistentMonitor = new EventMonitor(m_ConsoleLogger);
	}

	private void launch()
	{
		try {
		    //boot the event monitor
			m_SM7PersistentMonitor.loadMonitor();
		}
		catch(EventMonitorException e) {
			// A load failure exits with status 1 and prints nothing here.
			System.exit(1);
		}

		System.out.println("Type stop to exit.");	//provide some sort of reminder here so the user knows what to do.
		try {
		    
		    InputStreamReader	isr;
		    BufferedReader		reader;
		    String				line = null;
		    
		    //Create the InputStream
		    isr = new InputStreamReader(System.in);
		    
		    //Create the buffered reader
		    reader = new BufferedReader(isr);
		    
		    // The match ignores case, so "STOP" also ends the loop.
		    do {
		        line = reader.readLine();
		    } while (line != null && !line.equalsIgnoreCase("stop"));
		    m_SM7PersistentMonitor.shutDownMonitor();
		}
		catch(IOException e) 
		{
		}
		finally
		{
		    // Runs on both paths, so a read error also exits with status 0.
		    System.exit(0);
		}
	}

	static public void main(String[] args)
	{
		//simple launcher code
		GenericLauncher	launcher = new GenericLauncher();
		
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
		for (i = 0; i < numArgs; i++) {
		    //Force enable option
            if (args[i].equalsIgnoreCase(GenericLauncher.FORCE_ENABLE)) {
                //If the force enable option is present, we will put the appropriate value into the property table.
                Properties sysProperties = System.getProperties();
                // Only the key is set here, and the value is a fixed string.
                sysProperties.put(SalsaResource.getString("FORCE_PROPERTY"), "This value doesn't matter.");                	
                System.setProperties(sysProperties);
            }
            
            else if (args[i].equalsIgnoreCase(HOME_OPTION)) {
                
                //If the home option is invoked, the next argument is interpreted as the damime home.
                //This is the root directory for all damime*.dat supporting files.
                i++;
                if (i >= numArgs) {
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
					// The trace is enabled with an empty component array and a null second
					// argument.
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
            
            else {
                System.out.println(PMLauncherResource.getString("GENERIC_USAGE_MESSAGE"));
                System.exit(-1);
            }
		}
	}
}
