package zaltevo.dmv.pm;

import zaltevo.dmv.AlertManager;
import zaltevo.dmv.internal.DataStore;
import zaltevo.dmv.internal.DataStoreException;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.internal.NodeProviderException;
import zaltevo.dmv.internal.SYMbolDeviceFactory;
import zaltevo.shared.SystemLogger;

import java.text.MessageFormat;

/**
 * The top level class for starting up and shutting down the PM.
 *
 */

public class EventMonitor {

	private NodeProvider m_NodeProvider;
	private DataStorePMProxy m_DataStore;
	private AlertManager m_AlertManager;
	private SystemLogger m_SystemLogger;
	private SYMbolDeviceFactory m_SYMbolDeviceFactory;
	private PMServer m_PMServer;
	private PMLogListener m_PMLogListener;

	public EventMonitor(SystemLogger sysloger)
	{
		m_NodeProvider = null;
		m_DataStore = null;
		m_AlertManager = null;
		m_SystemLogger = null;
		m_SYMbolDeviceFactory = null;
		m_PMServer = null;
		m_PMLogListener = null;

		m_SystemLogger = sysloger;
	}

	/**
	 * Used to determine and set a string that contains an appropriate error message to log to the system log
	 */
	private String getPMExceptionInfo(Exception e)
	{
		String errStr = null;
		Object[] args;
		// Every branch assigns a message, so unknown exception types and codes are still logged
		// with a generic text.
		if(e instanceof DataStoreException)
		{
			args = new Object[2];
			// The data store file and backup file names are passed as MessageFormat arguments {0}
			// and {1}; the directory error uses neither.
			args[0] = DataStore.getFileName();
			args[1] = DataStore.getBackupFileName();
			DataStoreException de = (DataStoreException) e;
			switch(de.getErrorCode())
			{
				case 1:
				case 4:
				case 10:
				case 14:
					// The persistent store (data store) cannot be updated or read from
					errStr = MessageFormat.format(PMResource.getString("PM_DATASTORE_PERMISSION_ERROR"), args);
					break;
				case 6:
				case 7:
				case 8:
				case 9:
					// The persistent store (data store) is corrupted
					errStr = MessageFormat.format(PMResource.getString("PM_DATASTORE_CORRUPTED_ERROR"), args);
					break;
				case 13:
					// The datastore does not exist.
					errStr = MessageFormat.format(PMResource.getString("PM_DATASTORE_NOT_EXIST_ERROR"), args);
					break;
				case 15:
					// the datastore directory is invalid
					errStr = PMResource.getString("PM_DATASTORE_DIR_ERROR");
					break;
				default:
					// We don't recognize this exception, but log the info to
					// the system log anyway.
					errStr = PMResource.getString("PM_DATASTORE_MISC_ERROR");
					break;
			} // end switch
		} // end if
		else if(e instanceof NodeProviderException)
		{
			NodeProviderException ne = (NodeProviderException) e;
			switch(ne.getErrorCode())
			{
				case 1:
				case 2:
				case 3:
				case 4:
				case 7:
					// There were network errors.
					errStr = PMResource.getString("PM_NODE_PROVIDER_NET_ERROR");
					break;
				default:
					// Unknown error, log in the system log
					errStr = PMResource.getString("PM_NODE_PROVIDER_INIT_ERROR");
					break;
			} // end switch
		} // end else if
		else
		{
			errStr = PMResource.getString("PM_UNIDENTIFIED_ERROR");
		}
		return errStr;
	}

	/**
	 *  Perform a fast load of the EventMonitor 
	 */
	public synchronized void loadMonitor() throws EventMonitorException
	{

		String errStr = new String();
		try
		{
			// If construction fails, the error is logged and rethrown, so nothing is started.
			m_PMServer = new PMServer(this, m_SystemLogger);
		} // end try
		catch(EventMonitorException se)
		{
			errStr = se.getLogMsg();
			m_SystemLogger.log(errStr, 3); // Log error messages in the system logger
			if(m_PMServer != null)
			{
				m_PMServer = null;
			} // end if
			throw se;
		} // end catch
		// The server is started before the monitor; failures in startMonitor() are only logged, so
		// loadMonitor() returns normally with the server running.
		m_PMServer.start();

		// PMServer would not have been instantiate and started if there was a problem, so still 
		// log an info/status message if this stage was successful.
		m_SystemLogger.log(PMResource.getString("PM_LOADED"), 6);
		try
		{
			startMonitor();
		} // end try
		catch(Exception e)
		{
			errStr = getPMExceptionInfo(e);
			m_SystemLogger.log(errStr, 3);
		} // end catch
	}

	/**
	 * Stops the Monitor, and restarts it with a fast load.
	 * @return int the code specifying the status of the PM restart function
	 */
	public synchronized int restartMonitor()
	{
		// Stopping first releases the old NodeProvider, AlertManager and listener before new ones
		// are created.
		stopMonitor();
		try
		{
			startMonitor();
			// 25 on success, 26 on failure; the failure is also logged.
			return 25;
		} // end try
		catch(Exception e)
		{
			String errStr = new String();
			errStr = getPMExceptionInfo(e);
			m_SystemLogger.log(errStr, 3);
			return 26;
		} // end catch
	}

	/**
	 * Stops the Monitor.
	 */
	public synchronized void shutDownMonitor()
	{
		stopMonitor();
		// Requires a successful loadMonitor() first, since m_PMServer is used without a null
		// check.
		m_PMServer.shutdown();
		m_PMServer = null;
		m_SystemLogger.log(PMResource.getString("PM_SHUTDOWN"), 6);
	}

	/**
	 * Does the work of starting up the Monitor's NodeProvider, DataStore, and AlertManager.
	 */
	private void startMonitor() throws Exception
	{

		m_DataStore = new DataStorePMProxy();
		if(m_DataStore != null)
		{
			try
			{
				m_NodeProvider = new NodeProvider(m_DataStore);
				m_SYMbolDeviceFactory = new SYMbolDeviceFactory(m_NodeProvider);
				m_NodeProvider.addDeviceFactory(m_SYMbolDeviceFactory);
				m_AlertManager = new AlertManager(m_DataStore, m_NodeProvider);
				// Instantiate the PMLogListener to send logs to the system logger
				m_PMLogListener = new PMLogListener(m_NodeProvider, m_AlertManager, m_SystemLogger);
				// Both sources register the listener before fastStart(), so log events raised
				// during startup reach the system logger.
				m_NodeProvider.addDMVLogListener(m_PMLogListener);
				m_AlertManager.addDMVLogListener(m_PMLogListener);
				m_NodeProvider.fastStart();
			} // end try
			catch(Exception e)
			{
				// A partial start is torn down before rethrowing, so no half-built components
				// remain referenced.
				stopMonitor();
				throw e;
			} // end catch
		} // end if
	}
	
	/**
	 * Does the work of stopping the Monitor's PMLogListener, AlertManager, and NodeProvider.
	 */
	private void stopMonitor()
	{
		// the PMLogListener has to be shutdown first
		if (m_PMLogListener != null)
		{
			m_PMLogListener.shutdown();
			m_PMLogListener = null;
		}
		// Components are stopped in reverse order of creation, and each field is nulled, so a
		// repeated stop does nothing.
		if(m_AlertManager != null)
		{
			m_AlertManager.stop();
			m_AlertManager = null;
		}
		if(m_NodeProvider != null)
		{
			m_NodeProvider.stop();
			m_NodeProvider = null;
		}
	}
}
