package zaltevo.dmv;

import zaltevo.dmv.internal.DomainChangeEvent;
import zaltevo.dmv.internal.DomainChangeListener;
import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.Edge;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.internal.NodeStateChangeEvent;
import zaltevo.dmv.internal.NodeStateChangeListener;
import zaltevo.trace.Trace;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.Vector;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;

/**
 * Status-bar panel that shows one icon per overall health state of the tracked devices.
 * m_TrackedNodes and m_StoredNodeStatuses are parallel: index i in one matches index i in the
 * other. Every add, remove or replace must therefore touch both at the same index while holding
 * the m_TrackedNodes lock. The two counters are kept in step incrementally from the stored
 * statuses and are never recounted.
 */
public class OverallHealthStatusPanel extends JPanel
{
    /**
     * Also the lock for m_StoredNodeStatuses and both counters. All changes synchronize on this
     * vector.
     */
    private Vector m_TrackedNodes = null;             // Devices currently tracked by this panel
    /**
     * One Integer per tracked node, at the same index. It holds the status last counted, so the
     * matching counter can be decremented when the status changes.
     */
    private Vector m_StoredNodeStatuses = null;       // Statuses of devices last reported (Integer)
    private int m_NumNeedsAttentionDevices = 0;       // Devices currently needing attention
    private int m_NumUnresponsiveDevices = 0;         // Devices currently unresponsive
    /**
     * Starts true, so only the initialization icon shows until showInitializationLabel(false) is
     * called and a later update runs.
     */
    private boolean m_ShowInitLabel = true;           // Whether to show initialization label
    private JLabel m_OptimalLabel;                    // "Optimal" label
    private JLabel m_NeedsAttentionLabel;             // "Needs Attention" label
    private JLabel m_UnresponsiveLabel;               // "Unresponsive" label
    private JLabel m_InitializationLabel;             // "Initialization" label
    private Frame m_ParentFrame = null;               // Main AddressJPane frame (used for parenting dialogs)
    private OverallHealthDomainChangeListener m_DomainChangeListener = null;
    private OverallHealthStateChangeListener m_NodeStateChangeListener = null;


    // OverallHealthStatusPanel
    // ------------------------
    /**
     * Constructor for OverallHealthStatusPanel.
     * @param parent Frame for the current AddressJPane.
     * @param theNodeProvider Data source of devices to track
     */
    public OverallHealthStatusPanel (Frame parent, NodeProvider theNodeProvider)
    {
        m_ParentFrame = parent;
        
        /*
        * Initialize Vectors of overall health data
        * -----------------------------------------
        */
        m_TrackedNodes = new Vector();
        m_StoredNodeStatuses = new Vector();
        m_NumNeedsAttentionDevices = 0;
        m_NumUnresponsiveDevices = 0;
        
        setBorder (new BevelBorder(BevelBorder.LOWERED));

        setLayout (new FlowLayout(FlowLayout.CENTER, 4, 2));
        setPreferredSize(new Dimension(48,24));

        /*
        * Create the optimal, needs attention, needs initialization and unresponsive labels
        * ---------------------------------------------------------------------------------
        */
        m_OptimalLabel =  new JLabel(SalsaResource.getIcon(getClass(), "ICON_STORAGE_ARRAY_OPTIMAL"));
        m_NeedsAttentionLabel = new JLabel(SalsaResource.getIcon(getClass(), "ICON_STORAGE_ARRAY_NEEDS_ATTENTION"));
        m_UnresponsiveLabel = new JLabel(SalsaResource.getIcon(getClass(), "ICON_STORAGE_ARRAY_NO_RESPONSE"));
        m_InitializationLabel = new JLabel(SalsaResource.getIcon(getClass(), "ICON_INITIALIZATION"));
        
        m_OptimalLabel.setToolTipText(SalsaResource.getString("TOOL_TIP_OVERALL_HEALTH_STATUS_OPTIMAL"));
        m_NeedsAttentionLabel.setToolTipText(SalsaResource.getString("TOOL_TIP_OVERALL_HEALTH_STATUS_NEEDS_ATTENTION"));
        m_UnresponsiveLabel.setToolTipText(SalsaResource.getString("TOOL_TIP_OVERALL_HEALTH_STATUS_UNRESPONSIVE"));
        m_InitializationLabel.setToolTipText(SalsaResource.getString("TOOL_TIP_INITIALIZATION"));
        
        // Adding order fixes the left-to-right icon order. FlowLayout skips hidden labels, so only
        // the visible icons take space.
        add (m_OptimalLabel);
        add (m_NeedsAttentionLabel);
        add (m_UnresponsiveLabel);
        add (m_InitializationLabel);

        /*
        * Create domain change and state change listeners
        * -----------------------------------------------
        */
        if (theNodeProvider != null)
        {
            // Listeners are registered before the initial scan. A node reported by both the scan
            // and a discovery event is counted once, thanks to the duplicate check in
            // addDeviceNoDisplay.
            m_DomainChangeListener = new OverallHealthDomainChangeListener ();
            theNodeProvider.addDomainChangeListener (m_DomainChangeListener);
            m_NodeStateChangeListener = new OverallHealthStateChangeListener ();
            theNodeProvider.addNodeStateChangeListener (m_NodeStateChangeListener);

            // Gather our info on the state of the currently tracked devices
            initializeTrackedNodes (theNodeProvider);
        }

        // Display initialization icon
        SwingUtilities.invokeLater(new OverallHealthStatusUpdate());
    }   //  end OverallHealthStatusPanel()
    
    
    ////////////////////////////////////////////////////////////////////////////
    
