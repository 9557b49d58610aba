package zaltevo.dmv;

import zaltevo.dmv.internal.DomainChangeEvent;
import zaltevo.dmv.internal.DomainChangeListener;
import zaltevo.dmv.internal.DomainNode;
import zaltevo.dmv.internal.Edge;
import zaltevo.dmv.internal.EdgeStateChangeEvent;
import zaltevo.dmv.internal.EdgeStateChangeListener;
import zaltevo.dmv.internal.NodeProvider;
import zaltevo.dmv.internal.NodeStateChangeEvent;
import zaltevo.dmv.internal.NodeStateChangeListener;
import zaltevo.trace.Trace;

import java.util.Enumeration;

import javax.swing.SwingUtilities;
import javax.swing.tree.DefaultTreeModel;

/**
 * DeviceTreeModel is an extension of DefaultTreeModel that
 * supports updating the visual state of the model to
 * reflect changes in edge state. 
 */
public class DeviceTreeModel extends DefaultTreeModel
{
	/**
	 * This is set only in the constructor, and every listener search starts from this node.
	 */
	private DeviceTreeNode m_Root;

	/** This class implements DomainChangeListener */
	private class DeviceTreeDomainChangeListener implements DomainChangeListener 
	{
		DeviceTreeDomainChangeListener()                
		{
		}

		public void domainChanged(DomainChangeEvent e)
		{
			DomainNode changedNode = null;

			// Event types 1 and 6 carry discovered edges and type 5 carries removed edges. All
			// other event types are ignored.
			switch (e.getEventType())
			{
				case 1:
				case 6:
				{
					Edge[] edges = e.getDiscoveredEdges();
					if (edges == null || edges.length == 0)
					{
						break;
					}
					for (int i = 0; i < edges.length; i++)
					{
						changedNode = edges[i].getFromNode(); 
						if (changedNode != null)
						{
							changedNode.getNodeType();
						}
					}
					break;
				}
				
				case 5:
				{
					Edge[] edges = e.getRemovedEdges();
					for (int i = 0; i < edges.length; i++)
					{
						changedNode = edges[i].getFromNode(); 
						if (changedNode != null)
						{
							changedNode.getNodeType();
						}
					}
					break;
				}
				default:
					break;
			}
		}
	}

	/** This class implements NodeStateChangeListener */
	private class DeviceTreeNodeStateChangeListener implements NodeStateChangeListener 
	{
		DeviceTreeNodeStateChangeListener()
		{
		}

		/// @see zaltevo.dmv.internal.NodeStateChangeListener#nodeStateChanged(NodeStateChangeEvent).
		public void nodeStateChanged(NodeStateChangeEvent e)
		{
			DomainNode changedNode = (DomainNode)e.getSource();
			if (changedNode == null)
			{
				return;
			}
			else
			{
				Trace.printf(31, "Tree model received node state change for %s\n", changedNode.getName());
			}

			// Search through the tree model looking for a node whose
			// attributes match the specified domain node. Once found,
			// update the tree node to reflect the new state of the node. 
			Enumeration treeEnumeration = m_Root.depthFirstEnumeration();
			// The walk covers the whole tree and does not stop at the first match. Every tree node
			// whose domain node equals the changed one gets its own update.
			while (treeEnumeration.hasMoreElements())
			{
				DeviceTreeNode node = (DeviceTreeNode)treeEnumeration.nextElement();
				if (node != null)
				{
					DomainNode compareNode = (DomainNode)node.getUserObject();
					if (compareNode.equals(changedNode))
					{
						DeviceTreeNode parentNode = (DeviceTreeNode)node.getParent();
						if (parentNode != null)
						{
							Trace.printf(31, "Found tree node under parent %s\n", parentNode.getDisplayName());
						}
						else
						{
							Trace.println(31, "Found tree node with no parent");
						}

						// Schedule the update to run on the EDT.
						SwingUtilities.invokeLater(new DeviceTreeNodeStateRunnable(node));
					}
				}		
			}
		}
    }

	/** This class implements EdgeStateChangeListener */
	private class DeviceTreeEdgeStateChangeListener implements EdgeStateChangeListener
	{
		DeviceTreeEdgeStateChangeListener()
		{
		}

