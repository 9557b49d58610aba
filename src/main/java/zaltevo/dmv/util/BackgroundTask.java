package zaltevo.dmv.util;

import javax.swing.SwingUtilities;

/*************************************************************************
* BackGroundTask
/*************************************************************************/
public abstract class BackgroundTask extends Thread
{

    BackgroundTaskComplete m_Caller;
    Exception m_Exception = null;

    // the thread is named after the caller's class
    public BackgroundTask(BackgroundTaskComplete caller)
    {
        m_Caller = caller;
        if (caller != null)
            setName(caller.getClass().getName());
    }


    /**
     * Runs on this background thread, not the Swing event thread. If it throws, the caller gets
     * handleException instead of done.
     */
    public abstract void performOp() throws Exception;

    /****************************************************************
    * run
    *	calls performOp which is overridden by children, and when
    *	finished, call the done method in the caller
    ***************************************************************/
    public void run()
    {
        // Inform caller that processing has completed
        try
        {
            performOp(); 
            if (m_Caller != null)
            {
                // done and handleException are posted to the event thread, so the caller may
                // update Swing components there.
                SwingUtilities.invokeLater
		    (
  			new Runnable()
			   {
			   public void run() 
				{ m_Caller.done(); }
			    }
		    );
            }
        }
        catch (Exception e)
        {
            // With no caller, the exception is dropped without any report.
            if (m_Caller != null)
            {
                // The exception is kept in a field so the anonymous Runnable can read it.
                m_Exception = e;
                SwingUtilities.invokeLater
                (
                    new Runnable()
                    {
                        public void run()
                        { m_Caller.handleException(m_Exception); }
                    }
                );            
            }
        }
    }
}