    /**
     * addDevice - add a new device to the panel for tracking, and update the display
     * @param newNode Device to add to the panel.
     */
    public void addDevice (DomainNode newNode)
    {
        // Track the new device
        addDeviceNoDisplay (newNode);

        // Update panel display with the new device
        SwingUtilities.invokeLater (new OverallHealthStatusUpdate ());
    }   //  end addDevice()
    
    ////////////////////////////////////////////////////////////////////////////
    
    /**
     * addDeviceNoDisplay - add a new device to the panel for tracking, 
     * but don't immediately update the display.
     * @param newNode Device to add to the panel.
     */
    private void addDeviceNoDisplay (DomainNode newNode)
    {
        // Only add the device if it's not already tracked
        synchronized (m_TrackedNodes)
        {
            // Matching uses equals. An already tracked node returns here, so its status is never
            // counted twice.
            for (int count = 0; count < m_TrackedNodes.size(); count++)
            {
                if (newNode.equals((DomainNode)m_TrackedNodes.elementAt(count)))
                {
                    return;
                }
            }   //  end for count...
        
            Trace.printf(33, "Adding device %s\n", newNode.getName());
            m_TrackedNodes.addElement (newNode);

            // Get the status of the device
            int nodeStatus = newNode.getStatus();
            // Appended right after the node, so both vectors keep the same index.
            m_StoredNodeStatuses.addElement(new Integer(nodeStatus));

            // Increment the corresponding device status count(s)
            incrementNodeStatusCount (nodeStatus);
        }
    }   //  end addDeviceNoDisplay()


    ////////////////////////////////////////////////////////////////////////////

    /**
     * decrementNodeStatusCount - Decrement the count of devices by status.
     * @param aNodeStatus Status whose count of devices to decrement.
     */
    private void decrementNodeStatusCount (int aNodeStatus)
    {
        // Only status 2 and status 4 have counters. Any other status is stored but changes no
        // count, so it leaves the optimal icon showing.
        switch (aNodeStatus)
        {
            case 2:     // needs attention
            {
                m_NumNeedsAttentionDevices--;
                Trace.printf(33, "Decrement needs attn count to %d\n",
                    new Integer(m_NumNeedsAttentionDevices));
                break;
            }
            
            case 4:     // unresponsive
            {
                m_NumUnresponsiveDevices--;
                Trace.printf(33, "Decrement unresponsive count to %d\n",
                    new Integer(m_NumUnresponsiveDevices));
                break;
            }
        }   //  end switch...
    }   //  end decrementNodeStatusCount()


