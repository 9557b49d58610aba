package zaltevo.dmv;

import zaltevo.dmv.internal.OperationProgressEvent;
import zaltevo.dmv.internal.OperationProgressListener;
import zaltevo.trace.Trace;

/**
 * Generic progress listener for <i>OperationProgressEvents</i> that 
 * reports the progress of each <code>OperationProgressEvent</code> 
 * on a progress bar.
 */
public class GUIOperationProgressListener implements 
                            OperationProgressListener 
{
   
   // Constructor - create a progress bar listener.
   public GUIOperationProgressListener(DMVProgressBar theBar) {
      m_PBar = theBar;
   }
   
   private int m_Percent = 0;
   private DMVProgressBar m_PBar;

   public void operationProgressed(OperationProgressEvent e) {
      switch (e.getEventType()) {
         case 1: 
            m_Percent = e.getPercent();
            Trace.printf(28, "***Progress listener got event for %d percent progress\n", new Integer(m_Percent));
            m_PBar.setProgressValue(m_Percent);
            break;
         // The trace calls this the finished event. The bar is forced to 100 whatever percent was
         // last reported.
         case 2:
            m_PBar.setProgressValue(100);
            Trace.println(28, "***Progress listener got the finished event.");
            break;
      }
   }
}
