package zaltevo.v0830api00.sam.jal;

import zaltevo.trace.Trace;
import zaltevo.v0830api00.jrpc.RPCError;
import zaltevo.v0830api00.jrpc.RPCNullAuthGenerator;
import zaltevo.v0830api00.jrpc.XDRvoid;
import zaltevo.v0830api00.symbol.MirrorVolumeCandidateList;
import zaltevo.v0830api00.symbol.ProcedureTimeout;
import zaltevo.v0830api00.symbol.ReturnCode;
import zaltevo.v0830api00.symbol.ReturnCodeWithOpaqueData;
import zaltevo.v0830api00.symbol.ReturnCodeWithRef;
import zaltevo.v0830api00.symbol.RuntimeDiagResults;
import zaltevo.v0830api00.symbol.SAInfo;
import zaltevo.v0830api00.symbol.SYMbolAPIClientV1;

import java.io.IOException;
import java.net.InetAddress;

/**
  * Send management commands to the controllers.
**/
public class SYMbolClient
{

  /**
    * The default socket timeout..
  **/
  private static final int DEFAULT_SOCKET_TIMEOUT = 40;
  
  /**
    * The extended default socket timeout for commands
    * that may take several seconds to be processed.
  **/
  private static final int NINETY_SEC_SOCKET_TIMEOUT = 90;
  
  /**
    * This is the constant for a timeout that is longer than the default,
    * but still within reason.  It is designed to minimize the chance that
    * the client times out in the middle of transferring information.
  **/
  private static final int TWO_MIN_SOCKET_TIMEOUT = 120;
  
  /**
    * This is the constant for a timeout that is one and a half times
    * <code>TWO_MIN_SOCKET_TIMEOUT</code>.
  **/
  private static final int THREE_MIN_SOCKET_TIMEOUT = 3 * TWO_MIN_SOCKET_TIMEOUT / 2;

  /**
    * Time to wait for a new client binding thread to complete. (milliseconds)
  **/
  private static final long CONNECTION_TIMEOUT = 30000;

  /**
    * The maximum number of active RPC connections per controller.
  **/
  private static final int MAX_CONNECTIONS = 3;
  
  // Information Required for a controller connection.

  /**
    * The management class name last reported by the controller.
  **/
  private String m_ManagementClassName = null;
  
  /**
    * Contains the ControllerRef for this particular Controller.
  **/
  private zaltevo.v0830api00.symbol.ControllerRef m_ControllerRef;
  
  /**
    * Contains the ControllerDescriptor for this particular Controller.  It is
    * built from the <code>ControllerRef</code> and the array id.
  **/
  private zaltevo.v0830api00.symbol.ControllerDescriptor m_ControllerDescriptor;

  /**
    * A list of ip addresses that may be used in attempts to
    * activate this controller
  **/
  private java.util.Vector m_InetAddressList;

  /**
    * A queue of client connections not presently being used.
  **/
  private java.util.Vector m_IdleConnections;

  /**
    * The null authentication generator used for unauthenticated calls.
  **/
  private RPCNullAuthGenerator m_RpcNullAuthGenerator = null;

  /**
    * The number of dispatch reservations issued for this connection.
  **/
  private int m_CurrentReservations = 0;
  
  /**
    * Describes this connection in trace messages.
  **/
  private String m_ClientName;
  
  /**
    * The boot time previously seen from the controller.
  **/
  private long m_BootTime = 0;
  
  /**
    * Formats the controller's boot time for trace messages.
  **/
  private java.text.SimpleDateFormat m_SimpleDateFormat = null;
  
  /**
	 * This member is set to true when the management class of the
	 * controller changes.
	**/
	private boolean m_ManagementClassMismatch = false;

   /**
    * Supplies the timeout used for each procedure call.
  **/
  private ProcedureTimeout m_ProcedureTimeout = null;
  

