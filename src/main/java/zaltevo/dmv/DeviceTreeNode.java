package zaltevo.dmv;

import zaltevo.dmv.internal.DomainNode;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * DeviceTreeNode is a simple class used to display the device
 * object node in the tree widget.
 */
public class DeviceTreeNode extends DefaultMutableTreeNode
{
	private  DomainNode m_Device;
	/**
	 * Status 0 matches no case in toString and prints as unknown until an edge status is set. The
	 * values used are 1 optimal, 2 partial down and 3 down.
	 */
	private int m_ParentEdgeStatus = 0;

	/**
	 * DeviceTreeNode()
	 *
	 * Creates a new JTree node for the specified device.
	 */
	public DeviceTreeNode(DomainNode device)
	{
		super(device, true);
		// This holds the same device as the user object; getDisplayName reads this field.
		m_Device = device;
	}

	/**
	 * DeviceTreeNode()
	 *
	 * Creates a new JTree node for the specified device.
	 */
	public DeviceTreeNode(DomainNode device, int edgeStatus)
	{
		super(device, true);
		m_Device = device;
		setParentEdgeStatus(edgeStatus);
	}

	/**
	 * getDisplayName()
	 *
	 * Returns the name displayed for this node. This method
	 * always returns a non-null string.
	 */
	public String getDisplayName()
	{
		String displayedString = null;
		String s = m_Device.getName();
		
		// If the server name was not properly initialized, display
		// a dummy name for instead.
		if (s == null)
		{
			// A null name is replaced by a resource string, so the result is not null as long as
			// that lookup returns one.
			s = SalsaResource.getString("NODE_NULL_NAME");
		}
		
		// Determine the prefix of the string from the node type.
		if (m_Device.getNodeType() == 2)
		{
	    	// Types 2, 1 and 3 get a prefix joined directly to the name with no space added, so
	    	// name "X" gives the prefix followed by "X". Other types show the bare name.
	    	displayedString = new StringBuffer(String.valueOf(SalsaResource.getString("TREE_PREFIX_STORAGE_ARRAY"))).append(s).toString();
		}
		else if (m_Device.getNodeType() == 1)
		{
	    	displayedString = new StringBuffer(String.valueOf(SalsaResource.getString("TREE_PREFIX_SERVER"))).append(s).toString();
		}
		else if (m_Device.getNodeType() == 3)
		{
	    	displayedString = new StringBuffer(String.valueOf(SalsaResource.getString("TREE_PREFIX_UNIDENTIFIED"))).append(s).toString();
		}
		else 
		{
	    	displayedString = s;
		}
    
		return displayedString;
	}

	/**
	 *	Get the status of the parent edge.
	 *	@return	int edge status
	 */
	public int getParentEdgeStatus()
	{
		return m_ParentEdgeStatus;
	}

	/// @see zaltevo.dmv.internal.DomainNode#getNodeType().
	public int getType()
	{
		return m_Device.getNodeType();
	}

	/**
	 *	Set the status of the parent edge.
	 *	@param parentEdgeStatus edge status.
	 */
	 public void setParentEdgeStatus(int parentEdgeStatus)
	 {
	 	m_ParentEdgeStatus = parentEdgeStatus;
	 }

	public String toString()
	{
		String edgeStatusStr, nodeStatusStr;
		switch (m_ParentEdgeStatus)
		{
		case 3:
		    edgeStatusStr = "down";
		    break;
		case 1:
		    edgeStatusStr = "optimal";
		    break;
		case 2:
		    edgeStatusStr = "partial down";
		    break;
		default:
		    edgeStatusStr = "unknown";
		    break;
		}

		DomainNode graphNode = (DomainNode)getUserObject();

		// Node status codes outside 1 to 4, including 0, print as unknown. A null user object
		// prints N/A.
		if (graphNode != null)
		{
	        switch (graphNode.getStatus())
		    {
		    case 3:
			nodeStatusStr = "optimal";
			break;
		    case 4:
			nodeStatusStr = "unresponsive";
			break;
		    case 2:
			nodeStatusStr = "needs attention";
			break;
		    case 1:
			nodeStatusStr = "fixing";
			break;
		    default:
			nodeStatusStr = "unknown";
			break;
		    }
		}
		else
		{
		    nodeStatusStr = "N/A";
		}

		String str = new StringBuffer(String.valueOf(getDisplayName())).append("(node status=").append(nodeStatusStr).append(", ").append("edge status=").append(edgeStatusStr).append(")").toString();
		return str;
	}
}
