/*
 * Queues log events from the node provider and alert manager and shows them one at a time as
 * confirmation boxes. doDMVLog appends to a shared Vector and wakes a dedicated thread, which
 * waits until the queue has an entry and no box is open, removes the oldest event, marks itself
 * busy and posts a display task to the Swing event thread. A listener on the box clears the busy
 * flag and notifies the thread, releasing the next event. Datastore write errors get a retry box
 * whose action flushes the node provider in the background and re-queues the event on failure.
 */
package zaltevo.dmv;

import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.util.BackgroundTask;
import zaltevo.dmv.util.ConfirmationBox;

import java.applet.Applet;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Vector;

import javax.swing.SwingUtilities;

public class MainLogListener implements DMVLogListener {
  Applet m_ParentApplet;
  LogMessageThread m_MsgThread;
  /**
   * the Vector is also the monitor for the busy flag, the shutdown flag and all wait/notify
   * between doDMVLog, shutdown, the box listeners and the log thread.
   */
  Vector m_EventQueue;
  NodeProvider m_NodeProvider;
  AlertManager m_AlertManager;
  ModalSupportHelpBroker m_HelpBroker;

  static class LogMessageThread extends Thread {
    private final MainLogListener listener;
    private final int EVENT_CHECK_DELAY;
    protected boolean m_RetryRequired;
    protected int m_MsgResponse;
    /**
     * true from the moment an event is taken until its box's listener calls notifyThread(false);
     * while true no other event is taken, so only one box is shown at a time.
     */
    protected boolean m_LogListenerBusy;

    public LogMessageThread(MainLogListener listener) {
      super("LogMsgThread");
      this.listener = listener;
      EVENT_CHECK_DELAY = 500;
    } 

    /**
     * changes the busy flag under the queue lock and wakes the waiting thread so it re-checks its
     * loop condition.
     */
    void notifyThread(boolean busy) {
      synchronized(listener.m_EventQueue) {
        m_LogListenerBusy = busy;
        listener.m_EventQueue.notifyAll();
      }
    }

    public void run() {
      DMVLogEvent event = null;
     
      while (true) {
        synchronized (listener.m_EventQueue) {
          // a wakeup can come from a new event, a cleared busy flag or shutdown, so the condition
          // is checked again after each wait.
          while (listener.m_EventQueue.isEmpty() || m_LogListenerBusy) {
            try {
              listener.m_EventQueue.wait();
            }
            catch(InterruptedException e) {}

            // if we just woke up from a notifyAll: see if we are to shutdown or not?
            if (listener.m_IsShutdownRequested) break;
          }

          // the inner loop only exits with an empty queue through the shutdown break, so an empty
          // queue here ends the thread.
          if (listener.m_EventQueue.isEmpty())
            return;

          // oldest event first; trimToSize shrinks the backing array after the removal.
          event = (DMVLogEvent)listener.m_EventQueue.firstElement();
          listener.m_EventQueue.removeElementAt(0);
          listener.m_EventQueue.trimToSize();

          // this will only be set back to false by the display task's listeners
          m_LogListenerBusy = true;
        }

        // put the message display task up in the swing event queue. 
        // this log message thread sits in wait until this task is 
        // finished (on a button click or when the message 
        // box is closed).
        LogDisplayTask displayTask = new LogDisplayTask(event);
        // posted after the lock is released; on the next pass the thread waits on the busy flag
        // until this box's listener clears it.
        SwingUtilities.invokeLater(displayTask);
      }
    }
    
    class LogDisplayTask implements Runnable {
      DMVLogEvent m_Event;
      boolean m_HelpButtonRequired;
      String m_HelpID;
      ConfirmationBox m_ConfBox;

      public LogDisplayTask(DMVLogEvent event) {
        m_Event = event;
      }