  /**Constructs the SYMbolClient from a discovered controller.
	 *
	 * @param controller the discovered controller
  **/
  public SYMbolClient(DiscoveredController controller) {
  
    InetAddress     inetAddresses[] = null;

    m_ControllerRef = controller.getControllerRef(); 
    
    byte[] ref = m_ControllerRef.getRefToken();
    // The name uses the last token byte as a signed value, so 0xFF prints as "SYMbolClient-255"
    // only if widened unsigned; here it prints "SYMbolClient--1". Two controllers whose tokens
    // share a last byte get the same name.
    m_ClientName = "SYMbolClient-" + Integer.toString(ref[ref.length - 1]);
    
    inetAddresses   = controller.getIPAddresses();
    // The initial capacity is the discovered count. addInetAddresses drops duplicates, so the list
    // may end up shorter.
    m_InetAddressList = new java.util.Vector(inetAddresses.length);
    addInetAddresses(inetAddresses);
    
    m_RpcNullAuthGenerator = new RPCNullAuthGenerator();
    
    m_IdleConnections = new java.util.Vector();
    
    // Lastly build up the descriptor for this controller
    m_ControllerDescriptor = new zaltevo.v0830api00.symbol.ControllerDescriptor();
    m_ControllerDescriptor.setControllerRef(m_ControllerRef);
    m_ControllerDescriptor.setSaId(controller.getSaId());
    
    // Initialize the SimpleDateFormat to the language-specifc date & time.
    new java.text.SimpleDateFormat();
    // The cast relies on the default locale's date-time format being a SimpleDateFormat; any other
    // DateFormat type throws ClassCastException here.
    m_SimpleDateFormat = (java.text.SimpleDateFormat) java.text.DateFormat.getDateTimeInstance();
    
    // Initialize the ProcedureTimeout object with the max defaults
    m_ProcedureTimeout = new ProcedureTimeout();
  }

  /**
	 * Acquire a dispatch reservation. This is a simple counting semaphore.
	 * It is used to keep too many ManagementPath dispatch operations from being 
	 * active at the same time, thus potentially exhausting the port
	 * resources of the destination controller.
	 *
	 * @see #releaseReservation
	**/
	private synchronized void acquireReservation() {

		// The count is re-checked after every wake, because notifyAll wakes all waiters and only
		// MAX_CONNECTIONS (3) may hold a reservation. An interrupt restores the interrupt status
		// and ends the wait with an exception, without taking a reservation.
		while (m_CurrentReservations >= MAX_CONNECTIONS) {
			try {
				Trace.println(1, m_ClientName + " waiting for reservation");
				wait();
				Trace.println(1, m_ClientName + " returned from wait");
			} catch (InterruptedException ie) {
				Thread.currentThread().interrupt();
				throw new RuntimeException(m_ClientName + " interrupted while waiting for reservation", ie);
			}
		}
		// Each acquire must be matched by exactly one releaseReservation on every exit path of
		// dispatchOperation, or the count drifts.
		m_CurrentReservations++;
		Trace.println(1, m_ClientName + " acquired reservation (" + m_CurrentReservations + ")");
	}

  /**Add a collection of InetAddress'es to the management path
	 * structure.
	 *
	 * @param inetAddress the collection of inetAddresses
  **/
  public synchronized void addInetAddresses(InetAddress[] inetAddress){
  	java.util.Enumeration enumeration = null;
  	boolean match = false;
	  // Duplicates within the same input array are also dropped, because earlier entries are
	  // already on the list when later ones are compared.
	  for( int number = 0; number < inetAddress.length; number++ ) {
  		// compare the nth inetAddress against the existing list
  		// of addresses.  If it does not match any existing addrsses on the current list
  		// then add it and continue processing
  		enumeration = m_InetAddressList.elements();
  		match = false;

  		while ( enumeration.hasMoreElements() ) {
  			if ( ((InetAddress)enumeration.nextElement()).equals( inetAddress[number] ) ) {
  				match = true;
  				break;
  			}
      }

  		//  If match is true then the current address has
  		//  already been put onto the control path address
  		//  list. In this case don't add it onto the list.
		if ( match ) {
  			Trace.println(1, m_ClientName + " " + inetAddress[number] +
  					" already in potential path list.");

  		} else {
  			//If match is false then the current address
  			//has not been put onto the control path address list.
  			//In this case add it onto the list.
  			Trace.println(1, m_ClientName + " placing " + inetAddress[number] +
  					" in potential path list.");
  			// List order is the order in which dispatchOperation tries addresses when no idle
  			// connection exists.
  			m_InetAddressList.addElement( inetAddress[number] );
  		}
  	}
  }

