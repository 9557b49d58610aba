package zaltevo.dmv;

import zaltevo.dmv.internal.DomainChangeEvent;
import zaltevo.dmv.internal.DomainChangeListener;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.internal.ServerNode;
import zaltevo.dmv.util.MessageBox;
import zaltevo.trace.Trace;

import java.text.MessageFormat;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * Rescan thread
 *
 */
public class RescanThread extends Thread 
{
    /** reference to the progress label */
    private DMVProgressLabel m_PLabel;
    
    /** reference to the progress bar */
    private DMVProgressBar m_PBar;
    
    /** reference to main screen */
    private MainScreen m_Mscreen;
    
    /** Reference to server node */
    private ServerNode m_Server;
    
    /** Reference to the NodeProvider */
    private NodeProvider m_NodeProvider;
    
    /** Private domain change listener class for use during rescan operation */
    private class RescanDomainChangeListener implements DomainChangeListener
    {        
        RescanDomainChangeListener() { }

        /**
         * Only event types 4 and 6 change the label; every other type is ignored.
         */
        public void domainChanged(DomainChangeEvent e)
        {
            switch(e.getEventType())
            {
                case 4:
                    // No new devices were discovered
                    m_PLabel.setMessage(SalsaResource.getString("GUI_DISCOVERY_NO_NEW_DEVICES_FOUND"));
                    break; 
                case 6:
                    // The rescan has completed
                    m_PLabel.setMessage(SalsaResource.getString("GUI_DISCOVERY_RESCAN_COMPLETED"));
                    break;   
                default:
                    break; 
            }
        }
    }
    
    /**
     * RescanThread Constructor
     */
    public RescanThread(DMVProgressLabel theLabel, DMVProgressBar theBar, MainScreen theMscreen,
            ServerNode theServer, NodeProvider theNodeProvider)
    {
        m_PLabel = theLabel;
        m_PBar = theBar;
        m_Mscreen = theMscreen;
        m_Server = theServer;
        m_NodeProvider = theNodeProvider;
        // The thread name is the class name, zaltevo.dmv.RescanThread, so it can be told apart from
        // other threads.
        setName(getClass().getName()); // Name thread
    }
    
    
    /* (non-Javadoc)
     * @see java.lang.Runnable#run()
     */
    public void run() 
    {
        // Both listeners are created per run and registered before refreshNode, so events and
        // progress reported during the rescan reach this label and bar. The finally block removes
        // them again on every path, including failure.
        RescanDomainChangeListener dcListener = new RescanDomainChangeListener();
        GUIOperationProgressListener opListener = new GUIOperationProgressListener(m_PBar);
        Object argString[] = new Object[2];
        String errMsg = null;
        
        // Set some values for the progress label and bar
        m_PLabel.setProgressing(true);
        argString[0] = m_Server.getName();
        errMsg = MessageFormat.format(SalsaResource.getString("GUI_DISCOVERY_PERFORMING_RESCAN_FMT"), argString);
        m_PLabel.setMessage(errMsg);

        // Set initial progress for the progress bar
        m_PBar.setProgressValue(10);
        
        // Add domain change listener
        m_NodeProvider.addDomainChangeListener(dcListener);
        
        // Add operation progress listener
        m_NodeProvider.addOperationProgressListener(opListener);
        
        // Do the actual rescan operation
        try
        {
            // If refreshNode throws, the error is traced, shown in a dialog and noted on the
            // label. In every case the finally block then stops the progress state, deregisters
            // both listeners, calls rescanCompleted on the main screen and clears the bar. An
            // interrupt during the short pause there is ignored, so cleanup always runs.
            m_NodeProvider.refreshNode(m_Server);
        }
        catch(Exception e)
        {
            // Trace the error
            Trace.printf(39, "Rescan np.refreshNode produced exception: %s\n", e.toString());
            
            // Display the error details
            SwingUtilities.invokeLater(new Runnable() {
                MessageBox exceptionMessage;  
                public void run(){
                    // The dialog is built on the Swing event thread through invokeLater, because
                    // this code runs on the rescan thread. The rescan thread does not wait for the
                    // dialog to close before cleaning up.
                    exceptionMessage = new MessageBox(
                        JOptionPane.getFrameForComponent(m_Mscreen),
                        SalsaResource.getString("GUI_MESSAGE_EXCEPTION_RESCAN_TITLE"),  
                        SalsaResource.getString("GUI_MESSAGE_EXCEPTION_REFRESH_NODE"),
                        2, 
		                6, 
			            11);
                	exceptionMessage.setVisible(true);
                }
                
            });
            
            // Inform user with the progress label
            m_PLabel.setMessage(SalsaResource.getString("GUI_MESSAGE_EXCEPTION_REFRESH_NODE_LABEL"));
            // The bar is cleared here and again in finally; clearing twice leaves it in the same
            // empty state.
            m_PBar.clearBar();
        }
        finally
        {
            // Wait briefly before cleaning up
            try { this.sleep(50); } catch (InterruptedException ignore) { }
            
            // Clean up our work
            m_PLabel.setProgressing(false);
 
            // Remove (de-register) domain change listener
            m_NodeProvider.removeDomainChangeListener(dcListener);
            
            // Remove (de-register) operation progress listener
            m_NodeProvider.removeOperationProgressListener(opListener);
            
            // Initiate event sequence for cleaning up after the rescan
            m_Mscreen.rescanCompleted();
            
            // Clear the progress bar
            m_PBar.clearBar();
        }
    }
}
