package zaltevo.dmv.pm;

import zaltevo.shared.SystemLogger;
import zaltevo.trace.Trace;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Properties;

/**
 * This class represents a socket server on the local loopback address.
 * It listens for a connection to the ServerSocket m_MonitorServerSocket.
 * Upon receiving a request, it verifies that the request is valid.  If its
 * valid, it restarts the monitor; if not valid, an error is returned to the
 * client.  In either case, it closes the connection to the client in
 * preparation for accepting a connection from another client.
 *
 *
 */

public class PMServer
    extends Thread
    implements PMConstants
{
    /** Header for file PMServer.properties */

    private final String MONITOR_FILE_HEADER = "SMmonitor Configuration";

    /**
     * These next two constants reflect the indicator values to be placed
     * into m_MonitorPort.  USE_FREE_PORT can only be set to 0.
     */
    private final int USE_FREE_PORT = 0;
    /**
     * Marker only between readMonitorFile and the decode in retrieveMonitorPort; it is always
     * replaced before the socket is created.
     */
    private final int USE_SAVED_PORT = -1;

    /**
     * This next variable holds the port the server is bound to, which is
     * persisted in the file PMServer.properties.  It has two "reserved" values
     * while the port is being determined.  USE_FREE_PORT (0) is set if no file
     * exists; in this case the server gets assigned ANY free port and that value
     * is saved in the file.  USE_SAVED_PORT (-1) is set when the file was read,
     * and the saved port is then taken from it.
     */
    public int m_MonitorPort;

    /** property file name */
    static File m_MonitorFile = null;

    private ServerSocket m_MonitorServerSocket = null;
    private Socket m_ConnectionSocket = null;

    /** The PMServer reads from the Socket client. */
    private ObjectInputStream m_MessageReader = null;

    /** The PMServer writes back to the socket client's ObjectInputStream. */
    private ObjectOutputStream m_MessageWriter = null;

    private Properties m_PMServerProperties = null;

    private EventMonitor m_EventMonitor = null;

    private SystemLogger m_Logger = null;

    public PMServer(EventMonitor EventMonitorRef, SystemLogger sysLogger)
        throws EventMonitorException
    {

        m_EventMonitor = EventMonitorRef;
        m_Logger = sysLogger;
        m_PMServerProperties = new Properties();

        // Connections beyond the one being handled wait in this queue, because run serves clients
        // one at a time.
        int backLog = 10;

        /**
         * Determine the port from the saved file, if any.
         */
        retrieveMonitorPort();

        /**
         * Create the server socket on the loopback address.
         */

        try
        {
            // getByName(null) yields the loopback address, so only local clients can connect. A
            // port of 0 asks the system for any free port.
            m_MonitorServerSocket =
                new ServerSocket(m_MonitorPort, backLog,
                                 InetAddress.getByName(null));
        }
        catch (Exception socketCreationExceptions)
        {
            Trace.println(46, new StringBuffer("PMServer " +
                "Exception from create server socket. Exception: ").
                append(socketCreationExceptions.getMessage()).toString());

            /**
             * Close the socket if it was created
             */
            if (m_MonitorServerSocket != null)
            {
                try
                {
                    m_MonitorServerSocket.close();
                }
                catch (IOException ioError)
                {
                }

            }

            // Removing the file makes the next start use a free port instead of retrying a saved
            // port that could not be bound.
            deleteMonitorFile();

            throw new EventMonitorException(21, null);
        }

        /**
         * If a saved port was used, the file already holds it.  Otherwise a
         * free port was assigned and the file needs to be created for it.
         */
        if (m_MonitorPort == USE_FREE_PORT)
        {
            // A file without a usable "port" entry also ends up here, because retrieveMonitorPort
            // then falls back to 0, so the file is rewritten with the assigned port.
            try
            {
                writeMonitorFile();
            }
            catch (EventMonitorException fileError)
            {
                try
                {
                    m_MonitorServerSocket.close();
                }
                catch (IOException ioError)
                {
                }
                throw fileError;
            }
        }
    }

    /**
     * After the server is done with the client, the client socket must be
     * closed and set to null.
     */
    private synchronized void closeClientConnection()
    {
        // Streams are closed before the socket. Only the socket is set to null; the reader and
        // writer keep their closed references until handleRequest replaces them.
        if (m_ConnectionSocket != null)
        {
            if (m_MessageWriter != null)
            {
                try
                {
                    m_MessageWriter.close();
                }
                catch (IOException ioOutError)
                {
                }
            }
            if (m_MessageReader != null)
            {
                try
                {
                    m_MessageReader.close();
                }
                catch (IOException ioInError)
                {
                }

            }
            try
            {
                m_ConnectionSocket.close();
            }
            catch (IOException badClose)
            {
            }
            finally
            {
                // Nulling in finally lets shutdown skip an already closed connection even when
                // close failed.
                m_ConnectionSocket = null;
            }

        }
    }

    /**
     * If there is an associated Properties file, delete it.
     */

    private void deleteMonitorFile()
    {
        String dataDir = null;

        if (m_MonitorFile != null)
        {
            m_MonitorFile.delete();
        }

        else
        {
            // If the path has not been resolved yet, it is rebuilt from zaltevo.datadir; if that
            // property is unset, nothing is deleted and the trace shows null.
            if ( ( dataDir = System.getProperty("zaltevo.datadir")) != null)
            {
                m_MonitorFile = new File( new StringBuffer(dataDir).
                                         append(System.getProperty("file.separator")).
                                         append("PMServer.properties").toString());

                m_MonitorFile.delete();
            }
        } /* end else */

        Trace.println(46, new StringBuffer("PMServer " +
                                                 "deleteMonitorFile m_MonitorFile: ").
                      append(m_MonitorFile).toString());
    } /* end deleteMonitorFile */

    /**
     * The server has been given a client request for work. The request is checked
     * and if valid, the monitor is restarted and the results are sent back to the client.
     */
    private void handleRequest()
    {
        PMEMWMsg synchMsg = null;
        int restartRet = 0;

        Trace.println(46, "PMServer inside handle request");

        /* Set up the object streams.  */

        try
        {
            // The output stream is created first because the ObjectInputStream constructor blocks
            // until it reads the peer's stream header; a client that also opens its output stream
            // first then does not wait forever on ours.
            m_MessageWriter = new ObjectOutputStream(m_ConnectionSocket.
                getOutputStream());
            m_MessageReader = new ObjectInputStream(m_ConnectionSocket.
                getInputStream())
            {
                protected Class resolveClass(ObjectStreamClass desc)
                    throws IOException, ClassNotFoundException
                {
                    Class cls = super.resolveClass(desc);
                    // Only PMEMWMsg, its supertypes and arrays of primitives may be deserialized;
                    // any other class is rejected before an instance is created, and the read
                    // falls into the error reply below.
                    if (!cls.isAssignableFrom(PMEMWMsg.class) &&
                        !(cls.isArray() && cls.getComponentType().isPrimitive()))
                    {
                        throw new InvalidClassException(desc.getName(),
                            "Unexpected class in monitor request");
                    }
                    return cls;
                }
            };
        }

        catch (IOException ioerror)
        {
            m_Logger.log(PMResource.getString("MONITOR_CONNECTION_SOCKET_ERROR"), 
                3);
            closeClientConnection();
            return; /* end handle request */
        }

        /* Read the synchronous message */

        try
        {
            synchMsg = (PMEMWMsg) m_MessageReader.readObject();
        }

        catch (Exception readFileException)
        {

            m_Logger.log(PMResource.getString("MONITOR_INPUT_STREAM_ERROR"), 
                3);
            Trace.println(46, new StringBuffer("PMServer " +
                "Exception from readObject. Exception: ").
                          append(readFileException.getMessage()).toString());

            // A failed or rejected read still gets a reply, so the client is not left waiting
            // without an answer.
            synchMsg = new PMEMWMsg(7);
            writeToClient(synchMsg);
            closeClientConnection();
            return;

        }

        /* Only one valid request. */

        if (synchMsg != null && synchMsg.getMessage() == 8)
        {

            // The restart result is mapped to the reply: 25 becomes message 6 and 26 becomes 7.
            // writeToClient logs 6 under the success key and 7 under the failure key.
            restartRet = m_EventMonitor.restartMonitor();

            switch (restartRet)
            {

                case 25:
                    synchMsg = new PMEMWMsg(6);
                    break;

                case 26:
                    synchMsg = new PMEMWMsg(7);
                    break;

                // Any other return code is also answered with 7 and logged separately.
                default:
                    synchMsg = new PMEMWMsg(7);
                    m_Logger.log(PMResource.getString("MONITOR_UNKNOWN_RETURN_CODE_ERROR"), 
                        3);
                    break;

            } /* end switch */

        }

        else
        
        {
            // Any message other than 8 is refused without restarting the monitor.
            m_Logger.log(PMResource.getString("MONITOR_INVALID_REQUEST_ERROR"), 
                3);
            synchMsg = new PMEMWMsg(7);

        }

        writeToClient(synchMsg);
        closeClientConnection();

        return;

    } /* end handle request */

    /***************************************************************************
     * Purpose: This method loads the saved properties file, if it exists, and
     * sets m_MonitorPort to USE_SAVED_PORT; otherwise to USE_FREE_PORT.
     *
     *
     **************************************************************************/
    public void readMonitorFile()
        throws EventMonitorException
    {
        FileInputStream monitorFileInputStream = null;

        // m_MonitorFile must already be set, as retrieveMonitorPort does before calling this.
        if (m_MonitorFile.exists())
        {
            /** Check for read permission */
            if (!m_MonitorFile.canRead())
            {
                throw new EventMonitorException(24, m_MonitorFile);
            }

            else
            {
                try
                {
                    monitorFileInputStream = new FileInputStream(m_MonitorFile);
                    m_PMServerProperties.load(monitorFileInputStream);
                    // Set only after the file has loaded, so an unreadable or malformed file
                    // throws and leaves the port unchanged.
                    m_MonitorPort = USE_SAVED_PORT;
                }
                catch (IOException badInputstream)
                {
                    if (monitorFileInputStream != null)
                    {
                        try
                        {
                            monitorFileInputStream.close();
                        }
                        catch (IOException ioError)
                        {
                        }
                    }
                    throw new EventMonitorException(22, m_MonitorFile);
                }

                 try
                 {
                     monitorFileInputStream.close();
                 }
                 catch (IOException ioError)
                 {
                 }

              }

         } /* if */

         else
         {
             m_MonitorPort = USE_FREE_PORT;
         }

     } /* end readMonitorFile */

     /**************************************************************************
         * Purpose: This method returns the File pointer to the file PMServer.properties
         * in the directory given by the zaltevo.datadir property.
         *
         ****************************************************************************/

    private File retrieveMonitorFileName()
        throws EventMonitorException
    {
        String dataDir = null;

        // Without zaltevo.datadir there is nowhere to keep the port file, so construction fails
        // before any socket is opened.
        if ( (dataDir = System.getProperty("zaltevo.datadir")) == null)
        {
            Trace.println(46, new StringBuffer("PMServer " +
                                                     "retrieveMonitorFilename dataDir: ").
                          append(dataDir).toString());

            throw new EventMonitorException(27, null);
        }

        /** Otherwise return the fully qualified File pointer to PMServer.properties */

        else
        {
            return new File(new StringBuffer(dataDir).
                            append(System.getProperty("file.separator")).
                            append("PMServer.properties").toString());

        }
    }  /* end retrieveFilename */

    /************************************************************************************
     * Purpose: This method is used to retrieve the port number to use. It checks for the
     * existence of a file to see if a saved port number is recorded.
     *
     * At the end of this call, either the file was found, but can't be read (exception),
     * the file exists AND is read, or there is simply no file.  If there is no file,
     * or no valid port is saved in it, m_MonitorPort is 0; when a socket is created
     * using this port, the first free one is allocated to the Java server.
     *
     *****************************************************************************************/

    private void retrieveMonitorPort()
        throws EventMonitorException
    {
        String defStr = "0";

        /* get the pathname for the file */

        m_MonitorFile = retrieveMonitorFileName();

        /* See if a port number is stored on the disk */
        readMonitorFile();

        /* Use the saved port number, if any. If no file was found,
         * m_MonitorPort is already USE_FREE_PORT.
         */
        if (m_MonitorPort != USE_FREE_PORT)
        {
            String thePort = m_PMServerProperties.getProperty("port", defStr);
            try
            {
                // decode accepts decimal, hex with 0x or #, and octal with a leading 0: "8080"
                // gives 8080, "0x1F90" also gives 8080, but "010" gives 8. A missing entry uses
                // "0", which selects a free port.
                m_MonitorPort = Integer.decode(thePort).intValue();
            }
            catch ( NumberFormatException badNumber)
            {
                // A value that is not a number also falls back to a free port, and the constructor
                // then rewrites the file.
                m_MonitorPort = USE_FREE_PORT;
            }
        }

        return;
    }

    /**
     * Run executes a series of steps that drive the server
     */
    public void run()
    {
        while (true)
        {
            /* Set up the connection socket. (This call blocks until the
             * connection is made.
             */
            try
            {
                // Requests are handled on this thread, so a second client waits in the backlog
                // until the current connection is closed.
                m_ConnectionSocket = m_MonitorServerSocket.accept();

            }
            catch (IOException ioerror)
            {

                /**
                 * ioerror is thrown either from an error in a server socket accept
                 * or if we "closed" the server socket to "wake up" the blocked server
                 *  socket, now being shut down. Either way, exit.
                 */

                 Trace.println(46, "ioerror for accept() or after closing the server socket on a shutdown");
                 m_Logger.log(PMResource.getString("MONITOR_SERVER_SOCKET_ACCEPT_ERROR"), 
                    3);
                 // This is also the normal exit path: shutdown closes the server socket, which
                 // makes a blocked accept throw. Calling shutdown here again is harmless, since
                 // closing a closed server socket has no effect and close errors are ignored.
                 shutdown();
                 return;
             }

             /**
              * Handles the request from the user, returns results to client.
              */
             handleRequest();

         } /* while(true) */

    } /* end run */

    /**
     * Close the client connection and the server socket, which unblocks run()
     */

    public void shutdown()
    {

        /* If we have an active connection to the client, then close it */

        if (m_ConnectionSocket != null)
        {
            closeClientConnection();
        }

        /* If we have a server socket, close it to unblock it */

        if (m_MonitorServerSocket != null)
        {
            try
            {
                m_MonitorServerSocket.close();
            }
            catch (IOException ioError)
            {
            }
        }

    }

    /******************************************************************************
     * Purpose: This method is used to write the port number in use.
     * The port is saved in the file PMServer.properties so that the client and
     * server can refer to it to communicate.
     *
     **************************************************************************/

    private void writeMonitorFile()
        throws EventMonitorException
    {
        FileOutputStream monitorFileOutputStream = null;

        // Reads back the port the system actually bound, so a request for port 0 is saved as the
        // real number, for example 49152.
        m_MonitorPort = m_MonitorServerSocket.getLocalPort();

        /**
         * Open the properties file for writing
         */

        try
        {
            monitorFileOutputStream = new FileOutputStream(m_MonitorFile);
        }
        catch (IOException ioWriteError)
        {

            throw new EventMonitorException(23, m_MonitorFile);

        }

        // Stored as a string under "port", the key retrieveMonitorPort reads on the next start.
        m_PMServerProperties.put("port", Integer.toString(m_MonitorPort));
        m_PMServerProperties.save(monitorFileOutputStream,
                                     MONITOR_FILE_HEADER);

        try
        {
            monitorFileOutputStream.close();

        }
        catch (IOException writeError)
        {
            try
            {
                monitorFileOutputStream.flush();
            }
            catch (IOException flushError)
            {
            }

        }

        return;

      }  /* end writeMonitorFile */

      /**************************************************************************************
       * Sends the PMEMWMsg object clientMsg back to the client and logs the
       * result it carries.
       ************************************************************************************ */

      private void writeToClient(PMEMWMsg clientMsg)
      {
          StringBuffer logStrBuff = null;
          String logStr = null;
          int restartStatus = 0;

          restartStatus = clientMsg.getMessage();

          try
          {
              /* Send the PMEMWMsg object back to the client */

              m_MessageWriter.writeObject(clientMsg);

              // The outcome is logged only after the reply was written; 6 is logged as success, 7
              // as failure, and any other status is not logged.
              switch (restartStatus)
              {
                  case 6:
                      m_Logger.log(PMResource.getString("MONITOR_UPDATE_MONITOR_SUCCESSFUL"), 
                        6);
                        break;

                  case 7:
                      m_Logger.log(PMResource.getString("MONITOR_UPDATE_MONITOR_FAILED"), 
                        3);
                      break;

           } /* end switch */
       }

       catch (Exception outputStreamError)
       {
           Trace.println(46, new StringBuffer("PMServer " +
               "Exception from writeObject. Exception: ").
                         append(outputStreamError.getMessage()).toString());

           /**
            * Now give the user information if one of two return messages was retrieved
            *  from the restart attempt.
            */

           switch (restartStatus)
           {
               case 6:
                   // If sending fails, the outcome text is prefixed with the output stream error,
                   // so the log still records what the restart did.
                   logStrBuff = new StringBuffer(PMResource.getString(
                       "MONITOR_OUTPUT_STREAM_ERROR"));
                   logStrBuff.append(PMResource.getString(
                       "MONITOR_UPDATE_MONITOR_SUCCESSFUL"));
                   logStr = logStrBuff.toString();
                   break;

               case 7:
                   logStrBuff = new StringBuffer(PMResource.getString(
                       "MONITOR_OUTPUT_STREAM_ERROR"));
                   logStrBuff.append(PMResource.getString(
                       "MONITOR_UPDATE_MONITOR_FAILED"));
                   logStr = logStrBuff.toString();
                   break;

           } /* end switch */

          if (logStr != null)
          {
              m_Logger.log(logStr, 3);
          }

          /** And flush the output stream */

          try
          {
              m_MessageWriter.flush();
          }
          catch (IOException flushClose)
          {
          }
      }
      }
}  /* end PMServer.java */
