package zaltevo.pmlauncher.unix;

import zaltevo.dmv.SalsaResource;
import zaltevo.dmv.pm.EventMonitor;
import zaltevo.dmv.pm.EventMonitorException;
import zaltevo.logger.ConsoleLogger;
import zaltevo.logger.unix.UNIXSyslog;
import zaltevo.logger.unix.UNIXSyslogException;
import zaltevo.pmlauncher.PMLauncherResource;
import zaltevo.trace.Trace;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.Properties;

public class PMUNIXLauncher 
{
	// PRIVATE CLASS CONSTANTS
	private static final String TRACE_ENABLE_OPTION = "-trace";
	private static final String FORCE_ENABLE = "-force";

	// INSTANCE VARIABLES
	private EventMonitor m_SM7PersistentMonitor;
	private UNIXSyslog   m_UNIXSyslog;
	private boolean      m_CreateConsoleLogger = false;

	/**
	 * PRIVATE constructor. forces use of main method.
	 */
	private PMUNIXLauncher( )
	{
		InetAddress host      = null;
		Object[]    argString = new Object[2];
		String      errMsg    = null;
	
		try
		{
			// get the local host address, who are we?
			host = InetAddress.getLocalHost();

			// and create an instance of syslog using modem line
			// false. let syslog throw errors if necessary. and use
			// facility 3 to group our log.
			m_UNIXSyslog = new UNIXSyslog( host, 3, 
										   PMLauncherResource.getString("PM_LOG_NAME"),
			                               false );
		}
		// if we don't find the local host bail using the ConsoleLogger
		catch (UnknownHostException e)
		{
			argString[0] = PMLauncherResource.getString("PM_LOG_NAME");
			argString[1] = PMLauncherResource.getString("NO_IP_ADD");
			errMsg = MessageFormat.format( PMLauncherResource.getString("ERROR_MSG_FRAME"),
										   argString );

			System.out.println( errMsg );
			
			m_CreateConsoleLogger = true;
		}
		// if the syslog instance causes an error bail using the ConsoleLogger
		catch (UNIXSyslogException syslogEx)
		{
			argString[0] = PMLauncherResource.getString("PM_LOG_NAME");
			argString[1] = syslogEx.getMessage();
			errMsg = MessageFormat.format( PMLauncherResource.getString("ERROR_MSG_FRAME"),
										   argString );

			System.out.println( errMsg );

			m_CreateConsoleLogger = true;
		}
		
		// Reached after either failure above, so one of the two causes is printed first and the
		// creation failure follows it.
		if ( m_CreateConsoleLogger )
		{
			argString[0] = PMLauncherResource.getString("PM_LOG_NAME");
			argString[1] = PMLauncherResource.getString("SYSLOG_CREATION_FAILED");
			errMsg = MessageFormat.format( PMLauncherResource.getString("ERROR_MSG_FRAME"),
										   argString );

			System.out.println( errMsg );

			// Falls back to console logging so the monitor can still run without syslog.
			m_SM7PersistentMonitor = new EventMonitor( new ConsoleLogger( ) );
		}
		else
		{
			m_SM7PersistentMonitor = new EventMonitor( m_UNIXSyslog );
		}

	}

	/**
	 * Loads the persistent monitor and then keeps the process alive.
	 */
	private void launch( )
	{
		// load the persistent monitors
		try
		{
			m_SM7PersistentMonitor.loadMonitor( );
		}
		// if we can't load exit. log will have more info if necessary!
		catch ( EventMonitorException e)
		{
			// m_UNIXSyslog is only set when the console fallback was not taken, so it is closed
			// only in that case.
			if ( ! m_CreateConsoleLogger )
				m_UNIXSyslog.closeSyslog( );
			
			// Exit status 1 marks a monitor load failure, as distinct from the -1 exit for bad
			// arguments.
			System.exit( 1 );
		}
		
		while( true )
		{
			try
			{
				// Sleeping in a loop keeps the process alive so the loaded monitors keep running;
				// an interrupt is ignored and the loop never ends.
				Thread.currentThread().sleep( 100000 );
			}
			catch ( InterruptedException e) {}
		}
	}

	/**
	 * main, isn't this obvious? main method for the persistent monitor. all
	 * methods are private. this is just a shell to load persistent monitors.
	 *
	 *@param args String[] string array for args. should be -trace.
	 *@return void, no return type.
	 */
	public static void main( String[] args ) 
	{
		// The monitor and its logger are built before the arguments are read, so -trace and -force
		// take effect before loadMonitor but after construction.
		PMUNIXLauncher launcher = new PMUNIXLauncher( );
		
		if ( args.length > 0 )
		{
			launcher.parseArgs( args );
		}
		
		launcher.launch( );
	}
	
	/**
	 * parseArgs, method to parse arguments into monitor. sets up the
	 * Trace parameters for each component as necessary.sets the FORCE property on
	 * system level.
	 *
	 *@param args  String[], arguments from command line
	 *@return void, no return.
	 */
	private void parseArgs( String[] args )
	{
		int numArgs = args.length;
		int x = 0;
		Object[] argString = new Object[1];
		String errMsg = null;

		// Arguments are handled in order and matched case-insensitively. An unknown argument exits
		// only after the earlier ones have already taken effect.
		for ( x = 0; x < numArgs; x++ )
		{
			if ( args[x].equalsIgnoreCase( FORCE_ENABLE ) )
			{
				Properties sysProperties = System.getProperties( );
				// The stored value is fixed text; this code only makes sure the key is present.
				sysProperties.put( SalsaResource.getString("FORCE_PROPERTY"),
				                   "This value doesn't matter." );
				System.setProperties( sysProperties );
			}
			else if ( args[x].equalsIgnoreCase( TRACE_ENABLE_OPTION ) )
			{
				// An empty ID array together with a null filename enables every component and
				// keeps the current trace file.
				int[] traceComponentIDs = new int[0];

				try
				{
					// if no names are appended enable all components.
					Trace.getTrace( ).enableComponents( traceComponentIDs,
						                                null );
				}
				catch ( IOException e )
				{
					argString[0] = args[x];
					errMsg = MessageFormat.format( PMLauncherResource.getString("ERROR_ENABLE_TRACE"),
												   argString );
												   
					System.out.println( errMsg );
					System.out.println( PMLauncherResource.getString("USAGE_MESSAGE") );
					
					System.exit( -1 );
				}
			}
			// invalid arg. print the program usage and exit.
			else
			{
				System.out.println( PMLauncherResource.getString("USAGE_MESSAGE") );
				System.exit( - 1 );
			}
		}
	}
}