    ////////////////////////////////////////////////////////////////////////////

    /**
     * incrementNodeStatusCount - Increment the count of devices by status.
     * @param aNodeStatus Status whose count of devices to increment.
     */
    private void incrementNodeStatusCount (int aNodeStatus)
    {
        // Must mirror decrementNodeStatusCount exactly, or the counters drift away from the stored
        // statuses.
        switch (aNodeStatus)
        {
            case 2:     // needs attention
            {
                m_NumNeedsAttentionDevices++;
                Trace.printf(33, "Increment needs attn count to %d\n",
                    new Integer(m_NumNeedsAttentionDevices));
                break;
            }
 
            case 4:     // unresponsive
            {
                m_NumUnresponsiveDevices++;
                Trace.printf(33, "Increment unresponsive count to %d\n",
                    new Integer(m_NumUnresponsiveDevices));
                break;
            }
        }   //  end switch...
    }   //  end incrementNodeStatusCount()


    ////////////////////////////////////////////////////////////////////////////
    
    /**
     * initializeTrackedNodes - For the purpose of tracking, refresh
     * the status information by gathering node status data from the 
     * given NodeProvider.
     * @param nodeProvider Provider of storage array devices to be tracked.
     */
    private void initializeTrackedNodes (NodeProvider nodeProvider)
    {
        Trace.println (33, "Initializing tracked nodes");

        DomainNode[] nodes = nodeProvider.getNodes ();
        
        for (int iCount = 0; iCount < nodes.length; iCount++)
        {
            // Null entries from the provider are skipped.
            if (nodes[iCount] != null)
            {
                // Track only nodes of type 2
                if (nodes[iCount].getNodeType() == 2)
                {
                    addDeviceNoDisplay (nodes[iCount]);
                }   //  end if node type...
            }   //  end if node != null...
        }   //  end for iCount...
    }   //  end initializeTrackedNodes ()
    
    
    ////////////////////////////////////////////////////////////////////////////
    
    /**
     * refreshOverallHealth - Discard old data in the panel and re-initialize
     * the panel with information from the given node provider.
     * @param theNodeProvider Provider of nodes to track.
     */
    public void refreshOverallHealth (NodeProvider theNodeProvider)
    {
        // Refresh Vector data
        synchronized (m_TrackedNodes)
        {
            m_TrackedNodes.removeAllElements ();
            m_StoredNodeStatuses.removeAllElements ();
            // The counters restart at zero and initializeTrackedNodes below rebuilds them by counting
            // each tracked node again.
            m_NumNeedsAttentionDevices = 0;
            m_NumUnresponsiveDevices = 0;
        }

        // Remove and reset domain change and state change listeners
        removeOverallHealthListeners (theNodeProvider);
        // The old listeners are removed first, so only one listener of each kind stays registered
        // with this provider.
        m_DomainChangeListener = new OverallHealthDomainChangeListener ();
        theNodeProvider.addDomainChangeListener (m_DomainChangeListener);
        m_NodeStateChangeListener = new OverallHealthStateChangeListener ();
        theNodeProvider.addNodeStateChangeListener (m_NodeStateChangeListener);

        // Gather our info on the state of the currently tracked devices
        initializeTrackedNodes (theNodeProvider);
        
        // Update the display with the new status data
        SwingUtilities.invokeLater (new OverallHealthStatusUpdate ());
    }   //  end refreshOverallHealth()
    
    
    ////////////////////////////////////////////////////////////////////////////
    