  /**
    * Close the specified connection, ignoring any failure.
  **/
  private void closeConnection(SYMbolAPIClientV1 connection) {

    Trace.println(1, m_ClientName + " closing connection");
    try {
      // Close failures are ignored because the connection is being discarded either way.
      connection.close();
    }
    catch (Exception e)
    {}
  }

  
  /**Empties the queue of inactive ManagementPaths 
	 *for the SYMbolClient.
  **/
  public void closeManagementPaths(){
  
  	SYMbolAPIClientV1 inactivePath = null;

  	// Only idle connections are closed. Connections currently dequeued by other dispatches stay
  	// open.
  	while( (inactivePath = dequeueIdleConnection()) != null ) {
  		closeConnection(inactivePath);
  	}
  }

  /**
    * Create a new connection to the controller.  The new connection
    * is created by initializing a new thread, waiting until it finishes,
    * and then binding it to the controller.
  **/
  private SYMbolAPIClientV1 createConnection(InetAddress inetAddress,
                                             SAInfo       info ) throws RPCError,  IOException, ManagementOperationFailedException {
    SYMbolAPIClientV1 managementPath = null;
    long bootTime = 0;
    String mgmtClassName = null;
    zaltevo.v0830api00.sam.jal.ConnectThread connectThread = null;
    java.lang.String name = null;
    
    // Spawn the thread to do the actual connect operation.
    ConnectThread thread = new ConnectThread(inetAddress,
                                             Thread.currentThread());
                                             
    // Attempt to increase thread visibility for debugging.
    name = thread.getName();
    try {
      // A default name such as "Thread-7" becomes "ConnectThread-7".
      thread.setName("ConnectThread" + name.substring(name.lastIndexOf("-")));
    }
    catch (java.lang.SecurityException se) {}
    Trace.println(1, m_ClientName + " created new ConnectThread");
  	thread.start();
    Trace.println(1, m_ClientName + " started running the ConnectThread");
  	
  	// Wait for either the thread to complete or the timeout to expire.
  	managementPath = thread.waitForConnection(CONNECTION_TIMEOUT);
    
  	// Did we connect?
  	if (managementPath == null) {
  	
  		// Nope.
  		Trace.println(1, m_ClientName + " waitForConnection() returned null");
  		// Dispatch catches this failure and moves on to the next address in its list.
  		throw new ManagementOperationFailedException(new JALReturnCode(1000));
  	}
    
  	Trace.println(1, m_ClientName + " connected to " + inetAddress);
   try{
     // Procedure 2 binds the connection to the controller.
     managementPath.setTimeout(m_ProcedureTimeout.getProcTimeout(2));
     ReturnCode bindRC = new ReturnCode();
     // Now bind this ManagementPath connection to a controller.
     managementPath.setAuthGenerator(m_RpcNullAuthGenerator);
     managementPath.call(2, m_ControllerDescriptor ,bindRC);
     // Any bind code other than 1 fails the connection. Because the IOException is thrown inside
     // the try, the catch below closes the path before rethrowing.
     if (bindRC.getValue() != 1) {
       Trace.println(0, 
                     m_ClientName + 
                     " bindToController failed,"+
                     " ReturnCode=" + 
                     bindRC.getValue() +
                     ", ControllerRef=" + 
                     Trace.bytesToString(m_ControllerRef.getRefToken()));
       throw new IOException("bindToController failed");
     }
     
     /* 
      Issue an rpc command (procedure 43, fills the SAInfo) to make sure it returns
      */
     Trace.println(0, m_ClientName + " issuing RPC command " + 43);
     managementPath.setTimeout(m_ProcedureTimeout.getProcTimeout(43));
     // When dispatch requested procedure 43, info is the caller's own result object, so this call
     // fills in the caller's answer.
     managementPath.call(43, new XDRvoid(), info);
     Trace.println(0, m_ClientName + " RPC command " + 43 + " returned");

  	}catch (IOException ioe){    
      closeConnection(managementPath);
  		throw ioe;
  	}catch (RPCError e) {
      closeConnection(managementPath);
  	  throw e;
  	}

    // The boot time is in seconds; it is multiplied by 1000 for Date, so 1000000000 s becomes
    // 1000000000000 ms. m_BootTime starts at 0, so the first connection reports a reboot unless
    // the controller sends 0.
    synchronized (this) {
    bootTime = info.getBootTime();
    
    if (bootTime != m_BootTime) {
      Trace.println(0, m_ClientName + " Controller rebooted: RTC time " +
                       m_SimpleDateFormat.format(new java.util.Date(bootTime * 1000)));
      m_BootTime = bootTime;
    }

	mgmtClassName = info.getManagementClassName();
		
	// The first connection records the class name. A later different name sets
	// m_ManagementClassMismatch, which nothing in this class clears, so every later dispatch fails
	// with 1003.
	if (m_ManagementClassName == null)
	{
		m_ManagementClassName = mgmtClassName;
	}
			
	if (!mgmtClassName.equals(m_ManagementClassName))
	{
		m_ManagementClassName = mgmtClassName;
		//invalidate everything
		m_ManagementClassMismatch = true;
			
		Trace.println(0, m_ClientName + 
			" Controller management class has changed to " + mgmtClassName);
	}
			
    }
  	return(managementPath);
  }