      /**
       * picks the title from the error code and which of three box variants to build; for example
       * code 7 or 20 sets m_RetryRequired, code 1 adds help ID recover_unresp_SA, and an unlisted
       * code such as 17 gets the unexpected-event title.
       */
      public void run() {
        // m_RetryRequired lives on the thread object and is shared by every display task, so it is
        // reset on each run.
        m_RetryRequired = false;
        m_HelpButtonRequired = false;
        String titleStr;

        switch (m_Event.getErrorCode()) {
        case 0:
          titleStr = SalsaResource.getString("TITLE_LOG_MGMT_CLASS");
          break;
        case 1:
          m_HelpID = "recover_unresp_SA";
          m_HelpButtonRequired = true;
          titleStr = SalsaResource.getString("TITLE_LOG_MGMT_CLASS");
          break;
        case 2:
        case 9:
          titleStr = SalsaResource.getString("TITLE_LOG_ALERT_ERROR");
          break;
        case 3:
        case 6:
        case 10:
        case 11:
        case 12:
        case 13:
        case 14:
          titleStr = SalsaResource.getString("TITLE_LOG_EMAIL_ERROR");
          break;
        case 4:
        case 5:
        case 8:
          titleStr = SalsaResource.getString("TITLE_LOG_SNMP_ERROR");
          break;
        case 7:
        case 20:
          m_RetryRequired = true;
          titleStr = SalsaResource.getString("TITLE_DATASTORE_WRITE_ERROR");
          break;
        case 15:
          titleStr = SalsaResource.getString("TITLE_LOG_STATUS_MON_ERROR");
          break;
        case 16:
          titleStr = SalsaResource.getString("TITLE_LOG_AUTO_DISCOV_ERROR");
          break;
        default:
          titleStr = SalsaResource.getString("TITLE_UNEXPECTED_DMV_LOG_EVENT_ERROR");
          break;
        }

        // used by the help and plain variants: closes the box and clears the busy flag so the next
        // queued event can be shown.
        ActionListener defaultListener = new ActionListener() {
          public void actionPerformed(ActionEvent e) {
            m_ConfBox.done();
            notifyThread(false);
          }
        };

        if (m_HelpButtonRequired) {
          m_ConfBox = new ConfirmationBox(listener.m_ParentApplet, 
                                          titleStr, 
                                          m_Event.getDescription(), 
                                          19,
                                          7,
                                          11);
          m_ConfBox.setHelpID(listener.m_HelpBroker, m_HelpID);
          m_ConfBox.setActionListener(defaultListener);
          m_ConfBox.setVisible(true);
        } else if (m_RetryRequired) {
          m_ConfBox = new ConfirmationBox(listener.m_ParentApplet,
                                          titleStr,
                                          m_Event.getDescription(),
                                          19,
                                          22,
                                          11);
          // for the retry variant the busy flag is cleared only by the windowClosed listener
          // below, so the next event waits until this box's window is closed.
          m_ConfBox.setActionListener(listener.new RetryActionDispatch(m_ConfBox, m_Event));
          m_ConfBox.addWindowListener(new WindowAdapter() {
            public void windowClosed(WindowEvent e) {
              notifyThread(false);
            }
          });
          m_ConfBox.setVisible(true);
        } else {
          m_ConfBox = new ConfirmationBox(listener.m_ParentApplet, 
                                          titleStr, 
                                          m_Event.getDescription(), 
                                          19, 
                                          6,
                                          11);
          m_ConfBox.setActionListener(defaultListener);
          m_ConfBox.setVisible(true);
        }
      }
    }
  }

  /**
   * an inner class so the background task can reach m_NodeProvider and doDMVLog of the enclosing
   * listener.
   */
  class RetryActionDispatch implements ActionListener {
    ConfirmationBox m_ConfBox;
    DMVLogEvent m_Event;

    public RetryActionDispatch(ConfirmationBox box, DMVLogEvent event) {
      m_ConfBox = box;
      m_Event = event;
    }

    public void actionPerformed(ActionEvent e) {
      // here, we will notify the background thread to begin retrying to write out to the datastore.
      BackgroundTask task = new BackgroundTask(m_ConfBox) {
        public void performOp() {
          try {
            // if the next statement does not throw an exception, we have successfully retried
            // our write to the datastore. 
            m_NodeProvider.flush();
          } catch (Exception ex) {
            // if we toss an exception here, this will cause another logevent to show up.
            doDMVLog(m_Event);
          }
        }
      };

      task.start();
    }
  }

  /**
   * written by shutdown and read by the log thread, both while holding the queue lock.
   */
  boolean m_IsShutdownRequested = false;

  public MainLogListener(Applet parentApplet, NodeProvider nodeProvider, AlertManager alertMgr, ModalSupportHelpBroker theBroker) { 
    m_ParentApplet = parentApplet;
    m_NodeProvider = nodeProvider;
    m_AlertManager = alertMgr;
    m_HelpBroker = theBroker;

    // the queue and thread exist and are running before registration, so events delivered as soon
    // as the listener is added are queued and picked up.
    m_EventQueue = new Vector(0);
    m_MsgThread = new LogMessageThread(this);
    m_MsgThread.start();

    m_NodeProvider.addDMVLogListener(this);
    m_AlertManager.addDMVLogListener(this);
  }

  /**
   * appends under the queue lock; the thread takes the event only once no box is busy.
   */
  public void doDMVLog(DMVLogEvent event) {
    synchronized (m_EventQueue) {
      m_EventQueue.addElement(event);
      m_EventQueue.notify();
    }
  }

  /**
   * unregisters first so no further events are queued, then sets the flag under the lock and wakes
   * the waiting thread so it checks it.
   */
  public void shutdown() {
    m_NodeProvider.removeDMVLogListener(this);
    m_AlertManager.removeDMVLogListener(this);

    synchronized (m_EventQueue) {
      m_IsShutdownRequested = true;
      m_EventQueue.notify();
    }
  }
}
