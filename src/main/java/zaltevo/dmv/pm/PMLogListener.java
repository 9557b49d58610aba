package zaltevo.dmv.pm;

import zaltevo.dmv.AlertManager;
import zaltevo.dmv.DMVLogEvent;
import zaltevo.dmv.DMVLogListener;
import zaltevo.dmv.internal.InternalResource;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.shared.SystemLogger;

import java.text.MessageFormat;
import java.text.ParseException;
import java.util.Vector;

/** The PMLogListener is an object that listens to DMVLogEvent events
 * from a NodeProvider and the AlertManager.
 *
 * Whenever a log event occurs, the listener will write the
 * appropriate log message to the system logger.
 *
 * <p>Since both sources generate DMVLogEvents, events are queued and
 * processed by a separate thread so that no log messages are lost.
 *
 */
public class PMLogListener 
 implements DMVLogListener 
{   
     /**
      * Single consumer of m_EventQueue. It hands one event at a time to a PMLogTask thread and
      * waits until that task clears m_LogListenerBusy before taking the next, so messages are
      * written one at a time in arrival order.
      */
     private static class PMLogAgent extends Thread
     {
        private final PMLogListener listener;
        
        /** 
         * Only one log task should be active at any time.
         */
        private boolean m_LogListenerBusy;
        
        public PMLogAgent(PMLogListener listener)
        {
            super("PMLogAgent");
            this.listener = listener;
            m_LogListenerBusy = false;
        }
        
        
        public void run()
        {
            DMVLogEvent ev = null;
            while (true)
            {
                // The busy flag, the queue and the shutdown flag are read and written only while
                // holding the queue's monitor, the same monitor used for wait and notify.
                synchronized (listener.m_EventQueue)
                {
                    while (listener.m_EventQueue.isEmpty() || m_LogListenerBusy)
                    {
                        /* see if the shutdown flag has been set.
                         * If so exit the while loop.  However, will
                         * allow any remaining queued events to
                         * be logged.
                         */
                        if (listener.m_IsShutdownRequested && !m_LogListenerBusy)
                        {
                           // Once shutdown is requested and no task is running, the loop stops
                           // waiting, so events still queued are taken and logged without further
                           // notifications.
                           break;
                        }
                        
                        try
                        {
                            listener.m_EventQueue.wait();
                        }
                        catch (InterruptedException e)
                        {
                        }
                    }
                    
                    /* if the queue is empty, we've been notified
                     * to terminate the activity.
                     */
                    if (listener.m_EventQueue.isEmpty())
                    {
                        // Reached only after the wait loop was left through the shutdown flag,
                        // since otherwise the loop runs until the queue is non-empty.
                        return;
                    }
                    
                    // Get the event at the head of the list.
                    ev = (DMVLogEvent)listener.m_EventQueue.firstElement();
                    listener.m_EventQueue.removeElementAt(0);
					// Shrinks the backing array after each removal so capacity grown during a
					// burst of events is released.
					listener.m_EventQueue.trimToSize();
                    
                    // Now set the busy flag.
                    m_LogListenerBusy = true;
                }
                // Now create a temporary log task, set to this
                // event, and start it.
                PMLogTask logTask = new PMLogTask(this, ev);
                // The event was removed under the lock, but the task runs outside it, so callers
                // of doDMVLog are not held up while a message is written.
                logTask.start();                   
            }
        }
        
        /** This inner class does the job of writing the log message
         * for one event.  This is the actual "task" object.
         */
        private static class PMLogTask
            extends Thread
        {
            /**
             * Writes the message for exactly one event, then clears the agent's busy flag and
             * wakes it.
             */
            private final PMLogAgent agent; 
            DMVLogEvent m_Event;
            
            public PMLogTask(PMLogAgent agent, DMVLogEvent event)
            {
                this.agent = agent;
                m_Event = event;
                
            }
            
            /** This method is called from the run() method to store
             * the busy state and wake up the agent.
             * 
             * @param busy the new busy state of the agent.
             */
            void notifyThread(boolean busy)
            {
                synchronized (agent.listener.m_EventQueue)
                {
                    agent.m_LogListenerBusy = busy;
                    agent.listener.m_EventQueue.notifyAll();
                }
            }
            
            
            public void run()
            {                      
                String errStr = new String();
                Object[] errorFormatOb = new Object[4];
                MessageFormat mf = null;
 
                // Each listed error code selects a message key in PMResource; any other code falls
                // back to the unexpected-event message.
                switch (m_Event.getErrorCode())
                {   
                    case 6:
                        errStr = PMResource.getString("PM_SMTP_TRANSPORT_ERROR");
                        break;
      
                    case 9:
                        errStr = PMResource.getString("PM_ALERT_CONVERSION_ENCODE_ERROR");
                        break;
                        
                    case 3:
                        errStr = PMResource.getString("PM_MAIL_SERVER_ERROR");
                        break;
                        
                    case 5:
                        errStr = PMResource.getString("PM_SNMP_SEND_IOERROR");
                        break;

                    case 4:
                        errStr = PMResource.getString("PM_SNMP_SOCKET_ERROR");
                        break;

                   case 8:
                        errStr = PMResource.getString("PM_SNMP_UNKNOWNHOST_ERROR");
                        break;                        
                        
  					case 10:
                        errStr = PMResource.getString("PM_SMTP_SOCKET_ERROR");
                        break;
						
  					case 11:
                        errStr = PMResource.getString("PM_SMTP_STREAM_ERROR");
                        break;
						
  					case 12:
                        errStr = PMResource.getString("PM_SMTP_NOSENDER_ERROR");
                        break;
                        
                    case 13:
                        errStr = PMResource.getString("PM_SMTP_TIMEOUT_ERROR");
                        break;
                        
                    case 14:
                        errStr = PMResource.getString("PM_SMTP_UNKNOWNCMD_ERROR");
                        break;                        
                         
                    case 0:
                        mf = new MessageFormat(InternalResource.getString("MANAGEMENT_CLASS_NOT_FOUND"));
                        try {
                        	// Pulls the arguments out of the description with the internal pattern
                        	// so the PM pattern below can reformat them. If parsing fails, the
                        	// array keeps its four null entries and each placeholder prints as
                        	// "null".
                        	errorFormatOb = mf.parse(m_Event.getDescription());
                        }
                        catch (ParseException e){}
                       
                        errStr = MessageFormat.format(PMResource.getString("PM_MANAGEMENT_CLASS_NOT_FOUND"), 
                        																			errorFormatOb);
                        break;                        
                      
                    default:
                        errStr = PMResource.getString("PM_UNEXPECTED_LOG_EVENT_ERROR");
                        break;
                }

                agent.listener.m_SystemLogger.log(errStr, 3);

                // Finished, so clear the busy flag.
                notifyThread(false);
            }
            

        }
    }
    
    /** The agent that actually processes the messages.
     */
    private PMLogAgent m_PMLogAgent;
    
    /* The main event queue */
    private Vector m_EventQueue;

    /* which node provider, if any, did we register with? */
    private NodeProvider m_NodeProvider;
    
    /* which AlertManager did we register with? */
    private AlertManager m_AlertManager;

    /* the system logger, if declared */
    private SystemLogger m_SystemLogger;       
    
    /* If this flag is set to true, the above event
     * queue will be processed until it is empty and
     * then the agent will terminate after logging
     * the remaining messages.
     */
    private boolean m_IsShutdownRequested = false;
    
		/**
		 * Creates a DMVLogEvent listener that will write to the system logger.
		 * 
		 * @param nodeProvider
		 *            The node provider whose DMVLog messages this listener will
		 *            watch.
		 * @param alertMgr
		 *            The AlertManager whose DMVLog messages this listener will
		 *            watch.
		 * @param logger
		 *            The system logger the messages are written to.
		 */
    public PMLogListener(NodeProvider nodeProvider, 
    							  AlertManager alertMgr, SystemLogger logger)
    {   
        m_NodeProvider  = nodeProvider;
        m_AlertManager = alertMgr;
        m_SystemLogger = logger;
        m_EventQueue = new Vector(0);      
        m_PMLogAgent = new PMLogAgent(this);  
        // The queue and logger are assigned before the agent starts, and Thread.start makes these
        // assignments visible to the agent thread.
        m_PMLogAgent.start();
    }

    /** implements the doDMVLog interface
     */
    public void doDMVLog(DMVLogEvent ev)
    {
        synchronized (m_EventQueue)
        {
            m_EventQueue.addElement(ev);
            // Within this class the agent is the only thread that waits on the queue, so waking
            // one waiter is enough.
            m_EventQueue.notify();
        }      
    }


    /* Set the state to shutdown */
    public void shutdown()
    {
        // stop listening to the node provider and Alert manager objects.
        m_NodeProvider.removeDMVLogListener(this);
        // Deregistration is done before the shutdown flag is set, so it precedes the agent's final
        // drain of the queue.
        m_AlertManager.removeDMVLogListener(this);
        
        synchronized (m_EventQueue)
        {
            /* set the shutdown flag.  The agent will
             * process any remaining callbacks and
             * then stop.
             */
            m_IsShutdownRequested = true;
            // Wakes the agent so it sees the flag even when the queue is empty and no further
            // event would wake it.
            m_EventQueue.notify();
        }
    }    
}
