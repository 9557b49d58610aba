/*
 * Runs auto discovery on its own thread and reports progress on the main screen's progress label
 * and bar. run marks the label as busy, registers a domain-change listener and a progress listener
 * on the node provider, and calls startAutoDiscovery. The finally block then clears the bar,
 * unregisters both listeners and tells the main screen that discovery has finished, whether or not
 * the call threw. The inner listener turns domain-change events into label messages: either a
 * completion count or the names of newly found nodes.
 */
package zaltevo.dmv;

import zaltevo.dmv.internal.DomainChangeEvent;
import zaltevo.dmv.internal.DomainChangeListener;
import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.Edge;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.util.MessageBox;
import zaltevo.trace.Trace;

import java.text.MessageFormat;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

/**
 * A thread of sorts for performing Auto Discovery in the DMV.
 *
 */

public class AutoDiscoveryThread extends Thread
{

    private class AutoDisDomainChangeListener implements DomainChangeListener
    {

	AutoDisDomainChangeListener()
	    {
		return;
	    }

	public void domainChanged ( DomainChangeEvent  e )
	    {
                DomainNode  domainNodes[]  = null;
                Edge        edges[]    = null;
		int         index          = 0;
                int         counter        = 0;
                int         nodeType       = 0;
                Object      args [ ] = new Object [1];
                String      newLabelStr    = null;


                // Only event types 1 and 2 are handled, and every other type is ignored; a
                // single-slot args array is reused for every formatted message.
                switch ( e. getEventType () )
                    {
                    // discovery completed
                    case  1:
                        edges =   e. getDiscoveredEdges ();

                        // A null edge array reports a count of 0; otherwise the count is the
                        // number of discovered edges, so 7 edges put 7 into the message.
                        if ( edges != null )
                           counter = edges. length;
                        
                        args [0] = new Integer  (counter );
                        newLabelStr = MessageFormat. format ( SalsaResource. getString (  "GUI_DISCOVERY_AUTO_DISCOVERY_COMPLETED" ), args );

                        m_PLabel. setMessage ( newLabelStr );
                        break;

                    // newly discovered nodes
                    case  2:
                        edges =   e. getDiscoveredEdges ();
                        // Here the edge array is read without a null check, so type 2 events are
                        // expected to carry one.
                        counter = edges. length;
                        Trace. println ( 38, "***(1)The counter is :" + counter  );
                        domainNodes = new DomainNode [ counter ];
                        
                        for ( index = 0; index < counter; index++ )
                           {
                           // Each edge is classified by its from-node. Type 1 reports a server;
                           // type 2 reports a device only when the edge's to-node has type 0;
                           // other combinations produce no message. Each matching edge makes its
                           // own setMessage call, in array order.
                           domainNodes [ index ] = edges [ index ]. getFromNode ();
                           nodeType = domainNodes [ index ]. getNodeType ();
                           
                           if ( nodeType == 1 )
                               {
                               args [0] = domainNodes [ index ]. getName ();
                               newLabelStr = MessageFormat. format ( SalsaResource. getString ( "GUI_DISCOVERY_DISCOVERED_SERVER" ), args );
                               
                               m_PLabel. setMessage ( newLabelStr );
                               }
                           else if ( nodeType == 2 )
                               {
                               nodeType = edges [ index ]. getToNode (). getNodeType ();
                               
                               if ( nodeType == 0 )
                                   {
                                   args [0] = domainNodes [ index ]. getName ();
                                   newLabelStr = MessageFormat. format ( SalsaResource. getString ( "GUI_DISCOVERY_DISCOVERED_DEVICE" ), args );

                                   m_PLabel. setMessage ( newLabelStr );
                                   }
                               }
                           }
                        
                        break;
                        
                    default:
                        break;
                        
                    }
                
                return;
            }
    }

    private DMVProgressLabel  m_PLabel;
    private DMVProgressBar    m_PBar;
    private MainScreen        m_Mscreen;
    private NodeProvider      m_NodeProvider;

    public AutoDiscoveryThread ( DMVProgressLabel theLabel, DMVProgressBar theBar, MainScreen  theMscreen,
                                 NodeProvider  theNodeProvider )
	{
	    m_PLabel              = theLabel;
	    m_PBar                = theBar;
	    m_Mscreen             = theMscreen;
            m_NodeProvider        = theNodeProvider;
            // Gives the thread this class's name instead of a default thread name.
            setName ( getClass (). getName ());
            return;
	}

    public void run ( )
    {
        final AutoDisDomainChangeListener dcListener = new AutoDisDomainChangeListener ();
        final GUIOperationProgressListener opListener = new GUIOperationProgressListener ( m_PBar );
	// Shows the failure dialog; it is posted with invokeLater so the dialog is built on the Swing
	// event thread rather than on this worker.
	class MessageBoxRunnable implements Runnable
	{
	    MessageBox exceptionMessage;

	    public void run()
		{
                    exceptionMessage = new MessageBox ( JOptionPane. getFrameForComponent ( m_Mscreen ),
							SalsaResource. getString ( "GUI_MESSAGE_EXCEPTION_TITLE" ),
							SalsaResource. getString ( "GUI_MESSAGE_EXCEPTION_START_AUTO_DISCOVER" ),
							2,
							6,
							11
							);

                    exceptionMessage. setVisible ( true );
                    return;
                }
        }


        m_PLabel.setProgressing ( true );
        m_PLabel.setMessage ( SalsaResource.getString ( "GUI_DISCOVERY_PERFORMING_AUTO_DISCOVERY" ) );
	// The bar starts at 10 before discovery begins; the operation-progress listener registered
	// next is given the same bar.
	m_PBar. setProgressValue ( 10 );
	m_NodeProvider. addDomainChangeListener ( dcListener );
        m_NodeProvider. addOperationProgressListener ( opListener );

        try
        {
            // The finally block runs once this call returns or throws, so both listeners stay
            // registered only for the duration of the call.
            m_NodeProvider. startAutoDiscovery ();
        } catch ( Exception e )
        {
            Trace. println ( 38, "Auto-dis-thread: startAutoDiscovery produced exception: " + e. toString () );
            Trace. printStackTrace ( 38, e );
            // On failure the exception and its stack go to the trace, the dialog is queued, and
            // the label switches to the failure text; the exception is not rethrown.
            SwingUtilities. invokeLater ( new MessageBoxRunnable () );
            m_PLabel.setMessage ( SalsaResource. getString ( "GUI_MESSAGE_EXCEPTION_START_AUTO_DISCOVER_LABEL" ));

        }

        finally
        {
            m_PBar.clearBar();
            m_PLabel.setProgressing ( false );
            m_NodeProvider.removeDomainChangeListener ( dcListener );
            m_NodeProvider.removeOperationProgressListener ( opListener );
            // Called last, after both listeners are removed, so the main screen is told once per
            // run on success and on failure alike.
            m_Mscreen.autoDiscoveryCompleted ();
        }

        return;
    }
}
