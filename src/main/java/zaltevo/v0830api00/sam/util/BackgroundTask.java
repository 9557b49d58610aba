/*
 * Runs performOp on its own thread, then reports to the caller on the Swing event thread: done on
 * success, or handleException with the thrown exception. With a null caller, nothing is reported.
 */
package zaltevo.v0830api00.sam.util;

import javax.swing.SwingUtilities;

/**
 * This class is for invoking a specific operation in the background.
 * 
 */
public abstract class BackgroundTask extends Thread {
   BackgroundTaskComplete m_Caller;

   Exception m_Exception = null;

   public BackgroundTask(BackgroundTaskComplete caller) {
      m_Caller = caller;
      
      if (caller != null)
         setName(caller.getClass().getName());
   }

   public abstract void performOp() throws Exception;

   public void run() {
      try {
         performOp();

         if (m_Caller != null)
            SwingUtilities.invokeLater(new Runnable() {
               public void run() {
                  m_Caller.done();
               }
            });
      } catch (Exception e) {
         if (m_Caller != null) {
            // The exception is stored in a field so the Runnable can read it later on the event
            // thread.
            m_Exception = e;

            SwingUtilities.invokeLater(new Runnable() {
               public void run() {
                  m_Caller.handleException(m_Exception);
               }
            });
         }
      }
   }
}