    /**
     * removeDevice - remove this device from the panel's tracking list, then
     * update the display.
     * @param nodeToRemove Device to remove from the panel.
     */
    public void removeDevice (DomainNode nodeToRemove)
    {
        // Remove this node from the tracking list
        removeDeviceNoDisplay (nodeToRemove);

        // Update panel display with the new device
        SwingUtilities.invokeLater (new OverallHealthStatusUpdate ());
    }   //  end removeDevice()
    
    ////////////////////////////////////////////////////////////////////////////
    
    /**
     * removeDeviceNoDisplay - remove this device from the panel's tracking list,
     * but don't immediately update the display.
     * @param nodeToRemove Device to remove from the panel.
     */
    private void removeDeviceNoDisplay (DomainNode nodeToRemove)
    {
        // Only try to find devices that are currently in the list
        synchronized (m_TrackedNodes)
        {
            for (int count = 0; count < m_TrackedNodes.size(); count++)
            {
                // First, get the Vector index of the node to remove
                DomainNode thisNode = (DomainNode)m_TrackedNodes.elementAt(count);
                if (nodeToRemove.equals (thisNode))
                {
                    Trace.printf (33, "Removing device %s\n", nodeToRemove.getName());
                    // The node goes first, yet count still indexes the matching status, because
                    // both vectors shift the same way.
                    m_TrackedNodes.removeElementAt(count);
        
                    // Then, use the Vector index to get the last-known
                    // status of the node
                    int lastKnownStatus = ((Integer)m_StoredNodeStatuses.elementAt(count)).intValue();
                    m_StoredNodeStatuses.removeElementAt (count);

                    // Decrement the count for the corresponding status
                    decrementNodeStatusCount (lastKnownStatus);
                    // Returns after the first match. addDeviceNoDisplay keeps nodes unique, so at
                    // most one entry matches.
                    return;
                }   //  end if nodeToRemove.equals()...
            }   //  end for count...
        }    //  end synchronized
    }   //  end removeDeviceNoDisplay()

    
    ////////////////////////////////////////////////////////////////////////////
    
    /**
     * removeOverallHealthListeners - Remove state change and domain change
     * listeners from the given NodeProvider.
     * @param theNodeProvider Provider of storage array devices to be tracked.
     */
    public void removeOverallHealthListeners (NodeProvider theNodeProvider)
    {
        // Get rid of state change and domain change listeners.
        if (m_DomainChangeListener != null)
        {
            theNodeProvider.removeDomainChangeListener (m_DomainChangeListener);
            // Fields are cleared, so a second call removes nothing more.
            m_DomainChangeListener = null;
        }

        if (m_NodeStateChangeListener != null)
        {
            theNodeProvider.removeNodeStateChangeListener (m_NodeStateChangeListener);
            m_NodeStateChangeListener = null;
        }
    }   //  end removeOverallHealthListeners()

    
    ////////////////////////////////////////////////////////////////////////////

    /**
     * Sets whether the initializing status label is shown on the next
     * display update.
     * @param show true if we are in the process of discovery.
     */
    public void showInitializationLabel (boolean show)
    {
        // Takes effect only on the next display update; it does not redraw by itself.
        m_ShowInitLabel = show;
    }   //  end showInitializationLabel()
    
    ////////////////////////////////////////////////////////////////////////////
    