		/// @see zaltevo.dmv.internal.EdgeStateChangeListener#edgeStateChanged(EdgeStateChangeEvent).
		public void edgeStateChanged(EdgeStateChangeEvent evt)
		{
			// Handle only status changes.
			if (evt.getEventType() == 0)
			{
				// Search through the tree model looking for a node whose
				// attributes match the domain node contained in the edge. 
				// Once found, update the tree node to reflect the new
				// state of the edge. 
				Edge changedEdge = (Edge)evt.getSource();

				// Schedule the update to run on the EDT.
				SwingUtilities.invokeLater(new DeviceTreeEdgeStateRunnable(changedEdge));
			}
		}
	}

	// Simple runnable class to execute inside the EDT.
	private class DeviceTreeNodeStateRunnable implements Runnable
	{
		private DeviceTreeNode  m_node;
		
		public DeviceTreeNodeStateRunnable(DeviceTreeNode aTreeNode)
		{
			m_node = aTreeNode;
		}

		/**
		 * This is posted through invokeLater, so nodeChanged runs on the event dispatch thread.
		 * The listeners hand work here instead of changing the model on the thread that delivered
		 * the event.
		 */
		public void run()
		{
			// nodeChanged is used here because a full structure change
			// is not needed for this situation. 
			nodeChanged(m_node);
		}
	}

	// Simple runnable class to execute inside the EDT.
	private class DeviceTreeEdgeStateRunnable implements Runnable
	{
		private Edge  m_changedEdge = null;
		
		public DeviceTreeEdgeStateRunnable(Edge changedEdge)
		{
			m_changedEdge = changedEdge;
		}

		public void run()
		{
			// The edge's to-node is the tree parent and its from-node is the child.
			DomainNode parentGraphNode = m_changedEdge.getToNode();
			DomainNode childGraphNode = m_changedEdge.getFromNode();

			Trace.printf(31, "Tree model got edge state change for %s -> %s\n", 
					childGraphNode.getName(), parentGraphNode.getName());

			// Get the breadth first enumeration to reduce the number of nodes
			// we have to search through to find the nodes associated with this
			// edge. Check each parent node. If matched, continue the processing
			// by enumerating through its children to find the leaf node that
			// matches the source graph node. If no match is found, continue
			// with the next node of the tree.
			Enumeration parentEnumeration = m_Root.breadthFirstEnumeration();
			// Only direct children of a matching parent are checked, and the method returns after
			// the first matching child. At most one tree node takes the new status per event.
			while (parentEnumeration.hasMoreElements())
			{
				DeviceTreeNode parentTreeNode = (DeviceTreeNode)parentEnumeration.nextElement();
				if (parentTreeNode != null)
				{
					DomainNode graphNode = (DomainNode)parentTreeNode.getUserObject();

					// If the graph node matches the parent, go down the list of
					// children to get the specific child node. 
					if (graphNode.equals(parentGraphNode))
					{
						Enumeration childEnumeration = parentTreeNode.children();
						while (childEnumeration.hasMoreElements())
						{
							DeviceTreeNode childTreeNode = (DeviceTreeNode)childEnumeration.nextElement();
							if (childTreeNode != null)
							{
								graphNode = (DomainNode)childTreeNode.getUserObject();
								if (graphNode.equals(childGraphNode))
								{
									int edgeStatus = m_changedEdge.getEdgeStatus();

									Trace.printf(31, "Found matching edge; status = %d\n", new Integer(edgeStatus));
									// The status is stored before nodeChanged so the renderer
									// reads the new value when the row repaints.
									childTreeNode.setParentEdgeStatus(edgeStatus);
									nodeChanged(childTreeNode);
									return;
								}
							}
						}
					}
				}
			}
		}
	}

	/** Constructor.
	 *  Creates a new model corresponding to the specified domain.
	 *  @param	root  DeviceTreeNode - Tree root node.
	 *  @param	theNodeProvider NodeProvider - Discovery manager containing device nodes and
	 *                    edges that comprise the device graph.	
	*/	
	public DeviceTreeModel(DeviceTreeNode root, NodeProvider theNodeProvider) 
	{
		super(root);

		NodeProvider nodeProvider = theNodeProvider;
        m_Root = root;

		// Without a provider no listeners are registered, and the tree never reflects state
		// changes.
		if (nodeProvider != null)
		{
			nodeProvider.addDomainChangeListener(new DeviceTreeDomainChangeListener());
			nodeProvider.addNodeStateChangeListener(new DeviceTreeNodeStateChangeListener());
			nodeProvider.addEdgeStateChangeListener(new DeviceTreeEdgeStateChangeListener());
		}
	}
}