  /**
    * Dequeue an idle connection.
  **/
  synchronized private SYMbolAPIClientV1 dequeueIdleConnection() {
    SYMbolAPIClientV1 retValue = null;
    
    if (m_IdleConnections.isEmpty()) {
      retValue = null;
    }
    else {
      // Idle connections are reused oldest first.
      retValue =(SYMbolAPIClientV1) m_IdleConnections.elementAt(0);
      m_IdleConnections.removeElementAt(0);
    }

    return(retValue);
  }

  /**Dispatch an rpc command to the controller.
	 *
	 * @param procNumber the integer procedure number of the command
	 * @param argument the RPC calling argument for the command
	 * @param result the RPC return value for the command
	 * @param needsAuthentication set to true if the messages needs to be
	 *         authenticated
	 * @param lastConfigGeneration is the last time the config generation seen in
	 *                             for this session.  This is only needed with
	 *                             the messages that need to be authenticated.
	 * @param password the password needed to talk to the controller.  This is only
	 *                 needed with the messages that need to be authenticated.
  **/
  public void dispatchOperation(int procNumber,
                                zaltevo.v0830api00.jrpc.XDRType argument,
		                            zaltevo.v0830api00.jrpc.XDRType result,
		                            boolean needsAuthentication,
		                            long lastConfigGeneration,
                                zaltevo.v0830api00.symbol.SAIdentifier identifier,
                                String password) throws ManagementOperationFailedException  {
  	
  	int returnCode = 0;
  	SYMbolAPIClientV1 connection = null;
  	InetAddress inetAddress = null;
    long  currentTime = 0;
  	boolean checkedAllQueuedPaths = false;
  	java.util.Vector inetList = null;
  	zaltevo.v0830api00.symbol.SYMbolAuthGenerator symbolAuthGenerator = null;
    zaltevo.v0830api00.symbol.ReturnCode bindReturnCode = null;
    
    // Make sure future attempts to dispatch an operation
    // to the same list fails with error 1003
    
    if(m_ManagementClassMismatch)
    {
    	// This check runs before acquireReservation, so there is no reservation to release.
    	throw new ManagementOperationFailedException(new JALReturnCode(1003),
    					m_ManagementClassName);
    }

    //Never exceed MAX_CONNECTIONS concurrent dispatches.
    //This keeps us from exhausting the controller's port
    //resources.

    acquireReservation();

    // Keep track of all inet addresses we've tried to use to
  	// connect this ManagementPath to its controller.  We're
  	// going to start out with a clone of all potential
  	// inetAddresses to try on this ManagementPath.  We'll remove
  	// elements from this Vector until it's empty or until we've
  	// succeeded to re-establish our ManagementPath connection to
  	// the controller.  We must clone the potential addresses list
  	// because it can change while we iterate through the list.

    inetList = (java.util.Vector)m_InetAddressList.clone();

    // The reservation is held across all retries. This loop ends only by return or throw: each
    // transport failure closes the connection, and the loop tries again.
    while (true) {
      try {

        do {
        
        	//Try to get a previously activated connection from the queue.

        	connection = dequeueIdleConnection();
        	// An idle connection is preferred. Only a new connection uses up an address, so the
        	// attempts end when the idle queue is empty and inetList is exhausted.
        	if (connection == null) {
            
        		// If the queue is empty then create a new path
        		// using the next inet address in the list

        		if( inetList.isEmpty() ) {
              
        			//If we've tried all paths to all potential addresses and
        			//we have not yet successfully established a connection
        			//then fail the dispatch, since we simply can't get to the
        			//controller for this ManagementPath.

        			releaseReservation();
        			Trace.println(1,m_ClientName + " exiting redundant dispatch loop after repeated failures." );
        			throw new ManagementOperationFailedException( new JALReturnCode( 1000 ) );
        		}
        		//Get the next address to try.

        		inetAddress = (InetAddress)inetList.firstElement();
        		inetList.removeElementAt(0);
        		Trace.println(1,m_ClientName + " trying to activate " + inetAddress + ".");

        		//Try to establish a new connection.
            if (procNumber == 43) {
              try {
                // For procedure 43, result must be an SAInfo or this cast throws.
                connection = createConnection(inetAddress, (SAInfo) result);
              }
              
              catch (ManagementOperationFailedException e) {
                // A continue in a do-while jumps to the always-true condition, so the loop goes on
                // to the next address.
                continue;
              }

              // If a management class mismatch occured then we can no longer
              // perform commands on this RaidClient (list).

              if(m_ManagementClassMismatch)
              {
                 closeConnection(connection);

                 releaseReservation();

                 // In order for this controller path to become viable again,
                 // all RaidClients that refer to controllers on the list
                 // must be regenerated.

                 throw new ManagementOperationFailedException(new JALReturnCode(1003),
            					                        m_ManagementClassName);
              }
            
              // Connecting already filled in the result, so queue the
              // new connection and return without another call.
              enqueueIdleConnection(connection);
              // The connection is queued before the reservation is released, so a waiting dispatch
              // can pick it up.
              releaseReservation();
              return;
            }
            else {
              try {
                connection = createConnection(inetAddress,new SAInfo() );
              }
    			
        		  catch (ManagementOperationFailedException e) {
        			  continue;
        		  }

              // If a management class mismatch occured then we can no longer
              // perform commands on this RaidClient (list).

              if(m_ManagementClassMismatch)
              {
                 closeConnection(connection);

                 releaseReservation();

                 // In order for this controller path to become viable again,
                 // all RaidClients that refer to controllers on the list
                 // must be regenerated.

            	 throw new ManagementOperationFailedException(new JALReturnCode(1003), m_ManagementClassName);
              }
        		  // The connection was established, so break
        		  // out of the loop.
              break;
            }
        	}
        	else {
        		break;
        	}
        }
        while(true);

        // The generator is set on every call because a reused connection still carries the one
        // from its previous call.
        if( needsAuthentication ) {
        	symbolAuthGenerator = new zaltevo.v0830api00.symbol.SYMbolAuthGenerator(connection.getLocalAddress(),
                                                                          identifier);
        	symbolAuthGenerator.setConfigGeneration(lastConfigGeneration);
        	symbolAuthGenerator.setPassword(password);
          connection.setAuthGenerator(symbolAuthGenerator);
        }
        else {
          connection.setAuthGenerator(m_RpcNullAuthGenerator);
        }
    		
    		Trace.println(0, m_ClientName + " issuing RPC command " + procNumber +
    		                 " to " + Trace.bytesToString(m_ControllerRef.getRefToken()));
      
        currentTime = System.currentTimeMillis();
        connection.setTimeout(m_ProcedureTimeout.getProcTimeout(procNumber));
    		connection.call(procNumber, argument, result);
        Trace.println(0, m_ClientName + " RPC command " + procNumber +
                         " returned... It took " +
                         (System.currentTimeMillis() - currentTime)
                         + " ms");
        // The connection is queued before the return code is tested. An error code is an answer
        // from the controller, and the path stays usable.
        enqueueIdleConnection(connection);
              
        // Test the return code.
    		if(    (result instanceof ReturnCode)
    			  || (result instanceof ReturnCodeWithRef) 
    			  || (result instanceof RuntimeDiagResults)
            || (result instanceof ReturnCodeWithOpaqueData)
            || (result instanceof MirrorVolumeCandidateList))
    		{
    		  // Result types outside this list skip the code check entirely.
    		  if (result instanceof ReturnCodeWithRef) {
            returnCode = ((ReturnCodeWithRef)result).getReturnCode().getValue();
          }
          else 
          if (result instanceof RuntimeDiagResults) {
            returnCode =  ((RuntimeDiagResults) result).getReturnCode().getValue();
          }
          else
          if (result instanceof ReturnCode) {
            returnCode =  ((ReturnCode) result).getValue();
          }
          else
          if (result instanceof ReturnCodeWithOpaqueData) {
            returnCode = ((ReturnCodeWithOpaqueData)result).getReturnCode().getValue();
          } 
          else
          if (result instanceof MirrorVolumeCandidateList) {
            returnCode = ((MirrorVolumeCandidateList)result).getReturnCode().getValue();
          }

      	  // Codes 1 and 66 are accepted as success.
      	  if (( returnCode != 1 ) &&
              ( returnCode != 66 )) {
          
      		  // Here we release the reservation because this is a
            // legitimate case in which dispatch doesn't get to
      		  // the controller and we need to free the reservation.

      		  releaseReservation();

            Trace.println(0,m_ClientName + " RPC command " + procNumber + " returned error code " + returnCode);
            
           // The controller's code is passed through unchanged.
           throw new ManagementOperationFailedException(new zaltevo.v0830api00.sam.jal.JALReturnCode(returnCode));
          }
    		}

        releaseReservation();
        return;

      } catch( java.io.IOException ioEx )
      {
  	  // The connection is closed below, and the loop retries while the reservation is still held.
  	  Trace.println(0, m_ClientName + " RPC command " + procNumber +
                         " threw IOException: " + ioEx.getMessage());
        Trace.printStackTrace(1, ioEx);
      } catch( zaltevo.v0830api00.jrpc.RPCError e )
      {
        Trace.println(0, m_ClientName + " RPC command " + procNumber +
                         " threw RPCError: " + e.getMessage());
        Trace.printStackTrace(1, e);
        // A timeout also closes every idle connection, so the retry opens a new connection from
        // the remaining addresses.
        if (e.getMessage().equals("TIMEOUT"))
        {
          closeManagementPaths();
        }
      } catch( RuntimeException rex )
      {
        Trace.println(0, m_ClientName + " RPC command " + procNumber +
                         " threw RuntimeException: " + rex.getMessage());
        Trace.printStackTrace(1, rex);
        if (connection != null)
        {
          closeConnection(connection);
        }
        // A RuntimeException ends the dispatch without a retry, so the reservation is released
        // here before the rethrow.
        releaseReservation();
        throw(rex);
      }

      // The call failed; drop the connection and retry on the next path.
      if (connection != null)
      {
        // This connection was dequeued and never re-queued, so closing it leaves the idle queue
        // unchanged.
        closeConnection(connection);
      }
    }
  }

  /**
    * Enqueue a connection object into the queue
    * of inactive connections.
  **/
  synchronized private void enqueueIdleConnection(SYMbolAPIClientV1 connection) {
    m_IdleConnections.addElement(connection);
  }

  /**Returns the controller reference for the SYMbolClient.
	 *
	 * @return the controller ref
  **/
  public zaltevo.v0830api00.symbol.ControllerRef getControllerRef(){
  	return m_ControllerRef;
  }

  /*
    * Release a dispatch reservation. 
	 *
	 * @see #acquireReservation
	**/
	private synchronized void releaseReservation() {  
		Trace.println(1, m_ClientName + " releasing reservation (" + m_CurrentReservations + ")");
		// notifyAll wakes every thread waiting in acquireReservation, and each one re-checks the
		// count.
		m_CurrentReservations--;
		notifyAll();
    java.lang.Thread.yield();
	}
  
  
  /**
	 * Returns the true if the object you are asking to Invoke
	 * on is the controller object. 
	 *
	 * @param ref  ManagementObjectReference to the object you wish to test
	**/
	public boolean runsOn(ManagementObjectReference ref) {
	  return ref.equals(m_ControllerRef);
	}

}