    public void updateOverallHealthStatusDisplay ()
    {
        /*
        * DEBUG
        * -----
        */
        Trace.printf (33, "Overall health update, #unresponsive = %d\n",
            new Integer(m_NumUnresponsiveDevices));
        Trace.printf (33, "...#need attn = %d\n",
            new Integer(m_NumNeedsAttentionDevices));

        // While initializing, the initialization icon hides all others whatever the counts.
        if (m_ShowInitLabel)
        {
            // initializing - display initializing
            m_InitializationLabel.setVisible(true);
            m_UnresponsiveLabel.setVisible(false);
            m_NeedsAttentionLabel.setVisible(false);
            m_OptimalLabel.setVisible(false);

            /*
            * REMIND - signal intent to change the size of the panel to eliminate whitespace
            */
            revalidate();
        }
        else
        {
            // not initializing - do not display initializing
            m_InitializationLabel.setVisible (false);

            // The unresponsive and needs-attention icons can show together. For example, counts of
            // 1 and 0 show only the unresponsive icon.
            if (m_NumUnresponsiveDevices > 0)
                m_UnresponsiveLabel.setVisible(true);
            else
                m_UnresponsiveLabel.setVisible(false);
            
            if (m_NumNeedsAttentionDevices > 0)
                m_NeedsAttentionLabel.setVisible(true);
            else
                m_NeedsAttentionLabel.setVisible(false);

            // Optimal shows only when both counts are zero, including when no device is tracked at
            // all.
            if ((m_NumNeedsAttentionDevices == 0) && (m_NumUnresponsiveDevices == 0))
                m_OptimalLabel.setVisible(true);
            else
                m_OptimalLabel.setVisible(false);
            
            // Visibility changes alter the FlowLayout, so the panel must be laid out again.
            revalidate ();
        }   //  end else...
    }   //  end updateOverallHealthStatusDisplay()
    
    
    
    ////////////////////////////////////////////////////////////////////////////
    //  INNER CLASS DEFINITIONS
    ////////////////////////////////////////////////////////////////////////////


    // class OverallHealthStateChangeListener
    // --------------------------------------
    /**
     * Updates the stored statuses when a tracked node changes state.
     */
    private class OverallHealthStateChangeListener implements NodeStateChangeListener
    {
        // OverallHealthStateChangeListener
        // --------------------------------
        /**
         * Constructor for OverallHealthStateChangeListener.
         */
        OverallHealthStateChangeListener ()
        {
        }   //  end OverallHealthStateChangeListener()


        // nodeStateChanged
        // ----------------
        /**
         * @see zaltevo.dmv.internal.NodeStateChangeListener#nodeStateChanged
         */
        public void nodeStateChanged (NodeStateChangeEvent e)
        {
            DomainNode changedNode = (DomainNode)e.getSource ();

            // Events without a node source are ignored.
            if (changedNode == null)
                return;

            // Only event type 2, the status change, is handled. Other event types change nothing.
            switch (e.getEventType())
            {
                case 2:     // status state change
                {
                    /*
                    * Only update the display for nodes we actually track
                    * ---------------------------------------------------
                    * 1) In the list, decrement stored count for old status 
                    * 2) Replace stored status in list with new status
                    * 3) And increment count for new status
                    */
                    Trace.printf (33, "Received node state change for %s\n", 
                        changedNode.getName());
                    synchronized (m_TrackedNodes)
                    {
                        for (int count = 0; count < m_TrackedNodes.size(); count++)
                        {
                            // Nodes are unique in the list, so at most one index matches, although
                            // the loop still runs to the end.
                            if (changedNode.equals((DomainNode)m_TrackedNodes.elementAt(count)))
                            {
                                Trace.printf (33, "Node tracked at index %d\n", 
                                    new Integer(count));
                                // Handle status count for the previously-reported state
                                int storedStatus = ((Integer)m_StoredNodeStatuses.elementAt(count)).intValue();
                                
                                // Save new state and refresh statistics
                                int newStatus = changedNode.getStatus();
                                // Replace, decrement and increment all run under the
                                // m_TrackedNodes lock. A concurrent removal therefore sees a
                                // stored status that agrees with the counters.
                                m_StoredNodeStatuses.setElementAt(new Integer(newStatus), count);
                                // Decrement old, then increment new. If the status did not change,
                                // the counts end where they started.
                                decrementNodeStatusCount (storedStatus);
                                incrementNodeStatusCount (newStatus);
                                
                                // Update the display with the new status data
                                SwingUtilities.invokeLater (new OverallHealthStatusUpdate ());
                            }   //  end if changedNode...
                        }   //  end for count...
                    }   //  end synchronized
                }   //  end case status state change...
            }   //  end switch on event type...
        }   //  end nodeStateChanged ()
    }   //  end class OverallHealthStateChangeListener


