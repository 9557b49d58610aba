package zaltevo.dmv.pm;

import zaltevo.trace.Trace;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.io.SyncFailedException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.SocketException;
import java.util.Properties;

/**
 * This class is used to connect to the PMServer (the EventMonitor). It is able to create 
 * the necessary objects to pass data to the server, and return data back from the server.
 * The PMClient also makes use of PMEMWMsg's to pass modified data from the client to the
 * server, and to also negoiate the details of getting the required data. 
 *
 */
public class PMClient implements PMConstants {

	// The loopback address is used to connect to the EventMonitor PMServer. Use the 
	// String representation of the IP address as opposed to the host name.
	private static final String LOOPBACK_IP = "127.0.0.1";

	private static final String SYNC_FAILED = "Monitor Sync Failed.";
	/**
	 * The resulting pattern is "zaltevo.dmv.pm.PMEMWMsg;!*", which admits only that class and
	 * rejects every other class.
	 */
	private static final String MESSAGE_FILTER_PATTERN = PMEMWMsg.class.getName() + ";!*";
	/**
	 * Timeout in milliseconds: 15000 ms = 15 s for the acknowledgement in notifyUpdate().
	 */
	private static final int READ_TIMEOUT = 15000;
	private File m_MonitorFile;
	private int m_MonitorPort;

	private Socket m_ConnectionSocket;
	private ObjectInputStream m_MessageReader;
	private ObjectOutputStream m_MessageWriter;
	private InetAddress m_LoopbackIP;

	/**
	 * Constructor of the PMClient. Also retrieves the port number of the server socket from the
	 * monitor properties file in the data directory. Caught exceptions should
	 * report, log, the inability to communicate with the PM (Monitor, PMServer)
	 */
	public PMClient() throws FileNotFoundException, IOException, NumberFormatException
	{
		m_MonitorFile = null;
		m_MonitorPort = 0;

		m_ConnectionSocket = null;
		m_MessageReader = null;
		m_MessageWriter = null;

		// A numeric literal, so no DNS lookup is needed.
		m_LoopbackIP = InetAddress.getByName(LOOPBACK_IP);
		// Get the EventMonitor port number
		retrieveMonitorPort();
	}

	/**
	 * Closes the connection socket with the PM
	 * Exceptions are ignored since there is no handling for them (serves as cleanup).
	 */
	public void closeConnectionSocket()
	{
		if(m_ConnectionSocket != null)
		{
			// Each close is tried on its own with its failure ignored, so the writer, reader and
			// socket are always attempted in that order.
			if(m_MessageWriter != null)
			{
				try
				{
					m_MessageWriter.close();
				} // end try
				catch(Exception e) 
				{} // end catch
			} // end if
			
			if(m_MessageReader != null)
			{
				try
				{
					m_MessageReader.close();
				} // end try
				catch(Exception e)
				{} // end catch
			} // end if
			
			try
			{
				m_ConnectionSocket.close();
			} // end try
			catch(Exception e)
			{
			} // end catch	
		} // end if 
		// The fields are nulled even when there was no socket, so a repeated call is harmless.
		m_ConnectionSocket = null;
		m_MessageWriter = null;
		m_MessageReader = null;
	}

	/**
	 * Attempts to connect to the PMServer (EventMonitor) through the socket, and if successful,
	 * creates the ObjectInputStream and ObjectOutputStream to allow for object communication
	 */
	public void connectToPM() throws StreamCorruptedException, IOException
	{
		// Connects to loopback only; the port comes from the properties file.
		m_ConnectionSocket = new Socket(m_LoopbackIP, m_MonitorPort);
		// The output stream is created before the input stream: the ObjectInputStream constructor
		// blocks until the peer's stream header arrives.
		m_MessageWriter = new ObjectOutputStream(m_ConnectionSocket.getOutputStream());
		// The filter is installed before the first readObject(), since it cannot be set once
		// reading has begun.
		m_MessageReader = new ObjectInputStream(m_ConnectionSocket.getInputStream());
		// Only PMEMWMsg objects are exchanged with the PMServer
		m_MessageReader.setObjectInputFilter(ObjectInputFilter.Config.createFilter(MESSAGE_FILTER_PATTERN));
	}

	/**
	 * Sends through the PMEMWMsg to the PMServer to represent a notification that there 
	 * has been UpdateDataStore functionality performed from this client (DMV). The Monitor 
	 * must be notified that the info in its NodeProvider is stale
	 */
	public void notifyUpdate() throws ClassNotFoundException, SyncFailedException, SocketException, IOException
	{
		PMEMWMsg synchMsg = null;
		// Just send the Object to the PMServer to tell it that UpdateDataStore functionality happened
		synchMsg = new PMEMWMsg(8);
		// Requires connectToPM() first; the streams and socket are used without null checks.
		m_MessageWriter.writeObject(synchMsg);
		// Reset the timeout to account for potential slow reading from the stream
		m_ConnectionSocket.setSoTimeout(READ_TIMEOUT);
		// Wait to receive an acknowledgement that it was changed
		synchMsg = (PMEMWMsg) m_MessageReader.readObject();
		// Only reply code 6 counts as success; any other code raises SyncFailedException.
		switch(synchMsg.getMessage())
		{
			// Success!
			case 6:
				break;
			// But, this might not have been received by the PMS in time
			default:
				throw new SyncFailedException(SYNC_FAILED);
		}
	}

	/**
	 * Used to locate and read the properties file that contains the port number to
	 * establish the connection to the PMServer (EventMonitor)
	 */
	private void retrieveMonitorPort() throws FileNotFoundException, IOException, NumberFormatException
	{

		FileInputStream monitorFileInputStream = null;
		String monitorPortString = null;
		Properties monitorProperties = new Properties();
		String userConfigDir = System.getProperty("zaltevo.datadir");

		// The path is <zaltevo.datadir>/PMServer.properties; if the property is unset, the path
		// begins with "null".
		m_MonitorFile = new File(userConfigDir + System.getProperty("file.separator") + "PMServer.properties");
		if(Trace.isTracing(46))
		{
			Trace.println(46, new StringBuffer("PMClient retrieveMonitorPort - monitorFile: ").append(m_MonitorFile)
							.toString());
		} // end if

		monitorFileInputStream = new FileInputStream(m_MonitorFile);
		try
		{
		monitorProperties.load(monitorFileInputStream);
		monitorPortString = monitorProperties.getProperty("port");


		// A missing "port" key yields null, and new Integer(null) throws NumberFormatException,
		// which the constructor declares.
		Integer monitorPortInteger = new Integer(monitorPortString);

		m_MonitorPort = monitorPortInteger.intValue();
		} // end try
		finally
		{

		try
		{
			monitorFileInputStream.close();
		} // end try
		catch(Exception cle)
		{
			if(Trace.isTracing(46))
			{
				Trace.printStackTrace(46, cle);
			} // end if
		} // end catch
		} // end finally
	}
}