    ////////////////////////////////////////////////////////////////////////////


    // class OverallHealthDomainChangeListener
    // -----------------------------------------
    /**
     *  Listen to the progress of domain discovery.
     */
    private class OverallHealthDomainChangeListener implements DomainChangeListener
    {
        // OverallHealthDomainChangeListener
        // ---------------------------------------
        /**
         * Constructor for OverallHealthDomainChangeListener.
         */
        OverallHealthDomainChangeListener ()
        {
        }   //  end OverallHealthDomainChangeListener()


        // domainChanged
        // -------------
        /**
         * @see zaltevo.dmv.internal.DomainChangeListener#domainChanged
         */
        public void domainChanged (DomainChangeEvent e)
        {
            DomainNode changedNode = null;

            // Event types 1 and 6 add nodes and type 5 removes them. Every other type is ignored.
            switch (e.getEventType())
            {
                case 1:
                case 6:
                {
                    Edge[] edges = e.getDiscoveredEdges ();

                    // A null or empty edge list schedules no display update.
                    if ((edges != null) && (edges.length != 0))
                    {
                        // Add the discovered nodes to our panel tracker
                        for (int count = 0; count < edges.length; count++)
                        {
                            // Only each edge's from-node is considered here.
                            changedNode = edges[count].getFromNode ();
                            
                            if (changedNode != null)
                            {
                                Trace.printf (33, "Discovered new device %s\n", 
                                    changedNode.getName());
                                
                                // Track only nodes of type 2
                                if (changedNode.getNodeType() == 2)
                                    addDeviceNoDisplay (changedNode);

                            }   //  end if changedNode != null...
                        }   //  end for count...

                        // Tell the OverallHealthStatusUpdate runnable to update the display
                        SwingUtilities.invokeLater (new OverallHealthStatusUpdate ());
                    }   //  end if edges...
                    
                    break;
                }   //  end case 1 / 6...

                case 5:
                {
                    // Remove the disappeared device
                    Edge[] edges = e.getRemovedEdges ();

                    for (int count = 0; count < edges.length; count++)
                    {
                        changedNode = edges[count].getFromNode ();
                        
                        // Removal applies the same type filter as addition, so nodes that were
                        // never tracked are not searched for.
                        if (changedNode != null)
                        {
                            Trace.printf (33, "Removed node %s\n", 
                                changedNode.getName());
                            
                            // Only tracked nodes of type 2 are removed
                            if (changedNode.getNodeType() == 2)
                                removeDeviceNoDisplay (changedNode);
                        }   //  end if changedNode != null...
                    }   //  end for count...

                    // Tell the OverallHealthStatusUpdate runnable to update the display
                    SwingUtilities.invokeLater (new OverallHealthStatusUpdate ());
                    break;
                }   //  end case 5...
            }   //  end switch on event ID...
        }   //  end domainChanged ()
    }   //  end class OverallHealthDomainChangeListener


    ////////////////////////////////////////////////////////////////////////////


    // class OverallHealthStatusUpdate
    // -------------------------------
    /**
     * Refresh the display after Vector data has been updated.
     */
    class OverallHealthStatusUpdate implements Runnable
    {
        /**
         * Queued with invokeLater, so label visibility changes on the Swing event thread while the
         * counts change on the caller's thread.
         */
        public void run ()
        {
            updateOverallHealthStatusDisplay ();
        }   //  end run()
    }   //  end class OverallHealthStatusUpdate
    
}   //  end class OverallHealthStatusPanel...
